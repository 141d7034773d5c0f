/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart;

public enum ChartType {
	/** points, lines and bars on x and y axes */
	XY,
	/** one segment per point of a model, sized by its y value */
	PIE
}
