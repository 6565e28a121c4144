/*
 * Loads a news list from "/v2/gzdt/newslist" into a RecyclerView and opens a tapped item's url in
 * WebviewActivity. The request runs once when the view is created and again each time the fragment
 * is marked visible to the user. Every success builds a new adapter.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.WebviewActivity;
import com.briverex.lnzwfw.homepage.adapter.WorkStateAdapter;
import com.briverex.lnzwfw.homepage.model.WorkStateModel;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 工作动态
 */
public class WorkStateFragment extends Fragment {

    private RecyclerView recyclerView;
    private WorkStateAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_work_state, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        initData();
        return view;
    }

    /**
     * Sends the request again each time the hint turns true, so the list reloads whenever this
     * page is shown, in addition to the request from onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            initData();
        }
    }

    private void initData() {
        Log.e("工作动态", "访问数据");
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY", new boolean[0]);

        HttpUtil.httpGet("/v2/gzdt/newslist", params, new JsonCallback<BaseModel<List<WorkStateModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<WorkStateModel>> listBaseModel, Call call, Response response) {
                // The adapter and the click intent are built with the parent fragment's context.
                adapter = new WorkStateAdapter(getParentFragment().getContext(), listBaseModel.results);
                adapter.setListener(new WorkStateAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClicked(RecyclerView parent, View view, int position, WorkStateModel data) {
                        Intent intent = new Intent(getParentFragment().getContext(), WebviewActivity.class);
                        // The tapped item's url is handed to WebviewActivity under the "url" key.
                        intent.putExtra("url", data.getUrl());
                        startActivity(intent);
                    }
                });
                // Each successful response replaces the previous adapter instead of updating it.
                recyclerView.setAdapter(adapter);
            }
        });
    }
}
