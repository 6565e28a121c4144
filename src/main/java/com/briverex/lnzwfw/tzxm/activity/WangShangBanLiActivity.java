/*
 * Runs the screen where an applicant fills in and submits the form for one approval item, and
 * lists that item's attachments. It reads the item id and the mode flags from the launching
 * Intent. It then builds the views and loads the attachment list into an expandable list. In the
 * "投资平台" mode the form fields sit in a header view of that list and are prefilled either from the
 * saved form or from the user's profile. Both buttons set the shared zhuangtai flag and then call
 * save(), which posts the form. post()'s success callback reads zhuangtai to decide between a
 * "saved" toast and calling tiJiao(); tiJiao() then opens the next screen or closes this one,
 * depending on hand_mode.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.ShangChuanFuJianAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.util.U;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WangShangBanLiActivity extends Activity {
	/**
	 * These fields are bound in viewInit only when hand_mode is "投资平台". Every method that reads or
	 * writes them (getBiaoDan, getProfile and the form branch of save) is reached only from that
	 * mode.
	 */
	private EditText et_sqrxm, et_sfzhm, et_zz, et_szdw, et_dh, et_yb,
			et_sqdwmc, et_fddbrxm, et_fddbrdz, et_fddbryb, et_fddbrdh,
			et_wtdlrxm, et_wtdlrsfzhm, et_wtdlrzz, et_wtdlrdh, et_xzxksqsx,
			et_sqsshly;
	private ExpandableListView elv_fujian;
	private Button bt_save, bt_save_commit;
	private ImageButton imgbtnBack;
	/**
	 * Rebuilt on each successful getFujian, so it always wraps the latest resultsArray.
	 */
	private ShangChuanFuJianAdapter adapter;
	/**
	 * Item id from the launching Intent. It is appended to every request URL and sent as a
	 * multipart part in post.
	 */
	private String itemid = "";
	/**
	 * Reused across saves. put replaces existing keys, so each save overwrites all 17 values
	 * rather than piling up old ones.
	 */
	private JSONObject xzxkObject = new JSONObject();
	/**
	 * Compared against "投资平台" and "到部门办理". It decides whether the form header exists, what save
	 * does, and where tiJiao goes after a successful submit.
	 */
	private String hand_mode = "";
	/**
	 * Set to "save" or "commit" by the button handlers just before save(). It is read later,
	 * asynchronously, in post's success callback.
	 */
	private String zhuangtai = "";
	/**
	 * "xiugai" prefills the form from the server's saved copy; "wsbl" prefills it from the user
	 * profile. Any other value leaves the form blank.
	 */
	private String xiugai = "";
	private JSONArray resultsArray = new JSONArray();
	private View view;
	/**
	 * Last serialized form JSON built in save, kept for the log line and passed to post.
	 */
	private String result = "";
	/**
	 * Written by getBiaoDan so that field-specific validation messages can be matched after the
	 * error_code checks.
	 */
	private String error_msg = "";
	/**
	 * When equal to "补正", viewInit hides the plain save button, and save in the "到部门办理" mode goes
	 * straight to submission.
	 */
	private String bzzt = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_wang_shang_ban_li);
		Intent intent = getIntent();
		itemid = intent.getStringExtra("approval_itemid");
		hand_mode = intent.getStringExtra("hand_mode");
		xiugai = intent.getStringExtra("xiugai");
		bzzt = intent.getStringExtra("bzzt");
		System.out.println("itemid----" + itemid + "hand_mode----" + hand_mode
				+ "xiugai-----" + xiugai);
		// The extras must be read before viewInit, because it branches on hand_mode, xiugai and
		// bzzt. viewInit must also run before getFujian, whose callback calls setAdapter on
		// elv_fujian.
		viewInit();
		getFujian();
	}

	/**
	 * Fetches the previously saved form for this item. The server returns results.form either as a
	 * string or as an object. An empty string means nothing is saved yet, so the method falls back
	 * to profile data; an object holds one value per form field.
	 */
	private void getBiaoDan() {
		Utzxm.showLoadingDialog(WangShangBanLiActivity.this);
		// 日志中不输出 access_token
		System.out
				.println("url---http://203.0.113.10:9012/tzxm_service/v1/approvals/item_form?appkey=YOUR_APPKEY&access_token=***"
						+ "&approval_itemid=" + itemid);
		Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/approvals/item_form?appkey=YOUR_APPKEY&access_token="
				+ U.access_token + "&approval_itemid=" + itemid, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("申请表单数据" + responseInfo.result);
				Utzxm.closeLoadingDialog();
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// org.json getString also accepts a numeric value and returns its text, so a
					// code sent as 0 still matches "0".
					String error_code = jsonObject.getString("error_code");
					error_msg = jsonObject.getString("error_msg");
					if (error_code.equals("0")) {
						JSONObject jsonObjectResults = jsonObject
								.getJSONObject("results");
						// The branch is chosen by runtime type. For example, "form":"" parses to a
						// String and triggers getProfile, while "form":{"sqrxm":"..."} parses to a
						// JSONObject and fills the fields.
						Object obj = jsonObjectResults.get("form");

						if (obj.getClass().getSimpleName().equals("String")) {
							String form = jsonObjectResults.getString("form");
							// A non-empty string form matches neither case, so the fields stay as
							// they are.
							if(form.equals("")){
								getProfile();
							}
							System.out
									.println("aaaaaa---"
											+ obj.getClass().getSimpleName());
						} else if (obj.getClass().getSimpleName().equals("JSONObject")) {
							JSONObject obj1 = jsonObjectResults.getJSONObject("form");
							System.out
									.println("aaaaaa---"
											+ obj.getClass().getSimpleName());
							// getString throws JSONException when a key is absent. The catch below
							// then ends the fill, and every field after the missing key stays
							// unset.
							et_sqrxm.setText(""+obj1.getString("sqrxm"));
							et_sfzhm.setText(""+obj1.getString("sfzhm"));
							et_zz.setText(""+obj1.getString("zz"));
							et_szdw.setText(""+obj1.getString("szdw"));
							et_dh.setText(""+obj1.getString("dh"));
							et_yb.setText(""+obj1.getString("yb"));
							et_sqdwmc.setText(""+obj1.getString("sqdwmc"));
							et_fddbrxm.setText(""+obj1.getString("fddbrxm"));
							et_fddbrdz.setText(""+obj1.getString("fddbrdz"));
							et_fddbrdh.setText(""+obj1.getString("fddbrdh"));
							et_fddbryb.setText(""+obj1.getString("fddbryb"));
							et_wtdlrxm.setText(""+obj1.getString("wtdlrxm"));
							et_wtdlrsfzhm.setText(""+obj1.getString("wtdlrsfzhm"));
							et_wtdlrzz.setText(""+obj1.getString("wtdlrzz"));
							et_wtdlrdh.setText(""+obj1.getString("wtdlrdh"));
							et_xzxksqsx.setText(""+obj1.getString("xzxksqsx"));
							et_sqsshly.setText(""+obj1.getString("sqsshly"));
						}

					}else if(error_code.equals("30201")){
						Utzxm.toast(WangShangBanLiActivity.this, "项目（或审批事项）不存在");
					}else if(error_code.equals("30202")){
						Utzxm.toast(WangShangBanLiActivity.this, "不是你的项目（或审批事项）");
					}else if(error_code.equals("30703")){
						Utzxm.toast(WangShangBanLiActivity.this, "流程错误");
					}else if(error_code.equals("10501")){
						Utzxm.toast(WangShangBanLiActivity.this,"FTP系统发生错误");
					}else if(error_code.equals("10502")){
						Utzxm.toast(WangShangBanLiActivity.this,"无法连接到FTP系统");
					}else if(error_msg.equals("数据项值无效:sqrxm")){
						Utzxm.toast(WangShangBanLiActivity.this, "请正确填写申请人姓名");
					}else if(error_msg.equals("数据项值无效:sfzhm")){
						Utzxm.toast(WangShangBanLiActivity.this, "请正确填写身份证号码");
					}else if(error_msg.equals("数据项值无效:zz")){
						Utzxm.toast(WangShangBanLiActivity.this, "请正确填写住址");
					}else if(error_msg.equals("数据项值无效:szdw")){
						Utzxm.toast(WangShangBanLiActivity.this, "请正确填写所在单位");
					}else if(error_msg.equals("数据项值无效:dh")){
						Utzxm.toast(WangShangBanLiActivity.this, "请正确填写电话");
					}else if(error_msg.equals("数据项值无效:yb")){
						Utzxm.toast(WangShangBanLiActivity.this,
								"请正确填写邮编");
					}else if(error_msg.equals("数据项值无效:sqdwmc")){
						Utzxm.toast(WangShangBanLiActivity.this, "请正确填写申请单位名称");
					}else if(error_msg.equals("数据项值无效:fddbrxm")){
						Utzxm.toast(WangShangBanLiActivity.this, "请正确填写法定代表人姓名");
					}else if(error_msg.equals("数据项值无效:fddbrdz")){
						Utzxm.toast(WangShangBanLiActivity.this, "请正确填写法定代表人地址");
					}else if(error_msg.equals("数据项值无效:fddbrdh")){
						Utzxm.toast(WangShangBanLiActivity.this,"请正确填写法定代表人电话");
					}else if(error_msg.equals("数据项值无效:fddbryb")){
						Utzxm.toast(WangShangBanLiActivity.this,"请正确填写法定代表人邮编");
					}else if(error_msg.equals("数据项值无效:wtdlrxm")){
						Utzxm.toast(WangShangBanLiActivity.this,"请正确填写委托代理人姓名");
					}else if(error_msg.equals("数据项值无效:wtdlrsfzhm")){
						Utzxm.toast(WangShangBanLiActivity.this,
								"请正确填写委托代理人身份证号码");
					}else if(error_msg.equals("数据项值无效:wtdlrzz")){
						Utzxm.toast(WangShangBanLiActivity.this, "请正确填写委托代理人住址");
					}else if(error_msg.equals("数据项值无效:wtdlrdh")){
						Utzxm.toast(WangShangBanLiActivity.this, "请正确填写委托代理人电话");
					}else if(error_msg.equals("数据项值无效:xzxksqsx")){
						Utzxm.toast(WangShangBanLiActivity.this, "请正确填写行政许可申请事项");
					}else if(error_msg.equals("数据项值无效:sqsshly")){
						Utzxm.toast(WangShangBanLiActivity.this,
								"请正确填写申请事实和理由");
					}else{
						Utzxm.toast(WangShangBanLiActivity.this, "获取数据失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A network failure only closes the dialog; the form stays blank and no message is
				// shown.
				Utzxm.closeLoadingDialog();

			}
		});
	}

	/**
	 * Submits the item with a GET request. On success, results is an array whose first element
	 * carries the approval_itemid that is handed to the next screen.
	 */
	private void tiJiao() {
		Utzxm.showLoadingDialog(WangShangBanLiActivity.this);
		Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/approvals/submit_item?appkey=YOUR_APPKEY&access_token="
				+ U.access_token + "&approval_itemid=" + itemid, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeLoadingDialog();
				System.out.println("提交数据" + responseInfo.result);
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_code = jsonObject.getString("error_code");
					if (error_code.equals("0")) {
						JSONArray resultArray = jsonObject
								.getJSONArray("results");
						JSONObject obj = resultArray.getJSONObject(0);
						String approval_itemid = obj
								.getString("approval_itemid");
						Utzxm.toast(WangShangBanLiActivity.this,
								"提交成功");
						// "投资平台" opens CaiLiaoTiJiaoGaoZhiDanActivity with the returned id and
						// closes this screen. "到部门办理" just closes it. For any other mode the
						// screen stays open after the toast.
						if (hand_mode.equals("投资平台")) {
							Intent intent = new Intent(
									WangShangBanLiActivity.this,
                                    CaiLiaoTiJiaoGaoZhiDanActivity.class);
							intent.putExtra("approval_itemid", approval_itemid);
							startActivity(intent);
							finish();
						} else if (hand_mode.equals("到部门办理")) {
							finish();
						}

					} else {
						// Unlike the other handlers, failures here show the server's own error_msg
						// text.
						Utzxm.toast(WangShangBanLiActivity.this,
								jsonObject.getString("error_msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Utzxm.closeLoadingDialog();
				Utzxm.toast(WangShangBanLiActivity.this, "提交失败");

			}
		});
	}

	private void viewInit() {
		// The header is inflated in every mode but attached to the list only in the "投资平台" branch.
		view = View.inflate(WangShangBanLiActivity.this, R.layout.tzxm_elv_header,
				null);
		elv_fujian = (ExpandableListView) findViewById(R.id.elv_fj);
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);

		if (hand_mode.equals("投资平台")) {
			// ListView-based widgets on older Android versions require addHeaderView before
			// setAdapter. That order holds here because the adapter is only set later, in
			// getFujian's callback.
			elv_fujian.addHeaderView(view);
			et_sqrxm = (EditText) view.findViewById(R.id.et_sqrxm);
			et_sfzhm = (EditText) view.findViewById(R.id.et_sfzhm);
			et_zz = (EditText) view.findViewById(R.id.et_zz);
			et_szdw = (EditText) view.findViewById(R.id.et_szdw);
			et_dh = (EditText) view.findViewById(R.id.et_dh);
			et_yb = (EditText) view.findViewById(R.id.et_yb);
			et_sqdwmc = (EditText) view.findViewById(R.id.et_sqdwmc);
			et_fddbrxm = (EditText) view.findViewById(R.id.et_fddbrxm);
			et_fddbrdz = (EditText) view.findViewById(R.id.et_fddbrdz);
			et_fddbryb = (EditText) view.findViewById(R.id.et_fddbryb);
			et_fddbrdh = (EditText) view.findViewById(R.id.et_fddbrdh);
			et_wtdlrxm = (EditText) view.findViewById(R.id.et_wtdlrxm);
			et_wtdlrsfzhm = (EditText) view.findViewById(R.id.et_wtdlrsfzhm);
			et_wtdlrzz = (EditText) view.findViewById(R.id.et_wtdlrzz);
			et_wtdlrdh = (EditText) view.findViewById(R.id.et_wtdlrdh);
			et_xzxksqsx = (EditText) view.findViewById(R.id.et_xzxksqsx);
			et_sqsshly = (EditText) view.findViewById(R.id.et_sqsshly);

			// The prefill request is started only after all EditTexts are bound, since both
			// callbacks write into them.
			if (xiugai.equals("xiugai")) {
				getBiaoDan();
			}else if (xiugai.equals("wsbl")) {
				getProfile();
			}
			
		}
		bt_save = (Button) findViewById(R.id.bt_save);
		bt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag must be set before save(): post's callback runs later and reads it to
				// choose save-only or save-then-submit.
				zhuangtai = "save";
				save();
			}
		});
		bt_save_commit = (Button) findViewById(R.id.bt_save_commit);
		bt_save_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				zhuangtai = "commit";
				save();
			}
		});

		// In the correction flow only the submit button remains, relabelled for correction
		// submission.
		if (bzzt.equals("补正")) {
			bt_save.setVisibility(View.GONE);
			bt_save_commit.setText("补正提交");
		}

		imgbtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * In the "投资平台" mode it collects the 17 trimmed field values into xzxkObject and posts them,
	 * unless every one is empty. In the "到部门办理" mode it skips the form and submits directly, but
	 * only when bzzt is "补正".
	 */
	private void save() {
		try {
			if (hand_mode.equals("投资平台")) {
				xzxkObject.put("sqrxm", et_sqrxm.getText().toString().trim());
				xzxkObject.put("sfzhm", et_sfzhm.getText().toString().trim());
				xzxkObject.put("zz", et_zz.getText().toString().trim());
				xzxkObject.put("szdw", et_szdw.getText().toString().trim());
				xzxkObject.put("dh", et_dh.getText().toString().trim());
				xzxkObject.put("yb", et_yb.getText().toString().trim());
				xzxkObject.put("sqdwmc", et_sqdwmc.getText().toString().trim());
				xzxkObject.put("fddbrxm", et_fddbrxm.getText().toString().trim());
				xzxkObject.put("fddbrdz", et_fddbrdz.getText().toString().trim());
				xzxkObject.put("fddbrdh", et_fddbrdh.getText().toString().trim());
				xzxkObject.put("fddbryb", et_fddbryb.getText().toString().trim());
				xzxkObject.put("wtdlrxm", et_wtdlrxm.getText().toString().trim());
				xzxkObject.put("wtdlrsfzhm", et_wtdlrsfzhm.getText().toString()
						.trim());
				xzxkObject.put("wtdlrzz", et_wtdlrzz.getText().toString().trim());
				xzxkObject.put("wtdlrdh", et_wtdlrdh.getText().toString().trim());
				xzxkObject.put("xzxksqsx", et_xzxksqsx.getText().toString()
						.trim());
				xzxkObject.put("sqsshly", et_sqsshly.getText().toString().trim());
				// The JSON is serialized before the emptiness check, so result also holds an
				// all-empty form when the check fails.
				result = xzxkObject.toString();

				// The non-short-circuit & evaluates all 17 operands. The condition holds only when
				// every trimmed field is empty. For example, a form with only the phone field
				// filled makes one operand false, so the form is posted.
				if (et_sqrxm.getText().toString().trim().equals("")
						& et_sfzhm.getText().toString().trim().equals("")
						& et_zz.getText().toString().trim().equals("")
						& et_szdw.getText().toString().trim().equals("")
						& et_dh.getText().toString().trim().equals("")
						& et_yb.getText().toString().trim().equals("")
						& et_sqdwmc.getText().toString().trim().equals("")
						& et_fddbrxm.getText().toString().trim().equals("")
						& et_fddbrdz.getText().toString().trim().equals("")
						& et_fddbrdh.getText().toString().trim().equals("")
						& et_fddbryb.getText().toString().trim().equals("")
						& et_wtdlrxm.getText().toString().trim().equals("")
						& et_wtdlrsfzhm.getText().toString().trim().equals("")
						& et_wtdlrzz.getText().toString().trim().equals("")
						& et_wtdlrdh.getText().toString().trim().equals("")
						& et_xzxksqsx.getText().toString().trim().equals("")
						& et_sqsshly.getText().toString().trim().equals("")) {
					Utzxm.toast(WangShangBanLiActivity.this, "请至少填写一项");
				} else {
					System.out.println("提交的数据--------" + result);
					post(result);
				}
			} else if (hand_mode.equals("到部门办理")) {
				// In the "到部门办理" mode without "补正", neither button triggers any request.
				if (bzzt.equals("补正")) {
					tiJiao();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prefills six fields from the user profile; the other eleven fields are left untouched. No
	 * loading dialog is shown, and network failure is silent.
	 */
	private void getProfile() {
		Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/profile/my_profile?appkey=YOUR_APPKEY&access_token="
				+ U.access_token, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println("获取个人资料---" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_code = jsonObject.getString("error_code");
					if (error_code.equals("0")) {
						JSONObject jsonObjectResults = jsonObject.getJSONObject("results");
						et_sqrxm.setText(""+jsonObjectResults.getString("contacts_name"));
						et_sfzhm.setText(""+jsonObjectResults.getString("contacts_idcard"));
						// Profile data is mapped across names: the corporation's telephone and
						// address fill dh and zz, and the corporation name and legal-person name
						// fill sqdwmc and fddbrxm.
						et_dh.setText(""+jsonObjectResults.getString("corporation_telephone"));
						et_zz.setText(""+jsonObjectResults.getString("corporation_address"));
						et_sqdwmc.setText(""+jsonObjectResults.getString("corporation_name"));
						et_fddbrxm.setText(""+jsonObjectResults.getString("lerep_name"));
					}else {
						Utzxm.toast(WangShangBanLiActivity.this, "获取个人信息失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}

	/**
	 * 保存表单信息
	 * @param result 表单JSON数据
	 */
	private void post(final String result) {
		Utzxm.showLoadingDialog(WangShangBanLiActivity.this);
		RequestParams rp = new RequestParams();

		try {
			StringBody appkey = new StringBody("YOUR_APPKEY");
			StringBody access_token = new StringBody(U.access_token);
			StringBody approval_itemid = new StringBody(itemid);
			// Only the form part is given UTF-8 explicitly, so the Chinese field text keeps its
			// encoding. The other three parts use StringBody's default charset.
			StringBody form = new StringBody(result, Charset.forName("UTF-8"));
			MultipartEntity mte = new MultipartEntity();
			mte.addPart("appkey", appkey);
			mte.addPart("access_token", access_token);
			mte.addPart("approval_itemid", approval_itemid);
			mte.addPart("form", form);
			rp.setBodyEntity(mte);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("Result------" + result);
		// Unlike the other requests, this one is a multipart POST, so it goes through HttpUtils
		// directly instead of Utzxm.get.
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:9012/tzxm_service/v1/approvals/save_item_from", rp,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
                                          boolean isUploading) {
						if (isUploading) {
							System.out.println("loading--------");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Utzxm.closeLoadingDialog();
						String result = info.result;
						try {
							System.out.println("保存返回数据--------" + result);
							JSONObject jsonObject = new JSONObject(result);
							String error_code = jsonObject
									.getString("error_code");
							if (error_code.equals("0")) {
								// A commit submits only after the save has succeeded, so the
								// server holds the latest form when submit_item runs.
								if (zhuangtai.equals("commit")) {
									tiJiao();
								} else if (zhuangtai.equals("save")) {
									Utzxm.toast(
											WangShangBanLiActivity.this, "保存成功");
								}
							} else if (jsonObject.getString("error_code")
									.equals("20202")) {
								Utzxm.toast(
										WangShangBanLiActivity.this, "缺少数据必填项");
							} else if (jsonObject.getString("error_code")
									.equals("20203")) {
								Utzxm.toast(
										WangShangBanLiActivity.this, "数据项值不合法");
							} else if (jsonObject.getString("error_code")
									.equals("20204")) {
								Utzxm.toast(
										WangShangBanLiActivity.this, "数据值长度不合法");
							} else if (jsonObject.getString("error_code")
									.equals("30201")) {
								Utzxm.toast(
										WangShangBanLiActivity.this, "项目不存在");
							} else if (jsonObject.getString("error_code")
									.equals("30202")) {
								Utzxm.toast(
										WangShangBanLiActivity.this, "不是你的项目");
							} else if (jsonObject.getString("error_code")
									.equals("30204")) {
								Utzxm.toast(
										WangShangBanLiActivity.this, "不允许保存更改");
							} else if (jsonObject.getString("error_code")
									.equals("30703")) {
								Utzxm
										.toast(WangShangBanLiActivity.this, "保存失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// A network failure only closes the dialog and logs; the user gets no
						// toast.
						Utzxm.closeLoadingDialog();
						System.out.println("失败--------");
					}
				});
	}

	/**
	 * Loads the attachment directory for this item and binds it to the expandable list through a
	 * new adapter, which also receives itemid. Error codes map to toasts, and a network failure is
	 * silent.
	 */
	private void getFujian() {
		Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/approvals/attachs?appkey=YOUR_APPKEY&access_token="
				+ U.access_token + "&approval_itemid=" + itemid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							String error_code = jsonObject
									.getString("error_code");
							if (error_code.equals("0")) {
								resultsArray = jsonObject
										.getJSONArray("results");
								adapter = new ShangChuanFuJianAdapter(
										WangShangBanLiActivity.this,
										resultsArray, itemid);
								elv_fujian.setAdapter(adapter);
								// The adapter is freshly set, so this notify only forces a redraw
								// of the new data.
								adapter.notifyDataSetChanged();
							}  else if (error_code.equals("30201")) {
								Utzxm.toast(
										WangShangBanLiActivity.this, "项目（或审批事项）不存在");
							}else if (error_code.equals("30202")) {
								Utzxm.toast(
										WangShangBanLiActivity.this, "不是你的项目（或审批事项）");
							}else if (error_code.equals("30703")) {
								Utzxm.toast(
										WangShangBanLiActivity.this, "流程错误");
							}else if(error_code.equals("10501")){
								Utzxm.toast(WangShangBanLiActivity.this, "FTP系统发生错误");
							}else if(error_code.equals("10502")){
								Utzxm.toast(WangShangBanLiActivity.this, "无法连接到FTP系统");
							}else {
								Utzxm.toast(
										WangShangBanLiActivity.this, "获取附件目录失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The raw response is logged after parsing, even when parsing threw.
						System.out.println("getFujian----------"
								+ responseInfo.result);

					}

					@Override
					public void onFailure(HttpException e, String s) {

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every return from a child activity reloads the attachment list, whatever the request or
		// result code. This lets changes made in a child screen show up here.
		getFujian();
	}
}
