/*
 * Puts a fixed title and ConstantUrl.RIGHT_PROCESS into this activity's own intent, so
 * WebviewActivity.initViews then loads that page.
 */
package com.briverex.lnzwfw.homepage.activity;

// 代替原工程缺失的阳光政务界面

import com.briverex.lnzwfw.ConstantUrl;

/**
 * 阳光政务：网页显示权力运行公开（ConstantUrl.RIGHT_PROCESS）
 */
public class SunshineGovernmentAffairsActivity extends WebviewActivity {

    @Override
    public void initViews() {
        getIntent().putExtra("title", "阳光政务");
        getIntent().putExtra("url", ConstantUrl.RIGHT_PROCESS);
        super.initViews();
    }
}
