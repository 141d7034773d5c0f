/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.model;

import java.util.ArrayList;
import java.util.List;

import com.jidesoft.range.Positionable;

/** The points of one series, in the order they were added. */
public class DefaultChartModel {

	private final String name;
	private final List<Chartable> points = new ArrayList<Chartable>();

	public DefaultChartModel() {
		this("");
	}

	public DefaultChartModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addPoint(ChartPoint point) {
		points.add(point);
	}

	public void addPoint(Positionable x, double y) {
		points.add(new ChartPoint(x, y));
	}

	public int getPointCount() {
		return points.size();
	}

	public Chartable getPoint(int index) {
		return points.get(index);
	}

	@Override
	public String toString() {
		return name;
	}
}
