/*
 * First step of changing the bound phone number: the user enters the old number, asks for a
 * verification code for it, then submits the number and the code to the untie endpoint. The send
 * button and the next button both check the phone field first. A successful code request starts a
 * countdown; a Timer produces the ticks and handler applies them on the UI thread. On a successful
 * untie, the server's results object goes to UnBindPhoneNextStepActivity as the serializable
 * "data" extra.
 */
package com.briverex.lnzwfw.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.model.UnBandPhoneModel;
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
 * 绑定手机号第一步（验证旧的手机号）
 */
@ContentView(R.layout.activity_unband_phone)

public class UnBindPhoneActivity extends BaseActivity {

    @ViewInject(R.id.et_old_phone)
    private EditText et_old_phone;
    @ViewInject(R.id.et_code)
    private EditText et_code;

    @ViewInject(R.id.btn_sen_code)
    private Button btn_sen_code;
    @ViewInject(R.id.bt_blue)
    private Button bt_blue;

    /**
     * Cleared while a code request is in flight, so a second tap sends nothing; both callbacks set
     * it back, on success or on error.
     */
    private Boolean isSendValidateCode = true;

    @Override
    public void initViews() {
        setTitle("验证旧手机号");
        bt_blue.setText("下一步");
    }


    @OnClick(R.id.bt_blue)
    public void next(View view) {
        if (isCheck()){
            nextStep();
        }
    }

    /**
     * If the phone check fails, a toast is shown and no request is made; the request carries type
     * 3 and the old number.
     */
    @OnClick(R.id.btn_sen_code)
    public void getValidateCode(View view) {
        if (isPhoneCorrect()){
            if (isSendValidateCode){
                isSendValidateCode=false;
                HttpParams params = new HttpParams();
                params.put("appkey","YOUR_APP_KEY");
                params.put("type","3");
                params.put("phone", StrUtils.getEdtTxtContent(et_old_phone));
                HttpUtil.httpGet("/v2/extra/authenticode",params, new JsonCallback<BaseModel<Void>>() {
                    @Override
                    public void onSuccess(BaseModel<Void> model, Call call, Response response) {
                        // The countdown starts only once the server accepts the request, so a
                        // failed request leaves the button usable.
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
        params.put("old_phone",StrUtils.getEdtTxtContent(et_old_phone));
        // The code is sent as its MD5 hash, not as typed.
        params.put("authenticode", MD5.MD5(StrUtils.getEdtTxtContent(et_code)));

        HttpUtil.httpGet("/v2/account/untie_phone", params, new JsonCallback<BaseModel<UnBandPhoneModel>>() {
            @Override
            public void onSuccess(BaseModel<UnBandPhoneModel> model, Call call, Response response) {
                Bundle mBundle=new Bundle();
                // The next activity reads this exact key and casts the value to UnBandPhoneModel
                // to get the uuid it sends with the new number.
                mBundle.putSerializable("data",model.results);

                Intent mIntent=new Intent(UnBindPhoneActivity.this,UnBindPhoneNextStepActivity.class);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
    }

    /**
     * A failing phone check returns false after that check's own toast; otherwise only an empty
     * code field fails.
     */
    private Boolean isCheck() {
        Boolean isCheck = true;
        if (isPhoneCorrect()){
            if (StrUtils.isEdtTxtEmpty(et_code)) {
                ToastUtil.showToast("验证码不能为空");
                isCheck = false;
            }
        } else {
            isCheck = false;
        }
        return isCheck;
    }

    private Boolean isPhoneCorrect() {
        Boolean isCheck = true;
        if (StrUtils.isEdtTxtEmpty(et_old_phone)) {
            ToastUtil.showToast("原手机号不能为空");
            isCheck = false;
        } else if (!RegularUtil.isPhoneNumCorrect(et_old_phone)) {
            ToastUtil.showToast("原手机号格式不正确");
            isCheck = false;
        }
        return isCheck;
    }

    /*********************************************验证码*****************************************************************************************************/

    private int MAX_TIME = 60;
    private Timer timer;
    private MyTimerTask timerTask;
    /**
     * Built when the activity is created on the main thread, so messages run there and may change
     * the button. Each what == 1 shows the count and then decrements it. Trace: startTimer shows
     * 60, the first tick also shows 60 and leaves 59, tick sixty shows 1 and leaves 0, and tick
     * sixty-one, about 61 seconds in, calls stopTimer.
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
        // Unlocks the button and restores the count; the Timer object is kept and reused by the
        // next startTimer.
        btn_sen_code.setClickable(true);
        btn_sen_code.setText("获取验证码");
        MAX_TIME = 60;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask=null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timerTask = null;
        // Drops queued ticks so none reaches the button after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        btn_sen_code.setClickable(false);
        String btnReRendValidate = String.format(getResources().getString(R.string.btn_reRendValidate), MAX_TIME);
        btn_sen_code.setText(btnReRendValidate);

        if (timer == null) {
            // A daemon Timer does not keep the process alive. Any earlier task is cancelled before
            // a new one is scheduled, so only one task posts ticks: first after one second, then
            // every second.
            timer = new Timer(true);
        }
        if (timerTask != null) {
            timerTask.cancel();  //将原任务从队列中移除
        }
        timerTask = new MyTimerTask();  //新建一个任务
        timer.schedule(timerTask, 1000, 1000);

    }

    class MyTimerTask extends TimerTask {

        /**
         * Runs on the Timer's thread, so it only posts a message and leaves the UI work to
         * handler.
         */
        @Override
        public void run() {
            Message m = new Message();
            m.what = 1;
            handler.sendMessage(m);

        }
    }
}
