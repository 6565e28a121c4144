/*
 * Shows the signed-in user's complaints as a paged list. The first load and pull-to-refresh fetch
 * page 0, and load-more fetches the next page. Every request goes through getData, whose callback
 * reads the shared page and type fields to decide whether to replace or append rows and how to
 * recover from failure. Each row shows the subject, the time and a replied state, and a tap opens
 * the detail screen with that row's model.
 */
package com.briverex.lnzwfw.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.service.activity.ComplainDetailActivity;
import com.briverex.lnzwfw.service.model.ComplainModel;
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
 * 我的投诉：分页列出本人的投诉（主题、时间、是否已回复），点击查看投诉详情
 */
@ContentView(R.layout.activity_my_complain)
public class MyComplainActivity extends BaseActivity {

    /**
     * Zero-based page index of the last request; load-more advances it, and a failed load-more
     * steps it back so the same page is asked for again.
     */
    private int page = 0;
    /**
     * Holds either "onRefresh" or "onLoadMore"; the response callbacks compare against it to
     * choose between replacing and appending rows.
     */
    private String type = "onRefresh";

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout pull;
    @ViewInject(R.id.puallableListView)
    private PullableListView listView;
    @ViewInject(R.id.emptyView)
    private View emptyView;
    private ComplainAdapter adapter = new ComplainAdapter();

    @Override
    public void initViews() {
        setTitle("我的投诉");
        listView.setAdapter(adapter);
        // The first load relies on the initial values page 0 and type "onRefresh", so its response
        // clears the list and sets the empty view just like a pull-to-refresh.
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
     * The page parameter shadows the field, which is why onError writes
     * MyComplainActivity.this.page explicitly.
     */
    private void getData(int page, int pageSize, final PullToRefreshLayout pullToRefreshLayout) {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        params.put("page", page);
        params.put("page_size", pageSize);
        U.showLoadingDialog(this);
        HttpUtil.httpGet(ConstantUrl.COMPLAINTS_URL, params, new JsonCallback<BaseModel<List<ComplainModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<ComplainModel>> listBaseModel, Call call, Response response) {
                U.closeLoadingDialog();
                // Only a refresh clears old rows and chooses between the list and the empty view;
                // an empty load-more page adds nothing and leaves the current rows showing.
                if (type.equals("onRefresh")) {
                    adapter.listData.clear();
                    boolean empty = listBaseModel.results.size() == 0;
                    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                    listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                }
                adapter.listData.addAll(listBaseModel.results);
                adapter.notifyDataSetChanged();
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
                // A failed refresh or first load shows the empty view. A failed load-more keeps
                // the rows and rolls the page back: if page 3 fails, page returns to 2, and the
                // next pull asks for 3 again.
                if (!type.equals("onLoadMore")) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else if (MyComplainActivity.this.page > 0) {
                    MyComplainActivity.this.page -= 1;
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    /**
     * Rows are inflated once and then reused without a holder, so the three TextViews are looked
     * up again on every bind.
     */
    class ComplainAdapter extends BaseAdapter {
        List<ComplainModel> listData = new ArrayList<>();

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MyComplainActivity.this).inflate(R.layout.item_my_complain, parent, false);
            }
            final ComplainModel model = listData.get(position);
            ((TextView) convertView.findViewById(R.id.tv_subject)).setText(model.getComplaint().getSubject());
            ((TextView) convertView.findViewById(R.id.tv_date)).setText(model.getComplaint().getComplaint_time());
            // A row counts as replied only when a reply exists and its is_reply string parses as
            // true, which Boolean.parseBoolean accepts only for "true" in any letter case; null,
            // "1" and "false" all show 未回复.
            boolean replied = model.getReply() != null && Boolean.parseBoolean(model.getReply().getIs_reply());
            ((TextView) convertView.findViewById(R.id.tv_state)).setText(replied ? "已回复" : "未回复");
            // The listener is set again on each bind because a recycled row must open the item it
            // now shows, captured here as the final model.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // putSerializable requires ComplainModel to be Serializable; the detail screen
                    // receives it under the key "data".
                    bundle.putSerializable("data", model);
                    Intent intent = new Intent(MyComplainActivity.this, ComplainDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
