/*
 * Lists the user's consultations and their replies, using the same paging scheme as the complaint
 * list: the first load and pull-to-refresh fetch page 0, and load-more fetches the next page. Rows
 * start in listModel, which is handed to ConslutAndReplyListAdapter during setup. After that,
 * every change goes through the adapter's onRefreshDataSource or addDataSource, chosen in the
 * success callback by the shared type field.
 */
package com.briverex.lnzwfw.mine.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantUrl;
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

/**
 * 我的咨询：分页列出本人的咨询及答复，点击查看详情（由咨询列表适配器处理）
 */
@ContentView(R.layout.activity_my_conslute)
public class MyConsluteActivity extends BaseActivity {

    /**
     * Zero-based page index; it is advanced on load-more and stepped back when a load-more fails,
     * so that page is retried.
     */
    private int page = 0;
    private String type = "onRefresh";

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout pull;
    @ViewInject(R.id.puallableListView)
    private PullableListView listView;
    @ViewInject(R.id.emptyView)
    private View emptyView;
    private ConslutAndReplyListAdapter adapter;
    private List<ConslutAndReplyModel> listModel = new ArrayList<>();

    @Override
    public void initViews() {
        setTitle("我的咨询");
        adapter = new ConslutAndReplyListAdapter(this, listModel);
        listView.setAdapter(adapter);
        // The first load uses the default type "onRefresh", so its response takes the refresh
        // branch.
        getData(page, 15, pull);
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

    /**
     * The page parameter shadows the field, so onError adjusts MyConsluteActivity.this.page
     * instead.
     */
    private void getData(int page, int pageSize, final PullToRefreshLayout pullToRefreshLayout) {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        params.put("page", page);
        params.put("page_size", pageSize);
        U.showLoadingDialog(this);
        HttpUtil.httpGet(ConstantUrl.CONSULTS_URL, params, new JsonCallback<BaseModel<List<ConslutAndReplyModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<ConslutAndReplyModel>> listBaseModel, Call call, Response response) {
                U.closeLoadingDialog();
                // Only a refresh toggles the empty view, and it then passes the rows to the
                // adapter as a new data set; a load-more result is appended even when it is empty.
                if (type.equals("onRefresh")) {
                    boolean empty = listBaseModel.results.size() == 0;
                    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                    listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                    adapter.onRefreshDataSource(listBaseModel.results);
                } else {
                    adapter.addDataSource(listBaseModel.results);
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
                // A failure on a refresh or first load swaps in the empty view. On load-more the
                // rows stay and the page index rolls back, for example from 2 to 1.
                if (!type.equals("onLoadMore")) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else if (MyConsluteActivity.this.page > 0) {
                    MyConsluteActivity.this.page -= 1;
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }
}
