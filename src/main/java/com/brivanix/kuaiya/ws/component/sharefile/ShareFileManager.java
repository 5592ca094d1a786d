package com.brivanix.kuaiya.ws.component.sharefile;

/**
 * Manager for the files a screen shares; BaseViewModel keeps one per model (created lazily, no
 * calls are made on it).
 */
public class ShareFileManager {
}
