/*
 * Lets the user pick a four-level national industry classification with four cascading spinners,
 * each filled from the same remote code endpoint. onCreate loads level one; choosing a real item
 * at a level clears every lower level, shows the next row and fetches that level's children by
 * parent_code. Each setAdapter method fills its list and its descr-to-code table, then attaches a
 * new adapter and listener. The codeOne to codeFour fields hold the current choice and are shared
 * by the listeners and onClick, which stores the leaf code and the joined path into a static JSON
 * object before finishing.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.model.Utzxm;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//国标行业选择
public class GuoBiaoHangYeActivity extends Activity implements OnClickListener {

	private Spinner spinnerGBHY1, spinnerGBHY2, spinnerGBHY3, spinnerGBHY4;
	private LinearLayout linearGBHY2, linearGBHY3, linearGBHY4;
	private TextView gbhy_save;
	private Intent in;
	/**
	 * Latest "results" arrays per level, each replaced on every successful fetch for that level.
	 */
	private JSONArray jsonArray, jsonArray2, jsonArray3, jsonArray4;

	/**
	 * Adapters stay null until their level is first loaded, which is why notifyLowerAdapters
	 * checks each one before notifying.
	 */
	ArrayAdapter<String> spinnerOneAdapter = null;
	ArrayAdapter<String> spinnerTwoAdapter = null;
	ArrayAdapter<String> spinnerThreeAdapter = null;
	ArrayAdapter<String> spinnerFourAdapter = null;

	/**
	 * Once filled, each list holds the placeholder "请选择" at index 0 and server descr values after
	 * it, so position 0 always means no selection; each table maps a descr to its code.
	 */
	ArrayList<String> listOne = new ArrayList<String>();
	Hashtable<String, String> hashCodeOne = new Hashtable<String, String>();
	ArrayList<String> listTwo = new ArrayList<String>();
	Hashtable<String, String> hashCodeTwo = new Hashtable<String, String>();
	ArrayList<String> listThree = new ArrayList<String>();
	Hashtable<String, String> hashCodeThree = new Hashtable<String, String>();
	ArrayList<String> listFour = new ArrayList<String>();
	Hashtable<String, String> hashCodeFour = new Hashtable<String, String>();

	/**
	 * An empty string means the level is not chosen; onClick refuses to save while any of the four
	 * is empty.
	 */
	private String codeOne = "";
	private String codeTwo = "";
	private String codeThree = "";
	private String codeFour = "";
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_activity_guobiao_hangye);
		// Decides in onClick which activity's static JSON object receives the result; "bajw"
		// selects the BA_ variant.
		type = getIntent().getStringExtra("type");
		// The loading dialog opened here is closed by whichever callback of the level-one request
		// runs.
		Utzxm.showLoadingDialog(this);
		initview();
		initData();
	}

	// 获取国标行业1级
	private void initData() {
		Utzxm
				.get("http://203.0.113.10:9012/tzxm_service/v1/codes/national_industry?appkey=YOUR_APP_KEY",
						new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Utzxm.showNetErr(GuoBiaoHangYeActivity.this);
						Utzxm.closeDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Utzxm.closeDialog();
						String json = responseInfo.result;
						System.out.println("国标行业---" + json);
						try {
							// The list is cleared and given its placeholder before parsing, so it
							// starts with the placeholder even when the server reports an error.
							listOne.clear();
							listOne.add("请选择");
							// error_code 0 means success; any other value is shown as a toast
							// prefixed with the code, and the spinner is left empty.
							int error_code = new JSONObject(json)
									.getInt("error_code");
							if (error_code == 0) {
								jsonArray = new JSONObject(json)
										.getJSONArray("results");
								if (jsonArray.length() != 0) {
									setAdapterOne(jsonArray);
								} else {
									Utzxm.toast(
											GuoBiaoHangYeActivity.this,
											"暂无数据！");
								}
							} else {
								Utzxm.toast(GuoBiaoHangYeActivity.this,
										error_code + "暂无数据！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Appends every entry after the placeholder; an entry whose descr or code can't be read
	 * throws, is printed, and the loop goes on. A later entry with the same descr replaces the
	 * earlier code in the table.
	 */
	protected void setAdapterOne(JSONArray jsonArray) {
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject object = jsonArray.getJSONObject(i);
				listOne.add(object.getString("descr"));
				hashCodeOne
						.put(object.getString("descr"), object.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		spinnerOneAdapter = new ArrayAdapter<String>(GuoBiaoHangYeActivity.this,
				R.layout.tzxm_spinner_item, listOne);
		spinnerGBHY1.setAdapter(spinnerOneAdapter);
		spinnerGBHY1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The placeholder was picked, so all lower lists drop back to the placeholder
				// alone and every code, including this level's, is cleared.
				if (position == 0) {
					listTwo.clear();
					listTwo.add("请选择");
					listThree.clear();
					listThree.add("请选择");
					listFour.clear();
					listFour.add("请选择");
					notifyLowerAdapters();
					codeOne = "";
					codeTwo = "";
					codeThree = "";
					codeFour = "";
				} else {
					listTwo.clear();
					listTwo.add("请选择");
					// Lower spinners are reset to their placeholder so a stale deeper choice can't
					// remain visible after a new parent is picked.
					spinnerGBHY2.setSelection(0);
					listThree.clear();
					listThree.add("请选择");
					spinnerGBHY3.setSelection(0);
					listFour.clear();
					listFour.add("请选择");
					spinnerGBHY4.setSelection(0);
					codeOne = "";
					codeTwo = "";
					codeThree = "";
					codeFour = "";
					// Notifying after the in-place clears makes the existing lower adapters show
					// the shortened lists.
					notifyLowerAdapters();
					// The shown text is the lookup key: if the user picks the item at position 2
					// with descr X, codeOne becomes hashCodeOne.get(X), the code stored for X.
					String name = (String) spinnerGBHY1.getSelectedItem();
					codeOne = hashCodeOne.get(name);
					linearGBHY2.setVisibility(View.VISIBLE);
					// The chosen code becomes the parent_code of the level-two request.
					getTwoData(codeOne);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	// 获取国标行业2级
	protected void getTwoData(String codeOne2) {
		// Every level request opens its own dialog, closed in both callbacks below.
		Utzxm.showLoadingDialog(this);
		System.out
				.println("http://203.0.113.10:9012/tzxm_service/v1/codes/national_industry?appkey=YOUR_APP_KEY&parent_code="
						+ codeOne2);
		Utzxm
				.get("http://203.0.113.10:9012/tzxm_service/v1/codes/national_industry?appkey=YOUR_APP_KEY&parent_code="
						+ codeOne2,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Utzxm.closeDialog();
								String json = responseInfo.result;
								System.out.println("国标行业2---" + json);
								try {
									int error_code = new JSONObject(json)
											.getInt("error_code");
									if (error_code == 0) {
										jsonArray2 = new JSONObject(json)
												.getJSONArray("results");
										if (jsonArray2.length() != 0) {
											setAdapterTwo(jsonArray2);
										} else {
											Utzxm
													.toast(GuoBiaoHangYeActivity.this,
															"暂无数据！");
										}
									} else {
										Utzxm.toast(
												GuoBiaoHangYeActivity.this,
												error_code + "暂无数据！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Utzxm.showNetErr(GuoBiaoHangYeActivity.this);
								Utzxm.closeDialog();
							}
						});
	}

	/**
	 * Appends to listTwo, which the level-one listener has already reset to the placeholder, so
	 * the placeholder stays at index 0; each call builds a fresh adapter and listener.
	 */
	protected void setAdapterTwo(JSONArray jsonArray2) {
		for (int i = 0; i < jsonArray2.length(); i++) {
			try {
				JSONObject object = jsonArray2.getJSONObject(i);
				listTwo.add(object.getString("descr"));
				hashCodeTwo
						.put(object.getString("descr"), object.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		spinnerTwoAdapter = new ArrayAdapter<String>(this,
				R.layout.tzxm_spinner_item, listTwo);
		spinnerGBHY2.setAdapter(spinnerTwoAdapter);
		spinnerGBHY2.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Same reset as level one, one level down: codeOne is kept and only levels two to
				// four are cleared.
				if (position == 0) {
					listThree.clear();
					listThree.add("请选择");
					listFour.clear();
					listFour.add("请选择");
					notifyLowerAdapters();
					codeTwo = "";
					codeThree = "";
					codeFour = "";
				} else {
					listThree.clear();
					listThree.add("请选择");
					spinnerGBHY3.setSelection(0);
					listFour.clear();
					listFour.add("请选择");
					spinnerGBHY4.setSelection(0);
					codeTwo = "";
					codeThree = "";
					codeFour = "";
					notifyLowerAdapters();
					// Looks up the code of the shown descr and uses it as the parent for level
					// three.
					String name = (String) spinnerGBHY2.getSelectedItem();
					codeTwo = hashCodeTwo.get(name);
					linearGBHY3.setVisibility(View.VISIBLE);
					getThreeData(codeTwo);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	// 获取国标行业3级
	protected void getThreeData(String codeTwo2) {
		Utzxm.showLoadingDialog(this);
		Utzxm
				.get("http://203.0.113.10:9012/tzxm_service/v1/codes/national_industry?appkey=YOUR_APP_KEY&parent_code="
						+ codeTwo2,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Utzxm.closeDialog();
								String json = responseInfo.result;
								System.out.println("国标行业3---" + json);
								try {
									int error_code = new JSONObject(json)
											.getInt("error_code");
									if (error_code == 0) {
										jsonArray3 = new JSONObject(json)
												.getJSONArray("results");
										if (jsonArray3.length() != 0) {
											setAdapterThree(jsonArray3);
										} else {
											Utzxm
													.toast(GuoBiaoHangYeActivity.this,
															"暂无数据！");
										}
									} else {
										Utzxm.toast(
												GuoBiaoHangYeActivity.this,
												error_code + "暂无数据！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Utzxm.showNetErr(GuoBiaoHangYeActivity.this);
								Utzxm.closeDialog();
							}
						});
	}

	/**
	 * Fills level three exactly as setAdapterTwo does, after the level-two listener has reset
	 * listThree to the placeholder.
	 */
	protected void setAdapterThree(JSONArray jsonArray3) {
		for (int i = 0; i < jsonArray3.length(); i++) {
			try {
				JSONObject object = jsonArray3.getJSONObject(i);
				listThree.add(object.getString("descr"));
				hashCodeThree.put(object.getString("descr"),
						object.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		spinnerThreeAdapter = new ArrayAdapter<String>(this,
				R.layout.tzxm_spinner_item, listThree);
		spinnerGBHY3.setAdapter(spinnerThreeAdapter);
		spinnerGBHY3.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Only level four depends on this spinner, so only listFour and the lower two
				// codes are reset.
				if (position == 0) {
					listFour.clear();
					listFour.add("请选择");
					notifyLowerAdapters();
					codeThree = "";
					codeFour = "";
				} else {
					listFour.clear();
					listFour.add("请选择");
					codeThree = "";
					codeFour = "";
					spinnerGBHY4.setSelection(0);
					notifyLowerAdapters();
					String name = (String) spinnerGBHY3.getSelectedItem();
					codeThree = hashCodeThree.get(name);
					linearGBHY4.setVisibility(View.VISIBLE);
					// Fetches the leaf level for the chosen level-three code.
					getFourData(codeThree);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	// 获取国标行业4级
	protected void getFourData(String codeThree2) {
		Utzxm.showLoadingDialog(this);
		Utzxm
				.get("http://203.0.113.10:9012/tzxm_service/v1/codes/national_industry?appkey=YOUR_APP_KEY&parent_code="
						+ codeThree2,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Utzxm.closeDialog();
								String json = responseInfo.result;
								System.out.println("国标行业4---" + json);
								try {
									// Parsed once here only to log it and read error_code; the
									// results array is read from a second parse below.
									JSONObject object0 = new JSONObject(json);
									System.out.println("国标行业获取四级"
											+ object0.toString());
									int error_code = object0
											.getInt("error_code");
									if (error_code == 0) {
										jsonArray4 = new JSONObject(json)
												.getJSONArray("results");
										if (jsonArray4.length() != 0) {
											setAdapterFour(jsonArray4);
										} else {
											Utzxm
													.toast(GuoBiaoHangYeActivity.this,
															"暂无数据！");
										}
									} else {
										Utzxm.toast(
												GuoBiaoHangYeActivity.this,
												error_code + "暂无数据！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Utzxm.showNetErr(GuoBiaoHangYeActivity.this);
								Utzxm.closeDialog();
							}
						});
	}

	/**
	 * Leaf level: its listener fetches nothing further and only records codeFour.
	 */
	protected void setAdapterFour(JSONArray jsonArray4) {
		for (int i = 0; i < jsonArray4.length(); i++) {
			try {
				JSONObject object = jsonArray4.getJSONObject(i);
				listFour.add(object.getString("descr"));
				hashCodeFour.put(object.getString("descr"),
						object.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		spinnerFourAdapter = new ArrayAdapter<String>(this,
				R.layout.tzxm_spinner_item, listFour);
		spinnerGBHY4.setAdapter(spinnerFourAdapter);
		spinnerGBHY4.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Returning to the placeholder clears codeFour, which blocks saving again.
				if (position == 0) {
					codeFour = "";
				} else {
					String name = (String) spinnerGBHY4.getSelectedItem();
					codeFour = hashCodeFour.get(name);
					System.out.println("codeFour----" + codeFour);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Called after lists are changed in place so any adapter already attached redraws; levels not
	 * yet loaded are skipped.
	 */
	private void notifyLowerAdapters() {
		if (spinnerTwoAdapter != null) {
			spinnerTwoAdapter.notifyDataSetChanged();
		}
		if (spinnerThreeAdapter != null) {
			spinnerThreeAdapter.notifyDataSetChanged();
		}
		if (spinnerFourAdapter != null) {
			spinnerFourAdapter.notifyDataSetChanged();
		}
	}

	private void initview() {
		spinnerGBHY1 = (Spinner) findViewById(R.id.spinnerGBHY1);
		spinnerGBHY2 = (Spinner) findViewById(R.id.spinnerGBHY2);
		spinnerGBHY3 = (Spinner) findViewById(R.id.spinnerGBHY3);
		spinnerGBHY4 = (Spinner) findViewById(R.id.spinnerGBHY4);
		linearGBHY2 = (LinearLayout) findViewById(R.id.linearGBHY2);
		linearGBHY3 = (LinearLayout) findViewById(R.id.linearGBHY3);
		linearGBHY4 = (LinearLayout) findViewById(R.id.linearGBHY4);
		gbhy_save = (TextView) findViewById(R.id.gbhy_save);
		gbhy_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gbhy_save:
			// Checks run top-down, so the toast names the highest level still unchosen.
			if (codeOne.equals("")) {
				Utzxm.toast(this, "请选择一级国标行业");
			} else if (codeTwo.equals("")) {
				Utzxm.toast(this, "请选择二级国标行业");
			} else if (codeThree.equals("")) {
				Utzxm.toast(this, "请选择三级国标行业");
			} else if (codeFour.equals("")) {
				Utzxm.toast(this, "请选择四级国标行业");
			} else {
				// The display names are kept in static fields on Utzxm for other screens to read.
				Utzxm.nameGBHY1=spinnerGBHY1.getSelectedItem().toString();
				Utzxm.nameGBHY2=spinnerGBHY2.getSelectedItem().toString();
				Utzxm.nameGBHY3=spinnerGBHY3.getSelectedItem().toString();
				Utzxm.nameGBHY4=spinnerGBHY4.getSelectedItem().toString();
				
				// Names are joined with no separator and only printed.
				String names=spinnerGBHY1.getSelectedItem().toString()+spinnerGBHY2.getSelectedItem().toString()
						+spinnerGBHY3.getSelectedItem().toString()+spinnerGBHY4.getSelectedItem().toString();
				System.out.println(names);
				
				in = new Intent();
				in.setClass(GuoBiaoHangYeActivity.this, SB_XM_JBXXActivity.class);
				// Codes are joined with "_,", for example a, b, c, d gives "a_,b_,c_,d"; only
				// codeFour is stored alone as "industry".
				String codes = codeOne + "_," + codeTwo + "_," + codeThree + "_,"
						+ codeFour;
				try {
					// The choice travels through a static JSONObject on the caller's activity
					// class, not through extras on the result intent, which carries none.
					if (type.equals("bajw")) {
						BA_SB_XM_JBXXActivity.jbxxObject.put("industry",
								codeFour);
						BA_SB_XM_JBXXActivity.jbxxObject.put("industry_all",
								codes);
					} else {
						SB_XM_JBXXActivity.jbxxObject
								.put("industry", codeFour);
						SB_XM_JBXXActivity.jbxxObject.put("industry_all",
								codes);
					}
					System.out.println("国标行业代码----" + codeFour);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The result is set before finish so the caller receives RESULT_OK.
				setResult(RESULT_OK, in);
				finish();
			}
			break;
		}
	}

	/**
	 * Leaves without calling setResult, so the caller gets the default cancelled result and the
	 * static JSON objects are not written.
	 */
	public void back(View view) {
		finish();
	}
}
