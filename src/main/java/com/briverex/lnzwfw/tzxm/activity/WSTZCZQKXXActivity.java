/*
 * Lists the entries held in the static czqkArray and lets the user add one or leave. tv_add opens
 * WSTZCZQKXXBEditActivity with edit 0 and type "hzws", and onResume refreshes the list so changes
 * show on return. Back and save both finish with RESULT_OK; only save adds the "hzws" type extra.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.CZQKXXAdapter;

import org.json.JSONArray;

public class WSTZCZQKXXActivity extends Activity implements View.OnClickListener {
	private ImageButton imgbtnBack;
	private TextView tv_add;
	/**
	 * Public and static, so other classes can change it, and its contents outlive this screen.
	 */
	public static JSONArray czqkArray = new JSONArray();
	private CZQKXXAdapter adapter;
	private ListView lv_czqk;
	private TextView tv_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_wstzczqkxx);

		viewInit();
		DataInit();
	}

	private void DataInit() {
		adapter = new CZQKXXAdapter(this, czqkArray);
		lv_czqk.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void viewInit() {
		tv_add = (TextView) findViewById(R.id.tv_add);
		lv_czqk = (ListView) findViewById(R.id.lv_czqk);
		tv_save = (TextView) findViewById(R.id.tv_save);
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.imgbtnBack:
			 intent = new Intent();
			// setClass does not navigate here; the caller only receives RESULT_OK, without the
			// type extra that save sends.
			intent.setClass(this, WriteInfor_WSActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_add:
			intent = new Intent(this, WSTZCZQKXXBEditActivity.class);
			intent.putExtra("edit", 0);
			intent.putExtra("type", "hzws");
			startActivity(intent);
			break;
		case R.id.tv_save:
			intent = new Intent();
			intent.setClass(this, WriteInfor_WSActivity.class);
			intent.putExtra("type", "hzws");
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// onResume always follows onCreate, so adapter is already set the first time this runs.
		adapter.notifyDataSetChanged();
	}
}
