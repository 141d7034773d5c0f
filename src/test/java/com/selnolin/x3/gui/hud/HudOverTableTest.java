/*
 * Runs the login steps and service inits by hand against a test database, then imports a sample
 * hand file from a room's history folder. It shows a JFrame with a table title and starts the
 * window-list helper so the window manager reports that frame. Once the window is found, it writes
 * HUD test-mode parameters that map the frame's reported class and title to the room's table
 * class, then starts the HUD services and monitoring. It then polls the active HUDs until two
 * player windows with hands are visible inside the frame, and checks hand counts, the shown VPIP
 * and each window's seat. The parameters need the reported class name, so they are written only
 * after the window is found.
 */
package com.selnolin.x3.gui.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.selnolin.TestDatabase;
import com.selnolin.gui.statistic.HudDataBox;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.gui.GuiService;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.hud.common.HudPlayerWindow;
import com.selnolin.x3.gui.monitoring.RoomMonitoringUtils;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.server.parameter.ParameterService;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;
import com.selnolin.x3.server.session.SessionService;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables.Statistic;

import hosts.windowlist.WindowListHelper;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * The HUD job, behind the login: a PokerStars table's hands are imported from the room's
 * hand-history folder, the table's window is on the display and reported by the window-list
 * helper (its stand-in), and HUD start (as doStart and the HUD toggle run it) opens the HUD's
 * player windows over that window, each with its player's statistics read from the database and
 * shown by the default HUD.
 * This JVM's windows stand for PokerStars tables through the program's own HUD test mode
 * (params.properties in the install folder).
 */
class HudOverTableTest {

	@Test
	void hudStartOpensPlayerWindowsWithDatabaseStatisticsOverTheTable() throws Exception {
		TestDatabase.start();
		// LoginPanel.doLogin, once the sign-in server has said yes
		ParameterService parameters = SelnolinApplication.getParametersService();
		parameters.updateProperty("login_pseudo", "tester");
		parameters.updateProperty("login_password", "secret");
		SelnolinApplication.getApplicationService().setPseudo("tester");
		parameters.init();
		SelnolinApplication.getDataRepository().updateData();
		parameters.setFirstUse(parameters.getPropertyBoolean("firstUse_V2.1"));
		SelnolinApplication.getDataRepository().checkUserModifications();
		// reloadData is replaced by a method that does nothing, so the services can call it in
		// this test.
		SelnolinApplication.setGuiService(new GuiService() {
			@Override
			public void reloadData() {
			}
		});
		SelnolinApplication.getSessionService().init();
		SelnolinApplication.getHandService().init();
		SelnolinApplication.getRoomService().init();
		SelnolinApplication.getPlayerService().reloadAllMyPseudos();

		// the room and its hand-history folder, as the activation dialog stores them
		File folder = Files.createTempDirectory("stars").toFile();
		File history = new File(folder, "HH20200102 Alpha II - 10-20 - Play Money No Limit Hold'em.txt");
		try (InputStream in = getClass().getResourceAsStream("/imports/pokerstars.txt")) {
			Files.write(history.toPath(), in.readAllBytes());
		}
		SelnolinApplication.getRoomService().activateRoom(RoomType.POKERSTARS, true);
		Room stars = SelnolinApplication.getRoomService().getRoom(RoomType.POKERSTARS);
		SelnolinApplication.getRoomService().addHandHistoryFolder(stars, folder);
		SessionService sessions = SelnolinApplication.getSessionService();
		sessions.startImport(new File[] { history }, true);
		// The loading thread is joined for up to two minutes so the hands are in the database
		// before the HUD reads statistics.
		sessions.getLoadingThread().join(120000);

		String title = "Alpha II - 10/20 Play Money - No Limit Hold'em - Logged In as Alice";
		JFrame table = new JFrame(title);
		table.setBounds(100, 100, 800, 560);
		table.setVisible(true);
		try {
			Thread helper = new Thread(() -> {
				try {
					WindowListHelper.main(new String[] { "127.0.0.1", "6619", "200" });
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			// A daemon thread, so a helper still running cannot keep the JVM alive after the test.
			helper.setDaemon(true);
			helper.start();
			INativeWindow window = null;
			// Polls up to 100 times at 100 ms for a reported window whose text equals the frame's
			// title exactly.
			for (int i = 0; i < 100 && window == null; i++) {
				Thread.sleep(100);
				for (INativeWindow w : SelnolinApplication.getNativeWindowManager().getAllWindows())
					if (w.getWindowText().equals(title))
						window = w;
			}
			assertNotNull(window, "table window not reported");
			// The plain keys carry the class and title as reported for this frame, and the ".real"
			// keys the room's table class and title, so the HUD treats the frame as a table.
			String params = "hud.test=true\nhud.test.class=" + window.getWindowClassName()
					+ "\nhud.test.class.real=PokerStarsTableFrameClass\nhud.test.title=" + title + "\nhud.test.title.real=" + title + "\n";
			Files.write(new File(TestDatabase.installFolder(), "params.properties").toPath(), params.getBytes(StandardCharsets.ISO_8859_1));
			RoomMonitoringUtils.init();

			// doStart's HUD part, then the HUD toggle
			SelnolinApplication.getLogService().init();
			SelnolinApplication.getHudDisplayService().init();
			SelnolinApplication.getHUDService().init();
			SelnolinApplication.getHUDStoreService().init();
			SelnolinApplication.getHudDisplayService().setMonitoring(true);

			Map<String, StatisticSummary> shown = new HashMap<String, StatisticSummary>();
			Map<String, String> vpip = new HashMap<String, String>();
			Map<String, Integer> seats = new HashMap<String, Integer>();
			HUD hud = null;
			// Polls up to 300 times at 100 ms, about 30 seconds, until two players have statistics
			// and two have a VPIP text.
			for (int i = 0; i < 300 && (shown.size() < 2 || vpip.size() < 2); i++) {
				Thread.sleep(100);
				// The HUD kept is the last active one whose room window has this title.
				for (HUD h : HUD.getActiveHUDs())
					if (h.getRoomWindow() != null && h.getRoomWindow().getWindow().getWindowText().equals(title))
						hud = h;
				if (hud != null)
					for (HudPlayerWindow player : hud.getHudPlayerWindowsCopy())
						if (player != null && player.getPlayer() != null && player.getPlayerOverlay().isVisible()
								&& table.getBounds().contains(player.getPlayerOverlay().getBounds())
								&& player.getHudLabel().getStatisticsSummary().getNbHands() > 0) {
							shown.put(player.getPlayer().getPseudo(), player.getHudLabel().getStatisticsSummary());
							seats.put(player.getPlayer().getPseudo(), player.getSeat());
							if (!text(player.getPlayerOverlay(), Statistic.Vpip).isBlank())
								vpip.put(player.getPlayer().getPseudo(), text(player.getPlayerOverlay(), Statistic.Vpip).trim());
						}
			}
			assertNotNull(hud, "no HUD over the table window");
			// Every seated player's overlay state and hand count go into the failure message, so a
			// wrong count shows what each window held.
			List<String> players = new ArrayList<String>();
			for (HudPlayerWindow player : hud.getHudPlayerWindowsCopy())
				if (player != null && player.getPlayer() != null)
					players.add(player.getPlayer().getPseudo() + " " + player.getPlayerOverlay().isVisible() + " "
							+ player.getPlayerOverlay().getBounds() + " " + player.getHudLabel().getStatisticsSummary().getNbHands());
			assertEquals(2, shown.size(), "player windows shown over the table: " + players);
			assertEquals(2, shown.get("Alice").getNbHands());
			assertEquals(2, shown.get("Bob").getNbHands());
			// Bob called preflop in 1 of his 2 hands; Alice raised in one and checked her big blind in the other
			assertEquals("50", vpip.get("Bob"));
			assertEquals("50", vpip.get("Alice"));
			// no preferred seat is set: each player's window is the one of the player's seat
			assertEquals(1, seats.get("Alice"));
			assertEquals(2, seats.get("Bob"));
		} finally {
			table.dispose();
		}
	}

	/** The text shown by the box of the statistic in the window, or "". */
	private static String text(Container container, Statistic statistic) {
		// Searches depth-first and returns the first data box that has a configuration and shows
		// this statistic; an empty text from one branch lets the search go on to the next
		// component.
		for (Component c : container.getComponents()) {
			if (c instanceof HudDataBox && ((HudDataBox) c).getStatisticConfiguration() != null && ((HudDataBox) c).getStatistic() == statistic)
				return ((HudDataBox) c).getText();
			String text = c instanceof Container ? text((Container) c, statistic) : "";
			if (!text.isEmpty())
				return text;
		}
		return "";
	}
}
