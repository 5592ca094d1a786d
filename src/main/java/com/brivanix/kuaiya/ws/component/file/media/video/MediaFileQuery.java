/*
 * Builds lists of video files and their folders. queryVideos asks the MediaStore video table for
 * file paths, sorted by the provider when a known type is given, and keeps only files still on
 * disk; sortVideos instead fetches them unsorted and sorts in memory. Folder lists come from the
 * parent directories of MediaQuery results for type 3, sorted either by VideoFolderComparator or
 * by FileUtils.
 */
package com.brivanix.kuaiya.ws.component.file.media.video;

import android.database.Cursor;
import android.provider.MediaStore;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.file.media.MediaQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MediaFileQuery {

	private static ArrayList<File> getVideoDirs() {
		return MediaQuery.getFilesOfType(3);
	}

	public static ArrayList<File> queryVideos(int type) {
		// Unknown types yield a null clause, which ContentResolver treats as the provider's
		// default order.
		String sort = sortOrderClause(type);
		return queryVideosBySort(sort);
	}

	private static ArrayList<File> queryVideosBySort(String sort) {
		Cursor cursor = null;
		ArrayList<File> list = new ArrayList<>();
		try {
			cursor = AppContext.getInstance().getContext().getContentResolver()
					.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Audio.Media.DATA }, null,
							null, sort);
			if (cursor != null) {
				int index = cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA);
				while (cursor.moveToNext()) {
					String path = cursor.getString(index);
					File f = new File(path);
					// Rows whose file has since been deleted are skipped, so the list can be
					// shorter than the cursor.
					if (f.exists()) {
						list.add(f);
					}
				}
			}
		} catch (Exception|Error e) {
			// Any failure is printed and the files read so far are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

    public static ArrayList<File> sortVideos(int type) {
        // -1 maps to a null sort clause, so the final order comes only from the in-memory sort
        // below.
        ArrayList<File> list = queryVideos(-1);
        if (type == 1) {
            return FileUtils.sortFiles(list, new VideoFolderComparator());
        }
        return FileUtils.sortFilesBy(list, type);
    }

    public static ArrayList<File> listVideoFiles() {
        // Lists the type-3 files directly inside each parent folder; null or empty listings add
        // nothing.
        ArrayList<File> dirs = FileUtils.getParentDirs(getVideoDirs());
        ArrayList<File> fs = new ArrayList<>();
        for (File dir : dirs) {
            File[] files = FileUtils.listFilesByType(dir, 3);
            if (files != null && files.length > 0) {
                Collections.addAll(fs, files);
            }
        }
        return fs;
    }

    public static ArrayList<File> listFiles(String path, int sort) {
        return FileUtils.getSortedFileList(path, 3, sort);
    }
	public static ArrayList<File> sortVideoDirs(int type) {
		if (type == 1) {
			return FileUtils.sortFiles(FileUtils.getParentDirs(getVideoDirs()), new VideoFolderComparator());
		}
		return FileUtils.sortFilesBy(FileUtils.getParentDirs(getVideoDirs()), type);
	}


    private static String sortOrderClause(int sort) {
        String s = null;
        switch (sort) {
            case 0:
                s = "title ASC";
                break;
            case 1:
                s = "date_modified DESC";
                break;
            case 2:
                s = "_size DESC";
                break;
        }
        return s;
    }
}
