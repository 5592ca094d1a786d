package com.brivanix.kuaiya.ws.component.glide.decoder;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.a.d;
import com.bumptech.glide.load.b.n;
import com.bumptech.glide.load.e;
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.glide.key.FileCacheKeyFactory;
import com.brivanix.kuaiya.ws.component.storage.StoragePaths;
import com.brivanix.kuaiya.ws.component.thumbnail.MediaThumbnails;

import java.io.File;

public class FileThumbnailLoader implements n<File, Bitmap> {

    FileThumbnailLoader() {
    }

    @Override
    public boolean a(File file) {
        return FileUtils.isImage(file) || FileUtils.isVideo(file) || FileUtils.isAudio(file) || FileUtils.isApk(file);
    }

    @Override
    public n.a<Bitmap> a(File model, int width, int height, e options) {
        return new n.a<>(FileCacheKeyFactory.fromFile(model),
                new FileThumbnailFetcher(model, width, height));
    }

    private static final class FileThumbnailFetcher implements d<Bitmap> {

        private final File file;
        private int width;
        private int height;
        private Bitmap bitmap;

        FileThumbnailFetcher(File file, int width, int height) {
            this.file = file;
            this.width = width;
            this.height = height;
        }

        @Override
        public void a(Priority priority, d.a<? super Bitmap> callback) {
            boolean needToResize = true;
            try {
                if (FileUtils.isImage(file)) {
                    bitmap = MediaThumbnails.decodeImageThumbnail(file.getAbsolutePath(), width, height, false, false);
                } else if (FileUtils.isVideo(file)) {
                    bitmap = MediaThumbnails.decodeVideoThumbnail(file.getAbsolutePath());
                } else if (FileUtils.isAudio(file)) {
                    bitmap = MediaThumbnails.decodeAudioThumbnail(file.getAbsolutePath(), width, height);
                } else if (FileUtils.isApk(file)) {
                    bitmap = PackageUtils.getApkIcon(file.getAbsolutePath());
                    needToResize = false;
                }
                if (needToResize) {
                    bitmap = resize(bitmap, width, height);
                }
            } catch (Exception e) {
                callback.a(e);
                return;
            }
            callback.a(bitmap);
        }

        /**
         * Crops the bitmap to the requested size; the input bitmap is recycled when a new one is made.
         */
        private Bitmap resize(Bitmap bitmap, int width, int height) {
            if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
                return bitmap;
            }
            if (PackageUtils.isRecorderApp() && file.getAbsolutePath().startsWith(StoragePaths.getInstance().getBasePath())) {
                // the recorder app keeps bitmaps from its storage path unscaled
                return bitmap;
            }
            return ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        @Override
        public void b() {
        }

        @Override
        public void c() {
        }

        @Override
        public Class<Bitmap> a() {
            return Bitmap.class;
        }

        @Override
        public DataSource d() {
            return DataSource.LOCAL;
        }
    }
}
