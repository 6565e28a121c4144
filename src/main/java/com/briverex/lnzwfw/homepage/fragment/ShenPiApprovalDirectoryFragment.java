/*
 * Loads an approval catalog list from a remote endpoint into a RecyclerView under a
 * SwipeRefreshLayout, and opens a declaration screen for a tapped catalog. initdata sends the
 * request. On success it builds a new adapter over the results and hooks up item clicks; on either
 * outcome it stops the refresh spinner. The request is started from initview, from onViewCreated
 * and from a runnable posted in onStart, so a first display sends three requests and each later
 * onStart sends another. A pull waits 2000 ms on the handler before reloading, and onDestroyView
 * clears that handler.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.adapter.ShenPiApprovalDirectoryAdapter;
import com.briverex.lnzwfw.homepage.model.ApproveListModel;
import com.briverex.lnzwfw.tzxm.activity.ProjectDeclareOneShenPiActivity;
import com.briverex.lnzwfw.ui.RecycleViewDivider;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShenPiApprovalDirectoryFragment extends Fragment {
    private RecyclerView recyclerView;
    private List<ApproveListModel.Items> data;
    private ShenPiApprovalDirectoryAdapter adapter;
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Used only for the delayed pull-to-refresh reload; its pending runnables are dropped in
     * onDestroyView.
     */
    private Handler handler = new Handler();
    public ShenPiApprovalDirectoryFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_approval_directory_shenpi, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rl_sp);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh);
        initview();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 布局完成后再显示刷新动画
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // The spinner turned on here is turned off by either initdata callback.
                swipeRefreshLayout.setRefreshing(true);
                initdata();
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initdata();
    }

    public void initdata(){
        HttpParams params=new HttpParams();
        params.put("type","A00001");
        params.put("appkey","YOUR_APP_KEY");
        params.put("area_code", ConstantString.LOCATION_AREA_DEFAULT);
        HttpUtil.httpGetTzxm("/v1/projects/catalogs", params, new JsonCallback<BaseModel<List<ApproveListModel.Items>>>() {
            public void onSuccess(BaseModel<List<ApproveListModel.Items>> model, Call call, Response response) {

                swipeRefreshLayout.setRefreshing(false);
                data = model.results;
                // A fresh adapter is created for each response instead of updating the old one, so
                // the list shown is the one from whichever response arrived last.
                adapter = new ShenPiApprovalDirectoryAdapter(getActivity(),data);
                recyclerView.removeAllViews();
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setListener(new ShenPiApprovalDirectoryAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClicked(RecyclerView recyclerView, View v, int position, ApproveListModel.Items items) {
                        // Passes the catalog name under "area" and the catalog code under "code"
                        // to the next screen.
                        Intent intent = new Intent(getContext(), ProjectDeclareOneShenPiActivity.class);
                        intent.putExtra("area", items.getCatalog_name());
                        intent.putExtra("code", items.getCatalog_code());
                        startActivity(intent);
                    }
                });
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure only the spinner is reset; any adapter already shown stays in place.
                super.onError(call, response, e);
                swipeRefreshLayout.setRefreshing(false);

            }
        });

    }
    @Override
    public void onDestroyView() {
        // Drops a reload still pending from a pull in the last 2000 ms, so initdata does not run
        // after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initview(){
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        // 布局完成后再显示刷新动画
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });


        // 监听下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The reload starts 2000 ms after the pull; the spinner the pull turned on stays
                // on until initdata's callback clears it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("刷新了","开始刷新");
                        initdata();
                    }
                }, 2000);
            }
        });


        initdata();
    }

}
