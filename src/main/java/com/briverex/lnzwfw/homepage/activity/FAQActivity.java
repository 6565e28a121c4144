/*
 * Sets the title and fills the ListView through NormalQuestionListAdapter; no network request is
 * made, so the rows are whatever that adapter supplies.
 */
package com.briverex.lnzwfw.homepage.activity;

// 代替原工程缺失的常见问题界面

import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.service.adapter.NormalQuestionListAdapter;

/**
 * 常见问题：列出 ConstantString 中的问题和解答
 */
@ContentView(R.layout.activity_faq)
public class FAQActivity extends BaseActivity {
    @ViewInject(R.id.lv_question)
    private ListView lv_question;

    @Override
    public void initViews() {
        setTitle("常见问题");
        lv_question.setAdapter(new NormalQuestionListAdapter(this));
    }
}
