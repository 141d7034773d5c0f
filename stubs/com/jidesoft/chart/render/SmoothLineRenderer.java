/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.render;

import java.awt.geom.Path2D;

import com.jidesoft.chart.Chart;

/**
 * Joins the points with cubic curves whose tangents follow the neighbouring points (Catmull-Rom);
 * the smoothness, from 0 (straight) to 1, scales the tangents.
 */
public class SmoothLineRenderer extends DefaultLineRenderer {

	private double smoothness = 1;

	public SmoothLineRenderer(Chart chart) {
		super(chart);
	}

	public void setSmoothness(double smoothness) {
		this.smoothness = smoothness;
	}

	@Override
	public Path2D createPath(double[] xs, double[] ys) {
		int n = xs.length;
		if (n < 3) {
			return super.createPath(xs, ys);
		}
		Path2D.Double path = new Path2D.Double();
		path.moveTo(xs[0], ys[0]);
		double k = smoothness / 6;
		for (int i = 0; i < n - 1; i++) {
			int p = Math.max(i - 1, 0), q = Math.min(i + 2, n - 1);
			path.curveTo(xs[i] + (xs[i + 1] - xs[p]) * k, ys[i] + (ys[i + 1] - ys[p]) * k,
					xs[i + 1] - (xs[q] - xs[i]) * k, ys[i + 1] - (ys[q] - ys[i]) * k, xs[i + 1], ys[i + 1]);
		}
		return path;
	}
}
