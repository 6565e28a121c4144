/*
 * Provides a form for adding or editing one legal-entity unit record: enterprise name, certificate
 * type and number, contact name, phone and email. The Intent extra "edit" picks the mode: "1"
 * parses the JSON passed under "object" and fills the fields, and any other value starts with an
 * empty form. Tapping the certificate-type label shows a loading dialog, fetches the type codes
 * from the server and opens a bottom-sheet chooser, which stores the chosen code. Save runs
 * verifyInput, writes the record into the static SBDWJBXXActivity.faRenArray shared with the
 * caller, and finishes; no result Intent is returned.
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
import com.briverex.lnzwfw.tzxm.util.VerifyPhone;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑法人单位信息
 */
public class SBDWJBXXEditActivity extends Activity implements View.OnClickListener {

	private ImageButton imgbtnBack;
	private EditText editQiYeNameEdit;
	private TextView tv_farenzhengzhaoleixing;
	private EditText editFaRenZhengZhaoNumEdit;
	private EditText editFaRenNameEdit;
	private EditText editFaRenTelEdit;
	private EditText editFaRenEmailEdit;
	private TextView textSBDWJBXXEditSave;

	/**
	 * Raw JSON text of the record passed under "object"; it is parsed only in edit mode.
	 */
	private String obString = "";

	/**
	 * Index into SBDWJBXXActivity.faRenArray of the record being edited; it is read only after the
	 * passed JSON parses.
	 */
	private int position = 0;
	ArrayAdapter<String> spinnerFaRenAdapter = null;// 法人证照类型
	ArrayList<String> listFAREN = new ArrayList<String>();
	Hashtable<String, String> hashCodeFAREN = new Hashtable<String, String>();
	/**
	 * Stays "" until a row is picked in the chooser, so an edit save keeps the record's existing
	 * lerep_certtype.
	 */
	private String codeFAREN = "";// 法人证照类型
    /**
     * Holds the parsed incoming record in edit mode, and is replaced by a freshly built record
     * when saving in add mode.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;
	private Intent in;
	private String type;
	private String state = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_sbdwjbxx_edit);
		in = getIntent();
		edit = in.getStringExtra("edit");
		state = in.getStringExtra("state");
		// Must run before setdata, which writes into the views looked up here.
		initview();
		if (edit.equals("1")) {
			obString = in.getStringExtra("object");// 法人数据
			if (!obString.equals("")){
				try {
					jsonObject = new JSONObject(obString);
					position = in.getIntExtra("position", -1);// 法人单位Position
					System.out.println("传过来的Postion---"+position);
					setdata();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private String edit = "";

	/**
	 * Copies the record's values into the form, turning each value into a string with +"". The
	 * org.json get throws JSONException on a missing key, so the fields after that key stay
	 * unfilled.
	 */
	private void setdata() {

		try {
			editQiYeNameEdit.setText(jsonObject.get("enterprise_name")+"");

			// Each of the seven known codes sets its fixed label; any other code leaves the label
			// unchanged.
			if (jsonObject.get("lerep_certtype").equals("A05100")) {
				tv_farenzhengzhaoleixing
						.setText("企业营业执照");
			} else if (jsonObject.get("lerep_certtype").equals("A05201")) {
				tv_farenzhengzhaoleixing
						.setText("组织机构代码证—企业法人");
			} else if (jsonObject.get("lerep_certtype").equals("A05202")) {
				tv_farenzhengzhaoleixing
						.setText("组织机构代码证—国家机关法人");
			} else if (jsonObject.get("lerep_certtype").equals("A05203")) {
				tv_farenzhengzhaoleixing
						.setText("组织机构代码证—事业单位法人");
			} else if (jsonObject.get("lerep_certtype").equals("A05204")) {
				tv_farenzhengzhaoleixing
						.setText("组织机构代码证—社会团体法人");
			} else if (jsonObject.get("lerep_certtype").equals("A05300")) {
				tv_farenzhengzhaoleixing
						.setText("统一社会信用代码");
			} else if (jsonObject.get("lerep_certtype").equals("A05900")) {
				tv_farenzhengzhaoleixing
						.setText("其他");
			}
			
			editFaRenZhengZhaoNumEdit.setText(jsonObject.get("lerep_certno")+"");
			editFaRenNameEdit.setText(jsonObject.get("contact_name")+"");
			editFaRenTelEdit.setText(jsonObject.get("contact_tel")+"");
			editFaRenEmailEdit.setText(jsonObject.get("contact_email")+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the views, sends back, type-label and save clicks to onClick, and sets a shared
	 * hint colour on every input.
	 */
	private void initview() {
		listFAREN.add("请选择");
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);
		editQiYeNameEdit = (EditText) findViewById(R.id.editQiYeNameEdit);
		tv_farenzhengzhaoleixing = (TextView) findViewById(R.id.tv_farenzhengzhaoleixing);
		tv_farenzhengzhaoleixing.setOnClickListener(this);
		editFaRenZhengZhaoNumEdit = (EditText) findViewById(R.id.editFaRenZhengZhaoNumEdit);
		editFaRenNameEdit = (EditText) findViewById(R.id.editFaRenNameEdit);
		editFaRenTelEdit = (EditText) findViewById(R.id.editFaRenTelEdit);
		editFaRenEmailEdit = (EditText) findViewById(R.id.editFaRenEmailEdit);
		editQiYeNameEdit.setHintTextColor(getResources().getColor(
                R.color.tzxm_second_text_color));
		editFaRenZhengZhaoNumEdit.setHintTextColor(getResources().getColor(
                R.color.tzxm_second_text_color));
		editFaRenNameEdit.setHintTextColor(getResources().getColor(
                R.color.tzxm_second_text_color));
		editFaRenTelEdit.setHintTextColor(getResources().getColor(
                R.color.tzxm_second_text_color));
		editFaRenEmailEdit.setHintTextColor(getResources().getColor(
                R.color.tzxm_second_text_color));
		textSBDWJBXXEditSave = (TextView) findViewById(R.id.textSBDWJBXXEditSave);
		textSBDWJBXXEditSave.setOnClickListener(this);
	}
	
	/**
	 * 获取法人证照类型
	 */
	private void getFaRen() {
		String appKey = "YOUR_APP_KEY";
		// GET request for the general code list, filtered by the type query parameter.
		Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/codes/general_code" + "?appkey="
				+ appKey + "&type=法人证照类型" , new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Closes the loading dialog opened in onClick, so a failed request does not leave
				// it on screen.
				Utzxm.showNetErr(SBDWJBXXEditActivity.this);
				Utzxm.closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Closed before parsing, so the dialog goes away even when the JSON is malformed.
				Utzxm.closeDialog();
				String result = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(result);

					// Only error_code 0 with a non-empty results array opens the chooser; a
					// nonzero code or an empty list shows the "no data" toast.
					int err = jsonObject.getInt("error_code");
					if (err == 0) {
						jsonArray = jsonObject.getJSONArray("results");
						if (jsonArray.length() != 0) {
							getfaren(jsonArray);
						} else {
							Utzxm.toast(SBDWJBXXEditActivity.this,
									"暂无数据！");
						}
					} else {
						Utzxm.toast(SBDWJBXXEditActivity.this, "暂无数据！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.imgbtnBack:
			finish();
			break;
		case R.id.textSBDWJBXXEditSave:
			// A failed check leaves the user on the form with the toast from verifyInput.
			if (verifyInput()) {
				in = new Intent();

				// Edit mode changes the shared record at position in place; each put overwrites
				// that key.
				if (edit.equals("1")) {// 编辑进来

					System.out.println("编辑进来走这");
					try {

						SBDWJBXXActivity.faRenArray.getJSONObject(position).put(
								"enterprise_name",
								editQiYeNameEdit.getText().toString().trim());
						SBDWJBXXActivity.faRenArray.getJSONObject(position).put(
								"lerep_certno",
								editFaRenZhengZhaoNumEdit.getText().toString()
										.trim());
						SBDWJBXXActivity.faRenArray.getJSONObject(position).put(
								"contact_name",
								editFaRenNameEdit.getText().toString()
										.trim());
						SBDWJBXXActivity.faRenArray.getJSONObject(position).put(
								"contact_tel",
								editFaRenTelEdit.getText().toString().trim());
						SBDWJBXXActivity.faRenArray.getJSONObject(position).put(
								"contact_email",
								editFaRenEmailEdit.getText().toString().trim());

						// Overwrites the type only when a new one was picked during this visit.
						if (!codeFAREN.equals("")) {
							SBDWJBXXActivity.faRenArray.getJSONObject(position)
									.put("lerep_certtype", codeFAREN);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}


				} else {// 第一次添加进来
					System.out.println("第一次进来走这");
					try {
						// Add mode builds a new record marked operate "add" with an empty id and
						// appends it to the end of the shared array.
						jsonObject = new JSONObject();
						jsonObject.put("operate", "add");
						jsonObject.put("id", "");
						jsonObject.put("enterprise_name",
								editQiYeNameEdit.getText().toString().trim());
						jsonObject.put(
								"lerep_certno",
								editFaRenZhengZhaoNumEdit.getText().toString()
										.trim());
						jsonObject.put("contact_name",
								editFaRenNameEdit.getText().toString().trim());
						jsonObject.put("contact_tel",
								editFaRenTelEdit.getText().toString().trim());
						jsonObject.put("contact_email",
								editFaRenEmailEdit.getText().toString().trim());
						jsonObject.put("lerep_certtype", codeFAREN);
						SBDWJBXXActivity.faRenArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Changes reach the caller only through the static array, because no result is
				// set.
				finish();
			}
			break;
		case R.id.tv_farenzhengzhaoleixing:
			// Shown before the request; both callbacks of getFaRen close it.
			Utzxm.showLoadingDialog(SBDWJBXXEditActivity.this);
			getFaRen();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one toast appears; for
	 * example, an empty name together with a bad email reports only the name. The email is
	 * optional and is checked only when non-empty. The phone format is checked last.
	 */
	private boolean verifyInput() {
		boolean ret = true;
		String telephone = editFaRenTelEdit.getText().toString().trim();
		String mail = editFaRenEmailEdit.getText().toString().trim();// （邮箱）


		VerifyPhone verifyPhone = new VerifyPhone();

		if(TextUtils.isEmpty(editQiYeNameEdit.getText())){
			Utzxm.toast(SBDWJBXXEditActivity.this,"请填写法人单位名称");
			ret = false;
		} else if(TextUtils.isEmpty(editFaRenZhengZhaoNumEdit.getText())){
			Utzxm.toast(SBDWJBXXEditActivity.this,"请填写法人证照号码");
			ret = false;
		} else if (tv_farenzhengzhaoleixing.getText().toString().equals("请选择")) {
			Utzxm.toast(SBDWJBXXEditActivity.this,
					"请填写法人证照类型");
			ret = false;
		} else  if(editFaRenNameEdit.getText().toString().trim().equals("")){
			Utzxm.toast(SBDWJBXXEditActivity.this,"请填写联系人姓名");
			ret = false;
		}else if (telephone.equals("")) {
			Utzxm.toast(SBDWJBXXEditActivity.this, "请填写联系电话");
			ret = false;
		} else if(!TextUtils.isEmpty(mail) && !verifyPhone.isEmail(mail,editFaRenEmailEdit)) {
			Utzxm.toast(SBDWJBXXEditActivity.this,"请正确填写邮箱");
			ret = false;
		}else if (!TextUtils.isEmpty(telephone)) {
			// VerifyPhone receives the EditText along with the text.
			if (!verifyPhone.verifyPhone(telephone,editFaRenTelEdit)) {
				Utzxm.toast(SBDWJBXXEditActivity.this, "请正确填写手机号");
				ret = false;
			}else{
					ret = true;
			}
		}

		return ret;
	}

	// 加载法人证照类型弹框
	private void getfaren(final JSONArray jsonArray) {
		final Dialog exitApp = new Dialog(SBDWJBXXEditActivity.this,
                R.style.ActionSheetDialogStyle);
		View view = LayoutInflater.from(SBDWJBXXEditActivity.this).inflate(
                R.layout.tzxm_layout_date_year, null);

		final ListView listView = (ListView) view
				.findViewById(R.id.listYear);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("请选择法人证照类型");
		XmjsxzAdapter adapter = new XmjsxzAdapter(
				SBDWJBXXEditActivity.this, jsonArray);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int index, long arg3) {

				try {
					JSONObject jsonObject = jsonArray.getJSONObject(index);
					// Stores the code for saving and shows its descr as the label, which is what
					// verifyInput checks.
					codeFAREN = jsonObject.getString("code");
					tv_farenzhengzhaoleixing.setText(jsonObject
							.getString("descr"));
					exitApp.cancel();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Dismisses the chooser without changing the current selection.
		Button btnDateCancel = (Button) view
				.findViewById(R.id.btnYearCancel);
		btnDateCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				exitApp.cancel();

			}
		});
		exitApp.setContentView(view);
		Window dialogWindowD = exitApp.getWindow();
		dialogWindowD.setGravity(Gravity.BOTTOM);
		// Zero padding on the decor view, together with MATCH_PARENT width, lets the sheet span
		// the full screen width.
		dialogWindowD.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindowD.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindowD.setAttributes(lp);
		exitApp.show();
	}

}
