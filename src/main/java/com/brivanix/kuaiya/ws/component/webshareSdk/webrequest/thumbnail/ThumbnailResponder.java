/*
 * Serves a file's thumbnail over HTTP: it checks the path, has ImageLoader build a bitmap at the
 * requested width and height, then writes that bitmap as PNG bytes through BinaryResponseUtil,
 * which also sets status 200.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.thumbnail;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.image.BitmapBytes;
import com.brivanix.kuaiya.ws.component.thumbnail.ImageLoader;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.BinaryResponseUtil;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.File;

/**
 * Answers a thumbnail request with a PNG of the file's thumbnail: an image scaled down, a video
 * frame, an audio file's album art or an APK's icon.
 */
public class ThumbnailResponder {

    /**
     * 404 when the file is missing, 500 when no thumbnail could be made.
     */
    public static void sendThumbnail(String path, int width, int height, HttpRequest request, HttpResponse response) {
        // A null or empty path and a path to nothing both end as 404 with no body.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            response.setStatusCode(404);
            return;
        }
        // Thumbnails are kept in the memory cache only, keyed by path and modification time.
        Bitmap bitmap = new ImageLoader<File>(width, height, true, true, null).load(new File(path));
        // A null result from ImageLoader answers 500 with no body, so the client can tell an
        // existing file with no thumbnail from a missing one.
        if (bitmap == null) {
            response.setStatusCode(500);
            return;
        }
        // The bitmap is always encoded as PNG, whatever the source format was, to match the
        // image/png type given here.
        BinaryResponseUtil.writeBinary(response, BitmapBytes.toBytes(bitmap), "png");
    }
}
