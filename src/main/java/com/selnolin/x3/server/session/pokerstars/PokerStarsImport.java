/*
 * Parses a poker room's plain-text hand histories into PokerSession and PokerHand objects. It
 * handles cash-game files, tournament hand files, tournament summary files and transcript files.
 * loadSession is the entry point for a file: it picks the charset, skips leading filler lines and
 * chooses the transcript, summary or ordinary path from the first line. On the ordinary path it
 * reads the session header from the first hand, finds the hero from the first "Dealt to " line,
 * runs the parent's limit check and then passes each hand header to getHand, which routes body
 * lines to helpers that record events through the parent class. Mutable state is shared through
 * fields: the current session, the isHomeGame and isZoom flags set by setLanguageParsing, the
 * numberOfCashGame counter that goes into cash-game ids, and the reader/buffer pair that
 * loadHUDGame keeps open between calls and destroy closes.
 */
package com.selnolin.x3.server.session.pokerstars;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.filter.common.TemporaryHandLog;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.session.pokerstars.common.PokerStarsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.IOUtils;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

/**
 * Helpers called through super, such as getCards, addPokerAction, endOfHand, checkLimitMTT,
 * loadDateInMillis and the buildName methods, belong to RoomImport. The ERROR_* codes,
 * TOURNAMENT_TEXT_FIRSTLINE_2 and nbMillisToCutCGSession come from the parent or the implemented
 * interface.
 */
public class PokerStarsImport extends RoomImport implements PokerStarsVariables

{
	/**
	 * Charset used whenever the file is opened for real parsing. initCharset overwrites it for
	 * each file, so it holds the result of the most recent detection and starts as windows-1252.
	 */
	private String charset = "windows-1252";
	private final String newCharset = "windows-1252";
	private final String oldCharset = "UTF-8";

	/**
	 * Reads the first lines of the file as windows-1252 to choose the charset for later readers. A
	 * line starting with a fixed three-character marker sets isNew, and a line containing a second
	 * fixed marker clears it again; on the same line the second test wins. With isNew false the
	 * file is read as UTF-8, otherwise as windows-1252. The reader and buffer used here are the
	 * shared fields, and destroy in finally closes and nulls them, so callers must open their own
	 * readers afterwards.
	 */
	private void initCharset(File game)
	{
		try
		{

			reader = new InputStreamReader(new FileInputStream(game), newCharset);
			buffer = new BufferedReader(reader);
			boolean isNew = false;
			String s = "";
			int nb = 0;
			// readLine runs before the count test, so an eleventh line may be consumed, but only
			// the first ten lines are examined.
			while ((s = buffer.readLine()) != null && nb < 10)
			{
				if (s.startsWith("\u00ef\u00bb\u00bf"))
				{
					isNew = true;
				}
				if (s.contains("\u00e2\u201a\u00ac"))
				{
					isNew = false;
				}
				nb++;
			}
			// Example: a file with neither marker in its first ten lines ends with isNew false and
			// is therefore read as UTF-8.
			if (isNew == false)
			{
				charset = oldCharset;
			}
			else
			{
				charset = newCharset;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs even when reading fails. On an exception the stack trace is printed and charset
			// keeps its previous value.
			destroy();
		}
	}

	/**
	 * setLanguageParsing sets or clears this from each standard or home-game header it recognises,
	 * and ConfigurationHomeGame can preset it. It decides how getHandNumString and
	 * loadSessionIDCashGame cut ids and whether session names get a home-game prefix.
	 */
	private boolean isHomeGame = false;
	/**
	 * Set to true by setLanguageParsing on a fast-fold header and not reset anywhere in this
	 * class. It steers loadSessionIDCashGame's id markers and adds the fast-fold prefix to cash
	 * session names.
	 */
	private boolean isZoom = false;
	/**
	 * Counts cash sessions split off by the time-gap rule in loadSession and loadHUDGame.
	 * loadSessionIDCashGame appends its decimal digits to the cash id, so after two splits hand
	 * number 123456 becomes id 1234562.
	 */
	private int numberOfCashGame = 0;

	/**
	 * After the parent stores the session, the room type is set at once, so the session carries it
	 * before any header has been parsed.
	 */
	public PokerStarsImport(PokerSession session)
	{
		super(session);
		this.session.setRoomType(RoomsVariables.RoomType.POKERSTARS);
	}

	/**
	 * The preset only holds until setLanguageParsing meets the first standard or home-game header,
	 * because that header sets the flag again.
	 */
	public void ConfigurationHomeGame(boolean isHomeGame)
	{
		this.isHomeGame = isHomeGame;
	}

	/**
	 * Passes parse errors to the parent's per-hand error logger together with one of the ERROR_*
	 * codes.
	 */
	private void loggerError(String message, int typeError)
	{
		super.loggerErrorParsingHand(message, typeError);
	}

	/* Load a transcript file through the temporary hand logs */

	private void loadTranscriptFile(BufferedReader buffer, List<File> allFiles)
	{
		// Transcript files are read in two passes. The first pass stores each hand's raw text as a
		// temporary hand log under a session key; the second pass reads the logs back key by key
		// and parses them with getHand. Emptying the store first keeps logs from an earlier run
		// out of the second pass.
		SelnolinApplication.getHandService().emptyTemporaryHandLogs();

		// Maps a session key to the first PokerSession built for it. Later hands with the same key
		// reuse that session's settings while getHandTranscript parses them.
		HashMap<String, PokerSession> sessionsLoads = new HashMap<>();
		String pseudoHero = session.getPseudoHero();

		PokerHand hand;
		try
		{
			String line = null;
			List<TemporaryHandLog> logsToInsert = new ArrayList<>();

			while ((line = buffer.readLine()) != null)
			{

				// Checked once per line. When the session service reports that loading has
				// stopped, the parsed hands are cleared and the method returns without flushing
				// the pending batch or running the second pass.
				if (SelnolinApplication.getSessionService().isLoading() == false)
				{
					session.getHands().clear();
					return;

				}
				boolean enteteFind = isEntete(line);

				if (enteteFind)
				{
					// The line after a header is the table line. Both lines are needed to classify
					// the header and to rebuild the hand text stored in the log.
					String secondLine = buffer.readLine();
					boolean ok = setLanguageParsing(line, secondLine);
					if (ok)
					{
						// handsLogs starts with the two header lines, and getHandTranscript
						// appends each body line to it, so the stored log can later be replayed as
						// a complete hand.
						StringBuffer handsLogs = new StringBuffer();
						handsLogs.append(line + System.getProperty("line.separator"));
						handsLogs.append(secondLine + System.getProperty("line.separator"));
						// A fresh session for each header lets getSession read this hand's header
						// without mixing in the previous table's values. If the key is already
						// known, the fresh session is replaced by the stored one.
						session = new PokerSession("Transcript ps file");
						session.setRoomImport(this);
						PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.POKERSTARS);
						session.setPseudoHero(pseudoHero);
						session.setHero(ownerPlayer);
						getSession(line, secondLine, "", new ArrayList<File>());
						// Cash sessions (type 2) are grouped by the session name that getSession
						// builds, and tournaments (type 1) by tournament id. All hands of one
						// table or tournament therefore share a key.
						String key = "";
						if (session.getSessionType() == 2)
						{
							key = session.getName();
						}
						else
						{
							key = "" + session.getTid();
						}
						if (sessionsLoads.containsKey(key))
						{
							session = sessionsLoads.get(key);
						}
						else
						{
							sessionsLoads.put(key, session);
						}

						// A null hand is not logged and never reaches the second pass. A hand with
						// an unsupported variant comes back non-null and is logged.
						hand = getHandTranscript(line, secondLine, buffer, handsLogs);

						if (hand != null)
						{
							logsToInsert.add(new TemporaryHandLog(handsLogs.toString(), session.getRoomType(), session.getTid(),
									hand.getStartDate(), key));
							// Logs are written in batches. A batch is flushed once it holds more
							// than 50 entries, that is when the 51st log is added; the rest is
							// flushed after the loop.
							if (logsToInsert.size() > 50)
							{

								SelnolinApplication.getHandService().insertTemporaryHandLogs(logsToInsert);
								logsToInsert.clear();
							}
						}
					}

				}

			}

			if (logsToInsert.size() > 0)
			{

				SelnolinApplication.getHandService().insertTemporaryHandLogs(logsToInsert);
				logsToInsert.clear();
			}

			// Second pass. Each key gets one new session, and getSession runs only for the first
			// log of the key, so the session header comes from that key's first stored hand.
			List<String> keys = SelnolinApplication.getHandService().getTemporaryHandKeys();
			int nbHandsInDB = 0;
			for (String temp_id : keys)
			{
				session = new PokerSession("Transcript ps file");
				session.setRoomImport(this);
				PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.POKERSTARS);
				session.setPseudoHero(pseudoHero);
				session.setHero(ownerPlayer);
				boolean initSession = false;
				List<String> logs = SelnolinApplication.getHandService().getTemporaryHandLogsByKey(temp_id);
				for (String log : logs)
				{
					// Each stored log starts with the two header lines saved in the first pass, so
					// they are read back before the body is passed to getHand.
					BufferedReader bufferHand = new BufferedReader(new StringReader(log));

					String firstLine = bufferHand.readLine();
					String secondLine = bufferHand.readLine();
					setLanguageParsing(firstLine, secondLine);
					// Counts the two header lines, since getHand counts only the body lines it
					// reads.
					session.addLineRead();
					session.addLineRead();
					if (!initSession)
					{
						getSession(firstLine, secondLine, "", allFiles);
						initSession = true;
					}
					hand = getHand(firstLine, secondLine, bufferHand, true);
					if (hand != null)

					{
						session.addHand(hand, false, true);
					}
				}
				// Each key's session is saved separately, and its number of newly stored hands is
				// added to nbHandsInDB.
				session.save(1, true);
				nbHandsInDB += session.getNewHandsInBD();
			}

			// After the loop, session refers to the last key's session, or to the last session
			// assigned before the loop when there were no keys. That session receives the grand
			// total of new hands.
			if (session != null)
			{
				session.addNewHandsInBD(nbHandsInDB);
			}
			SelnolinApplication.getHandService().emptyTemporaryHandLogs();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			SelnolinUtils.error(e.getMessage(), e);

		}

	}

	/**
	 * Cuts the hand number out of a header line. For non-home games it takes the text after the
	 * first '#', for home games the text after the first ' #', and in both cases it stops at the
	 * next ':'. Example: "Hand #245678901: Hold'em ..." gives "245678901". When the marker is
	 * missing, the cut starts from the whole line.
	 */
	public static String getHandNumString(String firstLine, boolean _isHomeGame)
	{
		String strNum = firstLine;

		if (!_isHomeGame)
		{
			int indexHandId1 = strNum.indexOf("#");
			int indexHandId3 = strNum.indexOf("#");

			if (indexHandId1 != -1 && indexHandId3 != -1)
			{
				if (indexHandId1 < indexHandId3)
				{
					strNum = firstLine.substring(firstLine.indexOf("#") + "#".length());
				}
				else
				{
					strNum = firstLine.substring(firstLine.indexOf("#") + "#".length());
				}
			}
			else if (indexHandId3 != -1)
			{
				strNum = firstLine.substring(firstLine.indexOf("#") + "#".length());
			}
			else if (indexHandId1 != -1)
			{
				strNum = firstLine.substring(firstLine.indexOf("#") + "#".length());
			}

		}
		else
		{
			if (strNum.contains(" #"))
			{
				strNum = firstLine.substring(firstLine.indexOf(" #") + " #".length());
			}
		}

		// Without a ':' indexOf returns -1, so substring throws. Both callers catch this and treat
		// it as a header error.
		strNum = strNum.substring(0, strNum.indexOf(":"));

		return strNum;
	}

	/**
	 * Parses one transcript hand along the same steps as getHand and appends every body line to
	 * handsLog for the temporary store. Compared with getHand it does not count lines, has no
	 * special handling for re-buy or cash-out lines, tests for the button line after the other
	 * checks, and passes false to endOfHand. An unsupported variant returns the partly filled
	 * hand.
	 */
	private PokerHand getHandTranscript(String firstLine, String secondLine, BufferedReader buffer, StringBuffer handsLog)
			throws Exception
	{
		/* 1. Hand details */
		setLanguageParsing(firstLine, secondLine);

		PokerHand hand = new PokerHand(session);

		hand.setNbSeats(session.getNbSeats());

		PokerStep stepPreflop = new PokerStep(PokerVariables.Step.PREFLOP, hand);
		hand.addStep(stepPreflop);

		/* 1.1 get start date */
		String strDate = firstLine;
		// loadDateInMillisPs returns 0 when the date cannot be parsed, so an unreadable date gives
		// a start date at the epoch instead of an exception.
		Timestamp date = new Timestamp(loadDateInMillisPs(strDate));

		hand.setStartDate(date);

		/* 1.2 get button seat num */
		if (secondLine.contains("Seat #") && secondLine.contains(" is the button"))
		{
			// The button seat is the number between "Seat #" and " is the button". Example: "Table
			// 'Alpha' 9-max Seat #4 is the button" gives 4.
			String strButton = secondLine.substring(secondLine.indexOf("Seat #") + "Seat #".length());
			strButton = strButton.substring(0, strButton.indexOf(" is the button"));
			hand.setButtonSeat(Integer.parseInt(strButton));
		}

		/* 1.3 get game variant */
		hand = loadGameVariantHand(firstLine, hand);

		// we dont support other variants
		if (hand.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT)
		{
			// skip reading this hand
			return hand;
		}

		/* 1.4 get hand num */

		try

		{
			// If the hand number cannot be read, a header error is logged, a placeholder id from
			// getSessionErrorId is set and null is returned, so the caller drops the hand.
			String strNum = getHandNumString(firstLine, isHomeGame);
			strNum = strNum.replace("-", "");

			hand.setHandNum(Long.parseLong(strNum.trim()));
		}
		catch (Exception e)
		{
			loggerError(firstLine, ERROR_ENTETE);
			hand.setHandNum(getSessionErrorId());
			return null;
		}
		/* 1.5 get blindes */
		if (session.getSessionType() == 1)
		{
			try
			{
				String blindesStr = firstLine;

				float smallBlind = 0;
				float bigBlind = 0;

				// Tournament blinds come from the parentheses opened by " (" and closed by ") -".
				// Example: "(10/20) - ..." gives 10 and 20. Cash hands skip this and take the
				// session's cash blinds.
				blindesStr = blindesStr.substring(blindesStr.indexOf(" (") + " (".length());
				blindesStr = blindesStr.substring(0, blindesStr.indexOf(") -"));

				smallBlind = FormatAmount(replaceCurrencies(blindesStr.split("/")[0]));
				bigBlind = FormatAmount(replaceCurrencies(blindesStr.split("/")[1]));

				hand.setSmallBlind(smallBlind);
				hand.setBigBlind(bigBlind);
			}
			catch (Exception e)
			{
				SelnolinUtils.error(e.getMessage(), e);
				loggerError(firstLine, ERROR_ENTETE);
			}

			// The first hand of a tournament session starts at level 1. The level parse below
			// overwrites this.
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

		/* 1.6 get level in TM */

		if (session.getSessionType() == 1)
		{
			String strLevel = firstLine;
			int level = 1;

			// The level is the word after "Level ". For example "Level IV (50/100)" yields "IV",
			// which getGameLevel maps to the int stored on the hand.
			strLevel = strLevel.substring(strLevel.indexOf("Level ") + "Level ".length());
			strLevel = strLevel.substring(0, strLevel.indexOf(" "));

			level = super.getGameLevel(strLevel);
			hand.setLevel(level);
			if (session.getSessionType() == 1)
			{
				initTable(secondLine, hand);
			}
		}

		/* 2. Players */
		String line = "";

		// The hand body ends at the first blank line or at end of file, so the caller's loop
		// continues with the line after the blank one.
		while ((line = buffer.readLine()) != null)
		{
			if (line.trim().length() == 0)
			{
				break;
			}

			handsLog.append(line + System.getProperty("line.separator"));

			String strButton = "1";

			if (!line.contains("Seat #") && !line.contains(" is the button"))
			{
				// Seat lines are parsed only before the summary starts and never for a
				// summary-only hand, because summary lines also begin with "Seat ".
				if (line.contains("Seat ") && hand.isSummaryIsLoading() == false && hand.isOnlySummary() == false)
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
				else if (line.startsWith("*** "))
				{
					/* street header */
					initStep(line, hand);
				}
				else
				{
					/* for get general info */
					if (line.contains(" leaves the table") || line.contains(" will be allowed to play after the button")
							|| line.contains(" has returned") || line.contains("has timed out")
							|| line.contains(" is sitting out") || line.contains("joins the table at seat #")
							|| line.contains("was removed from the table") || line.contains("was removed from the table")
							|| line.contains("sits down") || line.contains(" is disconnected")
							|| line.contains(" is connected") || line.contains("sits out"))
					{

					}
					else
					{
						// Table-presence lines listed above are ignored. Any other line goes to
						// manageStep before the summary header and to manageSummary after it.
						if (hand.isSummaryIsLoading() == false)
						{
							/* manage steps of hand */
							manageStep(line, hand);
						}
						else
						{
							/* manage summary record of this hand */
							manageSummary(line, hand);
						}

					}

				}
			}
			else
			{
				// A button line inside the body sets the button seat again, replacing the value
				// read from the second header line.
				strButton = line.substring(line.indexOf("Seat #") + "Seat #".length());
				strButton = strButton.substring(0, strButton.indexOf(" is the button"));
				hand.setButtonSeat(Integer.parseInt(strButton));
			}

		}
		/* 3. Summary */

		if (super.endOfHand(hand, false) == false)
		{
			// When the parent's endOfHand returns false the hand is discarded by returning null.
			return null;
		}

		return hand;
	}

	/**
	 * Entry point for one file. allFiles.get(0) is the file that is read, and the whole list is
	 * stored on the session. The file is opened several times in turn: for the header, for the
	 * hero scan and for the hand pass, because each pass must start from the top. Exceptions are
	 * reported through SelnolinUtils.error rather than thrown, and finally closes the last reader
	 * pair.
	 */
	public void loadSession(List<File> allFiles, boolean keepBuffersForHud) throws Exception
	{
		File game = allFiles.get(0);
		this.session.setFileName(game.getAbsolutePath());
		/* 1. Read first line */

		PokerHand hand;

		Reader reader = null;
		BufferedReader buffer = null;

		String firstLine;
		try

		{
			// initCharset reads through the shared reader fields, not through these locals, and
			// closes them again, so it must run before the locals are opened.
			initCharset(game);
			reader = new InputStreamReader(new FileInputStream(game), charset);
			buffer = new BufferedReader(reader);

			this.session.setFiles(allFiles);

			firstLine = buffer.readLine();
			if (firstLine != null)
			{
				firstLine = firstLine.trim();
			}

			// Skips blank lines, banner lines starting with "*********** # " and one-character
			// lines with no numeric value. By operator precedence the length test and the
			// getNumericValue test are joined by &&. getNumericValue returns -1 for characters
			// that are neither digits nor letters, so a single letter or digit ends the skipping.
			while (firstLine.equals("") || firstLine.startsWith("*********** # ") || firstLine.length() == 1
					&& Character.getNumericValue(firstLine.charAt(0)) == -1)
			{
				firstLine = buffer.readLine();

				// Reaching end of file while skipping closes both readers and returns with nothing
				// loaded.
				if (firstLine == null)
				{
					buffer.close();
					reader.close();
					return;
				}
				firstLine = firstLine.trim();
			}

			/* transcript ps */
			if (firstLine.startsWith("Transcript for ") || firstLine.startsWith("Transcript for tournament ")
					|| firstLine.startsWith("Hand #") && firstLine.endsWith(":"))
			{

				// Transcript path: the hero name comes from the first "Dealt to " line. The file
				// is then reopened from the start, so loadTranscriptFile sees every header.
				String line = null;
				while ((line = buffer.readLine()) != null)
				{
					if (line != null && line.contains("Dealt to "))
					{
						setHeroSession(line);
						break;
					}
				}
				buffer.close();
				reader.close();
				reader = new InputStreamReader(new FileInputStream(game), charset);
				buffer = new BufferedReader(reader);
				this.session.setNewGameEmpty(true);
				this.session.setRoomType(RoomsVariables.RoomType.POKERSTARS);
				loadTranscriptFile(buffer, allFiles);
				return;
			}

			String secondLine = buffer.readLine();
			// A first line with the tournament-summary marker means a summary file rather than a
			// hand history. It is read again from the top by loadSummary, the session is marked as
			// a summary, and the file is copied into the processed folder.
			if (firstLine.contains("PokerStars Tournament #"))
			{

				buffer.close();
				reader.close();
				reader = new InputStreamReader(new FileInputStream(allFiles.get(0)), charset);
				buffer = new BufferedReader(reader);

				loadSummary(buffer, allFiles, keepBuffersForHud);
				this.session.setSummary(true);
				copySummary(allFiles.get(0), session);
				buffer.close();
				reader.close();
				return;
			}

			/* session details from the first hand */
			getSession(firstLine, secondLine, game.getName(), allFiles);

			// Reading the header used up two lines, so the file is reopened and scanned from the
			// top for the first "Dealt to " line that names the hero.
			buffer.close();
			reader.close();
			reader = new InputStreamReader(new FileInputStream(allFiles.get(0)), charset);
			buffer = new BufferedReader(reader);

			String line = null;
			while ((line = buffer.readLine()) != null)
			{
				if (line != null && line.contains("Dealt to "))
				{
					setHeroSession(line);
					break;
				}
			}

			buffer.close();
			reader.close();

			// getSession sets OTHER_VARIANT for unsupported games. The whole file is then skipped
			// with a single error.
			if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT)
			{
				loggerError("Session of unsupported games", ERROR_OTHERGAMES);
				return;
			}

			Boolean isLicenceOk = false;

			// Cash sessions go through checkLimitCG and tournaments through checkLimitMTT. A
			// refusal logs the rejected buy-in or big blind and loads no hands.
			if (session.getSessionType() == 2)
			{
				isLicenceOk = super.checkLimitCG(session, keepBuffersForHud);
			}
			else
			{
				isLicenceOk = super.checkLimitMTT(session, keepBuffersForHud);
			}

			if (isLicenceOk == false)
			{
				loggerError(session.getSessionType() == 1
						? "BUYIN :" + session.getBuyInWithRake()
						: "bb : " + session.getBbCashGame(), ERROR_SESSION_NOT_ACCEPTED);
				return;
			}

			/* 3. Loading game */

			reader = new InputStreamReader(new FileInputStream(game), charset);
			// Third opening. The hand pass starts again at the first line, so isEntete below sees
			// the first hand header too.
			buffer = new BufferedReader(reader);

			line = null;
			Timestamp dateLastHand = null;

			// Placeholder hand; each header replaces it with the result of getHand.
			hand = new PokerHand(session);
			while ((line = buffer.readLine()) != null)
			{
				// The stop check is skipped when keepBuffersForHud is true, so those loads run to
				// the end of the file.
				if (keepBuffersForHud == false)
				{
					if (SelnolinApplication.getSessionService().isLoading() == false)
					{
						session.getHands().clear();
						return;

					}
				}

				// Counts every line the outer loop reads. getHand counts the body lines it
				// consumes itself.
				session.addLineRead();

				boolean enteteFind = isEntete(line);

				if (enteteFind)
				{
					secondLine = buffer.readLine();
					setLanguageParsing(line, secondLine);
					session.addLineRead();

					// Cash-game split: the gap is this header's time minus the last kept hand's
					// time, for example 11:30 minus 10:00 gives 5,400,000 ms. When the gap exceeds
					// nbMillisToCutCGSession, the session is saved (unless loading for the HUD),
					// reset and set up again from this header. numberOfCashGame is raised first,
					// so the new session gets a new id.
					if (dateLastHand != null && session.getSessionType() == 2)
					{
						Timestamp dateNewHand = new Timestamp(loadDateInMillisPs(line));

						long nbMillis = dateNewHand.getTime() - dateLastHand.getTime();

						if (nbMillis > nbMillisToCutCGSession)
						{
							numberOfCashGame++;
							if (keepBuffersForHud == false)
							{
								session.save(1, true);
							}

							session.resetSession();

							getSession(line, secondLine, game.getName(), allFiles);
							// The hero is rebuilt from the stored pseudo after the reset and
							// getSession, so the new session keeps the same hero name.
							String pseudoHero = this.session.getPseudoHero();
							PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.POKERSTARS);
							session.setHero(ownerPlayer);
							session.setPseudoHero(pseudoHero);
							// Clearing the date means the gap test is skipped until the new
							// session has kept its first hand.
							dateLastHand = null;
						}

					}

					hand = getHand(line, secondLine, buffer, keepBuffersForHud);
					if (hand != null)
					{
						// Only kept hands move dateLastHand, so a dropped hand does not shorten
						// the next gap.
						session.addHand(hand, false, true);
						dateLastHand = hand.getStartDate();
					}
				}
			}
		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(), e);
		}
		finally
		{
			// reader can still be null if opening failed. Each close has its own try, so a failure
			// on the reader still lets the buffer close.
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
	 * Copies the summary file into the processed folder as room name, year, month and hero pseudo,
	 * creating each directory level. Slashes and backslashes in the room name become commas so the
	 * name stays a single folder. year is getYear plus 1900 and month is getMonth plus 1; a year
	 * outside 1990 to 2035 or a month outside 1 to 12 makes the file's last-modified date supply
	 * both.
	 */
	private void copySummary(File game, PokerSession session)
	{

		try
		{
			File dest = new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"));
			dest.mkdirs();
			dest = new File(dest, SelnolinApplication.getRoomService().getRoom(session.getRoomType()).getName()
					.replace("\\", ",").replace("/", ","));
			dest.mkdirs();

			int year = 1900 + session.getYear();
			int month = 1 + session.getMonth();

			// Example: a stored year of 115 and month 0 give 2015 and 1, both in range, so the
			// target folder is 2015/1.
			if (year < 1990 || year > 2035 || month < 1 || month > 12)
			{
				Calendar fileCal = Calendar.getInstance();
				fileCal.setTimeInMillis(game.lastModified());
				year = fileCal.get(Calendar.YEAR);
				month = fileCal.get(Calendar.MONTH) + 1;

				dest = new File(dest, "" + year);
				dest.mkdirs();
				dest = new File(dest, "" + month);

				dest.mkdirs();
			}
			else
			{
				dest = new File(dest, "" + year);
				dest.mkdirs();
				dest = new File(dest, "" + month);

				dest.mkdirs();
			}

			// The pseudo folder name comes from the hero player, then from the stored hero name.
			// With neither, the file goes straight into the month folder.
			String pseudo = "";
			PokerPlayer hero = session.getHero();
			if (hero != null)
			{
				pseudo = hero.getPseudo();
			}
			else if (session.getPseudoHero() != null && !session.getPseudoHero().equals(""))
			{
				pseudo = session.getPseudoHero();
			}
			else
			{
				pseudo = "";
			}

			if (!pseudo.equals(""))
			{
				dest = new File(dest, pseudo);
				dest.mkdirs();
			}

			dest = new File(dest, game.getName());

			// The storage repository does the copy. Any exception is reported and the import goes
			// on.
			SelnolinApplication.getStorageRepository().copyFile(session, game, dest);

		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 * Classifies a hand header and updates the per-header flags. A standard header whose second
	 * line contains "Table" clears isHomeGame, a home-game header sets it, and a fast-fold header
	 * sets isZoom and marks the session specialty. Anything else logs a header error, unless the
	 * line is empty, and returns false. loadTranscriptFile then skips the hand, while getHand and
	 * getSession ignore the result. Only three marker texts are checked, so several header forms
	 * that isEntete accepts come back false here.
	 */
	private boolean setLanguageParsing(String firstLine, String secondLine)
	{

		if ((firstLine.contains("PokerStars Game") || firstLine.contains("PokerStars Hand"))
				&& secondLine.contains("Table"))
		{
			isHomeGame = false;
		}
		else if (firstLine.contains("PokerStars Home Game Hand #"))
		{
			isHomeGame = true;
		}
		else if (firstLine.contains("PokerStars Zoom Hand #"))
		{
			isZoom = true;
			session.setGameSpecialty(FilterVariables.GameSpecialty.FAST_FOLD_CG_TYPE);
		}
		else
		{
			if (!firstLine.equals(""))
			{
				loggerError(firstLine, ERROR_ENTETE);
			}

			return false;
		}
		return true;
	}

	/**
	 * Recognises the first line of a hand by fixed header markers for standard, home-game and
	 * fast-fold hands in several wordings. The three groups all lead to true and differ only in
	 * how they are grouped; any other line, summary lines included, gives false.
	 */
	private boolean isEntete(String firstLine)
	{

		if (firstLine.contains("PokerStars Game") || firstLine.contains("PokerStars Hand")
				|| firstLine.contains("Main PokerStars No") || firstLine.contains("Partie PokerStars #")
				|| firstLine.contains("Main PokerStars n\u00b0") || firstLine.contains("Mano de PokerStars")
				|| firstLine.contains("PokerStars Hand") || firstLine.contains("PokerStars Mano"))
		{
		}
		else if (firstLine.contains("PokerStars Home Game Hand #") || firstLine.contains("Main Home Game PokerStars No")
				|| firstLine.contains("Mano de Home Games de PokerStars") || firstLine.contains("PokerStars Home Game Mano ")
				|| firstLine.contains("PokerStars Home Game Hand "))
		{
		}
		else if (firstLine.contains("PokerStars Zoom Hand #") || firstLine.contains("Main PokerStars Zoom No ")
				|| firstLine.contains("Main PokerStars Zoom n\u00b0") || firstLine.contains("Mano de Zoom en PokerStars")
				|| firstLine.contains("PokerStars Zoom Mano #") || firstLine.contains("PokerStars Zoom-Hand #"))
		{
		}
		else
		{

			return false;
		}
		return true;
	}

	/**
	 * Fills session-level fields from a hand's two header lines: room type, year, month and seat
	 * count, and then either tournament id, variant, buy-in and name, or cash id, variant, table
	 * name, currency and blinds. The tournament path is taken when the first line contains "
	 * Tournament " or TOURNAMENT_TEXT_FIRSTLINE_2. A parse exception logs the header as an error
	 * and leaves whatever was set before it.
	 */
	private void getSession(String firstLine, String secondLine, String fileName, List<File> allFiles)
	{

		session.setRoomType(RoomsVariables.RoomType.POKERSTARS);

		try

		{

			setLanguageParsing(firstLine, secondLine);

			long dateInMillis = loadDateInMillisPs(firstLine);

			Calendar dateSession = Calendar.getInstance();
			dateSession.setTimeInMillis(dateInMillis);
			// Calendar.MONTH is zero-based, so January is stored as 0.
			session.setYear(dateSession.get(Calendar.YEAR));
			session.setMonth(dateSession.get(Calendar.MONTH));

			/* version of file */

			boolean isMTT = false;

			if (firstLine.contains(" Tournament ") || firstLine.contains(TOURNAMENT_TEXT_FIRSTLINE_2))
			{
				isMTT = true;
			}
			else
			{
				isMTT = false;
			}

			/* get maxNbPlayers */
			String nbSeatStr = "10";
			// The seat count is the number just before "-max" on the table line. Example: "Table
			// 'Alpha' 6-max Seat #1 is the button" gives 6; without "-max" it stays 10.
			if (secondLine.contains("-max"))
			{
				nbSeatStr = secondLine.substring(0, secondLine.indexOf("-max"));
				nbSeatStr = nbSeatStr.substring(nbSeatStr.lastIndexOf(" ") + 1);
			}

			int nbSeats = Integer.parseInt(nbSeatStr);
			session.setNbSeats(nbSeats);

			/* MTT */
			String nameTournament = "";

			if (isMTT)
			{

				// Tournament sessions are type 1 and cash sessions are type 2; the rest of the
				// class tests these two values.
				long tid = loadSessionIDTournament(firstLine);
				session.setTid(tid);
				session.setSessionType(1);

				nameTournament = firstLine;

				nameTournament = subString(nameTournament, "Tournament #", ", ");

				// The game text lies between the first ", " and the next " - ". Example: "...
				// Tournament #1, $5+$0.50 USD Hold'em No Limit - Level I ..." gives "$5+$0.50 USD
				// Hold'em No Limit", in which loadGameVariantSession looks for the variant.
				String limitTournamentSTR = firstLine;
				if (limitTournamentSTR.contains(", "))
				{
					limitTournamentSTR = limitTournamentSTR.substring(limitTournamentSTR.indexOf(", ") + ", ".length());
				}

				limitTournamentSTR = limitTournamentSTR.substring(0, limitTournamentSTR.indexOf(" - "));

				loadGameVariantSession(limitTournamentSTR);
				// An unsupported variant returns here, before buy-in and name are set, and
				// loadSession then rejects the file.
				if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT)
				{

					return;
				}

				// loadBuyInRakeAndCurrency reads buy-in, rake, bounty and currency from the same
				// first line.
				loadBuyInRakeAndCurrency(firstLine);
				String name = "";
				// A home-game tournament name comes from the text between " {" and "} " on the
				// first line.
				if (isHomeGame)
				{
					name = "Home Game "
							+ firstLine.substring(firstLine.indexOf(" {") + " {".length(), firstLine.indexOf("} "));
				}

				super.buildNameMTT(false, session, name, RoomsVariables.RoomType.POKERSTARS);

				// Only the round-two match text marks the session as a shoot-out.
				if (isShootOut(firstLine))
				{
					session.setGameSpecialty(FilterVariables.GameSpecialty.SHOOTOUT_TYPE);
				}
			}
			else
			{
				session.setSessionType(2);

				// The cash id is the hand number with the split counter appended; see
				// loadSessionIDCashGame.
				long idSession = loadSessionIDCashGame(firstLine);

				session.setTid(idSession);

				String limitCashSTR = "";

				limitCashSTR = firstLine;

				// The stakes text runs from the first ": " to the last " - ". Example: "Hand #1:
				// No Limit Hold'em ($0.01/$0.02 USD) - " followed by the time gives "No Limit
				// Hold'em ($0.01/$0.02 USD)".
				limitCashSTR = limitCashSTR.substring(limitCashSTR.indexOf(": ") + ": ".length());
				limitCashSTR = limitCashSTR.substring(0, limitCashSTR.lastIndexOf(" - "));

				loadGameVariantSession(limitCashSTR);

				limitCashSTR = limitCashSTR.replace("No Limit Hold'em", "").replace("Limit Hold'em", "")
						.replace("Pot Limit Hold'em", "").replace("Pot Limit Omaha", "").replace("Omaha Pot Limit", "")
						.replace("Limit Omaha", "").replace("Omaha Hi/Lo", "");

				limitCashSTR = limitCashSTR.trim().replace(" -", "");

				// The table name is the quoted text after the last "Table '" on the second line.
				// Example: "Table 'Alpha II' 6-max Seat #3 is the button" gives "Alpha II". It is
				// stored as the temporary id and is the base of the session name.
				String name = secondLine;

				if (name.contains(" Seat #"))
				{
					name = name.substring(0, name.indexOf(" Seat #"));
				}
				if (name.contains("Table '"))
				{
					name = name.substring(name.lastIndexOf("Table '") + "Table '".length());
				}
				if (name.contains("'"))
				{
					name = name.split("'")[0];
				}
				session.setTidTemp(name);
				PokerVariables.Currency currency = getCurrency(limitCashSTR);

				limitCashSTR = subCurrency(limitCashSTR);
				limitCashSTR = limitCashSTR.replace(" ", "");

				// Sessions in the FPP currency get zero rake.
				if (currency == PokerVariables.Currency.FPP)
				{
					session.setRake(0);
				}

				session.setCurrency(currency);
				// The braced part of a home-game header is dropped, up to its closing brace,
				// before the stakes are split.
				if (limitCashSTR.contains("}"))
				{
					limitCashSTR = limitCashSTR.substring(limitCashSTR.indexOf("}") + "}".length());
				}

				// Trace of the example: the variant names are removed, giving "($0.01/$0.02 USD)",
				// and getCurrency sees '$' and returns DOLLAR. subCurrency and the space removal
				// give "(0.01/0.02)", and the split at '/' yields "(0.01" and "0.02)".
				// FormatAmount turns these into 0.01 and 0.02.
				int indexSeparator = limitCashSTR.indexOf("/");
				String sbStr = limitCashSTR.substring(0, indexSeparator);
				String bbStr = limitCashSTR.substring(indexSeparator + "/".length());

				float sb = FormatAmount(sbStr.replace("(", "").trim());
				float bb = FormatAmount(bbStr.trim());

				session.setSbCashGame(sb);
				session.setBbCashGame(bb);

				// The home-game and fast-fold prefixes are added before buildNameCASH, so the
				// session name carries them.
				if (isHomeGame)
				{
					name = "Home Game '"
							+ firstLine.substring(firstLine.indexOf(" {") + " {".length(), firstLine.indexOf("} "))
							+ "' " + name;
				}
				if (isZoom)
				{
					name = "ZOOM : " + name;
				}

				super.buildNameCASH(session, name, RoomsVariables.RoomType.POKERSTARS);

			}

		}
		catch (Exception e)
		{
			// On failure the file list and room type are set on the session again before the
			// header is logged as an error.
			session.setFiles(allFiles);
			session.setRoomType(RoomsVariables.RoomType.POKERSTARS);
			loggerError(firstLine, ERROR_ENTETE);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Extracts the timestamp text from a header and converts it through the parent's
	 * loadDateInMillis. It keeps what follows the last " - ". If that text has a bracketed second
	 * time, the bracketed one is used, unless the text before '[' ends with " CET ", in which case
	 * that first time is kept. Any failure logs a date error and returns 0.
	 */
	private long loadDateInMillisPs(String line)
	{

		try

		{
			if (line.contains(" - "))
			{
				line = line.substring(line.lastIndexOf(" - ") + " - ".length());
			}
			if (line.contains("["))
			{
				String dateOfClient = line.substring(0, line.indexOf("["));

				if (dateOfClient.endsWith(" CET "))
				{
					line = dateOfClient;
				}
				else
				{
					line = line.substring(line.indexOf("[") + 1);
				}
			}
			if (line.contains("]"))
			{
				line = line.substring(0, line.indexOf("]"));
			}

			line.trim();

			return super.loadDateInMillis(line, RoomsVariables.RoomType.POKERSTARS, true);
		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(), e);
			loggerError(line, ERROR_DATE);
			return 0;
		}
	}

	/**
	 * Parses one hand. Header fields come first: start date, button, variant, hand number, blinds,
	 * and for tournaments level and table. Body lines follow up to the first blank line, each
	 * routed by its text. Returns null when the hand number cannot be read or endOfHand rejects
	 * the hand. Returns the unfinished hand early when its variant is unsupported. The reader is
	 * left after the blank line, so the caller's loop continues with the next header.
	 */
	private PokerHand getHand(String firstLine, String secondLine, BufferedReader buffer, boolean keepBuffersForHud)
			throws Exception
	{
		/* 1. Hand details */
		setLanguageParsing(firstLine, secondLine);

		PokerHand hand = new PokerHand(session);

		hand.setNbSeats(session.getNbSeats());

		// Each hand starts with a preflop step, so actions before the first street header have a
		// last step to attach to.
		PokerStep stepPreflop = new PokerStep(PokerVariables.Step.PREFLOP, hand);
		hand.addStep(stepPreflop);

		/* 1.1 get start date */
		String strDate = firstLine;
		Timestamp date = new Timestamp(loadDateInMillisPs(strDate));

		hand.setStartDate(date);

		/* 1.2 get button seat num */
		if (secondLine.contains("Seat #") && secondLine.contains(" is the button"))
		{
			String strButton = secondLine.substring(secondLine.indexOf("Seat #") + "Seat #".length());
			strButton = strButton.substring(0, strButton.indexOf(" is the button"));
			hand.setButtonSeat(Integer.parseInt(strButton));
		}

		/* 1.3 get game variant */
		hand = loadGameVariantHand(firstLine, hand);

		// we dont support other variants
		if (hand.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT)
		{
			// skip reading this hand
			return hand;
		}

		/* 1.4 get hand num */

		try

		{
			// A bad hand number logs a header error, stores a placeholder id and returns null, so
			// the caller skips the hand.
			String strNum = getHandNumString(firstLine, isHomeGame);
			strNum = strNum.replace("-", "");

			hand.setHandNum(Long.parseLong(strNum.trim()));
		}
		catch (Exception e)
		{
			loggerError(firstLine, ERROR_ENTETE);
			hand.setHandNum(getSessionErrorId());
			SelnolinUtils.error(e.getMessage(), e);
			return null;
		}
		/* 1.5 get blindes */
		if (session.getSessionType() == 1)
		{
			try
			{
				String blindesStr = firstLine;

				float smallBlind = 0;
				float bigBlind = 0;

				// Here the blinds may close with either ") -" or ") [", and euro and dollar signs
				// are removed directly.
				blindesStr = blindesStr.substring(blindesStr.indexOf(" (") + " (".length());
				if (blindesStr.contains(") -"))
				{
					blindesStr = blindesStr.substring(0, blindesStr.indexOf(") -"));
				}
				else
				{
					blindesStr = blindesStr.substring(0, blindesStr.indexOf(") ["));
				}

				// Example: "(€0.50/€1)" gives "€0.50" and "€1", which become 0.5 and 1.0 once the
				// signs are removed.
				smallBlind = FormatAmount(blindesStr.split("/")[0].replace("\u20ac", "").replace("$", ""));
				bigBlind = FormatAmount(blindesStr.split("/")[1].replace("\u20ac", "").replace("$", ""));

				hand.setSmallBlind(smallBlind);
				hand.setBigBlind(bigBlind);
			}
			catch (Exception e)
			{
				SelnolinUtils.error(e.getMessage(), e);
				loggerError(firstLine, ERROR_ENTETE);
			}

			// The first hand of a tournament session starts at level 1; the level parse below
			// replaces it.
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

		/* 1.6 get level in TM */

		if (session.getSessionType() == 1)
		{
			// The level is the word after "Level " on the first line. For example "Level IV
			// (50/100)" gives "IV", which getGameLevel maps to the int level. initTable then reads
			// the table number from the second line.
			String strLevel = firstLine;
			int level = 1;

			strLevel = strLevel.substring(strLevel.indexOf("Level ") + "Level ".length());
			strLevel = strLevel.substring(0, strLevel.indexOf(" "));

			level = super.getGameLevel(strLevel);
			hand.setLevel(level);
			if (session.getSessionType() == 1)
			{
				initTable(secondLine, hand);
			}
		}

		/* 2. Players */
		String line = "";

		// Reads body lines until the blank line that ends the hand or end of file.
		while ((line = buffer.readLine()) != null)
		{

			if (line.trim().length() == 0)
			{
				break;
			}

			// Counts each body line; the blank line that ends the hand is not counted.
			session.addLineRead();

			String strButton = "1";

			// Button lines are tested first, so a button line in the body never reaches the seat
			// parser.
			if (line.contains(" is the button") && line.contains("Seat #"))
			{
				strButton = line.substring(line.indexOf("Seat #") + "Seat #".length());
				strButton = strButton.substring(0, strButton.indexOf(" is the button"));
				hand.setButtonSeat(Integer.parseInt(strButton));
			}
			else if (line.contains("Seat ") && hand.isSummaryIsLoading() == false && hand.isOnlySummary() == false
					&& !line.contains("finished the tournament in "))
			{
				// Seat lines set the starting stacks. Lines containing "finished the tournament in
				// " are kept out of this branch and reach setPokerAction through manageStep
				// instead.
				if (session.getSessionType() == 1)
				{
					initSeatMTT(line, hand);
				}
				else
				{
					initSeatCashGame(line, hand);
				}

			}
			else if (line.startsWith("*** "))
			{
				/* street header */
				initStep(line, hand);
			}
			else
			{
				/* for get general info */
				if (line.contains(" leaves the table") || line.contains(" will be allowed to play after the button")
						|| line.contains(" has returned") || line.contains("has timed out")
						|| line.contains(" is sitting out") || line.contains("joins the table at seat #")
						|| line.contains("was removed from the table") || line.contains("was removed from the table")
						|| line.contains("sits down") || line.contains(" is disconnected")
						|| line.contains(" is connected") || line.contains("sits out"))
				{

				}
				else if (line.contains(" re-buys and receives "))
				{
					// This test comes before manageStep, so from getHand re-buy lines never reach
					// manageStep's own re-buy branch. Each such line counts as one rebuy for the
					// text before the first space.
					String pseudo = line.substring(0, line.indexOf(' '));
					hand.addRebuysForPseudo(pseudo, 1);

				}
				else
				{
					if (hand.isSummaryIsLoading() == false)
					{
						/* manage steps of hand */
						manageStep(line, hand);
					}
					else
					{
						// After a cash-out, the summary line for that seat says the pot was not
						// awarded. The seat and amount are parsed and printed to stderr, nothing
						// is recorded on the hand, and manageSummary does not see the line.
						if (hand.isCashout() && line.contains("(pot not awarded as player cashed out)"))
						{
							String seat = line.substring(line.indexOf("Seat ") + "Seat ".length(),
									line.indexOf(": "));
							PokerPlayer player = hand.getPlayer(Integer.parseInt(seat));

							String amountWinStr = line.substring(line.indexOf(" and won (") + " and won (".length());
							amountWinStr = amountWinStr.substring(0, amountWinStr.indexOf(")"));
							float amountWin = FormatAmount(amountWinStr);

							System.err.println(player + " pot not awarded " + amountWin);

						}
						else
						{
							/* manage summary record of this hand */
							manageSummary(line, hand);
						}

					}
				}
			}

		}
		/* 3. Summary */

		if (super.endOfHand(hand, keepBuffersForHud) == false)
		{
			// When the parent's endOfHand returns false the method returns null, and the caller
			// does not add the hand.
			return null;
		}

		return hand;
	}

	/**
	 * Reads a tournament table number by skipping two space-separated words and taking the text up
	 * to the next quote. Example: "Table '1234567 3' 9-max" becomes "'1234567 3' 9-max" after the
	 * first skip, "3' 9-max" after the second, and gives 3. Any failure logs a header error and
	 * sets table 1.
	 */
	private void initTable(String line, PokerHand hand)
	{
		int table = 1;
		String numeroTableSTR = line;

		try

		{
			numeroTableSTR = numeroTableSTR.substring(numeroTableSTR.indexOf(" ") + " ".length());
			numeroTableSTR = numeroTableSTR.substring(numeroTableSTR.indexOf(" ") + " ".length());
			numeroTableSTR = numeroTableSTR.substring(0, numeroTableSTR.indexOf("'"));

			table = Integer.parseInt(numeroTableSTR);

			hand.setTable(table);
		}
		catch (Exception e)
		{
			loggerError(line, ERROR_ENTETE);
			hand.setTable(1);
		}
	}

	/**
	 * Parses a cash seat line such as "Seat 3: PlayerA ($12.50 in chips)" into seat 3, pseudo
	 * "PlayerA" and 12.5 chips for the parent's setInitialChipsCG. Non-breaking spaces (char 160)
	 * become plain spaces first, so the ": " and " (" separators match. Lines marked out of hand
	 * return before the stack is read.
	 */
	private void initSeatCashGame(String line, PokerHand hand)
	{
		try

		{
			line = line.replace(Character.toChars(160)[0], ' ');

			String prefix = "Seat ";
			String suffix = ": ";
			String strSeat = line.substring(line.indexOf(prefix) + prefix.length());
			strSeat = strSeat.substring(0, strSeat.indexOf(suffix));

			int seat = Integer.parseInt(strSeat);

			prefix = ": ";

			String pseudo = line.substring(line.indexOf(prefix) + prefix.length());

			// The pseudo ends at the last " (", so a name may itself contain " (". If what remains
			// still holds a parenthesised part, only the text inside it is kept; for example
			// "PlayerA (x)" becomes "x".
			pseudo = pseudo.substring(0, pseudo.lastIndexOf(" ("));
			if (pseudo.contains("(") && pseudo.contains(")"))
			{
				pseudo = pseudo.substring(pseudo.indexOf("(") + 1, pseudo.indexOf(")"));
			}

			if (line.contains(") out of hand "))
			{
				return;
			}

			// The stack lies between the last " (" and the last " in chips". For example "$12.50"
			// becomes 12.5 once FormatAmount strips the sign.
			String strChips = line.substring(line.lastIndexOf(" (") + " (".length());

			strChips = strChips.substring(0, strChips.lastIndexOf(" in chips"));

			float chips = FormatAmount(strChips);
			super.setInitialChipsCG(seat, pseudo, chips,hand);
		}
		catch (Exception e)
		{
			loggerError(line, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Parses a tournament seat line like the cash version, with two additions. The currency of the
	 * text after the pseudo can update the session currency, and a trailing ", X bounty)" part is
	 * read as a bounty and halved before setInitialChipsMTT. Example: "Seat 2: PlayerB (1500 in
	 * chips, $2 bounty)" gives 1500 chips and a bounty of 1.0.
	 */
	private void initSeatMTT(String line, PokerHand hand)
	{
		try

		{
			line = line.replace(Character.toChars(160)[0], ' ');

			String prefix = "Seat ";
			String suffix = ": ";
			String strSeat = line.substring(line.indexOf(prefix) + prefix.length());
			strSeat = strSeat.substring(0, strSeat.indexOf(suffix));

			int seat = Integer.parseInt(strSeat);

			prefix = ": ";

			String pseudo = line.substring(line.indexOf(prefix) + prefix.length());

			pseudo = pseudo.substring(0, pseudo.lastIndexOf(" ("));

			try

			{
				// Only a real-money currency is applied: it replaces a non-real-money session
				// currency or a different real one. Any error while reading the currency is
				// ignored.
				PokerVariables.Currency currency = getCurrency(
						line.substring(line.indexOf(prefix) + prefix.length() + pseudo.length() + 1));

				if (currency.isRealMoney() && this.getSession().getCurrency().isNotRealMoney())
				{
					session.setCurrency(currency);
				}
				else if (currency.isRealMoney() && getSession().getCurrency() != currency)
				{
					session.setCurrency(currency);
				}

			}
			catch (Exception e)
			{

			}

			if (line.contains(") out of hand "))
			{
				return;
			}

			String strChips = line.substring(line.lastIndexOf(" (") + " (".length());

			strChips = strChips.substring(0, strChips.lastIndexOf(" in chips"));

			float chips = FormatAmount(strChips);

			/* get bounty */

			float bounty = 0f;

			// The bounty text lies between the last ", " and the last " bounty)". The parsed
			// amount is divided by two before it is stored.
			if (line.contains(" bounty)"))
			{
				String strBounty = line.substring(line.lastIndexOf(", ") + ", ".length(), line.lastIndexOf(" bounty)"))
						.trim();
				bounty = FormatAmount(strBounty) / 2f;
			}

			super.setInitialChipsMTT(seat, pseudo, chips, bounty,hand,false);
		}
		catch (Exception e)
		{
			loggerError(line, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Turns a street header into a new step and records the board. The flop replaces the hand's
	 * card list, while turn and river append to it, each using the text inside the last brackets.
	 * For example "*** TURN *** [Ah Kd 7c] [2s]" adds only 2s. Hole-card and showdown headers are
	 * ignored. The summary header switches the hand into summary mode and marks it as summary-only
	 * when no players were seated.
	 */
	private void initStep(String line, PokerHand hand)
	{
		try

		{
			PokerVariables.Step stepType = PokerVariables.Step.PREFLOP;
			if (line.startsWith("*** HOLE CARDS ***"))
			{
				return;
			}
			else if (line.startsWith("*** FLOP *** "))
			{
				stepType = PokerVariables.Step.FLOP;
				String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				List<PokerCard> cards = super.getCards(cardsStr);
				hand.setCards(cards);
			}
			else if (line.startsWith("*** TURN *** "))
			{
				stepType = PokerVariables.Step.TURN;
				String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				List<PokerCard> cards = super.getCards(cardsStr);
				hand.getCards().addAll(cards);
			}
			else if (line.startsWith("*** RIVER *** "))
			{
				stepType = PokerVariables.Step.RIVER;
				String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());
				cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				List<PokerCard> cards = super.getCards(cardsStr);
				hand.getCards().addAll(cards);
			}
			else if (line.contains("*** SHOW DOWN ***"))
			{
				return;
			}
			else if (line.contains("*** SUMMARY ***"))
			{
				hand.setSummaryIsLoading(true);
				// Case only summary before this line then setOnlySummary is true else false
				if (hand.getNbPlayers() == 0)
				{
					hand.setOnlySummary(true);
					return;
				}
				else
				{
					return;
				}

			}
			// stepType is still PREFLOP only for headers not matched above; these are logged as
			// street errors and add no step.
			if (stepType == PokerVariables.Step.PREFLOP)
			{
				loggerError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
				return;
			}

			PokerStep step = new PokerStep(stepType, hand);
			step.setStep(stepType);
			hand.addStep(step);
		}
		catch (Exception e)
		{
			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
		}
	}

	// ---------------------- handling close ------------------------------//
	Reader reader = null;
	/**
	 * Shared reader pair, separate from loadSession's locals. initCharset opens and closes it, and
	 * loadHUDGame keeps it open between calls, so each call goes on reading where the previous one
	 * stopped.
	 */
	BufferedReader buffer = null;

	/**
	 * Closes and nulls the shared reader pair. loadHUDGame's next call therefore reopens the file
	 * and reads it from the start.
	 */
	@Override
	public void destroy()
	{
		IOUtils.closeQuietly(reader);
		reader = null;
		IOUtils.closeQuietly(buffer);
		buffer = null;
	}

	// ---------------------- loading HUD tracke of hands in memory---------------------//

	public void loadHUDGame(File game, RoomsVariables.RoomType roomType) throws Exception
	{
		// Incremental read for the HUD. Files whose name starts with "TS" are skipped, and the
		// shared reader is opened only when it is null, so every call resumes after the last line
		// read. Hands are collected first and added after the loop. The count of lines read is
		// added only when at least one hand was found.
		try

		{
			// Files starting with "TS" are the summary files that findSummary looks for; they are
			// not read here as hand histories.
			if (game.getName().startsWith("TS"))
			{
				return;
			}

			String line = null;
			if (reader == null)
			{
				initCharset(game);
				reader = new InputStreamReader(new FileInputStream(game), charset);
				buffer = new BufferedReader(reader);
			}
			Timestamp dateLastHand = null;
			List<PokerHand> hands = new ArrayList<>();

			int nbNewLines = 0;
			while ((line = buffer.readLine()) != null)
			{
				nbNewLines++;
				boolean enteteFound = isEntete(line);

				if (enteteFound)
				{
					String secondLine = buffer.readLine();
					nbNewLines++;
					PokerHand hand = getHand(line, secondLine, buffer, true);

					if (hand == null)
					{
						continue;
					}

					// Same gap rule as in loadSession, but it runs after the hand is parsed, and
					// the old session is reset without being saved.
					if (dateLastHand != null && session.getSessionType() == 2)
					{
						setLanguageParsing(line, secondLine);
						Timestamp dateCurrentHand = new Timestamp(loadDateInMillisPs(line));

						long nbMillis = dateCurrentHand.getTime() - dateLastHand.getTime();

						if (nbMillis > nbMillisToCutCGSession)
						{
							numberOfCashGame++;
							session.resetSession();

							List<File> allFiles = new ArrayList<>();
							allFiles.add(0, game);
							getSession(line, secondLine, game.getName(), allFiles);
							String pseudoHero = this.session.getPseudoHero();
							PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.POKERSTARS);
							session.setHero(ownerPlayer);
							session.setPseudoHero(pseudoHero);
							dateLastHand = null;
						}

					}
					// dateLastHand follows every kept hand, so the next gap is measured from this
					// hand's start.
					hands.add(hand);
					dateLastHand = hand.getStartDate();

				}
			}
			// Lines read by a call that finds no hand are not added to the session's count.
			if (hands.size() > 0)
			{
				this.session.addLinesRead(nbNewLines);
			}
			for (PokerHand hand : hands)
			{
				this.session.addHand(hand, true, true);
			}

		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 * Searches the room's hand-history folders for tournament tid's summary file and, if found,
	 * runs it through loadSession with keepBuffersForHud false. Exceptions are swallowed and
	 * nothing is returned, so the caller cannot tell whether a summary was found.
	 */
	public void importSummaryOfTournamentId(long tid)
	{
		try
		{

			System.err.println("importSummaryOfTournamentId");
			Room site = SelnolinApplication.getRoomService().getRoom(RoomsVariables.RoomType.POKERSTARS);

			// every room can have turnament summaries in different locations
			List<File> handHistoryFolders = site.getHandHistoryFolders();
			// look for the hand files in those folders
			File summary = findSummary(handHistoryFolders, tid);
			if (summary != null)
			{
				System.err.println("importSummaryOfTournamentId found");
				// we found it, load it
				List<File> files = new ArrayList<>();
				files.add(0, summary);
				loadSession(files, false);
				return;
			}
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Depth-first search for the first file whose name starts with "TS" and contains "T" followed
	 * by the id. For example id 987654 matches a name starting with "TS" that contains "T987654".
	 * Directories are searched through the array overload.
	 */
	private File findSummary(List<File> handHistoryFolders, long id)
	{
		// summary file names contain the tournament id
		for (File file : handHistoryFolders)
		{
			if (file.isFile())
			{
				if (file.getName().contains("T" + id) && file.getName().startsWith("TS"))
				{
					return file;
				}
			}
			else
			{
				File summary = findSummary(file.listFiles(), id);
				if (summary != null)
				{
					return summary;
				}
			}
		}
		return null;
	}

	/**
	 * Same search applied to a directory's listing, recursing into subdirectories in listing
	 * order.
	 */
	private File findSummary(File[] handHistoryFolders, long id)
	{
		// summary file names contain the tournament id
		for (File file : handHistoryFolders)
		{
			if (file.isFile())
			{
				if (file.getName().contains("T" + id) && file.getName().startsWith("TS"))
				{
					return file;
				}
			}
			else
			{
				File summary = findSummary(file.listFiles(), id);
				if (summary != null)
				{
					return summary;
				}
			}
		}
		return null;
	}

	/* parser data for player */

	private void setHeroSession(String line)
	{

		// Takes the hero name from "Dealt to NAME [cards]", i.e. the text between the prefix and
		// the last " [". It stores the name on the session as the hero pseudo and as a new hero
		// player. The line must start with "Dealt to ", because the prefix length is skipped
		// rather than searched for. Example: "Dealt to PlayerA [Ah Kd]" gives "PlayerA".
		try

		{
			String pseudo = line.substring("Dealt to ".length(), line.lastIndexOf(" ["));

			session.setPseudoHero(pseudo);

			PokerPlayer ownerPlayer = new PokerPlayer(pseudo, RoomsVariables.RoomType.POKERSTARS);

			session.setHero(ownerPlayer);
		}
		catch (Exception e)
		{
			loggerError(line, ERROR_ENTETE);
		}
	}

	/**
	 * Handles one body line of the form "NAME: action". The pseudo is first the text before the
	 * first ": ". If no seated player has that name, later ": "-separated pieces are appended with
	 * a space until one matches. If that throws, names are grown word by word from the line start
	 * instead. If that fails too, split-bounty lines are handled and anything else is logged as an
	 * unknown action. The action text then selects an event type and amount for the parent's
	 * addPokerAction.
	 */
	private void setPokerAction(String line, PokerHand hand)
	{
		String pseudo = "";
		PokerPlayer player = null;

		PokerStep step = hand.getLastStep();

		String strAction = "";

		try

		{
			line = line.replace(Character.toChars(160)[0], ' ');
			pseudo = line.substring(0, line.indexOf(": "));

			player = hand.getPlayer(pseudo);

			String resteLigne = line;
			strAction = line.substring(line.indexOf(": ") + ": ".length());
			int index = line.indexOf(": ");

			// The loop ends either when a seated player matches or when a substring call throws,
			// which moves on to the word-by-word attempt.
			while (player == null)
			{
				resteLigne = resteLigne.substring(resteLigne.indexOf(": ") + ": ".length());
				index = resteLigne.indexOf(": ");

				if (index != -1)
				{
					pseudo = pseudo + " " + resteLigne.substring(0, index);
				}

				player = hand.getPlayer(pseudo);

				strAction = resteLigne;
				strAction = strAction.substring(strAction.indexOf(": ") + ": ".length());
			}
		}
		catch (Exception e1)
		{
			// Lines saying betting is capped name no player and are dropped quietly.
			if (line.contains("Betting is capped"))
			{
				return;
			}
			try

			{
				// Second attempt: the candidate name grows by one space-separated word per round
				// until hand.getPlayer matches it. strAction follows along as the text after the
				// words used.
				pseudo = line.substring(0, line.indexOf(" "));

				player = hand.getPlayer(pseudo);

				String resteLigne = line;
				strAction = line.substring(line.indexOf(" ") + " ".length());
				while (player == null)
				{
					resteLigne = resteLigne.substring(resteLigne.indexOf(" ") + " ".length());
					pseudo = pseudo + " " + resteLigne.substring(0, resteLigne.indexOf(" "));
					player = hand.getPlayer(pseudo);

					strAction = resteLigne;
					strAction = strAction.substring(strAction.indexOf(" ") + " ".length());
				}
			}
			catch (Exception e2)
			{

				// A split-bounty line starts with a comma-separated list of names. Example:
				// "PlayerA, PlayerB splitting the $10 bounty for eliminating PlayerC" gives amount
				// 10 shared by 2 names, so each named player gets 5 as a bounty event, and the
				// hero's share is added to the session's knockout total. A real-money prize in a
				// non-real-money session zeroes the buy-in and takes the prize's currency.
				if (line.contains(" bounty for eliminating") && line.contains(" splitting the "))
				{
					try

					{
						String amountWinStr = subString(line, " splitting the ", " bounty for eliminating");

						float amountWin = FormatAmount(amountWinStr);

						String[] pseudos = line.substring(0, line.indexOf(" splitting the ")).split(", ");
						for (int i = 0; i < pseudos.length; i++)
						{
							String pseudoCurrent = pseudos[i];
							player = hand.getPlayer(pseudoCurrent);
							if (player != null)
							{

								if (session.getCurrency().isNotRealMoney())
								{
									PokerVariables.Currency currencyPrize = getCurrency(amountWinStr);
									if (currencyPrize.isRealMoney())
									{
										session.setBuyInWithRake(0);
										session.setCurrency(currencyPrize);
									}
								}

								super.addPokerAction(player, hand, StatisticVariables.HandEventType.WIN_BOUNTY,
										amountWin / pseudos.length);
								hand.addBountyForPseudo(pseudoCurrent, amountWin / pseudos.length);

								if (player.getPseudo().equals(session.getPseudoHero()))
								{
									session.addAmountKO(amountWin / pseudos.length);
								}
							}
						}

					}
					catch (Exception e)
					{
						SelnolinUtils.error(e.getMessage(), e);
						loggerError(line, ERROR_ACTION);
					}
				}
				else
				{
					SelnolinUtils.info("PokerStarsSessionsManager.setPokerAction()*********pseudo unrecognize : " + line);
					loggerError(line, ERROR_ACTION);
				}

				return;
			}
		}

		try

		{
			StatisticVariables.HandEventType type = StatisticVariables.HandEventType.NONE;
			float amount = 0;

			// A fold may reveal cards. They are stored only when the count fits the variant (two
			// for hold'em, five for Omaha as tested here), and the player is flagged as having
			// folded with cards.
			if (strAction.startsWith("folds"))
			{
				type = StatisticVariables.HandEventType.FOLD;
				try

				{
					if (line.contains("[") && line.contains("]"))
					{
						String strCards = "";
						strCards = line.substring(line.lastIndexOf("[") + "[".length(), line.lastIndexOf("]"));
						List<PokerCard> cards = super.getCards(strCards);
						if ((hand.getGameVariant().isHoldem() && cards.size() == 2)
								|| (hand.getGameVariant().isOmaha() && cards.size() == 5))
						{
							player.setCards(cards);
							player.setFoldedWithCards(true);
						}
					}
				}
				catch (Exception e)
				{

					loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
				}
			}
			else if (strAction.startsWith("posts the ante "))
			{
				// The hand's ante is the largest ante posted. For example antes of 10 and then 5
				// with all-in leave 10.
				type = StatisticVariables.HandEventType.POSTS_ANTE;

				String strAnte = line.substring(line.lastIndexOf("posts the ante ") + "posts the ante ".length())
						.replace(" and is all-in", "");

				float ante = FormatAmount(strAnte);
				amount = ante;
				if (hand.getAnte() < ante)
				{
					hand.setAnte(ante);
				}
			}
			else if (strAction.startsWith("posts small blind "))
			{
				// " and is all-in" is removed before FormatAmount, and the poster is flagged as
				// small blind.
				type = StatisticVariables.HandEventType.POSTS_SB;

				String strSB = line.substring(line.lastIndexOf("posts small blind ") + "posts small blind ".length())
						.replace(" and is all-in", "");
				float sb = FormatAmount(strSB);
				amount = sb;
				player.setSmallBlind(true);
			}
			else if (strAction.startsWith("posts big blind "))
			{
				type = StatisticVariables.HandEventType.POSTS_BB;

				String strBB = line.substring(line.lastIndexOf("posts big blind ") + "posts big blind ".length())
						.replace(" and is all-in", "");

				if (strBB.endsWith(" out of position"))
				{
					strBB = strBB.replace(" out of position", "");
				}

				float bb = FormatAmount(strBB);
				amount = bb;
			}
			else if (strAction.startsWith("posts small & big blinds"))
			{
				// Posting both blinds counts as a big-blind post of the session's cash big blind,
				// and any excess is first recorded as a dead big blind. Example: posting 0.03 with
				// a 0.02 big blind records 0.01 dead and then a 0.02 big blind.
				type = StatisticVariables.HandEventType.POSTS_BB;

				String strBB = line
						.substring(line.lastIndexOf("posts small & big blinds") + "posts small & big blinds".length())
						.replace(" and is all-in", "");

				if (strBB.endsWith(" out of position"))
				{
					strBB = strBB.replace(" out of position", "");
				}

				float missBB = FormatAmount(strBB);

				missBB = missBB - session.getBbCashGame();

				if (missBB > 0)
				{
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.POSTS_DEAD_BB, missBB);
				}

				amount = session.getBbCashGame();
			}
			else if (strAction.startsWith("posts small & big blinds"))
			{
				type = StatisticVariables.HandEventType.POSTS_BB;

				String strBB = line
						.substring(line.lastIndexOf("posts small & big blinds") + "posts small & big blinds".length())
						.replace(" and is all-in", "");

				if (strBB.endsWith(" out of position"))
				{
					strBB = strBB.replace(" out of position", "");
				}

				float missBB = FormatAmount(strBB);

				missBB = missBB - session.getBbCashGame();

				if (missBB > 0)
				{
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.POSTS_DEAD_BB, missBB);
				}

				amount = session.getBbCashGame();
			}
			else if (strAction.startsWith("checks"))
			{
				type = StatisticVariables.HandEventType.CHECK;
			}
			else if (strAction.startsWith("calls "))
			{
				type = StatisticVariables.HandEventType.CALL;

				String amountSTR = line.substring(line.lastIndexOf("calls ") + "calls ".length()).replace(" and is all-in",
						"");

				amount = FormatAmount(amountSTR);
			}
			else if (strAction.startsWith("bets "))
			{
				type = StatisticVariables.HandEventType.BET;

				String amountSTR = line.substring(line.lastIndexOf("bets ") + "bets ".length()).replace(" and is all-in", "");

				amount = FormatAmount(amountSTR);
			}
			else if (strAction.startsWith("raises "))
			{
				// A raise records the total after " to ", with commas removed first. For example
				// "raises 1,000 to 2,000" gives 2000.
				type = StatisticVariables.HandEventType.RAISE;
				String amountSTR = line.substring(line.lastIndexOf("raises ") + "raises ".length())
						.replace(" and is all-in", "").replace(",", "");
				String[] ammounts = amountSTR.split(" to ");
				amountSTR = ammounts[1];

				amount = FormatAmount(amountSTR);
			}
			else if (strAction.startsWith("shows "))
			{
				type = StatisticVariables.HandEventType.SHOW;

				try

				{
					if (line.contains("[") && line.contains("]"))
					{
						String strCards = "";
						strCards = line.substring(line.lastIndexOf("[") + "[".length(), line.lastIndexOf("]"));
						player.setCards(super.getCards(strCards));
					}
				}
				catch (Exception e)
				{

					loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
				}
			}
			else if (strAction.startsWith("collected "))
			{
				// Lines with " from " are handled by manageStep before they get here. The amount
				// is the first word after "collected " and is added to the seat's collected total;
				// type stays NONE, so no action event is recorded.
				String amountSTR = line.substring(line.lastIndexOf("collected ") + "collected ".length());

				if (amountSTR.contains(" "))
				{
					amountSTR = amountSTR.substring(0, amountSTR.indexOf(" "));
				}
				try

				{

					amount = FormatAmount(amountSTR);
				}
				catch (Exception e)
				{

					loggerError(line + "[" + hand.getHandNum() + "]", ERROR_LOADSUMMARY);
				}

				hand.addSeatCollect(player.getSeat(), amount);

			}
			else if (strAction.contains("mucked "))
			{
				String strCards = "";
				if (strAction.contains("["))
				{
					strCards = strAction.substring(strAction.lastIndexOf("[") + "[".length(), strAction.lastIndexOf("]"));
					player.setCards(super.getCards(strCards));
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.MUCK, 0);
				}
				else
				{
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.REALLYMUCK, 0);
				}
			}
			else if (strAction.contains("mucks hand"))
			{
				return;
			}
			else if (strAction.contains("doesn't show hand"))
			{
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.REALLYMUCK, 0);
			}
			else if (strAction.contains("finished the tournament in "))
			{
				// The place is the text before " place" with ordinal letters removed. For example
				// "3rd" loses "d" and then "r" and gives 3. The finish is recorded as an event and
				// on the hand and copied to the hero when the name matches. A prize after " and
				// receives " or " and received " is added to the player's raw gain.
				String placeStr = strAction.substring(strAction.indexOf("finished the tournament in ")
						+ "finished the tournament in ".length());

				if (strAction.contains(" place"))
				{
					placeStr = placeStr.substring(0, placeStr.indexOf(" place"));
				}
				else if (strAction.contains(" place"))
				{
					placeStr = placeStr.substring(0, placeStr.indexOf(" place"));
				}
				int place = Integer.parseInt(
						placeStr.replace("st", "").replace("n", "").replace("th", "").replace("d", "").replace("r", "")
								.replace("e", ""));
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.FINISH, place);
				hand.addFinishForPseudo(pseudo, place);

				if (player.getPseudo().equals(session.getPseudoHero()))
				{
					session.getHero().setFinish(place);
				}

				if (strAction.contains(" and receives "))
				{
					String amountWinStr = strAction
							.substring(strAction.indexOf(" and receives ") + " and receives ".length());

					float amountWin = FormatAmount(amountWinStr);
					hand.addRawGainForPseudo(pseudo, amountWin);
				}
				if (strAction.contains(" and received "))
				{
					String amountWinStr = strAction
							.substring(strAction.indexOf(" and received ") + " and received ".length());

					float amountWin = FormatAmount(amountWinStr);
					hand.addRawGainForPseudo(pseudo, amountWin);

				}

			}

			else if (strAction.contains("finished the tournament in "))
			{
				String placeStr = strAction.substring(strAction.indexOf("finished the tournament in ")
						+ "finished the tournament in ".length());
				if (strAction.contains(" place"))
				{
					placeStr = placeStr.substring(0, placeStr.indexOf(" place"));
				}
				else if (strAction.contains(" place"))
				{
					placeStr = placeStr.substring(0, placeStr.indexOf(" place"));
				}
				int place = Integer.parseInt(
						placeStr.replace("st", "").replace("n", "").replace("th", "").replace("d", "").replace("r", "")
								.replace("e", ""));
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.FINISH, place);
				hand.addFinishForPseudo(pseudo, place);

				if (player.getPseudo().equals(session.getPseudoHero()))
				{
					session.getHero().setFinish(place);
				}

				if (strAction.contains(" and receives "))
				{
					String amountWinStr = strAction
							.substring(strAction.indexOf(" and receives ") + " and receives ".length());

					float amountWin = FormatAmount(amountWinStr);

					hand.addRawGainForPseudo(pseudo, amountWin);

				}
				if (strAction.contains(" and received "))
				{
					String amountWinStr = strAction
							.substring(strAction.indexOf(" and received ") + " and received ".length());

					float amountWin = FormatAmount(amountWinStr);
					hand.addRawGainForPseudo(pseudo, amountWin);
				}
			}

			else if (strAction.contains("finished the tournament"))
			{
				// A finish line without a place after "in " is ignored.
				return;
			}
			else if (strAction.contains(" wins the tournament "))
			{
				// A tournament win is recorded as finish 1. When both prize wordings appear, only
				// " and receives " is used.
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.FINISH, 1);
				hand.addFinishForPseudo(pseudo, 1);

				if (strAction.contains(" and receives "))
				{
					String amountWinStr = strAction
							.substring(strAction.indexOf(" and receives ") + " and receives ".length());

					float amountWin = FormatAmount(amountWinStr);
					hand.addRawGainForPseudo(pseudo, amountWin);
				}
				else if (strAction.contains(" and received "))
				{
					String amountWinStr = strAction
							.substring(strAction.indexOf(" and received ") + " and received ".length());

					float amountWin = FormatAmount(amountWinStr);
					hand.addRawGainForPseudo(pseudo, amountWin);
				}
			}
			else if (strAction.contains("seconds left to act"))
			{
				// Time-bank lines become a TANK event with amount 0.
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.TANK, 0);
			}
			else if (strAction.contains(" bounty for eliminating"))
			{
				// "wins the $10 bounty for eliminating PlayerC" adds 10 as this player's bounty.
				// In the splitting form the whole amount goes to the one name before the colon,
				// without dividing it.
				if (strAction.contains("wins the "))
				{
					String amountWinStr = subString(strAction, "wins the ", " bounty for eliminating");

					float amountWin = FormatAmount(amountWinStr);
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.WIN_BOUNTY, amountWin);
					hand.addBountyForPseudo(pseudo, amountWin);

					if (player.getPseudo().equals(session.getPseudoHero()))
					{
						session.addAmountKO(amountWin);
					}
				}
				else if (strAction.contains(" splitting the "))
				{
					String amountWinStr = subString(strAction, " splitting the ", " bounty for eliminating");

					float amountWin = FormatAmount(amountWinStr);
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.WIN_BOUNTY, amountWin);
					hand.addBountyForPseudo(pseudo, amountWin);

					if (player.getPseudo().equals(session.getPseudoHero()))
					{
						session.addAmountKO(amountWin);
					}
				}

			}
			else if (strAction.startsWith("wins ") && strAction.contains(" for eliminating "))
			{
				// "wins $5 for eliminating PlayerC" takes the amount between "wins " and " for
				// eliminating " as a bounty, and it counts toward the hero's knockout total when
				// the name matches.
				String amountWinStr = subString(strAction, "wins ", " for eliminating ");

				float amountWin = FormatAmount(amountWinStr);
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.WIN_BOUNTY, amountWin);
				hand.addBountyForPseudo(pseudo, amountWin);

				if (player.getPseudo().equals(session.getPseudoHero()))
				{
					session.addAmountKO(amountWin);
				}
			}
			else if (strAction.startsWith("wins ") && strAction.contains(" for splitting the elimination "))
			{
				String amountWinStr = subString(strAction, "wins ", " for splitting the elimination ");

				float amountWin = FormatAmount(amountWinStr);
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.WIN_BOUNTY, amountWin);
				hand.addBountyForPseudo(pseudo, amountWin);

				if (player.getPseudo().equals(session.getPseudoHero()))
				{
					session.addAmountKO(amountWin);
				}
			}

			else if (strAction.contains("wins an entry to tournament "))
			{
				// A hero who wins a tournament entry gets the ticket marker -1 on both the hero
				// object and the session's player record. Errors here, such as a missing player,
				// are ignored.
				String tournoi = strAction.substring(strAction.indexOf("wins an entry to tournament "));
				if (tournoi.contains("' ticket"))
				{
					tournoi = tournoi.substring(0, tournoi.indexOf("' ticket"));
				}

				try

				{
					if (pseudo.equals(session.getPseudoHero()))
					{
						session.getHero().setTicket(-1);
						session.getPlayer(session.getPseudoHero()).setTicket(-1);
					}
				}
				catch (Exception e)
				{

				}

			}
			else if (strAction.contains("wins a '"))
			{
				// For the hero, a ticket name with "FR Step " is valued by getMoneyOfStepTicket
				// and added as raw gain. Any other ticket sets the marker -1, which loadSummary
				// later checks on the stored session.
				String tournoi = strAction.substring(strAction.indexOf("wins a '"));
				if (tournoi.contains("' ticket"))
				{
					tournoi = tournoi.substring(0, tournoi.indexOf("' ticket"));
				}

				if (pseudo.equals(session.getPseudoHero()))
				{
					if (tournoi.contains("FR Step "))
					{
						float amountTicket = getMoneyOfStepTicket(tournoi);
						session.getPlayer(player.getPseudo()).addRawGain(amountTicket);
					}
					else
					{
						session.getPlayer(session.getPseudoHero()).setTicket(-1);
						session.getHero().setTicket(-1);
					}

				}

			}
			else if (strAction.contains("cashed out the hand for "))
			{
				// A cash-out amount is credited as the seat's collection and the hand is flagged.
				// getHand uses the flag to handle the later "pot not awarded" summary line for
				// that seat.
				String amountWinStr = strAction
						.substring(strAction.indexOf("cashed out the hand for ") + "cashed out the hand for ".length());

				float amountWin = FormatAmount(amountWinStr);
				hand.addSeatCollect(player.getSeat(), amountWin);
				hand.setCashout(true);
				System.err.println(player + " cashed out " + amountWin);
			}

			else if (type == StatisticVariables.HandEventType.NONE)
			{
				SelnolinUtils.error(step.getId() + " UNKOWN ACTION : " + line + "#" + hand.getStartDate());
				loggerError(line, ERROR_ACTION);
				return;
			}

			// Branches that set a type end here with one addPokerAction call. Branches that record
			// their own events leave the type at NONE.
			if (type != StatisticVariables.HandEventType.NONE)
			{
				super.addPokerAction(player, hand, type, amount);
			}
		}

		catch (Exception e)
		{

			loggerError(line, ERROR_ACTION);

			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns a fixed amount for step numbers 0 to 6 read after "FR Step "; for example step 3
	 * gives 10. Any other number or a parse failure gives -1. Before the number is read, a
	 * non-real-money session is switched to EURO with its buy-in zeroed.
	 */
	private float getMoneyOfStepTicket(String ticketName)
	{
		try

		{
			if (session.getCurrency().isNotRealMoney())
			{
				session.setBuyInWithRake(0);
				session.setCurrency(PokerVariables.Currency.EURO);
			}

			String idTicket = ticketName.substring(ticketName.indexOf("FR Step ") + "FR Step ".length());

			if (idTicket.contains(" "))
			{
				idTicket = idTicket.substring(0, idTicket.indexOf(" "));
			}

			int num = Integer.parseInt(idTicket);

			switch (num)
			{
				case 0:
					return 0.3f;
				case 1:
					return 1f;
				case 2:
					return 3f;
				case 3:
					return 10f;
				case 4:
					return 30f;
				case 5:
					return 100f;
				case 6:
					return 300f;
			}

		}
		catch (Exception e)
		{
			loggerError("Error in parsing ticket :" + ticketName, ERROR_ACTION);
		}

		return -1;

	}

	/**
	 * Returns the text after the last occurrence of prefix and before the next occurrence of
	 * suffix. An empty or missing marker leaves that side uncut. Example: subString("a - b, c", "
	 * - ", ", ") gives "b".
	 */
	private String subString(String texte, String prefix, String suffix)
	{
		if (!prefix.equals(""))
		{
			if (texte.contains(prefix))
			{
				texte = texte.substring(texte.lastIndexOf(prefix) + prefix.length());
			}
		}

		if (!suffix.equals(""))
		{
			if (texte.contains(suffix))
			{
				texte = texte.substring(0, texte.indexOf(suffix));
			}

		}
		return texte;
	}

	/**
	 * Turns a money or chip string into a float. It trims, drops one trailing dot, removes ')' and
	 * ']', turns commas into dots, removes normal and non-breaking spaces and, through
	 * subCurrency, currency signs and codes. Examples: "€12.5)" gives 12.5, and "3,5" gives 3.5.
	 * Any parse failure is logged and 0 is returned.
	 */
	private float FormatAmount(String amountSTR) throws Exception

	{
		try

		{
			amountSTR = amountSTR.trim();
			if (amountSTR.endsWith("."))
			{
				amountSTR = amountSTR.substring(0, amountSTR.length() - 1);
			}

			char espace1 = Character.toChars(160)[0];

			String newAmountStr = amountSTR.replace(")", "").replace(",", ".").trim().replace("]", "")
					.replace("" + espace1, "").replace(" ", "");

			newAmountStr = subCurrency(newAmountStr);

			// Leading characters are dropped one at a time until the first one is a digit. A
			// string without digits ends up empty, parseFloat then fails, and the catch returns 0.
			boolean go = true;
			while (go && newAmountStr.length() > 0)
			{
				try

				{
					Integer.parseInt("" + newAmountStr.charAt(0));
					go = false;
				}
				catch (Exception e)
				{
					newAmountStr = newAmountStr.substring(1);
				}
			}

			// The number ends at the first character that is neither a digit nor a dot. For
			// example "12.5X" is cut to "12.5".
			int index = -1;

			for (int k = 0; k < newAmountStr.length(); k++)
			{
				String s = "" + newAmountStr.charAt(k);

				if (!s.equals("."))
				{
					try

					{

						Integer.parseInt(s);
					}
					catch (Exception e)
					{
						index = k;
						break;
					}
				}
			}
			if (index != -1)
			{
				newAmountStr = newAmountStr.substring(0, index);
			}

			return Float.parseFloat(newAmountStr.trim());
		}
		catch (Exception e)
		{
			loggerError(amountSTR, ERROR_LOADSUMMARY);
			SelnolinUtils.error(e.getMessage(), e);
			return 0;
		}
	}

	/**
	 * Reads the tournament id between "Tournament #" (or the fast-fold tournament marker) and the
	 * next comma, removing dashes. Example: "Tournament #123456789, ..." gives 123456789. On
	 * failure the session error id is incremented and returned, so each bad header gets a new
	 * fallback id.
	 */
	private long loadSessionIDTournament(String line)
	{
		try

		{
			String idTournoi = "0";

			if (line.contains("Tournament #"))
			{
				idTournoi = line.substring(line.indexOf("Tournament #") + "Tournament #".length());
			}
			else if (line.contains("Tournament Zoom #"))
			{
				idTournoi = line.substring(line.indexOf("Tournament Zoom #") + "Tournament Zoom #".length());
			}
			idTournoi = idTournoi.substring(0, idTournoi.indexOf(","));
			idTournoi = idTournoi.replace("-", "");

			return Long.parseLong(idTournoi);
		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(), e);
			loggerError(line, ERROR_ENTETE);
			incrementSessionErrorId();
			return getSessionErrorId();
		}

	}

	/**
	 * Returns the text upper-cased, with currency signs and codes removed, including the
	 * replacement character U+FFFD that getCurrency also counts as euro. Callers therefore get
	 * upper-case text back.
	 */
	private String subCurrency(String text)
	{
		return text.toUpperCase().replace("€", "").replace("\ufffd", "").replace("$", "").replace("EUR", "").replace("USD", "")
				.replace("FPPs", "").replace("FPP", "").replace("FP", "").replace("SC", "").replace("CAP", "");
	}

	/**
	 * Sets the session variant from the first matching name, accepting both word orders. Longer
	 * names are tested first because "Limit Hold'em" is contained in "No Limit Hold'em" and in
	 * "Pot Limit Hold'em". "Omaha Hi/Lo" maps to pot-limit Omaha, while the "H/L" spellings, draw,
	 * stud, razz and mixed games become OTHER_VARIANT. Text matching none of these leaves the
	 * variant unchanged.
	 */
	private void loadGameVariantSession(String limitSTR)
	{
		if (limitSTR.contains("No Limit Hold'em") || limitSTR.contains("Hold'em No Limit"))
		{
			session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Pot Limit Hold'em") || limitSTR.contains("Hold'em Pot Limit"))
		{
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Limit Hold'em") || limitSTR.contains("Hold'em Limit"))
		{
			session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Pot Limit Omaha") || limitSTR.contains("Omaha Pot Limit"))
		{
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		}

		else if (limitSTR.contains("Limit Omaha") || limitSTR.contains("Omaha Limit"))
		{
			session.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
		}
		else if (limitSTR.contains("Omaha Hi/Lo"))
		{
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		}
		else if (limitSTR.contains("5 Card Draw"))
		{
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
		else if (limitSTR.contains("7 Card Stud"))
		{
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
		else if (limitSTR.contains("Stud H/L"))
		{
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
		else if (limitSTR.contains("Omaha H/L"))
		{
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
		else if (limitSTR.contains("Razz"))
		{
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
		else if (limitSTR.contains("8-Game"))
		{
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
	}

	/**
	 * Same mapping applied to a hand's first line, returning the same hand object. Only the "No
	 * Limit Hold'em" word order is checked for the hold'em names, and text that matches nothing
	 * keeps the hand's current variant.
	 */
	private PokerHand loadGameVariantHand(String limitSTR, PokerHand hand)
	{
		if (limitSTR.contains("No Limit Hold'em"))
		{
			hand.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Pot Limit Hold'em"))
		{
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Limit Hold'em"))
		{
			hand.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		}
		else if (limitSTR.contains("Pot Limit Omaha") || limitSTR.contains("Omaha Pot Limit"))
		{
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		}
		else if (limitSTR.contains("Limit Omaha"))
		{
			hand.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
		}
		else if (limitSTR.contains("Omaha Hi/Lo"))
		{
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		}
		else if (limitSTR.contains("5 Card Draw"))
		{
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
		else if (limitSTR.contains("7 Card Stud"))
		{
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
		else if (limitSTR.contains("Stud H/L"))
		{
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
		else if (limitSTR.contains("Omaha H/L"))
		{
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
		else if (limitSTR.contains("Razz"))
		{
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
		else if (limitSTR.contains("8-Game"))
		{
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
		return hand;
	}

	/**
	 * Reads a tournament's buy-in from the first word after the first ", ": either "buyin+rake" or
	 * "buyin+bounty+rake". A bounty part marks the session as knockout and is added to the buy-in.
	 * Example: "$10+$1+$1.50" gives buy-in 10, bounty 1 and rake 1.5, stored as buy-in with rake
	 * 12.5 and rake 1.5. "Freeroll" gives buy-in 0 in the reference currency.
	 */
	private void loadBuyInRakeAndCurrency(String line)
	{
		try

		{
			PokerVariables.Currency currency = PokerVariables.Currency.UNKNOWN;
			float buyIn = -1;
			float rake = -1;
			float amountKO = 0;

			if (line.contains(", "))
			{
				line = line.substring(line.indexOf(", ") + ", ".length());
			}
			else
			{
				loggerError(line, ERROR_ENTETE);
			}

			String buyInStr = "";
			try

			{
				if (!"".equals("") && line.contains(""))
				{
					buyInStr = line.substring(0, line.indexOf(""));
				}
				else
				{
					buyInStr = line.substring(0, line.indexOf(" "));
				}
			}
			catch (Exception e)
			{
				loggerError(line, ERROR_ENTETE);
				return;
			}

			currency = getCurrency(buyInStr);

			int index = buyInStr.indexOf("+");

			if (index > -1)
			{
				String rakeStr = buyInStr.substring(index + "+".length());
				buyInStr = buyInStr.substring(0, index);

				int index2 = rakeStr.indexOf("+");

				if (index2 > -1)
				{
					String koStr = rakeStr.substring(0, index2);
					rakeStr = rakeStr.substring(index2 + "+".length());

					amountKO = FormatAmount(koStr);
					session.setGameSpecialty(FilterVariables.GameSpecialty.KNOCKOUT_TYPE);
				}
				rake = FormatAmount(rakeStr);

			}

			// buy in and ko are parsed together
			if (buyInStr.trim().equals("Freeroll"))
			{
				buyIn = 0;
				currency = SelnolinApplication.getParametersService().getReferenceCurrency();
			}
			else
			{
				buyIn = FormatAmount(buyInStr);
			}

			// With no '+' the rake stays -1, the buy-in alone is stored as buy-in with rake, and
			// -1 is stored as the session rake.
			buyIn = buyIn + amountKO;

			if (rake != -1)
			{
				session.setBuyInWithRake(buyIn + rake);
			}
			else
			{
				session.setBuyInWithRake(buyIn);
			}

			session.setRake(rake);
			session.setCurrency(currency);
		}
		catch (Exception e)
		{
			loggerError(line, ERROR_ENTETE);
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 * Builds a cash-game id from the header's hand number: the text after the matching marker up
	 * to ':', with dashes removed and the digits of numberOfCashGame appended. Example:
	 * "#245678901:" with counter 0 gives 2456789010. The branch chosen depends on isZoom and
	 * isHomeGame, so setLanguageParsing must already have run for this header, as getSession does.
	 */
	private long loadSessionIDCashGame(String line)
	{
		String idCashGame = "0";

		if (isZoom && line.contains("Main PokerStars Zoom No "))
		{
			idCashGame = line.substring(line.indexOf("Main PokerStars Zoom No ") + "Main PokerStars Zoom No ".length());
		}
		else if (isZoom && line.contains("Main PokerStars Zoom n\u00b0"))
		{
			idCashGame = line.substring(line.indexOf("Main PokerStars Zoom n\u00b0") + "Main PokerStars Zoom n\u00b0".length());
		}
		else if (isZoom && line.contains("PokerStars Zoom Hand #"))
		{
			idCashGame = line.substring(line.indexOf("PokerStars Zoom Hand #") + "PokerStars Zoom Hand #".length());
		}
		else if (isHomeGame == false && line.contains("#"))
		{
			idCashGame = line.substring(line.indexOf("#") + "#".length());
		}
		else if (isHomeGame == false && line.contains("#"))
		{
			idCashGame = line.substring(line.indexOf("#") + "#".length());
		}
		else if (isHomeGame == true && line.contains(" #"))
		{
			idCashGame = line.substring(line.indexOf(" #") + " #".length());
		}
		else if (line.contains("Main PokerStars n\u00b0"))
		{
			idCashGame = line.substring(line.indexOf("Main PokerStars n\u00b0") + "Main PokerStars n\u00b0".length());
		}
		idCashGame = idCashGame.substring(0, idCashGame.indexOf(":"));
		idCashGame = idCashGame.replace("-", "");

		idCashGame = idCashGame + numberOfCashGame;

		return Long.parseLong(idCashGame);
	}

	/**
	 * Only the "Match Round II" text marks a shoot-out.
	 */
	private boolean isShootOut(String firstLine)
	{
		if (firstLine.contains("Match Round II"))
		{
			return true;
		}
		return false;
	}

	/**
	 * Classifies a currency by symbol or code after removing parentheses and '+'. A euro sign or
	 * U+FFFD gives EURO, '$' gives DOLLAR, FPP, FP or SC give FPP, and anything else, plain chip
	 * counts included, gives PLAYMONEY. The order matters: text holding both '€' and '$' is EURO.
	 */
	private PokerVariables.Currency getCurrency(String text)
	{

		text = text.replace("(", "").replace(")", "").replace("+", "");

		if (text.contains("€") || text.contains("\ufffd"))
		{
			return PokerVariables.Currency.EURO;
		}
		if (text.contains("$"))
		{
			return PokerVariables.Currency.DOLLAR;
		}
		if (text.contains("FPP") || text.contains("FPPs") || text.contains("FP") || text.contains("SC"))
		{
			return PokerVariables.Currency.FPP;
		}

		return PokerVariables.Currency.PLAYMONEY;

	}

	/**
	 * Routes a body line seen before the summary. Hole cards, uncalled bets, "collected ... from"
	 * pot wins, chat, re-buys, add-ons and tournament wins are handled here, and everything else
	 * goes to setPokerAction. An exception is reported and only that line is skipped.
	 */
	private void manageStep(String line, PokerHand hand)
	{
		try

		{

			if (line.startsWith("Dealt to "))
			{
				setHeroHoleCards(line, hand);
			}
			else
			{
				if (line.contains("Uncalled bet ("))
				{
					// "Uncalled bet ($5) returned to PlayerA" gives pseudo PlayerA and amount 5.
					// If the name is not found, a trailing dot is removed and the lookup is tried
					// again.
					String pseudo = line.substring(line.indexOf(") returned to ") + ") returned to ".length()).trim();
					String debut = line.substring("Uncalled bet (".length());

					PokerPlayer player = hand.getPlayer(pseudo);
					if (player == null)
					{
						if (pseudo.endsWith("."))
						{
							pseudo = pseudo.substring(0, pseudo.length() - 1);
						}
						player = hand.getPlayer(pseudo);
						if (player == null)
						{
							SelnolinUtils.info("PSEUDO " + pseudo + "UNRECOGNIZE UNCALLED BET " + line);
							loggerError(line, ERROR_ACTION);
							return;
						}

					}

					float amount = FormatAmount(debut.substring(0, debut.indexOf(") returned to ")));

					super.addPokerAction(player, hand, StatisticVariables.HandEventType.UNCALLED_BET, amount);
				}
				else if (line.contains("collected ") && line.contains(" from "))
				{
					// "PlayerA collected 12 from pot" adds 12 to PlayerA's seat total. The name is
					// everything before "collected ". If the amount cannot be read, 0 is added.
					int indexC1 = line.indexOf("collected ");
					int indexC2 = line.indexOf(" from ");
					String pseudo = line.substring(0, indexC1).trim();
					String amountSTR = line.substring(indexC1 + "collected ".length(), indexC2);
					PokerPlayer player = hand.getPlayer(pseudo.trim());
					if (player == null)
					{
						SelnolinUtils.info("PSEUDO UNRECOGNIZE " + line);
						loggerError(line, ERROR_ACTION);
						return;
					}

					float amount = 0;
					try

					{
						amount = FormatAmount(amountSTR);
					}
					catch (Exception e)
					{

						SelnolinUtils.error(e.getMessage(), e);
						loggerError(line, ERROR_ACTION);
					}
					hand.addSeatCollect(player.getSeat(), amount);
				}
				else if (line.contains("said, \""))
				{
					setTchatAction(line, hand);
				}
				else if (line.contains(" re-buys and receives "))
				{
					// The rebuy price follows " chips for ", or is the buy-in with rake when that
					// is absent. A price above buy-in with rake plus rake counts as two rebuys at
					// half the price each. Example: buy-in with rake 11, rake 1 and price 22: 22
					// is more than 12, so two rebuys at 11.
					String pseudo = line.substring(0, line.indexOf(" re-buys and receives "));

					String chipsStr = line.substring(
							line.indexOf(" re-buys and receives ") + " re-buys and receives ".length());

					float price = 0;
					if (chipsStr.contains(" chips for "))
					{
						price = FormatAmount(chipsStr.substring(chipsStr.indexOf(" chips for ") + " chips for ".length()));

						chipsStr = chipsStr.substring(0, chipsStr.indexOf(" chips for "));
					}
					else
					{
						price = session.getBuyInWithRake();
					}

					if (price > session.getBuyInWithRake() + session.getRake())
					{
						hand.addRebuysForPseudo(pseudo, 2);
						price = price / 2;
					}
					else
					{
						hand.addRebuysForPseudo(pseudo, 1);
					}

					session.setRebuy(price);

					PokerPlayer player = hand.getPlayer(pseudo);
					if (player != null)
					{

						float amount;
						if (chipsStr.contains(" chips for "))
						{
							amount = Float
									.parseFloat(chipsStr.substring(0, chipsStr.indexOf(" chips for ") + " chips for ".length()));
						}
						else
						{
							amount = Float.parseFloat(chipsStr.replace(" chips", ""));
						}

						super.addPokerAction(player, hand, StatisticVariables.HandEventType.REBUY, amount);
					}

				}

				else if (line.contains(" takes the add-on and receives "))
				{
					// Taking the add-on counts as one more rebuy for the named player.
					String pseudo = line.substring(0, line.indexOf(" takes the add-on and receives "));

					hand.addRebuysForPseudo(pseudo, 1);

				}

				else if (line.contains(" wins the tournament "))
				{
					// Here the winner is the text before " wins the tournament ", and the prize is
					// the first word after " and receives " or " and received ". A real-money
					// prize in a non-real-money session zeroes the buy-in and switches the
					// currency to EURO.
					String pseudo = line.substring(0, line.indexOf(" wins the tournament "));

					PokerPlayer player = hand.getPlayer(pseudo);
					if (player != null)
					{
						hand.addFinishForPseudo(player.getPseudo(), 1);
						super.addPokerAction(player, hand, StatisticVariables.HandEventType.FINISH, 1);
						if (line.contains(" and receives "))
						{
							String amountWinStr = line
									.substring(line.indexOf(" and receives ") + " and receives ".length());
							amountWinStr = amountWinStr.substring(0, amountWinStr.indexOf(" "));
							if (session.getCurrency().isNotRealMoney())
							{
								PokerVariables.Currency currencyPrize = getCurrency(amountWinStr);
								if (currencyPrize.isRealMoney())
								{
									session.setBuyInWithRake(0);
									session.setCurrency(PokerVariables.Currency.EURO);
								}
							}
							float amountWin = FormatAmount(amountWinStr);
							hand.addRawGainForPseudo(player.getPseudo(), amountWin);
						}
						else if (line.contains(" and received "))
						{
							String amountWinStr = line
									.substring(line.indexOf(" and received ") + " and received ".length());
							amountWinStr = amountWinStr.substring(0, amountWinStr.indexOf(" "));
							if (session.getCurrency().isNotRealMoney())
							{
								PokerVariables.Currency currencyPrize = getCurrency(amountWinStr);
								if (currencyPrize.isRealMoney())
								{
									session.setBuyInWithRake(0);
									session.setCurrency(PokerVariables.Currency.EURO);
								}
							}
							float amountWin = FormatAmount(amountWinStr);
							hand.addRawGainForPseudo(player.getPseudo(), amountWin);
						}

					}
					else
					{
						SelnolinUtils.info("PSEUDO UNRECOGNIZE WIN TOURNAMENT" + line);
						loggerError(line, ERROR_ACTION);
						return;
					}

				}
				else
				{
					setPokerAction(line, hand);
				}

			}

		}
		catch (Exception e)
		{

			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Handles lines after the summary header. "Total pot 120 | Rake 3" gives pot 120 and rake 3, a
	 * separate " | Rake " line gives the rake alone, and "NAME ... mucked [cards]" lines store the
	 * shown cards. Summary-only hands skip all of this.
	 */
	private void manageSummary(String line, PokerHand hand)
	{

		if (hand.isOnlySummary())
		{

		}
		else
		{
			if (line.startsWith("Total pot "))
			{
				String mainPotStr = "0";
				try

				{

					String potStr = line.substring(line.indexOf("Total pot ") + "Total pot ".length());

					try

					{
						mainPotStr = potStr.substring(0, potStr.indexOf(" "));

					}
					catch (Exception e1)
					{

						e1.printStackTrace();
						loggerError(line + "[" + hand.getHandNum() + "]", ERROR_LOADSUMMARY);
					}

					float potSize = FormatAmount(mainPotStr);

					if (line.contains(" | Rake "))
					{
						String rakeSTR = line.substring(line.indexOf(" | Rake ") + " | Rake ".length()).trim();

						float handRake = FormatAmount(rakeSTR);
						hand.setRake(handRake);

					}
					hand.setPotSize(potSize);
					int index;
					while (potStr.contains(". "))
					{
						index = potStr.indexOf(". ");

						String sidePot = potStr.substring(0, index);
						sidePot = sidePot.substring(sidePot.lastIndexOf(" ") + 1);

						potStr = potStr.substring(index + 1);
					}

				}
				catch (Exception e)
				{
					loggerError(line + "[" + hand.getHandNum() + "]", ERROR_LOADSUMMARY);
					SelnolinUtils.error(line);
					SelnolinUtils.error(e.getMessage(), e);
				}

			}
			else if (line.contains(" | Rake "))
			{
				try

				{
					float handRake = FormatAmount(line.substring(line.indexOf(" | Rake ") + " | Rake ".length()).trim());
					hand.setRake(handRake);

				}
				catch (Exception e)
				{
					SelnolinUtils.error(e.getMessage(), e);
					loggerError(line + "[" + hand.getHandNum() + "]", ERROR_LOADSUMMARY);
				}

			}

			else if (line.contains(": ") && line.contains("mucked "))
			{
				try

				{
					// For "Seat 4: PlayerA (button) mucked [Ah Kd]" the text after ": " is
					// searched word by word for a seated name, and the last brackets give the
					// cards. Errors here are dropped silently.
					line = line.substring(line.indexOf(": ") + ": ".length());

					String resteLigne = line;

					String pseudo = line.substring(0, line.indexOf(" "));

					PokerPlayer player = hand.getPlayer(pseudo);
					while (player == null)
					{
						resteLigne = resteLigne.substring(resteLigne.indexOf(" ") + " ".length());
						pseudo = pseudo + " " + resteLigne.substring(0, resteLigne.indexOf(" "));
						player = hand.getPlayer(pseudo);
					}

					String strCards = "";
					if (line.contains("["))
					{
						strCards = line.substring(line.lastIndexOf("[") + "[".length(), line.lastIndexOf("]"));
						player.setCards(super.getCards(strCards));
					}
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.MUCK, 0);
				}
				catch (Exception e)
				{

				}
			}

		}
	}

	/**
	 * From "Dealt to PlayerA [Ah Kd]" it updates the session's hero pseudo, gives the seated
	 * player the cards, makes that player the hand's hero and refreshes the session hero. A name
	 * not seated in this hand logs a card error and leaves the hand without a hero.
	 */
	private void setHeroHoleCards(String line, PokerHand hand)
	{
		String strCards = "";
		try

		{
			String pseudo = line.substring("Dealt to ".length(), line.lastIndexOf(" ["));

			if (!pseudo.equals(this.session.getPseudoHero()))
			{
				this.session.setPseudoHero(pseudo);
			}
			PokerPlayer player = hand.getPlayer(pseudo);
			if (player == null)
			{
				loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
				return;
			}

			strCards = line.substring(line.lastIndexOf("[") + 1, line.lastIndexOf("]"));
			List<PokerCard> cards = super.getCards(strCards);
			player.setCards(cards);

			hand.setHero(player);

			setHeroSession(line);
		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(), e);
			loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
		}
	}

	/**
	 * "PlayerA said, \"text\"" becomes a SAID chat event holding the text up to the next quote. It
	 * is dropped when the speaker is not seated or the hand has no step yet.
	 */
	private void setTchatAction(String line, PokerHand hand)
	{
		try

		{
			PokerStep step = hand.getLastStep();

			String pseudo = line.substring(0, line.lastIndexOf("said, \"")).trim();

			PokerPlayer player = hand.getPlayer(pseudo);

			if (step != null && player != null)
			{
				String tchat = line.substring(line.lastIndexOf("said, \"") + "said, \"".length());
				tchat = tchat.substring(0, tchat.indexOf("\""));

				super.addTchat(player, hand, StatisticVariables.HandEventType.SAID, tchat);
			}
		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(), e);
			loggerError(line + " [" + hand.getHandNum() + "]", ERROR_TCHAT);
		}

	}

	/**
	 * Parses a tournament summary file in two stages. The header block, up to a blank line or
	 * "Tournament finished ", gives id, buy-in, rake, prize pool, start date, entry count and any
	 * target tournament. The remaining lines list finishers as "place: NAME (...), prize" together
	 * with the hero's "You finished" lines. The results are written onto the hero's stored
	 * tournament session and saved by finaliseSummary, which runs on a timer after five seconds
	 * when loading for the HUD.
	 */
	private void loadSummary(BufferedReader buffer, List<File> allFiles, boolean keepBuffersForHud) throws Exception
	{
		long tid = 0;
		float pricepool = 0;
		float targetBuyIn = 0;
		boolean qualified = false;
		float buyIn = 0;
		float rake = 0;
		int entries = 0;
		float rebuy = 0;
		int nbRebuys = 0;

		PokerVariables.Currency currency = PokerVariables.Currency.DOLLAR;

		String pseudo;
		MultiValuedMap<String, Integer> finishsByPseudos = new ArrayListValuedHashMap<>();

		int placeHero = -1;
		float winHero = 0;
		Timestamp dateSummary = new Timestamp(0);
		String pseudoHero = "";

		String line = "";
		int nbTickets = 0;
		int nbFinishes = 0;
		try

		{
			// The header block must end with a blank line or a "Tournament finished " line before
			// end of file, because each line is trimmed as soon as it is read.
			line = buffer.readLine().trim();
			while (line != null && !line.equals("")
					&& !line.startsWith("Tournament finished "))
			{
				// A satellite's target buy-in sets how many tickets the prize pool pays; for
				// example pool 550 and target 55 give 10. The count is only computed if the prize
				// pool line came first, since pricepool is 0 until then.
				if (line.contains("Target Tournament "))
				{
					if (line.contains("Buy-In: "))
					{

						String amountWinStr = line.substring(line.lastIndexOf("Buy-In: ") + "Buy-In: ".length());

						targetBuyIn = Float.parseFloat(amountWinStr.replace("€", "").replace(" EUR", "").replace("$", "")
								.replace(" USD", ""));
						if (pricepool > 0)
						{
							try

							{
								nbTickets = (int) (pricepool / targetBuyIn);
							}
							catch (Exception e)
							{
								SelnolinUtils.error(e.getMessage(), e);
								SelnolinUtils.info("PokerStarsSessionsManager.loadSummary() LINE=" + line);
							}
						}
					}
				}
				else if (line.contains("Total Prize Pool: "))
				{
					pricepool = FormatAmount(line
							.substring(line.lastIndexOf("Total Prize Pool: ") + "Total Prize Pool: ".length()).replace("€", "")
							.replace(" EUR", "").replace("$", "").replace(" USD", ""));
					// The pool's currency becomes the summary currency until a later "Buy-In: "
					// line sets it again.
					currency = getCurrency(line);
				}
				else if (line.contains("Tournament started "))
				{
					String startDateStr = line.substring(line.indexOf("Tournament started ") + "Tournament started ".length());

					long dateInMillis = loadDateInMillisPs(startDateStr);
					dateSummary = new Timestamp(dateInMillis);

				}
				else if (line.contains("Buy-In: "))
				{
					// The buy-in text is split at '/' into buy-in and rake. For example "$10/$1
					// USD" gives 10 and 1. Without '/' the rake is 0.
					String buyInStr = line.substring(line.indexOf("Buy-In: ") + "Buy-In: ".length());

					currency = getCurrency(buyInStr);
					rake = 0;
					int index = buyInStr.indexOf("/");
					if (index > -1)
					{
						String rakeStr = buyInStr.substring(index + "+".length());
						buyInStr = buyInStr.substring(0, index);
						rake = FormatAmount(rakeStr);
					}
					else
					{
						rake = 0;
					}
					buyIn = FormatAmount(buyInStr);

				}
				else if (line.contains("PokerStars Tournament #"))
				{

					// The id runs from the summary marker to the last comma. The hero name is then
					// taken from the stored session of that tournament when one exists; otherwise
					// it stays empty.
					String idStr = line.substring(
							line.lastIndexOf("PokerStars Tournament #") + "PokerStars Tournament #".length());
					if (line.contains(","))
					{
						idStr = idStr.substring(0, idStr.lastIndexOf(","));
					}
					tid = Long.parseLong(idStr);
					try

					{
						PokerSession databaseSession = SelnolinApplication.getSessionService().getSessionByTid(tid,
								RoomsVariables.RoomType.POKERSTARS, 1);
						pseudoHero = databaseSession.getHero().getPseudo();
					}
					catch (Exception e)
					{
						SelnolinUtils.info("hero unknown");
					}

				}
				else if (line.contains(" players"))
				{
					// A line such as "180 players" gives the entry count, which sizes the
					// finishers array.
					String nbEntreesStr = line.substring(0, line.indexOf(" players"));
					entries = Integer.parseInt(nbEntreesStr);
				}

				line = buffer.readLine().trim();

			}
			// The limit check runs before any results are read. A refused summary logs its buy-in
			// and the method stops.
			session.setCurrency(currency);
			session.setBuyInWithRake(buyIn + rake);

			if (super.checkLimitMTT(session, keepBuffersForHud) == false)
			{
				loggerError(session.getSessionType() == 1
						? "BUYIN :" + session.getBuyInWithRake()
						: "bb : " + session.getBbCashGame(), ERROR_SESSION_NOT_ACCEPTED);
				return;
			}

			boolean moneyAttempted = false;
			// finishs holds one pseudo per place at index place - 1.
			String[] finishs = new String[entries];

			HashMap<String, Float> wins = new HashMap<>();
			while (line != null)
			{
				try

				{
					// finishers
					if (line.contains(": "))
					{
						// For "3: PlayerA (x), $12.40 (4%)" the pseudo is the text between ": "
						// and " (", with a trailing "[..]" tag removed, and the place is the text
						// before ": ".
						pseudo = line.substring(line.indexOf(": ") + 2);
						pseudo = pseudo.substring(0, pseudo.indexOf(" ("));

						// strip a trailing [..] tag from the pseudo
						int index = pseudo.lastIndexOf("[");
						if (index != -1)
						{
							int lastIndex = pseudo.lastIndexOf("]");
							if (lastIndex != -1 && lastIndex > index)
							{
								pseudo = pseudo.split("\\[")[0].trim();
							}
						}

						String placeStr = line.substring(0, line.indexOf(": "));

						// A qualifying line sets qualified, provided a target buy-in is known, and
						// sets nbTickets to 0, which turns off the ticket fill-in further down.
						if (line.contains("(qualified for the target tournament)"))
						{
							if (targetBuyIn > 0)
							{
								qualified = true;
								nbTickets = 0;
							}
						}

						// A place beyond the entry count is skipped. A repeated place, as with
						// re-entries, overwrites the array slot but adds another value to
						// finishsByPseudos.
						int place = Integer.parseInt(placeStr.trim());

						if (finishs.length >= place)
						{

							finishs[place - 1] = pseudo;
							finishsByPseudos.put(pseudo, place);

							// Players still playing have no prize yet.
							if (!line.contains(", still playing"))
							{
								// winners
								if (line.contains("%)"))
								{
									String amountWin = line.substring(line.lastIndexOf(", ") + 2, line.lastIndexOf(" ("));

									if (currency.isNotRealMoney())
									{
										currency = getCurrency(amountWin);
										if (currency.isRealMoney())
										{
											buyIn = 0;
											rake = 0;
										}
									}

									// Separator handling: with both '.' and ',' the commas are
									// removed, so "1,234.50" becomes "1234.50". With a comma only,
									// it is removed when more than two characters follow it
									// ("1,234" gives 1234) and otherwise left for FormatAmount to
									// read as a decimal comma ("12,50" gives 12.5).
									if (amountWin.contains(".") && amountWin.contains(","))
									{
										amountWin = amountWin.replace(",", "");
									}
									else if (amountWin.contains(","))
									{
										amountWin = subCurrency(amountWin).trim();

										int index1 = amountWin.indexOf(",");
										if ((index1 + 3) < amountWin.length())
										{
											amountWin = amountWin.replace(",", "");
										}
									}

									Float win = FormatAmount(amountWin);
									if (wins.containsKey(pseudo))
									{
										wins.put(pseudo, wins.get(pseudo) + win);
									}
									else
									{
										wins.put(pseudo, win);
									}
									moneyAttempted = true;
								}
								else if (line.contains(", €"))
								{
									String amountWin = line.substring(line.lastIndexOf(", ") + 2);
									if (currency.isNotRealMoney())
									{
										currency = getCurrency(amountWin);
										if (currency.isRealMoney())
										{
											buyIn = 0;
											rake = 0;
										}

									}

									if (amountWin.contains(".") && amountWin.contains(","))
									{
										amountWin = amountWin.replace(",", "");
									}

									Float win = FormatAmount(amountWin);
									if (wins.containsKey(pseudo))
									{
										wins.put(pseudo, wins.get(pseudo) + win);
									}
									else
									{
										wins.put(pseudo, win);
									}
									moneyAttempted = true;
								}
								else if (line.contains(", $"))
								{
									String amountWin = line.substring(line.lastIndexOf(", ") + 2);
									if (currency.isNotRealMoney())
									{
										currency = getCurrency(amountWin);
										if (currency.isRealMoney())
										{
											buyIn = 0;
											rake = 0;
										}

									}

									if (amountWin.contains(".") && amountWin.contains(","))
									{
										amountWin = amountWin.replace(",", "");
									}

									Float win = FormatAmount(amountWin);
									if (wins.containsKey(pseudo))
									{
										wins.put(pseudo, wins.get(pseudo) + win);
									}
									else
									{
										wins.put(pseudo, win);
									}
									moneyAttempted = true;
								}
								else if (line.contains(", Tournament Ticket ("))
								{
									// For a ticket prize the value is the text after '-' inside
									// the parentheses, or else the first word. For example ",
									// Tournament Ticket (X - $5)" gives "$5" and then 5.
									String amountWin = line.substring(line.lastIndexOf(", Tournament Ticket (") + 20);

									if (amountWin.contains("-"))
									{
										amountWin = amountWin.split("-")[1].replace(")", "").trim();
									}
									else
									{
										amountWin = amountWin.split(" ")[0];
									}

									if (currency.isNotRealMoney())
									{
										currency = getCurrency(amountWin);
										if (currency.isRealMoney())
										{
											buyIn = 0;
											rake = 0;
										}

									}

									amountWin = subCurrency(amountWin);

									if (amountWin.contains(".") && amountWin.contains(","))
									{
										amountWin = amountWin.replace(",", "");
									}

									Float win = FormatAmount(amountWin);
									if (wins.containsKey(pseudo))
									{
										wins.put(pseudo, wins.get(pseudo) + win);
									}
									else
									{
										wins.put(pseudo, win);
									}
									moneyAttempted = true;
								}
								else if (currency == PokerVariables.Currency.PLAYMONEY && line.contains(", "))
								{
									String amountWin = line.substring(line.lastIndexOf(", ") + 1);
									if (!amountWin.trim().isEmpty())
									{

										if (amountWin.contains(".") && amountWin.contains(","))
										{
											amountWin = amountWin.replace(",", "");
										}
										Float win = FormatAmount(amountWin);

										wins.put(pseudo, win);
										SelnolinUtils.error(pseudo + " wins " + win);
										moneyAttempted = true;
									}
								}
							}
						}
					}
					else if (line.contains("You finished in "))
					{
						// On the hero's "You finished in" line, if any money prize was read, each
						// of the first nbTickets places without a prize is credited the target
						// buy-in.
						if (nbTickets > 0 && moneyAttempted == true)
						{
							for (int place = 0; place < nbTickets; place++)
							{
								pseudo = finishs[place];
								if (!wins.containsKey(pseudo))
								{
									wins.put(pseudo, targetBuyIn);
								}
							}
						}

						// Ordinal suffixes are removed, so "You finished in 12th place" gives 12.
						// Only the first such line sets placeHero.
						String placeStr = subString(line, "You finished in ", " place");
						placeStr = placeStr.replace("st", "").replace("nd", "").replace("th", "").replace("rd", "")
								.replace("er", "").replace("e", "");

						if (nbFinishes == 0)
						{
							placeHero = Integer.parseInt(placeStr);
						}
						nbFinishes++;

						// When the hero's place fits within the entries, the hero's total prize is
						// looked up by pseudo. Otherwise placeHero is set to the entry count.
						if (finishs.length >= placeHero)
						{
							try

							{
								if (wins.containsKey(pseudoHero))
								{
									winHero = wins.get(pseudoHero);
								}
							}
							catch (Exception e)
							{
								SelnolinUtils.info("hero unknown");
								pseudoHero = finishs[placeHero - 1];
								if (wins.containsKey(pseudoHero))
								{
									winHero = wins.get(pseudoHero);
								}
							}

						}
						else
						{
							placeHero = finishs.length;
						}

					}
					else if (line.contains("You finished "))
					{
						// Re-entry form: the hero's lowest place among all their finisher lines
						// becomes placeHero, and the number of those lines becomes nbFinishes.
						// Example: finishes at 40 and 7 give placeHero 7 and nbFinishes 2.
						if (nbTickets > 0 && moneyAttempted == true)
						{
							for (int place = 0; place < nbTickets; place++)
							{
								pseudo = finishs[place];
								if (!wins.containsKey(pseudo))
								{
									wins.put(pseudo, targetBuyIn);
								}
							}
						}

						nbFinishes++;

						if (finishs.length >= placeHero)
						{
							try

							{

								if (wins.containsKey(pseudoHero))
								{
									winHero = wins.get(pseudoHero);
								}

								// best place reached by the hero
								Collection<Integer> places = finishsByPseudos.get(pseudoHero);
								int finalPlace = -1;

								for (Integer place : places)
								{
									if (place < finalPlace || finalPlace == -1)
									{

										finalPlace = place;
									}
								}
								nbFinishes = places.size();
								placeHero = finalPlace;

							}
							catch (Exception e)
							{
								e.printStackTrace();
								SelnolinUtils.error(e.getMessage(), e);
								pseudoHero = finishs[placeHero - 1];
								if (wins.containsKey(pseudoHero))
								{
									winHero = wins.get(pseudoHero);
								}
							}
						}
						else
						{
							placeHero = finishs.length;
						}
					}
					else if (line.contains(" re-entries for a total of "))
					{
					}

				}
				catch (Exception e)
				{
					loggerError(line, ERROR_LOADSUMMARY);
					SelnolinUtils.error(e.getMessage(), e);
				}

				line = buffer.readLine();

			}

			boolean reentry = false;

			// More than one finish for the hero marks a re-entry, and the buy-in is stored as the
			// rebuy price.
			if (nbFinishes > 1)
			{
				reentry = true;
				session.setRebuy(buyIn);
			}

			// The "Tournament started " date sets the year, the zero-based month and the start
			// date. Without that line the epoch is used.
			Calendar dateSession = Calendar.getInstance();
			dateSession.setTime(dateSummary);

			session.setYear(dateSession.get(Calendar.YEAR));
			session.setMonth(dateSession.get(Calendar.MONTH));
			session.setStartDate(dateSummary, true);

			session.setPseudoHero(pseudoHero);
			// A hero unknown to the player service (id -1) ends here with ERROR_TS_WITHOUT_HH and
			// nothing is updated.
			int playerId = SelnolinApplication.getPlayerService().getPlayerId(pseudoHero, RoomsVariables.RoomType.POKERSTARS);

			if (playerId != -1)

			{
				session.setTid(tid);
				// HUD loads also pass the hero's place, win, rake, entries and pool to the session
				// service before the stored session is changed.
				if (keepBuffersForHud)

				{
					SelnolinApplication.getSessionService().addSummaryInMemory(placeHero, winHero, tid, RoomsVariables.RoomType.POKERSTARS,rake,0,entries,pricepool);
				}

				// The hero's tournament session is looked up in storage first and then among the
				// file monitor's sessions. Without one, only an error is logged.
				PokerSession sessionTmp = SelnolinApplication.getSessionService().getTournamentWithTid(tid, playerId);
				if (sessionTmp == null)
				{

					sessionTmp = SelnolinApplication.getFileMonitoringService().getSession(RoomsVariables.RoomType.POKERSTARS, tid, "");
				}

				if (sessionTmp != null)
				{
					float totalBuyin = buyIn + rake;
					session.setName(I18NManager.getMessage("logs.type.14") + " - " + sessionTmp.getName());

					// Satellites: a qualified hero whose ticket marker is -1 wins the target
					// buy-in plus raw gain, and the target buy-in is stored as the ticket value.
					// For example target 55 and raw gain 0 give 55. A qualified hero without the
					// marker keeps only the raw gain. Both cases mark the session as a satellite
					// and rebuild its name.
					if (targetBuyIn > 0 && qualified && sessionTmp.getHero().getTicket() == -1)
					{
						sessionTmp.setSat(true);
						super.buildNameMTT(false, sessionTmp, "", RoomsVariables.RoomType.POKERSTARS);
						winHero = targetBuyIn + sessionTmp.getHero().getRawGain();
						sessionTmp.getHero().setTicket(targetBuyIn);
					}
					else if (targetBuyIn > 0 && qualified && sessionTmp.getHero().getTicket() != -1)
					{
						sessionTmp.setSat(true);
						super.buildNameMTT(false, sessionTmp, "", RoomsVariables.RoomType.POKERSTARS);
						winHero = sessionTmp.getHero().getRawGain();
					}
					else
					{
						// An FPP tournament with a prize is stored with zero buy-in. A zero win
						// from the summary falls back to the raw gain gathered from the hands.
						if (currency == PokerVariables.Currency.FPP && winHero > 0)
						{
							totalBuyin = 0;
						}

						if (winHero == 0)
						{
							if (sessionTmp.getHero().getRawGain() > 0)
							{
								winHero = sessionTmp.getHero().getRawGain();
							}
						}
					}

					sessionTmp.setBuyInWithRake(totalBuyin);
					sessionTmp.setRake(rake);

					sessionTmp.setRebuy(rebuy);

					if (sessionTmp.getCurrency().isNotRealMoney() && currency.isRealMoney())
					{
						sessionTmp.setCurrency(currency);
					}
					sessionTmp.setNbPlayers(entries);

					// Re-entry takes precedence. Otherwise exactly three entries gives the JACKPOT
					// specialty.
					if (reentry)
					{
						sessionTmp.setGameSpecialty(FilterVariables.GameSpecialty.REENTRY_TYPE);
					}
					else if (entries == 3)
					{
						sessionTmp.setGameSpecialty(FilterVariables.GameSpecialty.JACKPOT_TYPE);
					}

					sessionTmp.setPrizepool(pricepool);
					sessionTmp.getHero().setFinish(placeHero);
					sessionTmp.getHero().setAmountWon(winHero);

					if (nbRebuys >= 1)
					{
						sessionTmp.setGameSpecialty(FilterVariables.GameSpecialty.REENTRY_TYPE);
						sessionTmp.getHero().setNbRebuys((nbFinishes - 1) + nbRebuys);
					}

					// These final copies are what the timer task captures, since it runs later on
					// the Timer's own thread.
					final int finalEntries = entries;
					final PokerSession finalPokerSession = sessionTmp;
					final long finalTid = tid;
					final String finalPseudoHero = pseudoHero;
					final int finalPlaceHero = placeHero;
					final float finalTotalBuyIn = totalBuyin;
					final float finalRake = rake;
					final PokerVariables.Currency finalCurrency = currency;
					final float finalPricepool = pricepool;

					if (keepBuffersForHud)
					{
						// A named Timer is created for each summary, and its task runs once after
						// 5000 ms.
						Timer t = new Timer(this.getClass().getName());
						t.schedule(new TimerTask()
						{
							@Override
							public void run()
							{
								finaliseSummary(finalPokerSession, finalTid, finalEntries, finalPseudoHero, finalPlaceHero,
										finalTotalBuyIn, finalRake, finalCurrency, finalPricepool);

							}
						}, 5000);
					}
					else
					{
						finaliseSummary(finalPokerSession, finalTid, finalEntries, finalPseudoHero, finalPlaceHero,
								finalTotalBuyIn, finalRake, finalCurrency, finalPricepool);
					}

				}
				else
				{
					loggerError("TID =" + tid + ", PSEUDO =" + pseudoHero, ERROR_TS_WITHOUT_HH);

				}
			}
			else
			{
				loggerError("TID =" + tid + ", PSEUDO =" + pseudoHero, ERROR_TS_WITHOUT_HH);
				SelnolinUtils.error("HERO NOT FOUND");

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			SelnolinUtils.error(e.getMessage(), e);
			loggerError(line, ERROR_TOURNAMENTSUMMARY);

		}

	}

	/**
	 * Saves the hero's updated tournament session and its summary. For a two-entry tournament it
	 * also updates every other player stored for the tournament: finish 2 with no win when the
	 * hero placed 1st, otherwise finish 1 with the whole prize pool as the win.
	 */
	private void finaliseSummary(PokerSession sessionTmp, long tid, int entries, String pseudoHero, int placeHero,
			float totalBuyin, float rake, PokerVariables.Currency currency, float pricepool)
	{
		SelnolinApplication.getSessionService().updateTournament(sessionTmp);
		SelnolinApplication.getSessionService().updateTournamentSummaries(sessionTmp);

		// Only two-entry tournaments update the opponent; other entry counts stop after the hero's
		// session is saved.
		if (entries == 2)
		{
			List<String> pseudos = SelnolinApplication.getSessionService().getPlayersOfTournaments(tid,
					RoomsVariables.RoomType.POKERSTARS);
			for (String sessionPlayer : pseudos)
			{
				if (sessionPlayer.equals(pseudoHero) == false)
				{
					if (placeHero == 1)
					{
						int vilainId = SelnolinApplication.getPlayerService().getPlayerId(sessionPlayer,
								RoomsVariables.RoomType.POKERSTARS);
						PokerSession sessionVilainTmp = SelnolinApplication.getSessionService().getTournamentWithTid(tid,
								vilainId);

						if (sessionTmp == null)
						{
							sessionVilainTmp = SelnolinApplication.getFileMonitoringService().getSession(RoomsVariables.RoomType.POKERSTARS,
									tid, "");
						}

						sessionVilainTmp.setBuyInWithRake(totalBuyin);
						sessionVilainTmp.setRake(rake);
						sessionVilainTmp.setCurrency(currency);
						sessionVilainTmp.setNbPlayers(entries);
						sessionVilainTmp.setPrizepool(pricepool);
						sessionVilainTmp.getHero().setFinish(2);
						sessionVilainTmp.getHero().setAmountWon(0);

						SelnolinApplication.getSessionService().updateTournamentSummaries(sessionVilainTmp);
					}
					else
					{
						int vilainId = SelnolinApplication.getPlayerService().getPlayerId(sessionPlayer,
								RoomsVariables.RoomType.POKERSTARS);
						PokerSession sessionVilainTmp = SelnolinApplication.getSessionService().getTournamentWithTid(tid,
								vilainId);
						if (sessionTmp == null)
						{
							sessionVilainTmp = SelnolinApplication.getFileMonitoringService().getSession(RoomsVariables.RoomType.POKERSTARS,
									tid, "");
						}

						sessionVilainTmp.setBuyInWithRake(totalBuyin);
						sessionVilainTmp.setRake(rake);
						sessionVilainTmp.setCurrency(currency);
						sessionVilainTmp.setNbPlayers(entries);
						sessionVilainTmp.setPrizepool(pricepool);
						sessionVilainTmp.getHero().setFinish(1);
						sessionVilainTmp.getHero().setAmountWon(pricepool);

						SelnolinApplication.getSessionService().updateTournamentSummaries(sessionVilainTmp);
					}
				}
			}

		}
	}

	/**
	 * Returns true unconditionally.
	 */
	@Override
	public boolean manageAddedHand()
	{
		return true;
	}
}
