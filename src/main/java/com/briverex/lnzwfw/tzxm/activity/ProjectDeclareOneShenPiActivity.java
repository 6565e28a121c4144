/*
 * Shows the approval guide for one catalog item as up to three stage sections. onCreate reads the
 * catalog code from the launching intent, binds the views in initView, then initData fetches the
 * guide asynchronously. On success each step object is kept in ob1 to ob3, its name goes into that
 * stage's heading, and it is bound to its own list through setAdapter, setAdapter2 or setAdapter3.
 * The item click listeners from initView read those same step fields, so a tap opens a web page, a
 * single-form screen or a toast, depending on which keys the tapped item holds.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.briverex.lnzwfw.util.U;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDeclareOneShenPiActivity extends AppCompatActivity {

	private TextView textProjectDeclareOneSP;
	/**
	 * One list per stage; a tap's position is used as an index into the "items" array of the
	 * matching step.
	 */
	private ListViewForScrollView listJD1One, listJD2One, listJD3One;
	private Intent in;
	private String code, area;
	private TextView textOne, textTwo, textThire, textFour, textFive, textSix;
	private LinearLayout linear_jieduan1, linear_jieduan2, linear_jieduan3;
	private JSONArray jsonArray;
	/**
	 * Step objects from the last successful response; ob2 and ob3 stay null unless the response
	 * had at least two or three steps, which the second and third click handlers check before use.
	 */
	private JSONObject ob1, ob2, ob3;
	/**
	 * Holds only the most recently created adapter, since each setAdapter call replaces it.
	 */
	private ProjectDeclareOneAdapter adapter;
	private String jsonResult;
	private TextView textJIEDUAN1, textJIEDUAN2, textJIEDUAN3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_declare_one_shenpi);
		in = getIntent();
		code = in.getStringExtra("code");
		// A missing area extra falls back to the default area name.
		if(in.getStringExtra("area") == null){
			area = ConstantString.LOCATION_AREA_DEFAULT_NAME;
		}else{
			area = in.getStringExtra("area");
		}
		// initView must run before initData because the response handler writes into the views
		// that initView looks up.
		initView();
		initData();
	}

	private void initData() {
		Utzxm.showLoadingDialog(this);
		String url1 = "http://203.0.113.10:9012/tzxm_service/v1/projects/item_guide?appkey=YOUR_APP_KEY&catalog_code="
				+code+"&area_code="+ ConstantString.LOCATION_AREA_DEFAULT;
		Log.e("办事指南ＵＲＬ", url1);

		// The callback runs after onCreate has returned; the loading dialog is closed on both the
		// failure and the success path.
		Utzxm.get(url1,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Utzxm.showNetErr(ProjectDeclareOneShenPiActivity.this);
				Utzxm.closeLoadingDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Utzxm.closeLoadingDialog();
				jsonResult = arg0.result;
				try {
					JSONObject object = new JSONObject(jsonResult);
					// Only error_code 0 leads to rendering; any other code closes the dialog and
					// is only logged, so the sections are left unfilled.
					int error_code = object.getInt("error_code");
					Log.e("办事指南数据", object.toString());
					if(error_code == 0){
						JSONObject json = object.getJSONObject("results");
						jsonArray = json.getJSONArray("steps");
						// The number of steps decides how many stage sections are filled and
						// visible. For example, two steps fill stages one and two, show section
						// two and hide section three. A count outside 1 to 3 matches no case, so
						// no stage is filled and the layout's own visibility stays.
						switch (jsonArray.length()) {
						case 1:

							ob1 = jsonArray.getJSONObject(0);
							textJIEDUAN1.setText(ob1.getString("step_name")+"");
							setAdapter(ob1);
							linear_jieduan3.setVisibility(View.GONE);
							linear_jieduan2.setVisibility(View.GONE);
							break;
						case 2:
							ob1 = jsonArray.getJSONObject(0);
							textJIEDUAN1.setText(ob1.getString("step_name")+"");
							setAdapter(ob1);

							ob2 = jsonArray.getJSONObject(1);
							textJIEDUAN2.setText(ob2.getString("step_name")+"");
							setAdapter2(ob2);

							linear_jieduan3.setVisibility(View.GONE);
							linear_jieduan2.setVisibility(View.VISIBLE);
							break;
						case 3:
							ob1 = jsonArray.getJSONObject(0);
							textJIEDUAN1.setText(ob1.getString("step_name")+"");
							setAdapter(ob1);

							ob2 = jsonArray.getJSONObject(1);
							textJIEDUAN2.setText(ob2.getString("step_name")+"");
							setAdapter2(ob2);

							ob3 = jsonArray.getJSONObject(2);
							textJIEDUAN3.setText(ob3.getString("step_name")+"");
							setAdapter3(ob3);	
							linear_jieduan2.setVisibility(View.VISIBLE);
							linear_jieduan3.setVisibility(View.VISIBLE);

							break;
						}
						// The catalog title is set whatever the step count, but a JSONException
						// thrown inside the switch skips this line.
						textProjectDeclareOneSP.setText(json.getString("catalog_name")+"");
					}else{
						Utzxm.closeDialog();
						Log.i("123", "errorCode:"+error_code);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});


	}
	/**
	 * Each call builds a fresh adapter over one step object and attaches it to the first-stage
	 * list; setAdapter2 and setAdapter3 do the same for the second and third lists.
	 */
	protected void setAdapter(JSONObject object) {
		adapter = new ProjectDeclareOneAdapter(this,object);
		listJD1One.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	protected void setAdapter2(JSONObject object) {
		adapter = new ProjectDeclareOneAdapter(this,object);
		listJD2One.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	protected void setAdapter3(JSONObject object) {
		adapter = new ProjectDeclareOneAdapter(this,object);
		listJD3One.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	private void initView() {
		textProjectDeclareOneSP = (TextView) findViewById(R.id.textProjectDeclareOneSP);
		linear_jieduan1 = (LinearLayout) findViewById(R.id.linear_jieduan1);
		linear_jieduan2 = (LinearLayout) findViewById(R.id.linear_jieduan2);
		linear_jieduan3 = (LinearLayout) findViewById(R.id.linear_jieduan3);
		textJIEDUAN1 = (TextView) findViewById(R.id.textJIEDUAN1);
		textJIEDUAN2 = (TextView) findViewById(R.id.textJIEDUAN2);
		textJIEDUAN3 = (TextView) findViewById(R.id.textJIEDUAN3);
		listJD1One = (ListViewForScrollView) findViewById(R.id.listJD1ProjectDeclareOne);
		listJD2One = (ListViewForScrollView) findViewById(R.id.listJD2ProjectDeclareOne);
		listJD3One = (ListViewForScrollView) findViewById(R.id.listJD3ProjectDeclareOne);

		// A url key wins over processkey: with url the item opens in DetailWebViewActivity with
		// type 5, otherwise a processkey opens SingleTimeSheetActivity with an empty spName, and
		// an item with neither shows a toast.
		listJD1One.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					JSONObject ob =  ob1.getJSONArray("items").getJSONObject(position);
					in = new Intent();
					in.setClass(ProjectDeclareOneShenPiActivity.this, DetailWebViewActivity.class);
					if(ob.has("url")){
						in.putExtra("url", ob.getString("url"));
						in.putExtra("type",5);
						startActivity(in);
					}else if(ob.has("processkey")){
						// Replaces the class set above on the same fresh intent, so on this path
						// the url and type extras are never added.
						in.setClass(ProjectDeclareOneShenPiActivity.this, SingleTimeSheetActivity.class);
						in.putExtra("processKey", ob.getString("processkey"));
						Log.e("processkey", ob.getString("processkey"));
						in.putExtra("spName","");
						startActivity(in);
					}else{
						U.toast(ProjectDeclareOneShenPiActivity.this, "暂无办事指南");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		listJD2One.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ob2 is null when the response had fewer than two steps, so the tap is ignored.
				if(ob2 == null){

				}else{
					try {
						JSONObject ob =  ob2.getJSONArray("items").getJSONObject(position);
						if(ob.has("url")){
							in = new Intent();
							in.setClass(ProjectDeclareOneShenPiActivity.this, DetailWebViewActivity.class);
							in.putExtra("url", ob.getString("url"));
							in.putExtra("type", 5);
							startActivity(in);
						}else if(ob.has("processkey")){
							in.setClass(ProjectDeclareOneShenPiActivity.this, SingleTimeSheetActivity.class);
							in.putExtra("processKey", ob.getString("processkey"));
							in.putExtra("spName","");
							startActivity(in);
						}else{
							U.toast(ProjectDeclareOneShenPiActivity.this, "暂无办事指南");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		listJD3One.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ob3 is null when the response had fewer than three steps, so the tap is ignored.
				if(ob3 == null){

				}else{
					try {
						JSONObject ob =  ob3.getJSONArray("items").getJSONObject(position);
						if(ob.has("url")){
							in = new Intent();
							in.setClass(ProjectDeclareOneShenPiActivity.this, DetailWebViewActivity.class);
							in.putExtra("url", ob.getString("url"));
							in.putExtra("type",5);
							startActivity(in);
						}else if(ob.has("processkey")){
							in.setClass(ProjectDeclareOneShenPiActivity.this, SingleTimeSheetActivity.class);
							in.putExtra("processKey", ob.getString("processkey"));
							Log.e("processkey", ob.getString("processkey"));
							in.putExtra("spName","");
							startActivity(in);
						}else{
							U.toast(ProjectDeclareOneShenPiActivity.this, "暂无办事指南");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		textOne = (TextView) findViewById(R.id.textOne);
		textTwo = (TextView) findViewById(R.id.textTwo);
		textThire = (TextView) findViewById(R.id.textThire);
		textFour = (TextView) findViewById(R.id.textFour);
		textFive = (TextView) findViewById(R.id.textFive);
		textSix = (TextView) findViewById(R.id.textSix);
		// Fake bold thickens the drawn stroke through each label's paint, so the six labels look
		// bold without a bold typeface.
		TextPaint tp = textOne.getPaint();
		tp.setFakeBoldText(true);
		tp = textTwo.getPaint();
		tp.setFakeBoldText(true);
		tp = textThire.getPaint();
		tp.setFakeBoldText(true);
		tp = textFour.getPaint();
		tp.setFakeBoldText(true);
		tp = textFive.getPaint();
		tp.setFakeBoldText(true);
		tp = textSix.getPaint();
		tp.setFakeBoldText(true);
	}

	// 返回按钮
	public void back(View view) {
		this.finish();
	}

	public void spprojectdeclareone(View view) {
	}
}
