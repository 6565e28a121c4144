/*
 * Lists the user's favourites in pages of 15 behind a pull-to-refresh layout. Pull-down and
 * onResume reset to page 0 and replace the list; pull-up asks for the next page and appends it.
 * The shared type field tells the response callback which of the two to do, and page is rolled
 * back when a load-more fails.
 */
package com.briverex.lnzwfw.mine.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.adapter.MyCollectionAdapter;
import com.briverex.lnzwfw.mine.model.MyCollectionModel;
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
 * 我的收藏：分页列出收藏的事项；每次回到本页都从第一页重新加载（在办事指南里可能取消了收藏）
 */
@ContentView(R.layout.activity_my_collection)
public class MyCollectionActivity extends BaseActivity {

    /**
     * Zero-based index of the last requested page; load-more advances it before asking.
     */
    private int page = 0;
    /**
     * Read by the response callback when the reply arrives, not captured per request.
     */
    private String type = "onRefresh";

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout pull;
    @ViewInject(R.id.puallableListView)
    private PullableListView listView;
    @ViewInject(R.id.emptyView)
    private View emptyView;
    private MyCollectionAdapter adapter;
    private List<MyCollectionModel> listModel = new ArrayList<>();

    @Override
    public void initViews() {
        setTitle("我的收藏");
        adapter = new MyCollectionAdapter(this, listModel);
        listView.setAdapter(adapter);
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 0;
                type = "onRefresh";
                getData(page, 15, pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page += 1;
                type = "onLoadMore";
                getData(page, 15, pullToRefreshLayout);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 0;
        type = "onRefresh";
        // The first load also happens here, since initViews only wires up the listeners.
        getData(page, 15, pull);
    }

    private void getData(int page, int pageSize, final PullToRefreshLayout pullToRefreshLayout) {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        params.put("page", page);
        params.put("page_size", pageSize);
        U.showLoadingDialog(this);
        HttpUtil.httpGet(ConstantUrl.FAVORITES_URL, params, new JsonCallback<BaseModel<List<MyCollectionModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<MyCollectionModel>> listBaseModel, Call call, Response response) {
                U.closeLoadingDialog();
                if (type.equals("onRefresh")) {
                    // Only a refresh decides the empty state; an empty load-more page leaves the
                    // views as they are.
                    boolean empty = listBaseModel.results.size() == 0;
                    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                    listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                    adapter.onRefreshDataSource(listBaseModel.results);
                } else {
                    adapter.addDataSource(listBaseModel.results);
                }
                // The same loadmoreFinish call ends both refresh and load-more requests.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
                // A failed refresh or first load shows the empty view; a failed load-more keeps
                // the current rows.
                if (!type.equals("onLoadMore")) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    // Rolling page back means the next pull-up asks for the same page again: after
                    // a failed request for page 3, page is 2 and the retry asks for 3.
                    MyCollectionActivity.this.page -= 1;
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }
}
