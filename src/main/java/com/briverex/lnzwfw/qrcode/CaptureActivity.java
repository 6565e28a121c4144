/*
 * Scans a QR code with the camera. initViews registers the surface callback and asks for camera
 * permission. onResume opens the camera and onPause releases it. Preview starts only once both the
 * camera and the surface holder exist, whichever becomes ready last. Each preview frame goes
 * through handleFrame, which decodes the frame's luminance with ZXing. On a hit it closes the
 * camera and finishes with RESULT_OK and the text under "result". The static decode overloads also
 * accept a bitmap and return null when no code is found.
 */
package com.briverex.lnzwfw.qrcode;

// 代替原工程缺失的扫码界面：相机预览帧交给 ZXing QRCodeReader 识别，识别到后以 RESULT_OK 返回 "result"

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.util.PermissionUtil;
import com.briverex.lnzwfw.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_capture)
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    @ViewInject(R.id.preview_view)
    private SurfaceView preview_view;

    /**
     * camera is null whenever the camera is not held, and both openCamera and closeCamera key on
     * this.
     */
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * The preview size is read once when the camera opens. Every frame is decoded with these
     * dimensions, so they must match the frames the camera delivers.
     */
    private int previewWidth;
    private int previewHeight;

    @Override
    public void initViews() {
        setTitle(R.string.title_capture);
        preview_view.getHolder().addCallback(this);
        PermissionUtil.getCamaroPermission(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is cancelled, is treated as a denial
        // and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtil.showToast("没有相机权限，无法扫码");
            finish();
        }
    }

    private void openCamera() {
        // Returning early when the camera is already open lets onResume and the permission
        // callback both call this without opening it twice. Without permission it waits for
        // onRequestPermissionsResult.
        if (camera != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open() throws RuntimeException when the camera is busy or unavailable, and
            // returns null when there is no back-facing camera. Both cases end in the toast and
            // finish below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ToastUtil.showToast("无法打开相机");
            finish();
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // 竖屏显示；二维码识别与方向无关，帧按原样识别
        camera.setDisplayOrientation(90);
        startPreview();
    }

    private void startPreview() {
        // Either the camera or the surface may be ready first, and whichever arrives second
        // triggers the real start.
        if (camera == null || holder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            // A failed attach leaves the preview unstarted. A later surfaceCreated call tries
            // again.
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before release so no frame reaches handleFrame after the
            // camera is gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the holder is dropped here. The camera stays open until onPause.
        this.holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Runs for every preview frame until one decodes.
        handleFrame(data, previewWidth, previewHeight);
    }

    /**
     * 识别一帧 NV21 预览数据；识别到就返回结果并关闭界面
     */
    public boolean handleFrame(byte[] data, int width, int height) {
        String text = decode(data, width, height);
        // A frame with no readable code just returns false, and the next frame is tried.
        if (text == null) {
            return false;
        }
        // The camera is closed before finish so no further frame can produce a second result.
        closeCamera();
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }

    /** 识别 NV21/YUV 帧（只用亮度平面），识别不到返回 null */
    public static String decode(byte[] data, int width, int height) {
        // Wraps the whole frame, cropped from 0,0 at full size with no mirroring. Only the first
        // width*height bytes, the Y plane of NV21, are read. For example, a 640x480 frame reads
        // its first 307200 bytes.
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    /** 识别一张图片，识别不到返回 null */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1000x1000 bitmap needs a 1,000,000-entry array, about 4 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private static String decode(LuminanceSource source) {
        try {
            // HybridBinarizer thresholds the luminance into black and white. Not-found, checksum
            // and format errors are all ReaderExceptions and become null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
