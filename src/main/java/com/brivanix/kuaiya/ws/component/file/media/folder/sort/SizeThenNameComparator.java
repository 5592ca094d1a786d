/*
 * Orders folders by the FileUtils.countFiles value for each folder, larger first, and breaks ties
 * by locale-aware name. For example, counts 30 and 8 give -1, so the folder with 30 comes first.
 */
package com.brivanix.kuaiya.ws.component.file.media.folder.sort;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.files.FileUtils;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

class SizeThenNameComparator implements Comparator {
    private Collator collator = Collator.getInstance();

    @Override
    public int compare(Object object1, Object object2) {
        return this.compareFiles((File) object1, (File) object2);
    }

    public int compareFiles(File file1, File file2) {
        int n = FileUtils.countFiles(file1, 1);
        int n2 = FileUtils.countFiles(file2, 1);
        if (n != n2) {
            // Both branches return -1 when file1's count is larger.
            if (DeviceInfo.isDescending()) {
                return ((((long) n2) < (long) n) ? -1 : ((((long) n2) == (long) n) ? 0 : 1));
            }
            if (n > n2) {
                return -1;
            }
            if (n < n2) {
                return 1;
            }
            return 0;
        }
        // Equal counts, including two folders that both count 0, fall back to name order.
        return this.collator.compare(file1.getName(), file2.getName());
    }
}
