/*
 * Shows a list of departments fetched from a remote endpoint, first in server order and, after the
 * sort button is pressed, sorted by the pinyin of each simple name with a letter side index.
 * getData loads the list and, when the area name matches the one it checks, appends one synthetic
 * entry whose simple name is the string initOnclick tests for. setAdapter then shows the list
 * either as it is or after filledData assigns sort letters and builds the side index. Tapping the
 * synthetic entry opens a location popup that supplies a department id; any other entry is passed
 * whole to ItemListActivity. sortState only ever moves from "0" to "1".
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.ItemListActivity;
import com.briverex.lnzwfw.location.mdoel.LocationPoliceModel;
import com.briverex.lnzwfw.location.pop.PopPublicSecurity;
import com.briverex.lnzwfw.ui.ContactSortModel;
import com.briverex.lnzwfw.ui.PinyinComparator;
import com.briverex.lnzwfw.ui.PinyinUtils;
import com.briverex.lnzwfw.ui.SideBar;
import com.briverex.lnzwfw.ui.SortAdapter;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 省直机关部门服务
 */

public class TabDepartmentServeFragment extends Fragment {

    /**
     * Cached root view: inflation and initViews run only while it is null, so apart from the sort
     * button, getData runs once per fragment instance.
     */
    View view;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private TextView mTvTitle;
    /**
     * Replaced wholesale by each response, and again by filledData in sorted mode, so the item
     * click listener indexes whichever list was assigned last.
     */
    private List<ContactSortModel> SourceDateList = new ArrayList<>();
    private Button bt_paixu;
    private String sortState = "0";//排序：1  不排序：0

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_departmentserve, container, false);

            initViews();
        }
        return view;
    }

    private void initViews() {

        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        sortListView = (ListView) view.findViewById(R.id.lv_contact);
        initOnclick();
        bt_paixu = (Button) view.findViewById(R.id.bt_paixu);
        // The side index stays hidden until sorting is switched on; nothing hides it again, since
        // sortState is never reset.
        if (sortState.equals("0")) {
            sideBar.setVisibility(View.GONE);
        }

        bt_paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first press has an effect. It clears the list, detaches the adapter,
                // shows the side index and requests the data again. initDatas and initEvents run
                // right away, before the response, and the letter listener reads the adapter field
                // only at touch time.
                if (sortState.equals("0")) {
                    sortState = "1";
                    bt_paixu.setBackgroundResource(R.mipmap.sort_pre);
                    SourceDateList.clear();
                    sortListView.setAdapter(null);
                    sideBar.setVisibility(View.VISIBLE);
                    getData();
                    initDatas();
                    initEvents();
                }
            }
        });

       getData();
    }

    private void setAdapter() {

        if (sortState.equals("0")) {
            adapter = new SortAdapter(getActivity(), SourceDateList, sortState);
            sortListView.setAdapter(adapter);
        } else {
            // Sorting is applied to the copies that filledData returns, and the new adapter is
            // built over that sorted list.
            SourceDateList = filledData(SourceDateList);
            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, new PinyinComparator());
            adapter = new SortAdapter(getActivity(), SourceDateList, sortState);
            sortListView.setAdapter(adapter);
        }
    }

    private void initEvents() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter to a list position; when it returns -1 the
                // list is not moved.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
    }

    private void initDatas() {
        sideBar.setTextView(dialog);
    }

    /**
     * Copies each model field by field, then takes the first character of the pinyin of its simple
     * name, upper-cased, as the sort letter. For example, a pinyin starting with "g" gives "G". A
     * character outside A–Z keeps the copied sort letter and adds nothing to the index. Each
     * letter enters the index once, and the index is sorted before it is handed to the side bar.
     */
    private List<ContactSortModel> filledData(List<ContactSortModel> date) {
        List<ContactSortModel> mSortList = new ArrayList<>();
        ArrayList<String> zimus = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            ContactSortModel sortModel = new ContactSortModel();
            sortModel.setSimple_name(date.get(i).getSimple_name());
            sortModel.setDepartment_id(date.get(i).getDepartment_id());
            sortModel.setDepartment_ico(date.get(i).getDepartment_ico());
            sortModel.setDepartment_name(date.get(i).getDepartment_name());
            sortModel.setSortLetters(date.get(i).getSortLetters());

            String pinyin = PinyinUtils.getPingYin(sortModel.getSimple_name());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                if (!zimus.contains(sortString)) {
                    zimus.add(sortString);
                }
            }
            mSortList.add(sortModel);
        }

        Collections.sort(zimus);
        sideBar.setIndexText(zimus);

        return mSortList;

    }

    private void initOnclick() {
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //部门数据
                if (SourceDateList.get(position).getSimple_name().equals("各市公安系统")) {
                    PopPublicSecurity popPublicSecurity = new PopPublicSecurity();
                    popPublicSecurity.setListener(new PopPublicSecurity.PopOnDismissListener() {
                        @Override
                        public void onPopDismiss(LocationPoliceModel model) {
                            // A null model from the popup leads to nothing being opened.
                            if (model != null) {
                                ContactSortModel contactSortModel = new ContactSortModel();
                                Log.i("沈阳部门id", model.getDepartment_id());
                                contactSortModel.setDepartment_id(model.getDepartment_id());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", contactSortModel);
                                Intent intent = new Intent(getContext(), ItemListActivity.class);
                                // The "police" extra marks this path; the model passed along
                                // carries only the department id.
                                intent.putExtra("police", "1");
                                intent.putExtras(bundle);
                                // Started through the host activity with request code 0, so the
                                // result is delivered to the activity's onActivityResult, not the
                                // fragment's.
                                getActivity().startActivityForResult(intent, 0);
                            }
                        }
                    });
                    popPublicSecurity.showLocationSelectPop(getActivity(), R.id.lv_contact);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) SourceDateList.get(position));
                    Intent intent = new Intent(getContext(), ItemListActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, 0);
                }
            }
        });
    }

    public void getData() {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("area_id", "");
        params.put("user_id", U.uid);
        HttpUtil.httpGet("/v2/departments/departments", params, new JsonCallback<BaseModel<List<ContactSortModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<ContactSortModel>> model, Call call, Response response) {
                // The loading dialog is closed on success and on error alike.
                U.closeLoadingDialog();
                SourceDateList = model.results;
                // The synthetic entry is appended after the server items, so it comes last in
                // unsorted mode; in sorted mode its place follows the letter filledData derives
                // for it.
                if (ConstantString.AREA_NAME.equals("辽宁省")) {
                    ContactSortModel departmentModel = new ContactSortModel();
                    departmentModel.setSimple_name("各市公安系统");
                    departmentModel.setDepartment_id("");
                    departmentModel.setDepartment_ico("");
                    departmentModel.setDepartment_name("");
                    departmentModel.setSortLetters("");
                    SourceDateList.add(departmentModel);
                }
                // Builds a new SortAdapter in whichever mode sortState holds when the response
                // arrives.
                setAdapter();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

                super.onError(call, response, e);
                U.closeLoadingDialog();
            }
        });
    }
}
