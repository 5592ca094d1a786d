/*
 * Keeps a process-wide, thread-safe map from string keys to long values, and clearAll empties it.
 */
package com.brivanix.kuaiya.ws.base.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 相关功能记录缓存类.
 * 
 */
public class RecordCache {
	/** 记录缓存 */
	private static ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<String, Long>();

	/**
	 * 清除所有缓存数据.
	 */
	public static void clearAll() {
		timestamps.clear();
	}
}
