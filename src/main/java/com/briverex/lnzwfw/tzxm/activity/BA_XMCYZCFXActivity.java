/*
 * Edits one industry-policy analysis text and returns it to the caller in the extra
 * policy_analyze. When state is "network", the field is prefilled from the intent's policy_analyze
 * extra. Save requires non-empty text and returns a result only for the types bajnjx, bajnfg, wsjx
 * and wsfg.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.util.AnimationSets;
import com.briverex.lnzwfw.tzxm.util.ApplicationUtils;

/**
 * 项目产业政策分析
 */
public class BA_XMCYZCFXActivity extends Activity implements View.OnClickListener {

	private EditText editCyzcfx;//产业政策、分析
	private TextView textSave;
	private ImageButton imgbtnBack;
	private Intent in;
	private String type;
	private String policy_analyze="";
	private String state = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_ba_xmcyzefx);
		in=getIntent();
		type=in.getStringExtra("type");
		state=in.getStringExtra("state");
		// The intent must carry a state extra, because equals is called on it directly.
		if (state.equals("network")){
			policy_analyze=in.getStringExtra("policy_analyze");
		}
		initview();
	}

	private void initview() {
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);

		textSave= (TextView) findViewById(R.id.textBA_XMCYZCFX_Save);
		textSave.setOnClickListener(this);

		editCyzcfx = (EditText) findViewById(R.id.edit_BA_XMCYZCFX_cyzcfx);
		if (state.equals("network")){
		editCyzcfx.setText(""+policy_analyze);
		};
	}



	private boolean verifyInput() {
		if (TextUtils.isEmpty(editCyzcfx.getText().toString().trim())) {
			AnimationSets.startShake(editCyzcfx);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//返回
			case R.id.imgbtnBack:
				finish();
				break;
			//保存并返回
			case R.id.textBA_XMCYZCFX_Save:
				if (verifyInput()) {
					ApplicationUtils.closeInputWindow(editCyzcfx);
					// This local shadows the field, which keeps the prefilled value.
					String policy_analyze = editCyzcfx.getText().toString().trim();//产业政策、分析
					// For any other type, Save hides the keyboard but neither sets a result nor
					// finishes.
					if (type.equals("bajnjx")|| type.equals("bajnfg")
							|| type.equals("wsjx") || type.equals("wsfg"))  {
						in=new Intent();
						in.putExtra("policy_analyze",policy_analyze);
						setResult(-1,in);
						finish();
					}
				}
				break;
			default:
				break;
		}
	}
}
