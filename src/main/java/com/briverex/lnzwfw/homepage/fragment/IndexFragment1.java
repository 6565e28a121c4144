/*
 * Shows a pageable list of hot service items from the server, with pull-to-refresh and load-more.
 * Each onResume resets paging and calls initViews, which binds the retry and refresh listeners and
 * a new adapter, then calls initData. Every refresh, load-more or retry sets the shared page and
 * type fields first and then goes back through initData. The HTTP callback reads type to decide
 * whether a page replaces or extends the adapter's rows. It reports the outcome to the registered
 * listener: success only after a refresh, failure after any failed request.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.adapter.HotServiceAdapter;
import com.briverex.lnzwfw.homepage.model.HotServiceModel;
import com.briverex.lnzwfw.ui.PullToRefreshLayout;
import com.briverex.lnzwfw.ui.PullableListView;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页热门事项
 */
public class IndexFragment1 extends Fragment {
    /**
     * Items requested per page; with page starting at 0, the first load-more sends page 1 and asks
     * for the next five items.
     */
    private int pageSize = 5;
    /**
     * Zero-based page index sent with each request: reset to 0 on refresh, raised on load-more,
     * and stepped back when a load-more fails.
     */
    private int page = 0;
    private RelativeLayout ll_parent;
    private TextView tv_nodata;

    private PullToRefreshLayout refresh_view;
    private PullableListView lv_hot_service;
    private HotServiceAdapter hotServiceAdapter;

    private List<HotServiceModel> hotServiceList = new ArrayList<>();
    /**
     * Mode of the current request, "onRefresh" or "onLoadMore"; it is set before every initData
     * call and read in the callback.
     */
    private String type = "onRefresh";
    /**
     * Called from both callback branches: with false after a non-empty refresh and with true after
     * any error.
     */
    private onDataLoadSuccessListener listener;

    public static IndexFragment1 instance() {
        IndexFragment1 fragment = new IndexFragment1();
        return fragment;
    }

    /**
     * Has to be set before a request completes, because the callback calls the listener without a
     * null check.
     */
    public void setListener(onDataLoadSuccessListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index1, null, false);

        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        lv_hot_service = (PullableListView) view.findViewById(R.id.lv_hot_service);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        ll_parent = (RelativeLayout) view.findViewById(R.id.ll_parent);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from the first page in refresh mode, so returning to the screen
        // reloads page 0.
        page = 0;
        type = "onRefresh";
        // initViews builds a new adapter each time, so the earlier rows are gone until the refresh
        // response arrives.
        initViews();
    }

    private void initViews() {
        // The no-data text works as a retry button and requests page 0 again in refresh mode.
        tv_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                type = "onRefresh";
                initData();
            }
        });

        hotServiceAdapter = new HotServiceAdapter(getContext());
        lv_hot_service.setAdapter(hotServiceAdapter);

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
                // Page has already moved on, for example from 0 to 1; onError moves it back if
                // this request fails.
                type = "onLoadMore";
                initData();
            }
        });

        // First load, made only after the adapter and listeners are in place.
        initData();

    }


    private void initData() {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("sp_object", "");
        String url = "/v2/projects/hot_items";
        Log.i("123", "热门事项的接口地址: " + url);
        Log.i("123", "热门事项的接口基地址: " + ConstantUrl.BASE_URL);
        HttpUtil.httpGet(url, params, new JsonCallback<BaseModel<List<HotServiceModel>>>() {
            @Override
            public void onSuccess(com.briverex.lnzwfw.util.http_util.callback.BaseModel<List<HotServiceModel>> listBaseModel, Call call, Response response) {

                // The field is overwritten with this page alone; the adapter holds the accumulated
                // rows.
                hotServiceList = listBaseModel.results;

                // An empty page only shows a toast: the adapter and visibility stay as they are,
                // and page is not rolled back.
                if (hotServiceList.size() > 0) {
                    if (type.equals("onRefresh")) {
                        hotServiceAdapter.onRefreshDataSource(hotServiceList);
                        // false tells the listener the refresh succeeded; a load-more does not
                        // notify it.
                        listener.onDataLoadSuccess(false);
                    } else if (type.equals("onLoadMore")) {
                        hotServiceAdapter.addDataSource(hotServiceList);
                    }

                    tv_nodata.setVisibility(View.GONE);
                    refresh_view.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast("没有更多数据了");
                }
                // The load-more indicator finishes as succeeded even when the page came back
                // empty.
                refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Undoes the load-more increment so a retry asks for the same page; the page > 0
                // check keeps the index from going below zero.
                if (type.equals("onLoadMore") && page > 0) {
                    page = page - 1;
                }
                listener.onDataLoadSuccess(true);
                // Any failure, including a failed load-more, hides the list and shows the no-data
                // text, which retries from page 0.
                tv_nodata.setVisibility(View.VISIBLE);
                refresh_view.setVisibility(View.GONE);
                refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    /**
     * Package-private callback; isError is true after a failed request and false after a non-empty
     * refresh.
     */
    interface onDataLoadSuccessListener {
        void onDataLoadSuccess(Boolean isError);
    }
}
