/*
 * Turns Winamax hand-history text files into PokerSession and PokerHand objects. loadSession reads
 * each file up to three times. The first pass parses the two header lines through getSession, or
 * hands tournament summaries to WinamaxSummaryImport and copies the file into a dated folder. The
 * second pass takes the session hero from the first "Dealt to " line, and after the licence checks
 * the third pass feeds every hand to getHand, keeping one session per table name and cutting
 * cash-game sessions on long gaps. getHand sends each line to the seat, street, action and summary
 * parsers, all of which read amounts through FormatAmount, while loadHUDGame reads the same format
 * incrementally from a reader held in fields between calls. The inherited session field and the
 * selected config (2010 or 2011 text forms, chosen from the header) are shared state that every
 * parser reads.
 */
package com.selnolin.x3.server.session.winamax;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.session.winamax.common.WinamaxConfig2010;
import com.selnolin.x3.server.session.winamax.common.WinamaxConfig2011;
import com.selnolin.x3.server.session.winamax.common.WinamaxConfigSessionsManager;
import com.selnolin.x3.server.session.winamax.common.WinamaxGlobalVariables;
import com.selnolin.x3.server.session.winamax.common.WinamaxVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WinamaxImport extends RoomImport implements WinamaxGlobalVariables {
	
	/**
	 * Shared config instances. setPokerAction compares getConfig() to config2011 by identity, so
	 * only these instances should be passed to setConfig.
	 */
	private static final WinamaxVariables config2010 = new WinamaxConfig2010();
	private static final WinamaxVariables config2011 = new WinamaxConfig2011();
	
	/**
	 * Current text configuration. loadSession resets it to config2011 for each file, and
	 * makeConfigAndReturnTypeSession switches it to config2010 for some header forms, which
	 * changes the prefixes used by every later parser.
	 */
	private WinamaxVariables config = config2011;
	
	/**
	 * Set per file in loadSession: true when the file name starts with "import_2".
	 * loadBuyInRakeAndCurrency chooses its parsing branch on it.
	 */
	private boolean supportHH = false;
	/**
	 * Fixed reference instant. getHand strips two dash groups from the hand number for hands that
	 * start before it, and one group for later hands.
	 */
	private final Date dateNow = new Date(1457600000000L);
	/**
	 * Pseudos accepted as hero by checkHero when the Go Fast monitoring service holds no pseudo
	 * for the hand.
	 */
	private final List<String> roomHeroes;
	/**
	 * Table name to the session collecting its hands. Hands of several tables can be interleaved
	 * in one file, and this map lets loadSession go back to the right session.
	 */
	private final HashMap<String, PokerSession> sessionsByTableName = new HashMap<String, PokerSession>();
	/**
	 * Per-table cut counter that starts at 1. loadSessionIDCashGame appends it to the cash-game
	 * id, so each cut of one table gets a distinct tid.
	 */
	private final HashMap<String, Integer> numberOfCashGameByTableName = new HashMap<String, Integer>();
	/**
	 * Every session used by loadSession, including the one given to the constructor. The list is
	 * attached to the final session's other sessions at the end of a file.
	 */
	private final List<PokerSession> otherSessions= new ArrayList<PokerSession>();
	
	/**
	 * The session passed in becomes the first session filled. Its room type is forced to WINAMAX
	 * here and again in getSession.
	 */
	public WinamaxImport (PokerSession session,List<String> roomHeroes) {
		super(session);
		session.setRoomType(RoomsVariables.RoomType.WINAMAX);
		this.roomHeroes = roomHeroes;
	}
	/**
	 * Charset used by every reader this class opens.
	 */
	protected String charset = "UTF-8";
	/**
	 * Fallback id counter. When a tournament id, table id or hand number cannot be parsed, this
	 * value is used and the counter is incremented, so repeated failures still give distinct ids
	 * within one importer.
	 */
	private long idSessionError = 70;
	public long getIdSessionError() {
		return idSessionError;
	}
	public void setIdSessionError(long idSessionError) {
		this.idSessionError = idSessionError;
	}
	public void loggerError(String message, int typeError) {
		super.loggerErrorParsingHand(message, typeError);
	}
	private boolean isShootOut(String firstLine) {
		if (firstLine.contains("Shootout")) {
			return true;
		}
		return false;
	}
	private  boolean isJackpot(String firstLine) {
		if (firstLine.contains("Expresso Nitro") || firstLine.contains("Expresso W.SERIES")) {
			return true;
		}
		return false;
	}
	private boolean isTournamentSummary(String firstLine) {
		if (firstLine.contains("Winamax Poker - Tournament summary")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The summary importer gets this importer and the buffer already positioned after the second
	 * line, so it continues from the third line of the file.
	 */
	private void loadSummary(BufferedReader buffer, String firstLine, String secondLine, boolean keepBuffersForHud, String fileName) throws Exception {
		WinamaxSummaryImport summaryImport = new WinamaxSummaryImport(this);
		summaryImport.loadSummary(buffer,firstLine, secondLine, keepBuffersForHud, fileName);
	}
	/**
	 * Recherche le montant du prix du bonus de la revolution (les tournois awards)
	 * 
	 */
	public float getPrizeOfRevolutionBonus(String bonus) {
		if (bonus.equals("Commandant") ||
				bonus.equals("Commandant") ||
				bonus.equals("Commandant") ||
				bonus.equals("Commandant") ||
				bonus.equals("Commandant")) {
			
		}
		return 0.0f;
	}
	/**
	 * Recherche le montant du prix du ticket de la revolution (les tournois awards)
	 * @return montant du buy in du ticket
	 */
	public  float getPrizeOfRevolutionTicket(int version, int step) { 
		// Maps a ticket version and step to a buy-in. For example, version 2 step 3 returns 15.0f
		// and version 3 step 0 returns 0.5f. Any version or step not listed, such as version 1
		// step 5, falls through to 0.0f.
		if (version == 2) {
			// VERSION 2
	
			switch (step) { 
			case 1: 
				return 3.0f;
			case 2: 
				return 7.0f;
			case 3: 
				return 15.0f;
			case 4: 
				return 35.0f;
			case 5: 
				return 85.0f;
			}
		} else 
			if (version == 1) {
				// VERSION 1
				
				switch (step) { 
				case 1:
					return 2.0f;
				case 2:
					return 7.0f;
				case 3: 
					return 25.0f;
				case 4: 
					return 75.0f;
				}
			} else if (version == 3) {
				// VERSION 3
				
				switch (step) { 
				case 0:
					return 0.5f;
				case 1:
					return 2.0f;
				case 2:
					return 5.0f;
				case 3:
					return 12.0f;
				}
			}
		return 0.0f;
	}
	
	/**
	 * Imports each file in order. A tournament summary or an unsupported variant returns from the
	 * whole method, so any files after it in allFiles are not read. A failed licence check or a
	 * stop in loading also returns. An exception inside one file is logged and the loop moves on
	 * to the next file.
	 */
	public void loadSession(List<File> allFiles, boolean keepBuffersForHud) throws Exception {
		int nbHandsImported = 0;
		for (File game : allFiles) {
			// The file-name prefix decides the buy-in parsing branch for this file only, so the
			// flag is reset for every file.
			if (game.getName().startsWith("import_2")) {
				supportHH = true;
			} else {
				supportHH = false;
			}
			// Opened per file. The finally block closes it even when the method returns early.
			Reader reader = new InputStreamReader(new FileInputStream(game), charset);
			BufferedReader buffer = new BufferedReader(reader);
			try {
				session.setFiles(allFiles);
				// An earlier file may have switched the config to config2010, so every file starts
				// again from config2011.
				setConfig(config2011);
				
				// Leading blank lines are skipped. A file with only blank lines makes readLine
				// return null, so trim throws, and the outer catch logs the error.
				String firstLine = buffer.readLine(); // lit la première ligne
				while (firstLine.trim().equals("")) {
					firstLine = buffer.readLine();
				}
				String secondLine = "";
				secondLine = buffer.readLine();
				// Summary files are not hand histories. They are parsed by the summary importer
				// and then copied, and no hands are read from them.
				if (isTournamentSummary(firstLine)) {
					loadSummary(buffer, firstLine, secondLine, keepBuffersForHud, game.getAbsolutePath());
					try {
						// The copy target is built as processed folder / room name (with slashes
						// and backslashes replaced by commas) / year / month / hero pseudo / file
						// name. Each level is created before the next is appended.
						File dest = new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder")) ;
						dest.mkdirs();
						dest = new File(dest,"" + SelnolinApplication.getRoomService().getRoom(session.getRoomType()).getName().replace("\\", ",").replace("/", ","));
						dest.mkdirs();
						
						Calendar dateSummary = Calendar.getInstance();
						dateSummary.setTimeInMillis(session.getStartDate().getTime());
						
						
						int year = dateSummary.get(Calendar.YEAR);
						// Calendar months are 0-based, so 1 is added to give folders 1 to 12.
						int month = dateSummary.get(Calendar.MONTH) + 1; 
						// If the session start date gives a year outside 1990–2035 or an
						// impossible month, the folders use the file's last-modified time instead.
						if (year < 1990 || year > 2035 || month < 1 || month > 12) {
							// date du fichier car pas de date valide trouvée
							Calendar fileCal = Calendar.getInstance();
							fileCal.setTimeInMillis(game.lastModified());
							dest = new File(dest, "" + fileCal.get(Calendar.YEAR));
							dest.mkdirs();
							dest = new File(dest, "" + (fileCal.get(Calendar.MONTH) + 1));
							dest.mkdirs();
						} else {
							dest = new File(dest,"" + year);
							dest.mkdirs();
							dest = new File(dest,"" + month);
							dest.mkdirs();
						}
						
						// The pseudo comes from the hero object if there is one, then from the
						// stored hero pseudo. If both are missing or empty, no pseudo folder level
						// is added.
						String pseudo = "";
						PokerPlayer hero = session.getHero();
						if (hero != null) {
							pseudo = hero.getPseudo();
						} else if (session.getPseudoHero() != null && !session.getPseudoHero().equals("")) {
							pseudo = session.getPseudoHero();
						} else {
							pseudo = "";
						}
						if (!pseudo.equals("")) {
							dest = new File(dest,pseudo);
							dest.mkdirs();

						}
						dest = new File(dest,game.getName());
						
						SelnolinApplication.getStorageRepository().copyFile(session, game, dest);
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
					
					
					buffer.close();
					reader.close();
					
					// Marks the session as a summary, then returns, which ends loadSession for all
					// remaining files.
					session.setSummary(true); // on est dans le résumé de tournoi
					return;
					
				} else {
					// Header-only parse of the first hand. It sets type, ids, variant and stakes
					// so the licence checks below have values to test. The cut number is 1.
					getSession(firstLine, secondLine,game.getName(), 1);
				}
				
				buffer.close();
				reader.close();
				
				
				// Second pass. The file is reopened because the first reader stopped after two
				// lines.
				reader = new InputStreamReader(new FileInputStream(game), charset);
				buffer = new BufferedReader(reader);
				
				// recherche du pseudo du héros de la session
				String line = null;
				// Only the first "Dealt to " line is used. The session pseudo must be known before
				// hands are parsed, because setHeroHoleCards flags any hand dealt to a different
				// pseudo as a new hero.
				while((line = buffer.readLine()) != null) {
					if (line.contains("Dealt to ")) {
						setHeroSession(line);
						
						break;
					}
				}
				
				
				buffer.close();
				reader.close();
				
				
				// Après avoir lu une première fois les données, on recommence pour créer les sessions
				if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
					loggerError("Session of unsupported games", ERROR_OTHERGAMES);
					
					return;
				}
				
				Boolean isLicenceOk;
				// Session type 2 is cash game and 1 is tournament. Each type has its own limit
				// check in RoomImport.
				if (session.getSessionType() == 2) {
					isLicenceOk = super.checkLimitCG(session,keepBuffersForHud);
				} else {
					isLicenceOk = super.checkLimitMTT(session,keepBuffersForHud);
				}
				
				if (!isLicenceOk) {
					
					// Tournaments log their buy-in including rake, and cash games log their big
					// blind.
					loggerError(session.getSessionType() == 1? "BUYIN :"+session.getBuyInWithRake() : "bb : "+session.getBbCashGame(), ERROR_SESSION_NOT_ACCEPTED);
					
					return;
				}
				// Third pass that builds the hands.
				reader = new InputStreamReader(new FileInputStream(game), charset);
				buffer = new BufferedReader(reader);

				line = null;
				// Registered before the loop so the first session is always part of otherSessions.
				otherSessions.add(session);
				// Table of the last hand actually added. It stays empty until the first hand, and
				// a change of table is detected against it.
				String lastTableName = "";
				while((line = buffer.readLine()) != null) {
					// Parsing continues only in HUD mode or while the session service reports
					// loading. Otherwise the current session's hands are dropped and the import
					// stops mid-file.
					if (keepBuffersForHud || SelnolinApplication.getSessionService().isLoading()) {
						session.addLineRead();

						// Saute les premières lignes de commentaires.
						if (line.contains("Winamax Poker")) {
							secondLine = buffer.readLine();
							session.addLineRead();

							String tableName = this.getTableName(secondLine);
							Timestamp dateLastHand = null;
							// Captured so that a session switched to or newly created here
							// continues the running line count.
							int nbLinesRead = session.getLinesRead();
							int numberOfCashGame = 1;
							// Known table. If the previous hand belonged to another table, that
							// session is saved (when it has hands) and the stored session for this
							// table becomes current. For tables A, B, A, the third hand saves B's
							// session and resumes A's.
							if (sessionsByTableName.containsKey(tableName)) {
								if (!lastTableName.isEmpty() && !tableName.equals(lastTableName)) {
									if (session.getHands().size() > 0) {
										session.save(1,true);
										nbHandsImported += session.getNewHandsInBD();
									}
									session = sessionsByTableName.get(tableName);
									session.setLinesRead(nbLinesRead);
									
								}
								// The cut counter and the last hand's date of this table feed the
								// cash-game gap check below.
								numberOfCashGame = numberOfCashGameByTableName.get(tableName);
								if (session.getLastHand() != null) {
									dateLastHand = session.getLastHand().getStartDate();
								}
							} else {
								// New table. The current session is saved first, except in HUD
								// mode, where the hands stay in memory.
								if (session.getHands().size()>0 && !keepBuffersForHud) { // A NE PAS FAIRE si hud !
									System.err.println("saving old session "+session.getName());
									session.save(1,true);
									nbHandsImported += session.getNewHandsInBD();
								}
								// The first table reuses the session from the constructor. Each
								// later new table gets a fresh PokerSession that continues the
								// line count.
								if (sessionsByTableName.size() > 0) {
									System.err.println("creating new session "+tableName);
									// nouvelle session
									session = new PokerSession("NEW SESSION");
									session.setFiles(allFiles);
									session.setRoomImport(this);
									session.setLinesRead(nbLinesRead);
									otherSessions.add(session);
									
								}
								// Fills the header fields of the current session. The cut number
								// is still 1 at this point because the counter is only raised by a
								// gap.
								getSession(line, secondLine,game.getName(), numberOfCashGame);
								
								// The session and cut counter are stored only after getSession, so
								// the map always holds a session whose header is filled.
								sessionsByTableName.put(tableName, session);
								numberOfCashGameByTableName.put(tableName, 1);
							}
							// Only cash games are split on time. Tournament hands stay in one
							// session whatever the gap.
							if (session.getSessionType() == 2) { // uniquement pour le cash game
								if (dateLastHand != null) {
									Timestamp dateNewHand = new Timestamp(loadDateInMillis(line));
									
									long nbMillis = dateNewHand.getTime() - dateLastHand.getTime();
									// When the gap since the table's last hand exceeds
									// nbMillisToCutCGSession, the counter rises, for example from
									// 1 to 2. The current session is saved and a new one is
									// started whose id ends in 2.
									if (nbMillis > nbMillisToCutCGSession) {
										numberOfCashGame++;
										numberOfCashGameByTableName.put(tableName, numberOfCashGame);
										System.err.println("creating cut session "+tableName);
										
										session.save(1,true);
										nbHandsImported += session.getNewHandsInBD();
										// The hero pseudo is carried over because the new session
										// never goes through the hero-finding pass.
										String pseudoHero = session.getPseudoHero();
										
										// nouvelle session
										session = new PokerSession("NEW SESSION");
										session.setFiles(allFiles);
										session.setRoomImport(this);
										session.setLinesRead(nbLinesRead);
										otherSessions.add(session);
										
										getSession(line, secondLine,game.getName(), numberOfCashGame);
										PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.WINAMAX);
										session.setHero(ownerPlayer);
										session.setPseudoHero(pseudoHero);
										// Replaces the table's entry so later hands of this table
										// go to the cut session.
										sessionsByTableName.put(tableName, session);
									}
								}
								
							}
							// getHand reads the rest of the hand from the same buffer, so the next
							// loop iteration starts after the hand's blank line.
							PokerHand hand = getHand(line, secondLine, buffer, keepBuffersForHud);
							// A hand dealt to a different pseudo is dropped. The continue also
							// leaves lastTableName unchanged.
							if (hand != null && hand.isNewHero()) {
								// JE SAUTE LA MAIN
								System.err.println("skipping hand, new hero");
		
								continue;
								
							}
							if (hand != null) {
								session.addHand(hand, false,true);
								// lastTableName moves only when a hand is really added, so dropped
								// hands never trigger a table switch.
								lastTableName = tableName;
							} else {
								System.err.println("skipping hand, hand null, line="+line);
								System.err.println("skipping hand, hand null, line="+secondLine);
							}
						}
					} else {
						session.getHands().clear();
						return;
					}
				}

				// These fixes apply only to the session that is current at the end of the file,
				// which is the last table's session.
				if (session.getName().equals(WinamaxConfigSessionsManager.DON_TEXT)) {
					session.setGameSpecialty(FilterVariables.GameSpecialty.DON_TYPE);
				}
				// More distinct players than seats means players moved between tables, so the name
				// prefix is changed from sit-and-go to tournament.
				if (session.getNbPlayers() > session.getNbSeats()) {
					session.setName(session.getName().replace("Sit & Go - ", "Tournoi - "));
				}
				// Total of the hands saved by the intermediate saves above during this call.
				session.setNewHandsInBD(nbHandsImported);
				session.getOtherSessions().addAll(otherSessions);

			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				// Both are closed again here for every exit path. Errors are ignored because they
				// may already be closed.
				try {
					reader.close();
				} catch (Exception e) { }
				try {
					buffer.close();
				} catch (Exception e) { }
			}
		}
	}
	
	
	
	/*
	 * Obtient l'id d'un tournoi
	 * 
	 * */
	private long loadSessionIDTournament(String line) {
		// Tournament id from the table line: the text after the first "(" up to ")#", with dashes
		// removed. For example "(12-34)#5" gives "12-34", which becomes 1234. If there is no ")#"
		// or the id is not numeric, the error is logged and the next fallback id is returned.
		try {
			String idTournoi = "0";

			if (line.contains("(")) {
				idTournoi = line.substring(line.indexOf("(") + "(".length());
			}

			idTournoi = idTournoi.substring(0, idTournoi.indexOf(")#"));

			idTournoi = idTournoi.replace("-", "");

			return Long.parseLong(idTournoi);
		} catch (Exception e) {
			loggerError(line, ERROR_ENTETE);
			idSessionError++;
			return idSessionError;
		}
	}
	/*
	 * Obtient l'id d'une table
	 * 
	 * */
	private long loadSessionIDCashGame(String line, int numberOfCashGame) {
		// Cash id: the text after the last " #", cut at " - " and then at its last "-", with
		// dashes removed and the cut number appended as text. For example "11-22-33 - rest" gives
		// "11-22-33", then "11-22", then "1122", and cut 2 gives 11222.
		try {
			String idCashGame = "0";
			if (line.contains(" #")) {
				idCashGame = line.substring( line.lastIndexOf(" #") + " #".length());
			}
			idCashGame = idCashGame.substring(0,idCashGame.indexOf(" - "));
			idCashGame = idCashGame.substring(0,idCashGame.lastIndexOf("-"));

			idCashGame = idCashGame.replace("-", "");
			return Long.parseLong(idCashGame+numberOfCashGame);
		} catch (Exception e) {
			loggerError(line, ERROR_ENTETE);
			idSessionError++;
			return idSessionError;
		}

	}
	/*
	 * Renvoie la devise d'une chaine de caractère
	 * */
	public  PokerVariables.Currency getCurrency(String text) {
		// Either listed euro sequence yields EURO and "$" yields DOLLAR. Any other text, including
		// a bare number, yields PLAYMONEY.
		if (text.contains("\u20ac") || text.contains("\u00e2\u201a\u00ac")) {
			return PokerVariables.Currency.EURO;
		} else if (text.contains("$")) {
			return PokerVariables.Currency.DOLLAR;
		} else {
			return PokerVariables.Currency.PLAYMONEY;
		}
	}
	
	/**
	 * Reads the tournament buy-in from the text between "buyIn: " and " level". For example "4.50€
	 * + 0.50€" sets buy-in with rake to 5.0, rake to 0.5 and currency to EURO. A three-part "5€ +
	 * 5€ + 1€" adds the middle knockout part to the buy-in: 10 plus rake 1 gives 11, and the
	 * specialty is set to knockout.
	 */
	private void loadBuyInRakeAndCurrency(String line) {
		try {
			PokerVariables.Currency currency = PokerVariables.Currency.UNKNOWN;
			// -1 marks a value that was not found. The rake keeps -1 when no separator is present.
			float buyIn = (float) -1.0;
			float rake = (float) -1.0;
			float amountKO = (float) 0.0;
			/**
			 *  Recherche du buy et du rake
			 */
			if (!line.contains("buyIn: ")) {
				// Without a buy-in field the session gets -1 values and EURO, so later checks can
				// tell the buy-in is missing.
				loggerError(line, ERROR_BUYIN_NOT_FOUND);
				session.setBuyInWithRake(buyIn);
				session.setRake(rake);
				session.setCurrency(PokerVariables.Currency.EURO);
				return;
			}
			
			line = line.substring(line.indexOf("buyIn: ")+"buyIn: ".length());
			
			String buyInStr = ""; 
			try {
				buyInStr = line.substring(0, line.indexOf(" level"));
			} catch (Exception e) {
				loggerError(line, ERROR_ENTETE);
				session.setFreeLicense(false);
				session.setBuyInWithRake(buyIn);
				session.setRake(rake);
				session.setCurrency(PokerVariables.Currency.EURO);
				return;
			}
			/*
			 *  On au fichier d'une licence
			 */
			if (buyInStr.contains("Sur qualification") || buyInStr.contains("Qualified only")) {
				session.setFreeLicense(false);
				session.setCurrency(PokerVariables.Currency.EURO);
				return;
			} else
				if (buyInStr.contains("Ticket uniquement") || buyInStr.contains("Ticket only")) {
					session.setFreeLicense(true);
					session.setCurrency(PokerVariables.Currency.EURO);
					return;
				} else 
					if (buyInStr.contains("Ticket")) {
						session.setFreeLicense(true);
						session.setCurrency(PokerVariables.Currency.EURO);
						return;
					} else if (buyInStr.contains("Free")) {
						session.setBuyInWithRake(0);
						session.setRake(0);
						session.setCurrency(PokerVariables.Currency.EURO);
						return;
					}
			
			// Taken before the currency signs are stripped, so a buy-in string without a sign
			// gives PLAYMONEY. getSession may then correct this to EURO.
			currency = getCurrency(buyInStr);
			
			if (!this.supportHH) {
				int index = buyInStr.indexOf(" + ");
				
				if (index > -1) {
					String rakeStr = buyInStr.substring(index+" + ".length());
					buyInStr = buyInStr.substring(0,index);
					int index2 = rakeStr.indexOf(" + ");
	
					if (index2 > -1) {
						String koStr = rakeStr.substring(0,index2);
						rakeStr = rakeStr.substring(index2+" + ".length());
						amountKO = FormatAmount(koStr);	
						session.setGameSpecialty(FilterVariables.GameSpecialty.KNOCKOUT_TYPE);
						
					}
					rake = FormatAmount(rakeStr);
				} else { 
					// Dash form: "5-1" gives buy-in 5 and rake 1, and "5-5-1" gives a knockout
					// part of 5.
					int index2 = buyInStr.indexOf("-");
					if (index2 > -1) {
						String rakeStr = buyInStr.substring(index2+1);
						buyInStr = buyInStr.substring(0,index2);
						int index3 = rakeStr.indexOf("-");
		
						if (index3 > -1) {
							String koStr = rakeStr.substring(0,index3);
							rakeStr = rakeStr.substring(index3+1);
							amountKO = FormatAmount(koStr);	
							session.setGameSpecialty(FilterVariables.GameSpecialty.KNOCKOUT_TYPE);
							
						}
						rake = FormatAmount(rakeStr);
					}
				}
			} else { // HH
				int index = buyInStr.indexOf(" + ");
				if (index > -1) {
					String rakeStr = buyInStr.substring(index+" + ".length());
					buyInStr = buyInStr.substring(0,index);
					int index2 = rakeStr.indexOf(" + ");
	
					if (index2 > -1) {
						String koStr = rakeStr.substring(0,index2);
						rakeStr = rakeStr.substring(index2+" + ".length());
						amountKO = FormatAmount(koStr);	
						session.setGameSpecialty(FilterVariables.GameSpecialty.KNOCKOUT_TYPE);
						
					}
					rake = FormatAmount(rakeStr);
				} else { 
					int index2 = buyInStr.indexOf("-");
					if (index2 > -1) {
						String rakeStr = buyInStr.substring(index2+1);
						buyInStr = buyInStr.substring(0,index2);
						int index3 = rakeStr.indexOf("-");
		
						if (index3 > -1) {
							String koStr = rakeStr.substring(0,index3);
							rakeStr = rakeStr.substring(index3+1);
							amountKO = FormatAmount(koStr);	
							session.setGameSpecialty(FilterVariables.GameSpecialty.KNOCKOUT_TYPE);
							
						}
						rake = FormatAmount(rakeStr);
					}
				}
			}
			
			// The French free word is recognised only after splitting, when it is the whole buy-in
			// part.
			if (buyInStr.trim().equals("Gratuit")) {
				buyIn = (float) 0.0;
			} else {
				buyIn = FormatAmount(buyInStr);
			}
			
			buyIn += amountKO;
			
			// With no rake found the buy-in is stored alone, but the rake field still receives -1.
			if (rake != -1) {
				session.setBuyInWithRake(buyIn+rake);
			} else {
				// PAS DE RAKE !!
				session.setBuyInWithRake(buyIn);
			}
			session.setRake(rake);
			session.setCurrency(currency);
			
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
			loggerError(line, ERROR_ENTETE);
		}
	}

	protected long loadSessionIDCashGameOnFile(String nameFile) {
		String dateStr = nameFile.substring(0, 0);
		return Long.parseLong(dateStr+""+nameFile.hashCode());
	}
	/**
	 * Sets the session variant from the first matching phrase. "5 Card Omaha pot limit" must be
	 * tested before "Omaha pot limit" because it contains it. Text with no match leaves the
	 * variant unchanged.
	 */
	private void loadSessionGameVariant(String limitSTR) {
		if (limitSTR.contains("Holdem no limit")) {
			session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		} else
			if (limitSTR.contains("Holdem pot limit")) {
				session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
			} else
				if (limitSTR.contains("Holdem limit")) {
					session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
				} else if (limitSTR.contains("5 Card Omaha pot limit")) {
					session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
				} else if (limitSTR.contains("Omaha pot limit")) {
					session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
				} else if (limitSTR.contains("Omaha Hi/Lo pot limit")) {
					session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
				} else if (limitSTR.contains("Omaha limit")) {
					session.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
				} else if (limitSTR.contains("Mixed PLH/PLO")) {
					session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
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
				}

	}
	
	/**
	 * Same mapping as loadSessionGameVariant, applied to one hand. It returns the same hand
	 * object.
	 */
	private PokerHand loadGameTypeHand(String limitSTR, PokerHand hand) {
		if (limitSTR.contains("Holdem no limit")) {
			hand.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		} else
			if (limitSTR.contains("Holdem pot limit")) {
				hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
			} else
				if (limitSTR.contains("Holdem limit")) {
					hand.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
				} else if (limitSTR.contains("5 Card Omaha pot limit")) {
					hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
				} else if (limitSTR.contains("Omaha pot limit")) {
					hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
				} else if (limitSTR.contains("Omaha Hi/Lo pot limit")) {
					hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
				} else if (limitSTR.contains("Omaha limit")) {
					hand.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
				} else if (limitSTR.contains("Mixed PLH/PLO")) {
					hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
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
				}

		return hand;
	}
	/**
	 * Removes both euro sequences, "$" and the word "Ticket" before a number is parsed.
	 */
	private String subCurrency(String text) {
		return text.replace("\u20ac", "").replace("\u00e2\u201a\u00ac", "").replace("$", "").replace("Ticket", "");
	}

	/**
	 * Sets the config and returns true for a tournament. Tournament headers with "#" or "- HandId"
	 * use config2010. "CashGame #" and the "Winamax Poker Game" prefix are cash games with
	 * config2010, while other CashGame headers keep config2011. Go Fast is a fast-fold cash game
	 * with 2 seats when the table line says "2-max" and 6 otherwise. Any header matching none of
	 * the cash forms is treated as a tournament.
	 */
	private boolean makeConfigAndReturnTypeSession(String firstLine, String secondLine) {
		boolean isMTT = false;
					//MTT
					if (firstLine.contains("Winamax Poker - Tournament ")) {
						isMTT = true; 
						if (firstLine.contains("Winamax Poker - Tournament #")) {
							setConfig(config2010);
						} else if (firstLine.contains("Winamax Poker - Tournament - HandId")) {
							setConfig(config2010);
						}
					} else {
						isMTT = false;
					}
					if (firstLine.contains("Winamax Poker - CashGame ")) {
						isMTT = false;
						if (firstLine.contains("Winamax Poker - CashGame #")) { 
							setConfig(config2010);
						}
					} else if (firstLine.contains("Winamax Poker - Go Fast ")) {
						isMTT = false;
						session.setGameSpecialty(FilterVariables.GameSpecialty.FAST_FOLD_CG_TYPE);
						if (secondLine.contains("2-max")) {
							session.setNbSeats(2);
							session.setNbSeatsForHud(2);
						} else {
							session.setNbSeats(6);
							session.setNbSeatsForHud(6);
						}
						
					} else if (firstLine.startsWith("Winamax Poker Game")) {
						isMTT = false;
						setConfig(config2010);
					} else {
						isMTT = true;
					}
		return isMTT;
		
	}
	
	/**
	 * Fills the session from one hand header: year and month, config, seats, then either
	 * tournament data (buy-in, id, name, variant, specialty) or cash data (id, variant, currency,
	 * blinds, table name). Any exception is logged and leaves the fields set before the failure.
	 */
	protected void getSession(String firstLine, String secondLine, String nameFile, int numberOfCashgame) {
		try {
			session.setRoomType(RoomsVariables.RoomType.WINAMAX);

			/**
			 * Recherche du mois et de l'année de jeu
			 */
			long dateInMillis = this.loadDateInMillis(firstLine);
			Calendar dateSummary = Calendar.getInstance();
			dateSummary.setTimeInMillis(dateInMillis);
			session.setYear(dateSummary.get(Calendar.YEAR));
			session.setMonth(dateSummary.get(Calendar.MONTH) + 1);
			
			
				boolean isMTT = makeConfigAndReturnTypeSession(firstLine, secondLine);
				// The seat count is read between the last "' " and "-max", so "Table 'X' 6-max"
				// gives 6. This overrides the Go Fast default when present.
				if (secondLine.contains("\' ") && secondLine.contains("-max")) {
					int nbSeats = Integer.parseInt(secondLine.substring(secondLine.lastIndexOf("\' ") + "\' ".length()
							,secondLine.lastIndexOf("-max")));
					session.setNbSeats(nbSeats);
				}

			String nameTournament = "";
			if (isMTT) {
				// Sits n go ou Tournoi
				loadBuyInRakeAndCurrency(firstLine);
				// Amounts shown without a currency sign but marked as real money on the table line
				// are treated as euros.
				if (session.getCurrency() == PokerVariables.Currency.PLAYMONEY && secondLine.contains(" (real money) ")) {
					// argent réel affiché comme play money
					session.setCurrency(PokerVariables.Currency.EURO);
				}
				long tid = loadSessionIDTournament(secondLine);
				long lastTid = session.getTid();
				// A tid change on a reused session is only logged. The new tid always replaces the
				// old one.
				if (lastTid != 0) {
					if (tid != lastTid) {
						SelnolinUtils.info("new session tid for "+session.getName()+"> "+ tid);
					}
				}
				session.setTid(tid);
				session.setSessionType(1);

				nameTournament = subString(firstLine, getConfig().getTOURNAMENT_NAME_PREFIX(), getConfig().getTOURNAMENT_NAME_SUFFIX());
				
				
				// The table number is read after ")#" up to "' ". It stays 0 when unreadable, and
				// buildNameMTT receives that as a flag.
				int table = 0;
				try {
					String numeroTableSTR = secondLine.substring(secondLine.indexOf(")#") + ")#".length());
					numeroTableSTR = numeroTableSTR.substring(0, numeroTableSTR.indexOf("\' "));
					table = Integer.parseInt(numeroTableSTR);
					
				} catch (Exception e) {
					loggerError(firstLine, ERROR_ENTETE);
				}
				super.buildNameMTT(table == 0, session, nameTournament.replace("\'", ""), RoomsVariables.RoomType.WINAMAX);
				
				/*
				 * TICKET UNIQUEMENT
				 */
				if (session.getName().contains("Ticket")) {
					session.setGameSpecialty(FilterVariables.GameSpecialty.SAT_FREEZEOUT_TYPE);
					
				}

				/**
				 * RECHERCHE DU LIMIT
				 */
				String limitTournamentSTR = "";

				limitTournamentSTR = firstLine;
				// Drops the first three " - " separated parts of the header so the variant phrase
				// is at the front of the text.
				if (limitTournamentSTR.contains(" - ")) {
					for (int i = 0; i < 3; i++) {
						limitTournamentSTR = limitTournamentSTR.substring(limitTournamentSTR.indexOf(" - ")+" - ".length());
					}
				}
				loadSessionGameVariant(limitTournamentSTR);
				
	
				// An unsupported variant skips the specialty checks. loadSession stops on it
				// afterwards.
				if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
					return;
				} else
					if (isShootOut(firstLine)) {
						session.setGameSpecialty(FilterVariables.GameSpecialty.SHOOTOUT_TYPE);
					} else 
						if (isJackpot(firstLine)) {
						session.setGameSpecialty(FilterVariables.GameSpecialty.JACKPOT_TYPE);
					} 
				
			} else {
				// Cash game
				session.setSessionType(2);
				
				
				long idSession = loadSessionIDCashGame(firstLine,numberOfCashgame);
				session.setTid(idSession);
				
				String limitCashSTR = firstLine;
				// Skips the config's limit prefix as many times as the config requires, then cuts
				// at the last " - ", which leaves the variant and stakes.
				for(int i =0; i < getConfig().getLIMIT_CASHGAME_NUM_PREFIX(); i++) {
					limitCashSTR = limitCashSTR.substring(limitCashSTR.indexOf(getConfig().getLIMIT_CASHGAME_PREFIX()) + getConfig().getLIMIT_CASHGAME_PREFIX().length());
				}
	
	
				limitCashSTR = limitCashSTR.substring(0, limitCashSTR.lastIndexOf(" - "));
	
				loadSessionGameVariant(limitCashSTR);
				
				
				
				// Removes variant names so only the stakes and currency text remain for the blind
				// split.
				limitCashSTR = limitCashSTR.replace("Holdem no limit", "");
				limitCashSTR = limitCashSTR.replace("Holdem pot limit", "");
				limitCashSTR = limitCashSTR.replace("Holdem limit", "");
				limitCashSTR = limitCashSTR.replace("Omaha pot limit", "");
				limitCashSTR = limitCashSTR.replace("Omaha limit", "");
	
				limitCashSTR = limitCashSTR.trim().replace(" -", "");
				PokerVariables.Currency currency = getCurrency(limitCashSTR);
	
				limitCashSTR = subCurrency(limitCashSTR);
	
				session.setCurrency(currency);
	
				// Splits the stakes at "/" and keeps only the number next to it on each side. For
				// "x 1/2/4 y", sb becomes "1" and bb becomes "2/4". Because bb still holds a "/",
				// sb becomes 2 and bb becomes 4.
				int indexSeparator = limitCashSTR.indexOf("/");
				String sbStr = limitCashSTR.substring(0, indexSeparator);
				String bbStr = limitCashSTR.substring(indexSeparator + "/".length());
	
				if (sbStr.contains(" ")) {
					sbStr = sbStr.substring(sbStr.lastIndexOf(" ")+1);
				}
				if (bbStr.contains(" ")) {
					bbStr = bbStr.substring(0, bbStr.indexOf(" "));
				}
				if (bbStr.contains("/")) {
					indexSeparator = bbStr.indexOf("/");
					sbStr = bbStr.substring(0, indexSeparator);
					bbStr = bbStr.substring(indexSeparator + "/".length());
				}
				float sb = FormatAmount(sbStr.replace("(", ""));
				float bb = FormatAmount(bbStr);
	
				session.setSbCashGame(sb);
				session.setBbCashGame(bb);
				
				String tableName = getTableName(secondLine);
				// The name and temporary id are set only when the table line contains a quoted
				// name.
				if (!tableName.isEmpty()) {
					super.buildNameCASH(session, tableName, RoomsVariables.RoomType.WINAMAX);
					session.setTidTemp(tableName);
				}

			}

		} catch (Exception e) {
			loggerError(firstLine, ERROR_ENTETE);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}
	/**
	 * Table name between the first quote and the next quote, so "Table 'Bob' 6-max" gives "Bob".
	 * When the line contains a doubled quote, the name ends there and one quote is put back:
	 * "Table 'Bob'' 6-max" gives "Bob'". A line without quotes gives an empty name.
	 */
	private String getTableName(String secondLine) {
		//Table 'BalatonUnlimited II' 9-max Seat #2 is the button

		if (secondLine.contains("''")) {
			String nameTable = secondLine.substring(secondLine.indexOf("'")+ 1);
			nameTable = nameTable.substring(0, nameTable.indexOf("''")) + "'";
			
			
			 return nameTable;
		} else if (secondLine.contains("'")) {
			String nameTable = secondLine.substring(secondLine.indexOf("'")+ 1);
			nameTable = nameTable.substring(0, nameTable.indexOf("'"));
			
			
			 return nameTable;
		}
		return "";
	}
	/**
	 * Keeps the text after the last " - 20" and puts back the "20" consumed by the split. This
	 * yields the full four-digit-year date part, which RoomImport parses. A line without that
	 * separator is passed on whole with "20" prefixed.
	 */
	private long loadDateInMillis(String line) {
		String[] splits = line.split(" - 20");

		if (splits.length >= 2) {
			line = splits[splits.length-1]+" ";
		}
		line.trim();
		line = "20" + line;
		return super.loadDateInMillis(line, RoomsVariables.RoomType.WINAMAX,true);

	}

	/*
	 * Méthode principale de récupération des mains
	 * */
	protected PokerHand getHand(String firstLine, String secondLine, BufferedReader buffer, boolean keepBuffersForHud)
			throws Exception {
		// A new hand is built per call because the session keeps every returned hand.
		PokerHand hand = new PokerHand(session); // can't be a variable member !
		hand.setRoomType(RoomsVariables.RoomType.WINAMAX);
		
		try {

			do {
				// Blank lines before the header are skipped by reading further. Reaching the end
				// of the stream returns null.
				if (!firstLine.trim().equals("")) {
										
					if (session.getSessionType() == 1) {
						// Tournament hand number: the text after the last "#" up to the space,
						// then between its first and last dash. For example "12-345-6" gives 345.
						String valueStr = firstLine.substring(firstLine.lastIndexOf("#")+1);
						valueStr = valueStr.substring(0, valueStr.indexOf(" "));
						valueStr = valueStr.substring(valueStr.indexOf("-")+ 1, valueStr.lastIndexOf("-"));
						int numHandMTT = Integer.parseInt(valueStr);
									
						hand.setHandNumMTT(numHandMTT);
					}
					/**
					 * Recherche de la date de la main
					 */
					String strDate = "";
					strDate = firstLine;
					hand.setStartDate(new Timestamp(loadDateInMillis(strDate)));

					/*
					 * Recherche du bouton
					 */
					if (secondLine.contains(") Seat #")) {
						if (!" is the button".equals("")) {
							if (secondLine.contains(" is the button")) {
								String strButton = secondLine.substring(secondLine.indexOf(") Seat #") + ") Seat #".length());
								strButton = strButton.substring(0, strButton.indexOf(" is the button"));
								hand.setButtonSeat(Integer.parseInt(strButton));
							}
						}
					}
					
					/*
					 * Variante de la main
					 */
					loadGameTypeHand(firstLine, hand);
					if (hand.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
						return hand;
					}
					
					/*
					 *  Numéro de la main
					 */
					String strNum = "";
					try {
						// Hand id after the config prefix up to the first space, with colons
						// removed. The middle dash group is parsed only to validate it. For
						// "11-22-33", a hand before dateNow keeps "33" and a later hand keeps
						// "22-33", which becomes 2233 once the dashes are removed.
						strNum = firstLine.substring(firstLine.indexOf(getConfig().getHAND_ID_PREFIX())+ getConfig().getHAND_ID_PREFIX().length());
	
							strNum = strNum.substring(0, strNum.indexOf(" ")).replace(":","");
							hand.setTempHandNum(strNum);
							Long.parseLong(strNum.substring(strNum.indexOf("-")+1, strNum.lastIndexOf("-")));
							
							if (hand.getStartDate().before(dateNow)) {
								for (int i = 0; i<2; i++)  {
									strNum = strNum.substring(strNum.indexOf("-")+1);
								}
							} else {
								strNum = strNum.substring(strNum.indexOf("-")+1);
							}
							
					} catch (Exception e) {
						loggerError(firstLine, ERROR_ENTETE);
					}
					// An unparsable hand number is replaced by the fallback counter, which is then
					// incremented so the next failure differs.
					try {
						strNum = strNum.replace("-", "");
						hand.setHandNum(Long.parseLong(strNum));
					} catch (Exception e) {
						loggerError(firstLine, ERROR_ENTETE);
						hand.setHandNum(idSessionError);
						idSessionError++;
					}
					/*
					 *  lecture des sb ; bb
					 */
					if (session.getSessionType() == 1) {

						/**
						 * recherche des blindes
						 */
						String blindesStr = firstLine;
						float smallBlind = 0, bigBlind = 0,ante = 0;
						blindesStr = blindesStr.substring(blindesStr.indexOf("(") + "(".length());
						blindesStr = blindesStr.substring(0,blindesStr.indexOf(")"));

						// ante/sb/bb ou sb/bb, ex : 3000/6000/12000
						String[] anteBlinds = blindesStr.split("/");
						
						if (anteBlinds.length == 3) {
							ante = FormatAmount(anteBlinds[0]);
							smallBlind = FormatAmount(anteBlinds[1]);
							bigBlind = FormatAmount(anteBlinds[2]);
						} else if (anteBlinds.length == 2) {
							smallBlind = FormatAmount(anteBlinds[0]);
							bigBlind = FormatAmount(anteBlinds[1]);
						}
						
						try {
								hand.setAnte(ante);
								hand.setSmallBlind(smallBlind);
								hand.setBigBlind(bigBlind);
						} catch (Exception e) {
							loggerError(firstLine, ERROR_BLINDS);
							hand.setSmallBlind((float) 0.0);
							hand.setBigBlind((float) 0.0);
						} 
	
						// The first hand of a session starts at level 1. Later hands rely on the
						// level parsed below.
						if (session.getLastHand() == null) {
							hand.setLevel(1);
						} 
					} else {
						// Cash-game hands take fixed blinds from the session header, not from the
						// hand line.
						hand.setSmallBlind(session.getSbCashGame());
						hand.setBigBlind(session.getBbCashGame());
					}

					/**
					 * Obtient le level du blind
					 */
	
					if (session.getSessionType() == 1) {
						String strLevel = "" + firstLine;
						int level = 1;
						try {
							// The level sits between the config's level prefix and suffix, and the
							// prefix is tried as written and then lower-cased. An empty level
							// copies the previous hand's level. A parse failure is only logged and
							// the hand keeps whatever level it already had.
							if (!getConfig().getLEVEL_PREFIX().equals("") && strLevel.contains(getConfig().getLEVEL_PREFIX())) {
								strLevel = strLevel.substring(strLevel.indexOf(getConfig().getLEVEL_PREFIX()) + getConfig().getLEVEL_PREFIX().length());
								strLevel = strLevel.substring(0, strLevel.indexOf(getConfig().getLEVEL_SUFFIX())).trim();
								if (strLevel.equals("")) {
									PokerHand lastHand = session.getLastHand();
									if (lastHand != null) {
										level = lastHand.getLevel();
										hand.setLevel(level);
									}
								} else {
									level = Integer.parseInt(strLevel);
									hand.setLevel(level);
								}
							} else if (!getConfig().getLEVEL_PREFIX().equals("") && strLevel.contains(getConfig().getLEVEL_PREFIX().toLowerCase())) {
								strLevel = strLevel.substring(strLevel.indexOf(getConfig().getLEVEL_PREFIX().toLowerCase()) + getConfig().getLEVEL_PREFIX().toLowerCase().length());
								strLevel = strLevel.substring(0, strLevel.indexOf(getConfig().getLEVEL_SUFFIX())).trim();
								if (strLevel.equals("")) {
									PokerHand lastHand = session.getLastHand();
									if (lastHand != null) {
										level = lastHand.getLevel();
										hand.setLevel(level);
									}
								} else {
									level = Integer.parseInt(strLevel);
									hand.setLevel(level);
								}
							}
						} catch (Exception e) {
							SelnolinUtils.error("error while retrieving level :" + firstLine);
							e.printStackTrace();
						}
					}
					
					if (session.getSessionType() == 1) {
						initTable(secondLine, hand);
					}
					
					String line = "";

					String strButton = "1";

					// une ligne vide marque la fin de la main
					while ((line = buffer.readLine()) != null && line.trim().length() != 0) {

						session.addLineRead();

						if (line.contains(") Seat #")) {
							if (line.contains(" is the button")) {
								strButton = line.substring(line.indexOf(") Seat #") + ") Seat #".length());
								strButton = strButton.substring(0, strButton.indexOf(" is the button"));
								hand.setButtonSeat(Integer.parseInt(strButton));
								continue;
							}
						}
						if (line.startsWith("Seat ")) {
							// Seat lines have a one- or two-digit seat, so the colon sits at index
							// 6 or 7. Once the summary section starts, seat lines fall through to
							// manageSummary instead.
							if (line.charAt(6) == ':' || line.charAt(7) == ':') {
								
								if (!hand.isSummaryIsLoading() && !hand.isOnlySummary()) {
									if (session.getSessionType() == 1) {
										// Sits n Go ou Tournoi
										initSeatMTT(line, hand);
									} else {
										// Ring game
										initSeatCashGame(line, hand);
									}
									continue;
								}
							}
						} 
						// Any street marker goes to initStep, including the summary marker that
						// switches later lines to manageSummary.
						if (line.contains("*** ")) {
							initStep(line, hand);
							continue;
						} else if (line.contains(" disconnected") || 
								line.contains("has been disconnected") || 
								line.contains("is sitting out") || 
								line.contains("denies small blind") || 
								line.contains("denies big blind") || 
								line.contains("deny bb ") || 
								line.contains("deny BB ") || 
								line.contains("denies ante")) {
							continue;
						}
						
						if (!hand.isSummaryIsLoading()) {
							manageStep(line, hand);
						} else {
							manageSummary(line, hand); // gestion du summary de la main
						}
					}
					
					// A hand is kept only when a hero was recognised among its seats or hole
					// cards, and RoomImport.endOfHand accepts it.
					if (hand.getHero() == null) {
						return null;
					}
					
					if (!super.endOfHand(hand, keepBuffersForHud)) {
						SelnolinUtils.error("hand null, hero invalid");
						return null;
					}
					
					return hand;
				}

				firstLine = buffer.readLine();
				if (firstLine == null) {
					return null;
				}
			} while (firstLine != null);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			loggerError("Error in getting hand :" + firstLine, ERROR_UNKWON);
			return hand;
		}
		return null;
	}

	/**
	 * The table number is read after ")#" up to "' ", so "(5)#4' " gives 4. A missing marker or
	 * unreadable number gives table 1.
	 */
	protected void initTable(String line, PokerHand hand) {
		int table = 1;
		String numeroTableSTR = line;

		if (numeroTableSTR.contains(")#")) {
			try {
				numeroTableSTR = numeroTableSTR.substring(numeroTableSTR.indexOf(")#") + ")#".length());
				numeroTableSTR = numeroTableSTR.substring(0, numeroTableSTR.indexOf("\' "));
				table = Integer.parseInt(numeroTableSTR);
				hand.setTable(table);
			} catch (Exception e) {
				SelnolinUtils.error("Error dans la lecture du numéro de table." + line);
				hand.setTable(1);
			}
		} else {
			hand.setTable(1);
		}
	}

	/**
	 * For "Seat 3: Name (1.50€)", this reads seat 3, pseudo "Name" and chips 1.5 from the last
	 * parentheses. Empty parentheses skip the seat. The hero check runs after registration so the
	 * player can be found in the hand.
	 */
	protected void initSeatCashGame(String line, PokerHand hand) {
		try {
			String strSeat = line.substring(line.indexOf("Seat ") + "Seat ".length());
			strSeat = strSeat.substring(0, strSeat.indexOf(":"));

			int seat = Integer.parseInt(strSeat);
			String pseudo = line.substring(line.indexOf(": ") + ": ".length());
			pseudo = pseudo.substring(0, pseudo.indexOf(" ("));

			String strChips = line.substring(line.lastIndexOf(" (") + " (".length());

			strChips = strChips.substring(0, strChips.lastIndexOf(")"));

			if (strChips.equals("")) {
				return;
			}

			float chips = FormatAmount(strChips);
			
			super.setInitialChipsCG(seat, pseudo, chips, hand);
			checkHero(pseudo, hand);
			

		} catch (Exception e) {
			loggerError(line, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}
	
	protected void initSeatMTT(String line, PokerHand hand) {
		try {
			//Seat #1: PlayerOne (135000 in chips)

			String strSeat = line.substring(line.indexOf("Seat ") + "Seat ".length());
			strSeat = strSeat.substring(0, strSeat.indexOf(":"));

			int seat = Integer.parseInt(strSeat);

			String pseudo = line.substring(line.indexOf(": ") + ": ".length());
			pseudo = pseudo.substring(0, pseudo.indexOf(" ("));

			String strChips = line.substring(line.lastIndexOf(" (") + " (".length());

			// With a bounty the chips end at the last ", ", so "(1500, 2€ bounty)" gives chips
			// 1500. The bounty "2€" is kept only when hasCurrencies accepts it, and otherwise
			// stays 0.
			if (strChips.endsWith(" bounty)")) {
				strChips = strChips.substring(0,strChips.lastIndexOf(", "));
			} else {
				strChips = strChips.substring(0, strChips.lastIndexOf(")"));
			}

			float chips = FormatAmount(strChips);
			float bounty = 0;
			if (line.contains(" bounty)")) {
				String strBounty = line.substring(line.lastIndexOf(", ") + ", ".length(), line.lastIndexOf(" bounty)")).trim();

				if (this.hasCurrencies(strBounty)) {
					bounty = FormatAmount(strBounty);
				}
			}
			super.setInitialChipsMTT(seat, pseudo, chips,bounty, hand, false);
			checkHero(pseudo, hand);
			
		} catch (Exception e) {
			loggerError(line, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}
	/**
	 * Runs only while the hand has no hero. If the Go Fast service holds a pseudo for this
	 * temporary hand number, only that pseudo can match. The stored room heroes are tried only
	 * when the service has no entry. A match sets both the hand hero and the session hero.
	 */
	private void checkHero(String pseudo, PokerHand hand) {
		if (hand.getHero() == null) {
			String heroPseudo = SelnolinApplication.getWinamaxGoFastMonitoringService().getHandPseudos().get(hand.getTempHandNum());
			if (heroPseudo != null) {
				if (heroPseudo.equals(pseudo)) {
					PokerPlayer player = hand.getPlayer(pseudo);
					hand.setHero(player);
					PokerPlayer ownerPlayer = new PokerPlayer(pseudo, RoomsVariables.RoomType.WINAMAX);
					session.setHero(ownerPlayer);
					session.setPseudoHero(pseudo);
				}
			} else if (hand.getHero() == null) {
				// RECHERCHE LES PSEUDOS PRECEDEMMENT UTILISE DANS LA SALLE
				for (String hero : this.roomHeroes) {
					if (hero.equals(pseudo)) {
						// LE HERO !
						PokerPlayer player = hand.getPlayer(pseudo);
						hand.setHero(player);
						PokerPlayer ownerPlayer = new PokerPlayer(pseudo, RoomsVariables.RoomType.WINAMAX);
						session.setHero(ownerPlayer);
						session.setPseudoHero(pseudo);
						
						break;
					}
				}
			}
		}
	}

	/**
	 * Blind and pre-flop markers and the showdown marker are ignored. The flop replaces the board
	 * cards, and the turn and river append theirs. A summary marker on a hand with no seated
	 * players sets only-summary, which makes manageSummary ignore the rest. Any other marker is
	 * logged as an unknown street.
	 */
	protected void initStep(String line, PokerHand hand) {
		try {
			PokerVariables.Step stepType = PokerVariables.Step.PREFLOP;
			PokerStep step = new PokerStep(stepType, hand);
			
			if (line.startsWith("*** PRE-FLOP ***") || line.startsWith("*** ANTE/BLINDS ***")) {
				return;
			} else if (line.startsWith("*** FLOP *** [")) {
				stepType = PokerVariables.Step.FLOP;
			
				String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				List<PokerCard> cards = super.getCards(cardsStr);
				hand.setCards(cards);
				
			} else if (line.startsWith("*** TURN *** [")) {
				stepType = PokerVariables.Step.TURN;
				String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				List<PokerCard> cards = super.getCards(cardsStr);
				hand.getCards().addAll(cards);
				
			} else if (line.startsWith("*** RIVER *** [")) {
				stepType = PokerVariables.Step.RIVER;

				String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				List<PokerCard> cards =  super.getCards(cardsStr);
				hand.getCards().addAll(cards);
			}
			else if (line.contains("*** SHOW DOWN ***")) {
				return;
			}
			else if (line.contains("*** SUMMARY ***")) {
				if (hand.getNbPlayers() == 0) {
					hand.setOnlySummary(true);
					return;
				}
				hand.setSummaryIsLoading(true);
				return;

			}
			if (stepType == PokerVariables.Step.PREFLOP) {
				// ligne d'étape inconnue
				loggerError(line+" ["+hand.getHandNum()+"]", ERROR_STREET);
				return;
			} else if (hand.getLastStep().getStep() != stepType) {
				step.setStep(stepType);
				hand.addStep(step);
			}
		} catch (Exception e) {
			loggerError(line+" ["+hand.getHandNum()+"]", ERROR_STREET);
		}
	}

	/**
	 * Removes spaces, then repeatedly deletes every occurrence of the first character that is
	 * neither a digit nor a dot, until only digits and dots remain. For example "1,5€" becomes
	 * "15€" and then "15".
	 */
	protected String cleanNaNString(String value) {
		String s = value.replace(" ","");
		boolean err = true;
		while (err) {
			err = false;
			for(int i = 0 ; i < s.length(); i++) {
				try {

					if (s.charAt(i) != '.') {
						Integer.parseInt(""+s.charAt(i));
					}
				} catch (Exception e) {
					s = s.replace(""+s.charAt(i),"");
					err = true;
					break;
				}
			}
		}
		return s;
	}
	/**
	 * Expands k and M suffixes before cleaning: "1.5k" pads the decimals to "500" and gives
	 * "1500", "2k" gives "2000", and "1.25M" gives "1250000". Commas become dots, brackets and
	 * currency signs are stripped, and one non-digit character is dropped at each end before
	 * parsing. An empty string after cleaning throws to the caller.
	 */
	public float FormatAmount(String amountSTR) throws Exception {
		if (amountSTR.contains("k")) {
			String afterK = "000";
			if (amountSTR.contains(".")) {
				for (afterK = amountSTR.substring(amountSTR.indexOf(".")+1).replace("k", "") ; afterK.length() < 3; afterK = afterK + "0");
				amountSTR = amountSTR.substring(0,amountSTR.indexOf(".")) + afterK;
			} else {
				amountSTR = amountSTR.replace("k", afterK);
			}

		} else
			if (amountSTR.contains("M")) {
				String afterM = "000000";
				if (amountSTR.contains(".")) {
					for (afterM = amountSTR.substring(amountSTR.indexOf(".")+1).replace("M", "") ; afterM.length() < 6; afterM = afterM + "0");
					amountSTR = amountSTR.substring(0,amountSTR.indexOf(".")) + afterM;
				} else {
					amountSTR = amountSTR.replace("M", afterM);
				}
			}
		String newAmountStr = amountSTR.replace(")", "").replace(",",".").trim().replace("]","");
		newAmountStr = subCurrency(newAmountStr);
		if (newAmountStr.endsWith(".")) {
			//6759.16.
			newAmountStr = newAmountStr.substring(0, newAmountStr.length()-1);
		}
		try {
			Integer.parseInt(""+newAmountStr.charAt(0));
		} catch (Exception e) {
			newAmountStr = newAmountStr.substring(1);
		}
		try {
			Integer.parseInt(""+newAmountStr.charAt(newAmountStr.length()-1));
		} catch (Exception e) {
			newAmountStr = newAmountStr.substring(0, newAmountStr.length()-1);
		}
		
		Float f = Float.parseFloat(replaceCurrencies(
				newAmountStr.replace(" ","").replace("?","").replace("o","")));
		return f;
	}

	
	
	protected void manageStep(String line, PokerHand hand) {
		try {
			if (line.startsWith("Dealt to ")) {
				setHeroHoleCards(line, hand);
				return;
			} else if (line.startsWith("Uncalled bet of ") && line.contains(" returned to ")) {
				String pseudo = line.substring(line.indexOf(" returned to ")+" returned to ".length()).trim();
				String start = line.substring(("Uncalled bet of ").length());
				PokerPlayer player = hand.getPlayer(pseudo);
				if (player != null) {
					float amount = FormatAmount(start.substring(0,start.indexOf(" returned to ")));
					super.addPokerAction(player,hand, StatisticVariables.HandEventType.UNCALLED_BET,amount);
					hand.setFinallyUnCalledBet(0, "Winamax manageStep");
					return;
				} else {
					SelnolinUtils.info("PSEUDO "+pseudo+"UNRECOGNIZE UNCALLED BET "+line);
					loggerError(line, ERROR_ACTION);
					return;
				}
			
			} else if (line.contains("Hold-up to Pot:")) {
				String amount = line.substring(line.indexOf(" total ") + " total ".length());
				hand.setHoldUpAmount(FormatAmount(amount));
				hand.setPotSize(hand.getPotSize() + hand.getHoldUpAmount());
				return;
			}
			
			setPokerAction(line, hand);
		} catch (Exception e) {
			loggerError(line + " [" + hand.getHandNum()+ "]", ERROR_STREET);
			SelnolinUtils.error(e.getMessage(),e);
		}
	}

	/**
	 * Reads the pseudo up to the config's end marker. A pseudo different from a non-empty session
	 * hero flags the hand as a new hero, and loadSession drops it. The cards are read after " ["
	 * up to the config suffix, or after the first space with commas turned into spaces when the
	 * suffix is empty. The player then becomes the hand hero and the session hero.
	 */
	protected void setHeroHoleCards(String line, PokerHand hand) {
		String strCards = "";
		try {

			if (line.endsWith("null")) { // Erreur de io
				return; // on saute la ligne
			}

			String pseudo = line.substring("Dealt to ".length());
			
			strCards = pseudo;
			pseudo = pseudo.substring(0, pseudo.indexOf(getConfig().getDEALT_TO_END_PSEUDO()));
						
			if (!pseudo.equals(session.getPseudoHero()) && !session.getPseudoHero().equals("")) {
				hand.setNewHero(true);
				return;
			}

			PokerPlayer player = hand.getPlayer(pseudo);

			if (player == null) {
				loggerError(line + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
				return;
			}
			
			if (strCards.contains(" [")) {
				strCards = strCards.substring(strCards.indexOf(" [") + " [".length());
			} else {
				strCards = strCards.substring(strCards.indexOf(" ") + " ".length());
			}
			if (!getConfig().getCARDS_DEALT_SUFFIX().equals("")) {
				strCards = strCards.substring(0,strCards.lastIndexOf(getConfig().getCARDS_DEALT_SUFFIX()));
			} else {
				strCards = strCards.replace(",", " ");
			}

			List<PokerCard> cards =  super.getCards(strCards);
			
			player.setCards(cards);
			hand.setHero(player);

			setHeroSession(line);

		} catch (Exception e) {
			loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
		}
	}

	/**
	 * Sets the session hero from a "Dealt to " line using the current config's end marker. Both
	 * loadSession's second pass and setHeroHoleCards rely on it.
	 */
	protected void setHeroSession(String line) {
		try {
			String pseudo = line.substring("Dealt to ".length());
			pseudo = pseudo.substring(0, pseudo.indexOf(getConfig().getDEALT_TO_END_PSEUDO()));
			

			PokerPlayer ownerPlayer = new PokerPlayer(pseudo, RoomsVariables.RoomType.WINAMAX);
			session.setHero(ownerPlayer);
			session.setPseudoHero(pseudo);
		} catch (Exception e) {
			loggerError("Error get pseudo hero of session :" + line, ERROR_HERO);
		}
	}

	/**
	 * Pseudos may contain spaces, so the pseudo grows one word at a time until the hand knows it.
	 * For "Big Al calls 20", "Big" is unknown, "Big Al" is found and the action is "calls 20". If
	 * no prefix matches, indexOf eventually fails and the line is logged as an unrecognised
	 * player.
	 */
	protected void setPokerAction(String line, PokerHand hand) {
		String pseudo = "";
		PokerPlayer player = null;
		String strAction = "";
		try {
			pseudo = line.substring(0, line.indexOf(" "));
			
			
			player = hand.getPlayer(pseudo);
			String resteLigne = line;
			strAction = line.substring(line.indexOf(" ") + " ".length());
			
			// le pseudo peut contenir des espaces : on l'allonge mot par mot jusqu'à trouver le joueur
			while (player == null) {
				resteLigne = resteLigne.substring(resteLigne.indexOf(" ") + " ".length());
				pseudo = pseudo + " " + resteLigne.substring(0,resteLigne.indexOf(" "));
				player = hand.getPlayer(pseudo);
				
				strAction = resteLigne;
				strAction = strAction.substring(strAction.indexOf(" ") + " ".length());
			}
		} catch (Exception e1) {
			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
			return;
		}

		try {
			StatisticVariables.HandEventType type = StatisticVariables.HandEventType.NONE;
			float amount = 0;

			// Actions are matched on lower-cased text, so the config action texts are compared
			// against lower case.
			strAction = strAction.toLowerCase();
			line = line.toLowerCase();
			
			if (strAction.startsWith("folds")) {
				type = StatisticVariables.HandEventType.FOLD;
			} else if (strAction.startsWith(getConfig().getPOST_ANTE_TEXT())) {
				type = StatisticVariables.HandEventType.POSTS_ANTE;
				// Only config2011 lines carry blind and ante amounts. config2010 takes them from
				// the values parsed from the hand header.
				if (getConfig() == config2011) {
					String strAnte = line.substring(line.lastIndexOf(getConfig().getPOST_ANTE_TEXT()) + getConfig().getPOST_ANTE_TEXT().length()).replace(" and is all-in","");

					float ante = FormatAmount(strAnte);
					amount = ante;
				} else {
					amount = hand.getAnte();
				}
				
			} else if (strAction.startsWith(getConfig().getPOST_SB_TEXT_1())) {
				type = StatisticVariables.HandEventType.POSTS_SB;
				if (getConfig() == config2011) {
					String strSB = line.substring(line.lastIndexOf(getConfig().getPOST_SB_TEXT_1()) + getConfig().getPOST_SB_TEXT_1().length()).replace(" and is all-in","");
					if (strSB.endsWith(" out of position")) {
						strSB = strSB.replace(" out of position", "");
					}
					float sb = FormatAmount(strSB);
					amount = sb;
				} else {
					amount = hand.getSmallBlind();
				}
				player.setSmallBlind(true);
			} else if (strAction.startsWith("posts sb")) {
				type = StatisticVariables.HandEventType.POSTS_SB;
				if (getConfig() == config2011) {
					String strSB = line.substring(line.lastIndexOf("posts sb") + "posts sb".length()).replace(" and is all-in","");
					float sb = FormatAmount(strSB);
					amount = sb;
				} else {
					amount = hand.getSmallBlind();
				}
				player.setSmallBlind(true);
			} else if (strAction.startsWith(getConfig().getPOST_BB_TEXT_1())) {
				type = StatisticVariables.HandEventType.POSTS_BB;
				String strBB = line.substring(line.lastIndexOf(getConfig().getPOST_BB_TEXT_1()) + getConfig().getPOST_BB_TEXT_1().length()).replace(" and is all-in","");
				if (strBB.endsWith(" out of position")) {
					strBB = strBB.replace(" out of position", "");
				}
				if (getConfig() == config2011) {
					float bb = FormatAmount(strBB);
					amount = bb;
				} else {
					amount = hand.getBigBlindOfHand();
				}
			}  else if (strAction.startsWith("posts bb")) {
				type = StatisticVariables.HandEventType.POSTS_BB;
				String strBB = line.substring(line.lastIndexOf("posts bb") + "posts bb".length()).replace(" and is all-in","");
				if (strBB.endsWith(" out of position")) {
					strBB = strBB.replace(" out of position", "");
				}
				if (getConfig() == config2011) {
					float bb = FormatAmount(strBB);
					amount = bb;
				} else {
					amount = hand.getBigBlindOfHand();
				}
			} 
			else if (strAction.startsWith("checks")) {
				type = StatisticVariables.HandEventType.CHECK; 
			} else if (strAction.startsWith("calls ")) {
				type = StatisticVariables.HandEventType.CALL;
				String amountSTR = line.substring(line.lastIndexOf("calls ") + "calls ".length()).replace(" and is all-in","");
				amount = FormatAmount(amountSTR);
			} else if (strAction.startsWith("bets ")) {
				type = StatisticVariables.HandEventType.BET;
				String amountSTR = line.substring(line.lastIndexOf("bets ") + "bets ".length()).replace(" and is all-in","");
				amount = FormatAmount(amountSTR);

			} else if (strAction.startsWith(getConfig().getRAISE_TEXT())) {
				type = StatisticVariables.HandEventType.RAISE;
				String amountSTR = line.substring(line.lastIndexOf(getConfig().getRAISE_TEXT()) + getConfig().getRAISE_TEXT().length()).replace(" and is all-in","").replace(",","");
				if (!getConfig().getTO_RAISE_TEXT().equals("")) {
					if (amountSTR.contains(getConfig().getTO_RAISE_TEXT())) {
						String[] ammounts = amountSTR.split(getConfig().getTO_RAISE_TEXT());
						amountSTR = ammounts[1];
					}
				}

				amount = FormatAmount(amountSTR);
			} else if (strAction.startsWith("shows ")) {
				type = StatisticVariables.HandEventType.SHOW;
				try {
					if (line.contains("[") && line.contains("]")) {
						String strCards = "";
						strCards = line.substring(line.lastIndexOf("[") + "[".length());
						if (!"]".equals("")) {
							strCards = strCards.substring(0, strCards.lastIndexOf("]"));
						}

						player.setCards(super.getCards(strCards));
					}
				} catch (Exception e) {
					loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
				}
			} else if (strAction.startsWith("collected ")) {
				String amountSTR = line.substring(line.lastIndexOf("collected ") + "collected ".length());
				if (amountSTR.contains(" from ")) {
					amountSTR = amountSTR.substring(0,amountSTR.indexOf(" from "));
				}

				hand.addSeatCollect(player.getSeat(), FormatAmount(amountSTR));
			}else if (strAction.contains(getConfig().getMUCK_TEXT())) {
				String strCards = "";

				if (strAction.contains("[")) {
					strCards = strAction.substring(strAction.lastIndexOf("[") + "[".length(), strAction.lastIndexOf("]"));
					player.setCards(super.getCards(strCards));
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.SHOW, amount);

				}

			} else if (strAction.contains("mucks hand")) {
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.REALLYMUCK, amount);
			} else if (strAction.contains("you finished in ")) {
				String placeStr = strAction.substring(strAction.indexOf("you finished in ")+ "you finished in ".length());
				placeStr = placeStr.substring(0,placeStr.indexOf(" place"));
				int place = Integer.parseInt(placeStr.replace("st","").replace("nd","").replace("th","").replace("rd", ""));
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.FINISH, place);
				hand.addFinishForPseudo(pseudo,place);
			} else if(strAction.contains("has timed out")) {
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.TANK, 0);
			} else if (strAction.contains("raises ")) {
				type = StatisticVariables.HandEventType.RAISE;
				String amountSTR = line.substring(line.lastIndexOf("raises ") + "raises ".length()).replace(" and is all-in","").replace(",","");

				amount = FormatAmount(amountSTR);
				System.err.println("RAISE!:"+amount+"]");
			} else {
				loggerError(line, ERROR_ACTION);
			}

			if (type != StatisticVariables.HandEventType.NONE) {
				super.addPokerAction(player, hand, type, amount);
			}
			
		} catch (Exception e) {
			loggerError(line, ERROR_ACTION);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Keeps the text after the last occurrence of prefix and before the first following occurrence
	 * of suffix, so prefix "[" and suffix "]" turn "a [b] c" into "b". An empty or absent marker
	 * leaves that end unchanged.
	 */
	public  String subString(String texte,String prefix, String suffix) {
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
	 * Only the "Total pot" line is used. "Total pot 120 | Rake 5" sets pot 120 and rake 5, and "No
	 * Rake" sets rake 0. A pot with no following space cannot be cut, so its text stays "0" and
	 * the pot becomes 0.
	 */
	protected void manageSummary(String line, PokerHand hand) {
		
		if (hand.isOnlySummary()) {
			return;
		}
		if (line.startsWith("Total pot ")) {
			String mainPotStr = "0";

			try {
				String potStr = line.substring(line.indexOf("Total pot ") + "Total pot ".length());

				try {
					mainPotStr = potStr.substring(0, potStr.indexOf(" "));
				} catch (Exception e) {
					loggerError(line + "[" + hand.getHandNum() + "]", ERROR_LOADSUMMARY);
				}

				float potSize = FormatAmount(mainPotStr);

				if (line.contains("| Rake ")) {
					String rakeSTR = line.substring(line.indexOf("| Rake ")+ "| Rake ".length()).trim();

					float handRake = FormatAmount(rakeSTR);
					hand.setRake(handRake);
				}

				hand.setPotSize(potSize);
				if (line.contains("No Rake")) {
					hand.setRake(0);
				}
			} catch (Exception e) {
				loggerError(line + "[" + hand.getHandNum() + "]", ERROR_LOADSUMMARY);
				SelnolinUtils.error(e.getMessage(), e);
				return;
			}
		}
	}



	
	protected int getWinningHand(String line) {
		int winningId = 0;
		String hand = line.substring(line.lastIndexOf(" with ")+6).trim();
		
		hand = hand.toUpperCase();
		hand = hand.replace("DEUCE", "TWO");
		if (hand.startsWith("A ")) {
			if (!hand.startsWith("A PAIR")) {
				hand = hand.substring(2).trim();
			} else {
				hand = hand.replace("A PAIR OF", "ONE PAIR,").trim();
			}
		}
		if (hand.contains("STRAIGHT")) {
			hand = "STRAIGHT, " + hand.substring(hand.lastIndexOf(" TO ")+4).trim() + " HIGH";
		}
		if (hand.contains("HIGH CARD")) {
			hand = hand.replace("HIGH CARD", "HIGH CARD,");
		}
		hand = hand.toUpperCase(); 
		
		return winningId;
	}
	/**
	 * Used only by loadHUDGame and kept open between its calls, so each call resumes after the
	 * last line read. destroy closes them.
	 */
	Reader reader = null;
	BufferedReader buffer = null;
	
	@Override
	public void destroy() {
		// Each close is tried separately. A reader that was never opened throws, and the error is
		// ignored.
		try { 
			reader.close();
		} catch (Exception e) { }
		try { 
			buffer.close();
		} catch (Exception e) { }
	}
	
	/**
	 * Cut counter and last hand date for HUD reading. They persist across loadHUDGame calls so
	 * gaps are measured across reads.
	 */
	int numberOfCashGameHUD = 1;
	Timestamp dateLastHandHUD = null;
	
	/**
	 * Reads new hands for the HUD and skips files with "_summary" in the name. Hands are collected
	 * first and added once the available lines are read. A cash-game gap over 600000 ms adds the
	 * hands pending from this call, saves and resets the session, and rereads the header with the
	 * next cut number. nbNewLines counts only header and table lines; getHand counts the lines it
	 * reads itself.
	 */
	public void loadHUDGame (File game, RoomsVariables.RoomType roomType ) throws Exception {
		List<PokerHand> hands = new ArrayList<PokerHand>();

		try {
			if (game.getName().contains("_summary")) {
				return;
			}
			// The reader is opened only once, so later calls keep reading the file given first,
			// whatever file they receive.
			if (reader == null) {
				reader = new InputStreamReader(new FileInputStream(game), charset);
				buffer = new BufferedReader(reader);
			}
			int nbNewLines=0;
			String line = null;
			while((line = buffer.readLine()) != null) {
				nbNewLines++;
				// Saute les premières lignes de commentaires.

				if (line.contains("Winamax Poker")) {
					nbNewLines++;

					String secondLine = buffer.readLine(); 

					// Always parsed in HUD mode. getHand consumes the hand body from the shared
					// buffer.
					PokerHand hand = getHand(line, secondLine, buffer, true);
					if (hand != null) {
						if (dateLastHandHUD != null && session.getSessionType() == 2) {
							long nbMillis = hand.getStartDate().getTime() - dateLastHandHUD.getTime();
							if (nbMillis > nbMillisToCutCGSession) {
								for (PokerHand pendingHand : hands) {
									session.addHand(pendingHand, true,true);
								}
								hands.clear();
								numberOfCashGameHUD++;
								System.err.println("cutting session !");
								
								
								// After the pending hands are added, the session is saved, reset
								// and refilled from this hand's header under the next cut number.
								// The hero pseudo is reapplied.
								session.save(1,true);
								session.resetSession();
								getSession(line, secondLine,game.getName(), numberOfCashGameHUD);
								String pseudoHero = session.getPseudoHero();
								PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.WINAMAX);
								session.setHero(ownerPlayer);
								session.setPseudoHero(pseudoHero);
							}
						} 
						hands.add(hand);
						
						dateLastHandHUD = hand.getStartDate();
					}
				}
			}
			if (hands.size() > 0) {
				session.addLinesRead(nbNewLines);
			}
			for (PokerHand hand : hands) {
				session.addHand(hand, true,true);
			}
			

		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		} 
	}
	
	public WinamaxVariables getConfig() {
		return config;
	}
	
	/**
	 * Both parsers and identity checks read this value, so only config2010 or config2011 should be
	 * set.
	 */
	public void setConfig(WinamaxVariables config) {
		this.config = config;
	}
}
