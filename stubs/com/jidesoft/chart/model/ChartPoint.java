/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public class ChartPoint implements Chartable, Highlightable {

	private final Positionable x;
	private final Positionable y;
	private Highlight highlight;

	public ChartPoint(Positionable x, double y) {
		this(x, new RealPosition(y), null);
	}

	public ChartPoint(Positionable x, Positionable y, Highlight highlight) {
		this.x = x;
		this.y = y;
		this.highlight = highlight;
	}

	public Positionable getX() {
		return x;
	}

	public Positionable getY() {
		return y;
	}

	public Highlight getHighlight() {
		return highlight;
	}

	public void setHighlight(Highlight highlight) {
		this.highlight = highlight;
	}

	@Override
	public String toString() {
		return x + "," + y;
	}
}
