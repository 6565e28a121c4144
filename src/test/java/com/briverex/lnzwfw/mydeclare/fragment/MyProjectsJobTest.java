/*
 * Robolectric tests for the investment-projects tab of the my-declarations screen. Each test gets
 * its own StubServer, is logged out, and has the static toast in Utzxm cleared. openProjects opens
 * the declarations tab and selects its tab at index 1. rows, name and more reach through the
 * list's HeaderViewListAdapter: rows and name read the wrapped project rows, and more taps the
 * footer. The tests check paging (five rows, then seven, then a no-data toast with the count
 * unchanged), which fragment is hidden before and after the tab switch, and the logged-out case,
 * where the list never gets an adapter.
 */
package com.briverex.lnzwfw.mydeclare.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.tzxm.model.Utzxm;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.login;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.logout;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.openDeclareTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The second tab of my declarations: the user's investment projects from the tzxm backend, five a page. */
@RunWith(RobolectricTestRunner.class)
public class MyProjectsJobTest {

    /**
     * One server per test, started in setUp and stopped in tearDown; login(server) ties the
     * session to this instance.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Every test starts logged out; the third test relies on this, as it never calls login.
        logout();
        // Utzxm keeps one Toast for the process; a new test has a new application
        Field toast = Utzxm.class.getDeclaredField("toast");
        // set would throw IllegalAccessException if the field were not accessible from this class;
        // getDeclaredField finds it whatever its access.
        toast.setAccessible(true);
        // The null receiver works only because the field is static; on an instance field set would
        // throw NullPointerException.
        toast.set(null, null);
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next setUp can start a fresh one.
        server.stop();
    }

    /** Opens the my-declarations tab, then its investment-projects tab; returns the project list. */
    private static ListView openProjects() throws Exception {
        MyDeclareFragment list = openDeclareTab();
        // The TabLayout belongs to the hosting activity, not the fragment's view, so it is looked
        // up through getActivity.
        View main = list.getActivity().findViewById(R.id.tabLayout);
        ((TabLayout) main).getTabAt(1).select();
        // The project ListView is looked up only after the tab switch, again through the activity.
        return (ListView) list.getActivity().findViewById(R.id.lv_my_project);
    }

    private static ListAdapter rows(ListView lv) {
        // The cast throws ClassCastException until a header or footer wraps the adapter, which is
        // why the first wait checks instanceof before counting. The wrapped adapter counts project
        // rows only, so the 5 and 7 below exclude the footer.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static String name(ListView lv, int i) {
        // A fresh row view is built for position i, so rows that are not laid out on screen can
        // still be read.
        return ((TextView) rows(lv).getView(i, null, lv).findViewById(R.id.tv_project_name)).getText().toString();
    }

    /** Taps the list's "查看更多" footer. */
    private static void more(ListView lv) {
        // The outer adapter includes the footer as its last position: with 5 rows and a footer,
        // getCount is 6 and position 5 is the footer, whose first child takes the click.
        ListAdapter a = lv.getAdapter();
        ((ViewGroup) a.getView(a.getCount() - 1, null, lv)).getChildAt(0).performClick();
    }

    @Test
    public void projectsArePagedAndARowOffersItsActions() throws Exception {
        login(server);
        ListView lv = openProjects();
        // The first page holds five projects.
        TestUtil.waitFor(() -> lv.getAdapter() instanceof HeaderViewListAdapter && rows(lv).getCount() == 5);
        assertEquals("和平区智慧社区服务中心建设项目", name(lv, 0));
        more(lv);
        // The second page adds two, giving 7, so it came back short of a full page of five.
        TestUtil.waitFor(() -> rows(lv).getCount() == 7);
        assertEquals("大东区社区养老服务站项目", name(lv, 6));
        more(lv);
        // A third tap gets an empty page, and the app reports it with this toast.
        TestUtil.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // The empty page leaves the seven rows already loaded in place.
        assertEquals(7, rows(lv).getCount());

        // the revoked project offers its revoke reason only
        View revoked = rows(lv).getView(4, null, lv);
        // Row 4 is the fifth row, from the first page, and carries the revoked status.
        assertEquals("已撤销", ((TextView) revoked.findViewById(R.id.tv_status)).getText().toString());
        revoked.findViewById(R.id.tv_gengduo).performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        assertEquals("查看撤销原因", ((TextView) actions.findViewById(R.id.tv_item1)).getText().toString());
        // The second action is hidden, so a revoked row offers a single action.
        assertEquals(View.GONE, actions.findViewById(R.id.tv_item2).getVisibility());
    }

    @Test
    public void theProjectsListIsHiddenUntilItsTabIsChosen() throws Exception {
        login(server);
        MyDeclareFragment list = openDeclareTab();
        // If no MyDeclareFragment2 is attached, projects stays null and the assert below throws
        // NullPointerException rather than failing plainly.
        MyDeclareFragment2 projects = null;
        for (Fragment f : list.getFragmentManager().getFragments()) {
            if (f instanceof MyDeclareFragment2) projects = (MyDeclareFragment2) f;
        }
        // Before the tab is chosen, the projects fragment is hidden and the declarations fragment
        // is shown.
        assertTrue(projects.isHidden());
        assertFalse(list.isHidden());
        ((TabLayout) list.getActivity().findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestUtil.waitFor(() -> true);
        // After selecting tab 1 the two fragments swap visibility.
        assertFalse(projects.isHidden());
        assertTrue(list.isHidden());
    }

    @Test
    public void loggedOutTheBackendsExpiryIsToldAndNothingListed() throws Exception {
        // No login here; setUp left the session logged out.
        ListView lv = openProjects();
        TestUtil.waitFor(() -> "登录过期，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        // No adapter is ever set, so there is neither a header wrapper nor any rows.
        assertNull(lv.getAdapter());
    }
}
