/*
 * Decides whether a path needs SAF access. Only when needsSafAccess is true, and only for paths
 * outside /data and outside the primary external storage, is the path canonicalized and matched
 * against the recorded secondary volumes. A match yields a DmTreeDocumentFile; every other case
 * yields a plain File.
 */
package com.brivanix.kuaiya.ws.base.documentfile;

import java.io.File;

public class DocumentFileFactory {

	public static File resolveFile(String path) {
		File file = new File(path);

		if (!DocumentFileHelper.needsSafAccess) {
			return file;
		}
		if (path.startsWith("/data")) {
			// 内部存储目录直接访问
			return file;
		}
		if (path.startsWith(DocumentFileHelper.externalStoragePath)) {
			// 主外部存储目录直接访问
			return file;
		}
		String cpath = DocumentFileHelper.getCanonicalOrAbsolutePath(file);
		DocumentFileHelper cardInfo = DocumentFileHelper.findVolumeForPath(cpath);
		if (cardInfo != null) {
			return new DmTreeDocumentFile(cpath, cardInfo);
		}
		return file;
	}

	public static File resolveChildFile(String path, String filename) {
		File file = new File(path, filename);

		if (!DocumentFileHelper.needsSafAccess) {
			return file;
		}
		if (path.startsWith("/data")) {
			// 内部存储目录直接访问
			return file;
		}
		if (path.startsWith(DocumentFileHelper.externalStoragePath)) {
			// 主外部存储目录直接访问
			return file;
		}
		// The prefix checks above test only the parent path, but the volume lookup uses the
		// canonical path of the combined child.
		String cpath = DocumentFileHelper.getCanonicalOrAbsolutePath(file);
		DocumentFileHelper cardInfo = DocumentFileHelper.findVolumeForPath(cpath);
		if (cardInfo != null) {
			return new DmTreeDocumentFile(cpath, cardInfo);
		}
		return file;
	}

}
