/*
 * Loads a catalog list from the investment-project service for the default area and shows it in a
 * ListView, with a no-data notice when the server returns nothing. The SwipeRefreshLayout spinner
 * is turned on for the first load and turned off by either callback of initData. A pull-down waits
 * two seconds through the shared Handler before calling initData again. onDestroyView clears that
 * Handler, so a queued reload does not run after the view is torn down.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.ApproveListModel;
import com.briverex.lnzwfw.tzxm.adapter.CategoryAdapterNew;
import com.briverex.lnzwfw.ui.Category;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HeZhunApprovalDirectoryFragment extends Fragment {
    private View view;
    /**
     * Holds the delayed reload posted by the refresh listener; cleared in onDestroyView.
     */
    private Handler handler = new Handler();
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView lv_hz;
    private Category category;
    private ArrayList<Category> mDatas;
    private CategoryAdapterNew mCustomBaseAdapter;
    private TextView tv_nodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_approval_directory_hezhun, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        initView();
        return view;
    }

    private void initView() {
        // 第一次执行刷新
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 用这个handler延迟了两秒再请求数据
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 重新加载数据
                        initData();
                    }
                }, 2000);

            }
        });
        initData();
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending runnable and message on this Handler, including any
        // two-second reload that is still waiting.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    protected void initData() {
        HttpParams params = new HttpParams();
        // Fixed type code sent to the catalogs endpoint together with the default area code.
        params.put("type", "A00002");
        params.put("appkey", "YOUR_APP_KEY");
        params.put("area_code", ConstantString.LOCATION_AREA_DEFAULT);
        Log.i("核准加载数据", ConstantString.LOCATION_AREA_DEFAULT);
        HttpUtil.httpGetTzxm("/v1/projects/catalogs", params, new JsonCallback<BaseModel<List<ApproveListModel>>>() {


            @Override
            public void onSuccess(BaseModel<List<ApproveListModel>> model, Call call, Response response) {
                // The spinner is stopped before the result is checked, so it stops in both the
                // data branch and the empty branch.
                swipeRefreshLayout.setRefreshing(false);
                if (model.results != null && model.results.size() != 0) {
                    tv_nodata.setVisibility(View.GONE);

                    lv_hz = (ListView) view.findViewById(R.id.lv_hz);
                    // A new adapter is built from each non-empty response and set on the list,
                    // replacing whatever was shown before.
                    mCustomBaseAdapter = new CategoryAdapterNew(getContext(), model.results);
                    //设置adapter
                    lv_hz.setAdapter(mCustomBaseAdapter);
                    //刷新adapter
                    mCustomBaseAdapter.notifyDataSetChanged();
                } else {
                    // Null or empty results show the notice and clear any previously listed catalog.
                    lv_hz = (ListView) view.findViewById(R.id.lv_hz);
                    lv_hz.setAdapter(null);
                    tv_nodata.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Only the spinner is reset here; the list and the no-data notice keep their
                // previous state.
                swipeRefreshLayout.setRefreshing(false);

            }

        });
    }

}
