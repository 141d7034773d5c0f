/*
 * Builds a Swing panel that lists poker hands for a statistics view. The header holds a summary
 * with two buttons that open related modules and a banner for the active quick filter, and a
 * paging table sits below it. Each reload fetches the whole hand list from the hand service using
 * the panel's filter node, session, player id and sort, then shows at most one rows-per-page slice
 * of it. Each reload also rebuilds the ReplayHandList monitor that the double-click and replay
 * actions use, so replay only works after a reload has completed. Toolbar buttons, a drop-down and
 * the table's popup menu act on the selected rows to categorize them, bookmark them, open their
 * session or replay them.
 */
package com.selnolin.gui.statistic.view;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandActionButton;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.hand.HandModule;
import com.selnolin.gui.hand.HandModuleSummary;
import com.selnolin.gui.hand.list.HandCellRenderer;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.replayer.ReplayerVariables;
import com.selnolin.gui.replayer.model.ReplayHandList;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.SimpleHandSummary;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hand.common.HandPokerResult;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXTable;

/**
 * Sub-module whose rows are TableContent items; names used unqualified here, such as the icons,
 * handCursor, toolbarColor, rowsPerPageValues, dataTable and legendPanel, are inherited rather
 * than declared in this class.
 */
@SuppressWarnings("serial")
public class HandListStatisticDetailsPanel extends SubModule<TableContent> implements MysqlVariables, ReplayerVariables {
	// data
	private HandPokerResult HandsPokerResult;
	/**
	 * Created with the field, before dataTable exists; the constructor links it to the table with
	 * setPagingTable once the table is built.
	 */
	private final HandCellRenderer handsCellRenderer = new HandCellRenderer();
	// used for menus and buttons
	// categorize menuitem
	private final JMenu categorizeMenu = new XMenu(I18NManager.getMessage("sessions.toolbar.categorize").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "));
	// bookmark
	private final JMenuItem bookmarkMenuItem = new XMenuItem(I18NManager.getMessage("sessions.toolbar.bookmark").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), bookmarkIcon);
	/**
	 * Menu item captions take the same i18n messages as the toolbar buttons but strip the
	 * centering html wrapper and turn each line break into a space, so a two-line toolbar caption
	 * fits on one menu line.
	 */
	private final JMenuItem sessionHandsMenuItem = new XMenuItem(I18NManager.getMessage("hands.toolbar.session_hands").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), dataIcon);
	private final JMenuItem sessionResultsMenuItem = new XMenuItem(I18NManager.getMessage("hands.toolbar.session_results").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), resultsIcon);
	private final JMenuItem sessionEvolutionMenuItem = new XMenuItem(I18NManager.getMessage("hands.toolbar.session_evolution").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), evolutionIcon);
	private final JMenuItem replayerMenuItem = new XMenuItem(I18NManager.getMessage("hands.toolbar.replay").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), replayIcon);
	/**
	 * The contents of these drop-down buttons are not fixed; initPopupMenu clears and refills
	 * their popup each time they are pressed.
	 */
	private final XHandDropDownButton categorizeDropDown = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("sessions.toolbar.categorize"), categorizeIcon);
	private final XHandDropDownButton sessionHandsDropDown = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("hands.toolbar.session"), handsIcon);
	/**
	 * These two buttons get no listener of their own: initPopupMenu gives them the first listener
	 * of bookmarkMenuItem and replayerMenuItem.
	 */
	private final JHandActionButton bookmarkButton = new JHandActionButton(I18NManager.getMessage("sessions.toolbar.bookmark"), bookmarkIcon);
	private final JHandActionButton replayerButton = new JHandActionButton(I18NManager.getMessage("sessions.toolbar.replay"), replayIcon);
	// Nodes for different menus
	private FilterNode nodeForProfil = new FilterNode();
	/**
	 * The rows-per-page label and drop-down stay hidden until a reload returns more than 1000
	 * hands.
	 */
	private final JLabel rowsPerPageLabel = new JLabel(I18NManager.getMessage("pagingtable.toolbar.rows_per_page"));
	private final XHandDropDownButton rowsPerPageDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
	/**
	 * Banner showing the active quick filter; setCurrentFilter shows it only for non-empty text,
	 * and the close icon hides it again.
	 */
	private final JPanel quickFilterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
	// label permettant de connaitre le filtre rapide en cours
	private final JLabel currentFilterLabel = new JLabel();
	// Icone permettant de supprimer le filtre rapide en cours
	private final JLabel deleteFilterLabel = new JLabel(closeIcon);
	// summary panel
	private final HandModuleSummary summary;

	/**
	 * Builds the header (summary, result buttons, filter banner), then the paging table with its
	 * own loading logic, then the rows-per-page menu and the mouse listeners on the table and its
	 * viewport.
	 */
	public HandListStatisticDetailsPanel(final HandModule module) {
		super(module, 1);
		defaultSortName = "START_DATE";
		defaultSortDirection = "DESC";
		final JPanel northPanel = new JPanel(new BorderLayout(0, 0));
		northPanel.setBackground(Color.BLACK);
		// summary panel
		summary = new HandModuleSummary(module) {
			@Override
			protected FilterNode getFilterNode() {
				return HandListStatisticDetailsPanel.this.getFilterNode();
			}

			@Override
			public int getPlayerId() {
				return HandListStatisticDetailsPanel.this.getPlayerId();
			}
		};

		summary.setBorder(new EmptyBorder(5, 0, 5, 0));
		final JPanel summaryPanel = new JPanel(new BorderLayout());
		summaryPanel.setOpaque(false);
		summaryPanel.add(summary, BorderLayout.CENTER);
		// A grid of two rows stacks the two result buttons on top of each other, to the right of
		// the summary.
		final JPanel buttonsPanel = new JPanel(new GridLayout(2, 1, 1, 1));
		buttonsPanel.setOpaque(false);
		summaryPanel.add(buttonsPanel, BorderLayout.EAST);
		final JHandActionButton showHandsResultButton = new JHandActionButton(I18NManager.getMessage("tabs.2.1.2"), resultsIcon);
		showHandsResultButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Passes the current filter list to the target module so it works on the same
				// hands; the two buttons differ only in the third argument, 2 here and 3 below.
				MainPanel.getMainPanel().showModule(3, getModuleInt(), 2, getFilterNode().getFilters());
			}
		});
		final JHandActionButton showChartResultButton = new JHandActionButton(I18NManager.getMessage("tabs.2.1.3"), evolutionIcon);
		showChartResultButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				MainPanel.getMainPanel().showModule(3, getModuleInt(), 3, getFilterNode().getFilters());
			}
		});
		buttonsPanel.add(showHandsResultButton);
		buttonsPanel.add(showChartResultButton);
		northPanel.add(summaryPanel, BorderLayout.CENTER);

		quickFilterPanel.setBorder(new EmptyBorder(6, 0, 3, 0));
		quickFilterPanel.add(new JLabel(getModule().getFilterDropDownLabelText() + " :"));
		quickFilterPanel.add(currentFilterLabel);
		quickFilterPanel.add(deleteFilterLabel);

		deleteFilterLabel.setCursor(handCursor);
		deleteFilterLabel.setToolTipText(getModule().getDeleteText());
		// The banner is hidden before deleteCurrentFilter runs. That method does nothing in this
		// class, so clearing the filter itself is left to subclasses that override it.
		deleteFilterLabel.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(final MouseEvent e) {
				quickFilterPanel.setVisible(false);
				deleteCurrentFilter();

			}

		});

		northPanel.add(quickFilterPanel, BorderLayout.NORTH);

		add(northPanel, BorderLayout.NORTH);

		defaultSortName = "START_DATE_T";
		defaultSortDirection = "DESC";

		// Anonymous subclass that replaces data loading and forwards table events to this panel.
		// Columns come from getColumns, and the initial sort comes from getSelectedSortName and
		// getSelectedSortDirection.
		dataTable = new PagingTable<TableContent>(getColumns(), getSelectedSortName(), getSelectedSortDirection(), handsCellRenderer, 1000000000, BorderLayout.NORTH, false) {
			@Override
			protected LayoutManager getInitLayout() {
				return new BorderLayout(0, 7);
			}

			// reloadIndex identifies this load. Results are applied only while getReloadIndex()
			// still equals it, so a newer reload started in the meantime takes precedence. start
			// and limit are passed to the superclass but not to the hand query.
			@Override
			public void reloadData(final int reloadIndex, final int start, final int limit, String order, final String direction) {
				// si aucun joueur, alors aucun résultat
				if (SelnolinApplication.getParametersService().getAllMyPseudos().size() == 0) {
					// With no player pseudonyms configured, an empty list is applied: the element
					// count becomes 0 and the selection is cleared.
					final TotalList<TableContent> sessions = new TotalList<TableContent>();
					if (getReloadIndex() == reloadIndex) {
						updateNbElements(sessions.size());
						setData(sessions);
						super.reloadData(reloadIndex, start, limit, order, direction);
						getSelectedDatas().clear();
						hideWait();
					}
				}

				// Start time for the duration that is logged at the end of the method.
				final long startDate = Calendar.getInstance().getTimeInMillis();
				final FilterNode node = getFilterNode();

				// Adjusts the sort expression by removing a big-blind term. In cash-money mode on
				// module 2, "POT_SIZE/BIGBLIND" becomes "POT_SIZE". Otherwise only the literal
				// "*BIGBLIND" is removed, so "BB_WON*(BIGBLIND+ANTE)" passes through unchanged
				// because it contains "*(BIGBLIND".
				if (SelnolinApplication.getParametersService().isHandCashMoney() && getModuleInt() == 2) {
					order = order.replace("/BIGBLIND", "");
				} else {
					order = order.replace("*BIGBLIND", "");
				}
				// One query returns every matching hand, already sorted by order and direction; no
				// offset or limit is sent.
				final TotalList<TableContent> hands = SelnolinApplication.getHandService().getHandListForStatistics(getPlayerId(), node, session, order, direction);

				if (getReloadIndex() == reloadIndex) {
					// The summary is reloaded only on the current reload, so its figures match the
					// list shown in the table.
					summary.reloadData();
					updateNbElements(hands.size());


					// The rows-per-page control appears only for large results; its text is
					// refreshed from the stored selection each time it is shown.
					if (hands.size() > 1000) {
						rowsPerPageDropDown.setText("" + getSelectedRowsPerPage());
						rowsPerPageLabel.setVisible(true);
						rowsPerPageDropDown.setVisible(true);
					} else {
						rowsPerPageLabel.setVisible(false);
						rowsPerPageDropDown.setVisible(false);
					}

					// Truncates the list to the selected page size. For example, 2500 hands with
					// 1000 rows per page puts the first 1000 in the table, while updateNbElements
					// above still reports 2500.
					if (hands.size() > getSelectedRowsPerPage()) {
						final TotalList<TableContent> hands2 = new TotalList<TableContent>();
						hands2.addAll(hands.subList(0, getSelectedRowsPerPage()));

						setData(hands2);
						super.reloadData(reloadIndex, start, limit, order, direction);
					} else {

						setData(hands);
						super.reloadData(reloadIndex, start, limit, order, direction);
					}

					// The previous monitor's hand ids are cleared before it is replaced. The new
					// ReplayHandList gets the same node, session, player and the table's current
					// sort, so replay steps through hands in the order shown.
					if (monitor != null)
						monitor.getHandIds().clear();
					if (monitor != null)
						monitor.getHandIds().clear();
					monitor = new ReplayHandList(node, getSession(), getPlayerId(), dataTable.getSortName(),
							dataTable.getSortDirection());

					// The wait indicator is hidden only by the reload that is still current; a
					// stale reload leaves it to the newer one.
					hideWait();
				}

				final long endDate = Calendar.getInstance().getTimeInMillis();
				// Logged for every call, current or not, as "<elapsed>ms for <count> h", for
				// example "350ms for 1200 h".
				MainPanel.getMainPanel().loggerInfo(endDate - startDate + "ms for " + hands.size() + " h");
			}

			// While the reload index is at most 1, a sort change triggers a plain reload. After
			// that it goes through viewConfigurationChanged, which also stores the sort in the
			// module's navigation node before reloading.
			@Override
			public void manageSorterChanged() {
				if (getReloadIndex() <= 1) {
					reloadData();
				} else {
					viewConfigurationChanged();
				}
			}

			// This and the overrides below pass table events to the outer panel's methods of the
			// same name, so selection, double-click and popup handling live in the outer class.
			@Override
			public void viewConfigurationChanged() {
				HandListStatisticDetailsPanel.this.viewConfigurationChanged();
			}

			@Override
			public void dataSelectionChanged(final TableContent data) {
				HandListStatisticDetailsPanel.this.dataSelectionChanged(data);
			}

			@Override
			public void multipleDataSelectionChanged(final List<TableContent> datas) {
				HandListStatisticDetailsPanel.this.multipleDataSelectionChanged(datas);
			}

			@Override
			public void dataDoubleClicked(final TableContent data) {
				HandListStatisticDetailsPanel.this.dataDoubleClicked(data);
			}

			@Override
			public void popupMenuShowing(final JPopupMenu popupMenu) {
				HandListStatisticDetailsPanel.this.popupMenuShowing(popupMenu);
			}

			@Override
			public void initPopupMenu(final JPopupMenu popupMenu) {
				HandListStatisticDetailsPanel.this.initPopupMenu(popupMenu);
			}

			@Override
			public void userRefreshCalled() {
				// Refresh goes through the module's reloadData rather than this table's own
				// reload.
				module.reloadData();
			}

			@Override
			public int getDefaultAutoResizeMode() {
				return JTable.AUTO_RESIZE_LAST_COLUMN;
			}

			@Override
			public boolean isCompactViewEnabled() {
				return true;
			}

			// The module number is part of the key, so each module keeps its own compact-view
			// setting; module 2, for example, uses "hands.statistics.compact.2".
			@Override
			protected String getCompactViewKey() {
				return "hands.statistics.compact." + getModuleInt();
			}

			@Override
			protected int getCompactedRowHeight() {
				// Row height in pixels in compact view; the next override gives the height used
				// when compact view is off.
				return 98;
			}

			@Override
			protected int getNotCompactedRowHeight() {
				return 40;
			}
		};


		// Links the renderer created at field initialisation to the table it draws for.
		handsCellRenderer.setPagingTable(dataTable);

		// With the popup enabled, the table calls initPopupMenu and popupMenuShowing through the
		// forwarding overrides above.
		dataTable.setUsePopup(true);
		dataTable.setShowWait(true);
		dataTable.getTable().setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		dataTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// The table's refresh and page-navigation buttons are hidden; the table shows only the
		// single slice that reloadData hands it.
		dataTable.getRefreshButton().setVisible(false);
		dataTable.getFirstButton().setVisible(false);
		dataTable.getPreviousButton().setVisible(false);
		dataTable.getNextButton().setVisible(false);
		dataTable.getLastButton().setVisible(false);
		rowsPerPageLabel.setVisible(false);
		rowsPerPageDropDown.setVisible(false);

		// The rows-per-page controls are placed in the table's own button panel, next to its
		// paging area.
		dataTable.getButtonsPanel().add(rowsPerPageLabel);
		dataTable.getButtonsPanel().add(rowsPerPageDropDown.getComponent());

		// initialisation RowsPerPage
		for (final int rowsPerPage : rowsPerPageValues) {
			// Each value in rowsPerPageValues becomes a menu item. Choosing one stores the size,
			// updates the caption and reloads, so the truncation in reloadData uses the new size.
			final XMenuItem item = new XMenuItem("" + rowsPerPage);
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					setSelectedRowsPerPage(rowsPerPage);
					rowsPerPageDropDown.setText("" + rowsPerPage);
					reloadData();
				}
			});

			rowsPerPageDropDown.getPopupMenu().add(item);
		}

		// Shows the hand cursor over the bookmark, notes and open columns when the pointer is on
		// an existing row. The view column is converted to a model index through JXTable, so moved
		// or hidden columns still map to the right identifier in getColumns order.
		dataTable.getTable().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(final MouseEvent e) {

				try {
					final JTable table = (JTable) e.getSource();
					final Point point = e.getPoint();

					int column = table.columnAtPoint(point);
					column = ((JXTable) table).getColumnExt(column).getModelIndex();
					final int row = table.rowAtPoint(point);

					if (dataTable.getColumnsIdentifiers().get(column).getName().equals("hands.columns.bookmark") && row >= 0
							&& dataTable.getData().size() > row) {
						table.setCursor(IconsVariables.handCursor);
					} else if (dataTable.getColumnsIdentifiers().get(column).getName().equals("hands.columns.notes")
							&& row >= 0 && dataTable.getData().size() > row) {
						table.setCursor(IconsVariables.handCursor);
					} else if (dataTable.getColumnsIdentifiers().get(column).getName().equals("general.columns.open")
							&& row >= 0 && dataTable.getData().size() > row) {
						table.setCursor(IconsVariables.handCursor);
					} else {
						// Any exception from these lookups, such as when columnAtPoint returns -1
						// outside every column, is caught below and the cursor stays as it was.
						table.setCursor(Cursor.getDefaultCursor());
					}
				} catch (final Exception ex) {

				}
			}
		});

		// erreur si click ailleurs
		dataTable.getTable().addMouseListener(new MouseAdapter() {
			// A click in the bookmark column toggles bookmarks on the selection through
			// bookmark(false). A plain click in the open column, with no modifier keys held, opens
			// the table popup at the click.
			public void mouseClicked(final MouseEvent e) {
				final JTable table = (JTable) e.getSource();
				final Point point = e.getPoint();
				// le clique le click est forcément sur une bonne
				// colonne car il n'y a pas possiblité de movère
				// une colonne

				final int column = table.columnAtPoint(point);
				final int row = table.rowAtPoint(point);

				if (dataTable.getColumnsIdentifiers().get(column).getName().equals("hands.columns.bookmark") && row >= 0
						&& dataTable.getData().size() > row) {
					bookmark(false);
				} else if (dataTable.getColumnsIdentifiers().get(column).getName().equals("general.columns.open")
						&& row >= 0 && dataTable.getData().size() > row && e.getModifiersEx() == 0) {
					dataTable.showPopup(e);
				}
			}
		});

		// Scrollbars are shown only while the pointer is inside the viewport; leaving it sets both
		// policies to NEVER and entering sets them back to AS_NEEDED.
		dataTable.getScroll().getViewport().addMouseListener(new MouseListener() {
			public void mouseReleased(final MouseEvent e) {
			}

			public void mousePressed(final MouseEvent e) {
			}

			public void mouseExited(final MouseEvent e) {
				SelnolinUtils.error("exited");
				dataTable.getScroll().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
				dataTable.getScroll().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			}

			public void mouseEntered(final MouseEvent e) {
				SelnolinUtils.error("entered");
				dataTable.getScroll().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				dataTable.getScroll().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			}

			public void mouseClicked(final MouseEvent e) {
			}
		});

		add(dataTable, BorderLayout.CENTER);
	}

	/**
	 * A null or empty filter hides the banner; the label text is set in either case.
	 */
	public void setCurrentFilter(final String filter) {
		quickFilterPanel.setVisible(filter != null && !filter.isEmpty());
		currentFilterLabel.setText(filter);

	}

	/**
	 * supprime le filtre en cours
	 */
	protected void deleteCurrentFilter() {
		// ne fait rien à ce niveau
	}

	/**
	 * Copies the table's sorted column into this panel's selected sort and into the module's
	 * global navigation node, then reloads so the query runs with the new order.
	 */
	public void viewConfigurationChanged() {
		setSelectedSortName(dataTable.getSortedColumn().getSortName());
		setSelectedSortDirection(dataTable.getSortedColumn().getSortDirection());
		getModule().getGlobalNavigationNode().setSortName(getSelectedSortName());
		getModule().getGlobalNavigationNode().setSortDirection(getSelectedSortDirection());
		reloadData();
	}

	/**
	 * Acts on all selected rows when more than one is selected, otherwise on the single selected
	 * row. The new state is the negation of "all already bookmarked". For example, with 3 rows of
	 * which 2 are bookmarked, all 3 become bookmarked; with all 3 bookmarked, all 3 are
	 * unbookmarked.
	 */
	@Override
	public void bookmark(final boolean forceBookmark) {
		boolean allEverBookmarked = true;
		final List<SimpleHandSummary> hands = new ArrayList<SimpleHandSummary>();
		if (dataTable.getSelectedDatas() != null && dataTable.getSelectedDatas().size() > 1) {
			for (final TableContent content : dataTable.getSelectedDatas()) {
				final SimpleHandSummary hand = content.getSimpleHand();
				hands.add(hand);
				if (!hand.isBookmark()) {
					allEverBookmarked = false;
				}
			}
		} else if (dataTable.getSelectedData() != null) {
			final SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
			hands.add(hand);
			if (!hand.isBookmark()) {
				allEverBookmarked = false;
			}
		}
		// With nothing selected nothing happens; otherwise each hand is saved on its own through
		// bookmarkHand.
		if (hands.size() > 0) {
			for (final SimpleHandSummary hand : hands) {
				if (forceBookmark) {
					hand.setBookmark(!allEverBookmarked);
				} else {
					hand.setBookmark(!allEverBookmarked);
				}
				SelnolinApplication.getHandService().bookmarkHand(hand);
			}

			final FilterNode node = getFilterNode();
			// si le filtre est une liste de favoris, on recharge le module
			if (node == ParameterVariables.nodeHandsBookmarksTournament || node == ParameterVariables.nodeHandsBookmarksCashgame) {
				getModule().reloadData();
			} else {
				dataTable.repaint();
			}
		}
	}

	/**
	 * Shared static formatter with day/month/four-digit-year followed by 24-hour time.
	 */
	public static SimpleDateFormat dfFull = new SimpleDateFormat("dd/MM/yyyy, HH:mm");

	/**
	 * The list order sets the model column index that the mouse listeners use to look up
	 * identifiers, so inserting a column shifts every later index. The second argument is the sort
	 * expression that reaches reloadData as order, and an empty one is given to columns that have
	 * no sort expression.
	 */
	public List<PagingColumn> getColumns() {
		final List<PagingColumn> columns = new ArrayList<PagingColumn>();

		columns.add(new PagingColumn("hands.columns.bookmark", "BOOKMARK", true, false, 35).setIconLeftBorderWidth(13));
		columns.add(new PagingColumn("hands.columns.notes", "NOTES", true, false, 20));
		columns.add(new PagingColumn("hands.columns.start_date", "START_DATE", true, false, false));
		columns.add(new PagingColumn("hands.columns.game_format", "NBPLAYERS", true, false, 20));
		columns.add(new PagingColumn("hands.columns.category", "CATEGORY", true, false, 8));
		columns.add(new PagingColumn("hands.columns.situation", "", false, false, 83).setHideWhenCompacted(true));
		columns.add(new PagingColumn("hands.columns.blinds", "BIGBLIND", true, false, false, 80).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.nb_bb", "BB_START*(BIGBLIND+ANTE)", true, false, false, 80).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.position", "POSITION", true, false, false, 80).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.preflop", "-HOLECARDS_VALUE", true, false, false));
		columns.add(new PagingColumn("hands.columns.profiling", "", true, false, 155));
		columns.add(new PagingColumn("hands.columns.flop", "", false, false, 120));
		columns.add(new PagingColumn("hands.columns.turn", "", false, false, 100));
		columns.add(new PagingColumn("hands.columns.river", "", false, false, 100));
		columns.add(new PagingColumn("hands.columns.percentage", "PERCENTAGE", true, false, false, 70).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.vilain_name", "SITE_ID,VILAIN_ID", true, false, true, 100).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.vilain", "VILAIN_HOLECARDS_VALUE", true, false, true, 140).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.pot", "POT_SIZE/BIGBLIND", true, false, false, 100).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.results", "BB_WON*(BIGBLIND+ANTE)", false, false, 153).setHideWhenCompacted(true));
		columns.add(new PagingColumn("hands.columns.netBB", "BB_WON*(BIGBLIND+ANTE)", true, false, false, 80).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.netEvBB", "BB_WON_EV*(BIGBLIND+ANTE)", true, false, false, 80).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.diffEvBB", "(BB_WON -BB_WON_EV)*(BIGBLIND+ANTE)", true, false, false, 80).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.vs_hero", "BB_WON_HERO*(BIGBLIND+ANTE)", true, false, false, 80).setCompactable(true));
		// Last entry, with an empty name and sort expression and a width of 1.
		columns.add(new PagingColumn("", "", false, true, true, 1));

		return columns;
	}

	public HandPokerResult getPokerResult() {
		return HandsPokerResult;
	}

	public void setHandsPokerResult(final HandPokerResult handsPokerResult) {
		HandsPokerResult = handsPokerResult;
	}

	@Override
	public PagingTable<TableContent> getDataTable() {
		return dataTable;
	}

	private boolean showDetails = true;
	/**
	 * Package-private and passed to the hand query and the replay list; it is null until
	 * setSession is called.
	 */
	PokerSession session;

	public boolean isShowDetails() {
		return showDetails;
	}

	public void setShowDetails(final boolean showDetails) {
		this.showDetails = showDetails;
		dataTable.reloadData();
	}

	/**
	 * Stays null until a reload is current; dataDoubleClicked and the replay menu item both call
	 * setCurrentHandIndex on it.
	 */
	private ReplayHandList monitor = null;

	/**
	 * Works on the table's selected row rather than the data argument. The absolute index is (page
	 * - 1) * rowsPerPage + selected row; for example, page 3 with 50 rows per page and row 4 gives
	 * 104. The monitor is attached to the hand before the replayer opens.
	 */
	public void dataDoubleClicked(final TableContent data) {
		final SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
		// récupération du current index

		final int index = (dataTable.getCurrentPage() - 1) * dataTable.getRowsPerPage()
				+ dataTable.getTable().getSelectedRow();

		monitor.setCurrentHandIndex(index);
		hand.setMonitor(monitor);

		MainPanel.replay(hand.getMonitor());

	}

	/**
	 * Attaches the action listeners to the shared menu items. The toolbar buttons take listener
	 * [0] from their menu items, so each menu item must get its listener before the matching
	 * button line runs.
	 */
	private void initPopupMenu(final JPopupMenu popupMenu) {
		categorizeMenu.setIcon(categorizeIcon);

		bookmarkMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				bookmark(true);
			}
		});

		bookmarkButton.addActionListener(bookmarkMenuItem.getActionListeners()[0]);

		sessionHandsMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				final SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
				final PokerSession session = SelnolinApplication.getSessionService().getSession(hand.getTournamentId(), hand.getPlayerId(),
						hand.getSessionType());
				// The three session items differ only in the last argument, 3, 4 or 5; each looks
				// up the session from the hand's tournament id, player id and session type.
				SelnolinApplication.getWindow().openSession(session, hand.getPlayerId(), GuiUtils.getWindowAncestor(HandListStatisticDetailsPanel.this), 3);
			}
		});

		sessionResultsMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				final SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
				final PokerSession session = SelnolinApplication.getSessionService().getSession(hand.getTournamentId(), hand.getPlayerId(),
						hand.getSessionType());
				SelnolinApplication.getWindow().openSession(session, hand.getPlayerId(), GuiUtils.getWindowAncestor(HandListStatisticDetailsPanel.this), 4);
			}
		});

		sessionEvolutionMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				final SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
				final PokerSession session = SelnolinApplication.getSessionService().getSession(hand.getTournamentId(), hand.getPlayerId(),
						hand.getSessionType());
				SelnolinApplication.getWindow().openSession(session, hand.getPlayerId(), GuiUtils.getWindowAncestor(HandListStatisticDetailsPanel.this), 5);
			}
		});

		replayerMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				final SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();

				final int index = (getDataTable().getCurrentPage() - 1) * getDataTable().getRowsPerPage()
						+ getDataTable().getTable().getSelectedRow();

				monitor.setCurrentHandIndex(index);
				hand.setMonitor(monitor);
				MainPanel.replay(hand.getMonitor());

			}
		});

		replayerButton.addActionListener(replayerMenuItem.getActionListeners()[0]);

		// Clears and rebuilds the drop-down's popup on every press, with fresh items that reuse
		// the listeners of the three session menu items.
		sessionHandsDropDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				sessionHandsDropDown.getPopupMenu().removeAll();
				final JMenuItem sessionHands = new XMenuItem(I18NManager.getMessage("hands.toolbar.session_hands"), dataIcon);
				sessionHands.addActionListener(sessionHandsMenuItem.getActionListeners()[0]);
				sessionHandsDropDown.getPopupMenu().add(sessionHands);

				final JMenuItem sessionResults = new XMenuItem(I18NManager.getMessage("hands.toolbar.session_results"),
						resultsIcon);
				sessionResults.addActionListener(sessionResultsMenuItem.getActionListeners()[0]);
				sessionHandsDropDown.getPopupMenu().add(sessionResults);

				final JMenuItem sessionEvolution = new XMenuItem(I18NManager.getMessage("hands.toolbar.session_evolution"),
						evolutionIcon);
				sessionEvolution.addActionListener(sessionEvolutionMenuItem.getActionListeners()[0]);
				sessionHandsDropDown.getPopupMenu().add(sessionEvolution);
			}
		});

		categorizeDropDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				categorizeDropDown.getPopupMenu().removeAll();
				final ColorsConfiguration config = SelnolinApplication.getHandService().getCategorisationColorsConfig();

				// Builds one item for each category from -1 to 9, eleven in all, with a 15 by 15
				// icon in the configured color and the node the module keeps for that category.
				for (int category = -1; category < 10; category++) {
					final FilterNode node = getModule().getNodesCategories().get(category);

					final Icon icon = new ColoredImageIcon(config.getLevelColor(category), 15, 15, 5);
					final JMenuItem categoryMenuItem = new XMenuItem(
							config.getLevelName(category), icon);
					categoryMenuItem.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(final ActionEvent evt) {
							// For each selected row, the category is written through both service
							// calls before the in-memory hand is updated; a single repaint follows
							// the loop.
							for (final int row : dataTable.getTable().getSelectedRows()) {
								final SimpleHandSummary hand = dataTable.getData().get(row).getSimpleHand();

								SelnolinApplication.getHandService().updateHandCategory(hand.getId(), hand.getSessionType(),
										node.getCategory());
								SelnolinApplication.getHandService().updateHandCategoryFromList(node.getCategory(), hand);
								hand.setCategory(node.getCategory());
							}
							dataTable.repaint();
						}
					});
					categorizeDropDown.getPopupMenu().add(categoryMenuItem);
				}

				// options
				categorizeDropDown.addSeparator();
				// Options item that sends the "categorisation_hands" command to the main panel.
				final JMenuItem optionsButton = new XMenuItem(I18NManager.getMessage("tabs.3.options.1") + "...",
						optionsIcon);
				optionsButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent evt) {
						MainPanel.getMainPanel().actionPerformed(
								new ActionEvent(this, 0, "categorisation_hands"));
					}
				});
				categorizeDropDown.getPopupMenu().add(optionsButton);
			}
		});
	}

	/**
	 * With a single selection, every action is enabled exactly when data is non-null.
	 */
	public void dataSelectionChanged(final TableContent data) {
		dataTable.setSelectedData(data);
		categorizeMenu.setEnabled(data != null);
		bookmarkMenuItem.setEnabled(data != null);
		sessionHandsMenuItem.setEnabled(data != null);
		sessionResultsMenuItem.setEnabled(data != null);
		sessionEvolutionMenuItem.setEnabled(data != null);
		replayerMenuItem.setEnabled(data != null);
		categorizeDropDown.setEnabled(data != null);
		bookmarkButton.setEnabled(data != null);
		sessionHandsDropDown.setEnabled(data != null);
		replayerButton.setEnabled(data != null);

	}

	/**
	 * Categorize and bookmark work on any non-empty selection. The session and replay actions read
	 * one selected row, so they are enabled only when exactly one row is selected.
	 */
	public void multipleDataSelectionChanged(final List<TableContent> datas) {
		dataTable.setSelectedDatas(datas);
		categorizeMenu.setEnabled(datas.size() > 0);
		bookmarkMenuItem.setEnabled(datas.size() > 0);
		sessionHandsMenuItem.setEnabled(datas.size() == 1);
		sessionResultsMenuItem.setEnabled(datas.size() == 1);
		sessionEvolutionMenuItem.setEnabled(datas.size() == 1);
		replayerMenuItem.setEnabled(datas.size() == 1);
		categorizeDropDown.setEnabled(datas.size() > 0);
		bookmarkButton.setEnabled(datas.size() > 0);
		sessionHandsDropDown.setEnabled(datas.size() == 1);
		replayerButton.setEnabled(datas.size() == 1);
	}

	/**
	 * Rebuilds the popup each time it opens: the categorize submenu is refilled the same way as
	 * the drop-down, then the shared menu items are added in a fixed order with separators.
	 */
	private void popupMenuShowing(final JPopupMenu popupMenu) {
		popupMenu.removeAll();

		categorizeMenu.getPopupMenu().removeAll();
		final ColorsConfiguration config = SelnolinApplication.getHandService().getCategorisationColorsConfig();

		for (int category = -1; category < 10; category++) {
			final FilterNode node = getModule().getNodesCategories().get(category);

			final Icon icon = new ColoredImageIcon(config.getLevelColor(category), 15, 15, 5);
			final JMenuItem categoryMenuItem = new XMenuItem(config.getLevelName(category), icon);
			categoryMenuItem.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent evt) {
					for (final int row : dataTable.getTable().getSelectedRows()) {
						final SimpleHandSummary hand = dataTable.getData().get(row).getSimpleHand();
						// Here the category is set and the table repainted before the service
						// calls, so each row updates on screen as it is processed.
						hand.setCategory(node.getCategory());
						getDataTable().repaint();
						SelnolinApplication.getHandService().updateHandCategory(hand.getId(), hand.getSessionType(),
								node.getCategory());
						SelnolinApplication.getHandService().updateHandCategoryFromList(node.getCategory(), hand);
						hand.setCategory(node.getCategory());
					}
					dataTable.repaint();
				}
			});
			categorizeMenu.add(categoryMenuItem);
		}

		categorizeMenu.getPopupMenu().addSeparator();
		final JMenuItem optionsButton = new XMenuItem(I18NManager.getMessage("tabs.3.options.1") + "...", optionsIcon);
		optionsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				MainPanel.getMainPanel().actionPerformed(
						new ActionEvent(this, 0, "categorisation_hands"));
			}
		});
		categorizeMenu.getPopupMenu().add(optionsButton);

		popupMenu.add(categorizeMenu);
		popupMenu.add(bookmarkMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(sessionHandsMenuItem);
		popupMenu.add(sessionResultsMenuItem);
		popupMenu.add(sessionEvolutionMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(replayerMenuItem);
	}

	@Override
	public void selectAll() {
		// Selects every loaded row. With no rows there is nothing to select.
		if (dataTable.getData().size() > 0) {
			// Only rows loaded into the table are selected, so after truncation in reloadData the
			// selection spans at most the rows-per-page size.
			dataTable.getTable().setRowSelectionInterval(0, dataTable.getData().size() - 1);
		}
	}

	/**
	 * Creates a new toolbar on every call. Its paintComponent fills the whole area with
	 * handButtonsColor, so that fill, not the background set below, is the color shown.
	 */
	@Override
	public JComponent getActionsPanel() {
		final JToolBar actionsPanel = new JToolBar() {
			@Override
			public void paintComponent(final Graphics g) {
				final Graphics2D g2d = (Graphics2D) g;

				final int w = getWidth();
				final int h = getHeight();

				g2d.setPaint(ColorsVariables.handButtonsColor);

				g2d.fillRect(0, 0, w, h);
			}
		};
		actionsPanel.setFloatable(false);
		actionsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		actionsPanel.setBackground(toolbarColor);

		// Order of the controls: categorize and bookmark, the session drop-down, then replay, with
		// vertical separators between the groups.
		actionsPanel.add(categorizeDropDown.getComponent());
		actionsPanel.add(bookmarkButton);
		actionsPanel.add(new JSeparator(JSeparator.VERTICAL));
		actionsPanel.add(sessionHandsDropDown.getComponent());
		actionsPanel.add(new JSeparator(JSeparator.VERTICAL));
		actionsPanel.add(replayerButton);

		return actionsPanel;
	}

	@Override
	protected boolean hasLegend() {
		return true;
	}

	/**
	 * Adds one legend label each for bookmark, notes and showdown, centered with 10-pixel gaps.
	 */
	@Override
	protected void initLegend() {
		final JPanel insideLegendPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		insideLegendPanel.setOpaque(false);
		insideLegendPanel.setBorder(new EmptyBorder(9, 5, 8, 0));

		legendPanel.add(insideLegendPanel, BorderLayout.CENTER);

		insideLegendPanel.add(new JLabel(I18NManager.getMessage("hands.legend.bookmark"), bookmarkIcon, JLabel.LEFT));
		insideLegendPanel.add(new JLabel(I18NManager.getMessage("hands.legend.notes"), notesIcon, JLabel.LEFT));
		insideLegendPanel.add(new JLabel(I18NManager.getMessage("hands.legend.showdown"), showdownIcon, JLabel.LEFT));
	}

	/**
	 * Returns an empty FilterNode until setFilterNode replaces it; the hand query, the summary,
	 * the result buttons and the bookmark reload check all read it.
	 */
	@Override
	public FilterNode getFilterNode() {
		return nodeForProfil;
	}

	public void setFilterNode(final FilterNode nodeForProfil) {
		this.nodeForProfil = nodeForProfil;
	}

	public PokerSession getSession() {
		return session;
	}

	public void setSession(final PokerSession session) {
		this.session = session;
	}

	/**
	 * Base value 0. It is used for the hand query, the replay list, the summary and the session
	 * lookups, and subclasses may override it.
	 */
	protected int getPlayerId() {
		return 0;
	}

}
