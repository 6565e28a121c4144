/*
 * Runs the account flows end to end against a stub server: the login screen's links, registration
 * for three kinds of applicant, password recovery by SMS code and by security answer, password
 * change, and moving the bound phone number. The tests reach into server.state() both to read the
 * SMS codes the server issued and to check what it stored afterwards. setUp clears the static
 * login fields in U and sets the base URL, so every test starts logged out and sends its requests
 * to the root service path. logIn, code, open and dialogSaying poll with TestUtil.waitFor until an
 * answer shows up as a finished screen, an issued code, a started activity, a toast or a dialog.
 * confirm runs the main looper's pending tasks after its click.
 */
package com.briverex.lnzwfw.mine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.mine.model.AreaModel;
import com.briverex.lnzwfw.stub.State;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.util.MD5;
import com.briverex.lnzwfw.util.U;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Login links, register, forgot password (by phone code and by security answer), change password and phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    /**
     * A new stub server for each test; its state holds the accounts, the issued codes and the
     * tickets that the tests inspect.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Login status, token and uid are static, so a login from an earlier test would otherwise
        // carry over.
        U.login_state = 0;
        U.access_token = null;
        U.uid = "";
        // The static base URL may have been moved elsewhere by other tests; here it is put back on
        // the root service path before any screen is built.
        ConstantUrl.BASE_URL = "http://203.0.113.10:80/root_service_ln";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only sets the text; it does not click or submit anything.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen; true when the server accepted the password. */
    private static boolean logIn(String user, String password) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_user_name, user);
        type(login, R.id.et_psw, password);
        // Clears earlier toasts so that a stale one cannot end the wait at once.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // Ends when the screen finishes, meaning the server accepted the login, or when any toast
        // appears; a wrong password leaves the screen open with a toast, so the method returns
        // false.
        TestUtil.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing();
    }

    /** The SMS code the server last issued to the phone for the purpose, once it has been issued. */
    private String code(String phone, String type) throws Exception {
        // A one-element array lets the lambda store the match, since locals it captures must be
        // effectively final.
        JsonObject[] row = new JsonObject[1];
        TestUtil.waitFor(() -> {
            synchronized (server.state()) {
                for (JsonObject c : server.state().list("authenticodes")) {
                    if (phone.equals(State.str(c, "phone")) && type.equals(State.str(c, "type"))) row[0] = c;
                }
            }
            return row[0] != null;
        });
        return State.str(row[0], "code");
    }

    /**
     * Waits for the next started intent, taking it inside the condition, and checks its class. It
     * then builds the activity from that very intent, so any extras reach the next step; each call
     * uses up one queued intent.
     */
    private static <T extends Activity> T open(Class<T> cls, Activity from) throws Exception {
        Intent[] next = new Intent[1];
        TestUtil.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /**
     * Requires the latest dialog to be showing with exactly this text in android.R.id.message, so
     * an earlier dialog with another message does not end the wait.
     */
    private static Dialog dialogSaying(String message) throws Exception {
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The cast requires a support AlertDialog; idling afterwards runs whatever the click posted,
     * such as closing a screen or starting the next one, before the test goes on.
     */
    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the answers still on their way arrive (the area lists reload one another). */
    private static void settle() throws Exception {
        // A fixed 500 ms of wall-clock time, passed by polling waitFor with a condition that
        // checks nothing else.
        long end = System.currentTimeMillis() + 500;
        TestUtil.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void loginScreenLinksToRegisterAndForgotPassword() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        // getNextStartedActivity removes the intent it returns, so the second read sees the second
        // click's intent.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.tv_forget_psw).performClick();
        assertEquals(FindPswActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredAccountCanLogIn() throws Exception {
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        Spinner province = (Spinner) reg.findViewById(R.id.sp_provinces);
        Spinner district = (Spinner) reg.findViewById(R.id.sp_area);
        // The district list first fills for the default province; waiting for its first entry
        // before the province is changed keeps that first load apart from the reload that follows.
        TestUtil.waitFor(() -> district.getAdapter() != null && "和平区".equals(((AreaModel) district.getAdapter().getItem(0)).getArea_name()));
        // Province index 1 reloads the districts, and the wait ends when the new province's first
        // district heads the list. settle() then lets the chained area reloads finish before
        // district index 1 is picked, which the server later stores as county "220104".
        province.setSelection(1);
        TestUtil.waitFor(() -> "南关区".equals(((AreaModel) district.getAdapter().getItem(0)).getArea_name()));
        settle();
        district.setSelection(1);

        type(reg, R.id.et_user_name, "wanglei03");
        type(reg, R.id.et_psw_1, "Abc12345");
        type(reg, R.id.et_psw_2, "Abc12399");
        // Mismatched passwords are refused on the device with a toast, read without a wait, before
        // any code has been sent.
        reg.findViewById(R.id.bt_blue).performClick();
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_psw_2, "Abc12345");
        type(reg, R.id.et_real_name, "王磊");
        type(reg, R.id.et_id_num, "220104199205061230");
        type(reg, R.id.et_phone_num, "13700000003");
        reg.findViewById(R.id.btn_sen_code).performClick();
        // The code is requested, then read back from the server's state with code().
        type(reg, R.id.et_validate_code, code("13700000003", "1"));
        type(reg, R.id.et_addr, "吉林省长春市朝阳区人民大街5号");
        ((Spinner) reg.findViewById(R.id.sp_question)).setSelection(1);
        // Idling runs the question spinner's selection listener before the answer is typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(reg, R.id.et_answer, "长春");
        reg.findViewById(R.id.bt_blue).performClick();
        confirm(dialogSaying("注册成功！"));

        // The stored account carries the chosen district, the token saved in the "userInfo"
        // preferences maps to that account's uid, and the new credentials log in.
        JsonObject acc = server.state().find("accounts", "user_name", "wanglei03");
        assertEquals("220104", State.str(acc, "county"));
        assertEquals(State.str(acc, "uid"), server.state().uidForToken(reg.getSharedPreferences("userInfo", 0).getString("token", "")));
        assertEquals(true, logIn("wanglei03", "Abc12345"));
    }

    @Test
    public void nonMainlandPersonRegistersWithANonMainlandIdNumber() throws Exception {
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        Spinner district = (Spinner) reg.findViewById(R.id.sp_area);
        // Waits only until some district is selected, then settles, leaving the default province
        // and district as they are.
        TestUtil.waitFor(() -> district.getSelectedItem() != null);
        settle();
        // radioButton5 picks the non-mainland applicant; the server keeps the id number exactly as
        // typed and records "2" in radion_flag_two.
        reg.findViewById(R.id.radioButton5).performClick();
        type(reg, R.id.et_user_name, "chentaiwen05");
        type(reg, R.id.et_psw_1, "Abc12345");
        type(reg, R.id.et_psw_2, "Abc12345");
        type(reg, R.id.et_real_name, "陈大文");
        type(reg, R.id.et_id_num, "H1234567(8)");
        type(reg, R.id.et_phone_num, "13700000005");
        reg.findViewById(R.id.btn_sen_code).performClick();
        type(reg, R.id.et_validate_code, code("13700000005", "1"));
        type(reg, R.id.et_addr, "辽宁省沈阳市和平区中华路3号");
        reg.findViewById(R.id.bt_blue).performClick();
        confirm(dialogSaying("注册成功！"));

        JsonObject acc = server.state().find("accounts", "user_name", "chentaiwen05");
        assertEquals("H1234567(8)", State.str(acc, "id_card"));
        assertEquals("2", State.str(acc, "radion_flag_two"));
    }

    @Test
    public void companyTypeShowsAndChecksTheCompanyFields() throws Exception {
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        // radioButton3 shows the ll_company block; leaving its name empty is refused with a toast
        // on the device, though every other field is filled and no code was ever requested.
        reg.findViewById(R.id.radioButton3).performClick();
        assertEquals(android.view.View.VISIBLE, reg.findViewById(R.id.ll_company).getVisibility());
        type(reg, R.id.et_user_name, "huaxin_corp");
        type(reg, R.id.et_psw_1, "Abc12345");
        type(reg, R.id.et_psw_2, "Abc12345");
        type(reg, R.id.et_real_name, "赵刚");
        type(reg, R.id.et_id_num, "210202198808084569");
        type(reg, R.id.et_phone_num, "13700000004");
        type(reg, R.id.et_validate_code, "123456");
        type(reg, R.id.et_addr, "大连市中山区");
        reg.findViewById(R.id.bt_blue).performClick();
        assertEquals("企业名称不能为空！", ShadowToast.getTextOfLatestToast());
    }

    /** Asks for the account's recovery and returns the second step. */
    private FindPswNextActivity findPswFor(String account) throws Exception {
        FindPswActivity find = Robolectric.setupActivity(FindPswActivity.class);
        type(find, R.id.et_id, account);
        find.findViewById(R.id.bt_blue).performClick();
        return open(FindPswNextActivity.class, find);
    }

    /**
     * Submits the new password, confirms the success dialog and requires the app to start
     * LoginActivity from this screen.
     */
    private static void setNewPassword(SetNewPswActivity set, String password) throws Exception {
        type(set, R.id.et_new_psw, password);
        set.findViewById(R.id.bt_blue).performClick();
        confirm(dialogSaying("密码找回成功，请牢记新密码，并用新密码重新登录"));
        open(LoginActivity.class, set);
    }

    @Test
    public void forgotPasswordByPhoneCodeSetsTheNewPassword() throws Exception {
        FindPswNextActivity next = findPswFor("zhangwei01");
        // The phone-code fragment is the one fl_container shows first.
        Fragment phone = next.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        EditText etPhone = (EditText) phone.getView().findViewById(R.id.et_phone);
        etPhone.setText("13900000002");
        // The first try uses a phone that is not bound to the account: a code is issued and
        // entered, yet the server refuses the pair with a toast.
        phone.getView().findViewById(R.id.btn_get_code).performClick();
        ((EditText) phone.getView().findViewById(R.id.et_code)).setText(code("13900000002", "2"));
        phone.getView().findViewById(R.id.bt_blue).performClick();
        TestUtil.waitFor(() -> "手机号与该账号绑定的手机号不一致".equals(ShadowToast.getTextOfLatestToast()));

        // Retrying with the bound phone asks for a new code, and code() returns the one issued to
        // that phone.
        etPhone.setText("13800000001");
        phone.getView().findViewById(R.id.btn_get_code).performClick();
        ((EditText) phone.getView().findViewById(R.id.et_code)).setText(code("13800000001", "2"));
        phone.getView().findViewById(R.id.bt_blue).performClick();
        setNewPassword(open(SetNewPswActivity.class, next), "New56789");
        // Both logins go through the server: the old password must fail and the new one must work.
        assertEquals(false, logIn("zhangwei01", "Test1234"));
        assertEquals(true, logIn("zhangwei01", "New56789"));
    }

    @Test
    public void forgotPasswordBySecurityAnswer() throws Exception {
        FindPswNextActivity next = findPswFor("lnhuaxin02");
        next.findViewById(R.id.rb_question).performClick();
        // The radio button swaps the recovery fragment; idling commits the swap before
        // fl_container is read again.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment question = next.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        TextView q = (TextView) question.getView().findViewById(R.id.et_question);
        // The account's question is awaited before an answer is typed.
        TestUtil.waitFor(() -> "我父亲的名字?".equals(q.getText().toString()));
        EditText answer = (EditText) question.getView().findViewById(R.id.et_answer);
        answer.setText("李强");
        question.getView().findViewById(R.id.bt_blue).performClick();
        TestUtil.waitFor(() -> "密保答案不正确".equals(ShadowToast.getTextOfLatestToast()));
        answer.setText("李明");
        question.getView().findViewById(R.id.bt_blue).performClick();
        setNewPassword(open(SetNewPswActivity.class, next), "Corp9999");
        assertEquals(true, logIn("lnhuaxin02", "Corp9999"));
    }

    @Test
    public void changePasswordHoldsOnTheServer() throws Exception {
        // The login result is not asserted here; the checks on the stored account below rely on
        // it.
        logIn("zhangwei01", "Test1234");
        AlterPswActivity alter = Robolectric.setupActivity(AlterPswActivity.class);
        type(alter, R.id.et_old_psw, "Test1234");
        type(alter, R.id.et_new_psw, "Next2468");
        type(alter, R.id.et_new_psw2, "Next2469");
        alter.findViewById(R.id.bt_blue).performClick();
        // The two new passwords are compared on the device first, so this toast needs no wait.
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(alter, R.id.et_old_psw, "Wrong000");
        type(alter, R.id.et_new_psw2, "Next2468");
        alter.findViewById(R.id.bt_blue).performClick();
        // A wrong old password is only found out by the server, hence the wait.
        TestUtil.waitFor(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(alter, R.id.et_old_psw, "Test1234");
        alter.findViewById(R.id.bt_blue).performClick();
        confirm(dialogSaying("修改成功！"));
        // The server stores the MD5 of the new password, compared here through the app's own MD5
        // helper.
        assertEquals(MD5.MD5("Next2468"), State.str(server.state().account("10001"), "password_md5"));
        assertEquals(false, logIn("zhangwei01", "Test1234"));
    }

    @Test
    public void changeBoundPhoneInTwoSteps() throws Exception {
        logIn("zhangwei01", "Test1234");
        UnBindPhoneActivity old = Robolectric.setupActivity(UnBindPhoneActivity.class);
        type(old, R.id.et_old_phone, "13800000001");
        old.findViewById(R.id.btn_sen_code).performClick();
        String sent = code("13800000001", "3");
        // Picks a six-digit code that cannot equal the sent one: "000001" when the server sent
        // "000000", otherwise "000000".
        type(old, R.id.et_code, sent.equals("000000") ? "000001" : "000000");
        old.findViewById(R.id.bt_blue).performClick();
        TestUtil.waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        type(old, R.id.et_code, sent);
        old.findViewById(R.id.bt_blue).performClick();

        // With the right code, the first step starts UnBindPhoneNextStepActivity, built from the
        // started intent.
        UnBindPhoneNextStepActivity bind = open(UnBindPhoneNextStepActivity.class, old);
        type(bind, R.id.et_new_phone, "13600000008");
        bind.findViewById(R.id.btn_sen_code).performClick();
        type(bind, R.id.et_code, code("13600000008", "4"));
        bind.findViewById(R.id.bt_blue).performClick();
        confirm(dialogSaying("绑定成功！"));
        // The account now carries the new phone, and the server's state holds no ticket row for
        // the uid.
        assertEquals("13600000008", State.str(server.state().account("10001"), "phone"));
        assertNull(server.state().find("tickets", "uid", "10001"));
    }

    @Test
    public void unbindWithEmptyOldPhoneOnlyAsksForItAndSendsNothing() throws Exception {
        logIn("zhangwei01", "Test1234");
        UnBindPhoneActivity old = Robolectric.setupActivity(UnBindPhoneActivity.class);
        // Only the code is filled; the empty old phone is refused on the device.
        type(old, R.id.et_code, "123456");
        ShadowToast.reset();
        old.findViewById(R.id.bt_blue).performClick();
        assertEquals("原手机号不能为空", ShadowToast.getTextOfLatestToast());
        settle();
        // After settle(), a count of one shows that no later answer added a toast, and the checks
        // below show no screen, ticket or phone change followed.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(old).getNextStartedActivity());
        assertNull(server.state().find("tickets", "uid", "10001"));
        assertEquals("13800000001", State.str(server.state().account("10001"), "phone"));
    }

    @Test
    public void companyChoosingBusinessLicenceSavesItsCode() throws Exception {
        // Robolectric's Spinner.setSelection always calls the listener, which re-selects the seeded
        // 统一社会信用代码 endlessly; start from another saved type.
        JsonObject company = server.state().account("10002");
        // Written straight into the stub's account before logging in, so the edit screen loads
        // this as the saved type.
        company.addProperty("business_scope", "A05202");
        company.addProperty("business_scope_cn", "组织机构代码证（国家机关法人）");
        logIn("lnhuaxin02", "Corp5678");
        HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
        home.findViewById(R.id.rb_mine).performClick();
        // The mine tab's views appear only after the click, and the name is filled from the
        // account, so both are awaited.
        TestUtil.waitFor(() -> home.findViewById(R.id.lv_my) != null && "李娜".equals(((TextView) home.findViewById(R.id.lv_my)
                .getRootView().findViewById(R.id.tv_name)).getText().toString()));
        home.findViewById(R.id.lv_my).getRootView().findViewById(R.id.tv_modified_data).performClick();
        ModfiedDataActivity edit = open(ModfiedDataActivity.class, home);
        Spinner area = (Spinner) edit.findViewById(R.id.sp_area);
        TestUtil.waitFor(() -> area.getSelectedItem() != null);
        // As in registration, the area lists reload one another, so settle before changing another
        // spinner.
        settle();

        ((Spinner) edit.findViewById(R.id.sp_business_scope)).setSelection(6); // 营业执照
        // Idling runs the spinner's selection listener before the form is saved.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.bt_blue).performClick();
        confirm(dialogSaying("修改成功！"));
        // The server now stores the code for the type at index 6.
        assertEquals("A05100", State.str(server.state().account("10002"), "business_scope"));
    }
}
