/*
 * Lets the user pick the city and district, or several cities or districts, for a project, then
 * returns the chosen names and codes to the calling activity. onCreate reads the mode string from
 * the SFKXZQY extra. initview shows the rows for that mode, and getShi loads the city list.
 * Picking a city either loads that city's districts through getQUXIAN or appends the city to a
 * comma list. The lists and name-to-code tables are shared by the network callbacks, the spinner
 * listeners and onClick, which reads them when the commit text is tapped and ends with RESULT_OK.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.model.Utzxm;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************************************
 * 文件名称：BelongCountryActivity.java
 * 描述：选择所属市、区县
 *********************************************************/
public class BelongCountryActivity extends Activity implements View.OnClickListener {
    private ImageButton imgbtnBack;                     //返回按钮
    private Intent in;
    ArrayAdapter<String> spinnerSHIJAdapter = null;
    ArrayAdapter<String> spinnerQUXIANJAdapter = null;
    private List<String> namequxian = new ArrayList<String>();
    private LinearLayout linearShi, linearQuXian, linearQuXian2;
    private Spinner spinnerShi, spinnerQuXian;              //选择市级、区县
    private EditText editSHI, editQUXIAN;
    /**
     * City names in spinner order; index 0 is the 请选择 placeholder added by initview, so real
     * cities start at index 1.
     */
    ArrayList<String> listSHI = new ArrayList<String>();
    /**
     * Maps each city name to its area_code so onClick can turn the names in editSHI back into
     * codes; a repeated name keeps only the last code put.
     */
    Hashtable<String, String> hashCodeNameSHI = new Hashtable<String, String>();
    ArrayList<String> listQUXIAN = new ArrayList<String>();
    Hashtable<String, String> hashCodeNameQUXIAN = new Hashtable<String, String>();
    /**
     * nameSHI2 and nameQUXIAN2 start empty and grow by one name and a comma per selection in the
     * multi-select modes, so picking A then B gives "A,B,".
     */
    private String nameSHI, codeSHI, nameQUXIAN, codeQUXIAN, type, nameQUXIAN2 = "", nameSHI2 = "", codeSHI2, codeQUXIAN2;
    private TextView textCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_belong_country);
        in = getIntent();
        // The caller must supply this extra, because initview, the listeners and onClick all call
        // type.equals on it.
        type = in.getStringExtra("SFKXZQY");
        initview();
        // initview must run first: it seeds the placeholder entries and finds spinnerShi, which
        // the getShi success callback fills.
        getShi();
    }

    //获取省直辖市数据字典
    private void getShi() {
        // The dialog stays up until one of the request's two callbacks closes it.
        Utzxm.showLoginDialog(this);
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/areas/cities?appkey=YOUR_APP_KEY&state_code=210000",
                new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                Utzxm.showNetErr(BelongCountryActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utzxm.closeDialog();
                String result = responseInfo.result;
                try {
                    // The body is parsed once for error_code and again for results; a nonzero
                    // error_code is shown in a toast with the code in front of the message.
                    int error_code = new JSONObject(result).getInt("error_code");
                    if (error_code == 0) {
                        JSONArray array = new JSONObject(result).getJSONArray("results");
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each entry has its own try, so one bad entry does not stop the
                                // loop; area_name is added to the list before area_code is read.
                                try {
                                    JSONObject temp = array.getJSONObject(i);
                                    listSHI.add(temp.getString("area_name"));
                                    hashCodeNameSHI.put(temp.getString("area_name"), temp.getString("area_code"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            spinnerSHIJAdapter = new ArrayAdapter<String>(BelongCountryActivity.this, R.layout.tzxm_spinner_item, listSHI);
                            spinnerShi.setAdapter(spinnerSHIJAdapter);
                            spinnerShi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Position 0 is the placeholder, so the initial selection
                                    // callback and a return to 请选择 change nothing.
                                    if (i != 0) {
                                        nameSHI = (String) spinnerShi.getSelectedItem();
                                        codeSHI = hashCodeNameSHI.get(nameSHI);
                                        // Outside 跨市 mode a city choice fetches its districts; in
                                        // 跨市 mode the city is appended to the comma list shown in
                                        // editSHI instead.
                                        if (!type.equals("跨市")) {
                                            getQUXIAN(codeSHI, nameSHI);
                                        } else {
                                            nameSHI2 += nameSHI;
                                            nameSHI2 += ",";
                                            editSHI.setText("" + nameSHI2);
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        } else {
                            Utzxm.toast(BelongCountryActivity.this, "暂无数据！");
                        }
                    } else {
                        Utzxm.toast(BelongCountryActivity.this, error_code + "暂无数据！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取区县数据字典
    private void getQUXIAN(final String codeSHI, final String nameSHI) {
        // The chosen city's code is appended to the query, so the district list belongs to the
        // city selected last.
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/areas/districts?appkey=YOUR_APP_KEY&city_code="
                + codeSHI, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                Utzxm.showNetErr(BelongCountryActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utzxm.closeDialog();
                String result = responseInfo.result;
                try {
                    int error_code = new JSONObject(result).getInt("error_code");
                    if (error_code == 0) {
                        JSONArray array = new JSONObject(result).getJSONArray("results");
                        if (array.length() != 0) {
                            // The district list is rebuilt for each city chosen: it is cleared,
                            // the placeholder goes back to index 0, and then the list is filled.
                            // hashCodeNameQUXIAN is only ever added to, so it also keeps names
                            // from earlier cities.
                            listQUXIAN.clear();
                            listQUXIAN.add("请选择");
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject temp = array.getJSONObject(i);
                                    listQUXIAN.add(temp.getString("area_name"));
                                    hashCodeNameQUXIAN.put(temp.getString("area_name"), temp.getString("area_code"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            spinnerQUXIANJAdapter = new ArrayAdapter<String>(BelongCountryActivity.this, R.layout.tzxm_spinner_item, listQUXIAN);
                            spinnerQuXian.setAdapter(spinnerQUXIANJAdapter);
                            spinnerQuXian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    if (i != 0) {
                                        nameQUXIAN = (String) spinnerQuXian.getSelectedItem();
                                        codeQUXIAN = hashCodeNameQUXIAN.get(nameQUXIAN);
                                        // In 跨区/县 mode districts accumulate in editQUXIAN;
                                        // otherwise only the latest choice is kept.
                                        if (type.equals("跨区/县")) {
                                            nameQUXIAN2 += nameQUXIAN;
                                            nameQUXIAN2 += ",";
                                            editQUXIAN.setText("" + nameQUXIAN2);
                                        } else {
                                            nameQUXIAN2 = nameQUXIAN;
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        } else {
                            Utzxm.toast(BelongCountryActivity.this, "暂无数据！");
                        }
                    } else {
                        Utzxm.toast(BelongCountryActivity.this, error_code + "暂无数据！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //初始化控件
    private void initview() {
        // Placeholders go in before any data arrives, so position 0 of each spinner is 请选择.
        listSHI.add("请选择");
        listQUXIAN.add("请选择");
        textCommit = (TextView) findViewById(R.id.textBelongCountryCommit);
        textCommit.setOnClickListener(this);
        spinnerShi = (Spinner) findViewById(R.id.spinnerShi);
        editSHI = (EditText) findViewById(R.id.editSHI);
        editQUXIAN = (EditText) findViewById(R.id.editQUXIAN);
        spinnerQuXian = (Spinner) findViewById(R.id.spinnerQuXian);
        linearShi = (LinearLayout) findViewById(R.id.linearShi);
        linearQuXian = (LinearLayout) findViewById(R.id.linearQuXian);
        linearQuXian2 = (LinearLayout) findViewById(R.id.linearQuXian2);
        // 否 shows only the district row, 跨市 only the city row, and 跨区/县 the district row plus
        // linearQuXian2; any other value leaves the layout defaults.
        if (type.equals("否")) {
            linearShi.setVisibility(View.GONE);
            linearQuXian.setVisibility(View.VISIBLE);
            linearQuXian2.setVisibility(View.GONE);
        } else if (type.equals("跨市")) {
            linearShi.setVisibility(View.VISIBLE);
            linearQuXian.setVisibility(View.GONE);
            linearQuXian2.setVisibility(View.GONE);
        } else if (type.equals("跨区/县")) {
            linearShi.setVisibility(View.GONE);
            linearQuXian.setVisibility(View.VISIBLE);
            linearQuXian2.setVisibility(View.VISIBLE);
        }
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtnBack:
                BelongCountryActivity.this.finish();
                break;
            case R.id.textBelongCountryCommit:
                String xmjsd = "";
                String xmjsdCode = "";
                if (type.equals("否")) {
                    // Single mode needs both a city and a district; both names stay null until the
                    // spinners report a non-placeholder choice.
                    if (nameSHI == null || nameQUXIAN == null) {
                        Utzxm.toast(BelongCountryActivity.this, "请选择所属市、区县");
                        return;
                    }
                    // For example, city A and district B give 辽宁省AB, and only the district code is
                    // returned.
                    xmjsd = "辽宁省" + nameSHI + nameQUXIAN;
                    xmjsdCode = codeQUXIAN;
                } else if (type.equals("跨市")) {  //跨市
                    xmjsd = "辽宁省" + editSHI.getText().toString().trim();
                    // split drops trailing empty strings, so "A,B," gives [A, B]. Each code is put
                    // in front of the codes so far, so codes a and b come back as "b,a,", the
                    // reverse of the name order.
                    String SHIshuzu[] = editSHI.getText().toString().trim().split(",");
                    for (int i = 0; i < SHIshuzu.length; i++) {
                        xmjsdCode = hashCodeNameSHI.get(SHIshuzu[i]) + "," + xmjsdCode;
                        System.out.println(xmjsdCode);
                    }
                } else if (type.equals("跨区/县")) {  //跨区/县
                    // The city part comes from the last spinner choice. District codes are built
                    // in the same reversed way as in 跨市.
                    xmjsd = "辽宁省" + nameSHI + editQUXIAN.getText().toString().trim();
                    String QUXIAN[] = editQUXIAN.getText().toString().trim().split(",");
                    for (int i = 0; i < QUXIAN.length; i++) {
                        xmjsdCode = hashCodeNameQUXIAN.get(QUXIAN[i]) + "," + xmjsdCode;
                    }
                }
                in = new Intent();
                Bundle bun = new Bundle();
                // The last chosen city and district codes are also written into static fields of
                // SB_XM_JBXXActivity. In 跨市 mode these hold the last city picked and whatever
                // district code was last set.
                SB_XM_JBXXActivity.shi = codeSHI;
                SB_XM_JBXXActivity.codeQUXIAN = codeQUXIAN;
                bun.putString("xmjsd", xmjsd);
                bun.putString("xmjsdcode", xmjsdCode);
                in.putExtras(bun);
                // The caller receives xmjsd (the name text) and xmjsdcode (the codes) as extras in
                // its onActivityResult.
                setResult(RESULT_OK, in);
                finish();
                break;
        }
    }
}
