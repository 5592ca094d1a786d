package com.brivanix.kuaiya.ws.component.wsserver;

import com.brivanix.kuaiya.ws.base.network.NetworkModeHelper;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.websocket.WebSocketManager;

import java.net.InetSocketAddress;

public class PortResolver {
	private static PortResolver instance = null;
	private LocalWebSocketServer server;

	public static PortResolver getInstance(){
		if (instance == null) {
			synchronized (PortResolver.class) {
				if (instance == null) {
					instance = new PortResolver();
				}
			}
		}
		return instance;
	}

	private PortResolver() {
		super();
		// The WebSocket server takes the first free port counting down from 9899, the way the
		// HTTP server counts down from 9999.
		int port = 9899;
		while (NetworkModeHelper.isPortInUse(port)) {
			--port;
		}
		server = new LocalWebSocketServer(new InetSocketAddress(port));
		// WebSocketManager keeps the sockets that open from now on.
		WebSocketManager.getInstance();
		server.start();
	}

	/**
	 * Blocks the calling thread, polling every 300 ms, until the server reports it has started or
	 * failed; returns null when no server is set or it failed.
	 */
	private InetSocketAddress awaitAddress(){
		InetSocketAddress address = null;
		if (server != null) {
			while(!server.isStarted() && !server.isFailed()) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			address= server.isStarted() ? server.getAddress() : null;
		}
		return address;
	}
	
	/**
	 * Returns -1 when no server is set or it failed, otherwise the bound port once startup
	 * completes.
	 */
	public int getPort(){
		InetSocketAddress address = awaitAddress();
		return address == null ? -1 : address.getPort();
	}
	
	
}
