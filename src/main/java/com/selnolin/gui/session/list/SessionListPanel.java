/*
 * Builds the session list view: a paged, sortable table of poker sessions, plus the toolbar,
 * context menu and legend that act on the rows the user has selected. initDataTable builds a
 * PagingTable subclass. Its reloadData fetches sessions from the session service using the
 * module's filter node and the global player id, and its selection callbacks enable or disable the
 * shared menu items and toolbar buttons. The bookmark, replayer, edit, delete and show-files
 * buttons reuse the first action listener of their matching menu item, which is registered in
 * initPopupMenu. Module value 1 selects the tournament columns, toolbar and static slot; any other
 * value selects the cash-game ones.
 */
package com.selnolin.gui.session.list;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandActionButton;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.replayer.ReplayerVariables;
import com.selnolin.gui.session.SessionModule;
import com.selnolin.gui.session.edition.NewSessionEditionDialog;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.SimplePokerSession;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.result.common.SessionsPokerResult;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXTable;

/**
 * The constructor records each instance in one of two static slots, chosen by the module value, so
 * other code can reach the tournament or cash-game list.
 */
public class SessionListPanel extends SubModule<SimplePokerSession> implements GlobalVariables, ReplayerVariables, MysqlVariables {

	/**
	 * Held only for getPokerResult and setPokerResult; no other method in this class reads it.
	 */
	private SessionsPokerResult pokerResult;
	
	// Data menu items
	private final JMenu categorizeMenu = new XMenu(I18NManager.getMessage("sessions.toolbar.categorize"));
	/**
	 * These menu items are fields rather than locals because both selection callbacks toggle their
	 * enabled state, and popupMenuShowing adds the same instances again each time the popup opens.
	 */
	private final JMenuItem bookmarkMenuItem = new XMenuItem(I18NManager.getMessage("sessions.toolbar.bookmark"), bookmarkIcon);
	private final JMenuItem replayerMenuItem = new XMenuItem(I18NManager.getMessage("sessions.toolbar.replay"), replayIcon);
	private final JMenuItem editMenuItem = new XMenuItem(I18NManager.getMessage("sessions.toolbar.edit_results"), editIcon);
	private final JMenuItem deleteMenuItem = new XMenuItem(I18NManager.getMessage("sessions.toolbar.delete_results"), deleteIcon);
	private final JMenuItem showFilesMenuItem = new XMenuItem(I18NManager.getMessage("sessions.toolbar.show_files"), fileIcon);
	private final JMenuItem handsMenuItem = new XMenuItem(I18NManager.getMessage("sessions.toolbar.hands.hands"), dataIcon);
	private final JMenuItem resultsMenuItem = new XMenuItem(I18NManager.getMessage("sessions.toolbar.hands.results"), resultsIcon);
	private final JMenuItem evolutionMenuItem = new XMenuItem(I18NManager.getMessage("sessions.toolbar.hands.evolution"), evolutionIcon);
	
	// Data actions buttons
	private final XHandDropDownButton categorizeDropDown = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("sessions.toolbar.categorize"), categorizeIcon);
	private final JHandActionButton bookmarkButton = new JHandActionButton(I18NManager.getMessage("sessions.toolbar.bookmark"), bookmarkIcon);
	private final XHandDropDownButton handsDropDown = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("sessions.toolbar.hands"), handsIcon);
	private final JHandActionButton replayerButton = new JHandActionButton(I18NManager.getMessage("sessions.toolbar.replay"), replayIcon);
	private final JHandActionButton editButton = new JHandActionButton(I18NManager.getMessage("sessions.toolbar.edit_results"), editIcon);
	private final JHandActionButton deleteButton = new JHandActionButton(I18NManager.getMessage("sessions.toolbar.delete_results"), deleteIcon);
	private final JHandActionButton showFilesButton = new JHandActionButton(I18NManager.getMessage("sessions.toolbar.show_files"), fileIcon);
	private final JHandActionButton newSessionButton = new JHandActionButton(I18NManager.getMessage("sessions.toolbar.add_manual"), createIcon);
	
	/**
	 * Each slot stays null until a panel of that kind has been constructed. A later construction
	 * of the same kind replaces the earlier one.
	 */
	private static SessionListPanel mttSessionListPanel = null;
	private static SessionListPanel cashSessionListPanel = null; 
	
	/**
	 * Created once per panel and kept across rebuilds of dataTable. initDataTable points it at
	 * each new table through setPagingTable.
	 */
	private final SessionCellRenderer renderer;

	public SessionListPanel(SessionModule module) {
		super(module, 1);
		
		// The renderer must exist before initDataTable runs, because the table constructor
		// receives it.
		renderer = new SessionCellRenderer(getModuleInt());
		
		// These defaults must be set before initDataTable, which falls back to defaultSortName
		// when the saved sort column is not in the current column set. With START_DATE_T and DESC,
		// the newest sessions come first.
		defaultSortName = "START_DATE_T";
		defaultSortDirection = "DESC";
		
		initDataTable();
		// Module value 1 stores the panel in the tournament slot; every other value goes to the
		// cash-game slot.
		if (getModuleInt() == 1) {
			mttSessionListPanel = this;
		} else {
			cashSessionListPanel = this;
		}
	}
	
	/**
	 * Builds the table on first call and rebuilds it on later calls, for example after the column
	 * set has changed. A rebuild removes the old table, creates a new one with fresh columns and
	 * listeners, and reloads it.
	 */
	public void initDataTable() {
		
		// Example: the tournament evchips column has sort name "PROBLEM ASC,AMOUNT_NET_EV" only
		// while display.evChips is true. If that property is turned off and the table rebuilt,
		// found stays false and sorting resets to START_DATE_T. The sort direction is left as it
		// was.
		boolean found = false;
		for (PagingColumn col : getColumns()) {
			if (col.getSortName().equals(getSelectedSortName())) {
				found = true;
				break;
			}
		}
		if (!found) {
			setSelectedSortName(defaultSortName);
		}
		
		// reload is true only when an older table existed. On the first build, no data load is
		// triggered from here.
		boolean reload = false;
		if (dataTable != null) {
			remove(dataTable);
			reload = true;
		}
		
		// The table receives the current columns, the sort column and direction, and the shared
		// renderer.
		dataTable = new PagingTable<SimplePokerSession>(getColumns(), getSelectedSortName(), getSelectedSortDirection(), renderer, 10000000, BorderLayout.NORTH, false) {
			
			@Override
			protected LayoutManager getInitLayout() {
				return new BorderLayout(0, 7);
			}

			@Override
			public void reloadData(int reloadIndex, int start, int limit, String order, String direction) {
				// With an empty pseudo list, an empty TotalList is shown, the count is set to zero
				// and the multi-selection cleared.
				if ((SelnolinApplication.getParametersService().getAllMyPseudos().size() == 0)) {
					TotalList<SimplePokerSession> sessions = new TotalList<SimplePokerSession>();
					if (getReloadIndex() == reloadIndex) {
						SessionListPanel.this.updateNbElements(sessions.size());
						setData(sessions);
						super.reloadData(reloadIndex, start, limit, order, direction);
						getSelectedDatas().clear();
						hideWait();
					}
				}
				// The time around the service call is measured and logged with the session count
				// once the method ends.
				long startDate = Calendar.getInstance().getTimeInMillis();
				FilterNode node = SessionListPanel.this.module.getFilterNode();
				int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();
				TotalList<SimplePokerSession> sessions = SelnolinApplication.getSessionService().getSessionsList(node, playerId, order, direction);
				if (getReloadIndex() == reloadIndex) {
					SessionListPanel.this.updateNbElements(sessions.size());
					setData(sessions);
					super.reloadData(reloadIndex, start, limit, order, direction);
					// Restores the previous selection by looking it up in the new list with
					// indexOf. If the session is gone, for instance after it was deleted, the
					// first row is selected instead. dataSelectionChanged is called explicitly so
					// the buttons match the selection.
					if (sessions.size() > 0 && getSelectedData() != null) {
						int index = sessions.indexOf(getSelectedData());
						if (index == -1) {
							index = 0;
						}
						getTable().getSelectionModel().setSelectionInterval(index, index);
						dataSelectionChanged(sessions.get(index));
					} else {
						dataSelectionChanged(null);
					}
					// Multi-selection is cleared after every applied reload, so only the single
					// selection survives a refresh.
					getSelectedDatas().clear();
					hideWait();
				}
				long endDate = Calendar.getInstance().getTimeInMillis();
				MainPanel.getMainPanel().loggerInfo(endDate-startDate + "ms for " + sessions.size() + " sessions");
			}
			// For a single row, every action is enabled when data is non-null and disabled when it
			// is null. The replayer is the exception: a session with getNbHands() equal to 0 keeps
			// both replayer controls disabled.
			public void dataSelectionChanged(SimplePokerSession data) {
				super.dataSelectionChanged(data);
				setSelectedData(data);
				categorizeMenu.setEnabled(data != null);
				bookmarkMenuItem.setEnabled(data != null);
				handsMenuItem.setEnabled(data != null);
				resultsMenuItem.setEnabled(data != null);
				evolutionMenuItem.setEnabled(data != null);
				editMenuItem.setEnabled(data != null);
				deleteMenuItem.setEnabled(data != null);
				showFilesMenuItem.setEnabled(data != null);
				
				categorizeDropDown.setEnabled(data != null);
				bookmarkButton.setEnabled(data != null);
				handsDropDown.setEnabled(data != null);
				editButton.setEnabled(data != null);
				deleteButton.setEnabled(data != null);
				showFilesButton.setEnabled(data != null);
				
				if (data != null) {
					SimplePokerSession session = data;
					replayerMenuItem.setEnabled(session.getNbHands() > 0);
					replayerButton.setEnabled(session.getNbHands() > 0);
				} else {
					replayerMenuItem.setEnabled(data != null);
					replayerButton.setEnabled(data != null);
				}
			}
			// Actions that work on many sessions need at least one row; hands, results, evolution,
			// replayer and show files need exactly one. Example: with 3 rows selected, categorize,
			// bookmark, edit and delete are on and the rest are off. An empty list turns
			// everything off.
			public void multipleDataSelectionChanged(List<SimplePokerSession> datas) {
				setSelectedDatas(datas);
				categorizeMenu.setEnabled(datas.size() > 0);
				bookmarkMenuItem.setEnabled(datas.size() > 0);
				handsMenuItem.setEnabled(datas.size() == 1);
				resultsMenuItem.setEnabled(datas.size() == 1);
				evolutionMenuItem.setEnabled(datas.size() == 1);
				editMenuItem.setEnabled(datas.size() > 0);
				deleteMenuItem.setEnabled(datas.size() > 0);
				categorizeDropDown.setEnabled(datas.size() > 0);
				bookmarkButton.setEnabled(datas.size() > 0);
				handsDropDown.setEnabled(datas.size() == 1);
				editButton.setEnabled(datas.size() > 0);
				deleteButton.setEnabled(datas.size() > 0);
				
				if (datas.size() != 1) {
					replayerMenuItem.setEnabled(false);
					replayerButton.setEnabled(false);
					showFilesMenuItem.setEnabled(false);
					showFilesButton.setEnabled(false);
				} else {
					SimplePokerSession session = datas.get(0);
					replayerMenuItem.setEnabled(session.getNbHands() > 0);
					replayerButton.setEnabled(session.getNbHands() > 0);
					showFilesMenuItem.setEnabled(true);
					showFilesButton.setEnabled(true);
				}
			}
			
			// While getReloadIndex() is at most 1, a sort change just reloads. After that, it goes
			// through viewConfigurationChanged, which saves the sort on the navigation node.
			public void manageSorterChanged() {
				if (getReloadIndex() <= 1) {
					reloadData();
				} else {
					viewConfigurationChanged();
				}
			}
			
			// The new sort column and direction are copied to this panel and to the module's
			// global navigation node. That node is then passed to MainPanel, so the chosen sort is
			// kept with the navigation state.
			public void viewConfigurationChanged() {
				SessionListPanel.this.setSelectedSortName(getSortedColumn().getSortName());
				SessionListPanel.this.setSelectedSortDirection(getSortedColumn().getSortDirection());
				SessionListPanel.this.getModule().getGlobalNavigationNode().setSortName(SessionListPanel.this.getSelectedSortName());
				SessionListPanel.this.getModule().getGlobalNavigationNode().setSortDirection(SessionListPanel.this.getSelectedSortDirection());
				MainPanel.getMainPanel().setCurrentGlobalNavigationNode(SessionListPanel.this.getModule().getGlobalNavigationNode(), true);	
			}
			
			// A double click opens the session with the same argument, 6, as the replayer menu
			// item.
			public void dataDoubleClicked(SimplePokerSession data) {
				SimplePokerSession session = data;
				SelnolinApplication.getWindow().openSession(session, SelnolinApplication.getWindow(), 6);
			}
			
			// Each toolbar button takes getActionListeners()[0] of its menu item. The button line
			// must therefore follow the item's addActionListener; otherwise the array is empty and
			// the lookup throws.
			public void initPopupMenu(JPopupMenu popupMenu) {
				
				categorizeMenu.setIcon(categorizeIcon);
				bookmarkMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						SessionListPanel.this.bookmark(true);
					}
				});
				bookmarkButton.addActionListener(bookmarkMenuItem.getActionListeners()[0]);
				
				handsMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Hands, results and evolution each pass openSession a new
						// SimplePokerSession built from the selected row, rather than the row
						// itself. Hands is placed relative to the application window; the other
						// two relative to this panel's window ancestor.
						SimplePokerSession session = new SimplePokerSession(dataTable.getSelectedData());
						SelnolinApplication.getWindow().openSession(session, SelnolinApplication.getWindow(), 3);
					}
				});
				resultsMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						SimplePokerSession session = new SimplePokerSession(dataTable.getSelectedData());
						SelnolinApplication.getWindow().openSession(session, GuiUtils.getWindowAncestor(SessionListPanel.this), 4);
					}
				});
				evolutionMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						SimplePokerSession session = new SimplePokerSession(dataTable.getSelectedData());
						SelnolinApplication.getWindow().openSession(session, GuiUtils.getWindowAncestor(SessionListPanel.this), 5);
					}
				});
				// The dropdown popup is cleared and refilled on every action. Its three entries
				// are new XMenuItems that reuse the listeners of the hands, results and evolution
				// menu items.
				handsDropDown.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						handsDropDown.getPopupMenu().removeAll();
						JMenuItem sessionHands = new XMenuItem(I18NManager.getMessage("sessions.toolbar.hands.hands"), IconsVariables.dataIcon);
						sessionHands.addActionListener(handsMenuItem.getActionListeners()[0]);
						handsDropDown.getPopupMenu().add(sessionHands);
						JMenuItem sessionResults = new XMenuItem(I18NManager.getMessage("sessions.toolbar.hands.results"), IconsVariables.resultsIcon);
						sessionResults.addActionListener(resultsMenuItem.getActionListeners()[0]);
						handsDropDown.getPopupMenu().add(sessionResults);
						JMenuItem sessionEvolution = new XMenuItem(I18NManager.getMessage("sessions.toolbar.hands.evolution"), IconsVariables.evolutionIcon);
						sessionEvolution.addActionListener(evolutionMenuItem.getActionListeners()[0]);
						handsDropDown.getPopupMenu().add(sessionEvolution);
					}
				});
				replayerMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Unlike the hands entries, the replayer passes the selected row object
						// itself to openSession.
						SimplePokerSession session = dataTable.getSelectedData();
						SelnolinApplication.getWindow().openSession(session, SelnolinApplication.getWindow(), 6);
					}
				});
				replayerButton.addActionListener(replayerMenuItem.getActionListeners()[0]);
				
				editMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The edit work runs on a separate thread named "Res edit". When more than
						// one row is selected, it opens the tournament or cash-game multi-edition,
						// chosen by the module value. Otherwise it opens the single selected
						// session with argument 8.
						new Thread("Res edit") {
							public void run() {
								if (dataTable.getSelectedDatas() != null && dataTable.getSelectedDatas().size() > 1) {
									List<SimplePokerSession> sessions = new ArrayList<SimplePokerSession>();
									for (TableContent content : dataTable.getSelectedDatas()) {
										SimplePokerSession session = (SimplePokerSession)content;
										sessions.add(session);
									}
									if (SessionListPanel.this.getModuleInt() == 1) {
										SelnolinApplication.getWindow().openMultiEditionTournament(sessions, SelnolinApplication.getWindow(), 8);
									} else {
										SelnolinApplication.getWindow().openMultiEditionCashgame(sessions, SelnolinApplication.getWindow(), 8);
									}
								} else if (dataTable.getSelectedData() != null) {
									SimplePokerSession session = dataTable.getSelectedData();
									SelnolinApplication.getWindow().openSession(session, SelnolinApplication.getWindow(), 8);
								}
							}
							
						}.start();
					}
				});
				editButton.addActionListener(editMenuItem.getActionListeners()[0]);
				
				deleteMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						SessionListPanel.this.delete();
					}
				});
				deleteButton.addActionListener(deleteMenuItem.getActionListeners()[0]);
				
				showFilesMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						SessionListPanel.this.showFiles();
					}
				});
				showFilesButton.addActionListener(showFilesMenuItem.getActionListeners()[0]);
				
				// The module list for this module value is reloaded only when the dialog reports,
				// through isModified, that it changed something.
				newSessionButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						NewSessionEditionDialog dialog = new NewSessionEditionDialog(SessionListPanel.this.getModuleInt());
						GuiUtils.setLocationRelativeTo(dialog, SelnolinApplication.getWindow());
						if (dialog.isModified()) {
							MainPanel.getMainPanel().getSessionsGlobalTab().getModule(SessionListPanel.this.getModuleInt()).reloadData();
						}
					}
				});
				
				// The category list is rebuilt on every action, so colour and name changes in the
				// categorisation config show up next time. It holds eleven entries, categories -1
				// through 9.
				categorizeDropDown.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						categorizeDropDown.getPopupMenu().removeAll();
						ColorsConfiguration config = SelnolinApplication.getSessionService().getCategorisationColorsConfig();
						for (int category = -1 ; category < 10 ; category ++) {
							Icon icon = new ColoredImageIcon(config.getLevelColor(category), 15, 15, 5);
							// The loop variable is copied into a final local because the anonymous
							// listener below needs a value that does not change.
							final int finalCategory = category; 
							JMenuItem categoryMenuItem = new XMenuItem(config.getLevelName((category)), icon);
							categoryMenuItem.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									// Every row selected when the item is chosen gets the
									// category, each through its own updateSessionCategory call.
									for (int row : SessionListPanel.this.getDataTable().getTable().getSelectedRows()) {
										SimplePokerSession simpleSession = SessionListPanel.this.getDataTable().getData().get(row);
										SelnolinApplication.getSessionService().updateSessionCategory(simpleSession, finalCategory);
									}
								}
							});
							categorizeDropDown.getPopupMenu().add(categoryMenuItem);
						}
						// After the category entries comes a separator, then an options entry that
						// sends the "categorisation_sessions" command to MainPanel.
						categorizeDropDown.addSeparator();
						JMenuItem optionsButton = new XMenuItem(I18NManager.getMessage("tabs.2.options.1")+"...", IconsVariables.optionsIcon);
						optionsButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								MainPanel.getMainPanel().actionPerformed(new ActionEvent(this, 0, "categorisation_sessions"));
							}
						});
						categorizeDropDown.getPopupMenu().add(optionsButton);
					}
				});
			}
			public void popupMenuShowing(JPopupMenu popupMenu) {
				// The popup is cleared on every showing so entries are not duplicated. The same
				// field items are re-added, keeping the enabled state the selection callbacks gave
				// them.
				popupMenu.removeAll();
				
				// Categorize menu
				popupMenu.add(categorizeMenu);
				// This builds the same eleven category entries and options entry as the categorize
				// dropdown, here inside the context menu's categorize submenu.
				categorizeMenu.getPopupMenu().removeAll();
				ColorsConfiguration config = SelnolinApplication.getSessionService().getCategorisationColorsConfig();
				for (int category = -1 ; category < 10 ; category ++) {
					Icon icon = new ColoredImageIcon(config.getLevelColor(category), 15, 15, 5);
					final int finalCategory = category; 
					JMenuItem categoryMenuItem = new XMenuItem(config.getLevelName((category)), icon);
					categoryMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							for (int row : SessionListPanel.this.getDataTable().getTable().getSelectedRows()) {
								SimplePokerSession simpleSession = SessionListPanel.this.getDataTable().getData().get(row);
								SelnolinApplication.getSessionService().updateSessionCategory(simpleSession, finalCategory);
							}
						}
					});
					categorizeMenu.add(categoryMenuItem);
				}
				categorizeMenu.getPopupMenu().addSeparator();
				JMenuItem optionsButton = new XMenuItem(I18NManager.getMessage("tabs.2.options.1")+"...", optionsIcon);
				optionsButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						MainPanel.getMainPanel().actionPerformed(new ActionEvent(this, 0, "categorisation_sessions"));
					}
				});
				categorizeMenu.getPopupMenu().add(optionsButton);
				
				// Main popup menu
				popupMenu.addSeparator();
				popupMenu.add(bookmarkMenuItem);
				popupMenu.addSeparator();
				popupMenu.add(handsMenuItem);
				popupMenu.add(resultsMenuItem);
				popupMenu.add(evolutionMenuItem);
				popupMenu.addSeparator();
				popupMenu.add(editMenuItem);
				popupMenu.addSeparator();
				popupMenu.add(deleteMenuItem);
				popupMenu.addSeparator();
				popupMenu.add(showFilesMenuItem);
				popupMenu.addSeparator();
				popupMenu.add(replayerMenuItem);
			}
			public int getDefaultAutoResizeMode() {
				return JXTable.AUTO_RESIZE_LAST_COLUMN;
			}
			public boolean isCompactViewEnabled() {
				return true;
			}
			// The key includes the module value, so the tournament and cash-game lists keep
			// separate compact settings.
			protected String getCompactViewKey() {
				return "sessions.compact."+getModuleInt();
			}
			// Rows are 38 pixels high with compact view on and 22 with it off.
			protected int getCompactedRowHeight() {
				return 38;
			}
			protected int getNotCompactedRowHeight() {
				return 22;
			}
		};
		dataTable.setUsePopup(true);
		dataTable.setShowWait(true);
		// Multiple interval selection lets the multi-row paths run: bulk edit, bulk bookmark, bulk
		// delete and categorizing several rows.
		dataTable.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		dataTable.setResultsCustomText(I18NManager.getMessage("guide.toolbar.results"));
		
		// Shows the hand cursor over the clickable problem, bookmark, notes and open cells.
		// Problem cells get it only for sessions whose type is not 2, matching the click handler.
		dataTable.getTable().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				JTable table = (JTable) e.getSource(); 
				Point point = e.getPoint();
				int column = table.columnAtPoint(point);
				// The view column index is converted to a model index before looking up
				// getColumnsIdentifiers, so moved or hidden columns still resolve to the right
				// identifier.
				column = ((JXTable)table).getColumnExt(column).getModelIndex();
				
				int row = table.rowAtPoint(point);
				// The row test, row >= 0 and below the data size, skips the empty area beneath the
				// last row, where rowAtPoint returns -1.
				if (dataTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.problem") && row >= 0 && dataTable.getData().size() > row) {
					SimplePokerSession session = dataTable.getData().get(row);
					if (session.getSessionType() != 2) {
						table.setCursor(IconsVariables.handCursor);
					} else {
						table.setCursor(Cursor.getDefaultCursor());
					}
				} else if (dataTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.bookmark") && row >= 0 && dataTable.getData().size() > row) {
					table.setCursor(IconsVariables.handCursor);
				} else if (dataTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.notes") && row >= 0 && dataTable.getData().size() > row) {
					table.setCursor(IconsVariables.handCursor);
				} else if (dataTable.getColumnsIdentifiers().get(column).getName().equals("general.columns.open") && row >= 0 && dataTable.getData().size() > row) {
					table.setCursor(IconsVariables.handCursor);
				} else {
					table.setCursor(Cursor.getDefaultCursor());
				}
			}
		});
		
		dataTable.getTable().addMouseListener(new MouseAdapter() {
			
			// This flag is shared between the event thread, which sets it on a double click, and
			// the timer thread, which reads and resets it.
			private boolean doubleClicked = false;
			
			public void mouseClicked(final MouseEvent evt) {
				// Example of a double click: the first event (count 1) schedules the task, and the
				// second (count 2) sets doubleClicked. When the task runs after
				// multiClickInterval, it skips the cell action and clears the flag.
				if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
					final JTable table = (JTable) evt.getSource();
					// Captured at click time. The action runs only if the clicked row was the
					// selected row, which stops a click that lands outside the selection from
					// acting on an unrelated row.
					final int lastRow = table.getSelectedRow();
					
					// Single click actions are delayed so that a double click can cancel them
					Integer timerInterval = GuiUtils.multiClickInterval;
					// A new java.util.Timer is created per click. Its task runs on that timer's
					// thread, not the Swing event thread.
					Timer timer = new Timer("SessionsListPanel");
					timer.schedule(new TimerTask() {
						public void run() {
							if (!doubleClicked) {
								Point point = evt.getPoint();
								int column = table.columnAtPoint(point);
								int row = table.rowAtPoint(point);
								if (row == lastRow) {
									// Here the view column index is looked up in
									// getColumnsIdentifiersVisible, unlike the motion listener,
									// which converts it to a model index.
									if (dataTable.getColumnsIdentifiersVisible().get(column).getName().equals("sessions.columns.problem") && row >= 0 && dataTable.getData().size() > row) {
										final SimplePokerSession session = dataTable.getData().get(row);
										if (session.getSessionType() != 2) {
											// A problem-cell click opens the session with argument
											// 8, as single-row edit does, on its own thread.
											// Sessions of type 2 are skipped.
											new Thread("Res click") {
												public void run() {
													SelnolinApplication.getWindow().openSession(session, SelnolinApplication.getWindow(), 8);
												}
											}.start();
										}
									} else if (dataTable.getColumnsIdentifiersVisible().get(column).getName().equals("sessions.columns.bookmark") && row >= 0 && dataTable.getData().size() > row) {
										bookmark(false);
									} else if (dataTable.getColumnsIdentifiersVisible().get(column).getName().equals("sessions.columns.notes") && row >= 0 && dataTable.getData().size() > row) {
										// A notes-cell click calls the edit listener directly with
										// a null event, so it behaves exactly like the edit menu
										// item.
										editMenuItem.getActionListeners()[0].actionPerformed(null);
									}
								}
							}
							// The flag is reset after every task run, whether or not an action
							// ran, so the next single click is not cancelled.
							doubleClicked = false;
						}
					}, timerInterval);
				} else if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
					doubleClicked = true;
				} else if (evt.getButton() != MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
					doubleClicked = false;
				} else {
					doubleClicked = false;
				}
			}
		});
		
		// The shared renderer is pointed at the newly built table.
		renderer.setPagingTable(dataTable);
		
		add(dataTable, BorderLayout.CENTER);
		
		// These calls lay out and redraw the panel after the table is added, which a rebuild needs
		// because the old table was removed.
		repaint();
		revalidate();
		if (reload) {
			reloadData();
		}
	}
	
	/**
	 * Returns null until a tournament panel has been constructed.
	 */
	public static SessionListPanel getMttSessionListPanel() {
		return mttSessionListPanel;
	}
	
	/**
	 * Returns null until a non-tournament panel has been constructed.
	 */
	public static SessionListPanel getCashSessionListPanel() {
		return cashSessionListPanel;
	}

	/**
	 * Collects, in a local list, the sessions whose rows are at least partly visible and not yet
	 * inited. This is done only while the table is on screen. Any exception is logged, not thrown.
	 */
	public synchronized void setSimpleSessions(boolean repaint) {
		try {
			if (dataTable.isShowing()) {
				JTable table = dataTable.getTable();
				Rectangle vr = table.getVisibleRect();
				
				List<SimplePokerSession> sessions = new ArrayList<SimplePokerSession>();
				for (int i = 0 ; i < table.getRowCount() ; i++) {
					Rectangle cell = table.getCellRect(i, 0, false);
					// A row counts as visible if it crosses the top edge, crosses the bottom edge,
					// or lies fully inside the visible rectangle. Example: with the visible area
					// at y 100 to 300, a 22-pixel row at y 88 crosses the top edge and is
					// included; a row at y 310 is not.
					if ((cell.y <= vr.y && cell.y + cell.height >= vr.y) || 
							(cell.y <= (vr.y + vr.height) && cell.y + cell.height >= (vr.y + vr.height)) ||
							(cell.y >= vr.y && cell.y + cell.height <= (vr.y + vr.height))) {
						SimplePokerSession session = dataTable.getData().get(i);
						
						if (!session.isInited()) {
							sessions.add(session);
						}
					}
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Used for the [DATE] placeholder of the single delete confirmation.
	 */
	public static SimpleDateFormat dfFull = new SimpleDateFormat("dd/MM/yyyy, HH:mm");

	/**
	 * Bookmarks all selected sessions, unless every one of them is already bookmarked, in which
	 * case it un-bookmarks them all. Example: 3 rows with 2 bookmarked become all bookmarked;
	 * doing it again clears all 3.
	 */
	public void bookmark(boolean forceBookmark) {
		
		boolean allEverBookmarked = true;
		List<SimplePokerSession> sessions = new ArrayList<SimplePokerSession>();
		// More than one selected row uses the multi-selection; otherwise only the single selected
		// row is handled.
		if (dataTable.getSelectedDatas() != null && dataTable.getSelectedDatas().size() > 1) {
			for (TableContent content : dataTable.getSelectedDatas()) {
				SimplePokerSession session = (SimplePokerSession)content;
				sessions.add(session);
				if (!session.isBookmark()) {
					allEverBookmarked = false;
				}
			}
		} else if (dataTable.getSelectedData() != null) {
			SimplePokerSession session = dataTable.getSelectedData();
			sessions.add(session);
			if (!session.isBookmark()) {
				allEverBookmarked = false;
			}
		}
		
		if (sessions.size() > 0) {
			for (SimplePokerSession simpleSession : sessions) {
				if (forceBookmark) {
					simpleSession.setBookmark(!allEverBookmarked);
				} else {
					simpleSession.setBookmark(!allEverBookmarked);
				}
				// The full PokerSession is loaded by id, hero id and session type. It takes the
				// new flag before being passed to bookmarkSession.
				PokerSession session = SelnolinApplication.getSessionService().getSession(simpleSession.getId(), simpleSession.getHeroId(), simpleSession.getSessionType());
				session.setBookmark(simpleSession.isBookmark());
				SelnolinApplication.getSessionService().bookmarkSession(session);
			}
			FilterNode node = getFilterNode();
			
			// When a bookmarks filter node is active, the module reloads so un-bookmarked sessions
			// leave the list. Under any other filter, a repaint is enough to update the icons.
			if (node == ParameterVariables.nodeGamesBookmarksTournament || node == ParameterVariables.nodeGamesBookmarksCashgame) {
				getModule().reloadData();
			} else {
				dataTable.repaint();
			}
		}
	}
	
	/**
	 * Fills in the selected session's file paths through the session service, then asks the native
	 * window manager to select each existing file. Each absolute path is handled once, each on its
	 * own thread. The file count goes through SelnolinUtils.error.
	 */
	public void showFiles() {
		if (dataTable.getSelectedData() != null) {
			SimplePokerSession session = dataTable.getSelectedData();
			SelnolinApplication.getSessionService().setSessionFilePaths(getModuleInt(), session);
			SelnolinUtils.error(session.getName()+" > NB FILES to open: "+session.getFiles().size());
			List<String> opened = new ArrayList<String>();
			for (final File file : session.getFiles()) {
				// Files that no longer exist on disk are skipped; the opened list keeps duplicate
				// paths from being selected twice.
				if (file.exists() && !opened.contains(file.getAbsolutePath())) {
					opened.add(file.getAbsolutePath());
					Thread t = new Thread("OPENING FOLDER") {

						public void run() {
							SelnolinApplication.getNativeWindowManager().selectFile(file);
							
						}
					};
					t.start();
				}
			}
		}
	}

	/**
	 * Deleting is refused, with a warning dialog, while the session service is loading or
	 * compiling data. Otherwise it collects the selection, asks for confirmation and deletes on a
	 * background thread.
	 */
	public void delete() {
		if (!SelnolinApplication.getSessionService().isLoading() && !SelnolinApplication.getSessionService().isCompilingDatas()) {
			
			List<SimplePokerSession> sessions = new ArrayList<SimplePokerSession>();
			if (dataTable.getSelectedDatas() != null && dataTable.getSelectedDatas().size() > 1) {
				for (TableContent content : dataTable.getSelectedDatas()) {
					SimplePokerSession session = (SimplePokerSession)content;
					sessions.add(session);
				}
			} else if (dataTable.getSelectedData() != null) {
				SimplePokerSession session = dataTable.getSelectedData();
				sessions.add(session);
			} 
			
			if (sessions.size() > 0) {
				int answer = 0;
				// One session gets a message with [SITE], [NAME] and [DATE] filled in; several get
				// a message with the count in [NB].
				if (sessions.size() == 1) {
					SimplePokerSession session = sessions.get(0);
					answer = JOptionPane.showConfirmDialog(
							SelnolinApplication.getWindow(),
									I18NManager.getMessage("sessions.confirm_delete_message.single")
									.replace("[SITE]", I18NManager.getMessage("sites." + session.getRoomType() + ".name"))
									.replace("[NAME]", session.getName())
									.replace("[DATE]", dfFull.format(session.getStartDate())), 
									I18NManager.getMessage("sessions.confirm_delete_title_single"), 
									JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE);
				} else {
					answer = JOptionPane.showConfirmDialog(
							SelnolinApplication.getWindow(),
							I18NManager.getMessage("sessions.confirm_delete_message.multiple")
							.replace("[NB]", ""+sessions.size()), 
									I18NManager.getMessage("sessions.confirm_delete_title_multiple"), 
									JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE);
				}
				// Only an explicit Yes proceeds. No, or closing the dialog, leaves the sessions
				// untouched.
				if (answer == JOptionPane.YES_OPTION) {
					new Thread("delete session") {
						
						public void run() {
							// The selection is cleared and the delete item disabled before the
							// service call, so the removed rows cannot be acted on while deletion
							// runs.
							dataTable.setSelectedData(null);
							dataTable.getSelectedDatas().clear();
							deleteMenuItem.setEnabled(false);
							SelnolinApplication.getSessionService().deleteSessions(sessions, getModuleInt());
							// the list shows the sessions left, as the hands list does after its delete
							getModule().reloadData();
						}
					}.start();
				}
			}
		} else {
			JOptionPane.showMessageDialog(
					SelnolinApplication.getWindow(),
					I18NManager.getMessage("sessions.deletion_forbidden_message"), 
					I18NManager.getMessage("sessions.confirm_delete_title"), 
					JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Builds a new column list on each call; list order is display order. Sort names are SQL
	 * expressions. A "PROBLEM ASC," prefix sorts rows by the problem column ascending before the
	 * named value.
	 */
	private List<PagingColumn> getColumns() {
		List<PagingColumn> columns = new ArrayList<PagingColumn>();
		// The row-number column appears only when the display.rowNumbers property is true; it
		// defaults to false.
		if (SelnolinApplication.getParametersService().getPropertyBoolean("display.rowNumbers", false)) {
			columns.add(new PagingColumn("row.number", "", false, false, 45));
		}
		// The problem column exists only for module value 1, so the mouse listeners never match it
		// in the cash-game list.
		if (getModuleInt() == 1) {
			columns.add(new PagingColumn("sessions.columns.problem", "PROBLEM", true, false, 20));
		}
		columns.add(new PagingColumn("sessions.columns.bookmark", "BOOKMARK_T", true, false, 35).setIconLeftBorderWidth(13));
		columns.add(new PagingColumn("sessions.columns.notes", "NOTES_T", true, false, 20));
		columns.add(new PagingColumn("sessions.columns.site", "SITE_ID_T", true, false, 34));
		columns.add(new PagingColumn("sessions.columns.view_date", "VIEW_DATE_T", true, false, false));
		columns.add(new PagingColumn("sessions.columns.day_of_week", "DAYOFWEEK(START_DATE_T)", true, false, 90).setCompactable(true));
		columns.add(new PagingColumn("sessions.columns.date", "START_DATE_T", true, false, 200).setNotCompactedWidth(160));
		columns.add(new PagingColumn("sessions.columns.end_date", "END_DATE_T", true, false, false));
		columns.add(new PagingColumn("sessions.columns.start_hour", "TIME(START_DATE_T)", true, false, false, 75));
		columns.add(new PagingColumn("sessions.columns.category", "CATEGORY_T", true, false, 8));
		columns.add(new PagingColumn("sessions.columns.name", "NAME", true, true, true, 185).setNotCompactedWidth(140));
		// The time spent is computed in SQL as the absolute difference in seconds between end and
		// start. Example: a session from 10:00 to 12:30 gives 9000.
		columns.add(new PagingColumn("sessions.columns.time_spent", "ABS(UNIX_TIMESTAMP(END_DATE_T) - UNIX_TIMESTAMP(START_DATE_T))", true, false, true, 75).setCompactable(true));
		columns.add(new PagingColumn("sessions.columns.nbhands", "NBHANDS", true, false, false, 60).setCompactable(true));
		columns.add(new PagingColumn("sessions.columns.game_format_and_variant", "", false, false, 27).setHideWhenCompacted(true));
		columns.add(new PagingColumn("sessions.columns.game_format", "SEATS", true, false, false, 27).setCompactable(true));
		columns.add(new PagingColumn("sessions.columns.game_variant", "GAME_VARIANT", false, false, false, 27).setCompactable(true));
		
		if (getModuleInt() == 1) {
			columns.add(new PagingColumn("sessions.columns.structure_type_and_special_type", "", false, false, 27).setHideWhenCompacted(true));
			columns.add(new PagingColumn("sessions.columns.structure_type", "STRUCTURE", true, false, false, 27).setCompactable(true));
			columns.add(new PagingColumn("sessions.columns.special_type", "SPECIAL_TYPE", true, false, false, 27).setCompactable(true));
		} else {
			columns.add(new PagingColumn("sessions.columns.special_type", "SPECIAL_TYPE", true, false, true, 27));
		}
		
		if (getModuleInt() == 1) {
			columns.add(new PagingColumn("sessions.columns.buyin", "PROBLEM ASC,BUYIN", true, false, false, 120).setCompactable(true));
			// Example: SESSION_RAKE 1, NBREBUYS 20 and BUYIN 10 give 1 + 1*20/10 = 3.
			columns.add(new PagingColumn("sessions.columns.rake", "(SESSION_RAKE+(SESSION_RAKE*NBREBUYS /BUYIN))", true, false, 95).setCompactable(true));
			columns.add(new PagingColumn("sessions.columns.prizepool", "PRIZEPOOL", true, false, false, 100).setCompactable(true));
			columns.add(new PagingColumn("sessions.columns.nbplayers", "PLAYERS", true, false, false, 70).setCompactable(true));
			columns.add(new PagingColumn("sessions.columns.finish", "PROBLEM ASC,FINISH", true, false, 70));
			columns.add(new PagingColumn("sessions.columns.amount_global", "PROBLEM ASC,AMOUNT_GLOBAL", false, false, false, 120));
			columns.add(new PagingColumn("sessions.columns.gain", "PROBLEM ASC,AMOUNT_WON + BOUNTY", true, false, true, 95));
			columns.add(new PagingColumn("sessions.columns.netgain", "PROBLEM ASC,(AMOUNT_WON + BOUNTY - AMOUNT_GLOBAL)", true, false, true, 95));
		} else {
			columns.add(new PagingColumn("sessions.columns.limit", "CG_BB", true, false, false, 100).setCompactable(true));
			columns.add(new PagingColumn("sessions.columns.rake", "SESSION_RAKE", true, false, 95));
			columns.add(new PagingColumn("sessions.columns.netgain", "AMOUNT_NET", true, false, 95));
			columns.add(new PagingColumn("sessions.columns.netgain_ev", "AMOUNT_NET_EV", true, false, 95));
			columns.add(new PagingColumn("sessions.columns.netgain_vshero", "HERO_NET", true, false, 88));
		}
		columns.add(new PagingColumn("sessions.columns.last_hand", "", false, false, true, 170));
		
		// The evchips column needs both the tournament module value and the display.evChips
		// property.
		if (getModuleInt() == 1 && SelnolinApplication.getParametersService().getPropertyBoolean("display.evChips", false)) {
			columns.add(new PagingColumn("sessions.columns.evchips", "PROBLEM ASC,AMOUNT_NET_EV", true, false, true, 95));
		}
		
		// A final unnamed column, one pixel wide, ends the list.
		columns.add(new PagingColumn("", "", false, true, true, 1));
		
		return columns;
	}

	public SessionsPokerResult getPokerResult() {
		return pokerResult;
	}

	public void setPokerResult(SessionsPokerResult result) {
		this.pokerResult = result;
		if (result.getFilterType() != 0) {}
	}
	
	/**
	 * Selects rows 0 through size-1. It is skipped on an empty list, where the interval would be 0
	 * to -1.
	 */
	public void selectAll() {
		if (dataTable.getData().size() > 0) {
			dataTable.getTable().setRowSelectionInterval(0, dataTable.getData().size()-1);
		}
	}

	/**
	 * This method is used to create the actions panel (= toolbar)
	 * @return an instance of JComponent which handle the actions buttons
	 */
	public JComponent getActionsPanel() {
		// The toolbar paints a flat fill of handButtonsColor over its whole area instead of the
		// default background.
		JToolBar actionsPanel = new JToolBar() {
			/**
			 * This method is used to paint the component
			 */
			public void paintComponent(Graphics g) {
				Graphics2D g2d = (Graphics2D)g;
				int w = getWidth();
				int h = getHeight();
				g2d.setPaint(ColorsVariables.handButtonsColor);
				g2d.fillRect(0, 0, w, h);
			}
		};
		actionsPanel.setFloatable(false);
		// The layout is centered with no gaps, so the buttons sit side by side, split only by the
		// separators.
		actionsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		actionsPanel.add(categorizeDropDown.getComponent());
		actionsPanel.add(bookmarkButton);
		actionsPanel.add(new JSeparator(JSeparator.VERTICAL));
		actionsPanel.add(handsDropDown.getComponent());
		actionsPanel.add(new JSeparator(JSeparator.VERTICAL));
		actionsPanel.add(editButton);
		actionsPanel.add(deleteButton);
		// a new manual session is a tournament
		if (getModuleInt() == 1)
			actionsPanel.add(newSessionButton);
		actionsPanel.addSeparator();
		actionsPanel.add(showFilesButton);
		actionsPanel.addSeparator();
		actionsPanel.add(replayerButton);
		return actionsPanel;
	}

	protected boolean hasLegend() {
		return true;
	}
	
	/**
	 * The legend lists the bookmark, notes and problem icons, in a centered row with 10-pixel gaps
	 * inside an empty border.
	 */
	protected void initLegend() {
		JPanel insideLegendPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		insideLegendPanel.setOpaque(false);
		insideLegendPanel.setBorder(new EmptyBorder(9, 5, 8, 0));
		legendPanel.add(insideLegendPanel, BorderLayout.CENTER);
		
		insideLegendPanel.add(new JLabel(I18NManager.getMessage("sessions.legend.bookmark"), bookmarkIcon, JLabel.LEFT));
		insideLegendPanel.add(new JLabel(I18NManager.getMessage("sessions.legend.notes"), notesIcon, JLabel.LEFT));
		insideLegendPanel.add(new JLabel(I18NManager.getMessage("sessions.legend.problems"), GENERAL_WARNING_ICON, JLabel.LEFT));
	}
}
