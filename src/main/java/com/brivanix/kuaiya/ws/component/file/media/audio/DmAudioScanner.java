/*
 * Collects music tracks from two sources and merges them: MediaStore rows flagged as music, plus
 * files that MediaQuery.getFilesOfType(2) returns but the first list does not already hold. Rows
 * come through DmAudio.fromCursor, and files through DmAudio.fromFile, so both paths fill and use
 * the DmAudio cache. The sorted variant scans first and then sorts the result in place.
 */
package com.brivanix.kuaiya.ws.component.file.media.audio;

import android.database.Cursor;
import android.provider.MediaStore;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.component.file.media.audio.sort.AudioComparatorFactory;
import com.brivanix.kuaiya.ws.component.file.media.MediaQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DmAudioScanner {
    public static ArrayList<DmAudio> scanMusic() {
        ArrayList<DmAudio> audios = queryMediaStoreAudio();
        ArrayList<File> files = MediaQuery.getFilesOfType(2);
        // With no files, only the MediaStore result is returned.
        if (files == null || files.isEmpty()) {
            return audios;
        }
        for (File f : files) {
            // Strictly greater than: a file of exactly 512000 bytes is skipped.
            if (f.length() <= DmAudio.minSizeBytes) {
                continue;
            }
            // The probe carries only the path, so whether a file counts as already listed depends
            // on how the inherited equals compares entries.
            if (audios.contains(new DmAudio(f.getAbsolutePath()))) {
                continue;
            }
            DmAudio audio = DmAudio.fromFile(f);
            // A file must be flagged as music and last longer than 60000 ms. A file with no
            // MediaStore row fails here because its mIsMusic stays -1.
            if (!audio.isMusic() || audio.mDuration <= DmAudio.minDurationMs) {
                continue;
            }
            audios.add(audio);
        }
        return audios;
    }

    private static ArrayList<DmAudio> queryMediaStoreAudio() {
        Cursor cursor = null;
        ArrayList<DmAudio> audios = new ArrayList<DmAudio>();
        try {
            // The selection uses OR: a 300 KB clip lasting 90 s passes the query, and so does a 2
            // MB file of 10 s. The only filter after that is isMusic.
            cursor = AppContext.getInstance().getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, DmAudio.getProjection(), "_size" + " >= ? or " + "duration" + " >= ?", new String[]{String.valueOf(DmAudio.minSizeBytes), String.valueOf(DmAudio.minDurationMs)}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DmAudio audio = DmAudio.fromCursor(cursor);
                    if (!audio.isMusic()) {
                        continue;
                    }
                    audios.add(audio);
                }
            }
        }
        catch (Exception | Error e) {
            // On an exception partway through, the rows already added are still returned.
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return audios;
    }

    public static ArrayList<DmAudio> scanMusicSorted(int key) {
        return DmAudioScanner.sortAudios(DmAudioScanner.scanMusic(), key);
    }

    /**
     * Sorts the given list in place and returns that same list. The comparator comes from
     * AudioComparatorFactory for sortBy. An empty list skips the sort, and an exception from
     * sorting is logged, leaving the list as it was.
     */
    public static ArrayList<DmAudio> sortAudios(ArrayList<DmAudio> audios, int sortBy) {
        try {
            if (!audios.isEmpty()) {
                Collections.sort(audios, AudioComparatorFactory.comparatorFor(sortBy));
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        return audios;
    }
}
