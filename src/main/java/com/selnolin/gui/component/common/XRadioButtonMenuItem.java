/*
 * Radio-button menu item whose constructors only pass their arguments to JRadioButtonMenuItem.
 * Painting first fills the whole item with toolbarColor, then lets the standard painting draw the
 * radio mark, text and icon on top. The result is a menu entry in the toolbar colour.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

public class XRadioButtonMenuItem extends JRadioButtonMenuItem implements GlobalVariables {

	public XRadioButtonMenuItem() {
		super();
	}

	public XRadioButtonMenuItem(Icon icon) {
		super(icon);
	}

	public XRadioButtonMenuItem(String text) {
		super(text);
	}

	public XRadioButtonMenuItem(Action a) {
		super(a);
	}

	public XRadioButtonMenuItem(String text, Icon icon) {
		super(text, icon);
	}

	public XRadioButtonMenuItem(String text, boolean b) {
		super(text, b);
	}

	public XRadioButtonMenuItem(Icon icon, boolean b) {
		super(icon, b);
	}

	public XRadioButtonMenuItem(String text, Icon icon, boolean b) {
		super(text, icon, b);
	}

	/**
	 * The fill covers the full width and height, so nothing from the parent shows behind the item.
	 */
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		int w = getWidth();
		int h = getHeight();
		g2d.setPaint(toolbarColor);
		g2d.fillRect(0, 0, w, h);
		super.paintComponent(g);
	}
}
