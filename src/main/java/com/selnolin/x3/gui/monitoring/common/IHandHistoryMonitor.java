/*
 * Contract for a monitor tied to a path that can be stopped.
 */
package com.selnolin.x3.gui.monitoring.common;

public interface IHandHistoryMonitor {

	public abstract String getPath();

	public abstract void stopMonitoring();
	
}
