/*
 * Shows a pageable list of announcements with pull-to-refresh and load-more. The first load starts
 * in onCreateView, which wires the views and requests page 0 before it returns the view; resuming
 * the fragment does not reload. Each request sets the shared page and type fields first. A loading
 * dialog is shown before the request, when a context exists, and both callback branches close it.
 * The callback uses type to replace or append rows and notifies the listener only after a
 * non-empty refresh.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.adapter.AnnouncementAdapter;
import com.briverex.lnzwfw.homepage.model.AnnouncementModel;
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

/**
 * 首页公告
 */
public class IndexFragment3 extends Fragment {

    private PullToRefreshLayout refresh_view;
    private PullableListView lv_announcement;
    private TextView tv_nodata;
    /**
     * Twenty rows per request; counting from zero, page 2 covers items 40 to 59.
     */
    private int pageSize = 20;
    private int page = 0;
    private AnnouncementAdapter announcementAdapter;
    private List<AnnouncementModel> announcementList = new ArrayList<>();
    /**
     * "onRefresh" or "onLoadMore"; it is set before each initData call and read by the callback.
     */
    private String type = "onRefresh";
    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();
    private onDataLoadSuccessListener listener;

    public static IndexFragment3 instance() {
        IndexFragment3 fragment = new IndexFragment3();
        return fragment;
    }

    public void setListener(onDataLoadSuccessListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index3, null, false);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        lv_announcement = (PullableListView) view.findViewById(R.id.lv_announcement);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        // Paging resets only when the view is created, so going back to this screen keeps the rows
        // already loaded.
        page = 0;
        type = "onRefresh";
        initViews();
        // Requests the first page before the view is returned; the callback later updates the
        // views found above.
        initData();
        return view;
    }

    private void initViews() {
        // Created before setAdapter below binds it to the list.
        announcementAdapter = new AnnouncementAdapter(getContext());

        tv_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                type = "onRefresh";
                initData();
            }
        });
        lv_announcement.setAdapter(announcementAdapter);

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新操作
                page = 0;
                type = "onRefresh";
                initData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //加载操作
                page++;
                type = "onLoadMore";
                initData();
            }
        });


    }


    private void initData() {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("page", page);
        params.put("page_size", pageSize);
        String url = "/v2/extra/announcements";
        // Without an attached context the request still goes out, only without the loading dialog.
        if (getContext() != null) {
            U.showLoadingDialog(getContext());
        }
        HttpUtil.httpGet(url, params, new JsonCallback<BaseModel<List<AnnouncementModel>>>() {
            @Override
            public void onSuccess(com.briverex.lnzwfw.util.http_util.callback.BaseModel<List<AnnouncementModel>> listBaseModel, Call call, Response response) {
                // Closed before the results are handled, just as onError closes it, so each
                // request closes the dialog once.
                U.closeDialog();
                // Holds only the page just received; the adapter keeps the full list.
                announcementList = listBaseModel.results;

                Log.i(TAG, "onSuccess: size:" + announcementList.size());
                if (announcementList.size() > 0) {
                    if (type.equals("onRefresh")) {
                        announcementAdapter.onRefreshDataSource(announcementList);
                        // Only a non-empty refresh notifies the listener; load-more results and
                        // errors do not.
                        listener.onDataLoadSuccess();
                    } else if (type.equals("onLoadMore")) {
                        announcementAdapter.addDataSource(announcementList);
                    }

                    tv_nodata.setVisibility(View.GONE);
                    refresh_view.setVisibility(View.VISIBLE);
                } else {
                    // An empty page shows a toast only, and page is not rolled back, so the next
                    // load-more asks for the page after it.
                    U.toast(getContext(), "没有更多数据了");
                }
                // Ends the load-more indicator as succeeded, whether or not rows arrived.
                refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeDialog();
                // Reverts the load-more increment so a retry requests the same page; a refresh
                // keeps page at 0.
                if (type.equals("onLoadMore") && page > 0) {
                    page = page - 1;
                }
                // On failure the list is hidden and the no-data text, which retries from page 0,
                // is shown.
                tv_nodata.setVisibility(View.VISIBLE);
                refresh_view.setVisibility(View.GONE);
                refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    /**
     * Takes no arguments, so the listener only learns that a non-empty refresh finished.
     */
    interface onDataLoadSuccessListener {
        void onDataLoadSuccess();
    }
}
