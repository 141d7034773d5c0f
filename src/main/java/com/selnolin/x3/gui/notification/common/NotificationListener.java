package com.selnolin.x3.gui.notification.common;

public interface NotificationListener {

	/**
	 * Called with the notification and the identifier of the action that finished.
	 */
	public void actionCompleted(Notification notification, String actionIdentifier);
}
