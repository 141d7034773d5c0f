/*
 * Pairs one color with a StatisticPercentage and decides for each ten-point level whether that
 * color applies. Both percentage getters use the same test: level times ten must be strictly below
 * the percentage value. For example, a value of 35 lights levels 0 through 3, while level 4 falls
 * back to "" or black.
 */
package com.selnolin.x3.server.statistic.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Color;

public class StatColor implements GlobalVariables {
    private Color color;
    private final StatisticPercentage percentage;

    public StatColor(Color color, StatisticPercentage percentage) {
        this.color = color;
        this.percentage = percentage;
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public String getHTMLColor() {
        // Masks off alpha to keep 24-bit RGB. The hex is zero-padded to six digits, so pure blue gives "0000ff".
        return String.format("%06x", this.color.getRGB() & 16777215);
    }

    public StatisticPercentage getPercentage() {
        return this.percentage;
    }

    public String getHTMLPercentageColor(int level) {
        return level * 10 < this.percentage.getValue() ? this.getHTMLColor() : "";
    }

    public Color getPercentageColor(int level) {
        return level * 10 < this.percentage.getValue() ? this.color : Color.BLACK;
    }
}
