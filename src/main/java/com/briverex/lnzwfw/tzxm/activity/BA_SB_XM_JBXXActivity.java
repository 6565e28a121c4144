/*
 * Collects a project's basic information on one form: it reads launch extras, wires the views,
 * fills the form from the shared static jbxxObject when asked to, and writes the validated values
 * back into that object on save. Option lists for the industry and the construction nature come
 * from remote code lists and are shown in bottom-sheet dialogs built by getjsxz; the national
 * industry and the construction site come back from child activities through onActivityResult.
 * Display text travels between screens through static fields of Utzxm (gbhy, sshy, sshy2, xmjsd,
 * jsxz, kxzqy) and through jbxxObject. The order of calls matters in two places: onCreate must
 * read state and validity_flag before initview uses them, and getSSHY must have stored its list
 * before getSSHY2 can index into it.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.MyAdapterYear;
import com.briverex.lnzwfw.tzxm.adapter.XmjsxzAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.ApplicationUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BA_SB_XM_JBXXActivity extends Activity implements View.OnClickListener {
	/**
	 * Both year labels hold either a picked year or the placeholder "请选择"; verifyInput parses them
	 * with Integer.parseInt once the placeholder check has passed.
	 */
	private TextView text_SBXM_JBXX_KGNX;// 开工年限
	private TextView text_SBXM_JBXX_WGNX;// 完工年限
	private RelativeLayout layoutCountryContent;
	private TextView textSave;// 保存
	private RelativeLayout layoutGuoBiaoHangYeContent;
	private TextView textGuoBiaoHangYeContent;
	private EditText editName;// 名称 edit_sb_xn_jbxx_name
	private TextView tv_sb_xn_jbxx_sshy1;
	private TextView tv_sb_xn_jbxx_sshy2;
	private TextView tv_XMJSXZ;
	private TextView text_sb_xn_jbxx_xmjsd;// 项目建设地（中国）
	private EditText editJsgmcontent;// 建设规模及内容 edit_sb_xn_jbxx_jsgmcontent
	private EditText editXmgsztz;// 项目估算总投资 editsb_xn_jbxx_xmgsztz
	private EditText editZyzj;// 自有资金edit_sb_xn_jbxx_zyzj
	private EditText editYhdk;// 银行贷款 edit_sb_xn_jbxx_yhdk
	private EditText editSqzftz;// 申请政府投资 edit_sb_xn_jbxx_sqzftz
	private EditText editSpecialExplain;//特殊说明

	private EditText editZxjj;// 专项基金 edit_sb_xn_jbxx_zxjj
	private EditText editWstz;// 外商投资 edit_sb_xn_jbxx_wstz
	private EditText editQtzj;// 其他资金 edit_sb_xn_jbxx_qtzj
	ArrayAdapter<String> spinnerSSHY1Adapter;
	Hashtable<String, String> hashCodeSSHY1 = new Hashtable<String, String>();
	ArrayAdapter<String> spinnerSSHY2Adapter = null;
	Hashtable<String, String> hashCodeSSHY2 = new Hashtable<String, String>();
	/**
	 * Set from the Intent extra "type" in onCreate; it chooses xmsblx and sfwsjwtz, and on save it
	 * decides whether the screen finishes.
	 */
	private String type = "";
	private TextView text_xmjsd_content;
	private RadioButton radioXZKQY_kj;
	private RadioButton radioXZKQY_jwfkg;
	private RadioButton radioXZKQY_jwkg;

	private ImageButton imgbtnBack;
	private RadioGroup radioGroupXZKQY;
	static String shi = "";
	static String codeQUXIAN = "";

	private String nameGBHY = "";
	/**
	 * Index in jsonArray of the level-one industry last picked that has a non-empty "items" array;
	 * getjsxz sets it and getSSHY2 reads it.
	 */
	private int sshyposition;
	private Bundle zhuangtai;

	private Intent in;
	private XmjsxzAdapter adapter;
	/**
	 * Static, so its keys outlive this activity instance: initData reads them to prefill the form,
	 * and the save branch of onClick overwrites them.
	 */
	public static JSONObject jbxxObject = new JSONObject();
	ArrayAdapter<String> spinnerXMJSXZAdapter = null;
	ArrayList<String> listXMJSXZ = new ArrayList<String>();
	Hashtable<String, String> hashCodeXMJSXZ = new Hashtable<String, String>();
	ArrayAdapter<String> spinnerXMSSJBAdapter = null;

	private String codeXMJSXZ = "";

	private String codeSSHY1 = "";
	private String codeSSHY2 = "";

	private String division_code_other = "000000";
	private String division_code_other_select = "239900";

	/**
	 * Spinner positions 0 to 3; save turns positions 1, 2 and 3 into rank strings "1", "2" and
	 * "3", and initData maps rank_code back to the same positions. Position 0 is a placeholder
	 * that verifyInput rejects.
	 */
	private String[] xmssjb = { "请选择", "省级", "市级", "县级" };
	/**
	 * Holds the "results" array of the most recent getSSHY response and stays empty until one
	 * arrives.
	 */
	private JSONArray jsonArray = new JSONArray();
	private JSONArray nkarray = new JSONArray();

	private Spinner spinnerXMSSJB;

	/**
	 * Always one of three mode strings, starting at "跨境". It drives the site label, the is_span
	 * and place values written on save, and the SFKXZQY extra sent to BAXMJSDActivity.
	 */
	private String sfkxzqy = "跨境";
	private String qtxzqy = "无";

	/**
	 * Filled only by a request-5000 result; while it is empty, save writes neither
	 * place_code_detail nor, in the "境外非跨国" mode, place_code.
	 */
	private String xmjsdcode = "";
	private String xmsblx = "";
	private String sfwsjwtz = "";

	private String industry = "";
	private String state = "";
	private String industry_all_cn = "";
	private String the_industry_cn = "";
	private String address_cn = "";
	private String project_nature_cn = "";
	/**
	 * Stays "-1" unless the network or temporary state supplies a value; any other value locks
	 * several fields in initview.
	 */
	private String validity_flag = "-1";
	static ArrayList<String> listSSHY1 = new ArrayList<String>();
	static ArrayList<String> listSSHY2 = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved state is kept in zhuangtai and passed on unchanged to the superclass.
		zhuangtai = savedInstanceState;
		super.onCreate(zhuangtai);
		setContentView(R.layout.tzxm_activity_beian_sbxm_jbxx);
		in = getIntent();
		type = in.getStringExtra("type");
		state = in.getStringExtra("state");
		// The "state" and "type" extras must be present, because equals is called on them directly
		// and a missing extra throws NullPointerException.
		if (state.equals("network")) {
			industry_all_cn = in.getStringExtra("industry_all_cn");
			the_industry_cn = in.getStringExtra("the_industry_cn");
			address_cn = in.getStringExtra("address_cn");
			project_nature_cn = in.getStringExtra("project_nature_cn");
			validity_flag = in.getStringExtra("validity_flag");
		}
		if (state.equals("temporary")) {
			validity_flag = in.getStringExtra("validity_flag");
		}
		// Maps type to a submission type code and a flag; for example "bajw" gives "A00003" and
		// "2". An unmatched type leaves both values empty, and empty values are then written on
		// save.
		if (type.equals("sp")) {
			xmsblx = "A00001";
			sfwsjwtz = "0";
		} else if (type.equals("hzjn")) {
			xmsblx = "A00002";
			sfwsjwtz = "0";
		} else if (type.equals("bajnjx")) {
			xmsblx = "A00003";
			sfwsjwtz = "0";
		} else if (type.equals("bajn")) {
			xmsblx = "A00003";
			sfwsjwtz = "0";
		} else if (type.equals("bajw")) {
			xmsblx = "A00003";
			sfwsjwtz = "2";
		}

		// Runs last so that the listeners and the prefill inside initview see the state,
		// validity_flag and type values set above.
		initview();
	}

	private void initview() {
		/**** 回退 ****/
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);
		// 项目建设地
		text_sb_xn_jbxx_xmjsd = (TextView) findViewById(R.id.text_sb_xn_jbxx_xmjsd);
		text_sb_xn_jbxx_xmjsd.setText("项目建设地（中国）");

		radioXZKQY_kj = (RadioButton) findViewById(R.id.radioXZKQY_kj);
		radioXZKQY_jwfkg = (RadioButton) findViewById(R.id.radioXZKQY_jwfkg);
		radioXZKQY_jwkg = (RadioButton) findViewById(R.id.radioXZKQY_jwkg);
		radioGroupXZKQY = (RadioGroup) findViewById(R.id.radioGroupXZKQY);
		// This listener dereferences text_xmjsd_content, which is assigned further down. That
		// works because nothing checks a radio button until initData runs at the end of initview.
		radioGroupXZKQY.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The chosen site is cleared to "请选择" only when the mode actually changes, because
				// a site picked under one mode does not belong to another; checking the current
				// mode again keeps it.
				if (checkedId == R.id.radioXZKQY_kj) {
					if (!sfkxzqy.equals("跨境")) {
						text_xmjsd_content.setText("请选择");
					}
					text_sb_xn_jbxx_xmjsd.setText("项目建设地（中国）");
					sfkxzqy = "跨境";
					Utzxm.kxzqy = "1";
				}
				if (checkedId == R.id.radioXZKQY_jwfkg) {
					if (!sfkxzqy.equals("境外非跨国")) {
						text_xmjsd_content.setText("请选择");
					}
					text_sb_xn_jbxx_xmjsd.setText("项目建设地");
					sfkxzqy = "境外非跨国";
					Utzxm.kxzqy = "2";
				}
				if (checkedId == R.id.radioXZKQY_jwkg) {
					text_sb_xn_jbxx_xmjsd.setText("项目建设地");
					if (!sfkxzqy.equals("境外跨国")) {
						text_xmjsd_content.setText("请选择");
					}
					sfkxzqy = "境外跨国";
					Utzxm.kxzqy = "0";
					System.out.println("境外跨国：" + sfkxzqy);
				}
			}
		});

		text_xmjsd_content = (TextView) findViewById(R.id.text_sb_xn_jbxx_xmjsd_content);// 项目建设地

		text_SBXM_JBXX_KGNX = (TextView) findViewById(R.id.text_SBXM_JBXX_KGNX);
		text_SBXM_JBXX_WGNX = (TextView) findViewById(R.id.text_SBXM_JBXX_WGNX);
		// 设置监听
		text_SBXM_JBXX_KGNX.setOnClickListener(this);
		text_SBXM_JBXX_WGNX.setOnClickListener(this);

		/** 所属行业 **/
		tv_sb_xn_jbxx_sshy1 = (TextView) findViewById(R.id.tv_sb_xn_jbxx_sshy1);
		tv_sb_xn_jbxx_sshy2 = (TextView) findViewById(R.id.tv_sb_xn_jbxx_sshy2);

		/** 项目建设地 **/
		layoutCountryContent = (RelativeLayout) findViewById(R.id.layout_sb_xn_jbxx_xmjsd_content);
		layoutCountryContent.setOnClickListener(this);

		tv_sb_xn_jbxx_sshy1.setOnClickListener(this);
		tv_sb_xn_jbxx_sshy2.setOnClickListener(this);
		/** 国标行业 **/
		layoutGuoBiaoHangYeContent = (RelativeLayout) findViewById(R.id.layout_sb_xn_jbxx_guobiaohangye_content);
		layoutGuoBiaoHangYeContent.setOnClickListener(this);
		textGuoBiaoHangYeContent = (TextView) findViewById(R.id.text_sb_xn_jbxx_guobiaohangye_content);

		textSave = (TextView) findViewById(R.id.sb_xn_jbxx_save);// 保存
		textSave.setOnClickListener(this);

		/** 项目建设性质 **/
		tv_XMJSXZ = (TextView) findViewById(R.id.tv_sb_xn_jbxx_xmjsxz);
		tv_XMJSXZ.setOnClickListener(this);

		/** 项目所属级别 **/
		spinnerXMSSJB = (Spinner) findViewById(R.id.spinner_sb_xn_jbxx_xmssjb);
		spinnerXMSSJBAdapter = new ArrayAdapter<String>(this,
				R.layout.tzxm_spinner_item, xmssjb);
		spinnerXMSSJB.setAdapter(spinnerXMSSJBAdapter);
		// Preselects position 1 and disables the spinner, so the rank stays "1" unless initData
		// selects another position from rank_code.
		spinnerXMSSJB.setSelection(1, true);
		spinnerXMSSJB.setEnabled(false);
		spinnerXMSSJBAdapter.notifyDataSetChanged();
		// Mirrors each selection into Utzxm.ssjb through the inner listener class at the end of
		// the file.
		spinnerXMSSJB
				.setOnItemSelectedListener(new spinnerXMSSJBOnItemSelectedListener());

		/** 名称 **/
		editName = (EditText) findViewById(R.id.edit_sb_xn_jbxx_name);

		/** 建设规模及内容 **/
		editJsgmcontent = (EditText) findViewById(R.id.edit_sb_xn_jbxx_jsgmcontent);

		/** 项目估算总投资 ************************************************************/
		editXmgsztz = (EditText) findViewById(R.id.editsb_xn_jbxx_xmgsztz);
		// Total investment starts at "0". Under verifyInput, a zero total needs a special
		// explanation and fund fields that sum to 0.
		editXmgsztz.setText("0");
		/** 自有资金 **/
		editZyzj = (EditText) findViewById(R.id.edit_sb_xn_jbxx_zyzj);
		/** 银行贷款 **/
		editYhdk = (EditText) findViewById(R.id.edit_sb_xn_jbxx_yhdk);
		/** 申请政府投资 **/
		editSqzftz = (EditText) findViewById(R.id.edit_sb_xn_jbxx_sqzftz);
		/** 专项基金 **/
		editZxjj = (EditText) findViewById(R.id.edit_sb_xn_jbxx_zxjj);
		/** 外商投资 **/
		editWstz = (EditText) findViewById(R.id.edit_sb_xn_jbxx_wstz);
		/** 其他资金 **/
		editQtzj = (EditText) findViewById(R.id.edit_sb_xn_jbxx_qtzj);
		/**********************************************************/
		/** 特殊说明 **/
		editSpecialExplain = (EditText) findViewById(R.id.edit_sb_xn_jbxx_special_explain);
		/** 判定国标行业，是否跨行政区域，项目建设地，项目所属级别，能否修改 **/
		if (!validity_flag.equals("-1")) {
			// Any validity_flag other than "-1" disables and greys out the national industry, the
			// three mode buttons, the site and the rank, then tells the user so with a toast.
			layoutGuoBiaoHangYeContent.setEnabled(false);
			textGuoBiaoHangYeContent.setTextColor(getResources().getColor(
					R.color.tzxm_tishi_text_color));

			radioXZKQY_kj.setEnabled(false);
			radioXZKQY_kj.setTextColor(getResources().getColor(
					R.color.tzxm_tishi_text_color));
			radioXZKQY_jwkg.setEnabled(false);
			radioXZKQY_jwkg.setTextColor(getResources().getColor(
					R.color.tzxm_tishi_text_color));
			radioXZKQY_jwfkg.setEnabled(false);
			radioXZKQY_jwfkg.setTextColor(getResources().getColor(
					R.color.tzxm_tishi_text_color));
			layoutCountryContent.setEnabled(false);
			text_xmjsd_content.setTextColor(getResources().getColor(
					R.color.tzxm_tishi_text_color));
			spinnerXMSSJB.setEnabled(false);
			// Replaces the listener set earlier, so while the form is locked Utzxm.ssjb is no
			// longer updated and selections only recolor the shown item.
			spinnerXMSSJB
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							((TextView) view).setTextColor(getResources()
									.getColor(R.color.tzxm_tishi_text_color));
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			Utzxm.toast(this, "国标行业、是否跨行政区域、项目建设地、项目所属级别不可修改。");
		}
		
		// The sub-industry row stays hidden until a level-one pick has sub-items or temporary data
		// restores a sub-industry.
		tv_sb_xn_jbxx_sshy2.setVisibility(View.GONE);
		
		// Prefill runs only for these two states; in any other state the form starts empty except
		// for its defaults.
		if (state.equals("network") || state.equals("temporary")) {
			initData();
		}

	}

	/**
	 * 临时保存和网络带数据
	 */
	private void initData() {
		if (!jbxxObject.toString().equals("")
				|| !jbxxObject.toString().equals(null)) {
			// Required keys are read with getString, so a missing key throws JSONException. That
			// stops the prefill at that point, leaving the fields set so far and the printed stack
			// trace.
			try {
				System.out.println("project_name---------" + jbxxObject.getString("project_name"));
				System.out.println("start_year---------" + jbxxObject.getString("start_year"));
				if (!jbxxObject.getString("project_name").equals("")) {
					editName.setText(jbxxObject.getString("project_name"));
				}
				// 国标行业
				if (state.equals("network")) {
					// Joins the "_,"-separated levels with "-"; for example "A_,B_,C" becomes
					// "A-B-C".
					String[] split = industry_all_cn.split("_,");
					String gb = "";
					int length = split.length;
					for (int i = 0; i < length; i++) {
						if (i == 0) {
							gb += split[i];
						} else {
							gb += "-" + split[i];
						}
					}
					textGuoBiaoHangYeContent.setText(gb);

					// Only the first "_,"-separated segment of the_industry_cn is shown as the
					// level-one industry.
					String[] split2 = the_industry_cn.split("_,");
					System.out.println("the_industry---------" + split2[0]);
					tv_sb_xn_jbxx_sshy1.setText(split2[0]);
				}

				else if (state.equals("temporary")) {
					// For temporary data the display text comes from the Utzxm statics that the
					// save branch of onClick stored.
					textGuoBiaoHangYeContent.setText(Utzxm.gbhy);
					tv_sb_xn_jbxx_sshy1.setText(Utzxm.sshy);
					if (!Utzxm.sshy2.equals("")) {
						tv_sb_xn_jbxx_sshy2.setVisibility(View.VISIBLE);
						tv_sb_xn_jbxx_sshy2.setText(Utzxm.sshy2);
					} 
				}

				// 项目建设地

				if (jbxxObject.optString("is_span").equals("5")) {
					// Checking a non-default mode fires the radio listener, which resets the site
					// text to "请选择". The site text therefore has to be set after this step, as the
					// code below does.
					radioGroupXZKQY.check(R.id.radioXZKQY_jwkg);
				} else if (jbxxObject.optString("is_span").equals("4")) {
					radioGroupXZKQY.check(R.id.radioXZKQY_jwfkg);
				}
				if (state.equals("network")) {
					String strAddress = "";
					// Address segments are concatenated with no separator; for example "X_,Y"
					// becomes "XY".
					String[] splitAddress = address_cn.split("_,");
					for (int i = 0; i < splitAddress.length; i++) {
						strAddress += splitAddress[i];
					}
					text_xmjsd_content.setText(strAddress);
					tv_XMJSXZ.setText(project_nature_cn);
				} else if (state.equals("temporary")) {
					text_xmjsd_content.setText("" + Utzxm.xmjsd);
					tv_XMJSXZ.setText(Utzxm.jsxz);
				}

				// A rank_code other than "1", "2" or "3" leaves the spinner where initview put it,
				// at position 1.
				if (jbxxObject.getString("rank_code").equals("1")) {
					spinnerXMSSJB.setSelection(1, true);
				} else if (jbxxObject.getString("rank_code").equals("2")) {
					spinnerXMSSJB.setSelection(2, true);
				} else if (jbxxObject.getString("rank_code").equals("3")) {
					spinnerXMSSJB.setSelection(3, true);
				}
				text_SBXM_JBXX_KGNX.setText("" + jbxxObject.getString("start_year"));// 开始年限
				text_SBXM_JBXX_WGNX.setText("" + jbxxObject.getString("end_year"));// 完工年限
				editJsgmcontent.setText(jbxxObject.getString("scale_content"));// 建设规模及内容

				// The special explanation is restored only when total_money is non-empty and the
				// optional key total_money_explain exists and is non-empty.
				if (!jbxxObject.getString("total_money").equals("")) {
					editXmgsztz.setText(jbxxObject.getString("total_money"));
					if (jbxxObject.has("total_money_explain")) {
						if (!jbxxObject.getString("total_money_explain").equals("")) {
							editSpecialExplain.setText(jbxxObject.getString("total_money_explain"));//特殊说明
						}
					}
				}
				// The five other fund fields are filled only when ain_money is non-empty. A
				// missing key among them throws, and the exception is caught below.
				if (!jbxxObject.getString("ain_money").equals("")) {
					editZyzj.setText(jbxxObject.getString("ain_money"));

					editSqzftz.setText(jbxxObject.getString("government_money"));
					editWstz.setText(jbxxObject.getString("foreign_investment"));
					editYhdk.setText(jbxxObject.getString("bank_money"));
					editZxjj.setText(jbxxObject.getString("special_fund"));
					editQtzj.setText(jbxxObject.getString("other_money"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取所属行业
	 */
	private void getSSHY() {
		listSSHY1.add("请选择");
		// The loading dialog opened in onClick is closed on both success and failure.
		Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=所属行业",
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Utzxm.showNetErr(BA_SB_XM_JBXXActivity.this);
				Utzxm.closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeDialog();
				String json = responseInfo.result;
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					// getSSHY2 reads sub-items from this field at sshyposition, so it expects the
					// industry list to be the one loaded last.
					jsonArray = jsonObject.getJSONArray("results");
					if (jsonObject.getInt("error_code") == 0) {
						// The stored list is shown in the picker as level-one choices. A non-zero
						// error_code shows "暂无数据！" instead.
						getjsxz(jsonArray, "sshy1");
					} else
						Utzxm.toast(BA_SB_XM_JBXXActivity.this, "暂无数据！");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	protected void getSSHY2() {
		try {
			// If no industry list has been loaded in this instance, for example after a temporary
			// prefill, getJSONObject throws, the exception is only printed, and no dialog appears.
			JSONObject jsonObject = jsonArray.getJSONObject(sshyposition);
			JSONArray jsonArray2 = jsonObject.getJSONArray("items");
			getjsxz(jsonArray2, "sshy2");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 5001 comes from GuoBiaoHangYeActivity; its four level names are joined with "-",
		// so "A", "B", "C", "D" becomes "A-B-C-D". The result is also kept in Utzxm.gbhy so the
		// save step and temporary prefill can reuse it.
		if (requestCode == 5001 && resultCode == Activity.RESULT_OK) {
			nameGBHY = Utzxm.nameGBHY1 + "-" + Utzxm.nameGBHY2
					+ "-" + Utzxm.nameGBHY3 + "-"
					+ Utzxm.nameGBHY4;
			Utzxm.gbhy = nameGBHY;
			textGuoBiaoHangYeContent.setText("" + Utzxm.gbhy);// 国标行业

		} else if (requestCode == 5000 && resultCode == Activity.RESULT_OK) {
			// Request 5000 comes from BAXMJSDActivity, whose result extras carry the display text
			// "xmjsd" and the code "xmjsdcode".
			Bundle bundle = data.getExtras();
			Utzxm.xmjsd = bundle.getString("xmjsd");
			xmjsdcode = bundle.getString("xmjsdcode");
			System.out.println("项目建设地：" + Utzxm.xmjsd + "项目建设地代码:"
					+ xmjsdcode + "市级代码:" + shi + "区县代码:" + codeQUXIAN);
			text_xmjsd_content.setText("" + Utzxm.xmjsd);
		}

	}

	private void getXMJSXZ() {
		Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/codes/general_code?appkey=YOUR_APP_KEY&type=建设性质",
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Utzxm.showNetErr(BA_SB_XM_JBXXActivity.this);
				Utzxm.closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeDialog();
				String json = responseInfo.result;
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					System.out.println("项目建设性质数据----" + jsonObject.toString());
					// This local array hides the field, so loading construction natures leaves the
					// industry list that getSSHY2 indexes untouched.
					JSONArray jsonArray = jsonObject.getJSONArray("results");
					if (jsonObject.getInt("error_code") == 0) {
						// An empty list shows "暂无数据！" instead of an empty dialog; a non-zero
						// error_code shows the server's "msg".
						if (jsonArray.length() != 0) {
							getjsxz(jsonArray, "jsxz");
						} else {
							Utzxm.toast(BA_SB_XM_JBXXActivity.this,
									"暂无数据！");
						}
					} else {
						Utzxm.toast(BA_SB_XM_JBXXActivity.this,
								jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * 验证输入
	 */
	private boolean verifyInput() {
		// money is the sum of the six fund fields and is computed only when all six are non-empty;
		// otherwise it stays 0 for the comparisons below.
		double money = 0;
		if (editZyzj.getText().toString().trim().equals("")) {
			Utzxm.toast(this, "自有资金不能为空");
		} else if (editSqzftz.getText().toString().trim().equals("")) {
			Utzxm.toast(this, "申请政府投资不能为空");
		} else if (editWstz.getText().toString().trim().equals("")) {
			Utzxm.toast(this, "外商投资不能为空");
		} else if (editYhdk.getText().toString().trim().equals("")) {
			Utzxm.toast(this, "银行贷款不能为空");
		} else if (editZxjj.getText().toString().trim().equals("")) {
			Utzxm.toast(this, "专项资金不能为空");
		} else if (editQtzj.getText().toString().trim().equals("")) {
			Utzxm.toast(this, "其他资金不能为空");
		} else {
			// Non-numeric text in any fund field makes Double.parseDouble throw
			// NumberFormatException here.
			money += Double.parseDouble(editZyzj.getText().toString().trim())
					+ Double.parseDouble(editSqzftz.getText().toString().trim())
					+ Double.parseDouble(editWstz.getText().toString().trim())
					+ Double.parseDouble(editYhdk.getText().toString().trim())
					+ Double.parseDouble(editZxjj.getText().toString().trim())
					+ Double.parseDouble(editQtzj.getText().toString().trim());
		}

		// The checks run in order, and the first one that fails shows its toast and returns false.
		if (TextUtils.isEmpty(editName.getText().toString().trim())) {
			Utzxm.toast(this, "项目名称不能为空！");
			return false;
		} else if (text_xmjsd_content.getText().toString().equals("请选择")) {
			Utzxm.toast(this, "项目建设地不能为空！");
			return false;
		} else if (tv_XMJSXZ.getText().toString().equals("请选择")) {
			Utzxm.toast(this, "项目建设性质不能为空！");
			return false;
		} else if (spinnerXMSSJB.getSelectedItem().toString().equals("请选择")) {
			Utzxm.toast(this, "项目所属级别不能为空！");
			return false;
		} else if (TextUtils.isEmpty(editJsgmcontent.getText().toString()
				.trim())) {
			Utzxm.toast(this, "项目建设规模及内容不能为空！");
			return false;
		}
		else if (TextUtils.isEmpty(editXmgsztz.getText().toString()
						.trim())) {	
			Utzxm.toast(this, "项目估算总投资不能为空！");
			return false;
		}else if (textGuoBiaoHangYeContent.getText().toString().equals("")) {
			Utzxm.toast(this, "国标行业不能为空！");
			return false;
		} else if (tv_sb_xn_jbxx_sshy1.getText().toString().equals("请选择")) {
			Utzxm.toast(this, "所属行业不能为空！");
			return false;
		} else if (text_SBXM_JBXX_KGNX.getText().toString().equals("请选择")) {
			Utzxm.toast(this, "开工年限不能为空！");
			return false;
		} else if (text_SBXM_JBXX_WGNX.getText().toString().equals("请选择")) {
			Utzxm.toast(this, "开工年限不能为空！");
			return false;
		} else if (Integer.parseInt(text_SBXM_JBXX_KGNX.getText().toString()
				.trim()) > Integer.parseInt(text_SBXM_JBXX_WGNX.getText()
				.toString().trim())) {
			// Reached when the start year is later than the end year, for example 2020 against
			// 2018.
			Utzxm.toast(this, "开工年限不能为空！");
			return false;
		}else if (Double.parseDouble(editXmgsztz.getText().toString().trim()) ==0) {
				if( TextUtils.isEmpty(editSpecialExplain.getText().toString().trim())){
					Utzxm.toast(this,"特殊说明不能为空！");
					return false;
				}
				if (Double.parseDouble(editXmgsztz.getText().toString().trim()) != money) {
					Utzxm.toast(this, "项目建设资金来源和项目估算总投资不等");
					return false;
				}
			return true;
		} else if (Double.parseDouble(editXmgsztz.getText().toString().trim()) != money) {
			Utzxm.toast(this, "项目建设资金来源和项目估算总投资不等");
			return false;
		} else if (Double.parseDouble(editXmgsztz.getText().toString().trim()) != 0) {
			if (!TextUtils.isEmpty(editSpecialExplain.getText().toString().trim())) {
				Utzxm.toast(this, "项目估算总投资不等于0不能填写特殊说明");
				return false;
			}
		} 
		return true;
	}

	/**
	 * 按钮点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The loading dialog is shown before the request starts; both callbacks of getSSHY close
		// it.
		case R.id.tv_sb_xn_jbxx_sshy1:
			Utzxm.showLoadingDialog(this);
			getSSHY();
			break;
		case R.id.tv_sb_xn_jbxx_sshy2:
			getSSHY2();
			break;
		case R.id.imgbtnBack:
			finish();
			break;
		case R.id.layout_sb_xn_jbxx_guobiaohangye_content:
			in = new Intent();
			in.setClass(this, GuoBiaoHangYeActivity.class);
			// The "bajw" extra is sent to GuoBiaoHangYeActivity whatever this screen's own type
			// is.
			in.putExtra("type", "bajw");
			startActivityForResult(in, 5001);
			break;
		case R.id.layout_sb_xn_jbxx_xmjsd_content:
			in = new Intent();
			in.setClass(this, BAXMJSDActivity.class);
			in.putExtra("SFKXZQY", sfkxzqy);
			startActivityForResult(in, 5000);
			break;
		case R.id.sb_xn_jbxx_save:
			// Nothing is written to jbxxObject unless every check in verifyInput passes.
			if (verifyInput()) {
				String projectname = editName.getText().toString().trim();
				String gbhymc = textGuoBiaoHangYeContent.getText().toString();
				Utzxm.gbhy = gbhymc;
				Utzxm.xmjsd = text_xmjsd_content.getText().toString();
				Utzxm.sshy = tv_sb_xn_jbxx_sshy1.getText().toString();
				// A hidden sub-industry row saves "" so that temporary prefill does not show a
				// stale sub-industry.
				Utzxm.sshy2 = tv_sb_xn_jbxx_sshy2.getVisibility() == View.VISIBLE ? tv_sb_xn_jbxx_sshy2.getText().toString() : "";
				Utzxm.jsxz = tv_XMJSXZ.getText().toString();
				String sshymesage = "";
				// The sub-industry code wins over the level-one code. Picking a new level-one
				// industry clears codeSSHY2, so an old sub-code is not sent with it.
				if (!codeSSHY2.equals("")) {
					sshymesage = codeSSHY2;
				} else {
					sshymesage = codeSSHY1;
				}
				String place = "";
				String place_detail = "";
				String is_span = "";
				// Each mode gives its own is_span and place pair; in the "境外非跨国" mode the picked
				// site code fills both place_code and place_code_detail.
				if (sfkxzqy.equals("跨境")) {
					is_span = "3";
					place = "000001";
					place_detail = xmjsdcode;
				} else if (sfkxzqy.equals("境外跨国")) {
					is_span = "5";
					place = "000002";
					place_detail = xmjsdcode;
				} else if (sfkxzqy.equals("境外非跨国")) {
					is_span = "4";
					place = xmjsdcode;
					place_detail = xmjsdcode;
				}

				String xmlx = xmsblx;
				String jsxz = codeXMJSXZ;
				String xmssjb = "";
				// The spinner position becomes the rank string; position 0 would give "", but
				// verifyInput blocks that case.
				switch (spinnerXMSSJB.getSelectedItemPosition()) {
				case 0:
					xmssjb = "";
					break;
				case 1:
					xmssjb = "1";
					break;
				case 2:
					xmssjb = "2";
					break;
				case 3:
					xmssjb = "3";
					break;
				}
				
				String startYear = text_SBXM_JBXX_KGNX.getText().toString()
						.trim();// 开始年限
				String endYear = text_SBXM_JBXX_WGNX.getText().toString()
						.trim();// 完工年限
				String jsgmcontent = editJsgmcontent.getText().toString()
						.trim();
				String gstz = editXmgsztz.getText().toString().trim();// 估算总投资
				String zzgy = editZyzj.getText().toString().trim();
				String zfts = editSqzftz.getText().toString().trim();// 政府投资
				String wstz = editWstz.getText().toString().trim();// 外商投资
				String ywdk = editYhdk.getText().toString().trim();// 银行贷款
				String zxjj = editZxjj.getText().toString().trim();// 专项基金
				String qtzj = editQtzj.getText().toString().trim();// 其他资金

				String total_money_explain = "";//特殊说明
				// The explanation is saved only for a zero total, matching the rule in
				// verifyInput.
				if (Double.parseDouble(gstz) == 0) {
					total_money_explain = editSpecialExplain.getText().toString().trim();
				}
				String sfwsjwtz1 = sfwsjwtz;
				try {
					jbxxObject.put("project_name", projectname);
					// The industry, place and nature codes are put only when they are non-empty. A
					// prefilled record that the user did not pick again therefore keeps its
					// earlier values in the static object.
					if (sshymesage != "") {
						jbxxObject.put("the_industry", sshymesage);
					}
					if (!place.equals("")) {
						jbxxObject.put("place_code", place);
					}
					if (!place_detail.equals("")) {
						jbxxObject.put("place_code_detail", place_detail);
					}
					jbxxObject.put("project_type", xmlx);
					if (!jsxz.equals("")) {
						jbxxObject.put("project_nature", jsxz);
					}
					jbxxObject.put("rank_code", xmssjb);
					jbxxObject.put("start_year", startYear);
					jbxxObject.put("end_year", endYear);
					jbxxObject.put("scale_content", jsgmcontent);
					jbxxObject.put("total_money", gstz);
					jbxxObject.put("ain_money", zzgy);
					jbxxObject.put("government_money", zfts);
					jbxxObject.put("foreign_investment", wstz);
					jbxxObject.put("bank_money", ywdk);
					jbxxObject.put("special_fund", zxjj);
					jbxxObject.put("other_money", qtzj);
					jbxxObject.put("foreign_abroad_flag", sfwsjwtz1);
					jbxxObject.put("is_span", is_span);

					System.out.println("division_code---" + "210000");
					if (!"210000".equals("")) {
						// The division_code is always written with the fixed value "210000".
						jbxxObject.put("division_code", "210000");
					}
					//估算总投资为0，特殊字段
					if (Double.parseDouble(gstz) == 0) {
						jbxxObject.put("total_money_explain", total_money_explain);
					}else {
						if (jbxxObject.has("total_money_explain")) {
							jbxxObject.remove("total_money_explain");
						}
					}
					System.out.println("2--" + jbxxObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Only the "bajw" type returns RESULT_OK with state "temporary" and closes the
				// screen; other types write jbxxObject and stay open.
				if (type.equals("bajw")) {
					// The soft keyboard is hidden before finishing.
					ApplicationUtils.closeInputWindow(editSpecialExplain);
					in = new Intent();
					in.putExtra("state", "temporary");
					setResult(Activity.RESULT_OK, in);
					finish();
				}
			}
			break;
		case R.id.text_SBXM_JBXX_KGNX:
			getYear(1);
			break;
		case R.id.text_SBXM_JBXX_WGNX:
			getYear(2);
			break;
		case R.id.tv_sb_xn_jbxx_xmjsxz:
			Utzxm.showLoadingDialog(this);
			getXMJSXZ();
			break;
		}

	}

	/** 选择开工年限或完工年限 **/
	private void getYear(final int flag) {

		// A bottom-anchored, full-width dialog is built from the shared year layout; getjsxz
		// builds the same kind of dialog.
		final Dialog dialog = new Dialog(BA_SB_XM_JBXXActivity.this,
				R.style.ActionSheetDialogStyle);
		View view = LayoutInflater.from(this).inflate(
				R.layout.tzxm_layout_date_year, null);
		final ListView listView = (ListView) view.findViewById(R.id.listYear);
		MyAdapterYear adapter = new MyAdapterYear(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {

				// 年份列表：2015 起共 50 年
				final List<Integer> numbers = new ArrayList<Integer>();
				// The clicked row position becomes a year counted from 2015, so position 3 gives
				// 2018.
				for (int i = 0; i < 50; i++) {
					numbers.add(i + 2015);
				}
				// flag 1 sets the start year and any other value sets the end year. Either way the
				// dialog closes after the pick.
				if (flag == 1) {
					text_SBXM_JBXX_KGNX.setText("" + numbers.get(position));// 开始年限
					System.out.println("" + Utzxm.startYear);
					dialog.cancel();
				} else {
					text_SBXM_JBXX_WGNX.setText("" + numbers.get(position));// 完工年限
					dialog.cancel();
				}

			}
		});

		Button cancel = (Button) view.findViewById(R.id.btnYearCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * 显示所属行业或项目建设性质的选择框
	 * 
	 * @param arr 可选项
	 * @param type sshy1、sshy2 或 jsxz
	 */
	private void getjsxz(final JSONArray arr, final String type) {
		final Dialog dialog = new Dialog(BA_SB_XM_JBXXActivity.this,
				R.style.ActionSheetDialogStyle);
		View view = LayoutInflater.from(this).inflate(
				R.layout.tzxm_layout_date_year, null);
		final ListView listView = (ListView) view.findViewById(R.id.listYear);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		// The same adapter class serves all three lists, and only the title differs.
		if (type.equals("sshy1")) {
			tv_title.setText("请选择所属行业");
			adapter = new XmjsxzAdapter(this, arr);
		} else if (type.equals("sshy2")) {
			tv_title.setText("请选择所属行业");
			adapter = new XmjsxzAdapter(this, arr);
		} else if (type.equals("jsxz")) {
			tv_title.setText("请选择建设性质");
			adapter = new XmjsxzAdapter(this, arr);
		}
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {

				try {
					// The clicked position indexes arr directly, so the adapter rows must follow
					// the array's order.
					JSONObject jsonObject = arr.getJSONObject(position);
					if (type.equals("sshy1")) {
						// Picking a level-one industry clears the sub-industry code and shows the
						// sub-industry row with "请选择" only when the item's "items" array is
						// non-empty. The position is recorded so that getSSHY2 opens the right
						// sub-list.
						codeSSHY1 = jsonObject.getString("code");
						Utzxm.sshy = jsonObject.getString("descr");
						tv_sb_xn_jbxx_sshy1.setText(Utzxm.sshy);
						codeSSHY2 = "";
						JSONArray ja = jsonObject.getJSONArray("items");
						if (ja.length()>0) {
							tv_sb_xn_jbxx_sshy2.setVisibility(View.VISIBLE);
							tv_sb_xn_jbxx_sshy2.setText("请选择");
							sshyposition=position;	
						}else {
							tv_sb_xn_jbxx_sshy2.setVisibility(View.GONE);
						}
					} else if (type.equals("sshy2")) {
						codeSSHY2 = jsonObject.getString("code");
						Utzxm.sshy2 = jsonObject.getString("descr");
						tv_sb_xn_jbxx_sshy2.setText(Utzxm.sshy2);
					} else if (type.equals("jsxz")) {
						codeXMJSXZ = jsonObject.getString("code");
						Utzxm.jsxz = jsonObject.getString("descr");
						tv_XMJSXZ.setText(Utzxm.jsxz);
					}

					// The dialog closes only when the JSON reads succeed; on a JSONException it
					// stays open.
					dialog.cancel();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		Button cancel = (Button) view.findViewById(R.id.btnYearCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Records the spinner position in Utzxm.ssjb, including 0 for the placeholder. It is replaced
	 * while the form is locked.
	 */
	class spinnerXMSSJBOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// AdapterView<?> parent,视图容器
			// View view,被选中的视图
			// int position, 列表项索引
			// long id
			Utzxm.ssjb = position;

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

}
