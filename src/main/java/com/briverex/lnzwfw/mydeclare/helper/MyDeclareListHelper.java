/*
 * Static helpers for three actions on a declared application: submit, revoke and remove. Each
 * public method first asks the user to confirm in an AlertDialog built from the fragment's
 * context, and only the positive button starts the work. The private method it calls puts the
 * instance id, an app key and the shared U.access_token into HttpParams and sends a GET through
 * HttpUtil to the matching approval endpoint. Revoke and remove check the response and call the
 * caller's listener only on a confirmed success, while submit only shows a toast.
 */
package com.briverex.lnzwfw.mydeclare.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.mydeclare.model.SubmitSuccessModel;
import com.briverex.lnzwfw.mydeclare.model.SuccessSimpleReslutModel;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class MyDeclareListHelper {
    /**
     * Log tag for the response traces written by the revoke and remove callbacks.
     */
    public static final String TAG = MyDeclareListHelper.class.getSimpleName();
    /**
     * Lets the caller refresh its list; revertThings and deleteThings both invoke it after a
     * confirmed success, not only deletes.
     */
    public interface OnDeleteSuccessListener{
         abstract void onDeleteSuccess();
    }
    /**
     * Takes no listener, so the caller learns nothing of the result. The negative button has a
     * null listener, which in AlertDialog only closes the dialog and sends nothing.
     */
    public static void submitThings(Fragment fragment, final String insId){
        new AlertDialog.Builder(fragment.getContext()).
                setTitle("提示").
                setMessage("您确定进行提交操作吗？").
                setNegativeButton("取消", null).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitApply(insId);
                    }
                }).show();
    }

    /**
     * 撤销事项
     */
    public static void revertThings(Fragment fragment, final String insId, final OnDeleteSuccessListener listerer) {
        new AlertDialog.Builder(fragment.getContext()).
                setTitle("提示").
                setMessage("您确定撤销该申请吗？").
                setNegativeButton("取消", null).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        revertApply(insId, listerer);
                    }
                }).show();
    }

    /**
     * 删除事项
     */
    public static void deleteThings(Fragment fragment, final String insId, final OnDeleteSuccessListener listener) {
        new AlertDialog.Builder(fragment.getContext()).
                setTitle("提示").
                setMessage("您确定删除该申请吗？").
                setNegativeButton("取消", null).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteApply(insId, listener);
                    }
                }).show();
    }

    /**
     * Every request carries the same three parameters, and the token is read from U when the user
     * confirms, so it must be set by then.
     */
    private static void submitApply(String insId) {
        HttpParams params = new HttpParams();
        params.put("insId", insId);
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        HttpUtil.httpGet("/v2/approvals/submit_item", params, new JsonCallback<BaseModel<SubmitSuccessModel>>() {
            @Override
            public void onSuccess(BaseModel<SubmitSuccessModel> model, Call call, Response response) {
                // Shown whenever JsonCallback reports success; neither the model's error_code nor
                // its payload is checked here.
                ToastUtil.showToast("提交成功");
            }
        });
    }

    private static void revertApply(final String insId, final OnDeleteSuccessListener listener) {
        HttpParams params = new HttpParams();
        params.put("insId", insId);
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        HttpUtil.httpGet("/v2/approvals/revoke_item", params, new JsonCallback<BaseModel<SuccessSimpleReslutModel>>() {
            @Override
            public void onSuccess(BaseModel<SuccessSimpleReslutModel> model, Call call, Response response) {
                // A missing results object gives a null result, which the check below treats as
                // failure.
                String result = model.results != null ? model.results.getResult() : null;
                Log.i(TAG, "error_code: " + model.error_code);
                Log.i(TAG, "isSuccess: " + result);
                // All four parts must hold: error_code 0 and a results string that
                // Boolean.parseBoolean reads as true, ignoring case. For example "true" or "TRUE"
                // passes, while "false", "1", "" or null fall to the failure toast.
                if (model.error_code == 0 && result != null && !result.equals("") && Boolean.parseBoolean(result)) {
                    ToastUtil.showToast("操作成功");
                    // The listener is called without a null check, so callers must pass one.
                    listener.onDeleteSuccess();
                } else {
                    ToastUtil.showToast("操作失败");
                }
            }
        });
    }

    private static void deleteApply(final String insId, final OnDeleteSuccessListener listener) {
        HttpParams params = new HttpParams();
        params.put("insId", insId);
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        // Same parameters and success rule as revertApply; only the endpoint differs.
        HttpUtil.httpGet("/v2/approvals/remove_item", params, new JsonCallback<BaseModel<SuccessSimpleReslutModel>>() {
            @Override
            public void onSuccess(BaseModel<SuccessSimpleReslutModel> model, Call call, Response response) {
                String result = model.results != null ? model.results.getResult() : null;
                Log.i(TAG, "onSuccess: ");
                if (model.error_code == 0 && result != null && !result.equals("") && Boolean.parseBoolean(result)) {
                    ToastUtil.showToast("操作成功");
                    listener.onDeleteSuccess();
                } else {
                    // Unlike revertApply, the failure toast shows the server's error_msg rather
                    // than a fixed message.
                    ToastUtil.showToast(model.error_msg);
                }
            }
        });
    }
}
