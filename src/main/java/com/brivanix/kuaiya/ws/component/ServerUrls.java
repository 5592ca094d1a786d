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
		// A system property of the same name (ws.web.host, ws.api.host, ws.ip.host) points a host
		// elsewhere, e.g. at this machine for runs and tests.
		return System.getProperty("ws.web.host", "http://web.appservice.example");
	}

	/**
	 * 获取API主机域名.
	 * 
	 * @return API主机的域名
	 */
	public static String getApiHost() {
		return System.getProperty("ws.api.host", "http://api.appservice.example");
	}

	/***
	 * 获取服务器IP地址.
	 * 
	 * @return 服务器IP地址
	 */
	public static String getIpHost() {
		return System.getProperty("ws.ip.host", "http://203.0.113.10");
	}
}
