/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;

/** An axis of categories; category n (from 1) sits at position n, between 0 and n + 1. */
public class CategoryAxis<T> extends Axis {

	private final CategoryRange<T> range;

	public CategoryAxis(CategoryRange<T> range) {
		this.range = range;
	}

	public CategoryRange<T> getRange() {
		return range;
	}

	@Override
	public double minimum() {
		return 0;
	}

	@Override
	public double maximum() {
		return range.getCategoryValues().size() + 1;
	}

	@Override
	public String label(double position) {
		int i = (int) Math.round(position) - 1;
		if (i < 0 || i >= range.getCategoryValues().size()) {
			return "";
		}
		Category<T> c = range.getCategoryValues().get(i);
		return c.getName();
	}
}
