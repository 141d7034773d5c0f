/*
 * Stores tournament sessions directly through tournament() and imports samples, then checks the
 * session filters through listed(). listed() runs the sessions list query for one session id under
 * a filter string and reports whether any row comes back. Filter strings are newline-separated
 * key=value lines, and listed() appends the money mode and the session id so that only that
 * session can match. The drill-down checks build their filter from SessionsPokerResult buckets
 * through the module's changeSearchNode, on the Swing thread. They then read the filter string of
 * the resulting search node.
 */
package com.selnolin.x3.server.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.gui.MainPanelFixture;
import com.selnolin.gui.session.SessionModule;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimplePokerSession;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.result.common.SessionsPokerResult;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;

import java.sql.Timestamp;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The sessions list keeps only the sessions of each key that the sessions filter dialog or the
 * sessions Results drill-down sets: two tournaments of the hero, one won on a Sunday evening, one
 * a freeroll lost on a Wednesday morning, and a cash session of six hands.
 */
class SessionsListFiltersTest {

	@Test
	void sessionsListKeepsOnlyTheSessionsOfEachKey() throws Exception {
		final SessionModule module = (SessionModule) MainPanelFixture.start().getGlobalTab(2).getModule(1);
		MainPanelFixture.importSample("stats-orion.txt");
		// Arguments are id, start, entrants, finish, winnings, buy-in with rake and prize pool:
		// here 1st of 6, 30 won for a buy-in of 10, prize pool 60.
		final int won = tournament(4501, "2020-01-05 20:30:00", 6, 1, 30, 10, 60);
		// 50th of 100, nothing won or paid, prize pool 500.
		final int freeroll = tournament(4502, "2020-01-08 09:15:00", 100, 50, 0, 0, 500);
		// Called after the sessions are stored and before any query.
		SelnolinApplication.getPlayerService().reloadAllMyPseudos();
		// as the dialog's panels write them: weekend, evening, in the money, finish and entries of
		// the Sit & Go families, prize pool, no freerolls
		for (String filters : new String[] { "day_of_week=1,7", "schedules=18,19,20,21,22,23", "inthemoney=1", "node_finish=1,2,3,4,5,6",
				"node_players=1,2,3,4,5,6,7", "prizepool_max=100.0", "nofpp=true" }) {
			// Each filter must keep the won tournament and drop the freeroll. The filter string is
			// the failure message.
			assertTrue(listed(1, filters, won) && !listed(1, filters, freeroll), filters);
		}
		// The one filter the freeroll passes: its prize pool of 500 is at least 100, while the won
		// tournament's 60 is not.
		assertTrue(listed(1, "prizepool_min=100.0", freeroll) && !listed(1, "prizepool_min=100.0", won));
		// the Results drill-down on the buckets of the won tournament, as ResultRepository makes them:
		// first place, 6 entries, evening, 20:00 (index 21), Sunday, prize pool 60
		for (SessionsPokerResult bucket : new SessionsPokerResult[] { new SessionsPokerResult(1, "FINISH_GROUP", 25, new int[] { 1 }),
				new SessionsPokerResult(5, "PLAYERS_GROUP", 26, new int[] { 5 }), new SessionsPokerResult(3, "hour(start_date_t)", 30, new int[] { 18, 19, 20, 21, 22, 23 }),
				new SessionsPokerResult(21, "hour(start_date_t)", 31, new int[] { 20 }), new SessionsPokerResult(1, "dayofweek(start_date_t)", 32, new int[] { 1 }),
				new SessionsPokerResult(60f, "", 38, null) }) {
			// from a node of no filter, each time
			SwingUtilities.invokeAndWait(() -> {
				module.setFilterNode(new FilterNode(2, 1, "test", ""), false);
				module.changeSearchNode(bucket, 1);
			});
			// The filter string the drill-down produced for this bucket.
			final String filters = module.getNodeSearch().getFilterString();
			assertTrue(listed(1, filters, won) && !listed(1, filters, freeroll), bucket.getFilterType() + ": " + filters);
		}
		// The cash session holding hand 230000000101, queried through module 2, which listed()
		// pairs with play money.
		final int cash = SelnolinApplication.getSessionRepository().getSessionByHand(230000000101L, RoomType.POKERSTARS, 2).getId();
		// The six-hand session is kept at max_hands=6 and dropped at max_hands=5.
		assertTrue(listed(2, "max_hands=6", cash) && !listed(2, "max_hands=5", cash));
	}

	/**
	 * The finish and entries groups are those of the dialog's buttons and the Results rows: 7th of
	 * 120 is in "6-10th", not "5th"; 8 and 9 entrants are in "7-8" and "9-10", not "6".
	 */
	@Test
	void finishAndEntriesGroupsAreThoseOfTheButtons() throws Exception {
		MainPanelFixture.start();
		// 7th of 120 entrants.
		final int seventh = tournament(4503, "2020-01-09 20:00:00", 120, 7, 0, 0, 0);
		final int eight = tournament(4504, "2020-01-10 20:00:00", 8, 3, 0, 0, 0);
		final int nine = tournament(4505, "2020-01-11 20:00:00", 9, 3, 0, 0, 0);
		SelnolinApplication.getPlayerService().reloadAllMyPseudos();
		// Group ids are button indexes, not positions: id 6 takes a 7th place, id 5 does not.
		assertTrue(listed(1, "node_finish=6", seventh) && !listed(1, "node_finish=5", seventh));
		assertTrue(listed(1, "node_players=6", eight) && !listed(1, "node_players=5", eight));
		// Entry groups work the same way: 8 entrants fall in id 6 and 9 in id 7, neither in id 5.
		assertTrue(listed(1, "node_players=7", nine) && !listed(1, "node_players=5", nine));
	}

	/**
	 * The tournament of pokerstars-tournament.txt (a freeroll, its hands stored without a finish),
	 * then its summary: Alice 1st, 10 won. The list shows the winnings, and the tournament is in
	 * the money and in the Results' first-place row, whose drill-down lists it.
	 */
	@Test
	void aSummaryGivesItsFinishAndWinningsToTheTournamentOfItsHands() throws Exception {
		final SessionModule module = (SessionModule) MainPanelFixture.start().getGlobalTab(2).getModule(1);
		MainPanelFixture.importSample("pokerstars-tournament.txt");
		MainPanelFixture.importSample("pokerstars-tournament-summary.txt");
		final int id = SelnolinApplication.getSessionRepository().getSessionByHand(240000000001L, RoomType.POKERSTARS, 1).getId();
		// Cash money, as listed() uses for module 1.
		final FilterNode node = new FilterNode(2, 1, "test", "current_money=" + PokerVariables.Money.CASH.getId() + "\nsession_name=ID:" + id + "\n");
		final SimplePokerSession row = SelnolinApplication.getSessionService().getSessionsList(node, 0, "", "").get(0);
		row.init();
		// The gain is read after init(): the 10 won, within 0.01.
		assertEquals(10f, row.getGain(), 0.01f);
		assertTrue(listed(1, "inthemoney=1", id));
		// Grouped by type 25, the finish grouping also used by the FINISH_GROUP bucket of the
		// first test.
		final List<SessionsPokerResult> results = SelnolinApplication.getResultsService().getResultsTournament(25, node, 0, false);
		assertEquals(100f, results.get(0).getITM(), 0.01f);
		// Two rows; the second is the first-place row whose drill-down is checked below.
		assertEquals(2, results.size());
		SwingUtilities.invokeAndWait(() -> {
			module.setFilterNode(new FilterNode(2, 1, "test", ""), false);
			module.changeSearchNode(results.get(1), 1);
		});
		assertEquals(1, results.get(1).getNbSessions());
		assertTrue(listed(1, module.getNodeSearch().getFilterString(), id));
	}

	private static boolean listed(int module, String filters, int sessionId) {
		// Module 1 queries under cash money, any other module under play money.
		final PokerVariables.Money money = module == 1 ? PokerVariables.Money.CASH : PokerVariables.Money.PLAYMONEY;
		// listed(1, "inthemoney=1", 42), for example, builds "inthemoney=1\ncurrent_money=<cash
		// id>\nsession_name=ID:42\n".
		final FilterNode node = new FilterNode(2, module, "test", filters + "\ncurrent_money=" + money.getId() + "\nsession_name=ID:" + sessionId + "\n");
		return !SelnolinApplication.getSessionService().getSessionsList(node, 0, "", "").isEmpty();
	}

	/** A tournament summary of the hero, stored as an import stores it. */
	private static int tournament(long tid, String start, int players, int finish, float won, float buyIn, float prizepool) {
		final PokerSession summary = new PokerSession("test");
		summary.setSessionType(1);
		summary.setRoomType(RoomType.POKERSTARS);
		summary.setTid(tid);
		summary.setName("Listed");
		summary.setStartDate(Timestamp.valueOf(start), true);
		summary.setCurrency(PokerVariables.Currency.EURO);
		summary.setBuyInWithRake(buyIn);
		summary.setNbPlayers(players);
		summary.setPrizepool(prizepool);
		summary.addPlayer(new PokerPlayer("Hero"));
		summary.setHero(summary.getPlayer("Hero"));
		// The finish and the raw gain go on the player that was just made the hero.
		summary.getHero().setFinish(finish);
		summary.getHero().setRawGain(won);
		summary.setSummary(true);
		summary.save(1, false);
		// The id is read after save(1, false), which assigns it.
		return summary.getId();
	}
}
