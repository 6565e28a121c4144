/*
 * Shows a list of laws fetched from the service and opens or reports each entry when tapped.
 * getdata runs on first creation and on pull-to-refresh. A successful response's results array is
 * kept in jsonArray and handed unchanged to the adapter, and the click handler reads the same
 * array to find an entry's url and url_type. downloadRun separately fetches whatever urlStr the
 * last click stored and prints the body.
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

public class LawFragment extends Fragment {

    private View view;
    private String jsonResult;
    private JSONArray jsonArray;
    private LawsRegulationsLawAdapter adapter;
    private TextView textNoneDataLawsRegu;
    private DragListView listLawsRegulationsLaw;
    /**
     * Written by every item click before url_type is checked, and read by downloadRun.
     */
    private String urlStr;
    private Intent in;

    //下载线程
    Runnable downloadRun = new Runnable() {

        @Override
        public void run() {
            try {
                // Takes urlStr at the moment run executes, so it fetches the URL of the most
                // recent click.
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuffer sb = new StringBuffer();
                // readLine strips line breaks and they are not added back, so the printed body is
                // all the lines run together.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println(sb.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tzxm_fragment_law_regulations_law, container, false);
        initview();
        getdata();
        return view;
    }

    private void getdata() {
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/laws/laws?appkey=APP_KEY_PLACEHOLDER&type=1", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Utzxm.showNetErr(getActivity());
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closed before parsing so the dialog goes away whatever the body holds.
                Utzxm.closeDialog();
                //返回结果
                jsonResult = responseInfo.result;
                try {
                    // A nonzero error_code shows the empty text and toasts the code, and an empty
                    // results array only shows the empty text. A JSONException is printed and
                    // leaves the screen as it was.
                    int err = new JSONObject(jsonResult).getInt("error_code");
                    if (err != 0) {
                        textNoneDataLawsRegu.setVisibility(View.VISIBLE);
                        Utzxm.toast(getActivity(), err + "");
                    } else {
                        jsonArray = new JSONObject(jsonResult).getJSONArray("results");
                        if (jsonArray.length() != 0) {
                            textNoneDataLawsRegu.setVisibility(View.GONE);
                            initdata();
                        } else {
                            textNoneDataLawsRegu.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initdata() {
        // A new adapter is built on every successful load, so a refresh replaces the whole list
        // with the latest array; the notify call only asks the new adapter to redraw.
        adapter = new LawsRegulationsLawAdapter(getActivity(), jsonArray);
        listLawsRegulationsLaw.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initview() {
        textNoneDataLawsRegu = (TextView) view.findViewById(R.id.textNoneDataLawsRegu);
        listLawsRegulationsLaw = (DragListView) view.findViewById(R.id.listLawsRegulationsLaw);
        listLawsRegulationsLaw.setPullLoadEnable(true);
        listLawsRegulationsLaw.setPullRefreshEnable(true);

        // 设置上次刷新时间
        long time = System.currentTimeMillis();
        listLawsRegulationsLaw.setRefreshTime(Utzxm.refreshTime(time));

        listLawsRegulationsLaw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps that come too quickly after the previous one are dropped before any JSON is
                // read.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                try {
                    // Entry i - 1 is used, so the first data row is expected at list position 1. A
                    // position with no entry throws JSONException, which is printed and otherwise
                    // ignored.
                    JSONObject json = jsonArray.getJSONObject(i - 1);
                    urlStr = json.getString("url");
                    int urlType = json.getInt("url_type");
                    // url_type 1 opens the URL in DetailWebViewActivity with type 1, url_type 2
                    // only shows a toast asking the user to download from the web page, and other
                    // values do nothing. Example: {url: u, url_type: 2} sets urlStr to u but opens
                    // nothing.
                    switch (urlType) {
                        case 1:
                            in = new Intent();
                            in.setClass(getActivity(), DetailWebViewActivity.class);
                            in.putExtra("url", urlStr);
                            in.putExtra("type", 1);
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

        listLawsRegulationsLaw.setDragListViewListener(new DragListViewListener() {
            @Override
            public void onRefresh() {
                Utzxm.showLoadingDialog(getActivity());
                getdata();
                // refreshFinish is called right after the request is issued, so the pull indicator
                // stops without waiting for the reply.
                refreshFinish();
            }

            @Override
            public void onLoadMore() {
                loadFinish();
            }
        });
    }

    //加载完毕后调用的方法
    protected void loadFinish() {
        // Load-more is turned off after its first use and nothing here turns it back on, since the
        // whole list arrives in one response.
        listLawsRegulationsLaw.stopLoadMore();
        listLawsRegulationsLaw.setPullLoadEnable(false);
    }

    //刷新完毕后调用的方法
    protected void refreshFinish() {
        long time = System.currentTimeMillis();
        listLawsRegulationsLaw.stopRefresh();
        listLawsRegulationsLaw.stopLoadMore();
        listLawsRegulationsLaw.setRefreshTime(Utzxm.refreshTime(time));
    }
}
