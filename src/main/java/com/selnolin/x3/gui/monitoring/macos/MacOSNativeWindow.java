/*
 * Wraps one macOS window description from the helper as an INativeWindow that the monitoring code
 * can track. A Winamax OS window can hold several tables, so getWindows splits it into one wrapper
 * per WinamaxTable, and each of those wrappers reports its table's bounds offset inside the OS
 * window. Identity is the id string: the window number alone, or number_tableName, and equals
 * compares nothing else, which lets the manager match wrappers across snapshots. For table
 * wrappers, visibility and focus come from the table's own state; for other windows they come from
 * the onscreen flag and the foreground field set by the manager.
 */
package com.selnolin.x3.gui.monitoring.macos;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.monitoring.RoomMonitoringUtils;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.gui.monitoring.common.RoomsMonitoringVariables;
import com.selnolin.x3.gui.monitoring.winamax.WinamaxTable;
import com.selnolin.x3.gui.monitoring.winamax.WinamaxTableBounds;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class MacOSNativeWindow implements INativeWindow, GlobalVariables, RoomsMonitoringVariables {

	/**
	 * Only this field decides equality; it stays empty for the no-argument and HUD constructors.
	 */
	private String id = "";
	private MacOSWindowInfo info = new MacOSWindowInfo();
	private boolean foreground = false;
	@JsonIgnore
	private String updateNumber = "";
	@JsonIgnore
	private HUD hud;
	private MacOSNativeWindow childWindow = null;
	private RoomsVariables.RoomType roomType;

	private WinamaxTable table = null;

	public MacOSNativeWindow() {

	}

	/**
	 * The id is the window number as text, so window 42 gives "42". The room type is then derived
	 * from the owner name and the cleaned title, which needs info to be assigned first.
	 */
	public MacOSNativeWindow(MacOSWindowInfo info) {
		this.info = info;
		this.id = "" + this.getWindowNumber();
		this.roomType = RoomMonitoringUtils.getRoomType(this.getWindowClassName(), this.getWindowText());
	}

	/**
	 * The table name is appended, for example "42_Table A", so several tables inside window 42 get
	 * distinct ids and are not merged by equals.
	 */
	public MacOSNativeWindow(MacOSWindowInfo info, WinamaxTable table) {
		this.info = info;
		this.id = this.getWindowNumber() + "_" + table.getName();
		this.table = table;
		this.roomType = RoomsVariables.RoomType.WINAMAX;
	}

	/**
	 * Info stays the default empty MacOSWindowInfo and the id stays empty. The room type is read
	 * from the HUD's session, so that session must be non-null.
	 */
	public MacOSNativeWindow(HUD hud) {
		this.hud = hud;
		SelnolinUtils.error("MACOSNATIVEWINDOW FROM HUD:" + hud);
		this.roomType = hud.getSession().getRoomType();
	}

	/**
	 * When the lookup for a Winamax window throws, the exception is swallowed and an empty list is
	 * returned, so that window is left out of the current snapshot. For any other room, a fresh
	 * wrapper over the same info is returned rather than the argument itself.
	 */
	public static List<MacOSNativeWindow> getWindows(MacOSNativeWindow window) {
		List<MacOSNativeWindow> windows = new ArrayList<>();

		RoomsVariables.RoomType roomType = RoomMonitoringUtils.getRoomType(window.getWindowClassName(),
				window.getWindowText());
		if (roomType == RoomsVariables.RoomType.WINAMAX) {
			try {
				List<WinamaxTable> tables = SelnolinApplication.getWinamaxGoFastMonitoringService()
						.getMonitoringService().getClientInfos().getTablesForWindow(window.getWindowText());
				for (WinamaxTable table : tables) {
					MacOSNativeWindow wnd = new MacOSNativeWindow(window.getInfo(), table);
					wnd.setRoomType(roomType);
					// This repeats the id the constructor already built, "number_tableName".
					wnd.setId(window.getWindowNumber() + "_" + table.getName());
					windows.add(wnd);
				}
				// With no known table, the plain OS window is kept so that it is still tracked.
				if (tables.size() == 0) {
					windows.add(window);
				}
			} catch (Exception err) {

			}

		} else {
			windows.add(new MacOSNativeWindow(window.getInfo()));
		}

		return windows;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public RoomsVariables.RoomType getRoomType() {
		return roomType;
	}

	public void setRoomType(RoomsVariables.RoomType roomType) {
		this.roomType = roomType;
	}

	@Override
	public WinamaxTable getWinamaxTable() {
		return table;
	}

	public MacOSNativeWindow getChildWindow() {
		return childWindow;
	}

	public void setChildWindow(MacOSNativeWindow childWindow) {
		this.childWindow = childWindow;
	}

	public HUD getHud() {
		return hud;
	}

	public void setHud(HUD hud) {
		this.hud = hud;
	}

	public MacOSWindowInfo getInfo() {
		return info;
	}

	public void setInfo(MacOSWindowInfo info) {
		this.info = info;
	}

	@Override
	public void updateWindow() {

	}

	@Override
	public Rectangle getBounds() {

		Rectangle rect = info.getWindowBounds().getBounds();

		// Table bounds are relative to the OS window. A window at (100,50) with a table at (10,20)
		// sized 800x600 gives (110,70,800,600).
		if (this.getWinamaxTable() != null) {
			WinamaxTableBounds tableBounds = this.getWinamaxTable().getBounds();
			Rectangle newBounds = new Rectangle((int) rect.getX() + tableBounds.getX(),
					(int) rect.getY() + tableBounds.getY(), tableBounds.getWidth(), tableBounds.getHeight());
			return newBounds;
		}

		return rect;
	}

	@Override
	public String getWindowText() {

		// A table's name takes precedence over the OS window title.
		String strWindowTitle = (this.table != null && this.table.getName() != null) ? this.table.getName()
				: info.getWindowTitle();

		// Each branch strips a localized prefix and then the first space-separated token after it.
		// "Poker Time Left: 01:23 Table A" becomes "01:23 Table A" and then "Table A".
		// String.replace removes every occurrence of that token, not only the first. The French
		// prefix contains a non-breaking space before the colon.
		if (strWindowTitle.startsWith("Temps de poker restant\u00a0:")) {
			strWindowTitle = strWindowTitle.replace("Temps de poker restant\u00a0:", "").trim();
			String[] splits = strWindowTitle.split(" ");
			strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
		}

		else if (strWindowTitle.startsWith("Poker Time Left:")) {
			strWindowTitle = strWindowTitle.replace("Poker Time Left:", "").trim();
			String[] splits = strWindowTitle.split(" ");
			strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
		}

		else if (strWindowTitle.startsWith("Tempo restante de poker:")) {
			strWindowTitle = strWindowTitle.replace("Tempo restante de poker:", "").trim();
			String[] splits = strWindowTitle.split(" ");
			strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
		}

		else if (strWindowTitle.startsWith("Tempo di poker rimasto:")) {
			strWindowTitle = strWindowTitle.replace("Tempo di poker rimasto:", "").trim();
			String[] splits = strWindowTitle.split(" ");
			strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
		}

		else if (strWindowTitle.startsWith("Session:")) {
			strWindowTitle = strWindowTitle.replace("Session:", "").trim();
			String[] splits = strWindowTitle.split(" ");
			strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
		}

		return strWindowTitle;
	}

	@Override
	public String getWindowClassName() {
		// The owner application's name stands in for a class name, and both getThreadId and
		// getProcessId return the owner PID.
		return info.getWindowOwnerName();
	}

	@Override
	public int getThreadId() {

		return info.getWindowOwnerPID();
	}

	@Override
	public int getProcessId() {
		return info.getWindowOwnerPID();
	}

	@Override
	public long getWindowExStyle() {
		return 0;
	}

	@Override
	public boolean isVisible() {
		// A table wrapper counts as visible only while its OS window is onscreen and the table is
		// not removed. A hidden state is printed to the console.
		if (this.roomType == RoomsVariables.RoomType.WINAMAX && this.getWinamaxTable() != null) {
			if (!(info.getWindowIsOnscreen() && !this.getWinamaxTable().isRemoved())) {
				System.out.println(this.getWindowText() + " visible:" + info.getWindowIsOnscreen() + "/"
						+ !this.getWinamaxTable().isRemoved());
			}

			return (info.getWindowIsOnscreen() && !this.getWinamaxTable().isRemoved());
		}

		return info.getWindowIsOnscreen();
	}

	@Override
	public boolean isReallyVisible() {
		// This variant uses the table's own visible flag instead of its removed flag.
		if (this.roomType == RoomsVariables.RoomType.WINAMAX && this.getWinamaxTable() != null) {
			return info.getWindowIsOnscreen() && this.getWinamaxTable().isVisible();
		}

		return info.getWindowIsOnscreen();
	}

	@Override
	public boolean isForeground() {
		// For table wrappers, the table's focus state wins, and the foreground field set by the
		// manager is ignored.
		if (this.roomType == RoomsVariables.RoomType.WINAMAX && this.getWinamaxTable() != null) {
			return this.getWinamaxTable().isReallyFocused();
		}

		return foreground;
	}

	public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public int getLeftAsInt() {
		return this.getBounds().x;
	}

	@Override
	public int getTopAsInt() {
		return this.getBounds().y;
	}

	public int getWindowNumber() {
		return info.getWindowNumber();
	}

	public int getTopMostWindow() {
		return info.getTopMostWindow();
	}

	public int getWindowOwnerPID() {
		return info.getWindowOwnerPID();
	}

	@Override
	public String getUpdateNumber() {
		return updateNumber;
	}

	@Override
	public void setUpdateNumber(String updateNumber) {
		this.updateNumber = updateNumber;
	}

	/**
	 * The value is -1 until the manager sets it to the window's position in the helper's list,
	 * where checkForeground treats index 0 as the top window.
	 */
	int zOrder = -1;

	public int getZOrder() {
		return zOrder;
	}

	public void setZOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	private final List<Long> allTids = new ArrayList<Long>();

	@Override
	public List<Long> getAllTids() {
		return this.allTids;
	}

	@Override
	public boolean equals(Object obj) {

		// Equality rests on the id alone, so wrappers over different info objects that share an id
		// count as the same window.
		MacOSNativeWindow other = (MacOSNativeWindow) obj;

		return other != null && other.getId().equals(this.getId());
	}

	@Override
	public String toString() {
		// Calls getBounds and isVisible, so a table wrapper's text includes the table-adjusted
		// values.
		StringBuffer buffer = new StringBuffer();
		buffer.append("\n---------------");
		buffer.append("\ntitle: \t" + this.getWindowText());
		buffer.append("\nclass: \t" + this.getWindowClassName());
		buffer.append("\nbounds: \t" + this.getBounds());
		buffer.append("\nlayer: \t" + this.getInfo().getWindowLayer());
		buffer.append("\nvisible: \t" + this.isVisible());
		buffer.append("\n---------------");

		return buffer.toString();
	}
}
