/*
 * Covers each button on a declaration's row in the my-declarations list. setUp logs in, opens the
 * tab and waits for rows, so every test starts on a loaded list with fragment and list set.
 * Buttons that confirm go through tapAndConfirm. Buttons that open a screen go through open, which
 * checks the started class and builds the activity from the recorded intent. Results are checked
 * on screen and in the server's state, read through declaration and filed. One test changes server
 * state directly to reach the case where the department has already taken a declaration up.
 */
package com.briverex.lnzwfw.mydeclare.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.mydeclare.activity.AccecptThingsInfoActivity;
import com.briverex.lnzwfw.mydeclare.activity.AlterReasonActivity;
import com.briverex.lnzwfw.mydeclare.activity.MaterialThingsInfoActivity;
import com.briverex.lnzwfw.mydeclare.activity.MyDeclareComplainActivity;
import com.briverex.lnzwfw.mydeclare.activity.MyDeclareConsluteActivity;
import com.briverex.lnzwfw.mydeclare.activity.RefuseThingsInfoActivity;
import com.briverex.lnzwfw.mydeclare.fragment.MyDeclareFragment;
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
import com.briverex.lnzwfw.service.activity.ServiceEvaluateActivity;
import com.briverex.lnzwfw.stub.State;
import com.briverex.lnzwfw.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.listView;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.login;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.logout;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.openDeclareTab;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buttons of a declaration's row: submit, delete, revoke, its notices, consult, complain, rate. */
@RunWith(RobolectricTestRunner.class)
public class MyDeclareRowActionsJobTest {

    private StubServer server;
    private MyDeclareFragment fragment;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        logout();
        // Login comes before the tab opens; while logged out the list stays empty, as
        // MyDeclareListJobTest shows.
        login(server);
        fragment = openDeclareTab();
        list = listView(fragment);
        // Rows are needed before any test looks one up by id, so the first load is awaited here.
        TestUtil.waitFor(() -> list.getAdapter().getCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the JsonObject held in the server's state, so a test can change it, as with ins1003
     * below. After the server deletes the declaration, it returns null.
     */
    private JsonObject declaration(String insId) {
        return server.state().find("declarations", "insId", insId);
    }

    /** Taps the row's button and confirms the dialog it opens. */
    private void tapAndConfirm(String insId, int button) {
        // row builds a fresh view from the adapter on each call, so the click acts on the data the
        // list holds now.
        row(list, insId).findViewById(button).performClick();
        // The tap opens a confirm dialog, and the latest AlertDialog is taken as that one; its
        // positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the row's button and starts the screen it asks for, as the system would. */
    private <T extends Activity> T open(String insId, int button, Class<T> screen) {
        row(list, insId).findViewById(button).performClick();
        // Rows start screens through the hosting activity, so the recorded start is read from
        // fragment.getActivity().
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The built screen receives the same extras the row put in the intent.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The consult or complaint the server keeps under the number it issued. */
    private JsonObject filed(String kind, String number) {
        // The kind names the list, the nested object and the number field: for "consult" the list
        // is "consults", the object is "consult" and the field is "consult_num". For "complaint"
        // they are "complaints", "complaint" and "complaint_num".
        for (JsonObject row : server.state().list(kind + "s")) {
            if (number.equals(State.str(row.getAsJsonObject(kind), kind + "_num"))) return row;
        }
        throw new AssertionError("no " + kind + " " + number);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void submitDeleteAndRevokeChangeTheDeclaration() throws Exception {
        // the server refuses a declaration whose required attachment is missing
        tapAndConfirm("ins1001", R.id.btn_alter_submit);
        // The refusal arrives as a toast after the server replies, so it is awaited.
        TestUtil.waitFor(() -> "必选附件“经营者身份证明”尚未上传".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit leaves the stored state unchanged.
        assertEquals("未提交", State.str(declaration("ins1001"), "insState"));

        tapAndConfirm("ins1002", R.id.btn_alter_submit);
        TestUtil.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待审核", State.str(declaration("ins1002"), "insState"));

        // The count is taken before the delete, so a drop of exactly one after the reload shows
        // that this one row left.
        int before = list.getAdapter().getCount();
        tapAndConfirm("ins1001", R.id.btn_delete_reply);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == before - 1);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The record is gone from the server, not just hidden from the list.
        assertNull(declaration("ins1001"));

        // the waiting ones: a revoked one leaves the reloaded list
        fragment.getView().findViewById(R.id.rb_under_check).performClick();
        // Two rows are under review: ins1002, submitted above, and ins1003.
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 2);
        tapAndConfirm("ins1002", R.id.btn_revert);
        // After a revoke the filtered list reloads, so the revoked declaration drops out of it.
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("已撤销", State.str(declaration("ins1002"), "insState"));
        // one the department has taken up meanwhile can no longer be revoked
        declaration("ins1003").addProperty("insState", "正在办理");
        // The row still offers revoke because only the server record changed, and the server
        // refuses it because of that changed state.
        tapAndConfirm("ins1003", R.id.btn_revert);
        TestUtil.waitFor(() -> "该申请已受理，不能撤销".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noticesShowTheDeclarationsRecord() throws Exception {
        Activity accepted = open("ins1004", R.id.btn_accecpt_things_info, AccecptThingsInfoActivity.class);
        // The notice fills from a request, so the number is awaited before the other fields are
        // read.
        TestUtil.waitFor(() -> text(accepted, R.id.tv_num).equals("210102202401100004"));
        // The hint text combines the declaration's submit time with its process name.
        assertEquals("您（单位、个人）于2024-01-10 08:45:30提交的有限责任公司设立登记申请。经审查，根据有关规定，现决定准予受理。",
                text(accepted, R.id.tv_title_hint));
        assertEquals("张伟", text(accepted, R.id.tv_apply));
        assertEquals("15工作日", text(accepted, R.id.tv_request_time));

        Activity alter = open("ins1005", R.id.btn_alter_reason, AlterReasonActivity.class);
        TestUtil.waitFor(() -> text(alter, R.id.tv_content).equals("缺少从业人员健康证明，请补充后重新提交。"));
        // The same activity serves both the correction reason and, below, the pause reason; here
        // its title shows the correction heading.
        assertEquals("补正原因", text(alter, R.id.comm_head_title));

        Activity paused = open("ins1008", R.id.btn_pause, AlterReasonActivity.class);
        TestUtil.waitFor(() -> text(paused, R.id.tv_content).equals("需现场核查办学场所，核查完成后继续办理。"));

        Activity refused = open("ins1007", R.id.btn_refuse, RefuseThingsInfoActivity.class);
        TestUtil.waitFor(() -> text(refused, R.id.tv_title_hint).contains("经审查，排水口位置不符合城市排水专项规划无法受理"));
        assertEquals("不予批准告知单", text(refused, R.id.comm_head_title));
        // The reason appears on its own in tv_reason_get and also inside the hint text above.
        assertEquals("排水口位置不符合城市排水专项规划", text(refused, R.id.tv_reason_get));

        Activity material = open("ins1006", R.id.btn_things_paper, MaterialThingsInfoActivity.class);
        TestUtil.waitFor(() -> text(material, R.id.tv_num).equals("210102202311200006"));
        assertEquals("户外广告设施设置许可", text(material, R.id.tv_things));
    }

    @Test
    public void consultNeedsTheSmsCodeTheServerSent() throws Exception {
        Activity consult = open("ins1004", R.id.btn_ask, MyDeclareConsluteActivity.class);
        // filled from the row and the user's profile
        TestUtil.waitFor(() -> text(consult, R.id.et_name).equals("张伟"));
        assertEquals("有限责任公司设立登记", text(consult, R.id.et_things));
        type(consult, R.id.et_subject, "办理进度");
        type(consult, R.id.et_content, "请问营业执照大概什么时候可以领取？");
        consult.findViewById(R.id.bt_confirm).performClick();
        // With no code typed, confirm is refused by the screen with a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // button4 asks the server for an SMS code, and the server stores it under the phone number
        // in "authenticodes".
        consult.findViewById(R.id.button4).performClick();
        TestUtil.waitFor(() -> server.state().find("authenticodes", "phone", "13800000001") != null);
        // The code typed is the one the server issued, read from its state.
        type(consult, R.id.et_validate_code, State.str(server.state().find("authenticodes", "phone", "13800000001"), "code"));
        consult.findViewById(R.id.bt_confirm).performClick();
        // A successful filing shows a popup with the number the server issued.
        TestUtil.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String number = ((TextView) popup.getContentView().findViewById(R.id.tv_num)).getText().toString();
        JsonObject filed = filed("consult", number);
        // The stored consult carries the processKey of the row it was opened from.
        assertEquals("qy_yxgs", State.str(filed, "processKey"));
        assertEquals("请问营业执照大概什么时候可以领取？", State.str(filed.getAsJsonObject("consult"), "content"));
    }

    @Test
    public void complainAndRateAreKeptAndTheRatedRowLosesItsButton() throws Exception {
        Activity complain = open("ins1007", R.id.btn_refuse_complain, MyDeclareComplainActivity.class);
        // The complaint form arrives with the row's run number already filled in.
        assertEquals("210102202310080007", text(complain, R.id.et_apply_num));
        type(complain, R.id.et_name, "张伟");
        type(complain, R.id.et_id_num, "210102199003071233");
        type(complain, R.id.et_phone_num, "13800000001");
        type(complain, R.id.et_email, "zhangwei@example.com");
        type(complain, R.id.et_addr, "辽宁省沈阳市和平区南京北街1号");
        type(complain, R.id.et_subject, "不予批准理由不充分");
        type(complain, R.id.et_content, "排水口位置已按规划调整，请复核。");
        complain.findViewById(R.id.bt_confirm).performClick();
        TestUtil.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String number = ((TextView) popup.getContentView().findViewById(R.id.tv_num)).getText().toString();
        // The number shown in the popup finds the stored complaint, whose runnumber is the refused
        // declaration's.
        assertEquals("210102202310080007", State.str(filed("complaint", number), "runnumber"));

        // An unrated declaration offers the rating button.
        assertEquals(View.VISIBLE, row(list, "ins1006").findViewById(R.id.btn_judge).getVisibility());
        row(list, "ins1006").findViewById(R.id.btn_judge).performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        Activity rate = Robolectric.buildActivity(ServiceEvaluateActivity.class, next).setup().get();
        assertEquals("210102202311200006", text(rate, R.id.et_apply_num));
        rate.findViewById(R.id.bt_submit).performClick();
        // Success shows a support AlertDialog, and the wait accepts only that type while it is
        // showing.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.state().find("rates", "runnumber", "210102202311200006") != null);
        // back on the list, it is reloaded and the row no longer offers a rating
        shadowOf(fragment.getActivity()).receiveResult(next, Activity.RESULT_OK, null);
        // The result reloads the list, and a row built from the new data hides the rating button.
        TestUtil.waitFor(() -> row(list, "ins1006").findViewById(R.id.btn_judge).getVisibility() == View.GONE);
    }
}
