/*
 * Parses Cake poker hand-history text into a PokerSession. loadSession reads a whole file in two
 * passes: the first finds the first header, the table line and the hero login; then, after the
 * room-import limit check, the second walks every header and hands the open reader to getHand.
 * getHand consumes lines up to the next blank line and sends each one to the seat, street,
 * hole-card, chat or action parser, all of which write into the shared session and the current
 * hand through RoomImport helpers. loadHUDGame instead keeps one reader open in fields across
 * calls, so each call adds only the hands appended since. Parse errors are logged line by line,
 * and the hand carries on instead of aborting.
 */
package com.selnolin.x3.server.session.cake;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables.Currency;
import com.selnolin.x3.common.poker.PokerVariables.GameVariant;
import com.selnolin.x3.common.poker.PokerVariables.Step;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;
import com.selnolin.x3.server.session.cake.common.CakeVariables;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.statistic.common.StatisticVariables.HandEventType;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Cake sessions importer. A hand is a block of lines ended by a blank line:
 * <pre>
 * Hand#1001 - Game: NL Hold'em (0.01/0.02) - 2011/01/05 20:43:30
 * Table Cerise 3 6-max Seat #1 is the button
 * Seat 1: login (1500 in chips)
 * login: posts small blind 0.01
 * *** HOLE CARDS ***
 * Dealt to login [Ah Kd]
 * login: raises to 0.06
 * ...
 * login: wins 0.04
 * </pre>
 * A tournament header carries " Tournament #id -- buyin+rake -- " before the game. The markers are
 * those of CakeVariables.
 */
public class CakeImport extends RoomImport implements CakeVariables {

	/**
	 * Appended to the first hand number to make a cash-game session id, and incremented at each
	 * split of a file into several sessions.
	 */
	private int numberOfCashGame = 0;

	/**
	 * Kept open between loadHUDGame calls, so that each call reads only the lines added since.
	 */
	private Reader reader = null;
	/**
	 * Wraps reader. Both are created together on the first loadHUDGame call and are released only
	 * by destroy.
	 */
	private BufferedReader buffer = null;

	/**
	 * The room type is set here, and getSession sets it again each time it fills the session.
	 */
	public CakeImport(PokerSession session) {
		super(session);
		this.session.setRoomType(RoomType.CAKE_POKER);
	}

	private void loggerError(String message, int typeError) {
		super.loggerErrorParsingHand(message, typeError);
	}

	/**
	 * A hand header starts with the hand marker, with or without a byte-order mark before it.
	 */
	private boolean isEntete(String line) {
		// The mark is removed in both forms it can take after decoding, as one character or as
		// three, so a header at the very start of a file is still recognised.
		return line.replace("\uFEFF", "").replace("ï»¿", "").startsWith(FILTER_ENTETE_FICHIER_EN_1);
	}

	/**
	 * Loads every hand of the first file. Cash games whose hands are more than 10 minutes apart
	 * are saved as separate sessions.
	 */
	public void loadSession(List<File> allFiles, boolean keepBuffersForHud) throws Exception {
		// Only the first file is parsed, though the whole list is kept on the session. An empty
		// list throws before the try, so the exception reaches the caller.
		File game = allFiles.get(0);
		session.setFileName(game.getAbsolutePath());
		session.setFiles(allFiles);

		BufferedReader buffer = null;
		try {
			// First pass: the first header and table line make the session, the first dealt-to
			// line gives the hero.
			buffer = new BufferedReader(new InputStreamReader(new FileInputStream(game), charset));
			String firstLine = null;
			String secondLine = null;
			String pseudoHero = null;
			String line;
			while ((line = buffer.readLine()) != null) {
				if (firstLine == null && isEntete(line)) {
					firstLine = line;
					// The table line is taken to be the line right after the header. If the header
					// is the file's last line, this is null and the check below rejects the file.
					secondLine = buffer.readLine();
				} else if (firstLine != null && line.startsWith(DEALT_TO_TEXT) && line.contains(DEALT_TO_END_PSEUDO)) {
					// lastIndexOf keeps a login whole even when it contains the end marker itself.
					pseudoHero = line.substring(DEALT_TO_TEXT.length(), line.lastIndexOf(DEALT_TO_END_PSEUDO));
					break;
				}
			}
			// The hands are read in a second pass from the file's start, so this reader is closed
			// now. If an exception happens before this point, the finally block closes it instead.
			buffer.close();

			if (firstLine == null || secondLine == null) {
				loggerError("No hand in " + game.getName(), ERROR_ENTETE);
				return;
			}

			// getSession catches its own errors, so a malformed header leaves the session partly
			// filled instead of stopping the load here.
			getSession(firstLine, secondLine);
			if (pseudoHero != null) {
				setHeroSession(pseudoHero);
			}

			// This is checked after getSession because the variant comes from the header's game
			// text. An unsupported variant in the first hand therefore rejects the whole file.
			if (session.getGameVariant() == GameVariant.OTHER_VARIANT) {
				loggerError("Session of unsupported games", ERROR_OTHERGAMES);
				return;
			}

			// session type: 1 = tournament, 2 = cash game
			boolean isLicenceOk;
			// The rejection message below reports the big blind for cash games and the buy-in with
			// rake for tournaments, matching the check that was chosen.
			if (session.getSessionType() == 2) {
				isLicenceOk = super.checkLimitCG(session, keepBuffersForHud);
			} else {
				isLicenceOk = super.checkLimitMTT(session, keepBuffersForHud);
			}
			if (!isLicenceOk) {
				loggerError(session.getSessionType() == 1 ? "BUYIN :" + session.getBuyInWithRake() : "bb : " + session.getBbCashGame(), ERROR_SESSION_NOT_ACCEPTED);
				return;
			}

			// Second pass: every header starts a hand, and non-header lines between hands are only
			// counted.
			buffer = new BufferedReader(new InputStreamReader(new FileInputStream(game), charset));
			Timestamp dateLastHand = null;
			while ((line = buffer.readLine()) != null) {
				// Loading was cancelled: the hands read so far are dropped.
				if (!keepBuffersForHud && !SelnolinApplication.getSessionService().isLoading()) {
					session.getHands().clear();
					return;
				}
				session.addLineRead();
				if (!isEntete(line)) {
					continue;
				}
				// As in the first pass, the table line must directly follow the header.
				secondLine = buffer.readLine();
				session.addLineRead();

				// A gap of more than 600000 ms (10 minutes) between the last accepted hand's start
				// and this header closes the current cash session. The session is saved unless in
				// HUD mode, then reset and rebuilt from this header with the incremented counter,
				// so its id differs, and the hero is kept. For example, hands at 20:43 and 20:55
				// end up in two sessions.
				if (dateLastHand != null && session.getSessionType() == 2) {
					Timestamp dateNewHand = new Timestamp(loadDateInMillis(line));
					if (dateNewHand.getTime() - dateLastHand.getTime() > 1000 * 60 * 10) {
						numberOfCashGame++;
						if (!keepBuffersForHud) {
							session.save(1, true);
						}
						pseudoHero = session.getPseudoHero();
						session.resetSession();
						getSession(line, secondLine);
						setHeroSession(pseudoHero);
						dateLastHand = null;
					}
				}

				// getHand consumes the body through its blank line, so the loop resumes on the
				// next hand. A null result leaves dateLastHand on the last accepted hand.
				PokerHand hand = getHand(line, secondLine, buffer, keepBuffersForHud);
				if (hand != null) {
					session.addHand(hand, false, true);
					dateLastHand = hand.getStartDate();
				}
			}
		} catch (Exception e) {
			// The exception is logged, not rethrown, and the hands read so far stay on the
			// session.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				if (buffer != null)
					buffer.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads the hands added to the file since the last call (HUD).
	 */
	public void loadHUDGame(File game) throws Exception {
		try {
			// The reader is opened once and left at its position, so later calls see only appended
			// lines. While it stays open, the game argument of later calls is not used.
			if (reader == null) {
				reader = new InputStreamReader(new FileInputStream(game), charset);
				buffer = new BufferedReader(reader);
			}
			List<PokerHand> hands = new ArrayList<PokerHand>();
			// getHand counts body lines itself through addLineRead. These header and between-hand
			// lines are added only when at least one hand was parsed.
			int nbNewLines = 0;
			String line;
			while ((line = buffer.readLine()) != null) {
				nbNewLines++;
				if (!isEntete(line)) {
					continue;
				}
				String secondLine = buffer.readLine();
				nbNewLines++;
				// The session fields are filled from a hand only while the session has no hand
				// yet, which means from the first hand seen.
				if (session.getHands().size() == 0 && hands.size() == 0) {
					getSession(line, secondLine);
				}
				// Hands are collected here and added to the session after the read loop, each with
				// the HUD flag set.
				PokerHand hand = getHand(line, secondLine, buffer, true);
				if (hand != null) {
					hands.add(hand);
				}
			}
			if (hands.size() > 0) {
				session.addLinesRead(nbNewLines);
			}
			for (PokerHand hand : hands) {
				session.addHand(hand, true, true);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Releases the HUD reader. Each close is tried separately, and every failure is ignored,
	 * including the exception raised when loadHUDGame never ran and the fields are still null.
	 */
	@Override
	public void destroy() {
		try {
			reader.close();
		} catch (Exception e) {
		}
		try {
			buffer.close();
		} catch (Exception e) {
		}
	}

	private void setHeroSession(String pseudo) {
		// A null or empty login leaves the current hero untouched, so a file with no dealt-to line
		// keeps no hero.
		if (pseudo == null || pseudo.equals("")) {
			return;
		}
		session.setHero(new PokerPlayer(pseudo, RoomType.CAKE_POKER));
		session.setPseudoHero(pseudo);
	}

	/**
	 * Fills the session (type, id, game, currency, blinds or buy-in, name) from a hand's first two
	 * lines.
	 */
	private void getSession(String firstLine, String secondLine) {
		session.setRoomType(RoomType.CAKE_POKER);
		try {
			// Year and month come from the header date. Calendar.MONTH counts from zero, so
			// January gives 0.
			Calendar dateSession = Calendar.getInstance();
			dateSession.setTimeInMillis(loadDateInMillis(firstLine));
			session.setYear(dateSession.get(Calendar.YEAR));
			session.setMonth(dateSession.get(Calendar.MONTH));

			// Without an "N-max" token the table counts 10 seats. With "Table Cerise 3 6-max ...",
			// the word right before "-max" gives 6.
			int nbSeats = 10;
			if (secondLine.contains("-max")) {
				String nbSeatStr = secondLine.substring(0, secondLine.indexOf("-max"));
				nbSeats = Integer.parseInt(nbSeatStr.substring(nbSeatStr.lastIndexOf(" ") + 1));
			}
			session.setNbSeats(nbSeats);

			// The currency is read from the game text, and for a tournament loadBuyIn may replace
			// it with the buy-in's currency.
			String limitStr = getLimitText(firstLine);
			loadGameVariantSession(limitStr);
			Currency currency = getCurrency(limitStr);
			session.setCurrency(currency);

			if (isTournament(firstLine)) {
				session.setSessionType(1);
				// A malformed tournament id does not stop the session: loadSessionIDTournament
				// falls back to an error id.
				session.setTid(loadSessionIDTournament(firstLine));
				loadBuyIn(firstLine);
				super.buildNameMTT(false, session, "", RoomType.CAKE_POKER);
			} else {
				session.setSessionType(2);
				// The cash id is the hand number's digits followed by numberOfCashGame as text.
				// For example, hand 1001 with a counter of 0 gives 10010, and after one split a
				// later hand 1050 gives 10501. A digit string too long for a long throws and lands
				// in the catch below.
				session.setTid(Long.parseLong(getHandNumString(firstLine) + numberOfCashGame));
				// The blinds sit inside the last parentheses and are split on a one-character
				// separator (hence the +1), so "(0.01/0.02)" gives 0.01 and 0.02.
				String blinds = limitStr.substring(limitStr.lastIndexOf("(") + 1, limitStr.lastIndexOf(")"));
				session.setSbCashGame(FormatAmount(blinds.substring(0, blinds.indexOf(CASHGAME_SEPARATOR_BLINDS))));
				session.setBbCashGame(FormatAmount(blinds.substring(blinds.indexOf(CASHGAME_SEPARATOR_BLINDS) + 1)));
				String tableName = getTableName(secondLine);
				session.setTidTemp(tableName);
				super.buildNameCASH(session, tableName, RoomType.CAKE_POKER);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			// The header is logged, and the fields already set before the failure stay on the
			// session.
			loggerError(firstLine, ERROR_ENTETE);
		}
	}

	private boolean isTournament(String firstLine) {
		return firstLine.contains(TOURNAMENT_TEXT_FIRSTLINE_1) || firstLine.contains(TOURNAMENT_TEXT_FIRSTLINE_2);
	}

	/**
	 * The game text between the last ": " and the last " - ", e.g. "NL Hold'em (0.01/0.02)".
	 */
	private String getLimitText(String firstLine) {
		// If the header lacks the suffix, lastIndexOf gives -1 and substring throws. getSession
		// catches that, but in getHand it escapes to the caller's catch and ends the read.
		String limitStr = firstLine.substring(0, firstLine.lastIndexOf(LIMIT_CASHGAME_SUFFIX));
		return limitStr.substring(limitStr.lastIndexOf(LIMIT_CASHGAME_PREFIX) + LIMIT_CASHGAME_PREFIX.length());
	}

	/**
	 * The table name between "Table " and the button text, without its "N-max" part.
	 */
	private String getTableName(String secondLine) {
		// Each cut is skipped when its marker is missing. For the class example, the three cuts
		// give "Table Cerise 3 6-max", then "Cerise 3 6-max", then "Cerise 3".
		String name = secondLine;
		if (name.contains(" " + BUTTON_PREFIX1)) {
			name = name.substring(0, name.indexOf(" " + BUTTON_PREFIX1));
		}
		if (name.startsWith("Table ")) {
			name = name.substring("Table ".length());
		}
		if (name.endsWith("-max")) {
			name = name.substring(0, name.lastIndexOf(" "));
		}
		return name.trim();
	}

	private String getHandNumString(String firstLine) {
		// Takes the text between the id prefix and the id suffix and drops dashes and spaces, so
		// "1001" from the class example parses directly.
		String strNum = firstLine.substring(firstLine.indexOf(HAND_ID_PREFIX_2) + HAND_ID_PREFIX_2.length());
		strNum = strNum.substring(0, strNum.indexOf(HAND_ID_SUFFIX));
		return strNum.replace("-", "").trim();
	}

	private long loadSessionIDTournament(String firstLine) {
		try {
			// Either tournament marker may appear, and when both do, the first one is used.
			String marker = firstLine.contains(TOURNAMENT_TEXT_FIRSTLINE_1) ? TOURNAMENT_TEXT_FIRSTLINE_1 : TOURNAMENT_TEXT_FIRSTLINE_2;
			String idStr = firstLine.substring(firstLine.indexOf(marker) + marker.length());
			idStr = idStr.substring(0, idStr.indexOf(TOURNAMENT_INFO_SUFFIX));
			return Long.parseLong(idStr.replace("-", "").trim());
		} catch (Exception e) {
			loggerError(firstLine, ERROR_ENTETE);
			incrementSessionErrorId();
			return getSessionErrorId();
		}
	}

	/**
	 * The buy-in sits between the two " -- " markers, "10+1" giving 10 plus a rake of 1. A
	 * freeroll costs nothing.
	 */
	private void loadBuyIn(String firstLine) {
		try {
			// The rake follows the separator (its +1 skips it) and is cut off before the buy-in is
			// parsed. Without a separator, the whole text is the buy-in and the rake stays 0.
			String buyInStr = firstLine.substring(firstLine.indexOf(BUYIN_TOURNAMENT_PREFIX) + BUYIN_TOURNAMENT_PREFIX.length());
			buyInStr = buyInStr.substring(0, buyInStr.indexOf(BUYIN_TOURNAMENT_SUFFIX));
			float buyIn = 0;
			float rake = 0;
			if (!buyInStr.contains(FREEROLL_TEXT)) {
				if (buyInStr.contains(SEPARATOR_RAKE_BUYIN)) {
					rake = FormatAmount(buyInStr.substring(buyInStr.indexOf(SEPARATOR_RAKE_BUYIN) + 1));
					buyInStr = buyInStr.substring(0, buyInStr.indexOf(SEPARATOR_RAKE_BUYIN));
				}
				buyIn = FormatAmount(buyInStr);
			}
			// The currency is read from the buy-in part left after the rake is cut off. A buy-in
			// with no sign keeps the currency already taken from the game text.
			Currency currency = getCurrency(buyInStr);
			if (currency != Currency.PLAYMONEY) {
				session.setCurrency(currency);
			}
			session.setBuyInWithRake(buyIn + rake);
			session.setRake(rake);
		} catch (Exception e) {
			loggerError(firstLine, ERROR_TOURNAMENTSUMMARY);
		}
	}

	private void loadGameVariantSession(String limitStr) {
		session.setGameVariant(getGameVariant(limitStr));
	}

	/**
	 * Hi/Lo, stud, draw, razz and badugi games are not supported. The Hi/Lo test comes first
	 * because "PL Omaha H/L" also holds "PL Omaha".
	 */
	private GameVariant getGameVariant(String limitStr) {
		// The remaining tests are substring matches taken in order, so a more specific text must
		// be tested before any shorter text it contains.
		if (limitStr.contains(OMAHA_HIGH_LOW_TEXT) || limitStr.contains(STUD_TEXT) || limitStr.contains(STUD_HIGH_LOW_TEXT)
				|| limitStr.contains(FIVE_CARDS_TEXT) || limitStr.contains(RAZZ_TEXT) || limitStr.contains(BADUGI_TEXT)) {
			return GameVariant.OTHER_VARIANT;
		} else if (limitStr.contains(NO_LIMIT_HOLD_EM_TEXT)) {
			return GameVariant.NO_LIMIT_HOLD_EM;
		} else if (limitStr.contains(POT_LIMIT_HOLD_EM_TEXT)) {
			return GameVariant.POT_LIMIT_HOLD_EM;
		} else if (limitStr.contains(LIMIT_HOLD_EM_TEXT)) {
			return GameVariant.LIMIT_HOLD_EM;
		} else if (limitStr.contains(POT_LIMIT_OMAHA_TEXT)) {
			return GameVariant.POT_LIMIT_OMAHA;
		} else if (limitStr.contains(LIMIT_OMAHA_TEXT)) {
			return GameVariant.LIMIT_OMAHA;
		}
		return GameVariant.OTHER_VARIANT;
	}

	/**
	 * No currency sign means play money; FPPs are tested before FPP and FP.
	 */
	private Currency getCurrency(String text) {
		// Euro is tested, then dollar, then points, so text carrying several signs takes the first
		// one matched.
		if (text.contains(EURO_TEXT1) || text.contains(EURO_TEXT2)) {
			return Currency.EURO;
		} else if (text.contains(DOLLAR_TEXT1) || text.contains(DOLLAR_TEXT2)) {
			return Currency.DOLLAR;
		} else if (text.contains(POINTS_TEXT2) || text.contains(POINTS_TEXT1) || text.contains(POINTS_TEXT3)) {
			return Currency.FPP;
		}
		return Currency.PLAYMONEY;
	}

	/**
	 * Strips currency signs, points and thousands separators. Unreadable text gives 0 and is
	 * logged.
	 */
	private float FormatAmount(String amountStr) {
		try {
			// Commas are treated as thousands separators and removed, so "1,500" gives 1500.0.
			String newAmountStr = amountStr.replace(EURO_TEXT1, "").replace(EURO_TEXT2, "").replace(DOLLAR_TEXT1, "").replace(DOLLAR_TEXT2, "")
					.replace(POINTS_TEXT2, "").replace(POINTS_TEXT1, "").replace(POINTS_TEXT3, "").replace(",", "").trim();
			return Float.parseFloat(newAmountStr);
		} catch (Exception e) {
			SelnolinUtils.error("bad format for:" + amountStr);
			// Returning 0 instead of throwing lets the hand go on with a zero amount.
			return 0;
		}
	}

	/**
	 * The date is the text after the last " - " of the header.
	 */
	private long loadDateInMillis(String firstLine) {
		// The same " - " marker as in getLimitText is used. For the class example, what remains is
		// "2011/01/05 20:43:30".
		String strDate = firstLine.substring(firstLine.lastIndexOf(LIMIT_CASHGAME_SUFFIX) + LIMIT_CASHGAME_SUFFIX.length()).trim();
		return super.loadDateInMillis(strDate, RoomType.CAKE_POKER, false);
	}

	/**
	 * Parses one hand up to the first blank line. Returns null for a hand that is rejected.
	 */
	private PokerHand getHand(String firstLine, String secondLine, BufferedReader buffer, boolean keepBuffersForHud) throws Exception {
		// The hand starts with a preflop step; street lines add the later ones.
		PokerHand hand = new PokerHand(session);
		hand.setNbSeats(session.getNbSeats());
		hand.addStep(new PokerStep(Step.PREFLOP, hand));
		hand.setStartDate(new Timestamp(loadDateInMillis(firstLine)));
		hand.setGameVariant(getGameVariant(getLimitText(firstLine)));

		// Every rejection path first skips the body, so the reader ends up after the blank line
		// and the caller's loop stays aligned on hand boundaries.
		if (hand.getGameVariant() == GameVariant.OTHER_VARIANT) {
			skipHand(buffer);
			return null;
		}

		try {
			hand.setHandNum(Long.parseLong(getHandNumString(firstLine)));
		} catch (Exception e) {
			loggerError(firstLine, ERROR_ENTETE);
			skipHand(buffer);
			return null;
		}

		// A hand refused by the room import's check is skipped in the same way.
		if (!super.isHandAttempted(hand)) {
			skipHand(buffer);
			return null;
		}

		// A missing or unreadable button only logs, and the button seat is left unset.
		try {
			if (secondLine.contains(BUTTON_PREFIX1) && secondLine.contains(BUTTON_SUFFIX1)) {
				String strButton = secondLine.substring(secondLine.indexOf(BUTTON_PREFIX1) + BUTTON_PREFIX1.length());
				hand.setButtonSeat(Integer.parseInt(strButton.substring(0, strButton.indexOf(BUTTON_SUFFIX1))));
			}
		} catch (Exception e) {
			loggerError(secondLine, ERROR_ENTETE);
		}

		// Tournament blinds can change from hand to hand, so they are read from each header. Cash
		// hands reuse the blinds read once per session in getSession.
		if (session.getSessionType() == 1) {
			String limitStr = getLimitText(firstLine);
			String blinds = limitStr.substring(limitStr.lastIndexOf("(") + 1, limitStr.lastIndexOf(")"));
			hand.setSmallBlind(FormatAmount(blinds.substring(0, blinds.indexOf(BLIND_MTT_SEPARATOR))));
			hand.setBigBlind(FormatAmount(blinds.substring(blinds.indexOf(BLIND_MTT_SEPARATOR) + 1)));
			initTable(getTableName(secondLine), hand);
		} else {
			hand.setSmallBlind(session.getSbCashGame());
			hand.setBigBlind(session.getBbCashGame());
		}

		String line;
		// A blank line ends the body and is not counted. End of file ends it too.
		while ((line = buffer.readLine()) != null) {
			if (line.trim().length() == 0) {
				break;
			}
			session.addLineRead();

			// Each line goes to the first branch that matches. Anything unmatched is treated as a
			// player action, and setPokerAction logs lines whose login is not seated.
			if (line.startsWith(SEAT_PREFIX) && line.endsWith(CHIPS_SUFFIX)) {
				initSeat(line, hand);
			} else if (line.startsWith(STEP_PREFIX1)) {
				initStep(line, hand);
			} else if (line.startsWith(DEALT_TO_TEXT)) {
				setHeroHoleCards(line, hand);
			} else if (line.contains(USELESS_CONTAINS1) || line.contains(USELESS_CONTAINS2)) {
				// ignored line
			} else if (line.contains(CHAT_PREFIX_1) || line.contains(CHAT_PREFIX_2)) {
				setTchatAction(line, hand);
			} else {
				setPokerAction(line, hand);
			}
		}

		// endOfHand can still reject the hand. Its body is already read, so the reader stays
		// aligned.
		if (!super.endOfHand(hand, keepBuffersForHud)) {
			return null;
		}
		return hand;
	}

	private void skipHand(BufferedReader buffer) throws Exception {
		String line;
		// Stops at a blank line, which is consumed but not counted, or at end of file.
		while ((line = buffer.readLine()) != null && line.trim().length() > 0) {
			session.addLineRead();
		}
	}

	/**
	 * The table number of a tournament is the last word of the table name; 1 when not numeric.
	 */
	private void initTable(String tableName, PokerHand hand) {
		try {
			// For example, "Cerise 3" gives table 3. A name without spaces is parsed whole.
			hand.setTable(Integer.parseInt(tableName.substring(tableName.lastIndexOf(" ") + 1)));
		} catch (Exception e) {
			hand.setTable(1);
		}
	}

	/**
	 * "Seat 3: login (1500 in chips)" gives seat 3, the login and 1500.
	 */
	private void initSeat(String line, PokerHand hand) {
		try {
			// The seat number lies between the prefix and the seat suffix. Any failure logs the
			// line, and this line then registers no player.
			String strSeat = line.substring(SEAT_PREFIX.length(), line.indexOf(SEAT_SUFFIX));
			int seat = Integer.parseInt(strSeat.trim());
			String pseudo = line.substring(line.indexOf(PSEUDO_PREFIX) + PSEUDO_PREFIX.length(), line.lastIndexOf(PSEUDO_SUFFIX));
			String strChips = line.substring(line.lastIndexOf(CHIPS_PREFIX) + CHIPS_PREFIX.length(), line.lastIndexOf(CHIPS_SUFFIX));
			float chips = FormatAmount(strChips);
			if (session.getSessionType() == 1) {
				super.setInitialChipsMTT(seat, pseudo, chips, hand, false);
			} else {
				super.setInitialChipsCG(seat, pseudo, chips, hand);
			}
		} catch (Exception e) {
			loggerError(line, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * The flop replaces the board; the turn and river add the cards of the last brackets.
	 */
	private void initStep(String line, PokerHand hand) {
		try {
			Step stepType;
			// Preflop and showdown lines add no step, because the preflop step already exists from
			// getHand.
			if (line.startsWith(PREFLOP_TEXT) || line.startsWith(SHOWDOWN_TEXT)) {
				return;
			} else if (line.startsWith(FLOP_TEXT)) {
				stepType = Step.FLOP;
				// The flop starts a new board list, and turn and river lines append to it.
				hand.setCards(getBoardCards(line));
			} else if (line.startsWith(TURN_TEXT)) {
				stepType = Step.TURN;
				hand.getCards().addAll(getBoardCards(line));
			} else if (line.startsWith(RIVER_TEXT)) {
				stepType = Step.RIVER;
				hand.getCards().addAll(getBoardCards(line));
			} else {
				loggerError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
				return;
			}
			PokerStep step = new PokerStep(stepType, hand);
			step.setStep(stepType);
			hand.addStep(step);
		} catch (Exception e) {
			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
		}
	}

	private List<PokerCard> getBoardCards(String line) {
		// Taking the last prefix and the last suffix means only the final bracketed group of the
		// line is read.
		String cardsStr = line.substring(line.lastIndexOf(CARDS_COMMUNITY_PREFIX) + CARDS_COMMUNITY_PREFIX.length());
		cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf(CARDS_COMMUNITY_SUFFIX));
		return super.getCards(cardsStr);
	}

	/**
	 * "Dealt to login [Ah Kd]": the login is the hero of the hand and of the session.
	 */
	private void setHeroHoleCards(String line, PokerHand hand) {
		try {
			// The login must match a player already seated, so the seat lines must come before
			// this line.
			String pseudo = line.substring(DEALT_TO_TEXT.length(), line.lastIndexOf(DEALT_TO_END_PSEUDO));
			PokerPlayer player = hand.getPlayer(pseudo);
			if (player == null) {
				loggerError(line + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
				return;
			}
			player.setCards(super.getCards(line.substring(line.lastIndexOf(CARDS_PREFIX) + 1, line.lastIndexOf(CARDS_SUFFIX))));
			hand.setHero(player);
			// A different login in a later hand replaces the session hero, so the last dealt-to
			// login wins.
			if (!pseudo.equals(session.getPseudoHero())) {
				setHeroSession(pseudo);
			}
		} catch (Exception e) {
			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_CARDS);
		}
	}

	/**
	 * Finds the seated player that starts the line. The login ends at ": ", ":" or a space; a
	 * login holding one of those is grown word by word until a seated player matches. Returns
	 * {player, rest of the line} or null.
	 */
	private Object[] splitPseudo(String line, PokerHand hand) {
		// Each marker is tried over all its occurrences before the next marker. For "big fish:
		// folds" with "big fish" seated, the colon after "fish" yields that player and "folds",
		// while a candidate of just "big" fails and the search moves on. An index of 0 is never
		// tried.
		for (String end : new String[] { END_PSEUDO1, END_PSEUDO3, END_PSEUDO2 }) {
			int index = line.indexOf(end);
			while (index > 0) {
				PokerPlayer player = hand.getPlayer(line.substring(0, index));
				if (player != null) {
					return new Object[] { player, line.substring(index + end.length()).trim() };
				}
				index = line.indexOf(end, index + 1);
			}
		}
		return null;
	}

	private void setTchatAction(String line, PokerHand hand) {
		// When a line holds both markers, the first one is used. The login is all the text before
		// the marker and must match a seated player exactly.
		String marker = line.contains(CHAT_PREFIX_1) ? CHAT_PREFIX_1 : CHAT_PREFIX_2;
		PokerPlayer player = hand.getPlayer(line.substring(0, line.indexOf(marker)));
		if (player == null) {
			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_TCHAT);
			return;
		}
		String tchat = line.substring(line.indexOf(marker) + marker.length());
		// The trailing quote is stripped only on CHAT_PREFIX_1 lines.
		if (marker.equals(CHAT_PREFIX_1) && tchat.endsWith("\"")) {
			tchat = tchat.substring(0, tchat.length() - 1);
		}
		super.addTchat(player, hand, HandEventType.SAID, tchat);
	}

	/**
	 * Reads one "login: action" line and records it on the hand.
	 */
	private void setPokerAction(String line, PokerHand hand) {
		Object[] split = splitPseudo(line, hand);
		if (split == null) {
			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_ACTION);
			return;
		}
		PokerPlayer player = (PokerPlayer) split[0];
		String strAction = (String) split[1];
		try {
			HandEventType type = HandEventType.NONE;
			float amount = 0;
			if (strAction.startsWith(FOLD_TEXT)) {
				type = HandEventType.FOLD;
			} else if (strAction.startsWith(CHECK_TEXT)) {
				type = HandEventType.CHECK;
			} else if (strAction.startsWith(CALL_TEXT)) {
				type = HandEventType.CALL;
				amount = FormatAmount(strAction.substring(CALL_TEXT.length()));
			} else if (strAction.startsWith(BET_TEXT)) {
				type = HandEventType.BET;
				amount = FormatAmount(strAction.substring(BET_TEXT.length()));
			} else if (strAction.startsWith(RAISE_TEXT)) {
				type = HandEventType.RAISE;
				amount = FormatAmount(strAction.substring(RAISE_TEXT.length()));
			} else if (strAction.startsWith(POST_ANTE_TEXT)) {
				type = HandEventType.POSTS_ANTE;
				amount = FormatAmount(strAction.substring(POST_ANTE_TEXT.length()));
				// The hand keeps the largest ante seen, so antes of 10 and 25 leave 25.
				if (hand.getAnte() < amount) {
					hand.setAnte(amount);
				}
			} else if (strAction.startsWith(POST_SB_BB_TEXT_1) || strAction.startsWith(POST_SB_BB_TEXT_2)) {
				// Both blinds at once: the big blind, and the rest as a dead blind.
				float total = FormatAmount(strAction.substring(POST_SB_BB_TEXT_1.length()));
				// For example, a total of 0.03 with a 0.02 big blind records 0.01 dead, then 0.02
				// as the big blind. A total not above the blind records only the big blind.
				float bb = hand.getBigBlindOfHand();
				if (total > bb) {
					super.addPokerAction(player, hand, HandEventType.POSTS_DEAD_BB, total - bb);
				}
				type = HandEventType.POSTS_BB;
				amount = Math.min(total, bb);
			} else if (strAction.startsWith(POST_DEAD_SB_BB_TEXT_PREFIX) && strAction.contains(POST_DEAD_SB_BB_TEXT_SUFFIX)) {
				// The dead part sits between the prefix and the suffix, and the live big blind
				// comes after the suffix. They become two actions, with the dead one recorded
				// first.
				String dead = strAction.substring(POST_DEAD_SB_BB_TEXT_PREFIX.length(), strAction.indexOf(POST_DEAD_SB_BB_TEXT_SUFFIX));
				super.addPokerAction(player, hand, HandEventType.POSTS_DEAD_BB, FormatAmount(dead));
				type = HandEventType.POSTS_BB;
				amount = FormatAmount(strAction.substring(strAction.indexOf(POST_DEAD_SB_BB_TEXT_SUFFIX) + POST_DEAD_SB_BB_TEXT_SUFFIX.length()));
			} else if (strAction.startsWith(POST_SB_TEXT)) {
				type = HandEventType.POSTS_SB;
				amount = FormatAmount(strAction.substring(POST_SB_TEXT.length()));
				// Besides the action, the player is flagged as the small blind.
				player.setSmallBlind(true);
			} else if (strAction.startsWith(POST_BB_TEXT)) {
				type = HandEventType.POSTS_BB;
				amount = FormatAmount(strAction.substring(POST_BB_TEXT.length()));
			} else if (strAction.startsWith(ALLIN_TEXT)) {
				// The amount is what the player puts in now: a bet when nobody has bet, a raise
				// when it goes over the last bet, a call otherwise.
				amount = FormatAmount(strAction.substring(ALLIN_TEXT.length()));
				// Raises are recorded as the new total, while bets and calls record the added
				// amount. For example, with a last bet of 6, 2 already bet by the seat and an
				// all-in of 10, the total of 12 is above 6, so a RAISE of 12 is recorded.
				float total = hand.getHandSeat(player.getSeat()).getBets() + amount;
				if (hand.getLastBet() == 0) {
					type = HandEventType.BET;
				} else if (total > hand.getLastBet()) {
					type = HandEventType.RAISE;
					amount = total;
				} else {
					type = HandEventType.CALL;
				}
			} else if (strAction.startsWith(UNCALLED_BET_TEXT)) {
				// The room gives the uncalled bet back itself, so the hand must not settle it a
				// second time at its end.
				super.addPokerAction(player, hand, HandEventType.UNCALLED_BET, FormatAmount(strAction.substring(UNCALLED_BET_TEXT.length())));
				hand.setFinallyUnCalledBet(0, "Cake uncalled bet");
				return;
			} else if (strAction.startsWith(SHOW_PREFIX1)) {
				if (strAction.contains(CARDS_PREFIX) && strAction.contains(CARDS_SUFFIX)) {
					player.setCards(super.getCards(strAction.substring(strAction.indexOf(CARDS_PREFIX) + 1, strAction.indexOf(CARDS_SUFFIX))));
				}
				type = HandEventType.SHOW;
			} else if (strAction.startsWith(REALLY_MUCK_TEXT1)) {
				type = HandEventType.REALLYMUCK;
			} else if (strAction.startsWith(WIN_PREFIX)) {
				// Winnings go to the seat's collected amount, not to an action. Text from
				// WITH_TEXT onwards is dropped first, so "0.04 with a pair" gives 0.04.
				String amountStr = strAction.substring(WIN_PREFIX.length());
				if (amountStr.contains(WITH_TEXT)) {
					amountStr = amountStr.substring(0, amountStr.indexOf(WITH_TEXT));
				}
				hand.addSeatCollect(player.getSeat(), FormatAmount(amountStr));
				return;
			} else {
				// An unknown action is logged and dropped, and the rest of the hand is still read.
				loggerError(line + " [" + hand.getHandNum() + "]", ERROR_ACTION);
				return;
			}
			// Only the branches that fall through reach here. The uncalled-bet and win branches
			// record their own data and return early.
			super.addPokerAction(player, hand, type, amount);
		} catch (Exception e) {
			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_ACTION);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

}
