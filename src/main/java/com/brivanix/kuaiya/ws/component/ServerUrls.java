package com.brivanix.kuaiya.ws.component;

/**
 * 有关服务器域名或IP地址的常量类.
 * 
 */
public final class ServerUrls {
	/**
	 * 获取网页域名.
	 * 
	 * @return 网页域名
	 */
	public static String getWebHost() {
		// Returns fixed constants, so callers always get the same host.
		return "http://web.appservice.example";
	}

	/**
	 * 获取API主机域名.
	 * 
	 * @return API主机的域名
	 */
	public static String getApiHost() {
		return "http://api.appservice.example";
	}

	/***
	 * 获取服务器IP地址.
	 * 
	 * @return 服务器IP地址
	 */
	public static String getIpHost() {
		// The system property "ws.server.ip" points runs and tests at a server on this machine.
		return System.getProperty("ws.server.ip", "http://203.0.113.10");
	}
}
