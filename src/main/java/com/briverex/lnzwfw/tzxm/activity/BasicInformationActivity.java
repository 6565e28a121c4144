/*
 * Collects the basic information for a project application on one hub screen and submits it to the
 * approval service. Each section row opens its own editing activity, and onActivityResult switches
 * that row between its "none" text and its "complete" icon. The data is held in static state that
 * other activities share: SBDWJBXXActivity.faRenArray holds the applicant-unit entries,
 * SB_XM_JBXXActivity.jbxxObject holds the project fields, and this class keeps frarray. Opened
 * with a non-empty rapi_uuid, getjbxx reloads an existing project into that state. Opened with zt
 * "首页", the state is cleared and getProfile seeds one applicant entry. Commit validates the data,
 * concatenates a JSON form string and posts it as multipart; the screen that follows depends on zt
 * and type.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briverex.lnzwfw.MyApplication;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.tzxm.adapter.GridviewAdapter;
import com.briverex.lnzwfw.tzxm.model.GridviewFlowModel;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.util.U;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick dispatches on the view id for every row and
 * button.
 */
@SuppressWarnings("deprecation")
public class BasicInformationActivity extends Activity implements
		android.view.View.OnClickListener, Serializable {

	private static final long serialVersionUID = 1L;
	private ImageButton imgbtnBack;
	private Button btnBasicInformationCommit;// 提交按钮
	private RelativeLayout infor1, infor2, infor3, infor4;
	/**
	 * Holds the launching intent during onCreate, then is replaced by each outgoing intent built
	 * in onClick.
	 */
	private Intent in;
	/**
	 * type chooses which rows appear, which extras are sent and which keys objectempty seeds. name
	 * only sets the title.
	 */
	private String type = "", name = "";
	private TextView titleBasicInfor, textInfor1None, textInfor2None,
			textInfor3None, textInfor4None;
	private ImageView imgInfor2Complete, imgInfor1Complete, imgInfor3Complete;
	/**
	 * Each holds a "key":value fragment; onClick wraps them in braces to form Result, the form
	 * body that post sends.
	 */
	private String Result1 = "", Result2 = "";
	private HashMap<String, String> map = null;
	/**
	 * Empty means a new project. A non-empty value triggers a load in onCreate and is sent as a
	 * form part. A successful submit from "首页" or "修改" replaces it with the server's value.
	 */
	private String rapi_uuid = "";
	private String Result = "";
	/**
	 * Public and static, so it outlives this screen. In "network" state its entries are appended
	 * to faRenArray at commit.
	 */
	public static JSONArray frarray = new JSONArray();
	/**
	 * The "results" object of the last successful getjbxx. After a load, faRenArray refers to an
	 * array inside it.
	 */
	private JSONObject resultsObject = new JSONObject();
	private ProgressDialog progressDialog;
	/**
	 * Starts as "default". It becomes "network" after a server load or a return on 66666/33335, or
	 * takes whatever SB_XM_JBXXActivity returns in its "state" extra. Section screens receive
	 * preloaded extras only when it is "network", and receive validity_flag alone when it is
	 * "temporary".
	 */
	private String state = "default";

	/**
	 * Display strings copied from the loaded project and forwarded to SB_XM_JBXXActivity so the
	 * form can show current values.
	 */
	private String industry_all_cn = "", the_industry_cn = "",
			address_cn = "", project_nature_cn = "";
	/**
	 * Set from the last submit response. On a parse failure both become "", which falls through to
	 * the generic failure toast.
	 */
	private String error_code = "";
	private String error_msg = "";
	private String validity_flag = "-1";
	/**
	 * Comes from the launching intent. "首页" clears shared state on entry, and after a successful
	 * submit "首页"/"修改", "补正" and "继续申报" each lead somewhere different.
	 */
	private String zt = "";
	private JSONObject object;
	/**
	 * One applicant entry built from the user's profile and appended to faRenArray by getProfile.
	 */
	private JSONObject farenob = new JSONObject();
	/**
	 * Filled from the server or from section 4's result. verifyInput requires it to be non-empty
	 * for the types "bajnjx" and "bajnfg".
	 */
	private String policy_analyze = "";
	private ImageView imgInfor4Complete;
	private String project_attributes_cn = "";
	private String TAG = "123";
	private String industry_structure_cn = "";
	private GridView shuzi;
	/**
	 * The part before "_," of the loaded industry_structure value. For example "A_,B" sets this to
	 * "A" and stores "B" in jbxxObject.
	 */
	private String codeXMcyjg = "";// 从详情传过来的项目产业结构

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_basic_information);
		in = getIntent();
		// zt and rapi_uuid must be present in the intent, because both are dereferenced with
		// equals below.
		type = in.getStringExtra("type");
		name = in.getStringExtra("name");
		rapi_uuid = in.getStringExtra("rapi_uuid");
		zt = in.getStringExtra("zt");
		// Clearing faRenArray has to come before getProfile, because the profile callback appends
		// to that array later. frarray and jbxxObject are then emptied so no earlier application
		// leaks into this one.
		if (zt.equals("首页")) {
			arrayclear();
			getProfile();// 获取个人资料
			frarrayclear();
			if (SB_XM_JBXXActivity.jbxxObject.length() > 0) {
				objectclear();// 申请项目基本信息清空
			}
		}
		// Reloads an existing project and sets "network" state, so the section screens open
		// prefilled.
		if (!rapi_uuid.equals("")) {
			state = "network";
			getjbxx();
		}
		// The network callbacks change the visibility of views bound here, so these fields must be
		// assigned before any callback touches them.
		initview();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code matches a section launched in onClick. The markers reflect whether the
		// shared data that section writes is now non-empty.
		if (requestCode == 33331) {
			if (SBDWJBXXActivity.faRenArray.length() <= 0) {
				textInfor1None.setVisibility(View.VISIBLE);
				imgInfor1Complete.setVisibility(View.GONE);
			} else {
				textInfor1None.setVisibility(View.GONE);
				imgInfor1Complete.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == 33332) {
			// The returned state is adopted only when jbxxObject has been filled; an empty object
			// leaves state unchanged.
			if (SB_XM_JBXXActivity.jbxxObject.length() == 0) {
				textInfor2None.setVisibility(View.VISIBLE);
				imgInfor2Complete.setVisibility(View.GONE);
			} else {
				textInfor2None.setVisibility(View.GONE);
				imgInfor2Complete.setVisibility(View.VISIBLE);
				if (data != null) {
					state = data.getStringExtra("state");
				}
			}
		} else if (requestCode == 33333) {
			// Section 3 is marked complete on any return, whatever the result code.
			textInfor3None.setVisibility(View.GONE);
			imgInfor3Complete.setVisibility(View.VISIBLE);
		} else if (requestCode == 33334) {
			// With no data the previous policy_analyze is kept. An empty string shows the "none"
			// text.
			if (data != null) {
				policy_analyze = data.getStringExtra("policy_analyze");
			}
			if (policy_analyze.equals("")) {
				textInfor4None.setVisibility(View.VISIBLE);
				imgInfor4Complete.setVisibility(View.GONE);
			} else {
				textInfor4None.setVisibility(View.GONE);
				imgInfor4Complete.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == 66666) {
			state = "network";
			getjbxx();
		} else if (requestCode == 33335) {// 从目录选择返回
			state = "network";
			getjbxx();
		} else if (requestCode == 33335) {
			state = "network";
			getjbxx();
		}
	}

	private void initview() {
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		btnBasicInformationCommit = (Button) findViewById(R.id.btnBasicInformationCommit);
		infor1 = (RelativeLayout) findViewById(R.id.infor1);
		infor2 = (RelativeLayout) findViewById(R.id.infor2);
		infor3 = (RelativeLayout) findViewById(R.id.infor3);
		infor4 = (RelativeLayout) findViewById(R.id.infor4);
		// Sections 1 and 2 appear for all four handled types, section 3 is hidden for all of them,
		// and section 4 appears only for "bajnfg" and "bajnjx". Any other type keeps the layout's
		// own visibility.
		if (type.equals("sp")) {
			infor1.setVisibility(View.VISIBLE);
			infor2.setVisibility(View.VISIBLE);
			infor3.setVisibility(View.GONE);
			infor4.setVisibility(View.GONE);
		} else if (type.equals("hzjn")) {
			infor1.setVisibility(View.VISIBLE);
			infor2.setVisibility(View.VISIBLE);
			infor3.setVisibility(View.GONE);
			infor4.setVisibility(View.GONE);
		} else if (type.equals("bajnfg")) {
			infor1.setVisibility(View.VISIBLE);
			infor2.setVisibility(View.VISIBLE);
			infor3.setVisibility(View.GONE);
			infor4.setVisibility(View.VISIBLE);
		} else if (type.equals("bajnjx")) {
			infor1.setVisibility(View.VISIBLE);
			infor2.setVisibility(View.VISIBLE);
			infor3.setVisibility(View.GONE);
			infor4.setVisibility(View.VISIBLE);
		}
		titleBasicInfor = (TextView) findViewById(R.id.titleBasicInfor);
		titleBasicInfor.setText(name);
		imgbtnBack.setOnClickListener(this);
		btnBasicInformationCommit.setOnClickListener(this);
		infor1.setOnClickListener(this);
		infor2.setOnClickListener(this);
		infor3.setOnClickListener(this);
		infor4.setOnClickListener(this);
		textInfor1None = (TextView) findViewById(R.id.textInfor1None);
		textInfor2None = (TextView) findViewById(R.id.textInfor2None);
		textInfor3None = (TextView) findViewById(R.id.textInfor3None);
		textInfor4None = (TextView) findViewById(R.id.textInfor4None);
		imgInfor1Complete = (ImageView) findViewById(R.id.imgInfor1Complete);
		imgInfor2Complete = (ImageView) findViewById(R.id.imgInfor2Complete);
		imgInfor3Complete = (ImageView) findViewById(R.id.imgInfor3Complete);
		imgInfor4Complete = (ImageView) findViewById(R.id.imgInfor4Complete);
		// A four-step progress strip in which only the first step uses the completed icon, marking
		// this screen as step one.
		shuzi = (GridView) findViewById(R.id.gv_flow);
		GridviewFlowModel flowModel1 = new GridviewFlowModel("填写基本信息",
				R.mipmap.sb_step1_complete);
		GridviewFlowModel flowModel2 = new GridviewFlowModel("选择办理事项",R.mipmap.sb_step2);
		GridviewFlowModel flowModel3 = new GridviewFlowModel("项目申报",R.mipmap.sb_step3);
		GridviewFlowModel flowModel4 = new GridviewFlowModel("申报成功",R.mipmap.sb_step4);
		List<GridviewFlowModel> flowmodlist = new ArrayList<GridviewFlowModel>();
		flowmodlist.add(flowModel1);
		flowmodlist.add(flowModel2);
		flowmodlist.add(flowModel3);
		flowmodlist.add(flowModel4);
		GridviewAdapter gridviewFlowAdapter = new GridviewAdapter(this, flowmodlist);
		shuzi.setAdapter(gridviewFlowAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtnBack:
			finish();
			break;
		// The section editor writes straight into faRenArray; on return, 33331 re-checks that
		// array's length.
		case R.id.infor1:// 申报单位基本信息
			in = new Intent();
			in.setClass(BasicInformationActivity.this,
					SBDWJBXXActivity.class);
			in.putExtra("type", type);
			in.putExtra("state", state);
			startActivityForResult(in, 33331);
			break;
		case R.id.infor2:// 申报基本信息
			// Both branches open the same activity with the same extras; only the log line
			// differs. In "network" state the loaded display strings, codeXMcyjg and validity_flag
			// are passed; in "temporary" state only validity_flag is.
			if (type.equals("bajnjx") || type.equals("bajnfg")) {
				in = new Intent();
				in.setClass(BasicInformationActivity.this, SB_XM_JBXXActivity.class);
				in.putExtra("type", type);
				in.putExtra("state", state);
				if (state.equals("network")) {
					in.putExtra("industry_all_cn", industry_all_cn);
					in.putExtra("the_industry_cn", the_industry_cn);
					in.putExtra("address_cn", address_cn);
					in.putExtra("project_nature_cn", project_nature_cn);
					in.putExtra("project_attributes_cn", project_attributes_cn);
					in.putExtra("industry_structure_cn", industry_structure_cn);
					in.putExtra("codeXMcyjg", codeXMcyjg);
					in.putExtra("validity_flag", validity_flag);
					Log.i(TAG, "project_attributes_cnb备案---"
							+ project_attributes_cn + "---" + validity_flag);
				}
				if (state.equals("temporary")) {
					in.putExtra("validity_flag", validity_flag);
				}
				startActivityForResult(in, 33332);
			} else {
				in = new Intent();
				in.setClass(BasicInformationActivity.this, SB_XM_JBXXActivity.class);
				in.putExtra("type", type);
				in.putExtra("state", state);
				if (state.equals("network")) {
					in.putExtra("codeXMcyjg", codeXMcyjg);
					in.putExtra("industry_structure_cn", industry_structure_cn);
					in.putExtra("industry_all_cn", industry_all_cn);
					in.putExtra("the_industry_cn", the_industry_cn);
					in.putExtra("address_cn", address_cn);
					in.putExtra("project_nature_cn", project_nature_cn);
					in.putExtra("validity_flag", validity_flag);
					in.putExtra("project_attributes_cn", project_attributes_cn);
					Log.i(TAG, "project_attributes_cn---"
							+ project_attributes_cn);
				}
				if (state.equals("temporary")) {
					in.putExtra("validity_flag", validity_flag);
				}
				startActivityForResult(in, 33332);
			}
			break;
		// Section 3 receives only the type, not the state.
		case R.id.infor3:// 申报项目征求情况
			in = new Intent();
			in.setClass(BasicInformationActivity.this, BA_SBXM_ZJQKAcitivity.class);
			in.putExtra("type", type);
			startActivityForResult(in, 33333);
			break;
		case R.id.infor4:// 项目政策分析
			in = new Intent();
			in.setClass(BasicInformationActivity.this, BA_XMCYZCFXActivity.class);
			in.putExtra("type", type);
			in.putExtra("state", state);
			// The policy text is passed only when it came from a server load.
			if (state.equals("network")) {
				in.putExtra("policy_analyze", policy_analyze);
			}
			startActivityForResult(in, 33334);
			break;
		case R.id.btnBasicInformationCommit:// 信息提交
			// verifyInput shows a toast and blocks the commit when a required part is empty.
			if (verifyInput()) {// 验证
				// For these two types policy_analyze is stored inside jbxxObject, so it travels in
				// region_apply_project_info rather than as a separate part.
				if (type.equals("bajnjx") || type.equals("bajnfg")) {
					try {
						SB_XM_JBXXActivity.jbxxObject.put("policy_analyze", policy_analyze);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				System.out.println("state--------" + state);
				// In "network" state the frarray entries are appended to faRenArray, so the
				// submitted array holds both sets.
				if (state.equals("network") && frarray.length() > 0) {
					System.out.println("frarray-----" + frarray.toString());
					System.out.println("faRenArray-----"+ SBDWJBXXActivity.faRenArray.toString());
					for (int i = 0; i < frarray.length(); i++) {
						try {
							SBDWJBXXActivity.faRenArray.put(frarray.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// Builds Result by string concatenation, which yields valid JSON because JSONArray
				// and JSONObject toString produce JSON text. Example: with faRenArray
				// [{"operate":"add"}] and jbxxObject {"project_name":"X"}, Result is
				// {"region_project_lerep_info":[{"operate":"add"}],"region_apply_project_info":{"project_name":"X"}}.
				if (!SBDWJBXXActivity.faRenArray.toString().equals("")
						|| SBDWJBXXActivity.faRenArray.length() > 0) {
					Result1 = "\"region_project_lerep_info\":"
							+ SBDWJBXXActivity.faRenArray.toString();
				}
				System.out.println("Result1----"+ SBDWJBXXActivity.faRenArray.toString());
				Result2 = "\"region_apply_project_info\":"+ SB_XM_JBXXActivity.jbxxObject.toString();
				System.out.println("---Result2--" + Result2);
				if (!Result1.equals("")) {
					Result = "{" + Result1 + "," + Result2 + "}";
					System.out.println("提交传的填单位信息json数据：---" + Result);
				} else if (!Result2.equals("")) {
					Result = "{" + Result2 + "}";
					System.out.println("提交传的不填单位信息json数据：---" + Result);
				}
				// post reads Result and rapi_uuid from the fields.
				post();
			}
			break;
		default:
			break;
		}
	}

	// 信息提交
	private void post() {
		// The dialog is closed in both the success and the failure callback.
		showLoadingDialog(BasicInformationActivity.this);
		// The multipart body carries appkey, access_token and form, plus rapi_uuid only for an
		// existing project. Leaving rapi_uuid out is what distinguishes a new submission.
		RequestParams params = new RequestParams();
		try {
			StringBody appkey = new StringBody(
					"YOUR_APP_KEY");
			StringBody access_token = new StringBody(U.access_token);
			StringBody rapi_uuid_sb = new StringBody(rapi_uuid);
			// Only the form part names UTF-8 explicitly, since the JSON may carry non-ASCII text
			// such as Chinese field values.
			StringBody form = new StringBody(Result, Charset.forName("UTF-8"));
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart("appkey", appkey);
			multipartEntity.addPart("access_token", access_token);
			if (!rapi_uuid.equals("")) {
				multipartEntity.addPart("rapi_uuid", rapi_uuid_sb);
			}
			multipartEntity.addPart("form", form);
			params.setBodyEntity(multipartEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("Result------" + Result);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"http://203.0.113.1:9012/tzxm_service/v1/approvals/submit_basic_form", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						closeLoadingDialog();
						String result = responseInfo.result;
						System.out.println("提交返回的数据---" + result);
						try {
							// error_code is read as a string here. A missing key or malformed body
							// resets both fields to "", so the else branch shows "提交失败".
							object = new JSONObject(result);
							error_code = object.getString("error_code");
							error_msg = object.getString("error_msg");
							System.out.println("error_code:" + error_code);
						} catch (JSONException e) {
							e.printStackTrace();
							error_code = "";
							error_msg = "";
						}
						if (error_code.equals("0")) {
							try {
								JSONObject results = object.getJSONObject("results");
								// For "首页" and "修改", rapi_uuid is taken from the results before
								// branching on type. Every next screen here is started with 66666,
								// so returning to this screen reloads the saved project.
								if (zt.equals("首页") || zt.equals("修改")) {
									Intent intent = new Intent();
									rapi_uuid = results.getString("rapi_uuid");
									//判断到了哪一个页面
									if (type.equals("sp")) {
										Utzxm.toast(BasicInformationActivity.this, "提交成功");
										intent.setClass(BasicInformationActivity.this,SpBanLiShiXiangActivity.class);
										intent.putExtra("rapi_uuid", rapi_uuid);
										intent.putExtra("type", "sp");
										startActivityForResult(intent, 66666);
									} else if (type.equals("hzjn")) {
										// For "hzjn", three status fields from the results are
										// forwarded. A missing one throws, and the catch below
										// leaves the screen in place.
										String project_status = results.getString("project_status");
										String project_type = results.getString("project_type");
										String foreign_abroad_flag = results.getString("foreign_abroad_flag");
										Utzxm.toast(BasicInformationActivity.this, "提交成功");
										intent.setClass(BasicInformationActivity.this,HzWsBanLiActivity.class);
										intent.putExtra("rapi_uuid", rapi_uuid);
										intent.putExtra("project_status",project_status);
										intent.putExtra("project_type",project_type);
										intent.putExtra("foreign_abroad_flag",foreign_abroad_flag);
										startActivityForResult(intent, 66666);
									} else if (type.equals("bajnjx") || type.equals("bajnfg")) {
										showCustomizeDialog(results);
									}
									// faRenArray is emptied once the next step has started; the
									// reload on 66666 refills it from the server.
									arrayclear();
								} else if (zt.equals("补正")) {
									// "补正" just closes the screen, and "继续申报" fetches the project
									// catalog before moving on.
									finish();
								} else if (zt.equals("继续申报")) {
									getMuLu();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (error_code.equals("30702")) {
							Utzxm.toast(BasicInformationActivity.this,"当前项目建设地没有可选的项目目录,请重新填写项目建设地");
						} else if (error_code.equals("30201")) {
							Utzxm.toast(BasicInformationActivity.this,
									"项目不存在");
						} else if (error_code.equals("20202")) {
							try {
								Utzxm.toast(BasicInformationActivity.this,
										object.getString("error_msg"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (error_code.equals("11405")) {

						} else if (error_code
								.equals("30101")) {
							// An expired login also closes the screen, while the other failures
							// leave the form open for correction.
							Utzxm.toast(BasicInformationActivity.this,
									"登录过期，请重新登录！");
							finish();
						} else if (error_msg.equals("数据项不在规定范围:project_name")) {
							Utzxm.toast(BasicInformationActivity.this,
									"请正确填写项目名称");
						} else if (error_msg.equals("数据项不可重复:project_name")) {
							Utzxm.toast(BasicInformationActivity.this,
									"项目名称已存在");
						} else if (error_code.equals("20203")) {
							Utzxm.toast(BasicInformationActivity.this,
									"请正确填写项目信息");
						} else if (error_code.equals("20204")) {
							Utzxm.toast(BasicInformationActivity.this,
									"不允许保存更改");
						} else if (error_code.equals("30206")) {
							Utzxm.toast(BasicInformationActivity.this,
									"项目已存在");
						} else if (error_code.equals("30302")) {
							Utzxm.toast(BasicInformationActivity.this,
									"无效的用户，请重新登录");
						} else if (error_code.equals("30303")) {
							Utzxm.toast(BasicInformationActivity.this,
									"登录信息异常，请重新登录");
						} else {
							Utzxm.toast(BasicInformationActivity.this, "提交失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("失败--------");
						closeLoadingDialog();
						Utzxm.toast(BasicInformationActivity.this, "请检查网络或服务器错误");
					}
				});
	}

	// 获取项目基本信息
	private void getjbxx() {
		showLoadingDialog(BasicInformationActivity.this);
		// A GET with appkey, access_token and rapi_uuid in the query string.
		String url = "http://203.0.113.1:9012/tzxm_service/v1/approvals/basic_form?appkey="+ "YOUR_APP_KEY"+ "&access_token=" + U.access_token+ "&rapi_uuid=" + rapi_uuid;
		Utzxm.get(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeLoadingDialog();
				try {
					String result = responseInfo.result;
					System.out.println("获取项目基本信息---" + result);
					JSONObject object1 = new JSONObject(result);
					// error_code is read as an int here, unlike post, which compares it as a
					// string.
					int error_code = object1.getInt("error_code");
					if (error_code == 0) {
						resultsObject = object1.getJSONObject("results");
						// Each getString throws when its key is absent, which skips every later
						// step and leaves the UI as it was. industry_structure_cn is the only
						// optional field.
						industry_all_cn = resultsObject.getJSONObject("region_apply_project_info").getString("industry_all_cn");
						the_industry_cn = resultsObject.getJSONObject("region_apply_project_info").getString("the_industry_cn");
						address_cn = resultsObject.getJSONObject("region_apply_project_info").getString("address_cn");
						project_nature_cn = resultsObject.getJSONObject("region_apply_project_info").getString("project_nature_cn");
						validity_flag = resultsObject.getJSONObject("region_apply_project_info").getString("validity_flag");
						policy_analyze = resultsObject.getJSONObject("region_apply_project_info").getString("policy_analyze");
						project_attributes_cn = resultsObject.getJSONObject("region_apply_project_info").getString("project_attributes_cn");
						// 判断产业结构
						if (resultsObject.getJSONObject("region_apply_project_info").has("industry_structure_cn")) {
							industry_structure_cn = resultsObject.getJSONObject("region_apply_project_info").getString("industry_structure_cn");
						}
						// objectempty seeds jbxxObject with the expected key set, and the loop
						// below copies exactly those keys from the server object. Any seeded key
						// that the response lacks throws and stops the copy partway.
						objectempty();// 先将对象置空,否则后面获取数据存不上
						arrayclear();// 清空之前的数组
						Iterator<String> keys = SB_XM_JBXXActivity.jbxxObject.keys(); // 从历史对象中获取所有的key
						// Sections 2 and 4 are marked complete as soon as a load succeeds,
						// whatever their content.
						textInfor2None.setVisibility(View.GONE);
						imgInfor2Complete.setVisibility(View.VISIBLE);
						textInfor4None.setVisibility(View.GONE);
						imgInfor4Complete.setVisibility(View.VISIBLE);

						while (keys.hasNext()) {
							String key = keys.next();
							String value = resultsObject.getJSONObject("region_apply_project_info").getString(key);
							// The stored industry_structure is split on "_,". The first part goes
							// to codeXMcyjg and the second to jbxxObject. Example: "A_,B" gives
							// "A" and "B", while a value without "_," gives split length 1, so ""
							// is stored.
							if (key.equals("industry_structure")) {
								String[] split = resultsObject.getJSONObject("region_apply_project_info").getString(key).split("_,");
								codeXMcyjg = split[0];
								SB_XM_JBXXActivity.jbxxObject.put(key, split.length > 1 ? split[1] : "");
							} else {
								SB_XM_JBXXActivity.jbxxObject.put(key, value);
							}
						}
						// faRenArray is replaced by the server's array and each entry is reshaped
						// in place: some fields are dropped, enterprise_id is moved to "id" and
						// "operate" is set to "mod". Submitted back, these entries are marked as
						// changes to existing records, whereas profile entries carry "add" and an
						// empty id.
						frarrayclear();// 清空法人数组
						if (resultsObject.getJSONArray("region_project_lerep_info").length() > 0) {
							textInfor1None.setVisibility(View.GONE);
							imgInfor1Complete.setVisibility(View.VISIBLE);
							SBDWJBXXActivity.faRenArray = resultsObject.getJSONArray("region_project_lerep_info");
							for (int i = 0; i < SBDWJBXXActivity.faRenArray.length(); i++) {
								try {
									SBDWJBXXActivity.faRenArray.getJSONObject(i).remove("lerep_certtype_cn");
									SBDWJBXXActivity.faRenArray.getJSONObject(i).remove("validity_flag");
									SBDWJBXXActivity.faRenArray.getJSONObject(i).remove("rapi_uuid");
									SBDWJBXXActivity.faRenArray.getJSONObject(i).remove("lerep_certtype_cn");
									SBDWJBXXActivity.faRenArray.getJSONObject(i).put("operate", "mod");
									SBDWJBXXActivity.faRenArray.getJSONObject(i).put("id",SBDWJBXXActivity.faRenArray.getJSONObject(i).getString("enterprise_id"));
									SBDWJBXXActivity.faRenArray.getJSONObject(i).remove("enterprise_id");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					} else if (error_code == 30101) {
						Utzxm.toast(BasicInformationActivity.this, "登录过期，请重新登录！");
						finish();
					} else if (error_code == 30102) {
						Utzxm.toast(BasicInformationActivity.this, "无效的用户，请重新登录！");
						finish();
					} else if (error_code == 30103) {
						Utzxm.toast(BasicInformationActivity.this, "登录信息异常，请重新登录！");
						finish();
					} else if (error_code == 20112) {
						Utzxm.toast(BasicInformationActivity.this, "登录信息异常，请重新登录！");
						finish();
					} else if (error_code == 30201) {
						Utzxm.toast(BasicInformationActivity.this,
								"获取项目信息失败，项目（或审批事项）不存在");
						finish();
					} else if (error_code == 30202) {
						Utzxm.toast(BasicInformationActivity.this,
								"获取项目信息失败，不是你的项目（或审批事项）");
						finish();
					} else {
						Utzxm.toast(BasicInformationActivity.this, "获取项目基本信息失败");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure also closes the screen; the toast is still shown through the
				// finishing activity's context.
				closeLoadingDialog();
				finish();
				Utzxm.toast(BasicInformationActivity.this, "加载失败请检查网络");
			}
		});
	}

	// 验证输入
	private boolean verifyInput() {
		// Checks run in order and only the first failure is reported. Types other than "bajnjx"
		// and "bajnfg" skip the policy check.
		if (SBDWJBXXActivity.faRenArray.length() == 0) {
			Utzxm.toast(BasicInformationActivity.this, "请填写申报单位基本信息");
			return false;
		} else if (SB_XM_JBXXActivity.jbxxObject.length() == 0) {
			Utzxm.toast(BasicInformationActivity.this, "请填写申报项目基本信息");
			return false;
		} else if (type.equals("bajnjx") || type.equals("bajnfg")) {
			if (policy_analyze.equals("")) {
				Utzxm.toast(BasicInformationActivity.this, "请填写项目产业政策分析");
				return false;
			}
		}
		return true;
	}

	/**
	 * Empties jbxxObject in place, so every activity holding the same static reference sees it
	 * empty.
	 */
	private void objectclear() {// 申报项目基本信息对象清空
		Iterator<String> keys1 = SB_XM_JBXXActivity.jbxxObject.keys();
		while (keys1.hasNext()) {
			String key1 = keys1.next();
			keys1.remove();
			SB_XM_JBXXActivity.jbxxObject.remove(key1);
		}
	}

	private void objectempty() {
		try {
			SB_XM_JBXXActivity.jbxxObject.put("project_name", "");// 项目名称
			SB_XM_JBXXActivity.jbxxObject.put("industry", "");// 行业门类
			SB_XM_JBXXActivity.jbxxObject.put("the_industry", "");// 所属行业大类
			SB_XM_JBXXActivity.jbxxObject.put("place_code", "");// 建设地区行政区划口
			SB_XM_JBXXActivity.jbxxObject.put("place_code_detail", "");// 详细地址
			SB_XM_JBXXActivity.jbxxObject.put("project_type", "");// 项目类型
			SB_XM_JBXXActivity.jbxxObject.put("project_nature", "");// 项目性质
			SB_XM_JBXXActivity.jbxxObject.put("rank_code", "");// 建设规模
			SB_XM_JBXXActivity.jbxxObject.put("start_year", "");// 建设起始年限起
			SB_XM_JBXXActivity.jbxxObject.put("end_year", "");// 建设起始年限止
			SB_XM_JBXXActivity.jbxxObject.put("scale_content", "");// 建设规模及内容
			SB_XM_JBXXActivity.jbxxObject.put("total_money", "");// 项目总投资
			SB_XM_JBXXActivity.jbxxObject.put("ain_money", "");// 资本金
			SB_XM_JBXXActivity.jbxxObject.put("government_money", "");// 政府性基金
			SB_XM_JBXXActivity.jbxxObject.put("foreign_investment", "");// 引进境外投资
			SB_XM_JBXXActivity.jbxxObject.put("bank_money", "");// 银行贷款
			SB_XM_JBXXActivity.jbxxObject.put("special_fund", "");// 中央专项基金
			SB_XM_JBXXActivity.jbxxObject.put("other_money", "");// 其他
			SB_XM_JBXXActivity.jbxxObject.put("foreign_abroad_flag", "");// 是否境外投资
			SB_XM_JBXXActivity.jbxxObject.put("is_span", "");// 是否属于市政公用设施
			SB_XM_JBXXActivity.jbxxObject.put("division_code", "");
			SB_XM_JBXXActivity.jbxxObject.put("industry_all", "");// 所属行业大类码
			SB_XM_JBXXActivity.jbxxObject.put("total_money_explain", "");// 资金来源说明
			SB_XM_JBXXActivity.jbxxObject.put("division_flag", "");// 是否分局审批
			SB_XM_JBXXActivity.jbxxObject.put("project_attributes", "");// 项目属性
			// This condition covers all four types handled in this class, so industry_structure is
			// seeded for every one of them.
			if (type.equals("sp") || type.equals("hzjn")
					|| type.equals("bajnjx") || type.equals("bajnfg")) {
				SB_XM_JBXXActivity.jbxxObject.put("industry_structure", "");// 所属产业结构、
			}
			// These two types also get a fixed permit_industry value and two extra keys. getjbxx
			// then overwrites each of them from the response.
			if (type.equals("bajnjx")) {
				SB_XM_JBXXActivity.jbxxObject.put("permit_industry", "jingxin");
				SB_XM_JBXXActivity.jbxxObject.put("other_case", "");
				SB_XM_JBXXActivity.jbxxObject.put("address_detail", "");
			} else if (type.equals("bajnfg")) {
				SB_XM_JBXXActivity.jbxxObject.put("permit_industry", "fagai");
				SB_XM_JBXXActivity.jbxxObject.put("other_case", "");
				SB_XM_JBXXActivity.jbxxObject.put("address_detail", "");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes index 0 as many times as the starting length, emptying the shared array in place
	 * rather than replacing it. The count is captured first because the length shrinks with each
	 * removal.
	 */
	private void arrayclear() {// 申报单位基本信息数组清空
		int y = SBDWJBXXActivity.faRenArray.length();
		for (int x = 0; x < y; x++) {
			SBDWJBXXActivity.faRenArray.remove(0);
		}
	}

	/**
	 * Empties frarray in place in the same way, with the count captured before the loop.
	 */
	private void frarrayclear() {// 清空法人数组
		int y = frarray.length();
		for (int x = 0; x < y; x++) {
			frarray.remove(0);
		}
	}

	private void getProfile() {// 获取个人资料
		// The logged URL ends before the access token is appended.
		Log.i(TAG,
				"getProfile:---- "
						+ "http://203.0.113.1:9012/tzxm_service/v1/"
						+ "profile/my_profile?appkey="
						+ "YOUR_APP_KEY");
		Utzxm.get("http://203.0.113.1:9012/tzxm_service/v1/" + "profile/my_profile?appkey="+ "YOUR_APP_KEY"+ "&access_token=" + U.access_token,new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								System.out.println("获取个人资料---"+ "http://203.0.113.1:9012/tzxm_service/v1/"+ "profile/my_profile?appkey="+ "YOUR_APP_KEY");
								try {
									JSONObject object1 = new JSONObject(result);
									String error_code = object1.getString("error_code");
									// Maps the profile fields onto applicant-entry keys, with
									// contact_email set to "" when absent. The entry is marked
									// "add" with an empty id, appended to faRenArray, and section
									// 1 is shown as complete.
									if (error_code.equals("0")) {
										JSONObject object2 = object1.getJSONObject("results");
										farenob.put("enterprise_name",object2.getString("corporation_name"));
										farenob.put("lerep_certtype",object2.getString("lerep_cert_type"));
										farenob.put("lerep_certno",object2.getString("lerep_cert_no"));
										farenob.put("contact_name",object2.getString("contacts_name"));
										farenob.put("contact_tel",
														object2.getString("contacts_telephone"));
										if (object2.has("contacts_email")) {
											farenob.put("contact_email",object2.getString("contacts_email"));
										} else {
											farenob.put("contact_email", "");
										}
										farenob.put("id", "");
										farenob.put("operate", "add");
										SBDWJBXXActivity.faRenArray.put(farenob);
										textInfor1None.setVisibility(View.GONE);
										imgInfor1Complete.setVisibility(View.VISIBLE);
									} else if (error_code.equals("30101")) {
										Utzxm.toast(BasicInformationActivity.this,"登录过期，请重新登录！");
										Intent intent = new Intent(BasicInformationActivity.this,LoginActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("userInfo", MODE_PRIVATE);
										SharedPreferences.Editor editor = preferences.edit();
										editor.clear();
										editor.commit();
										U.login_state = 0;
										U.access_token = "";
										U.uid = "";
										startActivity(intent);
										finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A failure is only logged, so section 1 keeps its current marker.
								Log.i(TAG,"onFailure: ----获取个人资料失败");
							}
						});
	}

	private void getMuLu() {
		// Uses Utzxm's own loading dialog rather than this class's progressDialog, so each pair of
		// show and close calls must stay matched.
		Utzxm.showLoadingDialog(BasicInformationActivity.this);
		final String url = "http://203.0.113.1:9012/tzxm_service/v1/" + "approvals/catalog?"
				+ "appkey=" + "YOUR_APP_KEY" + "&access_token="
				+ U.access_token + "&rapi_uuid=" + rapi_uuid;
		// The log prints the URL only up to the access token.
		System.out.println("url------" + url.substring(0, url.indexOf("&access_token=")));
		Utzxm.get(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeLoadingDialog();
				try {
					String result = responseInfo.result;
					System.out.println("获取已选择的项目目录---" + result);
					JSONObject object1 = new JSONObject(result);
					String error_code = object1.getString("error_code");
					// On success the catalog results travel as a JSON string to
					// SPXiangMuShenBaoActivity. Returning on 33335 reloads the project, and every
					// error code closes this screen.
					if (error_code.equals("0")) {
						// 获取成功
						String results = object1.getJSONObject("results").toString();
						Intent intent = new Intent(BasicInformationActivity.this, SPXiangMuShenBaoActivity.class);
						intent.putExtra("rapi_uuid", rapi_uuid);
						intent.putExtra("result", results);
						startActivityForResult(intent, 33335);
					} else if (error_code.equals("30201")) {
						Utzxm.toast(BasicInformationActivity.this,"获取项目信息失败，项目（或审批事项）不存在");
						finish();
					} else if (error_code.equals("30202")) {
						Utzxm.toast(BasicInformationActivity.this,"获取项目信息失败，不是你的项目（或审批事项）");
						finish();
					} else if (error_code.equals("30702")) {
						Utzxm.toast(BasicInformationActivity.this,"获取项目信息失败，没有找到相关数据");
						finish();
					} else if (error_code.equals("30703")) {
						Utzxm.toast(BasicInformationActivity.this, "获取项目目录失败");
						finish();
					} else {
						Utzxm.toast(BasicInformationActivity.this, "获取项目目录失败");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utzxm.closeLoadingDialog();
				Utzxm.toast(BasicInformationActivity.this, "加载失败请检查网络");
			}
		});
	}

	/* 显示加载圈 */
	public void showLoadingDialog(Context context) {
		// Each call creates a new dialog and overwrites the reference, so closeLoadingDialog
		// cancels only the latest one. The dialog cannot be cancelled, so the user has to wait for
		// a callback.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载.....");
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
	}

	/* 关闭加载圈 */
	public void closeLoadingDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * Shown after a successful submit for "bajnjx" and "bajnfg". The dialog cannot be cancelled,
	 * so the user must either continue to SPXiangMuShenBaoActivity with the submit results
	 * (reloading on 66666 when they return) or close this screen.
	 */
	private void showCustomizeDialog(final JSONObject results) {// 自定义对话框
		AlertDialog.Builder customizeDialog = new AlertDialog.Builder(
				BasicInformationActivity.this);
		View dialogView = LayoutInflater.from(BasicInformationActivity.this)
				.inflate(R.layout.tzxm_ba_dialog, null);
		customizeDialog.setTitle("提示");
		customizeDialog.setView(dialogView);
		customizeDialog.setPositiveButton("继续办理",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(BasicInformationActivity.this, SPXiangMuShenBaoActivity.class);
						intent.putExtra("rapi_uuid", rapi_uuid);
						intent.putExtra("result", results.toString());
						Log.e("传到第三步的数据：", results.toString());
						startActivityForResult(intent, 66666);
					}
				});
		customizeDialog.setNegativeButton("关闭",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		customizeDialog.setCancelable(false);
		customizeDialog.show();
	}

}
