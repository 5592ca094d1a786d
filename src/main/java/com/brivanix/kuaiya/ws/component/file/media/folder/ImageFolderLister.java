/*
 * Builds a list of folders that hold images. It asks MediaStore for every external image path and
 * keeps the parent folder of each file that still exists. It then appends the app's default image
 * save folder when that folder is not already listed and FileUtils.hasFilesOfType reports files of
 * type 1 in it. listSorted takes that list, removes a camera folder and sorts the rest with a
 * comparator chosen by sort mode; errors in the query or the sort are printed and the list
 * gathered so far is returned.
 */
package com.brivanix.kuaiya.ws.component.file.media.folder;

import android.database.Cursor;
import android.provider.MediaStore;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.file.media.MediaFolders;
import com.brivanix.kuaiya.ws.component.file.media.folder.sort.SortComparatorFactory;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImageFolderLister {
    private static final String tag = "a";

    public static ArrayList<File> listImageFolders() {
        ArrayList<File> folders = queryImageFolders();
        addSavePath(folders);
        return folders;
    }

    private static ArrayList<File> queryImageFolders() {
        ArrayList<File> folders = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] columns = new String[]{MediaStore.Images.ImageColumns.DATA};
            // Only the data (path) column is requested, with no selection or ordering, so folders
            // appear in the provider's row order.
            cursor = AppContext.getInstance().getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(columnIndex);
                    if (new File(path).exists()) {
                        File folder = new File(path).getParentFile();
                        // A lookup in the list keeps each folder once; it is linear, so the cost
                        // grows with the number of rows times the number of folders.
                        if (!folders.contains(folder)) {
                            folders.add(folder);
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally so it is released even when reading a row throws.
            if (cursor != null) cursor.close();
        }

        return folders;
    }

    private static void addSavePath(ArrayList<File> folders) {
        String savePath = StoragePaths.getInstance().getDefaultImagePath();
        File saveFile = new File(savePath);
        if (!folders.contains(saveFile) && FileUtils.hasFilesOfType(savePath, 1)) {
            folders.add(saveFile);
        }
    }

    private static ArrayList<File> listOtherFolders() {
        ArrayList<File> folders = listImageFolders();
        for (String dir : MediaFolders.cameraDirs) {
            File cameraFile = new File(dir);
            // Only the first camera candidate found in the list is removed, and then the loop
            // stops.
            if (folders.contains(cameraFile)) {
                folders.remove(cameraFile);
                break;
            }
        }
        return folders;
    }

    public static ArrayList<File> listSorted(int sortMode) {
        return sortBy(listOtherFolders(), sortMode);
    }

    private static ArrayList<File> sortBy(ArrayList<File> folders, int sortMode) {
        try {
            // If the comparator throws, the exception is caught and the list keeps whatever order
            // the sort had reached.
            Collections.sort(folders, SortComparatorFactory.create(sortMode));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return folders;
    }
}
