/*
 * Tests the online declaration screen, whose content is a web form in a WebView. Each test starts
 * StubServer and resets the app's login statics, base URLs and saved prefs. It then logs in and
 * reaches the screen through an item's online button or a direct intent. After that it calls the
 * screen's WebViewClient with the URLs the page would load. The assertions cover the URL built
 * from the token, the loading dialog closing on page finish, and the save, success-jump and
 * error-jump signals. They also cover the heart button's favourite call, using the server's state
 * to see which user a token or favourite belongs to.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.mydeclare.activity.UploadFilesActivity;
import com.briverex.lnzwfw.stub.State;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.ui.ContactSortModel;
import com.briverex.lnzwfw.util.U;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.briverex.lnzwfw.TestUtil.login;
import static com.briverex.lnzwfw.homepage.activity.ItemJobHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online declaration form (a web page) and its signals; the web page's loads are the
 * host's part, played here by calling the screen's WebViewClient with the URL the page would load.
 */
@RunWith(RobolectricTestRunner.class)
public class DeclareFormJobTest {

    /**
     * Equal to the BASE_URL_WEB_VIEW_NEW that reset() sets, so every expected form URL starts with
     * it.
     */
    private static final String W = "http://203.0.113.11/hz_root_ln";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Needed before each test because U's login statics, the prefs and ButterKnife's click
        // debounce outlive a test.
        reset();
    }

    @After
    public void tearDown() {
        // Stopped in @After, so a failing test still frees the server.
        server.stop();
    }

    /** A company user's "在线申办" on 有限责任公司设立登记 in the department list of 市场监管局. */
    private DeclareWebViewActivity openForm() throws Exception {
        // A company account; a person account gets a refusal dialog from the online button instead
        // of the form.
        login("lnhuaxin02", "Corp5678");
        ContactSortModel dept = new ContactSortModel();
        // Only the department id is set; the item list loads that department's items from the
        // server.
        dept.setDepartment_id("D2103");
        ItemListActivity items = start(ItemListActivity.class, new Intent().putExtra("data", dept));
        ExpandableListView list = (ExpandableListView) items.findViewById(R.id.el_department);
        // The adapter is set only when the server answers, so the wait checks both non-null and at
        // least one group.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        // The first child of the first group is the item; its online button starts the form
        // screen, whose intent nextStarted pops.
        childRow(list, 0, 0).findViewById(R.id.tv_online).performClick();
        return start(DeclareWebViewActivity.class, nextStarted());
    }

    private static WebView web(DeclareWebViewActivity a) {
        return (WebView) a.findViewById(R.id.webiew);
    }

    private static WebViewClient client(DeclareWebViewActivity a) {
        // The shadow returns the client the activity installed, so calling it plays the page's
        // navigation without a browser.
        return shadowOf(web(a)).getWebViewClient();
    }

    @Test
    public void formLoadsWithTheUsersTokenAndItsSaveAndFinishSignalsAct() throws Exception {
        DeclareWebViewActivity a = openForm();
        // The form URL carries the flowkey of the tapped item and the token the login stored in
        // U.access_token.
        assertEquals(W + "/basicform/phonebasic_declaration.html?flowkey=qy_yxgs&mpt=mpt&access_token=" + U.access_token + "&isphone=true",
                shadowOf(web(a)).getLastLoadedUrl());
        // The server maps that token to uid 10002, the company user logged in above.
        assertEquals("10002", server.state().uidForToken(U.access_token));
        assertEquals("在线申办", ((TextView) a.findViewById(R.id.comm_head_title)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.head_right_iv).getVisibility());

        // Taken before onPageFinished, because any later dialog would become the latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        client(a).onPageFinished(web(a), shadowOf(web(a)).getLastLoadedUrl());
        assertFalse(loading.isShowing());

        // true means the screen handles the formsave URL itself and the WebView does not load it;
        // msg=true leads to the "保存成功" alert.
        assertTrue(client(a).shouldOverrideUrlLoading(web(a), W + "/basicform/formsave.html?flowkey=qy_yxgs&msg=true"));
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存成功", shadowOf(saved).getMessage().toString());

        // An empty flowinsid only shows a toast and leaves the form open.
        client(a).shouldOverrideUrlLoading(web(a), W + "/basicform/successjump.html?flowinsid=");
        assertEquals("事项信息获取中，请重试。", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // With an instance id, the upload screen gets it as insId and the form closes.
        client(a).shouldOverrideUrlLoading(web(a), W + "/basicform/successjump.html?flowinsid=INS2018000123");
        Intent upload = nextStarted();
        assertEquals(UploadFilesActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("INS2018000123", upload.getStringExtra("insId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anOrdinaryLinkInTheFormIsLoadedNotCancelled() throws Exception {
        DeclareWebViewActivity a = openForm();
        // false leaves the WebView to load the link itself.
        assertFalse(client(a).shouldOverrideUrlLoading(web(a), W + "/basicform/phonebasic_declaration_step2.html?flowkey=qy_yxgs&page=2"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void expiredLoginSignalLogsOutAndOpensLogin() throws Exception {
        DeclareWebViewActivity a = openForm();
        client(a).shouldOverrideUrlLoading(web(a), W + "/basicform/errorjump.html?code=1");
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(U.isLogin());
        // The logout also drops the token from the userInfo prefs, not only from the statics.
        assertFalse(prefs().contains("token"));
        assertTrue(a.isFinishing());
    }

    /** The guide mode "bszn" (its heart is the form's favourite) has no launcher in the app: started with its extras. */
    @Test
    public void guidePageHeartFavouritesAndAnExpiredTokenLeadsToLogin() throws Exception {
        // A person account, uid 10001 on the server.
        login("zhangwei01", "Test1234");
        DeclareWebViewActivity a = start(DeclareWebViewActivity.class,
                new Intent().putExtra("webview", "bszn").putExtra("flowkey", "sfz_sl"));
        // Guide mode loads formoneoff with no token in the URL.
        assertEquals(W + "/basicform/formoneoff.html?flowkey=sfz_sl&mpt=mpt", shadowOf(web(a)).getLastLoadedUrl());
        a.findViewById(R.id.head_right_iv).performClick();
        // The favourite request answers asynchronously, so the test waits for its toast.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10001", State.str(server.state().find("favourites", "processKey", "sfz_sl"), "uid"));

        // A token the server does not know, so the next favourite call fails on login.
        U.access_token = "0000expired";
        // Idling the looper once runs ButterKnife's posted re-enable; without it the second click
        // would be dropped.
        waitFor(() -> true); // lets the click debounce end
        a.findViewById(R.id.head_right_iv).performClick();
        waitFor(() -> !U.isLogin());
        Intent login = nextStarted();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with the flag checks that NEW_TASK is set, whatever other flags the intent has.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The failed call removed nothing: the earlier favourite is still stored.
        assertNotNull(server.state().find("favourites", "processKey", "sfz_sl"));
    }
}
