/*
 * Shows the profiles the HUD service holds in memory in a one-page table whose reload keeps the
 * selected profile. Each selection decides which menu items and whether the default button are
 * enabled. Editing, duplicating, creating and exporting all go through the HelperFiltersDialog
 * that MainPanel hands out for this dialog. Deleting asks first, calls the HUD service and
 * reloads. Choosing the default writes the profile id to the HUD service. Every showing reloads
 * the table, and the first also runs GraphicsUtils.initFrame.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GraphicsUtils;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.hud.common.Helper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

/**
 * The list of the statistics profiles (tab 10), the counterpart of HudsConfigDialog for the HUDs:
 * create, edit, duplicate, delete, export a profile and choose the default one.
 */
@SuppressWarnings("serial")
public class ProfilesConfigDialog extends JDialog implements GlobalVariables {

	private final JMenuItem editMenuItem = new XMenuItem(I18NManager.getMessage("tabs.10.options.edit"), editIcon);
	private final JMenuItem duplicateMenuItem = new XMenuItem(I18NManager.getMessage("tabs.10.options.duplicate"), copyIcon);
	private final JMenuItem deleteMenuItem = new XMenuItem(I18NManager.getMessage("tabs.10.options.delete"), deleteIcon);
	private final JMenuItem exportMenuItem = new XMenuItem(I18NManager.getMessage("general.buttons.export") + "...");
	private final JHandButton createButton = new JHandButton(I18NManager.getMessage("tabs.10.options.create"), createIcon);
	private final JHandApplyButton defaultButton = new JHandApplyButton(I18NManager.getMessage("window.menu.config.hud.use_as_default"));
	private final JHandButton closeButton = new JHandButton(I18NManager.getMessage("general.buttons.close"));

	/**
	 * Rows are Helper objects from getProfilesListInMemory, drawn by HelpersCellRenderer.
	 */
	private final PagingTable<Helper> dataTable;

	public ProfilesConfigDialog() {
		super(SelnolinApplication.getWindow(), I18NManager.getMessage("huds.config.profiles"));
		setSize(520, 500);
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		dataTable = new PagingTable<Helper>(getColumns(), "helpers.columns.name", "ASC", new HelpersCellRenderer(),
				10000000, BorderLayout.NORTH, true) {
			@Override
			public void reloadData(int reloadIndex, int start, int limit, String order, String direction) {
				final TotalList<Helper> profiles = SelnolinApplication.getHUDService().getProfilesListInMemory();
				// Taken before setData so the same profile can be reselected afterwards.
				final Helper selected = getSelectedData();
				setData(profiles);
				super.reloadData(reloadIndex, start, limit, order, direction);
				// A profile no longer in the list, such as one just deleted, gives indexOf -1 and
				// falls back to row 0. Row 0 is also chosen when nothing was selected before.
				int index = selected == null ? 0 : Math.max(0, profiles.indexOf(selected));
				// An empty list selects nothing, which disables every action.
				if (profiles.size() > index) {
					getTable().getSelectionModel().setSelectionInterval(index, index);
					dataSelectionChanged(profiles.get(index));
				} else {
					dataSelectionChanged(null);
				}
				hideWait();
			}

			@Override
			public void manageSorterChanged() {
				// the first call, from the default sort, only primes the reloads
				if (getReloadIndex() <= 1) {
					reloadData();
				} else {
					viewConfigurationChanged();
				}
			}

			@Override
			public void dataSelectionChanged(Helper data) {
				setSelectedData(data);
				editMenuItem.setEnabled(data != null);
				duplicateMenuItem.setEnabled(data != null);
				exportMenuItem.setEnabled(data != null);
				// Only profiles whose isDeleteable returns true can be deleted.
				deleteMenuItem.setEnabled(data != null && data.isDeleteable());
				// The current default profile cannot be made default again.
				defaultButton.setEnabled(data != null
						&& data.getId() != SelnolinApplication.getHUDService().getDefaultProfileId());
			}

			@Override
			public void dataDoubleClicked(Helper data) {
				// A double click runs the same action as the edit menu item.
				editMenuItem.doClick();
			}

			@Override
			public void initPopupMenu(JPopupMenu popupMenu) {
				popupMenu.add(editMenuItem);
				popupMenu.add(duplicateMenuItem);
				popupMenu.add(exportMenuItem);
				popupMenu.addSeparator();
				popupMenu.add(deleteMenuItem);
			}

			@Override
			protected int getCompactedRowHeight() {
				return 30;
			}
		};
		dataTable.setUsePopup(true);
		dataTable.setShowWait(true);
		dataTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dataTable.getPagingToolbar().setVisible(false);

		editMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// edit returns the editor dialog, which is then centred over this list.
				getProfilesDialog().edit(getSelectedProfile()).setLocationRelativeTo(ProfilesConfigDialog.this);
			}
		});
		duplicateMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getProfilesDialog().duplicate(getSelectedProfile()).setLocationRelativeTo(ProfilesConfigDialog.this);
			}
		});
		exportMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// the editor holds the export of the profile it is given
				final HelperFiltersDialog dialog = getProfilesDialog();
				// The editor is loaded with the profile and hidden at once, then asked to export,
				// so no editing window stays on screen.
				dialog.edit(getSelectedProfile());
				dialog.setVisible(false);
				dialog.export();
			}
		});
		deleteMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				final Helper profile = getSelectedProfile();
				// The profile name replaces [NAME] in the message.
				final int answer = JOptionPane.showConfirmDialog(ProfilesConfigDialog.this,
						I18NManager.getMessage("huds.confirm_delete_message.not_used").replace("[NAME]", profile.getName()),
						I18NManager.getMessage("huds.confirm_delete_title"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
				if (answer == JOptionPane.YES_OPTION) {
					// The deleted profile is gone from the list, so the reload selects row 0.
					SelnolinApplication.getHUDService().deleteHelper(profile);
					reloadData();
				}
			}
		});
		createButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The new profile is a fresh Helper from the HUD service, marked for the profiles
				// tab before the editor opens it in create mode.
				final Helper profile = SelnolinApplication.getHUDService().createNewHelper();
				profile.setTab(TAB_PROFILES);
				getProfilesDialog().create(profile).setLocationRelativeTo(ProfilesConfigDialog.this);
			}
		});
		defaultButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Stores the id and disables the button, since the selected profile is now the
				// default, then repaints the rows.
				SelnolinApplication.getHUDService().setDefaultProfileId(dataTable.getSelectedData().getId());
				defaultButton.setEnabled(false);
				dataTable.repaint();
			}
		});
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		final JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		topPanel.setOpaque(false);
		topPanel.add(createButton);

		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		toolbar.setBackground(toolbarColor);
		toolbar.add(defaultButton);
		toolbar.add(closeButton);

		final JPanel centerPanel = new JPanel(new BorderLayout(0, 5));
		centerPanel.setBackground(handButtonsColor);
		centerPanel.add(GuiUtils.createCenteredPanel(topPanel, handButtonsColor), BorderLayout.NORTH);
		centerPanel.add(dataTable, BorderLayout.CENTER);
		add(centerPanel, BorderLayout.CENTER);
		add(toolbar, BorderLayout.SOUTH);
	}

	private HelperFiltersDialog getProfilesDialog() {
		return MainPanel.getMainPanel().getManageProfileHelpersConfigDialog(ProfilesConfigDialog.this);
	}

	/**
	 * Looks the profile up again in the HUD service by the selected row's id, so the actions work
	 * on the service's object rather than on the row object. A selection is needed; the menu items
	 * are disabled without one.
	 */
	private Helper getSelectedProfile() {
		return SelnolinApplication.getHUDService().getHelper(dataTable.getSelectedData().getId());
	}

	private List<PagingColumn> getColumns() {
		final List<PagingColumn> columns = new ArrayList<PagingColumn>();
		// The name column is the one the table starts sorted by.
		columns.add(new PagingColumn("helpers.columns.name", "helpers.columns.name", true, false, 300));
		columns.add(new PagingColumn("helpers.columns.edit", "helpers.columns.edit", false, false, 24));
		columns.add(new PagingColumn("helpers.columns.duplicate", "helpers.columns.duplicate", false, false, 24));
		columns.add(new PagingColumn("helpers.columns.delete", "helpers.columns.delete", false, false, 24));
		return columns;
	}

	public void reloadData() {
		dataTable.reloadData();
	}

	/**
	 * Makes GraphicsUtils.initFrame run only on the first showing.
	 */
	boolean firstShow = true;

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			if (firstShow) {
				GraphicsUtils.initFrame(this);
			}
			firstShow = false;
			// Every showing reloads the list, so profiles changed elsewhere appear.
			reloadData();
		}
	}
}
