/*
 * Builds an always-on-top diagnostic frame whose first tab lists the native windows reported by
 * the application's window manager, marks those matched to an active HUD, and shows them in a
 * paging table; the second tab holds the tracker panel from the same package. Every trigger
 * (refresh button, filter edits, the three checkboxes, sort changes and showing the frame) goes
 * through doReloadWindows, which starts a background thread calling the table's reloadData. That
 * override rebuilds the list with getSimpleWnds, stores it in the shared wnds field and updates
 * the count label. The sort column and direction live in application parameters, written when the
 * view configuration changes and read when sorting. Export writes the current wnds snapshot as
 * semicolon-separated text.
 */
package com.selnolin.gui.devtool;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.WrapLayout;
import com.selnolin.gui.component.common.XTabbedPane;
import com.selnolin.gui.devtool.windows.SimpleWnd;
import com.selnolin.gui.devtool.windows.SimpleWndComparator;
import com.selnolin.gui.devtool.windows.WindowsCellRenderer;
import com.selnolin.gui.session.ExportChooser;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DevToolWindow extends JFrame implements GlobalVariables {
	
	String logsFilterText = "";
	final JLabel fileLabel = new JLabel("", SwingConstants.CENTER);
	
	/**
	 * Built in the constructor as an anonymous PagingTable subclass whose overrides drive
	 * reloading, selection and sort persistence.
	 */
	private final PagingTable<SimpleWnd> dataTable;
	private final JLabel countLabel = new JLabel("", SwingConstants.CENTER);
	private final JHandButton windowsReloadButton = new JHandButton(I18NManager
			.getMessage("general.buttons.refresh"));
	private final JTextField windowsFilterTextField = new JTextField();
	/**
	 * Off by default, so windows whose title is blank after trimming are hidden unless this is
	 * ticked.
	 */
	JHandCheckBox emptyWindowsCheckbox = new JHandCheckBox("Empty titles", false);
	/**
	 * This box and the next decide HUD filtering in getSimpleWnds: both ticked shows every window,
	 * only one shows just that kind, neither ticked shows none.
	 */
	JHandCheckBox withHUDWindowsCheckbox = new JHandCheckBox("With HUD", true);
	JHandCheckBox withoutHUDWindowsCheckbox = new JHandCheckBox("Without HUD", true);
	JHandButton exportButton = new JHandButton(I18NManager.getMessage("x2.text_export"));
	
	/**
	 * Last text seen by the document listener; comparing against it means a document event that
	 * leaves the text unchanged starts no extra reload.
	 */
	String windowsFilterText = "";
	/**
	 * Latest result of getSimpleWnds, replaced on each reload from a background thread and read by
	 * exportWindows.
	 */
	TotalList<SimpleWnd> wnds = new TotalList<SimpleWnd>();

	public DevToolWindow() {
		super("SELNOLIN:DevTool");
		setSize(800,600);
		setMinimumSize(new Dimension(500, 400));
		setIconImage(parametersIcon.getImage());
		setAlwaysOnTop(true);
		
		JPanel windowsPanel = new JPanel(new BorderLayout(0, 5));
		JPanel windowsToolbar = new JPanel(new WrapLayout(FlowLayout.LEFT));
		windowsPanel.add(windowsToolbar, BorderLayout.NORTH);
		
		windowsReloadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doReloadWindows();
			}
		});
		windowsToolbar.add(windowsReloadButton);
		windowsToolbar.add(new JLabel(" Filter : "));
		windowsFilterTextField.setPreferredSize(new Dimension(200, 20));
		windowsFilterTextField.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent arg0) {
				if (!windowsFilterTextField.getText().equals(windowsFilterText)) {
					windowsFilterText = windowsFilterTextField.getText();
					SelnolinUtils.info("removeUpdate");
					doReloadWindows();
				}
			}
			
			public void insertUpdate(DocumentEvent arg0) {
				if (!windowsFilterTextField.getText().equals(windowsFilterText)) {
					windowsFilterText = windowsFilterTextField.getText();
					SelnolinUtils.info("insertUpdate");
					doReloadWindows();
				}
			}
			
			public void changedUpdate(DocumentEvent arg0) {
				if (!windowsFilterTextField.getText().equals(windowsFilterText)) {
					windowsFilterText = windowsFilterTextField.getText();
					SelnolinUtils.info("changedUpdate");
					doReloadWindows();
				}
			}
		});
		windowsToolbar.add(windowsFilterTextField);
		
		// One listener shared by all three checkboxes: any toggle just reloads, because
		// getSimpleWnds reads the checkbox states itself.
		ActionListener optionsListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SelnolinUtils.info("changelistener, doReloadWindows");
				doReloadWindows();
			}
		};
		emptyWindowsCheckbox.addActionListener(optionsListener);
		windowsToolbar.add(emptyWindowsCheckbox);
		withHUDWindowsCheckbox.addActionListener(optionsListener);
		windowsToolbar.add(withHUDWindowsCheckbox);
		withoutHUDWindowsCheckbox.addActionListener(optionsListener);
		windowsToolbar.add(withoutHUDWindowsCheckbox);
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportWindows();
			}
		});
		windowsToolbar.add(exportButton);
		
		WindowsCellRenderer renderer = new WindowsCellRenderer();
		dataTable = new PagingTable<SimpleWnd>(getColumns(),
				"windows.columns.title", "ASC", renderer, 10000000,
				BorderLayout.NORTH, true) {
			protected LayoutManager getInitLayout() {
				return new BorderLayout(0, 7);
			}

			// Ignores the paging arguments for the data: it rebuilds the full filtered, sorted
			// list, passes it to setData, then lets the base class go on with the given arguments.
			public void reloadData(int reloadIndex, int start, int limit,
					String order, String direction) {
				SelnolinUtils.error("reloadData");
				wnds = getSimpleWnds();
				
				setData(wnds);
				
				super.reloadData(reloadIndex, start, limit, order, direction);

				// Singular text for zero or one window: 0 gives "0 window", 1 gives "1 window", 3
				// gives "3 windows".
				if (wnds.size() > 1) {
					countLabel.setText(wnds.size() + " windows");
				}
				else {
					countLabel.setText(wnds.size() + " window");
				}
				// Selection is cleared after each reload because every row is a newly built
				// SimpleWnd.
				getSelectedDatas().clear();
				hideWait();
			}

			public void dataSelectionChanged(SimpleWnd data) {
				setSelectedData(data);
			}

			public void multipleDataSelectionChanged(List<SimpleWnd> datas) {
				setSelectedDatas(datas);
			}

			// While getReloadIndex() is 1 or less the table just reloads; after that a sort change
			// goes through viewConfigurationChanged so the new sort is saved before reloading.
			public void manageSorterChanged() {
				SelnolinUtils.error("manageSorterChanged");
				if (getReloadIndex() <= 1) {
					reloadData();
				} else {
					viewConfigurationChanged();
				}
			}

			// Saving the sorted column's name and direction first matters: getSimpleWnds reads
			// them back through getSelectedSortName and getSelectedSortDirection when it sorts.
			public void viewConfigurationChanged() {
				SelnolinUtils.error("viewConfigurationChanged");
				setSelectedSortName(getSortedColumn().getSortName());
				setSelectedSortDirection(getSortedColumn().getSortDirection());
				doReloadWindows();
			}

			public void initPopupMenu(JPopupMenu popupMenu) {	
			}
			// Emptied each time it opens, leaving the table with no context-menu entries.
			public void popupMenuShowing(JPopupMenu popupMenu) {
				popupMenu.removeAll();
			}
			public int getDefaultAutoResizeMode() {
				return JTable.AUTO_RESIZE_LAST_COLUMN;
			}

			protected String getCompactViewKey() {
				return "windows.compact";
			}

			// Compact view is off, and both row heights are 22, so rows look the same either way.
			public boolean isCompactViewEnabled() {
				return false;
			}

			protected int getCompactedRowHeight() {
				return 22;
			}

			protected int getNotCompactedRowHeight() {
				return 22;
			}

		};
		// Wait indicator is turned off and hidden here; reloadData also calls hideWait after every
		// load.
		dataTable.setShowWait(false);
		windowsPanel.add(dataTable, BorderLayout.CENTER);
		windowsPanel.add(countLabel, BorderLayout.SOUTH);
		dataTable.hideWait();
		
		XTabbedPane tabs = SelnolinApplication.getGuiService().createTabbedPane();
		add(tabs.getComponent(), BorderLayout.CENTER);
		tabs.addTab("Windows", windowsPanel);
		tabs.addTab("Winamax", new WinamaxTrackerPanel());
	}
	
	/**
	 * Showing the frame triggers a fresh scan so the list matches the current windows; hiding does
	 * nothing extra.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			doReloadWindows();
		}
	}

	/**
	 * Fallback used when the windows.sort parameter is unset; it equals the first column's name
	 * from getColumns.
	 */
	protected String defaultSortName = "Window title";
	protected String defaultSortDirection = "ASC";
	/**
	 * Read on every getSimpleWnds call, so a sort saved by viewConfigurationChanged applies from
	 * the next reload.
	 */
	public String getSelectedSortName() {
		return SelnolinApplication.getParametersService().getPropertyString(
				"windows.sort", defaultSortName);
	}

	public void setSelectedSortName(String sortName) {
		SelnolinApplication.getParametersService().updateProperty(
				"windows.sort", sortName);
	}

	public String getSelectedSortDirection() {
		return SelnolinApplication.getParametersService().getPropertyString(
				"windows.direction", defaultSortDirection);
	}

	public void setSelectedSortDirection(String sortDirection) {
		SelnolinApplication.getParametersService().updateProperty(
				"windows.direction", sortDirection);
	}
	
	/**
	 * Returns right away: the lock covers only starting the thread, and each call starts its own
	 * thread that runs dataTable.reloadData().
	 */
	public synchronized void doReloadWindows() {
		System.err.println("reloading windows");
		new Thread(getClass().getName()) {
			public void run() {
				dataTable.reloadData();
			}
		}.start();
	}
	
	/**
	 * Keeps a window only when its title is not exactly "Default IME", its title is non-blank or
	 * empty titles are allowed, and the trimmed filter is empty or found case-insensitively in the
	 * title or class name; e.g. filter "abc" keeps title "xAbCy".
	 */
	private TotalList<SimpleWnd> getSimpleWnds() {
		long start = Calendar.getInstance().getTimeInMillis();
		SelnolinUtils.error("getSimpleWnds start");
		List<HUD> huds = HUD.getActiveHUDs();
		// Reads the text field directly, so the filter is whatever is typed when the background
		// thread gets here.
		String filterText = windowsFilterTextField.getText().trim();
		TotalList<SimpleWnd> wnds = new TotalList<SimpleWnd>();
		List<INativeWindow> list = SelnolinApplication.getNativeWindowManager().getAllWindows();
		for (INativeWindow wnd : list) {
			// A failure on one window is logged and that window skipped, so the rest of the list
			// still loads.
			try {
				String title = wnd.getWindowText();
				String className = wnd.getWindowClassName();
				if (!title.equals("Default IME")
						&& ((!title.trim().isEmpty() || emptyWindowsCheckbox.isSelected()))
						&& (filterText.length() == 0
						|| title.toUpperCase().contains(filterText.toUpperCase())
						|| className.toUpperCase().contains(filterText.toUpperCase())
						)) {
					SimpleWnd swnd = new SimpleWnd(wnd);
					// A window has a HUD when an active HUD's monitored window matches its thread
					// id, title, class name and extended style; the first match supplies the
					// session name and table.
					for (HUD hud : huds) {
						if (hud.getMonitored().getWindow().getThreadId() == wnd.getThreadId()
								&& hud.getMonitored().getWindow().getWindowText().equals(wnd.getWindowText())
								&& hud.getMonitored().getWindow().getWindowClassName().equals(wnd.getWindowClassName())
								&& hud.getMonitored().getWindow().getWindowExStyle() == wnd.getWindowExStyle()) {
							swnd.setHud(true);
							swnd.setSessionName(hud.getSession().getName());
							swnd.setTable(hud.getSession().getTable());
							break;
						}
					}
					boolean hudFilterOK = false;
					if (withHUDWindowsCheckbox.isSelected() && swnd.isHud()) {
						hudFilterOK = true;
					} else if (withoutHUDWindowsCheckbox.isSelected() && !swnd.isHud()) {
						hudFilterOK = true;
					}
					else if (withoutHUDWindowsCheckbox.isSelected() && withHUDWindowsCheckbox.isSelected()) {
						hudFilterOK = true;
					}
					if (hudFilterOK) {
						wnds.add(swnd);
					}
				}
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
		// Sorted by the saved column and direction through SimpleWndComparator.
		Collections.sort(wnds, new SimpleWndComparator(getSelectedSortName(), getSelectedSortDirection()));
		// Elapsed milliseconds are logged together with the start marker above.
		long end = Calendar.getInstance().getTimeInMillis();
		SelnolinUtils.error("getSimpleWnds end in " + (end - start) + "ms");
		return wnds;
	}
	
	/**
	 * Defines the seven table columns in display order; the last has an empty name.
	 */
	private List<PagingColumn> getColumns() {
		List<PagingColumn> columns = new ArrayList<PagingColumn>();
		columns.add(new PagingColumn("Window title",
				"Window title", true, true, 250));
		columns.add(new PagingColumn("Window class",
				"Window class", true, true, 100));
		columns.add(new PagingColumn("Window position",
				"Window position", true, true, 100));
		columns.add(new PagingColumn("HUD", "HUD", true, false, 50));
		columns.add(new PagingColumn("Session",
				"Session", true, true, 100));
		columns.add(new PagingColumn("Table", "Table", true, false, 50));
		columns.add(new PagingColumn("", "", false, true, true, 1));
		return columns;
	}
	
	/**
	 * Runs on a background thread and uses the wnds snapshot from the last reload, not a fresh
	 * scan. The text is a header line then one semicolon-separated line per window with title,
	 * class, room type name and HUD flag, each ended by the system line separator; it is handed to
	 * the export chooser before its save dialog opens.
	 */
	private void exportWindows() {
		new Thread(getClass().getName()) {
			public void run() {
				ExportChooser chooser = SelnolinApplication.getWindow().getExportChooser(DevToolWindow.this, ExportChooser.EXPORT_DEVTOOL);
				StringBuffer strOutput = new StringBuffer();
				strOutput.append("TITLE;CLASS;ROOMTYPE;HUD");
				strOutput.append(System.lineSeparator());
				for (SimpleWnd wnd : wnds) {
					strOutput.append(wnd.getWindowText() + ";" + wnd.getWindowClassName() + ";" + wnd.getRoomType().name() + ";" + wnd.isHud());
					strOutput.append(System.lineSeparator());
				}
				chooser.setText(strOutput);
				chooser.showSaveDialog(DevToolWindow.this);
			}
		}.start();
	}
}
