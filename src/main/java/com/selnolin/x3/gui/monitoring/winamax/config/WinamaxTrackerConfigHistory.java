/*
 * Holds one path string, null until set, with no checks on read or write.
 */
package com.selnolin.x3.gui.monitoring.winamax.config;

/**
 * History section of the tracker config: the folder where the client writes its hand histories.
 */
public class WinamaxTrackerConfigHistory {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
