/*
 * Runs the folder and attachment operations of the material library as GET requests carrying
 * appkey, the current U.access_token and the item's id or name. Every method shows the loading
 * dialog before its request and closes it in both callbacks. Only on success does it dismiss the
 * popup where one is passed, call the listener so the caller reloads its data, and show a toast.
 * On error the popup stays open and the listener is not called. createNewFolder and renameFolder
 * check their text field first and send nothing when it is empty.
 */
package com.briverex.lnzwfw.mine.helper;

import android.content.Context;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;

import okhttp3.Call;
import okhttp3.Response;

public class MyMaterialHelper {
    /**
     * 创建新文件夹
     * @param et_create_new_folder 新文件夹名字
     * @param window 创建文件夹后，界面上的popupwindow消失
     * @param listener 文件夹创建成功后，要保证页面进行数据刷新
     */
    public static void createNewFolder(final Context context, final EditText et_create_new_folder,final PopupWindow window,final onOpreateDoneListener listener) {
        // When StrUtils reports the field empty, only a toast is shown and no dialog or request
        // starts.
        if (!StrUtils.isEdtTxtEmpty(et_create_new_folder)) {
            U.showLoadingDialog(context);
            HttpParams httpParams = new HttpParams();
            httpParams.put("appkey", "YOUR_APP_KEY");
            httpParams.put("access_token", U.access_token);
            httpParams.put("folder_name", StrUtils.getEdtTxtContent(et_create_new_folder));
            // The response text s is not inspected; any response that reaches onSuccess counts as
            // a created folder.
            HttpUtil.httpGet("/v2/attachs/create_folder", httpParams, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    U.closeLoadingDialog();
                    // window and listener are used without a null check, so callers must pass
                    // both.
                    window.dismiss();
                    listener.onOperateDone();
                    ToastUtil.showToast("新建成功");
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    U.closeLoadingDialog();
                }
            });
        } else {
            ToastUtil.showToast("请填写文件夹名称！");
        }
    }

    /**
     * 重命名文件夹
     * @param context 上下文
     * @param folderId 文件夹ID
     * @param et_rename_folder 新文件夹名称
     * @param window 重命名后，弹框消失
     * @param listener 重命名后，要保证页面进行数据刷新
     */
    public static void renameFolder(final Context context, final String folderId,final EditText et_rename_folder, final PopupWindow window,final onOpreateDoneListener listener) {
        if (!StrUtils.isEdtTxtEmpty(et_rename_folder)) {
            U.showLoadingDialog(context);
            HttpParams httpParams = new HttpParams();
            httpParams.put("appkey", "YOUR_APP_KEY");
            httpParams.put("access_token", U.access_token);
            // folderId is sent as given; only the new name is checked.
            httpParams.put("folder_id", folderId);
            httpParams.put("new_name", StrUtils.getEdtTxtContent(et_rename_folder));
            HttpUtil.httpGet("/v2/attachs/rename_folder", httpParams, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    U.closeLoadingDialog();
                    window.dismiss();
                    listener.onOperateDone();
                    ToastUtil.showToast("修改成功");
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    U.closeLoadingDialog();
                }
            });
        } else {
            ToastUtil.showToast("请填写文件夹名称！");
        }
    }

    /**
     * 删除文件夹
     * @param context 上下文
     * @param folderId 文件夹ID
     * @param listener 删除成功后，要保证页面进行数据刷新
     */
    public static void deleteFolder(final Context context, String folderId, final onOpreateDoneListener listener) {
        // No input check here: the dialog is shown and the request goes out with whatever folderId
        // is passed.
        U.showLoadingDialog(context);
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("access_token", U.access_token);
        httpParams.put("folder_id", folderId);
        HttpUtil.httpGet("/v2/attachs/remove_folder", httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                U.closeLoadingDialog();
                // No window is passed to the delete methods, so success only refreshes through the
                // listener and shows a toast.
                listener.onOperateDone();
                ToastUtil.showToast("文件夹删除成功");
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
            }
        });
    }

    /**
     * 删除附件
     * @param context 上下文
     * @param attachId 附件ID
     */
    public static void deleteAttach(final Context context, String attachId, final onOpreateDoneListener listener) {
        // Same flow as deleteFolder, keyed by attach_id and sent to the remove_attach path.
        U.showLoadingDialog(context);
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("access_token", U.access_token);
        httpParams.put("attach_id", attachId);
        HttpUtil.httpGet("/v2/attachs/remove_attach", httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                U.closeLoadingDialog();
                listener.onOperateDone();
                ToastUtil.showToast("附件删除成功");
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
            }
        });
    }

    /**
     * Callback each helper invokes once after a successful operation and never after an error.
     */
    public interface onOpreateDoneListener{
        void onOperateDone();
    }
}
