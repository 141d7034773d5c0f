/*
 * Builds the navigation module for import configurations: a filter list of five status nodes (all,
 * completed, incomplete, not configured, deactivated), a refresh button, and a single
 * ImportConfigListPanel sub-module that startImport and stopImport forward to. It also holds a
 * SessionsImportProgressionPanel whose progress events are relayed to the main window's panel. An
 * ImportProgressDialog is created lazily on first request. initHardCodedNodes and loadNavigation
 * read the "all" node through getNodeAll, so both depend on initCategories having set it first.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.session.SessionLoadingThread;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
public class ImportConfigModule extends Module implements GlobalVariables {

	private ImportProgressDialog importProgressDialog;

	ImportConfigListPanel importConfigListPanel;

	private SessionsImportProgressionPanel sessionsImportProgressionPanel;

	public ImportConfigModule() {
		super(5, 1);
		// Resets the stored filter for this tab and module, kept under
		// "globaltab.<tab>.<module>.filter", to 0 each time the module is constructed.
		SelnolinApplication.getParametersService().updateProperty("globaltab." + getTab() + "." + getModuleInt()
				+ ".filter", 0);

		JHandButton refreshButton = new JHandButton(refreshIcon);
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				reloadData();
			}
		});
		getNavigationPanel().add(GuiUtils.createCenteredPanel(refreshButton), BorderLayout.EAST);
	}

	@Override
	protected boolean hasActionsPanel() {
		return true;
	}

	@Override
	protected void initSubModules() {
		// The subclass keeps the base progress handling through the super call and also forwards
		// every progress event to the main panel, so progress shows in both places.
		sessionsImportProgressionPanel = new SessionsImportProgressionPanel(true) {
			@Override
			public void importProgressed(SessionLoadingThread loadingThread) {
				super.importProgressed(loadingThread);

				SelnolinApplication.getWindow().getMainPanel().importProgressed(loadingThread);
			}

		};

		importConfigListPanel = new ImportConfigListPanel(this);
		addSubModule(importConfigListPanel, null);
	}

	public void startImport() {
		importConfigListPanel.startImport();
	}

	public void stopImport() {
		importConfigListPanel.stopImport();
	}

	public SessionsImportProgressionPanel getSessionsImportProgressionPanel() {
		return sessionsImportProgressionPanel;
	}

	@Override
	protected boolean isShowOptions() {
		return true;
	}

	@Override
	protected void loadOptionsDropDown() {
		optionsDropDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
	}

	@Override
	protected void initHardCodedNodes() {
		// Entries are keyed by node id, so a node sharing an id with an earlier one would replace
		// it in the map.
		hardCodedNodes.put(getNodeAll().getId(), getNodeAll());
		hardCodedNodes.put(ParameterVariables.nodeImportCompleted.getId(), ParameterVariables.nodeImportCompleted);
		hardCodedNodes.put(ParameterVariables.nodeImportIncomplete.getId(), ParameterVariables.nodeImportIncomplete);
		hardCodedNodes.put(ParameterVariables.nodeImportNotConfigured.getId(),
				ParameterVariables.nodeImportNotConfigured);
		hardCodedNodes.put(ParameterVariables.nodeImportDeactivated.getId(), ParameterVariables.nodeImportDeactivated);
	}

	@Override
	protected void initCategories() {
		setNodeAll(ParameterVariables.nodeImportAll);
	}

	@Override
	protected void loadNavigation() {
		FilterNode nodeAll = getNodeAll();

		// The loop below adds every entry of labels to the panel, so labels is emptied before the
		// five menu items are created; otherwise a repeated load would show the entries twice.
		labels.clear();
		createNavigationMenuItem(nodeAll.getName(), null, nodeAll);
		createNavigationMenuItem(ParameterVariables.nodeImportCompleted.getName(), GENERAL_OK_ICON,
				ParameterVariables.nodeImportCompleted);
		createNavigationMenuItem(ParameterVariables.nodeImportIncomplete.getName(), GENERAL_WARNING_ICON,
				ParameterVariables.nodeImportIncomplete);
		createNavigationMenuItem(ParameterVariables.nodeImportNotConfigured.getName(), GENERAL_NOK_ICON,
				ParameterVariables.nodeImportNotConfigured);
		createNavigationMenuItem(ParameterVariables.nodeImportDeactivated.getName(), GENERAL_DISABLED_ICON,
				ParameterVariables.nodeImportDeactivated);
		filtersPanel.removeAll();
		// After removeAll the component count is 0, and a GridLayout with 0 rows and 1 column lays
		// out any number of labels, one per row.
		filtersPanel.setLayout(new GridLayout(filtersPanel.getComponentCount(), 1, 0, 0));
		for (NavigationMenuPanel label : labels) {
			filtersPanel.add(label);
		}
	}

	/**
	 * Synchronized so that threads calling at the same time all receive the same single dialog
	 * instead of each building one.
	 */
	public synchronized ImportProgressDialog getImportProgressDialog() {
		if (importProgressDialog == null)
			importProgressDialog = new ImportProgressDialog(this);
		return importProgressDialog;
	}

}
