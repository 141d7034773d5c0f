package com.selnolin.x3.server.hand;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.FilterRepository;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.common.HandPokerResult;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * Turns hand summary rows into per-player or per-percentage-band results, each list led by a
 * global total of all rows.
 */
public class HandRepository implements StatisticVariables, MysqlVariables, ResultsVariables, FilterVariables {

	/**
	 * Get results by player.
	 * 
	 * @param conn		connection to use for the statement.
	 * @param pstmt		statement to use.
	 * @param node		filter node used in building the statement.
	 * 
	 * @return a list of poker hand results.
	 */
	private TotalList<HandPokerResult> getResultsByPlayer(Connection conn, PreparedStatement pstmt, FilterNode node) {
		// Money amounts are used only for module 2 with the cash-money setting or module 1 with
		// the MTT-chips setting; otherwise the raw big-blind sums are kept.
		boolean cash = (node.getModule()==2 && SelnolinApplication.getParametersService().isHandCashMoney()) || (node.getModule()==1 && SelnolinApplication.getParametersService().isHandMttChips());
		HandPokerResult resultGlobal = new HandPokerResult(node.getModule(), 0, "", 29, null);
		Hashtable<Integer, HandPokerResult> resultsInMemory = new Hashtable<Integer, HandPokerResult>();
		ResultSet res = null;
		try {

			// Filter hands
			String groupBySQL = " GROUP BY SHOWDOWN, PLAYER_ID, RESULT, TOURNAMENT_ID ";
			String selectSQL = "";
			// Each branch's column text must match the labels passed to getFloat below exactly,
			// spacing included, because columns are read by their expression text. Only the module
			// 2 money branch multiplies by CONVERSION.
			if (cash&&node.getModule()==2) selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SHOWDOWN, RESULT, PLAYER_ID ";
			else if (cash) selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SHOWDOWN, RESULT, PLAYER_ID ";
			else selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON), SUM(BB_WON_EV), SUM(RAKE), SUM(BB_WON_HERO), SHOWDOWN, RESULT, PLAYER_ID ";
			// The pstmt argument is replaced here, so whatever statement the caller passed is
			// never executed.
			pstmt =  FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, groupBySQL, node, getCurrentSession(), "", "", SelnolinApplication.getParametersService().getGlobalPlayerId(), cash, false);
			res = pstmt.executeQuery();

			while (res.next()) {
				long tournamentId = res.getLong("TOURNAMENT_ID");
				int currentHands = res.getInt("COUNT(HAND_ID)");
				int currentHandsSD = 0;
				float bb = 0;
				float bbev = 0;
				float bbvsHero = 0;
				float bbrake = 0;
				float evChips = 0;
				// This label has a trailing space before the closing parenthesis, matching the
				// select text.
				if (cash&&node.getModule()==2) bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)"); 
				else if (cash) bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
				else bb = res.getFloat("SUM(BB_WON)");
				// In the chip branch the EV column is rounded per hand, the same expression as
				// EVCHIPS.
				if (cash&&node.getModule()==2) bbev = res.getFloat("SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				else if (cash) bbev = res.getFloat("SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)))");
				else bbev = res.getFloat("SUM(BB_WON_EV)");
				if (cash&&node.getModule()==2) bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				else if (cash) bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
				else bbvsHero = res.getFloat("SUM(BB_WON_HERO)");
				if (cash&&node.getModule()==2) bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				else if (cash) bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
				else bbrake = res.getFloat("SUM(RAKE)");
				evChips = res.getFloat("EVCHIPS");
				int showdown = res.getInt("SHOWDOWN");
				float bbsd = 0;
				float bbwsd = 0;
				// SHOWDOWN is in the GROUP BY, so a row is entirely showdown or entirely not. Its
				// winnings go to exactly one of the two totals, and only showdown rows add to the
				// showdown hand count.
				if (showdown > 0) {
					bbsd = bb;
					currentHandsSD = currentHands;
				} else {
					bbwsd = bb;
				}
				int playerId = res.getInt("PLAYER_ID");
				// RESULT is also grouped, so every hand in a row shares one outcome and the whole
				// count goes to wins or to losses.
				boolean win = this.isWinningResult(HandResult.get(res.getInt("RESULT")));

				HandPokerResult currentResults = null;
				// A player spans many rows, one per showdown, result and tournament combination,
				// so totals build up in one object per player id.
				if (resultsInMemory.containsKey(playerId)) {
					currentResults = resultsInMemory.get(playerId);
				} else {
					currentResults = new HandPokerResult(node.getModule(), playerId, "", 29, null);
					resultsInMemory.put(playerId, currentResults);
				}

				currentResults.addNbHands(currentHands);
				currentResults.addNbHandsSD(currentHandsSD);
				currentResults.addNbBB(bb);
				currentResults.addNbBBEv(bbev);
				currentResults.addNbBBSD(bbsd);
				currentResults.addNbBBWSD(bbwsd);
				currentResults.addNbBBVsHero(bbvsHero);
				currentResults.addNbBBRake(bbrake);
				currentResults.addEvChips(evChips);
				// Sessions count distinct tournament ids. The same tournament shows up in several
				// rows, for example once with showdown and once without. The check keeps it at one
				// session.
				if (!currentResults.getTournamentIds().contains(tournamentId)) { 
					currentResults.getTournamentIds().add(tournamentId);
					currentResults.addSessions(1);
				}
				if (win){
					currentResults.addNbWin(currentHands);
				} else {
					currentResults.addNbLoose(currentHands);
				}
				resultGlobal.addNbHands(currentHands);
				resultGlobal.addNbHandsSD(currentHandsSD);
				resultGlobal.addNbBB(bb);
				resultGlobal.addNbBBEv(bbev);
				resultGlobal.addNbBBSD(bbsd);
				resultGlobal.addNbBBWSD(bbwsd);
				resultGlobal.addNbBBVsHero(bbvsHero);
				resultGlobal.addNbBBRake(bbrake);
				resultGlobal.addEvChips(evChips);
				if (!resultGlobal.getTournamentIds().contains(tournamentId)) { 
					resultGlobal.getTournamentIds().add(tournamentId);
					resultGlobal.addSessions(1);
				}
				if (win) {
					resultGlobal.addNbWin(currentHands);
				} else {
					resultGlobal.addNbLoose(currentHands);
				}
			}
		} catch (Exception e) {
			// Errors are only logged, so the caller gets whatever totals were built before the
			// failure.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			// res or pstmt may still be null if the query failed early; the resulting exceptions
			// are swallowed. The connection is always closed here, so the caller must not reuse
			// it.
			try {
				res.close();
			} catch (Exception e) {}
			try {
				pstmt.close();
			} catch (Exception e) {}
			try {
				conn.close();
			} catch (Exception e) {}
		}

		// Results with no hands are left out.
		TotalList<HandPokerResult> results = new TotalList<HandPokerResult>();
		for (HandPokerResult result: resultsInMemory.values()) {
			if (!results.contains(result) && result.getNbHands() > 0) results.add(result);
		}
		// The global total is always at index 0, ahead of the per-group results.
		results.add(0, resultGlobal);
		// Tournament ids are only needed to count sessions, so they are cleared before returning.
		for (HandPokerResult result: results) {
			result.getTournamentIds().clear();
		}
		return results;
	}
	
	/**
	 * Get results by percentage.
	 * 
	 * @param conn		connection to use for the statement.
	 * @param pstmt		statement to use.
	 * @param node		filter node.
	 * 
	 * @return a list of poker hand results.
	 */
	private TotalList<HandPokerResult> getResultsByPercentage(Connection conn, PreparedStatement pstmt, FilterNode node) {
		boolean cash = (node.getModule()==2 && SelnolinApplication.getParametersService().isHandCashMoney()) || (node.getModule()==1 && SelnolinApplication.getParametersService().isHandMttChips());
		HandPokerResult resultGlobal = new HandPokerResult(node.getModule(), 0, "", 33, null);
		Hashtable<Integer, HandPokerResult> resultsInMemory = new Hashtable<Integer, HandPokerResult>();
		ResultSet res = null;
		try {

			// Filter hands
			String groupBySQL = " GROUP BY SHOWDOWN, RESULT, PERCENTAGE, TOURNAMENT_ID ";
			String selectSQL = "";
			if (cash&&node.getModule()==2) selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SHOWDOWN, RESULT, PERCENTAGE ";
			else if (cash) selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SHOWDOWN, RESULT, PERCENTAGE ";
			else selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON), SUM(BB_WON_EV), SUM(RAKE), SUM(BB_WON_HERO), SHOWDOWN, RESULT, PERCENTAGE ";
			pstmt =  FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, groupBySQL, node, getCurrentSession(), "", "", SelnolinApplication.getParametersService().getGlobalPlayerId(), cash, false);
			res = pstmt.executeQuery();

			while (res.next()) {
				long tournamentId = res.getLong("TOURNAMENT_ID");
				int currentHands = res.getInt("COUNT(HAND_ID)");
				int currentHandsSD = 0;
				float bb = 0;
				float bbev = 0;
				float bbvsHero = 0;
				float bbrake = 0;
				float evChips = 0;
				if (cash&&node.getModule()==2) bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)"); 
				else if (cash) bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
				else bb = res.getFloat("SUM(BB_WON)");
				if (cash&&node.getModule()==2) bbev = res.getFloat("SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				else if (cash) bbev = res.getFloat("SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)))");
				else bbev = res.getFloat("SUM(BB_WON_EV)");
				if (cash&&node.getModule()==2) bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				else if (cash) bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
				else bbvsHero = res.getFloat("SUM(BB_WON_HERO)");
				if (cash&&node.getModule()==2) bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				else if (cash) bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
				else bbrake = res.getFloat("SUM(RAKE)");
				evChips = res.getFloat("EVCHIPS");
				int showdown = res.getInt("SHOWDOWN");
				float bbsd = 0;
				float bbwsd = 0;
				if (showdown > 0) {
					bbsd = bb;
					currentHandsSD = currentHands;
				} else {
					bbwsd = bb;
				}
				float percentage = res.getFloat("PERCENTAGE");
				ResultPercentage groupPercentage = null;
				// Lower bounds are inclusive: 10 falls in 10_25, 89.9 in 75_90, and any value of
				// 90 or more in 90_100. Negative values go to PERCENT_NONE.
				if (percentage < 0) groupPercentage = ResultPercentage.PERCENT_NONE;
				else if (percentage < 10) groupPercentage = ResultPercentage.PERCENT_0_10;
				else if (percentage < 25) groupPercentage = ResultPercentage.PERCENT_10_25;
				else if (percentage < 40) groupPercentage = ResultPercentage.PERCENT_25_40;
				else if (percentage < 60) groupPercentage = ResultPercentage.PERCENT_40_60;
				else if (percentage < 75) groupPercentage = ResultPercentage.PERCENT_60_75;
				else if (percentage < 90) groupPercentage = ResultPercentage.PERCENT_75_90;
				else groupPercentage = ResultPercentage.PERCENT_90_100;
				boolean win = this.isWinningResult(HandResult.get(res.getInt("RESULT")));

				HandPokerResult currentResults = null;
				// Results are keyed by band id, so rows with different PERCENTAGE values in the
				// same band merge into one result.
				if (resultsInMemory.containsKey(groupPercentage.getId())) {
					currentResults = resultsInMemory.get(groupPercentage.getId());
				} else {
					currentResults = new HandPokerResult(node.getModule(), groupPercentage.getId(), "", 33, null);
					resultsInMemory.put(groupPercentage.getId(), currentResults);
				}

				currentResults.addNbHands(currentHands);
				currentResults.addNbHandsSD(currentHandsSD);
				currentResults.addNbBB(bb);
				currentResults.addNbBBEv(bbev);
				currentResults.addNbBBSD(bbsd);
				currentResults.addNbBBWSD(bbwsd);
				currentResults.addNbBBVsHero(bbvsHero);
				currentResults.addNbBBRake(bbrake);
				currentResults.addEvChips(evChips);
				if (!currentResults.getTournamentIds().contains(tournamentId)) { 
					currentResults.getTournamentIds().add(tournamentId);
					currentResults.addSessions(1);
				}
				if (win){
					currentResults.addNbWin(currentHands);
				} else {
					currentResults.addNbLoose(currentHands);
				}
				resultGlobal.addNbHands(currentHands);
				resultGlobal.addNbHandsSD(currentHandsSD);
				resultGlobal.addNbBB(bb);
				resultGlobal.addNbBBEv(bbev);
				resultGlobal.addNbBBSD(bbsd);
				resultGlobal.addNbBBWSD(bbwsd);
				resultGlobal.addNbBBVsHero(bbvsHero);
				resultGlobal.addNbBBRake(bbrake);
				resultGlobal.addEvChips(evChips);
				if (!resultGlobal.getTournamentIds().contains(tournamentId)) { 
					resultGlobal.getTournamentIds().add(tournamentId);
					resultGlobal.addSessions(1);
				}
				if (win) {
					resultGlobal.addNbWin(currentHands);
				} else {
					resultGlobal.addNbLoose(currentHands);
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				res.close();
			} catch (Exception e) {}
			try {
				pstmt.close();
			} catch (Exception e) {}
			try {
				conn.close();
			} catch (Exception e) {}
		}

		TotalList<HandPokerResult> results = new TotalList<HandPokerResult>();
		for (HandPokerResult result: resultsInMemory.values()) {
			if (!results.contains(result) && result.getNbHands() > 0) results.add(result);
		}
		results.add(0, resultGlobal);
		for (HandPokerResult result: results) {
			result.getTournamentIds().clear();
		}
		return results;
	}

}
