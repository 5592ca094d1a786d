// Stand-in for webp-android (me.everything.webp.WebPDecoder) because the library is not served by any Maven
// registry here. Only the members this project calls; decodes with Android's own WebP support.
package me.everything.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class WebPDecoder {

    private static WebPDecoder instance;

    private WebPDecoder() {
    }

    public static synchronized WebPDecoder getInstance() {
        if (instance == null) {
            instance = new WebPDecoder();
        }
        return instance;
    }

    /** Null when the bytes are not an image Android can decode. */
    public Bitmap decodeWebP(byte[] encoded) {
        return BitmapFactory.decodeByteArray(encoded, 0, encoded.length);
    }
}
