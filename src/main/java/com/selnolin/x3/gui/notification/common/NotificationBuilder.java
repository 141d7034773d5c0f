package com.selnolin.x3.gui.notification.common;

import com.selnolin.x3.gui.notification.common.theme.ThemePackage;

public interface NotificationBuilder<T extends Notification> {
	/**
	 * The meaning and order of parameters are left to each builder.
	 */
	public T buildNotification(ThemePackage themePackage, Object... parameters);
}
