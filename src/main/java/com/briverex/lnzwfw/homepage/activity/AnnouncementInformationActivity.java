/*
 * Shows a paged announcement list with pull-to-refresh and load-more, and opens an item's URL in
 * WebviewActivity when tapped. The page and type fields are shared between the gesture handlers
 * and the HTTP callback. Refresh resets page to 0 and replaces the adapter data. Load-more
 * increments page and appends. The callback reads type to choose between the two. An empty refresh
 * swaps the list for tv_nodata, and tapping tv_nodata starts a new refresh.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.homepage.adapter.AnnouncementAdapter;
import com.briverex.lnzwfw.homepage.model.AnnouncementModel;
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Setup happens in initViews. onCreate adds nothing beyond the superclass.
 */
@ContentView(R.layout.activity_announcement_information)
public class AnnouncementInformationActivity extends BaseActivity {
    @ViewInject(R.id.lv_announcement)
    private PullableListView lv_announcement;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout refresh_view;
    private AnnouncementAdapter announcementAdapter;
    /**
     * Sent as page_size on every request.
     */
    private int pageSize=20;
    /**
     * Zero-based page index sent with each request. It is reset to 0 by refresh and by a tap on
     * the no-data view.
     */
    private int page=0;
    /**
     * Replaced by each successful response. The adapter keeps the accumulated items.
     */
    private List<AnnouncementModel> announcementList=new ArrayList<>();
    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;
    /**
     * Records which action started the latest request. It starts as "onRefresh" so the first load
     * replaces data instead of appending.
     */
    private String type="onRefresh";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

        announcementAdapter=new AnnouncementAdapter(this);
        setTitle("公告信息");
        // Retries from the first page when the empty-state view is tapped.
        tv_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    page=0;
                    type="onRefresh";
                    initData();

            }
        });
        lv_announcement.setAdapter(announcementAdapter);
        lv_announcement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(AnnouncementInformationActivity.this, WebviewActivity.class);
                // Reads the URL from the adapter item at the tapped position and passes it under
                // the "url" extra.
                intent.putExtra("url",((AnnouncementModel) announcementAdapter.getItem(position)).getUrl());
                startActivity(intent);
            }
        });

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page=0;
                type="onRefresh";
                initData();
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Requests the next page, for example page 2 becomes 3. onError steps it back if
                // the request fails.
                page=page+1;
                type="onLoadMore";
                initData();
            }
        });
      initData();
    }

    /**
     * Builds the query from the appkey, the current page and the page size, then issues a GET.
     */
    private void initData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey","YOUR_APPKEY");
        httpParams.put("page", page);
        httpParams.put("page_size",pageSize);
        HttpUtil.httpGet("/v2/extra/announcements", httpParams, new JsonCallback<BaseModel<List<AnnouncementModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<AnnouncementModel>> listModel, Call call, Response response) {
                U.closeDialog();

                        announcementList = listModel.results;
                        // A non-empty page is either swapped in or appended, depending on type.
                        if(announcementList.size()>0){
                        if(type.equals("onRefresh")){
                            announcementAdapter.onRefreshDataSource(announcementList);
                        }else if (type.equals("onLoadMore")){
                            announcementAdapter.addDataSource(announcementList);
                        }
                        tv_nodata.setVisibility(View.GONE);
                        refresh_view.setVisibility(View.VISIBLE);
                        }else {
                            // For load-more, an empty page leaves the existing list visible and
                            // only shows the toast. The no-data view appears only on refresh.
                            if(type.equals("onRefresh")){
                            tv_nodata.setVisibility(View.VISIBLE);
                            refresh_view.setVisibility(View.GONE);
                            }
                            U.toast(AnnouncementInformationActivity.this,"没有更多数据了");
                        }

                        // Reports success to the layout so its loading indicator stops, whether or
                        // not items arrived.
                        refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);

            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeDialog();
                // Undoes the increment from onLoadMore, so a failed load of page 3 leaves page at
                // 2 and the next pull asks for page 3 again.
                if (type.equals("onLoadMore") && page > 0) {
                    page = page - 1;
                }
                refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }
}
