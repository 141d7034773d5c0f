/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.axis;

/** An axis: the span of values it shows and where it is drawn. */
public abstract class Axis {

	private AxisPlacement placement = AxisPlacement.LEADING;

	public void setPlacement(AxisPlacement placement) {
		this.placement = placement;
	}

	public AxisPlacement getPlacement() {
		return placement;
	}

	public abstract double minimum();

	public abstract double maximum();

	/** The label shown at a position of this axis. */
	public abstract String label(double position);
}
