/*
 * Builds a tabbed statistics view for a player profile: one tab per data tab configuration plus a
 * written-notes tab that always stays last. A card layout switches between the tabs and a wait
 * panel while reloadData syncs the tab set to the profile's DataConfiguration. reloadData
 * optionally refreshes the summary through the statistic service, then adds, removes or retitles
 * tabs, picks a tab and calls the shared change listener. The listener highlights the chosen tab
 * and reloads only its content, either a StatisticViewChoosingPanel or the profile's notes panel.
 * selectedTab and selectedStatIndex carry the choice between reloads.
 */
package com.selnolin.gui.statistic.view;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.WaitPanel;
import com.selnolin.gui.component.common.XTabbedPane;
import com.selnolin.gui.statistic.ProfilePanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.hud.common.HudsVariables;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StatisticViewGlobalChoosingPanel extends JPanel implements HudsVariables, FilterVariables{
	
	private final ProfilePanel profilePanel;
	
	/**
	 * Cards are added as "STATS" (tabs) and then "WAIT" (WaitPanel), so first() shows the tabs and
	 * last() shows the wait panel.
	 */
	CardLayout statsCardLayout = new CardLayout();
	JPanel statsCardPanel = new JPanel(statsCardLayout);
	
	private final JPanel tabsPanel = new JPanel(new BorderLayout(0, 0));
	 
	JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
	
	public StatisticViewGlobalChoosingPanel(ProfilePanel profilePanel){
		super(new BorderLayout(0, 0));
		setOpaque(false);
        this.profilePanel = profilePanel;
        
        statsCardPanel.add(tabsPanel, "STATS");
        statsCardPanel.add(new WaitPanel(), "WAIT");
        add(centerPanel, "Center");
        centerPanel.add(statsCardPanel, "Center");
        
        
        // tabs is already set here, because field initializers run before the constructor body,
        // wherever they are declared.
        tabs.setOpaque(true);
        tabs.setBackground(Color.BLACK);
		tabs.setShowScrollButtons(true);
		tabs.putXClientProperty("Synthetica.background", Color.BLACK);
		tabs.putXClientProperty("Synthetica.background.alpha", 1f); 
       
		tabsPanel.add(tabs.getComponent(), "Center");
		
		// The notes tab is added first and statistic tabs are later inserted in front of it, so
		// after a reload its index equals the number of data tab configurations.
		tabs.addTab(I18NManager.getMessage("frames.hud.tabs.written_notes"), notesIcon, getProfilePanel().getNotesPanel());
		
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	public void setSelectedTab(int selectedTab) {
		this.selectedTab = selectedTab;
	}

	/**
	 * -1 means no tab recorded yet; the listener's first attempt to recolor that old tab throws,
	 * and its empty catch swallows the error.
	 */
	int selectedTab = -1;
	int selectedStatIndex = -1;

	int reloadIndex=0;
	
	public int getReloadIndex() {
		return reloadIndex;
	}

	public void setReloadIndex(int reloadIndex) {
		this.reloadIndex = reloadIndex;
	}
	
	final XTabbedPane tabs = SelnolinApplication.getGuiService().createTabbedPane();

	ChangeListener listener = new ChangeListener() {
	     public void stateChanged(ChangeEvent changeEvent) {
	         try{
	        	 // selectedTab still holds the previously chosen index here, so that tab goes back
	        	 // to white before the new one turns orange.
	        	 tabs.setForegroundAt(selectedTab, Color.WHITE);//old tab
	         }catch (Exception e) {} 
	         
	         try{
	        	 tabs.setForegroundAt(tabs.getSelectedIndex(), ColorsVariables.orangeColor); 
	         }catch (Exception e) {}
			selectedTab = tabs.getSelectedIndex();
			
			if (tabs.getComponentAt(tabs.getSelectedIndex()) instanceof StatisticViewChoosingPanel){
				StatisticViewChoosingPanel statisticViewChoosingPanel = (StatisticViewChoosingPanel) tabs.getComponentAt(tabs.getSelectedIndex());
				// Adding the shared category dropdown moves it out of its previous container, so
				// it appears only on the statistics tab being shown.
				statisticViewChoosingPanel.getStatisticsTable().add(getProfilePanel().getCategoryDropDown().getComponent(), BorderLayout.NORTH);	
				// The tab index also indexes the data tab configurations, the same order
				// reloadData uses when it titles and inserts tabs.
				statisticViewChoosingPanel.setDataTabConfiguration(getDataConfiguration().getDataTabConfiguration(selectedTab));
				statisticViewChoosingPanel.setSelectedStatIndex(selectedStatIndex);
				
				
				
				statisticViewChoosingPanel.reloadData();
			}else{
				getProfilePanel().getNotesPanel().reloadData();
			}
			
			tabs.repaint();
	    }
	};
	
	public synchronized void reloadData(DataConfiguration dataConfiguration, boolean summaryToReload, int tab, int statIndex, PokerSession session, int sessionId, int tableId){

		profilePanel.setDataConfiguration(dataConfiguration);
		
		reloadIndex++;
		// Shows the wait card while tabs and data are rebuilt; the stats card is shown again at
		// the end.
		statsCardLayout.last(statsCardPanel);
		
		if (summaryToReload){
			// A filter is added only for positive ids; zero or negative ids leave the summary's
			// filter unchanged.
			if (sessionId>0){
				getProfilePanel().getStatisticsSummary().getDataConfiguration().getHelper().setFilter("session_name", "ID:"+sessionId);
			}
			if (tableId>0){
				getProfilePanel().getStatisticsSummary().getDataConfiguration().getHelper().setFilter("table_id", tableId);
			}
			
			SelnolinApplication.getStatisticService().setPlayerStatisticsSummary(getProfilePanel().getStatisticsSummary(), session,  getProfilePanel().isHero());
		}
		
		if (getReloadIndex() == reloadIndex){	
			
			
			tabs.setTabPlacement(getDataConfiguration().getTabPlacementInt());
			
			// Detached so that removing, inserting and selecting tabs during the rebuild does not
			// reload half-built tabs.
			tabs.removeChangeListener(listener);
			
			int tabCount = tabs.getTabCount();
			
			// drop surplus tabs, keeping the notes tab at the end
			for (int k=getDataConfiguration().getDataTabConfigurations().size();k<tabCount-1;k++){
				tabs.remove(getDataConfiguration().getDataTabConfigurations().size());
			}

			for (int k=0;k<tabs.getTabCount()-1;k++){
				DataTabConfiguration dataTabConfigurations = getDataConfiguration().getDataTabConfiguration(k);
				tabs.setTitleAt(k, dataTabConfigurations.getName());
				try{
					tabs.setForegroundAt(k, Color.WHITE);
				}catch (Exception e) {}
			}
			
			// Inserts new statistic panels just before the notes tab. Example: 4 configurations
			// and 3 tabs give panels at indexes 2 and 3.
			for (int k=tabs.getTabCount()-1;k<getDataConfiguration().getDataTabConfigurations().size();k++){
				DataTabConfiguration dataTabConfigurations = getDataConfiguration().getDataTabConfiguration(k);
				StatisticViewChoosingPanel statisticViewChoosingPanel = new StatisticViewChoosingPanel(StatisticViewGlobalChoosingPanel.this){};
				tabs.insertTab(dataTabConfigurations.getName(), null, statisticViewChoosingPanel, null, k);
				try{
					tabs.setForegroundAt(k, Color.WHITE);
				}catch (Exception e) {}
			}
			
			selectedStatIndex = statIndex;
			
			if (tab != -1){
				selectedTab = tab;
			}else{
				// With no requested tab, the default is the index of the notes tab.
				selectedTab = getDataConfiguration().getDataTabConfigurations().size();
			}

			tabs.addChangeListener(listener);
			
			//tab selection
         	if (tabs.getTabCount()> selectedTab){
				if (selectedTab==-1){
					tabs.setSelectedIndex(0);
				}else{
					tabs.setSelectedIndex(selectedTab);
				}
				try{
		        	 	tabs.setForegroundAt(selectedTab, orangeColor);
		        }catch (Exception e) {}
         	}else{
         		tabs.setSelectedIndex(0);
				try{
		        	 	tabs.setForegroundAt(0, orangeColor);
		        }catch (Exception e) {}
         	}
			
			// The notes tab is shown only when the summary has a nonzero player id.
			tabs.setTabVisible(getDataConfiguration().getDataTabConfigurations().size(), getProfilePanel().getStatisticsSummary().getPlayerId()!=0);
			
			// Falls back to tab 0 when the chosen index is past the notes tab or points at the
			// hidden notes tab.
			if (getDataConfiguration().getDataTabConfigurations().size() < selectedTab 
					|| (selectedTab == getDataConfiguration().getDataTabConfigurations().size() && getProfilePanel().getStatisticsSummary().getPlayerId()==0)){
				tabs.setSelectedIndex(0);
				selectedTab=0;
			}
			
			// Called directly because selecting the tab that is already selected fires no change
			// event; the listener never reads its event, so null is accepted.
			listener.stateChanged(null);
			
			try{
				statsCardLayout.first(statsCardPanel);
			}catch (Exception e) {}
			
			dataReloaded(tabs);
		}	
	}
	
	public DataConfiguration getDataConfiguration(){
		return getProfilePanel().getDataConfiguration();
	}
	
	public DataConfiguration getBadgesDataConfiguration(){
		return getDataConfiguration().getHelper().getDataConfiguration("notes");
	}
	
	/**
	 * Empty hook, run after each completed reload, that subclasses can override to act on the
	 * rebuilt tabs.
	 */
	protected void dataReloaded(XTabbedPane tabs){
	
	}

	public ProfilePanel getProfilePanel() {
		return profilePanel;
	}

	public JPanel getCenterPanel() {
		return centerPanel;
	}

	public void setCenterPanel(JPanel centerPanel) {
		this.centerPanel = centerPanel;
	}
}
