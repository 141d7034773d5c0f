package com.selnolin.gui.devtool.windows;

import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

/**
 * Snapshot of a native window for the devtool windows table: position, size, text, class and room
 * type are read once in the constructor. Later changes to the native window are not reflected
 * here.
 */
public class SimpleWnd extends TableContent {

	private boolean hud = false;

	/**
	 * sessionName and table are set only through setters. The renderer shows them only when hud is
	 * true.
	 */
	private String sessionName = "";

	private int table = 0;

	private RoomsVariables.RoomType roomType = RoomsVariables.RoomType.REPLAYER;

	private boolean visible = true;

	private int leftAsInt = 0;

	private int topAsInt = 0;

	private double width = 0.0;

	private double height = 0.0;

	private String windowText = "";

	private String windowClassName = "";

	/**
	 * If any read throws, the error is logged and the object is still built. Fields read before
	 * the failure keep their values; the rest keep the defaults above (empty strings, zero
	 * geometry, REPLAYER).
	 */
	public SimpleWnd(INativeWindow wnd) {
		try {
			this.leftAsInt = wnd.getLeftAsInt();
			this.topAsInt = wnd.getTopAsInt();
			this.width = wnd.getBounds().getWidth();
			this.height = wnd.getBounds().getHeight();
			this.windowText = wnd.getWindowText();
			this.windowClassName = wnd.getWindowClassName();
			this.roomType = wnd.getRoomType();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * @return the hud
	 */
	public boolean isHud() {
		return hud;
	}

	/**
	 * @param hud the hud to set
	 */
	public void setHud(boolean hud) {
		this.hud = hud;
	}

	/**
	 * @return the sessionName
	 */
	public String getSessionName() {
		return sessionName;
	}

	/**
	 * @param sessionName the sessionName to set
	 */
	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	/**
	 * @return the table
	 */
	public int getTable() {
		return table;
	}

	/**
	 * @param table the table to set
	 */
	public void setTable(int table) {
		this.table = table;
	}

	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @param visible the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return the leftAsInt
	 */
	public int getLeftAsInt() {
		return leftAsInt;
	}

	/**
	 * @return the topAsInt
	 */
	public int getTopAsInt() {
		return topAsInt;
	}

	/**
	 * @return the windowText
	 */
	public String getWindowText() {
		return windowText;
	}

	/**
	 * @param windowText the windowText to set
	 */
	public void setWindowText(String windowText) {
		this.windowText = windowText;
	}

	/**
	 * @param leftAsInt the leftAsInt to set
	 */
	public void setLeftAsInt(int leftAsInt) {
		this.leftAsInt = leftAsInt;
	}

	/**
	 * @param topAsInt the topAsInt to set
	 */
	public void setTopAsInt(int topAsInt) {
		this.topAsInt = topAsInt;
	}

	/**
	 * @return the windowClassName
	 */
	public String getWindowClassName() {
		return windowClassName;
	}

	/**
	 * @param windowClassName the windowClassName to set
	 */
	public void setWindowClassName(String windowClassName) {
		this.windowClassName = windowClassName;
	}

	/**
	 * @return the width
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(double width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public double getHeight() {
		return height;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(double height) {
		this.height = height;
	}

	/**
	 * @return the roomType
	 */
	public RoomsVariables.RoomType getRoomType() {
		return roomType;
	}

	/**
	 * @param roomType the roomType to set
	 */
	public void setRoomType(RoomsVariables.RoomType roomType) {
		this.roomType = roomType;
	}

}
