package com.briverex.lnzwfw.tzxm.activity;

// 代替原工程缺失的投资项目网页界面：打开 "url" 传来的办事指南等网页，标题取 "title"

import com.briverex.lnzwfw.homepage.activity.WebviewActivity;

/**
 * 投资项目的网页界面，与首页的网页界面相同
 */
public class WebViewActivity extends WebviewActivity {
}
