/*
 * Gives a JPanel the subscriptionBackground color, laid out with a gap-free BorderLayout unless
 * the caller passes another layout manager.
 */
package com.selnolin.gui.component.common;

import com.selnolin.gui.common.ColorsVariables;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class SelnolinBackgroundPanel extends JPanel implements ColorsVariables {

	public SelnolinBackgroundPanel() {
		super(new BorderLayout(0, 0));
		setBackground(subscriptionBackground);
	}

	public SelnolinBackgroundPanel(LayoutManager lm) {
		super(lm);
		setBackground(subscriptionBackground);
	}
}
