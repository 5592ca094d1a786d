/*
 * Lists the files in one directory level for the folder scanners. listVisibleFiles returns regular
 * files that are not hidden, newest first by last-modified time. listMediaFiles returns entries
 * whose names FileUtils.isVideoName accepts, in natural File order. An empty or missing directory
 * yields an empty set.
 */
package com.brivanix.kuaiya.ws.component.file.scan;

import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.files.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;
import java.util.TreeSet;

public class FileScanner {
    /**
     * Sorts newer files first; two files with the same absolute path compare as equal, so a
     * TreeSet keeps only one of them.
     */
    private static Comparator<File> byRecency = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            if (o2 == null) return -1;
            if (o1 == o2 || o1.getAbsolutePath().equals(o2.getAbsolutePath())) return 0;
            // Equal timestamps are ordered by path rather than returned as 0, so two different files
            // with the same time are both kept in a TreeSet instead of one being dropped.
            if (o1.lastModified() == o2.lastModified()) return o1.compareTo(o2);
            return o1.lastModified() < o2.lastModified() ? 1 : -1;
        }
    };

    public static TreeSet<File> listMediaFiles(final String dir) {
        final TreeSet<File> mediaFiles = new TreeSet<File>();
        if (TextUtils.isEmpty(dir)) return mediaFiles;
        File fileDir = new File(dir);
        if (!fileDir.exists()) return mediaFiles;
        // The filter collects matching files itself and rejects everything.
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (FileUtils.isVideoName(pathname.getName())) {
                    mediaFiles.add(pathname);
                }
                return false;
            }
        };
        // The returned array is ignored; for a path that is not a directory, listFiles never calls
        // the filter and the set stays empty.
        fileDir.listFiles(fileFilter);
        return mediaFiles;
    }

    public static TreeSet<File> listVisibleFiles(String dir) {
        TreeSet<File> files = new TreeSet<File>(byRecency);
        if (TextUtils.isEmpty(dir)) return files;
        File fileDir = new File(dir);
        if (!fileDir.exists()) return files;
        // listFiles returns null for a path that is not a directory or on an I/O error, and the
        // check below handles that case.
        File[] visibleFiles = fileDir.listFiles();
        if (visibleFiles != null && visibleFiles.length > 0) {
            for (File f : visibleFiles) {
                if (!f.isHidden() && f.isFile()) {
                    files.add(f);
                }
            }
        }
        return files;
    }
}
