package com.selnolin.x3.gui.notification.common.theme;

import java.util.HashMap;
import java.util.Map;

public class ThemePackage {

	/**
	 * Holds one theme per theme class, so setting a class again replaces the earlier theme.
	 */
	private Map<Class<?>, Object> m_themes;

	public ThemePackage() {
		m_themes = new HashMap<Class<?>, Object>();
	}

	public <T> void setTheme(Class<T> themeClass, T theme) {
		m_themes.put(themeClass, theme);
	}

	@SuppressWarnings("unchecked")
	public <T> T getTheme(Class<T> themeClass) {
		return (T) m_themes.get(themeClass);
	}
}
