/*
 * A Glide RequestManager that builds requests with WsRequestBuilder. as(...) creates one directly,
 * while asBitmap, asDrawable and the load overloads cast what the superclass returns, relying on
 * those calls being built through as(...). It also stores every options object it is given as
 * WsRequestOptions, copying plain RequestOptions into a new instance.
 */
package com.brivanix.kuaiya.ws.component.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class WsRequestManager extends RequestManager {

    public WsRequestManager(Glide glide, Lifecycle lifecycle,
                            RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> WsRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed request starts here, which is why the casts in the methods below can hold.
        return new WsRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public WsRequestBuilder<Bitmap> asBitmap() {
        return (WsRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public WsRequestBuilder<Drawable> asDrawable() {
        return (WsRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public WsRequestBuilder<Drawable> load(String string) {
        return (WsRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public WsRequestBuilder<Drawable> load(File file) {
        return (WsRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // 请求选项统一以 WsRequestOptions 保存
        if (options instanceof WsRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // apply copies all settings of the given options into the new WsRequestOptions, so
            // nothing set on them is lost in the conversion.
            super.setRequestOptions(new WsRequestOptions().apply(options));
        }
    }

}
