/*
 * Recomputes the enabled state of the login and backups items from the application service each
 * time the menu is selected, so they match the OpenChips state at the moment the menu opens.
 * Deselecting or cancelling the menu changes nothing, so the last computed state stays until the
 * next opening.
 */
package com.selnolin.gui;

import com.selnolin.x3.application.SelnolinApplication;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Recomputes the menu item states each time the menu opens.
 */
class StartMenuListener implements MenuListener {
	final MainPanel mainPanel;
	final JMenuItem loginMenuItem;
	final JMenuItem backupsMenuItem;
	StartMenuListener(MainPanel mainPanel, JMenuItem loginMenuItem, JMenuItem backupsMenuItem) {
		this.mainPanel = mainPanel;
		this.loginMenuItem = loginMenuItem;
		this.backupsMenuItem = backupsMenuItem;
	}
	
	@Override
	public void menuSelected(MenuEvent e) {
		// Login and backups share one rule: they are enabled unless OpenChips is on and not
		// connected.
		loginMenuItem.setEnabled(!SelnolinApplication.getApplicationService().isOpenChips() || SelnolinApplication.getApplicationService().isOpenChipsConnected());
		// Example: OpenChips on and connected gives true, on and not connected gives false, and
		// off gives true whatever the connection.
		backupsMenuItem.setEnabled(!SelnolinApplication.getApplicationService().isOpenChips() || SelnolinApplication.getApplicationService().isOpenChipsConnected());
	}

	@Override
	public void menuDeselected(MenuEvent e) {
		
	}

	@Override
	public void menuCanceled(MenuEvent e) {
		
	}

};
