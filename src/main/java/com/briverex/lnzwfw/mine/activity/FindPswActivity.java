/*
 * First step of password recovery. The user enters an account name, and the app asks the
 * password-protection endpoint for that account's questions. It then opens FindPswNextActivity,
 * passing the account and how many question views to show, and closes itself. A loading dialog
 * covers the request and is closed on both success and error.
 */
package com.briverex.lnzwfw.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_find_psw)
public class FindPswActivity extends BaseActivity {

    @ViewInject(R.id.et_id)
    private EditText et_id;
    @ViewInject(R.id.bt_blue)
    private Button btn_submit;
    private String TAG = "123";

    @Override
    public void initViews() {
        setTitle("找回密码");
        btn_submit.setText("提交");
    }


    @OnClick(R.id.bt_blue)
    public void findPswNext(View view) {
        // An empty account field never reaches the network; the user only gets a toast.
        if (!StrUtils.isEdtTxtEmpty(et_id)) {
            getFindPswQuestion();
        } else {
            ToastUtil.showToast("用户名不能为空");
        }
    }


    private void getFindPswQuestion() {
        U.showLoadingDialog(this);
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("account", StrUtils.getEdtTxtContent(et_id));
        HttpUtil.httpGet("/v2/account/password_protect", params,
                new JsonCallback<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> findPswQuestionModel, Call call, Response response) {
                        // The server returns the questions as one comma-separated string, and the
                        // number of pieces decides the next screen's layout.
                        String[] split = findPswQuestionModel.results.split(",");

                        U.closeLoadingDialog();
                        Log.i(TAG, split.length + "");
                        // Exactly two pieces, such as "q1,q2", give VIEW_SIZE 2. Any other count,
                        // such as one or three pieces, falls through to VIEW_SIZE 1.
                        if (split.length == 2) {
                            Bundle mBundle = new Bundle();
                            // The account is stored in the bundle under "data" so the next screen
                            // can use it without asking the user again.
                            mBundle.putSerializable("data", StrUtils.getEdtTxtContent(et_id));
                            Intent intent = new Intent(FindPswActivity.this, FindPswNextActivity.class);
                            intent.putExtra("VIEW_SIZE", 2);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                            // Calling finish removes this screen from the back stack, so pressing
                            // back on the next step does not return here.
                            finish();
                        } else {
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("data", StrUtils.getEdtTxtContent(et_id));
                            Intent intent = new Intent(FindPswActivity.this, FindPswNextActivity.class);
                            intent.putExtra("VIEW_SIZE", 1);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        U.closeLoadingDialog();
                    }
                });
    }


}
