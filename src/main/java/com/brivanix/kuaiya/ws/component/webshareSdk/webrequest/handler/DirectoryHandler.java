/*
 * Serves JSON listings to web clients: the files of a fixed category, the contents of one folder,
 * or every storage root. It also creates folders. Every listing is an array of objects holding
 * root, path and list, and each list entry carries path, type, name, size and date.
 * appendDirectoryEntry wraps buildFileArray to produce one such object, and storage roots come
 * from StorageRegistry volumes. Failures are reported only through the response status code (400,
 * 403, 500), with no body.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler;

import android.os.Environment;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.documentfile.DocumentFileFactory;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.base.storage.StorageRegistry;
import com.brivanix.kuaiya.ws.base.storage.StorageVolume;
import com.brivanix.kuaiya.ws.component.file.FileLists;
import com.brivanix.kuaiya.ws.component.file.media.SdCardAuth;
import com.brivanix.kuaiya.ws.component.file.scan.QqFolders;
import com.brivanix.kuaiya.ws.component.file.scan.WeChatFolders;
import com.brivanix.kuaiya.ws.component.file.scan.WeiboFolders;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.FileNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.settings.SettingPreferences;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;

import cz.msebera.android.httpclient.HttpResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DirectoryHandler {

    /**
     * Send the file list of a category
     */
    public static void sendFileListByType(int type, HttpResponse response) {
        // files stays null for any type outside 1 to 7, so an unknown category returns a listing
        // with an empty list rather than an error.
        ArrayList<File> files = null;
        try {
            switch (type) {
                case 1:
                    files = FileLists.getLargeFiles();
                    break;
                case 2:
                    files = FileLists.getArchiveFiles();
                    break;
                case 3:
                    files = FileLists.getApkFiles();
                    break;
                case 4:
                    files = FileLists.getDocumentFiles(6);
                    break;
                case 5:
                    files = QqFolders.getInstance().getFiles();
                    break;
                case 6:
                    files = WeChatFolders.getInstance().getFiles();
                    break;
                case 7:
                    files = WeiboFolders.getInstance().getFiles();
                    break;
                default:
                    break;
            }
            JSONArray docJson = new JSONArray();
            if (files != null) {
                for (File file : files) {
                    // Entries from the category source that no longer exist on disk are skipped,
                    // so they never appear with a zero size or date.
                    if (file.exists()) {
                        JSONObject json = new JSONObject();
                        json.put("path", file.getAbsolutePath());
                        json.put("type", FileUtils.getFileType(file));
                        json.put("name", file.getName());
                        json.put("size", file.length());
                        json.put("date", file.lastModified());
                        docJson.put(json);
                    }
                }
            }
            JSONObject listJson = new JSONObject();
            // A category has no single folder, so root is the device data directory and path is
            // empty. The result is still wrapped in a one-element array so it has the same shape
            // as a directory listing.
            listJson.put("root", Environment.getDataDirectory().getAbsolutePath());
            listJson.put("path", "");
            listJson.put("list", docJson);

            JSONArray listsJson = new JSONArray();
            listsJson.put(listJson);
            ResponseWriter.writeJsonArray(response, listsJson);
        } catch (Exception e) {
            // Any failure, including a JSON error partway through, gives 500 with no body.
            response.setStatusCode(500);
        }
    }

    /**
     * Return the list of folders and files
     * @param path parent file
     * @param response fail or ok
     */
    public static void sendDirectoryListing(String path, HttpResponse response) {
        JSONArray listsJson = new JSONArray();
        // If path is empty, send every storage root
        if(TextUtils.isEmpty(path)) {
            // With no path, each volume becomes its own entry: root is the volume path and path is
            // empty, because rootDir is true.
            List<StorageVolume> volList = StorageRegistry.getInstance().getVolumes();
            for (StorageVolume vol : volList) {
                appendDirectoryEntry(vol.path, vol.path, true, listsJson);
            }
        } else  {
            String root = "";
            List<StorageVolume> volList = StorageRegistry.getInstance().getVolumes();
            for (StorageVolume vol : volList) {
                // The match is a substring test, and the last matching volume wins. With volumes
                // "/storage/emulated/0" and "/storage/ABCD", the path "/storage/ABCD/Music" gives
                // root "/storage/ABCD". When nothing matches, root stays "".
                if (path.contains(vol.path)) {
                    root = vol.path;
                }
            }
            appendDirectoryEntry(path, root, false, listsJson);
        }
        // Send the result if any entry was added
        if(listsJson.length() > 0) {
            ResponseWriter.writeJsonArray(response, listsJson);
        } else {
            response.setStatusCode(500);
        }
    }

    /**
     * Append directory entry to JSON array
     */
    private static void appendDirectoryEntry(String path, String root, boolean rootDir, JSONArray listsJson) {
        // A path that does not exist adds nothing; the caller notices this through the array
        // length.
        if (new File(path).exists()) {
            try {
                JSONObject listJson = new JSONObject();
                listJson.put("root", root);
                // Root listings report an empty path so the client treats them as top level;
                // folder listings echo the requested path.
                listJson.put("path", rootDir ? "" : path);
                listJson.put("list", buildFileArray(path));
                listsJson.put(listJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Build JSON array of files
     */
    public static JSONArray buildFileArray(String path) {
        // The show-hidden-files setting selects which filter value is passed to getSortedFiles.
        int filter = SettingPreferences.getInstance().isShowHiddenFile() ? 0 : 8;
        File dir = new File(path);
        JSONArray fileArray = new JSONArray();
        for (File f : FileUtils.getSortedFiles(dir, filter, 0)) {
            // Each file is handled in its own try, so one entry that fails is dropped and the rest
            // of the listing is still returned.
            try {
                if (f.exists()) {
                    JSONObject document = new JSONObject();
                    document.put("path", f.getAbsolutePath());
                    document.put("type", FileUtils.getFileType(f));
                    document.put("name", f.getName());
                    document.put("size", f.length());
                    document.put("date", f.lastModified());
                    fileArray.put(document);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileArray;
    }

    /**
     * Create new folder on the server
     */
    public static void createDirectory(String path, String newDir, HttpResponse response) {
        // Answers 400 when either the parent path or the new folder name is null or empty.
        if(TextUtils.isEmpty(path) || TextUtils.isEmpty(newDir)) {
            response.setStatusCode(400);
        } else {
            File f = DocumentFileFactory.resolveChildFile(path, newDir);
            // Answers 403 when anything, file or folder, already exists under that name, so
            // nothing is overwritten.
            if(f.exists()) {
                response.setStatusCode(403);
            } else {
                // Folders on another sd card are not created
                if (SdCardAuth.isOnOtherSdCard(f)) {
                    response.setStatusCode(500);
                    FileNotifier.getInstance().notifyCleared();
                    return;
                }
                // mkdirs also creates missing parent folders; the status is 200 only when it
                // reports success.
                response.setStatusCode(f.mkdirs() ? 200 : 500);
            }
        }
    }

}
