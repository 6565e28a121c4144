/*
 * Takes an item name from the text box and, when it is not empty, opens SearchResultActivity with
 * that name in the "data" extra; the shared blue button is relabelled as the search button.
 */
package com.briverex.lnzwfw.homepage.activity;

// 代替原工程缺失的办事指南查询界面

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.search.SearchResultActivity;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;

/**
 * 办事指南：按事项名称查找事项，结果列表里每个事项可打开其办事指南
 */
@ContentView(R.layout.activity_work_guideline)
public class WorkGuidelineActivity extends BaseActivity {
    @ViewInject(R.id.et_process_name)
    private EditText et_process_name;
    @ViewInject(R.id.bt_blue)
    private Button bt_blue;

    @Override
    public void initViews() {
        setTitle("办事指南");
        bt_blue.setText("查询");
    }

    @OnClick(R.id.bt_blue)
    public void doSearch(View view) {
        // When StrUtils reports the field empty, a toast is shown and nothing is started.
        if (StrUtils.isEdtTxtEmpty(et_process_name)) {
            ToastUtil.showToast("请输入事项名称");
        } else {
            Intent intent = new Intent(this, SearchResultActivity.class);
            // The text from StrUtils.getEdtTxtContent is passed unchanged as the search term.
            intent.putExtra("data", StrUtils.getEdtTxtContent(et_process_name));
            startActivity(intent);
        }
    }
}
