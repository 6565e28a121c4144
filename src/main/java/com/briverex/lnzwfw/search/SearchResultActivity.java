/*
 * Lists processes that match a keyword passed in the "data" extra, fetched page by page from
 * "/v2/projects/items" and shown as an expandable list of groups and items. initViews reads the
 * keyword, requests page 0 with 15 rows, then binds the adapter and the pull-to-refresh handlers.
 * The refresh handler restarts at page 0, and the load-more handler asks for the next page. The
 * shared fields page and type tell the one response callback whether to replace or append rows; a
 * failed load-more steps page back. Tapping a group toggles it, and tapping an item that has a
 * group id opens ThirdListActivity.
 */
package com.briverex.lnzwfw.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.homepage.activity.ThirdListActivity;
import com.briverex.lnzwfw.homepage.adapter.ThemeClassifyELAdapter;
import com.briverex.lnzwfw.service.model.ChooseConsluteThingsModel;
import com.briverex.lnzwfw.ui.PullToRefreshLayout;
import com.briverex.lnzwfw.ui.PullableExpandableListView;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_search_detail)
public class SearchResultActivity extends BaseActivity {
    @ViewInject(R.id.puallableExpandableListView)
    private PullableExpandableListView listView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout pull;
    private ThemeClassifyELAdapter adapter;

    @ViewInject(R.id.emptyView)
    private View emptyView;

    /**
     * Rows that child clicks look up by position. Each refresh response replaces them with the
     * server list; load-more responses do not extend them.
     */
    private List<ChooseConsluteThingsModel> listModel = new ArrayList<>();
    /**
     * Zero-based page index of the latest request. Refresh resets it to 0 and load more increments
     * it (0 → 1 → 2). A failed load more steps it back, so the next pull asks for the same page
     * again.
     */
    private int page = 0;
    /**
     * Records which gesture started the pending request. The callback reads it to choose between
     * replacing (onRefresh) and appending (onLoadMore). The first load in initViews relies on this
     * field's initial onRefresh value.
     */
    private String type = "onRefresh";

    /**
     * Search keyword from the intent; if it is empty, getData sends no request.
     */
    private String keyWords = "";

    @Override
    public void initViews() {
        setTitle("搜索结果");
        if (getIntent() != null) {
            keyWords = getIntent().getStringExtra("data");
        }
        // First request: page 0 with 15 rows, while type still holds onRefresh, so the response
        // replaces the list.
        getData(page, 15, pull);
        adapter = new ThemeClassifyELAdapter(this, listModel);
        listView.setAdapter(adapter);
        initelOnclick();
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

    /**
     * Builds the query from credentials, keyword and paging, shows the loading dialog, and sends a
     * GET only when the keyword is non-empty. The layout passed in is the one told that loading
     * finished, with SUCCEED or FAIL.
     */
    private void getData(int page, int page_size, final PullToRefreshLayout pullToRefreshLayout) {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        params.put("processName", keyWords);
        params.put("page", page);
        params.put("page_size", page_size);
        U.showLoadingDialog(this);
        if (!keyWords.equals("")) {
            HttpUtil.httpGet("/v2/projects/items", params, new JsonCallback<BaseModel<List<ChooseConsluteThingsModel>>>() {
                @Override
                public void onSuccess(BaseModel<List<ChooseConsluteThingsModel>> listBaseModel, Call call, Response response) {
                    // On refresh, an empty result swaps the list area for emptyView, and the
                    // results replace both listModel and the adapter contents. On load more, the
                    // page is appended to the adapter only.
                    if (type.equals("onRefresh")) {
                        if (listBaseModel.results.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            pull.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        listModel = listBaseModel.results;
                        adapter.onRefreshArray(listBaseModel.results);
                    } else if (type.equals("onLoadMore")) {
                        adapter.addArray(listBaseModel.results);
                    }
                    // In either branch the dialog closes and the pull layout is told the load
                    // succeeded.
                    U.closeLoadingDialog();
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    U.closeLoadingDialog();
                    // A failed first load or refresh shows emptyView. A failed load more only
                    // undoes the page increment: with page at 3 it returns to 2, so the next pull
                    // asks for 3 again.
                    if (!type.equals("onLoadMore")) {
                        emptyView.setVisibility(View.VISIBLE);
                        pull.setVisibility(View.GONE);
                    } else {
                        // Qualified with the activity because the method parameter page hides the
                        // field here.
                        SearchResultActivity.this.page = SearchResultActivity.this.page - 1;
                    }
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            });
        } else {
            // An empty keyword gets a toast and no request.
            ToastUtil.showToast("搜索关键字不可为空");
        }
    }

    /**
     * Wires both click listeners once. Each returns true, so the list's own handling of the click
     * does not run.
     */
    private void initelOnclick() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                TextView parentTextView = ((TextView) v.findViewById(R.id.tv_group_logo));
                // Expansion is toggled by hand, and the folder icon on tv_group_logo follows it:
                // collapsing shows the closed icon, expanding shows the opened one.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                    parentTextView
                            .setBackgroundResource(R.mipmap.bs_folder_closed);
                } else {
                    parent.expandGroup(groupPosition);
                    parentTextView
                            .setBackgroundResource(R.mipmap.bs_folder_opened);
                }
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Items with no group id are ignored. Any other item is passed whole as a
                // Serializable "data" extra to ThirdListActivity, using positions looked up in
                // listModel.
                if (listModel.get(groupPosition).getItems().get(childPosition).getGroup_id() != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", listModel.get(groupPosition).getItems().get(childPosition));
                    intent.setClass(SearchResultActivity.this, ThirdListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                return true;
            }
        });
    }
}
