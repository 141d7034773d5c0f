/*
 * Jackson-read rectangle where -1 marks a coordinate the client did not send.
 */
package com.selnolin.x3.gui.monitoring.winamax;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Position and size of a table inside its Winamax window. A value the client did not send stays
 * -1.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WinamaxTableBounds {

	/**
	 * Callers must check for -1 before using any of these values as pixels; for example, an x of
	 * -1 is not a real position.
	 */
	private int x = -1;
	private int y = -1;
	private int width = -1;
	private int height = -1;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
