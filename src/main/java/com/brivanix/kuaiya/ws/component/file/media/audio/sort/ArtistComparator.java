/*
 * Orders DmAudio items by artist name using a default-locale Collator, breaking ties by title; the
 * factory returns it for type 1.
 */
package com.brivanix.kuaiya.ws.component.file.media.audio.sort;

import com.brivanix.kuaiya.ws.component.file.media.audio.DmAudio;

import java.text.Collator;
import java.util.Comparator;

public class ArtistComparator implements Comparator {
	private Collator collator = Collator.getInstance();

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByArtist((DmAudio) lhs, (DmAudio) rhs);
	}

	public int compareByArtist(DmAudio lhs, DmAudio rhs) {
		// Only an exact equals match falls through to titles, so two tracks by one artist are
		// ordered by title.
		if (lhs.mArtist.equals(rhs.mArtist)) {
			return collator.compare(lhs.mTitle, rhs.mTitle);
		} else {
			return collator.compare(lhs.mArtist, rhs.mArtist);
		}
	}
}
