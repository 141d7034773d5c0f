/*
 * Imports sample hand histories once into a shared main panel. The tests then check that drilling
 * down from a hands Results row, the equity row, the street hand filters and a final-hand pie
 * slice gives a filter node whose hand count matches that row or slice. module is the hands
 * module, module 2 of global tab 3. It is shared by all tests, and the money mode is switched to
 * play money on the Swing thread before any test runs. Several tests join named worker threads
 * before reading or changing the screen's state.
 */
package com.selnolin.x3.server.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.MainPanelFixture;
import com.selnolin.gui.hand.HandModule;
import com.selnolin.gui.hand.result.HandResultsPanel;
import com.selnolin.gui.player.StatsSubModule;
import com.selnolin.gui.statistic.view.StatisticView;
import com.selnolin.gui.statistic.view.StatisticViewChoosingPanel;
import com.selnolin.gui.statistic.view.StatisticViewPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hand.common.HandPokerResult;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables.ResultPercentage;
import com.selnolin.x3.server.statistic.common.StatisticVariables.Statistic;
import com.selnolin.x3.server.statistic.common.StatisticVariables.StatisticDetailType;

import java.util.Map;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The hands list opened from a row of the hands Results (invest, hours, day of the week, equity)
 * holds the hands of that row, and the latest hands filter keeps that many hands.
 */
class HandsListFiltersTest {
	/**
	 * Set once in the BeforeAll hook. Its current filter node carries over between drill-downs, so
	 * each drill-down resets it first.
	 */
	private static HandModule module;

	@BeforeAll
	static void importHands() throws Exception {
		final MainPanel mainPanel = MainPanelFixture.start();
		for (String sample : new String[] { "pokerstars.txt", "stats-orion.txt", "winamax.txt" }) {
			MainPanelFixture.importSample(sample);
		}
		module = (HandModule) mainPanel.getGlobalTab(3).getModule(2);
		// invokeAndWait makes sure the money switch has finished before the first test starts.
		SwingUtilities.invokeAndWait(() -> mainPanel.updateMoney(PokerVariables.Money.PLAYMONEY));
	}

	@Test
	void resultsRowsAndLatestHandsListTheirHands() throws Exception {
		final FilterNode all = module.getNodeAll();
		// The hand count of the unfiltered node, used to tell which rows hold only part of the
		// hands.
		final int total = SelnolinApplication.getHandService().getNbHands(all, 0);
		int rows = 0;
		// The grouping ids walked; 33 is the equity grouping, as the equity test selects it.
		for (int type : new int[] { 5, 30, 31, 32, 33 }) {
			for (HandPokerResult result : SelnolinApplication.getHandService().getResults(all, type, 0, false)) {
				if (result.getStatId() == 0 || result.getNbHands() == 0)
					continue;
				// as a user would, once the screen has loaded the previous list
				for (Thread thread : Thread.getAllStackTraces().keySet())
					if (thread.getName().equals("handsModuleSummary") || thread.getName().equals("evolutionPanel"))
						thread.join();
				// The node is reset to the full selection before each drill-down, so one row does
				// not narrow the next. Only threads alive at the scan above were joined.
				SwingUtilities.invokeAndWait(() -> {
					module.setCurrentFilterNode(all);
					module.changeSearchNode(result, 1);
				});
				// The message "type/statId", such as "31/4", names the failing row.
				assertEquals(result.getNbHands(), SelnolinApplication.getHandService().getNbHands(module.getFilterNode(), 0), type + "/" + result.getStatId());
				// Counts the rows that select fewer hands than the whole. At least five must, so
				// rows that list everything cannot pass the test alone.
				rows += result.getNbHands() < total ? 1 : 0;
			}
		}
		assertTrue(rows >= 5, "rows holding part of the hands: " + rows);
		final FilterNode latest = new FilterNode(all);
		// max_hands=3 keeps the latest 3 hands of the full selection.
		latest.setFilter("max_hands", 3);
		assertEquals(3, SelnolinApplication.getHandService().getNbHands(latest, 0));
	}

	/**
	 * Hands, Results by equity: double-clicking the row of the hands without equity lists those
	 * hands, not the whole selection.
	 */
	@Test
	void equityRowWithoutEquityListsItsHands() throws Exception {
		final HandResultsPanel panel = (HandResultsPanel) module.getSubModule(2);
		SwingUtilities.invokeAndWait(() -> {
			panel.setSelectedGroupBy(33);
			MainPanel.getMainPanel().showModule(3, 2, 2, new Properties());
		});
		// Waits up to 100 × 100 ms = 10 s for the table to hold equity rows, recognised by the
		// first row's filter type being 33.
		for (int k = 0; k < 100 && (panel.getDataTable().getData().isEmpty() || panel.getDataTable().getData().get(0).getFilterType() != 33); k++)
			Thread.sleep(100);
		// get() throws NoSuchElementException when no row carries the none percentage id, which
		// fails the test.
		final HandPokerResult none = panel.getDataTable().getData().stream().filter(result -> result.getStatId() == ResultPercentage.PERCENT_NONE.getId()).findFirst().get();
		// More than one row, so the none row is only part of the data.
		assertTrue(panel.getDataTable().getData().size() > 1);
		SwingUtilities.invokeAndWait(() -> {
			panel.getDataTable().setSelectedData(none);
			panel.getDataTable().dataDoubleClicked(none);
		});
		// After the double click, the module's node must count only the hands of the none row.
		assertEquals(none.getNbHands(), SelnolinApplication.getHandService().getNbHands(module.getFilterNode(), 0));
	}

	/**
	 * The cash and tournament hands tables each number their rows from 1: the row 1 of the
	 * Tournaments hands list, read after the row 1 of the Cash games one, is the tournament's hand.
	 */
	@Test
	void cashAndTournamentRowsOfOneIdAreTheirOwnHands() throws Exception {
		MainPanelFixture.importSample("pokerstars-tournament.txt");
		final int tournament = SelnolinApplication.getSessionRepository().getSessionByHand(240000000001L, RoomType.POKERSTARS, 1).getId();
		// The call with 2 reads row 1 of the cash table, which must not carry the tournament's id.
		assertNotEquals(tournament, SelnolinApplication.getHandService().getSimpleHandSummary(1, 2, true).getTournamentId());
		// The call with 1 reads row 1 of the tournament table.
		assertEquals(tournament, SelnolinApplication.getHandService().getSimpleHandSummary(1, 1, true).getTournamentId());
	}

	/**
	 * Zorbak's hands of stats-orion.txt checked on the flop: a set there (103), one overcard there
	 * and two pair on the turn (106), nothing (104). The flop and turn hand filters and pies follow
	 * the hand on that street.
	 */
	@Test
	void flopAndTurnHandsAreTheHandsOfTheirStreet() {
		// Filter properties are newline-separated key=value lines. session_name=ID:<n> restricts
		// the hands to the play-money session holding hand 230000000101.
		final FilterNode orion = new FilterNode(4, 2, "test", "current_money=" + PokerVariables.Money.PLAYMONEY.getId() + "\nsession_name=ID:"
				+ SelnolinApplication.getSessionRepository().getSessionByHand(230000000101L, RoomType.POKERSTARS, 2).getId() + "\n");
		for (String street : new String[] { "flop", "turn" }) {
			final FilterNode twoPairsOrBetter = new FilterNode(orion);
			// Combination ids 2 to 6 on that street. Exactly one of the session's hands qualifies,
			// both on the flop and on the turn.
			twoPairsOrBetter.setFilter(street + "_combinations", "2,3,4,5,6");
			assertEquals(1, SelnolinApplication.getHandService().getNbHands(twoPairsOrBetter, 0), street);
		}
		final StatisticConfiguration checks = new StatisticConfiguration(Statistic.postflop_NODKf);
		// Each map goes from a hand category id to its count: the three checked hands fall in
		// three categories on each street.
		assertEquals(Map.of(5, 1, 15, 1, 16, 1), SelnolinApplication.getFiltersService().getRepartition(orion, null, 0, StatisticDetailType.STATS_BY_FLOP_HAND, checks));
		assertEquals(Map.of(1, 1, 6, 1, 16, 1), SelnolinApplication.getFiltersService().getRepartition(orion, null, 0, StatisticDetailType.STATS_BY_TURN_HAND, checks));
	}

	/** On the Statistics tab of Pot Limit Omaha, the first slice of the final-hand pie filters its ranks 2 and 3. */
	@Test
	void omahaFinalHandSliceListsItsFamily() throws Exception {
		// The Statistics tab is global tab 4. Its sub-module is picked by the game variant's id.
		final StatsSubModule omaha = (StatsSubModule) MainPanel.getMainPanel().getGlobalTab(4).getModule(2).getSubModule(PokerVariables.GameVariant.POT_LIMIT_OMAHA.getId());
		omaha.getProfilePanel().setDataConfiguration(new DataConfiguration(new Helper("stats"), "profile"));
		final StatisticViewPanel panel = new StatisticViewChoosingPanel(omaha.getProfilePanel().getStatisticViewGlobalChoosingPanel()) {}.getStatisticViewPanel();
		final StatisticView river = new StatisticView(null, new StatisticConfiguration(Statistic.postflop_NODKr));
		river.setStatisticsSummary(omaha.getProfilePanel().getStatisticsSummary());
		panel.reload(0, RoomType.POKERSTARS, module.getNodeAll(), null, river);
		// Switching the view starts the statisticViewPanel thread. Joining it makes the slices
		// available before showFilteredHands reads them.
		panel.getToggles().get(StatisticViewPanel.VIEW_STARTING_HANDS).doClick();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("statisticViewPanel"))
				thread.join();
		panel.showFilteredHands(1, "", false);
		// Slice 1 writes its ranks into the final_combinations_o property as a comma list.
		assertEquals("2,3", panel.getFiltersProperties().getProperty("final_combinations_o"));
	}
}
