/*
 * Collects a complaint about one of the user's applications and sends it to the server. initViews
 * reads the MyDeclareListModel passed under the "data" extra and prefills the department and run
 * number. A department picked later arrives in onActivityResult and is kept separately in
 * contactSortModel. The radio group keeps complainType in step with the chosen kind. On confirm,
 * submitData runs isChecked, builds the request from the form and, on success, shows the returned
 * complaint number and password in a popup.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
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
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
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

/**
 * 我的办件投诉
 */
@ContentView(R.layout.activity_my_declare_complain)
public class MyDeclareComplainActivity extends BaseActivity {

    @ViewInject(R.id.rb_discipline)
    private RadioButton rb_discipline;


    @ViewInject(R.id.et_name)
    private EditText et_name;

    @ViewInject(R.id.et_id_num)
    private EditText et_id_num;

    @ViewInject(R.id.et_phone_num)
    private EditText et_phone_num;

    @ViewInject(R.id.et_email)
    private EditText et_email;

    @ViewInject(R.id.et_addr)
    private EditText et_addr;

    @ViewInject(R.id.tv_department)
    private TextView tv_department;

    @ViewInject(R.id.et_apply_num)
    private EditText et_apply_num;

    @ViewInject(R.id.et_subject)
    private EditText et_subject;

    @ViewInject(R.id.et_content)
    private EditText et_content;

    /**
     * Set only when onActivityResult returns a department; while non-null it takes precedence over
     * myDeclareListModel's department in submitData.
     */
    private ContactSortModel contactSortModel ;
    /**
     * Application handed in by the starting Intent; supplies the default department and the run
     * number.
     */
    private MyDeclareListModel myDeclareListModel;
    /**
     * Sent as apply_type. "rule" matches rb_discipline, which initViews checks, and
     * onRgCheckedChanged switches it to "legal" when rb_Illegal is chosen.
     */
    private String complainType = "rule";

    @Override
    public void initViews() {
        setTitle(R.string.title_submit_complain);
        // Checking this button keeps the visible selection consistent with complainType's starting
        // value "rule".
        rb_discipline.setChecked(true);
        tv_department.setGravity(Gravity.LEFT);
        if(getIntent()!=null){
            // Expects the extras bundle to hold a Serializable MyDeclareListModel under "data";
            // the cast and the two getters below use it directly.
            myDeclareListModel = (MyDeclareListModel) getIntent().getExtras().getSerializable("data");
            tv_department.setText(myDeclareListModel.getDepartment_name());
            et_apply_num.setText(myDeclareListModel.getRunnumber());
        }
    }

    @OnRadioGroupCheckedChange(R.id.rg_complain_status)
    public void onRgCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the two listed leaves complainType as it was.
        switch (checkedId) {
            case R.id.rb_discipline:
                complainType = "rule";
                break;
            case R.id.rb_Illegal:
                complainType = "legal";
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the department. requestCode is not checked, so any OK result is
        // read as a ContactSortModel under "data".
        if (resultCode == Activity.RESULT_OK) {
            contactSortModel = (ContactSortModel) data.getExtras().getSerializable("data");
            tv_department.setText(contactSortModel.getDepartment_name());
            tv_department.setGravity(Gravity.LEFT);
        }

    }

    @OnClick(R.id.bt_confirm)
    public void submitData(View v){
        SoftInputUtil.hideSoftInput(this);
        // Nothing is sent unless isChecked passes, and it stops at the first failing field with
        // that field's toast.
        if(isChecked()){
            HttpParams params = new HttpParams();
            params.put("appkey", "YOUR_APP_KEY");
            params.put("access_token", U.access_token);
            params.put("real_name", StrUtils.getEdtTxtContent(et_name));
            params.put("id_card", StrUtils.getEdtTxtContent(et_id_num));
            params.put("phone", StrUtils.getEdtTxtContent(et_phone_num));
            params.put("address", StrUtils.getEdtTxtContent(et_addr));
            params.put("mail", StrUtils.getEdtTxtContent(et_email));
            params.put("subject", StrUtils.getEdtTxtContent(et_subject));
            params.put("content", StrUtils.getEdtTxtContent(et_content));
            params.put("runnumber", StrUtils.getEdtTxtContent(et_apply_num));
            params.put("apply_type" ,complainType );
            // A department chosen through onActivityResult wins; otherwise the department of the
            // incoming application is sent.
            if(contactSortModel!=null){
                params.put("department_id",contactSortModel.getDepartment_id() );
            }else{
                params.put("department_id",myDeclareListModel.getDepartment_id() );
            }
            // Only onSuccess is overridden, so failures are left to JsonCallback's own handling.
            // The popup is anchored at et_phone_num and shows complaint_num and complaint_pwd
            // under their labels.
            HttpUtil.httpGet("/v2/serve/complaint", params, new JsonCallback<BaseModel<SubmitComplainSuccessModel>>() {
                @Override
                public void onSuccess(BaseModel<SubmitComplainSuccessModel> data, Call call, Response response) {
                    U.showPopwindow(MyDeclareComplainActivity.this,R.id.et_phone_num,"投诉编号","查询密码",data.results.getComplaint_num(),data.results.getComplaint_pwd());
                }
            });
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first problem. The ID number must pass
     * the 18-digit check and the phone number must pass RegularUtil. Email, address, subject and
     * content only need to be non-empty.
     */
    private Boolean isChecked() {
        Boolean result = true ;
        if(StrUtils.isEdtTxtEmpty(et_name)){
            result = false ;
            ToastUtil.showToast(R.string.complain_name_not_null);
        }else if(StrUtils.isEdtTxtEmpty(et_id_num)){
            result = false ;
            ToastUtil.showToast(R.string.complain_id_card_not_null);
        }else if(!RegularUtil.isValidate18Idcard(StrUtils.getEdtTxtContent(et_id_num))){
            result = false ;
            ToastUtil.showToast(R.string.complain_id_card_not_coorect);
        }else if(StrUtils.isEdtTxtEmpty(et_phone_num)){
            result = false ;
            ToastUtil.showToast(R.string.complain_phone_not_null);
        }else if(!RegularUtil.isPhoneNumCorrect(StrUtils.getEdtTxtContent(et_phone_num))){
            result = false ;
            ToastUtil.showToast(R.string.complain_phone_not_correct);
        }else if(StrUtils.isEdtTxtEmpty(et_email)){
            result = false ;
            ToastUtil.showToast(R.string.complain_email_not_null);
        }else if(StrUtils.isEdtTxtEmpty(et_addr)){
            result = false ;
            ToastUtil.showToast(R.string.complain_addr_not_null);
        }else if(StrUtils.isEdtTxtEmpty(et_apply_num)){
            result = false ;
            ToastUtil.showToast(R.string.complain_apply_num_not_null);
        }else if(StrUtils.isEdtTxtEmpty(et_addr)){
            result = false ;
            ToastUtil.showToast(R.string.complain_addr_not_null);
        }else if(tv_department.getText().equals("选择部门")){
            result = false ;
            ToastUtil.showToast(R.string.complain_department_not_null);
        }else if(StrUtils.isEdtTxtEmpty(et_subject)){
            result = false ;
            ToastUtil.showToast(R.string.complain_subject_not_null);
        }else if(StrUtils.isEdtTxtEmpty(et_content)){
            result = false ;
            ToastUtil.showToast(R.string.complain_content);
        }
        return result;
    }
}
