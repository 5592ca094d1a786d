/*
 * Receives the names of permissions that a request granted or denied.
 */
package com.brivanix.kuaiya.ws.component.activity.permission;

public interface PermissionCallback {
    void onGranted(String... permissions);

    void onDenied(String... permissions);

}
