/*
 * Lets the user add or edit one investment contribution record in the list held in the static
 * WSTZCZQKXXActivity.czqkArray. The "edit" extra chooses the mode: 0 appends a new record, and 1
 * pre-fills the form from the record at "position" and later overwrites that record in place. The
 * contribution mode is picked from a server-loaded code list shown in a bottom dialog. The
 * registration country comes back from ZhuCeGuoBieDiQuActivity. save() validates the form, writes
 * to the shared array, and returns a result to the caller.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.XmjsxzAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.AnimationSets;
import com.briverex.lnzwfw.tzxm.util.ApplicationUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSTZCZQKXXBEditActivity extends Activity implements View.OnClickListener {

	private EditText editTzzmc, editCze, editCzbl;
	private ImageButton imgbtnBack;
	private TextView textSave, tv_czfs;
	private Intent in;
	/**
	 * Mode flag from the intent: 0 means add, 1 means edit, and the default -1 makes save() write
	 * nothing.
	 */
	private int edit;
	/**
	 * Index into WSTZCZQKXXActivity.czqkArray of the record being edited; only read when edit ==
	 * 1.
	 */
	private int position;
	private Spinner spinnerType;
	/** 注册国别地区 **/
	private TextView tv_zcgbdq;
	/**
	 * Display name of the registration country, filled only by the picker result in
	 * onActivityResult.
	 */
	private String reg_country = "";// 注册国别地区
	private String object;// 传过来的jsonObject
	private JSONObject jsonObject;

	ArrayAdapter<String> spinnerCZFSAdapter = null;
	ArrayAdapter<String> spinnerTypeAdapter = null;

	/**
	 * The order matches business_type: index 0 is saved as "0" and index 1 as "1".
	 */
	private String[] typeArray = { "项目单位中、外方出资情况", "项目资本金出资情况" };
	/** 存储信息 */
	private JSONObject czqkObject = new JSONObject();
	/** 存放JSON的json赋值 */
	private JSONArray resultsArray = new JSONArray();
	private ArrayList<String> list = new ArrayList<String>();
	private Hashtable<String, String> listcode = new Hashtable<String, String>();

	/**
	 * Contribution-mode code; stays empty until the user picks an item in Czfsdialog.
	 */
	private String czfsCode = "";
	/**
	 * Registration-country code; stays empty until the country picker returns RESULT_OK.
	 */
	private String codeGuoBie = "";

	/**
	 * Caller tag read by save(); only "hzws" and "baws" make the screen close after saving.
	 */
	private String type2 = "";

	private String contribution_mode_cn = "";
	private String reg_country_cn = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_wstz_czqk_xxb);

		in = getIntent();
		edit = in.getIntExtra("edit", -1);
		type2 = in.getStringExtra("type");
		// Views must be bound before initData runs, because it writes into them.
		initview();
		if (edit == 1) {
			object = in.getStringExtra("object");
			try {
				jsonObject = new JSONObject(object);
				position = in.getIntExtra("position", -1);
				System.out.println("传过来的Postion---" + position);
				// A JSONException from parsing "object" skips pre-filling, so the form keeps its
				// blank defaults.
				initData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initview() {
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);

		tv_czfs = (TextView) findViewById(R.id.tv_czfs);
		tv_czfs.setOnClickListener(this);

		spinnerType = (Spinner) findViewById(R.id.spinner_WSTZ_CZQK_XXB_type);
		/** 类型 **/
		spinnerTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, typeArray);
		spinnerType.setAdapter(spinnerTypeAdapter);

		editTzzmc = (EditText) findViewById(R.id.editWSTZ_CZQK_XXB_tzzmc);
		editCze = (EditText) findViewById(R.id.editWSTZ_CZQK_XXB_cze);
		editCzbl = (EditText) findViewById(R.id.editWSTZ_CZQK_XXB_czbl);
		textSave = (TextView) findViewById(R.id.textWSTZ_CZQK_XXB_TItle_Save);
		textSave.setOnClickListener(this);

		tv_zcgbdq = (TextView) findViewById(R.id.tv_zcgbdq);
		tv_zcgbdq.setText("请选择");
		tv_zcgbdq.setOnClickListener(this);
	}

	/**
	 * Fills the form from the record at position in the shared array. Codes are not loaded here,
	 * so czfsCode and codeGuoBie stay empty until the user chooses again.
	 */
	private void initData() throws JSONException {
		// Any business_type other than "0" selects the second spinner item.
		if (WSTZCZQKXXActivity.czqkArray.getJSONObject(position)
				.getString("business_type").equals("0")) {
			spinnerType.setSelection(0);
		} else {
			spinnerType.setSelection(1);
		}
		System.out.println(WSTZCZQKXXActivity.czqkArray.getJSONObject(position)
				.getString("contribution_mode_cn"));

		tv_zcgbdq.setText(WSTZCZQKXXActivity.czqkArray.getJSONObject(position)
				.getString("reg_country_cn"));
		tv_czfs.setText(WSTZCZQKXXActivity.czqkArray.getJSONObject(position)
				.getString("contribution_mode_cn"));
		editTzzmc.setText(WSTZCZQKXXActivity.czqkArray.getJSONObject(position)
				.getString("investment_name"));
		editCze.setText(WSTZCZQKXXActivity.czqkArray.getJSONObject(position)
				.getString("contribution_limit"));
		editCzbl.setText(WSTZCZQKXXActivity.czqkArray.getJSONObject(position)
				.getString("contribution_ratio"));

	}

	/**
	 * Checks run in order and stop at the first failure, showing one toast per attempt. The picker
	 * fields count as unset while they still show the placeholder "请选择".
	 */
	private boolean verifyInput() {

		if (TextUtils.isEmpty(editTzzmc.getText())) {
			Utzxm.toast(this, "请填写投资者名称！");
			return false;
		}

		if (TextUtils.isEmpty(editCze.getText())) {
			Utzxm.toast(this, "请填写出资额！");
			return false;
		}

		if (TextUtils.isEmpty(editCzbl.getText())) {
			Utzxm.toast(this, "请填写出资比例！");
			return false;
		}
		if (tv_czfs.getText().toString().equals("请选择")) {
			Utzxm.toast(this, "请填写出资方式！");
			return false;
		}
		if (tv_zcgbdq.getText().toString().equals("请选择")) {
			Utzxm.toast(this, "请填写注册国别地区！");
			return false;
		}
		if (!editCzbl.getText().toString().equals("")) {
			// The ratio is parsed as a double and capped at 100. For example, "100" passes, while
			// "100.5" shakes the field and is rejected.
			if (Double.valueOf(Double.parseDouble(editCzbl.getText().toString())) > 100) {
				Utzxm.toast(this, "出资比例不能大于100！");
				AnimationSets.startShake(editCzbl);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtnBack:
			finish();
			break;
		case R.id.textWSTZ_CZQK_XXB_TItle_Save:
			save();
			break;
		case R.id.tv_czfs:
			getCzfs();
			break;
		case R.id.tv_zcgbdq:
			Intent i1 = new Intent(WSTZCZQKXXBEditActivity.this,
					ZhuCeGuoBieDiQuActivity.class);
			// Request code 666 ties this launch to the matching branch in onActivityResult.
			startActivityForResult(i1, 666);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 666:
			// A cancelled picker leaves the previous country text and code unchanged.
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				reg_country = bundle.getString("nameGBDQ");
				tv_zcgbdq.setText(reg_country);
				codeGuoBie = bundle.getString("codeGuoBie");
			}
			break;

		}
	}

	/**
	 * Writes the form into WSTZCZQKXXActivity.czqkArray only when verifyInput passes. In add mode
	 * a new record is appended; in edit mode the record at position is updated field by field.
	 */
	private void save() {

		if (verifyInput()) {
			ApplicationUtils.closeInputWindow(editCzbl);
			if(edit == 0){
				try {
					String type = "";

					// The spinner only holds the two labels in typeArray, so type always ends up
					// "0" or "1".
					if (spinnerType.getSelectedItem().equals("项目单位中、外方出资情况")) {
						type = "0";
					} else if (spinnerType.getSelectedItem()
							.equals("项目资本金出资情况")) {
						type = "1";
					}
					contribution_mode_cn = tv_czfs.getText().toString();
					reg_country_cn = tv_zcgbdq.getText().toString();
					System.out.println("business_type-----" + type);
					czqkObject.put("investment_name", editTzzmc.getText()
							.toString().trim());
					czqkObject.put("contribution_limit", editCze.getText()
							.toString().trim());
					czqkObject.put("contribution_ratio", editCzbl.getText()
							.toString().trim());
					czqkObject.put("business_type", type);
					czqkObject.put("reg_country", codeGuoBie);
					czqkObject.put("contribution_mode", czfsCode);
					czqkObject.put("reg_country_cn", reg_country_cn);
					czqkObject.put("contribution_mode_cn", contribution_mode_cn);
					// New records carry an empty id and operate "add".
					czqkObject.put("id", "");
					czqkObject.put("operate", "add");
					// The record is appended to the shared array, so the list screen sees it
					// without reading the result intent.
					WSTZCZQKXXActivity.czqkArray.put(czqkObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(edit == 1){
				try {
					String type = "";
					if (spinnerType.getSelectedItem().equals("项目单位中、外方出资情况")) {
						type = "0";
					} else if (spinnerType.getSelectedItem()
							.equals("项目资本金出资情况")) {
						type = "1";
					}
					WSTZCZQKXXActivity.czqkArray.getJSONObject(position)
							.put("investment_name",
									editTzzmc.getText().toString().trim());
					WSTZCZQKXXActivity.czqkArray.getJSONObject(position)
							.put("contribution_limit",
									editCze.getText().toString().trim());
					WSTZCZQKXXActivity.czqkArray.getJSONObject(position)
							.put("contribution_ratio",
									editCzbl.getText().toString().trim());
					WSTZCZQKXXActivity.czqkArray.getJSONObject(position).put("business_type",
								type);
					// Country fields are overwritten only if the user picked a new country on this
					// screen; otherwise the stored code and name are kept.
					if(!codeGuoBie.equals("")){
						WSTZCZQKXXActivity.czqkArray.getJSONObject(position).put("reg_country",
								codeGuoBie);
						WSTZCZQKXXActivity.czqkArray.getJSONObject(position).put("reg_country_cn",
								tv_zcgbdq.getText().toString());
					}
					
					// The contribution mode follows the same rule: the stored values are replaced
					// only after a new pick in Czfsdialog.
					if(!czfsCode.equals("")){
						WSTZCZQKXXActivity.czqkArray.getJSONObject(position).put("contribution_mode", czfsCode);
						WSTZCZQKXXActivity.czqkArray.getJSONObject(position).put("contribution_mode_cn",
								tv_czfs.getText().toString());
					}		
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (type2.equals("hzws")) {
				in = new Intent();
				in.setClass(this, WSTZCZQKXXActivity.class);
				System.out.println("外商投资出资情况信息表-----"
						+ WSTZCZQKXXActivity.czqkArray.toString());
				// -1 is the value of Activity.RESULT_OK.
				setResult(-1, in);
				finish();
			} else if (type2.equals("baws")) {
				in = new Intent();
				in.setClass(this, WSTZCZQKXXActivity.class);
				setResult(-1, in);
				finish();
			}
		}
	}

	/**
	 * Fetches the contribution-mode code list asynchronously. When error_code is 0 the "results"
	 * array is shown in the picker dialog; any other code gives a "no data" toast, and a network
	 * failure gives a "check network" toast.
	 */
	private void getCzfs() {
		String tm = "http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=出资方式";
		Utzxm.get(tm, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					resultsArray = jsonObject.getJSONArray("results");
					int code = jsonObject.getInt("error_code");
					// The "results" array is read before error_code is checked, so a reply without
					// "results" goes to the JSONException handler and shows nothing.
					if (code == 0) {
						Czfsdialog(resultsArray);
					} else {
						Utzxm.toast(WSTZCZQKXXBEditActivity.this,
								"暂无数据！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Utzxm.toast(WSTZCZQKXXBEditActivity.this, "请检查网络！");
			}
		});
	}

	/**
	 * Builds a full-width dialog at the bottom of the screen that lists the code entries. Picking
	 * one stores its "code" in czfsCode and its "descr" in Utzxm.czfs and tv_czfs, then closes the
	 * dialog.
	 */
	private void Czfsdialog(final JSONArray array) {

		final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.tzxm_layout_date_year, null);
		final ListView listYear = (ListView) rootView.findViewById(R.id.listYear);
		TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_title.setText("请选择出资方式");

		XmjsxzAdapter adapter = new XmjsxzAdapter(
				WSTZCZQKXXBEditActivity.this, array);
		listYear.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				JSONObject js;
				try {
					js = array.getJSONObject(arg2);
					czfsCode = js.getString("code");
					Utzxm.czfs=js.getString("descr");
					tv_czfs.setText(js.getString("descr"));
					
					dialog.cancel();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// This button only dismisses the dialog and leaves the current selection untouched.
		Button btnSave = (Button) rootView.findViewById(R.id.btnYearCancel);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.setContentView(rootView);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// The window padding is cleared so MATCH_PARENT width reaches the screen edges.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		dialog.show();

	}
}
