/*
 * Shows the current area's departments and lets the user look one up in an external map app. On
 * start, the placeholder text shows the area name and the department list is fetched. The reply
 * replaces halls and fills the list with names in the same order, so a tapped row's position
 * indexes halls directly. A tap puts the department name in the placeholder and fires a geo search
 * intent.
 */
package com.briverex.lnzwfw.map;

// 代替原工程缺失的地图服务界面：没有地图 SDK，地图区域是一个简单的占位视图；
// 下方列出本地区的办事部门（/v2/departments/departments），点选后在地图区域标出，并交给系统地图应用查找

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.ui.ContactSortModel;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_map_main)
public class MapMainActivity extends BaseActivity {
    @ViewInject(R.id.tv_map)
    private TextView tv_map;
    @ViewInject(R.id.lv_hall)
    private ListView lv_hall;

    /**
     * Starts empty, and no adapter is set until the reply arrives, so there are no rows to tap
     * before then; the reply replaces the list wholesale.
     */
    private List<ContactSortModel> halls = new ArrayList<>();

    @Override
    public void initViews() {
        setTitle(R.string.title_map_main);
        tv_map.setText(ConstantString.AREA_NAME);
        lv_hall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = halls.get(position).getDepartment_name();
                tv_map.setText(name);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:0,0?q=" + Uri.encode(ConstantString.AREA_NAME + name)));
                // startActivity would throw if no app handles the intent, so the intent is checked
                // first and a toast is shown instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("未找到地图应用");
                }
            }
        });
        getData();
    }

    private void getData() {
        U.showLoadingDialog(this);
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        HttpUtil.httpGet("/v2/departments/departments", params, new JsonCallback<BaseModel<List<ContactSortModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<ContactSortModel>> model, Call call, Response response) {
                U.closeDialog();
                halls = model.results;
                List<String> names = new ArrayList<>();
                for (ContactSortModel hall : halls) {
                    names.add(hall.getDepartment_name());
                }
                // The adapter holds names only; the click handler goes back to halls for the
                // department at the same position.
                lv_hall.setAdapter(new ArrayAdapter<>(MapMainActivity.this, android.R.layout.simple_list_item_1, names));
            }
        });
    }
}
