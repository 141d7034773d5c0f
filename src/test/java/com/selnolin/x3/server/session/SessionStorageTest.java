/*
 * Loads one hand-history file into the test database once, through the session service's import
 * thread, then checks that the session, hand, results, player and statistic services each read the
 * saved rows back with matching figures. importSession fills the three static ids every test
 * needs. cashNode() and the nbSessions/nbHands helpers all end their filter text with
 * session_name=ID:<sessionId>, so the assertions count only this session although the database is
 * shared. The import runs on its own thread, so importSession polls until that thread ends before
 * looking anything up; each test then builds its own filters and summaries from those ids.
 */
package com.selnolin.x3.server.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.selnolin.TestDatabase;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimplePokerPlayer;
import com.selnolin.x3.common.poker.SimplePokerSession;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.common.EvolutionResult;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.result.common.SessionsPokerResult;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables.Statistic;
import com.selnolin.x3.server.statistic.common.StatisticVariables.StatisticMethod;

import java.io.File;
import java.net.URL;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A play-money PokerStars cash session of two hands (Alice, the hero, wins 20 then 60 chips at
 * 10/20 against Bob), imported as SessionLoadingThread does it and saved, is found again by each
 * service that reads the stored sessions.
 */
class SessionStorageTest {

	/**
	 * Set once by importSession; it is the hero whose statistics
	 * statisticServiceCountsTheHeroHands reads.
	 */
	private static int aliceId;
	/**
	 * Set once by importSession and compared with the id that getPlayer returns for the same
	 * pseudo and room.
	 */
	private static int bobId;
	/**
	 * Set by importSession before any test runs; cashNode, nbSessions and nbHands all read it, so
	 * none of them may be called before that.
	 */
	private static int sessionId;

	/** Cash games, play money, this session only (other tests import into the same database). */
	static FilterNode cashNode() {
		// The filter text is a series of key=value entries, each ended by a newline, the same
		// layout nbSessions and nbHands build. For a session id of 7 it reads "current_money=<play
		// money id>\nsession_name=ID:7\n".
		return new FilterNode(2, 2, "test", "current_money=" + PokerVariables.Money.PLAYMONEY.getId() + "\nsession_name=ID:" + sessionId + "\n");
	}

	/**
	 * Runs once for the class, so the import cost is paid once and every test reads the same saved
	 * session.
	 */
	@BeforeAll
	static void importSession() throws Exception {
		// Started before any service call, since every later call in this method goes through the
		// services to this database.
		TestDatabase.start();
		SelnolinApplication.getRoomService().init();
		SelnolinApplication.getPlayerService().reloadAllMyPseudos();
		// The file comes from the test classpath; if it is missing, getResource returns null and
		// url.toURI() throws a NullPointerException before any import starts.
		URL url = SessionStorageTest.class.getResource("/imports/pokerstars.txt");
		File file = new File(url.toURI());
		// the manual import of a file, as the "Import files..." menu starts it
		SelnolinApplication.getSessionService().startImport(new File[] { file }, true);
		// Polls every 200 ms for at most 120 seconds. On timeout the loop just stops and the
		// lookups below run against whatever had been saved by then, so a slow import shows up as
		// failed lookups or assertions rather than as a timeout.
		long end = System.currentTimeMillis() + 120000;
		while (SelnolinApplication.getSessionService().getLoadingThread().isAlive() && System.currentTimeMillis() < end)
			Thread.sleep(200);
		// Both ids are looked up only after the wait, once the import has had its chance to save
		// the players.
		aliceId = SelnolinApplication.getPlayerService().getPlayerId("Alice", RoomType.POKERSTARS);
		bobId = SelnolinApplication.getPlayerService().getPlayerId("Bob", RoomType.POKERSTARS);
		// The session is found through the number of its first hand, 200000000001, so sessionId
		// does not depend on how ids are assigned in the shared database.
		sessionId = SelnolinApplication.getSessionRepository().getSessionByHand(200000000001L, RoomType.POKERSTARS, 2).getId();
	}

	@Test
	void sessionServiceListsTheSessionWithItsHandsAndNet() {
		// Exactly one row is expected because the session_name entry of cashNode narrows the list
		// to this session; init() is then called before the hand count, net and hero are read.
		TotalList<SimplePokerSession> sessions = SelnolinApplication.getSessionService().getSessionsList(cashNode(), 0, "", "");
		assertEquals(1, sessions.size());
		SimplePokerSession session = sessions.get(0);
		session.init();
		assertEquals(2, session.getNbHands());
		// 80 is the sum of the hero's two wins, 20 in the first hand and 60 in the second.
		assertEquals(80f, session.getNetChips(), 0.01f);
		assertEquals("Alice", session.getPseudoHero());

		// The session is read again by id, and getSessionHands returns its hands; index 1 holds
		// hand 200000000002, so the two come back in hand-number order.
		PokerSession stored = SelnolinApplication.getSessionService().getSession(session.getId(), 0, 2);
		List<PokerHand> hands = SelnolinApplication.getSessionService().getSessionHands(stored, true);
		assertEquals(2, hands.size());
		assertEquals(200000000002L, hands.get(1).getHandNum());
		// In the second hand the player at index 2 must be the opponent, and the hand must carry
		// five cards.
		assertEquals("Bob", hands.get(1).getPlayer(2).getPseudo());
		assertEquals(5, hands.get(1).getCards().size());
	}

	@Test
	void sessionEvolutionHasTheSessionNetForTheGraph() {
		// One value is expected because the filter matches one session; its first number is the
		// session net of 80, and its count is the 2 hands played.
		EvolutionResult evolution = SelnolinApplication.getSessionService().getEvolutionResult(2, cashNode(), 0, 0);
		assertEquals(1, evolution.getValues().size());
		assertEquals(ResultsVariables.ResultsStat.RESULTS_SESSIONS_NET_CASHGAME, evolution.getCurrentResultsStats().get(0));
		assertEquals(80f, evolution.getValues().get(0)[0], 0.01f);
		assertEquals(2, evolution.getNbList().get(0).intValue());
	}

	@Test
	void handServiceFindsTheHeroHands() {
		FilterNode node = cashNode();
		// The session the hand repository holds as current is passed in, and both hands of the
		// filtered session must be listed.
		PokerSession current = SelnolinApplication.getHandRepository().getCurrentSession();
		assertEquals(2, SelnolinApplication.getHandService().getHandList(node, current, "", "").size());
	}

	/** The Hands list reads the pot of the second hand in chips (it divides it by the big blind itself): 120, not 120 / 20. */
	@Test
	void handListReadsThePotInChips() {
		PokerSession current = SelnolinApplication.getHandRepository().getCurrentSession();
		// Sorting by POT_SIZE in descending order puts the larger pot first, so row 0 is the
		// second hand.
		TotalList<TableContent> hands = SelnolinApplication.getHandService().getHandList(cashNode(), current, "POT_SIZE", "desc");
		assertEquals(120f, hands.get(0).getSimpleHand().getPot(), 0.01f);
	}

	@Test
	void resultsServiceSumsTheSession() {
		// The first row is taken as the overall total; with a single session matched, it carries 1
		// session, 2 hands and the net of 80.
		List<SessionsPokerResult> results = SelnolinApplication.getResultsService().getResultsCashgame(21, cashNode(), 0, false);
		SessionsPokerResult global = results.get(0);
		assertEquals(1, global.getNbSessions());
		assertEquals(2, global.getNbHands());
		assertEquals(80f, global.getNetGain(), 0.01f);
	}

	@Test
	void playerServiceFindsTheOpponentAndItsLoss() {
		// The player is found by pseudo and room, and its id must equal the one importSession
		// looked up.
		PokerPlayer bob = SelnolinApplication.getPlayerService().getPlayer("Bob", RoomType.POKERSTARS);
		assertNotNull(bob);
		assertEquals(bobId, bob.getId());
		// The session type is set before the service fills the player. The two hands are played
		// against the hero, so the expected net of -80 mirrors her +80 (20 + 60).
		SimplePokerPlayer simple = new SimplePokerPlayer(bobId, cashNode());
		simple.setSessionType(2);
		SelnolinApplication.getPlayerService().setSimplePlayer(simple);
		assertEquals(2, simple.getNbHands());
		assertEquals(-80f, simple.getAmountNet(), 0.01f);
	}

	@Test
	void statisticServiceCountsTheHeroHands() {
		// The filters live in the helper. The profile is registered in the helper under "profile"
		// and also given to the summary, and the session_name entry limits the counts to the
		// imported session.
		Helper helper = new Helper("stats");
		helper.setFilter("current_money", PokerVariables.Money.PLAYMONEY.getId());
		DataConfiguration profile = new DataConfiguration(helper, "profile");
		helper.setDataConfiguration("profile", profile);
		StatisticSummary summary = new StatisticSummary("test");
		summary.setDataConfiguration(profile);
		summary.setOverrideMethod(StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL);
		helper.setFilter("session_name", "ID:" + sessionId);
		summary.setPlayerId(aliceId);
		summary.setSessionType(2);
		// The summary is filled only after its configuration, method, player and session type are
		// all set.
		SelnolinApplication.getStatisticService().setPlayerStatisticsSummary(summary, SelnolinApplication.getHandRepository().getCurrentSession(), true);
		assertEquals(2, summary.getNbHands());
		// Alice raised preflop in the first hand only
		assertEquals(1, summary.getGlobalPercentage(Statistic.PreflopRaise).getNbTimes());
	}

	/**
	 * The first FilterNode argument is 2 here, as in cashNode, and 3 in nbHands, as in the
	 * hands-list test of PostflopStatisticsTest. Either way the caller's entries come first and
	 * the session entry last.
	 */
	private static int nbSessions(String filters) {
		FilterNode node = new FilterNode(2, 2, "test", filters + "session_name=ID:" + sessionId + "\n");
		return SelnolinApplication.getSessionService().getSessionsList(node, 0, "", "").size();
	}

	private static int nbHands(String filters) {
		FilterNode node = new FilterNode(3, 2, "test", filters + "session_name=ID:" + sessionId + "\n");
		return SelnolinApplication.getHandService().getHandList(node, SelnolinApplication.getHandRepository().getCurrentSession(), "", "").size();
	}

	/**
	 * The session was played on 2020/01/02 with play money at No Limit Hold'em.
	 */
	@Test
	void filtersSelectTheSavedRowsByPeriodMoneyAndGame() {
		// The session is play money, so a filter on the CASH id must find neither the session nor
		// its hands.
		String playMoney = "current_money=" + PokerVariables.Money.PLAYMONEY.getId() + "\n";
		String realMoney = "current_money=" + PokerVariables.Money.CASH.getId() + "\n";
		assertEquals(0, nbSessions(realMoney));
		assertEquals(0, nbHands(realMoney));

		// Timestamp.getTime gives milliseconds since the epoch, read in the JVM's time zone. A
		// start on 2020-01-01 keeps the 2020-01-02 session and its 2 hands, while a start on
		// 2020-01-03 drops them.
		long before = java.sql.Timestamp.valueOf("2020-01-01 00:00:00").getTime();
		long after = java.sql.Timestamp.valueOf("2020-01-03 00:00:00").getTime();
		assertEquals(1, nbSessions(playMoney + "period=-1\nstart_date=" + before + "\n"));
		assertEquals(2, nbHands(playMoney + "period=-1\nstart_date=" + before + "\n"));
		assertEquals(0, nbSessions(playMoney + "period=-1\nstart_date=" + after + "\n"));
		assertEquals(0, nbHands(playMoney + "period=-1\nstart_date=" + after + "\n"));
		// The last-7-days and last-30-days periods count back from today, and the 2020 session
		// lies outside both, so both counts are 0.
		assertEquals(0, nbSessions(playMoney + "period=" + FilterNode.LAST_7DAYS + "\n"));
		assertEquals(0, nbHands(playMoney + "period=" + FilterNode.LAST_30DAYS + "\n"));

		// The session's own game variant is read from the listed session, so the test does not
		// depend on which variant the import assigns.
		SimplePokerSession session = SelnolinApplication.getSessionService().getSessionsList(cashNode(), 0, "", "").get(0);
		session.init();
		int variant = session.getGameVariant().getId();
		// Picks a variant other than the session's: values()[1], unless that is the session's,
		// then values()[2]. With a session variant of values()[0], other is values()[1]. At least
		// three GameVariant constants are needed.
		int other = variant == PokerVariables.GameVariant.values()[1].getId() ? PokerVariables.GameVariant.values()[2].getId()
				: PokerVariables.GameVariant.values()[1].getId();
		assertEquals(1, nbSessions(playMoney + "current_variant=" + variant + "\n"));
		assertEquals(2, nbHands(playMoney + "current_variant=" + variant + "\n"));
		assertEquals(0, nbSessions(playMoney + "current_variant=" + other + "\n"));
		assertEquals(0, nbHands(playMoney + "current_variant=" + other + "\n"));
	}
}
