/*
 * Runs a non-modal dialog for creating, editing or duplicating a saved filter node. It keeps the
 * original node and a working copy, which the registered XFilterPanel instances read from and
 * write into. create, edit and duplicate set the mode and call setOriginalNode, which copies the
 * node, adjusts its id and name for the mode, and calls loadFilters to push the copy's properties
 * into every panel. apply validates the name and collects the panel values back onto the node. It
 * then stores the node through the filters service or the search property and refreshes the main
 * panel's navigation. A loading flag suppresses change notifications while panels are repopulated,
 * and a timer started by setVisible watches the name field.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.GuiVariables;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JTextFieldLimit;
import com.selnolin.gui.component.common.XConfigurableDialog;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.HorizontalLayout;

public class FiltersDialog extends XConfigurableDialog implements FilterVariables {

	// 1 = create, 2 = edit, 3 = duplicate
	protected int dialogMode = 1;

	/**
	 * Goes into the title key, the parameter keys and the navigation node; if setTab is not called
	 * before create, edit or duplicate, the title key contains -1.
	 */
	protected int tab = -1;

	protected Module module;

	/**
	 * originalNode is the stored filter the dialog was opened on; currentNode is the working copy
	 * the user edits, rebuilt by setOriginalNode and reset.
	 */
	FilterNode originalNode;
	FilterNode currentNode;

	/** Permet d'initialiser le nom du panel. */
	protected final JPanel renamePanel = new JPanel(new HorizontalLayout(5));

	protected final JTextField nameTextField = new JTextField(20);

	/**
	 * Filled by addFilterPanel; loadFilters and putFiltersOnNode walk it in insertion order.
	 */
	private final ArrayList<XFilterPanel> filterPanels = new ArrayList<XFilterPanel>();

	public FiltersDialog(Module module) {
		this(module, SelnolinApplication.getWindow());
		setLocationRelativeTo(SelnolinApplication.getWindow());
	}

	public FiltersDialog(final Module module, final Window owner) {
		super(owner);
		this.module = module;

		setModal(false);

		setIconImage(logoIcon.getImage());

		renamePanel.setOpaque(false);
		renamePanel.add(new JLabel("  " + I18NManager.getMessage("frames.hud.action_dialog.label") + " : ", SwingConstants.LEFT));

		nameTextField.selectAll();
		nameTextField.requestFocus();
		nameTextField.setSelectedTextColor(Color.WHITE);
		// The name text lives in this JTextFieldLimit document from here on; the timer,
		// loadFilters and apply all read from it.
		nameTextField.setDocument(new JTextFieldLimit(35));
		renamePanel.add(nameTextField);

		getExpertPanel().setBorder(new EmptyBorder(5, 10, 5, 10));
		nameTextField.setPreferredSize(new Dimension(125, 30));
		getExpertPanel().add(GuiUtils.createCenteredPanel(renamePanel));
	}


	/**
	 * A java.util.Timer is cancelled and recreated on every show and cancelled on hide, so
	 * repeated shows do not pile up polling threads.
	 */
	Timer timer = null;

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			if (timer != null) {
				try {
					timer.cancel();
				} catch (Exception e) {
				}
			}
			// Polls the name field and enables apply when the name differs from the current node
			timer = new Timer("FiltersDialog");
			// Runs at once and then every 100 ms on the timer's own thread, not the Swing event
			// thread; it only ever enables the buttons and never disables them.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (isVisible() && !isLoading()) {
						try {
							String text = nameTextField.getDocument().getText(0, nameTextField.getDocument().getLength());
							// Compares the untrimmed text, while loadFilters and apply trim it, so
							// a name that differs only by surrounding spaces still enables apply.
							if (!text.equals(getCurrentNode().getName())) {
								enableApply();
							}
						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				}

			}, 0, 100);
		} else {
			if (timer != null) {
				try {
					timer.cancel();
				} catch (Exception e) {
				}
			}
		}
		// The superclass call comes last, so the timer is already running or stopped when the
		// dialog appears or hides.
		super.setVisible(visible);
	};

	public JPanel getGlobalActionsToolbar() {
		return actionsToolbar;
	}

	@Override
	public void close() {
		// An enabled cancel button marks unsaved changes; enableApply, reset, and loadFilters in
		// create or duplicate mode turn it on.
		if (cancelModificationsButton.isEnabled()) {
			int answer = JOptionPane.showConfirmDialog(this, I18NManager.getMessage("i18n_node.save_modifications.message"), I18NManager.getMessage("i18n_node.save_modifications.title"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.YES_OPTION) {
				// On Yes the dialog hides only if apply succeeds, so a rejected name keeps it
				// open; Cancel, or dismissing the prompt (CLOSED_OPTION), leaves it showing.
				if (apply()) {
					setVisible(false);
				}
			} else if (answer == JOptionPane.NO_OPTION) {
				setVisible(false);
			} else if (answer == JOptionPane.CANCEL_OPTION) {
				return;
			}
		} else {
			applyButton.setEnabled(false);
			setVisible(false);
		}
	}

	protected Icon getIcon() {
		return sessionsIcon;
	}

	@Override
	public void reset() {
		// Starts over from a fresh copy of the original with every filter property cleared, so
		// each panel loads its defaults; create and duplicate keep id -1 so that apply inserts the
		// node instead of updating it.
		FilterNode currentNode = new FilterNode(getOriginalNode());
		if (getDialogMode() == 1) {
			currentNode.setId(-1);
		} else if (getDialogMode() == 3) {
			currentNode.setId(-1);
		}
		currentNode.setFiltersProperties("");
		setCurrentNode(currentNode);
		loadFilters(true, true);

		// Re-enabled after loadFilters, which disables both buttons in edit mode, because clearing
		// the filters is itself an unsaved change.
		cancelModificationsButton.setEnabled(true);
		applyButton.setEnabled(true);
	}

	@Override
	public boolean apply() {
		String newName = nameTextField.getText().trim();

		// The trimmed name needs at least 2 characters; for example " a " trims to "a" and is
		// rejected.
		if (newName.trim().length() < 2) {
			JOptionPane.showMessageDialog(this, I18NManager.getMessage("i18n_node.name_too_short.message"), getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// A new node must not share a name with any filter in the same tab and module; in edit
		// mode the check runs only when the name changed, so saving under the same name passes.
		if (getDialogMode() == 1 || getDialogMode() == 3) {
			if (SelnolinApplication.getFiltersService().filterExist(getCurrentNode().getTab(), getCurrentNode().getModule(), newName)) {
				JOptionPane.showMessageDialog(this, I18NManager.getMessage("i18n_node.filter_exist.message"), getTitle(), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} else if (getDialogMode() == 2) {
			String lastName = getOriginalNode().getName();
			if (!lastName.equals(newName)) {
				if (SelnolinApplication.getFiltersService().filterExist(getCurrentNode().getTab(), getCurrentNode().getModule(), newName)) {
					JOptionPane.showMessageDialog(this, I18NManager.getMessage("i18n_node.filter_exist.message"), getTitle(), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}

		// Copies the trimmed name and every panel's values onto the working copy.
		putFiltersOnNode(getCurrentNode());

		// In edit mode the original also receives the edits, so a later reload or
		// cancelModifications starts from the saved state.
		if (getDialogMode() == 2) {
			putFiltersOnNode(getOriginalNode());
		}

		// Create and duplicate always save as a regular filter, even when the copied node was the
		// module's search node.
		if (getDialogMode() == 1 || getDialogMode() == 3) {
			getCurrentNode().setSearch(false);
		}

		// Search nodes are persisted as a parameter property instead of through the filters
		// service.
		if (!getCurrentNode().isSearch()) {
			if (getDialogMode() == 1 || getDialogMode() == 3) {
				insertFilterNode();
			} else {
				updateFilterNode();
			}
		} else {
			updateSearch();
		}

		// The module is set only after the insert or update has run, so the service receives
		// whatever module the node already carried.
		getCurrentNode().setModule(getModule().getModuleInt());
		getOriginalNode().setModule(getModule().getModuleInt());

		// The huds and profiles tabs skip global navigation; for any other tab, the tab and module
		// are saved as the last selection. The main panel then moves to a node for this filter
		// that keeps the submodule's current sort, grouping and options.
		if (getTab() != GuiVariables.TAB_HUDS && getTab() != GuiVariables.TAB_PROFILES) {
			SelnolinApplication.getParametersService().updateProperty("globaltab", tab);
			SelnolinApplication.getParametersService().updateProperty("globaltab." + tab + ".module", getOriginalNode().getModule());
			// Falls back to submodule 1 when none is stored for this tab and module.
			int subModuleInt = SelnolinApplication.getParametersService().getPropertyInt("globaltab." + tab + "." + getOriginalNode().getModule() + ".submodule", 1);

			final SubModule subModule = MainPanel.getMainPanel().getGlobalTab(tab).getModule(getOriginalNode().getModule()).getSubModule(subModuleInt);
			GlobalNavigationNode node = new GlobalNavigationNode();
			node.setTab(tab);
			node.setModule(getOriginalNode().getModule());
			node.setSubModule(subModuleInt);
			node.setFilterNode(getCurrentNode());
			node.setSortName(subModule.getSelectedSortName());
			node.setSortDirection(subModule.getSelectedSortDirection());
			node.setGroupBy(subModule.getSelectedGroupBy());
			node.setOptions(subModule.getSelectedOptions());

			// The mode still holds its value from before apply here, so the second argument is
			// true only for create and duplicate.
			MainPanel.getMainPanel().setCurrentGlobalNavigationNode(node, getDialogMode() != 2, false, true);
		}

		// After a create or duplicate, the inserted node becomes the original, so later edits in
		// edit mode apply to it.
		if (getDialogMode() == 1 || getDialogMode() == 3) {
			// The inserted copy becomes the original, so the edit mode set next makes a later
			// apply update this node instead of inserting it again.
			originalNode = getCurrentNode();
		}
		setDialogMode(2);

		try {
			// Rebuilds the working copy from the saved original; the panels are not reloaded
			// because they already show the saved values.
			reloadOriginalNode();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}

		// The buttons were already disabled by loadFilters in edit mode; they are cleared again so
		// the saved state reads as unchanged.
		cancelModificationsButton.setEnabled(false);
		applyButton.setEnabled(false);

		return true;
	}

	public void reloadOriginalNode() {
		// Passes visible=true, so this call also shows the dialog unless showWhenCreating was
		// turned off.
		setOriginalNode(getOriginalNode(), true, true, false);
	}

	protected void updateSearch() {
		try {
			// The search string is written to the key globaltab.<tab>.<module>.search (tab 2,
			// module 3 gives "globaltab.2.3.search") and to the module's search node, so both hold
			// the same value.
			SelnolinApplication.getParametersService().updateProperty("globaltab." + getTab() + "." + getOriginalNode().getModule() + ".search", getCurrentNode().getFilterString());
			getModule().getNodeSearch().setFiltersProperties(getCurrentNode().getFilterString());
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	protected void insertFilterNode() {
		SelnolinApplication.getFiltersService().insertFilterNode(getCurrentNode());
	}

	protected void updateFilterNode() {
		SelnolinApplication.getFiltersService().updateFilterNode(getCurrentNode());
	}

	public void enableApply(JComponent caller) {
		enableApply();
	}

	public void enableApply() {
		// Ignored while loading, so change events that panels fire during loadProperties don't
		// mark the dialog dirty.
		if (!isLoading()) {
			cancelModificationsButton.setEnabled(true);
			applyButton.setEnabled(true);
		}
	}

	private boolean loading = false;

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public void loadFilters(boolean reloadTitle, boolean reloadFilters) {
		// Set first so that change events from the name field and panels during repopulation don't
		// enable apply; cleared at the end.
		setLoading(true);

		if (reloadTitle) {
			try {
				String text = nameTextField.getDocument().getText(0, nameTextField.getDocument().getLength()).trim();
				// Rewrites the field only when the trimmed text differs from the node name, which
				// avoids needless document edits.
				if (!text.equals(getCurrentNode().getName())) {
					nameTextField.setText(getCurrentNode().getName());
				}
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
				nameTextField.setText(getCurrentNode().getName());
			}
		}

		// The name can be edited in create and duplicate modes, and in edit mode only for
		// deletable nodes.
		nameTextField.setEnabled(getDialogMode() != 2 || getCurrentNode().isDeleteable());

		if (reloadFilters) {
			Properties filters = getCurrentNode().getFilters();
			for (XFilterPanel filterPanel : filterPanels) {
				filterPanel.loadProperties(filters);
			}
		}

		// Create and duplicate start with apply enabled because the copy is not stored yet; edit
		// starts with no pending changes.
		cancelModificationsButton.setEnabled(getDialogMode() != 2);
		applyButton.setEnabled(getDialogMode() != 2);

		setLoading(false);
	}

	public void putFiltersOnNode(FilterNode node) {
		// The name is trimmed as it is in apply's validation; each panel then saves its own keys
		// into the node's filter Properties.
		node.setName(nameTextField.getText().trim());
		Properties props = node.getFilters();
		for (XFilterPanel filterPanel : filterPanels) {
			filterPanel.saveProperties(props);
		}
	}

	public FiltersDialog create(FilterNode node) {
		setDialogMode(1);
		setOriginalNode(node, true, true, true);
		return this;
	}

	public FiltersDialog edit(FilterNode node) {
		setDialogMode(2);
		setOriginalNode(node, true, true, true);

		// Disabled after setOriginalNode so an unchanged stored filter shows no pending changes.
		cancelModificationsButton.setEnabled(false);
		applyButton.setEnabled(false);
		return this;
	}

	/**
	 * When false, the next setOriginalNode leaves visibility alone; setOriginalNode then resets it
	 * to true, so the setting covers exactly one call.
	 */
	private boolean showWhenCreating = true;

	public boolean isShowWhenCreating() {
		return showWhenCreating;
	}

	public void setShowWhenCreating(boolean showWhenCreating) {
		this.showWhenCreating = showWhenCreating;
	}

	public FiltersDialog duplicate(FilterNode node) {
		setDialogMode(3);
		setOriginalNode(node, true, true, true);
		return this;
	}

	@Override
	public void cancelModifications() {
		// Discards the working copy by reloading everything from the original; apply stays enabled
		// in create and duplicate modes because nothing has been saved yet.
		setOriginalNode(getOriginalNode(), true, true, true);

		cancelModificationsButton.setEnabled(false);
		applyButton.setEnabled(getDialogMode() != 2);
	}

	public FilterNode getOriginalNode() {
		return originalNode;
	}

	/**
	 * Centering happens only the first time setOriginalNode finds the dialog hidden; later opens
	 * keep the dialog where the user moved it.
	 */
	boolean alreadyShown = false;

	public void setOriginalNode(FilterNode node, boolean visible, boolean reloadTitle, boolean reloadFilters) {
		this.originalNode = node;

		// The title key combines tab, module and mode; for example tab 0 and module 2 in edit mode
		// look up "x2.dialog.config.title.0.2.2".
		setTitle(I18NManager.getMessage("x2.dialog.config.title." + getTab() + "." + getModule().getModuleInt() + "." + getDialogMode()));

		FilterNode currentNode = getNodeCopy(node);

		// Create mode sets id -1 to mark a node that is not stored yet, and a node not flagged as
		// new gets the default new-filter name. Duplicate sets id -1 and appends " (2)" to the
		// source name, so "Cash" becomes "Cash (2)".
		if (getDialogMode() == 1) {
			currentNode.setId(-1);
			if (!currentNode.isNewFilter()) {
				currentNode.setName(I18NManager.getMessage("x2.dialog.config.new_title"));
			}
		} else if (getDialogMode() == 3) {
			currentNode.setId(-1);
			currentNode.setName(node.getName() + " (2)");
		} else {
			currentNode.setName(node.getName());
		}
		// Copies the filter properties from the source node through their string form, replacing
		// whatever the copy constructor produced.
		currentNode.setFiltersProperties(node.getFilterString());
		setCurrentNode(currentNode);

		loadFilters(reloadTitle, reloadFilters);

		// Read before setVisible so the centering check sees the visibility on entry.
		boolean isVisible = isVisible();

		if (isShowWhenCreating()) {
			setVisible(visible);
		}

		if (!isVisible && !alreadyShown) {
			setLocationRelativeTo(SelnolinApplication.getWindow());
		}
		setShowWhenCreating(true);
		alreadyShown = true;
	}

	public int getDialogMode() {
		return dialogMode;
	}

	public void setDialogMode(int dialogMode) {
		this.dialogMode = dialogMode;
	}

	protected FilterNode getNodeCopy(FilterNode node) {
		// Overridable hook through which subclasses can supply their own copy of the node.
		return new FilterNode(node);
	}

	public FilterNode getCurrentNode() {
		return currentNode;
	}

	public void setCurrentNode(FilterNode currentNode) {
		this.currentNode = currentNode;
	}

	protected void createFilters() {
	}

	public ArrayList<XFilterPanel> getFilterPanels() {
		return filterPanels;
	}

	public void addFilterPanel(XFilterPanel filterPanel, String groupName) {
		getFilterPanels().add(filterPanel);
		// Registers the dialog as the panel's change listener, so edits in the panel reach the
		// dialog.
		filterPanel.addChangeListener(this);
	}

	public void addFilterPanel(XFilterPanel filterPanel) {
		addFilterPanel(filterPanel, null);
	}

	public int getTab() {
		return tab;
	}

	public void setTab(int tab) {
		this.tab = tab;
	}

	public Module getModule() {
		return module;
	}

	public JPanel getRenamePanel() {
		return renamePanel;
	}

	public JHandButton getResetButton() {
		return resetButton;
	}

	public void setResetButton(JHandButton resetButton) {
		this.resetButton = resetButton;
	}

}
