/*
 * Shows one page of TableContent rows in a SwingX table, inside a card layout that switches
 * between the table, a wait panel and a no-data panel, with a toolbar for picking the sort column
 * and direction and, when a subclass turns them on, compact view and grouping. Paging, refresh and
 * sorting all funnel into reloadData(), which bumps a reload counter, derives start and limit from
 * currentPage and rowsPerPage, and calls the five-argument reloadData either on the calling thread
 * or on a new background thread. Subclasses override that overload to fetch rows, while the base
 * version redisplays the held TotalList. Every model row stores the same data object in each
 * column, and the sorter's comparators always return 0, so rows stay in the order received while a
 * sort change only updates the sort state that drives the next reload. The loading flag, the
 * button states and the visible card follow the reload counter, because setLoading acts only for
 * the current index and passes stale ones to cancel.
 */
package com.selnolin.gui.component.common;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.session.ExportChooser;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.utils.IOUtils;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * T is the row type held in data and in every model cell. Subclasses customise the table through
 * the empty hook methods below rather than by changing the reload or selection flow.
 */
public class PagingTable<T extends TableContent> extends JPanel implements GlobalVariables {

	/**
	 * Static, so every PagingTable shares this one chooser and whatever directory and file
	 * exportAll last put in it.
	 */
	private static final XFileChooser exportFileChooser = new XFileChooser();

	public static final long serialVersionUID = 472145678451245L;

	/**
	 * Resolved once when the class loads, so the toolbar texts do not follow a later change of the
	 * message language.
	 */
	public static String message_Of = I18NManager.getMessage("pagingtable.toolbar.of");
	public static String message_Results = I18NManager.getMessage("pagingtable.toolbar.results");

	/**
	 * Codes for the navigation methods to record through setLastNavigation; NEXT_PAGE_ACTION,
	 * LAST_PAGE_ACTION and REFRESH_ACTION are declared further down with the values 3, 4 and 5.
	 */
	public static int FIRST_PAGE_ACTION = 1;
	public static int PREVIOUS_PAGE_ACTION = 2;

	/**
	 * Order matters in this constructor: columns get their indexes before the default sort is
	 * resolved, the toolbar is built before the table, the sorter exists only after initTable, and
	 * the scroll pane must wrap the table before its parent viewport can be listened to.
	 */
	public PagingTable(List<PagingColumn> columnsIdentifiers,
			String defaultSortName, String defaultSortDirection,
			TableCellRenderer renderer, int rowsPerPage,
			String regionToAddToolbar, boolean immediateReload) {
		super(new BorderLayout(0, 0));
		setOpaque(false);
		this.columnsIdentifiers = columnsIdentifiers;
		this.renderer = renderer;
		this.rowsPerPage = rowsPerPage;
		this.immediateReload = immediateReload;
		// Selection is routed through changeSelection, so clicks and keyboard moves are ignored
		// while a reload is running and rows rejected by isRowSelectable cannot be picked in
		// single-selection mode.
		table = new JXTable() {
			@Override
			public void setAutoResizeMode(int mode) {
				super.setAutoResizeMode(mode);
			}

			@Override
			public void changeSelection(int row, int column, boolean toggle,
					boolean expand) {
				// Returning here drops the request entirely, so the selection stays where it was
				// until loading ends.
				if (isLoading())
					return;
				if (table.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
					if (isRowSelectable(row)) {
						table.getSelectionModel()
								.setSelectionInterval(row, row);
					}

				} else {
					// The anchor is the row where the previous plain or toggle click landed;
					// shift-based ranges below are measured from it.
					int anchorRow = table.getSelectionModel()
							.getAnchorSelectionIndex();
					// toggle = cmd
					// expand = shift
					// nor cmd nor shift
					if (!toggle && !expand) {
						table.getSelectionModel().setSelectionInterval(row, row);
					} else
					// only cmd :
					if (toggle && !expand) {
						if (table.isRowSelected(row)) {

							table.getSelectionModel().removeSelectionInterval(
									row, row);
						} else {
							table.getSelectionModel().addSelectionInterval(row,
									row);
						}
					} else
					// only shift
					if (!toggle && expand) {
						table.getSelectionModel().setSelectionInterval(
								anchorRow, row);
					} else
					// cmd + shift
					if (toggle && expand) {
						if (table.isRowSelected(anchorRow)) {
							table.getSelectionModel().addSelectionInterval(
									anchorRow, row);
						} else {
							table.getSelectionModel().removeSelectionInterval(
									anchorRow, row);
						}
					}
				}

			}

		};

		table.setRolloverEnabled(false);
		table.setGridColor(notSelectedLineColor.darker());
		table.setFillsViewportHeight(true);
		table.setBackground(notSelectedLineColor);
		// Column classes come from the private getColumnClass, which always answers Object, so the
		// renderer registered for Object in initTable draws every column.
		model = new DefaultTableModel() {

			@Override
			public Class getColumnClass(int c) {
				return PagingTable.this.getColumnClass(c);
			}
		};
		try {
			// Each column learns its position, which sort() later uses as the sorter column. A
			// sort name that appears twice keeps only the later column in columnsBySortNames.
			int columnIndex = 0;
			for (PagingColumn columnIdentifier : columnsIdentifiers) {
				columnIdentifier.setIndex(columnIndex);
				columnsBySortNames.put(columnIdentifier.getSortName(),
						columnIdentifier);
				columnIndex++;
			}

			// An unknown default sort name falls back to the first sortable column. If no column
			// is sortable, the lookup gives null, setSortedColumn throws after storing it, and the
			// catch below logs the error with sortedColumn left null.
			if (!columnsBySortNames.containsKey(defaultSortName)) {
				for (PagingColumn col : columnsIdentifiers) {
					if (col.isSortable()) {
						defaultSortName = col.getSortName();
						break;
					}
				}
			}

			setSortedColumn(columnsBySortNames.get(defaultSortName));
			getSortedColumn().setSortDirection(defaultSortDirection);
			setSortDirection(defaultSortDirection);

		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		initToolbar();

		// The toolbar goes into whichever BorderLayout region the caller names, while the table
		// cards always take the centre.
		add(pagingToolbar, regionToAddToolbar);
		initTable();

		scroll = new XScrollPane(table);

		tablePanel.add(scroll, BorderLayout.CENTER);

		// The table's parent is now the scroll pane's viewport; resizing it recomputes the
		// auto-resize mode through tableComponentAdapter.
		table.getParent().addComponentListener(tableComponentAdapter);

		// The card names "CONTENT", "WAIT" and "NODATA" are the ones showWait, hideWait and
		// showNoData switch between.
		contentPanel.add(tablePanel, "CONTENT");
		contentPanel.add(new WaitPanel() {
			@Override
			public String getMessage() {
				return PagingTable.this.getWaitMessage();
			};
		}, "WAIT");
		contentPanel.add(createNoDataPanel(), "NODATA");

		add(contentPanel, BorderLayout.CENTER);
		// The panel starts on the wait card; it leaves it only when a reload ends through
		// setLoading(index, false) or when a subclass calls hideWait or showNoData.
		PagingTable.this.showWait();
		// Turns a header sort click into PagingColumn state and a reload. It reacts only to
		// SORT_ORDER_CHANGED while reloads are enabled, so sort(), which disables reloads around
		// its own key change, never reloads through here.
		getSorter().addRowSorterListener(new RowSorterListener() {

			@Override
			public void sorterChanged(RowSorterEvent evt) {
				if (isReloadEnabled()
						&& evt.getType() == RowSorterEvent.Type.SORT_ORDER_CHANGED) {

					List<? extends SortKey> keys = getSorter().getSortKeys();
					if (keys.size() > 0) {
						SortKey key = keys.get(0);
						int col = key.getColumn();
						// The sort key column is a model index, which is the key of columnsInt.
						PagingColumn pc = columnsInt.get(col);
						pc.setSorted(true);
						if (key.getSortOrder().equals(SortOrder.ASCENDING))
							pc.setSortDirection("ASC");
						else if (key.getSortOrder().equals(
								SortOrder.DESCENDING)) {
							pc.setSortDirection("DESC");
						} else {
							// Any order other than ascending or descending, such as UNSORTED,
							// leaves the column with an empty direction.
							pc.setSortDirection("");
						}
						// The previously sorted column is cleared before the new one is recorded,
						// so at most one column is marked sorted through this path.
						PagingColumn lastSortedColumn = getSortedColumn();
						if (lastSortedColumn != null)
							lastSortedColumn.setSorted(false);
						setSortedColumn(pc);
						if (isReloadEnabled()) {
							manageSorterChanged();
						}
					}
				}
			}
		});
		// Applies the resolved default sort to the sorter and copies each column's width settings
		// to its TableColumnExt. The first setSortKeys fires the listener above, whose reloadData
		// call only raises the reload counter from 0 to 1 and loads nothing.
		try {
			int index = 0;
			for (PagingColumn column : columnsIdentifiers) {
				if (column.getSortName().equals(defaultSortName)) {
					List<SortKey> keys = new ArrayList<SortKey>();
					// A default direction other than "ASC" or "DESC" installs an UNSORTED key.
					if (defaultSortDirection.equals("ASC"))
						keys.add(new SortKey(index, SortOrder.ASCENDING));
					else if (defaultSortDirection.equals("DESC")) {
						keys.add(new SortKey(index, SortOrder.DESCENDING));
					} else {
						keys.add(new SortKey(index, SortOrder.UNSORTED));
					}
					getSorter().setSortKeys(keys);
					getSorter().sort();
				}
				TableColumnExt tableColumn = columnsExt.get(column.getName());
				tableColumn.setResizable(column.isResizable());
				// A positive initial width becomes the preferred and current width; for a column
				// that is not resizable it is also pinned as min and max, e.g. 80 gives 80 to 80.
				if (column.getInitialWidth() > 0) {
					tableColumn.setPreferredWidth(column.getInitialWidth());
					tableColumn.setWidth(column.getInitialWidth());
					if (!column.isResizable()) {
						tableColumn.setMinWidth(column.getInitialWidth());
						tableColumn.setMaxWidth(column.getInitialWidth());
					}
				}
				index++;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}

		// Runs after the column widths are set so that row height, resize mode and compact
		// visibility start out consistent.
		reloadCompactedView();

		inited = true;
	}

	/**
	 * Returns false here; subclasses return true to get the compact check box and the column
	 * switching in reloadCompactedView. It is first called from the constructor, so an override
	 * runs before the subclass's own fields are initialised.
	 */
	public boolean isCompactViewEnabled() {
		return false;
	}

	/**
	 * Reads the stored preference under getCompactViewKey and falls back to true when nothing is
	 * stored.
	 */
	public boolean isCompactView() {
		return SelnolinApplication.getParametersService().getPropertyBoolean(
				getCompactViewKey(), true);
	}

	/**
	 * Without compact view every row uses the compacted height; with it, the height follows the
	 * check box.
	 */
	private int getRowHeight() {
		if (isCompactViewEnabled()) {
			return compactCheckBox.isSelected() ? getCompactedRowHeight()
					: getNotCompactedRowHeight();
		} else {
			return getCompactedRowHeight();
		}
	}

	protected String getCompactViewKey() {
		return null;
	}

	/**
	 * Both heights are 22 here, so the check box changes row height only when a subclass overrides
	 * one of them.
	 */
	protected int getCompactedRowHeight() {
		return 22;
	}

	protected int getNotCompactedRowHeight() {
		return 22;
	}

	/**
	 * Applies the current view mode: one row height for rows and for the vertical scroll step and,
	 * when compact view is enabled, per-column visibility and widths. The rest of this method
	 * reads the stored preference, which the check box handler saves before calling here.
	 */
	private void reloadCompactedView() {
		table.setRowHeight(getRowHeight());
		scroll.getVerticalScrollBar().setUnitIncrement(getRowHeight());
		if (isCompactViewEnabled()) {
			if (isCompactView()) {
				table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			} else {
				table.setAutoResizeMode(getDefaultAutoResizeMode());
			}
			for (PagingColumn c : getColumnsIdentifiers()) {
				// Compactable columns show only outside compact view, hide-when-compacted columns
				// show only in it, and columns with a non-zero not-compacted width swap between
				// their two widths.
				if (c.isCompactable()) {
					getColumnsExt().get(c.getName()).setVisible(!isCompactView());
				} else if (c.isHideWhenCompacted()) {
					getColumnsExt().get(c.getName()).setVisible(isCompactView());
				} else if (c.getNotCompactedWidth() != 0) {
					// The column is made resizable while its width is forced and is set back to
					// its own flag afterwards.
					getColumnsExt().get(c.getName()).setResizable(true);
					if (isCompactView()) {
						if (!c.isResizable()) {
							// For a pinned column, min and max are first opened to 0 and 100000 so
							// the new width is not clamped by the old bounds, then pinned again;
							// e.g. initial 60 and not-compacted 120, leaving compact view: bounds
							// opened, width 120, then min and max 120.
							getColumnsExt().get(c.getName()).setMaxWidth(100000);
							getColumnsExt().get(c.getName()).setMinWidth(0);
							getColumnsExt().get(c.getName()).setWidth(c.getInitialWidth());
							getColumnsExt().get(c.getName())
									.setMaxWidth(c.getInitialWidth());
							getColumnsExt().get(c.getName())
									.setMinWidth(c.getInitialWidth());
						} else {
							getColumnsExt().get(c.getName())
									.setWidth(c.getInitialWidth());
						}
					} else {
						if (!c.isResizable()) {
							getColumnsExt().get(c.getName()).setMaxWidth(100000);
							getColumnsExt().get(c.getName()).setMinWidth(0);
							getColumnsExt().get(c.getName()).setWidth(
									c.getNotCompactedWidth());
							getColumnsExt().get(c.getName()).setMaxWidth(
									c.getNotCompactedWidth());
							getColumnsExt().get(c.getName()).setMinWidth(
									c.getNotCompactedWidth());
						} else {
							getColumnsExt().get(c.getName()).setWidth(
									c.getNotCompactedWidth());
						}
					}
					getColumnsExt().get(c.getName()).setResizable(
							c.isResizable());
				} else {
					getColumnsExt().get(c.getName()).setResizable(true);
					if (!c.isResizable()) {
						getColumnsExt().get(c.getName()).setMaxWidth(100000);
						getColumnsExt().get(c.getName()).setMinWidth(0);
						getColumnsExt().get(c.getName()).setWidth(c.getInitialWidth());
						getColumnsExt().get(c.getName()).setMaxWidth(
								c.getInitialWidth());
						getColumnsExt().get(c.getName()).setMinWidth(
								c.getInitialWidth());
					} else {
						getColumnsExt().get(c.getName()).setWidth(c.getInitialWidth());
					}
					getColumnsExt().get(c.getName()).setResizable(
							c.isResizable());
				}
			}
		} else {
			// Without compact view, a table narrower than the viewport is stretched to fill it; a
			// wider one keeps the default mode.
			if (table.getPreferredSize().width < table.getParent().getWidth()) {
				table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			} else {
				table.setAutoResizeMode(getDefaultAutoResizeMode());
			}
		}
		// Reruns the resize rule at once; the adapter never reads its event, so null is accepted.
		tableComponentAdapter.componentResized(null);
	}

	/**
	 * Default reaction to a header sort change; subclasses may override it to do something other
	 * than a full reload.
	 */
	public void manageSorterChanged() {
		reloadData();
	}

	/**
	 * While false, header sort changes update nothing and trigger no reload; sort() turns it off
	 * around its own sort-key change.
	 */
	boolean reloadEnabled = true;

	public boolean isReloadEnabled() {
		return reloadEnabled;
	}

	public void setReloadEnabled(boolean reloadEnabled) {
		this.reloadEnabled = reloadEnabled;
	}

	public boolean isRowSelectable(int row) {
		return true;
	}

	/**
	 * Scans rows from 0 and returns the first one isRowSelectable accepts, or -1 while loading,
	 * with no data, or when every row is refused.
	 */
	public int getFirstSelectableRow() {
		if (isLoading() || data == null)
			return -1;
		int index = -1;
		for (int row = 0; row < data.size(); row++) {
			if (isRowSelectable(row)) {
				index = row;
				break;
			}
		}
		return index;
	}

	/**
	 * Also returned by the getLayout override, so callers asking this panel for its layout get the
	 * card layout, not the outer BorderLayout.
	 */
	private final CardLayout contentLayout = new CardLayout();
	private final JPanel contentPanel = new JPanel(contentLayout);

	protected final JPanel pagingToolbar = new JPanel(new BorderLayout(0, 0));
	protected final JPanel buttonsPanel = new JPanel(new FlowLayout(
			FlowLayout.CENTER, 0, 0));
	/**
	 * Used when the table is at least as wide as its viewport; AUTO_RESIZE_OFF lets such a table
	 * scroll horizontally.
	 */
	protected int defaultAutoResizeMode = JTable.AUTO_RESIZE_OFF;

	public String getWaitMessage() {
		return I18NManager.getMessage("pagingtable.wait");
	}

	protected final JXTable table;
	private final XScrollPane scroll;

	protected DefaultTableModel model;

	/**
	 * columnsExt is keyed by column name, so two columns with the same name share one entry;
	 * columnsInt is keyed by model column index.
	 */
	protected HashMap<String, TableColumnExt> columnsExt = new HashMap<String, TableColumnExt>();
	protected HashMap<Integer, PagingColumn> columnsInt = new HashMap<Integer, PagingColumn>();
	private final JHandCheckBox compactCheckBox = new JHandCheckBox(
			I18NManager.getMessage("pagingtable.compact"));
	private Class getColumnClass(int c) {
		return Object.class;
	}

	private TableRowSorter<DefaultTableModel> sorter;
	public static int NEXT_PAGE_ACTION = 3;
	public static int LAST_PAGE_ACTION = 4;

	public static int REFRESH_ACTION = 5;
	private int rowsPerPage = 10;
	private int lastNavigation = 0;

	/**
	 * The paging window and sort of the last reload, as handed to the five-argument reloadData.
	 */
	private int start, limit;
	private String sortName, sortDirection = "ASC";

	private int groupBy;
	private final JPanel tablePanel = new JPanel(new BorderLayout(0, 0));

	private JHandButton firstButton;
	private JHandButton previousButton;
	private JLabel ofLabel;
	private JHandButton nextButton;
	private JHandButton lastButton;

	private JHandButton refreshButton;

	private JLabel resultsLabel = new JLabel("", SwingConstants.LEFT);
	private String resultsCustomText = null;

	/**
	 * Opening this drop-down calls popupMenuShowing with its popup so subclasses can fill it just
	 * before it shows.
	 */
	private final XHandDropDownButton actionsDropDownButton = SelnolinApplication
			.getGuiService().createHandDropDownButton(
					I18NManager.getMessage("i18n_node.action"),
					actionsIcon);

	private boolean immediateReload = true;
	private final XHandDropDownButton sortNameDropDown = SelnolinApplication
			.getGuiService().createHandDropDownButton();
	private final XHandDropDownButton sortDirectionDropDown = SelnolinApplication
			.getGuiService().createHandDropDownButton();
	private final XHandDropDownButton groupByDropDown = SelnolinApplication
			.getGuiService().createHandDropDownButton();
	/**
	 * Filled in the constructor; sort() and the sort-name menu look columns up here.
	 */
	private final HashMap<String, PagingColumn> columnsBySortNames = new HashMap<String, PagingColumn>();
	private final List<PagingColumn> columnsIdentifiers;
	/**
	 * Filled once in initTable from each column's isVisible; later visibility changes such as
	 * those made by compact view do not update it.
	 */
	private final List<PagingColumn> columnsIdentifiersVisible = new ArrayList<PagingColumn>();// only
																								// getColumnsIdentifiers
																								// that
																								// are
																								// visible
	public List<PagingColumn> getColumnsIdentifiersVisible() {
		return columnsIdentifiersVisible;
	}

	private final TableCellRenderer renderer;

	/**
	 * The column whose sort name and direction the next reloadData sends out.
	 */
	private PagingColumn sortedColumn = null;

	/**
	 * When false, a reload keeps the current card instead of switching to the wait panel.
	 */
	private boolean showWait = true;

	/**
	 * When true, a reload restores the horizontal scroll position but returns to the top;
	 * otherwise both coordinates are restored.
	 */
	private boolean scrollToTop = false;

	private boolean repaintTable = true;

	private final JLabel noDataLabel = new JLabel(
			I18NManager.getMessage("pagingtable.nodata_text"));
	private final JXHyperlink refreshLink = new JXHyperlink();

	/**
	 * getTotal() feeds the page count, the results label and the choice between content and
	 * no-data cards, while size() bounds which model rows the filter shows.
	 */
	private TotalList<T> data = new TotalList<T>();

	/**
	 * One-based; reloadData turns it into start = (currentPage - 1) * rowsPerPage.
	 */
	private int currentPage = 1;

	private List<T> selectedDatas = new ArrayList<T>();
	private T selectedData;

	/**
	 * Filled by the selection listener with model indexes.
	 */
	private int[] lastSelectedIndexes = new int[] {};
	private boolean loading = false;

	/**
	 * The popup fills its whole area with the toolbar colour instead of the usual painting;
	 * subclasses add items through initPopupMenu.
	 */
	private final JPopupMenu popupMenu = new XPopupMenu() {
		@Override
		public void paintComponent(Graphics g) {
			final Graphics2D g2d = (Graphics2D) g;
			final int w = getWidth();
			final int h = getHeight();
			g2d.setPaint(toolbarColor);
			g2d.fillRect(0, 0, w, h);
		}
	};
	private boolean usePopup = false;
	boolean firstSelectionHappened = false;
	private boolean inited = false;

	public boolean isInited() {
		return inited;
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}

	protected LayoutManager getInitLayout() {
		return new BorderLayout(0, 0);
	}

	/**
	 * Same rule in both branches except the fallback: with compact view enabled a wide table
	 * always goes to AUTO_RESIZE_OFF, otherwise to the configurable default. E.g. preferred width
	 * 600 in an 800-pixel viewport stretches all columns; 900 in the same viewport does not.
	 */
	ComponentAdapter tableComponentAdapter = new ComponentAdapter() {
		@Override
		public void componentResized(ComponentEvent e) {
			if (isCompactViewEnabled()) {
				if (table.getPreferredSize().width < table.getParent()
						.getWidth()) {
					table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				} else {
					table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				}
			} else {
				if (table.getPreferredSize().width < table.getParent()
						.getWidth()) {
					table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				} else {
					table.setAutoResizeMode(getDefaultAutoResizeMode());
				}
			}
		}
	};

	/**
	 * Builds the toolbar controls and their handlers. It runs before initTable and before any
	 * reload, and reloadData and updateLabelsAndButtons need the five navigation buttons created
	 * here.
	 */
	private void initToolbar() {
		refreshButton = new JHandButton(XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/buttons/refresh-16x16.png")));
		refreshButton.setFocusPainted(false);
		refreshButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				userRefreshCalled();
			}
		});
		firstButton = new JHandButton(XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/table/first.png")));
		firstButton.setToolTipText(I18NManager
				.getMessage("pagingtable.toolbar.first"));
		firstButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				firstPage();
			}
		});
		previousButton = new JHandButton(XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/table/previous.png")));
		previousButton.setToolTipText(I18NManager
				.getMessage("pagingtable.toolbar.previous"));
		previousButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				previousPage();
			}
		});
		ofLabel = new JLabel(" " + message_Of + " ");
		nextButton = new JHandButton(XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/table/next.png")));
		nextButton.setToolTipText(I18NManager
				.getMessage("pagingtable.toolbar.next"));
		nextButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				nextPage();
			}
		});
		lastButton = new JHandButton(XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/table/last.png")));
		lastButton.setToolTipText(I18NManager
				.getMessage("pagingtable.toolbar.last"));
		lastButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				lastPage();
			}
		});

		sortNameDropDown.setPreferredSize(new Dimension(200, 35));
		// The sort-name popup is rebuilt on every activation from the sortable columns, labelled
		// with the localized column name stripped of HTML and line breaks and, when that is blank,
		// with the tooltip text instead.
		sortNameDropDown.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {

				sortNameDropDown.getPopupMenu().removeAll();
				// Items are keyed by display text, so two columns whose cleaned text is the same
				// map to the later item.
				final HashMap<String, JMenuItem> items = new HashMap<String, JMenuItem>();
				List<String> itemsTexts = new ArrayList<String>();
				ButtonGroup group = new ButtonGroup();
				for (final PagingColumn columnIdentifier : columnsIdentifiers) {
					if (columnIdentifier.isSortable()) {
						String text = I18NManager.getMessage(columnIdentifier
								.getName());
						text = text.replace("<html>", "").replace("</html>", "")
								.replace("<br>", " ").replace("<center>", "")
								.replace("</center>", "").replace("&nbsp;", "")
								.trim();
						if (text.length() == 0
								&& I18NManager.containsMessage(columnIdentifier
										.getName() + ".tooltip"))
							text = I18NManager.getMessage(
									columnIdentifier.getName() + ".tooltip")
									.replace("<html>", "").replace("</html>", "")
									.replace("<br>", " ")
									.replace("<center>", "")
									.replace("</center>", "")
									.replace("&nbsp;", "").trim();

						JRadioButtonMenuItem item = new XRadioButtonMenuItem(
								text);
						if (I18NManager.containsMessage(columnIdentifier
								.getName() + ".tooltip"))
							item.setToolTipText(I18NManager
									.getMessage(columnIdentifier.getName()
											+ ".tooltip"));

						item.addActionListener(new ActionListener() {

							@Override
							public void actionPerformed(ActionEvent e) {
								// Choosing the column already sorted does nothing. Otherwise
								// sort() changes the sorter with reloads disabled, so any reload
								// has to come from a viewConfigurationChanged override.
								if (getSortedColumn() == null
										|| !getSortedColumn().getName().equals(
												columnIdentifier.getName())) {
									try {
										sort(columnIdentifier.getSortName(),
												getSortDirection());
									} catch (Exception e2) {
										e2.printStackTrace();
									}
									viewConfigurationChanged();
								}

							}
						});
						itemsTexts.add(item.getText());
						items.put(item.getText(), item);
						group.add(item);
						try {
							// Marks the current sort column's entry in the radio group; with no
							// sorted column the exception is logged and nothing is marked.
							item.setSelected(getSortedColumn().getName().equals(
									columnIdentifier.getName()));
						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				}
				// Entries are shown in alphabetical order of their text, not in column order.
				Collections.sort(itemsTexts);

				for (String text : itemsTexts) {
					sortNameDropDown.getPopupMenu().add(items.get(text));
				}
			}
		});
		JMenuItem ascItem = new XMenuItem(I18NManager.getMessage("pagingtable.sort.asc"));
		ascItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Re-choosing the current direction does nothing; like the column menu, this path
				// relies on viewConfigurationChanged for any reload.
				if (!getSortedColumn().getSortDirection().equals("ASC")) {
					try {
						sort(getSortedColumn().getSortName(), "ASC");
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					viewConfigurationChanged();
				}

			}
		});
		sortDirectionDropDown.getPopupMenu().add(ascItem);
		JMenuItem descItem = new XMenuItem(I18NManager.getMessage("pagingtable.sort.desc"));
		descItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (!getSortedColumn().getSortDirection().equals("DESC")) {
					try {
						sort(getSortedColumn().getSortName(), "DESC");
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					viewConfigurationChanged();
				}

			}
		});
		sortDirectionDropDown.getPopupMenu().add(descItem);
		buttonsPanel.setOpaque(false);
		
		// Called during construction, so the subclass's override decides here, once, whether the
		// compact check box exists.
		if (isCompactViewEnabled()) {
			compactCheckBox.setSelected(isCompactView());
			compactCheckBox.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// The preference is saved before reloadCompactedView, which reads it back
					// through isCompactView.
					SelnolinApplication.getParametersService().updateProperty(getCompactViewKey(), compactCheckBox.isSelected());
					reloadCompactedView();
					table.repaint();
				}
			});
			getButtonsPanel().add(compactCheckBox);
		}
		// Grouping controls appear only when a subclass returns true from isGroupBy and fills the
		// drop-down in initGroupByDropDown.
		if (isGroupBy()) {
			initGroupByDropDown(groupByDropDown);
			groupByDropDown.setPreferredSize(new Dimension(250, 35));
			buttonsPanel.add(new JLabel("  "
					+ I18NManager.getMessage("pagingtable.toolbar.group_by")
					+ " : "));
			buttonsPanel.add(groupByDropDown.getComponent());
		}

		buttonsPanel.add(new JLabel("  "
				+ I18NManager.getMessage("pagingtable.toolbar.sort_by") + " : "));
		buttonsPanel.add(getSortNameDropDown().getComponent());
		buttonsPanel.add(getSortDirectionDropDown().getComponent());

		resultsLabel.setBorder(new EmptyBorder(0, 10, 0, 5));

		actionsDropDownButton.setHorizontalAlignment(SwingConstants.CENTER);
		actionsDropDownButton.setFocusPainted(false);
		actionsDropDownButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				popupMenuShowing(actionsDropDownButton.getPopupMenu());

			}
		});

		// A custom results text, when set, replaces the default "results" message after the total
		// count.
		if (resultsCustomText != null)
			resultsLabel.setText("<html><font size=3>" + data.getTotal()
					+ "</font>&nbsp;&nbsp;" + resultsCustomText + "</html>");
		else
			resultsLabel.setText("<html><font size=3>" + data.getTotal()
					+ "</font>&nbsp;&nbsp;" + message_Results + "</html>");
		resultsLabel.setPreferredSize(new Dimension(120, 30));
		getPagingToolbar().add(buttonsPanel, BorderLayout.CENTER);
		// The actions drop-down sits in its own left-aligned panel with a 120 by 30 preferred
		// size.
		JPanel rightPanel = GuiUtils
				.createLeftAlignedPanel(actionsDropDownButton.getComponent());
		rightPanel.setPreferredSize(new Dimension(120, 30));
	}

	/**
	 * Makes the named column the sorted one and puts a single key for it into the sorter with
	 * reloads disabled, so no reload happens here. Any direction other than "ASC" becomes
	 * descending. An unknown sort name throws a NullPointerException to the caller, and a throw
	 * anywhere before the last line leaves reloads disabled, which also stops header clicks from
	 * reloading.
	 */
	public void sort(String sortName, String direction) throws Exception {
		setReloadEnabled(false);
		SelnolinUtils.error("sortName=" + sortName);
		PagingColumn columnIdentifier = columnsBySortNames.get(sortName);
		columnIdentifier.setSortDirection(direction);
		setSortedColumn(columnIdentifier);
		List<SortKey> keys = new ArrayList<SortKey>();
		if (direction.equals("ASC"))
			keys.add(new RowSorter.SortKey(columnIdentifier.getIndex(),
					SortOrder.ASCENDING));
		else
			keys.add(new RowSorter.SortKey(columnIdentifier.getIndex(),
					SortOrder.DESCENDING));
		SelnolinUtils.error("sort(" + sortName + ", " + direction + "), index="
				+ columnIdentifier.getIndex());
		getSorter().setSortKeys(keys);
		getSorter().sort();

		setReloadEnabled(true);
	}

	public boolean isGroupBy() {
		return false;
	}

	protected void initGroupByDropDown(XHandDropDownButton groupByDropDown) {
	}

	public void viewConfigurationChanged() {
	}

	/**
	 * Order matters: the model is set before the sorter is built on it, and the columns are added
	 * to the model before setSortable and setComparator, which need the column index to exist in
	 * the model.
	 */
	private void initTable() {
		table.setAutoResizeMode(getDefaultAutoResizeMode());
		table.getTableHeader().setResizingAllowed(true);
		table.setEditable(false);
		table.setColumnControlVisible(false);
		// Single selection by default; changeSelection and the selection listener also handle
		// multiple selection if a subclass changes the mode.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setShowVerticalLines(true);
		table.getTableHeader().setFont(
				table.getTableHeader().getFont().deriveFont(8));
		Color rowColor = new Color(2897735);
		// Rows alternate between this colour and the look and feel's panel background.
		Highlighter hl = HighlighterFactory.createAlternateStriping(rowColor,
				UIManager.getColor("Panel.background"));
		table.setHighlighters(new Highlighter[] { hl });
		if (this.renderer != null)
			table.setDefaultRenderer(Object.class, this.renderer);
		table.setModel(model);
		table.setAutoCreateRowSorter(false);
		sorter = new TableRowSorter<DefaultTableModel>(model);
		// Hides any model row whose index is at or beyond data.size().
		getSorter().setRowFilter(new RowFilter<DefaultTableModel, Integer>() {

			@Override
			public boolean include(
					RowFilter.Entry<? extends DefaultTableModel, ? extends Integer> entry) {
				return isVisibleRow(entry);
			}
		});
		// keeps the model order: the sort keys only drive the reloads
		Comparator<TableContent> nullComparator = new Comparator<TableContent>() {

			@Override
			public int compare(TableContent o1, TableContent o2) {
				return 0;
			}
		};
		// Model updates do not re-sort; together with the zero comparators, rows keep the order of
		// data.
		getSorter().setSortsOnUpdates(false);
		table.setRowSorter(sorter);
		for (PagingColumn columnIdentifier : columnsIdentifiers) {
			// The PagingColumn object itself is the column identifier, so the header value handed
			// to the renderer is that object.
			model.addColumn(columnIdentifier);
		}
		int columnIndex = 0;
		table.getTableHeader().setBorder(
				new MatteBorder(0, 0, 1, 0, toolbarColor.brighter()));
		for (final PagingColumn columnIdentifier : columnsIdentifiers) {
			final int finalColumnIndex = columnIndex;
			table.getColumnExt(columnIndex).setSortable(
					columnIdentifier.isSortable());
			getSorter().setSortable(columnIndex, columnIdentifier.isSortable());
			getSorter().setComparator(columnIndex, nullComparator);
			// One renderer per column, drawn as white text on a darker toolbar colour. An icon is
			// shown when the message key "<column name>.icon" exists, inset by the column's icon
			// border width, and the text is wrapped in HTML with 5 pixels of padding.
			TableCellRenderer iconHeaderRenderer = new DefaultTableCellRenderer() {

				@Override
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {
					if (table != null) {
						JTableHeader header = table.getTableHeader();
						if (header != null) {
							setForeground(Color.WHITE);
							setOpaque(true);
							setBackground(ColorsVariables.toolbarColor.darker());
							setFont(header.getFont());
						}
					}
					if (I18NManager.containsMessage(columnIdentifier.getName()
							+ ".icon")) {
						setIcon(XImageIcon.getIcon(I18NManager
								.getMessage(columnIdentifier.getName() + ".icon")));
						setBorder(new EmptyBorder(0, columnIdentifier
								.getIconLeftBorderWidth(), 0, 0));
					} else {
						setBorder(new EmptyBorder(0, 0, 0, 0));
					}
					// A blank header value leaves the text this renderer last set unchanged.
					if (value != null && value.toString().trim().length() > 0)
						setText(value.toString());
					setHorizontalAlignment(SwingConstants.CENTER);
					if (finalColumnIndex == columnsIdentifiers.size() - 1) {
					}
					setText("<html><body style='padding:5px'>" + getText()
							+ "</body></html>");
					return this;
				}
			};
			table.getColumnExt(columnIndex).setHeaderRenderer(iconHeaderRenderer);
			columnsExt.put(columnIdentifier.getName(),
					table.getColumnExt(columnIndex));
			columnsInt.put(columnIndex, columnIdentifier);
			columnIndex++;
		}
		// Applies each column's initial visibility and records the visible ones.
		for (PagingColumn columnIdentifier : columnsIdentifiers) {
			columnsExt.get(columnIdentifier.getName()).setVisible(
					columnIdentifier.isVisible());
			if (columnIdentifier.isVisible())
				columnsIdentifiersVisible.add(columnIdentifier);
		}
		Object headerRenderer = table.getTableHeader().getDefaultRenderer();
		if (headerRenderer instanceof DefaultTableCellRenderer) {
			((DefaultTableCellRenderer) headerRenderer)
					.setHorizontalAlignment(SwingConstants.CENTER);
		}
		// Columns cannot be dragged, so their order always matches the column list.
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(true);
		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// The clicked row is read from the selection model, and the data object is read
				// from model column 0 since every column holds the same object.
				int index = table.getSelectionModel().getMinSelectionIndex();
				if (index != -1) {
					if (e.getClickCount() == 1) {
						index = table.convertRowIndexToModel(index);
						Object data = model.getValueAt(index, 0);
						selectedData = (T) data;
						dataClicked(selectedData);
					} else if (e.getClickCount() == 2) {
						index = table.convertRowIndexToModel(index);
						Object data = model.getValueAt(index, 0);
						selectedData = (T) data;
						dataDoubleClicked(selectedData);
					}
				}
			}

			@Override
			public void mouseReleased(MouseEvent evt) {
				// Whether a release opens the popup is decided by the GUI service, which covers
				// platforms that trigger popups on press or on release.
				if (SelnolinApplication.getGuiService().isPopupTrigger(evt))
					showPopup(evt);
			}
		});
		initPopupMenu(popupMenu);
		initToolbarContextButtons(pagingToolbar);
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					@Override
					public void valueChanged(ListSelectionEvent evt) {
						// Events during a reload are skipped, so the selection that reloadData
						// restores does not fire dataSelectionChanged.
						if (evt.getValueIsAdjusting() || isLoading())
							return;
						if (table.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
							int index = table.getSelectionModel()
									.getMinSelectionIndex();
							if (index != -1) {
								index = table.convertRowIndexToModel(index);
								if (index != -1 && isRowSelectable(index)) {
									Object odata = model.getValueAt(index, 0);
									selectedData = (T) odata;
									setLastSelectedIndexes(new int[] { index });
									scrollToSelectedRow();
									dataSelectionChanged(selectedData);
								}
							} else {
								scrollToSelectedRow();
								dataSelectionChanged(null);
							}
						} else {
							// View indexes are converted to model indexes in place. Rows refused
							// by isRowSelectable stay in the index array but are left out of
							// selectedDatas.
							selectedDatas.clear();
							int[] indexes = table.getSelectedRows();
							int k = 0;
							for (int index : indexes) {
								if (index != -1) {
									index = table.convertRowIndexToModel(index);
									indexes[k] = index;
									if (index != -1 && isRowSelectable(index)) {
										Object odata = model.getValueAt(index, 0);
										selectedDatas.add((T) odata);
									}
								}
								k++;
							}
							scrollToSelectedRow();
							multipleDataSelectionChanged(selectedDatas);
							setLastSelectedIndexes(indexes);
						}
					}
				});
		// Enter acts like a double click on the current selected data, which may be null.
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		String actionMapKey = "anActionMapKey";
		table.getInputMap().put(enter, actionMapKey);
		table.getActionMap().put(actionMapKey, new AbstractAction(actionMapKey) {

			@Override
			public void actionPerformed(ActionEvent evt) {
				dataDoubleClicked(getSelectedData());
			}
		});
	}

	public void initPopupMenu(JPopupMenu popupMenu) {
	}

	public void initToolbarContextButtons(JPanel toolbar) {
	}

	public void popupMenuShowing(JPopupMenu popupMenu) {
	}

	/**
	 * The no-data card: the message on the first grid row and a refresh link under it, both
	 * centred at their natural size.
	 */
	private JPanel createNoDataPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridx = 0;
		c.gridy = 0;
		panel.add(noDataLabel, c);

		refreshLink.setText(I18NManager.getMessage("pagingtable.toolbar.refresh"));
		refreshLink.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				JXHyperlink hl = (JXHyperlink) evt.getSource();
				// The link's clicked state is reset so it does not keep showing as visited.
				hl.setClicked(false);
				noDataLinkClicked();

			}
		});
		refreshLink.setBorder(new EmptyBorder(2, 2, 2, 2));
		refreshLink.setIcon(XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/buttons/refresh-16x16.png")));
		refreshLink.setHorizontalTextPosition(SwingConstants.LEADING);

		c.gridy = 1;
		panel.add(refreshLink, c);

		return panel;
	}

	public void noDataLinkClicked() {
		reloadData();
	}

	public void setDefaultAutoResizeMode(int resizeMode) {
		this.defaultAutoResizeMode = resizeMode;
	}

	public int getDefaultAutoResizeMode() {
		return defaultAutoResizeMode;
	}

	public PagingColumn getSortedColumn() {
		return sortedColumn;
	}

	/**
	 * Stores the column and shows its localized name, stripped of HTML, on the sort drop-down,
	 * falling back to the tooltip text when the name is blank. A null column is stored first and
	 * then causes a NullPointerException.
	 */
	public void setSortedColumn(PagingColumn sortedColumn) {
		this.sortedColumn = sortedColumn;
		String text = I18NManager.getMessage(getSortedColumn().getName());
		if (text.length() == 0
				&& I18NManager.containsMessage(getSortedColumn().getName()
						+ ".tooltip"))
			text = I18NManager.getMessage(getSortedColumn().getName()+".tooltip").replace("<html>", "").replace("</html>", "").replace("<br>", " ").replace("<center>", "").replace("</center>", "").replace("&nbsp;",
					"").trim();
		if (I18NManager
				.containsMessage(getSortedColumn().getName() + ".tooltip"))
			sortNameDropDown.setToolTipText(I18NManager
					.getMessage(getSortedColumn().getName() + ".tooltip"));
		else
			sortNameDropDown.setToolTipText(null);
		text = text.replace("<html>", "").replace("</html>", "")
				.replace("<br>", " ").replace("<center>", "")
				.replace("</center>", "").replace("&nbsp;", "").trim();
		sortNameDropDown.setText(text);
	}

	/**
	 * Does nothing unless the table sits directly in a viewport.
	 */
	public void scrollToSelectedRow() {
		if (!(table.getParent() instanceof JViewport))
			return;
		table.scrollRowToVisible(table.getSelectedRow());
	}

	public void dataClicked(T data) {
	};

	public void dataDoubleClicked(T data) {
	};

	/**
	 * By default only scrolls the selected row into view; overrides replace this unless they call
	 * it.
	 */
	public void dataSelectionChanged(T data) {
		scrollToSelectedRow();
	}

	public void multipleDataSelectionChanged(List<T> data) {
	}

	public void rowsPerPageChanged(int nb) {
	}

	/**
	 * Shared by all instances; it stamps the proposed export file name with day, month, year, hour
	 * and minute.
	 */
	private static DateFormat dfDate = new SimpleDateFormat("dd_MM_yy_HH_mm");

	/**
	 * Page moves only change currentPage and reload; the lower and upper bounds are kept by
	 * updateLabelsAndButtons disabling the buttons at the first and last page.
	 */
	public void firstPage() {
		currentPage = 1;
		setLastNavigation(FIRST_PAGE_ACTION);
		reloadData();
	}

	public void previousPage() {
		currentPage--;
		setLastNavigation(PREVIOUS_PAGE_ACTION);
		reloadData();
	}

	public void nextPage() {
		currentPage++;
		setLastNavigation(NEXT_PAGE_ACTION);
		reloadData();
	}

	/**
	 * Uses the total from the last load, so a total that has changed since is only seen after this
	 * reload.
	 */
	public void lastPage() {
		currentPage = getNbPages();
		setLastNavigation(LAST_PAGE_ACTION);
		reloadData();
	}

	/**
	 * Ceiling division with a minimum of one page: total 25 at 10 per page gives 2 plus 1 for the
	 * remainder, so 3; total 0 gives 1. A rowsPerPage of 0 throws ArithmeticException.
	 */
	public int getNbPages() {
		int nbPages = data.getTotal() / rowsPerPage;
		if (data.getTotal() % rowsPerPage > 0)
			nbPages++;
		if (nbPages == 0)
			nbPages = 1;
		return nbPages;
	}

	/**
	 * This base version stores the paging and sort arguments and then redisplays the data it
	 * already holds. The reloadIndex argument is not used here. On the reload thread of a table
	 * that does not reload immediately, the rows are rebuilt on the event thread, which that
	 * thread waits for.
	 */
	public void reloadData(int reloadIndex, int start, int limit, String order,
			String direction) {
		this.start = start;
		this.limit = limit;
		this.sortName = order;
		this.setSortDirection(direction);
		if (isImmediateReload() || SwingUtilities.isEventDispatchThread())
			reloadData(data);
		else
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						reloadData(data);
					}
				});
			} catch (Exception e) {
				// The exception thrown by invokeAndWait is wrapped, so the caller in reloadData()
				// logs it and refreshes labels and buttons.
				throw new RuntimeException(e);
			}
	}

	public void userRefreshCalled() {
		reloadData();
	}

	/**
	 * Counts reload requests and identifies the current one for setLoading and cancel.
	 */
	private int reloadIndex = 0;

	/**
	 * Cancels the current request, then starts a new one. Only counts above 1 load: the first
	 * call, made during construction when the default sort keys are set, only moves the counter
	 * from 0 to 1. The count reaching 2 is the first real load and also reapplies the compact
	 * view.
	 */
	public synchronized void reloadData() {
		cancel(getReloadIndex());
		setReloadIndex(getReloadIndex() + 1);
		if (getReloadIndex() > 1) {
			setLoading(getReloadIndex(), true);
			if (getReloadIndex() == 2)
				reloadCompactedView();
			// The navigation and refresh buttons stay disabled until updateLabelsAndButtons runs
			// after the load.
			previousButton.setEnabled(false);
			firstButton.setEnabled(false);
			nextButton.setEnabled(false);
			lastButton.setEnabled(false);
			refreshButton.setEnabled(false);
			// E.g. page 3 with 10 rows per page asks for start 20, limit 10.
			final int start = (currentPage - 1) * rowsPerPage;
			final int limit = rowsPerPage;
			final PagingColumn column = getSortedColumn();

			if (isImmediateReload()) {
				// The scroll position is saved before the rows are replaced and restored
				// afterwards.
				Point oldScrollPosition = scroll.getViewport().getViewPosition();
				try {
					PagingTable.this.start = start;
					PagingTable.this.limit = limit;
					PagingTable.this.sortName = column.getSortName();
					setSortDirection(column.getSortDirection());
					reloadData(getReloadIndex(), start, limit,
							column.getSortName(), column.getSortDirection());
				} catch (Exception e) {
					// A failed load is logged and the buttons re-enabled; loading still ends in
					// the finally block.
					SelnolinUtils.error(e.getMessage(), e);
					updateLabelsAndButtons();
				} finally {
					try {
						if (isScrollToTop())
							scroll.getViewport().setViewPosition(
									new Point(oldScrollPosition.x, 0));
						else
							scroll.getViewport().setViewPosition(
									new Point(oldScrollPosition.x,
											oldScrollPosition.y));
						if (isRepaintTable())
							table.repaint();
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
					setLoading(getReloadIndex(), false);
				}
			} else {
				// The index is captured so the background thread ends only its own loading; if a
				// newer reload has started meanwhile, setLoading passes this index to cancel
				// instead.
				final int index = getReloadIndex();
				Thread t = new Thread("RELOADING PAGINGTABLE") {
					@Override
					public void run() {
						Point oldScrollPosition = scroll.getViewport()
								.getViewPosition();
						try {
							PagingTable.this.start = start;
							PagingTable.this.limit = limit;
							PagingTable.this.sortName = column.getSortName();
							PagingTable.this.setSortDirection(column
									.getSortDirection());
							// Runs on the background thread; the base overload moves the row
							// rebuild to the event thread with invokeAndWait.
							reloadData(reloadIndex, start, limit,
									column.getSortName(),
									column.getSortDirection());
						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									updateLabelsAndButtons();
								}
							});
						} finally {

							// Scroll restoration, repaint and the end of loading are posted to the
							// event thread, after any row rebuild that the overload waited for.
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									try {
										if (isScrollToTop())
											scroll.getViewport()
													.setViewPosition(
															new Point(oldScrollPosition.x, 0));
										else
											scroll.getViewport()
													.setViewPosition(
															new Point(
																	oldScrollPosition.x,
																	oldScrollPosition.y));
										if (isRepaintTable())
											table.repaint();
									} catch (Exception e) {
										SelnolinUtils.error(e.getMessage(), e);
									}
									setLoading(index, false);
								}
							});
						}
					}
				};
				t.start();
			}
		}
	}

	/**
	 * Called with the index of the request being replaced and with stale indexes from setLoading;
	 * subclasses can stop outdated fetches here.
	 */
	public void cancel(int reloadIndex) {
	}

	private boolean isVisibleRow(
			RowFilter.Entry<? extends DefaultTableModel, ? extends Integer> entry) {
		return entry.getIdentifier() < data.size();
	}

	/**
	 * Replaces every model row with the given list and restores the selection. Model listeners are
	 * detached while rows are added, so the table and sorter are not notified row by row, and one
	 * fireTableDataChanged reports the whole change afterwards.
	 */
	private synchronized void reloadData(TotalList<T> data) {

		TableModelListener[] listeners = model.getTableModelListeners();
		for (TableModelListener listener : listeners) {
			model.removeTableModelListener(listener);
		}
		model.getDataVector().removeAllElements();

		this.data = data;
		// Each row repeats the data object once per column.
		for (T d : data) {
			Vector<Object> v = new Vector<Object>();
			for (int k = 0; k < columnsIdentifiers.size(); k++)
				v.add(d);
			model.addRow(v);
		}

		for (TableModelListener listener : listeners) {
			model.addTableModelListener(listener);
		}

		model.fireTableDataChanged();

		// A full data change clears the table selection, so the previously selected object is
		// looked up with indexOf and reselected at that index; if it is no longer present, the
		// stored selection is dropped.
		if (getSelectedData() != null) {
			int index = data.indexOf(getSelectedData());
			if (index != -1)
				getTable().getSelectionModel()
						.setSelectionInterval(index, index);
			else {
				setSelectedData(null);
				index = getFirstSelectableRow();

			}
		}
		// When nothing ends up selected, subclasses are told the selection is now null.
		if (getTable().getSelectionModel().getMinSelectionIndex() == -1) {
			setSelectedData(null);
			dataSelectionChanged(null);
		}
		updateLabelsAndButtons();
		dataReloaded();

	}

	protected void dataReloaded() {
	}

	/**
	 * Sets the paging controls from currentPage and the total. E.g. total 25, 10 per page, page 3:
	 * 3 pages, first and previous enabled, next and last disabled. A currentPage above the page
	 * count matches neither next/last branch, so those buttons keep the disabled state that
	 * reloadData gave them.
	 */
	public void updateLabelsAndButtons() {
		int nbPages = getNbPages();
		int endPageRow = currentPage * rowsPerPage;
		if (endPageRow > data.getTotal())
			endPageRow = data.getTotal();

		if (currentPage == 1) {
			previousButton.setEnabled(false);
			firstButton.setEnabled(false);
		} else if (currentPage > 1) {
			previousButton.setEnabled(true);
			firstButton.setEnabled(true);
		}
		if (currentPage == nbPages) {
			nextButton.setEnabled(false);
			lastButton.setEnabled(false);
		} else if (currentPage < nbPages) {
			nextButton.setEnabled(true);
			lastButton.setEnabled(true);
		}
		ofLabel.setText(" " + message_Of + " " + nbPages);
		if (resultsCustomText != null)
			resultsLabel.setText("<html><font size=3>" + data.getTotal()
					+ "</font>&nbsp;&nbsp;" + resultsCustomText + "</html>");
		else
			resultsLabel.setText("<html><font size=3>" + data.getTotal()
					+ "</font>&nbsp;&nbsp;" + message_Results + "</html>");
		refreshButton.setEnabled(true);

	}

	public TotalList<T> getData() {
		return data;
	}

	public void setData(TotalList<T> data) {
		this.data = data;
	}

	public static List<PagingColumn> getSessionsColumns() {
		return new ArrayList<PagingColumn>();
	}

	public TableRowSorter<DefaultTableModel> getSorter() {
		return sorter;
	}

	public void setSorter(TableRowSorter<DefaultTableModel> sorter) {
		this.sorter = sorter;
	}

	public T getSelectedData() {
		return selectedData;
	}

	public void setSelectedData(T selectedData) {
		this.selectedData = selectedData;
		scrollToSelectedRow();
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	public JXTable getTable() {
		return table;
	}

	@Override
	public CardLayout getLayout() {
		return contentLayout;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * Synchronized with reloadData. Only the current reload index may change the loading state; an
	 * older index is handed to cancel instead. Ending the load shows the content or no-data card
	 * and refreshes the labels and buttons.
	 */
	public synchronized void setLoading(int localReloadIndex, boolean loading) {
		if (getReloadIndex() == localReloadIndex) {
			this.loading = loading;
			try {
				// The header is disabled while loading so sort clicks are not taken mid-load; any
				// exception from it is ignored.
				table.getTableHeader().setEnabled(!loading);
			} catch (Exception e) {
			}
			if (isLoading()) {
				if (isShowWait())
					showWait();
			} else {
				hideWait();
			}
			if (!isLoading())
				updateLabelsAndButtons();
		} else {
			cancel(localReloadIndex);
		}
	}

	public TableCellRenderer getRenderer() {
		return renderer;
	}

	public JPanel getPagingToolbar() {
		return pagingToolbar;
	}

	public boolean isShowWait() {
		return showWait;
	}

	public void setShowWait(boolean showWait) {
		this.showWait = showWait;
	}

	/**
	 * Chooses the card by total count, so an empty result always lands on the no-data panel.
	 */
	public void hideWait() {
		if (getData().getTotal() > 0)
			contentLayout.show(contentPanel, "CONTENT");
		else
			contentLayout.show(contentPanel, "NODATA");
	}

	public void showWait() {
		contentLayout.show(contentPanel, "WAIT");
	}

	public void showNoData() {
		contentLayout.show(contentPanel, "NODATA");
	}

	public JHandButton getFirstButton() {
		return firstButton;
	}

	public void setFirstButton(JHandButton firstButton) {
		this.firstButton = firstButton;
	}

	public JHandButton getPreviousButton() {
		return previousButton;
	}

	public void setPreviousButton(JHandButton previousButton) {
		this.previousButton = previousButton;
	}

	public JHandButton getNextButton() {
		return nextButton;
	}

	public void setNextButton(JHandButton nextButton) {
		this.nextButton = nextButton;
	}

	public JHandButton getLastButton() {
		return lastButton;
	}

	public void setLastButton(JHandButton lastButton) {
		this.lastButton = lastButton;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getLastNavigation() {
		return lastNavigation;
	}

	public void setLastNavigation(int lastNavigation) {
		this.lastNavigation = lastNavigation;
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public boolean isScrollToTop() {
		return scrollToTop;
	}

	public void setScrollToTop(boolean scrollToTop) {
		this.scrollToTop = scrollToTop;
	}

	public boolean isRepaintTable() {
		return repaintTable;
	}

	public void setRepaintTable(boolean repaintTable) {
		this.repaintTable = repaintTable;
	}

	public List<PagingColumn> getColumnsIdentifiers() {
		return columnsIdentifiers;
	}

	public String getResultsCustomText() {
		return resultsCustomText;
	}

	public void setResultsCustomText(String resultsCustomText) {
		this.resultsCustomText = resultsCustomText;
	}

	public int getReloadIndex() {
		return reloadIndex;
	}

	public void setReloadIndex(int reloadIndex) {
		this.reloadIndex = reloadIndex;
	}

	public JHandButton getRefreshButton() {
		return refreshButton;
	}

	public void setRefreshButton(JHandButton refreshButton) {
		this.refreshButton = refreshButton;
	}

	public XScrollPane getScroll() {
		return scroll;
	}

	public boolean isImmediateReload() {
		return immediateReload;
	}

	public void setImmediateReload(boolean immediateReload) {
		this.immediateReload = immediateReload;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String order) {
		this.sortName = order;
	}

	public String getSortDirection() {
		return sortDirection;
	}

	/**
	 * Also shows the direction on the drop-down, using the message key "pagingtable.sort."
	 * followed by the lower-cased direction, e.g. "ASC" gives "pagingtable.sort.asc".
	 */
	public void setSortDirection(String direction) {
		this.sortDirection = direction;
		sortDirectionDropDown.setText(I18NManager
				.getMessage("pagingtable.sort." + getSortDirection().toLowerCase()));
	}

	/**
	 * The drop-down text comes from the message key "pagingtable.groupBy." followed by the number.
	 */
	public void setGroupBy(int groupBy) {
		this.groupBy = groupBy;
		String text = I18NManager
				.getMessage("pagingtable.groupBy." + groupBy);
		groupByDropDown.setText(text);

	}

	public int getGroupBy() {
		return groupBy;
	}

	public JPanel getTablePanel() {
		return tablePanel;
	}

	public boolean isFirstSelectionHappened() {
		return firstSelectionHappened;
	}

	public void setFirstSelectionHappened(boolean firstSelectionHappened) {
		this.firstSelectionHappened = firstSelectionHappened;
	}

	public int[] getLastSelectedIndexes() {
		return lastSelectedIndexes;
	}

	public void setLastSelectedIndexes(int[] lastSelectedIndexes) {
		this.lastSelectedIndexes = lastSelectedIndexes;
	}

	public DefaultTableModel getModel() {
		return model;
	}

	public void setModel(DefaultTableModel model) {
		this.model = model;
	}

	public JLabel getResultsLabel() {
		return resultsLabel;
	}

	public void setResultsLabel(JLabel resultsLabel) {
		this.resultsLabel = resultsLabel;
	}

	public List<T> getSelectedDatas() {
		return selectedDatas;
	}

	public void setSelectedDatas(List<T> selectedDatas) {
		this.selectedDatas = selectedDatas;
	}

	public JLabel getNoDataLabel() {
		return noDataLabel;
	}

	public JXHyperlink getRefreshLink() {
		return refreshLink;
	}

	public JPanel getButtonsPanel() {
		return buttonsPanel;
	}

	public HashMap<String, TableColumnExt> getColumnsExt() {
		return columnsExt;
	}

	public void setColumnsExt(HashMap<String, TableColumnExt> columnsExt) {
		this.columnsExt = columnsExt;
	}

	public HashMap<Integer, PagingColumn> getColumnsInt() {
		return columnsInt;
	}

	public void setColumnsInt(HashMap<Integer, PagingColumn> columnsInt) {
		this.columnsInt = columnsInt;
	}

	public boolean isUsePopup() {
		return usePopup;
	}

	public void setUsePopup(boolean usePopup) {
		this.usePopup = usePopup;
	}

	public XHandDropDownButton getSortNameDropDown() {
		return sortNameDropDown;
	}

	public XHandDropDownButton getSortDirectionDropDown() {
		return sortDirectionDropDown;
	}

	public XHandDropDownButton getGroupByDropDown() {
		return groupByDropDown;
	}

	public XHandDropDownButton getActionsDropDownButton() {
		return actionsDropDownButton;
	}

	/**
	 * With more than one row selected the selection is kept; otherwise the row under the pointer
	 * becomes the selection, and its data is read with the view row as the index into data, which
	 * matches because rows keep the order of data. popupMenuShowing runs just before the menu
	 * shows, so subclasses can adjust its items.
	 */
	public void showPopup(MouseEvent e) {
		if (isUsePopup()) {
			Point point = new Point(e.getX(), e.getY());
			int row = table.rowAtPoint(point);
			if (row > -1 && isUsePopup()) {
				if (table.getSelectedRowCount() <= 1) {
					table.getSelectionModel().setSelectionInterval(row, row);
					setSelectedData(getData().get(row));
				}
				popupMenuShowing(popupMenu);
				popupMenu.show(e.getComponent(), e.getX(), e.getY());

			}
		}
	}

	/**
	 * Proposes a time-stamped CSV file in the last export folder stored in the parameters, or in
	 * the user's home when none is stored or it no longer exists. It writes the header and one
	 * line per row held in data, then opens the file with the desktop's default application.
	 */
	public void exportAll() {
		// Export all
		exportFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		String lastDirectory = SelnolinApplication
				.getParametersService()
				.getPropertyString(
						"chooser_"
								+ ExportChooser.EXPORT_PAGINGTABLE);
		File lastFolder;
		if (lastDirectory != null && new File(lastDirectory).exists())
			lastFolder = new File(lastDirectory);
		else
			lastFolder = new File(System.getProperty("user.home"));
		exportFileChooser.setCurrentDirectory(lastFolder);
		Date currentDate = Calendar.getInstance().getTime();
		exportFileChooser.setSelectedFile(new File(lastFolder, "export-"
				+ dfDate.format(currentDate) + ".csv"));
		if (exportFileChooser.showDialog(this,
				I18NManager.getMessage("general.buttons.export_all")) == JFileChooser.APPROVE_OPTION) {

			FileWriter writer = null;
			try {
				String fileWithCase = exportFileChooser.getSelectedFile()
						.getCanonicalPath();
				File file = new File(fileWithCase);
				writer = new FileWriter(file);
				writer.write(getCSVHeader()
						+ System.lineSeparator());
				for (T line : data) {
					writer.write(getCSV(line) + System.lineSeparator());
				}
				// The writer is closed before the file is opened; closeQuietly in finally also
				// closes it when writing fails.
				writer.close();
				Desktop.getDesktop().open(file);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				IOUtils.closeQuietly(writer);
			}
		}
	}

	/**
	 * Subclasses supply the CSV line for one row; exportAll writes its result followed by a line
	 * separator.
	 */
	protected String getCSV(T line) {
		return "";
	}

	/**
	 * Subclasses supply the CSV header line that exportAll writes first.
	 */
	protected String getCSVHeader() {
		return "";
	}
}
