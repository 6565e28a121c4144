/*
 * Collects the basic information of an overseas investment project on one form and hands it back
 * to the screen that started it. On creation it shows a loading dialog and sends two code-list
 * requests: one fills the two-level industry spinners, the other the construction-nature spinner.
 * Spinner choices become codes through descr-to-code tables. The national-standard industry and
 * the build-place pickers are started for a result and answered in onActivityResult, and start and
 * end years come from a bottom year dialog. Save checks the required fields, fills the static map
 * and finishes with RESULT_OK.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.MyAdapterYear;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.AnimationSets;
import com.briverex.lnzwfw.tzxm.util.ApplicationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目报建-境外投资-项目基本信息
 */
public class JW_SB_XM_JBXXActivity extends Activity implements View.OnClickListener {



    private EditText editName;                    //项目名称
    private Spinner spinnerBAXMJSXZ;        //项目建设性质
    private Spinner spinnerBAXMSSJB;        // 项目所属级别

    private EditText editJsgmcontent;            // 建设规模
    private EditText editXmxxqtqk;        //项目信息其他情况

    private Intent intent;
    private ImageButton imgbtnBack;
    private TextView textSave;
    private String type;
    private RelativeLayout layout_guobiaohangye_content;//国标行业分层布局
    private TextView text_guobiaohangye_content;            //国标行业分层内容

    private Spinner spinner_sb_xn_jbxx_sshy1;        //所属行业

    private Spinner spinner_sb_xn_jbxx_sshy2;        //所属行业分类

    private RadioGroup radioGroupba_XZKQY;            //项目地点类别
    private TextView text_KGNX;                //开工年限
    private TextView text_WGNX;                //完工年限
    private RelativeLayout layout_xmjsd_content;            //项目建设地点布局
    private TextView text_xmjsd_content;                    //项目建设地点内容


    /**
     * Filled on each successful save and read through the class, not through the result intent,
     * which carries only the type extra; it stays null until the first save.
     */
    public static HashMap<String, String> map;

    ArrayAdapter<String> spinnerXMJSXZAdapter = null;        //项目建设性质Adapter
    /**
     * The list holds the spinner rows in server order and the table maps each descr back to its
     * code, so a descr that appears twice keeps the code of its last entry.
     */
    ArrayList<String> listXMJSXZ = new ArrayList<String>();//项目建设性质字段数组容器
    Hashtable<String, String> hashCodeXMJSXZ = new Hashtable<String, String>();//项目建设性质CODE-VALUE容器

    ArrayAdapter<String> spinnerXMSSJBAdapter = null;        //项目所属级别Adapter
    ArrayAdapter<String> spinnerSSHY1Adapter = null;        //所属行业Adapter
    ArrayList<String> listSSHY1 = new ArrayList<String>();//所属行业1字段数组容器
    Hashtable<String, String> hashCodeSSHY1 = new Hashtable<String, String>();//所属行业1CODE-VALUE容器
    ArrayAdapter<String> spinnerSSHY2Adapter = null;        //所属行业2Adapter
    ArrayList<String> listSSHY2 = new ArrayList<String>();//所属行业2字段数组容器
    Hashtable<String, String> hashCodeSSHY2 = new Hashtable<String, String>();//所属行业2CODE-VALUE容器


    //项目所属级别
    private String[] xmssjb = new String[]{"请选择", "省级", "市级", "县级"};

    private String nameGBHY;                    //国标行业名称
    private String codeSSHY1;                    //所属行业1
    private String codeSSHY2;                    //所属行业2
    private String codeGBHY;                    //国标行业CODE
    /**
     * Set only by choosing a non-zero row of the construction-nature spinner, so it stays null
     * until then.
     */
    private String codeXMJSXZ;                    //项目建设性质

    /**
     * Filled from the build-place picker's result together with xmjsd and shi; stays null if that
     * picker never returned RESULT_OK.
     */
    private String xmjsdcode;            //项目建设地点CODE
    private String xmjsd = "";
    private String shi = "";
    /**
     * Holds the text of the radio button checked when the build-place picker was last opened, not
     * the current radio choice; null until that picker is opened.
     */
    private String SFKXZQY;        //项目地点类别
    /**
     * Set only when the type extra is "bajw"; for any other type it stays null and is saved as a
     * null project_type.
     */
    private String xmsblx;                        //项目申报类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_jw_sbxm_jbxx);
        // Both code-list requests call Utzxm.closeDialog in their success and failure callbacks.
        Utzxm.showLoadingDialog(JW_SB_XM_JBXXActivity.this);
        intent = getIntent();
        type = intent.getStringExtra("type");
        initview();
        if (type.equals("bajw")) {    //境外
            xmsblx = "A00003";
        }

    }

    private void initview() {
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);
        textSave = (TextView) findViewById(R.id.ba_sb_xn_jbxx_save);
        textSave.setOnClickListener(this);
        spinnerBAXMJSXZ = (Spinner) findViewById(R.id.spinner_ba_sb_xn_jbxx_xmjsxz);
        spinnerBAXMSSJB = (Spinner) findViewById(R.id.spinner_ba_sb_xn_jbxx_xmssjb);
        // Fixed four rows, so the positions 0 to 3 are what the save switch turns into rank_code.
        spinnerXMSSJBAdapter = new ArrayAdapter<String>(this, R.layout.tzxm_spinner_item, xmssjb);
        spinnerBAXMSSJB.setAdapter(spinnerXMSSJBAdapter);
        editName = (EditText) findViewById(R.id.edit_ba_sb_xn_jbxx_name);
        editJsgmcontent = (EditText) findViewById(R.id.edit_ba_sb_xn_jbxx_jsgmcontent);
        editXmxxqtqk = (EditText) findViewById(R.id.edit_BA_SB_XM_JBXX_xmxxqtqk);

        layout_guobiaohangye_content = (RelativeLayout) findViewById(R.id.layout_ba_sb_xn_jbxx_guobiaohangye_content);
        text_guobiaohangye_content = (TextView) findViewById(R.id.text_ba_sb_xn_jbxx_guobiaohangye_content);
        layout_guobiaohangye_content.setOnClickListener(this);

        spinner_sb_xn_jbxx_sshy1 = (Spinner) findViewById(R.id.spinner_sb_xn_jbxx_sshy1);
        spinner_sb_xn_jbxx_sshy2 = (Spinner) findViewById(R.id.spinner_sb_xn_jbxx_sshy2);

        radioGroupba_XZKQY = (RadioGroup) findViewById(R.id.radioGroupba_XZKQY);

        layout_xmjsd_content = (RelativeLayout) findViewById(R.id.layout_ba_sb_xn_jbxx_xmjsd_content);
        text_xmjsd_content = (TextView) findViewById(R.id.text_ba_sb_xn_jbxx_xmjsd_content);
        layout_xmjsd_content.setOnClickListener(this);

        text_KGNX = (TextView) findViewById(R.id.text_JW_SBXM_JBXX_KGNX);
        text_WGNX = (TextView) findViewById(R.id.text_JW_SBXM_JBXX_WGNX);
        text_KGNX.setOnClickListener(this);
        text_WGNX.setOnClickListener(this);

        // The two requests are sent together and their replies can arrive in either order; each
        // one fills only its own spinner and tables.
        getSSHY();
        getXMJSXZ();

    }

    /**
     * 获取所属行业1-2
     */
    private void getSSHY() {
        // Each entry of results must carry descr, code and an items array of sub-entries, which
        // getSSHY2 reads when a first-level row is chosen.
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=所属行业", new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Utzxm.showNetErr(JW_SB_XM_JBXXActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utzxm.closeDialog();
                String info = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(info);
                    final JSONArray jsonArray = object.getJSONArray("results");
                    // results is read before error_code is checked, so a reply without results
                    // ends in the JSONException handler and leaves both industry spinners without
                    // data.
                    if (object.getInt("error_code") == 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A malformed entry is skipped on its own, so the remaining rows still
                            // load; the spinner row index then no longer matches the results index
                            // for later entries.
                            try {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                listSSHY1.add(jsonObj.getString("descr"));
                                hashCodeSSHY1.put(jsonObj.getString("descr"), jsonObj.getString("code"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Row 0 is the server's first entry, and the guard in the listener never
                        // takes it as a choice.
                        spinnerSSHY1Adapter = new ArrayAdapter<String>(JW_SB_XM_JBXXActivity.this, R.layout.tzxm_spinner_item, listSSHY1);
                        spinner_sb_xn_jbxx_sshy1.setAdapter(spinnerSSHY1Adapter);
                        spinner_sb_xn_jbxx_sshy1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // A spinner reports its first selection when the adapter is set,
                                // which is row 0, so this guard also stops that automatic call
                                // from loading a sub-list.
                                if (position != 0) {
                                    String string1 = (String) spinner_sb_xn_jbxx_sshy1.getSelectedItem();
                                    codeSSHY1 = hashCodeSSHY1.get(string1);
                                    // The list and codeSSHY2 are reset. hashCodeSSHY2 keeps keys from
                                    // earlier sub-lists, and a repeated descr maps to the latest
                                    // code.
                                    listSSHY2.clear();
                                    codeSSHY2 = null;

                                    try {
                                        // Row index equals results index; choosing row 3 loads
                                        // the items of results[3].
                                        getSSHY2(jsonArray, position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        Utzxm.toast(JW_SB_XM_JBXXActivity.this, "暂无数据！");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * Throws JSONException if the chosen entry has no items array; the caller catches it, and the
     * second spinner then keeps the list that was just cleared.
     */
    private void getSSHY2(final JSONArray jsonArray, final int position) throws JSONException {
        JSONObject jsonObj = jsonArray.getJSONObject(position);
        JSONArray jsobjitems = jsonObj.getJSONArray("items");
        setAdapterSSHY2(jsobjitems);
    }

    /**
     * A new adapter is built on every first-level change, so the second spinner returns to row 0
     * with the fresh list.
     */
    private void setAdapterSSHY2(final JSONArray jsobjitems) {
        for (int i2 = 0; i2 < jsobjitems.length(); i2++) {
            try {
                JSONObject jsonObj2 = jsobjitems.getJSONObject(i2);
                listSSHY2.add(jsonObj2.getString("descr"));
                hashCodeSSHY2.put(jsonObj2.getString("descr"), jsonObj2.getString("code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        spinnerSSHY2Adapter = new ArrayAdapter<String>(
                JW_SB_XM_JBXXActivity.this,
                R.layout.tzxm_spinner_item, listSSHY2);
        spinner_sb_xn_jbxx_sshy2.setAdapter(spinnerSSHY2Adapter);
        spinnerSSHY2Adapter.notifyDataSetChanged();
        spinner_sb_xn_jbxx_sshy2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 leaves codeSSHY2 unchanged; after a new first level it stays null.
                if (position != 0) {
                    String string = (String) spinner_sb_xn_jbxx_sshy2.getSelectedItem();
                    codeSSHY2 = hashCodeSSHY2.get(string);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 获取项目建设性质
     */
    private void getXMJSXZ() {
        // Same reply format as the industry request, but without items, and an empty results array
        // is reported with a toast instead of building an adapter.
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=建设性质", new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Utzxm.showNetErr(JW_SB_XM_JBXXActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utzxm.closeDialog();
                String info = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(info);
                    final JSONArray jsonArray = object.getJSONArray("results");
                    if (object.getInt("error_code") == 0) {
                        // With no rows the spinner has no selection and getSelectedItemId returns
                        // a negative id, so verifySpinner rejects the save.
                        if (jsonArray.length() == 0) {
                            Utzxm.toast(JW_SB_XM_JBXXActivity.this, "暂无数据！");
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    listXMJSXZ.add(jsonObj.getString("descr"));
                                    hashCodeXMJSXZ.put(jsonObj.getString("descr"), jsonObj.getString("code"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            spinnerXMJSXZAdapter = new ArrayAdapter<String>(
                                    JW_SB_XM_JBXXActivity.this,
                                    R.layout.tzxm_spinner_item, listXMJSXZ);
                            spinnerBAXMJSXZ.setAdapter(spinnerXMJSXZAdapter);
                            spinnerBAXMJSXZ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Row 0, which is also selected automatically once the adapter
                                    // is set, never sets codeXMJSXZ.
                                    if (position != 0) {
                                        String string = (String) spinnerBAXMJSXZ.getSelectedItem();
                                        codeXMJSXZ = hashCodeXMJSXZ.get(string);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    } else {
                        Utzxm.toast(JW_SB_XM_JBXXActivity.this, "暂无数据！");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those used by startActivityForResult in onClick; a cancelled
        // picker or a missing result leaves the earlier values and texts unchanged.
        if (requestCode == 111122 && resultCode == RESULT_OK) {
            nameGBHY = data.getStringExtra("nameGBHY");
            codeGBHY = data.getStringExtra("codeGBHY");

            // The extras read above are replaced: the shown text joins the four level names held
            // in Utzxm with two spaces, and the code also comes from Utzxm.
            nameGBHY = Utzxm.nameGBHY1 + "  " + Utzxm.nameGBHY2 + "  " +
                    Utzxm.nameGBHY3 + "  " + Utzxm.nameGBHY4;
            codeGBHY = Utzxm.codeGBHY;
            text_guobiaohangye_content.setText(nameGBHY + "");
        } else if (requestCode == 111223 && resultCode == RESULT_OK) {
            Bundle bun = data.getExtras();
            xmjsd = bun.getString("xmjsd");
            xmjsdcode = bun.getString("xmjsdcode");
            shi = bun.getString("shi");
            System.out.println(xmjsd + "  " + xmjsdcode + "  " + shi);

            // Appending "" shows the word null instead of an empty field when xmjsd is missing
            // from the bundle.
            text_xmjsd_content.setText(xmjsd + "");
        }
    }

    /**
     * 验证数据非空
     */
    private boolean verifyInput() {
        // The checks run in screen order and stop at the first failure, so only that field shakes;
        // industry, place and years are not checked and may be saved empty or null.
        if (TextUtils.isEmpty(editName.getText())) {
            AnimationSets.startShake(editName);
            return false;
        } else if (!verifySpinner()) {//验证Sp非空isNull为true非空，false空
            return false;
        } else if (TextUtils.isEmpty(editJsgmcontent.getText())) {
            AnimationSets.startShake(editJsgmcontent);
            return false;
        } else if (TextUtils.isEmpty(editXmxxqtqk.getText())) {
            AnimationSets.startShake(editXmxxqtqk);
            return false;
        }
        return true;
    }

    /**
     * 验证下拉列表选中不为空
     * Spinner非空
     */
    private boolean verifySpinner() {
        // An ArrayAdapter uses the row position as the item id, so row 0 gives 0, and an empty
        // spinner gives a negative invalid id; the check rejects both.
        if (spinnerBAXMJSXZ.getSelectedItemId() <= 0) {        //项目建设性质
            AnimationSets.startShake(spinnerBAXMJSXZ);
            return false;
        } else if (spinnerBAXMSSJB.getSelectedItemId() == 0) {//项目所属级别
            AnimationSets.startShake(spinnerBAXMSSJB);
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ba_sb_xn_jbxx_save:// 点击 保存
                if (verifyInput()) {// 验证数据合法性,验证数据非空
                    ApplicationUtils.closeInputWindow(editXmxxqtqk);//关闭键盘
                    //EditText 项目名称
                    String project_name = editName.getText().toString().trim();//项目名称
                    //国标行业
                    String industry = codeGBHY;
                    //所属行业
                    String the_industry = "";
                    // The second-level code is used only when both levels are set; for example,
                    // first level set and second still null after a new first-level choice sends
                    // codeSSHY1.
                    if (!TextUtils.isEmpty(codeSSHY1) && !TextUtils.isEmpty(codeSSHY2)) {
                        the_industry = codeSSHY2;
                    } else {
                        the_industry = codeSSHY1;
                    }
                    //项目地址分类 place_code
                    String place_code = "";
                    String place_code_detail = "";
                    // The branch is picked by the radio text stored when the place picker was
                    // opened; if it was never opened, both place values stay empty strings.
                    if ("跨境".equals(SFKXZQY)) {
                        place_code = "000001";
                        place_code_detail = xmjsdcode;
                    } else if ("境外非跨国".equals(SFKXZQY)) {
                        place_code = "000001";
                        // Drops the last character, e.g. "12345" becomes "1234". A null or empty
                        // xmjsdcode is kept as it is.
                        place_code_detail = TextUtils.isEmpty(xmjsdcode) ? xmjsdcode : xmjsdcode.substring(0, xmjsdcode.length() - 1);
                    } else if ("境外跨国".equals(SFKXZQY)) {
                        // This case sends the city value from the picker's result instead of the
                        // place code.
                        place_code = "000002";
                        place_code_detail = shi;
                    }

                    //项目申报类型
                    String project_type = xmsblx;
                    //项目建设性质
                    String project_nature = codeXMJSXZ;

                    String rank_code = "";
                    // verifySpinner has already rejected row 0, so after validation the rank is
                    // "1", "2" or "3", e.g. the third row gives "3".
                    switch (spinnerBAXMSSJB.getSelectedItemPosition()) {
                        case 0:
                            rank_code = "";
                            break;
                        case 1:
                            rank_code = "1";
                            break;
                        case 2:
                            rank_code = "2";
                            break;
                        case 3:
                            rank_code = "3";
                            break;
                    }

                    //开工年限
                    String start_year = text_KGNX.getText().toString().trim();
                    //完工年限
                    String end_year = text_WGNX.getText().toString().trim();
                    //拿到建设规模容量
                    String scale_content = editJsgmcontent.getText().toString().trim();
                    map = new HashMap<String, String>();
                    map.put("project_name", project_name);
                    map.put("industry", industry);
                    map.put("the_industry", the_industry);
                    map.put("place_code", place_code);
                    map.put("place_code_detail", place_code_detail);
                    map.put("project_type", project_type);
                    map.put("project_nature", project_nature);
                    map.put("rank_code", rank_code);
                    map.put("start_year", start_year);
                    map.put("end_year", end_year);
                    map.put("scale_content", scale_content);
                    // The same value is sent on every save from this screen.
                    map.put("foreign_abroad_flag", "2");
                    // The class set on the intent does not route the result; setResult passes the
                    // intent back to whichever activity started this one.
                    intent = new Intent();
                    intent.setClass(JW_SB_XM_JBXXActivity.this, WriteInfor_JWActivity.class);
                    intent.putExtra("type", "bajw");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.imgbtnBack:// 返回按钮
                finish();
                break;
            case R.id.layout_ba_sb_xn_jbxx_guobiaohangye_content://点击 国标行业
                intent = new Intent();
                intent.setClass(JW_SB_XM_JBXXActivity.this, GuoBiaoHangYeActivity.class);
                startActivityForResult(intent, 111122);
                break;
            case R.id.layout_ba_sb_xn_jbxx_xmjsd_content://点击 项目建设地点
                intent = new Intent();
                intent.setClass(JW_SB_XM_JBXXActivity.this, BelongIndustryActivity.class);
                // The checked radio's text is stored before the picker starts and is also passed
                // to it as the SFKXZQY extra.
                RadioButton radio_xzkqy = (RadioButton) findViewById(radioGroupba_XZKQY.getCheckedRadioButtonId());
                SFKXZQY = radio_xzkqy.getText().toString();
                intent.putExtra("SFKXZQY", SFKXZQY);
                startActivityForResult(intent, 111223);
                break;
            case R.id.text_JW_SBXM_JBXX_KGNX:    //点击 开工年限
                // The argument 1 fills the start year; any other value fills the end year.
                getYear(1);
                break;
            case R.id.text_JW_SBXM_JBXX_WGNX: //点击 完工年限
                getYear(2);
                break;
        }
    }


    /**
     * Builds a bottom-sheet dialog with a year list and a cancel button; a tap writes the chosen
     * year into one of the two year TextViews and closes the dialog.
     */
    private void getYear(final int isStartOrEnd) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.tzxm_layout_date_year, null);

        // 标签初始化
        ListView listYear = (ListView) dialog_view.findViewById(R.id.listYear);
        MyAdapterYear adapterYear = new MyAdapterYear(this);
        listYear.setAdapter(adapterYear);
        adapterYear.notifyDataSetChanged();

        // 点击
        listYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 年
                final List<Integer> listYear = new ArrayList<Integer>();
                // The year for a tapped row is 2015 plus its position, e.g. row 3 gives 2018; the
                // list covers 50 rows, 2015 to 2064.
                for (int i = 0; i < 50; i++)
                    listYear.add(2015 + i);

                if (isStartOrEnd == 1) {
                    text_KGNX.setText(listYear.get(position) + "");
                    dialog.cancel();
                } else {
                    text_WGNX.setText(listYear.get(position) + "");
                    dialog.cancel();
                }

            }
        });

        // 取消
        Button btnYearCancel = (Button) dialog_view.findViewById(R.id.btnYearCancel);
        btnYearCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });

        // 设置底部显示
        dialog.setContentView(dialog_view);
        // The dialog is pinned to the bottom of the screen, full width and only as tall as its
        // content, with the decor padding removed so it reaches the edges.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setAttributes(lp);
        dialog.show();
    }

}
