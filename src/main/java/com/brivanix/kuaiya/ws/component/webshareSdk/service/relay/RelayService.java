/*
 * Android service that keeps a control connection to a remote relay and opens a RelayConnection
 * for each session the relay announces. onStartCommand reads the relay address and local ports
 * from the intent and runs a RelayController on the background executor. The controller connects
 * with retries, sends "ver:02,cid:<cid>", and parses ';'-terminated commands; each command picks a
 * local port from its protocol and a remote IP for a new connection. If the control socket cannot
 * be opened, the controller messages the main-thread Handler, which stops the service. onDestroy
 * stops every connection and closes the control socket, which ends the controller's blocking read.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.service.relay;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

public class RelayService extends Service {
    private static final String TAG = "RelayService";
    /**
     * Control socket and its streams, written by the controller on its background thread and
     * replaced on every reconnect.
     */
    private Socket socket = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    /**
     * Set only by onDestroy and checked by both controller loops, so that after destruction the
     * controller no longer reconnects or starts connections.
     */
    private boolean stopping = false;
    private ArrayList<RelayConnection> connections;
    private String cid;
    private int localWebPort;
    private int localWsPort;
    private String remoteIp;
    private int remoteCtrlPort;
    private int remoteServicePort;
    private boolean running = false;
    private RelayController controller;
    private Handler handler;

    @Override
    public void onCreate() {
        connections = new ArrayList<>();
        // Created in onCreate, so the no-argument Handler binds to the main thread's Looper, and
        // stopSelf runs on that thread instead of the controller thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 0: the controller could not connect, stop the service
                if (msg.what == 0) {
                    running = false;
                    RelayService.this.stopSelf();
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        cid = intent.getStringExtra("cid");
        // Defaults apply when an extra is missing: local web 9999, local ws 9998, remote control
        // 5292, remote service 5291.
        localWebPort = intent.getIntExtra("lwebport", 9999);
        localWsPort = intent.getIntExtra("lwsport", 9998);
        remoteIp = intent.getStringExtra("rip");
        remoteCtrlPort = intent.getIntExtra("rcport", 5292);
        remoteServicePort = intent.getIntExtra("rsport", 5291);
        // Must come after cid is read, because the controller builds its prefix from cid when it
        // is constructed.
        controller = new RelayController("relay_controller_thread");
        BackgroundExecutor.getInstance().execute(controller);
        stopping = false;
        running = true;
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopping = true;
        for (RelayConnection connection : connections) {
            connection.stop();
        }
        // running is false after the Handler path stopped the service; that path is only taken
        // when no control socket could be opened, so close is skipped.
        if (running) {
            try {
                controller.close();
            } catch (Exception | Error e) {
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class RelayController implements Runnable {
        private String name;
        /**
         * For cid "abc" the prefix is "cid:abc,sid:"; only commands for this cid are acted on.
         */
        private final String prefix = "cid:" + cid + ",sid:";
        private byte[] buffer;

        public RelayController(String name) {
            this.name = name;
            buffer = new byte[128];
        }

        @Override
        public void run() {
            // readCommands returns when the control stream ends or fails; the loop then reconnects
            // unless the service is stopping.
            while (!stopping) {
                if (!connect()) {
                    handler.sendEmptyMessage(0);
                    break;
                }
                readCommands();
            }
        }

        private boolean connectSocket() {
            try {
                socket = new Socket(remoteIp, remoteCtrlPort);
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                String request = "ver:02,cid:" + cid;
                outputStream.write(request.getBytes());
                outputStream.flush();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Waits 500·i ms after failure i, so three failures sleep 500, 1000 and 1500 ms (3 s in
         * total) before returning false.
         */
        private boolean connectWithRetry(int maxRetry) {
            boolean rs = false;
            for (int i = 1; !rs && i <= maxRetry; i++) {
                rs = connectSocket();
                if (!rs) {
                    try {
                        Thread.sleep(500 * i);
                    } catch (InterruptedException e) {
                    }
                }
            }
            return rs;
        }

        private boolean connect() {
            return connectWithRetry(3);
        }

        // Commands are ';'-terminated: "cid:<cid>,sid:<sid>,ip:<ip>,prot:<hex protocol>"
        private void readCommands() {
            // Holds unparsed text across reads, so a command split between two reads is completed
            // by the next read.
            String content = "";
            int len = 0;
            while (len != -1) {
                try {
                    len = inputStream.read(buffer, 0, 128);
                    // A -1 read also takes this continue, and the outer loop condition then ends
                    // the method.
                    if (len <= 0) {
                        continue;
                    }
                    content += new String(buffer, 0, len);
                    // Takes every complete command now in content, and breaks out to read more
                    // once no ';' remains.
                    while (!stopping) {
                        int index = content.indexOf(';');
                        if (index != -1) {
                            String parse = content.substring(0, index);
                            content = content.substring(index + 1);
                            if (parse.startsWith(prefix) && parse.length() > prefix.length()) {
                                int i = parse.indexOf(",ip:");
                                if (i == -1) {
                                    continue;
                                }
                                int j = parse.indexOf(",prot:");
                                try {
                                    int protocol = Integer.parseInt(parse.substring(j + 6), 16);
                                    int localport;
                                    if (protocol == 1) {
                                        localport = localWebPort;
                                    } else if (protocol == 2) {
                                        localport = localWsPort;
                                    } else {
                                        // Protocols other than 1 and 2 (for example "prot:a",
                                        // which parses to 10) land in the catch below, so the
                                        // command is ignored.
                                        throw new RuntimeException("bad protocol: " + protocol);
                                    }
                                    RelayConnection connection = new RelayConnection(
                                            parse.substring(0, i), localport, parse.substring(i + 4, j),
                                            remoteServicePort);
                                    connection.start();
                                    connections.add(connection);
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any read failure, including the one caused by close from onDestroy, ends
                    // reading and hands control back to run.
                    break;
                }
            }
        }

        public void close() {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }
}
