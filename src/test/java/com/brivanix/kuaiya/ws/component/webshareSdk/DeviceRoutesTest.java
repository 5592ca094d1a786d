package com.brivanix.kuaiya.ws.component.webshareSdk;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.brivanix.kuaiya.ws.component.listen_notification.WsNotificationListenerService;
import com.brivanix.kuaiya.ws.component.storage.StoragePaths;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.websocket.WebSocketManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;
import com.brivanix.kuaiya.ws.component.webshareSdk.service.http.HttpServerThread;
import com.brivanix.kuaiya.zproj.ui.SplashActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clipboard, notification, WebSocket and camera routes, through the started server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceRoutesTest {
    private final WebShareServer server = new WebShareServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void clipboardIsSetAndRead() throws Exception {
        assertEquals(200, server.request("POST", "/v1/mobiles/clipboard", "application/x-www-form-urlencoded",
                "text=https%3A%2F%2Fexample.org%2Fa+b".getBytes("UTF-8")).code);
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) server.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/a b", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        clipboard.setPrimaryClip(ClipData.newPlainText("", "copied on the phone"));
        assertEquals("copied on the phone", new JSONObject(server.get("/v1/mobiles/clipboard?_=1").text()).getString("text"));
    }

    @Test
    public void postedNotificationIsReported() throws Exception {
        assertEquals(200, server.request("PUT", "/v1/mobiles/notification/com.example.chat", "application/x-www-form-urlencoded",
                "enable=1".getBytes("UTF-8")).code);

        Notification notification = new Notification.Builder(server.app, "chat")
                .setContentTitle("Ann")
                .setContentText("See you at six")
                .setTicker("Ann: See you at six")
                .setWhen(1700000000000L)
                .build();
        WsNotificationListenerService listener = Robolectric.buildService(WsNotificationListenerService.class).create().get();
        listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 7, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, 1700000000000L));

        JSONArray notifications = new JSONArray(server.get("/v1/mobiles/notification?_=1").text());
        assertEquals(1, notifications.length());
        JSONObject reported = notifications.getJSONObject(0);
        assertEquals("com.example.chat", reported.getString("pkgname"));
        assertEquals("Ann", reported.getString("contenttitle"));
        assertEquals("See you at six", reported.getString("contenttext"));
        // Each notification is reported to one poll only.
        assertEquals(0, server.get("/v1/mobiles/notification?_=2").body.length);
    }

    @Test
    public void webSocketClientConnectsAndReceives() throws Exception {
        JSONObject address = new JSONObject(server.get("/v1/mobiles/websocketserver").text());
        int port = address.getInt("port");
        assertTrue(port > 0);

        final BlockingQueue<String> messages = new ArrayBlockingQueue<>(4);
        WebSocketClient client = new WebSocketClient(new URI("ws://127.0.0.1:" + port + "/2")) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        assertTrue(client.connectBlocking());
        try {
            long deadline = System.currentTimeMillis() + 5000;
            while (WebSocketManager.getInstance().getSocket(2) == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            // A browser outside the session asks for the device info: the page's socket stays open.
            Socket other = new Socket();
            other.bind(new InetSocketAddress("127.0.0.2", 0));
            other.connect(new InetSocketAddress("127.0.0.1", HttpServerThread.getPort()), 5000);
            other.getOutputStream().write("GET /v1/mobiles/infos?_=2 HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            assertTrue(new String(WebShareServer.readAll(other.getInputStream()), "UTF-8").startsWith("HTTP/1.1 200"));
            other.close();
            assertTrue(WebSocketManager.getInstance().isSocketAlive(WebSocketManager.getInstance().getSocket(2)));
            // The share session ends (as the idle timer ends it): the page's socket is told to close.
            ShareSession.getInstance().stopSession();
            assertEquals("close", messages.poll(5, TimeUnit.SECONDS));
        } finally {
            client.closeBlocking();
        }
    }

    /** A phone with one camera, whose user allows the camera and the overlay, with the app open. */
    private void allowCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(server.app).grantPermissions(Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** The browser's camera switch: 1 opens the camera, 0 closes it. */
    private WebShareServer.Response camera(int open) throws Exception {
        return server.request("POST", "/v1/mobiles/camera", "application/x-www-form-urlencoded", ("open=" + open).getBytes("UTF-8"));
    }

    @Test
    public void cameraOpensThroughTheRoute() throws Exception {
        allowCamera();
        assertEquals(500, server.get("/v1/mobiles/camera/preview?_=1").code);

        WebShareServer.Response opened = camera(1);
        assertEquals(200, opened.code);
        JSONObject camera = new JSONObject(opened.text());
        // The manager starts on what it calls its front camera, found as facing 0, so the id is 0.
        assertEquals(0, camera.getInt("cameraid"));
        assertTrue(camera.getInt("width") > 0);
        assertTrue(camera.getJSONArray("ratios").length() > 0);

        assertEquals(200, camera(0).code);
    }

    @Test
    public void photoIsSentOrKeptThroughTheRoute() throws Exception {
        allowCamera();
        assertEquals(200, camera(1).code);
        File photos = new File(StoragePaths.getInstance().getPhotoDir());

        // 0: the photo is saved in the photo folder and sent to the browser. Robolectric has no JPEG
        // encoder for YuvImage, so the frame compresses to nothing and the file written is empty.
        WebShareServer.Response sent = server.get("/v1/mobiles/camera/photo?location=0");
        assertEquals(200, sent.code);
        File[] saved = photos.listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), sent.body);
        // 1: the photo is only kept on the phone.
        assertEquals(200, server.get("/v1/mobiles/camera/photo?location=1").code);
        assertEquals(2, photos.listFiles().length);
        camera(0);
    }
}
