/*
 * Stacks a bars panel and a grid image label in a layered pane, both sized to the pane's preferred
 * size. reload clears the bars panel and adds one opaque label that fills the full width, colored
 * for the selected or unselected table row. It then sizes both children and picks the matching
 * grid icon. Because JLayeredPane has no layout manager by default, the children added in the
 * constructor have no size until reload sets their bounds, so reload must run before the chart
 * shows anything.
 */
package com.selnolin.gui.statistic.view;

import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.common.GlobalVariables;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class ContextBarChart extends JLayeredPane implements GlobalVariables {

	private static final Icon unselectedGridIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/statistics/unselectedGrid.gif"));
	private static final Icon selectedGridIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/statistics/selectedGrid.gif"));

	private final JPanel barsPanel = new JPanel(new GridBagLayout());
	private final JLabel gridLabel = new JLabel();

	public ContextBarChart() {
		super();
		this.add(barsPanel, "North");
		// Grid
		this.add(gridLabel, "Center");
	}

	public void reload(StatisticView view, boolean isSelected) {
		// Bars
		barsPanel.removeAll();
		// Create constraints
		GridBagConstraints c = new GridBagConstraints();
		// With fill BOTH and both weights at 1.0, the single label takes all of the panel's space.
		c.fill = GridBagConstraints.BOTH; // component grows in both dimensions
		c.weighty = 1.0;
		c.weightx = 0;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		// Add the label
		if (c.gridx == 0) {
			c.weightx = 1.0;
			JLabel label = new JLabel();
			label.setOpaque(true);
			if (isSelected) {
				label.setBackground(tableSelectedBackground);
			} else {
				label.setBackground(tableBackground);
			}
			barsPanel.add(label, c);
		}
		// Both children get the pane's preferred size, so the pane needs a preferred size before
		// reload for the chart to be visible.
		barsPanel.setBounds(0, 0, (int) this.getPreferredSize().getWidth(), (int) this.getPreferredSize().getHeight());
		// Grid
		gridLabel.setBounds(0, 0, (int) this.getPreferredSize().getWidth(), (int) this.getPreferredSize().getHeight());
		if (isSelected) {
			gridLabel.setIcon(selectedGridIcon);
		} else {
			gridLabel.setIcon(unselectedGridIcon);
		}
		doLayout();
	}

}
