/*
 * Loads a list of catalogs from "/v1/projects/catalogs" for type "A00003" and the default area,
 * and shows them in a RecyclerView inside a SwipeRefreshLayout. Each successful response builds a
 * new adapter and wires its item clicks to open ProjectDeclareOneShenPiActivity with the catalog's
 * name and code. A swipe waits two seconds on the handler before fetching again. onDestroyView
 * clears any pending wait, and both callbacks stop the spinner.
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

public class BeiAnApprovalDirectoryFragment extends Fragment {

    private View view;
    /**
     * Its only job is to delay swipe refreshes, so onDestroyView can cancel them through it.
     */
    private Handler handler = new Handler();
    private SwipeRefreshLayout refresh;
    private RecyclerView recyclerView;
    private ShenPiApprovalDirectoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_approval_directory_beian, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rl_ba);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh_ba);
        initview();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initdata();
    }

    /**
     * Each call sends a fresh request. Success replaces the whole adapter rather than updating the
     * old one.
     */
    protected void initdata() {
        HttpParams params = new HttpParams();
        params.put("type", "A00003");
        params.put("appkey", "YOUR_APP_KEY");
        params.put("area_code", ConstantString.LOCATION_AREA_DEFAULT);
        HttpUtil.httpGetTzxm("/v1/projects/catalogs", params, new JsonCallback<BaseModel<List<ApproveListModel.Items>>>() {
            @Override
            public void onSuccess(BaseModel<List<ApproveListModel.Items>> listBaseModel, Call call, Response response) {
                // A new adapter is made per response, so the click listener has to be attached to
                // it again below.
                adapter = new ShenPiApprovalDirectoryAdapter(getActivity(), listBaseModel.results);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Success stops the spinner here, and onError does the same, so the indicator
                // never stays on after a response.
                refresh.setRefreshing(false);
                adapter.setListener(new ShenPiApprovalDirectoryAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClicked(RecyclerView mRecyclerView, View view, int position, ApproveListModel.Items itemData) {
                        Intent intent = new Intent(getContext(), ProjectDeclareOneShenPiActivity.class);
                        // Both extras come from the clicked item: "area" holds the catalog name
                        // and "code" the catalog code.
                        intent.putExtra("area", itemData.getCatalog_name());
                        intent.putExtra("code", itemData.getCatalog_code());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending callback and message. A delayed initdata therefore
        // cannot run against views that have been torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initview() {
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        // setRefreshing is posted to run after the current UI work rather than inside
        // onCreateView, so the spinner shows on first display.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays visible during the 2000 ms wait, and the request starts after
                // it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initdata();
                    }
                }, 2000);
            }
        });
        initdata();
    }
}
