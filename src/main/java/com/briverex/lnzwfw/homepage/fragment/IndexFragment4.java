/*
 * Offers an APK download from a fixed address and passes the saved file to the system installer. A
 * click on the download text opens a confirmation dialog; confirming checks the network and starts
 * an OkGo GET with a FileCallback. That callback shows a horizontal progress dialog before the
 * request, updates its percentage while bytes arrive, dismisses it on success and asks whether to
 * install. initView also sizes an empty spacer under the content from the screen height.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.util.NetUtils;
import com.briverex.lnzwfw.util.StrUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class IndexFragment4 extends Fragment implements View.OnClickListener {
    private TextView tv_down_load;
    private LinearLayout ll_content, ll_empty;
    /**
     * Created once in initView and shared by every download: shown in onBefore, updated in
     * downloadProgress, dismissed in onSuccess.
     */
    private ProgressDialog progressDialog;

    public static IndexFragment4 instance() {
        IndexFragment4 fragment = new IndexFragment4();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index4, null, false);
        tv_down_load = (TextView) view.findViewById(R.id.tv_down_load);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        initView();
        return view;
    }

    private void initView() {
        tv_down_load.setOnClickListener(this);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("正在下载……");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        // Screen height in pixels, read through the window service.
        int screenHeight = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay().getHeight();
        // Measuring with 0,0 passes UNSPECIFIED specs, so getMeasuredHeight returns the content's
        // natural height before layout.
        ll_content.measure(0, 0);
        // Spacer height is the screen minus three content heights minus 60 px; a 1920 px screen
        // with 400 px content gives 1920 - 1200 - 60 = 660.
        int emptyHeight = screenHeight - (ll_content.getMeasuredHeight() * 3) - 60;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyHeight);
        ll_empty.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Only the download text is registered with this listener, in initView.
        if (v.getId() == R.id.tv_down_load) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Cancel has a null listener, so it just closes the dialog.
            builder.setTitle("提示").setMessage("即将开始下载黑龙江省投资项目，是否开始下载？").setNegativeButton("取消", null).setPositiveButton("开始下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Without a network the toast from NetAvailable is shown and no download
                    // starts.
                    if (NetAvailable()) {
                        downLoadFile();
                    }
                }
            }).show();
        }
    }

    private void downLoadFile() {
        String url = "http://download.example/hz_tzxm_root_hlj/file/HLJTZXM.apk";
        GetRequest request = OkGo.get(url).cacheMode(CacheMode.DEFAULT);
        // FileCallback saves the response under this file name and passes the resulting File to
        // onSuccess.
        request.execute(new FileCallback("HLJTZXM.apk") {

            @Override
            public void onSuccess(final File file, Call call, Response response) {
                progressDialog.dismiss();
                new AlertDialog.Builder(getContext()).setMessage("是否现在安装？").setNegativeButton("否", null).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        installApk(file);
                    }
                }).show();
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // progress is a fraction from 0 to 1 and the bar runs to 100, so 0.375 shows as
                // 37.
                progressDialog.setMax(100);
                progressDialog.setProgress((int) (progress * 100));
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
            }

            @Override
            public void onBefore(BaseRequest request) {
                // Shown before the request runs, so the dialog is already visible when the first
                // progress update arrives.
                progressDialog.show();
                super.onBefore(request);
            }
        });
    }

    /**
     * 安装apk
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI with the package-archive MIME type, so the system can pick an installer for
        // the ACTION_VIEW intent.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }


    /**
     * 判断网络是否可用
     */
    private boolean NetAvailable() {
        // Shows a toast and returns false when the check fails; otherwise returns true.
        if (!NetUtils.isCheckNetAvailable(getContext())) {
            StrUtils.showToast(getContext(), R.string.net_wrok_unconnetion_text);
            return false;
        } else {
            return true;
        }
    }
}
