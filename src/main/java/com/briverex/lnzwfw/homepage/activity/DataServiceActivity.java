/*
 * Shows one of three statistics pages in a ProgressWebView, chosen by a radio group. Switching
 * tabs shows a loading dialog, sets the url field and reloads. The WebViewClient closes the dialog
 * when the page finishes. The url field is the state shared between the tab handler and initView.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.ui.ProgressWebView;
import com.briverex.lnzwfw.util.U;

public class DataServiceActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener{

    private RadioButton rb_bjqk;
    private RadioButton rb_pyqk;
    private RadioButton rb_bjqkzzt;
    private RadioGroup radiogroup;
    private ProgressWebView webView;
    /**
     * Starts as the first tab's page, so the first load matches the checked rb_bjqk.
     */
    private String url = "http://www.hljzwzx.gov.cn//hz_root/tongji/banjianTongji?vmcityout=&flag=S";
    private Button bt_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_service);
        rb_bjqk = (RadioButton) findViewById(R.id.rb_bjqk);
        rb_pyqk = (RadioButton) findViewById(R.id.rb_pyqk);
        rb_bjqkzzt = (RadioButton) findViewById(R.id.rb_bjqkzzt);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radiogroup.setOnCheckedChangeListener(this);
        webView = (ProgressWebView) findViewById(R.id.webView);
        bt_back = (Button) findViewById(R.id.bt_back);
        // The listener is already registered, so if this changes the checked button,
        // onCheckedChanged runs and loads the first page.
        rb_bjqk.setChecked(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);  //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(true);   //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true);   //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false);  //隐藏原生的缩放控件
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webSettings.setAppCacheEnabled(true);//开启Application Caches缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab shows the loading dialog, sets the matching URL and reloads through initView.
        switch (checkedId) {
            case R.id.rb_bjqk:
                U.showLoadingDialog(this);
                url = "http://www.hljzwzx.gov.cn//hz_root/tongji/banjianTongji?vmcityout=&flag=S";
                initView();
                break;
            case R.id.rb_pyqk:
                U.showLoadingDialog(this);
                url = "http://www.hljzwzx.gov.cn/hz_root/tongji/questionTongji?vmcityout=&flag=S";
                initView();
                break;
            case R.id.rb_bjqkzzt:
                U.showLoadingDialog(this);
                url = "http://www.hljzwzx.gov.cn/hz_root/tongji/chartTongji?vmcityout=&flag=S";
                initView();
                break;
        }
    }

    /**
     * Starts loading url and then installs a fresh WebViewClient, replacing the previous one on
     * every call. Its onPageFinished closes the loading dialog.
     */
    private void initView() {
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {

                U.closeLoadingDialog();

            }
        });

    }
}
