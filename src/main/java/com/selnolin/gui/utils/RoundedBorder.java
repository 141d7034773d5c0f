/*
 * Paints a rounded one-pixel outline and reserves arc / 2 + 1 pixels on each side, so content
 * stays clear of the curved corners; an arc of 10 gives insets of 6.
 */
package com.selnolin.gui.utils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * A one pixel border with rounded corners, drawn in the component's foreground colour.
 */
public class RoundedBorder extends AbstractBorder {

	private final int arc;

	public RoundedBorder(int arc) {
		this.arc = arc;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Drawing on a copy keeps the antialiasing hint and the colour out of later painting.
		final Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(c.getForeground());
		// Width and height less one keep the stroke inside the component's area.
		g2d.drawRoundRect(x, y, width - 1, height - 1, arc, arc);
		g2d.dispose();
	}

	public Insets getBorderInsets(Component c) {
		final int i = arc / 2 + 1;
		return new Insets(i, i, i, i);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		insets.left = insets.right = insets.top = insets.bottom = arc / 2 + 1;
		return insets;
	}

	public boolean isBorderOpaque() {
		return false;
	}
}
