/*
 * Parses one poker room's hand-history text files into PokerSession and PokerHand objects.
 * loadSession reads each file's first game header to fill session data such as type, id, name,
 * stakes and variant, choosing the configV3 or configV4 layout by whether that header contains "
 * Handed ". It then checks the session against the superclass limits and re-reads the file,
 * handing each hand to getHand. getHand parses one hand's header and body, sending seat lines,
 * street markers, actions and summary lines to the initSeat*, initStep, manageStep, setPokerAction
 * and manageSummary handlers, and stops when the shared endOfTheHand flag is set. loadHUDGame and
 * getHand(String) reuse the same parsing for incremental reads and for stored hand text, with
 * config, endOfTheHand and the reader/buffer pair as state shared across calls.
 */
package com.selnolin.x3.server.session.barriere;

import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.barriere.common.BarriereConfig;
import com.selnolin.x3.server.session.barriere.common.BarriereConfigV3;
import com.selnolin.x3.server.session.barriere.common.BarriereConfigV4;
import com.selnolin.x3.server.session.barriere.common.BarriereVariables;
import com.selnolin.x3.server.session.common.RoomImport;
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
 * Extends RoomImport, whose session field and helpers (limit checks, name builders, action
 * recording, endOfHand, error ids) every parsing method here writes through.
 */
public class BarriereImport extends RoomImport implements
		BarriereVariables {

	public String SEAT_PREFIX = "Seat ";
	public String RETURN_TO_TEXT = " returned to ";
	public String TOURNAMENT_TEXT_FIRSTLINE_1 = " Tourney ID: #";
	public String TOURNAMENT_TEXT_FIRSTLINE_2 = " Tournament #";
	//Barri?re v4
	public String SESSION_ID_TOURNAMENT_PREFIX_1 = " Tourney ID: #";
	public String SESSION_ID_TOURNAMENT_PREFIX_2 = " Tournament #";
	public String LIMIT_TOURNAMENT_PREFIX = ", ";
	public String BLIND_MTT_PREFIX = " - ";
	public String NUM_TABLE_SUFFIX = " - ";
	public String NUM_TABLE_PREFIX = " - Table ";
	public List<File> MANAGED_FILENAMES = new ArrayList<File>();
	
	public boolean errorEverLog = false;
	public int currentFileNumber = 0;

	/**
	 * Both layouts are built once and config always points at one of them; it is reassigned
	 * whenever a header line is classified (" Handed " present gives configV4, otherwise
	 * configV3), so each getter such as getSEAT_PREFIX reads the layout of the line being parsed.
	 */
	private final BarriereConfig configV3 = new BarriereConfigV3();
	private final BarriereConfig configV4 = new BarriereConfigV4();
	private BarriereConfig config = configV4;
	/**
	 * Set by manageSummary on the "Total pots " line, or by getHand for a hand with no players;
	 * getHand's body loop stops on it and clears it before returning, so it is false whenever a
	 * new hand starts.
	 */
	private boolean endOfTheHand = false;

	/**
	 * The room type is fixed on the session at construction, before any file is read.
	 */
	public BarriereImport(PokerSession session) {
		super(session);
		this.session.setRoomType(RoomsVariables.RoomType.BARRIERE);
	}

	/**
	 * Sends a parse error and its ERROR_* code to the superclass error log.
	 */
	private void loggerError(String message, int typeError) {
		super.loggerErrorParsingHand(message, typeError);
	}

	/**
	 * Handles each file in order in three passes: a header scan that fills the session fields, a
	 * scan of the first file in the list for the "Dealt to " line that names the hero, and a full
	 * read that builds the hands. Any early return (no header, unsupported variant, limits
	 * rejected) leaves the whole method, so files after the current one are not read.
	 * keepBuffersForHud is passed to the limit checks and to getHand, and when it is true the
	 * session is not saved at a cash-game split.
	 */
	public void loadSession(List<File> allFiles, boolean keepBuffersForHud)
			throws Exception {
		session.setFiles(allFiles);

		for (File game : allFiles) {

			Reader reader = new InputStreamReader(new FileInputStream(game),
					"UTF-8");
			BufferedReader buffer = new BufferedReader(reader);

			try {
				// Counter appended to the cash-game id by loadSessionIDCashGame, so each split of
				// the same table gets a distinct tid; it starts again at 1 for every file.
				int numberOfCashGame = 1;// si idCashGame contient tjs le meme
											// IDCG
				String line = null;

				line = buffer.readLine();
				// Skips any lines before the first game header; if the file has none, readLine
				// ends with null and the method returns.
				while (line != null
						&& line.trim().contains(
								"BarrierePoker.fr Game") == false) {
					line = buffer.readLine();
				}
				if (line == null) {
					// on coupe si ? la premi?re ligne il y a une erreur
					return;
				}
				//Detection barri?re V3-V4
				if (line.contains(" Handed ")) {
					// config must be chosen before getSession or getSessionV4 runs, because both
					// read their prefixes and markers through it.
					config = configV4;
					getSessionV4(line, game.getName(), 1);
				} else {
					config = configV3;
					getSession(line, game.getName(), 1);
				}

				// The header reader is closed here; the same file is opened again further down so
				// that hand parsing starts from its first line.
				buffer.close();
				reader.close();

				// Le pseudo du héros est lu dans le premier fichier
				reader = new InputStreamReader(new FileInputStream(
						allFiles.get(0)), "UTF-8");
				buffer = new BufferedReader(reader);
				line = null;
				// The hero is taken from the first "Dealt to " line of the first file in the list,
				// whichever file is being processed.
				while ((line = buffer.readLine()) != null) {
					if (line.contains("Dealt to ")) {
						setHeroSession(line);
						break;
					}
				}
				buffer.close();
				reader.close();

				// A session whose header gave OTHER_VARIANT is logged and abandoned before any
				// hand is read.
				if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {

					loggerError("Session of unsupported games", ERROR_OTHERGAMES);
					return;
				}

				Boolean isLicenceOk = false;
				// Session type 2 is a cash game and 1 a tournament, as set by the header parsers;
				// each kind goes through its own superclass limit check.
				if (session.getSessionType() == 2) {
					isLicenceOk = super.checkLimitCG(session, keepBuffersForHud);
				} else {
					isLicenceOk = super.checkLimitMTT(session,
							keepBuffersForHud);
				}

				if (!isLicenceOk) {
					// The log message carries the figure that was checked: buy-in with rake for
					// tournaments, big blind otherwise.
					loggerError(session.getSessionType() == 1 ? "BUYIN :"
							+ session.getBuyInWithRake() : "bb : "
							+ session.getBbCashGame(), ERROR_SESSION_NOT_ACCEPTED);

					return;
				}

				reader = new InputStreamReader(new FileInputStream(game),
						"UTF-8");
				buffer = new BufferedReader(reader);
				// Holds the last parsed hand, so that lines between hands (finish places, rebuys,
				// add-ons) can be applied to it; it starts as an empty hand of the session.
				PokerHand hand = new PokerHand(session);
				// Start time of the previous stored hand. It is null at the start and after a
				// split, so the gap test needs two hands in the same cash session.
				Timestamp dateLastHand = null;
				while ((line = buffer.readLine()) != null) {
					session.addLineRead();

					// Each header line starts a hand, and getHand consumes lines up to that hand's
					// end, so only lines between hands reach the branches below.
					if (line.contains("BarrierePoker.fr Game")) {

						if (dateLastHand != null
								&& session.getSessionType() == 2) {
							Timestamp dateNewHand;
							if (line.contains(" Handed ")) {
								String lineReplace = replaceBadCharactersV4(line);
								dateNewHand = new Timestamp(loadDateInMillisV4(lineReplace));
							} else {
								dateNewHand = new Timestamp(loadDateInMillis(line));
							}
							// When the gap between consecutive hands of a cash session exceeds
							// nbMillisToCutCGSession, the current session is saved (unless
							// keepBuffersForHud), reset, and its header is parsed again from this
							// line with the next counter value, giving it a new tid.
							long nbMillis = dateNewHand.getTime()- dateLastHand.getTime();
							if (nbMillis > nbMillisToCutCGSession) {
								numberOfCashGame++;
								if (keepBuffersForHud == false)
									session.save(1, true);
								// The hero name is captured before resetSession and set again
								// afterwards, because it is read only once per file.
								String pseudoHero = session.getPseudoHero();

								session.resetSession();

								//Barri?re V3-V4
								if (line.contains(" Handed ")) {
									getSessionV4(line, game.getName(), numberOfCashGame);
								} else {
									getSession(line, game.getName(), numberOfCashGame);
								}

								PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero,RoomsVariables.RoomType.BARRIERE);
								session.setHero(ownerPlayer);
								session.setPseudoHero(pseudoHero);
								dateLastHand = null;
							}
						}

						// getHand returns null for a header without a readable hand number, or for
						// a hand that endOfHand rejects. A hand flagged isNewHero, whose cards
						// were dealt to a name other than the session hero, is dropped silently,
						// while a hand without a hero is logged.
						hand = getHand(line, buffer, keepBuffersForHud);

						if (hand != null && hand.isNewHero() == true) {
							continue;
						} else {
							if (hand != null && hand.getHero() != null) {
								// Only stored hands update dateLastHand, so skipped or null hands
								// do not take part in the gap test.
								session.addHand(hand, false, true);
								dateLastHand = hand.getStartDate();
							} else if (hand == null) {
							} else {
								loggerError("HAND NOT ADD CAUSE getHand RETURN hero null"
										+ " " + session.getName(), ERROR_HERO);
								continue;
							}
						}
					} else if (line.contains("finished the tournament in ")) {

						// Finish lines between hands. Names may contain spaces, so words are added
						// one at a time until the last hand knows the name (or the session does,
						// when hand is null). For "big fish finished the tournament in 3rd place",
						// "big" is tried first, then "big fish". A name that never matches ends
						// with an exception once no space remains, and that exception is caught
						// below.
						String pseudo = "";
						PokerPlayer player = null;
						String strAction = "";
						try {
							pseudo = line.substring(0, line.indexOf(" "));
							if (hand != null) {
								player = hand.getPlayer(pseudo);
							} else {
								player = session.getPlayer(pseudo);
							}

							String resteLigne = line;
							strAction = line.substring(line.indexOf(" ")
									+ " ".length());
							// pseudo pouvant contenir des espaces
							while (player == null) {
								resteLigne = resteLigne
										.substring(resteLigne.indexOf(" ")
												+ " ".length());
								pseudo = pseudo
										+ " "
										+ resteLigne.substring(0,
												resteLigne.indexOf(" "));
								if (hand != null) {
									player = hand.getPlayer(pseudo);
								} else {
									player = session.getPlayer(pseudo);
								}
								strAction = resteLigne;
								strAction = strAction.substring(strAction
										.indexOf(" ") + " ".length());
							}
						} catch (Exception e) {
							e.printStackTrace();
							SelnolinUtils
									.info("BarriereSessionsManager.loadSession()"
											+ line);
						}
						// The hand overload also records a FINISH event; the session overload only
						// updates the player and the session.
						if (player != null && hand != null) {
							finishTournamentParsing(line, strAction, hand,
									player);
						} else if (player != null && session != null) {
							finishTournamentParsing(line, strAction, session,
									player);
						}
					} else if (line.contains(" re-buys and receives ")) {
						// " re-buys and receives " is tested before " re-buys " because the
						// shorter text is contained in the longer one.
						String pseudo = line
								.substring(0, line
										.indexOf(" re-buys and receives "));
						String chipsStr = line
								.substring(line
										.indexOf(" re-buys and receives ")
										+ " re-buys and receives ".length());
						rebuy(hand, pseudo, chipsStr);
					} else if (line.contains(" re-buys ")) {
						String pseudo = line.substring(0,
								line.indexOf(" re-buys "));
						String chipsStr = line.substring(line
								.indexOf(" re-buys ") + " re-buys ".length());
						rebuy(hand, pseudo, chipsStr);
					} else if (line.contains("takes the add-on of ")) {
						String pseudo = line.substring(0,
								line.indexOf("takes the add-on of "));
						String chipsStr = line
								.substring(line.indexOf("takes the add-on of ")
										+ "takes the add-on of ".length());
						rebuy(hand, pseudo, chipsStr);
					}
				}
				try {
					reader.close();
				} catch (Exception e) {
				}
				try {
					buffer.close();
				} catch (Exception e) {
				}
			} catch (Exception e) {
				// A failure in one file is logged, and the loop goes on with the next file.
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
		}

	}

	/**
	 * Parses a configV3 header line into session fields. The date gives the session year and
	 * month. A line with either tournament marker becomes a tournament (type 1) with id, name,
	 * variant and no-buy-in markers; any other line becomes a cash game (type 2) with id, table
	 * name, currency and blinds. Any exception is logged as a header error, and the fields set up
	 * to that point stay as they are.
	 */
	protected void getSession(String firstLine, String nameFile,
			int numberOfCashGame) {

		// Characters outside the kept set become euro signs before anything is parsed, so dates
		// and amounts are searched on a normalized line.
		firstLine = replaceBadCharacters(firstLine);
		Calendar dateSession = Calendar.getInstance();
		dateSession.setTimeInMillis(loadDateInMillis(firstLine));
		session.setYear(dateSession.get(Calendar.YEAR));
		session.setMonth(dateSession.get(Calendar.MONTH));

		try {
			boolean isMTT = false;

			if (firstLine.contains(config.getTOURNAMENT_TEXT_FIRSTLINE_1())
					|| firstLine.contains(config
							.getTOURNAMENT_TEXT_FIRSTLINE_2()))
				isMTT = true;
			String nameTournament = "";
			if (isMTT) {
				long tid = loadSessionIDTournament(firstLine, nameFile);
				session.setTid(tid);

				// The tournament name lies between "] - " (or ": " when there is no bracket) and "
				// - Table".
				if (firstLine.contains("] - ")) {
					nameTournament = firstLine.substring(firstLine
							.indexOf("] - ") + 4);
					nameTournament = nameTournament.substring(0, nameTournament
							.indexOf(" - Table"));
				} else {
					nameTournament = firstLine.substring(firstLine
							.indexOf(": ") + 2);
					nameTournament = nameTournament.substring(0, nameTournament
							.indexOf(" - Table"));
				}

				super.buildNameMTT(false, session, nameTournament,
						RoomsVariables.RoomType.BARRIERE);

				session.setSessionType(1);
				// The variant is looked up in the text after the first LIMIT_TOURNAMENT_PREFIX
				// when that prefix is present, otherwise in the whole line.
				String limitTournamentSTR = firstLine;
				if (limitTournamentSTR.contains(config
						.getLIMIT_TOURNAMENT_PREFIX()))
					limitTournamentSTR = limitTournamentSTR
							.substring(limitTournamentSTR
									.indexOf(config
											.getLIMIT_TOURNAMENT_PREFIX())
									+ config.getLIMIT_TOURNAMENT_PREFIX()
											.length());

				loadGameTypeSession(limitTournamentSTR);
				// This path never reads a buy-in; setNoBuyIn marks it with -1.
				setNoBuyIn();

			} else {// cashgame
				session.setSessionType(2);
				long idSession = loadSessionIDCashGame(firstLine,
						numberOfCashGame);
				session.setTid(idSession);

				String limitCashSTR = "";

				limitCashSTR = firstLine;
				// The stakes text is the part between the first and the last " - ".
				limitCashSTR = limitCashSTR.substring(limitCashSTR
						.indexOf(" - ")
						+ " - ".length());
				limitCashSTR = limitCashSTR.substring(0, limitCashSTR
						.lastIndexOf(" - "));

				loadGameTypeSession(limitCashSTR);

				// Longer variant names are removed first, because removing "Limit Hold'em" before
				// "No Limit Hold'em" would leave "No " behind.
				limitCashSTR = limitCashSTR.replace("No Limit Hold'em", "")
						.replace("Pot Limit Hold'em", "").replace(
								"Limit Hold'em", "").replace("Pot Limit Omaha",
								"").replace("Limit Omaha", "");
				limitCashSTR = limitCashSTR.trim().replace(" -", "");

				// Table name: the text after the last ": Table ", cut at the first " - " and at
				// the first apostrophe; it is stored as tidTemp and used to build the cash name.
				String name = firstLine;

				if (name.contains(": Table "))
					name = name.substring(name.lastIndexOf(": Table ")
							+ ": Table ".length());
				if (name.contains(" - "))
					name = name.substring(0, name.indexOf(" - "));
				if (name.contains("'"))
					name = name.split("'")[0];
				session.setTidTemp(name);

				// The currency is decided on the stakes text before subCurrency strips its
				// symbols.
				PokerVariables.Currency currency = getCurrency(limitCashSTR);
				limitCashSTR = subCurrency(limitCashSTR);
				session.setCurrency(currency);
				// Example: remaining text "(0.05/0.10)" splits at "/" into "(0.05" and "0.10)";
				// the "(" is removed below and FormatAmount drops the ")", giving sb 0.05 and bb
				// 0.10. Without a "/" the index is -1, substring throws, and the catch logs a
				// header error.
				int indexSeparator = limitCashSTR.indexOf("/");
				String sbStr = limitCashSTR.substring(0, indexSeparator);
				String bbStr = limitCashSTR.substring(indexSeparator
						+ "/".length());

				// Words before the small blind and after the big blind are dropped, so only the
				// figures next to the slash remain.
				if (sbStr.contains(" "))
					sbStr = sbStr.substring(sbStr.lastIndexOf(" ") + 1);
				if (bbStr.contains(" "))
					bbStr = bbStr.substring(0, bbStr.indexOf(" "));

				float sb = FormatAmount(sbStr.replace("(", "").trim());

				float bb = FormatAmount(bbStr.trim());
				session.setSbCashGame(sb);
				session.setBbCashGame(bb);
				super.buildNameCASH(session, name, RoomsVariables.RoomType.BARRIERE);

			}

		} catch (Exception e) {

			loggerError(firstLine, ERROR_ENTETE);
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	//V4 remplace caract?re buggu? par " - "
	private String replaceBadCharactersV4(String line) {
		// Character.getNumericValue returns -1 for characters that are neither digits nor letters
		// (letters map to 10 to 35). Letters, digits, the listed punctuation, the euro sign and
		// the accented vowels are therefore copied, and every other character becomes " - ", the
		// separator the configV4 parsers split on. Unlike the configV3 variant, "+" is kept, so
		// buy-in text such as "10+1" survives.
		String lineBis = ""; 
		for(int i=0;i<line.length();i++){
			Character c = line.charAt(i);
			if(Character.getNumericValue(c) == -1 
					&& c != ' ' 
						&& c != '\u20ac'
						&& c != '.'
						&& c != ','
						&& c != '+'
						&& c != '#'
						&& c != ':'
						&& c != '['
						&& c != ']'
						&& c != '/'
						&& c != '-'
						&& c != '\''
						&& c != '\u00ee'
						&& c != '\u00e9'
						&& c != '\u00e8'
						&& c != '\u00ea'){
				lineBis += " - ";
			}else{
				lineBis += c;
			}
		}
		return lineBis;
	}
	
	//V3 remplace caract?re buggu? par le signe euro
	private String replaceBadCharacters(String line) {
		// Same scan as the configV4 version, but every unlisted character, "+" included, becomes
		// the euro sign.
		String lineBis = ""; 
		for(int i=0;i<line.length();i++){
			Character c = line.charAt(i);
			if(Character.getNumericValue(c) == -1 
					&& c != ' ' 
						&& c != '\u20ac'
						&& c != '.'
						&& c != ','
						&& c != '#'
						&& c != ':'
						&& c != '['
						&& c != ']'
						&& c != '/'
						&& c != '-'
						&& c != '\''
						&& c != '\u00ee'
						&& c != '\u00e9'
						&& c != '\u00e8'
						&& c != '\u00ea'){
				lineBis += '\u20ac';
			}else{
				lineBis += c;
			}
		}
		return lineBis;
	}
		
	/**
	 * Parses a configV4 header into session fields like getSession, but reads the date from the
	 * text after the last " - ", reads buy-in and rake, or marks tournaments without them, and
	 * finally sets the seat count from the number before " Handed ". An unsupported tournament
	 * variant is logged and returns before the seat count is set.
	 */
	protected void getSessionV4(String firstLine, String nameFile,int numberOfCashGame) {
	
		// Unreadable characters become " - ", so the header splits on a single separator.
		firstLine = replaceBadCharactersV4(firstLine);
		Calendar dateSession = Calendar.getInstance();
		dateSession.setTimeInMillis(loadDateInMillisV4(firstLine));
		session.setYear(dateSession.get(Calendar.YEAR));
		session.setMonth(dateSession.get(Calendar.MONTH));

		try {
			boolean isMTT = false;

			//Dans V4 on ne peut pas diff?rencier un nocashgame d'un mtt
			//Par contre sur les noBuyIn on a d?j? une piste ", "
			if(firstLine.contains(config.getTOURNAMENT_TEXT_FIRSTLINE_1()) || firstLine.contains(config.getTOURNAMENT_TEXT_FIRSTLINE_2()))
				isMTT = true;
			
			String nameTournament = "";
			if (isMTT) {
				
				long tid = loadSessionIDTournamentV4(firstLine, nameFile);
				session.setTid(tid);
				
				// Provisional name: the text after the first ", " up to " - Table ". When ", " is
				// absent, indexOf gives -1 and +1 gives 0, so the search starts at the beginning
				// of the line.
				nameTournament = firstLine.substring(firstLine.indexOf(", ")+1);
				nameTournament = nameTournament.substring(0, nameTournament.indexOf(" - Table ")).trim();
				
				//Patch no buyin
				if(firstLine.contains(", ") && !(nameTournament.contains(" #") && nameTournament.contains("+"))){
					// Sit & Go - [Freeroll] - SWC Weekly Free Roll #873825974 - Table 1 - Level 1: 10 / 20 / 02
					// Sit & Go - Freeroll N°724127097 - Table 1 - Level 1: 10 / 20 / 02
					setNoBuyIn();
				}else{
				
					// For a line of the form "... #ID - B+R - NAME - Table ...", the part after "
					// #" and before " - Table " is "ID - B+R - NAME", and skipping two " - "
					// separators leaves "NAME".
					nameTournament = firstLine.substring(firstLine.indexOf(" #")+2);
					nameTournament = nameTournament.substring(0, nameTournament.indexOf(" - Table ")).trim();
					nameTournament = nameTournament.substring(nameTournament.indexOf(" - ")+3);
					nameTournament = nameTournament.substring(nameTournament.indexOf(" - ")+3);
					
					try{
	
						// The buy-in is the segment between the first and second " - " after " #"
						// ("B+R" in the example above); a failure is only logged and leaves the
						// buy-in fields unchanged.
						String buyInStr = firstLine.substring(firstLine.indexOf(" #")+2);
						buyInStr = buyInStr.substring(buyInStr.indexOf(" - ")+3);
						buyInStr = buyInStr.substring(0, buyInStr.indexOf(" - "));
						
						loadBuyInRakeAndCurrency(buyInStr);
						
					} catch(Exception e){
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
				
				//Format propre à chaque room
				super.buildNameMTT(false, session, nameTournament, RoomsVariables.RoomType.BARRIERE);
								
				session.setSessionType(1);
				String limitTournamentSTR = firstLine;
				if (limitTournamentSTR.contains(config.getLIMIT_TOURNAMENT_PREFIX()))
					limitTournamentSTR = limitTournamentSTR.substring(limitTournamentSTR.indexOf(config.getLIMIT_TOURNAMENT_PREFIX()) + config.getLIMIT_TOURNAMENT_PREFIX().length());
								
				loadGameTypeSession(limitTournamentSTR);
				
				if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
					loggerError("Session of unsupported games", ERROR_OTHERGAMES);
					return;
				}
	
			} else {// cashgame
				session.setSessionType(2);
				long idSession = loadSessionIDCashGame(firstLine, numberOfCashGame);
				session.setTid(idSession);
	
				String limitCashSTR = "";
				limitCashSTR = firstLine;
				limitCashSTR = limitCashSTR.substring(limitCashSTR.indexOf(" - ") + " - ".length());
				limitCashSTR = limitCashSTR.substring(0, limitCashSTR.lastIndexOf(" - "));
	
				loadGameTypeSession(limitCashSTR);
	
				limitCashSTR = limitCashSTR.replace("No Limit Hold'em", "").replace("Pot Limit Hold'em", "").replace("Limit Hold'em", "").replace("Pot Limit Omaha", "").replace("Limit Omaha", "");
				limitCashSTR = limitCashSTR.trim().replace(" -", "");
	
				String name = firstLine;
				if (name.contains(": Table "))
					name = name.substring(name.lastIndexOf(": Table ")+ ": Table ".length());
				if (name.contains(" - "))
					name = name.substring(0, name.indexOf(" - "));
				if (name.contains("'"))
					name = name.split("'")[0];
				session.setTidTemp(name);
	
				PokerVariables.Currency currency = getCurrency(limitCashSTR);
				limitCashSTR = subCurrency(limitCashSTR);
				session.setCurrency(currency);
				int indexSeparator = limitCashSTR.indexOf("/");
				String sbStr = limitCashSTR.substring(0, indexSeparator);
				String bbStr = limitCashSTR.substring(indexSeparator	+ "/".length());
	
				if (sbStr.contains(" "))
					sbStr = sbStr.substring(sbStr.lastIndexOf(" ") + 1);
				if (bbStr.contains(" "))
					bbStr = bbStr.substring(0, bbStr.indexOf(" "));
	
				float sb = FormatAmount(sbStr.replace("(", "").trim());
	
				float bb = FormatAmount(bbStr.trim());
				session.setSbCashGame(sb);
				session.setBbCashGame(bb);
				super.buildNameCASH(session, name, RoomsVariables.RoomType.BARRIERE);
	
			}
			
			// Example: in a header with "... 6 Handed ...", the text before " Handed " ends in
			// "6", and its last word parses to 6 seats.
			String nbSeatsSTR = firstLine.substring(0,firstLine.indexOf(" Handed ")).trim();
			int nbSeats = Integer.parseInt(nbSeatsSTR.substring(nbSeatsSTR.lastIndexOf(" ")+1));
			session.setNbSeats(nbSeats);
	
		} catch (Exception e) {
			loggerError(firstLine, ERROR_ENTETE);
			SelnolinUtils.error(e.getMessage(), e);
		}
	
	}
	

	/**
	 * For a line "A - B - C", the day is C (after the last " - ") and the hour is B (the segment
	 * before it), and the superclass parses "C B UTC". Without any " - " both parts stay empty and
	 * only " UTC" is passed.
	 */
	private long loadDateInMillis(String line) {
		String day = "";
		String hour = "";
		String rest = "";

		if (line.contains(" - ")) {
			rest = line.substring(0, line.lastIndexOf(" - "));

			day = line.substring(line.lastIndexOf(" - ") + " - ".length());
			hour = rest.substring(rest.lastIndexOf(" - ") + " - ".length());
		}
		line.trim();
		return super
				.loadDateInMillis(day + " " + hour + " UTC", RoomsVariables.RoomType.BARRIERE,
						false);
	}

	/**
	 * Only the text after the last " - " is the date; it is trimmed and parsed by the superclass.
	 */
	private long loadDateInMillisV4(String line) {
		if (line.contains(" - ")) {
			line = line.substring(line.lastIndexOf(" - ") + " - ".length());
		}
		return super
				.loadDateInMillis(line.trim(), RoomsVariables.RoomType.BARRIERE,
						false);
	}

	

	/**
	 * For configV3 tournament headers: keeps the text before " Antes " and after the last
	 * BLIND_MTT_PREFIX. A line without " Antes " makes indexOf return -1, substring throws, and
	 * getHand's catch logs a header error.
	 */
	private String getBlindStr(String blindesStr) {
		blindesStr = blindesStr.substring(0, blindesStr.indexOf(" Antes "));

		blindesStr = blindesStr.substring(blindesStr
				.lastIndexOf(config.getBLIND_MTT_PREFIX())
				+ config.getBLIND_MTT_PREFIX().length());

		return blindesStr;
	}

	/**
	 * Parses one hand whose header line has just been read. The first loop skips blank lines up to
	 * a header and fills in start date, variant, hand number and blinds, plus level and table for
	 * tournaments. The second loop reads body lines and passes each to the handler for its kind
	 * until endOfTheHand is set or input ends. Returns null when no header is found, when the hand
	 * number is unreadable or when endOfHand rejects the hand; an OTHER_VARIANT hand is returned
	 * before its body is read.
	 */
	protected PokerHand getHand(String firstLine, BufferedReader buffer, boolean keepBuffersForHud) throws Exception {
		PokerHand hand = new PokerHand(session);

		// The session seat count is only set from configV4 headers; a value of 0 or 1 leaves the
		// hand's own default.
		if (session.getNbSeats() > 1)
			hand.setNbSeats(session.getNbSeats());
		
		StringBuffer log = new StringBuffer();
		log.append(firstLine + "\n");

		PokerVariables.Step stepType = PokerVariables.Step.PREFLOP;
		// A PREFLOP step is always the first step, so hand.getSteps().size() < 2 means no flop
		// step exists yet.
		PokerStep step = new PokerStep(stepType, hand);
		hand.addStep(step);

		String line = "";
		try {

			// Normalization follows the layout of this line itself, not the current config.
			if (firstLine.contains(" Handed "))
				firstLine = replaceBadCharactersV4(firstLine);
			else
				firstLine = replaceBadCharacters(firstLine);
			
			do {
				if (!firstLine.trim().equals("")) {
					if (firstLine.contains(" Handed "))
						hand.setStartDate(new Timestamp(
								loadDateInMillisV4(firstLine)));
					else
						hand.setStartDate(new Timestamp(
								loadDateInMillis(firstLine)));
					hand = loadGameTypeHand(firstLine, hand);
					if (hand.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
						SelnolinUtils.error("not an holdem hand");
						return hand;
					}

					// Hand number: the text between the first "#" and the next ":", with dashes
					// removed; "#12-345:" gives 12345.
					String strNum = "";
					try {
						strNum = firstLine.substring(firstLine.indexOf("#")
								+ "#".length());
						strNum = strNum.substring(0, strNum.indexOf(":"));

					} catch (Exception e) {
						loggerError(firstLine, ERROR_ENTETE);
					}
					try {
						strNum = strNum.replace("-", "");
						hand.setHandNum(Long.parseLong(strNum));
					} catch (Exception e) {
						loggerError(firstLine, ERROR_ENTETE);
						// The error id is set, but null is returned, so callers get no hand for
						// this header.
						hand.setHandNum(getSessionErrorId());
						return null;
					}

					// level stays 1 for cash games and for configV3 tournaments, which do not
					// parse one.
					int level = 1;
					if (session.getSessionType() == 1) {
						String blindesStr;
						if (firstLine.contains(" Handed ")) {
							String nbSeatsSTR = firstLine.substring(0,firstLine.indexOf(" Handed ")).trim();
							int nbSeats = Integer.parseInt(nbSeatsSTR.substring(nbSeatsSTR.lastIndexOf(" ")+1));
							hand.setNbSeats(nbSeats);
							
							// Example in the configV4 layout: "Level 3: 50 / 100 - ..." gives
							// level 3 and blind text "50 / 100".
							blindesStr = firstLine
									.substring(firstLine.indexOf("Level ")
											+ "Level ".length());
							String levelStr = blindesStr.substring(0, blindesStr
									.indexOf(": "));
							level = Integer.parseInt(levelStr);
							blindesStr = blindesStr.substring(blindesStr
									.indexOf(": ")
									+ 2);
							blindesStr = blindesStr.substring(0, blindesStr
									.indexOf(" - "));

						} else {
							blindesStr = getBlindStr(firstLine);
						}
						float smallBlind = 0f;
						float bigBlind = 0f;

						// An " Antes " suffix gives the ante and is cut off before the blinds are
						// split.
						if (blindesStr.contains(" Antes ")) {
							String anteSTR = blindesStr.substring(blindesStr
									.indexOf(" Antes ")
									+ " Antes ".length());
							hand.setAnte(FormatAmount(anteSTR));
							blindesStr = blindesStr.substring(0, blindesStr
									.indexOf(" Antes "));
						}

						// Index 0 of split("/") is the small blind and index 1 the big blind;
						// spaces and the euro sign are removed, so "50 / 100" gives 50 and 100.
						smallBlind = FormatAmount(blindesStr.split("/")[0].replace("\u20ac", ""));

						bigBlind = FormatAmount(blindesStr.split("/")[1].replace("\u20ac", ""));

						hand.setSmallBlind(smallBlind);
						hand.setBigBlind(bigBlind);
					} else {
						// Cash hands take the stakes parsed from the session header.
						hand.setSmallBlind(session.getSbCashGame());
						hand.setBigBlind(session.getBbCashGame());
					}

					if (session.getSessionType() == 1)
						hand.setLevel(level);
					if (session.getSessionType() == 1) {
						// #6416653011: Tournoi "First Deposit Bonus #1 -
						// 1?.3?5?4" 1.34? + 00.66? - 12 Jan 2014 00:29:34
						initTable(firstLine, hand);
					}
					// Header handled; the loop only continues past blank lines.
					break;
				}
				firstLine = buffer.readLine();
			} while (firstLine != null);

			// aucune ligne d'en-tête trouvée
			if (firstLine == null)
				return null;

		} catch (Exception e) {
			// Header errors are logged, and body parsing still goes ahead with whatever was set.
			SelnolinUtils.error(e.getMessage(), e);
			loggerError("", ERROR_ENTETE);
		}

		line = "";
		// The flag is tested before readLine, so the line after "Total pots " stays in the buffer
		// for the caller.
		while (endOfTheHand == false && (line = buffer.readLine()) != null) {

			session.addLineRead();

			// The button seat is the rest of the line after "#"; trailing non-numeric text makes
			// parseInt throw, which is not caught here and leaves getHand.
			String strButton = "1";
			if (line.contains("The button is in seat #")) {
				strButton = line.substring(line.indexOf("The button is in seat #")
						+ "The button is in seat #".length());
				hand.setButtonSeat(Integer.parseInt(strButton));

			} else if (line.contains(config.getSEAT_PREFIX())
					&& hand.getSteps().size() < 2 && !hand.isOnlySummary()) {
				// Seat lines are read only before a flop step exists and when the hand is not
				// summary-only.
				if (session.getSessionType() == 1) {
					initSeatMTT(line, hand);
				} else {
					initSeatCashGame(line, hand);
				}
			} else if (line.contains("***")) {
				// Every line containing "***" is treated as a street or section marker.
				initStep(line, hand);

			} else if (line.contains(" leaves the table")
					|| line.contains(" will be allowed to play after the button") 
					|| line.contains(" has returned")
					|| line.contains("has timed out") 
					|| line.contains(" is sitting out")
					|| line.contains("joins the table at seat #") 
					|| line.contains("was removed from the table")
					|| line.contains("sits down") 
					|| line.contains(" is disconnected") 
					|| line.contains(" is connected")
					|| line.contains("sits out")) {
				// lignes ignorées
			} 
			
			else {
				// Action and summary lines need seated players; with none, only "Total pots "
				// matters, and it ends the hand.
				if (hand.getPlayers().size() > 0) {
					// action
					if (hand.isSummaryIsLoading() == false) {
						manageStep(line, hand);
					} else {
						// RESUME HAND
						manageSummary(line, hand);
					}
				} else {// Empty Hand
					if (line.startsWith("Total pots ")) {
						endOfTheHand = true;
					}
				}
			}
			log.append(line + "\n");
		}
		// Reset so the next call starts with a cleared flag.
		endOfTheHand = false;
		hand.setLog(log);

		// The superclass end-of-hand processing decides whether the hand is kept.
		if (super.endOfHand(hand, keepBuffersForHud) == false) {
			return null;
		}
		return hand;
	}

	/**
	 * Table number between NUM_TABLE_PREFIX and the next NUM_TABLE_SUFFIX; " - Table 4 - " gives
	 * 4. On failure the table is set to 1, and the error is logged only when the session is not
	 * already in error.
	 */
	protected void initTable(String line, PokerHand hand) {
		int table = 1;
		String numeroTableSTR = line;
		try {
			numeroTableSTR = numeroTableSTR
					.substring(numeroTableSTR.indexOf(config
							.getNUM_TABLE_PREFIX())
							+ config.getNUM_TABLE_PREFIX().length());
			numeroTableSTR = numeroTableSTR.substring(0, numeroTableSTR
					.indexOf(config.getNUM_TABLE_SUFFIX()));
			table = Integer.parseInt(numeroTableSTR.trim());
			hand.setTable(table);
		} catch (Exception e) {
			if (this.session.isError() == false) {
				loggerError(line, ERROR_NUM_TABLE);
			}
			hand.setTable(1);
		}
	}

	/**
	 * Parses "Seat N: name (chips)". The seat lies between SEAT_PREFIX and ": ", the name runs up
	 * to the first " (", and the stack lies between the last " (" and the last ")". "Seat 3: big
	 * fish (1,250.50)" gives seat 3, "big fish" and 1250.5. Seats marked ") out of hand " are not
	 * registered.
	 */
	protected void initSeatCashGame(String line, PokerHand hand) {
		try {
			String strSeat = line.substring(line.indexOf(config
					.getSEAT_PREFIX())
					+ config.getSEAT_PREFIX().length());

			strSeat = strSeat.substring(0, strSeat.indexOf(": "));
			int seat = Integer.parseInt(strSeat);

			String pseudo = line.substring(line.indexOf(": ")
					+ ": ".length());

			pseudo = pseudo.substring(0, pseudo.indexOf(" ("));
			if (line.contains(") out of hand ")) {
				return;
			} else {
				String strChips = line.substring(line.lastIndexOf(" (")
						+ " (".length());
				strChips = strChips.substring(0, strChips.lastIndexOf(")"));

				float chips = FormatAmount(strChips);

				super.setInitialChipsCG(seat, pseudo, chips, hand);

			}
		} catch (Exception e) {
			loggerError(line, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 * Same line layout as initSeatCashGame, registered through the tournament form of the
	 * superclass setter.
	 */
	protected void initSeatMTT(String line, PokerHand hand) {

		try {
			String strSeat = line.substring(line.indexOf(config
					.getSEAT_PREFIX())
					+ config.getSEAT_PREFIX().length());
			strSeat = strSeat.substring(0, strSeat.indexOf(": "));
			int seat = Integer.parseInt(strSeat);
			String pseudo = line.substring(line.indexOf(": ") + ": ".length());
			pseudo = pseudo.substring(0, pseudo.indexOf(" ("));
			if (line.contains(") out of hand ")) {
				return;
			} else {

				String strChips = line.substring(line.lastIndexOf(" (")
						+ " (".length());
				strChips = strChips.substring(0, strChips.lastIndexOf(")"));

				float chips = FormatAmount(strChips);

				super.setInitialChipsMTT(seat, pseudo, chips, hand, false);

			}
		} catch (Exception e) {
			loggerError(line, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Turns a "***" marker into a new street or a summary state. Board cards build up on the hand:
	 * the flop sets the list from the last bracket, and turn and river append the last bracket
	 * when the board already holds 3 or 4 cards; otherwise the first bracket replaces the whole
	 * board. Hole-card, showdown and summary markers add no step.
	 */
	protected void initStep(String line, PokerHand hand) {
		try {
			PokerVariables.Step stepType = PokerVariables.Step.PREFLOP;
			PokerStep step = new PokerStep(stepType, hand);
			if (line.startsWith("*** HOLE CARDS ***")
					|| line.startsWith("***ALL-IN SHOWDOWN ***")) {

				if (line.contains("Dealt to ") && line.contains(" ["))
					setHeroHoleCards(line, hand);
				// No step is added here; the preflop step created with the hand stays current.
				return;

			} else if (line.startsWith("*** FLOP *** ")) {
				stepType = PokerVariables.Step.FLOP;
				String cardsStr = line.substring(line.lastIndexOf("[")
						+ "[".length());
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				List<PokerCard> cards = super.getCards(cardsStr);
				hand.setCards(cards);

			} else if (line.startsWith("*** TURN *** ")) {
				stepType = PokerVariables.Step.TURN;
				// "*** TURN *** [Ah Kd 2c] [9s]" with three board cards already known appends 9s
				// from the last bracket.
				if (hand.getCards().size() == 3) {
					String cardsStr = line.substring(line.lastIndexOf("[")
							+ "[".length());
					cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
					List<PokerCard> cards = super.getCards(cardsStr);

					hand.getCards().addAll(cards);
				} else {
					String cardsStr = line.substring(line.indexOf("[")
							+ "[".length());
					cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
					List<PokerCard> cards = super.getCards(cardsStr);
					hand.getCards().clear();
					hand.getCards().addAll(cards);
				}

			} else if (line.startsWith("*** RIVER *** ")) {
				stepType = PokerVariables.Step.RIVER;
				if (hand.getCards().size() == 4) {
					String cardsStr = line.substring(line.lastIndexOf("[")
							+ "[".length());
					cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
					List<PokerCard> cards = super.getCards(cardsStr);
					hand.getCards().addAll(cards);
				} else {
					String cardsStr = line.substring(line.indexOf("[")
							+ "[".length());
					cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
					List<PokerCard> cards = super.getCards(cardsStr);
					hand.getCards().clear();
					hand.getCards().addAll(cards);
				}

			} else if (line.contains("*** SHOWDOWN ***")) {

				return;
			} else if (line.contains("*** SUMMARY ***")) {
				// A summary with no players marks the hand summary-only, which turns off seat
				// parsing and manageSummary; otherwise the following lines go to manageSummary.
				if (hand.getNbPlayers() == 0) {
					hand.setOnlySummary(true);
					return;
				} else {
					hand.setSummaryIsLoading(true);
					return;
				}
			}

			// Any other "***" text keeps PREFLOP and is logged as an unknown street.
			if (stepType == PokerVariables.Step.PREFLOP) {
				loggerError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
				return;
			}

			step.setStep(stepType);
			hand.addStep(step);

		} catch (Exception e) {
			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
		}
	}
	
	/**
	 * Kept open between loadHUDGame calls and closed by destroy; the first loadHUDGame call opens
	 * them.
	 */
	Reader reader = null;
	BufferedReader buffer = null;
	/**
	 * Close failures are ignored, including null fields when loadHUDGame never ran.
	 */
	@Override
	public void destroy(){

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
	 * Reads the file opened on the first call; later calls continue from where the previous call
	 * stopped, so each call handles only lines not read before. Each header starts a hand parsed
	 * with keepBuffersForHud set, and other lines are applied as actions to the session's last
	 * hand. In cash games, a gap above nbMillisToCutCGSession drops the hands collected so far in
	 * this call; the remaining hands are added to the session at the end.
	 */
	public void loadHUDGame(File game,RoomsVariables.RoomType roomType) throws Exception {

		try {
			String line = null;
			
			if(this.reader == null){
				reader = new InputStreamReader(
					new FileInputStream(game), "UTF-8");
				buffer = new BufferedReader(reader);
			}
			List<PokerHand> hands = new ArrayList<PokerHand>();
			Timestamp dateLastHand = null;
			while ((line = buffer.readLine()) != null) {
				session.addLineRead();

				// Taken before each line; because collected hands are only added after the loop,
				// lines outside a hand update the hand last added to the session, not one
				// collected in this call.
				PokerHand fakeHand = session.getLastHand();
				if (line.contains("BarrierePoker.fr Game")) {

					Timestamp dateCurrentHand;
					if (line.contains(" Handed ")) {
						String lineReplace = replaceBadCharactersV4(line);
						config = configV4;
						dateCurrentHand = new Timestamp(loadDateInMillisV4(lineReplace));
					} else {
						config = configV3;
						dateCurrentHand = new Timestamp(loadDateInMillis(line));
					}

					// The date comes from the header line itself, before getHand consumes the
					// body.
					PokerHand hand = getHand(line, buffer, true);

					if (dateLastHand != null
							&& session.getSessionType() == 2) {
						long nbMillis = dateCurrentHand.getTime()- dateLastHand.getTime();
						if (nbMillis > nbMillisToCutCGSession) {
							hands.clear();
						}
					}
					hands.add(hand);
					dateLastHand = dateCurrentHand;
				} else {
					if (fakeHand != null) {
						setPokerAction(line, fakeHand);
					}
				}
			}

			for (PokerHand hand : hands) {
				session.addHand(hand, true, true);
			}

		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 * The hero name is the text between the last "Dealt to " and the last " ["; "Dealt to big fish
	 * [Ah Kd]" gives "big fish". It replaces the session hero object and name.
	 */
	protected void setHeroSession(String line) {

		try {
			String pseudo = line.substring(line.lastIndexOf("Dealt to ")
					+ "Dealt to ".length(), line.lastIndexOf(" ["));
			PokerPlayer ownerPlayer = new PokerPlayer(pseudo,RoomsVariables.RoomType.BARRIERE);
			session.setHero(ownerPlayer);
			session.setPseudoHero(pseudo);

		} catch (Exception e) {

			loggerError("Error get pseudo hero of session :" + line, ERROR_HERO);

		}
	}

	/**
	 * Parses one "name action ..." line. Names may contain spaces, so words are added one at a
	 * time until hand.getPlayer matches; an unknown name runs out of spaces, throws, and is logged
	 * as unrecognized. The action text then selects the event type and amount, and the event is
	 * recorded once at the end unless its type is NONE.
	 */
	protected void setPokerAction(String line, PokerHand hand) {
		String pseudo = "";
		PokerPlayer player = null;

		hand.getLastStep();

		String strAction = "";
		try {
			pseudo = line.substring(0, line.indexOf(" "));
			player = hand.getPlayer(pseudo);
			String resteLigne = line;
			strAction = line.substring(line.indexOf(" ") + " ".length());
			// pseudo pouvant contenir des espaces
			while (player == null) {
				resteLigne = resteLigne.substring(resteLigne.indexOf(" ")
						+ " ".length());
				pseudo = pseudo + " "
						+ resteLigne.substring(0, resteLigne.indexOf(" "));
					player = hand.getPlayer(pseudo);
					strAction = resteLigne;
					strAction = strAction.substring(strAction
							.indexOf(" ")
							+ " ".length());
			}

		} catch (Exception e1) {
			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
			return;
		}
		try {
			StatisticVariables.HandEventType type = StatisticVariables.HandEventType.NONE;
			float amount = 0;

			if (strAction.startsWith("folds")) {
				type = StatisticVariables.HandEventType.FOLD;
			}
			/*---ANTE---*/
			else if (strAction.startsWith("posts the ante of ")) {
				type = StatisticVariables.HandEventType.POSTS_ANTE;

				// Amounts are read from the full line after the last occurrence of the keyword,
				// with " and is all-in" removed.
				String strAnte = line.substring(line
						.lastIndexOf("posts the ante of ")
						+ "posts the ante of ".length()).replace(
						" and is all-in", "");
				float ante = FormatAmount(strAnte);
				amount = ante;
			}
			/*---BLIND---*/
			else if (strAction.startsWith("posts the small blind of ")) {
				type = StatisticVariables.HandEventType.POSTS_SB;

				String strSB = line.substring(
						line.lastIndexOf("posts the small blind of ")
								+ "posts the small blind of ".length()).replace(
						" and is all-in", "");
				float sb = FormatAmount(strSB);
				amount = sb;
				// A small blind post also flags the player and sets the hand's small blind.
				player.setSmallBlind(true);
				hand.setSmallBlind(sb);
			} else if (strAction.startsWith("posts the big blind of ")) {
				type = StatisticVariables.HandEventType.POSTS_BB;

				String strBB = line.substring(
						line.lastIndexOf("posts the big blind of ")
								+ "posts the big blind of ".length()).replace(
						" and is all-in", "");
				if (strBB.endsWith(" out of position"))
					strBB = strBB.replace(" out of position", "");
				float bb = FormatAmount(strBB);
				amount = bb;
			} else if (strAction.startsWith("posts small & big blinds")) {
				type = StatisticVariables.HandEventType.POSTS_BB;

				// Combined blinds record the session big blind as the post and any excess as a
				// dead big blind: 3 posted with a big blind of 2 gives POSTS_BB 2 and
				// POSTS_DEAD_BB 1.
				String strBB = line.substring(
						line.lastIndexOf("posts small & big blinds")
								+ "posts small & big blinds".length()).replace(
						" and is all-in", "");
				if (strBB.endsWith(" out of position"))
					strBB = strBB.replace(" out of position", "");
				float missBB = FormatAmount(strBB);
				missBB = missBB - hand.getSession().getBbCashGame();
				if (missBB > 0f)
					super.addPokerAction(player, hand,
							StatisticVariables.HandEventType.POSTS_DEAD_BB, missBB);

				amount = hand.getSession().getBbCashGame();

			} else if (strAction.startsWith("posts the dead blind of")) {
				type = StatisticVariables.HandEventType.POSTS_DEAD_BB;
				String strBB = line.substring(
						line.lastIndexOf("posts the dead blind of")
								+ "posts the dead blind of".length()).replace(
						" and is all-in", "");

				if (strBB.endsWith(" out of position"))
					strBB = strBB.replace(" out of position", "");
				float bb = FormatAmount(strBB);

				amount = bb;
			}
			/*---STREET---*/
			else if (strAction.startsWith("checks")) {
				type = StatisticVariables.HandEventType.CHECK;
			} else if (strAction.startsWith("calls ")) {
				type = StatisticVariables.HandEventType.CALL;
				String amountSTR = line.substring(
						line.lastIndexOf("calls ") + "calls ".length())
						.replace(" and is all-in", "");
				// When a bracketed note containing "')" follows the amount, only the text before
				// "(" is kept.
				if (amountSTR.contains("')")) {
					amountSTR = amountSTR.substring(0, amountSTR.indexOf("("));
				}
				amount = FormatAmount(amountSTR);

			} else if (strAction.startsWith("bets ")) {
				type = StatisticVariables.HandEventType.BET;

				String amountSTR = line.substring(
						line.lastIndexOf("bets ") + "bets ".length()).replace(
						" and is all-in", "");
				if (amountSTR.contains("')")) {
					amountSTR = amountSTR.substring(0, amountSTR.indexOf("("));
				}
				amount = FormatAmount(amountSTR);

			} else if (strAction.startsWith("raises ")) {
				type = StatisticVariables.HandEventType.RAISE;

				String amountSTR = line.substring(
						line.lastIndexOf("raises ") + "raises ".length())
						.replace(" and is all-in", "");
				// Raises record the total: "raises 20 to 60" splits at " to " and keeps 60.
				String[] ammounts = amountSTR.split(" to ");
				amountSTR = ammounts[1];

				if (amountSTR.contains("')")) {
					amountSTR = amountSTR.substring(0, amountSTR.indexOf("("));
				}
				amount = FormatAmount(amountSTR);

			}
			/*---SHOWDOWN---*/
			else if (strAction.startsWith("shows ")) {
				type = StatisticVariables.HandEventType.SHOW;
				try {
					// Shown cards are the text between the first "[" and the first "]"; a parse
					// failure is logged as a card error, and the SHOW event is still recorded.
					if (line.contains("[") && line.contains("]")) {
						String strCards = "";
						strCards = line.substring(line.indexOf("[") + "[".length(), line.indexOf("]"));
						player.setCards(super.getCards(strCards));
					}
				} catch (Exception e) {
					loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
				}

			} else if (strAction.startsWith("collected ")) {
				// win amount

				String amountSTR = line.substring(line.lastIndexOf("collected ") +"collected ".length());
				// Only the first word after "collected " is the amount, added to the player's seat
				// collect.
				if (amountSTR.contains(" "))
					amountSTR = amountSTR.substring(0, amountSTR.indexOf(" "));

				hand.addSeatCollect(player.getSeat(), FormatAmount(amountSTR));
			} else if (strAction.contains("mucks ")) {

				String strCards = "";
				// Cards shown while mucking are stored and recorded as SHOW with amount 0; without
				// brackets nothing is recorded.
				if (strAction.contains("[")) {
					strCards = strAction.substring(strAction.lastIndexOf("[") + "[".length(), strAction.lastIndexOf("]"));
					player.setCards(super.getCards(strCards));
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.SHOW, 0f);
				}
			} else if (strAction.contains("mucks hand")) {
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.REALLYMUCK, 0f);
			} else if (strAction.contains("doesn't show")) {
				// Declining to show is recorded as REALLYMUCK with amount 0.
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.REALLYMUCK, 0f);
			} else if (strAction.contains("finished the tournament in ")) {
				finishTournamentParsing(line, strAction, hand, player);
			} else {
				// Any other action text is logged as unknown.
				loggerError(line, ERROR_ACTION);
			}
			if (type != StatisticVariables.HandEventType.NONE)
				super.addPokerAction(player, hand, type, amount);

		} catch (Exception e) {
			loggerError(line, ERROR_ACTION);
			SelnolinUtils.error(e.getMessage(), e);
		}
		return;
	}

	/**
	 * Reads the place after "finished the tournament in " up to " place" and strips ordinal
	 * suffixes, so "3rd" gives 3 and "1er" gives 1. Records a FINISH event, sets the place on the
	 * session player, and also on the session hero when the player matches by name or object, then
	 * adds any ticket, seat or " and won " amount to the player's raw gain. Exceptions are
	 * swallowed.
	 */
	private void finishTournamentParsing(String line, String strAction,
			PokerHand hand, PokerPlayer player) {

		try {
			String placeStr = strAction.substring(strAction
					.indexOf("finished the tournament in ")
					+ "finished the tournament in ".length());
			placeStr = placeStr.substring(0, placeStr.indexOf(" place"));
			int place = Integer.parseInt(placeStr.replace("st", "").replace(
					"nd", "").replace("th", "").replace("rd", "").replace("er",
					"").replace("e", ""));


			super.addPokerAction(player, hand, StatisticVariables.HandEventType.FINISH, place);

			PokerPlayer playerSession = hand.getSession().getPlayer(player.getPseudo());
			if (playerSession != null) {
				playerSession.setFinish(place);
			} else {
				loggerError(line + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
			}

			// The session player count grows to the worst place seen; a 9th place lifts it to at
			// least 9.
			if (session.getNbPlayers() < place)
				session.setNbPlayers(place);
			if (player.getPseudo().equals(hand.getSession().getPseudoHero())
					|| player.equals(session.getHero()))
				hand.getSession().getHero().setFinish(place);

			if (strAction.contains("won a ticket of ")) {
				String amountWinStr = strAction.substring(strAction
						.indexOf("won a ticket of ")
						+ "won a ticket of ".length());

				float amountWin = FormatAmount(amountWinStr);

				if (playerSession != null)
					playerSession.addRawGain(amountWin);
				else {
					loggerError("Error on gain of Player " + player.getPseudo(), ERROR_PLAYERS_UNRECOGNIZED);
				}

			} else if (strAction.contains("won a seat of ")) {
				String amountWinStr = strAction.substring(strAction
						.indexOf("won a seat of ")
						+ "won a seat of ".length());

				float amountWin = FormatAmount(amountWinStr);

				if (playerSession != null)
					playerSession.addRawGain(amountWin);
				else {
					loggerError("Error on gain of Player " + player.getPseudo(), ERROR_PLAYERS_UNRECOGNIZED);
				}

			} else if (strAction.contains(" and won ")) {
				String amountWinStr = strAction.substring(strAction
						.indexOf(" and won ")
						+ " and won ".length());
				float amountWin = FormatAmount(amountWinStr);
				if (playerSession != null)
					playerSession.addRawGain(amountWin);
				else {
					loggerError("Bug on gain of Player " + player.getPseudo(), ERROR_PLAYERS_UNRECOGNIZED);
				}
			}
		} catch (Exception e) {
		}
		return;
	}

	/**
	 * Same parsing as the hand overload, for finish lines with no hand to apply to. The session
	 * parameter shadows the field, so every session access here uses the argument, and no FINISH
	 * event is recorded.
	 */
	private void finishTournamentParsing(String line, String strAction,
			PokerSession session, PokerPlayer player) {

		try {
			String placeStr = strAction.substring(strAction
					.indexOf("finished the tournament in ")
					+ "finished the tournament in ".length());
			placeStr = placeStr.substring(0, placeStr.indexOf(" place"));
			int place = Integer.parseInt(placeStr.replace("st", "").replace(
					"nd", "").replace("th", "").replace("rd", "").replace("er",
					"").replace("e", ""));



			PokerPlayer playerSession = session.getPlayer(player.getPseudo());
			if (playerSession != null) {
				playerSession.setFinish(place);
			} else {
				loggerError(line, ERROR_PLAYERS_UNRECOGNIZED);
			}

			if (session.getNbPlayers() < place)
				session.setNbPlayers(place);
			if (player.getPseudo().equals(session.getPseudoHero())
					|| player.equals(session.getHero()))
				session.getHero().setFinish(place);

			if (strAction.contains("won a ticket of ")) {
				String amountWinStr = strAction.substring(strAction
						.indexOf("won a ticket of ")
						+ "won a ticket of ".length());

				float amountWin = FormatAmount(amountWinStr);

				if (playerSession != null)
					playerSession.addRawGain(amountWin);
				else {
					loggerError("Error on gain of Player " + player.getPseudo(), ERROR_PLAYERS_UNRECOGNIZED);
				}

			} else if (strAction.contains("won a seat of ")) {
				String amountWinStr = strAction.substring(strAction
						.indexOf("won a seat of ")
						+ "won a seat of ".length());

				float amountWin = FormatAmount(amountWinStr);

				if (playerSession != null)
					playerSession.addRawGain(amountWin);
				else {
					loggerError("Error on gain of Player " + player.getPseudo(), ERROR_PLAYERS_UNRECOGNIZED);
				}

			} else if (strAction.contains(" and won ")) {
				String amountWinStr = strAction.substring(strAction
						.indexOf(" and won ")
						+ " and won ".length());
				float amountWin = FormatAmount(amountWinStr);
				if (playerSession != null)
					playerSession.addRawGain(amountWin);
				else {
					loggerError("Error on gain of Player " + player.getPseudo(), ERROR_PLAYERS_UNRECOGNIZED);
				}
			}
		} catch (Exception e) {
		}
		return;
	}

	/**
	 * Turns an amount string into a float. It removes ")", "?", "]", spaces and currency texts,
	 * then treats each comma as a decimal point when at most two characters follow it and as a
	 * thousands separator otherwise: "12,50" gives 12.5, "1,000" gives 1000 and "1,000.50" gives
	 * 1000.5. A trailing "." is dropped, one non-digit first character is removed, and any failure
	 * is logged and yields 0.
	 */
	private float FormatAmount(String amountSTR) throws Exception {
		try {

			String newAmountStr = amountSTR.replace(")", "").replace("?", "")
					.trim().replace("]", "").replace(" ", "").replace("?", "");

			newAmountStr = subCurrency(newAmountStr);

			int indexOfVirgule = newAmountStr.indexOf(",");
			while (indexOfVirgule > 0) {
				// For "1,5" the comma is at index 1 and 1 + 2 >= 2, so it becomes "1.5"; for
				// "1,000", 1 + 2 < 4, so the comma is deleted. A comma at index 0 ends the loop
				// and stays in place.
				if (indexOfVirgule + 2 >= newAmountStr.length() - 1)// 1,5
					newAmountStr = newAmountStr.substring(0, newAmountStr
							.indexOf(","))
							+ "."
							+ newAmountStr.substring(newAmountStr
									.indexOf(",") + 1);
				else if (indexOfVirgule + 2 < newAmountStr.length() - 1)// 1000,00
					newAmountStr = newAmountStr.substring(0, newAmountStr
							.indexOf(",")) + newAmountStr.substring(newAmountStr
							.indexOf(",") + 1);
				indexOfVirgule = newAmountStr.indexOf(",");
			}

			if (newAmountStr.endsWith("."))
				newAmountStr = newAmountStr.substring(0,
						newAmountStr.length() - 1);

			try {
				// One non-digit first character, such as "(", is removed; if the rest is still not
				// numeric, Float.parseFloat fails and 0 is returned.
				Integer.parseInt("" + newAmountStr.charAt(0));
			} catch (Exception e) {
				newAmountStr = newAmountStr.substring(1);
			}

			return Float.parseFloat(newAmountStr.trim());

		} catch (Exception e) {

			SelnolinUtils.error(e.getMessage(), e);
			return 0f;
		}

	}

	/**
	 * The id is the text after SESSION_ID_TOURNAMENT_PREFIX_1 up to " - ", without dashes; without
	 * the prefix, "0" has no " - " and throws. The file name is then tried: the part after the
	 * last "_" without dashes and ".txt" ("x_12-34.txt" gives 1234), then everything before the
	 * last "_" without underscores, then the part before the first "_". A failure of the last
	 * attempt propagates to getSession's catch.
	 */
	private long loadSessionIDTournament(String line, String path) {

		try {

			String idTournoi = "0";
			if (line.contains(config.getSESSION_ID_TOURNAMENT_PREFIX_1())) {
				idTournoi = line
						.substring(line.indexOf(config
								.getSESSION_ID_TOURNAMENT_PREFIX_1())
								+ config.getSESSION_ID_TOURNAMENT_PREFIX_1()
										.length());
			}

			idTournoi = idTournoi.substring(0, idTournoi.indexOf(" - "));
			idTournoi = idTournoi.replace("-", "");
			return Long.parseLong(idTournoi);
		} catch (Exception e) {
			try {
				String numByDateStr = "";
				if (path.contains("_")) {
					numByDateStr = path
							.substring(path.lastIndexOf("_") + 1);
					numByDateStr = numByDateStr.replace("-", "").replace(
							".txt", "");
				}
				return Long.parseLong(numByDateStr);

			} catch (Exception e2) {
				try {
					String numByDateStr = "";
					if (path.contains("_")) {
						numByDateStr = path.substring(0, path
								.lastIndexOf("_"));
					}
					return Long.parseLong(numByDateStr.replace("_", ""));

				} catch (Exception e3) {
					String numByDateStr = "";
					if (path.contains("_")) {
						numByDateStr = path.substring(0, path.indexOf("_"));
					}
					return Long.parseLong(numByDateStr.replace("_", ""));
				}
			}
		}

	}

	/**
	 * Reads the id after either tournament prefix, ending at ", " when present or otherwise at " -
	 * ". File-name fallback: first the part after the last "_" without dashes and ".txt",
	 * incrementing the session error id before parsing it, then the part before the last "_".
	 */
	private long loadSessionIDTournamentV4(String line, String path) {

		try {

			String idTournoi = "0";
			if (line.contains(config.getSESSION_ID_TOURNAMENT_PREFIX_1())) {
				idTournoi = line.substring(line.indexOf(config.getSESSION_ID_TOURNAMENT_PREFIX_1())+ config.getSESSION_ID_TOURNAMENT_PREFIX_1().length());
			}
				else if(line.contains(config.getSESSION_ID_TOURNAMENT_PREFIX_2())){
					idTournoi = line.substring(line.indexOf(config.getSESSION_ID_TOURNAMENT_PREFIX_2())+ config.getSESSION_ID_TOURNAMENT_PREFIX_2().length());
			}
			
			//Ajout pour noBuyIn
			if(idTournoi.contains(", ")){
				idTournoi = idTournoi.substring(0, idTournoi.indexOf(", "));
			} else  
				idTournoi = idTournoi.substring(0, idTournoi.indexOf(" - "));
			idTournoi = idTournoi.replace("-", "");
			return Long.parseLong(idTournoi);
		} catch (Exception e) {
			try {
				String numByDateStr = "";
				if (path.contains("_")) {
					numByDateStr = path.substring(path.lastIndexOf("_") + 1);
					numByDateStr = numByDateStr.replace("-", "").replace(".txt", "");
				}
				this.incrementSessionErrorId();
				return Long.parseLong(numByDateStr);

			} catch (Exception e2) {
				String numByDateStr = "";
				if (path.contains("_")) {
					numByDateStr = path.substring(0, path.lastIndexOf("_"));
				}
				return Long.parseLong(numByDateStr);
			}
		}

	}
	
	/**
	 * Removes the euro and dollar signs and the EUR, USD, FPPs and FPP codes; "FPPs" goes before
	 * "FPP" so no "s" is left over.
	 */
	private String subCurrency(String text) {
		return text.replace("\u20ac", "").replace("$", "").replace("EUR", "")
				.replace("USD", "").replace("FPPs", "").replace("FPP", "");

	}

	/**
	 * Checks run from the longest name, because "Limit Hold'em" is contained in "No Limit Hold'em"
	 * and "Pot Limit Hold'em", and "Limit Omaha" in "Pot Limit Omaha"; text matching no name
	 * leaves the variant unchanged.
	 */
	private void loadGameTypeSession(String limitSTR) {
		if (limitSTR.contains("No Limit Hold'em")) {
			session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Pot Limit Hold'em")) {
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Limit Hold'em")) {
			session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Pot Limit Omaha")) {
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		} else if (limitSTR.contains("Limit Omaha")) {
			session.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
		}

	}

	/**
	 * Same matching order as loadGameTypeSession, applied to a hand header; returns the same hand.
	 */
	private PokerHand loadGameTypeHand(String limitSTR, PokerHand hand) {
		if (limitSTR.contains("No Limit Hold'em")) {
			hand.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Pot Limit Hold'em")) {
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Limit Hold'em")) {
			hand.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Pot Limit Omaha")) {
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		} else if (limitSTR.contains("Limit Omaha")) {
			hand.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
		}
		return hand;
	}

	/**
	 * -1 for both buy-in with rake and rake marks a tournament with no known buy-in; the currency
	 * defaults to euro.
	 */
	private void setNoBuyIn() {
			session.setBuyInWithRake(-1f);
			session.setRake(-1f);
			session.setCurrency(PokerVariables.Currency.EURO);
	}

	/**
	 * Splits "B+R" at the first "+": "10+1" gives rake 1 and buy-in with rake 11, with the
	 * currency taken from the buy-in text. Without "+" the no-buy-in markers are set.
	 */
	private void loadBuyInRakeAndCurrency(String buyInStr) {
		try {
			int index = buyInStr.indexOf("+");
			if (index > -1) {
				String rakeStr = buyInStr.substring(index + "+".length());
				buyInStr = buyInStr.substring(0, index);

				float buyIn = FormatAmount(buyInStr);
				float rake = FormatAmount(rakeStr);

				session.setRake(rake);
				session.setBuyInWithRake(buyIn + rake);

				session.setCurrency(getCurrency(buyInStr));
			} else {
				session.setBuyInWithRake(-1f);
				session.setRake(-1f);
				session.setCurrency(PokerVariables.Currency.EURO);
			}

		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 * Id digits are taken between the first "#" and the next ":", with dashes removed, and
	 * numberOfCashGame is appended as text: "#12-34:" with counter 2 gives "12342", so 12342. On
	 * failure the header is logged and a new session error id is returned.
	 */
	private long loadSessionIDCashGame(String line, int numberOfCashGame) {
		try {
			String idCashGame = "0";

			if (line.contains("#")) {
				idCashGame = line.substring(line.indexOf("#") + "#".length());
			}
			idCashGame = idCashGame.substring(0, idCashGame.indexOf(":"));
			idCashGame = idCashGame.replace("-", "");
			return Long.parseLong(idCashGame + numberOfCashGame);
		} catch (Exception e) {
			loggerError(line, ERROR_ENTETE);
			this.incrementSessionErrorId();
			return getSessionErrorId();
		}
	}

	/**
	 * Character.getNumericValue gives -1 for symbols and punctuation but a value for digits and
	 * letters, so a first character such as the euro sign or "(" returns EURO at once. Otherwise a
	 * euro sign anywhere means EURO, "$" means DOLLAR, and anything else is PLAYMONEY. An empty
	 * text throws on lettres[0].
	 */
	private PokerVariables.Currency getCurrency(String text) {
		char[] lettres = text.toCharArray();
		char premiereLettre = lettres[0];
		if (-1 == Character.getNumericValue(premiereLettre))
			return PokerVariables.Currency.EURO;
		else if (text.contains("\u20ac"))
			return PokerVariables.Currency.EURO;
		else if (text.contains("$"))
			return PokerVariables.Currency.DOLLAR;
		else
			return PokerVariables.Currency.PLAYMONEY;
	}

	/**
	 * Handles body lines before the summary: hero hole cards, uncalled bets, chat, rebuys and
	 * add-ons, and collects; every other line goes to setPokerAction. " re-buys and receives " is
	 * matched before the shorter " re-buys ".
	 */
	protected void manageStep(String line, PokerHand hand) {
		hand.getLastStep();
		try {
			if (line.contains("Dealt to ") && line.contains(" ["))
				setHeroHoleCards(line, hand);
			else if (line.contains("Uncalled bet of ")) {

				// For "Uncalled bet of 40 returned to big fish", the name is the trimmed text
				// after RETURN_TO_TEXT and the amount is "40", between the prefix and
				// RETURN_TO_TEXT.
				String pseudo = (line
						.substring(line.indexOf(config.getRETURN_TO_TEXT())
								+ config.getRETURN_TO_TEXT().length())).trim();
				String debut = line.substring("Uncalled bet of ".length());

				PokerPlayer player = hand.getPlayer(pseudo);

				if (player == null) {
					loggerError(pseudo + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
					return;
				}

				float amount = FormatAmount(debut.substring(
						0, debut.indexOf(config.getRETURN_TO_TEXT())));

				super.addPokerAction(player, hand, StatisticVariables.HandEventType.UNCALLED_BET,
						amount);

			} else if (line.contains("said, \"")) {
				setTchatAction(line, hand);
			} else if (line.contains(" re-buys and receives ")) {
				String pseudo = line.substring(0, line
						.indexOf(" re-buys and receives "));
				String chipsStr = line
						.substring(line.indexOf(" re-buys and receives ")
								+ " re-buys and receives ".length());
				rebuy(hand, pseudo, chipsStr);
			} else if (line.contains(" re-buys ")) {
				String pseudo = line.substring(0, line
						.indexOf(" re-buys "));
				String chipsStr = line
						.substring(line.indexOf(" re-buys ")
								+ " re-buys ".length());
				rebuy(hand, pseudo, chipsStr);
			} else if (line.contains("takes the add-on of ")) {
				String pseudo = line.substring(0, line
						.indexOf("takes the add-on of "));
				String chipsStr = line
						.substring(line.indexOf("takes the add-on of ")
								+ "takes the add-on of ".length());
				rebuy(hand, pseudo, chipsStr);
			} else if (line.contains("collects ")) {
				try {
					// The name comes before "collects " and the amount after it, added to that
					// player's seat collect; errors in this branch are ignored.
					int indexC1 = line.indexOf("collects ");
					String pseudo = line.substring(0, indexC1).trim();
					String amountSTR = line.substring(indexC1
							+ "collects ".length());
					PokerPlayer player = hand.getPlayer(pseudo.trim());
					if (player != null) {
						hand.addSeatCollect(player.getSeat(), FormatAmount(amountSTR));
					} else {
						loggerError(pseudo.trim() + " [" + hand.getHandNum()
								+ "]", ERROR_PLAYERS_UNRECOGNIZED);
						return;
					}
				} catch (Exception e) {

				}
			} else
				setPokerAction(line, hand);

		} catch (Exception e) {
			loggerError(line, ERROR_STREET);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Records a REBUY event with the chip count for a player of the hand: "1,500 chips for 10"
	 * gives 1500 chips and price 10, and without " for " the price is the session buy-in with
	 * rake. Only for the hero, the session player's rebuy count grows and the session rebuy value
	 * is set to the buy-in with rake. Players unknown to the hand are ignored.
	 */
	private void rebuy(PokerHand hand, String pseudo, String chipsStr){
		
		try {
		PokerPlayer player = hand.getPlayer(pseudo);
		if (player == null)
			return;
		
		float price = 0f;
		if(chipsStr.contains(" for ")){
			price = FormatAmount(chipsStr.substring(chipsStr.indexOf(" for " ) + " for ".length()));
			chipsStr = chipsStr.substring(0, chipsStr.indexOf(" for " ));
		} else {
			price = session.getBuyInWithRake();
		}
		
		
		float amount = Float.parseFloat(chipsStr.replace(" chips", "").replace(",", ""));
		super.addPokerAction(player, hand,
				StatisticVariables.HandEventType.REBUY, amount);
		
		if(hand.getSession().getPseudoHero().equals(pseudo)){
						
			// Example: buy-in with rake 11 and rake 1 make a limit of 12, so a price of 20 counts
			// 2 rebuys and a price of 11 counts 1.
			if(price > session.getBuyInWithRake() + session.getRake()) {
				session.getPlayer(player.getPseudo()).addRebuys(2);
			} else {
				session.getPlayer(player.getPseudo()).addRebuys(1);
			}
			session.setRebuy(session.getBuyInWithRake());
		}
		} catch (Exception e){
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Opens the file at _path and scans lines until the first blank line, taking each hand id
	 * between " Game #" and the next ": ", and returns true as soon as one equals an entry of
	 * handTofind. Returns false when nothing matches or on any error; the streams are closed in
	 * finally.
	 */
	public boolean compareHandId(String _path, List<String> handTofind) {
		Reader firstReader = null;
		BufferedReader firstBuffer = null;
		try {
			firstReader = new InputStreamReader(new FileInputStream(_path),
					"UTF-8");
			firstBuffer = new BufferedReader(firstReader);
			String line = firstBuffer.readLine();

			while (line.trim().equals("") == false && line != null) {
				SelnolinUtils.error("RoomType.BARRIERE compareHandId");
				if (line.contains(" Game #")) {
					String idHand = line.substring(line.indexOf(" Game #") + 7);
					idHand = idHand.substring(0, idHand.indexOf(": "));
					for (String handId : handTofind) {
						if (idHand.equals(handId)) {
							return true;
						}
					}
				}
				line = firstBuffer.readLine();
			}
			firstBuffer.close();
			firstReader.close();
			return false;
		} catch (Exception e) {
			try {
				firstBuffer.close();
			} catch (Exception e2) {
			}
			try {
				firstReader.close();
			} catch (Exception e2) {
			}
			return false;
		} finally {
			try {
				firstBuffer.close();
			} catch (Exception e) {
			}
			try {
				firstReader.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Handles summary lines: "Total pots P | Rake R" sets pot and rake and ends the hand through
	 * endOfTheHand, any line with " | Rake " sets the rake, and "collects " lines add the amount
	 * to the winner's seat collect. Summary-only hands are skipped.
	 */
	protected void manageSummary(String line, PokerHand hand) {

		if (hand.isOnlySummary() == true)
			return;

		if (line.startsWith("Total pots ")) {
			String mainPotStr = "0";

			// Set before parsing, so the hand ends at this line even when its amounts cannot be
			// read.
			endOfTheHand = true;
			try {
				mainPotStr = line.substring(line
						.indexOf("Total pots ")
						+ "Total pots ".length());

				if (line.contains(" | Rake ")) {
					String rakeSTR = line.substring(line
							.indexOf(" | Rake ")
							+ " | Rake ".length())
							.trim();
					// "Total pots 120 | Rake 3" gives pot 120 and rake 3; the rake is read again
					// by the next check with the same value.
					mainPotStr = mainPotStr.substring(0, mainPotStr
							.indexOf(" | Rake "));

					float handRake = FormatAmount(rakeSTR);
					hand.setRake(handRake);
				}
				float potSize = FormatAmount(mainPotStr);

				hand.setPotSize(potSize);

			} catch (Exception e) {
				loggerError(line, ERROR_LOADSUMMARY);
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
		if (line.contains(" | Rake ")) {
			try {
				String rakeSTR = line.substring(
						line.indexOf(" | Rake ") + " | Rake ".length()).trim();

				float handRake = FormatAmount(rakeSTR);
				hand.setRake(handRake);
			} catch (Exception e) {
				loggerError("Error in parsing rake of hand : "
						+ hand.getHandNum(), ERROR_LOADSUMMARY);
			}
		}
		if (line.contains("collects ")) {
			try {
				int indexC1 = line.indexOf("collects ");
				String pseudo = line.substring(0, indexC1).trim();
				String amountSTR = line.substring(indexC1
						+ "collects ".length());
				PokerPlayer player = hand.getPlayer(pseudo.trim());
				if (player != null) {
					float amount = FormatAmount(amountSTR);
					hand.addSeatCollect(player.getSeat(), amount);
				} else {
					loggerError(pseudo + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
					return;
				}
			} catch (Exception e) {

			}
		}

	}
	
	/**
	 * Parses a hand stored as text: the first line selects config by " Handed ", and the rest is
	 * read through the buffer-based getHand with keepBuffersForHud set. Any exception, including a
	 * null first line from empty text, is logged and yields null.
	 */
	protected PokerHand getHand(String log) {
		try {
			BufferedReader buffer = new BufferedReader(new StringReader(log));
			String line = buffer.readLine();
			session.addLineRead();
			//Barri?re V3-V4
			if (line.contains(" Handed "))
				config = configV4;
			else
				config = configV3;
			
			PokerHand hand = getHand(line, buffer, true);

			return hand;
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			return null;
		}

	}
	/**
	 * The name lies between the last "Dealt to " and the last " [", and the cards inside the last
	 * brackets. A name other than the session hero flags the hand isNewHero, which makes
	 * loadSession drop it. Otherwise the player's cards are set, the player becomes the hand hero,
	 * and the session hero is set again from this line.
	 */
	protected void setHeroHoleCards(String line, PokerHand hand) {
		String strCards = "";

		try {
			String pseudo = line.substring(line.lastIndexOf("Dealt to ")
					+ "Dealt to ".length(), line.lastIndexOf(" ["));
			if (!pseudo.equals(hand.getSession().getPseudoHero())) {
				hand.setNewHero(true);// Skip la main
				return;
			} else {
				PokerPlayer player = hand.getPlayer(pseudo);
				if (player == null) {
					loggerError(line + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
					return;
				}
				strCards = line.substring(line.lastIndexOf("[") + 1, line
						.lastIndexOf("]"));
				List<PokerCard> cards = super.getCards(strCards);
				player.setCards(cards);

				hand.setHero(player);
				setHeroSession(line);
			}
		} catch (Exception e) {
			loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
		}

		return;
	}
	
	/**
	 * Stores the text between the last "said, \"" and the following quote as a SAID event, but
	 * only when the hand has a last step and the name before it is a player of the hand; "big fish
	 * said, \"gl\"" stores "gl".
	 */
	protected void setTchatAction(String line, PokerHand hand) {
		try {
			PokerStep step = hand.getLastStep();
			String pseudo = line.substring(0, line.lastIndexOf("said, \""))
					.trim();
			PokerPlayer player = hand.getPlayer(pseudo);
			if (step != null && player != null) {

				String tchat = line.substring(line
						.lastIndexOf("said, \"")
						+ "said, \"".length());
				tchat = tchat.substring(0, tchat.indexOf("\""));

				super.addTchat(player, hand, StatisticVariables.HandEventType.SAID, tchat);
			}
		} catch (Exception e) {
			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_TCHAT);
		}

	}
}
