/*
 * Creates a global tab with two session modules: int 1 shown with the tournaments icon and int 2
 * with the cash game icon.
 */
package com.selnolin.gui.session;

import com.selnolin.gui.navigation.GlobalTab;
import com.selnolin.x3.common.GlobalVariables;

public class SessionsGlobalTab extends GlobalTab implements GlobalVariables {

	public SessionsGlobalTab() {
		super(2);
	}

	@Override
	public void initModules() {
		addModule(new SessionModule(1), tournamentsIcon);
		addModule(new SessionModule(2), cashgameIcon);
	}
}
