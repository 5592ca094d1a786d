/*
 * Disk side of the thumbnail cache: it writes bitmaps to files in the background, reads them back
 * on the caller's thread and deletes them. ImageLoader passes its disk cache keys as the file
 * paths. Every failure is printed and swallowed, so callers see null or nothing rather than an
 * exception.
 */
package com.brivanix.kuaiya.ws.component.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.image.BitmapBytes;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapFiles {
    /**
     * Returns at once and writes on the background executor, so a load of the same path made right
     * after may not find the file yet. With isRecycle true, the bitmap is recycled after the write
     * and the caller must stop using it. ImageLoader passes false because it also returns and
     * caches the same bitmap.
     */
    static void saveBitmap(final String filepath, final Bitmap value, final boolean isRecycle) {
        if (TextUtils.isEmpty(filepath) || value == null) {
            return;
        }
        // save on background thread
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                FileOutputStream fos = null;
                // A write failure is only printed; the finally block still closes the stream and,
                // if asked, recycles the bitmap.
                try {
                    File file = new File(filepath);
                    try {
                        fos = new FileOutputStream(file);
                        fos.write(BitmapBytes.toBytes(value));
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }

                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    }
                    if (isRecycle) {
                        value.recycle();
                    }
                }
            }
        });
    }

    /**
     * Returns null for a missing file, for a file BitmapFactory cannot decode, and for anything
     * thrown, including out-of-memory Errors.
     */
    static Bitmap loadBitmap(String filepath) {
        try {
            // load from disk cache
            File fGet = new File(filepath);
            Bitmap value = null;
            if (fGet.exists()) {
                InputStream inputStream = new BufferedInputStream(new FileInputStream(filepath));
                // The input stream is closed after decoding.
                try {
                    value = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
            }
            return value;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty path or a missing file is a no-op, and the result of delete is ignored.
     */
    static void deleteFile(String filepath) {
        try {
            if (!TextUtils.isEmpty(filepath)) {
                File file = new File(filepath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
