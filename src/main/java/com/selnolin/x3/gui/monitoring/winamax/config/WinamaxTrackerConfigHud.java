package com.selnolin.x3.gui.monitoring.winamax.config;

public class WinamaxTrackerConfigHud {

	/**
	 * Default port 8003, kept unless setPort replaces it.
	 */
	private int port = 8003;

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
