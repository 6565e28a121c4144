/*
 * Draws a QR code into an ARGB bitmap. ZXing encodes the text into a bit matrix, and each module
 * becomes a black or white pixel. An optional logo is then scaled into a centre square.
 */
package com.briverex.lnzwfw.qrcode.utils;

// 代替原工程缺失的二维码生成工具（ZXing QRCodeWriter）

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class EncodingUtils {

    /**
     * 生成 widthPix x heightPix 的黑白二维码；logoBm 不为空时画在中央（边长五分之一）。内容为空或编码失败返回 null
     */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
        if (content == null || content.length() == 0) {
            return null;
        }
        // UTF-8 lets non-ASCII text be encoded. Level H recovers about 30% of damaged codewords,
        // which leaves room for a logo covering the centre. MARGIN 1 keeps a one-module quiet
        // zone.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException e) {
            return null;
        }
        // 内容过长时矩阵会比要求的尺寸大，以矩阵尺寸为准
        widthPix = matrix.getWidth();
        heightPix = matrix.getHeight();
        int[] pixels = new int[widthPix * heightPix];
        for (int y = 0; y < heightPix; y++) {
            for (int x = 0; x < widthPix; x++) {
                pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        if (logoBm != null) {
            // The logo box is a fifth of each side, centred. For a 500x500 code, w=h=100 and
            // left=top=200, so the logo fills 200 to 300 on both axes.
            int w = widthPix / 5;
            int h = heightPix / 5;
            int left = (widthPix - w) / 2;
            int top = (heightPix - h) / 2;
            // A null source rect draws the whole logo scaled into that box, so the logo is
            // stretched when its aspect ratio differs from the box's.
            new Canvas(bitmap).drawBitmap(logoBm, null, new Rect(left, top, left + w, top + h), null);
        }
        return bitmap;
    }
}
