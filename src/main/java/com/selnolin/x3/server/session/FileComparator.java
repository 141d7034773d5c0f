/*
 * Long.compare on lastModified ranks the files, and a case-sensitive String.compareTo of bare
 * names settles equal times, so only same-named files of equal time compare equal.
 */
package com.selnolin.x3.server.session;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the files of a folder from the oldest to the most recently modified; equal dates fall
 * back to the name, so the order is the one the hands were written in.
 */
public class FileComparator implements Comparator<File> {

	@Override
	public int compare(File file1, File file2) {
		int result = Long.compare(file1.lastModified(), file2.lastModified());
		if (result == 0)
			result = file1.getName().compareTo(file2.getName());
		return result;
	}

}
