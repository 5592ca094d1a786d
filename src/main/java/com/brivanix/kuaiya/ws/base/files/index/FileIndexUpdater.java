/*
 * Brings the media store in line with one path, choosing between a scan and a row delete by
 * whether the file exists at the moment of the call.
 */
package com.brivanix.kuaiya.ws.base.files.index;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.brivanix.kuaiya.ws.base.AppContext;

import java.io.File;

/**
 * Keeps the system media index in step with a file that was added, renamed or deleted.
 */
public class FileIndexUpdater {

    /**
     * An existing file is handed to the media scanner; for a file that is gone its row is
     * removed from the media store.
     */
    public static void update(File file) {
        Context context = AppContext.getInstance().getContext();
        // Without a context there is nothing to call, so the method returns quietly.
        if (file == null || context == null) {
            return;
        }
        String path = file.getAbsolutePath();
        try {
            if (file.exists()) {
                // The scan runs asynchronously. With no MIME types and no callback, the caller is
                // not told when it finishes.
                MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
            } else {
                // Removes rows whose data column equals the absolute path exactly. Any exception
                // from either branch is printed, not thrown.
                context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
