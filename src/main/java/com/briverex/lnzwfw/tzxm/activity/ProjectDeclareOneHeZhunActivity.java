/*
 * Shows the approval guide for one project catalog entry, whose code arrives in the launch
 * Intent's "code" extra. onCreate first runs initview, which opens the loading dialog, binds the
 * views and installs click handlers, and then runs initData, whose request closes that dialog in
 * both callbacks. A successful response fills the catalog name and description and puts the first
 * element of "steps" into the first list. When a second element exists, it goes into the second
 * list. Tapping a row opens a web page if the row has a url, otherwise a form if it has a
 * processkey, and otherwise shows a toast.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.tzxm.adapter.ProjectDeclareOneAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.ListViewForScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDeclareOneHeZhunActivity extends Activity{

    private ListViewForScrollView listSPHZJDProjectDeclareOne;//核准前服务指引
    private ListViewForScrollView listHZHKGQJDProjectDeclareOne;//核准后环节及衔接
    private TextView textProjectDeclareOneHZ;
    private TextView textHZMUMSProjectDeclareOne;
    private String jsonResult;
    private JSONArray jsonArray;
    private ProjectDeclareOneAdapter adapter;
    private Intent in;
    private ScrollView scrollProjectDeclareOne;
    private String code;
    private TextView textOne;
    private TextView textTwo;
    private TextView textThire;
    private TextView textFour;
    private TextView textJIEDUAN1;
    private TextView textJIEDUAN2;
    /**
     * ob1 and ob2 hold the first and second step objects; the click handlers read their "items"
     * arrays, so they stay null until the response has been parsed.
     */
    private JSONObject ob1;
    private JSONObject ob2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_project_declare_one_hezhun);
        in = getIntent();
        code = in.getStringExtra("code");
        Log.e("核准url------","&catalog_code="+code+"&area_code="+ ConstantString.LOCATION_AREA_DEFAULT);
        initview();
        initData();
    }

    private void initview() {
        //显示加载对话框
        Utzxm.showLoadingDialog(this);
        textProjectDeclareOneHZ = (TextView) findViewById(R.id.textProjectDeclareOneHZ);
        textHZMUMSProjectDeclareOne = (TextView) findViewById(R.id.textHZMUMSProjectDeclareOne);
        listSPHZJDProjectDeclareOne = (ListViewForScrollView) findViewById(R.id.listSPHZJDProjectDeclareOne);
        listHZHKGQJDProjectDeclareOne = (ListViewForScrollView) findViewById(R.id.listHZHKGQJDProjectDeclareOne);
        scrollProjectDeclareOne = (ScrollView) findViewById(R.id.scrollProjectDeclareOne);
        // Resets the scroll position to the top when the screen opens.
        scrollProjectDeclareOne.smoothScrollTo(0,0);
        textOne = (TextView) findViewById(R.id.textOne);
        textTwo = (TextView) findViewById(R.id.textTwo);
        textThire = (TextView) findViewById(R.id.textThire);
        textFour = (TextView) findViewById(R.id.textFour);
        textJIEDUAN1 = (TextView) findViewById(R.id.textJIEDUAN1);
        textJIEDUAN2 = (TextView) findViewById(R.id.textJIEDUAN2);
        // The four section headings are drawn with fake bold, which the Paint applies instead of a
        // bold font.
        textOne.getPaint().setFakeBoldText(true);
        textTwo.getPaint().setFakeBoldText(true);
        textThire.getPaint().setFakeBoldText(true);
        textFour.getPaint().setFakeBoldText(true);

        listSPHZJDProjectDeclareOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The row index is used directly as an index into the items array of the step
                    // object that was given to this list's adapter.
                    JSONObject object = ob1.getJSONArray("items").getJSONObject(i);
                    // url is checked first, so a row with both url and processkey opens the web
                    // page; type 5 is passed along to DetailWebViewActivity.
                    if(object.has("url")){
                        in = new Intent();
                        in.setClass(ProjectDeclareOneHeZhunActivity.this, DetailWebViewActivity.class);
                        in.putExtra("url", object.getString("url"));
                        in.putExtra("type", 5);
                        startActivity(in);
                    }else if(object.has("processkey")) {
                        in.setClass(ProjectDeclareOneHeZhunActivity.this, SingleTimeSheetActivity.class);
                        in.putExtra("processKey", object.getString("processkey"));
                        Log.e("processkey",object.getString("processkey"));
                        // spName is passed as an empty string for these rows.
                        in.putExtra("spName", "");
                        startActivity(in);
                    }else{
                        Utzxm.toast(ProjectDeclareOneHeZhunActivity.this,"暂无办事指南");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Mirrors the first list's handler but reads ob2. That list gets an adapter only when a
        // second step exists, so it has no rows to tap otherwise.
        listHZHKGQJDProjectDeclareOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject object = ob2.getJSONArray("items").getJSONObject(position);
                    if(object.has("url")){
                        in = new Intent();
                        in.setClass(ProjectDeclareOneHeZhunActivity.this, DetailWebViewActivity.class);
                        in.putExtra("url", object.getString("url"));
                        in.putExtra("type", 5);
                        startActivity(in);
                    }else if(object.has("processkey")) {
                        in.setClass(ProjectDeclareOneHeZhunActivity.this, SingleTimeSheetActivity.class);
                        in.putExtra("processKey", object.getString("processkey"));
                        in.putExtra("spName", "");
                        Log.e("processkey",object.getString("processkey"));
                        startActivity(in);
                    }else{
                        Utzxm.toast(ProjectDeclareOneHeZhunActivity.this,"暂无办事指南");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    private void initData() {
        // The request URL is built from the catalog code and ConstantString.LOCATION_AREA_DEFAULT;
        // a missing "code" extra yields the text "null" in the query.
        Log.e("投资项目url-----","http://203.0.113.10:9012/tzxm_service/v1/projects/item_guide?appkey=YOUR_APP_KEY&catalog_code="+code+"&area_code="+ConstantString.LOCATION_AREA_DEFAULT);
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/projects/item_guide?appkey=YOUR_APP_KEY&catalog_code="+code+"&area_code="+ConstantString.LOCATION_AREA_DEFAULT,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Utzxm.showNetErr(ProjectDeclareOneHeZhunActivity.this);
                Utzxm.closeDialog();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog opened in initview is closed before parsing, so it goes away even
                // when parsing fails.
                Utzxm.closeDialog();
                jsonResult = responseInfo.result;
                JSONObject js;
                try {
                    js = new JSONObject(jsonResult);
                    // error_code 0 means success; any other value is shown to the user as the raw
                    // number in a toast.
                    int er = js.getInt("error_code");
                    if(er == 0){
                        JSONObject ob = js.getJSONObject("results");
                        jsonArray = ob.getJSONArray("steps");
                        // Name and description are set before the steps are read, so they stay
                        // visible if step parsing throws; an empty steps array makes
                        // getJSONObject(0) throw, leaving both step headings and lists blank.
                        textProjectDeclareOneHZ.setText(""+ob.getString("catalog_name"));
                        textHZMUMSProjectDeclareOne.setText(""+ob.getString("catalog_descr"));
                         // With only one entry in steps, the second section stays empty.
                         ob1 = jsonArray.getJSONObject(0);
                        textJIEDUAN1.setText(""+ob1.getString("step_name"));
                        setAdapter(ob1);
                         // optJSONObject returns null instead of throwing when index 1 is past the
                         // end, e.g. a steps array of length 1.
                         ob2= jsonArray.optJSONObject(1);
                        if (ob2 != null) {
                            textJIEDUAN2.setText(""+ob2.getString("step_name"));
                            setAdapter2(ob2);
                        }
                    }else{
                        Utzxm.toast(ProjectDeclareOneHeZhunActivity.this,""+er);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Both setAdapter methods overwrite the single adapter field, so after loading it refers to
     * the second list's adapter when a second step exists.
     */
    protected void setAdapter2(JSONObject ob) {
        adapter = new ProjectDeclareOneAdapter(ProjectDeclareOneHeZhunActivity.this, ob);
        listHZHKGQJDProjectDeclareOne.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Builds a fresh ProjectDeclareOneAdapter from the given step object for the first list.
     */
    protected void setAdapter(JSONObject ob) {
        adapter = new ProjectDeclareOneAdapter(ProjectDeclareOneHeZhunActivity.this, ob);
        listSPHZJDProjectDeclareOne.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Takes a View so it matches the signature Android requires of an XML onClick handler.
     */
    public void back(View v) {finish();}
    public void projectdeclareone(View v) {
    }
}
