/*
 * Serves the web client's pages from the app's root folder. It skips BaseHandler's device check
 * and does its own instead. Once any device is linked, every other address gets 401. A client that
 * is not yet linked is always given the verification page, and a linked client asking for "/" gets
 * the phone or desktop index depending on whether sharing is active. Every resolved path must stay
 * within the root folder before the file is sent.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.storage.StoragePaths;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.FileHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.File;
import java.io.IOException;

public class IndexPageHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        // Set on each call before delegating, so super.handle skips the ShareSession check and the
        // check in handleGet applies instead.
        authRequired = false;
        super.handle(httpRequest, httpResponse, httpContext);
    }

    @Override
    protected void handlePut(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {

    }

    @Override
    protected void handleGet(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {
        String address = getClientAddress(httpContext);
        // While no device is linked, any address passes this step and is then sent on to the
        // verification page below.
        if (ShareSession.getInstance().hasDevices() && !ShareSession.getInstance().containsDevice(address)) {
            httpResponse.setStatusCode(401);
            return;
        }
        try {
            // The decoded request line, query string included, so "/index.html?x=1" would be
            // looked up under that full name.
            String path = getRequestPath(httpRequest);
            // Unknown clients get the verification page instead of the requested one
            if (!ShareSession.getInstance().containsDevice(address)) {
                path = "/verify.html";
            } else if (path.equals("/")) {
                if (ShareSession.getInstance().isSharing()) {
                    path = "/index_phone.html";
                } else {
                    path = "/index.html";
                }
            }
            String root = StoragePaths.getRootFolderPath();
            // A path such as "/../secret" resolves outside the root and gets 404 instead of being
            // sent.
            if (!isInsideRoot(root, path)) {
                httpResponse.setStatusCode(404);
                return;
            }
            FileHandler.sendFileByPath(root + path, httpResponse);
        } catch (Exception e) {
            e.printStackTrace();
            httpResponse.setStatusCode(500);
        }
    }

    @Override
    protected void handlePost(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {

    }

    @Override
    protected void handleDelete(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {

    }

    @Override
    protected String getPathPrefix() {
        return "/";
    }

    /**
     * Makes both the root and root+path canonical, which resolves ".." and symbolic links. The
     * target counts as inside only if it equals the root or starts with the root plus a separator;
     * the added separator stops "/data/root2/x" from passing for root "/data/root". An IOException
     * from canonicalisation reaches the catch in handleGet and gives 500.
     */
    private static boolean isInsideRoot(String root, String path) throws IOException {
        String base = new File(root).getCanonicalPath();
        String target = new File(root + path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

}
