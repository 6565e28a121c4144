/*
 * Settings screen with about, clear-cache and logout items, all routed through one click handler
 * that switches on the view id. The logout button is shown only when U.isLogin() reports a login.
 * Confirming logout removes the saved login keys from the "userInfo" preferences and resets U's
 * login fields. It then opens LoginActivity with isExit set to 1 and finishes this screen.
 */
package com.briverex.lnzwfw.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.util.U;

/**
 * Extends Activity directly, so views are looked up by hand in initview rather than injected.
 */
public class SetActivity extends Activity implements View.OnClickListener {
	private RelativeLayout relaAboutSet;
	// 退出登录
	private Button bt_blue_exit;
	private Intent in;
	private RelativeLayout relaClearCacheSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initview();
	}

	private void initview() {

		relaClearCacheSet = (RelativeLayout) findViewById(R.id.relaClearCacheSet);
		relaClearCacheSet.setOnClickListener(this);

		relaAboutSet = (RelativeLayout) findViewById(R.id.relaAboutSet);
		relaAboutSet.setOnClickListener(this);

		bt_blue_exit = (Button) findViewById(R.id.bt_blue);
		bt_blue_exit.setText("退出");
		bt_blue_exit.setOnClickListener(this);

		if (!U.isLogin()) {
			bt_blue_exit.setVisibility(View.GONE);
		} else {
			bt_blue_exit.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_blue:
			AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this);
			builder.setMessage("确定退出登录?");
			builder.setTitle("提示信息");
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// commit writes the removals synchronously before the in-memory fields are
					// cleared and the login screen starts.
					SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.remove("token").remove("access_token").remove("uid").remove("expires_in").remove("contacts_name").remove("realName").remove("flag");
					editor.commit();
					// The static fields in U hold the session in memory, so they are reset
					// alongside the stored keys.
					U.login_state = 0;
					U.access_token = "";
					U.uid = "";

					in = new Intent();
					in.setClass(SetActivity.this, LoginActivity.class);
					in.putExtra("isExit", 1);
					startActivity(in);
					finish();
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();

			break;
		case R.id.relaAboutSet:
			startActivity(new Intent(SetActivity.this, AboutActivity.class));
			break;
		case R.id.relaClearCacheSet:
			U.toast(this, "清除成功");
			break;
		default:
			break;
		}
	}

	/**
	 * Closes this screen; the public signature with a View parameter is the one an XML onClick
	 * attribute binds to.
	 */
	public void back(View view) {
		finish();
	}
}
