/*
 * Registers the opponents tab, passing 8 to the base tab, with two opponent modules: module 1
 * under the tournaments icon and module 2 under the cash game icon.
 */
package com.selnolin.gui.opponent;

import com.selnolin.gui.navigation.GlobalTab;
import com.selnolin.x3.common.GlobalVariables;

public class OpponentsGlobalTab extends GlobalTab implements GlobalVariables {

	public OpponentsGlobalTab() {
		super(8);		
	}

	@Override
	protected void initModules() {
		addModule(new OpponentsModule(1), tournamentsIcon);
		addModule(new OpponentsModule(2), cashgameIcon);
	}

}
