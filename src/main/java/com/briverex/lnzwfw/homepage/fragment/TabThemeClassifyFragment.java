/*
 * Shows a paged grid of subject categories above a pull-to-refresh expandable list of items
 * filtered by the chosen category. onCreateView builds the layout once and caches it. initView
 * wires the list and sends the first item request, while initDatas fetches the categories, puts a
 * "全部" entry first, splits them into ViewPager pages of pageSize grid cells and builds the dot
 * indicator. Tapping a grid cell stores that category in subject_class_name, resets page and type,
 * and sends the item request again. The shared fields page and type tell the item callback whether
 * to replace or append results, and tapping a child row opens ThirdListActivity with that child.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.ThirdListActivity;
import com.briverex.lnzwfw.homepage.adapter.GridViewAdapter;
import com.briverex.lnzwfw.homepage.adapter.ThemeClassifyELAdapter;
import com.briverex.lnzwfw.homepage.adapter.ViewPagerAdapter;
import com.briverex.lnzwfw.homepage.model.SubjectBean;
import com.briverex.lnzwfw.service.model.ChooseConsluteThingsModel;
import com.briverex.lnzwfw.ui.PullToRefreshLayout;
import com.briverex.lnzwfw.ui.PullableExpandableListView;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 专题分类列表
 */
public class TabThemeClassifyFragment extends Fragment{

    /**
     * Root view cached across onCreateView calls, so the layout, listeners and first requests are
     * set up once per fragment instance.
     */
    private View view;
    private ThemeClassifyELAdapter adapter;
    /**
     * Category list shown in the grid pages; after a successful category fetch, index 0 holds the
     * added "全部" entry.
     */
    private List<SubjectBean> list = new ArrayList<>();
    private ViewPager mPager;
    private List<View> mPagerList;
    private LayoutInflater inflater;

    /**
     * Recomputed in initDatas as ceil(categories / pageSize), for example 17 categories at 8 per
     * page give 3 pages.
     */
    private int pageCount = 1;      //页数，由gridview个数决定
    private int pageSize = 8;      //gridview条目的个数
    private LinearLayout mLlDot;
    private TextView tv_nodata;
    private PullableExpandableListView expandableListView;
    /**
     * Index of the ViewPager page now shown; the dot indicator and the grid click's
     * absolute-position arithmetic both read it.
     */
    private int curIndex = 0;
    /**
     * Zero-based page number sent with each item request; set back to 0 on refresh and on a
     * category change.
     */
    private int page = 0;
    /**
     * Category filter for item requests; empty means no filter and is what the "全部" cell sets.
     */
    private String subject_class_name = "";
    /**
     * Either "onRefresh" or "onLoadMore"; set before each initData call and read by its callback
     * to choose between replacing and appending.
     */
    private String type = "onRefresh";
    private PullToRefreshLayout pull;
    private String fragmenttype = "ztfl";
    int i = 0;
    private String subject_url = "";
    private String power_class_name = "";
    /**
     * Groups of the expandable list, indexed by groupPosition in the child click handler.
     */
    private List<ChooseConsluteThingsModel> listData = new ArrayList<>();
    private String sp_object = "";
    private String workType = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are optional; without them sp_object and workType keep their empty defaults,
        // and an absent key yields null from getString.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sp_object = bundle.getString("sp_object");
            workType = bundle.getString("type");
            Log.i("123","workType: "+workType);
        }
        // Only the first call inflates and starts the requests; later calls reuse the cached view
        // and its data.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_theme_classify, container, false);
            i++;

            initView();
            initDatas();
            // The category callback and setOvalLayout inflate grid pages and dots through this
            // field.
            this.inflater = LayoutInflater.from(getContext());
        }
        // A reused view can still be attached to the container it was given before; detaching it
        // avoids Android's error for adding a child that already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initView() {
        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        mLlDot = (LinearLayout) view.findViewById(R.id.ll_dot);

        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        expandableListView = (PullableExpandableListView) view.findViewById(R.id.expandablelistview);
        // Created with the still-empty listData; workType must be read from the arguments before
        // this point.
        adapter = new ThemeClassifyELAdapter(getActivity(), listData, workType);
        expandableListView.setAdapter(adapter);

        initOnclick();

        pull = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // First item request: page 0, type "onRefresh", no category filter.
        initData(pull);

        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 0;
                type = "onRefresh";
                initData(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is bumped before the request; onError steps it back, so a failed
                // load-more retries the same page next time.
                page = page + 1;
                type = "onLoadMore";
                initData(pullToRefreshLayout);
            }

        });

    }

    private void initData(final PullToRefreshLayout pullToRefreshLayout) {
        HttpParams params = new HttpParams();
        // Page size is fixed at 20 items, and sp_object and subject_class_name narrow the results.
        params.put("appkey", "YOUR_APP_KEY", new boolean[0]);
        params.put("page", page, new boolean[0]);
        params.put("page_size", "20", new boolean[0]);
        params.put("sp_object", sp_object, new boolean[0]);
        params.put("subject_class_name", subject_class_name, new boolean[0]);

        HttpUtil.httpGet("/v2/projects/items", params, new JsonCallback<BaseModel<List<ChooseConsluteThingsModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<ChooseConsluteThingsModel>> listBaseModel, Call call, Response response) {
                U.closeLoadingDialog();
                // On load-more the adapter appends to listData, which the child clicks index.
                if (type.equals("onRefresh")) {
                    // On a refresh the field is pointed at the new results, so child clicks index
                    // the groups now shown.
                    listData = listBaseModel.results;
                }
                // An empty result hides the list behind the no-data text on a refresh, but on a
                // load-more only shows a toast and keeps the current items.
                if (listBaseModel.results.size() > 0) {
                    if (type.equals("onRefresh")) {
                        adapter.onRefreshArray(listBaseModel.results);
                    } else if (type.equals("onLoadMore")) {
                        adapter.addArray(listBaseModel.results);
                    }
                    tv_nodata.setVisibility(View.GONE);
                    pull.setVisibility(View.VISIBLE);
                } else {
                    if (type.equals("onRefresh")) {
                        tv_nodata.setVisibility(View.VISIBLE);
                        pull.setVisibility(View.GONE);
                    } else if (type.equals("onLoadMore")) {
                        U.toast(getContext(), "没有更多数据了");
                    }
                }
                // The pull layout's loading state is ended the same way whether the request was a
                // refresh or a load-more.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
                if (type.equals("onLoadMore")) {
                    // Steps back the increment made in onLoadMore.
                    page = page - 1;
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }


    /**
     * 设置底部指示器
     */
    private void setOvalLayout() {

        // One dot per grid page, for example 3 pages give 3 dots; the first one starts selected.
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }

        // 默认显示第一页
        mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The old dot is cleared through curIndex before curIndex is updated; updating
                // first would leave the previous dot highlighted.
                mLlDot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);

                mLlDot.getChildAt(position)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);

                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // Closed by this request's onSuccess.
        U.showLoadingDialog(getContext());
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY", new boolean[0]);
        params.put("sp_object", sp_object, new boolean[0]);

        HttpUtil.httpGet("/v2/projects/subject_class", params, new JsonCallback<BaseModel<List<SubjectBean>>>() {
            @Override
            public void onSuccess(BaseModel<List<SubjectBean>> listBaseModel, Call call, Response response) {
                U.closeLoadingDialog();
                // The added "全部" entry has an empty second value and is put at index 0, so the
                // first grid cell clears the filter.
                SubjectBean bean = new SubjectBean("全部", "");
                list = listBaseModel.results;
                list.add(0, bean);
                // Multiplying by 1.0 forces floating division so ceil can round up: 12 fetched
                // plus "全部" is 13, 13 / 8 = 1.625, giving 2 pages.
                pageCount = (int) Math.ceil(list.size() * 1.0 / pageSize);

                mPagerList = new ArrayList<>();
                for (int i = 0; i < pageCount; i++) {
                    //每个页面都是inflate出一个新实例
                    final GridView gridView = (GridView) inflater.inflate(R.layout.gridview, null);
                    // Each page's adapter gets the whole list plus its page index and pageSize.
                    gridView.setAdapter(new GridViewAdapter(getContext(), list, i, pageSize));
                    mPagerList.add(gridView);

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            /**
                             * 这里的position就是当前在一页里的位置，因为adapter设置的pageSize为8
                             * 这里加上已经显示过的个数即可算出当前是第几条
                             */
                            int realPosition = position + curIndex * pageSize;

                            // Example: cell 2 on page 1 maps to realPosition 2 + 1 × 8 = 10. The
                            // "全部" cell clears both filters; any other cell sets both to its
                            // class_name.
                            if (list.get(realPosition).getClass_name().equals("全部")) {
                                subject_class_name = "";
                                power_class_name = "";
                            } else {
                                subject_class_name = list.get(realPosition).getClass_name();
                                power_class_name = list.get(realPosition).getClass_name();
                            }

                            // A new category restarts paging at page 0 and replaces the list
                            // contents.
                            page = 0;
                            type = "onRefresh";
                            U.showLoadingDialog(getContext());
                            initData(pull);
                        }
                    });
                }
                // The pager adapter is set only after every grid page is built, and then the dots
                // are added.
                mPager.setAdapter(new ViewPagerAdapter(mPagerList));
                setOvalLayout();
            }
        });
    }

    /**
     * 可展开列表的点击事件处理
     */
    private void initOnclick() {
        // Returning true means this listener handles the tap itself: it toggles the group and
        // swaps the folder icon on the row's logo view.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                TextView tv_group_logo = (TextView) v.findViewById(R.id.tv_group_logo);
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                    tv_group_logo.setBackgroundResource(R.mipmap.bs_folder_closed);
                } else {
                    parent.expandGroup(groupPosition);
                    tv_group_logo.setBackgroundResource(R.mipmap.bs_folder_opened);
                }
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Only groups whose group_count is positive open a detail screen; the child is
                // passed as the Serializable "data" extra, and the click counts as handled either
                // way.
                if (listData.get(groupPosition).getGroup_count() > 0) {
                    Log.e("三级列表", "" + listData.get(groupPosition).getItems().get(childPosition).getGroup_id());
                    Bundle b = new Bundle();
                    b.putSerializable("data", (Serializable) listData.get(groupPosition).getItems().get(childPosition));
                    Intent intent = new Intent(getContext(), ThirdListActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
                return true;
            }
        });
    }
}
