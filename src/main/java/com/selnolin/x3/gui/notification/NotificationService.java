package com.selnolin.x3.gui.notification;

import com.selnolin.x3.gui.notification.common.NotificationFactory;
import com.selnolin.x3.gui.notification.common.theme.ThemePackagePresets;
import com.selnolin.x3.gui.notification.common.utils.Time;
import com.selnolin.x3.gui.notification.manager.SlideManager;

public class NotificationService {

	NotificationFactory factory = new NotificationFactory(ThemePackagePresets.cleanDark());
	SlideManager manager = new SlideManager(NotificationFactory.Location.SOUTHEAST);

	public static NotificationService service = null;

	/**
	 * The instance is created lazily on the first call and then reused.
	 */
	public static NotificationService getService() {
		if (service == null) {
			service = new NotificationService();
		}
		return service;
	}

	public void notify(String title, String description) {
		// Every text notification stays on screen for 5 seconds.
		manager.addNotification(factory.buildTextNotification(title, description), Time.seconds(5));
	}
}
