/*
 * Lets JavaScript in a JxBrowser page drive the hand replayer through ReplayBridge. Every override
 * calls the superclass method with the same arguments and adds @JsAccessible, so navigation,
 * fullscreen, background, table and option toggles keep their inherited behaviour.
 */
package com.selnolin.x3.gui.common;

import com.teamdev.jxbrowser.js.JsAccessible;
import com.selnolin.x3.server.cloud.common.ReplayBridge;

@JsAccessible
public class MacOSReplayBridge extends ReplayBridge {

	@Override
	@JsAccessible
	public void replayReady(String divId) {
		super.replayReady(divId);
	}

	@Override
	@JsAccessible
	public void nextHand(boolean replayer) {
		super.nextHand(replayer);
	}

	@Override
	@JsAccessible
	public void previousHand() {
		super.previousHand();
	}

	@Override
	@JsAccessible
	public void tenLessHand() {
		super.tenLessHand();
	}

	@Override
	@JsAccessible
	public void tenMoreHand() {
		super.tenMoreHand();
	}

	@Override
	@JsAccessible
	public void lastHand() {
		super.lastHand();
	}

	@Override
	@JsAccessible
	public void firstHand() {
		super.firstHand();
	}

	@Override
	@JsAccessible
	public void toggleFullscreen() {
		super.toggleFullscreen();
	}

	/**
	 * setBackground takes a folder string and setTable an int, and both pass through unchanged, so
	 * any checking of those values is up to ReplayBridge.
	 */
	@Override
	@JsAccessible
	public void setBackground(String folder) {
		super.setBackground(folder);
	}

	@Override
	@JsAccessible
	public void setTable(int table) {
		super.setTable(table);
	}

	@Override
	@JsAccessible
	public void setShowOptions(boolean show) {
		super.setShowOptions(show);
	}

	@Override
	@JsAccessible
	public void setShowShortcuts(boolean show) {
		super.setShowShortcuts(show);
	}

}
