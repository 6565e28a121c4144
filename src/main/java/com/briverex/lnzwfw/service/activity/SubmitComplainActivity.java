/*
 * Collects a complaint from the user and sends it to the `/v2/serve/complaint` endpoint.
 * `initViews` picks the hint text by the stored area name and prefills the personal fields from
 * the user's profile. A radio group sets the complaint type, and a department is chosen through
 * `DepartmentListActivity` and returned in `onActivityResult`. On submit, `isChecked` validates
 * the fields in a fixed order, then the fields are sent with `HttpUtil.httpGet`. A successful
 * reply shows a popup with the complaint number and query password. The submit button's clickable
 * flag blocks repeat submits while a request is in flight and is turned back on by a failed check,
 * a request error or a returned result.
 */
package com.briverex.lnzwfw.service.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.model.PersonalInfoModel;
import com.briverex.lnzwfw.service.model.SubmitComplainSuccessModel;
import com.briverex.lnzwfw.ui.ContactSortModel;
import com.briverex.lnzwfw.util.RegularUtil;
import com.briverex.lnzwfw.util.SoftInputUtil;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_submit_complain)
public class SubmitComplainActivity extends BaseActivity {

    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.tv_department)
    private TextView tv_department;
    @ViewInject(R.id.et_subject)
    private EditText et_subject;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    @ViewInject(R.id.et_id_num)
    private EditText et_id_num;
    @ViewInject(R.id.et_phone_num)
    private EditText et_phone_num;
    @ViewInject(R.id.et_addr)
    private EditText et_addr;
    @ViewInject(R.id.et_apply_num)
    private EditText et_apply_num;
    @ViewInject(R.id.et_email)
    private EditText et_email;
    @ViewInject(R.id.rb_discipline)
    private RadioButton rb_discipline;
    /**
     * The view is injected by its generic layout id, and `initViews` overwrites whatever text the
     * layout gives it.
     */
    @ViewInject(R.id.textView17)
    private TextView tv_complaint_hint;


    /**
     * Stays null until a department is returned with `RESULT_OK`; while null, the request leaves
     * out `department_id`.
     */
    private ContactSortModel contactSortModel;
    /**
     * Sent as `apply_type`. It starts as "rule", which matches `rb_discipline` being checked in
     * `initViews`, and the radio handler switches it between "rule" and "legal".
     */
    private String complainType = "rule";

    @Override
    public void initViews() {
        setTitle(R.string.title_submit_complain);
        rb_discipline.setChecked(true);
        // Right-aligned while the placeholder is shown; `onActivityResult` switches to left
        // alignment once a real department name is set.
        tv_department.setGravity(Gravity.RIGHT);

        // A missing `areaName` key gives the empty-string default, so an unset area gets the
        // second hint text.
        SharedPreferences preferences2 = context.getSharedPreferences("userInfo",Activity.MODE_PRIVATE);
         String province = preferences2.getString("areaName", "");
        // Only an exact match on this province name picks the first text. The two texts differ
        // only in item 1, which names provincial rather than city-level departments.
        if(province.equals("辽宁省")){
            tv_complaint_hint.setText("1、本栏目受理个人和企业对省级各政府部门办事过程中有关法规、政策、程序等问题的投诉。\n" +
                    "2、所提交的投诉需经相关部门审核后公布，投诉回复可能需要时间，请您耐心等待。对各项投诉的答复是一种指导性意见，不具有法定效力。具体问题需要通过法定途径（诉讼、复议、信访等）解决。\n" +
                    "3、关于违纪违法的说明：违纪，即违反纪律，意指违犯了纪律、违反了规则等有约束力的行为，或是违反了有关章程。凡是其行为与组织、团体、单位等对相关人员行为纪律要求相抵触的，都属于“违纪”。\n" +
                    "4、违法，指国家机关、企业事业组织、社会团体或公民，因违反法律的规定，致使法律所保护的社会关系和社会秩序受到破坏，依法应承担法律责任的行为，也指特定主体实施了与现行法相冲突的行为，引起相应的损害事实，法律对之进行否定性评价的状态。\n" +
                    "5、投诉信息（为了方便工作人员处理投诉信息，(投诉主题尽量是投诉内容的简单概括）\n" +
                    "注：申请编号为申请审批事项时系统产生的编号");

        }else {
            tv_complaint_hint.setText("1、本栏目受理个人和企业对市级各政府部门办事过程中有关法规、政策、程序等问题的投诉。\n" +
                    "2、所提交的投诉需经相关部门审核后公布，投诉回复可能需要时间，请您耐心等待。对各项投诉的答复是一种指导性意见，不具有法定效力。具体问题需要通过法定途径（诉讼、复议、信访等）解决。\n" +
                    "3、关于违纪违法的说明：违纪，即违反纪律，意指违犯了纪律、违反了规则等有约束力的行为，或是违反了有关章程。凡是其行为与组织、团体、单位等对相关人员行为纪律要求相抵触的，都属于“违纪”。\n" +
                    "4、违法，指国家机关、企业事业组织、社会团体或公民，因违反法律的规定，致使法律所保护的社会关系和社会秩序受到破坏，依法应承担法律责任的行为，也指特定主体实施了与现行法相冲突的行为，引起相应的损害事实，法律对之进行否定性评价的状态。\n" +
                    "5、投诉信息（为了方便工作人员处理投诉信息，(投诉主题尽量是投诉内容的简单概括）\n" +
                    "注：申请编号为申请审批事项时系统产生的编号");

        }
        // The profile values only fill the fields when the listener fires. The user can still edit
        // them, and `isChecked` validates them the same way as typed input.
        U.getPersonalInfo(this, new U.onPersonalInfoLoadListener() {
            @Override
            public void onPersonalInfoLoad(PersonalInfoModel mainData) {
                et_name.setText(mainData.getReal_name());
                et_id_num.setText(mainData.getId_card());
                et_phone_num.setText(mainData.getPhone());
                et_addr.setText(mainData.getAddress());
                et_email.setText(mainData.getMail());

            }
        });

    }

    @OnRadioGroupCheckedChange(R.id.rg_illegal)
    public void onRgCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves `complainType` unchanged.
        switch (checkedId) {
            case R.id.rb_discipline:
                complainType = "rule";
                break;
            case R.id.rb_Illegal:
                complainType = "legal";
                break;
        }
    }

    @OnClick(R.id.tv_department)
    public void chooseDepartment(View view) {
        Intent intent = new Intent(SubmitComplainActivity.this, DepartmentListActivity.class);
        // The extra tells `DepartmentListActivity` which screen started it; request code 0 is not
        // checked when the result comes back.
        intent.putExtra("JUMP_TO_DEPARTMENT_LIST_KEY", "SubmitComplainActivity");
        startActivityForResult(intent, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on every return, cancelled or not, so the submit button becomes clickable again.
        btn_submit.setClickable(true);
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            // Expects the chosen department as a `Serializable` `ContactSortModel` under the key
            // "data".
            contactSortModel = (ContactSortModel) extras.getSerializable("data");
            tv_department.setText(contactSortModel.getDepartment_name());
            tv_department.setGravity(Gravity.LEFT);
        }
    }


    @OnClick(R.id.btn_submit)
    public void submitData(View view) {
        // The keyboard is hidden on every tap, before validation, whether or not validation
        // passes.
        SoftInputUtil.hideSoftInput(this);
        if (isChecked()) {
            // Blocks a second request while this one is pending. `onError` clears it, but
            // `onSuccess` does not, so after a success the button stays unclickable until
            // `onActivityResult` runs.
            btn_submit.setClickable(false);
            HttpParams params = new HttpParams();
            params.put("appkey", "YOUR_APP_KEY");
            // Uses the token held statically in `U`.
            params.put("access_token", U.access_token);
            params.put("real_name", StrUtils.getEdtTxtContent(et_name));
            params.put("id_card", StrUtils.getEdtTxtContent(et_id_num));
            params.put("phone", StrUtils.getEdtTxtContent(et_phone_num));
            params.put("address", StrUtils.getEdtTxtContent(et_addr));
            params.put("mail", StrUtils.getEdtTxtContent(et_email));
            params.put("subject", StrUtils.getEdtTxtContent(et_subject));
            params.put("content", StrUtils.getEdtTxtContent(et_content));
            // The application number the complaint refers to goes out under the key `runnumber`.
            params.put("runnumber", StrUtils.getEdtTxtContent(et_apply_num));
            params.put("apply_type", complainType);
                if(contactSortModel != null){

                    params.put("department_id", contactSortModel.getDepartment_id());
                }

            U.showLoadingDialog(SubmitComplainActivity.this);
            // All parameters are built above and passed to `HttpUtil.httpGet` with this relative
            // path.
            HttpUtil.httpGet("/v2/serve/complaint", params,
                    new JsonCallback<BaseModel<SubmitComplainSuccessModel>>() {
                        @Override
                        public void onSuccess(BaseModel<SubmitComplainSuccessModel> submitComplainSuccessModelBaseModel, Call call, Response response) {
                            U.closeLoadingDialog();
                            // The popup is anchored to the phone field's view id and shows the
                            // complaint number and its query password from the reply's results.
                            U.showPopwindow(SubmitComplainActivity.this, R.id.et_phone_num,
                                    "投诉编号", "查询密码", submitComplainSuccessModelBaseModel.results.getComplaint_num(),
                                    submitComplainSuccessModelBaseModel.results.getComplaint_pwd());
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // The base callback runs first. Closing the loader and re-enabling the
                            // button then lets the user retry.
                            super.onError(call, response, e);
                            U.closeLoadingDialog();
                            btn_submit.setClickable(true);
                            // A null message, or one containing the connection-failure text, shows
                            // nothing here. Only a message containing the server-error text opens
                            // the dialog, which explains that complaints are accepted only for
                            // items in the not-accepted, not-approved or approved states.
                            if (e.getMessage() == null || e.getMessage().contains("连接服务器失败")) {

                            } else if (e.getMessage().contains("服务器错误")) {
                                new AlertDialog.Builder(SubmitComplainActivity.this)
                                        .setTitle("提示")
                                        .setMessage("只可以对状态为：不予受理、不予批准、批准状态的申报事项进行投诉，请重试！")
                                        .setPositiveButton("确定", null)
                                        .show();
                            }
                        }
                    });
        } else {
            // `isChecked` has already shown the toast for the first failing field.
            btn_submit.setClickable(true);
            return;
        }
    }

    //校验输入数据是否为空或格式有误
    private Boolean isChecked() {
        // Checks run in order, and only the first failure shows a toast. For example, with the
        // name empty and the phone malformed, only the name toast appears. The ID card and phone
        // checks test format only after their emptiness check passes.
        Boolean result = true;
        if (StrUtils.isEdtTxtEmpty(et_name)) {
            result = false;
            ToastUtil.showToast(R.string.complain_name_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_id_num)) {
            result = false;
            ToastUtil.showToast(R.string.complain_id_card_not_null);
        } else if (!RegularUtil.isValidate18Idcard(StrUtils.getEdtTxtContent(et_id_num))) {
            result = false;
            ToastUtil.showToast(R.string.complain_id_card_not_coorect);
        } else if (StrUtils.isEdtTxtEmpty(et_phone_num)) {
            result = false;
            ToastUtil.showToast(R.string.complain_phone_not_null);
        } else if (!RegularUtil.isPhoneNumCorrect(StrUtils.getEdtTxtContent(et_phone_num))) {
            result = false;
            ToastUtil.showToast(R.string.complain_phone_not_correct);
        } else if (StrUtils.isEdtTxtEmpty(et_email)) {
            result = false;
            ToastUtil.showToast(R.string.complain_email_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_addr)) {
            result = false;
            ToastUtil.showToast(R.string.complain_addr_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_apply_num)) {
            result = false;
            ToastUtil.showToast(R.string.complain_apply_num_not_null);
        }else if (StrUtils.isEdtTxtEmpty(et_addr)) {
            result = false;
            ToastUtil.showToast(R.string.complain_addr_not_null);
        } else if (tv_department.getText().equals("选择部门")) {
            result = false;
            ToastUtil.showToast(R.string.complain_department_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_subject)) {
            result = false;
            ToastUtil.showToast(R.string.complain_subject_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_content)) {
            result = false;
            ToastUtil.showToast(R.string.complain_content);
        }
        // True only when no branch matched, which means every field passed.
        return result;
    }
}
