/*
 * Swing icon that paints a filled oval of a given color at the size given to the constructor,
 * instead of drawing an image. Its reported width and height are those constructor values, and the
 * color can be swapped later with setColor.
 */
package com.selnolin.gui.statistic.view;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;

public class RoundedImageIcon extends ImageIcon {

    private Color color;

    private final int width;

    private final int height;

    public RoundedImageIcon(final Color color, final int width, final int height) {
        super();
        this.color = color;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIconWidth() {
        return this.width;
    }

    @Override
    public int getIconHeight() {
        return this.height;
    }

    @Override
    public void paintIcon(final Component component, final Graphics g,
            final int x, final int y) {
        // A null or fully transparent color falls back to ImageIcon's own painting instead of the
        // oval.
        if (getColor() != null && getColor().getAlpha() > 0) {
            final Graphics2D g2d = (Graphics2D) g;
            final Composite oldComposite = g2d.getComposite();
            // The paint carries the color without alpha; transparency comes from the composite
            // instead, e.g. alpha 128 paints at 128/255, about 50% opacity.
            g2d.setPaint(new Color(getColor().getRed(), getColor().getGreen(), getColor().getBlue()));
            g2d.setComposite(AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, getColor().getAlpha() / 255f));

            g2d.fillOval(x, y, this.width, this.height);
            // Restoring the composite keeps later painting with the same Graphics from inheriting
            // this transparency.
            g2d.setComposite(oldComposite);
        } else {
            super.paintIcon(component, g, x, y);
        }
    }

    /**
     * @return the color
     */
    public Color getColor() {
        return this.color;
    }

    /**
     * @param color
     *            the color to set
     */
    public void setColor(final Color color) {
        this.color = color;
    }

}
