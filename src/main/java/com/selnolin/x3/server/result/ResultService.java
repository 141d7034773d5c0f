/*
 * Gives the server's result queries one entry point: each method passes its arguments unchanged to
 * a ResultRepository and returns the list or count as is. The service keeps no state other than
 * that repository and adds no caching or checks of its own.
 */
package com.selnolin.x3.server.result;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.result.common.SessionsPokerResult;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.List;

public class ResultService implements GlobalVariables {

	public ResultService() {
		SelnolinUtils.info(getClass().getName() + " created");
	}

	/**
	 * Created with each service instance, so two services use separate repositories.
	 */
	ResultRepository resultRepository = new ResultRepository();

	// getResultsTournament

	public List<SessionsPokerResult> getResultsTournament(int repartitionType, FilterNode node, int playerId,
			boolean live) {
		return resultRepository.getResultsTournament(repartitionType, node, playerId, live);
	}

	/**
	 * Takes the filter node before the repartition type, the reverse of getResultsTournament and
	 * getResultsCashgame, so check the argument order when switching between these calls.
	 */
	public List<SessionsPokerResult> getResultsCashGamePeriod(FilterNode node, int repartitionType, int playerId) {
		return resultRepository.getResultsCashGamePeriod(node, repartitionType, playerId);
	}

	public List<SessionsPokerResult> getResultsTournamentPeriod(FilterNode node, int repartitionType, int playerId) {
		return resultRepository.getResultsTournamentPeriod(node, repartitionType, playerId);
	}

	public List<SessionsPokerResult> getResultsCashGamePlayer(FilterNode node, int playerId) {
		return resultRepository.getResultsCashGamePlayer(node, playerId);
	}

	public List<SessionsPokerResult> getResultsTournamentPlayer(FilterNode node, int playerId) {
		return resultRepository.getResultsTournamentPlayer(node, playerId);
	}

	public List<SessionsPokerResult> getResultsTournamentPrizepool(FilterNode node, int playerId) {
		return resultRepository.getResultsTournamentPrizepool(node, playerId);
	}

	public List<SessionsPokerResult> getResultsCashgame(int repartitionType, FilterNode node, int playerId,
			boolean live) {
		return resultRepository.getResultsCashgame(repartitionType, node, playerId, live);
	}

	public int getNbSessions(FilterNode node, int playerId, boolean onlyResult) {
		return resultRepository.getNbSessions(node, playerId, onlyResult);
	}
}
