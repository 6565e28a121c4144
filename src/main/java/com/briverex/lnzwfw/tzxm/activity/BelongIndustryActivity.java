/*
 * Lets the user pick one or more countries from a code list fetched from the server, then returns
 * their names and codes to the calling activity. The SFKXZQY extra sets the mode: initview shows
 * or hides the country rows for it, and getCountry fills the spinner. Each non-placeholder
 * selection either replaces the single choice or is appended to a comma list in editCountry1.
 * onClick builds the result text and codes for the mode from that shared state and finishes with
 * RESULT_OK.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************************************
 * 文件名称：BelongIndustryActivity.java
 * 描述：选择所属国家
 *********************************************************/
public class BelongIndustryActivity extends Activity implements View.OnClickListener {
    private ImageButton imgbtnBack;                     //返回按钮
    private Intent in;
    ArrayAdapter<String> spinnerSHIJAdapter = null;
    private Spinner spinnerCountry1;              //选择国别
    /**
     * Country descriptions in spinner order; the 请选择 placeholder is added only when the server
     * returns a non-empty list, so it sits at index 0.
     */
    ArrayList<String> listSHI = new ArrayList<String>();
    /**
     * Maps descr to code; a repeated descr keeps the last code put.
     */
    Hashtable<String, String> hashCodeNameSHI = new Hashtable<String, String>();
    /**
     * These start as empty strings, so committing in 境外非跨国 mode before any choice returns empty
     * text and code rather than null.
     */
    private String nameSHI = "", codeSHI = "", type, nameSHI2 = "";
    private TextView textCountry1, textBelongCountryCommit;
    private EditText editCountry1;
    private LinearLayout linearCountry1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_belong_industry);
        // The loading dialog opened here is closed by whichever getCountry callback runs.
        Utzxm.showLoadingDialog(this);
        in = getIntent();
        type = in.getStringExtra("SFKXZQY");
        initview();
        getCountry();
    }

    //获取国别
    private void getCountry() {
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=国别",
                new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                Utzxm.showNetErr(BelongIndustryActivity.this);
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
                            listSHI.add("请选择");
                            for (int i = 0; i < array.length(); i++) {
                                // A bad entry is logged and skipped; descr is added to the list
                                // before code is read, so an entry without a code still shows in
                                // the spinner.
                                try {
                                    JSONObject temp = array.getJSONObject(i);
                                    listSHI.add(temp.getString("descr"));
                                    hashCodeNameSHI.put(temp.getString("descr"), temp.getString("code"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            spinnerSHIJAdapter = new ArrayAdapter<String>(BelongIndustryActivity.this, R.layout.tzxm_spinner_item, listSHI);
                            spinnerCountry1.setAdapter(spinnerSHIJAdapter);
                            spinnerCountry1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Position 0 is the placeholder, which also covers the
                                    // callback for the initial selection.
                                    if (i != 0) {
                                        nameSHI = (String) spinnerCountry1.getSelectedItem();
                                        codeSHI = hashCodeNameSHI.get(nameSHI);
                                        // 境外非跨国 keeps only the latest country; the other modes
                                        // append the name and a comma to editCountry1, so X then Y
                                        // shows "X,Y,".
                                        if (type.equals("境外非跨国")) {
                                            nameSHI2 = nameSHI;
                                        } else {
                                            nameSHI2 += nameSHI;
                                            nameSHI2 += ",";
                                            editCountry1.setText("" + nameSHI2);
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        } else {
                            // With an empty result no adapter is set, so the spinner shows no
                            // entries.
                            Utzxm.toast(BelongIndustryActivity.this, "暂无数据！");
                        }
                    } else {
                        Utzxm.toast(BelongIndustryActivity.this, error_code + "暂无数据！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //初始化控件
    private void initview() {
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);
        textCountry1 = (TextView) findViewById(R.id.textCountry1);
        textBelongCountryCommit = (TextView) findViewById(R.id.textBelongCountryCommit);
        textBelongCountryCommit.setOnClickListener(this);
        spinnerCountry1 = (Spinner) findViewById(R.id.spinnerCountry1);
        linearCountry1 = (LinearLayout) findViewById(R.id.linearCountry1);
        editCountry1 = (EditText) findViewById(R.id.editCountry1);
        // 跨境 shows the label and the country row, 境外跨国 only the row, and 境外非跨国 neither; other
        // values keep the layout defaults.
        if (type.equals("跨境")) {
            textCountry1.setVisibility(View.VISIBLE);
            linearCountry1.setVisibility(View.VISIBLE);
        } else if (type.equals("境外非跨国")) {
            textCountry1.setVisibility(View.GONE);
            linearCountry1.setVisibility(View.GONE);
        } else if (type.equals("境外跨国")) {
            textCountry1.setVisibility(View.GONE);
            linearCountry1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtnBack:
                BelongIndustryActivity.this.finish();
                break;
            case R.id.textBelongCountryCommit:
                String xmjsd = "";
                String xmjsdCode = "";
                String code = "";
                if (type.equals("跨境")) {
                    // For 跨境 the text gets the 中国 prefix. split drops the trailing empty item, and
                    // the codes keep the order of the names, so "X,Y," with codes x and y gives
                    // "x,y,".
                    xmjsd = "中国" + editCountry1.getText().toString().trim();
                    String QUXIAN[] = editCountry1.getText().toString().trim().split(",");
                    for (int i = 0; i < QUXIAN.length; i++) {
                        code += hashCodeNameSHI.get(QUXIAN[i]);
                        code += ",";
                        System.out.println(code);
                    }
                    xmjsdCode = code;
                } else if (type.equals("境外非跨国")) {     //境外非跨国
                    // Single mode returns the last spinner choice directly and ignores
                    // editCountry1.
                    xmjsd = nameSHI;
                    System.out.println(nameSHI);
                    xmjsdCode = codeSHI;
                } else if (type.equals("境外跨国")) {
                    xmjsd = editCountry1.getText().toString().trim();
                    // Built the same way as 跨境 but without the prefix; each code is followed by
                    // one comma, in name order.
                    String SHIshuzu[] = editCountry1.getText().toString().trim().split(",");
                    for (int i = 0; i < SHIshuzu.length; i++) {
                        xmjsdCode = xmjsdCode + hashCodeNameSHI.get(SHIshuzu[i]);
                        xmjsdCode = xmjsdCode + ",";
                    }
                }

                in = new Intent();
                // setResult hands this Intent back to the activity that started this one; the
                // class set on it does not launch anything here.
                in.setClass(this, JW_SB_XM_JBXXActivity.class);
                Bundle bun = new Bundle();
                bun.putString("xmjsd", xmjsd);
                bun.putString("xmjsdcode", xmjsdCode);
                // shi carries the last country code chosen in any mode, or an empty string if none
                // was chosen.
                bun.putString("shi", codeSHI);
                in.putExtras(bun);
                setResult(RESULT_OK, in);
                finish();
                break;
        }
    }
}
