/*
 * Lists the items of one department in an expandable list, where each group can hold child items,
 * loaded page by page from the items endpoint. initViews reads the department from the "data"
 * extra and an optional "police" extra, requests page 0, and wires the group and child click
 * handlers. It then attaches the pull listeners that reset or advance page. The callback either
 * builds a fresh adapter or appends to the current one depending on type, and reports the result
 * to the pull layout. Tapping a child of a group whose getGroup_count() is above zero opens
 * ThirdListActivity with that child.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.homepage.adapter.ThemeClassifyELAdapter;
import com.briverex.lnzwfw.service.model.ChooseConsluteThingsModel;
import com.briverex.lnzwfw.ui.ContactSortModel;
import com.briverex.lnzwfw.ui.PullToRefreshLayout;
import com.briverex.lnzwfw.ui.PullableExpandableListView;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_item_list)
public class ItemListActivity extends BaseActivity {


    private PullableExpandableListView expandableListView;
    private ThemeClassifyELAdapter adapter;
    /**
     * Department chosen on the previous screen, passed as a Serializable under "data"; only its
     * department id is used here.
     */
    private ContactSortModel model;
    private PullToRefreshLayout pull;
    private String type = "onRefresh";
    private List<ChooseConsluteThingsModel> listData = new ArrayList<>();
    /**
     * Zero-based page index; advanced on load-more, reset on refresh, stepped back when a
     * load-more fails.
     */
    private int page = 0;
    private String subject_class_name = "";
    private String department_id = "";
    /**
     * Optional filter; stays "" when the starter passes no "police" extra, and is then left out of
     * the request.
     */
    private String police = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        setTitle(R.string.title_item_list);
        expandableListView = (PullableExpandableListView) findViewById(R.id.el_department);
        if (getIntent() != null) {
            model = (ContactSortModel) getIntent().getExtras().getSerializable("data");
            department_id = model.getDepartment_id();
            if (getIntent().getStringExtra("police") != null) {
                police = getIntent().getStringExtra("police");
            }
            // The first load runs before the pull listener is set, with page 0 and type
            // "onRefresh".
            initData(department_id);
        }

        initelOnclick();

        pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 0;
                type = "onRefresh";
                initData(department_id);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page = page + 1;
                type = "onLoadMore";
                initData(department_id);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; every caller passes the field.
     */
    private void initData(String department_id) {
        Log.i("123部门id", department_id);

        // The loading dialog is closed in both onSuccess and onError.
        U.showLoadingDialog(this);
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("page", page);
        // Page size is fixed at 20 rows per request here.
        params.put("page_size", "20");
        params.put("department_id", department_id);
        if (!police.equals("")) {
            params.put("police", police);
        }

        HttpUtil.httpGet("/v2/projects/items", params, new JsonCallback<BaseModel<List<ChooseConsluteThingsModel>>>() {

            @Override
            public void onSuccess(BaseModel<List<ChooseConsluteThingsModel>> listBaseModel, Call call, Response response) {
                U.closeLoadingDialog();
                Log.i("123", "数据量：" + listBaseModel.results.size());
                // A refresh builds a new adapter from the fresh listData; load-more appends to the
                // existing adapter through addArray.
                if (type.equals("onRefresh") || adapter == null) {
                    // listData is the list the adapter shows: a refresh replaces it, load-more
                    // appends to it. The child click handler indexes into this list.
                    listData = listBaseModel.results;
                    adapter = new ThemeClassifyELAdapter(ItemListActivity.this, listData);
                    expandableListView.setAdapter(adapter);
                } else if (type.equals("onLoadMore")) {
                    // Example: with page 0 holding 20 groups, a load-more for page 1 adds its
                    // groups after them in the same adapter.
                    adapter.addArray(listBaseModel.results);
                }
                // SUCCEED on success and FAIL in onError tell the pull layout how the load ended, and
                // release its indicator.
                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
                ToastUtil.showToast(e.getMessage());
                // The page > 0 check keeps page from dropping below 0; e.g. a failed load-more of
                // page 1 sets it back to 0, so the next pull retries page 1.
                if (type.equals("onLoadMore") && page > 0) {
                    page = page - 1;
                }
                pull.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    private void initelOnclick() {

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The icon view is looked up in the tapped group's row, so only that row's folder
                // image changes.
                TextView tv_group_logo = (TextView) v.findViewById(R.id.tv_group_logo);
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                    tv_group_logo.setBackgroundResource(R.mipmap.bs_folder_closed);
                } else {
                    parent.expandGroup(groupPosition);
                    tv_group_logo.setBackgroundResource(R.mipmap.bs_folder_opened);
                }
                // Returning true marks the click as handled, so the list does not run its own
                // expand or collapse on top of the calls above.
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child opens the next level only when its group's getGroup_count() is above
                // zero; otherwise the tap is consumed and nothing happens.
                if (listData.get(groupPosition).getGroup_count() > 0) {
                    Log.e("三级列表", "" + listData.get(groupPosition).getItems().get(childPosition).getGroup_id());
                    Bundle bundle = new Bundle();
                    // The chosen child item goes into the bundle as a Serializable under "data".
                    bundle.putSerializable("data", (Serializable) listData.get(groupPosition).getItems().get(childPosition));
                    Intent intent = new Intent(ItemListActivity.this, ThirdListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

}
