/*
 * Opens the "url" extra in an in-app WebView with JavaScript, DOM storage and zoom enabled. The
 * back key steps back through the page history before leaving. Subclasses can set the extras
 * before calling super.initViews, or override pageTitle.
 */
package com.briverex.lnzwfw.homepage.activity;

// 代替原工程缺失的通用网页界面

import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.ui.ProgressWebView;

/**
 * 在应用内打开 "url" 传来的网页；标题取 "title"，没有时取网页标题；返回键先回退网页
 */
@ContentView(R.layout.activity_web_view)
public class WebviewActivity extends BaseActivity {
    @ViewInject(R.id.webiew)
    private ProgressWebView webView;

    @Override
    public void initViews() {
        // Read once. A null title makes the header follow each page's own title through
        // onReceivedTitle.
        final String title = pageTitle();
        if (title != null) {
            setTitle(title);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        // 页面内的链接仍在本界面打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Applies only when no fixed title was given; otherwise the caller's title is
                // kept.
                if (title == null) {
                    setTitle(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url, the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** 标题：调用方传来的 "title" */
    protected String pageTitle() {
        // Override point: a subclass may return its own title, and null lets the page title fill
        // the header.
        return getIntent().getStringExtra("title");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back returns to the previous page. On the first page the
        // key falls through to the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
