/*
 * Shows the details of one approval item, including a list of attached approval documents when the
 * server returns any. onCreate reads the item id from the intent, initView binds the views, and
 * initData requests the item. The success callback fills the text views from the first result and,
 * if an attach array is present, shows the list through ChaKanXiangXiPFWJAdapter. Known error
 * codes map to fixed messages, others show the server's message, and parse or network failures
 * show their own toasts.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.ChaKanXiangXiPFWJAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.util.U;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaKanXiangXiActivity extends Activity {

    private TextView tv_xmmc;
    private TextView tv_xmbm;
    private TextView tv_spsx;
    private TextView tv_blbm;
    private TextView tv_lxdh;
    private TextView tv_blzt;
    private TextView tv_blsj;
    private TextView tv_pfwj;
    private TextView tv_pfwjxz;
    private ListView lv_pfwj;
    private ChaKanXiangXiPFWJAdapter adapter;

    /**
     * Set from the intent extra in onCreate; an absent extra makes it null, which appears as
     * "null" in the request URL.
     */
    private String approval_itemid = "";//事项id
    private String url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_cha_kan_yuan_yin);
        approval_itemid = getIntent().getStringExtra("approval_itemid");
        initView();
        // initView must run first, since the request callback writes into the views it binds.
        initData();
    }

    private void initView() {
        tv_xmbm = findViewById(R.id.tv_tzxmbm);
        tv_xmmc = findViewById(R.id.tv_xmmc);
        tv_spsx = findViewById(R.id.tv_spsx);
        tv_blbm = findViewById(R.id.tv_blbm);
        tv_lxdh = findViewById(R.id.tv_lxdh);
        tv_blzt = findViewById(R.id.tv_blzt);
        tv_blsj = findViewById(R.id.tv_blsj);
        lv_pfwj = findViewById(R.id.lv_pfwj);
    }

    private void initData() {
        Utzxm.showLoadingDialog(ChaKanXiangXiActivity.this);
        // Same endpoint and parameters as the notice screen; the loading dialog is closed at the
        // start of both callbacks.
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/approvals/item_info?appkey=YOUR_APP_KEY" +
                        "&access_token=" + U.access_token
                        + "&approval_itemid=" + approval_itemid,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Utzxm.closeLoadingDialog();
                        String result = responseInfo.result;
                        try {
                            JSONObject json = new JSONObject(result);
                            String error_code = json.getString("error_code");
                            if (error_code.equals("0")) {
                                JSONArray jsonArray = json.getJSONArray("results");
                                // Only the first result is read; an empty results array or a
                                // missing key throws JSONException, handled below with the
                                // parse-failure toast, while views already filled keep their text.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                tv_xmmc.setText(jsonObject.getString("project_name") +"");
                                tv_xmbm.setText(jsonObject.getString("project_code") +"");
                                tv_spsx.setText(jsonObject.getString("item_name") +"");
                                tv_blbm.setText(jsonObject.getString("process_depart") +"");
                                tv_lxdh.setText(jsonObject.getString("process_depart_tel") +"");
                                tv_blzt.setText(jsonObject.getString("current_state_name") +"");
                                tv_blsj.setText(jsonObject.getString("hand_data") + "");
                                // Without an attach key the list keeps the visibility given in the
                                // layout.
                                if (jsonObject.has("attach")) {
                                    Log.e("查看事项信息",jsonObject.toString());
                                    //有附件
                                    lv_pfwj.setVisibility(View.VISIBLE);
                                    // The empty array created here is replaced at once by the
                                    // array from the response.
                                    JSONArray jsonArray1 = new JSONArray();
                                    jsonArray1 = jsonObject.getJSONArray("attach");
                                    // A new adapter is built on each successful response and
                                    // handed the attachment array directly.
                                    adapter = new ChaKanXiangXiPFWJAdapter(ChaKanXiangXiActivity.this,jsonArray1);
                                    lv_pfwj.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (error_code.equals("30201")) {
                                Utzxm.toast(ChaKanXiangXiActivity.this, "项目（或审批事项）不存在");
                            } else if (error_code.equals("30202")) {
                                Utzxm.toast(ChaKanXiangXiActivity.this, "不是你的项目（或审批事项）");
                            } else if (error_code.equals("30703")){
                                Utzxm.toast(ChaKanXiangXiActivity.this, "流程错误");
                            }else {
                                Utzxm.toast(ChaKanXiangXiActivity.this, json.getString("error_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any JSON error, including the getString for error_msg in the
                            // fallback branch, ends here.
                            Utzxm.toast(ChaKanXiangXiActivity.this, "数据解析失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Utzxm.closeLoadingDialog();
                        // Only transport failures reach this callback; a server reply with a
                        // nonzero error_code goes through onSuccess.
                        Utzxm.toast(ChaKanXiangXiActivity.this, "请检查网络");
                    }
                });
    }
}
