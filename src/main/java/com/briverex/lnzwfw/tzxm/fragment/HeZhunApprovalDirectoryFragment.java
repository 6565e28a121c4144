/*
 * Loads a catalog for an area code and shows it as a grouped list whose rows open a declaration
 * screen for the chosen entry. The area code comes from the hosting activity's "code" extra, with
 * 210000 used when it is absent. The first load and pull-to-refresh both go through getdata. On
 * success, setData turns the results into Category groups for the adapter and fills listSHIXIANG
 * and hashCode, which the item-click handler reads to turn a row position into a catalog_code.
 */
package com.briverex.lnzwfw.tzxm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.activity.ProjectDeclareOneHeZhunActivity;
import com.briverex.lnzwfw.tzxm.adapter.CategoryAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.DragListView;
import com.briverex.lnzwfw.tzxm.util.DragListViewListener;
import com.briverex.lnzwfw.ui.Category;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeZhunApprovalDirectoryFragment extends Fragment {

    private View view;

    private DragListView listHeZhunAppDiec;
    private String jsonResult;
    private JSONArray jsonArray;
    private TextView textNoneData;
    private CategoryAdapter mCustomBaseAdapter;
    private Intent in;
    private String codeXingZheng;

    /**
     * listSHIXIANG mirrors the rows in display order: each kept class name followed by its catalog
     * names. hashCode maps a catalog name to its catalog_code, and a repeated name keeps the code
     * of its last occurrence.
     */
    ArrayList<String> listSHIXIANG = new ArrayList<String>();
    Hashtable<String, String> hashCode = new Hashtable<String, String>();
    private Category category;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tzxm_fragment_approval_directory_hezhun, container, false);
        codeXingZheng = getActivity().getIntent().getStringExtra("code");
        initview();
        if (codeXingZheng == null ) {
            getdata("210000");
        } else
            getdata(codeXingZheng);
        return view;
    }

    private void getdata(String areaCode) {
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/projects/catalogs?appkey=APP_KEY_PLACEHOLDER&type=A00002&area_code=" + areaCode, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Utzxm.showNetErr(getActivity());
                Utzxm.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is closed before parsing, so it goes away even when the body turns
                // out malformed.
                Utzxm.closeDialog();
                //返回结果
                jsonResult = responseInfo.result;
                try {
                    // A nonzero error_code shows the empty-data text and toasts the bare code
                    // number; a JSONException is only printed, with no empty view or toast.
                    int err = new JSONObject(jsonResult).getInt("error_code");
                    if (err != 0) {
                        textNoneData.setVisibility(View.VISIBLE);
                        Utzxm.toast(getActivity(), err + "");
                    } else {
                        jsonArray = new JSONObject(jsonResult).getJSONArray("results");
                        if (jsonArray.length() != 0) {
                            textNoneData.setVisibility(View.GONE);
                            setAdapter(jsonArray);
                        } else {
                            textNoneData.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void setAdapter(JSONArray jsonArray) throws JSONException {
        ArrayList<Category> list = setData(jsonArray);
        mCustomBaseAdapter = new CategoryAdapter(getActivity(), list);
        listHeZhunAppDiec.setAdapter(mCustomBaseAdapter);
    }

    /**
     * Groups with an empty items array are skipped entirely, adding neither a Category nor a
     * listSHIXIANG entry. Example: [{class_name A, items [x→c1, y→c2]}, {class_name B, items []}]
     * yields one Category A holding x and y, listSHIXIANG [A, x, y] and hashCode {x: c1, y: c2}.
     */
    private ArrayList<Category> setData(JSONArray jsonArray) throws JSONException {
        ArrayList<Category> list = new ArrayList<Category>();
        // Both lookup structures are cleared first so a refresh replaces their contents rather
        // than appending to them.
        listSHIXIANG.clear();
        hashCode.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            category = new Category(json.getString("class_name"));
            JSONArray shixiang = json.getJSONArray("items");
            if (shixiang.length() != 0) {
                listSHIXIANG.add(json.getString("class_name"));

                for (int j = 0; j < shixiang.length(); j++) {
                    JSONObject jsonItem = shixiang.getJSONObject(j);
                    category.addItem(jsonItem.getString("catalog_name"));
                    hashCode.put(jsonItem.getString("catalog_name"), jsonItem.getString("catalog_code"));
                    listSHIXIANG.add(jsonItem.getString("catalog_name"));
                }
                list.add(category);
            }
        }
        return list;
    }

    private void initview() {

        listHeZhunAppDiec = (DragListView) view.findViewById(R.id.listHeZhunAppDiec);
        textNoneData = (TextView) view.findViewById(R.id.textNoneDataAppDiecHeZhun);

        listHeZhunAppDiec.setPullLoadEnable(true);
        listHeZhunAppDiec.setPullRefreshEnable(true);

        // 设置上次刷新时间
        long time = System.currentTimeMillis();
        listHeZhunAppDiec.setRefreshTime(Utzxm.refreshTime(time));

        listHeZhunAppDiec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i reads listSHIXIANG entry i - 1, so the first data row is expected at
                // list position 1. With the example above, position 2 gives x and code c1. A
                // class-name row normally has no key in hashCode, so subCode is null for it.
                String itemCODE = listSHIXIANG.get(i - 1);
                String subCode = hashCode.get(itemCODE);
                in = new Intent();
                in.setClass(getActivity(), ProjectDeclareOneHeZhunActivity.class);
                in.putExtra("code", subCode);
                // The raw intent value is passed as the area, so it is null when the default code
                // was used for the fetch.
                in.putExtra("area", codeXingZheng);
                startActivity(in);
            }
        });

        listHeZhunAppDiec.setDragListViewListener(new DragListViewListener() {
            @Override
            public void onRefresh() {
                Utzxm.showLoadingDialog(getActivity());
                if (codeXingZheng == null){
                    getdata("210000");
                }else
                getdata(codeXingZheng);
                // refreshFinish runs as soon as the request is issued, so the pull indicator stops
                // without waiting for the response; either callback closes the loading dialog
                // later.
                refreshFinish();
            }

            @Override
            public void onLoadMore() {
                loadFinish();
            }
        });

    }

    //加载完毕后调用的方法
    protected void loadFinish() {
        // Turning off pull-to-load after the first attempt makes load-more a one-time no-op, since
        // nothing here pages data and refreshFinish does not turn it back on.
        listHeZhunAppDiec.stopLoadMore();
        listHeZhunAppDiec.setPullLoadEnable(false);
    }

    //刷新完毕后调用的方法
    protected void refreshFinish() {
        long time = System.currentTimeMillis();
        listHeZhunAppDiec.stopRefresh();
        listHeZhunAppDiec.stopLoadMore();
        listHeZhunAppDiec.setRefreshTime(Utzxm.refreshTime(time));
    }

}
