/*
 * Holds an immutable copy of the four 0–255 components of a java.awt.Color and exposes them
 * through getters only.
 */
package com.selnolin.x3.server.utils.common;

import java.awt.Color;

/**
 * A colour as the JSON of the HUD and replayer pages carries it: its red, green, blue and alpha
 * components, from 0 to 255.
 */
public class X3Color {

	private final int red;
	private final int green;
	private final int blue;
	private final int alpha;

	/**
	 * As in java.awt.Color, an alpha of 255 means fully opaque and 0 means fully transparent.
	 */
	public X3Color(Color color) {
		this.red = color.getRed();
		this.green = color.getGreen();
		this.blue = color.getBlue();
		this.alpha = color.getAlpha();
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}

	public int getAlpha() {
		return alpha;
	}
}
