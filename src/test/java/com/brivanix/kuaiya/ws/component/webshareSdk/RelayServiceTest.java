package com.brivanix.kuaiya.ws.component.webshareSdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivanix.kuaiya.ws.component.webshareSdk.service.http.HttpServerThread;
import com.brivanix.kuaiya.ws.component.webshareSdk.service.relay.RelayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The relay: a remote relay server (here two loopback sockets, its control and its service port)
 * asks the phone to open a connection, and a browser's bytes reach the started web server through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelayServiceTest {
    private final WebShareServer server = new WebShareServer();
    private ServerSocket control;
    private ServerSocket service;

    @Before
    public void setUp() throws Exception {
        server.start();
        control = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        service = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        control.setSoTimeout(10000);
        service.setSoTimeout(10000);
    }

    @After
    public void tearDown() throws Exception {
        control.close();
        service.close();
        server.stop();
    }

    private ServiceController<RelayService> startRelay() {
        Intent intent = new Intent().putExtra("cid", "abc").putExtra("lwebport", HttpServerThread.getPort())
                .putExtra("rip", "127.0.0.1").putExtra("rcport", control.getLocalPort()).putExtra("rsport", service.getLocalPort());
        return Robolectric.buildService(RelayService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void browserReachesTheWebServerThroughTheRelay() throws Exception {
        ServiceController<RelayService> relay = startRelay();
        Socket controller = control.accept();
        assertEquals("ver:02,cid:abc", read(controller.getInputStream(), 14));
        controller.getOutputStream().write("cid:abc,sid:7,ip:127.0.0.1,prot:1;".getBytes("UTF-8"));

        Socket browser = service.accept();
        assertEquals("cid:abc,sid:7", read(browser.getInputStream(), 13));
        OutputStream out = browser.getOutputStream();
        out.write("GET /ping HTTP/1.1\r\nHost: phone\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
        String answer = new String(WebShareServer.readAll(browser.getInputStream()), "UTF-8");
        assertTrue(answer, answer.startsWith("HTTP/1.1 200"));
        assertTrue(answer, answer.endsWith("var ping=true"));

        relay.destroy();
        controller.close();
        browser.close();
    }

    @Test
    public void relayStopsWhenItsServerCannotBeReached() throws Exception {
        control.close();
        ServiceController<RelayService> relay = startRelay();
        long deadline = System.currentTimeMillis() + 15000;
        while (!shadowOf(relay.get()).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(shadowOf(relay.get()).isStoppedBySelf());
    }

    private static String read(InputStream in, int length) throws Exception {
        byte[] bytes = new byte[length];
        int count = 0;
        while (count < length) {
            int n = in.read(bytes, count, length - count);
            if (n < 0) {
                break;
            }
            count += n;
        }
        return new String(bytes, 0, count, "UTF-8");
    }
}
