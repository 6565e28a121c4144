/*
 * Shows the attachment groups of one application (its id arrives as the "insId" intent extra) and
 * lets the user upload, rename and delete files before moving on to the final submit screen.
 * initViews reads insId and calls getData. getData fetches the groups, builds a fresh adapter and
 * wires its rename and delete listeners to this activity. Files picked in other activities come
 * back through onActivityResult and go to uploadFiles; each successful upload, rename or delete
 * calls getData again. The field insId is shared by every request, and listData is read by
 * checkUploadResult to decide whether nextStep may continue.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mydeclare.adapter.UploadFilesListAdapter;
import com.briverex.lnzwfw.mydeclare.helper.PopWindowHelper;
import com.briverex.lnzwfw.mydeclare.model.FilesListModel;
import com.briverex.lnzwfw.mydeclare.model.RenameSuccessModel;
import com.briverex.lnzwfw.mydeclare.model.UploadSuccessModel;
import com.briverex.lnzwfw.util.FileUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 上传附件
 */
@ContentView(R.layout.activity_upload_files)
public class UploadFilesActivity extends BaseActivity {

    @ViewInject(R.id.expandablelistview)
    private ExpandableListView expandableListView;
    @ViewInject(R.id.tv_content_1)
    private TextView tv_content_1;
    /**
     * Starts as "" but is replaced by the intent extra, which is null when the extra is absent;
     * the default branch of onActivityResult checks for null before reloading.
     */
    private String insId = "";
    private UploadFilesListAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Built in initViews as the external storage path plus "/temp.png"; onActivityResult only
     * tests it for being non-empty and never uploads from it.
     */
    private String mFilePath;
    public static final String TAG = "UploadFilesActivity";
    /**
     * Stays null until the first successful getData, so checkUploadResult returns false before the
     * list has loaded.
     */
    private List<FilesListModel> listData = null;

    @Override
    public void initViews() {
        setTitle("上传附件");
        mFilePath = Environment.getExternalStorageDirectory().getPath();
        mFilePath = mFilePath + "/temp.png";
        // The only initial load; later reloads come from the upload, rename and delete callbacks
        // and from the default branch of onActivityResult.
        if (getIntent() != null) {
            insId = getIntent().getStringExtra("insId");
            getData(insId);
        }
        // 展开一个分组时关闭其他分组
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // An empty group still expands; the toast only tells the user there is nothing in
                // it.
                if (expandableListView.getExpandableListAdapter().getChildrenCount(groupPosition) == 0) {
                    ToastUtil.showToast("暂时没有附件");
                }
                int groupCount = expandableListView.getExpandableListAdapter().getGroupCount();
                // Collapsing every other index keeps at most one group open through user
                // expansion, like an accordion.
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {// 关闭其他分组
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
        tv_content_1.setText("本栏目受理企业和个人在网上审批方面的有关问题，如咨询网上审批技术方面的有关问题，您可以拨打客服电话:" + ConstantString.AREA_PHONE + "进行咨询。");
    }

    /**
     * Each call shows the loading dialog and, on success, replaces both the adapter and listData,
     * so groups the user had expanded are collapsed again after every reload.
     */
    private void getData(String id) {
        U.showLoadingDialog(this);
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        params.put("insId", id);
        HttpUtil.httpGet("/v2/approvals/attachs", params, new JsonCallback<BaseModel<List<FilesListModel>>>() {
            @Override
            public void onSuccess(final BaseModel<List<FilesListModel>> model, Call call, Response response) {
                // A new adapter is made on every load, so the rename and delete listeners below
                // are registered again each time.
                adapter = new UploadFilesListAdapter(UploadFilesActivity.this, model.results);
                // The same list object backs the adapter and listData, so checkUploadResult judges
                // exactly what is on screen.
                listData = model.results;
                expandableListView.setAdapter(adapter);
                adapter.setRenameListener(new UploadFilesListAdapter.RenameListener() {
                    @Override
                    public void onRename(String attachId) {
                        renameFile(attachId);
                    }
                });
                adapter.setDeleteFileListener(new UploadFilesListAdapter.DeleteFileListener() {
                    @Override
                    public void deleteFile(String attachId) {
                        // Deletion is passed to PopWindowHelper with the current insId; only its
                        // success callback reloads the list.
                        PopWindowHelper.deleteFile(UploadFilesActivity.this, attachId, insId, new JsonCallback<BaseModel<RenameSuccessModel>>() {
                            @Override
                            public void onSuccess(BaseModel<RenameSuccessModel> model, Call call, Response response) {
                                getData(insId);
                            }
                        });
                    }
                });
                // Closed only after the adapter and its listeners are in place.
                U.closeLoadingDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the previous adapter and listData are kept, so the old list stays
                // visible and stays in use for checkUploadResult.
                super.onError(call, response, e);
                U.closeLoadingDialog();
            }
        });

    }

    @OnClick(R.id.btn_next_step)
    public void nextStep(View view) {
        Boolean result = checkUploadResult();
        if (result) {
            Intent intent = new Intent();
            intent.setClass(UploadFilesActivity.this, MyDeclareFinalSubmitActivity.class);
            intent.putExtra("data", insId);
            startActivity(intent);
        } else {
            ToastUtil.showToast("请完善必选附件材料,如果没有必传的材料请至少上传一个材料");
        }
    }

    /**
     * 判断必须附件是否上传成功
     */
    public Boolean checkUploadResult() {
        // Returns false while the list is not loaded, and true when no group is required. Otherwise every required group needs at least
        // one item whose is_example is not "true". For example, required group A holding [example,
        // user file] and required group B holding [example] gives false, because of B.
        Boolean result = false;
        if (listData == null) {
            return false;
        }
        // The count only chooses between the no-required case, which passes, and the per-group
        // check below.
        int require = 0;//存储必选附件的数量
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getRequired()) {
                require++;
            }
        }
        if (require > 0) {//存在必选附件
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getRequired()) {//判断所要的附件为必选附件
                    // A required group with no items at all fails at once, without looking at
                    // later groups.
                    if (listData.get(i).getItems().size() > 0) {//判断必选附件里面是否有文件
                        int temp = 0;
                        for (int j = 0; j < listData.get(i).getItems().size(); j++) {
                            String is_example = listData.get(i).getItems().get(j).getIs_example();
                            // parseBoolean is true only for "true" in any letter case, so null or
                            // any other value counts as a user file: "TRUE" is an example, while
                            // null or "yes" is not.
                            Boolean b = Boolean.parseBoolean(is_example);
                            if (!b) {//表示这个文件不是示例文件
                                temp += 1;
                            }
                        }
                        // Setting true here does not end the loop; a later required group can
                        // still return false.
                        if (temp > 0) {
                            result = true;
                        } else {//必传的，里面没东西
                            return false;
                        }
                    } else {//必传的，里面没东西
                        Log.i("测试附件是否上传", "是必传附件，但是没有上传。");
                        return false;
                    }
                }

            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * startActivityForResult 的回调方法*
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code picks how the returned Intent is handled; an unknown code falls to the
        // reload branch.
        switch (requestCode) {
            // Nothing is uploaded here: the returned Uri is handed to a new GET_CONTENT activity
            // that accepts any MIME type and is openable.
            case 275:
                if (data != null) {
                    Uri uri = data.getData();
                    Log.i("123", "------->" + uri.getPath());
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setDataAndType(uri, "*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivity(intent);
                }
                break;
            case 103:
                if (resultCode == RESULT_OK && data != null) {
                    // This branch resolves the Uri with getPathByUri4kitkat, while the next one
                    // uses FileUtils.getPath; both upload only when a path comes back.
                    String selectPath = FileUtils.getPathByUri4kitkat(this, data.getData());
                    // mFilePath is set non-empty in initViews, so selectPath is uploaded when it
                    // resolves.
                    if (selectPath != null && !mFilePath.equals("")) {
                        uploadFiles(selectPath);
                    }
                }
                break;
            case 102:
                if (resultCode == RESULT_OK && data != null) {
                    String selectPath = FileUtils.getPath(this, data.getData());
                    if (selectPath != null && !mFilePath.equals("")) {
                        uploadFiles(selectPath);
                    }
                }
                break;
            case 101:
                // This branch ignores data and, when resultCode is RESULT_OK, uploads from
                // ConstantString.PIC_LOCATE whenever that is non-empty.
                Log.i("123", "data*******************mFilePath:" + data);
                if (resultCode == RESULT_OK && !ConstantString.PIC_LOCATE.equals("")) {
                    Log.i(TAG, "onActivityResult: in&*********************************");
                    uploadFiles(ConstantString.PIC_LOCATE);
                }
                break;
            default:
                // Any other request code reloads the list, whatever resultCode is, so the screen
                // is refreshed after returning from other activities.
                if (insId != null) {
                    getData(insId);
                }
                break;
        }
    }

    /***
     * 上传文件
     * @param path
     */
    private void uploadFiles(String path) {
        // Sends a multipart request carrying the same appkey, token and insId as getData, plus
        // U.menu_id and the file itself.
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        params.put("insId", insId);
        params.put("menu_id", U.menu_id);
        // The path is wrapped as given; this method makes no check that the file exists or can be
        // read.
        File file = new File(path);
        params.put("file", file);
        HttpUtil.uploadFiles("/v2/approvals/upload_attach", params, new JsonCallback<BaseModel<UploadSuccessModel>>() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // A new dialog is made for each upload and cannot be cancelled by the user, so it
                // stays up until onError or onSuccess dismisses it.
                progressDialog = new ProgressDialog(UploadFilesActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle("正在上传……");
                progressDialog.show();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                // The fraction is scaled to percent and truncated by the int cast: progress 0.456
                // becomes 45, and 1.0 becomes 100, which matches the max set on the next line.
                int temp = (int) (progress * 100);
                progressDialog.setMax(100);
                progressDialog.setProgress(temp);
            }

            @Override
            public void onSuccess(BaseModel<UploadSuccessModel> model, Call call, Response response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Reloading shows the new file and also refreshes listData, so nextStep sees the
                // upload.
                getData(insId);
            }
        });
    }

    /**
     * Dims the activity window to half alpha and shows a centred popup with a name field. Confirm
     * sends the new name for attachId and, on success, closes the popup and reloads the list;
     * cancel only closes it.
     */
    public void renameFile(final String attachId) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = Float.parseFloat("0.5");
        getWindow().setAttributes(lp);
        View view = LayoutInflater.from(UploadFilesActivity.this).inflate(R.layout.pop_add_new_folder, null);
        final EditText et_new_folder_name = (EditText) view.findViewById(R.id.et_new_folder_name);
        et_new_folder_name.setHint("请输入新的文件名");
        Button confirmButton = (Button) view.findViewById(R.id.btn_comfirm);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        // The last argument makes the popup focusable at creation, so the EditText can take
        // keyboard input.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The list view serves only as the anchor that supplies the window; the popup itself is
        // centred with zero offsets.
        window.showAtLocation((View) ((Activity) context).findViewById(R.id.expandablelistview), Gravity.CENTER, 0, 0);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every way the popup closes (cancel, confirm success or any other
                // dismiss) and restores full alpha.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name is sent exactly as typed, with no trimming or empty check in this
                // method. If the request fails, the popup stays open because only onSuccess
                // dismisses it.
                PopWindowHelper.renameFile(insId, attachId, et_new_folder_name.getText().toString(), new JsonCallback<BaseModel<RenameSuccessModel>>() {

                    @Override
                    public void onSuccess(BaseModel<RenameSuccessModel> model, Call call, Response response) {
                        window.dismiss();
                        getData(insId);

                    }
                });
            }
        });

    }

}
