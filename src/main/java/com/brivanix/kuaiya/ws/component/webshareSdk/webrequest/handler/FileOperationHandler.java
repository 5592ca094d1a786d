/*
 * Carries out file operations requested over HTTP: file info, rename, multipart upload and delete.
 * Results go back as status codes, or as a JSON body through ResponseWriter. Rename, upload and
 * delete first ask SdCardAuth.isOnOtherSdCard about the target; on a hit they answer 500 and call
 * FileNotifier.notifyCleared without touching the disk. Successful changes are passed to
 * FileIndexUpdater. Uploads also send FileNotifier notifications before and after each file is
 * written, and may open the installer for an APK, depending on settings.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.device.DateFormatUtil;
import com.brivanix.kuaiya.ws.base.documentfile.DmTreeDocumentFile;
import com.brivanix.kuaiya.ws.base.documentfile.DocumentFileFactory;
import com.brivanix.kuaiya.ws.base.documentfile.DocumentFileHelper;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.base.files.index.FileIndexUpdater;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.file.media.SdCardAuth;
import com.brivanix.kuaiya.ws.component.install.InstallHelper;
import com.brivanix.kuaiya.ws.component.webshareSdk.AppContextHolder;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.FileNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.storage.StoragePaths;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.settings.SettingPreferences;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;
import org.apache.commons.fileupload.MultipartStream;

import cz.msebera.android.httpclient.ConnectionClosedException;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpEntityEnclosingRequest;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FileOperationHandler {

    /**
     * Send file information as JSON
     * @param file file path
     * @param mode 0 for the file's own size, otherwise the size from getFilesSize
     */
    public static void sendFileInfo(String file, int mode, HttpResponse response) {
        File f = new File(file);
        // A missing path answers 404. For an existing one, "path" holds the parent folder and
        // "time" is formatted as yyyy-MM-dd HH:mm.
        if(f.exists()) {
            try {
                JSONObject json = new JSONObject();
                json.put("name", f.getName());
                json.put("path", f.getParent());
                json.put("time", DateFormatUtil.format(f.lastModified(),"yyyy-MM-dd HH:mm"));
                // Mode 0 uses the file's own size text. Any other mode formats the total that
                // getFilesSize returns with flag 1.
                json.put("size", mode == 0 ? FileUtils.getFileSizeText(f) : FileUtils.formatFileSize(FileUtils.getFilesSize(f, 1)));
                ResponseWriter.writeJsonObject(response, json);
            } catch (JSONException e) {
                // Only JSON errors are caught here; they give 500.
                response.setStatusCode(500);
                e.printStackTrace();
            }
        } else {
            response.setStatusCode(404);
        }
    }

    /**
     * Rename file or folder
     */
    public static void renameFile(String file, String name, HttpResponse response) {
        File f = new File(file);
        if(f.exists()) {
            // The new name is joined to the old parent folder, so a rename never moves an entry to
            // another folder.
            File newFile = new File(new File(file).getParent() + File.separator + name);
            // Answers 403 when the target name is taken, so an existing entry is never replaced.
            if(newFile.exists()) {
                response.setStatusCode(403);
            } else {
                // Files on another sd card are not renamed
                if (SdCardAuth.isOnOtherSdCard(f)) {
                    response.setStatusCode(500);
                    FileNotifier.getInstance().notifyCleared();
                    return;
                }
                // Success is judged by whether the new path exists after the pause, not only by
                // the return value of moveFile.
                if(FileUtils.moveFile(f, newFile)) {
                    try {
                        // Wait before checking the result
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    boolean result = newFile.exists();
                    if (result) {
                        // Both the old and the new paths are given to FileIndexUpdater, so the
                        // index sees each side of the rename.
                        FileIndexUpdater.update(f);
                        FileIndexUpdater.update(newFile);
                    }
                    response.setStatusCode(result ? 200 : 500);
                } else {
                    response.setStatusCode(500);
                }
            }
        } else {
            response.setStatusCode(404);
        }
    }

    /**
     * Upload file to server
     */
    public static void uploadFile(HttpRequest request, HttpResponse response, HttpContext context, String path) {
        // Declared outside the try so that the catch block can delete a partly written file.
        File file = null;
        try {
            // Parse the multipart boundary
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            // This is the length of the whole request body, including every part and boundary. It
            // is passed as the size in notifyFileInfo.
            long entityLength = entity.getContentLength();
            String folder = "";
            String contentType = request.getHeaders("Content-Type")[0].getValue();
            // Takes everything after the last "boundary=" in the first Content-Type header; 9 is
            // the length of "boundary=". For example, "multipart/form-data; boundary=XyZ" gives
            // "XyZ".
            byte[] boundary = contentType.substring(contentType.lastIndexOf("boundary=") + 9).getBytes();
            // Request body stream
            InputStream in = entity.getContent();
            // The parser reads from the request stream with a 4096-byte buffer and no progress
            // notifier.
            MultipartStream multipart = new MultipartStream(in, boundary, 4096, null);
            // Read the request header and body
            boolean nextPart = multipart.skipPreamble();
            while (nextPart) {
                String header = multipart.readHeaders();
                if(header.lastIndexOf("name=\"name\"") != -1 || header.lastIndexOf("name=\"Filename\"") != -1) {
                    // The name and Filename fields are not handled
                    multipart.discardBodyData();
                } else if(header.lastIndexOf("filename=") == -1) {
                    // A part without a file name carries the target folder
                    folder = "";
                    // The folder part's body is written to a.txt in the root folder and then read
                    // back. Only the first read, at most 1024 bytes, becomes the folder; an empty
                    // body leaves folder empty.
                    byte[] buf = new byte[1024];
                    FileOutputStream fo = new FileOutputStream(new File(StoragePaths.getRootFolderPath() + "/a.txt"));
                    multipart.readBodyData(fo);
                    fo.flush();
                    fo.close();
                    FileInputStream fi = new FileInputStream(new File(StoragePaths.getRootFolderPath() + "/a.txt"));
                    int len = fi.read(buf);
                    fi.close();
                    if (len > 0) {
                        folder = new String(buf, 0, len);
                    }
                } else {
                    // Retrieve the uploaded file name
                    String name = header.substring(header.lastIndexOf("filename=") + 9).substring(1);
                    name = name.substring(0, name.indexOf("\""));
                    // Without a target folder the file goes to the inbox
                    if (TextUtils.isEmpty(folder)) {
                        // getInboxPath receives the file name and returns the folder to use.
                        folder = StoragePaths.getInstance().getInboxPath(name);
                    } else {
                        // Folder values arrive URL-encoded and are decoded as UTF-8. folder is
                        // reassigned here, so a later file part in the same request reuses it
                        // unless another folder part resets it.
                        folder = URLDecoder.decode(folder, "utf-8");
                    }
                    String filePath = folder + "/" + name;
                    file = new File(filePath);
                    // A name without a dot has no extension, so any numbering suffix goes at the
                    // end of the name.
                    boolean extFirst = !name.contains(".");
                    String fileName = extFirst ? name : name.substring(0, name.lastIndexOf("."));
                    String fileExt = extFirst ? "" : name.substring(name.lastIndexOf(".") + 1);
                    int fileIndex = 1;
                    while (file.exists()) {
                        // The loop tries numbered names until one is free. If "photo.jpg" exists,
                        // it tries photo_1.jpg, then photo_2.jpg; "readme" becomes readme_1.
                        filePath = folder + "/" + (extFirst ? fileName + "_" + fileIndex + fileExt : fileName + "_" + fileIndex + "." + fileExt);
                        file = new File(filePath);
                        fileIndex++;
                    }
                    // The check uses the final numbered path, just before anything is created.
                    if (SdCardAuth.isOnOtherSdCard(file)) {
                        response.setStatusCode(500);
                        FileNotifier.getInstance().notifyCleared();
                        return;
                    }
                    // resolveFile can return a DmTreeDocumentFile. That kind must be created first
                    // and then written through the ContentResolver with a tree URI; any other kind
                    // is written with a plain FileOutputStream.
                    file = DocumentFileFactory.resolveFile(filePath);
                    OutputStream out = null;
                    if (file instanceof DmTreeDocumentFile){
                        file.createNewFile();
                        // If the document could not be created, the request answers 500 before any
                        // body is read.
                        if(!file.exists()){
                            response.setStatusCode(500);
                            return;
                        }
                        Uri uri = DmTreeDocumentFile.treeUriForFile(DocumentFileHelper.findVolume(file), file);
                        out = AppContextHolder.getInstance().getApplication().
                                getContentResolver().openOutputStream(uri);
                    } else {
                        out = new FileOutputStream(file);
                    }
                    // Listeners are told the name, the total body length and the path before the
                    // body is copied. notifyFile follows only after the stream is closed.
                    FileNotifier.getInstance().notifyFileInfo(file.getName(), entityLength, file.getAbsolutePath());
                    // Copies this part's body, up to the next boundary, into the output stream.
                    multipart.readBodyData(out);
                    out.flush();
                    out.close();
                    FileIndexUpdater.update(file);
                    FileNotifier.getInstance().notifyFile(file);
                    installApk(file);
                }
                // readBoundary returns false after the closing boundary, which ends the loop.
                nextPart = multipart.readBoundary();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure answers 500. Only a ConnectionClosedException removes the file that was
            // last being written, and it removes it recursively.
            response.setStatusCode(500);
            // Delete the partly uploaded file when the connection was closed
            if (e instanceof ConnectionClosedException && file != null) {
                FileUtils.deleteFile(file, true);
            }
        }
    }

    /**
     * The installer opens on the current base activity only when the name is an APK name and the
     * auto-open setting is on.
     */
    private static void installApk(File file) {
        boolean isApkFile = FileUtils.isApkName(file.getName());
        boolean isAutoOpenApk = SettingPreferences.getInstance().isAutoOpenApk();
        if (isApkFile && isAutoOpenApk) {
            InstallHelper.installApk(file, ActivityTracker.getCurrentBaseActivity());
        }
    }

    /**
     * Delete local files/folders
     */
    public static void deleteFile(String file, boolean children, boolean otherFile, HttpResponse response) {
        File f = new File(file);
        if(f.exists()) {
            // Files on another sd card are not deleted
            if (SdCardAuth.isOnOtherSdCard(f)) {
                response.setStatusCode(500);
                FileNotifier.getInstance().notifyCleared();
                return;
            }
            // Either the listed contents or the file itself is deleted
            if(children) {
                for (File v : FileUtils.listFilesByType(f, 1)) {
                    FileUtils.deleteFile(v, true);
                }
            } else if (otherFile) {
                for (File v : FileUtils.listFilesByType(f, 3)) {
                    FileUtils.deleteFile(v, true);
                }
            } else {
                FileUtils.deleteFile(f, true);
            }
            // 200 is set once the deletions have run; the result of each individual delete is not
            // checked.
            response.setStatusCode(200);
        }
    }
}
