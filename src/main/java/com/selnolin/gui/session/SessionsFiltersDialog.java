/*
 * Builds the sessions filter dialog for one module by laying out a fixed set of filter panels in
 * titled groups on the inherited expert panel and registering each one with the base class under
 * its group title. The constructor first creates the three panels whose arguments depend on the
 * module's int value, then calls createFilters, which adds those panels to the layout. A variants
 * group and a global group are always built. A tournament group and a taller window are used only
 * when the module int is 1, the module that SessionsGlobalTab registers with the tournaments icon.
 */
package com.selnolin.gui.session;

import com.selnolin.gui.component.filter.FiltersDialog;
import com.selnolin.gui.component.filter.XFilterBookmarksPanel;
import com.selnolin.gui.component.filter.XFilterButtonsPanelV2;
import com.selnolin.gui.component.filter.XFilterCategoriesPanel;
import com.selnolin.gui.component.filter.XFilterEndDatePanel;
import com.selnolin.gui.component.filter.XFilterFPPPanel;
import com.selnolin.gui.component.filter.XFilterITMPanel;
import com.selnolin.gui.component.filter.XFilterLimitsPanel;
import com.selnolin.gui.component.filter.XFilterNbHandsPanel;
import com.selnolin.gui.component.filter.XFilterNbSeatsPanel;
import com.selnolin.gui.component.filter.XFilterPrizePoolPanel;
import com.selnolin.gui.component.filter.XFilterSessionNamePanel;
import com.selnolin.gui.component.filter.XFilterSpecialtyPanel;
import com.selnolin.gui.component.filter.XFilterStartDatePanel;
import com.selnolin.gui.component.filter.XFilterStructurePanel;
import com.selnolin.gui.component.filter.XFilterVariantsPanel;
import com.selnolin.gui.component.filter.XFilterWeekPanel;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SessionsFiltersDialog extends FiltersDialog implements FilterVariables {

	private final XFilterVariantsPanel variantsFilter = new XFilterVariantsPanel(
			I18NManager.getMessage("tabs.mypoker.filters.game.variant.description.sessions"), false);

	private final XFilterStartDatePanel startDateFilter = new XFilterStartDatePanel(
			I18NManager.getMessage("x2.filters.period.from"),
			I18NManager.getMessage("x2.filters.period.from.description.sessions"), false);

	private final XFilterEndDatePanel endDateFilter = new XFilterEndDatePanel(
			I18NManager.getMessage("x2.filters.period.to"),
			I18NManager.getMessage("x2.filters.period.to.description.sessions"), false);

	private final XFilterWeekPanel weekFilters = new XFilterWeekPanel(
			I18NManager.getMessage("filter.navigation.week.description.sessions"), false);

	private final XFilterButtonsPanelV2 scheduleFilters = new XFilterButtonsPanelV2(30,
			I18NManager.getMessage("filter.hour.description.sessions"), false);

	private final XFilterNbHandsPanel minHandsFilter = new XFilterNbHandsPanel("min_hands",
			I18NManager.getMessage("tabs.mypoker.filters.nbhandsmin"),
			I18NManager.getMessage("tabs.mypoker.filters.nbhandsmin.description.sessions"), false);

	private final XFilterNbHandsPanel maxHandsFilter = new XFilterNbHandsPanel("max_hands",
			I18NManager.getMessage("tabs.mypoker.filters.nbhandsmax"),
			I18NManager.getMessage("tabs.mypoker.filters.nbhandsmax.description.sessions"), false);

	/**
	 * Assigned in the constructor, like specialityFilters and nameFilter, because its arguments
	 * come from the module.
	 */
	private final XFilterLimitsPanel limitFilter;

	private final XFilterNbSeatsPanel seatsFilter = new XFilterNbSeatsPanel(false);

	private final XFilterSpecialtyPanel specialityFilters;

	private final XFilterCategoriesPanel categoriesFilter = new XFilterCategoriesPanel(2,
			false);

	private final XFilterSessionNamePanel nameFilter;

	private final XFilterBookmarksPanel bookmarksFilter = new XFilterBookmarksPanel(
			I18NManager.getMessage("filter.bookmarks.description.sessions"), false);

	private final XFilterITMPanel itmFilters = new XFilterITMPanel(false);

	private final XFilterButtonsPanelV2 finishPanel = new XFilterButtonsPanelV2(25,
			I18NManager.getMessage("filter.navigation.place.description"), false);

	private final XFilterStructurePanel structureFilters = new XFilterStructurePanel(false);

	private final XFilterPrizePoolPanel prizePoolFilters = new XFilterPrizePoolPanel();

	private final XFilterButtonsPanelV2 nbPlayersPanel = new XFilterButtonsPanelV2(26,
			I18NManager.getMessage("filter.navigation.entries.description"), false);

	private final XFilterFPPPanel nofppFilter = new XFilterFPPPanel(null, false);

	public SessionsFiltersDialog(final Module module) {
		super(module);

		nameFilter = new XFilterSessionNamePanel(module.getModuleInt(), false, false);
		// The description key ends with the module int, so module 2 reads
		// tabs.mypoker.filters.limit.description.sessions.2. The same int is also passed to the
		// panel.
		limitFilter = new XFilterLimitsPanel(false,
				I18NManager.getMessage("tabs.mypoker.filters.limit.description.sessions."
						+ module.getModuleInt()), module.getModuleInt());
		// Copies the module's tab into the inherited tab field.
		tab = module.getTab();
		specialityFilters = new XFilterSpecialtyPanel(false, module.getModuleInt());

		// Must come after the three assignments above, or createFilters would find those fields
		// still null when it adds them to the global grid.
		createFilters();

		setResizable(false);
	}

	@Override
	protected Dimension getModeSize() {
		// Width is fixed at 800. Height grows from 430 to 570 for module 1 to make room for the
		// tournament group that createFilters adds only for that module.
		return new Dimension(800, getModule().getModuleInt() == 1 ? 570 : 430);
	}

	@Override
	public void createFilters() {

		String groupName = I18NManager.getMessage("tabs.mypoker.filters.game.variant");

		// Each group is handled twice: the filters go into a bordered JPanel that is added to the
		// expert panel for display, and each filter is also passed to addFilterPanel with the same
		// group title.
		JPanel variantsPanel = new JPanel(new BorderLayout(0, 0));
		variantsPanel.setBorder(GuiUtils.createTitledBorder(groupName));
		variantsPanel.add(variantsFilter);
		addFilterPanel(variantsFilter, groupName);
		getExpertPanel().add(variantsPanel);

		// Global
		groupName = I18NManager.getMessage("sessionsfilters.tabs.global");
		// Seven rows by two columns fill row by row, so the thirteen filters below pair up left to
		// right. The last cell, beside bookmarksFilter, stays empty.
		JPanel globalPanel = new JPanel(new GridLayout(7, 2, 10, 0));
		globalPanel.setBorder(GuiUtils.createTitledBorder(groupName));
		globalPanel.add(startDateFilter);
		globalPanel.add(endDateFilter);
		globalPanel.add(weekFilters);
		globalPanel.add(scheduleFilters);
		globalPanel.add(minHandsFilter);
		globalPanel.add(maxHandsFilter);
		globalPanel.add(limitFilter);
		globalPanel.add(prizePoolFilters);
		globalPanel.add(seatsFilter);
		globalPanel.add(specialityFilters);
		globalPanel.add(categoriesFilter);
		globalPanel.add(nameFilter);
		globalPanel.add(bookmarksFilter);
		getExpertPanel().add(globalPanel);

		// These calls follow the same order as the grid above, and groupName still holds the
		// global title.
		addFilterPanel(startDateFilter, groupName);
		addFilterPanel(endDateFilter, groupName);
		addFilterPanel(weekFilters, groupName);
		addFilterPanel(scheduleFilters, groupName);
		addFilterPanel(minHandsFilter, groupName);
		addFilterPanel(maxHandsFilter, groupName);
		addFilterPanel(limitFilter, groupName);
		addFilterPanel(prizePoolFilters, groupName);
		addFilterPanel(seatsFilter, groupName);
		addFilterPanel(specialityFilters, groupName);
		addFilterPanel(categoriesFilter, groupName);
		addFilterPanel(nameFilter, groupName);
		addFilterPanel(bookmarksFilter, groupName);

		// Only module 1 gets the tournament filters. For other modules their fields are still
		// created by the initializers but are never added or registered.
		if (getModule().getModuleInt() == 1) {
			// tournament
			groupName = I18NManager.getMessage("sessionsfilters.tabs.tournament");
			// Three rows by two columns hold five filters, so the JLabel added last fills the
			// sixth cell.
			JPanel mttPanel = new JPanel(new GridLayout(3, 2, 10, 0));
			mttPanel.setBorder(new EmptyBorder(5, 10, 5, 5));
			mttPanel.setBorder(GuiUtils.createTitledBorder(groupName));
			mttPanel.add(itmFilters);
			mttPanel.add(finishPanel);
			mttPanel.add(structureFilters);
			mttPanel.add(nbPlayersPanel);
			mttPanel.add(nofppFilter);
			mttPanel.add(new JLabel());
			getExpertPanel().add(mttPanel);

			addFilterPanel(itmFilters, groupName);
			addFilterPanel(finishPanel, groupName);
			addFilterPanel(structureFilters, groupName);
			addFilterPanel(nbPlayersPanel, groupName);
			addFilterPanel(nofppFilter, groupName);
		}
	}

	@Override
	public Icon getIcon() {
		// Every module uses the same inherited sessionsIcon.
		return sessionsIcon;
	}
}
