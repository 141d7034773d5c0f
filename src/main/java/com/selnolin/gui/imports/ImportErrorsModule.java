/*
 * Builds the import-log module: a navigation list of import outcome categories, each row showing a
 * live log count, plus two quick filters (start time and log origin) and a refresh button. Any
 * filter change or refresh calls reloadData. Each row's count comes from the log service using the
 * current values of both filters, so initQuickFiltersPanel must have created the filters before
 * loadNavigation builds the rows. loadNavigation and updateListDatas share the listToUpdate flag,
 * which lets a rebuild interrupt a recount that is still running.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.filter.XFilterLogOriginPanel;
import com.selnolin.gui.component.filter.XFilterStartTimePanel;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.parameter.common.ParameterVariables;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ImportErrorsModule extends Module {

	/**
	 * Null until initQuickFiltersPanel runs; each navigation row reads it whenever it recounts.
	 */
	XFilterStartTimePanel startTimeFilter;
	XFilterLogOriginPanel originFilter;

	public ImportErrorsModule() {
		// ImportGlobalTab is built with 5 and fetches this module with getModule(3), the same two
		// numbers passed here.
		super(5, 3);

		// Resets the stored filter property for this tab and module to 0 every time the module is
		// constructed.
		SelnolinApplication.getParametersService()
				.updateProperty("globaltab." + getTab() + "." + getModuleInt() + ".filter", 0);

		// Lets the user re-run the counts and data load without changing any filter.
		final JHandButton refreshButton = new JHandButton(refreshIcon);
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ImportErrorsModule.this.reloadData();
			}
		});

		getNavigationPanel().add(GuiUtils.createCenteredPanel(refreshButton), BorderLayout.EAST);
	}

	public XFilterLogOriginPanel getOriginFilter() {
		return originFilter;
	}

	public XFilterStartTimePanel getStartTimeFilter() {
		return startTimeFilter;
	}

	@Override
	protected void initQuickFiltersPanel() {
		startTimeFilter = new XFilterStartTimePanel(I18NManager.getMessage("logs.start_date"), "", true) {
			// Overridden empty, so saved properties are never applied and the filter starts from
			// its constructor defaults each session.
			@Override
			public void loadProperties(Properties props) {
			}

			@Override
			public void valueChanged() {
				// While the panel is being reset, value changes are ignored so a reset does not
				// trigger a reload per field.
				if (!isReseting()) {
					super.valueChanged();
					updateDescription();
					// Closes the combo popup once a date is picked, before the reload starts.
					combo.getPopupMenu().setVisible(false);
					ImportErrorsModule.this.reloadData();
				}
			}
		};
		// Called once after construction so the panel shows its description before any value
		// change.
		startTimeFilter.updateDescription();
		getQuickFilterPanels().add(startTimeFilter);

		// Built like the start-time filter, but without a popup to close on change.
		originFilter = new XFilterLogOriginPanel(true) {

			@Override
			public void loadProperties(Properties props) {
			}

			@Override
			public void valueChanged() {
				if (!isReseting()) {
					super.valueChanged();
					updateDescription();
					ImportErrorsModule.this.reloadData();
				}
			}
		};
		originFilter.updateDescription();
		getQuickFilterPanels().add(originFilter);

	}

	@Override
	protected void checkActionButtons() {
		super.checkActionButtons();
		// Runs after the base call so the edit button stays hidden whatever the base method set,
		// since these quick filters have no editable definition.
		getQuickFiltersPanel().getEditButton().setVisible(false);
	}

	@Override
	protected void initHardCodedNodes() {
		// Registers the "all" node, the four import-type nodes and every import-error node, each
		// under its own id.
		hardCodedNodes.put(ParameterVariables.nodeImportTypeAll.getId(), ParameterVariables.nodeImportTypeAll);

		hardCodedNodes.put(ParameterVariables.nodeImport_TYPE_OK.getId(), ParameterVariables.nodeImport_TYPE_OK);
		hardCodedNodes.put(ParameterVariables.nodeImport_TYPE_DOUBLON.getId(), ParameterVariables.nodeImport_TYPE_DOUBLON);
		hardCodedNodes.put(ParameterVariables.nodeImport_TYPE_UNRECOGNIZED.getId(), ParameterVariables.nodeImport_TYPE_UNRECOGNIZED);
		hardCodedNodes.put(ParameterVariables.nodeImport_TYPE_ERROR.getId(), ParameterVariables.nodeImport_TYPE_ERROR);

		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_OTHERGAMES.getId(), ParameterVariables.nodeImport_ERROR_OTHERGAMES);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_SESSION_NOT_ACCEPTED.getId(), ParameterVariables.nodeImport_ERROR_SESSION_NOT_ACCEPTED);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_SESSION_WITH_OTHER_HERO.getId(), ParameterVariables.nodeImport_ERROR_SESSION_WITH_OTHER_HERO);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_NO_HANDS.getId(), ParameterVariables.nodeImport_ERROR_NO_HANDS);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_TS_WITHOUT_HH.getId(), ParameterVariables.nodeImport_ERROR_TS_WITHOUT_HH);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_TS_NOT_FINISH.getId(), ParameterVariables.nodeImport_ERROR_TS_NOT_FINISH);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_BUYIN_NOT_FOUND.getId(), ParameterVariables.nodeImport_ERROR_BUYIN_NOT_FOUND);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_TOURNAMENTSUMMARY.getId(), ParameterVariables.nodeImport_ERROR_TOURNAMENTSUMMARY);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_HAND_MISSED.getId(), ParameterVariables.nodeImport_ERROR_HAND_MISSED);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_NUM_TABLE.getId(), ParameterVariables.nodeImport_ERROR_NUM_TABLE);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_PLAYERS_UNRECOGNIZED.getId(), ParameterVariables.nodeImport_ERROR_PLAYERS_UNRECOGNIZED);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_CHIPS.getId(), ParameterVariables.nodeImport_ERROR_CHIPS);

		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_DATE.getId(), ParameterVariables.nodeImport_ERROR_DATE);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_HERO.getId(), ParameterVariables.nodeImport_ERROR_HERO);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_ENTETE.getId(), ParameterVariables.nodeImport_ERROR_ENTETE);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_WINNER.getId(), ParameterVariables.nodeImport_ERROR_WINNER);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_STREET.getId(), ParameterVariables.nodeImport_ERROR_STREET);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_TCHAT.getId(), ParameterVariables.nodeImport_ERROR_TCHAT);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_BUTTON.getId(), ParameterVariables.nodeImport_ERROR_BUTTON);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_BLINDS.getId(), ParameterVariables.nodeImport_ERROR_BLINDS);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_CARDS.getId(), ParameterVariables.nodeImport_ERROR_CARDS);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_ACTION.getId(), ParameterVariables.nodeImport_ERROR_ACTION);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_LOADSUMMARY.getId(), ParameterVariables.nodeImport_ERROR_LOADSUMMARY);
		hardCodedNodes.put(ParameterVariables.nodeImport_ERROR_UNKWON.getId(), ParameterVariables.nodeImport_ERROR_UNKWON);

	}

	@Override
	protected boolean hasActionsPanel() {
		return true;
	}

	@Override
	protected boolean hasCreateMenu() {
		return false;
	}

	@Override
	protected void initCategories() {
		// loadNavigation reads this node back through getNodeAll for the first navigation row.
		setNodeAll(ParameterVariables.nodeImportTypeAll);
	}

	@Override
	protected void initSubModules() {
		// The data panel receives this module, giving it access to the module's filters.
		addSubModule(new ImportErrorsDataPanel(this), null);
	}

	@Override
	public synchronized void updateListDatas() {
		// Runs only when a rebuild or refresh has flagged the list as stale.
		if (isListToUpdate()) {

			// Cleared before looping so that a loadNavigation call during the loop (which sets the
			// flag to true again) can be detected.
			setListToUpdate(false);
			for (NavigationMenuPanel l : labels) {
				// If the flag was raised mid-loop, stop counting the old rows; the flag stays
				// true, so the next call recounts the new rows.
				if (isListToUpdate())
					return;
				l.updateDatas(false);
				l.updateStatus();
			}
			// Cleared again after a full pass with no interruption.
			setListToUpdate(false);

		}

	}

	@Override
	protected JPanel createNavigationMenuItem(String text, ImageIcon icon, FilterNode node) {
		// Wraps the given node so that each recount queries the log service instead of any count
		// logic the base node has.
		FilterNode newNode = new FilterNode(node) {
			@Override
			public void updateDatas(boolean onlyResult) {

				// Passes the node's id negated, together with the current start time and origin
				// filter values; both filter fields must already exist or this call fails.
				setNbDatas(SelnolinApplication.getLogService().getLogsCount(-getId(),
						ImportErrorsModule.this.getStartTimeFilter().getStartDateTime(),
						ImportErrorsModule.this.getOriginFilter().getValue()));
			}
		};
		// Counts once at creation so the row shows a number before the first updateListDatas pass.
		newNode.updateDatas(false);
		NavigationMenuPanel label = new NavigationMenuPanel(text, icon, newNode);
		// Keeps the row so updateListDatas can recount it and loadNavigation can lay it out.
		labels.add(label);
		return label;
	}

	@Override
	protected void loadNavigation() {
		// Raising the flag makes any updateListDatas loop still running return at its next row.
		setListToUpdate(true);

		FilterNode nodeAll = getNodeAll();
		// The old rows are dropped before new ones are created, so rebuilding does not duplicate
		// entries.
		labels.clear();

		// The "all" row is shown without an icon, unlike the four type rows below it.
		createNavigationMenuItem(nodeAll.getName(), null, nodeAll);

		FilterNode nodeOk = ParameterVariables.nodeImport_TYPE_OK;
		createNavigationMenuItem(nodeOk.getName(), nodeOk.getIcon(), nodeOk);

		FilterNode nodeDoublon = ParameterVariables.nodeImport_TYPE_DOUBLON;
		createNavigationMenuItem(nodeDoublon.getName(), nodeDoublon.getIcon(), nodeDoublon);

		FilterNode nodeUnrecognized = ParameterVariables.nodeImport_TYPE_UNRECOGNIZED;
		createNavigationMenuItem(nodeUnrecognized.getName(), nodeUnrecognized.getIcon(), nodeUnrecognized);

		FilterNode nodeError = ParameterVariables.nodeImport_TYPE_ERROR;
		createNavigationMenuItem(nodeError.getName(), nodeError.getIcon(), nodeError);

		// Removed before relayout; only the five rows created above are added back.
		filtersPanel.removeAll();
		// After removeAll the component count is 0, and a GridLayout with zero rows and one column
		// stacks however many rows are added in a single column.
		filtersPanel.setLayout(new GridLayout(filtersPanel.getComponentCount(), 1, 0, 0));

		// Rows appear in the order they were created: all, then OK, duplicate, unrecognized and
		// error.
		for (NavigationMenuPanel l : labels)
			filtersPanel.add(l);

	}

}
