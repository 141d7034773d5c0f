package com.selnolin.x3.server.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzipping side of the database backups; the archives are written by BackupDialog, with paths
 * relative to the zipped folder.
 */
public class ZipUtils {

	/**
	 * Extracts the archive into the folder, which is created if needed.
	 * @return true when every entry was written
	 */
	public static boolean unzip(File zipFile, File targetFolder) throws IOException {
		InputStream input = new FileInputStream(zipFile);
		try {
			return unzip(new ZipInputStream(input), targetFolder);
		} finally {
			IOUtils.closeQuietly(input);
		}
	}

	/**
	 * Extracts every entry of the stream into the folder and closes the stream.
	 */
	public static boolean unzip(ZipInputStream zip, File targetFolder) throws IOException {
		try {
			targetFolder.mkdirs();
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(targetFolder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						int length;
						while ((length = zip.read(buffer)) > 0)
							out.write(buffer, 0, length);
					} finally {
						out.close();
					}
				}
				zip.closeEntry();
			}
			return true;
		} finally {
			IOUtils.closeQuietly(zip);
		}
	}
}
