package com.briverex.lnzwfw.tzxm.activity;

// 代替原工程缺失的投资项目网页界面：打开 "url" 传来的办事指南等网页，标题取 "title"

import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.ui.ProgressWebView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 在应用内打开网页；没有标题时用网页自己的标题；返回键先回退网页
 */
@ContentView(R.layout.tzxm_activity_web_view)
public class WebViewActivity extends BaseActivity {
    @ViewInject(R.id.webView)
    private ProgressWebView webView;

    @Override
    public void initViews() {
        final String title = pageTitle();
        if (title != null) {
            setTitle(title);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // 页面内的链接仍在本界面打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                if (title == null) {
                    setTitle(t);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** 标题：调用方传来的 "title" */
    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
