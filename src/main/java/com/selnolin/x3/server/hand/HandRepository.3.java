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
import com.selnolin.x3.server.statistic.common.StatisticUtils;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class HandRepository implements StatisticVariables, MysqlVariables, ResultsVariables, FilterVariables
{
	/**
	 * Get results depending user action (call, raise, ..)
	 */
	private TotalList<HandPokerResult> getResultsByAction(Connection conn,
			PreparedStatement pstmt, FilterNode node,
			int repartitionType) {
		// cash is true for module 2 with the cash-money setting, or module 1 with the MTT-chips
		// setting.
		final boolean cash = node.getModule() == 2 && SelnolinApplication.getParametersService().isHandCashMoney() ||
			node.getModule() == 1 && SelnolinApplication.getParametersService().isHandMttChips();
		final int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();
		// Player id 0, or any of the user's own pseudos, marks the results as hero data.
		final boolean isHero = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);

		HandPokerResult resultGlobal = new HandPokerResult(node.getModule(), 0, "", repartitionType, null);
		resultGlobal.setHeroData(isHero);
		final Hashtable<Integer, HandPokerResult> resultsInMemory = new Hashtable<Integer, HandPokerResult>();
		ResultSet res = null;
		try
		{
			final String groupBySQL = " GROUP BY SHOWDOWN, RESULT, TOURNAMENT_ID ";
			final String selectSQL;
			// Cash in module 2 scales BB amounts by the larger of big blind and ante and then by
			// CONVERSION. Cash in module 1 applies only the blind/ante scaling. Otherwise amounts
			// stay in big blinds.
			if(cash && node.getModule() == 2)//cash game : amounts are multiplied by the conversion rate
				selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SHOWDOWN, RESULT";
			else if(cash)
				selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SHOWDOWN, RESULT";
			else
				selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON), SUM(BB_WON_EV), SUM(RAKE), SUM(BB_WON_HERO), SHOWDOWN, RESULT";
			PokerVariables.Step step = null;
			// Only 8, 10 and 12 select preflop, flop and turn. Every other value falls back to
			// river.
			switch (repartitionType) {
			case 8:
				step = PokerVariables.Step.PREFLOP;
				break;
			case 10:
				step = PokerVariables.Step.FLOP;
				break;
			case 12:
				step = PokerVariables.Step.TURN;
				break;
			default:
				step = PokerVariables.Step.RIVER;
				break;
			}
			//loop on each action (fold, call, ..)
			List<Statistic> stats = new ArrayList<StatisticVariables.Statistic>();
			// A positive statistic filter restricts the split to that single statistic. Otherwise
			// every statistic of the chosen street is queried.
			if(node.getFilterInt("statistic") > 0)
				stats.add(Statistic.get(node.getFilterInt("statistic")));
			else
				for(Statistic stat : StatisticUtils.getAllStatistics())
					if(stat.getStep() == step)
						stats.add(stat);
			for(Statistic stat : stats)
			{
				FilterNode statNode = new FilterNode(node);
				statNode.setFilter("statistic", stat.getId());
				pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, groupBySQL
						, statNode
						, getCurrentSession(), "", ""
						, SelnolinApplication.getParametersService().getGlobalPlayerId(), cash, false);

				res = pstmt.executeQuery();
				while(res.next())
				{
					long tournamentId = res.getLong("TOURNAMENT_ID");
					int currentHands = res.getInt("COUNT(HAND_ID)");
					int currentHandsSD = 0;
					float bb, bbev, bbsd, bbwsd, bbvsHero, bbrake;
					if(cash && node.getModule() == 2)
					{
						// Column labels must match the select expressions character for character,
						// including the space before the closing parenthesis, or the read fails.
						bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
						bbev = res.getFloat("SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
						bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
						bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					}
					else if(cash){
						bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
						bbev = res.getFloat("SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)))");
						bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
						bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
					}
					else {
						bb = res.getFloat("SUM(BB_WON)");
						bbev = res.getFloat("SUM(BB_WON_EV)");
						bbvsHero = res.getFloat("SUM(BB_WON_HERO)");
						bbrake = res.getFloat("SUM(RAKE)");
					}
					float evChips = res.getFloat("EVCHIPS");
					int showdown = res.getInt("SHOWDOWN");
					bbsd = 0;
					bbwsd = 0;
					// Rows are grouped by SHOWDOWN, so each row's amount goes wholly to the
					// showdown or the non-showdown total, never both.
					if(showdown > 0){
						bbsd = bb;
						currentHandsSD = currentHands;
					}
					else
						bbwsd = bb;
					boolean win = isWinningResult(HandResult.get(res.getInt("RESULT")));

					HandPokerResult currentResults;
					if(resultsInMemory.containsKey(stat.getId()))
						currentResults = resultsInMemory.get(stat.getId());
					else
					{
						currentResults = new HandPokerResult(node.getModule(), stat.getId(), "", repartitionType, null);
						currentResults.setHeroData(isHero);
						resultsInMemory.put(stat.getId(), currentResults);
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
					// Grouping by SHOWDOWN and RESULT can return one tournament in several rows.
					// Sessions count distinct tournament ids. Example: rows (id 5, no showdown,
					// win) and (id 5, showdown, loss) add one session, not two.
					if(!currentResults.getTournamentIds().contains(tournamentId))
					{
						currentResults.getTournamentIds().add(tournamentId);
						currentResults.addSessions(1);
					}
					// Every hand in the row goes to either wins or losses, as decided by the row's
					// RESULT.
					if(win)
						currentResults.addNbWin(currentHands);
					else
						currentResults.addNbLoose(currentHands);
				}
				res.close();
				pstmt.close();
			}
			//in case of one statistic, we re-aggregate to have an unique filter with results of this filter
			if(node.getFilterInt("statistic") > 0)
			{
				// If the single statistic returned no rows, the map is empty and the global result
				// stays at zero.
				if(resultsInMemory.size() == 1)
				{
					HandPokerResult current = resultsInMemory.values().iterator().next();
					resultGlobal.addNbHands(current.getNbHands());
					resultGlobal.addNbHandsSD(current.getNbHandsSD());
					resultGlobal.addNbBB(current.getNbBB());
					resultGlobal.addNbBBEv(current.getNbBBev());
					resultGlobal.addNbBBSD(current.getNbBBsd());
					resultGlobal.addNbBBWSD(current.getNbBBwsd());
					resultGlobal.addNbBBVsHero(current.getNbBBvsHero());
					resultGlobal.addNbBBRake(current.getNbBBRake());
					resultGlobal.addEvChips(current.getEvChips());
					resultGlobal.addSessions(current.getSessions());
					resultGlobal.addNbWin(current.getNbWin());
					resultGlobal.addNbLoose(current.getNbLoose());
				}
			}
			else
			{
				// Without a statistic filter, the global total comes from its own query on the
				// unsplit node, not from summing the per-statistic results.
				pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, groupBySQL
						, node
						, getCurrentSession(), "", ""
						, SelnolinApplication.getParametersService().getGlobalPlayerId(), cash, false);

				res = pstmt.executeQuery();
				while(res.next())
				{
					long tournamentId = res.getLong("TOURNAMENT_ID");
					int currentHands = res.getInt("COUNT(HAND_ID)");
					int currentHandsSD = 0;
					float bb, bbev, bbsd, bbwsd, bbvsHero, bbrake;
					if(cash && node.getModule() == 2)
					{
						bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
						bbev = res.getFloat("SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
						bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
						bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					}
					else if(cash)
					{
						bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
						bbev = res.getFloat("SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)))");
						bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
						bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
					}
					else{
						bb = res.getFloat("SUM(BB_WON)");
						bbev = res.getFloat("SUM(BB_WON_EV)");
						bbvsHero = res.getFloat("SUM(BB_WON_HERO)");
						bbrake = res.getFloat("SUM(RAKE)");
					}
					float evChips = res.getFloat("EVCHIPS");
					int showdown = res.getInt("SHOWDOWN");
					bbsd = 0;
					bbwsd = 0;
					if(showdown > 0){
						bbsd = bb;
						currentHandsSD = currentHands;
					}
					else
						bbwsd = bb;
					boolean win = isWinningResult(HandResult.get(res.getInt("RESULT")));

					resultGlobal.addNbHands(currentHands);
					resultGlobal.addNbHandsSD(currentHandsSD);
					resultGlobal.addNbBB(bb);
					resultGlobal.addNbBBEv(bbev);
					resultGlobal.addNbBBSD(bbsd);
					resultGlobal.addNbBBWSD(bbwsd);
					resultGlobal.addNbBBVsHero(bbvsHero);
					resultGlobal.addNbBBRake(bbrake);
					resultGlobal.addEvChips(evChips);
					if(!resultGlobal.getTournamentIds().contains(tournamentId))
					{
						resultGlobal.getTournamentIds().add(tournamentId);
						resultGlobal.addSessions(1);
					}
					if(win)
						resultGlobal.addNbWin(currentHands);
					else
						resultGlobal.addNbLoose(currentHands);

				}
			}
		}catch (Exception e) {
			// On any failure the error is logged, and whatever was accumulated so far is still
			// returned.
			SelnolinUtils.error(e.getMessage(), e);
		}finally{
			// res and pstmt may be null, or already closed, when this runs. Those exceptions are
			// ignored. The connection is closed here, so the caller cannot reuse it.
			try{res.close();}catch (Exception e) {}
			try{pstmt.close();}catch (Exception e) {}
			try{conn.close();}catch (Exception e) {}
		}
		TotalList<HandPokerResult> results = new TotalList<HandPokerResult>();
		// Statistics with no hands are dropped from the list.
		for(HandPokerResult result : resultsInMemory.values())
			if(!results.contains(result) && result.getNbHands() > 0)
				results.add(result);

		//global result first
		results.add(0, resultGlobal);
		//clear cache
		for(HandPokerResult result : results)
			result.getTournamentIds().clear();
		return results;
	}
	
}
