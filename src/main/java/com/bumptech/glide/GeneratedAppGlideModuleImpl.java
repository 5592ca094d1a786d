/*
 * Hands each of Glide's app-module hooks to one WsAppGlideModule made in the constructor, and
 * turns every request manager Glide builds into a WsRequestManager. Options, component
 * registration and the manifest-parsing flag all come from that single module instance.
 */
package com.bumptech.glide;

import android.content.Context;

import com.brivanix.kuaiya.ws.component.glide.WsAppGlideModule;
import com.brivanix.kuaiya.ws.component.glide.WsRequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in the form Glide's annotation processor gives it, like WsRequestManager,
 * WsRequestBuilder and WsRequestOptions: Glide looks this class up by name, applies
 * WsAppGlideModule's options and components through it, and builds its request managers as
 * WsRequestManager, which GlideHelper casts to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Made once for each instance of this class and used by all three hooks that pass their work
     * on, so they share one module.
     */
    private final WsAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl() {
        appGlideModule = new WsAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // The set is empty, so Glide keeps every module it finds while manifest parsing is on.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory is made on each call. Its build passes every argument unchanged into
        // WsRequestManager.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new WsRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
