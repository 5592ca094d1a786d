package com.brivanix.kuaiya.ws.component.zip.filter;

import java.io.File;

/**
 * Note the inverted meaning: true means skip.
 */
public abstract interface FileSelector {

	 /**
     * Tests whether a specified file should be left out of the archive.
     * 
     * @param pathname
     *            the path to test.
     * 
     * @return true if the file is skipped, false if it is added.
     */
    boolean accept(File pathname);
	
}
