/*
 * Turns an HTTP reply into the callback's declared type and turns failures into toasts.
 * convertSuccess reads the type argument of the concrete subclass, reads the body once, checks
 * error_code, and either parses the JSON or throws an IllegalStateException describing the error;
 * codes 20011, 20012 and 20013 also wipe the saved login and open the login screen. onError closes
 * the shared loading dialog and picks a toast from the exception message.
 */
package com.briverex.lnzwfw.util.http_util.callback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.briverex.lnzwfw.MyApplication;
import com.briverex.lnzwfw.base.ActivityManager;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        U.closeLoadingDialog();
        // A message containing Chinese, such as "服务器错误", is shown as is; otherwise a permission
        // toast or a generic server error toast is chosen.
        if (e.getLocalizedMessage() != null && StrUtils.isHasChinese(e.getLocalizedMessage())) {
            ToastUtil.showToast(e.getMessage());
        } else if (e.getMessage() != null && e.getMessage().contains("Permission denied")) {
            ToastUtil.showToast("访问权限异常！");
        } else {
            Log.i("error", "错误信息：" + e.getMessage());
            ToastUtil.showToast("服务器异常！");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertSuccess(Response response) throws Exception {
        //以下代码是通过泛型解析实际参数,泛型必须传
        Type genType = getClass().getGenericSuperclass();
        // Reads the subclass's type argument: for new
        // JsonCallback<BaseModel<PersonalInfoModel>>(){} this is BaseModel<PersonalInfoModel>,
        // giving rawType BaseModel and typeArgument PersonalInfoModel.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        // A plain argument such as String has no type parameters and is rejected.
        if (!(type instanceof ParameterizedType)) throw new IllegalStateException("没有填写泛型参数");
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        // The body can be read only once, so the string is kept and reused for every check below.
        String responseStr = response.body().string();
        // For BaseModel<Void> only code and message are parsed into a BaseModel with null results;
        // no error-code check happens on this path.
        if (typeArgument == Void.class) {
            SimpleResponse simpleResponse = Convert.fromJson(responseStr, SimpleResponse.class);
            response.close();
            return (T) simpleResponse.toBaseModel();
        } else if (rawType == BaseModel.class) {
            Log.e("responseStr-----------", responseStr + "6666666");
            // Returns 3 when the JSON cannot be read, which falls through to the generic error at
            // the end.
            int code = getJsonCode(responseStr);
            Log.e("code-----------", code + "");
            if (code == 0) {

                T t = Convert.fromJson(responseStr, type);
                response.close();
                return t;
            } else {
                // The first digit picks the group: 1000 becomes "获取数据失败", other 1xxx codes
                // "服务器错误"; 2xxxx codes use the server's error_msg.
                String one = StrUtils.getFirstChar("" + code);
                if (one.equals("1")) {
                    Log.i("error", "错误输出1：" + responseStr);
                    if (code == 1000) {
                        throw new IllegalStateException("获取数据失败");
                    } else {
                        throw new IllegalStateException("服务器错误");
                    }
                } else if (one.equals("2")) {
                    // These codes clear all activities, the saved userInfo preferences and the
                    // static login fields, then start LoginActivity in a new task because the
                    // application context is not an activity.
                    if (code == 20011 || code == 20012 || code == 20013) {
                        ActivityManager.getActivityManagerInstance().clearAllActivity();
                        Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SharedPreferences userInfo = MyApplication.getInstance().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = userInfo.edit();
                        editor.clear();//清除本地存的数据
                        editor.commit();
                        U.login_state = 0;
                        U.access_token = "";
                        U.uid = "";
                        MyApplication.getInstance().startActivity(intent);
                    }
                    Log.i("error", "错误输出2：" + responseStr);
                    throw new IllegalStateException(getErrorMsg(responseStr));
                }
                // Any other first digit, e.g. 3 from an unreadable reply, gives a message with
                // both code and error_msg.
                throw new IllegalStateException("错误代码：" + code + "，错误信息：" + getErrorMsg(responseStr));
            }


        } else {
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }
    }

    /**
     * 取出json中的错误代码
     */
    public static int getJsonCode(String jsonData) {
        int code = 3;//解析失败时视为系统错误
        try {
            JSONObject jsObjRes = new JSONObject(jsonData);
            code = jsObjRes.getInt("error_code");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Returns an empty string when the JSON or its error_msg key cannot be read.
     */
    public static String getErrorMsg(String jsonData) {
        String msg = "";
        try {
            JSONObject jsObjRes = new JSONObject(jsonData);
            msg = jsObjRes.getString("error_msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
