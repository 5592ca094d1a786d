/*
 * Returns Glide's request manager for a context, cast to WsRequestManager so callers get its
 * WsRequestBuilder-returning methods.
 */
package com.brivanix.kuaiya.ws.component.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static WsRequestManager getRequestManager(Context context) {
        return (WsRequestManager) Glide.with(context);
    }

}
