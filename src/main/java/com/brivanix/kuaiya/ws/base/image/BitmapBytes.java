/*
 * Turns drawables into bitmaps and bitmaps into PNG bytes, and reads and applies EXIF rotation.
 * toBitmap and drawableToBytes build on drawableToBitmap, and readRotation yields the degrees that
 * rotate expects.
 */
package com.brivanix.kuaiya.ws.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Conversions between drawables, bitmaps and PNG bytes, and EXIF rotation of photos.
 */
public class BitmapBytes {

    /**
     * Draws the drawable into a bitmap of its intrinsic size (1x1 when it has none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A bitmap drawable hands back the bitmap it already holds; nothing is drawn or allocated.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size, such as a plain colour, report -1 and get 1 pixel in that
        // direction.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw into an empty rectangle and leave the bitmap
        // blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] drawableToBytes(Drawable drawable) {
        return toBytes(drawableToBitmap(drawable));
    }

    /**
     * The application's launcher icon as a bitmap.
     */
    public static Bitmap toBitmap(Context context) {
        if (context == null) {
            return null;
        }
        // loadIcon falls back to the platform's default icon when the app declares none.
        return drawableToBitmap(context.getApplicationInfo().loadIcon(context.getPackageManager()));
    }

    /**
     * PNG bytes of the bitmap; null for a null bitmap.
     */
    public static byte[] toBytes(Bitmap bitmap) {
        return toBytes(bitmap, 100);
    }

    /**
     * PNG bytes of the bitmap. PNG is lossless, so the quality is only a hint to the encoder.
     */
    public static byte[] toBytes(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The return value of compress is not checked, so a failed encode still returns whatever
        // bytes were written, not null.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        return out.toByteArray();
    }

    /**
     * Clockwise rotation in degrees recorded in the image's EXIF data; 0 when there is none.
     */
    public static int readRotation(String path) {
        try {
            // An unreadable file throws IOException, which is handled below by returning 0.
            ExifInterface exif = new ExifInterface(path);
            // A missing tag counts as normal. Flipped and transposed orientations also give 0,
            // because only pure rotations are mapped.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A copy turned clockwise by degrees; the source is returned when there is nothing to turn.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Any multiple of 360, including 0 and -360, needs no turn, so the same bitmap comes back.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 or 270 the new bitmap has its width and height swapped. The true argument asks
        // for filtering while transforming.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
