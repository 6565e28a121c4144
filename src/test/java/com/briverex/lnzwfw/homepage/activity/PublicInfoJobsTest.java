/*
 * These Robolectric tests drive the home screen's public-information, laws and approval-publicity
 * tiles against a stub HTTP server that is started for each test. Each test taps a tile or builds
 * a screen straight from an intent, then follows each started intent with open. It waits on the
 * background load with TestUtil.waitFor and reads rows back through the list adapters. Detail rows
 * are checked by the URL they hand to WebviewActivity. Load-more is triggered by calling the pull
 * layout's private listener, not by a touch gesture.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.stub.State;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.ui.PullToRefreshLayout;
import com.briverex.lnzwfw.util.U;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home tiles 信息公开, 法律法规 and 审批公示 (with its blacklist and penalty tabs) and their searches. */
@RunWith(RobolectricTestRunner.class)
public class PublicInfoJobsTest {
    /**
     * Expected prefix of every detail URL. The assertions compare W plus a path against the whole
     * "url" extra, so a change to the app's web base must be made here too.
     */
    private static final String W = "http://203.0.113.11/hz_root_ln";
    /**
     * A new server is created in each setUp. Tests may edit its state() before a screen loads, as
     * stateTabWithoutRecordsShowsNoRowsOfThePreviousTab does.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Without this reset, a login token or chosen area id left in these statics by an earlier
        // test would carry into this one. With it, every load goes out as a logged-out user with
        // no area.
        U.login_state = 0;
        U.access_token = null;
        ConstantString.AREA_ID = "";
    }

    @After
    public void tearDown() {
        // @After runs even when an assertion fails, so the server is stopped on every test
        // outcome.
        server.stop();
    }

    /** Taps a tile of the home tab and opens the screen it starts. */
    private Activity tile(int id) {
        // setup() takes the activity through create, start and resume, so the tile views exist and
        // can be clicked.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The click only records the start intent with Robolectric. Nothing runs until open builds
        // the recorded screen.
        home.findViewById(id).performClick();
        return open(home);
    }

    /** Opens the activity the given one started last. */
    private static Activity open(Activity from) {
        // getNextStartedActivity removes the intent it returns from the queue, so each call yields
        // the next started screen or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The target class comes from the intent's component, so any screen can be opened.
            // Passing the same intent delivers its extras to onCreate. A missing class fails the
            // test as an AssertionError.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of a view in row i of the list, as its adapter draws it. */
    private static String cell(ListView list, int i, int viewId) {
        // A null convertView makes the adapter inflate and bind a new row. The text is therefore
        // what position i gets bound to, whether or not that row is laid out on screen.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(viewId)).getText().toString();
    }

    private static int rows(ListView list) {
        // Gives 0 until an adapter is set, so waitFor conditions can poll before the first load
        // finishes without a null pointer.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Plays the user's pull-up at the end of the list. */
    private static void pullUp(PullToRefreshLayout layout) throws Exception {
        // The private field is read by its name "listener", so renaming it in PullToRefreshLayout
        // breaks this helper. onLoadMore is then called with the layout, as the layout itself
        // would after a pull-up.
        Field f = PullToRefreshLayout.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((PullToRefreshLayout.OnRefreshListener) f.get(layout)).onLoadMore(layout);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Each call consumes one started intent. Two clicks therefore need two calls, as in the laws
     * test.
     */
    private static String url(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }

    @Test
    public void publicInformationRowOpensItsPage() throws Exception {
        Activity msg = tile(R.id.ll_index_03);
        RecyclerView recycler = (RecyclerView) msg.findViewById(R.id.recycler);
        // getChildCount counts rows that are laid out, so this waits for all four items to be
        // bound on screen.
        TestUtil.waitFor(() -> recycler.getChildCount() == 4);
        assertEquals("2017年第二季度行政审批办件情况通报", ((TextView) recycler.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2017-05-08", ((TextView) recycler.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());
        // Clicking the laid-out child at index 1 must open the detail page of that same row.
        recycler.getChildAt(1).performClick();
        assertEquals(W + "/xxgk/detail.html?id=1003", url(msg));
    }

    @Test
    public void lawsPageOnAndRowsOfEveryPageOpenTheirLaw() throws Exception {
        Activity laws = tile(R.id.ll_index_04);
        ListView list = (ListView) laws.findViewById(R.id.lv_laws_regulations);
        // The first page fills 20 rows. One pull-up appends the last 2, giving 22.
        TestUtil.waitFor(() -> rows(list) == 20);
        assertEquals("辽宁省人大常委会公告第12号", cell(list, 0, R.id.tv_symbol));
        PullToRefreshLayout pull = (PullToRefreshLayout) laws.findViewById(R.id.refresh_view);
        pullUp(pull);
        TestUtil.waitFor(() -> rows(list) == 22);
        assertEquals("辽宁省城市供水用水管理条例", cell(list, 21, R.id.tv_title));
        // a row of the first page still opens its own law after a second page came
        list.performItemClick(null, 0, 0);
        assertEquals(W + "/laws/detail.html?id=2022", url(laws));
        // Position 21 is on the second page. Its own id coming back shows that appended rows keep
        // their place after the first 20.
        list.performItemClick(null, 21, 21);
        assertEquals(W + "/laws/detail.html?id=2001", url(laws));
        // A third pull asks for a page past the end. It must show the toast and leave the 22 rows
        // as they were.
        pullUp(pull);
        TestUtil.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, rows(list));
    }

    @Test
    public void lawSearchListsLawsMatchingTitleAndNumber() throws Exception {
        Activity laws = tile(R.id.ll_index_04);
        // The header's right button on the laws screen opens SearchLawActivity.
        laws.findViewById(R.id.head_right).performClick();
        Activity form = open(laws);
        assertEquals(SearchLawActivity.class, form.getClass());
        // Both fields are filled, so the three expected rows have to match the title word and the
        // number together.
        type(form, R.id.et_law_title, "办法");
        type(form, R.id.et_law_symbol, "辽政发");
        form.findViewById(R.id.bt_blue).performClick();
        Activity result = open(form);
        ListView list = (ListView) result.findViewById(R.id.pull_search_law_result);
        TestUtil.waitFor(() -> rows(list) == 3);
        assertEquals("辽宁省政务服务管理办法", cell(list, 0, R.id.tv_title));
        assertEquals("辽政发〔2016〕33号", cell(list, 2, R.id.tv_symbol));
    }

    @Test
    public void lawSearchWithoutMatchesShowsNoData() throws Exception {
        // Builds the result screen straight from its title and symbol extras, skipping the form.
        // An empty symbol leaves only the title to filter on.
        Intent i = new Intent().putExtra("title", "不存在的法规").putExtra("symbol", "");
        Activity result = Robolectric.buildActivity(SearchLawResultActivity.class, i).setup().get();
        View nodata = result.findViewById(R.id.tv_nodata);
        TestUtil.waitFor(() -> nodata.getVisibility() == View.VISIBLE);
        // When nothing matches, the pull layout holding the list is hidden along with the no-data
        // view being shown.
        assertEquals(View.GONE, result.findViewById(R.id.refresh_view).getVisibility());
    }

    @Test
    public void lawSearchKeepsItsRowsWhenLoadMoreGoesPastTheEnd() throws Exception {
        // Empty title and symbol match every law, so the paging is the same 20 then 22 rows as on
        // the laws list.
        Intent i = new Intent().putExtra("title", "").putExtra("symbol", "");
        Activity result = Robolectric.buildActivity(SearchLawResultActivity.class, i).setup().get();
        ListView list = (ListView) result.findViewById(R.id.pull_search_law_result);
        TestUtil.waitFor(() -> rows(list) == 20);
        PullToRefreshLayout pull = (PullToRefreshLayout) result.findViewById(R.id.refresh_view);
        pullUp(pull);
        TestUtil.waitFor(() -> rows(list) == 22);
        pullUp(pull); // page 3 is empty
        // Captured right after the pull, the latest dialog is the loading dialog of the empty
        // third-page request. Its closing marks that the empty response has been handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestUtil.waitFor(() -> !loading.isShowing());
        // An empty later page must not switch the screen to the no-data view or drop the rows
        // already shown.
        assertEquals(View.VISIBLE, pull.getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(22, rows(list));
        assertEquals("辽宁省城市供水用水管理条例", cell(list, 21, R.id.tv_title));
    }

    @Test
    public void searchFormWithEveryFieldEmptyStaysPut() {
        Activity form = Robolectric.setupActivity(SearchLawActivity.class);
        // A title of only spaces counts as empty, like the symbol left blank.
        type(form, R.id.et_law_title, "  ");
        form.findViewById(R.id.bt_blue).performClick();
        assertEquals("请至少填写一项", ShadowToast.getTextOfLatestToast());
        // With no field filled in, the form stays open and starts no result screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** Checks a tab of the publicity screen that shows a fragment and returns the fragment's view. */
    private static View fragmentTab(Activity pub, int radioId) throws Exception {
        // Checks the radio, then polls for the fragment placed in fl_publicity. The one-element
        // array lets the lambda hand the fragment out, because captured locals must be effectively
        // final.
        pub.findViewById(radioId).performClick();
        Fragment[] f = new Fragment[1];
        TestUtil.waitFor(() -> (f[0] = ((AppCompatActivity) pub).getSupportFragmentManager().findFragmentById(R.id.fl_publicity)) != null);
        return f[0].getView();
    }

    @Test
    public void approvalPublicityByStateAndSearchKeepsTheTab() throws Exception {
        Activity pub = tile(R.id.ll_index_05);
        ListView list = (ListView) pub.findViewById(R.id.puallableListView);
        // The default tab lists three rows and labels their time as the approval time.
        TestUtil.waitFor(() -> rows(list) == 3);
        assertEquals("沈阳华信科技有限公司", cell(list, 0, R.id.tv_declarant));
        assertEquals("批准时间：", cell(list, 0, R.id.tv_time_title));
        // The not-approved tab reloads the same ListView, so the row count and the time label both
        // change in place.
        pub.findViewById(R.id.rb_not_ratify).performClick();
        TestUtil.waitFor(() -> rows(list) == 2);
        assertEquals("LN20170503004", cell(list, 0, R.id.tv_application_number));
        assertEquals("不予批准时间：", cell(list, 0, R.id.tv_time_title));

        // The search started from this tab must carry the tab's state, so the results are filtered
        // by both the process name and that state.
        pub.findViewById(R.id.imgbt_search).performClick();
        Activity form = open(pub);
        type(form, R.id.et_process_name, "许可");
        form.findViewById(R.id.bt_blue).performClick();
        Activity result = open(form);
        ListView found = (ListView) result.findViewById(R.id.pulllv_search_result);
        // "许可" matches items in every state; the 不予批准 tab keeps one
        TestUtil.waitFor(() -> rows(found) > 0);
        assertEquals(1, rows(found));
        assertEquals("鞍山钢联贸易有限公司", cell(found, 0, R.id.tv_declarant));
    }

    @Test
    public void stateTabWithoutRecordsShowsNoRowsOfThePreviousTab() throws Exception {
        // Removes every not-approved record from the stub data before the screen loads, so that
        // tab's request comes back empty.
        server.state().list("approval_publicity").removeIf(row -> "不予批准".equals(State.str(row, "insState")));
        Activity pub = tile(R.id.ll_index_05);
        ListView list = (ListView) pub.findViewById(R.id.puallableListView);
        TestUtil.waitFor(() -> rows(list) == 3);
        pub.findViewById(R.id.rb_not_ratify).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        TestUtil.waitFor(() -> !loading.isShowing());
        // The three rows of the approved tab must be cleared, not left on screen under the new
        // tab.
        assertEquals(0, rows(list));
    }

    @Test
    public void stateTabAfterBlacklistTabShowsTheListAndSearchAgain() throws Exception {
        Activity pub = tile(R.id.ll_index_05);
        ListView list = (ListView) pub.findViewById(R.id.puallableListView);
        TestUtil.waitFor(() -> rows(list) == 3);
        // The blacklist tab shows a fragment instead, so the activity's own list layout and search
        // button are hidden.
        pub.findViewById(R.id.rb_blacklist).performClick();
        assertEquals(View.GONE, pub.findViewById(R.id.refresh_view).getVisibility());
        assertEquals(View.GONE, pub.findViewById(R.id.imgbt_search).getVisibility());
        pub.findViewById(R.id.rb_undone).performClick();
        // The wait is on the time label, not the count, because the label is what proves the
        // revoked tab's rows are bound.
        TestUtil.waitFor(() -> "撤销时间：".equals(cell(list, 0, R.id.tv_time_title)));
        assertEquals(2, rows(list));
        assertEquals(View.VISIBLE, pub.findViewById(R.id.refresh_view).getVisibility());
        assertEquals(View.VISIBLE, pub.findViewById(R.id.imgbt_search).getVisibility());
        // Returning to a state tab hides the fragment container again and shows the list and
        // search.
        assertEquals(View.GONE, pub.findViewById(R.id.fl_publicity).getVisibility());
    }

    @Test
    public void blacklistBySubjectTypeAndItsSearch() throws Exception {
        Activity pub = tile(R.id.ll_index_05);
        View tab = fragmentTab(pub, R.id.rb_blacklist);
        ListView list = (ListView) tab.findViewById(R.id.puallableListView);
        TestUtil.waitFor(() -> rows(list) == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("沈阳宏达建筑工程有限公司", ((TextView) row.findViewById(R.id.tv_business_name)).getText().toString());
        // Rows of the default subject type show a business name and hide the reason.
        assertEquals(View.GONE, row.findViewById(R.id.tv_approval_blacklist_reason).getVisibility());

        // Switching the subject type reloads the fragment's list. Person rows show the reason and
        // hide the business name.
        tab.findViewById(R.id.rb_public).performClick();
        TestUtil.waitFor(() -> "刘洋".equals(cell(list, 0, R.id.tv_real_name)));
        row = list.getAdapter().getView(0, null, list);
        assertEquals("骗取社会保险待遇", ((TextView) row.findViewById(R.id.tv_approval_blacklist_reason)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_business_name).getVisibility());

        tab.findViewById(R.id.imgbt_search).performClick();
        Activity form = open(pub);
        // The search form opened from the blacklist tab hides the department-name field.
        assertEquals(View.GONE, form.findViewById(R.id.ll_department_name).getVisibility());
        // Searching by part of a person's name must return the one matching row with its id number
        // and reason.
        type(form, R.id.et_appPersonName, "陈");
        form.findViewById(R.id.bt_blue).performClick();
        Activity result = open(form);
        ListView found = (ListView) result.findViewById(R.id.pulllv_search_result);
        TestUtil.waitFor(() -> rows(found) > 0);
        assertEquals(1, rows(found));
        assertEquals("210211199007226543", cell(found, 0, R.id.tv_id_card));
        assertEquals("提供虚假证明材料", cell(found, 0, R.id.tv_approval_blacklist_reason));
    }

    @Test
    public void penaltiesByDepartmentAndSearchByDate() throws Exception {
        Activity pub = tile(R.id.ll_index_05);
        View tab = fragmentTab(pub, R.id.rb_punish);
        ListView list = (ListView) tab.findViewById(R.id.puallableListView);
        TestUtil.waitFor(() -> rows(list) == 3);
        assertEquals("沈阳北方商贸有限公司", cell(list, 0, R.id.tv_penalty_object));
        // Picking a department radio reloads the penalty list for that department. The wait is for
        // the new first row's object.
        tab.findViewById(R.id.rb_food_and_drug_administration).performClick();
        TestUtil.waitFor(() -> "锦州海韵食品有限公司".equals(cell(list, 0, R.id.tv_penalty_object)));

        tab.findViewById(R.id.imgbt_search).performClick();
        Activity form = open(pub);
        // Only a start date is given. The two results are the penalties on or after it.
        type(form, R.id.et_start_date, "2017-03-01");
        form.findViewById(R.id.bt_blue).performClick();
        Activity result = open(form);
        ListView found = (ListView) result.findViewById(R.id.pulllv_search_result);
        TestUtil.waitFor(() -> rows(found) > 0);
        assertEquals(2, rows(found));
        assertEquals("辽食药监罚〔2017〕第014号", cell(found, 1, R.id.tv_penalty_number));
        assertEquals("2017-03-30", cell(found, 1, R.id.tv_penalty_date));
    }

    @Test
    public void penaltySearchWithBadDateShowsServerMessage() throws Exception {
        Activity pub = tile(R.id.ll_index_05);
        fragmentTab(pub, R.id.rb_punish).findViewById(R.id.imgbt_search).performClick();
        Activity form = open(pub);
        // A date with slashes goes to the server unchecked. The toast text comes from the server's
        // error reply.
        type(form, R.id.et_end_date, "2017/12/31");
        form.findViewById(R.id.bt_blue).performClick();
        // Opening the result screen starts the search request whose failure shows the message.
        open(form);
        TestUtil.waitFor(() -> "日期格式应为yyyy-MM-dd".equals(ShadowToast.getTextOfLatestToast()));
    }
}
