/*
 * Encodes text into a QR BitMatrix with ZXing and copies it into an ARGB bitmap of the requested
 * size. Set modules take the given colour and the rest are white. Empty text and any failure give
 * null rather than an exception.
 */
package com.brivanix.kuaiya.ws.component.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws text as a QR code (ZXing): dark modules in the given colour on white.
 */
public class QrCodeGenerator {

    /**
     * Size in pixels of a code made without a size.
     */
    private static final int DEFAULT_SIZE = 480;

    public static Bitmap createQrCode(String text, int color) {
        return createQrCodeWithSize(text, color, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * Null for empty text or text the encoder refuses.
     */
    public static Bitmap createQrCodeWithSize(String text, int color, int width, int height) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // UTF-8 is named so that text outside Latin-1 encodes correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // The quiet zone around the code is one module wide.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // One int per pixel, so the default 480 by 480 needs 230,400 entries.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Filled row by row: with width 480, pixel x 3, y 2 lands at index 963.
                    pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals the width, matching the row-major layout of the array above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
