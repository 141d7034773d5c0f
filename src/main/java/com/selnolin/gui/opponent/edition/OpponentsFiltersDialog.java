/*
 * Builds the opponents filter dialog, which groups variant, start and end date, player name, site,
 * category, bookmark and minimum-hand-count filters. Every filter panel is created as a field
 * before the constructor body runs, so the constructor can call createFilters right after
 * super(module). createFilters places each filter in a titled box on the expert panel. It then
 * registers each filter with addFilterPanel under that box's group name. The dialog has a fixed
 * 800 by 350 size and cannot be resized.
 */
package com.selnolin.gui.opponent.edition;

import com.selnolin.gui.component.filter.FiltersDialog;
import com.selnolin.gui.component.filter.XFilterBookmarksPanel;
import com.selnolin.gui.component.filter.XFilterCategoriesPanel;
import com.selnolin.gui.component.filter.XFilterEndDatePanel;
import com.selnolin.gui.component.filter.XFilterNbHandsPanel;
import com.selnolin.gui.component.filter.XFilterPlayerNamePanel;
import com.selnolin.gui.component.filter.XFilterSitesPanel;
import com.selnolin.gui.component.filter.XFilterStartDatePanel;
import com.selnolin.gui.component.filter.XFilterVariantsPanel;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OpponentsFiltersDialog extends FiltersDialog implements GlobalVariables {

    /**
     * Java runs these field initializers after super(module) returns and before the rest of the
     * constructor, so every filter exists by the time createFilters is called.
     */
    private final XFilterVariantsPanel variantsFilter = new XFilterVariantsPanel(I18NManager.getMessage("tabs.mypoker.filters.game.variant.description.sessions"), false);
    private final XFilterStartDatePanel startDateFilter = new XFilterStartDatePanel(I18NManager.getMessage("x2.filters.period.from"),
            I18NManager.getMessage("x2.filters.period.from.description.opponents"),
            false);
    private final XFilterEndDatePanel endDateFilter = new XFilterEndDatePanel(I18NManager.getMessage("x2.filters.period.to"),
            I18NManager.getMessage("x2.filters.period.to.description.opponents"),
            false);
    private final XFilterPlayerNamePanel nameFilter = new XFilterPlayerNamePanel(false);
    private final XFilterSitesPanel sitesFilter = new XFilterSitesPanel(false);
    private final XFilterCategoriesPanel categoriesFilter = new XFilterCategoriesPanel(8, false);
    private final XFilterBookmarksPanel bookmarksFilter = new XFilterBookmarksPanel(I18NManager.getMessage("filter.bookmarks.description.opponents"), false);
    private final XFilterNbHandsPanel nbHandsMinFilter = new XFilterNbHandsPanel("min_hands", I18NManager.getMessage("tabs.mypoker.filters.nbhandsmin"),
            I18NManager.getMessage("tabs.mypoker.filters.nbhandsmin.description.sessions"), false);

    public OpponentsFiltersDialog(Module module) {
        super(module);
        // Set before createFilters runs, so it is already in place while the filters are built and
        // registered.
        this.tab = 8;
        createFilters();
        this.setResizable(false);
    }

    @Override
    protected Dimension getModeSize() {
        // Fixed size; the constructor also disables resizing, so all three groups must fit within
        // 800 by 350.
        return new Dimension(800, 350);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.selnolin.gui.component.filter.FiltersDialog#createFilters()
     */
    @Override
    public void createFilters() {
        // Variants
        String groupName = I18NManager.getMessage("tabs.mypoker.filters.game.variant");
        // A single add with no constraint on a BorderLayout puts the variants filter in the
        // center, so it fills the whole titled box.
        JPanel variantsPanel = new JPanel(new BorderLayout(0, 0));
        variantsPanel.setBorder(GuiUtils.createTitledBorder(groupName));
        variantsPanel.add(variantsFilter);
        // Showing a filter and registering it are separate steps: the box goes on the expert
        // panel, and addFilterPanel records the filter under the group name, so a new filter needs
        // both.
        this.getExpertPanel().add(variantsPanel);
        this.addFilterPanel(variantsFilter, groupName);
        // Dates
        groupName = I18NManager.getMessage("handsfilters.tabs.date");
        // One row with two columns, filled in add order: start date on the left, end date on the
        // right.
        JPanel datesPanel = new JPanel(new GridLayout(1, 2, 0, 0));
        datesPanel.setBorder(GuiUtils.createTitledBorder(groupName));
        this.getExpertPanel().add(datesPanel);
        // GridLayout is not a LayoutManager2, so this String constraint goes to its name-based
        // addLayoutComponent and does not affect placement; only the add order decides the cell.
        datesPanel.add(startDateFilter, groupName);
        datesPanel.add(endDateFilter, groupName);
        this.addFilterPanel(startDateFilter, groupName);
        this.addFilterPanel(endDateFilter, groupName);

        // Global filters
        groupName = I18NManager.getMessage("sessionsfilters.tabs.global");
        // Cells fill row by row with a 10 pixel horizontal gap: name and sites, then categories
        // and bookmarks, then minimum hands and a blank cell.
        JPanel centerPanel = new JPanel(new GridLayout(3, 2, 10, 0));
        centerPanel.setBorder(GuiUtils.createTitledBorder(groupName));
        this.getExpertPanel().add(centerPanel);

        centerPanel.add(nameFilter);
        centerPanel.add(sitesFilter);
        centerPanel.add(categoriesFilter);
        centerPanel.add(bookmarksFilter);
        centerPanel.add(nbHandsMinFilter);
        // Takes the sixth cell of the 3 by 2 grid; it is only filler and is not registered as a
        // filter.
        centerPanel.add(new JLabel());
        // Registered in the same order as the grid cells, all under the global group name.
        this.addFilterPanel(nameFilter, groupName);
        this.addFilterPanel(sitesFilter, groupName);
        this.addFilterPanel(categoriesFilter, groupName);
        this.addFilterPanel(bookmarksFilter, groupName);
        this.addFilterPanel(nbHandsMinFilter, groupName);
    }

    @Override
    public Icon getIcon() {
        return playersIcon;
    }
}
