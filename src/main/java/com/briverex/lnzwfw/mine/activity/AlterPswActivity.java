/*
 * Lets a signed-in user change their password. Tapping the submit button first runs the local
 * field checks in isChecked. Only if they pass are the old and new passwords sent, each as an MD5
 * hash, with the shared access token to the change-password endpoint. The reply is shown in a
 * dialog, and confirming a success closes every activity tracked by the ActivityManager.
 */
package com.briverex.lnzwfw.mine.activity;

import android.content.DialogInterface;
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

@ContentView(R.layout.activity_alter_psw)
public class AlterPswActivity extends BaseActivity {

    @ViewInject(R.id.et_old_psw)
    private EditText et_old_psw;

    @ViewInject(R.id.et_new_psw)
    private EditText et_new_psw;

    @ViewInject(R.id.et_new_psw2)
    private EditText et_new_psw2;

    @ViewInject(R.id.bt_blue)
    private Button bt_blue;

    @Override
    public void initViews() {
        setTitle("修改密码");
        // The layout's shared blue button is relabelled here, and its clicks arrive at submit.
        bt_blue.setText("提交");
    }

    @OnClick(R.id.bt_blue)
    public void submit(View view) {
        if (isChecked()) {

            HttpParams params = new HttpParams();
            params.put("appkey", "YOUR_APP_KEY");
            params.put("access_token", U.access_token);
            // Passwords are hashed on the device, so the server receives MD5 digests rather than
            // the typed text. The confirmation field is not sent, because isChecked already
            // required it to equal the new password.
            params.put("old_password", MD5.MD5(StrUtils.getEdtTxtContent(et_old_psw)));
            params.put("new_password", MD5.MD5(StrUtils.getEdtTxtContent(et_new_psw)));
            HttpUtil.httpGet("/v2/account/change_password", params,
                    new JsonCallback<BaseModel<SuccessSimpleReslutModel>>() {

                        @Override
                        public void onSuccess(BaseModel<SuccessSimpleReslutModel> declareInfoModel, Call call, Response response) {
                            String finalResult;
                            // The result field is text, parsed so that only a case-insensitive
                            // "true" counts as success. Any other value, including null, shows the
                            // server's error message instead.
                            if (Boolean.parseBoolean(declareInfoModel.results.getResult())){
                                finalResult = "修改成功！";
                            } else {
                                finalResult = declareInfoModel.error_msg;
                            }

                            new AlertDialog.Builder(AlterPswActivity.this).setTitle("提示").
                                    setMessage(finalResult).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Success is detected by comparing with the same literal
                                    // assigned above, so both strings must change together.
                                    if (finalResult.equals("修改成功！")) {
                                        ActivityManager.getActivityManagerInstance().clearAllActivity();
                                    }
                                }
                            }).show();
                        }
                    });
        }
    }


  /**
   * The checks run in order and stop at the first failure, whose toast is the only one shown. The
   * new password must be 6 to 16 characters inclusive: for example, "abc12" typed in both new
   * fields passes the match check but fails here with 5 characters.
   */
  private Boolean isChecked() {
        Boolean isChecked = true;
        if (StrUtils.isEdtTxtEmpty(et_old_psw)) {
            isChecked = false;
            ToastUtil.showToast("原密码不能为空");
        } else if (StrUtils.isEdtTxtEmpty(et_new_psw)) {
            isChecked = false;
            ToastUtil.showToast("新密码不能为空");
        } else if (StrUtils.isEdtTxtEmpty(et_new_psw2)) {
            isChecked = false;
            ToastUtil.showToast("确认密码不能为空");
        } else if (!StrUtils.getEdtTxtContent(et_new_psw).equals(StrUtils.getEdtTxtContent(et_new_psw2))) {
            isChecked = false;
            ToastUtil.showToast("新密码和确认密码不一致");
        } else if (StrUtils.getEdtTxtContent(et_new_psw).length() < 6 || StrUtils.getEdtTxtContent(et_new_psw).length() > 16) {
            isChecked = false;
            ToastUtil.showToast("密码长度应在6到16个字符之间");
        }
        return isChecked;
    }

}
