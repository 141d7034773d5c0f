package com.selnolin.x3.gui.monitoring.winamax.config;

/**
 * Root configuration object holding the HUD and history sections; both stay null until set.
 */
public class WinamaxTrackerConfig {

	private WinamaxTrackerConfigHud hud;
	private WinamaxTrackerConfigHistory history;

	public WinamaxTrackerConfigHud getHud() {
		return hud;
	}

	public void setHud(WinamaxTrackerConfigHud hud) {
		this.hud = hud;
	}

	public WinamaxTrackerConfigHistory getHistory() {
		return history;
	}

	public void setHistory(WinamaxTrackerConfigHistory history) {
		this.history = history;
	}
}
