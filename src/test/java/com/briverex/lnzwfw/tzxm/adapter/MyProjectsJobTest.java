/*
 * Tests the logged-in user's list of investment projects on the my-declarations tab, against a new
 * StubServer for each test. projects() rebuilds the home page, opens the declare tab and its
 * second tab, waits for rows, and unwraps the header/footer wrapper to reach MyProjectAdapter.
 * row, more and loadMore then find a project's row by the name stored in the server state, open
 * that row's 更多 action sheet, or add the second page. Tests trigger actions from the sheet and
 * follow the started intent with next or started. They check both the screens and the server's
 * tzxm_projects and tzxm_forms records. Native graphics mode gives real Bitmap pixels, which the
 * notice test measures and saves.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.stub.State;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.tzxm.activity.BasicInformationActivity;
import com.briverex.lnzwfw.tzxm.activity.CaiLiaoTiJiaoGaoZhiDanActivity;
import com.briverex.lnzwfw.tzxm.activity.ChaKanXiangXiActivity;
import com.briverex.lnzwfw.tzxm.activity.RevokeActivity;
import com.briverex.lnzwfw.tzxm.activity.SB_XM_JBXXActivity;
import com.briverex.lnzwfw.tzxm.activity.SpShenBaoWanChengActivity;
import com.briverex.lnzwfw.tzxm.activity.WriteInfor_WSActivity;
import com.briverex.lnzwfw.tzxm.activity.XmxqActivity;
import com.briverex.lnzwfw.util.U;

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

import static com.briverex.lnzwfw.tzxm.activity.InvestmentProjectsJobTest.layout;
import static com.briverex.lnzwfw.tzxm.activity.InvestmentProjectsJobTest.next;
import static com.briverex.lnzwfw.tzxm.activity.InvestmentProjectsJobTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My investment projects (the my-declarations tab's 投资项目 list) and what each project's state allows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyProjectsJobTest {

    private StubServer server;
    /**
     * Set by projects(); started() and next read intents from it, so projects() must run before
     * them.
     */
    private HomePageActivity home;
    /**
     * Set by projects(); row passes it as the parent to getView, and loadMore lays it out.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Every test here starts logged in, because the list is the user's own.
        TestUtil.login("zhangwei01", "Test1234");
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the login flag so test classes that run later start logged out.
        U.login_state = 0;
    }

    private MyProjectAdapter projects() throws Exception {
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.rb_declare).performClick();
        // Runs pending main-thread work after the tab click, so the declare page's views exist
        // before tabLayout is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        list = (ListView) home.findViewById(R.id.lv_my_project);
        // Rows load asynchronously, so this polls until the adapter exists and has at least one
        // row.
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter a = list.getAdapter();
        // The list has a 查看更多 footer, so getAdapter returns a HeaderViewListAdapter; the project
        // adapter is the one it wraps.
        return (MyProjectAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** The list position of the project's row, found by its name. */
    private int row(MyProjectAdapter a, String rapiUuid) {
        // Reads the name from the server's record rather than a literal, so it stays in step with
        // the state data.
        String name = State.str(project(rapiUuid), "project_name");
        for (int i = 0; i < a.getCount(); i++) {
            // Builds each row view afresh and compares its tv_project_name. The first match wins,
            // so when two rows share a name the earlier index is returned.
            if (name.equals(((TextView) a.getView(i, null, list).findViewById(R.id.tv_project_name)).getText().toString())) return i;
        }
        // Fails the test instead of returning -1, so a missing row is never passed on to getView.
        throw new AssertionError("no row for " + rapiUuid);
    }

    private com.google.gson.JsonObject project(String rapiUuid) {
        // Looks up the tzxm_projects record by rapi_uuid; the delete test expects null after
        // removal.
        return server.state().find("tzxm_projects", "rapi_uuid", rapiUuid);
    }

    /** Taps the list's 查看更多 footer: the second page (p-0006, p-0007) is added. */
    private void loadMore(MyProjectAdapter a) throws Exception {
        // The footer is a list view child only after layout, and withText needs it to be there.
        layout(list);
        ((View) withText(list, "查看更多").get(0).getParent()).performClick();
        // 5 rows on the first page plus 2 on the second gives 7, so this waits until the append
        // has happened.
        TestUtil.waitFor(() -> a.getCount() == 7);
    }

    /** Taps 更多 on the project's row and returns the action sheet. */
    private View more(MyProjectAdapter a, String rapiUuid) throws Exception {
        // Builds the row view itself and clicks its tv_gengduo; the sheet is the latest Dialog.
        View row = a.getView(row(a, rapiUuid), null, list);
        row.findViewById(R.id.tv_gengduo).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the dialog's root view so that every tv_item* in the sheet can be found from it.
        return d.findViewById(R.id.tv_qx).getRootView();
    }

    private Intent started() {
        // Consumes the next intent home started, so two calls return two different intents.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void listShowsTheUsersProjectsAndTheirStates() throws Exception {
        MyProjectAdapter a = projects();
        assertEquals(5, a.getCount()); // first page of 5
        View submitted = a.getView(row(a, "p-0001"), null, list);
        assertEquals("2403-210102-04-01-512301", ((TextView) submitted.findViewById(R.id.tv_project_code)).getText().toString());
        // Status text begins with the state and the step count 2/3, and may have more text after
        // it.
        assertTrue(((TextView) submitted.findViewById(R.id.tv_status)).getText().toString().startsWith("已提交(2/3)"));
        // status 3 without supplement: no "modify", but details, items and revoke
        View sheet = more(a, "p-0001");
        // tv_item1 is hidden, while tv_item4 carries the revoke action.
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_item1).getVisibility());
        assertEquals("撤销项目", ((TextView) sheet.findViewById(R.id.tv_item4)).getText().toString());
        // 备案 (A00003) needing supplement: modify offered, revoke not
        loadMore(a);
        sheet = more(a, "p-0006");
        assertEquals("修改项目信息", ((TextView) sheet.findViewById(R.id.tv_item1)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_item4).getVisibility());
        sheet.findViewById(R.id.tv_item1).performClick();
        // The modify action opens the foreign-filing form with type wsfg, this project's rapi_uuid
        // and zt 补正.
        Intent form = started();
        assertEquals(WriteInfor_WSActivity.class.getName(), form.getComponent().getClassName()); // a foreign (外商) filing
        assertEquals("wsfg", form.getStringExtra("type"));
        assertEquals("p-0006", form.getStringExtra("rapi_uuid"));
        assertEquals("补正", form.getStringExtra("zt"));
    }

    @Test
    public void detailsShowTheBasicFormWithUnitsAndContributions() throws Exception {
        MyProjectAdapter a = projects();
        loadMore(a);
        // tv_item2 is the details action; p-0006 is on the second page, so loadMore runs first.
        more(a, "p-0006").findViewById(R.id.tv_item2).performClick();
        XmxqActivity x = next(home, XmxqActivity.class);
        TestUtil.waitFor(() -> "辽宁境外农业合作示范园项目".equals(((TextView) x.findViewById(R.id.tv_xmmc)).getText().toString()));
        assertEquals("备案", ((TextView) x.findViewById(R.id.tv_xmsblx)).getText().toString());
        assertEquals("外商投资项目", ((TextView) x.findViewById(R.id.tv_sfwstz)).getText().toString());
        // The unit list and the contribution list have 2 rows each; the place 中国香港 is shown
        // exactly once.
        assertEquals(2, ((ListView) x.findViewById(R.id.lv_qyjbxx)).getAdapter().getCount());
        View root = x.getWindow().getDecorView();
        layout(root);
        assertTrue(withText(root, "北海农业投资（香港）有限公司").size() >= 1);
        assertEquals(2, ((ListView) x.findViewById(R.id.lv_wstzczqkxxb)).getAdapter().getCount());
        assertEquals(1, withText(root, "中国香港").size());
    }

    @Test
    public void detailsOfAShortAddressWithoutIndustryStructureShowTheAddress() throws Exception {
        // Changes the server's form data before the list loads: the address has two _-joined parts
        // instead of three, and the industry structure is empty.
        com.google.gson.JsonObject info = server.state().find("tzxm_forms", "rapi_uuid", "p-0001").getAsJsonObject("region_apply_project_info");
        info.addProperty("address_cn", "辽宁省_,沈阳市"); // two parts, not three
        info.addProperty("industry_structure_cn", "");
        MyProjectAdapter a = projects();
        more(a, "p-0001").findViewById(R.id.tv_item2).performClick();
        XmxqActivity x = next(home, XmxqActivity.class);
        // The two parts are shown joined without the separator, and the empty industry structure
        // shows as empty text.
        TestUtil.waitFor(() -> "辽宁省沈阳市".equals(((TextView) x.findViewById(R.id.tv_jsddxq)).getText().toString()));
        assertEquals("", ((TextView) x.findViewById(R.id.tv_industry_structure)).getText().toString());
        assertEquals("12000", ((TextView) x.findViewById(R.id.tv_ztz)).getText().toString());
        // The details screen stays open with this shorter address.
        assertFalse(x.isFinishing());
    }

    @Test
    public void revokeWithAReasonThenTheReasonIsShown() throws Exception {
        MyProjectAdapter a = projects();
        more(a, "p-0001").findViewById(R.id.tv_item4).performClick();
        RevokeActivity revoke = next(home, RevokeActivity.class);
        // An empty reason only gives a toast; no request is made and the screen stays open.
        revoke.findViewById(R.id.tv_bcyy).performClick();
        assertEquals("撤销原因不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) revoke.findViewById(R.id.et_cxyy)).setText("资金来源调整，暂缓建设");
        revoke.findViewById(R.id.tv_bcyy).performClick();
        // Saving asks for confirmation; the positive button sends the revoke.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(revoke::isFinishing);
        assertEquals("已撤销", ShadowToast.getTextOfLatestToast());
        // Revoke sets the server record's project_status to -1.
        assertEquals("-1", State.str(project("p-0001"), "project_status"));

        // Rebuilds the list so that it shows the new status from the server.
        a = projects();
        assertEquals("已撤销", ((TextView) a.getView(row(a, "p-0001"), null, list).findViewById(R.id.tv_status)).getText().toString());
        View sheet = more(a, "p-0001");
        // A revoked project's sheet offers viewing the reason, and its dialog shows the reason
        // exactly as typed.
        assertEquals("查看撤销原因", ((TextView) sheet.findViewById(R.id.tv_item1)).getText().toString());
        sheet.findViewById(R.id.tv_item1).performClick();
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "资金来源调整，暂缓建设".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void revokeKeepsAReasonWithAmpersandAndPlusWhole() throws Exception {
        MyProjectAdapter a = projects();
        more(a, "p-0001").findViewById(R.id.tv_item4).performClick();
        RevokeActivity revoke = next(home, RevokeActivity.class);
        ((EditText) revoke.findViewById(R.id.et_cxyy)).setText("调整&重报+1");
        // The reason contains & and +, which form encoding would split or turn into a space if
        // they were not escaped.
        revoke.findViewById(R.id.tv_bcyy).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(revoke::isFinishing);
        assertEquals("-1", State.str(project("p-0001"), "project_status"));
        // The server holds the whole reason unchanged.
        assertEquals("调整&重报+1", State.str(project("p-0001"), "revoke_reason"));
    }

    @Test
    public void deleteOnlyAProjectWithoutCodeAndContinueAFinishedStep() throws Exception {
        MyProjectAdapter a = projects();
        // Row count before deleting, so the adapter can be checked to have shrunk by exactly one.
        int n = a.getCount();
        // On p-0002, tv_item1 deletes: a 已删除 toast, one row fewer, and no server record.
        more(a, "p-0002").findViewById(R.id.tv_item1).performClick();
        TestUtil.waitFor(() -> "已删除".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(n - 1, a.getCount());
        assertNull(project("p-0002"));

        // status 4: continue; the approved step can't be chosen again, the next one opens the form
        more(a, "p-0003").findViewById(R.id.tv_item1).performClick();
        // The step choices appear in a dialog whose list loads asynchronously, so this waits for
        // lv_jieduan_diaolog.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_jieduan_diaolog) != null);
        ListView steps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_jieduan_diaolog);
        // Position 0 is the step already approved; choosing it only shows a toast.
        steps.performItemClick(null, 0, 0);
        assertEquals("已完成阶段不能继续申报", ShadowToast.getTextOfLatestToast());
        // Opens the sheet again and picks position 1, the next step, which starts the form
        // asynchronously.
        more(a, "p-0003").findViewById(R.id.tv_item1).performClick();
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_jieduan_diaolog) != null);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_jieduan_diaolog)).performItemClick(null, 1, 1);
        TestUtil.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent form = started();
        assertEquals(BasicInformationActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("继续申报", form.getStringExtra("zt"));
        // Continuing records step S2 as the project's step_id on the server.
        assertEquals("S2", State.str(project("p-0003"), "step_id"));
        BasicInformationActivity basic = Robolectric.buildActivity(BasicInformationActivity.class, form).setup().get();
        // The form loads the saved data: the first section shows as complete, and the static
        // jbxxObject holds the stored scale_content.
        TestUtil.waitFor(() -> basic.findViewById(R.id.imgInfor1Complete).getVisibility() == View.VISIBLE);
        assertFalse(basic.isFinishing());
        assertEquals("建设冷链仓储库房3.2万平方米及配套物流设施。", SB_XM_JBXXActivity.jbxxObject.getString("scale_content"));
    }

    @Test
    public void itemsOpenTheirDetailAndTheNoticeSavesItsPicture() throws Exception {
        MyProjectAdapter a = projects();
        // tv_item3 opens the project's approval items once the request returns.
        more(a, "p-0001").findViewById(R.id.tv_item3).performClick();
        TestUtil.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        SpShenBaoWanChengActivity items = next(home, SpShenBaoWanChengActivity.class);
        View root = items.getWindow().getDecorView();
        layout(root);
        assertEquals(1, withText(root, "建设项目用地预审与选址意见书").size());
        // the guide its catalogue gives an item: a flow's key opens the item's guide sheet
        withText(root, "查看指南").get(1).performClick();
        Intent guide = shadowOf(items).getNextStartedActivity();
        assertEquals(SingleTimeSheetActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("qy_yxgs", guide.getStringExtra("processKey"));
        // The first 查看详情 opens that item's detail, with its name, status, project and one approval
        // document.
        withText(root, "查看详情").get(0).performClick();
        ChaKanXiangXiActivity detail = next(items, ChaKanXiangXiActivity.class);
        TestUtil.waitFor(() -> "项目建议书审批".equals(((TextView) detail.findViewById(R.id.tv_spsx)).getText().toString()));
        assertEquals("批准", ((TextView) detail.findViewById(R.id.tv_blzt)).getText().toString());
        assertEquals("和平区智慧社区服务中心建设项目", ((TextView) detail.findViewById(R.id.tv_xmmc)).getText().toString());
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_pfwj)).getAdapter().getCount());

        // the notice of an item handled on this platform (WangShangBanLiActivity starts it with the item's id)
        CaiLiaoTiJiaoGaoZhiDanActivity notice = Robolectric.buildActivity(CaiLiaoTiJiaoGaoZhiDanActivity.class,
                new Intent().putExtra("approval_itemid", "ai-0002")).setup().visible().get();
        // The QR image is set asynchronously; the test waits for a drawable and then checks that
        // its bitmap is 400 px wide.
        TestUtil.waitFor(() -> ((ImageView) notice.findViewById(R.id.erweima)).getDrawable() != null);
        assertEquals("可行性研究报告审批材料提交告知单", ((TextView) notice.findViewById(R.id.project_name)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) notice.findViewById(R.id.erweima)).getDrawable()).getBitmap();
        assertEquals(400, qr.getWidth());
        // Marks external storage as mounted before saving, because the picture is written under
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        notice.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving writes exactly one non-empty file into the xmdm folder of external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "xmdm").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void anotherUsersItemIsRefused() throws Exception {
        // ai-1001 is an item of another user, opened directly by its id.
        ChaKanXiangXiActivity detail = Robolectric.buildActivity(ChaKanXiangXiActivity.class,
                new Intent().putExtra("approval_itemid", "ai-1001")).setup().get();
        // The server refuses the item and the toast shows its message.
        TestUtil.waitFor(() -> "不是你的项目（或审批事项）".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Nothing is filled in: the item name field stays empty.
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_spsx)).getText().toString());
    }
}
