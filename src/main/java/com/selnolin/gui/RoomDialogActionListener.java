/*
 * On each action, opens a new RoomGlobalDialog for the room fixed at construction. The dialog is
 * owned by the application window and positioned over the MainPanel held by the parent
 * ResetActionListener.
 */
package com.selnolin.gui;

import com.selnolin.gui.imports.RoomGlobalDialog;
import com.selnolin.x3.server.room.common.Room;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RoomDialogActionListener implements ActionListener {
	final ResetActionListener parent;
	private final Room site;
	RoomDialogActionListener(ResetActionListener parent, Room room) {
		this.parent = parent;
		this.site = room;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		RoomGlobalDialog roomGlobalDialog = new RoomGlobalDialog(site,SelnolinWindow.getWindow());
		roomGlobalDialog.setLocationRelativeTo(parent.mainPanel);
		roomGlobalDialog.setVisible(true);
		
	}
	
}
