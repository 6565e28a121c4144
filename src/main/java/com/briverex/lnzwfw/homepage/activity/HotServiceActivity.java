/*
 * Shows a paged list of popular service items fetched from the hot-items endpoint, with
 * pull-to-refresh and pull-up load-more. The refresh listener, the no-data label and the first
 * load all start from page 0 with type "onRefresh", while load-more bumps page and sets
 * "onLoadMore". initData sends page and pageSize, and its callback reads type to decide whether
 * the adapter's rows are replaced or appended, then reports the outcome to refresh_view. page and
 * type are shared between the listeners and the callback, so a second pull before a reply arrives
 * changes how that reply is applied.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.homepage.adapter.HotServiceAdapter;
import com.briverex.lnzwfw.homepage.model.HotServiceModel;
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
 * @Description 功能描述  热门服务
*/
@ContentView(R.layout.activity_hot_service)
public class HotServiceActivity extends BaseActivity {

    @ViewInject(R.id.lv_hot_service)
    private PullableListView lv_hot_service;

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout refresh_view;

    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;

    private HotServiceAdapter hotServiceAdapter;
    /**
     * Rows asked for per request; sent as page_size.
     */
    private int pageSize = 15;
    /**
     * Zero-based page index sent with each request; only the listeners and onError change it.
     */
    private int page = 0;
    private List<HotServiceModel> hotServiceList = new ArrayList<>();
    /**
     * Either "onRefresh" or "onLoadMore"; the callback reads it to choose between replacing and
     * appending rows.
     */
    private String type = "onRefresh";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        setTitle("热门服务");
        // Tapping the no-data label reloads from the first page, the same as a pull-down refresh.
        tv_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                type = "onRefresh";
                initData();
            }
        });

        hotServiceAdapter = new HotServiceAdapter(this);
        lv_hot_service.setAdapter(hotServiceAdapter);

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 0;
                type = "onRefresh";
                initData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Example: after pages 0 and 1 are shown, page becomes 2 and only that page is
                // requested; the adapter keeps the earlier rows.
                page = page+1;
                type = "onLoadMore";
                initData();
            }
        });

        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("sp_object", "");

        HttpUtil.httpGet("/v2/projects/hot_items", params, new JsonCallback<BaseModel<List<HotServiceModel>>>() {

            @Override
            public void onSuccess(BaseModel<List<HotServiceModel>> listBaseModel, Call call, Response response) {
                // The size check keeps get(0) from failing on an empty page.
                if (listBaseModel.results.size() > 0) {
                    Log.i("HotServiceModel--->", listBaseModel.results.get(0).getDepartment_name());
                }
                U.closeDialog();
                // Holds only this page's rows, not the accumulated list; the adapter keeps what
                // has been shown so far.
                hotServiceList = listBaseModel.results;
                // An empty page leaves the visibility of both views untouched and the user sees a
                // toast; on a refresh it also empties the adapter.
                if (hotServiceList.size()>0){
                    if (type.equals("onRefresh")){
                        hotServiceAdapter.onRefreshDataSource(hotServiceList);
                    }else if (type.equals("onLoadMore")){
                        hotServiceAdapter.addDataSource(hotServiceList);
                    }
                    tv_nodata.setVisibility(View.GONE);
                    refresh_view.setVisibility(View.VISIBLE);
                }else{
                    if (type.equals("onRefresh")){
                        hotServiceAdapter.onRefreshDataSource(hotServiceList);
                    }
                    U.toast(HotServiceActivity.this, "没有更多数据了");
                }
                // Called on success even for an empty page so the pull indicator is released. SUCCEED
                // here and FAIL in onError tell the layout whether the load succeeded.
                refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Rolling page back on a failed load-more makes the next pull ask for the same
                // page again, e.g. page 3 fails, page returns to 2, and the next pull requests 3.
                // A failed refresh leaves page at 0.
                if (type.equals("onLoadMore")){
                    page = page-1;
                }
                U.closeDialog();
                refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }
}
