/*
 * Builds the hand-filter dialog for one module: the constructor creates every filter panel with
 * its localized label and description, then createFilters places them inside the inherited expert
 * panel and hands each one, with its group title, to the inherited addFilterPanel. The layout has
 * a variants box on top, then a two-column grid whose west column holds date and global filters
 * and whose east column holds hand and action filters. The module's integer key is read when
 * building some panels and again when deciding whether the tournament-only structure and blinds
 * filters appear. The dialog then gets a fixed 800 by 685 size.
 */
package com.selnolin.gui.hand.edition;

import com.selnolin.gui.common.GuiVariables;
import com.selnolin.gui.component.filter.FiltersDialog;
import com.selnolin.gui.component.filter.XFilterBlindsPanel;
import com.selnolin.gui.component.filter.XFilterBookmarksPanel;
import com.selnolin.gui.component.filter.XFilterButtonsPanelV2;
import com.selnolin.gui.component.filter.XFilterCategoriesPanel;
import com.selnolin.gui.component.filter.XFilterEndDatePanel;
import com.selnolin.gui.component.filter.XFilterFinalHand;
import com.selnolin.gui.component.filter.XFilterLimitsPanel;
import com.selnolin.gui.component.filter.XFilterNbHandsPanel;
import com.selnolin.gui.component.filter.XFilterNbPlayersPanel;
import com.selnolin.gui.component.filter.XFilterNbSeatsPanel;
import com.selnolin.gui.component.filter.XFilterPercentsPanel;
import com.selnolin.gui.component.filter.XFilterSessionNamePanel;
import com.selnolin.gui.component.filter.XFilterSpecialtyPanel;
import com.selnolin.gui.component.filter.XFilterStacksPanel;
import com.selnolin.gui.component.filter.XFilterStartDatePanel;
import com.selnolin.gui.component.filter.XFilterStartingHand;
import com.selnolin.gui.component.filter.XFilterStatisticPanel;
import com.selnolin.gui.component.filter.XFilterStructurePanel;
import com.selnolin.gui.component.filter.XFilterVariantsPanel;
import com.selnolin.gui.component.filter.XFilterWeekPanel;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;

/**
 * Holds one field per filter panel, all assigned in the constructor before createFilters reads
 * them to build and register the layout.
 */
public class HandsFiltersDialog extends FiltersDialog implements FilterVariables {
	
	private final XFilterVariantsPanel variantsFilter;
	
	//INFOS FILTERS
	private final XFilterSpecialtyPanel specialityFilters;
	
	private final XFilterNbHandsPanel maxHandsFilter;
	private final XFilterBookmarksPanel bookmarksFilter;
	
	//DATE FILTERS
	private final XFilterStartDatePanel startDatePanel;
	private final XFilterEndDatePanel endDatePanel;
	private final XFilterWeekPanel weekPanel;

	private final XFilterButtonsPanelV2 scheduleFilters;
	
	//GLOBAL FILTERS
	private final XFilterSessionNamePanel nameFilter;
	
	/**
	 * Unlike the other panels these three are protected and not final, so subclasses can reach
	 * them directly.
	 */
	protected XFilterLimitsPanel limitFilter;
	protected XFilterNbPlayersPanel nbPlayersFilter;
	
	protected XFilterStacksPanel zonesFilter;
	private final XFilterCategoriesPanel categoriesFilter;
	
	private final XFilterButtonsPanelV2 positionsFilter;
		
	private final XFilterStartingHand preflopHandsFilter;
	private final XFilterFinalHand flopHandsFilter;
	private final XFilterFinalHand turnHandsFilter;
	private final XFilterFinalHand postflopHandsFilter;
		
	private final XFilterBlindsPanel blindsFilter;
	private final XFilterButtonsPanelV2 investFilter;
	private final XFilterButtonsPanelV2 resultFilter;
	private final XFilterStatisticPanel statisticFilter;
	private final XFilterPercentsPanel percentsFilter;
	private final XFilterNbSeatsPanel nbSeatsFilter;
	private final XFilterStructurePanel structuresFilter;
	
	public HandsFiltersDialog(final Module module) {
		super(module);
		
		// Every field must be assigned here before createFilters is called below, because that
		// method adds each one to a container and passes it to addFilterPanel.
		variantsFilter = new XFilterVariantsPanel(I18NManager.getMessage("tabs.mypoker.filters.game.variant.description.hands"), false);
		
		maxHandsFilter = new XFilterNbHandsPanel("max_hands", I18NManager.getMessage("frames.hud.layout.nbHandsMax"), I18NManager.getMessage("frames.hud.layout.nbHandsMax.description.hands"), false);
		bookmarksFilter = new XFilterBookmarksPanel(I18NManager.getMessage("filter.bookmarks.description.hands"), false);
		
		// The session-name filter receives the module's integer key, as do the limit and
		// speciality filters built further down.
		nameFilter = new XFilterSessionNamePanel(module.getModuleInt(), false, false);
		
		startDatePanel = new XFilterStartDatePanel(I18NManager.getMessage("x2.filters.period.from"), I18NManager.getMessage("x2.filters.period.from.description.hands"), false);
		endDatePanel = new XFilterEndDatePanel(I18NManager.getMessage("x2.filters.period.to"), I18NManager.getMessage("x2.filters.period.to.description.hands"), false);
		weekPanel = new XFilterWeekPanel(I18NManager.getMessage("filter.navigation.week.description.hands"), false);

		scheduleFilters = new XFilterButtonsPanelV2(30, I18NManager.getMessage("filter.hour.description.hands"), false);
		
		// The description key ends with the module's integer key, so a module whose key is 2 looks
		// up "tabs.mypoker.filters.limit.description.hands.2" rather than a shared message.
		limitFilter = new XFilterLimitsPanel(false, I18NManager.getMessage("tabs.mypoker.filters.limit.description.hands."+module.getModuleInt()), module.getModuleInt());
		nbPlayersFilter = new XFilterNbPlayersPanel(false);
		zonesFilter = new XFilterStacksPanel(false);
		categoriesFilter = new XFilterCategoriesPanel(3, false);
		
		positionsFilter = new XFilterButtonsPanelV2(1, I18NManager.getMessage("filter.navigation.position.description"), false);
		
		// The flop, turn and postflop panels share one class and differ only in the integer passed
		// to its constructor.
		preflopHandsFilter = new XFilterStartingHand();
		flopHandsFilter = new XFilterFinalHand(34);
		turnHandsFilter = new XFilterFinalHand(35);
		postflopHandsFilter = new XFilterFinalHand(7);
		
		blindsFilter = new XFilterBlindsPanel(false);
		investFilter = new XFilterButtonsPanelV2(5, I18NManager.getMessage("filter.navigation.invest.description"), false);
		resultFilter = new XFilterButtonsPanelV2(37, I18NManager.getMessage("filter.navigation.result.description"), false);
		statisticFilter = new XFilterStatisticPanel(false, true, true, false);
		percentsFilter = new XFilterPercentsPanel(false);
		
		specialityFilters = new XFilterSpecialtyPanel(false, module.getModuleInt());
		nbSeatsFilter = new XFilterNbSeatsPanel(false);
		structuresFilter = new XFilterStructurePanel(false);
		
		tab = 3;
		
		// Layout and registration run only once all fields exist; the size is fixed afterwards and
		// resizing is disabled, so everything built here has to fit in 800 by 685.
		createFilters();
		
		setSize(800, 685);
		
		setResizable(false);
	}
	
	/**
	 * Each group is built the same way: a titled container receives its panels in display order,
	 * then each panel is passed to addFilterPanel with that group's localized title, read from the
	 * same message key as the border.
	 */
	@Override
	public void createFilters() {
		
		//variants panel	
		String groupName = I18NManager.getMessage("tabs.mypoker.filters.game.variant");
		// The border title comes from the same key as groupName, so the shown title and the name
		// the panel is registered under match.
		JPanel variantsPanel = new JPanel(new BorderLayout(0, 0));
		variantsPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("tabs.mypoker.filters.game.variant")));

		variantsPanel.add(variantsFilter);
		addFilterPanel(variantsFilter, groupName);
		getExpertPanel().add(variantsPanel);
		
		// One row of two equal columns with a 5-pixel gap: westPanel stacks date filters at the
		// top and global filters in the centre, eastPanel stacks hand filters at the top and
		// action filters in the centre.
		JPanel panel = new JPanel(new GridLayout(1, 2, 5, 0));
		getExpertPanel().add(panel);
		
		JPanel westPanel = new JPanel(new BorderLayout(0, 0));
		panel.add(westPanel);
		groupName = I18NManager.getMessage("handsfilters.tabs.date");
		JPanel datePanel = new JPanel(new VerticalLayout(0));
		westPanel.add(datePanel, BorderLayout.NORTH);
		datePanel.setBorder(GuiUtils.createTitledBorder(groupName));
		datePanel.add(startDatePanel);
		datePanel.add(endDatePanel);
		datePanel.add(weekPanel);
		datePanel.add(scheduleFilters);
		addFilterPanel(startDatePanel, groupName);
		addFilterPanel(endDatePanel, groupName);
		addFilterPanel(weekPanel, groupName);
		addFilterPanel(scheduleFilters, groupName);
		
		//global panel
		groupName = I18NManager.getMessage("handsfilters.tabs.global");
		JPanel globalPanel = new JPanel(new VerticalLayout(0));
		globalPanel.setBorder(GuiUtils.createTitledBorder(groupName));
		westPanel.add(globalPanel, BorderLayout.CENTER);
		
		globalPanel.add(maxHandsFilter);
		globalPanel.add(nameFilter);
		
		globalPanel.add(limitFilter);
		globalPanel.add(nbSeatsFilter);
		globalPanel.add(nbPlayersFilter);
		
		globalPanel.add(categoriesFilter);
		
		// Structures and blinds are shown only in the tournament module; the same check guards
		// their registration further down, so a panel is never registered without being shown or
		// shown without being registered.
		if (getModule().getModuleInt() == GuiVariables.MDL_TOURNAMENT_KEY) {
			globalPanel.add(structuresFilter);
		}
		
		globalPanel.add(specialityFilters);
		globalPanel.add(bookmarksFilter);
		if (getModule().getModuleInt() == GuiVariables.MDL_TOURNAMENT_KEY) {
			globalPanel.add(blindsFilter);
		}
		
		addFilterPanel(maxHandsFilter, groupName);
		addFilterPanel(nameFilter, groupName);
		
		addFilterPanel(limitFilter, groupName);
		addFilterPanel(nbSeatsFilter, groupName);
		addFilterPanel(nbPlayersFilter, groupName);
		
		addFilterPanel(categoriesFilter, groupName);
		addFilterPanel(bookmarksFilter, groupName);
		
		// Registration order differs from display order here: both tournament panels are
		// registered after bookmarks, while on screen structures follow categories and blinds
		// follow bookmarks, and the speciality filter is registered last although it is shown
		// before bookmarks.
		if (getModule().getModuleInt() == GuiVariables.MDL_TOURNAMENT_KEY) {
			addFilterPanel(structuresFilter, groupName);
			addFilterPanel(blindsFilter, groupName);
		}
		
		addFilterPanel(specialityFilters, groupName);
		
		//hands panel
		groupName = I18NManager.getMessage("handsfilters.tabs.hands");
		JPanel eastPanel = new JPanel(new BorderLayout(0, 0));
		panel.add(eastPanel);
		JPanel handsPanel = new JPanel(new VerticalLayout(0));
		eastPanel.add(handsPanel, BorderLayout.NORTH);
		handsPanel.setBorder(GuiUtils.createTitledBorder(groupName));
		 
		handsPanel.add(preflopHandsFilter);
		handsPanel.add(flopHandsFilter);
		handsPanel.add(turnHandsFilter);
		handsPanel.add(postflopHandsFilter);
		
		addFilterPanel(preflopHandsFilter, groupName);
		addFilterPanel(flopHandsFilter, groupName);
		addFilterPanel(turnHandsFilter, groupName);
		addFilterPanel(postflopHandsFilter, groupName);
				
		//actions panel
		groupName = I18NManager.getMessage("handsfilters.tabs.options");
		JPanel actionsPanel = new JPanel(new VerticalLayout(0));
		eastPanel.add(actionsPanel, BorderLayout.CENTER);
		actionsPanel.setBorder(GuiUtils.createTitledBorder(groupName));
		
		actionsPanel.add(positionsFilter);
		actionsPanel.add(zonesFilter);
		actionsPanel.add(investFilter);
		actionsPanel.add(resultFilter);
		actionsPanel.add(statisticFilter);
		actionsPanel.add(percentsFilter, groupName);
		
		// The actions group registers its six panels in the same order they are shown above.
		addFilterPanel(positionsFilter, groupName);
		addFilterPanel(zonesFilter, groupName);
		addFilterPanel(investFilter, groupName);
		addFilterPanel(resultFilter, groupName);

		addFilterPanel(statisticFilter, groupName);		
		addFilterPanel(percentsFilter, groupName);
	}

	@Override
	public Icon getIcon() {
		// Returns the handsIcon field inherited from the parent dialog.
		return handsIcon;
	}

}
