/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart.style;

import java.awt.Color;
import java.awt.Paint;

/** How a model or a highlight is drawn: colour, lines, points and bars. */
public class ChartStyle {

	private Color color = Color.GRAY;
	private boolean pointsVisible = true;
	private boolean linesVisible = true;
	private boolean barsVisible;
	private int pointSize = 8;
	private int lineWidth = 1;
	private Paint lineFill;

	public ChartStyle() {
	}

	public ChartStyle(Color color) {
		this.color = color;
	}

	public ChartStyle(Color color, boolean pointsVisible, boolean linesVisible) {
		this.color = color;
		this.pointsVisible = pointsVisible;
		this.linesVisible = linesVisible;
	}

	public ChartStyle(ChartStyle s) {
		color = s.color;
		pointsVisible = s.pointsVisible;
		linesVisible = s.linesVisible;
		barsVisible = s.barsVisible;
		pointSize = s.pointSize;
		lineWidth = s.lineWidth;
		lineFill = s.lineFill;
	}

	/** Turns bars on and returns this style. */
	public ChartStyle withBars() {
		barsVisible = true;
		return this;
	}

	public Color getColor() {
		return color;
	}

	public boolean isPointsVisible() {
		return pointsVisible;
	}

	public void setPointsVisible(boolean visible) {
		pointsVisible = visible;
	}

	public boolean isLinesVisible() {
		return linesVisible;
	}

	public boolean isBarsVisible() {
		return barsVisible;
	}

	public int getPointSize() {
		return pointSize;
	}

	public void setPointSize(int size) {
		pointSize = size;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int width) {
		lineWidth = width;
	}

	public Paint getLineFill() {
		return lineFill;
	}

	/** Paint for the area between the line and the zero level; null for none. */
	public void setLineFill(Paint fill) {
		lineFill = fill;
	}
}
