/*
 * Recovers a password through a security question for the account passed in the "data" argument.
 * When the view is created it fetches that account's question from /v2/account/password_question
 * and shows it in et_question. On submit it sends the typed answer to /v2/account/forget_answer. A
 * successful answer passes the server's results to SetNewPswActivity. Unlike the phone flow, the
 * host activity is not finished.
 */
package com.briverex.lnzwfw.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mine.activity.SetNewPswActivity;
import com.briverex.lnzwfw.mine.model.FindPswQuestionModel;
import com.briverex.lnzwfw.mine.model.VarifyQuestionOrPhoneSuccessModel;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 密保问题找回密码提交密保答案的fragment
 */

public class FindPswQuestionFragment extends Fragment implements View.OnClickListener {
    private EditText et_question;
    private EditText et_answer;
    private Button btn_submit;
    private String account;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_findpsw_question, null);
        btn_submit = (Button) view.findViewById(R.id.bt_blue);
        et_question = (EditText) view.findViewById(R.id.et_question);
        et_answer = (EditText) view.findViewById(R.id.et_answer);
        if (getArguments() != null) {
            account = (String) getArguments().getSerializable("data");
        }
        // account is read before this call so the request carries it. The response arrives
        // asynchronously and fills et_question through setData.
        getData();
        btn_submit.setText("提交");
        btn_submit.setOnClickListener(this);
        return view;
    }

    /**
     * 获取密保的问题
     */
    private void getData() {
        U.showLoadingDialog(getContext());
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("account", account);
        HttpUtil.httpGet("/v2/account/password_question", httpParams, new JsonCallback<BaseModel<FindPswQuestionModel>>() {
            @Override
            public void onSuccess(BaseModel<FindPswQuestionModel> sb, Call call, Response response) {
                U.closeLoadingDialog();
                // results may be null, and setData turns that case into a "获取数据失败" toast.
                FindPswQuestionModel model = sb.results;
                setData(model);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                U.closeLoadingDialog();
                super.onError(call, response, e);
            }
        });
    }

    public static FindPswQuestionFragment instance() {
        return new FindPswQuestionFragment();
    }

    /**
     * 设置密保问题
     */
    private void setData(FindPswQuestionModel model) {
        if (model != null) {
            // Type "1", "2" and "3" map to fixed question texts, "userDefined" shows the server's
            // own question text, and any other value shows a toast saying no question is set.
            // Switching on a String throws NullPointerException if getQuestion_type returns null.
            switch (model.getQuestion_type()) {
                case "1":
                    et_question.setText("我的出生地?");
                    break;
                case "2":
                    et_question.setText("我父亲的名字?");
                    break;
                case "3":
                    et_question.setText("我母亲的名字?");
                    break;
                case "userDefined":
                    et_question.setText(model.getQuestion());
                    break;
                default:
                    ToastUtil.showToast("您未设置密保问题");
                    break;
            }
        } else {
            ToastUtil.showToast("获取数据失败");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_blue:
                // Having no arguments means no account was handed over. No request is made, and a
                // dialog says this method cannot be used.
                if (getArguments() != null) {
                    // An empty answer is rejected locally with a toast and never sent.
                    if (!StrUtils.isEdtTxtEmpty(et_answer)) {
                        doVarifyAnswer();
                    } else {
                        ToastUtil.showToast("请填写密保答案");
                    }
                } else {
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("该用户未设置密保问题，无法使用此方法找回密码")
                            .setPositiveButton("确定", null)
                            .show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 验证答案
     */
    private void doVarifyAnswer() {
        U.showLoadingDialog(getContext());
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("account", account);
        // The answer is sent as typed, with no hashing, unlike the phone code in
        // FindPswPhoneFragment.
        httpParams.put("answer", StrUtils.getEdtTxtContent(et_answer));
        HttpUtil.httpGet("/v2/account/forget_answer", httpParams, new JsonCallback<BaseModel<VarifyQuestionOrPhoneSuccessModel>>() {
            @Override
            public void onSuccess(BaseModel<VarifyQuestionOrPhoneSuccessModel> sb, Call call, Response response) {
                // There is no isAdded check here, so success always builds the intent from
                // getContext().
                U.closeLoadingDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", sb.results);
                Intent intent = new Intent(getContext(), SetNewPswActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                U.closeLoadingDialog();
                super.onError(call, response, e);
            }
        });
    }
}
