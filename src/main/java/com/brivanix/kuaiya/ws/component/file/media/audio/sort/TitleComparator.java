/*
 * Orders DmAudio items by title alone with the default-locale Collator; the factory picks it for
 * type 0 and for unknown types.
 */
package com.brivanix.kuaiya.ws.component.file.media.audio.sort;

import com.brivanix.kuaiya.ws.component.file.media.audio.DmAudio;

import java.text.Collator;
import java.util.Comparator;

public class TitleComparator implements Comparator {
	private Collator collator = Collator.getInstance();

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByTitle((DmAudio) lhs, (DmAudio) rhs);
	}

	public int compareByTitle(DmAudio lhs, DmAudio rhs) {
		return collator.compare(lhs.mTitle, rhs.mTitle);
	}
}
