/*
 * Shows consultation search results, filtered by the optional "name" and "subject" extras and
 * fetched a page at a time from "/v2/serve/consults". initViews reads the filters, wraps the
 * shared listModel in the adapter, requests page 0 and registers pull listeners. Before each call
 * to getData, those listeners set the page and type fields. When the response arrives, the
 * callback reads type to decide whether to replace or append rows, and it always closes the pull
 * layout it was given.
 */
package com.briverex.lnzwfw.service.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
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

@ContentView(R.layout.activity_search_conslut_result_list)
public class SearchConslutResultListActivity extends BaseActivity {
    @ViewInject(R.id.puallableListView)
    private PullableListView listView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout pull;
    private ConslutAndReplyListAdapter adapter;
    private String name = "";
    private String subject = "";
    /**
     * Zero-based page index. Refresh resets it to 0, load-more increments it, and a failed
     * load-more steps it back.
     */
    private int page = 0;
    @ViewInject(R.id.emptyView)
    private View emptyView;
    private List<ConslutAndReplyModel> listModel = new ArrayList<>();
    /**
     * Starts as "onRefresh" so the first load from initViews replaces the list and can show the
     * empty view.
     */
    private String type = "onRefresh";

    @Override
    public void initViews() {
        setTitle("搜索结果");

        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            subject = getIntent().getStringExtra("subject");
        }

        adapter = new ConslutAndReplyListAdapter(this, listModel);
        // The pull layout is passed so the callback can finish it. The request is asynchronous, so
        // the adapter is attached below before any result arrives.
        getData(page, 15, pull);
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
                page = page + 1;
                type = "onLoadMore";
                getData(page, 15, pullToRefreshLayout);
            }
        });
    }

    private void getData(int page, int page_size, final PullToRefreshLayout pullToRefreshLayout) {
        HttpParams params = new HttpParams();//请求体
        params.put("appkey", "YOUR_APP_KEY");
        params.put("page", page);
        params.put("page_size", page_size);
        // Empty filters are left out of the request rather than sent as blank values.
        if (!name.equals(""))
            params.put("real_name", name);
        if (!subject.equals(""))
            params.put("subject", subject);
        U.showLoadingDialog(this);
        HttpUtil.httpGet("/v2/serve/consults", params, new JsonCallback<BaseModel<List<ConslutAndReplyModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<ConslutAndReplyModel>> model, Call call, Response response) {
                U.closeDialog();
                // type is read when the response arrives, not when the request was made, so it
                // reflects the latest pull action.
                if (type.equals("onRefresh")) {
                    // An empty first page or refresh swaps the list for the empty view. Empty
                    // load-more pages just append nothing.
                    if (model.results.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    adapter.onRefreshDataSource(model.results);
                } else if (type.equals("onLoadMore")) {
                    adapter.addDataSource(model.results);
                }
                // Called after both refresh and load-more. SUCCEED reports success here and FAIL reports
                // failure in onError.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeDialog();
                // A failed first load or refresh shows the empty view instead of keeping a
                // possibly stale list.
                if (!type.equals("onLoadMore")) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    // The parameter shadows the field, hence the qualified name. For example, if
                    // page 2 fails, page returns to 1 and the next load-more asks for page 2
                    // again.
                    SearchConslutResultListActivity.this.page--;
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }
}
