/*
 * Pairs a native window with its room type and the HUD drawn over it. Both create methods ask the
 * NativeWindowManager for a monitored window, wrap it in a new HUD, set that HUD on the session
 * and only then call init() on the monitored window. createHUD also records the file name and
 * refreshes player labels and windows. Equality depends only on the native window.
 */
package com.selnolin.x3.gui.monitoring.common;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.monitoring.NativeWindowManager;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

public class RoomWindow implements HudsVariables, GlobalVariables {

	private final INativeWindow window;
	private final RoomsVariables.RoomType roomType;

	// The HUD over the table
	HUD hud;

	public RoomWindow(INativeWindow window, RoomsVariables.RoomType roomType) {
		this.roomType = roomType;
		this.window = window;
	}

	public INativeWindow getWindow() {
		return this.window;
	}

	public RoomsVariables.RoomType getRoomType() {
		return this.roomType;
	}




	/**
	 * Empty until createHUD or setFileName stores a name.
	 */
	String fileName = "";

	/**
	 * Create the HUD displayed over the room window
	 * @param session
	 * @param fileName
	 * @return
	 */
	public HUD createHUD(PokerSession session, String fileName) {
		SelnolinUtils.info("createHUD for " + fileName);
		this.fileName = fileName;
		NativeWindowManager nwm = SelnolinApplication.getNativeWindowManager();
		// Passes false here and true in createHUDReplayer, with the session's own room type
		// instead of REPLAYER.
		final IMonitoredWindow<? extends com.selnolin.x3.gui.monitoring.common.INativeWindow> winPoker = nwm.createMonitoredWindow(window, false, session,  session.getRoomType());
		setHud(new HUD(winPoker, "WindowOfPoker"));
		session.setHud(this.getHud());
		winPoker.init();

		hud.reloadPlayersAndMenuLabels();
		getHud().updateHudPlayerWindows();
		return this.getHud();
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public HUD createHUDReplayer(PokerSession session) {
		SelnolinUtils.info("createHUDReplayer");
		NativeWindowManager nwm = SelnolinApplication.getNativeWindowManager();
		final IMonitoredWindow<? extends com.selnolin.x3.gui.monitoring.common.INativeWindow> winPoker = nwm.createMonitoredWindow(window, true, session,  RoomsVariables.RoomType.REPLAYER);
		setHud(new HUD(winPoker));
		session.setHud(this.getHud());
		winPoker.init();

		return this.getHud();
	}

	public HUD getHud() {
		return this.hud;
	}

	public void setHud(HUD hud) {
		this.hud = hud;
		// Links the HUD back to this window; a null hud throws NullPointerException here.
		hud.setRoomWindow(this);
	}

	@Override
	public boolean equals(Object windowOfPoker) {
		if (windowOfPoker == null || this == null || !(windowOfPoker instanceof RoomWindow)) {
			return false;
		} else {
			RoomWindow newWindow = (RoomWindow)windowOfPoker;
			// Room type is ignored, so two wrappers of the same native window are equal even with
			// different room types; the other wrapper's window must be non-null.
			return newWindow.getWindow().equals(window);
     	}
	}
}
