/*
 * Supports attachment screens in three ways. showUploadPop opens a bottom pop-up whose buttons
 * start either the camera, with the output path kept in ConstantString.PIC_LOCATE, or a system
 * file picker. Results return to the host Activity's onActivityResult under the request codes
 * declared here. deleteFile asks for confirmation before sending a remove request, and renameFile
 * checks the new name before sending a rename request; both hand the server reply to the caller's
 * callback.
 */
package com.briverex.lnzwfw.mydeclare.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mydeclare.model.RenameSuccessModel;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

/**
 * 申报附件：选择上传方式的弹窗（拍照 101 / 选择文件 102、103），以及附件的删除、重命名
 */
public class PopWindowHelper {
    /**
     * Request codes that the host Activity's onActivityResult must match: 101 for the camera, and
     * 102 or 103 for a picked file depending on API level.
     */
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_FILE = 102;
    public static final int REQUEST_FILE_KITKAT = 103;

    private Context context;

    public PopWindowHelper(Context context) {
        this.context = context;
    }

    /**
     * 底部弹出：拍照、选择文件、取消；结果回到 (Activity) context 的 onActivityResult
     */
    public void showUploadPop(final Context context) {
        // The given context must be an Activity, because the pop-up is shown on its window and the
        // camera and picker results return to it; any other context throws ClassCastException
        // here.
        final Activity activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_upload_files, null);
        // The pop-up is focusable, so the back key and taps outside it dismiss it, together with
        // setOutsideTouchable below.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.setOutsideTouchable(true);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                takePhoto(activity);
            }
        });
        view.findViewById(R.id.btn_choose_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                chooseFile(activity);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // The pop-up is anchored to the decor view with BOTTOM gravity and no offset, so it rises
        // from the bottom edge of the screen.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 拍照存到应用的外部文件目录，路径记在 ConstantString.PIC_LOCATE
     */
    private void takePhoto(Activity activity) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used in that case.
        File dir = activity.getExternalFilesDir(null);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app temporary write and read access to that URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The path is stored before launching so that onActivityResult can find the photo under
        // REQUEST_CAMERA; if no camera app can be launched, the path is reset to empty.
        ConstantString.PIC_LOCATE = file.getPath();
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ConstantString.PIC_LOCATE = "";
            ToastUtil.showToast("没有可用的相机");
        }
    }

    private void chooseFile(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // API 19 and later get their own request code, 103, so onActivityResult can handle the
        // results from those versions separately.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.startActivityForResult(intent, REQUEST_FILE_KITKAT);
        } else {
            activity.startActivityForResult(intent, REQUEST_FILE);
        }
    }

    /**
     * 确认后删除办件下的一个附件
     */
    public static void deleteFile(Context context, final String attachId, final String insId,
                                  final JsonCallback<BaseModel<RenameSuccessModel>> callback) {
        // Nothing is sent until the user confirms; Cancel only closes the dialog, and the callback
        // is not called.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您确定删除该附件吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HttpParams params = new HttpParams();
                        params.put("appkey", "YOUR_APP_KEY");
                        params.put("access_token", U.access_token);
                        params.put("insId", insId);
                        params.put("attach_id", attachId);
                        HttpUtil.httpGet("/v2/approvals/remove_attach", params, callback);
                    }
                }).show();
    }

    /**
     * 重命名办件下的一个附件；名称为空时只提示
     */
    public static void renameFile(String insId, String attachId, String newName,
                                  JsonCallback<BaseModel<RenameSuccessModel>> callback) {
        // A null or whitespace-only name such as "  " only shows a toast and returns, so no
        // request is sent and callback is not invoked.
        if (newName == null || newName.trim().equals("")) {
            ToastUtil.showToast("请填写文件名称！");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        params.put("insId", insId);
        params.put("attach_id", attachId);
        // The name is sent trimmed, so " report.pdf " becomes "report.pdf".
        params.put("new_name", newName.trim());
        HttpUtil.httpGet("/v2/approvals/rename_attach", params, callback);
    }
}
