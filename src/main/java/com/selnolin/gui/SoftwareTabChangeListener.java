/*
 * Saves which software tab is selected as the software_tab parameter whenever the tabs change: 1
 * for desktop, 2 for data and 3 for anything else.
 */
package com.selnolin.gui;

import com.selnolin.x3.application.SelnolinApplication;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SoftwareTabChangeListener implements ChangeListener {
	final MainPanel mainPanel;
	SoftwareTabChangeListener(MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}

	@Override
	public void stateChanged(ChangeEvent arg0) {
		SelnolinApplication.getParametersService().updateParamsProperties("software_tab", mainPanel.desktopToggle.isSelected()?1:(mainPanel.dataToggle.isSelected()?2:3));
	}
}
