/*
 * Holds the replayer's copy of a HUD label's data configuration: the tab placement and one
 * ReplayDataTab per configured tab, each built and compiled when this object is constructed.
 */
package com.selnolin.gui.replayer.model;

import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.gui.hud.common.HudLabel;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ReplayData implements PokerVariables{

	private List<ReplayDataTab> dataTabConfigurations = new ArrayList<>();
	private String tabPlacement = "South";
	
	public ReplayData() {
		super();
	}
	
	/**
	 * Overwrites the "South" default with the configured placement and builds the tabs in
	 * configuration order.
	 */
	public ReplayData(HudLabel hudLabel){
		setTabPlacement(hudLabel.getDataConfiguration().getTabPlacement());
		for (DataTabConfiguration dataTabConfiguration : hudLabel.getDataConfiguration().getDataTabConfigurations()) {
			dataTabConfigurations.add(new ReplayDataTab(dataTabConfiguration, hudLabel));
		}
	}

	public List<ReplayDataTab> getDataTabConfigurations() {
		return dataTabConfigurations;
	}

	public void setDataTabConfigurations(List<ReplayDataTab> dataTabConfigurations) {
		this.dataTabConfigurations = dataTabConfigurations;
	}

	public String getTabPlacement() {
		return tabPlacement;
	}

	public void setTabPlacement(String tabPlacement) {
		this.tabPlacement = tabPlacement;
	}

}
