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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Builds hand result totals for a filter, split into groups by a repartition type, plus one
 * overall total.
 */
public class HandRepository implements StatisticVariables, MysqlVariables, ResultsVariables, FilterVariables {

	/**
	 * Get results
	 * @param node filter
	 * @param repartitionType group by type
	 * @param playerId selected player, 0 for the hero
	 * @param live use the live money settings
	 * @return results
	 */
	public TotalList<HandPokerResult> getResults(FilterNode node, int repartitionType, int playerId, boolean live) {
		TotalList<HandPokerResult> results = new TotalList<HandPokerResult>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("getHandsPokerResult");

			boolean cashAdvancedMode = true;
			if (live) {
				// Only module 2 (cash money setting) and module 1 (MTT chips setting) can turn
				// advanced mode on; any other module leaves it false.
				cashAdvancedMode = node.getModule() == 2 && SelnolinApplication.getParametersService().isHandCashMoneyLive() || node.getModule() == 1 && SelnolinApplication.getParametersService().isHandMttChipsLive(); 
			} else {
				cashAdvancedMode = node.getModule() == 2 && SelnolinApplication.getParametersService().isHandCashMoney() || node.getModule() == 1 && SelnolinApplication.getParametersService().isHandMttChips(); 
			}
			// These types are handled by their own methods on the same connection. The finally
			// block still closes it once they return, but the tournament ID clearing at the end of
			// this method is not reached for them.
			if (repartitionType < 0) {
				return getResultsByPeriod(conn, pstmt, node, repartitionType);
                        } else if (repartitionType == 8 || repartitionType == 10  || repartitionType == 12 || repartitionType == 14) {
                            return getResultsByAction(conn, pstmt, node, repartitionType);
                         } else if (repartitionType == 19) {
				return getResultsByStartingHands(conn, pstmt, node);
                         } else if (repartitionType == 4) {
				return getResultsByGroupStartingHands(conn, pstmt, node);
                         } else if (repartitionType == 29) {
				return getResultsByPlayer(conn, pstmt, node);
                        } else if (repartitionType == 33) {
                            return getResultsByPercentage(conn, pstmt, node);
                        }
			// Types not listed below leave values empty, so no groups are built and only the
			// overall total is returned.
			String groupBy = "POSITION";
                        List<int[]> values = new ArrayList<int[]>(); 
			HashMap<Integer, HandPokerResult> resultsHashMap = new HashMap<Integer, HandPokerResult>();
			switch (repartitionType) {
				case 1:
					groupBy = "POSITION";
					for (PokerVariables.Position position : PokerVariables.Position.getPositions()) {
						values.add(new int[]{position.getId()});
					}
					break;
				case 2:
					groupBy = "NBPLAYERS";
					values.add(new int[]{2});
					values.add(new int[]{3});
					values.add(new int[]{4});
					values.add(new int[]{5});
					values.add(new int[]{6});
					values.add(new int[]{7});
					values.add(new int[]{8});
					values.add(new int[]{9});
					values.add(new int[]{10});
					break;
				case 3:
					groupBy = "ZONE";
					for (Zone zone : Zone.values()) {
						values.add(new int[]{zone.getId()});
					}
					break;

				case 5:
					groupBy = "INVEST_CATEGORY";
					values.add(new int[]{1});
					values.add(new int[]{2});
					values.add(new int[]{3});
					values.add(new int[]{4});
					values.add(new int[]{5});
					values.add(new int[]{6});
					values.add(new int[]{7});
					values.add(new int[]{8});
					values.add(new int[]{9});
					values.add(new int[]{10});
					values.add(new int[]{11});
					values.add(new int[]{12});
					values.add(new int[]{13});
					break;
                                case 20:
                                        groupBy = "LIMIT_DETAILS";
                                        for (int i = 1; i <= 13; i++) {
                                                values.add(new int[]{i});
                                        }
                                        break;
				case 30:
					groupBy = "hour(start_date)";
					// Four six-hour buckets whose group ids follow this order. For example, hour
					// 14 falls in group 2, and hour 3 in group 4.
					values.add(new int[]{6,7,8,9,10,11});
					values.add(new int[]{12,13,14,15,16,17});
					values.add(new int[]{18,19,20,21,22,23});
					values.add(new int[]{0,1,2,3,4,5});
					break;

				case 32:
					groupBy = "dayofweek(START_DATE)";
					values.add(new int[]{1});
					values.add(new int[]{2});
					values.add(new int[]{3});
					values.add(new int[]{4});
					values.add(new int[]{5});
					values.add(new int[]{6});
					values.add(new int[]{7});
					break;
			}
			// Group ids start at 1 because id 0 belongs to the overall total.
			int groupId = 1;
			// One group per hour 0 to 23, with ids 1 to 24.
			if (repartitionType == 31) {
				groupBy = "hour(start_date)";
				for (int i = 0; i <= 23; i++) {
					HandPokerResult resultSite = new HandPokerResult(node.getModule(), groupId, groupBy, repartitionType, new int[]{i});
					resultsHashMap.put(groupId++, resultSite);
				}
                        } else if (repartitionType == 36) {
                                groupBy = "category";
                                for (int i = 0; i < 10; i++) {
                                        HandPokerResult resultSite = new HandPokerResult(node.getModule(), groupId, groupBy, repartitionType, new int[]{i});
                                        resultsHashMap.put(groupId++, resultSite);
                                }
			} else {
                                for (int[] value : values) {
                                        HandPokerResult resultSite = new HandPokerResult(node.getModule(), groupId, groupBy, repartitionType, value);
                                        resultsHashMap.put(groupId++, resultSite);
                                }
			}
			String query = "";
			if (cashAdvancedMode && node.getModule() == 2) {
                            // Rows are read back by these exact expression texts, spacing
                            // included. The select list here and the getFloat labels below must
                            // change together.
                            query = "select sql_no_cache COUNT(HAND_ID), TOURNAMENT_ID, " +
                                            "SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, " +
                                            "SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), "
                                            + "SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), " +
                                            "SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), " +
                                            "SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SHOWDOWN, " +
                                            "RESULT, " + groupBy + "";
			} else if (cashAdvancedMode) {
                            // This select has no SUM(BB_WON_EV) column, so the EV value for this
                            // mode is read from the rounded EVCHIPS sum.
                            query = "select sql_no_cache COUNT(HAND_ID), TOURNAMENT_ID, " +
                                            "SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, " +
                                            "SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), " +
                                            "SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), " +
                                            "SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), " +
                                            "SHOWDOWN, RESULT, " + groupBy + "";
			} else {
				query = "select sql_no_cache COUNT(HAND_ID), TOURNAMENT_ID, " +
						"SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, " +
						"SUM(BB_WON), SUM(BB_WON_EV), SUM(RAKE), SUM(BB_WON_HERO), SHOWDOWN, " +
						"RESULT, " + groupBy + "";
			}
			// Also grouping by tournament, result and showdown gives each row one result and one
			// showdown flag, so a row can be classed as win or loss and as showdown or not as a
			// whole.
			String groupBySuffix = " GROUP BY TOURNAMENT_ID, RESULT, SHOWDOWN, " + groupBy; 
			pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, query, groupBySuffix, node, getCurrentSession(), "", "", playerId, cashAdvancedMode, live);
			res = pstmt.executeQuery();
			HandPokerResult resultGlobal = new HandPokerResult(node.getModule(), 0, "", repartitionType, null);
			while (res.next()) {
				long tournamentId = res.getLong("TOURNAMENT_ID");
				int currentHands = res.getInt("COUNT(HAND_ID)");
				int currentHandsSD = 0;
				float bb = 0;
				float bbev = 0;
				float bbvsHero = 0;
				float bbrake = 0;
				float evChips = 0;
				if (cashAdvancedMode && node.getModule() == 2) {
					bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					bbev = res.getFloat("SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				} else if (cashAdvancedMode) {
					bb = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
					bbev = res.getFloat("EVCHIPS");
					bbvsHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
					bbrake = res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
				} else {
					bb = res.getFloat("SUM(BB_WON)");
					bbev = res.getFloat("SUM(BB_WON_EV)");
					bbvsHero = res.getFloat("SUM(BB_WON_HERO)");
					bbrake = res.getFloat("SUM(RAKE)");
				}
				evChips = res.getFloat("EVCHIPS");
				int showdown = res.getInt("SHOWDOWN");
				float bbsd = 0;
				float bbwsd = 0;
				// The whole row goes to one side: its bb and hands count as showdown, or its bb
				// counts as non-showdown.
				if (showdown > 0){
					bbsd = bb;
					currentHandsSD = currentHands;
				} else {
					bbwsd = bb;
				}
				boolean win = isWinningResult(HandResult.get(res.getInt("RESULT")));
				int filter = res.getInt(groupBy);
				HandPokerResult currentResults = null;
				// first group whose values contain the row's group value
				search:
				for (HandPokerResult result : resultsHashMap.values()) {
					for (int value : result.getFiltersValue()) {
						if (filter == value) {
							currentResults = result;
							break search;
						}
					}
				}
				// A row whose value matches no group still counts toward the overall total.
				if (currentResults != null) {
					// Sessions are distinct tournament IDs. One tournament spans several rows (per
					// result, showdown and group value), so it is counted only the first time it
					// is seen.
					if (!currentResults.getTournamentIds().contains(tournamentId)) {
						currentResults.getTournamentIds().add(tournamentId);
						currentResults.addSessions(1);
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
					if (win) {
						currentResults.addNbWin(currentHands);
					} else {
						currentResults.addNbLoose(currentHands);
					}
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
			// Hero data means player 0 or any of the user's own pseudos.
			boolean heroData = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
			resultGlobal.setHeroData(heroData);
			for (HandPokerResult result : resultsHashMap.values()) {
				// Groups with no hands are left out.
				if (!results.contains(result) && result.getNbHands() > 0) {
					results.add(result);
					result.setHeroData(heroData);
				}
			}
			// The overall total is always the first element, even when the query returned no rows.
			results.add(0, resultGlobal);
		} catch (Exception e) {
			// Errors are logged, not rethrown. The caller gets whatever was built so far, which
			// may be an empty list.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			// Each close has its own try, so a null (from an early return or failure) or a failing
			// close does not skip the others.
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
		// Tournament IDs are only needed for counting sessions, so they are emptied before the
		// results are returned.
		for (HandPokerResult result : results ) {
			result.getTournamentIds().clear();
		}
		return results;
	}
}
