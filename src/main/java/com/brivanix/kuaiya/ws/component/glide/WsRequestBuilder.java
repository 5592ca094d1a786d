/*
 * A Glide RequestBuilder whose fluent methods return WsRequestBuilder, so chains such as
 * load(...).centerCrop().override(...) keep this type. Each option method edits the builder's
 * options directly when they are already WsRequestOptions. Otherwise it first copies the current
 * options into a new WsRequestOptions through apply, edits that copy, and stores the result back
 * in requestOptions. The apply, load and clone overrides only narrow the return type of the
 * superclass call.
 */
package com.brivanix.kuaiya.ws.component.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class WsRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    WsRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public WsRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // 已是 WsRequestOptions 时直接修改，否则先转换为 WsRequestOptions
        if (getMutableOptions() instanceof WsRequestOptions) {
            requestOptions = ((WsRequestOptions) getMutableOptions()).placeholder(resourceId);
        } else {
            // Converting here leaves requestOptions as a WsRequestOptions, so later option calls
            // on this builder take the first branch.
            requestOptions = new WsRequestOptions().apply(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    /**
     * width and height become the size Glide decodes to; GifSpeedDialog passes half its fitted
     * preview size here.
     */
    public WsRequestBuilder<TranscodeType> override(int width, int height) {
        if (getMutableOptions() instanceof WsRequestOptions) {
            requestOptions = ((WsRequestOptions) getMutableOptions()).override(width, height);
        } else {
            requestOptions = new WsRequestOptions().apply(requestOptions).override(width, height);
        }
        return this;
    }

    /**
     * The resource id is what Glide shows if the load fails, set by the same convert-or-edit
     * pattern.
     */
    public WsRequestBuilder<TranscodeType> error(int resourceId) {
        if (getMutableOptions() instanceof WsRequestOptions) {
            requestOptions = ((WsRequestOptions) getMutableOptions()).error(resourceId);
        } else {
            requestOptions = new WsRequestOptions().apply(requestOptions).error(resourceId);
        }
        return this;
    }

    public WsRequestBuilder<TranscodeType> signature(Key signature) {
        if (getMutableOptions() instanceof WsRequestOptions) {
            requestOptions = ((WsRequestOptions) getMutableOptions()).signature(signature);
        } else {
            requestOptions = new WsRequestOptions().apply(requestOptions).signature(signature);
        }
        return this;
    }

    /**
     * Maps to the option call centerCrop() for center-crop scaling.
     */
    public WsRequestBuilder<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof WsRequestOptions) {
            requestOptions = ((WsRequestOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new WsRequestOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    /**
     * Each of these casts succeeds only when the superclass returns this builder; clone keeps the
     * runtime class, so its copy is a WsRequestBuilder too.
     */
    @SuppressWarnings("unchecked")
    @Override
    public WsRequestBuilder<TranscodeType> apply(RequestOptions options) {
        return (WsRequestBuilder<TranscodeType>) super.apply(options);
    }

    @SuppressWarnings("unchecked")
    @Override
    public WsRequestBuilder<TranscodeType> load(Object model) {
        return (WsRequestBuilder<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public WsRequestBuilder<TranscodeType> load(String string) {
        return (WsRequestBuilder<TranscodeType>) super.load(string);
    }

    @SuppressWarnings("unchecked")
    @Override
    public WsRequestBuilder<TranscodeType> load(File file) {
        return (WsRequestBuilder<TranscodeType>) super.load(file);
    }

    @SuppressWarnings("unchecked")
    @Override
    public WsRequestBuilder<TranscodeType> clone() {
        return (WsRequestBuilder<TranscodeType>) super.clone();
    }

}
