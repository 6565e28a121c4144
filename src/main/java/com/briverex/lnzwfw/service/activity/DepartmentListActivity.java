/*
 * Shows the departments of the current area in a list and routes a tap according to which screen
 * opened it. showData fetches the list, setAdapter binds it, and initOnclick attaches the routing.
 * The zt flag holds the mode: "0" keeps the server order with the side index hidden. The sort
 * button switches it once to "1", after which the list is fetched again, each entry gets its first
 * pinyin letter, the entries are sorted, and the side letter bar is shown and wired to jump to a
 * letter's first row. No code here switches back to "0".
 */
package com.briverex.lnzwfw.service.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.homepage.activity.ItemListActivity;
import com.briverex.lnzwfw.ui.ContactSortModel;
import com.briverex.lnzwfw.ui.PinyinComparator;
import com.briverex.lnzwfw.ui.PinyinUtils;
import com.briverex.lnzwfw.ui.SideBar;
import com.briverex.lnzwfw.ui.SortAdapter;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_department_list)
public class DepartmentListActivity extends BaseActivity {
    /**
     * Replaced wholesale by each fetch; in sorted mode it becomes the copied, letter-tagged list
     * built by filledData, so click positions index the same list the adapter shows.
     */
    private List<ContactSortModel> SourceDateList = new ArrayList<>();
    private SortAdapter adapter;
    private SideBar sideBar;
    private TextView dialog, mTvTitle;
    private ListView sortListView;
    /**
     * Name of the launching screen, read from the "JUMP_TO_DEPARTMENT_LIST_KEY" extra; initOnclick
     * compares it against three known values.
     */
    private String mark;
    private Button bt_paixu;
    /**
     * Display mode: "0" is unsorted, "1" is sorted by pinyin initial with the side bar visible.
     */
    private String zt = "0";


    @Override
    public void initViews() {
        setTitle(R.string.title_activity_department_list);

        if (getIntent() != null) {
            mark = getIntent().getStringExtra("JUMP_TO_DEPARTMENT_LIST_KEY");
        }

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        sortListView = (ListView) findViewById(R.id.lv_contact);
        bt_paixu= (Button) findViewById(R.id.bt_paixu);
        if(zt.equals("0")){
            sideBar.setVisibility(View.GONE);
        }
        bt_paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //点击排序按钮功能
                // Acts only in unsorted mode and only once data has loaded, so repeated taps, or
                // taps before the first response, do nothing.
                if (zt.equals("0")){
                    if (SourceDateList.size() > 0){
                        zt ="1";
                        bt_paixu.setBackgroundResource(R.mipmap.sort_pre);
                        // Cleared before the new fetch; showData then replaces it with the server
                        // result, and setAdapter in mode "1" adds the letters and the sorting.
                        SourceDateList.clear();
                        sideBar.setVisibility(View.VISIBLE);
                        showData();
                        // initDatas and initEvents run at once while the request is still pending;
                        // they only wire the side bar, and the touch handler reads the adapter at
                        // touch time.
                        initDatas();
                        initEvents();
                    }
                }
            }
        });
        showData();
    }

    private void showData() {
        U.showLoadingDialog(this);
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("area_id", ConstantString.AREA_ID);
        HttpUtil.httpGet("/v2/departments/departments", params, new JsonCallback<BaseModel<List<ContactSortModel>>>() {
            @Override
            public void onSuccess(final BaseModel<List<ContactSortModel>> listBaseModel, Call call, Response response) {
                U.closeDialog();
                // Both modes share this one request; the value of zt when the response arrives
                // decides in setAdapter how the list is shown.
                SourceDateList = listBaseModel.results;
                setAdapter();
            }
        });
    }

    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 666 is the code ConsluteThirdListActivity sets when a consultation item is picked;
        // finishing here takes the user back past the department list too.
        if (resultCode == 666) {
         finish();
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        if (zt.equals("0")){
            adapter = new SortAdapter(this, SourceDateList,zt);
            sortListView.setAdapter(adapter);
        }else {
            //为源数据填充首字母
            SourceDateList = filledData(SourceDateList);
            // 根据a-z进行排序
            Collections.sort(SourceDateList, new PinyinComparator());
            adapter = new SortAdapter(this, SourceDateList,zt);
            sortListView.setAdapter(adapter);
        }
        // The click listener is attached again after every bind, so it reads the current
        // SourceDateList.
        initOnclick();

    }

    /**
     * 初始化事件绑定
     */
    private void initEvents() {
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Asks the adapter for the first row whose section matches the touched letter; -1
                // means no department starts with it, and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
    }

    /**
     * listview的点击事件
     */
    private void initOnclick() {
        sortListView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "WantToConsluteFragment" opens the consultation-item picker for a result,
                // "SubmitComplainActivity" returns the chosen department to its caller with
                // RESULT_OK, and "department_work" opens the item list; any other value does
                // nothing.
                if (mark.equals("WantToConsluteFragment")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", SourceDateList.get(position));
                    Intent intent = new Intent(context, ChooseConsluteThingsActivity.class);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 0);
                } else if (mark.equals("SubmitComplainActivity")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", SourceDateList.get(position));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (mark.equals("department_work")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", SourceDateList.get(position));
                    Intent intent = new Intent(context, ItemListActivity.class);//跳转至项目列表页面
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 为SideBar设置显示选中字母的控件
     */
    private void initDatas() {
        sideBar.setTextView(dialog);
    }

    /**
     * 为拼音获取对应的首字母并且赋值给实体类
     */
    private List<ContactSortModel> filledData(List<ContactSortModel> date) {
        // Builds new model objects holding only the simple name, department name, id, icon and
        // sort letter; other fields of the server models are not carried over.
        List<ContactSortModel> mSortList = new ArrayList<>();
         ArrayList<String> indexString = new ArrayList<String>();
        for (int i = 0; i < date.size(); i++) {
            ContactSortModel contactModel = new ContactSortModel();
            contactModel.setSimple_name(date.get(i).getSimple_name());
            contactModel.setDepartment_name(date.get(i).getDepartment_name());
            contactModel.setDepartment_id(date.get(i).getDepartment_id());
            contactModel.setDepartment_ico(date.get(i).getDepartment_ico());
            String pinyin = PinyinUtils.getPingYin(contactModel.getSimple_name());
            // Takes the first pinyin character and uppercases it; for example, a simple name whose
            // pinyin starts with "g" gets sort letter "G". Names whose first character is not A–Z
            // get no sort letter and add nothing to the index.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                contactModel.setSortLetters(sortString.toUpperCase());
                // Keeps each letter once, so three departments starting with S, G and X give the
                // side bar [G, S, X] after the sort below.
                if(!indexString.contains(sortString)) {
                    indexString.add(sortString);
                }
            }
            mSortList.add(contactModel);
        }
        // 对list进行排序，顺序是a-z
        Collections.sort(indexString);
        sideBar.setIndexText(indexString);
        return mSortList;
    }


}
