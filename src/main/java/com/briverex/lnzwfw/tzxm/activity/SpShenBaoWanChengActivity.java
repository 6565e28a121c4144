/*
 * Shows the approval steps and items of a declared project, starting from a JSON string passed in
 * the "results" extra, and lets the user refresh, finish the declaration, go home or go back.
 * onCreate reads the extras and registers the activity in ActivityUtil.activities. It then wires
 * the views and parses the JSON into project_code and stepsarray, binding a new adapter. onRefresh
 * and onActivityResult both call selectItems, which refetches the same data from the server and
 * rebuilds the adapter on success. The back button and the back key both scan stepsarray and
 * return an "sfxz" flag to the caller, saying whether any item has been chosen.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.tzxm.adapter.SpChaKanJieDuanNameAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.ActivityUtil;
import com.briverex.lnzwfw.tzxm.util.MyListView;
import com.briverex.lnzwfw.util.U;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpShenBaoWanChengActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Each step is expected to hold an "items" array whose entries carry "current_state_name"; the
     * field stays null until dataInit or selectItems parses successfully.
     */
    private JSONArray stepsarray;
    private MyListView myListView;
    /**
     * Raw JSON read from the "results" extra; dataInit parses it only when it is not empty.
     */
    private String result = "";
    private JSONArray itemArray = new JSONArray();
    private ImageButton imgbtnBack;
    private TextView tv_gb;
    private Button bt_ShenBaoWanCheng;
    private String project_code;
    private SpChaKanJieDuanNameAdapter adapter;
    /**
     * Taken from the "rapi_uuid" extra rather than from the parsed JSON; this is the id onRefresh
     * sends to selectItems.
     */
    private String rapi_uuid = "";
    private SwipeRefreshLayout id_swipe_ly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_sp_shen_bao_wan_cheng);
        // Registering here lets the tv_gb handler finish this screen together with every other
        // registered activity.
        ActivityUtil.activities.add(this);
        Intent intent = getIntent();
        result = intent.getStringExtra("results");
        rapi_uuid = intent.getStringExtra("rapi_uuid");
        System.out.println("申报完成的数据-----" + result);
        // viewInit must run first, because dataInit binds the adapter to myListView.
        viewInit();
        dataInit();
    }

    /**
     * The rapi_uuid handed to the adapter is the one inside the JSON, which may differ from the
     * field. Malformed JSON or a missing key is caught and printed, and the list is then left
     * without an adapter.
     */
    private void dataInit() {
        try {
            if (!result.equals("")) {
                JSONObject jsons = new JSONObject(result);
                project_code = jsons.getString("project_code");
                stepsarray = jsons.getJSONArray("steps");
                String rapi_uuid = jsons.getString("rapi_uuid");
                adapter = new SpChaKanJieDuanNameAdapter(SpShenBaoWanChengActivity.this);
                adapter.addData(stepsarray,rapi_uuid);
                myListView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void viewInit() {
        myListView = (MyListView) findViewById(R.id.id_listview);
        tv_gb = (TextView) findViewById(R.id.tv_gb);
        tv_gb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes every registered activity, this one included, then clears the list so
                // finished instances are not held.
                for (Activity activity : ActivityUtil.activities) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
                ActivityUtil.activities.clear();
                Intent intent = new Intent(SpShenBaoWanChengActivity.this, HomePageActivity.class);
                startActivity(intent);
            }
        });
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag becomes "true" when any item in any step has a state name other than
                // 未选择, and stays "false" otherwise, including when there are no steps.
                String sfxz = "false";
                try {
                    for (int i = 0; i < stepsarray.length(); i++) {
                        for (int j = 0; j < stepsarray.getJSONObject(i).getJSONArray("items").length(); j++) {
                            if (!stepsarray.getJSONObject(i).getJSONArray("items").getJSONObject(j).getString("current_state_name").equals("未选择")) {
                                sfxz = "true";
                                // break leaves only the inner loop; later steps are still scanned,
                                // but sfxz can no longer go back to false.
                                break;
                            }
                        }
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("sfxz", sfxz);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        bt_ShenBaoWanCheng = (Button) findViewById(R.id.bt_ShenBaoWanCheng);
        id_swipe_ly= (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);

        id_swipe_ly.setOnRefreshListener(this);

        bt_ShenBaoWanCheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only project_code is passed on; if neither dataInit nor selectItems has set it,
                // the extra is null.
                Intent intent = new Intent(SpShenBaoWanChengActivity.this, SpShenBaoChengGongActivity.class);
                intent.putExtra("project_code", project_code);
                startActivity(intent);
            }
        });
    }


    /**
     * Fetches the items for rapi_uuid with the current U.access_token. When error_code is "0", it
     * replaces project_code, stepsarray and the adapter with the fresh data. Four known error
     * codes show a toast, and any other code shows nothing. The loading dialog is closed in both
     * callbacks.
     */
    private void selectItems(String rapi_uuid) {

        Utzxm.showLoadingDialog(this);
        String url = "http://203.0.113.10:9012/tzxm_service/v1/approvals/items?appkey=YOUR_APP_KEY&access_token=" + U.access_token + "&rapi_uuid=" + rapi_uuid;
        Utzxm.get(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utzxm.closeDialog();
                try {
                    String result = responseInfo.result;
                    System.out.println("申报返回的字符串" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String error_code = jsonObject.getString("error_code");
                    // Because results is read before the code is checked, a reply without a
                    // "results" object goes to the catch block and shows no toast.
                    JSONObject results = jsonObject.getJSONObject("results");
                    if (error_code.equals("0")) {
                        project_code = results.getString("project_code");
                        stepsarray = results.getJSONArray("steps");
                        String rapi_uuid = results.getString("rapi_uuid");
                        // A new adapter is built on each success, so the list shows only this
                        // response's steps.
                        adapter = new SpChaKanJieDuanNameAdapter(SpShenBaoWanChengActivity.this);
                        adapter.addData(stepsarray, rapi_uuid);
                        myListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    //当前项目建设地没有可选的项目目录,请重新填写项目建设地
                    else if (error_code.equals("30702")) {
                        Toast.makeText(SpShenBaoWanChengActivity.this, "当前项目建设地没有可选的项目目录,请重新填写项目建设地", Toast.LENGTH_LONG).show();
                    }
                    //项目不存在
                    else if (error_code.equals("30201")) {
                        Utzxm.toast(SpShenBaoWanChengActivity.this, "项目不存在");
                    }
                    //不是你的项目
                    else if (error_code.equals("30202")) {
                        Utzxm.toast(SpShenBaoWanChengActivity.this, "不是你的项目");
                    }
                    //流程错误
                    else if (error_code.equals("30703")) {
                        Utzxm.toast(SpShenBaoWanChengActivity.this, "流程错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Utzxm.closeDialog();
                //检查网络
                Utzxm.toast(SpShenBaoWanChengActivity.this, "请检查网络");
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //重新网络请求获取数据
        super.onActivityResult(requestCode, resultCode, data);
       // Any returning child, whatever its request or result code, triggers a refetch.
       onRefresh();
    }

    //返回键：将是否已有选择的事项（sfxz）传回上一页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press of a held key; the scan is the same
        // as in the back button handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String sfxz = "false";
            try {
                for (int i = 0; i < stepsarray.length(); i++) {
                    for (int j = 0; j < stepsarray.getJSONObject(i).getJSONArray("items").length(); j++) {
                        if (!stepsarray.getJSONObject(i).getJSONArray("items").getJSONObject(j).getString("current_state_name").equals("未选择")) {
                            sfxz = "true";
                            break;
                        }
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("sfxz", sfxz);
                System.out.println("传回去的状态------------:" + sfxz);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        selectItems(rapi_uuid);
        // The swipe spinner is hidden as soon as selectItems returns, and the loading dialog shown
        // there covers the wait for the response.
        id_swipe_ly.setRefreshing(false);
    }
}
