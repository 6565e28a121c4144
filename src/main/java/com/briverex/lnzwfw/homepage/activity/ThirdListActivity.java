/*
 * Takes a group object from the "data" extra, titles the screen with its group name, and requests
 * the group's sub-items by group_id. The returned list is shown through ThirdlistAdapter, with
 * tv_nodata as the empty view. A loading dialog is opened before the request and closed in both
 * the success and error callbacks.
 */
package com.briverex.lnzwfw.homepage.activity;

// 代替原工程缺失的事项分组下级列表界面

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.homepage.adapter.ThirdlistAdapter;
import com.briverex.lnzwfw.homepage.model.ThirdListModel;
import com.briverex.lnzwfw.service.model.ChooseConsluteThingsModel;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 事项分组的下级事项：Bundle "data" 传来分组（ChooseConsluteThingsModel.Items），
 * 按 group_id 取子事项，每行可看办事指南或在线申办
 */
@ContentView(R.layout.activity_third_list)
public class ThirdListActivity extends BaseActivity {
    @ViewInject(R.id.lv_third_list)
    private ListView lv_third_list;
    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;

    @Override
    public void initViews() {
        ChooseConsluteThingsModel.Items item = (ChooseConsluteThingsModel.Items) getIntent().getSerializableExtra("data");
        // Falls back to a generic title when the extra is absent or the group name is null or
        // empty.
        if (item != null && item.getGroup_name() != null && !item.getGroup_name().equals("")) {
            setTitle(item.getGroup_name());
        } else {
            setTitle("事项列表");
        }
        // Without the extra, no request is made and the list stays blank.
        if (item != null) {
            getData(item.getGroup_id());
        }
    }

    private void getData(String group_id) {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("group_id", group_id);
        U.showLoadingDialog(this);
        HttpUtil.httpGet(ConstantUrl.SUB_ITEMS_URL, params, new JsonCallback<BaseModel<List<ThirdListModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<ThirdListModel>> listBaseModel, Call call, Response response) {
                U.closeLoadingDialog();
                // The empty view is attached only once a response arrives, so tv_nodata takes over
                // only for an empty successful result.
                lv_third_list.setEmptyView(tv_nodata);
                lv_third_list.setAdapter(new ThirdlistAdapter(ThirdListActivity.this, listBaseModel.results));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Lets JsonCallback's own onError run first, then closes the dialog so it does not
                // stay open after a failure.
                super.onError(call, response, e);
                U.closeLoadingDialog();
            }
        });
    }
}
