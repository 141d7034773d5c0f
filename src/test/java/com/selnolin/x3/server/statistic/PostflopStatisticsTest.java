/*
 * Imports one sample file once through the GUI fixture, then fills a single shared
 * StatisticSummary for the hero Zorbak, limited to play money and to the imported session. The
 * statistic tests only read counts from that summary, through assertCount, so nothing is computed
 * again per test. The last test takes another path: it lists the session's hands through the hand
 * service and checks the moves each hand summary stores for a street.
 */
package com.selnolin.x3.server.statistic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnolin.gui.MainPanelFixture;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimpleHandSummary;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables.Statistic;
import com.selnolin.x3.server.statistic.common.StatisticVariables.StatisticMethod;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The postflop statistics of the hero Zorbak on six play-money PokerStars hands, summed as the
 * Statistics screen sums them: he faces one c-bet as his first action (the river bet of hand 106,
 * whose bettor led the turn), and makes 3 bets or raises in 6 flop actions, 12 postflop.
 * The hands list shows each of his actions with its own move, whether or not it stands for a
 * statistic.
 */
class PostflopStatisticsTest {
	/**
	 * Shared by all tests and filled once in importHands; the tests only read its percentages.
	 */
	private static final StatisticSummary summary = new StatisticSummary("ProfilePanel");
	private static int sessionId;

	@BeforeAll
	static void importHands() throws Exception {
		MainPanelFixture.start();
		MainPanelFixture.importSample("stats-orion.txt");
		final Helper helper = new Helper("stats");
		helper.setFilter("current_money", PokerVariables.Money.PLAYMONEY.getId());
		// The session is looked up by its first hand number before the session_name filter is set,
		// since the filter needs its id.
		sessionId = SelnolinApplication.getSessionRepository().getSessionByHand(230000000101L, RoomType.POKERSTARS, 2).getId();
		helper.setFilter("session_name", "ID:" + sessionId);
		final DataConfiguration profile = new DataConfiguration(helper, "profile");
		helper.setDataConfiguration("profile", profile);
		summary.setDataConfiguration(profile);
		// The method, player and session type must all be set before setPlayerStatisticsSummary
		// fills the summary on the next lines.
		summary.setOverrideMethod(StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL);
		summary.setPlayerId(SelnolinApplication.getPlayerService().getPlayerId("Zorbak", RoomType.POKERSTARS));
		summary.setSessionType(2);
		SelnolinApplication.getStatisticService().setPlayerStatisticsSummary(summary, SelnolinApplication.getHandRepository().getCurrentSession(), true);
	}

	private static void assertCount(int times, int possible, Statistic statistic) {
		final StatisticPercentage percentage = summary.getGlobalPercentage(statistic);
		// Compares "times/possible" as one string, so a failure shows both counts at once with the
		// statistic's name as its message; for AF_Flop the expected text is "3/6".
		assertEquals(times + "/" + possible, percentage.getNbTimes() + "/" + percentage.getNbPossibleTimes(), statistic.name());
	}

	@Test
	void foldToCBetCountsOnlyTheAggressorsBets() {
		// One c-bet faced as a first action, and it was not folded, so the count is 0 of 1.
		assertCount(0, 1, Statistic.foldedContinuationBetPostflop);
	}

	@Test
	void afqFlopCountsEachFlopActionOnce() {
		// The same 3 bets or raises are counted against 6 flop actions, and against 12 actions
		// over all postflop streets.
		assertCount(3, 6, Statistic.AF_Flop);
		assertCount(3, 12, Statistic.AF_Postflop);
	}

	/** Hand 106: he calls on the turn the bet of a player who did not raise preflop. */
	@Test
	void investedTurnCountsACallOfAnyBet() {
		assertCount(1, 3, Statistic.INV_TURN);
	}

	/**
	 * Hand 103 (8s 8c): limp, then call of a raise; hand 106 (Ac 5c): call of a bet on the turn;
	 * hand 102 (Ks Qs): check, then fold to a bet on the river.
	 */
	@Test
	void handsListShowsEachActionsOwnMove() {
		// Uses 3 as the first FilterNode argument, as SessionStorageTest does for its hand list.
		final FilterNode node = new FilterNode(3, 2, "test", "current_money=" + PokerVariables.Money.PLAYMONEY.getId() + "\nsession_name=ID:" + sessionId + "\n");
		final Map<String, SimpleHandSummary> hands = new HashMap<String, SimpleHandSummary>();
		// Each hand is keyed by its hole cards in List.toString form, such as "[8s, 8c]". Two
		// hands with the same hole cards would leave only the last one in the map.
		for (TableContent row : SelnolinApplication.getHandService().getHandList(node, SelnolinApplication.getHandRepository().getCurrentSession(), "", "")) {
			final SimpleHandSummary hand = SelnolinApplication.getHandService().getSimpleHandSummary(row.getId(), 2, true);
			hands.put(hand.getPlayerCards().toString(), hand);
		}
		// A hand missing from the map makes get return null and the test fail with a
		// NullPointerException rather than a failed assertion.
		assertEquals("LIMP CALL", moves(hands.get("[8s, 8c]").getActionPreflop1(), hands.get("[8s, 8c]").getActionPreflop2()));
		assertEquals("CALL", moves(hands.get("[Ac, 5c]").getActionTurn1(), hands.get("[Ac, 5c]").getActionTurn2()));
		assertEquals("CHECK FOLD", moves(hands.get("[Ks, Qs]").getActionRiver1(), hands.get("[Ks, Qs]").getActionRiver2()));
	}

	/** The moves the hands list draws for the two actions of a street. */
	private static String moves(Statistic action1, Statistic action2) {
		// The second move is appended only when action2.isNotEmpty() is true, so a street with one
		// action gives "CALL" and one with two gives "CHECK FOLD".
		return action1.getActionMoveType() + (action2.isNotEmpty() ? " " + action2.getActionMoveType() : "");
	}
}
