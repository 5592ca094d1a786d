/*
 * Closes any Closeable with one call, so callers need no try/catch of their own; a failure is
 * printed to the error stream and goes no further.
 */
package com.brivanix.kuaiya.ws.base.io

import java.io.Closeable

/**
 * Closes streams and other resources without letting a failure escape.
 */
object CloseUtils {

    /**
     * Null is ignored; an exception from close is printed and swallowed.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        if (closeable == null) {
            return
        }
        try {
            closeable.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
