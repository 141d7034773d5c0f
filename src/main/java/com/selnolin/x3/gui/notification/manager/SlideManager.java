/*
 * Places notifications at the bottom right of the usable screen, stacking each new one above those
 * still up. A 20 ms Swing timer slides each one in from the right edge, and a one-shot timer hides
 * it when its time runs out. All work runs on the event dispatch thread, which is the only thread
 * that touches the list of shown notifications.
 */
package com.selnolin.x3.gui.notification.manager;

import com.selnolin.x3.gui.notification.common.Notification;
import com.selnolin.x3.gui.notification.common.NotificationFactory;
import com.selnolin.x3.gui.notification.common.utils.Time;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shows notifications in a corner of the screen: each slides in from the screen's edge, stacks
 * above the ones still shown, and leaves when its time is up.
 */
public class SlideManager {

	/**
	 * Gap in pixels kept from the screen edges and between stacked notifications.
	 */
	private static final int MARGIN = 10;
	/**
	 * Number of timer ticks a slide takes at most.
	 */
	private static final int STEPS = 15;

	private final NotificationFactory.Location m_location;
	private final List<Notification> m_shown = new ArrayList<Notification>();

	public SlideManager(NotificationFactory.Location location) {
		m_location = location;
	}

	public void addNotification(final Notification notification, final Time time) {
		// Moves the work to the event dispatch thread, so callers may add notifications from any
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				show(notification, time);
			}
		});
	}

	private void show(final Notification notification, Time time) {
		// Bounds without the dock or taskbar, so notifications do not sit behind them.
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		Rectangle size = notification.getBounds();
		int bottom = screen.y + screen.height - MARGIN;
		for (Notification other : m_shown) {
			// Stacks above the highest one shown; for example, with screen bottom 900, bottom
			// starts at 890, one shown at y 790 lowers it to 780, and a 100-high new one gets y
			// 680.
			bottom = Math.min(bottom, other.getBounds().y - MARGIN);
		}
		// SOUTHEAST: the right edge of the screen, above the notifications already shown
		final int targetX = screen.x + screen.width - size.width - MARGIN;
		final int startX = screen.x + screen.width;
		final int y = bottom - size.height;
		notification.setLocation(startX, y);
		notification.show();
		m_shown.add(notification);

		final Timer slide = new Timer(20, null);
		slide.addActionListener(e -> {
			Rectangle bounds = notification.getBounds();
			// With screen width 1440 and width 300, the target is 1130, the start is 1440, and the
			// step is 310 / 15 = 20, so the slide takes about 16 ticks; the floor of 1 keeps short
			// distances moving.
			int x = Math.max(targetX, bounds.x - Math.max(1, (startX - targetX) / STEPS));
			notification.setLocation(x, y);
			if (x == targetX)
				slide.stop();
		});
		slide.start();

		// An infinite notification never leaves m_shown, so every later one stacks above it.
		if (!time.isInfinite()) {
			Timer hide = new Timer(time.getMilliseconds(), e -> {
				slide.stop();
				// Its space is freed for later notifications, but the ones above it do not move
				// down.
				m_shown.remove(notification);
				notification.hide();
			});
			hide.setRepeats(false);
			hide.start();
		}
	}
}
