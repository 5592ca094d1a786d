package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.b.StoragePaths;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.FileHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.f.f;
import cz.msebera.android.httpclient.n;
import cz.msebera.android.httpclient.q;

import java.io.File;
import java.io.IOException;

public class IndexPageHandler extends BaseHandler {

    @Override
    public void a(n httpRequest, q httpResponse, f httpContext) throws HttpException, IOException {
        authRequired = false;
        super.a(httpRequest, httpResponse, httpContext);
    }

    @Override
    protected void handlePut(n httpRequest, q httpResponse, f httpContext, String action) {

    }

    @Override
    protected void handleGet(n httpRequest, q httpResponse, f httpContext, String action) {
        String address = getClientAddress(httpContext);
        if (ShareSession.getInstance().hasDevices() && !ShareSession.getInstance().containsDevice(address)) {
            httpResponse.a(401);
            return;
        }
        try {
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
            if (!isInsideRoot(root, path)) {
                httpResponse.a(404);
                return;
            }
            FileHandler.sendFileByPath(root + path, httpResponse);
        } catch (Exception e) {
            e.printStackTrace();
            httpResponse.a(500);
        }
    }

    @Override
    protected void handlePost(n httpRequest, q httpResponse, f httpContext, String action) {

    }

    @Override
    protected void handleDelete(n httpRequest, q httpResponse, f httpContext, String action) {

    }

    @Override
    protected String getPathPrefix() {
        return "/";
    }

    private static boolean isInsideRoot(String root, String path) throws IOException {
        String base = new File(root).getCanonicalPath();
        String target = new File(root + path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

}
