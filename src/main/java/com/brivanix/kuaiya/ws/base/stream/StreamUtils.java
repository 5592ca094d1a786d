/*
 * Reads an input stream to its end and returns everything as one byte array, copying through an 8
 * KB buffer.
 */
package com.brivanix.kuaiya.ws.base.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具类.
 * 
 */
public class StreamUtils {
	/**
	 * 将所有数据读入缓存数组后返回
	 */
	public static byte[] readAll(InputStream stream) {
		byte[] result = null;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(8192);
		byte[] buffer = new byte[8192];
		int length = 0;
		try {
			// On an IOException the bytes gathered so far are returned, and the stream is left
			// open for the caller.
			while ((length = stream.read(buffer)) >= 0) {
				outStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		result = outStream.toByteArray();
		return result;
	}
}
