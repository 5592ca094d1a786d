/*
 * Classifies files into small integer type codes by the lower-cased text after their last dot.
 * Listing, counting and sizing are built on that classification through matchesType and
 * matchesFilter. Listings go through sortFilesBy, which maps a sort code to a comparator and sorts
 * the list in place, returning that same list. Copying runs through one 8 KiB loop shared by
 * copyFile and copyFileFromOffset, and moveFile falls back to that copy when a rename fails. Bad
 * paths mostly come back as empty results or false; only the stream-writing methods throw
 * IOException.
 */
package com.brivanix.kuaiya.ws.base.files;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.io.CloseUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * File helpers: type by extension, listing, sorting, sizes, copy, move and delete.
 * <p>
 * File type codes: 1 image, 2 audio, 3 video, 4 apk, 5 archive, 0 anything else.
 * As a filter, 0 means every entry and 8 every entry that is not hidden.
 * Sort codes: 0 by name (folders first), 1 newest first, 2 largest first; other values keep the
 * order.
 */
public class FileUtils {
    /**
     * Type codes returned by getFileType. Its checks run in this order and the first matching list
     * wins; anything unmatched is TYPE_OTHER.
     */
    private static final int TYPE_OTHER = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_APK = 4;
    private static final int TYPE_ARCHIVE = 5;
    /**
     * Lies outside the type codes 0 to 5, so matchesFilter can tell it apart from a type.
     */
    private static final int FILTER_NOT_HIDDEN = 8;

    private static final int SORT_NAME = 0;
    private static final int SORT_MODIFIED = 1;
    private static final int SORT_SIZE = 2;

    /**
     * Each copyStream call allocates one buffer of 8192 bytes.
     */
    private static final int COPY_BUFFER = 8 * 1024;

    /**
     * Entries are lower case because they are matched against getFileExtension, which lower-cases.
     * No extension appears in two lists.
     */
    private static final List<String> IMAGE_EXTS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIO_EXTS = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "wma", "mid");
    private static final List<String> VIDEO_EXTS = Arrays.asList("mp4", "3gp", "3gpp", "avi", "mkv", "flv", "rm", "rmvb", "mov", "wmv", "mpeg", "mpg", "webm", "ts");
    private static final List<String> ARCHIVE_EXTS = Arrays.asList("zip", "jar", "rar", "tar", "gz", "cab", "esi", "7z", "iso");

    // ---------------------------------------------------------------- names and types

    /**
     * Text after the last dot of the name, without the dot; "" when there is none.
     */
    public static String getExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // The dot must come after the last slash, so "dir.v2/readme" has no extension. "a.tar.gz"
        // gives "gz", ".nomedia" gives "nomedia" and "file." gives an empty string.
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        return dot > slash ? name.substring(dot + 1) : "";
    }

    /**
     * Lower-case extension of the file name, without the dot.
     */
    public static String getFileExtension(String path) {
        // Locale.US keeps lower-casing independent of the user's language, so "PHOTO.JPG" always
        // yields "jpg" and matches the lists.
        return getExtension(path).toLowerCase(Locale.US);
    }

    public static String getFileExtension(File file) {
        return file == null ? "" : getFileExtension(file.getName());
    }

    public static String getNameWithoutExtension(String name) {
        if (name == null) {
            return "";
        }
        String ext = getExtension(name);
        // Drops the extension and its dot: "photo.JPG" has 9 chars, minus 3 + 1, which gives
        // "photo". "file." has an empty extension and is returned unchanged, and ".nomedia"
        // becomes empty.
        return ext.length() > 0 ? name.substring(0, name.length() - ext.length() - 1) : name;
    }

    public static String getNameWithoutExtension(File file) {
        return file == null ? "" : getNameWithoutExtension(file.getName());
    }

    public static boolean isImageName(String name) {
        return IMAGE_EXTS.contains(getFileExtension(name));
    }

    public static boolean isAudioName(String name) {
        return AUDIO_EXTS.contains(getFileExtension(name));
    }

    public static boolean isVideoName(String name) {
        return VIDEO_EXTS.contains(getFileExtension(name));
    }

    public static boolean isApkName(String name) {
        return "apk".equals(getFileExtension(name));
    }

    private static boolean isArchiveName(String name) {
        return ARCHIVE_EXTS.contains(getFileExtension(name));
    }

    /**
     * isFile keeps a folder named like "album.jpg", and a missing path, from counting as an image.
     * The name checks alone never touch the disk.
     */
    public static boolean isImage(File file) {
        return file != null && file.isFile() && isImageName(file.getName());
    }

    public static boolean isAudio(File file) {
        return file != null && file.isFile() && isAudioName(file.getName());
    }

    public static boolean isVideo(File file) {
        return file != null && file.isFile() && isVideoName(file.getName());
    }

    public static boolean isApk(File file) {
        return file != null && file.isFile() && isApkName(file.getName());
    }

    public static boolean isImageFile(File file) {
        return isImage(file);
    }

    public static boolean isVideoFile(File file) {
        return isVideo(file);
    }

    public static boolean isGifFile(String path) {
        return "gif".equals(getFileExtension(path));
    }

    public static boolean isGifFile(File file) {
        // Unlike isImage, there is no isFile check: any non-null File whose name ends in .gif
        // passes, even a folder or a missing path.
        return file != null && isGifFile(file.getName());
    }

    /**
     * Type code of a file from its extension; folders are 0.
     */
    public static int getFileType(File file) {
        // Folders are answered without looking at the name. A path that does not exist is not a
        // directory, so it is still classified by its name.
        if (file == null || file.isDirectory()) {
            return TYPE_OTHER;
        }
        String name = file.getName();
        if (isImageName(name)) {
            return TYPE_IMAGE;
        }
        if (isAudioName(name)) {
            return TYPE_AUDIO;
        }
        if (isVideoName(name)) {
            return TYPE_VIDEO;
        }
        if (isApkName(name)) {
            return TYPE_APK;
        }
        if (isArchiveName(name)) {
            return TYPE_ARCHIVE;
        }
        return TYPE_OTHER;
    }

    /**
     * MIME type from the extension, "application/octet-stream" when unknown.
     */
    public static String getMimeType(File file) {
        String mime = null;
        if (file != null) {
            // The lookup key is the lower-cased extension. An unknown or empty extension ends in
            // the octet-stream fallback below.
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file));
        }
        return TextUtils.isEmpty(mime) ? "application/octet-stream" : mime;
    }

    // ---------------------------------------------------------------- sizes

    public static String formatFileSize(long size) {
        Context context = AppContext.getInstance().getContext();
        // Without a context the raw count is shown, e.g. 2048 becomes "2048 B". With a context the
        // platform formats the size in larger units.
        if (context != null) {
            return Formatter.formatFileSize(context, size);
        }
        return size + " B";
    }

    public static String getFileSizeText(File file) {
        return formatFileSize(file == null ? 0 : file.length());
    }

    /**
     * Size of a file, or for a folder the total of the files of the type (0 for all) in it and
     * its subfolders.
     */
    public static long getFilesSize(File file, int type) {
        // A plain file returns its full length whatever the type, so the type only filters files
        // found inside a folder. Subfolders are always walked, and an unreadable folder, whose
        // listFiles is null, adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    total += getFilesSize(child, type);
                } else if (matchesType(child, type)) {
                    total += child.length();
                }
            }
        }
        return total;
    }

    /**
     * Read buffer for a file: its length, between 1 KiB and 64 KiB.
     */
    public static long getBufferSize(File file) {
        long length = file == null ? 0 : file.length();
        // Clamps the length: an empty or null file gives 1024, a 10,000-byte file gives 10,000,
        // and anything over 65,536 bytes gives 65,536.
        return Math.max(1024, Math.min(length, 64 * 1024));
    }

    // ---------------------------------------------------------------- listing

    private static boolean matchesType(File file, int type) {
        // Type 0 accepts every file, so there is no way to ask for only the unclassified
        // TYPE_OTHER files.
        return type == TYPE_OTHER || getFileType(file) == type;
    }

    private static boolean matchesFilter(File file, int filter) {
        // Filters 0 and 8 keep folders too. Any other value keeps only plain files of that type
        // code, so folders drop out.
        if (filter == 0) {
            return true;
        }
        if (filter == FILTER_NOT_HIDDEN) {
            return !file.isHidden();
        }
        return file.isFile() && getFileType(file) == filter;
    }

    /**
     * Files of the type (0 for all files) directly in the folder; never null.
     */
    public static File[] listFilesByType(File dir, final int type) {
        // listFiles gives null for a missing path, a plain file or an unreadable folder; each of
        // these ends as an empty array.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        ArrayList<File> result = new ArrayList<>();
        for (File f : files) {
            // Folders are never returned here, even for type 0.
            if (f.isFile() && matchesType(f, type)) {
                result.add(f);
            }
        }
        return result.toArray(new File[result.size()]);
    }

    public static int countFiles(File dir, int type) {
        return listFilesByType(dir, type).length;
    }

    public static boolean hasFilesOfType(String path, int type) {
        // An empty path is rejected before a File is made from it.
        return !TextUtils.isEmpty(path) && countFiles(new File(path), type) > 0;
    }

    /**
     * First file of the type in the folder after sorting, or null.
     */
    public static File getFirstFile(File dir, int type, int sort) {
        // Copied into an ArrayList because sortFilesBy takes one. With an unknown sort code no
        // comparator is found, so the result is whichever file listFiles gave first.
        ArrayList<File> files = new ArrayList<>(Arrays.asList(listFilesByType(dir, type)));
        if (files.isEmpty()) {
            return null;
        }
        return sortFilesBy(files, sort).get(0);
    }

    /**
     * Entries of the folder passing the filter, sorted.
     */
    public static ArrayList<File> getSortedFiles(File dir, int filter, int sort) {
        ArrayList<File> result = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (matchesFilter(f, filter)) {
                    result.add(f);
                }
            }
        }
        return sortFilesBy(result, sort);
    }

    public static ArrayList<File> getSortedFiles(String dir, int filter, int sort) {
        // An empty string becomes a null folder, which yields an empty list.
        return getSortedFiles(TextUtils.isEmpty(dir) ? null : new File(dir), filter, sort);
    }

    /**
     * Unlike getSortedFiles, this takes a type code and returns plain files only, never folders.
     */
    public static ArrayList<File> getSortedFileList(String path, int type, int sort) {
        ArrayList<File> files = new ArrayList<>();
        if (!TextUtils.isEmpty(path)) {
            Collections.addAll(files, listFilesByType(new File(path), type));
        }
        return sortFilesBy(files, sort);
    }

    /**
     * Distinct parent folders of the files, in first-seen order.
     */
    public static ArrayList<File> getParentDirs(ArrayList<File> files) {
        ArrayList<File> dirs = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                File parent = f.getParentFile();
                // contains uses File.equals, which compares path strings, so one folder reached
                // through two differently written paths is listed twice.
                if (parent != null && !dirs.contains(parent)) {
                    dirs.add(parent);
                }
            }
        }
        return dirs;
    }

    /**
     * Every file under the folder, subfolders included.
     */
    public static ArrayList<File> listFilesRecursive(File dir) {
        ArrayList<File> result = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Only files are collected; folders are walked depth first but never added
                // themselves.
                if (f.isDirectory()) {
                    result.addAll(listFilesRecursive(f));
                } else {
                    result.add(f);
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- sorting

    public static ArrayList<File> sortFiles(ArrayList<File> files, Comparator comparator) {
        // Sorts the given list in place and returns that same list. A null comparator, which comes
        // from an unknown sort code, leaves the order as it was. An exception thrown while sorting
        // is printed and the list is still returned.
        if (files != null && comparator != null) {
            try {
                Collections.sort(files, comparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return files;
    }

    public static ArrayList<File> sortFiles(ArrayList<File> files, int sort) {
        return sortFilesBy(files, sort);
    }

    public static ArrayList<File> sortFilesBy(ArrayList<File> files, int sort) {
        return sortFiles(files, getComparator(sort));
    }

    private static Comparator<File> getComparator(int sort) {
        switch (sort) {
            case SORT_NAME: {
                // The collator follows the default locale, so names are ordered as the user's
                // language expects rather than by raw character codes.
                final Collator collator = Collator.getInstance();
                return new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // Folders come before files; within each group the collator decides.
                        if (f1.isDirectory() != f2.isDirectory()) {
                            return f1.isDirectory() ? -1 : 1;
                        }
                        return collator.compare(f1.getName(), f2.getName());
                    }
                };
            }
            case SORT_MODIFIED:
                return new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        long l1 = f1.lastModified();
                        long l2 = f2.lastModified();
                        // The arguments are swapped to put the newest first: l1 = 200 and l2 = 100
                        // give -1, so f1 goes first. Comparing rather than subtracting avoids
                        // overflow when a long difference is cast to int.
                        return l2 < l1 ? -1 : (l2 == l1 ? 0 : 1);
                    }
                };
            case SORT_SIZE:
                return new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        long l1 = f1.length();
                        long l2 = f2.length();
                        // Same descending pattern as the date comparator, with the largest length
                        // first.
                        return l2 < l1 ? -1 : (l2 == l1 ? 0 : 1);
                    }
                };
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- copy, move, delete

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[COPY_BUFFER];
        int n;
        // read returns -1 only at the end of the stream. A short read writes just the n bytes
        // received.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Flushing pushes buffered bytes to the stream before the caller continues. This matters
        // for writeFileToStream, where the stream stays open.
        out.flush();
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return false;
        }
        return copyFile(new File(srcPath), new File(dstPath));
    }

    private static boolean copyFile(File src, File dst) {
        // Only an existing plain file is copied; a folder or a missing source gives false.
        if (!src.isFile()) {
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked. If it fails, opening the output throws
            // FileNotFoundException, an IOException, and the copy returns false.
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            // FileOutputStream truncates an existing destination, so its old content is gone once
            // this line runs.
            out = new BufferedOutputStream(new FileOutputStream(dst));
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written destination so a failed copy leaves no truncated file
            // behind.
            dst.delete();
            return false;
        } finally {
            // Both streams are closed on every path, including after the return true above,
            // because finally runs before the method returns.
            CloseUtils.closeQuietly(in);
            CloseUtils.closeQuietly(out);
        }
    }

    /**
     * Writes the whole file to the stream; the stream stays open.
     */
    public static void writeFileToStream(File file, OutputStream out) throws IOException {
        copyFileFromOffset(0, file, out);
    }

    /**
     * Writes the file from byte offset start to its end; the stream stays open.
     */
    public static void copyFileFromOffset(long start, File file, OutputStream out) throws IOException {
        // A missing or unreadable file throws FileNotFoundException to the caller before anything
        // is written.
        InputStream in = new FileInputStream(file);
        try {
            long toSkip = start;
            // skip may move fewer bytes than asked, so it loops: for start 1000 it might return
            // 512 and then 488. It stops when skip makes no progress, and an offset at or past the
            // end writes nothing.
            while (toSkip > 0) {
                long skipped = in.skip(toSkip);
                if (skipped <= 0) {
                    break;
                }
                toSkip -= skipped;
            }
            copyStream(in, out);
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }

    /**
     * Renames the file, or copies and deletes it when a rename is not possible.
     */
    public static boolean moveFile(File src, File dst) {
        if (src == null || dst == null || !src.exists()) {
            return false;
        }
        // A rename is tried first. It fails, for example, across mount points, and then plain
        // files are copied instead.
        if (src.renameTo(dst)) {
            return true;
        }
        // Only plain files fall back to copying; a folder that cannot be renamed gives false. The
        // result is that of the delete, so false can mean the copy was written while the source
        // still exists.
        if (src.isFile() && copyFile(src, dst)) {
            return src.delete();
        }
        return false;
    }

    /**
     * Deletes what the folder holds, and the file or folder itself when deleteSelf is set.
     */
    public static boolean deleteFile(File file, boolean deleteSelf) {
        // A missing path gives false even though there is nothing left to delete.
        if (file == null || !file.exists()) {
            return false;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are always deleted, whatever deleteSelf says. &= on booleans
                    // evaluates both sides, so one failure does not stop the remaining deletions.
                    ok &= deleteFile(child, true);
                }
            }
        }
        if (deleteSelf) {
            // File.delete removes a folder only when it is empty, so any child that failed makes
            // this false as well.
            ok &= file.delete();
        }
        return ok;
    }

    public static boolean deleteFile(String path, boolean deleteSelf) {
        // An empty path gives false without touching the disk.
        return !TextUtils.isEmpty(path) && deleteFile(new File(path), deleteSelf);
    }
}
