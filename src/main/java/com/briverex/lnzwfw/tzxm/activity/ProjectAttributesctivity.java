/*
 * Lets the user pick one project attribute from a code list fetched from the server and hands the
 * choice back to the screen that opened it. onCreate binds the list and starts getXMSX, whose
 * asynchronous callback replaces jsonArray with the server's results and fills the list from it. A
 * tap then reads that same array at the tapped position, records the code and description, sets
 * the result and closes the screen.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.AttributesAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectAttributesctivity extends AppCompatActivity {

    private ListView lv_attributes;
    private AttributesAdapter adapter;
    ArrayList<String> listXMSX = new ArrayList<String>();
    /**
     * Starts empty and is replaced wholesale by the "results" array of a successful response; the
     * click listener indexes into whatever array is current.
     */
    private JSONArray jsonArray=new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_attributesctivity);
        lv_attributes= (ListView) findViewById(R.id.lv_attributes);
        getXMSX();
        lv_attributes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row position is used directly as an index into jsonArray, the same array
                    // handed to AttributesAdapter.
                    JSONObject o = jsonArray.getJSONObject(position);
                    // The choice is recorded twice: in Utzxm's static fields and in the XMSXCODE
                    // extra of the result Intent.
                    Utzxm.XMSXCODE=o.getString("code");
                    Utzxm.xmsx=o.getString("descr");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("XMSXCODE", o.getString("code"));
                    intent.putExtras(bundle);
                    // setResult has to come before finish for the result to reach the opener.
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }



    private void getXMSX() {
        String url = "http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=项目属性";
        Utzxm.get(url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Utzxm.showNetErr(ProjectAttributesctivity.this);
                Utzxm.closeDialog();
            }


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utzxm.closeDialog();
                String string = responseInfo.result;
                Log.e("项目属性","----->"+string);
                JSONObject o;
                try {
                    o = new JSONObject(string);
                    // "results" is read before error_code is checked, so a response without it
                    // throws here and only a stack trace is printed.
                    jsonArray = o.getJSONArray("results");
                    int scene_code = o.getInt("error_code");
                    // Only error_code 0 fills the list; any other value shows a no-data toast and
                    // leaves the list as it was.
                    if (scene_code==0) {
                        adapter=new AttributesAdapter(ProjectAttributesctivity.this,jsonArray);
                        lv_attributes.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else{
                        Utzxm.toast(ProjectAttributesctivity.this,"暂无数据！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
