/*
 * Base for pop-ups that live in an always-on-top borderless window and tell listeners when they
 * appear or go away. Subclasses fill m_window; show and hide toggle it and notify "shown" or
 * "hidden".
 */
package com.selnolin.x3.gui.notification.common;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JWindow;

/**
 * A notification shown in its own borderless window. Listeners hear "shown" and "hidden".
 */
public abstract class Notification {

	private final List<NotificationListener> m_listeners = new ArrayList<NotificationListener>();

	protected final JWindow m_window = new JWindow();

	public Notification() {
		m_window.setAlwaysOnTop(true);
		// The window never takes keyboard focus, so showing a notification does not pull focus
		// from the window the user is typing in.
		m_window.setFocusableWindowState(false);
	}

	public void addNotificationListener(NotificationListener listener) {
		m_listeners.add(listener);
	}

	protected void fireListeners(String actionIdentifier) {
		// Iterates over a copy, so a listener may add listeners while being notified without a
		// ConcurrentModificationException.
		for (NotificationListener listener : new ArrayList<NotificationListener>(m_listeners)) {
			listener.actionCompleted(this, actionIdentifier);
		}
	}

	public Rectangle getBounds() {
		return m_window.getBounds();
	}

	public void setLocation(int x, int y) {
		m_window.setLocation(x, y);
	}

	public boolean isShown() {
		return m_window.isVisible();
	}

	public void show() {
		m_window.setVisible(true);
		fireListeners("shown");
	}

	public void hide() {
		m_window.setVisible(false);
		// Disposing frees the native window; calling show again makes AWT create it anew.
		m_window.dispose();
		fireListeners("hidden");
	}
}
