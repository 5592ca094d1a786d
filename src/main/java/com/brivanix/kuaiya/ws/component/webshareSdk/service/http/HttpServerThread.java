/*
 * Runs the HTTP server on its own daemon thread. run() builds an HTTP service that finds handlers
 * through RequestRouter, binds the highest free port at or below 9999 and reports progress 2. It
 * then accepts sockets and gives each one to a worker pool, which serves a single request and
 * closes the connection. Failures and stopServer() both end in run()'s catch, which reports
 * progress 0 only if the server had been running, so WebShareService can restart it.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.service.http;

import android.os.Process;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.logger.Logger;
import com.brivanix.kuaiya.ws.base.network.MobileDataHelper;
import com.brivanix.kuaiya.ws.base.network.NetworkModeHelper;
import com.brivanix.kuaiya.ws.base.network.wifiap.WifiApManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.ProgressNotifier;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.protocol.HttpExpectationVerifier;
import cz.msebera.android.httpclient.protocol.HttpProcessor;
import cz.msebera.android.httpclient.protocol.HttpProcessorBuilder;
import cz.msebera.android.httpclient.protocol.HttpService;
import cz.msebera.android.httpclient.protocol.ResponseConnControl;
import cz.msebera.android.httpclient.protocol.ResponseContent;
import cz.msebera.android.httpclient.protocol.ResponseDate;
import cz.msebera.android.httpclient.protocol.ResponseServer;
import cz.msebera.android.httpclient.impl.DefaultConnectionReuseStrategy;
import cz.msebera.android.httpclient.impl.DefaultHttpResponseFactory;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.HttpResponse;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpServerThread extends Thread {

    private final String logTag = HttpServerThread.class.getSimpleName();

    private static HttpServerThread instance;

    public static HttpServerThread getInstance() {
        if (instance == null) {
            synchronized (HttpServerThread.class) {
                if (instance == null) {
                    instance = new HttpServerThread();
                }
            }
        }

        return instance;
    }

    private ThreadPoolExecutor workerPool;
    private ServerSocket serverSocket;
    private boolean running;

    /**
     * Static so getPort() can read it without an instance. It is 0 before any bind and keeps the
     * last bound value after a stop.
     */
    private static int port;
    private static int DEFAULT_PORT = 9999;

    private HttpServerThread() {
        setDaemon(true);
    }

    private ThreadPoolExecutor getWorkerPool() {
        if (workerPool == null) {
            // The queue is unbounded, so once the four core threads are busy new tasks wait in it,
            // and the pool never starts threads beyond those four.
            workerPool = new ThreadPoolExecutor(4, 8, 15, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(final Runnable runnable) {
                    return new Thread(runnable) {
                        @Override
                        public void run() {
                            // Each worker drops to background priority before running its task.
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                            super.run();
                        }
                    };
                }
            });
        }

        return workerPool;
    }

    @Override
    public void run() {
        try {
            // These interceptors add the Date, Server, content and Connection headers to every
            // response.
            HttpProcessorBuilder httpProcessorBuilder = HttpProcessorBuilder.create();
            httpProcessorBuilder.add(new ResponseDate());
            httpProcessorBuilder.add(new ResponseServer());
            httpProcessorBuilder.add(new ResponseContent());
            httpProcessorBuilder.add(new ResponseConnControl());
            HttpProcessor httpProcessor = httpProcessorBuilder.build();
            HttpParams params = new BasicHttpParams();
            // Both timeouts are 15000 ms and the socket buffer is 8192 bytes. They reach every
            // connection because each worker copies these params.
            params.setIntParameter("http.socket.timeout", 15000)
                    .setIntParameter("http.socket.buffer-size", 8192)
                    .setIntParameter("http.connection.timeout", 15000)
                    .setBooleanParameter("http.connection.stalecheck", false)
                    .setBooleanParameter("http.tcp.nodelay", true)
                    .setParameter("http.origin-server", "PocketHttpd/1.3");

            params.setParameter("http.protocol.handle-redirects", true);

            final HttpService httpService = new HttpService(
                    httpProcessor,
                    new DefaultConnectionReuseStrategy(),
                    new DefaultHttpResponseFactory(),
                    RequestRouter.getInstance(),
                    new HttpExpectationVerifier() {
                        @Override
                        public void verify(HttpRequest request, HttpResponse response, HttpContext context)
                                throws HttpException {
                            // 不做请求校验
                        }
                    });

            httpService.setParams(params);
            // Counts down from 9999 until a port is free; if 9999 and 9998 are in use, the server
            // binds 9997.
            port = DEFAULT_PORT;
            while (NetworkModeHelper.isPortInUse(port)) {
                --port;
            }
            serverSocket = new ServerSocket();
            // 允许端口在关闭后立即被重新绑定
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(port));
            // Progress 2 means the socket is bound; WebShareService resets its retry count when it
            // sees it.
            ProgressNotifier.getInstance().notifyProgress(2);
            // Set only after a successful bind, so a failure before this point never reports
            // progress 0.
            running = true;

            while (running && !Thread.interrupted()) {
                // Blocks until a client connects. Closing serverSocket in stopServer() makes
                // accept throw, which leaves the loop through the catch below.
                final Socket socket = serverSocket.accept();

                getWorkerPool().execute(new Runnable() {
                    public void run() {
                        // Each connection gets its own copy of the shared params, so the client
                        // address stored under ip stays per connection.
                        final HttpParams connParams = params.copy();
                        connParams.setParameter("ip", socket.getInetAddress());
                        cz.msebera.android.httpclient.impl.DefaultHttpServerConnection conn = new cz.msebera.android.httpclient.impl.DefaultHttpServerConnection();
                        try {
                            conn.bind(socket, connParams);
                            // Handles one request-response exchange. The finally then closes the
                            // connection, so each accepted socket serves a single request.
                            httpService.handleRequest(conn, new cz.msebera.android.httpclient.protocol.BasicHttpContext());
                        } catch (Exception | Error e) {
                            Logger.error(logTag, "http handle request catch exception");
                            e.printStackTrace();
                        } finally {
                            try {
                                conn.close();
                            } catch (Exception e) {
                                Logger.error(logTag, "close connection, exception: " + e.getMessage());
                            }
                        }
                    }
                });
            }
        } catch (Exception | Error e) {
            Logger.info(logTag, "run catch Excepiton, " + e.getMessage());
            // stopServer() clears running before closing the socket, so a deliberate stop arrives
            // here with wasRunning false and reports nothing. An unexpected failure while serving
            // reports 0, and WebShareService answers that by restarting.
            boolean wasRunning = running;
            stopServer();
            if (wasRunning) {
                ProgressNotifier.getInstance().notifyProgress(0);
            }
        }
    }

    public void stopServer() {
        // Cleared first so that the accept failure caused by the close below counts as a
        // deliberate stop.
        running = false;
        // A thread runs once: the next start gets a new server thread.
        synchronized (HttpServerThread.class) {
            if (instance == this) {
                instance = null;
            }
        }
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (Exception | Error error) {
            error.printStackTrace();
        }
    }

    public static int getPort() {
        // Zero until a server has bound a port.
        return port;
    }

    /**
     * 获取热点的服务地址，包含http和端口
     */
    public static String getWifiApUrl() {
        String ip = WifiApManager.INSTANCE.getLocalIp();

        return "http://" + (TextUtils.isEmpty(ip) ? "192.168.43.1" : ip) + ":" + getPort();
    }

    public static String getWifiDirectUrl() {
        String ip = MobileDataHelper.getInstance().getWifiDirectIp();

        // Same as getWifiApUrl, but with the Wi-Fi Direct IP and its own fallback address.
        return "http://" + (TextUtils.isEmpty(ip) ? "192.168.49.1" : ip) + ":" + getPort();
    }
}
