/*
 * Drives the home tab of HomePageActivity under Robolectric against a stub server. It checks the
 * area shown in the header, where each tile and the search label lead, the switch between the two
 * inner tabs, the area picker popup and how a scan result is routed. Every test reaches the tab
 * through homeTab(), which waits for the area id to be filled in before it returns the fragment
 * tagged "tab0". The area id and base URL are static fields that the tests read and overwrite. So
 * each test starts a new server and calls HomeJobs.freshInstall(), and ends by stopping the server
 * and calling HomeJobs.restart().
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.homepage.activity.LawsAndRegulationsActivity;
import com.briverex.lnzwfw.homepage.activity.MsgPublicActivity;
import com.briverex.lnzwfw.homepage.activity.PersonalBusinessActivity;
import com.briverex.lnzwfw.homepage.activity.PublicityActivity;
import com.briverex.lnzwfw.homepage.activity.WebviewActivity;
import com.briverex.lnzwfw.qrcode.CaptureActivity;
import com.briverex.lnzwfw.search.SearchByProcessNameActivity;
import com.briverex.lnzwfw.service.activity.WorkProgressActivity;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.tzxm.activity.InvestmentProjectsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: its header, tiles and inner tabs, the area picker, the QR scan. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobTest {

    /**
     * Started anew for each test in setUp and stopped in tearDown, so each test talks to a freshly
     * started server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Started before HomeJobs.freshInstall() and before any activity is built, so the requests
        // the home screen sends while it is created have a server to answer them.
        server = StubServer.start();
        HomeJobs.freshInstall();
    }

    @After
    public void tearDown() {
        server.stop();
        // The area test also calls restart() in its middle to relaunch with the chosen area kept;
        // here it runs after the server has stopped.
        HomeJobs.restart();
    }

    /**
     * Set by each homeTab() call, and replaced when a test calls it again; header, tile and list
     * views are found through this activity rather than through the returned fragment.
     */
    private HomePageActivity home;

    /**
     * setup() takes the activity through create, start and resume; the area id only becomes
     * non-empty some time later, so the wait keeps tests from reading tiles and labels before the
     * area is known.
     */
    private Fragment homeTab() throws Exception {
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TestUtil.waitFor(() -> !ConstantString.AREA_ID.isEmpty());
        return home.getSupportFragmentManager().findFragmentByTag("tab0");
    }

    private String titleOfRow(ListView list, int row) {
        // Asks the adapter for a new row view with no recycled view passed in, so the title can be
        // read even when the ListView has laid out no child rows.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_processName)).getText().toString();
    }

    @Test
    public void homeShowsTheAreaTilesAndInnerTabs() throws Exception {
        Fragment tab = homeTab();
        assertEquals("辽宁省", ((TextView) home.findViewById(R.id.tv_loaction)).getText().toString());
        assertEquals("210000", ConstantString.AREA_ID);
        // tiles[i] and screens[i] are parallel: clicking the i-th tile must start the i-th
        // activity; index 5, the sixth tile, opens WebviewActivity and is also checked for the
        // page address it passes in the "url" extra.
        int[] tiles = {R.id.ll_index_01, R.id.ll_index_02, R.id.ll_index_03, R.id.ll_index_04, R.id.ll_index_05, R.id.ll_index_06};
        Class<?>[] screens = {PersonalBusinessActivity.class, InvestmentProjectsActivity.class, MsgPublicActivity.class,
                LawsAndRegulationsActivity.class, PublicityActivity.class, WebviewActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Yields the intent the click started, or null when nothing was started, which the
            // check after the two placeholder tiles relies on.
            Intent next = HomeJobs.next(home);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 5) {
                assertEquals("http://203.0.113.11/hz_zwfw_manage/approveTongji/itemAnalysis", next.getStringExtra("url"));
            }
        }
        // the two "敬请期待" tiles open nothing
        home.findViewById(R.id.ll_index_07).performClick();
        home.findViewById(R.id.ll_index_08).performClick();
        assertNull(HomeJobs.next(home));
        home.findViewById(R.id.tv_search).performClick();
        assertEquals(SearchByProcessNameActivity.class.getName(), HomeJobs.nextName(home));

        // inner tabs: hot items first, then work news, then back
        Fragment inner = tab.getChildFragmentManager().findFragmentById(R.id.frame_layout_home_page);
        assertTrue(inner instanceof IndexFragment1);
        home.findViewById(R.id.rb_2).performClick();
        // The fragment swap from a radio click is not done by the time performClick returns, hence
        // the waits.
        TestUtil.waitFor(() -> tab.getChildFragmentManager().findFragmentById(R.id.frame_layout_home_page) instanceof WorkStateFragment);
        home.findViewById(R.id.rb_1).performClick();
        // Compared by identity: going back to the first radio must show the very same
        // IndexFragment1 instance, not a new one.
        TestUtil.waitFor(() -> tab.getChildFragmentManager().findFragmentById(R.id.frame_layout_home_page) == inner);
        ListView hot = (ListView) home.findViewById(R.id.lv_hot_service);
        // Waits until the hot list holds five rows from the province's server before reading row
        // 0; after a city is chosen, the next test expects three rows.
        HomeJobs.waitRows(hot, 5);
        assertEquals("省内户口迁移", titleOfRow(hot, 0));
    }

    @Test
    public void chosenAreaShowsIsKeptAndItsServerAnswersLaterCalls() throws Exception {
        homeTab();
        home.findViewById(R.id.tv_loaction).performClick();
        // The picker is a PopupWindow, taken as the latest one the application shadow recorded.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) pop.getContentView().findViewById(R.id.grideView);
        // The city grid gets its adapter only after the area list has come back from the server.
        TestUtil.waitFor(() -> grid.getAdapter() != null);
        assertEquals("辽宁省", ((TextView) pop.getContentView().findViewById(R.id.tv_liaoning)).getText().toString());
        assertEquals(3, grid.getAdapter().getCount()); // 沈阳市, 大连市, 鞍山市
        // Taps the first grid entry; afterwards the popup must be closed, and the label, base URL
        // and area id must all name that city.
        grid.performItemClick(null, 0, 0);
        assertFalse(pop.isShowing());
        assertEquals("沈阳市", ((TextView) home.findViewById(R.id.tv_loaction)).getText().toString());
        assertEquals("http://203.0.113.20:80/sy_service_ln", ConstantUrl.BASE_URL);
        assertEquals("210100", ConstantString.AREA_ID);

        // a restart keeps the area, and the hot items come from 沈阳市's server
        HomeJobs.restart();
        homeTab();
        assertEquals("沈阳市", ((TextView) home.findViewById(R.id.tv_loaction)).getText().toString());
        assertEquals("http://203.0.113.20:80/sy_service_ln", ConstantUrl.BASE_URL);
        ListView hot = (ListView) home.findViewById(R.id.lv_hot_service);
        // Three rows instead of the province's five show that the hot list request went to the
        // city's base URL.
        HomeJobs.waitRows(hot, 3);
        assertEquals("户口登记项目变更更正", titleOfRow(hot, 0));

        // the province label chooses the province again
        home.findViewById(R.id.tv_loaction).performClick();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView province = (TextView) again.getContentView().findViewById(R.id.tv_liaoning);
        // The province label in the reopened popup is filled in later, so its text is awaited
        // before it is clicked.
        TestUtil.waitFor(() -> "辽宁省".contentEquals(province.getText()));
        province.performClick();
        assertEquals("http://203.0.113.10:80/root_service_ln", ConstantUrl.BASE_URL);
        assertEquals("210000", ConstantString.AREA_ID);
    }

    @Test
    public void failedAreaListLeavesTheLabelAndUndimsTheScreen() throws Exception {
        homeTab();
        // Overwrites the static base URL after the tab has loaded, so only the picker's area list
        // request goes to the stub path that has no open area.
        ConstantUrl.BASE_URL = "http://203.0.113.50:80/tl_service_ln"; // a server of no open area
        home.findViewById(R.id.tv_loaction).performClick();
        // The failure shows only as a toast, and it comes after the server's answer, so it is
        // awaited.
        TestUtil.waitFor(() -> "该地区未开通网上办事服务".equals(ShadowToast.getTextOfLatestToast()));
        // The window alpha must be exactly 1 again (zero tolerance), so a failed load must not
        // leave the screen dimmed.
        assertEquals(1f, home.getWindow().getAttributes().alpha, 0f);
        assertEquals("辽宁省", ((TextView) home.findViewById(R.id.tv_loaction)).getText().toString());
    }

    @Test
    public void scannedNumberOpensProgressQueryAndAddressOpensThePage() throws Exception {
        homeTab();
        // One scan of each kind: a string of digits, a web address and other text.
        String[] scans = {"2018000001", "http://203.0.113.11/hz_root_ln/notice/ln001.html", "条码ABC"};
        Intent[] opened = new Intent[3];
        for (int i = 0; i < scans.length; i++) {
            home.findViewById(R.id.tv_scan).performClick();
            Intent camera = HomeJobs.next(home);
            assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
            // Hands the CaptureActivity result back through receiveResult, with the scanned text
            // in the "result" extra, which delivers it to the home activity's result callback.
            shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", scans[i]));
            // Stays null when the scanned text started nothing.
            opened[i] = HomeJobs.next(home);
        }
        // The digit string opens the progress query with the text in "data"; the address opens
        // WebviewActivity with it as "url"; the third scan only shows the toast.
        assertEquals(WorkProgressActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("2018000001", opened[0].getStringExtra("data"));
        assertEquals(WebviewActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals(scans[1], opened[1].getStringExtra("url"));
        assertNull(opened[2]);
        assertEquals("请扫描正确二维码", ShadowToast.getTextOfLatestToast());
    }
}
