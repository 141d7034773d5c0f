/*
 * Builds theme packages filled in code, with no files read.
 */
package com.selnolin.x3.gui.notification.common.theme;

import java.awt.Color;
import java.awt.Font;

/**
 * Ready-made theme packages.
 */
public class ThemePackagePresets {

	/**
	 * Light text on a dark, slightly see-through window of 300 x 100.
	 */
	public static ThemePackage cleanDark() {
		WindowTheme window = new WindowTheme();
		window.background = new Color(30, 30, 30);
		window.foreground = new Color(200, 200, 200);
		// 90% opaque where the platform supports translucent windows.
		window.opacity = 0.9;
		// 300 by 100 pixels; this is the size every notification from this package gets.
		window.width = 300;
		window.height = 100;

		TextTheme text = new TextTheme();
		text.title = new Font("Dialog", Font.BOLD, 14);
		text.subtitle = new Font("Dialog", Font.PLAIN, 12);
		text.titleColor = Color.WHITE;
		text.subtitleColor = new Color(200, 200, 200);

		ThemePackage pack = new ThemePackage();
		pack.setTheme(WindowTheme.class, window);
		pack.setTheme(TextTheme.class, text);
		return pack;
	}
}
