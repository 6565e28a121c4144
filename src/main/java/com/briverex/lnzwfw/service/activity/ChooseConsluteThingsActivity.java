/*
 * Lets the user pick a consultation item for a department passed in as a ContactSortModel under
 * the "data" extra. onCreate reads that model and loads the department's items from
 * "/v2/projects/items"; each response builds the adapter and the child-click handler. Picking an
 * item with no group id stores the department and item details in the static
 * ConstantString.chooseCallBackModel, sets result code 666 and finishes. Picking an item with a
 * group id opens ConsluteThirdListActivity, and a 666 result from there is passed up the same way.
 * Only one group stays expanded at a time.
 */
package com.briverex.lnzwfw.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.service.adapter.ChooseConsluteThingsAdapter;
import com.briverex.lnzwfw.service.model.ChooseConsluteThingsModel;
import com.briverex.lnzwfw.service.model.DepartmentChooseCallBackModel;
import com.briverex.lnzwfw.ui.ContactSortModel;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_choose_conslut_things)
public class ChooseConsluteThingsActivity extends BaseActivity {
    /**
     * Department chosen on the previous screen. It supplies the id for the request and the name
     * and id copied into the chosen result.
     */
    private ContactSortModel model;
    @ViewInject(R.id.expandablelistview)
    private ExpandableListView expandableListView;
    private ChooseConsluteThingsAdapter adapter;
    private BaseModel<List<ChooseConsluteThingsModel>> listBaseModel;

    @Override
    public void initViews() {
        setTitle(R.string.title_activity_conslute_things);
        // Opening a group shows a toast when it has no children, then collapses every other group,
        // so at most one stays open. For example, expanding group 2 collapses groups 0, 1, 3 and
        // on.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (expandableListView.getExpandableListAdapter().getChildrenCount(groupPosition) == 0) {
                    ToastUtil.showToast("暂时没有可咨询事项");
                }
                int len = expandableListView.getExpandableListAdapter()
                        .getGroupCount();
                for (int i = 0; i < len; i++) {
                    if (groupPosition != i) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Neither getExtras() nor the model is null-checked, so the caller must supply a
            // ContactSortModel under "data".
            model = (ContactSortModel) getIntent().getExtras().getSerializable("data");
            // Loads the item list as soon as the activity is created.
            getData(model.getDepartment_id());
        }
    }

    /**
     * Sends the request only for a non-null, non-empty department id; otherwise it shows a failure
     * toast. The adapter and child listener are rebuilt from each response, so neither exists
     * before the first success.
     */
    public void getData(String department_id) {
        if (department_id != null && !department_id.equals("")) {
            HttpParams params = new HttpParams();
            params.put("appkey", "YOUR_APP_KEY");
            params.put("department_id", department_id);
            HttpUtil.httpGet("/v2/projects/items", params, new JsonCallback<BaseModel<List<ChooseConsluteThingsModel>>>() {
                @Override
                public void onSuccess(final BaseModel<List<ChooseConsluteThingsModel>> listBaseModel, Call call,
                                      Response response) {
                    adapter = new ChooseConsluteThingsAdapter(ChooseConsluteThingsActivity.this, listBaseModel
                            .results);
                    expandableListView.setAdapter(adapter);
                    expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                    int childPosition, long id) {
                            // A null group id marks a final item. Its department, process name and
                            // process key go into the static callback model, and the screen closes
                            // with 666. An item with a group id instead leads one level deeper.
                            if (listBaseModel.results.get(groupPosition).getItems().get(childPosition).getGroup_id() == null) {
                                // 666 signals that a choice was made; this class's
                                // onActivityResult reacts to the same code.
                                setResult(666);
                                ConstantString.chooseCallBackModel = null;
                                if ((listBaseModel != null)) {
                                    ConstantString.chooseCallBackModel = new DepartmentChooseCallBackModel();
                                    ConstantString.chooseCallBackModel.setDepartment(model.getDepartment_name());
                                    ConstantString.chooseCallBackModel.setDepartment_id(model.getDepartment_id());
                                    ConstantString.chooseCallBackModel.setConslutThings(listBaseModel.results.get
                                            (groupPosition).getItems().get
                                            (childPosition).getProcessName());
                                    ConstantString.chooseCallBackModel.setProcessKey(listBaseModel.results.get
                                            (groupPosition).getItems().get
                                            (childPosition).getProcessKey());
                                }
                                ChooseConsluteThingsActivity.this.finish();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", listBaseModel.results.get(groupPosition).getItems()
                                        .get
                                                (childPosition));
                                // The department name and id travel with the item, so the next
                                // level receives the department along with it.
                                Intent intent = new Intent(ChooseConsluteThingsActivity.this,
                                        ConsluteThirdListActivity.class);
                                if ((listBaseModel != null)) {
                                    intent.putExtra("departmentName", model.getDepartment_name());
                                    intent.putExtra("departmentId", model.getDepartment_id());
                                }
                                intent.putExtras(bundle);
                                // Request code 0 is never checked on return; only the result code
                                // matters.
                                startActivityForResult(intent, 0);
                            }
                            // Returning false leaves the list's default child-click handling in
                            // place.
                            return false;
                        }
                    });
                }
            });
        } else {
            ToastUtil.showToast(R.string.choose_conslut_list_fail);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a finished choice up the chain: when the next level returns 666, this screen also
        // sets 666 and closes. The chain then unwinds one screen at a time.
        if (resultCode == 666) {
            setResult(666);
            this.finish();
        }
    }
}
