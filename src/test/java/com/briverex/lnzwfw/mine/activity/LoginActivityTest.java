/*
 * Drives the login screen in Robolectric against a stub server by typing credentials into the two
 * fields and clicking the login button through login(). Each test starts a fresh server and sets
 * the static login flag to 0 before the activity is built, then stops the server afterwards.
 * Assertions read the static U fields, the server's token table and the "userInfo" preferences.
 */
package com.briverex.lnzwfw.mine.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.util.U;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // U.login_state is static and outlives a test, so it is reset before the activity is
        // created and reads it.
        U.login_state = 0;
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String user, String password) {
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.et_psw)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void seededAccountLogsIn() throws Exception {
        SharedPreferences prefs = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefs.edit().putString("areaName", "沈阳市").commit();
        login("zhangwei01", "Test1234");
        // The login answer arrives asynchronously, so the test polls until the activity finishes,
        // which is its success signal.
        TestUtil.waitFor(() -> activity.isFinishing());
        assertEquals(1, U.login_state);
        assertEquals("10001", U.uid);
        // The token kept in U must resolve on the server to the same uid that U now holds.
        assertEquals("10001", server.state().uidForToken(U.access_token));
        assertEquals(U.access_token, prefs.getString("token", ""));
        // A key written before login must survive it: login adds the token without clearing the
        // rest of the preferences.
        assertEquals("沈阳市", prefs.getString("areaName", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() throws Exception {
        login("zhangwei01", "Wrong9999");
        // The toast carries the server's failure message, so the test polls until that text
        // appears rather than reading it at once.
        TestUtil.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, U.login_state);
        assertFalse(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).contains("token"));
    }
}
