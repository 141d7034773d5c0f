package com.selnolin.x3.server.statistic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnolin.gui.MainPanelFixture;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables.Statistic;
import com.selnolin.x3.server.statistic.common.StatisticVariables.StatisticMethod;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The postflop statistics of the hero Zorbak on six play-money PokerStars hands, summed as the
 * Statistics screen sums them: he faces one c-bet as his first action (the river bet of hand 106,
 * whose bettor led the turn), and makes 3 bets or raises in 6 flop actions, 12 postflop.
 */
class PostflopStatisticsTest {
	private static final StatisticSummary summary = new StatisticSummary("ProfilePanel");

	@BeforeAll
	static void importHands() throws Exception {
		MainPanelFixture.start();
		MainPanelFixture.importSample("stats-orion.txt");
		final Helper helper = new Helper("stats");
		helper.setFilter("current_money", PokerVariables.Money.PLAYMONEY.getId());
		helper.setFilter("session_name", "ID:" + SelnolinApplication.getSessionRepository().getSessionByHand(230000000101L, RoomType.POKERSTARS, 2).getId());
		final DataConfiguration profile = new DataConfiguration(helper, "profile");
		helper.setDataConfiguration("profile", profile);
		summary.setDataConfiguration(profile);
		summary.setOverrideMethod(StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL);
		summary.setPlayerId(SelnolinApplication.getPlayerService().getPlayerId("Zorbak", RoomType.POKERSTARS));
		summary.setSessionType(2);
		SelnolinApplication.getStatisticService().setPlayerStatisticsSummary(summary, SelnolinApplication.getHandRepository().getCurrentSession(), true);
	}

	private static void assertCount(int times, int possible, Statistic statistic) {
		final StatisticPercentage percentage = summary.getGlobalPercentage(statistic);
		assertEquals(times + "/" + possible, percentage.getNbTimes() + "/" + percentage.getNbPossibleTimes(), statistic.name());
	}

	@Test
	void foldToCBetCountsOnlyTheAggressorsBets() {
		assertCount(0, 1, Statistic.foldedContinuationBetPostflop);
	}

	@Test
	void afqFlopCountsEachFlopActionOnce() {
		assertCount(3, 6, Statistic.AF_Flop);
		assertCount(3, 12, Statistic.AF_Postflop);
	}
}
