/*
 * Runs one statistics module of tab 4, which is the tournament module when the module int is 1 and
 * the cash game module for any other value. It picks its fixed filter nodes, builds a sub-module
 * for each game variant, and fills the navigation list and the create menu. initCategories must
 * set nodeSearch, nodeCurrentSession and the all node before initHardCodedNodes or loadNavigation
 * run, because both read them. Quick filters write their values into the current filter node's
 * properties and push those back as the search node of the selected sub-module. The profile filter
 * instead stores a default HUD profile and reloads the whole main panel.
 */
package com.selnolin.gui.player;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.filter.XFilterPanel;
import com.selnolin.gui.component.filter.XFilterProfilePanel;
import com.selnolin.gui.component.filter.XFilterSessionNamePanel;
import com.selnolin.gui.component.filter.XFilterStartDatePanel;
import com.selnolin.gui.hud.edition.StatsFiltersDialog;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JMenu;

public class StatsModule extends Module implements GlobalVariables {

    /**
     * Default constructor
     * @param sessionType the session type of this module
     */
    public StatsModule(int sessionType) {
        // Passes sessionType on with tab 4, the same tab number StatsGlobalTab gives its parent
        // constructor.
        super(4, sessionType);
    }
    
    /**
     * init config dialog
     */
    @Override
    protected void initConfigDialog() {
        manageConfigDialog = new StatsFiltersDialog(this);
    }

    /**
     * Init Categories
     */
    @Override
    protected void initCategories() {
        // Module int 1 selects the tournament node set; every other value, such as 2, gets the
        // cash game set.
        if (getModuleInt()==1) {
            setNodeAll(ParameterVariables.nodeStatsAllTournament);
            nodeCurrentSession = ParameterVariables.nodeStatsCurrentSessionTournament;
            nodeSearch = ParameterVariables.nodeStatsSearchTournament;
        }
        else {
            setNodeAll(ParameterVariables.nodeStatsAllCashgame);
            nodeCurrentSession = ParameterVariables.nodeStatsCurrentSessionCashgame;
            nodeSearch = ParameterVariables.nodeStatsSearchCashgame;
        }
    }
    
    /**
     * Load the HardCoded FilterNodes
     */
    @Override
    protected void initHardCodedNodes() {
        FilterNode nodeAll = getNodeAll();
        // Nothing is registered until the all node exists. Entries are keyed by node id, so
        // initGlobalNavigationNode can resolve a saved filter id directly to one of these nodes.
        if (nodeAll!=null) {
            try {
                // Puts run in the order search, all, current session. An exception, such as a null
                // nodeSearch, skips the remaining puts and is only logged, so module start-up
                // continues.
                hardCodedNodes.put(nodeSearch.getId(), nodeSearch);
                hardCodedNodes.put(nodeAll.getId(), nodeAll);
                hardCodedNodes.put(nodeCurrentSession.getId(), nodeCurrentSession);
            }
            catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            }
        }
    }
    
    /**
     * Init the submodules
     */
    @Override
    protected void initSubModules() {
        for (PokerVariables.GameVariant variant : PokerVariables.GameVariant.getVariants()) {
            addSubModule(new StatsSubModule(this, variant), null);
        }
    }
    
    /**
     * Load Navigation menu
     */
    @Override
    protected void loadNavigation() {
        // Rebuilds the list from scratch in a fixed order: the all node with no icon, the
        // real-time current session node, each filter node saved in the database for this tab and
        // module int, and finally the search node.
        setListToUpdate(true);
        FilterNode nodeAll = getNodeAll();
        labels.clear();
        createNavigationMenuItem(nodeAll.getName(), null, nodeAll);

        createNavigationMenuItem(nodeCurrentSession.getName(), realTimeIcon, nodeCurrentSession);
        for (FilterNode option : SelnolinApplication.getFiltersService().getFilterNodesInDB(getTab(), getModuleInt())) {
            createNavigationMenuItem(option.getName(), filteredIcon, option);
        }

        createNavigationMenuItem(nodeSearch.getName(), searchIcon, nodeSearch);
        filtersPanel.removeAll();
        // After removeAll the component count is 0, and a GridLayout with 0 rows and 1 column
        // stacks any number of labels in a single column.
        filtersPanel.setLayout(new GridLayout(filtersPanel.getComponentCount(),1, 0, 0));

        for (NavigationMenuPanel label : labels) {
            filtersPanel.add(label);
        }
        filtersPanel.doLayout();
        scrollNavigation();
    }

    /**
     * Get the text to show the filters
     * @return : the text to show the filters
     */
    @Override
    protected String getShowFiltersText() {
        return I18NManager.getMessage("general.buttons.show_huds");
    }

    /**
     * Get the text to hide the filters
     * @return : the text to hide the filters
     */
    @Override
    protected String getHideFiltersText() {
        return I18NManager.getMessage("general.buttons.hide_huds");
    }

    /**
     * Get the text to show on the options button
     * @return : the text to show on the options button
     */
    @Override
    protected String getOptionsButtonText() {
        return I18NManager.getMessage("my_profiles.dialog.title");
    }

    /**
     * Init the quick filter panels
     */
    @Override
    protected void initQuickFiltersPanel () {
        // loadProperties ignores the given properties and always shows the HUD service's current
        // default profile. A change persists the chosen profile as the default and reloads the
        // entire main panel.
        XFilterProfilePanel profileFilter = new XFilterProfilePanel(I18NManager.getMessage("filter.navigation.profile"), false) {
            public void loadProperties(Properties props) {
                setProfileId(SelnolinApplication.getHUDService().getDefaultProfileId());
            }
            public void valueChanged() {
                // The reset guard keeps programmatic resets from rewriting the default profile and
                // triggering a full reload.
                if (isReseting())
                    return;
                super.valueChanged();
                SelnolinApplication.getHUDService().setDefaultProfileId(getProfileId());
                MainPanel.getMainPanel().reloadData();
            }
        };
        profileFilter.getCombo().setPreferredSize(XFilterPanel.mediumElementsDimension);
        profileFilter.getTitleLabel().setPreferredSize(null);

        // On a real change, writes the session name value into the current filter node's
        // properties and registers those properties as the search node of the selected sub-module.
        XFilterSessionNamePanel nameFilter = new XFilterSessionNamePanel(getModuleInt(), true, false) {
            public void valueChanged() {
                if (isReseting())
                    return;
                super.valueChanged();
                saveProperties(StatsModule.this.getFilterNode().getFilters());
                StatsModule.this.putSearchNode(StatsModule.this.getSelectedSubModuleInt(), StatsModule.this.getFilterNode().getFilters(), true);
            }
        };

        // Uses the same save path as the name filter, with recent views turned off for this date
        // picker.
        XFilterStartDatePanel startDatePanel = new XFilterStartDatePanel(I18NManager.getMessage("x2.filters.period.from"), null, true) {
            @Override
            protected boolean useRecentViews() {
                return false;
            }

            public void valueChanged() {
                if (isReseting())
                    return;
                super.valueChanged();
                saveProperties(StatsModule.this.getFilterNode().getFilters());
                StatsModule.this.putSearchNode(StatsModule.this.getSelectedSubModuleInt(), StatsModule.this.getFilterNode().getFilters(), true);
            }
        };

        getQuickFilterPanels().add(profileFilter);
        getQuickFilterPanels().add(nameFilter);
        getQuickFilterPanels().add(startDatePanel);
    }

    /**
     * Init the globalNavigationNode for the MainPanel
     */
    @Override
    protected void initGlobalNavigationNode() {
        // Resolves the saved filter id in this order: the three hard-coded nodes first, then the
        // database filter nodes for this tab queried with module 0. If neither yields a match and
        // no filter node was already set, it falls back to the all node.
        getGlobalNavigationNode().setTab(tab);
        getGlobalNavigationNode().setModule(getModuleInt());
        getGlobalNavigationNode().setSubModule(getSelectedSubModuleInt());
        if (hardCodedNodes.containsKey(getSelectedFilterInt()))
            setFilterNode(hardCodedNodes.get(getSelectedFilterInt()), true);
        else
            for (FilterNode node : SelnolinApplication.getFiltersService().getFilterNodesInDB(getTab(), 0)) {
                // Every node visited before the match is also stamped with this module's int, not
                // only the one chosen.
                node.setModule(getModuleInt());
                if (node.getId()==getSelectedFilterInt()) {
                    setFilterNode(node, true);
                    break;
                }
            }            
        if (getFilterNode()==null)
            setFilterNode(getNodeAll(), true);

        // Copies the selected sub-module's sort name, direction, grouping and options into the
        // navigation node. Any exception here, such as no sub-module for the selected int, is
        // caught and leaves those fields unchanged.
        try {
            SubModule subModule = getSubModule(getSelectedSubModuleInt());
            getGlobalNavigationNode().setSortName(subModule.getSelectedSortName());
            getGlobalNavigationNode().setSortDirection(subModule.getSelectedSortDirection());
            getGlobalNavigationNode().setGroupBy(subModule.getSelectedGroupBy());
            getGlobalNavigationNode().setOptions(subModule.getSelectedOptions());
        }
        catch (Exception e) {

        }
    }

    /**
     * Get the last selected FilterInt for this module
     * @return : the last selected FilterInt (depends on the current module)
     */
    @Override
    public int getSelectedFilterInt() {
        // Builds the parameter key from tab and module int; for tab 4 and module 1 the key is
        // globaltab.4.1.filter. It returns 1 when the property is unset.
        return SelnolinApplication.getParametersService().getPropertyInt("globaltab."+tab+"."+getModuleInt()+".filter", 1);
    }


    /**
     * String forms of the heads-up, short-handed and full-ring game formats, in that order, filled
     * once when the class loads.
     */
    final static List<String> keys = new ArrayList<>();
    static {
     	keys.add(""+PokerVariables.GameFormat.HEADS_UP);
     	keys.add(""+PokerVariables.GameFormat.SHORT_HANDED);
     	keys.add(""+PokerVariables.GameFormat.FULL_RING);
    }
    
    @Override
    protected void loadCreateMenu() {
        // The popup is rebuilt on every click: models are fetched again, old items are removed,
        // then a new-item entry and a models submenu are added.
        createMenuDropDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateModels();
                createMenuDropDown.getPopupMenu().removeAll();
                
                XMenuItem newButton = new XMenuItem(I18NManager.getMessage("x2.dialog.config.new_title"));
                newButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        create();
                    }
                });
                createMenuDropDown.getPopupMenu().add(newButton);
                
                JMenu modelsMenu = new JMenu(I18NManager.getMessage("window.menu.models"));
                createMenuDropDown.getPopupMenu().add(modelsMenu);
                // models without a key act as separators
                for (FilterNode node : getModels()) {
                    // A model whose key is an empty string becomes a separator; getKeyModel must
                    // not return null, or equals throws.
                    if (!node.getKeyModel().equals("")) {
                    	XMenuItem model = new XMenuItem(node.getName());
                    	// Model state 1 marks the entry with the idea icon.
                    	if (node.getModelState()==1)
                    		model.setIcon(IconsVariables.ideaIcon);
                        model.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                // The model's key property is set to true before the module
                                // creates from that node.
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
    }

    /**
     * Replaces the inherited models list with the statistic service's models for this module int,
     * so each popup reflects the current models.
     */
    private void updateModels() {
        models.clear();
        models.addAll(SelnolinApplication.getStatisticService().getModels(getModuleInt()));
    }

    @Override
    protected boolean showTiret() {
        return false;
    }
}
