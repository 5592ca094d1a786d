// Part of the loopback stand-in servers (feedbackserver.FeedbackServer, updateserver.UpdateServer),
// which replace servers that are not available here. Holds what they share: a server socket on
// loopback, the httpclient library's HttpService with its handlers, the accept loop (one daemon
// thread per connection) and stop().
package loopbackserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.impl.DefaultBHttpServerConnection;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.protocol.HttpProcessorBuilder;
import cz.msebera.android.httpclient.protocol.HttpRequestHandler;
import cz.msebera.android.httpclient.protocol.HttpService;
import cz.msebera.android.httpclient.protocol.ResponseConnControl;
import cz.msebera.android.httpclient.protocol.ResponseContent;
import cz.msebera.android.httpclient.protocol.ResponseDate;
import cz.msebera.android.httpclient.protocol.UriHttpRequestHandlerMapper;

public abstract class LoopbackServer {

    private final ServerSocket serverSocket;
    private final UriHttpRequestHandlerMapper mapper = new UriHttpRequestHandlerMapper();
    private final HttpService httpService;

    /** Binds a loopback port (0: a free one); register handlers, then startAccepting. */
    protected LoopbackServer(int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        httpService = new HttpService(HttpProcessorBuilder.create()
                .add(new ResponseDate()).add(new ResponseContent()).add(new ResponseConnControl())
                .build(), mapper);
    }

    protected void register(String pattern, HttpRequestHandler handler) {
        mapper.register(pattern, handler);
    }

    /** Accepts connections on a daemon thread of this name until stop(). */
    protected void startAccepting(final String threadName) {
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop(threadName + "-connection");
            }
        }, threadName);
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    protected int getLocalPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void acceptLoop(String workerName) {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, workerName);
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        DefaultBHttpServerConnection connection = new DefaultBHttpServerConnection(8 * 1024);
        try {
            connection.bind(socket);
            HttpContext context = new BasicHttpContext();
            while (!serverSocket.isClosed() && connection.isOpen()) {
                httpService.handleRequest(connection, context);
            }
        } catch (IOException | HttpException e) {
            // the client closed the connection
        } finally {
            try {
                connection.shutdown();
            } catch (IOException ignored) {
            }
        }
    }
}
