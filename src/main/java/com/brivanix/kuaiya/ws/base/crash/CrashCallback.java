/*
 * Hook that CrashHandler calls on an uncaught exception, before the process ends.
 */
package com.brivanix.kuaiya.ws.base.crash;

public interface CrashCallback {
    void onCrash();
}
