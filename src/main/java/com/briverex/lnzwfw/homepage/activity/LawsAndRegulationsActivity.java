/*
 * Shows a paged list of laws and regulations with pull-to-refresh and load-more, where each row
 * opens its url in WebviewActivity and a header "查询" button leads to SearchLawActivity.
 * ButterKnife binds the title, list and pull layout after setContentView and routes the back icon
 * to onViewClicked. page and type are shared by the pull listener and the request callback:
 * refresh resets to page 0 and replaces the adapter's rows, while load-more asks for the next page
 * and appends it. The outcome is reported to refresh_view so the pull indicator is released.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.adapter.LawsAdapter;
import com.briverex.lnzwfw.homepage.model.LawsModel;
import com.briverex.lnzwfw.ui.PullToRefreshLayout;
import com.briverex.lnzwfw.ui.PullableListView;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LawsAndRegulationsActivity extends Activity {

    @BindView(R.id.lv_laws_regulations)
    PullableListView lv_laws_regulations;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;


    private LawsAdapter lawsAdapter;
    /**
     * Rows asked for per request, sent as page_size.
     */
    private int pageSize = 20;
    private int page = 0;
    private List<LawsModel> lawsModelList = new ArrayList<>();
    /**
     * "onRefresh" or "onLoadMore"; decides in onSuccess whether rows are replaced or appended.
     */
    private String type = "onRefresh";
    @BindView(R.id.comm_head_title)
    TextView commHeadTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laws_and_regulations);
        // Binding has to follow setContentView, because the views it looks up live in that layout;
        // run earlier, the required-view lookups would fail.
        ButterKnife.bind(this);

        commHeadTitle.setText("政策法规");
        // The header's right-hand "查询" opens the law search form.
        TextView headRight = (TextView) findViewById(R.id.head_right);
        headRight.setText("查询");
        headRight.setVisibility(View.VISIBLE);
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LawsAndRegulationsActivity.this, SearchLawActivity.class));
            }
        });
        lawsAdapter = new LawsAdapter(this);
        lv_laws_regulations.setAdapter(lawsAdapter);

        lv_laws_regulations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LawsAndRegulationsActivity.this, WebviewActivity.class);
                // position indexes the adapter's rows, which hold every page loaded so far.
                intent.putExtra("url", ((LawsModel) lawsAdapter.getItem(position)).getUrl());
                startActivity(intent);

            }
        });

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 0;
                type = "onRefresh";
                initData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page = page + 1;
                type = "onLoadMore";
                initData();
            }
        });

        // The first load runs with page 0 and type "onRefresh", so it fills the adapter through
        // onRefreshDataSource.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("page", page);
        params.put("page_size", pageSize);

        HttpUtil.httpGet("/v2/laws/laws", params, new JsonCallback<BaseModel<List<LawsModel>>>() {

            @Override
            public void onSuccess(BaseModel<List<LawsModel>> listBaseModel, Call call, Response response) {
                U.closeDialog();
                // Holds only the rows of this reply; the adapter keeps everything shown so far.
                lawsModelList = listBaseModel.results;
                // An empty reply leaves the adapter as it was, even on a refresh, so earlier rows
                // stay visible and only the toast appears.
                if (lawsModelList.size()>0){
                    if (type.equals("onRefresh")){
                        lawsAdapter.onRefreshDataSource(lawsModelList);
                    }else if (type.equals("onLoadMore")){
                        lawsAdapter.addDataSource(lawsModelList);
                    }
                }else{
                    U.toast(LawsAndRegulationsActivity.this, "没有更多数据了");
                }
                // SUCCEED here and FAIL in onError tell the pull layout whether the load succeeded, and
                // release its indicator.
                refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeDialog();
                ToastUtil.showToast(e.getMessage());
                // The page > 0 check keeps the index from going negative; e.g. a failed load of
                // page 2 resets page to 1, so the next pull requests page 2 again.
                if (type.equals("onLoadMore") && page > 0) {
                    page = page - 1;
                }
                refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    /**
     * Bound to the header's back icon through the binding class; it only closes the screen.
     */
    @OnClick(R.id.head_back_iv)
    public void onViewClicked() {

        finish();
    }
}
