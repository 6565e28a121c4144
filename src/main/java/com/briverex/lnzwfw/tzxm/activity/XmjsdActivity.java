/*
 * Lets the user choose a project construction location from lists of cities and districts, and
 * returns the chosen names and codes to the caller through setResult. The mode comes from the
 * "SFKXZQY" extra and is kept in type, which changes as the user drills down. "否" picks one city
 * and then one district, "跨区/县" picks one city and then several districts, and "跨市" picks several
 * cities. getShi and getqu fetch the lists, tag each entry with a string "selected" flag and hand
 * them to XmjsdAdapter; the item click listener and the save button read and toggle these flags.
 * Besides the result Intent, the chosen codes are also written to static fields on
 * SB_XM_JBXXActivity.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.XmjsdAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.util.U;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*企业项目 项目建设地*/
public class XmjsdActivity extends Activity {
    private ListView lv_xmjsd;
    private ImageButton imgbtnBack;
    private TextView tv_save;
    private ImageView img_xuanze;
    private XmjsdAdapter xmjsdAdapter;

    /**
     * The current mode, which every listener branches on. It starts as the extra and becomes
     * "跨区县单选" or "跨区县多选" once a city is picked in the drill-down modes.
     */
    private String type = "";
    /**
     * Starts from the "shicode" extra and is overwritten with the tapped city's area_code in the
     * drill-down modes. getqu sends it as city_code, and every result copies it to
     * SB_XM_JBXXActivity.shi.
     */
    private String shicode = "";
    /**
     * Set only on the "否" path; it forms the middle part of the single-district display name.
     */
    private String nameSHI = "";
    private String nameQUXIAN = "";
    private int lastposition;

    /**
     * City objects from getShi, each with an added "selected" string flag. A successful response
     * replaces the whole array.
     */
    private JSONArray jsonArraySHI = new JSONArray();
    /**
     * District objects from getqu, carrying the same "selected" flag. Save and the district click
     * branches index into this array once the district adapter is showing.
     */
    private JSONArray jsonArrayQu = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_xmjsd);

        Intent intent = getIntent();
        type = intent.getStringExtra("SFKXZQY");
        shicode = intent.getStringExtra("shicode");

        initView();
        // Only these three modes load the city list; any other extra value leaves the list empty.
        if (type.equals("否")) {
            getShi();
        } else if (type.equals("跨市")) {
            getShi();
        } else if(type.equals("跨区/县")){
            getShi();
        }
    }

    private void initView() {
        lv_xmjsd = findViewById(R.id.lv_xmjsd);
        imgbtnBack = findViewById(R.id.imgbtnBack);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save handles only the two multi-select modes; the single-select modes return
                // straight from an item click. It first counts the checked entries and then builds
                // the result.
                if (type.equals("跨区县多选")) {
                    int count = 0;
                    try {
                        for (int i = 0; i < jsonArrayQu.length(); i++) {
                            String select = jsonArrayQu.getJSONObject(i).getString("selected");
                            if (select.equals("true")) {
                                count++;
                            }
                        }

                        // With fewer than two checked, for example one, a toast is shown and the
                        // activity stays open.
                        if (count < 2) {
                            Utzxm.toast(XmjsdActivity.this, "请至少选择两个");
                        } else {
                            String name = "";
                            String code = "";

                            // Checked entries are joined in list order with commas, so names and
                            // codes line up by position. For example, checked entries A and B give
                            // "A,B" and "codeA,codeB".
                            for (int i = 0; i < jsonArrayQu.length(); i++) {
                                String select1 = jsonArrayQu.getJSONObject(i).getString("selected");
                                if (select1.equals("true")) {
                                    if (name.equals("")) {
                                        name = jsonArrayQu.getJSONObject(i).getString("area_name");
                                        code = jsonArrayQu.getJSONObject(i).getString("area_code");
                                    } else {
                                        name = name + "," + jsonArrayQu.getJSONObject(i).getString("area_name");
                                        code = code + "," + jsonArrayQu.getJSONObject(i).getString("area_code");
                                    }
                                }
                            }

                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The static field is set before finish so the caller can read the
                            // city code as well as the bundle values.
                            SB_XM_JBXXActivity.shi = shicode;
                            bundle.putString("xmjsd", name);
                            bundle.putString("xmjsdcode", code);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (type.equals("跨市")) {
                    int count = 0;
                    try {
                        for (int i = 0; i < jsonArraySHI.length(); i++) {
                            String select2 = jsonArraySHI.getJSONObject(i).getString("selected");
                            if (select2.equals("true")) {
                                count++;
                            }
                        }

                        if (count < 2) {
                            Utzxm.toast(XmjsdActivity.this, "请至少选择两个");
                        } else {
                            String name = "";
                            String code = "";

                            for (int i = 0; i < jsonArraySHI.length(); i++) {
                                String select2 = jsonArraySHI.getJSONObject(i).getString("selected");
                                if (select2.equals("true")) {
                                    if (name.equals("")) {
                                        name = jsonArraySHI.getJSONObject(i).getString("area_name");
                                        code = jsonArraySHI.getJSONObject(i).getString("area_code");
                                    } else {
                                        name = name + "," + jsonArraySHI.getJSONObject(i).getString("area_name");
                                        code = code + "," + jsonArraySHI.getJSONObject(i).getString("area_code");
                                    }
                                }
                            }

                            // In this mode no city is tapped as a single choice, so shicode is
                            // still the value from the launching extra.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            SB_XM_JBXXActivity.shi = shicode;
                            bundle.putString("xmjsd", name);
                            bundle.putString("xmjsdcode", code);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // What a click does depends on type at the moment of the click, and some branches change
        // type so that the next click takes a different branch.
        lv_xmjsd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Marks the row's radio icon, records the city's code and name, loads its
                // districts and switches to single-district mode, so the next click returns a
                // result.
                if (type.equals("否")) {
                    ImageView img_xuanze1 = view.findViewById(R.id.img_xuanze);
                    img_xuanze1.setImageResource(R.mipmap.tzxm_sb_bd_radio_pre);
                    Intent intent = new Intent(XmjsdActivity.this, XmjsdActivity.class);
                    try {
                        shicode = jsonArraySHI.getJSONObject(position).getString("area_code");
                        nameSHI = jsonArraySHI.getJSONObject(position).getString("area_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getqu();
                    type = "跨区县单选";
                } else if (type.equals("跨市")) {
                    ImageView img_xuanze2 = view.findViewById(R.id.img_xuanze);
                    try {
                        String select = jsonArraySHI.getJSONObject(position).getString("selected");
                        if (select.equals("false")) {
                            img_xuanze2.setImageResource(R.mipmap.tzxm_sb_bd_checkbox_pre);
                            jsonArraySHI.getJSONObject(position).put("selected", "true");
                        } else {
                            img_xuanze2.setImageResource(R.mipmap.tzxm_sb_bd_checkbox);
                            jsonArraySHI.getJSONObject(position).put("selected", "false");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if(type.equals("跨区/县")){
                    ImageView img_xuanze1 = view.findViewById(R.id.img_xuanze);
                    img_xuanze1.setImageResource(R.mipmap.tzxm_sb_bd_radio_pre);
                    Intent intent = new Intent(XmjsdActivity.this, XmjsdActivity.class);
                    try {
                        shicode = jsonArraySHI.getJSONObject(position).getString("area_code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    type = "跨区县多选";
                    getqu();
                } else if (type.equals("跨区县多选")) {
                    ImageView img_xuanze3 = view.findViewById(R.id.img_xuanze);
                    try {
                        String select = jsonArrayQu.getJSONObject(position).getString("selected");
                        if (select.equals("false")) {
                            img_xuanze3.setImageResource(R.mipmap.tzxm_sb_bd_checkbox_pre);
                            jsonArrayQu.getJSONObject(position).put("selected", "true");
                        } else {
                            img_xuanze3.setImageResource(R.mipmap.tzxm_sb_bd_checkbox);
                            jsonArrayQu.getJSONObject(position).put("selected", "false");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (type.equals("跨区县单选")) {
                    // Builds the display name as "辽宁省" followed by the city and district names,
                    // stores the district code in the static codeQUXIAN, returns that same code as
                    // xmjsdcode and finishes.
                    ImageView img_xuanze1 = view.findViewById(R.id.img_xuanze);
                    try {
                        jsonArrayQu.getJSONObject(position).getString("selected").equals("true");
                        img_xuanze1.setImageResource(R.mipmap.tzxm_sb_bd_radio_pre);
                        nameQUXIAN = jsonArrayQu.getJSONObject(position).getString("area_name");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        SB_XM_JBXXActivity.shi = shicode;
                        SB_XM_JBXXActivity.codeQUXIAN = jsonArrayQu.getJSONObject(position).getString("area_code");
                        bundle.putString("xmjsd", "辽宁省" + nameSHI + nameQUXIAN);
                        bundle.putString("xmjsdcode", SB_XM_JBXXActivity.codeQUXIAN);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /*获取市*/
    private void getShi() {
        // Shows a loading dialog and requests the city list for the fixed state_code, using the
        // shared access token; both callbacks close the dialog.
        Utzxm.showLoadingDialog(XmjsdActivity.this);
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/areas/cities?" +
                "appkey=YOUR_APP_KEY&state_code=210000&access_token=" + U.access_token, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Utzxm.showNetErr(XmjsdActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is closed before parsing so that a JSON error, which is only printed,
                // does not leave it on screen.
                Utzxm.closeDialog();
                String string = responseInfo.result;
                System.out.println("shi--" + string);

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int error_code = jsonObject.getInt("error_code");
                    if (error_code == 0) {
                        jsonArraySHI = jsonObject.getJSONArray("results");
                        // Each entry gets "selected"="false" before its name is checked. Entries
                        // named 森工总局 or 农垦总局 are removed, and i-- makes the loop re-check the
                        // index: removing index 3 moves the old index 4 into slot 3, i drops to 2,
                        // and the loop's increment brings it back to 3.
                        for (int i = 0; i < jsonArraySHI.length(); i++) {
                            jsonArraySHI.getJSONObject(i).put("selected", "false");

                            String opreater = jsonArraySHI.getJSONObject(i).getString("area_name");
                            if (opreater.equals("森工总局")) {
                                jsonArraySHI.remove(i);
                                // 删除后重新检查当前下标的元素
                                i--;
                                continue;
                            }
                            String opreater1 = jsonArraySHI.getJSONObject(i).getString("area_name");
                            if (opreater1.equals("农垦总局")) {
                                jsonArraySHI.remove(i);
                                i--;
                            }
                        }

                        // If nothing is left after filtering, a toast is shown and no adapter is
                        // set.
                        if (jsonArraySHI.length() != 0) {
                            xmjsdAdapter = new XmjsdAdapter(XmjsdActivity.this, jsonArraySHI, type);
                            lv_xmjsd.setAdapter(xmjsdAdapter);
                            xmjsdAdapter.notifyDataSetChanged();
                        } else {
                            Utzxm.toast(XmjsdActivity.this, "暂无数据！");
                        }
                    } else {
                        // A non-zero code is shown at the front of the no-data message.
                        Utzxm.toast(XmjsdActivity.this, error_code + "暂无数据！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*获取区*/
    private void getqu() {
        // Requests the districts of the city in shicode; this request carries only the appkey and
        // city_code, not the access token.
        System.out.println("市级代码----" + shicode);
        Utzxm.showLoadingDialog(XmjsdActivity.this);
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/areas/districts?" +
                "appkey=YOUR_APP_KEY&city_code=" + shicode, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Utzxm.showNetErr(XmjsdActivity.this);
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utzxm.closeDialog();
                String string = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int error_code = jsonObject.getInt("error_code");
                    if (error_code == 0) {
                        jsonArrayQu = jsonObject.getJSONArray("results");

                        // Same flagging and filtering as in getShi, with the two names checked in
                        // the opposite order.
                        for (int i = 0; i < jsonArrayQu.length(); i++) {
                            jsonArrayQu.getJSONObject(i).put("selected", "false");

                            String opreater = jsonArrayQu.getJSONObject(i).getString("area_name");
                            if (opreater.equals("农垦总局")) {
                                jsonArrayQu.remove(i);
                                // 删除后重新检查当前下标的元素
                                i--;
                                continue;
                            }
                            String opreater1 = jsonArrayQu.getJSONObject(i).getString("area_name");
                            if (opreater1.equals("森工总局")) {
                                jsonArrayQu.remove(i);
                                i--;
                            }
                        }

                        if (jsonArrayQu.length() != 0) {
                            // A new adapter replaces the city adapter on the same ListView, so
                            // later click positions index into jsonArrayQu. The adapter is built
                            // with type as it stands when the response arrives.
                            xmjsdAdapter = new XmjsdAdapter(XmjsdActivity.this, jsonArrayQu, type);
                            lv_xmjsd.setAdapter(xmjsdAdapter);
                            xmjsdAdapter.notifyDataSetChanged();
                        } else {
                            Utzxm.toast(XmjsdActivity.this, "暂无数据！");
                        }
                    } else {
                        Utzxm.toast(XmjsdActivity.this, error_code + "暂无数据！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
