/*
 * Lets the user withdraw a project after entering a reason. Tapping the save label trims the
 * reason, rejects it if empty, and otherwise asks for confirmation in dialog(). Only the positive
 * button calls revokeProject, which sends the project uuid from the launching intent, the session
 * access token and the encoded reason. It then maps the response code to a toast and closes the
 * screen when the server reports success.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.util.U;

import org.json.JSONException;
import org.json.JSONObject;

public class RevokeActivity extends Activity {

	private EditText et_cxyy;
	private TextView tv_bcyy;
	private ImageButton back;
	private String revoke_reason;
	private String uuid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_revoke);
		et_cxyy = (EditText)findViewById(R.id.et_cxyy);
		tv_bcyy = (TextView)findViewById(R.id.tv_bcyy);
		back = (ImageButton)findViewById(R.id.imgbtnBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RevokeActivity.this.finish();
			}
		});

		// Read once here; revokeProject later sends it as rapi_uuid.
		uuid = getIntent().getStringExtra("uuid");
		//保存原因
		tv_bcyy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Kept in a field so that revokeProject, called later from the dialog, sends the
				// text as it was when save was tapped.
				revoke_reason = et_cxyy.getText().toString().trim();
				if (!revoke_reason.equals("")) {
					dialog();
				}else {
					Utzxm.toast(RevokeActivity.this, "撤销原因不能为空");
				}
			}
		});
	}
	private  void revokeProject() {
		Utzxm.showLoadingDialog(this);
		// Uri.encode percent-escapes the free-text reason, so spaces, ampersands and Chinese
		// characters stay inside the one query parameter.
		String revoke_URL = "http://203.0.113.10:9012/tzxm_service/v1/projects/revoke?appkey=YOUR_APP_KEY&access_token="+U.access_token+"&rapi_uuid="+uuid+"&revoke_reason="+Uri.encode(revoke_reason);
		Utzxm.get(revoke_URL, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Utzxm.closeDialog();
				String result = arg0.result;
				try {
					JSONObject jss = new JSONObject(result);
					// Read as a string and compared to literals; getString also returns the text
					// of a numeric value, so a numeric 0 still equals "0".
					String err_code = jss.getString("error_code");
					if (err_code.equals("0")) {
						JSONObject results = jss.getJSONObject("results");
						boolean isOk = results.getBoolean("result");
						// The revoke counts as done only when results.result is true, and only
						// then does the activity finish.
						if (isOk) {
							Utzxm.toast(RevokeActivity.this, "已撤销");
							RevokeActivity.this.finish();
						}else {
							Utzxm.toast(RevokeActivity.this, "撤销失败");
						}
					}else if (err_code.equals("30201")) {
						Utzxm.toast(RevokeActivity.this, "项目（或审批事项）不存在");
					}else if (err_code.equals("30202")) {
						Utzxm.toast(RevokeActivity.this, "不是你的项目（或审批事项）");
					}else if (err_code.equals("30703")) {
						Utzxm.toast(RevokeActivity.this, "撤销失败");
					}else {
						// Codes without a fixed message show the server's own error_msg; if that
						// key is missing, getString throws and the catch shows no toast.
						Utzxm.toast(RevokeActivity.this, jss.getString("error_msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Utzxm.closeDialog();
				Utzxm.toast(RevokeActivity.this, "请检查网络");
			}
		});
	}


	private void dialog(){

		// One listener serves both buttons and tells them apart by the which argument.
		DialogInterface.OnClickListener dialogOnclicListener=new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case DialogInterface.BUTTON_POSITIVE:
					//调用http请求，
					dialog.dismiss();
					revokeProject();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("该操作将导致整个项目失效，请认真考虑后在行操作。是否确认本次操作？");
		builder.setPositiveButton("确认", dialogOnclicListener);
		builder.setNegativeButton("取消", dialogOnclicListener);
		builder.create().show();
	}
}
