/*
 * Holds one window's position and size, filled by Gson from the JSON keys "X", "Y", "Width" and
 * "Height", and returns them singly or together as an AWT Rectangle.
 */
package com.selnolin.x3.gui.monitoring.macos;

import com.google.gson.annotations.SerializedName;

import java.awt.Rectangle;

public class MacOSWindowBounds {
	
	@SerializedName("Height")
	private int Height;
	
	@SerializedName("Width")
	private int Width;
	
	@SerializedName("X")
	private int X;
	
	@SerializedName("Y")
	private int Y;

	public int getHeight() {
		return Height;
	}

	public int getWidth() {
		return Width;
	}

	public int getX() {
		return X;
	}

	public int getY() {
		return Y;
	}
	
	/**
	 * Builds a new Rectangle on every call, so changing the returned object leaves these fields
	 * untouched.
	 */
	public Rectangle getBounds(){
		return new Rectangle(X, Y, Width, Height);
	}

}
