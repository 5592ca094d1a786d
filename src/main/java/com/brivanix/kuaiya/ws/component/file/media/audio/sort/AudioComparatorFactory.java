/*
 * Maps a numeric sort type to a DmAudio comparator: 0 gives title, 1 artist and 2 album order.
 */
package com.brivanix.kuaiya.ws.component.file.media.audio.sort;

import com.brivanix.kuaiya.ws.component.file.media.audio.DmAudio;

import java.util.Comparator;

public final class AudioComparatorFactory {

	public static Comparator<DmAudio> comparatorFor(int type) {
		if (type == 0) {
			return new TitleComparator();
		} else if (type == 1) {
			return new ArtistComparator();
		} else if (type == 2) {
			return new AlbumComparator();
		}
		// Any other value, negatives included, falls back to title order.
		return new TitleComparator();
	}
}
