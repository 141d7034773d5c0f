/*
 * Builds the sessions module for one session type: a module int of 1 selects the tournament filter
 * nodes, and any other value selects the cashgame ones. The category map, quick filters, three
 * sub-panels, summaries and navigation menus are all wired to those nodes. Quick-filter edits and
 * clicks on a SessionsPokerResult both lead back to the search node. Edits save the filters and
 * put the search node again, while changeSearchNode narrows the search node before putting it into
 * a sub-module. The navigation list is rebuilt lazily by updateListDatas, gated by the
 * listToUpdate flag that loadNavigation raises. The create drop-down rebuilds its popup from the
 * current session models each time it fires.
 */
package com.selnolin.gui.session;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.filter.XFilterLimitsPanel;
import com.selnolin.gui.component.filter.XFilterSessionNamePanel;
import com.selnolin.gui.component.filter.XFilterStartDatePanel;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.session.list.SessionListPanel;
import com.selnolin.gui.session.result.SessionResultsPanel;
import com.selnolin.gui.statistic.EvolutionPanel;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.result.common.SessionsPokerResult;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * The sessions module panel (tournaments or cashgames)
 */
public class SessionModule extends Module implements ResultsVariables {

    public SessionModule(final int sessionType) {
        super(2, sessionType);
    }

    /**
     * Categories
     */
    @Override
    protected void initCategories() {
        // A module int of 1 takes the tournament nodes and every other value falls to the cashgame
        // set, so each field below is assigned whichever branch runs.
        if (getModuleInt() == 1) {
            setNodeAll(ParameterVariables.nodeGamesAllTournament);
            nodeBookmarks = ParameterVariables.nodeGamesBookmarksTournament;
            nodeRecentViews = ParameterVariables.nodeGamesRecentViewsTournament;
            nodeCategoryNo = ParameterVariables.nodeGamesCategoryNoTournament;
            nodeCategory0 = ParameterVariables.nodeGamesCategory0Tournament;
            nodeCategory1 = ParameterVariables.nodeGamesCategory1Tournament;
            nodeCategory2 = ParameterVariables.nodeGamesCategory2Tournament;
            nodeCategory3 = ParameterVariables.nodeGamesCategory3Tournament;
            nodeCategory4 = ParameterVariables.nodeGamesCategory4Tournament;
            nodeCategory5 = ParameterVariables.nodeGamesCategory5Tournament;
            nodeCategory6 = ParameterVariables.nodeGamesCategory6Tournament;
            nodeCategory7 = ParameterVariables.nodeGamesCategory7Tournament;
            nodeCategory8 = ParameterVariables.nodeGamesCategory8Tournament;
            nodeCategory9 = ParameterVariables.nodeGamesCategory9Tournament;
            nodeCurrentSession = ParameterVariables.nodeGamesCurrentSessionTournament;
            nodeSearch = ParameterVariables.nodeGamesSearchTournament;
        } else {
            setNodeAll(ParameterVariables.nodeGamesAllCashgame);
            nodeBookmarks = ParameterVariables.nodeGamesBookmarksCashgame;
            nodeRecentViews = ParameterVariables.nodeGamesRecentViewsCashgame;
            nodeCategoryNo = ParameterVariables.nodeGamesCategoryNoCashgame;
            nodeCategory0 = ParameterVariables.nodeGamesCategory0Cashgame;
            nodeCategory1 = ParameterVariables.nodeGamesCategory1Cashgame;
            nodeCategory2 = ParameterVariables.nodeGamesCategory2Cashgame;
            nodeCategory3 = ParameterVariables.nodeGamesCategory3Cashgame;
            nodeCategory4 = ParameterVariables.nodeGamesCategory4Cashgame;
            nodeCategory5 = ParameterVariables.nodeGamesCategory5Cashgame;
            nodeCategory6 = ParameterVariables.nodeGamesCategory6Cashgame;
            nodeCategory7 = ParameterVariables.nodeGamesCategory7Cashgame;
            nodeCategory8 = ParameterVariables.nodeGamesCategory8Cashgame;
            nodeCategory9 = ParameterVariables.nodeGamesCategory9Cashgame;
            nodeCurrentSession = ParameterVariables.nodeGamesCurrentSessionCashgame;
            nodeSearch = ParameterVariables.nodeGamesSearchCashgame;
        }
        // Keys -1 to 9 are the category levels, with -1 holding the uncategorised node.
        // loadNavigationCategories reads these same eleven keys, so a key added or dropped here
        // must be matched there.
        nodesCategories.put(-1, nodeCategoryNo);
        nodesCategories.put(0, nodeCategory0);
        nodesCategories.put(1, nodeCategory1);
        nodesCategories.put(2, nodeCategory2);
        nodesCategories.put(3, nodeCategory3);
        nodesCategories.put(4, nodeCategory4);
        nodesCategories.put(5, nodeCategory5);
        nodesCategories.put(6, nodeCategory6);
        nodesCategories.put(7, nodeCategory7);
        nodesCategories.put(8, nodeCategory8);
        nodesCategories.put(9, nodeCategory9);
    }

    @Override
    protected void initConfigDialog() {
        manageConfigDialog = new SessionsFiltersDialog(this);
    }

    /**
     * Quick filters panels
     */
    @Override
    protected void initQuickFiltersPanel() {
        // All three quick filters override valueChanged the same way. While the panel is resetting
        // nothing happens, so a reset neither saves properties nor triggers a search. Otherwise
        // the base handling runs first, then the module's current filters are saved and the search
        // node is put for the selected sub-module.
        final XFilterSessionNamePanel nameFilter = new XFilterSessionNamePanel(getModuleInt(), true, false) {
            @Override
            public void valueChanged() {
                if (!isReseting()) {
                    super.valueChanged();
                    saveProperties(SessionModule.this.getFilterNode().getFilters());
                    SessionModule.this.putSearchNode(SessionModule.this.getSelectedSubModuleInt(), SessionModule.this.getFilterNode().getFilters(), true);
                }
            }
        };
        final XFilterStartDatePanel startDateFilter = new XFilterStartDatePanel(I18NManager.getMessage("x2.filters.period.from"), null, true) {
            @Override
            public void valueChanged() {
                if (!isReseting()) {
                    super.valueChanged();
                    saveProperties(SessionModule.this.getFilterNode().getFilters());
                    SessionModule.this.putSearchNode(SessionModule.this.getSelectedSubModuleInt(), SessionModule.this.getFilterNode().getFilters(), true);
                }
            }
        };
        final XFilterLimitsPanel limitFilter = new XFilterLimitsPanel(true, I18NManager.getMessage("tabs.mypoker.filters.limit.description.sessions"), getModuleInt()) {
            @Override
            public void valueChanged() {
                if (!isReseting()) {
                    super.valueChanged();
                    saveProperties(SessionModule.this.getFilterNode().getFilters());
                    SessionModule.this.putSearchNode(SessionModule.this.getSelectedSubModuleInt(), SessionModule.this.getFilterNode().getFilters(), true);
                }
            }
        };
        // The three panels are added in the order name, start date, limits.
        getQuickFilterPanels().add(nameFilter);
        getQuickFilterPanels().add(startDateFilter);
        getQuickFilterPanels().add(limitFilter);
    }

    /**
     * Sub modules
     */
    @Override
    protected void initSubModules() {
        // The getters below cast getSubModule(1), getSubModule(2) and getSubModule(3) to these
        // three types, so this order and those indexes must stay in step.
        addSubModule(new SessionListPanel(this), dataIcon);
        addSubModule(new SessionResultsPanel(this), resultsIcon);
        addSubModule(new EvolutionPanel(this, 8, false), evolutionIcon);
    }

    /**
     * summaries
     */
    @Override
    protected void loadSummary() {
        // moduleSummary uses the module's own filter node. liveSummary is pinned to the
        // current-session node, reports player id 0 and answers true to isLive.
        moduleSummary = new SessionModuleSummary(this);
        liveSummary = new SessionModuleSummary(this) {
            @Override
            protected FilterNode getFilterNode() {
                return SessionModule.this.getNodeCurrentSession();
            }

            @Override
            public int getPlayerId() {
                return 0;
            }

            @Override
            public boolean isLive() {
                return true;
            }
        };
    }

    /**
     * Navigation
     */
    @Override
    protected void loadNavigationCategories(final JMenu categoriesMenu) {
        final ColorsConfiguration config = SelnolinApplication.getSessionService().getCategorisationColorsConfig();
        // Walks the category levels -1 to 9, the same keys filled in initCategories. For each it
        // builds a coloured icon and the configured level name, and choosing an item makes that
        // level's node the current filter node.
        for (int category = -1; category < 10; category++) {
            // Held in a final local so each listener below captures the node of its own level.
            final FilterNode categoryNode = nodesCategories.get(category);
            final Icon icon = new ColoredImageIcon(config.getLevelColor(category), 15, 15, 5);
            final XMenuItem categoryMenuItem = new XMenuItem(config.getLevelName(category), icon);
            categoryMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent evt) {
                    setCurrentFilterNode(categoryNode);
                }
            });
            categoriesMenu.add(categoryMenuItem);
        }
    }

    /**
     * Gets the list panel
     *
     * @return the list panel
     */
    public SessionListPanel getListPanel() {
        // The cast throws ClassCastException if the sub-module at index 1 is not a
        // SessionListPanel.
        return  (SessionListPanel) getSubModule(1);
    }

    /**
     * Gets the result panel
     *
     * @return The result panel
     */
    public SessionResultsPanel getResultsPanel() {
        // The sub-module at index 2 must be a SessionResultsPanel or the cast fails.
        return  (SessionResultsPanel) getSubModule(2);
    }

    /**
     * Gets the evolution panel
     *
     * @return The evolution panel
     */
    public EvolutionPanel getEvolutionPanel() {
        // The sub-module at index 3 must be an EvolutionPanel or the cast fails.
        return  (EvolutionPanel) getSubModule(3);
    }

    @Override
    public Icon getCategoryIcon(final FilterNode node) {
        final ColorsConfiguration config = SelnolinApplication.getSessionService().getCategorisationColorsConfig();
        // The colour comes from the node's category level in the same colour configuration the
        // navigation menu uses, so the two icons share a colour per level.
        return new ColoredImageIcon(config.getLevelColor(node.getCategory()), 15, 15, 10);
    }

    @Override
    public Icon getDashboardCategoryIcon(final FilterNode node) {
        final ColorsConfiguration config = SelnolinApplication.getSessionService().getCategorisationColorsConfig();
        return new ColoredImageIcon(config.getLevelColor(node.getCategory()), 15, 15, 4);
    }

    public void changeSearchNode(final SessionsPokerResult result, final int subModule) {
        // When the user is not already on the search node, the search node is emptied and reloaded
        // from the current node's filter string, so the drill-down starts from what is being
        // viewed. When already on it, the new keys are added on top of its existing filters.
        if (getFilterNode() != nodeSearch) {
            nodeSearch.getFilters().clear();
            nodeSearch.setFiltersProperties(getFilterNode().getFilterString());
        }
        if (result != null) {
            // Negative filter types are time periods and become a start_date/end_date range in
            // milliseconds. Other types set one or two named filter keys, except 29, which
            // switches player.
            if (result.getFilterType() < 0) {
                final int currentDay = result.getIndexInt();
                final long perday = 24 * 60 * 60000L;
                long millisStart = currentDay * perday;
                long millisEnd = millisStart;
                // period is set to -1 alongside every explicit date range written below.
                nodeSearch.getFilters().setProperty("period", "-1");
                // Negative filter types are periods: -3 month, -2 week, -1 day, otherwise year
                switch (result.getFilterType()) {
                    case -3:
                        // The index holds the year and a two-digit month: index / 100 is the year
                        // and index % 100 the month, so an index ending in 07 picks July.
                        final int month = result.getIndexInt() % 100;
                        final int year2 = result.getIndexInt() / 100;
                        final Calendar calMonth = Calendar.getInstance();
                        calMonth.set(Calendar.YEAR, year2);
                        // Calendar months are zero-based, hence month - 1.
                        calMonth.set(Calendar.MONTH, month - 1);
                        calMonth.set(Calendar.DAY_OF_MONTH, 1);
                        calMonth.set(Calendar.HOUR_OF_DAY, 0);
                        calMonth.set(Calendar.MINUTE, 0);
                        calMonth.set(Calendar.SECOND, 0);
                        calMonth.set(Calendar.MILLISECOND, 0);
                        millisStart = calMonth.getTimeInMillis();
                        // Adding one month through Calendar carries December into January of the
                        // following year, so the end is always the start of the next month.
                        calMonth.add(Calendar.MONTH, 1);
                        millisEnd = calMonth.getTimeInMillis();
                        break;
                    case -2:
                        // Same split as the month case: the last two digits are the week number,
                        // so an index ending in 07 gives week 7 of the year in index / 100.
                        final int week = result.getIndexInt() % 100;
                        final int year3 = result.getIndexInt() / 100;
                        final Calendar calWeek = Calendar.getInstance();
                        calWeek.set(Calendar.YEAR, year3);
                        calWeek.set(Calendar.WEEK_OF_YEAR, week);
                        // Day 2 is Calendar.MONDAY, so the range runs from Monday midnight in the
                        // default time zone to the next Monday. Which Monday is week N follows the
                        // default locale's week rules.
                        calWeek.set(Calendar.DAY_OF_WEEK, 2);
                        calWeek.set(Calendar.HOUR_OF_DAY, 0);
                        calWeek.set(Calendar.MINUTE, 0);
                        calWeek.set(Calendar.SECOND, 0);
                        calWeek.set(Calendar.MILLISECOND, 0);
                        millisStart = calWeek.getTimeInMillis();
                        calWeek.add(Calendar.WEEK_OF_YEAR, 1);
                        millisEnd = calWeek.getTimeInMillis();
                        break;
                    case -1:
                        // The index splits as year, month and day: index / 10000 is the year and
                        // the last four digits give month (dayMonth / 100) and day (dayMonth %
                        // 100). So trailing digits 0412 mean month 4, day 12.
                        final int year4 = result.getIndexInt() / 10000;
                        final int dayMonth = result.getIndexInt() % 10000;
                        final int monthOfDay = dayMonth / 100;
                        final int day = dayMonth % 100;
                        final Calendar calDay = Calendar.getInstance();
                        calDay.set(Calendar.YEAR, year4);
                        calDay.set(Calendar.MONTH, monthOfDay - 1);
                        calDay.set(Calendar.DAY_OF_MONTH, day);
                        calDay.set(Calendar.HOUR_OF_DAY, 0);
                        calDay.set(Calendar.MINUTE, 0);
                        calDay.set(Calendar.SECOND, 0);
                        calDay.set(Calendar.MILLISECOND, 0);
                        millisStart = calDay.getTimeInMillis();
                        calDay.add(Calendar.DAY_OF_MONTH, 1);
                        millisEnd = calDay.getTimeInMillis();
                        break;
                    default:
                        // Any other negative type treats the whole index as a year, spanning
                        // January 1 to January 1 of the next year.
                        final int year = result.getIndexInt();
                        final Calendar calYear = Calendar.getInstance();
                        calYear.set(Calendar.YEAR, year);
                        calYear.set(Calendar.MONTH, 0);
                        calYear.set(Calendar.DAY_OF_MONTH, 1);
                        calYear.set(Calendar.HOUR_OF_DAY, 0);
                        calYear.set(Calendar.MINUTE, 0);
                        calYear.set(Calendar.SECOND, 0);
                        calYear.set(Calendar.MILLISECOND, 0);
                        millisStart = calYear.getTimeInMillis();
                        calYear.add(Calendar.YEAR, 1);
                        millisEnd = calYear.getTimeInMillis();
                        break;
                }
                // Both bounds are stored as decimal strings of epoch milliseconds.
                nodeSearch.getFilters().setProperty("start_date", "" + millisStart);
                nodeSearch.getFilters().setProperty("end_date", "" + millisEnd);
            } else {
                switch (result.getFilterType()) {
                    case 29:
                        // Type 29 switches the global player instead of filtering. Data reloads
                        // only when the chosen id differs from the player of the current
                        // navigation node. The return skips putSearchNode, so the search node
                        // keeps the reset above but is not put.
                        final PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(result.getIndexInt());
                        if (MainPanel.getMainPanel().getCurrentGlobalNavigationNode().getPlayerId() != player.getId()) {
                            SelnolinApplication.getParametersService().updateGlobalPlayerId(player.getId());
                            MainPanel.getMainPanel().reloadData();
                        }
                        return;
                    case 20:
                        // Limits become a range one step wide: index 5 gives limit_min 4 and
                        // limit_max 5.
                        nodeSearch.getFilters().setProperty("limit_min", "" + (result.getIndexInt() - 1));
                        nodeSearch.getFilters().setProperty("limit_max", "" + result.getIndexInt());
                        break;
                    case 21:
                        nodeSearch.getFilters().setProperty("nbseats", "" + result.getIndexInt());
                        break;
                    case 22:
                        nodeSearch.getFilters().setProperty("structures", "" + result.getIndexInt());
                        break;
                    case 25:
                        nodeSearch.getFilters().setProperty("node_finish", "" + result.getIndexInt());
                        break;
                    case 26:
                        nodeSearch.getFilters().setProperty("node_players", "" + result.getIndexInt());
                        break;
                    case 30:
                        // Indexes 1 to 4 pick six-hour blocks (6-11, 12-17, 18-23, 0-5). Any other
                        // index stores an empty schedules string.
                        String schedules = "";
                        switch (result.getIndexInt()) {
                            case 1:
                                schedules += "6, 7, 8, 9, 10, 11";
                                break;
                            case 2:
                                schedules += "12, 13, 14, 15, 16, 17";
                                break;
                            case 3:
                                schedules += "18, 19, 20, 21, 22, 23";
                                break;
                            case 4:
                                schedules += "0, 1, 2, 3, 4, 5";
                                break;
                            default:
                                break;
                        }
                        nodeSearch.getFilters().setProperty("schedules", schedules);
                        break;
                    case 31:
                        // Indexes 1 to 24 stand for hours 0 to 23; the key holds hours.
                        nodeSearch.getFilters().setProperty("schedules", "" + (result.getIndexInt() - 1));
                        break;
                    case 32:
                        nodeSearch.getFilters().setProperty("day_of_week", "" + result.getIndexInt());
                        break;
                    case 38:
                        // Min and max get the same float, so the filter matches that single prize
                        // pool value.
                        nodeSearch.getFilters().setProperty("prizepool_min", "" + result.getIndexFloat());
                        nodeSearch.getFilters().setProperty("prizepool_max", "" + result.getIndexFloat());
                        SelnolinUtils.info("~~>SessionModule PrizePool min max understood by sessionModule");
                        break;
                    default:
                        break;
                }
            }
        }
        // Reached by every branch except type 29, including a null result. With a null result only
        // the copy step at the top has changed the search node.
        putSearchNode(subModule, null, true);
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected void loadCreateMenu() {
        // The popup is emptied and rebuilt each time the drop-down fires, after refreshing the
        // models. It always starts with the new item, followed by a submenu holding the current
        // models.
        createMenuDropDown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent arg0) {
                updateModels();
                createMenuDropDown.getPopupMenu().removeAll();
                final XMenuItem newButton = new XMenuItem(I18NManager.getMessage("x2.dialog.config.new_title"));
                newButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent arg0) {
                        create();
                    }
                });
                createMenuDropDown.getPopupMenu().add(newButton);
                final JMenu modelsMenu = new JMenu(I18NManager.getMessage("window.menu.models"));
                createMenuDropDown.getPopupMenu().add(modelsMenu);
                for (final FilterNode node : getModels()) {
                    // A model with an empty key becomes a separator rather than an item.
                    if (!node.getKeyModel().equals("")) {
                        final XMenuItem model = new XMenuItem(node.getName());
                        // Models whose state is 1 get the idea icon.
                        if (node.getModelState() == 1) {
                            model.setIcon(IconsVariables.ideaIcon);
                        }
                        model.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(final ActionEvent arg0) {
                                // The model's key is set to true in the parameters before the
                                // module creates an entry from that model.
                                SelnolinApplication.getParametersService().updateProperty(node.getKeyModel(), true);
                                create(node);
                            }
                        });
                        modelsMenu.add(model);
                    } else {
                        modelsMenu.addSeparator();
                    }
                }
            }
        });
    }

    /**
     * Models
     *
     */
    private void updateModels() {
        // Cleared and refilled from the session service for this module type, so the menu reflects
        // the models at click time.
        models.clear();
        models.addAll(SelnolinApplication.getSessionService().getModels(getModuleInt()));
    }

    @Override
    protected void loadNavigation() {
        // Only marks the list stale; the rebuild happens the next time updateListDatas runs.
        listToUpdate = true;
    }

    /**
     * Raised by loadNavigation and lowered when a rebuild starts. The label loop in
     * updateListDatas checks it to stop early when another rebuild is requested part way through.
     */
    boolean listToUpdate = true;

    @Override
    public void updateListDatas() {
        // The flag is lowered before any work, so a request raised during the rebuild is seen by
        // the check inside the label loop.
        if (listToUpdate) {
            System.err.println("updateListDatas");
            listToUpdate = false;
            final FilterNode nodeAll = getNodeAll();

            // The entries are recreated in this order: all, bookmarks, recent views when that node
            // exists, current session, the saved filters for this tab and type, then search.
            labels.clear();

            // Create navigationMenuItems
            createNavigationMenuItem(nodeAll.getName(), null, nodeAll);
            createNavigationMenuItem(nodeBookmarks.getName(), bookmarkIcon, nodeBookmarks);
            if (nodeRecentViews != null) {
                createNavigationMenuItem(nodeRecentViews.getName(), recentIcon, nodeRecentViews);
            }
            createNavigationMenuItem(nodeCurrentSession.getName(), realTimeIcon, nodeCurrentSession);

            for (final FilterNode customNode : SelnolinApplication.getFiltersService().getFilterNodesInDB(getTab(), getModuleInt())) {
                createNavigationMenuItem(customNode.getName(), filteredIcon, customNode);
            }
            createNavigationMenuItem(nodeSearch.getName(), searchIcon, nodeSearch);

            filtersPanel.removeAll();
            // getComponentCount is 0 right after removeAll. A GridLayout with zero rows puts its
            // components in one column with as many rows as needed.
            filtersPanel.setLayout(new GridLayout(filtersPanel.getComponentCount(), 1, 0, 0));
            for (final NavigationMenuPanel label : labels) {
                filtersPanel.add(label);
            }
            filtersPanel.doLayout();
            scrollNavigation();

            // The first layout shows every entry at once. Each label then refreshes its data and
            // status, and the loop returns if listToUpdate was raised again, leaving the first
            // layout in place.
            for (final NavigationMenuPanel label : labels) {
                if (listToUpdate) {
                    return;
                }
                // onlyResult is true only for tournaments (module int 1) when the selected
                // sub-module index is 2 or higher.
                final boolean onlyResult = getModuleInt() == 1 && getSelectedSubModuleInt() >= 2;
                label.updateDatas(onlyResult);
                label.updateStatus();
            }
            // The second layout reorders the entries into three groups. Nodes with id 0 or less
            // come first, then positive-id nodes that have data, then positive-id nodes with none,
            // each group keeping the labels' order.
            filtersPanel.removeAll();
            filtersPanel.setLayout(new GridLayout(filtersPanel.getComponentCount(), 1, 0, 0));
            for (final NavigationMenuPanel label : labels) {
                if (label.getNode().getId() <= 0) {
                    filtersPanel.add(label);
                }
            }
            for (final NavigationMenuPanel label : labels) {
                if (label.getNbDatas() > 0 && label.getNode().getId() > 0) {
                    filtersPanel.add(label);
                }
            }

            for (final NavigationMenuPanel label : labels) {
                if (label.getNbDatas() == 0 && label.getNode().getId() > 0) {
                    filtersPanel.add(label);
                }
            }
            scrollNavigation();
            filtersPanel.doLayout();
            // Invoked directly with a null event after the reordering, so the scroll adapter runs
            // its resize handling on the new contents.
            scrollAdapter.componentResized(null);
        }
    }

    @Override
    protected boolean showTiret() {
        return true;
    }
}
