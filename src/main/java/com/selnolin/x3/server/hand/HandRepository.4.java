package com.selnolin.x3.server.hand;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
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

public class HandRepository implements StatisticVariables, MysqlVariables, ResultsVariables, FilterVariables {

	
/**
 * Builds one result per starting-hand group plus a global total at index 0. The connection,
 * statement and result set are all closed before returning, so callers must not reuse conn
 * afterwards.
 */
private TotalList<HandPokerResult> getResultsByGroupStartingHands(Connection conn, PreparedStatement pstmt, FilterNode node) {
	// module 2 = cash game, module 1 = tournaments
	boolean cash = node.getModule()==2 && SelnolinApplication.getParametersService().isHandCashMoney()
			|| node.getModule()==1 && SelnolinApplication.getParametersService().isHandMttChips();
	int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();
	// A global player id of 0 is treated as the hero, as is any id found among the player's own
	// pseudos.
	boolean isHero = playerId==0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);

	HandPokerResult resultGlobal = new HandPokerResult(node.getModule(), 0, "", 4, null);
	int currentHands = 0;
	int currentHandsSD = 0;
	long tournamentId = 0;
	float bb = 0;
	float bbev = 0;
	float bbvsHero = 0;
	float bbrake = 0;

	float evChips = 0;

	boolean win = false;
	float bbsd = 0;
	float bbwsd = 0;
	int showdown = 0;
	int filter = 0;

	HandPokerResult currentResults;
	Hashtable<Integer, HandPokerResult> resultsInMemory = new Hashtable<Integer, HandPokerResult>();
	ResultSet res = null;
	try{
		String selectSQL = "" ;
		// RESULT, SHOWDOWN and TOURNAMENT_ID split each hand group across several rows, so rows
		// are summed into the map per group key rather than taken one row per group.
		String groupBySQL =  " GROUP BY RESULT, SHOWDOWN, TOURNAMENT_ID , GROUP_HOLECARDS, VARIANT";

	    if (cash && node.getModule()==2) {
	    	// The amounts are converted to money by the larger of big blind and ante, then by
	    	// CONVERSION. For example, BB_WON 2.5 with BIGBLIND 0.5, ANTE 0 and CONVERSION 1 gives
	    	// 1.25; BIGBLIND 100 with ANTE 200 uses 200 as the unit.
	    	selectSQL = "select sql_no_cache COUNT(HAND_ID), "
	    			+"SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, "
	    			+"TOURNAMENT_ID, "
	    			+"SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), "
	    			+"SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), "
	    			+"SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), "
	    			+"SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), "
	    			+"SHOWDOWN, RESULT, GROUP_HOLECARDS, VARIANT";
		}else if (cash) {
	    	selectSQL = "select sql_no_cache COUNT(HAND_ID), "
	    			+"SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, "
	    			+"TOURNAMENT_ID, "
	    			+"SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), "
	    			+"SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))), "
	    			+"SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), "
	    			+"SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), "
	    			+"SHOWDOWN, RESULT, GROUP_HOLECARDS, VARIANT";
		}else {
	    	// Without cash, the amounts stay in big blinds, but EVCHIPS is still scaled by the
	    	// blind or ante.
	    	selectSQL = "select sql_no_cache COUNT(HAND_ID), "
	    			+"SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, "
	    			+"TOURNAMENT_ID, "
	    			+"SUM(BB_WON), "
	    			+"SUM(BB_WON_EV), "
	    			+"SUM(RAKE), "
	    			+"SUM(BB_WON_HERO), "
	    			+"SHOWDOWN, RESULT, GROUP_HOLECARDS, VARIANT";
		}

		// The WHERE clause and player filter come from the filter node; this method only supplies
		// the columns and the grouping.
		pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, groupBySQL, node, getCurrentSession(), "", "", SelnolinApplication.getParametersService().getGlobalPlayerId(), cash, false);

		res = pstmt.executeQuery();
		while (res.next()){
			tournamentId = res.getLong("TOURNAMENT_ID");
			currentHands = res.getInt("COUNT(HAND_ID)");
			currentHandsSD = 0;
			bb = 0;
			bbev = 0;
			bbvsHero = 0;
			bbrake = 0;

			evChips = 0;

			if (cash && node.getModule()==2) {
				// Columns are read by label, and the label is the exact select expression text,
				// spacing included. Any edit to a select string must be repeated here.
				bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				bbev = res.getFloat("SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
			}else if (cash) {
				bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
				// This label matches the unaliased twin of the EVCHIPS expression, so in this
				// branch bbev and evChips hold the same sum.
				bbev = res.getFloat("SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)))");
				bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
				bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
			}else {
				bb = res.getFloat("SUM(BB_WON)");
				bbev = res.getFloat("SUM(BB_WON_EV)");
				bbvsHero = res.getFloat("SUM(BB_WON_HERO)");
				bbrake = res.getFloat("SUM(RAKE)");
			}

			evChips = res.getFloat("EVCHIPS");
			showdown = res.getInt("SHOWDOWN");

			bbsd = 0;
			bbwsd = 0;
			// Each row's amount lands in exactly one of bbsd or bbwsd, so their sum always equals
			// bb. Only rows with a showdown add to the showdown hand count.
			if (showdown>0) {
				bbsd = bb;
				currentHandsSD = currentHands;
			}else {
				bbwsd = bb;
			}

			// Wins and losses are counted in hands, not rows, and every hand adds to one of the
			// two.
			win = isWinningResult(HandResult.get(res.getInt("RESULT")));

			PokerVariables.GameVariant variant = PokerVariables.GameVariant.get(res.getInt("VARIANT"));
			// non-holdem groups are shifted to keep their keys apart from holdem ones
			if (variant.getGameType()==PokerVariables.GameType.HOLDEM)
				filter = res.getInt("GROUP_HOLECARDS");
			else
				filter = (100 + res.getInt("GROUP_HOLECARDS"));

			// Keys stay apart because holdem group 3 maps to key 3 while the same group in another
			// game maps to 103.
			currentResults = null;
			if (resultsInMemory.containsKey(filter)) 
				currentResults = resultsInMemory.get(filter);
			else {
				currentResults = new HandPokerResult(node.getModule(), filter, "", 4, null);
				currentResults.setHeroData(isHero);
				resultsInMemory.put(filter, currentResults);
			}
			if (currentResults!=null){
				currentResults.addNbHands(currentHands);
				currentResults.addNbHandsSD(currentHandsSD);
				currentResults.addNbBB(bb);
				currentResults.addNbBBEv(bbev);
				currentResults.addNbBBSD(bbsd);
				currentResults.addNbBBWSD(bbwsd);
				currentResults.addNbBBVsHero(bbvsHero);
				currentResults.addNbBBRake(bbrake);
				currentResults.addEvChips(evChips);
				// A tournament id adds one session only the first time this result sees it. Two
				// rows for tournament 7, one with a showdown and one without, count as a single
				// session.
				if (!currentResults.getTournamentIds().contains(tournamentId)) {
					currentResults.getTournamentIds().add(tournamentId);
					currentResults.addSessions(1);
				}
				if (win) currentResults.addNbWin(currentHands); else currentResults.addNbLoose(currentHands);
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
			if (win) resultGlobal.addNbWin(currentHands); else resultGlobal.addNbLoose(currentHands);
		}
		resultGlobal.setHeroData(isHero);
	}catch(Exception e){
		SelnolinUtils.error(e.getMessage(), e);
	}finally{
		// When the query fails, res is still null here, and the empty catch absorbs the resulting
		// exception so the other resources still get closed.
		try { 	res.close(); 	}catch(Exception e){}
		try { 	pstmt.close(); 	}	catch(Exception e){}
		try { 	conn.close(); 	}catch(Exception e){}
	}
	// Groups with no hands are dropped. Their order follows Hashtable iteration, not the group
	// key.
	TotalList<HandPokerResult> results = new TotalList<HandPokerResult>();
	for (HandPokerResult result : resultsInMemory.values()) {
		if (!results.contains(result) && result.getNbHands()>0)
			results.add(result);
	}
	// The global total is always first, even when it holds no hands or the query failed.
	results.add(0, resultGlobal);
	
	// The tournament id lists only served to count distinct sessions, so they are emptied once
	// those counts are final.
	for (HandPokerResult result : results)
		result.getTournamentIds().clear();
	
	return results;
}


	/**
	 * Same aggregation as the grouped version, but holdem is keyed by exact hole-card value, so
	 * each distinct holding gets its own result.
	 */
	private TotalList<HandPokerResult> getResultsByStartingHands(Connection conn, PreparedStatement pstmt, FilterNode node) {
		boolean cash = node.getModule()==2 && SelnolinApplication.getParametersService().isHandCashMoney()
				|| node.getModule()==1 && SelnolinApplication.getParametersService().isHandMttChips();

		SelnolinUtils.info("getResultsStartingHands()");

		HandPokerResult resultGlobal = new HandPokerResult(node.getModule(), 0, "", 19, null);
		int currentHands = 0;
		int currentHandsSD = 0;
		long tournamentId = 0;
		float bb = 0;
		float bbev = 0;
		float bbvsHero = 0;
		float bbrake = 0;

		float evChips = 0;

		boolean win = false;
		float bbsd = 0;
		float bbwsd = 0;
		int showdown = 0;
		int cards = 0;

		HandPokerResult currentResults;
		Hashtable<Integer, HandPokerResult> resultsInMemory = new Hashtable<Integer, HandPokerResult>();
		ResultSet res = null;
		try{
			String selectSQL = "" ;
			// Both HOLECARDS_VALUE and GROUP_HOLECARDS are grouped, because the key below picks
			// one of them depending on the game type.
			String groupBySQL = " GROUP BY SHOWDOWN, HOLECARDS_VALUE, GROUP_HOLECARDS, VARIANT, RESULT, TOURNAMENT_ID ";

			if (cash && node.getModule()==2) {
		    	selectSQL = "select sql_no_cache COUNT(HAND_ID), "
		    			+"SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, "
		    			+"TOURNAMENT_ID, "
		    			+"SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), "
		    			+"SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), "
		    			+"SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), "
		    			+"SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), "
		    			+"SHOWDOWN, HOLECARDS_VALUE, GROUP_HOLECARDS, VARIANT, RESULT ";
			}else if (cash) {
		    	selectSQL = "select sql_no_cache COUNT(HAND_ID), "
		    			+"SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, "
		    			+"TOURNAMENT_ID, "
		    			+"SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), "
		    			+"SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))), "
		    			+"SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), "
		    			+"SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), "
		    			+"SHOWDOWN, HOLECARDS_VALUE, GROUP_HOLECARDS, VARIANT, RESULT ";
			}else {
		    	selectSQL = "select sql_no_cache COUNT(HAND_ID), "
		    			+"SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, "
		    			+"TOURNAMENT_ID, "
		    			+"SUM(BB_WON), "
		    			+"SUM(BB_WON_EV), "
		    			+"SUM(RAKE), "
		    			+"SUM(BB_WON_HERO), "
		    			+"SHOWDOWN, HOLECARDS_VALUE, GROUP_HOLECARDS, VARIANT, RESULT ";
			}

			pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, groupBySQL, node, getCurrentSession(), "", "", SelnolinApplication.getParametersService().getGlobalPlayerId(), cash, false);

			res = pstmt.executeQuery();
			while (res.next()){
				tournamentId = res.getLong("TOURNAMENT_ID");
				currentHands = res.getInt("COUNT(HAND_ID)");
				currentHandsSD = 0;
				bb = 0;
				bbev = 0;
				bbvsHero = 0;
				bbrake = 0;

				evChips = 0;

				if (cash && node.getModule()==2) {
					bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					bbev = res.getFloat("SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				}else if (cash) {
					bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
					bbev = res.getFloat("SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)))");
					bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
					bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
				}else {
					bb = res.getFloat("SUM(BB_WON)");
					bbev = res.getFloat("SUM(BB_WON_EV)");
					bbvsHero = res.getFloat("SUM(BB_WON_HERO)");
					bbrake = res.getFloat("SUM(RAKE)");
				}

				evChips = res.getFloat("EVCHIPS");
				showdown = res.getInt("SHOWDOWN");

				bbsd = 0;
				bbwsd = 0;
				if (showdown>0) {
					bbsd = bb;
					currentHandsSD = currentHands;
				}else {
					bbwsd = bb;
				}


				PokerVariables.GameVariant variant = PokerVariables.GameVariant.get(res.getInt("VARIANT"));
				// holdem is keyed by exact hole cards, other games by shifted card group
				if (variant.getGameType()==PokerVariables.GameType.HOLDEM)
					cards = res.getInt("HOLECARDS_VALUE");
				else
					cards = (1000 + res.getInt("GROUP_HOLECARDS"));

				win = isWinningResult(HandResult.get(res.getInt("RESULT")));

				// The first row for a key creates its result, and later rows for the same key add
				// to it.
				if (resultsInMemory.containsKey(cards)) 
					currentResults = resultsInMemory.get(cards);
				else {
					currentResults = new HandPokerResult(node.getModule(), cards, "", 19, null);
					resultsInMemory.put(cards, currentResults);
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
				if (win) currentResults.addNbWin(currentHands); else currentResults.addNbLoose(currentHands);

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
				if (win) resultGlobal.addNbWin(currentHands); else resultGlobal.addNbLoose(currentHands);
			}
		}catch(Exception e){
			SelnolinUtils.error(e.getMessage(), e);
		}finally{
			try { 	res.close(); 	}catch(Exception e){}
			try { 	pstmt.close(); 	}	catch(Exception e){}
			try { 	conn.close(); 	}catch(Exception e){}
		}
		TotalList<HandPokerResult> results = new TotalList<HandPokerResult>();
		for (HandPokerResult result : resultsInMemory.values()) {
			if (!results.contains(result) && result.getNbHands()>0)
				results.add(result);
		}
		results.add(0, resultGlobal);

		for (HandPokerResult result : results)
			result.getTournamentIds().clear();
		
		return results;
	}

}
