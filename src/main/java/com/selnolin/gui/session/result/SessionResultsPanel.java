/*
 * Shows a Swing table of session results grouped by a chosen criterion, in either a
 * tournament-style panel (module number 1) or a cash-game panel (module number 2), which differ in
 * their columns, service calls and group-by menu. initDataTable builds a paging table whose
 * reloadData asks the results service for rows, strips the leading totals row, sorts the rest in
 * memory and installs them. Sort and group-by changes are copied into the module's global
 * navigation node and re-applied through MainPanel. The selected row drives two actions, each
 * shown as a popup menu item and a toolbar button that share one listener and open another view of
 * that row through changeSearchNode.
 */
package com.selnolin.gui.session.result;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.JHandActionButton;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.session.SessionModule;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.result.common.SessionsPokerResult;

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

public class SessionResultsPanel extends SubModule<SessionsPokerResult> implements GlobalVariables {

    /**
     * The pattern gives day, month and four-digit year, a comma, then the 24-hour time in hours
     * and minutes.
     */
    public static SimpleDateFormat dfFull = new SimpleDateFormat("dd/MM/yyyy, HH:mm");

    /**
     * The menu items reuse the button messages but strip the HTML wrapper and turn each <br> into
     * a space, so "<html><center>A<br>B</center></html>" becomes "A B"; the buttons below keep the
     * markup.
     */
    private final JMenuItem showSessionsResultMenu = new XMenuItem(I18NManager.getMessage("results.menu.sessions").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), sessionsIcon);
    private final JMenuItem showChartResultMenu = new XMenuItem(I18NManager.getMessage("results.menu.chart").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), evolutionIcon);

    /**
     * Toolbar counterparts of the two menu items. initPopupMenu gives each button its menu item's
     * listener, and the table enables or disables all four together.
     */
    private final JHandActionButton showSessionsResultButton = new JHandActionButton(I18NManager.getMessage("results.menu.sessions"), sessionsIcon);
    private final JHandActionButton showChartResultButton = new JHandActionButton(I18NManager.getMessage("results.menu.chart"), evolutionIcon);

    /**
     * Set by the constructor only for panels whose module number is 1, and a later such panel
     * replaces it. Until one exists, getMttSessionResultPanel returns null.
     */
    private static SessionResultsPanel mttSessionsResultPanel = null;

    private static SessionResultsPanel cashSessionsResultPanel = null;

    /**
     * A group-by of 0 is treated as unset and replaced by 20, the limit grouping, before the table
     * is built, because initDataTable and the group-by caption both read the selected value.
     */
    public SessionResultsPanel(SessionModule module) {
        super(module, 2);
        defaultSortName = "hands.results.column.name";
        defaultSortDirection = "DESC";
        defaultGroupBy = 20;
        defaultOptions = "";

        if (getSelectedGroupBy() == 0) {
            setSelectedGroupBy(20);
        }
        initDataTable();

        // This runs after the first table build, so the static reference is set only once
        // construction has finished.
        if (getModuleInt() == 1) {
            mttSessionsResultPanel = this;
        }

    }

    public static SessionResultsPanel getMttSessionResultPanel() {
        return mttSessionsResultPanel;
    }

    @Override
    public SessionModule getModule() {
        return (SessionModule) super.getModule();
    }

    /**
     * Can run more than once. On a rebuild the old table is removed, a new one is made with the
     * current sort and group-by, and data is reloaded. On the first call from the constructor no
     * reload is started here.
     */
    public void initDataTable() {

        // A stored sort on the hands-count key is moved to the sessions-count key before the check
        // below.
        if (getSelectedSortName().equals("hands.results.column.nbhands")) {
            setSelectedSortName("hands.results.column.nbsessions");
        }

        // The stored sort name must match a column of this panel's own set. For example,
        // "hands.results.column.netev" left over in a tournament panel is not found, so the sort
        // falls back to defaultSortName.
        boolean found=false;

        for (PagingColumn col: getColumns()) {
            if (col.getSortName().equals(getSelectedSortName())) {
                found = true;
                break;
            }
        }

        if (!found) {
            setSelectedSortName(defaultSortName);
        }

        // reload marks a rebuild, and only a rebuild calls reloadData at the end, once the new
        // table is in place.
        boolean reload = false;

        if (dataTable != null) {
            remove(dataTable);
            reload = true;
        }

        if (getSelectedGroupBy() == 0) {
            setSelectedGroupBy(20);
        }

        // One renderer per table, which reloadData later gives the session total and the current
        // group-by code.
        SessionsResultsCellRenderer renderer = new SessionsResultsCellRenderer(getModule().getModuleInt());

        // An anonymous subclass holds the loading, sorting, selection and group-by behaviour. It
        // reads the panel's selected sort and group-by, the module, and the shared action items.
        dataTable = new PagingTable<SessionsPokerResult>(getColumns(), getSelectedSortName(), getSelectedSortDirection(), renderer, 500, BorderLayout.NORTH, false) {

            // The session count from the totals row of the last applied load, shown in the results
            // label.
            private int totalSessions;

            @Override
            protected LayoutManager getInitLayout() {
                return new BorderLayout(0, 7);
            }

            // Data is fetched synchronously, then applied only if reloadIndex still equals
            // getReloadIndex(). A load whose index no longer matches leaves the table untouched.
            // start and limit are only passed on to super.
            @Override
            public void reloadData(int reloadIndex, int start, int limit, String order, String direction) {

                // These timestamps bracket the whole load for the log line at the end.
                long startDate = Calendar.getInstance().getTimeInMillis();

                List<SessionsPokerResult> results;
                // With no configured pseudos nothing is queried: an empty list is installed, the
                // count becomes 0 and the selection is cleared.
                if (SelnolinApplication.getParametersService().getAllMyPseudos().size() == 0) {

                    TotalList<SessionsPokerResult> contents = new TotalList<SessionsPokerResult>();
                    if (getReloadIndex() == reloadIndex) {
                        updateNbElements(contents.size());
                        setData(contents);
                        super.reloadData(reloadIndex, start, limit, order, direction);
                        getSelectedDatas().clear();
                        hideWait();
                    }
                    return;
                }

                // Module 2 uses the cash-game service calls and any other module the tournament
                // ones. Negative codes (-1 to -4 from the period menu) select period queries, 29 a
                // per-player query, 38 (tournament only) a prize-pool query, and every other code
                // the generic grouped query.
                if (getModule().getModuleInt() == 2) {

                    if (getGroupBy() < 0) {
                        results = SelnolinApplication.getResultsService().getResultsCashGamePeriod(module.getFilterNode(), getGroupBy(), SelnolinApplication.getParametersService().getGlobalPlayerId());
                    } else {
                        if (getGroupBy() == 29) {
                            results = SelnolinApplication.getResultsService().getResultsCashGamePlayer(module.getFilterNode(), SelnolinApplication.getParametersService().getGlobalPlayerId());
                        } else {
                            results = SelnolinApplication.getResultsService().getResultsCashgame(getGroupBy(), module.getFilterNode(), SelnolinApplication.getParametersService().getGlobalPlayerId(), false);
                        }
                    }
                } else {

                    if (getGroupBy() < 0) {
                        // Unlike the cash branch, the period code passed here is read from the
                        // global navigation node's group-by rather than getGroupBy();
                        // viewConfigurationChanged sets that node value.
                        results = SelnolinApplication.getResultsService().getResultsTournamentPeriod(module.getFilterNode(), getModule().getGlobalNavigationNode().getGroupBy(), SelnolinApplication.getParametersService().getGlobalPlayerId());
                    } else {
                        if (getGroupBy() == 29) {
                            results = SelnolinApplication.getResultsService().getResultsTournamentPlayer(module.getFilterNode(), SelnolinApplication.getParametersService().getGlobalPlayerId());
                        } else if (getGroupBy() == 38) {
                            results = SelnolinApplication.getResultsService().getResultsTournamentPrizepool(module.getFilterNode(), SelnolinApplication.getParametersService().getGlobalPlayerId());
                        } else {
                            results = SelnolinApplication.getResultsService().getResultsTournament(getGroupBy(), module.getFilterNode(), SelnolinApplication.getParametersService().getGlobalPlayerId(), false);
                        }
                    }
                }

                // the first row holds the totals
                int total = results.get(0).getNbSessions();
                // The totals row is read, then removed before sorting so it is not a displayed
                // row. For example, 13 returned rows (totals plus 12 groups) with 340 sessions
                // give a table of 12 rows and a count of 340.
                renderer.setTotal(total);
                results.remove(0);

                // Sorting happens here in memory with the requested order and direction, not in
                // the service.
                Collections.sort(results, new SessionsResultsComparator(order, direction));

                if (getReloadIndex() == reloadIndex) {
                    // The actions are disabled because a fresh data set starts with no row chosen;
                    // dataSelectionChanged enables them again.
                    renderer.setFilterType(getGroupBy());
                    showSessionsResultMenu.setEnabled(false);
                    showChartResultMenu.setEnabled(false);
                    showSessionsResultButton.setEnabled(false);
                    showChartResultButton.setEnabled(false);
                    totalSessions = total;
                    // The element count is the session total, not the number of grouped rows.
                    updateNbElements(total);
                    setData(new TotalList<>(results));
                    super.reloadData(reloadIndex, start, limit, order, direction);
                    hideWait();
                }

                long endDate = Calendar.getInstance().getTimeInMillis();

                // Logs the elapsed milliseconds and the number of grouped rows left after the
                // totals row was removed. It is written even when the results were not applied.
                MainPanel.getMainPanel().loggerInfo((endDate - startDate) + "ms for " + results.size() + " h");

            }


            @Override
            public void manageSorterChanged() {
                if (getReloadIndex() <= 1) {
                    reloadData();
                } else {
                    viewConfigurationChanged();
                }
            }


            @Override
            public void viewConfigurationChanged() {
                setSelectedSortName(getSortedColumn().getSortName());
                setSelectedSortDirection(getSortedColumn().getSortDirection());

                getModule().getGlobalNavigationNode().setSortName(getSelectedSortName());
                getModule().getGlobalNavigationNode().setSortDirection(getSelectedSortDirection());
                getModule().getGlobalNavigationNode().setGroupBy(getSelectedGroupBy());

                MainPanel.getMainPanel().setCurrentGlobalNavigationNode(getModule().getGlobalNavigationNode(), true);
            }


            @Override
            public void updateLabelsAndButtons() {
                // This runs after super, so its text replaces whatever label the base class set.
                super.updateLabelsAndButtons();
                // An empty table shows 0. Otherwise the label shows the total session count taken
                // from the totals row.
                if (getData().size() == 0) {
                    getResultsLabel().setText("<html><font size=3>" + 0 + "</font>&nbsp;&nbsp;" + I18NManager.getMessage("guide.toolbar.results") + "</html>");
                } else {
                    getResultsLabel().setText("<html><font size=3>" + totalSessions + "</font>&nbsp;&nbsp;" + I18NManager.getMessage("guide.toolbar.results") + "</html>");
                }
            }

            @Override
            public void dataDoubleClicked(SessionsPokerResult data) {
                getModule().changeSearchNode(data, 1);
            }

            @Override
            public void dataSelectionChanged(SessionsPokerResult data) {
                if (data != null) {
                    super.dataSelectionChanged(data);
                    setSelectedData(data);
                    SessionsPokerResult selectedResult = data;

                    if (selectedResult.getIndexInt() > 0) {
                        showSessionsResultMenu.setEnabled(true);
                        showChartResultMenu.setEnabled(true);
                        showSessionsResultButton.setEnabled(true);
                        showChartResultButton.setEnabled(true);

                    } else {
                        showSessionsResultMenu.setEnabled(false);
                        showChartResultMenu.setEnabled(false);
                        showSessionsResultButton.setEnabled(false);
                        showChartResultButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void popupMenuShowing(JPopupMenu popupMenu) {
                popupMenu.add(showSessionsResultMenu);
                popupMenu.add(showChartResultMenu);
            }

            @Override
            public void initPopupMenu(final JPopupMenu popupMenu) {
                showSessionsResultMenu.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        getModule().changeSearchNode(dataTable.getSelectedData(), 1);
                    }
                });
                showSessionsResultButton.addActionListener(showSessionsResultMenu.getActionListeners()[0]);

                showChartResultMenu.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        getModule().changeSearchNode(dataTable.getSelectedData(), 3);
                    }
                });
                showChartResultButton.addActionListener(showChartResultMenu.getActionListeners()[0]);
            }

            @Override
            public boolean isGroupBy() {
                return true;
            }


            @Override
            protected void initGroupByDropDown(XHandDropDownButton groupByDropDown) {

                JMenu periodMenu = new XMenu(I18NManager.getMessage("results.toolbar.period"));
                JMenuItem byDaysButton =     new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.-1"));
                JMenuItem byWeeksButton =     new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.-2"));
                JMenuItem byMonthButton =     new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.-3"));
                JMenuItem byYearButton =       new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.-4"));
                JMenuItem byHourButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.31"));
                JMenuItem byScheduleButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.30"));
                JMenuItem byWeekDayButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.32"));
                JMenuItem byLimitButton =         new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.20"));
                JMenuItem bySeatsButton =         new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.21"));
                JMenuItem byPlayerButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.29"));
                JMenuItem byPrizepoolButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.38"));
                JMenu      tournamentMenu = new XMenu(I18NManager.getMessage("results.toolbar.tournament"));
                JMenuItem byStructureButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.22"));
                JMenuItem byFinishButton =         new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.25"));
                JMenuItem byEntriesButton = new XMenuItem(I18NManager.getMessage("pagingtable.groupBy.26"));

                // One listener serves every item and maps the event source to its code; a source
                // matching none of them stays at -1, the days grouping.
                ActionListener listener = new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        int groupBy = -1;
                        if (evt.getSource() == byDaysButton) {
                            groupBy = -1;
                        } else if (evt.getSource() == byWeeksButton) {
                            groupBy = -2;
                        } else if (evt.getSource() == byMonthButton) {
                            groupBy = -3;
                        } else if (evt.getSource() == byYearButton) {
                            groupBy = -4;
                        } else if (evt.getSource() == byScheduleButton) {
                            groupBy = 30;
                        } else if (evt.getSource() == byHourButton) {
                            groupBy = 31;
                        } else if (evt.getSource() == byWeekDayButton) {
                            groupBy = 32;
                        } else if (evt.getSource() == bySeatsButton) {
                            groupBy = 21;
                        } else if (evt.getSource() == byPlayerButton) {
                            groupBy = 29;
                        } else if (evt.getSource() == byPrizepoolButton) {
                            groupBy = 38;
                        } else if (evt.getSource() == byLimitButton) {
                            groupBy = 20;
                        } else if (evt.getSource() == byStructureButton) {
                            groupBy = 22;
                        } else if (evt.getSource() == byEntriesButton) {
                            groupBy = 26;
                        } else if (evt.getSource() == byFinishButton) {
                            groupBy = 25;
                        }

                        // Choosing the current grouping again does nothing. Otherwise the
                        // selection and first-selection flag are reset before the new code is
                        // stored, and viewConfigurationChanged then writes it to the navigation
                        // node along with the current sort.
                        if (groupBy != getGroupBy()) {
                            dataTable.setSelectedData(null);
                            dataTable.setFirstSelectionHappened(false);
                            setSelectedGroupBy(groupBy);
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
                bySeatsButton.addActionListener(listener);
                byPlayerButton.addActionListener(listener);
                // The prize-pool item gets the listener in every module but is added to the menu
                // only for module 1.
                byPrizepoolButton.addActionListener(listener);

                groupByDropDown.getPopupMenu().add(byLimitButton);
                groupByDropDown.getPopupMenu().add(bySeatsButton);
                groupByDropDown.getPopupMenu().add(byPlayerButton);

                // The structure, finish and entries items get their listeners only here, so in
                // other modules they have none and are never shown.
                if (getModule().getModuleInt() == 1) {

                    groupByDropDown.getPopupMenu().add(byPrizepoolButton);

                    byStructureButton.addActionListener(listener);
                    byFinishButton.addActionListener(listener);
                    byEntriesButton.addActionListener(listener);
                    tournamentMenu.add(byStructureButton);
                    tournamentMenu.add(byFinishButton);
                    tournamentMenu.add(byEntriesButton);

                    groupByDropDown.getPopupMenu().add(tournamentMenu);
                }

                // The caption uses the same key pattern as the items, so group-by 20 gives
                // "pagingtable.groupBy.20", the limit item's label.
                groupByDropDown.setText(I18NManager.getMessage("pagingtable.groupBy." + getSelectedGroupBy()));
            }

            @Override
            protected int getCompactedRowHeight() {
                return 30;
            }
        };
        // Single selection fits the actions, which each work on one selected row.
        dataTable.setUsePopup(true);
        dataTable.setShowWait(true);
        dataTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dataTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        add(dataTable, BorderLayout.CENTER);

        // repaint and revalidate let a replaced table lay out and show without waiting for another
        // event.
        repaint();
        revalidate();

        if (reload) {
            reloadData();
        }
    }

    @Override
    public String getNbElementsLabelText(int nb) {
        if (getModuleInt() == 2) {
            if (nb > 1) {
                if (I18NManager.containsMessage("tabs." + getTab() + "." + getModuleInt() + "." + getSubModuleInt() + ".nbelements_secondary")) {
                    return I18NManager.getMessage("tabs." + getTab() + "." + getModuleInt() + "." + getSubModuleInt() + ".nbelements_secondary");
                }
                return I18NManager.getMessage("submodule.nbelements");
            } else {
                if (I18NManager.containsMessage("tabs." + getTab() + "." + getModuleInt() + "." + getSubModuleInt() + ".element_secondary")) {
                    return I18NManager.getMessage("tabs." + getTab() + "." + getModuleInt() + "." + getSubModuleInt() + ".element_secondary");
                }
                return I18NManager.getMessage("submodule.element");
            }
        } else {
            return super.getNbElementsLabelText(nb);
        }
    }


    /**
     * The column definitions are static, so every panel shares the same PagingColumn objects;
     * RAKE_COLUMN and HOURLY_NET_COLUMN appear in both column sets.
     */
    private static PagingColumn NAME_COLUMN_MTT =  new PagingColumn("hands.results.column.name", "hands.results.column.name", true, true, 145);

    private static PagingColumn ITM_COLUMN = new PagingColumn("results.columns.itm", "results.columns.itm", true, false, 75);
    private static PagingColumn AVERAGE_BUYIN_COLUMN = new PagingColumn("results.columns.average_buyin", "results.columns.average_buyin", true, false , 95);
    private static PagingColumn AVERAGE_TIME_COLUMN = new PagingColumn("results.columns.average_time", "results.columns.average_time", true, false , 95);
    private static PagingColumn AVERAGE_NET_COLUMN = new PagingColumn("results.columns.average_net", "results.columns.average_net", true, false , 95);
    private static PagingColumn HOURLY_NET_COLUMN = new PagingColumn("results.columns.hourly_net", "results.columns.hourly_net", true, false , 95);
    private static PagingColumn ROI_COLUMN = new PagingColumn("hands.results.column.roi", "hands.results.column.roi", true, false , 70);
    private static PagingColumn AMOUNT_COLUMN = new PagingColumn("results.columns.amount_global", "results.columns.amount_global", true, false , 105);

    private static PagingColumn GAIN_COLUMN = new PagingColumn("results.columns.gain", "results.columns.gain", true, false, 105);

    private static PagingColumn HOURLY_NBHANDS_COLUMN = new PagingColumn("results.columns.hourly_nbhands", "results.columns.hourly_nbhands", true, false , 95);

    private static PagingColumn MTT_NET_COLUMN =  new PagingColumn("hands.results.column.net", "hands.results.column.net", true, false, 105);

    /**
     * The percentage column has the sessions-count key as its second key, the same one
     * NBSESSIONS_COLUMN uses.
     */
    private static PagingColumn PERCENTAGE_COLUMN =  new PagingColumn("hands.results.column.percentage", "hands.results.column.nbsessions", true, false, 60);
    private static PagingColumn NBSESSIONS_COLUMN =  new PagingColumn("hands.results.column.nbsessions", "hands.results.column.nbsessions", true, false, 90);
    private static PagingColumn NBHANDS_COLUMN =  new PagingColumn("hands.results.column.nbhands", "hands.results.column.nbhands", true, false, 90);

    private static PagingColumn NET100_COLUMN = new PagingColumn("hands.results.column.net100", "hands.results.column.net100", true, false, 105);
    private static PagingColumn NETVSHERO_COLUMN = new PagingColumn("hands.results.column.netvshero", "hands.results.column.netvshero", true, false, 105);
    private static PagingColumn NETEV_COLUMN = new PagingColumn("hands.results.column.netev", "hands.results.column.netev", true, false, 105);

    private static PagingColumn CG_NET_COLUMN = new PagingColumn("hands.results.column.net", "hands.results.column.net", true, false, 105);

    private static PagingColumn RAKE_COLUMN = new PagingColumn("hands.results.column.rake", "hands.results.column.rake", true, false, 105);

    private static PagingColumn EVCHIPS_COLUMN = new PagingColumn("hands.results.column.evChips", "hands.results.column.evChips", true, false, 105);

    /**
     * Name, percentage and session count come first in every set. Module 1 then adds the
     * tournament columns, with evChips only when the display.evChips property is true (default
     * false); any other module adds hand counts and cash-game net columns. The property is read on
     * each call, so a rebuild through initDataTable picks up its current value.
     */
    private List<PagingColumn> getColumns() {
        List<PagingColumn> columns = new ArrayList<>();
        columns.add(NAME_COLUMN_MTT);
        columns.add(PERCENTAGE_COLUMN);
        columns.add(NBSESSIONS_COLUMN);

        if (getModuleInt() == 1) {
            columns.add(MTT_NET_COLUMN);
            columns.add(ROI_COLUMN);
            columns.add(ITM_COLUMN);
            columns.add(AVERAGE_BUYIN_COLUMN);
            columns.add(AVERAGE_TIME_COLUMN);
            columns.add(AVERAGE_NET_COLUMN);
            columns.add(HOURLY_NET_COLUMN);
            columns.add(GAIN_COLUMN);
            columns.add(AMOUNT_COLUMN);
            columns.add(RAKE_COLUMN);

            if (SelnolinApplication.getParametersService().getPropertyBoolean("display.evChips", false)) {
                columns.add(EVCHIPS_COLUMN);
            }

        } else {
            columns.add(NBHANDS_COLUMN);
            columns.add(CG_NET_COLUMN);
            columns.add(NETEV_COLUMN);
            columns.add(NET100_COLUMN);

            columns.add(HOURLY_NBHANDS_COLUMN);
            columns.add(HOURLY_NET_COLUMN);

            columns.add(RAKE_COLUMN);
            columns.add(NETVSHERO_COLUMN);
        }
        // A blank closing column with empty keys and width 2; as the last column it is the one
        // AUTO_RESIZE_LAST_COLUMN stretches.
        columns.add(new PagingColumn("", "", false, true, 2));

        return columns;
    }

    @Override
    public PagingTable<SessionsPokerResult> getDataTable() {
        return dataTable;
    }

    @Override
    public void selectAll() {
        if (dataTable.getData().size() > 0) {
            dataTable.getTable().setRowSelectionInterval(0, dataTable.getData().size()-1);
        }
    }

    @Override
    public JComponent getActionsPanel() {

        JToolBar actionsPanel = new JToolBar() {
            @Override
            public void paintComponent(Graphics g) {
                Graphics2D g2d = (Graphics2D) g;
                int w = getWidth();
                int h = getHeight();
                g2d.setPaint(ColorsVariables.handButtonsColor);
                g2d.fillRect(0, 0, w, h);
            }
        };
        actionsPanel.setFloatable(false);

        actionsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        actionsPanel.setBackground(toolbarColor);

        actionsPanel.add(showSessionsResultButton);
        actionsPanel.add(showChartResultButton);

        return actionsPanel;
    }

}
