/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** Draws a bar as a filled rectangle with a darker edge. */
public class DefaultBarRenderer {

	public void paint(Graphics2D g, Rectangle2D bar, Color color) {
		g.setColor(color);
		g.fill(bar);
		g.setColor(color.darker());
		g.draw(bar);
	}
}
