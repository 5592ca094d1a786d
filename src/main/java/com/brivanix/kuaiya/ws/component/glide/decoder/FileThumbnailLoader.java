/*
 * Glide model loader that turns a local File into a Bitmap thumbnail. handles() accepts image,
 * video, audio and APK files. buildLoadData pairs a cache key built from the file's path and
 * modification time with a fetcher that decodes synchronously. The fetcher chooses a decoder by
 * file type, then crops the result to the requested size, except for APK icons.
 */
package com.brivanix.kuaiya.ws.component.glide.decoder;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.Options;
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.glide.key.FileCacheKeyFactory;
import com.brivanix.kuaiya.ws.component.storage.StoragePaths;
import com.brivanix.kuaiya.ws.component.thumbnail.MediaThumbnails;

import java.io.File;

public class FileThumbnailLoader implements ModelLoader<File, Bitmap> {

    FileThumbnailLoader() {
    }

    @Override
    public boolean handles(File file) {
        return FileUtils.isImage(file) || FileUtils.isVideo(file) || FileUtils.isAudio(file) || FileUtils.isApk(file);
    }

    @Override
    public ModelLoader.LoadData<Bitmap> buildLoadData(File model, int width, int height, Options options) {
        // The key changes when the file is modified, so an edited file gets a fresh thumbnail
        // instead of the cached one.
        return new ModelLoader.LoadData<>(FileCacheKeyFactory.fromFile(model),
                new FileThumbnailFetcher(model, width, height));
    }

    private static final class FileThumbnailFetcher implements DataFetcher<Bitmap> {

        private final File file;
        /**
         * Target size requested by Glide. A value of zero or less turns off resizing in resize().
         */
        private int width;
        private int height;
        private Bitmap bitmap;

        FileThumbnailFetcher(File file, int width, int height) {
            this.file = file;
            this.width = width;
            this.height = height;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super Bitmap> callback) {
            // APK icons keep their own size; every other type goes through resize() afterwards.
            boolean needToResize = true;
            try {
                if (FileUtils.isImage(file)) {
                    bitmap = MediaThumbnails.loadThumbnail(file.getAbsolutePath(), width, height, false, false);
                } else if (FileUtils.isVideo(file)) {
                    bitmap = MediaThumbnails.loadVideoThumbnail(file.getAbsolutePath(), width, height);
                } else if (FileUtils.isAudio(file)) {
                    // Album art is decoded without the requested size, so it depends on the resize
                    // step below to fit.
                    bitmap = MediaThumbnails.loadAudioAlbumArt(file.getAbsolutePath());
                } else if (FileUtils.isApk(file)) {
                    bitmap = PackageUtils.getAppIcon(file.getAbsolutePath());
                    needToResize = false;
                }
                if (needToResize) {
                    bitmap = resize(bitmap, width, height);
                }
            } catch (Exception e) {
                // A decoder exception reports failure to Glide and skips onDataReady. A null
                // bitmap from a decoder is still delivered through onDataReady.
                callback.onLoadFailed(e);
                return;
            }
            callback.onDataReady(bitmap);
        }

        /**
         * Crops the bitmap to the requested size; the input bitmap is recycled when a new one is made.
         */
        private Bitmap resize(Bitmap bitmap, int width, int height) {
            // Returns early when there is nothing to scale or the size already matches. For
            // example, a 200x200 request for a 200x200 bitmap returns the same object.
            if (bitmap == null || width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
                return bitmap;
            }
            if (PackageUtils.isRecorderApp() && file.getAbsolutePath().startsWith(StoragePaths.getInstance().getBasePath())) {
                // the recorder app keeps bitmaps from its storage path unscaled
                return bitmap;
            }
            // extractThumbnail scales and center-crops to exactly width x height.
            // OPTIONS_RECYCLE_INPUT recycles the source, so the original bitmap must not be used
            // after this call.
            return ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        /**
         * Nothing to release: the bitmap is handed straight to Glide, and decoding is not
         * interrupted by cancel.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
