/*
 * Re-lays out and repaints the MainPanel held by the given SoftwareTabChangeListener when run.
 */
package com.selnolin.gui;

class LayoutRefreshTask implements Runnable {
	final SoftwareTabChangeListener parent;
	LayoutRefreshTask(SoftwareTabChangeListener parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.mainPanel.doLayout();
		parent.mainPanel.repaint() ;
	}
};
