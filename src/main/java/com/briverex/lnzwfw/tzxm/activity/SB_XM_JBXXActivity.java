/*
 * An Android form screen that edits one project's basic-information record, kept in the static
 * JSONObject jbxxObject. With state network or temporary it first copies that record into the
 * form, and on save it writes the form back. The launch extras type and state decide which rows
 * are shown and which codes are written. They also decide where restored labels come from: network
 * reads "_,"-joined labels from the intent, temporary reads static fields of Utzxm. List pickers
 * fetch code lists through Utzxm.get and show them in the bottom-sheet dialog built by getjsxz,
 * while other pickers are child activities answered in onActivityResult. Save runs verifyInput,
 * maps the form to codes in jbxxObject, and finishes with RESULT_OK and the state echoed back.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.MyAdapterYear;
import com.briverex.lnzwfw.tzxm.adapter.XmjsxzAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.util.ToastUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: onClick dispatches on view id to the back button, the two year
 * pickers, the child-activity launches, the list loaders and save.
 */
public class SB_XM_JBXXActivity extends Activity implements View.OnClickListener {
	private ImageButton imgbtnBack;

	private TextView textSave, tv_sb_xm_jbxx_xmsx;
	private Bundle zhuangtai;
	private Intent in;
	private TextView text_SBXM_JBXX_KGNX;
	private TextView text_SBXM_JBXX_WGNX;
	/**
	 * Static, so the record outlives this screen: the caller fills it before launch and reads it
	 * after RESULT_OK. initData only reads it, and only the save branch of onClick writes to it.
	 */
	public static JSONObject jbxxObject = new JSONObject();
	private String type;
	private RadioGroup radioGroupXZKQY;
	private RadioButton radioXZKQY_no, radioXZKQY_KuaShi, radioXZKQY_KuaQuXian;
	private RelativeLayout layoutCountryContent, layoutGuoBiaoHangYeContent;
	private TextView textGuoBiaoHangYeContent, text_xmjsd_content, tv_XMJSXZ;
	static ArrayList<String> listSSHY1 = new ArrayList<String>();
	static ArrayList<String> listSSHY2 = new ArrayList<String>();
	Hashtable<String, String> hashCodeSSHY1 = new Hashtable<String, String>();
	ArrayAdapter<String> spinnerSSHY1Adapter = null;
	Hashtable<String, String> hashCodeSSHY2 = new Hashtable<String, String>();
	ArrayAdapter<String> spinnerSSHY2Adapter = null;
	private TextView tv_sb_xn_jbxx_sshy1, tv_sb_xn_jbxx_sshy2;
	private ArrayList<String> listcyjg1 = new ArrayList<String>();
	private String codeXMcyjg = "", codeXMcyjg2 = "";
	private EditText editName, editJsgmcontent, editXmgsztz, editZyzj, editSqzftz,
			editZxjj, editWstz, editYhdk, editQtzj, et_xxdz;
	private String nameGBHY = "";
	private TextView text_sb_xn_jbxx_kxzqy;
	ArrayAdapter<String> spinnerXMJSXZAdapter = null;
	ArrayList<String> listXMJSXZ = new ArrayList<String>();
	/**
	 * Read at save time. shi becomes place_code for span kind 跨区/县 and division_code for rank 2,
	 * and codeQUXIAN becomes division_code for rank 3. Being static, both keep their values across
	 * instances of this screen.
	 */
	static String codeQUXIAN = "", shi = "";
	Hashtable<String, String> hashCodeXMJSXZ = new Hashtable<String, String>();
	private TextView tv_sb_xn_jbxx_cyjg, tv_sb_xn_jbxx_cyjg2;
	private String codeGBHY;
	private LinearLayout ll_cyjg;
	private String[] cyjgstrs;
	private XmjsxzAdapter adapter;
	private RadioGroup radioGroupxmjsd;
	private RadioButton radio_sfxq, radio_lns;
	/**
	 * The spinner position is the level itself. Position 0 means nothing chosen, and positions 1
	 * to 3 become rank_code "1" to "3" at save. The checkbox and radio listeners select these
	 * positions directly.
	 */
	private String[] xmssjb = new String[] { "请选择", "省级", "市级", "县级" };
	ArrayAdapter<String> spinnerXMSSJBAdapter;
	private EditText editSpecialExplain;
	private Spinner spinnerXMSSJB;
	/**
	 * Each code is empty until the matching pick in this screen: codeXMJSXZ, codeSSHY1 and
	 * codeSSHY2 come from getjsxz, and codeXMSX comes from request 112. Save skips the key while
	 * the code is still empty.
	 */
	private String codeXMJSXZ = "", codeSSHY1 = "", codeSSHY2 = "", codeXMSX = "";
	/**
	 * Holds the results array of whichever loader answered last; every loader overwrites it.
	 */
	private JSONArray jsonArray = new JSONArray();
	private JSONArray jsonArraySSHY = new JSONArray();
	/**
	 * One of 否, 跨市 or 跨区/县, set by the radioGroupXZKQY listener. Save maps it to is_span "0", "1"
	 * or "2", and it is sent to XmjsdActivity as SFKXZQY.
	 */
	private String sfkxzqy = "否";
	private String xmjsdcode = "";
	private LinearLayout ll_project_information_other, ll_xxdz;
	private TextView tv_xmxxqtqk;
	private EditText et_project_information_other;
	private CheckBox cb_sjbaxm, cb_shengjibaxm;
	private LinearLayout ll_baxm;
	private String xmsblx = "", sfwsjwtz = "";
	private String other_case;
	private String industry = "";
	private TextView tv_QiTaXingZheng;
	private String state = "";
	private View view_sfkxzqy;
	private String industry_all_cn = "";
	private String the_industry_cn = "";
	private String address_cn = "";
	private String project_nature_cn = "";
	/**
	 * "-1" leaves the locked inputs editable, and any other value disables them in initview. It
	 * must not be null, because equals is called on it.
	 */
	private String validity_flag = "-1";
	/**
	 * Index into jsonArraySSHY of the last sshy1 pick whose items array is non-empty; getSSHY2
	 * reads it.
	 */
	private int sshyposition;
	/**
	 * Set to "1" by radio_sfxq and "0" by radio_lns. With "1", verifyInput accepts an unpicked
	 * place, and save uses the special place and division codes.
	 */
	private String sfxq = "0";	//是否新区
	private String project_attributes_cn = "";
	private String industry_structure_cn = "";
	
	/**
	 * Reads the extras before building the views, because initview and initData branch on type,
	 * state and validity_flag. Both type and state must be present: each is compared with equals,
	 * so a missing extra throws NullPointerException here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		zhuangtai = savedInstanceState;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sb_xm_jbxx);
		in = getIntent();
		type = in.getStringExtra("type");
		state = in.getStringExtra("state");
		System.out.println("申报项目基本信息------" + jbxxObject.toString());
		if (state.equals("network")) {
			industry_all_cn = in.getStringExtra("industry_all_cn");
			the_industry_cn = in.getStringExtra("the_industry_cn");
			address_cn = in.getStringExtra("address_cn");
			project_nature_cn = in.getStringExtra("project_nature_cn");
			validity_flag = in.getStringExtra("validity_flag");
			project_attributes_cn = in.getStringExtra("project_attributes_cn");
			// These seven types show the industry-structure rows. The second-level code comes from
			// jbxxObject and the first-level code from the intent. initData shows the two parts of
			// the "_,"-joined label; a missing second part leaves its row empty.
			if(type.equals("sp") || type.equals("hzjn") ||type.equals("hzws") ||type.equals("bajnjx")||
			   type.equals("bajnfg") ||type.equals("wsfg") || type.equals("wsjx")){
				try {
					// getString throws if industry_structure is absent. The catch then also skips
					// codeXMcyjg, so both codes stay empty and verifyInput will demand a cyjg
					// pick.
					codeXMcyjg2 = jbxxObject.getString("industry_structure");
					codeXMcyjg = in.getStringExtra("codeXMcyjg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Must be present for these types, since split is called on it directly.
				industry_structure_cn = in.getStringExtra("industry_structure_cn");
				cyjgstrs = industry_structure_cn.split("_,");
			}
		}
		
		// optString gives an empty string for a missing key instead of throwing. codeXMcyjg is not
		// restored here, so the second-level cyjg picker stays blocked until a first-level pick is
		// made.
		if(state.equals("temporary")){
			validity_flag = in.getStringExtra("validity_flag");
			codeXMcyjg2 = jbxxObject.optString("industry_structure");
		}
		
		
		// Maps type to the project_type code written at save: hzjn and hzws share one code, and
		// bajnjx, bajnfg, wsfg and wsjx share another. Any other type, such as baws, leaves xmsblx
		// and sfwsjwtz empty, so save writes empty project_type and foreign_abroad_flag.
		if (type.equals("sp")) {
			xmsblx = "A00001";
			sfwsjwtz = "0";
		} else if (type.equals("hzjn")) {
			xmsblx = "A00002";
			sfwsjwtz = "0";
		} else if (type.equals("hzws")) {
			xmsblx = "A00002";
			sfwsjwtz = "0";
		}else if(type.equals("bajnjx")){
			xmsblx = "A00003";
			sfwsjwtz = "0";
		}else if (type.equals("bajnfg")) {
			xmsblx = "A00003";
			sfwsjwtz = "0";
		} else if (type.equals("wsfg") || type.equals("wsjx")) {
			xmsblx = "A00003";
			sfwsjwtz = "0";
		}
		Log.i("显示",type);
		initview();

	}

	/**
	 * Binds views, wires the listeners and applies type-dependent visibility and defaults.
	 * initData runs last, so restored values override those defaults and any listener it triggers
	 * finds every view already bound.
	 */
	private void initview() {
		ll_baxm=(LinearLayout) findViewById(R.id.ll_baxm);//备案项目
		cb_sjbaxm = (CheckBox) findViewById(R.id.cb_sjbaxm);
		// Checking cb_sjbaxm first unchecks cb_shengjibaxm, whose own listener may select position
		// 3, and only then selects position 2. The final level is therefore 2. Unchecking falls
		// back to position 3, and the spinner stays disabled either way. cb_shengjibaxm is found
		// just below, before any check can fire.
		cb_sjbaxm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(cb_sjbaxm.isChecked()){
					cb_shengjibaxm.setChecked(false);
					spinnerXMSSJB.setSelection(2,true);
					spinnerXMSSJB.setEnabled(false);
				}else{
					spinnerXMSSJB.setSelection(3,true);
					spinnerXMSSJB.setEnabled(false);
				}
			}
		});
		cb_shengjibaxm=(CheckBox) findViewById(R.id.cb_shengjibaxm);
		// Mirror of the cb_sjbaxm listener: checking first clears the other box and then selects
		// position 1, unchecking selects 3, and the spinner stays locked.
		cb_shengjibaxm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(cb_shengjibaxm.isChecked()){
					cb_sjbaxm.setChecked(false);
					spinnerXMSSJB.setSelection(1,true);
					spinnerXMSSJB.setEnabled(false);
				}else{
					spinnerXMSSJB.setSelection(3,true);
					spinnerXMSSJB.setEnabled(false);
				}
			}
		});
		
		
		tv_sb_xm_jbxx_xmsx=(TextView) findViewById(R.id.tv_sb_xm_jbxx_xmsx);//项目属性
		tv_sb_xm_jbxx_xmsx.setOnClickListener(this);
		
		ll_xxdz=(LinearLayout) findViewById(R.id.ll_xxdz);//详细地址
		et_xxdz = (EditText) findViewById(R.id.et_xxdz);
		
		// 项目建设地所在城市
			
			radioGroupxmjsd = (RadioGroup) findViewById(R.id.radioGroupxmjsd);
			radio_sfxq = (RadioButton) findViewById(R.id.radio_sfxq);
			radio_lns = (RadioButton) findViewById(R.id.radio_lns);
			// Checked before the group listener is attached, so this default fires no callback.
			radio_lns.setChecked(true);//默认第一个是“否”
			
			view_sfkxzqy = findViewById(R.id.view_sfkxzqy);//在是否是新区和是否跨辖域之间的分隔符
			ll_project_information_other = (LinearLayout) findViewById(R.id.ll_project_information_other);//项目信息其他情况
			tv_xmxxqtqk = (TextView) findViewById(R.id.tv_xmxxqtqk);
			et_project_information_other = (EditText) findViewById(R.id.et_project_information_other);
			// Uses views that are bound further down in initview. It cannot fire before they
			// exist, because the group receives no check event until initData or the user changes
			// it.
			radioGroupxmjsd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup arg0, int arg1) {
					switch (arg1) {
					case R.id.radio_lns:
						//不是新区
						layoutCountryContent.setVisibility(View.VISIBLE);
						text_sb_xn_jbxx_kxzqy.setVisibility(View.VISIBLE);
						radioGroupXZKQY.setVisibility(View.VISIBLE);
						cb_sjbaxm.setVisibility(View.VISIBLE);
						view_sfkxzqy.setVisibility(View.VISIBLE);
						// Going back to 请选择 and re-enabling the spinner forces a fresh level
						// choice, which verifyInput enforces.
						spinnerXMSSJB.setSelection(0,true);
						spinnerXMSSJB.setEnabled(true);
						sfxq = "0";
						break;
					case R.id.radio_sfxq:
						//是新区
						text_sb_xn_jbxx_kxzqy.setVisibility(View.GONE);
						radioGroupXZKQY.setVisibility(View.GONE);
						cb_sjbaxm.setVisibility(View.GONE);
						view_sfkxzqy.setVisibility(View.GONE);
						// The new-area branch forces level 1 and clears both xmjsdcode and the
						// place label, so no earlier place survives. verifyInput lets 请选择 pass as
						// the place while sfxq is "1".
						spinnerXMSSJB.setSelection(1,true);
						spinnerXMSSJB.setEnabled(false);
						layoutCountryContent.setVisibility(View.GONE);
						sfxq = "1";
						xmjsdcode = "";
						text_xmjsd_content.setText("请选择");
						break;
					default:
						break;
					}
					
					
				}
			});
		text_sb_xn_jbxx_kxzqy = (TextView) findViewById(R.id.text_sb_xn_jbxx_kxzqy);
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);
		radioXZKQY_no = (RadioButton) findViewById(R.id.radioXZKQY_no);
		radioXZKQY_KuaShi = (RadioButton) findViewById(R.id.radioXZKQY_KuaShi);
		radioXZKQY_KuaQuXian = (RadioButton) findViewById(R.id.radioXZKQY_KuaQuXian);
		// Checked before radioGroupXZKQY gets its listener, so sfkxzqy keeps its initial 否 without
		// a callback.
		radioXZKQY_no.setChecked(true);

		radioGroupXZKQY = (RadioGroup) findViewById(R.id.radioGroupXZKQY);
		radioGroupXZKQY
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each span branch hides radio_sfxq and the checkbox row, fixes the level
						// (跨市 gives position 1, 跨区/县 gives 2) and locks the spinner. It resets the
						// place label only when the kind actually changes, so re-checking the same
						// kind keeps the chosen place. Utzxm.kxzqy gets "1", "2" or "0", matching
						// the is_span codes written at save.
						if (checkedId == R.id.radioXZKQY_KuaShi) {
							radio_sfxq.setVisibility(View.GONE);
							spinnerXMSSJB.setSelection(1,true);
							spinnerXMSSJB.setEnabled(false);
							//将项目建设地点重置为---选择建设地点
							//判断是否改变了项目所属地
							if(!sfkxzqy.equals("跨市")){
								text_xmjsd_content.setText("请选择");
							}
							ll_baxm.setVisibility(View.GONE);
							sfkxzqy = "跨市";
							Utzxm.kxzqy="1";
							System.out.println("点击跨市："+sfkxzqy);
						} else if (checkedId == R.id.radioXZKQY_KuaQuXian) {
							radio_sfxq.setVisibility(View.GONE);
							ll_baxm.setVisibility(View.GONE);
							spinnerXMSSJB.setSelection(2,true);
							spinnerXMSSJB.setEnabled(false);
							//将项目建设地点重置为---选择建设地点
							//判断是否改变了项目所属地
							if(!sfkxzqy.equals("跨区/县")){
								text_xmjsd_content.setText("请选择");
							}
							sfkxzqy = "跨区/县";
							System.out.println("点击区县："+sfkxzqy);
							Utzxm.kxzqy="2";
						} else if (checkedId == R.id.radioXZKQY_no) {
							radio_sfxq.setVisibility(View.VISIBLE);
							
							// For these three types the level follows the checkboxes:
							// cb_shengjibaxm gives position 1, cb_sjbaxm gives 2, and neither
							// gives 3, with the spinner kept locked. Other types reset to 请选择 with
							// a free choice.
							if(type.equals("baws") || type.equals("bajnfg") || type.equals("bajnjx")){//备案需要默认项目所属级别
								if(cb_shengjibaxm.isChecked()){
									spinnerXMSSJB.setSelection(1);
								}else if(cb_sjbaxm.isChecked()){
									spinnerXMSSJB.setSelection(2);
								}else{
									spinnerXMSSJB.setSelection(3);
								}
								spinnerXMSSJB.setEnabled(false);
								ll_baxm.setVisibility(View.VISIBLE);
							}else{
								spinnerXMSSJB.setSelection(0,true);
								spinnerXMSSJB.setEnabled(true);
							}
							
							//将项目建设地点重置为---选择建设地点
							//判断是否改变了项目所属地
							if(!sfkxzqy.equals("否")){
								text_xmjsd_content.setText("请选择");
							}
							sfkxzqy = "否";
							Utzxm.kxzqy="0";
							System.out.println("点击否："+sfkxzqy);
						}
					}
				});

		text_xmjsd_content = (TextView) findViewById(R.id.text_sb_xn_jbxx_xmjsd_content);
		text_SBXM_JBXX_KGNX = (TextView) findViewById(R.id.text_SBXM_JBXX_KGNX);
		text_SBXM_JBXX_WGNX = (TextView) findViewById(R.id.text_SBXM_JBXX_WGNX);
		text_SBXM_JBXX_KGNX.setOnClickListener(this);
		text_SBXM_JBXX_WGNX.setOnClickListener(this);

		tv_sb_xn_jbxx_sshy1 = (TextView) findViewById(R.id.tv_sb_xn_jbxx_sshy1);
		tv_sb_xn_jbxx_sshy2 = (TextView) findViewById(R.id.tv_sb_xn_jbxx_sshy2);
		layoutCountryContent = (RelativeLayout) findViewById(R.id.layout_sb_xn_jbxx_xmjsd_content);
		layoutCountryContent.setOnClickListener(this);
		tv_sb_xn_jbxx_sshy1.setOnClickListener(this);
		tv_sb_xn_jbxx_sshy2.setOnClickListener(this);

		tv_sb_xn_jbxx_cyjg = (TextView) findViewById(R.id.tv_sb_xn_jbxx_cyjg1);
		tv_sb_xn_jbxx_cyjg2 = (TextView) findViewById(R.id.tv_sb_xn_jbxx_cyjg2);
		ll_cyjg = (LinearLayout) findViewById(R.id.ll_cyjg);
		tv_sb_xn_jbxx_cyjg.setOnClickListener(this);
		tv_sb_xn_jbxx_cyjg2.setOnClickListener(this);
		// The same seven types show, restore, validate and save the two cyjg rows. Every list of
		// them in this class must stay in step.
		if (type.equals("sp") || type.equals("hzjn") ||type.equals("hzws") || type.equals("bajnjx")||
				type.equals("bajnfg") ||type.equals("wsfg") || type.equals("wsjx")) {
			tv_sb_xn_jbxx_cyjg.setVisibility(View.VISIBLE);
			tv_sb_xn_jbxx_cyjg2.setVisibility(View.VISIBLE);
			ll_cyjg.setVisibility(View.VISIBLE);
		} else {
			tv_sb_xn_jbxx_cyjg.setVisibility(View.GONE);
			tv_sb_xn_jbxx_cyjg2.setVisibility(View.GONE);
			ll_cyjg.setVisibility(View.GONE);
		}

		layoutGuoBiaoHangYeContent = (RelativeLayout) findViewById(R.id.layout_sb_xn_jbxx_guobiaohangye_content);
		layoutGuoBiaoHangYeContent.setOnClickListener(this);
		textGuoBiaoHangYeContent = (TextView) findViewById(R.id.text_sb_xn_jbxx_guobiaohangye_content);

		textSave = (TextView) findViewById(R.id.sb_xn_jbxx_save);
		textSave.setOnClickListener(this);

		tv_XMJSXZ = (TextView) findViewById(R.id.tv_sb_xn_jbxx_xmjsxz);
		tv_XMJSXZ.setOnClickListener(this);

		spinnerXMSSJB = (Spinner) findViewById(R.id.spinner_sb_xn_jbxx_xmssjb);// 项目所属级别

		spinnerXMSSJBAdapter = new ArrayAdapter<String>(SB_XM_JBXXActivity.this,
				R.layout.spinner_item, xmssjb);
		spinnerXMSSJB.setAdapter(spinnerXMSSJBAdapter);
		spinnerXMSSJBAdapter.notifyDataSetChanged();
		
		//备案默认县级
		if(type.equals("baws") || type.equals("bajnfg") || type.equals("bajnjx")){
			spinnerXMSSJB.setSelection(3);
			spinnerXMSSJB.setEnabled(false);
			ll_baxm.setVisibility(View.VISIBLE);
		}
		//项目所属级别选择
		spinnerXMSSJB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Mirrors the chosen position into Utzxm.ssjb. The lock branch below replaces this
				// listener, and after that Utzxm.ssjb is no longer updated from here.
				Utzxm.ssjb = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		//如果是备案，就显示项目信息其他情况
		if (type.equals("bajnjx") || type.equals("bajnfg") || type.equals("baws")) {
			ll_xxdz.setVisibility(View.VISIBLE);
			ll_project_information_other.setVisibility(View.VISIBLE);
		}else{
			ll_xxdz.setVisibility(View.GONE);
			ll_project_information_other.setVisibility(View.GONE);
		}

		editName = (EditText) findViewById(R.id.edit_sb_xn_jbxx_name);
		editJsgmcontent = (EditText) findViewById(R.id.edit_sb_xn_jbxx_jsgmcontent);
		editXmgsztz = (EditText) findViewById(R.id.editsb_xn_jbxx_xmgsztz);
		// Starts at "0". With a zero total, verifyInput requires a special explanation and a
		// source sum of exactly zero.
		editXmgsztz.setText("0");
		editZyzj = (EditText) findViewById(R.id.edit_sb_xn_jbxx_zyzj);
		editYhdk = (EditText) findViewById(R.id.edit_sb_xn_jbxx_yhdk);
		editSqzftz = (EditText) findViewById(R.id.edit_sb_xn_jbxx_sqzftz);
		editZxjj = (EditText) findViewById(R.id.edit_sb_xn_jbxx_zxjj);
		editWstz = (EditText) findViewById(R.id.edit_sb_xn_jbxx_wstz);
		editQtzj = (EditText) findViewById(R.id.edit_sb_xn_jbxx_qtzj);
		editSpecialExplain = (EditText) findViewById(R.id.edit_sb_xn_jbxx_special_explain);
		
		// Any validity_flag other than "-1" disables the industry, span, place and level inputs
		// and greys their text. The new spinner listener only recolours the selected row.
		if(!validity_flag.equals("-1")){
			//置灰
			layoutGuoBiaoHangYeContent.setEnabled(false);
			textGuoBiaoHangYeContent.setTextColor(getResources().getColor(R.color.tishi_text_color));
			
			radioXZKQY_no.setEnabled(false);
			radioXZKQY_no.setTextColor(getResources().getColor(R.color.tishi_text_color));
			radioXZKQY_KuaShi.setEnabled(false);
			radioXZKQY_KuaShi.setTextColor(getResources().getColor(R.color.tishi_text_color));
			radioXZKQY_KuaQuXian.setEnabled(false);
			radioXZKQY_KuaQuXian.setTextColor(getResources().getColor(R.color.tishi_text_color));
			
			layoutCountryContent.setEnabled(false);
			text_xmjsd_content.setTextColor(getResources().getColor(R.color.tishi_text_color));
			spinnerXMSSJB.setEnabled(false);
			spinnerXMSSJB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					TextView tv = (TextView) arg1;
					tv.setTextColor(getResources().getColor(R.color.tishi_text_color));
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			
			Utzxm.toast(SB_XM_JBXXActivity.this, "国标行业、是否跨行政区域、项目建设地、项目所属级别、其他行政区域不可修改。");
		}
		
		// Hidden by default. initData or a sshy1 pick with sub-items shows it, and verifyInput and
		// save only consider it while it is visible.
		tv_sb_xn_jbxx_sshy2.setVisibility(View.GONE);
		
		if (state.equals("network") || state.equals("temporary")) {
			// Restoring only happens for these two states; any other state opens an empty form
			// with the defaults above.
			initData();
		}
	}

	/**
	 * Copies jbxxObject into the form. Everything runs inside one try, so the first key missing
	 * for a getString throws JSONException and leaves every later field unrestored. Radio and
	 * checkbox changes made here fire the listeners set in initview, and the later explicit
	 * rank_code selection reasserts any level they changed.
	 */
	private void initData() {
		if (!jbxxObject.toString().equals("") || !jbxxObject.toString().equals(null)) {
			try {
				// Checking radio_sfxq fires the new-area branch of the group listener, which hides
				// the span options and forces position 1.
				if (jbxxObject.getString("division_code").equals("2100sf")) {
					radio_sfxq.setChecked(true);
				} else {
					radio_lns.setChecked(true);
				}
				
				if (!jbxxObject.getString("project_name").equals("")) {
					editName.setText(jbxxObject.getString("project_name"));
				}
				
				//拿解析的数据（联网的时候的数据），不能用修改后的数据
				if(state.equals("network")){
					// Parts are joined with "-": a label "A_,B_,C" is shown as "A-B-C".
					String[] strs = industry_all_cn.split("_,");
					String tvcontent = "";
					for (int i = 0; i < strs.length; i++) {
						if(i==0){
							tvcontent += strs[i];
						}else{
							tvcontent += "-"+strs[i];
						}
					}
					textGuoBiaoHangYeContent.setText(tvcontent);
					
					//所述行业
					String [] hangye = the_industry_cn.split("_,");
					System.out.println("the_industry---------"+hangye[0]);
					tv_sb_xn_jbxx_sshy1.setText(hangye[0]);
					if(hangye.length > 1){
						tv_sb_xn_jbxx_sshy2.setVisibility(View.VISIBLE);
						tv_sb_xn_jbxx_sshy2.setText(hangye[1]);
					} else {
						tv_sb_xn_jbxx_sshy2.setVisibility(View.GONE);
					}
				} else if (state.equals("temporary")) {//临时保存的取Utzxm里面的
					//国标行业
					textGuoBiaoHangYeContent.setText(Utzxm.gbhy);
					//所述行业
					tv_sb_xn_jbxx_sshy1.setText(Utzxm.sshy);
					System.out.println("tv_sb_xn_jbxx_sshy2--"+Utzxm.sshy2);
					// An empty or 请选择 value means no second level was picked, so its row stays
					// hidden.
					if (Utzxm.sshy2.equals("") || Utzxm.sshy2.equals("请选择")) {
						tv_sb_xn_jbxx_sshy2.setVisibility(View.GONE);
					} else {
						tv_sb_xn_jbxx_sshy2.setVisibility(View.VISIBLE);
						tv_sb_xn_jbxx_sshy2.setText(Utzxm.sshy2);
					}
				}

				// is_span "0", "1" and "2" check the matching span radio. For "0", a saved rank of
				// "2" or "1" also ticks the matching checkbox, whose listener moves the spinner.
				if (jbxxObject.getString("is_span").equals("0")) {
					radioGroupXZKQY.check(radioXZKQY_no.getId());
					if(jbxxObject.getString("rank_code").equals("2")){
						cb_sjbaxm.setChecked(true);
					}else if(jbxxObject.getString("rank_code").equals("1")){
						cb_shengjibaxm.setChecked(true);
					}
				} else if (jbxxObject.getString("is_span").equals("1")) {
					ll_baxm.setVisibility(View.GONE);
					radioGroupXZKQY.check(radioXZKQY_KuaShi.getId());
				} else if (jbxxObject.getString("is_span").equals("2")) {
					ll_baxm.setVisibility(View.GONE);
					radioGroupXZKQY.check(radioXZKQY_KuaQuXian.getId());
				}
				//拿解析的数据（联网的时候的数据），不能用修改后的
				if(state.equals("network")){
					
					// Unlike the industry label, parts are concatenated with no separator: "A_,B"
					// is shown as "AB".
					String[] strs = address_cn.split("_,");
					String tvcontent = "";
					for (int i = 0; i < strs.length; i++) {
						tvcontent += strs[i];
					}
					text_xmjsd_content.setText(tvcontent);
					
					//项目建设性质
					tv_XMJSXZ.setText(project_nature_cn);
					//项目属性
					tv_sb_xm_jbxx_xmsx.setText(project_attributes_cn);
					
				} else if (state.equals("temporary")) {//临时保存的取Utzxm里面的
					
					//项目建设地
					text_xmjsd_content.setText("" + Utzxm.xmjsd);
					//项目建设性质
					tv_XMJSXZ.setText(Utzxm.jsxz);
					Log.i("项目属性回传",Utzxm.xmsx);
					//项目属性
					tv_sb_xm_jbxx_xmsx.setText(Utzxm.xmsx);
				}
				
				//项目所属级别
				if (jbxxObject.getString("rank_code").equals("1")) {
					spinnerXMSSJB.setSelection(1,true);
				} else if (jbxxObject.getString("rank_code").equals("2")) {
					spinnerXMSSJB.setSelection(2,true);
				} else if (jbxxObject.getString("rank_code").equals("3")) {
					spinnerXMSSJB.setSelection(3,true);
				}
				text_SBXM_JBXX_KGNX.setText("" + jbxxObject.getString("start_year"));
				text_SBXM_JBXX_WGNX.setText("" + jbxxObject.getString("end_year"));
				editJsgmcontent.setText(jbxxObject.getString("scale_content"));
				// The total is restored only when non-empty. Its explanation is restored only when
				// that key exists and is non-empty, which matches save removing the key for
				// non-zero totals.
				if (!jbxxObject.getString("total_money").equals("")) {
					editXmgsztz.setText(jbxxObject.getString("total_money"));
					if(jbxxObject.has("total_money_explain") && !jbxxObject.getString("total_money_explain").equals("")){
						editSpecialExplain.setText(jbxxObject.getString("total_money_explain"));
					}
				}
				// All six source amounts are restored together, gated only by ain_money being
				// non-empty.
				if (!jbxxObject.getString("ain_money").equals("")) {
					editZyzj.setText(jbxxObject.getString("ain_money"));
					editSqzftz.setText(jbxxObject.getString("government_money"));
					editWstz.setText(jbxxObject.getString("foreign_investment"));
					editYhdk.setText(jbxxObject.getString("bank_money"));
					editZxjj.setText(jbxxObject.getString("special_fund"));
					editQtzj.setText(jbxxObject.getString("other_money"));
				}
				// The other-case and detail-address fields are restored for these four types.
				if (type.equals("bajnjx") || type.equals("bajnfg") || type.equals("wsfg") || type.equals("wsjx")) {
					et_project_information_other.setText(jbxxObject.getString("other_case"));
					et_xxdz.setText(jbxxObject.getString("address_detail"));
				}
				if (type.equals("sp") || type.equals("hzjn") ||type.equals("hzws") || type.equals("bajnjx")||
						type.equals("bajnfg") ||type.equals("wsfg") || type.equals("wsjx")) {
					if(state.equals("network")){//网络数据
						//产业结构
						tv_sb_xn_jbxx_cyjg.setText(cyjgstrs[0]);
						tv_sb_xn_jbxx_cyjg2.setText(cyjgstrs.length > 1 ? cyjgstrs[1] : "");
					}else{
						tv_sb_xn_jbxx_cyjg.setText(Utzxm.cyjg);
						tv_sb_xn_jbxx_cyjg2.setText(Utzxm.cyjg2);
					}
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Fetches the sshy1 list and opens the picker. The loading dialog opened by onClick is closed
	 * on both outcomes. A non-zero error_code shows a toast instead of the picker, and a parse
	 * failure is only logged.
	 */
	private void getSSHY() {
		listSSHY1.add("请选择");
		String sshyurl = "http://203.0.113.10:9012/tzxm_service/v1/"
				+ "codes/general_code?appkey="
				+ "YOUR_APP_KEY"
				+ "&type=所属行业";
		Utzxm.get(sshyurl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Utzxm.showNetErr(SB_XM_JBXXActivity.this);
				Utzxm.closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				Utzxm.closeDialog();
				String result = resp.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// jsonArray is shared with the other loaders, so the industry list is also
					// kept in jsonArraySSHY, which getSSHY2 indexes by sshyposition.
					jsonArray = jsonObject.getJSONArray("results");
					jsonArraySSHY = jsonArray;
					if (jsonObject.getInt("error_code") == 0) {
						getjsxz(jsonArray,"sshy1");
					} else {
						// 所属行业：
						Utzxm.toast(SB_XM_JBXXActivity.this, "暂无数据！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows the items array of the sshy1 entry at sshyposition, with no request. Until a sshy1
	 * pick is made in this screen, jsonArraySSHY is empty: getJSONObject throws, the catch logs
	 * it, and the tap shows nothing.
	 */
	protected void getSSHY2() {
		try {
			JSONArray items = jsonArraySSHY.getJSONObject(sshyposition).getJSONArray("items");
			getjsxz(items,"sshy2");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the first-level cyjg list without a type parameter and opens the cyjg1 picker. The
	 * results array is read before error_code is checked, so a response without results fails in
	 * the catch.
	 */
	private void getCYJG() {
		String cyjgUrl = "http://203.0.113.10:9012/tzxm_service/v1/"
				+ "codes/industry_structure?appkey="
				+ "YOUR_APP_KEY";
		Utzxm.get(cyjgUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Utzxm.showNetErr(SB_XM_JBXXActivity.this);
				Utzxm.closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				Utzxm.closeDialog();
				String result = resp.result;
				Log.i("产业结构调整指导目录", "onSuccess:---- " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					jsonArray = jsonObject.getJSONArray("results");
					if (jsonObject.getInt("error_code") == 0) {
						getjsxz(jsonArray,"cyjg1");
					} else {
						Utzxm.toast(SB_XM_JBXXActivity.this, "暂无数据！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requests the second level for the chosen first-level selectoption. For example, typeCode "X"
	 * appends "&type=X" to the same endpoint, and the results open the cyjg2 picker.
	 */
	protected void getCYJG2(String typeCode) {
		Log.i("codeXMcyjg", "getCYJG2:------ " + typeCode);
		String cyjgUrl = "http://203.0.113.10:9012/tzxm_service/v1/"
				+ "codes/industry_structure?appkey="
				+ "YOUR_APP_KEY" + "&type=" + typeCode;
		Utzxm.get(cyjgUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Utzxm.showNetErr(SB_XM_JBXXActivity.this);
				Utzxm.closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				Utzxm.closeDialog();
				String result = resp.result;
				Log.i("产业结构调整指导目录", "onSuccess:---- " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					jsonArray = jsonObject.getJSONArray("results");
					if (jsonObject.getInt("error_code") == 0) {
						getjsxz(jsonArray,"cyjg2");
					} else {
						Utzxm.toast(SB_XM_JBXXActivity.this, "暂无数据！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Handles the three child pickers by request code: 111 for the industry names, 11123 for the
	 * place and 112 for the attribute. A result other than RESULT_OK changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择时返回的
		if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
			// The four name parts are joined with "-", so parts A, B, C and D give "A-B-C-D",
			// shown and kept in Utzxm.gbhy.
			nameGBHY = Utzxm.nameGBHY1
					+ "-" + Utzxm.nameGBHY2
					+ "-" + Utzxm.nameGBHY3
					+ "-" + Utzxm.nameGBHY4;
			Utzxm.gbhy = nameGBHY;
			textGuoBiaoHangYeContent.setText("" + Utzxm.gbhy);
		} else if (requestCode == 11123 && resultCode == Activity.RESULT_OK) {
			System.out.println("回传了---");
			// The result intent must carry extras, because getExtras is dereferenced directly.
			// xmjsdcode feeds place_code or place_code_detail at save.
			Bundle data_xmjsd = data.getExtras();
			Utzxm.xmjsd = data_xmjsd.getString("xmjsd");
			xmjsdcode = data_xmjsd.getString("xmjsdcode");
			System.out.println("项目建设地：" + Utzxm.xmjsd
					+ "项目建设地代码:"+ xmjsdcode
					+ "市级代码:"+ shi
					+ "区县代码:" + codeQUXIAN);
			text_xmjsd_content.setText(""+Utzxm.xmjsd);
		} else if(requestCode == 112 && resultCode == Activity.RESULT_OK){//项目属性
			Bundle bundle = data.getExtras();
			// Only the code is read from the extras; the label comes from Utzxm.xmsx.
			codeXMSX = bundle.getString("XMSXCODE");
			tv_sb_xm_jbxx_xmsx.setText(Utzxm.xmsx);
		}
	}

	/**
	 * Fetches the 建设性质 list. Unlike the other loaders, an empty results array gives a 暂无数据 toast,
	 * and a non-zero error_code shows the server's msg.
	 */
	private void getXMJSXZ() {
		String xmjsxzurl = "http://203.0.113.10:9012/tzxm_service/v1/"
				+ "codes/general_code?appkey="
				+ "YOUR_APP_KEY"
				+ "&type=建设性质";
		Utzxm.get(xmjsxzurl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Utzxm.showNetErr(SB_XM_JBXXActivity.this);
				Utzxm.closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				Utzxm.closeDialog();
				String result = resp.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					System.out.println("项目建设性质数据----" + jsonObject.toString());
					jsonArray = jsonObject.getJSONArray("results");
					if (jsonObject.getInt("error_code") == 0) {
						if (jsonArray.length() != 0) {
							getjsxz(jsonArray, "jsxz");
						} else {
							// 项目建设性质
							Utzxm.toast(SB_XM_JBXXActivity.this, "暂无数据！");
						}
					} else {
						Utzxm.toast(SB_XM_JBXXActivity.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Checks run in a fixed order, and the first failure shows a toast and returns false. The six
	 * source fields are checked for blanks before any parsing, so the sum below never sees an
	 * empty string.
	 */
	private boolean verifyInput() {
		if (editZyzj.getText().toString().trim().equals("")) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "自有资金不能为空");
			return false;
		}
		if (editSqzftz.getText().toString().trim().equals("")) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "申请政府投资不能为空");
			return false;
		}
		if (editWstz.getText().toString().trim().equals("")) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "外商投资不能为空");
			return false;
		}
		if (editYhdk.getText().toString().trim().equals("")) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "银行贷款不能为空");
			return false;
		}
		if (editZxjj.getText().toString().trim().equals("")) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "专项资金不能为空");
			return false;
		}
		if (editQtzj.getText().toString().trim().equals("")) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "其他资金不能为空");
			return false;
		}

		// Sums the six sources. For example, 10 + 5 + 0 + 0 + 0 + 0 gives xiaoji 15. Text that is
		// not a number, such as "1.2.3", makes parseDouble throw NumberFormatException out of this
		// method.
		double xiaoji = Double.parseDouble(editZyzj.getText().toString()
				.trim())
				+ Double.parseDouble(editSqzftz.getText().toString().trim())
				+ Double.parseDouble(editWstz.getText().toString().trim())
				+ Double.parseDouble(editYhdk.getText().toString().trim())
				+ Double.parseDouble(editZxjj.getText().toString().trim())
				+ Double.parseDouble(editQtzj.getText().toString().trim());
		
		//备案项目信息其他情况
		if(type.equals("bajnjx") || type.equals("bajnfg") || type.equals("baws")){
			if(et_project_information_other.getText().toString().trim().equals("")){
				Utzxm.toast(SB_XM_JBXXActivity.this, "请填写项目信息其他情况");
				return false;
			}
		}
		
		if (TextUtils.isEmpty(editName.getText().toString().trim())) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "项目名称不能为空！");
			return false;
		}
		
		//国标行业
		if (textGuoBiaoHangYeContent.getText().toString().trim().equals("请选择")) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "国标行业不能为空！");
			return false;
		}
		
		//所述行业
		if (tv_sb_xn_jbxx_sshy1.getText().toString().equals("请选择")) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "所属行业不能为空！");
			return false;
		}
		
		if ((type.equals("sp") || type.equals("hzjn") ||type.equals("hzws") || type.equals("bajnjx")||
				type.equals("bajnfg") ||type.equals("wsfg") || type.equals("wsjx"))) {
			
			if(codeXMcyjg2.equals("")){
				//是否属于产业结构调整指导目录
				Utzxm.toast(SB_XM_JBXXActivity.this, "请填写产业结构调整指导目录！");
				return false;
			}
		}
		
		// An unpicked place fails only when the project is not in the new area (sfxq "0").
		if (text_xmjsd_content.getText().toString().equals("请选择")) {
			if(sfxq.equals("0")){
				Utzxm.toast(SB_XM_JBXXActivity.this, "项目建设地不能为空！");
				return false;
			}
			
		}
		//项目建设性质
		if (tv_XMJSXZ.getText().toString().equals("请选择")) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "项目建设性质不能为空！");
			return false;
		}
		
		if (spinnerXMSSJB.getSelectedItem().toString().equals("请选择")) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "项目所属级别不能为空！");
			return false;
		}

		if (TextUtils.isEmpty(editJsgmcontent.getText().toString().trim())) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "项目建设规模及内容不能为空！");
			return false;
		}
		
		if (text_SBXM_JBXX_KGNX.getText().toString().equals("请选择")) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "开工年限不能为空！");
			return false;
		}
		
		if (text_SBXM_JBXX_WGNX.getText().toString().equals("请选择")) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "完工年限不能为空！");
			return false;
		}
		
		// Equal years pass. Start 2020 with end 2019 is rejected.
		if (Integer.parseInt(text_SBXM_JBXX_KGNX.getText().toString().trim()) > Integer.parseInt(text_SBXM_JBXX_WGNX.getText().toString().trim())) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "完工年限不能小于开工年限");
			return false;
		}
		
		//项目属性
				if (tv_sb_xm_jbxx_xmsx.getText().toString().equals("请选择")) {
					Utzxm.toast(SB_XM_JBXXActivity.this, "项目属性不能为空！");
					return false;
				}

		if (TextUtils.isEmpty(editXmgsztz.getText().toString().trim())) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "项目估算总投资不能为空！");
			return false;
		}
		
		// A zero total needs a special explanation. A zero total also needs a zero source sum:
		// total 0 with sources summing to 5 is rejected by the next check.
		if (Double.parseDouble(editXmgsztz.getText().toString().trim()) == 0 &&
				TextUtils.isEmpty(editSpecialExplain.getText().toString().trim())) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "特殊说明不能为空！");
			return false;
		}
		
		if (Double.parseDouble(editXmgsztz.getText().toString().trim()) == 0 && 
				Double.parseDouble(editXmgsztz.getText().toString().trim()) != xiaoji) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "项目建设资金来源和项目估算总投资不等");
			return false;
		}
		
		if(tv_sb_xn_jbxx_sshy2.getVisibility() == View.VISIBLE){
			if (tv_sb_xn_jbxx_sshy2.getText().toString().equals("请选择")) {
				Utzxm.toast(SB_XM_JBXXActivity.this, "所属行业不能为空！");
				return false;
			}
		}
		
		// The comparison uses exact double equality, so total 15 matches sources 10 and 5. Sources
		// 0.1 and 0.2 sum to 0.30000000000000004 and do not match a total of 0.3.
		if (Double.parseDouble(editXmgsztz.getText().toString().trim()) != xiaoji) {
			Utzxm.toast(SB_XM_JBXXActivity.this, "项目建设资金来源和项目估算总投资不等");
			return false;
		}
		
		// A non-zero total must leave the explanation empty, because save writes the explanation
		// only for zero totals.
		if(Double.parseDouble(editXmgsztz.getText().toString().trim()) != 0){
			if(!TextUtils.isEmpty(editSpecialExplain.getText().toString().trim())){
				Utzxm.toast(SB_XM_JBXXActivity.this, "项目估算总投资不等于0不能填写特殊说明");
				return false;
			}
		}

		return true;
	}

	/**
	 * Back finishes with no result, so jbxxObject is left as it was when the screen opened. Save
	 * is the only branch that writes the record and returns RESULT_OK.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgbtnBack:
			finish();
			break;
		case R.id.text_SBXM_JBXX_KGNX:
			getYear(1);
			break;
		case R.id.text_SBXM_JBXX_WGNX:
			getYear(2);
			break;

		case R.id.tv_sb_xm_jbxx_xmsx://项目属性
			in = new Intent();
			in.setClass(SB_XM_JBXXActivity.this,ProjectAttributesctivity.class);
			startActivityForResult(in, 112);
			break;
			
		case R.id.layout_sb_xn_jbxx_xmjsd_content:
			in = new Intent();
			in.setClass(SB_XM_JBXXActivity.this, XmjsdActivity.class);
			// The current span kind travels to the place picker, and shicode is sent empty.
			in.putExtra("SFKXZQY", sfkxzqy);
			in.putExtra("shicode", "");
			startActivityForResult(in, 11123);
			break;

		case R.id.tv_sb_xn_jbxx_sshy1:
			Utzxm.showLoadingDialog(SB_XM_JBXXActivity.this);
			getSSHY();
			break;
			
		case R.id.tv_sb_xn_jbxx_sshy2:
			// No loading dialog is shown, because getSSHY2 reads the list cached by the last sshy1
			// load.
			getSSHY2();
			break;

		case R.id.tv_sb_xn_jbxx_xmjsxz:
			Utzxm.showLoadingDialog(SB_XM_JBXXActivity.this);
			getXMJSXZ();
			break;

		case R.id.layout_sb_xn_jbxx_guobiaohangye_content:
			in = new Intent();
			in.setClass(SB_XM_JBXXActivity.this, GuoBiaoHangYeActivity.class);
			in.putExtra("type", "jn");
			startActivityForResult(in, 111);
			break;
		case R.id.tv_sb_xn_jbxx_cyjg1:
			getCYJG();
			break;
		case R.id.tv_sb_xn_jbxx_cyjg2:
			// The second level needs the first-level selectoption. After a temporary restore this
			// is empty until cyjg1 is picked again.
			if(!codeXMcyjg.equals("")){
				getCYJG2(codeXMcyjg);
			}else{
				ToastUtil.showToast("请先填写一级产业结构调整指导目录");
			}
			break;
		case R.id.sb_xn_jbxx_save:
			// Runs only after verifyInput passes. The display labels go to the Utzxm statics, and
			// the codes go into jbxxObject.
			if (verifyInput()) {
				//国标行业、项目建设地、所属行业等全局变量的赋值
				String name = editName.getText().toString().trim();
				Utzxm.gbhy = textGuoBiaoHangYeContent.getText().toString();
				Utzxm.xmjsd = text_xmjsd_content.getText().toString();
				Utzxm.sshy = tv_sb_xn_jbxx_sshy1.getText().toString();
				if(tv_sb_xn_jbxx_sshy2.getVisibility() == View.VISIBLE){
					Utzxm.sshy2 = tv_sb_xn_jbxx_sshy2.getText().toString();
				}
				Utzxm.jsxz = tv_XMJSXZ.getText().toString();

				// The second-level code wins when one was picked; otherwise the first-level code
				// is used. Both are empty unless picked in this screen, and then the_industry
				// keeps its earlier value in jbxxObject.
				String theIndustry = "";
				if(!codeSSHY2.equals("")){
					theIndustry = codeSSHY2;
				}else{
					theIndustry = codeSSHY1;
				}

				String placeCode = "";
				String placeCodeDetail = "";
				String is_span = "";
				// Without a span, the new area uses the constant for both codes and a normal
				// project uses the picked place. 跨市 uses the fixed code "210000" with the picked
				// place as detail, and 跨区/县 uses shi with the picked place as detail.
				if (sfkxzqy.equals("否")) {
					is_span = "0"; //0:否
					if(sfxq.equals("1")){//是新区
						placeCode = ConstantString.LOCATION_AREA_DEFAULT_SF_FINAL;
						placeCodeDetail = ConstantString.LOCATION_AREA_DEFAULT_SF_FINAL;
					} else { //不是新区
						placeCode = xmjsdcode;
						placeCodeDetail = xmjsdcode;
					}
					
				} else if (sfkxzqy.equals("跨市")) {
					is_span = "1"; //1:跨市
					placeCode = "210000";
					placeCodeDetail = xmjsdcode;
				} else if (sfkxzqy.equals("跨区/县")) {
					is_span = "2";//2:跨区县
					placeCode = shi;
					placeCodeDetail = xmjsdcode;
				}
				
				String projectType = xmsblx;
				String projectNature = codeXMJSXZ;
				String rankCode = "";
				// Position maps straight to rank_code. verifyInput has already rejected position
				// 0.
				switch (spinnerXMSSJB.getSelectedItemPosition()) {
				case 0:
					rankCode = "";// 请选择
					break;
				case 1:
					rankCode = "1";// 省级
					break;
				case 2:
					rankCode = "2";// 市级
					break;
				case 3:
					rankCode = "3";// 县级
					break;
				}
				
				// Rank 1 picks "2100sf" for the new area and "210000" otherwise, rank 2 uses shi,
				// and rank 3 uses codeQUXIAN. An empty result is not written, so the earlier
				// division_code stays.
				String divisionCode = "";
				if(rankCode.equals("1")){
					if(sfxq.equals("1")){//是新区
						divisionCode = "2100sf";
					}
					else{
						divisionCode = "210000";
					}
				}else if(rankCode.equals("2")){
					divisionCode = shi;
				}else if(rankCode.equals("3")){
					divisionCode = codeQUXIAN;
				}
				
				String kgnx = text_SBXM_JBXX_KGNX.getText().toString().trim();
				String wgnx = text_SBXM_JBXX_WGNX.getText().toString().trim();
				String jsgmcontent = editJsgmcontent.getText().toString().trim();
				String zgtz = editXmgsztz.getText().toString().trim();
				String zyzj = editZyzj.getText().toString().trim();
				String sqzftz = editSqzftz.getText().toString().trim();
				String wstz = editWstz.getText().toString().trim();
				String yhdk = editYhdk.getText().toString().trim();
				String zxjj = editZxjj.getText().toString().trim();
				String qtzj = editQtzj.getText().toString().trim();
				String specialExplain = "";
				// The explanation is read only for a total that parses to zero, matching the
				// verifyInput rule that forbids it otherwise.
				if(Double.parseDouble(zgtz) == 0){
					specialExplain = editSpecialExplain.getText().toString().trim();
				}
				String foreignAbroadFlag = sfwsjwtz;

				try {
					// Keys guarded by an emptiness check keep whatever jbxxObject already held
					// when the value is empty. The remaining keys are overwritten every time.
					SB_XM_JBXXActivity.jbxxObject.put("project_name", name);
					if (theIndustry != "") {
						SB_XM_JBXXActivity.jbxxObject.put("the_industry", theIndustry);
					}
					if (!placeCode.equals("")) {
						SB_XM_JBXXActivity.jbxxObject.put("place_code",placeCode);
					}
					if (!placeCodeDetail.equals("")) {
						SB_XM_JBXXActivity.jbxxObject.put("place_code_detail",placeCodeDetail);
					}
					SB_XM_JBXXActivity.jbxxObject.put("project_type", projectType);
					if (!projectNature.equals("")) {
						SB_XM_JBXXActivity.jbxxObject.put("project_nature", projectNature);
					}
					SB_XM_JBXXActivity.jbxxObject.put("rank_code", rankCode);
					SB_XM_JBXXActivity.jbxxObject.put("start_year", kgnx);
					SB_XM_JBXXActivity.jbxxObject.put("end_year", wgnx);
					SB_XM_JBXXActivity.jbxxObject.put("scale_content",jsgmcontent);
					SB_XM_JBXXActivity.jbxxObject.put("total_money", zgtz);
					SB_XM_JBXXActivity.jbxxObject.put("ain_money", zyzj);
					SB_XM_JBXXActivity.jbxxObject.put("government_money",sqzftz);
					SB_XM_JBXXActivity.jbxxObject.put("foreign_investment",wstz);
					SB_XM_JBXXActivity.jbxxObject.put("bank_money", yhdk);
					SB_XM_JBXXActivity.jbxxObject.put("special_fund", zxjj);
					SB_XM_JBXXActivity.jbxxObject.put("other_money", qtzj);
					SB_XM_JBXXActivity.jbxxObject.put("foreign_abroad_flag",foreignAbroadFlag);
					SB_XM_JBXXActivity.jbxxObject.put("is_span", is_span);
					
					if (type.equals("sp") || type.equals("hzjn") ||type.equals("hzws") || type.equals("bajnjx")
							||type.equals("bajnfg") ||type.equals("wsfg") || type.equals("wsjx")) {
						SB_XM_JBXXActivity.jbxxObject.put("industry_structure",codeXMcyjg2);
					}
					if (!codeXMSX.equals("")) {
						SB_XM_JBXXActivity.jbxxObject.put("project_attributes",codeXMSX);
					}
					
					if(!divisionCode.equals("")){
						SB_XM_JBXXActivity.jbxxObject.put("division_code", divisionCode);
					}
					
					// For a non-zero total the explanation key is removed, so initData will not
					// restore a stale explanation.
					if(Double.parseDouble(zgtz) == 0){
						jbxxObject.put("total_money_explain", specialExplain);
					} else {
						if(jbxxObject.has("total_money_explain")){
							jbxxObject.remove("total_money_explain");
						}
					}
					
					// Only these four types write permit_industry; they and baws write other_case and address_detail.
					if (type.equals("bajnjx")) {
						jbxxObject.put("permit_industry", "jingxin");
						other_case = et_project_information_other.getText().toString().trim();
						jbxxObject.put("other_case", other_case);
						jbxxObject.put("address_detail", et_xxdz.getText().toString().trim());
					} else if (type.equals("bajnfg")) {
						jbxxObject.put("permit_industry", "fagai");
						other_case = et_project_information_other.getText().toString().trim();
						jbxxObject.put("other_case", other_case);
						jbxxObject.put("address_detail", et_xxdz.getText().toString().trim());
					} else if (type.equals("wsfg")) {
						jbxxObject.put("permit_industry", "wsfg");
						other_case = et_project_information_other.getText().toString().trim();
						jbxxObject.put("other_case", other_case);
						jbxxObject.put("address_detail", et_xxdz.getText().toString().trim());
					} else if (type.equals("wsjx")) {
						jbxxObject.put("permit_industry", "wsjx");
						other_case = et_project_information_other.getText().toString().trim();
						jbxxObject.put("other_case", other_case);
						jbxxObject.put("address_detail", et_xxdz.getText().toString().trim());
					} else if (type.equals("baws")) {
						other_case = et_project_information_other.getText().toString().trim();
						jbxxObject.put("other_case", other_case);
						jbxxObject.put("address_detail", et_xxdz.getText().toString().trim());
					}
					
					System.out.println("2--" + jbxxObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				in = new Intent();
				// The state is echoed back, and any value other than network is returned as
				// temporary.
				if (state.equals("network")) {
					in.putExtra("state", "network");
				} else {
					in.putExtra("state", "temporary");
				}
				setResult(Activity.RESULT_OK, in);
				finish();

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Opens a full-width bottom dialog listing years. A tap writes the start year (kind 1) or the
	 * end year (any other kind) and closes the dialog, and Cancel just closes it.
	 */
	private void getYear(final int kind) {
		final Dialog dialog = new Dialog(SB_XM_JBXXActivity.this, R.style.ActionSheetDialogStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_date_year, null);

		ListView listYear = (ListView) view.findViewById(R.id.listYear);
		MyAdapterYear adapterYear = new MyAdapterYear(SB_XM_JBXXActivity.this);

		listYear.setAdapter(adapterYear);
		adapterYear.notifyDataSetChanged();
		listYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Rebuilds the 50 years on each tap, so position p gives 2015 + p: position 0 is
				// "2015", position 10 is "2025" and position 49 is "2064".
				List<String> listYear = new ArrayList<String>();
				for (int i = 0; i < 50; i++) {
					listYear.add(i + 2015 + "");
				}
				if (kind == 1) {
					// 开工年限
					text_SBXM_JBXX_KGNX.setText("" + listYear.get(position));
					System.out.println("" + Utzxm.startYear);
					dialog.cancel();
				} else {
					// 完工年限
					text_SBXM_JBXX_WGNX.setText("" + listYear.get(position));
					dialog.cancel();
				}
			}
		});
		Button btnCancel = (Button) view.findViewById(R.id.btnYearCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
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

	// 弹出列表供选择所属行业、建设性质、产业结构等
	private void getjsxz(final JSONArray array, final String type) {
		
		// Inside this method, type is the list kind passed in, not the activity's type field. All
		// kinds share one layout and one XmjsxzAdapter held in the adapter field; only the title
		// and the cyjg flag differ.
		final Dialog dialog = new Dialog(SB_XM_JBXXActivity.this,R.style.ActionSheetDialogStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_date_year, null);
		ListView listView = (ListView) view.findViewById(R.id.listYear);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		
		if(type.equals("sshy1")){
			tv_title.setText("请选择所属行业");
			adapter = new XmjsxzAdapter(SB_XM_JBXXActivity.this, array);
		} else if(type.equals("sshy2")){
			tv_title.setText("请选择所属行业");
			adapter = new XmjsxzAdapter(SB_XM_JBXXActivity.this, array);
		} else if (type.equals("jsxz")){
			tv_title.setText("请选择建设性质");
			adapter = new XmjsxzAdapter(SB_XM_JBXXActivity.this, array);
		} else if (type.equals("xmsx")){
			tv_title.setText("请选择项目属性");
			adapter = new XmjsxzAdapter(SB_XM_JBXXActivity.this, array);
		}else if (type.equals("cyjg1") || type.equals("cyjg2")){
			tv_title.setText("产业结构调整指导目录");
			adapter = new XmjsxzAdapter(SB_XM_JBXXActivity.this, array);
			// Both cyjg levels mark the adapter this way, and both read selectoption and
			// selectvalue on click instead of code and descr.
			adapter.iscyjg("true");
		}

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				JSONObject json;
				try {
					// The clicked position indexes the same array given to the adapter. Each kind
					// stores its code in a field and its label in Utzxm, then updates its row.
					json = array.getJSONObject(position);
					if(type.equals("sshy1")){
						codeSSHY1 = json.getString("code");
						// A new first-level pick clears the second level, so a sub-choice left
						// over from the previous parent is never saved.
						codeSSHY2 = "";
						Utzxm.sshy = json.getString("descr");
						Utzxm.sshy2="";
						
						tv_sb_xn_jbxx_sshy1.setText(Utzxm.sshy);
						
						//获取下一级 items 的长度
						if(array.getJSONObject(position).getJSONArray("items").length()>0){
							tv_sb_xn_jbxx_sshy2.setVisibility(View.VISIBLE);
							tv_sb_xn_jbxx_sshy2.setText("请选择");
							//记录所属行业二的position
							sshyposition = position;
						} else {
							tv_sb_xn_jbxx_sshy2.setVisibility(View.GONE);
						}
					} else if(type.equals("sshy2")){
						codeSSHY2 = json.getString("code");
						Utzxm.sshy2 = json.getString("descr");
						
						tv_sb_xn_jbxx_sshy2.setText(Utzxm.sshy2);
					}
					else if (type.equals("jsxz")) {
						codeXMJSXZ = json.getString("code");
						Utzxm.jsxz = json.getString("descr");

						tv_XMJSXZ.setText(Utzxm.jsxz);
					} else if (type.equals("cyjg1")) {
						
						// A new first-level pick empties codeXMcyjg2 and shows 请选择, so verifyInput
						// blocks save until a second-level pick is made.
						codeXMcyjg = json.getString("selectoption");
						codeXMcyjg2 = "";
						Utzxm.cyjg2="请选择";
						Utzxm.cyjg = json.getString("selectvalue");

						tv_sb_xn_jbxx_cyjg.setText(Utzxm.cyjg);
						tv_sb_xn_jbxx_cyjg2.setText(Utzxm.cyjg2);
						
					} else if (type.equals("cyjg2")) {
						
						codeXMcyjg2 = json.getString("selectoption");
						Utzxm.cyjg2 = json.getString("selectvalue");

						tv_sb_xn_jbxx_cyjg2.setText(Utzxm.cyjg2);
					}
					// Reached only when the click handled its JSON without an exception.
					dialog.cancel();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Button btnCancel = (Button) view.findViewById(R.id.btnYearCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		// Pins the dialog to the bottom edge with no decor padding and full screen width, the same
		// as the year picker.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

}
