/*
 * Lists approval catalog entries for one area, fetched from the catalogs endpoint, and opens the
 * declaration screen for a tapped catalog. The area comes from the hosting activity's "code"
 * intent extra, with 210000 used when that extra is absent, and the same choice is repeated on
 * refresh. The success callback fills jsonArray, which initdata passes to
 * ShenPiApprovalDirectoryAdapter and the click listener indexes by position.
 */
package com.briverex.lnzwfw.tzxm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.activity.ProjectDeclareOneShenPiActivity;
import com.briverex.lnzwfw.tzxm.adapter.ShenPiApprovalDirectoryAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.DragListView;
import com.briverex.lnzwfw.tzxm.util.DragListViewListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShenPiApprovalDirectoryFragment extends Fragment {

	private View view;
	private DragListView listShenPi;
	private TextView textNoneData;
	private String jsonResult;
	private JSONArray jsonArray;
	private Intent in;
	/**
	 * Raw "code" extra of the hosting activity; null when it was not supplied.
	 */
	private String codeXingZheng;
	private ShenPiApprovalDirectoryAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
				@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tzxm_fragment_approval_directory_shenpi, container, false);
		// Shown before the request so that closeDialog in either callback has a dialog to dismiss.
		Utzxm.showLoadingDialog(getActivity());
		codeXingZheng = getActivity().getIntent().getStringExtra("code");
		initview();
		// A missing extra falls back to 210000 for the request only; codeXingZheng itself stays
		// null.
		if(codeXingZheng == null){
			getdata("210000");
		}else{
			getdata(codeXingZheng);
		}
		return view;
	}

	private void getdata(String code) {
		// The area code is appended to the query string as given, with no encoding.
		Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/projects/catalogs?appkey=YOUR_APP_KEY&type=A00001&area_code="+code,
			new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Utzxm.showNetErr(getActivity());
				Utzxm.closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Utzxm.closeDialog();
				try {
					jsonResult = arg0.result;
					// A missing key or unparseable body throws JSONException, which is only
					// printed, leaving the dialog closed and the views unchanged.
					int code = (new JSONObject(jsonResult)).getInt("error_code");
					if (code == 0) {
						jsonArray = (new JSONObject(jsonResult)).getJSONArray("results");
						if (jsonArray.length() != 0) {
							textNoneData.setVisibility(View.GONE);
							initdata();
						} else {
							textNoneData.setVisibility(View.VISIBLE);
						}
					}else{
						textNoneData.setVisibility(View.VISIBLE);
						// A non-zero error_code shows the no-data text and toasts the bare number,
						// e.g. "3".
						Utzxm.toast(getActivity(), code+"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	protected void initdata() {
		adapter = new ShenPiApprovalDirectoryAdapter(getActivity(), jsonArray);
		listShenPi.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initview() {
		listShenPi = (DragListView) view.findViewById(R.id.listAppDiecShenPi);
		textNoneData = (TextView) view.findViewById(R.id.textNoneDataAppDiecShenPi);
		listShenPi.setPullLoadEnable(true); // 开启加载更多功能
		listShenPi.setPullRefreshEnable(true);
		long time = System.currentTimeMillis();
		listShenPi.setRefreshTime(Utzxm.refreshTime(time));

		listShenPi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				try {
					// Position 1 maps to results[0]; the list positions run one ahead of the
					// array.
					JSONObject json = jsonArray.getJSONObject(position-1);
					final String code = json.getString("catalog_code");
					in = new Intent();
					in.setClass(getActivity(), ProjectDeclareOneShenPiActivity.class);
					in.putExtra("code", code);
					// Sends the raw extra, which is null when the request used the 210000
					// fallback.
					in.putExtra("area", codeXingZheng);
					startActivity(in);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		listShenPi.setDragListViewListener(new DragListViewListener() {

			@Override
			public void onRefresh() {
				//刷新更新数据
				Utzxm.showLoadingDialog(getActivity());
				if(codeXingZheng == null){
					getdata("210000");
				}else{
					getdata(codeXingZheng);
				}
				// Runs right after the request is started, not from its callbacks.
				refreshFinish();
			}

			@Override
			public void onLoadMore() {
				loadFinish();
			}

		});
		
	}

	protected void loadFinish() {
		listShenPi.stopLoadMore();
		// Load-more performs no request and is disabled after its first use.
		listShenPi.setPullLoadEnable(false);
	}

	protected void refreshFinish() {
		long time = System.currentTimeMillis();
		listShenPi.stopRefresh();
		listShenPi.stopLoadMore();
		listShenPi.setRefreshTime(Utzxm.refreshTime(time));
	}
	
}
