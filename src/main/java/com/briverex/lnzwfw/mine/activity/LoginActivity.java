/*
 * Signs a user in and stores the session. After both fields are checked, the user name and an MD5
 * digest of the password are sent to the login endpoint. On success, the token, uid and expiry go
 * into static fields of U and Utzxm and into the userInfo preferences. A second request then loads
 * the profile to save realName and flag, and the screen closes whether that request succeeds or
 * fails.
 */
package com.briverex.lnzwfw.mine.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.model.LoginBean;
import com.briverex.lnzwfw.mine.model.PersonalInfoModel;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.util.MD5;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.et_user_name)
    private EditText et_user_name;

    @ViewInject(R.id.et_psw)
    private EditText et_psw;

    @Override
    public void initViews() {
        setTitle(R.string.title_login);
        // 投资项目申报入口登录后回到对应的申报页
        if (getIntent().hasExtra("isDeclare")) {
            // Overwritten only when the extra is present, so an earlier value in Utzxm.ISDECLARE
            // survives a plain login.
            Utzxm.ISDECLARE = getIntent().getIntExtra("isDeclare", 0);
        }
    }

    @OnClick(R.id.tv_register)
    public void register(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.tv_forget_psw)
    public void forgetPsw(View view) {
        startActivity(new Intent(this, FindPswActivity.class));
    }

    @OnClick(R.id.btn_login)
    public void login(View view) {
        // Empty fields are rejected locally with a toast, before any request is sent or dialog
        // shown.
        if (StrUtils.isEdtTxtEmpty(et_user_name)) {
            ToastUtil.showToast("用户名不能为空！");
            return;
        }
        if (StrUtils.isEdtTxtEmpty(et_psw)) {
            ToastUtil.showToast("密码不能为空！");
            return;
        }
        final String userName = StrUtils.getEdtTxtContent(et_user_name);
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("user_name", userName);
        // The password is sent only as its MD5 digest.
        params.put("password", MD5.MD5(StrUtils.getEdtTxtContent(et_psw)));
        U.showLoginDialog(this);
        HttpUtil.httpGet(U.LOGIN, params, new JsonCallback<BaseModel<LoginBean>>() {
            @Override
            public void onSuccess(BaseModel<LoginBean> model, Call call, Response response) {
                // Static fields in U and Utzxm hold the in-memory login state; both are set so
                // that code reading either one sees the same uid.
                U.closeLoadingDialog();
                U.access_token = model.results.getAccess_token();
                U.uid = model.results.getUid();
                U.expires_in = model.results.getExpires_in();
                U.login_state = 1;
                Utzxm.LOGIN_STATE = 1;
                Utzxm.UID = U.uid;
                Utzxm.NAME = userName;
                // 只写登录相关的键，保留同一文件中的地区设置
                SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                editor.putString("token", U.access_token);
                // The token is written under both the "token" and "access_token" keys, so readers
                // of either key get the same value.
                editor.putString("access_token", U.access_token);
                editor.putString("uid", U.uid);
                editor.putString("expires_in", U.expires_in);
                editor.putString("contacts_name", userName);
                // 上一个账号的姓名和用户类型不再适用，由本账号的资料重新写入
                editor.remove("realName");
                editor.remove("flag");
                // commit writes synchronously, so the keys are stored before loadProfile starts.
                editor.commit();
                // The screen stays open until the profile request ends.
                loadProfile();
            }
        });
    }

    /**
     * 登录后读取本账号的资料，保存姓名和用户类型（flag）
     */
    private void loadProfile() {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        // Uses the token just stored in U, so this must run after U.access_token is set.
        params.put("access_token", U.access_token);
        HttpUtil.httpGet("/v2/personal/my_profile", params, new JsonCallback<BaseModel<PersonalInfoModel>>() {
            @Override
            public void onSuccess(BaseModel<PersonalInfoModel> model, Call call, Response response) {
                // Restores the two keys removed at login, now with this account's values.
                getSharedPreferences("userInfo", MODE_PRIVATE).edit()
                        .putString("realName", model.results.getReal_name())
                        .putString("flag", model.results.getFlag())
                        .commit();
                ToastUtil.showToast("登录成功");
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Login itself has already succeeded, so a failed profile fetch still reports
                // success and closes the screen; realName and flag then stay absent from the
                // preferences.
                ToastUtil.showToast("登录成功");
                finish();
            }
        });
    }
}
