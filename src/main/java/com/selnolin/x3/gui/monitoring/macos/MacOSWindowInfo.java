/*
 * Maps one window record onto fields through Gson, with JSON keys named after the Core Graphics
 * window dictionary entries plus two extra keys, "topmostwindow" and "allprocesses". Because of
 * the field initializers, a record that lacks the owner name, title, bounds, onscreen flag or
 * process list still gives non-null defaults: an empty string, zero bounds, false and an empty
 * array. Apart from the onscreen flag, which callers can override, every value is read-only after
 * parsing.
 */
package com.selnolin.x3.gui.monitoring.macos;

import com.google.gson.annotations.SerializedName;

public class MacOSWindowInfo {
	
	@SerializedName("kCGWindowLayer")
	private int WindowLayer;
	
	@SerializedName("kCGWindowMemoryUsage")
	private int WindowMemoryUsage;
	
	@SerializedName("kCGWindowIsOnscreen")
	private Boolean WindowIsOnscreen = false;
	
	@SerializedName("kCGWindowSharingState")
	private int WindowSharingState;
	
	@SerializedName("kCGWindowOwnerPID")
	private int WindowOwnerPID;
	
	@SerializedName("kCGWindowNumber")
	private int WindowNumber;
	
	@SerializedName("kCGWindowOwnerName")
	private String WindowOwnerName = "";
	
	@SerializedName("kCGWindowStoreType")
	private int WindowStoreType;
	
	@SerializedName("kCGWindowBounds")
	private MacOSWindowBounds WindowBounds = new MacOSWindowBounds();
	
	@SerializedName("kCGWindowAlpha")
	private double WindowAlpha;
	
	@SerializedName("kCGWindowName")
	private String WindowTitle = "";
	
	@SerializedName("topmostwindow")
	private int topMostWindow;
	
	@SerializedName("allprocesses")
	private String[] allprocesses = new String[0];

	public int getWindowLayer() {
		return WindowLayer;
	}

	public int getWindowMemoryUsage() {
		return WindowMemoryUsage;
	}

	public Boolean getWindowIsOnscreen() {
		return WindowIsOnscreen;
	}
	
	/**
	 * The only setter, so a caller can correct the onscreen state after the record has been
	 * parsed.
	 */
	public void setWindowIsOnscreen(Boolean isOnScreen){
		this.WindowIsOnscreen = isOnScreen;
	}

	public int getWindowSharingState() {
		return WindowSharingState;
	}

	public int getWindowOwnerPID() {
		return WindowOwnerPID;
	}

	public int getWindowNumber() {
		return WindowNumber;
	}

	public String getWindowOwnerName() {
		return WindowOwnerName;
	}
	
	/**
	 * Joins the owner and the title with " - ". For example, owner "App" and title "Lobby" give
	 * "App - Lobby", and an empty title gives "App - ".
	 */
	public String getWindowCompleteName() {
		return WindowOwnerName + " - " + WindowTitle;
	}

	public int getTopMostWindow() {
		return topMostWindow;
	}

	public int getWindowStoreType() {
		return WindowStoreType;
	}

	public String getWindowTitle() {
		return WindowTitle;
	}

	public MacOSWindowBounds getWindowBounds() {
		return WindowBounds;
	}

	public double getWindowAlpha() {
		return WindowAlpha;
	}

	/**
	 * Returns the array itself, not a copy, so a caller that changes its elements changes this
	 * record.
	 */
	public String[] getAllProcesses() {
		return allprocesses;
	}

}
