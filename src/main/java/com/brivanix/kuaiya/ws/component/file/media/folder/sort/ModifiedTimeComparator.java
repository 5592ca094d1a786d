/*
 * Orders folders with camera folders first, then screenshot folders, then the rest by the
 * lastModified time of the file FileUtils.getFirstFile returns for each folder. A folder whose
 * file has the larger timestamp sorts earlier; equal timestamps fall back to locale-aware name
 * order.
 */
package com.brivanix.kuaiya.ws.component.file.media.folder.sort;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.file.media.MediaFolders;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

class ModifiedTimeComparator implements Comparator {
    /**
     * Uses the default locale, so name ties order differently across device languages.
     */
    private Collator collator = Collator.getInstance();

    @Override
    public int compare(Object object1, Object object2) {
        return this.compareFiles((File) object1, (File) object2);
    }

    public int compareFiles(File file1, File file2) {
        // Two camera folders, or two screenshot folders, compare as equal, so the order is the
        // same both ways round.
        if (MediaFolders.isCameraDir(file1)) {
            return MediaFolders.isCameraDir(file2) ? 0 : -1;
        }
        if (MediaFolders.isCameraDir(file2)) {
            return 1;
        }
        if (MediaFolders.isScreenshotDir(file1)) {
            return MediaFolders.isScreenshotDir(file2) ? 0 : -1;
        }
        if (MediaFolders.isScreenshotDir(file2)) {
            return 1;
        }
        // A folder where getFirstFile returns null keeps 0 and sorts after any folder that has a
        // file; for example, 2000 against 0 gives -1.
        long l = 0;
        long l2 = 0;
        File first1 = FileUtils.getFirstFile(file1, 1, 1);
        File first2 = FileUtils.getFirstFile(file2, 1, 1);
        if (first1 != null) {
            l = first1.lastModified();
        }
        if (first2 != null) {
            l2 = first2.lastModified();
        }
        // Two folders with no file both have 0 and so fall back to name order.
        if (l == l2) {
            return this.collator.compare(file1.getName(), file2.getName());
        }
        // Either branch returns -1 when file1's time is larger, so 5000 against 3000 gives -1.
        if (DeviceInfo.isDescending()) {
            return ((l2 < l) ? -1 : ((l2 == l) ? 0 : 1));
        }
        if (l > l2) {
            return -1;
        }
        if (l < l2) {
            return 1;
        }
        return 0;
    }
}
