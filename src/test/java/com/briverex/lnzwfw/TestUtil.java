package com.briverex.lnzwfw;

import android.os.Looper;
import android.widget.EditText;
import android.support.v4.content.FileProvider;

import com.briverex.lnzwfw.mine.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds: the app's HTTP answers arrive there from okhttp's threads. */
public class TestUtil {

    /** FileProvider keeps each authority's roots in a static cache; every test has its own data dir. */
    public static void resetFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }

    /** Logs in on the login screen, as the user does, and waits for it to close. */
    public static void login(String user, String password) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_psw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }
}
