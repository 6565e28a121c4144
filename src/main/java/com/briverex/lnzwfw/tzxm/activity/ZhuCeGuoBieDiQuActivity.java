/*
 * Lets the user pick a 国别 entry and hands the choice back to the activity that launched this one.
 * onCreate wires the back and save controls, then getGuoBie requests the code list. On success,
 * setSpinnerAdapter fills the spinner with a placeholder followed by each entry's descr, and
 * records descr to code in hashCodeGuoBie. The spinner listener keeps codeGuoBie in step with the
 * selection, and the save handler returns the displayed name and that code as RESULT_OK extras on
 * the launching intent.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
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

//注册-国别地区填写
public class ZhuCeGuoBieDiQuActivity extends Activity implements View.OnClickListener {

    private ImageButton imgbtnBack;

    private Spinner spGuoBie;
    ArrayAdapter<String> spinnerGuoBieAdapter = null;
    /**
     * Index 0 of listGuoBie is the placeholder, so list index i+1 holds results element i.
     * hashCodeGuoBie is keyed by the displayed descr, so two entries with the same descr share one
     * key and the later code wins.
     */
    ArrayList<String> listGuoBie = new ArrayList<>();
    Hashtable<String, String> hashCodeGuoBie = new Hashtable<>();

    private TextView gbhy_save;

    private JSONArray jsonArray;

    /**
     * Null while the placeholder is selected or before any selection is made; save passes this
     * value on as codeGuoBie.
     */
    private String codeGuoBie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_zhu_ce_guo_bie_di_qu);
        imgbtnBack = findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);
        gbhy_save = findViewById(R.id.gbhy_save);
        gbhy_save.setOnClickListener(this);

        spGuoBie = findViewById(R.id.spinnerGuoBieDiQu);
        // The spinner has no adapter until the request succeeds, so getSelectedItem returns null
        // until then, which the save handler checks.
        getGuoBie();
    }

    //国别地区
    private void getGuoBie() {
        String url = "http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=国别";
        // Both callbacks close this dialog, so it is dismissed whether the request fails or
        // succeeds.
        Utzxm.showLoadingDialog(this);
        Utzxm.get(url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Utzxm.showNetErr(ZhuCeGuoBieDiQuActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utzxm.closeDialog();
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // results is read before error_code is checked. If either key is missing, the
                    // JSONException skips to the catch, which only logs, and the spinner stays
                    // empty.
                    jsonArray = jsonObject.getJSONArray("results");
                    int error_code = jsonObject.getInt("error_code");
                    // A nonzero error_code and an empty results array both show the same toast and
                    // leave the spinner without an adapter.
                    if (error_code == 0) {
                        //请求数据获取成功
                        int length = jsonArray.length();
                        if (length > 0) {
                            setSpinnerAdapter(jsonArray);
                        } else {
                            //暂无数据
                            Utzxm.toast(ZhuCeGuoBieDiQuActivity.this, "暂无数据");
                        }
                    } else {
                        //暂无数据
                        Utzxm.toast(ZhuCeGuoBieDiQuActivity.this, "暂无数据");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //国别
    private void setSpinnerAdapter(JSONArray jsonArray) {
        // Entries are appended to whatever the list already holds, starting with the placeholder
        // that the listener treats as position 0.
        listGuoBie.add("请选择");
        for (int j = 0; j < jsonArray.length(); j++) {
            try {
                // An element lacking descr is skipped. One with descr but no code still appears in
                // the spinner but gets no map entry, so selecting it sets codeGuoBie to null.
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                String descr = jsonObject.getString("descr");
                listGuoBie.add(descr);
                hashCodeGuoBie.put(jsonObject.getString("descr"), jsonObject.getString("code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        spinnerGuoBieAdapter = new ArrayAdapter<>(ZhuCeGuoBieDiQuActivity.this, R.layout.tzxm_spinner_item, listGuoBie);
        spGuoBie.setAdapter(spinnerGuoBieAdapter);
        spGuoBie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With results [A, B], position 1 shows A and position 2 shows B, and each looks
                // up its own code; position 0 clears it.
                if (position != 0) {
                    String guoBie = (String) spGuoBie.getSelectedItem();
                    codeGuoBie = hashCodeGuoBie.get(guoBie);
                } else {
                    codeGuoBie = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // 获取onClick事件源按钮。
        switch (v.getId()) {
            case R.id.imgbtnBack:
                finish();
                break;
            case R.id.gbhy_save:
                // The extras are written onto the intent that started this activity, and that same
                // intent is passed back through setResult.
                Intent intent = getIntent();
                Bundle extras = new Bundle();
                System.out.println("codeGuoBie---" + codeGuoBie);
                Object selectedGuoBie = spGuoBie.getSelectedItem();
                // Null when no adapter was ever set; finishing without setResult gives the caller
                // RESULT_CANCELED.
                if (selectedGuoBie == null) {
                    finish();
                    break;
                }
                // With the placeholder selected, nameGBDQ carries the placeholder text while
                // codeGuoBie is null.
                extras.putString("nameGBDQ", selectedGuoBie.toString());
                extras.putString("codeGuoBie",codeGuoBie);
                intent.putExtras(extras);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
