/*
 * Lists attachments that can be brought into a folder and filters them by run number. getData
 * fetches the full list from the server into listData and shows it. Pressing Enter in the search
 * box runs refreshData, which copies matching items from listData into listData2 and shows those,
 * or fetches again when the box is empty. folderId, read from the launching intent, is passed to
 * each adapter created. An empty or failed result swaps the list for the no-data view, and tapping
 * that view calls getData again.
 */
package com.briverex.lnzwfw.mine.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.adapter.IntroducingAccessoriesAdapter;
import com.briverex.lnzwfw.mine.model.IntroducingAccessoriesModel;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_introducing_accessories)
public class IntroducingAccessoriesActivity extends BaseActivity {
    @ViewInject(R.id.recycler)
    private RecyclerView recyclerView;

    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;

    @ViewInject(R.id.et_runnumber)
    private EditText et_runnumber;

    private String folderId;
    private IntroducingAccessoriesAdapter adapter;
    /**
     * Holds the last full list from the server; searches read from it and never change it.
     */
    private List<IntroducingAccessoriesModel> listData = new ArrayList<>();
    /**
     * Holds the search results, cleared and rebuilt on each search.
     */
    private List<IntroducingAccessoriesModel> listData2 = new ArrayList<>();

    private String TAG = this.getClass().getSimpleName();

    @Override
    public void initViews() {
        setTitle("引入附件");
        getData();
        if (getIntent() != null) {
            // The folder id arrives as a string extra under "data" and is handed unchanged to
            // every adapter created later.
            folderId = getIntent().getStringExtra("data");
        }

        et_runnumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down event of Enter triggers a search, so one press does not also
                // search on its key-up event. Returning false lets the text field still handle the
                // key itself.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    refreshData();
                }

                return false;
            }
        });
    }

    private void refreshData() {
        listData2.clear();
        String edtTxtContent = StrUtils.getEdtTxtContent(et_runnumber);
        if (edtTxtContent.length() != 0) {
            for (int i = 0; i < listData.size(); i++) {
                IntroducingAccessoriesModel item = listData.get(i);
                // Matching is a plain, case-sensitive substring test: searching "12" keeps run
                // numbers "0123" and "120" but not "1-2".
                if (item.getRunnumber().contains(edtTxtContent)) {
                    listData2.add(item);
                }
            }
            if (listData2.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tv_nodata.setVisibility(View.GONE);
                // A new adapter over listData2 replaces the one shown, while listData keeps the
                // unfiltered data for later searches.
                adapter = new IntroducingAccessoriesAdapter(listData2, this, folderId);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                tv_nodata.setVisibility(View.VISIBLE);
                ToastUtil.showToast("没有找到相关数据");
            }
        } else {
            // An empty search box restores the full list by fetching it from the server again
            // rather than reusing listData.
            getData();
        }
    }

    @OnClick(R.id.rl_no_data2Check)
    public void noDataClicked(View view) {
        getData();
    }


    private void getData() {
        U.showLoadingDialog(this);
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);

        HttpUtil.httpGet("/v2/attachs/create_archive", params, new JsonCallback<BaseModel<List<IntroducingAccessoriesModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<IntroducingAccessoriesModel>> createArchiveModel, Call call, Response response) {
                U.closeLoadingDialog();
                // The list is replaced rather than appended to, so searches always filter the most
                // recent fetch.
                listData = createArchiveModel.results;
                adapter = new IntroducingAccessoriesAdapter(createArchiveModel.results, IntroducingAccessoriesActivity.this, folderId);
                recyclerView.setAdapter(adapter);
                if (createArchiveModel.results.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure, the loading dialog is closed and the no-data view is shown, giving
                // the user something to tap to retry.
                U.closeLoadingDialog();
                recyclerView.setVisibility(View.GONE);
                tv_nodata.setVisibility(View.VISIBLE);
            }
        });
    }
}
