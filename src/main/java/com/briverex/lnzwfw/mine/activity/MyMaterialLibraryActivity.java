/*
 * Shows the user's material library as an expandable list of folders loaded from
 * /v2/personal/attachs, with a popup to create a new folder and a refresh button. Every successful
 * load builds a new adapter from the response and switches between the list and a no-data text.
 * Creating a folder dims the window and collects the name in a popup. It then hands the name field
 * and the popup to MyMaterialHelper, whose completion callback reloads the list. Results returned
 * to this screen also reload the list, and for request code 275 the returned URI is opened in a
 * viewer.
 */
package com.briverex.lnzwfw.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.adapter.MyMaterialListAdapter;
import com.briverex.lnzwfw.mine.helper.MyMaterialHelper;
import com.briverex.lnzwfw.mine.model.MyMaterialListModel;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_my_material_library)
public class MyMaterialLibraryActivity extends BaseActivity {
    @ViewInject(R.id.expandableListView)
    private ExpandableListView expandableListView;
    @ViewInject(R.id.iv_nodate)
    private TextView iv_nodate;

    private MyMaterialListAdapter adapter;

    @Override
    public void initViews() {
        setTitle("我的材料库");
        getFolderList();
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Works as an accordion: a group with no children triggers a toast, and every
                // other group is collapsed, so with four groups, expanding group 2 collapses 0, 1
                // and 3.
                if (expandableListView.getExpandableListAdapter().getChildrenCount(groupPosition) == 0)
                    ToastUtil.showToast("暂时没有附件");
                int count = expandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    //新建文件夹
    @OnClick(R.id.ll_add_new_folder)
    public void addNewFolder(View view) {
        createNewFolder();
    }

    //新建文件夹
    public void createNewFolder() {//设置Activity的透明度
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is up; the dismiss listener restores
        // 1.0, so the window brightens again whichever path closes the popup.
        params.alpha = Float.parseFloat("0.5");
        getWindow().setAttributes(params);
        final View view2 = LayoutInflater.from(this).inflate(R.layout.pop_add_new_folder, null);
        final EditText et_new_folder_name = (EditText) view2.findViewById(R.id.et_new_folder_name);
        Button btn_comfirm = (Button) view2.findViewById(R.id.btn_comfirm);//确定按钮
        Button btn_cancel = (Button) view2.findViewById(R.id.btn_cancel);//取消按钮
        // The focusable flag lets the popup take key input, which the folder-name field needs.
        final PopupWindow window = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The add-folder view only supplies the window to attach to; CENTER with zero offsets
        // centres the popup.
        window.showAtLocation((View) ((Activity) context).
                        findViewById(R.id.ll_add_new_folder), Gravity.CENTER,// 要在那个父布局中显示
                0, 0); //X Y 的偏移
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0F;
                getWindow().setAttributes(params);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper receives the name field and the popup; when it reports the operation
                // done, the folder list is fetched again so the new folder appears.
                MyMaterialHelper.createNewFolder(MyMaterialLibraryActivity.this, et_new_folder_name, window, new MyMaterialHelper.onOpreateDoneListener() {
                    @Override
                    public void onOperateDone() {
                        getFolderList();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned result, whatever the request code or result code, before the
        // request-specific handling.
        getFolderList();
        if (requestCode == 275) {
            // Nothing is opened when the returned intent carries no data.
            if (data != null) {
                Uri uri = data.getData();
                Log.i("123", "------->" + uri.getPath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The wildcard type leaves it to the system to pick an app that can open the URI,
                // and the read grant lets that app read it.
                intent.setDataAndType(uri, "*/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        }
    }

    //    刷新
    @OnClick(R.id.top_right_img_layout)
    public void refreshData(View view) {
        getFolderList();
    }

    /**
     * The loading dialog is closed on both paths; on error the list and no-data views keep
     * whatever state they already had.
     */
    private void getFolderList() {
        U.showLoadingDialog(this);
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("access_token", U.access_token);
        HttpUtil.httpGet("/v2/personal/attachs", httpParams, new JsonCallback<BaseModel<List<MyMaterialListModel>>>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
            }

            @Override
            public void onSuccess(BaseModel<List<MyMaterialListModel>> listBaseModel, Call call, Response response) {
                U.closeLoadingDialog();
                if (listBaseModel.results.size() > 0) {
                    iv_nodate.setVisibility(View.GONE);
                    expandableListView.setVisibility(View.VISIBLE);
                    // A fresh adapter replaces the old one on each load rather than updating its
                    // data.
                    adapter = new MyMaterialListAdapter(MyMaterialLibraryActivity.this, listBaseModel.results);
                    expandableListView.setAdapter(adapter);
                } else {
                    expandableListView.setVisibility(View.GONE);
                    iv_nodate.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
