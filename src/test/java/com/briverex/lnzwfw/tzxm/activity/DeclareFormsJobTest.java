/*
 * Robolectric tests that drive the investment-project declaration screens end to end against a
 * local StubServer, then check what the server stored. Each test logs in, reaches a form either
 * through the home page's declare buttons (declare) or through a listed project's 更多 sheet
 * (continueProject), fills its sections, and commits. Screens are chained by clicking a view,
 * reading the intent the current activity started, and building that activity from it (open/next);
 * finished screens hand their result back through back. Tests share the static login fields in U
 * and the static unit arrays of the unit-list screens, and the assertions read the stub server's
 * project and form lists.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.stub.State;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.tzxm.adapter.MyProjectAdapter;
import com.briverex.lnzwfw.util.U;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The investment-project declaration forms, from the hub's declare buttons (or a project to continue) to their commit. */
@RunWith(RobolectricTestRunner.class)
public class DeclareFormsJobTest {

    /**
     * Started fresh for each test; its state() holds the tzxm_projects and tzxm_forms lists that
     * the helpers and assertions read and that commits write.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The login globals are static, so they are reset here; otherwise a login from an earlier
        // test would carry into this one.
        U.login_state = 0;
        U.access_token = "";
    }

    @After
    public void tearDown() {
        // @After runs even when the test fails, so the server is stopped and the static login
        // state is cleared for the next test in any case.
        server.stop();
        U.login_state = 0;
    }

    /** The hub's page (0 审批, 1 核准, 2 备案), its declare button clicked: the form it opens. */
    private <T extends Activity> T declare(int page, int button, Class<T> form) {
        // setup() runs the full create, start and resume lifecycle, so the home page's views and
        // click listeners exist before they are clicked.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.ll_index_02).performClick();
        InvestmentProjectsActivity hub = next(home, InvestmentProjectsActivity.class);
        ((ViewPager) hub.findViewById(R.id.viewPagerDeclare)).setCurrentItem(page);
        // Runs queued main-thread work so the page chosen above has its views in place before the
        // declare button is looked up by id.
        shadowOf(Looper.getMainLooper()).idle();
        hub.findViewById(button).performClick();
        return next(hub, form);
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once, and a screen started earlier but never read would be returned here instead.
        // If nothing was started, the intent is null and the next line throws.
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), in.getComponent().getClassName());
        // Building the activity from the started intent itself passes its extras, such as
        // rapi_uuid or type, to the new screen as the app sent them.
        return Robolectric.buildActivity(expected, in).setup().get();
    }

    /** The screen the view's click starts, set up. */
    static <T extends Activity> T open(Activity from, int view, Class<T> screen) {
        from.findViewById(view).performClick();
        return next(from, screen);
    }

    /**
     * Use this form for views outside the activity's own tree, such as a list row built by
     * getView: the click goes to the row, but the started intent is read from the activity that
     * owns the list.
     */
    static <T extends Activity> T open(View root, int view, Activity from, Class<T> screen) {
        root.findViewById(view).performClick();
        return next(from, screen);
    }

    /** Hands the finished screen's result to the one that started it. */
    static void back(Activity from, Activity child) throws Exception {
        // Waits until the child has finished, because some saves finish only after a server reply.
        TestUtil.waitFor(child::isFinishing);
        // The child's own intent is the one the parent started, which lets Robolectric match it to
        // the request code and call the parent's onActivityResult with the child's result code and
        // data.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the row of a list (a picker screen's or the latest bottom sheet's) once it has rows. */
    static void tapRow(ListView list, int position) throws Exception {
        // Rows may arrive after a server reply, so this waits until there are more rows than
        // position; asking for row 2 needs at least 3 rows.
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // The clicked view is freshly built by the adapter and is not attached to the list; the
        // row id passed equals the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps a view that opens a bottom-sheet list, then the row at position. */
    static void pick(Activity a, int view, int position) throws Exception {
        // Saving the dialog shown before the click keeps the wait below from taking an older sheet
        // that is still the latest one.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(view).performClick();
        // Every bottom sheet these screens open holds its rows in a list with the id listYear, so
        // a single lookup serves every picker.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.listYear) != null);
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listYear), position);
    }

    /**
     * Waits until the spinner's adapter has the row, selects it, then forces a layout and drains
     * the main looper so the selection listener runs before the next step.
     */
    static void choose(Spinner s, int position) throws Exception {
        TestUtil.waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() > position);
        s.setSelection(position);
        View root = s.getRootView(); // the spinner tells its listener of the new selection on layout, once
        // A view must be measured before it can be laid out; the fixed width and the bounded
        // height only give the tree a size to lay out in.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // The listener call is posted to the main thread, so the looper is drained to run it
        // before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Throws ClassCastException when the id is not a TextView; an EditText also works, since it is
     * a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject project(String name) {
        // Linear search by name that returns the first match, or null when no project has that
        // name yet; the tests give every new project a unique name.
        for (JsonObject p : server.state().list("tzxm_projects")) if (name.equals(State.str(p, "project_name"))) return p;
        return null;
    }

    private JsonObject form(String rapiUuid) {
        // Finds a stored form by its rapi_uuid, the key that links a form to its project.
        return server.state().find("tzxm_forms", "rapi_uuid", rapiUuid);
    }

    /** Adds a declaring unit through the list's add button. */
    private void addUnit(SBDWJBXXActivity units, String name, String tel) throws Exception {
        // The edit screen is not waited on here: the caller checks the unit list's row count after
        // this returns.
        SBDWJBXXEditActivity edit = open(units, R.id.btnsbdwjbxxPlusFaRenLong, SBDWJBXXEditActivity.class);
        type(edit, R.id.editQiYeNameEdit, name);
        // Takes row 3 of the certificate-type sheet; the other fields are plain text.
        pick(edit, R.id.tv_farenzhengzhaoleixing, 3);
        type(edit, R.id.editFaRenZhengZhaoNumEdit, "91210102MA0XYZ1234");
        type(edit, R.id.editFaRenNameEdit, "周涛");
        type(edit, R.id.editFaRenTelEdit, tel);
        edit.findViewById(R.id.textSBDWJBXXEditSave).performClick();
    }

    /** Fills the domestic project form (SB_XM_JBXXActivity) through its pickers. */
    private void fillProject(SB_XM_JBXXActivity f, String name) throws Exception {
        type(f, R.id.edit_sb_xn_jbxx_name, name);
        // The national-industry picker is a chain of four spinners, each filled from the level
        // above it.
        GuoBiaoHangYeActivity gb = open(f, R.id.layout_sb_xn_jbxx_guobiaohangye_content, GuoBiaoHangYeActivity.class);
        choose((Spinner) gb.findViewById(R.id.spinnerGBHY1), 2);
        // under Robolectric the first level may report its choice twice, and the late answer to
        // the second report resets the lower levels, even while they are being picked: as a user
        // would, pick them again while the screen asks for them
        for (int attempt = 0; attempt < 3 && !gb.isFinishing(); attempt++) {
            try {
                choose((Spinner) gb.findViewById(R.id.spinnerGBHY2), 1);
                choose((Spinner) gb.findViewById(R.id.spinnerGBHY3), 1);
                choose((Spinner) gb.findViewById(R.id.spinnerGBHY4), 1);
                gb.findViewById(R.id.gbhy_save).performClick();
            } catch (AssertionError resetWhilePicking) {
                // the next attempt picks again
            }
        }
        // Returns the chosen industry to the form, where it becomes the industry_all_cn value
        // checked after the commit.
        back(f, gb);
        pick(f, R.id.tv_sb_xn_jbxx_sshy1, 0);
        pick(f, R.id.tv_sb_xn_jbxx_sshy2, 1);
        pick(f, R.id.tv_sb_xn_jbxx_cyjg1, 2);
        pick(f, R.id.tv_sb_xn_jbxx_cyjg2, 0);
        XmjsdActivity site = open(f, R.id.layout_sb_xn_jbxx_xmjsd_content, XmjsdActivity.class);
        // The first tap replaces the list with the next level down; the wait detects this by its
        // count of 2, and the second tap completes the site and finishes the screen.
        tapRow((ListView) site.findViewById(R.id.lv_xmjsd), 0);
        TestUtil.waitFor(() -> ((ListView) site.findViewById(R.id.lv_xmjsd)).getAdapter().getCount() == 2);
        tapRow((ListView) site.findViewById(R.id.lv_xmjsd), 0);
        back(f, site);
        pick(f, R.id.tv_sb_xn_jbxx_xmjsxz, 0);
        ProjectAttributesctivity attr = open(f, R.id.tv_sb_xm_jbxx_xmsx, ProjectAttributesctivity.class);
        tapRow((ListView) attr.findViewById(R.id.lv_attributes), 1);
        back(f, attr);
        // Rows 9 and 11 of the two year sheets; only their position in the sheet matters here.
        pick(f, R.id.text_SBXM_JBXX_KGNX, 9);
        pick(f, R.id.text_SBXM_JBXX_WGNX, 11);
        type(f, R.id.edit_sb_xn_jbxx_jsgmcontent, "建设社区服务用房1.2万平方米。");
        // The total must add up from the parts entered below: 1000 + 2000 + four zeros = 3000.
        type(f, R.id.editsb_xn_jbxx_xmgsztz, "3000");
        type(f, R.id.edit_sb_xn_jbxx_zyzj, "1000");
        type(f, R.id.edit_sb_xn_jbxx_sqzftz, "2000");
        for (int id : new int[]{R.id.edit_sb_xn_jbxx_wstz, R.id.edit_sb_xn_jbxx_yhdk, R.id.edit_sb_xn_jbxx_zxjj, R.id.edit_sb_xn_jbxx_qtzj}) type(f, id, "0");
    }

    @Test
    public void approvalFormFilledThroughItsPickersCommitsAndOpensTheCatalogueChoice() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        // Page 0 of the hub and its first declare button, which opens the approval-kind form
        // titled 审批类.
        BasicInformationActivity basic = declare(0, R.id.btnDeclareShenPiFragment1, BasicInformationActivity.class);
        assertEquals("审批类", text(basic, R.id.titleBasicInfor));
        // Section 1 is marked complete once the logged-in user's own unit has loaded, which is why
        // the unit list below has two rows after a single add.
        TestUtil.waitFor(() -> basic.findViewById(R.id.imgInfor1Complete).getVisibility() == View.VISIBLE);

        SBDWJBXXActivity units = open(basic, R.id.infor1, SBDWJBXXActivity.class);
        addUnit(units, "沈阳和平城建投资有限公司", "13700000021");
        assertEquals(2, ((ListView) units.findViewById(R.id.listSBDWJBXX)).getAdapter().getCount());
        units.findViewById(R.id.textSBDWJBXXSave).performClick();
        back(basic, units);

        SB_XM_JBXXActivity f = open(basic, R.id.infor2, SB_XM_JBXXActivity.class);
        fillProject(f, "和平区社区卫生服务中心项目");
        // Set only after fillProject returns; row 1 of the project-level spinner.
        choose((Spinner) f.findViewById(R.id.spinner_sb_xn_jbxx_xmssjb), 1);
        // The site text joins the province, city and district labels of the site picks, with no
        // separator.
        assertEquals("辽宁省沈阳市和平区", text(f, R.id.text_sb_xn_jbxx_xmjsd_content));
        f.findViewById(R.id.sb_xn_jbxx_save).performClick();
        back(basic, f);
        assertEquals(View.VISIBLE, basic.findViewById(R.id.imgInfor2Complete).getVisibility());

        basic.findViewById(R.id.btnBasicInformationCommit).performClick();
        // The commit goes through the server first, so the next screen starts only after the
        // reply.
        TestUtil.waitFor(() -> shadowOf(basic).peekNextStartedActivity() != null);
        Intent next = shadowOf(basic).getNextStartedActivity();
        assertEquals(SpBanLiShiXiangActivity.class.getName(), next.getComponent().getClassName());
        JsonObject p = project("和平区社区卫生服务中心项目");
        assertEquals(State.str(p, "rapi_uuid"), next.getStringExtra("rapi_uuid"));
        // A newly committed project is stored with project_status 1.
        assertEquals("1", State.str(p, "project_status"));
        JsonObject info = form(State.str(p, "rapi_uuid")).getAsJsonObject("region_apply_project_info");
        // Stored picker values join each level's label with "_,", so four industry levels give
        // four labels in order.
        assertEquals("电力、热力、燃气及水生产和供应业_,电力、热力生产和供应业_,电力生产_,火力发电", State.str(info, "industry_all_cn"));
        assertEquals("城乡建设_,房屋建筑", State.str(info, "the_industry_cn"));
        assertEquals("辽宁省_,沈阳市_,和平区", State.str(info, "address_cn"));
        assertEquals("C3_,C301", State.str(info, "industry_structure"));
        assertEquals("基础设施", State.str(info, "project_attributes_cn"));
        // Two units: the preloaded unit plus the one added by addUnit.
        assertEquals(2, form(State.str(p, "rapi_uuid")).getAsJsonArray("region_project_lerep_info").size());
    }

    /** Fills the foreign-investment form's four shared sections: unit, project, investment and contributions. */
    private void fillForeign(WriteInfor_WSActivity ws, String name) throws Exception {
        // The foreign-investment unit screen has more required fields than the domestic one:
        // address, phone, fax, mailing address, business scope and unit nature.
        WS_SBDW_JBXXActivity units = open(ws, R.id.infor1HeZhun, WS_SBDW_JBXXActivity.class);
        WS_SBDW_JBXX_EDITActivity unit = open(units, R.id.btnWS_SBDW_JBXX_plus, WS_SBDW_JBXX_EDITActivity.class);
        type(unit, R.id.editWS_SBDW_JBXX_EDIT_QiYeNameEdit, "辽宁中韩精密机械有限公司");
        pick(unit, R.id.tv_farenzhengzhaoleixing, 3);
        type(unit, R.id.editWS_SBDW_JBXX_EDIT_FaRenZhengZhaoNumEdit, "91210100MA0WS12345");
        type(unit, R.id.editWS_SBDW_JBXX_EDIT_XMDWZCDZEdit, "沈阳市浑南区世纪路1号");
        type(unit, R.id.editWS_SBDW_JBXX_EDIT_LXSJEdit, "13700000031");
        type(unit, R.id.editWS_SBDW_JBXX_EDIT_CZEdit, "024-23456700");
        type(unit, R.id.editWS_SBDW_JBXX_EDIT_TXDZEdit, "沈阳市浑南区世纪路1号");
        type(unit, R.id.editWS_SBDW_JBXX_EDIT_ZYJYFWEdit, "精密机械制造");
        pick(unit, R.id.tv_xmdwxz, 0);
        type(unit, R.id.editWS_SBDW_JBXX_EDIT_FaRenNameEdit, "金敏");
        type(unit, R.id.editWS_SBDW_JBXX_EDIT_FaRenTelEdit, "13700000032");
        unit.findViewById(R.id.textWS_SBDW_JBXXEditSave).performClick();
        // A valid save here finishes the edit screen at once, with no server wait, so the check
        // can be made right after the click.
        assertTrue(unit.isFinishing());
        units.findViewById(R.id.textWS_SBDW_JBXXSave).performClick();
        back(ws, units);
        assertEquals(View.VISIBLE, ws.findViewById(R.id.imgInfor1WSComplete).getVisibility());

        SB_XM_JBXXActivity f = open(ws, R.id.infor2HeZhun, SB_XM_JBXXActivity.class);
        // Section 2 reuses the domestic project form and the same fill steps.
        fillProject(f, name);
        choose((Spinner) f.findViewById(R.id.spinner_sb_xn_jbxx_xmssjb), 1);
        f.findViewById(R.id.sb_xn_jbxx_save).performClick();
        back(ws, f);
        assertEquals(View.VISIBLE, ws.findViewById(R.id.imgInfor2WSComplete).getVisibility());

        WSTZXMXXActivity x = open(ws, R.id.infor3HeZhun, WSTZXMXXActivity.class);
        pick(x, R.id.tv_tzfs, 0);
        type(x, R.id.edit_WSTZ_XMXX_ZTZE, "450");
        type(x, R.id.editWSTZ_XMXX_ZTZEHL, "6.7");
        type(x, R.id.editWSTZ_XMXX_XMZBJ, "1000");
        // Capital amounts are given with their own exchange rate beside them, as is the total.
        type(x, R.id.editWSTZ_XMXX_XMZBJMY, "150");
        type(x, R.id.editWSTZ_XMXX_XMZBJHL, "6.7");
        type(x, R.id.editWSTZ_XMXX_ZSYMJ, "20000");
        type(x, R.id.editWSTZ_XMXX_ZJZMJ, "12000");
        pick(x, R.id.tv_tdhqfs, 0);
        pick(x, R.id.tv_sycyzctmlx, 0);
        pick(x, R.id.tv_sycyzctm, 0);
        // Each level of the catalogue pick appears only after the level above it has been chosen,
        // so each one is waited on before it is tapped.
        TestUtil.waitFor(() -> x.findViewById(R.id.tv_sycyzctm1).getVisibility() == View.VISIBLE);
        pick(x, R.id.tv_sycyzctm1, 0);
        TestUtil.waitFor(() -> x.findViewById(R.id.tv_sycyzctm2).getVisibility() == View.VISIBLE);
        pick(x, R.id.tv_sycyzctm2, 0);
        // After the cascade, the last level shows the leaf label taken from row 0 at every level.
        assertEquals("粮食作物优质高产新品种开发", text(x, R.id.tv_sycyzctm2));
        x.findViewById(R.id.textWSTZ_XMXX_Save).performClick();
        back(ws, x);
        assertEquals(View.VISIBLE, ws.findViewById(R.id.imgInfor3WSComplete).getVisibility());

        WSTZCZQKXXActivity money = open(ws, R.id.infor4HeZhun, WSTZCZQKXXActivity.class);
        WSTZCZQKXXBEditActivity row = open(money, R.id.tv_add, WSTZCZQKXXBEditActivity.class);
        type(row, R.id.editWSTZ_CZQK_XXB_tzzmc, "韩国精工株式会社");
        type(row, R.id.editWSTZ_CZQK_XXB_cze, "600");
        type(row, R.id.editWSTZ_CZQK_XXB_czbl, "60");
        pick(row, R.id.tv_czfs, 0);
        ZhuCeGuoBieDiQuActivity country = open(row, R.id.tv_zcgbdq, ZhuCeGuoBieDiQuActivity.class);
        // Row 4 of the country spinner; the checks after the commit show its label 韩国 and its
        // stored code KOR.
        choose((Spinner) country.findViewById(R.id.spinnerGuoBieDiQu), 4);
        country.findViewById(R.id.gbhy_save).performClick();
        back(row, country);
        assertEquals("韩国", text(row, R.id.tv_zcgbdq));
        row.findViewById(R.id.textWSTZ_CZQK_XXB_TItle_Save).performClick();
        // The contribution row saves without a server wait, like the unit edit screen.
        assertTrue(row.isFinishing());
        money.findViewById(R.id.tv_save).performClick();
        back(ws, money);
        assertEquals(View.VISIBLE, ws.findViewById(R.id.imgInfor4WSComplete).getVisibility());

    }

    @Test
    public void foreignInvestmentFormsEachMarkTheirSectionAndCommitWithTheContributions() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        // Page 1 with its first button opens the foreign-investment approval form.
        WriteInfor_WSActivity ws = declare(1, R.id.btnDeclareHeZhunFragment1, WriteInfor_WSActivity.class);
        assertEquals("核准类--外商投资项目", text(ws, R.id.titleBasicInfor));

        fillForeign(ws, "中韩精密机械生产基地项目");
        ws.findViewById(R.id.btnWriteInforHeZhunCommit).performClick();
        // Waits for the commit's server reply, which starts the handling screen.
        TestUtil.waitFor(() -> shadowOf(ws).peekNextStartedActivity() != null);
        Intent next = shadowOf(ws).getNextStartedActivity();
        assertEquals(HzWsBanLiActivity.class.getName(), next.getComponent().getClassName());
        JsonObject p = project("中韩精密机械生产基地项目");
        assertEquals(State.str(p, "rapi_uuid"), next.getStringExtra("rapi_uuid"));
        // The approval path stores this project_type and marks the project as foreign with
        // foreign_abroad_flag 1.
        assertEquals("A00002", State.str(p, "project_type"));
        assertEquals("1", State.str(p, "foreign_abroad_flag"));
        JsonObject saved = form(State.str(p, "rapi_uuid"));
        JsonObject c = saved.getAsJsonArray("region_contribution_info").get(0).getAsJsonObject();
        assertEquals("韩国精工株式会社", State.str(c, "investment_name"));
        assertEquals("KOR", State.str(c, "reg_country"));
        // The three catalogue levels picked in section 3 are stored as their codes joined with
        // "_,".
        assertEquals("G01_,G0101_,G010101", State.str(saved.getAsJsonObject("region_apply_project_info"), "industrial_policy_all"));
    }

    /** My projects (the my-declarations tab's 投资项目 list): the project's 更多 sheet, its row tapped: the form it opens. */
    private <T extends Activity> T continueProject(String rapiUuid, int item, Class<T> form) throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Switches to the declarations tab, then drains the looper so the tab's views exist before
        // the tab layout is used.
        home.findViewById(R.id.rb_declare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ListView list = (ListView) home.findViewById(R.id.lv_my_project);
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter a = list.getAdapter();
        // A list with header or footer views wraps its adapter; unwrapping it gives
        // MyProjectAdapter, whose count and rows cover the projects only.
        MyProjectAdapter projects = (MyProjectAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
        // The row is matched by project name, read from the stub state by rapi_uuid, because rows
        // show the name and not the id.
        String name = State.str(server.state().find("tzxm_projects", "rapi_uuid", rapiUuid), "project_name");
        // Searches at most two pages of the list, loading the second page through the footer, and
        // fails with an AssertionError if the name is still not found.
        for (int page = 0; page < 2; page++) {
            for (int i = 0; i < projects.getCount(); i++) {
                // A freshly built row has the adapter's click listeners, so clicking its 更多 view
                // opens the sheet on the home screen.
                View row = projects.getView(i, null, list);
                if (!name.equals(((TextView) row.findViewById(R.id.tv_project_name)).getText().toString())) continue;
                row.findViewById(R.id.tv_gengduo).performClick();
                // item is the id of a row in that sheet; tv_item2 is the 修改项目 entry these tests
                // use to reopen a project's form.
                ShadowDialog.getLatestDialog().findViewById(item).performClick();
                return next(home, form);
            }
            int shown = projects.getCount(); // not on this page: the list's 查看更多 footer adds the next
            InvestmentProjectsJobTest.layout(list);
            ((View) InvestmentProjectsJobTest.withText(list, "查看更多").get(0).getParent()).performClick();
            // The next page comes from the server, so this waits until the adapter holds more rows
            // than before.
            TestUtil.waitFor(() -> projects.getCount() > shown);
        }
        throw new AssertionError("no row for " + rapiUuid);
    }

    @Test
    public void foreignFilingCommittedThenReopenedFromItsRowKeepsItsKindAndCommitsAgain() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        // Page 2 with its third button opens the same foreign form as the filing kind, which adds
        // a fifth section for the policy analysis.
        WriteInfor_WSActivity ws = declare(2, R.id.btnDeclareBeiAnFragment3, WriteInfor_WSActivity.class);
        fillForeign(ws, "沈阳中外合资冷链配送中心项目");
        BA_XMCYZCFXActivity policy = open(ws, R.id.infor5HeZhun, BA_XMCYZCFXActivity.class);
        type(policy, R.id.edit_BA_XMCYZCFX_cyzcfx, "符合外商投资产业指导目录鼓励类");
        policy.findViewById(R.id.textBA_XMCYZCFX_Save).performClick();
        back(ws, policy);
        ws.findViewById(R.id.btnWriteInforHeZhunCommit).performClick();
        // This path is checked only by the project appearing in the stub state, not by the screen
        // it starts.
        TestUtil.waitFor(() -> project("沈阳中外合资冷链配送中心项目") != null);
        JsonObject p = project("沈阳中外合资冷链配送中心项目");
        // The filing kind is stored as permit_industry wsfg, and the reopened form must commit
        // with the same value.
        assertEquals("wsfg", State.str(p, "permit_industry"));

        // 更多 → 修改项目: the project's own form, its sections loaded, commits again as the same kind
        WriteInfor_WSActivity again = continueProject(State.str(p, "rapi_uuid"), R.id.tv_item2, WriteInfor_WSActivity.class);
        // The fifth section is shown only for the filing kind, so its visibility shows that the
        // reopened form kept the project's kind.
        assertEquals(View.VISIBLE, again.findViewById(R.id.infor5HeZhun).getVisibility());
        TestUtil.waitFor(() -> again.findViewById(R.id.imgInfor1WSComplete).getVisibility() == View.VISIBLE);
        SB_XM_JBXXActivity f = open(again, R.id.infor2HeZhun, SB_XM_JBXXActivity.class);
        assertEquals("沈阳中外合资冷链配送中心项目", text(f, R.id.edit_sb_xn_jbxx_name));
        type(f, R.id.edit_sb_xn_jbxx_jsgmcontent, "建设冷库及配送用房1.5万平方米。");
        f.findViewById(R.id.sb_xn_jbxx_save).performClick();
        back(again, f);
        again.findViewById(R.id.btnWriteInforHeZhunCommit).performClick();
        // The second commit overwrites the stored form, so the wait is on the new scale_content
        // text and not on a started screen.
        TestUtil.waitFor(() -> "建设冷库及配送用房1.5万平方米。".equals(State.str(form(State.str(p, "rapi_uuid"))
                .getAsJsonObject("region_apply_project_info"), "scale_content")));
        assertEquals("wsfg", State.str(p, "permit_industry"));
        assertEquals("符合外商投资产业指导目录鼓励类", State.str(form(State.str(p, "rapi_uuid")).getAsJsonObject("region_apply_project_info"), "policy_analyze"));
    }

    @Test
    public void outboundUnitMissingAKeyStillOpensItsEditScreen() throws Exception {
        // Removes contact_email from the project's first stored unit before the form loads, so the
        // unit reaches the screens with that key missing.
        form("p-1002").getAsJsonArray("region_project_lerep_info").get(0).getAsJsonObject().remove("contact_email");
        TestUtil.login("lnhuaxin02", "Corp5678");
        WriteInfor_JWActivity jw = continueProject("p-1002", R.id.tv_item2, WriteInfor_JWActivity.class);
        // jwfaRenArray is a static array filled as the loaded form's units arrive, so a count of 1
        // means the project's one unit is in place.
        TestUtil.waitFor(() -> JW_SBDW_JBXXActivity.jwfaRenArray.length() == 1);
        JW_SBDW_JBXXActivity units = open(jw, R.id.infor1BeiAn, JW_SBDW_JBXXActivity.class);
        ListView list = (ListView) units.findViewById(R.id.listSBDWJBXX_JW);
        // The row's edit view must open its edit screen even though the unit has no contact_email.
        JW_SBDW_JBXX_EDITActivity unit = open(list.getAdapter().getView(0, null, list), R.id.textJW_SBDW_JBXXEdit, units, JW_SBDW_JBXX_EDITActivity.class);
        assertEquals("辽宁华信科技有限公司", text(unit, R.id.editQiYeNameEdit));
    }

    @Test
    public void outboundFilingLoadsItsFormAndCommitsTheChangedSections() throws Exception {
        TestUtil.login("lnhuaxin02", "Corp5678");
        WriteInfor_JWActivity jw = continueProject("p-1002", R.id.tv_item2, WriteInfor_JWActivity.class);
        // Waits for the stored unit to load before adding a second one, so the commit below sends
        // two units.
        TestUtil.waitFor(() -> JW_SBDW_JBXXActivity.jwfaRenArray.length() == 1);

        JW_SBDW_JBXXActivity units = open(jw, R.id.infor1BeiAn, JW_SBDW_JBXXActivity.class);
        JW_SBDW_JBXX_EDITActivity unit = open(units, R.id.btnJW_SBDW_JBXX_plus, JW_SBDW_JBXX_EDITActivity.class);
        type(unit, R.id.editQiYeNameEdit, "华信（香港）投资有限公司");
        // Rows 4 and 3 of the certificate-type and unit-nature sheets on the outbound edit screen.
        pick(unit, R.id.tv_farenzhengzhaoleixing, 4);
        type(unit, R.id.editFaRenZhengZhaoNumEdit, "HK20240401");
        pick(unit, R.id.tv_jw_xmdwxz, 3);
        type(unit, R.id.editFaRenNameEdit, "陈伟");
        type(unit, R.id.editFaRenTelEdit, "13700000041");
        unit.findViewById(R.id.textSBDWJBXXEditSave).performClick();
        assertTrue(unit.isFinishing());
        units.findViewById(R.id.textJW_SBDW_JBXXSave).performClick();
        back(jw, units);
        assertEquals(View.VISIBLE, jw.findViewById(R.id.imgInfor1JWComplete).getVisibility());

        BA_SB_XM_JBXXActivity f = open(jw, R.id.infor2BeiAn, BA_SB_XM_JBXXActivity.class);
        assertEquals("华信俄罗斯远东木材加工厂项目", text(f, R.id.edit_sb_xn_jbxx_name));
        // The outbound site text is the province label followed by the foreign country.
        assertEquals("辽宁省俄罗斯", text(f, R.id.text_sb_xn_jbxx_xmjsd_content));
        type(f, R.id.edit_sb_xn_jbxx_jsgmcontent, "建设年加工木材8万立方米的工厂。");
        f.findViewById(R.id.sb_xn_jbxx_save).performClick();
        back(jw, f);

        BA_JWTZXMActivity site = open(jw, R.id.infor5BeiAn, BA_JWTZXMActivity.class);
        assertEquals("俄罗斯滨海边疆区", text(site, R.id.edit_BA_JWTZXM_xmszd));
        // Row 1 of the investment-mode sheet; the commit stores it as B00002 with the label 并购.
        pick(site, R.id.tv_jw_tzfs, 1);
        site.findViewById(R.id.textBA_JWTZXM_Save).performClick();
        back(jw, site);
        assertEquals(View.VISIBLE, jw.findViewById(R.id.imgInfor5JWComplete).getVisibility());

        jw.findViewById(R.id.btnWriteInforBeiAnCommit).performClick();
        TestUtil.waitFor(() -> shadowOf(jw).peekNextStartedActivity() != null);
        Intent next = shadowOf(jw).getNextStartedActivity();
        assertEquals(SpBanLiShiXiangActivity.class.getName(), next.getComponent().getClassName());
        // The outbound filing passes type bajw to the handling screen.
        assertEquals("bajw", next.getStringExtra("type"));
        JsonObject saved = form("p-1002");
        JsonObject info = saved.getAsJsonObject("region_apply_project_info");
        assertEquals("建设年加工木材8万立方米的工厂。", State.str(info, "scale_content"));
        assertEquals("B00002", State.str(info, "investment_mode"));
        assertEquals("并购", State.str(info, "investment_mode_cn"));
        // Two units: the one loaded with the project and the one added here.
        assertEquals(2, saved.getAsJsonArray("region_project_lerep_info").size());
    }

    @Test
    public void continuedProjectShowsItsSavedValuesAndItsUnitIsUpdatedNotAdded() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        BasicInformationActivity basic = continueProject("p-0002", R.id.tv_item2, BasicInformationActivity.class);
        TestUtil.waitFor(() -> basic.findViewById(R.id.imgInfor1Complete).getVisibility() == View.VISIBLE);
        // The title comes from the reopened project's own kind, here the domestic approval kind,
        // and not from a hub page.
        assertEquals("核准类--境内投资项目", text(basic, R.id.titleBasicInfor));

        SB_XM_JBXXActivity f = open(basic, R.id.infor2, SB_XM_JBXXActivity.class);
        assertEquals("浑南区新能源汽车零部件生产线项目", text(f, R.id.edit_sb_xn_jbxx_name));
        assertEquals("辽宁省沈阳市浑南区", text(f, R.id.text_sb_xn_jbxx_xmjsd_content));
        assertEquals("36000", text(f, R.id.editsb_xn_jbxx_xmgsztz));
        // Leaves without saving; back still hands the result over because the screen finishes
        // either way.
        f.findViewById(R.id.imgbtnBack).performClick();
        back(basic, f);

        SBDWJBXXActivity units = open(basic, R.id.infor1, SBDWJBXXActivity.class);
        ListView list = (ListView) units.findViewById(R.id.listSBDWJBXX);
        // The reopened project has one stored unit, and it is edited below rather than a new one
        // added.
        assertEquals(1, list.getAdapter().getCount());
        SBDWJBXXEditActivity edit = open(list.getAdapter().getView(0, null, list), R.id.textSbdajbxxEdit, units, SBDWJBXXEditActivity.class);
        assertEquals("沈阳浑南新能源科技有限公司", text(edit, R.id.editQiYeNameEdit));
        assertEquals("统一社会信用代码", text(edit, R.id.tv_farenzhengzhaoleixing));
        type(edit, R.id.editFaRenTelEdit, "13700000099");
        // An empty email is accepted on save, so clearing an optional field does not block it.
        type(edit, R.id.editFaRenEmailEdit, "");
        edit.findViewById(R.id.textSBDWJBXXEditSave).performClick();
        units.findViewById(R.id.textSBDWJBXXSave).performClick();
        back(basic, units);

        basic.findViewById(R.id.btnBasicInformationCommit).performClick();
        TestUtil.waitFor(() -> shadowOf(basic).peekNextStartedActivity() != null);
        Intent next = shadowOf(basic).getNextStartedActivity();
        assertEquals(HzWsBanLiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p-0002", next.getStringExtra("rapi_uuid"));
        JsonObject saved = form("p-0002");
        // Still one unit with the same enterprise_id: editing replaced the stored unit instead of
        // adding another.
        assertEquals(1, saved.getAsJsonArray("region_project_lerep_info").size());
        JsonObject u = saved.getAsJsonArray("region_project_lerep_info").get(0).getAsJsonObject();
        assertEquals("e-02", State.str(u, "enterprise_id"));
        assertEquals("13700000099", State.str(u, "contact_tel"));
        // The industry structure was not touched, so the commit sends the saved value unchanged.
        assertEquals("A01_,一般服务业", State.str(saved.getAsJsonObject("region_apply_project_info"), "industry_structure"));
    }

    @Test
    public void missingOrWrongInputShowsTheCodesMessageAndSendsNothing() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        // The project count before any input, compared at the end to show that nothing was
        // committed.
        int projects = server.state().list("tzxm_projects").size();
        BasicInformationActivity basic = declare(2, R.id.btnDeclareBeiAnFragment1, BasicInformationActivity.class);
        TestUtil.waitFor(() -> basic.findViewById(R.id.imgInfor1Complete).getVisibility() == View.VISIBLE);
        // Section 1 is already complete but section 2 is empty, so the commit stops with a
        // message.
        basic.findViewById(R.id.btnBasicInformationCommit).performClick();
        assertEquals("请填写申报项目基本信息", ShadowToast.getTextOfLatestToast());

        SBDWJBXXActivity units = open(basic, R.id.infor1, SBDWJBXXActivity.class);
        SBDWJBXXEditActivity edit = open(units, R.id.btnsbdwjbxxPlusFaRenLong, SBDWJBXXEditActivity.class);
        type(edit, R.id.editQiYeNameEdit, "沈阳和平城建投资有限公司");
        // With only the name filled, the first message is about the certificate number.
        edit.findViewById(R.id.textSBDWJBXXEditSave).performClick();
        assertEquals("请填写法人证照号码", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.editFaRenZhengZhaoNumEdit, "91210102MA0XYZ1234");
        pick(edit, R.id.tv_farenzhengzhaoleixing, 3);
        type(edit, R.id.editFaRenNameEdit, "周涛");
        // A 5-digit phone number fails the phone check and shows the phone message.
        type(edit, R.id.editFaRenTelEdit, "12345");
        edit.findViewById(R.id.textSBDWJBXXEditSave).performClick();
        assertEquals("请正确填写手机号", ShadowToast.getTextOfLatestToast());
        // faRenArray is static and still holds only the preloaded unit, so the rejected unit was
        // not added.
        assertEquals(1, SBDWJBXXActivity.faRenArray.length());

        SB_XM_JBXXActivity f = open(basic, R.id.infor2, SB_XM_JBXXActivity.class);
        // Every funding field except the total is set to zero, so the failures below come from the
        // empty name and industry fields.
        for (int id : new int[]{R.id.edit_sb_xn_jbxx_zyzj, R.id.edit_sb_xn_jbxx_sqzftz, R.id.edit_sb_xn_jbxx_wstz, R.id.edit_sb_xn_jbxx_yhdk, R.id.edit_sb_xn_jbxx_zxjj, R.id.edit_sb_xn_jbxx_qtzj}) type(f, id, "0");
        type(f, R.id.et_project_information_other, "无");
        f.findViewById(R.id.sb_xn_jbxx_save).performClick();
        // The name is checked before the industry: the first save reports the empty name, the
        // second the empty industry.
        assertEquals("项目名称不能为空！", ShadowToast.getTextOfLatestToast());
        type(f, R.id.edit_sb_xn_jbxx_name, "和平区智慧社区服务中心建设项目");
        f.findViewById(R.id.sb_xn_jbxx_save).performClick();
        assertEquals("国标行业不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(!f.isFinishing());
        // Drains any pending main-thread work before counting, so a request started by the clicks
        // would already have reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(projects, server.state().list("tzxm_projects").size());
    }
}
