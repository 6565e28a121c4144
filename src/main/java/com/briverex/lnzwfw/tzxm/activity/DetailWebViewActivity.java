/*
 * Reuses the web page screen and overrides only the title, chosen from the int "type" extra. A
 * missing extra reads as 0, which gives 详情.
 */
package com.briverex.lnzwfw.tzxm.activity;

// 代替原工程缺失的详情网页界面：打开 "url"，标题按 "type" 定（1 法律、2 法规、3 规章、5 办事指南）

/**
 * 法律法规详情和核准/审批目录的办事指南网页
 */
public class DetailWebViewActivity extends WebViewActivity {

    @Override
    protected String pageTitle() {
        // Type 4, or any other unlisted value, falls to the default title.
        switch (getIntent().getIntExtra("type", 0)) {
            case 1:
                return "法律";
            case 2:
                return "法规";
            case 3:
                return "规章";
            case 5:
                return "办事指南";
            default:
                return "详情";
        }
    }
}
