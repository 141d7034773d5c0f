/*
 * Builds the hand-history navigation module: it picks the tournament or cash-game set of shared
 * filter nodes, registers the list, results and evolution sub-panels, and fills the navigation,
 * category and model menus from the hand, filters and parameters services. Quick-filter panels and
 * result clicks both change the filters of the search node, which is then pushed to a sub-panel
 * through putSearchNode. changeSearchNode turns a clicked HandPokerResult into filter properties
 * such as dates, positions, variants or percentages. The navigation list is rebuilt lazily:
 * loadNavigation only raises a flag, and updateListDatas does the work when called.
 */
package com.selnolin.gui.hand;

import com.google.api.client.repackaged.com.google.common.base.Joiner;
import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.GuiVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.filter.XFilterLimitsPanel;
import com.selnolin.gui.component.filter.XFilterSessionNamePanel;
import com.selnolin.gui.component.filter.XFilterStartDatePanel;
import com.selnolin.gui.hand.edition.HandsFiltersDialog;
import com.selnolin.gui.hand.list.HandListPanel;
import com.selnolin.gui.hand.result.HandResultsPanel;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.statistic.EvolutionPanel;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.common.HandPokerResult;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * Module for managing navigation panel and module panels for Hand History
 * 
 */
public class HandModule extends Module implements StatisticVariables,
		ResultsVariables {


	/**
	 * Passes a fixed module id to Module with the session type; the two-argument constructor lets
	 * the caller choose the id.
	 */
	public HandModule(int sessionType) {
		super(3, sessionType);
	}

	public HandModule(int idModule, int sessionType) {
		super(idModule, sessionType);
	}

	@Override
	protected void initCategories() {
		// Only the tournament key selects the tournament nodes; every other module int, cash game
		// or not, gets the cash-game set.
		if (getModuleInt() == GuiVariables.MDL_TOURNAMENT_KEY) {
			setNodeAll(ParameterVariables.nodeHandsAllTournament);
			nodeBookmarks = ParameterVariables.nodeHandsBookmarksTournament;
			nodeRecentViews = ParameterVariables.nodeHandsRecentViewsTournament;

			nodeCategoryNo = ParameterVariables.nodeHandsCategoryNoTournament;
			nodeCategory0 = ParameterVariables.nodeHandsCategory0Tournament;
			nodeCategory1 = ParameterVariables.nodeHandsCategory1Tournament;
			nodeCategory2 = ParameterVariables.nodeHandsCategory2Tournament;
			nodeCategory3 = ParameterVariables.nodeHandsCategory3Tournament;
			nodeCategory4 = ParameterVariables.nodeHandsCategory4Tournament;
			nodeCategory5 = ParameterVariables.nodeHandsCategory5Tournament;
			nodeCategory6 = ParameterVariables.nodeHandsCategory6Tournament;
			nodeCategory7 = ParameterVariables.nodeHandsCategory7Tournament;
			nodeCategory8 = ParameterVariables.nodeHandsCategory8Tournament;
			nodeCategory9 = ParameterVariables.nodeHandsCategory9Tournament;

			nodeCurrentSession = ParameterVariables.nodeHandsCurrentSessionTournament;
			nodeSearch = ParameterVariables.nodeHandsSearchTournament;
		} else {
			setNodeAll(ParameterVariables.nodeHandsAllCashgame);
			nodeBookmarks = ParameterVariables.nodeHandsBookmarksCashgame;
			nodeRecentViews = ParameterVariables.nodeHandsRecentViewsCashgame;

			nodeCategoryNo = ParameterVariables.nodeHandsCategoryNoCashgame;
			nodeCategory0 = ParameterVariables.nodeHandsCategory0Cashgame;
			nodeCategory1 = ParameterVariables.nodeHandsCategory1Cashgame;
			nodeCategory2 = ParameterVariables.nodeHandsCategory2Cashgame;
			nodeCategory3 = ParameterVariables.nodeHandsCategory3Cashgame;
			nodeCategory4 = ParameterVariables.nodeHandsCategory4Cashgame;
			nodeCategory5 = ParameterVariables.nodeHandsCategory5Cashgame;
			nodeCategory6 = ParameterVariables.nodeHandsCategory6Cashgame;
			nodeCategory7 = ParameterVariables.nodeHandsCategory7Cashgame;
			nodeCategory8 = ParameterVariables.nodeHandsCategory8Cashgame;
			nodeCategory9 = ParameterVariables.nodeHandsCategory9Cashgame;

			nodeCurrentSession = ParameterVariables.nodeHandsCurrentSessionCashgame;
			nodeSearch = ParameterVariables.nodeHandsSearchCashgame;

		}
		// Keys -1 to 9 are exactly the range loadNavigationCategories iterates over, so each
		// category menu entry finds its node here; a key left out would give that entry no node.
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
	protected void initSubModules() {
		// The order of these calls sets the sub-module indices that getListPanel, getResultsPanel
		// and getEvolutionPanel look up, so reordering them breaks those casts.
		addSubModule(new HandListPanel(this), dataIcon);
		addSubModule(new HandResultsPanel(this), resultsIcon);
		addSubModule(new EvolutionPanel(this, 1, false),
				evolutionIcon);
	}

	@Override
	protected void loadSummary() {
		moduleSummary = new HandModuleSummary(this);
		// The live summary is a HandModuleSummary tied to the current-session node instead of the
		// module's filter node, reports player id 0 and marks itself live; reloadData only
		// delegates to the parent.
		liveSummary = new HandModuleSummary(this) {
			@Override
			protected FilterNode getFilterNode() {
				return HandModule.this.getNodeCurrentSession();
			}

			@Override
			public void reloadData() {				
				super.reloadData();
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

	@Override
	protected void initConfigDialog() {
		manageConfigDialog = new HandsFiltersDialog(this);
	}

	@Override
	protected void initQuickFiltersPanel() {
		// All three quick-filter panels repeat the same valueChanged override, so a filter edit is
		// both persisted and applied to the currently selected sub-panel.
		XFilterSessionNamePanel f1 = new XFilterSessionNamePanel(
				getModuleInt(), true, false) {

			@Override
			public void valueChanged() {
				// Changes fired while a panel is resetting are ignored, so a reset does not save
				// or search once per cleared field.
				if (!isReseting()) {
					super.valueChanged();
					// Properties are saved before putSearchNode, so the search node is built from
					// filters that already hold the new value.
					saveProperties(HandModule.this.getFilterNode().getFilters());
					HandModule.this.putSearchNode(HandModule.this.getSelectedSubModuleInt(), HandModule.this.getFilterNode()
							.getFilters(), true);
				}
			}

		};
		XFilterStartDatePanel f2 = new XFilterStartDatePanel(
				I18NManager.getMessage("x2.filters.period.from"), null, true) {

			@Override
			public void valueChanged() {
				if (!isReseting()) {
					super.valueChanged();
					saveProperties(HandModule.this.getFilterNode().getFilters());
					HandModule.this.putSearchNode(HandModule.this.getSelectedSubModuleInt(), HandModule.this.getFilterNode()
							.getFilters(), true);
				}
			}

		};

		XFilterLimitsPanel f3 = new XFilterLimitsPanel(true, "", getModuleInt()) {
			@Override
			public void valueChanged() {
				if (!isReseting()) {
					super.valueChanged();
					saveProperties(HandModule.this.getFilterNode().getFilters());
					HandModule.this.putSearchNode(HandModule.this.getSelectedSubModuleInt(), HandModule.this.getFilterNode()
							.getFilters(), true);
				}
			}

		};

		getQuickFilterPanels().add(f1);
		getQuickFilterPanels().add(f2);
		getQuickFilterPanels().add(f3);
	}

	@Override
	protected void loadNavigationCategories(JMenu categoriesMenu) {
		ColorsConfiguration config = SelnolinApplication
				.getHandService().getCategorisationColorsConfig();
		// Runs from -1 to 9, the eleven keys stored by initCategories; each entry takes its colour
		// and name from the service's categorisation colours for that level and, when clicked,
		// makes that category node the current filter node.
		for (int i = -1; i < 10; i++) {
			final FilterNode categoryNode = nodesCategories.get(i);
			Icon icon = new ColoredImageIcon(config.getLevelColor(i), 15, 15,
					5);
			XMenuItem categoryMenuItem = new XMenuItem(config.getLevelName(i),
					icon);
			categoryMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setCurrentFilterNode(categoryNode);
				}
			});
			categoriesMenu.add(categoryMenuItem);
		}
	}

	public int getSessionType() {
		return getModuleInt();
	}

	/**
	 * Indices 1 to 3 follow the order of initSubModules; a different order would make these casts
	 * fail.
	 */
	public HandListPanel getListPanel() {
		return (HandListPanel) getSubModule(1);
	}

	public HandResultsPanel getResultsPanel() {
		return (HandResultsPanel) getSubModule(2);
	}

	public EvolutionPanel getEvolutionPanel() {
		return (EvolutionPanel) getSubModule(3);
	}

	@Override
	public Icon getCategoryIcon(FilterNode node) {
		ColorsConfiguration config = SelnolinApplication
				.getHandService().getCategorisationColorsConfig();
		// The colour comes from the node's category level. This icon and the dashboard one differ
		// only in the last ColoredImageIcon argument.
		Icon icon = new ColoredImageIcon(config.getLevelColor(node
				.getCategory()), 15, 15, 10);
		return icon;
	}

	@Override
	public Icon getDashboardCategoryIcon(FilterNode node) {
		ColorsConfiguration config = SelnolinApplication
				.getHandService().getCategorisationColorsConfig();
		Icon icon = new ColoredImageIcon(config.getLevelColor(node
				.getCategory()), 15, 15, 4);
		return icon;
	}

	/**
	 * Copies the current filters into the search node, narrows them using the clicked result's
	 * filter type and stat id, and then shows the search node in the sub-module idModule.
	 */
	public void changeSearchNode(HandPokerResult result,
			int idModule) {
		// Start the search node from the filters of the current node
		if (getFilterNode() != nodeSearch) {
			// Cleared before copying so keys from an earlier search do not survive. When the
			// search node is already current, its filters are kept and the new condition is added
			// to them, so clicks narrow the search step by step.
			nodeSearch.getFilters().clear();
			nodeSearch.setFiltersProperties(getFilterNode().getFilterString());
		}

		// A null result skips all narrowing and just shows the copied filters.
		if (result != null) {
			if (result.getFilterType()<0) { // Period Filter: Year, Month, Week, Day
				int currentDay = result.getStatId();
				// This product of days and milliseconds is a starting value only; every branch of
				// the switch below, default included, overwrites both bounds.
				long currentTimeMillis = currentDay*86400L*1000;
				long currentTimeMillisEnd = currentTimeMillis;
				// Sets period to -1 so the explicit start_date and end_date written below define
				// the range.
				nodeSearch.getFilters().setProperty("period",-1+"");
				switch (result.getFilterType()) {
				case -1 :
					currentDay = result.getStatId();
					// The stat id holds the day as yyyymmdd: dividing by 10000 gives the year, and
					// the last four digits split by 100 give the month and day. The month is made
					// zero-based for Calendar.
					int year = currentDay/10000;
					int remainder = currentDay % 10000;
					int month = remainder / 100;
					int day = remainder % 100;					
					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.YEAR, year);
					cal.set(Calendar.MONTH,month-1);
					cal.set(Calendar.DAY_OF_MONTH, day);
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
					currentTimeMillis = cal.getTimeInMillis();
					cal.add(Calendar.DAY_OF_MONTH, 1);
					// The end is midnight of the next day, found through Calendar.add, which also
					// rolls over month and year ends.
					currentTimeMillisEnd = cal.getTimeInMillis();
					break;
				case -2 :
					currentDay = result.getStatId();
					// The stat id holds yyyyww: the last two digits are the week of year and the
					// rest is the year.
					int iWeek =  currentDay % 100;
					int iYear =  currentDay / 100;
					Calendar calendar1 = Calendar.getInstance();
					calendar1.set(Calendar.YEAR, iYear);
					calendar1.set(Calendar.WEEK_OF_YEAR, iWeek);
					// Calendar day 2 is Calendar.MONDAY, so the range starts at Monday midnight of
					// that week and ends one week later.
					calendar1.set(Calendar.DAY_OF_WEEK, 2);
					calendar1.set(Calendar.HOUR_OF_DAY, 0);
					calendar1.set(Calendar.MINUTE, 0);
					calendar1.set(Calendar.SECOND, 0);
					calendar1.set(Calendar.MILLISECOND, 0);
					currentTimeMillis = calendar1.getTimeInMillis();
					calendar1.add(Calendar.WEEK_OF_YEAR, 1);
					currentTimeMillisEnd = calendar1.getTimeInMillis();
					break;
				case -3 :
					currentDay = result.getStatId();
					// The stat id holds yyyymm. The range runs from the first day of that month to
					// the first day of the next month.
					int monthOfYear =  currentDay % 100;
					int monthYear =  currentDay / 100;
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.YEAR, monthYear);
					calendar.set(Calendar.MONTH,monthOfYear-1);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					currentTimeMillis = calendar.getTimeInMillis();
					calendar.add(Calendar.MONTH, 1);
					currentTimeMillisEnd = calendar.getTimeInMillis();
					break;
				default : // Year
					// Every other negative filter type is read as a plain year, and the range
					// covers that whole year.
					int currentYear = result.getStatId();
					Calendar calendar0 = Calendar.getInstance();
					calendar0.set(Calendar.YEAR, currentYear);
					calendar0.set(Calendar.MONTH,0);
					calendar0.set(Calendar.DAY_OF_MONTH, 1);
					calendar0.set(Calendar.HOUR_OF_DAY, 0);
					calendar0.set(Calendar.MINUTE, 0);
					calendar0.set(Calendar.SECOND, 0);
					calendar0.set(Calendar.MILLISECOND, 0);
					currentTimeMillis = calendar0.getTimeInMillis();
					calendar0.add(Calendar.YEAR, 1);
					currentTimeMillisEnd = calendar0.getTimeInMillis();
					break;
				}
							
				// Both bounds are stored as epoch milliseconds in decimal strings. The end is the
				// first instant of the following period.
				nodeSearch.getFilters().setProperty("start_date", currentTimeMillis+"");
				nodeSearch.getFilters().setProperty("end_date", currentTimeMillisEnd+"");
			} else {
				// Normal Filters
				switch (result.getFilterType()) {

				 case 1 :
				 nodeSearch.getFilters().setProperty("positions",
				 result.getStatId() + "");
				 break;

				// These four filter types all map the stat id to the same statistic property.
				case 8 :
				case 10 :
				case 12 :
				case 14 :
					nodeSearch.getFilters().setProperty("statistic",
							result.getStatId() + "");
					break;
				
				case 5 : // Invest
					nodeSearch.getFilters().setProperty("invest_group",result.getStatId()+"");
					break;

				case 4 : // Starting Hands
					// Stat ids below 100 are Hold'em hands: the variant filter is limited to the
					// three Hold'em variants, and the hand's hole-card values are looked up in
					// FilterVariables.StartingHandRank and stored comma-joined.
					if (result.getStatId()<100) { // Holdem
					nodeSearch
							.getFilters()
							.setProperty(
									"current_variant",
									PokerVariables.GameVariant.NO_LIMIT_HOLD_EM
											+ ","
											+ PokerVariables.GameVariant.POT_LIMIT_HOLD_EM
											+ ","
											+ PokerVariables.GameVariant.LIMIT_HOLD_EM);

					nodeSearch.getFilters().setProperty("preflop_cards_single",Joiner.on(",").join(FilterVariables.StartingHandRank.get(result.getStatId()).getHolecardValues()));
					} else { // Omaha
					
					nodeSearch
							.getFilters()
							.setProperty(
									"current_variant",
									PokerVariables.GameVariant.POT_LIMIT_OMAHA
											+ ","
											+ PokerVariables.GameVariant.LIMIT_OMAHA);
																		
					// Omaha ids have 100 removed, so a stat id of 105 stores 5.
					nodeSearch.getFilters().setProperty("preflop_cards_single_o",(result.getStatId()-100)+"");
					}
					break;

				case 19 : // Starting Hands
					// Same split as filter type 4, but the threshold is 1000 and Hold'em ids are
					// stored directly rather than looked up, so 1003 becomes Omaha value 3.
					if (result.getStatId()<1000) { // Holdem
					nodeSearch
							.getFilters()
							.setProperty(
									"current_variant",
									PokerVariables.GameVariant.NO_LIMIT_HOLD_EM
											+ ","
											+ PokerVariables.GameVariant.POT_LIMIT_HOLD_EM
											+ ","
											+ PokerVariables.GameVariant.LIMIT_HOLD_EM);

					nodeSearch.getFilters().setProperty("preflop_cards_single",result.getStatId()+"");
					} else { // Omaha
					
					nodeSearch
							.getFilters()
							.setProperty(
									"current_variant",
									PokerVariables.GameVariant.POT_LIMIT_OMAHA
											+ ","
											+ PokerVariables.GameVariant.LIMIT_OMAHA);
																		
					nodeSearch.getFilters().setProperty("preflop_cards_single_o",(result.getStatId()-1000)+"");
					}
					break;

				 case 2 :
				 // Min and max are set to the same value, one above the stat id, so a stat id of 5
				 // searches hands with exactly 6 players.
				 nodeSearch.getFilters().setProperty("nbplayers_min",
				 (result.getStatId()+1) + "");
				 nodeSearch.getFilters().setProperty("nbplayers_max",
				 (result.getStatId()+1) + "");
				 break;
				 
				 case 3 :
				 // Min and max are set equal, so only the one stack value of the stat id matches.
				 nodeSearch.getFilters().setProperty("stacks_min",
				 result.getStatId() + "");
				 nodeSearch.getFilters().setProperty("stacks_max",
				 result.getStatId() + "");
				 break;

				case 31 :
					// the stat id is the hour plus one
					nodeSearch.getFilters().setProperty("schedules",
							(result.getStatId() - 1) + "");
					break;

				case 32 :
					// The stat id is passed through unchanged as the day-of-week value.
					nodeSearch.getFilters().setProperty("day_of_week",
							result.getStatId() + "");
					break;
					
					case 33:
						int reelResultPercentId = result.getStatId();
						// Both bounds come from the same ResultPercentage entry. For example,
						// PERCENT_10_25 gives min 10 and max 25, and both are stored. PERCENT_0_10
						// gives min -1, so only percent_max 10 is set, and PERCENT_90_100 sets
						// only percent_min 90.
						int min = getPercentMin(ResultPercentage.get(reelResultPercentId));
						int max = getPercentMax(ResultPercentage.get(reelResultPercentId));
						SelnolinUtils.error("min:"+min);
						SelnolinUtils.error("max:"+max);
						if (min>0) {nodeSearch.getFilters().setProperty("percent_min",min+"");}
						if (max>0) { nodeSearch.getFilters().setProperty("percent_max",max+"");}
						// Both helpers return -1 together only for an entry outside the seven they
						// switch on; that case falls back to 90 for both bounds. Every listed
						// entry sets percent_hide_normal instead.
						if (min==-1&&max==-1){
							
							SelnolinUtils.error("ELSE ! MIN AND MAX SET TO 90");
							nodeSearch.getFilters().setProperty("percent_min",90+"");nodeSearch.getFilters().setProperty("percent_max",90+"");
						}
						else {
						nodeSearch.getFilters().setProperty("percent_hide_normal", "true");
						}
						break;
					// Any filter type without a case label leaves the search node as the copied
					// filters. The case below is still reached through its own label.
					default:
						break;
					

				case 20: 
					// Limit
					nodeSearch.getFilters().setProperty("limit_min",result.getStatId()+"");
					nodeSearch.getFilters().setProperty("limit_max",result.getStatId()+"");
					break;
					
				case 29 :
					// Clicking a player result switches the global player instead of filtering:
					// the parameter is updated and the main panel reloaded, but only when it
					// differs from the current global navigation node's player.
					PokerPlayer player = SelnolinApplication
							.getPlayerService().getPlayer(result.getStatId());
					if (MainPanel.getMainPanel().getCurrentGlobalNavigationNode()
							.getPlayerId() != player.getId()) {
						SelnolinApplication.getParametersService()
								.updateGlobalPlayerId(player.getId());
						MainPanel.getMainPanel().reloadData();
					}

					// Returns before putSearchNode, so the search node is not shown for a player
					// result.
					return;
				case 30:
					String schedules = "";
					// Each stat id from 1 to 4 stands for a six-hour block of hours written as a
					// comma list. Any other id leaves the string empty, and the empty value is
					// still stored.
					switch (result.getStatId()) {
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
				}

			}
		}
		System.err.println("putting subModule "+idModule);
		// A null filter set is passed, so the search node's own filters, prepared above, are the
		// ones used.
		putSearchNode(idModule, null, true);

	}

	@Override
	public boolean isSearchEnabled() {
		return true;
	}

	@Override
	protected void loadCreateMenu() {
		// The popup is rebuilt every time the drop-down fires, so it always lists the models just
		// fetched by updateModels.
		createMenuDropDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				updateModels();
				createMenuDropDown.getPopupMenu().removeAll();
				XMenuItem newButton = new XMenuItem(I18NManager.getMessage("x2.dialog.config.new_title"));
				newButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						create();
					}
				});
				createMenuDropDown.getPopupMenu().add(newButton);
				JMenu modelsMenu = new JMenu(I18NManager.getMessage("window.menu.models"));
				createMenuDropDown.getPopupMenu().add(modelsMenu);
				for (final FilterNode node : getModels()) {
					// A model with an empty key model acts as a separator in the models submenu
					// rather than as an item.
					if (!node.getKeyModel().equals("")) {
						XMenuItem model = new XMenuItem(node.getName());
						// Models whose model state is 1 are marked with the idea icon.
						if (node.getModelState() == 1) {
							model.setIcon(IconsVariables.ideaIcon);
						}
						model.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent arg0) {
								// The model's key is set to true in the parameters service before
								// create(node) builds a node from that model.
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

	private void updateModels() {
		// Replaces the whole list, so models removed on the server side disappear from the menu.
		models.clear();
		models.addAll(SelnolinApplication.getHandService().getModels(getModuleInt()));
	}
	
	@Override
	protected void loadNavigation() {
		// Only marks the list as stale; the rebuild happens in updateListDatas, so many
		// loadNavigation calls before an update cost one rebuild.
		listToUpdate = true;
	}
	
	boolean listToUpdate = false;
	
	@Override
	public void updateListDatas() {		
		if (listToUpdate ) {
		// The flag is cleared before the work starts, so a loadNavigation call during the rebuild
		// sets it again and the check in the loop below stops this pass.
		listToUpdate = false;
		FilterNode nodeAll = getNodeAll();
		// Labels are collected in a fixed order: all hands, bookmarks, recent views (when
		// present), current session, custom filter nodes from the database, and search last.
		labels.clear();
		createNavigationMenuItem(nodeAll.getName(), null, nodeAll);
		createNavigationMenuItem(nodeBookmarks.getName(), bookmarkIcon, nodeBookmarks);
		if (nodeRecentViews != null) {
			createNavigationMenuItem(nodeRecentViews.getName(), recentIcon, nodeRecentViews);
		}
		createNavigationMenuItem(nodeCurrentSession.getName(), realTimeIcon, nodeCurrentSession);

		for (FilterNode customNode : SelnolinApplication.getFiltersService().getFilterNodesInDB(getTab(), getModuleInt())) {
			createNavigationMenuItem(customNode.getName(), filteredIcon, customNode);
		}

		createNavigationMenuItem(nodeSearch.getName(), searchIcon, nodeSearch);
		
		filtersPanel.removeAll();
		// After removeAll the component count is 0, and a GridLayout with 0 rows and 1 column
		// grows to as many rows as labels are added.
		filtersPanel.setLayout(new GridLayout(filtersPanel.getComponentCount(), 1, 0, 0));
		for (NavigationMenuPanel label : labels) {
			filtersPanel.add(label);
		}
		
		filtersPanel.doLayout();
		scrollNavigation();
		for (final NavigationMenuPanel label : labels) {
			// Leaves the rebuild unfinished as soon as a newer loadNavigation request arrives, so
			// the next updateListDatas call starts over.
			if(listToUpdate) return;
				label.updateDatas(false);
				label.updateStatus();
		}

		// The panel is filled a second time once each label knows its data count. Nodes with an id
		// of 0 or less come first, then custom nodes with data, then custom nodes without data,
		// each group keeping its collected order.
		filtersPanel.removeAll();
		filtersPanel.setLayout(new GridLayout(filtersPanel.getComponentCount(), 1, 0, 0));
		for (NavigationMenuPanel label : labels) {
			if (label.getNode().getId()<=0) filtersPanel.add(label);
		}

		for (NavigationMenuPanel label : labels) {
			if (label.getNbDatas()>0&&label.getNode().getId()>0) filtersPanel.add(label);
		}

		for (NavigationMenuPanel label : labels) {
			if (label.getNbDatas()==0&&label.getNode().getId()>0) filtersPanel.add(label);
		}
		scrollNavigation();
		filtersPanel.doLayout();	
		// A null event is passed to make the scroll adapter recompute sizes for the new rows.
		scrollAdapter.componentResized(null);

		
		}
	}
	
	@Override
	protected boolean showTiret() {
		return true;
	}
	
	/**
	 * Lower percentage bound for a ResultPercentage range. The open-ended 0 to 10 range and any
	 * unlisted entry return -1, so no minimum is stored.
	 */
	private int getPercentMin(ResultPercentage id) {
		switch (id) {
		case PERCENT_0_10: return -1;
		case PERCENT_10_25: return 10;
		case PERCENT_25_40: return 25;
		case PERCENT_40_60: return 40;
		case PERCENT_60_75: return 60;
		case PERCENT_75_90: return 75;
		case PERCENT_90_100: return 90;
		}
		return -1;
	}

	/**
	 * Upper percentage bound, mirroring getPercentMin. The open-ended 90 to 100 range and any
	 * unlisted entry return -1, so no maximum is stored.
	 */
	private int getPercentMax(ResultPercentage id) {
		switch (id) {
		case PERCENT_0_10: return 10;
		case PERCENT_10_25: return 25;
		case PERCENT_25_40: return 40;
		case PERCENT_40_60: return 60;
		case PERCENT_60_75: return 75;
		case PERCENT_75_90: return 90;
		case PERCENT_90_100: return -1;
		}
		return -1;
	}

}
