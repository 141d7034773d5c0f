/*
 * Reads and writes poker hand summaries held in MySQL tables whose names end in h or o followed by
 * 1 or 2; the letter comes from a hero flag and the digit from a session type or module. Most
 * queries are built by FilterRepository.makePSTMTForHandsSummaries from a FilterNode, the session
 * from getCurrentSession and a player id, and this class supplies only the select list, a GROUP BY
 * suffix and the folding of the rows. getResults dispatches on a grouping type to private
 * aggregation methods, which sum grouped rows into HandPokerResult buckets and put a global bucket
 * first. Other methods load one hand for display and cache tournament names. They also edit
 * bookmarks, notes and categories, build automatic filter models, compute evolution series and
 * manage a temporary log table. Most methods log failures through SelnolinUtils and return what
 * they built so far.
 */
package com.selnolin.x3.server.hand;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimpleHandEvolutionTooltip;
import com.selnolin.x3.common.poker.SimpleHandSummary;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.EvolutionResult;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.FilterRepository;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.filter.common.TemporaryHandLog;
import com.selnolin.x3.server.hand.common.HandPokerResult;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticUtils;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.dbutils.DbUtils;

/**
 * Implements the shared variable interfaces, which is how nested types such as Statistic and
 * HandResult from StatisticVariables are used below without qualification. An instance keeps two
 * pieces of state across calls: the tournament name cache and the PokerSession returned by
 * getCurrentSession.
 */
public class HandRepository implements StatisticVariables, MysqlVariables, ResultsVariables, FilterVariables {

	/**
	 * Only logs the class name; no connection is opened until a method needs one.
	 */
	public HandRepository() {
		SelnolinUtils.info(getClass().getName()+" created");
	}

	// Deletes hand summaries whose tournament no longer exists
	public void checkLostHands() {

		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = SelnolinApplication.getDataRepository().getConnection("checkLostHands");

			// The two prefixes combined with suffixes 1 and 2 give four passes, each hand table
			// checked against the tournament table with the same suffix, for example
			// hands_summaries_v2_o2 against tournaments_v2_o2.
			String[] ohs = {"o","h"};

			for(String oh : ohs) {
				for(int i = 1; i <= 2; i++) {
					// Table names are concatenated because JDBC placeholders bind values, not
					// identifiers. Each statement is closed inside the loop, so only the last one
					// is left for the finally block.
					pstmt = conn.prepareStatement("delete from `hands_summaries_v2_"+oh+i+"` where tournament_id not in (select id_t from `tournaments_v2_"+oh+i+"`)");
					pstmt.execute();
					pstmt.close();
				}
			}
		}
		catch(Exception e) {
			// An exception stops the loop, so the tables after the failing one are not cleaned on
			// this call.
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally {
			try {pstmt.close();} catch(Exception e) {}
			try {conn.close();} catch(Exception e) {}
		}
	}

	/**
	 * Maps a tournament id to its name, filled on a miss by updateSimpleHandEvolutionTooltip and
	 * getSimpleHandSummary, so later hands of the same tournament skip the name query. A name is
	 * stored only when the lookup found a row.
	 */
	private Hashtable<Integer, String> tournamentNames = new Hashtable<Integer, String>();

	/**
	 * Returns one TableContent per hand summary matched by the node and session, carrying only the
	 * row ID, the node's module and a hero flag. The player is the global player id from the
	 * parameters service, and sorting is handed to the filter builder unchanged. On an error the
	 * exception is logged and the rows read so far are returned.
	 */
	public TotalList<TableContent> getHandList(FilterNode currentNode, PokerSession currentSession, String sortBy, String sortOrder) {

		TotalList<TableContent> hands = new TotalList<TableContent>();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;

		try {
			conn = SelnolinApplication.getDataRepository().getConnection("hands.getHandsList");

			String selectSQL = "select sql_no_cache ID, HAND_ID";

			int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();
			// A player counts as the hero when the id is 0 or is one of the user's own pseudos;
			// every row of the list gets this same flag.
			boolean isHero = playerId == 0 || (SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId));

			// The two trailing booleans are the slots getResults fills with its amount mode and
			// live flag; a plain listing passes false for both.
			pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, "", currentNode, currentSession, sortBy, sortOrder, playerId, false, false);

			res = pstmt.executeQuery();

			while(res.next()) {

				// Only the id, module and hero flag are set; the HAND_ID column in the select list
				// is not read into the row.
				TableContent summary = new TableContent();
				summary.setId(res.getInt("ID"));
				summary.setModule(currentNode.getModule());
				summary.setHeroData(isHero);
				hands.add(summary);
			}
		}
		catch(Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally {
			try {res.close();} catch(Exception e) {}
			try {pstmt.close();} catch(Exception e) {}
			try {conn.close();} catch(Exception e) {}
		}

		return hands;
	}

	/**
	 * Same as getHandList except that the player id comes from the argument instead of the global
	 * parameter, and the hero flag is worked out from that id.
	 */
	public TotalList<TableContent> getHandListForStatistics(int playerId, FilterNode currentNode, PokerSession currentSession, String sortBy, String sortOrder) {

		TotalList<TableContent> hands = new TotalList<TableContent>();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;

		try {
			conn = SelnolinApplication.getDataRepository().getConnection("hands.reloadResultsTable2");

			String selectSQL = "select sql_no_cache ID";

			boolean isHero = playerId == 0 || (SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId));

			pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, "", currentNode, currentSession, sortBy, sortOrder, playerId, false, false);

			res = pstmt.executeQuery();

			while(res.next()) {

				TableContent summary = new TableContent();
				summary.setId(res.getInt("ID"));
				summary.setModule(currentNode.getModule());
				summary.setHeroData(isHero);
				hands.add(summary);
			}
		}
		catch(Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally {
			try {res.close();} catch(Exception e) {}
			try {pstmt.close();} catch(Exception e) {}
			try {conn.close();} catch(Exception e) {}
		}

		return hands;
	}

	/**
	 * Collects HAND_ID values, not the row ID used by the list methods, in the order the filter
	 * builder derives from sortBy and sortOrder.
	 */
	public TotalList<Integer> getAllResultsHandIds(FilterNode currentNode, PokerSession currentSession, int playerId, String sortBy, String sortOrder) {

		TotalList<Integer> handsIds = new TotalList<Integer>();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;

		try {
			String selectSQL = "select sql_no_cache HAND_ID";

			conn = SelnolinApplication.getDataRepository().getConnection("getAllResultsHandsIds");

			pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, "", currentNode, currentSession, sortBy, sortOrder, playerId, false, false);

			res = pstmt.executeQuery();

			while(res.next()) {

				int id = res.getInt("HAND_ID");
				handsIds.add(id);
			}

			// Closing here and again in finally does no harm, since JDBC treats close on an
			// already closed object as a no-op.
			res.close();
			pstmt.close();
		}
		catch (Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally {
			try {res.close();} catch(Exception e) {}
			try {pstmt.close();} catch(Exception e) {}
			try {conn.close();} catch(Exception e) {}
		}

		return handsIds;
	}

	/**
	 * One session object per repository, updated in place by getCurrentSession; every caller
	 * receives the same instance.
	 */
	private PokerSession currentSession = new PokerSession("current");

	/**
	 * MySQL DATE_FORMAT expressions that label start_date at minute, hour, day, week, month and
	 * year level; %k is the unpadded hour, %v the ISO week and %y a two-digit year, so a week
	 * label reads S07- followed by two year digits. getEvolutionResult writes the same patterns
	 * inline.
	 */
	private static final String DATE_MINUTE_FORMAT_HANDS = "DATE_FORMAT(start_date,'%d/%m-%H:%i')";
	private static final String DATE_HOUR_FORMAT_HANDS = "DATE_FORMAT(start_date,'%d/%m-%kh')";
	private static final String DATE_DAY_FORMAT_HANDS = "DATE_FORMAT(start_date,'%d/%m/%y')";
	private static final String DATE_WEEK_FORMAT_HANDS = "DATE_FORMAT(start_date,'S%v-%y')";
	private static final String DATE_MONTH_FORMAT_HANDS = "DATE_FORMAT(start_date,'%m/%y')";
	private static final String DATE_YEAR_FORMAT_HANDS = "DATE_FORMAT(start_date,'%Y')";

	/**
	 * Refreshes the reference currency and the current game session id before returning, so each
	 * filter build sees the values of that moment; a caller holding the object also sees later
	 * refreshes.
	 */
	public PokerSession getCurrentSession() {

		this.currentSession.setCurrency(SelnolinApplication.getParametersService().getReferenceCurrency());

		this.currentSession.setGameSessionId(SelnolinApplication.getSessionRepository().getCurrentGameSessionId());

		return this.currentSession;
	}


	/**
	 * Get results
	 * @param node filter
	 * @param repartitionType group by type
	 * @param playerId selected player, 0 for the hero
	 * @param live use the live money settings
	 * @return results
	 */
	public TotalList<HandPokerResult> getResults(FilterNode node, int repartitionType, int playerId, boolean live) {
		// When the method completes, the global bucket is at index 0, followed by one bucket per
		// group that received hands. An exception before that point is logged and the list
		// returned may be empty.
		TotalList<HandPokerResult> results = new TotalList<HandPokerResult>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("getHandsPokerResult");

			// Decides whether amounts are weighted by blind size: module 2 follows the cash money
			// setting and module 1 the chips setting, each with its own live variant selected by
			// live; any other module turns the mode off.
			boolean cashAdvancedMode = true;
			if (live) {
				cashAdvancedMode = node.getModule() == 2 && SelnolinApplication.getParametersService().isHandCashMoneyLive() || node.getModule() == 1 && SelnolinApplication.getParametersService().isHandMttChipsLive(); 
			} else {
				cashAdvancedMode = node.getModule() == 2 && SelnolinApplication.getParametersService().isHandCashMoney() || node.getModule() == 1 && SelnolinApplication.getParametersService().isHandMttChips(); 
			}
			// Negative types go to the period method and types 8, 10, 12, 14, 19, 4, 29 and 33 to
			// dedicated methods, which return directly. Those methods compute their own amount
			// mode from the non-live settings and close the connection passed to them; this
			// method's finally still runs, and its close calls on the null result set and
			// statement throw exceptions that are swallowed.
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
			// POSITION is the fallback column. A type matched neither by the dispatch, the switch
			// nor the 31 and 36 branches leaves values empty, so only the global bucket comes
			// back, from a query grouped by position.
			String groupBy = "POSITION";
                        List<int[]> values = new ArrayList<int[]>(); 
			HashMap<Integer, HandPokerResult> resultsHashMap = new HashMap<Integer, HandPokerResult>();
			// Each entry of values is one group; an array with several numbers lets one group
			// stand for several column values, as with the hour blocks of type 30.
			switch (repartitionType) {
				case 1:
					groupBy = "POSITION";
					for (PokerVariables.Position position : PokerVariables.Position.getPositions()) {
						values.add(new int[]{position.getId()});
					}
					break;
				case 2:
					// One group for each player count from 2 to 10; a row with any other count is
					// added only to the global bucket.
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
					// One group per Zone constant, matched by its id in the ZONE column.
					for (Zone zone : Zone.values()) {
						values.add(new int[]{zone.getId()});
					}
					break;

				case 5:
					// Thirteen single-value groups, one per investment category 1 to 13.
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
                                        // Same thirteen single values as type 5, built with a loop
                                        // over LIMIT_DETAILS.
                                        groupBy = "LIMIT_DETAILS";
                                        for (int i = 1; i <= 13; i++) {
                                                values.add(new int[]{i});
                                        }
                                        break;
				case 30:
					groupBy = "hour(start_date)";
					// Four six-hour blocks; a hand played in hour 3 matches the last array and
					// lands in the fourth group.
					values.add(new int[]{6,7,8,9,10,11});
					values.add(new int[]{12,13,14,15,16,17});
					values.add(new int[]{18,19,20,21,22,23});
					values.add(new int[]{0,1,2,3,4,5});
					break;

				case 32:
					// MySQL dayofweek returns 1 for Sunday through 7 for Saturday, giving seven
					// single-day groups.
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
			// Group ids start at 1 because id 0 belongs to the global bucket created below; ids
			// follow the order in which groups are built.
			int groupId = 1;
			// Type 31 builds one group per hour 0 to 23 and type 36 one per category 0 to 9; both
			// create their groups directly and ignore values.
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
			// Three select lists. Module 2 in amount mode multiplies each big-blind sum by the
			// larger of BIGBLIND and ANTE and by CONVERSION; other modules in amount mode use the
			// same multiplier without conversion; otherwise raw big-blind sums are selected. For
			// example BB_WON 2.5 with BIGBLIND 200 and ANTE 25 adds 500, then times CONVERSION in
			// the first branch.
			if (cashAdvancedMode && node.getModule() == 2) {
                            query = "select sql_no_cache COUNT(HAND_ID), TOURNAMENT_ID, " +
                                            "SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, " +
                                            "SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), "
                                            + "SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), " +
                                            "SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), " +
                                            "SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SHOWDOWN, " +
                                            "RESULT, " + groupBy + "";
			} else if (cashAdvancedMode) {
                            // This list has no separate BB_WON_EV sum, which is why the row reader
                            // below takes bbev from the EVCHIPS column in this mode.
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
			// Grouping by TOURNAMENT_ID, RESULT and SHOWDOWN besides the chosen column makes each
			// row uniform in outcome and showdown, so a whole row can be credited to win or loss
			// and to showdown or not at once.
			String groupBySuffix = " GROUP BY TOURNAMENT_ID, RESULT, SHOWDOWN, " + groupBy; 
			// Only here are the amount mode and the live flag passed on; sortBy and sortOrder are
			// empty because the sums below do not depend on row order.
			pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, query, groupBySuffix, node, getCurrentSession(), "", "", playerId, cashAdvancedMode, live);
			res = pstmt.executeQuery();
			// Global bucket with id 0, no group column and no filter values; it receives every
			// row, including rows that match no group.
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
				// Each label must equal its select expression character for character, spaces
				// included, because the sums have no alias and MySQL names such a column after its
				// expression text.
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
				// EVCHIPS is selected in every branch with the blind multiplier but never with
				// CONVERSION, so it is read the same way whatever the mode.
				evChips = res.getFloat("EVCHIPS");
				int showdown = res.getInt("SHOWDOWN");
				float bbsd = 0;
				float bbwsd = 0;
				// A showdown row adds its amount to bbsd and its hand count to the showdown count,
				// any other row adds its amount to bbwsd; a row of 4 hands worth -6 with SHOWDOWN
				// 1 gives bbsd -6, bbwsd 0 and 4 showdown hands.
				if (showdown > 0){
					bbsd = bb;
					currentHandsSD = currentHands;
				} else {
					bbwsd = bb;
				}
				// The stored RESULT code is turned into a HandResult and reduced to win or loss by
				// isWinningResult; the whole count of the row then goes to that side.
				boolean win = isWinningResult(HandResult.get(res.getInt("RESULT")));
				// The grouping column is read by the same text used in the select list, for
				// example hour(start_date) for types 30 and 31.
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
				// A row whose value matches no group, such as 11 players under type 2, skips this
				// block and counts only toward the global bucket.
				if (currentResults != null) {
					// Sessions count distinct tournaments: one tournament spans several rows once
					// RESULT and SHOWDOWN split it, and the id list stops it being counted twice.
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
				// The global bucket gets every row with the same additions as the group, so its
				// totals equal the sum of all groups plus the unmatched rows.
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
			// Uses the requested player id, with the same rule as the list methods: 0 or one of
			// the user's own pseudos.
			boolean heroData = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
			resultGlobal.setHeroData(heroData);
			for (HandPokerResult result : resultsHashMap.values()) {
				// Only groups that received at least one hand are returned, so predefined groups
				// with no data drop out; the contains check keeps an object from being added
				// twice.
				if (!results.contains(result) && result.getNbHands() > 0) {
					results.add(result);
					result.setHeroData(heroData);
				}
			}
			// Inserting at index 0 puts the global bucket ahead of the groups, which follow
			// HashMap iteration order.
			results.add(0, resultGlobal);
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
		// Sessions are already counted, so the tournament id lists are emptied before the buckets
		// are returned; this also runs after a logged error, on whatever was added.
		for (HandPokerResult result : results ) {
			result.getTournamentIds().clear();
		}
		return results;
	}

	/**
	 * Get results depending user action (call, raise, ..)
	 */
	private TotalList<HandPokerResult> getResultsByAction(Connection conn,
			PreparedStatement pstmt, FilterNode node,
			int repartitionType) {
		// The amount mode here follows only the non-live settings. The global player id from the
		// parameters service drives both the query and the hero flag given to every bucket.
		final boolean cash = node.getModule() == 2 && SelnolinApplication.getParametersService().isHandCashMoney() ||
			node.getModule() == 1 && SelnolinApplication.getParametersService().isHandMttChips();
		final int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();
		final boolean isHero = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);

		// Filled later either by copying the single statistic's bucket or by a separate query over
		// the unmodified node, depending on whether the node names a statistic.
		HandPokerResult resultGlobal = new HandPokerResult(node.getModule(), 0, "", repartitionType, null);
		resultGlobal.setHeroData(isHero);
		// Buckets keyed by statistic id, one per statistic whose query returned rows.
		final Hashtable<Integer, HandPokerResult> resultsInMemory = new Hashtable<Integer, HandPokerResult>();
		ResultSet res = null;
		try
		{
			// Grouping by SHOWDOWN, RESULT and TOURNAMENT_ID keeps each row uniform for the
			// showdown and win splits; the statistic is applied as a filter on each query, not as
			// a grouping column.
			final String groupBySQL = " GROUP BY SHOWDOWN, RESULT, TOURNAMENT_ID ";
			final String selectSQL;
			if(cash && node.getModule() == 2)//cash game : amounts are multiplied by the conversion rate
				selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SHOWDOWN, RESULT";
			else if(cash)
				selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SHOWDOWN, RESULT";
			else
				selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON), SUM(BB_WON_EV), SUM(RAKE), SUM(BB_WON_HERO), SHOWDOWN, RESULT";
			// Types 8, 10 and 12 map to preflop, flop and turn; the default treats 14, the only
			// other type getResults sends here, as river.
			PokerVariables.Step step = null;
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
			// A statistic already set on the node limits the run to that one statistic, whatever
			// its step; otherwise every statistic whose step matches is queried with its own
			// statement.
			if(node.getFilterInt("statistic") > 0)
				stats.add(Statistic.get(node.getFilterInt("statistic")));
			else
				for(Statistic stat : StatisticUtils.getAllStatistics())
					if(stat.getStep() == step)
						stats.add(stat);
			for(Statistic stat : stats)
			{
				// The statistic filter is set on a FilterNode constructed from node rather than on
				// node itself, which the global query further down uses.
				FilterNode statNode = new FilterNode(node);
				statNode.setFilter("statistic", stat.getId());
				pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, groupBySQL
						, statNode
						, getCurrentSession(), "", ""
						, SelnolinApplication.getParametersService().getGlobalPlayerId(), cash, false);

				res = pstmt.executeQuery();
				// Rows are folded as in getResults; in amount mode outside module 2 the EV sum is
				// read by its unaliased text SUM(ROUND(...)), the same expression as EVCHIPS.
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
					if(showdown > 0){
						bbsd = bb;
						currentHandsSD = currentHands;
					}
					else
						bbwsd = bb;
					boolean win = isWinningResult(HandResult.get(res.getInt("RESULT")));

					// A statistic's bucket is created on its first row, so a statistic that
					// returns nothing leaves no bucket.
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
					if(!currentResults.getTournamentIds().contains(tournamentId))
					{
						currentResults.getTournamentIds().add(tournamentId);
						currentResults.addSessions(1);
					}
					if(win)
						currentResults.addNbWin(currentHands);
					else
						currentResults.addNbLoose(currentHands);
				}
				// Closing per statistic keeps one statement open at a time while pstmt is reused
				// for the next statistic.
				res.close();
				pstmt.close();
			}
			//in case of one statistic, we re-aggregate to have an unique filter with results of this filter
			if(node.getFilterInt("statistic") > 0)
			{
				// With a statistic on the node the global row takes the sole bucket's totals,
				// including its already deduplicated session count; if that query returned nothing
				// the map is empty and the global row stays at zero.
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
				// Without a statistic on the node the global totals come from one more query over
				// the original node rather than from adding up the per-statistic buckets.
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
			SelnolinUtils.error(e.getMessage(), e);
		}finally{
			try{res.close();}catch (Exception e) {}
			try{pstmt.close();}catch (Exception e) {}
			try{conn.close();}catch (Exception e) {}
		}
		// Buckets with hands follow in Hashtable iteration order, and the global one is then
		// inserted at index 0.
		TotalList<HandPokerResult> results = new TotalList<HandPokerResult>();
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
	


	
/**
 * Aggregates hands by starting-hand group, tagging every bucket with type 4; the key combines
 * GROUP_HOLECARDS with the game type of the row's VARIANT, and the hero flag of the global player
 * is set on every bucket. The amount mode follows the non-live settings.
 */
private TotalList<HandPokerResult> getResultsByGroupStartingHands(Connection conn, PreparedStatement pstmt, FilterNode node) {
	// module 2 = cash game, module 1 = tournaments
	boolean cash = node.getModule()==2 && SelnolinApplication.getParametersService().isHandCashMoney()
			|| node.getModule()==1 && SelnolinApplication.getParametersService().isHandMttChips();
	int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();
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
		// VARIANT is grouped because the key depends on it; rows of the same group and game type
		// but different variants fold into one bucket.
		String groupBySQL =  " GROUP BY RESULT, SHOWDOWN, TOURNAMENT_ID , GROUP_HOLECARDS, VARIANT";

	    if (cash && node.getModule()==2) {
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
	    	selectSQL = "select sql_no_cache COUNT(HAND_ID), "
	    			+"SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, "
	    			+"TOURNAMENT_ID, "
	    			+"SUM(BB_WON), "
	    			+"SUM(BB_WON_EV), "
	    			+"SUM(RAKE), "
	    			+"SUM(BB_WON_HERO), "
	    			+"SHOWDOWN, RESULT, GROUP_HOLECARDS, VARIANT";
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

			win = isWinningResult(HandResult.get(res.getInt("RESULT")));

			PokerVariables.GameVariant variant = PokerVariables.GameVariant.get(res.getInt("VARIANT"));
			// non-holdem groups are shifted to keep their keys apart from holdem ones
			if (variant.getGameType()==PokerVariables.GameType.HOLDEM)
				filter = res.getInt("GROUP_HOLECARDS");
			else
				filter = (100 + res.getInt("GROUP_HOLECARDS"));

			// GROUP_HOLECARDS 7 keys a holdem row as 7 and any other game as 107, so the two stay
			// apart as long as holdem groups are below 100.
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
		// Set once after the loop; the group buckets got the same flag when they were created.
		resultGlobal.setHeroData(isHero);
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


	/**
	 * Aggregates by exact starting hand for holdem and by card group for other games, tagging
	 * every bucket with type 19. The amount mode follows the non-live settings.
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
			// Both HOLECARDS_VALUE and GROUP_HOLECARDS are grouped so either can serve as the key,
			// and VARIANT decides which one does.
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

				// A non-holdem row in group 3 goes to bucket 1003, while a holdem row goes to the
				// bucket of its own HOLECARDS_VALUE.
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
		// The amount mode follows the non-live settings. The filter still uses the global player
		// id, while buckets are split by each row's PLAYER_ID under type 29.
		boolean cash = (node.getModule()==2 && SelnolinApplication.getParametersService().isHandCashMoney()) || (node.getModule()==1 && SelnolinApplication.getParametersService().isHandMttChips());
		HandPokerResult resultGlobal = new HandPokerResult(node.getModule(), 0, "", 29, null);
		Hashtable<Integer, HandPokerResult> resultsInMemory = new Hashtable<Integer, HandPokerResult>();
		ResultSet res = null;
		try {

			// Filter hands
			String groupBySQL = " GROUP BY SHOWDOWN, PLAYER_ID, RESULT, TOURNAMENT_ID ";
			// PLAYER_ID is grouped so each row belongs to one player, and SHOWDOWN, RESULT and
			// TOURNAMENT_ID keep the usual splits.
			String selectSQL = "";
			if (cash&&node.getModule()==2) selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SHOWDOWN, RESULT, PLAYER_ID ";
			else if (cash) selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SHOWDOWN, RESULT, PLAYER_ID ";
			else selectSQL = "select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON), SUM(BB_WON_EV), SUM(RAKE), SUM(BB_WON_HERO), SHOWDOWN, RESULT, PLAYER_ID ";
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
				// Each amount uses the same three-way test as the select list, so the label read
				// always matches an expression that was selected.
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
				// This local playerId is the row's player, not the filter's; each distinct value
				// gets a bucket with that id.
				int playerId = res.getInt("PLAYER_ID");
				boolean win = this.isWinningResult(HandResult.get(res.getInt("RESULT")));

				HandPokerResult currentResults = null;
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
		// Places hands into ResultPercentage bands by the PERCENTAGE column, tagging every bucket
		// with type 33. The amount mode follows the non-live settings.
		boolean cash = (node.getModule()==2 && SelnolinApplication.getParametersService().isHandCashMoney()) || (node.getModule()==1 && SelnolinApplication.getParametersService().isHandMttChips());
		HandPokerResult resultGlobal = new HandPokerResult(node.getModule(), 0, "", 33, null);
		Hashtable<Integer, HandPokerResult> resultsInMemory = new Hashtable<Integer, HandPokerResult>();
		ResultSet res = null;
		try {

			// Filter hands
			String groupBySQL = " GROUP BY SHOWDOWN, RESULT, PERCENTAGE, TOURNAMENT_ID ";
			// PERCENTAGE is grouped so each row carries one exact value to place in a band.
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
				// Bands include their lower bound and exclude the upper: 9.99 falls in 0_10, 10 in
				// 10_25 and 89.9 in 75_90; a negative value means none and 90 or more lands in the
				// last band.
				float percentage = res.getFloat("PERCENTAGE");
				ResultPercentage groupPercentage = null;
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
				// Buckets are keyed by band id, so all percentages inside one band share a single
				// result.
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


	// Queries hand summaries from the database, builds per-period results,
	// and fills in a simple hand evolution tooltip.
    		
	private TotalList<HandPokerResult> getResultsByPeriod(Connection conn,PreparedStatement pstmt,FilterNode node,int repartitionType)
	{
		// The amount mode follows the non-live settings, as in the other aggregation methods.
		boolean cash=node.getModule()==2 && SelnolinApplication.getParametersService().isHandCashMoney() || node.getModule()==1 && SelnolinApplication.getParametersService().isHandMttChips();
				
		HandPokerResult resultGlobal=new HandPokerResult(node.getModule(),0,"",repartitionType,null);
		
		Hashtable<Integer,HandPokerResult> resultsInMemory=new Hashtable<Integer,HandPokerResult>();
		TotalList<HandPokerResult> results=new TotalList<HandPokerResult>();				
		
		ResultSet res=null;
			
		try
		{
			// The preflop action columns make the rows finer; those rows are folded back together
			// by period below.
			String groupBySQL=" GROUP BY ACTION_PREFLOP_1,ACTION_PREFLOP_2, RESULT, SHOWDOWN, TOURNAMENT_ID ";
			
			// -3: by month, -2: by week, -1: by day, otherwise by year
			String groupByText=null;
			switch(repartitionType)
			{
				case -3:groupByText="month(START_DATE), year(START_DATE)";break;
				case -2:groupByText="week(START_DATE), year(START_DATE)";break;
				case -1:groupByText="day(START_DATE), month(START_DATE), year(START_DATE)";break;
				default:groupByText="year(START_DATE)";break;
			}
							
			String selectSQL=null;				
			
			if(cash && node.getModule()==2)
			{
				selectSQL="select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SHOWDOWN, RESULT, "+groupByText;	
			}
	        else if(cash)
	        {
				selectSQL="select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SHOWDOWN, RESULT, "+groupByText;	    	
	        }
	        else
	        {
	        	selectSQL="select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON), SUM(BB_WON_EV), SUM(RAKE), SUM(BB_WON_HERO), SHOWDOWN, RESULT, "+groupByText;	    	
	        }
			// The period expressions are appended to both the select list and the GROUP BY, so
			// each row falls in exactly one period.
			pstmt=FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn,selectSQL, groupBySQL+","+groupByText, node,getCurrentSession(),"","",SelnolinApplication.getParametersService().getGlobalPlayerId(),cash,false);
			
			res=pstmt.executeQuery();
			
			while(res.next())
			{
				long tournamentId=res.getLong("TOURNAMENT_ID");
				int currentHands=res.getInt("COUNT(HAND_ID)");
				int currentHandsSD=0;
				
				float bb=0;
				float bbev=0;
				float bbvsHero=0;
				float bbrake=0;
				float evChips=0;
				
				if(cash && node.getModule()==2)	//pour currency
				{
					bb=res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					bbev=res.getFloat("SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					bbvsHero=res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					bbrake=res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				}
				else if(cash)
				{
					bb=res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
					bbev=res.getFloat("SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)))");
					bbvsHero=res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
					bbrake=res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
				}
				else
				{
					bb=res.getFloat("SUM(BB_WON)");
					bbev=res.getFloat("SUM(BB_WON_EV)");
					bbvsHero=res.getFloat("SUM(BB_WON_HERO)");
					bbrake=res.getFloat("SUM(RAKE)");
				}
				
				evChips=res.getFloat("EVCHIPS");
	        				        				
				int showdown=res.getInt("SHOWDOWN");
         		
				float bbsd=0;
				float bbwsd=0;
				
				if(showdown>0)
				{
					bbsd=bb;
					currentHandsSD=currentHands;
				}
         				         		
				else
				{
					bbwsd=bb;         				
				}
         		
				// index packs the period into one integer: month plus 100 times year for -3, week
				// plus 100 times year for -2, day plus 100 times month plus 10000 times year for
				// -1, else the year. For year Y, month 7 gives Y*100+7 and day 5 of it gives
				// Y*10000+705; weeks, months and days stay below 100, so keys do not collide.
				int index=0;
				//get index
				switch(repartitionType)
				{
					case -3:index=res.getInt("month(START_DATE)") + 100*res.getInt("year(START_DATE)");break;
					case -2:index=res.getInt("week(START_DATE)") + 100*res.getInt("year(START_DATE)");break;
					case -1:index=res.getInt("day(START_DATE)")+100*res.getInt("month(START_DATE)") + 100*100*res.getInt("year(START_DATE)");break;
					default:index=res.getInt("year(START_DATE)");break;
				}
				          		
				boolean win=isWinningResult(HandResult.get(res.getInt("RESULT")));
				HandPokerResult currentResults=null;
				
				//recherche du HandPokerResult correspondant sinon création
				if(resultsInMemory.containsKey(index))
				{
					currentResults=resultsInMemory.get(index);
				}
				else
				{
					currentResults=new HandPokerResult(node.getModule(),index,"",repartitionType,null);
					resultsInMemory.put(index,currentResults);
					// New buckets go into results as soon as they are first seen, so periods keep
					// the order of the result set and need no later copy from the map.
					results.add(currentResults);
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
						
				if(!currentResults.getTournamentIds().contains(tournamentId))
				{
					currentResults.getTournamentIds().add(tournamentId);
					currentResults.addSessions(1);
				}							
					
				if(win)
					currentResults.addNbWin(currentHands);
				else
					currentResults.addNbLoose(currentHands);	
							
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
	    		
		catch(Exception e)
		{
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally
	    {            	
		  	try {res.close();} catch(Exception e) {}
		   	try {pstmt.close();}catch(Exception e){}
			try {conn.close();}catch(Exception e){}
		}		
		
		results.add(0,resultGlobal);
		
		//the tournament ids are only needed to count sessions
		for(HandPokerResult result:results)
		{
			result.getTournamentIds().clear();
		}
		
		return results;	
	}
	    	
	/**
	 * Counts a hand as won when it ended in a showdown win or a collect on any of the four
	 * streets; every other HandResult goes to the loss counters.
	 */
	private boolean isWinningResult(HandResult resultHand)
	{
		switch(resultHand)
		{
			case PREFLOP_WIN_SHOWDOWN:
			case FLOP_WIN_SHOWDOWN:
			case TURN_WIN_SHOWDOWN:
			case RIVER_WIN_SHOWDOWN:
			case PREFLOP_COLLECT:
			case FLOP_COLLECT:
			case TURN_COLLECT:
			case RIVER_COLLECT:
				return true;
			default:return false;					
		}
	}

	    	
	/**
	 * Fills the given tooltip from one summary row selected by its ID column. hero picks the H
	 * table and otherwise the O table; sessionType 1 picks the tables ending in 1, any other value
	 * those ending in 2, and the tournament name always comes from the H tournaments table. When
	 * no row matches nothing is set, and errors are only logged.
	 */
	public void updateSimpleHandEvolutionTooltip(boolean hero,int sessionType,int handId,SimpleHandEvolutionTooltip summary)
	{
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet res=null;

		try
		{
			String tableName=null;
			String tableSessionName=null;
			
			if(sessionType==1)
			{
				if(!hero) 
				{
					tableName="hands_summaries_V2_O1";
					tableSessionName="tournaments_V2_H1";
				}
				else 
				{
					tableName="hands_summaries_V2_H1";
					tableSessionName="tournaments_V2_H1";
				}
			}
			else
			{
				if(!hero) 
				{
					tableName="hands_summaries_V2_O2";
					tableSessionName="tournaments_V2_H2";
				}
				else 
				{
					tableName="hands_summaries_V2_H2";
					tableSessionName="tournaments_V2_H2";
				}
			}
			
			// Only the columns the tooltip shows are selected.
			String selectSQL="select sql_no_cache HAND_ID, TOURNAMENT_ID, RAKE, HOLECARD1, HOLECARD2, BB_START, BB_WON, BB_WON_EV,";
			selectSQL+="POSITION, START_DATE, BIGBLIND, SHOWDOWN, BB_WON_HERO FROM "+tableName+" WHERE ID=?";			
						
			conn=SelnolinApplication.getDataRepository().getConnection("getSimpleHandSummary");
			pstmt=conn.prepareStatement(selectSQL);
			
			int k=0;
			// k numbers the placeholders in order; this statement has just one.
			pstmt.setInt(++k,handId);
			
			res=pstmt.executeQuery();
			
			if(res.next())
			{
				summary.setId(res.getInt("HAND_ID"));
				
				int tournamentId=res.getInt("TOURNAMENT_ID");
				
				summary.setBb_start(res.getFloat("BB_START"));
				summary.setBb_won(res.getFloat("BB_WON"));
				summary.setBb_won_ev(res.getFloat("BB_WON_EV"));
				summary.setBb_won_vshero(res.getFloat("BB_WON_HERO"));
				summary.setPlayerRake(res.getFloat("RAKE"));
				summary.setPlayerPosition(res.getInt("POSITION"));
				summary.setStartDate(res.getTimestamp("START_DATE"));
				summary.setBigBlind(res.getFloat("BIGBLIND"));
				summary.setPlayerAtShowDown(res.getBoolean("SHOWDOWN"));

                List<PokerCard> playerCards = new ArrayList<PokerCard>();
				
				// A value under 100 is one card; from 100 up each value packs two cards as
				// hundreds and remainder, so HOLECARD1 1234 yields cards 12 and 34, four cards in
				// all. The test on the first value decides the layout for both values.
				int cardNum1=res.getInt("HOLECARD1");
				int cardNum2=res.getInt("HOLECARD2");
				
				// values of 100 and more hold two cards each
				if(cardNum1<100)
				{
					playerCards.add(new PokerCard(cardNum1));
					playerCards.add(new PokerCard(cardNum2));
				}
				else
				{
					playerCards.add(new PokerCard(cardNum1/100));
					playerCards.add(new PokerCard(cardNum1%100));
					playerCards.add(new PokerCard(cardNum2/100));
					playerCards.add(new PokerCard(cardNum2%100));
				}
				
				summary.setPlayerCards(playerCards);
				summary.setPlayerRake(res.getFloat("RAKE"));
				
				// The name cache is checked first, so only a miss costs a second query.
				if(tournamentNames.containsKey(tournamentId))
				{
					summary.setSessionName(tournamentNames.get(tournamentId));
				}
				else
				{
					// The first statement and result set are closed before pstmt and res are
					// reassigned, since the finally block can reach only the latest ones.
					pstmt.close();
					res.close();
						
					pstmt=conn.prepareStatement("SELECT NAME FROM "+tableSessionName+" WHERE ID_T=?");
					pstmt.setInt(1,tournamentId);
						
					res=pstmt.executeQuery();
						
					if(res.next())
					{
						String name=res.getString("NAME");
						summary.setSessionName(name);
						// Only a found name is cached, so a tournament with no row is queried
						// again on the next call.
						tournamentNames.put(tournamentId,name);
					}
				}
			}		
			
		}
		catch(Exception e)
		{
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally
		{            	
		  	try {res.close();}catch(Exception e){}
		   	try {pstmt.close();}catch(Exception e){}
		   	try {conn.close();}catch(Exception e){}
		}		
	}
	    	
	
	/**
	 * Counts summaries matching the node for the given player, with the amount and live flags off;
	 * 0 comes back when nothing matches or the query fails.
	 */
	public int getNbHands(FilterNode node,int playerId)
	{	
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet res=null;
		
		int nbHands=0;
		
		try
        {
			conn=SelnolinApplication.getDataRepository().getConnection("getNbHands");
			

			pstmt=FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn,"select COUNT(HAND_ID)","", node,getCurrentSession(),"","",playerId,false,false);
			res=pstmt.executeQuery();

			
			if(res.next())
			{
				// The count has no alias, so it is read by position.
				nbHands=res.getInt(1);
			}
		}
		catch(Exception e)
	    {
			SelnolinUtils.error(e.getMessage(),e);
        }
		finally
        {            	
		  	try {res.close();}catch(Exception e){}
		   	try {pstmt.close();}catch(Exception e){}
		   	try {conn.close();}catch(Exception e){}
        }
		return nbHands;	
	}
	




	/**
	 * Loads one hand summary for detailed display by its ID column, from the table picked by hero
	 * and sessionType as in updateSimpleHandEvolutionTooltip. The summary is marked inited before
	 * any query, so callers get an inited object even when the row is absent or an error occurs.
	 */
	public SimpleHandSummary getSimpleHandSummary(boolean hero, int sessionType, int id)  {
		SimpleHandSummary summary = new SimpleHandSummary();
		summary.setInited(true);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			String tableName = null;
			String tableSessionName = null;
			// Any sessionType other than 1 selects the tables ending in 2; the session table is
			// always the H one.
			if (sessionType == 1) {
				if (!hero)
					tableName = "hands_summaries_V2_O1";
				else
					tableName = "hands_summaries_V2_H1";
				tableSessionName = "tournaments_V2_H1";
			} else {
				if (!hero)
					tableName = "hands_summaries_V2_O2";
				else
					tableName = "hands_summaries_V2_H2";
				tableSessionName = "tournaments_V2_H2";
			}
			String selectSQL = "select sql_no_cache HAND_ID, NOTES, BOOKMARK, CATEGORY, TOURNAMENT_ID, PLAYER_ID, VILAIN_ID, SITE_ID, VARIANT, NBPLAYERS, RESULT, RAKE, HOLECARD1, HOLECARD2, VILAIN_HOLECARD1, VILAIN_HOLECARD2, BOARD1, BOARD2, BOARD3, BOARD4, BOARD5, POT_SIZE, BB_START, BB_WON, BB_WON_EV,BB_WON_HERO,";
			selectSQL += "ACTION_PREFLOP_1,ACTION_PREFLOP_2, ACTION_FLOP_1, ACTION_FLOP_2, ACTION_TURN_1, ACTION_TURN_2, ACTION_RIVER_1, ACTION_RIVER_2, AMOUNT_PREFLOP_1, AMOUNT_PREFLOP_2, AMOUNT_FLOP_1, AMOUNT_FLOP_2, AMOUNT_TURN_1, AMOUNT_TURN_2, AMOUNT_RIVER_1, AMOUNT_RIVER_2, POSITION, CURRENCY, START_DATE, SMALLBLIND, BIGBLIND, ANTE, PERCENTAGE, SHOWDOWN FROM "
					+ tableName + " WHERE ID=?";
			conn = SelnolinApplication.getDataRepository().getConnection("getSimpleHandSummary");
			pstmt = conn.prepareStatement(selectSQL);
			int k = 0;
			pstmt.setInt(++k, id);
			res = pstmt.executeQuery();
			if (res.next()) {
				// Stored integer codes become typed values through the get methods of RoomType,
				// GameVariant, HandResult, Currency, Statistic and Amount.
				summary.setId(res.getInt("HAND_ID"));
				summary.setRoomType(RoomsVariables.RoomType.get(res.getInt("SITE_ID")));
				summary.setBookmark(res.getBoolean("BOOKMARK"));
				summary.setCategory(res.getInt("CATEGORY"));
				summary.setSessionType(sessionType);
				summary.setGameVariant(PokerVariables.GameVariant.get(res.getInt("VARIANT")));
				summary.setPlayerId(res.getInt("PLAYER_ID"));
				summary.setTournamentId(res.getInt("TOURNAMENT_ID"));
				summary.setNbPlayers(res.getInt("NBPLAYERS"));
				summary.setBbStart(res.getFloat("BB_START"));
				summary.setBbWon(res.getFloat("BB_WON"));
				summary.setBbWonEv(res.getFloat("BB_WON_EV"));
				summary.setBbWonVsHero(res.getFloat("BB_WON_HERO"));
				summary.setPlayerRakeInBB(res.getFloat("RAKE"));
				summary.setPlayerPosition(res.getInt("POSITION"));
				summary.setResult(StatisticVariables.HandResult.get(res.getInt("RESULT")));
				summary.setCurrency(PokerVariables.Currency.get(res.getInt("CURRENCY")));
				summary.setStartDate(res.getTimestamp("START_DATE"));
				summary.setSmallBlind(res.getFloat("SMALLBLIND"));
				summary.setBigBlind(res.getFloat("BIGBLIND"));
				summary.setAnte(res.getFloat("ANTE"));
				summary.setActionPreflop1(StatisticVariables.Statistic.get(res.getInt("ACTION_PREFLOP_1")));
				summary.setActionPreflop2(StatisticVariables.Statistic.get(res.getInt("ACTION_PREFLOP_2")));
				summary.setPercentage(SelnolinUtils.get0Float(res.getFloat("PERCENTAGE")));
				summary.setActionFlop1(StatisticVariables.Statistic.get(res.getInt("ACTION_FLOP_1")));
				summary.setActionFlop2(StatisticVariables.Statistic.get(res.getInt("ACTION_FLOP_2")));
				summary.setActionTurn1(StatisticVariables.Statistic.get(res.getInt("ACTION_TURN_1")));
				summary.setActionTurn2(StatisticVariables.Statistic.get(res.getInt("ACTION_TURN_2")));
				summary.setActionRiver1(StatisticVariables.Statistic.get(res.getInt("ACTION_RIVER_1")));
				summary.setActionRiver2(StatisticVariables.Statistic.get(res.getInt("ACTION_RIVER_2")));
				summary.setAmountPreflop1(StatisticVariables.Amount.get(res.getInt("AMOUNT_PREFLOP_1")));
				summary.setAmountPreflop2(StatisticVariables.Amount.get(res.getInt("AMOUNT_PREFLOP_2")));
				summary.setAmountFlop1(StatisticVariables.Amount.get(res.getInt("AMOUNT_FLOP_1")));
				summary.setAmountFlop2(StatisticVariables.Amount.get(res.getInt("AMOUNT_FLOP_2")));
				summary.setAmountTurn1(StatisticVariables.Amount.get(res.getInt("AMOUNT_TURN_1")));
				summary.setAmountTurn2(StatisticVariables.Amount.get(res.getInt("AMOUNT_TURN_2")));
				summary.setAmountRiver1(StatisticVariables.Amount.get(res.getInt("AMOUNT_RIVER_1")));
				summary.setAmountRiver2(StatisticVariables.Amount.get(res.getInt("AMOUNT_RIVER_2")));
				summary.setShowDown(res.getBoolean("SHOWDOWN"));

				summary.setNotes(res.getBoolean("NOTES"));

				List<PokerCard> cards = new ArrayList<PokerCard>();
				cards.add(new PokerCard(res.getInt("BOARD1")));
				cards.add(new PokerCard(res.getInt("BOARD2")));
				cards.add(new PokerCard(res.getInt("BOARD3")));
				cards.add(new PokerCard(res.getInt("BOARD4")));
				cards.add(new PokerCard(res.getInt("BOARD5")));
				summary.setCards(cards);

				// The pseudo is fetched from the player service by PLAYER_ID, one extra lookup per
				// call.
				summary.setPlayerPseudo(SelnolinApplication.getPlayerService().getPlayer(res.getInt("PLAYER_ID")).getPseudo());

				// values of 100 and above pack two cards each (four hole cards)
				List<PokerCard> playerCards = new ArrayList<PokerCard>();
				// Same two-card or packed four-card layout as in the tooltip; the raw values are
				// kept too, so callers still have the packed form.
				int cardNum1 = res.getInt("HOLECARD1");
				int cardNum2 = res.getInt("HOLECARD2");
				if (cardNum1 < 100) {
					playerCards.add(new PokerCard(cardNum1));
					playerCards.add(new PokerCard(cardNum2));
				} else {
					playerCards.add(new PokerCard(cardNum1 / 100));
					playerCards.add(new PokerCard(cardNum1 % 100));
					playerCards.add(new PokerCard(cardNum2 / 100));
					playerCards.add(new PokerCard(cardNum2 % 100));
				}
				summary.setPlayerCard1(cardNum1);
				summary.setPlayerCard2(cardNum2);
				summary.setPlayerCards(playerCards);

				summary.setVilainId(res.getInt("VILAIN_ID"));
				PokerPlayer vilain = SelnolinApplication.getPlayerService().getPlayer(summary.getVilainId());
				summary.setVilainPseudo(vilain.getPseudo());
				summary.setVilainCategory(vilain.getManualCategory());
				List<PokerCard> vilainCards = new ArrayList<PokerCard>();
				int vilainNum1 = res.getInt("VILAIN_HOLECARD1");
				int vilainNum2 = res.getInt("VILAIN_HOLECARD2");
				// The villain's values are split by the hero's first value, so both hands use one
				// layout; VILAIN_HOLECARD1 5612 becomes 56 and 12 only when HOLECARD1 is 100 or
				// more.
				if (cardNum1 < 100) {
					vilainCards.add(new PokerCard(vilainNum1));
					vilainCards.add(new PokerCard(vilainNum2));
				} else {
					vilainCards.add(new PokerCard(vilainNum1 / 100));
					vilainCards.add(new PokerCard(vilainNum1 % 100));
					vilainCards.add(new PokerCard(vilainNum2 / 100));
					vilainCards.add(new PokerCard(vilainNum2 % 100));
				}
				summary.setVilainCards(vilainCards);
				summary.setPot(res.getFloat("POT_SIZE"));
				summary.setPlayerRakeInBB(res.getFloat("RAKE"));

			} else {
				// When the ID matches no row only an error is logged; the name lookup below still
				// runs with whatever tournament id the fresh summary holds.
				SelnolinUtils.error("BAD HAND ID=" + id + ", table=" + tableName);
			}
			if (tournamentNames.containsKey(summary.getTournamentId())) {
				summary.setSessionName(tournamentNames.get(summary.getTournamentId()));
			} else {
				// Closed before reassignment, as in the tooltip method, so the finally block
				// releases only the second statement.
				pstmt.close();
				res.close();
				pstmt = conn.prepareStatement("SELECT NAME FROM " + tableSessionName + " WHERE ID_T=?");
				pstmt.setInt(1, summary.getTournamentId());
				res = pstmt.executeQuery();
				if (res.next()) {
					String name = res.getString("NAME");
					summary.setSessionName(name);
					tournamentNames.put(summary.getTournamentId(), name);
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				res.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}
			try {
				conn.close();
			} catch (Exception e) {
			}
		}
		return summary;
	}

	/**
	 * Writes the bookmark flag by HAND_ID into both the H and O summary tables of the hand's
	 * session type, so either table returns the same flag; session type 2 updates
	 * HANDS_SUMMARIES_V2_H2 and HANDS_SUMMARIES_V2_O2.
	 */
	public void bookmarkHand(SimpleHandSummary hand) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("SelnolinApplication.getSessionsService().updateTournament");
			pstmt = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H" + hand.getSessionType() + " SET BOOKMARK=? WHERE HAND_ID=?");
			pstmt.setBoolean(1, hand.isBookmark());
			pstmt.setLong(2, hand.getId());
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O" + hand.getSessionType() + " SET BOOKMARK=? WHERE HAND_ID=?");
			pstmt.setBoolean(1, hand.isBookmark());
			pstmt.setLong(2, hand.getId());
			pstmt.executeUpdate();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				pstmt.close();
			} catch (Exception e) {
			}
			try {
				conn.close();
			} catch (Exception e) {
			}
		}

	}
	
	/**
	 * Removes the hand by HAND_ID from both summary tables of its session type and from
	 * TOURNAMENTS_LOGS_V2, then has the session repository update the summaries of its tournament.
	 */
	public void deleteHand(SimpleHandSummary hand) {
		// The tournament id is taken from the summary object before any delete and is used with
		// the session type for the update at the end.
		int tid = hand.getTournamentId();
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("SelnolinApplication.getSessionsService().updateTournament");
			pstmt = conn.prepareStatement("DELETE FROM HANDS_SUMMARIES_V2_H" + hand.getSessionType() + " WHERE HAND_ID=?");
			pstmt.setLong(1, hand.getId());
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = conn.prepareStatement("DELETE FROM HANDS_SUMMARIES_V2_O" + hand.getSessionType() + " WHERE HAND_ID=?");
			pstmt.setLong(1, hand.getId());
			pstmt.executeUpdate();
			pstmt = conn.prepareStatement("DELETE FROM TOURNAMENTS_LOGS_V2 WHERE HAND_ID=?");
			pstmt.setLong(1, hand.getId());
			pstmt.executeUpdate();
			// Runs only if all three deletes succeeded; an exception skips it and is only logged.
			SelnolinApplication.getSessionRepository().updateSessionSummaries(tid,hand.getSessionType());

		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				pstmt.close();
			} catch (Exception e) {
			}
			try {
				conn.close();
			} catch (Exception e) {
			}
		}

	}



	// Builds the automatic filter model nodes for hands of the tournament (1) or cash game module.
	// A node is switched on when its key is not stored yet and, for some nodes, when matching hands exist.
	public List<FilterNode> getModels(int moduleInt) {

		List<FilterNode> models = new ArrayList<FilterNode>();

		// Module 1 scans hands_summaries_v2_h1 and tracks days of the week; any other module scans
		// hands_summaries_v2_h2 and offers position nodes instead of the Sunday and stack nodes.
		if (moduleInt == 1) {

			boolean HU = false;
			boolean _3H = false;
			boolean SH = false;
			boolean FR = false;
			boolean sunday = false;
			boolean notSunday = false;
			boolean micro = false;
			boolean low = false;
			boolean medium = false;
			boolean high = false;

			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet res = null;

			try {

				conn = SelnolinApplication.getDataRepository().getConnection("getModels");

				// Only distinct combinations of player count, weekday and LIMIT_DETAILS among rows
				// with currency > 0 are fetched, which is enough to know which ranges occur at
				// all.
				pstmt = conn.prepareStatement("SELECT NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS from hands_summaries_v2_h1 where currency > 0 GROUP BY NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS");

				res = pstmt.executeQuery();

				while (res.next()) {

					int nbPlayers = res.getInt("NBPLAYERS");
					// Player counts set table-size flags matching the node filters below: 2 is
					// heads-up, 3 is both three-handed and short-handed, up to 6 short-handed, and
					// 7 or more full ring.
					if (nbPlayers == 2) {
						HU = true;
					} else if (nbPlayers == 3) {
						_3H = true;
						SH = true;
					} else if (nbPlayers <= 6) {
						SH = true;
					} else {
						FR = true;
					}

					// MySQL dayofweek gives 1 for Sunday; any other day sets notSunday.
					int day = res.getInt("dayofweek(start_date)");
					if (day == 1) { // is sunday
						sunday = true;
					} else {
						notSunday = true;
					}

					int limit_details = res.getInt("LIMIT_DETAILS");
					// LIMIT_DETAILS bands mirror the node filters: up to 3 micro, 4 and 5 low, 6
					// to 8 medium, 9 and up high.
					if (limit_details <= 3) {
						micro = true;
					} else if (limit_details <= 5) {
						low = true;
					} else if (limit_details <= 8) {
						medium = true;
					} else {
						high = true;
					}

				}

				FilterNode last24 = new FilterNode(1, 3, 1, I18NManager.getMessage("i18n_node.last_24"),
						"period=3\n");
				last24.setKeyModel("filter_auto.hands.1.24");
				models.add(last24);
				// A model is offered with state 1 only while its filter_auto key is absent from
				// the stored parameters; once the key exists it gets state 0.
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.24")) {

					last24.setModelState(1);
				} else {
					last24.setModelState(0);
				}

				FilterNode thisMonth = new FilterNode(2, 3, 1, I18NManager.getMessage("i18n_node.this_month"),
						"period=11\n");
				thisMonth.setKeyModel("filter_auto.hands.1.month");
				models.add(thisMonth);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.month")) {
					thisMonth.setModelState(1);
				} else {
					thisMonth.setModelState(0);
				}

				FilterNode thisYear = new FilterNode(3, 3, 1, I18NManager.getMessage("i18n_node.this_year"),
						"period=23\n");
				thisYear.setKeyModel("filter_auto.hands.1.year");
				models.add(thisYear);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.year")) {
					thisYear.setModelState(1);
				} else {
					thisYear.setModelState(0);
				}

				FilterNode sundayNode = new FilterNode(6, 3, 1,
						I18NManager.getMessage("filtername.sessions.tournament.sunday"), "day_of_week=1\n");
				sundayNode.setKeyModel("filter_auto.hands.1.sunday");
				models.add(sundayNode);
				// Needs both flags, so the Sunday split is offered only when the hands include
				// Sunday and other days.
				if (sunday
						&& notSunday
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.sunday")) {
					sundayNode.setModelState(1);
				} else {
					sundayNode.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode limitNode = new FilterNode(10, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.micro"), "limit_max=3\n");
				limitNode.setKeyModel("filter_auto.hands.1.micro");
				models.add(limitNode);
				// Limit and table-size nodes also need matching hands from the scan; the period,
				// stack, investment and action nodes depend only on their stored key.
				if (micro
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.micro")) {
					limitNode.setModelState(1);
				} else {
					limitNode.setModelState(0);
				}

				FilterNode limitNode1 = new FilterNode(11, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.low"), "limit_min=4\nlimit_max=5\n");
				limitNode1.setKeyModel("filter_auto.hands.1.low");
				models.add(limitNode1);
				if (low
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.low")) {
					limitNode1.setModelState(1);
				} else {
					limitNode1.setModelState(0);
				}

				FilterNode limitNode2 = new FilterNode(12, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.medium"), "limit_min=6\nlimit_max=8\n");
				limitNode2.setKeyModel("filter_auto.hands.1.medium");
				models.add(limitNode2);
				if (medium
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.medium")) {
					limitNode2.setModelState(1);
				} else {
					limitNode2.setModelState(0);
				}

				FilterNode limitNode3 = new FilterNode(13, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.high"), "limit_min=9\n");
				limitNode3.setKeyModel("filter_auto.hands.1.high");
				models.add(limitNode3);
				if (high
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.high")) {
					limitNode3.setModelState(1);
				} else {
					limitNode3.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode huNode = new FilterNode(2, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.HU"), "nbplayers_min=2\nnbplayers_max=2\n");
				huNode.setKeyModel("filter_auto.hands.1.HU");
				models.add(huNode);
				if (HU
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.HU")) {
					huNode.setModelState(1);
				} else {
					huNode.setModelState(0);
				}

				FilterNode _3HNode = new FilterNode(3, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.3H"), "nbplayers_min=3\nnbplayers_max=3\n");
				_3HNode.setKeyModel("filter_auto.hands.1.3H");
				models.add(_3HNode);
				if (_3H
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.3H")) {
					_3HNode.setModelState(1);
				} else {
					_3HNode.setModelState(0);
				}

				FilterNode shNode = new FilterNode(4, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.SH"), "nbplayers_min=3\nnbplayers_max=6\n");
				shNode.setKeyModel("filter_auto.hands.1.SH");
				models.add(shNode);
				if (SH
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.SH")) {
					shNode.setModelState(1);
				} else {
					shNode.setModelState(0);
				}

				FilterNode frNode = new FilterNode(5, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.FR"), "nbplayers_min=7\n");
				frNode.setKeyModel("filter_auto.hands.1.FR");
				models.add(frNode);
				if (FR
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.FR")) {
					frNode.setModelState(1);
				} else {
					frNode.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode shortNode = new FilterNode(10, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.zone.short"), "stacks_max=3\n");
				shortNode.setKeyModel("filter_auto.hands.1.short");
				models.add(shortNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.short")) {

					shortNode.setModelState(1);
				} else {
					shortNode.setModelState(0);
				}

				FilterNode mediumNode = new FilterNode(11, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.zone.medium"),
						"stacks_min=4\nstacks_max=5\n");
				mediumNode.setKeyModel("filter_auto.hands.1.zone.medium");
				models.add(mediumNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.zone.medium")) {

					mediumNode.setModelState(1);
				} else {
					mediumNode.setModelState(0);
				}

				FilterNode deepNode = new FilterNode(12, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.zone.deep"), "stacks_min=6\n");
				deepNode.setKeyModel("filter_auto.hands.1.deep");
				models.add(deepNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.deep")) {

					deepNode.setModelState(1);
				} else {
					deepNode.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode investSmall = new FilterNode(13, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.invest.small"), "invest_group=1,2,3,4\n");
				investSmall.setKeyModel("filter_auto.hands.1.invest.small");
				models.add(investSmall);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.invest.small")) {

					investSmall.setModelState(1);
				} else {
					investSmall.setModelState(0);
				}

				FilterNode investMedium = new FilterNode(14, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.invest.medium"), "invest_group=5,6,7\n");
				investMedium.setKeyModel("filter_auto.hands.1.invest.medium");
				models.add(investMedium);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.invest.medium")) {

					investMedium.setModelState(1);
				} else {
					investMedium.setModelState(0);
				}

				FilterNode investBig = new FilterNode(15, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.invest.big"),
						"invest_group=8,9,10,11,12,13\n");
				investBig.setKeyModel("filter_auto.hands.1.invest.big");
				models.add(investBig);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.invest.big")) {

					investBig.setModelState(1);
				} else {
					investBig.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				// The filter text embeds the Statistic constant through string concatenation under
				// the statistic key that getResultsByAction reads with getFilterInt.
				FilterNode PFRNode = new FilterNode(16, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.PFR"), "statistic="
						+ Statistic.PreflopRaise + "\n");
				PFRNode.setKeyModel("filter_auto.hands.1.pfr");
				models.add(PFRNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.pfr")) {

					PFRNode.setModelState(1);
				} else {
					PFRNode.setModelState(0);
				}

				FilterNode PFCNode = new FilterNode(17, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.PFC"), "statistic="
						+ Statistic.PreflopCall + "\n");
				PFCNode.setKeyModel("filter_auto.hands.1.pfc");
				models.add(PFCNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.pfc")) {

					PFCNode.setModelState(1);
				} else {
					PFCNode.setModelState(0);
				}

			} catch (Exception e) {

				// If the scan fails, only the nodes added before the failure are returned.
				SelnolinUtils.error(e.getMessage(), e);

			} finally {

				try {
					res.close();
				} catch (Exception e) {
				}
				try {
					pstmt.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}

			}

		} else {

			// The same flags as in module 1 except the weekday ones, since this branch does not
			// use the day column.
			boolean HU = false;
			boolean _3H = false;
			boolean SH = false;
			boolean FR = false;
			boolean micro = false;
			boolean low = false;
			boolean medium = false;
			boolean high = false;

			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet res = null;

			try {

				conn = SelnolinApplication.getDataRepository().getConnection("getModels");

				// Same distinct scan on hands_summaries_v2_h2; the weekday column is selected but
				// plays no part here.
				pstmt = conn.prepareStatement("SELECT NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS from hands_summaries_v2_h2 where currency > 0 GROUP BY NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS");

				res = pstmt.executeQuery();

				while (res.next()) {

					int nbPlayers = res.getInt("NBPLAYERS");
					if (nbPlayers == 2) {
						HU = true;
					} else if (nbPlayers == 3) {
						_3H = true;
						SH = true;
					} else if (nbPlayers <= 6) {
						SH = true;
					} else {
						FR = true;
					}

					int limit_details = res.getInt("LIMIT_DETAILS");
					if (limit_details <= 3) {
						micro = true;
					} else if (limit_details <= 5) {
						low = true;
					} else if (limit_details <= 8) {
						medium = true;
					} else {
						high = true;
					}

				}

				FilterNode last24 = new FilterNode(1, 3, 2, I18NManager.getMessage("i18n_node.last_24"),
						"period=3\n");
				last24.setKeyModel("filter_auto.hands.2.24");
				models.add(last24);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.24")) {

					last24.setModelState(1);
				} else {
					last24.setModelState(0);
				}

				FilterNode thisMonth = new FilterNode(2, 3, 2, I18NManager.getMessage("i18n_node.this_month"),
						"period=11\n");
				thisMonth.setKeyModel("filter_auto.hands.2.month");
				models.add(thisMonth);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.month")) {
					thisMonth.setModelState(1);
				} else {
					thisMonth.setModelState(0);
				}

				FilterNode thisYear = new FilterNode(3, 3, 2, I18NManager.getMessage("i18n_node.this_year"),
						"period=23\n");
				thisYear.setKeyModel("filter_auto.hands.2.year");
				models.add(thisYear);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.year")) {
					thisYear.setModelState(1);
				} else {
					thisYear.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode limitNode = new FilterNode(10, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.micro"), "limit_max=3\n");
				limitNode.setKeyModel("filter_auto.hands.2.micro");
				models.add(limitNode);
				if (micro
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.micro")) {
					limitNode.setModelState(1);
				} else {
					limitNode.setModelState(0);
				}

				FilterNode limitNode1 = new FilterNode(11, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.low"), "limit_min=4\nlimit_max=5\n");
				limitNode1.setKeyModel("filter_auto.hands.2.low");
				models.add(limitNode1);
				if (low
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.low")) {
					limitNode1.setModelState(1);
				} else {
					limitNode1.setModelState(0);
				}

				FilterNode limitNode2 = new FilterNode(12, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.medium"), "limit_min=6\nlimit_max=8\n");
				limitNode2.setKeyModel("filter_auto.hands.2.medium");
				models.add(limitNode2);
				if (medium
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.medium")) {
					limitNode2.setModelState(1);
				} else {
					limitNode2.setModelState(0);
				}

				FilterNode limitNode3 = new FilterNode(13, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.high"), "limit_min=9\n");
				limitNode3.setKeyModel("filter_auto.hands.2.high");
				models.add(limitNode3);
				if (high
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.high")) {
					limitNode3.setModelState(1);
				} else {
					limitNode3.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode huNode = new FilterNode(2, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.HU"), "nbplayers_min=2\nnbplayers_max=2\n");
				huNode.setKeyModel("filter_auto.hands.2.HU");
				models.add(huNode);
				if (HU
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.HU")) {
					huNode.setModelState(1);
				} else {
					huNode.setModelState(0);
				}

				FilterNode _3HNode = new FilterNode(3, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.3H"), "nbplayers_min=3\nnbplayers_max=3\n");
				_3HNode.setKeyModel("filter_auto.hands.2.3H");
				models.add(_3HNode);
				if (_3H
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.3H")) {
					_3HNode.setModelState(1);
				} else {
					_3HNode.setModelState(0);
				}

				FilterNode shNode = new FilterNode(4, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.SH"), "nbplayers_min=3\nnbplayers_max=6\n");
				shNode.setKeyModel("filter_auto.hands.2.SH");
				models.add(shNode);
				if (SH
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.SH")) {
					shNode.setModelState(1);
				} else {
					shNode.setModelState(0);
				}

				FilterNode frNode = new FilterNode(5, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.FR"), "nbplayers_min=7\n");
				frNode.setKeyModel("filter_auto.hands.2.FR");
				models.add(frNode);
				if (FR
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.FR")) {
					frNode.setModelState(1);
				} else {
					frNode.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				// Position nodes depend only on their stored key, not on the scan.
				FilterNode bbNode = new FilterNode(6, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.position.bb"), "positions=1,2\n");
				bbNode.setKeyModel("filter_auto.hands.2.position.bb");
				models.add(bbNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.position.bb")) {

					bbNode.setModelState(1);
				} else {
					bbNode.setModelState(0);
				}

				FilterNode earlyNode = new FilterNode(7, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.position.early"), "positions=3,4,5\n");
				earlyNode.setKeyModel("filter_auto.hands.2.position.early");
				models.add(earlyNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.position.early")) {

					earlyNode.setModelState(1);
				} else {
					earlyNode.setModelState(0);
				}

				FilterNode middleNode = new FilterNode(8, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.position.middle"), "positions=6,7,8\n");
				middleNode.setKeyModel("filter_auto.hands.2.position.middle");
				models.add(middleNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.position.middle")) {

					middleNode.setModelState(1);
				} else {
					middleNode.setModelState(0);
				}

				FilterNode lateNode = new FilterNode(9, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.position.late"), "positions=9,10\n");
				lateNode.setKeyModel("filter_auto.hands.2.position.late");
				models.add(lateNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.position.late")) {

					lateNode.setModelState(1);
				} else {
					lateNode.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode investSmall = new FilterNode(13, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.invest.small"), "invest_group=1,2,3,4\n");
				investSmall.setKeyModel("filter_auto.hands.2.invest.small");
				models.add(investSmall);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.invest.small")) {

					investSmall.setModelState(1);
				} else {
					investSmall.setModelState(0);
				}

				FilterNode investMedium = new FilterNode(14, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.invest.medium"), "invest_group=5,6,7\n");
				investMedium.setKeyModel("filter_auto.hands.2.invest.medium");
				models.add(investMedium);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.invest.medium")) {

					investMedium.setModelState(1);
				} else {
					investMedium.setModelState(0);
				}

				FilterNode investBig = new FilterNode(15, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.invest.big"),
						"invest_group=8,9,10,11,12,13\n");
				investBig.setKeyModel("filter_auto.hands.2.invest.big");
				models.add(investBig);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.invest.big")) {

					investBig.setModelState(1);
				} else {
					investBig.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode PFRNode = new FilterNode(16, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.PFR"), "statistic="
						+ Statistic.PreflopRaise + "\n");
				PFRNode.setKeyModel("filter_auto.hands.2.pfr");
				models.add(PFRNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.pfr")) {

					PFRNode.setModelState(1);
				} else {
					PFRNode.setModelState(0);
				}

				FilterNode PFCNode = new FilterNode(17, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.PFC"), "statistic="
						+ Statistic.PreflopCall + "\n");
				PFCNode.setKeyModel("filter_auto.hands.2.pfc");
				models.add(PFCNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.pfc")) {

					PFCNode.setModelState(1);
				} else {
					PFCNode.setModelState(0);
				}

			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);

			} finally {

				try {
					res.close();
				} catch (Exception e) {
				}
				try {
					pstmt.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}

			}
		}

		return models;

	}



    /**
     * Returns the text stored in HANDS_NOTES for the hand, or an empty string when there is no row
     * or the query fails.
     */
    public String getHandNotes(final int handId) {

        String notes = "";
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("SelnolinApplication.getSessionsService().updateTournament");
            pstmt = conn.prepareStatement("SELECT NOTES FROM HANDS_NOTES WHERE HAND_ID=?");
            pstmt.setLong(1, handId);
            res = pstmt.executeQuery();
            if (res.next()) {
                notes = res.getString(1);
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
        return notes;
    }

    /**
     * Keeps the NOTES flag of both summary tables and the HANDS_NOTES row in step with the given
     * text: non-empty text sets the flag and updates or inserts the row, empty text clears the
     * flag and deletes the row.
     */
    public void noteHand(final PokerHand hand, final String notes) {

        // Evaluated before the try, so a null notes argument throws to the caller instead of being
        // logged.
        boolean hasNotes = notes.length() > 0;

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("SelnolinApplication.getSessionsService().updateTournament");
            pstmt = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H" + hand.getSessionType() + " SET NOTES=? WHERE HAND_ID=?");
            pstmt.setBoolean(1, hasNotes);
            pstmt.setLong(2, hand.getId());
            pstmt.executeUpdate();
            pstmt.close();
            pstmt = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O" + hand.getSessionType() + " SET NOTES=? WHERE HAND_ID=?");
            pstmt.setBoolean(1, hasNotes);
            pstmt.setLong(2, hand.getId());
            pstmt.executeUpdate();
            pstmt.close();
            if (hasNotes) {
                pstmt = conn.prepareStatement("SELECT * FROM HANDS_NOTES WHERE HAND_ID=?");
                pstmt.setLong(1, hand.getId());
                res = pstmt.executeQuery();
                // Whether a row already exists decides between update and insert.
                if (res.next()) {
                    pstmt = conn.prepareStatement("UPDATE HANDS_NOTES SET NOTES=? WHERE HAND_ID=?");
                    pstmt.setString(1, notes);
                    pstmt.setLong(2, hand.getId());
                    pstmt.executeUpdate();
                } else {
                    pstmt = conn.prepareStatement("INSERT INTO HANDS_NOTES (HAND_ID, NOTES) VALUES (?,?)");
                    pstmt.setLong(1, hand.getId());
                    pstmt.setString(2, notes);
                    pstmt.execute();
                }
            } else {
                pstmt = conn.prepareStatement("DELETE FROM HANDS_NOTES WHERE HAND_ID=?");
                pstmt.setLong(1, hand.getId());
                pstmt.execute();
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Writes the category by HAND_ID into both summary tables of the session type and returns the
     * category it was given, whether or not the updates succeeded.
     */
    public int updateHandCategory(final int handId, final int sessionType, final int category) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("updateHandCategory");
            String startSQl = "UPDATE HANDS_SUMMARIES_V2_H" + sessionType + " SET ";
            pstmt = conn.prepareStatement(startSQl + " CATEGORY=? WHERE HAND_ID=?");
            pstmt.setInt(1, category);
            pstmt.setInt(2, handId);

            pstmt.executeUpdate();
            pstmt.close();
            startSQl = "UPDATE HANDS_SUMMARIES_V2_O" + sessionType + " SET ";
            pstmt = conn.prepareStatement(startSQl + " CATEGORY=? WHERE HAND_ID=?");
            pstmt.setInt(1, category);
            pstmt.setInt(2, handId);

            pstmt.executeUpdate();
            pstmt.close();
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
        return category;
    }

    /**
     * Builds a chart series of result statistics for the filtered hands of one player. Grouping 1
     * yields one point per hand and 2 to 7 one point per formatted start date. The series is then
     * folded into buckets so it has about 1000 points at most.
     */
    public EvolutionResult getEvolutionResult(final int moduleInt, final FilterNode filterNode, final int playerId, final int selectedGroupBy) {

        List<Integer> heroesIds = new ArrayList<>();
        // Same hero rule as elsewhere; it decides whether the vs-hero statistic is added.
        boolean isHero = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
        List<ResultsStat> currentResultsStats = new ArrayList<>();
        // Module 2 with cash money gets money statistics including rake, module 1 with chips gets
        // chip statistics without rake, and otherwise plain statistics with rake only for module
        // 2. The order of this list is the order of the numbers in every values array.
        if (SelnolinApplication.getParametersService().isHandCashMoney() && moduleInt == 2) {
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_MONEY);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_EV_MONEY);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_SD_MONEY);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_WSD_MONEY);
            if (!isHero) {
                currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_VSHERO_MONEY);
            }
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_RAKE_MONEY);
        } else if (SelnolinApplication.getParametersService().isHandMttChips() && moduleInt == 1) {
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_CHIPS);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_EV_CHIPS);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_SD_CHIPS);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_WSD_CHIPS);
            if (!isHero) {
                currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_VSHERO_CHIPS);
            }
        } else {
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_EV);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_SD);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_WSD);
            if (!isHero) {
                currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_VSHERO);
            }
            if (moduleInt == 2) {
                currentResultsStats.add(ResultsStat.RESULTS_HANDS_RAKE);
            }
        }

        // Parallel lists where entry i of keys, values and nbHands describes one point; ids and
        // heroesIds are filled only for per-hand grouping.
        List<String> keys = new ArrayList<>();
        List<Float[]> values = new ArrayList<>();
        List<Integer> nbHands = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        boolean isCurrency = false;

        try {
            conn = SelnolinApplication.getDataRepository().getConnection("SelnolinApplication.getSessionsService().reloadGraphType");
            String selectSQL = "select sql_no_cache ";
            // Type 1 selects the hand identity, while 2 to 7 select start_date formatted from
            // minute to year as HDATE so rows with the same label can be merged.
            if (selectedGroupBy == 1) {
                selectSQL += "ID,PLAYER_ID,";
            } else if (selectedGroupBy == 7) {
                selectSQL += "DATE_FORMAT(start_date,'%Y') AS HDATE,";
            } else if (selectedGroupBy == 6) {
                selectSQL += "DATE_FORMAT(start_date,'%m/%y') AS HDATE,";
            } else if (selectedGroupBy == 5) {
                selectSQL += "DATE_FORMAT(start_date,'S%v-%y') AS HDATE,";
            } else if (selectedGroupBy == 4) {
                selectSQL += "DATE_FORMAT(start_date,'%d/%m/%y') AS HDATE,";
            } else if (selectedGroupBy == 3) {
                selectSQL += "DATE_FORMAT(start_date,'%d/%m-%kh') AS HDATE,";
            } else if (selectedGroupBy == 2) {
                selectSQL += "DATE_FORMAT(start_date,'%d/%m-%H:%i') AS HDATE,";
            }
            // Each statistic adds its select expression; isCurrency turns on if any statistic
            // needs currency and is passed to the filter builder as its amount flag.
            for (ResultsStat resultsStat : currentResultsStats) {
                selectSQL += resultsStat.getSelectSQL() + ", ";
                if (resultsStat.isNeedCurrency()) {
                    isCurrency = true;
                }
            }
            selectSQL += "\n";
            // Removes the comma after the last expression: appending a newline and replacing a
            // comma, space and newline with a space turns "a, b, " into "a, b ".
            selectSQL = selectSQL.replace(", \n", " ");

            // Rows come ordered by START_DATE ascending, which the merge below relies on to find
            // equal labels next to each other.
            pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn,
                    selectSQL, "", filterNode, SelnolinApplication.getHandRepository().getCurrentSession(), "START_DATE", "ASC", playerId, isCurrency, false);
            res = pstmt.executeQuery();
            while (res.next()) {
                // In per-hand mode each row is one hand with a count of 1 and a key equal to its
                // 1-based position, so the third row gets key 3.
                if (selectedGroupBy == 1) {
                    ids.add(res.getInt("ID"));
                    heroesIds.add(res.getInt("PLAYER_ID"));
                    nbHands.add(1);
                }
                Float[] sql_value = new Float[currentResultsStats.size()];
                int index = 0;
                for (ResultsStat resultsStat : currentResultsStats) {
                    // Each value is read back by the same text used in the select list.
                    float value = res.getFloat(resultsStat.getSelectSQL());
                    sql_value[index] = value;
                    index++;
                }
                values.add(sql_value);
                if (selectedGroupBy == 1) {
                    keys.add(values.size() + "");
                } else {
                    keys.add(res.getString("HDATE"));
                }
            }
            res.close();

            // cumulate group by
            if (selectedGroupBy != 1) {
                // For date groupings, consecutive rows with the same label are summed into one
                // point whose hand count is the number of rows merged; labels A, A, B give two
                // points with counts 2 and 1.
                List<String> keysGroup = new ArrayList<>();
                List<Float[]> valuesGroup = new ArrayList<>();
                List<Integer> nbHandsGroup = new ArrayList<>();

                String lastKey = null;
                Float[] lastValue = null;
                int lastNbHands = 0;

                for (int index = 0; index < keys.size(); index++) {
                    String key = keys.get(index);
                    Float[] value = values.get(index);
                    // Only the previous label is compared, so equal labels separated by a
                    // different label start a new point.
                    if (lastKey == null || !key.equals(lastKey)) {
                        lastKey = key;
                        lastValue = new Float[currentResultsStats.size()];
                        for (int valueIndex = 0; valueIndex < currentResultsStats.size(); valueIndex++) {
                            lastValue[valueIndex] = 0f;
                        }
                        keysGroup.add(key);
                        nbHandsGroup.add(0);
                        valuesGroup.add(lastValue);
                        lastNbHands = 0;
                    }
                    lastNbHands++;
                    nbHandsGroup.set(nbHandsGroup.size() - 1, lastNbHands);
                    for (int valueIndex = 0; valueIndex < currentResultsStats.size(); valueIndex++) {
                        float _value = value[valueIndex];
                        lastValue[valueIndex] = lastValue[valueIndex] + _value;
                    }
                    valuesGroup.set(valuesGroup.size() - 1, lastValue);
                }

                keys.clear();
                keys.addAll(keysGroup);
                nbHands.clear();
                nbHands.addAll(nbHandsGroup);
                values.clear();
                values.addAll(valuesGroup);
            }

        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }

        // Picks the smallest bucket size for which points divided by it, in integer division, is
        // at most 1000: for 2500 points, sizes 1 and 2 give 2500 and 1250, and size 3 gives 833.
        // The bucket count is the ceiling, so 2001 points with size 2 give 1001.
        int NB_BY_GROUP = 1;
        do {
            if ((keys.size() / NB_BY_GROUP) > 1000) {
                NB_BY_GROUP++;
            } else {
                break;
            }
        } while (true);
        if (NB_BY_GROUP > 1) {

            List<String> keysGroup = new ArrayList<>();
            List<Float[]> valuesGroup = new ArrayList<>();
            List<Integer> nbHandsGroup = new ArrayList<>();

            Float[] lastValue = null;
            int lastNbHands = 0;
            int nbInGroup = 0;
            // Every NB_BY_GROUP consecutive points fold into one labelled with the first point's
            // key; the last bucket may hold fewer.
            for (int index = 0; index < values.size(); index++) {
                Float[] value = values.get(index);
                if (nbInGroup == 0) {
                    lastValue = new Float[currentResultsStats.size()];
                    for (int valueIndex = 0; valueIndex < currentResultsStats.size(); valueIndex++) {
                        lastValue[valueIndex] = 0f;
                    }
                    keysGroup.add(keys.get(index));
                    nbHandsGroup.add(0);
                    valuesGroup.add(lastValue);
                    lastNbHands = 0;
                }
                // Per-hand points count one hand each, while date points add the hand counts
                // gathered by the merge above.
                if (selectedGroupBy == 1) {
                    lastNbHands++;
                } else {
                    lastNbHands = lastNbHands + nbHands.get(index);
                }
                nbHandsGroup.set(nbHandsGroup.size() - 1, lastNbHands);
                for (int valueIndex = 0; valueIndex < currentResultsStats.size(); valueIndex++) {
                    float _value = value[valueIndex];
                    lastValue[valueIndex] = lastValue[valueIndex] + _value;
                }
                valuesGroup.set(nbHandsGroup.size() - 1, lastValue);
                nbInGroup++;
                if (nbInGroup == NB_BY_GROUP) {
                    nbInGroup = 0;
                }
            }
            keys.clear();
            keys.addAll(keysGroup);
            nbHands.clear();
            nbHands.addAll(nbHandsGroup);
            values.clear();
            values.addAll(valuesGroup);

        }

        // The result carries the grouping type, the statistics list and the parallel lists; ids
        // and heroIds stay empty unless grouping is 1.
        EvolutionResult evolutionResult = new EvolutionResult(selectedGroupBy);
        evolutionResult.setKeys(keys);
        evolutionResult.setNbList(nbHands);
        evolutionResult.setValues(values);
        evolutionResult.setCurrentResultsStats(currentResultsStats);
        evolutionResult.setIds(ids);
        evolutionResult.setHeroIds(heroesIds);
        return evolutionResult;
    }

    /**
     * Records a view by inserting the module and hand id into HANDS_VIEWS; any failure is dropped
     * without logging.
     */
    public void recentViewHand(final int handId, final int module) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("recentView");
            pstmt = conn.prepareStatement("INSERT INTO HANDS_VIEWS (MODULE,HID) VALUES (?,?)");
            int k = 0;
            pstmt.setInt(++k, module);
            pstmt.setInt(++k, handId);
            pstmt.executeUpdate();
            pstmt.close();
        } catch (Exception ex) {
        } finally {
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Deletes every row of hands_logs_tmp; failures are logged with a fixed message.
     */
    public void emptyTemporaryHandLogs() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("PokerStars.loadTranscriptFile");
            pstmt = conn.prepareStatement("DELETE FROM hands_logs_tmp");
            pstmt.execute();
            pstmt.close();
        } catch (Exception ex) {
            SelnolinUtils.error("Could not empty temporary hand logs", ex);
        } finally {
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }



	/**
	 * Inserts all given logs through one prepared statement as a single JDBC batch.
	 */
	public void insertTemporaryHandLogs(List<TemporaryHandLog> hands) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("handsTmp");
			pstmt = conn.prepareStatement("INSERT INTO hands_logs_tmp (logs, sid, start_date, temp_id, tid) VALUES (?,?,?,?,?)");
			for (TemporaryHandLog hand : hands) {
				pstmt.setString(1, hand.getLogs());
				// The room is stored by its id and the hand's key goes into temp_id, the column
				// later used to list keys and fetch logs.
				pstmt.setInt(2, hand.getRoomType().getId());
				pstmt.setTimestamp(3, hand.getStartDate());
				pstmt.setString(4, hand.getKey());
				pstmt.setLong(5, hand.getTid());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			pstmt.clearBatch();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				pstmt.close();
			} catch (Exception e) {
			}
			try {
				conn.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns each temp_id once, however many logs share it.
	 */
	public List<String> getTemporaryHandKeys() {
		List<String> keys = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("handsTmp");
			pstmt = conn.prepareStatement("SELECT DISTINCT temp_id from hands_logs_tmp");
			res = pstmt.executeQuery();
			while (res.next()) {
				String key = res.getString(1);
				keys.add(key);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				res.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}
			try {
				conn.close();
			} catch (Exception e) {
			}
		}
		return keys;
	}

	/**
	 * Logs of one key, earliest start_date first.
	 */
	public List<String> getTemporaryHandLogsByKey(String key) {
		List<String> logs = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("handsTmp");
			pstmt = conn.prepareStatement("SELECT LOGS from hands_logs_tmp where temp_id=? ORDER BY start_date ASC");
			pstmt.setString(1, key);
			res = pstmt.executeQuery();
			while (res.next()) {
				String log = res.getString(1);
				logs.add(log);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				res.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}
			try {
				conn.close();
			} catch (Exception e) {
			}
		}
		return logs;
	}

	/**
	 * Reads BB_WON_EV for one player in one hand from the H or O table of the session type; unlike
	 * the other readers it rethrows failures and closes resources with DbUtils.closeQuietly.
	 */
	public float getBBWonEV(int sessionType, int handId, int playerId, boolean hero) throws Exception {
		float chipsWonEv = 0.0f;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("getChipsWonEV");
			String table = hero ? "h" : "o";
			pstmt = conn.prepareStatement("SELECT BB_WON_EV from hands_summaries_v2_" + table + sessionType + " where HAND_ID=? and PLAYER_ID=?");
			pstmt.setInt(1, handId);
			pstmt.setInt(2, playerId);
			res = pstmt.executeQuery();
			// The result of next is not checked; when no row matches, getFloat has no current row,
			// and the driver's SQLException is thrown to the caller.
			res.next();
			chipsWonEv = res.getFloat(1);
		} catch (Exception e) {
			throw e;
		} finally {
			DbUtils.closeQuietly(res);
			DbUtils.closeQuietly(pstmt);
			DbUtils.closeQuietly(conn);
		}
		return chipsWonEv;
	}
}
