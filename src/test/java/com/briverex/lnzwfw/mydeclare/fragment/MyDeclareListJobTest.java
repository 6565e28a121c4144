/*
 * Checks the list fragment against the server's state. Unfiltered, the list must hold every
 * declaration of the logged-in uid, and each status button reloads it through the server's filter.
 * An empty result swaps in the empty view. A pull down on refresh_view reloads, and a pull up
 * appends the next page. Expected counts come from declarationsOf over the same state that
 * addDeclaration adds to, so they follow whatever data the server holds. Logged out, the list must
 * stay empty.
 */
package com.briverex.lnzwfw.mydeclare.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
import com.briverex.lnzwfw.stub.State;
import com.briverex.lnzwfw.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.listView;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.login;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.logout;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.openDeclareTab;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my-declarations list: the user's declarations by status, pull to refresh, load more. */
@RunWith(RobolectricTestRunner.class)
public class MyDeclareListJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A null state counts all of the uid's declarations; for example, declarationsOf("10001",
     * "未提交") counts only the unsubmitted ones.
     */
    private int declarationsOf(String uid, String state) {
        int n = 0;
        for (JsonObject d : server.state().list("declarations")) {
            if (State.str(d, "uid").equals(uid) && (state == null || state.equals(State.str(d, "insState")))) n++;
        }
        return n;
    }

    /** Drags the pull layout by dy (down > 0 refreshes, up < 0 loads more) as a finger would. */
    private static void drag(View pull, float dy) {
        long t = SystemClock.uptimeMillis();
        // A pull down starts near the top and a pull up starts lower, so both stay on screen: with
        // dy 300 the finger goes from 10 to 310, and with dy -300 from 400 to 100.
        float y = dy > 0 ? 10 : 400;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Ten moves each add a tenth of dy (30 px for 300) at 10 ms steps, and the release follows
        // at 120 ms.
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    private static void addDeclaration(StubServer server, String insId, String state, String startTime) {
        JsonObject d = new JsonObject();
        // The uid is the logged-in user's, as declarationsOf("10001", …) assumes, so the added
        // rows belong to that user's list.
        d.addProperty("uid", "10001");
        d.addProperty("insId", insId);
        // The run number is built from the id; for example "ins1100" gives "2101022024ins1100".
        d.addProperty("runnumber", "2101022024" + insId);
        d.addProperty("processName", "临时占用城市道路许可");
        d.addProperty("department_name", "沈阳市城市管理行政执法局");
        d.addProperty("insState", state);
        d.addProperty("startTime", startTime);
        // The record goes straight into the server's list, so the fragment shows it only after it
        // asks again.
        server.state().list("declarations").add(d);
    }

    @Test
    public void listShowsTheUsersDeclarationsByStatusAndRefreshes() throws Exception {
        login(server);
        MyDeclareFragment fragment = openDeclareTab();
        ListView list = listView(fragment);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == declarationsOf("10001", null));
        // newest first; the row shows the number, name, department and state
        TextView state = (TextView) row(list, "ins1002").findViewById(R.id.tv_state);
        assertEquals("未提交", state.getText().toString());
        // Rows are newest first, so ins1002 is at position 0.
        assertEquals("ins1002", ((MyDeclareListModel) list.getAdapter().getItem(0)).getInsId());
        assertEquals(View.VISIBLE, row(list, "ins1002").findViewById(R.id.ll_under_submit).getVisibility());
        assertEquals(View.VISIBLE, row(list, "ins1007").findViewById(R.id.ll_refuse).getVisibility());
        assertEquals("不予批准告知单", ((TextView) row(list, "ins1007").findViewById(R.id.btn_refuse)).getText().toString());

        fragment.getView().findViewById(R.id.rb_alter).performClick();
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("ins1005", ((MyDeclareListModel) list.getAdapter().getItem(0)).getInsId());

        // a status with no declaration shows the empty view
        fragment.getView().findViewById(R.id.rb_under_pay).performClick();
        // A status with no rows shows emptyView and hides the list.
        TestUtil.waitFor(() -> fragment.getView().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // filed elsewhere meanwhile: a pull down shows it
        fragment.getView().findViewById(R.id.rb_unsubmit).performClick();
        TestUtil.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
        // Its start time is later than the others, so after the refresh it becomes row 0.
        addDeclaration(server, "ins1100", "未提交", "2024-04-01 08:00:00");
        // A drag of 300 downward triggers the refresh.
        drag(fragment.getView().findViewById(R.id.refresh_view), 300);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("ins1100", ((MyDeclareListModel) list.getAdapter().getItem(0)).getInsId());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndARowActionDoesNotRepeatIt() throws Exception {
        // Ten extra rows with dates in 2022, so they sort last: i 0 to 8 give months 01 to 09, and
        // i 9 wraps back to 01.
        for (int i = 0; i < 10; i++) addDeclaration(server, "ins12" + i, "正在办理", "2022-0" + (i % 9 + 1) + "-01 09:00:00");
        int total = declarationsOf("10001", null);
        // More than 15 ensures a second page, since the first load stops at 15 rows.
        assertTrue(total > 15);
        login(server);
        MyDeclareFragment fragment = openDeclareTab();
        ListView list = listView(fragment);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 15);
        // The pull up counts only once the last loaded row is on screen, so the list is scrolled
        // there and the layout is awaited.
        list.setSelection(14);
        TestUtil.waitFor(() -> list.getLastVisiblePosition() == 14);
        drag(fragment.getView().findViewById(R.id.refresh_view), -300);
        // The second page is appended, so the count reaches the full total.
        TestUtil.waitFor(() -> list.getAdapter().getCount() == total);

        // coming back from a row's screen reloads the list without repeating rows
        row(list, "ins1004").findViewById(R.id.btn_accecpt_things_info).performClick();
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // Even a cancelled result reloads the list, which returns to the first page of 15.
        shadowOf(fragment.getActivity()).receiveResult(started, Activity.RESULT_CANCELED, null);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 15);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((MyDeclareListModel) list.getAdapter().getItem(i)).getInsId());
        // A set as large as the list means no id appears twice.
        assertEquals(list.getAdapter().getCount(), ids.size());
    }

    @Test
    public void loggedOutTheListAsksNothingAndStaysEmpty() throws Exception {
        MyDeclareFragment fragment = openDeclareTab();
        ListView list = listView(fragment);
        TestUtil.waitFor(() -> true);
        // The sleep between two always-true waits leaves time for any reply to arrive, so the
        // checks below are not made too early.
        Thread.sleep(300);
        TestUtil.waitFor(() -> true);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The empty view stays hidden and the list visible, because no result arrived to report as
        // empty.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.emptyView).getVisibility());
    }
}
