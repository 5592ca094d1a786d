/*
 * Gives Glide a WebPModelLoader for WebPModel-to-Bitmap loads, and every loader it builds shares
 * the application context taken at construction.
 */
package com.brivanix.kuaiya.ws.component.glide.model

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class WebPModelLoaderFactory(context: Context) : ModelLoaderFactory<WebPModel, Bitmap> {
    private val mContext: Context

    init {
        // Keeps the application context rather than the caller's, so a passed-in Activity is not
        // held by the factory.
        this.mContext = context.applicationContext
    }


    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<WebPModel, Bitmap> {
        return WebPModelLoader(mContext)
    }

    override fun teardown() {
    }
}
