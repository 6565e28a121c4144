/*
 * Shows the details of one service progress record passed in by the caller under "data": its run
 * number, state, department, start time and process name. If no record is passed, a hint toast is
 * shown instead and the text views are left as the layout defines them.
 */
package com.briverex.lnzwfw.service.activity;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.service.model.ServiceProgressModel;
import com.briverex.lnzwfw.util.ToastUtil;

@ContentView(R.layout.activity_progress_detail)
public class ProgressDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;
    @ViewInject(R.id.tv_state)
    private TextView tv_state;
    @ViewInject(R.id.tv_state_head)
    private TextView tv_state_head;
    @ViewInject(R.id.tv_department)
    private TextView tv_department;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;

    private ServiceProgressModel model;

    @Override
    public void initViews() {
        setTitle(R.string.title_activity_work_progress);
        if (getIntent() != null) {
            model = (ServiceProgressModel) getIntent().getExtras().getSerializable("data");
        }
        if(model!=null){
            tv_num.setText(model.getRunnumber());
            // The same state value fills both the header view and the body view.
            tv_state_head.setText(model.getInsState());
            tv_state.setText(model.getInsState());
            tv_department.setText(model.getDepartment_name());
            tv_date.setText(model.getStartTime());
            tv_name.setText(model.getProcessName());
        }else{
            ToastUtil.showToast(R.string.service_et_hint3);
        }

    }
}
