/*
 * Lists the declaring-unit records held in the static faRenArray and lets the user add one or go
 * back. initview binds the adapter to that shared array, and onResume refreshes it so records
 * changed while another screen was in front are redrawn. The add button opens SBDWJBXXEditActivity
 * for a result, and the save label returns RESULT_OK with the incoming type to the caller.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.SBDWJBXXAdapter;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * 申报单位基本信息（列表）
 */
public class SBDWJBXXActivity extends Activity implements View.OnClickListener, Serializable {
	private ImageButton imgbtnBack;
	private TextView textSBDWJBXXSave;
	private ListView listSBDWJBXX;
	private SBDWJBXXAdapter adapter;
	private Button btnsbdwjbxxPlusFaRenLong;
	private Intent in;
	private String type, sbdwarray = "",state = "";
	/**
	 * Static, so its contents outlive each instance of this activity and are reachable as
	 * SBDWJBXXActivity.faRenArray; every visit starts from whatever it already holds.
	 */
	public  static JSONArray faRenArray = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_sbdwjbxx);
		in = getIntent();
		type = in.getStringExtra("type");
		sbdwarray = in.getStringExtra("sbdwarray");
		state = in.getStringExtra("state");
		initview();
	
		System.out.println("申报单位基本信息---"+faRenArray.toString());
	}

	private void initview() {
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);
		btnsbdwjbxxPlusFaRenLong = (Button) findViewById(R.id.btnsbdwjbxxPlusFaRenLong);
		btnsbdwjbxxPlusFaRenLong.setOnClickListener(this);
		textSBDWJBXXSave = (TextView) findViewById(R.id.textSBDWJBXXSave);
		textSBDWJBXXSave.setOnClickListener(this);
		listSBDWJBXX = (ListView) findViewById(R.id.listSBDWJBXX);
		adapter = new SBDWJBXXAdapter(this,faRenArray);
		listSBDWJBXX.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter wraps the shared array, so only this notify makes changes made while the
		// screen was paused show up.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.imgbtnBack:
			this.finish();
			break;
		// 添加法人
		case R.id.btnsbdwjbxxPlusFaRenLong:
			Intent in = new Intent();
			// edit is "0" for this add button, and 333 is the request code the result comes back
			// under.
			in.putExtra("edit", "0");
			in.putExtra("state", state);
			in.setClass(SBDWJBXXActivity.this, SBDWJBXXEditActivity.class);
			startActivityForResult(in, 333);
			break;
		//保存
		case R.id.textSBDWJBXXSave:
			Intent intent = new Intent();
			intent.setClass(SBDWJBXXActivity.this, BasicInformationActivity.class);
			intent.putExtra("type", type);
			// -1 equals Activity.RESULT_OK; the class set on this intent launches nothing, and the
			// intent only carries type back.
			setResult(-1, intent);
			finish();
			break;
		}
	}

}
