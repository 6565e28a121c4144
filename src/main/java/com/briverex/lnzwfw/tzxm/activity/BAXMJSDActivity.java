/*
 * Shows a list of country codes fetched from a remote code service and returns the user's choice
 * to the calling activity through setResult. onCreate reads the mode from the SFKXZQY extra, wires
 * up the views and starts the download. The response fills jsonArraySHI, which backs the list
 * adapter and also carries each row's selected flag. In 境外非跨国 mode one tap returns a single
 * country at once; in 跨境 and 境外跨国 modes taps toggle checkboxes, and tv_save joins the selected
 * entries into the result under xmjsd (names) and xmjsdcode (codes).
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
import com.briverex.lnzwfw.tzxm.adapter.BAXMJSDAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BAXMJSDActivity extends Activity {

    /**
     * Starts empty so the handlers still work before the download arrives; pressing save then
     * finds no entries. The response array replaces it outright, and each object in it gains a
     * string selected flag that the click handlers read and flip.
     */
    private JSONArray jsonArraySHI = new JSONArray();
    private TextView tv_save;
    private ListView lv_xmjsd_guobie;
    private BAXMJSDAdapter baxmjsdAdapter;
    private ImageButton imgbtnBack;
    private ImageView img_xuanze;
    /**
     * Mode taken from the SFKXZQY extra. It decides both how a row tap behaves and which branch
     * the save button follows.
     */
    private String type = "";
    /**
     * Code and name of the single country tapped in 境外非跨国 mode.
     */
    private String shicode = "";
    private String nameSHI = "";
    private String nameQUXIAN = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_baxmjsd);

        // Read before initView and getGuoJia, because the listeners and the adapter both depend on
        // the mode.
        type = getIntent().getStringExtra("SFKXZQY");

        initView();

        // The download is asynchronous; the list stays empty until onSuccess installs the adapter.
        getGuoJia();
    }

    private void initView() {
        lv_xmjsd_guobie = (ListView) findViewById(R.id.lv_xmjsd_guobie);
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("jsonArraySHI------" + jsonArraySHI.toString());

                // 跨境 (cross-border) mode needs at least two selected countries before it returns
                // anything.
                if (type.equals("跨境")) {
                    // The first pass only counts rows whose selected flag is the string "true"; a
                    // second pass below builds the output.
                    int count = 0;
                    try {
                        for (int i = 0; i < jsonArraySHI.length(); i++) {
                            System.out.println("---" + i);
                            if (jsonArraySHI.getJSONObject(i).getString("selected").equals("true")) {
                                count += 1;
                            }
                        }

                        // With zero or one country selected, the screen stays open and only a
                        // toast ("please select at least two") appears.
                        if (count < 2) {
                            Utzxm.toast(BAXMJSDActivity.this, "请至少选择两个");
                        } else {
                            String result = "";
                            String codeResult = "";
                            for (int i = 0; i < jsonArraySHI.length(); i++) {
                                if (jsonArraySHI.getJSONObject(i).getString("selected").equals("true")) {
                                    // An empty result marks the first match, so the first name and
                                    // code are added without a leading comma.
                                    if (result.equals("")) {
                                        result = jsonArraySHI.getJSONObject(i).getString("descr");
                                        codeResult = jsonArraySHI.getJSONObject(i).getString("code");
                                    } else {
                                        result += "," + jsonArraySHI.getJSONObject(i).getString("descr");
                                        codeResult += "," + jsonArraySHI.getJSONObject(i).getString("code");
                                    }
                                }
                            }
                            // The fixed code 210000 always goes first in the code list but has no
                            // matching name. For example, selecting X (code 01) and Y (code 02)
                            // returns xmjsd "X,Y" and xmjsdcode "210000,01,02".
                            codeResult = "210000," + codeResult;

                            System.out.println("Result-----" + result);
                            System.out.println("codeResult-----" + codeResult);
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            b.putString("xmjsd", result);
                            b.putString("xmjsdcode", codeResult);
                            intent.putExtras(b);
                            // RESULT_OK and the bundle hand the joined values back to the activity
                            // that started this one for a result; finish then closes the screen.
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (type.equals("境外跨国")) {
                    try {
                        String result = "";
                        String codeResult = "";
                        for (int i = 0; i < jsonArraySHI.length(); i++) {
                            if (jsonArraySHI.getJSONObject(i).getString("selected").equals("true")) {
                                if (result.equals("")) {
                                    result = jsonArraySHI.getJSONObject(i).getString("descr");
                                    codeResult = jsonArraySHI.getJSONObject(i).getString("code");
                                } else {
                                    result += "," + jsonArraySHI.getJSONObject(i).getString("descr");
                                    codeResult += "," + jsonArraySHI.getJSONObject(i).getString("code");
                                }
                            }
                        }
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        // Copies shicode into the static field SB_XM_JBXXActivity.shi before
                        // returning.
                        SB_XM_JBXXActivity.shi = shicode;
                        b.putString("xmjsd", result);
                        b.putString("xmjsdcode", codeResult);
                        intent.putExtras(b);
                        setResult(RESULT_OK, intent);
                        finish();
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

        // What a row tap does depends on the mode: either a single pick that closes the screen, or
        // a toggle of that row's selected flag that waits for tv_save.
        lv_xmjsd_guobie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                if (type.equals("境外非跨国")) {
                    // Only the tapped row's image changes; the view comes from the click, not from
                    // the adapter.
                    ImageView imageView = (ImageView) view.findViewById(R.id.img_xuanze);
                    imageView.setImageResource(R.mipmap.tzxm_sb_bd_radio_pre);
                    intent = new Intent(BAXMJSDActivity.this, XmjsdActivity.class);
                    try {
                        // position is used directly as an index into jsonArraySHI, the array the
                        // adapter was given.
                        shicode = jsonArraySHI.getJSONObject(position).getString("code");
                        nameSHI = jsonArraySHI.getJSONObject(position).getString("descr");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The result holds one name and one code with no prefix.
                    intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("xmjsd", nameSHI);
                    b.putString("xmjsdcode", shicode);
                    intent.putExtras(b);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (type.equals("跨境")) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.img_xuanze);

                    try {
                        // The flag is toggled in the data as well as in the icon, because tv_save
                        // reads only the data when it builds the result.
                        if (jsonArraySHI.getJSONObject(position).getString("selected").equals("false")) {
                            imageView.setImageResource(R.mipmap.tzxm_sb_bd_checkbox_pre);
                            jsonArraySHI.getJSONObject(position).put("selected", "true");
                        } else {
                            imageView.setImageResource(R.mipmap.tzxm_sb_bd_checkbox);
                            jsonArraySHI.getJSONObject(position).put("selected", "false");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (type.equals("境外跨国")) {
                    // Same toggle as the 跨境 branch; the two modes differ only when tv_save is
                    // pressed.
                    ImageView imageView = (ImageView) view.findViewById(R.id.img_xuanze);
                    try {
                        if (jsonArraySHI.getJSONObject(position).getString("selected").equals("false")) {
                            imageView.setImageResource(R.mipmap.tzxm_sb_bd_checkbox_pre);
                            jsonArraySHI.getJSONObject(position).put("selected", "true");
                        } else {
                            imageView.setImageResource(R.mipmap.tzxm_sb_bd_checkbox);
                            jsonArraySHI.getJSONObject(position).put("selected", "false");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Fetches the 国别 (country) code list with a GET request and shows a loading dialog, which both
     * callbacks close.
     */
    private void getGuoJia() {
        String url = "http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=国别";
        Utzxm.showLoadingDialog(this);
        Utzxm.get(url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                // On a network failure an error is shown and jsonArraySHI keeps its empty initial
                // value.
                Utzxm.showNetErr(BAXMJSDActivity.this);
                Utzxm.closeDialog();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utzxm.closeDialog();
                String result = responseInfo.result;
                System.out.println("shi--" + result);
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // An error_code of 0 means success. Any other value is shown in front of the
                    // "no data" toast; for example, 5 gives "5暂无数据！".
                    int error_code = resultObject.getInt("error_code");
                    if (error_code == 0) {
                        jsonArraySHI = resultObject.getJSONArray("results");

                        // Every entry starts unselected with the string "false", which the click
                        // handlers compare against and flip.
                        for (int i = 0; i < jsonArraySHI.length(); i++) {
                            jsonArraySHI.getJSONObject(i).put("selected", "false");
                        }

                        // Entries whose descr is 中国 (China) are removed so they cannot be chosen.
                        for (int j = 0; j < jsonArraySHI.length(); j++) {
                            if (jsonArraySHI.getJSONObject(j).getString("descr").equals("中国")) {
                                jsonArraySHI.remove(j);
                            }
                        }

                        // If nothing is left after filtering, a "no data yet" toast appears and no
                        // adapter is set, so there are no rows to tap.
                        if (jsonArraySHI.length() != 0) {
                            // The adapter is given the same array object that the click handlers
                            // later modify, along with the mode.
                            baxmjsdAdapter = new BAXMJSDAdapter(BAXMJSDActivity.this, jsonArraySHI, type);
                            lv_xmjsd_guobie.setAdapter(baxmjsdAdapter);
                            baxmjsdAdapter.notifyDataSetChanged();
                        } else {
                            Utzxm.toast(BAXMJSDActivity.this, "暂无数据！");
                        }
                    } else {
                        Utzxm.toast(BAXMJSDActivity.this, error_code + "暂无数据！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

}
