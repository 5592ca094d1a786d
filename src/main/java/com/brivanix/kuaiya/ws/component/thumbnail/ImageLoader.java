/*
 * Loads thumbnails for File or URL sources through a shared in-memory LRU keyed by path plus size,
 * then an optional disk directory keyed by path, then decoding. On a double miss, load deletes any
 * stale disk file, decodes by file type or downloads the URL, and optionally crops to the exact
 * size. It then writes the result to disk in the background and stores it in memory. Subclasses
 * map other source types through resolveSource and can vary the size per source through getWidth
 * and getHeight.
 */
package com.brivanix.kuaiya.ws.component.thumbnail;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.files.FileUtils;

import java.io.File;
import java.net.URL;

public class ImageLoader<T> {

    private final String tag = ImageLoader.class.getSimpleName();

    private boolean mUseMemoryCache;
    private boolean mUseDiskCache;

    private int mWidth;
    private int mHeight;
    private boolean mResizeToExact;
    private boolean mExactSize;

    private String mCacheDir = "";

    private BitmapMemoryCache mMemoryCache;

    /**
     * An empty cacheDir turns the disk cache off; otherwise the directory is created if absent.
     * Loaders with memory caching on all share the single BitmapMemoryCache instance.
     */
    public ImageLoader(int width, int height, boolean resizeToExact, boolean useMemoryCache,
                       String cacheDir) {
        mWidth = width;
        mHeight = height;
        mResizeToExact = resizeToExact;

        mUseMemoryCache = useMemoryCache;
        mUseDiskCache = !TextUtils.isEmpty(cacheDir);
        if (mUseDiskCache) {
            File cacheDirFile = new File(cacheDir);
            if (!cacheDirFile.exists()) {
                cacheDirFile.mkdirs();
            }
            this.mCacheDir = cacheDir;
        }

        if (mUseMemoryCache) {
            mMemoryCache = BitmapMemoryCache.getInstance();
        }

        if (!mUseMemoryCache && !mUseDiskCache) {
        }
    }

    /**
     * Passed to MediaThumbnails.loadThumbnail for image files only; other file types and URLs
     * ignore it.
     */
    public void setExactSize(boolean value) {
        mExactSize = value;
    }

    public int getWidth(T source) {
        return mWidth;
    }

    public int getHeight(T source) {
        return mHeight;
    }

    /**
     * The memory cache key is the disk cache key plus the thumbnail size; the disk cache key is
     * also the disk cache file path.
     */
    public String getCacheKey(T source) {
        String buildCacheKey = buildCacheKey(source);
        // An empty base key is returned unchanged, so no size suffix turns an unkeyable source
        // into a usable key.
        if (TextUtils.isEmpty(buildCacheKey)) {
            return buildCacheKey;
        }
        // For example, dir/12345_999 with a 200×150 size becomes dir/12345_999_200x150, so one
        // file at two sizes gets two memory entries.
        return buildCacheKey + "_" + getWidth(source) + "x" + getHeight(source);
    }

    /**
     * Hashes the absolute path or URL text into a path under mCacheDir. A File also gets
     * lastModified appended, so after the file changes, its old entry is no longer hit: /a.jpg
     * hashing to 12345 and modified at 999 gives mCacheDir/12345_999. A null source, any other
     * type, or a failure gives "".
     */
    public String buildCacheKey(T source) {
        try {
            Object o = resolveSource(source);
            if (o == null) {
                return "";
            }
            //对objStr进行采用hashCode 发生hash碰撞时需要处理
            String objStr = String.valueOf(describeSource(o).hashCode());
            // 对于文件采用文件路径hashcode+文件更新时间作为key。
            if (o instanceof File) {
                File file = (File) o;
                String key = mCacheDir + File.separator + objStr + "_"
                        + String.valueOf(file.lastModified());
                return key;
            }
            // 对于URL采用URLhashcode作为key。
            if (o instanceof URL) {
                String key = mCacheDir + File.separator + objStr;
                return key;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return "";
    }

    private String describeSource(Object source) {
        if (source != null) {
            if (source instanceof File) {
                return ((File) source).getAbsolutePath();
            } else if (source instanceof URL) {
                return ((URL) source).toString();
            }
        }
        return "";
    }

    /**
     * Picks the decoder from FileUtils' name checks: a sized image thumbnail, embedded audio album
     * art, a video thumbnail, or an APK icon. Other names, missing files and unhandled source
     * types give null.
     */
    private Bitmap decodeBitmap(T source) {
        try {
            Object obj = resolveSource(source);
            if (obj == null) {
                return null;
            }
            Bitmap bitmap = null;


            // 得到缩略图宽、高
            int width = getWidth(source);
            int height = getHeight(source);


            if (obj instanceof File) {
                File file = (File) obj;
                String filePath = file.getAbsolutePath();
                if (file.exists()) {
                    String fileName = file.getName();

                    // 图片
                    if (FileUtils.isImageName(fileName)) {
                        bitmap = MediaThumbnails.loadThumbnail(filePath, width, height, false, mExactSize);
                    }
                    // 音频
                    else if (FileUtils.isAudioName(fileName)) {
                        bitmap = MediaThumbnails.loadAudioAlbumArt(filePath);
                    }
                    // 视频
                    else if (FileUtils.isVideoName(fileName)) {
                        bitmap = MediaThumbnails.loadVideoThumbnail(filePath, width, height);
                    }
                    // 应用
                    else if (FileUtils.isApkName(fileName)) {
                        bitmap = PackageUtils.getAppIcon(filePath);
                    }
                }
            } else if (obj instanceof URL) {
                // download from URL
                bitmap = MediaThumbnails.loadBitmapFromUrl((URL) obj);
            }

            // 缩放modify
            if (null != bitmap && mResizeToExact && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                // extractThumbnail centre-crops and scales the bitmap to exactly width×height.
                // OPTIONS_RECYCLE_INPUT recycles the original, so only the returned bitmap may be
                // used afterwards.
                Bitmap t = bitmap;
                bitmap = ThumbnailUtils.extractThumbnail(t, width, height,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            return bitmap;

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * load bitmap from source, using the memory and disk caches when enabled
     *
     * @param source a File or a URL, possibly wrapped (see resolveSource)
     * @return the bitmap, or null if it could not be loaded
     */
    public Bitmap load(final T source) {
        // Runs on the caller's thread, including decoding and any URL download; only the disk
        // write is deferred.
        if (source == null) {
            return null;
        }

        try {

            Bitmap bitmap = null;

            // 获取缓存key。
            String cacheKey = getCacheKey(source);

            // 从内存获取
            if (mUseMemoryCache) {
                bitmap = mMemoryCache.get(cacheKey);
            }

            // 如果没有缓存，判断磁盘中是否存在
            if (null == bitmap) {
                // Unlike cacheKey, the disk key has no size suffix.
                String cacheFile = buildCacheKey(source);

                if (mUseDiskCache) {
                    bitmap = BitmapFiles.loadBitmap(cacheFile);
                }

                if (null == bitmap) {
                    // 删除缓存中已经存在的文件
                    if (mUseDiskCache) {
                        // Removes a cache file that exists but could not be decoded, before a
                        // fresh bitmap is produced.
                        removeFromDisk(source);
                    }

                    // 将原图生成磁盘缓存。
                    bitmap = decodeBitmap(source);

                    if (null != bitmap && mUseDiskCache) {
                        // Saved with isRecycle false because this same bitmap is returned and put
                        // in memory.
                        BitmapFiles.saveBitmap(cacheFile, bitmap, false);
                    }
                }

                // 将原图生成内存缓存。
                if (null != bitmap && mUseMemoryCache) {
                    // Reached after both a disk hit and a fresh decode, so bitmaps found on disk
                    // are promoted into memory.
                    mMemoryCache.put(cacheKey, bitmap);
                }
            }

            return bitmap;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Memory-only lookup that never reads disk or decodes; it returns null when memory caching is
     * off.
     */
    public Bitmap getFromMemory(T source) {
        if (source == null) {
            return null;
        }
        try {
            if (mUseMemoryCache) {
                String cacheKey = getCacheKey(source);
                return mMemoryCache.get(cacheKey);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    public void removeFromDisk(T source) {
        try {
            if (mUseDiskCache) {
                if (source == null) {
                    return;
                }
                String cacheFile = buildCacheKey(source);
                BitmapFiles.deleteFile(cacheFile);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void clearMemory() {
        try {
            if (mUseMemoryCache) {
                mMemoryCache.clear();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Identity by default. An override should return a File or URL, since buildCacheKey and
     * decodeBitmap handle only those two types.
     */
    public Object resolveSource(T source) {
        return source;
    }
}
