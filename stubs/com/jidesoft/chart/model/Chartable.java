/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/** A point of a model: its x and y positions. */
public interface Chartable {
	Positionable getX();

	Positionable getY();
}
