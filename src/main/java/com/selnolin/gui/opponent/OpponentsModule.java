/*
 * Navigation module for the opponents tab, built once per module value: 1 uses the tournament node
 * set and any other value uses the cash game set. Each quick filter panel, when changed by the
 * user, saves the current filter set and pushes a search node for the selected sub-module, so the
 * list reruns at once. The categories step builds twenty category nodes from the HUD
 * categorisation colours, and the same configuration colours their icons. The create dropdown is
 * rebuilt from the player service's models each time it fires. The navigation list is rebuilt only
 * when the listToUpdate flag is set, and loadNavigation is what sets it.
 */
package com.selnolin.gui.opponent;

import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.filter.XFilterCategoriesPanel;
import com.selnolin.gui.component.filter.XFilterPlayerNamePanel;
import com.selnolin.gui.component.filter.XFilterSitesPanel;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.opponent.edition.OpponentsFiltersDialog;
import com.selnolin.gui.opponent.list.OpponentsListPanel;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenu;

public class OpponentsModule extends Module {

    public OpponentsModule(int sessionType)
    {
        super(8, sessionType);
    }

    @Override
    protected void initQuickFiltersPanel() {
        // While the panel is resetting, the change is ignored, so clearing filters does not save
        // properties or start a search for each cleared field. Otherwise the base handler runs
        // first, then the module's full filter set is saved and sent as a search with the trailing
        // true.
        XFilterPlayerNamePanel nameFilter = new XFilterPlayerNamePanel(true) {
            @Override
            public void valueChanged() {
                if (!isReseting())
                {
                    super.valueChanged();
                    saveProperties(OpponentsModule.this.getFilterNode().getFilters());
                    SelnolinUtils.error("reloading name for opponents");
                    OpponentsModule.this.putSearchNode(OpponentsModule.this.getSelectedSubModuleInt(), OpponentsModule.this.getFilterNode().getFilters(), true);

                }
            }
        };
        // Same pattern as the name filter: skipped while resetting, otherwise it saves the filters
        // and starts a search for the selected sub-module.
        XFilterSitesPanel sitesFilter = new XFilterSitesPanel(true)
        {
            @Override
            public void valueChanged() {
                if (!isReseting())
                {
                    super.valueChanged();
                    saveProperties(OpponentsModule.this.getFilterNode().getFilters());
                    OpponentsModule.this.putSearchNode(OpponentsModule.this.getSelectedSubModuleInt(), OpponentsModule.this.getFilterNode().getFilters(), true);
                }
            }
        };
        // The first argument is 8, the same value this module passes to its base as the tab.
        XFilterCategoriesPanel categoriesFilter = new XFilterCategoriesPanel(8, true)
        {
            @Override
            public void valueChanged() {
                if (!isReseting())
                {
                    super.valueChanged();
                    saveProperties(OpponentsModule.this.getFilterNode().getFilters());
                    OpponentsModule.this.putSearchNode(OpponentsModule.this.getSelectedSubModuleInt(), OpponentsModule.this.getFilterNode().getFilters(), true);
                }
            }
        };
        getQuickFilterPanels().add(nameFilter);
        getQuickFilterPanels().add(sitesFilter);
        getQuickFilterPanels().add(categoriesFilter);
    }

    @Override
    protected void initHardCodedNodes() {
        try
        {
            // Nodes are keyed by their own id. If any node field is still unset, getId throws; the
            // catch logs it, and the later puts in this block are skipped.
            hardCodedNodes.put(nodeSearch.getId(), nodeSearch);
            hardCodedNodes.put(getNodeAll().getId(), getNodeAll());
            hardCodedNodes.put(nodeCurrentSession.getId(), nodeCurrentSession);
            hardCodedNodes.put(nodeRecentViews.getId(), nodeRecentViews);
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected void initConfigDialog() {
        manageConfigDialog = new OpponentsFiltersDialog(this);
    }


    @Override
    protected void initCategories() {
        // Only module value 1 selects the tournament nodes; every other value falls through to the
        // cash game nodes.
        if (getModuleInt() == 1)
        {
            setNodeAll(ParameterVariables.nodeOpponentsAllTournament);
            nodeBookmarks = ParameterVariables.nodeOpponentsBookmarksTournament;
            nodeRecentViews = ParameterVariables.nodeOpponentsRecentViewsTournament;
            nodeCurrentSession = ParameterVariables.nodeOpponentsCurrentSessionTournament;
            nodeSearch = ParameterVariables.nodeOpponentsSearchTournament;
        }
        else
        {
            setNodeAll(ParameterVariables.nodeOpponentsAllCashgame);
            nodeBookmarks = ParameterVariables.nodeOpponentsBookmarksCashgame;
            nodeRecentViews = ParameterVariables.nodeOpponentsRecentViewsCashgame;
            nodeCurrentSession = ParameterVariables.nodeOpponentsCurrentSessionCashgame;
            nodeSearch = ParameterVariables.nodeOpponentsSearchCashgame;
        }
        ColorsConfiguration config = SelnolinApplication.getHudDisplayService().getCategorisationColorsConfig();
        // Categories 0 to 19 become node ids 10 to 29. For example, category 3 gives id 13, the
        // configuration's level name for 3, and the filter text "categories=3\n"; nodesCategories
        // is keyed by the same id.
        for (int category = 0 ; category <= 19 ; category++)
        {
            FilterNode categoryNode = new FilterNode(10+category, getTab(), getModuleInt(), config.getLevelName(category), "categories="+category+"\n");
            nodesCategories.put(10+category, categoryNode);
        }
    }

    @Override
    public int getSelectedFilterInt() {
        // With tab 8 and module 1 the key is "globaltab.8.1.filter". When no value is stored, the
        // default is the "all" node (id 0).
        return SelnolinApplication.getParametersService().getPropertyInt("globaltab."+tab+"."+getModuleInt()+".filter", 0);
    }

    @Override
    protected void initSubModules() {
        addSubModule(new OpponentsListPanel(this), null);
    }

    @Override
    public Icon getCategoryIcon(FilterNode node) {
        // The icon takes the colour of the node's category level from the same configuration that
        // named the category nodes, at 15 by 15.
        ColorsConfiguration config = SelnolinApplication.getHudDisplayService().getCategorisationColorsConfig();
        return new ColoredImageIcon(config.getLevelColor(node.getCategory()), 15, 15, 10);
    }


    @Override
    protected String getOptionsButtonText() {
        return I18NManager.getMessage("my_profiles.dialog.title");
    }

    @Override
    protected void loadNavigation() {
        // Only marks the list as stale; the rebuild itself happens in updateListDatas the next
        // time it runs.
        listToUpdate=true;
    }

    @Override
    protected void loadCreateMenu() {
        // The listener is added once, but its body runs on every action, so the models are
        // refetched and the popup is emptied before items are added again, which keeps items from
        // piling up.
        this.createMenuDropDown.addActionListener(
        new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                updateModels();
                createMenuDropDown.getPopupMenu().removeAll();
                XMenuItem newButton = new XMenuItem(I18NManager.getMessage("x2.dialog.config.new_title"));
                newButton.addActionListener(
                new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                        create();
                    }
                });
                createMenuDropDown.getPopupMenu().add(newButton);
                JMenu modelsMenu = new JMenu(I18NManager.getMessage("window.menu.models"));
                createMenuDropDown.getPopupMenu().add(modelsMenu);
                for (final FilterNode node : getModels())
                {
                    // A model with an empty key model becomes a separator instead of an item.
                    if (!node.getKeyModel().equals(""))
                    {
                        XMenuItem model = new XMenuItem(node.getName());
                        // Only model state 1 gets the idea icon.
                        if (node.getModelState()==1)
                            model.setIcon(IconsVariables.ideaIcon);

                        model.addActionListener(
                        new ActionListener()
                        {
                            @Override
                            public void actionPerformed(ActionEvent arg0) {
                                // The property named by the model's key is set to true before the
                                // creation from that model starts.
                                SelnolinApplication.getParametersService().updateProperty(node.getKeyModel(), true);
                                create(node);
                            }
                        });
                        modelsMenu.add(model);
                    }
                    else
                        modelsMenu.addSeparator();
                }
            }
        });
        createMenuDropDown.setVisible(true);
    }

    private void updateModels()
    {
        // The list is cleared and refilled, so it always matches the player service's answer for
        // this module value.
        models.clear();
        models.addAll(SelnolinApplication.getPlayerService().getModels(getModuleInt()));
    }


    /**
     * True means the navigation list must be rebuilt. It starts true so the first updateListDatas
     * builds the list, and loadNavigation sets it again.
     */
    boolean listToUpdate = true;

    @Override
    public void updateListDatas()
    {
        if (listToUpdate)
        {
            // The flag is cleared before the work starts, so a loadNavigation call during the slow
            // per-label update sets it again and is seen by the check in the loop below.
            listToUpdate=false;
            // Labels are created in a fixed order: all, bookmarks, recent views, current session,
            // each custom filter from the database, then search.
            labels.clear();
            createNavigationMenuItem(getNodeAll().getName(), null, getNodeAll());
            createNavigationMenuItem(nodeBookmarks.getName(), bookmarkIcon, nodeBookmarks);
            createNavigationMenuItem(nodeRecentViews.getName(), recentIcon, nodeRecentViews);
            createNavigationMenuItem(nodeCurrentSession.getName(), realTimeIcon, nodeCurrentSession);
            for (FilterNode customNode : SelnolinApplication.getFiltersService().getFilterNodesInDB(getTab(), getModuleInt()))
                createNavigationMenuItem(customNode.getName(), filteredIcon, customNode);
            createNavigationMenuItem(nodeSearch.getName(), searchIcon, nodeSearch);
            filtersPanel.removeAll();
            // After removeAll the component count is 0, so this is GridLayout(0, 1): one column
            // and as many rows as there are labels.
            this.filtersPanel.setLayout(new GridLayout(filtersPanel.getComponentCount(), 1, 0, 0));
            for (NavigationMenuPanel label : labels)
                filtersPanel.add(label);
            // Each label loads its data count and status. If a new rebuild was requested
            // meanwhile, the method returns and leaves the first ordering in place for the next
            // call to replace.
            for (NavigationMenuPanel label : labels)
            {
                if (listToUpdate==true)
                    return;
                label.updateDatas(false);
                label.updateStatus();
            }
            // re-add: fixed nodes first, then nodes with data, then empty ones
            filtersPanel.removeAll();
            this.filtersPanel.setLayout(new GridLayout(filtersPanel.getComponentCount(), 1, 0, 0));
            // Each of the three passes walks labels in creation order, so within each group the
            // order from above is kept. A label with id above 0 and a data count below 0 matches
            // neither of the last two passes and is left out.
            for (NavigationMenuPanel label : labels)
                if (label.getNode().getId()<=0)
                    filtersPanel.add(label);
            for (NavigationMenuPanel label : labels)
                if (label.getNbDatas()>0 && label.getNode().getId()>0)
                    filtersPanel.add(label);
            for (NavigationMenuPanel label : labels)
                if (label.getNbDatas()==0 && label.getNode().getId()>0)
                    filtersPanel.add(label);
            // The scroll adapter is called with a null event, as if the panel had been resized, so
            // the scroll area is recomputed for the new rows.
            scrollNavigation();
            this.filtersPanel.doLayout();
            this.scrollAdapter.componentResized(null);
        }
    }

    @Override
    protected boolean showTiret() {
        return true;
    }


}
