package com.selnolin.x3.gui.notification.common.theme;

import java.awt.Color;
import java.awt.Font;

/**
 * Fonts and colours for the title and subtitle, set through public fields.
 */
public class TextTheme {

	public Font title;
	public Font subtitle;
	public Color titleColor;
	public Color subtitleColor;
}
