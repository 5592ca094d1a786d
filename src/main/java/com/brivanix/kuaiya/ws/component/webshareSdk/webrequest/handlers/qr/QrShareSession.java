/*
 * Shared, read-only view of the current QR offer; both fields are volatile, so a thread reading
 * them sees the latest value written by any thread.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.qr;

/**
 * The file currently offered by QR code. Its link is the server's "/qr" followed by a time
 * suffix, so a code shown for an earlier file no longer downloads.
 */
public class QrShareSession {
    public static final QrShareSession instance = new QrShareSession();

    /**
     * Starts null, so callers of getCurrentFile must handle null.
     */
    private volatile QrShareFile currentFile;
    private volatile String timeSuffix = "";

    public QrShareFile getCurrentFile() {
        return currentFile;
    }

    public String getTimeSuffix() {
        return timeSuffix;
    }
}
