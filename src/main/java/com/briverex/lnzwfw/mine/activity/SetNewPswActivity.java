/*
 * Final step of password recovery: takes the verification result passed under the intent extra
 * "data" and lets the user enter a new password. The submit button checks that the field is
 * non-empty and within the length bounds. It then sends the uuid from that result and an MD5
 * digest of the password to /v2/account/reset_password. A result string of "true" brings up a
 * dialog whose confirm button closes the activities tracked by ActivityManager and opens
 * LoginActivity; any other result shows a retry toast. The loading dialog is closed on both
 * success and error.
 */
package com.briverex.lnzwfw.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.briverex.lnzwfw.mine.model.VarifyQuestionOrPhoneSuccessModel;
import com.briverex.lnzwfw.mydeclare.model.SuccessSimpleReslutModel;
import com.briverex.lnzwfw.util.MD5;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_set_new_psw)
public class SetNewPswActivity extends BaseActivity {

    @ViewInject(R.id.bt_blue)
    private Button bt_submit;
    @ViewInject(R.id.et_new_psw)
    private EditText et_new_psw;

    private VarifyQuestionOrPhoneSuccessModel model;

    @Override
    public void initViews() {
        setTitle("设置新密码");
        bt_submit.setText("提交");
        if (getIntent() != null) {
            // model must be set here before submit, since setNewPsw reads its uuid.
            model = (VarifyQuestionOrPhoneSuccessModel) getIntent().getExtras().getSerializable("data");
        }
    }

    @OnClick(R.id.bt_blue)
    public void setNewPsw(View view) {
        // Emptiness is checked first, so an empty field gets its own message instead of the length
        // message.
        if (!StrUtils.isEdtTxtEmpty(et_new_psw)) {
            if (StrUtils.getEdtTxtContent(et_new_psw).length() >= 6 && StrUtils.getEdtTxtContent(et_new_psw).length() < 16) {
                setNewPsw();
            } else {
                ToastUtil.showToast("密码长度应在6到16个字符之间");
            }
        } else {
            ToastUtil.showToast("新密码不能为空");
        }


    }

    private void setNewPsw() {
        U.showLoadingDialog(this);
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("uuid", model.getUuid());
        // Only the MD5 digest of the entered text is sent, never the plain password.
        httpParams.put("new_password", MD5.MD5(StrUtils.getEdtTxtContent(et_new_psw)));
        HttpUtil.httpGet("/v2/account/reset_password", httpParams, new JsonCallback<BaseModel<SuccessSimpleReslutModel>>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                U.closeLoadingDialog();
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(BaseModel<SuccessSimpleReslutModel> listBaseModel, Call call, Response response) {
                U.closeLoadingDialog();
                // parseBoolean is true only for the string "true" in any letter case; null or any
                // other value is handled as a failure.
                if (Boolean.parseBoolean(listBaseModel.results.getResult())) {
                    new AlertDialog.Builder(SetNewPswActivity.this)
                            .setTitle("提示")//设置对话框的标题
                            .setMessage("密码找回成功，请牢记新密码，并用新密码重新登录")//设置对话框的内容
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Tracked activities are cleared first, so the recovery
                                    // screens are closed before login opens.
                                    ActivityManager.getActivityManagerInstance().clearAllActivity();
                                    startActivity(new Intent(SetNewPswActivity.this, LoginActivity.class));
                                }
                            })
                            .show();
                } else {
                    ToastUtil.showToast("密码设置失败，请重试");
                }
            }
        });

    }
}
