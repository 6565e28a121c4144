package com.briverex.lnzwfw.tzxm.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers of the investment-project (tzxm) screens: the loading dialog, toasts, the xUtils
 * GET/POST wrappers, and static session and form-label state shared between the screens.
 */
public class Utzxm {
    private static ProgressDialog progressDialog;
    private static Toast toast;

    // session: LOGIN_STATE 1 logged in / 0 not; ISDECLARE 1..3 = declare tab to open first
    public static int LOGIN_STATE = 0;
    public static String NAME = "";
    public static String UID = "";
    public static int ISDECLARE = 0;

    // camera output path of the material-upload screen
    public static String FILE_PATH = "";

    // form labels kept between the project screens while a record is in "temporary" state
    public static String gbhy = "";        // national-standard industry "a-b-c-d"
    public static String nameGBHY1 = "";
    public static String nameGBHY2 = "";
    public static String nameGBHY3 = "";
    public static String nameGBHY4 = "";
    public static String codeGBHY = "";
    public static String xmjsd = "";       // construction location
    public static String sshy = "";        // industry, level 1 and 2
    public static String sshy2 = "";
    public static String jsxz = "";        // construction nature
    public static String kxzqy = "";       // region mode "1" / "2" / "0"
    public static int ssjb = 0;            // level spinner position
    public static String startYear = "";
    public static String xmsx = "";        // project attribute label
    public static String XMSXCODE = "";
    public static String cyjg = "";        // industry structure, level 1 and 2
    public static String cyjg2 = "";
    public static String jwtzfs = "";      // overseas investment mode
    public static String sycyzctmlx = "";  // industrial policy category and levels 1..3
    public static String sycyzctm1 = "";
    public static String sycyzctm2 = "";
    public static String sycyzctm3 = "";
    public static String czfs = "";        // contribution method

    public static void showLoadingDialog(Context context) {
        showDialog(context, "正在加载.....", true);
    }

    public static void showLoginDialog(Context context) {
        showDialog(context, "正在登录.....", true);
    }

    public static void showUploadDialog(Context context) {
        showDialog(context, "正在上传中.....", false);
    }

    // One dialog at a time: a second show replaces the first, so a single close always clears it.
    private static void showDialog(Context context, String message, boolean cancelable) {
        closeDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void closeDialog() {
        close(false);
    }

    public static void closeLoadingDialog() {
        close(true);
    }

    private static void close(boolean cancel) {
        ProgressDialog dialog = progressDialog;
        progressDialog = null;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            if (cancel) {
                dialog.cancel();
            } else {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // its activity is already gone, and the window with it
        }
    }

    public static void toast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showNetErr(Context context) {
        toast(context, "网络连接失败，请检查网络");
    }

    /** Header text of DragListView: the time of the last refresh. */
    public static String refreshTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * GET url (query already in it, raw non-ASCII values are percent-encoded by the client);
     * callback on the UI thread with the body string.
     */
    public static void get(String url, RequestCallBack<String> callBack) {
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    /** POST url with params (a multipart body); callback on the UI thread with the body string. */
    public static void postForm(String url, RequestParams params, RequestCallBack<String> callBack) {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }
}
