/*
 * Shows the ranks of a PieChartInfos as a selectable pie chart next to a detail panel for the
 * selected slice, beside the legend column from PreviewPanel. reloadData drives a refresh: it sets
 * the type value so the infos compute their color thresholds, rebuilds per-rank categories,
 * highlights and styles in reloadChartLegend, then swaps in a new chart model with one point per
 * rank whose count is positive. Points and legendItems are appended together, so a chart selection
 * index picks the matching legend item, and both slice and legend clicks end in legendItemClicked.
 */
package com.selnolin.gui.statistic;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.render.DefaultPieSegmentRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.CategoryRange;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.statistic.view.StatisticView;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.HorizontalLayout;

public class PieChartPanel extends PreviewPanel implements GlobalVariables {

	private DefaultChartModel lastRanksChartModel = null;
	ChartStyle lastRanksChartStyle = new ChartStyle();

	private final Chart ranksChart = new Chart(new Dimension(195, 195));
	ListSelectionModel ranksLsm;

	/**
	 * Three parallel lists, one entry per rank in ranks order, rebuilt by reloadChartLegend and
	 * read by rank position in reloadData.
	 */
	private final List<Highlight> ranksHighlight = new ArrayList<Highlight>();
	private final List<ChartCategory<String>> ranksUpCategory = new ArrayList<ChartCategory<String>>();

	private final List<ChartStyle> ranksUpStyle = new ArrayList<ChartStyle>();

	PieChartInfos pieChartInfos;

	/**
	 * Detail view of the selected slice; it starts empty and is hidden on each reload until an
	 * item is selected.
	 */
	LegendItem currentLegendItem = new LegendItem(0, "", null, "", 0, 0);

	private static final Dimension minimumCurrentLegendSize = new Dimension(
			150, 27);

	private final JHandCheckBox detailsCheckBox = new JHandCheckBox(
			I18NManager.getMessage("statistics.zone.details"));

	public JHandCheckBox getDetailsCheckBox() {
		return detailsCheckBox;
	}

	public PieChartPanel(int pieChartType) {
		super(pieChartType);
		add(GuiUtils.createCenteredPanel(createRanksChart()), BorderLayout.CENTER);
	}
	
	private final JPanel chartPanel = new JPanel(new HorizontalLayout(0));
	
	public JPanel getChartPanel() {
		return chartPanel;
	}

	private JPanel createRanksChart() {
		chartPanel.add(ranksChart);
		chartPanel.setOpaque(false);
		chartPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

		ranksChart.setChartType(ChartType.PIE);
		ranksChart.setChartType(ChartType.PIE);
		ranksChart.setSelectionShowsOutline(true);
		ranksChart.setCursor(handCursor);
		ranksChart.setOpaque(false);
		ranksChart.setShadowVisible(true);
		ranksChart.setAnimateOnShow(false);
		ranksChart.setSelectionShowsExplodedSegments(true);
		ranksChart.setSelectionEnabled(true);
		ranksChart.setToolTipText(I18NManager.getMessage("piechart.tooltip"));

		final DefaultPieSegmentRenderer pieRenderer = (DefaultPieSegmentRenderer) ranksChart
				.getPieSegmentRenderer();
		pieRenderer.setPieLabelRenderer(null);
		pieRenderer.setOutlineColor(chartPanel.getBackground());

		final ActionListener doubleClickListener = new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				final Chart source = (Chart) e.getSource();
				// Acts only when the double-click hit a chart point; the slice is taken from the
				// current selection rather than from the point, and its filter value and message
				// go to doubleClicked.
				final ChartPoint cp = (ChartPoint) source.getCurrentChartPoint();
				if (cp != null) {
					final int filterValue = legendItems.get(
							ranksLsm.getMinSelectionIndex()).getFilterValue();
					doubleClicked(filterValue, 
							legendItems.get(ranksLsm.getMinSelectionIndex()).getMessage());
				}

			}
		};

		ranksChart.addDoubleClickListener(doubleClickListener);

		currentLegendItem.setMinimumSize(minimumCurrentLegendSize);
		currentLegendItem.getValueLabel()
				.setBorder(new EmptyBorder(0, 18, 0, 0));
		currentLegendItem.add(currentLegendItem.getValueLabel(), BorderLayout.SOUTH);
		chartPanel.add(GuiUtils.createCenteredPanel(currentLegendItem, minimumCurrentLegendSize));

		return chartPanel;

	}

	/**
	 * Empty hook for subclasses that react to a double-clicked slice.
	 */
	protected synchronized void doubleClicked(final int filterValue, String str) {
	}

	int lastSiteId = 0;
	/**
	 * Counts reloads so each new chart model gets a distinct name, such as ranksChartModel1 then
	 * ranksChartModel2.
	 */
	int reloadRound = 0;

	public synchronized void reloadChartLegend(final PieChartInfos infos) {
		ranksHighlight.clear();
		ranksUpCategory.clear();
		ranksUpStyle.clear();
		
		final CategoryRange<String> range = new CategoryRange<String>();
		final CategoryAxis<String> xAxis = new CategoryAxis<String>(range);
		ranksChart.setXAxis(xAxis);

		for (final int rank : infos.getRanks()) {
			// Highlight is named by the rank; the category label comes from the message key formed
			// by the filter text followed by the rank, and the style color from getColor, which
			// depends on thresholds set by setTypeValue.
			final Highlight rankHighlight = new Highlight(rank + "");
			ranksHighlight.add(rankHighlight);
			final ChartCategory<String> rankCategory = new ChartCategory<String>(
					I18NManager.getMessage(infos.getFilterText() + rank),
					rankHighlight);
			ranksUpCategory.add(rankCategory); 
			final ChartStyle rankStyle = new ChartStyle(infos.getColor(rank));
			ranksUpStyle.add(rankStyle);
			range.add(rankCategory);
		}
		
		int i = 0;
		// Registers each category's color as the style of its highlight, so chart points carrying
		// that highlight are painted in the rank's color.
		for (ChartCategory<String> rankCategory : ranksUpCategory) {
			ChartStyle rankStyle = ranksUpStyle.get(i++);
			ranksChart.setHighlightStyle(rankCategory.getHighlight(),
					new ChartStyle(rankStyle).withBars());
		}
	}

	public synchronized void reloadData() {
		// Must run before reloadChartLegend, because getColor reads the thresholds and
		// getValueText the currency that initColors sets.
		getPieChartInfos().setTypeValue(getRepartitionType1());
		reloadChartLegend(getPieChartInfos());
		final DefaultChartModel ranksChartModel = new DefaultChartModel(
				"ranksChartModel" + (++reloadRound));
		int i = 0;
		legendItems.clear();
		// i counts every rank, skipped ones included, to stay aligned with ranksUpCategory and
		// ranksHighlight, while legendItems grows only with added points. Example: ranks 1, 2, 3
		// with counts 5, 0, 8 add points for list positions 0 and 2, and legendItems holds ranks 1
		// and 3, so chart selection index 1 maps to rank 3.
		for (final int rank : getPieChartInfos().getRanks()) {
			if (getPieChartInfos().getRepartitions().containsKey(rank)) {
				final int value = getPieChartInfos().getRepartitions().get(
						rank);
				if (value > 0) {
					ranksChartModel.addPoint(new ChartPoint(ranksUpCategory
							.get(i), new RealPosition(value), ranksHighlight
							.get(i)));
					legendItems.add(new LegendItem(rank, 
							I18NManager.getMessage(getPieChartInfos().getFilterText() + rank),
							getPieChartInfos().getColor(rank),
							getPieChartInfos().getValueText(rank),
							getPieChartInfos().getPossibles().get(rank),
							getPieChartInfos().getTimes().get(rank)));
				}
			}
			i++;
		}
		// The first reload only adds the model; later reloads remove the previous model first.
		// Either way the selection model is fetched for the new model and gets a listener that
		// forwards the selected index to legendItemClicked.
		if (lastRanksChartModel == null) {
			ranksChart.addModel(ranksChartModel, lastRanksChartStyle);
			ranksLsm = ranksChart.getSelectionsForModel(ranksChartModel);
			ranksLsm.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			ranksLsm.addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(final ListSelectionEvent e) {
					final int index = ranksLsm.getMinSelectionIndex();
					legendItemClicked(legendItems.get(index), index);
				}


			});
		} else {
			if (ranksChart.containsModel(lastRanksChartModel))
				ranksChart.removeModel(lastRanksChartModel);
			ranksChart.addModel(ranksChartModel, lastRanksChartStyle);
			ranksLsm = ranksChart.getSelectionsForModel(ranksChartModel);
			ranksLsm.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			ranksLsm.addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(final ListSelectionEvent e) {
					final int index = ranksLsm.getMinSelectionIndex();
					legendItemClicked(legendItems.get(index), index);
				}


			});
		}
		lastRanksChartModel = ranksChartModel;
		currentLegendItem.setVisible(false);

		// Rebuilds the legend column with the details check box above the items.
		reloadLegend(detailsCheckBox);
		try {
			// Selects the first item by default; when no rank has a positive count, get(0) throws
			// and the catch leaves nothing selected and the detail item hidden.
			legendItemClicked(legendItems.get(0), 0);
		} catch (Exception e) {
		}

		
	}

	StatisticView statisticView;

	public StatisticView getStatisticView() {
		return statisticView;
	}

	public void setStatisticView(StatisticView statisticView) {
		this.statisticView = statisticView;
	}

	protected void legendItemClicked(final LegendItem item, final int index) {
		// Keeps the chart selection in step when the click came from a legend row, then shows the
		// item's message, color and counts in the detail panel.
		ranksLsm.setSelectionInterval(index, index);
		currentLegendItem.updateInfos(item.getMessage(), item.getColor(),
				item.getNbPossibles(), item.getNbTimes());
		currentLegendItem.setVisible(true);
		ranksChart.repaint();
	}

	public PieChartInfos getPieChartInfos() {
		return pieChartInfos;
	}

	public void setPieChartInfos(PieChartInfos pieChartInfos) {
		this.pieChartInfos = pieChartInfos;
	}

}
