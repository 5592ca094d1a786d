package com.brivanix.kuaiya.ws.component.webshareSdk;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.component.webshareSdk.service.http.HttpServerThread;
import com.brivanix.kuaiya.ws.component.webshareSdk.service.http.WebShareService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the web-share tests share: the app's start-up context, an installed APK for Robolectric's
 * package, the started server, and plain HTTP requests to it on loopback.
 */
public class WebShareTestSupport {

    /** As AppInitializer does at the app's start. */
    public static void initApp(Application app) {
        AppContext.getInstance().init(app, false);
    }

    /**
     * Robolectric's package has no APK file: one is written and named as the package's source.
     */
    public static byte[] installApk(Application app) throws Exception {
        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7);
        }
        File file = new File(app.getCacheDir().getParentFile(), "base.apk");
        FileOutputStream out = new FileOutputStream(file);
        out.write(apk);
        out.close();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.sourceDir = file.getPath();
        info.publicSourceDir = file.getPath();
        // PackageUtils keeps the first package info and path it read; each test has its own.
        Field cached = PackageUtils.class.getDeclaredField("cachedCurrentSourceDir");
        cached.setAccessible(true);
        cached.set(null, "");
        Field cachedInfo = PackageUtils.class.getDeclaredField("currentPackageInfo");
        cachedInfo.setAccessible(true);
        cachedInfo.set(null, null);
        return apk;
    }

    /** Creates the service as the system would for the start request, and waits for the port. */
    public static ServiceController<WebShareService> startServer(Intent intent) throws Exception {
        ServiceController<WebShareService> service = Robolectric.buildService(WebShareService.class, intent).create();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100; i++) {
            if (HttpServerThread.getPort() > 0) {
                try {
                    new Socket("127.0.0.1", HttpServerThread.getPort()).close();
                    return service;
                } catch (Exception notYet) {
                    // not listening yet
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the server did not start");
    }

    public static String base() {
        return "http://127.0.0.1:" + HttpServerThread.getPort();
    }

    public static HttpURLConnection request(String method, String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // No kept-alive connection is reused: a server stopped by an earlier test has closed it.
        connection.setRequestProperty("Connection", "close");
        return connection;
    }

    public static byte[] body(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
        }
        return out.toByteArray();
    }

    public static String get(String path) throws Exception {
        return new String(body(request("GET", base() + path)), "UTF-8");
    }

    /** Lets main-looper work (posted results, broadcasts) run until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
