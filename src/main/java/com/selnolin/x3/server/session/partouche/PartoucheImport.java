/*
 * Parses this poker room's text hand-history files into the shared PokerSession. loadSession reads
 * the first non-blank line to choose between a tournament summary (loadSummary), the older format
 * and the format whose hands open with "*** Hand history for game ". getSession then fills session
 * data from the header lines. The first file is re-read twice: once to find the hero from its
 * first "Dealt to " line, and once to parse every hand with getHandV1 or getHandV2. Those two
 * route each body line to the seat, street and action parsers, which write into one PokerHand. The
 * version2 flag is shared state and must be set before any of these parsers run. Cash games are
 * split into separate sessions when the gap between accepted hands exceeds nbMillisToCutCGSession.
 */
package com.selnolin.x3.server.session.partouche;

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
import com.selnolin.x3.server.session.partouche.common.PartoucheVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Most work is delegated to RoomImport: the session field, error logging, limit checks, date and
 * card parsing, seat registration and the final endOfHand decision. Constants such as
 * nbMillisToCutCGSession and the ERROR_ codes are not declared in this class.
 */
public class PartoucheImport extends RoomImport implements PartoucheVariables
{
    /**
     * Set to empty before each non-blank body line is handled. initStep sets it to the board-card
     * line it takes from the buffer, so it holds the last such line read during the current hand
     * line.
     */
    public String nextLine = "";

    /**
     * Selects the syntax that every parser in the class expects. loadSession sets it from the
     * first non-blank line, and loadHUDGame sets it when it meets a hand header. When true, seat
     * numbers are shifted by one, names end at " (" or " [", and actions have no brackets around
     * amounts.
     */
    private boolean version2 = false;

    /**
     * @param session
     *            Session being imported
     */
    public PartoucheImport(PokerSession session)
    {
        super(session);
    }

    /**
     * The euro sign is tested first, so text containing both symbols maps to EURO. Text with
     * neither symbol maps to PLAYMONEY. For example, "€10+€1" gives EURO and "$5" gives DOLLAR.
     */
    public PokerVariables.Currency getCurrency(String text)
    {

        if (text.contains("€"))
        {
            return PokerVariables.Currency.EURO;
        }
        else if (text.contains("$"))
        {
            return PokerVariables.Currency.DOLLAR;
        }
        return PokerVariables.Currency.PLAYMONEY;
    }

    /**
     * The order of the tests matters because contains is a substring test: "NL HOLD'EM" and "PL
     * HOLD'EM" both contain "L HOLD'EM". Testing the limit case first would map pot-limit and
     * no-limit lines to LIMIT_HOLD_EM. "PL OMAHA" must likewise come before "L OMAHA". A line
     * matching no marker leaves the session variant unchanged.
     */
    public void setGameTypeSession(String limitSTR, PokerSession session)
    {
        if (limitSTR.contains("NL HOLD'EM"))
        {
            session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
        }
        else if (limitSTR.contains("PL HOLD'EM"))
        {
            session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
        }
        else if (limitSTR.contains("L HOLD'EM"))
        {
            session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
        }
        else if (limitSTR.contains("PL OMAHA"))
        {
            session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
        }
        else if (limitSTR.contains("L OMAHA"))
        {
            session.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
        }
    }

    /**
     * Uses the same markers and order as setGameTypeSession but writes to the hand, and returns
     * that same hand object. A line matching nothing leaves the hand's variant as it was.
     */
    public PokerHand loadGameTypeHand(String limitSTR, PokerHand hand)
    {
        if (limitSTR.contains("NL HOLD'EM"))
        {
            hand.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
        }
        else if (limitSTR.contains("PL HOLD'EM"))
        {
            hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
        }
        else if (limitSTR.contains("L HOLD'EM"))
        {
            hand.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
        }
        else if (limitSTR.contains("PL OMAHA"))
        {
            hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
        }
        else if (limitSTR.contains("L OMAHA"))
        {
            hand.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
        }
        return hand;
    }

    /**
     * Set type of POKER session
     * 
     * @param limitSTR
     *            Limit String
     * @param session
     *            Current session
     */
    public void setGameTypeSessionV2(String limitSTR, PokerSession session)
    {
        // The leading space means " L Hold'em" cannot match inside " PL Hold'em" or " NL Hold'em",
        // because the character before the L there is P or N. So, unlike the upper-case tests,
        // these tests do not depend on their order.
        if (limitSTR.contains(" NL Hold'em"))
        {
            session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
        }
        else if (limitSTR.contains(" PL Hold'em"))
        {
            session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
        }
        else if (limitSTR.contains(" L Hold'em"))
        {
            session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
        }
        else if (limitSTR.contains(" PL Omaha"))
        {
            session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
        }
        else if (limitSTR.contains(" L Omaha"))
        {
            session.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
        }
    }

    /**
     * Load Game Type for hand
     * 
     * @param limitSTR
     *            Limit String
     * @param hand
     *            Current hand
     */
    public PokerHand loadGameTypeHandV2(String limitSTR, PokerHand hand)
    {
        // Same marker matching as setGameTypeSessionV2, applied to a single hand. Returns the hand
        // passed in so the call can be chained.
        if (limitSTR.contains(" NL Hold'em"))
        {
            hand.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
        }
        else if (limitSTR.contains(" PL Hold'em"))
        {
            hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
        }
        else if (limitSTR.contains(" L Hold'em"))
        {
            hand.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
        }
        else if (limitSTR.contains(" PL Omaha"))
        {
            hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
        }
        else if (limitSTR.contains(" L Omaha"))
        {
            hand.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
        }
        return hand;
    }

    /**
     * Removes only the euro and dollar symbols. Textual currency such as "EUR" is left for
     * FormatAmount to remove.
     */
    public String subCurrency(String text)
    {
        return text.replace("€", "").replace("$", "");
    }

    /**
     * Cuts after the last occurrence of prefix, then before the first occurrence of suffix in what
     * remains. An empty or absent marker leaves that side untouched. Example:
     * subString("a[b]c[d]e", "[", "]") keeps "d]e" after the prefix and then "d".
     */
    public String subString(String texte, String prefix, String suffix)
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
     * Every parse error in this class goes through here, so it reaches the parent's
     * loggerErrorParsingHand with one of the ERROR_ codes.
     */
    private void loggerError(String message, int errorType)
    {
        super.loggerErrorParsingHand(message, errorType);
    }

    /**
     * Test type of hand selection
     * 
     * @param firstLine
     *            First line of game
     * @return true if is shootout
     */
    private boolean isShootOut(String firstLine)
    {
        return false;
    }

    /**
     * Load Summary
     * 
     * @param firstLine
     *            First line information
     * @param buffer
     *            Buffer reader
     * @throws Exception
     *             Exception in reading files
     */
    private void loadSummary(String firstLine, BufferedReader buffer, List<File> allFiles, boolean keepBuffersForHud) throws Exception
    {
        // Reads the rest of the buffer in two loops. The first reads header lines up to the first
        // blank line. The second treats every remaining line containing ": " as a finishing row
        // "<place>: <name>[, <prize>]". Only after both loops are the matching tournaments
        // updated.
        String line = firstLine;
        long tid = 0;
        float buyIn = 0f;
        float rake = 0f;
        int entries = 0;
        // These defaults stand when a header line is missing: DOLLAR currency, zero buy-in and
        // rake, and an epoch date for the year and month below.
        PokerVariables.Currency currency = PokerVariables.Currency.DOLLAR;
        // Stays -1 unless an isPerso player is found among the finishing rows.
        int placeHero = -1;
        float winHero = 0f;
        Timestamp dateSummary = new Timestamp(0);
        Float prizePool = 0.0f;
        try
        {
            // Stops at end of file or at the first line that is empty after trimming. That blank
            // line separates the header block from the finishing list, and it is the line the
            // second loop starts from.
            while (line != null && !line.equals(""))
            {
                if (line.contains("*** Summary for tournament ") && line.contains(" ***"))
                {
                    // Example: "*** Summary for tournament 12345 ***" yields tid 12345. A
                    // non-numeric id makes parseLong throw, so control reaches the catch below and
                    // the whole summary is abandoned.
                    String tidStr = line.substring(line.indexOf("*** Summary for tournament ") + "*** Summary for tournament ".length());
                    tidStr = tidStr.substring(0, tidStr.indexOf(" ***"));
                    tid = Long.parseLong(tidStr);
                }
                else if ((line.contains("Partouche Poker (Poker Partouche.fr)")) || (line.startsWith("Tournament ") && line.contains(" - ")))
                {
                    // Header lines, nothing to read
                }
                else if (line.contains("Total prize pool: "))
                {
                    String prizePoolStr = line.substring(line.indexOf("Total prize pool: ") + "Total prize pool: ".length());
                    // The prize pool is everything after the label, read by FormatAmount, so
                    // "(2,5)" would become 2.5. It is passed on to the in-memory summary and to
                    // each matched tournament.
                    prizePool = FormatAmount(prizePoolStr);
                }
                else if (line.contains("Buy-In: "))
                {
                    // The line is normalised before the currency test. Any symbol that
                    // getFirstLineWithCorrectChar does not keep reaches getCurrency as the euro
                    // sign.
                    line = getFirstLineWithCorrectChar(line);
                    String buyInStr = line.substring(line.indexOf("Buy-In: ") + "Buy-In: ".length());
                    currency = getCurrency(buyInStr);
                    rake = 0;

                    // The buy-in splits at the first '+'. For "€10+€1", the right part gives a
                    // rake of 1 and the left part a buy-in of 10. Without a '+', the rake stays 0
                    // and the whole text is the buy-in.
                    int index = buyInStr.indexOf("+");

                    if (index > -1)
                    {

                        String rakeStr = buyInStr.substring(index + "+".length());
                        buyInStr = buyInStr.substring(0, index);

                        rake = FormatAmount(rakeStr);
                    }
                    else
                    {
                        rake = 0f;
                    }

                    buyIn = FormatAmount(buyInStr);
                }
                else if (line.contains("Tournament started: "))
                {
                    String startStr = line.substring(line.indexOf("Tournament started: ") + "Tournament started: ".length());
                    // " UTC" is appended before the parent parses the start time. The session
                    // start is set now with false, and set again with true after the finishing
                    // list. dateSummary keeps the value for the year and month computed later.
                    Timestamp dateTournament = new Timestamp(super.loadDateInMillis(startStr + " UTC", RoomsVariables.RoomType.PARTOUCHE, false));
                    session.setStartDate(dateTournament, false);
                    dateSummary = dateTournament;
                }
                else if (line.contains("Enrolled players: "))
                {
                    String nbEntreesStr = line.substring(line.indexOf("Enrolled players: ") + "Enrolled players: ".length());
                    // The enrolled count sizes the finishing arrays. If this line is missing,
                    // entries stays 0 and the first place row indexes outside the arrays. That
                    // exception ends the summary through the catch.
                    entries = Integer.parseInt(nbEntreesStr);
                }

                // Lines are trimmed only in this header loop. The second loop relies on trimming
                // the place number and leaves the rest of each row as read.
                line = buffer.readLine();
                if (line != null)
                {
                    line = line.trim();
                }
            }
            // Both arrays are indexed by place minus one. "3: Bob, €5" stores "Bob" in finishs[2]
            // and 5 in wins[2]. A place of 0, or one above entries, throws and abandons the
            // summary.
            String[] finishs = new String[entries];
            float[] wins = new float[entries];
            while (line != null)
            {
                if (line.contains(": "))
                {
                    Float win = 0f;
                    // The name is everything after the first ": ", cut before the first ", " when
                    // a prize follows. The prize is read after the last ", " in the line and
                    // normalised before FormatAmount. A row with no ", " keeps a prize of 0.
                    String pseudo = line.substring(line.indexOf(": ") + 2);
                    if (pseudo.contains(", "))
                    {
                        String amountWin = line.substring(line.lastIndexOf(", ") + 2);
                        win = FormatAmount(getFirstLineWithCorrectChar(amountWin));
                        pseudo = pseudo.substring(0, pseudo.indexOf(", "));
                    }
                    String placeStr = line.substring(0, line.indexOf(": "));
                    // The place is the trimmed text before the first ": ". Non-numeric text throws
                    // and ends the summary through the catch.
                    int place = Integer.parseInt(placeStr.trim());
                    finishs[place - 1] = pseudo;
                    wins[place - 1] = win;
                }
                line = buffer.readLine();
            }

            // Year and month come from the default time zone's Calendar. Calendar.MONTH is
            // zero-based, so January is stored as 0.
            Calendar dateSession = Calendar.getInstance();
            dateSession.setTime(dateSummary);
            session.setYear(dateSession.get(Calendar.YEAR));
            session.setMonth(dateSession.get(Calendar.MONTH));
            session.setStartDate(dateSummary, true);

            // Places are visited from 1 to entries. Slots never filled by a row stay null and are
            // skipped, as are empty names.
            for (int place = 1; place <= entries; place++)
            {
                String pseudo = finishs[place - 1];

                if (pseudo != null && !pseudo.equals(""))
                {
                    // The name is looked up through the application's player service for this
                    // room. Names it does not know are skipped, so their tournaments receive no
                    // finish or prize.
                    PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(pseudo, RoomsVariables.RoomType.PARTOUCHE);

                    if (player != null)
                    {
                        // When isPerso is true, that player becomes the session hero and the place
                        // and prize are remembered. In HUD mode the result is also pushed to the
                        // in-memory summaries, with the rake, entries and prize pool read above.
                        if (player.isPerso())
                        {
                            session.setPseudoHero(pseudo);
                            placeHero = place;
                            winHero = wins[place - 1];

                            if (keepBuffersForHud)
                            {
                                SelnolinApplication.getSessionService().addSummaryInMemory(placeHero, winHero, tid, RoomsVariables.RoomType.PARTOUCHE, rake, 0,
                                        entries, prizePool);
                            }
                        }

                        // First looks for an already imported tournament with this tid for this
                        // player's id. Failing that, it asks the file-monitoring service for a
                        // session of this room and tid. When neither exists the row changes
                        // nothing.
                        PokerSession sessionTmp = SelnolinApplication.getSessionService().getTournamentWithTid(tid, player.getId());

                        if (sessionTmp == null)
                        {
                            sessionTmp = SelnolinApplication.getFileMonitoringService().getSession(RoomsVariables.RoomType.PARTOUCHE, tid, "");
                        }

                        if (sessionTmp != null)
                        {
                            // The summary session's name is a localised label plus the matched
                            // tournament's name. Each later matched row overwrites it.
                            session.setName(I18NManager.getMessage("logs.type.14") + " - " + sessionTmp.getName());

                            // The stored buy-in includes the rake: a buy-in of 10 with rake 1
                            // stores 11, and the rake 1 is also kept on its own.
                            sessionTmp.setBuyInWithRake(buyIn + rake);
                            sessionTmp.setRake(rake);
                            sessionTmp.setCurrency(currency);
                            sessionTmp.setNbPlayers(entries);
                            sessionTmp.setPrizepool(prizePool);
                            // The place and prize go on the matched tournament's hero. This is
                            // done for every known player with a matching tournament, not only the
                            // isPerso one.
                            sessionTmp.getHero().setFinish(place);

                            float win = wins[place - 1];
                            sessionTmp.getHero().setAmountWon(win);

                            // The tournament and its summary records are saved through the session
                            // service after all fields are set.
                            SelnolinApplication.getSessionService().updateTournament(sessionTmp);
                            SelnolinApplication.getSessionService().updateTournamentSummaries(sessionTmp);
                        }

                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception abandons the rest of the summary. It is logged with the line being
            // read, which is null if the end of the file was reached, and with the first file's
            // name.
            SelnolinUtils.error(e.getMessage(), e);
            loggerError(line, ERROR_TOURNAMENTSUMMARY);
            if (allFiles.size() > 0)
            {
                SelnolinUtils.info("RoomType.PARTOUCHE.loadSummary()" + allFiles.get(0).getName());
            }
        }
    }

    /**
     * 
     * Load session information
     * 
     * @param allFiles
     *            All hands in files
     * @param keepBuffersForHud
     *            True when loading for the HUD
     * @throws Exception
     *             If error on reading files
     */
    public void loadSession(List<File> allFiles, boolean keepBuffersForHud) throws Exception
    {
        // Get first file for determine Game type, etc
        File game = allFiles.get(0);
        // The file is decoded as UTF-8. Every pass below opens allFiles.get(0); the other files
        // are only stored on the session through setFiles.
        Reader reader = new InputStreamReader(new FileInputStream(game), "UTF-8");
        BufferedReader buffer = new BufferedReader(reader);

        try
        {
            session.setRoomType(RoomsVariables.RoomType.PARTOUCHE);
            session.setFiles(allFiles);
            // Counts cash-game sessions cut from this file. It is passed to getSession each time a
            // new session is started after a time gap.
            int numberOfCashGame = 1;
            // Read line by line
            String firstLine = buffer.readLine();
            // Skips leading blank lines. If the file holds nothing else, readLine returns null and
            // the trim throws; the catch below logs it and finally closes the streams.
            while (firstLine.trim().equals(""))
            {
                firstLine = buffer.readLine();
            }

            // Summary of tournament
            if (firstLine.contains("*** Hand history for game "))
            {
                // Only this header marks the newer format. The summary header keeps the previous
                // flag, and any other first line selects the older format.
                version2 = true;
            }
            else if (firstLine.contains("*** Summary for tournament "))
            {
                // In HUD mode a summary file is only flagged. Otherwise loadSummary reads the rest
                // of the buffer before the flag is set. Both paths close the streams and return
                // before any header parsing.
                if (keepBuffersForHud)
                {
                    session.setSummary(true);
                    // Close file
                    buffer.close();
                    reader.close();
                    return;
                }
                else
                {
                    loadSummary(firstLine, buffer, allFiles, keepBuffersForHud);
                    session.setSummary(true);
                    // Close file
                    buffer.close();
                    reader.close();
                    return;
                }
            }
            else
            {
                version2 = false;
            }

            // With the first line, these form the four header lines getSession reads. The fourth
            // line is also reused below for the table number and the seat count.
            String secondLine = buffer.readLine();
            String thirdLine = buffer.readLine();
            String fourthLine = buffer.readLine();
            // GAME
            getSession(firstLine, secondLine, thirdLine, fourthLine, game.getName(), numberOfCashGame);

            // Stops when the header set no supported variant. The finally block still closes the
            // streams.
            if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT)
            {
                loggerError("Session of unsupported games", ERROR_OTHERGAMES);
                return;
            }

            Boolean isLicenceOk;
            // Check data
            if (session.getSessionType() == 2)
            {
                // getSession sets type 1 for tournaments and 2 for cash games. Cash games are
                // checked with checkLimitCG and every other type with checkLimitMTT.
                isLicenceOk = super.checkLimitCG(session, keepBuffersForHud);
            }
            else
            {
                isLicenceOk = super.checkLimitMTT(session, keepBuffersForHud);
            }
            if (!isLicenceOk)
            {
                // The log shows the buy-in including rake for tournaments and the big blind for
                // any other type, so the rejected limit can be seen.
                loggerError(
                        session.getSessionType() == 1 ? "BUYIN :" + session.getBuyInWithRake() : "bb : "
                                + session.getBbCashGame(), ERROR_SESSION_NOT_ACCEPTED);

                return;
            }

            // Table
            if (fourthLine.startsWith("Table ") && session.getSessionType() == 1)
            {
                // Applies only to tournaments. In the newer format the number ends at the first
                // space after "Table ", so "Table 3 (…)" gives 3. The older format expects only
                // digits after "Table "; otherwise parseInt throws and the import stops in the
                // catch.
                int numTable = 1;

                if (version2)
                {
                    String numTableStr = fourthLine.substring(6);
                    numTableStr = numTableStr.substring(0, numTableStr.indexOf(" "));
                    numTable = Integer.parseInt(numTableStr);
                }
                else
                {
                    numTable = Integer.parseInt(fourthLine.substring(6));
                }
                session.setTable(numTable);
            }

            // Seats
            if (fourthLine.contains(" seats "))
            {
                // The seat count is the text between the last " - " and " seats ". Example: "Table
                // Oak - 6 seats" gives "6" after trimming. A non-numeric value throws into the
                // catch.
                String nbSeatsStr = fourthLine.substring(0, fourthLine.indexOf(" seats "));
                nbSeatsStr = nbSeatsStr.substring(nbSeatsStr.lastIndexOf(" - ") + 3).trim();
                int nbSeats = Integer.parseInt(nbSeatsStr);
                this.session.setNbSeats(nbSeats);
            }

            if (version2)
            {
                // A temporary id is derived from file names that do not start with "trn". Example
                // "a_b_c_d_e.txt": after the first '_' → "b_c_d_e.txt", after the next →
                // "c_d_e.txt", up to the last '_' → "c_d", then "c d" and finally "C D".
                if (!game.getName().startsWith("trn"))
                {
                    String tidTemp = game.getName().substring(game.getName().indexOf("_") + 1);
                    tidTemp = tidTemp.substring(tidTemp.indexOf("_") + 1);
                    tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("_"));

                    tidTemp = tidTemp.replace("_", " ");
                    this.session.setTidTemp(tidTemp.toUpperCase());
                }
            }
            else
            {
                if (!game.getName().startsWith("trn"))
                {
                    // The older format uses the whole file name, with underscores turned into
                    // spaces and ".txt" removed. "x_y.txt" becomes "x y".
                    this.session.setTidTemp((game.getName().replace("_", " ")).replace(".txt", ""));
                }
            }

            // The header pass is closed and the file re-opened from the start, so the hero search
            // also sees lines already read.
            buffer.close();
            reader.close();

            reader = new InputStreamReader(new FileInputStream(allFiles.get(0)), "UTF-8");
            buffer = new BufferedReader(reader);
            String line = null;
            // Recherche du pseudo héros
            while ((line = buffer.readLine()) != null)
            {
                if (line != null)
                {
                    // Only the first "Dealt to " line in the file counts. Without one, the session
                    // has no hero name, so setHeroHoleCards never sets a hand's hero and getHandV1
                    // and getHandV2 return no hands.
                    if (line.contains("Dealt to "))
                    {
                        // line = Dealt to <pseudo> [3d 5c]
                        setHeroSession(line, session);
                        break;
                    }
                }
            }
            buffer.close();
            reader.close();

            // For each files, load all hand
            reader = new InputStreamReader(new FileInputStream(allFiles.get(0)), "UTF-8");
            buffer = new BufferedReader(reader);
            line = null;
            // Replaced by each parser call. It is used only to add accepted hands and to move
            // dateLastHand forward.
            PokerHand hand = new PokerHand(session);
            // Null until the first accepted hand and again after each cut. The first hand of each
            // session therefore never starts a cut.
            Timestamp dateLastHand = null;

            while ((line = buffer.readLine()) != null)
            {
                // Counts every line the main loop takes, so the session can report reading
                // progress. Lines read inside the hand parsers are counted there.
                session.addLineRead();
                if (!version2)
                {
                    // In the older format only a line containing the room header is tested. Its
                    // date is the text after the first " - ". Example with a cut threshold of
                    // 600000 ms: hands 660000 ms apart start a new cash-game session.
                    if (dateLastHand != null && session.getSessionType() == 2 && line.contains("Partouche Poker"))
                    {
                        Timestamp dateNewHand = new Timestamp(loadDateInMillis(line, session));
                        long nbMillis = dateNewHand.getTime() - dateLastHand.getTime();
                        if (nbMillis > nbMillisToCutCGSession)
                        {
                            // New CG because off 10 minutes
                            numberOfCashGame++;
                            // Outside HUD mode the finished session is saved first. It is then
                            // reset and rebuilt from the next three lines. The hero name is read
                            // back after getSession and installed as a new PokerPlayer, so the new
                            // session keeps the same hero.
                            if (!keepBuffersForHud)
                            {
                                session.save(1, true);
                            }
                            secondLine = buffer.readLine();
                            session.addLineRead();
                            thirdLine = buffer.readLine();
                            session.addLineRead();
                            fourthLine = buffer.readLine();
                            session.addLineRead();

                            session.resetSession();

                            getSession(line, secondLine, thirdLine, fourthLine, game.getName(), numberOfCashGame);
                            String pseudoHero = session.getPseudoHero();
                            PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.PARTOUCHE);
                            session.setHero(ownerPlayer);
                            session.setPseudoHero(pseudoHero);
                            dateLastHand = null;
                        }
                    }

                    // getHandV1 reads the hand's header and body from the buffer through the first
                    // blank line. It returns null for hands that are skipped or rejected.
                    hand = getHandV1(line, buffer, keepBuffersForHud);
                }
                else
                {
                    // Each pass takes the current line plus the next four as a five-line hand
                    // header for getHandV2, and counts each of these lines as read.
                    secondLine = buffer.readLine();
                    session.addLineRead();
                    thirdLine = buffer.readLine();
                    session.addLineRead();
                    fourthLine = buffer.readLine();
                    session.addLineRead();
                    String fiftLine = buffer.readLine();
                    session.addLineRead();

                    // In the newer format the gap test also fires on the "*** Hand history for
                    // game " line. The date comes from "Game started " on the fifth line with "
                    // CET" appended, and otherwise from the " - " date on the first line.
                    if (dateLastHand != null
                            && session.getSessionType() == 2
                            && ((line.contains("Partouche Poker") || line.contains("*** Hand history for game "))))
                    {
                        Timestamp dateNewHand;
                        if (fiftLine.contains("Game started "))
                        {
                            String startStr = fiftLine.substring(fiftLine.indexOf("Game started ") + "Game started ".length());
                            dateNewHand = new Timestamp(super.loadDateInMillis((startStr + " CET"), RoomsVariables.RoomType.PARTOUCHE, false));
                        }
                        else
                        {
                            dateNewHand = new Timestamp(loadDateInMillis(line, session));
                        }
                        long nbMillis = dateNewHand.getTime() - dateLastHand.getTime();
                        if (nbMillis > nbMillisToCutCGSession)
                        {
                            // New CG because off 10 minutes
                            numberOfCashGame++;
                            if (!keepBuffersForHud)
                            {
                                session.save(1, true);
                            }

                            session.resetSession();

                            // The new session is rebuilt from the header lines already read for
                            // this hand, so getHandV2 below still receives the same five lines.
                            getSession(line, secondLine, thirdLine, fourthLine, game.getName(), numberOfCashGame);
                            String pseudoHero = session.getPseudoHero();
                            PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.PARTOUCHE);
                            session.setHero(ownerPlayer);
                            session.setPseudoHero(pseudoHero);
                            dateLastHand = null;
                        }
                    }

                    hand = getHandV2(line, secondLine, thirdLine, fourthLine, fiftLine, buffer, keepBuffersForHud);
                }
                // Only accepted hands are added and advance dateLastHand. A rejected hand leaves
                // the previous date, so the next gap is measured from the last accepted hand.
                if (hand != null)
                {
                    session.addHand(hand, false, true);
                    dateLastHand = hand.getStartDate();
                }
            }

            // Seat counts from the older format are rounded to table sizes: 3 becomes 4, 5 becomes
            // 6, and anything above 6 becomes 10. Counts of 2, 4 and 6 are kept.
            if (!version2)
            {
                if (this.session.getNbSeats() == 3)
                {
                    this.session.setNbSeats(4);
                }
                else if (this.session.getNbSeats() == 5)
                {
                    this.session.setNbSeats(6);
                }
                else if (this.session.getNbSeats() > 6)
                {
                    this.session.setNbSeats(10);
                }

                // Tournament sessions on a table other than 1 are named after that table number.
                if (session.getSessionType() == 1 && session.getTable() != 1)
                {
                    session.setName("Tournoi table " + session.getTable());
                }
            }
        }
        catch (Exception e)
        {
            // Any exception ends the import of this file after logging. Hands already added to the
            // session stay there.
            SelnolinUtils.error(e.getMessage(), e);
        }
        finally
        {
            try
            {
                // Errors from each close are ignored, including a second close of streams already
                // closed above, so the buffer close is still attempted.
                reader.close();
            }
            catch (Exception e1)
            {
                ;
            }
            try
            {
                buffer.close();
            }
            catch (Exception e)
            {
                ;
            }
        }
    }

    /**
     * Separate from the local variables of the same name in loadSession. Opened by the first
     * loadHUDGame call and left open, so each later call continues from where the previous one
     * stopped.
     */
    Reader reader = null;

    /**
     * Wraps the reader field and shares its lifetime. Only destroy closes it.
     */
    BufferedReader buffer = null;

    @Override
    public void destroy()
    {
        try
        {
            // Each close has its own try, so a failure in one, or a null field when no HUD load
            // happened, does not skip the other.
            reader.close();
        }
        catch (Exception e1)
        {
            ;
        }
        try
        {
            buffer.close();
        }
        catch (Exception e)
        {
            ;
        }
    }

    /**
     * Load HUD Game
     * 
     * @param game
     *            File to read
     * @param roomType
     *            Room type
     * @throws Exception
     *             Exception in reading file
     */
    public void loadHUDGame(File game, RoomsVariables.RoomType roomType) throws Exception
    {
        try
        {
            Timestamp dateLastHand = null;
            // For each files, load all hand
            String line = null;
            // The file is opened only once, with FileReader, which uses the platform default
            // charset rather than the UTF-8 used in loadSession. Later calls ignore the game
            // argument and keep reading the first file.
            if (reader == null)
            {
                reader = new FileReader(game);
                buffer = new BufferedReader(reader);
            }
            List<PokerHand> hands = new ArrayList<PokerHand>();

            int nbNewLines = 0;
            // Reads to the current end of the file. readLine returning null ends this call but not
            // the open reader, so lines appended later are read on the next call.
            while ((line = buffer.readLine()) != null)
            {
                nbNewLines++;
                // Only newer-format hands are parsed here, and the flag is switched to match.
                // Other lines are counted and skipped.
                if (line.contains("*** Hand history for game "))
                {
                    this.version2 = true;
                    String secondLine = buffer.readLine();
                    nbNewLines++;
                    String thirdLine = buffer.readLine();
                    nbNewLines++;
                    String fourthLine = buffer.readLine();
                    nbNewLines++;
                    String fiftLine = buffer.readLine();
                    nbNewLines++;
                    // Passes true for the HUD flag so endOfHand runs in HUD mode. getHandV2 reads
                    // the hand body from the shared buffer through its blank line.
                    PokerHand hand = getHandV2(line, secondLine, thirdLine, fourthLine, fiftLine, buffer, true);
                    if (hand != null)
                    {

                        // Each accepted hand is added straight away with the HUD flag set.
                        session.addHand(hand, true, true);
                        if (dateLastHand != null && session.getSessionType() == 2)
                        {
                            Timestamp dateCurrentHand = new Timestamp(loadDateInMillis(line, session));
                            long nbMillis = dateCurrentHand.getTime() - dateLastHand.getTime();
                            if (nbMillis > nbMillisToCutCGSession)
                            {
                                // New CG because off 10 minutes
                                hands.clear();
                            }
                        }
                    }
                }
            }
            if (hands.size() > 0)
            {
                session.addLinesRead(nbNewLines);
            }

            for (PokerHand hand : hands)
            {
                session.addHand(hand, true, true);
            }
        }
        catch (Exception e)
        {
            // Errors are logged and swallowed so the caller's polling can continue. The buffer
            // stays wherever the failure happened.
            SelnolinUtils.error(e.getMessage(), e);
            // not taken in consideration error
        }
    }

    /**
     * Get the tournament id
     * 
     * @param line
     *            Line of information of tournament
     * @return Id of tournament
     */
    private long loadSessionIDTournament(String line)
    {
        try
        {
            String idTournoi = "0";
            // Example: "... Mains pour la partie 12-345 ***" gives "12-345", then 12345 once the
            // dashes are removed. On any failure the parent's session error id is advanced and
            // returned, so the session gets a distinct placeholder id.
            idTournoi = line.substring(line.indexOf(" Mains pour la partie ") + " Mains pour la partie ".length());
            idTournoi = idTournoi.substring(0, idTournoi.indexOf(" ***"));
            idTournoi = idTournoi.replace("-", "");

            return Long.parseLong(idTournoi);
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError(line, ERROR_ENTETE);
            // Cannot keep this this session
            incrementSessionErrorId();
            return getSessionErrorId();
        }
    }

    /**
     * Get the tournament id
     * 
     * @param line
     *            Line of information of tournament
     * @return Id of tournament
     */
    private long loadSessionIDTournamentV2(String line)
    {
        try
        {
            String idTournoi = "0";
            // The id is the text between the first " (" and the following ")(". For "Tournament
            // Sunday (98-76)(…)" this gives 9876 after dash removal. A missing marker throws and
            // yields a fresh error id.
            idTournoi = line.substring(line.indexOf(" (") + " (".length());
            idTournoi = idTournoi.substring(0, idTournoi.indexOf(")("));
            idTournoi = idTournoi.replace("-", "");
            return Long.parseLong(idTournoi);
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError(line, ERROR_ENTETE);
            // Cannot keep this this session
            incrementSessionErrorId();
            return getSessionErrorId();
        }
    }

    /**
     * Get the cash game id
     * 
     * @param line
     *            Line of information of cash game
     * @param session
     *            Current session
     * @return Id of cash game
     */
    private long loadSessionIDCashGameV2(String line, PokerSession session)
    {
        try
        {
            String idCashGame = "0";
            // Example: "*** Hand history for game 1-234 ***" gives 1234. A failure logs
            // ERROR_ENTETE and returns the next session error id.
            idCashGame = line.substring(line.indexOf("*** Hand history for game ") + "*** Hand history for game ".length());
            idCashGame = idCashGame.substring(0, idCashGame.indexOf(" ***"));
            idCashGame = idCashGame.replace("-", "");

            return Long.parseLong(idCashGame);
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError(line, ERROR_ENTETE);
            // Cannot keep this this session
            incrementSessionErrorId();
            return getSessionErrorId();
        }
    }

    /**
     * Get the cash game id
     * 
     * @param line
     *            Line of information of cash game
     * @return Id of cash game
     */
    private long loadSessionIDCashGame(String line, PokerSession session)
    {
        try
        {
            String idCashGame = "0";
            // Same extraction as loadSessionIDTournament, applied to the second header line of an
            // older-format cash game.
            idCashGame = line.substring(line.indexOf(" Mains pour la partie ") + " Mains pour la partie ".length());
            idCashGame = idCashGame.substring(0, idCashGame.indexOf(" ***"));
            idCashGame = idCashGame.replace("-", "");

            return Long.parseLong(idCashGame);
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError(line, ERROR_ENTETE);
            // Cannot keep this this session
            incrementSessionErrorId();
            return getSessionErrorId();
        }
    }

    protected long loadSessionIDCashGameOnFile(String nameFile)
    {
        // Id built from the hash of the file name
        String dateStr = nameFile.substring(0, 0);
        return Long.parseLong(dateStr + "" + nameFile.hashCode());
    }

    /**
     * Test if line is correct
     * 
     * @param line
     *            Line to test
     * @return corrected line if not good
     */
    private String getFirstLineWithCorrectChar(String line)
    {
        // Builds a copy of the line. Characters for which Character.getNumericValue returns -1 are
        // replaced by the euro sign, unless they are in the listed punctuation or are é or è.
        // Digits and Latin letters have numeric values and pass through unchanged. Example: "$5
        // [Ah]" becomes "€5 [Ah]".
        String lineReturn = "";
        for (int i = 0; i < line.length(); i++)
        {
            Character c = line.charAt(i);

            if (Character.getNumericValue(c) == -1 && (c != ' ' && c != '.' && c != '&' && c != '#' && c != '*' && c != ':' && c != 'é' && c != 'è'
                    && c != '!' && c != '(' && c != ')' && c != '[' && c != ']' && c != '/' && c != '-' && c != '\'' && c != '+'))
            {
                lineReturn += "€";
            }
            else
            {
                lineReturn += c;
            }
        }
        return lineReturn;
    }

    /**
     * Load Poker Session
     * 
     * @param firstLine
     *            Game type
     * @param secondLine
     *            Tournament information
     * @param thirdLine
     *            Blinds and budget information
     * @param fourthLine
     *            Table information
     * @param nameFile
     *            Name of file
     * @param numberOfCashGame
     *            Number of games
     */
    protected void getSession(String firstLine, String secondLine, String thirdLine, String fourthLine, String nameFile, int numberOfCashGame)
    {
        try
        {
            // The third line is normalised first, so currency symbols reach getCurrency and
            // FormatAmount in a known form.
            thirdLine = getFirstLineWithCorrectChar(thirdLine);

            if (this.version2)
            {
                // In the newer format a "Tournament " marker on the third line means a tournament.
                // Any other third line is read as cash-game stakes.
                if (thirdLine.contains("Tournament "))
                {
                    long tid = loadSessionIDTournamentV2(thirdLine);
                    session.setTid(tid);
                    session.setSessionType(1);

                    // The name lies between "Tournament " and the first " (". "Tournament Sunday
                    // Special (123)(…)" gives "Sunday Special".
                    String nameTournament = thirdLine.substring(thirdLine.indexOf("Tournament ") + "Tournament ".length());
                    nameTournament = nameTournament.substring(0, nameTournament.indexOf(" ("));
                    session.setName(nameTournament);

                    // The buy-in is the text after " - Buyin " up to the next " - ". It splits at
                    // '+' like the summary: "€10+€1" gives rake 1 and buy-in 10, stored as 11 with
                    // rake 1.
                    String buyInStr = thirdLine.substring(thirdLine.indexOf(" - Buyin ") + " - Buyin ".length());
                    buyInStr = buyInStr.substring(0, buyInStr.indexOf(" - "));
                    PokerVariables.Currency currency = getCurrency(buyInStr);
                    float rake = 0;

                    int index = buyInStr.indexOf("+");

                    if (index > -1)
                    {
                        String rakeStr = buyInStr.substring(index + "+".length());
                        buyInStr = buyInStr.substring(0, index);
                        rake = FormatAmount(rakeStr);
                    }
                    else
                    {
                        rake = 0f;
                    }

                    float buyIn = FormatAmount(buyInStr);

                    session.setCurrency(currency);
                    session.setBuyInWithRake(rake + buyIn);
                    session.setRake(rake);
                }
                else
                {
                    // For cash games the id comes from the first line, not the third, and session
                    // type 2 is set.
                    long idSession = loadSessionIDCashGameV2(firstLine, session);
                    session.setTid(idSession);
                    session.setSessionType(2);

                    // Table
                    if (fourthLine.startsWith("Table "))
                    {
                        // "Table Oak - 9 seats" gives the name "Oak" and 9 seats. A name with
                        // parentheses keeps only the text before "(".
                        String nameSeatsStr = fourthLine.substring("Table ".length());
                        if (nameSeatsStr.contains(" - "))
                        {
                            String name = nameSeatsStr.substring(0, nameSeatsStr.indexOf(" - "));
                            if (name.contains("(") && name.contains(")"))
                            {
                                name = name.substring(0, name.indexOf("("));
                            }
                            session.setName(name);

                            String nbSeatsStr = nameSeatsStr.substring(nameSeatsStr.indexOf(" - ") + 3);

                            int nbSeats = Integer.parseInt(nbSeatsStr.substring(0, nbSeatsStr.indexOf(" ")));
                            session.setNbSeats(nbSeats);
                        }
                    }
                    // Variant markers are removed from a copy. thirdLine itself is unchanged,
                    // since strings are immutable, so setGameTypeSessionV2 below still finds them.
                    // Example: "€0.05/€0.10 NL Hold'em" gives EURO, then "0.05/0.10", so the small
                    // blind is 0.05 and the big blind 0.10.
                    String limitCashSTR = thirdLine;
                    limitCashSTR = limitCashSTR.replace(" NL Hold'em", "").replace(" PL Hold'em", "").replace(" L Hold'em", "");
                    limitCashSTR = limitCashSTR.replace(" PL Omaha", "").replace(" L Omaha", "");

                    PokerVariables.Currency currency = getCurrency(limitCashSTR);
                    limitCashSTR = subCurrency(limitCashSTR);

                    session.setCurrency(currency);
                    int indexSeparator = limitCashSTR.indexOf("/");
                    String sbStr = limitCashSTR.substring(0, indexSeparator);
                    String bbStr = limitCashSTR.substring(indexSeparator + "/".length()).trim();

                    // Keeps only the last word before the '/', so any text before the small blind
                    // is dropped.
                    if (sbStr.contains(" "))
                    {
                        sbStr = sbStr.substring(sbStr.lastIndexOf(" ") + 1);
                    }

                    // The big blind ends at ", " if present, otherwise at the first space. This
                    // drops trailing text such as the variant or table details.
                    if (bbStr.contains(", "))
                    {
                        bbStr = bbStr.substring(0, bbStr.indexOf(", "));
                    }
                    else if (bbStr.contains(" "))
                    {
                        bbStr = bbStr.substring(0, bbStr.indexOf(" "));
                    }

                    // Any '(' left before the small blind is removed so FormatAmount sees the
                    // number directly.
                    float sb = FormatAmount(sbStr.replace("(", ""));
                    float bb = FormatAmount(bbStr);
                    session.setSbCashGame(sb);
                    session.setBbCashGame(bb);
                    // The parent builds the cash-game name from the table name found above. That
                    // name is null or earlier if the fourth line had no " - ".
                    super.buildNameCASH(session, session.getName(), RoomsVariables.RoomType.PARTOUCHE);
                    setGameTypeSessionV2(thirdLine, session);
                }
            }
            else
            {
                // Table
                if (fourthLine.startsWith("Table "))
                {
                    // In the older format, "Table " followed only by digits means a tournament.
                    // Any other table text makes parseInt throw, which marks a cash game. Without
                    // a "Table " fourth line the type stays as it was.
                    try
                    {
                        Integer.parseInt(fourthLine.substring(6));
                        session.setSessionType(1);
                    }
                    catch (Exception e)
                    {
                        session.setSessionType(2);
                    }
                }
                if (session.getSessionType() == 1)
                {
                    // The tournament id is read from the second header line. The parent then
                    // builds the tournament name.
                    long tid = loadSessionIDTournament(secondLine);
                    session.setTid(tid);
                    session.setSessionType(1);

                    super.buildNameMTT(false, session, "", RoomsVariables.RoomType.PARTOUCHE);

                    if (isShootOut(firstLine))
                    {
                        session.setGameSpecialty(FilterVariables.GameSpecialty.SHOOTOUT_TYPE);
                    }

                    setGameTypeSession(thirdLine, session);
                }
                else
                {
                    // For older cash games the id comes from the second line, like tournaments.
                    long idSession = loadSessionIDCashGame(secondLine, session);
                    session.setTid(idSession);

                    String limitCashSTR = thirdLine;
                    // Upper-case markers are removed, then " -". Example: "€1/€2 - NL HOLD'EM"
                    // becomes "€1/€2 - ", then "€1/€2 -" after trimming, then "€1/€2". This gives
                    // EURO, a small blind of 1 and a big blind of 2.
                    limitCashSTR = limitCashSTR.replace("NL HOLD'EM", "").replace("PL HOLD'EM", "").replace("L HOLD'EM", "");
                    limitCashSTR = limitCashSTR.replace("PL OMAHA", "").replace("L OMAHA", "");
                    limitCashSTR = limitCashSTR.trim().replace(" -", "");

                    PokerVariables.Currency currency = getCurrency(limitCashSTR);
                    limitCashSTR = subCurrency(limitCashSTR);

                    session.setCurrency(currency);
                    int indexSeparator = limitCashSTR.indexOf("/");
                    String sbStr = limitCashSTR.substring(0, indexSeparator);
                    String bbStr = limitCashSTR.substring(indexSeparator + "/".length()).trim();

                    if (sbStr.contains(" "))
                    {
                        sbStr = sbStr.substring(sbStr.lastIndexOf(" ") + 1);
                    }

                    if (bbStr.contains(", "))
                    {
                        bbStr = bbStr.substring(0, bbStr.indexOf(", "));
                    }
                    else if (bbStr.contains(" "))
                    {
                        bbStr = bbStr.substring(0, bbStr.indexOf(" "));
                    }

                    float sb = FormatAmount(sbStr.replace("(", ""));
                    float bb = FormatAmount(bbStr);
                    session.setSbCashGame(sb);
                    session.setBbCashGame(bb);

                    // The table name is everything after "Table ", which is the text whose
                    // parseInt failure marked this as a cash game.
                    String nameTable = fourthLine.substring(6);

                    session.setName(nameTable);

                    super.buildNameCASH(session, nameTable, RoomsVariables.RoomType.PARTOUCHE);

                    setGameTypeSession(thirdLine, session);
                }
            }
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            // Any header failure is logged with the first line. Fields set before the failure stay
            // on the session.
            loggerError(firstLine, ERROR_ENTETE);
        }
    }

    /**
     * Get date of hand
     * 
     * @param line
     *            Line to analyze
     * @return Formatted date of hand
     */
    private long loadDateInMillis(String line, PokerSession session)
    {
        try
        {
            // Takes everything after the first " - " as the date text and appends " UTC" for the
            // parent's parser. On failure it logs ERROR_DATE and returns 0, the epoch, which then
            // takes part in the gap arithmetic of the caller.
            String date = line.substring(line.indexOf(" - ") + " - ".length());
            return super.loadDateInMillis(date + " UTC", RoomsVariables.RoomType.PARTOUCHE, false);
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError(line, ERROR_DATE);
            return 0;
        }
    }

    /**
     * V1 with only French hand
     * 
     * @param firstLine
     *            First line of hand
     * @param buffer
     *            Reader file
     * @return Hand
     */
    protected PokerHand getHandV1(String firstLine, BufferedReader buffer, boolean keepBuffersForHud)
    {
        try
        {
            PokerHand hand = new PokerHand(session);

            String secondLine = "";
            String thirdLine = "";
            String fourthLine = "";

            // Runs at most one full pass. Leading blank lines are skipped by reading the next line
            // and continuing, which re-tests the loop condition. Once a non-blank line is found,
            // the body runs and the final break leaves the loop. End of file before any header
            // returns null.
            do
            {
                // Line by line on this hand
                if (firstLine.trim().equals(""))
                {
                    firstLine = buffer.readLine();
                    if (firstLine == null)
                    {
                        return null;
                    }
                    continue;
                }
                // In the older format the hand number is on the second header line, the date on
                // the third and the table on the fourth.
                secondLine = buffer.readLine();
                thirdLine = buffer.readLine();
                fourthLine = buffer.readLine();

                // Date
                hand.setStartDate(new Timestamp(loadDateInMillis(thirdLine, session)));
                if (hand.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT)
                {
                    SelnolinUtils.error("NOT HOLDEM");
                    return null;
                }

                String strNum = "";
                try
                {
                    // Example: "*** Historique des Mains pour la partie 12-345 ***" gives 12345. A
                    // failure in either step is logged and leaves the hand number unset, and
                    // parsing continues.
                    strNum = secondLine.substring(secondLine.indexOf("*** Historique des Mains pour la partie ")
                            + "*** Historique des Mains pour la partie ".length());
                    strNum = strNum.substring(0, strNum.indexOf(" ***"));
                }
                catch (Exception e)
                {
                    SelnolinUtils.error(e.getMessage(), e);
                    loggerError(firstLine, ERROR_ENTETE);
                }
                try
                {
                    // Hand #
                    strNum = strNum.replace("-", "");
                    hand.setHandNum(Long.parseLong(strNum));
                }
                catch (Exception e)
                {
                    SelnolinUtils.error(e.getMessage(), e);
                    loggerError(firstLine, ERROR_ENTETE);
                }

                // When the parent's isHandAttempted returns false, the hand ends here. Its body
                // lines stay in the buffer for the caller's loop.
                if (!super.isHandAttempted(hand))
                {
                    return null;
                }

                if (fourthLine.startsWith("Table ") && session.getSessionType() == 1)
                {
                    int numTable = 1;

                    // In tournaments the table must be only digits after "Table ". Otherwise the
                    // throw reaches the outer catch and the hand is dropped.
                    numTable = Integer.parseInt(fourthLine.substring("Table ".length()));
                    hand.setTable(numTable);
                }
                if (session.getSessionType() == 1)
                {
                    // Parse ante
                    String blindesStr = "6/66";
                    blindesStr = thirdLine;

                    float smallBlind = 0;
                    float bigBlind = 0;

                    if (blindesStr.contains(",se ante: "))
                    {
                        String anteStr = blindesStr.substring(blindesStr.indexOf(", ante: ") + 8);
                        float ante = Float.parseFloat(anteStr.substring(0, anteStr.indexOf(",")));
                        hand.setAnte(ante);
                    }

                    // The blinds are the text after "Blinds " up to the next space. "Blinds 50/100
                    // …" gives a small blind of 50 and a big blind of 100.
                    blindesStr = blindesStr.substring(blindesStr.indexOf("Blinds ") + "Blinds ".length());
                    blindesStr = blindesStr.substring(0, blindesStr.indexOf(" "));

                    smallBlind = Float.parseFloat(blindesStr.split("/")[0]);

                    if (blindesStr.contains("(+"))
                    {
                        String anteStr = blindesStr.substring(blindesStr.indexOf("(+") + 2, blindesStr.indexOf(")"));
                        float ante = Float.parseFloat(anteStr);
                        hand.setAnte(ante);

                        blindesStr = blindesStr.substring(0, blindesStr.indexOf(" "));
                    }

                    bigBlind = Float.parseFloat(blindesStr.split("/")[1]);

                    try
                    {
                        hand.setSmallBlind(smallBlind);
                        hand.setBigBlind(bigBlind);
                    }
                    catch (Exception e)
                    {
                        SelnolinUtils.error(e.getMessage(), e);
                        loggerError(firstLine, ERROR_BLINDS);
                    }

                    // The level rises by one when the big blind differs from the previous hand's,
                    // so moving from 100 to 200 turns level 3 into 4. The first hand gets level 1.
                    // An unchanged big blind sets no level here.
                    if (session.getLastHand() != null && session.getLastHand().getBigBlindOfHand() != bigBlind)
                    {
                        int currentLevel = session.getLastHand().getLevel();
                        hand.setLevel(currentLevel + 1);
                    }
                    else if (session.getLastHand() == null)
                    {
                        hand.setLevel(1);
                    }
                }
                else
                {
                    // Cash-game hands take their blinds from the session stakes parsed in
                    // getSession. A posted small blind may later overwrite the hand's value.
                    hand.setSmallBlind(session.getSbCashGame());
                    hand.setBigBlind(session.getBbCashGame());
                }

                String line = "";

                // And loading line by line, until the first empty line
                while ((line = buffer.readLine()) != null)
                {
                    // A blank line ends the hand, and end of file ends it too. Each non-blank line
                    // is normalised and counted before routing.
                    if (line.trim().length() != 0)
                    {

                        line = getFirstLineWithCorrectChar(line);

                        nextLine = "";
                        this.session.addLineRead();
                        // New line
                        {
                            String strButton = "1";

                            // Get position button
                            if (line.contains("Seat ") && line.contains(" is the button"))
                            {
                                // "Seat 4 is the button" gives button seat 4. Older-format seat
                                // numbers are used as written.
                                strButton = line.substring(line.indexOf("Seat ") + "Seat ".length());
                                strButton = strButton.substring(0, strButton.indexOf(" is the button"));
                                hand.setButtonSeat(Integer.parseInt(strButton));
                            }
                            // Seat
                            else if (line.contains("Seat ") && !hand.isOnlySummary())
                            {
                                // Seat lines are read only while the hand is not marked as
                                // summary-only. Players shown as " ( new player )" are not seated.
                                if (!line.contains(" ( new player )"))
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
                            }
                            // Get pre-flop, flop, river, fold, etc
                            else if (line.contains("** "))
                            {
                                // Street headers may make initStep read the following board line
                                // from the buffer, so the next line this loop sees comes after the
                                // cards.
                                initStep(line, hand, buffer);
                            }
                            // Ignore
                            else if (line.startsWith("User: ") || line.startsWith("---") || line.startsWith("Dealing pocket cards")
                                    || line.startsWith("Total number of players: ") || line.contains(" timed out!")
                                    || line.contains(" a rejoint la table") || line.contains(" timed out\u20ac")
                                    || line.contains(" sits out") || line.contains(" secondes suppl\u20acmentaires pour agir")
                                    || line.contains("Partouche Poker (Poker Partouche.fr)"))
                            {
                                //
                            }
                            // Others : action
                            else if (!(line.contains("User ") && line.contains(" at seat ")))
                            {
                                manageStep(line, hand, buffer);
                            }
                        }
                    }
                    else
                    {
                        break;
                    }
                }
                // Leaves the do-while after one hand, whatever stopped the body loop.
                break;
            }
            while (firstLine != null);

            // A hand is returned only when setHeroHoleCards found the hero in it and the parent's
            // endOfHand accepts it. All other hands give null and are not added.
            if (hand.getHero() != null && super.endOfHand(hand, keepBuffersForHud))
            {
                return hand;
            }
            return null;
        }
        catch (Exception e)
        {
            // Any exception drops the whole hand and logs ERROR_UNKWON with its first line.
            SelnolinUtils.error(e.getMessage(), e);
            loggerError("Error in getting hand :" + firstLine, ERROR_UNKWON);
        }
        return null;
    }

    /**
     * V2 for English hand histories
     * 
     * @param firstLine
     *            First line of hand
     * @param secondLine
     *            Second line of hand
     * @param thirdLine
     *            Third line of hand
     * @param fourthLine
     *            Fourth line of hand
     * @param fiftLine
     *            Fifth line of hand
     * @param buffer
     *            Buffer reader
     * @return hand
     */
    protected PokerHand getHandV2(String firstLine, String secondLine, String thirdLine, String fourthLine, String fiftLine, BufferedReader buffer,
            boolean keepBuffersForHud)
    {
        try
        {
            PokerHand hand = new PokerHand(session);
            // Blank lines are skipped by shifting in a fresh five-line window from the buffer. A
            // null first line means end of file, and no hand is returned.
            do
            {
                // Line by line on this hand
                if (firstLine.trim().equals(""))
                {
                    firstLine = buffer.readLine();
                    if (firstLine == null)
                    {
                        return null;
                    }
                    secondLine = buffer.readLine();
                    thirdLine = buffer.readLine();
                    fourthLine = buffer.readLine();
                    fiftLine = buffer.readLine();
                    continue;
                }
                break;
            }
            while (firstLine != null);

            // A null fifth line means the file ended inside the header, so there is no hand to
            // build.
            if (fiftLine == null)
            {
                return null;
            }

            if (hand.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT)
            {
                SelnolinUtils.error("NOT HOLDEM");
                return hand;
            }

            String strNum = "";
            try
            { // Hand #
                // A PREFLOP step is added before any body line. Blinds, antes and actions before
                // the first street header land in it, and initStepV2 appends the later streets.
                PokerVariables.Step stepType = PokerVariables.Step.PREFLOP;
                PokerStep step = new PokerStep(stepType, hand);
                hand.addStep(step);

                strNum = firstLine.substring(firstLine.indexOf("*** Hand history for game ") + "*** Hand history for game ".length());
                strNum = strNum.substring(0, strNum.indexOf(" ***"));
            }
            catch (Exception e)
            {
                SelnolinUtils.error(e.getMessage(), e);
                loggerError(firstLine, ERROR_ENTETE);
            }
            try
            {
                // Hand #
                strNum = strNum.replace("-", "");
                hand.setHandNum(Long.parseLong(strNum));
            }
            catch (Exception e)
            {
                SelnolinUtils.error(e.getMessage(), e);
                loggerError(firstLine, ERROR_ENTETE);
            }

            // Hands the parent reports as not to be attempted are logged and skipped. The caller
            // keeps reading from the line after this header.
            if (!super.isHandAttempted(hand))
            {
                SelnolinUtils.error("HAND EVER IMPORTED");
                return null;
            }

            if (fourthLine.startsWith("Table ") && session.getSessionType() == 1)
            {
                int numTable = 1;
                // "Table 3 (…)" gives 3 from the text between "Table " and the next space. A table
                // text without a space throws, and the outer catch drops the hand.
                String numTableStr = fourthLine.substring("Table ".length());
                numTableStr = numTableStr.substring(0, numTableStr.indexOf(" "));
                numTable = Integer.parseInt(numTableStr);
                hand.setTable(numTable);
            }
            if (session.getSessionType() == 1)
            {
                // Parse blinds
                String blindesStr = "6/66";
                blindesStr = thirdLine;

                float smallBlind = 0;
                float bigBlind = 0;

                // The tournament hand date comes from "Game started " on the fifth line with "
                // CET" appended. Without that text the hand gets no start date here.
                if (fiftLine.contains("Game started "))
                {
                    String startStr = fiftLine.substring(fiftLine.indexOf("Game started ") + "Game started ".length());
                    Timestamp dateTournament = new Timestamp(super.loadDateInMillis((startStr + " CET"), RoomsVariables.RoomType.PARTOUCHE, false));
                    hand.setStartDate(dateTournament);
                }

                // Example third line "… Level 5 100/200 (+25) - …". The text after " Level " up to
                // " - " is "5 100/200 (+25)". This gives level 5, an ante of 25, then "100/200" as
                // the blinds: small 100, big 200.
                blindesStr = blindesStr.substring(blindesStr.indexOf(" Level ") + " Level ".length());
                blindesStr = blindesStr.substring(0, blindesStr.indexOf(" - "));

                int level = Integer.parseInt(blindesStr.substring(0, blindesStr.indexOf(" ")));
                blindesStr = blindesStr.substring(blindesStr.indexOf(" ") + 1);
                hand.setLevel(level);

                smallBlind = Float.parseFloat(blindesStr.split("/")[0]);

                if (blindesStr.contains("(+"))
                {
                    String anteStr = blindesStr.substring(blindesStr.indexOf("(+") + 2, blindesStr.indexOf(")"));
                    float ante = Float.parseFloat(anteStr);
                    hand.setAnte(ante);

                    blindesStr = blindesStr.substring(0, blindesStr.indexOf(" "));
                }
                bigBlind = Float.parseFloat(blindesStr.split("/")[1]);
                try
                {
                    hand.setSmallBlind(smallBlind);
                    hand.setBigBlind(bigBlind);
                }
                catch (Exception e)
                {
                    SelnolinUtils.error(e.getMessage(), e);
                    loggerError(firstLine, ERROR_BLINDS);
                }

                // The first hand of a session is forced to level 1, replacing the level just
                // parsed.
                if (session.getLastHand() == null)
                {
                    hand.setLevel(1);
                }
            }
            else
            {
                if (fiftLine.contains("Game started "))
                {
                    String startStr = fiftLine.substring(fiftLine.indexOf("Game started ") + "Game started ".length());
                    Timestamp dateTournament = new Timestamp(super.loadDateInMillis((startStr + " CET"), RoomsVariables.RoomType.PARTOUCHE, false));
                    hand.setStartDate(dateTournament);
                }

                // Cash hands take the date from the fifth line the same way, and the blinds from
                // the session stakes.
                hand.setSmallBlind(session.getSbCashGame());
                hand.setBigBlind(session.getBbCashGame());
            }

            String line = "";
            // And loading line by line, until the first empty line
            while ((line = buffer.readLine()) != null)
            {
                if (line.trim().length() != 0)
                {
                    line = getFirstLineWithCorrectChar(line);

                    nextLine = "";
                    this.session.addLineRead();
                    // New line
                    {
                        String strButton = "1";

                        // Get position button
                        if (line.contains("Seat ") && line.contains(" is the button"))
                        {
                            // Example: "Seat 0 is the button" stores 1, matching the +1 applied to
                            // seat lines in initSeatCashGame and initSeatMTT.
                            strButton = line.substring(line.indexOf("Seat ") + "Seat ".length());
                            strButton = strButton.substring(0, strButton.indexOf(" is the button"));
                            // Seat numbers start at 0 in this format
                            hand.setButtonSeat(Integer.parseInt(strButton) + 1);
                        }
                        // Seat
                        else if (line.contains("Seat ") && !hand.isOnlySummary())
                        {
                            if (!line.contains(" ( new player )"))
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
                        }
                        // Get pre-flop, flop, river, fold, etc
                        else if (line.contains("** "))
                        {
                            // In this format the board cards are on the header line itself, so no
                            // further line is taken from the buffer.
                            initStepV2(line, hand, buffer);
                        }
                        // Ignore
                        else if (line.startsWith("User: ") || line.startsWith("---") || line.startsWith("Dealing pocket cards")
                                || line.startsWith("Total number of players: ") || line.contains(" timed out!") || line.contains(" a rejoint la table")
                                || line.contains(" timed out\u20ac") || line.contains(" sits out")
                                || line.contains(" secondes suppl\u20acmentaires pour agir") || line.contains("Partouche Poker (Poker Partouche.fr)"))
                        {
                            //
                        }
                        // Others : action
                        else if (!(line.contains("User ") && line.contains(" at seat ")))
                        {
                            // Routing is the same as in getHandV1; only the street parser differs.
                            manageStep(line, hand, buffer);
                        }
                    }
                }
                else
                {
                    break;
                }
            }

            // Same acceptance rule as getHandV1: a hand is kept only when it has a hero and the
            // parent's endOfHand agrees.
            if (hand.getHero() != null && super.endOfHand(hand, keepBuffersForHud))
            {
                return hand;
            }
            return null;
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError("Error in getting hand :" + firstLine, ERROR_UNKWON);
        }
        return null;
    }

    /**
     * Set text number of table of session
     * 
     * @param line
     *            Line of table
     * @param hand
     *            Current hand
     */
    protected void initTable(String line, PokerHand hand)
    {
        // line = 'Table...'
        int table = 1;
        String numeroTableSTR = line;

        try
        {
            numeroTableSTR = numeroTableSTR.substring(numeroTableSTR.indexOf("Table ") + "Table ".length());
            table = Integer.parseInt(numeroTableSTR);
            hand.setTable(table);
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError(line, ERROR_ENTETE);
            hand.setTable(1);
        }
    }

    /**
     * Init seat for cash game
     * 
     * @param line
     *            Line
     * @param hand
     *            Current session
     */
    protected void initSeatCashGame(String line, PokerHand hand)
    {
        // line = Seat <SEAT No.>: <Pokername> ( <Money> )

        try
        {
            // Older example "Seat 2: Bob ( €150 )": seat 2, name "Bob", chips "€150" from between
            // the last " ( " and the last " )". Newer example "Seat 2: Bob (150)": seat 3, name
            // cut at the first " (", chips from between the last " (" and the last ")".
            String strSeat = line.substring(line.indexOf("Seat ") + "Seat ".length());
            strSeat = strSeat.substring(0, strSeat.indexOf(": "));
            int seat = Integer.parseInt(strSeat);

            String pseudo = line.substring(line.indexOf(": ") + ": ".length());

            if (version2)
            {
                seat = seat + 1;
                pseudo = pseudo.substring(0, pseudo.indexOf(" ("));
            }
            else
            {
                pseudo = pseudo.substring(0, pseudo.indexOf(" ( "));
            }

            String strChips;
            if (version2)
            {
                strChips = line.substring(line.lastIndexOf(" (") + " (".length());
                strChips = strChips.substring(0, strChips.lastIndexOf(")"));
            }
            else
            {
                strChips = line.substring(line.lastIndexOf(" ( ") + " ( ".length());
                strChips = strChips.substring(0, strChips.lastIndexOf(" )"));
            }
            // All-in player: no stack to read
            if (strChips.contains("All-in"))
            {
                return;
            }
            float chips = FormatAmount(strChips);

            // The seat is registered through the parent. Any parse failure logs ERROR_CHIPS with
            // the first file's name and leaves that seat out of the hand.
            super.setInitialChipsCG(seat, pseudo, chips, hand);
        }
        catch (Exception e)
        {
            loggerError(line, ERROR_CHIPS);
            SelnolinUtils.error(line + session.getFiles().get(0).getName());
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Init seat for MTT
     * 
     * @param line
     *            Line
     * @param hand
     *            Current session
     */
    protected void initSeatMTT(String line, PokerHand hand)
    {
        // line = Seat <SEAT No.>: <Pokername> ( <Money> )
        try
        {
            // Repeats the callers' " ( new player )" check without the spaces, so these lines are
            // skipped even if called from elsewhere.
            if (line.contains("( new player )"))
            {
                return;
            }

            String strSeat = line.substring(line.indexOf("Seat ") + "Seat ".length());
            strSeat = strSeat.substring(0, strSeat.indexOf(": "));
            int seat = Integer.parseInt(strSeat);
            String pseudo = line.substring(line.indexOf(": ") + ": ".length());

            if (version2)
            {
                seat = seat + 1;
                pseudo = pseudo.substring(0, pseudo.indexOf(" ("));
            }
            else
            {
                pseudo = pseudo.substring(0, pseudo.indexOf(" ( "));
            }

            String strChips;
            if (version2)
            {
                strChips = line.substring(line.lastIndexOf(" (") + " (".length());
                strChips = strChips.substring(0, strChips.lastIndexOf(")"));
            }
            else
            {
                strChips = line.substring(line.lastIndexOf(" ( ") + " ( ".length());
                strChips = strChips.substring(0, strChips.lastIndexOf(" )"));
            }
            // All-in player: no stack to read
            if (strChips.contains("All-in"))
            {
                return;
            }
            float chips = FormatAmount(strChips);

            // Same parsing as initSeatCashGame, but the seat is registered through the parent's
            // tournament variant with false as its last argument.
            super.setInitialChipsMTT(seat, pseudo, chips, hand, false);
        }
        catch (Exception e)
        {
            loggerError(line, ERROR_CHIPS);
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Get new step of hand
     * 
     * @param line
     *            Line
     * @param hand
     *            Current hand
     */
    protected void initStepV2(String line, PokerHand hand, BufferedReader buffer)
    {
        // line = '** ...'
        try
        {
            // Only "*** FLOP *** [", "*** TURN *** [" and "*** RIVER *** [" add a step. Each
            // replaces the hand's board with setCards using the cards on its header. Any other "**
            // " line logs ERROR_STREET and adds nothing.
            PokerVariables.Step stepType = PokerVariables.Step.PREFLOP;

            PokerStep step = new PokerStep(stepType, hand);
            if (line.startsWith("*** FLOP *** ["))
            {
                stepType = PokerVariables.Step.FLOP;
                List<PokerCard> cards = super.getCards(line.substring("*** FLOP *** [".length()));
                hand.setCards(cards);
            }
            else if (line.startsWith("*** TURN *** ["))
            {
                stepType = PokerVariables.Step.TURN;
                List<PokerCard> cards = super.getCards(line.substring("*** TURN *** [".length()));
                hand.setCards(cards);
            }
            else if (line.startsWith("*** RIVER *** ["))
            {
                stepType = PokerVariables.Step.RIVER;
                List<PokerCard> cards = super.getCards(line.substring("*** RIVER *** [".length()));
                hand.setCards(cards);
            }

            if (stepType == PokerVariables.Step.PREFLOP)
            {
                SelnolinUtils.info("P>>>>>>>>>>>>>>>>>>>>>artoucheXeesterApplication.getSessionsService().initStep()" + line);
                loggerError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
                return;
            }
            step.setStep(stepType);

            hand.addStep(step);
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
        }
    }

    /**
     * Get new step of hand
     * 
     * @param line
     *            Line
     * @param hand
     *            Current hand
     */
    protected void initStep(String line, PokerHand hand, BufferedReader buffer)
    {
        // line = '** ...'
        try
        {
            PokerVariables.Step stepType = PokerVariables.Step.PREFLOP;

            PokerStep step = new PokerStep(stepType, hand);
            // The down-cards header is accepted without a step. For flop, turn and river the cards
            // are on the next line, which is read here and stored in nextLine. The flop sets the
            // board, and turn and river append to it.
            if (line.startsWith("** Dealing down cards **"))
            {
                return;
            }
            else if (line.startsWith("** Dealing Flop ** "))
            {
                String cardsStr = buffer.readLine();
                this.nextLine = cardsStr;
                stepType = PokerVariables.Step.FLOP;
                List<PokerCard> cards = super.getCards(cardsStr);
                hand.setCards(cards);
            }
            else if (line.startsWith("** Dealing Turn ** "))
            {
                String cardsStr = buffer.readLine();
                this.nextLine = cardsStr;
                stepType = PokerVariables.Step.TURN;
                List<PokerCard> cards = super.getCards(cardsStr);
                hand.getCards().addAll(cards);
            }
            else if (line.startsWith("** Dealing River ** "))
            {
                String cardsStr = buffer.readLine();
                this.nextLine = cardsStr;
                stepType = PokerVariables.Step.RIVER;
                List<PokerCard> cards = super.getCards(cardsStr);
                hand.getCards().addAll(cards);
            }

            if (stepType == PokerVariables.Step.PREFLOP)
            {
                loggerError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
                return;
            }
            step.setStep(stepType);

            hand.addStep(step);
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError("Error in init step on hand : " + hand.getHandNum(), ERROR_STREET);
        }
    }

    /**
     * Update string amount without bad character
     * 
     * @param text
     *            String to clear
     * @return amount without bad character
     */
    protected String cleanNaNString(String text)
    {
        // Removes spaces, then repeatedly deletes every occurrence of the first character that is
        // neither '.' nor a digit, restarting the scan after each removal. Example "1 2a3,5" →
        // "12a3,5" → "123,5" → "1235".
        String result = text.replace(" ", "");
        boolean err = true;
        while (err)
        {
            err = false;
            for (int i = 0; i < result.length(); i++)
            {
                try
                {
                    if (result.charAt(i) != '.')
                    {
                        Integer.parseInt(result.charAt(i) + "");
                    }
                }
                catch (Exception e)
                {
                    result = result.replace(result.charAt(i) + "", "");
                    err = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Convert amount of string
     * 
     * @param amountSTR
     *            String to update
     * @return Correct amount
     * @throws Exception
     *             Error in convert amount string
     */
    private float FormatAmount(String amountSTR) throws Exception
    {
        // Strips parentheses and ']', turns ',' into the decimal point, and removes the euro and
        // dollar signs and "EUR". Example "(2,5)" gives 2.5. A trailing '.' is then dropped, so
        // "100." reads as 100.
        String newAmountStr = amountSTR.replace(")", "").replace("(", "").replace(",", ".").trim().replace("]", "").replace("€", "").replace("EUR", "");

        newAmountStr = subCurrency(newAmountStr);

        if (newAmountStr.endsWith("."))
        {
            newAmountStr = newAmountStr.substring(0, newAmountStr.length() - 1);
        }

        try
        {
            // If the first character is not a digit, it is logged as ERROR_CHIPS and removed, once
            // only. "[1.50" thus gives 1.5. Any further non-numeric text makes parseFloat throw to
            // the caller.
            Integer.parseInt(newAmountStr.trim().charAt(0) + "");
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError("Convert : " + newAmountStr, ERROR_CHIPS);
            newAmountStr = newAmountStr.substring(1);
        }
        newAmountStr = newAmountStr.trim().replace(" EUR", "");

        return Float.parseFloat(newAmountStr.trim());
    }

    /**
     * Load action for session
     * 
     * @param line
     *            Line uses to determine poker action line
     * @param hand
     *            Current hand
     */
    protected void manageStep(String line, PokerHand hand, BufferedReader buffer)
    {
        // line = action...

        try
        {
            // Hole-card lines go to setHeroHoleCards, and rake lines set the hand rake: "Rake
            // collected: €0.50" gives 0.5. Every other line is handed to setPokerAction.
            if (line.startsWith("Dealt to "))
            {
                setHeroHoleCards(line, hand);
            }
            else if (line.startsWith("Rake collected: "))
            {
                String rakeSTR = line.substring("Rake collected: ".length()).trim();
                float handRake = FormatAmount(rakeSTR);
                hand.setRake(handRake);
            }
            else
            {
                setPokerAction(line, hand, buffer);
            }
        }
        catch (Exception e)
        {
            hand.getLastStep();
            loggerError(line, ERROR_STREET);

            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Set hole cards of Hero, if in hand. line = Dealt to &lt;pseudo&gt; [7s Kh]
     * 
     * @param line
     *            Line uses to determine Dealt to Hero line
     * @param hand
     *            Current hand
     */
    protected void setHeroHoleCards(String line, PokerHand hand)
    {
        String strCards = "";
        try
        {
            // Lines ending in "null" carry no cards and are ignored.
            if (line.endsWith("null"))
            {
                return;
            }

            String pseudo = "";
            // The name lies between "Dealt to " and the last " [" in the newer format, or the last
            // double space in the older one. "Dealt to Bob [7s Kh]" gives "Bob".
            if (version2)
            {
                pseudo = line.substring("Dealt to ".length(), line.lastIndexOf(" ["));
            }
            else
            {
                pseudo = line.substring("Dealt to ".length(), line.lastIndexOf("  "));
            }
            // A dealt name other than the session hero marks the hand with setNewHero and leaves
            // its hero unset. getHandV1 and getHandV2 then return null for it.
            if (!pseudo.equals(hand.getSession().getPseudoHero()))
            {
                hand.setNewHero(true);
                return;
            }
            // The player must already be seated from a Seat line of this hand. Otherwise
            // ERROR_PLAYERS_UNRECOGNIZED is logged and the hand stays without a hero.
            PokerPlayer player = hand.getPlayer(pseudo);

            if (player == null)
            {
                SelnolinUtils.info("PartoucheSessionsManager.setHeroHoleCards()" + line + "(" + pseudo);
                loggerError(line + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
                return;
            }
            if (version2)
            {
                // The cards are the text after the marker; for the newer format "7s Kh]" goes to
                // the parent's getCards. A card parse failure is logged, but the player still
                // becomes the hero.
                strCards = line.substring(line.lastIndexOf(" [") + 2);
            }
            else
            {
                strCards = line.substring(line.lastIndexOf("  ") + 2);
            }

            try
            {
                List<PokerCard> cards = super.getCards(strCards);
                player.setCards(cards);
            }
            catch (Exception e)
            {
                SelnolinUtils.error(e.getMessage(), e);
                loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
            }

            // The hand's hero is set, and setHeroSession then installs a new PokerPlayer with the
            // same name as the session hero.
            hand.setHero(player);
            setHeroSession(line, hand.getSession());
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError("Error on load dealt cards :" + strCards, ERROR_CARDS);
        }
    }

    /**
     * Set hero of session from the dealt line. line = Dealt to &lt;pseudo&gt; [Qh]
     * 
     * @param line
     *            Line uses to determine Dealt to Hero line
     * @param session
     *            Current session
     */
    protected void setHeroSession(String line, PokerSession session)
    {
        try
        {
            // Uses the same name rule as setHeroHoleCards. Each call replaces the session's hero
            // with a fresh PokerPlayer for this room.
            String pseudo = "";
            if (version2)
            {
                pseudo = line.substring("Dealt to ".length(), line.lastIndexOf(" ["));
            }
            else
            {
                pseudo = line.substring("Dealt to ".length(), line.lastIndexOf("  "));
            }
            session.setPseudoHero(pseudo);
            PokerPlayer ownerPlayer = new PokerPlayer(pseudo, RoomsVariables.RoomType.PARTOUCHE);
            session.setHero(ownerPlayer);
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            SelnolinUtils.info(line + "/" + "Dealt to " + "/" + "  ");
            loggerError("Error get pseudo hero of session : " + line, ERROR_HERO);
        }
    }

    /**
     * Load poker action for player in poker session
     * 
     * @param line
     *            Line to read
     * @param hand
     *            Current hand
     * @param buffer
     *            BufferedReader to read line
     */
    protected void setPokerAction(String line, PokerHand hand, BufferedReader buffer)
    {
        // First splits the line into a player name and action text, then maps the action text to a
        // HandEventType and amount recorded through the parent's addPokerAction. The newer format
        // writes "name: action". The older one writes "name action", where names may contain
        // spaces.
        String pseudo = "";
        PokerPlayer player = null;

        hand.getLastStep();
        String strAction = "";
        if (version2)
        {
            try
            {
                // When there is no ": ", indexOf gives -1 and substring throws. The fallback tries
                // the first word as a name and gives up if that word is not a seated player.
                pseudo = line.substring(0, line.indexOf(": "));
                player = hand.getPlayer(pseudo);
                strAction = line.substring(line.indexOf(": ") + ": ".length());
            }
            catch (Exception e1)
            {
                try
                {
                    pseudo = line.substring(0, line.indexOf(" "));
                    player = hand.getPlayer(pseudo);
                    if (player == null)
                    {
                        // UNSUPPORTED ACTION
                        return;
                    }
                    String resteLigne = line;
                    strAction = line.substring(line.indexOf(" ") + " ".length());
                    while (player == null)
                    {
                        resteLigne = resteLigne.substring(resteLigne.indexOf(" ") + " ".length());
                        pseudo += " " + resteLigne.substring(0, resteLigne.indexOf(" "));

                        player = hand.getPlayer(pseudo);
                        strAction = resteLigne;
                        strAction = strAction.substring(strAction.indexOf(" ") + " ".length());
                    }
                }
                catch (Exception e)
                {
                    // UNSUPPORTED ACTION
                    return;
                }
            }
        }
        else
        {
            try
            {
                // Grows the name word by word until a seated player matches. Example: with "Big
                // Al" seated, "Big Al folds" fails on "Big" and matches "Big Al", leaving "folds"
                // as the action. With no match, indexOf eventually returns -1 and the throw moves
                // to the ": " fallback.
                pseudo = line.substring(0, line.indexOf(" "));
                player = hand.getPlayer(pseudo);
                String resteLigne = line;
                strAction = line.substring(line.indexOf(" ") + " ".length());

                // Pseudos may contain spaces: extend word by word until a player matches
                while (player == null)
                {
                    resteLigne = resteLigne.substring(resteLigne.indexOf(" ") + " ".length());
                    pseudo += " " + resteLigne.substring(0, resteLigne.indexOf(" "));

                    player = hand.getPlayer(pseudo);
                    strAction = resteLigne;
                    strAction = strAction.substring(strAction.indexOf(" ") + " ".length());
                }
            }
            catch (Exception e1)
            {
                try
                {
                    // An older-format "name: text" line is treated as chat and recorded as SAID.
                    // Text starting with "post" or "bets [" is the exception and continues to the
                    // action mapping.
                    pseudo = line.substring(0, line.indexOf(": "));
                    player = hand.getPlayer(pseudo);
                    if (player == null)
                    {
                        // UNSUPPORTED ACTION
                        return;
                    }
                    // CHAT
                    strAction = line.substring(line.indexOf(": ") + ": ".length());
                    if (strAction.startsWith("post") || strAction.startsWith("bets ["))
                    {
                        ;
                    }
                    else
                    {
                        String chat = strAction;
                        super.addTchat(player, hand, StatisticVariables.HandEventType.SAID, chat);
                        return;
                    }
                }
                catch (Exception e)
                {
                    // UNSUPPORTED ACTION
                    return;
                }
            }
        }

        // Action
        try
        {
            StatisticVariables.HandEventType type = StatisticVariables.HandEventType.NONE;
            float amount = 0;

            if (version2)
            {
                // Determine action by the strAction String start
                if (strAction.startsWith("folds"))
                {
                    type = StatisticVariables.HandEventType.FOLD;
                }
                else if (strAction.startsWith("posts the ante "))
                {
                    type = StatisticVariables.HandEventType.POSTS_ANTE;
                    // The ante is the text after the last "posts the ante ", read by FormatAmount.
                    String strAnte = line.substring(line.lastIndexOf("posts the ante ") + "posts the ante ".length());
                    float ante = FormatAmount(strAnte);
                    amount = ante;
                }
                else if (strAction.startsWith("posts small blind "))
                {
                    // The small-blind seat is recorded, and the hand's small blind becomes the
                    // posted amount, replacing the value from the header or session.
                    hand.setSBSeat(player.getSeat());
                    type = StatisticVariables.HandEventType.POSTS_SB;
                    String strSB = line.substring(line.lastIndexOf("posts small blind ") + "posts small blind ".length());
                    float sb = FormatAmount(strSB);
                    amount = sb;
                    hand.setSmallBlind(sb);
                    player.setSmallBlind(true);
                }
                else if (strAction.startsWith("posts big blind "))
                {
                    type = StatisticVariables.HandEventType.POSTS_BB;
                    String strBB = line.substring(line.lastIndexOf("posts big blind ") + "posts big blind ".length());
                    // A trailing " out of position" is removed before the amount is read.
                    if (strBB.endsWith(" out of position"))
                    {
                        strBB = strBB.replace(" out of position", "");
                    }

                    float bb = FormatAmount(strBB);

                    amount = bb;
                }
                else if (strAction.startsWith("posts small & big blinds "))
                {
                    type = StatisticVariables.HandEventType.POSTS_BB;
                    // Example with a session big blind of 2: "posts small & big blinds 3 (…)"
                    // reads 3. The difference of 1 is recorded as POSTS_DEAD_BB, then 2 is
                    // recorded as the POSTS_BB amount.
                    String strBB = line.substring(line.lastIndexOf("posts small & big blinds ") + "posts small & big blinds ".length());
                    strBB = strBB.substring(0, strBB.indexOf(" ("));

                    float missBB = FormatAmount(strBB);
                    missBB -= hand.getSession().getBbCashGame();
                    if (missBB > 0)
                    {
                        super.addPokerAction(player, hand, StatisticVariables.HandEventType.POSTS_DEAD_BB, missBB);
                    }

                    amount = hand.getSession().getBbCashGame();
                }
                else if (strAction.startsWith("checks"))
                {
                    type = StatisticVariables.HandEventType.CHECK;
                }
                else if (strAction.startsWith("calls "))
                {
                    type = StatisticVariables.HandEventType.CALL;
                    String amountSTR = line.substring(line.lastIndexOf("calls ") + "calls ".length());
                    amount = FormatAmount(amountSTR);
                }
                else if (strAction.startsWith("bets "))
                {
                    type = StatisticVariables.HandEventType.BET;
                    String amountSTR = line.substring(line.lastIndexOf("bets ") + "bets ".length());
                    amount = FormatAmount(amountSTR);
                }
                else if (strAction.startsWith("raises "))
                {
                    type = StatisticVariables.HandEventType.RAISE;
                    String amountSTR = line.substring(line.lastIndexOf("raises ") + "raises ".length());

                    // Commas are removed before FormatAmount, so "1,500" reads as 1500 rather than
                    // 1.5.
                    amountSTR = amountSTR.replace(",", "");

                    amount = FormatAmount(amountSTR);
                    // The raise becomes a total: the number after "raises " plus what
                    // getAmountEverBet reports for this seat. Raising 300 after putting in 100
                    // records 400.
                    float everBet = hand.getAmountEverBet(player.getSeat());
                    amount += everBet;
                }
                else if (strAction.startsWith("wins "))
                {
                    try
                    {
                        // The amount is the text after "wins " up to " with", with "chips" and "
                        // practice" removed. It is stored as a collect for the seat, and the
                        // method returns without recording an action event.
                        String amountStr = line.substring(line.indexOf("wins ") + "wins ".length());
                        if (amountStr.contains(" with"))
                        {
                            amountStr = amountStr.substring(0, amountStr.indexOf(" with"));
                        }

                        amountStr = amountStr.replace("chips", "");
                        if (amountStr.contains(" practice"))
                        {
                            amountStr = amountStr.replace(" practice", "");
                        }
                        amount = FormatAmount(amountStr);
                        hand.addSeatCollect(player.getSeat(), FormatAmount(amountStr));
                    }
                    catch (Exception e)
                    {
                        SelnolinUtils.error(e.getMessage(), e);
                        loggerError(line + "[" + hand.getHandNum() + "]", ERROR_LOADSUMMARY);
                    }
                    return;
                }
                else if (strAction.startsWith("shows "))
                {
                    type = StatisticVariables.HandEventType.SHOW;
                    try
                    {
                        // The shown cards are everything after the last "shows ". A parse failure
                        // is logged, and the SHOW event is still recorded.
                        String strCards = line.substring(line.lastIndexOf("shows ") + "shows ".length());
                        strCards = line.substring(line.lastIndexOf("shows ") + "shows ".length());
                        player.setCards(super.getCards(strCards));
                    }
                    catch (Exception e)
                    {
                        SelnolinUtils.error(e.getMessage(), e);
                        loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
                    }
                }
                else if (strAction.startsWith("mucks"))
                {
                    type = StatisticVariables.HandEventType.MUCK;
                }
                else
                {
                    // Lines starting with "a fait une recave" are dropped silently. Any other
                    // unrecognised action is logged as ERROR_ACTION.
                    if (!strAction.startsWith("a fait une recave"))
                    {
                        loggerError(line, ERROR_ACTION);
                        SelnolinUtils.info("UNKOWN ACTION : " + pseudo + "#" + strAction);
                    }
                    return;
                }

                // Only when hero is known, or for blinds and antes
                if (type != StatisticVariables.HandEventType.NONE
                        && (hand.getHero() != null || type == StatisticVariables.HandEventType.POSTS_SB || type == StatisticVariables.HandEventType.POSTS_BB || type == StatisticVariables.HandEventType.POSTS_ANTE))
                {
                    // The hero is set only by the "Dealt to " line, so non-blind actions appearing
                    // before that line in a hand are not recorded.
                    super.addPokerAction(player, hand, type, amount);
                }
                return;
            }

            else
            {
                // Determine action by the strAction String start
                if (strAction.startsWith("folds"))
                {
                    type = StatisticVariables.HandEventType.FOLD;
                }
                else if (strAction.startsWith("posts ante ["))
                {
                    type = StatisticVariables.HandEventType.POSTS_ANTE;
                    // Older-format amounts sit in brackets. FormatAmount strips the closing ']',
                    // so "posts ante [25]" gives 25.
                    String strAnte = line.substring(line.lastIndexOf("posts ante [") + "posts ante [".length());
                    float ante = FormatAmount(strAnte);
                    amount = ante;
                }
                else if (strAction.startsWith("posts small blind ["))
                {
                    hand.setSBSeat(player.getSeat());
                    type = StatisticVariables.HandEventType.POSTS_SB;
                    String strSB = line.substring(line.lastIndexOf("posts small blind [") + "posts small blind [".length());
                    float sb = FormatAmount(strSB);
                    amount = sb;
                    hand.setSmallBlind(sb);
                    player.setSmallBlind(true);
                }
                else if (strAction.startsWith("posts big blind ["))
                {
                    type = StatisticVariables.HandEventType.POSTS_BB;
                    String strBB = line.substring(line.lastIndexOf("posts big blind [") + "posts big blind [".length());
                    if (strBB.endsWith(" out of position"))
                    {
                        strBB = strBB.replace(" out of position", "");
                    }

                    float bb = FormatAmount(strBB);

                    amount = bb;
                }
                else if (strAction.startsWith("posts both blinds ["))
                {
                    type = StatisticVariables.HandEventType.POSTS_BB;
                    // Same dead-blind split as the newer format: the posted total minus the
                    // session big blind is recorded as POSTS_DEAD_BB when positive.
                    String strBB = line.substring(line.lastIndexOf("posts both blinds [") + "posts both blinds [".length());

                    float missBB = FormatAmount(strBB);
                    missBB -= hand.getSession().getBbCashGame();
                    if (missBB > 0)
                    {
                        super.addPokerAction(player, hand, StatisticVariables.HandEventType.POSTS_DEAD_BB, missBB);
                    }

                    amount = hand.getSession().getBbCashGame();
                }
                else if (strAction.startsWith("checks"))
                {
                    type = StatisticVariables.HandEventType.CHECK;
                }
                else if (strAction.startsWith("calls ["))
                {
                    type = StatisticVariables.HandEventType.CALL;
                    String amountSTR = line.substring(line.lastIndexOf("calls [") + "calls [".length());
                    amount = FormatAmount(amountSTR);
                }
                else if (strAction.startsWith("bets ["))
                {
                    type = StatisticVariables.HandEventType.BET;
                    String amountSTR = line.substring(line.lastIndexOf("bets [") + "bets [".length());
                    amount = FormatAmount(amountSTR);
                }
                else if (strAction.startsWith("raises ["))
                {
                    type = StatisticVariables.HandEventType.RAISE;
                    // As in the newer format, commas are removed and the seat's earlier bets are
                    // added to give the raise total.
                    String amountSTR = line.substring(line.lastIndexOf("raises [") + "raises [".length());

                    amountSTR = amountSTR.replace(",", "");

                    amount = FormatAmount(amountSTR);
                    float everBet = hand.getAmountEverBet(player.getSeat());
                    amount += everBet;
                }
                else if (strAction.startsWith("wins "))
                {
                    try
                    {
                        // The amount ends at " from". After the collect is stored, the following
                        // line is taken from the buffer and parsed as cards against the board, so
                        // that line never reaches the hand loop.
                        String amountStr = line.substring(line.indexOf("wins ") + "wins ".length());
                        if (amountStr.contains(" from"))
                        {
                            amountStr = amountStr.substring(0, amountStr.indexOf(" from"));
                        }

                        amountStr = amountStr.replace("chips", "");
                        if (amountStr.contains(" practice"))
                        {
                            amountStr = amountStr.replace(" practice", "");
                        }
                        amount = FormatAmount(amountStr);
                        hand.addSeatCollect(player.getSeat(), FormatAmount(amountStr));

                        String cardsStr = buffer.readLine();

                        try
                        {
                            List<PokerCard> cards = super.getCards(cardsStr);

                            for (PokerCard boardCard : hand.getCards())
                            {
                                for (PokerCard finalCard : cards)
                                {
                                    if (finalCard.getNum() == boardCard.getNum())
                                    {
                                        cards.remove(finalCard);
                                        break;
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            SelnolinUtils.error(e.getMessage(), e);
                            loggerError(line + "[" + hand.getHandNum() + "]", ERROR_LOADSUMMARY);
                        }
                        return;
                    }
                    catch (Exception e)
                    {
                        SelnolinUtils.error(e.getMessage(), e);
                        loggerError(line + "[" + hand.getHandNum() + "]", ERROR_LOADSUMMARY);
                    }
                }
                else if (strAction.startsWith("shows  "))
                {
                    type = StatisticVariables.HandEventType.SHOW;
                    try
                    {
                        // The cards follow the last "shows  ", with two spaces, and end at the
                        // first ". ". A line without ". " throws, is logged as ERROR_CARDS, and
                        // still records SHOW.
                        String strCards = line.substring(line.lastIndexOf("shows  ") + "shows  ".length());

                        strCards = line.substring(line.lastIndexOf("shows  ") + "shows  ".length());
                        strCards = strCards.substring(0, strCards.indexOf(". "));
                        player.setCards(super.getCards(strCards));
                    }
                    catch (Exception e)
                    {
                        SelnolinUtils.error(e.getMessage(), e);
                        loggerError("Error in cartes :", ERROR_CARDS);
                    }
                }
                else if (strAction.startsWith("does not show cards"))
                {
                    // "does not show cards" is recorded as a MUCK event.
                    type = StatisticVariables.HandEventType.MUCK;
                }
                else
                {
                    if (!strAction.startsWith("a fait une recave"))
                    {
                        loggerError("UNKOWN ACTION : " + pseudo + "#" + strAction + hand.getStartDate() + line, ERROR_ACTION);
                        SelnolinUtils.info("UNKOWN ACTION : " + pseudo + "#" + strAction);
                    }
                    return;
                }

                // Only when hero is known, or for blinds and antes
                if (type != StatisticVariables.HandEventType.NONE
                        && (hand.getHero() != null || type == StatisticVariables.HandEventType.POSTS_SB || type == StatisticVariables.HandEventType.POSTS_BB || type == StatisticVariables.HandEventType.POSTS_ANTE))
                {
                    super.addPokerAction(player, hand, type, amount);
                }
                return;
            }
        }
        catch (Exception e)
        {
            // Any failure while mapping an action is logged with the player name as ERROR_ACTION,
            // and the line is dropped without stopping the hand.
            SelnolinUtils.info("PartoucheSessionsManager.setPokerAction()" + "ERROR ON LINE " + line);
            loggerError("setPokerAction error for " + pseudo, ERROR_ACTION);
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Get winning hand id (TRAD TO ENGLISH)
     * 
     * @param line
     *            Line of winning hand
     * @return Id of winning hand
     */
    protected int getWinningHand(String line)
    {
        int winningId = 0;
        String hand = line.substring(line.lastIndexOf("good try") + 6).trim();
        hand = hand.toUpperCase();
        hand = hand.replace("DEUCE", "TWO");

        if (hand.startsWith("A "))
        {
            if (!hand.startsWith("A PAIR"))
            {
                hand = hand.substring(2).trim();
            }
            else
            {
                hand = hand.replace("A PAIR OF", "ONE PAIR,").trim();
            }
        }

        if (hand.contains("STRAIGHT"))
        {
            hand = "STRAIGHT, " + hand.substring(hand.lastIndexOf(" TO ") + 4).trim() + " HIGH";
        }

        if (hand.contains("HIGH CARD"))
        {
            hand = hand.replace("HIGH CARD", "HIGH CARD,");
        }

        hand = hand.toUpperCase();

        return winningId;
    }
}
