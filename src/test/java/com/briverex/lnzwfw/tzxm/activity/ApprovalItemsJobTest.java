/*
 * Runs the investment-project approval flow after a project form is committed, against a
 * StubServer whose State the tests read back. Each test starts a new server, clears
 * ActivityUtil.activities and logs in the corporate account. tearDown stops the server and resets
 * the static login flag and the activity list. Screens are built with Robolectric straight from
 * intents and chained through next. Rows are found by their visible text with find and itemRow
 * after laying the window out. Server-side effects, such as project status and code, item states,
 * saved forms and stored attachment bytes, are checked through the project, item and state
 * lookups. The picture test uses legacy graphics and registers DeviceMediaStore so the camera path
 * can get a content URI.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.DeclareWebViewActivity;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.stub.State;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.tzxm.adapter.ShangChuanFuJianAdapter;
import com.briverex.lnzwfw.tzxm.util.ActivityUtil;
import com.briverex.lnzwfw.util.U;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import static com.briverex.lnzwfw.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What follows a committed project form: catalogue, items and declaring, following, handling each item and its materials. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApprovalItemsJobTest {

    /**
     * A new server is created in setUp for every test and stopped in tearDown, so no state carries
     * from one test to the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The list is cleared before login so screens left over from an earlier test do not count.
        // One test requires the list to end empty.
        ActivityUtil.activities.clear();
        TestUtil.login("lnhuaxin02", "Corp5678");
    }

    @After
    public void tearDown() {
        server.stop();
        // Static fields outlive a single test, so the login flag and the activity list are reset
        // here as well as in setUp.
        U.login_state = 0;
        ActivityUtil.activities.clear();
    }

    // ---- helpers ----

    private static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // Many starts follow an asynchronous server reply, so this polls until one is queued. It
        // then takes the intent, checks the target class and builds that activity from the same
        // intent so its extras arrive.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(expected, in).setup().get();
    }

    /**
     * Searches the tree depth-first and returns the first TextView whose text equals the given
     * text exactly, or null when none does. Callers click the result directly, so a missing label
     * fails with a NullPointerException.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static View laidOut(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measures the window at an exact width of 1080 and a height of up to 8000, then lays it
        // out at the measured height. Without this pass the list views create no child rows, and
        // find and getChildAt would see nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    /** The row of the items screen that shows the item. */
    private static View itemRow(Activity a, String itemName) {
        View v = find(laidOut(a), itemName);
        while (((View) v.getParent()).getId() != R.id.lv_jieduan_neirong) v = (View) v.getParent();
        return v;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Scans every stored item and returns the first one matching both the project uuid and the
     * item code, or null when none matches.
     */
    private JsonObject item(String rapiUuid, String itemCode) {
        for (JsonObject i : server.state().list("tzxm_items")) {
            if (rapiUuid.equals(State.str(i, "rapi_uuid")) && itemCode.equals(State.str(i, "item_code"))) return i;
        }
        return null;
    }

    private JsonObject project(String rapiUuid) {
        return server.state().find("tzxm_projects", "rapi_uuid", rapiUuid);
    }

    /** p-2001 (审批, 铁西区): the catalogue 沈阳市社区服务设施项目 and its one step. */
    private SPXiangMuShenBaoActivity chooseCatalogue() throws Exception {
        // Opens the catalogue choice for p-2001 with type "sp", as the approval path does.
        SpBanLiShiXiangActivity choose = Robolectric.buildActivity(SpBanLiShiXiangActivity.class,
                new Intent().putExtra("rapi_uuid", "p-2001").putExtra("type", "sp")).setup().get();
        ListView list = (ListView) choose.findViewById(R.id.lv_sp_banlishixiang);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter a = list.getAdapter();
        assertEquals(5, a.getCount()); // the city's three and the province's two, none of 大连's
        int row = 0;
        while (!((JSONObject) a.getItem(row)).getString("catalog_name").equals("沈阳市社区服务设施项目")) row++;
        list.performItemClick(null, row, row);
        // Picking a catalogue opens a dialog listing its steps. The step list is read from
        // whatever dialog was shown last.
        ListView steps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_jieduan_diaolog);
        assertEquals(1, steps.getAdapter().getCount());
        steps.performItemClick(null, 0, 0);
        return next(choose, SPXiangMuShenBaoActivity.class);
    }

    /** The required item and the optional one declared. */
    private SpShenBaoWanChengActivity declare() throws Exception {
        SPXiangMuShenBaoActivity select = chooseCatalogue();
        // Building the step's row needs the layout pass, because getChildAt only sees rows that
        // have been laid out.
        View step = ((ListView) laidOut(select).findViewById(R.id.lv_jieduan)).getChildAt(0);
        ListView optional = (ListView) step.findViewById(R.id.lv_required_false);
        assertEquals(1, optional.getAdapter().getCount());
        optional.performItemClick(null, 0, 0);
        // The static js map records chosen items by item code. A second click removes I0205 and a
        // third adds it back, so the selection ends with it chosen.
        optional.performItemClick(null, 0, 0); // toggled off again
        assertFalse(SPXiangMuShenBaoActivity.js.has("I0205"));
        optional.performItemClick(null, 0, 0);
        assertTrue(SPXiangMuShenBaoActivity.js.has("I0205"));
        select.findViewById(R.id.btn_shenbaoxiangmu).performClick();
        return next(select, SpShenBaoWanChengActivity.class);
    }

    /** The items screen of p-2004 (reached from my projects), loaded by pulling it down. */
    private SpShenBaoWanChengActivity followedItems() throws Exception {
        // Builds the items screen for p-2004 with an empty "results" extra. onRefresh is called
        // directly, as a pull-down would, to load its rows.
        SpShenBaoWanChengActivity items = Robolectric.buildActivity(SpShenBaoWanChengActivity.class,
                new Intent().putExtra("results", "").putExtra("rapi_uuid", "p-2004")).setup().get();
        items.onRefresh();
        waitFor(() -> ((ListView) items.findViewById(R.id.id_listview)).getAdapter() != null);
        return items;
    }

    private File picture(String name, int color) throws Exception {
        // Writes a 400 by 300 PNG filled with one colour under external storage. mkdirs makes
        // nested names such as DCIM/site.png possible.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The device's media store, as far as the camera intent needs it: a file handed to the camera is indexed. */
    public static class DeviceMediaStore extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Answers every call with a content URI under EXTRA_STREAM whose id comes from the
            // hash of arg, so the same arg always gives the same URI. The other methods answer
            // null or 0.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + Math.abs(arg.hashCode())));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    // ---- jobs ----

    @Test
    public void catalogueChoiceMovesOnToItemSelection() throws Exception {
        SPXiangMuShenBaoActivity select = chooseCatalogue();
        assertEquals("沈阳市社区服务设施项目", text(select.getWindow().getDecorView(), R.id.tv_catalog_name));
        assertEquals("C0401", State.str(project("p-2001"), "catalog_code"));
        // Choosing a catalogue records code C0401 on the project and moves its status to "2".
        assertEquals("2", State.str(project("p-2001"), "project_status"));

        // 核准 (外商, 大连): the province's catalogues by class; 沈阳's 城市快速路 is not offered
        HzWsBanLiActivity hz = Robolectric.buildActivity(HzWsBanLiActivity.class,
                new Intent().putExtra("rapi_uuid", "p-2002")).setup().get();
        ListView list = (ListView) hz.findViewById(R.id.lv_banlishixiang);
        waitFor(() -> list.getAdapter() != null);
        // The five rows mix class headings with catalogues. Row 2 is the heading 能源 and row 3 its
        // catalogue 火电站, which is clicked next.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("能源", list.getAdapter().getItem(2));
        assertEquals("火电站", list.getAdapter().getItem(3));
        list.performItemClick(null, 3, 3);
        SPXiangMuShenBaoActivity hzSelect = next(hz, SPXiangMuShenBaoActivity.class);
        assertEquals("火电站", text(hzSelect.getWindow().getDecorView(), R.id.tv_catalog_name));
        // The approval path reached through HzWsBanLiActivity stores the catalogue code on p-2002
        // in the same way, here H0202.
        assertEquals("H0202", State.str(project("p-2002"), "catalog_code"));
    }

    @Test
    public void chosenItemsAreDeclaredAndTheProjectGetsItsCode() throws Exception {
        SpShenBaoWanChengActivity items = declare();
        JsonObject p = project("p-2001");
        assertEquals("3", State.str(p, "project_status"));
        // The code must have four digits, a fixed middle section and six digits. The test pins
        // only the digit counts at both ends.
        assertTrue(State.str(p, "project_code").matches("\\d{4}-210106-04-01-\\d{6}"));
        assertEquals("未选择", State.str(item("p-2001", "I0106"), "current_state_name"));
        assertEquals("未选择", State.str(item("p-2001", "I0205"), "current_state_name"));
        // Both declared items start as 未选择, and the project counts 2 items: the required one and
        // the optional one.
        assertEquals("2", State.str(p, "total_item_num"));
        assertEquals("环境影响评价审批", text(itemRow(items, "环境影响评价审批"), R.id.tv_item_name));
    }

    @Test
    public void itemsShowTheirStateAndLinksAndTheDeclarationEnds() throws Exception {
        SpShenBaoWanChengActivity items = declare();
        View row = itemRow(items, "初步设计审批");
        assertEquals("未选择", text(row, R.id.tv_zhuangtaitwo));
        assertEquals("网上办理", text(row, R.id.tv_wangshang));
        assertEquals("到现场办理", text(row, R.id.tv_xianchang));
        // online: confirmed, the item is handled on this platform and its form opens
        row.findViewById(R.id.tv_wangshang).performClick();
        // The online link first asks for confirmation. The positive button sets the item to 未提交
        // and opens the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WangShangBanLiActivity online = next(items, WangShangBanLiActivity.class);
        assertEquals("wsbl", online.getIntent().getStringExtra("xiugai"));
        assertEquals(State.str(item("p-2001", "I0106"), "approval_itemid"), online.getIntent().getStringExtra("approval_itemid"));
        assertEquals("未提交", State.str(item("p-2001", "I0106"), "current_state_name"));
        // Returning from the form is played with RESULT_CANCELED. The items screen reloads, and
        // the online link of the handled row changes to 修改.
        shadowOf(items).receiveResult(new Intent(items, WangShangBanLiActivity.class), Activity.RESULT_CANCELED, null);
        waitFor(() -> "修改".equals(text(itemRow(items, "初步设计审批"), R.id.tv_wangshang)));

        items.findViewById(R.id.bt_ShenBaoWanCheng).performClick();
        SpShenBaoChengGongActivity done = next(items, SpShenBaoChengGongActivity.class);
        assertEquals("您的项目编号是：" + State.str(project("p-2001"), "project_code"), text(done.getWindow().getDecorView(), R.id.tv_project_code));
        // The back key on the success screen is refused with a toast, and the screen stays open.
        done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("申报成功不可返回", ShadowToast.getTextOfLatestToast());
        assertFalse(done.isFinishing());
        done.findViewById(R.id.tv_wancheng).performClick();
        // Finishing the success screen closes it, closes the items screen, empties the activity
        // list and starts the home screen.
        assertTrue(items.isFinishing() && done.isFinishing());
        assertTrue(ActivityUtil.activities.isEmpty());
        assertEquals(HomePageActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onSiteHandlingTakesADeliveryDateFromToday() throws Exception {
        SpShenBaoWanChengActivity items = followedItems();
        itemRow(items, "项目建议书审批").findViewById(R.id.tv_xianchang).performClick();
        XianChangBanLiActivity site = next(items, XianChangBanLiActivity.class);
        EditText date = (EditText) site.findViewById(R.id.et_date);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        // The delivery date starts at today, formatted as yyyy-MM-dd.
        assertEquals(f.format(day.getTime()), date.getText().toString());
        day.add(Calendar.DAY_OF_MONTH, -1);
        date.setText(f.format(day.getTime()));
        site.findViewById(R.id.bt_querensongjian).performClick();
        // Yesterday, one day before today, is refused locally with a toast.
        assertEquals("送达日期必须高于当前日期", ShadowToast.getTextOfLatestToast());

        date.performClick(); // the date picker writes the chosen day
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // day was moved back one day, so adding three gives two days after today, a date the check
        // accepts.
        day.add(Calendar.DAY_OF_MONTH, 3);
        ((DatePicker) shadowOf(picker).getView()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the looper lets the picker's callback write the chosen date into the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(f.format(day.getTime()), date.getText().toString());
        site.findViewById(R.id.bt_querensongjian).performClick();
        waitFor(site::isFinishing);
        JsonObject i = item("p-2004", "I0101");
        assertEquals("待接件", State.str(i, "current_state_name"));
        assertEquals("到部门办理", State.str(i, "hand_mode"));
        assertEquals(f.format(day.getTime()), State.str(i, "expect_submit_date"));
        shadowOf(items).receiveResult(new Intent(items, XianChangBanLiActivity.class), Activity.RESULT_CANCELED, null);
        // Returning to the items screen reloads it, and the row then shows the new state.
        waitFor(() -> "待接件".equals(text(itemRow(items, "项目建议书审批"), R.id.tv_zhuangtaitwo)));
    }

    @Test
    public void onlineHandlingFillsTheFormUploadsAndSubmits() throws Exception {
        SpShenBaoWanChengActivity items = followedItems();
        itemRow(items, "可行性研究报告审批").findViewById(R.id.tv_wangshang).performClick(); // 修改
        WangShangBanLiActivity online = next(items, WangShangBanLiActivity.class);
        EditText name = (EditText) online.findViewById(R.id.et_sqrxm);
        waitFor(() -> "李娜".equals(name.getText().toString())); // no saved form: the profile fills it
        assertEquals("辽宁华信科技有限公司", ((EditText) online.findViewById(R.id.et_sqdwmc)).getText().toString());
        ExpandableListView groups = (ExpandableListView) online.findViewById(R.id.elv_fj);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        ShangChuanFuJianAdapter files = (ShangChuanFuJianAdapter) groups.getExpandableListAdapter();
        // The group header shows the material's name and a total file count.
        assertEquals("可行性研究报告(文件总数：1)", text(files.getGroupView(0, true, null, groups), R.id.tv_group));
        online.findViewById(R.id.bt_save_commit).performClick(); // a required group is still empty
        // Submitting with a required group still empty is refused, with a toast naming the group.
        waitFor(() -> "请上传可行性研究报告".equals(ShadowToast.getTextOfLatestToast()));

        // a file from the device's storage, chosen in the upload screen's file list
        File doc = new File(Environment.getExternalStorageDirectory(), "资料/可研报告.doc");
        doc.getParentFile().mkdirs();
        // The upload screen lists documents from external storage, so a real file is written there
        // and the storage is marked as mounted.
        Files.write(doc.toPath(), "可行性研究报告正文".getBytes("UTF-8"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        files.getGroupView(0, true, null, groups).findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(online).getNextStartedActivity();
        assertEquals(1, add.getIntExtra("num", 0));
        ShangChuanCLActivity upload = Robolectric.buildActivity(ShangChuanCLActivity.class, add).setup().get();
        ListView list = (ListView) upload.findViewById(R.id.shangchuancl_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        upload.findViewById(R.id.shangchuancl_tv_word).performClick();
        // Switches to the document tab, ticks the single listed file and starts the upload.
        list.getAdapter().getView(0, null, list).findViewById(R.id.upload_material_word_cb).performClick();
        find(upload.getWindow().getDecorView(), "上传").performClick();
        waitFor(upload::isFinishing);
        // The two screens were built separately, so the upload screen's result is passed to the
        // form by hand.
        shadowOf(online).receiveResult(add, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        waitFor(() -> ((ShangChuanFuJianAdapter) groups.getExpandableListAdapter()).getChildrenCount(0) == 1);
        // The adapter is replaced when the groups reload, so it is read again before checking
        // children.
        ShangChuanFuJianAdapter reloaded = (ShangChuanFuJianAdapter) groups.getExpandableListAdapter();
        assertEquals("可研报告.doc", text(reloaded.getChildView(0, 0, true, null, groups), R.id.tv_child));
        String id = State.str(server.state().find("tzxm_attachs", "real_name", "可研报告.doc"), "attach_id");
        // The server must store exactly the file's bytes under a path made from the new attach id
        // and the file's name.
        assertArrayEquals(Files.readAllBytes(doc.toPath()), server.state().files.get("/tzxm_service/files/attach/" + id + "/可研报告.doc"));

        // delete the older file of the other group
        reloaded.getChildView(1, 0, true, null, groups).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> "删除附件成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, reloaded.getChildrenCount(1));
        // Deleting child 0 of group 1 empties that group and removes attachment at-0001 from the
        // server's state.
        assertEquals(null, server.state().find("tzxm_attachs", "attach_id", "at-0001"));

        ((EditText) online.findViewById(R.id.et_xzxksqsx)).setText("可行性研究报告审批");
        online.findViewById(R.id.bt_save_commit).performClick();
        CaiLiaoTiJiaoGaoZhiDanActivity notice = next(online, CaiLiaoTiJiaoGaoZhiDanActivity.class);
        // A successful submit opens the notice screen for the same item and saves the filled
        // fields as the item's form.
        assertEquals("ai-2042", notice.getIntent().getStringExtra("approval_itemid"));
        JsonObject i = item("p-2004", "I0102");
        assertEquals("待接件", State.str(i, "current_state_name"));
        assertEquals("李娜", State.str(i.getAsJsonObject("form"), "sqrxm"));
        assertEquals("可行性研究报告审批", State.str(i.getAsJsonObject("form"), "xzxksqsx"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // decodeFile under NATIVE needs java.io opened to Robolectric
    public void picturesTakenOrChosenAreShownLargeAndUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Built straight from an intent for item ai-2042 in edit mode, bypassing the items screen.
        WangShangBanLiActivity online = Robolectric.buildActivity(WangShangBanLiActivity.class, new Intent()
                .putExtra("approval_itemid", "ai-2042").putExtra("hand_mode", "投资平台")
                .putExtra("xiugai", "xiugai").putExtra("bzzt", "")).setup().get();
        ExpandableListView groups = (ExpandableListView) online.findViewById(R.id.elv_fj);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        ((ShangChuanFuJianAdapter) groups.getExpandableListAdapter()).getGroupView(1, true, null, groups).findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(online).getNextStartedActivity();
        assertEquals(1, add.getIntExtra("num", 0)); // 2 allowed, 1 there
        ShangChuanCLActivity upload = Robolectric.buildActivity(ShangChuanCLActivity.class, add).setup().get();
        // Switches the upload screen to its picture grid. The grid's last cell is always the add
        // cell.
        upload.findViewById(R.id.shangchuancl_tv_photo).performClick();
        GridView grid = (GridView) upload.findViewById(R.id.shangchuancl_gridview);

        // the gallery: the picker hands back the path of a picture (the test plays it)
        grid.performItemClick(null, 0, 0); // the "add" cell
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        Intent gallery = shadowOf(upload).getNextStartedActivity();
        assertEquals(ChooseMorePicturesActivity.class.getName(), gallery.getComponent().getClassName());
        File chosen = picture("DCIM/site.png", Color.BLUE);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(chosen.getAbsolutePath());
        // Plays the gallery answer: a list of file paths under "path", here holding one picture.
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("path", paths));
        // the camera: it writes the picture where it was asked to
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        grid.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 相机
        Intent camera = shadowOf(upload).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen stores the capture file's path in the "config" preferences under "file_path".
        // The test writes the red picture there as a camera would.
        File taken = new File(upload.getSharedPreferences("config", 0).getString("file_path", ""));
        Files.copy(picture("tmp.png", Color.RED).toPath(), taken.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(3, grid.getAdapter().getCount()); // two pictures and "add"

        find(upload.getWindow().getDecorView(), "上传").performClick();
        // Only 1 file may be added here, and two are chosen, so the upload is refused.
        assertEquals("选择的材料大于1请删除多余的", ShadowToast.getTextOfLatestToast());
        // the chosen one shown large, then deleted
        grid.performItemClick(null, 0, 0);
        Intent big = shadowOf(upload).getNextStartedActivity();
        // Cell 0 is the gallery picture, and its path is passed to the large view.
        assertEquals(chosen.getAbsolutePath(), big.getStringExtra("path"));
        ShowBigPictureActivity show = Robolectric.buildActivity(ShowBigPictureActivity.class, big).setup().get();
        assertTrue(((android.widget.ImageView) show.findViewById(R.id.big_pic)).getDrawable() != null);
        find(show.getWindow().getDecorView(), "删除").performClick();
        // The large view's delete result is passed back, leaving one picture and the add cell.
        shadowOf(upload).receiveResult(big, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());

        Thread.sleep(600); // past the double-tap guard
        find(upload.getWindow().getDecorView(), "上传").performClick();
        waitFor(upload::isFinishing);
        JsonObject a = server.state().find("tzxm_attachs", "real_name", taken.getName());
        // The remaining camera picture is stored under the group's menu id, with bytes equal to
        // the captured file.
        assertEquals("m-12", State.str(a, "menu_id"));
        assertArrayEquals(Files.readAllBytes(taken.toPath()), server.state().files.get(State.str(a, "url")));
    }

    // ---- rules and error paths ----

    @Test
    public void eachItemsLinksFollowItsOwnState() throws Exception {
        SpShenBaoWanChengActivity items = followedItems();
        View refused = itemRow(items, "建设工程规划许可证核发");
        // A refused item offers its refusal reason in place of the online link. The reason comes
        // from the server and is shown in an alert.
        assertEquals("查看不予受理原因", text(refused, R.id.tv_wangshang));
        refused.findViewById(R.id.tv_wangshang).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "用地预审未完成，暂不受理规划许可申请".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // handled again at the department it was refused by
        refused.findViewById(R.id.tv_xianchang).performClick();
        Intent again = shadowOf(items).getNextStartedActivity();
        assertEquals(XianChangBanLiActivity.class.getName(), again.getComponent().getClassName());
        // The on-site link of a refused item reopens on-site handling for that item code.
        assertEquals("I0301", again.getStringExtra("item_code"));
        // a web-platform item sent back opens its own flow, though an unchosen row was shown before it
        View back = itemRow(items, "节能审查");
        assertEquals("我要补正", text(back, R.id.tv_caozuo3));
        back.findViewById(R.id.tv_caozuo3).performClick();
        Intent web = shadowOf(items).getNextStartedActivity();
        assertEquals(DeclareWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The item's own flow address must arrive under the "flowkey" extra.
        assertEquals("http://203.0.113.12/wsbl/flow/jnsc", web.getStringExtra("flowkey"));
    }

    @Test
    public void anotherUsersItemAndADeclaredProjectAreRefused() throws Exception {
        WangShangBanLiActivity online = Robolectric.buildActivity(WangShangBanLiActivity.class, new Intent()
                .putExtra("approval_itemid", "ai-0002").putExtra("hand_mode", "投资平台")
                .putExtra("xiugai", "xiugai").putExtra("bzzt", "")).setup().get();
        // Item ai-0002 belongs to another user. The screen reports this and leaves its fields and
        // attachment list empty.
        waitFor(() -> "不是你的项目（或审批事项）".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) online.findViewById(R.id.et_sqrxm)).getText().toString());
        assertEquals(null, ((ExpandableListView) online.findViewById(R.id.elv_fj)).getExpandableListAdapter());

        Robolectric.buildActivity(SpBanLiShiXiangActivity.class,
                new Intent().putExtra("rapi_uuid", "p-2004").putExtra("type", "sp")).setup();
        // p-2004 is already declared, so asking for its catalogue fails with a toast.
        waitFor(() -> "获取审批目录失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
