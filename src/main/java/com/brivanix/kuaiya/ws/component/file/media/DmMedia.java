/*
 * Represents a media item as a File that also carries a path, title, size and added and modified
 * timestamps. The fields are filled either from a MediaStore cursor row or from a File on disk.
 * Both factory methods fill an instance the caller passes in, then turn any 13-digit millisecond
 * timestamp into seconds so items from both sources compare on one scale. compareTo puts the
 * newest item first and breaks ties by path.
 */
package com.brivanix.kuaiya.ws.component.file.media;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.files.FileUtils;

import java.io.File;

public class DmMedia extends File {
    private static final long serialVersionUID = 1L;
    /**
     * Set by the constructor and overwritten by either factory method; hashCode and compareTo use
     * this field.
     */
    public String mPath;
    public String mTitle;
    /**
     * Held in seconds once normalizeDates has run; a cursor column that could not be read leaves
     * its field at 0.
     */
    public long mSize, mDateAdded, mDateModified;

    public DmMedia(String path) {
        super(path);
        mPath = path;
        mTitle = "";
    }

    @Override
    public int hashCode() {
        // The hash uses mPath, so mPath must be non-null; the constructor and both factory methods
        // set it.
        return mPath.hashCode();
    }

    @TargetApi(16)
    public static <T extends DmMedia> T fromCursor(T dmMedia, Cursor cursor) {
        try {
            dmMedia.mPath = cursor.getString(cursor
                    .getColumnIndex(MediaStore.MediaColumns.DATA));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // A null or empty path becomes "", which keeps hashCode and compareTo from failing on
        // null.
        dmMedia.mPath = TextUtils.isEmpty(dmMedia.mPath) ? "" : dmMedia.mPath;
        try {
            dmMedia.mSize = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        try {
            dmMedia.mTitle = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        dmMedia.mTitle = TextUtils.isEmpty(dmMedia.mTitle) ? "" : dmMedia.mTitle;
        try {
            dmMedia.mDateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        try {
            dmMedia.mDateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        normalizeDates(dmMedia);
        return dmMedia;
    }

    public static <T extends DmMedia> T fromFile(T dmMedia, File file) {
        dmMedia.mPath = file.getAbsolutePath();
        dmMedia.mSize = file.length();
        dmMedia.mTitle = FileUtils.getNameWithoutExtension(file);
        // No separate creation time is read here, so both timestamps take the last-modified time,
        // which is in milliseconds until normalizeDates runs.
        dmMedia.mDateAdded = file.lastModified();
        dmMedia.mDateModified = file.lastModified();
        normalizeDates(dmMedia);
        return dmMedia;
    }

    // Timestamps with 13 digits are in milliseconds; convert them to seconds.
    private static void normalizeDates(DmMedia dmMedia) {
        // Example: 1500000000000 has 13 digits and becomes 1500000000; a 10-digit value that is
        // already in seconds is left as it is.
        int ml = 13;
        if (String.valueOf(dmMedia.mDateAdded).length() == ml) {
            dmMedia.mDateAdded = dmMedia.mDateAdded / 1000;
        }
        if (String.valueOf(dmMedia.mDateModified).length() == ml) {
            dmMedia.mDateModified = dmMedia.mDateModified / 1000;
        }
    }

    @Override
    public int compareTo(File another) {
        DmMedia that = (DmMedia) another;
        if (that == null) return -1;
        if (this == that || this.mPath.equals(that.getAbsolutePath())) return 0;
        // A modified time of zero falls back to the added time.
        long lhsTime = this.mDateModified != 0 ? this.mDateModified : this.mDateAdded;
        long rhsTime = that.mDateModified != 0 ? that.mDateModified : that.mDateAdded;
        // Equal times are ordered by path, not returned as 0, so distinct items with the same time
        // are not merged in sorted sets; newer items sort first.
        if (lhsTime == rhsTime) return this.mPath.compareTo(that.mPath);
        return lhsTime < rhsTime ? 1 : -1;
    }
}
