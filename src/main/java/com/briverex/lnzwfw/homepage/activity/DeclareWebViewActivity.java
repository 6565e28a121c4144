/*
 * Shows one server-hosted form page in a ProgressWebView, picked by the "webview" intent extra and
 * built from the "flowkey" extra, the shared access token and, for some types, a "flowinsid"
 * extra. The WebViewClient checks each navigation the WebView hands to it: errorjump with code 1
 * logs the user out, successjump passes the instance id on to UploadFilesActivity, and msg=true
 * shows a saved dialog. After each page load it defines form-validation functions in the page. The
 * WebChromeClient turns page alert and confirm calls into native dialogs. For "bszn", the header
 * heart icon shows and toggles a favourite through three HTTP calls that share flowkey, the token
 * and isFavourite.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.MyApplication;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.ActivityManager;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.homepage.model.FavouriteModel;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.mydeclare.activity.UploadFilesActivity;
import com.briverex.lnzwfw.ui.ProgressWebView;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @desc 办事指南、在线申办等网页
 */
@ContentView(R.layout.activity_web_view)
public class DeclareWebViewActivity extends BaseActivity {
    /**
     * Tag for the summary log line written at the end of initViews.
     */
    public static final String TAG = DeclareWebViewActivity.class.getSimpleName();
    @ViewInject(R.id.webiew)
    private ProgressWebView webView;//带进度条的浏览器
    /**
     * Set only inside the matching branch of initViews, so it stays empty and nothing is loaded
     * when the "webview" extra matches none of the six known values.
     */
    private String url = "";//在线申办URL
    /**
     * Written and read only inside shouldOverrideUrlLoading, holding the URL currently being
     * checked there.
     */
    private String webviewurl = "";
    /**
     * Filled by onReceivedTitle and used as the title of the native confirm dialogs; it is empty
     * until the first page reports a title.
     */
    String webTitle = "";
    /**
     * Taken from the successjump URL's query and forwarded to UploadFilesActivity as the "insId"
     * extra.
     */
    String flowinsid = "";
    /**
     * For "tzxmbl" this extra is itself the URL to load; for the other types it becomes the
     * flowkey query parameter and the processKey sent by the three favourite requests.
     */
    String flowkey = "";
    /**
     * Query parameter of an errorjump URL; only the value "1" triggers the logout path.
     */
    String code = "";
    private Gson gson;
    // 收藏
    @ViewInject(R.id.head_right_iv)
    private ImageView iv_head_right;
    /**
     * Mirrors the heart icon and is set only by the favourite HTTP callbacks; rightFavourite reads
     * it to choose create or destroy, so before showFavourite answers (or for guests) a tap tries
     * to create a favourite.
     */
    private Boolean isFavourite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 日志中隐藏access_token
     */
    private static String maskToken(String url) {
        // The pattern covers the value after access_token= up to the next & or the end, e.g.
        // "p?a=1&access_token=abc&b=2" becomes "p?a=1&access_token=***&b=2"; a null URL is
        // returned as null.
        return url == null ? null : url.replaceAll("access_token=[^&]*", "access_token=***");
    }

    @Override
    public void initViews() {
        // Also read later by onJsAlert, which captures this local to decide whether to reload
        // after an alert.
        String webviewType = getIntent().getStringExtra("webview");
        flowkey = getIntent().getStringExtra("flowkey");
        //清除缓存数据
        webView.clearCache(true);
        webView.clearHistory();
        gson = new Gson();
        //办事指南
        if (webviewType.equals("bszn")) {
            iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like));
            iv_head_right.setVisibility(View.VISIBLE);
            setTitle("办事指南");
            url = ConstantUrl.BASE_URL_WEB_VIEW_NEW + "/basicform/formoneoff.html?flowkey=" + flowkey + "&mpt=mpt";
            Log.i("123", "接到的URL: " + url);
            if (U.isLogin()) {
                showFavourite();
            }
            webView.loadUrl(url);
        } else if (webviewType.equals("tzxmbl")) {
            setTitle("在线申办");
            url = flowkey;
            webView.loadUrl(url);
        }
        //在线申办
        else if (webviewType.equals("zxsb")) {
            iv_head_right.setVisibility(View.GONE);
            setTitle("在线申办");
            // The access token travels in the query string, which is why the URL is logged only
            // through maskToken.
            url = ConstantUrl.BASE_URL_WEB_VIEW_NEW + "/basicform/phonebasic_declaration.html?flowkey=" + flowkey + "&mpt=mpt&access_token=" + U.access_token + "&isphone=true";
            Log.i("123", "在线申办打开的URL：" + maskToken(url));
            webView.loadUrl(url);
        }
        //补正修改
        else if (webviewType.equals("bzxg")) {
            // "bzxg", "ckbd" and "xg" open the same declaration page with the "flowinsid" extra
            // appended, differing only in the operate value: decwrit, readpage and writable.
            url = ConstantUrl.BASE_URL_WEB_VIEW_NEW + "/basicform/phonebasic_declaration.html?flowkey=" + flowkey + "&mpt=mpt&access_token=" + U.access_token + "&isphone=true&operate=decwrit&flowinsid=" + getIntent().getStringExtra("flowinsid");
            webView.loadUrl(url);
            Log.i("123", "补正修改的url: " + maskToken(url));
        }
        //只读查看
        else if (webviewType.equals("ckbd")) {
            url = ConstantUrl.BASE_URL_WEB_VIEW_NEW + "/basicform/phonebasic_declaration.html?flowkey=" + flowkey + "&mpt=mpt&access_token=" + U.access_token + "&isphone=true&operate=readpage&flowinsid=" + getIntent().getStringExtra("flowinsid");
            webView.loadUrl(url);
        }
        //修改
        else if (webviewType.equals("xg")) {
            url = ConstantUrl.BASE_URL_WEB_VIEW_NEW + "/basicform/phonebasic_declaration.html?flowkey=" + flowkey + "&mpt=mpt&access_token=" + U.access_token + "&isphone=true&operate=writable&flowinsid=" + getIntent().getStringExtra("flowinsid");
            Log.e("log", "修改:URL" + maskToken(url));
            webView.loadUrl(url);
        }
        Log.i(TAG, "*************在线申办地址***********: " + maskToken(url));

        // Closed in onPageFinished, so the first finished page dismisses it; later reloads and
        // navigations do not show it again.
        U.showLoadingDialog(this);
        WebSettings webSettings = webView.getSettings();

        //让5.0以上支持加载Https和Http混合
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 本地DOM存储
        webSettings.setDomStorageEnabled(true);
        // Only "bszn" gets the wide viewport; setLoadWithOverviewMode is set again below for every
        // type.
        if (webviewType.equals("bszn")) {
            // 使页面适配手机屏幕
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
        }
        webSettings.setSupportZoom(true);//设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置了这个属性就可以看到＋ - 号了
        webSettings.setDisplayZoomControls(false);//不显示＋ - 号
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存模式
        // Needed for the page's own scripts, for the javascript: URLs run in onPageFinished, and
        // for the alert and confirm calls handled by the chrome client.
        webSettings.setJavaScriptEnabled(true);//前端网页写的js可以执行
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The only method exposed to the page; from JavaScript, injectedObject.toString() returns
        // "injectedObject".
        class JsObject {
            @Override
            @JavascriptInterface
            public String toString() {
                return "injectedObject";
            }

        }
        webView.addJavascriptInterface(new JsObject(), "injectedObject");
        webView.setWebViewClient(new WebViewClient() {
            // Returning true keeps the WebView from loading the URL, and only the last inner case
            // returns false. For example ".../successjump.html?flowinsid=42" opens
            // UploadFilesActivity with insId "42" and finishes, while an errorjump URL whose code
            // is not "1" is consumed and nothing happens.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webviewurl = url;
                Log.i("123", "shouldOverrideUrlLoading: " + maskToken(url));
                Uri uri = Uri.parse(webviewurl);
                // 如果url里面不包含 errorjump.html
                if (!StrUtils.isStr1ContainStr2(webviewurl, "errorjump.html")) {
                    // 如果url里面不包含 successjump.html
                    if (!StrUtils.isStr1ContainStr2(webviewurl, "successjump.html")) {
                        //不包含phonebasic_declaration.html
                        // 如果url里面包含 msg=true（保存成功）
                        if (!StrUtils.isStr1ContainStr2(webviewurl, "phonebasic_declaration.html") && "true".equals(uri.getQueryParameter("msg"))) {
                            // The msg=true URL itself is not loaded; pressing OK reloads the page
                            // that is already shown.
                            AlertDialog.Builder builder = new AlertDialog.Builder(DeclareWebViewActivity.this)
                                    .setTitle("提示")
                                    .setMessage("保存成功")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            webView.reload();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            builder.setCancelable(false);//设置按钮是否可以按返回键取消,false则不可以取消
                            builder.show();
                        } else {
                            return false;
                        }
                    }
                    // 包含 successjump.html
                    else {
                        // A missing or empty flowinsid leads to a reload and a retry toast instead
                        // of leaving the page.
                        flowinsid = uri.getQueryParameter("flowinsid");
                        if (flowinsid != null && !flowinsid.equals("")) {
                            Intent intent = new Intent(DeclareWebViewActivity.this, UploadFilesActivity.class);
                            intent.putExtra("insId", flowinsid);
                            startActivity(intent);
                            finish();
                        } else {
                            webView.reload();
                            ToastUtil.showToast("事项信息获取中，请重试。");
                        }
                    }
                }
                // 包含 errorjump.html
                else {
                    Log.e("webviewurl", "---------包含errorjump");
                    // 获取code
                    code = uri.getQueryParameter("code");
                    // "1".equals also handles a missing code parameter, which gives null.
                    if ("1".equals(code)) {
                        ToastUtil.showToast("登录过期，请重新登录");
                        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.clear();
                        // commit writes synchronously, so the cleared "userInfo" preferences are
                        // on disk before the login screen starts.
                        edit.commit();
                        U.login_state = 0;

                        Intent login = new Intent();
                        login.setClass(DeclareWebViewActivity.this, LoginActivity.class);
                        startActivity(login);
                        finish();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成后注入表单校验函数
                U.closeLoadingDialog();
                view.loadUrl("javascript:function blankCheck(field){var str = field.value;str = str.replace(/^\\s+|\\s+$/g,\"\");if( str  == \"\") {alert(field.title+\"不能为空\");try{field.focus();}catch(e){}return true;}}");
                view.loadUrl("javascript:function charCheck(field){var reg = \"^[A-Za-z]+$\";        var reg_obj = new RegExp(reg);if(field.value!=\"\"&&!field.value.match(reg_obj)){top.layer.alert(field.title+\"应该为字母类型\");try{field.focus();}catch(e){}return true;}}");
                view.loadUrl("javascript:function dateCheck(field){if(field.value!=\"\"&&vDate(field.value)){top.layer.alert(field.title+\"应该为规定日期类型 yyyy-mm-dd\");try{field.focus();}catch(e){}return true;}}");
                view.loadUrl("javascript:function intCheck(field){if(trim(field.value)!=\"\"&& (field.value.indexOf(\"-\")!=-1 || vInt(field.value) ) ){\n" +
                        "top.layer.alert(field.title+\"应该为正整数类型\");try{field.focus();}catch(e){}return true;}}");
                view.loadUrl("javascript:function isCardNoo(field) {if(field.value!=\"\"){if(!idCardNoUtil.checkIdCardNo(field.value)){top.layer.alert(field.title+\"格式不正确，请重新输入\");/*field.value = \"\";*/try{field.focus();}catch(e){}return true;}    }}");
                view.loadUrl("javascript:function isChinese(field) {var regex  = /^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$/;if(field.value!=\"\"){if(!regex.test(jQuery.trim(field.value))){top.layer.alert(field.title+\"只能为汉字\");/*field.value = \"\";*/try{field.focus();}catch(e){}return true;}}}");
                view.loadUrl("javascript:function isEmai(field){if(field.value!=\"\"){if(field.value.search(/^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$/) == -1) {top.layer.alert(field.title+\"格式不正确\");try{field.focus();}catch(e){}return true;}    }}");
                view.loadUrl("javascript:function isPhone(field) {var pattern =/^(13[0-9]|15[012356789]|18[02356789]|14[57])[0-9]{8}$/;if(field.value!=\"\"){if(!pattern.test(jQuery.trim(field.value))){top.layer.alert(\"请输入正确的电话号码\");/*field.value = \"\";*/try{field.focus();}catch(e){}return true;}    }}");
                view.loadUrl("javascript:function NaNCheck(field){if(trim(field.value)!=\"\"&&isNaN(field.value)){alert(field.title+\"应该为数字类型\");try{field.focus();}catch(e){}return true;}}");
                // check() goes through the enabled inputs that carry a "check" attribute, splits
                // that attribute on commas and runs the named validator for each entry, e.g.
                // check="checkBlank,checkPhone"; it returns false at the first failure and true
                // when all pass.
                view.loadUrl("javascript:function check(){var isV = false;var allelements = $(\":input[check][disabled!=true]\");for(i=0;i<allelements.length;i++){var checkType = allelements.eq(i).attr(\"check\").split(\",\");for(l=0;l<checkType.length;l++){valiType =  checkType[l] ;switch(valiType) {case \"checkBlank\":isV = blankCheck(allelements[i]) ;break;case \"checkNaN\": isV = NaNCheck(allelements[i]) ;break;case \"checkInt\":isV = intCheck(allelements[i]) ;break;case \"checkDate\":isV = dateCheck(allelements[i]) ;break;case \"checkChar\":isV = charCheck(allelements[i]) ;break;case \"checkEmail\":isV = isEmai(allelements[i]) ;break;case \"checkChinese\":isV = isChinese(allelements[i]) ;break;case \"checkPhone\":isV = isPhone(allelements[i]) ;break;}if(isV)return false;}}return true;}");
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            //webTitle是网页的title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                webTitle = title;
            }

            // 对alert的处理
            @Override
            public boolean onJsAlert(final WebView view, String url, String message, final JsResult button) {
                Log.e("log", "onJsAlert:" + message + webTitle + button + "URL--" + maskToken(url));
                AlertDialog.Builder builder = new AlertDialog.Builder(DeclareWebViewActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming first lets the blocked script finish before the
                                // reload starts.
                                button.confirm();//执行
                                //办事指南页面不刷新
                                if (!webviewType.equals("bszn")) {
                                    view.reload();
                                }
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                builder.setCancelable(false);//设置按钮是否可以按返回键取消,false则不可以取消
                builder.show();
                return true;
            }

            //覆盖网页上的confirm确认弹框事件
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                if (StrUtils.isStr1ContainStr2(message, "保存")) {
                    Log.e("log", "onJsConfirm:" + message + "URL" + maskToken(url) + "----下一步");
                    AlertDialog.Builder builder = new AlertDialog.Builder(DeclareWebViewActivity.this)
                            .setTitle(webTitle)
                            .setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();//执行
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                    webView.reload();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    builder.setCancelable(false);//设置按钮是否可以按返回键取消,false则不可以取消
                    builder.show();
                } else {
                    // 保存草稿
                    Log.e("log", "onJsConfirm:" + message + "URL" + maskToken(url) + "----保存草稿");
                    AlertDialog.Builder builder = new AlertDialog.Builder(DeclareWebViewActivity.this)
                            .setTitle(webTitle)
                            .setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();//执行
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                    webView.reload();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    builder.setCancelable(false);//设置按钮是否可以按返回键取消,false则不可以取消
                    builder.show();
                }
                return true;
            }

            //覆盖网页上的prompt提示框事件
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Log.e("log", "onJsPrompt:" + message + "URL" + maskToken(url) + result);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    /**
     * 收藏
     */
    @OnClick(R.id.head_right_iv)
    public void rightFavourite(View view) {
        if (U.isLogin()) {
            if (isFavourite) {
                cancelFavourite();
            } else {
                doFavourite();
            }
        } else {
            ToastUtil.showToast("请先登录");
            Intent load = new Intent(DeclareWebViewActivity.this, LoginActivity.class);
            startActivity(load);
        }
    }


    /**
     * 查询是否收藏过
     */
    private void showFavourite() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("access_token", U.access_token);
        httpParams.put("processKey", flowkey);
        HttpUtil.httpGet("/v2/personal/favorited", httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                FavouriteModel favouriteModel = gson.fromJson(s, FavouriteModel.class);
                if (favouriteModel.getError_code() == 0 && null != favouriteModel.getResults()) {

                    if (Boolean.parseBoolean(favouriteModel.getResults())) {
                        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like_pre));
                        isFavourite = true;
                    } else {
                        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like));
                        isFavourite = false;
                    }
                } else {
                    ToastUtil.showToast(favouriteModel.getError_msg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast("收藏状态获取失败");
            }
        });
    }

    /**
     * 收藏
     */
    private void doFavourite() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("access_token", U.access_token);
        httpParams.put("processKey", flowkey);
        U.showLoadingDialog(this);
        HttpUtil.httpGet("/v2/personal/create_favorite", httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                U.closeLoadingDialog();
                FavouriteModel favouriteModel = gson.fromJson(s, FavouriteModel.class);
                if (favouriteModel.getError_code() == 0 && null != favouriteModel.getResults()) {

                    if (Boolean.parseBoolean(favouriteModel.getResults())) {
                        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like_pre));
                        isFavourite = true;
                        ToastUtil.showToast("收藏成功");
                    } else {
                        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like));
                        isFavourite = false;
                    }
                } else if (favouriteModel.getError_code() == 20011 || favouriteModel.getError_code() == 20012
                        || favouriteModel.getError_code() == 20013) {
                    ActivityManager.getActivityManagerInstance().clearAllActivity();
                    Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    U.login_state = 0;
                    MyApplication.getInstance().startActivity(intent);
                } else {
                    ToastUtil.showToast(favouriteModel.getError_msg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelFavourite() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("access_token", U.access_token);
        httpParams.put("processKey", flowkey);
        U.showLoadingDialog(this);
        HttpUtil.httpGet("/v2/personal/destroy_favorite", httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                U.closeLoadingDialog();
                FavouriteModel favouriteModel = gson.fromJson(s, FavouriteModel.class);
                if (favouriteModel.getError_code() == 0 && null != favouriteModel.getResults()) {

                    if (Boolean.parseBoolean(favouriteModel.getResults())) {
                        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like));
                        isFavourite = false;
                        ToastUtil.showToast("取消收藏成功");
                    } else {
                        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like_pre));
                        isFavourite = true;
                    }
                } else if (favouriteModel.getError_code() == 20011 || favouriteModel.getError_code() == 20012
                        || favouriteModel.getError_code() == 20013) {
                    ActivityManager.getActivityManagerInstance().clearAllActivity();
                    Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    U.login_state = 0;
                    MyApplication.getInstance().startActivity(intent);
                } else {
                    ToastUtil.showToast(favouriteModel.getError_msg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
            }
        });
    }

    /**
     * Plain String.contains, which throws NullPointerException when either argument is null.
     */
    public static boolean isContain(String str1, String str2) {
        return str1.contains(str2);

    }

    /**
     * Back first steps through the WebView's own history; only when nothing is left does the key
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回上一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
