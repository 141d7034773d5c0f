/*
 * Reports where the screens are and moves windows back onto them. Every window check uses the
 * screen under the window's top-left corner, falling back to the default screen. Fitting clamps
 * the window to that screen. Without a display, fixed bounds or an empty DeviceConfig are
 * returned.
 */
package com.selnolin.gui.utils;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * The screens: their bounds, and keeping windows on them.
 */
public class GraphicsUtils {

	/**
	 * @return the union of the bounds of all the screens
	 */
	public static Rectangle getVirtualBounds() {
		Rectangle virtualBounds = new Rectangle();
		if (GraphicsEnvironment.isHeadless()) {
			// With no screens, a fixed 1024 by 768 area is returned so callers still get bounds to
			// work with.
			return new Rectangle(0, 0, 1024, 768);
		}
		for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			virtualBounds = virtualBounds.union(device.getDefaultConfiguration().getBounds());
		}
		return virtualBounds;
	}

	/**
	 * @param p a point of the virtual screen
	 * @return the bounds of the screen that holds the point, or of the default screen
	 */
	public static Rectangle getScreenBoundsAt(Point p) {
		if (GraphicsEnvironment.isHeadless()) {
			return getVirtualBounds();
		}
		final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// A null point skips the search and yields the default screen.
		if (p != null) {
			for (GraphicsDevice device : ge.getScreenDevices()) {
				final Rectangle bounds = device.getDefaultConfiguration().getBounds();
				if (bounds.contains(p)) {
					return bounds;
				}
			}
		}
		return ge.getDefaultScreenDevice().getDefaultConfiguration().getBounds();
	}

	/**
	 * @param window a window
	 * @return true when the window's top-left corner and its title bar lie on a screen
	 */
	public static boolean isWindowInScreenBounds(Window window) {
		final Rectangle bounds = window.getBounds();
		final Rectangle screen = getScreenBoundsAt(bounds.getLocation());
		// Checks the top-left corner and the far corner of a strip at most 100 by 20 pixels. A
		// window at (100, 50) sized 800 by 600 is tested at (100, 50) and (199, 69).
		return screen.contains(bounds.x, bounds.y)
			&& screen.contains(bounds.x + Math.min(bounds.width, 100) - 1, bounds.y + Math.min(bounds.height, 20) - 1);
	}

	/**
	 * Brings a window just shown onto the screen it mostly lies on.
	 * @param window the window
	 */
	public static void initFrame(Window window) {
		if (!isWindowInScreenBounds(window)) {
			fitInScreen(window);
		}
	}

	/**
	 * Fits a window into the screens again when the screens changed since its position was saved.
	 * @param window the window
	 */
	public static void checkScreenModifications(Window window) {
		// Also refits a window whose title strip is visible but whose body spills past the union
		// of all screens.
		if (!getVirtualBounds().contains(window.getBounds()) || !isWindowInScreenBounds(window)) {
			fitInScreen(window);
		}
	}

	/**
	 * Moves the window onto the screen of its location, or of the default screen, shrinking it
	 * when it is larger than that screen.
	 */
	private static void fitInScreen(Window window) {
		final Rectangle bounds = window.getBounds();
		final Rectangle screen = getScreenBoundsAt(bounds.getLocation());
		// Shrinking first leaves room for the clamps below. A window at x 1800 and 400 wide, on a
		// screen at 0 that is 1920 wide, moves to max(0, min(1800, 1520)) = 1520.
		bounds.width = Math.min(bounds.width, screen.width);
		bounds.height = Math.min(bounds.height, screen.height);
		bounds.x = Math.max(screen.x, Math.min(bounds.x, screen.x + screen.width - bounds.width));
		bounds.y = Math.max(screen.y, Math.min(bounds.y, screen.y + screen.height - bounds.height));
		window.setBounds(bounds);
	}

	/**
	 * @param window a window
	 * @return the screen and the configuration the window is shown on
	 */
	public static DeviceConfig getDeviceConfig(Window window) {
		if (GraphicsEnvironment.isHeadless()) {
			return new DeviceConfig();
		}
		final GraphicsConfiguration current = window.getGraphicsConfiguration();
		final GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		for (int di = 0; di < devices.length; di++) {
			final GraphicsConfiguration[] configs = devices[di].getConfigurations();
			for (int ci = 0; ci < configs.length; ci++) {
				// The returned indices are the device's position in the screen list and the
				// configuration's position on that device.
				if (configs[ci].equals(current)) {
					return new DeviceConfig(di, ci, devices[di], configs[ci]);
				}
			}
		}
		if (current != null) {
			// A configuration that no device matches still yields its own device, with both
			// indices set to 0.
			return new DeviceConfig(0, 0, current.getDevice(), current);
		}
		return new DeviceConfig();
	}
}
