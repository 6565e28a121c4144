/*
 * Shows a profile-edit form, fills it from a PersonalInfoModel passed in the "data" extra, checks
 * the input and sends it to /v2/personal/modify_profile. Filling starts in initViews, which calls
 * setPersonalInfo; that requests the province list, and each province or city selection in
 * onItemSelected requests the next level down through getCityData and getAreaData. The saved city
 * and district codes wait in myCityCode and myAreaCode until their lists arrive, and are used
 * once. Selections and radio choices are kept as string codes in fields, and submitModifyData
 * reads those fields only after isChecked passes.
 */
package com.briverex.lnzwfw.mine.activity;

import android.content.DialogInterface;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.adapter.SpinnerAdapter;
import com.briverex.lnzwfw.mine.model.AreaModel;
import com.briverex.lnzwfw.mine.model.PersonalInfoModel;
import com.briverex.lnzwfw.mydeclare.helper.MyInforHelper;
import com.briverex.lnzwfw.util.RegularUtil;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The layout is bound through the xUtils annotations, and the activity itself is the selection
 * listener for five spinners, which onItemSelected tells apart by view id.
 */
@ContentView(R.layout.activity_modify_personal_info)
public class ModfiedDataActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    @ViewInject(R.id.sp_provinces)
    private Spinner sp_provinces;

    @ViewInject(R.id.sp_city)
    private Spinner sp_city;

    @ViewInject(R.id.sp_area)
    private Spinner sp_area;

    @ViewInject(R.id.sp_question)
    private Spinner sp_question;

    @ViewInject(R.id.sp_get_paper)
    private Spinner sp_get_paper;


    @ViewInject(R.id.sp_business_scope)
    private Spinner sp_business_scope;

    @ViewInject(R.id.ll_psw_answer)
    private LinearLayout ll_psw_answer;

    @ViewInject(R.id.ll_psw_custom)
    private LinearLayout ll_psw_custom;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_phoneNum)
    private TextView tv_phoneNum;

    @ViewInject(R.id.et_id_num)
    private EditText et_id_num;

    @ViewInject(R.id.et_real_name)
    private EditText et_real_name;

    @ViewInject(R.id.et_addr)
    private EditText et_addr;

    @ViewInject(R.id.et_email)
    private EditText et_email;

    @ViewInject(R.id.et_phone_num2)
    private EditText et_phone_num2;

    @ViewInject(R.id.et_custom_question)
    private EditText et_custom_question;

    @ViewInject(R.id.et_answer)
    private EditText et_answer;

    @ViewInject(R.id.et_company_name)
    private EditText et_company_name;

    @ViewInject(R.id.et_company_id_num)
    private EditText et_company_id_num;

    @ViewInject(R.id.et_legal_person)
    private EditText et_legal_person;

    @ViewInject(R.id.et_legal_person_id)
    private EditText et_legal_person_id;

    @ViewInject(R.id.et_company_fax)
    private EditText et_company_fax;



    @ViewInject(R.id.ll_company)
    private LinearLayout ll_company;

    @ViewInject(R.id.bt_blue)
    private Button bt_blue;
    /**
     * The profile being edited; it is replaced by the server's result after a successful submit.
     */
    private PersonalInfoModel model;

    // 注册相关信息
    private List<AreaModel> listProvince = new ArrayList<AreaModel>();
    /**
     * These lists must be the same lists handed to the spinner adapters, because onItemSelected
     * reads the code at the selected position from them.
     */
    private List<AreaModel> listCity = new ArrayList<AreaModel>();
    private List<AreaModel> listArea = new ArrayList<AreaModel>();


    /**
     * A saved city code waiting for the city list to load; the callback clears it after one use,
     * so later province changes do not force it again.
     */
    private String myCityCode = null;
    /**
     * A saved district code, used once by the district callback in the same way.
     */
    private String myAreaCode = null;

    /**
     * These are set only from spinner selections and stay empty until a selection happens; submit
     * sends them as province, city and county.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";

    /**
     * Sent as "flag"; the radio group handler switches it between "1" and "2".
     */
    private String registerType = "1";// 账户类型：1为个人，2为企业


    /**
     * Set from sp_get_paper: position 0 gives "2" and any other position gives "1"; sent as
     * business_flag.
     */
    private String isGetPaper = "";// 获取纸制证照方式
    /**
     * Set by setPswQuestion to "", "1", "2", "3" or "userDefined"; submit adds the custom question
     * text only for "userDefined".
     */
    private String questionType = "";// 密保问题方式

    @ViewInject(R.id.radioButton2)
    private RadioButton rb_personal;

    @ViewInject(R.id.radioButton3)
    private RadioButton rb_company;

    @ViewInject(R.id.ll_company_name)
    private LinearLayout ll_company_name;

    @ViewInject(R.id.ll_company_id)
    private LinearLayout ll_company_id;

    @ViewInject(R.id.rb_other)
    private RadioButton rb_other;

    @ViewInject(R.id.rb_chinese_mainland)
    private RadioButton rb_chinese_mainland;

    /**
     * Copied from the model; when it equals "2", isChecked skips the 18-digit ID format check on
     * et_id_num.
     */
    private String radion_flag_two = "";
    /**
     * Derived in setPersonalInfo: it takes radion_flag_two when that is non-empty and "1"
     * otherwise, and company accounts overwrite it with the model's own radion_flag.
     */
    private String radion_flag = "";

    /**
     * Limits the wiring of the three area-spinner listeners and the restore of the saved province
     * to the first province response; a successful submit sets it back to true.
     */
    private Boolean isFirstLoad = true;

    /**
     * The code for the chosen certificate type; empty means nothing is chosen, and then company
     * validation stops with a toast.
     */
    private String business_scope = "";


    /**
     * The paper and question listeners are registered before setPersonalInfo runs, so the
     * selections made there reach onItemSelected and set isGetPaper and questionType.
     */
    @Override
    public void initViews() {
        setTitle(R.string.modified_data);
        bt_blue.setText("提交");
        rb_personal.setChecked(true);
        sp_get_paper.setOnItemSelectedListener(this);
        sp_question.setOnItemSelectedListener(this);
        getbusiness_scope();



        // Without extras the model stays null, and setPersonalInfo then returns without doing
        // anything; the province spinner is filled only from that method, so it stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            model = (PersonalInfoModel) getIntent().getExtras().getSerializable("data");
        }
        setPersonalInfo(model);
    }




    // 注册类型切换
    @OnRadioGroupCheckedChange(R.id.radioGroup)
    public void onTypeCheckedChanged(RadioGroup group, @IdRes int resId) {
        // Checking the company button shows the company section and sets the type to "2"; checking
        // the personal button hides it and sets "1".
        switch (resId) {
            case R.id.radioButton3:// 企业法人
                registerType = "2";//企业法人
                ll_company.setVisibility(View.VISIBLE);
                break;
            case R.id.radioButton2:// 个人
                registerType = "1";//个人
                ll_company.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }



    // 提交
    @OnClick(R.id.bt_blue)
    public void submitData(View v) {
        // isChecked stops at the first failing field and shows one toast, so nothing is sent until
        // every check passes.
        if (isChecked()){
            submitModifyData();
        }

    }






//-------------------------------省市区三级联动--------------------------------------

    // 省data
    private void getProvinceData(final String provinceCode) {
        // The provinceCode parameter is the saved code used only to find the initial position; the
        // field of the same name is set later, when the selection fires.
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        HttpUtil.httpGet("/v2/reg_areas/provinces", params, new JsonCallback<BaseModel<List<AreaModel>>>() {

            @Override
            public void onSuccess(BaseModel<List<AreaModel>> data, Call call, Response response) {
                listProvince = data.results;
                SpinnerAdapter adapter = new SpinnerAdapter(ModfiedDataActivity.this, listProvince);
                sp_provinces.setAdapter(adapter);
                // The area listeners are attached only after the adapter holds data, and then the
                // saved province is selected; that selection reaches onItemSelected, which calls
                // getCityData and starts the chain.
                if (isFirstLoad){
                    isFirstLoad=false;
                    sp_provinces.setOnItemSelectedListener(ModfiedDataActivity.this);
                    sp_city.setOnItemSelectedListener(ModfiedDataActivity.this);
                    sp_area.setOnItemSelectedListener(ModfiedDataActivity.this);
                    // Example: with a saved province P, city C and county D, selecting P requests
                    // the cities, the city callback selects C, which requests the districts, and
                    // the district callback selects D, so areaCode ends as D.
                    sp_provinces.setSelection(MyInforHelper.getPosition(listProvince, provinceCode));
                }

            }
        });
    }


    // 市data
    private void getCityData(String provinceCode) {
        // Each call replaces listCity and its adapter, so positions from an earlier list are no
        // longer valid.
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("province_code", provinceCode);
        HttpUtil.httpGet("/v2/reg_areas/cities", params, new JsonCallback<BaseModel<List<AreaModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<AreaModel>> data, Call call, Response response) {
                listCity = data.results;
                SpinnerAdapter adapter = new SpinnerAdapter(ModfiedDataActivity.this, listCity);
                sp_city.setAdapter(adapter);
                sp_city.setVisibility(View.VISIBLE);
                // The saved city is selected only on the first load; the selection then fires
                // onItemSelected, which sets cityCode and requests the districts.
                if (myCityCode != null) {
                    sp_city.setSelection(MyInforHelper.getPosition(listCity, myCityCode));
                    myCityCode = null;
                }
            }
        });
    }



    // 区data
    private void getAreaData(String cityCode) {
        // Loads the districts of one city; the selection restored here sets areaCode, the last
        // step of the chain.
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("city_code", cityCode);
        HttpUtil.httpGet("/v2/reg_areas/districts", params, new JsonCallback<BaseModel<List<AreaModel>>>() {

            @Override
            public void onSuccess(BaseModel<List<AreaModel>> data, Call call, Response response) {
                listArea = data.results;
                SpinnerAdapter adapter = new SpinnerAdapter(ModfiedDataActivity.this, listArea);
                sp_area.setAdapter(adapter);
                sp_area.setVisibility(View.VISIBLE);
                // Like the city step, this restores the saved district once and then clears it.
                if (myAreaCode != null) {
                    sp_area.setSelection(MyInforHelper.getPosition(listArea, myAreaCode));
                    myAreaCode = null;
                }
            }
        });

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        // The size checks skip selections that arrive before a list has loaded, because the lists
        // start empty and get(i) would otherwise fail.
        switch (parent.getId()) {
            case R.id.sp_provinces:// 省
                if (listProvince.size() > 0) {
                    provinceCode = listProvince.get(i).getArea_code();
                    getCityData(provinceCode);
                }
                break;
            case R.id.sp_city:// 市
                if (listCity.size() > 0) {
                    cityCode = listCity.get(i).getArea_code();
                    getAreaData(cityCode);
                }
                break;
            case R.id.sp_area:// 区
                if (listArea.size() > 0) {
                    areaCode = listArea.get(i).getArea_code();
                }
                break;

            case R.id.sp_get_paper:// 获取纸制证照方式
                // setPersonalInfo selects position 0, so a loaded profile starts with "2" here
                // until the user picks another entry.
                if (i == 0) {
                    isGetPaper = "2";
                } else {
                    isGetPaper = "1";
                }
                break;


            case R.id.sp_question:// 设置密保问题
                setPswQuestion(i);
                break;

            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Hides the spinner that lost its selection; the city and district callbacks make their
        // spinners visible again when new data arrive.
        adapterView.setVisibility(View.GONE);

    }

    // 问题方式
    private void setPswQuestion(int i) {
        // Visibility set here is what isChecked relies on: a visible answer row makes the answer
        // required, and a visible custom row makes the custom question required.
        switch (i) {
            // Position 0 means no question: both rows are hidden and both texts and the type are
            // cleared.
            case 0:
                ll_psw_answer.setVisibility(View.GONE);
                ll_psw_custom.setVisibility(View.GONE);
                et_answer.setText("");
                et_custom_question.setText("");
                questionType = "";
                break;

            // Positions 1 to 3 are preset questions, so only the answer row shows and any custom
            // text is dropped.
            case 1:
                ll_psw_answer.setVisibility(View.VISIBLE);
                ll_psw_custom.setVisibility(View.GONE);
                questionType = "1";
                et_custom_question.setText("");
                break;
            case 2:
                ll_psw_answer.setVisibility(View.VISIBLE);
                ll_psw_custom.setVisibility(View.GONE);
                questionType = "2";
                et_custom_question.setText("");
                break;
            case 3:
                ll_psw_answer.setVisibility(View.VISIBLE);
                ll_psw_custom.setVisibility(View.GONE);
                questionType = "3";
                et_custom_question.setText("");
                break;
            // The custom text is kept here, so a question loaded from the profile is not wiped
            // when this position is restored.
            case 4:// 自定义问题
                ll_psw_answer.setVisibility(View.VISIBLE);
                ll_psw_custom.setVisibility(View.VISIBLE);
                questionType = "userDefined";
                break;

            default:
                break;
        }
    }


//证照类型选择监听
    private void getbusiness_scope() {
        // Each label maps to its business_scope code, matching the mapping in setPersonalInfo.
        sp_business_scope.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The mapping is matched against the displayed label text, so a label that matches
                // none of the branches leaves business_scope at its previous value.
                Log.i("判断证照类型是否点击",sp_business_scope.getSelectedItem().toString() + "---" + position);

                if (sp_business_scope.getSelectedItem().toString().equals("请选择")) {
                    business_scope = "";

                }
                 else if (sp_business_scope.getSelectedItem().toString().equals("统一社会信用代码")) {
                    business_scope = "A05300";
                    sp_business_scope.setSelection(1);

                }
                else if (sp_business_scope.getSelectedItem().toString().equals("组织机构代码")) {
                    business_scope = "A05201";
                    sp_business_scope.setSelection(2);


                }
                else if (sp_business_scope.getSelectedItem().toString().equals("组织机构代码证（国家机关法人）")) {
                    business_scope = "A05202";
                }
                else if (sp_business_scope.getSelectedItem().toString().equals("组织机构代码证（事业单位法人）")) {
                    business_scope = "A05203";
                }
                else if (sp_business_scope.getSelectedItem().toString().equals("组织机构代码证（社会团体法人）")) {
                    business_scope = "A05204";
                }
                else if (sp_business_scope.getSelectedItem().toString().equals("营业执照")) {
                    business_scope = "A05100";
                }
                else if (sp_business_scope.getSelectedItem().toString().equals("其他")) {
                    business_scope = "A05900";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });
    }

//校验输入是否完整
    private Boolean isChecked() {
        // The checks run in a fixed order and only the first failure is reported; for example, a
        // personal account with a name and a valid ID but an empty address fails at the address
        // check.
        Boolean isChecked = true;
        if (StrUtils.isEdtTxtEmpty(et_real_name)) {
            isChecked = false;
            ToastUtil.showToast("真实姓名不能为空！");
        }else if(StrUtils.isEdtTxtEmpty(et_id_num)){
            isChecked = false;
            ToastUtil.showToast("身份证号不能为空！");
        }else if (!"2".equals(radion_flag_two) && !RegularUtil.isValidate18Idcard(StrUtils.getEdtTxtContent(et_id_num))) {
            isChecked = false;
            ToastUtil.showToast("身份证号格式不正确！");
        }else if (StrUtils.isEdtTxtEmpty(et_addr)){
            isChecked = false;
            ToastUtil.showToast("详细地址不能为空！");

        }
        else if (ll_psw_custom.getVisibility() == View.VISIBLE && StrUtils.isEdtTxtEmpty(et_custom_question)) {
            isChecked = false;
            ToastUtil.showToast("密保问题不能为空！");
        }
        else if (ll_psw_answer.getVisibility() == View.VISIBLE && StrUtils.isEdtTxtEmpty(et_answer)) {
            isChecked = false;
            ToastUtil.showToast("密保答案不能为空！");
        } else if (!rb_personal.isChecked()){

            if(ll_company_name.getVisibility() == View.VISIBLE && StrUtils.isEdtTxtEmpty(et_company_name))
            {
                isChecked = false;
                ToastUtil.showToast("企业名称不能为空！");
            }
            else if(business_scope.equals("")){
                isChecked = false;
                ToastUtil.showToast("证照类型不能为空！");

            }
            else if (ll_company_name.getVisibility() == View.VISIBLE && StrUtils.isEdtTxtEmpty(et_company_id_num)){
                isChecked = false;
                ToastUtil.showToast("证照号码不能为空！");
            }
             else if(StrUtils.isEdtTxtEmpty(et_legal_person)){
                isChecked = false;
                ToastUtil.showToast("法定代表人不能为空！");
            }
             else if(StrUtils.isEdtTxtEmpty(et_legal_person_id)){
                isChecked = false;
                ToastUtil.showToast("法定代表人身份证号不能为空！");
            }
            else if (!RegularUtil.isValidate18Idcard(StrUtils.getEdtTxtContent(et_legal_person_id))) {
                isChecked = false;
                ToastUtil.showToast("法定代表人身份证号格式不正确！");
                }




        }
        return isChecked;
    }




    // 修改个人资料，提交信息
    private void submitModifyData() {
        // Personal fields, area codes and the question data are always added; the company-only
        // fields are added when registerType is "2".
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        params.put("radion_flag_two",radion_flag_two);

        params.put("real_name", StrUtils.getEdtTxtContent(et_real_name));
        params.put("id_card", StrUtils.getEdtTxtContent(et_id_num));//身份证号
        params.put("province", provinceCode);
        params.put("city", cityCode);
        params.put("county",areaCode);
        params.put("address", StrUtils.getEdtTxtContent(et_addr));
        params.put("mail", StrUtils.getEdtTxtContent(et_email));
        params.put("tel", StrUtils.getEdtTxtContent(et_phone_num2));
        params.put("question_type", questionType);
        // The question text is sent only for a custom question; preset questions are sent by their
        // type code alone.
        if (questionType.equals("userDefined")){
            params.put("question", StrUtils.getEdtTxtContent(et_custom_question));
        }
        params.put("answer", StrUtils.getEdtTxtContent(et_answer));


        params.put("flag", registerType);



        params.put("business_flag", isGetPaper);
        params.put("business_name", StrUtils.getEdtTxtContent(et_company_name));
        params.put("business_code", StrUtils.getEdtTxtContent(et_company_id_num));

        if (rb_company.isChecked()){
            params.put("radion_flag_two",radion_flag_two);
        }
        if (rb_chinese_mainland.isChecked()){
            params.put("radion_flag",radion_flag);
        }

        // Company details are sent only for company accounts, with business_scope carrying the
        // code chosen from the certificate spinner.
        if (registerType.equals("2")) {
            params.put("business_flag", isGetPaper);
            params.put("radion_flag",radion_flag);
            params.put("business_name", StrUtils.getEdtTxtContent(et_company_name));
            params.put("business_info", StrUtils.getEdtTxtContent(et_company_id_num));
            params.put("business_scope", business_scope);
            params.put("business_person", StrUtils.getEdtTxtContent(et_legal_person));
            params.put("business_id_card", StrUtils.getEdtTxtContent(et_legal_person_id));
            params.put("business_fax", StrUtils.getEdtTxtContent(et_company_fax));
        }

        HttpUtil.httpGet("/v2/personal/modify_profile", params,
                new JsonCallback<BaseModel<PersonalInfoModel>>() {
                    @Override
                    public void onSuccess(final BaseModel<PersonalInfoModel> data, Call call, Response response) {
                        // After a successful save the model is replaced and isFirstLoad is reset,
                        // and pressing the dialog button refills the form from the result and then
                        // closes the screen.
                        model = data.results;
                        isFirstLoad = true;
                        new AlertDialog.Builder(ModfiedDataActivity.this)
                                .setTitle("提示")
                                .setMessage("修改成功！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        setPersonalInfo(data.results);
                                        finish();
                                    }
                                })
                                .show();

                    }
                });
    }




    // 初始化个人信息
    private void setPersonalInfo(final PersonalInfoModel model) {
        // Fills every field from the model and starts the province load, which in turn restores
        // the saved city and district; a null model leaves the form untouched.
        Log.i("setPersonalInfo","setPersonalInfo: "+(model != null ? model.getQuestion_type() : null));
        if (model != null) {
            // Flag "1" keeps the personal type; any other flag checks the company button and hides
            // the personal one, so the type cannot be switched back.
            if (model.getFlag().equals("1")){
                rb_personal.setChecked(true);
                rb_personal.setVisibility(View.VISIBLE);
                rb_company.setTextColor(getResources().getColor(R.color.textcolor));

            }
            else {
                rb_company.setChecked(true);
                rb_personal.setVisibility(View.GONE);
                rb_company.setTextColor(getResources().getColor(R.color.grey));
            }




            tv_name.setText(model.getUser_name());
            tv_phoneNum.setText(model.getPhone());

            et_id_num.setText(model.getId_card());
            et_real_name.setText(model.getReal_name());


            // Example: with radion_flag_two empty, radion_flag becomes "1"; with a value of "2",
            // radion_flag becomes "2".
            radion_flag_two = model.getRadion_flag_two();
            if (!model.getRadion_flag_two().equals("")){
                radion_flag = model.getRadion_flag_two();
            }else {
                radion_flag = "1";
            }

            // 归属地省/市/区
            myCityCode = model.getCity();
            myAreaCode = model.getCounty();

            // The saved city and district codes must be stored before this request, because its
            // chain of callbacks reads them.
            getProvinceData(model.getProvince());


            et_addr.setText(model.getAddress());
            et_email.setText(model.getMail());
            et_phone_num2.setText(model.getTel());

            // 密保问题

            if (model.getQuestion_type().equals("")) {
                sp_question.setSelection(0);
                ll_psw_custom.setVisibility(View.GONE);

            } else if (model.getQuestion_type().equals("1")){
                ll_psw_custom.setVisibility(View.GONE);
                sp_question.setSelection(1);
            } else if (model.getQuestion_type().equals("2")){
                ll_psw_custom.setVisibility(View.GONE);
                sp_question.setSelection(2);
            }else if (model.getQuestion_type().equals("3")){
                ll_psw_custom.setVisibility(View.GONE);
                sp_question.setSelection(3);
            }else if (model.getQuestion_type().equals("userDefined")) {
                //自定义问题
                sp_question.setSelection(4);
                et_custom_question.setText(model.getQuestion());

            }
            et_answer.setText(model.getAnswer());

            // Resets the paper option to the first entry, which sets isGetPaper to "2" through
            // onItemSelected.
            sp_get_paper.setSelection(0);

                  //企业信息
            if (model.getFlag().equals("2")) {
                ll_company.setVisibility(View.VISIBLE);
                et_company_name.setText(model.getBusiness_name());
                et_company_id_num.setText(model.getBusiness_info());
                if (!model.getRadion_flag().equals("")){
                    radion_flag = model.getRadion_flag();
                }else {
                    radion_flag = "1";
                }

                //证照类型
                if (model.getBusiness_scope_cn() != null) {
                if (model.getBusiness_scope_cn().equals("请选择")) {
                    business_scope = "";
                }
                 else if (model.getBusiness_scope_cn().equals("统一社会信用代码")) {
                    business_scope = "A05300";
                    sp_business_scope.setSelection(1);

                }
                else if (model.getBusiness_scope_cn().equals("组织机构代码")) {
                    business_scope = "A05201";
                     sp_business_scope.setSelection(2);

                }
                 else if (model.getBusiness_scope_cn().equals("组织机构代码证（国家机关法人）")) {
                    business_scope = "A05202";
                     sp_business_scope.setSelection(3);

                }
                    else if (model.getBusiness_scope_cn().equals("组织机构代码证（事业单位法人）")) {
                        business_scope = "A05203";
                        sp_business_scope.setSelection(4);

                    }
                    else if (model.getBusiness_scope_cn().equals("组织机构代码证（社会团体法人）")) {
                        business_scope = "A05204";
                        sp_business_scope.setSelection(5);

                    }
                    else if (model.getBusiness_scope_cn().equals("营业执照")) {
                    business_scope = "A05100";
                        sp_business_scope.setSelection(6);

                }
                else if (model.getBusiness_scope_cn().equals("其他")) {
                    business_scope = "A05900";
                    sp_business_scope.setSelection(7);

                }
                }


                // The radion_flag set above fixes the region choice: "1" checks mainland and anything
                // else checks other. The unchosen button is hidden so it cannot be switched.
                if(radion_flag.equals("1")){

                    rb_chinese_mainland.setChecked(true);
                    rb_other.setVisibility(View.GONE);
                    rb_chinese_mainland.setTextColor(getResources().getColor(R.color.grey));

                }
                else {
                    rb_chinese_mainland.setVisibility(View.GONE);
                    rb_other.setChecked(true);
                    rb_other.setTextColor(getResources().getColor(R.color.grey));
                }



                // The legal person's fields are filled only for company accounts; for other flags
                // the company section is hidden and its fields keep whatever they already held.
                et_legal_person.setText(model.getBusiness_person());
                et_legal_person_id.setText(model.getBusiness_id_card());
                et_company_fax.setText(model.getBusiness_fax());
            } else {
                ll_company.setVisibility(View.GONE);
            }
        }
    }

}
