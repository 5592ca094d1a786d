/*
 * Acts as the common base for every route handler in the embedded HTTP server. handle reads the
 * method and the raw URI from the request line. It lets the request through when the subclass has
 * switched authRequired off or when ShareSession already knows the client's IP; otherwise it
 * answers 401 or 404 without calling any subclass code. Allowed requests go to dispatch, which
 * picks one of four abstract verb methods and passes them the raw, still percent-encoded URI as
 * the path argument. Any exception on the way is printed and not rethrown, so the response keeps
 * whatever status was set before the failure.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.protocol.HttpRequestHandler;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;
import java.net.URLDecoder;

public abstract class BaseHandler implements HttpRequestHandler {

    private final String tag=getClass().getSimpleName();

    /**
     * Defaults to true. A subclass that sets it to false skips the ShareSession check entirely.
     * The field belongs to the instance, so the setting stays for every later request served by
     * the same handler object.
     */
    protected boolean authRequired = true;

    @Override
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws IOException, HttpException {
        try {
            String method = httpRequest.getRequestLine().getMethod();
            String requestPath = httpRequest.getRequestLine().getUri();
            // Short-circuit evaluation means getClientAddress, and with it the connection lookup,
            // only runs when authRequired is true.
            if (!authRequired || ShareSession.getInstance().containsDevice(getClientAddress(httpContext))) {
                dispatch(httpRequest, httpResponse, httpContext, method, requestPath);
            } else {
                checkAuth(httpRequest, httpResponse);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Chooses the refusal code. The subclass prefix, with any '*' removed, is matched against the
     * decoded path. A path outside the prefix is treated as an unknown route and gets 404; a path
     * inside it gets 401 with a short UTF-8 text body. For example, prefix "/v1/mobiles/apps*"
     * becomes "/v1/mobiles/apps", so "/v1/mobiles/apps?_=1" gets 401.
     */
    private void checkAuth(HttpRequest httpRequest, HttpResponse httpResponse) throws HttpException, IOException {
        String prefix = getPathPrefix();
        if (prefix.contains("*")) {
            prefix = prefix.replace("*", "");
        }
        if (!getRequestPath(httpRequest).startsWith(prefix)) {
            httpResponse.setStatusCode(404);
        } else {
            httpResponse.setEntity(new StringEntity("Authentication failed!", "UTF-8"));
            httpResponse.setStatusCode(401);
        }
    }

    /**
     * Method names are compared case-sensitively. HEAD, OPTIONS, lowercase "get" and any other
     * verb get 404 without reaching the subclass.
     */
    private void dispatch(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String method, String requestPath) {
        if (method.equals("GET")) {
            handleGet(httpRequest, httpResponse, httpContext, requestPath);
        } else if (method.equals("PUT")) {
            handlePut(httpRequest, httpResponse, httpContext, requestPath);
        } else if (method.equals("POST")) {
            handlePost(httpRequest, httpResponse, httpContext, requestPath);
        } else if (method.equals("DELETE")) {
            handleDelete(httpRequest, httpResponse, httpContext, requestPath);
        } else {
            httpResponse.setStatusCode(404);
        }
    }

    /**
     * Returns the whole request-line URI decoded as UTF-8, query string included. Because
     * URLDecoder follows form encoding, '+' also turns into a space.
     */
    protected String getRequestPath(HttpRequest request) throws HttpException, IOException {
        // A malformed percent escape leaves the path as it came, as RequestParams does.
        try {
            return URLDecoder.decode(request.getRequestLine().getUri(), "UTF-8");
        } catch (IllegalArgumentException e) {
            return request.getRequestLine().getUri();
        }
    }

    /**
     * Reads the connection stored under the "http.connection" context attribute and assumes it is
     * a DefaultHttpServerConnection. Any other type throws ClassCastException, which handle
     * catches and prints.
     */
    protected String getClientAddress(HttpContext httpContext) {
        return ((cz.msebera.android.httpclient.impl.DefaultHttpServerConnection) httpContext.getAttribute("http.connection")).getRemoteAddress().getHostAddress();
    }

    /**
     * Used only by checkAuth to choose between 401 and 404 for refused clients. It does not decide
     * which handler receives a request.
     */
    protected abstract String getPathPrefix();

    protected abstract void handleGet(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String requestPath);

    protected abstract void handlePut(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String requestPath);

    protected abstract void handlePost(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String requestPath);

    protected abstract void handleDelete(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String requestPath);

}
