// Stand-in for the update server that UpdateHelper.getUpdateUrl points at (download.updates.example),
// which is not available here. A small HTTP server on loopback, built on the httpclient library's
// server classes: every *.xml path answers with the release description UpdateInfo.parseXml reads
// (VERNAME, VERCODE, URL, DESC), and the URL it gives serves a stand-in APK file. Point the app at it
// by setting the system property "ws.update.host" (read by UpdateHelper) to getBaseUrl().
package updateserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.protocol.HttpRequestHandler;
import loopbackserver.LoopbackServer;

public class UpdateServer extends LoopbackServer {

    private final List<String> requests = new ArrayList<>();
    private volatile long versionCode = 1;
    private volatile String versionName = "1.0";
    private volatile String desc = "";
    /** When above 0, every request is answered with this status and no body. */
    private volatile int failStatus;

    private UpdateServer(int port) throws IOException {
        super(port);
        register("*", new UpdateHandler());
    }

    /** Starts a server on a free loopback port. */
    public static UpdateServer start() throws IOException {
        return start(0);
    }

    public static UpdateServer start(int port) throws IOException {
        UpdateServer server = new UpdateServer(port);
        server.startAccepting("update-server");
        return server;
    }

    /** The host part UpdateHelper puts in front of its paths, without a trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getLocalPort();
    }

    /** The release the XML describes from now on. */
    public void setRelease(long versionCode, String versionName, String desc) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.desc = desc;
    }

    public void setFailStatus(int status) {
        failStatus = status;
    }

    /** Method and path of every request, in arrival order. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    private String apkUrl() {
        return getBaseUrl() + "/apk/ScreenLock_" + versionName + ".apk";
    }

    /** The release description in the tags UpdateInfo.parseXml looks for. */
    private String releaseXml() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<UPDATE>\n"
                + "  <VERNAME>" + escape(versionName) + "</VERNAME>\n"
                + "  <VERCODE>" + versionCode + "</VERCODE>\n"
                + "  <URL>" + escape(apkUrl()) + "</URL>\n"
                + "  <DESC>" + escape(desc) + "</DESC>\n"
                + "</UPDATE>\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private class UpdateHandler implements HttpRequestHandler {
        @Override
        public void handle(HttpRequest request, HttpResponse response, HttpContext context)
                throws HttpException, IOException {
            String path = request.getRequestLine().getUri();
            synchronized (UpdateServer.this) {
                requests.add(request.getRequestLine().getMethod() + " " + path);
            }
            if (failStatus > 0) {
                response.setStatusCode(failStatus);
            } else if (path.endsWith(".xml")) {
                response.setStatusCode(200);
                response.setEntity(new StringEntity(releaseXml(), ContentType.create("text/xml", "UTF-8")));
            } else if (path.startsWith("/apk/")) {
                response.setStatusCode(200);
                // not a real package: the bytes only let a download finish
                response.setEntity(new ByteArrayEntity(new byte[]{'P', 'K', 3, 4},
                        ContentType.create("application/vnd.android.package-archive")));
            } else {
                response.setStatusCode(404);
            }
        }
    }
}
