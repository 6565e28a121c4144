/*
 * Shows a paged list of consultation records fetched by GET from "/v2/serve/consults" and lets the
 * user pull to refresh or pull up to load more. initViews wires the adapter and views and starts
 * the first load. Each gesture sets the shared fields page and type before calling getData. The
 * response callback reads type to decide whether to replace the adapter's data or append to it. On
 * a failed load-more, the callback rolls page back so the next attempt asks for the same page
 * again.
 */
package com.briverex.lnzwfw.service.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.service.adapter.ConslutAndReplyListAdapter;
import com.briverex.lnzwfw.service.model.ConslutAndReplyModel;
import com.briverex.lnzwfw.ui.PullToRefreshLayout;
import com.briverex.lnzwfw.ui.PullableListView;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ConslutAndReplyFragment extends Fragment {

    private PullableListView listView;

    /**
     * Every request asks the server for this many records per page.
     */
    private int pageSize = 15;
    private int curIndex = 0;
    /**
     * Zero-based index of the page last requested; it stays in step with the gestures through the
     * increment in onLoadMore and the decrement in onError.
     */
    private int page = 0;
    private int pageCount;
    private ConslutAndReplyListAdapter adapter;
    /**
     * This list is handed to the adapter in initViews and is not touched anywhere else in this
     * class.
     */
    private List<ConslutAndReplyModel> listModel = new ArrayList<>();

    private PullToRefreshLayout pull;
    private View emptyView;
    /**
     * Holds either "onRefresh" or "onLoadMore". It starts as "onRefresh" so the first load from
     * initViews replaces the data and updates the empty view.
     */
    private String type = "onRefresh";

    public static ConslutAndReplyFragment instance() {
        return new ConslutAndReplyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_conslut_and_reply, null);

        initViews(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child activity that returns RESULT_OK triggers a
        // full reload.
        if (resultCode == Activity.RESULT_OK) {
            // Reloads the list from page 0 in refresh mode.
            page = 0;
            type = "onRefresh";
            // This uses the pull field assigned in initViews, so the view must already have been
            // created.
            getData(page, pageSize, pull);
        }
    }

    private void initViews(View view) {
        adapter = new ConslutAndReplyListAdapter(getContext(), listModel);
        listView = (PullableListView) view.findViewById(R.id.puallableListView);
        pull = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        emptyView = view.findViewById(R.id.emptyView);

        // The first load goes out with page 0 and the default type, so it behaves like a refresh.
        getData(page, pageSize, pull);
        listView.setAdapter(adapter);

        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 0;
                type = "onRefresh";
                getData(page, pageSize, pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request, for example 0 to 1 to fetch the second
                // page; onError undoes this if the load fails.
                page++;
                type = "onLoadMore";
                getData(page, pageSize, pullToRefreshLayout);
            }
        });
    }

    /**
     * The page parameter shadows the field, which is why onError writes
     * ConslutAndReplyFragment.this.page.
     */
    private void getData(int page, int pageSize, final PullToRefreshLayout pullToRefreshLayout) {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY", new boolean[0]);
        params.put("page", page, new boolean[0]);
        params.put("page_size", pageSize, new boolean[0]);

        // A loading dialog opens for every request, and both onSuccess and onError close it.
        U.showLoadingDialog(getContext());

        HttpUtil.httpGet("/v2/serve/consults", params, new JsonCallback<BaseModel<List<ConslutAndReplyModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<ConslutAndReplyModel>> listBaseModel, Call call, Response response) {
                U.closeDialog();
                // type is read when the response arrives, not when the request was made.
                if (type.equals("onRefresh")) {
                    if (listBaseModel.results.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    // Only a refresh touches the empty view; an empty load-more page just appends
                    // nothing.
                    adapter.onRefreshDataSource(listBaseModel.results);
                } else if (type.equals("onLoadMore")) {
                    adapter.addDataSource(listBaseModel.results);
                }
                // Both outcomes end the pull gesture: SUCCEED is passed here and FAIL in onError.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeDialog();
                // A failed refresh or initial load hides the list and shows the empty view, even
                // if rows were already on screen.
                if (!type.equals("onLoadMore")) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    // Example: loading page 2 fails, page drops back to 1, and the next load-more
                    // requests page 2 again.
                    ConslutAndReplyFragment.this.page--;
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }
}
