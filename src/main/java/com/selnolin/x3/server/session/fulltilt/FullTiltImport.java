/*
 * Reads UTF-16 hand-history and tournament-summary text files for one poker room into the
 * PokerSession held by the RoomImport superclass. loadSession picks a language config from the
 * first text line, then either loads a summary (loadSummary writes buy-in, prize pool and finishes
 * onto tournaments already stored through the session service) or reads hands: getSession sets
 * type, id, blinds and buy-in from the header, and getHand reads each hand block up to a blank
 * line, sending seat lines, street markers, actions and summary lines to initSeat*, initStep,
 * manageStep/setPokerAction and manageSummary. The config field is shared state that later
 * matching lines can switch, and nbSeats only grows as seat lines are read. loadHUDGame keeps its
 * reader in fields so each call resumes where the last stopped, and destroy closes it.
 */
package com.selnolin.x3.server.session.fulltilt;

import com.selnolin.gui.utils.GuiUtils;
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
import com.selnolin.x3.server.session.fulltilt.common.FullTiltConfigSessionsManager;
import com.selnolin.x3.server.session.fulltilt.common.FullTiltVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * Fulltilt sessions importer
 *
 *
 */
public class FullTiltImport extends RoomImport implements FullTiltVariables {

	/**
	 * Every prefix and suffix lookup in this class reads this field, so whichever language last
	 * matched in loadSession, getSession or getHand governs all parsing that follows;
	 * getHand(String) resets it to English.
	 */
	private FullTiltConfigSessionsManager config = configEnglish;

	/**
	 * Last hand was partial
	 */
	public boolean LAST_HAND_WAS_PARTIAL = false;

	/**
	 * Hand currently parsing is partial
	 */
	public boolean CURRENT_HAND_IS_PARTIAL = false;

	/**
	 * Number of seats for current session
	 */
	private int nbSeats = 0;

	/**
	 * Constructor creating the FullTilt importer with a session
	 * 
	 * @param session
	 */
	public FullTiltImport(PokerSession session) {
		super(session);
		// Every PokerPlayer created in this class is given the same room type, so hero and seat
		// players match the session's room.
		this.session.setRoomType(RoomsVariables.RoomType.FULLTILT);
	}

	/**
	 * Log an error in log file
	 * 
	 * @param message
	 *            : message to display
	 * @param errorType
	 *            : ready to display error type
	 */
	private void loggerError(String message, int errorType) {
		super.loggerErrorParsingHand(message, errorType);
	}

	/**
	 * Get the currency for current tournament
	 * 
	 * @param text
	 *            : text of prize pool contains currency
	 * @return currency for current tournament
	 */
	public PokerVariables.Currency getCurrency(String text) {
		// The euro sign is tested first, so text holding both symbols counts as euro; text with
		// neither, such as play-chip or ticket amounts, falls to PLAYMONEY.
		if (text.contains("€")) {
			return PokerVariables.Currency.EURO;
		} else if (text.contains("$")) {
			return PokerVariables.Currency.DOLLAR;
		} else {
			return PokerVariables.Currency.PLAYMONEY;
		}

	}

	/**
	 * get game variant of current session
	 * 
	 * @param limitSTR
	 */
	public void loadGameVariantSession(String limitSTR) {
		// Order matters because "No Limit Hold'em" and "Pot Limit Hold'em" both contain "Limit
		// Hold'em", so the longer names must be tested first. A string matching none of the names
		// leaves the session's variant as it was.
		if (limitSTR.contains("No Limit Hold'em")) {
			session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Pot Limit Hold'em")) {
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Limit Hold'em")) {
			session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Limit Omaha")) {
			session.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
		} else if (limitSTR.contains("PL Omaha Hi")) {
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		} else if (limitSTR.contains("5 Card Draw")) {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Stud Hi")) {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Stud H/L")) {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Omaha H/L")) {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Razz")) {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Mixed PLH/PLO")) {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}

	}

	/**
	 * get game variant of current hand
	 * 
	 * @param limitSTR
	 */
	public void loadGameVariantHand(String limitSTR, PokerHand hand) {
		// Same matching as loadGameVariantSession but written onto one hand; getHand stops parsing
		// a hand as soon as this yields OTHER_VARIANT.
		if (limitSTR.contains("No Limit Hold'em")) {
			hand.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Pot Limit Hold'em")) {
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Limit Hold'em")) {
			hand.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Limit Omaha")) {
			hand.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
		} else if (limitSTR.contains("PL Omaha Hi")) {
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		} else if (limitSTR.contains("5 Card Draw")) {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Stud Hi")) {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Stud H/L")) {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Omaha H/L")) {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Razz")) {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Mixed PLH/PLO")) {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}

	}

	/**
	 * Sub the currency from text
	 * 
	 * @param text
	 *            : text of prize pool contains currency
	 * @return text sub of currency
	 */
	public String subCurrency(String text) {
		// Leaves only the number and separators for FormatAmount; for example "$0.25" becomes
		// "0.25" and "€5" becomes "5".
		return text.replace("€", "").replace("$", "").replace("FTP", "").replace("Ticket", "")
				.replace("Jetons d'arg. fict.", "").replace("Jeton d'arg. fict.", "");
	}

	/**
	 * 
	 * @param firstLine
	 * @return
	 */
	private boolean isTournamentSummary(String firstLine) {
		// The emptiness test is needed because every string starts with "", so an empty prefix
		// would mark every file as a summary.
		if (!config.getTOURNAMENT_SUMMARY_PREFIX_1().equals("")) {
			if (firstLine.startsWith(config.getTOURNAMENT_SUMMARY_PREFIX_1())) {
				return true;
			}
		}
		if (!config.getTOURNAMENT_SUMMARY_PREFIX_2().equals("")) {
			if (firstLine.startsWith(config.getTOURNAMENT_SUMMARY_PREFIX_2())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * load summary information
	 * 
	 * @param firstLine
	 *            : first line of the summary
	 * @param buffer
	 *            : summary file buffer
	 * 
	 */
	private void loadSummary(String firstLine, BufferedReader buffer, String pseudoHero, List<File> allFiles,
			boolean keepBuffersForHud) throws Exception {

		// Reads the header block up to the first empty line for buy-in, rake, rebuy, prize pool,
		// tournament id and entry count, then the results block for each place's player and
		// winnings, and finally copies these onto the stored tournament rows for the hero. The
		// session itself only receives currency, buy-in, hero, name and date here.
		session.setPseudoHero(pseudoHero);

		long tid = 0;
		float buyIn = -1;
		float rake = -1;
		int entries = 0;
		float rebuy = 0;
		float rakeRebuy = 0;
		float prizePool = 0;
		PokerVariables.Currency currency = PokerVariables.Currency.EURO;
		int placeHero = -1;
		float winHero = 0;
		int nbMultiEntries = 0;
		// Holds the hero's finishing place for each entry of a multi-entry tournament; entry i is
		// later matched to the stored tournament tid * 10 + i.
		int[] finishsHeroME = new int[1];

		String line = firstLine;

		try {

			// Unsupported variants stop before any further line is read, so the summary is not
			// applied to stored tournaments.
			loadGameVariantSession(line);

			if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
				loggerError("Session of unsupported games", ERROR_OTHERGAMES);
				return;
			}

			// The header loop ends at the first line that is empty after trimming; the results
			// loop below starts from that same line.
			while (line != null) {

				if (line.equals("")) {

					break;
				}

				if (line.contains(config.getBUYIN_TOURNAMENT_SUMMARY_PREFIX())) {

					// Everything after the buy-in prefix is kept. For example "$10 + $1" gives
					// currency DOLLAR, rake 1 and buy-in 10. Without " + " the rake stays 0, the
					// line is logged, and the whole text is parsed as the buy-in.
					String buyInStr = line
							.substring(line.indexOf(config.getBUYIN_TOURNAMENT_SUMMARY_PREFIX())
									+ config.getBUYIN_TOURNAMENT_SUMMARY_PREFIX().length());

					currency = getCurrency(buyInStr);

					// Unit words are removed so FormatAmount sees only the number.
					buyInStr = buyInStr.replace(" Play Chips", "").replace(" FTP", "").replace(" T", "");

					rake = (float) 0.0;

					int index = buyInStr.indexOf(" + ");
					if (index > -1) {

						String rakeStr = buyInStr.substring(index + " + ".length());
						buyInStr = buyInStr.substring(0, index);

						rake = FormatAmount(rakeStr);
					} else {
						loggerError(line, ERROR_TOURNAMENTSUMMARY);
					}

					buyIn = FormatAmount(buyInStr);

				}

				// For example "Rebuy: $10 + $1" gives rakeRebuy 1 and rebuy 10 + 1 = 11. A rebuy
				// line without " + " adds whatever rakeRebuy an earlier line left.
				if (line.contains("Rebuy: ")) {
					String rebuyStr = line.substring(line.indexOf("Rebuy: ") + "Rebuy: ".length());

					int index = rebuyStr.indexOf(" + ");
					if (index > -1) {
						String rakeStr = rebuyStr.substring(index + " + ".length());
						rebuyStr = rebuyStr.substring(0, index);

						rakeRebuy = FormatAmount(rakeStr);

					}
					rebuy = FormatAmount(rebuyStr);

					rebuy += rakeRebuy;
				}

				// Because this starts an else-if chain, a line holding "Add-On: " is never tested
				// for the prize pool, title or entry-count patterns below.
				if (line.contains("Add-On: ")) {
					String addOnStr = line.substring(line.indexOf("Add-On: ") + "Add-On: ".length());

					int index = addOnStr.indexOf(" + ");
					if (index > -1) {
						addOnStr = addOnStr.substring(0, index);

					}

				} else if (line.contains(config.getPRIZEPOOL_TOURNAMENT_SUMMARY_PREFIX())) {

					// The prize pool is the text after the prefix with unit words removed, for
					// example "$1,000" giving 1000.
					String prizePoolStr = line
							.substring(line.indexOf(config.getPRIZEPOOL_TOURNAMENT_SUMMARY_PREFIX())
									+ config.getPRIZEPOOL_TOURNAMENT_SUMMARY_PREFIX().length());

					prizePool = FormatAmount(
							prizePoolStr.replace(" Play Chips", "").replace(" FTP", "").replace(" T", ""));

				} else if (line.contains(" (") && (line.contains(config.getTOURNAMENT_SUMMARY_PREFIX_1())
						|| line.contains(config.getTOURNAMENT_SUMMARY_PREFIX_2()))) {

					// A title marked multi-entry starts at one entry, so even when no list of
					// places follows, finishsHeroME is filled for entry 1.
					if (line.contains("Multi-Entry")) {
						nbMultiEntries = 1;
					}

					// The id is taken from the last " (" group. If that group is not a number, the
					// group is cut off and the one before it is tried: "Name (12345) (Tag)" fails
					// on "Tag", then yields 12345.
					String idStr = line.substring(line.lastIndexOf(" (") + " (".length());

					if (line.contains(")")) {
						idStr = idStr.substring(0, idStr.lastIndexOf(")"));
					}

					try {
						tid = Long.parseLong(idStr);
					} catch (Exception e) {

						line = line.substring(0, line.lastIndexOf(" ("));

						idStr = line.substring(line.lastIndexOf(" (") + " (".length());

						if (line.contains(")")) {
							idStr = idStr.substring(0, idStr.lastIndexOf(")"));
						}

						tid = Long.parseLong(idStr);
					}

				} else if (line.contains(config.getNB_ENTRIES_SUMMARY_SUFFIX())) {

					// The count is the text before the suffix, for example "120" giving 120. It
					// sizes the finishs and wins arrays, which stay empty when no such line
					// appears.
					String entriesStr = line.substring(0, line.indexOf(config.getNB_ENTRIES_SUMMARY_SUFFIX()));

					entries = Integer.parseInt(entriesStr);

				} else if (line.contains(" performed ") && line.contains(" Rebuy")) {

					String nbRebuyStr = line.substring(line.indexOf(" performed ") + " performed ".length());
					nbRebuyStr = nbRebuyStr.substring(0, nbRebuyStr.indexOf(" Rebuy"));

				} else if (line.contains(" performed ") && line.contains(" Add-On")) {
					String nbAddonStr = line.substring(line.indexOf(" performed ") + " performed ".length());
					nbAddonStr = nbAddonStr.substring(0, nbAddonStr.indexOf(" Add-On"));
				}

				// Trimming lets the empty-line test above end the header even on lines holding
				// only spaces.
				line = buffer.readLine().trim();

			}

			// set session values

			session.setCurrency(currency);
			// Buy-in is stored with rake included, for example 10 + 1 = 11.
			session.setBuyInWithRake(buyIn + rake);

			// Unlike the hand path in loadSession, a refused limit is only logged here and reading
			// continues.
			if (!super.checkLimitMTT(session, keepBuffersForHud)) {

				loggerError(session.getSessionType() == 1 ? "BUYIN :" + session.getBuyInWithRake()
						: "bb : " + session.getBbCashGame(), ERROR_SESSION_NOT_ACCEPTED);
			}

			// read player and wins

			String[] finishs = new String[entries];
			float[] wins = new float[entries];

			while (line != null) {

				// Outside HUD mode, loading stops as soon as the session service reports it is no
				// longer loading, and hands gathered so far are cleared.
				if (!keepBuffersForHud) {
					if (!SelnolinApplication.getSessionService().isLoading()) {
						session.getHands().clear();
						return;
					}
				}

				String finishPrefix = "";

				// The hero's finish line. The place is cut between the prefix and suffix and
				// stripped of ordinal marks: "3rd" gives "3", "1er" gives "1e" and then "1", and a
				// comma in "1,024" is removed.
				if (line.contains(config.getFINISH_PLACE_PREFIX())
						|| line.contains(config.getFINISH_PLACE_PREFIX2())) {

					if (line.contains(config.getFINISH_PLACE_PREFIX())) {
						finishPrefix = config.getFINISH_PLACE_PREFIX();
					} else {
						finishPrefix = config.getFINISH_PLACE_PREFIX2();
					}

					String placeStr = subString(line, finishPrefix, config.getFINISH_PLACE_SUFFIX());
					placeStr = placeStr.replace("st", "").replace("nd", "").replace("th", "").replace("rd", "")
							.replace("r", "").replace("e", "").replace("º", "").replace("°", "");
					placeHero = Integer.parseInt(placeStr.replace(",", ""));

					String restOfLine = line.substring(line.indexOf(finishPrefix) + finishPrefix.length());

					// Multi-entry finishes are a list ended by FINISH_PLACE_SUFFIX2, with ", "
					// between places and the FINISH_PLACE_AND_MULTI text before the last one. With
					// that text written S, "3rd, 7th S 12th" splits into two parts, so there are 3
					// entries, and the last part is split again to give 3rd, 7th and 12th.
					if (restOfLine.contains(config.getFINISH_PLACE_AND_MULTI())) {
						restOfLine = restOfLine.substring(0, restOfLine.indexOf(config.getFINISH_PLACE_SUFFIX2()));

						String finished[] = restOfLine.split(", ");
						nbMultiEntries = finished.length + 1;

						finishsHeroME = new int[nbMultiEntries];
						// With a single comma part, for example "3rd S 7th", there are 2 entries
						// and the whole text is split on S.
						if (finished.length == 1) {
							finished = restOfLine.split(config.getFINISH_PLACE_AND_MULTI());
						} else {

							String realFinish[] = new String[nbMultiEntries];
							for (int i = 0; i < nbMultiEntries - 2; i++) {
								realFinish[i] = finished[i];
							}
							String twoLast[] = finished[finished.length - 1]
									.split(config.getFINISH_PLACE_AND_MULTI());
							realFinish[nbMultiEntries - 2] = twoLast[0];
							realFinish[nbMultiEntries - 1] = twoLast[1];

							finished = realFinish;

						}

						// placeHero ends holding the last entry's place; each entry's own place is
						// kept in finishsHeroME.
						for (int i = 0; i < nbMultiEntries; i++) {

							String placeSTRING = finished[i].replace("st", "").replace("nd", "").replace("th", "")
									.replace("rd", "").replace("r", "").replace("e", "").replace("º", "")
									.replace("°", "");

							placeHero = Integer.parseInt(placeSTRING);

							finishsHeroME[i] = placeHero;

						}

					} else if (nbMultiEntries == 1) {
						// A multi-entry title with only one place listed records that place as
						// entry 1.
						finishsHeroME = new int[1];
						finishsHeroME[0] = placeHero;
					}

				} else if (line.contains(":")) {

					// Result lines look like "2: name, $50": place 2, finishs[1] = "name", wins[1]
					// = 50. Lines that fail to parse, or whose place falls outside the entry
					// count, are skipped by the empty catch.
					try {

						String pseudo = "";
						if (line.contains(", ")) {
							// The name starts two characters after the colon, assuming one space
							// follows it, and ends at the first comma.
							pseudo = line.substring(line.indexOf(":") + 2, line.indexOf(","));
						} else {
							pseudo = line.substring(line.indexOf(":") + 2);
						}

						String placeStr = line.substring(0, line.indexOf(":"));

						int place = Integer.parseInt(placeStr);

						finishs[place - 1] = pseudo;

						if (line.contains(", ")) {
							String winStr = line.substring(line.indexOf(", ") + 2);

							winStr = winStr.replace(" Tournament Ticket", "");

							float win = FormatAmount(winStr);

							wins[place - 1] = win;
						}

					} catch (Exception e) {

					}

				}

				line = buffer.readLine();

			}

			// If no hero finish line was found, placeHero is still -1, the index is out of range,
			// and the outer catch logs the current line.
			winHero = wins[placeHero - 1];

			// A player id of -1 blocks only the single-entry update below; the multi-entry path
			// looks tournaments up with it regardless.
			int playerId = SelnolinApplication.getPlayerService().getPlayerId(pseudoHero, RoomsVariables.RoomType.FULLTILT);

			if (keepBuffersForHud) {
				GuiUtils.doSleep(10000); // wait file is loaded
			}

			if (nbMultiEntries > 0) {

				for (int i = 1; i <= nbMultiEntries; i++) {

					// Stored ids append the entry number as a last digit: tid 12345, entry 2 gives
					// 123452.
					PokerSession sessionTmp = SelnolinApplication.getSessionService().getTournamentWithTid(tid * 10 + i,playerId);

					if (sessionTmp != null) {
						// Name, start date, year and month are overwritten for each stored entry
						// found, so the last entry found decides them.
						session.setName(I18NManager.getMessage("logs.type.14") + " - " + sessionTmp.getName());
						sessionTmp.setBuyInWithRake(buyIn + rake);
						sessionTmp.setRake(rake);
						sessionTmp.setRebuy(rebuy);
						sessionTmp.setCurrency(currency);
						sessionTmp.setNbPlayers(entries);
						sessionTmp.setPrizepool(prizePool);
						sessionTmp.getHero().setFinish(finishsHeroME[i - 1]);
						float win = wins[finishsHeroME[i - 1] - 1];

						sessionTmp.getHero().setAmountWon(win);

						SelnolinApplication.getSessionService().updateTournament(sessionTmp);
						SelnolinApplication.getSessionService().updateTournamentSummaries(sessionTmp);

						// Year and month come from the stored tournament's start date;
						// Calendar.MONTH is zero-based, so March gives 2.
						session.setStartDate(sessionTmp.getStartDate(), true);
						Calendar dateSummary = Calendar.getInstance();
						dateSummary.setTime(sessionTmp.getStartDate());
						session.setYear(dateSummary.get(Calendar.YEAR));
						session.setMonth(dateSummary.get(Calendar.MONTH));

					}

				}

			} else {

				if (playerId != -1) {

					// A tournament without multiple entries is always stored as entry 1, for
					// example 12345 giving 123451.
					PokerSession sessionTmp = SelnolinApplication.getSessionService()
							.getTournamentWithTid(tid * 10 + 1,playerId);

					if (sessionTmp != null) {
						session.setName(I18NManager.getMessage("logs.type.14") + " - " + sessionTmp.getName());
						sessionTmp.setBuyInWithRake(buyIn + rake);
						sessionTmp.setRake(rake);
						sessionTmp.setRebuy(rebuy);
						sessionTmp.setCurrency(currency);
						sessionTmp.setNbPlayers(entries);
						sessionTmp.setPrizepool(prizePool);
						sessionTmp.getHero().setFinish(placeHero);
						sessionTmp.getHero().setAmountWon(winHero);

						SelnolinApplication.getSessionService().updateTournament(sessionTmp);
						SelnolinApplication.getSessionService().updateTournamentSummaries(sessionTmp);

						session.setStartDate(sessionTmp.getStartDate(), true);

						Calendar dateSummary = Calendar.getInstance();
						dateSummary.setTime(sessionTmp.getStartDate());
						session.setYear(dateSummary.get(Calendar.YEAR));
						session.setMonth(dateSummary.get(Calendar.MONTH));

					}
				}
			}

		} catch (Exception e) {
			// The logged line is the one being read when the failure happened, which points to the
			// part of the summary that failed.
			loggerError(line, ERROR_TOURNAMENTSUMMARY);
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 * set pseudo hero of session by text "Dealt to"
	 * 
	 * @param line
	 */
	protected void setHeroSession(String line) {
		// The name runs from the end of the dealt-to text to the last occurrence of the end
		// marker, so names that contain that marker themselves are kept whole.
		try {
			String pseudo = line.substring(config.getDEALT_TO_TEXT().length(),
					line.lastIndexOf(config.getDEALT_TO_END_PSEUDO()));
			PokerPlayer ownerPlayer = new PokerPlayer(pseudo, RoomsVariables.RoomType.FULLTILT);
			session.setHero(ownerPlayer);
			session.setPseudoHero(pseudo);
		} catch (Exception e) {
			loggerError("Error get pseudo hero of session :" + line, ERROR_HERO);
		}
	}

	/**
	 * Load session manager
	 * 
	 * @param allFiles
	 *            : all files to load
	 * @param summaryFile
	 *            : summary file if to load
	 * @throws Exception
	 */
	public void loadSession(List<File> allFiles, boolean keepBuffersForHud, File summaryFile) throws Exception {
		// Files are scanned from the last index down so that removing an empty file does not shift
		// the indices still to be visited.
		session.setFiles(allFiles);

		for (int k = allFiles.size() - 1; k >= 0; k--) {

			Reader reader = new InputStreamReader(new FileInputStream(allFiles.get(k)), "UTF-16");
			BufferedReader buffer = new BufferedReader(reader);
			String firstLine = buffer.readLine();

			if (firstLine == null) {
				allFiles.remove(k);

			}

			buffer.close();
			reader.close();
		}

		// The first remaining file decides whether this is a summary or a hand history; if every
		// file was empty, get(0) throws to the caller.
		File game = allFiles.get(0);

		SelnolinUtils.error("file=" + game.getAbsolutePath());

		Reader reader = new InputStreamReader(new FileInputStream(game), "UTF-16");

		BufferedReader buffer = new BufferedReader(reader);

		try {

			String line = buffer.readLine();

			int numberOfCashGame = 1;

			SelnolinUtils.error("first line=" + line);

			// Leading blank lines are skipped so that config and summary detection look at the
			// first line that holds text.
			while (line != null && line.trim().equals("")) {

				line = buffer.readLine();

			}

			// When the first line matches no language, the config from earlier use of this
			// importer is kept.
			FullTiltConfigSessionsManager currentConfig = getConfigFullTilt(line);
			if (currentConfig != null) {
				this.config = currentConfig;
			}

			// summary
			if (isTournamentSummary(line)) {
				// Summary path: the file is read twice, first to find the hero from its last line,
				// then from the start for loadSummary.
				session.setSummary(true);

				long tid = 0;

				String idTournoi = "0";
				// Known tags in parentheses are removed first so that the first "(" group is the
				// id; dashes are dropped, so "(123-456)" gives 123456.
				if (line.contains("(")) {
					line = line.replace(" (Rebuy)", "").replace("(Early Antes)", "").replace(" (Turbo)", "")
							.replace(" (1r+1a)", "").replace(" (Rush)", "").replace(" (2 Jours)", "")
							.replace(" (Cashout)", "").replace(" (Sup Turbo)", "").replace(" (Super Turbo)", "");

					idTournoi = line.substring(line.indexOf("(") + 1);
					idTournoi = idTournoi.substring(0, idTournoi.indexOf(")"));
					idTournoi = idTournoi.replace("-", "");

					tid = Long.parseLong(idTournoi);
				}

				String lastLine = "";

				String exLastline = "";

				// Keeps the last two lines read, because the hero's finish line must be last
				// unless a trailing "too many players" line follows it.
				while (line != null) {

					exLastline = lastLine;

					lastLine = line;
					line = buffer.readLine();
				}

				if (lastLine.equals(config.getTOO_MUCH_PLAYER_SUMMARY())) {
					lastLine = exLastline;
				}

				// A summary whose last line is not a finish line is refused, since the hero's name
				// cannot be found.
				if (!lastLine.contains(config.getFINISH_PLACE_PREFIX())
						&& !lastLine.contains(config.getFINISH_PLACE_PREFIX2())) {
					SelnolinUtils.info("ERROR : SESSION SUMMARY IS NOT LOADABLE : ");
					loggerError("ERROR : SESSION SUMMARY IS NOT LOADABLE : " + game.getAbsolutePath(), ERROR_TS_NOT_FINISH);
					return;
				}

				String finishPrefix = "";

				if (lastLine.contains(config.getFINISH_PLACE_PREFIX())) {
					finishPrefix = config.getFINISH_PLACE_PREFIX();
				} else {
					finishPrefix = config.getFINISH_PLACE_PREFIX2();
				}

				// The hero name is all text before the finish prefix on that line.
				String pseudoHero = lastLine.substring(0, lastLine.indexOf(finishPrefix));

				buffer.close();
				buffer.close();
				// The first pass consumed the stream, so the file is opened again to give
				// loadSummary the header lines from the start.
				reader = new InputStreamReader(new FileInputStream(game), "UTF-16");

				buffer = new BufferedReader(reader);

				// Same entry scheme as loadSessionIDTournament: 12345 becomes 123451.
				tid = tid * 10 + 1;

				session.setTid(tid);

				String firstLine = buffer.readLine();

				firstLine = firstLine.replace(" (Rebuy)", "").replace("(Early Antes)", "").replace(" (Turbo)", "")
						.replace(" (1r+1a)", "").replace(" (Rush)", "").replace(" (2 Jours)", "").replace(" (Cashout)",
								"")
						.replace(" (Sup Turbo)", "").replace(" (Super Turbo)", "");

				loadSummary(firstLine, buffer, pseudoHero, allFiles, keepBuffersForHud);

				try {
					// A year of 1970 is treated as no start date having been found. The date is
					// then rebuilt from the file name, starting at its third character. For
					// example "201403..." gives century 20, year 14 + 2000 = 2014, and month 03 - 1
					// = 2, which is zero-based.
					if (session.getYear() == 1970) {
						String date = game.getName().substring(2, game.getName().indexOf(" "));

						int siecle = Integer.parseInt(date.substring(0, 2));
						int year = Integer.parseInt(date.substring(2, 4));
						if (siecle == 20) {
							year += 2000;
						}

						int month = Integer.parseInt(date.substring(4, 6)) - 1;

						session.setYear(year);
						session.setMonth(month);

					}
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				return;
			} else {
				// cash game or tournament

				getSession(line, game.getName(), numberOfCashGame, summaryFile, keepBuffersForHud);

				// Scans forward only until the first dealt-to line to learn the hero. The reader
				// is then closed, which is why every file is reopened in the hand loop below.
				while ((line = buffer.readLine()) != null) {
					if (line != null) {

						if (line.contains(config.getDEALT_TO_TEXT())) {

							// find hero dealt to here:

							setHeroSession(line);

							buffer.close();
							reader.close();

							break;
						}
					}
				}

				// getSession leaves OTHER_VARIANT when the header names an unsupported game;
				// nothing is imported then.
				if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
					loggerError("Session of unsupported games", ERROR_OTHERGAMES);
					return;
				}

				boolean isLicenceOk;
				// Session type 2 is set by getSession for cash games and 1 for tournaments; each
				// is checked against its own limit, and a refusal stops the load before any hand
				// is read.
				if (session.getSessionType() == 2) {
					isLicenceOk = super.checkLimitCG(session, keepBuffersForHud);
				} else {
					isLicenceOk = super.checkLimitMTT(session, keepBuffersForHud);
				}
				if (!isLicenceOk) {
					loggerError(session.getSessionType() == 1 ? "BUYIN :" + session.getBuyInWithRake()
							: "bb : " + session.getBbCashGame(), ERROR_SESSION_NOT_ACCEPTED);
					return;
				}

				// Each file is read from its start, and a line holding the room name starts a
				// hand; getHand then consumes that hand's remaining lines up to its blank line.
				for (File file : allFiles) {

					session.setCurrentFile(file);

					buffer.close();
					reader.close();
					reader = new InputStreamReader(new FileInputStream(file), "UTF-16");
					buffer = new BufferedReader(reader);
					line = null;

					PokerHand hand = new PokerHand(session);

					Timestamp dateLastHand = null;

					while ((line = buffer.readLine()) != null) {

						// Same stop rule as in loadSummary: outside HUD mode an ended load clears
						// the hands and returns at once.
						if (!keepBuffersForHud) {
							if (!SelnolinApplication.getSessionService().isLoading()) {
								session.getHands().clear();
								return;
							}
						}

						session.addLineRead();
						if (line.contains("Full Tilt Poker")) {

							// Cash-game sittings are split by time: a gap larger than
							// nbMillisToCutCGSession between the last kept hand and this header
							// ends the current session.
							if (dateLastHand != null && session.getSessionType() == 2) {

								Timestamp dateNewHand = new Timestamp(loadDateInMillis(line));

								long nbMillis = dateNewHand.getTime() - dateLastHand.getTime();

								// The finished session is saved outside HUD mode, then reset and
								// re-initialised from this header with the next cash-game number,
								// keeping the same hero, because resetSession clears it.
								if (nbMillis > nbMillisToCutCGSession) {
									numberOfCashGame++;

									if (!keepBuffersForHud) {
										session.save(1, true);
									}

									String pseudoHero = session.getPseudoHero();

									session.resetSession();

									getSession(line, game.getName(), numberOfCashGame, null, keepBuffersForHud);
									PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.FULLTILT);
									session.setHero(ownerPlayer);
									session.setPseudoHero(pseudoHero);

									// Clearing the date means the first hand of the new session is
									// never compared with the old one.
									dateLastHand = null;

								}

							}

							// The date above is read from the header before getHand consumes the
							// rest of the hand.
							hand = getHand(line, buffer, keepBuffersForHud);

							// Hands without a hero are dropped and do not move the last-hand date.
							if (hand != null && hand.getHero() != null) {

								session.addHand(hand, false, true);

								dateLastHand = hand.getStartDate();

							}

						}
					}

				}

				// The summary file is listed with the session only after all hand files were read.
				if (summaryFile != null) {

					session.getFiles().add(summaryFile);
				}

			}

		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			loggerError("Error in load session", ERROR_UNKWON);
		} finally {
			// Closes whichever reader is current at this point; errors, including closing one
			// already closed, are ignored.
			try {
				reader.close();
			} catch (Exception e) {
			}
			try {
				buffer.close();
			} catch (Exception e) {
			}
		}

		// Cash-game tables are rounded up to a standard size from the highest seat number seen: 7
		// or more gives 9, 3 to 6 gives 6, 1 or 2 is kept. For example, highest seat 5 gives 6.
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
	 * Used only by loadHUDGame and destroy. They stay open between calls, so each HUD call
	 * continues after the last line read; the same names in loadSession and getSession are locals
	 * that hide these fields.
	 */
	Reader reader = null;
	BufferedReader buffer = null;

	@Override
	public void destroy() {

		// Each close is tried separately so a null or failed reader does not keep the other from
		// closing.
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
	 * Load a game of fulltilt hud mode
	 * 
	 * @param game
	 *            : current game
	 * @throws Exception
	 */
	public void loadHUDGame(File game) throws Exception {

		try {

			// Hands are collected in a local list first, so a time gap can discard the earlier
			// ones before anything reaches the session.
			List<PokerHand> hands = new ArrayList<PokerHand>();

			Timestamp dateLastHand = null;

			String line = null;

			// The file is opened only on the first call; later calls keep reading from the stored
			// reader.
			if (reader == null) {
				reader = new InputStreamReader(new FileInputStream(game), "UTF-16");
				buffer = new BufferedReader(reader);
			}

			while ((line = buffer.readLine()) != null) {

				session.addLineRead();
				if (line.contains("Full Tilt Poker")) {

					// The date must be read from the header before getHand consumes the hand's
					// remaining lines.
					Timestamp dateCurrentHand = new Timestamp(loadDateInMillis(line));

					PokerHand hand = getHand(line, buffer, true);

					// In a cash game, a gap longer than nbMillisToCutCGSession since the last kept
					// hand drops every hand gathered so far in this call, so only the latest
					// sitting is added.
					if (dateLastHand != null && session.getSessionType() == 2) {

						long nbMillis = dateCurrentHand.getTime() - dateLastHand.getTime();

						if (nbMillis > nbMillisToCutCGSession) {

							hands.clear();

						}

					}

					if (hand != null) {
						hands.add(hand);

						dateLastHand = dateCurrentHand;

					} else {
						SelnolinUtils.error("HAND NULLLLLLL");
					}

				}
			}

			for (PokerHand hand : hands) {

				session.addHand(hand, true, true);
			}

			// Same seat rounding as loadSession, but the session's seat count is only ever raised
			// here.
			if (session.getSessionType() == 2) {

				if (nbSeats > 6) {
					nbSeats = 9;
				} else if (nbSeats > 2) {
					nbSeats = 6;
				}
			}

			if (session.getNbSeats() < nbSeats) {
				session.setNbSeats(nbSeats);
			}

		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 * The id is the text inside the last parentheses of the header with dashes removed, followed
	 * by the entry number from the file name as extra decimal digits. For example "(123-45)" with
	 * a file name holding "), Entry 3 " gives "12345" + "3" = 123453; without an entry marker "1"
	 * is appended.
	 */
	private long loadSessionIDTournament(String line, String nameFile) {
		try {

			String idTournoi = "0";
			if (line.contains("(")) {
				idTournoi = line.substring(line.lastIndexOf("(") + "(".length());
			}
			// A header without "(" leaves "0", whose indexOf(")") is -1, so substring throws and
			// the fallback in the catch runs.
			idTournoi = idTournoi.substring(0, idTournoi.indexOf(")"));
			idTournoi = idTournoi.replace("-", "");
			if (nameFile.contains("), Entry ")) { // tournament is a
																// multiple
																// entry

				String nbEntryStr = nameFile.substring(nameFile.indexOf("), Entry ") + ("), Entry ").length());
				nbEntryStr = nbEntryStr.substring(0, nbEntryStr.indexOf(" "));

				int nbEntries = Integer.parseInt(nbEntryStr);

				// String concatenation, not addition: the entry number becomes trailing digits.
				idTournoi += nbEntries;

			} else {
				idTournoi += 1;
			}
			return Long.parseLong(idTournoi);

		} catch (Exception e) {
			// Fallback for a last group that is not a number: the group before it is used with "1"
			// appended as a string, so "(12345) (Tag)" gives 123451.
			String idTournoi = "0";
			if (!"(".equals("")) {

				if (line.contains("(")) {

					String tmp = line.substring(0, line.lastIndexOf("("));
					if (tmp.contains("(")) {
						idTournoi = tmp.substring(tmp.lastIndexOf("(") + "(".length());
						idTournoi = idTournoi.substring(0, idTournoi.indexOf(")"));
						idTournoi = idTournoi.replace("-", "");
						return Long.parseLong(idTournoi + 1);
					}
				}

			}
			// When no id can be read, a fresh value from the superclass error counter stands as
			// the id and the header is logged.
			loggerError(line, ERROR_ENTETE);
			incrementSessionErrorId();
			return getSessionErrorId();
		}

	}

	/**
	 * The id is the text after the last "#" up to the next ":" with dashes removed, for example
	 * "#12-34: ..." giving 1234; failures fall back to the error counter.
	 */
	private long loadSessionIDCashGame(String line, int numberOfCashGame) {
		try {

			String idCashGame = "0";

			if (line.contains("#")) {
				idCashGame = line.substring(line.lastIndexOf("#") + "#".length());
			}
			idCashGame = idCashGame.substring(0, idCashGame.indexOf(":"));
			idCashGame = idCashGame.replace("-", "");

			return Long.parseLong(idCashGame);

		} catch (Exception e) {
			loggerError(line, ERROR_ENTETE);
			incrementSessionErrorId();
			return getSessionErrorId();
		}

	}

	/**
	 * Initialize the session (cash game or tournament) from the first line
	 * 
	 */
	protected void getSession(String firstLine, String nameFile, int numberOfCashgame, File summaryFile, boolean hud) {

		// Only the header line and the file name are used; the header decides between cash game
		// and tournament.
		SelnolinUtils.error("FTP getSession, nameFile=" + nameFile);

		try {
			boolean isMTT = true;

			// A header containing ": Table " is treated as a cash game and anything else as a
			// tournament.
			if (firstLine.contains(": Table ")) {
				isMTT = false;
			} else {
				isMTT = true;
			}

			String nameTournament = "";

			if (!isMTT) {

				String nameTable = "";
				this.session.setSessionType(2);
				long idSession = loadSessionIDCashGame(firstLine, numberOfCashgame);
				session.setTid(idSession);

				String limitCashSTR = firstLine;

				// The table name is everything after the cash-game prefix up to the first " - ".
				limitCashSTR = limitCashSTR.substring(
						limitCashSTR.indexOf(config.getLIMIT_CASHGAME_PREFIX()) + config.getLIMIT_CASHGAME_PREFIX().length());

				nameTable = limitCashSTR.substring(0, limitCashSTR.indexOf(" - "));

				if (!" - ".equals("")) {
					// Removes the configured number of trailing " - " segments, leaving the stakes
					// and game name.
					for (int i = 0; i < config.getLIMIT_CASHGAME_NUM_SUFFIX(); i++) {
						limitCashSTR = limitCashSTR.substring(0, limitCashSTR.lastIndexOf(" - "));
					}
				}

				loadGameVariantSession(limitCashSTR);

				// Longer names are removed first so that removing "Limit Hold'em" cannot leave "No
				// " or "Pot " behind.
				limitCashSTR = limitCashSTR.replace("No Limit Hold'em", "").replace("Pot Limit Hold'em", "")
						.replace("Limit Hold'em", "").replace("PL Omaha Hi", "").replace("Limit Omaha", "");

				limitCashSTR = limitCashSTR.trim().replace(" -", "");

				// The currency is read before subCurrency removes its symbol.
				PokerVariables.Currency currency = getCurrency(limitCashSTR);

				limitCashSTR = subCurrency(limitCashSTR);

				session.setCurrency(currency);

				// Stakes are split at "/": "$0.25/$0.50" gives DOLLAR, then "0.25/0.50", so sb
				// 0.25 and bb 0.50. Surrounding words are cut at the nearest space on each side.
				int indexSeparator = limitCashSTR.indexOf("/");

				String sbStr = limitCashSTR.substring(0, indexSeparator);
				String bbStr = limitCashSTR.substring(indexSeparator + "/".length());

				if (sbStr.contains(" ")) {
					sbStr = sbStr.substring(sbStr.lastIndexOf(" ") + 1);
				}

				if (bbStr.contains(" ")) {
					bbStr = bbStr.substring(0, bbStr.indexOf(" "));
				}

				// A "(" before the small blind is removed for stakes written in parentheses.
				float sb = FormatAmount(sbStr.replace("(", ""));
				float bb = FormatAmount(bbStr);

				session.setSbCashGame(sb);
				session.setBbCashGame(bb);

				// The lookup name is the file name with its first space-separated token and ".txt"
				// removed, for example "A Table One.txt" giving "Table One".
				String tempNameTable = nameFile.replace(nameFile.split(" ")[0], "").replace(".txt", "").trim();

				this.session.setTidTemp(SelnolinApplication.getRoomsMonitoringService().getTidTemp("", tempNameTable,
						RoomsVariables.RoomType.FULLTILT, ""));

				// The file name prefix, not the header, marks a cash game as fast-fold.
				if (nameFile.startsWith("Rush ")) {
					SelnolinUtils.error("FAST FOLD !");
					this.session.setGameSpecialty(FilterVariables.GameSpecialty.FAST_FOLD_CG_TYPE);

				}

				// The session name is built by the superclass from the table name read above.
				super.buildNameCASH(this.session, nameTable, RoomsVariables.RoomType.FULLTILT);

			} else {

				// A tournament's buy-in and currency come only from the header of a matching
				// summary file; parsing stops at the first buy-in line or at the first blank line.
				if (summaryFile != null) {

					Reader reader = new InputStreamReader(new FileInputStream(summaryFile), "UTF-16");

					BufferedReader buffer = new BufferedReader(reader);

					try {

						String line = buffer.readLine();

						// The summary's own first line may switch the language config, which then
						// also applies to hands parsed later.
						FullTiltConfigSessionsManager currentConfig = getConfigFullTilt(line);
						if (currentConfig != null) {
							this.config = currentConfig;
						}

						while (line != null) {

							if (line.trim().equals("")) {
								break;
							}

							if (line.contains(config.getBUYIN_TOURNAMENT_SUMMARY_PREFIX())) {
								String buyInStr = line.substring(
										line.indexOf(config.getBUYIN_TOURNAMENT_SUMMARY_PREFIX())
												+ config.getBUYIN_TOURNAMENT_SUMMARY_PREFIX().length());

								PokerVariables.Currency currency = getCurrency(buyInStr);

								float rake = 0;

								buyInStr = buyInStr.replace(" Play Chips", "");

								// Same split as in loadSummary: "$10 + $1" gives buy-in with rake
								// 11; without " + " the rake is 0 and the line is logged.
								int index = buyInStr.indexOf(" + ");
								if (index > -1) {
									String rakeStr = buyInStr.substring(index + " + ".length());
									buyInStr = buyInStr.substring(0, index);

									rake = FormatAmount(rakeStr);

								} else {
									loggerError(line, ERROR_TOURNAMENTSUMMARY);
								}

								float buyIn = FormatAmount(buyInStr);

								session.setBuyInWithRake(buyIn + rake);
								session.setCurrency(currency);
								break;
							}

							line = buffer.readLine();
						}

					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					} finally {
						try {
							buffer.close();
						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
						try {
							reader.close();
						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				} else {
					// Without a summary the buy-in is marked -1 and the license flag differs
					// between HUD mode and a normal import.
					loggerError("No summary for this tournament", ERROR_TS_WITHOUT_HH);

					session.setBuyInWithRake(-1);
					session.setCurrency(PokerVariables.Currency.EURO);

					if (hud) {
						session.setFreeLicense(false);
					} else {
						session.setOnlyFullLicense(true);
					}
				}

				// Tournament id, type 1 and name are set whether or not a summary was found.
				long tid = loadSessionIDTournament(firstLine, nameFile);

				session.setTid(tid);
				session.setSessionType(1);

				nameTournament = firstLine;

				// subString cuts after the last ": " and before the next "(", so "...: Name (123)"
				// gives "Name " with its trailing space.
				nameTournament = subString(nameTournament, ": ", "(");

				session.setName(nameTournament);

				String limitTournamentSTR = firstLine;

				String exlimiteT = limitTournamentSTR;

				// After skipping two " - " segments, the remainder is used only when it names No
				// Limit Hold'em; otherwise the whole header is matched against the variant names.
				if (limitTournamentSTR.contains(" - ")) {

					for (int i = 0; i < 2; i++) {
						limitTournamentSTR = limitTournamentSTR
								.substring(limitTournamentSTR.indexOf(" - ") + " - ".length());
					}
					if (limitTournamentSTR.contains("No Limit Hold'em")) {

						exlimiteT = limitTournamentSTR;
					}
				}

				limitTournamentSTR = exlimiteT;

				loadGameVariantSession(limitTournamentSTR);

				// The caller checks for OTHER_VARIANT after this returns and stops the import.
				if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
					return;
				}

			}

		} catch (Exception e) {
			// Any failure leaves the values set so far and logs the header line.
			loggerError(firstLine, ERROR_ENTETE);
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 * Reduces a header to its date text for the superclass parser; the order of hour and date is
	 * normalised below when the hour comes first.
	 */
	private long loadDateInMillis(String line) {

		// DATE_SUFFIX is used as a regular expression by split. With three or more pieces, only
		// the last two are kept, joined by a space.
		String[] splits = line.split(config.getDATE_SUFFIX());
		if (splits.length >= 3) {

			line = "";
			for (int i = 0; i < 2; i++) {
				line = splits[splits.length - 1 - i] + " " + line;
			}
		}

		line.trim();

		// When the date is in brackets, only the text inside the first "[" and the following "]"
		// is kept.
		if (line.contains("[") && line.contains("]")) {
			line = subString(line, "[", "]");
		}

		super.loadDateInMillis(line, RoomsVariables.RoomType.FULLTILT, true);

		// when the hour comes before the date, rebuild the line as date then hour

		int indexofhour = line.indexOf(":");
		// The rebuild runs only when the first ":" comes before the first "/", meaning the hour is
		// written first.
		int indexOfDay = line.indexOf("/");

		if (indexofhour < indexOfDay && line.contains(" ET ")) {

			// For example "20:15:00 ET 2014/03/05" is rebuilt as "2014/03/05 20:15:00 ET ".
			String date = line.substring(line.indexOf(" ET ") + 4);

			String[] dayMonthOther = date.split("/");
			String year = dayMonthOther[0];
			String month = dayMonthOther[1];
			String day = dayMonthOther[2];

			String hour = line.substring(0, line.indexOf(" ET "));

			line = year + "/" + month + "/" + day + " " + hour + " ET ";

		} else if (indexofhour < indexOfDay && line.contains(" CET ")) {

			String date = line.substring(line.indexOf(" CET ") + 4);

			String[] dayMonthOther = date.split("/");
			String year = dayMonthOther[0];
			String month = dayMonthOther[1];
			String day = dayMonthOther[2];

			String hour = line.substring(0, line.indexOf(" CET "));

			line = year + "/" + month + "/" + day + " " + hour + " CET ";

		}

		// The returned value is parsed from the possibly rebuilt line.
		return super.loadDateInMillis(line, RoomsVariables.RoomType.FULLTILT, true);
	}

	/**
	 * Get the first hand found
	 * 
	 * @param log
	 *            : log contains hand replay
	 * @return hand found
	 * @throws Exception
	 */
	protected PokerHand getHand(String log) throws Exception {

		// Parses a single hand from text, such as a replay, through the same getHand used for
		// files.
		BufferedReader buffer = new BufferedReader(new StringReader(log));

		String line = buffer.readLine();
		session.addLineRead();

		// Parsing starts in English for each replay; the hand's own lines may then switch the
		// language.
		config = configEnglish;

		PokerHand hand = getHand(line, buffer, true);

		SelnolinUtils.error("fulltilt hand replay=" + hand);

		return hand;
	}

	/**
	 * Get good language for FullTilt import
	 * 
	 * @param firstLine
	 * @return
	 */
	protected static FullTiltConfigSessionsManager getConfigFullTilt(String firstLine) {
		// The language is recognised from either a seat line or a summary title; null means
		// unrecognised, and every caller then keeps its current config.
		if (firstLine.startsWith("Seat ")) {
			return configEnglish;
		} else if (firstLine.startsWith("Place")) {
			return configFrench;
		} else if (firstLine.startsWith("Asiento ")) {
			return configSpanish;
		} else if (firstLine.startsWith("Platz ")) {
			return configDeutsch;
		} else if (firstLine.startsWith("Posto ") || firstLine.startsWith("Il posto ")) {
			return configItalian;
		} else if (firstLine.startsWith("Full Tilt Poker Tournament Summary ")) {
			return configEnglish;
		} else if (firstLine.startsWith("Résumé du tournoi Full Tilt Poker ")) {
			return configFrench;
		} else if (firstLine.startsWith("Resumen de torneo Full Tilt Poker ")) {
			return configSpanish;
		} else if (firstLine.startsWith("Full Tilt Poker-Turnier – Zusammenfassung")) {
			return configDeutsch;
		} else if (firstLine.startsWith("Riepilogo torneo Full Tilt Poker ")) {
			return configItalian;
		} else {
			return null;
		}

	}

	/**
	 * Get the first hand found
	 * 
	 * @param firstLine
	 *            : first line of hand (contains name room)
	 * @param buffer
	 *            : buffer to read hand
	 * @return hand found
	 * @throws Exception
	 */
	protected PokerHand getHand(String firstLine, BufferedReader buffer, boolean keepBuffersForHud) throws Exception {

		try {

			// A partial hand is skipped and both flags are raised.
			if (firstLine.endsWith(" (partial)")) { // ignore partial hand.
				LAST_HAND_WAS_PARTIAL = true;
				CURRENT_HAND_IS_PARTIAL = true;
				return null;
			}
			// After a partial hand, the next full hand clears only CURRENT_HAND_IS_PARTIAL, so
			// LAST_HAND_WAS_PARTIAL stays true while its seats are read by initSeatMTT; the hand
			// after that clears it. Flags go (true, true), then (false, true), then (false,
			// false).
			if (CURRENT_HAND_IS_PARTIAL) { // previous hand was partial, but
				// isn't anymore
				CURRENT_HAND_IS_PARTIAL = false;
			} else if (LAST_HAND_WAS_PARTIAL) { // previous hand was partial,
				// and isn't anymore
				LAST_HAND_WAS_PARTIAL = false;
			}

			PokerHand hand = new PokerHand(session);

			// Blank lines before the header are skipped; the first non-blank line is treated as
			// the header, and the method returns while handling it.
			while (firstLine != null) {

				if (!firstLine.trim().equals("")) {

					loadGameVariantHand(firstLine, hand);

					if (hand.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
						return hand;
					}

					String strNum = "";

					// Get Hand Number

					try {
						// The hand number lies between the first "#" and the next ":", with dashes
						// removed, so "#12-345: ..." gives 12345.
						strNum = firstLine.substring(firstLine.indexOf("#") + "#".length());
						strNum = strNum.substring(0, strNum.indexOf(":"));
					} catch (Exception e) {
						loggerError(firstLine, ERROR_ENTETE);
					}

					try {

						strNum = strNum.replace("-", "");

						hand.setHandNum(Long.parseLong(strNum));
					} catch (Exception e) {

						loggerError(firstLine, ERROR_ENTETE);
						// An unreadable number takes the current error-counter value, and the
						// counter is then advanced.
						hand.setHandNum(getSessionErrorId());
						incrementSessionErrorId();
					}

					// When the superclass declines the hand, null is returned with the hand's
					// other lines still unread; the loaders' loops skip them because they lack the
					// room name.
					if (!super.isHandAttempted(hand)) {
						SelnolinUtils.error("isHandAttempted>return null");
						return null;
					}

					if (session.getSessionType() == 1) {

						// The literal is replaced on the next line; the header is always the
						// source of the blinds.
						String blindesStr = "6/66";

						blindesStr = firstLine;

						float smallBlind = 0;
						float bigBlind = 0;

						// Blinds sit between the last " - " before "/" and the first " - " after
						// it, so "... - 10/20 - ..." gives sb 10 and bb 20.
						int indexSeparator = blindesStr.indexOf("/");

						String sbStr = blindesStr.substring(0, indexSeparator);
						String bbStr = blindesStr.substring(indexSeparator + "/".length());

						sbStr = sbStr.substring(sbStr.lastIndexOf(" - ") + " - ".length());
						bbStr = bbStr.substring(0, bbStr.indexOf(" - "));

						// An ante written after the big blind, as in "20 Ante 5", gives ante 5 and
						// leaves "20 " for the big blind, which FormatAmount trims.
						if (bbStr.contains("Ante ")) {
							String anteStr = bbStr.substring(bbStr.indexOf("Ante ") + "Ante ".length());

							if (anteStr.equals("2B")) {
								anteStr = "500";
							}

							float ante = FormatAmount(anteStr);

							bbStr = bbStr.substring(0, bbStr.indexOf("Ante "));

							hand.setAnte(ante);

						}

						// The token "2B" is replaced by fixed numbers before parsing, since
						// FormatAmount cannot read it.
						if (sbStr.equals("2B")) {
							sbStr = "2000";
						}

						if (bbStr.equals("2B")) {
							bbStr = "4000";
						}

						smallBlind = FormatAmount(sbStr);
						bigBlind = FormatAmount(bbStr);

						// If the hand refuses the parsed blinds, it gets 1 and 3 and the header is
						// logged.
						try {
							hand.setSmallBlind(smallBlind);

							hand.setBigBlind(bigBlind);
						} catch (Exception e) {
							loggerError(firstLine, ERROR_BLINDS);

							hand.setSmallBlind(1);
							hand.setBigBlind(3);

						}

					} else {

						// Cash-game blinds are the session's stakes read once by getSession.
						hand.setSmallBlind(session.getSbCashGame());
						hand.setBigBlind(session.getBbCashGame());

					}

					// loadTable

					if (session.getSessionType() == 1) {
						// Only tournament headers carry a table number.
						initTable(firstLine, hand, config);
					}

					String strDate = "";

					strDate = firstLine;

					// The hand's start date is what the loaders compare to split cash-game
					// sittings.
					hand.setStartDate(new Timestamp(loadDateInMillis(strDate)));

					String line = "";

					// The language is checked once per hand, switching on the first body line that
					// matches a known seat or summary prefix.
					boolean configFound = false;

					while ((line = buffer.readLine()) != null) {

						// A blank line ends the hand, and the buffer is left at the next hand.
						if (line.trim().length() == 0) {
							break;
						}

						if (!configFound) {

							FullTiltConfigSessionsManager currentConfig = getConfigFullTilt(line);
							if (currentConfig != null) {
								this.config = currentConfig;
								configFound = true;
							}

						}

						session.addLineRead();

						String strButton = "1";

						// Dispatch order matters: button, then seat lines (only before the summary
						// starts), then street markers, then ignored notices, then actions or
						// summary lines.
						if (line.contains(config.getBUTTON_PREFIX1())) {
							strButton = line.substring(
									line.indexOf(config.getBUTTON_PREFIX1()) + config.getBUTTON_PREFIX1().length());

							// The whole rest of the line is parsed as the seat, so trailing text
							// throws and abandons the hand through the outer catch.
							hand.setButtonSeat(Integer.parseInt(strButton));

						} else if ((line.contains(config.getSEAT_PREFIX()) || line.contains(config.getSEAT_PREFIX_2()))
								&& !hand.isSummaryIsLoading() && !hand.isOnlySummary()) {

							// initialize default values for table

							if (session.getSessionType() == 1) {
								// Seat lines in the summary section are kept out by the flags, so
								// they reach manageSummary instead.
								initSeatMTT(line, hand);
							} else {
								initSeatCashGame(line, hand);
							}

						} else {

							// Street markers move the hand to a new step or into summary mode; the
							// list below drops table notices that carry no action.
							if (line.contains("*** ")) {
								initStep(line, hand, config);
							} else if (line.startsWith(config.getUSELESS_START1())

									|| line.contains(config.getUSELESS_CONTAINS1())
									|| line.contains(config.getUSELESS_CONTAINS2())
									|| line.contains(config.getUSELESS_CONTAINS3())
									|| line.contains(config.getUSELESS_CONTAINS4())
									|| line.contains(config.getUSELESS_CONTAINS5())
									|| line.contains(config.getUSELESS_CONTAINS6())
									|| line.contains(config.getUSELESS_CONTAINS7())

									|| line.contains(config.getCHANGING_BLIND())

									|| line.contains(config.getSIT_IN_TEXT())

									|| (!config.getDECONNECT_TEXT().equals("")
											&& line.contains(config.getDECONNECT_TEXT()))

									|| (!config.getCONNECT_TEXT().equals("")
											&& line.contains(config.getCONNECT_TEXT()))

									|| (!config.getSIT_OUT_TEXT().equals("") && line.contains(config.getSIT_OUT_TEXT()))

									|| (!config.getSTAND_UP_TEXT().equals("")
											&& line.contains(config.getSTAND_UP_TEXT()))

							) {
								// ignored line
							} else {
								// initStep switches from actions to summary lines when it meets
								// the summary marker.
								if (!hand.isSummaryIsLoading()) {
									manageStep(line, hand);
								} else {
									manageSummary(line, hand);
								}
							}

						}

					}

					// The superclass may still reject the finished hand, which then counts as not
					// found.
					if (!super.endOfHand(hand, keepBuffersForHud)) {
						return null;
					}

					return hand;

				}

				// Reached only for blank lines, so the next line is tried as the header.
				firstLine = buffer.readLine();

			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			loggerError("Error in getting hand :" + firstLine, ERROR_UNKWON);
		}

		// Null covers partial, declined and rejected hands, parsing errors, and a buffer that ends
		// before any header.
		return null;
	}

	/**
	 * Init the table with good values in current hand (MTTs only)
	 * 
	 * @param line
	 *            : current line
	 * @param hand
	 *            : current hand
	 * @param config
	 *            : config for language
	 * 
	 */
	protected void initTable(String line, PokerHand hand, FullTiltConfigSessionsManager config) {
		// The number lies between ", Table " and the next " - ", so ", Table 3 - ..." gives 3; on
		// failure table 1 is used and the line logged.
		int table = 1;
		String numeroTableSTR = line;
		try {
			for (int i = 0; i < 1; i++) {
				numeroTableSTR = numeroTableSTR.substring(
						numeroTableSTR.indexOf(", Table ") + ", Table ".length());
			}
			numeroTableSTR = numeroTableSTR.substring(0, numeroTableSTR.indexOf(" - "));

			table = Integer.parseInt(numeroTableSTR);

			hand.setTable(table);

		} catch (Exception e) {

			loggerError(line, ERROR_NUM_TABLE);

			hand.setTable(1);

		}
	}

	/**
	 * Initialize a seat with his seat number, stack and pseudo (cash game only)
	 * 
	 * @param line
	 *            : line contains seat info (seat number, stack, pseudo)
	 * @param hand
	 *            : current hand
	 */
	protected void initSeatCashGame(String line, PokerHand hand) {
		// Seat number between SEAT_PREFIX (or SEAT_PREFIX_2) and SEAT_SUFFIX; name from
		// PSEUDO_PREFIX to the first " ("; stack inside the last " (" and ")". For example "name
		// ($12.50)" gives name "name" and stack 12.5, and a name holding " (" stays whole because
		// the stack uses the last one.
		try {
			String strSeat = new String();
			if (line.contains(config.getSEAT_PREFIX())) {
				strSeat = line.substring(line.indexOf(config.getSEAT_PREFIX()) + config.getSEAT_PREFIX().length());
				strSeat = strSeat.substring(0, strSeat.indexOf(config.getSEAT_SUFFIX()));
			} else if (line.contains(config.getSEAT_PREFIX_2())) {
				strSeat = line.substring(line.indexOf(config.getSEAT_PREFIX_2()) + config.getSEAT_PREFIX_2().length());
				strSeat = strSeat.substring(0, strSeat.indexOf(config.getSEAT_SUFFIX()));
			}

			int seat = Integer.parseInt(strSeat);

			// nbSeats is only raised here and rounded at the end of a load, so it holds the
			// highest seat seen in every hand this importer has read.
			if (nbSeats < seat) {
				nbSeats = seat;
			}

			String pseudo = line.substring(line.indexOf(config.getPSEUDO_PREFIX()) + config.getPSEUDO_PREFIX().length());
			pseudo = pseudo.substring(0, pseudo.indexOf(" ("));

			String strChips = line.substring(line.lastIndexOf(" (") + " (".length());

			strChips = strChips.substring(0, strChips.lastIndexOf(")"));

			float chips = FormatAmount(strChips);

			// Any failure logs the line and leaves that seat unset for this hand.
			super.setInitialChipsCG(seat, pseudo, chips, hand);
		} catch (Exception e) {

			loggerError(line, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 * Initialize a seat with his seat number, stack and pseudo (tournament
	 * only)
	 * 
	 * @param line
	 *            : line contains seat info (seat number, stack, pseudo)
	 * @param hand
	 *            : current hand
	 */
	protected void initSeatMTT(String line, PokerHand hand) {
		// Same parsing as initSeatCashGame; the stack goes to the tournament setter together with
		// the partial-hand flag.
		try {
			String strSeat = new String();
			if (line.contains(config.getSEAT_PREFIX())) {
				strSeat = line.substring(line.indexOf(config.getSEAT_PREFIX()) + config.getSEAT_PREFIX().length());
				strSeat = strSeat.substring(0, strSeat.indexOf(config.getSEAT_SUFFIX()));
			} else if (line.contains(config.getSEAT_PREFIX_2())) {
				strSeat = line.substring(line.indexOf(config.getSEAT_PREFIX_2()) + config.getSEAT_PREFIX_2().length());
				strSeat = strSeat.substring(0, strSeat.indexOf(config.getSEAT_SUFFIX()));
			}

			int seat = Integer.parseInt(strSeat);

			if (nbSeats < seat) {
				nbSeats = seat;
			}

			String pseudo = line.substring(line.indexOf(config.getPSEUDO_PREFIX()) + config.getPSEUDO_PREFIX().length());
			pseudo = pseudo.substring(0, pseudo.indexOf(" ("));

			String strChips = line.substring(line.lastIndexOf(" (") + " (".length());

			strChips = strChips.substring(0, strChips.lastIndexOf(")"));

			float chips = FormatAmount(strChips);

			super.setInitialChipsMTT(seat, pseudo, chips, hand, LAST_HAND_WAS_PARTIAL);

		} catch (Exception e) {

			loggerError(line, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 * Init a step and set value to current action stats for hand
	 * 
	 * @param line
	 *            : line contains seat info (seat number, stack, pseudo)
	 * @param hand
	 *            : current hand
	 * @param config
	 *            : config by language
	 */
	protected void initStep(String line, PokerHand hand, FullTiltConfigSessionsManager config) {

		// Flop sets the board from the last bracket; turn and river append their last bracket, so
		// those lines must show only the new card inside it. Preflop and showdown markers change
		// nothing.
		PokerVariables.Step stepType = PokerVariables.Step.PREFLOP;
		PokerStep step = new PokerStep(stepType, hand);

		if (line.startsWith(config.getPREFLOP_TEXT())) {
			return;
		} else if (line.startsWith(config.getFLOP_TEXT())) {
			stepType = PokerVariables.Step.FLOP;
			String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());

			if (!"]".equals("")) {
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
			}
			List<PokerCard> cards = super.getCards(cardsStr);
			hand.setCards(cards);
		} else if (line.startsWith(config.getTURN_TEXT())) {
			stepType = PokerVariables.Step.TURN;
			String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());

			if (!"]".equals("")) {
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
			}
			List<PokerCard> cards = super.getCards(cardsStr);
			hand.getCards().addAll(cards);
		} else if (line.startsWith(config.getRIVER_TEXT())) {
			stepType = PokerVariables.Step.RIVER;
			String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());

			if (!"]".equals("")) {
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
			}
			List<PokerCard> cards = super.getCards(cardsStr);
			hand.getCards().addAll(cards);
		} else if (!config.getSHOWDOWN_TEXT().equals("") && line.contains(config.getSHOWDOWN_TEXT())) {
			return;
		} else if (line.contains(config.getSUMMARY_TEXT())) {
			// A summary marker in a hand with no seated players marks the hand as summary only,
			// which manageSummary then ignores; otherwise summary mode begins.
			if (hand.getNbPlayers() == 0) { // no player = only summary in hand
				hand.setOnlySummary(true);
				return;
			}
			hand.setSummaryIsLoading(true);
			return;
		}

		// Still PREFLOP here means the marker matched no known street, so it is logged and no step
		// is added.
		if (stepType == PokerVariables.Step.PREFLOP) {
			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
			return;
		} else {
			step.setStep(stepType);
			// A step is added only when it differs from the last one, so a repeated street marker
			// does not create a second step.
			if (hand.getLastStep().getStep() != stepType) {
				hand.addStep(step);
			}
		}
	}

	/**
	 * Clean the string number : remove all characters or string excepts numbers
	 * and decimal separator
	 * 
	 * @param text
	 * @return
	 */
	protected String cleanNaNString(String text) {

		// Spaces are removed, then any character that is neither a digit nor "." has all its
		// occurrences removed and the scan restarts, so "1,234.5x" becomes "1234.5x" and then
		// "1234.5".
		String s = text.replace(" ", "");

		boolean err = true;

		while (err) {
			err = false;
			for (int i = 0; i < s.length(); i++) {
				try {
					if (s.charAt(i) != '.') {
						Integer.parseInt("" + s.charAt(i));
					}
				} catch (Exception e) {
					s = s.replace("" + s.charAt(i), "");
					err = true;
					break;
				}
			}
		}
		return s;
	}

	/**
	 * 
	 * Format string value to get a float value for cash game
	 * 
	 * @param amountSTR
	 *            : string amount to format
	 * @return amount
	 */
	private float FormatAmount(String amountSTR) {
		// For example "$1,234.50)" loses ")" and ",", then subCurrency leaves "1234.50", giving
		// 1234.5.
		String newAmountStr = amountSTR.replace(")", "").replace(",", "").trim().replace("]", "");

		newAmountStr = subCurrency(newAmountStr);

		// "K" becomes three zeros, so "2K" gives 2000; a decimal like "2.5K" would become
		// "2.5000".
		newAmountStr = newAmountStr.replace("K", "000");

		newAmountStr = newAmountStr.replace(" FTOPS", "");

		// A trailing "." is removed, so "10." parses as 10.
		if (newAmountStr.endsWith(".")) {
			newAmountStr = newAmountStr.substring(0, newAmountStr.length() - 1);
		}

		// If the first character is not a digit, that one character is dropped, for a leading mark
		// subCurrency did not remove.
		try {
			Integer.parseInt("" + newAmountStr.charAt(0));
		} catch (Exception e) {
			newAmountStr = newAmountStr.substring(1);
		}
		try {
			// Unparsable text is logged and counts as 0, so callers continue with a zero amount.
			return Float.parseFloat(newAmountStr.trim());

		} catch (Exception e) {

			loggerError("Convert : " + newAmountStr, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
			return 0;
		}
	}

	/**
	 * Manage the current step line and create pokerAction for to add in current
	 * step
	 * 
	 * @param line
	 *            : line to manage
	 * @param hand
	 *            : current hand
	 */
	protected void manageStep(String line, PokerHand hand) {

		// Special lines are tried before the generic action parser, so dealt-to, uncalled-bet and
		// chat lines are never read as player actions.
		PokerStep step = hand.getLastStep();
		try {

			if (line.startsWith(config.getDEALT_TO_TEXT())) {

				// find hero dealt to here:
				setHeroHoleCards(line, hand, config);

			} else if (line.contains(config.getUNCALLED_BET_TEXT())) {

				float amount;
				String pseudo;

				// In German the amount comes before the return text; elsewhere it lies between the
				// uncalled-bet text at the line start and the return text, with the player name
				// after it.
				if (config == configDeutsch) {
					amount = FormatAmount(line.substring(0, line.indexOf(config.getRETURN_TO_TEXT())));
					pseudo = line.substring(line.indexOf(config.getRETURN_TO_TEXT()) + config.getRETURN_TO_TEXT().length());
				} else {

					pseudo = line
							.substring(line.indexOf(config.getRETURN_TO_TEXT()) + config.getRETURN_TO_TEXT().length())
							.trim();

					String debut = line.substring(config.getUNCALLED_BET_TEXT().length());

					amount = FormatAmount(debut.substring(0, debut.indexOf(config.getRETURN_TO_TEXT())));
				}

				// The returned amount is recorded only for a player seated in this hand.
				PokerPlayer player = hand.getPlayer(pseudo);

				if (player != null) {
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.UNCALLED_BET, amount);
				} else {
					loggerError(pseudo + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
				}

			} else if (line.contains(config.getCHAT_OBSV_TEXT())) {
				// observer chat is ignored
			}

			else if (line.contains(config.getCHAT_PREFIX())) { // to manage
				// chat phrases

				setTchatAction(line, hand, config);

			} else { // case action (FOLD, CALL, etc...)

				// Two leading characters are removed from tank lines starting "A " so the rest
				// begins with the player name like other actions.
				if (line.startsWith("A ") && line.contains(config.getTANK_TEXT())) {
					line = line.substring("A ".length());
				}

				this.setPokerAction(line, hand, config);
			}
		} catch (Exception e) {
			SelnolinUtils.error("error : " + step.getId() + " : " + line);
			loggerError(line, ERROR_STREET);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Set hero for current session and set hole cards for hero
	 * 
	 * @param line
	 *            : Line contains pseudo hero and his hole cards
	 * @param hand
	 *            : current hand
	 * @param config
	 *            : config for language
	 * 
	 */
	protected void setHeroHoleCards(String line, PokerHand hand, FullTiltConfigSessionsManager config) {
		String strCards = "";
		try {

			String pseudo = line.substring(config.getDEALT_TO_TEXT().length(),
					line.lastIndexOf(config.getDEALT_TO_END_PSEUDO()));

			PokerPlayer player = hand.getPlayer(pseudo);

			if (player == null) {
				loggerError(line + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
				return;
			}

			strCards = line.substring(line.lastIndexOf("[") + 1, line.lastIndexOf("]"));

			List<PokerCard> cards = super.getCards(strCards);

			player.setCards(cards);

			hand.setHero(player);

			hand.getSession().setPseudoHero(pseudo);

			// set pseudo hero on current session
			setHeroSession(line);

		} catch (Exception e) {
			if (line.endsWith("null")) {
				loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
			} else {
				loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
			}
		}
	}

	/**
	 * Set poker action comes from current line
	 * 
	 * @param line
	 *            : current line
	 * @param hand
	 *            : current hand
	 * @param config
	 *            : config by language
	 */
	protected void setPokerAction(String line, PokerHand hand, FullTiltConfigSessionsManager config) {

		// Finds the player name at the line start, then classifies the rest. Amounts are cut after
		// the last occurrence of the action keyword in the whole line, so a name containing that
		// keyword does not disturb them.
		String pseudo = "";
		PokerPlayer player = null;

		String strAction = "";

		boolean seatIn = true;

		try {
			pseudo = line.substring(0, line.indexOf(" "));
			player = hand.getPlayer(pseudo);

			String resteLigne = line;
			strAction = line.substring(line.indexOf(" ") + " ".length());

			// Names may contain spaces, so words are added one at a time until the hand knows the
			// name: "Big Fish calls 10" tries "Big", then "Big Fish", leaving "calls 10".
			while (player == null) {
				resteLigne = resteLigne.substring(resteLigne.indexOf(" ") + " ".length());

				pseudo += " " + resteLigne.substring(0, resteLigne.indexOf(" "));
				player = hand.getPlayer(pseudo);

				strAction = resteLigne;
				strAction = strAction.substring(strAction.indexOf(" ") + " ".length());
			}

		} catch (Exception e1) {
			SelnolinUtils.error("ERROR ON LINE : " + line);
			// When no prefix names a player, the next space search fails and the whole line is
			// treated as the action text with no player.
			seatIn = false;
		}

		try {

			if (!seatIn) {
				strAction = line;
			}

			StatisticVariables.HandEventType type = StatisticVariables.HandEventType.NONE;
			float amount = 0;

			// Order matters: fold and the posts are checked before check, call, bet and raise, and
			// posts use contains while the rest must start the action text.
			if (strAction.startsWith(config.getFOLD_TEXT())) {
				type = StatisticVariables.HandEventType.FOLD;
			} else if (strAction.contains(config.getPOST_ANTE_TEXT())) {
				type = StatisticVariables.HandEventType.POSTS_ANTE;
				String strAnte = line
						.substring(line.lastIndexOf(config.getPOST_ANTE_TEXT()) + config.getPOST_ANTE_TEXT().length())
						.replace(config.getAND_ALLIN_TEXT(), "").replace(config.getPOT_CAPPED(), "");

				float ante = FormatAmount(strAnte);
				amount = ante;

			} else if (strAction.contains(config.getPOST_SB_TEXT())) {
				type = StatisticVariables.HandEventType.POSTS_SB;
				String strSB = line
						.substring(line.lastIndexOf(config.getPOST_SB_TEXT()) + config.getPOST_SB_TEXT().length())
						.replace(config.getAND_ALLIN_TEXT(), "").replace(config.getPOT_CAPPED(), "");

				float sb = FormatAmount(strSB);
				amount = sb;

				// The small-blind poster is flagged on the player as well as recorded as an
				// action.
				player.setSmallBlind(true);

			} else if (strAction.contains(config.getPOST_BB_TEXT())) {
				type = StatisticVariables.HandEventType.POSTS_BB;

				String strBB = line
						.substring(line.lastIndexOf(config.getPOST_BB_TEXT()) + config.getPOST_BB_TEXT().length())
						.replace(config.getAND_ALLIN_TEXT(), "").replace(config.getPOT_CAPPED(), "");

				if (strBB.endsWith(" out of position")) {
					strBB = strBB.replace(" out of position", "");
				}

				float bb = FormatAmount(strBB);
				amount = bb;
			} else if (strAction.startsWith(config.getPOST_SOMETHING())) {

				// A generic post is classified by amount against the session's cash stakes, big
				// blind first; an amount matching neither leaves type NONE and records nothing.
				String post = line
						.substring(line.indexOf(config.getPOST_SOMETHING()) + config.getPOST_SOMETHING().length());

				float bb_or_sb = FormatAmount(post);

				if (bb_or_sb == session.getBbCashGame()) {
					type = StatisticVariables.HandEventType.POSTS_BB;
					amount = bb_or_sb;
				} else if (bb_or_sb == session.getSbCashGame()) {
					type = StatisticVariables.HandEventType.POSTS_SB;
					amount = bb_or_sb;

				}

			} else if (strAction.startsWith(config.getCHECK_TEXT())) {
				type = StatisticVariables.HandEventType.CHECK;
			} else if (strAction.startsWith(config.getCALL_TEXT())) {
				type = StatisticVariables.HandEventType.CALL;

				// For example "calls 10" gives 10, after the all-in and capped-pot wording is
				// removed.
				String amountSTR = line
						.substring(line.lastIndexOf(config.getCALL_TEXT()) + config.getCALL_TEXT().length())
						.replace(config.getAND_ALLIN_TEXT(), "").replace(config.getPOT_CAPPED(), "");

				amount = FormatAmount(amountSTR);

			} else if (strAction.startsWith(config.getBET_TEXT())) {
				type = StatisticVariables.HandEventType.BET;

				String amountSTR = line
						.substring(line.lastIndexOf(config.getBET_TEXT()) + config.getBET_TEXT().length())
						.replace(config.getAND_ALLIN_TEXT(), "").replace(config.getPOT_CAPPED(), "");

				amount = FormatAmount(amountSTR);

			} else if (strAction.startsWith(config.getRAISE_TEXT())) {
				type = StatisticVariables.HandEventType.RAISE;

				String amountSTR = line
						.substring(line.lastIndexOf(config.getRAISE_TEXT()) + config.getRAISE_TEXT().length())
						.replace(config.getAND_ALLIN_TEXT(), "").replace(",", "").replace(config.getPOT_CAPPED(), "");

				amount = FormatAmount(amountSTR);

			} else if (strAction.startsWith(config.getSHOW_PREFIX1())) {

				try {

					// A show line without brackets records nothing; with them, the cards are set
					// and SHOW is recorded before returning.
					if (line.contains("[") && line.contains("]")) {

						String strCards = "";

						strCards = line.substring(line.lastIndexOf("[") + "[".length(), line.lastIndexOf("]"));

						player.setCards(super.getCards(strCards));
						super.addPokerAction(player, hand, StatisticVariables.HandEventType.SHOW, amount);
						return;
					}
				} catch (Exception e) {
					loggerError("Error in cartes :" + line, ERROR_ACTION);
				}

			} else if (strAction.startsWith(config.getWIN_PREFIX())) {

				// The win amount lies between the last WIN_PREFIX and WIN_SUFFIX.
				String amountSTR = line
						.substring(line.lastIndexOf(config.getWIN_PREFIX()) + config.getWIN_PREFIX().length());

				if (amountSTR.contains(config.getWIN_SUFFIX())) {
					amountSTR = amountSTR.substring(0, amountSTR.indexOf(config.getWIN_SUFFIX()));
				}

				amount = FormatAmount(amountSTR);

				// Wins become seat collects and return early, so no action is added by the common
				// tail.
				hand.addSeatCollect(player.getSeat(), amount);

				return;

			} else if (!config.getTANK_TEXT().equals("") && strAction.contains(config.getTANK_TEXT())) { // TANK

				// The tank text is tested only when the language defines it, since an empty string
				// is contained in every line.
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.TANK, 0);

			} else if (!config.getMUCK_TEXT().equals("") && strAction.contains(config.getMUCK_TEXT())) {

				String strCards = "";

				// A muck line with cards is recorded as SHOW; without brackets it records nothing.
				if (strAction.contains("[")) {
					strCards = strAction.substring(strAction.lastIndexOf("[") + "[".length(), strAction.lastIndexOf("]"));
					player.setCards(super.getCards(strCards));
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.SHOW, amount);

				}
			} else if (strAction.contains(config.getREALLY_MUCK_TEXT1())) {
				// Recorded and returned at once, so the common tail adds nothing more.
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.REALLYMUCK, amount);

				return;

			}

			else {
				// Each tie or side-pot form takes the amount between its prefix and a suffix and
				// adds it to the winner's seat collect.
				if (strAction.contains(config.getTIE_PREFIX1())) {
					String amountSTR = subString(line, config.getTIE_PREFIX1(), config.getWIN_SUFFIX());
					amount = FormatAmount(amountSTR);
					hand.addSeatCollect(player.getSeat(), amount);
					return;
				} else if (strAction.contains(config.getTIE_PREFIX2())) {
					String amountSTR = subString(line, config.getTIE_PREFIX2(), config.getWIN_SUFFIX());
					amount = FormatAmount(amountSTR);
					hand.addSeatCollect(player.getSeat(), amount);
					return;
				} else if (strAction.contains(config.getTIE_PREFIX3())) {
					String amountSTR = subString(line, config.getTIE_PREFIX3(), config.getWIN_SUFFIX());
					amount = FormatAmount(amountSTR);
					hand.addSeatCollect(player.getSeat(), amount);
					return;
				} else if (strAction.contains(config.getTIE_PREFIX4())) {
					String amountSTR = subString(line, config.getTIE_PREFIX4(), config.getWIN_SUFFIX());
					amount = FormatAmount(amountSTR);
					hand.addSeatCollect(player.getSeat(), amount);
					return;
				} else if (strAction.contains(config.getTIE_PREFIX5())) {
					String amountSTR = subString(line, config.getTIE_PREFIX5(), config.getWIN_SUFFIX());
					amount = FormatAmount(amountSTR);
					hand.addSeatCollect(player.getSeat(), amount);
					return;
				} else if (strAction.contains(config.getWIN_SECOND_POT_PREFIX())
						|| strAction.contains(config.getWIN_SECOND_POT_PREFIX2())) {
					String amountSTR = subString(line, config.getWIN_SECOND_POT_PREFIX(), config.getWIN_SECOND_POT_SUFFIX());
					
					if(strAction.contains(config.getWIN_SECOND_POT_PREFIX2())){
						amountSTR = subString(line, config.getWIN_SECOND_POT_PREFIX2(), config.getWIN_SECOND_POT_SUFFIX());
					}
					
					amount = FormatAmount(amountSTR);
					hand.addSeatCollect(player.getSeat(), amount);
					return;
				} else if (strAction.contains(config.getTIE_PREFIX_WITH_POT_NUMBER())) {
					String amountSTR = subString(line, config.getTIE_PREFIX_WITH_POT_NUMBER(), config.getWIN_SUFFIX());

					// The first character of the cut text is dropped before parsing.
					amountSTR = amountSTR.substring(1).trim();

					amount = FormatAmount(amountSTR);
					hand.addSeatCollect(player.getSeat(), amount);
					return;

				} else if (strAction.contains(config.getFINISH_PLACE_PREFIX())) {

					// The place is cut after the finish prefix and before its suffix when one is
					// defined, then stripped of ordinal marks as in loadSummary.
					String placeStr = strAction.substring(strAction.indexOf(config.getFINISH_PLACE_PREFIX())
							+ config.getFINISH_PLACE_PREFIX().length());

					if (!config.getFINISH_PLACE_SUFFIX().equals("")) {

						placeStr = placeStr.substring(0, placeStr.indexOf(config.getFINISH_PLACE_SUFFIX()));

					}

					// The place is passed as the action amount, and the session's copy of the
					// player also receives it.
					int place = Integer.parseInt(placeStr.replace("st", "").replace("nd", "").replace("th", "")
							.replace("rd", "").replace("r", "").replace("e", "").replace("º", "").replace("°", ""));

					super.addPokerAction(player, hand, StatisticVariables.HandEventType.FINISH, place);

					PokerPlayer playerFinish = session.getPlayer(player.getPseudo());

					if (playerFinish != null) {
						session.getPlayer(player.getPseudo()).setFinish(place);
					}

				} else if (strAction.contains(config.getREBUY_CASH_GAME())) {

					// The rebuying player is the text before the keyword; the action is recorded
					// only when a player name was resolved at the line start, since otherwise
					// strAction equals the line.
					pseudo = line.substring(0, line.indexOf(config.getREBUY_CASH_GAME())).trim();

					player = hand.getPlayer(pseudo);

					amount = FormatAmount(line.substring(
							line.indexOf(config.getREBUY_CASH_GAME()) + config.getREBUY_CASH_GAME().length()).trim());
					if (!strAction.equals(line)) {
						super.addPokerAction(player, hand, StatisticVariables.HandEventType.REBUY, amount);
					}

				} else if (line.contains(config.getIS_HAPPY()) || line.contains(config.getIS_ANGRY())
						|| line.contains(config.getIS_CONFUSED()) || line.contains(config.getIS_NEUTRAL())) {
					// mood lines are ignored
				} else {

					loggerError(line, ERROR_ACTION);

				}

			}

			// Actions whose branches did not return are recorded here with their type and amount.
			if (type != StatisticVariables.HandEventType.NONE) {

				super.addPokerAction(player, hand, type, amount);
			}

		} catch (Exception e) {

			loggerError("setPokerAction error for " + pseudo + ": " + line + e, ERROR_ACTION);

			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Keeps the text after the last prefix and before the first suffix after it; an empty or
	 * missing marker leaves that side unchanged. For example ("a: b (c)", ": ", "(") gives "b ".
	 */
	private String subString(String texte, String prefix, String suffix) {

		// The empty test matters because every string contains "".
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

	/**
	 * Set tchat action for current step
	 * 
	 * @param line
	 *            : current line
	 * @param hand
	 *            : current hand
	 * @param config
	 *            : config by language
	 */
	protected void setTchatAction(String line, PokerHand hand, FullTiltConfigSessionsManager config) {
		try {
			// Chat is stored only when a step exists and the speaker is seated in the hand.
			PokerStep step = hand.getLastStep();

			// The speaker is the trimmed text before the last chat prefix and the message is all
			// text after it.
			String pseudo = line.substring(0, line.lastIndexOf(config.getCHAT_PREFIX())).trim();

			PokerPlayer player = hand.getPlayer(pseudo);
			if (step != null && player != null) {
				String tchat = line
						.substring(line.lastIndexOf(config.getCHAT_PREFIX()) + config.getCHAT_PREFIX().length());

				super.addTchat(player, hand, StatisticVariables.HandEventType.SAID, tchat);
			}
		} catch (Exception e) {

			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_TCHAT);

		}
	}

	/**
	 * 
	 * Manage the summary line for current hand
	 * 
	 * @param line
	 *            : current line
	 * @param hand
	 *            : current hand
	 */
	protected void manageSummary(String line, PokerHand hand) {

		// Summary-only hands have no seated players to update.
		if (hand.isOnlySummary()) {
			return;
		}

		// A muck line with cards gives the player's hole cards, found from the name between
		// PSEUDO_PREFIX and " ("; it is then still tested as a pot or seat line below.
		if (line.contains(config.getREALLY_MUCK_TEXT1() + " ")) {

			String strAction = line
					.substring(line.indexOf(config.getREALLY_MUCK_TEXT1() + " ")
							+ config.getREALLY_MUCK_TEXT1().length() + 1);

			if (strAction.contains("[")) {

				try {
					strAction = strAction.substring(strAction.lastIndexOf("[") + "[".length(),
							strAction.lastIndexOf("]"));

					String pseudo = line
							.substring(line.indexOf(config.getPSEUDO_PREFIX()) + config.getPSEUDO_PREFIX().length());

					if (pseudo.contains(" (")) {
						pseudo = pseudo.substring(0, pseudo.indexOf(" ("));
					}
					PokerPlayer player = hand.getPlayer(pseudo);

					if (player != null) {
						player.setCards(super.getCards(strAction));
						super.addPokerAction(player, hand, StatisticVariables.HandEventType.MUCK, 0);
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					SelnolinUtils.error("ERROR ON LINE : " + line);
				}

			}

		}

		// The total pot and the rake may share one line; the pot lies between TOTAL_POT_PREFIX and
		// TOTAL_POT_SUFFIX1, and the rake is the text after RAKE_PREFIX.
		if (line.startsWith(config.getTOTAL_POT_PREFIX())) {

			String mainPotStr = "0";
			try {

				String potStr = line.substring(line.indexOf(config.getTOTAL_POT_PREFIX()) + config.getTOTAL_POT_PREFIX().length());

				try {
					// If the suffix is missing, the pot stays "0" and the line is logged.
					mainPotStr = potStr.substring(0, potStr.indexOf(config.getTOTAL_POT_SUFFIX1()));

				} catch (Exception e1) {
					loggerError(line, ERROR_LOADSUMMARY);
				}
				float potSize = FormatAmount(mainPotStr);

				if (line.contains(config.getRAKE_PREFIX())) {

					String rakeSTR = line.substring(line.indexOf(config.getRAKE_PREFIX()) + config.getRAKE_PREFIX().length()).trim();

					float handRake = FormatAmount(rakeSTR);

					hand.setRake(handRake);

				}

				hand.setPotSize(potSize);

			} catch (Exception e) {
				loggerError(line, ERROR_LOADSUMMARY);
				SelnolinUtils.error(line);
				SelnolinUtils.error(e.getMessage(), e);
			}

		} else if (line.contains(config.getSEAT_SUMMARY_PREFIX())) {

			try {

				// The seat number lies between the summary prefix and the first of two suffixes
				// that occurs; a line with neither is logged and skipped.
				String strSeat = line.substring(
						line.indexOf(config.getSEAT_SUMMARY_PREFIX()) + config.getSEAT_SUMMARY_PREFIX().length());

				if (strSeat.contains(config.getSEAT_SUMMARY_SUFFIX1())) {
					strSeat = strSeat.substring(0, strSeat.indexOf(config.getSEAT_SUMMARY_SUFFIX1()));
				} else if (strSeat.contains(config.getSEAT_SUMMARY_SUFFIX2())) {
					strSeat = strSeat.substring(0, strSeat.indexOf(config.getSEAT_SUMMARY_SUFFIX2()));
				} else {
					loggerError(line, ERROR_LOADSUMMARY);
					return;
				}

				// An unparsable seat number leaves 9 after logging.
				int seat = 9;

				try {
					seat = Integer.parseInt(strSeat);
				} catch (Exception e) {
					loggerError(line, ERROR_LOADSUMMARY);

				}

				// Shown cards are assigned by seat, so they reach the player even when the name on
				// the line does not match exactly.
				if (line.contains(config.getSHOW_PREFIX1()) || line.contains(config.getSHOW_PREFIX2())) {

					PokerPlayer player = hand.getPlayer(seat);

					if (player == null) {
						SelnolinUtils.info("FullTiltSessionsManager.manageSummary() PLAYER NULL " + seat);
					} else {

						String strCards = line.substring(line.lastIndexOf("[") + "[".length(), line.lastIndexOf("]"));

						player.setCards(super.getCards(strCards));

					}

					if (line.contains(config.getSHOW_AND_WON())) {

					}

				}

				// Everything up to the first ":" is removed before the win text is looked for.
				line = line.substring(line.indexOf(":") + 1).trim();

				// A missing player is logged, but the win text below is still inspected.
				PokerPlayer player = hand.getPlayer(seat);

				if (player == null) {
					loggerError(line, ERROR_LOADSUMMARY);
				}

				if (!config.getWIN_SUMMARY_PREFIX().equals("") && line.contains(config.getWIN_SUMMARY_PREFIX())) {

					if (hand.getWinnerSeats().isEmpty()) {
						String amountStr = line.substring(
								line.lastIndexOf(config.getWIN_SUMMARY_PREFIX()) + config.getWIN_SUMMARY_PREFIX().length(),
								line.length());
						if (amountStr.contains(config.getWITH_TEXT())) {
							amountStr = amountStr.substring(0, amountStr.indexOf(config.getWITH_TEXT()));
							return;
						}
						amountStr = amountStr.substring(0, amountStr.indexOf(config.getWIN_SUFFIX()));
					}

				} else {

					if (line.contains("] and won ") || line.contains("folded before the Flop")
							|| line.contains("folded on the Flop") || line.contains("folded on the Turn")
							|| line.contains("folded on the River") || line.contains("(folded)")
							|| line.contains(" and lost ") || line.contains(" mucked [")) {

					}
				}

			} catch (Exception e) {
				SelnolinUtils.error(line);
				SelnolinUtils.error(e.getMessage(), e);
			}

		}

		else if (line.contains(config.getRAKE_PREFIX())) {
			// The rake is cut at the prefix length from the line start, so this form expects
			// RAKE_PREFIX to begin the line.
			float handRake = FormatAmount(line.substring(config.getRAKE_PREFIX().length()).trim());

			hand.setRake(handRake);

		}
	}
}
