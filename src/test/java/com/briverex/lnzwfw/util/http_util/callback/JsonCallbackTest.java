/*
 * Checks under Robolectric how JsonCallback.convertSuccess turns a JSON reply of error_code,
 * error_msg and results into a BaseModel<LoginBean> or an exception. Each test builds a 200
 * response in memory with response and passes it straight to convertSuccess, so no request is sent
 * and nothing is delivered on the main thread. failure wraps the failing path and returns the
 * exception message. The expired-session test also checks the static login fields in U, the
 * userInfo preferences and the next activity started.
 */
package com.briverex.lnzwfw.util.http_util.callback;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.mine.model.LoginBean;
import com.briverex.lnzwfw.util.U;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

    /**
     * This only makes the abstract callback instantiable; onSuccess stays empty because the tests
     * call convertSuccess alone and never reach delivery.
     */
    private final JsonCallback<BaseModel<LoginBean>> callback = new JsonCallback<BaseModel<LoginBean>>() {
        @Override
        public void onSuccess(BaseModel<LoginBean> model, okhttp3.Call call, Response response) {
        }
    };

    private static Response response(String body) {
        // okhttp's Response.Builder will not build without a request, protocol, code and message,
        // so all four are filled in; the loopback URL is never contacted.
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/x").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    /**
     * Builds a reply with the given code and msg and returns the message of the exception that
     * convertSuccess throws. fail raises an AssertionError, which catch (Exception e) does not
     * catch, so a code taken as success reaches JUnit as a test failure; return null only
     * satisfies the compiler. msg is put into the JSON unescaped, so it must not hold a quote or
     * backslash.
     */
    private String failure(int code, String msg) {
        try {
            callback.convertSuccess(response("{\"error_code\":" + code + ",\"error_msg\":\"" + msg + "\",\"results\":{}}"));
            fail("code " + code + " was taken as success");
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Test
    public void codeZeroGivesTheModel() throws Exception {
        BaseModel<LoginBean> model = callback.convertSuccess(response(
                "{\"error_code\":0,\"error_msg\":\"\",\"results\":{\"access_token\":\"t1\",\"uid\":\"7\",\"expires_in\":\"60\"}}"));
        assertEquals("t1", model.results.getAccess_token());
        assertEquals("7", model.results.getUid());
    }

    @Test
    public void serverCodesFailWithTheirMessages() {
        // For 1000 and 10001 the expected text is fixed and ignores the server's "x". For 20001
        // the server message is expected as it is, and for 30001 code and message are expected
        // joined into one string.
        assertEquals("获取数据失败", failure(1000, "x"));
        assertEquals("服务器错误", failure(10001, "x"));
        assertEquals("用户名或密码错误", failure(20001, "用户名或密码错误"));
        assertEquals("错误代码：30001，错误信息：坏", failure(30001, "坏"));
    }

    @Test
    public void expiredSessionClearsTheLoginAndOpensLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the token is stored before convertSuccess runs, and the later
        // contains check proves that the callback removed it.
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("token", "old").commit();
        U.login_state = 1;
        U.access_token = "old";
        assertEquals("登录已过期", failure(20012, "登录已过期"));
        assertEquals(0, U.login_state);
        assertEquals("", U.access_token);
        assertFalse(app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).contains("token"));
        // The application's shadow records activities started from the application context.
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
        // context, hence the flag check below.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
