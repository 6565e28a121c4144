/*
 * Edits one enterprise record that lives in the static array JW_SBDW_JBXXActivity.jwfaRenArray.
 * The "edit" extra picks the mode: "1" parses the "object" extra and fills the form, while any
 * other value starts blank. Tapping the certificate-type or unit-nature label shows a loading
 * dialog and fetches a code list, and getfaren then shows it as a bottom sheet. Picking an item
 * stores its code in codeFAREN or codeDWXZ and shows its descr. Save runs verifyInput, then either
 * rewrites the record at position in place or appends a new one, and finishes.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class JW_SBDW_JBXX_EDITActivity extends Activity implements OnClickListener{
	
	private ImageButton imgbtnBack;
	private TextView textSBDWJBXXEditSave;
	private EditText editQiYeNameEdit;
	private EditText editFaRenZhengZhaoNumEdit;
	private EditText editFaRenNameEdit;
	private EditText editFaRenTelEdit;
	private EditText editFaRenEmailEdit;
	private TextView tv_farenzhengzhaoleixing,tv_xmdwxz;
	/**
	 * Results of the most recent code-list fetch; either fetch overwrites it.
	 */
	private JSONArray jsonArray;
	/**
	 * In edit mode, the parsed incoming record; in add mode, replaced on save by the new record.
	 */
	private JSONObject jsonObject;
	private Intent in;
	private String obString="";
	/**
	 * Either "frzz" or "dwxz". It is set just before getfaren so the dialog title and item
	 * listener know which field to fill.
	 */
	private String type="";
	/**
	 * Index into jwfaRenArray of the record being edited; becomes -1 if the "position" extra is
	 * absent.
	 */
	private int position=0;
	private String edit="";
	private String state="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_jw_sbdw_jbxx_edit);
		in = getIntent();
		
		edit = in.getStringExtra("edit");//获取操作类型
		state = in.getStringExtra("state");
		
		initview();
		// Only "1" enters edit mode; other values leave every field empty for a new record.
		if(edit.equals("1")){
			obString=in.getStringExtra("object");
			// An empty object string skips prefill, so the form behaves like add mode but still
			// saves as an edit.
			if (!obString.equals("")) {
				try {
					jsonObject = new JSONObject(obString);
					position=in.getIntExtra("position", -1);
					System.out.println("传过来的Postion---"+position);
					// Runs after initview because it writes into the views found there.
					setdata();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	private void setdata(){
			try {
				System.out.println("法人jsonObject-----"+jsonObject.toString());
				// Concatenating with an empty string turns any JSON value, such as a number, into
				// text.
				editQiYeNameEdit.setText(""+jsonObject.get("enterprise_name"));
				if(jsonObject.get("lerep_certtype").equals("A05100")){
					tv_farenzhengzhaoleixing.setText("企业营业执照");
				}else if(jsonObject.get("lerep_certtype").equals("A05201")){
					tv_farenzhengzhaoleixing.setText("组织机构代码证—企业法人");
				}else if(jsonObject.get("lerep_certtype").equals("A05202")){
					tv_farenzhengzhaoleixing.setText("组织机构代码证—国家机关法人");
				}else if(jsonObject.get("lerep_certtype").equals("A05203")){
					tv_farenzhengzhaoleixing.setText("组织机构代码证—事业单位法人");
				}else if(jsonObject.get("lerep_certtype").equals("A05204")){
					tv_farenzhengzhaoleixing.setText("组织机构代码证—社会团体法人");
				}else if(jsonObject.get("lerep_certtype").equals("A05300")){
					tv_farenzhengzhaoleixing.setText("统一社会信用代码");
				}else if(jsonObject.get("lerep_certtype").equals("A05900")){
					tv_farenzhengzhaoleixing.setText("其他");
				}
				
				// optString yields an empty string for a missing key, so no branch matches and the
				// label is untouched.
				if(jsonObject.optString("enterprise_nature").equals("A00001")){
					tv_xmdwxz.setText("中外合资企业");
				}else if(jsonObject.optString("enterprise_nature").equals("A00002")){
					tv_xmdwxz.setText("中外合作企业");
				}else if(jsonObject.optString("enterprise_nature").equals("A00003")){
					tv_xmdwxz.setText("国有及国有控股");
				}else if(jsonObject.optString("enterprise_nature").equals("A00004")){
					tv_xmdwxz.setText("民营及民营控股企业");
				}else if(jsonObject.optString("enterprise_nature").equals("A00005")){
					tv_xmdwxz.setText("外商独资企业");
				}else if(jsonObject.optString("enterprise_nature").equals("A00006")){
					tv_xmdwxz.setText("外商投资合伙企业");
				}else if(jsonObject.optString("enterprise_nature").equals("A00007")){
					tv_xmdwxz.setText("外商投资企业境内再投资企业");
				}else if(jsonObject.optString("enterprise_nature").equals("A00008")){
					tv_xmdwxz.setText("其他");
				}
				
				editFaRenZhengZhaoNumEdit.setText(""+jsonObject.get("lerep_certno"));
				editFaRenNameEdit.setText(""+jsonObject.get("contact_name"));
				editFaRenTelEdit.setText(""+jsonObject.get("contact_tel"));
				editFaRenEmailEdit.setText(""+jsonObject.get("contact_email"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	private void initview(){
		listFAREN.add("请选择");//请选择
		imgbtnBack=(ImageButton)findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);
		editQiYeNameEdit=(EditText)findViewById(R.id.editQiYeNameEdit);
		tv_farenzhengzhaoleixing=(TextView)findViewById(R.id.tv_farenzhengzhaoleixing);
		tv_farenzhengzhaoleixing.setOnClickListener(this);
		editFaRenZhengZhaoNumEdit=(EditText)findViewById(R.id.editFaRenZhengZhaoNumEdit);
		editFaRenNameEdit=(EditText)findViewById(R.id.editFaRenNameEdit);
		editFaRenTelEdit=(EditText)findViewById(R.id.editFaRenTelEdit);
		editFaRenEmailEdit=(EditText)findViewById(R.id.editFaRenEmailEdit);
		// Hint colour is set in code for each of the five inputs.
		editQiYeNameEdit.setHintTextColor(this.getResources().getColor(R.color.tzxm_second_text_color));
		editFaRenZhengZhaoNumEdit.setHintTextColor(this.getResources().getColor(R.color.tzxm_second_text_color));
		editFaRenNameEdit.setHintTextColor(this.getResources().getColor(R.color.tzxm_second_text_color));
		editFaRenTelEdit.setHintTextColor(this.getResources().getColor(R.color.tzxm_second_text_color));
		editFaRenEmailEdit.setHintTextColor(this.getResources().getColor(R.color.tzxm_second_text_color));
		
		textSBDWJBXXEditSave=(TextView)findViewById(R.id.textSBDWJBXXEditSave);
		textSBDWJBXXEditSave.setOnClickListener(this);
		tv_xmdwxz = (TextView) findViewById(R.id.tv_jw_xmdwxz);
		tv_xmdwxz.setOnClickListener(this);
	}
		ArrayAdapter<String> spinnerFaRenAdapter = null;
		ArrayList<String> listFAREN = new ArrayList<String>();
		Hashtable<String, String> hashCodeFAREN = new Hashtable<String, String>();
		
		ArrayAdapter<String> spinnerXMDWXZAdapter = null;
		ArrayList<String> listDWXZ = new ArrayList<String>();
		Hashtable<String, String> hashCodeDWXZ = new Hashtable<String, String>();
		
		/**
		 * Stays empty until the user picks a certificate type; empty means save omits
		 * lerep_certtype or keeps the existing value.
		 */
		private String codeFAREN="";
		private String codeDWXZ="";
		
		 // 法人证照
		private void getFaRen(){
			// Fetches the certificate-type code list. Both callbacks close the loading dialog
			// opened in onClick, and a picker only appears when error_code is 0 and results is
			// non-empty.
			Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=法人证照类型", new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Utzxm.showNetErr(JW_SBDW_JBXX_EDITActivity.this);
				Utzxm.closeDialog();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeDialog();
				String info = responseInfo.result;
				try {
					JSONObject object = new JSONObject(info);
					// Read before error_code is checked, so a response without "results" lands in
					// the catch with no toast.
					jsonArray=object.getJSONArray("results");
					if(object.getInt("error_code") == 0){
						if(jsonArray.length()!=0){
							// Must be set before getfaren, whose title and item listener both read
							// it.
							type="frzz";
							getfaren(jsonArray);
						}else{
							Utzxm.toast(JW_SBDW_JBXX_EDITActivity.this, "暂无数据！");
						}
					}else{
						Utzxm.toast(JW_SBDW_JBXX_EDITActivity.this, "暂无数据！");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});}

		private void getDWXZ(){
			// Fetches the enterprise-nature code list with the flag parameter set to 1; it follows
			// the same flow as getFaRen.
			Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/codes/enterprise_nature?appkey=YOUR_APP_KEY&foreign_abroad_flag=1", new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Utzxm.showNetErr(JW_SBDW_JBXX_EDITActivity.this);
				Utzxm.closeDialog();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeDialog();
				String info = responseInfo.result;
				try {
					JSONObject object = new JSONObject(info);
					jsonArray=object.getJSONArray("results");
					// error_code is read before the log line, so a missing key also skips the log.
					int errorcode = object.getInt("error_code");
					System.out.println("获取单位性质"+jsonArray.toString());
					if(errorcode==0){
						if(jsonArray.length()!=0){
							type="dwxz";
							getfaren(jsonArray);
						}else{
							Utzxm.toast(JW_SBDW_JBXX_EDITActivity.this, "暂无数据！");
						}
					}else{
						Utzxm.toast(JW_SBDW_JBXX_EDITActivity.this, "暂无数据！");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});}
			/**
			 * Dispatches on the id of the tapped view.
			 */
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.imgbtnBack:
					finish();
					break;
				case R.id.textSBDWJBXXEditSave://保存
					// On failure, verifyInput has already shown a toast and the activity stays
					// open.
					if(verifyInput()){
						
						in=new Intent();
						// Edit mode mutates the JSONObject at position in the shared array in
						// place. With position -1, getJSONObject throws, the catch runs and
						// nothing changes.
						if(edit.equals("1")){
							System.out.println("编辑进来走这");
							try {
								JW_SBDW_JBXXActivity.jwfaRenArray.getJSONObject(position).put("enterprise_name", editQiYeNameEdit.getText().toString().trim());
								JW_SBDW_JBXXActivity.jwfaRenArray.getJSONObject(position).put("lerep_certno", editFaRenZhengZhaoNumEdit.getText().toString().trim());
								JW_SBDW_JBXXActivity.jwfaRenArray.getJSONObject(position).put("contact_name", editFaRenNameEdit.getText().toString().trim());
								JW_SBDW_JBXXActivity.jwfaRenArray.getJSONObject(position).put("contact_tel", editFaRenTelEdit.getText().toString().trim());
								JW_SBDW_JBXXActivity.jwfaRenArray.getJSONObject(position).put("contact_email", editFaRenEmailEdit.getText().toString().trim());
								// Codes are written only when the user picked a new one, so an
								// untouched certificate type keeps its stored code.
								if(!codeFAREN.equals("")){
									JW_SBDW_JBXXActivity.jwfaRenArray.getJSONObject(position).put("lerep_certtype", codeFAREN);
								}
								if(!codeDWXZ.equals("")){
									JW_SBDW_JBXXActivity.jwfaRenArray.getJSONObject(position).put("enterprise_nature", codeDWXZ);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							System.out.println("第一次进来走这");
							try {
								// A new record carries operate "add" and an empty id, and put
								// appends it at the end of the shared array.
								jsonObject=new JSONObject();
								jsonObject.put("operate", "add");
								jsonObject.put("id", "");
								jsonObject.put("enterprise_name", editQiYeNameEdit.getText().toString().trim());
								jsonObject.put("lerep_certno", editFaRenZhengZhaoNumEdit.getText().toString().trim());
								jsonObject.put("contact_name", editFaRenNameEdit.getText().toString().trim());
								jsonObject.put("contact_tel", editFaRenTelEdit.getText().toString().trim());
								jsonObject.put("contact_email", editFaRenEmailEdit.getText().toString().trim());
								if(!codeFAREN.equals("")){
									jsonObject.put("lerep_certtype", codeFAREN);
								}
								if(!codeDWXZ.equals("")){
									jsonObject.put("enterprise_nature", codeDWXZ);
								}
								JW_SBDW_JBXXActivity.jwfaRenArray.put(jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Runs even after a caught JSONException, so a failed write still closes
						// the screen.
						finish();
					}
					break;
				case R.id.tv_jw_xmdwxz://单位性质
					// The loading dialog shown here is closed by the request callbacks.
					Utzxm.showLoadingDialog(JW_SBDW_JBXX_EDITActivity.this);
					getDWXZ();
					break;
				case R.id.tv_farenzhengzhaoleixing:
					Utzxm.showLoadingDialog(JW_SBDW_JBXX_EDITActivity.this);
					getFaRen();
					break;
				
				default:
					break;
				}
			}
			
			/**
			 * Checks fields in order and stops at the first failure with a toast. Name and
			 * certificate number use the raw text, so "  " passes but is saved trimmed to an empty
			 * string. Email and phone are optional, and VerifyPhone checks them only when
			 * non-blank after trimming.
			 */
			private boolean verifyInput(){
				
				String telText=editFaRenTelEdit.getText().toString().trim();
				String emailText=editFaRenEmailEdit.getText().toString().trim();
				VerifyPhone phone=new VerifyPhone();
				if(TextUtils.isEmpty(editQiYeNameEdit.getText())){
					Utzxm.toast(this, "请填写法人单位名称");
					return false;
				}
				if(TextUtils.isEmpty(editFaRenZhengZhaoNumEdit.getText())){
					Utzxm.toast(this, "请填写法人证照号码");
					return false;
				}
				// Type is checked by whether the label still shows the placeholder, so a
				// prefilled, recognised label passes without a new pick.
				if(tv_farenzhengzhaoleixing.getText().toString().equals("请选择")){
					Utzxm.toast(this, "请填写法人证照类型");
					return false;
				}
				
				// A non-empty email and a non-empty phone are each validated. Unit nature is
				// always required.
				if(!TextUtils.isEmpty(emailText)){
					if(phone.isEmail(emailText, editFaRenEmailEdit) == false){
						Utzxm.toast(this, "请正确填写邮箱");
						return false;
					}
				}
				if(!TextUtils.isEmpty(telText)){
					if(phone.verifyPhone(telText, editFaRenTelEdit) == false){
						Utzxm.toast(this, "请正确填写手机号");
						return false;
					}
				}
				if(tv_xmdwxz.getText().toString().equals("请选择")){
					Utzxm.toast(this, "请填写项目单位性质");//单位性质
					return false;
				}
				return true;
			}
		
	
	/**
	 * Shared picker for both code lists. It shows arr through XmjsxzAdapter in a bottom dialog
	 * whose title depends on type.
	 */
	private void getfaren(final JSONArray arr){
		final Dialog dialog = new Dialog(JW_SBDW_JBXX_EDITActivity.this, R.style.ActionSheetDialogStyle);  
        View view = LayoutInflater.from(JW_SBDW_JBXX_EDITActivity.this).inflate(R.layout.tzxm_layout_date_year, null);  
        final ListView listView=(ListView)view.findViewById(R.id.listYear);
        TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
        if(type.equals("frzz")){
        	tv_title.setText("请选择法人证照类型");
		} else if(type.equals("dwxz")){
			tv_title.setText("请选择项目单位性质");
		}
        XmjsxzAdapter adapter = new XmjsxzAdapter(JW_SBDW_JBXX_EDITActivity.this, arr);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// The row index maps straight into arr; each item needs "code" and "descr".
					// This position parameter shadows the field of the same name.
					JSONObject object = arr.getJSONObject(position);
					if(type.equals("frzz")){
						codeFAREN = object.getString("code");
						tv_farenzhengzhaoleixing.setText(object.getString("descr"));
						// The dialog closes only after both keys parse; a JSONException leaves it
						// open.
						dialog.cancel();
					}else if(type.equals("dwxz")){
						codeDWXZ = object.getString("code");
						tv_xmdwxz.setText(object.getString("descr"));
						dialog.cancel();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
        // Closes the sheet without changing the current selection.
        Button cancel = (Button)view.findViewById(R.id.btnYearCancel);
        cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
        //定义Dialog布局和参数  
        dialog.setContentView(view);  
        Window dialogWindow = dialog.getWindow();  
        // Pinned to the bottom with padding removed and full width, so the sheet spans edge to
        // edge.
        dialogWindow.setGravity(Gravity.BOTTOM);  
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);  
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度  
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);  
        dialog.show();
	}
	
}
