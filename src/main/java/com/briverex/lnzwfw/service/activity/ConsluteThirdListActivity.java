/*
 * Loads the sub-items of a chosen consultation group from the server and lists them; tapping one
 * records the choice and closes the screen. initViews reads the serialized item passed under
 * "data" and hands its group id to getData, whose success callback builds the adapter and attaches
 * the click listener. The pick goes back to the caller through the shared static
 * ConstantString.chooseCallBackModel, together with result code 666, which the calling screen
 * checks on return.
 */
package com.briverex.lnzwfw.service.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.service.adapter.ConsluteThirdlistAdapter;
import com.briverex.lnzwfw.service.model.ChooseConsluteThingsModel;
import com.briverex.lnzwfw.service.model.ConsluteThirdListModel;
import com.briverex.lnzwfw.service.model.DepartmentChooseCallBackModel;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activiy_third_list)
public class ConsluteThirdListActivity extends BaseActivity{
    @ViewInject(R.id.listView)
    private ListView listView;
    private ConsluteThirdlistAdapter adapter;
    private String TAG="0609";
    /**
     * Group item passed in by the caller; only its group id is used here.
     */
    private ChooseConsluteThingsModel.Items item;

    @Override
    public void initViews() {
        setTitle("详情");
        if (getIntent() != null) {
            item = (ChooseConsluteThingsModel.Items) getIntent().getExtras().getSerializable("data");
            getData(item.getGroup_id());
        }
    }

    private void getData(String group_id) {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("group_id", group_id);
        // Results arrive as a list wrapped in BaseModel, and the adapter and click handler are set
        // only once the request succeeds, so the list stays empty until then.
        HttpUtil.httpGet("/v2/projects/sub_items", params, new JsonCallback<BaseModel<List<ConsluteThirdListModel>>>() {
            @Override
            public void onSuccess(final BaseModel<List<ConsluteThirdListModel>> listBaseModel, Call call, Response response) {
                adapter=new ConsluteThirdlistAdapter(ConsluteThirdListActivity.this,listBaseModel.results);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                        // Result code 666 tells the caller a selection was made;
                        // DepartmentListActivity finishes itself on seeing it, so the whole chain
                        // of screens closes.
                        ConsluteThirdListActivity.this.setResult(666);
                        ConstantString.chooseCallBackModel=null;
                        // A fresh model replaces any earlier choice, so no field from a previous
                        // pick survives.
                        ConstantString.chooseCallBackModel=new DepartmentChooseCallBackModel();
                        if(listBaseModel!=null){
                            ConstantString.chooseCallBackModel.setConslutThings(listBaseModel.results.get(position).getProcessName());
                            ConstantString.chooseCallBackModel.setProcessKey(listBaseModel.results.get(position).getProcessKey());
                            // Department name and id come from this screen's own intent extras, so
                            // the launcher must pass "departmentName" and "departmentId" for them
                            // to be set.
                            ConstantString.chooseCallBackModel.setDepartment(getIntent().getStringExtra("departmentName"));
                            ConstantString.chooseCallBackModel.setDepartment_id(getIntent().getStringExtra("departmentId"));
                        }
                        finish();
                    }
                });

            }
        });
    }
}
