/*
 * Lists paged approval publicity records from /v2/projects/publicity, filtered by the insState
 * value of the selected radio button. The blacklist and punish buttons hide the list and search
 * button and show a fragment in fl_publicity instead. page, type and insState are shared between
 * the pull-to-refresh listener, the radio handler and the request callback: the caller sets page
 * and type, then getData sends the request, and the callback reads type to decide whether to
 * replace or append rows. A failed load-more moves page back by one so the next pull repeats it.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.adapter.ApprovalPublicityAdapter;
import com.briverex.lnzwfw.homepage.adapter.DishonesBlacklistAdapter;
import com.briverex.lnzwfw.homepage.fragment.DishonestBlacklistFragment;
import com.briverex.lnzwfw.homepage.fragment.PunishPublicityFragment;
import com.briverex.lnzwfw.homepage.model.ApprovalPublicityModel;
import com.briverex.lnzwfw.homepage.model.DishonestBlacklistModel;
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
 * 审批公示
 */
public class PublicityActivity extends AppCompatActivity
        implements RadioGroup.OnCheckedChangeListener {
    View view;
    private ApprovalPublicityAdapter adapter;
    private PullableListView listView;
    private Button bt_blue_back;
    private TextView tv_title;
    private ImageButton imgbt_search;
    private DishonesBlacklistAdapter adapterBlack;
    private RadioGroup radiogroup;
    private RadioButton rb_ratify;
    private RadioButton rb_not_ratify;
    private RadioButton rb_publicity;
    private RadioButton rb_undone;
    private RadioButton rb_blacklist;
    /**
     * Created once and reused each time the matching radio button is chosen.
     */
    private Fragment blacklistFragment = new DishonestBlacklistFragment();
    private Fragment punishFragment = new PunishPublicityFragment();
    /**
     * page is zero-based and advanced by one per load-more; each request asks for pageSize rows.
     */
    private int pageSize = 15;
    private int page = 0;
    private PullToRefreshLayout pull;
    private List<ApprovalPublicityModel> listModel = new ArrayList<>();
    /**
     * Either "onRefresh" or "onLoadMore"; the callbacks read it when the response arrives, not
     * when the request was made.
     */
    private String type = "onRefresh";
    /**
     * Matches rb_ratify, the button checked at start-up.
     */
    private String insState = "批准";//审批状态
    private String sp_object = "法人";//公示对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicity);
        initViews();
    }

    private void initViews() {
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        rb_ratify = (RadioButton) findViewById(R.id.rb_ratify);
        // Checked before the change listener is attached at the later setOnCheckedChangeListener
        // call, so this does not fire onCheckedChanged; the first load comes from the direct
        // getData call instead.
        rb_ratify.setChecked(true);
        rb_not_ratify = (RadioButton) findViewById(R.id.rb_not_ratify);
        rb_publicity = (RadioButton) findViewById(R.id.rb_publicity);
        rb_undone = (RadioButton) findViewById(R.id.rb_undone);
        rb_blacklist = (RadioButton) findViewById(R.id.rb_blacklist);
        imgbt_search = (ImageButton) findViewById(R.id.imgbt_search);
        adapter = new ApprovalPublicityAdapter(this, listModel);
        listView = (PullableListView) findViewById(R.id.puallableListView);
        pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        bt_blue_back = (Button) findViewById(R.id.bt_blue_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bt_blue_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("审批公示");
        radiogroup.setOnCheckedChangeListener(this);
        // The request runs asynchronously, so the adapter is in place before any response reaches
        // it.
        getData();
        listView.setAdapter(adapter);
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 0;
                type = "onRefresh";
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request; onError steps it back if the request
                // fails.
                page = page + 1;
                type = "onLoadMore";
                getData();
            }
        });

        imgbt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PublicityActivity.this, SearchPublicityActivity.class);
                // "publicity" carries the literal text "insState", while "parameter" carries the
                // filter value in use now.
                intent.putExtra("publicity", "insState");
                intent.putExtra("parameter", insState);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int position) {
        // Every tab restarts at page 0 in refresh mode. The blacklist and punish tabs show their
        // fragments, each with its own filter and search; the other tabs share getData and differ
        // only by insState.
        switch (position) {
            case R.id.rb_blacklist:
                insState = "黑名单公示";
                page = 0;
                type = "onRefresh";
                showTab(blacklistFragment);
                break;
            // The punish tab leaves insState, page and type as they were; each list tab resets
            // them when chosen again.
            case R.id.rb_punish:
                showTab(punishFragment);
                break;
            case R.id.rb_not_ratify:
                insState = "不予批准";
                page = 0;
                type = "onRefresh";
                showTab(null);
                getData();
                break;
            case R.id.rb_publicity:
                insState = "公示中";
                page = 0;
                type = "onRefresh";
                showTab(null);
                getData();
                break;
            case R.id.rb_ratify:
                insState = "批准";
                page = 0;
                type = "onRefresh";
                showTab(null);
                getData();
                break;
            case R.id.rb_undone:
                insState = "已撤销";
                page = 0;
                type = "onRefresh";
                showTab(null);
                getData();
                break;
            default:
                break;
        }

    }

    /**
     * Shows the fragment in place of this screen's list and search, or the list again for null.
     */
    private void showTab(Fragment fragment) {
        // The three visibility toggles keep the pull list and the fragment container exclusive:
        // null shows the list and search button, any fragment shows only the container.
        pull.setVisibility(fragment == null ? View.VISIBLE : View.GONE);
        imgbt_search.setVisibility(fragment == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_publicity).setVisibility(fragment == null ? View.GONE : View.VISIBLE);
        if (fragment != null) {
            // Replacing fl_publicity each time means only the last chosen fragment is held there.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_publicity, fragment).commit();
        }
    }

    private void getData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY", new boolean[0]);
        httpParams.put("page", page, new boolean[0]);
        httpParams.put("page_size", pageSize, new boolean[0]);
        // insState is the only filter the server sees, so the list tabs differ only by this value.
        httpParams.put("insState", insState, new boolean[0]);
        // The loading dialog opened here is closed in both onSuccess and onError.
        U.showLoadingDialog(this);
        HttpUtil.httpGet("/v2/projects/publicity", httpParams, new JsonCallback<BaseModel<List<ApprovalPublicityModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<ApprovalPublicityModel>> listBaseModel, Call call,
                    Response response) {
                U.closeDialog();
                // An empty response leaves the current rows as they are on load-more; a refresh
                // replaces them even when empty.
                if (type.equals("onRefresh") || listBaseModel.results.size() > 0) {
                    if (type.equals("onRefresh")) {
                        // Refresh replaces all rows, so a refresh that returns nothing clears the
                        // list.
                        adapter.onRefreshDataSource(listBaseModel.results);
                    } else if (type.equals("onLoadMore")) {
                        adapter.addDataSource(listBaseModel.results);
                    }

                }
                // SUCCEED is passed on success, FAIL on error.
                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                // Jumps back to the first row after a refresh; load-more keeps the position.
                if (type.equals("onRefresh")) {
                    listView.setSelection(0);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeDialog();
                // The page > 0 check keeps page at zero or above; example: a failed load-more at
                // page 3 sets it back to 2, so the next pull asks for page 3 again.
                if (type.equals("onLoadMore") && page > 0) {
                    page = page - 1;
                }
                pull.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    //黑名单公示请求数据的方法
    private void getDatableaklist(int page, int pageSize, final PullToRefreshLayout pl) {
        // Points the shared list view at the blacklist adapter before the request, so the approval
        // rows are no longer shown.
        listView.setAdapter(adapterBlack);
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY", new boolean[0]);
        httpParams.put("page", page, new boolean[0]);
        httpParams.put("page_size", pageSize, new boolean[0]);
        httpParams.put("sp_object", sp_object, new boolean[0]);
        HttpUtil.httpGet("/v2/projects/blacklist_publicity", httpParams,
                         new JsonCallback<BaseModel<List<DishonestBlacklistModel>>>() {
                             @Override
                             public void onSuccess(BaseModel<List<DishonestBlacklistModel>> listBaseModel, Call call,
                                     Response response) {
                                 if (type.equals("onRefresh")) {
                                     // sp_object is passed to the adapter on refresh along with
                                     // the rows.
                                     adapterBlack.onRefreshDataSource(listBaseModel.results, sp_object);
                                 } else if (type.equals("onLoadMore")) {
                                     adapterBlack.addDataSource(listBaseModel.results);
                                 }
                                 pl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                             }
                         });
    }
}
