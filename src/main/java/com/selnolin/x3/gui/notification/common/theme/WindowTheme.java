package com.selnolin.x3.gui.notification.common.theme;

import java.awt.Color;

public class WindowTheme {

	public Color background;
	public Color foreground;
	public double opacity;
	/**
	 * Width and height are plain ints, with no unit fixed by this class.
	 */
	public int width;
	public int height;
}
