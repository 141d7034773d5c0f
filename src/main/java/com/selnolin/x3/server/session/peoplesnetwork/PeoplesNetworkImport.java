/*
 * Parses a PEOPLES_NETWORK text hand-history file into a PokerSession made of PokerHand objects,
 * either as a tournament (session type 1) or as a cash game (session type 2). loadSession reads
 * the first header lines and passes them to getSession, which sets the session type, variant,
 * seats, name, currency and blinds. It then rereads the file and calls getHand at each "Game #"
 * line. getHand consumes the rest of that hand from the same reader. It sends "*** " markers to
 * initStep, seat lines to initSeatMTT or initSeatCashGame, and other lines through manageStep to
 * setPokerAction. loadHUDGame keeps its reader in fields so repeated calls continue where the last
 * one stopped, and destroy closes that reader. FormatAmount reads the session type, so getSession
 * must run before any hand is parsed.
 */
package com.selnolin.x3.server.session.peoplesnetwork;

import com.google.common.base.Joiner;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerAction;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.session.eightpoker.common.EightPokerVariables;
import com.selnolin.x3.server.session.peoplesnetwork.common.PeoplesNetworkVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Class PeoplesNetworkImport.
 */
public class PeoplesNetworkImport extends RoomImport implements PeoplesNetworkVariables, GlobalVariables {

	/**
	 * Highest seat number met on any seat line by initSeatCashGame or initSeatMTT. It is only ever
	 * raised there and is not reset, so it carries across every hand this instance parses.
	 * loadHUDGame rounds it for cash games and raises the session's seat count to it. The local
	 * nbSeats variables in getSession shadow it and do not touch it.
	 */
	private int nbSeats = 0;

	/**
	 * Instantiates a new PeoplesNetwork Import.
	 * 
	 * @param session
	 *            the session
	 */
	public PeoplesNetworkImport(PokerSession session) {
		super(session);
		// Set at construction so the session carries its room type even when header parsing fails
		// later; getSession's catch block sets it again for the same reason.
		this.session.setRoomType(RoomsVariables.RoomType.PEOPLES_NETWORK);
	}

	@Override
	public PokerSession getSession() {
		return session;
	}

	/**
	 * Error.
	 * 
	 * @param message
	 *            the message
	 * @param typeError
	 *            the type error
	 */
	private void loggerError(final String message, int typeError) {
		// Every error report in this class goes through here with one of the inherited category
		// constants (ERROR_ENTETE, ERROR_CHIPS, ERROR_ACTION and others) so the base class can
		// group them.
		super.loggerErrorParsingHand(message, typeError);
	}

	/**
	 * Load session.
	 * 
	 * @param allFiles
	 *            the files of the session
	 * @param keepBuffersForHud
	 *            true to keep the buffers for the HUD
	 * @throws Exception
	 *             the exception
	 */
	public void loadSession(final List<File> allFiles, boolean keepBuffersForHud) throws Exception {
		everAsk = false;
		// Only the first file of the list is read, although the whole list is stored on the
		// session.
		final File game = allFiles.get(0);

		// This first reader only locates the first hand's header; it is closed and replaced by a
		// second one further down before any hand is built.
		Reader reader = new InputStreamReader(new FileInputStream(game), "UTF-8");
		BufferedReader buffer = new BufferedReader(reader);

		try {
			this.session.setFiles(allFiles);

			int numberOfCashGame = 0;
			String firstLine = buffer.readLine();
			session.addLineRead();

			// Skips leading blank lines. Each readLine is matched by addLineRead so the session's
			// count of read lines follows the reader. The loop ends at the first non-blank line or
			// when the reader returns null.
			do {
				if (firstLine.trim().equals("")) {
					firstLine = buffer.readLine();
					session.addLineRead();
					continue;
				} else {
					break;
				}
			} while (firstLine != null);

			// A file holding only blank lines ends the load here with nothing added to the
			// session.
			if (firstLine == null) {
				buffer.close();
				reader.close();
				return;
			}

			// The header is taken as fixed positions: the "Game #" line, a line holding "Table
			// ID:" for cash games, a third line that starts with "Tournament ID" for tournaments,
			// and a fourth line. The fifth line is read and dropped.
			String secondLine = buffer.readLine();
			String thirdLine = buffer.readLine();
			String fourthLine = buffer.readLine();
			buffer.readLine();

			// Five counts, matching the four kept reads plus the discarded one.
			session.addLineRead();
			session.addLineRead();
			session.addLineRead();
			session.addLineRead();
			session.addLineRead();

			// Game #6610570425: Hold'em No Limit (0.25/0.50) - 2009-9-07
			// T18:29:43
			getSession(game.getName(), numberOfCashGame, allFiles, firstLine, secondLine, thirdLine, fourthLine, keepBuffersForHud);
			String line = null;

			// An unsupported variant stops the load before any hand is parsed; the finally block
			// still closes the reader.
			if (session.getGameVariant() == com.selnolin.x3.common.poker.PokerVariables.GameVariant.OTHER_VARIANT) {
				SelnolinUtils.info("OTHERGAME");
				loggerError("SESSION PeoplesNetwork OF OTHERGAME", ERROR_OTHERGAMES);
				return;
			}

			line = null;
			Timestamp dateLastHand = null;
			// on initalise la hand, on récupere le status de la session
			PokerHand hand = new PokerHand(session);
			// Closing and reopening makes the second pass start at the top of the file again, so
			// the first hand's header, already read above, is seen by the loop and parsed like
			// every other hand. Lines read in this pass are counted a second time with
			// addLineRead.
			buffer.close();
			reader.close();

			reader = new InputStreamReader(new FileInputStream(game), "UTF-8");
			buffer = new BufferedReader(reader);

			while ((line = buffer.readLine()) != null) {
				session.addLineRead();
				boolean headerFound = isHeader(line);

				if (headerFound) {
					// on récupere les lignes qui forment l'entete de la main
					// afin d'extraire les infos
					buffer.readLine();
					thirdLine = buffer.readLine();
					fourthLine = buffer.readLine();
					session.addLineRead();
					session.addLineRead();
					session.addLineRead();

					// Only cash sessions are split on time gaps. dateLastHand is null for the
					// first hand and right after a split, so those hands are never compared.
					if (dateLastHand != null && session.getSessionType() == 2) {
						// on regarde si on est toujours sur la mêm session, ou
						// si on a eu une pause d'au moins 10 min.
						Timestamp dateNewHand = new Timestamp(loadDateInMillisPeoplesNetwork(line));
						long nbMillis = (dateNewHand.getTime() - dateLastHand.getTime());
						// Ten minutes is 600000 ms. For example, a hand starting at 18:29:43 after
						// one that started at 18:18:00 gives 703000 ms and opens a new session; a
						// gap of exactly 600000 ms does not.
						if (nbMillis > 1000 * 60 * 10) {
							// on regarde s'il ne faut pas sauvegarder la precedente session
							numberOfCashGame++;
							// In normal import the finished session is saved before it is reset.
							// When buffers are kept for the HUD it is only reset.
							if (!keepBuffersForHud) {
								session.save(1, true);
							}
							session.resetSession();

							// intervalle de plus de 10 min -> nouvelle session.
							getSession(game.getName(), numberOfCashGame, allFiles, firstLine, secondLine, thirdLine, fourthLine, keepBuffersForHud);
							// The hero is rebuilt as a new PokerPlayer from the pseudo still
							// stored on the session, so the new session has a hero before its
							// first hand is added.
							final String pseudoHero = session.getPseudoHero();
							final PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.PEOPLES_NETWORK);
							session.setHero(ownerPlayer);
							session.setPseudoHero(pseudoHero);
							// Only matters when the hand below fails to parse: the next hand is
							// then not compared with the date from before the split.
							dateLastHand = null;
						}
					}
					// on récupere le starting chips de chaque player de la
					// table.
					hand = getHand(line, thirdLine, fourthLine, buffer, keepBuffersForHud);

					if (hand != null) {
						session.addHand(hand, false, true);
						// For tournaments, finish places and winnings found in this hand are
						// copied onto the session's players and hero. Only positive gains are
						// copied, so a later hand with no gain does not overwrite an earlier one.
						if (session.getSessionType() == 1) {
							for (PokerPlayer player : hand.getPlayers()) {
								if (player == null) {
									continue;
								}
								if (player.getFinish() > 0) {
									session.getPlayer(player.getPseudo()).setFinish(player.getFinish());
									if (player.getRawGain() > 0) {
										session.getPlayer(player.getPseudo()).setRawGain(player.getRawGain());
									}
									if (player.getPseudo().equals(session.getHero().getPseudo())) {
										session.getHero().setFinish(player.getFinish());
										if (player.getRawGain() > 0) {
											session.getHero().setRawGain(player.getRawGain());
										}
									}
								}
							}
						}
						// Only hands that parsed successfully move the reference date for the gap
						// test.
						dateLastHand = hand.getStartDate();
						hand.setSessionType(session.getSessionType());
					}
				}
			}
			// dans le cas ou le nombre de players n'est pas connu, on compte
			// les players de la session
			if (session.getNbPlayers() == 0) {
				for (PokerPlayer player : session.getPlayersCopy()) {
					if (player == null) {
						continue;
					}
					session.setNbPlayers(session.getNbPlayers() + 1);
				}
			}

			// The count is then raised to the highest finish place seen in any hand. For example,
			// 6 counted players and someone finishing 9th gives 9.
			for (PokerHand sessionHand : session.getHands()) {
				for (PokerPlayer player : sessionHand.getPlayers()) {
					if (player != null && player.getFinish() > 0 && player.getFinish() > session.getNbPlayers()) {
						session.setNbPlayers(player.getFinish());
					}
				}
			}
		} catch (Exception e) {
			// A failure at any point is logged here and not passed to the caller; hands already
			// added stay on the session.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			// Closes whichever reader is current. Closing one that an early return already closed
			// raises nothing that matters, and any exception is ignored.
			try {
				reader.close();
			} catch (Exception e) {
			}
			try {
				buffer.close();
			} catch (Exception e) {
			}
		}
	}

	// 1 ère ligne contient #
	/**
	 * Checks if is header.
	 * 
	 * @param firstLine
	 *            the first line
	 * @return true, if is header
	 */
	private boolean isHeader(final String firstLine) {
		// A line counts as a hand header when it contains "Game #" anywhere, not only at its
		// start.
		if (firstLine.contains("Game #")) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the session.
	 * 
	 * @param fileName
	 *            the file name
	 * @param numberOfCashGame
	 *            the number of cash game
	 * @param allFiles
	 *            the files
	 * @param firstLine
	 *            the line
	 * @param secondLine
	 *            the second line
	 * @param thirdLine
	 *            the third line
	 * @param fourthLine
	 *            the fourth line
	 * @param hud
	 *            the hud flag
	 */
	protected void getSession(final String fileName, int numberOfCashGame, final List<File> allFiles, String firstLine, String secondLine,
			String thirdLine, String fourthLine, boolean hud) {
		try {
			boolean isMTT = true;

			// The only test between tournament and cash game is whether the third header line
			// starts with "Tournament ID".
			if (thirdLine.startsWith("Tournament ID")) { // PeoplesNetwork MTT
				isMTT = true;
			} else { // PeoplesNetwork CASH GAME
				isMTT = false;
			}

			if (isMTT) {
				// Type 1 marks a tournament; FormatAmount, getHand and loadSession branch on this
				// value.
				session.setSessionType(1);
				// The variant comes from the fourth line. OTHER_VARIANT returns at once and leaves
				// name, tid and buy-in unset; loadSession checks for it and stops.
				loadGameVariantSession(fourthLine);
				if (session.getGameVariant() == com.selnolin.x3.common.poker.PokerVariables.GameVariant.OTHER_VARIANT) {
					return;
				}

				// From here thirdLine holds only the text after "Tournament ID", used for currency
				// detection and the tournament id.
				thirdLine = thirdLine.substring(thirdLine.indexOf("Tournament ID") + "Tournament ID".length());
				// Fills buy-in, rake and currency from the fourth line; the currency it sets is
				// then replaced by getCurrency on the next line.
				loadBuyInRakeAndCurrency(fourthLine);

				session.setCurrency(getCurrency(thirdLine, fourthLine));

				// After cutting "Table '" from the front and everything from "-max " on, the last
				// space-separated word is the seat count. For example, a line ending in "' 6-max
				// ..." gives 6.
				if (fourthLine.contains("Table '") && fourthLine.contains("-max ")) {
					fourthLine = fourthLine.substring("Table '".length()); // Peoples VeloX 6 Max - Table 203 (3673655) - 300/600 (45)
					fourthLine = fourthLine.substring(0, fourthLine.indexOf("-max ")); // Peoples VeloX 6 Max - Table 203 (3673655)
					String nbSeatStr = fourthLine.substring(fourthLine.lastIndexOf(" ") + 1); // 6
					int nbSeats = Integer.parseInt(nbSeatStr);
					session.setNbSeats(nbSeats);

					// The tournament name is the text before the closing quote followed by a
					// space. Two escaped character sequences are removed from it. Then it is cut
					// at " Euro" when present. Otherwise it loses everything from the last " - "
					// and then its last word, so "Name A 1 - #1" gives "Name A 1" and then "Name
					// A".
					String name = fourthLine.substring(0, fourthLine.indexOf("' ")); // iStatsGo Turbo [T] €0.15 + €0.05 (VeloX) - #1
					name = name.replace("\u00e2\u0082\u00ac", "").replace("\u00c2", "").trim();
					if (name.contains(" Euro")) {
						name = name.substring(0, name.indexOf(" Euro"));
					} else {
						name = name.substring(0, name.lastIndexOf(" - ")); // iStatsGo Turbo [T] €0.15
						name = name.substring(0, name.lastIndexOf(" ")); // iStatsGo Turbo [T]
					}
					// "[T]" is removed after the cuts so that loadSessionStructureType and later
					// name tests see the plain name.
					name = name.replace("[T]", "");
					name = name.trim();

					session.setName(name);
					loadSessionStructureType(name);

					// For names containing " Giocatori ", the first word is read as the player
					// count and prizepool = (buy-in with rake − rake) × players. For example, with
					// a first word "3", 1.30 buy-in and 0.30 rake this gives 1.00 × 3 = 3.00. A
					// first word that is not a number is caught and only printed.
					if (session.getName().contains(" Giocatori ")) {
						try {
							// Flash Giocatori 3 Bounty - Flash Omaha High Low Giocatori 3 Bounty [T] €1.00 + €0.30 (Freeroll XXL*)
							session.setNbPlayers(Integer.parseInt(session.getName().split(" ")[0]));
							session.setPrizepool((session.getBuyInWithRake() - session.getRake()) * session.getNbPlayers());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// For VeloX names the rake read from the header is replaced by the estimate from
				// getVeloxRake.
				if (session.getName().contains("VeloX")) {
					// commission du VeloX calculée de façon approximative.
					session.setRake(getVeloxRake(session.getBuyInWithRake()));
				}

				// What follows "Tournament ID" must trim to a number. Anything else throws into
				// the catch below and leaves the tid unset.
				final long tid = Long.parseLong(thirdLine.replace("Tournament ID", "").trim());
				session.setTid(tid); // on sette l'id Té de la session

				super.buildNameMTT(false, this.session, this.session.getName(), RoomsVariables.RoomType.PEOPLES_NETWORK);
			} else {
				// Type 2 marks a cash game.
				session.setSessionType(2);
				session.setCurrency(getCurrency(firstLine));
				// Traced on "Table 'Mcpcpv VIII' 6-max Seat #1 is the button": the cuts give
				// "Mcpcpv VIII' 6". The name is "Mcpcpv VIII", which becomes "Mcpcpv" after
				// dropping its last word. The seat text is "6".
				if (thirdLine.contains("Table '") && thirdLine.contains("-max ")) {
					thirdLine = thirdLine.substring("Table '".length());
					thirdLine = thirdLine.substring(0, thirdLine.indexOf("-max "));
					String name = thirdLine.substring(0, thirdLine.indexOf("' "));
					name = name.replace("\u00e2\u0082\u00ac", "").replace("\u00c2", "");
					// Drops the last word of the table text to get the name, when it has more than one.
					if (name.contains(" ")) {
						name = name.substring(0, name.lastIndexOf(" "));
					}

					session.setName(name);
					// With the same example, setTidTemp finds no " - ", removes the apostrophe and
					// stores "Mcpcpv VIII 6".
					setTidTemp(thirdLine);
					loadSessionStructureType(name);
					// A seat count that is not a number is logged, and the session's seat count
					// keeps its earlier value.
					String nbSeatStr = thirdLine.substring(thirdLine.lastIndexOf(" ") + 1); // 6
					try {
						int nbSeats = Integer.parseInt(nbSeatStr);
						session.setNbSeats(nbSeats);
					} catch (Exception e) {
						SelnolinUtils.error("bad seats:" + thirdLine);
						e.printStackTrace();
					}
				}
				// Table ID: 71873
				String strTid = secondLine.substring(secondLine.indexOf("Table ID:") + "Table ID:".length()).trim();
				final long tid = Long.parseLong(strTid);
				session.setTid(tid); // on sette l'id Té de la session

				final PokerVariables.Currency currency = getCurrency(firstLine);
				session.setCurrency(currency);

				loadGameVariantSession(firstLine);

				// Stage #1: Kroner (100) - 2012-10-25 22:09:51
				String limitCashSTR = subCurrency(firstLine);
				limitCashSTR = limitCashSTR.substring(limitCashSTR.lastIndexOf(" (") + " (".length());
				limitCashSTR = limitCashSTR.substring(0, limitCashSTR.indexOf(") - "));

				String[] splits = limitCashSTR.split("/");
				String sbStr = splits[0];
				String bbStr = splits[1];

				float sb = FormatAmount(sbStr.trim());
				float bb = FormatAmount(bbStr.trim());

				session.setSbCashGame(sb);
				session.setBbCashGame(bb);
				// on set le nom de la room
				if (fourthLine.contains("Table '") && fourthLine.contains("-max ")) {
					fourthLine = fourthLine.substring("Table '".length());
					fourthLine = fourthLine.substring(0, fourthLine.indexOf("-max "));
					final String name = fourthLine.substring(0, fourthLine.lastIndexOf(" "));
					String nbSeatStr = fourthLine.substring(fourthLine.lastIndexOf(" ") + 1); // 6

					session.setTidTemp(name);
					final int nbSeats = Integer.parseInt(nbSeatStr);
					session.setNbSeats(nbSeats); // on set le nb de seats.

					// on sette le nom de la session
					super.buildNameCASH(this.session, name, RoomsVariables.RoomType.PEOPLES_NETWORK);
				}
			}
		} catch (Exception e) {
			// Any header failure leaves the session partly filled. Files and room type are set
			// again and the error is logged as ERROR_ENTETE; loadSession goes on parsing hands.
			session.setFiles(allFiles);
			session.setRoomType(RoomsVariables.RoomType.PEOPLES_NETWORK);
			e.printStackTrace();

			SelnolinUtils.info("error in get session");
			loggerError("Error in get session : " + e + "###" + "#" + e.getMessage(), ERROR_ENTETE);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Loads the date of a header line in milliseconds.
	 *
	 * @param line
	 *            the header line
	 * @return the date in milliseconds, 0 on error
	 */
	private long loadDateInMillisPeoplesNetwork(String line) {
		try {
			// The date is the header's last space-separated word, written as yyyy-M-ddTHH:mm:ss.
			// The "T" becomes a space to fit the pattern, and "M" accepts one- or two-digit
			// months. SimpleDateFormat reads it in the JVM's default time zone.
			String[] parts = line.trim().split(" ");
			String sdate = parts[parts.length - 1];
			SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
			Date date = format.parse(sdate.replace("T", " "));
			return date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			SelnolinUtils.error(e.getMessage(), e);
			loggerError("ERROR ON LOAD DATE PeoplesNetwork[" + session.getFileName() + "] :" + line, ERROR_ENTETE);
		}
		// Returned after any parse failure; callers then get a Timestamp at epoch 0 instead of an
		// exception.
		return 0l;
	}

	/**
	 * Gets the hand.
	 *
	 * @param firstLine
	 *            the first line
	 * @param thirdLine
	 *            the third line
	 * @param fourthLine
	 *            the fourth line
	 * @param buffer
	 *            the buffer
	 * @param keepBuffersForHud
	 *            true to keep the buffers for the HUD
	 * @return the hand
	 * @throws Exception
	 *             the exception
	 */
	protected PokerHand getHand(final String firstLine, String thirdLine, final String fourthLine, final BufferedReader buffer,
			boolean keepBuffersForHud) throws Exception {
		if (session.getSessionType() == 1) {
			// For tournaments the temporary id is taken from the fourth header line on every hand.
			setTidTemp(fourthLine);
		}
		// A preflop step is added first. Lines before any "*** " marker then land in preflop, and
		// the seat-line test below requires the last step to be PREFLOP.
		final PokerHand hand = new PokerHand(session);
		hand.setNbSeats(session.getNbSeats());

		final PokerStep stepPreflop = new PokerStep(PokerVariables.Step.PREFLOP, hand);
		hand.addStep(stepPreflop);

		// on détermine le timestamp de la main
		final String strDate = firstLine;
		final Timestamp date = new Timestamp(loadDateInMillisPeoplesNetwork(strDate));

		hand.setStartDate(date);
		if (session.getGameVariant() == com.selnolin.x3.common.poker.PokerVariables.GameVariant.OTHER_VARIANT) {
			SelnolinUtils.info("error other variant");
			// Returns the partly built hand without reading its body; the reader stays just after
			// the header lines.
			return hand;
		}

		String strNum = firstLine;
		try {
			// The hand number is the text between "Game #" and ": ". For example, "Game
			// #6610570425: Hold'em ..." gives 6610570425. On failure the hand is given the session
			// error id and null is returned. Its body stays unread, and the caller skips those
			// lines until the next header.
			strNum = strNum.substring(strNum.indexOf("Game #") + "Game #".length());
			strNum = strNum.substring(0, strNum.indexOf(": "));
			hand.setHandNum(Long.parseLong(strNum.trim()));
		} catch (Exception e) {
			SelnolinUtils.info("error set hand num");
			loggerError("Error in HAND ID : " + strNum, ERROR_ENTETE);
			hand.setHandNum(getSessionErrorId());
			return null;
		}

		// CECI, C'EST LE HEADER ! LA SUITE SERA DES LIGNES.
		if (session.getSessionType() == 1) {
			// -------- MTT --------
			loadGameVariantHand(fourthLine, hand);

			try {
				float smallBlind = 0;
				float bigBlind = 0;

				// Stage #3: Kroner (3k) - 2012-11-23 01:29:23
				final String blindsStr = subString(firstLine, "(", ")");
				if (blindsStr.contains("/")) {
					final String[] blinds = blindsStr.split("/");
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

			// si on est à la premiere main de la session, on lui indique le
			// level 1.
			if (session.getLastHand() == null) {
				hand.setLevel(1);
			}

			initTable(fourthLine, hand);

		} else {
			// Cash hands take their variant from the "Game #" line and their blinds from the
			// session values set by getSession, not from the hand text.
			loadGameVariantHand(firstLine, hand);
			hand.setSmallBlind(session.getSbCashGame());
			hand.setBigBlind(session.getBbCashGame());
			// -------- CASH GAME --------
			initSeatCashGame(fourthLine, hand); // ICI ON CHOPE LE NOM ET LE STACK PLAYER
			initTable(thirdLine, hand);
		}

		// ON RENTRE DANS LA PARTIE DU FICHIER OU SONT LES PLAYERS
		String line = "";
		String strButton = thirdLine; // CASH

		if (session.getSessionType() == 1) {
			strButton = fourthLine;
		}

		// The button seat is the number between "Seat #" and " is the button", taken from the
		// third line for cash and the fourth for tournaments. For example, "...Seat #1 is the
		// button" gives 1. A line without these markers throws out of getHand.
		strButton = strButton.substring(strButton.indexOf("Seat #") + "Seat #".length(), strButton.indexOf(" is the button"));
		hand.setButtonSeat(Integer.parseInt(strButton));

		while ((line = buffer.readLine()) != null) {
			session.addLineRead();
			// Before the summary, a blank line is replaced by the line after it, which is then
			// handled in its place. After the summary has started, a blank line ends the hand; the
			// end of the file also ends it.
			if (line.trim().isEmpty() && !hand.isSummaryIsLoading()) {
				line = buffer.readLine();
				session.addLineRead();
			} else if (line.trim().isEmpty() && hand.isSummaryIsLoading()) {
				break;
			}

			// Seat lines are read as starting stacks only before the summary and while the hand is
			// still preflop. "Seat " lines inside the summary fall through to the summary branch
			// below.
			if (line.contains("Seat ") && !hand.isSummaryIsLoading() && !hand.isOnlySummary()
					&& hand.getLastStep().getStep() == PokerVariables.Step.PREFLOP) {
				if (session.getSessionType() == 1) {
					initSeatMTT(line, hand);
				} else {
					initSeatCashGame(line, hand);
				}
				continue;
			}

			// Street markers go to initStep, which may read one more line to get the board cards.
			if (line.startsWith("*** ")) {
				initStep(line, buffer, hand);
				continue;
			}

			// Button, player-count, table and "***** " lines carry nothing not already known from
			// the header. A "***** " line does not match the "*** " test above, because its fourth
			// character is not a space.
			if (line.contains(" is the button") || line.contains("Total number of players : ") || line.contains("Table '")
					|| line.startsWith("***** ")) {
				// on ne gere pas le nombre de joueurs, on sait deja.
				// on ne gere pas le table, on sait deja.
				continue;
			}

			// on balaye les playeractions
			if (!hand.isSummaryIsLoading()) { // Summary
				manageStep(line, hand);
			} else {
				// *** SUMMARY ***
				if (line.contains("and won (")) {
					final String strSeat = line.substring(line.indexOf("Seat ") + "Seat ".length());
					String delimiter = "(";
					if (strSeat.indexOf(":") != -1 && strSeat.indexOf(":") < strSeat.indexOf("(")) {
						delimiter = ":";
					}

					final int seat = Integer.parseInt(strSeat.substring(0, strSeat.indexOf(delimiter)).trim());

					float amount = 0f;
					String amountSTR = line.substring(line.indexOf("and won (") + "and won (".length());
					amountSTR = amountSTR.substring(0, amountSTR.indexOf(")"));
					amount = FormatAmount(amountSTR);
					if (amount + hand.getTotalCollect() <= hand.getPotSize()) {
						hand.addSeatCollect(seat, amount);
					}
				}

				if (line.contains("collected (")) {
					final String strSeat = line.substring(line.indexOf("Seat ") + "Seat ".length());
					String delimiter = "(";
					if (strSeat.indexOf(":") != -1 && strSeat.indexOf(":") < strSeat.indexOf("(")) {
						delimiter = ":";
					}
					final int seat = Integer.parseInt(strSeat.substring(0, strSeat.indexOf(delimiter)).trim());

					float amount = 0f;
					String amountSTR = line.substring(line.indexOf("collected (") + "collected (".length());
					amountSTR = amountSTR.substring(0, amountSTR.indexOf(")"));
					amount = FormatAmount(amountSTR);
					if (amount + hand.getTotalCollect() <= hand.getPotSize()) {
						hand.addSeatCollect(seat, amount);
					}
				}

				if (line.contains("showed ")) {
					final String strSeat = line.substring(line.indexOf("Seat ") + "Seat ".length());

					String delimiter = "(";
					// Same seat rule as above, except that ":" is also used when the line has no
					// "(" at all. The show is recorded with amount 0, and the cards come from the
					// last bracket pair.
					if ((strSeat.indexOf(":") != -1)
							&& ((strSeat.indexOf("(") != -1 && strSeat.indexOf(":") < strSeat.indexOf("(") || strSeat.indexOf("(") == -1))) {
						delimiter = ":";
					}
					try {
						final int seat = Integer.parseInt(strSeat.substring(0, strSeat.indexOf(delimiter)).trim());
						final PokerPlayer player = hand.getPlayer(seat);
						super.addPokerAction(player, hand, StatisticVariables.HandEventType.SHOW, 0.0F);

						try { // We should show the cards
							if (line.contains("[") && line.contains("]")) {
								String strCards = "";
								strCards = line.substring(line.lastIndexOf("[") + "[".length(), line.lastIndexOf("]"));
								player.setCards(getCards(strCards));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The hero is set only by setHeroHoleCards from a "Dealt to" line, so a hand without one
		// is dropped.
		if (hand.getHero() == null) {
			SelnolinUtils.info("exiting, hero null!");
			return null;
		}

		if (session.getSessionType() == 2) {
			System.err.println("potsize:" + hand.getPotSize());
			System.err.println("total collect:" + hand.getTotalCollect());

			// Cash rake is whatever the pot holds beyond the collected amounts: pot 10.00 with
			// 9.50 collected gives 0.50.
			hand.setRake(hand.getPotSize() - hand.getTotalCollect());
			System.err.println("rake:" + hand.getRake());
		}

		// The inherited end-of-hand check decides whether the hand is kept; a failing hand is
		// returned as null like other rejects.
		if (!super.endOfHand(hand, keepBuffersForHud)) {
			SelnolinUtils.info("exiting, not valid hand!");
			return null;
		}
		return hand;
	}

	/**
	 * Inits the table.
	 * 
	 * @param line
	 *            the line
	 * @param hand
	 *            the hand
	 */
	protected void initTable(String line, final PokerHand hand) {
		// Table 'Mcpcpv VIII' 6-max Seat #1 is the button

		// Table '328043' 6-max Seat #6 is the button
		String numTableStr = line;
		// Table 1 is the fallback when no number can be read.
		int table = 1;
		try {
			if (session.getSessionType() == 1) {
				// For tournaments the table number is the last word before the last " - ". For
				// example, "... Table 203 - 300/600" gives 203.
				numTableStr = line.substring(0, numTableStr.lastIndexOf(" - "));
				String [] splits = numTableStr.split(" ");
				numTableStr = splits[splits.length-1];
				table = Integer.parseInt(numTableStr);
				hand.setTable(table);
			} else {
				// For cash games it is the last word before the last apostrophe, and it must parse
				// as a number. The session's temporary id then becomes the session name plus that
				// number.
				numTableStr = line.substring(0, numTableStr.lastIndexOf("'"));
				String [] splits = numTableStr.split(" ");
				numTableStr = splits[splits.length-1];
				table = Integer.parseInt(numTableStr);
				hand.setTable(table);
				session.setTidTemp(session.getName() + " " + table);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SelnolinUtils.error("Error dans la lecture du numéro de table:" + line);
			loggerError("Error dans la lecture du numéro de table." + session.getName(), ERROR_ENTETE);
			hand.setTable(1);
		}
		session.setTable(hand.getTable()); // on sette le numéro de table sur la
		// session
	}

	/**
	 * Inits the seat.
	 * 
	 * @param line
	 *            the line
	 * @param hand
	 *            the hand
	 */
	protected void initSeatCashGame(final String line, final PokerHand hand) {
		try {
			// Traced on "Seat 2: Bob (1,000 in chips)": the seat is 2 and the pseudo is "Bob".
			// Because the pseudo ends at the last " (", names containing " (" survive. The chips
			// text "1,000" becomes 1000 in FormatAmount, since three characters follow the comma.
			String strSeat = line.substring(line.indexOf("Seat ") + "Seat ".length());
			strSeat = strSeat.substring(0, strSeat.indexOf(": "));

			final int seat = Integer.parseInt(strSeat);
			// Raises the instance-wide highest seat; it is not lowered.
			if (nbSeats < seat) {
				nbSeats = seat;
			}

			String pseudo = line.substring(line.indexOf(": ") + ": ".length());
			pseudo = pseudo.substring(0, pseudo.lastIndexOf(" ("));

			String strChips = line.substring(line.lastIndexOf(" (") + " (".length());
			strChips = strChips.substring(0, strChips.lastIndexOf("in chips)")).trim();
			strChips = subCurrency(strChips);

			final float chips = FormatAmount(strChips);
			super.setInitialChipsCG(seat, pseudo, chips, hand);

		} catch (Exception e) {
			e.printStackTrace();
			loggerError("Chips error for " + line + e, ERROR_CHIPS);
			loggerError("SID :" + session.getRoomType(), ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Inits the seat mtt.
	 * 
	 * @param line
	 *            the line
	 * @param hand
	 *            the hand
	 */
	protected void initSeatMTT(final String line, final PokerHand hand) {
		try {
			// Same layout and trace as initSeatCashGame, but without the currency strip before
			// FormatAmount; FormatAmount removes those markers itself.
			String strSeat = line.substring(line.indexOf("Seat ") + "Seat ".length());

			strSeat = strSeat.substring(0, strSeat.indexOf(": "));
			final int seat = Integer.parseInt(strSeat);
			if (nbSeats < seat) {
				nbSeats = seat;
			}

			String pseudo = line.substring(line.indexOf(": ") + ": ".length());
			pseudo = pseudo.substring(0, pseudo.lastIndexOf(" ("));

			String strChips = line.substring(line.lastIndexOf(" (") + " (".length());
			strChips = strChips.substring(0, strChips.lastIndexOf("in chips)")).trim();

			final float chips = FormatAmount(strChips);
			super.setInitialChipsMTT(seat, pseudo, chips, hand, false);

		} catch (Exception e) {
			SelnolinUtils.info("error line:" + line);
			e.printStackTrace();
			loggerError("Chips error for " + line + e, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Inits the step.
	 * 
	 * @param line
	 *            the line
	 * @param buffer
	 *            the buffer
	 * @param hand
	 *            the hand
	 */
	protected void initStep(final String line, final BufferedReader buffer, final PokerHand hand) {
		try {
			PokerVariables.Step stepType = PokerVariables.Step.PREFLOP;
			// A hole-cards marker leaves the hand on the preflop step already created by getHand.
			if (line.startsWith("*** HOLECARDS ***")) {
				// STEP PREFLOP PAR DEFAUT
				return;
			} else if (line.startsWith("*** FLOP ***")) {
				// something like : *** 8 2 FLOP *** [9h Tc Jd]
				final String secondLine = buffer.readLine();
				session.addLineRead();

				stepType = PokerVariables.Step.FLOP;

				String cardsStr = secondLine.substring(secondLine.lastIndexOf("[") + "[".length()); // 5h 4c
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				cardsStr = cardsStr.replace(",", " ");

				final List<PokerCard> cards = getCards(cardsStr);
				hand.setCards(cards);
			} else if (line.startsWith("*** TURN ***")) {
				final String secondLine = buffer.readLine();
				session.addLineRead();
				stepType = PokerVariables.Step.TURN;

				// Turn and river take the text from the first "[" up to the last "]", so a line
				// showing earlier board cards in the same brackets passes them all to getCards.
				String cardsStr = secondLine.substring(secondLine.indexOf("[") + "[".length());
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				cardsStr = cardsStr.replace(",", " ");

				final List<PokerCard> cards = getCards(cardsStr);
				hand.setCards(cards);

				// *** 8 7 6 TURN *** [Th Kc 6c 2s]
			} else if (line.startsWith("*** RIVER ***")) {
				final String secondLine = buffer.readLine();
				session.addLineRead();
				stepType = PokerVariables.Step.RIVER;

				String cardsStr = secondLine.substring(secondLine.indexOf("[") + "[".length());
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				cardsStr = cardsStr.replace(",", " ");

				final List<PokerCard> cards = getCards(cardsStr);
				hand.setCards(cards);
			} else if (line.contains("*** SUMMARY ***")) {
				// From here getHand sends lines to its summary branch instead of manageStep, and
				// the next blank line ends the hand.
				hand.setSummaryIsLoading(true);
				return;
			} else if (line.contains("*** SHOWDOWN ***")) {
				return;
			}

			// Any other "*** " marker leaves the type at PREFLOP. It is logged as a street error
			// and no step is added.
			if (stepType == PokerVariables.Step.PREFLOP) {
				loggerError("Error in init step on hand : " + hand.getHandNum() + " line :" + line, ERROR_STREET);
				return;
			}
			// STEP !
			final PokerStep step = new PokerStep(stepType, hand);
			step.setStep(stepType); // IMPORTANT
			hand.addStep(step);
		} catch (Exception e) {
			loggerError("Error in init step on hand : " + hand.getHandNum() + " line :" + line, ERROR_STREET);
		}
	}

	/**
	 * Reader state for loadHUDGame, kept between calls so each call continues reading where the
	 * previous one stopped; destroy closes it.
	 */
	Reader reader = null;
	BufferedReader buffer = null;

	/**
	 * Destroy.
	 */
	@Override
	public void destroy() {
		// Close failures, including null fields when loadHUDGame never ran, are ignored.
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
	 * Load hud game.
	 * 
	 * @param game
	 *            the game
	 * @throws Exception
	 *             the exception
	 */
	public void loadHUDGame(final File game) throws Exception {
		try {
			Timestamp dateLastHand = null;
			PokerHand hand;
			String line = null;
			// The file is opened on the first call only. Later calls read on from the last
			// position and pick up only text added to the file since then.
			if (reader == null) {
				reader = new InputStreamReader(new FileInputStream(game), "UTF-8");
				buffer = new BufferedReader(reader);
			}
			List<PokerHand> hands = new ArrayList<PokerHand>();
			int nbNewLines = 0;

			while ((line = buffer.readLine()) != null) {
				// The escaped character is replaced with a plain space before the header test; the
				// lines getHand reads itself are not changed this way.
				line = line.replace("\u00a0", " ");
				nbNewLines++;

				// on verifie si on a charge une main
				final boolean enteteFound = isHeader(line);
				if (enteteFound) {
					// on recupere les lignes afin de charger les infos
					// manquantes !
					buffer.readLine();
					String thirdLine = buffer.readLine();
					String fourthLine = buffer.readLine();
					// on met a jour le nombre de line lue
					nbNewLines++;
					nbNewLines++;
					nbNewLines++;

					// HUD mode passes true, so endOfHand keeps buffers for the HUD.
					hand = getHand(line, thirdLine, fourthLine, buffer, true);
					if (hand != null) {
						if (dateLastHand != null && session.getSessionType() == 2) {
							final Timestamp dateCurrentHand = new Timestamp(loadDateInMillisPeoplesNetwork(line));
							long nbMillis = (dateCurrentHand.getTime() - dateLastHand.getTime());
							if (nbMillis > 1000 * 60 * 10) {
								// intervalle de plus de 10 min -> j'efface le buffer.
								hands.clear();
							}
						}
						hands.add(hand); // on ajoute la nouvelle hand charge
					}
				}
			}

			// The header lines are added to the session's count only when at least one hand was
			// built in this call.
			if (hands.size() > 0) {
				session.addLinesRead(nbNewLines); // on indique le nouvelles lignes lues pour ne pas lire doublon sur le
				// fichier
			}

			for (PokerHand uneHand : hands) {
				// Hands are added only after the whole available text is read, and finish places
				// found in them are copied to the session's players.
				session.addHand(uneHand, true, true); // on ajoute la nouvelle hand
				// on recupere les places finales des players
				SelnolinUtils.info("NOW ADDING FINISHES");
				for (PokerPlayer player : uneHand.getPlayers()) {
					if (player == null) {
						continue;
					} if (player.getFinish() > 0) {
						session.getPlayer(player.getPseudo()).setFinish(player.getFinish());
					}
				}
			}
			// Cash seat counts are rounded to a table size: a highest seat above 6 gives 9, one
			// from 3 to 6 gives 6, and 1 or 2 is kept. For example, 7 gives 9 and 4 gives 6.
			if (session.getSessionType() == 2) {
				// on défini le nombre de seats peut être 6 ou 9 max.
				if (nbSeats > 6) {
					nbSeats = 9;
				} else if (nbSeats > 2) {
					nbSeats = 6;
				}
			}
			// The session's seat count is only raised here, not lowered.
			if (session.getNbSeats() < nbSeats) {
				session.setNbSeats(nbSeats); // on défini le nombre de seats de la session
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Import summary of tournament id.
	 * 
	 * @param tid
	 *            the tournament id
	 */
	public void importSummaryOfTournamentId(final long tid) {
	}

	/**
	 * Set hero of session.
	 *
	 * @param line
	 *            the line
	 */
	protected void setHeroSession(final String line) {
		// The pseudo lies between the prefix ("Dealt to " or "Distribuite a ") and the last " [".
		// For example, "Dealt to Bob [Ah Kd]" gives "Bob", which becomes the session's hero pseudo
		// and a new hero PokerPlayer.
		try {
			String dealtToStr = "Dealt to ";
			if (line.startsWith("Distribuite a ")) {
				dealtToStr = "Distribuite a ";
			}

			final String pseudo = line.substring(dealtToStr.length(), line.lastIndexOf(" ["));
			session.setPseudoHero(pseudo);
			final PokerPlayer ownerPlayer = new PokerPlayer(pseudo, RoomsVariables.RoomType.PEOPLES_NETWORK);
			session.setHero(ownerPlayer);
		} catch (Exception e) {
			SelnolinUtils.info("Error get pseudo hero of session");
			loggerError("Error get pseudo hero of session :" + line, ERROR_ENTETE);
		}
	}

	/**
	 * Sets the player actions.
	 *
	 * @param line
	 *            the line
	 * @param hand
	 *            the hand
	 */
	protected void setPokerAction(final String line, final PokerHand hand) {
		// lignes du type "pseudo: action montant"
		if (line.startsWith(":")) {
			return;
		}

		String pseudo = "";
		PokerPlayer player = null;
		PokerStep step = hand.getLastStep();

		String strAction = "";
		String[] mots = line.split(" ");
		try {

			// The first guess at the pseudo is the text before the first ":", or the first word
			// when there is none. The action is the text after the first ":".
			if (line.contains(":")) {
				pseudo = line.substring(0, line.indexOf(":"));
			} else {
				pseudo = line.split(" ")[0];
			}

			player = hand.getPlayer(pseudo);
			strAction = line.substring(line.indexOf(":") + ":".length());
			String resteLigne = line;
			int k = 2;
			// le pseudo peut contenir des ":" , on l'allonge jusqu'a trouver le player
			while (player == null) {
				resteLigne = resteLigne.substring(resteLigne.indexOf(":") + ":".length());
				pseudo = pseudo + " " + resteLigne.substring(0, resteLigne.indexOf(":"));

				player = hand.getPlayer(pseudo);
				strAction = resteLigne;
				strAction = strAction.substring(strAction.indexOf(":") + ":".length());
			}
			// on fait un trim il y a parfois des espaces en fin de ligne.
			strAction = strAction.trim();
		} catch (Exception e2) {
			loggerError("***********pseudo unrecognize : " + line, ERROR_ACTION);
			return;
		}

		if (player != null) {
			// Position labels and the "%2 " marker are removed so the keyword tests below see the
			// action word first.
			strAction = strAction.replace("%2 ", " ");
			strAction = strAction.replace(" (dealer) ", " ");
			strAction = strAction.replace(" (small blind) ", " ");
			strAction = strAction.replace(" (big blind) ", " ");
			strAction = strAction.trim();
			try {
				StatisticVariables.HandEventType type = StatisticVariables.HandEventType.NONE;
				float amount = 0;

				strAction = strAction.replace("\u00a0", " ");

				// The win amount is the text after the phrase, cut at the first "-". The player
				// gets finish 1 and that gain. Only VeloX names also mark finish 1 on the session
				// and the hand's hero.
				if (line.contains(" wins the tournament and receives ")) {
					String wonStr = line.substring(line.indexOf(" wins the tournament and receives ") + " wins the tournament and receives ".length());
					if (wonStr.contains("-")) {
						wonStr = wonStr.substring(0, wonStr.indexOf("-"));
					}
					final float win = FormatAmountBuyin(wonStr.trim());

					player.setFinish(1);
					player.setRawGain(win);

					if (hand.getHero() != null && hand.getHero().getPseudo().equals(pseudo)) {
						hand.getHero().setRawGain(win);
						if (session.getName().contains("VeloX")) {
							hand.getHero().setFinish(1);
						}
						try {
							session.getPlayer(pseudo).setRawGain(win);
							if (session.getName().contains("VeloX")) {
								session.getPlayer(pseudo).setFinish(1);
							}
						} catch (Exception e) {
							loggerError("gain error for " + pseudo, ERROR_WINNER);
						}
						session.getHero().setRawGain(win);
					} else if ((hand.getHero() != null && !hand.getHero().getPseudo().equals(pseudo))) {
						try {
							session.getPlayer(pseudo).setRawGain(win);
							if (session.getName().contains("VeloX")) {
								session.getPlayer(pseudo).setFinish(1);
							}
						} catch (Exception e) {
							loggerError("gain error for " + pseudo, ERROR_WINNER);
						}
					}

					// VeloX prizepool: with 3 seats it is the win itself, otherwise the win
					// divided by 0.80. For example, a win of 8 gives 10.
					if (session.getName().contains("VeloX")) {
						if (session.getNbSeats() == 3) {
							session.setPrizepool(win);
						} else {
							session.setPrizepool(win / 0.80f);
						}
					}
					super.addPokerAction(hand.getPlayer(pseudo), hand, StatisticVariables.HandEventType.FINISH, 1.0F);
				} else if (strAction.startsWith("folds")) {
					type = StatisticVariables.HandEventType.FOLD;
				} else if (strAction.contains("posts dead blind ")) {
					type = StatisticVariables.HandEventType.POSTS_DEAD_BB;
					// posts dead blind $0.05 + $0.05
					String blinds = line.substring(line.indexOf("posts dead blind ") + "posts dead blind ".length());
					String strSB = blinds.substring(0, blinds.indexOf("+"));
					String strBB = blinds.substring(blinds.indexOf("+ ") + "+ ".length());

					float sb = FormatAmount(subCurrency(strSB));
					float bb = FormatAmount(subCurrency(strBB));
					amount = sb + bb;
				} else if (strAction.startsWith("posts ante ") || strAction.startsWith("punta ante ")) {
					type = StatisticVariables.HandEventType.POSTS_ANTE;
					String str = "posts ante ";

					if (strAction.startsWith("punta ante ")) {
						str = "punta ante ";
					}

					// The ante is read from the full line after the keyword. With no amount, the
					// player's starting chips are used. The hand ante is raised to the largest
					// ante posted.
					String strAnte = line.substring(line.indexOf(str) + str.length());
					if (strAnte.trim().isEmpty()) {
						final float ante = player.getStartingChips();
						amount = ante;
						if (hand.getAnte() < ante) {
							hand.setAnte(ante);
						}
					} else {
						final float ante = FormatAmount(subCurrency(strAnte).trim()); // eur
						amount = ante;
						if (hand.getAnte() < ante) {
							hand.setAnte(ante);
						}
					}
				} else if (strAction.startsWith("did not post blind")) {
					// rien a enregistrer
				} else if (strAction.startsWith("posts small blind") || strAction.startsWith("punta small blind")) {
					type = StatisticVariables.HandEventType.POSTS_SB;
					String str = "posts small blind";
					if (strAction.startsWith("punta small blind")) {
						str = "punta small blind";
					}

					// An empty amount uses the player's starting chips; either way the player is
					// flagged as small blind.
					String strSB = line.substring(line.indexOf(str) + str.length());
					if (strSB.trim().isEmpty()) {
						final float sb = player.getStartingChips();
						amount = sb;
						player.setSmallBlind(true);
					} else {
						final float sb = FormatAmount(subCurrency(strSB).trim()); // eur
						amount = sb;
						player.setSmallBlind(true);
					}
				} else if (strAction.startsWith("posts big blind ") || strAction.startsWith("punta big blind ")) {
					type = StatisticVariables.HandEventType.POSTS_BB;
					String str = "posts big blind ";
					if (strAction.startsWith("punta big blind ")) {
						str = "punta big blind ";
					}

					String strBB = line.substring(line.indexOf(str) + str.length());
					if (strBB.trim().isEmpty()) {
						final float bb = player.getStartingChips();
						amount = bb;
					} else {
						final float bb = FormatAmount(subCurrency(strBB).trim()); // eur
						amount = bb;
					}
				} else if (strAction.equals("posts big blind") || strAction.equals("punta  big blind")) {
					type = StatisticVariables.HandEventType.POSTS_BB;
					final float stack = player.getStartingChips();
					amount = stack;
				} else if (strAction.startsWith("posts small & big blinds")) {
					type = StatisticVariables.HandEventType.POSTS_BB;
					String strBB = line.substring(line.lastIndexOf("posts small & big blinds") + "posts small & big blinds".length());

					if (strBB.endsWith(" out of position")) {
						strBB = strBB.replace(" out of position", "");
					}
					float missBB = FormatAmount(strBB);
					missBB -= session.getBbCashGame();
					if (missBB > 0) {
						super.addPokerAction(player, hand, StatisticVariables.HandEventType.POSTS_DEAD_BB, missBB);
					}

					amount = session.getBbCashGame();

				} else if (strAction.startsWith("checks")) {
					type = StatisticVariables.HandEventType.CHECK;
					checkDeadBB(hand, player);
				} else if (strAction.startsWith("calls ")) {
					type = StatisticVariables.HandEventType.CALL;

					// The amount is the text after "calls " with any " and is all-in" suffix
					// removed.
					String amountSTR = line.substring(line.indexOf("calls ") + "calls ".length()); // eur
					amountSTR = amountSTR.replace(" and is all-in", "");
					amount = FormatAmount(subCurrency(amountSTR).trim());
					checkDeadBB(hand, player);
				} else if (strAction.startsWith("bets ")) {
					type = StatisticVariables.HandEventType.BET;
					String amountSTR = line.substring(line.lastIndexOf("bets ") + "bets ".length());
					amountSTR = amountSTR.replace(" and is all-in", "");
					amount = FormatAmount(subCurrency(amountSTR).trim());
				} else if (strAction.startsWith("raises ")) {
					type = StatisticVariables.HandEventType.RAISE;
					// raises $6 to $11 and is all-in
					String amountSTR = line.substring(line.lastIndexOf("raises ") + "raises ".length());
					amountSTR = amountSTR.replace(" and is all-in", "");
					final boolean raiseTo = amountSTR.contains(" to ");
					if (raiseTo) {
						amountSTR = amountSTR.substring(amountSTR.lastIndexOf(" to ") + " to ".length());
					}
					amount = FormatAmount(subCurrency(amountSTR).trim());
					// The amount already put in by this seat is added to the raise text's value,
					// unless the text gives the total after "to".
					final float everBet = hand.getAmountEverBet(player.getSeat());
					if (!raiseTo) {
						amount += everBet;
					}
				} else if (strAction.startsWith("goes all-in ")) {
					// The all-in counts as a call when it does not exceed the last bet used for
					// sizing, otherwise as a raise. For example, with a last bet of 100 an all-in
					// of 80 is a call. The seat's earlier chips in the pot are then added.
					String amountSTR = line.substring(line.lastIndexOf("goes all-in ") + "goes all-in ".length());
					amount = FormatAmount(subCurrency(amountSTR).trim());

					if (hand.getLastBetForSizing() >= amount) {
						// un shove qui est un call
						type = StatisticVariables.HandEventType.CALL;
					} else {
						type = StatisticVariables.HandEventType.RAISE;
					}
					final float everBet = hand.getAmountEverBet(player.getSeat());
					amount += everBet;
				} else if (strAction.startsWith(" and is all-in")) {
					String amountSTR = line.replace(" and is all-in", "");
					String [] splits = amountSTR.split(" ");
					amount = FormatAmount(subCurrency(splits[splits.length-1]).trim());
					if (hand.getLastBetForSizing() >= amount) {
						// un shove qui est un call
						type = StatisticVariables.HandEventType.CALL;
					} else {
						type = StatisticVariables.HandEventType.RAISE;
					}
					final float everBet = hand.getAmountEverBet(player.getSeat());
					amount += everBet;
				} else if (strAction.startsWith("shows ")) {
					// Cards come from the last bracket pair; a card parse failure is only logged,
					// and the SHOW action is still recorded.
					type = StatisticVariables.HandEventType.SHOW;
					try {
						// player shows [Tc Th]
						if (line.contains("[") && line.contains("]")) {
							String strCards = "";
							strCards = line.substring(line.lastIndexOf("[") + "[".length(), line.lastIndexOf("]"));
							player.setCards(getCards(strCards));
						}
					} catch (Exception e) {
						SelnolinUtils.info("ERROR CARD1");
					}
				} else if (strAction.contains("collected (")) {
					String amountSTR = line.substring(line.indexOf("collected (") + "collected (".length());
					amountSTR = amountSTR.substring(0, amountSTR.indexOf(")"));
					try {
						amount = FormatAmount(amountSTR);
					} catch (Exception e) {
						e.printStackTrace();
						loggerError("Error in parse amount win : " + amountSTR, ERROR_LOADSUMMARY);
					}

					final PokerAction lastAction = hand.getLastStep().getLastAction();
					if (lastAction != null) {
						final PokerPlayer lastPlayer = lastAction.getPlayer();
						if (lastPlayer.equals(player) && lastAction.getEventType() == StatisticVariables.HandEventType.UNCALLED_BET
								&& lastAction.getAmount() != amount) {
						}
					}
				} else if (strAction.contains("mucked")) {
					String strCards = "";
					if (strAction.contains("[")) {
						// The cards are the text between the last "[" and the last "]". Without
						// brackets the muck is recorded as REALLYMUCK.
						strCards = strAction.substring(strAction.lastIndexOf("[") + "[".length(), strAction.lastIndexOf("]"));
						// A [Ks As] mucked
						// [2d 4h] mucked
						player.setCards(getCards(strCards));
						super.addPokerAction(player, hand, StatisticVariables.HandEventType.MUCK, 0.0F);
					} else {
						super.addPokerAction(player, hand, StatisticVariables.HandEventType.REALLYMUCK, 0.0F);
					}
				} else if (strAction.contains("mucks hand")) {
					String strCards = "";
					if (strAction.contains("[")) {
						strCards = strAction.substring(strAction.lastIndexOf("[") + "[".length(), strAction.lastIndexOf("]"));
						// mucks hand [6h Ts]
						// mucks hand [Td 9d]
						player.setCards(getCards(strCards));
						super.addPokerAction(player, hand, StatisticVariables.HandEventType.MUCK, 0.0F);
					} else {
						super.addPokerAction(player, hand, StatisticVariables.HandEventType.REALLYMUCK, 0.0F);
					}
				} else if (line.contains(" finished the tournament in ")) {
					doFinishPlace(line, pseudo, hand);
				} else {
					SelnolinUtils.error(step.getId() + " UNKNOWN ACTION : " + line + "#" + hand.getStartDate());
					loggerError("UNKNOWN ACTION [action:" + strAction.charAt(0) + "] : " + line + ", pseudo:" + pseudo, ERROR_ACTION);
				}

				// Branches that record their own action or none at all leave the type at NONE, so
				// nothing extra is added for them.
				if (type != StatisticVariables.HandEventType.NONE) {
					super.addPokerAction(player, hand, type, amount);
				}
			} catch (Exception e) {
				loggerError("setPokerAction error for " + pseudo + ": " + line + e, ERROR_ACTION);
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	private void checkDeadBB(PokerHand hand, PokerPlayer player) {
		if (hand.getLastStep().getStep() == PokerVariables.Step.PREFLOP && !player.isSmallBlind() && !player.isBigBlind()) {
		}
	}

	/**
	 * Gets the veloX rake.
	 *
	 * @param buyIn
	 *            the buy in
	 * @return the veloX rake
	 */
	private float getVeloxRake(float buyIn) {
		// The rate depends on the session's buy-in with rake: up to 5 gives 9 %, up to 10 gives 8
		// %, and above that 7 %, each applied to buyIn. For example, 10 gives 0.80.
		float rake = 0;
		if (session.getBuyInWithRake() <= 5) {
			rake = buyIn * 0.09f;
		} else if (session.getBuyInWithRake() <= 10) {
			rake = buyIn * 0.08f;
		} else {
			rake = buyIn * 0.07f;
		}
		return rake;
	}

	/**
	 * Do finish place.
	 *
	 * @param line
	 *            the line
	 * @param pseudo
	 *            the pseudo
	 * @param hand
	 *            the hand
	 */
	private void doFinishPlace(final String line, final String pseudo, final PokerHand hand) {
		try {
			// The place is the first word after the phrase with its non-digits dropped, so "994th"
			// gives 994. A word with no digits makes parseInt throw, which is caught and logged.
			String finished = line.substring(line.indexOf(" finished the tournament in ")
					+ " finished the tournament in ".length()); // player finished the tournament in 994th place and received $0.95.

			finished = finished.split(" ")[0].trim(); // 994th
			StringBuffer buffer = new StringBuffer();

			for (int k = 0; k < finished.length(); k++) {
				// on ne garde que les chiffres
				try {
					String s = "" + finished.charAt(k);
					Integer.parseInt(s);
					buffer.append(s);
				} catch (Exception e) {
				}
			}

			final int place = Integer.parseInt(buffer.toString());
			hand.getPlayer(pseudo).setFinish(place);
			float win = 0;
			// "received $0.95." passes through FormatAmountBuyin as "0.95." and then loses its
			// trailing dot, giving 0.95. For a 6-seat VeloX session the prizepool is set to ten
			// times that win.
			if (line.contains(" and received ")) {
				String wonStr = line.substring(line.indexOf(" and received ") + " and received ".length());
				win = FormatAmountBuyin(wonStr);
				hand.getPlayer(pseudo).setRawGain(win);

				if (session.getName().contains("VeloX") && session.getNbSeats() == 6) {
					session.setPrizepool(win * 10f);
				}
			}

			if (hand.getHero() != null && hand.getHero().getPseudo().equals(pseudo)) {
				hand.getHero().setFinish(place);
				hand.getHero().setRawGain(win);
			}

			// The FINISH action carries the place as its amount.
			super.addPokerAction(hand.getPlayer(pseudo), hand, StatisticVariables.HandEventType.FINISH, place);
		} catch (Exception e) {
			SelnolinUtils.error("doFinishPlace error:" + e.getMessage(), e);
		}
	}

	/**
	 * Keeps the text after the last prefix and before the first suffix that follows it. A missing
	 * marker or an empty marker leaves that side untouched, so "Kroner (3k) - x" with "(" and ")"
	 * gives "3k".
	 */
	private String subString(String texte, final String prefix, final String suffix) {
		if (!prefix.equals("")) {
			if (texte.contains(prefix)) {
				texte = texte.substring(texte.lastIndexOf(prefix) + prefix.length());
			}
		}
		if (!suffix.equals("")) {
			if (texte.contains(suffix)) {
				texte = texte.substring(0, texte.indexOf(suffix));
			}
		}
		return texte;
	}

	private String replaceBadCharacters(final String line) {
		String lineBis = "";

		for (int i = 0; i < line.length(); i++) {
			final Character c = line.charAt(i);
			// Character.getNumericValue gives letters values too, so letters, digits, "." and ","
			// are kept and spaces and symbols are removed. For example, "$0.95." becomes "0.95."
			// and "Freeroll" stays "Freeroll".
			if (Character.getNumericValue(c) != -1 || c == '.' || c == ',') {
				lineBis += c;
			}
		}
		return lineBis;
	}

	private float FormatAmountBuyin(String newAmountStr) throws Exception {
		newAmountStr = replaceBadCharacters(newAmountStr);
		newAmountStr = subCurrency(newAmountStr);
		try {
			int indexOfVirgule = newAmountStr.indexOf(",");
			// Same comma rule as FormatAmount. A comma at index 0 is not handled by the loop, so
			// it stays, the parse fails, and the method returns 0.
			while (indexOfVirgule > 0) {
				if (indexOfVirgule + 2 >= newAmountStr.length() - 1) {
					newAmountStr = newAmountStr.substring(0, newAmountStr.indexOf(",")) + "."
							+ newAmountStr.substring(newAmountStr.indexOf(",") + 1);
				} else if (indexOfVirgule + 2 < newAmountStr.length() - 1) {
					newAmountStr = newAmountStr.substring(0, newAmountStr.indexOf(",")) + newAmountStr.substring(newAmountStr.indexOf(",") + 1);
				}
				indexOfVirgule = newAmountStr.indexOf(",");
			}
			if (newAmountStr.endsWith(".")) {
				newAmountStr = newAmountStr.substring(0, newAmountStr.length() - 1);
			}
			return Float.parseFloat(newAmountStr.replace(" ", ""));
		} catch (Exception e) {
			// A free entry word does not parse and is only noted; any failure returns 0 rather
			// than throwing.
			if (newAmountStr.equals("Freeroll") || newAmountStr.equals("Gratuit")) {
				SelnolinUtils.error("freeroll detected");
			} else {
				e.printStackTrace();
				SelnolinUtils.error(e.getMessage(), e);
				SelnolinUtils.info("Convert : " + newAmountStr);
				loggerError("Convert : " + newAmountStr, ERROR_CHIPS);
			}
			return 0;
		}
	}

	private float FormatAmount(String newAmountStr) throws Exception {
		newAmountStr = replaceBadCharacters(newAmountStr);
		// Tournament amounts lose every "." before the comma step, so "1.500" gives 1500 but
		// "0.25" gives 25.
		if (session.getSessionType() == 1) {
			newAmountStr = newAmountStr.replace(".", "");
		}
		newAmountStr = subCurrency(newAmountStr);
		try {
			// A comma followed by two characters or fewer becomes the decimal point, so "1,50"
			// gives 1.50. A comma followed by more than two is removed as a thousands separator,
			// so "1,500" gives 1500.
			int indexOfVirgule = newAmountStr.indexOf(",");
			while (indexOfVirgule > 0) {
				if (indexOfVirgule + 2 >= newAmountStr.length() - 1) {
					newAmountStr = newAmountStr.substring(0, newAmountStr.indexOf(",")) + "."
							+ newAmountStr.substring(newAmountStr.indexOf(",") + 1);
				} else if (indexOfVirgule + 2 < newAmountStr.length() - 1) {
					newAmountStr = newAmountStr.substring(0, newAmountStr.indexOf(",")) + newAmountStr.substring(newAmountStr.indexOf(",") + 1);
				}
				indexOfVirgule = newAmountStr.indexOf(",");
			}
			if (newAmountStr.endsWith(".")) {
				newAmountStr = newAmountStr.substring(0, newAmountStr.length() - 1);
			}
			return Float.parseFloat(newAmountStr.replace(" ", ""));
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			SelnolinUtils.info("Convert : " + newAmountStr);
			loggerError("Convert : " + newAmountStr, ERROR_CHIPS);
			return 0;
		}
	}

	private String subCurrency(String text) {
		// Removes one escaped currency character and "$", "EUR" and "USD", wherever they appear in
		// the text.
		return text.replace("\u20ac", "").replace("$", "").replace("EUR", "").replace("USD", "");
	}

	/**
	 * Load game variant session.
	 *
	 * @param limitSTR
	 *            the limit str
	 */
	private void loadGameVariantSession(String limitSTR) {
		// $4 + $0.40 Hold'em No Limit (Ante 11 SB 37 BB 75) - €0.50 + €0.20
		// (4) (No Flop, No Drop)	
		if (limitSTR.contains("Hold'em No Limit")) {
			// The first match wins, so the specific "Hold'em ..." and "Omaha Pot Limit" tests must
			// stay ahead of the bare limit tests. A bare "No Limit" of any game is stored as
			// NO_LIMIT_HOLD_EM; text with no known limit gives OTHER_VARIANT.
			session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		}		
		else if (limitSTR.contains("Hold'em Fix Limit")) {
			session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Hold'em Pot Limit")) {
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Omaha Pot Limit")) {
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		}
		else if (limitSTR.contains("No Limit")) {
			session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		}	
		else if (limitSTR.contains("Fix Limit")) {						// fijo		
			session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Pot Limit")) {
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		}
		else {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);					
		}
	}

	/**
	 * Sets the tid temp. Example: Doubler - €0.20 + €0.10 - (Limit Hold'em,
	 * NLHE (8-max)) - Table 46
	 *
	 * @param _line
	 *            the new tid temp
	 */
	private void setTidTemp(final String _line) {
		String line = new String("" + _line);
		// The text is cut at the last "- Ante ", and only the part before the first " - " is kept.
		// Quotes, "Tour ", "Table " and currency markers, including two escaped sequences, are
		// removed from it. For example, "Doubler - €0.20 + €0.10 - ..." gives "Doubler".
		if (line.contains("- Ante ")) {
			line = line.substring(0, line.lastIndexOf("- Ante "));
		}

		final int nbTimes = line.split(" - ").length;
		String tidTemp = null;
		if (nbTimes > 0) {
			try {				
				String[] splits = line.split(" - ");
				String title = splits[0].trim();			
				title = title.replace("'", "");
				title = title.replace("Tour ", "");
				title = title.replace("Table ", "");
				title = title.replace("\u20ac", "").replace("$", "").replace("EUR", "").replace("USD", "").replace("\u00e2\u0082\u00ac", "").replace("\u00c2", "");
				title = title.trim();
				tidTemp = title;
			} catch (Exception e) {
				e.printStackTrace();
				SelnolinUtils.error("Error while parsing PeoplesNetwork setTidTemp [" + line + "]", e);
			}
		}
		if (tidTemp != null) {
			session.setTidTemp(tidTemp);
		}
	}

	// €0.60 + €0.15 (iStatsGo XL*)
	// iStatsGo Go Deepstack - €0.50 + €0.20 (Freeroll XL*)
	private void loadSessionStructureType(String name) {
		// The three tests are independent. A name starting with "VeloX" sets SUPERTURBO and the
		// jackpot specialty, which replaces TURBO when the name also contains " Turbo".
		if (name.contains(" Turbo")) {
			session.setGameStructure(FilterVariables.GameStructure.TURBO);
		}

		// VeloX Rebuy
		if (name.startsWith("VeloX")) {
			session.setGameSpecialty(FilterVariables.GameSpecialty.JACKPOT_TYPE);
			session.setGameStructure(FilterVariables.GameStructure.SUPERTURBO);
		}
		// KO €0.10 + €0.50
		if (name.startsWith("KO ")) {
			session.setGameSpecialty(FilterVariables.GameSpecialty.KNOCKOUT_TYPE);
		}
	}

	/**
	 * Load game variant hand.
	 *
	 * @param limitSTR
	 *            the limit str
	 * @param hand
	 *            the hand
	 */
	private void loadGameVariantHand(String limitSTR, PokerHand hand) {
		if (limitSTR.contains("Hold'em No Limit")) {
			hand.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Hold'em Fix Limit")) {
			hand.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Hold'em Pot Limit")) {
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Omaha Pot Limit")) {
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		}
		else if (limitSTR.contains("No Limit")) {
			hand.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		}		
		else if (limitSTR.contains("Fix Limit")) {						// fijo		
			hand.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Pot Limit")) {
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		}
		else {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);					
		}
	}

	/**
	 * Load buy in rake and currency.
	 *
	 * @param line
	 *            the line
	 */
	private void loadBuyInRakeAndCurrency(String line) {
		// €0.80 + €0.20 <- buyin + rake
		// Go Adventurer - €0 + €0 (67)
		SelnolinUtils.info("loadBuyInRakeAndCurrency:" + line);

		try {
			PokerVariables.Currency currency = PokerVariables.Currency.UNKNOWN;
			float buyIn = -1;
			float rake = -1;
			// With a "+", the buy-in is the text between " Buyin" and "+", and the rake is the
			// text after "+" up to " Seat #". For example, "... Buyin 0.80 + 0.20 Seat #3 is the
			// button" gives 0.80 and 0.20, so 1.00 buy-in with rake. A line missing " Seat #" logs
			// and returns before rake or currency are set.
			if (line.contains("+")) {
				String buyInStr;
				String rakeStr;
				try {
					buyInStr = line.substring(0, line.indexOf("+"));
					buyInStr = buyInStr.substring(buyInStr.indexOf(" Buyin") + " Buyin".length());
					rakeStr = line.substring(line.indexOf("+") + "+".length());
					rakeStr = rakeStr.substring(0, rakeStr.indexOf(" Seat #")).trim();			// Seat #3 is the button
				} catch (Exception e) {
					e.printStackTrace();
					SelnolinUtils.info("ERROR IN BUY IN OF TOURNAMENT");
					loggerError("ERROR IN BUY IN OF TOURNAMENT : " + line + e, ERROR_ENTETE);
					return;
				}

				buyIn = FormatAmountBuyin(buyInStr);
				rake = FormatAmountBuyin(rakeStr);

				// Lines containing "Free" get zero buy-in and rake, and the session's buy-in with
				// rake is not set.
				if (!line.contains("Free") ) {
					if (rake != -1) {
						session.setBuyInWithRake(buyIn + rake);
					} else {
						session.setBuyInWithRake(buyIn);
					}
				}
				else {					
					rake = 0;
					buyIn = 0;	
				}

				if (line.contains("Free-Sat")) {
					session.setGameSpecialty(FilterVariables.GameSpecialty.SAT_FREEZEOUT_TYPE);
				}
			} else if (line.contains("$")) {
				SelnolinUtils.error("line=" + line);

				String buyInStr;
				try {
					// With "$" and no "+", the buy-in is the text between the first space and "$".
					// Rake stays -1, so the buy-in alone is stored and the session rake is set to
					// -1 below.
					buyInStr = line.substring(line.indexOf(" "), line.indexOf("$")).trim();
					SelnolinUtils.error("buyInStr=" + buyInStr);
				} catch (Exception e) {
					SelnolinUtils.info("ERROR IN BUY IN OF TOURNAMENT");
					loggerError("ERROR IN BUY IN OF TOURNAMENT : " + line + e, ERROR_ENTETE);
					return;
				}
				SelnolinUtils.error("buyInStr=" + buyInStr);
				currency = PokerVariables.Currency.DOLLAR;

				SelnolinUtils.error("currency=" + currency);

				buyIn = FormatAmountBuyin(buyInStr);
				if (rake != -1) {
					session.setBuyInWithRake(buyIn + rake);
				} else {
					session.setBuyInWithRake(buyIn);
				}
			} else if (line.contains(" Free - ") || line.contains(" Gratuit - ") || (line.contains(" Gr") && line.contains("tis - Table #"))) { // Freeroll - Table #1251 (4)
				rake = 0;
				buyIn = 0;
				currency = PokerVariables.Currency.EURO;
			} else {
				SelnolinUtils.info("buyin not found");
				loggerError("BUY IN NOT FIND IN :" + line, ERROR_ENTETE);
			}
			// Reached by every branch except the early returns, so an unmatched line stores rake
			// -1 and currency UNKNOWN.
			session.setRake(rake);
			session.setCurrency(currency);
		} catch (Exception e) {
			SelnolinUtils.info("Error in parsing rake and buy in of the sesion");
			loggerError("Error in parsing rake and buy in of the sesion" + line + session.getStartDate(), ERROR_ENTETE);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	protected long loadSessionIDCashGameOnFile(String nameFile, EightPokerVariables config) {
		// The substring is empty, so the result is the file name's hashCode read as a long,
		// negative values included.
		String dateStr = nameFile.substring(0, 0);
		return Long.parseLong(dateStr + "" + nameFile.hashCode());
	}

	private PokerVariables.Currency getCurrency(String... texts) {
		// Each text is checked for the euro character and then "$" before moving to the next text,
		// so the first text holding either decides the currency.
		for (String text : texts) {
			if (text.contains("\u20ac")) {
				return PokerVariables.Currency.EURO;
			} else if (text.contains("$")) {
				return PokerVariables.Currency.DOLLAR;
			}
		}

		// Without a currency sign, " (Real Money)" gives the reference currency from the
		// application parameters; otherwise the session counts as play money.
		for (String text : texts) {
			if (text.contains(" (Real Money)")) {
				SelnolinUtils.error("default cureency detected");
				return SelnolinApplication.getParametersService().getReferenceCurrency();
			}
		}

		SelnolinUtils.error("default playmoney detected");
		return PokerVariables.Currency.PLAYMONEY;
	}

	protected void manageStep(String line, final PokerHand hand) {
		try {

			// The order matters: hole-card lines and any line containing "chats:" are taken out
			// before action parsing, so chat text is never read as an action.
			if (line.startsWith("Dealt to ") || line.startsWith("Distribuite a ")) {
				setHeroHoleCards(line, hand);
				return;
			}
			if (line.contains("chats:")) {
				setTchatAction(line, hand);
				return;
			}
			if (line.contains("Uncalled bet (")) {
				// "Uncalled bet (2.50) returned to Bob" gives pseudo "Bob" and amount 2.50. A
				// trailing "." on the pseudo is dropped and the lookup retried before the line is
				// logged as an unknown player.
				String pseudo = line.substring(line.indexOf(") returned to") + ") returned to".length()).trim();
				String debut = line.substring("Uncalled bet (".length());
				PokerPlayer player = hand.getPlayer(pseudo);
				if (player == null) {
					if (pseudo.endsWith(".")) {
						pseudo = pseudo.substring(0, pseudo.length() - 1);
					}
					player = hand.getPlayer(pseudo);
					if (player == null) {
						loggerError(line, ERROR_ACTION);
						return;
					}
				}
				final float amount = FormatAmount(debut.substring(0, debut.indexOf(") returned to")));
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.UNCALLED_BET, amount);
				// Recorded after the UNCALLED_BET action, with 0 as the amount.
				hand.setFinallyUnCalledBet(0.0F, "PeoplesNetwork manageStep");
				return;
			} else {
				setPokerAction(line, hand);
				return;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Gets the cards of a String like "AhTc", two characters per card.
	 *
	 * @param str
	 *            the str
	 * @return the cards
	 */
	@Override
	public List<PokerCard> getCards(final String str) {
		List<String> strs = new ArrayList<String>();
		// Spaces are removed and the text is cut into two-character pieces joined by spaces, so
		// "AhTc" and "Ah Tc" both give "Ah Tc". An odd last character is dropped.
		final String compact = str.replace(" ", "");
		final int nbCards = compact.length() / 2;
		for (int k = 0; k < nbCards; k++) {
			final String strCard = compact.substring(k * 2, (k + 1) * 2);
			strs.add(strCard);
		}

		final String strCards = Joiner.on(" ").join(strs);
		return super.getCards(strCards);
	}

	boolean everAsk = false;

	/**
	 * Sets the hero hole cards.
	 *
	 * @param line
	 *            the line
	 * @param hand
	 *            the hand
	 */
	protected void setHeroHoleCards(final String line, final PokerHand hand) {
		String strCards = "";
		try {
			String dealtToStr = "Dealt to ";
			if (line.startsWith("Distribuite a ")) {
				dealtToStr = "Distribuite a ";
			}

			// The pseudo runs from after the prefix to one character before "[", so exactly one
			// space before the bracket is assumed. For example, "Dealt to Bob [Ah Kd]" gives
			// "Bob".
			String pseudo = line.substring(dealtToStr.length() + line.indexOf(dealtToStr));
			pseudo = pseudo.substring(0, pseudo.indexOf("[") - 1);

			if (!pseudo.equals(session.getPseudoHero())) {
				session.setPseudoHero(pseudo);
			}

			final PokerPlayer player = hand.getPlayer(pseudo);
			// The pseudo must match a seat player already parsed for this hand; otherwise no hero
			// is set and getHand later drops the hand.
			if (player == null) {
				SelnolinUtils.info("ERROR CARD2");
				return;
			}
			strCards = line.substring(line.lastIndexOf("[") + ("[").length(), line.lastIndexOf("]"));
			final List<PokerCard> cards = getCards(strCards);

			player.setCards(cards);
			hand.setHero(player);
			setHeroSession(line);
		} catch (Exception e) {
			e.printStackTrace();
			SelnolinUtils.info("ERROR CARD3");
			SelnolinUtils.info("ERROR : SET HERO HOLE CARDS");
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Sets the tchat action.
	 *
	 * @param line
	 *            the line
	 * @param hand
	 *            the hand
	 */
	protected void setTchatAction(String line, PokerHand hand) {
		try {
			final PokerStep step = hand.getLastStep();
			// The speaker is the text before the last "chats:", trimmed. The message is recorded
			// as SAID only when the hand has a step and the speaker is a seated player.
			final String pseudo = line.substring(0, line.lastIndexOf("chats:")).trim();
			final PokerPlayer player = hand.getPlayer(pseudo);
			if (step != null && player != null) {
				final String tchat = line.substring(line.lastIndexOf("chats:") + "chats:".length());
				super.addTchat(player, hand, StatisticVariables.HandEventType.SAID, tchat);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			loggerError("ERROR DANS LE CHAT :" + line, ERROR_TCHAT);
		}
	}

	/**
	 * Standalone entry point that prints three values to standard output; the import code does not
	 * call it.
	 */
	public static void main(String[] args) {
		System.out.println('%');
		System.out.println(new String("%").codePointAt(0));
		System.out.println(new String(" %2 ").replace(" %2 ", ""));
	}
}
