package com.brivanix.kuaiya.zproj.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

public class ImageCacheConfig {

    /**
     * This is read once at class load, so the bitmap cache is a third of the heap limit, for
     * example 64 MB of 192 MB.
     */
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    public static final int memoryCacheSize = maxMemory / 3;
    private static ImagePipelineConfig pipelineConfig;

    public static ImagePipelineConfig getPipelineConfig(Context context) {
        // The config is built once and then reused; this check is not synchronized.
        if (pipelineConfig == null) {
            ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
            configurePipeline(configBuilder, context);
            pipelineConfig = configBuilder.build();
        }

        return pipelineConfig;
    }

    private static void configurePipeline(ImagePipelineConfig.Builder configBuilder, Context context) {
        // Entry counts and entry size are unbounded, so only the byte limit of memoryCacheSize
        // evicts bitmaps.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                memoryCacheSize, // Max total size of elements in the cache
                Integer.MAX_VALUE,                     // Max entries in the cache
                memoryCacheSize, // Max total size of elements in eviction queue
                Integer.MAX_VALUE,                     // Max length of eviction queue
                Integer.MAX_VALUE);                    // Max cache entry size

        // The supplier always returns the same params object, so the limits never change at
        // runtime.
        configBuilder.setBitmapMemoryCacheParamsSupplier(
                new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        return memoryCacheParams;
                    }
                })
                .setMainDiskCacheConfig(
                        DiskCacheConfig.newBuilder(context)
                                .setBaseDirectoryPath(getDiskCacheDir(context))
                                .setBaseDirectoryName("imagepipeline_cache")
                                .setMaxCacheSize(1024 * 1024 * 300)
                                .build());
    }


    /**
     * Get the disk cache directory where to create the cache files.
     * <p>
     * If the external cache dir is supported, then it is used.
     * If not, a cache folder under the external storage directory is used.
     *
     * @param context The context to use
     * @return The disk cache directory
     */
    public static File getDiskCacheDir(Context context) {
        if (isExternalCacheSupported()) {
            // getExternalCacheDir can return null when external storage is unavailable.
            return context.getExternalCacheDir();
        } else {
            final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
            // With an empty child, the result is the parent directory itself.
            return getOrCreateDir(Environment.getExternalStorageDirectory().getPath() + cacheDir, "");
        }
    }

    /**
     * Check if external cache dir is supported
     * <p>
     * (it is only supported since the Android 2.2 version)
     *
     * @return True if supported, false if not
     */
    public static boolean isExternalCacheSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static File getOrCreateDir(String parent, String child) {
        File files = new File(parent);
        if (!files.exists()) {
            // The result of mkdirs is ignored, so the returned directory may not exist.
            files.mkdirs();
        }
        files = new File(parent, child);
        return files;
    }

}
