/*
 * Reuses WebviewActivity: it writes a fixed "title" and the ConstantUrl.QSTJ address into its own
 * intent before the parent's initViews reads them.
 */
package com.briverex.lnzwfw.homepage.activity;

// 代替原工程缺失的全省统计界面

import com.briverex.lnzwfw.ConstantUrl;

/**
 * 全省统计：网页显示投资项目的全省统计（ConstantUrl.QSTJ）
 */
public class ProvinceStatisticsActivity extends WebviewActivity {

    @Override
    public void initViews() {
        getIntent().putExtra("title", "全省统计");
        getIntent().putExtra("url", ConstantUrl.QSTJ);
        super.initViews();
    }
}
