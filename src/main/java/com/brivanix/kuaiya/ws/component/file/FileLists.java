/*
 * Gives fixed entry points into MediaQuery for APK files (type 4), archives (type 5), documents of
 * a caller-chosen type, and files of at least 50 MiB.
 */
package com.brivanix.kuaiya.ws.component.file;

import com.brivanix.kuaiya.ws.component.file.media.MediaQuery;

import java.io.File;
import java.util.ArrayList;

public class FileLists {

    public static ArrayList<File> getApkFiles() {
        return MediaQuery.getFilesOfType(4);
    }

    public static ArrayList<File> getDocumentFiles(int fileType) {
        return MediaQuery.getDocumentsOfType(fileType);
    }

    public static ArrayList<File> getArchiveFiles() {
        return MediaQuery.getFilesOfType(5);
    }

    public static ArrayList<File> getLargeFiles() {
        // 50 * 1024 * 1024 = 52,428,800 bytes; the results come sorted largest first.
        return MediaQuery.getFilesLargerThan(50 * 1024 * 1024);
    }
}
