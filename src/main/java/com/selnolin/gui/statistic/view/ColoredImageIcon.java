/*
 * Paints a plain colored rectangle of a fixed width and height as a Swing icon. When the color is
 * null or fully transparent, painting is left to ImageIcon instead. The color can be changed after
 * construction with setColor, and the next paintIcon call uses it.
 */
package com.selnolin.gui.statistic.view;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class ColoredImageIcon extends ImageIcon {

	private Color color;
	private final int width;
	private final int height;
	private final int borderWidth;

	public ColoredImageIcon(Color color, int width, int height, int borderWidth) {
		super();
		this.color = color;
		this.width = width;
		this.height = height;
		this.borderWidth = borderWidth;
	}

	public ColoredImageIcon(Color color, int width, int height) {
		this(color, width, height, 0);
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public void paintIcon(Component component, Graphics g, int x, int y) {
		// An alpha of zero counts the same as no color, so no rectangle is filled.
		if ((getColor() == null) || (getColor().getAlpha() <= 0)) {
			super.paintIcon(component, g, x, y);
		} else {
			Graphics2D g2d = (Graphics2D) g;
			Composite oldComposite = g2d.getComposite();
			int w = getIconWidth();
			int h = getIconHeight();
			g2d.setPaint(getColor());
			// The fill starts at borderWidth on both axes of g, so with the default border of 0 it
			// starts at g's origin.
			g2d.fillRect(borderWidth, borderWidth, w, h);
			g2d.setPaint(Color.BLACK);
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.0f));
			for (int line = 0; line < borderWidth; line++) {
				g2d.drawRect(line, line, w + ((borderWidth - line) * 2), h + ((borderWidth - line) * 2));
			}
			// The caller's composite is put back so that later painting on the same Graphics is
			// not affected by the composite set above.
			g2d.setComposite(oldComposite);
		}
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

}
