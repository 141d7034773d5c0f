package com.selnolin.x3.server.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.selnolin.TestDatabase;
import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.imports.MovingProcessedDialog;
import com.selnolin.gui.replayer.model.ReplayAction;
import com.selnolin.gui.replayer.model.ReplayHand;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimplePokerPlayer;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.gui.GuiService;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hand.common.HandPokerResult;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;
import com.selnolin.x3.server.statistic.common.PourcentageHoldem;
import com.selnolin.x3.server.statistic.common.StatisticVariables.ResultPercentage;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Each room's hand-history file, written for this test in that room's format (play money, two
 * hands, two players), goes through the manual import as the Import menu runs it:
 * SessionService.startImport(files, true), the loading thread, the room's importer and the save.
 * The session, its currency, hands, players and the hero's result are then read back from the
 * database.
 * In every file the hero wins one big blind in the first hand (a raise nobody calls) and three in
 * the second (a showdown): 80 at blinds 10/20, 40 at 5/10.
 */
class HandHistoryImportTest {

	@BeforeAll
	static void startProgram() throws Exception {
		TestDatabase.start();
		// No window is built here: the import runs with the base GUI service, less the refresh of
		// the screens that ends each import.
		SelnolinApplication.setGuiService(new GuiService() {
			@Override
			public void reloadData() {
			}
		});
		SelnolinApplication.getStatisticService().init();
		SelnolinApplication.getSessionService().init();
		SelnolinApplication.getHandService().init();
		SelnolinApplication.getRoomService().init();
		SelnolinApplication.getIGamingImportService().init();
		SelnolinApplication.getPlayerService().reloadAllMyPseudos();
		// The processed folder, as the first-use wizard stores it (StorageRepository.init needs
		// the window).
		File processed = new File(TestDatabase.installFolder(), "processed");
		processed.mkdirs();
		SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_folder", processed.getAbsolutePath());
	}

	static Stream<Arguments> rooms() {
		return Stream.of(
				Arguments.of("pokerstars.txt", RoomType.POKERSTARS, "Alice", 80f),
				Arguments.of("ggpoker.txt", RoomType.GGPOKER, "Hero", 80f),
				Arguments.of("winamax.txt", RoomType.WINAMAX, "Alice", 40f),
				Arguments.of("fulltilt.txt", RoomType.FULLTILT, "Alice", 80f),
				Arguments.of("eightpoker.txt", RoomType.NETWORK_888, "Alice", 80f),
				Arguments.of("ongame.txt", RoomType.ONGAME, "Alice", 80f),
				Arguments.of("ipoker.xml", RoomType.IGAMING, "Alice", 80f),
				Arguments.of("everest.txt", RoomType.EVEREST_BETCLIC_FR, "Alice", 80f),
				Arguments.of("cake.txt", RoomType.CAKE_POKER, "Alice", 80f),
				Arguments.of("barriere.txt", RoomType.BARRIERE, "Alice", 80f),
				Arguments.of("partygaming.txt", RoomType.PARTYGAMING, "Alice", 80f),
				Arguments.of("partouche_cash_Paris_1.txt", RoomType.PARTOUCHE, "Alice", 80f),
				Arguments.of("peoplesnetwork.txt", RoomType.PEOPLES_NETWORK, "Alice", 80f));
	}

	@ParameterizedTest(name = "{1}")
	@MethodSource("rooms")
	void importsTheSessionWithItsHandsPlayersAndResult(String resource, RoomType roomType, String hero, float net) throws Exception {
		SessionLoadingThread thread = importFiles(copy(resource));
		assertEquals(0, thread.getNbFilesWithError());

		PokerSession session = storedSession(roomType);
		assertNotNull(session, "no " + roomType + " session stored");
		assertEquals(2, session.getNbHands());
		assertEquals(hero, session.getPseudoHero());
		assertEquals(net, session.getHero().getNetChipsSession(), 0.001f);
		assertEquals(PokerVariables.Currency.PLAYMONEY, session.getCurrency());

		assertEquals(2, SelnolinApplication.getSessionService().getSessionHands(session, true).size());
		List<String> pseudos = new ArrayList<String>();
		for (PokerPlayer player : session.getPlayers()) {
			pseudos.add(player.getPseudo());
		}
		assertEquals(2, pseudos.size(), pseudos.toString());
		assertTrue(pseudos.contains(hero) && pseudos.contains("Bob"), pseudos.toString());
	}

	/**
	 * A PokerStars file whose last hand is cut after its table line is an import error (no
	 * player in that hand); its two whole hands and the Cake file imported with it are stored.
	 */
	@Test
	void aTruncatedHandIsAnImportErrorThatStopsNeitherItsFileNorTheOthers() throws Exception {
		Date start = new Date();
		String stars = read("pokerstars.txt").replace("Hand #2000000000", "Hand #2000000010").replace("Alpha II", "Beta II")
				+ "\n\nPokerStars Hand #200000001003:  Hold'em No Limit (10/20) - 2020/01/02 12:02:00 ET\n"
				+ "Table 'Beta II' 6-max (Play Money) Seat #1 is the button\n";
		String cake = read("cake.txt").replace("Hand#100", "Hand#200");
		SessionLoadingThread thread = importFiles(write("truncated.txt", stars), write("cake2.txt", cake));

		assertEquals(1, thread.getNbFilesWithError());
		assertEquals(1, SelnolinApplication.getLogService().getImportLogsCount(start).get(3000).getNbLogs());
		SessionRepository repository = SelnolinApplication.getSessionRepository();
		assertEquals(2, repository.getSessionByHand(200000001002L, RoomType.POKERSTARS, 2).getNbHands());
		assertEquals(2, repository.getSessionByHand(2002L, RoomType.CAKE_POKER, 2).getNbHands());
	}

	/** The same file imported a second time is counted and logged as a duplicate. */
	@Test
	void aFileImportedAgainIsADuplicate() throws Exception {
		String cake = read("cake.txt").replace("Hand#100", "Hand#300");
		importFiles(write("cake3.txt", cake));
		SessionLoadingThread thread = importFiles(write("cake3.txt", cake));

		assertEquals(1, thread.getNbDoublons());
		// the file is moved and logged on its own thread
		for (Thread move : Thread.getAllStackTraces().keySet()) {
			if ("move file".equals(move.getName())) {
				move.join(30000);
			}
		}
		assertEquals(1, SelnolinApplication.getLogService().getLogsCount(2000, null, 1));
	}

	/**
	 * Moving the processed files to a folder on another drive, which a rename cannot reach, keeps
	 * them: the file is found in the new folder.
	 */
	@Test
	void processedFilesMovedToAnotherDriveAreKept() throws Exception {
		File dest = moveToAnotherDrive(write("moved.txt", read("cake.txt")).getParentFile(), null);
		assertTrue(new File(dest, "moved.txt").isFile());
	}

	/**
	 * A move that fails, here onto a file of the same name on another drive, still closes its
	 * dialog, and the file stays where it was.
	 */
	@Test
	void aFailedMoveOfTheProcessedFilesClosesItsDialog() throws Exception {
		File processed = write("kept.txt", "new").getParentFile();
		moveToAnotherDrive(processed, "kept.txt");
		assertTrue(new File(processed, "kept.txt").isFile());
	}

	/** Moves the processed folder with its dialog to a new folder on /dev/shm, which may already hold a file. */
	private static File moveToAnotherDrive(File processed, String held) throws Exception {
		File shm = new File("/dev/shm");
		assumeTrue(shm.isDirectory() && !Files.getFileStore(shm.toPath()).equals(Files.getFileStore(processed.toPath())), "no second drive");
		File dest = Files.createTempDirectory(shm.toPath(), "processed").toFile();
		dest.deleteOnExit();
		new File(dest, "moved.txt").deleteOnExit();
		if (held != null) {
			Files.write(new File(dest, held).toPath(), "old".getBytes(StandardCharsets.UTF_8));
			new File(dest, held).deleteOnExit();
		}
		String folder = SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder");
		SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_folder", processed.getAbsolutePath());
		// the dialog has no owner here: the test's stand-in window is never built
		SelnolinWindow window = SelnolinWindow.getWindow();
		SelnolinWindow.setWindow(null);
		try {
			// modal, shown off the event thread: it returns once the move has hidden it
			assertTimeoutPreemptively(Duration.ofSeconds(60), () -> new MovingProcessedDialog(dest.getAbsolutePath()).setVisible(true));
		} finally {
			SelnolinWindow.setWindow(window);
			SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_folder", folder);
		}
		return dest;
	}

	/** A session imported again keeps the bookmark the user gave it. */
	@Test
	void aSessionImportedAgainKeepsItsBookmark() throws Exception {
		String cake = read("cake.txt").replace("Hand#100", "Hand#400");
		importFiles(write("cake4.txt", cake));
		PokerSession session = SelnolinApplication.getSessionRepository().getSessionByHand(4001L, RoomType.CAKE_POKER, 2);
		session.setBookmark(true);
		SelnolinApplication.getSessionService().bookmarkSession(session);
		importFiles(write("cake4.txt", cake));

		assertTrue(SelnolinApplication.getSessionRepository().getSessionByHand(4001L, RoomType.CAKE_POKER, 2).isBookmark());
	}

	/** An Ongame hand played on a Sunday keeps its month. */
	@Test
	void anOngameSundayHandKeepsItsMonth() throws Exception {
		importFiles(write("ongame2.txt", read("ongame.txt").replace("R5-1000-", "R5-3000-").replace("Thu Jan 02", "Sun Mar 14")
				.replace("+0100 2020", "+0100 2021")));

		Date start = SelnolinApplication.getSessionRepository().getSessionByHand(30001L, RoomType.ONGAME, 2).getStartDate();
		assertEquals("2021-03-14", new java.text.SimpleDateFormat("yyyy-MM-dd").format(start));
	}

	/** A People's Network hand played at noon keeps its hour. */
	@Test
	void aPeoplesNetworkNoonHandKeepsItsHour() throws Exception {
		importFiles(write("peoplesnetwork2.txt", read("peoplesnetwork.txt").replace("Game #100", "Game #300").replace("71873", "71874")));

		Date start = SelnolinApplication.getSessionRepository().getSessionByHand(3001L, RoomType.PEOPLES_NETWORK, 2).getStartDate();
		assertEquals("12:00", new java.text.SimpleDateFormat("HH:mm").format(start));
	}

	/**
	 * A Winamax cash table with a pause of three days is cut into two sessions: each is a hero
	 * session of its hand, and its hand outlives the check of lost hands that runs at start.
	 */
	@Test
	void aCutWinamaxTableGivesTwoHeroSessionsWhoseHandsSurviveTheStart() throws Exception {
		importFiles(write("winamax2.txt", read("winamax.txt").replace("#1000001-", "#1000002-").replace("-16000000", "-17000000").replace("Nice 05", "Lyon 07")
				.replace("2020/09/13 12:01:00", "2020/09/16 12:01:00")));
		SelnolinApplication.getHandRepository().checkLostHands();

		SessionRepository repository = SelnolinApplication.getSessionRepository();
		PokerSession first = repository.getSessionByHand(11700000000L, RoomType.WINAMAX, 2);
		PokerSession second = repository.getSessionByHand(21700000060L, RoomType.WINAMAX, 2);
		assertNotNull(second, "second part lost");
		assertNotEquals(first.getId(), second.getId());
		assertEquals("Alice", second.getPseudoHero());
		assertEquals(1, second.getNbHands());
	}

	/**
	 * An 888 cash table with a pause of half an hour is cut into two sessions: the hand after the
	 * pause is stored in a session of its own.
	 */
	@Test
	void aCut888TableGivesTwoSessions() throws Exception {
		importFiles(write("eightpoker2.txt", read("eightpoker.txt").replace("50000000", "60000000").replace("Lisbon", "Porto")
				.replace("02 01 2020 12:01:00", "02 01 2020 12:31:00")));

		SessionRepository repository = SelnolinApplication.getSessionRepository();
		PokerSession first = repository.getSessionByHand(600000001L, RoomType.NETWORK_888, 2);
		PokerSession second = repository.getSessionByHand(600000002L, RoomType.NETWORK_888, 2);
		assertNotEquals(first.getId(), second.getId());
		assertEquals(1, second.getNbHands());
	}

	/**
	 * An Everest cash file named by a number, with a pause of twenty minutes, is cut into two
	 * sessions: the hand after the pause is stored in a session of its own.
	 */
	@Test
	void aCutEverestTableGivesTwoSessions() throws Exception {
		importFiles(write("12345678.txt", read("everest.txt").replace("900001", "900002").replace("id=\"100", "id=\"300")
				.replace("1577966460", "1577967660")));

		SessionRepository repository = SelnolinApplication.getSessionRepository();
		PokerSession second = repository.getSessionByHand(3002L, RoomType.EVEREST_BETCLIC_FR, 2);
		assertNotNull(second, "second part lost");
		assertNotEquals(repository.getSessionByHand(3001L, RoomType.EVEREST_BETCLIC_FR, 2).getId(), second.getId());
	}

	/**
	 * With Alice as the global player, Carol, who played one hand in each of two of her sessions,
	 * has more than one hand: the opponents list sorted by pseudo keeps her.
	 */
	@Test
	void anOpponentOfTwoSessionsHasTheHandsOfBoth() throws Exception {
		importFiles(write("eightpoker3.txt", read("eightpoker.txt").replace("50000000", "70000000").replace("Lisbon", "Faro").replace("Bob", "Carol")
				.replace("02 01 2020 12:01:00", "02 01 2020 12:31:00")));
		SelnolinApplication.getParametersService().updateGlobalPlayerId(SelnolinApplication.getPlayerService().getPlayerId("Alice", RoomType.NETWORK_888));
		try {
			FilterNode node = new FilterNode(8, 2, "test", "min_hands=1\ncurrent_money=" + PokerVariables.Money.PLAYMONEY.getId() + "\n");
			List<String> pseudos = new ArrayList<String>();
			for (TableContent row : SelnolinApplication.getPlayerService().getSimplePlayers(0, 100, "PSEUDO", "ASC", node, new ArrayList<Integer>())) {
				pseudos.add(((SimplePokerPlayer) row).getPseudo());
			}
			assertTrue(pseudos.contains("Carol"), pseudos.toString());
		} finally {
			SelnolinApplication.getParametersService().updateGlobalPlayerId(0);
		}
	}

	/** A manual category set on a player by pseudo is the one read back by pseudo. */
	@Test
	void aManualCategoryIsReadBackByPseudo() throws Exception {
		importFiles(copy("pokerstars.txt"));
		SelnolinApplication.getPlayerService().updatePlayerCategoryManual(0, "Bob", RoomType.POKERSTARS, 3);
		assertEquals(3, SelnolinApplication.getPlayerService().getManualPlayerCategory(0, "Bob", RoomType.POKERSTARS));
	}

	/**
	 * The Winamax hand won without showdown has no equity: the equity Results put it in their "no
	 * equity" row, and with "Without equity" unticked only the showdown hand is listed.
	 */
	@Test
	void aHandWithoutShowdownIsStoredWithoutEquity() throws Exception {
		importFiles(write("winamax3.txt", read("winamax.txt").replace("#1000001-", "#1000003-").replace("-16000000", "-18000000").replace("Nice 05", "Lyon 08")));
		int id = SelnolinApplication.getSessionRepository().getSessionByHand(11800000000L, RoomType.WINAMAX, 2).getId();
		FilterNode node = new FilterNode(3, 2, "test", "current_money=" + PokerVariables.Money.PLAYMONEY.getId() + "\nsession_name=ID:" + id + "\n");

		TotalList<HandPokerResult> results = SelnolinApplication.getHandService().getResults(node, 33, 0, false);
		int noEquity = 0;
		for (HandPokerResult result : results.subList(1, results.size())) {
			noEquity += result.getStatId() == ResultPercentage.PERCENT_NONE.getId() ? result.getNbHands() : 0;
		}
		assertEquals(1, noEquity);
		node.setFilter("percent_hide_normal", "true");
		assertEquals(1, SelnolinApplication.getHandService().getNbHands(node, 0));
	}

	/**
	 * The showdown hand replayed without pseudos names nobody: the showdown step, built from the
	 * last player to show, is renamed too.
	 */
	@Test
	void aReplayWithoutPseudosNamesNobodyAtShowdown() throws Exception {
		importFiles(write("pokerstars4.txt", read("pokerstars.txt").replace("Hand #2000000000", "Hand #2000000040").replace("Alpha II", "Delta II")));
		PokerSession session = SelnolinApplication.getSessionRepository().getSessionByHand(200000004002L, RoomType.POKERSTARS, 2);

		for (PokerHand hand : SelnolinApplication.getSessionService().getSessionHands(session, true)) {
			for (ReplayAction action : new ReplayHand(hand, null, false).getActions()) {
				assertFalse(action.getPseudo().equals("Alice") || action.getPseudo().equals("Bob"), action.getEventType() + " " + action.getPseudo());
			}
		}
	}

	/**
	 * The equity of a river all-in, as stored for the hand: on K J 8 4 2, 9 5 plays K J 9 8 5 and
	 * beats 9 3 (K J 9 8 4), so it holds 100, not half.
	 */
	@Test
	void riverEquityCountsAHoleCardThatIsTheFifthCardOfTheHand() {
		List<PokerCard> board = new ArrayList<PokerCard>(List.of(new PokerCard(PokerCard.KING_SPADE), new PokerCard(PokerCard.JACK_HEART),
				new PokerCard(PokerCard.EIGHT_CLUB), new PokerCard(PokerCard.FOUR_DIAMOND), new PokerCard(PokerCard.TWO_SPADE)));
		HashMap<Integer, List<PokerCard>> seats = new HashMap<Integer, List<PokerCard>>();
		seats.put(1, new ArrayList<PokerCard>(List.of(new PokerCard(PokerCard.NINE_CLUB), new PokerCard(PokerCard.FIVE_DIAMOND))));
		seats.put(2, new ArrayList<PokerCard>(List.of(new PokerCard(PokerCard.NINE_HEART), new PokerCard(PokerCard.THREE_SPADE))));
		assertEquals(100f, PourcentageHoldem.getPourcent(board, seats).get(1));
	}

	private static String read(String resource) throws Exception {
		try (InputStream in = HandHistoryImportTest.class.getResourceAsStream("/imports/" + resource)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static File write(String name, String text) throws Exception {
		File file = new File(Files.createTempDirectory("hh").toFile(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * The hero's stored cash session of this room, read back through the session service.
	 */
	private static PokerSession storedSession(RoomType roomType) throws Exception {
		int id = 0;
		try (Connection conn = SelnolinApplication.getDataRepository().getConnection("test");
				PreparedStatement pstmt = conn.prepareStatement("SELECT ID_T FROM "
						+ SessionRepository.tournamentsTable("h", 2) + " WHERE SITE_ID_T=? ORDER BY ID_T DESC LIMIT 1")) {
			pstmt.setInt(1, roomType.getId());
			try (ResultSet res = pstmt.executeQuery()) {
				if (res.next()) {
					id = res.getInt(1);
				}
			}
		}
		return id > 0 ? SelnolinApplication.getSessionService().getSession(id, 0, 2) : null;
	}

	private static File copy(String resource) throws Exception {
		File folder = Files.createTempDirectory("hh").toFile();
		File file = new File(folder, resource);
		try (InputStream in = HandHistoryImportTest.class.getResourceAsStream("/imports/" + resource)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}

	/**
	 * Starts the manual import of these files and waits for the loading thread to end.
	 */
	private static SessionLoadingThread importFiles(File... files) throws Exception {
		SessionService service = SelnolinApplication.getSessionService();
		service.startImport(files, true);
		SessionLoadingThread thread = service.getLoadingThread();
		thread.join(120000);
		return thread;
	}
}
