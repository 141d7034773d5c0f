/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.render;

import java.awt.geom.Path2D;

import com.jidesoft.chart.Chart;

/** Joins the points of a model with straight lines. */
public class DefaultLineRenderer {

	protected final Chart chart;

	public DefaultLineRenderer(Chart chart) {
		this.chart = chart;
	}

	/** The line through the given pixel positions. */
	public Path2D createPath(double[] xs, double[] ys) {
		Path2D.Double path = new Path2D.Double();
		for (int i = 0; i < xs.length; i++) {
			if (i == 0) {
				path.moveTo(xs[i], ys[i]);
			} else {
				path.lineTo(xs[i], ys[i]);
			}
		}
		return path;
	}
}
