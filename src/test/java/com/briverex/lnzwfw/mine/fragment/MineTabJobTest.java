/*
 * Covers the mine tab of the main screen, logged out and logged in, against a stub server.
 * mineTab() builds the home activity, switches to the mine tab and returns the root view, and that
 * view keeps serving as the tab after the home controller pauses and resumes. clickRow() taps a
 * list row by its label and next() reads the intent the home activity started. setUp resets the
 * static login fields in U and sets the static base URL for each test, then starts a fresh server.
 */
package com.briverex.lnzwfw.mine.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.mine.activity.AboutActivity;
import com.briverex.lnzwfw.mine.activity.AlterPswActivity;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.mine.activity.ModfiedDataActivity;
import com.briverex.lnzwfw.mine.activity.RegisterActivity;
import com.briverex.lnzwfw.mine.activity.SetActivity;
import com.briverex.lnzwfw.mine.activity.UnBindPhoneActivity;
import com.briverex.lnzwfw.mine.model.AreaModel;
import com.briverex.lnzwfw.stub.State;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.util.U;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: logged out and logged in, edit profile, settings with about and logout. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest {

    private StubServer server;
    private ActivityController<HomePageActivity> home;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        U.login_state = 0;
        U.access_token = null;
        U.uid = "";
        // BASE_URL is a static field, so it is set again before every test rather than left to
        // whatever an earlier test wrote.
        ConstantUrl.BASE_URL = "http://203.0.113.10:80/root_service_ln";
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /** Opens the main screen on its mine tab. */
    private View mineTab() throws Exception {
        home = Robolectric.buildActivity(HomePageActivity.class).setup();
        home.get().findViewById(R.id.rb_mine).performClick();
        TestUtil.waitFor(() -> home.get().findViewById(R.id.lv_my) != null);
        // The root view is returned so that both the logged-in and the logged-out headers, and the
        // list, can be found from it.
        return home.get().findViewById(R.id.lv_my).getRootView();
    }

    private Intent next() {
        return shadowOf(home.get()).getNextStartedActivity();
    }

    private void clickRow(View tab, String label) {
        ListView lv = (ListView) tab.findViewById(R.id.lv_my);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Every row whose adapter item equals the label is clicked, so the items must be the
            // label strings themselves.
            if (label.equals(lv.getAdapter().getItem(i))) lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, 0);
        }
    }

    private String name(View tab) {
        return ((TextView) tab.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void loggedOutTabOffersLoginAndRegisterAndRowsAskForLogin() throws Exception {
        View tab = mineTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_not_logged).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_logged_in).getVisibility());
        tab.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
        clickRow(tab, "更改密码");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A logged-out tap shows a toast and also starts the login screen.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loggedInTabLoadsProfileAndRowsOpenTheirScreens() throws Exception {
        TestUtil.login("lnhuaxin02", "Corp5678");
        View tab = mineTab();
        TestUtil.waitFor(() -> "李娜".equals(name(tab)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_logged_in).getVisibility());
        // Loading the profile writes a "flag" value into "userInfo"; this account is expected to
        // store "2".
        assertEquals("2", home.get().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("flag", ""));
        clickRow(tab, "更改密码");
        assertEquals(AlterPswActivity.class.getName(), next().getComponent().getClassName());
        clickRow(tab, "更改手机");
        assertEquals(UnBindPhoneActivity.class.getName(), next().getComponent().getClassName());
    }

    private static String selected(Spinner sp) {
        // The spinners hold AreaModel items, so a selection is compared by its area name.
        return ((AreaModel) sp.getSelectedItem()).getArea_name();
    }

    @Test
    public void editedProfileIsSavedAndShownWhenTheTabReloads() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        View tab = mineTab();
        TestUtil.waitFor(() -> "张伟".equals(name(tab)));
        tab.findViewById(R.id.tv_modified_data).performClick();
        Intent intent = next();
        assertEquals(ModfiedDataActivity.class.getName(), intent.getComponent().getClassName());
        ModfiedDataActivity edit = Robolectric.buildActivity(ModfiedDataActivity.class, intent).setup().get();
        Spinner area = (Spinner) edit.findViewById(R.id.sp_area);
        TestUtil.waitFor(() -> area.getSelectedItem() != null && "和平区".equals(selected(area)));
        long settled = System.currentTimeMillis() + 500; // the area lists reload one another: let the last answer arrive
        TestUtil.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("辽宁省", selected((Spinner) edit.findViewById(R.id.sp_provinces)));
        assertEquals("13800000001", ((TextView) edit.findViewById(R.id.tv_phoneNum)).getText().toString());
        // The saved security question is restored by its position in the spinner.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.sp_question)).getSelectedItemPosition());

        EditText realName = (EditText) edit.findViewById(R.id.et_real_name);
        realName.setText("");
        // An empty real name is rejected by a toast before any request goes out.
        edit.findViewById(R.id.bt_blue).performClick();
        assertEquals("真实姓名不能为空！", ShadowToast.getTextOfLatestToast());

        realName.setText("张伟强");
        area.setSelection(2);
        ((EditText) edit.findViewById(R.id.et_addr)).setText("辽宁省沈阳市铁西区兴华街9号");
        edit.findViewById(R.id.bt_blue).performClick();
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(edit::isFinishing);
        // After confirming, the account row on the server must hold the county code asserted here
        // for the newly chosen area.
        assertEquals("210106", State.str(server.state().account("10001"), "county"));

        // Pausing and resuming the home screen reloads the profile, which shows the new real name.
        home.pause().resume();
        TestUtil.waitFor(() -> "张伟强".equals(name(tab)));
    }

    @Test
    public void settingsClearCacheAboutAndLogoutKeepTheArea() throws Exception {
        TestUtil.login("zhangwei01", "Test1234");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        View tab = mineTab();
        TestUtil.waitFor(() -> !prefs.getString("areaName", "").isEmpty()); // the home tab saved the area choice
        String area = prefs.getString("areaName", "");
        tab.findViewById(R.id.tv_set).performClick();
        Activity set = Robolectric.buildActivity(SetActivity.class, next()).setup().get();

        set.findViewById(R.id.relaClearCacheSet).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.relaAboutSet).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        // The expected version comes from the package manager, so the check holds for whatever
        // version the build sets.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("版本号：" + version, ((TextView) about.findViewById(R.id.tv_versionName)).getText().toString());

        set.findViewById(R.id.bt_blue).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(set::isFinishing);
        Intent login = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logout opens the login screen with "isExit" set to 1.
        assertEquals(1, login.getIntExtra("isExit", 0));
        assertFalse(prefs.contains("token"));
        // Logout removes the token but keeps the stored area choice.
        assertEquals(area, prefs.getString("areaName", ""));
        assertFalse(U.isLogin());

        home.pause().resume();
        // On resume the tab reads the cleared login state and shows the logged-out header again.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_not_logged).getVisibility());
    }
}
