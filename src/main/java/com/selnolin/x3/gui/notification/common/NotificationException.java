package com.selnolin.x3.gui.notification.common;

/**
 * Unchecked, so notification failures need no throws clause.
 */
public class NotificationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NotificationException(String exception) {
		super(exception);
	}

}
