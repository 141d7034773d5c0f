/*
 * Formats red, green and blue as lowercase hex and ignores alpha: (255, 0, 128) gives #ff0080.
 */
package com.selnolin.gui.utils;

import java.awt.Color;

public class ColorUtils {

	/**
	 * @param color a colour
	 * @return the colour as an HTML string, "#rrggbb"
	 */
	public static String getHTMLColorString(Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
}
