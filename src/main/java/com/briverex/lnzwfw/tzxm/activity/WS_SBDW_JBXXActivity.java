/*
 * Lists applicant-unit entries held in the static sbdwArray, which is shared with the edit screen.
 * The plus button opens WS_SBDW_JBXX_EDITActivity to add an entry, and the list is redrawn
 * whenever that screen returns. Back and save both return RESULT_OK to the caller and close.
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
import com.briverex.lnzwfw.tzxm.adapter.SBDWJBXX_WSAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class WS_SBDW_JBXXActivity extends Activity implements View.OnClickListener {

	private ListView listSBDWJBXX_WS;
	private ImageButton imgbtnBack;
	private TextView textSBDWJBXXSave;
	private Button btnPlus;
	private Intent in;
	private String type;
	private List<Map<String, String>> list;

	private SBDWJBXX_WSAdapter adapter;
	private int position;
	private int edit;
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so entries live as long as the class stays loaded and are shared by every instance
	 * and by the edit screen, which adds to it directly.
	 */
	public static JSONArray sbdwArray = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tzxm_activity_ws_sbdw_jbxx);

		list = new ArrayList<Map<String, String>>();
		in = getIntent();
		type = in.getStringExtra("type");
		System.out.println("WS_SBDW_JBXXActivity.sbdwArray---"+sbdwArray.toString());
		initview();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The refresh runs for every request and result code. Changes made to sbdwArray by the
		// edit screen appear even if it was cancelled.
		adapter.notifyDataSetChanged();
		
	}

	private void initview() {
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);

		textSBDWJBXXSave = (TextView) findViewById(R.id.textWS_SBDW_JBXXSave);
		textSBDWJBXXSave.setOnClickListener(this);

		btnPlus = (Button) findViewById(R.id.btnWS_SBDW_JBXX_plus);
		btnPlus.setOnClickListener(this);

		listSBDWJBXX_WS = (ListView) findViewById(R.id.listSBDWJBXX_WS);
		adapter = new SBDWJBXX_WSAdapter(this, sbdwArray);
		listSBDWJBXX_WS.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtnBack:
			in = new Intent();
			in.setClass(this, WriteInfor_WSActivity.class);
			setResult(RESULT_OK, in);
			finish();
			break;
		case R.id.btnWS_SBDW_JBXX_plus:
			in = new Intent();
			in.setClass(this, WS_SBDW_JBXX_EDITActivity.class);
			// Passed as the string "0" to mark add mode.
			in.putExtra("edit", "0");
			startActivityForResult(in, 3334);
			break;
		// Save does the same as back, because entries already live in sbdwArray.
		case R.id.textWS_SBDW_JBXXSave:
			in = new Intent();
			in.setClass(this, WriteInfor_WSActivity.class);
			setResult(RESULT_OK, in);
			finish();
			break;

		default:
			break;
		}
	}

}
