/*
 * Shows the service guide web page for one item. The processKey from the "data" extra is placed
 * into a page URL under BASE_URL_WEB_VIEW_NEW, with JavaScript enabled.
 */
package com.briverex.lnzwfw.service.activity;

// 代替原工程缺失的事项详情页：按 "data" 传来的 processKey 打开该事项的办事指南网页

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_show_detail_web_view)
public class ShowDetailWebViewActivity extends BaseActivity {
    @ViewInject(R.id.webView)
    private WebView webView;

    @Override
    public void initViews() {
        setTitle(R.string.title_show_detail);
        String processKey = getIntent().getStringExtra("data");
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        // processKey is concatenated without encoding. When the extra is absent, the URL carries
        // flowkey=null.
        webView.loadUrl(ConstantUrl.BASE_URL_WEB_VIEW_NEW + "/basicform/formoneoff.html?flowkey=" + processKey + "&mpt=mpt");
    }
}
