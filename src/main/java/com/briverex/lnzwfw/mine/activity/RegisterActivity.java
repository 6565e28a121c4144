/*
 * Runs a registration form for a personal or enterprise account. Three cascaded spinners load
 * provinces, cities and districts from the server, while other spinners and radio groups record
 * their choices in string fields. The send-code button checks the phone number, requests an SMS
 * code and starts a Timer whose task posts a message each second to the handler, which counts
 * MAX_TIME down on the button and then calls stopTimer. The register button runs isChecked, a
 * chain that stops at the first failing field and shows its message. Only when that passes does
 * register() send every value, store the returned token and uid, and show a dialog whose button
 * calls clearAllActivity.
 */
package com.briverex.lnzwfw.mine.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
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

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.ActivityManager;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.adapter.SpinnerAdapter;
import com.briverex.lnzwfw.mine.model.AreaModel;
import com.briverex.lnzwfw.mine.model.LoginBean;
import com.briverex.lnzwfw.util.MD5;
import com.briverex.lnzwfw.util.RegularUtil;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The layout is set through the xUtils ContentView annotation and the views through ViewInject.
 * The activity is its own OnItemSelectedListener for all six spinners, and onItemSelected tells
 * them apart by parent.getId().
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{
    @ViewInject(R.id.ll_statutory_radion_flag)
    private LinearLayout ll_statutory_radion_flag;
    @ViewInject(R.id.ll_radion_flag)
    private LinearLayout ll_radion_flag;
    @ViewInject(R.id.radioButton2)
    private RadioButton rb_personal;
    @ViewInject(R.id.rb_other)
    private RadioButton rb_other;
    @ViewInject(R.id.rb_chinese_mainland)
    private RadioButton rb_chinese_mainland;
    @ViewInject(R.id.ll_psw_answer)
    private LinearLayout ll_psw_answer;
    @ViewInject(R.id.ll_psw_custom)
    private LinearLayout ll_psw_custom;
    @ViewInject(R.id.sp_get_paper)
    private Spinner sp_get_paper;
    @ViewInject(R.id.sp_city)
    private Spinner sp_city;
    @ViewInject(R.id.sp_area)
    private Spinner sp_area;
    @ViewInject(R.id.sp_provinces)
    private Spinner sp_provinces;
    @ViewInject(R.id.sp_question)
    private Spinner sp_question;
    @ViewInject(R.id.radioButton4)
    private RadioButton rb_register_type_china;
    @ViewInject(R.id.radioButton5)
    private RadioButton rb_register_type_other;
    @ViewInject(R.id.et_company_id_num)
    private EditText et_company_id_num;
    @ViewInject(R.id.et_company_fax)
    private EditText et_company_fax;
    @ViewInject(R.id.ll_business_scope)
    private LinearLayout ll_business_scope;
    @ViewInject(R.id.ll_company_id)
    private LinearLayout ll_company_id;
    @ViewInject(R.id.et_legal_person)
    private EditText et_legal_person;
    @ViewInject(R.id.et_legal_person_id)
    private EditText et_legal_person_id;
    @ViewInject(R.id.ll_company_name)
    private LinearLayout ll_company_name;
    @ViewInject(R.id.et_company_name)
    private EditText et_company_name;
    @ViewInject(R.id.ll_company)
    private LinearLayout ll_company;
    @ViewInject(R.id.et_real_name)
    private EditText et_real_name;
    @ViewInject(R.id.et_id_num)
    private EditText et_id_num;
    @ViewInject(R.id.et_phone_num2)
    private EditText et_phone_num2;
    @ViewInject(R.id.et_addr)
    private EditText et_addr;
    @ViewInject(R.id.et_custom_question)
    private EditText et_custom_question;
    @ViewInject(R.id.et_answer)
    private EditText et_answer;
    @ViewInject(R.id.et_email)
    private EditText et_email;
    @ViewInject(R.id.et_validate_code)
    private EditText et_validate_code;
    @ViewInject(R.id.et_phone_num)
    private EditText et_phone_num;
    @ViewInject(R.id.et_psw_1)
    private EditText et_psw_1;
    @ViewInject(R.id.et_psw_2)
    private EditText et_psw_2;
    @ViewInject(R.id.et_user_name)
    private EditText et_user_name;
    @ViewInject(R.id.bt_blue)
    private Button bt_blue;
    @ViewInject(R.id.btn_sen_code)
    private Button btn_sen_code;
    /**
     * Rows behind the three region spinners. Each list is replaced by the server's results when
     * its request succeeds, and onItemSelected reads the entry at the selected position to get an
     * area code.
     */
    private List<AreaModel>listProvince = new ArrayList<AreaModel>();
    private List<AreaModel>listCity =  new ArrayList<AreaModel>();
    private List<AreaModel>listArea = new ArrayList<AreaModel>();
    /**
     * Area codes of the current selections, sent as province, city and county. Each stays empty
     * until a selection is made in the matching spinner with a non-empty list.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";
    private String registerType = "1";
    /**
     * Set by sp_get_paper. It is sent as business_flag only for enterprise accounts.
     */
    private String isGetPaper = "";
    /**
     * Set by setPswQuestion; empty while position 0 is selected.
     */
    private String questionType = "";
    /**
     * flag is 1 for personal and 2 for enterprise, while radion_flag and radion_flag_two follow
     * the region radio groups. The defaults of 1 match the buttons that initViews checks.
     */
    private String flag = "1";
    private String radion_flag = "1";
    private String radion_flag_two = "1";
    /**
     * Guards against overlapping code requests: it is cleared when a request starts and set again
     * on success or on error.
     */
    private Boolean isSendValidateCode = true;

    private Timer timer;
    private MyTimerTask timerTask ;
    /**
     * Seconds left in the countdown. The handler lowers it, and stopTimer puts it back to 60.
     */
    private int MAX_TIME = 60;

    private String business_scope = "";

    /**
     * The handler is created while the activity is built on the main thread, so dispatchMessage
     * runs there; the timer thread only posts messages. Trace: startTimer shows 60, the first tick
     * shows 60 and lowers it to 59, and so on until the tick at 1 shows 1 and lowers it to 0; the
     * next tick calls stopTimer.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // A count of 0, or any message whose what is not 1, ends the countdown.
            if(MAX_TIME > 0 && msg.what == 1){
                String tempTime = String.format(getResources().getString(R.string.btn_reRendValidate),MAX_TIME);
                btn_sen_code.setText(tempTime);
                MAX_TIME--;
            }else{
                stopTimer();
            }
        }
    };

    /**
     * Sets the default choices, wires all six spinners to this listener and starts the province
     * request. The city and district spinners are filled later from onItemSelected.
     */
    @Override
    public void initViews() {
        setTitle(R.string.title_register);
        bt_blue.setText(R.string.title_register);
        rb_personal.setChecked(true);
        rb_register_type_china.setChecked(true);
        rb_chinese_mainland.setChecked(true);

        sp_get_paper.setOnItemSelectedListener(this);
        sp_question.setOnItemSelectedListener(this);

        getProvinceData();
        sp_provinces.setOnItemSelectedListener(this);
        sp_city.setOnItemSelectedListener(this);
        sp_area.setOnItemSelectedListener(this);
        sp_business_scope.setOnItemSelectedListener(this);
    }

    /**
     * Repeats the same two phone checks that isChecked makes, so a code is only requested for a
     * number that would also pass at registration.
     */
    @OnClick(R.id.btn_sen_code)
    public void senCode(View view){
        if(StrUtils.isEdtTxtEmpty(et_phone_num)){
            ToastUtil.showToast("手机号不能为空");
        }else if(!RegularUtil.isPhoneNumCorrect(StrUtils.getEdtTxtContent(et_phone_num))){
            ToastUtil.showToast("手机号格式不正确");
        }else{
            sendValidateCode(StrUtils.getEdtTxtContent(et_phone_num));
        }
    }

    /**
     * One handler serves three radio groups, and the checked id alone tells which group changed,
     * so button ids must stay distinct across the groups.
     */
    @OnRadioGroupCheckedChange({R.id.radioGroup,R.id.rg_register_type,R.id.rg_region})
    public void onTypeCheckedChanged(RadioGroup group,@IdRes int checkId){
        switch (checkId){
            case R.id.rb_chinese_mainland:{
                radion_flag = "1";
            }break;
            case R.id.rb_other:{
                radion_flag = "2";
            }break;
            // radioButton4 is rb_register_type_china, whose checked state also makes isChecked
            // require a Chinese real name and an 18-digit ID check.
            case R.id.radioButton4:{
                radion_flag_two = "1";
            }break;
            case R.id.radioButton5:{
                radion_flag_two = "2";
            }break;
            // Personal hides the company section and enterprise shows it. register() adds the
            // business fields only when flag is 2.
            case R.id.radioButton2:{//个人
                flag = "1";
                ll_company.setVisibility(View.GONE);
                ll_statutory_radion_flag.setVisibility(View.GONE);
            }break;
            case R.id.radioButton3:{//企业
                flag = "2";
                ll_company.setVisibility(View.VISIBLE);
                ll_statutory_radion_flag.setVisibility(View.VISIBLE);
            }break;
            default:
            break;
        }
    }

    /**
     * Sends nothing if any check fails, because isChecked has already shown the reason.
     */
    @OnClick(R.id.bt_blue)
    public void register(View view){
        if(isChecked()){
            register();
        }
    }

    /**
     * Loads the province list. On success the new list replaces listProvince before the adapter is
     * built, so onItemSelected indexes the same list the spinner shows.
     */
    private void getProvinceData(){
        HttpParams params = new HttpParams();
        params.put("appkey","YOUR_APP_KEY");
        HttpUtil.httpGet("/v2/reg_areas/provinces",params,new JsonCallback<BaseModel<List<AreaModel>>>(){
            @Override
            public void onSuccess(BaseModel<List<AreaModel>> model, Call call, Response response) {
                listProvince = model.results;
                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(RegisterActivity.this,listProvince);
                sp_provinces.setAdapter(spinnerAdapter);
            }
        });
    }

    /**
     * Fetches the cities of the given province into listCity and reveals sp_city. It runs each
     * time a province is selected.
     */
    private void getCityData(String provinceCode){
        HttpParams params = new HttpParams();
        params.put("appkey","YOUR_APP_KEY");
        params.put("province_code",provinceCode);
        HttpUtil.httpGet("/v2/reg_areas/cities",params,new JsonCallback<BaseModel<List<AreaModel>>>(){
            @Override
            public void onSuccess(BaseModel<List<AreaModel>> model, Call call, Response response) {
                listCity = model.results;
                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(RegisterActivity.this,listCity);
                sp_city.setAdapter(spinnerAdapter);
                sp_city.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Works like getCityData one level down: it fetches the districts for a city code into
     * listArea and reveals sp_area.
     */
    private void getAreaData(String cityCode){
        HttpParams params = new HttpParams();
        params.put("appkey","YOUR_APP_KEY");
        params.put("city_code",cityCode);
        HttpUtil.httpGet("/v2/reg_areas/districts",params,new JsonCallback<BaseModel<List<AreaModel>>>(){
            @Override
            public void onSuccess(BaseModel<List<AreaModel>> model, Call call, Response response) {
                listArea = model.results;
                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(RegisterActivity.this,listArea);
                sp_area.setAdapter(spinnerAdapter);
                sp_area.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Drives the cascade. A province selection stores its code and fetches cities, a city
     * selection stores its code and fetches districts, and a district selection only stores its
     * code. The size checks skip a list that has not loaded yet or came back empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.sp_get_paper:{
                // Example: position 0 stores 2, and position 1 or any higher position stores 1.
                if(position == 0){
                    isGetPaper = "2";
                }else{
                    isGetPaper = "1";
                }
            }break;
            case R.id.sp_provinces:{
                if(listProvince.size()>0){
                    provinceCode = listProvince.get(position).getArea_code();
                    getCityData(provinceCode);
                }
            }break;
            case R.id.sp_city:{
                if(listCity.size()>0){
                    cityCode = listCity.get(position).getArea_code();
                    getAreaData(cityCode);
                }
            }break;
            case R.id.sp_area:{
                if(listArea.size()>0) {
                    areaCode = listArea.get(position).getArea_code();
                }
            }break;
            case R.id.sp_question:{
                setPswQuestion(position);
            }break;
            case R.id.sp_business_scope:{
                setBusinessScope(position);
            }break;
            default:
                break;
        }
    }

    /**
     * Hides whichever spinner reports that nothing is selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        parent.setVisibility(View.GONE);
    }

    /**
     * Handles positions 0 to 4. Position 0 hides both fields, clears their text and empties
     * questionType; positions 1 to 3 show only the answer field; position 4 also shows the custom
     * question field. isChecked reads these visibilities, so they decide which fields are
     * required.
     */
    private void setPswQuestion(int pos){
        switch (pos){
            case 0:{
                ll_psw_answer.setVisibility(View.GONE);
                ll_psw_custom.setVisibility(View.GONE);
                // register() always sends the question and answer text, so clearing here keeps old
                // text from going out after a return to position 0.
                et_answer.setText("");
                et_custom_question.setText("");
                questionType = "";
            }break;
            case 1:{
                ll_psw_answer.setVisibility(View.VISIBLE);
                ll_psw_custom.setVisibility(View.GONE);
                questionType = "1";
            }break;
            case 2:{
                ll_psw_answer.setVisibility(View.VISIBLE);
                ll_psw_custom.setVisibility(View.GONE);
                questionType = "2";
            }break;
            case 3:{
                ll_psw_answer.setVisibility(View.VISIBLE);
                ll_psw_custom.setVisibility(View.GONE);
                questionType = "3";
            }break;
            case 4:{
                ll_psw_answer.setVisibility(View.VISIBLE);
                ll_psw_custom.setVisibility(View.VISIBLE);
                questionType = "userDefined";
            }break;
            default:
                break;
        }
    }

    @ViewInject(R.id.sp_business_scope)
    private Spinner sp_business_scope;
    /**
     * Maps positions 1 to 7 to business scope codes. Position 0 and any higher position leave
     * business_scope as it was, so it stays empty until a listed entry is chosen, which isChecked
     * requires for enterprises.
     */
    private void setBusinessScope(int pos){
        switch (pos){
            case 1:{
                business_scope = "A05300";
            }break;
            case 2:{
                business_scope = "A05201";
            }break;
            case 3:{
                business_scope = "A05202";
            }break;
            case 4:{
                business_scope = "A05203";
            }break;
            case 5:{
                business_scope = "A05204";
            }break;
            case 6:{
                business_scope = "A05100";
            }break;
            case 7:{
                business_scope = "A05900";
            }break;
            default:
                break;
        }
    }

    //效验信息是否完整
    private Boolean isChecked(){
        // Returns true only when every check passes. The else-if chain stops at the first failure,
        // so one message is shown per tap. Example: a 5-character user name fails the first
        // branch, while a 20-character one passes it and fails the second on length.
        Boolean bl = true;

        // Together with the next branch, this accepts 6 to 18 characters that also pass
        // isUserNameCorrect.
        if(StrUtils.isEdtTxtEmpty(et_user_name) || StrUtils.getEdtTxtContent(et_user_name).length() < 6){
            bl = false;
            ToastUtil.showToast("用户名长度应在6位字符或汉字以上");
        }else if(!RegularUtil.isUserNameCorrect(StrUtils.getEdtTxtContent(et_user_name)) || StrUtils.getEdtTxtContent(et_user_name).length() > 18 || StrUtils.getEdtTxtContent(et_user_name).length() < 6){
            bl = false;
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("用户名不合法，用户名只能包含中文字、英文字母、数字和下划线,长度为6字符或汉字以上")
                    .setPositiveButton("确定", null).show();
        }else if(StrUtils.isEdtTxtEmpty(et_psw_1)){
            //密码为空
            bl = false;
            ToastUtil.showToast("密码不能为空！");
        }else if(StrUtils.isEdtTxtEmpty(et_psw_2)) {
            //确认密码为空
            bl = false;
            ToastUtil.showToast("确认密码不能为空！");
        }else if(!RegularUtil.isPswCorrect(StrUtils.getEdtTxtContent(et_psw_1))){
            bl = false;
            ToastUtil.showToast("密码应为字母和数字组合，长度在8位以上！");
        }else if(!StrUtils.getEdtTxtContent(et_psw_1).equals(StrUtils.getEdtTxtContent(et_psw_2))){
            //两次输入的密码不一致
            bl = false;
            ToastUtil.showToast("两次输入的密码不一致！");
        }else if(StrUtils.isEdtTxtEmpty(et_real_name)){
            //真实姓名为空
            bl = false;
            ToastUtil.showToast("真实姓名不能为空！");
        }else if(rb_register_type_china.isChecked() && !StrUtils.isChinese(StrUtils.getEdtTxtContent(et_real_name))){
            bl = false;
            ToastUtil.showToast("真实姓名应为中文！");
        }else if(StrUtils.isEdtTxtEmpty(et_id_num)){
            bl = false;
            ToastUtil.showToast("身份证号不能为空！");
        }else if(rb_register_type_china.isChecked() && !RegularUtil.isValidate18Idcard(StrUtils.getEdtTxtContent(et_id_num))){
            bl = false;
            ToastUtil.showToast("身份证号格式不正确！");
        }else if(StrUtils.isEdtTxtEmpty(et_phone_num)){
            bl = false;
            ToastUtil.showToast("手机号不能为空！");
        }else if(!RegularUtil.isPhoneNumCorrect(StrUtils.getEdtTxtContent(et_phone_num))){
            bl = false;
            ToastUtil.showToast("手机号格式不正确！");
        }else if(StrUtils.isEdtTxtEmpty(et_validate_code)){
            bl = false;
            ToastUtil.showToast("手机验证码不能为空！");
        }else if(StrUtils.isEdtTxtEmpty(et_addr)){
            bl = false;
            ToastUtil.showToast("详细地址不能为空！");
        }else if(ll_psw_custom.getVisibility() == View.VISIBLE && StrUtils.isEdtTxtEmpty(et_custom_question)){
            bl = false;
            ToastUtil.showToast("密保问题不能为空！");
        }else if(ll_psw_answer.getVisibility() == View.VISIBLE && StrUtils.isEdtTxtEmpty(et_answer)){
            bl = false;
            ToastUtil.showToast("密保答案不能为空！");
        }else if(!rb_personal.isChecked()){
            if(ll_company_name.getVisibility() == View.VISIBLE && StrUtils.isEdtTxtEmpty(et_company_name)){
                bl = false;
                ToastUtil.showToast("企业名称不能为空！");
            }else if(ll_company_name.getVisibility() == View.VISIBLE && StrUtils.isEdtTxtEmpty(et_company_id_num)){
                bl = false;
                ToastUtil.showToast("证照号码不能为空！");
            }else if(StrUtils.isEdtTxtEmpty(et_legal_person)){
                bl = false;
                ToastUtil.showToast("法定代表人不能为空！");
            }else if(StrUtils.isEdtTxtEmpty(et_legal_person_id)){
                bl = false;
                ToastUtil.showToast("法定代表人身份证号不能为空！");
            }else if(!RegularUtil.isValidate18Idcard(StrUtils.getEdtTxtContent(et_legal_person_id))){
                bl = false;
                ToastUtil.showToast("法定代表人身份证号格式不正确！");
            }else if(business_scope.equals("")){
                bl = false;
                ToastUtil.showToast("证照类型不能为空！");
            }
        }

        return bl;
    }

    /**
     * Sends every form field in one request. The password and the SMS code both go through
     * MD5.MD5, so their entered text is not put in params directly.
     */
    private void register(){
        HttpParams params = new HttpParams();
        params.put("appkey","YOUR_APP_KEY");
        Log.i("0527","userName:" + StrUtils.getEdtTxtContent(et_user_name));
        params.put("user_name",StrUtils.getEdtTxtContent(et_user_name));
        params.put("password",MD5.MD5(StrUtils.getEdtTxtContent(et_psw_1)));
        params.put("radion_flag_two",radion_flag_two);
        params.put("real_name",StrUtils.getEdtTxtContent(et_real_name));
        params.put("id_card",StrUtils.getEdtTxtContent(et_id_num));
        params.put("phone",StrUtils.getEdtTxtContent(et_phone_num));
        params.put("authenticode",MD5.MD5(StrUtils.getEdtTxtContent(et_validate_code)));
        params.put("province",provinceCode);
        params.put("city",cityCode);
        params.put("county",areaCode);
        params.put("address",StrUtils.getEdtTxtContent(et_addr));
        params.put("mail",StrUtils.getEdtTxtContent(et_email));
        params.put("tel",StrUtils.getEdtTxtContent(et_phone_num2));
        params.put("question_type",questionType);
        params.put("question",StrUtils.getEdtTxtContent(et_custom_question));
        params.put("answer",StrUtils.getEdtTxtContent(et_answer));
        params.put("flag",flag);
        // Business fields are added only for enterprise accounts; for a personal account,
        // isGetPaper, radion_flag and business_scope are not sent even if set.
        if(flag.equals("2")){
            params.put("business_flag",isGetPaper);
            params.put("radion_flag",radion_flag);
            params.put("business_name",StrUtils.getEdtTxtContent(et_company_name));
            params.put("business_person",StrUtils.getEdtTxtContent(et_legal_person));
            params.put("business_id_card",StrUtils.getEdtTxtContent(et_legal_person_id));
            params.put("business_fax",StrUtils.getEdtTxtContent(et_company_fax));
            params.put("business_scope",business_scope);
            params.put("business_info",StrUtils.getEdtTxtContent(et_company_id_num));
        }
        HttpUtil.httpGet("/v2/account/register",params,new JsonCallback<BaseModel<LoginBean>>(){
            @Override
            public void onSuccess(BaseModel<LoginBean> model, Call call, Response response) {
                // Stores the session in U's static fields and in the userInfo preferences. The
                // access token is written under both access_token and token, and commit writes
                // synchronously before the dialog appears.
                U.access_token = model.results.getAccess_token();
                U.uid = model.results.getUid();
                U.login_state = 1;
                SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("uid", model.results.getUid());
                editor.putString("access_token", model.results.getAccess_token());
                editor.putString("token", model.results.getAccess_token());
                editor.putString("expires_in", model.results.getExpires_in());
                editor.commit();
                new AlertDialog.Builder(RegisterActivity.this)
                        .setTitle("提示")
                        .setMessage("注册成功！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the dialog calls clearAllActivity on the shared
                                // ActivityManager instance.
                                ActivityManager.getActivityManagerInstance().clearAllActivity();
                            }
                        }).show();
            }
        });
    }

    /**
     * While a request is running, a new call sends nothing. The flag returns to true in either
     * callback, so after a failed request the user can try again without waiting. The countdown
     * and the disabled button start only after success.
     */
    private void sendValidateCode(String phone){
        if (isSendValidateCode) {
            isSendValidateCode = false;
            HttpParams params = new HttpParams();
            params.put("appkey","YOUR_APP_KEY");
            params.put("type","1");
            params.put("phone",phone);
            HttpUtil.httpGet("/v2/extra/authenticode",params,new JsonCallback<BaseModel<Void>>(){
                @Override
                public void onSuccess(BaseModel<Void> model, Call call, Response response) {
                    startTimer();
                    isSendValidateCode = true;
                    ToastUtil.showToast(R.string.want_to_validate_success);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    isSendValidateCode = true;
                }
            });

        } else {

            isSendValidateCode = false;

        }
    }

    /**
     * Ends the countdown whenever the activity stops, so on return the button is enabled again
     * with a full 60 seconds. A code request still in flight is not cancelled here.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
    }

    /**
     * Disables the button and shows the full count at once, because the first tick arrives only
     * after one second. A new daemon Timer is made when none exists, because stopTimer cancels and
     * drops it and a cancelled Timer cannot schedule again. Any older task is cancelled so that
     * only one task posts ticks.
     */
    private void startTimer(){
        btn_sen_code.setClickable(false);
        String tempTime = String.format(getResources().getString(R.string.btn_reRendValidate),MAX_TIME);
        btn_sen_code.setText(tempTime);

        if(timer == null){
            timer = new Timer(true);
        }
        if(timerTask != null){
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        timer.schedule(timerTask,1000,1000);
    }

    /**
     * Resets the button text and MAX_TIME, then cancels both the task and the Timer. Each step
     * checks for null, so calling it when no countdown runs only resets the button and the count.
     */
    private void stopTimer(){
        btn_sen_code.setClickable(true);
        btn_sen_code.setText("获取验证码");
        MAX_TIME = 60;
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message with what set to 1 to the
     * handler instead of touching the button.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }
}
