/*
 * Collects a consultation request from the user, checks it and sends it to the server, with an SMS
 * verification code step and a department picked on a separate screen. Personal details are
 * prefilled from a loaded profile. Tapping the code button checks the phone number and requests a
 * code; once the server accepts, a one-second countdown runs on a Timer whose task posts messages
 * to a main-thread Handler that rewrites the button text. The chosen department comes back through
 * the shared ConstantString.chooseCallBackModel, read both in onActivityResult and in submitData.
 * Submitting runs pageNullValueCheck, disables the submit button, and on success shows the
 * returned consult number and password in a popup.
 */
package com.briverex.lnzwfw.service.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mine.model.PersonalInfoModel;
import com.briverex.lnzwfw.service.activity.DepartmentListActivity;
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
 * The fragment is the click listener for three views: the code button, the department row and the
 * submit button, told apart by view id in onClick.
 */
public class WantToConsluteFragment extends Fragment implements
        View.OnClickListener {
    private Button btn_sen_code;//发送验证码按钮
    private EditText et_phone_num;//手机号
    private EditText et_name;//姓名
    private EditText et_id_num;//身份证
    private EditText et_validate_code;//验证码
    private EditText et_email;//邮箱
    private EditText et_addr;//详细地址
    private EditText et_things;//咨询事项
    private EditText et_subject;//咨询主题
    private EditText et_content;//咨询内容
    private TextView tv_department;//咨询部门
    private Button btn_submit;
    /**
     * Guards against overlapping code requests: cleared before a request is sent and set back to
     * true in both the success and the error callback.
     */
    private Boolean isSendValidateCode = true;//是否可以发送验证码
    private LinearLayout ll_department;//咨询部门linearlayout
    private TextView tv_content;//注释
    public static WantToConsluteFragment instance() {
        WantToConsluteFragment view = new WantToConsluteFragment();
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout_ attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_want_to_conslut, null);
        // initViews must run first, because initListener sets listeners on the fields it assigns.
        initViews(view);
        initListener();
        return view;
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        btn_sen_code.setOnClickListener(this);
        ll_department.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    private void initViews(View view) {
        btn_sen_code = view.findViewById(R.id.button4);
        et_phone_num = view.findViewById(R.id.et_phone_num);
        et_name=view.findViewById(R.id.et_name);
        et_id_num=view.findViewById(R.id.et_id_num);
        et_phone_num=view.findViewById(R.id.et_phone_num);
        et_validate_code=view.findViewById(R.id.et_validate_code);
        et_email=view.findViewById(R.id.et_email);
        et_things=view.findViewById(R.id.et_things);
        et_subject=view.findViewById(R.id.et_subject);
        et_content=view.findViewById(R.id.et_content);
        et_addr=view.findViewById(R.id.et_addr);
        tv_department=view.findViewById(R.id.tv_department);
        tv_content=view.findViewById(R.id.tv_content);
        btn_submit=view.findViewById(R.id.btn_submit);
        ll_department=view.findViewById(R.id.ll_department);
        // Right-aligned while the placeholder label shows; onActivityResult switches it to left
        // once a department is chosen.
        tv_department.setGravity(Gravity.RIGHT);
        tv_content.setText("您好！本栏目受理企业和个人在网上审批方面的有关问题。" +
                "由于咨询数量较多，回复需要一定的时间。" +
                "为节省您的宝贵时间，如咨询审批事项方面的问题，" +
                "建议您在首页的“办事服务”中选择相关审批部门，" +
                "进入您要咨询的审批事项，详细阅读“服务指南”，或拨打“服务指南”中的“业务咨询电话”进行咨询。\n" +
                "如咨询网上审批技术方面的问题，您可以在工作时间内拨打电话"+ConstantString.AREA_PHONE+"进行咨询。");
        // The profile arrives through a callback that fills five fields, so anything the user
        // typed in them before it arrives is replaced.
        U.getPersonalInfo(getContext(), new U.onPersonalInfoLoadListener() {
            @Override
            public void onPersonalInfoLoad(PersonalInfoModel personalInfo) {
                et_name.setText(personalInfo.getReal_name());
                et_id_num.setText(personalInfo.getId_card());
                et_phone_num.setText(personalInfo.getPhone());
                et_addr.setText(personalInfo.getAddress());
                et_email.setText(personalInfo.getMail());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button4:
                // The keyboard is hidden before the check, so a toast from a bad number is not
                // covered by it.
                SoftInputUtil.hideSoftInput(getContext(), et_phone_num);
                if (isPhoneNumChecked()) {
                    sendValidateCode(StrUtils.getEdtTxtContent(et_phone_num));
                }
                break;
            case R.id.ll_department:
                Intent intent = new Intent(getContext(), DepartmentListActivity.class);
                // The extra tells DepartmentListActivity which screen opened it; request code 0 is
                // not checked when the result comes back.
                intent.putExtra("JUMP_TO_DEPARTMENT_LIST_KEY", "WantToConsluteFragment");
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_submit:
                if (pageNullValueCheck()) {
                    // Disabled while the request runs to block a second submit; onError or a later
                    // onActivityResult makes it clickable again.
                    btn_submit.setClickable(false);
                    submitData();
                }
                break;
        }
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        btn_sen_code.setClickable(true);
        btn_sen_code.setText("获取验证码");
        // Reset so the next countdown starts from the full 60 seconds.
        MAX_TIME = 60;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 开始计时器
     */
    private void startTimer() {
        btn_sen_code.setClickable(false);
        String btnText = String.format(getResources().getString
                (R.string.btn_reRendValidate), MAX_TIME);
        btn_sen_code.setText(btnText);
        if (timer == null) {
            // A daemon timer, created when needed. stopTimer cancels it, so the next countdown
            // creates a new one.
            timer = new Timer(true);
        }
        // A TimerTask cannot be scheduled twice, so the old one is cancelled and a new one is
        // made. This keeps only one task ticking on the current timer.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        // The first tick comes one second after start, then one every second until stopTimer
        // cancels the task.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * 检验手机号是否靠谱
     */
    private Boolean isPhoneNumChecked() {
        // True only when the field is non-empty and RegularUtil accepts the number; otherwise a
        // toast tells which rule failed.
        Boolean isPhoneNumChecked = false;
        if (StrUtils.isEdtTxtEmpty(et_phone_num)) {
            ToastUtil.showToast(R.string.want_to_conslut_phone_not_null);
        } else if (RegularUtil.isPhoneNumCorrect(StrUtils.getEdtTxtContent(et_phone_num))) {
            isPhoneNumChecked = true;
        } else {
            ToastUtil.showToast(R.string.want_to_conslut_phone_not_correct);
        }
        return isPhoneNumChecked;
    }

    /**
     * 发送验证码
     */
    private void sendValidateCode(String phone) {
        if (isSendValidateCode) {
            isSendValidateCode = false;
            HttpParams params = new HttpParams();
            params.put("appkey", "YOUR_APP_KEY");
            params.put("type", "6");
            params.put("phone", phone);
            HttpUtil.httpGet("/v2/extra/authenticode", params, new JsonCallback<BaseModel<Void>>() {
                @Override
                public void onSuccess(BaseModel<Void> baseModel, Call call, Response response) {
                    // The countdown starts only after the server accepts the request; on error the
                    // button stays clickable with its normal label.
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

    private Timer timer;
    private MyTimerTask timerTask;
    private int MAX_TIME = 60;//计时器

    /**
     * Runs on the Timer's background thread, so it does no view work and only posts a message with
     * what = 1 to the handler.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            android.os.Message message = new android.os.Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, and the button text is changed there.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // With MAX_TIME at 60, successive ticks show 60, 59, ... down to 1; the tick after
            // that finds MAX_TIME at 0 and calls stopTimer. Any message whose what is not 1 also
            // stops the countdown.
            if (MAX_TIME > 0 && msg.what == 1) {
                String btnText = String.format(getResources().getString
                        (R.string.btn_reRendValidate), MAX_TIME--);
                btn_sen_code.setText(btnText);
            } else {
                stopTimer();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends the countdown and makes the code button clickable again; a new
        // one starts only after another successful send.
        stopTimer();//停止计时器
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result from any activity started by this fragment, whatever the result code
        // is.
        btn_submit.setClickable(true);
        // The model is a shared static set by the department list; while it is null the department
        // and matter fields are left as they are.
        if (ConstantString.chooseCallBackModel != null) {
            tv_department.setText(ConstantString.chooseCallBackModel.getDepartment());
            et_things.setText(ConstantString.chooseCallBackModel.getConslutThings());
            tv_department.setGravity(Gravity.LEFT);
        }
    }

    /**
     * 提交时各项不能为空校验
     */
    public Boolean pageNullValueCheck() {
        // Fields are checked in a fixed order, and only the first one that fails shows a toast.
        // The phone number is only checked for being non-empty here; its format is checked when a
        // code is requested. The department counts as missing while the label still shows the
        // placeholder text.
        Boolean isValidate = true;
        if (StrUtils.isEdtTxtEmpty(et_name)) {
            isValidate = false;
            ToastUtil.showToast(R.string.want_to_conslut_name_not_null);
        } else if (!RegularUtil.isChinese(StrUtils.getEdtTxtContent(et_name))) {
            isValidate = false;
            ToastUtil.showToast(R.string.want_to_conslut_name_chinese);
        } else if (StrUtils.isEdtTxtEmpty(et_id_num)) {
            isValidate = false;
            ToastUtil.showToast(R.string.want_to_conslut_id_not_null);
        } else if (!RegularUtil.isValidate18Idcard(StrUtils.getEdtTxtContent(et_id_num))) {
            isValidate = false;
            ToastUtil.showToast(R.string.complain_id_card_not_coorect);
        } else if (StrUtils.isEdtTxtEmpty(et_phone_num)) {
            isValidate = false;
            ToastUtil.showToast(R.string.want_to_conslut_phone_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_validate_code)) {
            isValidate = false;
            ToastUtil.showToast(R.string.want_to_conslut_validate_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_email)) {
            isValidate = false;
            ToastUtil.showToast(R.string.want_to_conslut_email_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_addr)) {
            isValidate = false;
            ToastUtil.showToast(R.string.want_to_conslut_address_not_null);
        } else if (tv_department.getText().equals("选择部门")) {
            isValidate = false;
            ToastUtil.showToast(R.string.want_to_conslut_department_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_things)) {
            isValidate = false;
            ToastUtil.showToast(R.string.want_to_conslut_things_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_subject)) {
            isValidate = false;
            ToastUtil.showToast(R.string.want_to_conslut_subject_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_content)) {
            isValidate = false;
            ToastUtil.showToast(R.string.want_to_conslut_content_not_null);
        }
        // Every failing check leaves the submit button clickable.
        if (!isValidate) {
            btn_submit.setClickable(true);
        }
        return isValidate;
    }

    /**
     * 提交数据
     */
    private void submitData() {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("real_name", StrUtils.getEdtTxtContent(et_name));
        params.put("id_card", StrUtils.getEdtTxtContent(et_id_num));
        params.put("phone", StrUtils.getEdtTxtContent(et_phone_num));
        // The code the user typed is sent as its MD5 hash.
        params.put("authenticode", MD5.MD5(StrUtils.getEdtTxtContent(et_validate_code)));
        params.put("address", StrUtils.getEdtTxtContent(et_addr));
        params.put("mail", StrUtils.getEdtTxtContent(et_email));
        params.put("subject", StrUtils.getEdtTxtContent(et_subject));
        params.put("content", StrUtils.getEdtTxtContent(et_content));
        // The department label only changes from the placeholder when chooseCallBackModel was
        // non-null in onActivityResult, so passing pageNullValueCheck means a department has been
        // set here.
        params.put("department_id", ConstantString.chooseCallBackModel.getDepartment_id());
        params.put("processKey", ConstantString.chooseCallBackModel.getProcessKey());
        HttpUtil.httpGet("/v2/serve/consult", params, new JsonCallback<BaseModel<ConsluteSubmitSuccessModel>>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                btn_submit.setClickable(true);
            }

            @Override
            public void onSuccess(BaseModel<ConsluteSubmitSuccessModel> consluteSubmitSuccessModelBaseModel, Call call, Response response) {
                // The popup is placed using the email field's id. Nothing in this callback makes
                // the submit button clickable again.
                U.showPopwindow(getActivity(), R.id.et_email, "咨询编号", "咨询密码", consluteSubmitSuccessModelBaseModel.results.getConsult_num(), consluteSubmitSuccessModelBaseModel.results.getConsult_pwd());
            }
        });
    }
}
