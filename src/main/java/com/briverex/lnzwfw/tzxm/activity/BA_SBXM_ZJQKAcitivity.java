/*
 * Collects a project's funding figures from seven text fields and returns them to the caller as a
 * HashMap in the extra list_sbxm_zjqk. The type extra decides which screen class the result intent
 * names and is echoed back in it. Only the types bajn, baws, bajw and bajnjx produce a result; for
 * any other type, Save passes validation but the screen stays open. No field is prefilled, so each
 * visit starts from the layout's contents.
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 项目资金情况
 */
public class BA_SBXM_ZJQKAcitivity extends Activity implements View.OnClickListener{

	private EditText editXmgsztz;//项目估算总投资
	private EditText editZyzj;//自有资金
	private EditText editYhdk;//银行贷款
	private EditText editSqzftz;//申请政府投资
	private EditText editZxjj;//专项基金
	private EditText editWstz;//外商投资
	private EditText editQtzj;//其他资金

	private ImageButton imgbtnBack;
	private EditText editSpecialExplain;
	private TextView textSave;

	private Intent in;
	private String type;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_ba_sbxm_zjqk);
		in=getIntent();
		// Must be non-null, since onClick calls type.equals on it.
		type=in.getStringExtra("type");

		initview();
	}

	private void initview() {
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);

		textSave= (TextView) findViewById(R.id.textBA_SBXM_ZJQK_Save);
		textSave.setOnClickListener(this);

		editXmgsztz=(EditText) findViewById(R.id.edit_ba_sbxm_zjqk_xmgsztz);

		editSpecialExplain=(EditText)findViewById(R.id.edit_ba_sbxm_zjqk_special_explain);
		editZyzj=(EditText) findViewById(R.id.edit_ba_sbxm_zjqk_zyzj);
		editYhdk=(EditText) findViewById(R.id.edit_ba_sbxm_zjqk_yhdk);
		editSqzftz=(EditText) findViewById(R.id.edit_ba_sbxm_zjqk_sqzftz);
		editZxjj=(EditText) findViewById(R.id.edit_ba_sbxm_zjqk_zxjj);
		editWstz=(EditText) findViewById(R.id.edit_ba_sbxm_zjqk_wstz);
		editQtzj=(EditText) findViewById(R.id.edit_ba_sbxm_zjqk_qtzj);


	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//返回
			case R.id.imgbtnBack:
				finish();
				break;
			//保存并返回
			case R.id.textBA_SBXM_ZJQK_Save:
				if (verifyInput()) {
					// Hides the soft keyboard before the screen finishes.
					ApplicationUtils.closeInputWindow(editSpecialExplain);
					String total_money = editXmgsztz.getText().toString().trim();//项目估算总投资
					String ain_money = editZyzj.getText().toString().trim();//自有资金
					String government_money =editSqzftz.getText().toString().trim();//申请政府投资
					String foreign_investment = editWstz.getText().toString().trim();//外商投资
					String bank_money = editYhdk.getText().toString().trim();//银行贷款
					String special_fund= editZxjj.getText().toString().trim();//专项基金
					String other_money = editQtzj.getText().toString().trim();//其他资金

					// HashMap is Serializable, which makes the cast below valid. Apart from
					// total_money, the values may be empty strings, because verifyInput checks
					// nothing else.
					Map<String,Object> list_sbxm_zjqk = new HashMap<String,Object>();
					list_sbxm_zjqk.put("total_money",total_money);
					list_sbxm_zjqk.put("ain_money",ain_money);
					list_sbxm_zjqk.put("government_money",government_money);
					list_sbxm_zjqk.put("foreign_investment",foreign_investment);
					list_sbxm_zjqk.put("bank_money",bank_money);
					list_sbxm_zjqk.put("special_fund",special_fund);
					list_sbxm_zjqk.put("other_money",other_money);

					// The four branches differ only in the class set on the intent and the type
					// echoed back. The caller gets the intent through setResult, and the named
					// activity is not started.
					if (type.equals("bajn")){
						in=new Intent();
						in.setClass(BA_SBXM_ZJQKAcitivity.this,BasicInformationActivity.class);
						in.putExtra("type", "bajn");
						Bundle bundle = new Bundle();
						bundle.putSerializable("list_sbxm_zjqk", (Serializable) list_sbxm_zjqk);
						in.putExtras(bundle);
						setResult(-1,in);
						finish();
					}else if (type.equals("baws")){
						in=new Intent();
						in.setClass(BA_SBXM_ZJQKAcitivity.this,WriteInfor_WSActivity.class);
						in.putExtra("type", "baws");
						Bundle bundle = new Bundle();
						bundle.putSerializable("list_sbxm_zjqk", (Serializable) list_sbxm_zjqk);
						in.putExtras(bundle);
						setResult(-1,in);
						finish();
					}else if (type.equals("bajw")){
						in=new Intent();
						in.setClass(BA_SBXM_ZJQKAcitivity.this,WriteInfor_JWActivity.class);
						in.putExtra("type", "bajw");
						Bundle bundle = new Bundle();
						bundle.putSerializable("list_sbxm_zjqk", (Serializable) list_sbxm_zjqk);
						in.putExtras(bundle);
						setResult(-1,in);
						finish();
					}else if (type.equals("bajnjx")){
						in=new Intent();
						in.setClass(this,BasicInformationActivity.class);
						in.putExtra("type", "bajnjx");
						Bundle bundle = new Bundle();
						bundle.putSerializable("list_sbxm_zjqk", (Serializable) list_sbxm_zjqk);
						in.putExtras(bundle);
						setResult(-1,in);
						finish();
					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * Total investment is required. When it is exactly the text "0", the special explanation is
	 * also required: "0" with an empty explanation fails, while "0.0" passes, because the check
	 * compares text.
	 */
	private boolean verifyInput() {
		if (TextUtils.isEmpty(editXmgsztz.getText().toString().trim())){
			// A failed field is shaken rather than toasted, so the user sees which field blocked
			// the save.
			AnimationSets.startShake(editXmgsztz);
			return false;
		}
		if (editXmgsztz.getText().toString().trim().equals("0")){
			if (TextUtils.isEmpty(editSpecialExplain.getText().toString().trim())){
				AnimationSets.startShake(editSpecialExplain);
				return false;
			}
		}
		return true;
	}
}
