/*
 * Shows the signed-in user's declared items as a paged list, filtered by a row of status radio
 * buttons. Checking a button sets the status filter and calls refreshData, which resets to page 0
 * and calls getData, while the pull-to-refresh and load-more gestures call getData directly with
 * the page counter. The fields page and type are shared between the request builder and its
 * asynchronous callback, so the callback reads type as it is when the reply arrives. initView must
 * run before any load, because initData and getData use the views it looks up.
 */
package com.briverex.lnzwfw.mydeclare.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mydeclare.adapter.MyDeclareListAdapter;
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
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
 * @desc 我的申报的fragment
 */
public class MyDeclareFragment extends Fragment implements RadioGroup.OnCheckedChangeListener{
    /**
     * Zero-based page index sent to the server; load-more increments it before the request and a
     * failed load-more decrements it back.
     */
    private int page = 0;
    /**
     * Either "onRefresh" or "onLoadMore"; the response callback uses it to choose between
     * replacing and appending the list.
     */
    private String type = "onRefresh";
    private PullableListView listView;
    private MyDeclareListAdapter adapter;
    private RadioGroup rg_1 ;
    private RadioButton rb_all ;
    private View emptyView;
    /**
     * Passed to the adapter at construction; onCheckedChanged clears it before each filtered
     * reload.
     */
    private List<MyDeclareListModel> listModel = new ArrayList<>();
    /**
     * An empty value means no filter: getData then leaves out the insState parameter.
     */
    private String state= "";//事项状态
    private PullToRefreshLayout pull;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_declare2, container, false);
        initView(view);
        return view;
    }

    /**
     * 可见且列表显示时重新加载数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Reloads only when the view exists and the list is showing. Before onCreateView listView
        // is null, and after an empty or failed refresh the list is GONE, so no reload happens
        // from here.
        if (isVisibleToUser){
            if (this.listView != null && this.listView.getVisibility() == View.VISIBLE){
                initData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // Unlike setUserVisibleHint this has no null check on listView; it relies on onCreateView
        // having run initView earlier in the lifecycle.
        if(getUserVisibleHint() && this.listView.getVisibility() != View.GONE){
            initData();
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void initData() {
        // If "all" is already checked, setChecked(true) would fire no change event, so the refresh
        // is called directly; otherwise checking it fires onCheckedChanged, which clears the
        // filter and reloads.
        if (rb_all.isChecked()){
            refreshData();
        } else {
            rb_all.setChecked(true);
        }
    }

    public void initView(View view){
        // The adapter receives the initial empty state; later reassignments of the state field do
        // not reach it, because Strings are passed by reference value.
        adapter = new MyDeclareListAdapter(this,listModel,state);
        rb_all = (RadioButton) view.findViewById(R.id.rb_all);
        rg_1 = (RadioGroup) view.findViewById(R.id.rg_1);
        emptyView = view.findViewById(R.id.emptyView);
        listView = (PullableListView)view.findViewById(R.id.puallableListView);
        pull = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        rg_1.setOnCheckedChangeListener(this);
        listView.setAdapter(adapter);
        // Reverting an application from a list row reloads page 0 with the current filter.
        adapter.setOnApplyRevertListener(new MyDeclareListAdapter.OnApplyRevertListener() {
            @Override
            public void onApplyRevert() {
                refreshData();
            }
        });
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Both gestures use a fixed page size of 15 and report back to the layout that
                // raised the gesture.
                page = 0;
                type = "onRefresh";
                getData(page,15,pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request goes out; onError undoes it if the load fails.
                page ++;
                type = "onLoadMore";
                getData(page,15,pullToRefreshLayout);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returned activity, whatever the request or result code.
        refreshData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        // Each branch clears the local list, sets state to that button's status label and reloads
        // from page 0; an id not listed here changes nothing.
        switch (checkedId){
            case R.id.rb_all:
                state="";
                listModel.clear();
                refreshData();
                break;
            case R.id.rb_alter:
                listModel.clear();
                state="补正";
                refreshData();
                break;
            case R.id.rb_doing:
                listModel.clear();
                state="正在办理";
                refreshData();
                break;
            case R.id.rb_pass:
                listModel.clear();
                state="批准";
                refreshData();
                break;
            case R.id.rb_refuse:
                listModel.clear();
                state="不予批准";
                refreshData();
                break;
            case R.id.rb_under_check:
                listModel.clear();
                state="待审核";
                refreshData();
                break;
            case R.id.rb_under_pay:
                listModel.clear();
                state="收费";
                refreshData();
                break;
            case R.id.rb_unsubmit:
                listModel.clear();
                state="未提交";
                refreshData();
                break;
        }
    }

    /**
     * 下拉刷新
     */
    private void refreshData() {
        // Reports back through the layout-wide pull view, even when no gesture started this load.
        page = 0;
        type = "onRefresh";
        getData(page,15,pull);
    }


    /**
     * 获取申报的list
     */
    private void getData(int page, int page_size , final PullToRefreshLayout pullToRefreshLayout) {

        final HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APPKEY");
        params.put("page",page);
        params.put("access_token",U.access_token);
        Log.i("123","access_token set:"+(U.access_token != null));
        params.put("page_size",page_size);
        // Only a non-empty filter is sent as insState.
        if (!state.equals("")){
            params.put("insState",state);
        }
        // When the user is not logged in, no request is made, so a pending refresh or load-more
        // indicator is never finished.
        if(U.isLogin()){
            HttpUtil.httpGet("/v2/personal/items", params, new JsonCallback<BaseModel<List<MyDeclareListModel>>>() {
                @Override
                public void onSuccess(BaseModel<List<MyDeclareListModel>> model, Call call, Response response) {
                    // A refresh with zero results swaps the list for the empty view; for example,
                    // choosing a status with no items shows emptyView and hides listView.
                    if (type.equals("onRefresh")){
                        if(model.results.size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }else {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        adapter.onRefreshDataSource(model.results);
                    }else if (type.equals("onLoadMore")){
                        // Appends the page; an empty page adds nothing and page stays incremented.
                        adapter.addDataSource(model.results);
                    }
                    // Called for both refresh and load-more outcomes.
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }


                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    if (type.equals("onLoadMore")){
                        // Rolls page back so the next load-more asks for the same page again; for
                        // example, a failed page 2 sets page back to 1, and the next gesture
                        // requests 2.
                        MyDeclareFragment.this.page--;
                    }
                    // A failed refresh hides the list, which also stops setUserVisibleHint from
                    // reloading, because that path needs the list visible.
                    if (!type.equals("onLoadMore")){
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
