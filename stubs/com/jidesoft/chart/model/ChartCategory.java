/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Category;

/** A category that carries the highlight its points are drawn with. */
public class ChartCategory<T> extends Category<T> {

	private final Highlight highlight;

	public ChartCategory(T value, Highlight highlight) {
		super(value);
		this.highlight = highlight;
	}

	public Highlight getHighlight() {
		return highlight;
	}
}
