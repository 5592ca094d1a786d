/*
 * Maps a sort type to a new File comparator: 0 sorts by name then count, 1 by count then name, 2
 * by fixed path priority, and 3 by modification time. Any other type yields null.
 */
package com.brivanix.kuaiya.ws.component.file.media.folder.sort;

import java.io.File;
import java.util.Comparator;

public class SortComparatorFactory {
    public static Comparator<File> create(int type) {
        switch (type) {
            case 1: {
                return new SizeThenNameComparator();
            }
            case 0: {
                return new NameThenSizeComparator();
            }
            case 2: {
                return new PathPriorityComparator();
            }
            case 3: {
                return new ModifiedTimeComparator();
            }
        }
        return null;
    }
}
