/*
 * Runs the phone-based password recovery screen: the user enters a phone number, requests an SMS
 * code, then submits the phone number and code for the account passed in as the "data" argument. A
 * code request that succeeds starts a java.util.Timer whose MyTimerTask posts message 1 to handler
 * every second, and handler counts the get-code button label down from MAX_TIME. stopTimer resets
 * it. The countdown depends on onStart having created handler before any tick arrives. A
 * verification that succeeds hands the server's results to SetNewPswActivity and finishes the host
 * activity.
 */
package com.briverex.lnzwfw.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mine.activity.SetNewPswActivity;
import com.briverex.lnzwfw.mine.model.VarifyQuestionOrPhoneSuccessModel;
import com.briverex.lnzwfw.util.MD5;
import com.briverex.lnzwfw.util.RegularUtil;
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
 * 手机验证找回密码
 */

public class FindPswPhoneFragment extends Fragment implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_code;
    private Button btn_get_code;
    private Button btn_submit;
    private Timer timer;
    private MyTimerTask timerTask;
    /**
     * False while a code request is in flight, so repeated taps send nothing more; both callbacks
     * set it back to true.
     */
    private Boolean isSendValidateCode = true;
    private String account;
    /**
     * Seconds left in the countdown, shared between startTimer, the handler and stopTimer.
     */
    private int MAX_TIME = 60;
    Handler handler;

    @Override
    public void onStart() {
        super.onStart();
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Trace from 60: startTimer shows 60, and the first tick shows 60 again and leaves
                // 59. Sixty ticks show 60 down to 1 and leave 0. The 61st tick falls into the else
                // branch, which stops the timer and restores the button.
                if (MAX_TIME > 0 && msg.what == 1) {
                    // getResources needs an attached fragment. When the fragment is detached the
                    // count still drops, so the countdown ends on schedule.
                    if (isAdded()) {
                        String btnText = String.format(getResources().getString(R.string.btn_reRendValidate), MAX_TIME--);
                        btn_get_code.setText(btnText);
                    } else {
                        MAX_TIME--;
                    }
                } else {
                    stopTimer();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_findpsw_phone, null);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_code = (EditText) view.findViewById(R.id.et_code);
        btn_get_code = (Button) view.findViewById(R.id.btn_get_code);
        // The submit button uses the shared id bt_blue, which is the id onClick matches for
        // submission.
        btn_submit = (Button) view.findViewById(R.id.bt_blue);
        btn_submit.setText("提交");
        btn_submit.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        if (getArguments() != null) {
            // account stays null when no arguments were set, as with instance(), and is then put
            // into both requests as null.
            account = (String) getArguments().getSerializable("data");
        }
        return view;
    }

    public static FindPswPhoneFragment instance() {
        return new FindPswPhoneFragment();
    }

    /**
     * 验证账号,手机号,手机验证码
     */
    private void varifyData() {
        U.showLoadingDialog(getContext());
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("account", account);
        httpParams.put("phone", StrUtils.getEdtTxtContent(et_phone));
        // Only the MD5.MD5 result of the entered code is sent, never the raw text.
        httpParams.put("authenticode", MD5.MD5(StrUtils.getEdtTxtContent(et_code)));
        HttpUtil.httpGet("/v2/account/password_phone", httpParams,
                new JsonCallback<BaseModel<VarifyQuestionOrPhoneSuccessModel>>() {
                    @Override
                    public void onSuccess(BaseModel<VarifyQuestionOrPhoneSuccessModel> sb, Call call, Response response) {
                        Bundle bundle = new Bundle();
                        U.closeLoadingDialog();
                        // The dialog is closed even if the fragment has detached, but starting an
                        // activity needs an attached fragment, so it stops here.
                        if (!isAdded()) {
                            return;
                        }
                        bundle.putSerializable("data", sb.results);
                        Intent intent = new Intent(getContext(), SetNewPswActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing the host activity removes the recovery form, so going back
                        // from SetNewPswActivity does not return to it.
                        getActivity().finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        U.closeLoadingDialog();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                // A code is requested only after the phone number passes the same two checks that
                // submission uses.
                if (isPhoneChecked()) {
                    sendValidateCode(StrUtils.getEdtTxtContent(et_phone));
                }
                break;
            case R.id.bt_blue:
                if (ischecked()) {
                    varifyData();
                }
                break;
            default:
                break;
        }
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // The message is built on the timer's background thread. sendMessage queues it on the
            // looper of the thread that created handler in onStart, so the button text is changed
            // on that thread.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Re-enables the button and resets the count, so the next countdown starts at 60 again. The
     * Timer is cancelled too; startTimer creates a new one when needed.
     */
    private void stopTimer() {
        btn_get_code.setClickable(true);
        btn_get_code.setText("获取验证码");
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

    private void startTimer() {
        // Not clickable for the whole countdown; stopTimer is the only place that makes it
        // clickable again.
        btn_get_code.setClickable(false);
        String btnText = String.format(getResources().getString(R.string.btn_reRendValidate), MAX_TIME);
        btn_get_code.setText(btnText);
        // A Timer that has been cancelled cannot schedule again, which is why stopTimer sets the
        // field to null so a new one is made here.
        if (null == timer) {
            timer = new Timer(true);
        }
        // Cancelling any earlier task keeps two tasks from posting ticks together, which would run
        // the countdown twice as fast.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        // The first tick comes after one second and then every second. The Timer was created as a
        // daemon, so it does not keep the process alive.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * 检查手机号，手机验证码
     */
    private Boolean ischecked() {
        // The checks run in order, and only the first failure shows a toast.
        Boolean isValidate = true;
        if (StrUtils.isEdtTxtEmpty(et_phone)) {
            isValidate = false;
            ToastUtil.showToast("手机号码不能为空");
        } else if (!RegularUtil.isPhoneNumCorrect(StrUtils.getEdtTxtContent(et_phone))) {
            isValidate = false;
            ToastUtil.showToast("手机号码格式不正确");
        } else if (StrUtils.isEdtTxtEmpty(et_code)) {
            isValidate = false;
            ToastUtil.showToast("手机验证码不能为空");
        }
        return isValidate;
    }

    /**
     * 检查手机号
     */
    private Boolean isPhoneChecked() {
        Boolean isValidate = true;
        if (StrUtils.isEdtTxtEmpty(et_phone)) {
            isValidate = false;
            ToastUtil.showToast("手机号码不能为空");
        } else if (!RegularUtil.isPhoneNumCorrect(StrUtils.getEdtTxtContent(et_phone))) {
            isValidate = false;
            ToastUtil.showToast("手机号码格式不正确");
        }
        return isValidate;
    }

    /**
     * 发送验证码
     */
    private void sendValidateCode(final String phone) {
        if (isSendValidateCode) {
            this.isSendValidateCode = false;
            U.showLoadingDialog(getContext());
            HttpParams httpParams = new HttpParams();
            httpParams.put("appkey", "YOUR_APP_KEY");
            httpParams.put("type", "2");
            httpParams.put("phone", phone);
            HttpUtil.httpGet("/v2/extra/authenticode", httpParams, new JsonCallback<BaseModel<Void>>() {
                @Override
                public void onSuccess(BaseModel<Void> sb, Call call, Response response) {
                    // startTimer reads resources, so it runs only while attached. The dialog is
                    // closed and the guard is reset either way.
                    if (isAdded()) {
                        startTimer();
                    }
                    U.closeLoadingDialog();
                    isSendValidateCode = true;
                    ToastUtil.showToast(R.string.want_to_validate_success);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    U.closeLoadingDialog();
                    isSendValidateCode = true;
                }
            });
        } else {
            isSendValidateCode = false;
        }
    }
}
