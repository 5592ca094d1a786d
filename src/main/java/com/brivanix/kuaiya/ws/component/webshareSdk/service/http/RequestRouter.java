/*
 * Maps each HTTP request to a handler. lookup() tests the request URI against a fixed list of
 * routes and picks a slot number. getHandler() returns the handler cached in that slot, creating
 * it on first use. Every request to a route therefore shares one handler object, across all the
 * server's worker threads. Where prefixes overlap, the order of the tests decides the route, and
 * any slash path that nothing earlier matched goes to the file handler in the last slot.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.service.http;

import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.apk.ApkHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.qr.QrHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.mobile.CameraHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.mobile.ClipboardHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.mobile.NotificationHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.mobile.WebSocketServerHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.AppsHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.AudiosHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.ImagesHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.IndexPageHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.InfosHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.LinkStateHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.LinkTypeHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.PingHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.RootFileHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.FilesHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.StoragesHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.VideosHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.verify.VerifyHandler;

import cz.msebera.android.httpclient.protocol.HttpRequestHandler;
import cz.msebera.android.httpclient.protocol.HttpRequestHandlerMapper;

/**
 * Request router.
 *
 */
public class RequestRouter implements HttpRequestHandlerMapper {
    private static RequestRouter instance;

    public static RequestRouter getInstance() {
        if (instance == null) {
            synchronized (RequestRouter.class) {
                if (instance == null) {
                    instance = new RequestRouter();
                }
            }
        }

        return instance;
    }

    private final int handlerCount = 19;
    /**
     * One slot per route constant: the constants run from 0 to 18, which matches handlerCount of
     * 19.
     */
    private BaseHandler[] handlers = new BaseHandler[handlerCount];

    public RequestRouter() {
    }

    @Override
    public HttpRequestHandler lookup(cz.msebera.android.httpclient.HttpRequest httpRequest) {
        int index;
        // This is the raw request-line target, query string included, so exact-match routes accept
        // only the bare path. "/index.html?x=1" fails the equals test and falls through to the
        // default slot.
        String uri = httpRequest.getRequestLine().getUri();
        // Prefix match, so "/ping?t=1" and "/pingx" also land here.
        if (uri.startsWith("/ping")) {
            index = pingIndex;
        } else if (uri.equals("/v1/mobiles/linktype")) {
            index = linkTypeIndex;
        } else if (uri.startsWith("/v1/mobiles/verify")) {
            index = verifyIndex;
        } else if (uri.equals("/v1/mobiles/linkstate")) {
            index = linkStateIndex;
        } else if (uri.equals("/") || uri.equals("/index.html") || uri.equals("/index_phone.html")) {
            index = indexPageIndex;
        } else if (uri.startsWith("/v1/mobiles/infos")) {
            index = infosIndex;
        } else if (uri.startsWith("/v1/mobiles/images")) {
            index = imagesIndex;
        } else if (uri.startsWith("/v1/mobiles/audios")) {
            index = audiosIndex;
        } else if (uri.startsWith("/v1/mobiles/videos")) {
            index = videosIndex;
        } else if (uri.startsWith("/v1/mobiles/apps")) {
            index = appsIndex;
        } else if (uri.startsWith("/v1/mobiles/storages/files")) {
            index = storageFilesIndex;
        } else if (uri.startsWith("/v1/mobiles/storages")) {
            index = storagesIndex;
        } else if (uri.equals("/v1/mobiles/websocketserver")) {
            index = webSocketServerIndex;
        } else if (uri.startsWith("/v1/mobiles/camera")) {
            index = cameraIndex;
        } else if (uri.startsWith("/v1/mobiles/notification")) {
            index = notificationIndex;
        } else if (uri.startsWith("/v1/mobiles/clipboard")) {
            index = clipboardIndex;
        } else if (uri.equals("/apk")) {
            index = apkIndex;
        } else if (uri.startsWith("/qr")) {
            index = qrIndex;
        } else if (uri.startsWith("/")) {
            index = defaultIndex;
        } else {
            return null;
        }

        return getHandler(index);
    }

    private BaseHandler getHandler(int index) {
        // A slot stays null until its route is first requested, then keeps that handler for the
        // life of this router.
        BaseHandler baseHandler = handlers[index];
        if (baseHandler == null) {
            // Each case fills exactly one slot. An index outside 0 to 18 would already fail on the
            // array access above.
            switch (index) {
                case pingIndex:
                    baseHandler = new PingHandler();
                    break;
                case linkTypeIndex:
                    baseHandler = new LinkTypeHandler();
                    break;
                case verifyIndex:
                    baseHandler = new VerifyHandler();
                    break;
                case linkStateIndex:
                    baseHandler = new LinkStateHandler();
                    break;
                case indexPageIndex:
                    baseHandler = new IndexPageHandler();
                    break;
                case infosIndex:
                    baseHandler = new InfosHandler();
                    break;
                case imagesIndex:
                    baseHandler = new ImagesHandler();
                    break;
                case audiosIndex:
                    baseHandler = new AudiosHandler();
                    break;
                case videosIndex:
                    baseHandler = new VideosHandler();
                    break;
                case appsIndex:
                    baseHandler = new AppsHandler();
                    break;
                case storageFilesIndex:
                    baseHandler = new FilesHandler();
                    break;
                case storagesIndex:
                    baseHandler = new StoragesHandler();
                    break;
                case webSocketServerIndex:
                    baseHandler = new WebSocketServerHandler();
                    break;
                case cameraIndex:
                    baseHandler = new CameraHandler();
                    break;
                case notificationIndex:
                    baseHandler = new NotificationHandler();
                    break;
                case clipboardIndex:
                    baseHandler = new ClipboardHandler();
                    break;
                case apkIndex:
                    baseHandler = new ApkHandler();
                    break;
                case qrIndex:
                    baseHandler = new QrHandler();
                    break;
                case defaultIndex:
                    baseHandler = new RootFileHandler();
                    break;
            }

            // Stores the new handler so later lookups of the same route reuse it rather than
            // construct another.
            handlers[index] = baseHandler;
        }

        return baseHandler;
    }

    /**
     * Slot numbers shared by lookup() and getHandler(). Being final with constant values, they can
     * serve as case labels. Each must be unique and below handlerCount.
     */
    private final int pingIndex = 0;
    private final int linkTypeIndex = 1;
    private final int verifyIndex = 2;
    private final int linkStateIndex = 3;
    private final int indexPageIndex = 4;
    private final int infosIndex = 5;
    private final int imagesIndex = 6;
    private final int audiosIndex = 7;
    private final int videosIndex = 8;
    private final int appsIndex = 9;
    private final int storageFilesIndex = 10;
    private final int storagesIndex = 11;
    private final int webSocketServerIndex = 12;
    private final int cameraIndex = 13;
    private final int notificationIndex = 14;
    private final int clipboardIndex = 15;
    private final int apkIndex = 16;
    private final int qrIndex = 17;
    /**
     * The catch-all slot, for paths no other route claimed.
     */
    private final int defaultIndex = 18;
}
