/*
 * Image icon loaded from a classpath resource path and cached by that path string in a static map.
 * Repeated getIcon(path) calls therefore return the same instance, while getIcon(Image) builds a
 * new one on each call. purge walks a folder tree and logs every file path that is not in
 * iconUrls. Paths under /cards/ or /sites/ are skipped.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Image;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class XImageIcon extends ImageIcon {
	/**
	 * Keyed by the exact path string, so two spellings of one resource produce two entries.
	 */
	private static final HashMap<String, XImageIcon> iconsHash = new HashMap<String, XImageIcon>();
	private static final ArrayList<String> iconUrls = new ArrayList<String>();

	/**
	 * The first call builds and stores the icon. Later calls return that same instance, even when
	 * the first load found nothing and left the icon without an image.
	 */
	public static XImageIcon getIcon(String path) {
		addIcon(path);
		return iconsHash.get(path);
	}

	public static XImageIcon getIcon(Image image) {
		return new XImageIcon(image);
	}

	public XImageIcon(String path) {
		try {
			// An empty path skips the lookup entirely, leaving an icon with no image.
			if (!path.isEmpty()) {
				// Class.getResource resolves a path without a leading slash relative to this
				// class's package.
				URL url = getClass().getResource(path);
				if (url != null) {
					setImage(new javax.swing.ImageIcon(url).getImage());
				} else {
					if (path != null)
						SelnolinUtils.error("IMAGEICON NOT FOUND : [" + path + "]");
					try {
						SelnolinUtils.error("bad icon image:" + path);
						throw new Exception();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}
		} catch (Exception e) {
			SelnolinUtils.error("IMAGEICON ERROR : [" + path + "]");
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	private static void addIcon(String url) {
		if (!iconsHash.containsKey(url)) {
			iconsHash.put(url, new XImageIcon(url));
		}
	}

	public static void purge(File folder) {
		// listFiles returns null when folder is not a directory or cannot be read.
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				// Backslashes become forward slashes so the /cards/ and /sites/ checks also match
				// Windows paths.
				if (!file.getAbsolutePath().replace("\\", "/").contains("/cards/")
						&& !file.getAbsolutePath().replace("\\", "/").contains("/sites/")) {
					if (!iconUrls.contains(file.getAbsolutePath().replace("\\", "/"))) {
						SelnolinUtils.error(file.getAbsolutePath());
					}
				}
			} else {
				purge(file);
			}
		}
	}

	public XImageIcon(Image image) {
		super(image);
	}

	public XImageIcon(byte[] imageData) {
		super(imageData);
	}

	public XImageIcon(String filename, String description) {
		super(filename, description);
	}

	public XImageIcon(URL location, String description) {
		super(location, description);
	}

	public XImageIcon(Image image, String description) {
		super(image, description);
	}

	public XImageIcon(byte[] imageData, String description) {
		super(imageData, description);
	}

}
