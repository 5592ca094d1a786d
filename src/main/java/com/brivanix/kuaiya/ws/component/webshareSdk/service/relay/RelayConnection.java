/*
 * Forwards one relayed session between a local server and a remote relay. On a background thread
 * it opens a TCP socket to the loopback port, then one to the remote relay, sends the handshake
 * text to the remote, and starts two pipes that copy bytes in each direction. The local socket
 * must connect first, and the pipes start only when both connects succeed; a failure at either
 * step leaves the connection with no pipes. When either pipe's stream ends or fails it calls stop,
 * which closes both pipes' sockets, so the other pipe's blocked read ends as well.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.service.relay;

import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class RelayConnection {
    private static final String TAG = "a";
    private RelayPipe webToRelay;
    private RelayPipe relayToWeb;
    private String handshake;
    private int localPort;
    private Socket localSocket = null;
    private InputStream localInput = null;
    private OutputStream localOutput = null;

    public RelayConnection(String handshake, int localPort, String ip, int port) {
        this.handshake = handshake;
        this.localPort = localPort;
        remoteIp = ip;
        remotePort = port;
    }

    private String remoteIp;
    private int remotePort;
    private Socket remoteSocket = null;
    private InputStream remoteInput = null;
    private OutputStream remoteOutput = null;

    public void start() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (connectLocal()) {
                    if (connectRemote()) {
                        startPipes();
                    }
                }
            }
        });
    }

    /**
     * Closes the socket held by each pipe; each close is tried on its own, so a failure on the
     * first still lets the second run. If start never reached startPipes, both fields are null and
     * the resulting exception is caught and printed.
     */
    public void stop() {
        try {
            relayToWeb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webToRelay.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean connectLocal() {
        try {
            localSocket = new Socket("127.0.0.1", localPort);
            localInput = localSocket.getInputStream();
            localOutput = localSocket.getOutputStream();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean connectRemote() {
        try {
            remoteSocket = new Socket(remoteIp, remotePort);
            remoteInput = remoteSocket.getInputStream();
            remoteOutput = remoteSocket.getOutputStream();
            // The handshake goes out before any relayed bytes, so it is the first thing the remote
            // reads on this socket. RelayService passes the command text up to ",ip:" here, for
            // example "cid:abc,sid:7". getBytes uses the platform default charset.
            remoteOutput.write(handshake.getBytes());
            remoteOutput.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void startPipes() {
        // Each pipe is given the socket it reads from, so closing a pipe ends its own blocked
        // read.
        webToRelay = new RelayPipe(localSocket, localInput, remoteOutput, "Web2Relay");
        BackgroundExecutor.getInstance().execute(webToRelay);
        relayToWeb = new RelayPipe(remoteSocket, remoteInput, localOutput, "Relay2Web");
        BackgroundExecutor.getInstance().execute(relayToWeb);
    }

    class RelayPipe implements Runnable {
        private Socket socket;
        private InputStream input;
        private OutputStream output;
        private String pipeName;

        protected RelayPipe(Socket socket, InputStream input, OutputStream output, String name) {
            this.socket = socket;
            this.input = input;
            this.output = output;
            pipeName = name;
        }

        @Override
        public void run() {
            try {
                int tlen = 0;
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which ends the loop; a zero-length read writes
                // nothing. Each chunk is flushed at once so the other side gets it without waiting
                // for more data.
                while (tlen != -1) {
                    tlen = input.read(buffer, 0, 1024);
                    if (tlen > 0) {
                        output.write(buffer, 0, tlen);
                        output.flush();
                    }
                }
            } catch (Exception e) {
            }
            // This is the outer RelayConnection.stop, so one pipe ending also closes the opposite
            // pipe's socket.
            stop();
        }

        public void close() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
