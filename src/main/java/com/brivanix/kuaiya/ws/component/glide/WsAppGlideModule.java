/*
 * Configures the app-wide Glide instance. Manifest module parsing is turned off. Low-RAM devices
 * get a memory cache and a bitmap pool of one screen each and a 1 MB array pool. The disk cache is
 * 50 MB in the app's internal cache directory, and requests default to ARGB_8888 decoding. It also
 * registers custom loaders ahead of the defaults, so File and WebPModel models decode to Bitmap
 * through them first.
 */
package com.brivanix.kuaiya.ws.component.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.brivanix.kuaiya.ws.base.logger.Logger;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.component.glide.decoder.FileThumbnailLoaderFactory;
import com.brivanix.kuaiya.ws.component.glide.model.WebPModel;
import com.brivanix.kuaiya.ws.component.glide.model.WebPModelLoaderFactory;

import java.io.File;

public final class WsAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The array pool size is 1024 * 1024 = 1,048,576 bytes; other devices keep Glide's default
        // calculator.
        if (SystemServices.isLowRamDevice(context)) {
            // 更极致地节省内存
            builder.setMemorySizeCalculator(new MemorySizeCalculator.Builder(context).setMemoryCacheScreens(1f).setBitmapPoolScreens(1f).setArrayPoolSize(1024 * 1024).build());
            Logger.debug("WsAppGlideModule", "low memory cache size");
        }

        // 50 * 1024 * 1024 is 52,428,800 bytes.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 50 * 1024 * 1024));

        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        builder.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // prepend places these loaders before Glide's built-in ones for the same model and
        // resource types, so they are tried first.
        registry.prepend(File.class, Bitmap.class, new FileThumbnailLoaderFactory());
        registry.prepend(WebPModel.class, Bitmap.class, new WebPModelLoaderFactory(context));
    }
}
