/*
 * Shows grouped poker hand results in a paging table and keeps the related toolbar, popup menu and
 * CSV export in step with it. initDataTable builds or rebuilds a PagingTable whose anonymous
 * subclass fetches rows from the hand service using the module's filter node and the selected
 * group-by. It drops the leading total row, sorts the rest and restores the previous selection.
 * Row selection enables or disables the menu items and toolbar buttons shared with
 * getActionsPanel. Sort and group-by changes are written into the module's global navigation node
 * and handed to MainPanel.
 */
package com.selnolin.gui.hand.result;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.JHandActionButton;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.hand.HandModule;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hand.common.HandPokerResult;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

/**
 * Panel displaying results in a table according to the criteria defined in the search panel
 */
public class HandResultsPanel extends SubModule<HandPokerResult> implements GlobalVariables {
	
	/**
	 * Static, so a single formatter instance is shared by every panel of this class.
	 */
	public static SimpleDateFormat dfFull = new SimpleDateFormat("dd/MM/yyyy, HH:mm");
	
	/**
	 * Last row the user selected; after each reload it is looked up with indexOf, so
	 * HandPokerResult equality decides whether the selection can be restored. Null means nothing
	 * to restore.
	 */
	private HandPokerResult selectedResult = null;
	
	/**
	 * Toolbar
	 */
	
	final JMenuItem showHandsResultMenu = new XMenuItem(I18NManager.getMessage("results.menu.hands").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), dataIcon);
	/**
	 * As with the hands item above, the HTML wrapper is stripped and line breaks become spaces so
	 * the label fits one menu line, while the toolbar buttons below keep the raw message.
	 */
	final JMenuItem showChartResultMenu = new XMenuItem(I18NManager.getMessage("results.menu.chart").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), evolutionIcon);
	
	/**
	 * These buttons reuse the menu items' listeners, wired in initPopupMenu, and their enabled
	 * state is toggled together with the menu items in dataSelectionChanged.
	 */
	final JHandActionButton showHandsResultButton = new JHandActionButton(I18NManager.getMessage("results.menu.hands"), dataIcon);
	final JHandActionButton showChartResultButton = new JHandActionButton(I18NManager.getMessage("results.menu.chart"), evolutionIcon);
	
	/**
	 * Calls dataTable.exportAll, whose CSV lines come from getCSVHeader and getCSV below.
	 */
	final JHandApplyButton exportAllButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.export_all"), exportIcon);
	
	/**
	 * Receives the overall hand total on every applied reload and also supplies the cell text used
	 * for CSV export.
	 */
	final HandsResultsCellRenderer renderer = new HandsResultsCellRenderer(this);
	
	/**
	 * Set only by a panel built for the tournament module on the hands tab; a later such panel
	 * overwrites it.
	 */
	private static HandResultsPanel mttHandResultPanel = null;
	
	/**
	 * The defaults must be set before initDataTable, because its sort-name check falls back to
	 * defaultSortName.
	 */
	public HandResultsPanel(HandModule module) {
		super(module, 2);
		
		defaultSortName = "hands.results.column.nbhands";
		defaultSortDirection = "DESC";
		defaultGroupBy = 5;
		defaultOptions = "";
		
		// A group-by of 0 is replaced by 1 here and again in initDataTable.
		if(getSelectedGroupBy() == 0) {
			setSelectedGroupBy(1);
		}
		
		initDataTable();
		
		if(this.getModuleInt() == MDL_TOURNAMENT_KEY) {
			if(module.getTab() == TAB_HANDS) {
				mttHandResultPanel = this;
			} 
		}
	}
	
	public HandModule getModule() {
		return (HandModule)super.getModule();
	}
	
	/**
	 * Can run again on an existing panel: it replaces the old table and reloads, while the first
	 * call from the constructor only builds the table without loading.
	 */
	public void initDataTable() {
		
		boolean found = false;
		// The available columns depend on module, tab and a property. For example, a saved sort on
		// the rake column falls back to the hand-count default on the tournament hands tab, where
		// rake is not listed.
		for(PagingColumn col : getColumns()) {
			if(col.getSortName().equals(getSelectedSortName())) {
				found = true;
				break;
			}
		}
		if (!found) {
			setSelectedSortName(defaultSortName);
		}
		
		boolean reload = false;
		if(dataTable != null) {
			remove(dataTable);
			reload = true;
		}
		
		if(this.getSelectedGroupBy() == 0) {
			this.setSelectedGroupBy(1);
		}

		// The anonymous subclass supplies data loading, selection handling, popup and group-by
		// menus, and CSV hooks to the generic table.
		dataTable = new PagingTable<HandPokerResult>(this.getColumns(), this.getSelectedSortName(), this.getSelectedSortDirection(), renderer, 500, BorderLayout.NORTH, false) {
	
			protected LayoutManager getInitLayout() {
				return new BorderLayout(0, 7);
			}
			
			// A result is applied only if getReloadIndex() still equals the reloadIndex this call
			// started with, so the output of an older, slower reload is never shown over a newer
			// one.
			public void reloadData(int reloadIndex, int start, int limit, String order, String direction) {
				
				// With no pseudos configured, an empty list is shown, the counter is set to 0 and
				// the wait indicator is hidden.
				if(SelnolinApplication.getParametersService().getAllMyPseudos().size() == 0) {
					TotalList<HandPokerResult> contents = new TotalList<HandPokerResult>();
					if(getReloadIndex() == reloadIndex) {
						HandResultsPanel.this.updateNbElements(contents.size());
						setData(contents);
						super.reloadData(reloadIndex, start, limit, order, direction);
						getSelectedDatas().clear();
						hideWait();
					}
				}
				
				FilterNode node = HandResultsPanel.this.module.getFilterNode();
				long startDate = Calendar.getInstance().getTimeInMillis();
				// The query runs for the module's current filter node and the table's current
				// group-by, on behalf of the global player id.
				TotalList<HandPokerResult> results = SelnolinApplication.getHandService().getResults(node, getGroupBy(), SelnolinApplication.getParametersService().getGlobalPlayerId(), false);
				
				if(getReloadIndex() == reloadIndex) {
					
					// Actions stay disabled until a row is selected again below or by the user.
					showHandsResultMenu.setEnabled(false);
					showChartResultMenu.setEnabled(false);
					showHandsResultButton.setEnabled(false);
					showChartResultButton.setEnabled(false);
					
					// the first row carries the overall total and is not displayed
					int total = results.get(0).getNbHands();
					// Example: rows [total 1000, A 600, B 400] give the renderer and the element
					// counter 1000, and the table then holds [A, B]. The counter shows hands, not
					// rows.
					HandResultsPanel.this.renderer.setTotal(total);
					HandResultsPanel.this.updateNbElements(results.get(0).getNbHands());
					results.remove(0);
					// Sorting happens here on the client, using the order and direction the table
					// passed in.
					Collections.sort(results, new HandsResultsComparator(order, direction));
					setData(results);
					super.reloadData(reloadIndex, start, limit, order, direction);
					
					
					// The sorted list is the one just given to setData, so its index is used
					// directly as the table row to reselect.
					if(results.size() > 0 && selectedResult != null) {
						
						int index = results.indexOf(selectedResult);
						if(index != -1) {
							this.getTable().getSelectionModel().setSelectionInterval(index, index);
							this.dataSelectionChanged(results.get(index));
						}
					}			

					hideWait();
				}
				
				// Elapsed time spans the service call and the processing, and the logged count is
				// the list size at that point.
				long endDate = Calendar.getInstance().getTimeInMillis();
				MainPanel.getMainPanel().loggerInfo((endDate - startDate) + "ms for " + results.size() + " h");
			}

			// The first loads (index 0 or 1) reload directly; later sort changes go through
			// viewConfigurationChanged so the new sort is stored in the navigation node.
			public void manageSorterChanged() {
				if(getReloadIndex() <= 1) {
					reloadData();
				} else {
					viewConfigurationChanged();
				}
			}
			
			// Copies the table's sort column and direction into the panel, then writes sort and
			// group-by into the module's navigation node before passing it to MainPanel. The
			// group-by listener below also calls this after changing the group-by.
			public void viewConfigurationChanged() {
				System.err.println("view changed:" + getSortedColumn().getSortName());
				HandResultsPanel.this.setSelectedSortName(getSortedColumn().getSortName());
				HandResultsPanel.this.setSelectedSortDirection(getSortedColumn().getSortDirection());
				HandResultsPanel.this.getModule().getGlobalNavigationNode().setSortName(HandResultsPanel.this.getSelectedSortName());
				HandResultsPanel.this.getModule().getGlobalNavigationNode().setSortDirection(HandResultsPanel.this.getSelectedSortDirection());
				HandResultsPanel.this.getModule().getGlobalNavigationNode().setGroupBy(HandResultsPanel.this.getSelectedGroupBy());
				MainPanel.getMainPanel().setCurrentGlobalNavigationNode(HandResultsPanel.this.getModule().getGlobalNavigationNode(), true);
			}
			
			public void updateLabelsAndButtons() {
				super.updateLabelsAndButtons();
			}
			
			// A row with stat id 0 re-sends the current search filters unchanged to search node 1;
			// any other row opens node 1 for the selected row, like the show-hands action.
			public void dataDoubleClicked(HandPokerResult data) {
				System.err.println("data.getStatId()=" + data.getStatId());
				if(data.getStatId() == 0) {
					HandResultsPanel.this.getModule().putSearchNode(1, HandResultsPanel.this.module.getNodeSearch().getFilters(), true);
				} else {
					HandResultsPanel.this.getModule().changeSearchNode(dataTable.getSelectedData(), 1);
				}
			}
			
			// A non-null row is remembered in selectedResult for restoring after the next reload,
			// and enables all four actions; null disables them.
			public void dataSelectionChanged(HandPokerResult data) {
				if(data!=null) {
					super.dataSelectionChanged(data);
					setSelectedData(data);
					selectedResult = data;
					
					showHandsResultMenu.setEnabled(true);
					showChartResultMenu.setEnabled(true);
					showHandsResultButton.setEnabled(true);
					showChartResultButton.setEnabled(true);
				} else {
					showHandsResultMenu.setEnabled(false);
					showChartResultMenu.setEnabled(false);	
					showHandsResultButton.setEnabled(false);
					showChartResultButton.setEnabled(false);
				}
			}
			
			// The same two item instances are added each time the popup is shown.
			public void popupMenuShowing(JPopupMenu popupMenu) {
				popupMenu.add(showHandsResultMenu);
				popupMenu.add(showChartResultMenu);
			}

			// Each button reuses its menu item's first listener, so the item's listener must be
			// registered before the button's. Hands open search node 1 and the chart opens node 3
			// for the selected row.
			public void initPopupMenu(JPopupMenu popupMenu) {
				
				showHandsResultMenu.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						HandResultsPanel.this.getModule().changeSearchNode(dataTable.getSelectedData(), 1);
					}
				});
				showHandsResultButton.addActionListener(showHandsResultMenu.getActionListeners()[0]);
				
				showChartResultMenu.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						HandResultsPanel.this.getModule().changeSearchNode(dataTable.getSelectedData(), 3);
					}
				});
				showChartResultButton.addActionListener(showChartResultMenu.getActionListeners()[0]);
				
				exportAllButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dataTable.exportAll();
					}
				});
				
			}
			
			// Always true, so this table always offers grouping.
			public boolean isGroupBy() {
				return true;
			}
			
			protected void initGroupByDropDown(final XHandDropDownButton groupByDropDown) {
				
				// The whole popup is emptied and rebuilt on every click, so each menu item is new
				// and carries only the listener created in this pass.
				groupByDropDown.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						groupByDropDown.getPopupMenu().removeAll();
						
						final XMenu periodMenu = new XMenu(I18NManager.getMessage("results.toolbar.period"));
						final JMenuItem byDaysButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.-1"));
						final JMenuItem byWeeksButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.-2"));
						final JMenuItem byMonthButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.-3"));
						final JMenuItem byYearButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.-4"));
						final JMenuItem byHourButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.31"));
						final JMenuItem byScheduleButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.30"));
						final JMenuItem byWeekDayButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.32"));
						
						final JMenuItem byPlayerButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.29"));
						final JMenuItem byLimitButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.20"));
						final JMenuItem byCategoriesButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.36"));
						
						final JMenu byHandsContext = new XMenu(I18NManager.getMessage("results.toolbar.by_context"));
						final JMenuItem byNbPlayersButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.2"));
						final JMenuItem byInvestButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.5"));
						final JMenuItem byPositionButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.1"));
						final JMenuItem byZoneButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.3"));
						final JMenuItem byPercentageButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.33"));
						
						final JMenu byHands = new XMenu(I18NManager.getMessage("results.toolbar.by_hands"));
						final JMenuItem byHandsGroupButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.4"));
						final JMenuItem byHandsButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.19"));
						
						final JMenu byAction = new XMenu(I18NManager.getMessage("results.toolbar.by_action"));
						
						final JMenuItem byActionPreflopButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.8"));
						final JMenuItem byActionFlopButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.10"));
						final JMenuItem byActionTurnButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.12"));
						final JMenuItem byActionRiverButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.14"));
						
						ActionListener listener = new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								// Each item's message key ends with its group-by code, for example
								// "pagingtable.groupBy.-3" for month gives -3. A source matching
								// no item keeps 29.
								int groupBy = 29; // by player by default
								if(evt.getSource() == byDaysButton) {
									groupBy = -1;
								} else if(evt.getSource() == byWeeksButton) {
									groupBy = -2;
								} else if(evt.getSource() == byMonthButton) {
									groupBy = -3;
								} else if(evt.getSource() == byYearButton) {
									groupBy = -4;
								} else if(evt.getSource() == byScheduleButton) {
									groupBy = 30;
								} else if(evt.getSource() == byHourButton) {
									groupBy = 31;
								} else if(evt.getSource() == byWeekDayButton) {
									groupBy = 32;
								} else if(evt.getSource() == byPlayerButton) {
									groupBy = 29;
								} else if(evt.getSource() == byLimitButton) {
									groupBy = 20;
								} else if(evt.getSource() == byCategoriesButton) {
									groupBy = 36;
								} else if(evt.getSource() == byNbPlayersButton) {
									groupBy = 2;
								} else if(evt.getSource() == byInvestButton) {
									groupBy = 5;
								} else if(evt.getSource() == byPositionButton) {
									groupBy = 1;
								} else if(evt.getSource() == byZoneButton) {
									groupBy = 3;
								} else if(evt.getSource() == byPercentageButton) {
									groupBy = 33;
								} else if(evt.getSource() == byHandsGroupButton) {
									groupBy = 4;
								} else if(evt.getSource() == byHandsButton) {
									groupBy = 19;
								} else if(evt.getSource() == byActionPreflopButton) {
									groupBy = 8;
								} else if(evt.getSource() == byActionFlopButton) {
									groupBy = 10;
								} else if(evt.getSource() == byActionTurnButton) {
									groupBy = 12;
								} else if(evt.getSource() == byActionRiverButton) {
									groupBy = 14;
								} 
								
								// Choosing the current grouping does nothing. Otherwise the table
								// selection and its first-selection flag are reset before the new
								// group-by is stored and published through
								// viewConfigurationChanged.
								if(groupBy != getGroupBy()) {
									dataTable.setSelectedData(null);
									dataTable.setFirstSelectionHappened(false);
									HandResultsPanel.this.setSelectedGroupBy(groupBy);
									dataTable.viewConfigurationChanged();
								}
							}
						};
						
						
						byDaysButton.addActionListener(listener);
						byWeeksButton.addActionListener(listener);
						byMonthButton.addActionListener(listener);
						byYearButton.addActionListener(listener);
						byWeekDayButton.addActionListener(listener);
						byScheduleButton.addActionListener(listener);
						byHourButton.addActionListener(listener);
						// Calendar periods come first, then a separator, then weekday, schedule
						// and hour.
						periodMenu.add(byDaysButton);
						periodMenu.add(byWeeksButton);
						periodMenu.add(byMonthButton);
						periodMenu.add(byYearButton);
						periodMenu.addSeparator();
						periodMenu.add(byWeekDayButton);
						periodMenu.add(byScheduleButton);
						periodMenu.add(byHourButton);
						groupByDropDown.getPopupMenu().add(periodMenu);
						
						byLimitButton.addActionListener(listener);
						groupByDropDown.getPopupMenu().add(byLimitButton);
						
						byPlayerButton.addActionListener(listener);
						groupByDropDown.getPopupMenu().add(byPlayerButton);
						
						byNbPlayersButton.addActionListener(listener);
						byPositionButton.addActionListener(listener);
						byZoneButton.addActionListener(listener);
						byInvestButton.addActionListener(listener);
						byPercentageButton.addActionListener(listener);
						byHandsContext.add(byNbPlayersButton);
						byHandsContext.add(byPositionButton);
						byHandsContext.add(byZoneButton);
						byHandsContext.add(byInvestButton);
						byHandsContext.add(byPercentageButton);
						
						groupByDropDown.getPopupMenu().add(byHandsContext);
						
						groupByDropDown.getPopupMenu().add(byHands);

						byHandsButton.addActionListener(listener);
						byHands.getPopupMenu().add(byHandsButton);
						
						byHandsGroupButton.addActionListener(listener);
						byHands.getPopupMenu().add(byHandsGroupButton);
						
						
						groupByDropDown.getPopupMenu().add(byAction);
						byActionPreflopButton.addActionListener(listener);
						byAction.getPopupMenu().add(byActionPreflopButton);
						byActionFlopButton.addActionListener(listener);
						byAction.getPopupMenu().add(byActionFlopButton);
						byActionTurnButton.addActionListener(listener);
						byAction.getPopupMenu().add(byActionTurnButton);
						byActionRiverButton.addActionListener(listener);
						byAction.getPopupMenu().add(byActionRiverButton);
					}
				});
				
			}
			
			// Fixed row height for the compact view.
			protected int getCompactedRowHeight() {
				return 30;
			}
			// Both CSV hooks delegate to the outer class's private builders.
			protected String getCSVHeader() {
				return HandResultsPanel.this.getCSVHeader();
			}
			
			protected String getCSV(HandPokerResult line) {
				return HandResultsPanel.this.getCSV(line);
			}
		};

		// Only one row can be selected at a time, matching the single selectedResult field.
		dataTable.setUsePopup(true);
		dataTable.setShowWait(true);
		dataTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dataTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		add(dataTable, BorderLayout.CENTER);
		repaint();
		revalidate();
		
		// Only a rebuild of an existing table reloads here.
		if(reload) {
			reloadData();
		}
	}
	
	/**
	 * Returns null until a tournament hands-tab panel has been constructed.
	 */
	public static HandResultsPanel getMttHandResultPanel() {
		return mttHandResultPanel;
	}

	/**
	 * Writes the localized names of visible columns, each followed by ";", so the header ends with
	 * a trailing semicolon.
	 */
	private String getCSVHeader() {
		StringBuffer buffer = new StringBuffer();
		for(PagingColumn column : this.getColumns()) {
			if(column.isVisible()) {
				buffer.append(I18NManager.getMessage(column.getName()) + ";");
			}
		}
		return buffer.toString();
	}
	
	/**
	 * col counts only visible columns and is passed to the renderer as the column index. Every dot
	 * becomes a comma, so "12.5" is written as "12,5;", and a dot inside a name is changed too.
	 */
	private String getCSV(HandPokerResult result) {
		StringBuffer buffer = new StringBuffer();
		int col = 0;
		for(PagingColumn column : this.getColumns()) {
			if(column.isVisible()) {
				buffer.append(renderer.getTableCellRendererText(this.dataTable, result, col).replace(".", ",") + ";");
				col++;
			}
		}
		return buffer.toString();
	}
	
	private final PagingColumn NAME_COLUMN = new PagingColumn("hands.results.column.name", "hands.results.column.name", true, true, 150);
	private final PagingColumn PERCENTAGE_COLUMN = new PagingColumn("hands.results.column.percentage", "hands.results.column.percentage", true, false, 90);
	private final PagingColumn NBHANDS_COLUMN = new PagingColumn("hands.results.column.nbhands", "hands.results.column.nbhands", true, false, 90);
	private final PagingColumn WIN_COLUMN = new PagingColumn("hands.results.column.win", "hands.results.column.win", true, false, 65);
	private final PagingColumn BB100_COLUMN = new PagingColumn("hands.results.column.bb100", "hands.results.column.bb100", true, false, 90);
	private final PagingColumn BB100EV_COLUMN = new PagingColumn("hands.results.column.bb100ev", "hands.results.column.bb100ev", true, false, 90);
	private final PagingColumn BB100SD_COLUMN = new PagingColumn("hands.results.column.bb100sd", "hands.results.column.bb100sd", true, false, 90);
	private final PagingColumn BB100WSD_COLUMN = new PagingColumn("hands.results.column.bb100wsd", "hands.results.column.bb100wsd", true, false, 90);
	private final PagingColumn RAKE_COLUMN = new PagingColumn("hands.results.column.rake", "hands.results.column.rake", true, false, 90);
	private final PagingColumn EVCHIPS_COLUMN = new PagingColumn("hands.results.column.evChips", "hands.results.column.evChips", true, false, 125);
	private final PagingColumn BB100VSHERO_COLUMN = new PagingColumn("hands.results.column.bb100vsHero", "hands.results.column.bb100vsHero", true, false, 90) {  };
	
	/**
	 * Builds a new list on each call from the shared column fields. Rake is listed everywhere
	 * except the tournament hands tab, where evChips appears only if "display.evChips" is true
	 * (default false). The list always ends with the hero column and a blank one.
	 */
	public List<PagingColumn> getColumns() {
		List<PagingColumn> columns = new ArrayList<PagingColumn>();
		columns.add(NAME_COLUMN);
		columns.add(PERCENTAGE_COLUMN);
		columns.add(NBHANDS_COLUMN);
		columns.add(WIN_COLUMN);
		columns.add(BB100_COLUMN);
		columns.add(BB100EV_COLUMN);
		columns.add(BB100SD_COLUMN);
		columns.add(BB100WSD_COLUMN);
		
		if(!(this.getModuleInt() == MDL_TOURNAMENT_KEY && module.getTab() == TAB_HANDS)) {
			columns.add(RAKE_COLUMN);
		} else {
			if(SelnolinApplication.getParametersService().getPropertyBoolean("display.evChips", false)) {
				columns.add(EVCHIPS_COLUMN);
			}
		}
		
		columns.add(BB100VSHERO_COLUMN); // bb100vsHero
		// This blank column, unlike the others, is a new instance on each call.
		columns.add(new PagingColumn("", "", false, true, 1));
		return columns;
	}
	
	public HandPokerResult getSelectedResult() {
		return selectedResult;
	}
	
	public void setSelectedResult(HandPokerResult selectedResult) {
		this.selectedResult = selectedResult;
	}

	public PagingTable<HandPokerResult> getDataTable() {
		return dataTable;
	}


	/**
	 * Does nothing when the table has no data; otherwise selects from row 0 to the last row.
	 */
	public void selectAll() {
		if(dataTable.getData().size() > 0) {
			dataTable.getTable().setRowSelectionInterval(0, dataTable.getData().size() - 1);
		}
	}

	/**
	 * The toolbar holds the same button instances as the fields, so enabling them from the table
	 * also updates this panel.
	 */
	@Override
	public JComponent getActionsPanel() {		
		JToolBar actionsPanel = new JToolBar() {

			// Fills the whole toolbar with handButtonsColor without calling super, which replaces
			// the default background painting.
			public void paintComponent(Graphics g) {
				Graphics2D g2d = (Graphics2D)g;
				int w = this.getWidth();
				int h = this.getHeight();
				g2d.setPaint(ColorsVariables.handButtonsColor);
				g2d.fillRect(0, 0, w, h);
			};
		};
		
		actionsPanel.setFloatable(false);
		actionsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		actionsPanel.add(showHandsResultButton);
		actionsPanel.add(showChartResultButton);
		actionsPanel.addSeparator();
		actionsPanel.add(exportAllButton);
		
		return actionsPanel;
		
	}
	
	
	
}
