/*
 * Compares last-modification times with Long.compare, then names. File.lastModified gives 0 for a
 * missing file, so such files sort before all others.
 */
package com.selnolin.x3.server.session.fulltilt.common;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the files of one Full Tilt table or tournament so that the first one is the oldest: it
 * gives the language, the session type and the hero for the whole group. Equal dates fall back to
 * the name.
 */
public class FullTiltComparator implements Comparator<File> {

	@Override
	public int compare(File file1, File file2) {
		int result = Long.compare(file1.lastModified(), file2.lastModified());
		// The name order is case-sensitive String order.
		if (result == 0)
			result = file1.getName().compareTo(file2.getName());
		return result;
	}

}
