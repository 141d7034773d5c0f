/*
 * Wraps one component in an opaque BorderLayout panel whose background copies the component's
 * background at construction.
 */
package com.selnolin.gui.component.common;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class ButtonWrapperPanel extends JPanel {
	
	public ButtonWrapperPanel(Component comp) {
		super(new BorderLayout(0,0));
		setOpaque(true);
		setBackground(comp.getBackground());
		add(comp,BorderLayout.CENTER);
	}
}
