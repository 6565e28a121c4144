/*
 * Lists the catalogs a project may be filed under and opens the filing form for the one the user
 * taps. onCreate reads rapi_uuid from the launching intent, wires the list and back button, and
 * then fetches the selectable catalogs. setData turns the reply into grouped Category rows for
 * CategoryAdapter and fills listSHIXIANG and hashCode, which the row click uses to turn a tapped
 * position into a catalog_code. getShenBao sends that code and passes the returned results object
 * to SPXiangMuShenBaoActivity. The back key and the back button both finish this screen with
 * result code -1.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.CategoryAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.ActivityUtil;
import com.briverex.lnzwfw.ui.Category;
import com.briverex.lnzwfw.util.U;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HzWsBanLiActivity extends Activity{

	/**
	 * Identifies the project in both requests; it comes from the "rapi_uuid" intent extra, so it
	 * is null if the launcher did not supply one.
	 */
	private String rapi_uuid = "";
	/**
	 * Set by each row click just before getShenBao reads it into the request URL.
	 */
	private String catalog_code = "";
	private CategoryAdapter blsxAdapter;
	private ListView lv_banlishixiang;
	private ImageButton imgbtnBack;
	private JSONArray jsonArray = new JSONArray();
	private Category category;
	
	/**
	 * Display text in row order: each non-empty group adds its class_name and then its
	 * catalog_names, so a click position indexes straight into this list.
	 */
	ArrayList<String> listSHIXIANG = new ArrayList<String>();
	//key-value
	Hashtable<String, String> hashCode = new Hashtable<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_hz_ws_ban_li);
		ActivityUtil.activities.add(this);
		
		Intent in = getIntent();
		rapi_uuid = in.getStringExtra("rapi_uuid");

		// viewInit has to run first, because the success callback started by dataInit sets the
		// adapter on lv_banlishixiang.
		viewInit();
		dataInit();

	}

	private void dataInit() {
		// 审批事项请求地址json
		String json_shenpishixiang = "http://203.0.113.10:9012/"
				+ "tzxm_service/v1/approvals/selectable_catalogs?appkey="
				+ "YOUR_APP_KEY" + "&access_token="
				+ U.access_token + "&rapi_uuid=" + rapi_uuid;
		Utzxm.get(json_shenpishixiang, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Utzxm.toast(HzWsBanLiActivity.this,"访问失败！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					System.out.println("审批事项请求返回数据"
							+ jsonObject.toString());

					String errorCode = jsonObject.getString("error_code");
					// Only error_code "0" fills the list; for "30702" the message asks the user to
					// change the project's build location, and any other code shows a generic
					// failure toast.
					if (errorCode.equals("0")) {

						jsonArray = jsonObject.getJSONArray("results");
						Utzxm.toast(HzWsBanLiActivity.this,"成功！");

						ArrayList<Category> arrayList = setData(jsonArray);

						// A new adapter is built from the full parsed list on each successful
						// reply instead of updating the old one.
						blsxAdapter = new CategoryAdapter(HzWsBanLiActivity.this,
								arrayList);
						lv_banlishixiang.setAdapter(blsxAdapter);
						blsxAdapter.notifyDataSetChanged();

					} else if (errorCode.equals("30702")) {
						Utzxm.toast(HzWsBanLiActivity.this,"当前项目建设地没有可选的项目目录,请重新填写项目建设地！");
					} else {
						Utzxm.toast(HzWsBanLiActivity.this,"访问失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Example: results [{class_name "A", items [x, y]}, {class_name "B", items []}] gives one
	 * Category "A" holding x and y, appends A, x, y to listSHIXIANG, and maps x and y to their
	 * catalog_codes; B is dropped.
	 */
	private ArrayList<Category> setData(JSONArray arr) throws JSONException {

		ArrayList<Category> cats = new ArrayList<Category>();

		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			category = new Category(obj.getString("class_name"));

			JSONArray items = obj.getJSONArray("items");
			// A group with no items adds neither a Category nor any listSHIXIANG entry, so its
			// header never takes up a click position.
			if (items.length() != 0) {
				listSHIXIANG.add(obj.getString("class_name"));// 列表显示用

				for (int j = 0; j < items.length(); j++) {
					JSONObject item = items.getJSONObject(j);
					category.addItem(item.getString("catalog_name"));
					// If a catalog_name repeats, the later code overwrites the earlier one, so the
					// last one in the reply wins.
					hashCode.put(item.getString("catalog_name"), item.getString("catalog_code"));
					listSHIXIANG.add(item.getString("catalog_name"));// 列表显示
				}
				cats.add(category);
			}
		}

		return cats;
	}

	private void viewInit() {

		lv_banlishixiang = (ListView) this.findViewById(R.id.lv_banlishixiang);
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);

		lv_banlishixiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String str = listSHIXIANG.get(arg2);
				// Looks up by display text, so only rows whose text was stored as a catalog_name
				// in setData resolve to a code.
				catalog_code = hashCode.get(str);
				getShenBao();

			}
		});

		imgbtnBack.setOnClickListener(new onClickListener());

	}

	private void getShenBao() {

		// Each outcome below closes this dialog: a request failure, a non-zero error_code, and a
		// JSONException.
		Utzxm.showLoadingDialog(this);

		System.out.println("catalog_code------"+catalog_code);
		// 选择目录和渲染
		String json_mulu = "http://203.0.113.10:9012/"
				+ "tzxm_service/v1/approvals/select_catalog?appkey="
				+ "YOUR_APP_KEY" + "&access_token="
				+ U.access_token + "&rapi_uuid=" + rapi_uuid + "&catalog_code="+catalog_code;
		Utzxm.get(json_mulu, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Utzxm.closeLoadingDialog();
				Utzxm.toast(HzWsBanLiActivity.this,"访问失败！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;

				System.out.println("获取项目申报返回结果result：" + result);
				try {
					JSONObject jsonobjectresult = new JSONObject(result);
					// results is read before error_code, so a reply without a results object goes
					// to the catch block and shows no toast.
					JSONObject resultsObject = jsonobjectresult
							.getJSONObject("results");
					int error_code = jsonobjectresult.getInt("error_code");
					System.out.println("error_code第二步目录" + error_code);
					if (error_code == 0) {
						Intent in = new Intent(HzWsBanLiActivity.this,	SPXiangMuShenBaoActivity.class);

						System.out.println("传到第三步的数据："+resultsObject.toString());
						// The whole results object is sent as a string under "result", and the
						// next screen has to parse it again.
						in.putExtra("result",resultsObject.toString());
						
						startActivity(in);
						
						Utzxm.closeLoadingDialog();


					} else {
						Utzxm.closeLoadingDialog();
						Utzxm.toast(HzWsBanLiActivity.this,"访问失败！");
					}
				} catch (JSONException e) {
					Utzxm.closeLoadingDialog();
					e.printStackTrace();
				}

			}
		});

	}
	

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    switch(keyCode) {  
	    case KeyEvent.KEYCODE_BACK:  
	    	Intent in = new Intent();
			in.setClass(HzWsBanLiActivity.this, WriteInfor_WSActivity.class);
			// -1 equals Activity.RESULT_OK; setResult delivers this intent only to the activity
			// that started this one, whatever class it names.
			setResult(-1, in);
			finish();
			
	        break;  
	    }  
	    // The back key still falls through to the superclass after finish() has been called.
	    return super.onKeyDown(keyCode, event);  
	} 

	/**
	 * Handles only imgbtnBack and gives the same result as the back key in onKeyDown.
	 */
	class onClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {
			int i = view.getId();
			switch (i) {
			case R.id.imgbtnBack:
				Intent in = new Intent();
				in.setClass(HzWsBanLiActivity.this, WriteInfor_WSActivity.class);
				setResult(-1, in);
				finish();
				break;

			default:
				break;
			}
		}

	}

}
