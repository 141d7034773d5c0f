/*
 * Lists a data tab's blocs and statistics in a table and shows the selected statistic's details
 * beside it. reloadData turns the tab's elements into StatisticView rows, tying each statistic to
 * the last bloc before it. It then restores the previous selection or takes the first statistic,
 * and calls showStatistic, which is also where a click in the table leads. The selected index is
 * kept both here and in the profile panel, and every summary, filter and session is read from the
 * profile panel behind the global panel.
 */
package com.selnolin.gui.statistic.view;

import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticSummary;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * One statistics tab of a player's profile: the table of the tab's blocs and statistics, and the
 * details of the selected statistic in a StatisticViewPanel.
 */
@SuppressWarnings("serial")
public abstract class StatisticViewChoosingPanel extends JPanel implements HudsVariables {

	private final StatisticViewGlobalChoosingPanel statisticViewGlobalChoosingPanel;
	private final StatisticViewCellRenderer renderer = new StatisticViewCellRenderer(false);
	private final PagingTable<StatisticView> dataTable;
	private final JPanel statisticsTable = new JPanel(new BorderLayout(0, 0));
	private final StatisticViewPanel statisticViewPanel;
	private DataTabConfiguration dataTabConfiguration;
	/**
	 * -1 means no selection; the index counts bloc rows too, because it is a position in the table
	 * data.
	 */
	private int selectedStatIndex = -1;

	public StatisticViewChoosingPanel(StatisticViewGlobalChoosingPanel statisticViewGlobalChoosingPanel) {
		super(new BorderLayout(0, 0));
		setOpaque(false);
		this.statisticViewGlobalChoosingPanel = statisticViewGlobalChoosingPanel;

		dataTable = new PagingTable<StatisticView>(getColumns(), "statistics.tabs.columns.code", "ASC", renderer, 100000, BorderLayout.NORTH, true) {
			@Override
			public void reloadData(int reloadIndex, int start, int limit, String order, String direction) {
				// Hides the wait indicator once the table has reloaded.
				super.reloadData(reloadIndex, start, limit, order, direction);
				hideWait();
			}

			@Override
			public void manageSorterChanged() {
				// the first call, from the default sort, only primes the reloads
				if (getReloadIndex() <= 1) {
					reloadData();
				} else {
					viewConfigurationChanged();
				}
			}

			@Override
			public void dataSelectionChanged(StatisticView data) {
				setSelectedData(data);
				showStatistic(data);
			}
		};
		// Single selection keeps exactly one statistic's details shown at a time.
		dataTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dataTable.getPagingToolbar().setVisible(false);
		statisticsTable.setOpaque(false);
		// Fixes the table's width at 360 pixels on the west side; BorderLayout stretches the
		// height of 100 to fill the panel.
		statisticsTable.setPreferredSize(new Dimension(360, 100));
		statisticsTable.add(dataTable, BorderLayout.CENTER);

		statisticViewPanel = new StatisticViewPanel(this) {
			// the pies and their filters take the Hold'em branches for the variant the profile shows
			@Override
			public PokerVariables.GameVariant getGameVariant() {
				return getStatisticViewGlobalChoosingPanel().getProfilePanel().getStatisticsSummary().getGameVariant();
			}
		};
		add(statisticsTable, BorderLayout.WEST);
		add(statisticViewPanel, BorderLayout.CENTER);
	}

	private List<PagingColumn> getColumns() {
		final List<PagingColumn> columns = new ArrayList<PagingColumn>();
		// the table needs a sort column; the rows keep the tab's order whatever the sort
		columns.add(new PagingColumn("statistics.tabs.columns.code", "statistics.tabs.columns.code", true, false, 80));
		columns.add(new PagingColumn("statistics.tabs.columns.description", "statistics.tabs.columns.description", false, false, 150));
		columns.add(new PagingColumn("statistics.tabs.columns.nbsituations", "statistics.tabs.columns.nbsituations", false, false, 50));
		columns.add(new PagingColumn("statistics.tabs.columns.value", "statistics.tabs.columns.value", false, false, 70));
		return columns;
	}

	/**
	 * Builds the rows of the tab, selects the chosen statistic and shows it.
	 */
	public void reloadData() {
		final StatisticSummary summary = statisticViewGlobalChoosingPanel.getProfilePanel().getStatisticsSummary();
		renderer.setDataConfiguration(statisticViewGlobalChoosingPanel.getDataConfiguration());
		final TotalList<StatisticView> views = new TotalList<StatisticView>();
		if (dataTabConfiguration != null) {
			// Holds the last bloc seen, so each statistic row is tied to the bloc above it; a
			// statistic that comes before any bloc gets null.
			DataBlocConfiguration bloc = null;
			for (TableContent content : dataTabConfiguration.getTabElements()) {
				final StatisticView view;
				if (content instanceof DataBlocConfiguration) {
					bloc = (DataBlocConfiguration) content;
					view = new StatisticView(bloc);
				} else if (content instanceof StatisticConfiguration) {
					view = new StatisticView(bloc, (StatisticConfiguration) content);
				} else {
					// Elements that are neither a bloc nor a statistic produce no row.
					continue;
				}
				// Every row shares the one summary read at the start of the reload.
				view.setStatisticsSummary(summary);
				views.add(view);
			}
		}
		dataTable.setData(views);
		dataTable.reloadData();

		int index = selectedStatIndex;
		// Keeps the previous index when it still points at a statistic and otherwise takes the
		// first statistic row. With rows [bloc, stat, stat] and a saved index of 0, the bloc is
		// refused and the index becomes 1.
		if (index < 0 || index >= views.size() || views.get(index).isBloc()) {
			index = -1;
			// The index == -1 test stops the loop at the first statistic found.
			for (int k = 0; k < views.size() && index == -1; k++) {
				if (!views.get(k).isBloc()) {
					index = k;
				}
			}
		}
		if (index >= 0) {
			// Sets the table's selection and selected data, then shows the statistic directly
			// instead of waiting for a selection event.
			dataTable.getTable().getSelectionModel().setSelectionInterval(index, index);
			dataTable.setSelectedData(views.get(index));
			showStatistic(views.get(index));
		} else {
			// Reached when there is no tab configuration, when the tab is empty, or when it holds
			// only blocs.
			statisticViewPanel.showNoData();
		}
	}

	private void showStatistic(StatisticView view) {
		// Bloc rows carry no statistic, so a click on one leaves the details already shown.
		if (view == null || view.isBloc()) {
			return;
		}
		final StatisticSummary summary = statisticViewGlobalChoosingPanel.getProfilePanel().getStatisticsSummary();
		// Records the row's position for the next reloadData and passes it, with the statistic id,
		// to the profile panel.
		selectedStatIndex = dataTable.getData().indexOf(view);
		statisticViewGlobalChoosingPanel.getProfilePanel().setLastStatIndex(selectedStatIndex);
		statisticViewGlobalChoosingPanel.getProfilePanel().setStatIdSelected(view.getId());
		// The details get a new FilterNode built from the summary's filter, not the summary's own
		// object.
		statisticViewPanel.reload(summary.getPlayerId(), summary.getRoomType(), new FilterNode(summary.getFilterNode()),
				statisticViewGlobalChoosingPanel.getProfilePanel().getSession(), view);
	}

	public StatisticViewGlobalChoosingPanel getStatisticViewGlobalChoosingPanel() {
		return statisticViewGlobalChoosingPanel;
	}

	/**
	 * @return the container of the table, where the category drop-down goes at NORTH
	 */
	public Container getStatisticsTable() {
		return statisticsTable;
	}

	public DataTabConfiguration getDataTabConfiguration() {
		return dataTabConfiguration;
	}

	public void setDataTabConfiguration(DataTabConfiguration dataTabConfiguration) {
		this.dataTabConfiguration = dataTabConfiguration;
	}

	public int getSelectedStatIndex() {
		return selectedStatIndex;
	}

	public void setSelectedStatIndex(int selectedStatIndex) {
		this.selectedStatIndex = selectedStatIndex;
	}

	public StatisticViewPanel getStatisticViewPanel() {
		return statisticViewPanel;
	}
}
