/*
 * Final screen after a successful filing: it shows the "project_code" extra and registers itself
 * in ActivityUtil.activities. The finish button finishes every registered screen, empties the list
 * and opens the home page, while the back key is refused with a message.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.ActivityUtil;

/**
 * 审批申报成功
 *
 */
public class SpShenBaoChengGongActivity extends Activity {
	private TextView tv_wancheng;
	private TextView tv_project_code;
	private String project_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_sp_shen_bao_wan_cheng_two);
		ActivityUtil.activities.add(SpShenBaoChengGongActivity.this);
		Intent intent = getIntent();
		project_code=intent.getStringExtra("project_code");
		tv_project_code=(TextView) findViewById(R.id.tv_project_code);
		tv_wancheng=(TextView) findViewById(R.id.tv_wancheng);
		tv_wancheng.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				// 将所有Activity关闭
				for (Activity activity : ActivityUtil.activities) {
					if (activity != null) {
						activity.finish();
					}
				}
				for (int i = ActivityUtil.activities.size() - 1; i >= 0; i--) {
					ActivityUtil.activities.remove(i);
				}
				Intent intent = new Intent(SpShenBaoChengGongActivity.this,
						HomePageActivity.class);
				startActivity(intent);
				
			}
		});
		// A missing extra leaves project_code null, which string concatenation shows as "null".
		tv_project_code.setText("您的项目编号是："+project_code);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Utzxm.toast(this, "申报成功不可返回");
			break;
		}
		// Returning false for every key without calling super keeps the default back handling from
		// running, so this screen cannot be left with back.
		return false;  
	}
	
}
