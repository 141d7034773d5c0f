/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.event;

import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;

/** A point found in a model, with its index there. */
public class PointSelection {

	private final DefaultChartModel model;
	private final Chartable point;
	private final int index;

	public PointSelection(DefaultChartModel model, Chartable point, int index) {
		this.model = model;
		this.point = point;
		this.index = index;
	}

	public DefaultChartModel getModel() {
		return model;
	}

	public Chartable getSelected() {
		return point;
	}

	public int getIndex() {
		return index;
	}
}
