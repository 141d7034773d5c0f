/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.model;

public interface Highlightable {
	Highlight getHighlight();

	void setHighlight(Highlight highlight);
}
