/*
 * Base panel for statistic previews: it lays out a legend column in a horizontal row that
 * subclasses extend with their own content, and rebuilds that column from legendItems. Subclasses
 * fill legendItems and override the empty hooks, while reloadLegend wires each row's click to
 * legendItemClicked with the row's position.
 */
package com.selnolin.gui.statistic;

import com.selnolin.gui.component.common.SelnolinBackgroundPanel;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.filter.common.FilterNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.VerticalLayout;

public class PreviewPanel extends SelnolinBackgroundPanel implements
		GlobalVariables {

	private int repartitionType1;
	private int repartitionType2;

	public int pieChartType;

	protected JPanel legendPanel = new JPanel();

	/**
	 * Filled by subclasses; each item's position in this list is the index passed to
	 * legendItemClicked.
	 */
	List<LegendItem> legendItems = new ArrayList<LegendItem>();

	public PreviewPanel(int pieChartType) {
		super(new HorizontalLayout(0));
		setOpaque(false);
		this.pieChartType = pieChartType;
		legendPanel.setOpaque(false);
		add(GuiUtils.createCenteredPanel(legendPanel));
	}

	protected void reloadLegend(JComponent componentOnTop) {
		legendPanel.removeAll();

		legendPanel.setBorder(new EmptyBorder(0, 30, 0, 10));

		// Pads with blank labels above and below so short lists sit centered; 2 items get 4 blank
		// labels on each side, and 6 or more items get none.
		int nbLabelsToAdd = 6 - legendItems.size();
		if (nbLabelsToAdd < 0) {
			nbLabelsToAdd = 0;
		}
		legendPanel.setLayout(new VerticalLayout(1));
		for (int i = 0; i < nbLabelsToAdd; i++) {
			legendPanel.add(new JLabel(""));
		}
		if (componentOnTop != null)
			legendPanel.add(componentOnTop);
		int index = 0;
		for (final LegendItem button : legendItems) {
			button.setBorder(new EmptyBorder(0, 10, 0, 0));
			legendPanel.add(button);
			// Copied into a final local because the anonymous listener can only capture final
			// values.
			final int finalIndex = index;
			button.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					legendItemClicked(button, finalIndex);
				}
			});
			index++;
		}

		for (int i = 0; i < nbLabelsToAdd; i++) {
			legendPanel.add(new JLabel(""));
		}
	}

	/**
	 * Empty here; PieChartPanel overrides it to select the slice and show its details.
	 */
	protected void legendItemClicked(LegendItem item, int index) {
	}

	public void reloadData() {
	}

	public void reloadData(FilterNode node, int playerId, int statId) {
	}
	
	protected void reloadDropdown() {}

	public int getRepartitionType1() {
		return repartitionType1;
	}

	public void setRepartitionType1(int repartitionType1) {
		this.repartitionType1 = repartitionType1;
	}

	public int getRepartitionType2() {
		return repartitionType2;
	}

	public void setRepartitionType2(int repartitionType2) {
		this.repartitionType2 = repartitionType2;
	}

}
