/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/** A plain number as a position. */
public class RealPosition implements Positionable {

	private final double position;

	public RealPosition(double position) {
		this.position = position;
	}

	public double position() {
		return position;
	}

	public int compareTo(Positionable o) {
		return Double.compare(position, o.position());
	}

	@Override
	public String toString() {
		return String.valueOf(position);
	}
}
