/*
 * Supplies the WebSocket behind WebStrategy's lazy field: a stateless zero-argument function that
 * asks WebSocketManager for socket 5 on each call.
 */
package com.brivanix.kuaiya.ws.component.screen_projection.strategy;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.websocket.WebSocketManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SocketProvider
extends Lambda<org.java_websocket.WebSocket>
implements Function0<org.java_websocket.WebSocket> {
    public static final SocketProvider INSTANCE = new SocketProvider();

    SocketProvider() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public final org.java_websocket.WebSocket invoke() {
        return WebSocketManager.getInstance().getSocket(5);
    }
}
