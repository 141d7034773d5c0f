/*
 * Builds text notifications already styled from one theme package, looking up each theme by its
 * class. Title and subtitle are set after the themes, so the text is placed in a window that
 * already has its final size and fonts.
 */
package com.selnolin.x3.gui.notification.common;

import com.selnolin.x3.gui.notification.common.theme.TextTheme;
import com.selnolin.x3.gui.notification.common.theme.ThemePackage;
import com.selnolin.x3.gui.notification.common.theme.WindowTheme;

/**
 * Builds notifications dressed with the themes of its theme package.
 */
public class NotificationFactory {

	/**
	 * Where on the screen notifications appear.
	 */
	public enum Location {
		/**
		 * The only place offered; the slide manager always uses the bottom-right corner.
		 */
		SOUTHEAST
	}

	private final ThemePackage m_pack;

	public NotificationFactory(ThemePackage pack) {
		m_pack = pack;
	}

	public TextNotification buildTextNotification(String title, String subtitle) {
		TextNotification notification = new TextNotification();
		// The package must hold a WindowTheme and a TextTheme, because the setters read their
		// fields directly.
		notification.setWindowTheme(m_pack.getTheme(WindowTheme.class));
		notification.setTextTheme(m_pack.getTheme(TextTheme.class));
		notification.setTitle(title);
		notification.setSubtitle(subtitle);
		return notification;
	}
}
