/*
 * Shared app state and UI helpers kept in static fields: the login token, user id and login flag,
 * one progress dialog used by every show and close call, and one toast. errorPrompt unpacks a JSON
 * reply into its results or a message, getPersonalInfo fetches the profile through HttpUtil when
 * the login flag is set, and showPopwindow shows a result popup that finishes the activity on
 * close. Because the dialog field is static, a close call acts on whichever dialog was created
 * last.
 */
package com.briverex.lnzwfw.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mine.model.PersonalInfoModel;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class U {
    /**
     * Holds only the most recently created dialog; each show method replaces the reference.
     */
    private static ProgressDialog progressDialog;//加载圈
    /**
     * Created once and reused afterwards, with only its text changed.
     */
    private static Toast toast;//吐丝
    public static String access_token;//登录用登录状态
    public static String uid = "";//获取个人信息用id
    /**
     * Zero means logged out; any other value counts as logged in for isLogin.
     */
    public static int login_state = 0; //判断是否登录
    public static String expires_in;
    public static String menu_id = "";

    /**
     * 账户相关,登陆、注册
     **/
    //登陆
    public static final String LOGIN = "/v2/account/login";

    //事项分类
    public static final String SUBJECT_CLASS = "/v2/projects/subject_class";

    //部门分类
    public static final String DEPARTMENTS = "/v2/departments/departments";

    //机构划分
    public static final String PROJECT_ITEM = "/v2/projects/items";

    /**
     * 加载数据
     **/
    public static void showLoadingDialog(Context context) {
        // Dismisses a still-showing dialog before replacing it.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its activity is already gone, and the window with it
            }
        }
        progressDialog = new ProgressDialog(context);
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("正在加载.....");
            progressDialog.show();
            // Touches outside the dialog do not close it, though Back still can.
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 加载登录
     **/
    public static void showLoginDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在登录.....");
        progressDialog.show();
    }
    /**
     * 加载删除
     **/
    public static void showDeleteDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在删除.....");
        progressDialog.show();
    }

    /**
     * 加载下载
     **/
    public static void showDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在下载中.....");
        progressDialog.show();
    }

    /**
     * dismiss() closes the dialog without firing its cancel listener, unlike closeLoadingDialog.
     */
    public static void closeDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
    /**
     * 加载上传
     **/
    public static void showUploadDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在上传中.....");
        progressDialog.setCancelable(false);//设置progressdialog不可取消
        progressDialog.show();
    }

    /**
     * cancel() fires any cancel listener and then dismisses; it does nothing when no dialog was
     * ever created.
     */
    public static void closeLoadingDialog() {
        if (progressDialog != null)
            progressDialog.cancel();
    }

    /**
     * 吐丝
     **/
    public static void toast(Context context, String text) {
        if (toast == null) {
            // The application context keeps the shared toast from holding on to an activity.
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /*
     * 错误提示
     */
    public static String errorPrompt(String res, Context context) {
        // Returns the results object as a JSON string when error_code is 0, otherwise "false". The
        // first digit picks the reaction: 1 (e.g. 1000) toasts a generic system error and logs the
        // message, 2 (e.g. 20011) toasts the server's message, any other digit returns "false"
        // silently. Malformed JSON or missing keys also give "false".
        String result = "false";
        try {
            JSONObject jsObjRes = new JSONObject(res);
            int statu = jsObjRes.getInt("error_code");
            String msg = jsObjRes.getString("error_msg");
            // For a negative code the first character is "-", which matches neither branch.
            String firstStatCode = String.valueOf(statu).substring(0, 1);

            if (statu == 0) { //成功返回
                result = jsObjRes.getJSONObject("results").toString();
            } else if (firstStatCode.equals("1")) { //服务器错误
                U.toast(context, "系统错误");
                Log.i("系统错误", "----->" + msg);
                result = "false";
            } else if (firstStatCode.equals("2")) { //内部错误
                U.toast(context, msg);
                result = "false";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    //判断用户是否登录
    public static Boolean isLogin() {
        if(login_state == 0){
            return false;
        }else {
            return true;
        }

    }

    /**
     * layoutid is only the id of the anchor view used for centering; the content is always
     * pop_submit_success. str1 to str4 fill tv_2, tv_3, tv_num and tv_psw in that order.
     */
    public static void showPopwindow(Context mContext, int layoutid, String str1, String str2, String str3, String str4) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_submit_success, null);
        TextView mTv2 = (TextView) contentView.findViewById(R.id.tv_2);
        TextView mTv3 = (TextView) contentView.findViewById(R.id.tv_3);
        TextView mTv1 = (TextView) contentView.findViewById(R.id.tv_num);
        TextView mTv4 = (TextView) contentView.findViewById(R.id.tv_psw);
        Button mBtnSure = (Button) contentView.findViewById(R.id.button);
        mTv2.setText(str1);
        mTv3.setText(str2);
        mTv1.setText(str3);
        mTv4.setText(str4);
        final PopupWindow popupWindow;
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The focusable flag was already passed to the constructor before showing.
        popupWindow.showAtLocation((View) ((Activity) mContext).findViewById(layoutid), Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);// 取得焦点
        popupWindow.setOutsideTouchable(false);

        // Both the button and any other dismissal finish the activity, so closing the popup ends
        // the screen.
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ((Activity) mContext).finish();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((Activity) mContext).finish();

            }
        });
    }


    //得到个人信息
    public static void getPersonalInfo(Context context, onPersonalInfoLoadListener onPersonalInfoLoadListener){
        // Nothing is sent and the listener is never called when the user is not logged in.
        if (isLogin()) {
            HttpParams params = new HttpParams();
            params.put("appkey", "YOUR_APP_KEY");
            // The token is read from the static field at call time.
            params.put("access_token",access_token);

            // httpGet also adds area_id to these params before sending.
            HttpUtil.httpGet("/v2/personal/my_profile", params, new JsonCallback<BaseModel<PersonalInfoModel>>() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Closes the shared dialog in case the caller showed one before the request.
                    closeLoadingDialog();
                }

                @Override
                public void onSuccess(BaseModel<PersonalInfoModel> model, Call call, Response response) {
                    // Only the results part of the envelope reaches the listener.
                    onPersonalInfoLoadListener.onPersonalInfoLoad(model.results);
                }
            });
        }
    }

    /**
     * Receives the profile parsed from the results of a successful reply.
     */
    public interface onPersonalInfoLoadListener{
        void onPersonalInfoLoad(PersonalInfoModel personalInfoModel);
    }

}
