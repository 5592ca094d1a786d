package com.brivanix.kuaiya.ws.component.webshareSdk;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.settings.SettingPreferences;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;
import com.brivanix.kuaiya.ws.component.webshareSdk.service.http.HttpServerThread;
import com.brivanix.kuaiya.ws.component.webshareSdk.service.http.WebShareService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;

import static com.brivanix.kuaiya.ws.component.webshareSdk.WebShareTestSupport.base;
import static com.brivanix.kuaiya.ws.component.webshareSdk.WebShareTestSupport.body;
import static com.brivanix.kuaiya.ws.component.webshareSdk.WebShareTestSupport.get;
import static com.brivanix.kuaiya.ws.component.webshareSdk.WebShareTestSupport.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web-share server as the started WebShareService runs it, asked route by route over HTTP on
 * loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareServerTest {
    private static final String VERIFY = "/v1/mobiles/verify?os=Linux&isphone=0&requestip=127.0.0.1&browser=Test";

    private Application app;
    private ServiceController<WebShareService> server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WebShareTestSupport.initApp(app);
        // Settings read through each test's own application.
        Field prefs = SettingPreferences.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        server = WebShareTestSupport.startServer(new Intent(app, WebShareService.class));
    }

    @After
    public void tearDown() {
        ShareSession.getInstance().stopSession();
        server.destroy();
    }

    @Test
    public void ping() throws Exception {
        assertEquals("var ping=true", get("/ping"));
    }

    @Test
    public void indexPageAfterVerification() throws Exception {
        // An unknown browser gets the verification page, a verified one the index page.
        assertTrue(get("/").contains("/v1/mobiles/verify?"));
        assertEquals(200, request("GET", base() + VERIFY).getResponseCode());
        String index = get("/");
        assertTrue(index.contains("/v1/mobiles/infos?_="));
        assertEquals(index, get("/index.html"));
    }

    @Test
    public void verifyAccepts() throws Exception {
        assertEquals(200, request("GET", base() + VERIFY).getResponseCode());
        assertTrue(ShareSession.getInstance().containsDevice("127.0.0.1"));
    }

    @Test
    public void secondBrowserIsRefusedWhileAnotherHoldsTheSession() throws Exception {
        // Another browser, on another loopback address, verifies first and holds the session.
        Socket other = new Socket();
        other.bind(new InetSocketAddress("127.0.0.2", 0));
        other.connect(new InetSocketAddress("127.0.0.1", HttpServerThread.getPort()), 5000);
        other.getOutputStream().write(("GET " + VERIFY + " HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        String status = new BufferedReader(new InputStreamReader(other.getInputStream(), "UTF-8")).readLine();
        other.close();
        assertTrue(status, status.contains(" 200"));

        assertEquals(403, request("GET", base() + VERIFY).getResponseCode());
        assertEquals(401, request("GET", base() + "/").getResponseCode());
        assertFalse(ShareSession.getInstance().containsDevice("127.0.0.1"));
    }

    @Test
    public void linkType() throws Exception {
        assertEquals(1, new JSONObject(get("/v1/mobiles/linktype")).getInt("type"));
    }

    @Test
    public void linkState() throws Exception {
        // No device linked: the long poll answers "401" at its first look.
        assertEquals("401", get("/v1/mobiles/linkstate"));
        // The linked device leaves.
        request("GET", base() + VERIFY).getResponseCode();
        assertEquals(200, request("DELETE", base() + "/v1/mobiles/linkstate").getResponseCode());
    }

    @Test
    public void infos() throws Exception {
        JSONObject info = new JSONObject(get("/v1/mobiles/infos?_=1"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.SDK_INT, info.getInt("androidApiLevel"));
        assertEquals(PackageUtils.getCurrentAppLabel(), info.getString("appname"));
    }

    @Test
    public void apk() throws Exception {
        byte[] apk = WebShareTestSupport.installApk(app);
        HttpURLConnection connection = request("GET", base() + "/apk");
        assertEquals(200, connection.getResponseCode());
        assertArrayEquals(apk, body(connection));
    }

    @Test
    public void unknownPathIsNotFound() throws Exception {
        assertEquals(404, request("GET", base() + "/no/such/page.html").getResponseCode());
    }
}
