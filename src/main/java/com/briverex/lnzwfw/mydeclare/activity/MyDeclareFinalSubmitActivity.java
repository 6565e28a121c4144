/*
 * Lets the user choose how to receive the result of an application (self-print, on-site pickup or
 * post), save that choice, and make the final submission. The radio group listener records the
 * chosen method in getWayType and shows the postal form only for post. For post, checked()
 * validates the form and rebuilds the material list from the two checkboxes, and save() then reads
 * that list. submit() reuses the same validation, sends only the application ID, opens the
 * material info screen on success and clears the activity stack.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.ActivityManager;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
import com.briverex.lnzwfw.mydeclare.model.ObtainWayModel;
import com.briverex.lnzwfw.mydeclare.model.SubmitSuccessModel;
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
 * @describe : 我的申报-最终提交-申请结果领取方式
 */
@ContentView(R.layout.activity_my_declare_final_submit)
public class MyDeclareFinalSubmitActivity extends BaseActivity {

    @ViewInject(R.id.head_right)
    private TextView tv_head_right;   //头部右侧
    @ViewInject(R.id.ll_post_info)
    private LinearLayout ll_post_info;   //邮寄信息
    @ViewInject(R.id.rb_print_self)
    private RadioButton rb_print_self;     //自行打印
    @ViewInject(R.id.rb_post)
    private RadioButton rb_post;     //邮寄
    @ViewInject(R.id.et_name)
    private EditText et_name;   //姓名
    @ViewInject(R.id.et_post_num)
    private EditText et_post_num;   //邮编
    @ViewInject(R.id.et_phone_num)
    private EditText et_phone_num;   //手机号码
    @ViewInject(R.id.et_phone_num2)
    private EditText et_phone_num2;    //备用手机号码
    @ViewInject(R.id.et_addr)
    private EditText et_addr;    //地址
    @ViewInject(R.id.chk_files)
    private CheckBox chk_files;   //法定文件
    @ViewInject(R.id.chk_real_file)
    private CheckBox chk_real_file;   //实物

    /**
     * Application ID taken from the launching intent's "data" string extra; every request sends it
     * as insId.
     */
    private String insId = "";   //办件ID
    /**
     * Holds "print", "get" or "post", written only by the radio group listener and sent as
     * gain_type by save().
     */
    private String getWayType = "";  //选择的领取方式
    /**
     * Comma-prefixed list of the checked postal items, for example ",A,B". It is rebuilt only
     * inside checked() and cleared whenever either checkbox changes, so save() must run checked()
     * before reading it.
     */
    private String material = "";    //邮寄内容为法定文件/实物

    @Override
    public void initViews() {
        setTitle("申报结果获取方式");
        if (getIntent() != null)
            insId = getIntent().getStringExtra("data");

        tv_head_right.setText("关闭");
        tv_head_right.setVisibility(View.VISIBLE);
        // Makes self-print the default choice, so the postal form starts out in its non-post
        // state.
        rb_print_self.setChecked(true);
    }

    @OnClick(R.id.head_right)
    public void headRight(View view) {
        // Asks for confirmation before clearing, so a stray tap on the header button does not drop
        // the whole flow.
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您确定关闭吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityManager.getActivityManagerInstance().clearAllActivity();
                    }
                })
                .show();
    }

    @OnClick(R.id.btn_submit)
    public void submit(View view) {
        // Validation only rejects input when post is selected. For the other methods the request
        // goes out at once.
        if (!checked())
            return;

        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        params.put("insId", insId);

        HttpUtil.httpGet("/v2/approvals/submit_item", params, new JsonCallback<BaseModel<SubmitSuccessModel>>() {
            @Override
            public void onSuccess(BaseModel<SubmitSuccessModel> submitSuccessModelBaseModel, Call call, Response response) {
                // The next screen only needs the application ID, so a bare list model carrying
                // insId is passed as the serializable "data" extra.
                MyDeclareListModel listModel = new MyDeclareListModel();
                listModel.setInsId(insId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", listModel);
                Intent intent = new Intent(MyDeclareFinalSubmitActivity.this, MaterialThingsInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Runs after startActivity, so the material info screen is already launched when
                // the stacked activities are cleared.
                ActivityManager.getActivityManagerInstance().clearAllActivity();
            }
        });
    }

    @OnClick(R.id.btn_save)
    public void save(View view) {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        params.put("insId", insId);
        params.put("gain_type", getWayType);

        // Non-post methods save only the base parameters and the gain type, with no postal fields.
        if (!rb_post.isChecked()) {
            savaData(params);
        } else {
            // If validation fails, a toast has already been shown and nothing is saved. On success
            // checked() has also rebuilt material, which the next lines depend on.
            if (checked()) {
                params.put("post_person", StrUtils.getEdtTxtContent(et_name));
                params.put("post_phone", StrUtils.getEdtTxtContent(et_phone_num));
                params.put("post_fix_phone", StrUtils.getEdtTxtContent(et_phone_num2));
                params.put("post_postcode", StrUtils.getEdtTxtContent(et_post_num));
                params.put("post_address", StrUtils.getEdtTxtContent(et_addr));

                //去掉最前面的一个逗号
                params.put("post_apply_content", material.isEmpty() ? "" : material.substring(1).trim());
                savaData(params);
            }
        }
    }

    @OnRadioGroupCheckedChange(R.id.rg_GetType)
    public void onGetTypeCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any id not listed leaves the form visibility and getWayType unchanged.
        switch (checkedId) {
            case R.id.rb_print_self:
                ll_post_info.setVisibility(View.GONE);
                getWayType = "print";
                break;
            case R.id.rb_get_scene:
                ll_post_info.setVisibility(View.GONE);
                getWayType = "get";
                break;
            case R.id.rb_post:
                ll_post_info.setVisibility(View.VISIBLE);
                getWayType = "post";
                break;
        }
    }

    @OnCompoundButtonCheckedChange({R.id.chk_files, R.id.chk_real_file})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Clears the list so a later checked() call rebuilds it from the current checkbox states
        // rather than from stale text.
        material = "";
    }

    //检查方法
    private Boolean checked() {
        // No branch sets this to false, so the method returns true whenever it is not post, or
        // when every postal check passes.
        Boolean result = true;
        if (rb_post.isChecked()) {
            // Checks run in form order and stop at the first failure, so only one toast appears
            // per attempt. The backup phone is required and must pass the same format check as the
            // main phone.
            if (StrUtils.isEdtTxtEmpty(et_name)) {
                ToastUtil.showToast("收件人姓名不能为空");
                return false;
            }

            if (StrUtils.isEdtTxtEmpty(et_post_num)) {
                ToastUtil.showToast("邮政编码不能为空");
                return false;
            }

            if (StrUtils.isEdtTxtEmpty(et_phone_num)) {
                ToastUtil.showToast("手机号码不能为空");
                return false;
            }

            if (!RegularUtil.isPhoneNumCorrect(et_phone_num)) {
                ToastUtil.showToast("手机号码格式不正确");
                return false;
            }

            if (StrUtils.isEdtTxtEmpty(et_phone_num2)) {
                ToastUtil.showToast("备用手机不能为空");
                return false;
            }

            if (!RegularUtil.isPhoneNumCorrect(et_phone_num2)) {
                ToastUtil.showToast("备用手机格式不正确");
                return false;
            }

            if (StrUtils.isEdtTxtEmpty(et_addr)) {
                ToastUtil.showToast("详细地址不能为空");
                return false;
            }

            //重新拼接邮寄内容，避免重复追加
            material = "";
            if (chk_files.isChecked())
                material += "," + chk_files.getText().toString().trim();

            if (chk_real_file.isChecked())
                material += "," + chk_real_file.getText().toString().trim();
        }
        return result;
    }

    private void savaData(HttpParams params) {
        // Sends the chosen method and any postal fields to the save endpoint. On success it only
        // confirms with a dialog and stays on this screen.
        HttpUtil.httpGet("/v2/approvals/save_gain", params, new JsonCallback<BaseModel<ObtainWayModel>>() {
            @Override
            public void onSuccess(BaseModel<ObtainWayModel> model, Call call, Response response) {
                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(MyDeclareFinalSubmitActivity.this)
                        .setTitle("提示")
                        .setMessage("保存成功！")
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }
}
