/*
 * Contract for a monitored table window, binding a native window of type T to its room type, ids,
 * poker session, HUD, seat layout and last two hands, plus flags for init and table change.
 */
package com.selnolin.x3.gui.monitoring.common;

import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.hud.common.HudSeatsConfig;
import com.selnolin.x3.server.room.common.RoomsVariables;

import java.awt.Window;

public interface IMonitoredWindow<T extends INativeWindow> {

	public INativeWindow getWindow();
	public void setWindow(T winPoker);
	public RoomsVariables.RoomType getRoomType();
	public long getTid();
	public PokerSession getSession();
	public void setSession(PokerSession session);
	public HUD getHud();
	public void setHud(HUD hud);
	public HudSeatsConfig getHudSeatsConfig();
	public void setHudSeatsConfig(HudSeatsConfig hudSeatsConfig);
	public PokerHand getLastHand();
	public PokerHand getBeforeLastHand();
	public int getId();
	public void setId(int id);
	public boolean isTableChanged();
	public void setTableChanged(boolean tableChanged);
	public Window getReferenceDialog();

	public boolean equals(Object windowOfPoker);
	public void updateHudSeatsConfig();
	/**
	 * RoomWindow calls init() only after the HUD built on this window has been set on the session.
	 */
	public void init();
	public boolean isInited();
	public void setInited(boolean b);

}
