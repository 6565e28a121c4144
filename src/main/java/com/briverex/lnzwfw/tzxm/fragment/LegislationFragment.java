/*
 * Shows a pull-to-refresh list of law entries fetched as JSON from the laws endpoint with type=2,
 * and opens an entry's url when it is tapped. onCreateView wires the views in initview and then
 * starts the request in getdata. The success callback stores the results in jsonArray, which
 * initdata hands to the adapter and the click listener later reads by position. A refresh re-runs
 * getdata, while load-more only closes the footer and turns loading off. downloadRun fetches
 * whatever urlStr the last tap stored.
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

public class LegislationFragment extends Fragment{

	/**
	 * Inflated root; initview looks up the list and text in it, so it must be assigned before
	 * initview runs.
	 */
	private View view;
	private DragListView listLegilation;
	private TextView textNoneDataLegilation;
	private String jsonResult;
	/**
	 * Results of the last response whose error_code was 0; null until such a response arrives, and
	 * read by index in the click listener.
	 */
	private JSONArray jsonArray;
	/**
	 * URL of the last tapped entry, shared between the click listener and downloadRun.
	 */
	private String urlStr;
	private Intent in;
	private LawsRegulationsLawAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
			                                        @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tzxm_fragment_laws_regulations_legislation, container, false);
		// initview has to come first because the request callback writes to the list and text
		// views it looks up.
		initview();
		getdata();
		return view;
	}

	private void getdata() {
		Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/laws/laws?appkey=YOUR_APP_KEY&type=2", new RequestCallBack<String>() {
			
			@Override
            public void onSuccess(ResponseInfo<String> arg0) {
				Utzxm.closeDialog();
				jsonResult = arg0.result;
				try {
					// The body is parsed twice, once for error_code and once for results; a
					// missing key or a malformed body throws JSONException, which is only printed
					// and leaves the screen as it was.
					int code = (new JSONObject(jsonResult)).getInt("error_code");
					if(code == 0){
						jsonArray = (new JSONObject(jsonResult)).getJSONArray("results");
						if(jsonArray.length() != 0){
							textNoneDataLegilation.setVisibility(View.GONE);
							initdata();
						}else{
							listLegilation.setAdapter(null);
							textNoneDataLegilation.setVisibility(View.VISIBLE);
						}
					}else{
						listLegilation.setAdapter(null);
						textNoneDataLegilation.setVisibility(View.VISIBLE);
						// A non-zero error_code is shown as raw digits, e.g. code 5 toasts "5",
						// after the list is cleared.
						Utzxm.toast(getActivity(), code+"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
			@Override
            public void onFailure(HttpException arg0, String arg1) {
				// closeDialog runs on both outcomes so the loading dialog shown by onRefresh is
				// dismissed whether or not the request succeeds.
				Utzxm.toast(getActivity(), "网络请求失败");
				Utzxm.closeDialog();
			}
		});
		
	}

	private void initview() {
		listLegilation = (DragListView) view.findViewById(R.id.listLawsRegulationsLegilation);
		textNoneDataLegilation = (TextView) view.findViewById(R.id.textNoneDataLawsReguLegilation);
		listLegilation.setPullLoadEnable(true); // 开启加载更多功能
		listLegilation.setPullRefreshEnable(true);
		long time = System.currentTimeMillis();
		// The header's refresh time starts at creation and is reset by each refreshFinish.
		listLegilation.setRefreshTime(Utzxm.refreshTime(time));
		
		listLegilation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// When isFastDoubleClick returns true the tap is ignored entirely.
				if(CommonUtils.isFastDoubleClick()){
					return;
				}
				try {
					// List positions are one ahead of results indexes: position 1 reads
					// results[0]; a position past the array throws JSONException, which is only
					// printed.
					JSONObject json = jsonArray.getJSONObject(position-1);
					urlStr = json.getString("url");
					int urlType = json.getInt("url_type");
					// url_type 1 opens the url in DetailWebViewActivity with type 2, matching the
					// type in the request; 2 shows a toast instead; any other value does nothing.
					switch (urlType) {
					case 1:
						in = new Intent();
						in.setClass(getActivity(), DetailWebViewActivity.class);
						in.putExtra("url", urlStr);
						in.putExtra("type", 2);
						startActivity(in);
						break;
					case 2:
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

		listLegilation.setDragListViewListener(new DragListViewListener() {

			@Override
			public void onRefresh() {
				Utzxm.showLoadingDialog(getActivity());
				getdata();
				// refreshFinish is called straight after getdata, not from the request callbacks,
				// so the header stops once the request is issued.
				refreshFinish();
			}

			@Override
			public void onLoadMore() {
				// No paging request is made; load-more only stops the footer and disables further
				// loading.
				loadFinish();
			}

		});
		
	}

	protected void initdata() {
		adapter = new LawsRegulationsLawAdapter(getActivity(), jsonArray);
		listLegilation.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
 	protected void loadFinish() {
		listLegilation.stopLoadMore();
		listLegilation.setPullLoadEnable(false);
	}

	protected void refreshFinish() {
		long time = System.currentTimeMillis();
		listLegilation.stopRefresh();
		listLegilation.stopLoadMore();
		listLegilation.setRefreshTime(Utzxm.refreshTime(time));
	}

	/**
	 * Does blocking network reads on urlStr, so it needs a tap to have set urlStr and must run on
	 * a worker thread; lines are joined without separators, so a body "a" then "b" prints as "ab".
	 */
	Runnable downloadRun = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(urlStr);
				HttpURLConnection httpConn = (HttpURLConnection) url
						.openConnection();
				InputStream inStream = httpConn.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inStream));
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
