package com.selnolin.x3.gui.notification.common.platform;

public class DefaultOperatingSystem implements OperatingSystem {

	/**
	 * Reports every feature as supported.
	 */
	@Override
	public boolean isSupported(String feature) {
		return true;
	}

}
