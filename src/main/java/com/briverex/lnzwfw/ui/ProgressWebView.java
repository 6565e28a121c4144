/*
 * Adds a thin horizontal ProgressBar as a child of the WebView and drives it from page-load
 * progress. Every WebChromeClient passed to setWebChromeClient, including the default one set in
 * the constructor, is wrapped in ProgressChromeClient. That wrapper updates the bar and then
 * forwards each overridden callback to the caller's client. The bar is placed with AbsoluteLayout
 * parameters and moved on every scroll, so it stays at the visible top edge.
 */
package com.briverex.lnzwfw.ui;

// 代替原工程缺失的带进度条的 WebView

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部有一条细进度条的 WebView；调用方换掉 WebChromeClient 后进度条照样更新
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The horizontal style gives a determinate bar, and setMax(100) matches the 0 to 100 range
        // that WebView reports.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Three density-independent pixels; on a screen with density 2.0 this is 6 px.
        int h = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView extends AbsoluteLayout, so its children are positioned by the x and y in these
        // parameters; 0,0 puts the bar at the top left.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, h, 0, 0));
        progressBar.setMax(100);
        addView(progressBar);
        // Goes through the override below, so the progress wrapper is installed even when the
        // caller never sets a client.
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // A null client is replaced by a plain WebChromeClient, so the wrapper always has a
        // delegate; each call wraps the new client, not the previous wrapper.
        super.setWebChromeClient(new ProgressChromeClient(client == null ? new WebChromeClient() : client));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 进度条跟着滚动，始终在顶部
        if (progressBar != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
            // The scroll offsets become the bar's position in content coordinates, which keeps it
            // at the top left of the visible area while the page scrolls.
            lp.x = l;
            lp.y = t;
            progressBar.setLayoutParams(lp);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /** 先更新进度条，再交给调用方的 client */
    private class ProgressChromeClient extends WebChromeClient {
        /**
         * The caller's client. Only the callbacks overridden below reach it; any other
         * WebChromeClient callback uses the base class default.
         */
        private final WebChromeClient inner;

        ProgressChromeClient(WebChromeClient inner) {
            this.inner = inner;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again as soon as a new load reports a lower
                // value, such as 10 at the start of the next page.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            // Forwarded after the bar update, with the same progress value.
            inner.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            inner.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning the inner result keeps the caller's decision on whether it handled the
            // dialog; the default returns false and lets WebView show its own.
            return inner.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return inner.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return inner.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Whichever client returns true must answer filePathCallback; this wrapper only passes
            // it through.
            return inner.onShowFileChooser(view, filePathCallback, fileChooserParams);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            inner.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            inner.onHideCustomView();
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            inner.onPermissionRequest(request);
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            inner.onPermissionRequestCanceled(request);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            inner.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            inner.onGeolocationPermissionsHidePrompt();
        }
    }
}
