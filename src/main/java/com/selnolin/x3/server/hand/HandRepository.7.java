package com.selnolin.x3.server.hand;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimpleHandSummary;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class HandRepository implements StatisticVariables, MysqlVariables, ResultsVariables, FilterVariables {
	private Hashtable<Integer, String> tournamentNames = new Hashtable<>();

	/**
	 * Reads one hand row by its ID and fills a summary. Session type 1 uses the "1" tables and any
	 * other value uses the "2" tables; hero picks the H or O table.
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
			// JDBC parameter indexes start at 1, so the counter is incremented before use.
			int k = 0;
			pstmt.setInt(++k, id);
			res = pstmt.executeQuery();
			if (res.next()) {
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

				// Fields are filled in order, so an exception in a player lookup leaves every
				// later field unset.
				summary.setPlayerPseudo(SelnolinApplication.getPlayerService().getPlayer(res.getInt("PLAYER_ID")).getPseudo());

				// values of 100 and above pack two cards each (four hole cards)
				List<PokerCard> playerCards = new ArrayList<PokerCard>();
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
				// Villain cards are split with the same two- or four-card layout chosen from the
				// hero's HOLECARD1, not from VILAIN_HOLECARD1.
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
				SelnolinUtils.error("BAD HAND ID=" + id + ", table=" + tableName);
			}
			// The name cache is keyed by tournament id alone, so a name cached from one session
			// table is reused for the same id from the other. It also runs when no hand row was
			// found.
			if (tournamentNames.containsKey(summary.getTournamentId())) {
				summary.setSessionName(tournamentNames.get(summary.getTournamentId()));
			} else {
				// Close the first query before the variables are reused, so the finally block only
				// has to close the second statement and result.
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
			// Errors are only logged; the caller always gets a summary, possibly with only the
			// fields set before the failure.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			// Each close sits in its own try so that a null or failing resource does not stop the
			// later ones from closing.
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
	 * The session type is concatenated into both table names, so only the values matching existing
	 * HANDS_SUMMARIES_V2 tables work.
	 */
	public void bookmarkHand(SimpleHandSummary hand) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// The hero and opponent copies of the hand are both updated so that their BOOKMARK
			// flags agree.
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
	 * Removes the hand from the hero table, the opponent table and the logs, then recomputes the
	 * session summaries.
	 */
	public void deleteHand(SimpleHandSummary hand) {
		// The tournament id is read before any delete, since the summaries are recomputed for it
		// afterwards.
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
			// Runs only after all three deletes succeed, so the recomputed summaries no longer
			// count this hand.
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

}
