/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/** Draws a point as a filled circle, with an outline when asked. */
public class DefaultPointRenderer {

	private Color outlineColor = Color.WHITE;
	private boolean alwaysShowOutlines;
	private float outlineWidth = 1;

	public void setOutlineColor(Color color) {
		outlineColor = color;
	}

	public void setAlwaysShowOutlines(boolean show) {
		alwaysShowOutlines = show;
	}

	public void setOutlineWidth(float width) {
		outlineWidth = width;
	}

	/** Highlighted or selected points always get their outline. */
	public void paint(Graphics2D g, double x, double y, int size, Color color, boolean marked) {
		Ellipse2D e = new Ellipse2D.Double(x - size / 2.0, y - size / 2.0, size, size);
		g.setColor(color);
		g.fill(e);
		if (alwaysShowOutlines || marked) {
			g.setColor(outlineColor);
			g.setStroke(new BasicStroke(outlineWidth));
			g.draw(e);
		}
	}
}
