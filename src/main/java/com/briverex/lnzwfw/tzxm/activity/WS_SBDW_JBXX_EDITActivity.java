/*
 * Edits or adds one reporting-unit record (enterprise name, legal-person certificate, contacts,
 * addresses, capital-structure flag, business scope) held in the static JSON array
 * WS_SBDW_JBXXActivity.sbdwArray. onCreate reads the "edit" extra. When it is "1", the activity
 * parses the "object" extra, fills the form through setdata and remembers "position". Tapping
 * either selector text view fetches a code list over HTTP through Utzxm.get and shows it in a
 * bottom dialog built by getdialog, which stores the chosen code in codeFAREN or codeDWXZ. Save
 * runs verifyInput, then either overwrites the record at position or appends a new "add" record,
 * and finishes.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.XmjsxzAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.ApplicationUtils;
import com.briverex.lnzwfw.tzxm.util.VerifyPhone;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 网上申报(投资项目)报单位基本信息(增加成员之编辑)
 */
public class WS_SBDW_JBXX_EDITActivity extends Activity implements View.OnClickListener {

    private ImageButton imgbtnBack;
    private TextView textEditSave;
    private RadioGroup radioGroupEDIT_ZBJSFXT;
    private RadioButton radioZBJSFXT_EDIT_no, radioZBJSFXT_EDIT_yes,
            radioButton;
    private Intent in;

    // 编辑
    private EditText editEDIT_QiYeNameEdit, editEDIT_FaRenZhengZhaoNumEdit,
            editEDIT_FaRenNameEdit, editEDIT_FaRenTelEdit,
            editEDIT_FaRenEmailEdit, editEDIT_XMDWZCDZEdit, editEDIT_LXSJEdit,
            editEDIT_CZEdit, editEDIT_TXDZEdit, editEDIT_ZYJYFWEdit;
    private int position; // 要编辑的项在总数据中的位置
    /**
     * Mode flag taken from the "edit" extra in onCreate. "1" means edit an existing record at
     * position; any other value means build and append a new record on save.
     */
    private String edit = "0";
    private TextView tv_frzzlx, tv_xmdwxz;

    /**
     * Last unit-nature list received by getDWXZ, kept as the "results" array of that response.
     */
    private JSONArray jsArray;
    /**
     * In edit mode this holds the record parsed from the "object" extra. In add mode the save
     * handler replaces it with a freshly built record before appending it.
     */
    private JSONObject wsSbdwObj;

    private Bundle mBundle;

    ArrayAdapter<String> spinnerXMDWXZAdapter = null;
    ArrayList<String> listDWXZ = new ArrayList<String>();
    Hashtable<String, String> hashCodeDWXZ = new Hashtable<String, String>();

    ArrayAdapter<String> spinnerFaRenAdapter = null;
    ArrayList<String> listFAREN = new ArrayList<String>();
    Hashtable<String, String> hashCodeFAREN = new Hashtable<String, String>();
    /**
     * Code picked in the certificate-type dialog. It stays empty until the user picks one, so on
     * an edit save an empty value keeps the record's stored lerep_certtype untouched.
     */
    private String codeFAREN = "";
    /**
     * Code picked in the unit-nature dialog. Like codeFAREN, an empty value on an edit save leaves
     * the stored enterprise_nature as it was.
     */
    private String codeDWXZ = "";
    /**
     * Last certificate-type list received by getFaRen.
     */
    private JSONArray jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_ws_sbdw_jbxx_edit);
        in = getIntent();
        edit = in.getStringExtra("edit");
        // Views must be bound before setdata runs, because setdata writes straight into the fields
        // that initview looks up.
        initview();
        // 编辑进来需要加载数据
        if (edit.equals("1")) {
            // Index of the record inside sbdwArray. It falls back to -1 when the extra is absent,
            // and the save handler then uses it with getJSONObject.
            position = in.getIntExtra("position", -1);
            String object = in.getStringExtra("object");
            try {
                // If the "object" extra cannot be parsed, the exception is only logged and the
                // form stays as the layout defines it.
                wsSbdwObj = new JSONObject(object);
                setdata(wsSbdwObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies each field of the record into its view, one key after another. JSONObject.get throws
     * for a missing key, and the catch-all at the end swallows it, so a missing key stops filling
     * at that point and later views keep their layout text. Values are turned into text with + "",
     * so a JSON null shows as "null".
     */
    private void setdata(JSONObject wsSbdwObj2) {
        try {
            editEDIT_QiYeNameEdit.setText(wsSbdwObj2
                    .get("enterprise_name") + "");
            // Maps the stored certificate-type code to its display label. An unrecognised code
            // leaves the label unchanged. Only the label is set here and codeFAREN stays empty, so
            // the stored code survives an edit unless the user picks again.
            if (wsSbdwObj2.get("lerep_certtype").equals("A05100")) {
                tv_frzzlx.setText("企业营业执照");
            } else if (wsSbdwObj2.get("lerep_certtype").equals("A05201")) {
                tv_frzzlx.setText("组织机构代码证—企业法人");
            } else if (wsSbdwObj2.get("lerep_certtype").equals("A05202")) {
                tv_frzzlx.setText("组织机构代码证—国家机关法人");
            } else if (wsSbdwObj2.get("lerep_certtype").equals("A05203")) {
                tv_frzzlx.setText("组织机构代码证—事业单位法人");
            } else if (wsSbdwObj2.get("lerep_certtype").equals("A05204")) {
                tv_frzzlx.setText("组织机构代码证—社会团体法人");
            } else if (wsSbdwObj2.get("lerep_certtype").equals("A05300")) {
                tv_frzzlx.setText("统一社会信用代码");
            } else if (wsSbdwObj2.get("lerep_certtype").equals("A05900")) {
                tv_frzzlx.setText("其他");
            }
            editEDIT_FaRenZhengZhaoNumEdit.setText(wsSbdwObj2
                    .get("lerep_certno") + "");
            editEDIT_FaRenNameEdit.setText(wsSbdwObj2
                    .get("contact_name") + "");
            editEDIT_FaRenTelEdit.setText(wsSbdwObj2
                    .get("contact_tel") + "");
            editEDIT_FaRenEmailEdit.setText(wsSbdwObj2
                    .get("contact_email") + "");
            editEDIT_XMDWZCDZEdit.setText(wsSbdwObj2
                    .get("enterprise_place") + "");
            // Same label mapping for the unit-nature code. The label is set here, but codeDWXZ is
            // not.
            if (wsSbdwObj2.get("enterprise_nature").equals("A00001")) {
                tv_xmdwxz.setText("中外合资企业");
            } else if (wsSbdwObj2.get("enterprise_nature").equals("A00002")) {
                tv_xmdwxz.setText("中外合作企业");
            } else if (wsSbdwObj2.get("enterprise_nature").equals("A00005")) {
                tv_xmdwxz.setText("外商独资企业");
            } else if (wsSbdwObj2.get("enterprise_nature").equals("A00006")) {
                tv_xmdwxz.setText("外商投资合伙企业");
            } else if (wsSbdwObj2.get("enterprise_nature").equals("A00007")) {
                tv_xmdwxz.setText("外商投资企业境内再投资企业");
            } else if (wsSbdwObj2.get("enterprise_nature").equals("A00008")) {
                tv_xmdwxz.setText("其他");
            }
            editEDIT_LXSJEdit.setText(wsSbdwObj2
                    .get("contact_phone") + "");
            editEDIT_CZEdit.setText(wsSbdwObj2
                    .get("contact_fax") + "");
            editEDIT_TXDZEdit.setText(wsSbdwObj2
                    .get("correspondence_address") + "");

            // The stored flag "1" or this exact text selects "no". Any other stored value,
            // including "0", selects "yes".
            if (wsSbdwObj2.get("china_foreign_share_ratio").equals("1")
                    || wsSbdwObj2.get("china_foreign_share_ratio").equals(
                    "与项目资本金出资结构不同")) {
                // Both buttons are set explicitly, so the group always ends with exactly one
                // checked after loading, whatever the layout's default was.
                radioZBJSFXT_EDIT_no.setChecked(true);
                radioZBJSFXT_EDIT_yes.setChecked(false);
            } else {
                radioZBJSFXT_EDIT_no.setChecked(false);
                radioZBJSFXT_EDIT_yes.setChecked(true);
            }
            editEDIT_ZYJYFWEdit.setText(wsSbdwObj2
                    .get("business_scope") + "");

        } catch (Exception e) {
        }
    }

    private void initview() {
        // Binds every view and registers this activity as the click listener for back, the two
        // selector labels and save. onClick then tells them apart by view id.
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);
        editEDIT_QiYeNameEdit = (EditText) findViewById(R.id.editWS_SBDW_JBXX_EDIT_QiYeNameEdit); // 企业名称
        tv_frzzlx = (TextView) findViewById(R.id.tv_farenzhengzhaoleixing);
        tv_frzzlx.setOnClickListener(this);
        editEDIT_FaRenZhengZhaoNumEdit = (EditText) findViewById(R.id.editWS_SBDW_JBXX_EDIT_FaRenZhengZhaoNumEdit);
        editEDIT_FaRenNameEdit = (EditText) findViewById(R.id.editWS_SBDW_JBXX_EDIT_FaRenNameEdit);
        editEDIT_FaRenTelEdit = (EditText) findViewById(R.id.editWS_SBDW_JBXX_EDIT_FaRenTelEdit);
        editEDIT_FaRenEmailEdit = (EditText) findViewById(R.id.editWS_SBDW_JBXX_EDIT_FaRenEmailEdit);
        editEDIT_XMDWZCDZEdit = (EditText) findViewById(R.id.editWS_SBDW_JBXX_EDIT_XMDWZCDZEdit);
        tv_xmdwxz = (TextView) findViewById(R.id.tv_xmdwxz);
        tv_xmdwxz.setOnClickListener(this);
        editEDIT_LXSJEdit = (EditText) findViewById(R.id.editWS_SBDW_JBXX_EDIT_LXSJEdit);
        editEDIT_CZEdit = (EditText) findViewById(R.id.editWS_SBDW_JBXX_EDIT_CZEdit);
        editEDIT_TXDZEdit = (EditText) findViewById(R.id.editWS_SBDW_JBXX_EDIT_TXDZEdit);

        radioGroupEDIT_ZBJSFXT = (RadioGroup) findViewById(R.id.radioGroupWS_SBDW_JBXX_EDIT_ZBJSFXT);
        radioZBJSFXT_EDIT_no = (RadioButton) findViewById(R.id.radioZBJSFXT_EDIT_no);
        radioZBJSFXT_EDIT_yes = (RadioButton) findViewById(R.id.radioZBJSFXT_EDIT_yes);
        editEDIT_ZYJYFWEdit = (EditText) findViewById(R.id.editWS_SBDW_JBXX_EDIT_ZYJYFWEdit);

        textEditSave = (TextView) findViewById(R.id.textWS_SBDW_JBXXEditSave); // 保存按钮
        textEditSave.setOnClickListener(this);

    }

    // 获取项目单位性质
    private void getDWXZ() {
        // Requests the unit-nature code list with foreign_abroad_flag=1. The response is expected
        // to be a JSON object carrying a "results" array and an integer "error_code". Unlike
        // getFaRen, no loading dialog is opened or closed around this request.
        Utzxm
                .get("http://203.0.113.10:9012/tzxm_service/v1/codes/enterprise_nature?appkey=YOUR_APP_KEY&foreign_abroad_flag=1",
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException arg0,
                                                  String arg1) {
                                Utzxm
                                        .showNetErr(WS_SBDW_JBXX_EDITActivity.this);
                            }

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> arg0) {
                                String result = arg0.result;
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            result);
                                    // The results array is read before error_code is checked. A
                                    // response without "results" therefore throws, and that
                                    // JSONException is only logged, so no dialog or toast appears.
                                    jsArray = jsonObject
                                            .getJSONArray("results");
                                    int errorcode = jsonObject
                                            .getInt("error_code");
                                    System.out.println("获取单位性质"
                                            + jsArray.toString());
                                    // The dialog opens only when error_code is 0 and the list is
                                    // non-empty. Both other cases show the same "no data" toast.
                                    if (errorcode == 0) {
                                        if (jsArray.length() != 0) {
                                            getdialog(jsArray, "dwxz");
                                        } else {
                                            Utzxm
                                                    .toast(WS_SBDW_JBXX_EDITActivity.this,
                                                            "暂无数据！");
                                        }
                                    } else {
                                        Utzxm.toast(WS_SBDW_JBXX_EDITActivity.this,
                                                "暂无数据！");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
    }

    // 获取法人证照类型
    private void getFaRen() {
        // Requests the legal-person certificate-type list. onClick opens a loading dialog just
        // before calling this, and both callbacks close it.
        Utzxm
                .get("http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=法人证照类型",
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException arg0,
                                                  String arg1) {
                                Utzxm.showNetErr(WS_SBDW_JBXX_EDITActivity.this);
                                Utzxm.closeDialog();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                // The loading dialog is closed before the body is parsed, so a
                                // parse failure below cannot leave it on screen.
                                Utzxm.closeDialog();
                                String result = arg0.result;
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            result);
                                    // Stored in the field jsonArray and then passed to getdialog
                                    // with type "frzz", which decides the dialog title and which
                                    // code field a pick fills.
                                    jsonArray = jsonObject
                                            .getJSONArray("results");
                                    int errorcode = jsonObject
                                            .getInt("error_code");
                                    if (errorcode == 0) {
                                        if (jsonArray.length() != 0) {
                                            getdialog(jsonArray, "frzz");
                                        } else
                                            Utzxm.toast(WS_SBDW_JBXX_EDITActivity.this,
                                                    "暂无数据！");
                                    } else {
                                        Utzxm.toast(WS_SBDW_JBXX_EDITActivity.this,
                                                "暂无数据！");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
    }

    // 判断项目单位输入信息是否有效
    private boolean verifyInput() {

        // Phone and email are trimmed once here and reused by the later checks. The other fields
        // are tested directly on their EditText contents.
        String phone = editEDIT_FaRenTelEdit.getText().toString().trim();
        String email = editEDIT_FaRenEmailEdit.getText().toString().trim();

        // One helper instance serves both the mobile, contact-phone and email format checks. Each
        // check is given the EditText along with its text.
        VerifyPhone vf = new VerifyPhone();

        // Checks run in a fixed order and the first failure returns false after its toast. For
        // example, with both the unit name and the fax empty, only the unit-name message appears.
        if (TextUtils.isEmpty(editEDIT_QiYeNameEdit.getText())) {
            Utzxm.toast(this, "请填写法人单位");
            return false;
        }
        if (TextUtils.isEmpty(editEDIT_FaRenZhengZhaoNumEdit
                .getText())) {
            Utzxm.toast(this, "请填写法人证照号码");
            return false;
        }
        if (TextUtils.isEmpty(editEDIT_XMDWZCDZEdit.getText())) {
            Utzxm.toast(this, "请填写项目单位注册地址");
            return false;
        }
        // The mobile field has no separate empty check. Its text goes straight to verifyPhone, and
        // a false result returns with a message that covers both a missing and a malformed number.
        if (!vf.verifyPhone(editEDIT_LXSJEdit.getText().toString(),
                editEDIT_LXSJEdit)) {
            Utzxm.toast(this, "请填写联系手机或正确填写手机号码");
            return false;
        }

        if (TextUtils.isEmpty(editEDIT_CZEdit.getText())) {
            Utzxm.toast(this, "请填写传真");
            return false;
        }
        if (TextUtils.isEmpty(editEDIT_TXDZEdit.getText())) {
            Utzxm.toast(this, "请填写通讯地址");
            return false;
        }
        if (TextUtils.isEmpty(editEDIT_ZYJYFWEdit.getText())) {
            Utzxm.toast(this, "请填写经营范围");
            return false;
        }

        // "请选择" is the placeholder shown while nothing has been picked. The dialog replaces it
        // with the chosen description, and setdata replaces it for recognised codes.
        if (tv_xmdwxz.getText().toString()
                .equals("请选择")) {
            Utzxm.toast(this, "请填写项目单位性质");
            return false;
        }

        if (tv_frzzlx.getText().toString().equals("请选择")) {
            Utzxm.toast(this, "请填写法人证照类型");
            return false;
        }
        // The contact name is trimmed here, so a name made only of spaces is rejected.
        if (editEDIT_FaRenNameEdit.getText().toString().trim()
                .equals("")) {
            Utzxm.toast(this, "请填写联系人姓名");
            return false;
        }
        // The contact phone is required here. Its format is checked further down, after the
        // optional email check.
        if (phone.equals("")) {
            Utzxm.toast(this, "请填写联系电话");
            return false;
        }

        // Email is optional. When one is entered it must pass isEmail; the contact phone format is
        // checked as well.
        if (!TextUtils.isEmpty(email)) {

            boolean flag = vf.isEmail(email,
                    editEDIT_FaRenEmailEdit);

            if (!flag) {
                Utzxm.toast(this, "请正确填写邮箱");
                return false;
            }

        }
        // 再判断 电话是否填写

            if (!TextUtils.isEmpty(phone)) {
                if (!vf.verifyPhone(phone,
                        editEDIT_FaRenTelEdit)) {
                    Utzxm.toast(this, "请正确填写联系电话");
                    return false;
                }
            }

        return true;

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view ids registered in initview. Ids not handled here are ignored.
        switch (v.getId()) {
            case R.id.imgbtnBack:
                finish();
                break;
            case R.id.textWS_SBDW_JBXXEditSave:
                // Nothing is written unless every check passes. A failed check leaves the screen
                // open with its toast shown.
                if (verifyInput()) { // 数据输入有效
                    // Hides the soft keyboard, using the business-scope field as the anchor view.
                    ApplicationUtils.closeInputWindow(editEDIT_ZYJYFWEdit);
                    in = new Intent();
                    in.setClass(this, WS_SBDW_JBXXActivity.class);
                    if (edit.equals("1")) {
                        System.out.println("编辑进来走这");
                        try {
                            // Edit mode changes the JSON object already held in the shared array,
                            // in place and key by key. JSONArray.getJSONObject throws for an index
                            // outside the array, for example -1, and that is only logged before
                            // finish still runs.
                            WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                    .put("enterprise_name",
                                            editEDIT_QiYeNameEdit.getText()
                                                    .toString().trim());
                            // Only a code picked in this session replaces the stored certificate
                            // type. See codeFAREN.
                            if (!codeFAREN.equals("")) {
                                WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                        .put("lerep_certtype", codeFAREN);
                            }
                            WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                    .put("lerep_certno",
                                            editEDIT_FaRenZhengZhaoNumEdit
                                                    .getText().toString().trim());
                            WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                    .put("contact_name",
                                            editEDIT_FaRenNameEdit.getText()
                                                    .toString().trim());
                            WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                    .put("contact_tel",
                                            editEDIT_FaRenTelEdit.getText()
                                                    .toString().trim());
                            WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                    .put("contact_email",
                                            editEDIT_FaRenEmailEdit.getText()
                                                    .toString().trim());
                            WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                    .put("enterprise_place",
                                            editEDIT_XMDWZCDZEdit.getText()
                                                    .toString().trim());
                            // Same rule for the unit-nature code. An empty codeDWXZ keeps the
                            // existing value.
                            if (!codeDWXZ.equals("")) {
                                WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                        .put("enterprise_nature", codeDWXZ);
                            }
                            WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                    .put("contact_phone",
                                            editEDIT_LXSJEdit.getText()
                                                    .toString().trim());
                            WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                    .put("contact_fax",
                                            editEDIT_CZEdit.getText()
                                                    .toString().trim());
                            WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                    .put("correspondence_address",
                                            editEDIT_TXDZEdit.getText()
                                                    .toString().trim());
                            // The checked button is found from the group's checked id, and its
                            // label text decides the flag. "与项目资本金出资结构相同" stores "0" and any other
                            // label stores "1", which is the reverse of how setdata reads the
                            // flag.
                            radioButton = (RadioButton) findViewById(radioGroupEDIT_ZBJSFXT
                                    .getCheckedRadioButtonId());
                            if (radioButton
                                    .getText()
                                    .toString()
                                    .equals("与项目资本金出资结构相同")) {
                                WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                        .put("china_foreign_share_ratio", "0");

                            } else {
                                WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                        .put("china_foreign_share_ratio", "1");
                            }
                            WS_SBDW_JBXXActivity.sbdwArray.getJSONObject(position)
                                    .put("business_scope",
                                            editEDIT_ZYJYFWEdit.getText()
                                                    .toString().trim());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        System.out.println("第一次进来走这");
                        try {
                            // Add mode builds a new record with an empty id and operate "add". The
                            // two codes are written exactly as picked, with no empty check as in
                            // edit mode.
                            wsSbdwObj = new JSONObject();
                            wsSbdwObj.put("id", "");
                            wsSbdwObj.put("operate", "add");
                            wsSbdwObj.put("enterprise_name",
                                    editEDIT_QiYeNameEdit.getText().toString()
                                            .trim());
                            wsSbdwObj.put("lerep_certtype", codeFAREN);
                            wsSbdwObj.put("lerep_certno",
                                    editEDIT_FaRenZhengZhaoNumEdit.getText()
                                            .toString().trim());
                            wsSbdwObj.put("contact_name",
                                    editEDIT_FaRenNameEdit.getText().toString()
                                            .trim());
                            wsSbdwObj.put("contact_tel",
                                    editEDIT_FaRenTelEdit.getText().toString()
                                            .trim());
                            wsSbdwObj.put("contact_email",
                                    editEDIT_FaRenEmailEdit.getText().toString()
                                            .trim());
                            wsSbdwObj.put("enterprise_place",
                                    editEDIT_XMDWZCDZEdit.getText().toString()
                                            .trim());
                            wsSbdwObj.put("enterprise_nature", codeDWXZ);
                            wsSbdwObj.put("contact_phone",
                                    editEDIT_LXSJEdit.getText().toString()
                                            .trim());
                            wsSbdwObj.put("contact_fax",
                                    editEDIT_CZEdit.getText().toString().trim());
                            wsSbdwObj.put("correspondence_address",
                                    editEDIT_TXDZEdit.getText().toString()
                                            .trim());
                            // Same label-to-flag mapping as in edit mode, giving "0" for the "same
                            // structure" label and "1" otherwise.
                            radioButton = (RadioButton) findViewById(radioGroupEDIT_ZBJSFXT
                                    .getCheckedRadioButtonId());
                            if (radioButton
                                    .getText()
                                    .toString()
                                    .equals("与项目资本金出资结构相同")) {
                                wsSbdwObj.put("china_foreign_share_ratio", "0");

                            } else {
                                wsSbdwObj.put("china_foreign_share_ratio", "1");
                            }
                            wsSbdwObj.put("business_scope",
                                    editEDIT_ZYJYFWEdit.getText().toString()
                                            .trim());
                            System.out.println("保存的数据---" + wsSbdwObj.toString());
                            // Appended at the end of the shared array, so it receives the next
                            // index after the existing records.
                            WS_SBDW_JBXXActivity.sbdwArray.put(wsSbdwObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Closes the screen without starting the intent built above. The only result
                    // of saving is the change made to WS_SBDW_JBXXActivity.sbdwArray.
                    finish();
                }
                break;
            case R.id.tv_farenzhengzhaoleixing:
                // The loading dialog is opened here and closed in either callback of getFaRen. The
                // unit-nature selector below calls getDWXZ without one.
                Utzxm.showLoadingDialog(this);
                getFaRen();
                break;
            case R.id.tv_xmdwxz:
                getDWXZ();
                break;
            default:
                break;
        }

    }

    /**
     * Shows a bottom-anchored list dialog of code entries, filled through XmjsxzAdapter. The type
     * "frzz" or "dwxz" sets the title and decides which code field and label a pick fills. Each
     * entry is expected to carry "code" and "descr" strings. The parameter jsArray shadows the
     * field of the same name.
     */
    private void getdialog(final JSONArray jsArray, final String type) {

        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View DialogView = inflater.inflate(R.layout.tzxm_layout_date_year, null);
        ListView listYear = (ListView) DialogView.findViewById(R.id.listYear);
        TextView tv_title = (TextView) DialogView.findViewById(R.id.tv_title);
        if (type.equals("frzz")) {
            tv_title.setText("请选择法人证照类型");
        } else if (type.equals("dwxz")) {
            tv_title.setText("请选择项目单位性质");
        }
        XmjsxzAdapter adapter = new XmjsxzAdapter(this, jsArray);
        listYear.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0,
                                    View arg1, int arg2, long arg3) {
                JSONObject temp;
                try {
                    // The clicked list position is used directly as the index into the array
                    // handed to the adapter, so the adapter's rows must follow the array's order.
                    temp = jsArray.getJSONObject(arg2);
                    if (type.equals("frzz")) {
                        // The code is kept for saving, and the description replaces the
                        // placeholder that verifyInput checks. The dialog closes only after both
                        // are set, so a missing key leaves it open and only logs the exception.
                        codeFAREN = temp.getString("code");
                        tv_frzzlx.setText(temp.getString("descr"));
                        dialog.cancel();
                    } else if (type.equals("dwxz")) {
                        codeDWXZ = temp.getString("code");
                        tv_xmdwxz.setText(temp.getString("descr"));
                        dialog.cancel();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Cancel closes the dialog and leaves any earlier selection and code unchanged.
        Button btncancle = (Button) DialogView.findViewById(R.id.btnYearCancel);
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setContentView(DialogView);
        // The window is pinned to the bottom with no decor padding, then stretched to full width
        // with content height, and these attributes are applied before show.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 消除边距

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        dialogWindow.setAttributes(lp);
        dialog.show();

    }
}
