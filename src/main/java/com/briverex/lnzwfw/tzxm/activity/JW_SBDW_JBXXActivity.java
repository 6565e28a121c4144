/*
 * Shows the applicant units entered so far for a filing and lets the user add one more or confirm
 * the list. The list shows the static jwfaRenArray, which outlives this screen. The plus button
 * opens JW_SBDW_JBXX_EDITActivity with request code 3335, and onResume refreshes the adapter so
 * the list is redrawn from jwfaRenArray each time this screen comes back to the front. Save
 * returns result -1 with type "bajw", while the back button finishes without setting a result.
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
import com.briverex.lnzwfw.tzxm.adapter.SBDWJBXX_JWAdapter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 功能：申报单位基本信息界面
 */

public class JW_SBDW_JBXXActivity extends Activity implements
		View.OnClickListener, Serializable {

	private static final long serialVersionUID = 1L;
	private TextView textSave;
	private Button btnPlus;
	private ListView listSBDWJBXX_JW;
	private ImageButton imgbtnBack;
	private Intent in;
	private List<Map<String, String>> list;
	private String type;
	private String state="";

	/**
	 * Being static, its entries last beyond any one instance of this screen, for as long as the
	 * process lives.
	 */
	public static JSONArray jwfaRenArray = new JSONArray(); // JSONobject数组，全局变量
	private String sbdwarray = ""; // 接收上一层的申报单位信息

	private SBDWJBXX_JWAdapter adapter; // 适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_jw_sbdw_jbxx);

		in = getIntent();
		type = in.getStringExtra("type");
		sbdwarray = in.getStringExtra("sbdwarray");
		state = in.getStringExtra("state");
		initview();
	}

	private void initview() {

		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);

		textSave = (TextView) this.findViewById(R.id.textJW_SBDW_JBXXSave);
		textSave.setOnClickListener(this);

		listSBDWJBXX_JW = (ListView) findViewById(R.id.listSBDWJBXX_JW);
		
		adapter = new SBDWJBXX_JWAdapter(this, jwfaRenArray);
		listSBDWJBXX_JW.setAdapter(adapter);

		btnPlus = (Button) findViewById(R.id.btnJW_SBDW_JBXX_plus);
		btnPlus.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes back to the front, including after the edit screen
		// closes.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.imgbtnBack:
			finish();
			break;
		case R.id.textJW_SBDW_JBXXSave:

			in = new Intent();
			in.setClass(this, WriteInfor_JWActivity.class);
			in.putExtra("type", "bajw");
			setResult(-1, in);

			finish();

			break;
		case R.id.btnJW_SBDW_JBXX_plus:
		{
			in = new Intent();
			in.setClass(this, JW_SBDW_JBXX_EDITActivity.class);
			in.putExtra("edit", "0");
			// The state value from the launching intent is forwarded unchanged, and "edit" is "0"
			// on this add path.
			in.putExtra("state", state);
			startActivityForResult(in, 3335);
		}
			
			break;
		default:
			break;
		}

	}

}
