/*
 * Runs the hub screen for a foreign-investment project application, where each section row opens
 * its own editing screen through startActivityForResult. That editing screen and this one share
 * data through static JSON containers on other activity classes, and onActivityResult reads those
 * containers to switch each row between its "not filled" label and its completed icon. When the
 * submit button is pressed, verifyInput checks the containers, the click handler merges them into
 * one JSON form string, and post sends it as a multipart request. Once a request succeeds, the
 * next screen depends on zt and type. When an existing rapi_uuid arrives, onCreate first clears
 * the containers and then calls getjbxx, which resets them and refills them from the server so
 * every section opens prefilled.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.ActivityUtil;
import com.briverex.lnzwfw.util.U;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核准  外商 基本信息填写
 */

public class WriteInfor_WSActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so its records outlive any single instance of this screen. This class only empties
     * it in frarrayclear, and when state is "network" it appends each record to
     * WS_SBDW_JBXXActivity.sbdwArray just before submitting.
     */
    public static JSONArray wssbdwarray = new JSONArray();  //外商申报单位
    /**
     * Static like wssbdwarray. It is emptied in frarrayclear, and when state is "network" each
     * record is appended to WSTZCZQKXXActivity.czqkArray at submit time.
     */
    public static JSONArray wstzczarray = new JSONArray();  //外商投资出资
    private ImageButton imgbtnBack;
    private Button btnBasicInformationCommit;
    private RelativeLayout infor1;
    private RelativeLayout infor2;
    private RelativeLayout infor3;
    private RelativeLayout infor4;
    private RelativeLayout infor5;
    private RelativeLayout infor6;
    private TextView titleBasicInfor;
    /**
     * Taken from the launching intent and compared against "hzws", "wsfg" and "wsjx". It decides
     * which rows are visible, whether the policy analysis is required, which placeholder keys
     * objectempty adds, and which screen follows a successful submit.
     */
    private String type;
    private String name;
    /**
     * Empty means no server record yet, so onCreate skips the load and post leaves out the
     * rapi_uuid part. A successful submit replaces it with the id from the response, and the
     * follow-up screens and reloads use that new id.
     */
    private String rapi_uuid = "";
    /**
     * This Intent is reused: it starts as the launching intent, and each row click replaces it
     * with a new one. showCustomizeDialog retargets whatever Intent it holds at that moment.
     */
    private Intent in;
    private String sbdwResult = "";
    private String sbxmResult = "";
    private String tzxmResult = "";
    private String tzczResult = "";
    private String result = "";
    /**
     * Starts as "default" and becomes "network" whenever getjbxx is triggered. A child screen can
     * hand back another value through its "state" extra. It is passed on to child screens, and the
     * value "network" makes submit append the static arrays and strip server-only fields from the
     * contribution records.
     */
    private String state = "default";
    /**
     * This field and the other *_cn label fields below are display texts read from the server in
     * getjbxx. They are forwarded to the child screens only when state is "network".
     */
    private String industry_all_cn = "";
    private String the_industry_cn = "";
    private String address_cn = "";
    private String project_nature_cn = "";
    private String error_code = "";
    /**
     * Keeps "-1" until getjbxx reads the server's value. It is forwarded to the project screen in
     * both the "network" and "temporary" states.
     */
    private String validity_flag = "-1";
    /**
     * Entry mode read from the launching intent. "首页" makes onCreate empty every shared container.
     * After a successful submit, "首页"/"修改", "补正" and "继续申报" each lead to a different next step.
     */
    private String zt = "";
    private String investment_mode_cn = "";
    private String industrial_policy_type_cn = "";
    private String get_land_mode_cn = "";
    private String industrial_policy_all_cn = "";
    private String division_code_other_select_cn = "";
    private String reg_country_cn = "";
    private String error_msg = "";
    private TextView textInfor3WS;
    private TextView textInfor4WS;
    private TextView textInfor5WS;
    private TextView textInfor6WS;
    private TextView textInfor1WSNone;
    private TextView textInfor2WSNone;
    private TextView textInfor3WSNone;
    private TextView textInfor4WSNone;
    private TextView textInfor5WSNone;
    private TextView textInfor6WSNone;
    private ImageView imgInfor1WSComplete;
    private ImageView imgInfor2WSComplete;
    private ImageView imgInfor3WSComplete;
    private ImageView imgInfor4WSComplete;
    private ImageView imgInfor5WSComplete;
    private ImageView imgInfor6WSComplete;
    /**
     * Required only for type wsfg or wsjx. It is set from the policy screen's result or from the
     * server, and submit copies it into SB_XM_JBXXActivity.jbxxObject.
     */
    private String policy_analyze = "";  //外商项目政策分析
    private String project_attributes_cn = "";  //项目属性
    private String industry_structure_cn = "";  //产业结构
    /**
     * Filled in getjbxx by splitting the server's industry_structure value at "_,". It is
     * forwarded to the project screen only in the "network" state.
     */
    private String codeXMcyjg = "";  //产业结构一级代码
    /**
     * Reads type, name, rapi_uuid and zt before initview, because initview needs name and type to
     * set the title and choose the visible rows. The views must exist before getjbxx starts, since
     * its callback toggles them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_write_infor_hezhun);
        ActivityUtil.activities.add(this);
        in = getIntent();
        type = in.getStringExtra("type");
        name = in.getStringExtra("name");
        rapi_uuid = in.getStringExtra("rapi_uuid");
        zt = in.getStringExtra("zt");
        initview();

        System.out.println("zt:" + zt);
        // A fresh application from the home screen must not inherit data left in the static
        // containers by an earlier application, so both arrays and both static lists are emptied
        // here. The two JSON objects are emptied only when they already hold keys.
        if (zt.equals("首页")) {
            arrayclear();
            wsSbdwClear();
            frarrayclear();
            if (SB_XM_JBXXActivity.jbxxObject.length() > 0) { //清空申报项目基本信息
                objectclear();
            }
            if (WSTZXMXXActivity.jsonObject.length() > 0) {
                tzxmclear();
            }
        }
        // This runs after the clearing above, so the server data loaded by getjbxx is not wiped
        // again straight away.
        if (!rapi_uuid.equals("")) {
            state = "network";  //网络获取基本信息
            getjbxx();
        }
    }

    /**
     * Looks up every view that later code toggles, sets the title from name, and registers this
     * activity as the click handler for back, submit and section rows one to five.
     */
    private void initview() {
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        btnBasicInformationCommit = (Button) findViewById(R.id.btnWriteInforHeZhunCommit);

        infor1 = (RelativeLayout) findViewById(R.id.infor1HeZhun);
        infor2 = (RelativeLayout) findViewById(R.id.infor2HeZhun);
        infor3 = (RelativeLayout) findViewById(R.id.infor3HeZhun);
        infor4 = (RelativeLayout) findViewById(R.id.infor4HeZhun);
        infor5 = (RelativeLayout) findViewById(R.id.infor5HeZhun);
        infor6 = (RelativeLayout) findViewById(R.id.infor6HeZhun);

        titleBasicInfor = (TextView) findViewById(R.id.titleBasicInfor);
        titleBasicInfor.setText(name + "");

        textInfor3WS = (TextView) findViewById(R.id.textInfor3WS);
        textInfor4WS = (TextView) findViewById(R.id.textInfor4WS);
        textInfor5WS = (TextView) findViewById(R.id.textInfor5WS);
        textInfor6WS = (TextView) findViewById(R.id.textInfor6WS);

        // hzws hides rows five and six, and wsfg/wsjx show row five but hide row six. Both
        // branches write the same labels for rows three to five. Any other type value leaves the
        // layout's own visibility and text unchanged.
        if (type.equals("hzws")) {
            infor5.setVisibility(View.GONE);
            infor6.setVisibility(View.GONE);
            textInfor3WS.setText("3.外商投资项目信息");
            textInfor4WS.setText("4.外商投资出资情况信息表");
            textInfor5WS.setText("5.项目产业政策分析");
        } else if (type.equals("wsfg") || type.equals("wsjx")) {
            infor5.setVisibility(View.VISIBLE);
            infor6.setVisibility(View.GONE);
            textInfor3WS.setText("3.外商投资项目信息");
            textInfor4WS.setText("4.外商投资出资情况信息表");
            textInfor5WS.setText("5.项目产业政策分析");
        }
        imgbtnBack.setOnClickListener(this);
        btnBasicInformationCommit.setOnClickListener(this);
        infor1.setOnClickListener(this);
        infor2.setOnClickListener(this);
        infor3.setOnClickListener(this);
        infor4.setOnClickListener(this);
        infor5.setOnClickListener(this);
        // Each row has a pair of views: a "not filled" label and a completed icon. Every status
        // update shows exactly one of the two.
        textInfor1WSNone = (TextView) findViewById(R.id.textInfor1WSNone);
        textInfor2WSNone = (TextView) findViewById(R.id.textInfor2WSNone);
        textInfor3WSNone = (TextView) findViewById(R.id.textInfor3WSNone);
        textInfor4WSNone = (TextView) findViewById(R.id.textInfor4WSNone);
        textInfor5WSNone = (TextView) findViewById(R.id.textInfor5WSNone);
        imgInfor1WSComplete = (ImageView) findViewById(R.id.imgInfor1WSComplete);
        imgInfor2WSComplete = (ImageView) findViewById(R.id.imgInfor2WSComplete);
        imgInfor3WSComplete = (ImageView) findViewById(R.id.imgInfor3WSComplete);
        imgInfor4WSComplete = (ImageView) findViewById(R.id.imgInfor4WSComplete);
        imgInfor5WSComplete = (ImageView) findViewById(R.id.imgInfor5WSComplete);

    }

    /**
     * Each branch matches the request code used when the screen was launched: in onClick, in
     * post's hzws path, in getMuLu, or in the dialog. resultCode is only printed, so a row's
     * status refreshes even when the child screen was left with back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("核准外商回传了requestCode" + requestCode);
        if (requestCode == 33337) {
            System.out.println("核准外商回传了resultCode" + resultCode);
            // The applicant row counts as done as soon as the shared applicant array holds at
            // least one record, whatever those records contain.
            if (WS_SBDW_JBXXActivity.sbdwArray.length() == 0) {  //申报单位
                textInfor1WSNone.setVisibility(View.VISIBLE);
                imgInfor1WSComplete.setVisibility(View.GONE);
            } else {
                textInfor1WSNone.setVisibility(View.GONE);
                imgInfor1WSComplete.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 33338) {   //申报项目基本信息
            // This counts keys, not filled values. After objectempty has put its placeholder keys,
            // the object is non-empty, so the row shows as complete.
            if (SB_XM_JBXXActivity.jbxxObject.length() == 0) {
                textInfor2WSNone.setVisibility(View.VISIBLE);
                imgInfor2WSComplete.setVisibility(View.GONE);
            } else {
                textInfor2WSNone.setVisibility(View.GONE);
                imgInfor2WSComplete.setVisibility(View.VISIBLE);
                // A returned state is adopted only when the project object has keys and an Intent
                // came back. A child that finished without setting a result delivers null, so
                // state stays as it was.
                if (data != null) {
                    state = data.getStringExtra("state");//基本信息判断
                }
            }
        } else if (requestCode == 33339) { //外商投资项目信息
            try {
                // is_country_security is the field that decides this row's status. If the key is
                // missing, getString throws, the catch only logs, and both views keep their
                // previous visibility.
                if (WSTZXMXXActivity.jsonObject.getString("is_country_security").equals("")) {
                    textInfor3WSNone.setVisibility(View.VISIBLE);
                    imgInfor3WSComplete.setVisibility(View.GONE);
                } else {
                    textInfor3WSNone.setVisibility(View.GONE);
                    imgInfor3WSComplete.setVisibility(View.VISIBLE);
                    if (data != null) {
                        state = data.getStringExtra("state");//基本信息判断
                        // The policy labels returned by the investment screen are kept so they can
                        // be sent back when row three is opened again in the "network" state.
                        industrial_policy_all_cn = data.getStringExtra("industrial_policy_all_cn");
                        industrial_policy_type_cn = data.getStringExtra("industrial_policy_type_cn");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 33342) {//外商投资出资情况
            // Same rule as the applicant row: at least one contribution record marks the row as
            // complete.
            if (WSTZCZQKXXActivity.czqkArray.length() > 0) {
                textInfor4WSNone.setVisibility(View.GONE);
                imgInfor4WSComplete.setVisibility(View.VISIBLE);
            } else {
                textInfor4WSNone.setVisibility(View.VISIBLE);
                imgInfor4WSComplete.setVisibility(View.GONE);
            }
        } else if (requestCode == 33335) { //外商项目政策分析
            // Unlike the other rows, the policy analysis is not kept in a shared container; it
            // reaches this screen only through the result extra or through getjbxx.
            if (data != null) {
                policy_analyze = data.getStringExtra("policy_analyze");
            }
            if (policy_analyze.equals("")) {   //外商项目政策分析
                textInfor5WSNone.setVisibility(View.VISIBLE);
                imgInfor5WSComplete.setVisibility(View.GONE);
            } else {
                textInfor5WSNone.setVisibility(View.GONE);
                imgInfor5WSComplete.setVisibility(View.VISIBLE);
            }

        } else if (requestCode == 33343) {
            // 33343 comes back from the approval-flow screen opened after an hzws submit, and
            // 33344 from the catalog screen or the dialog's follow-up. Both reload from the server
            // using the rapi_uuid that post stored.
            state = "network";  //网络获取基本信息
            System.out.println("核准外商回传了");
            getjbxx();
        } else if (requestCode == 33344) {
            System.out.println("核准外商回传了");
            state = "network";  //网络获取基本信息
            getjbxx();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Nothing is built or sent unless verifyInput passes. Its first failing check shows a
            // toast and ends the click.
            case R.id.btnWriteInforHeZhunCommit:
                if (verifyInput()) {
                    // The policy text is written into the project object before the merge below,
                    // so it is included in the posted form.
                    if (type.equals("wsfg") || type.equals("wsjx")) {
                        try {
                            SB_XM_JBXXActivity.jbxxObject.put("policy_analyze", policy_analyze);   //外商项目政策分析
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
//申报单位
                    if (state.equals("network")) {
                        // Each record of the static array is appended to the shared applicant
                        // array, which already holds the records loaded by getjbxx. Records are
                        // appended, not replaced, so the shared array keeps its own records.
                        if (wssbdwarray.length() > 0) {
                            for (int i = 0; i < wssbdwarray.length(); i++) {
                                try {
                                    WS_SBDW_JBXXActivity.sbdwArray.put(wssbdwarray.getJSONObject(i));
                                    System.out.println("添加字段：---" + WS_SBDW_JBXXActivity.sbdwArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The contribution records from the static array are appended in the same
                        // way, before the strip loop below runs over the combined array.
                        if (wstzczarray.length() > 0) {
                            for (int i = 0; i < wstzczarray.length(); i++) {
                                try {
                                    WSTZCZQKXXActivity.czqkArray.put(wstzczarray.getJSONObject(i));
                                    System.out.println("添加字段：---" + WSTZCZQKXXActivity.czqkArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

//                  项目概况和外商投资信息
                    Iterator<String> iter1 = WSTZXMXXActivity.jsonObject.keys();
                    // Copies every key of the foreign-investment object into the project object as
                    // a string and overwrites any key both share. For example, objectempty leaves
                    // foreign_abroad_flag as "" and tzxmempty sets it to "1", so "1" is what gets
                    // posted. project_type is resolved the same way.
                    while (iter1.hasNext()) {
                        try {
                            String fatherKey = iter1.next();
                            String value = WSTZXMXXActivity.jsonObject.getString(fatherKey);
                            SB_XM_JBXXActivity.jbxxObject.put(fatherKey, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
//出资情况
                    if (state.equals("network")) {
                        // Strips server-only and display fields from each contribution record
                        // before posting. "id", "operate" and investment_id are left in place. A
                        // record that is not a JSON object throws, is logged and skipped.
                        for (int i = 0; i < WSTZCZQKXXActivity.czqkArray.length(); i++) {
                            try {
                                WSTZCZQKXXActivity.czqkArray.getJSONObject(i).remove("validity_flag");
                                WSTZCZQKXXActivity.czqkArray.getJSONObject(i).remove("rapi_uuid");
                                WSTZCZQKXXActivity.czqkArray.getJSONObject(i).remove("contribution_mode_cn");
                                WSTZCZQKXXActivity.czqkArray.getJSONObject(i).remove("reg_country_cn");
                                WSTZCZQKXXActivity.czqkArray.getJSONObject(i).remove("project_code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Each part is a quoted key followed by the container's JSON text. The parts
                    // are joined by plain string concatenation, for example
                    // "\"region_contribution_info\":[{...}]", and the result is not re-parsed
                    // before sending.
                    sbxmResult = "\"region_apply_project_info\":" + SB_XM_JBXXActivity.jbxxObject.toString();
                    sbdwResult = "\"region_project_lerep_info\":" + WS_SBDW_JBXXActivity.sbdwArray.toString();
                    tzczResult = "\"region_contribution_info\":" + WSTZCZQKXXActivity.czqkArray.toString();

                    //有申报单位
                    if (WS_SBDW_JBXXActivity.sbdwArray.length() > 0) {
                        // With applicants present, the text reads
                        // {"region_project_lerep_info":[...],"region_apply_project_info":{...},"region_contribution_info":[...]}.
                        result = "{" +
                                sbdwResult + "," +
                                sbxmResult + "," +
                                tzczResult +
                                "}";
                    }
                    //没有申报单位
                    else {
                        // The same text without the applicant key, so it holds only the project
                        // object and the contributions.
                        result = "{" +
                                sbxmResult + "," +
                                tzczResult +
                                "}";
                    }
                    System.out.println("Result------" + result);
                    // The request runs asynchronously. The shared containers are not cleared here,
                    // and the outcome is handled in post's callbacks.
                    post(result);
                }
                break;
            case R.id.imgbtnBack:
                finish();
                break;
            // Each row uses its own request code, and onActivityResult uses that code to choose
            // which status pair to refresh.
            case R.id.infor1HeZhun: //申报单位
                in = new Intent();
                in.setClass(WriteInfor_WSActivity.this, WS_SBDW_JBXXActivity.class);
                in.putExtra("type", type);
                startActivityForResult(in, 33337);
                break;
            case R.id.infor2HeZhun: //申报项目

                // The project screen opens only for hzws, wsfg or wsjx; for any other type the
                // click does nothing.
                if (type.equals("hzws") || type.equals("wsfg") || type.equals("wsjx")) {
                    in = new Intent();
                    in.setClass(WriteInfor_WSActivity.this, SB_XM_JBXXActivity.class);
                    in.putExtra("type", type);
                    in.putExtra("state", state);

                    // In the "network" state the child receives the server's display labels and
                    // codeXMcyjg, which it cannot get from the shared project object alone.
                    if (state.equals("network")) {  //网络
                        in.putExtra("industry_all_cn", industry_all_cn);
                        in.putExtra("the_industry_cn", the_industry_cn);
                        in.putExtra("address_cn", address_cn);
                        in.putExtra("project_nature_cn", project_nature_cn);
                        in.putExtra("division_code_other_select_cn", division_code_other_select_cn);
                        in.putExtra("validity_flag", validity_flag);
                        in.putExtra("project_attributes_cn", project_attributes_cn);
                        in.putExtra("industry_structure_cn", industry_structure_cn);
                        in.putExtra("codeXMcyjg", codeXMcyjg);
                    }
                    // A "temporary" state hands on only validity_flag; the labels are not passed.
                    if (state.equals("temporary")) {
                        in.putExtra("validity_flag", validity_flag);
                    }
                    startActivityForResult(in, 33338);
                }
                break;
            case R.id.infor3HeZhun: //外商投资项目信息
                in = new Intent();
                in.setClass(WriteInfor_WSActivity.this, WSTZXMXXActivity.class);
                in.putExtra("type", type);
                in.putExtra("state", state); //网络or 草稿
                // The investment screen receives the server labels only in the "network" state;
                // otherwise it gets just type and state.
                if (state.equals("network")) {
                    in.putExtra("investment_mode_cn", investment_mode_cn);//投资方式
                    in.putExtra("industrial_policy_type_cn", industrial_policy_type_cn); //产业政策类型
                    in.putExtra("get_land_mode_cn", get_land_mode_cn);//获取土地方式
                    in.putExtra("industrial_policy_all_cn", industrial_policy_all_cn);
                }
                startActivityForResult(in, 33339);
                break;
            case R.id.infor4HeZhun: //投资出资信息表
                in = new Intent();
                in.setClass(WriteInfor_WSActivity.this, WSTZCZQKXXActivity.class);
                in.putExtra("type", type);
                startActivityForResult(in, 33342);
                break;
            case R.id.infor5HeZhun: //项目产业政策分析
                in = new Intent();
                in.setClass(WriteInfor_WSActivity.this, BA_XMCYZCFXActivity.class);
                in.putExtra("type", type);
                in.putExtra("state", state);
                // The current policy text is prefilled only in the "network" state; the policy
                // screen returns its text through the "policy_analyze" extra.
                if (state.equals("network")) {
                    in.putExtra("policy_analyze", policy_analyze);   //外商项目政策分析
                }
                startActivityForResult(in, 33335);
                break;
            case R.id.infor6HeZhun:
                in = new Intent();
                in.setClass(WriteInfor_WSActivity.this, WSTZCZQKXXActivity.class);
                in.putExtra("type", "baws");
                startActivityForResult(in, 33341);
                break;

            default:
                break;
        }
    }

    /**
     * Checks the shared containers in a fixed order: applicants, project, foreign-investment info,
     * contributions, then the policy analysis. Only the first missing section is reported. Each
     * check counts keys or records, not whether the values are filled in.
     */
    private boolean verifyInput() {
        if (WS_SBDW_JBXXActivity.sbdwArray.length() == 0) {
            Utzxm.toast(WriteInfor_WSActivity.this, "请填写申报单位基本信息");
            return false;
        }
        if (SB_XM_JBXXActivity.jbxxObject.length() == 0) {
            Utzxm.toast(WriteInfor_WSActivity.this, "请填写申报项目基本信息");
            return false;
        }

        if (WSTZXMXXActivity.jsonObject.length() == 0) {
            Utzxm.toast(WriteInfor_WSActivity.this, "请填写外商投资项目信息");
            return false;
        }

        if (WSTZCZQKXXActivity.czqkArray.length() == 0) {
            Utzxm.toast(WriteInfor_WSActivity.this, "请填写外商投资出资情况信息表");
            return false;
        }

        // Only wsfg and wsjx require the policy analysis; for hzws it is neither checked nor
        // written into the form.
        if (type.equals("wsfg") || type.equals("wsjx")) {
            Log.e("备案外商", policy_analyze);
            if (policy_analyze.equals("")) {
                Utzxm.toast(WriteInfor_WSActivity.this, "请填写项目产业政策分析");
                return false;
            }
        }

        return true;
    }

    /**
     * Shows the loading dialog, then builds a multipart body with the appkey, the access token
     * taken from U, the rapi_uuid when one exists, and the JSON form text under "form". Every
     * later outcome closes the dialog in its callback.
     */
    private void post(String strResult) {
        Utzxm.showLoadingDialog(this);
        RequestParams params = new RequestParams();
        StringBody appkey;
        StringBody access_token;
        StringBody rapi_uuidBody;
        StringBody strResultBody;

        try {
            appkey = new StringBody("YOUR_APP_KEY");
            access_token = new StringBody(U.access_token);
            rapi_uuidBody = new StringBody(rapi_uuid);
            // Only the form part gets an explicit UTF-8 charset, so its Chinese field values are
            // sent in UTF-8; the other parts use StringBody's default.
            strResultBody = new StringBody(strResult, Charset.forName("UTF-8"));           //设置请求内容的编码格式
            MultipartEntity multipartEntity = new MultipartEntity();

            multipartEntity.addPart("appkey", appkey);
            multipartEntity.addPart("access_token", access_token);
            // A new project has an empty rapi_uuid, so the part is left out of the body entirely
            // rather than sent empty.
            if (!rapi_uuid.equals(""))
                multipartEntity.addPart("rapi_uuid", rapi_uuidBody);
            multipartEntity.addPart("form", strResultBody);

            params.setBodyEntity(multipartEntity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://203.0.113.10:9012/tzxm_service/v1/approvals/submit_basic_form", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    // A transport failure closes the dialog and shows a toast. The shared
                    // containers are left as they were, so the user can submit again from this
                    // screen.
                    @Override
                    public void onFailure(HttpException arg0, String msg) {    //提交失败
                        Utzxm.closeLoadingDialog();
                        Utzxm.toast(WriteInfor_WSActivity.this, "提交失败，请检查网络");
                        System.out.println("失败--------");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {        //提交成功
                        // The dialog is closed before any parsing, so even a response that is not
                        // valid JSON still dismisses it.
                        Utzxm.closeLoadingDialog();
                        String data = arg0.result;
                        Log.i("外商提交返回数据", data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);

                            // Both values are read with getString, so a response missing either
                            // key throws into the outer catch, and nothing is shown to the user.
                            error_msg = jsonObject.getString("error_msg");
                            error_code = jsonObject.getString("error_code");
                            if (jsonObject.getString("error_code").equals("0")) {
                                JSONObject json = jsonObject.getJSONObject("results");
                                // The next step depends on how this screen was entered. Any zt
                                // value other than the four handled here leaves the user on this
                                // screen.
                                if (zt.equals("首页") || zt.equals("修改")) {//首页跳转填写信息界面
                                    Log.e("project_type", type);
                                    // hzws opens the approval-flow screen with three fields from
                                    // results plus the new rapi_uuid. The 33343 request code makes
                                    // the return reload this screen from the server.
                                    if (type.equals("hzws")) {
                                        in = new Intent(WriteInfor_WSActivity.this,
                                                HzWsBanLiActivity.class);//流程办理提交
                                        in.putExtra("project_status", json.getString("project_status"));
                                        in.putExtra("project_type", json.getString("project_type"));
                                        in.putExtra("foreign_abroad_flag", json.getString("foreign_abroad_flag"));
                                        rapi_uuid = json.getString("rapi_uuid");
                                        in.putExtra("rapi_uuid", rapi_uuid);
                                        startActivityForResult(in, 33343);
                                    } else if (type.equals("wsfg") || type.equals("wsjx")) {
                                        // wsfg and wsjx store the returned rapi_uuid so the
                                        // dialog's "continue" button can pass it to the next
                                        // screen.
                                        rapi_uuid = json.getString("rapi_uuid");
                                        showCustomizeDialog();

                                    }
                                } else if (zt.equals("补正")) {  //补正之后重新提交直接关闭当前界面
                                    finish();
                                } else if (zt.equals("继续申报")) {  //继续申报直接获取项目目录
                                    getMuLu();
                                }
                            } else {
                                // The error_code checks are interleaved with two exact error_msg
                                // comparisons, so those messages are tested only when the code is
                                // not 30702, 30201 or 20202. Anything unmatched shows the generic
                                // failure text.
                                if (error_code.equals("30702")) {
                                    Utzxm.toast(WriteInfor_WSActivity.this, "当前项目建设地没有可选的项目目录,请重新填写项目建设地");
                                } else if (error_code.equals("30201")) {
                                    Utzxm.toast(WriteInfor_WSActivity.this, "项目不存在");
                                } else if (error_code.equals("20202")) {
                                    // For 20202 the server's own error_msg is shown unchanged.
                                    try {
                                        Utzxm.toast(WriteInfor_WSActivity.this, jsonObject.getString("error_msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (error_msg.equals("数据项不在规定范围:project_name")) {
                                    Utzxm.toast(WriteInfor_WSActivity.this, "请正确填写项目名称");
                                } else if (error_msg.equals("数据项不可重复:project_name")) {
                                    Utzxm.toast(WriteInfor_WSActivity.this, "项目名称已存在");
                                } else if (error_code.equals("20203")) {
                                    Utzxm.toast(WriteInfor_WSActivity.this, "数据值无效");
                                } else if (error_code.equals("20204")) {
                                    Utzxm.toast(WriteInfor_WSActivity.this, "不允许保存更改");
                                } else if (error_code.equals("30301")) {
                                    Utzxm.toast(WriteInfor_WSActivity.this, "登录过期，请重新登录");
                                } else if (error_code.equals("30206")) {
                                    Utzxm.toast(WriteInfor_WSActivity.this, "项目已存在");
                                } else if (error_code.equals("30302")) {
                                    Utzxm.toast(WriteInfor_WSActivity.this, "无效的用户，请重新登录");
                                } else if (error_code.equals("30303")) {
                                    Utzxm.toast(WriteInfor_WSActivity.this, "登录信息异常，请重新登录");
                                } else {
                                    Utzxm.toast(WriteInfor_WSActivity.this, "提交失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Resets every shared container first, then fetches the saved form and refills the containers
     * and the label fields from results. On success it updates the row marks; on any error code it
     * shows a toast and closes the screen.
     */
    private void getjbxx() {
        // objectempty and tzxmempty do more than empty: the placeholder keys they put define
        // exactly which fields the fill loops below copy from the server response.
        objectempty(); //重置申报项目基本信息
        tzxmempty();   //重置外商投资项目信息
        arrayclear();  //重置外商出资情况表
        wsSbdwClear(); //清空申报单位
        frarrayclear();
        Utzxm.showLoadingDialog(this);
        String url = "http://203.0.113.10:9012/tzxm_service/v1/approvals/basic_form?"
                + "appkey=YOUR_APP_KEY"
                + "&access_token=" + U.access_token
                + "&rapi_uuid=" + rapi_uuid;
        // The callback runs after the reset, so until a response arrives, the child screens would
        // see empty containers.
        Utzxm.get(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> listener) {
                Utzxm.closeLoadingDialog();
                String data = listener.result;
                System.out.println("返回result---" + data);
                try {
                    JSONObject json = new JSONObject(data);
                    String error_code = json.getString("error_code");
                    // Only error_code "0" carries a results object. Each other code is mapped to a
                    // toast followed by finish.
                    if (error_code.equals("0")) {
                        JSONObject allObject = new JSONObject();
                        JSONObject object = json.getJSONObject("results");
                        // Each label is read in its own try block, so a missing key leaves that
                        // field at its earlier value. For example, validity_flag stays "-1".
                        try {
                            industry_all_cn = object.getJSONObject("region_apply_project_info")
                                    .getString("industry_all_cn");  //所属行业（行业类别）
                        } catch (Exception e) {
                        }
                        try {
                            the_industry_cn = object.getJSONObject("region_apply_project_info")
                                    .getString("the_industry_cn");  //所属行业（国民经济）
                        } catch (Exception e) {
                        }
                        try {
                            division_code_other_select_cn = object.getJSONObject("region_apply_project_info")
                                    .getString("division_code_other_select_cn");
                        } catch (Exception e) {
                        }
                        try {
                            address_cn = object.getJSONObject("region_apply_project_info")
                                    .getString("address_cn");  //项目建设地地址
                        } catch (Exception e) {
                        }
                        try {
                            project_nature_cn = object.getJSONObject("region_apply_project_info")
                                    .getString("project_nature_cn");  //项目性质
                        } catch (Exception e) {
                        }

                        try {
                            validity_flag = object.getJSONObject("region_apply_project_info")
                                    .getString("validity_flag");
                        } catch (Exception e) {
                        }
                        try {
                            policy_analyze = object.getJSONObject("region_apply_project_info")
                                    .getString("policy_analyze");  //外商项目政策分析
                        } catch (Exception e) {
                        }
                        try {
                            investment_mode_cn = object.getJSONObject("region_apply_project_info")
                                    .getString("investment_mode_cn");    //投资方式描述
                        } catch (Exception e) {
                        }
                        try {
                            get_land_mode_cn = object.getJSONObject("region_apply_project_info")
                                    .getString("get_land_mode_cn");   //获取土地方式
                        } catch (Exception e) {
                        }
                        try {
                            industrial_policy_type_cn = object.getJSONObject("region_apply_project_info")
                                    .getString("industrial_policy_type_cn");  //产业政策类型
                        } catch (Exception e) {
                        }
                        try {
                            industrial_policy_all_cn = object.getJSONObject("region_apply_project_info")
                                    .getString("industrial_policy_all_cn");
                        } catch (Exception e) {
                        }
                        // optString gives "" for a missing label. The getJSONObject call here sits
                        // outside any inner try, though, so a response without
                        // region_apply_project_info jumps to the outer catch and skips everything
                        // below.
                        project_attributes_cn = object.getJSONObject("region_apply_project_info")
                                .optString("project_attributes_cn");  //项目属性
                        industry_structure_cn = object.getJSONObject("region_apply_project_info")
                                .optString("industry_structure_cn");  //产业结构
//申报项目
                        textInfor2WSNone.setVisibility(View.GONE);
                        // Once the project object is parsed, rows two to five are marked complete
                        // unconditionally. The contribution row is checked again further down.
                        imgInfor2WSComplete.setVisibility(View.VISIBLE);

//外商投资项目信息
                        textInfor3WSNone.setVisibility(View.GONE);
                        imgInfor3WSComplete.setVisibility(View.VISIBLE);

//                外商投资出资情况信息表
                        textInfor4WSNone.setVisibility(View.GONE);
                        imgInfor4WSComplete.setVisibility(View.VISIBLE);
//                外商投资项目政策分析
                        textInfor5WSNone.setVisibility(View.GONE);
                        imgInfor5WSComplete.setVisibility(View.VISIBLE);

//申报项目基本信息
                        Iterator<String> iter1 = SB_XM_JBXXActivity.jbxxObject.keys();
                        // Only keys already present in the project object are copied. A key absent
                        // from the response throws, is logged, and keeps its placeholder "".
                        while (iter1.hasNext()) {
                            try {
                                String fatherKey = iter1.next();
                                String value = object.getJSONObject("region_apply_project_info").getString(fatherKey);

                                SB_XM_JBXXActivity.jbxxObject.put(fatherKey, value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // validity_flag is not one of objectempty's placeholder keys, so it is
                        // copied here explicitly. If it is missing, the exception aborts the
                        // remaining steps.
                        SB_XM_JBXXActivity.jbxxObject.put("validity_flag",
                                object.getJSONObject("region_apply_project_info").getString("validity_flag"));
                        // For example, a value of "C_,C13" gives codeXMcyjg "C" and stores "C13"
                        // back. A value without "_,", or a missing key, splits into one element
                        // and is left as it is.
                        String[] structure = SB_XM_JBXXActivity.jbxxObject.optString("industry_structure").split("_,");
                        if (structure.length == 2) {  //产业结构：一级代码_,二级代码
                            codeXMcyjg = structure[0];
                            SB_XM_JBXXActivity.jbxxObject.put("industry_structure", structure[1]);
                        }
                        // The foreign-investment keys are read from the same
                        // region_apply_project_info object, and each key set by tzxmempty is
                        // overwritten when the server has it.
                        Iterator<String> iter2 = WSTZXMXXActivity.jsonObject.keys();
                        while (iter2.hasNext()) {
                            try {
                                String fatherKey = iter2.next();
                                String value = object.getJSONObject("region_apply_project_info").getString(fatherKey);

                                WSTZXMXXActivity.jsonObject.put(fatherKey, value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
//外商申报单位
                        if (object.getJSONArray("region_project_lerep_info").length() > 0) {//存在外商申报单位
                            textInfor1WSNone.setVisibility(View.GONE);
                            imgInfor1WSComplete.setVisibility(View.VISIBLE);
                            // The shared array is replaced by the array object taken from the
                            // response, and its records are then edited in place.
                            WS_SBDW_JBXXActivity.sbdwArray = object.getJSONArray("region_project_lerep_info");
                            for (int i = 0; i < WS_SBDW_JBXXActivity.sbdwArray.length(); i++) {
                                try {
                                    WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(i).remove("lerep_certtype_cn");
                                    WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(i).remove("validity_flag");
                                    WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(i).remove("enterprise_nature_cn");
                                    WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(i).remove("rapi_uuid");
                                    WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(i).remove("project_code");
                                    // "operate" is set to "mod" before the id is renamed. A record
                                    // without enterprise_id therefore ends up with "operate" but
                                    // no "id", and the exception is logged.
                                    WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(i).put("operate", "mod");

                                    // Renames enterprise_id to "id". For example,
                                    // {"enterprise_id":"17"} becomes {"id":"17","operate":"mod"}.
                                    WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(i)
                                            .put("id", WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(i).getString("enterprise_id"));
                                    WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(i).remove("enterprise_id");
                                    System.out.println("WS_SBDW_JBXXActivity.sbdwArray修改---" + WS_SBDW_JBXXActivity.sbdwArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
//出资情况表
                        if (object.getJSONArray("region_contribution_info").length() > 0) {//存在外商出资情况表
                            textInfor4WSNone.setVisibility(View.GONE);
                            imgInfor4WSComplete.setVisibility(View.VISIBLE);
                            // As with the applicants, the shared array now is the response's
                            // array.
                            WSTZCZQKXXActivity.czqkArray = object.getJSONArray("region_contribution_info");
                            for (int i = 0; i < WSTZCZQKXXActivity.czqkArray.length(); i++) {
                                try {
                                    WSTZCZQKXXActivity.czqkArray.getJSONObject(i).put("operate", "mod");
                                    WSTZCZQKXXActivity.czqkArray.getJSONObject(i)
                                            .put("id", WSTZCZQKXXActivity.czqkArray.getJSONObject(i).getString("investment_id"));
                                    System.out.println("czqkArray-------" + WSTZCZQKXXActivity.czqkArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // An empty contribution list overrides the complete mark set earlier
                            // for row four.
                            textInfor4WSNone.setVisibility(View.VISIBLE);
                            imgInfor4WSComplete.setVisibility(View.GONE);
                        }

                    } else if (error_code.equals("30101")) {
                        // Every non-zero code closes this screen after its toast, because there is
                        // no loaded project to edit.
                        Utzxm.toast(WriteInfor_WSActivity.this, "登录过期，请重新登录！");
                        finish();
                    } else if (error_code.equals("30102")) {
                        Utzxm.toast(WriteInfor_WSActivity.this, "无效的用户，请重新登录！");
                        finish();
                    } else if (error_code.equals("30103")) {
                        Utzxm.toast(WriteInfor_WSActivity.this, "登录信息异常，请重新登录！");
                        finish();
                    } else if (error_code.equals("20112")) {
                        Utzxm.toast(WriteInfor_WSActivity.this, "登录信息异常，请重新登录！");
                        finish();
                    } else if (error_code.equals("30201")) {
                        Utzxm.toast(WriteInfor_WSActivity.this, "获取项目信息失败，项目（或审批事项）不存在");
                        finish();
                    } else if (error_code.equals("30202")) {
                        Utzxm.toast(WriteInfor_WSActivity.this, "获取项目信息失败，不是你的项目（或审批事项）");
                        finish();
                    } else {
                        Utzxm.toast(WriteInfor_WSActivity.this, "获取项目基本信息失败");
                        finish();
                    }

                } catch (JSONException e) {
                    // A malformed response is only logged. The dialog is already closed, and the
                    // containers stay in their reset state.
                    e.printStackTrace();
                }
            }

            // On a network failure the screen stays open, with the containers already reset and
            // the labels left unchanged.
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Utzxm.closeLoadingDialog();
                Utzxm.toast(WriteInfor_WSActivity.this, "请检查网络");
            }
        });
    }

    /**
     * Empties the shared project object in place, so every holder of that same instance sees it
     * empty instead of getting a new object.
     */
    private void objectclear() {
        Iterator<String> iter1 = SB_XM_JBXXActivity.jbxxObject.keys();
        while (iter1.hasNext()) {
            String key = iter1.next();
            iter1.remove();
            SB_XM_JBXXActivity.jbxxObject.remove(key);
        }
    }

    /**
     * Puts an empty placeholder for each key that getjbxx should copy from the server. Keys not in
     * this list, if already present, keep their values.
     */
    private void objectempty() {
        try {
            SB_XM_JBXXActivity.jbxxObject.put("project_name", "");//项目名称
            SB_XM_JBXXActivity.jbxxObject.put("industry", "");
            SB_XM_JBXXActivity.jbxxObject.put("the_industry", "");
            SB_XM_JBXXActivity.jbxxObject.put("place_code", "");
            SB_XM_JBXXActivity.jbxxObject.put("place_code_detail", "");
            SB_XM_JBXXActivity.jbxxObject.put("project_type", "");
            SB_XM_JBXXActivity.jbxxObject.put("project_nature", "");
            SB_XM_JBXXActivity.jbxxObject.put("rank_code", "");
            SB_XM_JBXXActivity.jbxxObject.put("start_year", "");
            SB_XM_JBXXActivity.jbxxObject.put("end_year", "");
            SB_XM_JBXXActivity.jbxxObject.put("scale_content", "");
            SB_XM_JBXXActivity.jbxxObject.put("total_money", "");
            SB_XM_JBXXActivity.jbxxObject.put("ain_money", "");
            SB_XM_JBXXActivity.jbxxObject.put("government_money", "");
            SB_XM_JBXXActivity.jbxxObject.put("foreign_investment", "");
            SB_XM_JBXXActivity.jbxxObject.put("bank_money", "");
            SB_XM_JBXXActivity.jbxxObject.put("special_fund", "");
            SB_XM_JBXXActivity.jbxxObject.put("other_money", "");
            SB_XM_JBXXActivity.jbxxObject.put("foreign_abroad_flag", "");

            SB_XM_JBXXActivity.jbxxObject.put("is_span", "");

            SB_XM_JBXXActivity.jbxxObject.put("division_code", "");
            SB_XM_JBXXActivity.jbxxObject.put("industry_all", "");
            SB_XM_JBXXActivity.jbxxObject.put("total_money_explain", "");
            SB_XM_JBXXActivity.jbxxObject.put("project_attributes", "");

            // Adds the type-specific keys. wsfg and wsjx preset permit_industry to the type
            // string, and hzws gets neither permit_industry nor address_detail.
            if (type.equals("baws")) {
                SB_XM_JBXXActivity.jbxxObject.put("permit_industry", "");  //是否属于以下行业项目
                SB_XM_JBXXActivity.jbxxObject.put("other_case", "");  //其他情况
            } else if (type.equals("wsfg")) {
                SB_XM_JBXXActivity.jbxxObject.put("permit_industry", "wsfg");  //是否属于以下行业项目
                SB_XM_JBXXActivity.jbxxObject.put("other_case", "");  //其他情况
                SB_XM_JBXXActivity.jbxxObject.put("address_detail", "");  //项目建设地地址
            } else if (type.equals("wsjx")) {
                SB_XM_JBXXActivity.jbxxObject.put("permit_industry", "wsjx");  //是否属于以下行业项目
                SB_XM_JBXXActivity.jbxxObject.put("other_case", "");  //其他情况
                SB_XM_JBXXActivity.jbxxObject.put("address_detail", "");  //项目建设地地址
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Empties the shared foreign-investment object in place, the same way objectclear does for the
     * project object.
     */
    private void tzxmclear() {
        Iterator<String> iter1 = WSTZXMXXActivity.jsonObject.keys();
        while (iter1.hasNext()) {
            String key = iter1.next();
            iter1.remove();
            WSTZXMXXActivity.jsonObject.remove(key);
        }
    }

    /**
     * Placeholder keys for the foreign-investment fields. They are also the exact set of keys
     * copied from the server in getjbxx.
     */
    private void tzxmempty() {
        try {
            WSTZXMXXActivity.jsonObject.put("is_country_security", "");  //国家安全审查
            WSTZXMXXActivity.jsonObject.put("security_approval_number", ""); //安全审查批准号
            WSTZXMXXActivity.jsonObject.put("get_land_mode", "");//获取土地方式
            WSTZXMXXActivity.jsonObject.put("investment_mode", "");  //投资方式
            WSTZXMXXActivity.jsonObject.put("transaction_both_info", "");//交易双方情况及交易价格
            WSTZXMXXActivity.jsonObject.put("merger_plan", "");     //并购方案
            WSTZXMXXActivity.jsonObject.put("merger_management_mode_scope", ""); //并购后的经营方式和管理形式
            WSTZXMXXActivity.jsonObject.put("other_investment_apply_info", ""); //其他投资申请行业
            WSTZXMXXActivity.jsonObject.put("total_money_dollar", "");//总货币折算
            WSTZXMXXActivity.jsonObject.put("total_money_dollar_rate", "");//汇率
            WSTZXMXXActivity.jsonObject.put("project_capital_money", "");   //项目资本金
            WSTZXMXXActivity.jsonObject.put("project_capital_money_dollar", "");//项目资本金折算
            WSTZXMXXActivity.jsonObject.put("project_capital_money_dollar_rate", "");//项目资本金折算率
            WSTZXMXXActivity.jsonObject.put("industrial_policy_type", "");//产业政策类型
            WSTZXMXXActivity.jsonObject.put("industrial_policy", "");//产业政策
            WSTZXMXXActivity.jsonObject.put("land_area", "");//用地面积
            WSTZXMXXActivity.jsonObject.put("built_area", ""); //建筑面积
            WSTZXMXXActivity.jsonObject.put("is_add_device", "");//是否有技术信息设备进口
            WSTZXMXXActivity.jsonObject.put("project_type", "");//项目类型
            // The only placeholder with a non-empty default. Because it is merged after the
            // project object, "1" is what gets posted unless the server or the child screen
            // changed it.
            WSTZXMXXActivity.jsonObject.put("foreign_abroad_flag", "1");//外资类型
            WSTZXMXXActivity.jsonObject.put("import_device_number_money", "");//进口设备金额
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the shared applicant array in place by always removing index 0.
     */
    private void wsSbdwClear() {
        int number = WS_SBDW_JBXXActivity.sbdwArray.length();
        // The count is taken before the loop because each removal shrinks the array. For a length
        // of 3, three removals of index 0 leave it empty, whereas re-reading the length each pass
        // would stop halfway.
        for (int i = 0; i < number; i++) {
            System.out.println("数据sbdwArrayleagh******" + WS_SBDW_JBXXActivity.sbdwArray.length() + "******" + i);
            WS_SBDW_JBXXActivity.sbdwArray.remove(0);
        }
        System.out.println("清空之后的数据sbdwArray******" + WS_SBDW_JBXXActivity.sbdwArray.toString());
    }

    /**
     * Empties the shared contribution array in place, with the length fixed before the loop for
     * the same reason as in wsSbdwClear.
     */
    private void arrayclear() {
        int number = WSTZCZQKXXActivity.czqkArray.length();
        for (int i = 0; i < number; i++) {
            WSTZCZQKXXActivity.czqkArray.remove(0);
        }
    }

    /**
     * Empties both static arrays of this class in place, using the same remove-index-0 pattern.
     */
    private void frarrayclear() {
        int number = wssbdwarray.length();   //外商申报单位表
        for (int i = 0; i < number; i++) {
            wssbdwarray.remove(0);
        }
        int number2 = wstzczarray.length();   //外商投资出资表
        for (int i = 0; i < number2; i++) {
            wstzczarray.remove(0);
        }
    }

    /**
     * Used after a successful "继续申报" submit. It fetches the project catalog for rapi_uuid and
     * hands the results to the catalog screen.
     */
    private void getMuLu() {
        Utzxm.showLoadingDialog(WriteInfor_WSActivity.this);
        String url = "http://203.0.113.10:9012/tzxm_service/v1/approvals/catalog?"
                + "appkey=YOUR_APP_KEY"
                + "&access_token=" + U.access_token
                + "&rapi_uuid=" + rapi_uuid;
        // On success the results object is passed on as a JSON string, and the 33344 code makes
        // the return reload this screen. Error codes only show a toast and leave the user here.
        Utzxm.get(url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Utzxm.closeLoadingDialog();
                try {
                    String result = arg0.result;
                    System.out.println("获取已选择的项目目录---" + result);
                    JSONObject jsonData = new JSONObject(result);
                    String error_code = jsonData.getString("error_code");
                    if (error_code.equals("0")) {
                        String strResult = jsonData.getJSONObject("results").toString();
                        Intent intent = new Intent(WriteInfor_WSActivity.this, SPXiangMuShenBaoActivity.class);
                        intent.putExtra("rapi_uuid", rapi_uuid);
                        intent.putExtra("result", strResult);
                        startActivityForResult(intent, 33344);

                    } else if (error_code.equals("30201")) {
                        Utzxm.toast(WriteInfor_WSActivity.this, "获取项目信息失败，项目（或审批事项）不存在");
                    } else if (error_code.equals("30202")) {
                        Utzxm.toast(WriteInfor_WSActivity.this, "获取项目信息失败，不是你的项目（或审批事项）");
                    } else if (error_code.equals("30702")) {
                        Utzxm.toast(WriteInfor_WSActivity.this, "获取项目信息失败，没有找到相关数据");
                    } else if (error_code.equals("30703")) {
                        Utzxm.toast(WriteInfor_WSActivity.this, "获取项目目录失败");
                    } else {
                        Utzxm.toast(WriteInfor_WSActivity.this, "获取项目目录失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Utzxm.closeLoadingDialog();
                Utzxm.toast(WriteInfor_WSActivity.this, "加载失败请检查网络");
            }
        });
    }

    /**
     * Shown after a successful wsfg or wsjx submit. One button goes on to the next screen; the
     * other closes this one.
     */
    private void showCustomizeDialog() {
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(WriteInfor_WSActivity.this);
        final View dialogView = LayoutInflater.from(WriteInfor_WSActivity.this)
                .inflate(R.layout.tzxm_ba_dialog, null);

        customizeDialog.setTitle("提示");
        customizeDialog.setView(dialogView);
        // "继续办理" opens the next step for the project that was just submitted.
        customizeDialog.setPositiveButton("继续办理",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Retargets the Intent already held in in, so the extras put on it by the
                        // last row launch remain alongside rapi_uuid. type is overwritten with
                        // "baws", and returning triggers a reload through 33344.
                        in.setClass(WriteInfor_WSActivity.this, SpBanLiShiXiangActivity.class);
                        in.putExtra("rapi_uuid", rapi_uuid);
                        in.putExtra("type", "baws");
                        startActivityForResult(in, 33344);
                    }
                });
        // "关闭" dismisses the dialog and finishes this screen without reloading.
        customizeDialog.setNegativeButton(
                "关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

        customizeDialog.show();
    }
}
