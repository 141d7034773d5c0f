/*
 * Shows a sortable table of poker hands for the current filter node and session, and links a
 * toolbar, a right-click popup menu and clicks on some columns to per-hand actions: categorize,
 * bookmark, delete, open the session views, replay, show source files, export and publish. The
 * constructor builds the table through initDataTable. On each reload, the table's anonymous
 * PagingTable fetches the whole hand list from the hand service, cuts it to the chosen
 * rows-per-page and rebuilds the ReplayHandList monitor that replay later reads. Selection
 * callbacks enable or disable each action. Toolbar buttons borrow the listeners that initPopupMenu
 * puts on the menu items. Sort changes are written back to the module's global navigation node.
 */
package com.selnolin.gui.hand.list;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandActionButton;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.hand.HandModule;
import com.selnolin.gui.hand.edition.HandLogsDialog;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.replayer.ReplayerVariables;
import com.selnolin.gui.replayer.model.ReplayHandList;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.SimpleHandSummary;
import com.selnolin.x3.common.poker.SimplePokerSession;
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
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXTable;

/**
 * This class is the main list of hands panel, showing the hands of the current filter and session.
 * It can be sorted by column, and offers actions on the selected hands : categorize, bookmark, delete,
 * open the session, replay, show files, export and publish.
 */

@SuppressWarnings("serial")
public class HandListPanel extends SubModule<TableContent> implements MysqlVariables, ReplayerVariables {
	
	/** The hands poker result. */
	private HandPokerResult HandsPokerResult;
	
	/** The cell renderer for hand list. */
	private final HandCellRenderer handsCellRenderer = new HandCellRenderer();
	
	/** The menu item for categorize a hand. */
	private final JMenu       categorizeMenu         = new XMenu(I18NManager.getMessage("sessions.toolbar.categorize").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "));
	
	/** The menu item for toggle the bookmark value of selected hand. */
	private final JMenuItem   bookmarkMenuItem   	 = new XMenuItem(I18NManager.getMessage("sessions.toolbar.bookmark").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), bookmarkIcon);
	
	/** The menu item for deleting the selected hands from database. */
	private final JMenuItem   deleteMenuItem        = new XMenuItem(I18NManager.getMessage("sessions.toolbar.delete_results"),   deleteIcon);
	
	/** The menu item to open a session hands window. */
	private final JMenuItem   sessionHandsMenuItem  = new XMenuItem(I18NManager.getMessage("hands.toolbar.session_hands").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), dataIcon); 
	
	/** The menu item to open a session results window. */
	private final JMenuItem   sessionResultsMenuItem  = new XMenuItem(I18NManager.getMessage("hands.toolbar.session_results").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), resultsIcon);
	
	/** The menu item to open a session evolution window. */
	private final JMenuItem   sessionEvolutionMenuItem  = new XMenuItem(I18NManager.getMessage("hands.toolbar.session_evolution").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), evolutionIcon);
	
	/** The menu item to open files of hands selected. */
	private final JMenuItem   showFilesMenuItem   	 = new XMenuItem(I18NManager.getMessage("sessions.toolbar.show_files"), fileIcon);
	
	/** The menu item to open replayer window. */
	private final JMenuItem   replayerMenuItem    	 = new XMenuItem(I18NManager.getMessage("hands.toolbar.replay").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), replayIcon);
	
	/** The export menu item. */
	private final JMenuItem   exportMenuItem       = new JMenuItem(I18NManager.getMessage("x2.export.2"),   exportIcon);
	
	/** Publish menu item, for publish hands on Selnolin replayer. */
	private final JMenuItem   publishMenuItem   	= new JMenuItem(I18NManager.getMessage("x2.selnolin_replayer"), opencardsIcon);
	
	/** The categorize hands drop down button. */
	private final XHandDropDownButton   categorizeDropDown   	   = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("sessions.toolbar.categorize"), categorizeIcon);
	
	/** The session hands drop down button. */
	private final XHandDropDownButton   sessionHandsDropDown       = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("hands.toolbar.session"), handsIcon);
	
	/** The bookmark button. */
	private final JHandActionButton   bookmarkButton   	 = new JHandActionButton(I18NManager.getMessage("sessions.toolbar.bookmark"), bookmarkIcon);
	
	/** The delete button. */
	private final JHandActionButton   deleteButton       	 = new JHandActionButton(I18NManager.getMessage("sessions.toolbar.delete_results"),   deleteIcon);
	
	/** The replay button. */
	private final JHandActionButton   replayerButton    	 = new JHandActionButton(I18NManager.getMessage("sessions.toolbar.replay"), replayIcon);
	
	/** The export button. */
	private final JHandActionButton   exportButton       = new JHandActionButton(I18NManager.getMessage("x2.export.2"),   exportIcon);
	
	/** The publish button. */
	private final JHandActionButton   publishButton   	= new JHandActionButton(I18NManager.getMessage("x2.selnolin_replayer"), opencardsIcon);
	
	/** The show files button. */
	private final JHandActionButton   showFilesButton   	 = new JHandActionButton(I18NManager.getMessage("sessions.toolbar.show_files"), fileIcon);
	
	/** Node for profil tables. */
	private final FilterNode nodeForProfil = new FilterNode();
	
	/** The rows per page label. */
	private final JLabel rowsPerPageLabel  = new JLabel(I18NManager.getMessage("pagingtable.toolbar.rows_per_page"));
	
	/** The rows per page XHandDropDownButton. */
	private final XHandDropDownButton rowsPerPageDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
	
	/** The monitor. */
	private ReplayHandList monitor = null;

	/** The mtt hand list panel. */
	private static HandListPanel mttHandListPanel = null;
	
	/** The cash hand list panel. */
	private static HandListPanel cashHandListPanel = null;

	/**
	 * Gets the current mtt hand list panel.
	 *
	 * @return the current mtt hand list panel
	 */
	public static HandListPanel getMttHandListPanel() {
		// Returns the panel most recently registered by the constructor for the tournament hands
		// tab, or null if none has been built yet.
		return mttHandListPanel;
	}

	/**
	 * Gets the current cash hand list panel.
	 *
	 * @return the current cash hand list panel
	 */
	public static HandListPanel getCashHandListPanel() {
		// Returns the panel most recently registered by the constructor for a non-tournament
		// module on the hands tab, or null if none has been built yet.
		return cashHandListPanel;
	}

	/**
	 * Instantiates a new list of hands panel (creates all components in panel).
	 *
	 * @param module the hand module
	 */
	public HandListPanel(HandModule module) {

		 // initialise the panel
		super(module, 1);

		// Fallback sort of newest start date first. initDataTable uses it when the stored sort
		// name matches no column's sort name.
		defaultSortName = "START_DATE";
		defaultSortDirection = "DESC"; 
		
		// The table must exist before this panel is published through the static getters, so other
		// code never sees a panel without one.
		initDataTable();	// datatable init

		// Only hands-tab panels are registered. A later panel of the same module type replaces the
		// earlier reference, so the getters always give the last one built.
		if (getTab() == TAB_HANDS) {
			if (getModuleInt() == MDL_TOURNAMENT_KEY) {
				mttHandListPanel = this; 
			}
			else {
				cashHandListPanel = this;
			}
		}
		
	}

	/**
	 * Inits the data table.
	 */
	public void initDataTable() {// datatable init
		
		// Checks the stored sort name against the sort names of the current columns. For example,
		// a stored name that no column carries is replaced by START_DATE, so the table never
		// starts sorted on a missing column.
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
		
		// True only when an existing table is being rebuilt. In that case the new table is loaded
		// at the end of this method. On the first build, loading is left to the caller.
		boolean reload = false;
		
		// The old table is taken out first, so only one table sits in the panel's center after the
		// rebuild.
		if (dataTable != null) {
			remove(dataTable);
			reload = true;
		}
		
		// The table is built from the freshly computed columns and the sort resolved above, with
		// the shared cell renderer for every cell.
		dataTable = new PagingTable<TableContent>(getColumns(), getSelectedSortName(), getSelectedSortDirection(), handsCellRenderer, 1000000000, BorderLayout.NORTH, false) {
			
			@Override
			protected LayoutManager getInitLayout() {
				// A seven-pixel vertical gap separates the table from the parts laid out above and
				// below it.
				return new BorderLayout(0, 7);
			}
			
			/**
			 * Function called to reload data.
			 *
			 * @param reloadIndex the load index : used to stop loading if the value is not the same in parameter and 
			 * in the datatable.
			 * @param start the start rank of the page
			 * @param limit the number of elements to get (the limit)
			 * @param order the order to get
			 * @param direction the direction of the order to get
			 */
			@Override
			public void reloadData(int reloadIndex, int start, int limit, String order, String direction) {
				
				// if there are no current users, show an empty list
				if (SelnolinApplication.getParametersService().getAllMyPseudos().size() == 0) {
					// With no player pseudonyms configured, an empty list is pushed with a count
					// of zero and the selection is cleared. This happens only if no newer reload
					// has started since this one.
					TotalList<TableContent> sessions = new TotalList<TableContent>();
					if (getReloadIndex() == reloadIndex) { // only if this is still the latest reload request
						HandListPanel.this.updateNbElements(sessions.size());
						setData(sessions);
						super.reloadData(reloadIndex, start, limit, order, direction);
						getSelectedDatas().clear();
						hideWait();
					}
				}
				
				// Start time of the load, logged with the hand count once the list is fetched.
				long startDate = Calendar.getInstance().getTimeInMillis();
				
				FilterNode node = HandListPanel.this.getFilterNode();
				
				// Sort expressions carry big-blind scaling, which is stripped when amounts are
				// shown as money (cash game) or chips (tournament). For example,
				// "POT_SIZE/BIGBLIND" becomes "POT_SIZE" in either of those modes. Otherwise any
				// "*BIGBLIND" factor is removed instead.
				if (SelnolinApplication.getParametersService().isHandCashMoney() && HandListPanel.this.getModuleInt() == MDL_CASHGAME_KEY) {
					order = order.replace("/BIGBLIND", "");
				}
				else if (SelnolinApplication.getParametersService().isHandMttChips() && HandListPanel.this.getModuleInt() == MDL_TOURNAMENT_KEY) {
					order = order.replace("/BIGBLIND", "");
				}
				else {
					order = order.replace("*BIGBLIND", "");
				}
				
				// The service returns every matching hand in the requested order. start and limit
				// are not passed to it, so paging is done here by trimming the list.
				TotalList<TableContent> hands = SelnolinApplication.getHandService().getHandList(node, HandListPanel.this.getSession(), order, direction);
				
				// A newer reload raises the table's reload index. A result whose index no longer
				// matches is dropped, so a slow query cannot overwrite newer data.
				if (getReloadIndex() == reloadIndex) { // only if this is still the latest reload request
					
					// The element count is set from the full list before trimming, so the
					// displayed total still counts hands beyond the visible page.
					HandListPanel.this.updateNbElements(hands.size());
										
					// show the rows per page selector when there are many hands
					if (hands.size() > 1000) {
						rowsPerPageDropDown.setText(""+HandListPanel.this.getSelectedRowsPerPage());
						rowsPerPageLabel.setVisible(true);
						rowsPerPageDropDown.setVisible(true);
					}
					else {
						rowsPerPageLabel.setVisible(false);
						rowsPerPageDropDown.setVisible(false);
					}
					
					// Only the first page is kept when the list is longer than the chosen page
					// size. For example, 2500 hands with 500 rows per page leaves rows 0 to 499 in
					// the table.
					if (hands.size() > HandListPanel.this.getSelectedRowsPerPage()) {
						TotalList<TableContent> hands2 = new TotalList<TableContent>();
						hands2.addAll(hands.subList(0, HandListPanel.this.getSelectedRowsPerPage()));
						setData(hands2);
						super.reloadData(reloadIndex, start, limit, order, direction);
					}
					else {
						setData(hands);
						super.reloadData(reloadIndex, start, limit, order, direction);
					}
					
					hideWait();
				}
				
				long endDate = Calendar.getInstance().getTimeInMillis();
				
				// Logs the load time and the untrimmed hand count.
				MainPanel.getMainPanel().loggerInfo(endDate-startDate+ "ms for "+hands.size()  + " h");

				// The previous monitor's hand ids are emptied before it is replaced.
				if (monitor != null) {
					monitor.getHandIds().clear();
				}
				
				// The new monitor is built from the same filter node, session and table sort as
				// the list, so replay can step through hands in the table's order.
				monitor = new ReplayHandList(node, HandListPanel.this.getSession(), dataTable.getSortName(), dataTable.getSortDirection());
				
			}
			
			/**
			 * Function called if order is changed without reloading data.
			 */
			@Override
			public void manageSorterChanged() {
				// While the reload index is at most 1, a sort change triggers a full reload. After
				// that, it only records the new sort through viewConfigurationChanged.
				if (getReloadIndex() <= 1) {
					reloadData();
				}
				else {
					viewConfigurationChanged();
				}
			}
			
			/**
			 * Function called if confoguration is changed.
			 */
			@Override
			public void viewConfigurationChanged() {
				// The table callbacks below only forward to the enclosing panel, which owns the
				// action widgets they update.
				HandListPanel.this.viewConfigurationChanged();
			}
			
			/**
			 * Launch action if a data is selected in the table
			 *
			 * @param data : the data selected
			 */
			@Override
			public void dataSelectionChanged(TableContent data) {
				HandListPanel.this.dataSelectionChanged(data);
			}
			
			/**
			 * Function called if multiple data are selected.
			 *
			 * @param datas list of datas selected
			 */
			@Override
			public void multipleDataSelectionChanged(List<TableContent> datas) {
				HandListPanel.this.multipleDataSelectionChanged(datas);
			}
			
			/**
			 * Launch action if a data is double clicked in the table
			 *
			 * @param data : the data selected
			 */
			@Override
			public void dataDoubleClicked(TableContent data) {
				HandListPanel.this.dataDoubleClicked(data);
			}
			
			/**
			 * Function called before showing popup menu.
			 *
			 * @param popupMenu : the popup menu
			 */
			@Override
			public void popupMenuShowing(JPopupMenu popupMenu) {
				HandListPanel.this.popupMenuShowing(popupMenu);
			}

			@Override
			public void initPopupMenu(JPopupMenu popupMenu) {
				// Lets the panel attach its action listeners when the table creates its popup
				// menu.
				HandListPanel.this.initPopupMenu(popupMenu);	
			}
			
			@Override
			public int getDefaultAutoResizeMode() {
				// Auto-resize is off, so the fixed widths given in getColumns are kept and wide
				// tables scroll horizontally.
				return JXTable.AUTO_RESIZE_OFF;
			}
			
			@Override
			public void userRefreshCalled() {
				// A user refresh reloads through the module rather than through this table alone.
				HandListPanel.this.module.reloadData();
			}
			
			@Override
			public boolean isCompactViewEnabled() {
				return true;
			}
			
			@Override
			protected String getCompactViewKey() {
				// The compact-view setting is stored under a key per module type, for example
				// "hands.compact." followed by the module number.
				return "hands.compact."+HandListPanel.this.getModuleInt();
			}
			
			@Override
			protected int getCompactedRowHeight() {
				// Row heights the table uses in compact and non-compact mode.
				return 98;
			}
			
			@Override
			protected int getNotCompactedRowHeight() {
				return 40;
			}
			
		};
		
		// The renderer is given the new table so it can read that table's state while painting.
		// This is needed again after each rebuild.
		handsCellRenderer.setPagingTable(dataTable);
		
		dataTable.setUsePopup(true);
		dataTable.setShowWait(true);
		// Multiple-interval selection lets bookmark and categorize act on several rows at once.
		dataTable.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// The refresh and paging buttons are hidden because the whole list comes in one load and
		// is cut to one page rather than paged.
		dataTable.getRefreshButton().setVisible(false);
		dataTable.getFirstButton().setVisible(false);
		dataTable.getPreviousButton().setVisible(false);
		dataTable.getNextButton().setVisible(false);
		dataTable.getLastButton().setVisible(false);
		
		// The rows-per-page controls stay hidden until a reload finds more than 1000 hands.
		rowsPerPageLabel.setVisible(false);
		
		rowsPerPageDropDown.setVisible(false);
		
		dataTable.getButtonsPanel().add(rowsPerPageLabel);
		dataTable.getButtonsPanel().add(rowsPerPageDropDown.getComponent());
		
		// Each allowed page size becomes one menu entry. Choosing it stores the size, updates the
		// button text and reloads, so the list is cut again at the new size.
		for (final int rowsPerPageValue : rowsPerPageValues) {
			XMenuItem item = new XMenuItem(""+rowsPerPageValue);
			item.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent arg0) {
					setSelectedRowsPerPage(rowsPerPageValue);
					rowsPerPageDropDown.setText(""+rowsPerPageValue);
					reloadData();
				}
			});
			rowsPerPageDropDown.getPopupMenu().add(item);
		}

		// Shows a hand cursor over the clickable bookmark, notes and open columns, but only over
		// an existing row.
		dataTable.getTable().addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				JTable table =(JTable) e.getSource();
				Point point = e.getPoint();
				int column = table.columnAtPoint(point);
				// Converts the view index to a model index, so a moved or hidden column is still
				// matched by its name.
				column = ((JXTable)table).getColumnExt(column).getModelIndex();
				int row = table.rowAtPoint(point);
				// rowAtPoint gives -1 below the last row, and the size check rejects rows past the
				// data, so empty table space never looks clickable.
				if (dataTable.getColumnsIdentifiers().get(column).getName().equals("hands.columns.bookmark")&& row >= 0	&& dataTable.getData().size() > row) {
					table.setCursor(IconsVariables.handCursor);
				}
				else if (dataTable.getColumnsIdentifiers().get(column).getName().equals("hands.columns.notes")&& row >= 0	&& dataTable.getData().size() > row) {
					table.setCursor(IconsVariables.handCursor);
				}
				else if (dataTable.getColumnsIdentifiers().get(column).getName().equals("general.columns.open")&& row >= 0	&& dataTable.getData().size() > row) {
					table.setCursor(IconsVariables.handCursor);
				}
				else {
					table.setCursor(Cursor.getDefaultCursor());
				}
			}
		});
		
		// Click actions by column: bookmark toggles the bookmark of the selection, open shows the
		// popup, and notes opens the replayer.
		dataTable.getTable().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				JTable table =(JTable) e.getSource();
				Point point = e.getPoint();
				int column = table.columnAtPoint(point);
				// view index to model index, as the columns may be hidden or moved
				column = ((JXTable)table).getColumnExt(column).getModelIndex();
				int row = table.rowAtPoint(point);
				if (dataTable.getColumnsIdentifiers().get(column).getName().equals("hands.columns.bookmark")&& row >= 0	&& dataTable.getData().size() > row) {
					// bookmark(false) acts on the current selection, not on the clicked cell
					// alone.
					bookmark(false);
				}
				else if (dataTable.getColumnsIdentifiers().get(column).getName().equals("general.columns.open")&& row >= 0	&& dataTable.getData().size() > row) {
					// The popup opens only on a click with no modifier keys held, so shift or ctrl
					// clicks keep their selection behavior.
					if (e.getModifiersEx() == 0) {
						dataTable.showPopup(e);
					}
				}
				else if (dataTable.getColumnsIdentifiers().get(column).getName().equals("hands.columns.notes")&& row >= 0	&& dataTable.getData().size() > row) {
					// Runs the replay listener directly. This needs initPopupMenu to have already
					// put that listener on the replay menu item.
					replayerMenuItem.getActionListeners()[0].actionPerformed(null);
				}
			}
		});
		
		// The scroll bars are shown only while the mouse is over the viewport and hidden when it
		// leaves.
		dataTable.getScroll().getViewport().addMouseListener(new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent event) {
			}
			
			@Override
			public void mousePressed(MouseEvent event) {
			}
			
			@Override
			public void mouseExited(MouseEvent event) {
				SelnolinUtils.error("exited");
				dataTable.getScroll().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
				dataTable.getScroll().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			}
			
			@Override
			public void mouseEntered(MouseEvent event) {
				SelnolinUtils.error("entered");
				dataTable.getScroll().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				dataTable.getScroll().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			}
			
			@Override
			public void mouseClicked(MouseEvent event) {
			}
		});
		
		// The new table goes to the center, and the panel is laid out again so it appears at once.
		add(dataTable, BorderLayout.CENTER);
		
		repaint();
		revalidate();
		
		// Only a rebuilt table is reloaded here, so it shows data again after replacing the old
		// one.
		if (reload) {
			reloadData();
		}
	}

	/**
	 * Stores the current sort of the table in the navigation node.
	 */
	public void viewConfigurationChanged() {

		// Without a sorted column there is nothing to store, so the navigation node keeps its
		// previous sort.
		if (dataTable != null && dataTable.getSortedColumn() != null) {
			
			setSelectedSortName(dataTable.getSortedColumn().getSortName());
			setSelectedSortDirection(dataTable.getSortedColumn().getSortDirection());
		
			// The sort is copied to the module's global navigation node and that node is handed to
			// the main panel, so the sort is kept when the user navigates.
			getModule().getGlobalNavigationNode().setSortName(getSelectedSortName());
			getModule().getGlobalNavigationNode().setSortDirection(getSelectedSortDirection());

			MainPanel.getMainPanel().setCurrentGlobalNavigationNode(getModule().getGlobalNavigationNode(), true);
		}
	}

	/**
	 * Compute the bookmark fields of the selected hands
     *
     * @param forceBookmark the force bookmark
     */
	@Override
	public void bookmark(boolean forceBookmark) {

		// Stays true only if every selected hand is already bookmarked. Each hand is then set to
		// the opposite of this flag. For example, with 3 selected hands of which 2 are bookmarked,
		// the flag is false and all 3 become bookmarked. With all 3 bookmarked, all 3 are
		// unbookmarked.
		boolean allEverBookmarked = true;
		
		List<SimpleHandSummary> hands = new ArrayList<SimpleHandSummary>();
		// With more than one row selected, the multi-selection list is used. Otherwise the single
		// selected data is used. With nothing selected, the list stays empty and nothing happens.
		if (dataTable.getSelectedDatas() != null && dataTable.getSelectedDatas().size() > 1) {
			for (TableContent content : dataTable.getSelectedDatas()) {
				SimpleHandSummary hand = content.getSimpleHand();
				hands.add(hand);
				if (!hand.isBookmark()) {
					allEverBookmarked = false;
				}
			}
		}
		else if (dataTable.getSelectedData() != null) {
			SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
			hands.add(hand);
			if (!hand.isBookmark()) {
				allEverBookmarked = false;
			}
		}
		
		if (hands.size() > 0) {
			for (SimpleHandSummary hand : hands) {
				if (forceBookmark) {
					hand.setBookmark(!allEverBookmarked);
				}
				else {
					hand.setBookmark(!allEverBookmarked);
				}
				// Each hand is saved through the hand service one by one after its flag is
				// changed.
				SelnolinApplication.getHandService().bookmarkHand(hand);
			}
			
			FilterNode node = getFilterNode(); 
			
			// In the bookmark list nodes, a changed hand may have to leave the list, so the module
			// reloads. Elsewhere a repaint is enough to show the new icon.
			if (node == ParameterVariables.nodeHandsBookmarksTournament || node == ParameterVariables.nodeHandsBookmarksCashgame) {
				getModule().reloadData();
			}
			else {
				dataTable.repaint();
			}
		}

	}
	

	/* (non-Javadoc)
	 * @see com.selnolin.gui.navigation.SubModule#delete()
	 */
	// delete hands in database
	@Override
	public void delete() {
		// Deletion needs a yes answer. It then runs on its own thread and the module reloads once
		// the service calls return.
		int answer = JOptionPane.showConfirmDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("hands.confirm_delete_message"), I18NManager.getMessage("hands.confirm_delete_title"), JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
		if (answer == JOptionPane.YES_OPTION) { //answer YES
			(new Thread("delete hand") {
				public void run() {
					// A one-item selection list or a single selected data gives the hand that is
					// deleted through the hand service.
					if (dataTable.getSelectedDatas() != null && dataTable.getSelectedDatas().size() == 1) {
						for (TableContent content : dataTable.getSelectedDatas()) {
							SimpleHandSummary hand = content.getSimpleHand();
							SelnolinApplication.getHandService().deleteHand(hand);
						}
					}
					else if (dataTable.getSelectedData() != null) {
						SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
						SelnolinApplication.getHandService().deleteHand(hand);
					}
					else {
						System.err.println("OTHER !!!");
					}
					// The module reloads after the deletion, so the deleted hand leaves the list.
					getModule().reloadData();
				}
			}).start();
		}
	}
	
	/** Formater of date. */
	public static SimpleDateFormat dfFull = new SimpleDateFormat("dd/MM/yyyy, HH:mm");
	
	/**
	 * This function get all columns name (see message) and all columns informations about name of request name,
	 * width, ...
	 *
	 * @return List of all columns of the table, with associated values for resizing, etc...
	 */
	// define columns of the table, using a list of PagingColumn.
	public List<PagingColumn> getColumns() {
		
		// The list order sets the model indexes. The click and cursor listeners find columns by
		// name, so adding the optional row-number column shifts indexes without breaking them. The
		// sort names are the order expressions that reloadData rewrites before querying.
		List<PagingColumn> columns = new ArrayList<PagingColumn>();
		

		// The row-number column appears only when the display.rowNumbers property is set, and it
		// is off by default.
		if (SelnolinApplication.getParametersService().getPropertyBoolean("display.rowNumbers", false)) {
			columns.add(new PagingColumn("row.number", "", false, false, 45));
		}

		// Bookmark, notes and open are the names the mouse listeners match, so renaming any of
		// them also changes which columns are clickable.
		columns.add(new PagingColumn("hands.columns.bookmark", "BOOKMARK", true, false, 35).setIconLeftBorderWidth(13));
		columns.add(new PagingColumn("hands.columns.notes", "NOTES", true, false, 20));
		columns.add(new PagingColumn("hands.columns.site", "SITE_ID", true, false, 36));
		columns.add(new PagingColumn("hands.columns.view_date", "HANDS_VIEWS.VIEW_DATE_H", true, false, false));
		
		columns.add(new PagingColumn("hands.columns.start_date", "START_DATE", true, true, 240));
 		columns.add(new PagingColumn("hands.columns.player", "PLAYER_ID", true, false, false, 120));
		columns.add(new PagingColumn("hands.columns.game_format", "NBPLAYERS", true, false, 20));
		
		columns.add(new PagingColumn("hands.columns.category", "CATEGORY", true, false, 8));
		// Situation and results are hidden in compact view, while the columns marked compactable
		// are merged into it.
		columns.add(new PagingColumn("hands.columns.situation", "", false, false, 83).setHideWhenCompacted(true));
 		columns.add(new PagingColumn("hands.columns.blinds", "BIGBLIND", true, false, false, 100).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.nb_bb", "BB_START*(BIGBLIND+ANTE)", true, false, false, 80).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.position", "POSITION", true, false, false, 80).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.profiling", "-HOLECARDS_VALUE", true, false, 155));
		columns.add(new PagingColumn("hands.columns.flop", "", false, false, 130));
		columns.add(new PagingColumn("hands.columns.turn", "", false, false, 100));
		columns.add(new PagingColumn("hands.columns.river", "", false, false, 100));
		columns.add(new PagingColumn("hands.columns.percentage", "PERCENTAGE", true, false, false, 70).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.vilain_name", "VILAIN_ID", true, false, true, 100).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.vilain", "-vilain_holecards_value", false, false, true, 140));
		// The pot sort expression is divided by the big blind, so reloadData turns it into
		// "POT_SIZE" when amounts are shown as money or chips.
		columns.add(new PagingColumn("hands.columns.pot", "POT_SIZE/BIGBLIND", true, false, false, 100).setCompactable(true));
		
		columns.add(new PagingColumn("hands.columns.results", "BB_WON*(BIGBLIND+ANTE)", false, false, 160).setHideWhenCompacted(true));
		// Results and net BB share the same sort expression, so sorting on either orders rows the
		// same way.
		columns.add(new PagingColumn("hands.columns.netBB", "BB_WON*(BIGBLIND+ANTE)", true, false, false, 80).setCompactable(true));
		
		columns.add(new PagingColumn("hands.columns.netEvBB", "BB_WON_EV*(BIGBLIND+ANTE)", true, false, false, 80).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.diffEvBB", "(BB_WON - BB_WON_EV)*(BIGBLIND+ANTE)", true, false, false, 80).setCompactable(true));
		columns.add(new PagingColumn("hands.columns.vs_hero", "BB_WON_HERO*(BIGBLIND+ANTE)", true, false, true, 80) {
		});

		// A trailing column with no name and a width of 1 closes the column list.
		columns.add(new PagingColumn("", "", false, true, true, 1));  // lastcolumn
		return columns;
	}
	
	/**
	 * Gets the poker result.
	 *
	 * @return the poker result
	 */
	public HandPokerResult getPokerResult() {
		return HandsPokerResult;
	}

	/**
	 * Sets the hands poker result.
	 *
	 * @param handsPokerResult the new hands poker result
	 */
	public void setHandsPokerResult(HandPokerResult handsPokerResult) {
		// Stores the poker result for getPokerResult. The table methods here neither read nor set
		// it.
		HandsPokerResult = handsPokerResult;
	}

	/* (non-Javadoc)
	 * @see com.selnolin.gui.navigation.SubModule#getDataTable()
	 */
	// get the DataTable object of the hands panel (table, informationspanel, previous, next, (de)select columns, etc...)
	@Override
	public PagingTable<TableContent> getDataTable() {
		return dataTable;
	}
	
	/** The show details. */
	private boolean showDetails = true;
	
	/**
	 * Checks if is show details.
	 *
	 * @return true, if is show details
	 */
	public boolean isShowDetails() {
		return showDetails;
	}
	
	/**
	 * Sets the show details.
	 *
	 * @param showDetails the new show details
	 */
	public void setShowDetails(boolean showDetails) {
		// Reloads the table so the new details setting is shown.
		this.showDetails = showDetails;
		dataTable.reloadData();
	}
	
	/**
	 * Data double clicked.
	 *
	 * @param data the data
	 */
	public void dataDoubleClicked(TableContent data) {
		// Replays the selected hand at its position in the whole list. For example, page 2 with
		// 500 rows per page and selected row 3 gives index (2-1)*500+3 = 503.
		SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
		int index = (dataTable.getCurrentPage()-1) * dataTable.getRowsPerPage() + dataTable.getTable().getSelectedRow();
		// The monitor from the latest reload is attached to the hand, so replay can move from this
		// hand to its neighbors in table order.
		monitor.setCurrentHandIndex(index);
		hand.setMonitor(monitor);
		MainPanel.replay(hand.getMonitor());
	}
	
	/**
	 * Inits the popup menu.
	 *
	 * @param popupMenu the popup menu
	 */
	private void initPopupMenu(JPopupMenu popupMenu) {
		// Adds listeners to the menu items. Each toolbar button reuses its item's first listener,
		// so a button and its item always run the same action.
		categorizeMenu.setIcon(categorizeIcon);
		

		// all listeners are on all buttons and menu items :
		
		bookmarkMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bookmark(true);
			}
		});
		// Both bookmark paths call bookmark(true), which toggles the selection as bookmark
		// describes.
		bookmarkButton.addActionListener(bookmarkMenuItem.getActionListeners()[0]);

		deleteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete();
			}
		});
		deleteButton.addActionListener(deleteMenuItem.getActionListeners()[0]);
		
		sessionHandsMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
				// The session is looked up by tournament id, player id and session type, then
				// opened for the global player. The last argument is 3 here, 4 for results and 5
				// for evolution, which picks the view that opens.
				PokerSession session = SelnolinApplication.getSessionService().getSession(hand.getTournamentId(), hand.getPlayerId(), hand.getSessionType());
				SelnolinApplication.getWindow().openSession(session, SelnolinApplication.getParametersService().getGlobalPlayerId(), GuiUtils.getWindowAncestor(HandListPanel.this), 3);
			}
		});
		
		sessionResultsMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
				PokerSession session = SelnolinApplication.getSessionService().getSession(hand.getTournamentId(), hand.getPlayerId(), hand.getSessionType());
				SelnolinApplication.getWindow().openSession(session, SelnolinApplication.getParametersService().getGlobalPlayerId(), GuiUtils.getWindowAncestor(HandListPanel.this), 4);
			}
		});
		
		sessionEvolutionMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
				PokerSession session = SelnolinApplication.getSessionService().getSession(hand.getTournamentId(), hand.getPlayerId(), hand.getSessionType());
				SelnolinApplication.getWindow().openSession(session, SelnolinApplication.getParametersService().getGlobalPlayerId(), GuiUtils.getWindowAncestor(HandListPanel.this), 5);
			}
		});
		
		replayerMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
				// Same global index as dataDoubleClicked, so the toolbar, the menu, the notes
				// column and a double click all start replay at the same hand.
				int index = (getDataTable().getCurrentPage()-1) * getDataTable().getRowsPerPage() + getDataTable().getTable().getSelectedRow();
				monitor.setCurrentHandIndex(index);
				hand.setMonitor(monitor);
				MainPanel.replay(hand.getMonitor());
			}
		});
		replayerButton.addActionListener(replayerMenuItem.getActionListeners()[0]);
		
		showFilesMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				showFiles();
			}
		});
		showFilesButton.addActionListener(showFilesMenuItem.getActionListeners()[0]);
		
		exportMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
					// Export opens a hand-logs dialog registered with the main window and loads
					// the full session hand into it. Any failure is logged instead of shown to the
					// user.
					HandLogsDialog dialog = new HandLogsDialog(SelnolinApplication.getWindow());
					SelnolinWindow.getWindow().addDialog(dialog, SelnolinApplication.getWindow());
					dialog.loadHand(SelnolinApplication.getSessionService().getSessionHand(hand.getId(), getModuleInt(), true));
				}
				catch (Exception ex) {
					SelnolinUtils.error("export", ex);
				}
			}
		});
		exportButton.addActionListener(exportMenuItem.getActionListeners()[0]);

		publishMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The opencards_confirm property, true by default, decides whether a yes/no dialog
				// comes before publishing. Both branches publish the full session hand the same
				// way.
				if (SelnolinApplication.getParametersService().getPropertyBoolean("opencards_confirm", true)) { // if not avoiding opencards confirmation dialog
					int answer = JOptionPane.showConfirmDialog(SelnolinWindow.getWindow(), I18NManager.getMessage("window.menu.display.opencards_confirm_message"), I18NManager.getMessage("window.menu.display.opencards_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					if (answer == JOptionPane.YES_OPTION) {
						try {
							SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
							SelnolinApplication.getSocialService().publish(SelnolinApplication.getSessionService().getSessionHand(hand.getId(), getModuleInt(), true), null);
						}
						catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				}
				else {
					try {
						SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
						SelnolinApplication.getSocialService().publish(SelnolinApplication.getSessionService().getSessionHand(hand.getId(), getModuleInt(), true), null);
					}
					catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
			}
		});
		publishButton.addActionListener(publishMenuItem.getActionListeners()[0]);
		
		sessionHandsDropDown.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				// The session drop-down is emptied and refilled each time it is opened. The new
				// entries reuse the listeners of the three session menu items.
				sessionHandsDropDown.getPopupMenu().removeAll();

				JMenuItem sessionHands = new XMenuItem(I18NManager.getMessage("hands.toolbar.session_hands"), IconsVariables.dataIcon);
				sessionHands.addActionListener(sessionHandsMenuItem.getActionListeners()[0]);
				sessionHandsDropDown.getPopupMenu().add(sessionHands);

				JMenuItem sessionResults = new XMenuItem(I18NManager.getMessage("hands.toolbar.session_results"), IconsVariables.resultsIcon);
				sessionResults.addActionListener(sessionResultsMenuItem.getActionListeners()[0]);
				sessionHandsDropDown.getPopupMenu().add(sessionResults);

				JMenuItem sessionEvolution = new XMenuItem(I18NManager.getMessage("hands.toolbar.session_evolution"), IconsVariables.evolutionIcon);
				sessionEvolution.addActionListener(sessionEvolutionMenuItem.getActionListeners()[0]);
				sessionHandsDropDown.getPopupMenu().add(sessionEvolution);
			}
		});
		
		categorizeDropDown.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				// The category drop-down is rebuilt on each opening, so it always shows the
				// current category names and colors from the categorization configuration.
				categorizeDropDown.getPopupMenu().removeAll();
		
				ColorsConfiguration config = SelnolinApplication.getHandService().getCategorisationColorsConfig();

				// Categories -1 through 9 give 11 entries, each with a 15 by 15 color swatch and
				// the level name.
				for (int i=-1; i<10;i++) {
					final int category = i;
					// The module's category node for this level supplies the category value that
					// is written to the hands.
					final FilterNode node = getModule().getNodesCategories().get(category);
					Icon icon = new ColoredImageIcon(config.getLevelColor(category), 15, 15, 5);
					JMenuItem categoryMenuItem = new XMenuItem(config.getLevelName(category), icon);
					categoryMenuItem.addActionListener(new ActionListener() {
						
						@Override
						public void actionPerformed(ActionEvent evt) {
							// Each selected row index is looked up in the table's data list. The
							// category is saved by hand id and through the list update, then set
							// on the local hand. One repaint follows the loop.
							for (int row : dataTable.getTable().getSelectedRows()) {
								SimpleHandSummary hand = dataTable.getData().get(row).getSimpleHand();
								SelnolinApplication.getHandService().updateHandCategory(hand.getId(), hand.getSessionType(), node.getCategory());
								SelnolinApplication.getHandService().updateHandCategoryFromList(node.getCategory(), hand);
								hand.setCategory(node.getCategory());
							}
							dataTable.repaint();
						}
					});
					categorizeDropDown.getPopupMenu().add(categoryMenuItem);
				}
				
				categorizeDropDown.getPopupMenu().addSeparator();
				
				JMenuItem optionsButton = new XMenuItem(I18NManager.getMessage("tabs.3.options.1")+"...", IconsVariables.optionsIcon);
				optionsButton.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent evt) {
						// The options entry sends the "categorisation_hands" command to the main
						// panel.
						MainPanel.getMainPanel().actionPerformed(new ActionEvent(this, 0, "categorisation_hands"));
					}
				});
				categorizeDropDown.getPopupMenu().add(optionsButton);
				
				
				
			}
		});

	}
	
	/**
	 * Show files.
	 */
	public void showFiles() {
		// Builds a session that holds only the selected hand's tournament id and lets the session
		// service fill in its file paths for this module. Each existing file is opened once: for
		// example, three paths with two the same and one missing open one file. Each opening runs
		// on its own thread.
		if (dataTable.getSelectedData() != null) {
			SimpleHandSummary hand = dataTable.getSelectedData().getSimpleHand();
			SimplePokerSession session = new SimplePokerSession();
			session.setId(hand.getTournamentId());
			SelnolinApplication.getSessionService().setSessionFilePaths(getModuleInt(), session);
			SelnolinUtils.error(session.getName()+" > NB FILES to open: "+session.getFiles().size());
			final List<String> opened = new ArrayList<String>();
			for (final File file : session.getFiles()) {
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
	 * Data selection changed.
	 *
	 * @param data the data
	 */
	public void dataSelectionChanged(TableContent data) {
		dataTable.setSelectedData(data);
		
		// With a single selection, every action follows whether a row is selected: all are enabled
		// for a row and all disabled for null.
		categorizeMenu.setEnabled(data != null);
		bookmarkMenuItem.setEnabled(data != null);
		deleteMenuItem.setEnabled(data != null);
		sessionHandsMenuItem.setEnabled(data != null);
		sessionResultsMenuItem.setEnabled(data != null);
		sessionEvolutionMenuItem.setEnabled(data != null);
		replayerMenuItem.setEnabled(data != null);
		exportMenuItem.setEnabled(data != null);
		publishMenuItem.setEnabled(data != null);
		showFilesMenuItem.setEnabled(data != null);

		categorizeDropDown.setEnabled(data != null);
		bookmarkButton.setEnabled(data != null);
		deleteButton.setEnabled(data != null);
		sessionHandsDropDown.setEnabled(data != null);
		replayerButton.setEnabled(data != null);
		exportButton.setEnabled(data != null);
		publishButton.setEnabled(data != null);
		showFilesButton.setEnabled(data != null);
		
	}


	
	/**
	 * Multiple data selection changed.
	 *
	 * @param datas the datas
	 */
	public void multipleDataSelectionChanged(List<TableContent> datas) {
		dataTable.setSelectedDatas(datas);
		
		// With several rows, categorize and bookmark need at least one row, while the other
		// actions need exactly one. For example, selecting 3 rows leaves only categorize and
		// bookmark enabled.
		categorizeMenu.setEnabled(datas.size() > 0);
		bookmarkMenuItem.setEnabled(datas.size() > 0);
		deleteMenuItem.setEnabled(datas.size() == 1);
		sessionHandsMenuItem.setEnabled(datas.size() == 1);
		sessionResultsMenuItem.setEnabled(datas.size() == 1);
		sessionEvolutionMenuItem.setEnabled(datas.size() == 1);
		replayerMenuItem.setEnabled(datas.size() == 1);
		exportMenuItem.setEnabled(datas.size() == 1);
		publishMenuItem.setEnabled(datas.size() == 1);
		showFilesMenuItem.setEnabled(datas.size() == 1);
		
		// buttons
		categorizeDropDown.setEnabled(datas.size() > 0);
		bookmarkButton.setEnabled(datas.size() > 0);
		deleteButton.setEnabled(datas.size() == 1);
		sessionHandsDropDown.setEnabled(datas.size() == 1);
		replayerButton.setEnabled(datas.size() == 1);
		exportButton.setEnabled(datas.size() == 1);
		publishButton.setEnabled(datas.size() == 1);
		showFilesButton.setEnabled(datas.size() == 1);
	}

	
	/**
	 * Popup menu showing.
	 *
	 * @param popupMenu  : the popup menu
	 */
	// builds the popup menu with the category sub menu
	private void popupMenuShowing(JPopupMenu popupMenu) {
		// The popup is cleared and rebuilt before each showing, so the category submenu reflects
		// the current configuration and items are never added twice.
		popupMenu.removeAll();
		categorizeMenu.getPopupMenu().removeAll();

		ColorsConfiguration config = SelnolinApplication.getHandService().getCategorisationColorsConfig();
		
		// Same 11 categories, -1 to 9, as the toolbar drop-down, each a colored entry that
		// recategorizes the selected rows.
		for (int i=-1; i<10;i++) {
			final int category = i;
			final FilterNode node = getModule().getNodesCategories().get(category);
			Icon icon = new ColoredImageIcon(config.getLevelColor(category), 15, 15, 5);
			JMenuItem categoryMenuItem = new XMenuItem(config.getLevelName(category), icon);
			categoryMenuItem.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent evt) {
					for (int row : dataTable.getTable().getSelectedRows()) {
						SimpleHandSummary hand = dataTable.getData().get(row).getSimpleHand();
						// The category is set on the local hand and the table repainted before the
						// service calls, so the row shows its new color at once.
						hand.setCategory(node.getCategory());
						getDataTable().repaint();
						SelnolinApplication.getHandService().updateHandCategory(hand.getId(), hand.getSessionType(), node.getCategory());
						SelnolinApplication.getHandService().updateHandCategoryFromList(node.getCategory(), hand);
						hand.setCategory(node.getCategory());
					}
					dataTable.repaint();
				}
			});
			categorizeMenu.add(categoryMenuItem);
		}
		
		categorizeMenu.getPopupMenu().addSeparator();
		
		JMenuItem optionsButton = new XMenuItem(I18NManager.getMessage("tabs.3.options.1")+"...", optionsIcon);
		optionsButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				MainPanel.getMainPanel().actionPerformed(new ActionEvent(this, 0, "categorisation_hands"));
			}
		});
		categorizeMenu.getPopupMenu().add(optionsButton);
		
		
		
		// The popup groups follow the toolbar: categorize, bookmark and delete, then the session
		// views, then replay, then files, export and publish.
		popupMenu.add(categorizeMenu);
		popupMenu.add(bookmarkMenuItem);
		popupMenu.add(deleteMenuItem);
		
		
		popupMenu.addSeparator();
		
		popupMenu.add(sessionHandsMenuItem);
		popupMenu.add(sessionResultsMenuItem);
		popupMenu.add(sessionEvolutionMenuItem);
		
		popupMenu.addSeparator();
		
		popupMenu.add(replayerMenuItem);
		
		popupMenu.addSeparator();
		
		popupMenu.add(showFilesMenuItem);
		popupMenu.add(exportMenuItem);
		popupMenu.add(publishMenuItem);
	}

	
	/* (non-Javadoc)
	 * @see com.selnolin.gui.navigation.SubModule#selectAll()
	 */
	@Override
	public void selectAll() {
		// Selecting runs only when the table has at least one row. It then covers rows 0 through
		// size minus 1.
		if (dataTable.getData().size() > 0) {
			dataTable.getTable().setRowSelectionInterval(0, dataTable.getData().size()-1);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.selnolin.gui.navigation.SubModule#getActionsPanel()
	 */
	@Override
	public JComponent getActionsPanel() {
		
		// The toolbar paints its whole area in the hand-buttons color instead of its default
		// background.
		JToolBar actionsPanel = new JToolBar() {
			@Override
			public void paintComponent(Graphics g) {
			    Graphics2D g2d = (Graphics2D)g;
			    int w = this.getWidth();
			    int h = this.getHeight();
			    
			    g2d.setPaint(ColorsVariables.handButtonsColor);
			    g2d.fillRect(0, 0, w, h);
			}
		};
		
		actionsPanel.setFloatable(false);		
		actionsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		actionsPanel.setBackground(toolbarColor);
		
		// Toolbar order matches the popup groups, with vertical separators between them.
		actionsPanel.add(categorizeDropDown.getComponent());
		
		actionsPanel.add(bookmarkButton);
		actionsPanel.add(deleteButton);
		actionsPanel.add(new JSeparator(SwingConstants.VERTICAL));
		actionsPanel.add(sessionHandsDropDown.getComponent());
		actionsPanel.add(new JSeparator(SwingConstants.VERTICAL));
		actionsPanel.add(replayerButton);
		actionsPanel.add(new JSeparator(SwingConstants.VERTICAL));
		actionsPanel.add(showFilesButton);
		actionsPanel.add(exportButton);
		actionsPanel.add(publishButton);

		return actionsPanel;
	}
	

	
	/* (non-Javadoc)
	 * @see com.selnolin.gui.navigation.SubModule#hasLegend()
	 */
	@Override
	protected boolean hasLegend() {
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.selnolin.gui.navigation.SubModule#initLegend()
	 */
	@Override
	protected void initLegend() {
		
		// The legend is one centered row with icons for bookmark, notes and showdown.
		JPanel insideLegendPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		insideLegendPanel.setOpaque(false);
		insideLegendPanel.setBorder(new EmptyBorder(9, 5, 8, 0));
		
		legendPanel.add(insideLegendPanel, BorderLayout.CENTER);
		
		insideLegendPanel.add(new JLabel(I18NManager.getMessage("hands.legend.bookmark"), bookmarkIcon, SwingConstants.LEFT));
		insideLegendPanel.add(new JLabel(I18NManager.getMessage("hands.legend.notes"), notesIcon, SwingConstants.LEFT));
		insideLegendPanel.add(new JLabel(I18NManager.getMessage("hands.legend.showdown"), showdownIcon, SwingConstants.LEFT));
	}
	
	/* (non-Javadoc)
	 * @see com.selnolin.gui.navigation.SubModule#getFilterNode()
	 */
	@Override
	public FilterNode getFilterNode() {
		// Without a module, the panel falls back to its own nodeForProfil node, so reloads still
		// get a filter node.
		if (getModule() != null) {
			return getModule().getFilterNode();
		}
		return nodeForProfil;
	}
	
	/**
	 * Gets the current session of the hand repository.
	 *
	 * @return the current session
	 */
	public PokerSession getSession() {
		// The session is read from the hand repository on each call, so every reload and the
		// replay monitor use whatever session is current at that moment.
		return SelnolinApplication.getHandRepository().getCurrentSession();
	}

	
}
