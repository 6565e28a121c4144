/*
 * Shows a pull-to-refresh list of rule entries fetched as JSON from the laws endpoint with type=3,
 * and opens an entry's url when it is tapped. onCreateView builds the views in initview before
 * getdata starts the request. The success callback keeps the results in jsonArray, the single
 * array that both the adapter built in initdata and the click listener read. Network failure goes
 * through Utzxm.showNetErr. Refresh re-requests the same URL, and load-more just closes the
 * footer.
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
import com.briverex.lnzwfw.tzxm.activity.DetailWebViewActivity;
import com.briverex.lnzwfw.tzxm.adapter.LawsRegulationsLawAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.CommonUtils;
import com.briverex.lnzwfw.tzxm.util.DragListView;
import com.briverex.lnzwfw.tzxm.util.DragListViewListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleFragment extends Fragment{

	private View view;
	private Intent in;
	private DragListView listRule;
	private TextView textNoneData;
	private String jsonResult;
	/**
	 * Holds the results of the last response with error_code 0; stays null until one arrives, so
	 * taps before then hit a null array.
	 */
	private JSONArray jsonArray;
	/**
	 * Set on each tap and read by downloadRun, which has no other source for its URL.
	 */
	private String urlStr;
	private LawsRegulationsLawAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
                                                     @Nullable Bundle savedInstanceState) {
		// The root must be stored before initview, which finds its children through it.
		view = inflater.inflate(R.layout.tzxm_fragment_laws_regulations_rule, container, false);
		initview();
		getdata();
		return view;
	}

	//网络请求数据
	private void getdata() {
		Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/laws/laws?appkey=YOUR_APP_KEY&type=3", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Utzxm.closeDialog();
				jsonResult = arg0.result;
				try {
					// JSONException from a missing error_code or results key, or from an
					// unparseable body, is only printed; the list and no-data text keep their
					// previous state.
					int code = (new JSONObject(jsonResult)).getInt("error_code");
					if (code == 0) {
						jsonArray = (new JSONObject(jsonResult)).getJSONArray("results");
						// An empty results array shows the no-data text. The list is cleared in
						// that case.
						if (jsonArray.length() != 0) {
							textNoneData.setVisibility(View.GONE);
							initdata();
						} else {
							listRule.setAdapter(null);
							textNoneData.setVisibility(View.VISIBLE);
						}
					}else{
						listRule.setAdapter(null);
						textNoneData.setVisibility(View.VISIBLE);
						// A non-zero error_code clears the list, shows the no-data text and toasts
						// the bare number, e.g. "7".
						Utzxm.toast(getActivity(), code+"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Dialog is closed here too, so a refresh that fails still dismisses the loading
				// dialog.
				Utzxm.showNetErr(getActivity());
				Utzxm.closeDialog();
			}

		});

	}

	protected void initdata() {
		adapter = new LawsRegulationsLawAdapter(getActivity(), jsonArray);
		listRule.setAdapter(adapter);
		// A new adapter is built on every successful load, so each refresh replaces the rows
		// rather than appending to them.
		adapter.notifyDataSetChanged();
	}

	private void initview() {
		textNoneData = (TextView) view.findViewById(R.id.textNoneDataLawsReguRule);
		listRule = (DragListView) view.findViewById(R.id.listLawsRegulationsRule);
		listRule.setPullLoadEnable(true); // 开启加载更多功能
		listRule.setPullRefreshEnable(true);
		long time = System.currentTimeMillis();
		listRule.setRefreshTime(Utzxm.refreshTime(time));

		listRule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A tap for which isFastDoubleClick returns true is dropped before any JSON is
				// read.
				if(CommonUtils.isFastDoubleClick()){
					return;
				}
				try {
					// Position is shifted down by one before indexing: position 1 selects
					// results[0].
					JSONObject json = jsonArray.getJSONObject(position - 1);
					urlStr = json.getString("url");
					int urlType = json.getInt("url_type");
					switch (urlType) {
					
					case 1:
						in = new Intent();
						in.setClass(getActivity(), DetailWebViewActivity.class);
						in.putExtra("url", urlStr);
						// type 3 here matches the type=3 query of the request that produced this
						// entry.
						in.putExtra("type", 3);
						startActivity(in);
						break;
					case 2:
						// url_type 2 never opens the url; only a toast is shown.
						Utzxm.toast(getActivity(), "请到网页端下载");
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		listRule.setDragListViewListener(new DragListViewListener() {

			@Override
			public void onRefresh() {
				Utzxm.showLoadingDialog(getActivity());
				getdata();
				// Called right after getdata rather than from onSuccess, so the refresh header
				// stops without waiting for the response.
				refreshFinish();
			}

			@Override
			public void onLoadMore() {
				loadFinish();
			}

		});
		
	}

	protected void loadFinish() {
		listRule.stopLoadMore();
		// After one load-more, pull-up loading stays off for the life of this view.
		listRule.setPullLoadEnable(false);
	}

	protected void refreshFinish() {
		long time = System.currentTimeMillis();
		listRule.stopRefresh();
		listRule.stopLoadMore();
		listRule.setRefreshTime(Utzxm.refreshTime(time));
	}

	/**
	 * Blocking network read of urlStr, so it needs a prior tap to have set urlStr and must run off
	 * the main thread; the body is printed with line breaks removed.
	 */
	Runnable downloadRun = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(urlStr);
				HttpURLConnection httpConn = (HttpURLConnection) url
						.openConnection();
				InputStream inStream = httpConn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						inStream));
				StringBuffer buf = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					buf.append(line);
				}
				System.out.println(buf.toString());
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	};
}
