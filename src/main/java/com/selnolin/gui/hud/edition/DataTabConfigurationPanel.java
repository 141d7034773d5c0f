/*
 * Keeps a tab's element list and its table in step. Every popup action (add bloc, add statistic,
 * move, delete) changes the DataTabConfiguration list. changed() then renumbers sort ids, reloads
 * the table and has the HelperFiltersDialog enable Apply and redraw its demo HUD. Each reload
 * rereads the list and reselects the row at lastSortId, which drives showSettings and the card
 * shown on the right. Moves never touch row 0, and adding to an empty tab puts a bloc there first.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The editor of one tab of a HUD, profile or notes layout: the table of its blocs and statistics,
 * drawn by DataCellRenderer, next to the settings of the selected statistic.
 */
@SuppressWarnings("serial")
public class DataTabConfigurationPanel extends JPanel implements GlobalVariables {

	/**
	 * Owner whose Apply button and demo HUD changed() updates; it also gives the player range for
	 * new statistics.
	 */
	private final HelperFiltersDialog helperFiltersDialog;
	private final DataConfigurationPanel dataConfigurationPanel;
	private final DataTabConfiguration dataTabConfiguration;
	private final JHandToggleButton toggle;
	private final PagingTable<TableContent> dataTable;
	private final StatisticConfigurationPanel statisticConfigurationPanel;
	/**
	 * Switches the right-hand side between the "NONE" message card and the "STAT" settings card.
	 */
	private final CardLayout settingsLayout = new CardLayout();
	private final JPanel settingsPanel = new JPanel(settingsLayout);

	private final JMenuItem addBlocMenuItem = new XMenuItem(I18NManager.getMessage("frames.hud.layout.add_bloc"));
	private final JMenuItem addStatMenuItem = new XMenuItem(I18NManager.getMessage("frames.hud.layout.add_stat"));
	private final JMenuItem upMenuItem = new XMenuItem(I18NManager.getMessage("frames.hud.layout.move_up"));
	private final JMenuItem downMenuItem = new XMenuItem(I18NManager.getMessage("frames.hud.layout.move_down"));
	private final JMenuItem deleteMenuItem = new XMenuItem(I18NManager.getMessage("general.buttons.delete"), deleteIcon);

	/**
	 * The sort id (the position) of the last selected element, kept across rebuilds of the tabs.
	 */
	private int lastSortId = 0;

	public DataTabConfigurationPanel(HelperFiltersDialog helperFiltersDialog, DataConfigurationPanel dataConfigurationPanel,
			DataTabConfiguration dataTabConfiguration) {
		super(new BorderLayout(5, 0));
		setOpaque(false);
		this.helperFiltersDialog = helperFiltersDialog;
		this.dataConfigurationPanel = dataConfigurationPanel;
		this.dataTabConfiguration = dataTabConfiguration;
		this.toggle = new JHandToggleButton(dataTabConfiguration.getName());

		dataTable = new PagingTable<TableContent>(getColumns(), DataCellRenderer.NAME_COLUMN, "ASC", new DataCellRenderer(this), 100000,
				BorderLayout.NORTH, true) {
			@Override
			public void reloadData(int reloadIndex, int start, int limit, String order, String direction) {
				// The rows are reread from the tab on every reload, so edits to the list show
				// after reloadData.
				setData(getDataTabConfiguration().getTabElements());
				super.reloadData(reloadIndex, start, limit, order, direction);
				final int size = getDataTabConfiguration().getTabElements().size();
				if (size > 0) {
					// Reselects the last position, clamped to the list; for example lastSortId 5
					// with 3 elements selects row 2.
					final int index = Math.max(0, Math.min(lastSortId, size - 1));
					getTable().getSelectionModel().setSelectionInterval(index, index);
					dataSelectionChanged(getDataTabConfiguration().getTabElement(index));
				} else {
					// An empty tab selects nothing and shows the "NONE" card.
					dataSelectionChanged(null);
				}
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
			public void dataSelectionChanged(TableContent data) {
				// Stores the selection for the menu actions and switches the settings card.
				setSelectedData(data);
				showSettings(data);
			}

			@Override
			public void initPopupMenu(JPopupMenu popupMenu) {
				popupMenu.add(addBlocMenuItem);
				popupMenu.add(addStatMenuItem);
				popupMenu.addSeparator();
				popupMenu.add(upMenuItem);
				popupMenu.add(downMenuItem);
				popupMenu.addSeparator();
				popupMenu.add(deleteMenuItem);
			}

			@Override
			public void popupMenuShowing(JPopupMenu popupMenu) {
				final int index = getTabElements().indexOf(getSelectedData());
				// Up needs index 2 or more, since moving row 1 up would take the bloc's place in
				// row 0. Down needs a row below and is refused for row 0. Only statistics move.
				upMenuItem.setEnabled(index > 1 && getSelectedData() instanceof StatisticConfiguration);
				downMenuItem.setEnabled(index > 0 && index < getTabElements().size() - 1
						&& getSelectedData() instanceof StatisticConfiguration);
				// Delete works on any selected row, blocs included.
				deleteMenuItem.setEnabled(index >= 0);
			}
		};
		dataTable.setUsePopup(true);
		dataTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dataTable.getPagingToolbar().setVisible(false);

		// A new bloc takes its name from the type's message key and belongs to this tab.
		addBlocMenuItem.addActionListener(e -> addElement(new DataBlocConfiguration(
				I18NManager.getMessage("frames.hud.bloc.name." + getDataType()), getDataTabConfiguration(), true)));
		// A new statistic starts empty, with the player range currently set in the filters dialog.
		addStatMenuItem.addActionListener(e -> addElement(new StatisticConfiguration(StatisticVariables.Statistic.empty,
				getHelperFiltersDialog().getNbPlayersMin(), getHelperFiltersDialog().getNbPlayersMax(), true)));
		upMenuItem.addActionListener(e -> moveSelected(-1));
		downMenuItem.addActionListener(e -> moveSelected(1));
		deleteMenuItem.addActionListener(e -> {
			final int index = getTabElements().indexOf(dataTable.getSelectedData());
			// indexOf gives -1 when nothing is selected, so nothing is deleted.
			if (index >= 0) {
				getDataTabConfiguration().deleteElement(index);
				// The selection moves to the row above: deleting row 3 reselects row 2, and
				// deleting row 0 keeps 0.
				lastSortId = Math.max(0, index - 1);
				changed();
			}
		});

		statisticConfigurationPanel = new StatisticConfigurationPanel(this);
		final JLabel noSettingsLabel = new JLabel(I18NManager.getMessage("frames.hud.layout.select_stat"), SwingConstants.CENTER);
		settingsPanel.setOpaque(false);
		// Both cards are registered by name, and showSettings picks one.
		settingsPanel.add(noSettingsLabel, "NONE");
		settingsPanel.add(statisticConfigurationPanel, "STAT");
		settingsPanel.setPreferredSize(new Dimension(430, 100));

		add(dataTable, BorderLayout.CENTER);
		add(settingsPanel, BorderLayout.EAST);
	}

	private List<PagingColumn> getColumns() {
		final List<PagingColumn> columns = new ArrayList<PagingColumn>();
		columns.add(new PagingColumn(DataCellRenderer.FILTERED_COLUMN, DataCellRenderer.FILTERED_COLUMN, false, false, 24));
		columns.add(new PagingColumn(DataCellRenderer.ABBREVIATION_COLUMN, DataCellRenderer.ABBREVIATION_COLUMN, false, false, 70));
		// the table needs a sort column; the rows keep the tab's order whatever the sort
		columns.add(new PagingColumn(DataCellRenderer.NAME_COLUMN, DataCellRenderer.NAME_COLUMN, true, false, 200));
		columns.add(new PagingColumn(DataCellRenderer.VALUE_COLUMN, DataCellRenderer.VALUE_COLUMN, false, false, 70));
		columns.add(new PagingColumn(DataCellRenderer.LINER_COLUMN, DataCellRenderer.LINER_COLUMN, false, false, 8));
		return columns;
	}

	private TotalList<TableContent> getTabElements() {
		return getDataTabConfiguration().getTabElements();
	}

	private void showSettings(TableContent data) {
		if (data != null) {
			// lastSortId follows the selection so a reload comes back to it. Data missing from the
			// list gives indexOf -1, which is kept at 0.
			lastSortId = Math.max(0, getTabElements().indexOf(data));
		}
		// Blocs and null both get the "NONE" card; only a statistic has settings.
		if (data instanceof StatisticConfiguration) {
			statisticConfigurationPanel.setStatConfiguration((StatisticConfiguration) data);
			settingsLayout.show(settingsPanel, "STAT");
		} else {
			settingsLayout.show(settingsPanel, "NONE");
		}
	}

	/**
	 * Adds an element after the selected one; a tab always starts with a bloc.
	 */
	private void addElement(TableContent element) {
		// Inserts below the selected row. With no selection indexOf is -1, so the element goes to
		// row 0.
		int index = getTabElements().indexOf(dataTable.getSelectedData()) + 1;
		// An empty tab given a statistic first gets a bloc at row 0, and the statistic goes to row
		// 1.
		if (getTabElements().isEmpty() && !(element instanceof DataBlocConfiguration)) {
			getDataTabConfiguration().addTabElement(new DataBlocConfiguration(
					I18NManager.getMessage("frames.hud.bloc.name." + getDataType()), getDataTabConfiguration(), true), 0);
			index = 1;
		}
		getDataTabConfiguration().addTabElement(element, index);
		// Makes the reload in changed() select the new element.
		lastSortId = getTabElements().indexOf(element);
		changed();
	}

	/**
	 * Moves the selected statistic one row up or down; row 0 stays a bloc.
	 */
	private void moveSelected(int step) {
		final TableContent selected = dataTable.getSelectedData();
		final int index = getTabElements().indexOf(selected);
		final int target = index + step;
		// Refuses an empty selection and any target outside 1..size-1, so row 0 never swaps. For
		// example, index 1 with step -1 gives target 0 and returns.
		if (index < 0 || target < 1 || target >= getTabElements().size()) {
			return;
		}
		// Swaps in place: the neighbour takes the selected row's slot, then the selected element
		// takes the neighbour's.
		getTabElements().set(index, getTabElements().get(target));
		getTabElements().set(target, selected);
		lastSortId = target;
		changed();
	}

	private void changed() {
		// Sort ids are rewritten from 0 in list order, so the stored order matches the table.
		// After swapping rows 2 and 3, the two elements get ids 2 and 3 in their new places.
		int sortId = 0;
		for (TableContent content : getTabElements()) {
			content.setSortId(sortId++);
		}
		// The reload must come after the renumbering and after lastSortId is set, since it
		// reselects that row.
		reloadData();
		getHelperFiltersDialog().enableApply(this);
		getHelperFiltersDialog().reloadDemoHUD();
	}

	public void reloadData() {
		dataTable.reloadData();
	}

	public HelperFiltersDialog getHelperFiltersDialog() {
		return helperFiltersDialog;
	}

	public DataConfigurationPanel getDataConfigurationPanel() {
		return dataConfigurationPanel;
	}

	public DataTabConfiguration getDataTabConfiguration() {
		return dataTabConfiguration;
	}

	public PagingTable<TableContent> getDataTable() {
		return dataTable;
	}

	public String getDataType() {
		return getDataTabConfiguration().getDataType();
	}

	public JHandToggleButton getToggle() {
		return toggle;
	}

	public int getLastSortId() {
		return lastSortId;
	}

	public void setLastSortId(int lastSortId) {
		this.lastSortId = lastSortId;
	}
}
