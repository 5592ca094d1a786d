/*
 * Holds a client's reported name and IP and turns them into a display label.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.verify;

import android.text.TextUtils;

/**
 * 设备名
 */

public class ClientInfo {

    /** 设备名 */
    public String name;
    /** 设备ip */
    public String ip;

    @Override
    public String toString() {
        return TextUtils.isEmpty(name) ? (
                ip.equals("127.0.0.1") ? "Windows" : ip)
                : (ip.equals("127.0.0.1") ? name.replace("_", " ") : name.replace("_", " ") + "@" + ip);
    }
}
