/*
 * Lazily created singleton listener list that fans WebSocket open, close and text-message events
 * out to registered Listener objects through the inherited dispatchTo. Each notify method captures
 * its arguments in an Observer that calls the matching Listener method. The onEmpty hook clears
 * the static instance, so a later getInstance builds a fresh dispatcher.
 */
package com.brivanix.kuaiya.ws.component.wsserver;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

import org.java_websocket.WebSocket;

public class WsSocketDispatcher extends ObservableList<WsSocketDispatcher.Listener> {
	private static WsSocketDispatcher instance = null;

	public static WsSocketDispatcher getInstance(){
		if (instance == null) {
			synchronized (WsSocketDispatcher.class) {
				if (instance == null) {
					instance = new WsSocketDispatcher();
				}
			}
		}
		return instance;
	}
	
	
	public void notifyOpen(final String path, final WebSocket ws) {
		dispatchTo(new Observer<Listener>() {

			@Override
			public void onChanged(Listener observer) {
				observer.onOpen(path, ws);
			}
		});
	}

	public void notifyClose(final String path, final WebSocket ws) {
		dispatchTo(new Observer<Listener>() {

			@Override
			public void onChanged(Listener observer) {
				observer.onClose(path, ws);
			}
		});
	}

	public void notifyMessage(final String path, final String message) {
		dispatchTo(new Observer<Listener>() {

			@Override
			public void onChanged(Listener observer) {
				observer.onMessage(path, message);
			}
		});
	}

	@Override
	protected void onEmpty() {
		// Once cleared, a listener that registers through getInstance ends up on a new dispatcher.
		// Any code still holding the old one keeps a separate list.
		instance = null;
	}

	public interface Listener {
		/**
		 * 描述：当有消息到来时回调
		 * 
		 * @param path
		 *            路由地址
		 * @param message
		 */
		void onMessage(String path, String message);

		/**
		 * 描述：当socket打开时调用
		 * 
		 * @param path
		 *            路由地址
		 * @param ws
		 */
		void onOpen(String path, WebSocket ws);

		/**
		 * 描述：当socket关闭时调用
		 * 
		 * @param path
		 *            路由地址
		 * @param ws
		 */
		void onClose(String path, WebSocket ws);
	}
}
