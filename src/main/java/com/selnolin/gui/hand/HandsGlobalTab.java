/*
 * Hands tab holding one HandModule for tournaments and one for cash games; openResults reloads the
 * chosen module, then the tab.
 */
package com.selnolin.gui.hand;

import com.selnolin.gui.navigation.GlobalTab;
import com.selnolin.x3.common.GlobalVariables;

public class HandsGlobalTab extends GlobalTab implements GlobalVariables
{

	public HandsGlobalTab()
	{
		super(3);
	}
	
	@Override
	protected void initModules()
	{
		addModule(new HandModule(MDL_TOURNAMENT_KEY), tournamentsIcon);
		addModule(new HandModule(MDL_CASHGAME_KEY), cashgameIcon);
	}
	
	
	public void openResults(int opponentId, int sessionType) {
		
		getModule(sessionType).reloadData();
		reloadData();

	}
}
