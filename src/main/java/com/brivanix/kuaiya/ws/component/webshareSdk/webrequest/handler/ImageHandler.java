/*
 * HTTP handlers for photos. They send thumbnails, list the camera folder's photos, list albums
 * with a cover photo and count, and list the photos in a folder. sendPhoto returns a GIF unchanged
 * or decodes any other image through Glide at a bounded size and sends it as PNG bytes. JSON
 * errors turn into status 500.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.request.FutureTarget;
import com.brivanix.kuaiya.ws.base.image.BitmapBytes;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.file.media.MediaFolders;
import com.brivanix.kuaiya.ws.component.file.media.folder.ImageFolderLister;
import com.brivanix.kuaiya.ws.component.glide.GlideHelper;
import com.brivanix.kuaiya.ws.component.glide.key.FileCacheKeyFactory;
import com.brivanix.kuaiya.ws.component.webshareSdk.AppContextHolder;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.BinaryResponseUtil;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.thumbnail.ThumbnailResponder;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageHandler {
    public static void sendPhotoThumb(String path, HttpRequest request, HttpResponse response) {
        ThumbnailResponder.sendThumbnail(path, 150, 150, request, response);
    }

    public static void listPhotoFolders(HttpResponse response) {
        try {
            JSONObject result = new JSONObject();
            String dir = MediaFolders.getCameraDir();
            JSONArray array = new JSONArray();
            if (!TextUtils.isEmpty(dir)) {
                List<File> files = FileUtils.getSortedFiles(dir, 1, 1);

                for (File f : files) {
                    JSONObject j = new JSONObject();
                    // The File object is stored as is; org.json serializes it through its string
                    // form, which here is the absolute path.
                    j.put("path", f.getAbsoluteFile());
                    array.put(j);
                }
            }
            result.put("folder", dir);
            result.put("photos", array);
            // Both keys are written even when the camera folder is empty, so clients get an empty
            // photos array rather than a missing key.
            ResponseWriter.writeJsonObject(response, result);
        } catch (JSONException e) {
            e.printStackTrace();
            response.setStatusCode(500);
        }
    }

    public static void listPhotoAlbums(HttpResponse response) {
        ArrayList<File> result = ImageFolderLister.listSorted(2);
        try {
            JSONArray array = new JSONArray();
            for (File f : result) {
                // Albums with no first file are left out; the first file serves as the album's
                // cover.
                File cover = FileUtils.getFirstFile(f, 1, 1);
                if (cover == null) continue;
                JSONObject j = new JSONObject();
                j.put("name", f.getName());
                j.put("num", FileUtils.countFiles(f, 1));
                j.put("path", f.getAbsolutePath());
                j.put("photopath", cover.getAbsolutePath());
                array.put(j);
            }
            ResponseWriter.writeJsonArray(response, array);
        } catch (Exception | Error e) {
            e.printStackTrace();
            response.setStatusCode(500);
        }
    }

    public static void listPhotosInFolder(String dir, HttpResponse response) {
        try {
            JSONArray array = new JSONArray();
            List<File> files = FileUtils.getSortedFiles(dir, 1, 1);

            for (File f : files) {
                JSONObject j = new JSONObject();
                j.put("path", f.getAbsoluteFile());
                array.put(j);
            }
            ResponseWriter.writeJsonArray(response, array);
        } catch (JSONException e) {
            e.printStackTrace();
            response.setStatusCode(500);
        }
    }

    public static void sendPhoto(String path, HttpRequest request, HttpResponse response) {
        File file = new File(path);
        if (file.exists()) {
            if (FileUtils.isGifFile(path)) {
                // GIFs skip decoding so every frame is kept; "gif" is passed as the MIME string.
                FileHandler.sendFileWithType(new File(path), response, "gif");
            } else {
                // The signature is derived from the path. get() below blocks the calling thread
                // until Glide finishes loading at the requested 640×720 size.
                FutureTarget<Drawable> target = GlideHelper.getRequestManager(AppContextHolder.getInstance().getApplication())
                        .load(path).signature(FileCacheKeyFactory.fromPath(path)).submit(640, 720);
                try {
                    // The decoded drawable is re-encoded and sent as "png"; any load or encode
                    // failure gives 500.
                    BinaryResponseUtil.writeBinary(response, BitmapBytes.drawableToBytes(target.get()), "png");
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    response.setStatusCode(500);
                }
            }
        } else {
            response.setStatusCode(404);
        }
    }
}
