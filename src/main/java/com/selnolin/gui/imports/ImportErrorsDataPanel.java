/*
 * Shows import error logs in two stacked tables. The top table holds log rows for the module's
 * current filter node, start-time filter and origin filter. The row selected there drives the
 * bottom details table and enables or disables the open-file and open-folder actions. Those
 * actions are shared by the popup menu items and the toolbar buttons. The options panel can clear
 * the logs of the current filter type or export them. A background timer reloads the module every
 * 10 seconds while sessions are loading and this tab is current. loadFile replaces the logs with
 * the contents of a chosen .txt file.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandActionButton;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XFileChooser;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.launch.LogsCellRenderer;
import com.selnolin.gui.launch.LogsDetailsCellRenderer;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.session.ExportChooser;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.log.common.Log;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.JXTable;

@SuppressWarnings("serial")
public class ImportErrorsDataPanel extends SubModule<Log> implements LogsVariables {

	/**
	 * The menu items and buttons are fields so that the selection handler can enable or disable
	 * them. The buttons share the menu items' listeners.
	 */
	private final JMenuItem openMenuItem = new XMenuItem(I18NManager.getMessage("imports.toolbar.open"), fileIcon);
	private final JMenuItem openFolderMenuItem = new XMenuItem(I18NManager.getMessage("imports.toolbar.open_folder"),
			folderIcon);

	private final JHandActionButton openButton = new JHandActionButton(I18NManager.getMessage("imports.toolbar.open"),
			fileIcon);
	private final JHandActionButton openFolderButton = new JHandActionButton(
			I18NManager.getMessage("imports.toolbar.open_folder"), folderIcon);

	private final JHandActionButton clearLogsButton = new JHandActionButton(
			I18NManager.getMessage("frames.launch.logs.clear"), deleteIcon);
	private final JHandActionButton saveLogsButton = new JHandActionButton(
			I18NManager.getMessage("frames.launch.logs.export"), exportIcon);

	/**
	 * Fed only from the row selected in dataTable; it is assigned after dataTable in the
	 * constructor.
	 */
	protected PagingTable<Log> detailsTable;

	public ImportErrorsDataPanel(final ImportErrorsModule module) {
		super(module, 1);

		// These defaults are set before dataTable is built, because its constructor receives
		// getSelectedSortName() and getSelectedSortDirection().
		defaultSortName = "DATE";
		defaultSortDirection = "DESC";

		dataTable = new PagingTable<Log>(getColumns(), getSelectedSortName(), getSelectedSortDirection(),
				new LogsCellRenderer(), 1000000000, BorderLayout.NORTH, true) {

			@Override
			public void reloadData(int reloadIndex, int start, int limit, String order, String direction) {
				// The negated filter node id chooses the query. For 0 or anything from 1000 up, it
				// is the log type and the subtype is 0; e.g. node id -1500 gives type 1500. Any
				// other value asks for LOG_IMPORT_TYPE_ERROR with the original node id as subtype;
				// e.g. node id -3 gives subtype -3.
				int id = -module.getFilterNode().getId();

				int type = 0;
				int subType = 0;

				if (id == 0 || id >= 1000) {
					type = id;
				} else {
					type = LOG_IMPORT_TYPE_ERROR;
					subType = module.getFilterNode().getId();
				}

				TotalList<Log> logs = SelnolinApplication.getLogService().getLogsByError(type, subType,
						module.getStartTimeFilter().getStartDateTime(), module.getOriginFilter().getValue(), order,
						direction, start, limit);

				// The element count is taken from the full result before the list is cut, so the
				// reported total can exceed the 1000 rows shown.
				ImportErrorsDataPanel.this.updateNbElements(logs.size());

				if (logs.size() > 1000) {
					TotalList<Log> subLogs = new TotalList<Log>();
					subLogs.addAll(logs.subList(0, 1000));
					logs = subLogs;
				}
				setData(logs);
				super.reloadData(reloadIndex, start, limit, order, direction);

				// Keeps the previous selection when that log is still in the new result. Otherwise
				// it selects the first row, or reports no selection when the result is empty. This
				// makes sure the details table and the buttons always follow the reload.
				if (logs.size() > 0 && getSelectedData() != null) {
					int index = logs.indexOf(getSelectedData());
					if (index == -1)
						index = 0;
					getTable().getSelectionModel().setSelectionInterval(index, index);
					dataSelectionChanged(logs.get(index));
				} else if (logs.size() > 0) {
					getTable().getSelectionModel().setSelectionInterval(0, 0);
					dataSelectionChanged(logs.get(0));
				} else {
					dataSelectionChanged(null);
				}
			}

			@Override
			public void dataSelectionChanged(Log log) {
				setSelectedData(log);
				if (log != null) {
					// A log path may hold several file paths joined by "//", with "%20" standing
					// for a space. For example "a%20b.txt//c.txt" is checked as "a b.txt" and
					// "c.txt", and the actions are enabled if either exists.
					String[] paths = log.getPath().split("//");
					boolean ok = false;
					for (String path : paths) {
						File file = new File(path.replace("%20", " "));
						if (file.exists()) {
							ok = true;
							break;
						}
					}
					if (ok) {
						openMenuItem.setEnabled(true);
						openFolderMenuItem.setEnabled(true);

						openButton.setEnabled(true);
						openFolderButton.setEnabled(true);
					} else {
						openMenuItem.setEnabled(false);
						openFolderMenuItem.setEnabled(false);

						openButton.setEnabled(false);
						openFolderButton.setEnabled(false);
					}
				} else {
					openMenuItem.setEnabled(false);
					openFolderMenuItem.setEnabled(false);

					openButton.setEnabled(false);
					openFolderButton.setEnabled(false);
				}

				// Refreshes the details for the new selection. This dereferences detailsTable, so
				// it must be assigned before any selection change fires.
				detailsTable.reloadData();
			}

			@Override
			public void dataDoubleClicked(Log data) {
				openMenuItem.doClick();
			}

			@Override
			public void manageSorterChanged() {
				// With a reload index of 0 or 1 the table simply reloads. Otherwise the new sort
				// is stored in the navigation node and pushed to the main panel.
				if (getReloadIndex() <= 1)
					reloadData();
				else
					viewConfigurationChanged();
			}

			@Override
			public void viewConfigurationChanged() {
				ImportErrorsDataPanel.this.setSelectedSortName(getSortedColumn().getSortName());
				ImportErrorsDataPanel.this.setSelectedSortDirection(getSortedColumn().getSortDirection());

				ImportErrorsDataPanel.this.getModule().getGlobalNavigationNode()
						.setSortName(ImportErrorsDataPanel.this.getSelectedSortName());
				ImportErrorsDataPanel.this.getModule().getGlobalNavigationNode()
						.setSortDirection(ImportErrorsDataPanel.this.getSelectedSortDirection());

				MainPanel.getMainPanel().setCurrentGlobalNavigationNode(
						ImportErrorsDataPanel.this.getModule().getGlobalNavigationNode(), true);
			}

			@Override
			public void initPopupMenu(JPopupMenu popupMenu) {
				// Every existing path of the selected log is opened with the desktop's default
				// application. Each open runs on its own thread, so a slow open does not block the
				// Swing event thread. Errors are only printed.
				openMenuItem.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						Log log = getSelectedData();
						String[] paths = log.getPath().split("//");
						for (String path : paths) {
							try {
								final File file = new File(path.replace("%20", " "));
								if (file.exists()) {
									Thread t = new Thread("OPENING FILE") {
										@Override
										public void run() {
											try {
												Desktop desktop = Desktop.getDesktop();
												desktop.open(file);
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									};

									t.start();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				});
				// The button reuses the first listener of the menu item, which is the one added
				// just above, so both trigger the same action.
				openButton.addActionListener(openMenuItem.getActionListeners()[0]);
				// Same path splitting as the open action, but each existing file is handed to the
				// native window manager's selectFile on its own thread.
				openFolderMenuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						Log log = getSelectedData();
						String[] paths = log.getPath().split("//");
						for (String path : paths) {
							try {
								final File file = new File(path.replace("%20", " "));
								SelnolinUtils.error("file=" + path.replace("%20", " "));
								if (file.exists()) {
									Thread t = new Thread("OPENING FOLDER") {
										@Override
										public void run() {
											SelnolinApplication.getNativeWindowManager().selectFile(file);
										}
									};

									t.start();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				});
				openFolderButton.addActionListener(openFolderMenuItem.getActionListeners()[0]);
			}

			@Override
			public void popupMenuShowing(JPopupMenu popupMenu) {
				// The popup is rebuilt each time it is shown, so it always holds exactly these two
				// items.
				popupMenu.removeAll();
				popupMenu.add(openMenuItem);
				popupMenu.add(openFolderMenuItem);
			}

			@Override
			public int getDefaultAutoResizeMode() {
				return JXTable.AUTO_RESIZE_OFF;
			}
		};

		dataTable.getTable().addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// The cursor check maps the view column to its model index, so the hand cursor
				// follows the "open" column even after columns are moved. A row that is off the
				// data, including -1 outside the rows, keeps the default cursor.
				JTable table = ((JTable) e.getSource());
				Point point = e.getPoint();
				int column = table.columnAtPoint(point);
				column = ((JXTable) table).getColumnExt(column).getModelIndex();

				int row = table.rowAtPoint(point);

				if (dataTable.getColumnsIdentifiers().get(column).getName().equals("general.columns.open") && row >= 0
						&& dataTable.getData().size() > row) {
					table.setCursor(IconsVariables.handCursor);
				} else {
					table.setCursor(Cursor.getDefaultCursor());
				}
			}
		});

		dataTable.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				JTable table = ((JTable) e.getSource());
				Point point = e.getPoint();
				int column = table.columnAtPoint(point);
				int row = table.rowAtPoint(point);

				// The popup opens only on a click in the "open" column, on an existing row, with
				// no modifier key or mouse button mask held (getModifiersEx() == 0).
				if (dataTable.getColumnsIdentifiers().get(column).getName().equals("general.columns.open") && row >= 0
						&& dataTable.getData().size() > row && e.getModifiersEx() == 0) {
					dataTable.showPopup(e);
				}
			}
		});

		dataTable.setUsePopup(true);
		dataTable.setShowWait(false);
		dataTable.setScrollToTop(false);
		dataTable.setResultsCustomText(I18NManager.getMessage("imports.logs"));

		saveLogsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				ExportChooser chooser = SelnolinApplication.getWindow().getExportChooser(
						GuiUtils.getWindowAncestor(ImportErrorsDataPanel.this), ExportChooser.EXPORT_LOGS);

				int[] filters = null;
				// With the "all" node (id 0), logs of options 1 to 4 are exported. Otherwise only
				// the negated node id is used; e.g. node id -2 exports {2}.
				if (module.getFilterNode().getId() == 0) {
					filters = new int[4];
					int filter = 0;
					for (int option = 1; option <= 4; option++) {
						filters[filter] = option;
						filter++;
					}
				} else {
					filters = new int[1];
					filters[0] = -module.getFilterNode().getId();
				}
				// The whole export text is built by the log service before the save dialog opens.
				chooser.setText(SelnolinApplication.getLogService().getBufferToExport(filters));
				chooser.showSaveDialog(GuiUtils.getWindowAncestor(ImportErrorsDataPanel.this));
			}
		});

		clearLogsButton.setEnabled(true);
		clearLogsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				int answer = JOptionPane.showConfirmDialog(MainPanel.getMainPanel().getImportFrame(),
						I18NManager.getMessage("frames.launch.logs.clear.message"),
						I18NManager.getMessage("frames.launch.logs.clear"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);

				// Clearing and the reloads that follow run on a separate thread after the user
				// confirms. They remove only logs of the type given by the negated filter node id,
				// then flag and refresh the module list before reloading this table.
				if (answer == JOptionPane.YES_OPTION) {
					Thread clearThread = new Thread("clear log") {
						@Override
						public void run() {
							dataTable.setShowWait(false);
							SelnolinApplication.getLogService().clearLogsByType(-module.getFilterNode().getId());
							getModule().setListToUpdate(true);
							getModule().updateListDatas();
							dataTable.reloadData();
						}
					};
					clearThread.start();
				}
			}
		});

		detailsTable = new PagingTable<Log>(getDetailsColumns(), "ID", "ASC", new LogsDetailsCellRenderer(), 1000000000,
				BorderLayout.NORTH, true) {

			@Override
			public void reloadData(int reloadIndex, int start, int limit, String order, String direction) {
				// Without a selected log the details table is given an empty list, so details from
				// a previous selection do not remain.
				if (dataTable.getSelectedData() != null) {
					Log log = dataTable.getSelectedData();
					TotalList<Log> logs = SelnolinApplication.getLogService().getSessionLogs(log, order, direction,
							start, limit);
					setData(logs);
					super.reloadData(reloadIndex, start, limit, order, direction);
				} else {
					TotalList<Log> logs = new TotalList<Log>();
					setData(logs);
					super.reloadData(reloadIndex, start, limit, order, direction);
				}
			}

			@Override
			public void manageSorterChanged() {
				reloadData();
			}

			@Override
			public void dataDoubleClicked(Log data) {
				openMenuItem.doClick();
			}

			@Override
			public int getDefaultAutoResizeMode() {
				return JXTable.AUTO_RESIZE_OFF;
			}
		};

		detailsTable.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("logs.columns.import.errors")));
		// The details table shows all session logs of one selection, so its paging toolbar is
		// hidden.
		detailsTable.getPagingToolbar().setVisible(false);

		detailsTable.getTable().setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
		detailsTable.setUsePopup(true);
		detailsTable.setShowWait(false);
		detailsTable.setScrollToTop(false);
		detailsTable.hideWait();

		JPanel datePanel = new JPanel(new BorderLayout(0, 0));
		datePanel.setBackground(Color.BLACK);
		add(datePanel, BorderLayout.NORTH);

		// The top pane starts 200 pixels tall. Both tables keep a minimum size of 510 by 150.
		JSplitPane centerPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		centerPanel.setDividerLocation(200);
		centerPanel.setOneTouchExpandable(false);
		add(centerPanel, BorderLayout.CENTER);

		dataTable.setMinimumSize(new Dimension(510, 150));
		detailsTable.setMinimumSize(new Dimension(510, 150));
		centerPanel.setTopComponent(dataTable);
		centerPanel.setBottomComponent(detailsTable);

		// java.util.Timer runs this task on its own thread, starting at once and repeating every
		// 10000 ms. The reload happens only once the application is initialised, while sessions
		// are loading and when the current navigation node is on this panel's tab.
		Timer timer = new Timer("ImportErrorsDataPanel");
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (SelnolinApplication.getApplicationService().isInited()) {
					GlobalNavigationNode node = MainPanel.getMainPanel().getCurrentGlobalNavigationNode();
					if (SelnolinApplication.getSessionService().isLoading() && node.getTab() == getTab()
							&& getModuleInt() == getModuleInt()) {
						getModule().reloadData();
					}
				}
			}
		}, 0, 10000);
	}

	private List<PagingColumn> getColumns() {
		List<PagingColumn> columns = new ArrayList<PagingColumn>();
		// Each column gives a display name, the sort key sent to the log service and a width. The
		// error count column sorts on the aggregate "count(ID)".
		columns.add(new PagingColumn(LogsCellRenderer.NAME_COLUMN_LOGS_IMPORT_DATE, "DATE", true, false, 150));
		columns.add(new PagingColumn(LogsCellRenderer.NAME_COLUMN_LOGS_ORIGIN, "ORIGIN", true, false, 120));
		columns.add(new PagingColumn(LogsCellRenderer.NAME_COLUMN_LOGS_SITE_ID, "SITE_ID", true, false, 32));
		columns.add(new PagingColumn(LogsCellRenderer.NAME_COLUMN_LOGS_SESSION_NAME, "SESSION_NAME", true, false, 210));
		columns.add(new PagingColumn(LogsCellRenderer.NAME_COLUMN_LOGS_SESSION_DATE, "SESSION_DATE", true, false, 150));
		columns.add(new PagingColumn(LogsCellRenderer.NAME_COLUMN_LOGS_IMPORT_STATE, "TYPE", true, false, 220));
		columns.add(new PagingColumn(LogsCellRenderer.NAME_COLUMN_LOGS_IMPORT_ERRORS, "count(ID)", true, false, 190));
		columns.add(new PagingColumn(LogsCellRenderer.NAME_COLUMN_LOGS_IMPORT_FILE, "PATH", true, true, 350));
		columns.add(new PagingColumn("", "", false, true));
		return columns;
	}

	private List<PagingColumn> getDetailsColumns() {
		List<PagingColumn> columns = new ArrayList<PagingColumn>();
		// The date column of the details table sorts on "ID", which matches the table's default
		// "ID" ascending order.
		columns.add(new PagingColumn(LogsCellRenderer.NAME_COLUMN_LOGS_IMPORT_DATE, "ID", true, false, false));
		columns.add(new PagingColumn(LogsCellRenderer.NAME_COLUMN_LOGS_IMPORT_ERROR, "SUB_TYPE", true, false, 250));
		columns.add(new PagingColumn(LogsCellRenderer.NAME_COLUMN_LOGS_IMPORT_INFOS, "MESSAGE", true, true, 350));
		columns.add(new PagingColumn("", "", false, true));
		return columns;
	}

	private final XFileChooser importFileChooser = new XFileChooser();

	public void loadFile() {
		importFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (importFileChooser.showDialog(SwingUtilities.getWindowAncestor(this),
				I18NManager.getMessage("logs.load.dialog.approve_button")) == XFileChooser.APPROVE_OPTION) {
			try {
				// The canonical path is used so the file name keeps its case on disk. Only a name
				// ending in ".txt" clears the current logs and loads the file. The module reloads
				// in every case, and any exception is shown in a details dialog.
				String folderPathWithCase = importFileChooser.getSelectedFile().getCanonicalPath();
				File file = new File(folderPathWithCase);
				SelnolinUtils.error("folderPathWithCase=" + file.getName());
				if (file.getName().endsWith(".txt")) {
					SelnolinApplication.getLogService().clearLogs();
					SelnolinApplication.getLogService().loadFile(file);
				}
				getModule().reloadData();
			} catch (Exception e) {
				SelnolinApplication.getGuiService().showDetailsDialog(SwingUtilities.getWindowAncestor(this), null, null,
						e);
			}
		}
	}

	@Override
	public JComponent getActionsPanel() {
		// The open buttons go in the actions panel. The clear and export buttons go in the options
		// panel.
		JPanel actionsPanel = new JPanel(new HorizontalLayout());
		actionsPanel.setOpaque(false);
		actionsPanel.add(openButton);
		actionsPanel.add(openFolderButton);
		return actionsPanel;
	}

	@Override
	public JComponent getOptionsPanel() {
		JPanel optionsPanel = new JPanel(new HorizontalLayout(0));
		optionsPanel.setOpaque(false);
		optionsPanel.add(new JSeparator(JSeparator.VERTICAL));
		optionsPanel.add(clearLogsButton);
		optionsPanel.add(saveLogsButton);
		return optionsPanel;
	}
}
