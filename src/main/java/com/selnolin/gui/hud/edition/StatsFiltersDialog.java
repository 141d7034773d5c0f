/*
 * Builds the statistics filter dialog, which adds the general filters of the stats tab to a single
 * titled group. Most filter panels are created as field initializers, but the name and specialty
 * panels depend on the module number and are built in the constructor. createFilters then places
 * each panel in the group and registers it with addFilterPanel under the same group name. The
 * structure filter is included only for the tournament module, which is also why that module gets
 * a taller dialog.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.common.GuiVariables;
import com.selnolin.gui.component.filter.FiltersDialog;
import com.selnolin.gui.component.filter.XFilterBlindsPanel;
import com.selnolin.gui.component.filter.XFilterCategoriesPanel;
import com.selnolin.gui.component.filter.XFilterEndDatePanel;
import com.selnolin.gui.component.filter.XFilterLimitsPanel;
import com.selnolin.gui.component.filter.XFilterNbHandsPanel;
import com.selnolin.gui.component.filter.XFilterNbPlayersPanel;
import com.selnolin.gui.component.filter.XFilterNbSeatsPanel;
import com.selnolin.gui.component.filter.XFilterSessionNamePanel;
import com.selnolin.gui.component.filter.XFilterSpecialtyPanel;
import com.selnolin.gui.component.filter.XFilterStartDatePanel;
import com.selnolin.gui.component.filter.XFilterStructurePanel;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.i18n.I18NManager;

import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;

public class StatsFiltersDialog extends FiltersDialog
{
	/**
	 * This anonymous subclass turns off recent views for the start date filter only, by making
	 * useRecentViews return false.
	 */
	private final XFilterStartDatePanel startDatePanel = new XFilterStartDatePanel(I18NManager.getMessage("x2.filters.period.from"),
			null, false)
	{
		/** Returns true if this filters panel use recent views. */
		@Override
		protected boolean useRecentViews()
	    {
	    	return false;
	    }
	};
	
	/** End date filter. */
	private final XFilterEndDatePanel endDatePanel = new XFilterEndDatePanel(I18NManager.getMessage("x2.filters.period.to"),
			 I18NManager.getMessage("x2.filters.period.to.description.hands"), false);
	
	/** Max hands filter. */
	private final XFilterNbHandsPanel maxHandsFilter = new XFilterNbHandsPanel("max_hands",
			I18NManager.getMessage("frames.hud.layout.nbHandsMax"),
			I18NManager.getMessage("frames.hud.layout.nbHandsMax.description.helpers"), false);
	
	/** Nb players filter. */
	private final XFilterNbPlayersPanel nbPlayersFilter = new XFilterNbPlayersPanel(false);
	
	/** Limits filters. */
	protected final XFilterLimitsPanel limitsFilter = new XFilterLimitsPanel(false,
			I18NManager.getMessage("tabs.mypoker.filters.limit.description.helpers"), 0);
	
	/** Name filter. */
	private final XFilterSessionNamePanel nameFilter;
	
	/** Specialty filter. */
	private final XFilterSpecialtyPanel specialityFilters;
	
	/** Structure filter. */
	private final XFilterStructurePanel structureFilters = new XFilterStructurePanel(false);
	
	/** Categories filter. */
	private final XFilterCategoriesPanel categoriesFilter = new XFilterCategoriesPanel(3, false);
	
	/** Blinds filter. */
	private final XFilterBlindsPanel blindsFilter = new XFilterBlindsPanel(false);
	
	/** Nb seats filter. */
	private final XFilterNbSeatsPanel seatsFilter = new XFilterNbSeatsPanel(false);
	
	public StatsFiltersDialog(Module module)
	{
		super(module);
		
		// Both panels take the module number, which only becomes available once the constructor
		// receives the module.
		this.nameFilter = new XFilterSessionNamePanel(module.getModuleInt(), false, true);
		this.specialityFilters = new XFilterSpecialtyPanel(false, module.getModuleInt());
		
		// The dialog is tied to the stats tab.
		setTab(GuiVariables.TAB_STATS);

		// Module 1 shows the extra structure filter
		if (module.getModuleInt() == GuiVariables.MDL_TOURNAMENT_KEY)
			setSize(500, 510);
		else
			setSize(500, 485);
		setResizable(false);
		
		// createFilters must run last, because it adds nameFilter and specialityFilters, which are
		// only set a few lines above.
		createFilters();
	}
	
	@Override
	public void createFilters()
	{
		// The expert panel gets a vertical layout so that the single group panel added at the end
		// stacks from the top.
		getExpertPanel().setLayout(new VerticalLayout(0));
		String groupName = I18NManager.getMessage("frames.hud.filters.general");
		
		// Create main panel
		JPanel panel = new JPanel(new VerticalLayout(0));
		panel.setBorder(GuiUtils.createTitledBorder(groupName));
		
		panel.add(this.startDatePanel);
		// Each panel is both added to the visible group and registered with addFilterPanel under
		// the shared group name, and the two calls are repeated as a pair for every filter.
		addFilterPanel(startDatePanel, groupName);
		
		panel.add(this.endDatePanel);
		addFilterPanel(endDatePanel, groupName);
		
		panel.add(this.maxHandsFilter);
		addFilterPanel(maxHandsFilter, groupName);
		
		panel.add(this.nbPlayersFilter);
		addFilterPanel(nbPlayersFilter, groupName);
		
		panel.add(this.limitsFilter);
		addFilterPanel(limitsFilter, groupName);
		
		panel.add(this.nameFilter);
		addFilterPanel(nameFilter, groupName);
		
		panel.add(this.seatsFilter);
		addFilterPanel(seatsFilter, groupName);
		
		panel.add(this.specialityFilters);
		addFilterPanel(specialityFilters, groupName);
		
		// This matches the condition that picks the 510-pixel height in the constructor, so the
		// extra panel has room.
		if (module.getModuleInt() == GuiVariables.MDL_TOURNAMENT_KEY)
		{
			panel.add(this.structureFilters);
			addFilterPanel(structureFilters, groupName);
		}
		
		panel.add(this.categoriesFilter);
		addFilterPanel(categoriesFilter, groupName);
		
		panel.add(this.blindsFilter);
		addFilterPanel(blindsFilter, groupName);
		
		// The whole group goes into the expert panel as one component.
		getExpertPanel().add(panel);
	}
}
