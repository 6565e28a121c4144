/*
 * Lets the user look up the progress of a submitted application by its number and password, then
 * opens a detail screen with the result. The number can be typed, passed in through the launching
 * Intent's "data" extra, or filled from a QR scan, and a scan that is not numeric is opened as a
 * web page instead. A tap on submit runs checked() and then getWorkProgress(), which sends a GET
 * request with the password as an MD5 hash and, on success, hands the results to
 * ProgressDetailActivity. The hint text under the form has a clickable word that opens the login
 * screen for users who are not logged in.
 */
package com.briverex.lnzwfw.service.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.homepage.activity.WebviewActivity;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.qrcode.CaptureActivity;
import com.briverex.lnzwfw.service.model.ServiceProgressModel;
import com.briverex.lnzwfw.util.MD5;
import com.briverex.lnzwfw.util.RegularUtil;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：办事进度查询界面
 */
@ContentView(R.layout.activity_work_progress)
public class WorkProgressActivity extends BaseActivity {

    @ViewInject(R.id.et_num)
    private EditText et_num;
    @ViewInject(R.id.et_psw)
    private EditText et_psw;
    /**
     * Shows the hint sentence built by getClickableSpan().
     */
    @ViewInject(R.id.textView17)
    private TextView tv_customMultiHyperLink;

    //创建自定义多超链接点击字符串
    @Override
    public void initViews() {
        tv_customMultiHyperLink.setText(getClickableSpan());
        // Without LinkMovementMethod the ClickableSpan gets no touch events, so the login word
        // would look like a link but do nothing.
        tv_customMultiHyperLink.setMovementMethod(LinkMovementMethod.getInstance());
        setTitle(R.string.title_activity_work_progress);
        if(getIntent() != null){
            // A caller can pre-fill the application number this way; when the extra is absent,
            // getStringExtra returns null and the field stays empty.
            et_num.setText(getIntent().getStringExtra("data"));
        }
    }

    @OnClick(R.id.tv_work_progress)
    public void submit(View view){
        // No request is sent unless both fields are non-empty.
        if(checked()){
            getWorkProgress();
        }
    }

    public void getWorkProgress(){
        // The dialog stays up until onSuccess closes it.
        U.showLoadingDialog(this);
        HttpParams params = new HttpParams();
        params.put("appkey","YOUR_APP_KEY");
        params.put("runnumber",StrUtils.getEdtTxtContent(et_num));
        // The password goes out only as the MD5 hash of the entered text.
        params.put("password", MD5.MD5(StrUtils.getEdtTxtContent(et_psw)));
        HttpUtil.httpGet("/v2/projects/progress", params, new JsonCallback<BaseModel<ServiceProgressModel>>() {
            @Override
            public void onSuccess(BaseModel<ServiceProgressModel> model, Call call, Response response) {
                U.closeDialog();
                Bundle bundle = new Bundle();
                // The results object is put under the key "data", so ServiceProgressModel must be
                // Serializable.
                bundle.putSerializable("data", model.results);
                Intent intent = new Intent(WorkProgressActivity.this,ProgressDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     *扫码
     * @param view
     */
    @OnClick(R.id.btn_sacn)
    public void sacn(View view){
        // Request code 0 is not checked in onActivityResult, so any RESULT_OK returned to this
        // screen is treated as a scan result.
        startActivityForResult(new Intent(WorkProgressActivity.this,
                CaptureActivity.class), 0);
    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            // A numeric result is taken as an application number and fills the field. Any other
            // text is passed as the "url" extra to WebviewActivity.
            if(RegularUtil.isNumeric(scanResult))
                et_num.setText(scanResult);
            else{
                Intent intent = new Intent(WorkProgressActivity.this, WebviewActivity.class);
                intent.putExtra("url", scanResult);
                startActivity(intent);
            }
        }
    }

    /**
     * 逐条验证
     * @return
     */
    public Boolean checked(){
        // The fields are checked in order, so only the first empty one gets a toast. For example,
        // if both are empty, only the number hint shows.
        Boolean isPassed = true;
        if(StrUtils.isEdtTxtEmpty(et_num)){
            isPassed = false;
            ToastUtil.showToast(R.string.service_et_hint1);

        }else if(StrUtils.isEdtTxtEmpty(et_psw)){
            isPassed = false;
            ToastUtil.showToast(R.string.service_et_hint2);
        }
        return isPassed;
    }

    /**
     * 生成带登录链接的提示文字
     * @return
     */
    private SpannableString getClickableSpan() {
        //需要显示的字符串
        String text = "您可以凭申请编号和登录密码查询办事进度，如果您已有注册账号可登录后直接进入「我的申报」查看办件。";
        SpannableString spanableInfo = new SpannableString(text);
        // Offsets 30 to 32, with the end excluded, cover the two characters 登录 ("log in"). The
        // underline, click and colour spans all use this same range. EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge outside the span.
        spanableInfo.setSpan(new UnderlineSpan(), 30, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanableInfo.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // A logged-in user only gets a toast and stays on this screen.
                if(!U.isLogin()) {
                    startActivity(new Intent(WorkProgressActivity.this, LoginActivity.class));
                }else{
                    ToastUtil.showToast("您已经登录！");
                }
            }

        }, 30, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置部分文字颜色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
        spanableInfo.setSpan(span, 30, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;

    }

}
