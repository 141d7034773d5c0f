/*
 * Shows one room's hand history folders in a paging table and lets the user detect, add, remove,
 * open and import them, and switch the room's activation on or off. The private reloadData
 * refetches the Room from the room service by its type and updates the title, icon, state label
 * and checkbox. In between it calls the table's reloadData, which rebuilds the rows from the
 * service's folder list, restores or picks a selection, and then calls dataSelectionChanged to
 * enable buttons by activation and selection. Each action that changes folders or activation ends
 * with reloadData, so the view follows the service state. Both import actions hide the dialog
 * before the session service starts importing.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandHelpButton;
import com.selnolin.gui.component.common.JHandStrongCheckBox;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XFileChooser;
import com.selnolin.gui.component.common.XHelpDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the wizard to activate sites
 */
public class RoomGlobalDialog extends XHelpDialog implements GlobalVariables, RoomsVariables {

	/**
	 * Rows are PokerFile wrappers rebuilt from the room's folder list on every table reload; the
	 * anonymous subclass below supplies loading, selection, double-click and empty-state
	 * behaviour.
	 */
	private final PagingTable<PokerFile> dataTable;
	/**
	 * One chooser is kept for the dialog's lifetime and reused across repeated add attempts;
	 * addFolder sets it to directories only before each showing.
	 */
	private final XFileChooser addFolderChooser = new XFileChooser();
	private final JLabel configuratorTitleLabel = new JLabel();
	/**
	 * The [SITE] placeholder is replaced with an empty string, so the label carries no room name.
	 */
	private final JHandStrongCheckBox activateCheckBox = new JHandStrongCheckBox(I18NManager.getMessage("imports.toolbar.activate").replace("[SITE]", ""));
	private final JHandButton importAllButton = new JHandButton(I18NManager.getMessage("imports.toolbar.import_all"),
			XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/import-16x16.png")));

	private final JHandButton detectButton = new JHandButton(I18NManager.getMessage("imports.toolbar.detect"),
			XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/detect-16x16.png")));
	private final JHandButton addButton = new JHandButton(I18NManager.getMessage("imports.toolbar.add"),
			XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/add-16x16.png")));
	private final JHandButton deleteButton = new JHandButton(I18NManager.getMessage("imports.toolbar.delete"),
			deleteIcon);
	private final JHandButton importButton = new JHandButton(I18NManager.getMessage("imports.toolbar.import"),
			XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/folder-16x16.png")));
	private final JHandHelpButton helpButton = new JHandHelpButton();
	/**
	 * Package-private, and reassigned by reloadData to the instance the room service holds for the
	 * same room type, so the constructor argument is used only until the first reload.
	 */
	Room site;

	/**
	 * This is the constructor of the object
	 *
	 * @param site The site to configure
	 * @param parent The parent window
	 */
	public RoomGlobalDialog(Room site, Window parent) {
		super(parent);
		setSize(600, 560);
		setResizable(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Set before the header and table are built, because the header reads the name and every
		// table callback goes through getSite.
		setSite(site);

		/* Renders the header */
		SelnolinHeader header = new SelnolinHeader(I18NManager.getMessage("wizard.site.header.title").replace("[NAME]", site.getName()),
				I18NManager.getMessage("wizard.site.header.description").replace("[NAME]", site.getName()),
				RoomUtils.getIcon(site));
		add(header, BorderLayout.NORTH);

		/* Renders the folders table */
		dataTable = new PagingTable<PokerFile>(getColumns(), "imports.details.columns.folder", "ASC",
				new FoldersCellRenderer(), 100, BorderLayout.NORTH, true) {

			/*
			 * (non-Javadoc)
			 * @see com.selnolin.gui.component.common.PagingTable#reloadData(int, int, int, java.lang.String, java.lang.String)
			 */
			@Override
			public void reloadData(int reloadIndex, int start, int limit, String order, String direction) {

				/* Disables the delete button */
				deleteButton.setEnabled(false);

				/* Gets the old folder */
				PokerFile oldFolder = null;
				// The selected folder is remembered as a new wrapper of its file, so it can be
				// looked up again after the rows are rebuilt.
				if (getSelectedData() != null) {
					oldFolder = new PokerFile(getSelectedData().getFile());
				}

				/* Gets the list of results */
				TotalList<File> realFolders = SelnolinApplication.getRoomService().getRoom(getSite().getRoomType()).getHandHistoryFolders();
				// Folders are read from the room service on every reload rather than from the site
				// field, and countFiles runs on each folder before it is shown.
				TotalList<PokerFile> folders = new TotalList<PokerFile>();
				for (File file : realFolders) {
					PokerFile pfile = new PokerFile(file);
					pfile.countFiles();
					folders.add(pfile);
				}
				// The new list is handed to the table before the inherited reload renders it.
				setData(folders);

				/* Renders data */
				super.reloadData(reloadIndex, start, limit, order, direction);

				/* If the site is activated */
				if (getSite().isActivated()) {

					/* Sets the correct no data label */
					dataTable.getNoDataLabel().setText(I18NManager.getMessage("imports.table.nodata"));

					/* Gets the old selected folder */
					if (oldFolder != null) {
						// indexOf relies on PokerFile equality, so the old folder is found only if
						// a new wrapper of the same file compares equal. Example: with rows A, B,
						// C and B selected before, index is 1 and row 1 is reselected; if B was
						// removed, row 0 is selected instead.
						int index = folders.indexOf(oldFolder);
						if (index != -1) {
							setSelectedData(folders.get(index));
							getTable().getSelectionModel().setSelectionInterval(index, index);
							// Called by hand after each programmatic selection so the button
							// states match it.
							dataSelectionChanged(getSelectedData());
						} else if (folders.size() > 0) {
							setSelectedData(folders.get(0));
							getTable().getSelectionModel().setSelectionInterval(0, 0);
							dataSelectionChanged(getSelectedData());
						} else {
							setSelectedData(null);
							dataSelectionChanged(null);
						}
					} else if (folders.size() > 0) {
						setSelectedData(folders.get(0));
						getTable().getSelectionModel().setSelectionInterval(0, 0);
						dataSelectionChanged(getSelectedData());
					} else {
						// With no folders nothing is selected, so delete and import stay disabled
						// while add, detect and import-all follow activation.
						setSelectedData(null);
						dataSelectionChanged(null);
					}

				}

				/* If the site is deactivated */
				else {

					/* Sets the no data to no folders */
					dataTable.getNoDataLabel().setText(I18NManager.getMessage("imports.table.deactivated"));

					/* Disables the delete button */
					setSelectedData(null);
					// A deactivated site never keeps a selection, and dataSelectionChanged then
					// disables every folder action.
					dataSelectionChanged(null);
				}
			}

			/*
			 * (non-Javadoc)
			 * @see com.selnolin.gui.component.common.PagingTable#dataSelectionChanged(java.lang.Object)
			 */
			@Override
			public void dataSelectionChanged(PokerFile data) {
				// Button states are read from the table's current selection, not from the data
				// argument, so callers must set the selected data before calling this.
				addButton.setEnabled(getSite().isActivated());
				detectButton.setEnabled(getSite().isActivated());
				deleteButton.setEnabled((getSelectedData() != null) && getSite().isActivated());
				importButton.setEnabled((getSelectedData() != null) && getSite().isActivated());
				importAllButton.setEnabled(getSite().isActivated());
			}

			/* (non-Javadoc)
			 * @see com.selnolin.gui.component.common.PagingTable#dataDoubleClicked(java.lang.Object)
			 */
			@Override
			public void dataDoubleClicked(PokerFile data) {
				// Opening the folder runs on its own thread so the native window manager call does
				// not run on the event dispatch thread; failures are only passed to
				// SelnolinUtils.error.
				Thread t = new Thread("OPENING FOLDER") {

					/* (non-Javadoc)
					 * @see java.lang.Thread#run()
					 */
					@Override
					public void run() {
						try {
							final PokerFile folder = data;
							SelnolinApplication.getNativeWindowManager().openFile(folder.getFile());
						}

						/* Throws any unexpected exception */
						catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				};
				t.start();

			}

			/* (non-Javadoc)
			 * @see com.selnolin.gui.component.common.PagingTable#isRowSelectable(int)
			 */
			@Override
			public boolean isRowSelectable(int row) {
				// Rows cannot be selected while the session service reports loading or while the
				// site is deactivated.
				return !SelnolinApplication.getSessionService().isLoading() && getSite().isActivated();
			}

			/* (non-Javadoc)
			 * @see com.selnolin.gui.component.common.PagingTable#noDataLinkClicked()
			 */
			@Override
			public void noDataLinkClicked() {
				// The no-data link runs the same detection as the detect button.
				detectSite();
			}

			/*
			 * (non-Javadoc)
			 * @see com.selnolin.gui.component.common.PagingTable#getCompactedRowHeight()
			 */
			@Override
			protected int getCompactedRowHeight() {
				return 75;
			}

		};

		/* Sets the autoresize mode */
		dataTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		/* Hides the table header */
		dataTable.getTable().setTableHeader(null);

		/* Hides the wait */
		dataTable.setShowWait(false);

		/* Hides the refresh button */
		dataTable.getRefreshButton().setVisible(false);

		/* Renders the toolbar */
		dataTable.getButtonsPanel().removeAll();
		// The default toolbar is cleared and replaced by detect, add, delete and import, in that
		// order; the no-data refresh link borrows the detect button's icon and text.
		dataTable.getResultsLabel().setVisible(false);
		dataTable.getActionsDropDownButton().setVisible(false);
		dataTable.getRefreshLink().setIcon(detectButton.getIcon());
		dataTable.getRefreshLink().setText(detectButton.getText());

		// Detect is placed here, but its listener is attached further down in the constructor.
		dataTable.getButtonsPanel().add(detectButton);
		addButton.setFocusPainted(false);
		addButton.setToolTipText(I18NManager.getMessage("imports.table.popupmenu.add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFolder();

			}
		});
		dataTable.getButtonsPanel().add(addButton);
		deleteButton.setFocusPainted(false);
		deleteButton.setToolTipText(I18NManager.getMessage("imports.table.popupmenu.delete"));
		// Acts on the current selection; the button is enabled only when a row is selected and the
		// site is activated.
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PokerFile folder = dataTable.getSelectedData();
				deleteFolder(folder.getFile());
			}
		});
		// Stays disabled until a reload selects a row.
		deleteButton.setEnabled(false);
		dataTable.getButtonsPanel().add(deleteButton);

		/* Renders the folders panel */
		JPanel foldersPanel = new JPanel(new BorderLayout());
		foldersPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("tabs.5.folders")));
		foldersPanel.add(dataTable, BorderLayout.CENTER);

		/* Renders the details panel */
		JPanel detailsTopPanel = new JPanel(new BorderLayout(0, 0));
		detailsTopPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("tabs.5.state")));
		importButton.setFocusPainted(false);
		importButton.setToolTipText(I18NManager.getMessage("imports.table.popupmenu.import"));
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is hidden first, and only the selected folder is passed to the
				// import.
				setVisible(false);
				PokerFile folder = dataTable.getSelectedData();
				SelnolinApplication.getSessionService().startImport(new File[]{folder.getFile()}, false);
			}
		});
		importButton.setEnabled(false);
		dataTable.getButtonsPanel().add(importButton);

		// Holds the state label, whose text and colour are set by reloadData.
		JPanel actionsPanel = new JPanel(new BorderLayout(0, 5));
		actionsPanel.setBorder(new EmptyBorder(10, 30, 10, 10));
		configuratorTitleLabel.setFont(configuratorTitleLabel.getFont().deriveFont(Font.BOLD));
		actionsPanel.add(configuratorTitleLabel, BorderLayout.CENTER);
		detailsTopPanel.add(actionsPanel, BorderLayout.CENTER);

		// The state panel sits at the top and the folders table fills the rest.
		JPanel detailsPanel = new JPanel(new BorderLayout(0, 10));
		detailsPanel.add(detailsTopPanel, BorderLayout.NORTH);
		detailsPanel.add(foldersPanel, BorderLayout.CENTER);
		add(detailsPanel, BorderLayout.CENTER);

		/* Renders the activation option */
		activateCheckBox.setToolTipText(I18NManager.getMessage("imports.table.popupmenu.activate"));
		activateCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The activation change itself goes through ActivationDialog with the requested
				// state. Once setVisible returns, the selection is cleared and everything reloads,
				// which resets the checkbox to whatever activation the room service reports rather
				// than to the click.
				ActivationDialog dialog = new ActivationDialog(RoomGlobalDialog.this, getSite(), activateCheckBox.isSelected());
				dialog.setLocationRelativeTo(RoomGlobalDialog.this);
				dialog.setVisible(true);
				dataTable.getTable().clearSelection();
				dataTable.setSelectedData(null);
				dataTable.dataSelectionChanged(null);
				reloadData();
			}
		});
		activateCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				// White when activated, red when deactivated.
				if (activateCheckBox.isSelected()) {
					activateCheckBox.setForeground(Color.WHITE);
				} else {
					activateCheckBox.setForeground(ColorsVariables.redColor);
				}
			}
		});
		/* Toggles the selection twice so the change listener sets the initial color */
		boolean selected = activateCheckBox.isSelected();
		// setSelected fires change events but not action events, so this toggle never opens the
		// activation dialog.
		activateCheckBox.setSelected(!selected);
		activateCheckBox.setSelected(selected);

		/* Renders the import all button */
		importAllButton.setToolTipText(I18NManager.getMessage("imports.table.popupmenu.import_all"));
		importAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Collects every folder in the table. If there are none, detection runs and the
				// list is collected again, and the import starts even if that second list is still
				// empty.
				File[] files = new File[dataTable.getData().size()];
				int index = 0;
				for (TableContent content : dataTable.getData()) {
					PokerFile folder = (PokerFile) content;
					files[index++] = folder.getFile();
				}
				if (files.length == 0) {
					detectSite();
					files = new File[dataTable.getData().size()];
					index = 0;
					for (TableContent content : dataTable.getData()) {
						PokerFile folder = (PokerFile) content;
						files[index++] = folder.getFile();
					}
				}
				// Hidden before importing, as with the single-folder import.
				setVisible(false);
				SelnolinApplication.getSessionService().startImport(files, false);
			}
		});

		/* Renders the detect button */
		detectButton.setToolTipText(I18NManager.getMessage("imports.table.popupmenu.detect"));
		detectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				detectSite();
			}
		});

		/* Renders the bottom toolbar */
		JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		globalToolbar.setBackground(toolbarColor);
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		toolbar.setOpaque(false);

		/* User help */
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showHelp();
			}
		});
		globalToolbar.add(GuiUtils.createCenteredPanel(helpButton), BorderLayout.WEST);
		globalToolbar.add(toolbar, BorderLayout.CENTER);
		toolbar.add(activateCheckBox);
		toolbar.add(importAllButton);
		JHandButton closeButton = new JHandButton(I18NManager.getMessage("general.buttons.close"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Only hides the dialog; the dispose-on-close setting from the constructor applies
				// to closing the window, not to this button.
				setVisible(false);
			}
		});
		toolbar.add(closeButton);
		add(globalToolbar, BorderLayout.SOUTH);

		// Reloads the data
		reloadData();
	}

	/**
	 * Gets the site
	 *
	 * @return the site
	 */
	public Room getSite() {
		return site;
	}

	/**
	 * Sets the site object
	 *
	 * @param site the site object to set
	 */
	private void setSite(Room site) {
		this.site = site;
	}

	/**
	 * This method reloads data
	 */
	private void reloadData() {

		/* Gets the site */
		this.site = SelnolinApplication.getRoomService().getRoom(getSite().getRoomType());

		/* Updates the title. Updates the icon */
		setTitle(getSite().getName());
		// Title and icon are refreshed from the room just fetched from the service.
		setIconImage(RoomUtils.getIcon(getSite()).getImage());

		/* Reloads the table data */
		dataTable.reloadData();

		/* Updates the configurator state labels */
		configuratorTitleLabel.setText(RoomUtils.getStateTitle(getSite()));
		// The state title and colour come from RoomUtils and are set after the table reload.
		configuratorTitleLabel.setForeground(RoomUtils.getStateColor(getSite()));

		/* Updates the import all button */
		importAllButton.setText(I18NManager.getMessage("imports.toolbar.import_all").replace("[SITE]", ""));

		/* Updates the activated */
		activateCheckBox.setSelected(getSite().isActivated());
	}

	/**
	 * This method adds a new folder
	 */
	public void addFolder() {

		/* Prompts the user for the new folder */
		addFolderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Continues only on approval; cancelling changes nothing.
		if (addFolderChooser.showDialog(RoomGlobalDialog.this, I18NManager.getMessage("imports.detection.folders.dialog.approve_button")) == JFileChooser.APPROVE_OPTION) {

			/* Gets the selected folder */
			try {
				// The canonical path resolves . and .. segments and symbolic links before the
				// folder is registered.
				String folderPathWithCase = addFolderChooser.getSelectedFile().getCanonicalPath();
				File folder = new File(folderPathWithCase);

				// 1 means the folder was rejected as invalid, 2 or 3 that it is already known, and
				// any other value counts as success. Each rejection reopens the chooser by
				// recursion, so it repeats until a folder is accepted or the chooser is cancelled.
				int result = SelnolinApplication.getRoomService().addHandHistoryFolder(site, folder, true);
				if (result == 1) {
					JOptionPane.showMessageDialog(RoomGlobalDialog.this, I18NManager.getMessage("imports.detection.folders.invalid_folder"), I18NManager.getMessage("imports.detection.folders.invalid_folder.dialog_title"), JOptionPane.INFORMATION_MESSAGE);
					addFolder();
				}

				/* If the folder already exists */
				else if ((result == 2) || (result == 3)) {
					JOptionPane.showMessageDialog(RoomGlobalDialog.this, I18NManager.getMessage("imports.detection.folders.already_exists_folder"), I18NManager.getMessage("imports.detection.folders.invalid_folder.dialog_title"), JOptionPane.INFORMATION_MESSAGE);
					addFolder();
				}

				/* If the folder was added correctly */
				else {
					/* Reloads data */
					reloadData();
					// Also refreshes the main panel's tab 5, ignoring any exception from it.
					try {
						MainPanel.getMainPanel().getGlobalTab(5).reloadData();
					} catch (Exception e) {
					}
				}

			} catch (Exception e) {
				// Errors from resolving the path or adding the folder are only printed.
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method detects the site
	 */
	public void detectSite() {
		// checkFolders runs on the room fetched fresh from the service, then the dialog reloads so
		// detected folders appear.
		SelnolinApplication.getRoomService().checkFolders(SelnolinApplication.getRoomService().getRoom(getSite().getRoomType()));
		reloadData();
	}

	/**
	 * This method deletes a folder
	 *
	 * @param folder The folder to delete
	 */
	public void deleteFolder(File folder) {
		// The confirmation shows the folder's absolute path, and removal happens only on OK.
		int answer = JOptionPane.showConfirmDialog(RoomGlobalDialog.this, I18NManager.getMessage("imports.detection.folders.action.delete.message").replace("[FOLDER]", folder.getAbsolutePath()), I18NManager.getMessage("imports.detection.folders.action.delete.title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer == JOptionPane.OK_OPTION) {
			/* Forgets it */
			SelnolinApplication.getRoomService().removeHandHistoryFolder(getSite().getRoomType(), folder, true);
			// The main panel's tab 5 is refreshed as well after the dialog reloads.
			reloadData();

			/* Reloads data */
			MainPanel.getMainPanel().getGlobalTab(5).reloadData();
		}
	}

	/**
	 * This method returns the table columns
	 *
	 * @return The list of columns
	 */
	public List<PagingColumn> getColumns() {
		// A single sortable column whose key matches the table's default sort order passed in the
		// constructor.
		List<PagingColumn> columns = new ArrayList<PagingColumn>();
		columns.add(new PagingColumn("imports.details.columns.folder", "imports.details.columns.folder", true, true));
		return columns;
	}

	/**
	 * This method shows the help of the application
	 */
	public void showHelp() {
		try {
			// The help address is the application server followed by a localised path; any
			// failure, including a malformed URI, is ignored.
			GuiUtils.browse(new URI(SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("urls.wizard.sites.list")));
		} catch (Exception e) {

		}
	}

}
