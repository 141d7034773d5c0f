/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

import com.jidesoft.chart.model.Chartable;
import com.jidesoft.range.Category;

/** Draws a pie segment, its outline and, if a label renderer is set, its label. */
public class DefaultPieSegmentRenderer {

	/** Gives the text drawn on a segment. */
	public interface PieLabelRenderer {
		String getLabel(Chartable point);
	}

	private PieLabelRenderer pieLabelRenderer = new PieLabelRenderer() {
		public String getLabel(Chartable point) {
			Object x = point.getX();
			return x instanceof Category ? String.valueOf(((Category<?>) x).getValue()) : x.toString();
		}
	};
	private Color outlineColor = Color.WHITE;

	public void setPieLabelRenderer(PieLabelRenderer renderer) {
		pieLabelRenderer = renderer;
	}

	public PieLabelRenderer getPieLabelRenderer() {
		return pieLabelRenderer;
	}

	public void setOutlineColor(Color color) {
		outlineColor = color;
	}

	public void paint(Graphics2D g, Shape segment, Color color, boolean selectedOutline) {
		g.setColor(color);
		g.fill(segment);
		g.setStroke(new BasicStroke(selectedOutline ? 2f : 1f));
		g.setColor(selectedOutline ? color.darker().darker() : outlineColor);
		g.draw(segment);
	}
}
