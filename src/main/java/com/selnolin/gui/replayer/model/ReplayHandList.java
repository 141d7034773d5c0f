/*
 * Keeps the ids of hands matching a filter, session, player and sort order, plus a cursor into
 * them, and loads each hand from the session service as the cursor moves. reload fetches the ids
 * from the hand service and clamps the cursor. Every navigation method sets currentHandIndex
 * before loading. At a bound, the relative moves return null and leave the cursor where it was.
 */
package com.selnolin.gui.replayer.model;

import com.selnolin.gui.replayer.ReplayerMonitor;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.server.filter.common.FilterNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ReplayHandList implements ReplayerMonitor, GlobalVariables {
	
	private final FilterNode          node;
	/**
	 * Default player id from the global parameters; the five-argument constructor overwrites it
	 * before reload runs.
	 */
	private int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();
	private final String order, direction;
	private final PokerSession	      session;
	
	private int currentHandIndex = 0;
	private List<Integer>       handIds = new ArrayList<>(); 

	
	public ReplayHandList(FilterNode node, PokerSession session, String order, String direction) {
		super();
		// Works on a FilterNode built from the given one rather than holding the caller's
		// reference.
		this.node = new FilterNode(node);
		this.session = session; 
		this.order = order;
		this.direction = direction;
		reload();
	}

	
	public ReplayHandList(FilterNode node, PokerSession session, int playerId, String order, String direction) {
		super();
		this.node = new FilterNode(node);
		this.session = session; 
		this.playerId = playerId;
		this.order = order;
		this.direction = direction;
		reload();
	}

	
	@Override
	public int getPlayerId() {
		return playerId;
	}

	
	@Override
	public void reload() {
		// Replaces the id list and moves currentHandIndex back to the new last hand when it points
		// past the new end.
		handIds = SelnolinApplication.getHandService().getAllResultsHandIds(getNode(), session, playerId, getOrder(), getDirection());		
		if (getCurrentHandIndex() >= handIds.size()) {
			setCurrentHandIndex(Math.max(0, handIds.size() - 1));
		}
	}


	public FilterNode getNode() {
		return node;
	}


	@Override
	public PokerHand firstHand() {

		// On an empty id list, get(0) throws IndexOutOfBoundsException; getCurrentHand behaves the
		// same way.
		setCurrentHandIndex(0);
		int handId = handIds.get(getCurrentHandIndex());
		return SelnolinApplication.getSessionService().getSessionHand(handId, node.getModule(), true);

	}

	
	@Override
	public PokerHand previousHand() {

		if (getCurrentHandIndex() - 1 >= 0) {
			setCurrentHandIndex(getCurrentHandIndex() - 1);
			int handId = handIds.get(getCurrentHandIndex());
			return SelnolinApplication.getSessionService().getSessionHand(handId, node.getModule(), true);
		}
		return null;

	}

	
	@Override
	public PokerHand getCurrentHand() {
		
		int handId = handIds.get(getCurrentHandIndex());
		return SelnolinApplication.getSessionService().getSessionHand(handId, node.getModule(), true);

	}


	@Override
	public PokerHand nextHand() {

		if (getCurrentHandIndex() + 1 < handIds.size()) {
			setCurrentHandIndex(getCurrentHandIndex() + 1);
			return getCurrentHand();
		}
		return null;

	}


	@Override
	public PokerHand lastHand() {

		// On an empty list the index becomes -1 and the lookup throws IndexOutOfBoundsException.
		setCurrentHandIndex(handIds.size()-1);
		return getCurrentHand();

	}


	@Override
	public PokerHand tenLessHand() {

		// No clamping to the first hand: at index 7 the check 7-10 >= 0 fails, null is returned
		// and the index stays 7.
		if (getCurrentHandIndex() - 10 >= 0) {
			setCurrentHandIndex(getCurrentHandIndex() - 10);
			int handId = handIds.get(getCurrentHandIndex());
			return SelnolinApplication.getSessionService().getSessionHand(handId, node.getModule(), true);
		}
		return null;

	}


	@Override
	public PokerHand tenMoreHand() {

		// Needs ten more entries: with 25 ids at index 14, 24 < 25 moves to 24, while at index 15
		// it returns null.
		if (getCurrentHandIndex() + 10 < handIds.size()) {
			setCurrentHandIndex(getCurrentHandIndex() + 10);
			int handId= handIds.get(getCurrentHandIndex());
			return SelnolinApplication.getSessionService().getSessionHand(handId, node.getModule(), true);
		}
		return null;

	}


	@Override
	public int getNbHands() {
		return handIds.size();
	}


	@Override
	public int getCurrentHandIndex() {
		return currentHandIndex;
	}


	/**
	 * Not range-checked; a value outside handIds makes the loading methods throw.
	 */
	public void setCurrentHandIndex(int currentHandIndex) {
		this.currentHandIndex = currentHandIndex;
	}


	public String getOrder() {
		return order;
	}


	public String getDirection() {
		return direction;
	}


	@Override
	public Properties getFilterProperties() {
		return node.getFilters();
	}
	
    
	/**
	 * Live list that each reload replaces, so a held reference can go stale.
	 */
	public List<Integer> getHandIds() {
		return handIds;
	}


}
