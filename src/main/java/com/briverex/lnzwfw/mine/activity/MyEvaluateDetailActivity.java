/*
 * Shows one evaluation's detail by reading the MyEvaluateModel passed under the intent extra
 * "data" and copying its date, process name, other-description and content into four text views.
 */
package com.briverex.lnzwfw.mine.activity;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.model.MyEvaluateModel;

@ContentView(R.layout.activity_my_evalute_detail)
public class MyEvaluateDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_atittude)
    private TextView tv_atittude;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;


    private MyEvaluateModel model;

    @Override
    public void initViews() {
        setTitle("评价详细信息");
        if (getIntent() != null) {
            // The launching screen must put a serializable MyEvaluateModel under "data"; the cast
            // fails for any other type.
            model = (MyEvaluateModel) getIntent().getExtras().getSerializable("data");
            tv_date.setText(model.getPy_date());
            tv_name.setText(model.getProcessName());
            tv_atittude.setText(model.getPy_other_describe());
            tv_content.setText(model.getPy_content());
        }
    }
}
