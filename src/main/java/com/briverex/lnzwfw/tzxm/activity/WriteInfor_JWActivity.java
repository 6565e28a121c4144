/*
 * Runs the overseas-filing form screen, which has three sections: unit info (jwfaRenArray),
 * project basics (jbxxObject) and investment details (jwtzxm). It opens a sub-screen for each
 * section and marks a section done once the matching shared static JSON holder is non-empty. The
 * holders are static fields of other activities, plus this class's jwsbdwarray. They are emptied
 * when zt is 首页, and getjbxx refills them from the server when a rapi_uuid is given. On submit,
 * verifyInput checks the basics, the sections are joined into one JSON form, and post sends it;
 * the reply leads to an approval screen, back out, or to getMuLu. Returning from those follow-on
 * screens (30004, 30005) calls getjbxx again, so the sections show the saved data.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.briverex.lnzwfw.util.U;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one switch in onClick handles the back button, the three
 * section rows and the submit button. Request codes 30001 to 30005 tie each started screen to its
 * branch in onActivityResult.
 */
public class WriteInfor_JWActivity extends Activity implements
        View.OnClickListener {

    /**
     * 标题项
     */
    private TextView titleBasicInfor;
    private ImageButton imgbtnBack;

    /**
     * 可点击项
     */
    private RelativeLayout infor1, infor2, infor5;
    /**
     * 提交按钮
     */
    private Button btnWriteInforBeiAnCommit;

    /**
     * 完成项
     */
    private TextView textInfor1JW, textInfor2JW, textInfor5JW;

    /**
     * 完成图标项
     */
    private ImageView imgInfor1JWComplete, imgInfor2JWComplete,
            imgInfor5JWComplete;
    /**
     * Intent传递
     */
    private Intent pendingIntent;

    /**
     * 传递字段项
     */
    private String the_industry_cn = "", industry_all_cn = "", address_cn = "",
            project_nature_cn = "", sbxmResult;
    /**
     * Stays "-1" until getjbxx reads the server's value. It is forwarded to the basics and
     * investment screens in network and temporary states.
     */
    private String validity_flag = "-1";
    private String type, rapi_uuid, name;
    /**
     * "default" for a fresh form and "network" once server data is loaded. It may be replaced by
     * the value the basics screen returns. onClick compares it with "network" and "temporary" to
     * decide what to forward to sub-screens and whether jwsbdwarray is merged on submit.
     */
    private String state = "default";
    private String error_code = "";
    /**
     * Result1 and Result2 hold the two "key":value fragments that the submit branch joins into
     * Result, the form text passed to post.
     */
    private String Result1 = "", Result2 = "", Result = "";
    /**
     * Public and static, so its contents outlive this activity. frarrayclear empties it, and the
     * submit branch copies its entries into the unit array when state is network.
     */
    public static JSONArray jwsbdwarray = new JSONArray();
    /**
     * Holds the results object from the last successful getjbxx; the display names and all three
     * sections are read from it.
     */
    private JSONObject resultsObject = new JSONObject();
    private String investment_mode_cn = "";
    private String zt = "";
    /**
     * Filled by getProfile from the user's profile and appended to the unit array as a new entry.
     */
    private JSONObject farenob = new JSONObject();
    private String error_msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_write_infor_beian);

        // Extras are read before initview. name becomes the title, rapi_uuid is used for every
        // server call, and zt chooses how the form starts and where a successful submit leads.
        pendingIntent = getIntent();
        type = pendingIntent.getStringExtra("type");
        name = pendingIntent.getStringExtra("name");
        rapi_uuid = pendingIntent.getStringExtra("rapi_uuid");

        zt = pendingIntent.getStringExtra("zt");
        // Starting from 首页 begins a new form, so the static holders shared with the sub-screens
        // are emptied first; otherwise leftovers from an earlier form would be sent on submit. The
        // caller must supply zt, since equals is called on it directly.
        if (zt.equals("首页")) {
            arrayclear();
            frarrayclear();
            // The length checks only skip clearing when a holder is already empty.
            if (BA_SB_XM_JBXXActivity.jbxxObject.length() > 0) {
                objectclear();
            }
            if (BA_JWTZXMActivity.jwtzxm.length() > 0) {
                jwtzxmclear();
            }

        }

        // A non-empty rapi_uuid means an existing project. state becomes network, and getjbxx
        // loads the project asynchronously; its callback updates the section views. rapi_uuid must
        // be present, as equals is called on it.
        if (!rapi_uuid.equals("")) {
            state = "network";
            getjbxx();
        }
        initview();

    }

    /**
     * 连接项目点击项
     */
    private void initview() {
        /**
         * 返回按钮
         */

        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        /**
         * 中间层点击项
         */
        infor1 = (RelativeLayout) findViewById(R.id.infor1BeiAn);
        infor2 = (RelativeLayout) findViewById(R.id.infor2BeiAn);
        infor5 = (RelativeLayout) findViewById(R.id.infor5BeiAn);

        /**
         * 底部提交按钮
         */
        btnWriteInforBeiAnCommit = (Button) findViewById(R.id.btnWriteInforBeiAnCommit);

        /**
         * 标头
         */
        titleBasicInfor = (TextView) findViewById(R.id.titleBasicInfor);
        // Appending "" turns a missing name extra into the text "null" rather than passing null to
        // setText.
        titleBasicInfor.setText(name + "");

        /**
         * 返回
         */
        imgbtnBack.setOnClickListener(this);

        /**
         * 提交
         */
        btnWriteInforBeiAnCommit.setOnClickListener(this);

        /**
         * 点击项目
         */
        infor1.setOnClickListener(this);
        infor2.setOnClickListener(this);
        infor5.setOnClickListener(this);

        /**
         * 完成状态控件
         */
        textInfor1JW = (TextView) findViewById(R.id.textInfor1JW);
        textInfor2JW = (TextView) findViewById(R.id.textInfor2JW);
        textInfor5JW = (TextView) findViewById(R.id.textInfor5JW);

        /**
         * 完成图标控件
         */
        imgInfor1JWComplete = (ImageView) findViewById(R.id.imgInfor1JWComplete);
        imgInfor2JWComplete = (ImageView) findViewById(R.id.imgInfor2JWComplete);
        imgInfor5JWComplete = (ImageView) findViewById(R.id.imgInfor5JWComplete);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 境外单位基本信息结果
        if (requestCode == 30001) {
            // data is null when a sub-screen closes without setting a result, so every read of it
            // in this method is guarded.
            String returnType = data == null ? null : data.getStringExtra("type");
            // Completion is judged from the shared static array, not from the result intent.
            // Whatever the sub-screen left in jwfaRenArray decides whether the done icon or the
            // prompt text shows.
            if (JW_SBDW_JBXXActivity.jwfaRenArray.length() > 0) {
                textInfor1JW.setVisibility(View.GONE);
                imgInfor1JWComplete.setVisibility(View.VISIBLE);
            } else {
                textInfor1JW.setVisibility(View.VISIBLE);
                imgInfor1JWComplete.setVisibility(View.GONE);
            }
            System.out.println("境外法人单位信息" + JW_SBDW_JBXXActivity.jwfaRenArray.toString());
        } else if (requestCode == 30002) {
            // Same rule for project basics: an empty jbxxObject shows the prompt text, and any key
            // at all counts as done.
            if (BA_SB_XM_JBXXActivity.jbxxObject.length() == 0) {
                textInfor2JW.setVisibility(View.VISIBLE);
                imgInfor2JWComplete.setVisibility(View.GONE);
            } else {
                textInfor2JW.setVisibility(View.GONE);
                imgInfor2JWComplete.setVisibility(View.VISIBLE);
                // state is taken from the returned intent only when basics are present, so backing
                // out of an empty form keeps the current state.
                if (data != null) {
                    state = data.getStringExtra("state");
                }
            }

        } else if (requestCode == 30003) {

            // The investment section is judged the same way, from the length of jwtzxm.
            if (BA_JWTZXMActivity.jwtzxm.length() != 0) {
                textInfor5JW.setVisibility(View.GONE);
                imgInfor5JWComplete.setVisibility(View.VISIBLE);

            } else {
                textInfor5JW.setVisibility(View.VISIBLE);
                imgInfor5JWComplete.setVisibility(View.GONE);

            }
            if (data != null) {
                String returnType = data.getStringExtra("type");

            }
        } else if (requestCode == 30004) {
            // 30004 and 30005 are the approval and catalog screens opened after a successful
            // submit. On return, whatever the result code, the project is reloaded from the server
            // in network state.
            System.out.println("回传了：---");
            state = "network";
            getjbxx();

        } else if (requestCode == 30005) {
            System.out.println("回传了：---");
            state = "network";
            getjbxx();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.infor1BeiAn:
                pendingIntent = new Intent();
                pendingIntent.setClass(this, JW_SBDW_JBXXActivity.class);
                pendingIntent.putExtra("type", "bajw");
                startActivityForResult(pendingIntent, 30001);
                break;

            // The basics screen always gets the current state. In network state it also gets the
            // display names read by getjbxx; in temporary state it gets only validity_flag.
            case R.id.infor2BeiAn:
                pendingIntent = new Intent();
                pendingIntent.setClass(this, BA_SB_XM_JBXXActivity.class);
                pendingIntent.putExtra("type", "bajw");
                pendingIntent.putExtra("state", state);
                if (state.equals("network")) {
                    pendingIntent.putExtra("industry_all_cn", industry_all_cn);
                    pendingIntent.putExtra("the_industry_cn", the_industry_cn);
                    pendingIntent.putExtra("address_cn", address_cn);
                    pendingIntent.putExtra("project_nature_cn", project_nature_cn);
                    pendingIntent.putExtra("validity_flag", validity_flag);

                }
                if (state.equals("temporary")) {

                    pendingIntent.putExtra("validity_flag", validity_flag);

                }
                startActivityForResult(pendingIntent, 30002);
                break;
            // The investment screen gets investment_mode_cn in network state and validity_flag in
            // temporary state, mirroring the basics row above.
            case R.id.infor5BeiAn:
                pendingIntent = new Intent();

                pendingIntent.setClass(this, BA_JWTZXMActivity.class);
                pendingIntent.putExtra("type", "bajw");
                pendingIntent.putExtra("state", state);

                if (state.equals("network")) {
                    pendingIntent.putExtra("investment_mode_cn", investment_mode_cn);
                }
                if (state.equals("temporary")) {

                    pendingIntent.putExtra("validity_flag", validity_flag);

                }
                startActivityForResult(pendingIntent, 30003);
                break;
            case R.id.btnWriteInforBeiAnCommit:
                // Only the basics section is required; empty unit or investment sections still
                // pass verifyInput.
                if (verifyInput()) {

                    // In network state, each entry of jwsbdwarray is appended to the unit array,
                    // so it is sent along with the entries getjbxx loaded. A failing entry is
                    // logged and skipped.
                    if (state.equals("network")) {
                        if (jwsbdwarray.length() > 0) {
                            for (int i = 0; i < jwsbdwarray.length(); i++) {
                                try {
                                    JW_SBDW_JBXXActivity.jwfaRenArray.put(jwsbdwarray.getJSONObject(i));

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                            }

                        }

                    }

                    // Investment fields are folded into jbxxObject, overwriting equal keys, since
                    // the form built below has no separate part for them. This changes the shared
                    // basics object itself, so the merged keys stay there after submit.
                    Iterator<String> its = BA_JWTZXMActivity.jwtzxm.keys();
                    while (its.hasNext()) {
                        try {

                            String key = its.next();
                            String value = BA_JWTZXMActivity.jwtzxm.getString(key);
                            BA_SB_XM_JBXXActivity.jbxxObject.put(key, value);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // A JSONArray's text is at least [], so this branch is always taken. With no
                    // units, Result1 becomes "region_project_lerep_info":[].
                    if (!JW_SBDW_JBXXActivity.jwfaRenArray.toString().equals("") || JW_SBDW_JBXXActivity.jwfaRenArray.length() > 0) {

                        Result1 = "\"region_project_lerep_info\"" + ":"
                                + JW_SBDW_JBXXActivity.jwfaRenArray.toString();
                    }
                    System.out.println("Result1----" + JW_SBDW_JBXXActivity.jwfaRenArray.toString());
                    Result2 = "\"region_apply_project_info\":" + BA_SB_XM_JBXXActivity.jbxxObject.toString();
                    System.out.println("---Result2--" + Result2);

                    // Example: one unit and basics {"project_name":"A"} give
                    // {"region_project_lerep_info":[{...}],"region_apply_project_info":{"project_name":"A"}}.
                    Result = "{" + Result1 + "," + Result2 + "}";
                    /**
                     * 请求网络
                     */
                    Utzxm.showLoadingDialog(this);
                    System.out.println("提交传的填单位信息json数据：---" + Result);

                    post(Result);
                }

                break;
            case R.id.imgbtnBack:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * 验证
     */
    private boolean verifyInput() {
        // Basics are the one required section. If they are empty, a toast asks for them and submit
        // stops before any request is built.
        if (BA_SB_XM_JBXXActivity.jbxxObject.length() == 0) {
            Utzxm.toast(this, "请填写申报项目基本信息");
            return false;
        }
        return true;
    }

    /**
     * 保存
     */
    private void post(String result) {

        // Sends the form as multipart, with the app key, access token, optional rapi_uuid and the
        // JSON text as separate parts.
        RequestParams param = new RequestParams();

        try {
            StringBody appkeyBody = new StringBody("YOUR_APP_KEY");
            StringBody access_tokenBody = new StringBody(U.access_token);
            StringBody rapi_uuidBody = new StringBody(rapi_uuid);
            // Only the form part is given UTF-8 explicitly, so non-ASCII text in the JSON, such as
            // Chinese names, is encoded that way; the other parts use StringBody's default
            // charset.
            StringBody formBody = new StringBody(result, Charset.forName("UTF-8"));

            MultipartEntity postEntity = new MultipartEntity();
            postEntity.addPart("appkey", appkeyBody);
            postEntity.addPart("access_token", access_tokenBody);
            // rapi_uuid is sent only for an existing project; with an empty one the part is left
            // out, though its body is still built above.
            if (!rapi_uuid.equals("")) {
                postEntity.addPart("rapi_uuid", rapi_uuidBody);
            }
            postEntity.addPart("form", formBody);
            param.setBodyEntity(postEntity);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        // send is asynchronous; the reply is handled in the callback below, which may open further
        // screens or finish this one.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://203.0.113.10:9012/tzxm_service/v1/approvals/submit_basic_form",
                param, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Upload progress is only logged; nothing is shown to the user beyond the loading
                // dialog.
                if (isUploading) {
                    System.out.println("loading--------");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utzxm.closeLoadingDialog();
                String data = responseInfo.result;

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optString gives "" for absent fields, so the error_msg comparisons below
                    // never see null. getString on error_code still throws if the field is absent,
                    // which lands in the catch.
                    error_code = jsonObject.optString("error_code");
                    error_msg = jsonObject.optString("error_msg");
                    // Code "0" is success. In the 首页 and 修改 cases, results must then contain
                    // rapi_uuid for the follow-on screen.
                    if (jsonObject.getString("error_code").equals("0")) {
                        JSONObject jobject = jsonObject.getJSONObject("results");
                        // zt picks the next step: 首页 and 修改 open the approval screen with the
                        // returned rapi_uuid (its return arrives as 30004), 补正 closes this screen,
                        // and 继续申报 loads the catalog through getMuLu. Any other zt does nothing
                        // more.
                        if (zt.equals("首页") || zt.equals("修改")) {
                            Intent pandintent = new Intent(WriteInfor_JWActivity.this, SpBanLiShiXiangActivity.class);
                            // rapi_uuid is replaced by the server's value, so the getjbxx that
                            // runs on return from 30004 loads the project just saved.
                            rapi_uuid = jobject.getString("rapi_uuid");
                            pandintent.putExtra("rapi_uuid", rapi_uuid);
                            pandintent.putExtra("type", "bajw");
                            startActivityForResult(pandintent, 30004);
                        } else if (zt.equals("补正")) {
                            finish();
                        } else if (zt.equals("继续申报")) {
                            getMuLu();
                        }
                    } else if (error_code.equals("30702")) {
                        Utzxm.toast(WriteInfor_JWActivity.this,
                                "当前项目建设地没有可选的项目目录,请重新填写项目建设地");
                    } else if (error_code.equals("30201")) {
                        Utzxm.toast(WriteInfor_JWActivity.this, "项目不存在");
                    } else if (error_code.equals("20202")) {
                        try {
                            Utzxm.toast(WriteInfor_JWActivity.this, jsonObject.getString("error_msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (error_msg
                            .equals("数据项不在规定范围:project_name")) {
                        Utzxm.toast(WriteInfor_JWActivity.this,
                                "请正确填写项目名称");
                    } else if (error_msg.equals("数据项不可重复:project_name")) {
                        Utzxm.toast(WriteInfor_JWActivity.this, "项目名称已存在");
                    } else if (error_code.equals("20203")) {
                        Utzxm.toast(WriteInfor_JWActivity.this, "数据值无效");
                    } else if (error_code.equals("20204")) {
                        Utzxm.toast(WriteInfor_JWActivity.this, "不允许保存更改");
                    } else if (error_code.equals("30301")) {
                        Utzxm.toast(WriteInfor_JWActivity.this,
                                "登录过期，请重新登录");
                    } else if (error_code.equals("30302")) {
                        Utzxm.toast(WriteInfor_JWActivity.this,
                                "无效的用户，请重新登录");
                    } else if (error_code.equals("30303")) {
                        Utzxm.toast(WriteInfor_JWActivity.this,
                                "登录信息异常，请重新登录");
                    } else {
                        Utzxm.toast(WriteInfor_JWActivity.this, jsonObject.getString("error_msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure closes the dialog and leaves all form data in the holders, so
                // the user can submit again.
                Utzxm.closeLoadingDialog();
                System.out.println("失败--------");
                Utzxm.toast(WriteInfor_JWActivity.this, "提交失败，请检查网络");
            }
        });

    }

    /**
     * 获取项目基本信息
     */
    private void getjbxx() {
        // Loads the saved project and rebuilds all three sections from it. app key, token and
        // rapi_uuid go in the query string, with rapi_uuid appended without encoding.
        Utzxm.showLoadingDialog(this);
        System.out
                .println("获取项目基本信息---http://203.0.113.10:9012/tzxm_service/v1/approvals/basic_form?rapi_uuid="
                        + rapi_uuid);
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/approvals/basic_form?appkey="
                + "YOUR_APP_KEY" + "&access_token="
                + U.access_token + "&rapi_uuid=" + rapi_uuid,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Utzxm.closeLoadingDialog();
                        Utzxm.toast(WriteInfor_JWActivity.this,
                                "加载失败请检查网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Utzxm.closeLoadingDialog();
                        try {
                            String data = responseInfo.result;

                            System.out.println("获取项目基本信息---" + data);
                            JSONObject jsonobject = new JSONObject(data);
                            String returnCode = jsonobject
                                    .getString("error_code");
                            // Only code "0" fills the form. Every other listed code, and any
                            // unlisted one, shows a toast and finishes this screen.
                            if (returnCode.equals("0")) {
                                resultsObject = jsonobject.getJSONObject("results");
                                // These display names are kept for forwarding to the sub-screens
                                // in onClick. Each getString throws if its field is missing, which
                                // skips the rest and jumps to the catch.
                                industry_all_cn = resultsObject
                                        .getJSONObject("region_apply_project_info")
                                        .getString("industry_all_cn");
                                the_industry_cn = resultsObject
                                        .getJSONObject("region_apply_project_info")
                                        .getString("the_industry_cn");
                                address_cn = resultsObject
                                        .getJSONObject("region_apply_project_info")
                                        .getString("place_code_detail_cn");
                                project_nature_cn = resultsObject
                                        .getJSONObject("region_apply_project_info")
                                        .getString("project_nature_cn");

                                investment_mode_cn = resultsObject
                                        .getJSONObject("region_apply_project_info")
                                        .getString("investment_mode_cn");
                                validity_flag = resultsObject
                                        .getJSONObject("region_apply_project_info")
                                        .getString("validity_flag");

                                // objectempty and jwtzxmempty seed the holders with the exact
                                // field names to load. The loops below then overwrite each seeded
                                // key from region_apply_project_info, so the key lists in those
                                // two methods decide what is loaded.
                                objectempty();
                                jwtzxmempty();
                                frarrayclear();
                                // The investment section is marked done before its fields are
                                // copied. If a copy throws, the catch resets it to not done.
                                textInfor5JW.setVisibility(View.GONE);
                                imgInfor5JWComplete.setVisibility(View.VISIBLE);
                                // Putting values under keys that already exist only replaces them,
                                // so the key set being iterated does not change during the loop. A
                                // seeded key missing from the reply makes getString throw.
                                Iterator<String> its = BA_JWTZXMActivity.jwtzxm
                                        .keys();
                                while (its.hasNext()) {
                                    String key = its.next();
                                    String value = resultsObject
                                            .getJSONObject("region_apply_project_info")
                                            .getString(key);
                                    BA_JWTZXMActivity.jwtzxm.put(key, value);

                                }

                                Iterator<String> it = BA_SB_XM_JBXXActivity.jbxxObject
                                        .keys();
                                textInfor2JW.setVisibility(View.GONE);
                                imgInfor2JWComplete.setVisibility(View.VISIBLE);
                                while (it.hasNext()) {
                                    String key = it.next();
                                    String value = resultsObject
                                            .getJSONObject("region_apply_project_info")
                                            .getString(key);
                                    BA_SB_XM_JBXXActivity.jbxxObject.put(key,
                                            value);

                                }

                                System.out
                                        .println("返回之后处理的数据-----"
                                                + BA_SB_XM_JBXXActivity.jbxxObject
                                                .toString());

                                // The unit array is emptied before loading, so if the server
                                // returns no units the section stays empty and keeps its prompt
                                // text.
                                arrayclear();
                                if (resultsObject.getJSONArray(
                                        "region_project_lerep_info").length() > 0) {

                                    textInfor1JW.setVisibility(View.GONE);
                                    imgInfor1JWComplete.setVisibility(View.VISIBLE);
                                    // The static field is pointed at the server's array itself, so
                                    // the edits below also change the array inside resultsObject.
                                    JW_SBDW_JBXXActivity.jwfaRenArray = resultsObject
                                            .getJSONArray("region_project_lerep_info");
                                    // Each loaded unit loses lerep_certtype_cn, validity_flag and
                                    // rapi_uuid, is marked operate=mod, and gets id copied from
                                    // enterprise_id, unlike getProfile's operate=add entries with
                                    // an empty id. A failure on one entry, such as a missing
                                    // enterprise_id, is logged and the loop moves on.
                                    for (int i = 0; i < JW_SBDW_JBXXActivity.jwfaRenArray
                                            .length(); i++) {
                                        try {
                                            JW_SBDW_JBXXActivity.jwfaRenArray
                                                    .getJSONObject(i).remove(
                                                    "lerep_certtype_cn");
                                            JW_SBDW_JBXXActivity.jwfaRenArray
                                                    .getJSONObject(i).remove(
                                                    "validity_flag");
                                            JW_SBDW_JBXXActivity.jwfaRenArray
                                                    .getJSONObject(i).remove("rapi_uuid");
                                            JW_SBDW_JBXXActivity.jwfaRenArray
                                                    .getJSONObject(i).remove(
                                                    "lerep_certtype_cn");
                                            JW_SBDW_JBXXActivity.jwfaRenArray
                                                    .getJSONObject(i).put(
                                                    "operate", "mod");
                                            JW_SBDW_JBXXActivity.jwfaRenArray
                                                    .getJSONObject(i).put(
                                                    "id",
                                                    JW_SBDW_JBXXActivity.jwfaRenArray
                                                            .getJSONObject(i)
                                                            .getString("enterprise_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                            } else if (returnCode.equals("30101")) {
                                Utzxm.toast(WriteInfor_JWActivity.this,
                                        "登录过期，请重新登录！");
                                finish();
                            } else if (returnCode.equals("30102")) {
                                Utzxm.toast(WriteInfor_JWActivity.this,
                                        "无效的用户，请重新登录！");
                                finish();
                            } else if (returnCode.equals("30103")) {
                                Utzxm.toast(WriteInfor_JWActivity.this,
                                        "登录信息异常，请重新登录！");
                                finish();
                            } else if (returnCode.equals("20112")) {
                                Utzxm.toast(WriteInfor_JWActivity.this,
                                        "登录信息异常，请重新登录！");
                                finish();
                            } else if (returnCode.equals("30201")) {
                                Utzxm.toast(
                                        WriteInfor_JWActivity.this,
                                        "获取项目信息失败，项目（或审批事项）不存在");
                                finish();
                            } else if (returnCode.equals("30202")) {
                                Utzxm.toast(
                                        WriteInfor_JWActivity.this,
                                        "获取项目信息失败，不是你的项目（或审批事项）");
                                finish();
                            } else {
                                Utzxm.toast(WriteInfor_JWActivity.this,
                                        "获取项目基本信息失败");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure or missing field empties the basics and investment
                            // holders and shows both sections as not done. Unlike the error-code
                            // branches, the screen stays open.
                            objectclear();
                            jwtzxmclear();
                            textInfor2JW.setVisibility(View.VISIBLE);
                            imgInfor2JWComplete.setVisibility(View.GONE);
                            textInfor5JW.setVisibility(View.VISIBLE);
                            imgInfor5JWComplete.setVisibility(View.GONE);
                            Utzxm.toast(WriteInfor_JWActivity.this,
                                    "获取项目基本信息失败");
                        }
                    }


                });
    }

    /**
     * 获取项目目录
     */
    private void getMuLu() {
        // Fetches the project's catalog after a 继续申报 submit and hands it to the next screen; the
        // request carries the same app key, token and rapi_uuid as getjbxx.
        Utzxm.showLoadingDialog(this);
        String url = "http://203.0.113.10:9012/tzxm_service/v1/approvals/"
                + "catalog?appkey=YOUR_APP_KEY&access_token="
                + U.access_token + "&rapi_uuid=" + rapi_uuid;
        System.out.println("url------http://203.0.113.10:9012/tzxm_service/v1/approvals/catalog?rapi_uuid="
                + rapi_uuid);
        Utzxm.get(url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Utzxm.closeLoadingDialog();
                Utzxm.toast(WriteInfor_JWActivity.this, "加载失败请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utzxm.closeLoadingDialog();
                try {
                    String data = responseInfo.result;

                    System.out.println("获取已选择的项目目录---" + data);
                    JSONObject jsonobject = new JSONObject(data);
                    String returncode = jsonobject.getString("error_code");
                    if (returncode.equals("0")) {

                        // On success, the whole results object is passed on as JSON text in the
                        // result extra. The opened screen returns as 30005, which reloads the
                        // project through getjbxx.
                        String result = jsonobject.getJSONObject("results")
                                .toString();

                        Intent intent = new Intent(
                                WriteInfor_JWActivity.this,
                                SPXiangMuShenBaoActivity.class);
                        intent.putExtra("rapi_uuid", rapi_uuid);
                        intent.putExtra("result", result);
                        startActivityForResult(intent, 30005);
                    } else if (returncode.equals("30201")) {
                        Utzxm.toast(WriteInfor_JWActivity.this,
                                "获取项目信息失败，项目（或审批事项）不存在");
                        // Every non-zero code shows a toast and closes this screen. A parse
                        // failure is only logged, with the dialog already closed.
                        finish();
                    } else if (returncode.equals("30202")) {
                        Utzxm.toast(WriteInfor_JWActivity.this,
                                "获取项目信息失败，不是你的项目（或审批事项）");
                        finish();
                    } else if (returncode.equals("30702")) {
                        Utzxm.toast(WriteInfor_JWActivity.this,
                                "获取项目信息失败，没有找到相关数据");
                        finish();

                    } else if (returncode.equals("30703")) {
                        Utzxm.toast(WriteInfor_JWActivity.this,
                                "获取项目目录失败");
                        finish();
                    } else {
                        Utzxm.toast(WriteInfor_JWActivity.this,
                                "获取项目目录失败");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });

    }

    /***
     * 获取个人资料
     */
    private void getProfile() {

        // Fetches the user's profile using only the app key and token; no rapi_uuid is needed.
        String url = "http://203.0.113.10:9012/tzxm_service/v1/profile/"
                + "my_profile?appkey=YOUR_APP_KEY&access_token="
                + U.access_token;
        Utzxm.get(url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String data = responseInfo.result;

                System.out.println("获取个人资料---" + data);
                try {
                    JSONObject jsonobject = new JSONObject(data);
                    String returncode = jsonobject
                            .getString("error_code");
                    if (returncode.equals("0")) {

                        JSONObject json = jsonobject
                                .getJSONObject("results");
                        // Profile fields are copied under unit-array names, for example
                        // corporation_name to enterprise_name. A missing field throws before the
                        // append below, so no entry is added.
                        farenob.put("enterprise_name",
                                json.getString("corporation_name"));
                        farenob.put("lerep_certtype",
                                json.getString("lerep_cert_type"));
                        farenob.put("lerep_certno",
                                json.getString("lerep_cert_no"));
                        farenob.put("contact_name",
                                json.getString("contacts_name"));
                        farenob.put("contact_tel",
                                json.getString("contacts_telephone"));
                        farenob.put("contact_email",
                                json.getString("contacts_email"));
                        // An empty id with operate=add marks this as a new unit, in contrast to
                        // the operate=mod entries getjbxx loads from the server.
                        farenob.put("id", "");
                        farenob.put("operate", "add");

                        // Appending to the shared array and showing the done icon here gives the
                        // same result onActivityResult shows for 30001 when the array is
                        // non-empty.
                        JW_SBDW_JBXXActivity.jwfaRenArray.put(farenob);
                        textInfor1JW.setVisibility(View.GONE);
                        imgInfor1JWComplete.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Empties jbxxObject in place, keeping the same object that the basics screen, verifyInput and
     * submit all read.
     */
    private void objectclear() {
        Iterator<String> its = BA_SB_XM_JBXXActivity.jbxxObject.keys();
        while (its.hasNext()) {
            String key = its.next();

            // Removing through the iterator takes the key out without the
            // ConcurrentModificationException that removing from the object alone during iteration
            // would raise.
            its.remove();

            BA_SB_XM_JBXXActivity.jbxxObject.remove(key);

        }

    }

    /**
     * Seeds jbxxObject with the 24 field names that getjbxx copies from the server. Each starts as
     * "" and is overwritten there, so a field missing from this list is not loaded.
     */
    private void objectempty() {
        try {
            BA_SB_XM_JBXXActivity.jbxxObject.put("project_name", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("industry", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("the_industry", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("place_code", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("place_code_detail", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("project_type", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("project_nature", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("rank_code", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("start_year", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("end_year", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("scale_content", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("total_money", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("ain_money", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("government_money", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("foreign_investment", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("bank_money", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("special_fund", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("other_money", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("foreign_abroad_flag", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("is_span", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("division_code", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("industry_all", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("total_money_explain", "");
            BA_SB_XM_JBXXActivity.jbxxObject.put("division_flag", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void arrayclear() {
        // count is read once, because each remove(0) shifts the rest down and shrinks length().
        // With three entries, three calls at index 0 leave the array empty. JSONArray.remove(int)
        // needs Android API level 19.
        int count = JW_SBDW_JBXXActivity.jwfaRenArray.length();
        for (int i = 0; i < count; i++) {
            JW_SBDW_JBXXActivity.jwfaRenArray.remove(0);
        }

    }

    /**
     * Empties jwtzxm in place, in the same way objectclear empties jbxxObject, so the investment
     * screen keeps the same object.
     */
    private void jwtzxmclear() {
        Iterator<String> its = BA_JWTZXMActivity.jwtzxm.keys();
        while (its.hasNext()) {
            String key = its.next();

            its.remove();

            BA_JWTZXMActivity.jwtzxm.remove(key);

        }

    }

    /**
     * Seeds jwtzxm with its three field names for getjbxx's copy loop. The declared JSONException
     * is handled by getjbxx's catch.
     */
    private void jwtzxmempty() throws JSONException {
        BA_JWTZXMActivity.jwtzxm
                .put("project_site", "");
        BA_JWTZXMActivity.jwtzxm.put("china_total_money", "");
        BA_JWTZXMActivity.jwtzxm.put("investment_mode", "");
    }

    /**
     * Empties this class's static jwsbdwarray in place, with the same read-once count as
     * arrayclear.
     */
    private void frarrayclear() {

        int count = jwsbdwarray.length();
        for (int i = 0; i < count; i++) {
            jwsbdwarray.remove(0);
        }

    }

}
