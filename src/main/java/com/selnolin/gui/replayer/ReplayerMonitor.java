/*
 * Contract the replayer uses to step through a list of hands (first, last, one or ten back or
 * forward) and to read the current hand, its index and the filter properties.
 */
package com.selnolin.gui.replayer;

import com.selnolin.x3.common.poker.PokerHand;

import java.util.Properties;

public interface ReplayerMonitor {
	public int getPlayerId();

	public PokerHand firstHand();

	public PokerHand tenLessHand();

	public PokerHand previousHand();

	public PokerHand getCurrentHand();

	public PokerHand nextHand();

	public PokerHand lastHand();

	public PokerHand tenMoreHand();

	public int getNbHands();

	public int getCurrentHandIndex();

	public void reload();

	public Properties getFilterProperties();
}
