/*
 * Decodes a GIF file with GifDrawable from android-gif-drawable and returns the frame current
 * right after loading as a Bitmap; a null or missing file, or a decoding exception, yields null.
 */
package com.brivanix.kuaiya.ws.component.gif;

import android.graphics.Bitmap;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class GifDecoder {
    public static Bitmap decodeGifPath(String path) {
        return decodeGifFile(new File(path));
    }

    public static Bitmap decodeGifFile(File gifFile) {
        GifDrawable gifFromFile = null;
        if (null != gifFile && gifFile.exists()) {
            try {
                gifFromFile = new GifDrawable(gifFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return gifFromFile != null ? gifFromFile.getCurrentFrame() : null;
    }
}
