/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.axis;

import java.text.NumberFormat;

/** An axis of numbers from a minimum to a maximum. */
public class NumericAxis extends Axis {

	private final double min;
	private final double max;
	private NumberFormat numberFormat = NumberFormat.getNumberInstance();

	public NumericAxis(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public void setNumberFormat(NumberFormat format) {
		numberFormat = format;
	}

	@Override
	public double minimum() {
		return min;
	}

	@Override
	public double maximum() {
		return max;
	}

	@Override
	public String label(double position) {
		return numberFormat.format(position);
	}
}
