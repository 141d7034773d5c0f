/*
 * Draws one horizontal percentage bar as a table-like row: a colored, white-bordered label whose
 * width follows the value, then an empty label filling the rest, both pushed to the row's right
 * edge. The row always reports itself opaque, picks its background from the selection flag and
 * uses a white foreground.
 */
package com.selnolin.gui.statistic.view;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class StatisticBarChartPanelHorizontal extends JPanel implements
		GlobalVariables {

    /**
     * Pixels per percentage point; the bar and its remainder together span 100 * 1.5 = 150 pixels.
     */
    private static final float ratio = 1.5f;

    private final boolean isSelected;

    private final int row;

    public StatisticBarChartPanelHorizontal(final int value, final Color color,
            final boolean selected, final int row) {
        super(new BorderLayout(0, 0));
        this.isSelected = selected;
        this.row = row;

        JPanel valuePanel = new JPanel(new BorderLayout(0, 0));
        valuePanel.setOpaque(false);

        JLabel valueLabel = new JLabel();
        valueLabel.setOpaque(true);
        valueLabel.setBackground(color);
        valueLabel.setBorder(new LineBorder(Color.WHITE, 1));
        // A value of 40 gives a colored bar 60 pixels wide and 17 high; the empty label below gets
        // the remaining 90 pixels.
        valueLabel.setPreferredSize(new Dimension((int) (value * ratio), 17));
        valuePanel.add(valueLabel, BorderLayout.CENTER);

        JLabel noValueLabel = new JLabel("");
        noValueLabel.setOpaque(false);
        noValueLabel.setFont(noValueLabel.getFont().deriveFont(12f));
        noValueLabel.setFont(noValueLabel.getFont().deriveFont(Font.BOLD));
        noValueLabel.setPreferredSize(new Dimension(
                (int) ((100 - value) * ratio), 17));
        noValueLabel.setVerticalAlignment(SwingConstants.CENTER);
        valuePanel.add(noValueLabel, BorderLayout.EAST);

        JPanel globalValuePanel = new JPanel(new BorderLayout());
        globalValuePanel.setOpaque(false);
        // EAST placement keeps the bar right-aligned when the row is wider than its 150 pixels.
        globalValuePanel.add(valuePanel, BorderLayout.EAST);
        add(globalValuePanel, BorderLayout.CENTER);
    }

    @Override
    public boolean isOpaque() {
        // Always opaque so Swing fills the whole row with the background chosen below.
        return true;
    }

    @Override
    public Color getBackground() {
        // Selection decides the color; unselected rows get notSelectedLineColor on both even and
        // odd rows.
        if (this.isSelected) {
            return selectedLineColor;
        }
        if (this.row % 2 == 0) {
            return notSelectedLineColor;
        } else {
            return notSelectedLineColor;
        }
    }

    @Override
    public Color getForeground() {
        // The foreground is white whether or not the row is selected, on even and odd rows alike.
        if (this.isSelected) {
            return Color.WHITE;
        }
        if (this.row % 2 == 0) {
            return Color.white;
        } else {
            return Color.white;
        }
    }

}
