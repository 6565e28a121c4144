/*
 * Shows the material-submission notice for one approval item and lets the user save a screenshot
 * of it. onCreate takes the item id from the launching intent, binds the views, then initData
 * requests the item from the approval service. The success callback fills the text views and turns
 * the project code into a QR image through generateBitmap. The save button runs activityScreensho,
 * which copies the window below the status bar into a bitmap and passes it to saveSD to write
 * under a fixed folder in external storage.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.util.U;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing is restored from savedInstanceState, so every creation of the activity, including a
 * recreated one, requests the item again.
 */
public class CaiLiaoTiJiaoGaoZhiDanActivity extends Activity {

    private TextView project_name;
    private TextView tv_cljsdw;
    private TextView tv_sbsx;
    private TextView tv_sqsj;
    private TextView tv_save;
    private ImageView erweima;
    private ImageButton imgbtnBack;
    /**
     * Replaced in onCreate by the intent extra; if the extra is absent it becomes null, and string
     * concatenation then puts the text "null" into the request URL as the item id.
     */
    private String approval_itemid = "";

    private static final String TAG = "alexdoe";
    /**
     * 截屏文件存储的根目录名
     */
    private static final String SCREENSHOTS_DIR_NAME = "xmdm";
    /**
     * 截屏文件名称模板
     */
    private static final String SCREENSHOT_FILE_NAME_TEMPLATE = "Screenshot%s.jpg";

    /**
     * 截屏文件路径模板
     */
    private static final String SCREENSHOT_FILE_PATH_TEMPLATE = "%s/%s/%s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_cai_liao_ti_jiao_gao_zhi_dan);
        approval_itemid = getIntent().getStringExtra("approval_itemid");
        initView();
        // initView must come first because the request callback writes into the views it binds.
        initData();
    }

    private void initView() {
        project_name = findViewById(R.id.project_name);
        tv_cljsdw = findViewById(R.id.tv_cljsdw);
        tv_sbsx = findViewById(R.id.tv_sbsx);
        tv_sqsj = findViewById(R.id.tv_sqsj);
        tv_save = findViewById(R.id.tv_save);
        imgbtnBack = findViewById(R.id.imgbtnBack);
        erweima = findViewById(R.id.erweima);
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tap takes and saves a new screenshot; the bitmap returned by activityScreensho is
        // not kept.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityScreensho(CaiLiaoTiJiaoGaoZhiDanActivity.this);
            }
        });


    }


    /**
     * 截取当前Activity的屏幕并保存至手机SD卡
     *
     * @param context 需要截屏的Activity
     * @return 截屏后的图片
     */
    private Bitmap activityScreensho(Activity context) {
        //View是你需要截图的View
        View e = context.getWindow().getDecorView();
        //使允许View生成缓存bitmap
        e.setDrawingCacheEnabled(true);
        // 从内存缓存中获取当前屏幕的图片
        e.buildDrawingCache();

        //获取Rect
        Rect frame = new Rect();
        //获取State Bar的高度
        e.getWindowVisibleDisplayFrame(frame);
        // frame.top is where the visible window area starts, which is the status bar height, and
        // it becomes the y offset of the crop so the status bar is left out.
        int statusBarHeight = frame.top;

        //获取屏幕宽度和内容区域高度
        WindowManager windowManager = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // The crop width is the full display width, while its height comes from the content view
        // below.
        int width = outMetrics.widthPixels;
        Rect rectangle = new Rect();
        Window window = context.getWindow();
        window.findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rectangle);
        // The crop covers rows statusBarHeight to statusBarHeight + height - 1 of the cached
        // window; with a 72-pixel status bar and a 2000-pixel content area that is rows 72 to
        // 2071. createBitmap throws IllegalArgumentException if that range runs past the bottom of
        // the cache.
        int height = rectangle.height();

        // The crop has to be taken before the cache is destroyed below, because it reads from the
        // cached window bitmap.
        Bitmap bitmap = Bitmap.createBitmap(e.getDrawingCache(), 0, statusBarHeight, width, height);
        //释放View的缓存的bitmap
        e.destroyDrawingCache();
        //设置View无法生成缓存bitmap
        e.setDrawingCacheEnabled(false);

        // The path returned by saveSD is ignored here; the caller only receives the bitmap.
        saveSD(bitmap);
        //返回到截屏后的bitmap图像
        return bitmap;
    }

    /**
     * 将Bitmap图片保存到SD卡中
     *
     *
     * @return 图片的存储路径
     */
    private String saveSD(Bitmap bitmap) {
        // Without mounted external storage nothing is written and no toast is shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        // 获取当前时间便于作为图片名称，且文件名不会重复
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        // The name has one-second resolution, so two saves within the same second map to the same
        // file and the later one overwrites the earlier.
        String formatDate = format.format(new Date(currentTimeMillis));

        String fileName = String.format(SCREENSHOT_FILE_NAME_TEMPLATE, formatDate);
        String sdCardDirPah = Environment.getExternalStorageDirectory().toString();

        String storePath = sdCardDirPah + File.separator + SCREENSHOTS_DIR_NAME;

        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // stream below throws FileNotFoundException, which is only logged.
            appDir.mkdirs();
        }
        // Gives the same path as storePath plus the file name: the storage root, then xmdm, then
        // Screenshot followed by the formatted time and .jpg.
        String filePath = String.format(SCREENSHOT_FILE_PATH_TEMPLATE, sdCardDirPah, SCREENSHOTS_DIR_NAME, fileName);

        Log.i(TAG, "file path:" + filePath);
        File f = new File(filePath);

        if (!f.exists()) {  //文件不存在则创建
            try {
                f.createNewFile();  //创建文件
                Log.i(TAG, "创建了文件夹");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.i(TAG, "file path:" + f.getAbsolutePath());

        FileOutputStream fos = null;
        try {
            // Opening the stream truncates any existing file of that name, so createNewFile above
            // is not needed for the write to succeed.
            fos = new FileOutputStream(f);//存储图片文件
            if (null != fos) {
                //将bitmap以PNG格式写入文件
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //返回已存储图片的绝对路径
        Utzxm.toast(CaiLiaoTiJiaoGaoZhiDanActivity.this, "保存成功");
        return filePath;
    }


    private void initData() {
        // The loading dialog is closed at the start of both callbacks, so every outcome of the
        // request dismisses it.
        Utzxm.showLoadingDialog(CaiLiaoTiJiaoGaoZhiDanActivity.this);
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/approvals/item_info?appkey=YOUR_APP_KEY" +
                        "&access_token=" + U.access_token
                        + "&approval_itemid=" + approval_itemid,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Utzxm.closeLoadingDialog();
                        String result = responseInfo.result;
                        try {
                            JSONObject json = new JSONObject(result);
                            // error_code is compared as a string; any other code shows the
                            // server's error_msg instead.
                            if (json.getString("error_code").equals("0")) {
                                JSONArray jsonArray = json.getJSONArray("results");
                                // Only the first entry of results is read; an empty array throws
                                // JSONException, which is only logged, leaving the views as set in
                                // the layout.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // A missing key also throws JSONException, so views filled before
                                // it keep their new text and the rest stay unchanged.
                                project_name.setText(jsonObject.getString("item_name") + "材料提交告知单");
                                tv_cljsdw.setText(jsonObject.getString("process_depart") + "");
                                tv_sbsx.setText(jsonObject.getString("item_name") + "");
                                tv_sqsj.setText(jsonObject.getString("hand_data") + "");
                                String project_code = jsonObject.getString("project_code");
                                //二维码
                                Bitmap mBitmap = generateBitmap(project_code, 400, 400);
                                erweima.setImageBitmap(mBitmap);

                            } else {
                                Utzxm.toast(CaiLiaoTiJiaoGaoZhiDanActivity.this, json.getString("error_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Utzxm.closeLoadingDialog();
                        Utzxm.toast(CaiLiaoTiJiaoGaoZhiDanActivity.this, "");
                    }
                });
    }

    /**
     * Renders content as a QR code of width by height pixels; it returns null if encoding fails,
     * and setImageBitmap(null) then leaves the image view empty.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        try {
            BitMatrix encode = qrCodeWriter.encode(content,
                    BarcodeFormat.QR_CODE, width, height);
            // Pixels are stored row by row, so module (j, i) sits at index i * width + j; with
            // width 400, column 5 of row 2 is index 805.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (encode.get(j, i)) {
                        // RGB_565 drops the alpha byte, so 0x00000000 is drawn as black and
                        // 0xffffffff as white.
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }

            // Offset 0 and stride equal to width match the packed row layout filled above.
            return Bitmap.createBitmap(pixels, 0, width, width, height,
                    Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();

        }
        return null;
    }

}
