/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.axis;

/** Where a y axis is drawn: LEADING on the left, TRAILING on the right. */
public enum AxisPlacement {
	LEADING, TRAILING
}
