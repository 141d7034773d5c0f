package com.selnolin.x3.server.session.ongame;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.filter.common.TemporaryHandLog;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.session.ongame.common.OngameVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.IOUtils;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.pojava.datetime.DateTime;
import org.pojava.datetime.Duration;

/**
 * Header parsing writes into the inherited session and hand parsing into each PokerHand; errors
 * are reported through loggerError with an error code, and parsing goes on wherever a catch allows
 * it.
 */
public class OngameImport extends RoomImport implements OngameVariables
{
    /**
     * A pending line that the hand loops in getHand and getHandCashGameImport process before
     * reading from the buffer; the loops set it back to "" right after, so it is handled once.
     */
    public String nextLine = "";
    /**
     * Reset to true at the start of each hand and cleared by a flop, a check, a call, a bet or a
     * raise. If it is still true when the summary's rake or main-pot line arrives, nobody acted,
     * and manageSummary credits the posted blinds and antes to the big blind, or to the small
     * blind when no big blind seat is known.
     */
    public boolean walkOnThisHand = true;
    /**
     * Set by getSession when the tournament name in the header is directly followed by `", S-`;
     * only then does manageSummary queue players who end a hand with zero chips.
     */
    public boolean sitAndGo = false;
    /**
     * Players still in the sit-and-go, where 0 means not started yet; finishAllPlaces seeds it
     * from the player count of the hand with the first bust, hands out the current value as a
     * place and then decrements it.
     */
    public int nbLeftSitAndGo = 0;
    /**
     * Field size captured at the first bust; getWinningWithPlace and finishAllPlaces use it to
     * pick the payout table and the count at which the remaining players are ranked first.
     */
    public int nbPlayersSitAndGo = 0;
    /**
     * Becomes true at the first small blind posted through this instance, and nothing in this
     * class resets it; from then on a small-blind post ending in "[all in]" is recorded as
     * POSTS_BB instead of POSTS_SB.
     */
    public boolean smallBlindEverPost = false;
    /**
     * Players busted in the current hand, in the order their summary lines appear. The queue is
     * emptied by finishAllPlaces, and again when the next hand starts.
     */
    public List<String> pseudosFinish = new ArrayList<String>();

    /**
     * Tags the shared session with the ONGAME room type as soon as the importer is built, before
     * any file is read.
     */
    public OngameImport(PokerSession session)
    {
        super(session);
        this.session.setRoomType(RoomsVariables.RoomType.ONGAME);
    }

    /**
     * Sends every parse error to RoomImport.loggerErrorParsingHand with the offending text and an
     * error code.
     */
    private void loggerError(String ligne, int errorId)
    {
        super.loggerErrorParsingHand(ligne, errorId);
    }

    /**
     * Derives the session rake from the buy-in alone: 10% up to 20, 9% up to 50, 8% up to 100 and
     * 7.5% above that. A buy-in of 30 gives 2.7 and one of 150 gives 11.25; the sit-and-go prize
     * estimates then work from buy-in minus this rake.
     */
    private float getRakeWithBuyin(float buyIn)
    {
        SelnolinUtils.info("Special ongame ~~> " + session.getGameSpecialty());
        if (buyIn <= 20)
            return buyIn * 0.10f;
        else if (buyIn <= 50)
            return buyIn * 0.09f;
        else if (buyIn <= 100)
            return buyIn * 0.08f;
        else if (buyIn <= 100)
            return buyIn * 0.08f;
        else if (buyIn <= 200)
            return buyIn * 0.075f;
        else
            return buyIn * 0.075f;
    }

    /**
     * Picks the currency from a header fragment in a fixed order: the ", Real money" and ", Play
     * money" tags come first, then a euro marker, then "$", and anything else counts as play
     * money. A fragment holding both a euro marker and "$" therefore resolves to EURO.
     */
    private PokerVariables.Currency getCurrency(String cashGameStr)
    {
        if (cashGameStr.contains(", Real money"))
            return PokerVariables.Currency.EURO;

        if (cashGameStr.contains(", Play money"))
            return PokerVariables.Currency.PLAYMONEY;

        // Rebuilds the text, replacing with "€" each character for which Character.getNumericValue
        // returns -1 and that is not in the allowed set. Digits and Latin letters have numeric
        // values and pass through, so only symbols outside the list, such as "(", become "€" and
        // count as euro below.
        String cashGameStrBis = "";
        for (int i = 0; i < cashGameStr.length(); i++)
        {
            Character c = cashGameStr.charAt(i);
            if (Character.getNumericValue(c) == -1 && c != ' ' && c != '$' && c != '€' && c != '.' && c != ','
                    && c != '#' && c != ':' && c != '[' && c != ']' && c != '/' && c != '-' && c != '\''
                    && c != 'é' && c != 'è' && c != 'à' && c != 'ê')
                cashGameStrBis += "€";
            else
                cashGameStrBis += c;
        }

        if (cashGameStrBis.contains("€"))
            return PokerVariables.Currency.EURO;

        // Two further character sequences also count as euro markers; subCurrency strips the same
        // ones from amounts.
        if (cashGameStrBis.contains("â‚¬"))
            return PokerVariables.Currency.EURO;

        if (cashGameStrBis.contains("¿½"))
            return PokerVariables.Currency.EURO;

        if (cashGameStrBis.contains("$"))
            return PokerVariables.Currency.DOLLAR;

        // Fallback when no tag and no currency sign was found.
        return PokerVariables.Currency.PLAYMONEY;
    }

    /**
     * Sets the session's game variant from the limit text, testing the most specific names first.
     * "NO_LIMIT TEXAS_HOLDEM" and "POT_LIMIT TEXAS_HOLDEM" both contain "LIMIT TEXAS_HOLDEM", so
     * putting the limit test first would label every no-limit or pot-limit game as limit. Mixed,
     * draw, stud, hi/lo and razz games map to OTHER_VARIANT, which loadSession rejects, and text
     * that matches nothing leaves the variant unchanged.
     */
    private void loadGameTypeSession(String limitSTR)
    {
        if (limitSTR.contains("NO_LIMIT TEXAS_HOLDEM"))
            session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);

        else if (limitSTR.contains("POT_LIMIT TEXAS_HOLDEM"))
            session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);

        else if (limitSTR.contains("LIMIT TEXAS_HOLDEM"))
            session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);

        // OMAHA HI
        else if (limitSTR.contains("POT_LIMIT OMAHA_HI"))
            session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);

        else if (limitSTR.contains("LIMIT OMAHA_HI"))
            session.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);

        else if (limitSTR.contains("Mixed PLH/PLO"))
            session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);

        else if (limitSTR.contains("5 Card Draw"))
            session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);

        else if (limitSTR.contains("Stud Hi"))
            session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);

        else if (limitSTR.contains("Stud H/L"))
            session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);

        else if (limitSTR.contains("Omaha H/L"))
            session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);

        else if (limitSTR.contains("Razz"))
            session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);

    }

    /**
     * Uses the same matching and order as loadGameTypeSession, but sets the variant on one hand,
     * so each hand carries its own; getHand returns early with the hand when it resolves to
     * OTHER_VARIANT. Returns the hand it was given.
     */
    private PokerHand loadGameTypeHand(String limitSTR, PokerHand hand)
    {
        if (limitSTR.contains("NO_LIMIT TEXAS_HOLDEM"))
            hand.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);

        else if (limitSTR.contains("POT_LIMIT TEXAS_HOLDEM"))
            hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);

        else if (limitSTR.contains("LIMIT TEXAS_HOLDEM"))
            hand.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);

        // OMAHA HI
        else if (limitSTR.contains("POT_LIMIT OMAHA_HI"))
            hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);

        else if (limitSTR.contains("LIMIT OMAHA_HI"))
            hand.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);

        else if (limitSTR.contains("Mixed PLH/PLO"))
            hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);

        else if (limitSTR.contains("5 Card Draw"))
            hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);

        else if (limitSTR.contains("Stud Hi"))
            hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);

        else if (limitSTR.contains("Stud H/L"))
            hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);

        else if (limitSTR.contains("Omaha H/L"))
            hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);

        else if (limitSTR.contains("Razz"))
            hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);

        return hand;
    }

    /**
     * Removes "€", "$" and the two other euro marker sequences that getCurrency recognises,
     * leaving digits and separators for FormatAmount.
     */
    private String subCurrency(String amountSTR)
    {
        return amountSTR.replace("€", "").replace("â‚¬", "").replace("¿½", "").replace("$", "");
    }

    /**
     * Parses a money or chip amount as printed in the history. It drops ")", "," and "]", trims,
     * strips currency markers and a trailing "."; if the first character is still not a digit, a
     * leading "." gets a "0" in front of it, and any other single leading character is dropped.
     * "(€1,234.50)" becomes "(1234.50", then "1234.50", giving 1234.5, and ".50" becomes "0.50".
     * Any failure, including an empty string, is logged and rethrown so the caller can report its
     * own error code.
     */
    private float FormatAmount(String amountSTR) throws Exception
    {
        try
        {
            String amountSTRBis = amountSTR.replace(")", "").replace(",", "").trim().replace("]", "");
            amountSTRBis = subCurrency(amountSTRBis);
            if (amountSTRBis.endsWith("."))
                amountSTRBis = amountSTRBis.substring(0, amountSTRBis.length() - 1);

            try
            {
                // Only the first character is tested, so at most one leading non-digit is removed.
                Integer.parseInt(amountSTRBis.charAt(0) + "");
            } catch (Exception e)
            {
                if (amountSTRBis.startsWith("."))
                    amountSTRBis = 0 + amountSTRBis;
                else
                    amountSTRBis = amountSTRBis.substring(1);
            }

            return Float.parseFloat(amountSTRBis.trim());
        } catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Loads one session from the first file in the list; the other files are only stored on the
     * session, and an empty list throws before the try block. The file is opened three times: for
     * the header, for the hero and for the hands. The loading flag goes to the limit checks and to
     * endOfHand; when it is false, the hand loop stops and clears the hands gathered so far as
     * soon as the session service reports it is no longer loading.
     */
    public void loadSession(List<File> allFiles, boolean loading) throws Exception
    {
        session.setFiles(allFiles);

        File game = allFiles.get(0);

        Reader reader = new InputStreamReader(new FileInputStream(game), "UTF-8");

        BufferedReader buffer = new BufferedReader(reader);

        try
        {
            String firstLine;

            // Blank lines before the header are skipped; a file holding only blank lines reaches a
            // null line here, and the resulting exception is caught and logged below.
            do
            {
                firstLine = buffer.readLine();

            } while (firstLine.trim().equals(""));

            String secondLine = buffer.readLine();

            String thirdLine = buffer.readLine();

            // The three header lines must follow each other: getSession reads the session kind, id
            // and name from the first, the date from the second and the limit text from the third.
            getSession(firstLine, secondLine, thirdLine);

            reader.close();
            buffer.close();

            // Second pass: the session hero is taken from the first "Dealing to " line of the
            // file, before the limit check and the hand pass.
            reader = new InputStreamReader(new FileInputStream(allFiles.get(0)), "UTF-8");
            buffer = new BufferedReader(reader);
            String line = null;
            while ((line = buffer.readLine()) != null)
                if (line != null && line.contains("Dealing to "))
                {
                    setHeroSession(line);
                    break;
                }

            buffer.close();
            reader.close();

            // An unsupported variant ends the import after logging, before any licence check or
            // hand parsing.
            if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT)
            {
                loggerError("Session of unsupported games", ERROR_OTHERGAMES);
                return;
            }

            // Session type 2 (cash game) goes through the cash-game limit and any other type
            // through the tournament limit; a refusal is logged with the buy-in for tournaments
            // and the big blind otherwise.
            Boolean isLicenceOk;
            if (session.getSessionType() == 2)
            {
                isLicenceOk = super.checkLimitCG(session, loading);
            } else
            {
                isLicenceOk = super.checkLimitMTT(session, loading);
            }

            if (!isLicenceOk)
            {
                loggerError((session.getSessionType() == 1 ? "BUYIN :" + session.getBuyInWithRake()
                        : "bb : " + session.getBbCashGame()), ERROR_SESSION_NOT_ACCEPTED);
                return;
            }

            // Third pass over the same file, this time parsing every hand block.
            reader = new InputStreamReader(new FileInputStream(game), "UTF-8");
            buffer = new BufferedReader(reader);
            line = null;
            while ((line = buffer.readLine()) != null)
            {
                // Outside an explicit load, the import stops as soon as the session service leaves
                // loading mode and drops the hands gathered so far.
                if (!loading && !SelnolinApplication.getSessionService().isLoading())
                {
                    session.getHands().clear();
                    return;
                }

                session.addLineRead();

                if (line.contains("***** History"))
                {
                    PokerHand hand = getHand(line, buffer, loading);
                    // Hands that failed to parse, have no hero or report a new hero are not added
                    // to the session.
                    if ((hand != null && hand.isNewHero()) || hand == null || hand.getHero() == null)
                        continue;

                    session.addHand(hand, false, true);
                }
            }

            // Tournament sessions get their name rebuilt, and changeTypeMTT is applied when fewer
            // players took part than the table has seats.
            if (session.getSessionType() == 1)
            {
                super.buildNameMTT(false, session, session.getName(), RoomsVariables.RoomType.ONGAME);
                if (session.getNbPlayers() < session.getNbSeats())
                    super.changeTypeMTT(false, session);
            }

            // Sessions loaded here get ten HUD seats, matching the ten seats set on each parsed
            // hand.
            session.setNbSeatsForHud(10);

        } catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
        } finally
        {
            // Closes whichever reader pair was opened last; errors are ignored because the streams
            // may already be closed.
            try
            {
                reader.close();
            } catch (Exception e)
            {
            }
            ;
            try
            {
                buffer.close();
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Reads the tournament id as the text between the first and second "-" of the header, so "hand
     * R5-123-456 (TOURNAMENT: ..." gives 123. Without any "-" the second search finds nothing and
     * the substring call throws, so the catch logs a header error and returns the incremented
     * session error counter as the id.
     */
    private long loadSessionIDTournament(String line)
    {
        try
        {
            String idTournoi = "0";

            if (line.contains("-"))
                idTournoi = line.substring(line.indexOf("-") + "-".length());

            idTournoi = idTournoi.substring(0, idTournoi.indexOf("-"));
            idTournoi = idTournoi.replace("-", "");
            return Long.parseLong(idTournoi);

        } catch (Exception e)
        {
            loggerError(line, ERROR_ENTETE);
            this.incrementSessionErrorId();
            return this.getSessionErrorId();
        }
    }

    /**
     * Reads the cash-game id as everything between the first "-" and the next " *", with the
     * remaining dashes removed: "hand R5-111-222 *****" gives "111-222" and then 111222. On
     * failure it logs the exception and returns the incremented session error counter, as the
     * tournament version does.
     */
    private long loadSessionIDCashGame(String line)
    {
        try
        {
            String idCashGame = "0";
            idCashGame = line.substring(line.indexOf("-") + "-".length());
            idCashGame = idCashGame.substring(0, idCashGame.indexOf(" *"));
            idCashGame = idCashGame.replace("-", "");
            return Long.parseLong(idCashGame);

        } catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            this.incrementSessionErrorId();
            return this.getSessionErrorId();
        }
    }

    /**
     * Sets buy-in, rake and currency from the header text that follows "buy-in: ", up to the next
     * ")". For "buy-in: €11)" the currency is EURO, the buy-in 11 and the rake 11 × 0.10 = 1.1. A
     * missing "buy-in: " is logged, but parsing goes on with the whole line; a missing ")" logs
     * and returns with nothing set.
     */
    private void loadBuyInRakeAndCurrency(String line)
    {
        try
        {
            PokerVariables.Currency currency = PokerVariables.Currency.UNKNOWN;
            float buyIn = -1;
            float rake = -1;
            float amountKO = 0;

            if (line.contains("buy-in: "))
                for (int i = 0; i < 1; i++)
                    line = line.substring(line.indexOf("buy-in: ") + "buy-in: ".length());
            else
                loggerError(line, ERROR_ENTETE);

            String buyInStr = "";
            try
            {
                buyInStr = line.substring(0, line.indexOf(")"));
            } catch (Exception e)
            {
                loggerError(line, ERROR_ENTETE);
                return;
            }
            ;

            currency = getCurrency(buyInStr);

            buyIn = FormatAmount(buyInStr);

            buyIn += amountKO;

            session.setBuyInWithRake(buyIn);

            rake = getRakeWithBuyin(buyIn);

            session.setRake(rake);

            session.setCurrency(currency);

        } catch (Exception e)
        {
            loggerError(line, ERROR_ENTETE);
        }
    }

    /**
     * Fills the session from the three header lines of a hand. Both branches set tid and tidTemp,
     * which parseHHCashGameBwin uses to find and subscribe HUD sessions. Tournaments also get a
     * name, variant, buy-in and rake; cash games get a variant, currency, blinds and table name.
     * Any exception is logged against the first line, and the values set before it are kept.
     */
    private void getSession(String firstLine, String secondLine, String thirdLine)
    {
        this.session.setRoomType(RoomsVariables.RoomType.ONGAME);
        try
        {
            if (firstLine.contains("(TOURNAMENT: "))
                this.session.setSessionType(1);
            else
                this.session.setSessionType(2);

            Calendar dateSession = Calendar.getInstance();
            // Only the year and month are kept from the date; Calendar.MONTH is zero-based.
            dateSession.setTimeInMillis(loadDateInMillis(secondLine));

            session.setYear(dateSession.get(Calendar.YEAR));
            session.setMonth(dateSession.get(Calendar.MONTH));

            String nameTournament = "";

            if (this.session.getSessionType() == 1)
            {
                long tid = 0;
                tid = loadSessionIDTournament(firstLine);

                session.setTidTemp(getTidTemp(firstLine));
                session.setTid(tid);
                session.setSessionType(1);

                // Name
                nameTournament = firstLine.substring(firstLine.indexOf("(TOURNAMENT: \"")
                        + "(TOURNAMENT: \"".length());
                // The name runs from `(TOURNAMENT: "` to the next quote; a `", S-` right after it
                // marks a sit-and-go and turns on bust tracking.
                if (nameTournament.contains("\", S-"))
                    sitAndGo = true;

                nameTournament = nameTournament.substring(0, nameTournament.indexOf("\""));

                // Uses the same character filter as getCurrency, except that "$" is not in the
                // allowed set, so a "$" in the name is stored as "€".
                String nameTournamentBis = "";
                for (int i = 0; i < nameTournament.length(); i++)
                {
                    Character c = nameTournament.charAt(i);
                    if (Character.getNumericValue(c) == -1 && c != ' ' && c != '€' && c != '.' && c != ','
                            && c != '#' && c != ':' && c != '[' && c != ']' && c != '/' && c != '-' && c != '\''
                            && c != 'é' && c != 'è' && c != 'à' && c != 'ê')
                        nameTournamentBis += "€";
                    else
                        nameTournamentBis += c;
                }
                nameTournament = nameTournamentBis;
                this.session.setName(nameTournament);

                String limitTournamentSTR = "";

                switch (3)
                {
                case 1:
                    limitTournamentSTR = firstLine;
                    break;
                case 2:
                    limitTournamentSTR = secondLine;
                    break;
                default:
                    limitTournamentSTR = thirdLine;
                    break;
                }

                // The limit text lies between the first "(" of the header line and the next ")";
                // without a "(" the search for ")" starts at the beginning of the line.
                if (limitTournamentSTR.contains("("))
                {
                    limitTournamentSTR = limitTournamentSTR.substring(limitTournamentSTR.indexOf("(")
                            + "(".length());
                }
                limitTournamentSTR = limitTournamentSTR.substring(0, limitTournamentSTR.indexOf(")"));

                loadGameTypeSession(limitTournamentSTR);

                // The buy-in and its currency come from the first header line.
                loadBuyInRakeAndCurrency(firstLine);
            } else
            {
                // Cash-game header: id and tidTemp come from the first line, and stakes and table
                // name from the third.
                long idSession = loadSessionIDCashGame(firstLine);
                String tidTemp = getTidTemp(firstLine);
                session.setTidTemp(tidTemp);
                session.setTid(idSession);

                String limitCashSTR = "";
                limitCashSTR = thirdLine;
                for (int i = 0; i < 0; i++)
                    limitCashSTR = limitCashSTR.substring(limitCashSTR.indexOf(" (") + " (".length());
                // For "Table: Alpha [123] (NO_LIMIT TEXAS_HOLDEM €0.50/€1, Real money)" the limit
                // text is everything before the final ")"; after the variant is set, the variant
                // words are removed so that only the stakes and tags remain.
                limitCashSTR = limitCashSTR.substring(0, limitCashSTR.lastIndexOf(")"));

                loadGameTypeSession(limitCashSTR);

                limitCashSTR = limitCashSTR.replace("NO_LIMIT TEXAS_HOLDEM", "");
                limitCashSTR = limitCashSTR.replace("POT_LIMIT TEXAS_HOLDEM", "");
                limitCashSTR = limitCashSTR.replace("LIMIT TEXAS_HOLDEM", "");

                // OMAHA
                limitCashSTR = limitCashSTR.replace("POT_LIMIT OMAHA_HI", "");
                limitCashSTR = limitCashSTR.replace("LIMIT OMAHA_HI", "");

                limitCashSTR = limitCashSTR.trim();
                limitCashSTR = limitCashSTR.replace(" -", "");

                // The table name is the third line cut before its last " [" and after its last
                // "Table: ", which gives "Alpha" in the example. A name that still starts with
                // "Table" is logged as a header error but kept.
                String name = thirdLine;

                if (name.contains(" ["))
                    name = name.substring(0, name.lastIndexOf(" ["));

                if (name.contains("Table: "))
                    name = name.substring(name.lastIndexOf("Table: ") + "Table: ".length());

                if (name.startsWith("Table"))
                {
                    loggerError(firstLine, ERROR_ENTETE);
                }

                // The currency is read first, then the markers are stripped so that "/" separates
                // bare numbers; the example leaves "Table: Alpha [123] ( 0.50/1, Real money".
                PokerVariables.Currency currency = getCurrency(limitCashSTR);
                limitCashSTR = subCurrency(limitCashSTR);
                session.setCurrency(currency);

                int indexSeparator = limitCashSTR.indexOf("/");
                String sbStr = limitCashSTR.substring(0, indexSeparator);
                String bbStr = limitCashSTR.substring(indexSeparator + "/".length());

                // The small blind is the last word before "/", and the big blind runs up to ", "
                // or the next space, so the example yields 0.5 and 1.
                if (sbStr.contains(" "))
                    sbStr = sbStr.substring(sbStr.lastIndexOf(" ") + 1);

                if (bbStr.contains(", "))
                    bbStr = bbStr.substring(0, bbStr.indexOf(", "));
                else if (bbStr.contains(" "))
                    bbStr = bbStr.substring(0, bbStr.indexOf(" "));

                float sb = FormatAmount(sbStr.replace("(", ""));
                float bb = FormatAmount(bbStr);

                session.setSbCashGame(sb);
                session.setBbCashGame(bb);

                // buildNameCASH builds the session name from the table name;
                // parseHHCashGameBwinImportMode uses the resulting name as the key for grouping
                // hands.
                super.buildNameCASH(session, name, RoomsVariables.RoomType.ONGAME);
            }
        } catch (Exception e)
        {
            loggerError(firstLine, ERROR_ENTETE);
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Converts a header date line to epoch milliseconds with the pojava DateTime parser. The
     * "Start hand: " or "Date of session is : " prefix is removed, and text of the form "D M N
     * hh:mm:ss GMT±z Y" is rearranged to "D M N Y hh:mm:ss" with the zone token dropped, so the
     * year comes before the time. Text containing " ET " but not " CET " is moved forward by 18
     * hours (18 × 3600 = 64800 seconds). A parse failure is logged and returns 0.
     */
    private long loadDateInMillis(String line)
    {
        long dateInMillis = 0;

        if (line.contains("Start hand: "))
            line = line.substring(line.indexOf("Start hand: ") + "Start hand: ".length());
        else if (line.contains("Date of session is : "))
            line = line.substring(line.indexOf("Date of session is : ") + "Date of session is : ".length());

        line.trim();
        if (line.contains("GMT+"))
        {
            // The zone token plus its trailing space is cut out, and the year is whatever followed
            // it. The day-month part is everything before the last space that precedes the first
            // ":", and the rest of the text is the time.
            String line2 = line.substring(line.indexOf("GMT+"));
            line2 = line2.substring(0, line2.indexOf(" ")) + " ";
            String year = line.substring(line.indexOf(line2) + line2.length());

            line = line.replace(line2, "");
            line = line.replace(year, "").trim();
            String debut = line.substring(0, line.indexOf(":"));
            String DMN = debut.substring(0, debut.lastIndexOf(" "));
            String hour = line.replace(DMN, "").replace(year, "");

            line = DMN + " " + year + " " + hour;
        } else if (line.contains("GMT-"))
        {
            String line2 = line.substring(line.indexOf("GMT-"));
            line2 = line2.substring(0, line2.indexOf(" ")) + " ";
            String year = line.substring(line.indexOf(line2) + line2.length());

            line = line.replace(line2, "");
            line = line.replace(year, "").trim();
            String debut = line.substring(0, line.indexOf(":"));
            String DMN = debut.substring(0, debut.lastIndexOf(" "));
            String hour = line.replace(DMN, "").replace(year, "");

            line = DMN + " " + year + " " + hour;
        }

        int decalage = 0;
        if (!line.contains(" CET ") && line.contains(" ET "))
            decalage = 18;

        try
        {
            DateTime date = new DateTime(line);
            if (decalage != 0)
            {
                Duration durToAdd = new Duration(3600l * decalage, 0);
                date = date.add(durToAdd);
            }

            dateInMillis = date.toMillis();

        } catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            SelnolinUtils.error("ERROR IN PARSING DATE : " + line);
        }
        return dateInMillis;
    }

    /**
     * Parses one cash-game hand for import mode and copies every line it reads into handsLog, so
     * the caller can store the hand's raw text. It follows the cash path of getHand but always
     * uses session type 2, never clears or settles sit-and-go busts, and calls endOfHand with
     * loading set to false. Returns the hand, or null when endOfHand rejects it or any step
     * throws.
     */
    private PokerHand getHandCashGameImport(String firstLine, String secondLine, String thirdLine,
            BufferedReader buffer, StringBuffer handsLog)
    {
        try
        {
            walkOnThisHand = true;
            PokerHand hand = new PokerHand(session);
            hand.setNbSeats(10);
            session.setTidTemp(getTidTemp(firstLine));
            hand.setStartDate(new Timestamp(loadDateInMillis(secondLine)));
            loadGameTypeHand(thirdLine, hand);

            if (hand.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT)
                return hand;

            String strNum = "";
            try
            {
                // The hand number is the token after "History for hand ", up to the next space,
                // cut after its first "-" and with the remaining dashes removed, so "R5-111-222"
                // gives 111222. A failure is logged, and the hand keeps its default number.
                strNum = firstLine.substring(firstLine.indexOf("History for hand ") + "History for hand ".length());
                strNum = strNum.substring(0, strNum.indexOf(" "));
                for (int i = 0; i < 1; i++)
                {
                    strNum = strNum.substring(strNum.indexOf("-") + 1);
                }

            } catch (Exception e)
            {
                loggerError(firstLine, ERROR_ENTETE);
            }
            try
            {
                strNum = strNum.replace("-", "");
                hand.setHandNum(Long.parseLong(strNum));
            } catch (Exception e)
            {
                loggerError(firstLine, ERROR_ENTETE);
            }

            // Blinds come from the session header rather than from the hand itself.
            session.setSessionType(2);
            hand.setSmallBlind(session.getSbCashGame());
            hand.setBigBlind(session.getBbCashGame());

            String line = "";
            boolean go = true;
            // Reads until the buffer ends, or until a "***** End of hand " or blank line, which is
            // still dispatched once before the loop stops. Button lines set the button seat. "Seat
            // " lines seed stacks only while the hand has fewer than two steps and the summary has
            // not started. Street and structure lines go to initStep, and "User: ", "Dealing
            // pocket cards" and "denies the blinds" lines are ignored. Every other line is an
            // action before "Summary:" and a summary line after it.
            while (go)
            {
                go = false;
                if ((line = nextLine) != "")
                {
                    handsLog.append(nextLine + System.getProperty("line.separator"));
                    go = true;
                } else
                {
                    line = buffer.readLine();
                    handsLog.append(line + System.getProperty("line.separator"));
                    session.addLineRead();
                    if (line != null && !line.startsWith("***** End of hand ") && line.trim().length() != 0)
                        go = true;
                }

                nextLine = "";

                String strButton = "1";
                // The button seat is the whole rest of the line after "Button: seat ", so it must
                // be a bare integer.
                if (line.contains("Button: seat "))
                {
                    strButton = line.substring(line.indexOf("Button: seat ") + "Button: seat ".length());
                    hand.setButtonSeat(Integer.parseInt(strButton));

                } else if (line.contains("Seat ") && hand.getSteps().size() < 2 && !hand.isSummaryIsLoading())
                {
                    if (session.getSessionType() == 1)
                        initSeatMTT(line, hand);
                    else
                        initSeatCashGame(line, hand);

                } else if (!initStep(line, hand, buffer) && !line.startsWith("User: ")
                        && !line.startsWith("Dealing pocket cards") && !line.contains("denies the blinds"))
                {
                    if (!hand.isSummaryIsLoading())
                        manageStep(line, hand);
                    else
                        manageSummary(line, hand);
                }
            }
            // RoomImport.endOfHand decides whether the hand is kept; a rejected hand is returned
            // as null.
            if (super.endOfHand(hand, false))
                return hand;
            else
                return null;

        } catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError("Error in getting hand :" + firstLine, ERROR_UNKWON);
            return null;
        }
    }

    /**
     * Finds the next hand header by skipping blank lines, reads the two lines after it and parses
     * the hand, counting every line read on the session. Returns null at the end of the buffer or
     * on error.
     */
    private PokerHand getHand(String firstLine, BufferedReader buffer, boolean loadingRightNOW)
    {
        try
        {
            String secondLine = "";
            String thirdLine = "";
            do
            {
                if (!firstLine.trim().equals(""))
                {
                    secondLine = buffer.readLine();
                    session.addLineRead();

                    thirdLine = buffer.readLine();
                    session.addLineRead();

                    return getHand(firstLine, secondLine, thirdLine, buffer, loadingRightNOW);
                }

                firstLine = buffer.readLine();
                session.addLineRead();
            } while (firstLine != null);

            return null;

        } catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError("Error in getting hand", ERROR_UNKWON);
            return null;
        }
    }

    /**
     * Parses one hand from its three header lines and leaves the buffer positioned after the hand.
     * It clears the bust queue, resets walkOnThisHand and works out the session type again from
     * the first line. For tournaments it sets blinds, ante, level and table; for cash games it
     * copies the session blinds. It then runs the same line loop as getHandCashGameImport. Queued
     * busts are settled by finishAllPlaces only for hands that endOfHand accepts; otherwise, or on
     * error, it returns null.
     */
    private PokerHand getHand(String firstLine, String secondLine, String thirdLine, BufferedReader buffer,
            boolean loadingRightNOW)
    {
        try
        {
            walkOnThisHand = true;
            pseudosFinish.clear();
            PokerHand hand = new PokerHand(session);
            hand.setNbSeats(10);
            session.setTidTemp(getTidTemp(firstLine));
            hand.setStartDate(new Timestamp(loadDateInMillis(secondLine)));
            loadGameTypeHand(thirdLine, hand);

            if (hand.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT)
                return hand;

            String strNum = "";
            try
            {
                strNum = firstLine.substring(firstLine.indexOf("History for hand ") + "History for hand ".length());
                strNum = strNum.substring(0, strNum.indexOf(" "));
                for (int i = 0; i < 1; i++)
                {
                    strNum = strNum.substring(strNum.indexOf("-") + 1);
                }

            } catch (Exception e)
            {
                loggerError(firstLine, ERROR_ENTETE);
            }
            try
            {
                strNum = strNum.replace("-", "");
                hand.setHandNum(Long.parseLong(strNum));
            } catch (Exception e)
            {
                loggerError(firstLine, ERROR_ENTETE);
            }

            if (firstLine.contains("(TOURNAMENT: "))
                session.setSessionType(1);
            else
                session.setSessionType(2);

            // Tournament blinds come from the third line, after its first "(": the text after ",
            // ante: " gives the ante up to the next ",", and the text before the first ", " ends
            // with "small/big". For "(NO_LIMIT TEXAS_HOLDEM 50/100, ante: 10, ...)" the ante is
            // 10, and the last word " 50/100" splits into 50 and 100, since Float.parseFloat
            // ignores the leading space.
            if (session.getSessionType() == 1)
            {
                String blindesStr = "6/66";
                blindesStr = thirdLine;

                float smallBlind = 0;
                float bigBlind = 0;

                blindesStr = blindesStr.substring(blindesStr.indexOf("(") + "(".length());
                float ante = 0;
                if (blindesStr.contains(", ante: "))
                {
                    String anteStr = blindesStr.substring(blindesStr.indexOf(", ante: ") + 8);
                    ante = Float.parseFloat(anteStr.substring(0, anteStr.indexOf(",")));
                    hand.setAnte(ante);
                }
                blindesStr = blindesStr.substring(0, blindesStr.indexOf(", "));

                for (int i = 0; i < 2; i++)
                {
                    blindesStr = blindesStr.substring(blindesStr.lastIndexOf(" "));
                }

                smallBlind = Float.parseFloat(blindesStr.split("/")[0]);
                bigBlind = Float.parseFloat(blindesStr.split("/")[1]);
                try
                {
                    hand.setSmallBlind(smallBlind);
                    hand.setBigBlind(bigBlind);
                } catch (Exception e)
                {
                    loggerError(firstLine, ERROR_BLINDS);
                    hand.setSmallBlind(0f);
                    hand.setBigBlind(0f);
                }

                // Levels count changes of the big blind. The first hand of the session is level 1,
                // and each later hand keeps the previous hand's level, adding one when its big
                // blind differs, so 50/100 followed by 75/150 gives level 2.
                int level = 1;
                if (session.getLastHand() != null)
                {
                    level = session.getLastHand().getLevel();
                    if (session.getLastHand().getBigBlindOfHand() != bigBlind)
                        level++;
                }

                hand.setLevel(level);

            } else
            {
                hand.setSmallBlind(session.getSbCashGame());
                hand.setBigBlind(session.getBbCashGame());
            }

            // Only tournament hands carry a table number.
            if (session.getSessionType() == 1)
                if (session.getSessionType() == 1)
                    initTable(thirdLine, hand);

            String line = "";
            boolean go = true;
            while (go)
            {
                go = false;
                if ((line = nextLine) != "")
                    go = true;
                else
                {
                    line = buffer.readLine();
                    session.addLineRead();
                    if (line != null && !line.startsWith("***** End of hand ") && line.trim().length() != 0)
                        go = true;
                }

                nextLine = "";

                String strButton = "1";
                if (line.contains("Button: seat "))
                {
                    strButton = line.substring(line.indexOf("Button: seat ") + "Button: seat ".length());
                    hand.setButtonSeat(Integer.parseInt(strButton));

                } else if (line.contains("Seat ") && hand.getSteps().size() < 2 && !hand.isSummaryIsLoading())
                {
                    if (session.getSessionType() == 1)
                        initSeatMTT(line, hand);
                    else
                        initSeatCashGame(line, hand);

                } else if (!initStep(line, hand, buffer) && !line.startsWith("User: ")
                        && !line.startsWith("Dealing pocket cards") && !line.contains("denies the blinds"))
                {
                    if (!hand.isSummaryIsLoading())
                        manageStep(line, hand);
                    else
                        manageSummary(line, hand);
                }
            }
            if (!super.endOfHand(hand, loadingRightNOW))
                return null;

            // Busts are settled only after the hand is accepted, so a rejected hand leaves the
            // sit-and-go counters as they were.
            finishAllPlaces(hand);
            return hand;

        } catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            loggerError("Error in getting hand :" + firstLine, ERROR_UNKWON);
            return null;
        }
    }

    /**
     * Reads the table number between "Table: Table #" and the next space; if it is missing or not
     * numeric, the line is logged and table 1 is used.
     */
    private void initTable(String line, PokerHand hand)
    {
        int table = 1;
        String numeroTableSTR = line;
        try
        {
            numeroTableSTR = numeroTableSTR.substring(numeroTableSTR.indexOf("Table: Table #")
                    + "Table: Table #".length());
            numeroTableSTR = numeroTableSTR.substring(0, numeroTableSTR.indexOf(" "));
            table = Integer.parseInt(numeroTableSTR);

            hand.setTable(table);
        } catch (Exception e)
        {
            loggerError(line, ERROR_ENTETE);
            hand.setTable(1);
        }
    }

    /**
     * Seeds a cash-game seat from a line such as "Seat 3: name (€12.50)". The seat is 3, the
     * pseudo is the text after ": " up to the first " (", and the stack lies between the last " ("
     * and the last ")". Errors log ERROR_CHIPS together with the raw line.
     */
    private void initSeatCashGame(String line, PokerHand hand)
    {
        try
        {
            String strSeat = line.substring(line.indexOf("Seat ") + "Seat ".length());
            strSeat = strSeat.substring(0, strSeat.indexOf(": "));
            int seat = Integer.parseInt(strSeat);

            String pseudo = line.substring(line.indexOf(": ") + ": ".length());
            pseudo = pseudo.substring(0, pseudo.indexOf(" ("));

            String strChips = line.substring(line.lastIndexOf(" (") + " (".length());
            strChips = strChips.substring(0, strChips.lastIndexOf(")"));

            float chips = FormatAmount(strChips);
            super.setInitialChipsCG(seat, pseudo, chips, hand);

        } catch (Exception e)
        {
            loggerError(line, ERROR_CHIPS);
            SelnolinUtils.error(e.getMessage(), e);
            SelnolinUtils.error(line);
        }
    }

    /**
     * Parses the same way as initSeatCashGame, but passes the stack to setInitialChipsMTT with
     * false as its last argument.
     */
    private void initSeatMTT(String line, PokerHand hand)
    {
        try
        {
            String strSeat = line.substring(line.indexOf("Seat ") + "Seat ".length());
            strSeat = strSeat.substring(0, strSeat.indexOf(": "));
            int seat = Integer.parseInt(strSeat);

            String pseudo = line.substring(line.indexOf(": ") + ": ".length());
            pseudo = pseudo.substring(0, pseudo.indexOf(" ("));

            String strChips = line.substring(line.lastIndexOf(" (") + " (".length());
            strChips = strChips.substring(0, strChips.lastIndexOf(")"));

            float chips = FormatAmount(strChips);
            super.setInitialChipsMTT(seat, pseudo, chips, hand, false);

        } catch (Exception e)
        {
            loggerError(line, ERROR_CHIPS);
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Handles structural lines and returns true when it used the line, so the caller skips action
     * parsing; false means the line is an action or summary line. A thrown exception is logged and
     * also returns false, so the failed line then goes on to action or summary parsing.
     */
    private boolean initStep(String line, PokerHand hand, BufferedReader buffer)
    {
        try
        {
            PokerVariables.Step stepType = PokerVariables.Step.PREFLOP;

            // "Players in round: 5 (6)" sets the session's seat count to 6, while "Players in
            // round: 5" only raises it to 5 when it was lower.
            if (line.startsWith("Players in round:"))
            {
                String nbPlayersOfHandStr = line.substring(line.indexOf("Players in round:")
                        + "Players in round:".length());
                try
                {
                    if (nbPlayersOfHandStr.contains("("))
                    {
                        String nbPlayersMax = nbPlayersOfHandStr.substring(nbPlayersOfHandStr.indexOf("(") + 1);
                        nbPlayersMax = nbPlayersMax.substring(0, nbPlayersMax.indexOf(")"));
                        session.setNbSeats(Integer.parseInt(nbPlayersMax));
                    } else
                    {
                        int nbPlayers = Integer.parseInt(nbPlayersOfHandStr.trim());
                        if (session.getNbSeats() < nbPlayers)
                            session.setNbSeats(nbPlayers);
                    }
                } catch (Exception e)
                {
                    SelnolinUtils.error(e.getMessage(), e);
                }

                return true;

            } else if (line.startsWith("--- Dealing flop "))
            {
                // Once a flop is dealt, the hand has gone past preflop and cannot be a walk.
                walkOnThisHand = false;

                // A repeated dealing line for the street already open is ignored, so each street
                // gets one step. The board cards lie between the last "[" and the last "]"; the
                // flop replaces the board, and the turn and river add to it.
                if (hand.getLastStep().getStep() == PokerVariables.Step.FLOP)
                    return true;

                stepType = PokerVariables.Step.FLOP;

                String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());
                cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));

                List<PokerCard> cards = super.getCards(cardsStr);
                hand.setCards(cards);

            } else if (line.startsWith("--- Dealing turn "))
            {
                if (hand.getLastStep().getStep() == PokerVariables.Step.TURN)
                    return true;

                stepType = PokerVariables.Step.TURN;

                String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());
                cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));

                List<PokerCard> cards = super.getCards(cardsStr);
                hand.getCards().addAll(cards);

            } else if (line.startsWith("--- Dealing river "))
            {
                if (hand.getLastStep().getStep() == PokerVariables.Step.RIVER)
                    return true;

                stepType = PokerVariables.Step.RIVER;

                String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());
                cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));

                List<PokerCard> cards = super.getCards(cardsStr);
                hand.getCards().addAll(cards);

            } else if (line.equals("Summary:"))
            {
                // From here on, the hand loop sends lines to manageSummary instead of manageStep.
                hand.setSummaryIsLoading(true);
                return true;

            } else if (line.equals("---"))
            {
                return true;
            }

            // Only a new street adds a PokerStep; the branches that returned earlier never do.
            if (stepType == PokerVariables.Step.PREFLOP)
                return false;
            else
            {
                PokerStep step = new PokerStep(stepType, hand);
                hand.addStep(step);
                return true;
            }
        } catch (Exception e)
        {
            loggerError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
            return false;
        }
    }

    /**
     * Splits pre-summary lines between the hero's hole cards and player actions; a failure is
     * logged, and the line is skipped.
     */
    private void manageStep(String line, PokerHand hand)
    {
        hand.getLastStep();
        try
        {
            if (line.startsWith("Dealing to "))
                setHeroHoleCards(line, hand);
            else
            {
                setPokerAction(line, hand);
            }
        } catch (Exception e)
        {
            loggerError(line, ERROR_STREET);
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Reads "Dealing to name: [cards]" lines: the pseudo is the text between "Dealing to " and the
     * last ": [", and the cards lie between the last "[" and "]". A line ending in "null" carries
     * no cards and is ignored, and an unknown pseudo is logged. The player becomes the hand's hero
     * and, through setHeroSession, the session's hero as well.
     */
    private void setHeroHoleCards(String line, PokerHand hand)
    {
        String strCards = "";
        try
        {
            if (line.endsWith("null"))
                return;

            String pseudo = line.substring("Dealing to ".length(), line.lastIndexOf(": ["));

            PokerPlayer player = hand.getPlayer(pseudo);
            if (player == null)
            {
                loggerError(pseudo + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
                return;
            }

            strCards = line.substring(line.lastIndexOf("[") + 1, line.lastIndexOf("]"));
            List<PokerCard> cards = super.getCards(strCards);
            player.setCards(cards);

            hand.setHero(player);
            setHeroSession(line);
        } catch (Exception e)
        {
            loggerError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Sets the session's hero pseudo, and a new PokerPlayer for it, from a "Dealing to " line;
     * each call replaces the previous hero object. Errors are logged as ERROR_HERO. loadSession
     * and parseHHCashGameBwinImportMode call it before parsing, setHeroHoleCards calls it for each
     * hand, and parseHHCashGameBwin calls it for each HUD importer.
     */
    private void setHeroSession(String line)
    {
        try
        {
            String pseudo = line.substring("Dealing to ".length(), line.lastIndexOf(": ["));
            session.setPseudoHero(pseudo);
            PokerPlayer ownerPlayer = new PokerPlayer(pseudo, RoomsVariables.RoomType.ONGAME);

            session.setHero(ownerPlayer);
        } catch (Exception e)
        {
            loggerError("Error get pseudo hero of session : " + line, ERROR_HERO);
        }
    }

    /**
     * Turns an action line into a hand event. The acting player is found first, then the action
     * text after the pseudo picks the event type and amount. Amounts are read after the last
     * occurrence of the keyword in the whole line, with "[all in]" removed, and only events other
     * than NONE are passed to addPokerAction.
     */
    private void setPokerAction(String line, PokerHand hand)
    {
        String pseudo = "";
        PokerPlayer player = null;
        String strAction = "";
        try
        {
            // For "lucky seven calls 5" the lookup of "lucky" fails, the loop below tries "lucky
            // seven", which matches, and the action text becomes "calls 5". If the words run out
            // first, a substring call throws, and the line is logged as an unrecognised player.
            pseudo = line.substring(0, line.indexOf(" "));
            player = hand.getPlayer(pseudo);
            String resteLigne = line;
            strAction = line.substring(line.indexOf(" ") + " ".length());

            // Pseudos may contain spaces: extend word by word until a player matches
            while (player == null)
            {
                resteLigne = resteLigne.substring(resteLigne.indexOf(" ") + " ".length());
                pseudo = pseudo + " " + resteLigne.substring(0, resteLigne.indexOf(" "));
                player = hand.getPlayer(pseudo);
                strAction = resteLigne;
                strAction = strAction.substring(strAction.indexOf(" ") + " ".length());
            }

        } catch (Exception e)
        {
            loggerError(line + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
            return;
        }

        try
        {
            StatisticVariables.HandEventType type = StatisticVariables.HandEventType.NONE;
            float amount = 0;

            if (strAction.startsWith("folds"))
                type = StatisticVariables.HandEventType.FOLD;

            else if (strAction.startsWith("posts ante "))
            {
                type = StatisticVariables.HandEventType.POSTS_ANTE;
                String strAnte = line.substring(line.lastIndexOf("posts ante ") + "posts ante ".length())
                        .replace("[all in]", "");
                float ante = FormatAmount(strAnte);
                amount = ante;

            } else if (strAction.startsWith("posts small blind ("))
            {
                // An all-in small blind posted after some small blind has already been posted
                // counts as a big blind post, and the poster is not marked as small blind.
                if (strAction.endsWith("[all in]") && smallBlindEverPost)
                {
                    type = StatisticVariables.HandEventType.POSTS_BB;
                    String strBB = line.substring(line.lastIndexOf("posts small blind (")
                            + "posts small blind (".length()).replace("[all in]", "");

                    // The " out of position" suffix is removed before the amount is parsed.
                    if (strBB.endsWith(" out of position"))
                        strBB = strBB.replace(" out of position", "");

                    float bb = FormatAmount(strBB);
                    amount = bb;
                } else
                {
                    // A regular small blind post also records the SB seat, which manageSummary
                    // uses to credit walks.
                    type = StatisticVariables.HandEventType.POSTS_SB;
                    String strSB = line.substring(line.lastIndexOf("posts small blind (")
                            + "posts small blind (".length()).replace("[all in]", "");
                    float sb = FormatAmount(strSB);
                    amount = sb;

                    player.setSmallBlind(true);
                    hand.setSBSeat(player.getSeat());
                    smallBlindEverPost = true;
                }
            }

            else if (strAction.startsWith("posts big blind ("))
            {
                type = StatisticVariables.HandEventType.POSTS_BB;
                String strBB = line.substring(line.lastIndexOf("posts big blind (") + "posts big blind (".length())
                        .replace("[all in]", "");

                if (strBB.endsWith(" out of position"))
                    strBB = strBB.replace(" out of position", "");

                float bb = FormatAmount(strBB);
                amount = bb;

            } else if (strAction.startsWith("posts dead blind ("))
            {
                type = StatisticVariables.HandEventType.POSTS_DEAD_BB;
                String strBB = line.substring(line.lastIndexOf("posts dead blind (") + "posts dead blind (".length())
                        .replace("[all in]", "");

                if (strBB.endsWith(" out of position"))
                    strBB = strBB.replace(" out of position", "");

                float bb = FormatAmount(strBB);
                amount = bb;

            } else if (strAction.startsWith("checks"))
            {
                walkOnThisHand = false;
                type = StatisticVariables.HandEventType.CHECK;

            } else if (strAction.startsWith("calls "))
            {
                walkOnThisHand = false;
                type = StatisticVariables.HandEventType.CALL;
                String amountSTR = line.substring(line.lastIndexOf("calls ") + "calls ".length()).replace("[all in]",
                        "");
                amount = FormatAmount(amountSTR);

            } else if (strAction.startsWith("bets "))
            {
                walkOnThisHand = false;
                type = StatisticVariables.HandEventType.BET;
                String amountSTR = line.substring(line.lastIndexOf("bets ") + "bets ".length()).replace("[all in]",
                        "");
                amount = FormatAmount(amountSTR);

            } else if (strAction.startsWith("raises "))
            {
                walkOnThisHand = false;
                type = StatisticVariables.HandEventType.RAISE;
                String amountSTR = line.substring(line.lastIndexOf("raises ") + "raises ".length())
                        .replace("[all in]", "").replace(",", "");

                // "raises 2 to 6" keeps the part after " to ", so the recorded amount is the total
                // of 6, not the increment.
                String[] ammounts = amountSTR.split(" to ");

                amountSTR = ammounts[1];
                amount = FormatAmount(amountSTR);

            } else if (strAction.startsWith("shows "))
            {
            } else
                loggerError(line, ERROR_ACTION);

            // Unknown action text has been logged as ERROR_ACTION; a "shows " line adds no event
            // here, and shown cards are read later from the summary seat lines.
            if (type != StatisticVariables.HandEventType.NONE)
                super.addPokerAction(player, hand, type, amount);

        } catch (Exception e)
        {
            loggerError(line, ERROR_ACTION);
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Reads summary lines: rake, main and side pot winners, shown cards and, in a sit-and-go,
     * busted players. Pot amounts are credited per seat through addSeatCollect, and hands flagged
     * isOnlySummary are skipped entirely.
     */
    private void manageSummary(String line, PokerHand hand)
    {
        if (hand.isOnlySummary())
            return;

        if (line.contains("Rake taken: "))
        {
            // A rake line that arrives with no winner yet and walkOnThisHand still set means a
            // walk. The pot goes to the big blind seat, or to the small blind seat when no big
            // blind seat is known. With only a big blind seat known, that seat gets the big blind
            // plus the antes; with both known, it gets small plus big blind plus antes. With
            // blinds 0.5/1 and no ante the big blind collects 1.5; with 50/100, ante 10 and 6
            // players it collects 50 + 100 + 60 = 210.
            if (hand.getWinnerSeats().isEmpty() && walkOnThisHand)
            {
                walkOnThisHand = false;

                if (hand.getBBSeat() != 0 && hand.getSBSeat() == 0)
                {
                    PokerPlayer player = hand.getPlayer(hand.getBBSeat());
                    if (player == null)
                    {
                        loggerError("BB SEAT" + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
                        return;
                    }

                    float potSize = hand.getBigBlindOfHand() + hand.getAnte() * hand.getNbPlayers();
                    hand.addSeatCollect(player.getSeat(), potSize);

                } else if (hand.getBBSeat() != 0)
                {
                    PokerPlayer player = hand.getPlayer(hand.getBBSeat());
                    if (player == null)
                    {
                        loggerError("BB SEAT" + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
                        return;
                    }

                    float potSize = hand.getSmallBlind() + hand.getBigBlindOfHand() + hand.getAnte()
                            * hand.getNbPlayers();
                    hand.addSeatCollect(player.getSeat(), potSize);

                } else if (hand.getSBSeat() != 0)
                {
                    PokerPlayer player = hand.getPlayer(hand.getSBSeat());
                    if (player == null)
                    {
                        loggerError("SB SEAT" + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
                        return;
                    }

                    float potSize = hand.getSmallBlind() + hand.getAnte() * hand.getNbPlayers();
                    hand.addSeatCollect(player.getSeat(), potSize);

                }
            }

            // The rake is the rest of the line after "Rake taken: ".
            String rakeSTR = line.substring(line.indexOf("Rake taken: ") + "Rake taken: ".length()).trim();
            try
            {
                float handRake = FormatAmount(rakeSTR);
                hand.setRake(handRake);
            } catch (Exception e)
            {
                loggerError(line, ERROR_LOADSUMMARY);
            }
        }

        // After real action, a main pot line credits each winner the amount in their parentheses,
        // splitting the list on "), ". "Main pot: €30 won by A (€15), B (€15)" gives 15 to A and
        // 15 to B, and a line without " won by " credits nobody.
        if (line.startsWith("Main pot: "))
        {
            if (!walkOnThisHand)
            {
                try
                {
                    if (line.contains("), "))
                    {
                        String winners = line.substring(line.indexOf(" won by ") + " won by ".length());

                        while (winners.contains("), "))
                        {
                            String winner = winners.substring(0, winners.indexOf(" ("));
                            float pot = FormatAmount(winners.substring(winners.indexOf("(") + 1, winners.indexOf(")")));

                            PokerPlayer player = hand.getPlayer(winner);
                            winners = winners.substring(winners.indexOf("), ") + 3);

                            hand.addSeatCollect(player.getSeat(), pot);
                        }

                        // dernier
                        String winner = winners.substring(0, winners.indexOf(" ("));

                        float pot = FormatAmount(winners.substring(winners.indexOf("(") + 1, winners.indexOf(")")));
                        PokerPlayer player = hand.getPlayer(winner);

                        hand.addSeatCollect(player.getSeat(), pot);

                    } else if (!line.contains(" won by "))
                        return;

                    else
                    {
                        try
                        {
                            // A single winner is credited the amount in the line's last
                            // parentheses; an unknown name is logged instead.
                            String winner = line.substring(line.indexOf(" won by ") + " won by ".length());
                            winner = winner.substring(0, winner.indexOf(" ("));

                            float potWin = FormatAmount(line.substring(line.lastIndexOf("(") + 1, line.lastIndexOf(")")));

                            PokerPlayer player = hand.getPlayer(winner);

                            if (player != null)
                                hand.addSeatCollect(player.getSeat(), potWin);
                            else
                                loggerError(winner + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
                        } catch (Exception e)
                        {
                            SelnolinUtils.error(e.getMessage(), e);
                            SelnolinUtils.info("OngameSessionsManager.manageSummary() ERROR" + line);
                        }
                    }
                } catch (Exception e)
                {
                    loggerError(line, ERROR_LOADSUMMARY);
                    SelnolinUtils.error(e.getMessage(), e);
                }

                return;
            }

            // If walkOnThisHand is still set at the main pot, nobody acted, and the same
            // blind-and-ante crediting as on the rake line applies once, because the flag is
            // cleared first.
            walkOnThisHand = false;

            if (hand.getBBSeat() != 0 && hand.getSBSeat() == 0)
            {
                PokerPlayer player = hand.getPlayer(hand.getBBSeat());
                if (player == null)
                {
                    loggerError("BB SEAT" + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
                    return;
                }

                float potSize = hand.getBigBlindOfHand() + hand.getAnte() * hand.getNbPlayers();
                hand.addSeatCollect(player.getSeat(), potSize);

            } else if (hand.getBBSeat() != 0)
            {
                PokerPlayer player = hand.getPlayer(hand.getBBSeat());
                if (player == null)
                {
                    loggerError("BB SEAT" + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
                    return;
                }

                float potSize = hand.getSmallBlind() + hand.getBigBlindOfHand() + hand.getAnte() * hand.getNbPlayers();
                hand.addSeatCollect(player.getSeat(), potSize);

            } else if (hand.getSBSeat() != 0)
            {
                PokerPlayer player = hand.getPlayer(hand.getSBSeat());
                if (player == null)
                {
                    loggerError("SB SEAT" + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
                    return;
                }

                float potSize = hand.getSmallBlind() + hand.getAnte() * hand.getNbPlayers();
                hand.addSeatCollect(player.getSeat(), potSize);
            }

        } else if (line.startsWith("Side pot "))
        {
            String sidePotStr = "0";
            try
            {
                // The three characters after "Side pot " are skipped, so "Side pot 1: €20 won by A
                // (€20)" reads "€20" as the side pot size. In a list of winners each is credited
                // their own share in parentheses, and unknown names are skipped; a single winner
                // gets the whole side pot.
                String potStr = line.substring(line.indexOf("Side pot ") + "Side pot ".length() + 3);
                try
                {
                    sidePotStr = potStr.substring(0, potStr.indexOf(" "));
                } catch (Exception e)
                {
                    loggerError(line, ERROR_LOADSUMMARY);
                }
                float potSize = FormatAmount(sidePotStr);

                if (line.contains("Rake taken: "))
                {
                    String rakeSTR = line.substring(line.indexOf("Rake taken: ") + "Rake taken: ".length()).trim();

                    float handRake = FormatAmount(rakeSTR);
                    hand.setRake(handRake);
                }

                if (line.contains("), "))
                {
                    String winners = line.substring(line.indexOf(" won by ") + " won by ".length());
                    while (winners.contains("), "))
                    {
                        String winner = winners.substring(0, winners.indexOf(" ("));

                        float pot = FormatAmount(winners.substring(winners.indexOf("(") + 1, winners.indexOf(")")));

                        winners = winners.substring(winners.indexOf("), ") + 3);

                        PokerPlayer winnerPlayer = hand.getPlayer(winner);

                        if (winnerPlayer != null)
                            hand.addSeatCollect(winnerPlayer.getSeat(), pot);
                    }
                    // dernier
                    String winner = winners.substring(0, winners.indexOf(" ("));
                    float pot = FormatAmount(winners.substring(winners.indexOf("(") + 1, winners.indexOf(")")));
                    PokerPlayer player = hand.getPlayer(winner);

                    if (player != null)
                        hand.addSeatCollect(player.getSeat(), pot);

                } else if (!line.contains(" won by "))
                    return;

                else
                {
                    String winner = line.substring(line.indexOf(" won by ") + " won by ".length());
                    winner = winner.substring(0, winner.indexOf(" ("));
                    PokerPlayer player = hand.getPlayer(winner);

                    if (player != null)
                        hand.addSeatCollect(player.getSeat(), potSize);
                    else
                        loggerError(winner + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
                }
            } catch (Exception e)
            {
                loggerError(line, ERROR_LOADSUMMARY);
                SelnolinUtils.error(e.getMessage(), e);
            }

            // Side pot lines end summary handling here and never reach the rake or seat branches
            // below.
            return;

        } else if (line.contains("Rake taken: "))
        {
            try
            {
                float handRake = FormatAmount(line.substring("Rake taken: ".length()).trim());
                hand.setRake(handRake);
            } catch (Exception e)
            {
                loggerError(line, ERROR_LOADSUMMARY);
            }

        } else if (line.startsWith("Seat "))
        {
            // A seat line with ", [" shows cards: they are stored on the player and recorded as a
            // SHOW event.
            if (line.contains(", ["))
            {
                String pseudo = line.substring(line.indexOf(": ") + 2, line.indexOf(" ("));

                String strCards = line.substring(line.indexOf("[") + "[".length(), line.indexOf("]"));
                List<PokerCard> cards = super.getCards(strCards);

                PokerPlayer player = hand.getPlayer(pseudo);

                if (player != null)
                {
                    player.setCards(cards);
                    super.addPokerAction(player, hand, StatisticVariables.HandEventType.SHOW, 0);
                }
            }

            if(sitAndGo)
            {
                // In a sit-and-go, a final stack of " (0), net: " marks a bust; the pseudo is
                // queued, and finishAllPlaces places it once the hand is accepted.
                if(line.contains(" (0), net: "))
                {
                    String pseudo = line.substring(line.indexOf(": ") + 2, line.indexOf(" ("));
                    doFinishPlace(pseudo, hand);
                }
            }
        }
    }

    /**
     * Estimates a sit-and-go prize from the net buy-in (buy-in minus rake) times the field size. A
     * nine-player field pays 50%, 30% and 20% to places 1 to 3, a five-player field pays 70% and
     * 30% to places 1 and 2, and any other field or place gets 0. With buy-in 11 and rake 1.1 a
     * nine-player pool is 9.9 × 9 = 89.1, so first gets 44.55, second 26.73 and third 17.82.
     */
    private float getWinningWithPlace(int place)
    {
        if(nbPlayersSitAndGo == 9)
        {
            if(place == 3)
                return (session.getBuyInWithRake() - session.getRake()) * 9.0f / 5;

            else if(place == 2)
                return (session.getBuyInWithRake() - session.getRake()) * 9.0f * 3.0f / 10;

            else if(place == 1)
                return (session.getBuyInWithRake() - session.getRake()) * 9.0f  / 2;

            else
                return 0;
        }
        else if(nbPlayersSitAndGo == 5)
        {
            if(place == 2)
                return (session.getBuyInWithRake() - session.getRake()) * 5.0f * 3.0f / 10;

            else if(place == 1)
                return (session.getBuyInWithRake() - session.getRake()) * 5.0f * 7.0f / 10;

            else
                return 0;
        }
        else
            return 0;
    }

    /**
     * Only queues the pseudo; finishAllPlaces assigns the place later.
     */
    private void doFinishPlace(String pseudo, PokerHand hand)
    {
        pseudosFinish.add(pseudo);
    }

    /**
     * Gives finishing places to the players queued in pseudosFinish until the queue is empty.
     * Places count down from the field size fixed at the first bust, so the first player out of
     * nine gets 9. Each placement records a FINISH event, the finish on the hand and a raw gain
     * from getWinningWithPlace. When the count left reaches a threshold set by the field size, the
     * other players of the hand are placed first.
     */
    private void finishAllPlaces(PokerHand hand)
    {
        while(pseudosFinish.size() > 0)
        {
            String pseudo = pseudosFinish.get(0);

            // Several players busted in the same hand: the smallest starting stack finishes first
            if(pseudosFinish.size() > 1)
            {
                // With four players left and two busts holding starting stacks of 300 and 500, the
                // 300 stack is placed 4th and the 500 stack 3rd.
                float smallStack = -1;
                for(String currentPseudo : pseudosFinish)
                {
                    if(smallStack == -1 || hand.getPlayer(currentPseudo).getStartingChips() < smallStack)
                    {
                        smallStack = hand.getPlayer(currentPseudo).getStartingChips();
                        pseudo = currentPseudo;
                    }
                }
            }

            // The chosen pseudo leaves the queue before it is placed, so an error while placing it
            // does not stop the remaining players from being placed.
            pseudosFinish.remove(pseudo);

            try
            {
                // The first bust sets both counters from the number of players in that hand.
                if(nbLeftSitAndGo == 0)
                {
                    nbLeftSitAndGo = hand.getNbPlayers();
                    nbPlayersSitAndGo = nbLeftSitAndGo;
                }

                int place = nbLeftSitAndGo;
                nbLeftSitAndGo--;

                PokerPlayer player = new PokerPlayer(pseudo);
                if (player != null)
                {
                    super.addPokerAction(player, hand, StatisticVariables.HandEventType.FINISH, place);
                    hand.addFinishForPseudo(pseudo, place);

                    // When the placed pseudo is the hero, the finish and the gain are also
                    // recorded on the session's hero object.
                    if (session.getPseudoHero().equals(pseudo))
                        session.getHero().setFinish(place);

                    float win = getWinningWithPlace(place);

                    if(session.getPseudoHero().equals(pseudo))
                    {
                        hand.addRawGainForPseudo(pseudo, win);
                        session.getHero().addRawGain(win);
                    }
                    else
                    {
                        hand.addRawGainForPseudo(pseudo, win);
                    }
                }

                // Put results for players in session but not in pseudosFinish list
                if (nbLeftSitAndGo == 1 && nbPlayersSitAndGo > 2)
                {
                    // Every other non-null player of the hand is placed first and credited the
                    // first-place prize, which is 0 unless the field had nine or five players.
                    for (PokerPlayer sessionPlayer : hand.getPlayers())
                    {
                        if (sessionPlayer == null)
                            continue;

                        if (sessionPlayer.getPseudo().equals(pseudo))
                            continue;

                        super.addPokerAction(sessionPlayer, hand, StatisticVariables.HandEventType.FINISH, 1);
                        hand.addFinishForPseudo(sessionPlayer.getPseudo(), 1);

                        if (session.getPseudoHero().equals(sessionPlayer.getPseudo()))
                            session.getHero().setFinish(1);

                        float winEstimated = getWinningWithPlace(1);

                        if(session.getPseudoHero().equals(sessionPlayer.getPseudo()))
                        {
                            hand.addRawGainForPseudo(sessionPlayer.getPseudo(), winEstimated);
                            session.getHero().addRawGain(winEstimated);
                        }
                        else
                        {
                            hand.addRawGainForPseudo(sessionPlayer.getPseudo(), winEstimated);
                        }
                    }
                }

                // Put results for players in session but not in pseudosFinish list (6 players table)
                else if (nbLeftSitAndGo == 3 && nbPlayersSitAndGo == 6)
                {
                    // Six-player fields stop placing at three left, four-player fields at two and
                    // heads-up at one; the remaining players then share first place through
                    // putResultsForOtherPlayers.
                    putResultsForOtherPlayers(hand, pseudo);
                }
                // Put results for players in session but not in pseudosFinish list (4 players table)
                else if(nbLeftSitAndGo == 2 && nbPlayersSitAndGo == 4)
                {
                    putResultsForOtherPlayers(hand, pseudo);
                }
                // Put results for players in session but not in pseudosFinish list (2 players table)
                else if(nbLeftSitAndGo == 1 && nbPlayersSitAndGo == 2)
                {
                    putResultsForOtherPlayers(hand, pseudo);
                }
            } catch (Exception e)
            {
                SelnolinUtils.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Places first every non-null player of the hand except the given pseudo and credits each
     * twice the net buy-in, so with buy-in 11 and rake 1.1 each gets 19.8. The hero's finish and
     * gain are also recorded on the session hero.
     */
    private void putResultsForOtherPlayers(PokerHand hand, String pseudo)
    {
        float winEstimated = (session.getBuyInWithRake() - session.getRake()) * 2;

        for (PokerPlayer sessionPlayer : hand.getPlayers())
        {
            if (sessionPlayer == null)
                continue;

            if (sessionPlayer.getPseudo().equals(pseudo))
                continue;

            super.addPokerAction(sessionPlayer, hand, StatisticVariables.HandEventType.FINISH, 1);
            hand.addFinishForPseudo(sessionPlayer.getPseudo(), 1);

            if (session.getPseudoHero().equals(sessionPlayer.getPseudo()))
                session.getHero().setFinish(1);

            hand.addRawGainForPseudo(sessionPlayer.getPseudo(), winEstimated);
            if(session.getPseudoHero().equals(sessionPlayer.getPseudo()))
                session.getHero().addRawGain(winEstimated);
        }
    }

    /**
     * Parses one hand from its text, as assembled by parseHHCashGameBwin; the first line is read
     * here, and getHand skips any leading blank lines to reach the header.
     */
    private PokerHand getHand(String log) throws Exception
    {
        BufferedReader buffer = new BufferedReader(new StringReader(log));
        String line = buffer.readLine();
        session.addLineRead();
        PokerHand hand = getHand(line, buffer, true);
        buffer.close();

        return hand;
    }

    /**
     * Takes the part of the header between "History for hand " and the last "-", after cutting off
     * any "(TOURNAMENT:" section, so "hand R5-111-222 *****" gives "R5-111". A line without the
     * marker yields "IMPOSSIBLE".
     */
    private String getTidTemp(String firstLine)
    {
        if (firstLine.contains("History for hand "))
        {
            if (firstLine.contains("(TOURNAMENT:"))
                firstLine = firstLine.substring(0, firstLine.indexOf("(TOURNAMENT:"));

            return firstLine.substring(firstLine.indexOf("History for hand ") + "History for hand ".length(),
                    firstLine.lastIndexOf("-"));
        }
        return "IMPOSSIBLE";
    }

    /**
     * Reader pair kept on the instance, so each loadHUDGame call continues where the previous one
     * stopped; destroy closes it.
     */
    Reader reader = null;

    BufferedReader buffer = null;

    /**
     * Closes the HUD reader pair; null fields or already closed streams only raise exceptions,
     * which are ignored.
     */
    @Override
    public void destroy()
    {
        try
        {
            reader.close();
        } catch (Exception e)
        {
        }
        ;
        try
        {
            buffer.close();
        } catch (Exception e)
        {
        }
    }

    /**
     * Reads every new hand block from a HUD file. The file is opened on the first call only; later
     * calls ignore the file argument and resume from the stored reader. Accepted hands are added
     * with true as the second addHand argument.
     */
    public void loadHUDGame(File game, RoomsVariables.RoomType roomType) throws Exception
    {
        try
        {
            String line = null;

            if (reader == null)
            {
                reader = new FileReader(game);
                buffer = new BufferedReader(reader);
            }

            while ((line = buffer.readLine()) != null)
            {
                session.addLineRead();

                if (line.contains("***** History"))
                {
                    PokerHand hand = getHand(line, buffer, true);
                    if (hand != null)
                        session.addHand(hand, true, true);
                }
            }
        } catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Import mode for a cash-game file. A first pass finds the hero, and a second splits the file
     * into hands, builds a session from each header and stores the raw text of each accepted hand
     * under that session's name. Each stored name is then rebuilt into a fresh session from its
     * logs and saved, and the store is emptied.
     */
    private void parseHHCashGameBwinImportMode(String _path) throws Exception{
        SelnolinApplication.getHandService().emptyTemporaryHandLogs();
        HashMap<String, PokerSession> sessionsLoads = new HashMap<String, PokerSession>();
        String pseudoHero = this.session.getPseudoHero();
        Reader readerHero = null;

        BufferedReader bufferHero = null;
        try
        {

            readerHero = new InputStreamReader(new FileInputStream(_path), "UTF-8");
            bufferHero = new BufferedReader(readerHero);
            String lineHero = null;
            while ((lineHero = bufferHero.readLine()) != null)
                if (lineHero != null && lineHero.contains("Dealing to "))
                {
                    setHeroSession(lineHero);
                    break;
                }


            // These flags go on the session that was current when the call started; every later
            // assignment of this.session replaces it.
            this.session.setNewGameEmpty(true);
            this.session.setRoomType(RoomsVariables.RoomType.ONGAME);


            bufferHero.close();
            readerHero.close();

            readerHero = new InputStreamReader(new FileInputStream(_path), "UTF-8");
            bufferHero = new BufferedReader(readerHero);


            String line = null;
            List<TemporaryHandLog> logsToInsert = new ArrayList<TemporaryHandLog>();
            while ((line = bufferHero.readLine()) != null)
            {
                if (line != null && line.startsWith("***** History"))
                {
                    StringBuffer handsLogs = new StringBuffer();
                    handsLogs.append(line + System.getProperty("line.separator"));

                    String secondLine = bufferHero.readLine();
                    handsLogs.append(secondLine + System.getProperty("line.separator"));

                    String thirdLine = bufferHero.readLine();
                    handsLogs.append(thirdLine + System.getProperty("line.separator"));

                    // A new session receives the header only so that its name can serve as the
                    // key; when that name was seen before, the earlier session object is used
                    // instead.
                    this.session = new PokerSession("ongmae cash file");
                    PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.ONGAME);
                    this.session.setPseudoHero(pseudoHero);
                    this.session.setHero(ownerPlayer);
                    getSession(line, secondLine, thirdLine);

                    String key = this.session.getName();

                    if (sessionsLoads.containsKey(key))
                    {
                        this.session = sessionsLoads.get(key);
                    } else
                    {
                        sessionsLoads.put(key, this.session);
                    }

                    // Reads the body of the hand and appends it to handsLogs after the three
                    // header lines already there.
                    PokerHand hand = getHandCashGameImport(line, secondLine, thirdLine, bufferHero, handsLogs);

                    if(hand != null)
                    {
                        logsToInsert.add(new TemporaryHandLog(handsLogs.toString(), this.session.getRoomType(), this.session.getTid(),
                                hand.getStartDate(), key));
                        // Logs are written in batches: once more than 50 are pending, that is at
                        // 51, they are inserted and the list is cleared, and whatever is left is
                        // flushed after the loop.
                        if (logsToInsert.size() > 50)
                        {
                            SelnolinApplication.getHandService().insertTemporaryHandLogs(logsToInsert);
                            logsToInsert.clear();
                        }
                    }
                }
            }

            if (logsToInsert.size() > 0)
            {
                SelnolinApplication.getHandService().insertTemporaryHandLogs(logsToInsert);
                logsToInsert.clear();
            }

            // Second phase: each key in the store gets a fresh session whose header comes from the
            // first stored hand; every stored log is parsed again with the full getHand, and the
            // session is saved.
            List<String> keys = SelnolinApplication.getHandService().getTemporaryHandKeys();
            for (String temp_id : keys)
            {
                this.session = new PokerSession("ongmae cash file");
                PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.ONGAME);
                this.session.setPseudoHero(pseudoHero);
                this.session.setHero(ownerPlayer);

                boolean initSession = false;

                List<String> logs = SelnolinApplication.getHandService().getTemporaryHandLogsByKey(temp_id);
                for (String log : logs)
                {
                    BufferedReader bufferHand = new BufferedReader(new StringReader(log));
                    String firstLine = bufferHand.readLine();
                    String secondLine = bufferHand.readLine();
                    String thirdLine = bufferHand.readLine();
                    if (!initSession)
                    {
                        getSession(firstLine, secondLine, thirdLine);
                        session.setNbSeatsForHud(10);
                        initSession = true;
                    }

                    PokerHand hand = getHand(firstLine, secondLine, thirdLine, bufferHand, false);
                    if (hand != null)
                    {
                        session.addHand(hand, false, true);
                    }
                }

                this.session.save(1, true);
            }

            SelnolinApplication.getHandService().emptyTemporaryHandLogs();

        }
        catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                readerHero.close();
            } catch (Exception ef) {
            }
            ;
            try {
                bufferHero.close();
            } catch (Exception ef) {
            }
        }
    }

    /**
     * Entry point for a cash-game file; it is synchronized, so only one call at a time runs
     * through this instance's session and fields. Without hudMode it runs import mode and returns
     * an empty list. In HUD mode it reads only files whose names end in "handhistory.log" or
     * "handhistory0.txt". It resumes after the lines already counted for this path and parses each
     * complete hand into the HUD session for its tid and tidTemp.
     */
    public synchronized List<String> parseHHCashGameBwin(String _path, boolean hudMode) throws Exception
    {
        List<String> pathFiles = new ArrayList<String>();

        if (!hudMode) {
            parseHHCashGameBwinImportMode(_path);
            return pathFiles;
        }
        if (hudMode && !_path.endsWith("handhistory.log"))
        {
            if (!_path.endsWith("handhistory0.txt"))
            {
                SelnolinUtils.info("OLD FILE");
                return pathFiles;
            }
        }

        session.setRoomType(RoomsVariables.RoomType.ONGAME);
        session.setNewGameEmpty(true);

        FileInputStream inStream = new FileInputStream(_path);
        Reader reader = new InputStreamReader(inStream, "UTF-8");
        BufferedReader buffer = new BufferedReader(reader);

        FileOutputStream outStream = null;
        OutputStreamWriter output = null;

        try
        {
            File dest;
            if (hudMode)
            {
                File file = new File(_path);
                dest = file.getParentFile();
            } else
            {
                dest = new File(SelnolinUtils.getInstallFolder());
                dest = new File(dest, "ongame cashgame");
                dest.mkdirs();
            }

            // Number of lines used by earlier calls for this path, kept by the import service. It
            // is stored back after the loop, or in the catch, so the next call starts after the
            // last completed hand.
            int nbLinesReadFileCashGame = ((OngameImportService) SelnolinApplication.getOngameImportService()).getNbLinesReadFileCashGame(_path);
            try
            {
                String line = "";

                String currentTable = "";
                String currentDate = "";
                long currentTid = 0;
                String currentHeroLine = null;
                String currentTidTemp = "";

                Timestamp previousDate = new Timestamp(0);

                List<String> currentHand = new ArrayList<String>();

                // Skip the lines already handled in a previous pass
                for (int i = 0; i < nbLinesReadFileCashGame; i++)
                    line = buffer.readLine();

                // HUD sessions touched by this call, keyed by tid, and subscribed again once the
                // whole file has been read.
                Hashtable<Long, PokerSession> sessionsToSave = new Hashtable<Long, PokerSession>();

                // Lines up to the next header are collected into currentHand, and the header's tid
                // and tidTemp are taken. When the skip has reached the end of the file, line is
                // null and this loop does not run.
                while (line != null && !line.startsWith("***** History"))
                {
                    line = buffer.readLine();
                    currentHand.add(line);

                    if (line != null && line.startsWith("***** History"))
                    {
                        currentTid = loadSessionIDCashGame(line);
                        currentTidTemp = getTidTemp(line);
                    }
                }

                while ((line = buffer.readLine()) != null)
                {
                    // A new date is kept only when it is more than one day (86,400,000 ms) after
                    // the last kept date, which starts at the epoch, so the first date that parses
                    // is taken. currentDate keeps the date text up to two characters before the
                    // first ":", dropping the hour, for use in file names.
                    if (line.contains("Start hand: "))
                    {
                        String dateStr = line.substring(line.indexOf("Start hand: ") + 12);

                        Timestamp dateLess1Day = new Timestamp(loadDateInMillis(dateStr) - 86400000l);
                        if (previousDate.before(dateLess1Day))
                        {
                            previousDate = new Timestamp(loadDateInMillis(dateStr));
                            session.setStartDate(previousDate, true);
                            dateStr = dateStr.substring(0, dateStr.indexOf(":") - 2);
                            currentDate = dateStr;
                        }
                    } else if (line.contains("Table: "))
                    {
                        // The table name runs from just after "Table: " to the last " [".
                        String table = line.substring(line.indexOf("Table: ") + 7);
                        table = table.substring(0, table.lastIndexOf(" ["));
                        currentTable = table;
                    } else if (line.contains("Dealing to "))
                    {
                        // The hero is whoever "Dealing to " names, and the whole line is kept to
                        // set up the HUD importer.
                        String pseudo = line.substring(line.indexOf("Dealing to ") + 11);
                        pseudo = pseudo.substring(0, pseudo.indexOf(":"));
                        session.setPseudoHero(pseudo);
                        currentHeroLine = line;
                    } else if (line.contains("***** History for hand "))
                    {
                        currentTid = loadSessionIDCashGame(line);
                        currentTidTemp = getTidTemp(line);
                    }

                    currentHand.add(line);

                    // A "***** End of hand " line completes the hand: its lines are passed on,
                    // counted into nbLinesReadFileCashGame and cleared. A hand still incomplete
                    // when the file ends is not counted, so the next call reads it again.
                    if (line.contains("***** End of hand "))
                    {
                        if (output != null)
                            output.close();

                        if (outStream != null)
                            outStream.close();

                        // The subscription name is the file name with ".log" or ".txt" replaced by
                        // "HH_<date>_<table>.txt".
                        File file = new File(_path);
                        String fileName = file.getName();
                        if (fileName.contains(".log"))
                            fileName = file.getName().replace(".log", "HH_" + currentDate + "_" + currentTable + ".txt");
                        else if (fileName.contains(".txt"))
                            fileName = file.getName().replace(".txt", "HH_" + currentDate + "_" + currentTable + ".txt");

                        if (hudMode)
                        {
                            // Reuses the HUD session already registered for this tid and tidTemp,
                            // or creates one. Each hand gets a new OngameImport over that session,
                            // so per-instance state such as the sit-and-go counters does not carry
                            // from one hand to the next here.
                            PokerSession sessionHUD = SelnolinApplication.getFileMonitoringService().getSession(RoomsVariables.RoomType.ONGAME, currentTid, currentTidTemp);
                            OngameImport roomImport = null;
                            // A new HUD session takes its header from the first three lines
                            // of this hand, counted from its first non-blank line.
                            if (sessionHUD == null)
                            {
                                sessionHUD = new PokerSession("RoomType.ONGAME");
                                sessionHUD.setRoomType(RoomsVariables.RoomType.ONGAME);
                                List<File> files = new ArrayList<File>();
                                files.add(file);
                                sessionHUD.setFiles(files);

                                roomImport = new OngameImport(sessionHUD);

                                roomImport.setHeroSession(currentHeroLine);
                                int headerIndex = 0;
                                while (currentHand.get(headerIndex).trim().length() == 0)
                                    headerIndex++;
                                roomImport.getSession(currentHand.get(headerIndex), currentHand.get(headerIndex + 1),
                                        currentHand.get(headerIndex + 2));
                            } else
                            {
                                roomImport = new OngameImport(sessionHUD);
                                roomImport.setHeroSession(currentHeroLine);
                            }

                            sessionHUD.setNbSeatsForHud(10);

                            StringBuffer handBuffer = new StringBuffer();
                            for (String lineOfHand : currentHand)
                            {
                                handBuffer.append(lineOfHand + System.getProperty("line.separator"));
                            }
                            // A hand is kept only when it parsed and is not OTHER_VARIANT; the HUD
                            // session is then subscribed under the file name and remembered for
                            // the final subscription.
                            PokerHand hand = roomImport.getHand(handBuffer.toString());

                            if (hand != null && hand.getGameVariant() != PokerVariables.GameVariant.OTHER_VARIANT)
                            {
                                SelnolinUtils.error("hand tid=" + hand.getHandNum());
                                sessionHUD.addHand(hand, true, true);
                                SelnolinUtils.error("subscribeSession [" + fileName + "]=" + sessionHUD.getHands().size());
                                session.save(1, true);
                                SelnolinApplication.getFileMonitoringService().subscribeSession(fileName, IOUtils.normalisePath(fileName), sessionHUD);

                                sessionsToSave.put(sessionHUD.getTid(), sessionHUD);
                            }

                        } else
                        {
                            File fileTemp = new File(dest, fileName);
                            outStream = new FileOutputStream(fileTemp, true);
                            output = new OutputStreamWriter(outStream, "UTF-8");

                            StringBuffer strOutput = new StringBuffer();
                            for (String lineOfHand : currentHand)
                            {
                                strOutput.append(lineOfHand + System.getProperty("line.separator"));
                            }

                            output.write(strOutput.toString());
                            if (!pathFiles.contains(fileTemp.getAbsolutePath()))
                                pathFiles.add(fileTemp.getAbsolutePath());

                        }

                        nbLinesReadFileCashGame = nbLinesReadFileCashGame + currentHand.size();
                        currentHand.clear();
                    }
                }

                buffer.close();

                // Only HUD mode stores the resume count.
                if (hudMode)
                    ((OngameImportService) SelnolinApplication.getOngameImportService()).putNbLinesReadFileCashGame(_path, nbLinesReadFileCashGame);

                // Each session touched is also subscribed under tidTemp followed by tid.
                for (PokerSession sessionToSave : sessionsToSave.values())
                {
                    SelnolinApplication.getFileMonitoringService().subscribeSession(sessionToSave.getTidTemp() + sessionToSave.getTid(), sessionToSave.getTidTemp() + sessionToSave.getTid(),
                            sessionToSave);
                }

            } catch (Exception ioe)
            {
                // On a read error the count reached so far is still stored, so hands already
                // handled are not read again.
                if (hudMode)
                    ((OngameImportService) SelnolinApplication.getOngameImportService()).putNbLinesReadFileCashGame(_path, nbLinesReadFileCashGame);
                SelnolinUtils.error(ioe.getMessage(), ioe);
                return pathFiles;
            }
        } catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            return new ArrayList<String>();
        } finally
        {
            // Closes every stream opened here, ignoring errors from streams that are null or
            // already closed.
            try
            {
                output.close();
            } catch (Exception ef)
            {
            }
            ;
            try
            {
                inStream.close();
            } catch (Exception ef)
            {
            }
            try
            {
                outStream.close();
            } catch (Exception ef)
            {
            }
            try
            {
                buffer.close();
            } catch (Exception ef)
            {
            }
            try
            {
                reader.close();
            } catch (Exception ef)
            {
            }
        }

        return pathFiles;
    }
}
