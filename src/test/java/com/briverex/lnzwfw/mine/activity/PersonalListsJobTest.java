/*
 * Each test logs in through TestUtil, opens the main screen's mine tab, taps a labelled row and
 * builds the activity from the intent that row started. Expected values come from the stub
 * server's State, whose table rows are filtered by their "uid" field. Popups and toasts are read
 * through Robolectric's application and toast shadows. setUp resets the file provider, starts a
 * fresh server and clears the static login fields in U, so a test that never calls login runs
 * logged out.
 */
package com.briverex.lnzwfw.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.fileview.FileDisplayActivity;
import com.briverex.lnzwfw.homepage.activity.DeclareWebViewActivity;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.homepage.activity.PreviwPicActivity;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.mine.model.MyMaterialListModel;
import com.briverex.lnzwfw.service.activity.ComplainDetailActivity;
import com.briverex.lnzwfw.service.activity.ConslutAndReplyDetailActivity;
import com.briverex.lnzwfw.stub.State;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.util.U;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's personal lists: material library and import, evaluations, favourites, consultations, complaints. */
@RunWith(RobolectricTestRunner.class)
public class PersonalListsJobTest {

    private StubServer server;
    /**
     * Built lazily by tapRow and reused for every row the same test taps; JUnit creates a new test
     * instance for each test, so each test starts with null here.
     */
    private ActivityController<HomePageActivity> home;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetFileProvider();
        server = StubServer.start();
        U.login_state = 0;
        U.access_token = null;
        U.uid = "";
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /** Taps the mine tab's row and returns the intent it starts. */
    private Intent tapRow(String label) throws Exception {
        // Only the first call builds the home screen and switches to the mine tab; later calls
        // reuse the tab already open.
        if (home == null) {
            home = Robolectric.buildActivity(HomePageActivity.class).setup();
            home.get().findViewById(R.id.rb_mine).performClick();
            TestUtil.waitFor(() -> home.get().findViewById(R.id.lv_my) != null);
        }
        ListView lv = (ListView) home.get().findViewById(R.id.lv_my);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Every row whose adapter item equals the label is clicked, so the adapter's items
            // must be the label strings themselves.
            if (label.equals(lv.getAdapter().getItem(i))) lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, 0);
        }
        // This returns null when the click started nothing, and open() would then fail on
        // getComponent().
        return shadowOf(home.get()).getNextStartedActivity();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, String label) throws Exception {
        Intent intent = tapRow(label);
        // The intent's target is checked first, so a row that opens the wrong screen fails here
        // and not somewhere inside setup().
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // This is the newest popup shown anywhere in the application, so it must be read right
        // after the click that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // ---- material library ----

    private static List<String> folders(ExpandableListView lv) {
        List<String> names = new ArrayList<>();
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        // A missing adapter yields an empty list instead of throwing, so waitFor can poll this
        // before the library has loaded.
        for (int i = 0; a != null && i < a.getGroupCount(); i++) names.add(((MyMaterialListModel) a.getGroup(i)).getFolder_name());
        return names;
    }

    private static View group(ExpandableListView lv, String name) {
        int i = folders(lv).indexOf(name);
        return lv.getExpandableListAdapter().getGroupView(i, false, null, lv);
    }

    private static List<String> files(ExpandableListView lv, String folder) {
        List<String> names = new ArrayList<>();
        int g = folders(lv).indexOf(folder);
        for (int i = 0; i < lv.getExpandableListAdapter().getChildrenCount(g); i++) {
            // File names are read from the rendered child row's text view, which checks what the
            // adapter displays and not only its data.
            names.add(text(lv.getExpandableListAdapter().getChildView(g, i, false, null, lv), R.id.tv_folder_name_child));
        }
        return names;
    }

    private static View file(ExpandableListView lv, String folder, String name) {
        int g = folders(lv).indexOf(folder);
        // A fresh child view is built each time, and clicks on its buttons reach the listeners the
        // adapter attaches when it builds the view.
        return lv.getExpandableListAdapter().getChildView(g, files(lv, folder).indexOf(name), false, null, lv);
    }

    private long owned(String table, String uid) {
        // Counts the rows in a server table whose "uid" equals the given id; the tests use this as
        // the expected length of that user's list.
        return server.state().list(table).stream().filter(row -> uid.equals(State.str(row, "uid"))).count();
    }

    private static boolean hasRow(State st, String table, String field, String value) {
        return st.find(table, field, value) != null;
    }

    @Test
    public void materialLibraryCreatesRenamesAndDeletesFoldersAndFiles() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        Activity lib = open(MyMaterialLibraryActivity.class, "我的材料库").get();
        ExpandableListView lv = (ExpandableListView) lib.findViewById(R.id.expandableListView);
        TestUtil.waitFor(() -> folders(lv).size() == 3);
        assertEquals("[营业执照材料, 身份证明, 待整理]", folders(lv).toString());
        assertEquals("[营业执照副本.jpg, 公司章程.pdf]", files(lv, "营业执照材料").toString());
        // The third folder has no files, and expanding it shows a toast instead of children.
        lv.expandGroup(2);
        assertEquals("暂时没有附件", ShadowToast.getTextOfLatestToast());

        lib.findViewById(R.id.ll_add_new_folder).performClick();
        View pop = popup().getContentView();
        // Confirming with an empty name is rejected by a toast before anything reaches the server.
        pop.findViewById(R.id.btn_comfirm).performClick();
        assertEquals("请填写文件夹名称！", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.et_new_folder_name)).setText("不动产材料");
        pop.findViewById(R.id.btn_comfirm).performClick();
        TestUtil.waitFor(() -> folders(lv).contains("不动产材料"));
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());

        group(lv, "不动产材料").findViewById(R.id.ll_rename).performClick();
        pop = popup().getContentView();
        EditText name = (EditText) pop.findViewById(R.id.et_new_folder_name);
        // The rename popup opens prefilled with the folder's current name.
        assertEquals("不动产材料", name.getText().toString());
        name.setText("不动产登记材料");
        pop.findViewById(R.id.btn_comfirm).performClick();
        TestUtil.waitFor(() -> folders(lv).contains("不动产登记材料"));
        assertTrue(hasRow(server.state(), "material_folders", "folder_name", "不动产登记材料"));

        group(lv, "身份证明").findViewById(R.id.ll_delete).performClick();
        TestUtil.waitFor(() -> !folders(lv).contains("身份证明"));
        // Deleting the folder must also remove its file rows on the server, checked here through
        // the attachment id.
        assertEquals(null, server.state().find("material_files", "attach_id", "M3"));
        file(lv, "营业执照材料", "公司章程.pdf").findViewById(R.id.ll_delete_child).performClick();
        TestUtil.waitFor(() -> "附件删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[营业执照副本.jpg]", files(lv, "营业执照材料").toString());

        // the header's refresh loads the library again from the server
        ExpandableListAdapter before = lv.getExpandableListAdapter();
        lib.findViewById(R.id.top_right_img_layout).performClick();
        // A refresh installs a new adapter, so the wait compares adapter identity to know that the
        // reload has landed.
        TestUtil.waitFor(() -> lv.getExpandableListAdapter() != before);
        // After the reload the deleted folder stays gone and the renamed one sits last, which
        // shows that the server kept every change.
        assertEquals("[营业执照材料, 待整理, 不动产登记材料]", folders(lv).toString());
        assertEquals("[营业执照副本.jpg]", files(lv, "营业执照材料").toString());
    }

    @Test
    public void materialPreviewOpensPicturesAndFilesByKind() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        Activity lib = open(MyMaterialLibraryActivity.class, "我的材料库").get();
        ExpandableListView lv = (ExpandableListView) lib.findViewById(R.id.expandableListView);
        TestUtil.waitFor(() -> folders(lv).size() == 3);

        file(lv, "营业执照材料", "营业执照副本.jpg").findViewById(R.id.ll_download_child).performClick();
        Intent pic = shadowOf(lib).getNextStartedActivity();
        assertEquals(PreviwPicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals("营业执照副本.jpg", pic.getStringExtra("title"));
        // A picture file is not downloaded here: the preview screen receives its title and a URL
        // built from the attachment's id and extension.
        assertEquals("http://203.0.113.10/root_service_ln/files/M1.jpg", pic.getStringExtra("url"));

        file(lv, "营业执照材料", "公司章程.pdf").findViewById(R.id.ll_download_child).performClick();
        Intent doc = shadowOf(lib).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(FileDisplayActivity.class, doc).setup().get();
        // A PDF goes through the file display screen, which downloads it and then hands it to an
        // ACTION_VIEW intent with the PDF MIME type.
        TestUtil.waitFor(() -> text(shown, R.id.tv_file).startsWith("已下载：M2.pdf"));
        Intent viewer = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());

        file(lv, "身份证明", "情况说明.txt").findViewById(R.id.ll_download_child).performClick();
        assertEquals("暂不支持预览此格式的文件", ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the second check cannot pass on the toast left by the first
        // file.
        ShadowToast.reset();
        file(lv, "身份证明", "授权委托书").findViewById(R.id.ll_download_child).performClick();
        assertEquals("暂不支持预览此格式的文件", ShadowToast.getTextOfLatestToast());
        // Neither unsupported file, the .txt one or the one with no extension, may start any
        // activity.
        assertNull(shadowOf(lib).getNextStartedActivity());
    }

    // ---- import from past declarations ----

    @Test
    public void importedDeclarationFilesLandInTheFolder() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        ActivityController<MyMaterialLibraryActivity> libc = open(MyMaterialLibraryActivity.class, "我的材料库");
        Activity lib = libc.get();
        ExpandableListView lv = (ExpandableListView) lib.findViewById(R.id.expandableListView);
        TestUtil.waitFor(() -> folders(lv).size() == 3);
        group(lv, "待整理").findViewById(R.id.ll_include).performClick();
        Intent intent = shadowOf(lib).getNextStartedActivity();
        // The import screen receives the target folder's id as the "data" extra.
        assertEquals("F3", intent.getStringExtra("data"));
        Activity imp = Robolectric.buildActivity(IntroducingAccessoriesActivity.class, intent).setup().get();
        RecyclerView recycler = (RecyclerView) imp.findViewById(R.id.recycler);
        // The list is ready once it shows as many declarations as the server holds for this uid.
        TestUtil.waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == owned("declarations", "10001"));

        EditText runnumber = (EditText) imp.findViewById(R.id.et_runnumber);
        shadowOf(imp).setCurrentFocus(runnumber); // the user is typing in the field
        runnumber.setText("999999");
        // Enter in the run-number field runs the search: an unknown number shows a toast and the
        // empty view.
        runnumber.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("没有找到相关数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, imp.findViewById(R.id.tv_nodata).getVisibility());
        runnumber.setText("0318");
        runnumber.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Searching for "0318" leaves exactly one declaration, the one whose number contains it.
        assertEquals(1, recycler.getAdapter().getItemCount());

        // The row is created and bound through the adapter directly, which gives a view whose
        // choose button can be clicked.
        RecyclerView.ViewHolder row = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(row, 0);
        assertEquals("210102202403180002", text(row.itemView, R.id.tv_num));
        row.itemView.findViewById(R.id.btn_choose).performClick();
        LinearLayout boxes = (LinearLayout) popup().getContentView().findViewById(R.id.ll_container);
        assertEquals("营业执照副本.pdf", ((CheckBox) boxes.getChildAt(0)).getText().toString());
        popup().getContentView().findViewById(R.id.btn_comfirm).performClick();
        // Confirming with no checkbox ticked shows a toast and imports nothing.
        assertEquals("请选择要引入的附件", ShadowToast.getTextOfLatestToast());
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        popup().getContentView().findViewById(R.id.btn_comfirm).performClick();
        TestUtil.waitFor(() -> "引入成功！".equals(ShadowToast.getTextOfLatestToast()));

        // back in the library, the folder holds the imported file
        imp.finish();
        // The library is given a cancelled result for the request that started the import, and it
        // still reloads, so the imported file shows up in the folder.
        shadowOf(lib).receiveResult(intent, Activity.RESULT_CANCELED, null);
        TestUtil.waitFor(() -> files(lv, "待整理").contains("营业执照副本.pdf"));
    }

    // ---- evaluations ----

    /** Scrolls the list to its end and drags upwards, as a user loads the next page. */
    private static void pullUp(View pull, ListView list) {
        // The list is scrolled to its last row and the main looper run, so the pull view sees the
        // list at its end before the drag starts.
        list.setSelection(list.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom edge and moves up 40 px in each of ten steps, for
        // example from 790 to 390 in a view 800 px high, before the finger lifts.
        int y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y - 40 * i, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 10, y - 400, 0));
    }

    @Test
    public void evaluationsArePagedAndOpenTheirDetail() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        Activity list = open(MyEvaluateActivity.class, "我的评价").get();
        ListView lv = (ListView) list.findViewById(R.id.puallableListView);
        List<JsonObject> rates = new ArrayList<>();
        // add(0, r) reverses the server's order, so rows [r1, r2, r3] become [r3, r2, r1]; this
        // list is then read as the screen's top-down order.
        for (JsonObject r : server.state().list("rates")) if ("10001".equals(State.str(r, "uid"))) rates.add(0, r);
        // The page holds 15 rows, so more than 15 rates are needed for the pull-up to load a
        // second page.
        assertTrue(rates.size() > 15);
        TestUtil.waitFor(() -> lv.getAdapter().getCount() == 15);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals(State.str(rates.get(0), "processName"), text(first, R.id.tv_name));
        assertEquals(State.str(rates.get(0), "py_other_describe"), text(first, R.id.tv_atittude));

        pullUp(list.findViewById(R.id.refresh_view), lv);
        TestUtil.waitFor(() -> lv.getAdapter().getCount() == rates.size());
        // The last row after paging is the oldest rate, the first one the server holds for this
        // user.
        assertEquals("食品经营许可证核发", text(lv.getAdapter().getView(rates.size() - 1, null, lv), R.id.tv_name));

        View row = lv.getAdapter().getView(1, null, lv);
        row.performClick();
        Activity detail = Robolectric.buildActivity(MyEvaluateDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(State.str(rates.get(1), "processName"), text(detail, R.id.tv_name));
        assertEquals(State.str(rates.get(1), "py_content"), text(detail, R.id.tv_content));
    }

    // ---- favourites ----

    @Test
    public void favouritesOpenGuideAndFormAndUnfavouritedLeaveTheList() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        ActivityController<MyCollectionActivity> c = open(MyCollectionActivity.class, "我的收藏");
        ListView lv = (ListView) c.get().findViewById(R.id.puallableListView);
        TestUtil.waitFor(() -> lv.getAdapter().getCount() == 3);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("居民身份证换领", text(row, R.id.tv_content));
        // The apply button is hidden on the second favourite, so not every row offers an online
        // form.
        assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_apply).getVisibility());

        row.findViewById(R.id.btn_apply).performClick();
        Intent form = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(DeclareWebViewActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("zxsb", form.getStringExtra("webview"));
        assertEquals("sfz_hl", form.getStringExtra("flowkey"));

        row.findViewById(R.id.btn_zn).performClick();
        Intent guide = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("sfz_hl", guide.getStringExtra("processKey"));
        // Pausing the list here lets the resume later on trigger its reload after the favourite is
        // removed.
        c.pause();
        Activity sheet = Robolectric.buildActivity(SingleTimeSheetActivity.class, guide).setup().get();
        ImageView like = (ImageView) sheet.findViewById(R.id.head_right_iv);
        // The header icon switches to its pressed drawable once the guide screen learns that this
        // process is a favourite.
        TestUtil.waitFor(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.mipmap.like_pre);
        like.performClick();
        TestUtil.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        c.resume();
        // On resume the list loads again from the server and drops the favourite that was removed.
        TestUtil.waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("省外户口迁入", text(lv.getAdapter().getView(0, null, lv), R.id.tv_content));
    }

    // ---- consultations and complaints ----

    /** The list's row whose text view shows the text. */
    private static View row(ListView lv, int id, String shown) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (shown.equals(text(row, id))) return row;
        }
        throw new AssertionError("no row " + shown);
    }

    @Test
    public void consultationsAndComplaintsOpenTheirDetails() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        Activity consults = open(MyConsluteActivity.class, "我的咨询").get();
        ListView lv = (ListView) consults.findViewById(R.id.puallableListView);
        // The consultation count is checked against the server's rows for this uid, so every
        // consultation for this user is listed.
        TestUtil.waitFor(() -> lv.getAdapter().getCount() == owned("consults", "10001"));
        View row = row(lv, R.id.tv_subject, "食品经营许可需要哪些材料");
        row.performClick();
        Activity detail = Robolectric.buildActivity(ConslutAndReplyDetailActivity.class, shadowOf(consults).getNextStartedActivity()).setup().get();
        assertEquals("ZX202303010001", text(detail, R.id.tv_conslut_num));
        assertEquals("王敏", text(detail, R.id.tv_reply_name));

        Activity complaints = open(MyComplainActivity.class, "我的投诉").get();
        ListView lc = (ListView) complaints.findViewById(R.id.puallableListView);
        TestUtil.waitFor(() -> lc.getAdapter().getCount() == owned("complaints", "10001"));
        // The state text of each complaint follows whether it has a reply.
        assertEquals("已回复", text(row(lc, R.id.tv_subject, "窗口办理时间不足"), R.id.tv_state));
        row = row(lc, R.id.tv_subject, "超期未办结");
        assertEquals("未回复", text(row, R.id.tv_state));
        row.performClick();
        Intent intent = shadowOf(complaints).getNextStartedActivity();
        assertEquals(ComplainDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ComplainDetailActivity.class, intent).setup().get();
        assertEquals("TS202307180002", text(shown, R.id.tv_complain_num));
    }

    // ---- empty lists, logged out ----

    @Test
    public void emptyListsShowTheirEmptyView() throws Exception {
        TestUtil.login("lnhuaxin02", "Corp5678");
        for (String table : new String[]{"favourites", "rates", "consults", "complaints", "material_folders"}) {
            // Every row for uid 10002 is removed from the five tables behind the lists, so each
            // screen loads an empty list.
            server.state().list(table).removeIf(row -> "10002".equals(State.str(row, "uid")));
        }
        // Each pair holds an index into labels and the id of the empty view for that screen; the
        // material library uses iv_nodate where the other four use emptyView.
        int[][] screens = {{0, R.id.emptyView}, {1, R.id.emptyView}, {2, R.id.emptyView}, {3, R.id.emptyView}, {4, R.id.iv_nodate}};
        String[] labels = {"我的收藏", "我的评价", "我的咨询", "我的投诉", "我的材料库"};
        for (int[] s : screens) {
            Intent intent = tapRow(labels[s[0]]);
            // The activity class comes from the started intent, so one loop can build every
            // screen.
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            TestUtil.waitFor(() -> a.findViewById(s[1]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void loggedOutRowsAskForLoginFirst() throws Exception {
        // No test here calls login and setUp cleared U, so every row should redirect to the login
        // screen with a toast.
        for (String label : new String[]{"我的材料库", "我的咨询", "我的投诉", "我的评价", "我的收藏"}) {
            ShadowToast.reset();
            assertEquals(LoginActivity.class.getName(), tapRow(label).getComponent().getClassName());
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }
}
