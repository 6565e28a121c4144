/*
 * Tests browsing items from the home tile's PersonalBusinessActivity. It covers the person and
 * legal-person theme pages with their subject filter, load-more and third-level list, and the
 * guide and online buttons under different logins. It also covers the department list with its
 * item list and the city police pop-up, and the area pop-up that changes which departments are
 * listed. Each test starts StubServer and calls reset(), so the area is 辽宁省, nobody is logged in
 * and the base URLs point at the server. Views are driven directly, and waitFor pumps the main
 * looper until the server's answers are shown.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.fragment.TabDepartmentServeFragment;
import com.briverex.lnzwfw.homepage.fragment.TabThemeClassifyFragment;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.service.model.ChooseConsluteThingsModel;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.ui.ContactSortModel;
import com.briverex.lnzwfw.ui.PullToRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.briverex.lnzwfw.TestUtil.login;
import static com.briverex.lnzwfw.homepage.activity.ItemJobHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Items by theme (person / legal person) and by department, from the home tile. */
@RunWith(RobolectricTestRunner.class)
public class ItemBrowseJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // reset() clears the login statics, area, prefs and base URLs left by any earlier test.
        reset();
    }

    @After
    public void tearDown() {
        // Stopped in @After, so a failing test still frees the server.
        server.stop();
    }

    /** The theme page of the given sp_object ("1" person, "2" legal person), shown and loaded. */
    private View themePage(PersonalBusinessActivity a, String spObject) throws Exception {
        ((ViewPager) a.findViewById(R.id.vp_personal_pager)).setCurrentItem("1".equals(spObject) ? 1 : 2);
        // The setCurrentItem call above makes the pager create that page; its fragment is then
        // matched by class and sp_object argument, not by index.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabThemeClassifyFragment && spObject.equals(f.getArguments().getString("sp_object"))) {
                View v = f.getView();
                // Waits until the page's list has at least one group from the server.
                waitFor(() -> ((ExpandableListView) v.findViewById(R.id.expandablelistview)).getExpandableListAdapter().getGroupCount() > 0);
                return v;
            }
        }
        // Reached when no theme fragment carries that sp_object.
        throw new AssertionError("no theme page " + spObject);
    }

    @Test
    public void themePagesListTheirItemsAndASubjectAndGroupLeadToTheThirdList() throws Exception {
        PersonalBusinessActivity a = openBusinessTile();
        View person = themePage(a, "1");
        ExpandableListView list = (ExpandableListView) person.findViewById(R.id.expandablelistview);
        // Group names joined with ";" in the order the server returns them.
        assertEquals("户口迁移审批;居民身份证办理;社会保险登记;职业资格证书核发;收养登记;", groups(list));
        assertEquals("企业设立登记;食品经营许可;民办学校办学许可;", groups((ExpandableListView) themePage(a, "2").findViewById(R.id.expandablelistview)));

        // subject "职业资格" (after "全部" and the person classes in server order)
        ViewPager pager = (ViewPager) person.findViewById(R.id.viewpager);
        // The pager makes its GridView pages only during layout, so each check lays it out first.
        waitFor(() -> {
            layout(pager);
            return pager.getChildAt(0) != null;
        });
        GridView grid = (GridView) pager.getChildAt(0);
        // Index 3 is the fourth cell, 职业资格, after 全部 and two person classes.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        // The filter has applied once only that subject's group remains.
        waitFor(() -> groups(list).equals("职业资格证书核发;"));

        // load-more finds no second page; the rows shown stay usable
        PullToRefreshLayout pull = (PullToRefreshLayout) person.findViewById(R.id.refresh_view);
        // The listener field is private and read by reflection; calling onLoadMore does what a
        // pull-up would.
        ReflectionHelpers.<PullToRefreshLayout.OnRefreshListener>getField(pull, "listener").onLoadMore(pull);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // Taps the second child of the only group left; the third list gets that child as
        // serialized Items.
        clickChild(list, 0, 1);
        Intent third = nextStarted();
        assertEquals("G020202", ((ChooseConsluteThingsModel.Items) third.getSerializableExtra("data")).getGroup_id());
        ThirdListActivity t = start(ThirdListActivity.class, third);
        ListView rows = (ListView) t.findViewById(R.id.lv_third_list);
        // The third list's adapter is set only when the server answers.
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("高级职业资格", ((TextView) t.findViewById(R.id.comm_head_title)).getText().toString());
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("高级电工职业资格证书核发", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.findViewById(R.id.btn_zn).performClick();
        // The guide button passes the row's processKey to the screen it starts.
        assertEquals("zg_gj_dg", nextStarted().getStringExtra("processKey"));
    }

    @Test
    public void guideAndOnlineButtonsFollowLoginAndUserKind() throws Exception {
        PersonalBusinessActivity a = openBusinessTile();
        ExpandableListView legal = (ExpandableListView) themePage(a, "2").findViewById(R.id.expandablelistview);
        // The first child of the legal-person list's first group.
        View row = childRow(legal, 0, 0); // 有限责任公司设立登记
        row.findViewById(R.id.tv_guidance).performClick();
        assertEquals("qy_yxgs", nextStarted().getStringExtra("processKey"));

        row.findViewById(R.id.tv_online).performClick();
        // While logged out, the online button shows a toast and opens login instead of the form.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The row view made earlier is reused, so it reads the login state at click time.
        login("lnhuaxin02", "Corp5678"); // a company may declare it right after logging in
        row.findViewById(R.id.tv_online).performClick();
        Intent form = nextStarted();
        assertEquals(DeclareWebViewActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("zxsb", form.getStringExtra("webview"));
        assertEquals("qy_yxgs", form.getStringExtra("flowkey"));

        // The person login replaces the company one; the same button now refuses.
        login("zhangwei01", "Test1234"); // a person may not, though a company was logged in before
        row.findViewById(R.id.tv_online).performClick();
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("公众类型用户无法在线申办法人事项！", msg.getText().toString());
        // null means the refusal started no activity.
        assertNull(nextStarted());
        // an item that is not declarable online has no online button
        assertEquals(View.GONE, childRow(legal, 2, 0).findViewById(R.id.tv_online).getVisibility());
    }

    /** The department page's list. */
    private static ListView departments(PersonalBusinessActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabDepartmentServeFragment) return (ListView) f.getView().findViewById(R.id.lv_contact);
        }
        throw new AssertionError("no department page");
    }

    @Test
    public void departmentsListTheAreasOnesAndOpenTheirItems() throws Exception {
        PersonalBusinessActivity a = openBusinessTile();
        ListView depts = departments(a);
        waitFor(() -> depts.getAdapter() != null);
        // The count is one for each of the five provincial departments plus the police row.
        assertEquals(6, depts.getAdapter().getCount()); // five provincial departments and "各市公安系统"
        // Position 1 is 人社厅, whose id D2102 goes to the item list.
        depts.performItemClick(null, 1, 1); // 人社厅
        Intent next = nextStarted();
        assertEquals("D2102", ((ContactSortModel) next.getSerializableExtra("data")).getDepartment_id());
        ItemListActivity items = start(ItemListActivity.class, next);
        ExpandableListView list = (ExpandableListView) items.findViewById(R.id.el_department);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("社会保险登记;职业资格证书核发;", groups(list));
        // Kept to prove that load-more adds to this adapter rather than replacing it.
        Object first = list.getExpandableListAdapter();
        PullToRefreshLayout pull = (PullToRefreshLayout) items.findViewById(R.id.refresh_view);
        ReflectionHelpers.<PullToRefreshLayout.OnRefreshListener>getField(pull, "listener").onLoadMore(pull);
        // Right after onLoadMore, the latest dialog is the loading one that the load shows.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing()); // an empty second page, added to the same adapter
        assertSame(first, list.getExpandableListAdapter());
        assertEquals("社会保险登记;职业资格证书核发;", groups(list));
        clickChild(list, 1, 0);
        assertEquals("G020201", ((ChooseConsluteThingsModel.Items) nextStarted().getSerializableExtra("data")).getGroup_id());

        // "各市公安系统": a city's police, then one of its branches
        depts.performItemClick(null, 5, 5);
        // The pop-up is found as the application's latest PopupWindow.
        PopupWindow pop = org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
        GridView cities = (GridView) pop.getContentView().findViewById(R.id.grideView);
        // The city grid fills from the server with two cities.
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        cities.performItemClick(null, 0, 0); // 沈阳市公安局
        android.support.v7.widget.RecyclerView branches = (android.support.v7.widget.RecyclerView) pop.getContentView().findViewById(R.id.recycler);
        waitFor(() -> branches.getAdapter() != null);
        // The RecyclerView makes its child views only on layout, which getChildAt(0) below needs.
        layout(pop.getContentView());
        assertEquals(2, branches.getAdapter().getItemCount());
        branches.getChildAt(0).performClick(); // 和平分局
        Intent police = nextStarted();
        // The "police" extra set to "1" makes the item list load a police branch's items.
        assertEquals("1", police.getStringExtra("police"));
        ItemListActivity policeItems = start(ItemListActivity.class, police);
        ExpandableListView plist = (ExpandableListView) policeItems.findViewById(R.id.el_department);
        waitFor(() -> plist.getExpandableListAdapter() != null && plist.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("户口登记项目变更;", groups(plist));
        // Choosing a branch also closes the pop-up.
        assertTrue(!pop.isShowing());
    }

    @Test
    public void theCityPopChoosesTheAreaWhoseDepartmentsAreListed() throws Exception {
        PersonalBusinessActivity a = openBusinessTile();
        ListView depts = departments(a);
        // Waiting for all six rows first makes the later count of 1 come from the area change.
        waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 6);
        TextView title = (TextView) a.findViewById(R.id.tv_title);
        // The title shows the AREA_NAME set by reset().
        assertEquals("辽宁省", title.getText().toString());
        title.performClick();
        PopupWindow pop = org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) pop.getContentView().findViewById(R.id.grideView);
        // The first level holds one entry, the province.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0); // 辽宁省
        // Picking the province reloads the same grid with three cities and keeps it shown.
        waitFor(() -> grid.getAdapter().getCount() == 3 && grid.getVisibility() == View.VISIBLE);
        grid.performItemClick(null, 0, 0); // 沈阳市
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0); // 和平区
        assertTrue(!pop.isShowing());
        // The title joins the names chosen at each level.
        assertEquals("辽宁省沈阳市和平区", title.getText().toString());
        // That district has one department and no police row.
        waitFor(() -> depts.getAdapter().getCount() == 1); // its one department, no police row
        assertEquals("D2121", ((ContactSortModel) depts.getAdapter().getItem(0)).getDepartment_id());
    }
}
