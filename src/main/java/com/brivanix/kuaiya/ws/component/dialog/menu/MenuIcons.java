/*
 * Maps menu action names to a tinted icon and a title string resource. The names are the strings
 * MenuDialogAdapter receives. "null" is the padding placeholder and maps to -1 in both lookups.
 * Any other unknown name falls back to the open icon and the detail title. getIcon resolves the
 * drawable id through getIconRes and tints it with the black_700 color through DrawableUtils.
 */
package com.brivanix.kuaiya.ws.component.dialog.menu;

import android.graphics.drawable.Drawable;

import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;

public final class MenuIcons {

    public static Drawable getIcon(String name) {
        // The adapter calls this only for non-placeholder names, so the -1 id for "null" is not
        // reached from there.
        return DrawableUtils.loadTintedVectorById(getIconRes(name), AppResources.ColorRes.black_700);
    }

    private static int getIconRes(String name) {
        // A switch on a String compares with equals and throws NullPointerException for a null
        // name.
        switch (name) {
            case "open":
                return AppResources.DrawableRes.vc_comm_open;
            case "install":
                return AppResources.DrawableRes.vc_comm_apk;
            case "uninstall":
                // uninstall, delete and delete_record all share the delete icon; only their titles
                // differ.
                return AppResources.DrawableRes.vc_comm_delete;
            case "unzip":
                return AppResources.DrawableRes.vc_comm_unzip_file;
            case "zip":
                return AppResources.DrawableRes.vc_comm_zip_file;
            case "send":
                return AppResources.DrawableRes.vc_comm_send;
            case "blue_tooth_send":
                return AppResources.DrawableRes.vc_comm_bluetooth;
            case "qr_share":
                return AppResources.DrawableRes.vc_comm_qrcode;
            case "share":
                return AppResources.DrawableRes.vc_comm_share;
            case "detail":
                return AppResources.DrawableRes.vc_comm_detail;
            case "rename":
                return AppResources.DrawableRes.vc_comm_rename;
            case "copy":
                return AppResources.DrawableRes.vc_comm_copy;
            case "delete":
                return AppResources.DrawableRes.vc_comm_delete;
            case "delete_record":
                return AppResources.DrawableRes.vc_comm_delete;
            case "search":
                return AppResources.DrawableRes.vc_comm_search;
            // -1 marks the placeholder cell, which has no icon.
            case "null":
                return -1;
        }
        // Unknown names get the open icon; for example "move" shows vc_comm_open.
        return AppResources.DrawableRes.vc_comm_open;
    }

    public static int getTitleRes(String name) {
        // Must stay in step with getIconRes: a name added to only one switch gets the fallback in
        // the other.
        switch (name) {
            case "open":
                return AppResources.StringRes.comm_open;
            case "install":
                return AppResources.StringRes.comm_apk_install;
            case "uninstall":
                return AppResources.StringRes.comm_app_uninstall;
            case "unzip":
                return AppResources.StringRes.comm_unzip;
            case "zip":
                return AppResources.StringRes.comm_zip;
            case "send":
                return AppResources.StringRes.comm_send;
            case "blue_tooth_send":
                return AppResources.StringRes.comm_bluetooth_send;
            case "qr_share":
                return AppResources.StringRes.comm_qrshare;
            case "share":
                return AppResources.StringRes.comm_share;
            case "detail":
                return AppResources.StringRes.comm_detail;
            case "rename":
                return AppResources.StringRes.comm_rename;
            case "copy":
                return AppResources.StringRes.comm_copy;
            case "delete":
                return AppResources.StringRes.comm_delete;
            case "delete_record":
                // delete_record takes its title from the send-record strings, unlike the other
                // comm_ titles.
                return AppResources.StringRes.sendrecord_delete_record;
            case "search":
                return AppResources.StringRes.comm_search;
            case "null":
                // -1 is rejected by the adapter's title > 0 check, leaving the cell's text
                // unchanged.
                return -1;
        }
        // Unknown names get the detail title, so "move" would show the open icon with the detail
        // label.
        return AppResources.StringRes.comm_detail;
    }

}
