/*
 * Loads an approval catalog for an administrative area and lists it in a pull-to-refresh list.
 * onCreateView reads the area code from the host activity's intent, builds the views, and starts
 * an HTTP GET. The response callback fills jsonArray and sets a fresh adapter. Item clicks then
 * read jsonArray to open the declaration screen with the chosen catalog code. codeXingZheng and
 * jsonArray are shared by the load, refresh and click paths, so clicks rely on a finished load.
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

/**
 * 备案目录化审批目录
 */

public class BeiAnApprovalDirectoryFragment extends Fragment implements View.OnClickListener {

    private View view;
    private DragListView listShenBa;
    private TextView textNoneData;

    /**
     * Replaced on each successful load; it is the only data source for both the adapter and item
     * clicks.
     */
    private JSONArray jsonArray;
    private String jsonResult;
    private ShenPiApprovalDirectoryAdapter adapter;
    /**
     * Area code from the host activity's "code" extra; it may be null, and is passed on as null in
     * the click intent.
     */
    private String codeXingZheng;
    private Intent in;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tzxm_fragment_approval_directory_beian, container, false);
        // Reads the host activity's intent, not fragment arguments, so this fragment depends on
        // how its activity was launched.
        codeXingZheng = getActivity().getIntent().getStringExtra("code");
        initview();
        if (codeXingZheng == null) {//没有传入区划代码时，显示省级目录
            getdata("210000");
        } else {
            getdata(codeXingZheng);
        }
        return view;
    }

    /**
     * Appends the area code to the request URL and returns at once; the results arrive later in
     * the callback.
     */
    private void getdata(String str) {
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/projects/catalogs?appkey=YOUR_APP_KEY&type=A00003&area_code=" + str,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Utzxm.showNetErr(getActivity());
                        Utzxm.closeDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        // Closes the dialog before parsing, so it closes even when the JSON is
                        // malformed; onFailure also closes it.
                        Utzxm.closeDialog();
                        try {
                            jsonResult = response.result;
                            JSONObject object = new JSONObject(jsonResult);
                            // A missing error_code throws, and the catch only prints the trace,
                            // leaving the list unchanged.
                            int i = object.getInt("error_code");
                            if (i == 0) {
                                JSONObject o = new JSONObject(jsonResult);
                                jsonArray = o.getJSONArray("results");
                                // A zero error code with an empty results array shows the no-data
                                // text and keeps the old adapter.
                                if (jsonArray.length()!=0){
                                    textNoneData.setVisibility(View.GONE);
                                    initdata();
                                }else {
                                    textNoneData.setVisibility(View.VISIBLE);
                                }
                            }else {
                                textNoneData.setVisibility(View.VISIBLE);
                                // Shows the numeric error code itself as toast text, for example
                                // "3".
                                Utzxm.toast(getActivity(),i+"");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Builds a new adapter for each load instead of updating the old one.
     */
    protected void initdata() {
        adapter = new ShenPiApprovalDirectoryAdapter(getActivity(), jsonArray);
        listShenBa.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initview() {
        listShenBa = (DragListView) view.findViewById(R.id.listAppDiecBeiAn);
        textNoneData = (TextView) view.findViewById(R.id.textNoneDataAppDiecShenPi);
        // Both pull directions start enabled; loadFinish switches load-more off after its first
        // use.
        listShenBa.setPullLoadEnable(true);
        listShenBa.setPullRefreshEnable(true);
        long time = System.currentTimeMillis();
        listShenBa.setRefreshTime(Utzxm.refreshTime(time));
        listShenBa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Shifts the clicked position down by one, so list position 1 reads array
                    // index 0.
                    JSONObject obj = jsonArray.getJSONObject(position - 1);
                    String code = obj.getString("catalog_code");
                    in = new Intent();
                    in.setClass(getActivity(), ProjectDeclareOneShenPiActivity.class);
                    in.putExtra("code", code);
                    in.putExtra("area", codeXingZheng);
                    startActivity(in);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 拉动listView监听器
         */
        listShenBa.setDragListViewListener(new DragListViewListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // Shows a loading dialog that the request callback closes.
                Utzxm.showLoadingDialog(getActivity());
                if (codeXingZheng == null) {//没有传入区划代码时，显示省级目录
                    getdata("210000");
                } else {
                    getdata(codeXingZheng);
                }
                // Runs right after the request starts, without waiting for the response, so the
                // refresh header stops before new data arrives.
                refreshFinish();
            }

            @Override
            public void onLoadMore() {//上拉加载
                loadFinish();
            }
        });
    }

    /**
     * 加载更多完毕
     */
    protected void loadFinish() {
        // Once pull-load is disabled here, nothing in this class turns it back on, and
        // refreshFinish does not either.
        listShenBa.stopLoadMore();
        listShenBa.setPullLoadEnable(false);
    }

    /**
     * 刷新完毕
     */
    protected void refreshFinish() {
        // Stamps the refresh time with the moment the refresh ended, in the format produced by
        // Utzxm.refreshTime.
        long time = System.currentTimeMillis();
        listShenBa.stopRefresh();
        listShenBa.stopLoadMore();
        listShenBa.setRefreshTime(Utzxm.refreshTime(time));
    }

    @Override
    public void onClick(View v) {
    }
}
