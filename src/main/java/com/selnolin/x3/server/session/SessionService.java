/*
 * Loads poker hand-history files into PokerSession objects and holds the import-wide state around
 * that work, passing storage, lookup and configuration calls straight to the SessionRepository
 * that init fetches. An import run sets the loading flag, optionally updates the import panel, and
 * starts a new SessionLoadingThread whose reference lives in the repository rather than in this
 * class. For a single file, findFileRoom sniffs its first non-empty lines to pick a room type,
 * hasRequiredExtension filters file names, and loadSession groups sibling files where the room
 * needs it and hands them to the matching room importer. Parsed hands then go through checkHand,
 * makeStats and setFinalsHands, and sessions are checked against the license mode by checkLimitMTT
 * or checkLimitCG. The boolean flags are plain fields read and written from several threads
 * through their accessors, with no synchronization except on sessionExists, save and
 * incrementSessionsErrorId.
 */
package com.selnolin.x3.server.session;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.common.poker.HandValueSummary;
import com.selnolin.x3.common.poker.HoleCards;
import com.selnolin.x3.common.poker.PokerAction;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimplePokerSession;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.server.common.EvolutionResult;
import com.selnolin.x3.server.common.LimitsConfiguration;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.barriere.BarriereImport;
import com.selnolin.x3.server.session.cake.CakeImport;
import com.selnolin.x3.server.session.common.ImportFile;
import com.selnolin.x3.server.session.common.ImportVariables;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.session.eightpoker.EightPokerImport;
import com.selnolin.x3.server.session.everestfr.EverestFrImport;
import com.selnolin.x3.server.session.fulltilt.FullTiltImport;
import com.selnolin.x3.server.session.fulltilt.common.FullTiltComparator;
import com.selnolin.x3.server.session.ggpoker.GGPokerImport;
import com.selnolin.x3.server.session.igaming.IGamingImport;
import com.selnolin.x3.server.session.ongame.OngameImport;
import com.selnolin.x3.server.session.partouche.PartoucheImport;
import com.selnolin.x3.server.session.partygaming.PartyGamingImport;
import com.selnolin.x3.server.session.peoplesnetwork.PeoplesNetworkImport;
import com.selnolin.x3.server.session.pokerstars.PokerStarsImport;
import com.selnolin.x3.server.session.winamax.WinamaxImport;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.statistic.common.PourcentageOmaha;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JProgressBar;

import org.pojava.datetime.DateTime;
import org.pojava.datetime.Duration;

public class SessionService implements ApplicationVariables, StatisticVariables, FilterVariables, ImportVariables {

	/**
	 * Assigned only by init; every delegating method dereferences it, so each of them throws
	 * NullPointerException if called before init.
	 */
	SessionRepository repository;

	public SessionService() {
		SelnolinUtils.info(this.getClass().getName() + " created");
	}

	/**
	 * Must run before any repository-backed method; it fetches the shared repository from the
	 * application registry and initializes it in that order.
	 */
	public void init() {
		SelnolinUtils.info(this.getClass().getName() + " inited");
		this.repository = SelnolinApplication.getSessionRepository();
		this.repository.init();
	}

	public void initCards() {
		this.repository.initCards();
	}

	/**
	 * Passes the filter tree, player id and the sort column and direction through unchanged; the
	 * returned TotalList comes from the repository.
	 */
	public TotalList<SimplePokerSession> getSessionsList(FilterNode node,
			int playerId, String order, String direction) {
		return this.repository.getSessionsList(node, playerId, order,
				direction);
	}

	public void setSessionFilePaths(int sessionType, SimplePokerSession session) {
		this.repository.setSessionFilePaths(sessionType, session);
	}

	public Hashtable<String, HoleCards> getHoleCards() {
		return this.repository.getHoleCards();
	}

	public HoleCards getHoleCards(int holeCardValue) {
		return this.repository.getHoleCards(holeCardValue);
	}

	public HoleCards getNewHoleCards(int holeCardValue) {
		return this.repository.getNewHoleCards(holeCardValue);
	}

	public Hashtable<Integer, HoleCards> getHoleCardsIndex() {
		return this.repository.getHoleCardsIndex();
	}

	public void setHoleCardsIndex(Hashtable<Integer, HoleCards> holeCardsIndex) {
		this.repository.setHoleCardsIndex(holeCardsIndex);
	}

	public void setHoleCardsNewIndex(
			Hashtable<Integer, HoleCards> holeCardsNewIndex) {
		this.repository.setHoleCardsNewIndex(holeCardsNewIndex);
	}

	public void setHoleCards(Hashtable<String, HoleCards> holeCards) {
		this.repository.setHoleCards(holeCards);
	}

	public void initCategorisationColors() {
		this.repository.initCategorisationColors();
	}

	public Color getCategorisationColor(int category) {
		return this.repository.getCategorisationColor(category);
	}

	public ColorsConfiguration getCategorisationColorsConfig() {
		return this.repository.getCategorisationColorsConfig();
	}

	public String getCategorisationName(int category) {
		return this.repository.getCategorisationName(category);
	}

	public LimitsConfiguration getLimitsconfiguration(int sessionType) {
		return this.repository.getLimitsConfiguration(sessionType);
	}

	public void updateCategorisationColorsConfiguration(
			ColorsConfiguration config) {
		this.repository.updateCategorisationColorsConfiguration(config);
	}

	/**
	 * The progress bar is handed on so the repository can report progress while it updates limit
	 * details.
	 */
	public void updateLimitDetailsTournaments(JProgressBar progress) {
		this.repository.updateLimitDetailsTournaments(progress);
	}

	public void updateLimitDetailsCashgame(JProgressBar progress) {
		this.repository.updateLimitDetailsCashgame(progress);
	}

	/**
	 * Both limit configurations are passed together with the progress bar in a single repository
	 * call.
	 */
	public void updateLimitsConfiguration(LimitsConfiguration configMTT,
			LimitsConfiguration configCash, JProgressBar progress) {
		this.repository.updateLimitsConfiguration(configMTT, configCash,
				progress);
	}

	/**
	 * Set to true by every start method and back to false only by stopImport; startOrStopImport
	 * reads it to decide between starting and stopping.
	 */
	private boolean loading = false;
	private boolean compilingDatas = false;
	private boolean deplacing = false;

	/**
	 * Read and written only through its accessors; nothing in this class sets it itself.
	 */
	private boolean compilingForHud = false;

	private boolean compilingForImport = false;

	public boolean isLoading() {
		return this.loading;
	}

	/**
	 * Stored and returned as given; nothing here reads it apart from its getter.
	 */
	private boolean hasJustMigrated = false;

	public boolean hasJustMigrated() {
		return this.hasJustMigrated;
	}

	public void setJustMigrated(boolean migrated) {
		this.hasJustMigrated = migrated;
	}

	/**
	 * Passed as the last argument of every repository save call made by save, and reset to false
	 * by stopImport.
	 */
	private boolean justFilePaths = false;

	public boolean isJustFilePaths() {
		return this.justFilePaths;
	}

	public void setJustFilePaths(boolean justFilePaths) {
		this.justFilePaths = justFilePaths;
	}

	public boolean isCompilingForHud() {
		return this.compilingForHud;
	}

	public void setCompilingForHud(boolean compiling) {
		this.compilingForHud = compiling;
	}

	public boolean isDeplacing() {
		return this.deplacing;
	}

	public void setDeplacing(boolean deplacing) {
		this.deplacing = deplacing;
	}

	public boolean isCompilingDatas() {
		return this.compilingDatas;
	}

	public void setCompilingDatas(boolean compilingDatas) {
		this.compilingDatas = compilingDatas;
	}

	/**
	 * The thread reference is kept in the repository, so each start method replaces it there
	 * before calling start on the new thread.
	 */
	public SessionLoadingThread getLoadingThread() {
		return this.repository.getLoadingThread();
	}

	public void setLoadingThread(SessionLoadingThread loadingThread) {
		this.repository.setLoadingThread(loadingThread);
	}

	public List<String> getFilePaths() {
		return this.repository.getFilePaths();
	}

	/**
	 * Chooses the room from file content, not from the room already set on the ImportFile: that
	 * preset room only steers the charset choice, and every path either returns early or assigns
	 * site. Returns null when no marker matches, and the caller must handle that.
	 */
	public Room findFileRoom(ImportFile file) {
		Room site = file.getRoom();
		if (file.getFile().getName().equals("winamax_positioning_file.dat"))
			return SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.WINAMAX);
		String firstLines = "";
		String charset = "UTF-8";
		// UTF-16 is chosen when the preset room is FULLTILT or the name starts with "FT" and is
		// longer than 10 characters, e.g. "FTabcdefghij.txt" (16 characters) is read as UTF-16,
		// while "FT1.txt" (7 characters) stays UTF-8.
		if (((file.getRoom() != null) && (site.getRoomType() == RoomsVariables.RoomType.FULLTILT))
				|| (file.getFile().getName().startsWith("FT") && (file
						.getFile().getName().length() > 10)))
			charset = "UTF-16";

		// Up to ten non-empty lines are joined with no separator, so a contains test can match
		// text that runs across two lines, and an empty string comes back for a missing or
		// unreadable file.
		firstLines = getFirstLines(file.getFile(), charset);
		// Drops one leading character with code point 65279 if the decoder kept it, then drops a
		// leading "?" as well; both checks run in turn, so both can be removed.
		if (firstLines.startsWith(Character.toChars(65279)[0] + ""))
			firstLines = firstLines.substring(1);
		if (firstLines.startsWith("?"))
			firstLines = firstLines.substring(1);
		// The first matching test wins, so order matters: text holding both a POKERSTARS marker
		// and "Poker Hand #" is classified POKERSTARS because that test comes first, and a file
		// starting "#Game No : " goes to PARTYGAMING if it also holds "***** Hand History for
		// Game" and to NETWORK_888 otherwise.
		if ((firstLines.startsWith("Full Tilt Poker"))
				|| (firstLines.startsWith("Résumé du tournoi Full Tilt Poker"))
				|| (firstLines.startsWith("Riepilogo torneo Full Tilt Poker"))
				|| (firstLines.startsWith("Resumen de torneo Full Tilt Poker")))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.FULLTILT);
		else if ((firstLines.contains("PokerStars "))
				|| (firstLines.contains(" Home Game PokerStars "))
				|| (firstLines.startsWith("Main PokerStars "))
				|| (firstLines.startsWith("Partie PokerStars "))
				|| (firstLines.startsWith("Transcript for "))
				|| (firstLines.startsWith("Copie pour vos "))
				|| (firstLines.startsWith("Mano de PokerStars "))
				|| (firstLines.startsWith("Mano de Zoom "))
				|| (firstLines.startsWith("Mano de Home Games ")))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.POKERSTARS);
		else if ((firstLines.contains("Poker Hand #"))
				|| (firstLines.startsWith("Tournament #")))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.GGPOKER);
		else if (firstLines.startsWith("Winamax Poker "))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.WINAMAX);
		else if (firstLines.contains("AAMS - Session ID"))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.PEOPLES_NETWORK);
		else if ((firstLines.startsWith("Game #"))
				|| (firstLines.contains("***** Hand History for Game"))
				|| (firstLines.contains("***** Hand History For Game")))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.PARTYGAMING);
		else if ((firstLines.startsWith("#Game No : "))
				&& (firstLines.contains("***** Hand History for Game")))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.PARTYGAMING);
		else if (firstLines.startsWith("<?xml version="))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.IGAMING);
		else if (firstLines.startsWith("<SESSION "))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.EVEREST_BETCLIC_FR);
		else if (firstLines.startsWith("***** History"))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.ONGAME);
		else if ((firstLines.startsWith("Partouche Poker"))
				|| (firstLines.startsWith("*** Hand history for game"))
				|| (firstLines.startsWith("*** Summary for tournament ")))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.PARTOUCHE);
		else if ((firstLines.startsWith("BarrierePoker.fr Game"))
				|| (firstLines.startsWith("Data missing"))
				|| (firstLines.startsWith("Preferred seat is"))
				|| (firstLines.startsWith("Version: "))
				|| (firstLines.startsWith("Prefered seat is")))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.BARRIERE);
		else if ((firstLines.startsWith("ï»¿Hand#"))
				|| (firstLines.startsWith("Hand#")))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.CAKE_POKER);
		else if (firstLines.startsWith("#Game No : "))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.NETWORK_888);
		else if (firstLines
				.contains("Tournament Summary *****Tournament ID:"))
			site = SelnolinApplication.getRoomService().getRoom(
					RoomsVariables.RoomType.NETWORK_888);
		else if (charset.equals("UTF-8")) {
			// Second pass for UTF-8 text that matched nothing: the file is read again as UTF-16
			// and a shorter marker list is tested against the raw text, where the POKERSTARS test
			// is a prefix test rather than a contains test.
			charset = "UTF-16";

			firstLines = getFirstLines(file.getFile(), charset);

			if ((firstLines.startsWith("Full Tilt Poker"))
					|| (firstLines.startsWith("Résumé du tournoi Full Tilt Poker"))
					|| (firstLines
							.startsWith("Riepilogo torneo Full Tilt Poker"))
					|| (firstLines.startsWith("Resumen de torneo Full Tilt Poker")))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.FULLTILT);
			else if ((firstLines.startsWith("PokerStars "))
					|| (firstLines.contains(" Home Game PokerStars "))
					|| (firstLines.startsWith("Main PokerStars "))
					|| (firstLines.startsWith("Partie PokerStars "))
					|| (firstLines.startsWith("Transcript for "))
					|| (firstLines.startsWith("Copie pour vos "))
					|| (firstLines.startsWith("Mano de PokerStars "))
					|| (firstLines.startsWith("Mano de Zoom "))
					|| (firstLines.startsWith("Mano de Home Games ")))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.POKERSTARS);
			else if ((firstLines.contains("Poker Hand #"))
					|| (firstLines.startsWith("Tournament #")))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.GGPOKER);
			else if (firstLines.startsWith("Winamax Poker "))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.WINAMAX);
			else if (firstLines.contains("AAMS - Session ID"))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.PEOPLES_NETWORK);
			else if (firstLines.startsWith("Game #"))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.PARTYGAMING);
			else if (firstLines.startsWith("<?xml version="))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.IGAMING);
			else if (firstLines.startsWith("<SESSION "))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.EVEREST_BETCLIC_FR);
			else if (firstLines.startsWith("***** History"))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.ONGAME);
			else if ((firstLines.startsWith("Partouche Poker"))
					|| (firstLines.startsWith("*** Hand history for game")))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.PARTOUCHE);
			else if ((firstLines.startsWith("BarrierePoker.fr Game"))
					|| (firstLines.startsWith("Data missing"))
					|| (firstLines.startsWith("Preferred seat is"))
					|| (firstLines.startsWith("Version: ")))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.BARRIERE);
			else if ((firstLines.startsWith("ï»¿Hand#"))
					|| (firstLines.startsWith("Hand#")))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.CAKE_POKER);
			else if (firstLines.startsWith("#Game No : "))
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.NETWORK_888);
			else if (firstLines
					.contains("Tournament Summary *****Tournament ID:")) {
				site = SelnolinApplication.getRoomService().getRoom(
						RoomsVariables.RoomType.NETWORK_888);
			} else {
				// No marker matched either encoding; only non-blank text is logged as
				// unrecognized, so empty files return null without a log entry.
				site = null;
				if (firstLines.trim().length() > 0)
					SelnolinApplication.getLogService().logUnrecognizedFile(
							file.getFile(), firstLines);
			}
		} else {
			// Text that was already read as UTF-16 gets no further retry, so an unmatched file
			// ends here as null.
			site = null;
			if (firstLines.trim().length() > 0) {
				SelnolinApplication.getLogService().logUnrecognizedFile(
						file.getFile(), firstLines);
			}
		}
		return site;
	}

	/**
	 * A name is rejected only when it contains a dot, contains neither "..." nor "). (", and lacks
	 * every accepted suffix. So "history" (no dot) passes, "notes.csv" fails, and "Table... 5.csv"
	 * passes because of the "...".
	 */
	public boolean hasRequiredExtension(File file,
			RoomsVariables.RoomType roomType) {
		// PARTYGAMING accepts only .txt and .log among dotted names, WINAMAX accepts only .txt,
		// and every other room type also accepts .xml.
		if (roomType == RoomsVariables.RoomType.PARTYGAMING) {
			if ((file.getName().indexOf(".") != -1)
					&& (file.getName().indexOf("...") == -1)
					&& (file.getName().indexOf("). (") == -1)
					&& (!file.getName().endsWith(".txt"))
					&& (!file.getName().endsWith(".log")))
				return false;
			return true;
		} else if (roomType == RoomsVariables.RoomType.WINAMAX) {
			if (file.getName().endsWith(".txt"))
				return true;
			return false;
		}
		if ((file.getName().indexOf(".") != -1)
				&& (file.getName().indexOf("...") == -1)
				&& (file.getName().indexOf("). (") == -1)
				&& (!file.getName().endsWith(".txt"))
				&& (!file.getName().endsWith(".log"))
				&& (!file.getName().endsWith(".xml")))
			return false;
		return true;
	}

	/**
	 * Same rules as the File overload, applied to a bare name, except that WINAMAX also accepts
	 * the exact positioning file name that findFileRoom and loadSession treat specially.
	 */
	public boolean hasRequiredExtension(String fileName,
			RoomsVariables.RoomType roomType) {
		if (roomType == RoomsVariables.RoomType.PARTYGAMING) {
			if ((fileName.indexOf(".") != -1)
					&& (fileName.indexOf("...") == -1)
					&& (fileName.indexOf("). (") == -1)
					&& (!fileName.endsWith(".txt"))
					&& (!fileName.endsWith(".log")))
				return false;
			return true;
		} else if (roomType == RoomsVariables.RoomType.WINAMAX) {
			if (fileName.endsWith(".txt"))
				return true;
			if (fileName.equals("winamax_positioning_file.dat"))
				return true;
			return false;
		}
		if ((fileName.indexOf(".") != -1) && (fileName.indexOf("...") == -1)
				&& (fileName.indexOf("). (") == -1) && (!fileName.endsWith(".txt"))
				&& (!fileName.endsWith(".log")) && (!fileName.endsWith(".xml")))
			return false;
		return true;
	}

	/**
	 * Runs the read on its own thread and then joins it, so the caller blocks until the read
	 * finishes or its retries run out; the result is the first ten non-empty lines concatenated,
	 * or "" if the file does not exist.
	 */
	private String getFirstLines(final File file, final String charset) {
		// Final so the inner thread can append to it; join makes its contents visible to the
		// calling thread once the reader ends.
		final StringBuffer lines = new StringBuffer();
		if (file.exists()) {
			Thread t = new Thread("SessionService") {
				@Override
				public void run() {
					Reader reader = null;
					BufferedReader br = null;
					FileInputStream input = null;

					// loop is incremented before each attempt and tested with <= maxLoops, so
					// there are up to 6 attempts with a 500 ms sleep after each failure, about 3
					// seconds in all.
					int loop = 0;
					int maxLoops = 5;
					boolean readDone = false;
					while ((!readDone) && (loop <= maxLoops)) {
						loop++;
						try {
							input = new FileInputStream(file);
							reader = new InputStreamReader(input, charset);
							br = new BufferedReader(reader);
							String line = null;
							int nbLines = 0;
							while (((line = br.readLine()) != null)
									&& (nbLines < 10)) {
								// Blank lines are skipped without counting toward the ten, and
								// continue re-tests the loop condition, which reads the next line.
								if (line.isEmpty())
									continue;
								nbLines++;
								lines.append(line);
							}
							// Reached only when an attempt finishes without an exception; a
							// failure leaves readDone false and triggers another attempt.
							readDone = true;
						} catch (Exception e) {
							SelnolinUtils.info("Couldn't read the file "
									+ file.getAbsolutePath() + " yet, loop="
									+ loop);
							try {
								sleep(500L);
							} catch (Exception ignored) {
							}
						}
					}
					// Closes the streams left from the last attempt; each close has its own try so
					// that one failure, including a stream never opened, does not skip the others.
					try {
						input.close();
					} catch (Exception ignored) {
					}
					try {
						br.close();
					} catch (Exception ignored) {
					}
					try {
						reader.close();
					} catch (Exception ignored) {
					}
				}
			};
			t.start();
			try {
				// An interrupt while waiting is logged, and whatever the reader appended up to
				// that point is still returned.
				t.join();
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}

		return lines.toString();
	}

	/**
	 * Toggles the import on the loading flag: a running import is stopped, otherwise the panel is
	 * told first if the application is initialized, then a new loading thread is created and
	 * started.
	 */
	public void startOrStopImport(boolean justCount, boolean showEnd) {
		if (this.loading)
			stopImport();
		else {
			if (SelnolinApplication.getApplicationService().isInited()) {
				SelnolinApplication.getWindow().getImportPanel().startImport();
			}

			// The flag is set before the thread starts, so isLoading already reports true while
			// the thread runs.
			this.loading = true;
			setLoadingThread(new SessionLoadingThread(justCount, showEnd));
			getLoadingThread().start();
		}
	}

	/**
	 * For a manual import, manualFiles must hold at least one entry because index 0 is read. The
	 * folder remembered is the parent of the first entry when there are several entries or the
	 * first is a file, e.g. ["/hh/a.txt"] stores "/hh" and a single directory ["/hh"] stores "/hh"
	 * itself.
	 */
	public void startImport(File[] manualFiles, boolean manual) {
		if (manual) {
			if ((manualFiles.length > 1) || (manualFiles[0].isFile()))
				SelnolinApplication
						.getParametersService()
						.updateProperty("manual_import_last_folder",
								manualFiles[0].getParentFile()
										.getAbsolutePath());
			else {
				SelnolinApplication.getParametersService().updateProperty(
						"manual_import_last_folder",
						manualFiles[0].getAbsolutePath());
			}
		}

		if (SelnolinApplication.getApplicationService().isInited())
			SelnolinApplication.getWindow().getImportPanel().startImport();
		this.loading = true;
		// Always runs with justCount false and showEnd true; the file array and the manual flag
		// are set on the thread before it starts.
		setLoadingThread(new SessionLoadingThread(false, true));
		getLoadingThread().setManualFiles(manualFiles, manual);
		getLoadingThread().start();
	}

	/**
	 * Nothing here interrupts the loading thread; it only resets justFilePaths, the storage
	 * repository's synchronizing flag set by synchronizeVersionsData, and loading.
	 */
	public void stopImport() {
		this.justFilePaths = false;

		SelnolinApplication.getStorageRepository()
				.setSynchronizingVersionsData(false);

		this.loading = false;
	}

	/**
	 * The storage repository's synchronizing flag is set before the thread starts, and the file
	 * list goes through the List overload of setManualFiles with manual false and showEnd false.
	 */
	public void synchronizeVersionsData(List<File> files) {
		SelnolinApplication.getStorageRepository()
				.setSynchronizingVersionsData(true);

		if (SelnolinApplication.getApplicationService().isInited())
			SelnolinApplication.getWindow().getImportPanel().startImport();
		this.loading = true;
		setLoadingThread(new SessionLoadingThread(false, false));
		getLoadingThread().setManualFiles(files, false);
		getLoadingThread().start();
	}

	/**
	 * Imports again from the configured processed folder; if that path does not exist, it falls
	 * back to a "processed" folder under the install folder, creating both directories.
	 */
	public void reimportProcessed(boolean showEnd) {
		if (SelnolinApplication.getApplicationService().isInited())
			SelnolinApplication.getWindow().getImportPanel().startImport();
		File dest = new File(
				SelnolinApplication.getParametersService().getPropertyString(
						"import_moveprocessed_folder"));
		if (!dest.exists()) {
			dest = new File(SelnolinUtils.getInstallFolder());
			dest.mkdirs();
			dest = new File(dest, "processed");
			dest.mkdirs();
		}
		this.loading = true;
		setLoadingThread(new SessionLoadingThread(false, showEnd));
		// The folder is passed as a manual import, but unlike startImport, no last-folder property
		// is updated.
		getLoadingThread().setManualFiles(new File[] { dest }, true);
		getLoadingThread().start();
	}

	/**
	 * Synchronized on this service, so it never runs at the same time as save or
	 * incrementSessionsErrorId on the same instance.
	 */
	public synchronized int sessionExists(PokerSession session,
			boolean createId) {
		return this.repository.sessionExists(session, createId);
	}

	public HashMap<Long, Integer> getAllSessionHandsIdsByHandNums(
			int sessionId, int sessionType) {
		return this.repository.getAllSessionHandsIdsByHandNums(sessionId,
				sessionType);
	}

	public boolean isCompilingForImport() {
		return compilingForImport;
	}

	public void setCompilingForImport(boolean compilingForImport) {
		this.compilingForImport = compilingForImport;
	}

	/**
	 * Reuses the importer already on the session when it has the class expected for the room type,
	 * and otherwise builds a new one. Room types not listed, GGPOKER among them, fall through and
	 * do nothing.
	 */
	public void loadHUDSession(File game, RoomsVariables.RoomType roomType, PokerSession session)
			throws Exception {
		if (roomType == RoomsVariables.RoomType.POKERSTARS) {
			RoomImport manager = session.getRoomImport();
			PokerStarsImport roomImport;
			if ((manager != null) && ((manager instanceof PokerStarsImport)))
				roomImport = (PokerStarsImport) manager;
			else
				roomImport = new PokerStarsImport(session);
			roomImport.loadHUDGame(game, roomType);
		} else if (roomType == RoomsVariables.RoomType.WINAMAX) {
			RoomImport manager = session.getRoomImport();
			WinamaxImport roomImport;
			if ((manager != null) && ((manager instanceof WinamaxImport)))
				roomImport = (WinamaxImport) manager;
			else {
				// WINAMAX importers are built with the pseudos of the client players from
				// getClientPlayers(2) and getClientPlayers(1), keeping only players whose room
				// type is WINAMAX.
				TotalList<PokerPlayer> heroes = SelnolinApplication
						.getPlayerService().getClientPlayers(2);
				heroes.addAll(SelnolinApplication.getPlayerService()
						.getClientPlayers(1));

				List<String> roomHeroes = new ArrayList<String>();
				for (PokerPlayer player : heroes) {
					if (player.getRoomType() == RoomsVariables.RoomType.WINAMAX)
						roomHeroes.add(player.getPseudo());
				}
				roomImport = new WinamaxImport(session, roomHeroes);
			}
			roomImport.loadHUDGame(game, roomType);
		} else if (roomType == RoomsVariables.RoomType.EVEREST_BETCLIC_FR) {
			RoomImport manager = session.getRoomImport();
			EverestFrImport roomImport;
			if ((manager != null) && ((manager instanceof EverestFrImport)))
				roomImport = (EverestFrImport) manager;
			else
				roomImport = new EverestFrImport(session);
			roomImport.loadHUDGame(game, roomType);
		} else if (roomType == RoomsVariables.RoomType.PARTYGAMING) {
			RoomImport manager = session.getRoomImport();
			PartyGamingImport roomImport;
			if ((manager != null) && ((manager instanceof PartyGamingImport)))
				roomImport = (PartyGamingImport) manager;
			else
				roomImport = new PartyGamingImport(session);
			roomImport.loadHUDGame(game, roomType);
		} else if (roomType == RoomsVariables.RoomType.ONGAME) {
			RoomImport manager = session.getRoomImport();
			OngameImport roomImport;
			if ((manager != null) && ((manager instanceof OngameImport)))
				roomImport = (OngameImport) manager;
			else
				roomImport = new OngameImport(session);
			roomImport.loadHUDGame(game, roomType);
		} else if (roomType == RoomsVariables.RoomType.BARRIERE) {
			RoomImport manager = session.getRoomImport();
			BarriereImport roomImport;
			if ((manager != null) && ((manager instanceof BarriereImport)))
				roomImport = (BarriereImport) manager;
			else
				roomImport = new BarriereImport(session);
			roomImport.loadHUDGame(game, roomType);
		} else if (roomType == RoomsVariables.RoomType.PARTOUCHE) {
			RoomImport manager = session.getRoomImport();
			PartoucheImport roomImport;
			if ((manager != null) && ((manager instanceof PartoucheImport)))
				roomImport = (PartoucheImport) manager;
			else
				roomImport = new PartoucheImport(session);
			roomImport.loadHUDGame(game, roomType);
		} else if (roomType == RoomsVariables.RoomType.IGAMING) {
			RoomImport manager = session.getRoomImport();
			IGamingImport roomImport;
			if ((manager != null) && ((manager instanceof IGamingImport)))
				roomImport = (IGamingImport) manager;
			else
				roomImport = new IGamingImport(session);
			roomImport.loadHUDGame(game, roomType);
		} else if (roomType == RoomsVariables.RoomType.FULLTILT) {
			RoomImport manager = session.getRoomImport();
			FullTiltImport roomImport;
			if ((manager != null) && ((manager instanceof FullTiltImport)))
				roomImport = (FullTiltImport) manager;
			else
				roomImport = new FullTiltImport(session);
			roomImport.loadHUDGame(game);
		} else if (roomType == RoomsVariables.RoomType.CAKE_POKER) {
			RoomImport manager = session.getRoomImport();
			CakeImport roomImport;
			if ((manager != null) && ((manager instanceof CakeImport)))
				roomImport = (CakeImport) manager;
			else
				roomImport = new CakeImport(session);
			roomImport.loadHUDGame(game);
		} else if (roomType == RoomsVariables.RoomType.NETWORK_888) {
			RoomImport manager = session.getRoomImport();
			EightPokerImport roomImport;
			if ((manager != null) && ((manager instanceof EightPokerImport)))
				roomImport = (EightPokerImport) manager;
			else
				roomImport = new EightPokerImport(session);
			roomImport.loadHUDGame(game);
		} else if (roomType == RoomsVariables.RoomType.PEOPLES_NETWORK) {
			RoomImport manager = session.getRoomImport();
			PeoplesNetworkImport roomImport;
			if ((manager != null) && ((manager instanceof PeoplesNetworkImport)))
				roomImport = (PeoplesNetworkImport) manager;
			else
				roomImport = new PeoplesNetworkImport(session);
			roomImport.loadHUDGame(game);
		}
	}

	/**
	 * Lists the session file's parent folder so that room branches can find sibling files;
	 * PARTYGAMING and FULLTILT need them in FileComparator order. The room type is set only on a
	 * non-null result, since the WINAMAX positioning file yields null.
	 */
	public PokerSession loadSession(File sessionFile,
			RoomsVariables.RoomType roomType, boolean keepBuffersForHud)
			throws Exception {
		File[] dirFiles = sessionFile.getParentFile().listFiles();

		if ((roomType == RoomsVariables.RoomType.PARTYGAMING)
				|| (roomType == RoomsVariables.RoomType.FULLTILT)) {
			Arrays.sort(dirFiles, new FileComparator());
		}

		PokerSession session = loadSession(sessionFile, dirFiles, roomType,
				keepBuffersForHud);
		if (session != null) {
			session.setRoomType(roomType);
		}

		return session;
	}

	/**
	 * Builds a placeholder session, picks the branch for the room type, and returns either that
	 * session or, for GGPOKER and WINAMAX, the importer's own session. Unknown room types are
	 * logged with code 50 and return the empty placeholder.
	 */
	public PokerSession loadSession(File sessionFile, File[] dirFiles,
			RoomsVariables.RoomType roomType, boolean keepBuffersForHud) throws Exception {
		String name = sessionFile.getName();

		PokerSession session = new PokerSession("LOAD SESSION");
		if (roomType == RoomsVariables.RoomType.POKERSTARS) {
			List<File> allFiles = new ArrayList<File>();
			allFiles.add(0, sessionFile);

			PokerStarsImport roomImport = new PokerStarsImport(session);
			roomImport.loadSession(allFiles, keepBuffersForHud);

			return session;
		}
		if (roomType == RoomsVariables.RoomType.GGPOKER) {
			List<File> allFiles = new ArrayList<File>();
			allFiles.add(0, sessionFile);

			GGPokerImport roomImport = new GGPokerImport(session);
			roomImport.loadSession(allFiles, keepBuffersForHud);

			return roomImport.getSession();
		}
		// A summary file is loaded on its own. Any other file is grouped with siblings that share
		// its parenthesized key, after duplicates are removed and the list is sorted with
		// FullTiltComparator.
		if (roomType == RoomsVariables.RoomType.FULLTILT) {
			try {
				List<File> allFiles = new ArrayList<File>();
				String nameSession = sessionFile.getName();
				File summaryFile = null;
				if (sessionFile.getName().contains("- Summary")) {
					List<File> files = new ArrayList<File>();
					files.add(0, sessionFile);
					FullTiltImport roomImport = new FullTiltImport(session);
					session.setRoomImport(roomImport);
					roomImport.loadSession(files, keepBuffersForHud, null);
					return session;
				}
				// The key is the text from the last "(" up to, but not including, the last ")", so
				// "Foo (12345) - Bar.txt" gives "(12345". Names holding "(heads up)" or "(New to
				// the Game" keep their whole name as the key.
				if ((nameSession.contains(")"))
						&& (!nameSession.contains("(heads up)"))
						&& (!nameSession.contains("(New to the Game")))
					nameSession = nameSession.substring(nameSession
							.lastIndexOf("("), nameSession.lastIndexOf(")"));

				// Files whose name holds "), Entry " skip the sibling scan, so they load alone
				// with a null summary file.
				if (!sessionFile.getName().contains("), Entry ")) {
					for (File other : dirFiles) {
						String currentFile = other.getName();
						if (currentFile.contains(")")) {
							currentFile = currentFile.substring(currentFile
									.lastIndexOf("("), currentFile
									.lastIndexOf(")"));
							// In sibling keys, " - " becomes a single space, e.g. "(Bar - 1)"
							// gives "(Bar 1".
							if (currentFile.contains(" - "))
								currentFile = currentFile.replace(" - ", " ");
						}
						if ((other.isFile())
								&& (!other.getName()
										.equals(sessionFile.getName()))
								&& (currentFile.equals(nameSession))) {
							// A matching sibling whose name holds "Summary" becomes the summary
							// file instead of joining the list; if several match, the last one
							// scanned wins.
							if (other.getName().contains("Summary"))
								summaryFile = other;
							else {
								allFiles.add(other);
							}
						}
					}
				}
				// The session file is put first before duplicate removal and sorting, which may
				// still move it.
				allFiles.add(0, sessionFile);

				// Works on a copy so that removals do not disturb the loop over allFiles; the
				// inner index runs backwards so a removal does not shift the entries still to
				// visit.
				List<File> filesNotDuplicate = new ArrayList<File>();
				filesNotDuplicate.addAll(allFiles);
				for (File file : allFiles) {
					String currentFileName1 = file.getName();
					for (int y = filesNotDuplicate.size() - 1; y >= 0; y--) {
						File other = filesNotDuplicate.get(y);
						String currentFileName2 = other.getName();
						if (!currentFileName1.equals(currentFileName2)
								&& currentFileName1.contains("_")
								&& currentFileName2.contains("_")) {
							// Two different names that end in the same text from their last "_"
							// count as copies of one file, and the smaller one is dropped, e.g.
							// "a_7.txt" at 1200 bytes and "b_7.txt" at 800 bytes share "_7.txt",
							// so "b_7.txt" is removed. Copies of equal size are both kept.
							String withoutIndex1 = currentFileName1
									.substring(currentFileName1
											.lastIndexOf("_"));
							String withoutIndex2 = currentFileName2
									.substring(currentFileName2
											.lastIndexOf("_"));
							if (withoutIndex1.equals(withoutIndex2)) {
								if (file.length() > other.length()) {
									filesNotDuplicate.remove(other);
								}
							}
						}
					}
				}
				File[] filesToSort = new File[filesNotDuplicate.size()];
				filesNotDuplicate.toArray(filesToSort);

				SelnolinUtils.error("before sort");
				// A failing comparator is logged, and the array is used as it stands after the
				// failed sort.
				try {
					Arrays.sort(filesToSort, new FullTiltComparator());
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}
				SelnolinUtils.error("after sort");

				allFiles.clear();
				for (File file : filesToSort)
					allFiles.add(file);
				SelnolinUtils.error("keepBuffersForHud=" + keepBuffersForHud);
				FullTiltImport roomImport = new FullTiltImport(session);
				roomImport.loadSession(allFiles, keepBuffersForHud,
						summaryFile);

				return session;
			} catch (Exception e) {
				// Any failure in this branch is logged as a parsing error with code 50, and the
				// session is returned as far as it was loaded.
				SelnolinUtils.error(e.getMessage(), e);

				SelnolinApplication.getLogService()
						.logParsingError(
								"Bug on sorting of Fulltilt files"
										+ sessionFile.getAbsolutePath(),
								session, 50);
			}
			return session;
		}

		if (roomType == RoomsVariables.RoomType.WINAMAX) {
			// The positioning file is handed to the monitoring service instead of being parsed,
			// and null is returned, which the three-argument loadSession lets through without
			// setting a room type.
			if (sessionFile.getName().equals("winamax_positioning_file.dat")) {
				SelnolinUtils.info(">>winamax_positioning_file.dat");
				SelnolinApplication.getWinamaxGoFastMonitoringService().setFile(
						sessionFile);
				return null;
			}
			List<File> allFiles = new ArrayList<File>();
			allFiles.add(0, sessionFile);

			TotalList<PokerPlayer> heroes = SelnolinApplication
					.getPlayerService().getClientPlayers(2);
			heroes.addAll(SelnolinApplication.getPlayerService()
					.getClientPlayers(1));

			List<String> roomHeroes = new ArrayList<String>();
			for (PokerPlayer player : heroes) {
				if (player.getRoomType() == RoomsVariables.RoomType.WINAMAX) {
					roomHeroes.add(player.getPseudo());
				}
			}
			WinamaxImport roomImport = new WinamaxImport(session, roomHeroes);
			session.setRoomImport(roomImport);
			roomImport.loadSession(allFiles, keepBuffersForHud);

			return roomImport.getSession();
		}
		if (roomType == RoomsVariables.RoomType.ONGAME) {
			List<File> allFiles = new ArrayList<File>();

			// Names starting "handhistory" without "HH_" go through parseHHCashGameBwin with the
			// absolute path, and the session's file list is then set by hand to just that file.
			if ((name.startsWith("handhistory")) && (!name.contains("HH_"))) {
				OngameImport roomImport = new OngameImport(session);
				session.setRoomImport(roomImport);
				roomImport.parseHHCashGameBwin(sessionFile.getAbsolutePath(),
						keepBuffersForHud);

				List<File> files = new ArrayList<File>();
				files.add(sessionFile);
				session.setFiles(files);
				return session;
			}
			allFiles.add(0, sessionFile);

			OngameImport roomImport = new OngameImport(session);
			session.setRoomImport(roomImport);
			roomImport.loadSession(allFiles, keepBuffersForHud);

			return session;
		}
		if (roomType == RoomsVariables.RoomType.PARTYGAMING) {
			List<File> allFiles = new ArrayList<File>();
			allFiles.add(sessionFile);

			// Only non-HUD loads look for siblings; a HUD load parses the single file.
			if (!keepBuffersForHud) {
				// The tournament number is the text between the first "(" and ") Table #" or ") -
				// Table n°", e.g. "Tourney (123456) Table #2.txt" gives 123456. A "(" at index 0,
				// a non-numeric id or a value outside int range leaves -1, and no grouping
				// happens.
				int indexTournament1 = sessionFile.getName().indexOf("(");
				int indexTournament2 = sessionFile.getName()
						.indexOf(") Table #");
				if (indexTournament2 == -1)
					indexTournament2 = sessionFile.getName().indexOf(
							") - Table n°");
				int numTournament = -1;
				if ((indexTournament1 > 0) && (indexTournament2 > 0))
					try {
						String idStr = sessionFile
								.getName()
								.substring(indexTournament1 + 1,
										indexTournament2);

						numTournament = Integer.parseInt(idStr);
					} catch (Exception e) {
						numTournament = -1;
					}
				// Siblings join the list only when their own number, parsed the same way, equals
				// this one; the list is not sorted here beyond the folder order set by the caller.
				if (numTournament > 0) {
					for (File other : dirFiles) {
						if ((other.isFile())
								&& (!other.getName().equals(
										sessionFile.getName()))) {
							int numOtherTournament = -1;
							indexTournament1 = other.getName().indexOf("(");
							indexTournament2 = other.getName().indexOf(") Table #");
							if (indexTournament2 == -1)
								indexTournament2 = other.getName()
										.indexOf(") - Table n°");
							if ((indexTournament1 > 0) && (indexTournament2 > 0))
								try {
									String idStr = other.getName().substring(
											indexTournament1 + 1, indexTournament2);

									numOtherTournament = Integer.parseInt(idStr);
								} catch (Exception e) {
									numOtherTournament = -1;
								}
							if (numOtherTournament == numTournament)
								allFiles.add(other);
						}
					}
				}
			}
			PartyGamingImport roomImport = new PartyGamingImport(session);
			session.setRoomImport(roomImport);
			roomImport.loadSession(allFiles, keepBuffersForHud);

			return session;
		}
		if (roomType == RoomsVariables.RoomType.EVEREST_BETCLIC_FR) {
			SelnolinUtils.info("EVEREST");
			List<File> allFiles = new ArrayList<File>();
			allFiles.add(0, sessionFile);

			EverestFrImport roomImport = new EverestFrImport(session);
			session.setRoomImport(roomImport);
			roomImport.loadSession(allFiles, keepBuffersForHud);

			return session;
		}
		if (roomType == RoomsVariables.RoomType.PARTOUCHE) {
			SelnolinUtils.info("PARTOUCHE");
			List<File> allFiles = new ArrayList<File>();
			allFiles.add(0, sessionFile);

			PartoucheImport roomImport = new PartoucheImport(session);
			roomImport.loadSession(allFiles, keepBuffersForHud);
			
			if (keepBuffersForHud) {
				if (session.getSessionType() == 2) {
					
				}
			}
			
			return session;
		}
		if (roomType == RoomsVariables.RoomType.BARRIERE) {
			SelnolinUtils.info("BARRIERE");
			List<File> allFiles = new ArrayList<File>();
			allFiles.add(0, sessionFile);

			BarriereImport roomImport = new BarriereImport(session);
			session.setRoomImport(roomImport);
			roomImport.loadSession(allFiles, keepBuffersForHud);

			return session;
		}
		if (roomType == RoomsVariables.RoomType.IGAMING) {
			List<File> allFiles = new ArrayList<File>();
			allFiles.add(0, sessionFile);

			IGamingImport roomImport = new IGamingImport(session);
			session.setRoomImport(roomImport);
			roomImport.loadSession(allFiles, keepBuffersForHud);

			return session;
		}
		if (roomType == RoomsVariables.RoomType.CAKE_POKER) {
			List<File> allFiles = new ArrayList<File>();
			allFiles.add(0, sessionFile);

			CakeImport roomImport = new CakeImport(session);
			session.setRoomImport(roomImport);
			roomImport.loadSession(allFiles, keepBuffersForHud);

			return session;
		}
		if (roomType == RoomsVariables.RoomType.NETWORK_888) {
			List<File> allFiles = new ArrayList<File>();
			allFiles.add(0, sessionFile);

			EightPokerImport roomImport = new EightPokerImport(session);
			session.setRoomImport(roomImport);
			roomImport.loadSession(allFiles, keepBuffersForHud);

			return session;
		}
		if (roomType == RoomsVariables.RoomType.PEOPLES_NETWORK) {
			List<File> allFiles = new ArrayList<File>();
			allFiles.add(0, sessionFile);

			PeoplesNetworkImport roomImport = new PeoplesNetworkImport(session);
			roomImport.loadSession(allFiles, keepBuffersForHud);

			return session;
		}
		// Reached for a room type with no branch; the placeholder session is returned rather than
		// null, so the caller still sets a room type on it.
		SelnolinApplication.getLogService().logParsingError(
				"Site unknown" + sessionFile.getAbsolutePath(), session, 50);

		return session;
	}

	/**
	 * Synchronized on this service together with sessionExists, and passes the current
	 * justFilePaths flag on to the repository.
	 */
	public synchronized void save(PokerSession session, int origin,
			boolean checkLimit) {
		this.repository.save(session, origin, checkLimit, isJustFilePaths());
	}

	public void saveSessionNameFromHUD(PokerSession session, String name) {
		this.repository.saveSessionNameFromHUD(session, name);
	}

	public List<FilterNode> getModels(int moduleInt) {
		return this.repository.getModels(moduleInt);
	}

	public void updateFinishGroupsInDB(PokerSession session) {
		this.repository.updateFinishGroupsInDB(session);
	}

	public void bookmarkSession(PokerSession session) {
		this.repository.bookmarkSession(session);
	}

	public int getSessionCategory(PokerSession session) {
		return this.repository.getSessionCategory(session);
	}

	public int updateSessionCategory(PokerSession session, int category) {
		return this.repository.updateSessionCategory(session, category);
	}

	public int updateSessionCategory(SimplePokerSession session, int category) {
		return this.repository.updateSessionCategory(session, category);
	}

	public boolean updateTournamentSummaries(PokerSession session) {
		return this.repository.updateTournamentSummaries(session);
	}

	public int getSessionId(RoomsVariables.RoomType roomType, long tid,
			int sessionType) {
		return this.repository.getSessionId(roomType, tid, sessionType);
	}

	public PokerSession getSession(int sessionId, int playerId, int sessionType) {
		return this.repository.getSession(sessionId, playerId, sessionType);
	}

	public TotalList<PokerHand> getSessionHands(PokerSession session,
			boolean replay) {
		return this.repository.getSessionHands(session, replay);
	}

	public PokerSession getTournamentWithTid(long _tid, int playerId) {
		return this.repository.getTournamentWithTid(_tid, playerId);
	}

	public PokerSession getSessionByTid(long tid, RoomsVariables.RoomType roomType,
			int sessionType) {
		return this.repository.getSessionByTid(tid, roomType, sessionType);
	}

	public PokerSession getSessionByHand(long handNum, RoomsVariables.RoomType roomType,
			int sessionType) {
		return this.repository.getSessionByHand(handNum, roomType, sessionType);
	}

	public List<String> getPlayersOfTournaments(long tid, RoomsVariables.RoomType roomType) {
		return this.repository.getTournamentPlayers(tid, roomType);
	}

	public List<PokerHand> getSessionHands(int limit, PokerSession session,
			int playerId, boolean includeReplay) {
		return this.repository.getSessionHands(limit, session, playerId,
				includeReplay);
	}

	public PokerHand getReplayHand(String log, PokerSession session) {
		return this.repository.getReplayHand(log, session);
	}

	public PokerHand getSessionHand(int handId, int sessionType,
			boolean includeReplay) {
		return this.repository.getSessionHand(handId, sessionType,
				includeReplay);
	}

	public void resetRunningSesssion() {
		this.repository.resetRunningSesssion();
	}

	public void setSimpleSession(SimplePokerSession session) {
		this.repository.setSimpleSession(session);
	}

	public boolean updateTournament(PokerSession session) {
		return this.repository.updateTournament(session);
	}

	public void noteSession(PokerSession session, String notes) {
		this.repository.noteSession(session, notes);
	}

	public String getSessionNotes(int sessionId) {
		return this.repository.getSessionNotes(sessionId);
	}

	/**
	 * Copies tournament-summary figures into sessions held by active HUDs, but only sessions of
	 * the same room and tid that still have no hands. Each value is applied only when positive, so
	 * zero means not supplied, and a session without a hero is left untouched.
	 */
	public void addSummaryInMemory(int place, float win, long tid,
			RoomsVariables.RoomType roomType, float rake, int nbRebuys, int nbPlayers,
			float prizepool) {
		for (HUD hud : HUD.getActiveHUDs()) {
			if ((hud.getSession() != null)
					&& (hud.getSession().getRoomType() == roomType)
					&& (hud.getSession().getTid() == tid)
					&& (hud.getSession().getHands().size() == 0)) {
				PokerSession sessionInMemory = hud.getSession();
				if (sessionInMemory.getHero() != null) {
					if (place > 0)
						sessionInMemory.getHero().setFinish(place);
					if (win > 0)
						sessionInMemory.getHero().setRawGain(win);
					if (nbPlayers > 0)
						sessionInMemory.setNbPlayers(nbPlayers);
					if (prizepool > 0)
						sessionInMemory.setPrizepool(prizepool);
					if (nbRebuys > 0)
						sessionInMemory.getHero().setNbRebuys(nbRebuys);
				}
			}
		}
	}

	/**
	 * Runs its checks in order and returns false at the first failure, after logging it with its
	 * own error code; a missing big blind is only logged and does not reject the hand. Any
	 * exception, such as a null start date, also returns false, and limitOk, which stays true, is
	 * returned when every check passes.
	 */
	public boolean checkHand(PokerHand hand, PokerSession session, boolean hud) {
		boolean limitOk = true;
		try {
			if (hand.getNbPlayers() < 2) {
				SelnolinUtils.info("checkHand, nbPlayers<2");
				SelnolinApplication.getLogService().logParsingError(
						"Players Missed [" + hand.getHandNum() + "]", session,
						15);
				return false;
			}
			for (PokerPlayer player : hand.getPlayers()) {
				// Null seats are skipped, and any seated player with starting chips of zero or
				// less rejects the whole hand.
				if ((player != null) && (player.getStartingChips() <= 0.0F)) {
					SelnolinApplication.getLogService().logParsingError(
							player.getPseudo() + "("
									+ player.getStartingChips() + ") ["
									+ hand.getHandNum() + "]", session, 16);
					SelnolinUtils
							.info("checkHand, startingChips<=0 for player "
									+ player.getPseudo());
					return false;
				}
			}

			if (hand.getPlayer(hand.getButtonSeat()) == null) {
				SelnolinApplication.getLogService().logParsingError(
						"checkHand, Button not set [" + hand.getHandNum() + "]",
						session, 27);

				return false;
			}
			// A first card number that is set while the second is still zero is treated as an
			// incomplete board and rejects the hand.
			if ((hand.getCardNum(1) > 0) && (hand.getCardNum(2) == 0)) {
				SelnolinApplication.getLogService().logParsingError(
						"checkHand, Board incomplet [" + hand.getHandNum()
								+ "]", session, 29);

				return false;
			}
			if (hand.getBigBlindOfHand() == 0.0F)
				SelnolinApplication.getLogService().logParsingError(
						"checkHand, Blind not set [" + hand.getHandNum() + "]",
						session, 28);
			// The hero must exist with a non-blank pseudo, and both of its card numbers must be
			// non-zero.
			if ((hand.getHero() == null)
					|| (hand.getHero().getPseudo().trim().length() == 0)) {
				SelnolinApplication.getLogService().logParsingError(
						"checkHand, Hero not set on hand " + hand.getHandNum(),
						session, 21);

				return false;
			}
			if ((hand.getHero().getCardNum(1) == 0)
					|| (hand.getHero().getCardNum(2) == 0)) {
				SelnolinApplication.getLogService().logParsingError(
						"checkHand, Hero cards not set on hand ["
								+ hand.getHandNum() + "]", session, 29);

				return false;
			}
			// Each winner seat must map to a seated player, otherwise the hand is rejected.
			if (hand.getWinnerSeats().size() > 0) {
				for (int seat : hand.getWinnerSeats())
					if (hand.getPlayer(seat) == null) {
						SelnolinApplication.getLogService().logParsingError(
								"checkHand, Winner not set ["
										+ hand.getHandNum() + "]", session, 23);

						return false;
					}
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(hand.getStartDate());
			// Calendar field 1 is YEAR; a start year outside the accepted window rejects the hand
			// as badly dated.
			if ((cal.get(1) < 1990) || (cal.get(1) > 2035)) {
				SelnolinApplication.getLogService().logParsingError(
						"checkHand, Session has bad date", session, 20);

				return false;
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			return false;
		}
		return limitOk;
	}

	public void deleteSessions(List<SimplePokerSession> sessionsToDelete,
			int sessionType) {
		this.repository.deleteSessions(sessionsToDelete, sessionType);
	}

	public TotalList<Integer> getAllSessionHandIds(int sessionId, int playerId,
			int sessionType) {
		return this.repository.getAllSessionHandIds(sessionId, playerId,
				sessionType);
	}

	public long getSessionGameId(int sessionId, int sessionType) {
		return this.repository.getSessionGameId(sessionId, sessionType);
	}

	public void updateTournamentSessionProblems(PokerSession session,
			boolean newDate) {
		this.repository.updateTournamentSessionProblems(session, newDate);
	}

	public void updateCashgameSessionProblems(PokerSession session,
			boolean newDate) {
		this.repository.updateCashgameSessionProblems(session, newDate);
	}

	public void updateTournamentsProblems(List<SimplePokerSession> sessions) {
		this.repository.updateTournamentsProblems(sessions);
	}

	public void updateCashgameProblems(List<SimplePokerSession> sessions) {
		this.repository.updateCashgameProblems(sessions);
	}

	public EvolutionResult getEvolutionResult(int moduleInt,
			FilterNode filterNode, int playerId, int selectedGroupBy) {
		return this.repository.getEvolutionResult(moduleInt, filterNode,
				playerId, selectedGroupBy);
	}

	public void recentViewSession(int sessionId, int module) {
		this.repository.recentViewSession(sessionId, module);
	}

	/**
	 * Starts at 70 and only grows, one step per call of the synchronized incrementSessionsErrorId.
	 */
	private long sessionErrorId = 70L;
	/**
	 * One-time guard shared by checkLimitMTT and checkLimitCG, so once either shows the
	 * out-of-limit message, neither shows it again for this service instance.
	 */
	private boolean limitKOMessageEverShown = false;

	public long getSessionsErrorId() {
		return this.sessionErrorId;
	}

	public synchronized void incrementSessionsErrorId() {
		this.sessionErrorId += 1L;
	}

	public boolean isLimitKOMessageEverShown() {
		return this.limitKOMessageEverShown;
	}

	public void setLimitKOMessageEverShown(boolean limitKOMessageEverShown) {
		this.limitKOMessageEverShown = limitKOMessageEverShown;
	}

	/**
	 * The message is shown at most once, only in HUD mode, and only when the
	 * DontShowMessageKOLimitHUD property is false; the limit result is returned either way.
	 */
	public boolean checkLimitMTT(PokerSession session, boolean hud) {
		boolean limitOk = checkLimitMTTAux(session);

		if ((hud) && (!limitOk) && (!isLimitKOMessageEverShown())
				&& (!SelnolinApplication.getParametersService().getPropertyBoolean("DontShowMessageKOLimitHUD"))) {
			setLimitKOMessageEverShown(true);
			SelnolinApplication.getGuiService().hudIsdOutOfLimit();
		}

		return limitOk;
	}

	/**
	 * Decides in this order: modes 5 and 10 allow, mode 1 allows, an only-full-license session is
	 * refused, PLAYMONEY allows, and UNKNOWN, FREEROLL or FPP allow from mode 3 up. After that,
	 * the buy-in with rake is capped per mode, e.g. mode 3 with 22.0 fails because 22.0 > 20.01,
	 * while 20.0 passes.
	 */
	public boolean checkLimitMTTAux(PokerSession session) {
		float buyin = session.getBuyInWithRake();
		PokerVariables.Currency currency = session.getCurrency();
		if ((SelnolinApplication.getApplicationService().getModeLicense() != 5)
				&& (SelnolinApplication.getApplicationService().getModeLicense() != 10)) {
			if (SelnolinApplication.getApplicationService()
					.getModeLicense() == 1)
				return true;
			if (session.isOnlyFullLicense())
				return false;
			if (currency == PokerVariables.Currency.PLAYMONEY)
				return true;
			if ((currency == PokerVariables.Currency.UNKNOWN)
					|| (currency == PokerVariables.Currency.FREEROLL)
					|| (currency == PokerVariables.Currency.FPP)) {
				return SelnolinApplication.getApplicationService()
						.getModeLicense() >= 3;
			}
			if (SelnolinApplication.getApplicationService().getModeLicense() == 4) {
				if (buyin > 100.01D)
					return false;
				return true;
			}
			if (SelnolinApplication.getApplicationService().getModeLicense() == 3) {
				if (buyin > 20.01D)
					return false;
				return true;
			}
			if (SelnolinApplication.getApplicationService().getModeLicense() == 6) {
				if (buyin > 5.01D)
					return false;
				return true;
			}
			// Modes without a cap of their own refuse any buy-in above 0.01 or equal to -1, and
			// otherwise defer to the session's free-license flag.
			if ((buyin > 0.01D) || (buyin == -1.0F))
				return false;

			return session.isFreeLicense();
		}

		return true;
	}

	/**
	 * Adds showdown actions, resets per-hand counters, optionally computes action stats, finalizes
	 * the hand, sets street hand ranks, and then rebuilds the step list. The order matters: the
	 * ranks need the finalized hand, and empty steps are set aside before the steps are rebuilt.
	 */
	public void makeStats(PokerHand hand, boolean statAction) {
		showdown(hand);

		hand.resetHasCards();
		hand.setPotSizeForAmount(0.0F);
		// Steps with no actions are collected only while statAction is true; if it is false,
		// nothing is removed or re-added later.
		List<PokerStep> stepAtShowDown = new ArrayList();
		if (statAction) {
			for (PokerAction action : hand.getStepInit().getActions()) {
				hand.getStepInit().makeStatOfPokerAction(action);
			}
			for (PokerStep step : hand.getSteps()) {
				if (step.getActions().size() == 0)
					stepAtShowDown.add(step);
				else
					for (PokerAction action : step
							.getActions())
						step.makeStatOfPokerAction(action);
			}
		}
		hand.finaliseHand(false, true);

		setFinalsHands(hand);

		// Empty steps come off the list and are put back after the showdown step only when that
		// step has actions; otherwise they stay removed.
		for (PokerStep stepToRemove : stepAtShowDown) {
			hand.getSteps().remove(stepToRemove);
		}

		// The initial step goes first, then the showdown step if it has actions, then the summary
		// step last.
		hand.getSteps().add(0, hand.getStepInit());
		if (hand.getStepShowdown().getActions().size() > 0) {
			hand.addStep(hand.getStepShowdown());
			for (PokerStep stepToPut : stepAtShowDown) {
				hand.getSteps().add(stepToPut);
			}
		}
		hand.addStep(hand.getStepSummary());
		// A button seat that still has no player is rebuilt from the blinds.
		if (hand.getPlayer(hand.getButtonSeat()) == null)
			defineTheButton(hand);
	}

	/**
	 * Starts from the small blind's seat, or the big blind's if there is no small blind, and walks
	 * down to the nearest occupied seat below it. If that search finds nothing, it takes the
	 * highest occupied seat, with seats taken as 1 to 10.
	 */
	public void defineTheButton(PokerHand hand) {
		int button = 0;
		// If several players are marked as blind, the last one in getPlayers order decides.
		for (PokerPlayer player : hand.getPlayers()) {
			if ((player != null) && (player.isSmallBlind())) {
				button = player.getSeat();
			}
		}

		if (button == 0) {
			for (PokerPlayer player : hand.getPlayers()) {
				if ((player != null) && (player.isBigBlind())) {
					button = player.getSeat();
				}
			}
		}

		if (button == 0) {
			SelnolinApplication.getLogService().logParsingError(
					"Blind not set [" + hand.getHandNum() + "]",
					hand.getSession(), 28);
		}

		// Starts one seat below the blind, wrapping to 10 when the blind is at seat 1 or none was
		// found, e.g. small blind at 4, seat 3 empty and seat 2 occupied gives button 2.
		if (button > 1)
			button--;
		else {
			button = 10;
		}
		for (; button > 0; button--) {
			if (hand.getPlayer(button) != null) {
				hand.setButtonSeat(button);
				break;
			}
		}

		// Fallback when nothing was found below the blind, e.g. small blind at 2 with seat 1
		// empty: the highest occupied seat from 10 down becomes the button.
		if (hand.getPlayer(hand.getButtonSeat()) == null)
			for (button = 10; button > 0; button--) {
				if (hand.getPlayer(button) != null) {
					hand.setButtonSeat(button);
					break;
				}
			}
	}

	private void showdown(PokerHand hand) {
		// Only a hand in which more than one seat shows cards gets showdown actions, each with
		// amount 0 and added to the showdown step.
		if (hand.getSeatsWithCards().size() > 1)
			for (Iterator seatIterator = hand.getSeatsWithCards().iterator(); seatIterator
					.hasNext();) {
				int seat = ((Integer) seatIterator.next())
						.intValue();
				if (hand.getPlayer(seat) != null) {
					PokerAction action = new PokerAction(hand.getPlayer(seat),
							StatisticVariables.HandEventType.AT_SHOWDOWN, 0.0F, PokerVariables.Step.SHOWDOWN);
					hand.getStepShowdown().addPokerActionShowdown(action);
				}
			}
	}

	/**
	 * Stores a rank per street for each seated player, using the board prefix of 3, 4 or 5 cards.
	 * HOLDEM needs exactly 2 hole cards and uses HandValueSummary, while every other game type
	 * needs 4 and uses PourcentageOmaha. Only the river call passes true.
	 */
	public void setFinalsHands(PokerHand hand) {
		if (hand.getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
			for (PokerPlayer playerOfHand : hand.getPlayers())
				if (playerOfHand != null) {
					int finishHandflop = 0;
					if ((playerOfHand.isAtFlop())
							&& (playerOfHand.getCards().size() == 2)
							&& (hand.getCards().size() >= 3)) {
						List<PokerCard> handValueCards = new ArrayList();
						handValueCards.addAll(hand.getCards().subList(0, 3));
						HandValueSummary handValue = new HandValueSummary(
								handValueCards);
						finishHandflop = handValue.getHandRankSummary(
								playerOfHand.getCards(), false);
					}

					// A rank of 0, whether not computed or returned as 0 by the evaluator, becomes
					// -1 for a folded player and 1 otherwise, e.g. a player who never reached the
					// turn and did not fold gets 1 there.
					if (finishHandflop == 0) {
						if (playerOfHand.isFolded())
							finishHandflop = -1;
						else {
							finishHandflop = 1;
						}
					}
					int finishHandTurn = 0;
					if ((playerOfHand.isAtTurn())
							&& (playerOfHand.getCards().size() == 2)
							&& (hand.getCards().size() >= 4)) {
						List<PokerCard> handValueCards = new ArrayList();
						handValueCards.addAll(hand.getCards().subList(0, 4));
						HandValueSummary handValue = new HandValueSummary(
								handValueCards);
						finishHandTurn = handValue.getHandRankSummary(
								playerOfHand.getCards(), false);
					}
					if (finishHandTurn == 0) {
						if (playerOfHand.isFolded())
							finishHandTurn = -1;
						else {
							finishHandTurn = 1;
						}
					}
					int finishHandRiver = 0;
					if ((playerOfHand.isAtRiver())
							&& (playerOfHand.getCards().size() == 2)
							&& (hand.getCards().size() == 5)) {
						List<PokerCard> handValueCards = new ArrayList();
						handValueCards.addAll(hand.getCards());
						HandValueSummary handValue = new HandValueSummary(
								handValueCards);
						finishHandRiver = handValue.getHandRankSummary(
								playerOfHand.getCards(), true);
					}
					if (finishHandRiver == 0) {
						if (playerOfHand.isFolded())
							finishHandRiver = -1;
						else {
							finishHandRiver = 1;
						}
					}
					playerOfHand.setHandRankFlop(finishHandflop);
					playerOfHand.setHandRankTurn(finishHandTurn);
					playerOfHand.setHandRankRiver(finishHandRiver);
				}
		} else {
			// Any game type other than HOLDEM takes this branch, so players without exactly 4
			// cards get only the -1 or 1 fallback values.
			for (PokerPlayer playerOfHand : hand.getPlayers())
				if (playerOfHand != null) {
					int finishHandflop = 0;
					if ((playerOfHand.isAtFlop())
							&& (playerOfHand.getCards().size() == 4)
							&& (hand.getCards().size() >= 3)) {
						List<PokerCard> boards = new ArrayList();
						boards.addAll(hand.getCards().subList(0, 3));
						finishHandflop = PourcentageOmaha.getPLOHandRanks(
								playerOfHand.getCards(), boards, false);
					}
					if (finishHandflop == 0) {
						if (playerOfHand.isFolded())
							finishHandflop = -1;
						else {
							finishHandflop = 1;
						}
					}
					int finishHandTurn = 0;
					if ((playerOfHand.isAtTurn())
							&& (playerOfHand.getCards().size() == 4)
							&& (hand.getCards().size() >= 4)) {
						List<PokerCard> boards = new ArrayList();
						boards.addAll(hand.getCards().subList(0, 4));
						finishHandTurn = PourcentageOmaha.getPLOHandRanks(
								playerOfHand.getCards(), boards, false);
					}
					if (finishHandTurn == 0) {
						if (playerOfHand.isFolded())
							finishHandTurn = -1;
						else {
							finishHandTurn = 1;
						}
					}
					int finishHandRiver = 0;
					if ((playerOfHand.isAtRiver())
							&& (playerOfHand.getCards().size() == 4)
							&& (hand.getCards().size() == 5)) {
						List<PokerCard> boards = new ArrayList();
						boards.addAll(hand.getCards());
						finishHandRiver = PourcentageOmaha.getPLOHandRanks(
								playerOfHand.getCards(), boards, true);
					}
					if (finishHandRiver == 0) {
						if (playerOfHand.isFolded())
							finishHandRiver = -1;
						else {
							finishHandRiver = 1;
						}
					}
					playerOfHand.setHandRankFlop(finishHandflop);
					playerOfHand.setHandRankTurn(finishHandTurn);
					playerOfHand.setHandRankRiver(finishHandRiver);
				}
		}
	}

	/**
	 * Same one-time message rule as checkLimitMTT, sharing its flag.
	 */
	public boolean checkLimitCG(PokerSession session, boolean hud) {
		boolean limitOk = checkLimitCGAux(session);

		if ((hud) && (!limitOk) && (!isLimitKOMessageEverShown())
				&& (!SelnolinApplication.getParametersService().getPropertyBoolean("DontShowMessageKOLimitHUD"))) {
			setLimitKOMessageEverShown(true);

			SelnolinApplication.getGuiService().hudIsdOutOfLimit();
		}

		return limitOk;
	}

	/**
	 * Same mode order as checkLimitMTTAux, but with no only-full-license check, and the cap
	 * applies to the cash-game big blind, e.g. mode 3 with 0.25 fails because 0.25 > 0.21, while
	 * 0.20 passes. Modes without a cap of their own allow only 0.01 and below.
	 */
	public boolean checkLimitCGAux(PokerSession session) {
		float bigBlind = session.getBbCashGame();
		PokerVariables.Currency currency = session.getCurrency();
		if ((SelnolinApplication.getApplicationService().getModeLicense() != 5)
				&& (SelnolinApplication.getApplicationService().getModeLicense() != 10)) {
			if (SelnolinApplication.getApplicationService()
					.getModeLicense() == 1) {
				return true;
			}
			if (currency == PokerVariables.Currency.PLAYMONEY)
				return true;
			if ((currency == PokerVariables.Currency.UNKNOWN)
					|| (currency == PokerVariables.Currency.FREEROLL)
					|| (currency == PokerVariables.Currency.FPP)) {
				return SelnolinApplication.getApplicationService()
						.getModeLicense() >= 3;
			}
			if (SelnolinApplication.getApplicationService().getModeLicense() == 4) {
				if (bigBlind > 1.01D)
					return false;
				return true;
			}
			if (SelnolinApplication.getApplicationService().getModeLicense() == 3) {
				if (bigBlind > 0.21D)
					return false;
				return true;
			}
			if (SelnolinApplication.getApplicationService().getModeLicense() == 6) {
				if (bigBlind > 0.06D)
					return false;
				return true;
			}
			if (bigBlind > 0.01D)
				return false;
			return true;
		}

		return true;
	}

	/**
	 * Returns the current time when both parse attempts fail. WINAMAX and NETWORK_888 text is
	 * parsed outside any try, so their parse errors reach the caller.
	 */
	public long loadDateInMillis(String line,
			RoomsVariables.RoomType roomType, boolean deltaToUse) {
		long dateInMillis = Calendar.getInstance().getTimeInMillis();
		int decalage = 0;
		if (roomType == RoomsVariables.RoomType.WINAMAX) {
			DateTime date = new DateTime(line);
			return date.toMillis();
		}
		if (roomType == RoomsVariables.RoomType.NETWORK_888) {
			// Expects "D M Y H" separated by spaces and reorders it to "Y/M/D H"; fewer than four
			// parts throws ArrayIndexOutOfBoundsException.
			String[] dayMonthYearOther = line.trim().split(" ");
			String day = dayMonthYearOther[0];
			String month = dayMonthYearOther[1];
			String y = dayMonthYearOther[2];
			String hour = dayMonthYearOther[3];
			line = y + "/" + month + "/" + day + " " + hour;

			DateTime date = new DateTime(line);

			return date.toMillis();
		}

		// decalage is 4 only when the text holds " ET" and not " CET", and the shift is applied
		// only when deltaToUse is true; it adds a Duration built from 3600 times that offset.
		if ((!line.contains(" CET")) && (line.contains(" ET")))
			decalage = 4;
		try {
			DateTime date = new DateTime(line);

			if ((deltaToUse) && (decalage != 0)) {
				Duration durToAdd = new Duration(3600 * decalage, 0);
				date = date.add(durToAdd);
			}

			dateInMillis = date.toMillis();
		} catch (Exception e) {
			try {
				String[] dayMonthOther;
				// The fallback splits on "." if the text holds "MEZ", else on "-" if present, else
				// on "/", and reads the parts as day, month and the rest. The rest's first word is
				// the year, so "D-M-Y hh:mm ET" becomes "Y/M/D hh:mm ET " with a trailing space.
				if (line.contains("MEZ"))
					dayMonthOther = line.split("\\.");
				else {
					if (line.contains("-"))
						dayMonthOther = line.split("-");
					else {
						dayMonthOther = line.split("/");
					}
				}
				String day = dayMonthOther[0];
				String month = dayMonthOther[1];
				String other = dayMonthOther[2];
				String[] yearHour = other.split(" ");
				String y = yearHour[0];
				String hour = "";
				for (int i = 1; i < yearHour.length; i++) {
					hour = hour + yearHour[i] + " ";
				}

				line = y + "/" + month + "/" + day + " " + hour;

				DateTime date = new DateTime(line);

				if ((deltaToUse) && (decalage != 0)) {
					Duration durToAdd = new Duration(3600 * decalage, 0);
					date = date.add(durToAdd);
				}

				dateInMillis = date.toMillis();
			} catch (Exception e2) {
				// Logs the rebuilt text, so the logged value is the reordered form rather than the
				// original input.
				SelnolinUtils.error("ERROR IN PARSING DATE : " + line);
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
		return dateInMillis;
	}

	public List<Long> getGameSessions(int sessionType) {
		return this.repository.getGameSessions(sessionType);
	}

	/**
	 * The current game session id comes from the application's session repository, the same object
	 * init stored in repository, and is then saved through it.
	 */
	public void updateSessionGameSessionId(PokerSession session) {
		session.setGameSessionId(SelnolinApplication.getSessionRepository()
				.getCurrentGameSessionId());
		this.repository.updateSessionGameSessionId(session);
	}
}
