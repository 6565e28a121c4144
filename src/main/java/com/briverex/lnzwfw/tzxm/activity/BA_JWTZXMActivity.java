/*
 * Edits the project site, Chinese investment amount and investment mode held in the shared static
 * JSONObject jwtzxm, then returns to the caller with the type extra. On create, the text fields
 * are filled from jwtzxm, and the mode label is filled from the intent's investment_mode_cn when
 * state is "network" or from Utzxm.jwtzfs otherwise. Tapping the mode label shows a loading dialog
 * and fetches the list of modes over HTTP. A non-empty list opens a bottom sheet, and a pick there
 * sets codeTZFS and Utzxm.jwtzfs. Save checks all three inputs, writes them into jwtzxm and
 * finishes with RESULT_OK.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.XmjsxzAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BA_JWTZXMActivity extends Activity implements  View.OnClickListener{

	private EditText editXmszd;//项目所在地
	private EditText editZftze;//中方投资额
	private TextView tv_jw_tzfs;//投资方式
	private ImageButton imgbtnBack;
	private TextView textBA_JWTZXM_Save;

	/**
	 * Static, so the values saved here outlive this Activity and are what initData shows the next
	 * time the screen opens.
	 */
	public static JSONObject jwtzxm = new JSONObject();
	private Intent in;
	private String type;
	/**
	 * Stays null until an item is tapped in the mode dialog during this visit.
	 */
	private String codeTZFS;
	/**
	 * Set from the intent. The value "network" switches the mode label to the investment_mode_cn
	 * extra instead of Utzxm.jwtzfs.
	 */
	private String state = "";

	ArrayAdapter<String> spinnerTZFSAdapter = null;
	ArrayList<String> listTZFS = new ArrayList<String>();
	Hashtable<String,String> hashCodeTZFS = new Hashtable<String,String>();
	private String investment_mode_cn="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_ba_jwtzxm);
		in = getIntent();
		type = in.getStringExtra("type");
		state=in.getStringExtra("state");
		// The intent must carry a state extra, because equals is called on it directly.
		if (state.equals("network")){
			investment_mode_cn=in.getStringExtra("investment_mode_cn");
		}

		// initview must run first, because initData writes into the views it looks up.
		initview();
		initData();
	}

	/**
	 * 初始化数据／刷新界面
	 */
	private void initData(){
		if (!jwtzxm.toString().equals("") || !jwtzxm.toString().equals(null)){
			try {
				// getString throws when a key is absent, as in an empty jwtzxm. The catch then
				// skips the remaining fields, including the mode label, which keep their layout
				// text.
				editXmszd.setText(jwtzxm.getString("project_site"));
				editZftze.setText(jwtzxm.getString("china_total_money"));
				if (state.equals("network")){
				tv_jw_tzfs.setText(investment_mode_cn);
				}else {
					tv_jw_tzfs.setText(Utzxm.jwtzfs);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initview() {
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);

		tv_jw_tzfs= (TextView) findViewById(R.id.tv_jw_tzfs);
		tv_jw_tzfs.setOnClickListener(this);
		editXmszd = (EditText) findViewById(R.id.edit_BA_JWTZXM_xmszd);
		editZftze= (EditText) findViewById(R.id.edit_BA_JWTZXM_zftze);

		textBA_JWTZXM_Save = (TextView) findViewById(R.id.textBA_JWTZXM_Save);
		textBA_JWTZXM_Save.setOnClickListener(this);
	}

	private boolean verifyInput() {
		if (TextUtils.isEmpty(editXmszd.getText().toString().trim())) {
			Utzxm.toast(BA_JWTZXMActivity.this, "请填写项目所在地");
			return false;
		}
		if (TextUtils.isEmpty(editZftze.getText().toString().trim())) {
			Utzxm.toast(BA_JWTZXMActivity.this, "请填写中方投资额（万元）");
			return false;
		}
		// A label that still reads 请选择 counts as no mode chosen; only exact text equality is
		// checked.
		if (tv_jw_tzfs.getText().toString().equals("请选择")) {
			Utzxm.toast(BA_JWTZXMActivity.this, "请填写投资方式");
			return false;
		}
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.imgbtnBack:
				finish();
				break;
			case R.id.textBA_JWTZXM_Save:
				if (verifyInput()) {
					String project_site = editXmszd.getText().toString().trim();
					String china_total_money = editZftze.getText().toString().trim();
					// codeTZFS is set only by a pick made during this visit. Without one the
					// investment_mode already saved in jwtzxm is kept.
					String investment_mode = codeTZFS != null ? codeTZFS : jwtzxm.optString("investment_mode", null);

					try {
						jwtzxm.put("project_site", project_site);
						jwtzxm.put("china_total_money", china_total_money);
						jwtzxm.put("investment_mode", investment_mode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					in =new Intent();
					in.setClass(BA_JWTZXMActivity.this,WriteInfor_JWActivity.class);
					in.putExtra("type",type);
					// -1 is Activity.RESULT_OK. The setClass target only addresses the intent, and
					// the caller receives it through its result callback.
					setResult(-1,in);
					finish();
				}
				break;
			case R.id.tv_jw_tzfs:
				// The loading dialog is closed in both the failure and success callbacks of
				// getTZFS.
				Utzxm.showLoadingDialog( this);
				getTZFS();
				break;
			default:
				break;
		}
	}

	private void getTZFS() {
		String url = "http://203.0.113.10:9012/tzxm_service/v1/codes/investment_mode?appkey=YOUR_APP_KEY&foreign_abroad_flag=2";

		Utzxm.get(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				Utzxm.showNetErr( BA_JWTZXMActivity.this);
				Utzxm.closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The dialog is closed before parsing, so a JSONException below cannot leave it
				// showing.
				Utzxm.closeDialog();
				String result = response.result;
				try {
					JSONObject js = new JSONObject(result);
					// results is read before error_code is checked. A reply without results throws
					// into the catch, and no toast is shown.
					final JSONArray jsonarry = js.getJSONArray("results");
					int errCode=js.getInt("error_code");
					if (errCode == 0) {
						if (jsonarry.length() != 0) {
							getdialog( jsonarry, "投资方式");
						} else {
							Utzxm.toast( BA_JWTZXMActivity.this, "暂无数据！");
						}
					}else {
						Utzxm.toast( BA_JWTZXMActivity.this, "暂无数据！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * The type parameter shadows the field of the same name. Only the value 投资方式 sets a title or
	 * handles a pick.
	 */
	private void getdialog(final JSONArray jsonarry, final String type) {


		final Dialog dialog = new  Dialog( BA_JWTZXMActivity.this, R.style.ActionSheetDialogStyle);
		LayoutInflater inflater = LayoutInflater.from( BA_JWTZXMActivity.this);
		View view = inflater.inflate(R.layout.tzxm_layout_date_year, null);

		ListView listYear;
		Button   year_qx;
		TextView tv_title;
		listYear = (ListView) view.findViewById(R.id.listYear);
		tv_title = (TextView) view.findViewById(R.id.tv_title);

		if (type.equals("投资方式")){
			tv_title.setText("请选择投资方式");
		}

		XmjsxzAdapter data_amdapter = new XmjsxzAdapter( BA_JWTZXMActivity.this, jsonarry);
		listYear.setAdapter(data_amdapter);
		data_amdapter.notifyDataSetChanged();
		listYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long l) {
				try {
					// Reads the element at the tapped position. Its code becomes what Save stores,
					// and its descr is shown and kept in Utzxm.jwtzfs for later visits outside
					// network state.
					JSONObject json = jsonarry.getJSONObject(position);
					if (type.equals("投资方式")){
						codeTZFS=json.getString("code");

						Utzxm.jwtzfs=json.getString("descr");

						tv_jw_tzfs.setText(Utzxm.jwtzfs);
						dialog.cancel();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		year_qx = (Button) view.findViewById(R.id.btnYearCancel);
		year_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Bottom gravity, zero decor padding and MATCH_PARENT width make the dialog sit as a
		// full-width sheet along the bottom edge.
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		dialog.show();
	}
}
