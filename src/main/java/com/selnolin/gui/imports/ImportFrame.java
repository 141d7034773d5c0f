/*
 * Shows the shared import tab in its own resizable window. The title is the tab's localized label
 * with its HTML wrapper removed. init must be called after construction to place the tab, and the
 * window is positioned next to the main window only the first time it is shown.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.SelnolinWindow;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JFrame;

@SuppressWarnings("serial")
public class ImportFrame extends JFrame implements GlobalVariables {

	private ImportGlobalTab importGlobalTab;

	public void setImportGlobalTab(ImportGlobalTab importGlobalTab) {
		this.importGlobalTab = importGlobalTab;
	}

	public ImportFrame() {
		// The localized label carries HTML markup; removing the center tags and replacing the line
		// break with a space gives a plain one-line title.
		super(
			I18NManager
					.getMessage("tabs.5")
					.replace("<html><center>", "")
					.replace("</center></html>", "")
					.replace("<br>", " ")
		);
		SelnolinApplication.getWindow().initIcon(this);
		// Closing only hides the frame, so it and its contents can be shown again.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setLayout(new BorderLayout(0, 0));
		setSize(new Dimension(965, 550));
		// The initial 965×550 size is also the smallest the user can shrink it to.
		setMinimumSize(getSize());
		setResizable(true);

	}

	public void init() {
		importGlobalTab = MainPanel.getMainPanel().getImportGlobalTab();
		// Adding the tab here takes it out of any container that held it, since a Swing component
		// has only one parent.
		add(importGlobalTab, BorderLayout.CENTER);
	}

	public ImportGlobalTab getImportGlobalTab() {
		return importGlobalTab;
	}

	boolean firstShow = true;

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (isVisible()) {
			toFront();
			// Showing again while minimized restores the window to normal.
			if (getState() == Frame.ICONIFIED)
				setState(Frame.NORMAL);
			if (firstShow) {
				// Centers over the main window only if that window is visible and not minimized;
				// otherwise centers on the screen.
				if (SelnolinWindow.getWindow().isVisible() && SelnolinWindow.getWindow().getState() != Frame.ICONIFIED)
					setLocationRelativeTo(SelnolinWindow.getWindow());
				else
					setLocationRelativeTo(null);
			}
			// Cleared only after a show, so later shows keep wherever the user moved the window.
			firstShow = false;
		}
	}

}
