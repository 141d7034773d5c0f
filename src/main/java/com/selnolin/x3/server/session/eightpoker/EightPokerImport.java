/*
 * Imports hand-history text files for the NETWORK_888 room type into the PokerSession held by
 * RoomImport. loadSession first reads the opening header of the first file to configure the
 * session: tournament or cash game, variant, blinds, seats and currency. It then reopens the file
 * and, for each line containing "#Game No ", builds a PokerHand through getHand, which sends the
 * body lines to the seat, street and action parsers. Cash-game files are split into several
 * sessions when two hands are further apart than nbMillisToCutCGSession, and a file that opens
 * with a tournament summary goes to loadSummary, which writes its results onto a stored tournament
 * when one is found. loadHUDGame reads a file a piece at a time through the reader and buffer
 * fields, which stay open between calls until destroy closes them.
 */
package com.selnolin.x3.server.session.eightpoker;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.session.eightpoker.common.EightPokerVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Session type 1 marks a tournament and 2 a cash game throughout this class, and several parsers
 * change behaviour on it, FormatAmount among them.
 */
public class EightPokerImport extends RoomImport implements EightPokerVariables {

	/**
	 * Highest seat number that initSeatCashGame and initSeatMTT have seen across every hand of the
	 * import; loadSession rounds it to a table size at its end.
	 */
	private int nbSeats = 0;

	public EightPokerImport(PokerSession session) {
		super(session);
		// Tags the session with the NETWORK_888 room type at construction; getSession's error path
		// sets it again after a failure.
		this.session.setRoomType(RoomsVariables.RoomType.NETWORK_888);
	}

	@Override
	public PokerSession getSession() {
		return session;
	}

	private void loggerError(String message, int typeError) {
		super.loggerErrorParsingHand(message, typeError);
	}

	/**
	 * Only the first file of allFiles is read, although the whole list is stored on the session,
	 * and every line consumed is counted with addLineRead. Exceptions inside the try block are
	 * logged rather than thrown, and the finally block closes both streams on every path.
	 */
	public void loadSession(List<File> allFiles, boolean keepBuffersForHud)
			throws Exception {
		File game = allFiles.get(0);
		Reader reader = new InputStreamReader(
				new FileInputStream(game), "UTF-8");
		BufferedReader buffer = new BufferedReader(reader);
		try {
			session.setFiles(allFiles);

			int numberOfCashGame = 0;

			// The first line decides the path: a tournament summary is handed to loadSummary,
			// which reads on from the same buffer, and the method returns with the session flagged
			// as a summary.
			String firstLine = buffer.readLine();
			if (firstLine.contains("Tournament Summary *****")) {
				loadSummary(buffer, allFiles, keepBuffersForHud);
				session.setSummary(true);
				buffer.close();
				reader.close();
				return;
			}
			session.addLineRead();
			while (true) {
				// Blank lines before the first header are skipped; reaching the end of the file
				// while skipping leaves the session without hands.
				if (firstLine.trim().equals("")) {
					firstLine = buffer.readLine();
					session.addLineRead();
					if (firstLine == null) {
						break;
					}
					continue;
				}
				// The lines after the first header are read here only to configure the session:
				// the first, third and fourth go to getSession, a sixth line is discarded, and
				// secondLine is reused for every hand parsed below.
				String secondLine = buffer.readLine();
				String thirdLine = buffer.readLine();
				String fourthLine = buffer.readLine();
				String fifthLine = buffer.readLine();
				buffer.readLine();

				session.addLineRead();
				session.addLineRead();
				session.addLineRead();
				session.addLineRead();
				session.addLineRead();

				getSession(game.getName(), numberOfCashGame, allFiles,
						firstLine, thirdLine, fourthLine, keepBuffersForHud);

				String line = null;

				// An unsupported variant stops the import right after configuration, logged as
				// ERROR_OTHERGAMES, before any hand is parsed.
				if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
					SelnolinUtils.info("OTHERGAME");
					loggerError("SESSION EightPoker OF OTHERGAME", ERROR_OTHERGAMES);
					return;
				}

				line = null;

				Timestamp dateLastHand = null;

				PokerHand hand = new PokerHand(session);

				// Reopen the file to parse it from the first line
				buffer.close();
				reader.close();
				reader = new InputStreamReader(new FileInputStream(
						game), "UTF-8");
				buffer = new BufferedReader(reader);
				// Each header starts a hand. Lines between hands that are not headers are only
				// counted here, because getHand reads a hand's body itself, up to its closing
				// blank line.
				while ((line = buffer.readLine()) != null) {
					// The import goes on only while it feeds the HUD or the session service
					// reports a load in progress; otherwise the hands gathered so far are cleared
					// and the method returns, which cancels the import.
					if ((keepBuffersForHud) || SelnolinApplication.getSessionService().isLoading()) {
					} else {
						session.getHands().clear();
						return;
					}
					// Non-breaking spaces become plain spaces before any matching, so header and
					// action patterns written with ordinary spaces still match.
					line = line.replace("\u00A0", " ");

					session.addLineRead();
					boolean enteteFind = isEntete(line);

					if (enteteFind) {

						// The second line of each hand header is skipped;
						// the one of the first header is kept
						buffer.readLine();
						thirdLine = buffer.readLine();
						fourthLine = buffer.readLine();
						fifthLine = buffer.readLine();
						buffer.readLine();
						session.addLineRead();
						session.addLineRead();
						session.addLineRead();
						session.addLineRead();
						session.addLineRead();

						// Only cash games (session type 2) are split, and only from the second
						// hand on, because dateLastHand stays null until a hand has been added.
						if ((dateLastHand != null)
								&& (session.getSessionType() == 2)) {

							Timestamp dateNewHand = new Timestamp(
									loadDateInMillis888(thirdLine));
							long nbMillis = dateNewHand.getTime()
									- dateLastHand.getTime();
							// More than 10 minutes between two hands starts a new cash game session
							if (nbMillis > nbMillisToCutCGSession) {
								// The current cash session is saved unless the import feeds the
								// HUD, then reset and rebuilt from this hand's header, so the new
								// session's id is this hand's game number. The hero pseudo is
								// carried over into a fresh PokerPlayer, and dateLastHand is
								// cleared so the next gap is measured within the new session.
								numberOfCashGame++;
								if (!keepBuffersForHud) {
									session.save(1, true);
								}
								session.resetSession();
								getSession(game.getName(), numberOfCashGame,
										allFiles, line, thirdLine,
										fourthLine, keepBuffersForHud);
								String pseudoHero = session.getPseudoHero();
								PokerPlayer ownerPlayer = new PokerPlayer(
										pseudoHero, RoomsVariables.RoomType.NETWORK_888);
								session.setHero(ownerPlayer);
								session.setPseudoHero(pseudoHero);
								dateLastHand = null;
							}
						}

						// A null hand is skipped without touching dateLastHand. getHand returns
						// null when the hand number is unreadable, no hero was dealt cards or
						// endOfHand rejects the hand.
						hand = getHand(line, secondLine, thirdLine, fourthLine,
								fifthLine, buffer, keepBuffersForHud);

						if (hand != null) {
							session.addHand(hand, false, true);

							// The start date of the last kept hand is the reference for the next
							// time gap.
							dateLastHand = hand.getStartDate();
							hand.setSessionType(session
									.getSessionType());
						}
					}
				}
				return;
			}
			buffer.close();
			reader.close();
			return;
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
			}
			try {
				buffer.close();
			} catch (Exception e) {
			}
		}

		// Rounds the highest seat seen up to a table size for cash games: above 6 gives 9, 3 to 6
		// gives 6, and 1 or 2 stay as they are, so a highest seat of 8 becomes 9.
		if (session.getSessionType() == 2) {
			if (nbSeats > 6) {
				nbSeats = 9;
			} else if (nbSeats > 2) {
				nbSeats = 6;
			}
		}
		session.setNbSeats(nbSeats);
	}

	/**
	 * A line is a hand header when it contains "#Game No ". Every other non-empty line is logged
	 * through info, and an empty line returns false without logging.
	 */
	private boolean isEntete(String firstLine) {
		if (firstLine.contains("#Game No ")) {
			return true;
		} else {
			if (!firstLine.equals("")) {
				SelnolinUtils.info("error entete789 :" + firstLine);
			}
		}
		return false;
	}

	/**
	 * Configures the session from one hand header. A fourth line starting with "Tournament #"
	 * marks a tournament, anything else a cash game, and the file name and the third and fourth
	 * lines then supply the name, variant, id, blinds, seats and currency. Any failure is caught
	 * and logged with ERROR_ENTETE, leaving the fields already set in place.
	 */
	protected void getSession(String fileName, int numberOfCashGame,
			List<File> allFiles, String firstLine, String thirdLine,
			String fourthLine, boolean hud) {
		try {

			boolean isMTT = true;

			if (fourthLine.startsWith("Tournament #")) {
				isMTT = true;
			} else {
				isMTT = false;
			}

			boolean formatFound = false;

			if (isMTT) {
				String nameTournament = "";

				// The tournament name is cut from the file name, from " Sit & Go " or " Tournament
				// " up to an optional " (" suffix; a name such as "x Tournament Daily (1).txt"
				// gives " Tournament Daily", and a file name with neither marker leaves it empty.
				if (fileName.contains(" Sit & Go ")) {
					nameTournament = fileName.substring(fileName
							.indexOf(" Sit & Go "));
				} else if (fileName.contains(" Tournament ")) {
					nameTournament = fileName.substring(fileName
							.indexOf(" Tournament "));
				}
				if (nameTournament.contains(" (")) {
					nameTournament = nameTournament.substring(0,
							nameTournament.indexOf(" ("));
				}

				String limitTournamentSTR = thirdLine;

				loadGameVariantSession(limitTournamentSTR);
				loadSessionStructureType(nameTournament);

				if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
					return;
				}

				// After this cut the fourth line starts with the tournament id, which runs to the
				// first space; without a space there the parse throws and the outer catch logs it.
				fourthLine = fourthLine
						.substring(fourthLine.indexOf("Tournament #")
								+ "Tournament #".length());
				long tid = Long
						.parseLong(fourthLine.substring(0,
								fourthLine.indexOf(" ")));

				session.setTid(tid);
				// The seat count is the last word before " Max " in the text after "Table ", so
				// "Table Foo 9 Max" gives 9. The local nbSeats declared here shadows the field of
				// the same name and leaves it unchanged.
				if (fourthLine.contains("Table ") && fourthLine.contains(" Max ")) {
					String tableStr = fourthLine.substring(fourthLine.indexOf("Table ")
							+ "Table ".length());
					tableStr = tableStr.substring(0, tableStr.indexOf(" Max "));
					String nbSeatStr = tableStr.substring(tableStr
							.lastIndexOf(" ") + 1);

					int nbSeats = Integer.parseInt(nbSeatStr);
					session.setNbSeats(nbSeats);

					formatFound = true;
				}

				session.setSessionType(1);

				loadBuyInRakeAndCurrency(fourthLine);

				// This runs after loadBuyInRakeAndCurrency, so the currency found in the third and
				// fourth lines replaces the one that method stored.
				session.setCurrency(getCurrency(thirdLine,fourthLine));
				

				super.buildNameMTT(false, session,
						nameTournament, RoomsVariables.RoomType.NETWORK_888);

			} else {

				// Cash games take the first hand's game number, read after "#Game No : " in the
				// header, as the session id.
				session.setSessionType(2);

				// #Game No : 865814733
				long idSession = Long.parseLong(firstLine.substring(firstLine
						.indexOf("#Game No : ") + "#Game No : ".length()));
				session.setTid(idSession);

				String limitCashSTR = "";
				limitCashSTR = thirdLine;
				PokerVariables.Currency currency = getCurrency(limitCashSTR);
				session.setCurrency(currency);

				loadGameVariantSession(limitCashSTR);

				// Blinds are read from the third line once currency marks and all spaces are
				// removed. The small blind is what precedes "/", minus any "(", and the big blind
				// runs from "/" to "Blinds": "$0.02/$0.04 Blinds No Limit Holdem" becomes
				// "0.02/0.04BlindsNoLimitHoldem", which gives 0.02 and 0.04.
				limitCashSTR = subCurrency(limitCashSTR);

				limitCashSTR = limitCashSTR.replace(" ", "");

				int indexSeparator = limitCashSTR.indexOf("/");
				String sbStr = limitCashSTR.substring(0, indexSeparator);
				String bbStr = limitCashSTR.substring(indexSeparator
						+ "/".length());
				bbStr = bbStr.substring(0, bbStr.indexOf("Blinds"));

				float sb = FormatAmount(sbStr.replace("(", "").trim());

				float bb = FormatAmount(bbStr.trim());

				// getHand copies these session blinds onto every cash-game hand, and
				// setPokerAction measures combined blind posts against the big blind.
				session.setSbCashGame(sb);
				session.setBbCashGame(bb);

				// Table HG 6 Max 6
				if (fourthLine.contains("Table ") && fourthLine.contains(" Max ")) {
					
					// HG 6 Max 6
					fourthLine = fourthLine.substring("Table ".length());
					// HG 6
					fourthLine = fourthLine.substring(0, fourthLine.indexOf(" Max "));

					// HG
					String name = fourthLine.substring(0, fourthLine.lastIndexOf(" "));

					// 6
					String nbSeatStr = fourthLine.substring(fourthLine
							.lastIndexOf(" ") + 1);

					session.setTidTemp(name);
					int nbSeats = Integer.parseInt(nbSeatStr);
					session.setNbSeats(nbSeats);
					formatFound = true;

					// The cash session is named from the table name only when the "Table ... Max"
					// pattern matched.
					super.buildNameCASH(session, name, RoomsVariables.RoomType.NETWORK_888);
				}
			}
			// When the header gave no seat count, it is guessed in order from an "N-Handed "
			// session name, an "N Handed " file name, or "Heads Up" for 2 seats. Failing those,
			// the 888.default_nbseats property is used, and with no property the GUI is asked to
			// confirm, but only when feeding the HUD.
			if (!formatFound) {
				try {
					if (session.getName().contains("-Handed ")) {

						String nbSeats = session.getName().substring(
								0,
								session.getName()
										.indexOf("-Handed "));
						nbSeats = nbSeats.substring(nbSeats
								.lastIndexOf(" ") + 1);
						session.setNbSeats(Integer.parseInt(nbSeats));
						formatFound = true;
					} else if (fileName.contains(" Handed ")) {

						String nbSeats = fileName.substring(0, fileName
								.indexOf(" Handed "));
						nbSeats = nbSeats.substring(nbSeats
								.lastIndexOf(" ") + 1);
						session.setNbSeats(Integer.parseInt(nbSeats));
						formatFound = true;
					} else if (session.getName().contains("Heads Up")) {
						session.setNbSeats(2);
						formatFound = true;
					}

					if (!formatFound) {
						if (SelnolinApplication.getParametersService().propertyExists(
								"888.default_nbseats")) {
							session.setNbSeats(SelnolinApplication.getParametersService()
									.getPropertyInt("888.default_nbseats"));
						} else {
							if (hud) {
								SelnolinApplication.getGuiService().confirmNbSeats(session);
							}
						}
					}
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			session.setFiles(allFiles);
			session.setRoomType(RoomsVariables.RoomType.NETWORK_888);
			SelnolinUtils.info("error in get session");
			loggerError("Error in get session : " + e + "###" + "#"
					+ e.getMessage(), ERROR_ENTETE);

			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Keeps the text after the last "- *** " of a header line and hands it to the shared date
	 * parser; a failure is logged and returns 0, the epoch, as the time.
	 */
	private long loadDateInMillis888(String line) {

		try {

			if (line.contains("- *** ")) {
				line = line.substring(line.lastIndexOf("- *** ")
						+ "- *** ".length());
			}
			line.trim();

			return super.loadDateInMillis(line, RoomsVariables.RoomType.NETWORK_888, true);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			SelnolinUtils.info("error on load date");
			loggerError("ERROR ON LOAD DATE EightPoker :" + line, ERROR_ENTETE);
		}
		return 0;

	}

	/**
	 * Builds one hand from its header lines, then reads its body from the shared buffer up to the
	 * first blank line, so on return the buffer sits just after that hand. A PREFLOP step is added
	 * first, so actions that come before any "** Dealing" line have a step to attach to. For an
	 * unsupported variant the hand is returned at once, before its body is read.
	 */
	protected PokerHand getHand(String firstLine, String secondLine,
			String thirdLine, String fourthLine, String fifthLine,
			BufferedReader buffer, boolean keepBuffersForHud) throws Exception {
		PokerHand hand = new PokerHand(session);

		PokerStep stepPreflop = new PokerStep(PokerVariables.Step.PREFLOP, hand);
		hand.addStep(stepPreflop);

		String strDate = thirdLine;
		Timestamp date = new Timestamp(loadDateInMillis888(strDate));
		hand.setStartDate(date);

		hand = loadGameVariantHand(thirdLine, hand);

		if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
			SelnolinUtils.info("error no holdem");
			return hand;
		}

		String strNum = firstLine;

		try {
			// The number follows "Tournament #" when that text is present. Otherwise indexOf gives
			// -1 and the cut starts at index 11, the length of "#Game No : ", so a header
			// beginning with that text still yields its game number. A failure logs ERROR_ENTETE
			// and drops the hand.
			strNum = strNum.substring(strNum.indexOf("Tournament #")
					+ "Tournament #".length());

			hand.setHandNum(Long.parseLong(strNum.trim()));
		} catch (Exception e) {
			SelnolinUtils.info("error set hand num");
			loggerError("Error in HAND ID : " + strNum, ERROR_ENTETE);
			hand.setHandNum(getSessionErrorId());
			return null;
		}

		if (session.getSessionType() == 1) {
			try {
				// For tournaments the second header line names the session: the text between "**
				// 888." and "Hand History", less its first word. setInfos then derives structure
				// flags from that name.
				if (secondLine.contains("Hand History")) {
					String name = secondLine.substring(0,
							secondLine.indexOf("Hand History"));

					if (name.contains("** 888.")) {
						name = name.substring(
								name.indexOf("** 888.")
										+ "** 888.".length()).trim();

						if (name.contains(" ")) {
							name = name.substring(name.indexOf(" "))
									.trim();
							session.setName(name);
						} else {
							name = "";
						}
						setInfos();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				float smallBlind = 0;
				float bigBlind = 0;
				// Tournament blinds come from the third line up to " Blinds" and are split on "/",
				// so "100/200 Blinds" gives 100 and 200; without "/" both stay 0. FormatAmount
				// drops dots in tournaments, so "1.000/2.000" gives 1000 and 2000.
				String blindsStr = subString(thirdLine, "", " Blinds");
				if (blindsStr.contains("/")) {
					String[] blinds = blindsStr.split("/");
					smallBlind = FormatAmount(blinds[0]);
					bigBlind = FormatAmount(blinds[1]);

				}

				hand.setSmallBlind(smallBlind);
				hand.setBigBlind(bigBlind);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
				SelnolinUtils.info("bug on gethand entete error");
				loggerError("BUG ON GETHAND", ERROR_ENTETE);
			}

			// Only the first hand of a session, when the session has no last hand yet, is set to
			// level 1 here.
			if (session.getLastHand() == null) {
				hand.setLevel(1);
			}

			initTable(fourthLine, hand);
		} else {
			hand.setSmallBlind(session.getSbCashGame());
			hand.setBigBlind(session.getBbCashGame());
		}

		// The "N Max" seat count from the fourth line is stored on both the hand and the session.
		if (fourthLine.contains("Table ") && fourthLine.contains(" Max ")) {
			fourthLine = fourthLine.substring("Table ".length());
			fourthLine = fourthLine.substring(0, fourthLine.indexOf(" Max "));

			String nbSeatStr = fourthLine.substring(fourthLine.lastIndexOf(" ") + 1);

			int nbSeats = Integer.parseInt(nbSeatStr);
			hand.setNbSeats(nbSeats);
			session.setNbSeats(nbSeats);
		}

		String line = "";

		// The fifth header line names the button: "Seat 4 is the button" gives seat 4.
		String strButton = fifthLine;
		strButton = strButton.substring(strButton.indexOf("Seat ")
				+ "Seat ".length(), strButton.indexOf(" is the button"));
		hand.setButtonSeat(Integer.parseInt(strButton));

		// Body lines are routed by the order of these tests. Seat lines go to the seat parser for
		// the session type unless the hand's summary is loading, and "** " lines go to initStep.
		// Header-like and summary lines are skipped, and everything else goes to manageStep. The
		// "Seat " test has to come first, because the skip list also matches "Table " and " -".
		while ((line = buffer.readLine()) != null) {
			if (line.trim().length() == 0) {
				break;
			}
			session.addLineRead();

			if (line.contains("Seat ") && !hand.isSummaryIsLoading() && !hand.isOnlySummary()
					&& !line.contains(" is the button")) {
				if (session.getSessionType() == 1) {
					initSeatMTT(line, hand);
				} else {
					initSeatCashGame(line, hand);
				}
			} else if (line.startsWith("** ")) {
				initStep(line, hand);
			} else if (line.contains(" -") || line.contains(" is the button")
					|| line.contains("Total number of players : ")
					|| line.contains("Table ") || line.startsWith("***** ")
					|| hand.isSummaryIsLoading()) {
				continue;
			} else {
				manageStep(line, hand);
			}
		}

		// A hand whose hero was never set is dropped; setHeroHoleCards is the only place here that
		// sets it.
		if (hand.getHero() == null) {
			return null;
		}

		if (!super.endOfHand(hand, keepBuffersForHud)) {
			return null;
		}

		return hand;
	}

	private void finalizeActions(PokerHand hand) {
	}

	/**
	 * A session name containing "BLAST" marks the session as SUPERTURBO with the JACKPOT_TYPE
	 * specialty.
	 */
	private void setInfos() {
		try {
			if (session.getName().contains("BLAST")) {
				session.setGameStructure(FilterVariables.GameStructure.SUPERTURBO);
				session.setGameSpecialty(FilterVariables.GameSpecialty.JACKPOT_TYPE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The table number follows " - Table #" in the fourth line and ends at the next space, so "...
	 * - Table #3 9 Max" gives 3. Any failure logs ERROR_ENTETE and falls back to table 1.
	 */
	protected void initTable(String fourthLine, PokerHand hand) {
		int table = 1;
		String numeroTableSTR = fourthLine;
		try {

			numeroTableSTR = numeroTableSTR.substring(numeroTableSTR
					.indexOf(" - Table #")
					+ " - Table #".length());
			numeroTableSTR = numeroTableSTR.substring(0, numeroTableSTR
					.indexOf(" "));

			table = Integer.parseInt(numeroTableSTR);

			hand.setTable(table);
		} catch (Exception e) {
			SelnolinUtils.info("Error dans la lecture du num\u00e9ro de table");
			loggerError("Error dans la lecture du num\u00e9ro de table."
					+ fourthLine, ERROR_ENTETE);

			hand.setTable(1);
		}
	}

	/**
	 * Parses a line such as "Seat 3: John Doe ( $1.23 )". The seat is 3, the pseudo is everything
	 * up to the last " (", so it may contain spaces, and the chips are the text up to " )" without
	 * currency, 1.23.
	 */
	protected void initSeatCashGame(String line, PokerHand hand) {
		try {
			String strSeat = line.substring(
					line.indexOf("Seat ") + "Seat ".length(),
					line.indexOf(": "));

			int seat = Integer.parseInt(strSeat);
			// Raising the field to the highest seat seen lets loadSession later round the count to
			// a table size.
			if (nbSeats < seat) {
				nbSeats = seat;
			}
			String pseudo = line.substring(line.indexOf(": ") + ": ".length());
			pseudo = pseudo.substring(0, pseudo.lastIndexOf(" ("));

			String strChips = line.substring(line.lastIndexOf(" (")
					+ " (".length());
			strChips = strChips.substring(0, strChips.lastIndexOf(" )"));
			float chips = FormatAmount(subCurrency(strChips).trim());

			super.setInitialChipsCG(seat, pseudo, chips, hand);

		} catch (Exception e) {
			loggerError("Chips error for " + line + e, ERROR_CHIPS);
			loggerError("SID :" + session.getRoomType(), ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Uses the same line shape as the cash parser, but the chips lose apostrophes, and in a
	 * tournament FormatAmount also drops dots, so "1'500" and "1.500" both give 1500.
	 */
	protected void initSeatMTT(String line, PokerHand hand) {
		try {
			String strSeat = line.substring(line.indexOf("Seat ")
					+ "Seat ".length());
			strSeat = strSeat.substring(0, strSeat.indexOf(": "));

			int seat = Integer.parseInt(strSeat);
			if (nbSeats < seat) {
				nbSeats = seat;
			}
			String pseudo = line.substring(line.indexOf(": ") + ": ".length());
			pseudo = pseudo.substring(0, pseudo.lastIndexOf(" ("));

			String strChips = line.substring(line.lastIndexOf(" (")
					+ " (".length());
			strChips = strChips.substring(0, strChips.lastIndexOf(" )"));
			float chips = FormatAmount(strChips.replace("'", ""));

			super.setInitialChipsMTT(seat, pseudo, chips, hand, false);

		} catch (Exception e) {
			loggerError("Chips error for " + line + e, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Turns a "** " line into a new street. The flop sets the board from its bracketed cards, and
	 * the turn and river append theirs to the same list, so the board builds up in dealing order.
	 * "** Dealing down cards **" and "** Summary **" add no step, and any other "** " line leaves
	 * stepType at PREFLOP and is logged as ERROR_STREET without adding a step.
	 */
	protected void initStep(String line, PokerHand hand) {
		PokerVariables.Step stepType = PokerVariables.Step.PREFLOP;
		try {
			// ** Dealing down cards **
			if (line.startsWith("** Dealing down cards **")) {
				return;
			} else if (line.startsWith("** Dealing flop ** [ ")) {
				finalizeActions(hand);
				stepType = PokerVariables.Step.FLOP;

				// [ 3H 9S AH ]
				String cardsStr = line.substring(line.lastIndexOf("[")
						+ "[".length());
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				// Commas between the flop cards become spaces before getCards reads them.
				cardsStr = cardsStr.replace(",", " ");

				List<PokerCard> cards = getCards(cardsStr);

				hand.setCards(cards);
			} else if (line.startsWith("** Dealing turn ** [ ")) {
				finalizeActions(hand);
				stepType = PokerVariables.Step.TURN;

				String cardsStr = line.substring(line.lastIndexOf("[")
						+ "[".length());
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));

				List<PokerCard> cards = getCards(cardsStr);

				hand.getCards().addAll(cards);
			} else if (line.startsWith("** Dealing river ** [ ")) {
				finalizeActions(hand);
				stepType = PokerVariables.Step.RIVER;
				String cardsStr = line.substring(line.lastIndexOf("[")
						+ "[".length());
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));

				List<PokerCard> cards = getCards(cardsStr);

				hand.getCards().addAll(cards);
			} else if (line.contains("** Summary **")) {
				finalizeActions(hand);

				return;
			}

			if (stepType == PokerVariables.Step.PREFLOP) {
				loggerError("Error in init step on hand : "
						+ hand.getHandNum() + " line :" + line, ERROR_STREET);
				return;
			}
			PokerStep step = new PokerStep(stepType, hand);
			step.setStep(stepType);

			hand.addStep(step);
		} catch (Exception e) {
			loggerError("Error in init step on hand : " + hand.getHandNum()
					+ " line :" + line, ERROR_STREET);
		}
	}

	/**
	 * HUD reading position, kept open across loadHUDGame calls and separate from the local streams
	 * of loadSession; destroy closes them.
	 */
	Reader reader = null;
	BufferedReader buffer = null;

	/**
	 * Closes the HUD streams and swallows every exception, including the one raised when
	 * loadHUDGame never opened them.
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

	/**
	 * Reads whatever the HUD buffer has not read yet: the reader is opened on the first call and
	 * stays open, so each later call starts just after the last line consumed. Hands are collected
	 * first and added through addHand(hand, true, true) only at the end, and the line count is
	 * added only when at least one hand was built.
	 */
	public void loadHUDGame(File game) throws Exception {
		try {
			String secondLine;
			String thirdLine;
			String fourthLine;
			String fifthLine;

			Timestamp dateLastHand = null;

			String line = null;

			if (reader == null) {
				reader = new InputStreamReader(new FileInputStream(game),
						"UTF-8");
				buffer = new BufferedReader(reader);
			}
			List<PokerHand> hands = new ArrayList<PokerHand>();

			int nbNewLines = 0;

			while ((line = buffer.readLine()) != null) {
				line = line.replace("\u00A0", " ");
				nbNewLines++;
				if (isEntete(line)) {
					secondLine = buffer.readLine();
					thirdLine = buffer.readLine();
					fourthLine = buffer.readLine();
					fifthLine = buffer.readLine();
					buffer.readLine();
					nbNewLines++;
					nbNewLines++;
					nbNewLines++;
					nbNewLines++;
					nbNewLines++;

					PokerHand hand = getHand(line, secondLine, thirdLine,
							fourthLine, fifthLine, buffer, true);
					if (hand != null) {
						// In a cash game, a gap larger than nbMillisToCutCGSession between two
						// hands read in this call clears the hands collected before it, so only
						// those after the last cut reach the session. dateLastHand starts null on
						// each call, so the first hand of a call never causes a cut.
						if ((dateLastHand != null)
								&& (session.getSessionType() == 2)) {
							Timestamp dateCurrentHand = new Timestamp(
									loadDateInMillis888(thirdLine));
							long nbMillis = dateCurrentHand.getTime()
									- dateLastHand.getTime();
							if (nbMillis > nbMillisToCutCGSession) {
								hands.clear();
							}
						}
						hands.add(hand);
						dateLastHand = hand.getStartDate();
					}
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

	public void importSummaryOfTournamentId(long tid) {
	}

	/**
	 * Expects a line starting with "Dealt to "; the pseudo runs up to the last " [", so a pseudo
	 * with spaces is kept whole. Sets both the session's hero pseudo and a new hero PokerPlayer.
	 */
	protected void setHeroSession(String line) {
		try {
			String pseudo = line.substring("Dealt to ".length(),
					line.lastIndexOf(" ["));

			session.setPseudoHero(pseudo);

			PokerPlayer ownerPlayer = new PokerPlayer(pseudo, RoomsVariables.RoomType.NETWORK_888);
			session.setHero(ownerPlayer);
		} catch (Exception e) {
			SelnolinUtils.info("Error get pseudo hero of session");
			loggerError("Error get pseudo hero of session :" + line, ERROR_ENTETE);
		}
	}

	/**
	 * Parses one action line of the form "<pseudo> <action>": the pseudo is matched against the
	 * hand's players, and the start of the action text picks the event type. Amounts are cut from
	 * the whole line, from the keyword's "[" to the first "]". A recognised event is recorded by
	 * one addPokerAction call at the end, and a combined blind post may add a dead-blind event
	 * before it.
	 */
	protected void setPokerAction(String line, PokerHand hand) {
		String pseudo = "";
		PokerPlayer player = null;

		PokerStep step = hand.getLastStep();
		String strAction = "";
		try {
			pseudo = line.substring(0, line.indexOf(" "));
			player = hand.getPlayer(pseudo);

			String resteLigne = line;

			strAction = line.substring(line.indexOf(" ") + " ".length());

			// Pseudos may contain spaces: extend the pseudo word by word until a player matches
			while (player == null) {
				// For "John Doe calls [$0.04]", "John" matches no player, so the next word is
				// added: pseudo becomes "John Doe" and strAction "calls [$0.04]". If no prefix
				// ever matches, indexOf finally returns -1, substring throws, and the catch below
				// logs the line and returns.
				resteLigne = resteLigne.substring(resteLigne.indexOf(" ")
						+ " ".length());

				pseudo += " " + resteLigne.substring(0, resteLigne.indexOf(" "));

				player = hand.getPlayer(pseudo);
				strAction = resteLigne;
				strAction = strAction.substring(strAction.indexOf(" ")
						+ " ".length());
			}
		} catch (Exception e2) {
			loggerError("***********pseudo unrecognize : " + line, ERROR_ACTION);
			System.err.println("***********pseudo unrecognize : " + line);

			e2.printStackTrace();
			return;
		}
		try {
			StatisticVariables.HandEventType type = StatisticVariables.HandEventType.NONE;
			float amount = 0.0F;
			strAction = strAction.replace("\u00A0", " ");

			if (strAction.startsWith("folds")) {
				type = StatisticVariables.HandEventType.FOLD;

			} else if (strAction.contains("posts dead blind [")) {
				type = StatisticVariables.HandEventType.POSTS_DEAD_BB;

				// posts dead blind [ $0.01 + $0.02 ]
				String blinds = line.substring(line.indexOf("posts dead blind [")
						+ "posts dead blind [".length(), line.indexOf("]"));

				String strSB = blinds.substring(0, blinds.indexOf("+"));

				String strBB = blinds.substring(blinds.indexOf("+ ") + "+ ".length());

				float sb = FormatAmount(subCurrency(strSB));
				float bb = FormatAmount(subCurrency(strBB));

				// The event carries both blinds together, so the sample above records 0.01 + 0.02
				// = 0.03.
				amount = sb + bb;
			} else if (strAction.startsWith("posts ante [")) {
				type = StatisticVariables.HandEventType.POSTS_ANTE;
				// posts ante [$20]
				String strAnte = line.substring(line.indexOf("posts ante [")
						+ "posts ante [".length(), line.indexOf("]"));
				float ante = FormatAmount(subCurrency(strAnte).trim());
				amount = ante;
				// The hand's ante is the largest single ante posted, so a smaller later ante never
				// lowers it.
				if (hand.getAnte() < ante) {
					hand.setAnte(ante);
				}
			} else if (strAction.startsWith("posts small blind [")) {
				type = StatisticVariables.HandEventType.POSTS_SB;
				String strSB = line.substring(line.indexOf("posts small blind [")
						+ "posts small blind [".length(), line.indexOf("]"));

				float sb = FormatAmount(subCurrency(strSB).trim());
				amount = sb;
				player.setSmallBlind(true);
			} else if (strAction.startsWith("posts big blind [")) {
				type = StatisticVariables.HandEventType.POSTS_BB;
				String strBB = line.substring(line.indexOf("posts big blind [")
						+ "posts big blind [".length(), line.indexOf("]"));

				float bb = FormatAmount(subCurrency(strBB).trim());
				amount = bb;
			} else if (strAction.startsWith("posts small & big blinds")) {
				type = StatisticVariables.HandEventType.POSTS_BB;

				String strBB = line.substring(line.lastIndexOf("posts small & big blinds")
						+ "posts small & big blinds".length());

				if (strBB.endsWith(" out of position")) {
					strBB = strBB.replace(" out of position", "");
				}
				// The combined post is split against the cash session's big blind: with a 0.04 big
				// blind and 0.06 posted, about 0.02 is recorded as POSTS_DEAD_BB and 0.04 as
				// POSTS_BB.
				float missBB = FormatAmount(strBB);

				missBB -= session.getBbCashGame();
				if (missBB > 0) {
					addPokerAction(player, hand, StatisticVariables.HandEventType.POSTS_DEAD_BB, missBB);
				}

				amount = session.getBbCashGame();
			} else if (strAction.startsWith("posts small & big blinds")) {
				type = StatisticVariables.HandEventType.POSTS_BB;

				String strBB = line.substring(line.lastIndexOf("posts small & big blinds")
						+ "posts small & big blinds".length());

				if (strBB.endsWith(" out of position")) {
					strBB = strBB.replace(" out of position", "");
				}
				float missBB = FormatAmount(strBB);
				missBB -= session.getBbCashGame();

				if (missBB > 0) {
					addPokerAction(player, hand, StatisticVariables.HandEventType.POSTS_DEAD_BB, missBB);
				}

				amount = session.getBbCashGame();
			} else if (strAction.startsWith("checks")) {
				type = StatisticVariables.HandEventType.CHECK;

			} else if (strAction.startsWith("calls [")) {
				type = StatisticVariables.HandEventType.CALL;
				String amountSTR = line.substring(line.indexOf("calls [")
						+ "calls [".length(), line.indexOf("]"));
				amount = FormatAmount(subCurrency(amountSTR).trim());

			} else if (strAction.startsWith("bets [")) {
				type = StatisticVariables.HandEventType.BET;
				String amountSTR = line.substring(line.lastIndexOf("bets [")
						+ "bets [".length(), line.indexOf("]"));

				amount = FormatAmount(subCurrency(amountSTR).trim());

			} else if (strAction.startsWith("raises [")) {
				type = StatisticVariables.HandEventType.RAISE;
				String amountSTR = line.substring(line.lastIndexOf("raises [")
						+ "raises [".length(), line.indexOf("]"));
				amount = FormatAmount(subCurrency(amountSTR).trim());

				// The bracket amount is raised by what getAmountEverBet reports for the player's
				// seat, so 0.04 already in followed by "raises [$0.08]" records 0.12.
				float everBet = hand.getAmountEverBet(player.getSeat());
				amount += everBet;
			} else if (strAction.startsWith("shows ")) {
				type = StatisticVariables.HandEventType.SHOW;
				try {
					if (line.contains("[") && line.contains("]")) {
						String strCards = "";

						// Shown cards are the text between the last "[" and the last "]". A
						// failure only logs ERROR CARD1, and the SHOW event is still recorded.
						strCards = line.substring(line.lastIndexOf("[")
								+ "[".length(), line.lastIndexOf("]"));

						player.setCards(getCards(strCards));
					}
				} catch (Exception e) {
					SelnolinUtils.info("ERROR CARD1");
				}
			} else if (strAction.startsWith("collected [")) {
				// collected [ 0.26 ]
				String amountSTR = line.substring(line.indexOf("collected [")
						+ "collected [".length(), line.indexOf("]"));
				try {
					amount = FormatAmount(amountSTR);
				} catch (Exception e) {
					loggerError("Error in parse amount win : " + amountSTR, ERROR_LOADSUMMARY);
				}

				// When antes were posted, the ante total is recomputed as the hand's ante times
				// the number of players with a bet, for the pot check below.
				float ante = hand.getAnte();
				if (ante > 0) {
					ante = 0;
					for (PokerPlayer p : hand.getPlayers()) {
						if (p.getTotalBet() > 0) {
							ante += hand.getAnte();
						}
					}
				}

				// If the big blind wins preflop a pot of exactly small blind plus big blind plus
				// antes, the part the small blind never matched is taken off. With blinds
				// 0.02/0.04 and no ante, a collected 0.06 is recorded as 0.04.
				if (player.isBigBlind()
						&& (hand.getLastStep().getStep() == PokerVariables.Step.PREFLOP)
						&& (hand.getPotSize() == hand.getSmallBlind()
								+ hand.getBigBlindOfHand() + ante)) {
					amount -= (hand.getBigBlindOfHand() - hand
							.getSmallBlind());
				}

				// Winnings are stored per seat through addSeatCollect; type stays NONE here, so no
				// action event is added for a collect.
				hand.addSeatCollect(player.getSeat(), amount);
			} else if (strAction.contains("mucks")
					|| strAction.contains("did not show his hand")) {
				// A muck with cards records MUCK, and the text from "mucks" to the last "]" goes
				// to getCards; without "[" the event is REALLYMUCK. Both are added directly, so
				// type stays NONE.
				String strCards = "";
				if (strAction.contains("[")) {
					strCards = strAction.substring(
							strAction.indexOf("mucks") + "mucks".length(),
							strAction.lastIndexOf("]") + 1);
					player.setCards(getCards(strCards));
					addPokerAction(player, hand, StatisticVariables.HandEventType.MUCK, 0);
				} else {
					addPokerAction(player, hand, StatisticVariables.HandEventType.REALLYMUCK, 0);
				}
			} else {
				SelnolinUtils.info("erroract3:" + strAction);
				SelnolinUtils.error(step.getId() + " UNKOWN ACTION : " + line
						+ "#" + hand.getStartDate());
				loggerError("UNKOWN ACTION : " + line + "*" + pseudo + "#"
						+ strAction + hand.getStartDate(), ERROR_ACTION);
			}
			// Only a recognised event type reaches addPokerAction; an unknown action is just
			// logged.
			if (type != StatisticVariables.HandEventType.NONE) {
				addPokerAction(player, hand, type, amount);
			}

		} catch (Exception e) {
			SelnolinUtils.info("erroract4");
			loggerError("setPokerAction error for " + pseudo + ": " + line + e,
					ERROR_ACTION);

			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Cuts the text to what follows the last prefix and comes before the first suffix, and an
	 * affix not found in the text leaves that side unchanged. For example ("100/200 Blinds X", "",
	 * " Blinds") gives "100/200".
	 */
	private String subString(String texte, String prefix, String suffix) {
		if (!prefix.equals("")) {
			if (texte.contains(prefix))
				texte = texte.substring(texte.lastIndexOf(prefix)
						+ prefix.length());
		}

		if (!suffix.equals("")) {
			if (texte.contains(suffix))
				texte = texte.substring(0, texte.indexOf(suffix));
		}
		return texte;
	}

	/**
	 * Keeps only characters that have a numeric value, plus '.' and ','. Character.getNumericValue
	 * gives letters a value as well as digits, so "EUR" or "USD" survive this step and are removed
	 * later by subCurrency, while spaces, "$", "€", brackets and "+" are dropped; "( $1,234.50 )"
	 * becomes "1,234.50".
	 */
	private String replaceBadCharacters(String line) {
		String lineBis = "";

		for (int i = 0; i < line.length(); i++) {
			Character c = line.charAt(i);
			if ((Character.getNumericValue(c) != -1) || (c == '.') || (c == ',')) {
				lineBis += c;
			}
		}

		return lineBis;
	}

	/**
	 * Buy-in version of FormatAmount: dots are always kept, and a text that will not parse returns
	 * 0. Letters survive replaceBadCharacters, so a whole word such as "Freeroll" reaches the
	 * catch and is reported as a freeroll rather than as a conversion error.
	 */
	private float FormatAmountBuyin(String newAmountStr) throws Exception {
		newAmountStr = replaceBadCharacters(newAmountStr);

		newAmountStr = subCurrency(newAmountStr);
		try {
			// A comma followed by fewer than two digits ends the loop and stays in the text, so
			// Float.parseFloat fails and 0 is returned.
			int indexOfVirgule = newAmountStr.indexOf(",");
			while (indexOfVirgule > 0) {
				// A comma two digits before the end is the decimal separator,
				// any other one is a thousands separator and is removed
				if (indexOfVirgule + 2 == newAmountStr.length() - 1) {
					newAmountStr = newAmountStr.substring(0,
							newAmountStr.indexOf(","))
							+ "."
							+ newAmountStr.substring(newAmountStr.indexOf(",")
									+ 1);
				} else if (indexOfVirgule + 2 < newAmountStr.length() - 1) {
					newAmountStr = newAmountStr
							.substring(0, newAmountStr.indexOf(","))
							+ newAmountStr.substring(newAmountStr.indexOf(",")
									+ 1);
				} else {
					break;
				}
				indexOfVirgule = newAmountStr.indexOf(",");
			}

			if (newAmountStr.endsWith(".")) {
				newAmountStr = newAmountStr.substring(0,
						newAmountStr.length() - 1);
			}

			return Float.parseFloat(newAmountStr.replace(" ", ""));

		} catch (Exception e) {
			if (newAmountStr.equals("Freeroll")
					|| newAmountStr.equals("Gratuit")
					|| newAmountStr.equals("Free")
					|| newAmountStr.equals("Gratis")) {
				SelnolinUtils.error("freeroll detected");
			} else {
				e.printStackTrace();
				SelnolinUtils.error(e.getMessage(), e);
				SelnolinUtils.info("Convert : " + newAmountStr);
				loggerError("Convert : " + newAmountStr, ERROR_CHIPS);
			}
		}
		return 0;
	}

	/**
	 * Parses an amount to a float, or returns 0 after logging ERROR_CHIPS. In tournaments every
	 * dot is dropped first, so "1.500" means 1500, while cash games keep the dot as the decimal
	 * point. Commas are resolved next: in "12,50" the comma sits two places before the end (2 + 2
	 * == 5 - 1) and it becomes 12.5, while in "1,500" the comma comes earlier and it becomes 1500.
	 */
	private float FormatAmount(String newAmountStr) throws Exception {
		newAmountStr = replaceBadCharacters(newAmountStr);

		if (session.getSessionType() == 1) {
			newAmountStr = newAmountStr.replace(".", "");
		}

		newAmountStr = subCurrency(newAmountStr);
		try {
			int indexOfVirgule = newAmountStr.indexOf(",");
			while (indexOfVirgule > 0) {
				// A comma two digits before the end is the decimal separator,
				// any other one is a thousands separator and is removed
				if (indexOfVirgule + 2 == newAmountStr.length() - 1) {
					newAmountStr = newAmountStr.substring(0,
							newAmountStr.indexOf(","))
							+ "."
							+ newAmountStr.substring(newAmountStr.indexOf(",")
									+ 1);
				} else if (indexOfVirgule + 2 < newAmountStr.length() - 1) {
					newAmountStr = newAmountStr
							.substring(0, newAmountStr.indexOf(","))
							+ newAmountStr.substring(newAmountStr.indexOf(",")
									+ 1);
				} else {
					break;
				}
				indexOfVirgule = newAmountStr.indexOf(",");
			}

			if (newAmountStr.endsWith(".")) {
				newAmountStr = newAmountStr.substring(0,
						newAmountStr.length() - 1);
			}

			return Float.parseFloat(newAmountStr.replace(" ", ""));

		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			SelnolinUtils.info("Convert : " + newAmountStr);
			loggerError("Convert : " + newAmountStr, ERROR_CHIPS);
		}
		return 0;
	}

	/**
	 * Removes "€", "$", "EUR" and "USD" wherever they appear and leaves the rest of the text
	 * unchanged.
	 */
	private String subCurrency(String text) {
		return text.replace("\u20ac", "")
				.replace("$", "").replace("EUR", "")
				.replace("USD", "");
	}

	/**
	 * The first matching phrase wins, and any other text gives OTHER_VARIANT, which makes
	 * loadSession stop after configuration.
	 */
	private void loadGameVariantSession(String limitSTR) {
		// No Limit Holdem ($0.02/$0.04)
		// Pot Limit Holdem (FR 10/20)
		if (limitSTR.contains("No Limit Holdem"))
			session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		else if (limitSTR.contains("Fix Limit Holdem"))
			session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		else if (limitSTR.contains("Pot Limit Holdem"))
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		else if (limitSTR.contains("Pot Limit Omaha"))
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		else {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
	}

	/**
	 * These flags are only ever added: " Turbo" in the name sets TURBO and " R&A" sets REBUY_TYPE,
	 * and a name with neither leaves both as they were.
	 */
	private void loadSessionStructureType(String name) {
		if (name.contains(" Turbo")) {
			session.setGameStructure(FilterVariables.GameStructure.TURBO);
		}
		if (name.contains(" R&A")) {
			session.setGameSpecialty(FilterVariables.GameSpecialty.REBUY_TYPE);
		}
	}

	/**
	 * Applies the same phrase test as loadGameVariantSession to each hand's third line and returns
	 * the hand so the call can be chained.
	 */
	private PokerHand loadGameVariantHand(String limitSTR, PokerHand hand) {
		// No Limit Holdem ($0.02/$0.04)
		// Pot Limit Holdem (FR 10/20)
		if (limitSTR.contains("No Limit Holdem")) {
			hand.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Fix Limit Holdem")) {
			hand.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Pot Limit Holdem")) {
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Pot Limit Omaha")) {
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		} else {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}

		return hand;
	}

	/**
	 * Reads the tournament's fourth line after its "Tournament #" prefix was cut. With "+", the
	 * buy-in is the text from the first space to "+" and the rake the text after "+" up to " - ":
	 * "123 1.2 EUR +1.8 EUR - Table" gives 1.2 and 1.8 and a buy-in with rake of 3.0.
	 */
	private void loadBuyInRakeAndCurrency(String line) {
		try {
			PokerVariables.Currency currency = PokerVariables.Currency.UNKNOWN;
			float buyIn = -1;
			float rake = -1;

			if (line.contains("+")) {// 1.2 EUR +1.8 EUR

				String buyInStr;
				String rakeStr;
				try {
					buyInStr = line.substring(0, line.indexOf("+"));
					buyInStr = buyInStr.substring(buyInStr.indexOf(" ")
							+ " ".length());

					rakeStr = line.substring(line.indexOf("+") + "+".length());
					rakeStr = rakeStr.substring(0, rakeStr.indexOf(" - "))
							.trim();
				} catch (Exception e) {
					SelnolinUtils.info("ERROR IN BUY IN OF TOURNAMENT");
					loggerError("ERROR IN BUY IN OF TOURNAMENT : " + line + e,
							ERROR_ENTETE);
					return;
				}
				rake = FormatAmountBuyin(rakeStr);
				buyIn = FormatAmountBuyin(buyInStr);

				if (rake != -1)
					session.setBuyInWithRake(buyIn + rake);
				else {
					session.setBuyInWithRake(buyIn);
				}
			} else if (line.contains("$")) {
				SelnolinUtils.error("line=" + line);
				String buyInStr;
				try {
					buyInStr = line.substring(line.indexOf(" "),
							line.indexOf("$")).trim();
					SelnolinUtils.error("buyInStr=" + buyInStr);
				} catch (Exception e) {
					SelnolinUtils.info("ERROR IN BUY IN OF TOURNAMENT");
					loggerError("ERROR IN BUY IN OF TOURNAMENT : " + line + e,
							ERROR_ENTETE);
					return;
				}
				SelnolinUtils.error("buyInStr=" + buyInStr);
				currency = PokerVariables.Currency.DOLLAR;
				SelnolinUtils.error("currency=" + currency);
				buyIn = FormatAmountBuyin(buyInStr);
				if (rake != -1)
					session.setBuyInWithRake(buyIn + rake);
				else {
					session.setBuyInWithRake(buyIn);
				}
			} else if (line.contains(" Free - ") || line.contains(" Gratis ")
					|| line.contains(" Gratuit ")
					|| (line.contains(" Gr") && line.contains("tis - Table #"))) {
				// Free tournaments get zero buy-in and rake with EURO as currency; the buy-in with
				// rake is not set in this branch.
				rake = 0;
				buyIn = 0;
				currency = PokerVariables.Currency.EURO;
			} else {
				// An unmatched line is only logged, and a rake of -1 and the UNKNOWN currency are
				// still stored below.
				loggerError("BUY IN NOT FIND IN :" + line, ERROR_ENTETE);
			}

			session.setRake(rake);
			session.setCurrency(currency);
		} catch (Exception e) {
			SelnolinUtils.info("Error in parsing rake and buy in of the sesion");
			loggerError("Error in parsing rake and buy in of the sesion" + line
					+ session.getStartDate(), ERROR_ENTETE);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	protected long loadSessionIDCashGameOnFile(String nameFile,
			EightPokerVariables config) {
		String dateStr = nameFile.substring(0, 0);
		long tid = Long.parseLong(dateStr + "" + nameFile.hashCode());

		return tid;
	}

	/**
	 * Checks the texts in three passes: first a "€" or "$" in any text, where an earlier text wins
	 * and "€" is tested before "$" within one text; then " (Real Money)"; then a free-tournament
	 * word. The last two both return the reference currency from the parameters, and anything else
	 * gives PLAYMONEY.
	 */
	private PokerVariables.Currency getCurrency(String... texts) {
		for (String text : texts) {
			if (text.contains("\u20ac")) {
				return PokerVariables.Currency.EURO;
			} else if (text.contains("$")) {
				return PokerVariables.Currency.DOLLAR;
			}
		}

		for (String text : texts) {
			if (text.contains(" (Real Money)")) {
				return SelnolinApplication.getParametersService().getReferenceCurrency();
			}
		}

		for (String text : texts) {
			if (text.contains("Freeroll") || text.contains("Gratuit")
					|| text.contains("Free") || text.contains("Gratis")) {
				return SelnolinApplication.getParametersService().getReferenceCurrency();
			}
		}

		return PokerVariables.Currency.PLAYMONEY;
	}

	/**
	 * "Dealt to " lines set the hero's cards, lines containing "chats:" are chat, and any other
	 * line not wholly in parentheses is treated as a player action. Errors are logged and the line
	 * is skipped.
	 */
	protected void manageStep(String line, PokerHand hand) {
		try {
			if (line.startsWith("Dealt to ")) {
				setHeroHoleCards(line, hand);

			} else if (line.contains("chats:")) {
				setTchatAction(line, hand);
			} else if (line.startsWith("(") && line.endsWith(")")) {
				// Lines in parentheses are ignored
			} else {
				setPokerAction(line, hand);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Reads a tournament summary from a buffer positioned after its first line. The second line
	 * carries "Tournament ID: ", the third "Buy-In: ", and the lines up to the first blank one
	 * give the hero's place, winnings and rebuys. The results are written onto the stored
	 * tournament with the same id, found through the session service or, failing that, the file
	 * monitoring service.
	 */
	private void loadSummary(BufferedReader buffer, List<File> allFiles,
			boolean keepBuffersForHud) throws Exception {
		String secondLine = buffer.readLine();
		long tid = Long.parseLong(secondLine.substring(secondLine
				.indexOf("Tournament ID: ")
				+ "Tournament ID: ".length()));

		String thirdLine = buffer.readLine();

		PokerVariables.Currency currency = PokerVariables.Currency.PLAYMONEY;
		String lineBuyin = thirdLine.substring(thirdLine.indexOf("Buy-In: ")
				+ "Buy-In: ".length());
		float rake = 0;
		float buyIn = 0;

		// A "+" splits buy-in from rake, so "1.2 EUR + 0.1 EUR" gives 1.2 and 0.1, and the
		// currency is taken from the whole buy-in text.
		if (lineBuyin.contains("+")) {
			String buyInStr;
			String rakeStr;
			try {
				buyInStr = lineBuyin.substring(0, lineBuyin.indexOf("+"))
						.trim();

				rakeStr = lineBuyin.substring(lineBuyin.indexOf("+")
						+ "+".length()).trim();

				rake = FormatAmountBuyin(rakeStr);
				buyIn = FormatAmountBuyin(buyInStr);

				buyInStr = lineBuyin.trim();

				currency = getCurrency(buyInStr);

			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
				SelnolinUtils.info("ERROR IN BUY IN OF TOURNAMENT");
				loggerError("BUY IN : " + lineBuyin, ERROR_ENTETE);
				return;
			}
			if (rake != -1)
				session.setBuyInWithRake(buyIn + rake);
			else {
				session.setBuyInWithRake(buyIn);
			}
		} else if (lineBuyin.contains("Free") || lineBuyin.contains("Gratis")
				|| lineBuyin.contains("Gratuit")) {
			rake = 0;
			buyIn = 0;
		} else {
			String buyInStr = lineBuyin.trim();
			buyIn = FormatAmountBuyin(buyInStr);
			currency = getCurrency(buyInStr);
		}

		float rebuy = 0f;
		float winHero = 0f;
		String pseudoHero = "";
		int placeHero = 0;
		int entries = 0;

		int nbRebuys = 0;

		String line = buffer.readLine();
		try {
			while (line != null) {
				if (line.equals("")) {
					break;
				}

				// While the currency is still PLAYMONEY, each detail line is searched for one, so
				// a later line can still set it.
				if (currency == PokerVariables.Currency.PLAYMONEY) {
					currency = getCurrency(line);
				}

				// "Hero finished 61/280" gives pseudo "Hero", place 61 and 280 entries; any text
				// after " and won " is parsed as the hero's winnings.
				if (line.contains(" finished ")) {
					pseudoHero = line
							.substring(0, line.indexOf(" finished "));
					// finished 61/280 and won 2.25 + 0.25
					String finished = line
							.substring(line.indexOf(" finished ")
									+ " finished ".length());
					if (finished.contains(" and won ")) {
						String wonStr = finished.substring(finished
								.indexOf(" and won ")
								+ " and won ".length());
						finished = finished.substring(0, finished
								.indexOf(" and won "));

						winHero = FormatAmountBuyin(wonStr);
					}
					String[] places = finished.split("/");
					placeHero = Integer.parseInt(places[0]);
					entries = Integer.parseInt(places[1]);
				} else if (line.contains("Rebuy: ")) {// Rebuy: 400
					String lineRebuy = line.substring(line
							.indexOf("Rebuy: ")
							+ "Rebuy: ".length());
					rebuy = FormatAmountBuyin(lineRebuy);
				} else if (line.contains("Add-On: ")) {
					String lineRebuy = line.substring(line
							.indexOf("Add-On: ")
							+ "Add-On: ".length());
					rebuy = FormatAmountBuyin(lineRebuy);
				} else if (line.contains(" performed ")) {
					// performed 1 times
					String lineNbRebuy = line.substring(line
							.indexOf(" performed ")
							+ " performed ".length());
					nbRebuys += Integer.parseInt(lineNbRebuy.substring(0,
							lineNbRebuy.indexOf(" ")));
				}

				line = buffer.readLine();
			}
			session.setSummary(true);

			session.setBuyInWithRake(buyIn + rake);
			// A tournament outside the accepted limits is logged as ERROR_SESSION_NOT_ACCEPTED and
			// not stored.
			if (!super.checkLimitMTT(session, keepBuffersForHud)) {
				loggerError(
						session.getSessionType() == 1 ? "BUYIN :"
								+ session.getBuyInWithRake() : "bb : "
								+ session.getBbCashGame(),
						ERROR_SESSION_NOT_ACCEPTED);
				return;
			}

			session.setPseudoHero(pseudoHero);
			int playerId = SelnolinApplication.getPlayerService()
					.getPlayerId(pseudoHero, RoomsVariables.RoomType.NETWORK_888);
			// The hero must be a known player, because his id and the tournament id are what
			// locate the stored tournament.
			if (playerId != -1) {

				session.setTid(tid);

				if (keepBuffersForHud) {
					SelnolinApplication.getSessionService().addSummaryInMemory(placeHero,
							winHero, tid, RoomsVariables.RoomType.NETWORK_888, rake, 0, entries, -1);
				}
				PokerSession sessionTmp = SelnolinApplication.getSessionService()
						.getTournamentWithTid(tid, playerId);
				if (sessionTmp == null) {
					sessionTmp = SelnolinApplication.getFileMonitoringService()
							.getSession(RoomsVariables.RoomType.NETWORK_888, tid, "");
				}
				SelnolinUtils.error("sessionTmp:" + sessionTmp);
				if (sessionTmp != null) {
					session.setName(I18NManager.getMessage("logs.type.14") + " - "
							+ sessionTmp.getName());
					sessionTmp.setBuyInWithRake(buyIn + rake);
					sessionTmp.setRake(rake);

					SelnolinUtils.error("final currency : " + currency);

					// A summary currency other than PLAYMONEY overrides the stored tournament's;
					// otherwise this session takes the stored one.
					if (currency != PokerVariables.Currency.PLAYMONEY) {
						sessionTmp.setCurrency(currency);
					} else {
						session.setCurrency(sessionTmp.getCurrency());
					}
					sessionTmp.setRebuy(rebuy);
					sessionTmp.setNbPlayers(entries);
					sessionTmp.getHero().setFinish(placeHero);
					sessionTmp.getHero().setAmountWon(winHero);

					if (rebuy > 0) {
						sessionTmp.setRebuy(rebuy);
						sessionTmp.setGameSpecialty(FilterVariables.GameSpecialty.REBUY_TYPE);
						sessionTmp.getHero().setNbRebuys(nbRebuys);
					}

					SelnolinApplication.getSessionService().updateTournament(sessionTmp);
					SelnolinApplication.getSessionService().updateTournamentSummaries(sessionTmp);

				} else {
					// With no stored tournament, an unset start date falls back to the file's
					// last-modified time, and the summary is logged as ERROR_TS_WITHOUT_HH.
					if (session.getStartDate().getTime() == 0) {
						session.setStartDate(
								new Timestamp(allFiles.get(0).lastModified()),
								true);
					}
					loggerError("TID =" + tid + ", PSEUDO =" + pseudoHero, ERROR_TS_WITHOUT_HH);
				}
			} else {
				loggerError("TID =" + tid + ", PSEUDO =" + pseudoHero, ERROR_TS_WITHOUT_HH);
				SelnolinUtils.error("HERO NOT FOUND");
			}
		} catch (Exception e) {
			e.printStackTrace();
			SelnolinUtils.error(e.getMessage(), e);
			loggerError(line, ERROR_TOURNAMENTSUMMARY);
		}
	}

	/**
	 * For "Dealt to John Doe [ 7h, 8c ]" the pseudo is everything up to the character before "[",
	 * and the cards are the text between the last brackets with commas turned into spaces. The
	 * player found becomes the hand's hero and, through setHeroSession, the session's hero; an
	 * unknown pseudo returns early, leaving the hand's hero unset by this line.
	 */
	protected void setHeroHoleCards(String line, PokerHand hand) {
		String pseudo;
		String strCards = "";
		try {
			pseudo = line.substring("Dealt to ".length() + line.indexOf("Dealt to "));

			pseudo = pseudo.substring(0, pseudo.indexOf("[") - 1);
			if (!pseudo.equals(session.getPseudoHero())) {
				session.setPseudoHero(pseudo);
			}
			PokerPlayer player = hand.getPlayer(pseudo);

			if (player == null) {
				SelnolinUtils.info("ERROR CARD2");
				return;
			}
			line = line.replace(",", " ");
			strCards = line.substring(line.lastIndexOf("[") + 1,
					line.lastIndexOf("]"));

			List<PokerCard> cards = getCards(strCards);
			player.setCards(cards);
			hand.setHero(player);
			setHeroSession(line);
		} catch (Exception e) {
			SelnolinUtils.info("ERROR CARD3");
			SelnolinUtils.info("ERROR : SET HERO HOLE CARDS");
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * The speaker is the text before the last "chats:" and the message is everything after it;
	 * chat that comes before any step, or from an unknown player, is ignored.
	 */
	protected void setTchatAction(String line, PokerHand hand) {
		try {
			PokerStep step = hand.getLastStep();
			String pseudo = line.substring(0, line.lastIndexOf("chats:"))
					.trim();
			PokerPlayer player = hand.getPlayer(pseudo);
			if ((step == null) || (player == null)) {
				return;
			}
			String tchat = line.substring(line.lastIndexOf("chats:")
					+ "chats:".length());
			super.addTchat(player, hand, StatisticVariables.HandEventType.SAID, tchat);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			loggerError("ERROR DANS LE CHAT :" + line, ERROR_TCHAT);
		}
	}
}
