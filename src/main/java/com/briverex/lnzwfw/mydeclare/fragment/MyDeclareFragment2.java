/*
 * Lists the signed-in user's project events in a drag-to-refresh list fetched five at a time from
 * a fixed HTTP endpoint. initdata builds the URL from page and the global access token, shows a
 * loading dialog, and on success parses the JSON reply, replacing the adapter contents for page 0
 * and appending for later pages. Visibility changes, onResume, the drag gestures and returned
 * activity results all call initdata. The page field is shared across these callers and the
 * asynchronous callback. Non-zero error codes are turned into toast messages.
 */
package com.briverex.lnzwfw.mydeclare.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.MyProjectAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.DragListView;
import com.briverex.lnzwfw.tzxm.util.DragListViewListener;
import com.briverex.lnzwfw.util.U;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 我的投资项目
 */
public class MyDeclareFragment2 extends Fragment implements RadioGroup.OnCheckedChangeListener{

        /**
         * Root view kept so that initview can look up its children.
         */
        private View view;
        private DragListView lv_project;
        private MyProjectAdapter adapter;
        private TextView textNoneData;
        /**
         * Zero-based page; load-more increments it, and the callback decrements it after a network
         * failure or an empty later page.
         */
        private int page = 0;
        private JSONObject jsonObject;
        private JSONArray jsonArray;
        /**
         * Mirrors the visibility hint.
         */
        protected boolean isVisible=false;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.tzxm_activity_my_project, container, false);
            // Created here, but only attached to the list once page 0 returns data.
            adapter = new MyProjectAdapter(getContext());
            initview();

            return view;

        }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
            //  可见时加载数据
        super.setUserVisibleHint(isVisibleToUser);

        System.out.println("我的项目-----获取隐藏显示");

        // Every call with a true hint loads the current page, which may be past 0.
        if(getUserVisibleHint()){
            isVisible=true;
            initdata();

        }else{
            isVisible=false;
        }
    }

    private void initview() {
            textNoneData = (TextView) view.findViewById(R.id.textNoneData);
            lv_project = (DragListView) view.findViewById(R.id.lv_my_project);
            lv_project.setPullLoadEnable(true);
            lv_project.setPullRefreshEnable(true);
            // Shows the creation time as the initial last-refresh label.
            final long mRefreshTime = System
                    .currentTimeMillis();
            lv_project.setRefreshTime(Utzxm
                    .refreshTime(mRefreshTime));

            //下拉刷新和上拉加载
            lv_project.setDragListViewListener(new DragListViewListener() {
                @Override
                public void onRefresh() {
                    // refreshFinish runs right after initdata starts the asynchronous request, not
                    // when its reply arrives.
                    page = 0;
                    initdata();
                    refreshFinish();
                }

                @Override
                public void onLoadMore() {
                    // loadFinish likewise runs as soon as the request is sent.
                    page = page + 1;
                    initdata();
                    loadFinish();
                }
            });
        }

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

    }

    /**
        加载我的项目数据
         */
        protected void initdata() {
            // Both the failure and the success path close this dialog; onSuccess closes it before
            // parsing, so a JSON error also leaves it closed.
            Utzxm.showLoadingDialog(getContext());
            Log.e("投资项目我的项目---","http://203.0.113.10:9012/tzxm_service/v1/profile/my_events?appkey=YOUR_APPKEY"
                    +"&page=" + page+"&page_size=5");
            // Page size is fixed at 5; page and the token are joined into the query string.
            Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/profile/my_events?appkey=YOUR_APPKEY&access_token="+U.access_token
                    +"&page=" + page+"&page_size=5",  new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            Utzxm.showNetErr(getContext());
                            Utzxm.closeDialog();
                            // Undoes a load-more step on network failure, but never takes page
                            // below zero.
                            if (page > 0) {
                                page = page - 1;
                            }
                        }

                @Override
                public void onSuccess(ResponseInfo<String> ponseInfo) {
                    Utzxm.closeDialog();
                    // 获取返回结果字符串
                    String result = ponseInfo.result;
                    System.out.println("我的项目-----"+result);
                    try {
                        jsonObject = new JSONObject(result);
                        int errorCode = jsonObject.getInt("error_code");
                        //加载数据
                        if (errorCode == 0){
                            jsonArray = jsonObject.getJSONArray("results");
                            // With results, page 0 replaces the adapter contents and attaches the
                            // adapter to the list, and any later page appends to the existing
                            // rows.
                            if(jsonArray.length() != 0){
                                if (page == 0) {
                                    textNoneData.setVisibility(View.GONE);
                                    adapter.refresharray(jsonArray);
                                    lv_project.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                } else if (page >= 0) {
                                    adapter.addarray(jsonArray);
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                // An empty first page shows the no-data text. An empty later page
                                // shows a toast and rolls page back; for example, an empty page 3
                                // sets page to 2, so the next load-more asks for 3 again.
                                if (page == 0) {
                                    textNoneData.setVisibility(View.VISIBLE);
                                }else{
                                    Utzxm.toast(getContext(), "暂无数据");
                                    page = page - 1;
                                }
                            }
                        }else if(errorCode == 30613){
                            Utzxm.toast(getContext(), "身份证号已被占用！");
                        }else if(errorCode == 30101){
                            Utzxm.toast(getContext(), "登录过期，请重新登录！");
                        }else if(errorCode == 30102){
                            Utzxm.toast(getContext(), "无效的用户，请重新登录！");
                        }else if(errorCode == 30103){
                            Utzxm.toast(getContext(), "登录信息异常，请重新登录！");
                        }else if(errorCode == 20112){
                            Utzxm.toast(getContext(), "登录信息异常，请重新登录！");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utzxm.toast(getContext(), "数据异常，请稍后重试！");
                    }
                }
            });
        }

      /**
       * Stops the load-more indicator and re-enables pulling to load more.
       */
      protected void loadFinish() {
        lv_project.stopLoadMore();
            lv_project.setPullLoadEnable(true);
    }

    @Override
        public void onResume() {
            super.onResume();
            // Each resume while visible restarts from page 0.
            if (getUserVisibleHint()) {
                isVisible = true;
                page = 0;
                initdata();

            }else{
                isVisible = false;
            }

        }

    @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            System.out.println("撤销回传了---");
            // Reloads the current page rather than resetting to page 0.
            initdata();
        }

        /**
         * Stops the refresh indicator and stamps the label with the current time.
         */
        protected void refreshFinish() {
        final long mRefreshTime = System
                .currentTimeMillis();
        // 设置更新时间
        lv_project.stopRefresh();
        lv_project.setRefreshTime(Utzxm
                .refreshTime(mRefreshTime));
    }
}
