/*
 * Runs a Java-WebSocket server that passes each connection's open, close and text-message events
 * to WsSocketDispatcher, keyed by the request's resource descriptor path. onStart and onError set
 * the volatile started and failed flags, which other threads poll to learn how startup ended. An
 * error with no connection attached counts as startup failure. Binary messages and fragments are
 * only logged and reach no listener.
 */
package com.brivanix.kuaiya.ws.component.wsserver;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import com.brivanix.kuaiya.ws.base.logger.Logger;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;

class LocalWebSocketServer extends org.java_websocket.server.WebSocketServer {
	/**
	 * Written by the server thread and read by other threads, so volatile.
	 */
	private volatile boolean started=false;
	/**
	 * Set when the server fails with no connection, e.g. its port can't be bound, and so will not
	 * start.
	 */
	private volatile boolean failed=false;

	LocalWebSocketServer(InetSocketAddress address) {
		super(address);
	}
	
	@Override
	public void onStart() {
		// Set once the server is listening, which ends any caller polling isStarted.
		started = true;
		Logger.info("WsWebSocketServer", "DmWebSocketServer Start");
	}
	
	public boolean isStarted(){
		return started;
	}

	public boolean isFailed(){
		return failed;
	}

	@Override
	public void onOpen(WebSocket conn, org.java_websocket.handshake.ClientHandshake handshake) {
		String url = handshake.getResourceDescriptor();
		// The handshake's resource descriptor is the route path listeners use to tell connections
		// apart.
		WsSocketDispatcher.getInstance().notifyOpen(url, conn);
		Logger.info("WsWebSocketServer",
				"on open, socket is " + conn.getRemoteSocketAddress().getHostName() + ":" + conn.getRemoteSocketAddress().getPort() +", uri is " + conn.getResourceDescriptor());
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		Logger.info("WsWebSocketServer",
				"on close, socket is " + conn.getRemoteSocketAddress().getHostName() + ":" + conn.getRemoteSocketAddress().getPort()+", uri is " + conn.getResourceDescriptor() + ", code is " + code
			+ ", reason is " + reason	+ ", remote is " + remote);
		
		// Listeners are told first; only then is the connection closed and dropped from the
		// server's set.
		WsSocketDispatcher.getInstance().notifyClose(conn.getResourceDescriptor(), conn);
		 // 在关闭的时候.删掉
		conn.close();
		removeConnection(conn);
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		Logger.info("WsWebSocketServer",
				"on message, socket is " + conn.getRemoteSocketAddress().getHostName() + ":" + conn.getRemoteSocketAddress().getPort() + " ,string message is " + message);
		String url = conn.getResourceDescriptor();
		WsSocketDispatcher.getInstance().notifyMessage(url, message);
	}
	
	@Override
	public void onMessage(WebSocket conn, ByteBuffer message) {
		Logger.info("WsWebSocketServer",
				"on message, socket is " + conn.getRemoteSocketAddress().getHostName() + ":" + conn.getRemoteSocketAddress().getPort() + " ,bytebuffer message is " + message.toString());
	}
	
	@Override
	public void onFragment(WebSocket conn, Framedata fragment) {
		Logger.info("WsWebSocketServer",
				"on fragment, socket is " + conn.getRemoteSocketAddress().getHostName() + ":" + conn.getRemoteSocketAddress().getPort());
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
		if (conn != null) {
			Logger.error("WsWebSocketServer",
				"on error, socket is " + conn.getRemoteSocketAddress().getHostName() + ":" + conn.getRemoteSocketAddress().getPort());
		}else {
			failed = true;
			Logger.error("WsWebSocketServer", "on error, socket is " + "null");
		}
	}

	
}
