/*
 * Persists parsed poker sessions to the SQL database and reads them back as session, player and
 * hand objects, each call taking its own short-lived connection from the application's data
 * repository. save drives the import path: it settles the session id, resolves player ids, writes
 * each new hand's log and per-player hand rows, rewrites one session row per player, then
 * recomputes hand counts and results from the stored hands. Every table is split into a hero (h)
 * and an others (o) family per session type, so most lookups try h then o. The only in-memory
 * state callers share is filled by init: the hole-cards lookup tables, the category colours, the
 * limit levels and the current game-session id.
 */
package com.selnolin.x3.server.session;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.HoleCards;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimplePokerSession;
import com.selnolin.x3.common.poker.TournamentKO;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.common.EvolutionResult;
import com.selnolin.x3.server.common.LimitsConfiguration;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.result.ResultRepository;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.statistic.common.PourcentageOmaha;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JProgressBar;

/**
 * Stores imported sessions and reads them back.
 * <p>
 * Each session has one row per player in tournaments_v2_{h|o}{n} (h for the user's own pseudos, o
 * for the others; n is 1 for tournaments and 2 for cash games) whose ID_T is the session id, one
 * row per hand and player in hands_summaries_v2_{h|o}{n}, and the hand itself, as written by
 * PokerHand.makeOptimLog, in tournaments_logs_v2.
 */
public class SessionRepository implements FilterVariables {

	/**
	 * Table-family suffixes in lookup order: loops over HO try the hero tables first, so when a
	 * session has rows in both, the h row decides (getSession takes its values and hero from it,
	 * getSessionId returns it).
	 */
	private static final String[] HO = { "h", "o" };

	/**
	 * Set and read by other classes through the accessors below; nothing in this class starts or
	 * stops it.
	 */
	private SessionLoadingThread loadingThread;
	/**
	 * Absolute paths recorded by saveFilePaths during this run; the list is guarded by
	 * synchronizing on the list itself, not on the repository, because save already holds the
	 * repository's lock.
	 */
	private final List<String> filePaths = new ArrayList<String>();

	/**
	 * Hole-card lookup tables keyed by card text, by code (ID) and by rank order (NEWID);
	 * initCards rebuilds all three and swaps them in together.
	 */
	private Hashtable<String, HoleCards> holeCards = new Hashtable<String, HoleCards>();
	private Hashtable<Integer, HoleCards> holeCardsIndex = new Hashtable<Integer, HoleCards>();
	private Hashtable<Integer, HoleCards> holeCardsNewIndex = new Hashtable<Integer, HoleCards>();

	/**
	 * Ten category levels, each a colour and a name, read from preferences by
	 * initCategorisationColors.
	 */
	private final ColorsConfiguration categorisationConfig = new ColorsConfiguration(10);
	/**
	 * Limit levels keyed by normalised session type, 1 for tournaments and 2 for cash games;
	 * filled by initLimitsConfigurations and replaced by updateLimitsConfiguration.
	 */
	private final HashMap<Integer, LimitsConfiguration> limitsConfigurations = new HashMap<Integer, LimitsConfiguration>();

	/**
	 * HUD_T value given to sessions saved without a game-session id of their own;
	 * resetRunningSesssion places it one above the largest stored value.
	 */
	private long currentGameSessionId = 0;

	/** Default upper bounds of the 12 first limit levels: buy-ins for tournaments, big blinds for cash games. */
	private static final float[] DEFAULT_LIMITS_MTT = { 1, 2, 5, 10, 20, 30, 50, 100, 200, 500, 1000, 5000 };
	/**
	 * Index i holds level i + 1, since initLimitsConfigurations reads defaults[level - 1] for
	 * levels 1 to 12; updateLimitDetails builds ranges from consecutive levels, so the entries
	 * must stay ascending for the ranges not to overlap.
	 */
	private static final float[] DEFAULT_LIMITS_CASH = { 0.02f, 0.05f, 0.1f, 0.25f, 0.5f, 1, 2, 4, 10, 20, 50, 100 };

	/**
	 * Only logs the creation; nothing is loaded until init is called.
	 */
	public SessionRepository() {
		SelnolinUtils.info(getClass().getName() + " created");
	}

	/**
	 * Must run once the database is reachable, since every step reads tables or preferences; the
	 * counter is placed above the stored maximum last.
	 */
	public void init() {
		initCards();
		initCategorisationColors();
		initLimitsConfigurations();
		resetRunningSesssion();
	}

	// ------------------------------------------------------------------------------------------
	// helpers
	// ------------------------------------------------------------------------------------------

	private static Connection getConnection(String reason) throws Exception {
		// Each caller closes the returned connection in its own finally block; the reason string
		// only labels the request.
		return SelnolinApplication.getDataRepository().getConnection(reason);
	}

	/**
	 * Closes in dependency order and swallows every error so a failing close never hides the
	 * exception being handled; any argument may be null, which lets callers pass only what they
	 * opened.
	 */
	private static void close(ResultSet res, Statement pstmt, Connection conn) {
		try { if (res != null) res.close(); } catch (Exception e) { }
		try { if (pstmt != null) pstmt.close(); } catch (Exception e) { }
		try { if (conn != null) conn.close(); } catch (Exception e) { }
	}

	private static int type(int sessionType) {
		// Normalises any session type to a table number: 1 stays 1 and every other value becomes
		// 2, so a caller passing 3 reads tournaments_v2_h2.
		return sessionType == 1 ? 1 : 2;
	}

	/**
	 * Example: ho "o" with type 1 gives tournaments_v2_o1.
	 */
	static String tournamentsTable(String ho, int sessionType) {
		return "tournaments_v2_" + ho + type(sessionType);
	}

	/**
	 * Same naming for the per-hand player rows, for example hands_summaries_v2_h2 for the hero's
	 * cash-game hands.
	 */
	static String handsTable(String ho, int sessionType) {
		return "hands_summaries_v2_" + ho + type(sessionType);
	}

	/**
	 * Asks the parameters service on every call, so the answer follows reloadAllMyPseudos without
	 * any cache here.
	 */
	private static boolean isMine(int playerId) {
		return SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
	}

	private static String ho(int playerId) {
		// Id 0 stands for no particular player and is treated as the hero, which selects the h
		// tables.
		return playerId == 0 || isMine(playerId) ? "h" : "o";
	}

	/**
	 * The stored id of an enum constant (its getId()), 0 for null.
	 */
	private static int id(Object constant) {
		if (constant == null)
			return 0;
		try {
			// The lookup is by reflection so any object with a public getId returning a Number
			// works; when that fails the string form is parsed, so an Integer 5 stores 5, and an
			// Enum without getId falls back to its ordinal. Anything else ends at 0.
			Method getId = constant.getClass().getMethod("getId");
			return ((Number) getId.invoke(constant)).intValue();
		} catch (Exception e) {
			try {
				return Integer.parseInt(constant.toString());
			} catch (Exception e2) {
				return constant instanceof Enum ? ((Enum<?>) constant).ordinal() : 0;
			}
		}
	}

	/**
	 * Two card numbers, or for four cards two packed numbers (first * 100 + second).
	 */
	private static int[] cardFields(List<PokerCard> cards) {
		// Fewer than two cards, null included, store zeros. With four or more only the first four
		// count: numbers 12, 25, 3 and 40 pack to 1225 and 340. Two or three cards store the first
		// two numbers as they are.
		if (cards == null || cards.size() < 2)
			return new int[] { 0, 0 };
		if (cards.size() >= 4)
			return new int[] { cards.get(0).getNum() * 100 + cards.get(1).getNum(), cards.get(2).getNum() * 100 + cards.get(3).getNum() };
		return new int[] { cards.get(0).getNum(), cards.get(1).getNum() };
	}

	// ------------------------------------------------------------------------------------------
	// players
	// ------------------------------------------------------------------------------------------

	/**
	 * Id of the pseudo in PLAYERS, inserted when missing. The hero's pseudo is marked as the user's
	 * own (PERSO, USED).
	 */
	private int getOrCreatePlayerId(Connection conn, String pseudo, RoomsVariables.RoomType roomType, boolean hero) throws Exception {
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			// The pseudo alone is not enough to find a player: the same pseudo is looked up per
			// room through SITE_ID.
			pstmt = conn.prepareStatement("SELECT ID, PERSO FROM players WHERE PSEUDO=? AND SITE_ID=?");
			pstmt.setString(1, pseudo);
			pstmt.setInt(2, roomType.getId());
			res = pstmt.executeQuery();
			if (res.next()) {
				int id = res.getInt("ID");
				// An existing row is only ever promoted: a hero pseudo not yet marked PERSO
				// becomes PERSO and USED, while a non-hero call never clears either flag.
				if (hero && !res.getBoolean("PERSO")) {
					// The first result set and statement are closed before the variable is reused;
					// res is nulled so the finally block does not close it again.
					close(res, pstmt, null);
					res = null;
					pstmt = conn.prepareStatement("UPDATE players SET PERSO=true, USED=true WHERE ID=?");
					pstmt.setInt(1, id);
					pstmt.executeUpdate();
					// Reloads the pseudo list so isMine, and with it the h/o choice of later
					// queries, sees the newly marked pseudo.
					SelnolinApplication.getPlayerService().reloadAllMyPseudos();
				}
				return id;
			}
			close(res, pstmt, null);
			res = null;
			// A new pseudo gets empty notes and PERSO and USED both set from the hero flag; the
			// generated key becomes the returned id.
			pstmt = conn.prepareStatement("INSERT INTO players (PSEUDO, SITE_ID, PERSO, USED, NOTES) VALUES (?,?,?,?,'')", Statement.RETURN_GENERATED_KEYS);
			pstmt.setString(1, pseudo);
			pstmt.setInt(2, roomType.getId());
			pstmt.setBoolean(3, hero);
			pstmt.setBoolean(4, hero);
			pstmt.executeUpdate();
			res = pstmt.getGeneratedKeys();
			res.next();
			int id = res.getInt(1);
			if (hero)
				SelnolinApplication.getPlayerService().reloadAllMyPseudos();
			return id;
		} finally {
			close(res, pstmt, null);
		}
	}

	// ------------------------------------------------------------------------------------------
	// save
	// ------------------------------------------------------------------------------------------

	/**
	 * 1 when the session is stored (its id is then set on it), 0 when it is not. With createId, a
	 * session that is not stored gets a new id.
	 */
	public int sessionExists(PokerSession session, boolean createId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("sessionExists");
			// without a room id, the start of the session tells sessions apart
			boolean noTid = session.getTid() <= 0;
			// Only the hero table of the session type is searched; ORDER BY ID_T DESC with LIMIT 1
			// returns the newest session when several share the room and TID.
			pstmt = conn.prepareStatement("SELECT ID_T FROM " + tournamentsTable("h", session.getSessionType()) + " WHERE SITE_ID_T=? AND TID=?"
					+ (noTid ? " AND START_DATE_T=?" : "") + " ORDER BY ID_T DESC LIMIT 1");
			pstmt.setInt(1, session.getRoomType().getId());
			pstmt.setLong(2, session.getTid());
			if (noTid)
				pstmt.setTimestamp(3, session.getStartDate());
			res = pstmt.executeQuery();
			if (res.next()) {
				// The stored id is written onto the session, so a later save rewrites that session
				// instead of creating another.
				session.setId(res.getInt("ID_T"));
				return 1;
			}
		} catch (Exception e) {
			// A query failure is only logged and falls through to the not-stored path, which with
			// createId gives the session a fresh id.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		// an id kept from a session saved before (a cash game cut in two) is not this one's
		if (createId)
			session.setId(SelnolinApplication.getParametersService().getNewTournamentId());
		return 0;
	}

	/**
	 * Writes the session, its players and its hands. Hands already stored (same room and hand
	 * number) are left as they are. origin is the LOGS origin of the import (1 for the batch
	 * import, negative for the HUD); with justFilePaths only the files of the session are
	 * recorded.
	 */
	public synchronized void save(PokerSession session, int origin, boolean checkLimit, boolean justFilePaths) {
		// Without a room there is no SITE_ID for any table, so nothing is written.
		if (session == null || session.getRoomType() == null)
			return;
		if (justFilePaths) {
			saveFilePaths(session);
			return;
		}
		// a session without hands is stored only from a summary or from the new session dialog
		if (session.getHands().size() == 0 && !session.isSummary() && session.getRoomType() != RoomsVariables.RoomType.MANUAL_IMPORT)
			return;
		Connection conn = null;
		try {
			// The id must be settled first: hand rows, session rows and updateSessionSummaries all
			// key on session.getId(). The return value is not needed, since a stored session keeps
			// its id and a new one receives a fresh id.
			sessionExists(session, true);
			// A session with no game-session id joins the current one, so sessions saved in the
			// same run share HUD_T.
			if (session.getGameSessionId() == 0)
				session.setGameSessionId(currentGameSessionId);
			conn = getConnection("saveSession");
			int sessionType = session.getSessionType();

			// players of the session
			HashMap<String, Integer> playerIds = new HashMap<String, Integer>();
			// The hero pseudo comes from the hero object when there is one, else from the pseudo
			// recorded on the session; null becomes "" so the equals calls below never see null.
			String heroPseudo = session.getHero() != null ? session.getHero().getPseudo() : session.getPseudoHero();
			if (heroPseudo == null)
				heroPseudo = "";
			for (PokerPlayer player : session.getPlayers()) {
				// Every player is resolved or created before any hand is written, because hand
				// rows need the ids of both the player and the vilain from this map.
				int playerId = getOrCreatePlayerId(conn, player.getPseudo(), session.getRoomType(), player.getPseudo().equals(heroPseudo));
				player.setId(playerId);
				playerIds.put(player.getPseudo(), playerId);
			}
			// The hero object gets its id by pseudo from the map, so it is set even when it is not
			// one of the objects in getPlayers.
			if (session.getHero() != null && playerIds.containsKey(heroPseudo))
				session.getHero().setId(playerIds.get(heroPseudo));

			// hands
			int newHands = 0;
			// saveHand skips hands already stored for the room, so newHands counts only hands
			// whose rows were inserted by this call.
			for (PokerHand hand : session.getHands()) {
				if (saveHand(conn, session, hand, playerIds))
					newHands++;
			}
			session.addNewHandsInBD(newHands);
			// a session whose hands were all stored already is a duplicate
			session.setDuplicate(session.getNewHandsInBD() == 0 && !session.getHands().isEmpty());

			// one session row per player
			for (PokerPlayer player : session.getPlayers()) {
				Integer playerId = playerIds.get(player.getPseudo());
				// A player with no id in the map is skipped rather than written with id 0.
				if (playerId != null)
					saveSessionRow(conn, session, player, playerId, heroPseudo.equals(player.getPseudo()));
			}
			// Reached only when every step above succeeded; any exception skips it, which
			// updateTournament reports as false.
			session.setSaved(true);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			// Closed before the two calls below, which open their own connections.
			close(null, null, conn);
		}
		// Both steps run even after a failure above; updateSessionSummaries replaces the NBHANDS
		// of 0 that saveSessionRow writes with the real hand count.
		saveFilePaths(session);
		updateSessionSummaries(session.getId(), session.getSessionType());
	}

	private void saveFilePaths(PokerSession session) {
		// Nothing to record when the session carries no file list.
		if (session.getFiles() == null)
			return;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("saveFilePaths");
			// INSERT IGNORE turns duplicate-key errors into warnings, so a file already recorded
			// does not stop the loop.
			pstmt = conn.prepareStatement("INSERT IGNORE INTO file_paths (SITE_ID_T, TID, SESSION_TYPE, FILEPATH) VALUES (?,?,?,?)");
			// Paths are stored absolute; setSessionFilePaths later resolves one that no longer
			// exists against the processed folder.
			for (java.io.File file : session.getFiles()) {
				pstmt.setInt(1, session.getRoomType().getId());
				pstmt.setLong(2, session.getTid());
				pstmt.setInt(3, session.getSessionType());
				pstmt.setString(4, file.getAbsolutePath());
				pstmt.executeUpdate();
				// The in-memory list mirrors the table without duplicates; the check and the add
				// run under the list's lock so two saves cannot both add the same path.
				synchronized (filePaths) {
					if (!filePaths.contains(file.getAbsolutePath()))
						filePaths.add(file.getAbsolutePath());
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
	}

	/**
	 * True when the hand was new and has been written.
	 */
	private boolean saveHand(Connection conn, PokerSession session, PokerHand hand, HashMap<String, Integer> playerIds) throws Exception {
		int sessionType = session.getSessionType();
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			// A hand counts as stored when its number exists for the room in either the h or o
			// table; the hand then takes the stored HAND_ID and this session's id, and nothing is
			// written.
			for (String ho : HO) {
				pstmt = conn.prepareStatement("SELECT HAND_ID FROM " + handsTable(ho, sessionType) + " WHERE HAND_NUM=? AND SITE_ID=? LIMIT 1");
				pstmt.setLong(1, hand.getHandNum());
				pstmt.setInt(2, session.getRoomType().getId());
				res = pstmt.executeQuery();
				if (res.next()) {
					hand.setId(res.getInt("HAND_ID"));
					hand.setSessionId(session.getId());
					return false;
				}
				close(res, pstmt, null);
				res = null;
				pstmt = null;
			}
			// The stored log is what getReplayHand parses later, so one is built when the import
			// left it empty.
			if (hand.getLog() == null || hand.getLog().isEmpty())
				hand.makeOptimLog();
			// One HAND_ID is shared by the log row and every player row of the hand, which is what
			// lets readers join them and dedupe rows by HAND_ID.
			int handId = SelnolinApplication.getParametersService().getNewHandId();
			hand.setId(handId);
			hand.setSessionId(session.getId());

			// The log is written once per hand, however many player rows follow.
			pstmt = conn.prepareStatement("INSERT INTO tournaments_logs_v2 (HAND_ID, LOGS) VALUES (?,?)");
			pstmt.setInt(1, handId);
			pstmt.setString(2, hand.getLog());
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = null;

			// Chip amounts are stored in big blinds; a missing or zero big blind is taken as 1 so
			// the divisions in insertHandRow keep chip values instead of dividing by zero.
			float bb = hand.getBigBlindForStat();
			if (bb <= 0)
				bb = 1;
			PokerPlayer hero = hand.getHero();
			int limitDetails = session.getGameLimitDetails();
			// Null seats and players absent from the session's player map get no row, since they
			// have no id.
			for (PokerPlayer player : hand.getPlayers()) {
				if (player == null || !playerIds.containsKey(player.getPseudo()))
					continue;
				int playerId = playerIds.get(player.getPseudo());
				// The hero's row goes to the h table and every other row to the o table, judged by
				// the hand's hero pseudo rather than by the stored pseudo list.
				boolean isHero = hero != null && player.getPseudo().equals(hero.getPseudo());
				PokerPlayer vilain = getVilain(hand, player);
				// A vilain without an id in the map is stored as VILAIN_ID 0.
				insertHandRow(conn, handsTable(isHero ? "h" : "o", sessionType), session, hand, player, playerId,
						vilain == null ? 0 : playerIds.getOrDefault(vilain.getPseudo(), 0), vilain, bb, limitDetails);
			}
			return true;
		} finally {
			close(res, pstmt, null);
		}
	}

	/**
	 * The opponent the player met: the first other player at showdown, else the other player who
	 * went furthest.
	 */
	private static PokerPlayer getVilain(PokerHand hand, PokerPlayer player) {
		// Example: when the player and B both reach showdown, B is returned as soon as the loop
		// meets it; otherwise the other player with the largest total bet wins, the earlier one on
		// a tie. A hand with no other player gives null.
		PokerPlayer best = null;
		for (PokerPlayer other : hand.getPlayers()) {
			if (other == null || other.getPseudo().equals(player.getPseudo()))
				continue;
			if (other.isAtShowDown() && player.isAtShowDown())
				return other;
			if (best == null || other.getTotalBet() > best.getTotalBet())
				best = other;
		}
		return best;
	}

	/**
	 * insertHandRow binds its parameters in exactly this order, one ++k per column, so adding or
	 * moving a column means changing both places.
	 */
	private static final String HAND_COLUMNS = "HAND_ID, TOURNAMENT_ID, PLAYER_ID, VILAIN_ID, SITE_ID, TABLE_ID, HAND_NUM, SEAT, VARIANT, NBPLAYERS, NBSEATS, "
			+ "POSITION, ZONE, VS_POS, PF, CONTEXT_POSTFLOP, START_DATE, CURRENCY, LIMIT_DETAILS, FORMAT, CATEGORY, INVEST_CATEGORY, "
			+ "SMALLBLIND, BIGBLIND, ANTE, BB_START, BB_WON, BB_WON_EV, BB_WON_HERO, RAKE, POT_SIZE, PERCENTAGE, "
			+ "HOLECARD1, HOLECARD2, VILAIN_HOLECARD1, VILAIN_HOLECARD2, HOLECARDS_VALUE, GROUP_HOLECARDS, VILAIN_HOLECARDS_VALUE, "
			+ "BOARD1, BOARD2, BOARD3, BOARD4, BOARD5, "
			+ "ACTION_PREFLOP_1, ACTION_PREFLOP_2, ACTION_FLOP_1, ACTION_FLOP_2, ACTION_TURN_1, ACTION_TURN_2, ACTION_RIVER_1, ACTION_RIVER_2, "
			+ "AMOUNT_PREFLOP_1, AMOUNT_PREFLOP_2, AMOUNT_FLOP_1, AMOUNT_FLOP_2, AMOUNT_TURN_1, AMOUNT_TURN_2, AMOUNT_RIVER_1, AMOUNT_RIVER_2, "
			+ "RESULT, SHOWDOWN, HAND_RANK_FINAL, HAND_RANK_F, HAND_RANK_T, NOTES, BOOKMARK, "
			+ "NB_C, NB_C_F, NB_C_T, NB_C_R, NB_BR, NB_BR_F, NB_BR_T, NB_BR_R, NB_CCHF, NB_CCHF_F, NB_CCHF_T, NB_CCHF_R";

	/**
	 * Counts columns by splitting on commas, so "A, B, C" gives 3 columns and "?,?,?"; the spaces
	 * after the commas do not change the count.
	 */
	private static String placeholders(String columns) {
		int n = columns.split(",").length;
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < n; i++)
			marks.append(",?");
		return marks.toString();
	}

	private void insertHandRow(Connection conn, String table, PokerSession session, PokerHand hand, PokerPlayer player, int playerId, int vilainId,
			PokerPlayer vilain, float bb, int limitDetails) throws Exception {
		// The placeholders come from HAND_COLUMNS, so their number always matches the column list;
		// the statement is prepared once per player row.
		PreparedStatement pstmt = conn.prepareStatement("INSERT INTO " + table + " (" + HAND_COLUMNS + ") VALUES (" + placeholders(HAND_COLUMNS) + ")");
		try {
			int k = 0;
			// Hole cards of the player and the vilain are packed by cardFields; a missing vilain
			// stores 0 and 0.
			int[] cards = cardFields(player.getCards());
			int[] vilainCards = cardFields(vilain == null ? null : vilain.getCards());
			List<PokerCard> board = hand.getCards();
			// The rake is looked up by seat and may be null, stored then as 0.
			Float rake = hand.getRakeOfSeat(player.getSeat());
			// -1 marks hole cards that are unknown (fewer than two); the group column below reuses
			// that marker.
			int holeCardsValue = player.getCards().size() >= 2 ? player.getHoleCardsValue() : -1;
			pstmt.setInt(++k, hand.getId());
			pstmt.setInt(++k, session.getId());
			pstmt.setInt(++k, playerId);
			pstmt.setInt(++k, vilainId);
			pstmt.setInt(++k, session.getRoomType().getId());
			pstmt.setInt(++k, hand.getTable());
			pstmt.setLong(++k, hand.getHandNum());
			pstmt.setInt(++k, player.getSeat());
			pstmt.setInt(++k, id(session.getGameVariant()));
			pstmt.setInt(++k, hand.getNbPlayers());
			pstmt.setInt(++k, hand.getNbSeats());
			pstmt.setInt(++k, id(player.getPosition()));
			pstmt.setInt(++k, id(player.getZone(hand)));
			pstmt.setInt(++k, id(player.getVsPosition()));
			pstmt.setInt(++k, id(player.getPFPreflopAction()));
			pstmt.setInt(++k, id(player.getPostflopStreetContext()));
			pstmt.setTimestamp(++k, hand.getStartDate());
			pstmt.setInt(++k, id(session.getCurrency()));
			pstmt.setInt(++k, limitDetails);
			pstmt.setInt(++k, id(hand.getGameFormat()));
			pstmt.setInt(++k, hand.getCategory());
			// The invest category is computed against the same guarded big blind as the amounts.
			pstmt.setInt(++k, player.getInvestCategory(bb));
			pstmt.setFloat(++k, hand.getSmallBlind());
			pstmt.setFloat(++k, hand.getBigBlindOfHand());
			pstmt.setFloat(++k, hand.getAnte());
			// Example: starting chips 1500 with a 50 big blind store BB_START 30; with bb guarded
			// to 1 the chips are stored as they are.
			pstmt.setFloat(++k, hand.getPlayerStartingChips(player) / bb);
			pstmt.setFloat(++k, player.getNetChips() / bb);
			pstmt.setFloat(++k, player.getNetChipsEV() / bb);
			// BB_WON_HERO is stored as the player returns it, without dividing by bb.
			pstmt.setFloat(++k, player.getHeroBbNet());
			pstmt.setFloat(++k, rake == null ? 0 : rake / bb);
			pstmt.setFloat(++k, hand.getPotSize());
			pstmt.setFloat(++k, player.getPercentage());
			pstmt.setInt(++k, cards[0]);
			pstmt.setInt(++k, cards[1]);
			pstmt.setInt(++k, vilainCards[0]);
			pstmt.setInt(++k, vilainCards[1]);
			pstmt.setInt(++k, holeCardsValue);
			// The group depends on the number of cards: two give the starting-hand index, four the
			// Omaha rank from PourcentageOmaha, three or more than four give 0, unknown cards -1.
			pstmt.setInt(++k, holeCardsValue < 0 ? -1 : player.getCards().size() == 2 ? player.getStartingHand()
					: player.getCards().size() == 4 ? PourcentageOmaha.getPLOHandRanks(player.getCards()) : 0);
			pstmt.setInt(++k, vilain != null && vilain.getCards().size() >= 2 ? vilain.getHoleCardsValue() : -1);
			// Always five board columns; cards not dealt store 0.
			for (int i = 0; i < 5; i++)
				pstmt.setInt(++k, board != null && board.size() > i ? board.get(i).getNum() : 0);
			pstmt.setInt(++k, id(player.getPreflopFirstAction()));
			pstmt.setInt(++k, id(player.getPreflopSecondAction()));
			pstmt.setInt(++k, id(player.getFlopFirstAction()));
			pstmt.setInt(++k, id(player.getFlopSecondAction()));
			pstmt.setInt(++k, id(player.getTurnFirstAction()));
			pstmt.setInt(++k, id(player.getTurnSecondAction()));
			pstmt.setInt(++k, id(player.getRiverFirstAction()));
			pstmt.setInt(++k, id(player.getRiverSecondAction()));
			// The amount values go through id() like the actions, so they are stored as whatever
			// int it derives from them.
			pstmt.setInt(++k, id(player.getAmountPreflop1()));
			pstmt.setInt(++k, id(player.getAmountPreflop2()));
			pstmt.setInt(++k, id(player.getAmountFlop1()));
			pstmt.setInt(++k, id(player.getAmountFlop2()));
			pstmt.setInt(++k, id(player.getAmountTurn1()));
			pstmt.setInt(++k, id(player.getAmountTurn2()));
			pstmt.setInt(++k, id(player.getAmountRiver1()));
			pstmt.setInt(++k, id(player.getAmountRiver2()));
			pstmt.setInt(++k, id(player.getHandResult()));
			pstmt.setBoolean(++k, player.isAtShowDown());
			pstmt.setInt(++k, player.getHandRankFinal());
			pstmt.setInt(++k, player.getHandRankFlop());
			pstmt.setInt(++k, player.getHandRankTurn());
			// NOTES starts false on a new hand row.
			pstmt.setBoolean(++k, false);
			pstmt.setBoolean(++k, hand.isBookmark());
			pstmt.setInt(++k, player.getNbCalls());
			pstmt.setInt(++k, player.getNbCallsFlop());
			pstmt.setInt(++k, player.getNbCallsTurn());
			pstmt.setInt(++k, player.getNbCallsRiver());
			pstmt.setInt(++k, player.getNbBetsRaises());
			pstmt.setInt(++k, player.getNbBetsRaisesFlop());
			pstmt.setInt(++k, player.getNbBetsRaisesTurn());
			pstmt.setInt(++k, player.getNbBetsRaisesRiver());
			pstmt.setInt(++k, player.getNbCallsChecksFolds());
			pstmt.setInt(++k, player.getNbCallsChecksFoldsFlop());
			pstmt.setInt(++k, player.getNbCallsChecksFoldsTurn());
			pstmt.setInt(++k, player.getNbCallsChecksFoldsRiver());
			pstmt.executeUpdate();
		} finally {
			// Closed here because the caller only closes the connection.
			pstmt.close();
		}
	}

	private static final String SESSION_COLUMNS = "ID_T, PLAYER_ID_T, SITE_ID_T, TID, NAME, START_DATE_T, END_DATE_T, NBHANDS, SEATS, PLAYERS, PLAYERS_GROUP, "
			+ "FINISH, FINISH_GROUP, SPECIAL_TYPE, STRUCTURE, GAME_VARIANT, CURRENCY_T, LIMIT_DETAILS_T, BUYIN, CG_BB, REBUY, BOUNTY, "
			+ "AMOUNT_WON, AMOUNT_GLOBAL, AMOUNT_NET, AMOUNT_NET_EV, HERO_NET, SESSION_RAKE, NBREBUYS, PRIZEPOOL, PROBLEM, REBUY_PROBLEM, HUD_T";

	/**
	 * Inserts or rewrites the row of one player of the session.
	 */
	private void saveSessionRow(Connection conn, PokerSession session, PokerPlayer player, int playerId, boolean hero) throws Exception {
		String table = tournamentsTable(hero ? "h" : "o", session.getSessionType());
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			// the bookmark, notes flag and category of a stored row are kept
			pstmt = conn.prepareStatement("SELECT BOOKMARK_T, NOTES_T, CATEGORY_T FROM " + table + " WHERE ID_T=? AND PLAYER_ID_T=?");
			pstmt.setInt(1, session.getId());
			pstmt.setInt(2, playerId);
			res = pstmt.executeQuery();
			// The three user marks are kept as raw objects so they can be written back as they
			// were, nulls included; marks is null when the row is new.
			Object[] marks = res.next() ? new Object[] { res.getObject("BOOKMARK_T"), res.getObject("NOTES_T"), res.getObject("CATEGORY_T") } : null;
			close(res, pstmt, null);
			res = null;
			pstmt = null;
			// The row is deleted and reinserted rather than updated, so every column the insert
			// sets takes the session's current values.
			pstmt = conn.prepareStatement("DELETE FROM " + table + " WHERE ID_T=? AND PLAYER_ID_T=?");
			pstmt.setInt(1, session.getId());
			pstmt.setInt(2, playerId);
			pstmt.executeUpdate();
			pstmt.close();

			boolean cash = session.getSessionType() != 1;
			// An unknown player count is stored as -1, and its entries category is computed from
			// that -1.
			int players = session.getNbPlayers() > 0 ? session.getNbPlayers() : -1;
			float buyIn = session.getBuyInWithRake();
			// Tournament cost is the buy-in plus each rebuy, a rebuy of 0 costing the buy-in:
			// buy-in 10, rebuy 0 and 2 rebuys give 30. Cash games store 0.
			float amountGlobal = cash ? 0 : buyIn + player.getNbRebuys() * (session.getRebuy() > 0 ? session.getRebuy() : buyIn);
			float amountWon = player.getRawGain();
			// Tournament net is winnings plus bounty minus cost, so winnings 50 and bounty 5
			// against a cost of 30 give 25. Cash net comes from the player's session chips, and
			// only cash rows get an EV net here.
			float net = cash ? player.getNetChipsSession() : amountWon + player.getBounty() - amountGlobal;
			float netEv = cash ? player.getNetChipsEV() : 0;
			pstmt = conn.prepareStatement("INSERT INTO " + table + " (" + SESSION_COLUMNS + ") VALUES (" + placeholders(SESSION_COLUMNS) + ")");
			int k = 0;
			pstmt.setInt(++k, session.getId());
			pstmt.setInt(++k, playerId);
			pstmt.setInt(++k, session.getRoomType().getId());
			pstmt.setLong(++k, session.getTid());
			pstmt.setString(++k, session.getRealName());
			pstmt.setTimestamp(++k, session.getStartDate());
			pstmt.setTimestamp(++k, session.getEndDate());
			// NBHANDS is written as 0 and filled in by updateSessionSummaries at the end of save.
			pstmt.setInt(++k, 0);
			pstmt.setInt(++k, session.getNbSeats());
			pstmt.setInt(++k, players);
			pstmt.setInt(++k, SelnolinUtils.getEntriesCategoryOf(players));
			pstmt.setInt(++k, player.getFinish());
			pstmt.setInt(++k, SelnolinUtils.getFinishCategoryOf(player.getFinish()));
			pstmt.setInt(++k, id(session.getGameSpecialty()));
			pstmt.setInt(++k, id(session.getGameStructure()));
			pstmt.setInt(++k, id(session.getGameVariant()));
			pstmt.setInt(++k, id(session.getCurrency()));
			pstmt.setInt(++k, session.getGameLimitDetails());
			pstmt.setFloat(++k, buyIn);
			pstmt.setFloat(++k, session.getBbCashGame());
			pstmt.setFloat(++k, session.getRebuy());
			pstmt.setFloat(++k, player.getBounty());
			pstmt.setFloat(++k, amountWon);
			pstmt.setFloat(++k, amountGlobal);
			pstmt.setFloat(++k, net);
			pstmt.setFloat(++k, netEv);
			pstmt.setFloat(++k, player.getTotalHeroNet());
			pstmt.setFloat(++k, cash ? player.getCashgameHandRake() : session.getRake());
			pstmt.setInt(++k, player.getNbRebuys());
			pstmt.setFloat(++k, session.getPrizepool());
			// Only the hero's row can carry the net problem flag.
			pstmt.setBoolean(++k, hero && session.hasNetProblem());
			pstmt.setBoolean(++k, false);
			pstmt.setLong(++k, session.getGameSessionId());
			pstmt.executeUpdate();
			// Bookmark, notes flag and category read before the delete are restored on the new
			// row, so saving the session again does not wipe what the user set.
			if (marks != null) {
				pstmt.close();
				pstmt = null;
				pstmt = conn.prepareStatement("UPDATE " + table + " SET BOOKMARK_T=?, NOTES_T=?, CATEGORY_T=? WHERE ID_T=? AND PLAYER_ID_T=?");
				pstmt.setObject(1, marks[0]);
				pstmt.setObject(2, marks[1]);
				pstmt.setObject(3, marks[2]);
				pstmt.setInt(4, session.getId());
				pstmt.setInt(5, playerId);
				pstmt.executeUpdate();
			}
		} finally {
			close(res, pstmt, null);
		}
	}

	/**
	 * Recomputes the hand count and the EV result (in chips), and for cash games the results, of
	 * every player row of the session from its hands.
	 */
	public void updateSessionSummaries(int sessionId, int sessionType) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("updateSessionSummaries");
			// Both families are updated, each from its own hand table, since a row's hands sit in
			// the same family as the row.
			for (String ho : HO) {
				String hands = handsTable(ho, sessionType);
				// Each column is a correlated subquery over the row's hands. Stored amounts are in
				// big blinds, so they are multiplied back by the larger of BIGBLIND and ANTE:
				// BB_WON_EV 2.5 with a 100 big blind and 10 ante gives 250 chips. COALESCE gives 0
				// for a row without hands.
				String sql = "UPDATE " + tournamentsTable(ho, sessionType) + " t SET NBHANDS=(SELECT COUNT(*) FROM " + hands
						+ " h WHERE h.TOURNAMENT_ID=t.ID_T AND h.PLAYER_ID=t.PLAYER_ID_T)"
						+ ", AMOUNT_NET_EV=(SELECT COALESCE(SUM(BB_WON_EV*IF(BIGBLIND>ANTE,BIGBLIND,ANTE)),0) FROM " + hands
						+ " h WHERE h.TOURNAMENT_ID=t.ID_T AND h.PLAYER_ID=t.PLAYER_ID_T)";
				// Cash rows also take their net and rake from the hands; tournament nets come from
				// buy-ins and winnings and are left alone here.
				if (type(sessionType) == 2) {
					sql += ", AMOUNT_NET=(SELECT COALESCE(SUM(BB_WON*IF(BIGBLIND>ANTE,BIGBLIND,ANTE)),0) FROM " + hands
							+ " h WHERE h.TOURNAMENT_ID=t.ID_T AND h.PLAYER_ID=t.PLAYER_ID_T)"
							+ ", SESSION_RAKE=(SELECT COALESCE(SUM(RAKE*IF(BIGBLIND>ANTE,BIGBLIND,ANTE)),0) FROM " + hands
							+ " h WHERE h.TOURNAMENT_ID=t.ID_T AND h.PLAYER_ID=t.PLAYER_ID_T)";
				}
				// Limited to the one session, all its player rows at once.
				pstmt = conn.prepareStatement(sql + " WHERE t.ID_T=?");
				pstmt.setInt(1, sessionId);
				pstmt.executeUpdate();
				pstmt.close();
				pstmt = null;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
	}

	public void saveSessionNameFromHUD(PokerSession session, String name) {
		// The name is set on the object first, then written to every player row of both families.
		session.setName(name);
		executeOnBothTables("saveSessionNameFromHUD", "UPDATE %s SET NAME=? WHERE ID_T=?", session.getSessionType(), name, session.getId());
	}

	/**
	 * Runs the statement on the h and o session tables of the session type; %s is the table.
	 */
	private void executeOnBothTables(String reason, String sql, int sessionType, Object... params) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection(reason);
			for (String ho : HO) {
				// The table name goes in through String.format and the values as parameters; the
				// same parameters are bound for both tables, in order, with setObject.
				pstmt = conn.prepareStatement(String.format(sql, tournamentsTable(ho, sessionType)));
				for (int i = 0; i < params.length; i++)
					pstmt.setObject(i + 1, params[i]);
				pstmt.executeUpdate();
				pstmt.close();
				pstmt = null;
			}
		} catch (Exception e) {
			// A failure on the h table is logged and the o table is not updated.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
	}

	/**
	 * Runs a full save with origin 0 and both flags false, and reports whether it got to its last
	 * step.
	 */
	public boolean updateTournament(PokerSession session) {
		save(session, 0, false, false);
		return session.isSaved();
	}

	/**
	 * Results of a tournament summary (finish, gain, bounty, players) written on the stored rows,
	 * then the tournament's problem (see updateTournamentSessionProblems).
	 */
	public boolean updateTournamentSummaries(PokerSession session) {
		// Only a stored session can be updated; sessionExists also puts the stored id on it.
		if (sessionExists(session, false) != 1)
			return false;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("updateTournamentSummaries");
			int players = session.getNbPlayers() > 0 ? session.getNbPlayers() : -1;
			for (PokerPlayer player : session.getPlayers()) {
				// Players are looked up by pseudo and room through the player service; pseudos
				// without a stored id are skipped, nothing is created here.
				int playerId = SelnolinApplication.getPlayerService().getPlayerId(player.getPseudo(), session.getRoomType());
				if (playerId <= 0)
					continue;
				float buyIn = session.getBuyInWithRake();
				// Same cost rule as saveSessionRow: buy-in 20, rebuy 10 and one rebuy give 30.
				float amountGlobal = buyIn + player.getNbRebuys() * (session.getRebuy() > 0 ? session.getRebuy() : buyIn);
				// the importers give the summary's winnings to the hero as its amount won
				float amountWon = player.equals(session.getHero()) ? session.getHero().getAmountWon() : player.getRawGain();
				// Always a tournament table, h or o by whether the id is one of the user's
				// pseudos.
				pstmt = conn.prepareStatement("UPDATE " + tournamentsTable(ho(playerId), 1)
						+ " SET FINISH=?, FINISH_GROUP=?, AMOUNT_WON=?, BOUNTY=?, PLAYERS=?, PLAYERS_GROUP=?, PRIZEPOOL=?, BUYIN=?, NBREBUYS=?, AMOUNT_GLOBAL=?, AMOUNT_NET=? WHERE ID_T=? AND PLAYER_ID_T=?");
				int k = 0;
				pstmt.setInt(++k, player.getFinish());
				pstmt.setInt(++k, SelnolinUtils.getFinishCategoryOf(player.getFinish()));
				pstmt.setFloat(++k, amountWon);
				pstmt.setFloat(++k, player.getBounty());
				pstmt.setInt(++k, players);
				pstmt.setInt(++k, SelnolinUtils.getEntriesCategoryOf(players));
				pstmt.setFloat(++k, session.getPrizepool());
				pstmt.setFloat(++k, buyIn);
				pstmt.setInt(++k, player.getNbRebuys());
				pstmt.setFloat(++k, amountGlobal);
				// Net is winnings plus bounty minus cost, for example 100 + 0 - 30 = 70.
				pstmt.setFloat(++k, amountWon + player.getBounty() - amountGlobal);
				pstmt.setInt(++k, session.getId());
				pstmt.setInt(++k, playerId);
				pstmt.executeUpdate();
				pstmt.close();
				pstmt = null;
			}
			// The problem flag is recomputed from the finish and winnings just written.
			updateTournamentProblem(session);
			return true;
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			return false;
		} finally {
			close(null, pstmt, conn);
		}
	}

	public void updateFinishGroupsInDB(PokerSession session) {
		// Only the entries category is rewritten, from the session's player count; the PLAYERS
		// column itself is left as it is.
		executeOnBothTables("updateFinishGroupsInDB", "UPDATE %s SET PLAYERS_GROUP=? WHERE ID_T=?", session.getSessionType(),
				SelnolinUtils.getEntriesCategoryOf(session.getNbPlayers()), session.getId());
	}

	public void updateSessionGameSessionId(PokerSession session) {
		// Writes HUD_T on every row of the session, in both families.
		executeOnBothTables("updateSessionGameSessionId", "UPDATE %s SET HUD_T=? WHERE ID_T=?", session.getSessionType(), session.getGameSessionId(),
				session.getId());
	}

	// ------------------------------------------------------------------------------------------
	// knock-outs
	// ------------------------------------------------------------------------------------------

	public void addKO(PokerSession session, PokerHand hand, String pseudo, String against, float amount) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("addKO");
			// INSERT IGNORE turns a duplicate-key error into a warning instead of an exception, so
			// recording the same KO again does not fail.
			pstmt = conn.prepareStatement("INSERT IGNORE INTO tournaments_ko (SID, TID, HAND_NUM, PSEUDO, AGAINST, AMOUNT) VALUES (?,?,?,?,?,?)");
			pstmt.setInt(1, session.getRoomType().getId());
			pstmt.setLong(2, session.getTid());
			pstmt.setLong(3, hand.getHandNum());
			pstmt.setString(4, pseudo);
			// A missing opponent pseudo is stored as an empty string.
			pstmt.setString(5, against == null ? "" : against);
			pstmt.setFloat(6, amount);
			pstmt.executeUpdate();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
	}

	private List<TournamentKO> getKOs(PokerSession session) {
		List<TournamentKO> kos = new ArrayList<TournamentKO>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getKOs");
			// KOs are keyed by room and TID, never by session id, so they can be recorded and read
			// without the session being stored.
			pstmt = conn.prepareStatement("SELECT SID, TID, HAND_NUM, PSEUDO, AGAINST, AMOUNT FROM tournaments_ko WHERE SID=? AND TID=?");
			pstmt.setInt(1, session.getRoomType().getId());
			pstmt.setLong(2, session.getTid());
			res = pstmt.executeQuery();
			while (res.next()) {
				TournamentKO ko = new TournamentKO();
				ko.setSid(res.getInt("SID"));
				ko.setTid(res.getLong("TID"));
				ko.setHandNum(res.getLong("HAND_NUM"));
				ko.setPseudo(res.getString("PSEUDO"));
				ko.setAgainst(res.getString("AGAINST"));
				ko.setAmount(res.getFloat("AMOUNT"));
				kos.add(ko);
			}
		} catch (Exception e) {
			// On error the KOs read so far are returned.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return kos;
	}

	public int getSessionKOCount(PokerSession session) {
		// One KO row counts once, whatever its amount.
		return getKOs(session).size();
	}

	/**
	 * The bounties won by each player of the session become its BOUNTY.
	 */
	public void updateBountys(PokerSession session) {
		HashMap<String, Float> bounties = new HashMap<String, Float>();
		// Amounts are summed per winning pseudo: KOs of 2.5 and 5 by the same pseudo give a bounty
		// of 7.5.
		for (TournamentKO ko : getKOs(session))
			bounties.put(ko.getPseudo(), bounties.getOrDefault(ko.getPseudo(), 0f) + ko.getAmount());
		// The KO totals are read before checking that the session is stored; nothing is written
		// when it is not.
		if (sessionExists(session, false) != 1)
			return;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("updateBountys");
			for (PokerPlayer player : session.getPlayers()) {
				Float bounty = bounties.get(player.getPseudo());
				int playerId = SelnolinApplication.getPlayerService().getPlayerId(player.getPseudo(), session.getRoomType());
				// Players without a KO keep their stored bounty.
				if (bounty == null || playerId <= 0)
					continue;
				player.setBounty(bounty);
				// The net is recomputed in SQL from the stored winnings and cost, so the row stays
				// consistent without reading it first.
				pstmt = conn.prepareStatement("UPDATE " + tournamentsTable(ho(playerId), session.getSessionType())
						+ " SET BOUNTY=?, AMOUNT_NET=AMOUNT_WON+?-AMOUNT_GLOBAL WHERE ID_T=? AND PLAYER_ID_T=?");
				pstmt.setFloat(1, bounty);
				pstmt.setFloat(2, bounty);
				pstmt.setInt(3, session.getId());
				pstmt.setInt(4, playerId);
				pstmt.executeUpdate();
				pstmt.close();
				pstmt = null;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
	}

	// ------------------------------------------------------------------------------------------
	// reading sessions
	// ------------------------------------------------------------------------------------------

	/**
	 * Same query as the results use: the session table of the node's module for the hero's
	 * pseudos or for playerId, with the node's filters.
	 */
	public PreparedStatement makePSTMTForTournaments(Connection conn, String select, String groupBy, FilterNode node, String order, String direction, int start,
			int limit, int sessionsWithProblem, int playerId, boolean needCurrency, boolean live, String label) {
		SelnolinUtils.info("makePSTMTForTournaments " + label);
		// Only logs the label; the query itself is built by ResultRepository.makePSTMT, given null
		// as its second argument.
		return ResultRepository.makePSTMT(conn, null, select, groupBy, node, order, direction, start, limit, sessionsWithProblem, playerId, needCurrency, live);
	}

	/**
	 * Sessions of the node, ids only; each row is filled when it is shown (setSimpleSession).
	 */
	public TotalList<SimplePokerSession> getSessionsList(FilterNode node, int playerId, String order, String direction) {
		TotalList<SimplePokerSession> sessions = new TotalList<SimplePokerSession>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getSessionsList");
			// Whether the rows are the user's is decided once, from playerId, and set on every
			// row.
			boolean hero = playerId == 0 || isMine(playerId);
			// Only the ids are selected, with no paging (start and limit -1) and no problem
			// filter; order and direction become empty when not given.
			pstmt = makePSTMTForTournaments(conn, "select sql_no_cache ID_T, PLAYER_ID_T", "", node, order == null ? "" : order,
					direction == null ? "" : direction, -1, -1, 0, playerId, false, false, "getSessionsList");
			res = pstmt.executeQuery();
			while (res.next()) {
				SimplePokerSession session = new SimplePokerSession();
				session.setId(res.getInt("ID_T"));
				session.setHeroId(res.getInt("PLAYER_ID_T"));
				// The node's module is used as the session type, which setSimpleSession later uses
				// to pick the table.
				session.setSessionType(node.getModule());
				session.setHeroData(hero);
				session.setModule(node.getModule());
				sessions.add(session);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return sessions;
	}

	/**
	 * Fills a row of the sessions list from its player row.
	 */
	public void setSimpleSession(SimplePokerSession session) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("setSimpleSession");
			// The table family follows the row's player id, so one query serves hero and other
			// rows; the LEFT JOIN keeps the row when the pseudo is missing, PSEUDO then being
			// null.
			pstmt = conn.prepareStatement("SELECT t.*, p.PSEUDO FROM " + tournamentsTable(ho(session.getHeroId()), session.getSessionType())
					+ " t LEFT JOIN players p ON p.ID=t.PLAYER_ID_T WHERE t.ID_T=? AND t.PLAYER_ID_T=?");
			pstmt.setInt(1, session.getId());
			pstmt.setInt(2, session.getHeroId());
			res = pstmt.executeQuery();
			// No matching row leaves the list row as it was.
			if (res.next()) {
				session.setTid(res.getLong("TID"));
				session.setRoomType(RoomsVariables.RoomType.get(res.getInt("SITE_ID_T")));
				session.setName(res.getString("NAME"));
				session.setStartDate(res.getTimestamp("START_DATE_T"), false);
				session.setEndDate(res.getTimestamp("END_DATE_T"));
				session.setNbHands(res.getInt("NBHANDS"));
				session.setNbSeats(res.getInt("SEATS"));
				session.setNbPlayers(res.getInt("PLAYERS"));
				session.setFinish(res.getInt("FINISH"));
				session.setGameSpecialty(GameSpecialty.get(res.getInt("SPECIAL_TYPE")));
				session.setStructureType(res.getInt("STRUCTURE"));
				session.setGameVariant(PokerVariables.GameVariant.get(res.getInt("GAME_VARIANT")));
				session.setCurrency(PokerVariables.Currency.get(res.getInt("CURRENCY_T")));
				session.setBuyInWithRake(res.getFloat("BUYIN"));
				session.setBbCashGame(res.getFloat("CG_BB"));
				session.setRebuy(res.getFloat("REBUY"));
				session.setTotalBounty(res.getFloat("BOUNTY"));
				session.setGain(res.getFloat("AMOUNT_WON"));
				session.setNetChips(res.getFloat("AMOUNT_NET"));
				session.setNetChipsEV(res.getFloat("AMOUNT_NET_EV"));
				session.setNetChipsVsHero(res.getFloat("HERO_NET"));
				session.setRake(res.getFloat("SESSION_RAKE"));
				session.setNbRebuys(res.getInt("NBREBUYS"));
				session.setPrizepool(res.getFloat("PRIZEPOOL"));
				session.setBookmark(res.getBoolean("BOOKMARK_T"));
				session.setNotes(res.getBoolean("NOTES_T"));
				session.setCategory(res.getInt("CATEGORY_T"));
				session.setPseudoHero(res.getString("PSEUDO"));
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
	}

	/**
	 * The session with the players of its rows (playerId's row first when given) and no hands.
	 */
	public PokerSession getSession(int sessionId, int playerId, int sessionType) {
		PokerSession session = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getSession");
			// Player rows of both families are gathered into one session.
			for (String ho : HO) {
				pstmt = conn.prepareStatement("SELECT t.*, p.PSEUDO FROM " + tournamentsTable(ho, sessionType)
						+ " t LEFT JOIN players p ON p.ID=t.PLAYER_ID_T WHERE t.ID_T=?");
				pstmt.setInt(1, sessionId);
				res = pstmt.executeQuery();
				while (res.next()) {
					// The first row found, from the h table when there is one, gives the
					// session-level values.
					if (session == null)
						session = readSession(res, sessionType);
					// the session keeps its own copy of each player added, which gets the results
					session.addPlayer(new PokerPlayer(res.getInt("PLAYER_ID_T"), res.getString("PSEUDO"), ho.equals("h"), session.getRoomType()));
					// The player is fetched back by pseudo so the results go on the session's own
					// instance.
					PokerPlayer player = session.getPlayer(res.getString("PSEUDO"));
					player.setFinish(res.getInt("FINISH"));
					player.setRawGain(res.getFloat("AMOUNT_WON"));
					player.setBounty(res.getFloat("BOUNTY"));
					// the tournament edition dialog shows and edits it as the total bounty
					player.setTotalBounty(res.getFloat("BOUNTY"));
					player.setNbRebuys(res.getInt("NBREBUYS"));
					player.setNetChipsSession(res.getFloat("AMOUNT_NET"));
					// With playerId 0 the first hero-family row becomes the hero; otherwise the
					// row whose PLAYER_ID_T equals playerId, in whichever family it sits.
					boolean wanted = playerId == 0 ? ho.equals("h") && session.getHero() == null : res.getInt("PLAYER_ID_T") == playerId;
					if (wanted) {
						session.setHero(session.getPlayer(player.getPseudo()));
						session.setPseudoHero(player.getPseudo());
					}
				}
				close(res, pstmt, null);
				res = null;
				pstmt = null;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		// null when no family has a row for the id, or when the first query fails before any row
		// is read.
		return session;
	}

	private PokerSession readSession(ResultSet res, int sessionType) throws Exception {
		// Built from one row only, so only columns shared by every player row of the session are
		// read here; player results are read by getSession.
		PokerSession session = new PokerSession("database");
		session.setSessionType(type(sessionType));
		session.setId(res.getInt("ID_T"));
		session.setRoomType(RoomsVariables.RoomType.get(res.getInt("SITE_ID_T")));
		session.setTid(res.getLong("TID"));
		session.setName(res.getString("NAME"));
		session.setStartDate(res.getTimestamp("START_DATE_T"), true);
		session.setEndDate(res.getTimestamp("END_DATE_T"), true);
		session.setNbHands(res.getInt("NBHANDS"));
		session.setNbSeats(res.getInt("SEATS"));
		session.setNbPlayers(res.getInt("PLAYERS"));
		session.setGameSpecialty(GameSpecialty.get(res.getInt("SPECIAL_TYPE")));
		session.setGameStructure(GameStructure.get(res.getInt("STRUCTURE")));
		session.setGameVariant(PokerVariables.GameVariant.get(res.getInt("GAME_VARIANT")));
		session.setCurrency(PokerVariables.Currency.get(res.getInt("CURRENCY_T")));
		session.setBuyInWithRake(res.getFloat("BUYIN"));
		session.setBbCashGame(res.getFloat("CG_BB"));
		session.setRebuy(res.getFloat("REBUY"));
		session.setRake(res.getFloat("SESSION_RAKE"));
		session.setPrizepool(res.getFloat("PRIZEPOOL"));
		session.setGameSessionId(res.getLong("HUD_T"));
		session.setBookmark(res.getBoolean("BOOKMARK_T"));
		session.setCategory(res.getInt("CATEGORY_T"));
		// Marked saved because it comes from the database.
		session.setSaved(true);
		return session;
	}

	/**
	 * The stored session of this room and room id (TID), with the hero's row, or null.
	 */
	public PokerSession getSessionByTid(long tid, RoomsVariables.RoomType roomType, int sessionType) {
		// getSessionId searches h then o for the newest session of this room and TID; 0 means
		// none.
		int id = getSessionId(roomType, tid, sessionType);
		return id > 0 ? getSession(id, 0, sessionType) : null;
	}

	public PokerSession getSessionByHand(long handNum, RoomsVariables.RoomType roomType, int sessionType) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getSessionByHand");
			for (String ho : HO) {
				// The hand number is looked up in the hero hands first, then in the others'.
				pstmt = conn.prepareStatement("SELECT TOURNAMENT_ID FROM " + handsTable(ho, sessionType) + " WHERE HAND_NUM=? AND SITE_ID=? LIMIT 1");
				pstmt.setLong(1, handNum);
				pstmt.setInt(2, roomType.getId());
				res = pstmt.executeQuery();
				if (res.next()) {
					int id = res.getInt("TOURNAMENT_ID");
					// The connection is closed and nulled before getSession opens its own, so two
					// are never held at once and finally does not close this one again.
					close(res, pstmt, conn);
					conn = null;
					return getSession(id, 0, sessionType);
				}
				close(res, pstmt, null);
				res = null;
				pstmt = null;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return null;
	}

	/**
	 * The stored tournament with this room id (TID), seen from playerId, or null.
	 */
	public PokerSession getTournamentWithTid(long tid, int playerId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		int id = 0;
		try {
			conn = getConnection("getTournamentWithTid");
			// With a positive playerId the family follows that player and the row must be theirs;
			// with 0 the hero tables are searched by TID alone.
			pstmt = conn.prepareStatement("SELECT ID_T FROM " + tournamentsTable(ho(playerId), 1) + " WHERE TID=?" + (playerId > 0 ? " AND PLAYER_ID_T=?" : "")
					+ " ORDER BY ID_T DESC LIMIT 1");
			pstmt.setLong(1, tid);
			if (playerId > 0)
				pstmt.setInt(2, playerId);
			res = pstmt.executeQuery();
			if (res.next())
				id = res.getInt("ID_T");
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		// The session is read on a new connection after this one is closed, seen from playerId.
		return id > 0 ? getSession(id, playerId, 1) : null;
	}

	public int getSessionId(RoomsVariables.RoomType roomType, long tid, int sessionType) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getSessionId");
			for (String ho : HO) {
				// Newest ID_T for the room and TID, hero tables first; returning from inside the
				// loop still closes everything through finally.
				pstmt = conn.prepareStatement("SELECT ID_T FROM " + tournamentsTable(ho, sessionType) + " WHERE SITE_ID_T=? AND TID=? ORDER BY ID_T DESC LIMIT 1");
				pstmt.setInt(1, roomType.getId());
				pstmt.setLong(2, tid);
				res = pstmt.executeQuery();
				if (res.next())
					return res.getInt("ID_T");
				close(res, pstmt, null);
				res = null;
				pstmt = null;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return 0;
	}

	public long getSessionGameId(int sessionId, int sessionType) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getSessionGameId");
			// HUD_T is read from any one hero row, since save and updateSessionGameSessionId give
			// every row of a session the same value; 0 when there is none.
			pstmt = conn.prepareStatement("SELECT HUD_T FROM " + tournamentsTable("h", sessionType) + " WHERE ID_T=? LIMIT 1");
			pstmt.setInt(1, sessionId);
			res = pstmt.executeQuery();
			if (res.next())
				return res.getLong("HUD_T");
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return 0;
	}

	/**
	 * Pseudos of the players stored for this tournament.
	 */
	public List<String> getTournamentPlayers(long tid, RoomsVariables.RoomType roomType) {
		List<String> pseudos = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getTournamentPlayers");
			for (String ho : HO) {
				// Always the tournament tables; a pseudo found in both families is listed once, h
				// results first.
				pstmt = conn.prepareStatement("SELECT p.PSEUDO FROM " + tournamentsTable(ho, 1) + " t, players p WHERE p.ID=t.PLAYER_ID_T AND t.TID=? AND t.SITE_ID_T=?");
				pstmt.setLong(1, tid);
				pstmt.setInt(2, roomType.getId());
				res = pstmt.executeQuery();
				while (res.next())
					if (!pseudos.contains(res.getString("PSEUDO")))
						pseudos.add(res.getString("PSEUDO"));
				close(res, pstmt, null);
				res = null;
				pstmt = null;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return pseudos;
	}

	/**
	 * Distinct game-session ids (HUD_T) of the user's sessions, latest first.
	 */
	public List<Long> getGameSessions(int sessionType) {
		List<Long> ids = new ArrayList<Long>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getGameSessions");
			// Only the user's sessions; HUD_T 0, meaning no game session, is left out.
			pstmt = conn.prepareStatement("SELECT DISTINCT HUD_T FROM " + tournamentsTable("h", sessionType) + " WHERE HUD_T>0 ORDER BY HUD_T DESC");
			res = pstmt.executeQuery();
			while (res.next())
				ids.add(res.getLong("HUD_T"));
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return ids;
	}

	/**
	 * Id of the game session (HUD_T) given to the sessions saved from now on.
	 */
	public long getCurrentGameSessionId() {
		return currentGameSessionId;
	}

	/**
	 * Starts a new game session: one above every stored one.
	 */
	public void resetRunningSesssion() {
		long max = 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("resetRunningSesssion");
			// The maximum is taken over both session types, so the new id is above every stored id
			// of either type.
			for (int sessionType = 1; sessionType <= 2; sessionType++) {
				pstmt = conn.prepareStatement("SELECT MAX(HUD_T) FROM " + tournamentsTable("h", sessionType));
				res = pstmt.executeQuery();
				// MAX of an empty table is NULL, read as 0, so a fresh database starts at 1; a
				// stored maximum of 41 gives 42.
				if (res.next())
					max = Math.max(max, res.getLong(1));
				close(res, pstmt, null);
				res = null;
				pstmt = null;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		// Set even after a query error, from whatever maximum was read before it.
		currentGameSessionId = max + 1;
	}

	// ------------------------------------------------------------------------------------------
	// hands of a session
	// ------------------------------------------------------------------------------------------

	/**
	 * Rebuilds a stored hand from its log, for the session given.
	 */
	public PokerHand getReplayHand(String log, PokerSession session) {
		// The log is split into lines for the PokerHand parser; with a null session the hand gets
		// no session id, type or TID here.
		PokerHand hand = new PokerHand(log.split("\n"), session, false);
		if (session != null) {
			hand.setSessionId(session.getId());
			hand.setSessionType(session.getSessionType());
			hand.setTid(session.getTid());
		}
		return hand;
	}

	/**
	 * Ids of the hands of the session played by playerId (the hero's pseudos for 0), in order.
	 */
	private List<int[]> getSessionHandRows(int sessionId, int playerId, int sessionType, int limit) {
		List<int[]> rows = new ArrayList<int[]>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getSessionHandRows");
			// With playerId 0 every row of the session in the hero hand table is returned, one per
			// hero row of each hand; with an id, only that player's rows, from that player's
			// family.
			String where = playerId > 0 ? " AND PLAYER_ID=?" : "";
			// Ordered by start time then hand number so hands come back in play order; a positive
			// limit caps rows, not distinct hands.
			pstmt = conn.prepareStatement("SELECT ID, HAND_ID FROM " + handsTable(ho(playerId), sessionType) + " WHERE TOURNAMENT_ID=?" + where
					+ " ORDER BY START_DATE, HAND_NUM" + (limit > 0 ? " LIMIT " + limit : ""));
			pstmt.setInt(1, sessionId);
			if (playerId > 0)
				pstmt.setInt(2, playerId);
			res = pstmt.executeQuery();
			while (res.next())
				rows.add(new int[] { res.getInt("ID"), res.getInt("HAND_ID") });
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return rows;
	}

	private String getLog(Connection conn, int handId) throws Exception {
		// Returns null when the log row is missing; callers skip such hands.
		PreparedStatement pstmt = conn.prepareStatement("SELECT LOGS FROM tournaments_logs_v2 WHERE HAND_ID=?");
		ResultSet res = null;
		try {
			pstmt.setInt(1, handId);
			res = pstmt.executeQuery();
			return res.next() ? res.getString("LOGS") : null;
		} finally {
			close(res, pstmt, null);
		}
	}

	private List<PokerHand> loadHands(PokerSession session, int playerId, int limit) {
		List<PokerHand> hands = new ArrayList<PokerHand>();
		// Row ids are read first on their own connection, then the logs one by one on a second.
		List<int[]> rows = getSessionHandRows(session.getId(), playerId, session.getSessionType(), limit);
		Connection conn = null;
		try {
			conn = getConnection("getSessionHands");
			List<Integer> seen = new ArrayList<Integer>();
			for (int[] row : rows) {
				// Several rows can carry the same HAND_ID, so each hand is rebuilt once, at its
				// first position.
				if (seen.contains(row[1]))
					continue;
				seen.add(row[1]);
				String log = getLog(conn, row[1]);
				if (log == null)
					continue;
				PokerHand hand = getReplayHand(log, session);
				// The stored HAND_ID replaces whatever id the parser gave the hand.
				hand.setId(row[1]);
				hands.add(hand);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, null, conn);
		}
		return hands;
	}

	public TotalList<PokerHand> getSessionHands(PokerSession session, boolean replay) {
		TotalList<PokerHand> hands = new TotalList<PokerHand>();
		// The hero's id selects that player's rows; with no hero, 0 selects every hero-family row
		// of the session.
		int playerId = session.getHero() != null ? session.getHero().getId() : 0;
		hands.addAll(loadHands(session, playerId, -1));
		return hands;
	}

	public List<PokerHand> getSessionHands(int limit, PokerSession session, int playerId, boolean includeReplay) {
		return loadHands(session, playerId, limit);
	}

	/**
	 * The hand of this id (HAND_ID), with its session.
	 */
	public PokerHand getSessionHand(int handId, int sessionType, boolean includeReplay) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getSessionHand");
			int sessionId = 0;
			// The owning session is searched in h then o, stopping at the first hit.
			for (String ho : HO) {
				pstmt = conn.prepareStatement("SELECT TOURNAMENT_ID FROM " + handsTable(ho, sessionType) + " WHERE HAND_ID=? LIMIT 1");
				pstmt.setInt(1, handId);
				res = pstmt.executeQuery();
				if (res.next())
					sessionId = res.getInt("TOURNAMENT_ID");
				close(res, pstmt, null);
				res = null;
				pstmt = null;
				if (sessionId > 0)
					break;
			}
			// The log is read even when no session was found; the hand is then rebuilt without one
			// and keeps session id 0.
			String log = getLog(conn, handId);
			if (log == null)
				return null;
			// getSession opens a second connection while this one is still held.
			PokerSession session = sessionId > 0 ? getSession(sessionId, 0, sessionType) : null;
			PokerHand hand = getReplayHand(log, session);
			hand.setId(handId);
			hand.setSessionId(sessionId);
			return hand;
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return null;
	}

	public TotalList<Integer> getAllSessionHandIds(int sessionId, int playerId, int sessionType) {
		TotalList<Integer> ids = new TotalList<Integer>();
		// Hand ids in play order without duplicates, from the same rows loadHands reads.
		for (int[] row : getSessionHandRows(sessionId, playerId, sessionType, -1))
			if (!ids.contains(row[1]))
				ids.add(row[1]);
		return ids;
	}

	/**
	 * Hand ids (HAND_ID) of the session by hand number.
	 */
	public HashMap<Long, Integer> getAllSessionHandsIdsByHandNums(int sessionId, int sessionType) {
		HashMap<Long, Integer> ids = new HashMap<Long, Integer>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getAllSessionHandsIdsByHandNums");
			for (String ho : HO) {
				pstmt = conn.prepareStatement("SELECT HAND_NUM, HAND_ID FROM " + handsTable(ho, sessionType) + " WHERE TOURNAMENT_ID=?");
				pstmt.setInt(1, sessionId);
				res = pstmt.executeQuery();
				// When a hand number appears in both families the o value overwrites the h one,
				// which changes nothing since saveHand gives every row of a hand the same HAND_ID.
				while (res.next())
					ids.put(res.getLong("HAND_NUM"), res.getInt("HAND_ID"));
				close(res, pstmt, null);
				res = null;
				pstmt = null;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return ids;
	}

	/**
	 * Deletes the sessions with their hands, logs and notes.
	 */
	public void deleteSessions(List<SimplePokerSession> sessionsToDelete, int sessionType) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("deleteSessions");
			for (SimplePokerSession session : sessionsToDelete) {
				for (String ho : HO) {
					// Logs are deleted first because they are found through the hand rows;
					// deleting the hands first would leave no way to find their logs.
					pstmt = conn.prepareStatement("DELETE FROM tournaments_logs_v2 WHERE HAND_ID IN (SELECT HAND_ID FROM " + handsTable(ho, sessionType)
							+ " WHERE TOURNAMENT_ID=?)");
					pstmt.setInt(1, session.getId());
					pstmt.executeUpdate();
					pstmt.close();
					pstmt = conn.prepareStatement("DELETE FROM " + handsTable(ho, sessionType) + " WHERE TOURNAMENT_ID=?");
					pstmt.setInt(1, session.getId());
					pstmt.executeUpdate();
					pstmt.close();
					// Session rows go last in each family, after the hand rows that point to them
					// through TOURNAMENT_ID.
					pstmt = conn.prepareStatement("DELETE FROM " + tournamentsTable(ho, sessionType) + " WHERE ID_T=?");
					pstmt.setInt(1, session.getId());
					pstmt.executeUpdate();
					pstmt.close();
					pstmt = null;
				}
				// Notes are keyed by session id only, so they are deleted once per session,
				// outside the family loop.
				pstmt = conn.prepareStatement("DELETE FROM sessions_notes WHERE SESSION_ID=?");
				pstmt.setInt(1, session.getId());
				pstmt.executeUpdate();
				pstmt.close();
				pstmt = null;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
	}

	// ------------------------------------------------------------------------------------------
	// notes, bookmarks, categories, views
	// ------------------------------------------------------------------------------------------

	public void bookmarkSession(PokerSession session) {
		// The session's current bookmark flag is copied to all its rows in both families.
		executeOnBothTables("bookmarkSession", "UPDATE %s SET BOOKMARK_T=? WHERE ID_T=?", session.getSessionType(), session.isBookmark(), session.getId());
	}

	public int getSessionCategory(PokerSession session) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getSessionCategory");
			// Read from any one hero row; -1 when the session has no hero row or the query fails.
			pstmt = conn.prepareStatement("SELECT CATEGORY_T FROM " + tournamentsTable("h", session.getSessionType()) + " WHERE ID_T=? LIMIT 1");
			pstmt.setInt(1, session.getId());
			res = pstmt.executeQuery();
			if (res.next())
				return res.getInt("CATEGORY_T");
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return -1;
	}

	public int updateSessionCategory(PokerSession session, int category) {
		// The object is updated before the database, and the category is returned whether the
		// write succeeded or not.
		session.setCategory(category);
		executeOnBothTables("updateSessionCategory", "UPDATE %s SET CATEGORY_T=? WHERE ID_T=?", session.getSessionType(), category, session.getId());
		return category;
	}

	public int updateSessionCategory(SimplePokerSession session, int category) {
		// Same as the PokerSession overload, for a row of the sessions list.
		session.setCategory(category);
		executeOnBothTables("updateSessionCategory", "UPDATE %s SET CATEGORY_T=? WHERE ID_T=?", session.getSessionType(), category, session.getId());
		return category;
	}

	public void noteSession(PokerSession session, String notes) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("noteSession");
			// Notes are replaced: the old row is always deleted and a new one inserted only for
			// non-blank text, so saving blank notes removes them.
			pstmt = conn.prepareStatement("DELETE FROM sessions_notes WHERE SESSION_ID=?");
			pstmt.setInt(1, session.getId());
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = null;
			boolean hasNotes = notes != null && !notes.trim().isEmpty();
			if (hasNotes) {
				pstmt = conn.prepareStatement("INSERT INTO sessions_notes (SESSION_ID, NOTES) VALUES (?,?)");
				pstmt.setInt(1, session.getId());
				pstmt.setString(2, notes);
				pstmt.executeUpdate();
			}
			// Whitespace-only notes count as none.
			session.setNotes(hasNotes);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
		// NOTES_T is written on a separate connection after this one closes, from
		// session.hasNotes(), so after a failure above it keeps the previous flag.
		executeOnBothTables("noteSession", "UPDATE %s SET NOTES_T=? WHERE ID_T=?", session.getSessionType(), session.hasNotes(), session.getId());
	}

	public String getSessionNotes(int sessionId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getSessionNotes");
			// The first notes row is returned; "" when there is none or on error.
			pstmt = conn.prepareStatement("SELECT NOTES FROM sessions_notes WHERE SESSION_ID=?");
			pstmt.setInt(1, sessionId);
			res = pstmt.executeQuery();
			if (res.next())
				return res.getString("NOTES");
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return "";
	}

	public void recentViewSession(int sessionId, int module) {
		// module is used as the session type to pick the tables; VIEW_DATE_T takes the database's
		// current time.
		executeOnBothTables("recentViewSession", "UPDATE %s SET VIEW_DATE_T=NOW() WHERE ID_T=?", module, sessionId);
	}

	// ------------------------------------------------------------------------------------------
	// problems
	// ------------------------------------------------------------------------------------------

	/**
	 * Writes the values edited on the tournament (see saveEditedSession), then its problem: a
	 * tournament has a problem when its result is not known yet (no finish) once it is over.
	 */
	public void updateTournamentSessionProblems(PokerSession session, boolean newDate) {
		// The edited values are written first so the problem is judged on them.
		saveEditedSession(session, 1, newDate);
		updateTournamentProblem(session);
	}

	private void updateTournamentProblem(PokerSession session) {
		// PROBLEM is computed by the database per row, true only when there is no finish and no
		// winnings: finish 0 with winnings 12 is no problem.
		executeOnBothTables("updateTournamentSessionProblems", "UPDATE %s SET PROBLEM=(FINISH<=0 AND AMOUNT_WON<=0) WHERE ID_T=?", 1, session.getId());
	}

	/**
	 * Writes the values edited on the cash session (see saveEditedSession), then its problem: a
	 * cash session has a problem when its stored net differs from the sum of its hands.
	 */
	public void updateCashgameSessionProblems(PokerSession session, boolean newDate) {
		saveEditedSession(session, 2, newDate);
		updateCashgameProblem(session);
	}

	private void updateCashgameProblem(PokerSession session) {
		// Nets and rake are recomputed from the hands before the flag is written.
		updateSessionSummaries(session.getId(), 2);
		// The flag comes from hasNetProblem on the in-memory session and goes on every row.
		executeOnBothTables("updateCashgameSessionProblems", "UPDATE %s SET PROBLEM=? WHERE ID_T=?", 2, session.hasNetProblem(), session.getId());
	}

	public void updateTournamentsProblems(List<SimplePokerSession> sessions) {
		for (SimplePokerSession simple : sessions) {
			// Each list row is reloaded with its edited values, then written and checked one by
			// one; sessions no longer stored give null and are skipped.
			PokerSession session = getEditedSession(simple, 1);
			if (session != null)
				updateTournamentSessionProblems(session, false);
		}
	}

	public void updateCashgameProblems(List<SimplePokerSession> sessions) {
		for (SimplePokerSession simple : sessions) {
			PokerSession session = getEditedSession(simple, 2);
			if (session != null)
				updateCashgameSessionProblems(session, false);
		}
	}

	/**
	 * The stored session with the values that the multi-session edition dialogs set on it.
	 */
	private PokerSession getEditedSession(SimplePokerSession simple, int sessionType) {
		// The hero is the list row's player, so the edited winnings go on that player.
		PokerSession session = getSession(simple.getId(), simple.getHeroId(), sessionType);
		if (session != null) {
			session.setName(simple.getName());
			session.setCurrency(simple.getCurrency());
			session.setGameSpecialty(simple.getGameSpecialty());
			session.setNbSeats(simple.getNbSeats());
			session.setGameStructure(GameStructure.get(simple.getStructureType()));
			session.setBuyInWithRake(simple.getBuyInWithRake());
			session.setRake(simple.getRake());
			session.setPrizepool(simple.getPrizepool());
			if (session.getHero() != null)
				session.getHero().setRawGain(simple.getGain());
		}
		return session;
	}

	/**
	 * Writes what the edition dialogs set on a stored session: name, specialty, currency (and the
	 * limit level that follows), seats, on every player row, and for a tournament its structure, buy-in,
	 * rebuy, rake, prize pool, players and the hero's results. Its hands keep the session's
	 * currency and limit level as at the import. With newDate, the start and end dates are
	 * written and the hands are moved by as much as the start.
	 */
	private void saveEditedSession(PokerSession session, int sessionType, boolean newDate) {
		boolean mtt = type(sessionType) == 1;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("saveEditedSession");
			long shift = 0;
			// The shift is measured against the stored start of a hero row, in whole seconds: a
			// start moved 30 minutes later gives 1800. Without a stored start it stays 0.
			if (newDate) {
				pstmt = conn.prepareStatement("SELECT START_DATE_T FROM " + tournamentsTable("h", sessionType) + " WHERE ID_T=? LIMIT 1");
				pstmt.setInt(1, session.getId());
				res = pstmt.executeQuery();
				if (res.next() && res.getTimestamp("START_DATE_T") != null)
					shift = (session.getStartDate().getTime() - res.getTimestamp("START_DATE_T").getTime()) / 1000;
				close(res, pstmt, null);
				res = null;
				pstmt = null;
			}
			int players = session.getNbPlayers() > 0 ? session.getNbPlayers() : -1;
			float buyIn = session.getBuyInWithRake();
			// A rebuy of 0 costs as much as the buy-in, as in saveSessionRow.
			float rebuy = session.getRebuy() > 0 ? session.getRebuy() : buyIn;
			int limitDetails = session.getGameLimitDetails();
			for (String ho : HO) {
				String sql = "UPDATE " + tournamentsTable(ho, sessionType) + " SET NAME=?, SPECIAL_TYPE=?, CURRENCY_T=?, LIMIT_DETAILS_T=?, SEATS=?";
				if (newDate)
					sql += ", START_DATE_T=?, END_DATE_T=?";
				// Cost and net are computed per row in SQL from that row's own NBREBUYS, so every
				// player's result follows the new buy-in; the placeholders come as two buy-in and
				// rebuy pairs, bound by the loop below.
				if (mtt)
					sql += ", STRUCTURE=?, BUYIN=?, REBUY=?, SESSION_RAKE=?, PRIZEPOOL=?, PLAYERS=?, PLAYERS_GROUP=?"
							+ ", AMOUNT_NET=AMOUNT_WON+BOUNTY-(?+NBREBUYS*?), AMOUNT_GLOBAL=?+NBREBUYS*?";
				pstmt = conn.prepareStatement(sql + " WHERE ID_T=?");
				int k = 0;
				pstmt.setString(++k, session.getRealName());
				pstmt.setInt(++k, id(session.getGameSpecialty()));
				pstmt.setInt(++k, id(session.getCurrency()));
				pstmt.setInt(++k, limitDetails);
				pstmt.setInt(++k, session.getNbSeats());
				if (newDate) {
					pstmt.setTimestamp(++k, session.getStartDate());
					pstmt.setTimestamp(++k, session.getEndDate());
				}
				if (mtt) {
					pstmt.setInt(++k, id(session.getGameStructure()));
					pstmt.setFloat(++k, buyIn);
					// The REBUY column gets the edited value as it is, 0 included; only the cost
					// treats a 0 rebuy as the buy-in.
					pstmt.setFloat(++k, session.getRebuy());
					pstmt.setFloat(++k, session.getRake());
					pstmt.setFloat(++k, session.getPrizepool());
					pstmt.setInt(++k, players);
					pstmt.setInt(++k, SelnolinUtils.getEntriesCategoryOf(players));
					// One pair for AMOUNT_NET and one for AMOUNT_GLOBAL, in placeholder order.
					// Example: buy-in 10, rebuy 5 and a row with 2 rebuys give a cost of 20.
					for (int i = 0; i < 2; i++) {
						pstmt.setFloat(++k, buyIn);
						pstmt.setFloat(++k, rebuy);
					}
				}
				pstmt.setInt(++k, session.getId());
				pstmt.executeUpdate();
				pstmt.close();

				// Hands take the session's currency and limit level and are moved by the shift;
				// with newDate false the shift is 0 and their dates stay.
				pstmt = conn.prepareStatement("UPDATE " + handsTable(ho, sessionType)
						+ " SET CURRENCY=?, LIMIT_DETAILS=?, START_DATE=TIMESTAMPADD(SECOND, ?, START_DATE) WHERE TOURNAMENT_ID=?");
				pstmt.setInt(1, id(session.getCurrency()));
				pstmt.setInt(2, limitDetails);
				pstmt.setLong(3, shift);
				pstmt.setInt(4, session.getId());
				pstmt.executeUpdate();
				pstmt.close();
				pstmt = null;
			}

			PokerPlayer hero = session.getHero();
			// The hero row is rewritten last, replacing the SQL-computed values with the edited
			// winnings and bounty: buy-in 10, rebuy 5, one rebuy, winnings 40 and bounty 2 give a
			// cost of 15 and a net of 27.
			if (mtt && hero != null && hero.getId() > 0) {
				float amountGlobal = buyIn + hero.getNbRebuys() * rebuy;
				pstmt = conn.prepareStatement("UPDATE " + tournamentsTable(ho(hero.getId()), 1)
						+ " SET FINISH=?, FINISH_GROUP=?, AMOUNT_WON=?, BOUNTY=?, NBREBUYS=?, AMOUNT_GLOBAL=?, AMOUNT_NET=? WHERE ID_T=? AND PLAYER_ID_T=?");
				int k = 0;
				pstmt.setInt(++k, hero.getFinish());
				pstmt.setInt(++k, SelnolinUtils.getFinishCategoryOf(hero.getFinish()));
				pstmt.setFloat(++k, hero.getRawGain());
				pstmt.setFloat(++k, hero.getTotalBounty());
				pstmt.setInt(++k, hero.getNbRebuys());
				pstmt.setFloat(++k, amountGlobal);
				pstmt.setFloat(++k, hero.getRawGain() + hero.getTotalBounty() - amountGlobal);
				pstmt.setInt(++k, session.getId());
				pstmt.setInt(++k, hero.getId());
				pstmt.executeUpdate();
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
	}

	// ------------------------------------------------------------------------------------------
	// evolution
	// ------------------------------------------------------------------------------------------

	/**
	 * Net result of each session of the filter, cumulated in session order: keys are the session
	 * ids, values {net, cumulated net, cumulated EV net}.
	 */
	public EvolutionResult getEvolutionResult(int moduleInt, FilterNode filterNode, int playerId, int selectedGroupBy) {
		EvolutionResult result = new EvolutionResult(selectedGroupBy);
		boolean isHero = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
		List<ResultsVariables.ResultsStat> stats = new ArrayList<ResultsVariables.ResultsStat>();
		// Module 1 reads tournament stats and any other module cash stats; the net against the
		// hero is added only when playerId is not one of the user's.
		if (moduleInt == 1) {
			stats.add(ResultsVariables.ResultsStat.RESULTS_SESSIONS_NET_TOURNAMENT);
			stats.add(ResultsVariables.ResultsStat.RESULTS_SESSIONS_GAIN);
			stats.add(ResultsVariables.ResultsStat.RESULTS_SESSIONS_BUYIN);
			stats.add(ResultsVariables.ResultsStat.RESULTS_SESSIONS_RAKE_MTT);
		} else {
			stats.add(ResultsVariables.ResultsStat.RESULTS_SESSIONS_NET_CASHGAME);
			stats.add(ResultsVariables.ResultsStat.RESULTS_SESSIONS_NET_EV);
			if (!isHero)
				stats.add(ResultsVariables.ResultsStat.RESULTS_SESSIONS_NET_VSHERO);
			stats.add(ResultsVariables.ResultsStat.RESULTS_SESSIONS_RAKE_CG);
		}
		result.setCurrentResultsStats(stats);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getEvolutionResult");
			// The stats' select expressions follow the id and hand-count columns, and each is read
			// back using the same expression as its label.
			String select = "select sql_no_cache ID_T, PLAYER_ID_T, NBHANDS";
			for (ResultsVariables.ResultsStat stat : stats)
				select += ", " + stat.getSelectSQL();
			// Sessions come in ascending start order, the order in which values are cumulated.
			pstmt = makePSTMTForTournaments(conn, select, "", filterNode, "START_DATE_T", "ASC", -1, -1, 0,
					playerId, true, false, "getEvolutionResult");
			res = pstmt.executeQuery();
			while (res.next()) {
				Float[] values = new Float[stats.size()];
				for (int i = 0; i < stats.size(); i++)
					values[i] = res.getFloat(stats.get(i).getSelectSQL());
				result.getValues().add(values);
				// Keys are the running position as text, "1" for the first session and "2" for the
				// second; the session id goes in the ids list at the same index.
				result.getKeys().add("" + result.getValues().size());
				result.getNbList().add(res.getInt("NBHANDS"));
				result.getIds().add(res.getInt("ID_T"));
				result.getHeroIds().add(res.getInt("PLAYER_ID_T"));
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return result;
	}

	// ------------------------------------------------------------------------------------------
	// filter models
	// ------------------------------------------------------------------------------------------

	/**
	 * Automatic session filters of the module: one per room with stored sessions.
	 */
	public List<FilterNode> getModels(int moduleInt) {
		List<FilterNode> models = new ArrayList<FilterNode>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("sessions.getModels");
			// One model per game variant stored in the module's hero table; ids that
			// GameVariant.get does not know give null and are skipped.
			pstmt = conn.prepareStatement("SELECT DISTINCT GAME_VARIANT FROM " + tournamentsTable("h", moduleInt));
			res = pstmt.executeQuery();
			while (res.next()) {
				PokerVariables.GameVariant variant = PokerVariables.GameVariant.get(res.getInt("GAME_VARIANT"));
				if (variant == null)
					continue;
				// The filter text selects the variant, and the key makes the model unique per
				// module and variant, for example sessions_2_variant_ followed by the variant id.
				FilterNode node = new FilterNode(2, moduleInt, variant.name(), "current_variant=" + variant.getId() + "\n");
				node.setKeyModel("sessions_" + moduleInt + "_variant_" + variant.getId());
				models.add(node);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return models;
	}

	// ------------------------------------------------------------------------------------------
	// file paths, loading thread
	// ------------------------------------------------------------------------------------------

	public SessionLoadingThread getLoadingThread() {
		return loadingThread;
	}

	public void setLoadingThread(SessionLoadingThread loadingThread) {
		this.loadingThread = loadingThread;
	}

	/**
	 * Paths of every file already imported.
	 */
	public List<String> getFilePaths() {
		List<String> paths = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getFilePaths");
			// Every path ever recorded, each once, read from the table rather than the in-memory
			// list.
			pstmt = conn.prepareStatement("SELECT DISTINCT FILEPATH FROM file_paths");
			res = pstmt.executeQuery();
			while (res.next())
				paths.add(res.getString("FILEPATH"));
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return paths;
	}

	/**
	 * Files of the session, from file_paths.
	 */
	public void setSessionFilePaths(int sessionType, SimplePokerSession session) {
		List<java.io.File> files = new ArrayList<java.io.File>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("setSessionFilePaths");
			// The room filter is applied only when the list row knows its room.
			pstmt = conn.prepareStatement("SELECT FILEPATH FROM file_paths WHERE TID=? AND SESSION_TYPE=?" + (session.getRoomType() != null ? " AND SITE_ID_T=?" : ""));
			pstmt.setLong(1, session.getTid());
			pstmt.setInt(2, sessionType);
			if (session.getRoomType() != null)
				pstmt.setInt(3, session.getRoomType().getId());
			res = pstmt.executeQuery();
			// the copies in the processed folder are stored relative to it
			String processed = SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder");
			while (res.next()) {
				java.io.File file = new java.io.File(res.getString("FILEPATH"));
				// A path that does not exist is rebuilt under the processed folder; either way a
				// file object is added, whether it exists or not.
				files.add(file.exists() ? file : new java.io.File(processed, res.getString("FILEPATH")));
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		// Set even after an error, with the files read so far.
		session.setFiles(files);
	}

	// ------------------------------------------------------------------------------------------
	// hole cards
	// ------------------------------------------------------------------------------------------

	/**
	 * Loads the 169 starting hands from HOLE_CARDS (ID = HoleCards code, NEWID = rank order),
	 * creating the rows when the table is empty.
	 */
	public synchronized void initCards() {
		Hashtable<String, HoleCards> byText = new Hashtable<String, HoleCards>();
		Hashtable<Integer, HoleCards> byValue = new Hashtable<Integer, HoleCards>();
		Hashtable<Integer, HoleCards> byNewValue = new Hashtable<Integer, HoleCards>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("initCards");
			// NEWID is added by a data update; before it, only the codes are read
			boolean withNewId = true;
			// When the NEWID select fails, the codes-only select runs on the same connection and
			// no rank order is loaded.
			try {
				pstmt = conn.prepareStatement("SELECT ID, NEWID FROM hole_cards");
				res = pstmt.executeQuery();
			} catch (Exception e) {
				close(null, pstmt, null);
				withNewId = false;
				pstmt = conn.prepareStatement("SELECT ID FROM hole_cards");
				res = pstmt.executeQuery();
			}
			while (res.next()) {
				HoleCards cards = HoleCards.fromValue(res.getInt("ID"));
				if (cards.getValue() == 0)
					continue;
				if (withNewId)
					cards.setNewValue(res.getInt("NEWID"));
				byText.put(cards.getCardsText(), cards);
				byValue.put(cards.getValue(), cards);
				// the value read, not getNewValue(), which looks an unset one up in this table
				if (withNewId && res.getInt("NEWID") > 0)
					byNewValue.put(res.getInt("NEWID"), cards);
			}
			close(res, pstmt, null);
			res = null;
			pstmt = null;
			// An empty table is filled with every starting hand, pairs once and other hands suited
			// and offsuit. Example: high 14, low 13, suited 1 gives code 11413, and the pair 14,
			// 14 gives 1414; 13 pairs plus 78 rank pairs twice make 169 rows.
			if (byValue.isEmpty()) {
				pstmt = conn.prepareStatement("INSERT INTO hole_cards (ID) VALUES (?)");
				for (int high = 2; high <= 14; high++) {
					for (int low = 2; low <= high; low++) {
						for (int suited = 0; suited <= (low < high ? 1 : 0); suited++) {
							HoleCards cards = HoleCards.fromValue(high * 100 + low + suited * 10000);
							pstmt.setInt(1, cards.getValue());
							pstmt.executeUpdate();
							byText.put(cards.getCardsText(), cards);
							byValue.put(cards.getValue(), cards);
						}
					}
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		// The three tables are built in locals and swapped in at the end, so readers never see a
		// half-filled table.
		holeCards = byText;
		holeCardsIndex = byValue;
		holeCardsNewIndex = byNewValue;
	}

	public Hashtable<String, HoleCards> getHoleCards() {
		return holeCards;
	}

	public HoleCards getHoleCards(int holeCardValue) {
		// Loads lazily when empty; an unknown code gets a HoleCards built from it rather than
		// null.
		if (holeCardsIndex.isEmpty())
			initCards();
		HoleCards cards = holeCardsIndex.get(holeCardValue);
		return cards != null ? cards : HoleCards.fromValue(holeCardValue);
	}

	public HoleCards getNewHoleCards(int holeCardValue) {
		// Returns null for a rank order that was not loaded, including when the table has no NEWID
		// column.
		if (holeCardsNewIndex.isEmpty())
			initCards();
		return holeCardsNewIndex.get(holeCardValue);
	}

	public Hashtable<Integer, HoleCards> getHoleCardsIndex() {
		return holeCardsIndex;
	}

	public void setHoleCardsIndex(Hashtable<Integer, HoleCards> holeCardsIndex) {
		this.holeCardsIndex = holeCardsIndex;
	}

	public void setHoleCardsNewIndex(Hashtable<Integer, HoleCards> holeCardsNewIndex) {
		this.holeCardsNewIndex = holeCardsNewIndex;
	}

	public void setHoleCards(Hashtable<String, HoleCards> holeCards) {
		this.holeCards = holeCards;
	}

	// ------------------------------------------------------------------------------------------
	// session categories (colours and names in preferences "category_sessions_<level>_R/G/B/name")
	// ------------------------------------------------------------------------------------------

	public void initCategorisationColors() {
		// Cleared first so repeated calls keep exactly ten levels; a level without preferences is
		// black with an empty name.
		categorisationConfig.getLevelColors().clear();
		categorisationConfig.getNames().clear();
		for (int level = 0; level < 10; level++) {
			String prefix = "category_sessions_" + level + "_";
			int r = SelnolinApplication.getParametersService().getPropertyInt(prefix + "R", 0);
			int g = SelnolinApplication.getParametersService().getPropertyInt(prefix + "G", 0);
			int b = SelnolinApplication.getParametersService().getPropertyInt(prefix + "B", 0);
			String name = SelnolinApplication.getParametersService().getPropertyString(prefix + "name", "");
			categorisationConfig.getLevelColors().add(new Color(r, g, b));
			categorisationConfig.getNames().add(name);
		}
	}

	public Color getCategorisationColor(int category) {
		return categorisationConfig.getLevelColor(category);
	}

	public ColorsConfiguration getCategorisationColorsConfig() {
		return categorisationConfig;
	}

	public String getCategorisationName(int category) {
		return categorisationConfig.getLevelName(category);
	}

	public void updateCategorisationColorsConfiguration(ColorsConfiguration config) {
		Hashtable<String, String> properties = new Hashtable<String, String>();
		for (int level = 0; level < 10; level++) {
			// Each level goes into the in-memory configuration and into preference strings, all
			// written in one updateProperties call after the loop.
			Color color = config.getLevelColor(level);
			String prefix = "category_sessions_" + level + "_";
			properties.put(prefix + "R", "" + color.getRed());
			properties.put(prefix + "G", "" + color.getGreen());
			properties.put(prefix + "B", "" + color.getBlue());
			properties.put(prefix + "name", config.getLevelName(level));
			categorisationConfig.setLevelColor(level, color, config.getLevelName(level));
		}
		SelnolinApplication.getParametersService().updateProperties(properties);
	}

	// ------------------------------------------------------------------------------------------
	// limits (preferences "limits_<sessionType>_<level>")
	// ------------------------------------------------------------------------------------------

	private void initLimitsConfigurations() {
		for (int sessionType = 1; sessionType <= 2; sessionType++) {
			LimitsConfiguration config = new LimitsConfiguration();
			float[] defaults = sessionType == 1 ? DEFAULT_LIMITS_MTT : DEFAULT_LIMITS_CASH;
			// Levels run 1 to 12 and read default index level - 1; a stored preference replaces
			// the default, so cash level 3 is 0.1 unless limits_2_3 exists.
			for (int level = 1; level < 13; level++) {
				String key = "limits_" + sessionType + "_" + level;
				float value = defaults[level - 1];
				if (SelnolinApplication.getParametersService().propertyExists(key))
					value = SelnolinApplication.getParametersService().getPropertyFloat(key);
				config.setLevel(level, value);
			}
			limitsConfigurations.put(sessionType, config);
		}
	}

	public LimitsConfiguration getLimitsConfiguration(int sessionType) {
		// Loaded on first use; any type other than 1 gets the cash levels.
		if (limitsConfigurations.isEmpty())
			initLimitsConfigurations();
		return limitsConfigurations.get(type(sessionType));
	}

	/**
	 * Saves the levels, then recomputes the limit level of every stored session and hand.
	 */
	public void updateLimitsConfiguration(LimitsConfiguration configMTT, LimitsConfiguration configCash, JProgressBar progress) {
		for (int sessionType = 1; sessionType <= 2; sessionType++) {
			LimitsConfiguration config = sessionType == 1 ? configMTT : configCash;
			for (int level = 1; level < 13; level++)
				SelnolinApplication.getParametersService().updateProperty("limits_" + sessionType + "_" + level, config.getLevel(level));
			// Preferences and the in-memory levels are both replaced before the stored rows are
			// reclassified against them.
			limitsConfigurations.put(sessionType, new LimitsConfiguration(config));
		}
		updateLimitDetailsTournaments(progress);
		updateLimitDetailsCashgame(progress);
	}

	public void updateLimitDetailsTournaments(JProgressBar progress) {
		updateLimitDetails(1, "BUYIN", progress);
	}

	public void updateLimitDetailsCashgame(JProgressBar progress) {
		updateLimitDetails(2, "CG_BB", progress);
	}

	/**
	 * LIMIT_DETAILS of the sessions and of their hands from the level of their buy-in (big blind).
	 */
	private void updateLimitDetails(int sessionType, String column, JProgressBar progress) {
		LimitsConfiguration config = getLimitsConfiguration(sessionType);
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("updateLimitDetails");
			for (String ho : HO) {
				for (int level = 1; level <= 13; level++) {
					// Each level takes the range above the previous level's bound up to its own
					// bound inclusive; level 1 starts above -1. With the default buy-ins, 1.5
					// lands in level 2 (above 1, up to 2).
					pstmt = conn.prepareStatement("UPDATE " + tournamentsTable(ho, sessionType) + " SET LIMIT_DETAILS_T=? WHERE " + column + ">? AND " + column + "<=?");
					pstmt.setInt(1, level);
					pstmt.setFloat(2, level == 1 ? -1 : config.getLevel(level - 1));
					pstmt.setFloat(3, config.getLevel(level));
					pstmt.executeUpdate();
					pstmt.close();
					pstmt = null;
				}
				// Hands copy the level of their player's session row through a multi-table UPDATE,
				// so they follow the new ranges.
				pstmt = conn.prepareStatement("UPDATE " + handsTable(ho, sessionType) + " h, " + tournamentsTable(ho, sessionType)
						+ " t SET h.LIMIT_DETAILS=t.LIMIT_DETAILS_T WHERE h.TOURNAMENT_ID=t.ID_T AND h.PLAYER_ID=t.PLAYER_ID_T");
				pstmt.executeUpdate();
				pstmt.close();
				pstmt = null;
				// Progress moves 10 per family, 20 per session type, capped at the bar's maximum.
				if (progress != null)
					progress.setValue(Math.min(progress.getMaximum(), progress.getValue() + 10));
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
	}
}
