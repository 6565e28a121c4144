/*
 * Collects a service evaluation: an application number, one attitude choice and optional free
 * text, sent to "/v2/serve/rate". initViews pre-fills the number from a serialized "data" extra,
 * opens login when the user is not logged in, and wires both radio groups to this listener. The
 * two groups behave as one choice: checking a button in one clears the other, and onCheckedChanged
 * copies the checked button's label into py_other_describe. submit sends only after the number
 * passes the non-empty check, and a confirmed success closes the screen.
 */
package com.briverex.lnzwfw.service.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.mydeclare.model.EvaluateSuccessModel;
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
import com.briverex.lnzwfw.util.GsonUtil;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_service_evaluate)
public class ServiceEvaluateActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	@ViewInject(R.id.et_apply_num)
	private EditText et_apply_num;
	@ViewInject(R.id.rg_attitude1)
	private RadioGroup rg_attitude1;
	@ViewInject(R.id.rg_attitude2)
	private RadioGroup rg_attitude2;
	@ViewInject(R.id.rb_attitude_1)
	private RadioButton rb_attitude_1;
	@ViewInject(R.id.rb_attitude_2)
	private RadioButton rb_attitude_2;
	@ViewInject(R.id.rb_attitude_3)
	private RadioButton rb_attitude_3;
	@ViewInject(R.id.rb_attitude_4)
	private RadioButton rb_attitude_4;
	@ViewInject(R.id.rb_attitude_5)
	private RadioButton rb_attitude_5;
	@ViewInject(R.id.et_other)
	private EditText et_other;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;

	private MyDeclareListModel model;
	/**
	 * Label of the currently checked attitude button. It is first filled by the setChecked call at
	 * the end of initViews, so a submission always carries a choice.
	 */
	private String py_other_describe="";
	@Override
	public void initViews() {
		setTitle(R.string.title_service_evaluate);
		if (getIntent() != null) {
			// Without extras or a "data" entry, model is null and the number field keeps the
			// normal text colour for manual entry. A passed-in record shows its number in grey.
			model = getIntent().getExtras() != null ? (MyDeclareListModel) getIntent().getExtras().getSerializable("data") : null;
			if(model != null){
				et_apply_num.setText(model.getRunnumber());
				et_apply_num.setTextColor(getResources().getColor(R.color.grey));
			}else {
				et_apply_num.setTextColor(getResources().getColor(R.color.textcolor));
			}
		}
		// Setup continues after starting login, so the form is ready when the user returns.
		if (!U.isLogin()){
			startActivity(new Intent(this, LoginActivity.class));
		}
		tv_content.setText("为发现和解决网上行政审批工作中存在的问题，提高工作质效，欢迎您提出宝贵意见、建议和评价。您的留言为匿名留言，留言内容不对相关审批部门公开。");
		rg_attitude1.setOnCheckedChangeListener(this);
		rg_attitude2.setOnCheckedChangeListener(this);
		// Must follow the listener registration; otherwise py_other_describe would stay empty
		// until the user taps a button.
		rb_attitude_1.setChecked(true);
	}


	@OnClick(R.id.bt_submit)
	public void submit(View v){
		if(checked()){
			submitData();
		}
	}
	private void submitData(){
		HttpParams params = new HttpParams();//请求体
		params.put("appkey", "YOUR_APP_KEY");
		// Read at submit time, so a login completed after the screen opened is used.
		params.put("access_token", U.access_token);
		params.put("runnumber", StrUtils.getEdtTxtContent(et_apply_num));
		params.put("py_other_describe", py_other_describe);
		// py_content is only sent when the user typed something.
		if(!StrUtils.isEdtTxtEmpty(et_other)){
			params.put("py_content", StrUtils.getEdtTxtContent(et_other));
		}
		HttpUtil.httpGet("/v2/serve/rate", params, new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				Log.i("123", "SonSuccess: "+s);
				final EvaluateSuccessModel model = GsonUtil.parseJsonWithGson(s, EvaluateSuccessModel.class);
				// Both conditions are needed: error_code 0 and results equal to "true", ignoring
				// case. Any other results text, or null, counts as not successful.
				if(model.getError_code() == 0 && Boolean.parseBoolean(model.getResults())){
					//提示提交成功  finish
					AlertDialog.Builder dialog = new AlertDialog.Builder(ServiceEvaluateActivity.this);
					dialog.setTitle("提示");
					dialog.setMessage("提交成功！");
					// The screen closes only after the user acknowledges the dialog.
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					dialog.show();
				}else if (model.getError_code() == 10014){
					ToastUtil.showToast("提交失败，请检查申请编号");
				}else {
					ToastUtil.showToast(model.getError_msg());
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				// On a network failure the form is kept so the user can resubmit.
				ToastUtil.showToast("提交失败，请稍后重试");
			}
		});
	}

	/**
	 * Only the application number is required. An empty field shows a toast and blocks submission.
	 */
	private Boolean checked() {
		Boolean b  = true;
		if (StrUtils.isEdtTxtEmpty(et_apply_num)){
			b = false;
			ToastUtil.showToast("请填写申请编号");
		}

		return b;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {//radiogroup响应事件
		// 清掉另一组时，那一组会把原来的选项再报一次（已不是选中状态），不予理会
		if (checkedId == -1 || !((RadioButton) group.findViewById(checkedId)).isChecked()) return;
		// The other group is cleared before the label is stored. Example: tapping a group-2 button
		// while rb_attitude_1 is checked clears group 1, that group's follow-up callback returns
		// at the guard, and py_other_describe ends with the group-2 label.
		radiogroupCtrl(checkedId);
		// An id that matches no case leaves py_other_describe unchanged.
		switch (checkedId) {
			case R.id.rb_attitude_1:
				py_other_describe = rb_attitude_1.getText().toString();
				break;
			case R.id.rb_attitude_2:
				py_other_describe = rb_attitude_2.getText().toString();
				break;
			case R.id.rb_attitude_3:
				py_other_describe = rb_attitude_3.getText().toString();
				break;
			case R.id.rb_attitude_4:
				py_other_describe = rb_attitude_4.getText().toString();
				break;
			case R.id.rb_attitude_5:
				py_other_describe = rb_attitude_5.getText().toString();
				break;
		}
	}
	//radiogroup响应事件
	private void radiogroupCtrl(int checkedId) {
		// 两组按钮合起来只选一个：一组选中时清掉另一组
		(rg_attitude1.findViewById(checkedId) != null ? rg_attitude2 : rg_attitude1).clearCheck();
	}
}
