/*
 * Two static helpers: one closes any Closeable so that neither null nor an error on close reaches
 * the caller, and one turns a file path into a normalised key that uses only forward slashes.
 */
package com.selnolin.x3.server.utils;

import java.io.Closeable;
import java.io.File;

public class IOUtils {

	/**
	 * Closes the stream, reader or writer, ignoring null and any error on close.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * Key under which a file path is remembered: back slashes become forward slashes and "." or
	 * ".." segments are resolved, so two spellings of the same file give the same key. Applying
	 * it twice gives the same result.
	 */
	public static String normalisePath(String path) {
		if (path == null)
			return null;
		String normalised = path.replace('\\', '/');
		try {
			// On Windows toPath() gives back slashes again, so the slashes are replaced a second
			// time; for example "a\b\..\c" becomes "a/b/../c" and then "a/c".
			normalised = new File(normalised).toPath().normalize().toString().replace('\\', '/');
		} catch (Exception e) {
			// invalid path: keep the slash form
		}
		return normalised;
	}
}
