/*
 * Runs a form for the information sheet of a foreign-investment project: the security review, the
 * investment mode, amounts and exchange rates, up to three levels of industrial-policy entries,
 * land and building area, how the land is obtained, and planned imported equipment. Each picker
 * label starts a network fetch of a code list, and getdialog shows that list as a bottom sheet. A
 * tapped row stores its code in a field and its description in a label. On save, verifyInput gates
 * the write into the static jsonObject, and the activity then finishes with RESULT_OK. When the
 * intent's state is "network" or "temporary", initData refills the form from jsonObject plus
 * intent extras or static Utzxm fields. Level 2 entries can only be fetched after a level 1 entry
 * is chosen, and level 3 only after level 2.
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
import android.widget.LinearLayout;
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
import com.briverex.lnzwfw.tzxm.util.AnimationSets;
import com.briverex.lnzwfw.tzxm.util.ApplicationUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外商投资项目信息表
 */
public class WSTZXMXXActivity extends Activity implements View.OnClickListener {

    private ImageButton imgbtnBack;
    /**
     * Tapping this text runs the save path in onClick: validate, write into jsonObject, then
     * finish.
     */
    private TextView textSave;
    /**
     * Holds the security review decision number. Its row is visible only while the "yes" button of
     * radioGroupGJAQ is checked, and the value is written only when is_country_security is "1".
     */
    private EditText editAQSCJDWH;
    //投资方式其他
    private EditText editTZFS_QT;
    //投资方式并购项目
    private EditText editTZFS_BG_TGJYSFQK;
    /**
     * These two fields and editTZFS_BG_TGJYSFQK are shown, required and saved only when the
     * investment-mode label reads 并购项目.
     */
    private EditText editTZFS_BG_BGAP;
    private EditText editTZFS_BG_JYFSJFW;

    /**
     * These five amount and rate fields must be non-empty to pass verifyInput. They are saved as
     * trimmed strings and are not parsed as numbers.
     */
    private EditText editZTZE;
    private EditText editZTZEHL;
    private EditText editXMZBJ;
    private EditText editXMZBJMY;
    private EditText editXMZBJHL;
    private EditText editZSYMJ;
    private EditText editZJZMJ;
    /**
     * Holds the count and amount of equipment to import. It is saved only while is_add_device is
     * "1".
     */
    private EditText editSFXZSB;
    /**
     * Shown only when the GJAQ "yes" button is checked. The radio listener in initview and
     * initData both set this visibility.
     */
    private LinearLayout linearAQSCJDWH;
    private RadioGroup radioGroupGJAQ;
    private RadioButton radioGJAQNo;
    private RadioButton radioGJAQYes;
    /**
     * Shown only when the XZSB "yes" button is checked.
     */
    private LinearLayout linearSFXZSB;
    private RadioGroup radioGroupXZSB;
    private RadioButton radioXZSBNo;
    private RadioButton radioXZSBYes;
    //    并购
    private LinearLayout linearTZFS_BG;
    //其他
    private LinearLayout linearTZFS_QT;
    //投资方式
    private TextView tv_tzfs;
    //适用产业政策条目
    private LinearLayout linearSYCYZCTM;
    /**
     * These labels act as pickers. The text 请选择 means nothing has been chosen yet, and the
     * validators test for exactly that text.
     */
    private TextView tv_sycyzctmlx;
    private TextView tv_sycyzctm;
    private TextView tv_sycyzctm1;
    private TextView tv_sycyzctm2;
    /**
     * The land acquisition picker label. Its code goes to codeTDHQFS.
     */
    private TextView tv_tdhqfs;

    /**
     * Mirrors the XZSB radio choice as "1" or "0", starting at "0". onClick reads this field
     * rather than the radio buttons.
     */
    private String is_add_device = "0";
    private int i;
    /**
     * Codes of the chosen policy levels, joined with "_," in onClick.
     */
    private String industrial_policy_all = "";
    /**
     * Set to the tapped row index when the category chosen is 鼓励类 or 限制类.
     */
    private int tmlxpostion = 0;
    private int tmlxpostion1 = 0;
    private int tmlxpostion2 = 0;
    private String parent_code = "";
    /**
     * Level 2 options filled by getSYCYTM2 and shown by the tv_sycyzctm1 dialog. It stays an empty
     * array until a level 1 entry has been picked.
     */
    private JSONArray tm2array = new JSONArray();
    /**
     * Level 3 options filled by getSYCYTM3. Its length also decides whether verifytvcyzctm
     * requires a level 3 pick.
     */
    private JSONArray tm3array = new JSONArray();
    /**
     * Starts as the launching intent. On save it is replaced by the result intent.
     */
    private Intent in;
    /**
     * Static, so the form data outlives this activity instance and can be read by other code.
     * onClick writes and removes keys here, and initData reads them back.
     */
    public static JSONObject jsonObject = new JSONObject();
    /**
     * Comes from the intent. "hzws", "wsfg" and "wsjx" choose the project_type value and which
     * result branch runs on save.
     */
    private String type;
    /**
     * Comes from the intent. "network" restores Chinese labels from extras, and "temporary"
     * restores them from codes in jsonObject and from static Utzxm fields.
     */
    private String state = "";
    public static int positiontype, positionzhong, positionda, positionxiao;
    //    投资方式
    ArrayAdapter<String> spinnerTZFSAdapter = null;
    ArrayList<String> listTZFS = new ArrayList<String>();
    //	Code记录
    Hashtable<String, String> hashCodeTZFS = new Hashtable<String, String>();
    /**
     * Code of the investment mode picked in this instance, or empty. When empty, save leaves any
     * earlier investment_mode in jsonObject untouched.
     */
    private String codeTZFS = "";
    //    产业政策条目类型
    ArrayAdapter<String> spinnerSYCYZCTMLXAdapter = null;
    ArrayList<String> listSYCYZCTMLX = new ArrayList<String>();
    //	Code记录
    Hashtable<String, String> hashCodeSYCYZCTMLX = new Hashtable<String, String>();
    /**
     * Category code picked in this instance. Empty means save keeps the earlier
     * industrial_policy_type.
     */
    private String codeSYCYZCTMLX = "";
    //土地获取方式
    ArrayAdapter<String> spinnerTDHQFSAdapter = null;
    ArrayList<String> listTDHQFS = new ArrayList<String>();
    //	Code记录
    Hashtable<String, String> hashCodeTDHQFS = new Hashtable<String, String>();
    /**
     * Land acquisition code picked in this instance. Empty means save keeps the earlier
     * get_land_mode.
     */
    private String codeTDHQFS = "";
    //    产业政策条目
    ArrayAdapter<String> spinnerSYCYZCTMAdapter = null;
    ArrayList<String> listSYCYZCTM = new ArrayList<String>();
    //	Code记录
    Hashtable<String, String> hashCodeSYCYZCTM = new Hashtable<String, String>();
    /**
     * Level 1 policy code. It is the parent_code for the level 2 request. Being static, it keeps
     * its value across instances of this activity.
     */
    public static String codeSYCYZCTM = "";

    //    产业政策条目2
    ArrayAdapter<String> spinnerSYCYZCTMAdapter2 = null;
    ArrayList<String> listSYCYZCTM2 = new ArrayList<String>();
    //	Code记录
    Hashtable<String, String> hashCodeSYCYZCTM2 = new Hashtable<String, String>();
    /**
     * Level 2 policy code. It is the parent_code for the level 3 request, and it is cleared
     * whenever level 1 changes.
     */
    public static String codeSYCYZCTM2 = "";
    //    产业政策条目3
    ArrayAdapter<String> spinnerSYCYZCTMAdapter3 = null;
    ArrayList<String> listSYCYZCTM3 = new ArrayList<String>();
    //	Code记录
    Hashtable<String, String> hashCodeSYCYZCTM3 = new Hashtable<String, String>();
    /**
     * Level 3 policy code. It is cleared whenever level 1 or level 2 changes.
     */
    public static String codeSYCYZCTM3 = "";

    /**
     * These labels are filled from intent extras only in the "network" state.
     * industrial_policy_all_cn holds level descriptions joined with "_,".
     */
    private String investment_mode_cn = "";//投资方式
    private String industrial_policy_type_cn = "";//条目类型
    private String get_land_mode_cn = "";
    private String industrial_policy_all_cn = "";//条目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views can only be found after setContentView, so the layout must be set before initview
        // runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_wstz_xmxx);
        in = getIntent();
        type = in.getStringExtra("type");
        state = in.getStringExtra("state");
        // The caller must supply a "state" extra, because equals is called on it directly.
        if (state.equals("network")) {
            // jsonObject stores codes only, so in the "network" state the readable labels for
            // these pickers arrive as separate extras.
            investment_mode_cn = in.getStringExtra("investment_mode_cn");
            industrial_policy_type_cn = in.getStringExtra("industrial_policy_type_cn");
            get_land_mode_cn = in.getStringExtra("get_land_mode_cn");
            industrial_policy_all_cn = in.getStringExtra("industrial_policy_all_cn");
        }
        System.out.println("objj---------" + jsonObject.toString());
        System.out.println("state---------" + state);
        initview();
    }

    /**
     * Binds the views, wires the click and radio listeners, and restores saved data only when the
     * state asks for it.
     */
    private void initview() {
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);
        textSave = (TextView) findViewById(R.id.textWSTZ_XMXX_Save);
        textSave.setOnClickListener(this);
        editAQSCJDWH = (EditText) findViewById(R.id.editWSTZ_XMXX_AQSCJDWH);
        editTZFS_QT = (EditText) findViewById(R.id.editWSTZ_XMXX_TZFS_QT);
        editTZFS_BG_TGJYSFQK = (EditText) findViewById(R.id.editWSTZ_XMXX_TZFS_BG_TGJYSFQK);
        editTZFS_BG_BGAP = (EditText) findViewById(R.id.editWSTZ_XMXX_TZFS_BG_BGAP);
        editTZFS_BG_JYFSJFW = (EditText) findViewById(R.id.editWSTZ_XMXX_TZFS_BG_JYFSJFW);
        editZTZE = (EditText) findViewById(R.id.edit_WSTZ_XMXX_ZTZE);
        editZTZEHL = (EditText) findViewById(R.id.editWSTZ_XMXX_ZTZEHL);
        editXMZBJ = (EditText) findViewById(R.id.editWSTZ_XMXX_XMZBJ);
        editXMZBJMY = (EditText) findViewById(R.id.editWSTZ_XMXX_XMZBJMY);
        editXMZBJHL = (EditText) findViewById(R.id.editWSTZ_XMXX_XMZBJHL);
        editZSYMJ = (EditText) findViewById(R.id.editWSTZ_XMXX_ZSYMJ);
        editZJZMJ = (EditText) findViewById(R.id.editWSTZ_XMXX_ZJZMJ);
        editSFXZSB = (EditText) findViewById(R.id.editWSTZ_XMXX_SFXZSB);
        linearAQSCJDWH = (LinearLayout) findViewById(R.id.linearWSTZ_XMXX_AQSCJDWH);
        radioGroupGJAQ = (RadioGroup) findViewById(R.id.radioGroupWSTZ_XMXX_GJAQ);
        radioGJAQNo = (RadioButton) findViewById(R.id.radioGJAQ_no);
        radioGJAQYes = (RadioButton) findViewById(R.id.radioGJAQ_yes);
        linearSFXZSB = (LinearLayout) findViewById(R.id.linearWSTZ_XMXX_SFXZSB);
        radioGroupXZSB = (RadioGroup) findViewById(R.id.radioGroupWSTZ_XMXX_XZSB);
        radioXZSBNo = (RadioButton) findViewById(R.id.radioXZSB_no);
        radioXZSBYes = (RadioButton) findViewById(R.id.radioXZSB_yes);
        // Keeps the decision-number row in step with the security radio. The listener is
        // registered before initData runs, so the check() calls made while restoring also fire it.
        radioGroupGJAQ.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radioGJAQYes.getId() == checkedId) {
                    linearAQSCJDWH.setVisibility(View.VISIBLE);
                } else {
                    linearAQSCJDWH.setVisibility(View.GONE);
                }
            }
        });
        // Keeps is_add_device and the equipment row in step with the radio. Because initData calls
        // check() after this listener exists, a restored form gets the right is_add_device value
        // as well.
        radioGroupXZSB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radioXZSBYes.getId() == checkedId) {
                    linearSFXZSB.setVisibility(View.VISIBLE);
                    is_add_device = "1";
                } else {
                    linearSFXZSB.setVisibility(View.GONE);
                    is_add_device = "0";
                }
            }
        });
        linearTZFS_BG = (LinearLayout) findViewById(R.id.linearWSTZ_XMXX_TZFS_BG);
        linearTZFS_QT = (LinearLayout) findViewById(R.id.linearWSTZ_XMXX_TZFS_QT);
        tv_tzfs = (TextView) findViewById(R.id.tv_tzfs);
        // Tapping the label fetches the investment modes and then opens the picker.
        tv_tzfs.setOnClickListener(this);
        linearSYCYZCTM = (LinearLayout) findViewById(R.id.linearWSTZ_XMXX_SYCYZCTM);
        tv_sycyzctmlx = (TextView) findViewById(R.id.tv_sycyzctmlx);
        tv_sycyzctm = (TextView) findViewById(R.id.tv_sycyzctm);
        tv_sycyzctm1 = (TextView) findViewById(R.id.tv_sycyzctm1);
        tv_sycyzctm2 = (TextView) findViewById(R.id.tv_sycyzctm2);
        tv_tdhqfs = (TextView) findViewById(R.id.tv_tdhqfs);
        tv_sycyzctmlx.setOnClickListener(this);
        tv_sycyzctm.setOnClickListener(this);
        tv_sycyzctm1.setOnClickListener(this);
        tv_sycyzctm2.setOnClickListener(this);
        tv_tdhqfs.setOnClickListener(this);
        // A fresh form is left blank. Only a revisit in one of these states refills it from
        // jsonObject.
        if (state.equals("network") || state.equals("temporary")) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // These locals stay empty unless the save branch runs.
        String is_country_security = "";
        String security_approval_number = "";
        String investment_mode = "";//投资方式
        String total_money_dollar = "";//总投资额美元
        String total_money_dollar_rate = "";//总投资额汇率
        String project_capital_money = "";//项目资本金万元
        String project_capital_money_dollar = "";//项目资本金美元
        String project_capital_money_dollar_rate = "";//项目资本金汇率
        String industrial_policy_type = "";//条目类型
        String industrial_policy = "";//最后一级条目Code
        String land_area = "";//总用地面积
        String built_area = "";//总建筑面积
        String get_land_mode = "";//土地获取方式
        String import_device_number_money = "";//拟进口设备数量及金额
        switch (v.getId()) {
            // Back closes the form without touching jsonObject.
            case R.id.imgbtnBack:
                finish();
                break;
            case R.id.textWSTZ_XMXX_Save:
                // Nothing is written unless every check passes. The first failing check shows its
                // own toast and stops the save.
                if (verifyInput()) {
                    // Hides the soft keyboard before the activity closes.
                    ApplicationUtils.closeInputWindow(editZJZMJ);
                    // Any state other than the "no" button being checked, including no choice at
                    // all, is recorded as "1".
                    if (radioGJAQNo.isChecked()) {
                        is_country_security = "0";
                    } else {
                        is_country_security = "1";
                    }
                    security_approval_number = editAQSCJDWH.getText().toString().trim();
                    investment_mode = codeTZFS;
                    total_money_dollar = editZTZE.getText().toString().trim();
                    total_money_dollar_rate = editZTZEHL.getText().toString().trim();
                    project_capital_money = editXMZBJ.getText().toString().trim();
                    project_capital_money_dollar = editXMZBJMY.getText().toString().trim();
                    project_capital_money_dollar_rate = editXMZBJHL.getText().toString().trim();
                    industrial_policy_type = codeSYCYZCTMLX;
                    // The deepest non-empty level becomes industrial_policy, and the whole chain
                    // is joined with "_,". Example: codes "A", "B" and "" give industrial_policy
                    // "B" and industrial_policy_all "A_,B". Picking a higher level clears the
                    // deeper codes, so the chain has no gaps.
                    if (!codeSYCYZCTM3.equals("")) {
                        industrial_policy = codeSYCYZCTM3;
                        industrial_policy_all = codeSYCYZCTM + "_," + codeSYCYZCTM2 + "_," + codeSYCYZCTM3;
                    } else if (!codeSYCYZCTM2.equals("")) {
                        industrial_policy = codeSYCYZCTM2;
                        industrial_policy_all = codeSYCYZCTM + "_," + codeSYCYZCTM2;
                    } else {
                        industrial_policy = codeSYCYZCTM;
                        industrial_policy_all = codeSYCYZCTM;
                    }
                    land_area = editZSYMJ.getText().toString().trim();
                    built_area = editZJZMJ.getText().toString().trim();
                    import_device_number_money = editSFXZSB.getText().toString().trim();
                    try {
                        jsonObject.put("is_country_security", is_country_security);
                        // When the answer is "0", the number is removed so that a value from an
                        // earlier save does not linger in the shared object.
                        if (is_country_security.equals("1")) {
                            jsonObject.put("security_approval_number", security_approval_number);
                        } else if (is_country_security.equals("0") && jsonObject.has("security_approval_number")) {
                            jsonObject.remove("security_approval_number");
                        }


                        // These keys are written only when picked in this instance, so a value
                        // restored from an earlier visit survives a save without a re-pick.
                        if (!codeTDHQFS.equals("")) {
                            jsonObject.put("get_land_mode", codeTDHQFS);
                        }
                        if (!codeTZFS.equals("")) {
                            jsonObject.put("investment_mode", investment_mode);
                        }
                        // Only the fields belonging to the chosen mode are written. The two blocks
                        // below remove the keys of the modes not chosen.
                        if (tv_tzfs.getText().equals("并购项目")) {
                            jsonObject.put("transaction_both_info", "" + editTZFS_BG_TGJYSFQK.getText().toString());
                            jsonObject.put("merger_plan", "" + editTZFS_BG_BGAP.getText().toString());
                            jsonObject.put("merger_management_mode_scope", "" + editTZFS_BG_JYFSJFW.getText().toString());
                        } else if (tv_tzfs.getText().equals("其他")) {
                            jsonObject.put("other_investment_apply_info", "" + editTZFS_QT.getText().toString());
                        }
                        if (!tv_tzfs.getText().equals("并购项目")) {
                            if (jsonObject.has("transaction_both_info")) {
                                jsonObject.remove("transaction_both_info");
                            }
                            if (jsonObject.has("merger_plan")) {
                                jsonObject.remove("merger_plan");
                            }
                            if (jsonObject.has("merger_management_mode_scope")) {
                                jsonObject.remove("merger_management_mode_scope");
                            }
                        }
                        if (!tv_tzfs.getText().equals("其他")) {
                            if (jsonObject.has("other_investment_apply_info")) {
                                jsonObject.remove("other_investment_apply_info");
                            }
                        }

                        // Amounts and rates are stored as the trimmed text the user typed.
                        jsonObject.put("total_money_dollar", total_money_dollar);
                        jsonObject.put("total_money_dollar_rate", total_money_dollar_rate);
                        jsonObject.put("project_capital_money", project_capital_money);
                        jsonObject.put("project_capital_money_dollar", project_capital_money_dollar);
                        jsonObject.put("project_capital_money_dollar_rate", project_capital_money_dollar_rate);
                        // The category code is written only when it was picked in this instance.
                        // The policy codes below are written even when empty.
                        if (!industrial_policy_type.equals("")) {
                            jsonObject.put("industrial_policy_type", industrial_policy_type);
                        }
                        jsonObject.put("industrial_policy", industrial_policy);
                        jsonObject.put("industrial_policy_all", industrial_policy_all);
                        jsonObject.put("land_area", land_area);
                        jsonObject.put("built_area", built_area);

                        jsonObject.put("is_add_device", is_add_device);

                        // "hzws" stores project_type "A00002", and "wsfg" or "wsjx" store
                        // "A00003". Any other type leaves project_type as it was.
                        if (type.equals("hzws")) {
                            jsonObject.put("project_type", "A00002");
                        } else if (type.equals("wsfg") || type.equals("wsjx")) {
                            jsonObject.put("project_type", "A00003");
                        }
                        // Same flag value that getTZFS sends as a query parameter.
                        jsonObject.put("foreign_abroad_flag", "1");
                        // The equipment amount exists in jsonObject only while is_add_device is
                        // "1".
                        if (is_add_device.equals("1")) {
                            jsonObject.put("import_device_number_money", import_device_number_money);
                        } else if (jsonObject.has("import_device_number_money")) {
                            jsonObject.remove("import_device_number_money");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // For "hzws" the readable policy labels go back as extras. The data itself
                    // travels through the static jsonObject.
                    if (type.equals("hzws")) {
                        in = new Intent();
                        System.out.println("外商投资项目信息表--" + jsonObject.toString());
                        if (state.equals("network")) {
                            // Rebuilds the labels from the three entry views. Level 3 is appended
                            // only when non-empty. Example: "X", "Y", "" give "X_,Y".
                            industrial_policy_all_cn = tv_sycyzctm.getText().toString() + "_," + tv_sycyzctm1.getText().toString();
                            if (!tv_sycyzctm2.getText().toString().equals("")) {
                                industrial_policy_all_cn += "_," + tv_sycyzctm2.getText().toString();
                            }
                            industrial_policy_type_cn = tv_sycyzctmlx.getText().toString();
                            in.putExtra("industrial_policy_all_cn", industrial_policy_all_cn);
                            in.putExtra("industrial_policy_type_cn", industrial_policy_type_cn);
                            in.putExtra("state", "network");
                        } else {
                            // State is not "network" here, so both labels still hold the empty
                            // strings they were initialised with.
                            in.putExtra("industrial_policy_all_cn", industrial_policy_all_cn);
                            in.putExtra("industrial_policy_type_cn", industrial_policy_type_cn);
                            in.putExtra("state", "temporary");
                        }
                        in.putExtra("type", "hzws");
                        // This later putExtra replaces the "state" value set above, so the result
                        // always carries "temporary".
                        in.putExtra("state", "temporary");
                        // -1 is the value of Activity.RESULT_OK.
                        setResult(-1, in);
                        finish();
                    } else if (type.equals("wsjx") || type.equals("wsfg")) {
                        in = new Intent();
                        // These types return only state and type. The caller reads the saved
                        // values from jsonObject.
                        in.putExtra("state", "temporary");
                        in.putExtra("type", "hzws");
                        setResult(-1, in);
                        finish();
                    }
                }
                break;
            case R.id.tv_tzfs:
                // The loading dialog opened here is closed in each request callback, on success or
                // failure.
                Utzxm.showLoadingDialog(this);
                getTZFS();
                break;
            case R.id.tv_sycyzctmlx:
                Utzxm.showLoadingDialog(this);
                getSYTMCYLX();
                break;
            case R.id.tv_tdhqfs:
                Utzxm.showLoadingDialog(this);
                getTDHQFS();
                break;
            case R.id.tv_sycyzctm:
                Utzxm.showLoadingDialog(this);
                getSYCYTM();
                break;
            case R.id.tv_sycyzctm1:
                // The level 2 and level 3 pickers reuse arrays fetched earlier, so no request is
                // made here. Before a level 1 pick the array is empty and the dialog lists
                // nothing.
                getdialog(tm2array, "条目2");
                break;
            case R.id.tv_sycyzctm2:
                getdialog(tm3array, "条目3");
                break;
            default:
                break;
        }
    }

    /**
     * Refills every view from jsonObject. For the picker labels it uses intent extras in "network"
     * state and code-to-label mapping or Utzxm fields in "temporary" state.
     */
    private void initData() {
        if (!jsonObject.toString().equals("") || !jsonObject.toString().equals(null)) {
            // getString throws when a key is absent. That ends the whole restore at the catch,
            // leaving every later field blank.
            try {
                // check() fires the radio listener. The explicit visibility calls give the same
                // result.
                if (jsonObject.getString("is_country_security").equals("1")) {
                    radioGroupGJAQ.check(radioGJAQYes.getId());
                    linearAQSCJDWH.setVisibility(View.VISIBLE);
                } else {
                    radioGroupGJAQ.check(radioGJAQNo.getId());
                    linearAQSCJDWH.setVisibility(View.GONE);
                }
                // The decision number is read only when the answer is "1", because save removes it
                // otherwise.
                if (jsonObject.getString("is_country_security").equals("1")) {
                    linearAQSCJDWH.setVisibility(View.VISIBLE);
                    editAQSCJDWH.setText(jsonObject.getString("security_approval_number"));
                }
                if (state.equals("network")) {
                    // The merger or "other" fields are shown and filled only when the label names
                    // that mode.
                    tv_tzfs.setText(investment_mode_cn);
                    if (investment_mode_cn.equals("并购项目")) {
                        linearTZFS_BG.setVisibility(View.VISIBLE);
                        linearTZFS_QT.setVisibility(View.GONE);
                        editTZFS_BG_TGJYSFQK.setVisibility(View.VISIBLE);
                        editTZFS_BG_TGJYSFQK.setText(jsonObject.getString("transaction_both_info"));
                        editTZFS_BG_JYFSJFW.setVisibility(View.VISIBLE);
                        editTZFS_BG_JYFSJFW.setText(jsonObject.getString("merger_management_mode_scope"));
                        editTZFS_BG_BGAP.setVisibility(View.VISIBLE);
                        editTZFS_BG_BGAP.setText(jsonObject.getString("merger_plan"));
                        editTZFS_QT.setVisibility(View.GONE);
                    } else if (investment_mode_cn.equals("其他")) {
                        linearTZFS_BG.setVisibility(View.GONE);
                        linearTZFS_QT.setVisibility(View.VISIBLE);
                        editTZFS_QT.setVisibility(View.VISIBLE);
                        editTZFS_QT.setText(jsonObject.getString("other_investment_apply_info"));
                        editTZFS_BG_TGJYSFQK.setVisibility(View.GONE);
                        editTZFS_BG_JYFSJFW.setVisibility(View.GONE);
                        editTZFS_BG_BGAP.setVisibility(View.GONE);
                    }
                } else if (state.equals("temporary")) {
                    // In temporary state the label comes from the code: A00001 is 新建项目, A00002 is
                    // 增资项目, A00003 is 并购项目 with its three fields, and A00006 is 其他 with its one
                    // field. Other codes leave the label unchanged.
                    if (jsonObject.getString("investment_mode").equals("A00001")) {
                        tv_tzfs.setText("新建项目");
                    } else if (jsonObject.getString("investment_mode").equals("A00002")) {
                        tv_tzfs.setText("增资项目");
                    } else if (jsonObject.getString("investment_mode").equals("A00003")) {
                        tv_tzfs.setText("并购项目");
                        linearTZFS_BG.setVisibility(View.VISIBLE);
                        linearTZFS_QT.setVisibility(View.GONE);
                        editTZFS_BG_TGJYSFQK.setVisibility(View.VISIBLE);
                        editTZFS_BG_TGJYSFQK.setText(jsonObject.getString("transaction_both_info"));
                        editTZFS_BG_JYFSJFW.setVisibility(View.VISIBLE);
                        editTZFS_BG_JYFSJFW.setText(jsonObject.getString("merger_management_mode_scope"));
                        editTZFS_BG_BGAP.setVisibility(View.VISIBLE);
                        editTZFS_BG_BGAP.setText(jsonObject.getString("merger_plan"));
                        editTZFS_QT.setVisibility(View.GONE);
                    } else if (jsonObject.getString("investment_mode").equals("A00006")) {
                        linearTZFS_BG.setVisibility(View.GONE);
                        linearTZFS_QT.setVisibility(View.VISIBLE);
                        editTZFS_QT.setVisibility(View.VISIBLE);
                        editTZFS_QT.setText(jsonObject.getString("other_investment_apply_info"));
                        editTZFS_BG_TGJYSFQK.setVisibility(View.GONE);
                        editTZFS_BG_JYFSJFW.setVisibility(View.GONE);
                        editTZFS_BG_BGAP.setVisibility(View.GONE);
                        tv_tzfs.setText("其他");
                    }
                }
                editZTZE.setText(jsonObject.getString("total_money_dollar") + "");
                editZTZEHL.setText(jsonObject.getString("total_money_dollar_rate") + "");
                editXMZBJ.setText(jsonObject.getString("project_capital_money") + "");
                editXMZBJMY.setText(jsonObject.getString("project_capital_money_dollar") + "");
                editXMZBJHL.setText(jsonObject.getString("project_capital_money_dollar_rate") + "");
                if (state.equals("network")) {
                    // The stored chain is split on "_,". Example: "X_,Y_,Z" fills all three entry
                    // labels, while "X_,Y" fills two.
                    tv_sycyzctmlx.setText(industrial_policy_type_cn);
                    if (industrial_policy_type_cn.equals("鼓励类")) {
                        if (!industrial_policy_all_cn.equals("")) {
                            linearSYCYZCTM.setVisibility(View.VISIBLE);
                            tv_sycyzctm.setVisibility(View.VISIBLE);
                            // This split runs only when the label chain is non-empty. The 限制类
                            // branch below splits without that guard.
                            String[] ss = industrial_policy_all_cn.split("_,");
                            tv_sycyzctm.setText(ss[0]);
                            if (ss.length >= 2) {
                                tv_sycyzctm1.setVisibility(View.VISIBLE);
                                tv_sycyzctm1.setText(ss[1]);
                            }
                            if (ss.length == 3) {
                                tv_sycyzctm2.setVisibility(View.VISIBLE);
                                tv_sycyzctm2.setText(ss[2]);
                            }
                        }
                    } else if (industrial_policy_type_cn.equals("限制类")) {
                        // For 限制类 at most two levels are restored.
                        linearSYCYZCTM.setVisibility(View.VISIBLE);
                        tv_sycyzctm.setVisibility(View.VISIBLE);
                        System.out.println("industrial_policy_all_cn----" + industrial_policy_all_cn);
                        String[] ss = industrial_policy_all_cn.split("_,");
                        tv_sycyzctm.setText(ss[0]);
                        if (ss.length == 2) {
                            tv_sycyzctm1.setVisibility(View.VISIBLE);
                            tv_sycyzctm1.setText(ss[1]);
                        }
                    } else if (industrial_policy_type_cn.equals("允许类")) {
                        // 允许类 has no entries, so all three entry labels are hidden.
                        tv_sycyzctm.setVisibility(View.GONE);
                        tv_sycyzctm1.setVisibility(View.GONE);
                        tv_sycyzctm2.setVisibility(View.GONE);
                    }
                } else if (state.equals("temporary")) {
                    // Labels come from the static Utzxm fields that getdialog set during an
                    // earlier visit.
                    if (Utzxm.sycyzctmlx.equals("鼓励类")) {
                        tv_sycyzctmlx.setText(Utzxm.sycyzctmlx);
                        System.out.println("Utzxm.sycyzctm1-----" + Utzxm.sycyzctm1 + "Utzxm.sycyzctm2----" + Utzxm.sycyzctm2 + "Utzxm.sycyzctm3---" + Utzxm.sycyzctm3);
                        linearSYCYZCTM.setVisibility(View.VISIBLE);
                        tv_sycyzctm.setVisibility(View.VISIBLE);
                        tv_sycyzctm.setText(Utzxm.sycyzctm1);
                        tv_sycyzctm1.setVisibility(View.VISIBLE);
                        tv_sycyzctm1.setText(Utzxm.sycyzctm2);
                        // The level 3 label is shown only if a level 3 entry was picked.
                        if (!Utzxm.sycyzctm3.equals("")) {
                            tv_sycyzctm2.setVisibility(View.VISIBLE);
                            tv_sycyzctm2.setText(Utzxm.sycyzctm3);
                        }
                    } else if (Utzxm.sycyzctmlx.equals("限制类")) {
                        tv_sycyzctmlx.setText(Utzxm.sycyzctmlx);
                        linearSYCYZCTM.setVisibility(View.VISIBLE);
                        tv_sycyzctm.setVisibility(View.VISIBLE);
                        tv_sycyzctm.setText(Utzxm.sycyzctm1);
                        tv_sycyzctm1.setVisibility(View.VISIBLE);
                        tv_sycyzctm1.setText(Utzxm.sycyzctm2);
                    } else if (Utzxm.sycyzctmlx.equals("允许类")) {
                        tv_sycyzctmlx.setText(Utzxm.sycyzctmlx);
                        tv_sycyzctm.setVisibility(View.GONE);
                        tv_sycyzctm1.setVisibility(View.GONE);
                        tv_sycyzctm2.setVisibility(View.GONE);
                    }
                }

                if (state.equals("network")) {
                    // In temporary state the land code maps as follows: A00001 is 招拍挂或协议出让, A00002
                    // is 自有土地, and A00003 is 其他.
                    tv_tdhqfs.setText(get_land_mode_cn);
                } else if (state.equals("temporary")) {
                    if (jsonObject.getString("get_land_mode").equals("A00001")) {
                        tv_tdhqfs.setText("招拍挂或协议出让");
                    } else if (jsonObject.getString("get_land_mode").equals("A00002")) {
                        tv_tdhqfs.setText("自有土地");
                    } else if (jsonObject.getString("get_land_mode").equals("A00003")) {
                        tv_tdhqfs.setText("其他");
                    }
                }
                editZSYMJ.setText(jsonObject.getString("land_area") + "");
                editZJZMJ.setText(jsonObject.getString("built_area") + "");

                // check() fires the XZSB listener, which restores is_add_device along with the row
                // visibility.
                if (jsonObject.getString("is_add_device").equals("1")) {
                    radioGroupXZSB.check(radioXZSBYes.getId());
                    linearSFXZSB.setVisibility(View.VISIBLE);
                    editSFXZSB.setText(jsonObject.getString("import_device_number_money"));
                } else {
                    radioGroupXZSB.check(radioXZSBNo.getId());
                    linearSFXZSB.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the general code list for land acquisition. On success with error_code 0 and a
     * non-empty results array it opens the picker. Otherwise it shows a "no data" toast.
     */
    private void getTDHQFS() {
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=土地获取方式", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Utzxm.showNetErr(WSTZXMXXActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Utzxm.closeDialog();
                String result = info.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    // results is read before error_code is checked. A reply without results
                    // throws, so no toast is shown.
                    JSONArray array = obj.getJSONArray("results");
                    int error_code = obj.getInt("error_code");
                    if (error_code == 0) {
                        if (array.length() != 0) {
                            getdialog(array, "土地获取方式");
                        } else {
                            Utzxm.toast(WSTZXMXXActivity.this, "暂无数据！");
                            return;
                        }
                    } else {
                        Utzxm.toast(WSTZXMXXActivity.this, "暂无数据！");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the category list with the same reply handling as getTDHQFS. A pick in the
     * resulting dialog sets codeSYCYZCTMLX and Utzxm.sycyzctmlx.
     */
    private void getSYTMCYLX() {
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=适用产业政策条目类型", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Utzxm.showNetErr(WSTZXMXXActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Utzxm.closeDialog();
                String result = info.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    System.out.println("产业政策条目类型" + obj.toString());
                    JSONArray array = obj.getJSONArray("results");
                    int error_code = obj.getInt("error_code");
                    if (error_code == 0) {
                        if (array.length() != 0) {
                            getdialog(array, "条目类型");
                        } else {
                            Utzxm.toast(WSTZXMXXActivity.this, "暂无数据！");
                            return;
                        }
                    } else {
                        Utzxm.toast(WSTZXMXXActivity.this, "暂无数据！");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the top-level entries for the chosen category: type=gl for 鼓励类 and type=xz for 限制类.
     * The entry row is made visible only for those two categories.
     */
    private void getSYCYTM() {
        String url = "";
        if (tv_sycyzctmlx.getText().equals("鼓励类")) {
            url = "http://203.0.113.10:9012/tzxm_service/v1/codes/industrial_policy?appkey=YOUR_APP_KEY&type=gl";
        } else if (tv_sycyzctmlx.getText().equals("限制类")) {
            url = "http://203.0.113.10:9012/tzxm_service/v1/codes/industrial_policy?appkey=YOUR_APP_KEY&type=xz";
        }
        Utzxm.get(url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Utzxm.showNetErr(WSTZXMXXActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Utzxm.closeDialog();
                String result = info.result;
                try {
                    System.out.println("条目1----" + result);
                    JSONObject obj = new JSONObject(result);
                    JSONArray array = obj.getJSONArray("results");
                    int error_code = obj.getInt("error_code");
                    // A non-zero error_code ends here silently, unlike the other pickers, which
                    // show a toast.
                    if (error_code == 0) {
                        if (array.length() != 0) {
                            getdialog(array, "条目1");
                        } else {
                            Utzxm.toast(WSTZXMXXActivity.this, "暂无数据！");
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //	取得条目2
    private void getSYCYTM2() {
        String url = "";
        if (tv_sycyzctmlx.getText().equals("鼓励类")) {
            url = "http://203.0.113.10:9012/tzxm_service/v1/codes/industrial_policy?appkey=YOUR_APP_KEY&type=gl&parent_code=" + codeSYCYZCTM;
        } else if (tv_sycyzctmlx.getText().equals("限制类")) {
            url = "http://203.0.113.10:9012/tzxm_service/v1/codes/industrial_policy?appkey=YOUR_APP_KEY&type=xz&parent_code=" + codeSYCYZCTM;
        }
        Utzxm.get(url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Utzxm.showNetErr(WSTZXMXXActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Utzxm.closeDialog();
                String result = info.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    // tm2array is replaced before error_code is checked, so a failed reply still
                    // replaces the earlier options.
                    tm2array = obj.getJSONArray("results");
                    int error_code = obj.getInt("error_code");
                    if (error_code == 0) {
                        if (tm2array.length() > 0) {
                            System.out.println("条目2----" + tm2array.toString());
                            // Resetting the label to 请选择 makes verifytvcyzctm demand a level 2
                            // pick. With no children the label is hidden instead.
                            tv_sycyzctm1.setVisibility(View.VISIBLE);
                            tv_sycyzctm1.setText("请选择");
                        } else {
                            tv_sycyzctm1.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //	取得条目3
    private void getSYCYTM3() {
        String url = "";
        if (tv_sycyzctmlx.getText().equals("鼓励类")) {
            url = "http://203.0.113.10:9012/tzxm_service/v1/codes/industrial_policy?appkey=YOUR_APP_KEY&type=gl&parent_code=" + codeSYCYZCTM2;
        } else if (tv_sycyzctmlx.getText().equals("限制类")) {
            url = "http://203.0.113.10:9012/tzxm_service/v1/codes/industrial_policy?appkey=YOUR_APP_KEY&type=xz&parent_code=" + codeSYCYZCTM2;
        }
        Utzxm.get(url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Utzxm.showNetErr(WSTZXMXXActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Utzxm.closeDialog();
                String result = info.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    tm3array = obj.getJSONArray("results");
                    System.out.println("jsonArray3----" + tm3array.toString());
                    int error_code = obj.getInt("error_code");
                    if (error_code == 0) {
                        if (error_code == 0) {
                            if (tm3array.length() > 0) {
                                tv_sycyzctm2.setVisibility(View.VISIBLE);
                                tv_sycyzctm2.setText("请选择");
                            } else {
                                tv_sycyzctm2.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the investment modes filtered by foreign_abroad_flag=1, with the same reply
     * handling as getTDHQFS.
     */
    private void getTZFS() {
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/codes/investment_mode?appkey=YOUR_APP_KEY&foreign_abroad_flag=1", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Utzxm.showNetErr(WSTZXMXXActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Utzxm.closeDialog();
                String result = info.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray array = obj.getJSONArray("results");
                    int error_code = obj.getInt("error_code");
                    if (error_code == 0) {
                        if (array.length() != 0) {
                            getdialog(array, "投资方式");
                        } else {
                            Utzxm.toast(WSTZXMXXActivity.this, "暂无数据！");
                            return;
                        }
                    } else {
                        Utzxm.toast(WSTZXMXXActivity.this, "暂无数据！");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requires a mode to be chosen. For 并购项目 all three merger fields must be filled, and for 其他
     * the description field must be filled. Each check uses trimmed text, and the empty field is
     * shaken.
     */
    private boolean verifySpinnerTZFS() {
        if (tv_tzfs.getText().equals("请选择")) {
            Utzxm.toast(this, "请选择投资方式");
            return false;
        }
        if (tv_tzfs.getText().equals("并购项目")) {
            if (editTZFS_BG_TGJYSFQK.getText().toString().trim().equals("")) {
                Utzxm.toast(this, "提供交易双方情况为空");
                AnimationSets.startShake(editTZFS_BG_TGJYSFQK);
                return false;
            } else if (editTZFS_BG_BGAP.getText().toString().trim().equals("")) {
                Utzxm.toast(this, "并购安排为空");
                AnimationSets.startShake(editTZFS_BG_BGAP);
                return false;
            } else if (editTZFS_BG_JYFSJFW.getText().toString().trim().equals("")) {
                Utzxm.toast(this, "并购后经营方式及经营范围为空");
                AnimationSets.startShake(editTZFS_BG_JYFSJFW);
                return false;
            }
        } else if (tv_tzfs.getText().equals("其他")) {
            if (editTZFS_QT.getText().toString().trim().equals("")) {
                AnimationSets.startShake(editTZFS_QT);
                Utzxm.toast(this, "其他投资方式需予以申报的情况为空");
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in form order, and the first failure shows its toast and returns false.
     */
    private boolean verifyInput() {
        if (!verifyRadioGJAQ()) {
            return false;
        }
        if (!verifySpinnerTZFS()) {
            return false;
        }
        // TextUtils.isEmpty sees untrimmed text, so a field holding only spaces passes here even
        // though save stores it trimmed to empty.
        if (TextUtils.isEmpty(editZTZE.getText())) {
            Utzxm.toast(this, "请输入总投资额折合美元（万元）！");
            return false;
        }
        if (TextUtils.isEmpty(editZTZEHL.getText())) {
            Utzxm.toast(this, "请输入总投资额使用的汇率（人民币/美元）！");
            return false;
        }
        if (TextUtils.isEmpty(editXMZBJ.getText())) {
            Utzxm.toast(this, "请输入项目资本金（万元）！");
            return false;
        }
        if (TextUtils.isEmpty(editXMZBJMY.getText())) {
            Utzxm.toast(this, "请输入项目资本金折合美元（万元）！");
            return false;
        }
        if (TextUtils.isEmpty(editXMZBJHL.getText())) {
            Utzxm.toast(this, "请输入项目资本金使用的汇率（人民币/美元）！");
            return false;
        }
        if (TextUtils.isEmpty(editZSYMJ.getText())) {
            Utzxm.toast(this, "请输入总用地面积");
            return false;
        }
        if (TextUtils.isEmpty(editZJZMJ.getText())) {
            Utzxm.toast(this, "请输入总建筑面积");
            return false;
        }
        if (tv_tdhqfs.getText().equals("请选择")) {
            Utzxm.toast(this, "请输入土地获取方式");
            return false;
        }
        if (tv_sycyzctmlx.getText().equals("请选择")) {
            Utzxm.toast(this, "请输入产业政策条目类型");
            return false;
        }
        if (!verifytvcyzctm()) {
            return false;
        }
        if (!verifyRadioXZSB()) {
            return false;
        }
        return true;
    }

    /**
     * For 鼓励类 and 限制类, levels 1 and 2 must both move off 请选择. Level 3 is required only when the
     * last level 3 fetch returned entries. Other categories pass without any entry.
     */
    private boolean verifytvcyzctm() {
        if (tv_sycyzctmlx.getText().equals("鼓励类") || tv_sycyzctmlx.getText().equals("限制类")) {
            if (tv_sycyzctm.getText().equals("请选择")) {
                Utzxm.toast(this, "请输入产业政策条目");
                return false;
            } else if (tv_sycyzctm1.getText().equals("请选择")) {
                Utzxm.toast(this, "请输入产业政策条目");
                return false;
            } else if (tm3array.length() > 0) {
                if (tv_sycyzctm2.getText().equals("请选择")) {
                    Utzxm.toast(this, "请输入产业政策条目");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The equipment amount is required only when the "yes" button is checked.
     */
    private boolean verifyRadioXZSB() {
        if (radioXZSBYes.isChecked() && TextUtils.isEmpty(editSFXZSB.getText())) {
            Utzxm.toast(this, "请输入拟进口设备数量及金额");
            return false;
        }
        return true;
    }

    /**
     * The decision number is required only when the security answer is "yes".
     */
    private boolean verifyRadioGJAQ() {
        if (radioGJAQYes.isChecked() && TextUtils.isEmpty(editAQSCJDWH.getText())) {
            Utzxm.toast(this, "请输入安全审查决定文号");
            return false;
        }
        return true;
    }

    /**
     * Shows a bottom-sheet list over array. Inside this method, type is the parameter naming the
     * picker, not the activity's type field, and it sets both the title and what a tap updates.
     */
    private void getdialog(final JSONArray array, final String type) {
        final Dialog myDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater minflater = LayoutInflater.from(this);
        View view = minflater.inflate(
                R.layout.tzxm_layout_date_year, null);
        final ListView listYear = (ListView) view.findViewById(R.id.listYear);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        if (type.equals("投资方式")) {
            tv_title.setText("请选择投资方式");
        } else if (type.equals("条目类型")) {
            tv_title.setText("请选择产业政策条目类型");
        } else if (type.equals("条目1")) {
            tv_title.setText("请选择产业政策条目");
        } else if (type.equals("条目2")) {
            tv_title.setText("请选择产业政策条目");
        } else if (type.equals("条目3")) {
            tv_title.setText("请选择产业政策条目");
        } else if (type.equals("土地获取方式")) {
            tv_title.setText("请选择土地获取方式");
        }

        // The adapter is built over the same array, so a tapped position indexes array directly in
        // the click handler.
        final XmjsxzAdapter mAdapter = new XmjsxzAdapter(this, array);
        listYear.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        listYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                try {
                    // Each row is expected to carry a "code" and a "descr". A missing key throws
                    // and leaves the dialog open.
                    JSONObject object = array.getJSONObject(position);
                    if (type.equals("投资方式")) {
                        codeTZFS = object.getString("code");
                        String mode_cn = object.getString("descr");
                        tv_tzfs.setText(mode_cn);
                        // Shows the merger fields for 并购项目 and the "other" field for 其他, and hides
                        // both groups for any other mode.
                        if (mode_cn.equals("并购项目")) {
                            linearTZFS_BG.setVisibility(View.VISIBLE);
                            linearTZFS_QT.setVisibility(View.GONE);
                            editTZFS_BG_TGJYSFQK.setVisibility(View.VISIBLE);
                            editTZFS_BG_JYFSJFW.setVisibility(View.VISIBLE);
                            editTZFS_BG_BGAP.setVisibility(View.VISIBLE);
                            editTZFS_QT.setVisibility(View.GONE);
                        } else if (mode_cn.equals("其他")) {
                            linearTZFS_BG.setVisibility(View.GONE);
                            linearTZFS_QT.setVisibility(View.VISIBLE);
                            editTZFS_QT.setVisibility(View.VISIBLE);
                            editTZFS_BG_TGJYSFQK.setVisibility(View.GONE);
                            editTZFS_BG_JYFSJFW.setVisibility(View.GONE);
                            editTZFS_BG_BGAP.setVisibility(View.GONE);
                        } else {
                            linearTZFS_BG.setVisibility(View.GONE);
                            linearTZFS_QT.setVisibility(View.GONE);
                            editTZFS_BG_TGJYSFQK.setVisibility(View.GONE);
                            editTZFS_BG_JYFSJFW.setVisibility(View.GONE);
                            editTZFS_BG_BGAP.setVisibility(View.GONE);
                            editTZFS_QT.setVisibility(View.GONE);
                        }

                        myDialog.cancel();
                    } else if (type.equals("条目类型")) {
                        codeSYCYZCTMLX = object.getString("code");
                        // Utzxm.sycyzctmlx is what initData reads back in temporary state.
                        Utzxm.sycyzctmlx = object.getString("descr");
                        tv_sycyzctmlx.setText(Utzxm.sycyzctmlx);
                        // For 鼓励类 and 限制类 the level 1 label is reset to 请选择 and the deeper labels
                        // are hidden. Any other category hides the whole entry row.
                        if (object.getString("descr").equals("鼓励类")) {
                            linearSYCYZCTM.setVisibility(View.VISIBLE);
                            tv_sycyzctm.setVisibility(View.VISIBLE);
                            tv_sycyzctm.setText("请选择");
                            tv_sycyzctm1.setVisibility(View.GONE);
                            tv_sycyzctm2.setVisibility(View.GONE);
                            tmlxpostion = position;
                        } else if (object.getString("descr").equals("限制类")) {
                            linearSYCYZCTM.setVisibility(View.VISIBLE);
                            tv_sycyzctm.setVisibility(View.VISIBLE);
                            tv_sycyzctm1.setVisibility(View.GONE);
                            tv_sycyzctm2.setVisibility(View.GONE);
                            tv_sycyzctm.setText("请选择");
                            tmlxpostion = position;
                        } else {
                            linearSYCYZCTM.setVisibility(View.GONE);
                        }
                        myDialog.cancel();
                    } else if (type.equals("条目1")) {
                        // A new level 1 pick clears the deeper codes and labels so a stale chain
                        // cannot reach industrial_policy_all. It then fetches the level 2 options.
                        codeSYCYZCTM = object.getString("code");
                        codeSYCYZCTM2 = "";
                        codeSYCYZCTM3 = "";
                        Utzxm.sycyzctm1 = object.getString("descr");
                        Utzxm.sycyzctm2 = "";
                        Utzxm.sycyzctm3 = "";
                        tv_sycyzctm.setText(Utzxm.sycyzctm1);
                        System.out.println("条目1----" + codeSYCYZCTM);
                        getSYCYTM2();
                        myDialog.cancel();
                    } else if (type.equals("条目2")) {
                        // A new level 2 pick clears level 3 and fetches its options.
                        codeSYCYZCTM2 = object.getString("code");
                        codeSYCYZCTM3 = "";
                        System.out.println("条目2----" + codeSYCYZCTM2);
                        Utzxm.sycyzctm2 = object.getString("descr");
                        Utzxm.sycyzctm3 = "";
                        tv_sycyzctm1.setText(Utzxm.sycyzctm2);
                        getSYCYTM3();
                        myDialog.cancel();
                    } else if (type.equals("条目3")) {
                        // Level 3 is the last level, so no further fetch is made.
                        codeSYCYZCTM3 = object.getString("code");
                        System.out.println("条目3----" + codeSYCYZCTM3);
                        Utzxm.sycyzctm3 = object.getString("descr");
                        tv_sycyzctm2.setText(Utzxm.sycyzctm3);
                    } else if (type.equals("土地获取方式")) {
                        codeTDHQFS = object.getString("code");
                        System.out.println("土地获取方式----" + codeTDHQFS);
                        tv_tdhqfs.setText(object.getString("descr"));
                    }
                    // Every branch reaches this cancel. Calling cancel again on a dialog an
                    // earlier branch already closed does nothing.
                    myDialog.cancel();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // 取消
        Button cancelBtn = (Button) view.findViewById(R.id.btnYearCancel);
        // Closes the sheet without changing any selection.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });

        myDialog.setContentView(view);
        Window dialogWindow = myDialog.getWindow();
        // Anchors the sheet to the bottom edge, full width, with zero decor padding so the list
        // spans the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The layout attributes take effect only once written back to the window, before show().
        dialogWindow.setAttributes(lp);
        myDialog.show();
    }

}
