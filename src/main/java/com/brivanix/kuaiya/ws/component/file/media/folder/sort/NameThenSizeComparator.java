/*
 * Orders folders by locale-aware name and breaks name ties with the FileUtils.countFiles value for
 * each folder, larger value first. For example, two folders named "Camera" under different parents
 * with counts 12 and 5 order 12 first.
 */
package com.brivanix.kuaiya.ws.component.file.media.folder.sort;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.files.FileUtils;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

class NameThenSizeComparator implements Comparator {
    private Collator collator = Collator.getInstance();

    @Override
    public int compare(Object object1, Object object2) {
        return this.compareFiles((File) object1, (File) object2);
    }

    public int compareFiles(File file1, File file2) {
        // The count is only fetched on a name tie, so most comparisons do no file-system work.
        int n = this.collator.compare(file1.getName(), file2.getName());
        if (n == 0) {
            n = FileUtils.countFiles(file1, 1);
            int n2 = FileUtils.countFiles(file2, 1);
            // Both branches below give -1 when file1's count is larger.
            if (DeviceInfo.isDescending()) {
                return ((((long) n2) < (long) n) ? -1 : ((((long) n2) == (long) n) ? 0 : 1));
            }
            if (n < n2) {
                return 1;
            }
            if (n > n2) {
                n = -1;
                return n;
            }
            return 0;
        }
        return n;
    }
}
