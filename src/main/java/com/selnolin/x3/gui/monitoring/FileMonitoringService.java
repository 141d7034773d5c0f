/*
 * Keeps the links between hand-history file paths, the poker sessions parsed from them and the
 * table windows carrying a HUD, so that each file update reaches the right overlay. The entry
 * points loadFileForHUD, loadGoFast and loadNewGoFast load or refresh a session, record it in
 * sessionsByFilePath, and call subscribeSession or subscribeGofastSession. Those methods reuse or
 * create a RoomWindow HUD and record it in roomWindowsByFilePath. Each subscription ends in
 * saveSessionHUD, which saves the session, archives its files under the processed folder, and
 * refreshes other active HUDs. The two subscribe methods and saveSessionHUD are synchronized on
 * this service, so only one of them runs at a time.
 */
package com.selnolin.x3.gui.monitoring;

import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.hud.common.HudPlayerWindow;
import com.selnolin.x3.gui.monitoring.common.IMonitoredWindow;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.gui.monitoring.common.RoomWindow;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;
import com.selnolin.x3.server.session.everestfr.EverestFrImport;
import com.selnolin.x3.server.session.igaming.IGamingImport;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.IOUtils;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class FileMonitoringService implements StatisticVariables, FilterVariables,
		HudsVariables {

	public FileMonitoringService() {
		SelnolinUtils.info(getClass().getName() + " created");
	}

	/**
	 * Keyed by the normalised file path; gofast sub-sessions use the key normalised path + "-" +
	 * session name, so one file can own several entries.
	 */
	private HashMap<String, PokerSession> sessionsByFilePath = new HashMap<String, PokerSession>();

	/**
	 * Get the session for given filename
	 * 
	 * @param key
	 * @param reason
	 * @return the session, or null if none
	 */
	public PokerSession getSessionByFilePath(final String key,
			final String reason) {
		SelnolinUtils.info("getSessionByFilePath, key=" + key + ", value="
				+ getSessionsByFilePath().get(IOUtils.normalisePath(key)));
		// The key is normalised the same way as in putSessionByFilePath, so differently written
		// paths to one file find the same session; a missing key and a stored null value both give
		// null.
		PokerSession val = getSessionsByFilePath()
				.get(IOUtils.normalisePath(key));
		return val;
	}

	/**
	 * Associate session with filename.
	 * 
	 * @param fileName
	 * @param session
	 */
	private void putSessionByFilePath(final String fileName,
			final PokerSession session) {
		// A null session is logged and still stored, since HashMap accepts null values; a later
		// lookup then returns null just as for a missing key.
		if (session != null)
			SelnolinUtils.info("putSessionPath:" + fileName + ", session="
					+ session.getName());
		else
			SelnolinUtils.info("putSessionPath:" + fileName + ", session="
					+ session);
		getSessionsByFilePath().put(IOUtils.normalisePath(fileName), session);
	}

	/**
	 * Remove from relation 'fileName-session' this fileName.
	 * 
	 * @param name
	 */
	public void removeSessionPath(final String name) {
		// The name is normalised before removal, matching how keys are stored.
		getSessionsByFilePath().remove(IOUtils.normalisePath(name));
	}

	/**
	 * Returns the live map, so callers' changes affect this service directly.
	 */
	public HashMap<String, PokerSession> getSessionsByFilePath() {
		return sessionsByFilePath;
	}

	/**
	 * Relation 'file name - room window'
	 */
	private final HashMap<String, RoomWindow> roomWindowsByFilePath = new HashMap<String, RoomWindow>();

	/**
	 * Keys are the normalised file path, or path + "-" + gofast session name; values are the table
	 * windows whose HUD shows that file's session.
	 */
	public HashMap<String, RoomWindow> getRoomWindowsByFilePath() {
		return roomWindowsByFilePath;
	}

	/**
	 * Returns the session of an active HUD without hands for given room and
	 * tid or temporary tid.
	 * 
	 * @param roomType
	 * @param tid
	 * @param tidTemp
	 * @return the session, or null if none
	 */
	public PokerSession getSession(final RoomType roomType, final long tid,
			final String tidTemp) {
		// A positive tournament id is matched first; only HUDs whose session has no hands yet
		// qualify, so a HUD already fed by another file is never handed out here.
		if (tid > 0) {
			for (HUD hud : HUD.getActiveHUDs()) {
				if (hud.getSession() != null
						&& hud.getSession().getRoomType() == roomType
						&& hud.getSession().getTid() == tid
						&& hud.getSession().getHands().size() == 0) {
					return hud.getSession();
				}
			}
		}
		// Falls back to the temporary id when it is not blank, with the same room and
		// empty-session rules; with tid 0 and a blank tidTemp the result is null.
		if (tidTemp.trim().length() > 0) {
			for (HUD hud : HUD.getActiveHUDs()) {
				if (hud.getSession() != null
						&& hud.getSession().getRoomType() == roomType
						&& hud.getSession().getTidTemp().equals(tidTemp)
						&& hud.getSession().getHands().size() == 0) {
					return hud.getSession();
				}
			}
		}
		return null;
	}

	/**
	 * Removes installed and monitored window of given monitored window.
	 * 
	 * @param monitoredWindow
	 */
	public void removeMonitoredWindow(
			final IMonitoredWindow<? extends INativeWindow> monitoredWindow) {
		// Replayer HUDs are not saved; every other HUD saves its session with save(2, true) before
		// being dropped.
		HUD hud = monitoredWindow.getHud();
		if (!hud.isReplayer()) {
			hud.getSession().save(2, true);
		}
		// Both maps are cleared under the window's current file name, so later file updates for
		// that path start a new session and HUD.
		getRoomWindowsByFilePath().remove(hud.getRoomWindow().getFileName());
		getSessionsByFilePath().remove(hud.getRoomWindow().getFileName());
		// Hiding comes last, after the session has been saved and both map entries removed.
		hud.hideForever();
	}

	/**
	 * Clear all file relations from this manager.
	 */
	public void clear() {
		// Only drops this service's maps; HUDs and sessions already shown are not closed here.
		getRoomWindowsByFilePath().clear();
		getSessionsByFilePath().clear();
	}

	/**
	 * Shared by all instances; holds raw, not normalised, file names in first-seen order without
	 * duplicates.
	 */
	private static final List<String> lastManagedFilePaths = new ArrayList<String>();

	public static List<String> getLastManagedFilePaths() {
		return lastManagedFilePaths;
	}

	/**
	 * Attach given session to a room window and its HUD.
	 * 
	 * @param realFilename
	 * @param normalizedFilePath
	 * @param session
	 */
	public synchronized void subscribeSession(final String realFilename,
			final String normalizedFilePath, final PokerSession session) {
		SelnolinUtils.info("subscribeSession for file " + normalizedFilePath);
		// The raw file name is recorded even when no window is later found for the session.
		if (!lastManagedFilePaths.contains(realFilename))
			lastManagedFilePaths.add(realFilename);
		// Fast-fold cash sessions skip window matching entirely and only reach the final
		// saveSessionHUD; sessions without hands do the same.
		if (session.getGameSpecialty() != GameSpecialty.FAST_FOLD_CG_TYPE) {
			SelnolinUtils.info("subscribeSession for :" + session.getName());
			if (session.getHands().size() > 0) {
				// first, find window w/ hud
				RoomWindow windowWithHUD = getRoomWindowsByFilePath().get(
						normalizedFilePath);
				// The window already tied to this path is reused only if it still matches the
				// session; otherwise it is removed and a fresh match is searched.
				if (windowWithHUD != null) {
					// check current window to see if matches session
					if (SelnolinApplication.getRoomsMonitoringService()
							.isWindowMatchingSession(session,
									windowWithHUD.getWindow())) {
						// On reuse the session takes over the window's HUD and is saved at once;
						// the early return skips the final save at the end of the method.
						SelnolinApplication
								.getSessionService()
								.updateSessionGameSessionId(session);
						session.setHud(windowWithHUD.getHud());
						saveSessionHUD(session, "subscribeSession");
						SelnolinUtils
								.info("FOUND EXISTING ROOMWINDOW, UPDATING");
						SelnolinUtils
								.info("FOUND EXISTING ROOMWINDOW, UPDATING, hud="
										+ session.getHud());
						SelnolinUtils
								.info("FOUND EXISTING ROOMWINDOW, UPDATING, monitored="
										+ session.getHud().getMonitored());
						// Refreshes the window's file name to the normalised path used as the map
						// key.
						windowWithHUD.setFileName(normalizedFilePath);
						return;
					} else {
						// The stale HUD is removed, which also saves its old session, and then
						// this session is saved with save(1, true) before a new window is
						// searched.
						SelnolinUtils
								.error("FOUND EXISTING ROOMWINDOW BUT OBSOLETE");
						removeMonitoredWindow(windowWithHUD.getHud()
								.getMonitored());
						session.save(1, true);
					}
				}
				// if not found, try to find one in the store.
				RoomWindow windowWithoutHUD = SelnolinApplication
						.getRoomsMonitoringService().findRoomWindow(session);

				// A window found by the rooms service may still carry a HUD from an earlier
				// session; the loop below replaces it.
				if (windowWithoutHUD != null) {
					SelnolinApplication
							.getSessionService()
							.updateSessionGameSessionId(session);
					// Only the first active HUD on the same window is replaced, and the method
					// returns straight after, so it never falls through to the plain create below.
					for (HUD hud : HUD.getActiveHUDs()) {
						if (hud.getRoomWindow().equals(windowWithoutHUD)) {
							SelnolinUtils
									.info("FOUND MATCHING ROOMWINDOW WITH PREVIOUS HUD:"
											+ windowWithoutHUD.getWindow()
													.getWindowText());
							// Each teardown step has its own try block, so a failure hiding the
							// old HUD does not stop its removal, and neither stops the new HUD
							// from being created.
							try {
								hud.hideForever();
								hud.getSession().setHud(null);
							} catch (Exception e) {
								SelnolinUtils.error(e.getMessage(), e);
							}
							try {
								SelnolinApplication
										.getFileMonitoringService()
										.removeMonitoredWindow(
												hud.getMonitored());
							} catch (Exception e) {
								SelnolinUtils
										.error("COULDN'T REMOVE MONITORED", e);
							}
							// The old HUD is flagged removed before the new one is built on the
							// same window.
							hud.setRemoved(true);
							// The new HUD is created with the normalised path, and the window is
							// recorded under it so the next update of this file takes the reuse
							// branch above.
							windowWithoutHUD.createHUD(session,
									normalizedFilePath);
							getRoomWindowsByFilePath().put(normalizedFilePath,
									windowWithoutHUD);
							SelnolinApplication
									.getRoomsMonitoringService()
									.addLogs(
											session.getRoomType(),
											"HUD CREATED ["
													+ normalizedFilePath + "]");
							return;
						}
					}
					// Reached when no active HUD sits on the matched window, so a HUD is created
					// directly.
					SelnolinUtils.info("FOUND MATCHING ROOMWINDOW:"
							+ windowWithoutHUD.getWindow().getWindowText()
							+ ", filename:"
							+ windowWithoutHUD.getFileName());
					windowWithoutHUD
							.createHUD(session, normalizedFilePath);
					getRoomWindowsByFilePath().put(normalizedFilePath,
							windowWithoutHUD);
					SelnolinApplication
							.getRoomsMonitoringService()
							.addLogs(
									session.getRoomType(),
									"HUD CREATED [" + normalizedFilePath
											+ "]");
				} else {
					// With no matching window, no HUD is created; the session is still saved
					// below.
					SelnolinUtils.error("DIDN'T find MATCHING ROOMWINDOW for "
							+ session.getName());
				}
			}
		}
		// Runs for fast-fold sessions, sessions without hands, obsolete windows and unmatched
		// sessions; the early returns above call it themselves.
		saveSessionHUD(session, "subscribeSession");
	}

	/**
	 * Attach given gofast session to a room window and its HUD.
	 * 
	 * @param normalizedFilePath
	 * @param sessionName
	 * @param session
	 */
	private synchronized void subscribeGofastSession(final String normalizedFilePath,
			final String sessionName, final PokerSession session) {
		// The gofast name becomes the session's temporary id before matching, so window lookup and
		// getSession can tell gofast tables apart.
		session.setTidTemp(sessionName);
		SelnolinUtils.info("subscribeSession for :" + session.getName());
		if (session.getHands().size() > 0) {
			// first, find window w/ hud
			RoomWindow windowWithHUD = getRoomWindowsByFilePath().get(
					normalizedFilePath + "-" + sessionName);
			// Same flow as subscribeSession, but every map key and file name is the normalised
			// path + "-" + gofast name, for example "c:/hh/file.txt-TableB".
			if (windowWithHUD != null) {
				// check current window to see if matches session
				if (SelnolinApplication.getRoomsMonitoringService()
						.isWindowMatchingSession(session,
								windowWithHUD.getWindow())) {
					SelnolinApplication.getSessionService()
							.updateSessionGameSessionId(session);
					session.setHud(windowWithHUD.getHud());
					saveSessionHUD(session, "gofast");
					SelnolinUtils.info("FOUND EXISTING ROOMWINDOW, UPDATING");
					SelnolinUtils
							.info("FOUND EXISTING ROOMWINDOW, UPDATING, hud="
									+ session.getHud());
					SelnolinUtils
							.info("FOUND EXISTING ROOMWINDOW, UPDATING, monitored="
									+ session.getHud().getMonitored());
					windowWithHUD.setFileName(normalizedFilePath + "-"
							+ sessionName);
					return;
				} else {
					SelnolinUtils.error("FOUND EXISTING ROOMWINDOW BUT OBSOLETE");
					// Unlike subscribeSession, the new session is not saved separately here after
					// the stale HUD is removed.
					removeMonitoredWindow(windowWithHUD.getHud().getMonitored());
				}
			}
			// if not found, try to find one in the store.
			RoomWindow windowWithoutHUD = SelnolinApplication
					.getRoomsMonitoringService().findRoomWindow(session);
			if (windowWithoutHUD != null) {
				SelnolinApplication.getSessionService()
						.updateSessionGameSessionId(session);
				SelnolinUtils.info("FOUND MATCHING ROOMWINDOW:"
						+ windowWithoutHUD.getWindow().getWindowText());
				// The HUD is created under the composite key, so each gofast table of one file
				// gets its own window entry.
				windowWithoutHUD.createHUD(session, normalizedFilePath + "-"
						+ sessionName);
				getRoomWindowsByFilePath().put(
						normalizedFilePath + "-" + sessionName,
						windowWithoutHUD);
				SelnolinApplication.getRoomsMonitoringService().addLogs(
						session.getRoomType(),
						"HUD CREATED [" + normalizedFilePath + "-"
								+ sessionName + "]");
			} else {
				SelnolinUtils.error("DIDN'T find MATCHING ROOMWINDOW");
			}

		}
		// Reached on every path except the reuse branch, which saves and returns itself.
		saveSessionHUD(session, "gofast");
	}

	/**
	 * Sessions whose save is in progress; a nested call for the same session skips straight to the
	 * bookmark update.
	 */
	private List<PokerSession> currentSavedSessions = new ArrayList<PokerSession>();

	/**
	 * Save session plus its HUDs again.
	 * 
	 * @param session
	 * @param reason
	 */
	private synchronized void saveSessionHUD(final PokerSession session,
			final String reason) {
		SelnolinUtils.info("[" + reason + "] SAVING SESSION " + session.getName()
				+ ", tidTemp:" + session.getTidTemp() + ", id="
				+ session.getId());
		// Membership uses PokerSession equality; if the session is already listed, everything down
		// to the final bookmark update is skipped.
		if (!currentSavedSessions.contains(session)) {
			boolean ok = false;
			// The add is retried every 100 ms while it throws ConcurrentModificationException.
			while (!ok) {
				try {
					currentSavedSessions.add(session);
					ok = true;
				} catch (java.util.ConcurrentModificationException e) {
					GuiUtils.doSleep(100);
					SelnolinUtils.info("[" + reason + "] SAVING SESSION WAIT "
							+ session.getName() + ", tidTemp:"
							+ session.getTidTemp() + ", id="
							+ session.getId());
				}
			}
			// import end of tournament information if needed
			if (session.getRoomType() == RoomType.EVEREST_BETCLIC_FR
					&& (session.getHero().getChips() == 0 || session.getHero()
							.getFinish() > 0)) {
				// For this room, once the hero has no chips or has a finish position,
				// end-of-tournament data is read from the session's first file.
				EverestFrImport manager = new EverestFrImport(session);
				manager.loadEndOfEverestTournament(session.getFiles()
						.get(0).getAbsolutePath());
			} else if (session.getRoomType() == RoomType.IGAMING
					&& (session.getHero().getChips() == 0 || session.getHero()
							.getFinish() > 0)) {
				// Same end-of-tournament rule for the IGAMING room, using its own importer.
				IGamingImport manager = new IGamingImport(session);
				manager.loadEndOfTournament(session.getFiles().get(0)
						.getAbsolutePath());
			}
			// Clears the just-imported flag on every hand, so these hands count as already handled
			// on the next save.
			for (PokerHand hand : session.getHands()) {
				hand.setJustImported(false);
			}
			PokerPlayer hero = session.getHero();
			try {
				// The player named by the pseudo-hero, if present in the session, becomes the hero
				// and is marked personal and used.
				PokerPlayer _hero = session.getPlayer(session.getPseudoHero());
				if (_hero != null) {
					hero = _hero;
					hero.setPerso(true);
					hero.setUsed(true);
					session.setHero(hero);
				}
				// Only fills the hand count when it is zero, for example 0 becomes 12 for a
				// session holding 12 hands.
				if (session.getNbHands() == 0)
					session.setNbHands(session.getHands().size());
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
				// A failure here removes the session from the in-progress list and ends the save
				// without archiving or refreshing HUDs.
				currentSavedSessions.remove(session);
				return;
			}
			INativeWindow window = null;
			int sessionId = session.getId();
			try {
				// An unsaved session (id 0) gets its id from the session service by room, tid and
				// session type.
				if (sessionId == 0)
					sessionId = SelnolinApplication.getSessionService()
							.getSessionId(session.getRoomType(),
									session.getTid(), session.getSessionType());
				// Tournament naming and file archiving need a HUD that already has a session; the
				// default HUD reload below runs for any attached HUD.
				if (session.getHud() != null) {
					if (session.getHud().getSession() != null) {
						window = session.getHud().getMonitored().getWindow();
						// see if we have a tounament name
						String tournamentName = SelnolinApplication
								.getHUDStoreService().getTournamentName(window);
						// A non-empty tournament name read from the window renames the session and
						// is stored by the session service.
						if (!tournamentName.equals("")) {
							session.setName(tournamentName);
							SelnolinApplication.getSessionService()
									.saveSessionNameFromHUD(session,
											tournamentName);
						}
						// and keep a copy of the session files
						try {
							// Each session file is copied to processed folder / room name / year /
							// month / hero pseudo / file name, the same layout copyFile builds.
							for (File file : session.getFiles()) {
								// save session in "date" path
								File dest = new File(SelnolinApplication
										.getParametersService()
										.getPropertyString(
												"import_moveprocessed_folder"));
								// mkdirs is called after each path step, so every level exists
								// before the copy.
								dest.mkdirs();
								dest = new File(
										dest,
										""
												+ SelnolinApplication
														.getRoomService()
														.getRoom(
																session.getRoomType())
														.getName()
														.replace("\\", ",")
														.replace("/", ","));
								dest.mkdirs();
								Calendar dateSummary = Calendar
										.getInstance();
								dateSummary
										.setTimeInMillis(session.getStartDate()
												.getTime());
								int year = dateSummary
										.get(Calendar.YEAR);
								int month = dateSummary
										.get(Calendar.MONTH) + 1;
								// Calendar.MONTH is zero-based, hence the +1 above; a start date
								// in March of year Y gives folders Y/3, without zero padding.
								if (year >= 1990 && year <= 2035 && month >= 1
										&& month <= 12) {
									dest = new File(dest, "" + year);
									dest.mkdirs();
									dest = new File(dest, "" + month);
									dest.mkdirs();
								} else {
									// A start year outside 1990..2035 falls back to the file's
									// last-modified time for the year and month folders.
									Calendar fileCal = Calendar
											.getInstance();
									fileCal.setTimeInMillis(file
											.lastModified());
									dest = new File(
											dest,
											""
													+ fileCal
															.get(Calendar.YEAR));
									dest.mkdirs();
									dest = new File(
											dest,
											""
													+ (fileCal
															.get(Calendar.MONTH)
													+ 1));
									dest.mkdirs();
								}
								// The hero's pseudo is used when a hero exists, otherwise the
								// pseudo-hero; an empty pseudo adds no folder level.
								String pseudo = "";
								if (hero != null) {
									pseudo = hero.getPseudo();
								} else {
									if (session.getPseudoHero() != null
											&& !session.getPseudoHero()
													.equals(""))
										pseudo = session.getPseudoHero();
									else
										pseudo = "";
								}
								if (!pseudo.equals("")) {
									dest = new File(dest, pseudo);
									dest.mkdirs();
								}
								dest = new File(dest, file.getName());
								SelnolinUtils.info("SAVING SESSION file in "
										+ dest.getAbsolutePath());
								SelnolinApplication.getStorageRepository()
										.copyFile(session, file, dest);
							}
						} catch (Exception e) {
							// A failed copy is logged and stops the remaining files' copies, but
							// not the rest of the save.
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
					// Default HUDs are reloaded even when the HUD has no session yet.
					session.getHud().reloadDefaultHuds("saveSessionHUD");
				}
			} catch (Exception e) {
				SelnolinUtils.error("PROBLEM FOR SID="
						+ session.getRoomType() + ", tid="
						+ session.getTid() + ", tidTemp="
						+ session.getTidTemp());
				SelnolinUtils.error(e.getMessage(), e);
			}
			// Hands in memory get their stored ids, matched by hand number; hands whose number is
			// not stored keep their current id.
			if (sessionId > 0) {
				HashMap<Long, Integer> handsNums = SelnolinApplication
						.getSessionService().getAllSessionHandsIdsByHandNums(
								sessionId, session.getSessionType());
				for (PokerHand hand : session.getHands()) {
					if (handsNums.containsKey(hand.getHandNum()))
						hand.setId(handsNums.get(hand.getHandNum()));
				}
			}
			// Global summaries are deleted on every save that reaches this step.
			SelnolinApplication.getStatisticService().deleteGlobalSummaries();
			try {
				// HUD refresh only happens for a HUD that is not hidden forever, after the
				// monitored window is pointed at this session.
				if (session.getHud() != null
						&& !session.getHud().isForeverHidden()) {
					session.getHud().getMonitored().setSession(session);
					session.getHud().updateHudPlayerWindows();
					// The pseudo set is read once here and captured by the worker threads below.
					final Set<String> currentSessionPseudos  = session.getHud().getSession().getPlayersByPseudo().keySet();
					session.getHud().handMuck();
					// Labels mode 2 skips refreshing the other HUDs.
					if (SelnolinApplication.getHudDisplayService()
							.getLabelsMode() != 2) {
						for (HUD hud : HUD.getActiveHUDs()) {
							try {
								
								// reload other HUDs with same sid / sessionType
								// for players also in this session
								boolean differentSession = hud != session
										.getHud();
								boolean notReplayer = !hud.isReplayer();
								boolean notHidden = !hud.isForeverHidden();
								boolean sameSid = hud.getSession()
										.getRoomType() == session
										.getRoomType();
								boolean sameSessionType = hud.getSession()
										.getSessionType() == session
										.getSessionType();
								// Another HUD is refreshed only if it is not this session's HUD,
								// not a replayer, not hidden forever, and shows the same room and
								// session type.
								boolean canReloadHud = differentSession
										&& notReplayer && notHidden
										&& sameSid && sameSessionType;
								if (canReloadHud) {
									// One thread per player window of that HUD; all are started
									// and then joined, so the next HUD waits until this one is
									// fully refreshed.
									List<Thread> threads = new ArrayList<Thread>();
									for (final HudPlayerWindow hudPlayerWindow : hud
											.getHudPlayerWindowsCopy()) {
										if (hudPlayerWindow != null) {
											try {

												// A null player window is skipped; an exception
												// while creating a thread is logged and the other
												// windows still get theirs.
												threads.add(new Thread() {
													@Override
													public void run() {
														if (hudPlayerWindow
																.getPlayer() != null) {
															StatisticMethod method = hudPlayerWindow
																	.getMethod();
															String pseudo = hudPlayerWindow
																	.getPlayer()
																	.getPseudo();
															
															// Only global statistic methods are refreshed,
															// because they include hands from this session; a
															// player not seated in this session keeps its shown
															// stats.
															boolean isGlobalMethod = method == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL
																|| method == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO;
															
															boolean pseudoExistsInSession = currentSessionPseudos.contains(pseudo);
															
															boolean canReloadPlayerWindow = isGlobalMethod
																	&& pseudoExistsInSession;
															
															if (canReloadPlayerWindow) {
																hudPlayerWindow
																		.updatePlayer(
																				false,
																				"saveSessionHUD");
																hudPlayerWindow
																		.updateStats();
															}
														} else {
															// A window with no player is still asked to update
															// its player, without a stats refresh.
															hudPlayerWindow
																	.updatePlayer(
																			false,
																			"saveSessionHUD");
														}

													}
												});
											} catch (Exception e) {
												SelnolinUtils.error(e
														.getMessage(), e);
											}
										}
									}
									for (Thread t : threads)
										t.start();
									// Interrupts while joining are ignored, and the loop goes on
									// to join the next thread.
									for (Thread t : threads) {
										try {
											t.join();
										} catch (Exception e) {
										}
									}
								}
							} catch (Exception e) {
								SelnolinUtils.error(e.getMessage(), e);
							}
						}
					}
				}
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
			// The session is removed from the in-progress list whatever the outcome of the
			// refresh, retrying while the removal throws.
			ok = false;
			while (!ok) {
				try {
					currentSavedSessions.remove(session);
					ok = true;
				} catch (java.util.ConcurrentModificationException e) {
				}
			}
		}
		// The bookmark update runs even when the save body was skipped because the session was
		// already in progress.
		if (session.getHud() != null)
			session.getHud().getHudMenuWindow().updateBookmark();
		SelnolinUtils.info("[" + reason + "] SAVING SESSION END "
				+ session.getName() + ", tidTemp:" + session.getTidTemp()
				+ ", id=" + session.getId());
	}

	/**
	 * Summary file paths waiting for reload, per room, filled by loadFileForHUD.
	 */
	private Hashtable<RoomType, List<String>> summaryFiles = new Hashtable<RoomType, List<String>>();

	/**
	 * Reloads every pending summary file of the room; a file that loads without error is dropped
	 * from the list, except for PARTOUCHE, whose files stay and are reloaded on each call.
	 */
	public void loadSummaries(final RoomType roomType) {
		if (summaryFiles.containsKey(roomType)) {
			// Removals are collected first and applied after the loop, since the list being walked
			// cannot change during iteration.
			List<String> summarysToDelete = new ArrayList<String>();
			for (String path : summaryFiles.get(roomType)) {
				try {
					File file = new File(path);
					SelnolinUtils.info("loadSession>loadSummaries");
					final PokerSession session = SelnolinApplication
							.getSessionService().loadSession(file, roomType,
									false);
					// A load that throws, or returns an error session, keeps the path for the next
					// call.
					if (!session.isError()) {
						if (roomType != RoomType.PARTOUCHE)
							summarysToDelete.add(path);
					}
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
			for (String path : summarysToDelete) {
				summaryFiles.get(roomType).remove(path);
			}
		}
	}

	/**
	 * Load session of given file for given site for HuD
	 * 
	 * @param fileName
	 * @param roomType
	 * @param newHands
	 */
	public void loadFileForHUD(String fileName, final RoomType roomType,
			boolean newHands) {
		SelnolinUtils.info("loadFileForHUD roomtype:" + roomType.name());
		SelnolinUtils.info("loadFileForHUD fileName:" + fileName);
		SelnolinUtils.info("loadFileForHUD newHands:" + newHands);
		try {
			SelnolinUtils.info("loadFileForHUD " + fileName + ", sid="
					+ roomType);
			// The normalised path is the map key; the raw fileName is still used to open the file
			// and is recorded in the summary list and lastManagedFilePaths.
			String mormalizedFilePath = IOUtils.normalisePath(fileName);
			// Nothing is loaded unless HUD monitoring is on and the room is activated.
			if (SelnolinApplication.getHudDisplayService().isMonitoring()
					&& SelnolinApplication.getRoomService().getRoom(roomType)
							.isActivated()) {
				int nbHands = 0;
				PokerSession session = getSessionByFilePath(mormalizedFilePath,
						"loadFileForHUD");
				SelnolinUtils.info("loadFileForHUD " + fileName + ", session="
						+ session);
				// A path not seen before is parsed fully; a known path is updated in place by
				// loadHUDSession in the else branch.
				if (session == null) {
					SelnolinUtils.info("loadFileForHUD creating session for path "
							+ mormalizedFilePath);
					session = SelnolinApplication.getSessionService()
							.loadSession(new File(fileName), roomType, true);
					if (session != null) {

						SelnolinUtils
								.info("loadFileForHUD loaded session, tid="
										+ session.getTid() + ", temp="
										+ session.getTidTemp());
						int tmpTable = session.getTable();
						// Summary files are recorded once per room, by raw file name, for
						// loadSummaries.
						if (session.isSummary()) {
							List<String> summaries = summaryFiles
									.get(roomType);
							if (summaries == null) {
								summaries = new ArrayList<String>();
								summaryFiles.put(roomType, summaries);
							}
							if (!summaries.contains(fileName))
								summaries.add(fileName);
						}
						SelnolinUtils.info("loadFileForHUD session nb hands="
								+ session.getHands().size());
						// save sessionn from file.
						if (session.getHands().size() > 0) {
							// Only sessions holding hands are recorded for the path, so a file
							// without hands is parsed again on its next update.
							putSessionByFilePath(mormalizedFilePath, session);
							SelnolinUtils
									.info("loadFileForHUD has hands:" + fileName);
							// save receives -1 when the caller reports new hands and -2 otherwise.
							session.save(newHands ? -1 : -2, true);
							// Fast-fold files from this room are archived here, since
							// subscribeSession attaches no HUD to them.
							if (session.getRoomType() == RoomType.POKERSTARS
									&& session.getGameSpecialty() == GameSpecialty.FAST_FOLD_CG_TYPE) {
								// in case we have a fast fold being loaded
								copyFile(session, new File(fileName));
							}
							// For tournament sessions (type 1) in this room, hands of the same
							// tournament already held by an empty active HUD or stored in the
							// database are merged in and the hands reordered.
							if (roomType == RoomType.PARTYGAMING
									&& session != null
									&& session.getSessionType() == 1) {
								// for partygaming : when a new MTT hand
								// is
								// inserted in session, we must insert all
								// hands previously imported
								// on
								// another session of the same MTT.
								PokerSession sessionTmp = getSession(
										RoomType.PARTYGAMING,
										session.getTid(), "");
								// With no such HUD session, the tournament is looked up by tid and
								// hero id, and its stored hands are added.
								if (sessionTmp == null) {
									sessionTmp = SelnolinApplication
											.getSessionService()
											.getTournamentWithTid(
													session.getTid(),
													session.getHero()
															.getId());
									for (PokerHand hand : SelnolinApplication
											.getSessionService()
											.getSessionHands(
													sessionTmp, true)) {
										session.addHand(hand, true, true);
									}
									session.reorderHands();
								} else {
									for (PokerHand hand : sessionTmp.getHands()) {
										session.addHand(hand, true, true);
									}
									session.reorderHands();
								}
								// The table number read from the file is restored after merging,
								// since added hands could change it.
								session.setTable(tmpTable);
							}
						}
					}
				} else {
					SelnolinUtils
							.info("loadFileForHUD updating session for path "
									+ mormalizedFilePath);
					// The hand count before the update is kept, so the difference below counts the
					// hands this load added.
					nbHands = session.getHands().size();
					SelnolinApplication.getSessionService().loadHUDSession(
							new File(fileName), roomType, session);
					if (session.getHands().size() > 0) {
						SelnolinUtils
								.error("loadFileForHUD existing session has hands:"
										+ fileName);
						session.save(newHands ? -1 : -2, true);
					}
				}
				SelnolinUtils.info("loadFileForHUD before subScribeSession for path "
						+ mormalizedFilePath + ", session=" + session);
				if (session != null) {
					// For example 14 hands after the update against 12 before gives 2; the session
					// is then subscribed even if no hand was added.
					nbHands = session.getHands().size() - nbHands;
					subscribeSession(fileName, mormalizedFilePath, session);
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Load gofasts for files and sessions
	 * 
	 * @param fileName
	 * @param mainSessionName
	 * @param sessionNames
	 */
	public void loadGoFast(final String fileName,
			final String mainSessionName, final Collection<String> sessionNames) {

		try {
			SelnolinUtils.info("loadGofast:" + mainSessionName + ",filename:"
					+ fileName);
			// Gofast loading applies only to the WINAMAX room, and only when monitoring is on and
			// that room is activated.
			if (SelnolinApplication.getHudDisplayService().isMonitoring()
					&& SelnolinApplication.getRoomService()
							.getRoom(RoomType.WINAMAX).isActivated()) {
				int nbHands = 0;
				PokerSession session = getSessionByFilePath(
						IOUtils.normalisePath(fileName), "loadGoFast");
				if (session == null) {
					SelnolinUtils.info("loadGoFast new session:" + fileName);
					// create session from file
					session = SelnolinApplication.getSessionService()
							.loadSession(new File(fileName), RoomType.WINAMAX,
									true);
					if (session != null) {
						// The file's session is stored under the plain path; each gofast name gets
						// a copy under path + "-" + name, built after setting that name as
						// temporary id.
						putSessionByFilePath(IOUtils.normalisePath(fileName),
								session);
						if (session.getHands().size() > 0) {
							// save session
							session.save(-2, true);
							// The temporary id is set before each copy, so each copy carries its
							// own gofast name; the file session keeps the last name afterwards.
							for (String sessionName : sessionNames) {
								session.setTidTemp(sessionName);
								putSessionByFilePath(
										IOUtils.normalisePath(fileName) + "-"
												+ sessionName,
										new PokerSession(session));

							}
						}
					}
				} else {
					// Count before reloading, as in loadFileForHUD, so nbHands below is the number
					// of hands this call added.
					nbHands = session.getHands().size();
					// update session with file
					SelnolinApplication.getSessionService().loadHUDSession(
							new File(fileName), RoomType.WINAMAX, session);
					if (session.getHands().size() > 0) {
						session.save(-2, true);
						for (String sessionName : sessionNames) {
							session.setTidTemp(sessionName);
							putSessionByFilePath(
									IOUtils.normalisePath(fileName) + "-"
											+ sessionName,
									new PokerSession(session));
						}
					}
				}
				if (session != null) {
					nbHands = session.getHands().size() - nbHands;
					// nbHands is the number of hands added in session : add
					// the same hands to each gofast that already exists

					for (String sessionName : sessionNames) {
						// then, update each gofast

						PokerSession sessionByName = getSessionByFilePath(
								IOUtils.normalisePath(fileName) + "-"
										+ sessionName, "loadGoFast");
						// A gofast name with no sub-session yet gets a copy of the whole file
						// session.
						if (sessionByName == null) {
							sessionByName = new PokerSession(session);
							session.setTidTemp(sessionName);
						} else {
							// Existing sub-sessions receive only the newest hands, walked from the
							// end: with 10 hands and 3 new, indices 9, 8 and 7 are added.
							int startNbHands = session.getHands().size();
							for (int k = startNbHands - 1; k >= startNbHands
									- nbHands; k--) {
								sessionByName.addHand(
										session.getHands().get(k), true,
										true);
							}
						}
						// Each gofast sub-session is subscribed under its composite key; the main
						// file session itself gets no HUD here.
						subscribeGofastSession(
								IOUtils.normalisePath(fileName), sessionName,
								sessionByName);
					}
					// The file is archived once per call, after all gofast tables are subscribed.
					copyFile(session, new File(fileName));
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Load a new gofast hand for given file and gofast session.
	 * 
	 * @param fileName
	 * @param hand
	 * @param sessionName
	 */
	public void loadNewGoFast(final String fileName, final PokerHand hand,
			final String sessionName) {
		try {
			SelnolinUtils.info("loadNewGofast:" + sessionName + ",filename:"
					+ fileName);
			if (SelnolinApplication.getHudDisplayService().isMonitoring()
					&& SelnolinApplication.getRoomService()
							.getRoom(RoomType.WINAMAX).isActivated()) {
				int nbHands = 0;
				PokerSession _session = getSessionByFilePath(
						IOUtils.normalisePath(fileName), "loadGoFast");
				// A new file gets a placeholder session filled by loadHUDSession; it is stored
				// under the gofast key only if it holds hands, never under the plain path.
				if (_session == null) {
					SelnolinUtils.info("loadGoFast loadHUDSession:" + fileName);
					_session = new PokerSession("INIT");
					SelnolinApplication.getSessionService().loadHUDSession(
							new File(fileName), RoomType.WINAMAX, _session);
					if (_session.getHands().size() > 0) {
						// save session
						_session.save(-2, true);
						_session.setTidTemp(sessionName);
						putSessionByFilePath(IOUtils.normalisePath(fileName)
								+ "-" + sessionName, _session);
					}
				}
				if (_session != null) {
					SelnolinUtils.info("loadGoFast loadHUDSession:" + fileName);
					// create new session based on the file session
					PokerSession session = new PokerSession(_session);
					nbHands = session.getHands().size();
					session.setTidTemp(sessionName);
					// Another copy is stored under the gofast key, taken before the players from
					// the new hand are added.
					putSessionByFilePath(
							IOUtils.normalisePath(fileName) + "-" + sessionName,
							new PokerSession(session));
					// get hero and sb / bb from last hand of game
					PokerHand lastHand = session.getLastHand();
					// The new hand takes blinds and hero from the previous hand; without a
					// previous hand these fields stay as they were.
					if (lastHand != null) {
						hand.setSmallBlind(lastHand.getSmallBlind());
						hand.setBigBlind(lastHand.getBigBlindOfHand());
						hand.setHero(new PokerPlayer(lastHand.getHero()
								.getPseudo()));
						for (PokerPlayer player : hand.getPlayers()) {
							// Players with an empty pseudo are taken to be the hero, and players
							// missing from the session are added to the copy.
							if (player.getPseudo().isEmpty())
								player.setPseudo(lastHand.getHero().getPseudo());
							if (session.getPlayer(player.getPseudo()) == null) {
								session.addPlayer(player);
							}
						}
					}

					SelnolinUtils.info("hero found for " + sessionName + " : "
							+ hand.getHero().getPseudo());
					// The gofast monitoring service maps this hand's temporary number to the hero
					// pseudo and keeps only the latest hand for each gofast session name.
					SelnolinApplication.getWinamaxGoFastMonitoringService()
							.getHandPseudos()
							.put(hand.getTempHandNum(),
									hand.getHero().getPseudo());
					SelnolinApplication.getWinamaxGoFastMonitoringService()
							.getLastGoFastHands()
							.remove(hand.getSessionName());
					SelnolinApplication.getWinamaxGoFastMonitoringService()
							.getLastGoFastHands()
							.put(hand.getSessionName(), hand);
					SelnolinUtils.info("GOFAST adding " + hand.getSessionName()
							+ ", seats=" + hand.getNbSeats());

					// The copy, with the new players, is subscribed under the composite key, and
					// the file is then archived.
					subscribeGofastSession(IOUtils.normalisePath(fileName),
							sessionName, session);
					copyFile(session, new File(fileName));
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Copy given game file into the processed folder, sorted by room, date and
	 * hero.
	 * 
	 * @param session
	 * @param game
	 */
	private void copyFile(PokerSession session, File game) {
		try {
			// save session in "date" path
			File dest = new File(SelnolinApplication.getParametersService()
					.getPropertyString(
							"import_moveprocessed_folder"));
			// Builds processed folder / room name / year / month / hero pseudo, creating each
			// level; slashes and backslashes in the room name become commas so it stays one
			// folder.
			dest.mkdirs();
			dest = new File(
					dest,
					""
							+ SelnolinApplication.getRoomService()
									.getRoom(session.getRoomType()).getName()
									.replace("\\", ",").replace("/", ","));
			dest.mkdirs();
			Calendar dateSummary = Calendar.getInstance();
			dateSummary.setTimeInMillis(session.getStartDate().getTime());
			int year = dateSummary.get(Calendar.YEAR);
			int month = dateSummary.get(Calendar.MONTH) + 1;
			// The session start date picks the year and month folders; a year outside 1990..2035
			// falls back to the file's last-modified time, for example a file modified in May of
			// year Y goes to Y/5.
			if (year >= 1990 && year <= 2035 && month >= 1 && month <= 12) {
				dest = new File(dest, "" + year);
				dest.mkdirs();
				dest = new File(dest, "" + month);
				dest.mkdirs();
			} else {
				Calendar fileCal = Calendar.getInstance();
				fileCal.setTimeInMillis(game.lastModified());
				dest = new File(dest, "" + fileCal.get(Calendar.YEAR));
				dest.mkdirs();
				dest = new File(dest, "" + (fileCal.get(Calendar.MONTH) + 1));
				dest.mkdirs();
			}
			String pseudo = "";
			// The hero's pseudo comes first, then the pseudo-hero; an empty value leaves the file
			// directly in the month folder.
			PokerPlayer hero = session.getHero();
			if (hero != null) {
				pseudo = hero.getPseudo();
			} else {
				if (session.getPseudoHero() != null
						&& !session.getPseudoHero().equals(""))
					pseudo = session.getPseudoHero();
				else
					pseudo = "";
			}
			if (!pseudo.equals("")) {
				dest = new File(dest, pseudo);
				dest.mkdirs();
			}
			// The copy keeps the source file's name; any error is logged and not rethrown.
			dest = new File(dest, game.getName());
			SelnolinApplication.getStorageRepository().copyFile(session, game,
					dest);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}
}
