/*
 * Serves files over HTTP and holds the current share's state in static fields set by setShareState
 * and read by the getters. sendFile sends one path: it picks a content type and download name,
 * then either sends the whole file with 200 (directories are zipped on the fly) or, for a Range
 * request, streams from the requested start with 206. sendFiles streams several paths as one zip
 * with unique entry names. buildContentDisposition chooses the filename encoding from the
 * User-Agent. sendFileWithType sends a file with a given MIME type or 404.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler;

import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.file.media.audio.DmAudio;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.FileNotifier;
import com.brivanix.kuaiya.ws.component.zip.ZipUtils;
import com.brivanix.kuaiya.ws.component.zip.filter.FileSelector;
import com.brivanix.kuaiya.ws.component.zip.stream.FinishingZipOutputStream;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.entity.AbstractHttpEntity;
import cz.msebera.android.httpclient.entity.ContentProducer;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.EntityTemplate;
import cz.msebera.android.httpclient.entity.FileEntity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FileHandler {

    /**
     * Static and shared by all requests; each setShareState call replaces the whole share.
     */
    private static long sessionId;
    private static String sharedPaths;
    private static boolean keepFolders;
    private static boolean flatten;

    public static void setShareState(long sessionId, String sharedPaths, boolean keepFolders, boolean flatten, boolean verifyOnly) {
        FileHandler.sessionId = sessionId;
        FileHandler.sharedPaths = sharedPaths;
        FileHandler.keepFolders = keepFolders;
        FileHandler.flatten = flatten;
        FileHandler.verifyOnly = verifyOnly;
    }

    /**
     * Paths come back only for the current session id; for example, shared paths "a,b" give
     * ["a","b"], and any other id gets an empty array.
     */
    public static String[] getSharedPaths(long sessionId) {
        if (FileHandler.sessionId == sessionId) {
            return sharedPaths.split(",");
        }
        return new String[0];
    }

    public static boolean isKeepFolders() {
        return keepFolders;
    }

    public static boolean isFlatten() {
        return flatten;
    }

    private static boolean verifyOnly;

    public static boolean isVerifyOnly() {
        return verifyOnly;
    }

    public static void sendFile(final String target, boolean withName, final boolean onlyVisible, final boolean onlyHidden, HttpRequest request, HttpResponse response) {
        final File file = new File(target);
        if (!file.exists()) {
            response.setStatusCode(404);
            return;
        }
        response.addHeader("Content-Description", "File Transfer");
        response.setHeader("Connection", "Keep-Alive");
        final String label = file.getName();
        // file type: 2 audio, 3 video, 4 apk
        final int type = FileUtils.getFileType(file);

        // Only types 2 and 3 get a media type; the .mp4 and .3gpp checks are case-sensitive, and
        // everything else is octet-stream.
        if (type == 2) {
            response.setHeader("Content-Type", "audio/mpeg");
        } else if (type == 3) {
            if (label.endsWith(".mp4")) {
                response.setHeader("Content-Type", "video/mp4");
            } else if (label.endsWith(".3gpp")) {
                response.setHeader("Content-Type", "video/3gpp");
            } else {
                response.setHeader("Content-Type", "application/octet-stream");
            }
        } else {
            response.setHeader("Content-Type", "application/octet-stream");
        }

        String filename = label;
        // Audio is named by its title tag and keeps its extension: "track01.mp3" titled "Song"
        // downloads as "Song.mp3". APKs take their archive label only when withName is set.
        if (type == 2) {
            String ext = FileUtils.getExtension(label);
            String tag = DmAudio.fromFile(file).mTitle;
            if (!TextUtils.isEmpty(tag)) {
                filename = tag + "." + ext;
            }
        } else if (type == 4 && withName) {
            filename = PackageUtils.getArchiveLabel(file) + ".apk";
        }
        response.setHeader("Content-Transfer-Encoding", "binary");

        Header rangeHeader = request.getFirstHeader("Range");
        AbstractHttpEntity entity;
        // Directories always take this full-response branch even when a Range header is present,
        // since a zip stream has no fixed offsets.
        if (rangeHeader == null || file.isDirectory()) {
            try {
                if (!file.isFile()) {
                    filename = filename + ".zip";
                }
                response.addHeader("Content-Disposition",
                        "attachment;" + buildContentDisposition(request, filename));
            } catch (Exception e) {
                e.printStackTrace();
            }
            response.setStatusCode(200);
            if (file.isDirectory()) {
                // EntityTemplate writes when the response is sent, so the zip is built while
                // streaming with no length known in advance. onlyVisible takes precedence over
                // onlyHidden.
                entity = new EntityTemplate(new ContentProducer() {
                    @Override
                    public void writeTo(OutputStream outputStream) throws IOException {
                        FinishingZipOutputStream zip = new FinishingZipOutputStream(outputStream);
                        if (onlyVisible)
                            ZipUtils.addVisibleFiles(file, zip, file.getName());
                        else if (onlyHidden)
                            ZipUtils.addHiddenFiles(file, zip, file.getName());
                        else ZipUtils.addEntry(file, zip, file.getName(), (FileSelector) null);
                        zip.close();
                    }
                });
            } else {
                entity = new FileEntity(file);
            }
        } else {
            // Only the start of the range is used and the body always runs to the end of the file:
            // for "bytes=100-" on a 1000-byte file, start is 100 and Content-Range is "bytes
            // 100-999/1000".
            response.setStatusCode(206);
            String rangeValue = rangeHeader.getValue();
            int i = rangeValue.lastIndexOf("=");
            int j = rangeValue.lastIndexOf("-");
            final long start = Long.parseLong(rangeValue.substring(i + 1, j));
            long fileLength = file.length();
            response.addHeader("Content-Range", "bytes " + start + "-" + (fileLength - 1L) + "/" + fileLength);
            entity = new EntityTemplate(new ContentProducer() {
                @Override
                public void writeTo(OutputStream outputStream) throws IOException {
                    if (file.isFile()) {
                        if (start == 0) {
                            FileUtils.writeFileToStream(file, outputStream);
                        } else {
                            FileUtils.copyFileFromOffset(start, file, outputStream);
                        }
                    } else {
                        FinishingZipOutputStream zipOutputStream = new FinishingZipOutputStream(outputStream);
                        ZipUtils.addEntry(file, zipOutputStream, file.getName(), (FileSelector) null);
                        zipOutputStream.close();
                    }
                }
            });
            FileNotifier.getInstance().notifyResumed();
        }
        response.setEntity(entity);
    }

    /**
     * Browsers whose User-Agent contains "opera" or "Edge" get the RFC 5987 form
     * filename*=UTF-8''<url-encoded>. "Safari", "chrome" or "Firefox" get the raw UTF-8 bytes
     * reread as ISO-8859-1 inside quotes, and all others get the URL-encoded name in quotes. Edge
     * is checked first because Edge user agents also contain "Safari". Matching is case-sensitive.
     */
    private static String buildContentDisposition(HttpRequest request, String filename) {
        String origin = filename;
        try {
            filename = URLEncoder.encode(filename, "UTF-8");
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // Requires at least one User-Agent header; only the first is read.
        String ua = request.getHeaders("User-Agent")[0].getValue();
        if (ua.contains("opera") || ua.contains("Edge")) {
            filename = "filename*=UTF-8''" + filename;
        } else if (ua.contains("Safari") || ua.contains("chrome") || ua.contains("Firefox")) {
            try {
                filename = new String(origin.getBytes("UTF-8"), "ISO8859-1");
                filename = "filename=\"" + filename + "\"";
            } catch (Exception | Error e) {
                e.printStackTrace();
                filename = "filename=\"" + filename + "\"";
            }
        } else {
            filename = "filename=\"" + filename + "\"";
        }
        return filename;
    }

    /**
     * Targets are URL-encoded paths. Each is decoded when the zip is written; empty or missing
     * paths are skipped, and entries are written in target order.
     */
    public static void sendFiles(final String[] targets, final boolean withName,
                                 final boolean onlyVisible, final boolean onlyHidden, HttpRequest request, HttpResponse response) throws IOException {
        EntityTemplate body = new EntityTemplate(new ContentProducer() {
            @Override
            public void writeTo(OutputStream outputStream) throws IOException {
                List<String> nameList = new ArrayList<>();
                FinishingZipOutputStream out = new FinishingZipOutputStream(outputStream);
                for (String s : targets) {
                    String path = URLDecoder.decode(s, "UTF-8");
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File file = new File(path);
                    if (file.exists()) {
                        String name = file.getName();
                        if (name.endsWith(".apk") && withName) {
                            name = PackageUtils.getArchiveLabel(file) + ".apk";
                        }
                        // append _1, _2, ... until the entry name is unique
                        String entryName = name;
                        int i = 1;
                        // The suffix goes before the first dot: a second "a.tar.gz" becomes
                        // "a_1.tar.gz" and a third "a_2.tar.gz"; names without a dot become
                        // "name_1".
                        while (nameList.contains(entryName)) {
                            if (name.contains(".")) {
                                int j = name.indexOf(".");
                                entryName = name.substring(0, j) + "_" + i + name.substring(j);
                            } else {
                                entryName = name + "_" + i;
                            }
                            i++;
                        }
                        nameList.add(entryName);

                        if (onlyVisible)
                            ZipUtils.addVisibleFiles(file, out, entryName);
                        else if (onlyHidden)
                            ZipUtils.addHiddenFiles(file, out, entryName);
                        else ZipUtils.addEntry(file, out, entryName, (FileSelector) null);
                    }
                }
                out.close();
            }
        });

        response.setStatusCode(200);
        response.addHeader("Content-Description", "File Transfer");
        response.setHeader("Content-Type", "application/octet-stream");
        // The archive name comes from the first target with spaces and dots replaced: "My
        // Photo.jpg" gives "WebShare_My_Photo_jpg.zip".
        File file = new File(URLDecoder.decode(targets[0], "UTF-8"));
        String filename = buildContentDisposition(request, "WebShare_" +
                file.getName().replaceAll(" ", "_").replaceAll("\\.", "_") + ".zip");
        response.addHeader("Content-Disposition", "attachment;" + filename);
        response.setHeader("Content-Transfer-Encoding", "binary");
        response.setEntity(body);
    }

    public static void sendFileByPath(String path, HttpResponse response) {
        File f = new File(path);
        sendFileObject(f, response);
    }

    public static void sendFileObject(File f, HttpResponse response) {
        String mime = FileUtils.getMimeType(f);
        sendFileWithType(f, response, mime);
    }

    /**
     * A missing file gives 404 with no entity; otherwise the file is sent whole with 200 and the
     * given MIME string as its content type.
     */
    public static void sendFileWithType(File f, HttpResponse response, String mime) {
        if (!f.exists()) {
            response.setStatusCode(404);
        } else {
            response.setEntity(new FileEntity(f, ContentType.create(mime)));
            response.setStatusCode(200);
        }
    }
}
