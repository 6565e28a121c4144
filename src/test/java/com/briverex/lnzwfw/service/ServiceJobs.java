package com.briverex.lnzwfw.service;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.ui.ContactSortModel;
import com.briverex.lnzwfw.util.U;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the service-tab job tests: the stand-in server, and shared steps (log in, open the tab, follow a started screen). */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceJobs {

    protected StubServer server;

    /** A fresh server; logged out, the province as the area (statics outlive a test). */
    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        ConstantString.AREA_ID = "";
        ConstantString.AREA_NAME = "辽宁省";
        U.login_state = 0;
        U.access_token = null;
        U.uid = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }


    /** The main screen with its service tab shown. */
    public static HomePageActivity serviceTab() throws Exception {
        HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
        home.findViewById(R.id.rb_service).performClick();
        TestUtil.waitFor(() -> tab(home) != null && tab(home).getView() != null);
        return home;
    }

    public static View tabView(HomePageActivity home, int id) {
        return tab(home).getView().findViewById(id);
    }

    private static Fragment tab(HomePageActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    /** Starts (created, started, resumed) the screen that the activity started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return start(shadowOf(from).getNextStartedActivity(), expected);
    }

    /** Starts the screen of a started intent, checking its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types a number and password into a lookup screen (et_num, et_psw) and taps its OK button. */
    public static void ask(Activity a, String num, String pwd) {
        type(a, R.id.et_num, num);
        type(a, R.id.et_psw, pwd);
        a.findViewById(R.id.bt_ok).performClick();
    }

    /** Waits for an AlertDialog and returns its message. */
    public static String alert() throws Exception {
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the success pop-up (number and password) and returns its view. */
    public static View popup() throws Exception {
        TestUtil.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Waits for the department list and taps the named department. */
    public static void tapDepartment(Activity list, String name) throws Exception {
        ListView rows = (ListView) list.findViewById(R.id.lv_contact);
        TestUtil.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (name.equals(((ContactSortModel) rows.getAdapter().getItem(i)).getDepartment_name())) {
                rows.performItemClick(null, i, i);
            }
        }
    }

    /** Scrolls the list to its end and drags upwards, as a user loads the next page. */
    public static void pullUp(View pull, ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        int y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y - 40 * i, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 10, y - 400, 0));
    }
}
