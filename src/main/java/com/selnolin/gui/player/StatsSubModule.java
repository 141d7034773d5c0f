/*
 * Shows player statistics for one game variant inside a StatsModule, using a ProfilePanel fed by a
 * StatisticSummary. Both anonymous objects take the sub-module int as the variant id and the
 * module int as the session type. Data is prepared by taking the default HUD profile's Helper,
 * overriding its filters with the current filter node's properties, forcing current_variant, and
 * reading its profile DataConfiguration. reloadData does this on a background thread, and
 * dataReloaded repeats it after loading, also filling in player, room, money and hand counts.
 */
package com.selnolin.gui.player;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.WaitPanel;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.statistic.ProfilePanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.awt.BorderLayout;
import java.util.Properties;

import javax.swing.JPanel;

public class StatsSubModule extends SubModule<TableContent> implements HudsVariables {

    /**
     * The overridden getters compute session type, player id and variant on each call from this
     * sub-module and the module's global navigation node.
     */
    private final StatisticSummary statisticSummary = new StatisticSummary("ProfilePanel") {
    	
		@Override
		public int getSessionType() {
			return getModuleInt();
		}

		@Override
		public int getPlayerId() {
			return getModule().getGlobalNavigationNode().getPlayerId();
		}
		
		@Override
		public PokerVariables.GameVariant getGameVariant() {
			return PokerVariables.GameVariant.get(getSubModuleInt());
		}
    };

    private final ProfilePanel profilePanel = new ProfilePanel() {

        @Override
        protected StatisticVariables.StatisticMethod getMethod() {
            return StatisticVariables.StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL;
        }

        @Override
        public PokerPlayer getPlayer() {
            // The player id comes from the global.player_id parameter, defaulting to 0, and the
            // returned player is tagged with this module's session type.
            PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(SelnolinApplication.getParametersService().getPropertyInt("global.player_id", 0));
            player.setSessionType(getModuleInt());
            return player;
        }

        @Override
        public StatisticSummary getStatisticsSummary() {
            return getStatisticProfilesSummary();
        }

        @Override
        public DataConfiguration getDataConfiguration() {
        	// Sets current_variant on the parent's helper before returning the configuration, so
        	// every caller gets the variant filter applied.
        	super.getDataConfiguration().getHelper().setFilter("current_variant", getSubModuleInt());
            return super.getDataConfiguration();
        }

        @Override
        public void manualReload() {
            // Stores the panel's helper as the navigation node's filter, then asks the main panel
            // to apply that node.
            getModule().getGlobalNavigationNode().setFilterNode(getDataConfiguration().getHelper());
            MainPanel.getMainPanel().setCurrentGlobalNavigationNode(getModule().getGlobalNavigationNode(), true);
        }

        @Override
        protected boolean hasTopPanel() {
            return false;
        }
        
        @Override
        public void dataReloaded() {
            // Rebuilds the profile configuration the same way reloadData does. It then loads the
            // global player's id and room type, the session type, the variant and the global money
            // into the summary.
            Helper helper = SelnolinApplication.getHUDService().getHelper(SelnolinApplication.getHUDService().getDefaultProfileId());
            Properties props = getFilterNode().getFilters();
            helper.overrideFiltersProperties(props);
        	helper.setFilter("current_variant", getSubModuleInt());
            DataConfiguration profileConfiguration = helper.getDataConfiguration("profile");
        	getStatisticProfilesSummary().setDataConfiguration(profileConfiguration);
        	getStatisticProfilesSummary().setOverrideMethod(StatisticVariables.StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL);
        	PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(SelnolinApplication.getParametersService().getGlobalPlayerId());
        	getStatisticProfilesSummary().setPlayerId(player.getId());
        	getStatisticProfilesSummary().setRoomType(player.getRoomType());
        	getStatisticProfilesSummary().setSessionType(getModuleInt());
        	getStatisticProfilesSummary().setGameVariant(PokerVariables.GameVariant.get(getSubModuleInt()));
        	getStatisticProfilesSummary().setMoney(SelnolinApplication.getParametersService().getGlobalMoney());
            // getStatisticsSummary resolves to this same summary object, so the player's hand
            // count and the displayed element count come from one value.
            player.setNbHandsPlayed(getStatisticProfilesSummary().getNbHands());

            updateNbElements(getStatisticsSummary().getNbHands());

            super.dataReloaded();
        }
    };

    private final JPanel centerPanel = new JPanel(new BorderLayout(0, 0));

    public StatsSubModule(StatsModule module, PokerVariables.GameVariant variant) {
        super(module, variant.getId());
        // The reload button is hidden; reloads arrive through reloadData or manualReload instead.
        JPanel panel = new JPanel(new BorderLayout(20, 0));

        // Reload Button
        getProfilePanel().getReloadButton().setVisible(false);
        panel.add(getProfilePanel(), BorderLayout.CENTER);

        add (panel, BorderLayout.CENTER);
    }

    /**
     * Counter raised by each reloadData call. A worker reads it when its run begins and applies
     * its result only if no later call raised it meanwhile: a worker that read 3 drops its result
     * once a new call makes the counter 4.
     */
    int reloadIndex = 0;
    public int getReloadIndex() {
        return reloadIndex;
    }
    public void setReloadIndex(int reloadIndex) {
        this.reloadIndex = reloadIndex;
    }
    public void reloadData() {
        setReloadIndex(getReloadIndex()+1);
        Thread t = new Thread("statsSubModule") {
            public void run() {
                int index = getReloadIndex();

                // Wait indicators are shown before the helper work so the panel signals progress
                // while filters are resolved.
                getProfilePanel().showWait();
                centerPanel.removeAll();
                centerPanel.add(new WaitPanel(), BorderLayout.CENTER);
                centerPanel.doLayout();

                Helper helper = SelnolinApplication.getHUDService().getHelper(SelnolinApplication.getHUDService().getDefaultProfileId());
                Properties props = getFilterNode().getFilters();
                helper.overrideFiltersProperties(props);
            	helper.setFilter("current_variant", getSubModuleInt());
            	DataConfiguration profileDataConfiguration = helper.getDataConfiguration("profile");
                
            	getStatisticProfilesSummary().setDataConfiguration(profileDataConfiguration);
            	getStatisticProfilesSummary().setGameVariant(PokerVariables.GameVariant.get(getSubModuleInt()));
            	getStatisticProfilesSummary().setSessionType(getModuleInt());

                // only the latest requested reload is applied
                if (index==getReloadIndex())
                    try {
                        getProfilePanel().reloadData(true, profileDataConfiguration, getProfilePanel().getLastTab(), getProfilePanel().getLastStatIndex(), SelnolinApplication.getHandRepository().getCurrentSession());
                    }
                    catch (Exception e) {
                        // On any failure while loading, the module switches to its all node and
                        // reloads, so the view returns to an unfiltered state.
                        getModule().setFilterNode(getModule().getNodeAll(), true);
                        getModule().reloadData();
                    }
            }
        };
        t.start();
    }

    @Override
    public JPanel getOtherPanels() {
        return null;
    }


    /**
     * Get the ProfilePanel
     * @return the ProfilePanel
     */
    public ProfilePanel getProfilePanel() {
        return profilePanel;
    }

    /**
     * Get the StatisticProfileSummary
     * @return the StatisticProfileSummary
     */
    public StatisticSummary getStatisticProfilesSummary() {
        return statisticSummary;
    }
}
