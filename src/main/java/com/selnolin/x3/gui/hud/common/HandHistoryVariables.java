/*
 * Holds constants shared by the classes that implement this interface. They cover change codes
 * with display names, a time-only pattern and a full date-time pattern, and codes that tell
 * folders apart from files.
 */
package com.selnolin.x3.gui.hud.common;

public interface HandHistoryVariables {

	public static final int NEW_FILE = 1;
	
	public static final int MODIFIED_FILE = 3;
	
	public static final String ACTION_NAMES[] = new String[] { "added", "removed", "modified", "renamed" };
	
	public static final String SHORT_DATE_FORMAT = "HH:mm:ss";
	
	public static final String LONG_DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";
	
	public static final int FOLDER_TYPE = 1;
	
	public static final int FILE_TYPE = 2;
	
}
