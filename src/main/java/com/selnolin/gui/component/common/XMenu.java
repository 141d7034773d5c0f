/*
 * Menu that fills its whole bounds with toolbarColor before the normal JMenu painting draws text
 * and icons on top. Every constructor calls init, an empty hook left for subclasses to override.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.JMenu;

public class XMenu extends JMenu implements GlobalVariables {

	XPopupMenu popupMenu = new XPopupMenu();

	public XMenu() {
		super();
		init();
	}

	public XMenu(String s) {
		super(s);
		init();
	}

	public XMenu(Action a) {
		super(a);
		init();
	}

	public XMenu(String s, boolean b) {
		super(s, b);
		init();
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		int w = getWidth();
		int h = getHeight();
		g2d.setPaint(toolbarColor);
		g2d.fillRect(0, 0, w, h);
		// Runs after the fill, so the menu's text and icon are drawn over the toolbar colour.
		super.paintComponent(g);
	}

	public void init() {

	}
}
