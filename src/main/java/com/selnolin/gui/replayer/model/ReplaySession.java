/*
 * Implements the replayer's navigation over an ordered list of hand ids. Each move works out a
 * target index, checks it against the list bounds, stores it as the current index and fetches that
 * hand from the session service. The ids come either from a session, loaded for the given player
 * and session type, or from a list passed in, which reload() leaves alone. Moves that would leave
 * the list return null and keep the index; the first, last and current moves fetch without a
 * bounds check.
 */
package com.selnolin.gui.replayer.model;

import com.selnolin.gui.replayer.ReplayerMonitor;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Steps through the hands of one session, or through a given list of hand ids (a HUD table's
 * hands), and loads each PokerHand by id when asked. The index is a position in handIds.
 */
public class ReplaySession implements ReplayerMonitor, GlobalVariables {

	private final PokerSession session;
	/**
	 * The global player id is the default for the list constructor; the session constructor
	 * overwrites it with its argument.
	 */
	private int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();
	private final int sessionType;

	private int currentHandIndex = 0;
	private List<Integer> handIds = new ArrayList<>();

	public ReplaySession(PokerSession session, int playerId) {
		super();
		this.session = session;
		this.playerId = playerId;
		this.sessionType = session.getSessionType();
		// reload runs last, after session, playerId and sessionType are set, because it reads all
		// three.
		reload();
	}

	public ReplaySession(List<Integer> handIds, int sessionType) {
		super();
		this.session = null;
		this.sessionType = sessionType;
		if (handIds != null) {
			// The given list is kept by reference, and a null list leaves the empty one.
			this.handIds = handIds;
		}
	}

	@Override
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * Reads the session's hand ids again; a list of ids given at creation stays as it is.
	 */
	@Override
	public void reload() {
		if (session != null) {
			handIds = SelnolinApplication.getSessionService().getAllSessionHandIds(session.getId(), playerId, sessionType);
		}
	}

	private PokerHand getHand(int index) {
		// The index is stored before the fetch, so the current index moves even if the fetch then
		// fails.
		setCurrentHandIndex(index);
		return SelnolinApplication.getSessionService().getSessionHand(handIds.get(index), sessionType, true);
	}

	@Override
	public PokerHand firstHand() {
		return getHand(0);
	}

	@Override
	public PokerHand previousHand() {
		if (getCurrentHandIndex() - 1 >= 0) {
			return getHand(getCurrentHandIndex() - 1);
		}
		return null;
	}

	@Override
	public PokerHand getCurrentHand() {
		return getHand(getCurrentHandIndex());
	}

	@Override
	public PokerHand nextHand() {
		// With 5 hands at index 4, 4 + 1 is not below 5, so null is returned and the index stays
		// at 4.
		if (getCurrentHandIndex() + 1 < handIds.size()) {
			return getHand(getCurrentHandIndex() + 1);
		}
		return null;
	}

	@Override
	public PokerHand lastHand() {
		return getHand(handIds.size() - 1);
	}

	@Override
	public PokerHand tenLessHand() {
		// Jumps of ten happen only in full: at index 7, a move back returns null rather than going
		// to 0.
		if (getCurrentHandIndex() - 10 >= 0) {
			return getHand(getCurrentHandIndex() - 10);
		}
		return null;
	}

	@Override
	public PokerHand tenMoreHand() {
		if (getCurrentHandIndex() + 10 < handIds.size()) {
			return getHand(getCurrentHandIndex() + 10);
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

	public void setCurrentHandIndex(int currentHandIndex) {
		this.currentHandIndex = currentHandIndex;
	}

	/**
	 * @return the filter of the session's hands, empty for a list of ids
	 */
	@Override
	public Properties getFilterProperties() {
		final Properties filters = new Properties();
		if (session != null) {
			// The filter names the session by its id after "ID:"; for example, session 42 gives
			// ID:42.
			filters.setProperty("session_name", "ID:" + session.getId());
		}
		return filters;
	}

	public List<Integer> getHandIds() {
		return handIds;
	}
}
