package com.selnolin.x3.gui.common;

import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Window;
import java.awt.desktop.AppReopenedEvent;
import java.awt.desktop.AppReopenedListener;

import javax.swing.JFrame;

/**
 * On reopen, hides every JFrame whose title starts with "SELNOLIN:HUD:". JDialog windows such as
 * HudDialog are never matched, so they stay as they are.
 */
public class MacOSAppReopenedListener implements AppReopenedListener {

	@Override
	public void appReopened(AppReopenedEvent e) {
		SelnolinUtils.info("reopen");
		for (Window window : Window.getWindows()) {
			
			if (window instanceof JFrame) {
				JFrame frame = (JFrame)window;
				if (frame.getTitle().startsWith("SELNOLIN:HUD:")) {
					// Logs the visibility from before the hide.
					SelnolinUtils.info("hiding " + window.getClass().getName() + ":" + window.isVisible());
					frame.setVisible(false);
				}
			}
		}
		
	}
	
}
