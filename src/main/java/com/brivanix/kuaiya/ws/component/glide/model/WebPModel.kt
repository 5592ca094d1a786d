/*
 * Identifies a drawable resource by its id and builds the Glide cache key from that resource's
 * full name, so each resource gets its own key.
 */
package com.brivanix.kuaiya.ws.component.glide.model

import android.content.Context

import com.bumptech.glide.load.Key
import com.bumptech.glide.signature.ObjectKey

data class WebPModel(val mResId: Int) {



    fun buildCacheKey(context: Context, model: WebPModel): Key {
        val appContext = context.applicationContext
        val keyName = appContext.resources.getResourceName(model.mResId)
        return ObjectKey(keyName)
    }
}
