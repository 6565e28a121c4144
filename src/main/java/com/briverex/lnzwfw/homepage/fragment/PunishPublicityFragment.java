/*
 * Lists punishment publicity records fetched page by page from a remote endpoint, filtered by the
 * department chosen in a two-button radio group, and opens a search screen for that department.
 * The fields page, type and depart_name are shared state. Radio changes and pull-to-refresh reset
 * page to 0 and set type to "onRefresh", while load-more increments page and sets "onLoadMore".
 * getData then sends depart_name with the page. When a response arrives, type decides whether the
 * adapter's list is replaced or appended to, and the layout is told the load has finished.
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
import com.briverex.lnzwfw.homepage.activity.SearchPunishPublicityActivity;
import com.briverex.lnzwfw.homepage.adapter.PunishPublicityAdapter;
import com.briverex.lnzwfw.homepage.model.PunishPublicityModel;
import com.briverex.lnzwfw.ui.PullToRefreshLayout;
import com.briverex.lnzwfw.ui.PullableListView;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PunishPublicityFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Cached root view: onCreateView inflates and wires it only the first time, so later calls
     * return the same view with its list and paging state intact.
     */
    View view;
    private RadioButton rb_food_and_drug_administration;
    private RadioButton rb_trade_and_industry_bureau;
    private RadioGroup radiogroup;
    private ImageButton imgbt_search;
    private PunishPublicityAdapter adapter;
    private PullableListView listView;
    private PullToRefreshLayout pull;
    /**
     * Used for the initial load and for radio switches; the refresh listener passes the literal 15
     * instead, so changing this field does not affect pulls.
     */
    private int pageSize = 15;
    private int page = 0;
    private List<PunishPublicityModel> listModel = new ArrayList<>();
    /**
     * Read when a response arrives, not when its request was sent, so the most recent mode decides
     * whether the results replace or extend the list.
     */
    private String type = "onRefresh";
    private String depart_name = "工商局";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_punish_publicity, container, false);
            initViews();
        }
        return view;
    }

    private void initViews() {
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        rb_trade_and_industry_bureau = (RadioButton) view.findViewById(R.id.rb_trade_and_industry_bureau);
        // The button is checked before the group's listener is registered, so this initial check
        // does not trigger onCheckedChanged; the first load comes from the explicit getData call
        // below.
        rb_trade_and_industry_bureau.setChecked(true);
        rb_food_and_drug_administration = (RadioButton) view.findViewById(R.id.rb_food_and_drug_administration);
        imgbt_search = (ImageButton) view.findViewById(R.id.imgbt_search);


        adapter = new PunishPublicityAdapter(getContext(), listModel);
        listView = (PullableListView) view.findViewById(R.id.puallableListView);
        pull = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        radiogroup.setOnCheckedChangeListener(this);
        getData(page, pageSize, pull);
        listView.setAdapter(adapter);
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

        imgbt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent search = new Intent(getContext(), SearchPunishPublicityActivity.class);
                // The "publicity" extra carries the literal key "depart_name" and "parameter"
                // carries the currently selected department, so the search screen gets both the
                // filter key and its value.
                search.putExtra("publicity", "depart_name");
                search.putExtra("parameter", depart_name);
                startActivity(search);
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching department restarts at page 0 in refresh mode, so the new department's first
        // page replaces the list; other ids are ignored.
        switch (checkedId) {
            case R.id.rb_trade_and_industry_bureau:
                depart_name = "工商局";
                page = 0;
                type = "onRefresh";
                getData(page, pageSize, pull);
                break;
            case R.id.rb_food_and_drug_administration:
                depart_name = "食药监局";
                page = 0;
                type = "onRefresh";
                getData(page, pageSize, pull);
                break;
        }
    }

    /**
     * The page parameter shadows the field of the same name, which lets onError compare the page
     * that was requested with the field's current value.
     */
    private void getData(int page, int pageSize, PullToRefreshLayout pullToRefreshLayout) {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("depart_name", depart_name);
        HttpUtil.httpGet("/v2/projects/punish_publicity", params, new JsonCallback<BaseModel<List<PunishPublicityModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<PunishPublicityModel>> model, Call call, Response response) {
                if (type.equals("onRefresh")) {
                    adapter.onRefreshDataSource(model.results);
                } else if (type.equals("onLoadMore")) {
                    adapter.addDataSource(model.results);
                }
                // Completion is reported through loadmoreFinish, with SUCCEED on success and FAIL on error,
                // for refresh and load-more alike.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Rolls back only for a load-more and only if no later request has moved the page
                // since. For example, a failed request for page 3, while the field is still 3,
                // sets the field to 2, so the next load-more asks for page 3 again.
                if (type.equals("onLoadMore") && PunishPublicityFragment.this.page == page) {
                    PunishPublicityFragment.this.page = page - 1;
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }
}
