/*
 * Builds audio entries either from a MediaStore row or from a file on disk, and caches each built
 * object in a static map keyed by path and modification time. Every audio column is read in its
 * own try block, so a missing or unreadable column leaves that field at its constructor default
 * and reading goes on. fromFile runs its own MediaStore query for the row whose _data matches the
 * file, using getProjection, and falls back to the file name for the title. minSizeBytes and
 * minDurationMs are thresholds that DmAudioScanner applies to its query and its file filter.
 */
package com.brivanix.kuaiya.ws.component.file.media.audio;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.file.media.DmMedia;

import java.io.File;

public class DmAudio extends DmMedia {
    /**
     * Set to 512000 in the static block; the scanner skips files whose length is not above this,
     * and its query keeps rows at or above it.
     */
    public static long minSizeBytes;
    /**
     * Set to 60000 in the static block; files found on disk must have a duration above this to be
     * kept.
     */
    public static long minDurationMs;
    private static final long serialVersionUID = 1L;
    public long mDuration;
    public long mArtistId;
    public String mArtist;
    public long mAlbumId;
    public String mAlbum;
    /**
     * Stays -1 until the is_music column is read; isMusic is true only for 1, so an entry with no
     * MediaStore row never counts as music.
     */
    public int mIsMusic;
    /**
     * Static, so it is shared by every caller; entries stay until clearCache. Keys are hash codes
     * of "path_lastModified".
     */
    private static ArrayMap<Integer, DmAudio> cacheByKey;

    public DmAudio(String s) {
        super(s);
        this.mDuration = 0L;
        this.mArtistId = -1L;
        this.mArtist = "";
        this.mAlbumId = -1L;
        this.mAlbum = "";
        this.mIsMusic = -1;
    }

    public boolean isMusic() {
        return this.mIsMusic == 1;
    }

    // Keyed by path and modification time, so a changed file is read again.
    private static Integer cacheKey(String path) {
        // File.lastModified returns 0 for a missing file, so the key of a missing file is built
        // from "path_0".
        File file = new File(path);
        return (path + "_" + file.lastModified()).hashCode();
    }

    private static DmAudio getCached(String path) {
        return cacheByKey.get(cacheKey(path));
    }

    private static synchronized void putCached(DmAudio dm, String path) {
        cacheByKey.put(cacheKey(path), dm);
    }

    public static void clearCache() {
        cacheByKey.clear();
    }

    /**
     * The cache is checked using only the _data column. On a hit, the cached object is returned as
     * is and the rest of the row is ignored. Callers therefore get the same instance and share any
     * change made to it.
     */
    public static DmAudio fromCursor(Cursor cursor) {
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        DmAudio cached = getCached(path);
        if (cached != null) {
            return cached;
        }
        // The DmMedia overload receives the new object and the row before any audio-specific
        // column is read.
        DmAudio dm = fromCursor(new DmAudio(path), cursor);
        // If getColumnIndex does not find a column it returns -1, and the read then fails; the
        // catch keeps the default (-1 here) and moves on to the next column.
        try {
            dm.mIsMusic = cursor.getInt(cursor.getColumnIndex("is_music"));
        }
        catch (Exception | Error e) {
            e.printStackTrace();
        }
        try {
            dm.mDuration = cursor.getLong(cursor.getColumnIndex("duration"));
        }
        catch (Exception | Error e2) {
            e2.printStackTrace();
        }
        try {
            dm.mArtistId = cursor.getLong(cursor.getColumnIndex("artist_id"));
        }
        catch (Exception | Error e3) {
            e3.printStackTrace();
        }
        try {
            dm.mArtist = cursor.getString(cursor.getColumnIndex("artist"));
        }
        catch (Exception | Error e4) {
            e4.printStackTrace();
        }
        // Both null and empty artists become "", so callers never see null.
        dm.mArtist = (TextUtils.isEmpty(dm.mArtist) ? "" : dm.mArtist);
        try {
            dm.mAlbumId = cursor.getLong(cursor.getColumnIndex("album_id"));
        }
        catch (Exception | Error e3) {
            e3.printStackTrace();
        }
        try {
            dm.mAlbum = cursor.getString(cursor.getColumnIndex("album"));
        }
        catch (Exception | Error e4) {
            e4.printStackTrace();
        }
        dm.mAlbum = (TextUtils.isEmpty(dm.mAlbum) ? "" : dm.mAlbum);
        // The object is stored only after every column has been tried, so a later hit returns a
        // fully filled object.
        putCached(dm, path);
        return dm;
    }

    /**
     * Looks up the cache by absolute path, then asks MediaStore for the row with that exact _data.
     * Only the first matching row is used. With no row, for example for a file the media scanner
     * has not indexed, mIsMusic stays -1 and the title comes from the file name.
     */
    public static DmAudio fromFile(File file) {
        String path = file.getAbsolutePath();
        DmAudio cached = getCached(path);
        if (cached != null) {
            return cached;
        }
        DmAudio dm = fromFile(new DmAudio(file.getAbsolutePath()), file);
        Cursor cursor = null;
        try {
            // A null cursor or an empty result leaves every audio field at its default; the title
            // fallback below still runs.
            cursor = AppContext.getInstance().getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, getProjection(), "_data = ?", new String[]{file.getAbsolutePath()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // These inner catches are silent, so one bad column does not stop the others from
                // being read.
                try {
                    dm.mIsMusic = cursor.getInt(cursor.getColumnIndex("is_music"));
                }
                catch (Exception | Error exception2) {}
                try {
                    dm.mTitle = cursor.getString(cursor.getColumnIndex("title"));
                }
                catch (Exception | Error exception2) {}
                try {
                    dm.mDuration = cursor.getLong(cursor.getColumnIndex("duration"));
                }
                catch (Exception | Error exception2) {}
                try {
                    dm.mArtist = cursor.getString(cursor.getColumnIndex("artist"));
                }
                catch (Exception | Error exception2) {}
                try {
                    dm.mArtistId = cursor.getLong(cursor.getColumnIndex("artist_id"));
                }
                catch (Exception | Error exception2) {}
                try {
                    dm.mAlbum = cursor.getString(cursor.getColumnIndex("album"));
                }
                catch (Exception | Error exception2) {}
                try {
                    dm.mAlbumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                }
                catch (Exception | Error exception2) {}
            }
        }
        catch (Exception | Error e) {
            e.printStackTrace();
        }
        finally {
            // The cursor is closed whether or not the query or a read threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        // This also covers an empty title from MediaStore, not just a missing row.
        if (TextUtils.isEmpty(dm.mTitle)) {
            dm.mTitle = FileUtils.getNameWithoutExtension(file);
        }
        if (dm.mArtist == null) {
            dm.mArtist = "";
        }
        if (dm.mAlbum == null) {
            dm.mAlbum = "";
        }
        putCached(dm, path);
        return dm;
    }

    /**
     * A new array is returned on each call. Every column read in fromCursor and fromFile is
     * listed, and _data comes first.
     */
    public static String[] getProjection() {
        return new String[]{"_data", "_size", "title", "date_added", "date_modified", "duration", "artist", "artist_id", "album", "album_id", "is_music"};
    }

    static {
        // 512000 bytes is 500 KiB and 60000 ms is one minute.
        minSizeBytes = 512000L;
        minDurationMs = 60000L;
        cacheByKey = new ArrayMap<>();
    }
}
