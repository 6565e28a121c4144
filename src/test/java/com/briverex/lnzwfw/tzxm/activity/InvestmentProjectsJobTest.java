/*
 * Drives the investment-projects screens under Robolectric, with a new StubServer started for each
 * test. Each test reaches the hub by clicking a home-page tile. It then follows each started
 * intent through next, which checks the target class and builds that activity from the intent.
 * setUp resets the static login, declare flag and area fields in U, Utzxm and ConstantString,
 * because static values outlive a single test and the catalogue test changes the area. withText
 * and layout find rows by their shown text after a forced measure pass, and MyProjectsJobTest
 * reuses them.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.ApprovalCatalogActivity;
import com.briverex.lnzwfw.homepage.activity.GuidelineActivity;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.homepage.activity.ProvinceStatisticsActivity;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.util.U;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 投资项目 tile: the hub's pages and entries, the approval catalogue by area, a catalogue's guide. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentProjectsJobTest {

    /**
     * Assigned in setUp and stopped in tearDown, so no test shares a server instance with another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Starts logged out with an empty token, which the declare test relies on to be sent to
        // LoginActivity first.
        U.login_state = 0;
        U.access_token = "";
        // The declare test asserts this becomes 2 after login, so a value left by an earlier test
        // would hide whether login set it.
        Utzxm.ISDECLARE = 0;
        // Restores both area statics from their _FINAL copies; the catalogue test sets the area to
        // 210102, and later tests would otherwise load that area's catalogue.
        ConstantString.LOCATION_AREA_DEFAULT = ConstantString.LOCATION_AREA_DEFAULT_FINAL;
        ConstantString.LOCATION_AREA_DEFAULT_NAME = ConstantString.LOCATION_AREA_DEFAULT_NAME_FINAL;
    }

    @After
    public void tearDown() {
        // As an @After method this runs even when the test fails, so the server started in setUp
        // is always stopped.
        server.stop();
    }

    /**
     * Takes and consumes the next intent that from started, so a second call sees the intent after
     * it. It asserts the component's class name against expected, then builds that activity with
     * the same intent through create, start and resume.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(expected, in).setup().get();
    }

    /**
     * Opens the hub the way a user does: the home page's ll_index_02 tile, then the started
     * InvestmentProjectsActivity.
     */
    private InvestmentProjectsActivity hub() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.ll_index_02).performClick();
        return next(home, InvestmentProjectsActivity.class);
    }

    /** Every TextView under root whose text is the given one, in layout order. */
    public static List<View> withText(View root, String text) {
        List<View> out = new ArrayList<>();
        // Uses whole-text equals, so a view whose text only contains the wanted text is not
        // matched. A view is added before its children, which gives preorder (layout) order for
        // get(0) and get(1).
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) out.add(root);
        if (root instanceof ViewGroup) {
            // Recurses into every child, so the search reaches views nested at any depth.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(withText(((ViewGroup) root).getChildAt(i), text));
        }
        return out;
    }

    /**
     * ListView and RecyclerView create their row views during layout, so withText can see rows
     * only after this pass. Width is exactly 1080 px and height is at most 4000 px, and the root
     * is then laid out at its measured height.
     */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    @Test
    public void hubPagesFollowTheTabsAndEntriesOpenTheirScreens() {
        InvestmentProjectsActivity hub = hub();
        ViewPager pager = (ViewPager) hub.findViewById(R.id.viewPagerDeclare);
        // Checking rb_ba moves the pager to page 2, and setting page 1 checks rb_hz, which shows
        // the tabs and pages follow each other in both directions.
        hub.findViewById(R.id.rb_ba).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertTrue(((android.widget.RadioButton) hub.findViewById(R.id.rb_hz)).isChecked());
        // next consumes each entry's intent, so each assertion checks only the intent from the
        // click just before it.
        hub.findViewById(R.id.tv_statistics).performClick();
        next(hub, ProvinceStatisticsActivity.class);
        hub.findViewById(R.id.tv_guide).performClick();
        next(hub, GuidelineActivity.class);
        hub.findViewById(R.id.tv_catalogue).performClick();
        next(hub, ApprovalCatalogActivity.class);
    }

    @Test
    public void declareLoggedOutLogsInAndBackOnTheSamePageOpensTheForm() throws Exception {
        InvestmentProjectsActivity hub = hub();
        ViewPager pager = (ViewPager) hub.findViewById(R.id.viewPagerDeclare);
        // Moves to page 1 before declaring; the assertion after login checks that the pager is
        // still on this page.
        hub.findViewById(R.id.rb_hz).performClick();
        hub.findViewById(R.id.btnDeclareHeZhunFragment2).performClick();
        // While logged out, declare starts LoginActivity with isDeclare 2 rather than the form.
        Intent in = shadowOf(hub).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(2, in.getIntExtra("isDeclare", 0));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, in).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("zhangwei01");
        ((EditText) login.findViewById(R.id.et_psw)).setText("Test1234");
        login.findViewById(R.id.btn_login).performClick();
        // Login is asynchronous; waitFor polls until LoginActivity finishes itself.
        TestUtil.waitFor(login::isFinishing);
        // After login, the static ISDECLARE holds the 2 that was passed in, and the hub's pager
        // has stayed on page 1.
        assertEquals(2, Utzxm.ISDECLARE);
        assertEquals(1, pager.getCurrentItem());
        // Now logged in, the same button opens BasicInformationActivity for a new project: type
        // hzjn, zt 首页 and an empty rapi_uuid.
        hub.findViewById(R.id.btnDeclareHeZhunFragment2).performClick();
        in = shadowOf(hub).getNextStartedActivity();
        assertEquals(BasicInformationActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("hzjn", in.getStringExtra("type"));
        assertEquals("首页", in.getStringExtra("zt"));
        assertEquals("", in.getStringExtra("rapi_uuid"));
    }

    @Test
    public void catalogueListsTheChosenCitysOwnAndOpensItsGuide() throws Exception {
        InvestmentProjectsActivity hub = hub();
        hub.findViewById(R.id.tv_catalogue).performClick();
        ApprovalCatalogActivity cat = next(hub, ApprovalCatalogActivity.class);
        View root = cat.getWindow().getDecorView();
        // The catalogue loads asynchronously, so each poll lays out again before searching. The
        // default area shows 政府投资房屋建筑类项目, and the 沈阳市 item must not appear yet.
        TestUtil.waitFor(() -> { layout(root); return !withText(root, "政府投资房屋建筑类项目").isEmpty(); });
        assertTrue(withText(root, "沈阳市社区服务设施项目").isEmpty());
        // 核准: grouped by class
        cat.findViewById(R.id.rb_hz).performClick();
        // The 核准 page is ready only when both the class heading 能源 and its item 火电站 are shown.
        TestUtil.waitFor(() -> { layout(root); return !withText(root, "能源").isEmpty() && !withText(root, "火电站").isEmpty(); });

        cat.findViewById(R.id.switchover_city).performClick();
        // The city picker is a PopupWindow, read through the application shadow's latest popup.
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popView = pop.getContentView();
        GridView cities = (GridView) popView.findViewById(R.id.grideView);
        // Cities arrive asynchronously; position 0 is clicked only after the grid holds all 3.
        TestUtil.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        cities.performItemClick(null, 0, 0); // 沈阳市
        RecyclerView districts = (RecyclerView) popView.findViewById(R.id.recycler);
        TestUtil.waitFor(() -> districts.getAdapter() != null && districts.getAdapter().getItemCount() == 2);
        // The popup is laid out so the two district rows exist as views for withText.
        layout(popView);
        withText(popView, "和平区").get(0).performClick();
        // Choosing a district writes its code into the static area and shows province, city and
        // district joined in the header.
        assertEquals("210102", ConstantString.LOCATION_AREA_DEFAULT);
        assertEquals("辽宁省沈阳市和平区", ((TextView) cat.findViewById(R.id.tv_switchover_city)).getText().toString());
        // The catalogue reloads for the new area: the 沈阳市 item appears and the default area's item
        // is gone.
        TestUtil.waitFor(() -> { layout(root); return !withText(root, "沈阳市社区服务设施项目").isEmpty(); });
        assertTrue(withText(root, "政府投资房屋建筑类项目").isEmpty());

        // Tapping a catalogue item opens its guide, ProjectDeclareOneShenPiActivity, with the
        // intent built by the catalogue.
        withText(root, "沈阳市社区服务设施项目").get(0).performClick();
        Intent in = shadowOf(cat).getNextStartedActivity();
        assertEquals(ProjectDeclareOneShenPiActivity.class.getName(), in.getComponent().getClassName());
        ProjectDeclareOneShenPiActivity guide = Robolectric.buildActivity(ProjectDeclareOneShenPiActivity.class, in).setup().get();
        TestUtil.waitFor(() -> "沈阳市社区服务设施项目".equals(((TextView) guide.findViewById(R.id.textProjectDeclareOneSP)).getText().toString()));
        // This catalogue has 2 entries in step one and no step two, so linear_jieduan2 is hidden.
        assertEquals(2, ((ListView) guide.findViewById(R.id.listJD1ProjectDeclareOne)).getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.linear_jieduan2).getVisibility());
    }

    @Test
    public void guideItemsOpenTheirPageOrServiceGuide() throws Exception {
        // Starts the guide directly with a code extra rather than through the catalogue.
        Intent in = new Intent().putExtra("code", "C0101");
        ProjectDeclareOneShenPiActivity sp = Robolectric.buildActivity(ProjectDeclareOneShenPiActivity.class, in).setup().get();
        TestUtil.waitFor(() -> "政府投资房屋建筑类项目".equals(((TextView) sp.findViewById(R.id.textProjectDeclareOneSP)).getText().toString()));
        assertEquals("用地审批阶段", ((TextView) sp.findViewById(R.id.textJIEDUAN2)).getText().toString());
        // C0101 has more steps than the 沈阳市 item, so step two carries a title and linear_jieduan3
        // is visible.
        assertEquals(View.VISIBLE, sp.findViewById(R.id.linear_jieduan3).getVisibility());
        ListView step1 = (ListView) sp.findViewById(R.id.listJD1ProjectDeclareOne);
        // Entry 0 has a web guide: DetailWebViewActivity opens with type 5 and that entry's page
        // URL.
        step1.performItemClick(null, 0, 0);
        Intent web = shadowOf(sp).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://203.0.113.11/hz_root_ln/guide/I0101.html", web.getStringExtra("url"));
        assertEquals(5, web.getIntExtra("type", 0));
        // Entry 1 has a flow key instead, so it opens SingleTimeSheetActivity with processKey
        // qy_yxgs.
        step1.performItemClick(null, 1, 1);
        Intent sheet = shadowOf(sp).getNextStartedActivity();
        assertEquals(SingleTimeSheetActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("qy_yxgs", sheet.getStringExtra("processKey"));
        ((ListView) sp.findViewById(R.id.listJD2ProjectDeclareOne)).performItemClick(null, 0, 0);
        // A step-two entry with neither a page nor a key starts nothing and only shows a toast.
        assertEquals("暂无办事指南", ShadowToast.getTextOfLatestToast());

        // 核准: the catalogue's description and its two steps; a catalogue another area has is not found
        ProjectDeclareOneHeZhunActivity hz = Robolectric.buildActivity(ProjectDeclareOneHeZhunActivity.class,
                new Intent().putExtra("code", "H0202")).setup().get();
        // The 核准 guide shows the catalogue name, a description starting with 燃煤火电项目, and its own
        // step-two title.
        TestUtil.waitFor(() -> "火电站".equals(((TextView) hz.findViewById(R.id.textProjectDeclareOneHZ)).getText().toString()));
        assertTrue(((TextView) hz.findViewById(R.id.textHZMUMSProjectDeclareOne)).getText().toString().startsWith("燃煤火电项目"));
        assertEquals("核准后环节及衔接", ((TextView) hz.findViewById(R.id.textJIEDUAN2)).getText().toString());
        // H0211 belongs to another area; waitFor checks that the latest toast text is 30702.
        Robolectric.buildActivity(ProjectDeclareOneHeZhunActivity.class, new Intent().putExtra("code", "H0211")).setup();
        TestUtil.waitFor(() -> "30702".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
