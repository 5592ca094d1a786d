/*
 * Answers media requests with JSON built from MediaFileQuery results. It serves a sorted list of
 * video files, the media files of one folder, and a folder list with counts, and it passes
 * thumbnail requests to ThumbnailResponder. File lists are turned into JSON by buildMediaArray,
 * whose entries carry path, label, a size string and the extension as type.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler;

import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.file.media.video.MediaFileQuery;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.thumbnail.ThumbnailResponder;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaHandler {

    /**
     * Send the media list to the client
     * @param response the HTTP response
     */
    public static void sendMediaFiles(HttpResponse response) {
        ArrayList<File> list = MediaFileQuery.listVideoFiles();
        // The query result is reordered with sortFiles mode 1 before it is turned into JSON.
        ArrayList<File> files = FileUtils.sortFiles(list, 1);
        ResponseWriter.writeJsonArray(response, buildMediaArray(files));
    }

    /**
     * Send the media files under the given folder
     * @param path folder path
     * @param response the response
     */
    public static void sendMediaInFolder(String path, HttpResponse response) {
        ArrayList<File> files = MediaFileQuery.listFiles(path, 1);
        ResponseWriter.writeJsonArray(response, buildMediaArray(files));
    }

    /**
     * Build media entry and put it into json array
     */
    private static JSONArray buildMediaArray(ArrayList<File> files) {
        JSONArray docJson = new JSONArray();
        for (File file : files) {
            // Files that no longer exist are skipped. If put fails partway, the partly filled
            // object is still added.
            if (file.exists()) {
                JSONObject json = new JSONObject();
                try {
                    json.put("path", file.getAbsolutePath());
                    json.put("label", file.getName());
                    json.put("size", FileUtils.getFileSizeText(file));
                    json.put("type", FileUtils.getFileExtension(file));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                docJson.put(json);
            }
        }
        return docJson;
    }


    /**
     * Write the thumbnail to the client
     */
    public static void sendThumbnail(String filePath, HttpRequest request, HttpResponse response) {
        // Thumbnails are always requested at a fixed 150 by 150.
        ThumbnailResponder.sendThumbnail(filePath, 150, 150, request, response);
    }

    /**
     * Send the media folder list to the client
     */
    public static void sendMediaFolders(HttpResponse response) {
        ArrayList<File> dirs = MediaFileQuery.sortVideoDirs(-1);
        ArrayList<File> videos = MediaFileQuery.sortVideos(1);
        // Folders that sortVideos already returned are removed from the folder list, and the rest
        // are appended after the videos. Each path then appears once: videos [A,B] and dirs [B,C]
        // give [A,B,C].
        dirs.removeAll(videos);
        videos.addAll(dirs);
        JSONArray docJson = new JSONArray();
        for (File file : videos) {
            if (file.exists()) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("path", file.getAbsolutePath());
                    json.put("label", file.getName());
                    // For every entry, "num" and "first" are worked out by FileUtils with type 3.
                    json.put("num", FileUtils.countFiles(file, 3));
                    json.put("first", FileUtils.getFirstFile(file, 3, 1));
                    docJson.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ResponseWriter.writeJsonArray(response, docJson);
    }

}
