/*
 * Calls resetCount() on the repository returned by SelnolinApplication.getDataRepository() each
 * time the action fires, ignoring the event's contents; the MainPanel given at construction is
 * kept in a final field.
 */
package com.selnolin.gui;

import com.selnolin.x3.application.SelnolinApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the data repository count. RoomDialogActionListener reaches the MainPanel through this
 * object.
 */
class ResetActionListener implements ActionListener {
	final MainPanel mainPanel;
	ResetActionListener(MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SelnolinApplication.getDataRepository().resetCount();
	}
};
