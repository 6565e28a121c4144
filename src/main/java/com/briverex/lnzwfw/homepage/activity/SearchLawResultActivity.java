/*
 * Pages through /v2/laws/laws with the title and symbol received from the search screen, twenty
 * rows per page. A pull down or a tap on the no-data view resets page to 0 and refreshes; a pull
 * up advances page and appends. The type field carries the mode from the listener to the response
 * callback, which either replaces or appends rows in LawsAdapter. An empty refresh swaps the list
 * for the no-data view; a failed load-more steps page back by one.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.adapter.LawsAdapter;
import com.briverex.lnzwfw.homepage.model.LawsModel;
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
 * 法规搜索结果
 */
public class SearchLawResultActivity extends AppCompatActivity {

    private Button bt_back;
    private TextView tv_title;
    private PullableListView pull_search_law_result;
    private PullToRefreshLayout refresh_view;
    private LawsAdapter lawsAdapter;
    private String symbol;
    private String title;
    /**
     * Read from the extras along with title and symbol.
     */
    private String url;
    private TextView tv_nodata;
    private int pageSize = 20;
    private int page = 0;
    private List<LawsModel> lawsModelList = new ArrayList<>();
    /**
     * Either "onRefresh" or "onLoadMore"; set just before each initData call and read when the
     * response arrives.
     */
    private String type = "onRefresh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_law_result);
        title = getIntent().getStringExtra("title");
        symbol = getIntent().getStringExtra("symbol");
        url = getIntent().getStringExtra("url");
        initViews();
    }

    private void initViews() {
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        pull_search_law_result = (PullableListView) findViewById(R.id.pull_search_law_result);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        bt_back = (Button) findViewById(R.id.bt_blue_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜索结果");
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lawsAdapter = new LawsAdapter(this);
        pull_search_law_result.setAdapter(lawsAdapter);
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
        // Tapping the no-data view retries the search from the first page, the only way back once
        // an empty refresh has hidden the list.
        tv_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 0;
                type = "onRefresh";
                initData();
            }
        });
        initData();
    }

    private void initData() {
        // The dialog is closed in both onSuccess and onError.
        U.showLoadingDialog(this);
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY", new boolean[0]);
        httpParams.put("page", page, new boolean[0]);
        httpParams.put("page_size", pageSize, new boolean[0]);
        // When launched from SearchLawActivity at least one of title and symbol is non-empty; the
        // other may be an empty string.
        httpParams.put("title", title, new boolean[0]);
        httpParams.put("symbol", symbol, new boolean[0]);
        HttpUtil.httpGet("/v2/laws/laws", httpParams, new JsonCallback<BaseModel<List<LawsModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<LawsModel>> listBaseModel, Call call, Response response) {
                U.closeDialog();
                // Holds only the latest page from the response; the adapter keeps the accumulated
                // rows.
                lawsModelList = listBaseModel.results;
                // An empty refresh response hides the whole list and shows the no-data view;
                // an empty load-more page keeps the rows already shown.
                if (lawsModelList.size() > 0) {
                    tv_nodata.setVisibility(View.GONE);
                    // Shows the list again in case an earlier empty refresh had hidden it.
                    refresh_view.setVisibility(View.VISIBLE);
                    if (type.equals("onRefresh")) {
                        lawsAdapter.onRefreshDataSource(lawsModelList);
                    } else if (type.equals("onLoadMore")) {
                        lawsAdapter.addDataSource(lawsModelList);
                    }
                } else if (type.equals("onRefresh")) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    refresh_view.setVisibility(View.GONE);
                }
                // SUCCEED is passed on success, FAIL on error.
                refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeDialog();
                if (type.equals("onLoadMore")) {
                    // Undoes the increment made in onLoadMore; example: page 2 fails, page goes
                    // back to 1, and the next pull requests page 2 again.
                    page = page - 1;
                }
                refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }
}
