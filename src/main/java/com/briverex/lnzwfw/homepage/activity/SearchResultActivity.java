/*
 * Shows paged search results for one of three publicity lists: approvals ("insState"), the
 * blacklist ("sp_object") or penalties ("depart_name"). onCreate copies the criteria out of the
 * intent, then initViews binds the views, attaches the adapter matching publicity and registers
 * pull-to-refresh handlers. Each handler sets page and type and calls getData, which builds query
 * parameters and issues a GET to the forwarded url. Its callback either replaces or extends the
 * adapter's rows, depending on type. page and type are shared between the handlers and these
 * asynchronous callbacks.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.adapter.ApprovalPublicityAdapter;
import com.briverex.lnzwfw.homepage.adapter.DishonesBlacklistAdapter;
import com.briverex.lnzwfw.homepage.adapter.PunishPublicityAdapter;
import com.briverex.lnzwfw.homepage.model.ApprovalPublicityModel;
import com.briverex.lnzwfw.homepage.model.DishonestBlacklistModel;
import com.briverex.lnzwfw.homepage.model.PunishPublicityModel;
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

public class SearchResultActivity extends AppCompatActivity {
    private String publicity;
    private String parameter;
    private String url;
    private TextView tv_wushuju;
    private PullableListView listView;
    private PullToRefreshLayout pull;
    private Button bt_back;
    private TextView tv_title;
    /**
     * Sent as page_size on every request; page counts from 0 and is reset to 0 on refresh.
     */
    private int pageSize = 20;
    private int page = 0;
    private List<ApprovalPublicityModel> approvalPublicityModelList = new ArrayList<>();
    private List<DishonestBlacklistModel> blacklistModels = new ArrayList<>();
    private List<PunishPublicityModel> punishPublicityModels = new ArrayList<>();
    private ApprovalPublicityAdapter approvalPublicityAdapter;
    private DishonesBlacklistAdapter dishonesBlacklistAdapter;
    private PunishPublicityAdapter punishPublicityAdapter;
    /**
     * Holds "onRefresh" or "onLoadMore"; the callbacks read it when the response arrives to choose
     * between replacing and appending rows.
     */
    private String type = "onRefresh";
    private String process_name = "";
    private String appPersonName = "";
    private String start_time = "";
    private String punish_code = "";
    private String punish_obj = "";
    private String start_date = "";
    private String end_date = "";
    private String department_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        publicity = getIntent().getStringExtra("publicity");
        parameter = getIntent().getStringExtra("parameter");
        // Which group of extras is read depends on publicity: "depart_name" takes the four penalty
        // keys, and every other value takes the approval and blacklist keys, leaving the other
        // group at "".
        if (publicity.equals("depart_name")) {
            punish_code = getIntent().getStringExtra("punish_code");
            punish_obj = getIntent().getStringExtra("punish_obj");
            start_date = getIntent().getStringExtra("start_date");
            end_date = getIntent().getStringExtra("end_date");
        } else {
            process_name = getIntent().getStringExtra("process_name");
            appPersonName = getIntent().getStringExtra("appPersonName");
            start_time = getIntent().getStringExtra("startTime");
            department_name = getIntent().getStringExtra("department_name");
        }
        url = getIntent().getStringExtra("url");
        // Called after publicity and url are set, since it chooses the adapter and fires the first
        // request.
        initViews();
    }

    private void initViews() {
        tv_wushuju = (TextView)findViewById(R.id.tv_wushuju);
        listView = (PullableListView)findViewById(R.id.pulllv_search_result);
        pull = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        bt_back = (Button)findViewById(R.id.bt_blue_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("搜索结果");
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the adapter for the matching kind is created and the other two stay null; each
        // branch of getData is chosen by the same publicity test and uses only its own adapter.
        if (publicity.equals("insState")) {
            approvalPublicityAdapter = new ApprovalPublicityAdapter(this, approvalPublicityModelList);
            listView.setAdapter(approvalPublicityAdapter);
        } else if (publicity.equals("sp_object")) {
            dishonesBlacklistAdapter = new DishonesBlacklistAdapter(this, blacklistModels, parameter);
            listView.setAdapter(dishonesBlacklistAdapter);
        } else if (publicity.equals("depart_name")) {
            punishPublicityAdapter = new PunishPublicityAdapter(this, punishPublicityModels);
            listView.setAdapter(punishPublicityAdapter);
        }
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh restarts from page 0 and marks the result to replace the list.
                page = 0;
                type = "onRefresh";
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Page is advanced before the request, and the error callbacks step it back: page
                // 2 becomes 3, a failure returns it to 2, and the next load-more asks for 3 again.
                page = page + 1;
                type = "onLoadMore";
                getData();
            }
        });
        // The first load uses the field defaults, page 0 and type "onRefresh".
        getData();
    }

    private void getData() {
        HttpParams params = new HttpParams();
        // Every request carries appkey, the zero-based page and the page size; the kind-specific
        // filters follow.
        params.put("appkey", "YOUR_APP_KEY",new boolean[0]);
        params.put("page", page, new boolean[0]);//默认从0开始
        params.put("page_size", pageSize,new boolean[0]);
        // For "sp_object" and "depart_name", the publicity value itself is the query key, e.g.
        // sp_object=parameter. "insState" sends parameter as insState too, keeping the tab's filter.
        if (publicity.equals("sp_object")) {
            params.put(publicity, parameter,new boolean[0]);
            params.put("processName", process_name,new boolean[0]);
            params.put("appPersonName", appPersonName,new boolean[0]);
            params.put("startTime", start_time,new boolean[0]);
        } else if (publicity.equals("insState")) {
            Log.i("123", "processName: "+process_name);
            Log.i("123", "appPersonName: "+appPersonName);
            Log.i("123", "startTime: "+start_time);
            Log.i("123", "departmentName: "+department_name);
            // For insState the department name goes out under the key simplename.
            params.put("processName", process_name,new boolean[0]);
            params.put("appPersonName", appPersonName,new boolean[0]);
            params.put("startTime", start_time,new boolean[0]);
            params.put("simplename", department_name,new boolean[0]);
            params.put(publicity, parameter,new boolean[0]);
        } else if (publicity.equals("depart_name")) {
            params.put(publicity, parameter,new boolean[0]);
            // The penalty filters use the same key names that SearchPunishPublicityActivity used
            // for its extras.
            params.put("punish_code", punish_code,new boolean[0]);
            params.put("punish_obj", punish_obj,new boolean[0]);
            params.put("start_date", start_date,new boolean[0]);
            params.put("end_date", end_date,new boolean[0]);
        }
        // The loading dialog is opened once per request and closed first in each success and error
        // callback below.
        U.showLoadingDialog(this);
        if (publicity.equals("insState")) {
            // The type argument of each JsonCallback matches the model list held by that kind's
            // adapter, so every kind has its own callback.
            HttpUtil.httpGet(url, params, new JsonCallback<BaseModel<List<ApprovalPublicityModel>>>() {
                @Override
                public void onSuccess(BaseModel<List<ApprovalPublicityModel>> data, Call call, Response response) {
                    U.closeDialog();
                    // An empty page only shows a toast; the list is kept and page stays where the
                    // listener left it.
                    if (data.results.size() > 0) {
                        if (type.equals("onRefresh")) {
                            approvalPublicityAdapter.onRefreshDataSource(data.results);
                        } else if (type.equals("onLoadMore")) {
                            approvalPublicityAdapter.addDataSource(data.results);
                        }
                    } else {
                        U.toast(SearchResultActivity.this, "没有更多数据了");
                    }
                    // loadmoreFinish(SUCCEED) is called on every successful response, whatever the type.
                    // Errors pass FAIL.
                    pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    U.closeDialog();
                    ToastUtil.showToast(e.getMessage());
                    // Only load-more moves page back; a failed refresh leaves page at 0.
                    if (type.equals("onLoadMore")) page = page - 1;
                    pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            });
        } else  if (publicity.equals("sp_object")) {
            HttpUtil.httpGet(url, params, new JsonCallback<BaseModel<List<DishonestBlacklistModel>>>() {
                @Override
                public void onSuccess(BaseModel<List<DishonestBlacklistModel>> data, Call call, Response response) {
                    U.closeDialog();
                    if (data.results.size() > 0) {
                        // On a non-empty page, the blacklist and penalty branches also hide the
                        // no-data text and show the refresh layout; the approval branch does not
                        // touch either view.
                        tv_wushuju.setVisibility(View.GONE);
                        pull.setVisibility(View.VISIBLE);
                        if (type.equals("onRefresh")) {
                            // Refresh also passes parameter on to the blacklist adapter, as its
                            // constructor did.
                            dishonesBlacklistAdapter.onRefreshDataSource(data.results, parameter);
                        } else if (type.equals("onLoadMore")) {
                            dishonesBlacklistAdapter.addDataSource(data.results);
                        }
                    } else {
                        U.toast(SearchResultActivity.this, "没有更多数据了");
                    }
                    pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    U.closeDialog();
                    // Unlike the approval branch, this one does not show the error text; it only
                    // closes the dialog and restores the paging state.
                    if (type.equals("onLoadMore")) page = page - 1;
                    pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            });
        } else if (publicity.equals("depart_name")) {
            HttpUtil.httpGet(url, params, new JsonCallback<BaseModel<List<PunishPublicityModel>>>() {
                @Override
                public void onSuccess(BaseModel<List<PunishPublicityModel>> data, Call call, Response response) {
                    U.closeDialog();
                    if (data.results.size() > 0) {
                        tv_wushuju.setVisibility(View.GONE);
                        pull.setVisibility(View.VISIBLE);
                        if (type.equals("onRefresh")) {
                            punishPublicityAdapter.onRefreshDataSource(data.results);
                        } else if (type.equals("onLoadMore")) {
                            punishPublicityAdapter.addDataSource(data.results);
                        }
                    } else {
                        U.toast(SearchResultActivity.this, "没有更多数据了");
                    }
                    pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    U.closeDialog();
                    // Same rollback as the other kinds, so a retried load-more repeats the failed
                    // page number.
                    if (type.equals("onLoadMore")) page = page - 1;
                    pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            });
        }
    }

}
