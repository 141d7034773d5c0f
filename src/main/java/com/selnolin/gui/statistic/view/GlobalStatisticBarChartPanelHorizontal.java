/*
 * Shows one statistic broken down by a category (position, stack zone, player count or opponent
 * bet amount) as a table of rows, with a localized description below. The constructor fetches
 * percentages keyed by category id, builds the table with createPanel, then calls
 * createSituations. createSituations picks the message prefix and fills the table with
 * StatisticValue rows that pass the hand threshold. The order matters: the fill methods need
 * situationsTable from createPanel, and the description text needs i18NFilterName, which only
 * createSituations sets. Double-clicking a row resolves a localized label and passes it to
 * doubleClicked, which subclasses can override.
 */
package com.selnolin.gui.statistic.view;

import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticValue;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

@SuppressWarnings({ "unused" })
public class GlobalStatisticBarChartPanelHorizontal extends JPanel implements StatisticVariables, HudsVariables {

	// Chooses the column set, the sort column and which fill method builds the rows.
	StatisticDetailType filterType;
	// Configurations
	String i18NFilterName = "";
	// The number min of hands to calculate statistic
	int nbHandsForStat;
	// Panels
	private PagingTable<StatisticValue> situationsTable;
	// Descriptions
	private final JLabel descriptionArea = new JLabel("", SwingConstants.CENTER);
	// Renderers
	private final StatisticsFiltersRenderer filteredRenderer = new StatisticsFiltersRenderer();
	private final Statistic statistic;
	private final StatisticConfiguration statisticConfiguration;
	// Maps a category id (position, zone, player count or amount id, depending on filterType) to
	// its counts and value; the constructor replaces the empty table with the service result.
	private Hashtable<Integer, StatisticPercentage> percentages = new Hashtable<Integer, StatisticPercentage>();
	// Passed unchanged to the statistic service when it picks a row color.
	private final boolean merge;

	public GlobalStatisticBarChartPanelHorizontal(int playerId, StatisticDetailType filterType, FilterNode node, PokerSession session, StatisticConfiguration statisticConfiguration, boolean merge) {
		super(new BorderLayout(0, 0));
		this.filterType = filterType;
		this.statistic = statisticConfiguration.getStatistic();
		// With a threshold of 1, a category is shown once it has at least one possible occurrence;
		// entries with zero possible occurrences are dropped.
		nbHandsForStat = 1;
		this.statisticConfiguration = statisticConfiguration;
		this.merge = merge;
		// Load the data
		percentages = SelnolinApplication.getFiltersService().getPercentages(node, session, playerId, filterType, statisticConfiguration);
		// Create the panel
		createPanel(filterType);
		// A failure while filling rows or building the description is logged, and the panel stays
		// in whatever state it had reached.
		try {
			createSituations();
			// The Statistic is joined to the key through its string form.
			String statText = I18NManager.getMessage("statistics." + getStatId());
			// The message is looked up under the prefix set by createSituations plus
			// ".description", and its "[Stat]" placeholder is replaced by the localized statistic
			// name.
			descriptionArea.setText(I18NManager.getMessage(i18NFilterName + ".description").replace("[Stat]", statText));
			this.revalidate();
			this.repaint();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	public Statistic getStatId() {
		return statistic;
	}

	// Both branches give the same five columns, differing only in the key of the first name
	// column; the last column is an untitled placeholder.
	public List<PagingColumn> getPositionsColumns(StatisticDetailType filterType) {
		List<PagingColumn> columns = new ArrayList<PagingColumn>();
		switch (filterType) {
		case STATS_BY_CONTEXT:
			// Name
			columns.add(new PagingColumn("statistic.context.name", "statistic.context.name", true, false, 160));
			// Value
			columns.add(new PagingColumn("statistic.value", "statistic.value", true, false, 60));
			// Representation
			columns.add(new PagingColumn("statistic.representation", "statistic.representation", true, false, 170));
			// Count
			columns.add(new PagingColumn("statistic.nbcases", "statistic.nbcases", true, false, 90));
			// Placeholder
			columns.add(new PagingColumn("", "", false, true));
			// Return the data
			return columns;
		default:
			// Name
			columns.add(new PagingColumn("statistic.position.name", "statistic.position.name", true, false, 160));
			// Value
			columns.add(new PagingColumn("statistic.value", "statistic.value", true, false, 60));
			// Representation
			columns.add(new PagingColumn("statistic.representation", "statistic.representation", true, false, 170));
			// Count
			columns.add(new PagingColumn("statistic.nbcases", "statistic.nbcases", true, false, 90));
			// Placeholder
			columns.add(new PagingColumn("", "", false, true));
			// Return the data
			return columns;
		}

	}

	// Must name the first column from getPositionsColumns, since the table sorts on it in
	// descending order.
	public String getSortColumn(StatisticDetailType filterType) {
		switch (filterType) {
		case STATS_BY_CONTEXT:
			return "statistic.context.name";
		default:
			return "statistic.position.name";
		}
	}

	private void createPanel(final StatisticDetailType filterType) {
		// Panel
		this.setOpaque(true);
		this.setBackground(darkGreyColor);

		// Table
		JPanel tablePanel = new JPanel(new BorderLayout());
		situationsTable = new PagingTable<StatisticValue>(getPositionsColumns(filterType), getSortColumn(filterType), "DESC", filteredRenderer, 10, BorderLayout.NORTH, false) {
			@Override
			public void reloadData(final int reloadIndex, final int start, final int limit, final String sort, final String direction) {
				try {
					try {
						super.reloadData(reloadIndex, start, limit, sort, direction);
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				} finally {

				}
			}

			@Override
			public void dataDoubleClicked(StatisticValue statValue) {
				// Get the selected value
				if (statValue != null) {
					String text = null;
					if (filterType == StatisticDetailType.STATS_BY_CONTEXT) {
						text = I18NManager.getMessage(statValue.getNameFilter() + ".columnsPlus." + statValue.getFilterValue());
					} else {
						if (statValue.getNameFilter().equals("statistics.charts.by_context")) {
							text = I18NManager.getMessage("statistics.name." + statValue.getFilterValue());
						} else {
							text = I18NManager.getMessage(statValue.getNameFilter() + ".columnsPlus." + statValue.getFilterValue());
						}
					}
					GlobalStatisticBarChartPanelHorizontal.this.doubleClicked(statValue.getFilterValue(), text);
				}

			}

			@Override
			public boolean isRowSelectable(int row) {
				return true;
			}
		};
		// The informations
		tablePanel.add(situationsTable, BorderLayout.CENTER);
		this.add(tablePanel, BorderLayout.CENTER);
		// Description
		descriptionArea.setBorder(new MatteBorder(10, 0, 10, 0, Color.BLACK));
		descriptionArea.setOpaque(true);
		descriptionArea.setBackground(Color.BLACK);
		// The paging controls are hidden, so the user has no buttons to change pages.
		situationsTable.getPagingToolbar().setVisible(false);
		if (filterType == StatisticDetailType.STATS_BY_ZONE) {
			// BorderLayout stretches a SOUTH component to the full width, so only the 45-pixel
			// height of this preferred size takes effect.
			descriptionArea.setPreferredSize(new Dimension(this.getWidth(), 45));
		}
		this.add(descriptionArea, BorderLayout.SOUTH);
	}

	// Rows are added for the position ids from UTG to BUTTON and then for the blinds, so the
	// blinds come after the other seats in the data list. Every id in each numeric range is tried,
	// and ids with no entry in percentages are skipped.
	private void createSituationsPositions() {
		TotalList<StatisticValue> values = new TotalList<StatisticValue>();
		// Put the percentages
		for (int pos = PokerVariables.Position.UTG.getId(); pos <= PokerVariables.Position.BUTTON.getId(); pos++) {
			if (percentages.containsKey(pos)) {
				StatisticPercentage percentage = percentages.get(pos);
				int nbPossiblesTimes = percentage.getNbPossibleTimes();
				int nbTimes = percentage.getNbTimes();
				if (nbPossiblesTimes >= nbHandsForStat) {
					StatisticValue value;
					value = new StatisticValue(nbPossiblesTimes, nbTimes, getStatId(), percentage.getValue());
					value.setNameFilter("statistics.by_position");
					value.setFilterValue(pos);
					// The row color comes from the statistic service, based on this percentage and
					// the merge flag.
					value.setColor(SelnolinApplication.getStatisticService().getStatisticColor(getStatId(), statisticConfiguration, percentage, merge).getColor());
					values.add(value);
				}
			}
		}
		// The blinds
		for (int pos = PokerVariables.Position.SMALL_BLIND.getId(); pos <= PokerVariables.Position.BIG_BLIND.getId(); pos++) {
			if (percentages.containsKey(pos)) {
				StatisticPercentage percentage = percentages.get(pos);
				int nbPossiblesTimes = percentage.getNbPossibleTimes();
				int nbTimes = percentage.getNbTimes();
				if (nbPossiblesTimes >= nbHandsForStat) {
					StatisticValue value;
					value = new StatisticValue(nbPossiblesTimes, nbTimes, getStatId(), percentage.getValue());
					value.setNameFilter("statistics.by_position");
					value.setFilterValue(pos);
					value.setColor(SelnolinApplication.getStatisticService().getStatisticColor(getStatId(), statisticConfiguration, percentage, merge).getColor());
					values.add(value);
				}
			}
		}
		// Each fill method ends with these same four steps: hand over the rows, turn on the wait
		// display, set column resizing, then reload.
		situationsTable.setData(values);
		situationsTable.setShowWait(true);
		situationsTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		situationsTable.reloadData();
	}

	private void createSituationsZone() {
		TotalList<StatisticValue> values = new TotalList<StatisticValue>();
		// Zone ids are walked downward from ZONE_150_PLUS to ZONE_3, so rows are added from the
		// largest zone first. If ZONE_150_PLUS had a lower id than ZONE_3, no rows would be added.
		for (int zone = Zone.ZONE_150_PLUS.getId(); zone >= Zone.ZONE_3.getId(); zone--) {
			if (percentages.containsKey(zone)) {
				StatisticPercentage percentage = percentages.get(zone);
				if (percentage.getNbPossibleTimes() >= nbHandsForStat) {
					StatisticValue value = new StatisticValue(percentage.getNbPossibleTimes(), percentage.getNbTimes(), getStatId(), percentage.getValue());
					value.setNameFilter("statistics.charts.by_zone");
					value.setFilterValue(zone);
					value.setColor(SelnolinApplication.getStatisticService().getStatisticColor(getStatId(), statisticConfiguration, percentage, merge).getColor());
					values.add(value);
				}
			}
		}
		situationsTable.setData(values);
		situationsTable.setShowWait(true);
		situationsTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		situationsTable.reloadData();
	}

	private void createSituationsNbPlayers() {
		TotalList<StatisticValue> values = new TotalList<StatisticValue>();
		// Player counts are walked in the enum's declaration order and looked up by their ids.
		for (NbPlayers nbPlayers : NbPlayers.values()) {
			if (percentages.containsKey(nbPlayers.getId())) {
				StatisticPercentage percentage = percentages.get(nbPlayers.getId());
				if (percentage.getNbPossibleTimes() >= nbHandsForStat) {
					StatisticValue value = new StatisticValue(percentage.getNbPossibleTimes(), percentage.getNbTimes(), getStatId(), percentage.getValue());
					value.setNameFilter("statistics.by_nbplayers");
					value.setFilterValue(nbPlayers.getId());
					value.setColor(SelnolinApplication.getStatisticService().getStatisticColor(getStatId(), statisticConfiguration, percentage, merge).getColor());
					values.add(value);
				}
			}
		}
		situationsTable.setData(values);
		situationsTable.setShowWait(true);
		situationsTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		situationsTable.reloadData();
	}

	private void createSituationsAmountsBetted() {
		TotalList<StatisticValue> values = new TotalList<StatisticValue>();
		// Put the percentages
		for (Amount amount : Amount.getAmounts()) {
			if (percentages.containsKey(amount.getId())) {
				StatisticPercentage percentage = percentages.get(amount.getId());
				if (percentage.getNbPossibleTimes() >= nbHandsForStat) {
					StatisticValue value = new StatisticValue(percentage.getNbPossibleTimes(), percentage.getNbTimes(), getStatId(), percentage.getValue());
					// The prefix here is the i18NFilterName already set by createSituations, so
					// the double-click label key follows the selected amount family.
					value.setNameFilter(i18NFilterName);
					value.setFilterValue(amount.getId());
					// Amount ids are used as 1-based indexes into the color table: amount id 1
					// takes index 0, and an id of 0 would be out of range.
					value.setColor(BY_AMOUNT_BET_COLORS[amount.getId() - 1]);
					values.add(value);
				}
			}
		}
		situationsTable.setData(values);
		situationsTable.setShowWait(true);
		situationsTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		situationsTable.reloadData();
	}

	// Sets i18NFilterName before filling the rows. PREFLOP_2 and PREFLOP_3 share one prefix, and
	// every type not named here takes the postflop amount branch.
	private void createSituations() {
		if (filterType == StatisticDetailType.STATS_BY_POSITION) {
			i18NFilterName = "statistics.by_position";
			createSituationsPositions();
		} else if (filterType == StatisticDetailType.STATS_BY_ZONE) {
			i18NFilterName = "statistics.by_zone";
			createSituationsZone();
		} else if (filterType == StatisticDetailType.STATS_BY_NBPLAYERS) {
			i18NFilterName = "statistics.by_nbplayers";
			createSituationsNbPlayers();
		} else if (filterType == StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_1) {
			i18NFilterName = "statistics.charts.by_opponent_amount_preflop";
			createSituationsAmountsBetted();
		} else if (filterType == StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_2 || filterType == StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_3) {
			i18NFilterName = "statistics.charts.by_opponent_amount_preflop2";
			createSituationsAmountsBetted();
		} else {
			i18NFilterName = "statistics.charts.by_opponent_amount_postflop";
			createSituationsAmountsBetted();
		}
	}

	// A two-pixel stroke exposed through the accessors below.
	Stroke drawingStroke = new BasicStroke(2);

	public Stroke getDrawingStroke() {
		return drawingStroke;
	}

	public void setDrawingStroke(Stroke drawingStroke) {
		this.drawingStroke = drawingStroke;
	}

	// Has an empty body. Synchronized on the panel, it receives the double-clicked row's filter
	// value and its localized label.
	synchronized protected void doubleClicked(int filterValue, String message) {

	}
}
