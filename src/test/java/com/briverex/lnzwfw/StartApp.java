/*
 * Drives the app's start under Robolectric, with native drawing on a 360x640dp xxhdpi screen, and
 * saves a picture of each screen. It starts StubServer and sets up the splash activity, then
 * photographs it. It pumps the main looper until the splash starts its next activity, builds that
 * activity from the captured intent, idles two more seconds and photographs it. The server is
 * stopped in finally, so a failed wait still frees it.
 */
package com.briverex.lnzwfw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.tzxm.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, with Robolectric as the app's host: the backend stand-in, the splash, its 3 s timer,
 * then the main screen; a PNG of each screen goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            // setup() runs create, start and resume, so the splash's layout and its timer are live
            // before the shot.
            Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            shot(splash, "1-splash");
            // A one-element array lets the lambda hand back the intent it found, since lambdas
            // capture only effectively final locals.
            Intent[] next = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so it must be kept here;
            // waitFor idles the main looper every 20 ms for up to 10 s, which lets the splash's
            // timer run.
            TestUtil.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            Activity home = Robolectric.buildActivity(HomePageActivity.class, next[0]).setup().get();
            // until is fixed once, outside the lambda; two seconds of looper idling let the main
            // screen's HTTP answers arrive and show before the shot.
            long until = System.currentTimeMillis() + 2000;
            TestUtil.waitFor(() -> System.currentTimeMillis() > until);
            shot(home, "2-home");
        } finally {
            server.stop();
        }
    }

    static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // For example, 360dp at xxhdpi (3x) gives 1080 by 1920 pixels.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the decor to the full screen size; without measure and layout it
        // would draw at zero size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
