/*
 * Base panel for one view of a module. Subclasses fill dataTable and may supply actions, options
 * and a legend. This class reads and writes the view's settings in the parameters service, under
 * keys built from the tab, module and sub-module numbers. Each getter falls back to a protected
 * default when the stored value is missing or unusable. The options are packed into one string of
 * id=value pairs, which the typed option accessors parse and rewrite. getOtherPanels() returns
 * null until initOtherPanels() has run, and also when actions, options and legend all give
 * nothing.
 */
package com.selnolin.gui.navigation;

import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One view of a module (list, results, evolution...): it shows the module's current filter with
 * its own sort, grouping and options, which are kept in the parameters under
 * "globaltab.&lt;tab&gt;.&lt;module&gt;.&lt;submodule&gt;.*".
 *
 * @param <T> the rows of its table
 */
public abstract class SubModule<T extends TableContent> extends JPanel implements GlobalVariables {

	/**
	 * Null until a subclass creates it; reloadData, setSelectedGroupBy and selectAll check for
	 * that before use.
	 */
	protected PagingTable<T> dataTable;
	protected Module module;
	/**
	 * Filled by initLegend and placed at the bottom of the other panels only when hasLegend() is
	 * true.
	 */
	protected JPanel legendPanel = new JPanel(new BorderLayout(0, 0));
	protected String defaultSortName = "";
	protected String defaultSortDirection = "DESC";
	protected int defaultGroupBy = 0;
	protected String defaultOptions = "";
	/**
	 * The first value, 100, is the rows-per-page default when none is stored.
	 */
	protected int[] rowsPerPageValues = {100, 500, 1000, 2000, 5000, 10000};

	private final int subModuleInt;
	/**
	 * Set by initOtherPanels; null when there is nothing to show.
	 */
	private JPanel otherPanels;

	public SubModule(Module module, int subModuleInt) {
		super(new BorderLayout(0, 0));
		this.module = module;
		this.subModuleInt = subModuleInt;
		setOpaque(false);
		legendPanel.setOpaque(false);
	}

	public int getSubModuleInt() {
		return subModuleInt;
	}

	public Module getModule() {
		return module;
	}

	public int getModuleInt() {
		return module.getModuleInt();
	}

	public int getTab() {
		return module.getTab();
	}

	public FilterNode getFilterNode() {
		return module.getFilterNode();
	}

	public PagingTable<T> getDataTable() {
		return dataTable;
	}

	/**
	 * Reloads the table from its first page.
	 */
	public void reloadData() {
		if (dataTable != null) {
			dataTable.reloadData();
		}
	}

	/**
	 * Shows the number of rows in the module's counter.
	 * @param nb the number of rows, -1 while nothing is loaded
	 */
	public void updateNbElements(int nb) {
		// -1 empties both labels instead of showing a count.
		if (nb == -1) {
			module.getNbElementsValueLabel().setText("");
			module.getNbElementsTitleLabel().setText("");
		} else {
			// Formatted with the default locale's grouping; for example, 12345 shows as 12,345 in
			// English.
			module.getNbElementsValueLabel().setText(NumberFormat.getIntegerInstance().format(nb));
			module.getNbElementsTitleLabel().setText(getNbElementsLabelText(nb));
		}
	}

	/**
	 * @param nb the number of rows
	 * @return the word after the counter, singular for 0 or 1
	 */
	public String getNbElementsLabelText(int nb) {
		// A view-specific key such as tabs.1.2.3.nbelements wins over the general submodule key,
		// so the word can differ per view.
		final String prefix = "tabs." + getTab() + "." + getModuleInt() + "." + getSubModuleInt();
		// Only counts above 1 take the plural, so 0, 1 and anything lower take the singular.
		if (nb > 1) {
			if (I18NManager.containsMessage(prefix + ".nbelements")) {
				return I18NManager.getMessage(prefix + ".nbelements");
			}
			return I18NManager.getMessage("submodule.nbelements");
		}
		if (I18NManager.containsMessage(prefix + ".element")) {
			return I18NManager.getMessage(prefix + ".element");
		}
		return I18NManager.getMessage("submodule.element");
	}

	private String key(String name) {
		// For tab 1, module 2, sub-module 3 and the name sortname, the key is
		// globaltab.1.2.3.sortname.
		return "globaltab." + getTab() + "." + getModuleInt() + "." + getSubModuleInt() + "." + name;
	}

	public String getSelectedSortName() {
		final String sortName = SelnolinApplication.getParametersService().getPropertyString(key("sortname"), defaultSortName);
		// An empty stored name counts as missing.
		return sortName == null || sortName.isEmpty() ? defaultSortName : sortName;
	}

	public void setSelectedSortName(String sortName) {
		if (sortName != null) {
			SelnolinApplication.getParametersService().updateProperty(key("sortname"), sortName);
		}
	}

	public String getSelectedSortDirection() {
		final String direction = SelnolinApplication.getParametersService().getPropertyString(key("sortdirection"), defaultSortDirection);
		// Any value other than ASC or DESC, in any case, gives the default; a stored "asc" is
		// returned as stored, in lower case.
		return "ASC".equalsIgnoreCase(direction) || "DESC".equalsIgnoreCase(direction) ? direction : defaultSortDirection;
	}

	public void setSelectedSortDirection(String sortDirection) {
		if (sortDirection != null) {
			SelnolinApplication.getParametersService().updateProperty(key("sortdirection"), sortDirection);
		}
	}

	public int getSelectedGroupBy() {
		return SelnolinApplication.getParametersService().getPropertyInt(key("groupby"), defaultGroupBy);
	}

	/**
	 * Keeps the grouping and hands it to the table, whose reloads read it.
	 */
	public void setSelectedGroupBy(int groupBy) {
		// The parameter is written first, and without a table only the parameter changes.
		SelnolinApplication.getParametersService().updateProperty(key("groupby"), groupBy);
		if (dataTable != null) {
			dataTable.setGroupBy(groupBy);
		}
	}

	/**
	 * @return the options, "id=value" pairs separated by ";"
	 */
	public String getSelectedOptions() {
		final String options = SelnolinApplication.getParametersService().getPropertyString(key("options"), defaultOptions);
		return options == null ? defaultOptions : options;
	}

	public void setSelectedOptions(String options) {
		if (options != null) {
			SelnolinApplication.getParametersService().updateProperty(key("options"), options);
		}
	}

	private String getOptionValue(int id) {
		// For the options 3=true;5=12 and id 5, the result is 12; entries without a key (i of 0)
		// or without "=" are skipped, and a missing id gives null.
		for (String option : getSelectedOptions().split(";")) {
			final int i = option.indexOf('=');
			// The whole key is compared, so id 1 does not match the key 12.
			if (i > 0 && option.substring(0, i).equals("" + id)) {
				return option.substring(i + 1);
			}
		}
		return null;
	}

	private void setOptionValue(int id, String value) {
		final StringBuilder options = new StringBuilder();
		for (String option : getSelectedOptions().split(";")) {
			// Every entry for the id is dropped and the new one appended at the end, so
			// 3=true;5=12 with id 3 and value false becomes 5=12;3=false. The check includes "=",
			// so id 1 does not remove 12=x.
			if (!option.isEmpty() && !option.startsWith(id + "=")) {
				options.append(option).append(';');
			}
		}
		options.append(id).append('=').append(value);
		setSelectedOptions(options.toString());
	}

	public boolean getSelectedOption(int id, boolean defaultValue) {
		final String value = getOptionValue(id);
		// Boolean.parseBoolean gives false for anything other than "true", ignoring case.
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public void setSelectedOption(int id, boolean value) {
		setOptionValue(id, "" + value);
	}

	public int getSelectedOption(int id, int defaultValue) {
		try {
			// A missing option makes parseInt(null) throw NumberFormatException, so it returns the
			// default, as a non-numeric value does.
			return Integer.parseInt(getOptionValue(id));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public void setSelectedOption(int id, int value) {
		setOptionValue(id, "" + value);
	}

	public int getSelectedRowsPerPage() {
		return SelnolinApplication.getParametersService().getPropertyInt(key("rowsperpage"), rowsPerPageValues[0]);
	}

	public void setSelectedRowsPerPage(int rowsPerPage) {
		SelnolinApplication.getParametersService().updateProperty(key("rowsperpage"), rowsPerPage);
	}

	/**
	 * Builds the strip shown under the module's toggles: actions, options and legend.
	 */
	public void initOtherPanels() {
		final JPanel panel = new JPanel(new BorderLayout(0, 0));
		panel.setOpaque(false);
		boolean empty = true;
		final JComponent actionsPanel = getActionsPanel();
		// An actions panel with no components is left out, so the empty base version counts as no
		// actions.
		if (actionsPanel != null && actionsPanel.getComponentCount() > 0) {
			panel.add(actionsPanel, BorderLayout.CENTER);
			empty = false;
		}
		final JComponent optionsPanel = getOptionsPanel();
		if (optionsPanel != null) {
			panel.add(optionsPanel, BorderLayout.EAST);
			empty = false;
		}
		if (hasLegend()) {
			initLegend();
			panel.add(legendPanel, BorderLayout.SOUTH);
			empty = false;
		}
		// If nothing was added, the built panel is discarded and null is kept instead.
		otherPanels = empty ? null : panel;
	}

	public JPanel getOtherPanels() {
		return otherPanels;
	}

	public JPanel getGroupingPanel() {
		return null;
	}

	/**
	 * The base version returns a new empty panel on each call, which initOtherPanels treats as
	 * nothing to show.
	 */
	public JComponent getActionsPanel() {
		final JPanel actionsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		actionsPanel.setOpaque(false);
		return actionsPanel;
	}

	public JComponent getOptionsPanel() {
		return null;
	}

	protected String getOptionsLabelText() {
		return I18NManager.getMessage("general.buttons.options");
	}

	protected boolean hasLegend() {
		return false;
	}

	protected void initLegend() {
		// The default legend is a blank label, which still gives the row a line's height.
		legendPanel.add(new JLabel(" "), BorderLayout.CENTER);
	}

	/**
	 * Selects every row of the table.
	 */
	public void selectAll() {
		// setRowSelectionInterval includes both ends, so 0 to size-1 covers every row of the data
		// list; an empty or missing list selects nothing.
		if (dataTable != null && dataTable.getData() != null && dataTable.getData().size() > 0) {
			dataTable.getTable().setRowSelectionInterval(0, dataTable.getData().size() - 1);
		}
	}

	/**
	 * Deletes the selected rows; the views that can delete override it.
	 */
	public void delete() {
	}

	/**
	 * Bookmarks the selected rows; the views that can bookmark override it.
	 * @param forceBookmark true to bookmark them all, false to switch each
	 */
	public void bookmark(boolean forceBookmark) {
	}
}
