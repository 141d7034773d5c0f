/*
 * Imports one room's poker hand-history text files and tournament summary files into a
 * PokerSession, either in one pass for a stored import or a bit at a time for a live HUD.
 * loadSession treats a file whose first real line starts with "Tournament #" as a summary and
 * passes it to loadSummary, which updates a tournament that is already stored. Any other file has
 * its session header read from its first two lines and its licence limits checked, and is then
 * split into hands at each header line. getHand reads one hand up to the next blank line and sends
 * seat, street, action and summary lines to their parsers. Those parsers record results on the
 * shared session and the current PokerHand through RoomImport helpers. A cash-game file starts a
 * new session whenever two hands are more than ten minutes apart, and the count of such splits is
 * folded into each cash session id.
 */
package com.selnolin.x3.server.session.ggpoker;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables.Currency;
import com.selnolin.x3.common.poker.PokerVariables.GameVariant;
import com.selnolin.x3.common.poker.PokerVariables.Step;
import com.selnolin.x3.server.filter.common.FilterVariables.GameSpecialty;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.session.ggpoker.common.GGPokerVariables;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every parser here reads and writes the session inherited from RoomImport. loadSummary can
 * replace that session with a stored tournament, and a cash split resets it in place.
 */
public class GGPokerImport extends RoomImport implements GGPokerVariables{

	private static final boolean DEVMODE = false;
	/**
	 * Every reader opened here decodes the file as UTF-8.
	 */
	private final String charset = "UTF-8";
	/**
	 * Counts the cash-game splits made so far by this instance. loadSessionIDCashGame appends it
	 * to the parsed id, so each split gets an id the earlier parts do not have. Nothing here
	 * resets it between files.
	 */
	private int numberOfCashGame = 0;
	
	/**
	 * Tags the session with this importer's room type before any parsing, because later checks and
	 * copySummary's folder name read it.
	 */
	public GGPokerImport(PokerSession session) {
		super(session);
		this.session.setRoomType(RoomType.GGPOKER);
	}

	/**
	 * Logs the parse problem through the base class, then throws and catches a new exception only
	 * to print the current call stack to standard error, which shows which parser met the line.
	 * The caller then goes on.
	 */
	private void loggerError(String message,int typeError) {
		super.loggerErrorParsingHand(message, typeError);
				
		try 
		{
			throw new Exception();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Takes the text after the first "#", skips any leading characters that do not parse as a
	 * single digit, and stops at the first ":". For "#AB123: ..." the two letters are skipped (nb
	 * = 2) and "123" is returned. getHand then removes hyphens before parsing the result.
	 */
	private String getHandNumString(String firstLine) {
		String strNum = firstLine;
		strNum = firstLine.substring(firstLine.indexOf("#")+"#".length());
		int nb = 0;
		for (int k = 0; k < strNum.length(); k++) {
			try {
				Integer.parseInt(""+strNum.charAt(k));
			} catch (Exception e) {
				nb++;
				continue;
			}
			break;
		}
		strNum = strNum.substring(nb, strNum.indexOf(":"));
		return strNum;
	}
	

	/**
	 * Only the first file of the list is read, though the whole list is stored on the session. The
	 * file is opened up to four times, because each pass reads it from the start: the header pass,
	 * the hero pass, and the hand pass, or the summary pass instead of the last two.
	 */
	public void loadSession(List<File> allFiles,boolean keepBuffersForHud) throws Exception {
		
		File game = allFiles.get(0);
		session.setFileName(game.getAbsolutePath());
		
		Reader reader = null;
		BufferedReader buffer = null;

		try 
		{
			reader = new InputStreamReader(new FileInputStream(game),charset);
			buffer = new BufferedReader(reader);
			
			session.setFiles(allFiles);
			
			String firstLine = buffer.readLine();
			
			if (firstLine != null)
			{
				firstLine = firstLine.trim();
			}
			
			// Skips leading lines that are empty after trimming, or that are a lone character with
			// no numeric value. A file with nothing else in it returns without loading anything.
			while (firstLine.equals("") || (firstLine.length() == 1 && Character.getNumericValue(firstLine.charAt(0)) ==  -1) )
			{
				firstLine = buffer.readLine();
				if (firstLine == null) 
				{
					buffer.close();
					reader.close();
					return;
				}
				firstLine = firstLine.trim();
			}
			
			// A summary file is reopened so that loadSummary can read the header line itself. It
			// is then flagged as a summary and copied into the processed folder, and no hands are
			// parsed from it.
			if (firstLine.startsWith("Tournament #"))
			{
				buffer.close();
				reader.close();
				
				reader = new InputStreamReader(new FileInputStream(allFiles.get(0)),charset);
				buffer = new BufferedReader(reader);
				
				loadSummary(buffer, allFiles,keepBuffersForHud);
				session.setSummary(true);
				
				copySummary(allFiles.get(0), session);
				
				buffer.close();
				reader.close();
				return;
			}
			// The session's date, type, seats, blinds or buy-in all come from the first header
			// line and the table line that follows it.
			String secondLine = buffer.readLine();
			getSession(firstLine, secondLine,game.getName(),allFiles);
			
			buffer.close();
			reader.close();
			
			// Reread from the start because the first lines are already consumed. The first line
			// containing "Dealt to Hero" sets the session hero before any hand is parsed, and a
			// file without one leaves the hero unset.
			reader = new InputStreamReader(new FileInputStream(allFiles.get(0)),charset);
			buffer = new BufferedReader(reader);
			
			String line = null;

			while ((line = buffer.readLine()) != null)
			{
				if (line != null && line.contains("Dealt to Hero"))
				{
					setHeroSession(line);
					buffer.close();
					reader.close();
					break;
				}
			}
			
			buffer.close();
			reader.close();
			
			if (session.getGameVariant() == GameVariant.OTHER_VARIANT)
			{
				loggerError("Session of unsupported games",ERROR_OTHERGAMES);
				return;
			}
			
			// session type: 1 = tournament, 2 = cash game
			Boolean isLicenceOk;
			if (session.getSessionType() == 2)
			{
				isLicenceOk = super.checkLimitCG(session, keepBuffersForHud);
			}
			else
			{
				isLicenceOk = super.checkLimitMTT(session, keepBuffersForHud);
			}
			
			// A refused session is logged with its buy-in for a tournament or its big blind for a
			// cash game, and none of its hands are loaded.
			if (isLicenceOk == false)
			{
				loggerError(session.getSessionType() == 1 ? "BUYIN :"+session.getBuyInWithRake() : "bb : "+session.getBbCashGame(),ERROR_SESSION_NOT_ACCEPTED);
				return;
			}
			
			// Load Games
			reader = new InputStreamReader(new FileInputStream(game),charset);
			// Third pass over the file. Each header line starts one hand and getHand reads that
			// hand's lines through to the blank line after it, so this loop mostly sees header
			// lines and separators.
			buffer = new BufferedReader(reader);
			
			line = null;
			
			Timestamp dateLastHand = null;
			PokerHand hand = new PokerHand(session);
			String pseudoHero = "";
			
			while ((line = buffer.readLine()) != null)
			{
				// Outside HUD mode, once the application's session service reports that it is no
				// longer loading, the hands parsed so far are dropped and the import stops.
				if (keepBuffersForHud == false && SelnolinApplication.getSessionService().isLoading() == false)
				{
					session.getHands().clear();
					return;
				}
				
				session.addLineRead();
				boolean headerFound = isEntete(line);
				
				if (headerFound)
				{
					// The line after a header is the table line, which carries the table name, the
					// seat count and the button seat.
					secondLine = buffer.readLine();
					session.addLineRead();
					
					// Only cash games are split, and only after a hand has been kept. For example,
					// hands starting 11 minutes apart give 660,000 ms, which is more than 600,000,
					// so the session so far is closed and a new one is built from this header.
					if (dateLastHand != null && session.getSessionType() == 2)
					{
						Timestamp dateNewHand = new Timestamp(loadDateInMillisPs(line));
						long nbMillis = dateNewHand.getTime() - dateLastHand.getTime();
						if (nbMillis > 1000*60*10)
						{
							numberOfCashGame++;
							
							if (keepBuffersForHud == false)
							{
								// In HUD mode the finished part is not saved, and resetSession
								// then drops it.
								session.save(1,true);
							}
							
							session.resetSession();
							// The header is parsed again so that the new part gets its own id,
							// which uses the counter raised just above, and its own blinds and
							// table name. The hero from the earlier part is then carried over by
							// name.
							getSession(line, secondLine,game.getName(),allFiles);
							pseudoHero = session.getPseudoHero();
							PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero,RoomType.GGPOKER);
							session.setHero(ownerPlayer);
							session.setPseudoHero(pseudoHero);
							dateLastHand = null;
						}
					}
				
					// getHand returns null for a hand whose number cannot be read or that
					// endOfHand rejects, and such a hand is neither added nor used as the previous
					// hand date.
					hand = getHand(line, secondLine, buffer,keepBuffersForHud);
					if (hand != null)
					{
						session.addHand(hand,false,true);
						dateLastHand = hand.getStartDate();
					}
				}
			}
			
		}
		catch (Exception e)
		{
			// Any failure ends the import with whatever hands were already added, and both readers
			// are closed below.
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (Exception e)
			{
				
			}
			try
			{
				buffer.close();
			}
			catch (Exception e)
			{
				
			}

		}
	}
	/**
	 * Builds the folder path processed folder / room name / year / month / hero pseudonym, creates
	 * each level, and copies the summary file under its own name. Slashes in the room name become
	 * commas, so the name stays a single folder level.
	 */
	private void copySummary(File game, PokerSession session) 
	{
		try
		{
			File dest = new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"));
			dest.mkdirs();
			
			
			dest = new File(dest,""+SelnolinApplication.getRoomService().getRoom(session.getRoomType()).getName().replace("\\", ",").replace("/", ","));
			dest.mkdirs();
			
			// The stored year and month are read as an offset from 1900 and a 0-based month, so a
			// stored month of 0 gives folder 1. Values outside 1990–2035 or 1–12 fall back to the
			// file's last-modified date.
			int year = 1900+session.getYear();
			int month = 1 + session.getMonth();
			
			if (year < 1990 || year > 2035 || month < 1 || month > 12)
			{
				Calendar fileCal = Calendar.getInstance();
				fileCal.setTimeInMillis(game.lastModified());
				dest = new File(dest,""+fileCal.get(Calendar.YEAR));
				dest.mkdirs();
				
				dest = new File(dest,""+(fileCal.get(Calendar.MONTH)+1));
				dest.mkdirs();
			}
			else
			{
				dest = new File(dest,""+year);
				dest.mkdirs();
				
				dest = new File(dest,""+month);
				dest.mkdirs();
			}
			// The hero's pseudonym gives one more folder level. With no hero and no stored
			// pseudonym the file goes straight into the month folder.
			String pseudo = "";
			PokerPlayer hero = session.getHero();
			if (hero!= null)
			{
				pseudo = hero.getPseudo();
			}
			else
			{
				if (session.getPseudoHero() != null && !session.getPseudoHero().equals(""))
				{
					pseudo = session.getPseudoHero();
				}
				else
				{
					pseudo = "";
				}
			}
			
			if (!pseudo.equals(""))
			{
				dest = new File(dest,pseudo);
				dest.mkdirs();
			}
			
			dest = new File(dest,game.getName());
			SelnolinApplication.getStorageRepository().copyFile(session, game, dest);
		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(),e);
		}
	}

	/**
	 * Any line containing "Poker Hand #" starts a hand. Other non-empty lines that reach this
	 * check are logged as header errors, while blank separator lines are not.
	 */
	private boolean isEntete(String firstLine) {
		
		if (firstLine.contains("Poker Hand #"))
		{
			return true;
			
		}
		if (firstLine.equals("") == false)
		{
			loggerError(firstLine,ERROR_ENTETE);
		}
		return false;
	}

	/**
	 * Fills the session from a hand's header line and the table line after it. Year and month come
	 * from the hand date, and a " Tournament " marker or the second tournament text constant
	 * chooses the tournament path over the cash path.
	 */
	private void getSession(String firstLine, String secondLine,String fileName,List<File> allFiles) {
		session.setRoomType(RoomType.GGPOKER);
		try {
			long dateInMillis = loadDateInMillisPs(firstLine);
			Calendar dateSession = Calendar.getInstance();
			dateSession.setTimeInMillis(dateInMillis);
			session.setYear(dateSession.get(Calendar.YEAR));
			session.setMonth(dateSession.get(Calendar.MONTH));
			
			boolean isMTT = false;
			
			if (firstLine.contains(" Tournament ") || firstLine.contains(TOURNAMENT_TEXT_FIRSTLINE_2))
			{
				isMTT = true;
			}
			else
			{
				isMTT = false;
			}

			// With no "-max" on the table line the table is taken as ten-handed. For "Table '3'
			// 6-max Seat #2 is the button" the text before "-max" is "Table '3' 6", and its last
			// word gives 6.
			String nbSeatStr = "10";
			
			if (secondLine.contains("-max"))
			{
				nbSeatStr = secondLine.substring(0,secondLine.indexOf("-max"));
				nbSeatStr = nbSeatStr.substring(nbSeatStr.lastIndexOf(" ")+1);
			}
			int nbSeats = Integer.parseInt(nbSeatStr);
			session.setNbSeats(nbSeats);
			
			if (isMTT)
			{
				long tid = loadSessionIDTournament(firstLine);
				session.setTid(tid);
				session.setSessionType(1);
				String tournamentName = firstLine;
				
				// The tournament name is the text between the first ", " and the last " - Level",
				// with any variant name removed from it.
				tournamentName = tournamentName.substring(tournamentName.indexOf(", ")+", ".length());
				tournamentName = tournamentName.substring(0,tournamentName.lastIndexOf(" - Level"));

				final String[] VARIANTS = new String[] { "Hold'em No Limit", "Hold'em Pot Limit", "Hold'em Limit","Omaha Pot Limit" };
				for (String VARIANT : VARIANTS)
				{
					if (tournamentName.indexOf(VARIANT) != -1 )
					{
						tournamentName = tournamentName.replace(VARIANT,"");
					}
				}

				session.setName(tournamentName);
				
				String limitTournamentSTR = firstLine;
				loadGameVariantSession(limitTournamentSTR);
				
				// An unsupported variant stops here, before any buy-in parsing, and loadSession
				// then rejects the session.
				if (session.getGameVariant() == GameVariant.OTHER_VARIANT) return;
				
				loadBuyInRakeAndCurrency(firstLine);
				
				if (isShootOut(firstLine))
				{
					session.setGameSpecialty(GameSpecialty.SHOOTOUT_TYPE);
				}
			}
			else
			{
				session.setSessionType(2);
				long idSession = loadSessionIDCashGame(firstLine);
				session.setTid(idSession);

				String limitCashSTR = "";
				
				limitCashSTR = firstLine;
				// The stakes text lies between the first ": " and the last " - ". The variant is
				// read from it first, then variant names and " -" are removed, which leaves only
				// the currency-marked blinds.
				limitCashSTR = limitCashSTR.substring(limitCashSTR.indexOf(": ")+": ".length());
				limitCashSTR = limitCashSTR.substring(0,limitCashSTR.lastIndexOf(" - "));
				loadGameVariantSession(limitCashSTR);
				limitCashSTR = limitCashSTR.replace("Hold'em No Limit","").replace("Hold'em Limit","").replace("Hold'em Pot Limit","").replace("Omaha Pot Limit","").replace("Omaha Limit","").replace("Omaha Hi/Lo","");
				limitCashSTR = limitCashSTR.trim().replace(" -", "");
				
				// The table name is the text before " Seat #", after the last "Table '", and
				// before the next quote.
				String name = secondLine;
				if (name.contains(" Seat #"))
				{
					name = name.substring(0,name.indexOf(" Seat #"));
				}
				
				if (name.contains("Table '"))
				{
					name = name.substring(name.lastIndexOf("Table '")+"Table '".length());
				}
				
				if (name.contains("'"))
				{
					name = name.split("'")[0];
				}
				session.setTidTemp(name);
				// The currency is read before subCurrency removes the symbols that reveal it.
				Currency currency = getCurrency(limitCashSTR);
				limitCashSTR = subCurrency(limitCashSTR);
				limitCashSTR =  limitCashSTR.replace(" ", "");
				
				if (currency == Currency.FPP)
				{
					session.setRake(0f);
				}
				session.setCurrency(currency);
				
				// Any prefix up to a closing brace is dropped, so the blinds are whatever follows
				// it.
				if (limitCashSTR.contains("}"))
				{
					limitCashSTR = limitCashSTR.substring(limitCashSTR.indexOf("}")+"}".length());
				}

				// Blinds are split at the first slash. For "($0.05/$0.10)" the symbols and spaces
				// are already gone, and removing the parentheses gives sb 0.05 and bb 0.10.
				int indexSeparator = limitCashSTR.indexOf("/");
				String sbStr = limitCashSTR.substring(0,indexSeparator);
				String bbStr = limitCashSTR.substring(indexSeparator+"/".length());
				
				float sb = FormatAmount(sbStr.replace("(","").trim());
				float bb = FormatAmount(bbStr.replace(")","").trim());
				session.setSbCashGame(sb);
				session.setBbCashGame(bb);
				super.buildNameCASH(session, name, RoomType.GGPOKER);
			}
			
		} catch (Exception e) {
			// On a malformed header the files and room type are still set, so the logged error can
			// be linked to the file.
			e.printStackTrace();
			session.setFiles(allFiles);
			session.setRoomType(RoomType.GGPOKER);
			loggerError(firstLine,ERROR_ENTETE);
			SelnolinUtils.error(e.getMessage(),e);
		}

	}

	/**
	 * Reads summary lines until the first blank line or the end of the file, then copies the
	 * totals onto the stored tournament with the same id. The -1 starting values mark a buy-in or
	 * rake that was not found, so the stored value is kept.
	 */
	private void loadSummary(BufferedReader buffer, List<File> allFiles,boolean keepBuffersForHud) throws Exception 
	{
		String line = "";
		long tid = 0;
		int nbPlayers = 0;
		float prizepool = 0;
		int finish = 0;
		float gain = 0;
		float buyIn = -1;
		float rake = -1;
		
		try 
		{
			line = buffer.readLine().trim();
			// The id is the text after the last "Tournament #", cut at the first comma when the
			// line has one.
			String idStr = line.substring(line.lastIndexOf("Tournament #")+"Tournament #".length());
	
			if (line.contains(","))
			{
				idStr = idStr.substring(0,idStr.indexOf(","));
			}
			tid = Long.parseLong(idStr);
			
			while(line != null && !line.equals(""))
			{
				if (line.startsWith("Buy-in: "))
				{
					// A fee after "+" is added to the buy-in and also kept as rake. "Buy-in:
					// $10+$1" gives buyIn 11 and rake 1.
					if (line.contains("+"))
					{
						String amountWinStr = line.substring("Buy-in: ".length(), line.indexOf("+"));
						buyIn = FormatAmount(amountWinStr);
						rake = FormatAmount(line.substring(line.indexOf("+")+"+".length()));
						buyIn += rake;
					}
					else
					{
						String amountWinStr = line.substring("Buy-in: ".length());
						buyIn = FormatAmount(amountWinStr);
					}
				}
				else if (line.contains("Total Prize Pool: "))
				{
					prizepool = FormatAmount(line.substring(line.lastIndexOf("Total Prize Pool: ")+"Total Prize Pool: ".length()).replace("€", "").replace(" EUR", "").replace("$", "").replace(" USD", ""));
				}
				else if (line.contains("You finished the tournament in"))
				{
					String placeStr = subString(line, "You finished the tournament in"," place");
					// Ordinal suffixes are removed from the place text, so "3rd" becomes 3.
					// Locales whose suffix is "er" or "e" are removed the same way.
					placeStr = placeStr.replace("st", "").replace("nd", "").replace("th", "").replace("rd", "").replace("er", "").replace("e", "").trim();
					finish = Integer.parseInt(placeStr);
				}
				else if (line.startsWith("You received a total of "))
				{
					String amounStr = line.substring("You received a total of ".length());
					gain = FormatAmount(amounStr);
				}
				else if (line.contains("re-entries and received a total of "))
				{
					String amountStr = line.substring(line.indexOf("re-entries and received a total of ")+"re-entries and received a total of ".length());

					if (amountStr.endsWith("."))
					{
						amountStr = amountStr.substring(0,amountStr.lastIndexOf("."));
					}
					gain = FormatAmount(amountStr);
				}
				else if (line.contains("Players"))
				{
					// The entrant count is the number in front of "Players".
					String nbEntreesStr = line.substring(0,line.indexOf("Players")).trim();
					nbPlayers = Integer.parseInt(nbEntreesStr);
				}
				line = buffer.readLine();
				if (line != null)
				{
					line = line.trim();
				}
			}

			// Summaries are matched only against the stored player named "Hero" in this room. If
			// that player is missing, nothing is updated or logged.
			int playerId = SelnolinApplication.getPlayerService().getPlayerId("Hero",RoomType.GGPOKER);
			if (playerId != -1)
			{
				// Stored tournaments are searched first, then the sessions held by the file
				// monitoring service.
				PokerSession sessionTmp = SelnolinApplication.getSessionService().getTournamentWithTid(tid, playerId);

				if (sessionTmp == null)
				{
					sessionTmp = SelnolinApplication.getFileMonitoringService().getSession(RoomType.GGPOKER,tid,"");	
				}
				
				if (sessionTmp != null)
				{
					sessionTmp.setNbPlayers(nbPlayers);
					sessionTmp.setPrizepool(prizepool);
					sessionTmp.getHero().setFinish(finish);
					sessionTmp.getHero().setAmountWon(gain);
					
					if (buyIn != -1) sessionTmp.setBuyInWithRake(buyIn);
					if (rake != -1) sessionTmp.setRake(rake);
					
					// From here this importer's session is the stored tournament, so the
					// setSummary and copySummary calls made later by loadSession act on it.
					session = sessionTmp;
					session.setTid(tid);
					session.setSummary(true);
					
					if (keepBuffersForHud == true)
					{
						PokerSession finalSessionTmp = sessionTmp;
						// In HUD mode both updates run on a new named timer thread after 5000 ms
						// rather than on the reading thread.
						Timer timer = new Timer(getClass().getName());
						
						timer.schedule(new TimerTask() 
						{
							public void run() 
							{	
								SelnolinApplication.getSessionService().updateTournament(finalSessionTmp);
								SelnolinApplication.getSessionService().updateTournamentSummaries(finalSessionTmp);
							}
						}, 5000);
					}
					else
					{
						SelnolinApplication.getSessionService().updateTournament(sessionTmp);
						SelnolinApplication.getSessionService().updateTournamentSummaries(sessionTmp);
					}
				}
				else
				{
					// A summary whose tournament has no hand history loaded is logged with its id.
					loggerError("TID ="+tid, ERROR_TS_WITHOUT_HH);
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			SelnolinUtils.error(e.getMessage(),e);
			loggerError(line,ERROR_TOURNAMENTSUMMARY);
		}
	}

	/**
	 * Keeps the text after the last " - ". If a "[" follows, the part before it is used when it
	 * ends with " CET ", and otherwise the bracketed part is used. So "A - B [C]" parses C unless
	 * B ends with " CET ". Returns 0 after logging on failure.
	 */
	private long loadDateInMillisPs(String line) {
		try 
		{
			if (line.contains(" - "))
			{
				line = line.substring(line.lastIndexOf(" - ")+" - ".length());
			}
			if (line.contains("["))
			{
				String dateOfClient = line.substring(0,line.indexOf("["));
				if (dateOfClient.endsWith(" CET ")==true)
				{
					line = dateOfClient;
				}
				else
				{
					line = line.substring(line.indexOf("[")+1);
				}
			}
			if (line.contains("]"))
			{
				line = line.substring(0,line.indexOf("]"));
			}
			line.trim();
			return super.loadDateInMillis(line,RoomType.GGPOKER, true);
		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(),e);
			loggerError(line,ERROR_DATE);
		}
		return 0;
	}

	/**
	 * Builds one hand from its header, its table line and the following lines up to the first
	 * blank one, which it reads from the shared reader so the caller resumes after the hand. Every
	 * hand starts with a preflop step, so actions always have a current step.
	 */
	private PokerHand getHand(String firstLine, String secondLine, BufferedReader buffer, boolean keepBuffersForHud) throws Exception {

		PokerHand hand = new PokerHand(session);
		
		hand.setNbSeats(session.getNbSeats());
		
		// PREFLOP INIT STEP
		PokerStep stepPreflop = new PokerStep(Step.PREFLOP,hand);
		hand.addStep(stepPreflop);

		String strDate = firstLine;

		Timestamp date = new Timestamp(loadDateInMillisPs(strDate));
		hand.setStartDate(date);
		
		
		// Reads the button seat from the table line: "Seat #4 is the button" gives 4.
		if (secondLine.contains("Seat #") && !" is the button".equals("") && secondLine.contains(" is the button"))
		{
			String strButton = secondLine.substring(secondLine.indexOf("Seat #")+"Seat #".length());
			strButton = strButton.substring(0,strButton.indexOf(" is the button"));
			hand.setButtonSeat(Integer.parseInt(strButton));
		}
		
		hand = loadGameVariantHand(firstLine,hand);
		
		// A hand of an unsupported variant is returned without a number, blinds or any actions,
		// and the rest of its lines are read by the caller as non-header lines.
		if (hand.getGameVariant() == GameVariant.OTHER_VARIANT)
		{
			return hand;
		}
			
		try {
			String strNum = getHandNumString(firstLine);
			strNum = strNum.replace("-", "");
			hand.setHandNum(Long.parseLong(strNum.trim()));
		} catch (Exception e) {
			loggerError(firstLine,ERROR_ENTETE);
			// The fallback number is set, but null is still returned, so the caller drops this
			// hand.
			hand.setHandNum(getSessionErrorId());
			SelnolinUtils.error(e.getMessage(),e);
			return null;
		}

		if (session.getSessionType() == 1) {
			try 
			{
				// get Blindes
				String blindesStr = firstLine;
				float smallBlind = 0, bigBlind = 0;

				// Tournament blinds sit between the first "(" and ") -". "(100/200) -" gives small
				// blind 100 and big blind 200. Euro signs are removed here because FormatAmount
				// does not remove them.
				blindesStr = blindesStr.substring(blindesStr.indexOf("(")+"(".length());
				blindesStr = blindesStr.substring(0,blindesStr.indexOf(") -"));
				smallBlind = FormatAmount(blindesStr.split("/")[0].replace("€", ""));
				bigBlind = FormatAmount(blindesStr.split("/")[1].replace("€", ""));
				hand.setSmallBlind(smallBlind);
				hand.setBigBlind(bigBlind);

			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(),e);
				loggerError(firstLine,ERROR_ENTETE);
			}
			
			if (session.getLastHand() == null)
			{
				hand.setLevel(1);
			}
		}
		else
		{
			hand.setSmallBlind(session.getSbCashGame());
			hand.setBigBlind(session.getBbCashGame());
		}

	
		// get Level
		if (session.getSessionType() == 1)
		{
			// The level is the word after "Level ", mapped through getGameLevel. It overwrites the
			// level 1 set above for the first hand.
			String strLevel = firstLine;
			int level = 1;
			strLevel = strLevel.substring(strLevel.indexOf("Level ")+"Level ".length());
			strLevel = strLevel.substring(0,strLevel.indexOf(" "));
			level = super.getGameLevel(strLevel);
			
			hand.setLevel(level);
			
			if (session.getSessionType() == 1) initTable(secondLine,hand);
			
		}

		
		String line = "";

		// FENETRE DES ACTIONS	
		while ((line = buffer.readLine()) != null) {

			// A blank line ends the hand, and that line is not counted as read.
			if (line.trim().length() == 0)
			{
				break;
			}

			session.addLineRead();

			String strButton = "1";
			
			
			// Button lines are checked before seat lines, because both contain "Seat #".
			if ((line.contains(" is the button") && line.contains("Seat #")) 
					|| (!" is the button".equals("") && line.contains(" is the button")))
			{
				strButton = line.substring(line.indexOf("Seat #")+"Seat #".length());
				strButton = strButton.substring(0,strButton.indexOf(" is the button"));
				hand.setButtonSeat(Integer.parseInt(strButton));
				
			}
			else if ((line.contains("Seat ") || line.contains("Seat "))
				&& hand.isSummaryIsLoading() == false && hand.isOnlySummary() == false  && !line.contains("finished the tournament in ")
				) 
			{
				if (session.getSessionType() == 1)
				{
					initSeatMTT(line, hand);
				}
				else
				{
					initSeatCashGame(line, hand);
				}
			} 
			else if (line.startsWith("*** ") || line.startsWith(" ")) 
			{
				// Street markers either start with "*** " or, in the other form initStep handles,
				// with a single space.
				initStep(line, hand);
			} else if (line.contains(" leaves the table")
					|| line.contains(" will be allowed to play after the button")
					|| line.contains(" has returned")
					|| line.contains("has timed out") 
					|| line.contains(" is sitting out") 
					|| line.contains("joins the table at seat #")
					|| line.contains("was removed from the table") 
					|| line.contains("was removed from the table") 
					|| line.contains("sits down")
					|| line.contains(" is disconnected") 
					|| line.contains(" is connected")
					|| line.contains("sits out")
					)
			{
				// Lines about players arriving, leaving or sitting out have no effect on the hand.
				continue;
			} 
			else if (line.contains(" re-buys and receives ")) 
			{
				// A rebuy is recorded even when it appears after the summary has started.
				manageStep(line,hand);
				continue;
			}
			else if (hand.isSummaryIsLoading() == false)
			{
				manageStep(line,hand);
			}
			else
			{
				// GERE LE SUMMARY
				manageSummary(line,hand);
			}
		}

		// A hand that the base class rejects at the end is dropped even though its lines were
		// consumed.
		if (endOfHand(hand,keepBuffersForHud) == false) return null;
		
		
		return hand;
	}
	/**
	 * The table number is the text between the first two single quotes of the table line. If that
	 * text does not parse, table 1 is used.
	 */
	private void initTable(String line, PokerHand hand) {
		
		int table = 1;
		
		String numeroTableSTR = line;
		
		try {
			
			numeroTableSTR = numeroTableSTR.substring(numeroTableSTR.indexOf("\'")+"\'".length());
			numeroTableSTR = numeroTableSTR.substring(0,numeroTableSTR.indexOf("\'"));
			table = Integer.parseInt(numeroTableSTR);
			hand.setTable(table);
		} catch (Exception e) 
		{
			loggerError(line,ERROR_ENTETE);
			hand.setTable(1);
		}
	}

	/**
	 * Non-breaking spaces (char 160) become plain spaces before any matching. For "Seat 3: Joe
	 * (1,250 in chips)" the seat is 3, the pseudonym runs from the first ": " to the last " (" so
	 * it may itself contain " (", and the chips are 1250.
	 */
	private void initSeatCashGame(String line, PokerHand hand) {
		try 
		{
			line = line.replace(Character.toChars(160)[0],' ');
			String prefix = "";
			String suffix = "";
			
			if (line.indexOf("Seat ") != -1)
			{
				prefix = "Seat ";
				suffix = ": ";
			}
			else
			{
				prefix = "Seat ";
				suffix = ": ";
			}
			
			String strSeat = line.substring(line.indexOf(prefix)+prefix.length());
			strSeat = strSeat.substring(0,strSeat.indexOf(suffix));
			int seat = Integer.parseInt(strSeat);
			
			prefix = "";
			if (line.indexOf(": ") != -1)
			{
				prefix = ": ";
			}
			else
			{
				prefix = ": ";
			}
			
			String pseudo = line.substring(line.indexOf(prefix)+prefix.length());
			pseudo = pseudo.substring(0,pseudo.lastIndexOf(" ("));

			// A player shown as out of hand is not seated, although the pseudonym was already
			// read.
			if (line.contains(") out of hand "))
			{
				return;
			}
			
			String strChips = line.substring(line.lastIndexOf(" (")+" (".length());
			strChips = strChips.substring(0,strChips.lastIndexOf(" in chips"));
			float chips = FormatAmount(strChips);
			
			super.setInitialChipsCG(seat,pseudo,chips,hand);
		}
		catch (Exception e)
		{
			loggerError(line,ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(),e);
		}
		
	}
	
	/**
	 * Same parsing as initSeatCashGame, but the stack goes to the tournament chip setter.
	 */
	private void initSeatMTT(String line, PokerHand hand) {
				
		try 
		{
			line = line.replace(Character.toChars(160)[0],' ');
			String prefix = "";
			String suffix = "";
			
			if (line.indexOf("Seat ") != -1)
			{
				prefix = "Seat ";
				suffix = ": ";
			}
			else
			{
				prefix = "Seat ";
				suffix = ": ";
			}
			
			String strSeat = line.substring(line.indexOf(prefix)+prefix.length());
			strSeat = strSeat.substring(0,strSeat.indexOf(suffix));
			int seat = Integer.parseInt(strSeat);
			
			prefix = "";
			if (line.indexOf(": ") != -1)
			{
				prefix = ": ";
			}
			else
			{
				prefix = ": ";
			}
			
			String pseudo = line.substring(line.indexOf(prefix)+prefix.length());
			pseudo = pseudo.substring(0,pseudo.lastIndexOf(" ("));

			if (line.contains(") out of hand "))
			{
				return;
			}
			
			String strChips = line.substring(line.lastIndexOf(" (")+" (".length());
			strChips = strChips.substring(0,strChips.lastIndexOf(" in chips"));
			float chips = FormatAmount(strChips);
			
			super.setInitialChipsMTT(seat,pseudo,chips,hand,false);
		}
		catch (Exception e)
		{
			loggerError(line,ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(),e);
		}
		
	}

	/**
	 * Opens a new step for the flop, turn or river and sets the board from the last bracket pair
	 * on the line. Hole-card and showdown markers open nothing, and the summary marker only
	 * switches the hand into summary mode.
	 */
	private void initStep(String line, PokerHand hand) {

		
		try 
		{
			
			Step stepType = Step.PREFLOP;
	
			PokerStep step;
			
			if (line.startsWith("*** ")) {
	
				if (line.startsWith("*** HOLE CARDS ***")) {
					return;
				} else if (line.startsWith("*** FLOP *** ")) {
					stepType = Step.FLOP;
					// The flop replaces the board, while turn and river append to it. "*** TURN
					// *** [Ah Kd 2c] [7s]" adds only 7s, because the last brackets are used.
					String cardsStr = line.substring(line.lastIndexOf("[")+"[".length());
					cardsStr = cardsStr.substring(0,cardsStr.lastIndexOf("]") );
					List<PokerCard> cards = super.getCards(cardsStr);
					hand.setCards(cards);
				} else if (line.startsWith("*** TURN *** ")) {
					stepType = Step.TURN;
					String cardsStr = line.substring(line.lastIndexOf("[")+"[".length());
					cardsStr = cardsStr.substring(0,cardsStr.lastIndexOf("]") );
					List<PokerCard> cards = super.getCards(cardsStr);
					hand.getCards().addAll(cards);
				} else if (line.startsWith("*** RIVER *** ")) {
					stepType = Step.RIVER;
					String cardsStr = line.substring(line.lastIndexOf("[")+"[".length());
					cardsStr = cardsStr.substring(0,cardsStr.lastIndexOf("]"));
					List<PokerCard> cards = super.getCards(cardsStr);
					hand.getCards().addAll(cards);
				} else if (line.contains("*** SHOWDOWN ***")) {
					return;
				} else if (line.contains("*** SUMMARY ***")) {
					
					// With nobody seated the hand is marked summary-only, so manageSummary then
					// ignores its lines.
					hand.setSummaryIsLoading(true);
					
					if (hand.getNbPlayers() == 0)
					{
						hand.setOnlySummary(true);
						return;
					}
	
					return;
				}
			}
			else
			{
				// The form that starts with a space is parsed the same way, with each branch
				// printing a trace to standard error.
				System.err.println("STEP BUG");
				if (line.startsWith(" HOLE CARDS")) {
					System.err.println("STEP BUG PREFLOP");
					return;
				} else if (line.startsWith(" FLOP")) {
					System.err.println("STEP BUG FLOP");
					stepType = Step.FLOP;
					String cardsStr = line.substring(line.lastIndexOf("[")+"[".length());
					cardsStr = cardsStr.substring(0,cardsStr.lastIndexOf("]"));
					List<PokerCard> cards = super.getCards(cardsStr);
					hand.setCards(cards);
				} else if (line.startsWith(" TURN")) {
					System.err.println("STEP BUG TURN");
					stepType = Step.TURN;
					String cardsStr = line.substring(line.lastIndexOf("[")+"[".length());
					cardsStr = cardsStr.substring(0,cardsStr.lastIndexOf("]"));
					List<PokerCard> cards = super.getCards(cardsStr);
					hand.getCards().addAll(cards);
				} else if (line.startsWith(" RIVER")) {
					System.err.println("STEP BUG RIVER");
					stepType = Step.RIVER;
					String cardsStr = line.substring(line.lastIndexOf("[")+"[".length());
					cardsStr = cardsStr.substring(0,cardsStr.lastIndexOf("]"));
					List<PokerCard> cards = super.getCards(cardsStr);
					hand.getCards().addAll(cards);
				} else if (line.contains(" SHOWDOWN")) {
					System.err.println("STEP BUG SHOWDOWN");
					return;
				} else if (line.contains(" SUMMARY")) {
					System.err.println("STEP BUG SUMMARY");
					hand.setSummaryIsLoading(true);
				
					if (hand.getNbPlayers() == 0)
					{
						hand.setOnlySummary(true);
						return;
					}
					return;
				}
			}
	
			// Any "***" or spaced line not matched above leaves the type at PREFLOP and is logged
			// as a street error instead of opening a step.
			if (stepType == Step.PREFLOP)
			{
				loggerError(line+" ["+hand.getHandNum()+"]",ERROR_STREET);
				
				return;
			}
			else
			{
				step = new PokerStep(stepType, hand);
				step.setStep(stepType);
				hand.addStep(step);
			}
		}
		catch (Exception e)
		{
			loggerError(line+" ["+hand.getHandNum()+"]",ERROR_STREET);
		}
	}

	/**
	 * loadHUDGame keeps these open between calls. loadSession declares its own local reader and
	 * buffer with the same names, so destroy never touches those.
	 */
	Reader reader = null;
	BufferedReader buffer = null;
	
	/**
	 * Closes the HUD reader and buffer and ignores any failure, including when they were never
	 * opened.
	 */
	@Override
	public void destroy()
	{
		try
		{
			reader.close();
		}
		catch (Exception e)
		{
			
		}
		try
		{
			buffer.close();
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Reads whatever the HUD file has gained since the last call. The reader is opened once and
	 * kept in the fields, so each call continues from where the previous one stopped, and a hand
	 * still being written is read only as far as the file goes.
	 */
	public void loadHUDGame(File game,RoomType roomType) throws Exception {
		
		try {
			// Files whose names start with "TS" are the summary files that findSummary looks for,
			// and the HUD skips them.
			if (game.getName().startsWith("TS")) return;
			
			String line = null;
	
			if (reader == null)
			{
				reader = new InputStreamReader(new FileInputStream(game),charset);
				buffer = new BufferedReader(reader);
			}
			Timestamp dateLastHand = null;
			List<PokerHand> hands = new ArrayList<>();
			// Counts the header and table lines read here, while getHand counts the lines inside
			// each hand itself. The count is only added when at least one hand was kept.
			int nbNewLines = 0;
			while ((line = buffer.readLine()) != null) {
				nbNewLines++;
				boolean enteteFound = isEntete(line);
				
				if (enteteFound) 
				{
					String secondLine = buffer.readLine();
					nbNewLines++;
					
					PokerHand hand = getHand(line, secondLine, buffer,true);
					
					if (hand != null)
					{
						if (dateLastHand != null && session.getSessionType() == 2)
						{
							Timestamp dateCurrentHand = new Timestamp(loadDateInMillisPs(line));
							long nbMillis = dateCurrentHand.getTime() - dateLastHand.getTime();
							if (nbMillis > 1000*60*10)
							{
								numberOfCashGame++;
								// As in loadSession for the HUD, the finished part is not
								// saved: its hands from this call are dropped.
								hands.clear();
								session.resetSession();
								List<File> allFiles = new ArrayList<>();
								allFiles.add(0,game);
								getSession(line, secondLine,game.getName(),allFiles);
								String pseudoHero = session.getPseudoHero();
								PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero,RoomType.GGPOKER);
								session.setHero(ownerPlayer);
								session.setPseudoHero(pseudoHero);
								dateLastHand = null;
							}
						}
						hands.add(hand);
						dateLastHand = hand.getStartDate();
					}
				}
			}
			
			if (hands.size() > 0)
			{
				session.addLinesRead(nbNewLines);
			}
			
			// Remaining hands are added after the whole read, with the first flag set to true,
			// unlike the loading path.
			for (PokerHand hand : hands)
			{
				session.addHand(hand, true, true);
			}

		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		}
	}
	
	/**
	 * Finds this room's summary file for the given tournament id in its hand-history folders and
	 * imports it as a stored, non-HUD load. Failures are ignored.
	 */
	public void importSummaryOfTournamentId(long tid)
	{
		try
		{
			Room site = SelnolinApplication.getRoomService().getRoom(RoomType.GGPOKER);
			
			List<File> handHistoryFolders = site.getHandHistoryFolders();
			File summary = findSummary(handHistoryFolders,tid);
			
			if (summary != null)
			{
				List<File> files = new ArrayList<>();
				files.add(0,summary);
				this.loadSession(files, false);
			}
		
		}
		catch (Exception e)
		{
			
		}
	}
	
	
	/**
	 * Searches depth-first and returns the first file whose name starts with "TS" and contains "T"
	 * followed by the id, so id 123 matches a file named like "TS…T123…".
	 */
	private File findSummary(List<File> handHistoryFolders, long id) 
	{
		for (File file : handHistoryFolders)
		{
			if (file.isFile())
			{
				if (file.getName().contains("T"+id) && file.getName().startsWith("TS"))
				{
					return file;
				}
			}
			else
			{
				File summary = findSummary(file.listFiles(), id);
				if (summary != null) return summary;
			}
		}

		return null;
	}
	/**
	 * Array form used for subfolders, with the same matching rule as the list form.
	 */
	private File findSummary(File[] handHistoryFolders, long id) 
	{
		for (File file : handHistoryFolders)
		{
			if (file.isFile())
			{
				if (file.getName().contains("T"+id) && file.getName().startsWith("TS"))
				{
					return file;
				}
			}
			else
			{
				File summary = findSummary(file.listFiles(), id);
				if (summary != null) return summary;
			}
		}

		return null;
	}

	/**
	 * The hero is always the player named "Hero", whatever the line holds. The line is used only
	 * for the error log.
	 */
	private void setHeroSession(String line) {

		try {
			PokerPlayer ownerPlayer = new PokerPlayer("Hero",RoomType.GGPOKER);
			session.setHero(ownerPlayer);

		} catch (Exception e) {
			loggerError(line,ERROR_ENTETE);
		}

	}

	/**
	 * Finds the acting seated player and the action text, then records the action on the hand's
	 * last step. The pseudonym is tried as the text before the first ": ". When no seated player
	 * has that name, the next ": "-separated piece is added with a space and the lookup is tried
	 * again.
	 */
	private void setPokerAction(String line, PokerHand hand) {

		String pseudo = "";
		PokerPlayer player = null;
		PokerStep step = hand.getLastStep();
		String strAction = "";

		try 
		{
			line = line.replace(Character.toChars(160)[0],' ');
			pseudo = line.substring(0, line.indexOf(": "));
			player = hand.getPlayer(pseudo);
			String resteLigne = line;
			strAction = line.substring(line.indexOf(": ")+": ".length());
			int index = line.indexOf(": ");
			
			while (player == null)
			{
				resteLigne = resteLigne.substring(resteLigne.indexOf(": ")+": ".length());
				index = resteLigne.indexOf(": ");
				if (index != -1)
				{
					pseudo += " "+resteLigne.substring(0, index);
				}
				player = hand.getPlayer(pseudo);
				strAction = resteLigne;
				strAction = strAction.substring(strAction.indexOf(": ")+": ".length());
			}
		} 
		catch (Exception e1) 
		{
			SelnolinUtils.error("line error : "+line);
			e1.printStackTrace();
			
			if (line.contains("Betting is capped"))
			{
				return;
			}
			
			// Fallback when the ": " split throws: the pseudonym is the first word, extended one
			// word at a time until a seated player matches, and the action is the rest of the
			// line.
			try
			{
				pseudo = line.substring(0,line.indexOf(" "));
				
				player = hand.getPlayer(pseudo);
				String resteLigne = line;
				strAction = line.substring(line.indexOf(" ")+" ".length());
				
				while (player == null)
				{
					resteLigne = resteLigne.substring(resteLigne.indexOf(" ")+" ".length());
					pseudo += " "+resteLigne.substring(0, resteLigne.indexOf(" "));
					player = hand.getPlayer(pseudo);
					strAction = resteLigne;
					strAction = strAction.substring(strAction.indexOf(" ")+" ".length());
				}
			}
			catch (Exception e2)
			{
				System.err.println("pseudo error:"+line);
				// A shared bounty line names no single actor. "A, B splitting the $10 bounty for
				// eliminating C" gives each of A and B 10 / 2 = 5, and the hero's share is added
				// to the session knockout total.
				if (line.contains(" bounty for eliminating") && line.contains(" splitting the "))
				{
					// the winners listed before " splitting the " share the bounty
					try
					{
						String amountWinStr = subString(line," splitting the "," bounty for eliminating");
						float amountWin = FormatAmount(amountWinStr);
						String[] pseudos = line.substring(0,line.indexOf(" splitting the ")).split(", ");
						String pseudoCurrent; 
						for (int i =0; i < pseudos.length; i++)
						{
							pseudoCurrent = pseudos[i];
							player = hand.getPlayer(pseudoCurrent);
							
							if (player != null)
							{
								super.addPokerAction(player, hand, HandEventType.WIN_BOUNTY, amountWin/pseudos.length);
								hand.addBountyForPseudo(pseudoCurrent, amountWin/pseudos.length);
								
								if (player.getPseudo().equals(session.getPseudoHero()))
								{
									session.addAmountKO(amountWin/pseudos.length);
								}
							}

						}
					}
					catch (Exception e)
					{
						SelnolinUtils.error(e.getMessage(),e);
						loggerError(line,ERROR_ACTION);
					}
					return;
				}
				else
				{
					SelnolinUtils.info("GGPOKERSessionsManager.setPokerAction()*********pseudo unrecognize : "+line);
					loggerError(line,ERROR_ACTION);
				}
				return;
			}
		}

		// Action keywords are matched on the text after the pseudonym. Amounts are then read from
		// the whole line after the last keyword, with " and is all-in" removed first.
		try 
		{
			HandEventType type = HandEventType.NONE;
			float amount = 0;
			if (strAction.startsWith("folds")) {
				type = HandEventType.FOLD;
			} else if (strAction.startsWith("posts the ante ")) {
				type = HandEventType.POSTS_ANTE;
				String strAnte = line.substring(line.lastIndexOf("posts the ante ")+"posts the ante ".length()).replace(" and is all-in","");
				float ante = FormatAmount(strAnte);
				amount = ante;
				// The hand's ante is the largest ante posted by any player.
				if (hand.getAnte() < ante) hand.setAnte(ante);
			} else if (strAction.startsWith("posts small blind ")) {
				type = HandEventType.POSTS_SB;
				String strSB = line.substring(line.lastIndexOf("posts small blind ")+"posts small blind ".length()).replace(" and is all-in","");
				float sb = FormatAmount(strSB);
				amount = sb;
				player.setSmallBlind(true);
			} else if (strAction.startsWith("posts big blind ")) {
				type = HandEventType.POSTS_BB;
				String	strBB = line.substring(line.lastIndexOf("posts big blind ")+"posts big blind ".length()).replace(" and is all-in","");
				if (strBB.endsWith(" out of position"))
				{
					strBB = strBB.replace(" out of position","");
				}
				float bb = FormatAmount(strBB);
				amount = bb;
			} else if (strAction.startsWith("posts small & big blinds")) {
				type = HandEventType.POSTS_BB;
				// A combined post above the session big blind splits into a dead part and a big
				// blind: posting 0.15 with a 0.10 big blind records 0.05 dead and 0.10 as the big
				// blind.
				String	strBB = line.substring(line.lastIndexOf("posts small & big blinds")+"posts small & big blinds".length()).replace(" and is all-in","");
				if (strBB.endsWith(" out of position"))
				{
					strBB = strBB.replace(" out of position","");
				}
				float missBB = FormatAmount(strBB);
				missBB = missBB -session.getBbCashGame();
				if (missBB > 0) super.addPokerAction(player, hand, HandEventType.POSTS_DEAD_BB, missBB);
				amount = session.getBbCashGame();
			} else if (strAction.startsWith("posts small & big blinds")) {
				type = HandEventType.POSTS_BB;
				String	strBB = line.substring(line.lastIndexOf("posts small & big blinds")+"posts small & big blinds".length()).replace(" and is all-in","");
				if (strBB.endsWith(" out of position"))
				{
					strBB = strBB.replace(" out of position","");
				}
				float missBB = FormatAmount(strBB);
				missBB = missBB -session.getBbCashGame();
				if (missBB > 0) super.addPokerAction(player, hand, HandEventType.POSTS_DEAD_BB, missBB);
				amount = session.getBbCashGame();
			}  
			else if (strAction.startsWith("checks")) {
				type = HandEventType.CHECK;
			} else if (strAction.startsWith("calls ")) {
				type = HandEventType.CALL;
				String amountSTR = line.substring(line.lastIndexOf("calls ")+"calls ".length()).replace(" and is all-in","");
				amount = FormatAmount(amountSTR);
			} else if (strAction.startsWith("bets ")) {
				type = HandEventType.BET;
				String amountSTR = line.substring(line.lastIndexOf("bets ")+"bets ".length()).replace(" and is all-in","");
				amount = FormatAmount(amountSTR);
			} else if (strAction.startsWith("raises ")) {
				type = HandEventType.RAISE;
				// Only the total after " to " is kept: "raises 100 to 300" records 300.
				String amountSTR = line.substring(line.lastIndexOf("raises ")+"raises ".length()).replace(" and is all-in","").replace(",","");
				
				String[] ammounts = amountSTR.split(" to ");
				amountSTR = ammounts[1];
			 
				amount = FormatAmount(amountSTR);
			} else if (strAction.startsWith("shows ")) {
				type = HandEventType.SHOW;
				
				List<PokerCard> cards;
				
				try
				{
					if (line.contains("[") && line.contains("]"))
					{
						String strCards = "";
						
						strCards = line.substring(line.lastIndexOf("[")+"[".length(),line.lastIndexOf("]"));
						cards = super.getCards(strCards);
						// Shown cards are stored only when the count fits the variant, two for
						// Hold'em or five for Omaha, and a show is not added as an action.
						if (session.getGameVariant().isHoldem() && cards.size() == 2 || session.getGameVariant().isOmaha() && cards.size() == 5)
						{
							player.setCards(cards);
						}
						
					}
					
				}
				catch (Exception e)
				{
					loggerError(line+"["+hand.getHandNum()+"]",ERROR_CARDS);
				}
			} else if (strAction.startsWith("collected ")) {
				
				// The amount is the first word after "collected ". It goes to the seat's collect
				// total and not to the action list.
				String amountSTR = line.substring(line.lastIndexOf("collected ")+"collected ".length());
				if (amountSTR.contains(" "))
				{
					amountSTR = amountSTR.substring(0,amountSTR.indexOf(" "));	
				}
				try
				{
					amount = FormatAmount(amountSTR);
				}
				catch (Exception e)
				{
					loggerError(line+"["+hand.getHandNum()+"]",ERROR_LOADSUMMARY);
				}
				
				hand.addSeatCollect(player.getSeat(),amount);
			} 
			else if (strAction.contains("mucked "))
			{
				List<PokerCard> cards;
				String strCards = "";
				
				
				// Mucked cards that are shown in brackets count as a muck with known cards, while
				// a muck without brackets records REALLYMUCK.
				if (strAction.contains("["))
				{
					strCards = strAction.substring(strAction.lastIndexOf("[")+"[".length(),strAction.lastIndexOf("]"));
					cards = super.getCards(strCards);
					if (session.getGameVariant().isHoldem() && cards.size() == 2 || session.getGameVariant().isOmaha() && cards.size() == 5)
					{
						player.setCards(cards);
					}
					super.addPokerAction(player, hand, HandEventType.MUCK, 0);
				}
				else
				{
					super.addPokerAction(player, hand, HandEventType.REALLYMUCK, 0);
				}
			}
			else if (strAction.contains("mucks hand"))
			{
				return;
			}
			else if (strAction.contains("doesn't show hand"))
			{
				super.addPokerAction(player, hand, HandEventType.REALLYMUCK, 0);
				return;
			}
			else if (strAction.contains("finished the tournament in "))
			{
				String placeStr = strAction.substring(strAction.indexOf("finished the tournament in ")+"finished the tournament in ".length());
				
				if (strAction.contains(" place"))
				{
					placeStr = placeStr.substring(0,placeStr.indexOf(" place"));
				}
				else if (strAction.contains(" place"))
				{
					placeStr = placeStr.substring(0,placeStr.indexOf(" place"));
				}
				// Letters of ordinal suffixes are removed before parsing, so "2nd" gives 2. The
				// place is recorded as an action, per pseudonym, and as the hero's finish when the
				// hero is the player.
				int place = Integer.parseInt(placeStr.replace("st", "").replace("n", "").replace("th", "").replace("d", "").replace("r", "").replace("e", ""));
				
				super.addPokerAction(player, hand, HandEventType.FINISH, place);
				hand.addFinishForPseudo(pseudo,place);
				
				if (player.getPseudo().equals(session.getPseudoHero()))
				{
					session.getHero().setFinish(place);
				}
				
				if (strAction.contains(" and receives "))
				{
					String amountWinStr = strAction.substring(strAction.indexOf(" and receives ")+" and receives ".length());
					float amountWin = FormatAmount(amountWinStr);
					hand.addRawGainForPseudo(pseudo, amountWin);
				}
				if (strAction.contains(" and received "))
				{

					String amountWinStr = strAction.substring(strAction.indexOf(" and received ")+" and received ".length());
					float amountWin = FormatAmount(amountWinStr);
					hand.addRawGainForPseudo(pseudo, amountWin);
				}
			
				return;
			}
			else if (strAction.contains("finished the tournament in "))
			{
				String placeStr = strAction.substring(strAction.indexOf("finished the tournament in ")+"finished the tournament in ".length());
				
				if (strAction.contains(" place"))
				{
					placeStr = placeStr.substring(0,placeStr.indexOf(" place"));
				}
				else if (strAction.contains(" place"))
				{
					placeStr = placeStr.substring(0,placeStr.indexOf(" place"));
				}
				int place = Integer.parseInt(placeStr.replace("st", "").replace("n", "").replace("th", "").replace("d", "").replace("r", "").replace("e", ""));
				
				super.addPokerAction(player, hand, HandEventType.FINISH, place);
				hand.addFinishForPseudo(pseudo,place);
				
				if (player.getPseudo().equals(session.getPseudoHero()))
				{
					session.getHero().setFinish(place);
				}
				
				if (strAction.contains(" and receives "))
				{
					String amountWinStr = strAction.substring(strAction.indexOf(" and receives ")+" and receives ".length());
					float amountWin = FormatAmount(amountWinStr);
					hand.addRawGainForPseudo(pseudo, amountWin);
				}
				if (strAction.contains(" and received "))
				{

					String amountWinStr = strAction.substring(strAction.indexOf(" and received ")+" and received ".length());
					float amountWin = FormatAmount(amountWinStr);
					hand.addRawGainForPseudo(pseudo, amountWin);
				}
				return;
			}
			
			
			else if (strAction.contains("finished the tournament"))
			{
				return;
			}
			
			
			else if (strAction.contains(" wins the tournament "))
			{
				super.addPokerAction(player, hand, HandEventType.FINISH, 1);
				hand.addFinishForPseudo(pseudo,1);

				if (strAction.contains(" and receives "))
				{
					String amountWinStr = strAction.substring(strAction.indexOf(" and receives ")+" and receives ".length());
					float amountWin = FormatAmount(amountWinStr);
					hand.addRawGainForPseudo(pseudo, amountWin);
				}
				else if (strAction.contains(" and received "))
				{

					String amountWinStr = strAction.substring(strAction.indexOf(" and received ")+" and received ".length());
					float amountWin = FormatAmount(amountWinStr);
					hand.addRawGainForPseudo(pseudo, amountWin);
				}
				return;
			}
			else if (strAction.contains("seconds left to act"))
			{
				super.addPokerAction(player, hand, HandEventType.TANK,0);
				return;
			}

			else if (strAction.contains(" bounty for eliminating"))
			{
				float amountWin;
				String amountWinStr;
				// A bounty amount sits between "wins the " or " splitting the " and " bounty for
				// eliminating". The hero's bounties also add to the session knockout total.
				if (strAction.contains("wins the "))
				{
					amountWinStr = subString(strAction,"wins the "," bounty for eliminating");
					amountWin = FormatAmount(amountWinStr);
					super.addPokerAction(player, hand, HandEventType.WIN_BOUNTY, amountWin);
					hand.addBountyForPseudo(pseudo, amountWin);

					if (player.getPseudo().equals(session.getPseudoHero()))
					{
						session.addAmountKO(amountWin);
					}
				}
				else if (strAction.contains(" splitting the "))
				{
					amountWinStr = subString(strAction," splitting the "," bounty for eliminating");
					amountWin = FormatAmount(amountWinStr);
					super.addPokerAction(player, hand, HandEventType.WIN_BOUNTY, amountWin);
					hand.addBountyForPseudo(pseudo, amountWin);

					if (player.getPseudo().equals(session.getPseudoHero()))
					{
						session.addAmountKO(amountWin);
					}
				}
				return;
			} else if (strAction.startsWith("wins ") && strAction.contains(" for eliminating ")) {
				
				String amountWinStr = subString(strAction,"wins "," for eliminating ");
				float amountWin = FormatAmount(amountWinStr);
				super.addPokerAction(player, hand, HandEventType.WIN_BOUNTY, amountWin);
				hand.addBountyForPseudo(pseudo, amountWin);

				if (player.getPseudo().equals(session.getPseudoHero()))
				{
					session.addAmountKO(amountWin);
				}
				return;
			} else if (strAction.contains("wins an entry to tournament ")) {
				String tournoi = strAction.substring(strAction.indexOf("wins an entry to tournament "));
				if (!"' ticket".equals("") && tournoi.contains("' ticket"))
					tournoi = tournoi.substring(0, tournoi.indexOf("' ticket"));
				try {
					// A won tournament entry marks the hero's ticket with -1, both on the session
					// player and on the session hero.
					if (pseudo.equals(session.getPseudoHero())) {
						session.getPlayer(session.getPseudoHero()).setTicket(
								-1);
						session.getHero().setTicket(-1);
					}
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(),e);
				}
				return;
			} else if (strAction.contains("wins a '")) {
				String tournoi = strAction.substring(strAction.indexOf("wins a '"));
				if (!"' ticket".equals("") && tournoi.contains("' ticket"))
					tournoi = tournoi.substring(0, tournoi.indexOf("' ticket"));
				if (pseudo.equals(session.getPseudoHero())) {
					session.getPlayer(session.getPseudoHero()).setTicket(-1);
					session.getHero().setTicket(-1);
				}
				return;
			} else if (strAction.contains("cashed out the hand for ")) {
				// A cash-out counts as the seat's collected amount and flags the hand.
				String amountWinStr = strAction.substring(strAction.indexOf("cashed out the hand for ")+"cashed out the hand for ".length());
				float amountWin = FormatAmount(amountWinStr);
				hand.addSeatCollect(player.getSeat(), amountWin);
				hand.setCashout(true);
				return;
			} else {
				// Unrecognised actions are logged with the current step id and the hand start
				// date, and nothing is recorded.
				SelnolinUtils.error(step.getId()+ " UNKOWN ACTION : "+ line + "#"+hand.getStartDate());
				loggerError(line,ERROR_ACTION);
				return;
			}

			// Shows and collects leave the type NONE, so they add no action here.
			if (type != HandEventType.NONE)
			{
				super.addPokerAction(player, hand, type, amount);	
			}
		} 
		catch (Exception e) 
		{
			loggerError(line,ERROR_ACTION);
			SelnolinUtils.error(e.getMessage(),e);
		}
	}

	/**
	 * Keeps the text after the last prefix and before the first suffix after that, leaving it
	 * unchanged where a marker is empty or missing. subString("x wins the $5 bounty for
	 * eliminating y", "wins the ", " bounty for eliminating") returns "$5".
	 */
	private String subString(String texte,String prefix,String suffix) {
		
		if (prefix.equals("") == false && texte.contains(prefix))
		{
			texte = texte.substring(texte.lastIndexOf(prefix)+prefix.length());
		}
		
		if (suffix.equals("") == false && texte.contains(suffix))
		{
			texte = texte.substring(0, texte.indexOf(suffix));
		}
		
		return texte;
	}

	/**
	 * Removes dollar, yen and pound signs, turns "K" into "000" and removes commas: "$1,250" gives
	 * 1250 and "12K" gives 12000. Any parse failure is logged and returns 0 rather than throwing,
	 * so a caller's catch never sees it. Euro signs are not removed, which is why some callers
	 * remove them first.
	 */
	private float FormatAmount(String amountSTR) throws Exception {

		try {
			String newAmountStr = amountSTR.replace("$", "").replace("¥", "")
					.replace("£", "").replace("K", "000").trim();
			if (newAmountStr.indexOf(",") != -1) {
				newAmountStr = newAmountStr.replaceAll(",", "");
			}
			return Float.parseFloat(newAmountStr.trim());
		} catch (Exception e) {
			try {
				throw new Exception("bad format for:" + amountSTR + ", "+ amountSTR.indexOf(",") + ", last="+ amountSTR.lastIndexOf(","));
			} catch (Exception e2) {
				e.printStackTrace();
				SelnolinUtils.error(e.getMessage(),e);
				return 0;
			}
		}
	}

	/**
	 * The id is the text after "Tournament #" up to the first comma, with hyphens removed. On
	 * failure the session error id is raised and returned, so each bad header gets its own id.
	 */
	private long loadSessionIDTournament(String line) {
		try 
		{
			String idTournoi = line.substring(line.indexOf("Tournament #") + "Tournament #".length());
			idTournoi = idTournoi.substring(0,idTournoi.indexOf(","));
			idTournoi = idTournoi.replace("-", "");
			return Long.parseLong(idTournoi);
		} 
		catch (Exception e) 
		{
			SelnolinUtils.error(e.getMessage(),e);
			loggerError(line,ERROR_ENTETE);
			incrementSessionErrorId();
			
			return getSessionErrorId();
		}

	}
	/**
	 * Upper-cases the text and removes currency symbols and codes, so only the stake numbers and
	 * separators remain. The result is also printed to standard error.
	 */
	private String subCurrency(String text) {
		String sub = text.toUpperCase().replace("€", "").replace("¥", "").replace("$", "")
				.replace("EUR", "").replace("USD", "").replace("FPPs", "").replace("FPP", "").replace("FP","").replace("SC", "").replace("CAP", "");

		System.err.println("subCurrency["+sub+"]:"+text);
		return sub;
	}

	/**
	 * The first matching variant name wins. Hi/Lo Omaha is stored as pot-limit Omaha, the listed
	 * draw, stud and mixed games as unsupported, and a string with no listed name leaves the
	 * session variant unchanged.
	 */
	private void loadGameVariantSession(String limitSTR) {

		if (limitSTR.contains("Hold'em No Limit")) {
			session.setGameVariant(GameVariant.NO_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Hold'em Pot Limit")) {
			session.setGameVariant(GameVariant.POT_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Hold'em Limit")) {
			session.setGameVariant(GameVariant.LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Omaha Pot Limit")) {
			session.setGameVariant(GameVariant.POT_LIMIT_OMAHA);
		} else if (limitSTR.contains("Omaha Limit")) {
			session.setGameVariant(GameVariant.LIMIT_OMAHA);
		} else if (limitSTR.contains("Omaha Hi/Lo")) {
			session.setGameVariant(GameVariant.POT_LIMIT_OMAHA);
		} else if (limitSTR.contains("5 Card Draw")) {
			session.setGameVariant(GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("7 Card Stud")) {
			session.setGameVariant(GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Stud H/L")) {
			session.setGameVariant(GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Omaha H/L")) {
			session.setGameVariant(GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Razz")) {
			session.setGameVariant(GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("8-Game")) {
			session.setGameVariant(GameVariant.OTHER_VARIANT);
		}
	}

	/**
	 * Same matching as loadGameVariantSession, applied to a single hand, and the hand is returned
	 * for chaining.
	 */
	private PokerHand loadGameVariantHand(String limitSTR,PokerHand hand) {

		if (limitSTR.contains("Hold'em No Limit")) {
			hand.setGameVariant(GameVariant.NO_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Hold'em Pot Limit")) {
			hand.setGameVariant(GameVariant.POT_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Hold'em Limit")) {
			hand.setGameVariant(GameVariant.LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Omaha Pot Limit")) {
			hand.setGameVariant(GameVariant.POT_LIMIT_OMAHA);
		} else if (limitSTR.contains("Omaha Limit")) {
			hand.setGameVariant(GameVariant.LIMIT_OMAHA);
		} else if (limitSTR.contains("Omaha Hi/Lo")) {
			hand.setGameVariant(GameVariant.POT_LIMIT_OMAHA);
		} else if (limitSTR.contains("5 Card Draw")) {
			hand.setGameVariant(GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("7 Card Stud")) {
			hand.setGameVariant(GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Stud H/L")) {
			hand.setGameVariant(GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Omaha H/L")) {
			hand.setGameVariant(GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Razz")) {
			hand.setGameVariant(GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("8-Game")) {
			hand.setGameVariant(GameVariant.OTHER_VARIANT);
		}
		return hand;
	}

	private void loadBuyInRakeAndCurrency(String line) {

		try {
			Currency currency = Currency.UNKNOWN;
			String buyInStr="" + line, rakeStr;
			float buyIn = -1, rake = -1, amountKO = 0;


			currency = getCurrency(buyInStr);

			// The currency comes from the whole line, and the line is then cut after the first
			// space followed by a dollar, yen or pound sign, so its first word is the buy-in.
			if (line.contains(" $")) {
				line = line.substring(line.indexOf(" $") + " $".length());
			} else if (line.contains(" ¥")) {
				line = line.substring(line.indexOf(" ¥") + " ¥".length());
			} else if (line.contains(" £")) {
				line = line.substring(line.indexOf(" £") + " £".length());
			} else {
				loggerError(line,ERROR_ENTETE);
			}
			try {
				// When the word after the amount starts with "GTD", the amount is the guaranteed
				// prize pool, and no buy-in or rake is set.
				if (line.substring(line.indexOf(" ") + " ".length()).trim().startsWith("GTD")) {
					session.setPrizepool(FormatAmount(line.substring(0,line.indexOf(" "))));
					session.setCurrency(currency);
					return;
				}
				buyInStr = line.substring(0, line.indexOf(" "));
				
			} catch (Exception e) {
				loggerError(line,ERROR_ENTETE);
				return;
			}

			// "10+5+1" is buy-in, bounty and fee: the bounty 5 flags a knockout and is added to
			// the buy-in, giving 15 plus rake 1, so 16 is stored.
			int index = buyInStr.indexOf("+");
			if (index > -1) {

				rakeStr = buyInStr.substring(index+"+".length());
				buyInStr = buyInStr.substring(0, index);
				int index2 = rakeStr.indexOf("+");
				if (index2 > -1) 
				{
						amountKO = FormatAmount(rakeStr.substring(0,index2));
						rakeStr = rakeStr.substring(index2+"+".length());
						session.setGameSpecialty(GameSpecialty.KNOCKOUT_TYPE);
				}
				rake = FormatAmount(rakeStr);
			}

			// A freeroll has buy-in 0 and uses the application's reference currency in place of
			// the one read from the line.
			if (buyInStr.trim().equals("Freeroll")) {
				buyIn = 0;
				currency = SelnolinApplication.getParametersService().getReferenceCurrency();
			} else {
				try {
					buyIn = FormatAmount(buyInStr);
				} catch (Exception e) {
					currency = this.getCurrency(line);
				}
			}
			
			buyIn += amountKO;

			if (rake == -1) {
				rake = (5 * buyIn) / 100;
			}

			if (index == -1) buyIn = buyIn - rake;
			
			// A defaulted rake is subtracted and then added back, so buy-in-with-rake is the
			// amount parsed. An explicit fee is added: "$10+1" stores 11 with rake 1.
			session.setBuyInWithRake(buyIn + rake);
			session.setRake(rake);
			session.setCurrency(currency);
			
			return;
		} catch (Exception e) {
			e.printStackTrace();
			loggerError(line,ERROR_ENTETE);
			SelnolinUtils.error(e.getMessage(),e);
		}

	}

	/**
	 * Digits start after the first "#" and the id ends at ":". Hyphens are removed and the split
	 * counter is appended as text: "#AB12-34:" with counter 1 gives 12341, while the first part,
	 * with counter 0, gives 12340.
	 */
	private long loadSessionIDCashGame(String line) 
	{
		String idCashGame = line.substring(line.indexOf("#") + "#".length());
		
		int nb = 0;
		
		for (int k = 0; k < idCashGame.length(); k++) 
		{
			try 
			{
				Integer.parseInt(""+idCashGame.charAt(k));
			} 
			catch (Exception e) 
			{
				nb++;
				continue;
			}
			break;
		}
		
		idCashGame = idCashGame.substring(nb, idCashGame.indexOf(":"));
		idCashGame = idCashGame.replace("-", "");
		
		return Long.parseLong(idCashGame+""+numberOfCashGame);
	}

	/**
	 * Only a header containing "Match Round II" marks a shoot-out.
	 */
	private boolean isShootOut(String firstLine) {
		if (firstLine.contains("Match Round II"))
		{
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean manageAddedHand() {
		return true;
	}
	
	/**
	 * Checks dollar, then pound, then yen. Any text with none of those signs is play money.
	 */
	private Currency getCurrency(String text)
	{

		return text.contains("$") ? Currency.DOLLAR : text.contains("£") ? Currency.STERLING : text.contains("¥") ? Currency.YEN : Currency.PLAYMONEY;
	}
	
	/**
	 * Handles deals, returned bets, pot collections, chat, rebuys, add-ons and tournament wins
	 * itself, ignores cash drops, and passes every other action line to setPokerAction.
	 */
	private void manageStep(String line,PokerHand hand)
	{
		try
		{
			if (line.startsWith("Dealt to Hero"))
			{
				setHeroHoleCards(line,hand);
				return;
			}
			else if (line.startsWith("Dealt to "))
			{
				return;
			}
			else if (line.contains("Uncalled bet ("))
			{
			
				// "Uncalled bet ($2) returned to Joe." gives Joe and 2. If the name with its
				// trailing dot matches no seated player, the dot is removed and the lookup is
				// tried again.
				String pseudo = line.substring(line.indexOf(") returned to ") + ") returned to ".length()).trim();
				String debut = line.substring("Uncalled bet (".length());
				PokerPlayer player = hand.getPlayer(pseudo);
				if (player == null)
				{
					if (pseudo.endsWith(".")) pseudo = pseudo.substring(0,pseudo.length()-1);
					player = hand.getPlayer(pseudo);
					if (player == null)
					{
						SelnolinUtils.info("PSEUDO "+pseudo+"UNRECOGNIZE UNCALLED BET "+line);
						loggerError(line,ERROR_ACTION);
						return;
					}
				}
				
				float amount = FormatAmount(debut.substring(0, debut.indexOf(") returned to ")));
				super.addPokerAction(player, hand, HandEventType.UNCALLED_BET, amount);
				return;
			}
			else if (line.contains("collected ") && line.contains(" from "))
			{
				int indexC1 = line.indexOf("collected ");
				int indexC2 = line.indexOf(" from ");
				// "Joe collected $5 from pot" gives the name before "collected " and the amount
				// before " from ". The amount is added to the seat's collect total.
				String pseudo = line.substring(0,indexC1).trim();
				String amountSTR = line.substring(indexC1+"collected ".length(),indexC2);
				PokerPlayer player = hand.getPlayer(pseudo.trim());
				if (player == null)
				{
					SelnolinUtils.info("PSEUDO UNRECOGNIZE "+line);
					loggerError(line,ERROR_ACTION);
					return;
				}
				
				float amount = 0;
				
				try
				{
					amount = FormatAmount(amountSTR);
				}
				catch (Exception e)
				{
					SelnolinUtils.error(e.getMessage(),e);
					loggerError(line,ERROR_ACTION);
				}
				
				hand.addSeatCollect(player.getSeat(),amount);
				return;
			}
			else if (line.contains("said, \""))
			{
				setTchatAction(line, hand);
				return;
			}
			else if (line.contains(" re-buys and receives ")) 
			{
				String pseudo = line.substring(0,line.indexOf(" re-buys and receives "));
				String chipsStr = line.substring(line.indexOf(" re-buys and receives ")+" re-buys and receives ".length());
				float price = 0f;
				if (chipsStr.contains(" chips for "))
				{
					price = FormatAmount(chipsStr.substring(chipsStr.indexOf(" chips for ")+" chips for ".length()));
					chipsStr = chipsStr.substring(0,chipsStr.indexOf(" chips for "));
				}
				else
				{
					price = session.getBuyInWithRake();
				}
				
				// A price above buy-in plus rake counts as a double rebuy and is halved. With
				// buy-in 11 and rake 1, a 24 rebuy exceeds 12, so two rebuys at 12 are recorded.
				// With no " chips for " the session buy-in is used.
				if (price > session.getBuyInWithRake()+session.getRake())
				{
					hand.addRebuysForPseudo(pseudo,2);
					price = price/2;
				}
				else
				{
					hand.addRebuysForPseudo(pseudo,1);
				}
				
				session.setRebuy(price);
				
				PokerPlayer player = hand.getPlayer(pseudo);
				if (player != null)
				{
					float amount;
					if (chipsStr.contains(" chips for "))
					{
						amount = Float.parseFloat(chipsStr.substring(0,chipsStr.indexOf(" chips for ")+" chips for ".length()));
					}
					else
					{
						amount = Float.parseFloat(chipsStr.replace(" chips", ""));
					}
					super.addPokerAction(player, hand, HandEventType.REBUY, amount);
				}
				
				return;
			}
			else if (line.contains(" takes the add-on and receives ")) 
			{
				String pseudo = line.substring(0,line.indexOf(" takes the add-on and receives "));
				// An add-on is counted as one rebuy for the player.
				hand.addRebuysForPseudo(pseudo,1);
				return;
			}
			else if (line.contains(" wins the tournament "))
			{
				// PSEUDO WIN TOURNAMENT
				String pseudo = line.substring(0,line.indexOf(" wins the tournament "));
				// The winner is the text before " wins the tournament ". The prize is the first
				// word after " and receives " or " and received ".
				PokerPlayer player = hand.getPlayer(pseudo);
				
				if (player != null)
				{
					hand.addFinishForPseudo(player.getPseudo(), 1);
					super.addPokerAction(player, hand, HandEventType.FINISH, 1);

					if (line.contains(" and receives "))
					{
						String amountWinStr = line.substring(line.indexOf(" and receives ")+" and receives ".length());
						amountWinStr = amountWinStr.substring(0,amountWinStr.indexOf(" "));
						float amountWin = FormatAmount(amountWinStr);
						hand.addRawGainForPseudo(player.getPseudo(), amountWin);
					}
					else if (line.contains(" and received "))
					{
						String amountWinStr = line.substring(line.indexOf(" and received ")+" and received ".length());
						amountWinStr = amountWinStr.substring(0,amountWinStr.indexOf(" "));
						if (session.getCurrency().isNotRealMoney())
						{
							
						}
						float amountWin = FormatAmount(amountWinStr);
						hand.addRawGainForPseudo(player.getPseudo(), amountWin);
					}
				}
				else
				{
					SelnolinUtils.info("PSEUDO UNRECOGNIZE WIN TOURNAMENT"+line);
					loggerError(line,ERROR_ACTION);
				}
			
				return;
			}
			else if (line.contains("Cash Drop to Pot"))
			{
				// Cash drops to the pot are not recorded.
				return;
			}
			setPokerAction(line, hand);
		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(),e);
		}
	}

	/**
	 * Reads the pot and rake from the summary lines, and cards from summary muck lines. A
	 * summary-only hand is ignored.
	 */
	private void manageSummary(String line,PokerHand hand)
	{
		if (hand.isOnlySummary()) return;
	
		if (line.startsWith("Total pot ") && line.contains(" | Rake "))
		{
			String mainPotStr = "0";
			try 
			{
				// "Total pot 10 | Rake 0.5 | ..." gives pot 10, and the rake is the text up to the
				// next "|" after " | Rake ". Any failure here is logged and leaves the pot unset.
				String potStr = line.substring(line.indexOf("Total pot ")+"Total pot ".length(),line.indexOf(" | Rake "));
			
				try
				{
					mainPotStr = potStr;
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
					loggerError(line+"["+hand.getHandNum()+"]",ERROR_LOADSUMMARY);
				}
				float potSize = FormatAmount(mainPotStr);

				if (line.contains(" | Rake "))
				{
					String rakeSTR = line.substring(line.indexOf(" | Rake ")+" | Rake ".length()).trim();
					
					rakeSTR = rakeSTR.substring(0,rakeSTR.indexOf("|")).trim();
					
					float handRake = this.FormatAmount(rakeSTR);
					
					hand.setRake(handRake);
				}
				
				hand.setPotSize(potSize);
	
				// MAIN POT DANS LES SIDEPOTS
	
				int index;
				
				while (potStr.contains(". ")) {
	
					index = potStr.indexOf(". ");
					String sidePot = potStr.substring(0, index);
					sidePot = sidePot.substring(sidePot.lastIndexOf(" ") + 1);
					potStr = potStr.substring(index + 1);
				}
			} 
			catch (Exception e) 
			{
				loggerError(line+"["+hand.getHandNum()+"]",ERROR_LOADSUMMARY);
				SelnolinUtils.error(line);
				SelnolinUtils.error(e.getMessage(),e);
			}
		}
		else if (line.startsWith("Total pot "))
		{
			String mainPotStr = "0";
			try 
			{
				// A pot line with no rake part uses everything after "Total pot " as the pot.
				String potStr = line.substring(line.indexOf("Total pot ")+"Total pot ".length());
			
				
				try
				{
					mainPotStr = potStr;
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
					loggerError(line+"["+hand.getHandNum()+"]",ERROR_LOADSUMMARY);
				}

				float potSize = FormatAmount(mainPotStr);
				hand.setPotSize(potSize);
	
				// MAIN POT DANS LES SIDEPOTS
	
				int index;
				
				while (potStr.contains(". ")) {
	
					index = potStr.indexOf(". ");
					String sidePot = potStr.substring(0, index);
					sidePot = sidePot.substring(sidePot.lastIndexOf(" ") + 1);
					potStr = potStr.substring(index + 1);
				}
			} catch (Exception e) {
				loggerError(line+"["+hand.getHandNum()+"]",ERROR_LOADSUMMARY);
				SelnolinUtils.error(line);
				SelnolinUtils.error(e.getMessage(),e);
			}
		}
		else if (line.contains(" | Rake "))
		{
			try
			{
				// A line that has a rake but does not start with "Total pot " sets only the rake,
				// which is the whole rest of the line after " | Rake ".
				float handRake = this.FormatAmount(line.substring(line.indexOf(" | Rake ")+" | Rake ".length()).trim());
				hand.setRake(handRake);
			}
			catch (Exception e)
			{
				SelnolinUtils.error(e.getMessage(),e);
				loggerError(line+"["+hand.getHandNum()+"]",ERROR_LOADSUMMARY);
			}
		}
		else if (line.contains(": ") && line.contains("mucked "))
		{
		

			try
			{
				// Works on the text after the first ": ", with the pseudonym grown word by word
				// until a seated player matches. Cards in the last brackets are kept if their
				// count fits the variant, and a muck action is always added. Failures are ignored.
				line = line.substring(line.indexOf(": ")+": ".length());
				String resteLigne = line;
				String pseudo = line.substring(0,line.indexOf(" "));
				
				PokerPlayer player = hand.getPlayer(pseudo);
				
				while (player == null)
				{
					resteLigne = resteLigne.substring(resteLigne.indexOf(" ")+" ".length());
					pseudo += " "+resteLigne.substring(0, resteLigne.indexOf(" "));
					player = hand.getPlayer(pseudo);
				}
				
				List<PokerCard> cards;
				String strCards = "";
				
				if (line.contains("["))
				{
					strCards = line.substring(line.lastIndexOf("[")+"[".length(),line.lastIndexOf("]"));
					cards = super.getCards(strCards);
					if (session.getGameVariant().isHoldem() && cards.size() == 2 || session.getGameVariant().isOmaha() && cards.size() == 5)
					{
						player.setCards(cards);
					}
				}
				
				super.addPokerAction(player, hand, HandEventType.MUCK, 0);
				
			}
			catch (Exception e)
			{
				
			}
		}
	}

	/**
	 * The hero is always "Hero", and the session pseudonym is set to it on every dealt line. The
	 * hero must already be seated in this hand, otherwise a card error is logged and the cards are
	 * dropped.
	 */
	private void setHeroHoleCards(String line, PokerHand hand) {
		
		List<PokerCard> cards;
		String strCards = "";
		
		try {
			String pseudo = "Hero";
			
			if (pseudo.equals(session.getPseudoHero()) == false)
			{
				session.setPseudoHero(pseudo);
			}
			PokerPlayer player = hand.getPlayer(pseudo);
			
			if (player == null)
			{
				loggerError(line+"["+hand.getHandNum()+"]",ERROR_CARDS);
				return;
			}
			
			// Cards come from the last bracket pair on the line. A count below two is printed to
			// standard error, but the cards are kept.
			strCards = line.substring(line.lastIndexOf("[")+1,line.lastIndexOf("]"));
			
			cards = super.getCards(strCards);
			player.setCards(cards);
			
			if (cards.size() < 2)
			{
				for (PokerCard card : player.getCards())
				{
					System.err.print(card.getNum());
				}
				System.err.println();
			}
			
			hand.setHero(player);
			setHeroSession(line);
		}
		catch (Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
			loggerError(line+"["+hand.getHandNum()+"]",ERROR_CARDS);
		}
	}

	/**
	 * For Joe said, "hi" the speaker is the text before the last said, " and the message runs to
	 * the next double quote. It is added only when both the step and the speaker exist.
	 */
	private void setTchatAction(String line, PokerHand hand) {

		try {
			PokerStep step = hand.getLastStep();
			String pseudo = line.substring(0, line.lastIndexOf("said, \"")).trim();
			PokerPlayer player = hand.getPlayer(pseudo);
			if (step != null && player != null) {
				String tchat = line.substring(line.lastIndexOf("said, \"") + "said, \"".length());
				tchat = tchat.substring(0,tchat.indexOf("\""));
				super.addTchat(player, hand,HandEventType.SAID, tchat);
			}
		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(),e);
			loggerError(line+" ["+hand.getHandNum()+"]",ERROR_TCHAT);
		}

	}
}
