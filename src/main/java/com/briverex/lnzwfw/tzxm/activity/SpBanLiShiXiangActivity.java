/*
 * Lets the user choose an approval catalog item, and where needed a step, for the project given by
 * the "rapi_uuid" extra, then moves on to the project filing screen. initData requests the
 * selectable catalogs and fills the list. Tapping a row stores catalog_code. For type "sp" it also
 * stores that row's "steps" and opens a bottom dialog where a tap stores step_id. getShenBao then
 * reads catalog_code and step_id from the fields and sends the select request. On success it
 * passes rapi_uuid and the "results" JSON string to SPXiangMuShenBaoActivity. The activity
 * registers itself in ActivityUtil.activities so the close button can finish the whole chain of
 * screens.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.tzxm.adapter.SpBanLiShiXiangAdapter;
import com.briverex.lnzwfw.tzxm.adapter.SpXuanZeJieDuanAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.ActivityUtil;
import com.briverex.lnzwfw.util.U;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办理事项选择
 *
 */
public class SpBanLiShiXiangActivity extends Activity {
	private ListView lv_sp_banlishixiang;
	private ImageButton imgbtnBack;
	/**
	 * Project id read from the intent; it goes into both the catalog query and the select request.
	 */
	private String rapi_uuid="";
	private SpBanLiShiXiangAdapter adapter;
	/**
	 * Replaced by the "results" array of a successful catalog response; list positions index
	 * straight into it.
	 */
	private JSONArray jsonArray=new JSONArray();
	/**
	 * The "steps" array of the last tapped row; the step dialog's adapter and its click handler
	 * both read it.
	 */
	private JSONArray stepsArray=new JSONArray();
	private String catalog_code="";
	/**
	 * Empty until a step is picked in the dialog, so for types other than "sp" and "bajw" the
	 * select request sends an empty step_id.
	 */
	private String step_id="";
	/**
	 * Compared against "sp", "bajw" and "baws" to choose the title, whether the step dialog is
	 * shown and whether step_id is sent.
	 */
	private String type="";
	private TextView titleBasicInfor;
	private TextView tv_gb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_sp_ban_li_shi_xiang);
		// Added to the shared list so any close button in the chain can finish this screen too.
		ActivityUtil.activities.add(SpBanLiShiXiangActivity.this);
		Intent ittent = getIntent();
		rapi_uuid = ittent.getStringExtra("rapi_uuid");
		type=ittent.getStringExtra("type");
		Log.i("审批事项办理获取rapi_uuid", rapi_uuid+"--type----"+type);
		// initView must run first because the request callback sets the adapter on
		// lv_sp_banlishixiang, which initView assigns.
		initView();
		initData();
	}

	private void initData() {
		String url="http://203.0.113.10:9012/tzxm_service/v1/approvals/selectable_catalogs?" +
				"appkey=YOUR_APP_KEY&access_token="+ U.access_token+
				"&rapi_uuid="+rapi_uuid;
		Utzxm.get(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				System.out.println("获取目录返回结果："+result);
				try {
					JSONObject object=new JSONObject(result);
					int error_code=object.getInt("error_code");
					// Only code 0 fills the list. Every other code leaves it empty and shows a
					// message, and 30703 and unknown codes give the same text.
					if(error_code==0){
						jsonArray=object.getJSONArray("results");
						adapter=new SpBanLiShiXiangAdapter(SpBanLiShiXiangActivity.this, jsonArray);
						lv_sp_banlishixiang.setAdapter(adapter);
					}else if(error_code==30201){
						Utzxm.toast(SpBanLiShiXiangActivity.this, "获取项目信息失败，项目（或审批事项）不存在");
					}else if(error_code==30202){
						Utzxm.toast(SpBanLiShiXiangActivity.this, "获取项目信息失败，不是你的项目（或审批事项）");
					}else if(error_code==30702){
						Utzxm.toast(SpBanLiShiXiangActivity.this, "获取项目信息失败，没有找到相关数据");
					}else if(error_code==30703){
						Utzxm.toast(SpBanLiShiXiangActivity.this, "获取审批目录失败");
					}else{
						Utzxm.toast(SpBanLiShiXiangActivity.this, "获取审批目录失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				Utzxm.toast(SpBanLiShiXiangActivity.this,"访问失败！");
			}
		});
	}

	private void initView() {
		titleBasicInfor=(TextView) findViewById(R.id.titleBasicInfor);
		// Other type values, such as "sp", keep the title from the layout.
		if(type.equals("bajw")){
			titleBasicInfor.setText("境外投资项目");
		}else if(type.equals("baws")){
			titleBasicInfor.setText("外商投资项目");
		}
		tv_gb=(TextView) findViewById(R.id.tv_gb);
		tv_gb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将所有Activity关闭
				for (Activity activity : ActivityUtil.activities) {
					if (activity != null) {
						activity.finish();
					}
				}
				// Removing from the last index down keeps the remaining indices valid while the
				// list shrinks, leaving it empty before the home screen starts.
				for (int i = ActivityUtil.activities.size() - 1; i >= 0; i--) {
					ActivityUtil.activities.remove(i);
				}
				Intent intent = new Intent(SpBanLiShiXiangActivity.this,
						HomePageActivity.class);
				startActivity(intent);

			}
		});
		imgbtnBack=(ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// -1 equals Activity.RESULT_OK.
				setResult(-1, intent);
				finish();

			}
		});
		lv_sp_banlishixiang=(ListView) findViewById(R.id.lv_sp_banlishixiang);
		lv_sp_banlishixiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				System.out.println("position:"+position);
				// Only "sp" asks for a step first. Other types go straight to the select request
				// with just catalog_code.
				if(type.equals("sp")){
					try {
						JSONObject object=jsonArray.getJSONObject(position);
						stepsArray=object.getJSONArray("steps");
						catalog_code=object.getString("catalog_code");
						getJieDuan();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					try {
						JSONObject object=jsonArray.getJSONObject(position);
						catalog_code=object.getString("catalog_code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					getShenBao();
				}


			}
		});
	}

	/**
	 * 获取阶段选项
	 */
	private void getJieDuan() {
		// Bottom sheet built from the dialog layout; it is shown full width and as tall as its
		// content.
		final Dialog dialog = new Dialog(this,
				R.style.ActionSheetDialogStyle);
		// 填充对话框的布局
		View inflate = LayoutInflater.from(this).inflate(R.layout.tzxm_banlishixiang_dialog,
				null);

		// 初始化控件
		ListView lv_jieduan_diaolog=(ListView) inflate
				.findViewById(R.id.lv_jieduan_diaolog);
		TextView tv_qx=(TextView) inflate.findViewById(R.id.tv_qx);
		// Local adapter over stepsArray; it is separate from the adapter field used by the main
		// list.
		SpXuanZeJieDuanAdapter adapter=new SpXuanZeJieDuanAdapter(SpBanLiShiXiangActivity.this, stepsArray);
		lv_jieduan_diaolog.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		tv_qx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		lv_jieduan_diaolog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {
					JSONObject object=stepsArray.getJSONObject(position);
					// step_id is stored before getShenBao runs, because that method builds its URL
					// from the field.
					step_id=object.getString("step_id");
					dialog.cancel();
					getShenBao();
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});
		// 将布局设置给Dialog
		dialog.setContentView(inflate);
		// 获取Dialog所在的窗体
		Window dialogWindow = dialog.getWindow();
		// 设置Dialog从窗体底部弹出
		dialogWindow.setGravity(Gravity.BOTTOM);
		// 去掉窗体的内边距
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 窗口的宽度填充屏幕
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 窗口高度包裹内容
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 将属性设置给窗体
		dialogWindow.setAttributes(lp);
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	private void getShenBao(){
		// Closed again in both callbacks, so each request path hides it.
		Utzxm.showLoadingDialog(SpBanLiShiXiangActivity.this);
		String url="";
		// "bajw" sends no step_id. For example, "sp" sends the step tapped in the dialog, while
		// "baws" sends step_id empty.
		if(type.equals("bajw")){
			url="http://203.0.113.10:9012/tzxm_service/v1/approvals/select_catalog?appkey=YOUR_APP_KEY" +
					"&access_token="+U.access_token+
					"&rapi_uuid="+rapi_uuid+
					"&catalog_code="+catalog_code;
		}else{
			url="http://203.0.113.10:9012/tzxm_service/v1/approvals/select_catalog?appkey=YOUR_APP_KEY" +
					"&access_token="+U.access_token+
					"&rapi_uuid="+rapi_uuid+
					"&catalog_code="+catalog_code+
					"&step_id="+step_id;
		}
		Utzxm.get(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeLoadingDialog();
				String result=responseInfo.result;
				System.out.println("获取项目申报返回结果result："+result);
				try {
					JSONObject object=new JSONObject(result);
					int error_code=object.getInt("error_code");
					System.out.println("error_code第二步目录"+error_code);
					// The whole results object travels to the next screen as a string extra under
					// "result", next to rapi_uuid.
					if(error_code==0){
						JSONObject results=object.getJSONObject("results");
						Intent intent=new Intent(SpBanLiShiXiangActivity.this, SPXiangMuShenBaoActivity.class);
						Log.e("传到第三步的数据：",results.toString());
						intent.putExtra("rapi_uuid", rapi_uuid);
						intent.putExtra("result", results.toString());
						startActivity(intent);
					}else if(error_code==30201){
						Utzxm.toast(SpBanLiShiXiangActivity.this, "获取项目信息失败，项目（或审批事项）不存在");
					}else if(error_code==30202){
						Utzxm.toast(SpBanLiShiXiangActivity.this, "获取项目信息失败，不是你的项目（或审批事项）");
					}else if(error_code==30702){
						Utzxm.toast(SpBanLiShiXiangActivity.this, "获取项目信息失败，没有找到相关数据");
					}else if(error_code==30703){
						Utzxm.toast(SpBanLiShiXiangActivity.this, "流程错误");
					}else if(error_code==20107){
						Utzxm.toast(SpBanLiShiXiangActivity.this, "参数值无效");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				Utzxm.closeLoadingDialog();
				Utzxm.toast(SpBanLiShiXiangActivity.this,"访问失败！");
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back sets RESULT_OK and finishes, then the key still goes to the default handling below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.setClass(this, BasicInformationActivity.class);
			setResult(-1, intent);
			finish();

		}

		return super.onKeyDown(keyCode, event);
	}
}
