/*
 * Downloads the file named by the "url" extra into the app cache under fileview, then shows it by
 * extension. Images are decoded into the ImageView, .txt files are read as UTF-8 into the
 * TextView, and any other type is handed to another app through a FileProvider content URI. The
 * Retrofit client posts its callbacks to the main thread, so onResponse and onFailure update views
 * directly. tv_file carries every status and error message.
 */
package com.briverex.lnzwfw.fileview;

// 代替原工程缺失的文件预览界面：用 LoadFileApi 把文件下载到缓存目录，
// 图片用 ImageView 显示，文本用 TextView 显示，其他类型交给系统应用（ACTION_VIEW）打开

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@ContentView(R.layout.activity_file_display)
public class FileDisplayActivity extends BaseActivity {
    @ViewInject(R.id.iv_file)
    private ImageView iv_file;
    @ViewInject(R.id.tv_file)
    private TextView tv_file;

    /**
     * Entry point for other screens: starts this activity with the address in the "url" extra that
     * initViews reads.
     */
    public static void show(Context context, String url) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setTitle(R.string.title_file_display);
        String url = getIntent().getStringExtra("url");
        // A null or empty address stops here with a message, and nothing is downloaded.
        if (url == null || url.length() == 0) {
            tv_file.setText("文件地址为空");
            return;
        }
        // The cache path is getCacheDir()/fileview/ plus the last path segment. For example,
        // .../docs/a.pdf?x=1 is saved as fileview/a.pdf, and a later download ending in the same
        // segment replaces that file.
        final File file = new File(new File(getCacheDir(), "fileview"), fileName(url));
        tv_file.setText("正在加载文件…");
        final Handler handler = new Handler(Looper.getMainLooper());
        // 回调放到主线程执行（界面在回调里更新）
        LoadFileApi api = new Retrofit.Builder().baseUrl(ConstantUrl.BASE_URL + "/")
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                }).build().create(LoadFileApi.class);
        // The request runs asynchronously; initViews returns at once with the loading text on
        // screen.
        api.loadPdfFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status or a missing body gets the same message as a network failure.
                if (!response.isSuccessful() || response.body() == null) {
                    tv_file.setText("文件下载失败");
                    return;
                }
                try {
                    // mkdirs creates the fileview folder on first use. Its result is not checked,
                    // so a failure shows up as the IOException from FileOutputStream.
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // bytes() loads the whole download into memory before writing it. The
                        // finally block closes the stream even when the write throws.
                        out.write(response.body().bytes());
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    tv_file.setText("文件保存失败");
                    return;
                }
                // Reached only after the file has been fully written and closed.
                display(file);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                tv_file.setText("文件下载失败");
            }
        });
    }

    private void display(File file) {
        String name = file.getName();
        // The extension is the lower-cased text after the last dot, or empty when there is no dot.
        // For example, "Report.PDF" gives "pdf" and "README" gives "".
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        // matches() requires the whole extension to equal one listed name, so "jpgx" falls through
        // to the last branch.
        if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) {
            try {
                byte[] data = readAll(file);
                iv_file.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                iv_file.setVisibility(View.VISIBLE);
                // The image takes the text view's place only after the file has been read without
                // an IOException.
                tv_file.setVisibility(View.GONE);
            } catch (IOException e) {
                tv_file.setText("文件读取失败");
            }
        } else if (ext.equals("txt")) {
            try {
                tv_file.setText(new String(readAll(file), "UTF-8"));
            } catch (IOException e) {
                tv_file.setText("文件读取失败");
            }
        } else {
            tv_file.setText("已下载：" + file.getName() + "\n本应用无法直接预览此类文件");
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            // The authority must match a FileProvider declared as the package name plus
            // ".fileprovider", and the cache folder must be among its shared paths; otherwise
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mime == null ? "*/*" : mime);
            // Grants the receiving app temporary read access to the content URI; without it, that
            // app cannot open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Replaces the earlier message when no installed app handles the type.
                tv_file.setText("已下载：" + file.getName() + "\n未找到可以打开此类文件的应用");
            }
        }
    }

    private static byte[] readAll(File file) throws IOException {
        // The buffer is sized from file.length(). Because read may return fewer bytes than
        // requested, the loop continues from off until the buffer is full or read returns -1 or 0.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        int off = 0;
        int n;
        try {
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
        } finally {
            in.close();
        }
        return data;
    }

    /** 取地址最后一段（去掉查询串）作文件名 */
    private static String fileName(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        return path == null || path.length() == 0 ? "file" : path;
    }
}
