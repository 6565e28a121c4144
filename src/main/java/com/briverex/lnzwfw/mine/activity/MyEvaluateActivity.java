/*
 * Shows the signed-in user's evaluations in a pull-to-refresh list, fetched page by page from
 * /v2/personal/rates with 15 items per page. The page and type fields are shared between the
 * refresh listener and the response callback. Each gesture sets them and then calls getData. The
 * callback reads type when the response arrives and uses it to decide whether to replace the
 * adapter's data or append to it. A loading dialog is shown before each request and closed on both
 * success and failure, and the refresh layout is told the outcome.
 */
package com.briverex.lnzwfw.mine.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.adapter.MyEvaluateAdapter;
import com.briverex.lnzwfw.mine.model.MyEvaluateModel;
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

@ContentView(R.layout.activity_my_evaluate)
public class MyEvaluateActivity extends BaseActivity {

    /**
     * Zero-based page index sent to the server; refresh resets it to 0 and load-more advances it
     * by one.
     */
    private int page = 0;
    /**
     * Holds either "onRefresh" or "onLoadMore" and selects replace versus append in the response
     * callback.
     */
    private String type = "onRefresh";

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout pull;
    @ViewInject(R.id.puallableListView)
    private PullableListView listView;
    @ViewInject(R.id.emptyView)
    private View emptyView;
    private MyEvaluateAdapter adapter;
    private List<MyEvaluateModel> listModel = new ArrayList<>();
    private String state="";

    @Override
    public void initViews() {
        setTitle("我的评价");
        // The first load runs with type still at its initial "onRefresh", so its result goes
        // through the replace branch.
        getData(page, 15, pull);

        adapter = new MyEvaluateAdapter(this, listModel);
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

    private void getData(int page, int pageSize, final PullToRefreshLayout pullToRefreshLayout) {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        params.put("page",page);
        params.put("page_size",pageSize);

        U.showLoadingDialog(this);
        HttpUtil.httpGet("/v2/personal/rates", params, new JsonCallback<BaseModel<List<MyEvaluateModel>>>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
                // A failed refresh shows the empty view, while a failed load-more steps page back
                // so the next pull-up asks for the same page again: if page 2 fails, page returns
                // to 1 and the next load-more requests 2.
                if (!type.equals("onLoadMore")) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    MyEvaluateActivity.this.page -= 1;
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }

            @Override
            public void onSuccess(BaseModel<List<MyEvaluateModel>> listBaseModel, Call call, Response response) {
                if (type.equals("onRefresh")) {
                    // The empty view reflects only refresh results; an empty load-more page
                    // appends nothing and leaves visibility as it was.
                    if (listBaseModel.results.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    adapter.onRefreshDataSource(listBaseModel.results);
                } else if (type.equals("onLoadMore")) {
                    adapter.addDataSource(listBaseModel.results);
                }

                U.closeLoadingDialog();
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
    }
}
