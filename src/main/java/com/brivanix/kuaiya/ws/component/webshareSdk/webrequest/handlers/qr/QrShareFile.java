/*
 * Plain holder for what a QR code offers; callers set the public fields directly, with mPath for a
 * single file and mPathList for several sent together.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.qr;

import java.util.ArrayList;

/**
 * What a QR code offers for download: one path, or a list of paths sent as one zip.
 */
public class QrShareFile {
    public String mPath;
    public ArrayList<String> mPathList;
    /** An APK is sent under its app label. */
    public boolean mIsApp;
    /** A folder sends only its visible files. */
    public boolean mIsImageFolder;
    /** A folder sends only its hidden files. */
    public boolean mIsVideoFolder;
}
