package com.selnolin.x3.server.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.MainPanelFixture;
import com.selnolin.gui.hand.HandModule;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hand.common.HandPokerResult;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The hands list opened from a row of the hands Results (invest, hours, day of the week, equity)
 * holds the hands of that row, and the latest hands filter keeps that many hands.
 */
class HandsListFiltersTest {
	private static HandModule module;

	@BeforeAll
	static void importHands() throws Exception {
		final MainPanel mainPanel = MainPanelFixture.start();
		for (String sample : new String[] { "pokerstars.txt", "stats-orion.txt", "winamax.txt" }) {
			MainPanelFixture.importSample(sample);
		}
		module = (HandModule) mainPanel.getGlobalTab(3).getModule(2);
		SwingUtilities.invokeAndWait(() -> mainPanel.updateMoney(PokerVariables.Money.PLAYMONEY));
	}

	@Test
	void resultsRowsAndLatestHandsListTheirHands() throws Exception {
		final FilterNode all = module.getNodeAll();
		final int total = SelnolinApplication.getHandService().getNbHands(all, 0);
		int rows = 0;
		for (int type : new int[] { 5, 30, 31, 32, 33 }) {
			for (HandPokerResult result : SelnolinApplication.getHandService().getResults(all, type, 0, false)) {
				if (result.getStatId() == 0 || result.getNbHands() == 0)
					continue;
				// as a user would, once the screen has loaded the previous list
				for (Thread thread : Thread.getAllStackTraces().keySet())
					if (thread.getName().equals("handsModuleSummary") || thread.getName().equals("evolutionPanel"))
						thread.join();
				SwingUtilities.invokeAndWait(() -> {
					module.setCurrentFilterNode(all);
					module.changeSearchNode(result, 1);
				});
				assertEquals(result.getNbHands(), SelnolinApplication.getHandService().getNbHands(module.getFilterNode(), 0), type + "/" + result.getStatId());
				rows += result.getNbHands() < total ? 1 : 0;
			}
		}
		assertTrue(rows >= 5, "rows holding part of the hands: " + rows);
		final FilterNode latest = new FilterNode(all);
		latest.setFilter("max_hands", 3);
		assertEquals(3, SelnolinApplication.getHandService().getNbHands(latest, 0));
	}

	/**
	 * The cash and tournament hands tables each number their rows from 1: the row 1 of the
	 * Tournaments hands list, read after the row 1 of the Cash games one, is the tournament's hand.
	 */
	@Test
	void cashAndTournamentRowsOfOneIdAreTheirOwnHands() throws Exception {
		MainPanelFixture.importSample("pokerstars-tournament.txt");
		final int tournament = SelnolinApplication.getSessionRepository().getSessionByHand(240000000001L, RoomType.POKERSTARS, 1).getId();
		assertNotEquals(tournament, SelnolinApplication.getHandService().getSimpleHandSummary(1, 2, true).getTournamentId());
		assertEquals(tournament, SelnolinApplication.getHandService().getSimpleHandSummary(1, 1, true).getTournamentId());
	}
}
