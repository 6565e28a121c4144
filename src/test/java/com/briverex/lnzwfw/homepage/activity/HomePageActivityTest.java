/*
 * Tests the app's start, where each test starts StubServer and clears U's login statics. launch()
 * sets up the splash and waits until its timer starts the next activity. One test builds the main
 * screen from that intent and checks that switching tabs hides and shows the fragments tagged tab0
 * and tab1 rather than recreating them. The others check that a login saved in the userInfo prefs
 * is restored during launch and that empty prefs leave the app logged out.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.tzxm.activity.LoadingActivity;
import com.briverex.lnzwfw.util.U;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash, then the main screen with its four tabs; a saved login is in force after a restart. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Clearing the statics makes each test begin as a fresh process, whatever an earlier login
        // set.
        U.login_state = 0;
        U.access_token = null;
        U.uid = "";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches the splash and returns the intent its timer starts. */
    private Intent launch() throws Exception {
        // The built activity is not needed; only the intent its timer starts matters.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent[] next = new Intent[1];
        // getNextStartedActivity pops the intent, so it is stored as soon as it appears.
        TestUtil.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void splashOpensMainScreenWhoseTabsKeepTheirState() throws Exception {
        Intent next = launch();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.rg_tabs);
        // The four tab buttons.
        assertEquals(4, tabs.getChildCount());
        Fragment homeTab = home.getSupportFragmentManager().findFragmentByTag("tab0");
        // tab0 is the fragment shown when the main screen opens.
        assertTrue(homeTab.isVisible());

        home.findViewById(R.id.rb_service).performClick();
        // The new tab's fragment is added by a transaction that runs on the looper, hence the
        // wait.
        TestUtil.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("tab1") != null);
        // The first tab is hidden, not removed, so its view and state are kept.
        assertTrue(homeTab.isHidden());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab1").isVisible());

        home.findViewById(R.id.rb_home).performClick();
        TestUtil.waitFor(() -> homeTab.isVisible());
        // assertSame proves the same fragment instance returns, not a new one.
        assertSame(homeTab, home.getSupportFragmentManager().findFragmentByTag("tab0"));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab1").isHidden());
    }

    @Test
    public void savedLoginSurvivesRestart() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        // Kept to compare with what the launch restores.
        String token = U.access_token;
        // a new process: the statics start over, the saved login stays
        U.login_state = 0;
        U.access_token = null;
        U.uid = "";
        // By the time launch() returns, U has been refilled from the saved login.
        launch();
        assertTrue(U.isLogin());
        assertEquals(token, U.access_token);
        // 10001 is the uid the server returned for zhangwei01 at login.
        assertEquals("10001", U.uid);
    }

    @Test
    public void noSavedLoginLeavesTheAppLoggedOut() throws Exception {
        // commit() writes at once, so the prefs are empty before the splash reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
        launch();
        assertFalse(U.isLogin());
    }
}
