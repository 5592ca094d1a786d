/*
 * Serves the file routes under the prefix from getPathPrefix. GET either reports one file's info
 * or, driven by query parameters, sends a single file, sends a stored batch, or stores a new
 * batch. PUT renames, POST uploads and DELETE removes a comma-separated list of names. Each branch
 * hands the real work to static FileHandler or FileOperationHandler methods and then reports the
 * event through the FileNotifier singleton. Batch sharing takes two calls: a GET with paths stores
 * share state and returns a timestamp, and a later GET with that timestamp reads the paths back
 * through getSharedPaths.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import android.text.TextUtils;

import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.FileNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.FileHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.FileOperationHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params.RequestParams;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params.UriQueryParser;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class FilesHandler extends BaseHandler {
    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        // Only delegates to BaseHandler.handle; unlike VerifyHandler, no flag is changed before
        // delegating.
        super.handle(request, response, context);
    }

    @Override
    protected void handleGet(HttpRequest request, HttpResponse response, HttpContext context, String pathname) {
        // The info sub-route shares the files prefix, so it is checked first and every other GET
        // falls into the query-driven branch. A missing or non-numeric type makes parseInt throw,
        // and this branch has no catch.
        if (pathname.startsWith("/v1/mobiles/storages/files/info")) {
            UriQueryParser parser = new UriQueryParser(request);
            String path = parser.getParam("path");
            int type = Integer.parseInt(parser.getParam("type"));
            FileOperationHandler.sendFileInfo(path, type, response);
            FileNotifier.getInstance().notifyPaused();
        } else {
            try {
                UriQueryParser parser = new UriQueryParser(request);
                String sharedPath = parser.getParam("path");
                String sharedTimestamp = parser.getParam("timestamp");
                String paths = parser.getParam("paths");
                // Each flag is true only for the exact value "1". equals is called on the returned
                // value, so a null from getParam lands in the catch below and gives 500.
                boolean sharedApp = parser.getParam("isapp").equals("1");
                boolean sharedImage = parser.getParam("isimagefolder").equals("1");
                boolean sharedVideo = parser.getParam("isvideofolder").equals("1");

                // Parameters are tried in a fixed priority: path, then timestamp, then paths. Only
                // the first non-empty one is acted on, and if none is set the response is 400.
                if (!TextUtils.isEmpty(sharedPath)) {
                    FileHandler
                            .sendFile(sharedPath, sharedApp, sharedImage, sharedVideo, request,
                                    response);
                    // The image flag wins over the video flag; with neither set, a plain path
                    // notice is sent.
                    if (sharedImage) {
                        FileNotifier.getInstance().notifyRemoved(sharedPath);
                    } else if (sharedVideo) {
                        FileNotifier.getInstance().notifyRenamed(sharedPath);
                    } else {
                        FileNotifier.getInstance().notifyPath(sharedPath);
                    }
                } else if (!TextUtils.isEmpty(sharedTimestamp)) {
                    // The value must be one returned earlier by a paths request. A non-numeric
                    // value throws and yields 500.
                    long timestamp = Long.parseLong(sharedTimestamp);
                    String[] sharedPaths = FileHandler.getSharedPaths(timestamp);
                    // The keep-folders, flatten and verify-only options come from FileHandler's
                    // stored state, not from this request's query.
                    boolean flatten = FileHandler.isFlatten();
                    boolean verifyOnly = FileHandler.isVerifyOnly();
                    FileHandler.sendFiles(sharedPaths, FileHandler.isKeepFolders(), flatten, verifyOnly,
                            request, response);
                    FileNotifier.getInstance().notifyStarted();
                    if (flatten) {
                        FileNotifier.getInstance().notifyRemovedAll(sharedPaths);
                    } else if (sharedVideo) {
                        FileNotifier.getInstance().notifyRenamedAll(sharedPaths);
                    } else {
                        FileNotifier.getInstance().notifyPaths(sharedPaths);
                    }
                } else if (!TextUtils.isEmpty(paths)) {
                    // The current time in milliseconds becomes the key the client must send back.
                    // A reply of {"timestamp":N} is later fetched with ?timestamp=N.
                    long timestamp = System.currentTimeMillis();
                    FileHandler.setShareState(timestamp, paths, sharedApp, sharedImage, sharedVideo);
                    JSONObject responseObject = new JSONObject();
                    responseObject.put("timestamp", timestamp);
                    ResponseWriter.writeJson(response, responseObject);
                } else {
                    response.setStatusCode(400);
                }
            } catch (Exception e) {
                e.printStackTrace();
                response.setStatusCode(500);
            }
        }
    }

    @Override
    protected void handlePut(HttpRequest request, HttpResponse response, HttpContext context, String method) {
        try {
            // The old name is the last path segment, URL-decoded, so a request ending in
            // /a%20b.txt renames "a b.txt".
            String oldName = method.substring(method.lastIndexOf("/") + 1);
            oldName = URLDecoder.decode(oldName, "UTF-8");
            RequestParams parser = new RequestParams(request);
            int action = Integer.parseInt(parser.getParam("action"));
            // Only action 0, a rename, is handled; any other number gives 400, and a missing one
            // throws into the catch.
            if (action == 0) {
                String newName = parser.getParam("newname");
                FileOperationHandler.renameFile(oldName, newName, response);
                FileNotifier.getInstance().notifyFinished();
            } else {
                response.setStatusCode(400);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.setStatusCode(500);
        }
    }

    @Override
    protected void handlePost(HttpRequest request, HttpResponse response, HttpContext context, String method) {
        // The upload is handled entirely by FileOperationHandler, including the response, and no
        // notifier call follows.
        FileOperationHandler.uploadFile(request, response, context, method);
    }

    @Override
    protected void handleDelete(HttpRequest request, HttpResponse response, HttpContext context, String method) {
        try {
            UriQueryParser parser = new UriQueryParser(request);
            boolean sharedImage = parser.getParam("isimagefolder").equals("1");
            boolean sharedVideo = parser.getParam("isvideofolder").equals("1");
            // The names segment runs from after the last slash up to a '?' if there is one; an
            // index of -1 or 0 falls back to the full length. For
            // .../files/a.txt,b%2C.txt?isimagefolder=0 the segment is "a.txt,b%2C.txt". It splits
            // into two names, and the encoded comma survives because decoding happens after the
            // split.
            int queryIndex = method.indexOf("?");
            if (queryIndex <= 0) queryIndex = method.length();
            String fileNames = method.substring(method.lastIndexOf("/") + 1, queryIndex);

            String[] array = fileNames.split(",");
            // Names are deleted and notified one at a time in order, so an exception partway
            // leaves the earlier names already processed.
            for (String filename : array) {
                String fileName = URLDecoder.decode(filename, "utf-8");
                FileOperationHandler.deleteFile(fileName, sharedImage, sharedVideo, response);
                FileNotifier.getInstance().notifyFlags(fileName, sharedImage, sharedVideo);
            }
            // 200 is set after the loop whatever deleteFile wrote. Unlike GET and PUT, the catch
            // here also covers Error.
            response.setStatusCode(200);
        } catch (Exception | Error e) {
            e.printStackTrace();
            response.setStatusCode(500);
        }
    }

    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/storages/files";
    }
}
