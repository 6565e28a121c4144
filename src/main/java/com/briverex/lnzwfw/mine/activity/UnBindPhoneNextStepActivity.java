/*
 * Second step of changing the bound phone number: the user enters a new number, asks for a code
 * for it, then submits the number, the hashed code and the uuid from the first step to the bind
 * endpoint. initViews reads the uuid once from the "data" extra that UnBindPhoneActivity sets. The
 * code request and the countdown work as in the first step, except that each countdown gets its
 * own Timer, which is cancelled when the countdown ends. A dialog shows the bind result, and
 * confirming a success clears all activities through ActivityManager.
 */
package com.briverex.lnzwfw.mine.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.ActivityManager;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.model.UnBandPhoneModel;
import com.briverex.lnzwfw.mydeclare.model.SuccessSimpleReslutModel;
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
 * 绑定手机号第二步（绑定新的手机号）
 */
@ContentView(R.layout.activity_unband_phone_next_step)

public class UnBindPhoneNextStepActivity extends BaseActivity {

    @ViewInject(R.id.et_new_phone)
    private EditText et_new_phone;
    @ViewInject(R.id.et_code)
    private EditText et_code;

    @ViewInject(R.id.btn_sen_code)
    private Button btn_sen_code;
    @ViewInject(R.id.bt_blue)
    private Button bt_blue;

    private Boolean isSendValidateCode = true;

    /**
     * Set from the first step's result in initViews and sent unchanged with the bind request.
     */
    private String uuid="";
    @Override
    public void initViews() {
        setTitle("绑定新手机号");
        bt_blue.setText("完成");
        if (getIntent()!=null){
            // Assumes the launching intent carries a "data" extra that holds an UnBandPhoneModel.
            // Without extras, getExtras() returns null and this line throws.
            uuid=((UnBandPhoneModel)getIntent().getExtras().getSerializable("data")).getUuid();
        }
    }


    @OnClick(R.id.bt_blue)
    public void next(View view) {
        if (isCheck()){
            nextStep();
        }
    }

    @OnClick(R.id.btn_sen_code)
    public void getValidateCode(View view) {
        if (isPhoneCorrect()){
            // While a request is pending the flag is false, so further taps send nothing until a
            // callback resets it.
            if (isSendValidateCode){
                isSendValidateCode=false;
                HttpParams params = new HttpParams();
                params.put("appkey","YOUR_APP_KEY");
                // Same request as in the first step, but with type 4 and the new number.
                params.put("type","4");
                params.put("phone", StrUtils.getEdtTxtContent(et_new_phone));
                HttpUtil.httpGet("/v2/extra/authenticode",params, new JsonCallback<BaseModel<Void>>() {
                    @Override
                    public void onSuccess(BaseModel<Void> model, Call call, Response response) {
                        // The countdown starts only after success, so a failed request leaves the
                        // button clickable for a retry.
                        startTimer();
                        isSendValidateCode=true;
                        ToastUtil.showToast(R.string.want_to_validate_success);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        isSendValidateCode=true;
                    }
                });
            }else {
                isSendValidateCode=false;
            }
        }

    }



    /**
     * 下一步
     * */
    private void nextStep(){
        HttpParams params=new HttpParams();
        params.put("appkey","YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        params.put("new_phone",StrUtils.getEdtTxtContent(et_new_phone));
        // The code is hashed as in the first step, and the uuid links this bind to the earlier
        // untie call.
        params.put("authenticode", MD5.MD5(StrUtils.getEdtTxtContent(et_code)));
        params.put("uuid",uuid);

        HttpUtil.httpGet("/v2/account/bind_phone", params, new JsonCallback<BaseModel<SuccessSimpleReslutModel>>() {
            @Override
            public void onSuccess(BaseModel<SuccessSimpleReslutModel> model, Call call, Response response) {
                String result = "";
                // parseBoolean gives true only for "true" in any letter case. Any other value,
                // including null, counts as failure, and the dialog then shows the server's
                // error_msg instead.
                if (Boolean.parseBoolean(model.results.getResult())) {
                    result = "绑定成功！";
                } else {
                    result = model.error_msg;
                }
                // The listener needs an effectively final copy. It compares this copy with the
                // success text, so only a successful bind clears the activities; after a failure
                // the user stays here to retry.
                final String finalResult=result;
                new AlertDialog.Builder(UnBindPhoneNextStepActivity.this)
                        .setTitle("提示").setMessage(result)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (finalResult.equals("绑定成功！")){
                                    ActivityManager.getActivityManagerInstance().clearAllActivity();
                                }

                            }
                        }).show();
            }
        });
    }


    private Boolean isCheck() {
        // The code field is checked only when the phone passes, so one tap shows at most one
        // toast.
        Boolean isCheck = isPhoneCorrect();
        if (isCheck) {
            if (StrUtils.isEdtTxtEmpty(et_code)) {
                ToastUtil.showToast("验证码不能为空");
                isCheck = false;
            }
        }
        return isCheck;
    }

    private Boolean isPhoneCorrect() {
        Boolean isCheck = true;
        if (StrUtils.isEdtTxtEmpty(et_new_phone)) {
            ToastUtil.showToast("新手机号不能为空");
            isCheck = false;
        } else if (!RegularUtil.isPhoneNumCorrect(et_new_phone)) {
            ToastUtil.showToast("新手机号格式不正确");
            isCheck = false;
        }
        return isCheck;
    }

    /*********************************************验证码*****************************************************************************************************/

    private int MAX_TIME = 60;
    private Timer timer;
    private MyTimerTask timerTask;
    /**
     * Same countdown as the first step. It shows the count and then decrements it, from 60 down to
     * 1, and calls stopTimer on the tick after the count reaches 0 or on any message whose what is
     * not 1, about 61 seconds in all.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (MAX_TIME > 0 && msg.what == 1) {
                String btnReRendValidate = String.format(getResources().getString(R.string.btn_reRendValidate), MAX_TIME--);
                btn_sen_code.setText(btnReRendValidate);
            } else {
                stopTimer();
            }
        }

    };


    /**
     * 停止计时
     */
    private void stopTimer() {
        btn_sen_code.setClickable(true);
        btn_sen_code.setText("获取验证码");
        // Restores the full count for the next send. The Timer is cancelled; startTimer creates a new one.
        MAX_TIME = 60;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask=null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    @Override
    protected void onDestroy() {
        // Ends the countdown before the activity goes, and removes queued ticks so that none
        // reaches stopTimer or the button after destruction.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        btn_sen_code.setClickable(false);
        String btnReRendValidate = String.format(getResources().getString(R.string.btn_reRendValidate), MAX_TIME);
        btn_sen_code.setText(btnReRendValidate);

        // stopTimer and onDestroy null timer after cancelling it, so this check creates a fresh
        // Timer; a cancelled Timer would reject schedule with IllegalStateException.
        if (timer == null) {
            timer = new Timer(true);
        }
        if (timerTask != null) {
            timerTask.cancel();  //将原任务从队列中移除
        }
        timerTask = new MyTimerTask();  //新建一个任务
        // The first tick comes after one second and then every second, matching the one-second
        // steps of the count.
        timer.schedule(timerTask, 1000, 1000);

    }

    /**
     * Runs on the Timer's background thread, so it only posts what == 1 and handler does the UI
     * update on the main thread.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Message m = new Message();
            m.what = 1;
            handler.sendMessage(m);

        }
    }
}
