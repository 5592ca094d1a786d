/*
 * A RequestOptions subclass whose overridden setters return WsRequestOptions instead of
 * RequestOptions. This keeps chained calls typed and lets WsRequestBuilder and WsRequestManager
 * check for it with instanceof. Every override delegates to the same superclass method and casts
 * its result. The cast holds when the superclass returns this object or a clone of it, since
 * cloning keeps the runtime class.
 */
package com.brivanix.kuaiya.ws.component.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class WsRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public final WsRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (WsRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final WsRequestOptions useAnimationPool(boolean value) {
        return (WsRequestOptions) super.useAnimationPool(value);
    }

    @Override
    public final WsRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (WsRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final WsRequestOptions priority(Priority priority) {
        return (WsRequestOptions) super.priority(priority);
    }

    @Override
    public final WsRequestOptions placeholder(int resourceId) {
        return (WsRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public final WsRequestOptions skipMemoryCache(boolean value) {
        return (WsRequestOptions) super.skipMemoryCache(value);
    }

    @Override
    public final WsRequestOptions override(int width, int height) {
        return (WsRequestOptions) super.override(width, height);
    }

    @Override
    public final WsRequestOptions error(int resourceId) {
        return (WsRequestOptions) super.error(resourceId);
    }

    @Override
    public final WsRequestOptions signature(Key signature) {
        return (WsRequestOptions) super.signature(signature);
    }

    /**
     * Object.clone keeps the runtime class, so the copy is also a WsRequestOptions.
     */
    @Override
    public final WsRequestOptions clone() {
        return (WsRequestOptions) super.clone();
    }

    @Override
    public final <T> WsRequestOptions set(Option<T> option, T value) {
        return (WsRequestOptions) super.set(option, value);
    }

    @Override
    public final WsRequestOptions decode(Class<?> resourceClass) {
        return (WsRequestOptions) super.decode(resourceClass);
    }

    @Override
    public final WsRequestOptions format(DecodeFormat format) {
        return (WsRequestOptions) super.format(format);
    }

    @Override
    public final WsRequestOptions downsample(DownsampleStrategy strategy) {
        return (WsRequestOptions) super.downsample(strategy);
    }

    @Override
    public final WsRequestOptions optionalCenterCrop() {
        return (WsRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final WsRequestOptions centerCrop() {
        return (WsRequestOptions) super.centerCrop();
    }

    @Override
    public final WsRequestOptions optionalFitCenter() {
        return (WsRequestOptions) super.optionalFitCenter();
    }

    @Override
    public final WsRequestOptions optionalCenterInside() {
        return (WsRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final WsRequestOptions transform(Transformation<Bitmap> transformation) {
        return (WsRequestOptions) super.transform(transformation);
    }

    /**
     * Merges the given options' settings into this object; the builder and manager call it on a
     * fresh instance to convert plain RequestOptions.
     */
    @Override
    public final WsRequestOptions apply(RequestOptions options) {
        return (WsRequestOptions) super.apply(options);
    }

    /**
     * lock and autoClone keep Glide's own locking behaviour; only the declared return type
     * changes.
     */
    @Override
    public final WsRequestOptions lock() {
        return (WsRequestOptions) super.lock();
    }

    @Override
    public final WsRequestOptions autoClone() {
        return (WsRequestOptions) super.autoClone();
    }

}
