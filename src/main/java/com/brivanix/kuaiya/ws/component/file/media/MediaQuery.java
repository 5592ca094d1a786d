/*
 * Lists files on external storage by querying the MediaStore Files table for the _data path
 * column. Each public method builds a selection plus matching arguments: either one LIKE term per
 * extension pattern or a single size comparison. It then hands them to queryFiles, which returns
 * only paths that currently exist as regular files. Type codes select extension sets: general
 * types 2–5, and document types 0–5 with any other value meaning all documents.
 */
package com.brivanix.kuaiya.ws.component.file.media;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.brivanix.kuaiya.ws.base.AppContext;

import java.io.File;
import java.util.ArrayList;

public class  MediaQuery {
    /**
     * 生成selection clause
     */
    private static String buildDataLikeClause(final String[] extensions) {
        StringBuilder str = new StringBuilder();
        // Emits one "_data like ?" term per extension, joined by "or", so the extension array
        // itself serves as selectionArgs with a matching placeholder count. For example, two
        // extensions give "_data like ?  or _data like ? ", and an empty array gives an empty
        // string.
        for (int i = 0; i < extensions.length; i++) {
            if (i != 0) {
                str.append(" or ");
            }
            str.append("_data").append(" like ? ");
        }
        return str.toString();
    }

    private static Uri getFilesUri() {
        // Uses the external volume's Files table, which indexes files of every kind, not just
        // audio or video.
        return MediaStore.Files.getContentUri("external");
    }

    private static String[] getDataColumns() {
        return new String[]{
                "_data"
        };
    }

    public static ArrayList<File> getFilesOfType(int fileType) {
        // Arguments are evaluated left to right, so buildTypeClause throws
        // IllegalArgumentException for an unsupported type before getExtensionsOfType could return
        // null.
        return queryFiles(buildTypeClause(fileType), getExtensionsOfType(fileType), null);
    }

    private static String buildTypeClause(int fileType) {
        String clause = null;
        switch (fileType) {
            case 4:
            case 5:
            case 2:
            case 3:
                clause = buildDataLikeClause(getExtensionsOfType(fileType));
                break;
            default:
                throw new IllegalArgumentException("type must in FileType");
        }
        return clause;
    }

    // 2: 音乐, 3: 视频, 4: apk, 5: 压缩包
    private static String[] getExtensionsOfType(int fileType) {
        switch (fileType) {
            case 4:
                // The leading % lets each pattern match any path that ends in the extension.
                return new String[]{"%.apk"};
            case 5:
                return new String[]{"%.zip", "%.jar", "%.rar", "%.tar", "%.gz", "%.cab", "%.esi", "%.7z", "%.iso"};
            case 2:
                return new String[]{"%.mp3"};
            case 3:
                return new String[]{"%.rmvb", "%.rm", "%.flv", "%.mp4", "%.avi"};
            default:
                return null;
        }
    }

    public static ArrayList<File> getDocumentsOfType(int documentType) {
        return queryFiles(buildDocumentClause(documentType), getDocumentExtensions(documentType), null);
    }

    private static String buildDocumentClause(int documentType) {
        return buildDataLikeClause(getDocumentExtensions(documentType));
    }

    // 0: word, 1: ppt, 2: excel, 3: pdf, 4: txt, 5: 电子书, 其他: 全部
    private static String[] getDocumentExtensions(int documentType) {
        String[] extensions;
        switch (documentType) {
            case 2:
                extensions = new String[]{"%.xls", "%.xlsx"};
                break;
            case 3:
                extensions = new String[]{"%.pdf"};
                break;
            case 1:
                extensions = new String[]{"%.ppt"};
                break;
            case 4:
                extensions = new String[]{"%.txt"};
                break;
            case 0:
                extensions = new String[]{"%.doc", "%.docx"};
                break;
            case 5:
                extensions = new String[]{"%.wps", "%.umd", "%.ebk", "%.chm", "%.html"};
                break;
            default:
                // Any document type outside 0..5 falls through to the union of every document
                // extension listed above.
                extensions = new String[]{"%.doc", "%.docx", "%.ppt", "%.xls", "%.xlsx"
                        , "%.pdf", "%.txt", "%.wps", "%.umd", "%.ebk", "%.chm", "%.html"};
                break;
        }
        return extensions;
    }

    public static ArrayList<File> getFilesLargerThan(final int sizeThreshold) {
        // The threshold is bound as a string argument, and rows are sorted by _size descending.
        // Being an int, it can't exceed about 2 GiB.
        return queryFiles(buildSizeClause(), new String[]{String.valueOf(sizeThreshold)}, "_size" + " DESC");
    }

    private static String buildSizeClause() {
        StringBuilder str = new StringBuilder();
        str.delete(0, str.length());
        // Produces "_size >= ?", so a file exactly at the threshold is included.
        str.append("_size").append(" >= ?");
        return str.toString();
    }

    public static ArrayList<File> queryFiles(String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<File> cache = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = AppContext.getInstance().getContext().getContentResolver().query(getFilesUri(), getDataColumns()
                    , selection, selectionArgs, sortOrder);
            // A null cursor gives an empty list.
            if (cursor == null) {
                return cache;
            }
            int columnIndex = cursor.getColumnIndex("_data");
            while (cursor.moveToNext()) {
                String path = cursor.getString(columnIndex);
                File file = new File(path);
                // Rows whose path no longer exists or points at a directory are skipped, so only
                // current regular files are returned.
                if (file.exists() && file.isFile()) {
                    cache.add(file);
                }
            }
        } catch (Exception | Error e) {
            // Any Exception or Error is printed and swallowed, and the files gathered before the
            // failure are still returned.
            e.printStackTrace();
        } finally {
            // Closing in finally covers every exit, including the early return for a null cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
        return cache;
    }
}
