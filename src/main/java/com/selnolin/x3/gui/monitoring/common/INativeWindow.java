/*
 * Contract for a native window wrapper exposing its bounds and position, title and class name,
 * owning thread and process ids, extended style, visibility and foreground state, room type, an
 * update marker and the table ids it holds.
 */
package com.selnolin.x3.gui.monitoring.common;

import com.selnolin.x3.gui.monitoring.winamax.WinamaxTable;
import com.selnolin.x3.server.room.common.RoomsVariables;

import java.awt.Rectangle;
import java.util.List;

public interface INativeWindow {

	public void updateWindow();

	public Rectangle getBounds();

	public int getLeftAsInt();

	public int getTopAsInt();

	public String getWindowText();

	public String getWindowClassName();

	public int getThreadId();

	public int getProcessId();

	public long getWindowExStyle();

	public boolean isVisible();

	public boolean isReallyVisible();

	public boolean isNull();

	public boolean isForeground();

	public String getUpdateNumber();

	public void setUpdateNumber(String string);


	public RoomsVariables.RoomType getRoomType();


	public WinamaxTable getWinamaxTable();


	public List<Long> getAllTids();




}
