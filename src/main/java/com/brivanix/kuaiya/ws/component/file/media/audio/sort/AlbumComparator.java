/*
 * Orders DmAudio items by album name using a default-locale Collator, breaking ties by title.
 */
package com.brivanix.kuaiya.ws.component.file.media.audio.sort;

import com.brivanix.kuaiya.ws.component.file.media.audio.DmAudio;

import java.text.Collator;
import java.util.Comparator;

public class AlbumComparator implements Comparator {
	private Collator collator = Collator.getInstance();

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByAlbum((DmAudio) lhs, (DmAudio) rhs);
	}

	public int compareByAlbum(DmAudio lhs, DmAudio rhs) {
		// Only an exact equals match, not collator equality, falls through to the title
		// comparison; a null album on lhs throws.
		if (lhs.mAlbum.equals(rhs.mAlbum)) {
			return collator.compare(lhs.mTitle, rhs.mTitle);
		} else {
			return collator.compare(lhs.mAlbum, rhs.mAlbum);
		}
	}
}
