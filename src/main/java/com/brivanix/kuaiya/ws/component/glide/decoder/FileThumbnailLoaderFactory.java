/*
 * Supplies FileThumbnailLoader to Glide: build returns a new, stateless loader each time Glide
 * asks for one, and teardown has nothing to release.
 */
package com.brivanix.kuaiya.ws.component.glide.decoder;

import android.graphics.Bitmap;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;

public class FileThumbnailLoaderFactory implements ModelLoaderFactory<File, Bitmap> {

    @Override
    public final ModelLoader<File, Bitmap> build(MultiModelLoaderFactory multiFactory) {
        return new FileThumbnailLoader();
    }

    @Override
    public void teardown() {
    }
}
