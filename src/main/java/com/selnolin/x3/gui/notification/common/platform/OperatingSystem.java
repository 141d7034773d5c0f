package com.selnolin.x3.gui.notification.common.platform;

public abstract interface OperatingSystem {

	public abstract boolean isSupported(String feature);
}
