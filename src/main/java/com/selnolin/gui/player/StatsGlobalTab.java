/*
 * Builds global tab 4 from two StatsModule instances: session type 1 under the tournaments icon
 * and session type 2 under the cash game icon.
 */
package com.selnolin.gui.player;

import com.selnolin.gui.navigation.GlobalTab;
import com.selnolin.x3.common.GlobalVariables;

public class StatsGlobalTab extends GlobalTab implements GlobalVariables {
    
    /**
     * Default constructor.
     */
    public StatsGlobalTab() {
        super(4);
    }
    
    /**
     * Init Modules
     */
    @Override
    protected void initModules() {
        addModule(new StatsModule(1), tournamentsIcon);
        addModule(new StatsModule(2), cashgameIcon);
    }
}
