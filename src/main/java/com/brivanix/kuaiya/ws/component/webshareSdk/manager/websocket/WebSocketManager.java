/*
 * Tracks the embedded socket server's open WebSockets by the number that ends each route, and
 * sends short text commands over them. The constructor registers a dispatcher listener that adds a
 * socket on open and drops it on close. The getters and senders then look sockets up by that
 * number and get null when none is stored.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.manager.websocket;

import android.util.SparseArray;

import com.brivanix.kuaiya.ws.component.wsserver.WsSocketDispatcher;

import org.java_websocket.WebSocket;

/**
 * socket管理器，管理连接的socket
 */
public class WebSocketManager {

    private static final String TAG = WebSocketManager.class.getSimpleName();

    private static WebSocketManager instance;

    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    // 数据发送频率
    private int sendRate = 30;
    private int delayMs = 500;
    private int slotIndex1 = -1;
    private int slotIndex2 = -1;
    private int slotIndex3 = -1;
    private int slotIndex4 = -1;

    private boolean running = false;

    /**
     * Keys are route numbers, not positions; the initial capacity of 5 only sizes the storage.
     */
    private SparseArray<WebSocket> sockets;

    private WebSocketManager() {
        sockets = new SparseArray<>(5);
        // A socket is kept under the number its route ends with: "/2" is socket 2.
        WsSocketDispatcher.getInstance().add(new WsSocketDispatcher.Listener() {
            @Override
            public void onMessage(String path, String message) {
            }

            @Override
            public void onOpen(String path, WebSocket ws) {
                try {
                    // For path "/3" the text after the last slash is "3", so the socket is stored
                    // under key 3. A non-numeric tail throws NumberFormatException, which is
                    // printed, and the socket is not stored. A second open on the same number
                    // replaces the earlier socket.
                    sockets.put(Integer.parseInt(path.substring(path.lastIndexOf("/") + 1)), ws);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(String path, WebSocket ws) {
                // Matches by reference and walks from the end, so removeAt does not shift entries
                // still to be visited.
                for (int i = sockets.size() - 1; i >= 0; i--) {
                    if (sockets.valueAt(i) == ws) {
                        sockets.removeAt(i);
                    }
                }
            }
        });
    }

    public WebSocket getSocket(int index) {
        try {
            // A missing key gives null from SparseArray.get.
            return sockets.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean isSocketAlive(WebSocket webSocket) {
        return webSocket != null && webSocket.isOpen();
    }

    public void closeSocket(int index) {
        WebSocket webSocket = getSocket(index);
        if (webSocket != null) {
            // Closes without checking isOpen, unlike closeSecondarySocket.
            webSocket.close();
        }
    }

    public void closeAll() {
        // Only keys 0 through 5 are closed; a socket stored under any other number stays open.
        closeSocket(0);
        closeSocket(1);
        closeSocket(2);
        closeSocket(3);
        closeSocket(4);
        closeSocket(5);
    }

    public void setSendRate(int rate) {
        // Levels 1 to 5 map to 10, 30, 50, 80 and 100, so 3 gives 50. Any other value keeps the
        // current setting.
        if (rate >= 1 && rate <= 5) {
            switch (rate) {
                case 1:
                    sendRate = 10;
                    break;
                case 2:
                    sendRate = 30;
                    break;
                case 3:
                    sendRate = 50;
                    break;
                case 4:
                    sendRate = 80;
                    break;
                case 5:
                    sendRate = 100;
                    break;
            }
        }
    }

    public void setFlashlight(boolean flashlight) {
        try {
            WebSocket webSocket = getSocket(0);
            if (webSocket != null) {
                // The command goes only to socket 0, as the text flashlight1 or flashlight0.
                webSocket.send((flashlight ? "flashlight1" : "flashlight0"));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }

    public void closeConnection(){
        try {
            WebSocket webSocket = getSocket(0);
            if (webSocket != null) {
                webSocket.send("close");
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void closeSecondarySocket() {
        try {
            WebSocket socket2 = getSocket(2);
            // Sends only when socket 2 exists and is open.
            if (isSocketAlive(socket2)) {

                // 发送指令，让客户端关闭本socket
                socket2.send("close");
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
