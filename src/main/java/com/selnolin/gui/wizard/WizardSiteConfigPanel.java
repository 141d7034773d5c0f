/*
 * Shows and edits the hand-history folders of one room as a wizard step. The paging table's
 * reloadData override rebuilds its rows from the room service on each refresh, wrapping each
 * folder in a PokerFile and counting its files. It then restores the previous selection or falls
 * back to the first row. The detect, add and delete actions each call the room service and then
 * the panel's reloadData. That method re-fetches the Room into the site field before reloading the
 * table and the state title label. The navigation label is styled from the matching checkbox on
 * the sites list step, not from the room itself.
 */
package com.selnolin.gui.wizard;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XFileChooser;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.imports.FoldersCellRenderer;
import com.selnolin.gui.imports.PokerFile;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

public class WizardSiteConfigPanel extends WizardConfigPanel implements RoomsVariables {
	/**
	 * Replaced with a fresh copy from the room service on every reloadData, so getSite reflects
	 * the latest activation state.
	 */
	Room site;
	private final PagingTable<PokerFile> dataTable;
	private final XFileChooser addFolderChooser = new XFileChooser();
	private final JLabel configuratorTitleLabel = new JLabel();

	private final JHandButton detectButton = new JHandButton(I18NManager.getMessage("imports.toolbar.detect"),
			XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/detect-16x16.png")));
	private final JHandButton addButton = new JHandButton(I18NManager.getMessage("imports.toolbar.add"),
			XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/add-16x16.png")));
	private final JHandButton deleteButton = new JHandButton(I18NManager.getMessage("imports.toolbar.delete"),
			WizardSiteConfigPanel.deleteIcon);
	private final WizardPanel wizard;

	public WizardSiteConfigPanel(final WizardPanel wizard, final Room site, final int step) {
		super(wizard, step, site.getName(), I18NManager.getMessage("wizard.site.header.title").replace("[NAME]", site.getName()),
				I18NManager.getMessage("wizard.site.header.description").replace("[NAME]", site.getName()), RoomUtils.getIcon(site));

		this.wizard = wizard;
		this.site = site;

		dataTable = new PagingTable<PokerFile>(getColumns(), "imports.details.columns.folder", "ASC", new FoldersCellRenderer(), 100,
				BorderLayout.NORTH, true) {
			@Override
			public void reloadData(final int reloadIndex, final int start, final int limit, final String order, final String direction) {
				SelnolinUtils.error("reloadIndex:" + reloadIndex);
				// For reloadIndex 2, folder detection runs first and the method returns right
				// after the superclass reload. This skips the row rebuild and selection logic
				// below.
				if (reloadIndex == 2) {
					detectSite();
					super.reloadData(reloadIndex, start, limit, order, direction);
					return;
				}

				// Stays disabled until dataSelectionChanged re-enables it for a non-null
				// selection.
				deleteButton.setEnabled(false);

				PokerFile oldFolder = null;
				if (getSelectedData() != null) {
					// The old selection is wrapped anew so it can be found in the rebuilt list,
					// where indexOf matches it through PokerFile.equals.
					oldFolder = new PokerFile(getSelectedData().getFile());
				}
				// Folders are read by room type from the room service on each reload, not from the
				// cached site object.
				final TotalList<File> realFolders = SelnolinApplication.getRoomService().getRoom(
						WizardSiteConfigPanel.this.getSite().getRoomType()).getHandHistoryFolders();
				final TotalList<PokerFile> folders = new TotalList<PokerFile>();
				for (final File file : realFolders) {
					final PokerFile pfile = new PokerFile(file);
					// File counts are recomputed for every folder on every reload.
					pfile.countFiles();
					folders.add(pfile);
				}

				// The new rows must be set before the superclass reload so that it works from this
				// list.
				setData(folders);

				super.reloadData(reloadIndex, start, limit, order, direction);

				if (WizardSiteConfigPanel.this.getSite().isActivated()) {
					WizardSiteConfigPanel.this.dataTable.getNoDataLabel().setText(I18NManager.getMessage("imports.table.nodata"));
					// Selection restore: if the previously selected folder is now at index 3, row
					// 3 is reselected. If it is gone, row 0 is selected. If the list is empty, the
					// selection is cleared.
					if (oldFolder != null) {
						final int index = folders.indexOf(oldFolder);
						if (index != -1) {
							setSelectedData(folders.get(index));
							getTable().getSelectionModel().setSelectionInterval(index, index);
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
						setSelectedData(null);
						dataSelectionChanged(null);
					}
				} else {
					// A deactivated room still has its folders loaded but shows the deactivated
					// message and keeps no selection.
					WizardSiteConfigPanel.this.dataTable.getNoDataLabel().setText(I18NManager.getMessage("imports.table.deactivated"));
					setSelectedData(null);
					dataSelectionChanged(null);
				}

			}

			@Override
			public void dataSelectionChanged(final PokerFile data) {
				setSelectedData(data);
				// Add and detect depend only on activation, while delete also needs a selected
				// folder.
				addButton.setEnabled(WizardSiteConfigPanel.this.getSite().isActivated());
				detectButton.setEnabled(WizardSiteConfigPanel.this.getSite().isActivated());
				deleteButton.setEnabled(getSelectedData() != null && WizardSiteConfigPanel.this.getSite().isActivated());
			}

			@Override
			public void dataDoubleClicked(final PokerFile folder) {
				// The native open runs on its own thread so the Swing event thread does not wait
				// on it.
				final Thread t = new Thread("OPENING FOLDER") {
					@Override
					public void run() {
						SelnolinApplication.getNativeWindowManager().openFile(folder.getFile());
					}
				};
				t.start();
			};

			@Override
			public boolean isRowSelectable(final int row) {
				// Rows can't be selected while a session is loading or when the room is
				// deactivated.
				return !SelnolinApplication.getSessionService().isLoading() && WizardSiteConfigPanel.this.getSite().isActivated();
			}

			@Override
			public void noDataLinkClicked() {
				detectSite();
			}

			@Override
			protected int getCompactedRowHeight() {
				return 75;
			}
		};
		dataTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		// Header, refresh button, results label and actions drop-down are hidden, and the buttons
		// panel is emptied. Detect, add and delete are then added in that order.
		dataTable.getTable().setTableHeader(null);
		dataTable.setShowWait(false);
		dataTable.getRefreshButton().setVisible(false);
		dataTable.getButtonsPanel().removeAll();
		dataTable.getResultsLabel().setVisible(false);
		dataTable.getActionsDropDownButton().setVisible(false);
		// The table's refresh link takes on the detect button's icon and text.
		dataTable.getRefreshLink().setIcon(detectButton.getIcon());
		dataTable.getRefreshLink().setText(detectButton.getText());
		dataTable.getButtonsPanel().add(detectButton);

		addButton.setFocusPainted(false);
		addButton.setToolTipText(I18NManager.getMessage("imports.table.popupmenu.add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				addFolder();
			}
		});
		dataTable.getButtonsPanel().add(addButton);

		deleteButton.setFocusPainted(false);
		deleteButton.setToolTipText(I18NManager.getMessage("imports.table.popupmenu.delete"));
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Delete is only enabled while a folder is selected, so this is expected to be
				// non-null here.
				final PokerFile folder = dataTable.getSelectedData();
				deleteFolder(folder.getFile());
			}
		});
		deleteButton.setEnabled(false);
		dataTable.getButtonsPanel().add(deleteButton);

		final JPanel foldersPanel = new JPanel(new BorderLayout());
		foldersPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("tabs.5.folders")));
		foldersPanel.add(dataTable, BorderLayout.CENTER);

		final JPanel detailsTopPanel = new JPanel(new BorderLayout(0, 0));
		detailsTopPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("tabs.5.state")));
		final JPanel actionsPanel = new JPanel(new BorderLayout(0, 5));
		actionsPanel.setBorder(new EmptyBorder(10, 30, 10, 10));
		configuratorTitleLabel.setFont(configuratorTitleLabel.getFont().deriveFont(Font.BOLD));
		actionsPanel.add(configuratorTitleLabel, BorderLayout.CENTER);
		detailsTopPanel.add(actionsPanel, BorderLayout.CENTER);

		final JPanel detailsPanel = new JPanel(new BorderLayout(0, 10));
		detailsPanel.add(detailsTopPanel, BorderLayout.NORTH);
		detailsPanel.add(foldersPanel, BorderLayout.CENTER);

		add(detailsPanel, BorderLayout.CENTER);

		detectButton.setToolTipText(I18NManager.getMessage("imports.table.popupmenu.detect"));
		detectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				detectSite();
			}
		});
	}

	@Override
	public String getHelpUrl() {
		return I18NManager.getMessage("urls.wizard.sites.list");
	}

	/**
	 * Asks the room service to check the folders of the room looked up by type, then refreshes the
	 * panel.
	 */
	public void detectSite() {
		SelnolinApplication.getRoomService().checkFolders(SelnolinApplication.getRoomService().getRoom(getSite().getRoomType()));
		reloadData();
	}

	public void addFolder() {
		addFolderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Cancelling the chooser does nothing. Result 1 reports an invalid folder, and 2 or 3
		// report an existing folder. Each of these reopens the chooser by calling this method
		// again, and any other result reloads the panel.
		if (addFolderChooser.showDialog(GuiUtils.getWindowAncestor(this), I18NManager.getMessage("imports.detection.folders.dialog.approve_button")) == JFileChooser.APPROVE_OPTION) {
			String folderPathWithCase;
			try {
				// getCanonicalPath can throw an IOException, which the catch below reports.
				folderPathWithCase = addFolderChooser.getSelectedFile().getCanonicalPath();
				final File folder = new File(folderPathWithCase);

				final int result = SelnolinApplication.getRoomService().addHandHistoryFolder(site, folder, true);
				if (result == 1) {
					JOptionPane.showMessageDialog(this, I18NManager.getMessage("imports.detection.folders.invalid_folder"),
							I18NManager.getMessage("imports.detection.folders.invalid_folder.dialog_title"), JOptionPane.INFORMATION_MESSAGE);
					addFolder();
				} else if (result == 2 || result == 3) {
					JOptionPane.showMessageDialog(this, I18NManager.getMessage("imports.detection.folders.already_exists_folder"),
							I18NManager.getMessage("imports.detection.folders.invalid_folder.dialog_title"), JOptionPane.INFORMATION_MESSAGE);
					addFolder();
				} else {
					reloadData();
				}

			} catch (final Exception e) {
				// Any failure, including one from the room service, is shown in a details dialog
				// instead of propagating.
				SelnolinApplication.getGuiService().showDetailsDialog(GuiUtils.getWindowAncestor(this), null, null, e);
			}
		}
	}

	public void deleteFolder(final File folder) {
		// The message's [FOLDER] placeholder is replaced with the folder's absolute path.
		final int answer = JOptionPane.showConfirmDialog(
				this,
				I18NManager.getMessage("imports.detection.folders.action.delete.message").replace("[FOLDER]",
						folder.getAbsolutePath()),
				I18NManager.getMessage("imports.detection.folders.action.delete.title"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);

		// Only OK removes the folder; cancelling or closing the dialog leaves it.
		if (answer == JOptionPane.OK_OPTION) {
			SelnolinApplication.getRoomService().removeHandHistoryFolder(getSite().getRoomType(), folder, true);
			reloadData();
		}
	}

	/**
	 * The folder column is the only column, and it is also the table's default sort order.
	 */
	public List<PagingColumn> getColumns() {
		final List<PagingColumn> columns = new ArrayList<PagingColumn>();
		columns.add(new PagingColumn("imports.details.columns.folder", "imports.details.columns.folder", true, true));
		return columns;
	}

	/**
	 * @return the site
	 */
	public Room getSite() {
		return site;
	}

	@Override
	public void reloadData() {
		// The room must be refreshed first, because the table reload and the label below read
		// activation and state through getSite.
		site = SelnolinApplication.getRoomService().getRoom(getSite().getRoomType());
		dataTable.reloadData();
		configuratorTitleLabel.setText(RoomUtils.getStateTitle(getSite()));
		configuratorTitleLabel.setForeground(RoomUtils.getStateColor(getSite()));
	}

	@Override
	public void showHelp() {
		// The help id is built from the room's id.
		SelnolinApplication.getWindow().showHelpFrame(I18NManager.getMessage("help.ids.sites." + getSite().getId()));
	}

	@Override
	public void updateNavigationLabel() {
		final List<JHandCheckBox> sites = wizard.getWizardSitesListPanel().getCheckboxes();
		// Steps map to checkboxes with an offset of 4, so step 4 reads checkbox 0. The step must
		// lie within the sites list's checkbox range.
		final boolean activated = sites.get(getStep() - 4).isSelected();
		// Three styles: a step not yet reached, the current step in bold, and a passed step. A
		// deactivated room is always grey with the disabled icon.
		if (getWizard().getGlobalStep() < getStep()) {
			getNavigationLabel().setIcon(activated ? WizardConfigPanel.GENERAL_NOK_ICON : WizardConfigPanel.GENERAL_DISABLED_ICON);
			getNavigationLabel().setFont(getNavigationLabel().getFont().deriveFont(Font.PLAIN));
			getNavigationLabel().setForeground(activated ? Color.WHITE : WizardConfigPanel.greyColor);
		} else if (getWizard().getGlobalStep() == getStep()) {
			getNavigationLabel().setIcon(activated ? WizardConfigPanel.GENERAL_WARNING_ICON : WizardConfigPanel.GENERAL_DISABLED_ICON);
			getNavigationLabel().setFont(getNavigationLabel().getFont().deriveFont(Font.BOLD));
			getNavigationLabel().setForeground(activated ? WizardConfigPanel.orangeColor : WizardConfigPanel.greyColor);
		} else {
			getNavigationLabel().setIcon(activated ? WizardConfigPanel.GENERAL_OK_ICON : WizardConfigPanel.GENERAL_DISABLED_ICON);
			getNavigationLabel().setFont(getNavigationLabel().getFont().deriveFont(Font.PLAIN));
			getNavigationLabel().setForeground(activated ? Color.WHITE : WizardConfigPanel.greyColor);
		}
	}

}
