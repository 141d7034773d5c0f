package com.selnolin.x3.server.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.MainPanelFixture;
import com.selnolin.gui.player.StatsSubModule;
import com.selnolin.gui.statistic.view.HandsStatisticPieChart;
import com.selnolin.gui.statistic.view.StatisticView;
import com.selnolin.gui.statistic.view.StatisticViewChoosingPanel;
import com.selnolin.gui.statistic.view.StatisticViewPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.HandValueSummary;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.PourcentageOmaha;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables.Statistic;
import com.selnolin.x3.server.statistic.common.StatisticVariables.StatisticDetailType;
import com.selnolin.x3.server.statistic.common.StatisticVariables.StatisticMethod;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The drill-down of a statistic on the two sample hands of one session, where the hero raises
 * preflop in the first and checks his big blind in the second: VPIP 1/2.
 */
class StatisticDrillDownTest {
	private static FilterNode session;

	@BeforeAll
	static void importHands() throws Exception {
		MainPanelFixture.start();
		MainPanelFixture.importSample("winamax.txt");
		try (Connection conn = SelnolinApplication.getDataRepository().getConnection("test");
				PreparedStatement pstmt = conn.prepareStatement("SELECT MAX(ID_T) FROM tournaments_v2_h2 WHERE SITE_ID_T=?")) {
			pstmt.setInt(1, RoomsVariables.RoomType.WINAMAX.getId());
			final ResultSet res = pstmt.executeQuery();
			res.next();
			session = new FilterNode(4, 2, "test", "current_money=" + PokerVariables.Money.PLAYMONEY.getId() + "\nsession_name=ID:" + res.getInt(1) + "\n");
		}
	}

	@Test
	void vpipPieAndPositionBarsCountThePreflopColumn() {
		final StatisticConfiguration vpip = new StatisticConfiguration(Statistic.Vpip);
		assertEquals(1, SelnolinApplication.getFiltersService().getRepartition(session, null, 0, StatisticDetailType.STATS_BY_HAND, vpip)
				.values().stream().mapToInt(Integer::intValue).sum());
		int times = 0;
		int possible = 0;
		for (StatisticPercentage percentage : SelnolinApplication.getFiltersService().getPercentages(session, null, 0, StatisticDetailType.STATS_BY_POSITION, vpip).values()) {
			times += percentage.getNbTimes();
			possible += percentage.getNbPossibleTimes();
		}
		assertEquals(1, times);
		assertEquals(2, possible);
	}

	@Test
	void statisticsTabPieGroupsHoldemHandsAsHoldem() {
		final StatsSubModule holdem = (StatsSubModule) MainPanel.getMainPanel().getGlobalTab(4).getModule(2).getSubModule(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM.getId());
		final HandsStatisticPieChart pie = new HandsStatisticPieChart(0, StatisticDetailType.STATS_BY_HAND, session, null, new StatisticConfiguration(Statistic.Vpip),
				new StatisticViewChoosingPanel(holdem.getProfilePanel().getStatisticViewGlobalChoosingPanel()) {}.getStatisticViewPanel());
		assertEquals("filter.startinghand.family.", pie.getFilterName());
	}

	/**
	 * The detailed final-hand pie of Pot Limit Omaha names an Omaha two pair, as the Omaha ranking
	 * ranks it (KQ73 on K Q 8 4 2), two pairs.
	 */
	@Test
	void statisticsTabPieNamesOmahaHandsAsOmaha() {
		final StatsSubModule omaha = (StatsSubModule) MainPanel.getMainPanel().getGlobalTab(4).getModule(2).getSubModule(PokerVariables.GameVariant.POT_LIMIT_OMAHA.getId());
		final HandsStatisticPieChart pie = new HandsStatisticPieChart(0, StatisticDetailType.STATS_BY_FINAL_HAND, session, null, new StatisticConfiguration(Statistic.Vpip),
				new StatisticViewChoosingPanel(omaha.getProfilePanel().getStatisticViewGlobalChoosingPanel()) {}.getStatisticViewPanel());
		pie.getPieChartPanel().getDetailsCheckBox().doClick();
		final int twoPairs = PourcentageOmaha.getPLOHandRanks(List.of(new PokerCard(PokerCard.KING_CLUB), new PokerCard(PokerCard.QUEEN_DIAMOND), new PokerCard(PokerCard.SEVEN_HEART), new PokerCard(PokerCard.THREE_SPADE)),
				List.of(new PokerCard(PokerCard.KING_SPADE), new PokerCard(PokerCard.QUEEN_HEART), new PokerCard(PokerCard.EIGHT_CLUB), new PokerCard(PokerCard.FOUR_DIAMOND), new PokerCard(PokerCard.TWO_HEART)), true);
		assertEquals(I18NManager.getMessage("filter.finalhand.6"), I18NManager.getMessage(pie.getFilterName() + twoPairs));
	}

	/** A pair of sevens in hand fills no straight on 5 6 8 9 J, where Omaha plays only one of them: one pair. */
	@Test
	void omahaPairInHandMakesNoStraight() {
		assertEquals(15, PourcentageOmaha.getPLOHandRanks(List.of(new PokerCard(PokerCard.SEVEN_CLUB), new PokerCard(PokerCard.SEVEN_DIAMOND), new PokerCard(PokerCard.KING_HEART), new PokerCard(PokerCard.TWO_SPADE)),
				List.of(new PokerCard(PokerCard.FIVE_SPADE), new PokerCard(PokerCard.SIX_HEART), new PokerCard(PokerCard.EIGHT_CLUB), new PokerCard(PokerCard.NINE_DIAMOND), new PokerCard(PokerCard.JACK_HEART)), true));
	}

	/** An ace connects at the top as well: A-K-Q-J rainbow is a high rundown (4), A-Q-J-9 a high bad gapper (5). */
	@Test
	void omahaAceConnectsAtTheTop() {
		assertEquals(4, PourcentageOmaha.getPLOHandRanks(List.of(new PokerCard(PokerCard.AS_CLUB), new PokerCard(PokerCard.KING_DIAMOND), new PokerCard(PokerCard.QUEEN_HEART), new PokerCard(PokerCard.JACK_SPADE))));
		assertEquals(5, PourcentageOmaha.getPLOHandRanks(List.of(new PokerCard(PokerCard.AS_CLUB), new PokerCard(PokerCard.QUEEN_DIAMOND), new PokerCard(PokerCard.JACK_HEART), new PokerCard(PokerCard.NINE_SPADE))));
	}

	/**
	 * The final hand stored for Hold'em: 8h 9h on 5h 6h 7h Kd 2c is a straight flush, rank 2
	 * (straight flush, quads or full house), not a flush.
	 */
	@Test
	void holdemFinalHandRanksAStraightFlushAsSuch() {
		final HandValueSummary river = new HandValueSummary(new ArrayList<PokerCard>(List.of(new PokerCard(PokerCard.FIVE_HEART), new PokerCard(PokerCard.SIX_HEART),
				new PokerCard(PokerCard.SEVEN_HEART), new PokerCard(PokerCard.KING_DIAMOND), new PokerCard(PokerCard.TWO_CLUB))));
		assertEquals(2, river.getHandRankSummary(new ArrayList<PokerCard>(List.of(new PokerCard(PokerCard.EIGHT_HEART), new PokerCard(PokerCard.NINE_HEART))), true));
	}

	@Test
	void handsListOfAStatisticHoldsItsHands() {
		final FilterNode hands = new FilterNode(session);
		hands.setFilter("statistic", Statistic.Vpip.getId());
		assertEquals(1, SelnolinApplication.getHandService().getNbHands(hands, 0));
	}

	/**
	 * Zorbak's hands of stats-orion.txt: he checks the flop with a set (103), one overcard (106) and
	 * nothing (104), and opens with a raise of size 3 (102) and 2 (105). Each pie slice lists
	 * only its hands.
	 */
	@Test
	void pieSlicesListOnlyTheirHands() throws Exception {
		final FilterNode orion = sessionOf("stats-orion.txt", 230000000101L);
		final StatsSubModule holdem = statsOf(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		final StatisticViewPanel panel = new StatisticViewChoosingPanel(holdem.getProfilePanel().getStatisticViewGlobalChoosingPanel()) {}.getStatisticViewPanel();
		final StatisticSummary summary = holdem.getProfilePanel().getStatisticsSummary();
		final StatisticView checks = new StatisticView(null, new StatisticConfiguration(Statistic.postflop_NODKf));
		checks.setStatisticsSummary(summary);
		panel.reload(0, RoomsVariables.RoomType.POKERSTARS, orion, null, checks);
		assertEquals(1, slice(panel, orion, StatisticViewPanel.VIEW_STARTING_HANDS, 1, false), "two pairs or better");
		assertEquals(2, slice(panel, orion, StatisticViewPanel.VIEW_STARTING_HANDS, 5, false), "high card");
		assertEquals(1, slice(panel, orion, StatisticViewPanel.VIEW_STARTING_HANDS, 16, true), "nothing");
		final StatisticView raises = new StatisticView(null, new StatisticConfiguration(Statistic.OpenRaise));
		raises.setStatisticsSummary(summary);
		panel.reload(0, RoomsVariables.RoomType.POKERSTARS, orion, null, raises);
		assertEquals(1, slice(panel, orion, StatisticViewPanel.VIEW_BETS, 2, false), "amount 2");
		assertEquals(1, slice(panel, orion, StatisticViewPanel.VIEW_BETS, 3, false), "amount 3");
	}

	/**
	 * Zorbak's statistics of stats-orion.txt that the header counts outside the preflop and
	 * action columns (aggression, investment, results), and the c-bets, whose chances the header
	 * counts street by street: the pie and the bars split the header's count, and the hands list
	 * holds its hands (one bet or raise a hand here).
	 */
	@Test
	void piesAndHandsListsHoldTheHeadersCount() throws Exception {
		MainPanelFixture.importSample("stats-orion.txt");
		final Helper helper = new Helper("stats");
		helper.setFilter("current_money", PokerVariables.Money.PLAYMONEY.getId());
		helper.setFilter("session_name", "ID:" + SelnolinApplication.getSessionRepository().getSessionByHand(230000000101L, RoomsVariables.RoomType.POKERSTARS, 2).getId());
		final StatisticSummary header = new StatisticSummary("ProfilePanel");
		header.setDataConfiguration(new DataConfiguration(helper, "profile"));
		header.setOverrideMethod(StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL);
		header.setSessionType(2);
		SelnolinApplication.getStatisticService().setPlayerStatisticsSummary(header, SelnolinApplication.getHandRepository().getCurrentSession(), true);
		final FilterNode orion = new FilterNode(4, 2, "test", helper.getFilterString());
		final StringBuilder expected = new StringBuilder();
		final StringBuilder shown = new StringBuilder();
		for (Statistic statistic : new Statistic[] { Statistic.AF_Flop, Statistic.INV_FLOP, Statistic.INV_TURN, Statistic.COLLECT, Statistic.continuationBetPostflop }) {
			final StatisticConfiguration configuration = new StatisticConfiguration(statistic);
			final StatisticPercentage count = header.getGlobalPercentage(statistic);
			int pie = SelnolinApplication.getFiltersService().getRepartition(orion, null, 0, StatisticDetailType.STATS_BY_HAND, configuration).values().stream().mapToInt(Integer::intValue).sum();
			int possible = 0;
			for (StatisticPercentage bar : SelnolinApplication.getFiltersService().getPercentages(orion, null, 0, StatisticDetailType.STATS_BY_POSITION, configuration).values())
				possible += bar.getNbPossibleTimes();
			final FilterNode hands = new FilterNode(orion);
			hands.setFilter("statistic", statistic.getId());
			expected.append(statistic.name()).append(": ").append(count.getNbTimes()).append("/").append(count.getNbPossibleTimes()).append(", ").append(count.getNbTimes()).append(" hands; ");
			shown.append(statistic.name()).append(": ").append(pie).append("/").append(possible).append(", ").append(SelnolinApplication.getHandService().getNbHands(hands, 0)).append(" hands; ");
		}
		assertEquals(expected.toString(), shown.toString());
	}

	/**
	 * Zorbak's Pot Limit Omaha hands of stats-omaha.txt: he raises two aces with two kings (201),
	 * calls a rundown 9-8-7-6 (202) and folds K-8-5-2 rainbow (203). The Statistics tab's
	 * starting-hands pie of Pot Limit Omaha splits his VPIP 2/3 in their families, and each slice
	 * lists its hand.
	 */
	@Test
	void omahaStartingHandsPieSplitsTheVpip() throws Exception {
		final FilterNode vega = sessionOf("stats-omaha.txt", 230000000201L);
		final StatsSubModule omaha = statsOf(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		final StatisticViewPanel panel = new StatisticViewChoosingPanel(omaha.getProfilePanel().getStatisticViewGlobalChoosingPanel()) {}.getStatisticViewPanel();
		final StatisticView vpip = new StatisticView(null, new StatisticConfiguration(Statistic.Vpip));
		vpip.setStatisticsSummary(omaha.getProfilePanel().getStatisticsSummary());
		panel.reload(0, RoomsVariables.RoomType.POKERSTARS, vega, null, vpip);
		final HandsStatisticPieChart pie = new HandsStatisticPieChart(0, StatisticDetailType.STATS_BY_HAND, vega, null, vpip.getStatisticConfiguration(), panel);
		assertEquals(Map.of(1, 1, 3, 1), pie.getPieChartPanel().getPieChartInfos().getRepartitions(), "two aces, rundown");
		assertEquals(1, slice(panel, vega, StatisticViewPanel.VIEW_STARTING_HANDS, 1, false), "two aces");
		assertEquals(1, slice(panel, vega, StatisticViewPanel.VIEW_STARTING_HANDS, 3, false), "rundown");
	}

	/** The play-money session of the hand, once its sample is imported. */
	private static FilterNode sessionOf(String sample, long hand) throws Exception {
		MainPanelFixture.importSample(sample);
		return new FilterNode(4, 2, "test", "current_money=" + PokerVariables.Money.PLAYMONEY.getId() + "\nsession_name=ID:"
				+ SelnolinApplication.getSessionRepository().getSessionByHand(hand, RoomsVariables.RoomType.POKERSTARS, 2).getId() + "\n");
	}

	/** The Statistics tab's module of the variant, its profile reading that variant. */
	private static StatsSubModule statsOf(PokerVariables.GameVariant variant) {
		final StatsSubModule module = (StatsSubModule) MainPanel.getMainPanel().getGlobalTab(4).getModule(2).getSubModule(variant.getId());
		final Helper helper = new Helper("stats");
		helper.setFilter("current_variant", variant.getId());
		module.getProfilePanel().setDataConfiguration(new DataConfiguration(helper, "profile"));
		return module;
	}

	/** The number of hands of the list that a double click on the slice of the view opens. */
	private static int slice(StatisticViewPanel panel, FilterNode node, int view, int value, boolean detail) throws InterruptedException {
		panel.getToggles().get(view).doClick();
		// the view is built before a slice of it can be clicked
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("statisticViewPanel"))
				thread.join();
		panel.showFilteredHands(value, "", detail);
		final FilterNode hands = new FilterNode(node);
		hands.overrideFiltersProperties(panel.getFiltersProperties());
		return SelnolinApplication.getHandService().getNbHands(hands, 0);
	}
}
