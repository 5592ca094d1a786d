/*
 * Produces Bitmaps for local images, audio album art, videos and URLs, preferring thumbnail files
 * that MediaStore already holds and otherwise decoding the source itself. Images and videos
 * resolve a MediaStore row id from the file path, then the thumbnail row for that id, and then
 * decode in two passes: bounds first, then a sampled RGB_565 decode. Album art resolves audio and
 * album ids from the path and tries an album art stream, then a file descriptor. All MediaStore
 * queries use the context held by AppContext, and most failures are logged and turned into a null
 * result.
 */
package com.brivanix.kuaiya.ws.component.thumbnail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.base.image.BitmapBytes;
import com.brivanix.kuaiya.ws.base.io.CloseUtils;
import com.brivanix.kuaiya.ws.component.gif.GifDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 媒体文件缩略图
 */
public class MediaThumbnails {

    /**
     * Base content URI for album art; an album id is appended to it with ContentUris to address
     * one album's cover.
     */
    private final static Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    /**
     * Default decode options shared by the album art stream decode; no field of it is set in this
     * class, so those decodes run at full size with default settings.
     */
    private final static BitmapFactory.Options DECODE_OPTIONS = new BitmapFactory.Options();

    /**
     * 获取媒体文件缩略图
     *
     * @param fileSourcePath 文件路径
     * @param width          希望加载图片缩放到的宽度
     * @param height         希望加载图片缩放到的高度
     * @param exact          是否指定高宽精确的缩放图
     * @param maxZoom        是否以长边缩放
     */
    public static Bitmap loadThumbnail(String fileSourcePath, int width, int height,
                                       boolean exact, boolean maxZoom) {
        // A missing source file gives null at once, before any MediaStore query or decode.
        File file = new File(fileSourcePath);
        if (!file.exists()) {
            return null;
        }
        Bitmap sourceBmp = null;
        String filePath = null;
        try {
            // With maxZoom the original file is decoded directly; otherwise the MediaStore
            // thumbnail file is used when one exists on disk, and the original file is used when
            // it does not.
            if (maxZoom) {
                filePath = fileSourcePath;
            } else {
                filePath = getImageThumbnailPathByPath(fileSourcePath);
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                    filePath = fileSourcePath;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BufferedInputStream ins = null;
            try {
                ins = new BufferedInputStream(new FileInputStream(filePath));
                BitmapFactory.decodeStream(ins, null, options);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                // The bounds pass consumed this stream, so it is closed here and a fresh one is
                // opened for the full decode.
                CloseUtils.INSTANCE.closeQuietly(ins);
            }
            int sourceWidth = options.outWidth;
            int sourceHeight = options.outHeight;
            // Sizes of zero or less mean the bounds pass could not read the file; only GIF files
            // then get a second attempt through GifDecoder, and any other file returns null.
            if (sourceWidth <= 0 || sourceHeight <= 0) {
                if (FileUtils.isGifFile(fileSourcePath)) {
                    sourceBmp = GifDecoder.decodeGifPath(fileSourcePath);
                    if (sourceBmp != null) {
                        // A nonzero value from BitmapBytes.readRotation on the source path makes
                        // BitmapBytes.rotate replace the bitmap.
                        int right = BitmapBytes.readRotation(fileSourcePath);
                        if (right != 0) {
                            sourceBmp = BitmapBytes.rotate(sourceBmp, right);
                        }
                    }
                }
                return sourceBmp;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;// 样本图片大小
            // Example: a 4000x3000 source and a 200x200 target give widthRatio 20 and heightRatio
            // 15; maxZoom picks 20, otherwise 15. BitmapFactory rounds inSampleSize down to a
            // power of two, giving 16 and 8. For 300x50 the ratios are 2 and 0, so the minimum is
            // 0, which BitmapFactory treats as 1.
            if (sourceWidth > width || sourceHeight > height) {
                final int widthRatio = Math.round((float) sourceWidth / (float) width);
                final int heightRatio = Math.round((float) sourceHeight / (float) height);
                if (maxZoom) {
                    options.inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
                } else {
                    options.inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                }
            }
            // RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPreferQualityOverSpeed = false;

            try {
                ins = new BufferedInputStream(new FileInputStream(filePath));
                // Catching Error as well as Exception means an OutOfMemoryError during the decode
                // leaves sourceBmp null instead of crashing.
                sourceBmp = android.graphics.BitmapFactory.decodeStream(ins, null, options);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                CloseUtils.INSTANCE.closeQuietly(ins);
            }
            if (sourceBmp != null) {
                // Rotation is read from the source path even when a MediaStore thumbnail file was
                // decoded.
                int right = BitmapBytes.readRotation(fileSourcePath);
                if (right != 0) {
                    sourceBmp = BitmapBytes.rotate(sourceBmp, right);
                }
                // With exact, ThumbnailUtils.extractThumbnail scales and centre-crops to exactly
                // width x height; OPTIONS_RECYCLE_INPUT recycles oldBmp, so oldBmp must not be
                // used afterwards.
                if (exact && sourceBmp != null && (sourceBmp.getWidth() != width || sourceBmp.getHeight() != height)) {
                    final Bitmap oldBmp = sourceBmp;
                    sourceBmp = ThumbnailUtils.extractThumbnail(oldBmp, width, height,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            sourceBmp = null;
        } catch (Error e) {
            e.printStackTrace();
            sourceBmp = null;
        }

        return sourceBmp;

    }

    private static String getImageThumbnailPathByPath(String path) {
        // Two steps: the image row id for the path, then the thumbnail file path for that id; a
        // failed first step yields null.
        long id = queryImageId(path);
        return queryImageThumbnailPath(id);
    }

    private static long queryImageId(String path) {
        AppContext context = AppContext.getInstance();
        ContentResolver cr = context.getContext().getContentResolver();
        String[] columns = {
                MediaStore.Images.Media._ID
        };

        // Matches the _data column exactly against the given path; if several rows match, only the
        // first is read.
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "_data=?",
                new String[] {
                    path
                }, null);
        long id = -1;
        if (cur != null) {
            try {
                // On an empty cursor moveToFirst returns false and the getLong that follows
                // throws, which is caught, so id stays -1.
                cur.moveToFirst();
                id = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media._ID));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor whether or not a row was read.
                if (cur != null)
                    cur.close();
            }
        }
        return id;
    }

    private static String queryImageThumbnailPath(long id) {
        // Ids below 1, including the -1 sentinel from queryImageId, skip the query and return
        // null.
        if (id < 1)
            return null;
        AppContext context = AppContext.getInstance();
        ContentResolver cr = context.getContext().getContentResolver();

        // Selects the thumbnail file path whose IMAGE_ID matches the image row id.
        Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
            MediaStore.Images.Thumbnails.DATA
        }, MediaStore.Images.Thumbnails.IMAGE_ID + "=?", new String[] {
            String.valueOf(id)
        }, null);
        String path = null;
        if (cur != null) {
            try {
                // With no thumbnail row, the read throws and path stays null, which the caller
                // treats as no thumbnail.
                cur.moveToFirst();
                path = cur.getString(cur
                        .getColumnIndex(MediaStore.Images.Thumbnails.DATA));
            } catch (Exception e) {
                // no thumbnail row for this image
            } catch (Error e) {
                // no thumbnail row for this image
            } finally {
                if (cur != null)
                    cur.close();
            }
        }
        return path;
    }

    /***
     * 加载mp3专辑封面
     */
    public static Bitmap loadAudioAlbumArt(String path) {
        File file = new File(path);
        if (!file.exists())
            return null;

        Bitmap sBit = null;
        try {
            AppContext context = AppContext.getInstance();
            ContentResolver cr = context.getContext().getContentResolver();
            // Looks up the audio row by its DATA path to get both its _ID and its ALBUM_ID.
            Cursor cur = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID
            }, MediaStore.Audio.Media.DATA + " = ?", new String[] {
                    path
            }, null);

            if (cur != null) {
                try {
                    cur.moveToFirst();
                    // The int audio id is widened to long when passed to loadAlbumArtById.
                    int audioId = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media._ID));
                    long albumId = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    // Any exception here is logged and sBit stays null; the outer catches also
                    // cover a failing query and Error.
                    sBit = loadAlbumArtById(AppContext.getInstance().getContext(), audioId,
                            albumId);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cur != null)
                        cur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return sBit;
    }

    private static Bitmap loadAlbumArtById(Context context, long audioId, long albumId) {
        Bitmap bm = null;
        // A negative album id leaves only the per-audio album art URI, tried through a file
        // descriptor with albumId -1 so that branch is taken.
        if (albumId < 0) {
            if (audioId >= 0) {
                bm = loadAlbumArtFromDescriptor(context, audioId, -1);
                if (bm != null)
                    return bm;
            }
            return null;

        }

        ContentResolver res = context.getContentResolver();
        // Example: album id 12 gives the album art URI with /12 appended.
        Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
        if (uri != null) {
            InputStream is = null;
            try {
                is = res.openInputStream(uri);
                // Decodes the album cover at full size with the shared default options.
                bm = BitmapFactory.decodeStream(is, null, DECODE_OPTIONS);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                // The album art file does not exist; fall back to a file descriptor.
                bm = loadAlbumArtFromDescriptor(context, audioId, albumId);
                // A bitmap whose config is unknown is copied to an immutable RGB_565 bitmap so the
                // result has a known pixel format.
                if (bm != null && bm.getConfig() == null) {
                    bm = bm.copy(Bitmap.Config.RGB_565, false);
                }
            } finally {
                // The stream is closed whether the decode succeeded or fell back; a close failure
                // is only logged.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bm;
    }

    private static Bitmap loadAlbumArtFromDescriptor(Context context, long audioId, long albumId) {
        // With both ids negative there is no URI to open.
        if (albumId < 0 && audioId < 0) {
            return null;
        }
        Bitmap ret = null;
        try {
            if (albumId < 0) {
                Uri uri = Uri.parse("content://media/external/audio/media/" + audioId
                        + "/albumart");
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri,
                        "r");
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    InputStream ipt = new FileInputStream(fd);
                    ret = BitmapFactory.decodeStream(new BufferedInputStream(ipt));
                    // The stream reads from pfd's descriptor, so pfd is closed only after
                    // decodeStream has returned.
                    CloseUtils.INSTANCE.closeQuietly(pfd);
                }
            } else {
                Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri,
                        "r");
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    InputStream ipt = new FileInputStream(fd);
                    // Same steps as the per-audio branch, but on the album art URI built from
                    // albumId.
                    ret = BitmapFactory.decodeStream(new BufferedInputStream(ipt));
                    CloseUtils.INSTANCE.closeQuietly(pfd);
                }
            }
        } catch (Exception e) {
            // Errors, including OutOfMemoryError, are logged and give a null bitmap.
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 视屏缩略图
     */
    public static Bitmap loadVideoThumbnail(String fileSourcePath, int width, int height) {
        // This lookup sits outside the try below, so an exception from the MediaStore query
        // reaches the caller.
        String path = getVideoThumbnailPathByPath(fileSourcePath);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            // Without a usable MediaStore thumbnail file, a MINI_KIND frame is extracted from the
            // video itself; width and height are not applied in this branch.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(fileSourcePath,
                    MediaStore.Video.Thumbnails.MINI_KIND);
            return thumb;
        }
        Bitmap sourceBmp = null;

        BufferedInputStream ins = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            ins = new BufferedInputStream(new FileInputStream(path));
            // Bounds-only decode; the returned bitmap is not used for pixels here, and the sizes
            // come back in options.
            sourceBmp = BitmapFactory.decodeStream(ins, null, options);
            CloseUtils.INSTANCE.closeQuietly(ins);
            int sourceWidth = options.outWidth;
            int sourceHeight = options.outHeight;
            if (sourceWidth <= 0 || sourceHeight <= 0) {
                // When the thumbnail file's size cannot be read, the bounds-pass result is
                // returned unchanged.
                return sourceBmp;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;// 样本图片大小
            // Always takes the smaller ratio, as loadThumbnail does without maxZoom; for example,
            // 512x384 to 128x128 gives ratios 4 and 3, so 3, which BitmapFactory rounds down to 2.
            if (sourceWidth > width || sourceHeight > height) {
                final int widthRatio = Math.round((float) sourceWidth / (float) width);
                final int heightRatio = Math.round((float) sourceHeight / (float) height);
                options.inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPreferQualityOverSpeed = false;

            // The bounds pass consumed the first stream, which was closed above, so the file is
            // reopened for the pixel decode.
            ins = new BufferedInputStream(new FileInputStream(path));
            sourceBmp = android.graphics.BitmapFactory.decodeStream(ins, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            // Closes the second stream, or the first one if the bounds decode threw before it was
            // closed.
            CloseUtils.INSTANCE.closeQuietly(ins);
        }
        return sourceBmp;
    }

    private static String getVideoThumbnailPathByPath(String path) {
        long id = queryVideoId(path);
        return queryVideoThumbnailPath(id);
    }

    private static long queryVideoId(String path) {
        AppContext context = AppContext.getInstance();
        ContentResolver cr = context.getContext().getContentResolver();
        String[] columns = {
                MediaStore.Video.Media._ID
        };

        // Matches the video row by its _data path; only the first matching row is read.
        Cursor cur = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, "_data=?",
                new String[] {
                    path
                }, null);
        long id = -1;
        if (cur != null) {
            try {
                // On an empty cursor the read throws and is caught, leaving the -1 sentinel.
                cur.moveToFirst();
                id = cur.getLong(cur.getColumnIndex(MediaStore.Video.Media._ID));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                if (cur != null)
                    cur.close();
            }
        }
        return id;
    }

    private static String queryVideoThumbnailPath(long id) {
        // Only negative ids skip the query here, so an id of 0 is still queried.
        if (id < 0)
            return null;
        AppContext context = AppContext.getInstance();
        ContentResolver cr = context.getContext().getContentResolver();

        // Selects the thumbnail file path whose VIDEO_ID matches the video row id.
        Cursor cur = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
            MediaStore.Video.Thumbnails.DATA
        }, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[] {
            String.valueOf(id)
        }, null);
        String path = null;
        if (cur != null) {
            try {
                cur.moveToFirst();
                path = cur.getString(cur
                        .getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                if (cur != null)
                    cur.close();
            }
        }
        return path;
    }


    /***
     * 从url加载Bitmap图片
     */
    public static Bitmap loadBitmapFromUrl(URL url) {
        Bitmap bm = null;
        try {
            // The cast needs an HTTP or HTTPS URL; any other scheme throws ClassCastException,
            // which the catch turns into a null result.
            HttpURLConnection connt = (HttpURLConnection) url.openConnection();
            InputStream ins = connt.getInputStream();
            BufferedInputStream in = new BufferedInputStream(ins);
            // Decodes the whole response at full size with no sampling and no size check.
            bm = BitmapFactory.decodeStream(in);
            CloseUtils.INSTANCE.closeQuietly(in);
        } catch (Exception e) {
            // Only Exception is caught here, so an Error such as OutOfMemoryError reaches the
            // caller.
            e.printStackTrace();
        }
        return bm;
    }
}
