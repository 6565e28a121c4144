/*
 * Lets the user send a consultation about one of their applications, guarded by an SMS
 * verification code. onCreate reads the MyDeclareListModel from the "data" extra to prefill the
 * department and matter, and initViews fills the personal fields from U.getPersonalInfo.
 * Requesting a code validates the phone number and calls the authenticode endpoint. On success it
 * starts a once-per-second countdown: MyTimerTask posts message 1 from the timer thread, and
 * handler decrements MAX_TIME on the main thread until it runs out and calls stopTimer. Submitting
 * runs pageNullValueCheck, then submitData sends the form with the code MD5-hashed.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.model.PersonalInfoModel;
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
import com.briverex.lnzwfw.service.model.ConsluteSubmitSuccessModel;
import com.briverex.lnzwfw.util.MD5;
import com.briverex.lnzwfw.util.RegularUtil;
import com.briverex.lnzwfw.util.SoftInputUtil;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的办件咨询
 */
@ContentView(R.layout.activity_my_declare_conslut)
public class MyDeclareConsluteActivity extends BaseActivity {

    /**
     * Serves as both the send-code button and the countdown display; startTimer and stopTimer
     * toggle its clickability and text.
     */
    @ViewInject(R.id.button4)
    private Button btn_sen_code;

    @ViewInject(R.id.tv_department)
    private TextView tv_department;

    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    @ViewInject(R.id.et_name)
    private EditText et_name;

    @ViewInject(R.id.et_id_num)
    private EditText et_id_num;

    @ViewInject(R.id.et_phone_num)
    private EditText et_phone_num;

    @ViewInject(R.id.et_validate_code)
    private EditText et_validate_code;

    @ViewInject(R.id.et_email)
    private EditText et_email;

    @ViewInject(R.id.et_addr)
    private EditText et_addr;

    @ViewInject(R.id.et_things)
    private EditText et_things;

    @ViewInject(R.id.et_subject)
    private EditText et_subject;

    @ViewInject(R.id.et_content)
    private EditText et_content;
    /**
     * The Timer and its task exist only while a countdown runs; stopTimer sets both back to null.
     */
    private Timer timer;
    private MyTimerTask timerTask;
    /**
     * Blocks duplicate code requests. It is false while a request is in flight and becomes true
     * again on success or error.
     */
    private Boolean isSendValidateCode = true;
    /**
     * Seconds left in the countdown. handler decrements it and stopTimer resets it to 60.
     */
    private int MAX_TIME = 60;
    /**
     * submitData always reads department_id and processKey from this model; onActivityResult
     * changes only the displayed department and matter text.
     */
    private MyDeclareListModel myDeclareListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The extras must carry the model under "data"; the department and matter fields are
            // prefilled from it.
            myDeclareListModel = (MyDeclareListModel) this.getIntent().getExtras().getSerializable("data");
            tv_department.setText(myDeclareListModel.getDepartment_name());
            tv_department.setGravity(Gravity.LEFT);
            et_things.setText(myDeclareListModel.getProcessName());
        }
    }

    @Override
    public void initViews() {
        setTitle("咨询");
        tv_content.setText("您好！本栏目受理企业和个人在网上审批方面的有关问题。由于咨询数量较多，回复需要一定的时间。为节省您的宝贵时间，如咨询审批事项方面的问题，建议您在首页的“办事服务”中选择相关审批部门，进入您要咨询的审批事项，详细阅读“服务指南”，或拨打“服务指南”中的“业务咨询电话”进行咨询。\n" +
                "如咨询网上审批技术方面的问题，您可以在工作时间内拨打电话" + ConstantString.AREA_PHONE + "进行咨询。");
        // The prefill arrives asynchronously, so text typed into these fields before the callback
        // runs is overwritten.
        U.getPersonalInfo(this, new U.onPersonalInfoLoadListener() {
            @Override
            public void onPersonalInfoLoad(PersonalInfoModel data) {
                et_name.setText(data.getReal_name());
                et_id_num.setText(data.getId_card());
                et_phone_num.setText(data.getPhone());
                et_addr.setText(data.getAddress());
                et_email.setText(data.getMail());

            }
        });
    }

    @OnClick(R.id.button4)
    public void getCode(View v) {
        // Hides the keyboard from the phone field. A code is requested only if the number passes
        // isPhoneNumChecked.
        SoftInputUtil.hideSoftInput(this, et_phone_num);
        if (isPhoneNumChecked()) {
            sendValidateCode(StrUtils.getEdtTxtContent(et_phone_num));
        }
    }

    @OnClick(R.id.bt_confirm)
    public void submit(View v) {
        if (pageNullValueCheck()) {
            submitData();
        }
    }

    /**
     * Runs on the Timer's background thread, so it only posts message 1 and leaves all view
     * changes to handler.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Re-enables the button and resets the counter to 60 for the next request. The Timer itself is
     * cancelled; startTimer creates a new one when needed.
     */
    private void stopTimer() {
        btn_sen_code.setClickable(true);
        btn_sen_code.setText("获取验证码");
        MAX_TIME = 60;
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    private void startTimer() {
        btn_sen_code.setClickable(false);
        // The first label shows the full MAX_TIME, 60, as soon as the request succeeds, before any
        // tick.
        String formatStr = String.format(getResources().getString(R.string.btn_reRendValidate), MAX_TIME);
        btn_sen_code.setText(formatStr);
        if (this.timer == null) {
            // A daemon Timer does not keep the process alive. It is created when needed and
            // released when the countdown stops.
            timer = new Timer(true);
        }
        // Cancelling the old task keeps a single ticker. Two live tasks would each post a message
        // and double the rate at which MAX_TIME falls.
        if (this.timerTask != null) {
            timerTask.cancel();  // 将原任务从队列中移除
        }
        this.timerTask = new MyTimerTask();
        // First tick after 1000 ms, then one every 1000 ms until cancelled.
        this.timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the Activity, the main
     * thread, so label updates run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Any message whose what is not 1 also ends the countdown.
            if (MAX_TIME > 0 && msg.what == 1) {
                // Post-decrement shows the value before lowering it. Trace: startTimer shows 60;
                // the tick at 1 s shows 60 and leaves 59; the tick at 60 s shows 1 and leaves 0;
                // the tick at 61 s goes to stopTimer.
                String formatStr = String.format(getResources().getString(R.string.btn_reRendValidate), MAX_TIME--);
                btn_sen_code.setText(formatStr);
            } else {
                stopTimer();
            }
        }
    };

    /**
     * True only for a non-empty number that passes RegularUtil.isPhoneNumCorrect; each failure
     * shows its own toast.
     */
    private Boolean isPhoneNumChecked() {
        Boolean result = false;
        if (StrUtils.isEdtTxtEmpty(et_phone_num)) {
            ToastUtil.showToast(R.string.want_to_conslut_phone_not_null);
        } else if (RegularUtil.isPhoneNumCorrect(StrUtils.getEdtTxtContent(et_phone_num))) {
            result = true;
        } else {
            ToastUtil.showToast(R.string.want_to_conslut_phone_not_correct);
        }
        return result;
    }


    private void sendValidateCode(String phoneNum) {
        if (isSendValidateCode) {
            isSendValidateCode = false;
            HttpParams params = new HttpParams();
            params.put("appkey", "YOUR_APP_KEY");
            params.put("type", "6");
            params.put("phone", phoneNum);
            HttpUtil.httpGet("/v2/extra/authenticode", params, new JsonCallback<BaseModel<Void>>() {
                @Override
                public void onSuccess(BaseModel<Void> data, Call call, Response response) {
                    // The countdown starts only after the server accepts the request; on error the
                    // button stays clickable and no countdown runs.
                    startTimer();
                    isSendValidateCode = true;
                    ToastUtil.showToast(R.string.want_to_validate_success);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    isSendValidateCode = true;
                }
            });
        } else {
            isSendValidateCode = false;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the countdown so no ticks run while the activity is hidden; on return the button
        // reads "获取验证码" again, with MAX_TIME back at 60.
        stopTimer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the shared static ConstantString.chooseCallBackModel rather than the result
        // Intent. Whenever it is non-null it is applied again, whatever the request or result
        // code.
        if (ConstantString.chooseCallBackModel != null) {
            tv_department.setText(ConstantString.chooseCallBackModel.getDepartment());
            et_things.setText(ConstantString.chooseCallBackModel.getConslutThings());
            tv_department.setGravity(Gravity.LEFT);
        }
    }


    /**
     * Reports only the first failing field in the order below. The name must pass isChinese and
     * the ID number the 18-digit check. The phone number is only checked for non-empty here, since
     * its format is checked when a code is requested. The email must pass StrUtils.isEmail after
     * trimming.
     */
    public Boolean pageNullValueCheck() {
        Boolean result = true;
        if (StrUtils.isEdtTxtEmpty(et_name)) {
            result = false;
            ToastUtil.showToast(R.string.want_to_conslut_name_not_null);
        } else if (!RegularUtil.isChinese(StrUtils.getEdtTxtContent(et_name))) {
            result = false;
            ToastUtil.showToast(R.string.want_to_conslut_name_chinese);
        } else if (StrUtils.isEdtTxtEmpty(et_id_num)) {
            result = false;
            ToastUtil.showToast(R.string.want_to_conslut_id_not_null);
        } else if (!RegularUtil.isValidate18Idcard(StrUtils.getEdtTxtContent(et_id_num))) {
            result = false;
            ToastUtil.showToast(R.string.complain_id_card_not_coorect);
        } else if (StrUtils.isEdtTxtEmpty(et_phone_num)) {
            result = false;
            ToastUtil.showToast(R.string.want_to_conslut_phone_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_validate_code)) {
            result = false;
            ToastUtil.showToast(R.string.want_to_conslut_validate_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_email)) {
            result = false;
            ToastUtil.showToast(R.string.want_to_conslut_email_not_null);
        } else if (!StrUtils.isEmail(et_email.getText().toString().trim())) {
            result = false;
            ToastUtil.showToast("邮箱格式不正确");
        } else if (StrUtils.isEdtTxtEmpty(et_addr)) {
            result = false;
            ToastUtil.showToast(R.string.want_to_conslut_address_not_null);
        } else if (tv_department.getText().equals("选择部门")) {
            result = false;
            ToastUtil.showToast(R.string.want_to_conslut_department_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_things)) {
            result = false;
            ToastUtil.showToast(R.string.want_to_conslut_things_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_subject)) {
            result = false;
            ToastUtil.showToast(R.string.want_to_conslut_subject_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_content)) {
            result = false;
            ToastUtil.showToast(R.string.want_to_conslut_content_not_null);
        }
        return result;
    }


    private void submitData() {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("real_name", StrUtils.getEdtTxtContent(et_name));
        params.put("id_card", StrUtils.getEdtTxtContent(et_id_num));
        params.put("phone", StrUtils.getEdtTxtContent(et_phone_num));
        // The verification code is sent as its MD5 digest, not as typed.
        params.put("authenticode", MD5.MD5(StrUtils.getEdtTxtContent(et_validate_code)));  //验证码md5
        params.put("address", StrUtils.getEdtTxtContent(et_addr));
        params.put("mail", StrUtils.getEdtTxtContent(et_email));
        params.put("mail", StrUtils.getEdtTxtContent(et_email));
        params.put("subject", StrUtils.getEdtTxtContent(et_subject));
        params.put("content", StrUtils.getEdtTxtContent(et_content));
        // Both the department and the process key come from the application passed in by the
        // Intent.
        params.put("department_id", myDeclareListModel.getDepartment_id());
        params.put("processKey", myDeclareListModel.getProcessKey());
        // Only onSuccess is overridden, so failures are left to JsonCallback. The popup is
        // anchored at et_email and shows consult_num and consult_pwd under their labels.
        HttpUtil.httpGet("/v2/serve/consult", params, new JsonCallback<BaseModel<ConsluteSubmitSuccessModel>>() {
            @Override
            public void onSuccess(BaseModel<ConsluteSubmitSuccessModel> data, Call call, Response response) {
                U.showPopwindow(MyDeclareConsluteActivity.this, R.id.et_email, "咨询编号", "咨询密码", data.results.getConsult_num(), data.results.getConsult_pwd());
            }
        });
    }

}
