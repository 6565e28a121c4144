/*
 * Shows a paged list of project publicity records from "/v2/projects/publicity", filtered by the
 * state label of the checked radio button. Pull-to-refresh and tab changes reset to page 0 and
 * replace the rows, while load more advances the page and appends. The fields page, type and
 * insState are shared between the listeners and getData, which copies them when each request is
 * sent. The callbacks compare those copies with the current values to drop responses for an
 * abandoned tab and to roll back a failed page step.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.adapter.ApprovalPublicityAdapter;
import com.briverex.lnzwfw.homepage.model.ApprovalPublicityModel;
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

public class ApprovalPublicityFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * The view is cached, so onCreateView inflates and fetches only the first time. Later calls
     * return the same view with its rows intact.
     */
    View view;
    private RadioGroup radiogroup;
    private RadioButton rb_ratify, rb_not_ratify, rb_publicity, rb_undone;
    /**
     * Each request asks for 15 rows. Page numbering starts at 0.
     */
    private int pageSize = 15;
    private int page = 0;
    /**
     * This is handed to the adapter as its starting list. After a refresh the adapter holds the
     * response list instead.
     */
    private List<ApprovalPublicityModel> listModel = new ArrayList<>();
    private ApprovalPublicityAdapter adapter;
    private PullableListView listView;
    /**
     * Decides whether the next response replaces or appends rows. It is captured when the request
     * is sent, so each response follows the request that issued the call.
     */
    private String type = "onRefresh";
    private PullToRefreshLayout pull;
    /**
     * The initial value matches rb_ratify, which initViews checks before any request is sent.
     */
    private String insState = "批准";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_approval_publicity, container, false);
            initViews();
        }
        return view;
    }

    private void initViews() {
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        rb_ratify = (RadioButton) view.findViewById(R.id.rb_ratify);
        // This is checked before the listener is attached below, so it fires no onCheckedChanged.
        // The first fetch is made explicitly by the getData call.
        rb_ratify.setChecked(true);
        rb_not_ratify = (RadioButton) view.findViewById(R.id.rb_not_ratify);
        rb_publicity = (RadioButton) view.findViewById(R.id.rb_publicity);
        rb_undone = (RadioButton) view.findViewById(R.id.rb_undone);
        adapter = new ApprovalPublicityAdapter(getContext(), listModel);
        listView = (PullableListView) view.findViewById(R.id.puallableListView);
        pull = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        radiogroup.setOnCheckedChangeListener(this);
        // The first load uses the default type "onRefresh", so its rows replace the empty list.
        getData(page, pageSize, pull);
        listView.setAdapter(adapter);
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // A refresh restarts at page 0 and replaces the current rows.
                page = 0;
                type = "onRefresh";
                getData(page, pageSize, pullToRefreshLayout);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request. If the request fails, onError undoes
                // this step.
                page = page + 1;
                type = "onLoadMore";
                getData(page, pageSize, pullToRefreshLayout);
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Every tab case sets its state label, resets to page 0 with type "onRefresh" and
        // refetches. For example, switching tabs while on page 3 requests page 0 of the new state.
        switch (i) {
            case R.id.rb_ratify:
                insState = "批准";
                page = 0;
                type = "onRefresh";
                getData(page, pageSize, pull);
                break;
            case R.id.rb_not_ratify:
                insState = "不予批准";
                page = 0;
                type = "onRefresh";
                getData(page, pageSize, pull);
                break;
            case R.id.rb_publicity:
                insState = "公示中";
                page = 0;
                type = "onRefresh";
                getData(page, pageSize, pull);
                break;
            case R.id.rb_undone:
                insState = "已撤销";
                page = 0;
                type = "onRefresh";
                getData(page, pageSize, pull);
                break;
        }
    }

    /**
     * The page parameter hides the field of the same name. The callbacks therefore reach the field
     * through ApprovalPublicityFragment.this.page.
     */
    private void getData(int page, int pageSize, final PullToRefreshLayout pullToRefreshLayout) {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("insState", insState);
        // The request's state, type and page are frozen here, because the fields can change before
        // the response arrives.
        final String requestState = insState;
        final String requestType = type;
        final int requestPage = page;
        // One loading dialog opens per request and is closed in both callbacks.
        U.showLoadingDialog(getContext());
        HttpUtil.httpGet("/v2/projects/publicity", params, new JsonCallback<BaseModel<List<ApprovalPublicityModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<ApprovalPublicityModel>> listModel, Call call, Response response) {
                U.closeDialog();
                // For example, a request is sent on tab A and the user switches to tab B before it
                // returns. A's response then fails this check and is ignored, while B's own
                // refresh fills the list.
                if (!requestState.equals(insState)) {
                    // Rows for a tab that is no longer checked are not shown.
                } else if (requestType.equals("onRefresh")) {
                    adapter.onRefreshDataSource(listModel.results);
                } else if (requestType.equals("onLoadMore")) {
                    adapter.addDataSource(listModel.results);
                }
                // Ends the pull indicator with SUCCEED after success and FAIL after an error, in refresh
                // and load more mode alike.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeDialog();
                // The page is rolled back only for a failed load more on the same tab when no
                // other action has moved the page since the request. For example, page 2 becomes
                // 3, the request fails, and page returns to 2, so the next load more asks for 3
                // again. If a refresh has meanwhile set page to 0, nothing changes.
                if (requestType.equals("onLoadMore") && requestState.equals(insState)
                        && ApprovalPublicityFragment.this.page == requestPage) {
                    ApprovalPublicityFragment.this.page = requestPage - 1;
                }
                // The failed request still ends the pull indicator, marked FAIL.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }


}
