/*
 * Shows a paged, pull-to-refresh list of blacklist publicity entries, filtered by the subject
 * chosen in a two-button radio group. Selecting a button, pulling down and pulling up all go
 * through getData, which requests one page from the blacklist endpoint with the current sp_object
 * filter. The fields page and type are state shared between the listeners and the response
 * handler: the listeners set them before requesting, and the handler reads type to decide whether
 * to replace or append adapter rows. The search button hands the current filter to
 * SearchPublicityActivity.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.SearchPublicityActivity;
import com.briverex.lnzwfw.homepage.adapter.DishonesBlacklistAdapter;
import com.briverex.lnzwfw.homepage.model.DishonestBlacklistModel;
import com.briverex.lnzwfw.ui.PullToRefreshLayout;
import com.briverex.lnzwfw.ui.PullableListView;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DishonestBlacklistFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    View view;
    private RadioGroup radiogroup;
    private RadioButton rb_enterprise, rb_public;
    private PullableListView listView;
    /**
     * Page size sent when the category changes; the initial load and both pull listeners pass the
     * literal 15, which matches it.
     */
    private int pageSize = 15;//每页的最大条数
    /**
     * Zero-based index of the last requested page: reset to 0 on refresh or filter change,
     * advanced by load-more, and stepped back if that load fails.
     */
    private int page = 0;//当前页
    private List<DishonestBlacklistModel> listModel = new ArrayList<>();
    private DishonesBlacklistAdapter adapter;
    private PullToRefreshLayout pull;
    /**
     * Holds onRefresh or onLoadMore; the response handler reads it to choose between replacing the
     * rows and appending to them.
     */
    private String type = "onRefresh";
    private ImageButton imgbt_search;
    /**
     * Current subject filter sent as sp_object; its starting value matches the enterprise button,
     * which is checked at setup.
     */
    private String sp_object="法人";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field, so a later onCreateView returns it unchanged, with
        // no new inflation or fetch.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dishonest_blacklist, container, false);
            initViews();
        }
        return view;
    }

    private void initViews() {

        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        rb_enterprise = (RadioButton) view.findViewById(R.id.rb_enterprise);
        // This is checked before the change listener is attached below, so it does not trigger
        // onCheckedChanged; the first load comes from the getData call that follows.
        rb_enterprise.setChecked(true);
        rb_public = (RadioButton) view.findViewById(R.id.rb_public);
        imgbt_search = (ImageButton) view.findViewById(R.id.imgbt_search);

        adapter = new DishonesBlacklistAdapter(getContext(), listModel,sp_object);
        listView = (PullableListView) view.findViewById(R.id.puallableListView);
        pull = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        radiogroup.setOnCheckedChangeListener(this);

        getData(page, 15, pull);
        listView.setAdapter(adapter);
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                page = 0;//当前页从第一页开始
                type = "onRefresh";
                getData(page, 15, pullToRefreshLayout);//访问当前页

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // For example, from page 2 this requests page 3; if that request fails, onError
                // sets page back to 2, so the next pull-up asks for page 3 again.
                page = page + 1;//每次加载更多，page加1，访问下一页
                type = "onLoadMore";
                getData(page, 15, pullToRefreshLayout);//访问下一页数据
            }
        });
        //跳转到失信、黑名单查询页面
        imgbt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchPublicityActivity.class);
                // The key publicity carries the literal text sp_object, while parameter carries
                // the currently selected filter value.
                intent.putExtra("publicity", "sp_object");
                intent.putExtra("parameter", sp_object);
              startActivity(intent);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching subject restarts paging: page goes to 0 and type to onRefresh, so the response
        // replaces the list and the adapter receives the new filter.
        switch (checkedId) {
            case R.id.rb_enterprise:
                sp_object="法人";
                page=0;
                type = "onRefresh";
                getData(page, pageSize, pull);//访问当前页
                break;
            case R.id.rb_public:
                sp_object="自然人";
                page=0;
                type = "onRefresh";
                getData(page, pageSize, pull);//访问当前页
                break;
        }

    }
    //下拉刷新接口
    private void getData(final int page, int pageSize, final PullToRefreshLayout pullToRefreshLayout) {
        // The page argument shadows the field: the request uses the argument, while onError
        // adjusts the field through the outer-class reference.
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("sp_object",sp_object);
        HttpUtil.httpGet("/v2/projects/blacklist_publicity", params, new JsonCallback<BaseModel<List<DishonestBlacklistModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<DishonestBlacklistModel>> model, Call call, Response response) {
                // type is read when the response arrives, not when the request was sent.
                if(type.equals("onRefresh")){
                    adapter.onRefreshDataSource(model.results,sp_object);
                }else if(type.equals("onLoadMore")){
                    adapter.addDataSource(model.results);
                }
                // Both refresh and load-more report completion to the layout through
                // loadmoreFinish, with SUCCEED here and FAIL on error.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if(type.equals("onLoadMore")){
                    // Undoes the increment from onLoadMore so the failed page is requested again;
                    // a failed refresh leaves page at 0.
                    DishonestBlacklistFragment.this.page--;
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });

    }

}
