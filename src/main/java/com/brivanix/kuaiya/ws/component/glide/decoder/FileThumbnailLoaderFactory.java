package com.brivanix.kuaiya.ws.component.glide.decoder;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.n;
import com.bumptech.glide.load.b.o;
import com.bumptech.glide.load.b.r;

import java.io.File;

public class FileThumbnailLoaderFactory implements o<File, Bitmap> {

    @Override
    public final n<File, Bitmap> a(r multiFactory) {
        return new FileThumbnailLoader();
    }
}
