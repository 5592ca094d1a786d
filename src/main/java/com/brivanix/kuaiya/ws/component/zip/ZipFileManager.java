package com.brivanix.kuaiya.ws.component.zip;

/**
 * Manager for the zip files a screen works on; BaseViewModel keeps one per model (created lazily,
 * no calls are made on it).
 */
public class ZipFileManager {
}
