/*
 * Exposes JYTabbedPane through XTabbedPane. getComponent returns the pane itself, client
 * properties go to putClientProperty, and setFocusPainted is accepted but has no effect.
 */
package com.selnolin.x3.gui.component.common;

import com.selnolin.gui.component.common.XTabbedPane;

import de.javasoft.tabpane.JYTabbedPane;

import javax.swing.JComponent;

public class MacOSTabbedPane extends JYTabbedPane implements XTabbedPane {

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void putXClientProperty(Object arg0, Object arg1) {
		putClientProperty(arg0, arg1);
	}

	@Override
	public void setFocusPainted(boolean arg0) {
		//not used
	}

}
