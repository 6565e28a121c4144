/*
 * Shows the approval steps of one project catalog and submits the chosen items for declaration.
 * onCreate clears the shared static js object, binds the views and lets initData parse the JSON
 * passed in the "result" extra into the step list. The submit button joins the required item codes
 * from stepsarray with the keys of js into one comma list, and getData posts that list with
 * rapi_uuid; a success opens SpShenBaoWanChengActivity. When that screen returns, onActivityResult
 * stores the sfxz flag and clears the selections, and getMuLu refetches the catalog, which feeds
 * back into initData.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.tzxm.adapter.SpXiangMuShenBaoJieDuanAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.ActivityUtil;
import com.briverex.lnzwfw.tzxm.util.MyListView;
import com.briverex.lnzwfw.util.U;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线申报
 */
public class SPXiangMuShenBaoActivity extends Activity {
	private TextView tv_catalog_name;
	private MyListView lv_jieduan;
	private Button bt_shenbaoxiangmu;
	private  TextView tv_catalog_descr;
	private  TextView tv_mulumiaoshu;
	private ImageButton imgbtnBack;
	/**
	 * Public and static, so its contents outlive this activity instance. Within this class only
	 * its keys are read, as the optional item codes, and arrayclear empties it on create and on
	 * each return from the completion screen.
	 */
	public static JSONObject  js = new JSONObject();
	private TextView tv_gb;
	private JSONObject jsonObject;
	/**
	 * Raw catalog JSON. It is set from the launching intent and later replaced by getMuLu before
	 * initData parses it again.
	 */
	private String results = "";
	public JSONArray stepsarray = new JSONArray();

	/**
	 * Comma-joined code lists, rebuilt on each submit click; item_code is the final list sent as
	 * item_codes.
	 */
	private String bixuanitem_codes="";
	private String kexuanitem_codes="";
	private String item_code="";
	private String rapi_uuid="";
	private JSONArray arrayfalse = new JSONArray();
	private JSONArray arrayTrue = new JSONArray();
	/**
	 * Only overwritten when the response has handled_items, so a reload without that key keeps the
	 * previous array and hands it to the adapter again.
	 */
	private JSONArray handled_items = new JSONArray();
	/**
	 * A string flag rather than a boolean: any value other than "false" returned by the completion
	 * screen blocks both back paths.
	 */
	private String sfxz="false";
	private JSONArray required = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_sp_xiang_mu_shen_bao);
		ActivityUtil.activities.add(this);
		results = getIntent().getStringExtra("result");
		// Clearing js before initData builds the adapter keeps selections from an earlier instance
		// out of the next submit. initView must run before initData because initData writes into
		// the views.
		arrayclear();
		initView();
		initData();

	}

	private void initData() {
		JSONObject json;
		try {
			System.out.println("项目申报:"+results);
			// getString and getJSONArray throw when catalog_name, rapi_uuid or steps is missing,
			// which lands in the JSONException branch with a load-failure toast. Views set before
			// the failing key keep their new values.
			json = new JSONObject(results);
			tv_catalog_name.setText(json.getString("catalog_name"));
			rapi_uuid=json.getString("rapi_uuid");

			stepsarray = json.getJSONArray("steps");
			if (json.has("handled_items")) {
				handled_items = json.getJSONArray("handled_items");
			}

			// catalog_descr is optional; without it both the label and the text are hidden.
			if (json.has("catalog_descr")) {
				tv_catalog_descr.setText(json.getString("catalog_descr"));
			} else {
				tv_mulumiaoshu.setVisibility(View.GONE);
				tv_catalog_descr.setVisibility(View.GONE);
			}

			System.out.println("stepsarray阶段的所有数据:"+stepsarray.toString());

			SpXiangMuShenBaoJieDuanAdapter adapter = new SpXiangMuShenBaoJieDuanAdapter(SPXiangMuShenBaoActivity.this, stepsarray,handled_items);
			lv_jieduan.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			Utzxm.toast(SPXiangMuShenBaoActivity.this, "加载失败");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		tv_catalog_name = (TextView) findViewById(R.id.tv_catalog_name);
		lv_jieduan = (MyListView) findViewById(R.id.lv_jieduan);
		bt_shenbaoxiangmu = (Button) findViewById(R.id.btn_shenbaoxiangmu);
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		tv_catalog_descr = (TextView) findViewById(R.id.tv_catalog_descr);
		tv_mulumiaoshu = (TextView) findViewById(R.id.tv_mulumiaoshu);
		tv_gb = (TextView) findViewById(R.id.tv_gb);
		tv_gb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes every tracked activity, including this one, before opening the home
				// page.
				for (Activity activity : ActivityUtil.activities) {
					if (activity != null) {
						activity.finish();
					}
				}
				// remove from the end so no entry is skipped
				for (int i = ActivityUtil.activities.size() - 1; i >= 0; i--) {
					ActivityUtil.activities.remove(i);
				}
				Intent intent = new Intent(SPXiangMuShenBaoActivity.this, HomePageActivity.class);
				startActivity(intent);
			}
		});

		bt_shenbaoxiangmu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These are reset first because getbixuancode and getkexuancode append to whatever
				// the fields already hold.
				bixuanitem_codes="";
				kexuanitem_codes="";
				item_code="";
				getbixuancode();
				getkexuancode();
				// Joins the two lists and skips the comma when one is empty: required "A,C" and
				// optional "D" give "A,C,D", while only "D" gives "D". If both are empty,
				// item_code stays "" and the toast is shown instead of a request.
				if(!bixuanitem_codes.equals("")&&!kexuanitem_codes.equals("")){
					item_code=bixuanitem_codes+","+kexuanitem_codes;
				}else if(!bixuanitem_codes.equals("")&&kexuanitem_codes.equals("")){
					item_code=bixuanitem_codes;
				}else if(bixuanitem_codes.equals("")&&!kexuanitem_codes.equals("")){
					item_code=kexuanitem_codes;
				}
				if(!item_code.equals("")&&!rapi_uuid.equals("")){
					getData();
				}else {
					Utzxm.toast(SPXiangMuShenBaoActivity.this,"请选择项目审批事项");
				}

			}
		});
		imgbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies the same lock as the hardware back key in onKeyDown.
				if(sfxz.equals("false")){
					finish();
				}else{
					Utzxm.toast(SPXiangMuShenBaoActivity.this,"您已经办理了其中一项不可返回");
				}

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first BACK press is handled here. While sfxz is "false" the screen closes;
		// otherwise a toast is shown and false is returned without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
			if(sfxz.equals("false")){
				finish();
				return true;
			}else{
				Utzxm.toast(SPXiangMuShenBaoActivity.this,"您已经办理了其中一项不可返回");
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	private  void getData() {
		//设置请求参数
		RequestParams params = new RequestParams();
		Utzxm.showLoadingDialog(SPXiangMuShenBaoActivity.this);
		try {
			StringBody sb1 = new StringBody("YOUR_APP_KEY");
			StringBody sb2 = new StringBody(U.access_token);
			StringBody sb3 = new StringBody(rapi_uuid);
			StringBody sb4 = new StringBody(item_code);

			// Four text parts; item_codes carries the comma list built in the submit handler.
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart("appkey", sb1);
			multipartEntity.addPart("access_token", sb2);
			multipartEntity.addPart("rapi_uuid", sb3);
			multipartEntity.addPart("item_codes", sb4);
			Log.e("item_codes----",item_code);
			params.setBodyEntity(multipartEntity);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Utzxm.postForm("http://203.0.113.1:9012/tzxm_service/v1/approvals/select_items", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeLoadingDialog();
				try {
					String error_code = "";
					String msg = "";
					String result = responseInfo.result;
					System.out.println("申报返回的字符串" + result);
					// This local js shadows the static field, so parsing the response leaves the
					// optional selections untouched.
					JSONObject js = new JSONObject(result);
					error_code = js.getString("error_code");
					System.out.println("error_code:"+error_code);
                    // error_code is compared as a string. "0" opens the completion screen with the
                    // results object and rapi_uuid, each listed non-zero code gets its own toast,
                    // and any other code falls to the generic failure toast.
                    if (error_code.equals("0")) {
						JSONObject results = js.getJSONObject("results");
						Intent i = new Intent(SPXiangMuShenBaoActivity.this, SpShenBaoWanChengActivity.class);
						i.putExtra("results", results.toString());
						i.putExtra("rapi_uuid",rapi_uuid);
						// The outcome of this launch arrives in onActivityResult, which treats
						// every returned result the same way whatever its request code.
						startActivityForResult(i, 66666);
						System.out.println("跳页了:"+error_code);

					} else if (error_code.equals("30702")) {
                        Toast.makeText(SPXiangMuShenBaoActivity.this, "当前项目建设地没有可选的项目目录,请重新填写项目建设地", Toast.LENGTH_LONG).show();
					} else if (error_code.equals("30201")) {
						msg = "项目不存在";
						Utzxm.toast(SPXiangMuShenBaoActivity.this.getApplication(), msg);
					} else if (error_code.equals("30202")) {
						msg = "不是你的项目";
						Utzxm.toast(SPXiangMuShenBaoActivity.this.getApplication(), msg);
					} else if (error_code.equals("30703")) {
						msg = "申报失败";
						Utzxm.toast(SPXiangMuShenBaoActivity.this.getApplication(), msg);
					} else {
						msg = "申报失败";
						Utzxm.toast(SPXiangMuShenBaoActivity.this.getApplication(), msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utzxm.toast(SPXiangMuShenBaoActivity.this.getApplication(), "申报失败");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// The loading dialog is closed on both outcomes, since getData opened it before
				// posting.
				Utzxm.closeLoadingDialog();
				Utzxm.toast(SPXiangMuShenBaoActivity.this, "请检查网络");

			}
		});
	}

	private void getkexuancode() {
		// Each key of the static js object becomes one optional code and its value is ignored. An
		// empty object leaves kexuanitem_codes unchanged.
		Iterator<String> iterator = js.keys();
		while (iterator.hasNext()) {
			String item_code = iterator.next();
			if(kexuanitem_codes.equals("")){
				kexuanitem_codes=item_code;
			}else{
				kexuanitem_codes=kexuanitem_codes+","+item_code;
			}

		}
	}

	private void getbixuancode() {
			// Collects the item_code of every item flagged required, across all steps in order.
			// For example, steps [{items:[{A, required:true},{B, required:false}]},{items:[{C,
			// required:true}]}] yield "A,C".
			for(int i = 0;i<stepsarray.length();i++){
				try {
					jsonObject = stepsarray.getJSONObject(i);
					JSONArray items = jsonObject.getJSONArray("items");
					for (int j = 0;j<items.length();j++){
						boolean bxbz = items.getJSONObject(j).getBoolean("required");
						if(bxbz){
							String item_code = items.getJSONObject(j).getString("item_code");
							if(bixuanitem_codes.equals("")){
								bixuanitem_codes=item_code;
							}else{
								bixuanitem_codes=bixuanitem_codes+","+item_code;
							}
						}
					}

				} catch (JSONException e) {
					// A malformed step or item stops the rest of that step only, and the loop
					// continues with the next step.
					e.printStackTrace();
				}

		}
		Log.e("bixuanitem_codes----", bixuanitem_codes);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("回传了--------" + rapi_uuid);
		// Stores the flag returned by the completion screen, then clears the code lists and js so
		// the refreshed catalog starts with no optional selection.
		sfxz = data.getExtras().getString("sfxz");
		bixuanitem_codes="";
		kexuanitem_codes="";
		arrayclear();
		getMuLu();
	}
	private void getMuLu(){
		Utzxm.showLoadingDialog(this);
		// Requests the catalog for the same rapi_uuid. On error_code "0" its results replace
		// this.results, and initData rebuilds the list with a new adapter.
		String url = "http://203.0.113.1:9012/tzxm_service/v1/approvals/catalog?appkey=YOUR_APP_KEY&access_token=" + U.access_token+ "&rapi_uuid=" + rapi_uuid;
		Utzxm.get(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeLoadingDialog();
				try {
					String res = responseInfo.result;
					System.out.println("获取已选择的项目目录---" + res);
					JSONObject json = new JSONObject(res);
					String error_code = json.getString("error_code");
					if (error_code.equals("0")) {
						JSONObject results = json.getJSONObject("results");
						SPXiangMuShenBaoActivity.this.results = results.toString();
						initData();
					} else {
						// A non-zero code shows the server's msg. A JSONException here is only
						// printed, so the old list stays on screen.
						String msg = json.getString("msg");
						Utzxm.toast(SPXiangMuShenBaoActivity.this, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Utzxm.closeLoadingDialog();
				Utzxm.toast(SPXiangMuShenBaoActivity.this, "加载失败请检查网络");
			}
		});
	}
	private void arrayclear(){
		// Removes each key through the iterator as it goes, emptying js in place rather than
		// replacing the shared instance.
		Iterator<String> iterator = js.keys();
		while(iterator.hasNext()){
			String key = iterator.next();
			iterator.remove();
			js.remove(key);
		}
	}

}
