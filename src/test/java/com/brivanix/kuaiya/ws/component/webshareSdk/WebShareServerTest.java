package com.brivanix.kuaiya.ws.component.webshareSdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.share.ShareNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.e.SettingPreferences;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;
import com.brivanix.kuaiya.ws.component.webshareSdk.service.http.WebShareService;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.verify.ClientInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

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
    public void verifyRefusedByTheUser() throws Exception {
        app.getSharedPreferences("DmSettingPref", Context.MODE_PRIVATE).edit().putBoolean("key_show_auth_dialog", true).commit();
        ShareNotifier.ShareListener user = new ShareNotifier.ShareListener() {
            @Override
            public void onShare(ClientInfo clientInfo, ShareNotifier.ShareResultCallback callback) {
                // The prompt names the browser's system; the user says no.
                if ("Linux".equals(clientInfo.toString())) {
                    callback.onShareCanceled();
                }
            }

            @Override
            public void onShareFlag(boolean show) {
            }
        };
        ShareNotifier.getInstance().add(user);
        try {
            // The request waits for the answer, which the main thread delivers.
            final FutureTask<Integer> verify = new FutureTask<>(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return request("GET", base() + VERIFY).getResponseCode();
                }
            });
            new Thread(verify).start();
            WebShareTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return verify.isDone();
                }
            });
            assertEquals(403, (int) verify.get());
            assertFalse(ShareSession.getInstance().hasDevices());
        } finally {
            ShareNotifier.getInstance().remove(user);
        }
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
