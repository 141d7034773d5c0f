package com.selnolin.gui;

import com.selnolin.x3.server.filter.common.GlobalNavigationNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Navigates to a fixed bookmark node, using the MainPanel held by the parent StartMenuListener.
 */
class BookmarkActionListener implements ActionListener {
	final StartMenuListener parent;
	private final GlobalNavigationNode bookmark;
	BookmarkActionListener(StartMenuListener parent, GlobalNavigationNode node) {
		this.parent = parent;
		this.bookmark = node;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		parent.mainPanel.setCurrentGlobalNavigationNode(bookmark, true);
		
	}
	
}
