/*
 * Shows a JFrame at known bounds, starts the window-list helper on a daemon thread, and polls the
 * window manager until a window with the frame's title appears. It then checks that window's
 * bounds and that it is the foreground window. The frame is disposed in finally so a failure
 * leaves no window open.
 */
package com.selnolin.x3.gui.monitoring.macos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.selnolin.TestDatabase;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;

import hosts.windowlist.WindowListHelper;

import java.awt.Rectangle;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A table window on this display, reported by the window-list helper (its stand-in), is tracked by
 * the program's window manager with its title and bounds, and as the foreground window.
 */
class TableWindowTrackingTest {

	@BeforeAll
	static void installFolder() throws Exception {
		TestDatabase.installFolder();
	}

	@Test
	void reportedTableWindowIsTracked() throws Exception {
		JFrame table = new JFrame("Lyon 05 - No Limit Hold'em");
		table.setBounds(60, 70, 640, 480);
		table.setVisible(true);
		try {
			Thread helper = new Thread(() -> {
				try {
					WindowListHelper.main(new String[] { "127.0.0.1", "6619", "200" });
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			helper.setDaemon(true);
			helper.start();

			INativeWindow found = null;
			// Up to 100 rounds of 100 ms, about 10 seconds, for the helper's report to reach the
			// window manager.
			for (int i = 0; i < 100 && found == null; i++) {
				Thread.sleep(100);
				for (INativeWindow window : SelnolinApplication.getNativeWindowManager().getAllWindows())
					if (window.getWindowText().equals(table.getTitle()))
						found = window;
			}
			assertNotNull(found, "table window not tracked");
			// The tracked bounds must equal the values given to setBounds, origin and size alike.
			assertEquals(new Rectangle(60, 70, 640, 480), found.getBounds());
			// The frame was just made visible, so the manager is expected to report it as the
			// foreground window.
			assertEquals(table.getTitle(), SelnolinApplication.getNativeWindowManager().getForegroundWindow().getWindowText());
		} finally {
			table.dispose();
		}
	}
}
