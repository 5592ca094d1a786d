/*
 * Orders video folders with camera folders first, then by the last-modified time of a file picked
 * from each folder, newest first, then by name.
 */
package com.brivanix.kuaiya.ws.component.file.media.video;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.file.media.MediaFolders;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

public class VideoFolderComparator implements Comparator {
	private Collator collator = Collator.getInstance();

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByModified((File) lhs, (File) rhs);
	}

	public int compareByModified(File lhs, File rhs) {
		if (MediaFolders.isCameraDir(lhs)) {
			return MediaFolders.isCameraDir(rhs) ? 0 : -1;
		}
		if (MediaFolders.isCameraDir(rhs)) {
			return 1;
		}
		File f1 = FileUtils.getFirstFile(lhs, 3, 1);
		File f2 = FileUtils.getFirstFile(rhs, 3, 1);
		// A folder with no such file counts as time 0, so it sorts after any folder holding a
		// dated file.
		long lts = f1 != null ? f1.lastModified() : 0l;
		long rts = f2 != null ? f2.lastModified() : 0l;
		if (lts == rts) {
			return collator.compare(lhs.getName(), rhs.getName());
		} else {
			if (DeviceInfo.isNewApiLevel()) {
				// For example lts 200 and rts 100 give -1, so lhs comes first.
				return rts < lts ? -1 : (rts == lts ? 0 : 1);
			} else {
				return lts > rts ? -1 : (lts == rts ? 0 : 1);
			}
		}
	}

}
