package com.briverex.lnzwfw.homepage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the home tab job tests. */
class HomeJobs {

    /** A plain screen that shows one fragment, for the home pages nothing in the app hosts. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /** A fresh install: no area chosen yet, the statics as the app starts them. */
    static void freshInstall() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
        restart();
    }

    /** A new process: the statics start over, saved preferences stay (also run after each test). */
    static void restart() {
        ConstantUrl.BASE_URL = "http://203.0.113.10:80/root_service_ln";
        ConstantUrl.BASE_URL_WEB_VIEW_NEW = "http://203.0.113.11/hz_root_ln";
        ConstantString.AREA_ID = "";
        ConstantString.AREA_NAME = "辽宁省";
        ConstantString.AREA_PHONE = "";
    }

    static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Lets a second of the screen's clock pass: layout, animations and delayed steps run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags a finger down (dy > 0, refresh) or up (dy < 0, load more) over the view and lets go. */
    static void pull(View layout, float dy) {
        // first the list is scrolled to the end the drag starts from
        for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) {
            View child = ((ViewGroup) layout).getChildAt(i);
            if (child instanceof ListView) {
                ((ListView) child).setSelection(dy < 0 ? ((ListView) child).getCount() - 1 : 0);
            }
        }
        settle();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400 + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }

    /** Waits until the list shows that many rows. */
    static void waitRows(ListView list, int rows) throws Exception {
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /** The next screen the activity started, or null. */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextName(Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
