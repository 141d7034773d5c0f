/*
 * Turns grouped SQL aggregates of poker sessions into lists of SessionsPokerResult totals: one
 * result per bucket, plus a global total that is put first in the list. Each list method opens a
 * connection and gets a prepared statement, either from the session repository's
 * makePSTMTForTournaments or from the local static makePSTMT. It then reads one row per currency
 * and group value, scales real-money amounts to the reference currency, and adds each row both to
 * its bucket and to the global total. Buckets are either fixed value sets built before the query
 * (limit, seats, structure, hour, weekday and similar columns) or created on demand from a key
 * read from the row (period, player id or prize pool). Three tournament methods run a second
 * query, with selection argument 2, on the same connection after closing the first, so their
 * buckets sum both passes. getNbSessions returns a plain count instead of a list.
 */
package com.selnolin.x3.server.result;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.filter.FilterRepository;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.result.common.SessionsPokerResult;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds no fields, so every call keeps its state in locals and opens and closes its own
 * connection. FilterVariables is implemented to bring its members into scope; none of them is read
 * by name here.
 */
public class ResultRepository implements FilterVariables {

    /**
     * The only side effect of construction is one info log line naming the concrete class.
     */
    public ResultRepository() {
        SelnolinUtils.info(this.getClass().getName() + " created");
    }

    /**
     * Splits tournament results by the column that repartitionType selects. The result is the
     * global total first, then, in creation order, every bucket that got at least one hand. A type
     * that matches none of the cases, and is neither 31 nor 36, leaves no buckets, so the list
     * holds only the global total.
     */
    public List<SessionsPokerResult> getResultsTournament(int repartitionType, FilterNode node, int playerId, boolean live) {
        // The hero flag is true for playerId 0 or for any of the user's own pseudos. It is copied
        // onto the returned results through setHeroData.
        boolean isHero = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
        List<SessionsPokerResult> results = new ArrayList<>();
        // The default column applies only when no case below matches. No bucket is built for it
        // then, and rows reach only the global total.
        String groupByText = "LIMIT_DETAILS_T";
        // Each int[] becomes one bucket. A row counts toward that bucket when the row's group
        // value equals any element, so one array can merge several raw values.
        List<int[]> values = new ArrayList<int[]>();
        List<SessionsPokerResult> gamesPokerResults = new ArrayList<SessionsPokerResult>();
        switch (repartitionType) {
            case 20:
                groupByText = "LIMIT_DETAILS_T";
                // Builds thirteen limit buckets, one per value from 1 to 13. Rows with any other
                // LIMIT_DETAILS_T value count only in the global total.
                for (int limit = 1; limit <= 13; limit++) {
                    values.add(new int[]{limit});
                }
                break;
            case 21:
                // Builds ten single-value seat buckets for tables of 1 to 10 seats.
                groupByText = "SEATS";
                values.add(new int[]{1});
                values.add(new int[]{2});
                values.add(new int[]{3});
                values.add(new int[]{4});
                values.add(new int[]{5});
                values.add(new int[]{6});
                values.add(new int[]{7});
                values.add(new int[]{8});
                values.add(new int[]{9});
                values.add(new int[]{10});
                break;
            case 22:
                groupByText = "STRUCTURE";
                // NORMAL and UNKNOWN share the first bucket, so tournaments of either structure
                // are summed together. Each other structure id has a bucket of its own.
                values.add(new int[]{GameStructure.NORMAL.getId(), GameStructure.UNKNOWN.getId()});
                values.add(new int[]{GameStructure.TURBO.getId()});
                values.add(new int[]{GameStructure.SUPERTURBO.getId()});
                values.add(new int[]{GameStructure.DEEP.getId()});
                values.add(new int[]{GameStructure.SEMITURBO.getId()});
                break;
            case 30:
                // Splits the day into four six-hour blocks, with the night block 0 to 5 listed
                // last. For example, a session starting at hour 14 matches the second array and
                // lands in the 12 to 17 bucket, which is index 2.
                groupByText = "hour(start_date_t)";
                values.add(new int[]{6, 7, 8, 9, 10, 11});
                values.add(new int[]{12, 13, 14, 15, 16, 17});
                values.add(new int[]{18, 19, 20, 21, 22, 23});
                values.add(new int[]{0, 1, 2, 3, 4, 5});
                break;
            case 32:
                // The MySQL DAYOFWEEK function numbers days from 1 for Sunday to 7 for Saturday,
                // so the buckets follow that order.
                groupByText = "dayofweek(start_date_t)";
                values.add(new int[]{1});
                values.add(new int[]{2});
                values.add(new int[]{3});
                values.add(new int[]{4});
                values.add(new int[]{5});
                values.add(new int[]{6});
                values.add(new int[]{7});
                break;
            case 25:
                // Builds twelve FINISH_GROUP buckets, one per value from 1 to 12.
                groupByText = "FINISH_GROUP";
                values.add(new int[]{1});
                values.add(new int[]{2});
                values.add(new int[]{3});
                values.add(new int[]{4});
                values.add(new int[]{5});
                values.add(new int[]{6});
                values.add(new int[]{7});
                values.add(new int[]{8});
                values.add(new int[]{9});
                values.add(new int[]{10});
                values.add(new int[]{11});
                values.add(new int[]{12});
                break;
            case 26:
                // Builds thirteen PLAYERS_GROUP buckets, one per value from 1 to 13.
                groupByText = "PLAYERS_GROUP";
                values.add(new int[]{1});
                values.add(new int[]{2});
                values.add(new int[]{3});
                values.add(new int[]{4});
                values.add(new int[]{5});
                values.add(new int[]{6});
                values.add(new int[]{7});
                values.add(new int[]{8});
                values.add(new int[]{9});
                values.add(new int[]{10});
                values.add(new int[]{11});
                values.add(new int[]{12});
                values.add(new int[]{13});
                break;
        }
        // Bucket ids start at 1 because id 0 belongs to the global total, which is built below.
        int index = 1;
        // Types 31 and 36 have no case in the switch above, so their buckets are built here
        // directly. Type 31 gets one bucket per hour from 0 to 23, and type 36 gets one bucket per
        // CATEGORY_T level from 0 to 9. Each of them sets its own group column.
        if (repartitionType == 31) {
            groupByText = "hour(start_date_t)";
            for (int i = 0; i <= 23; i++) {
                SessionsPokerResult resultSite = new SessionsPokerResult(index++, groupByText, repartitionType, new int[]{i});
                gamesPokerResults.add(resultSite);
            }
        } else if (repartitionType == 36) {
            groupByText = "CATEGORY_T";
            for (int level = 0; level < 10; level++) {
                SessionsPokerResult resultSite = new SessionsPokerResult(index++, groupByText, repartitionType, new int[]{level});
                gamesPokerResults.add(resultSite);
            }
        } else {
            // For every other type, the prepared value arrays become buckets, numbered in the
            // order they were added.
            for (int[] valueTab : values) {
                SessionsPokerResult resultSite = new SessionsPokerResult(index++, groupByText, repartitionType, valueTab);
                gamesPokerResults.add(resultSite);
            }
        }
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        // The global total has id 0 and no filter values. It receives every row, including rows
        // whose group value matches no bucket.
        SessionsPokerResult resultGlobal = new SessionsPokerResult(0, "", repartitionType, null);
        resultGlobal.setHeroData(isHero);
        try {
            // This connection is shared by both queries below. It is closed only in the finally
            // block.
            conn = SelnolinApplication.getDataRepository().getConnection("games.reloadResultsTable");
            // NET sums winnings plus bounty minus the total buy-in. The rake expression adds a
            // share of rake for rebuys. For example, a rake of 1 with 2 rebuys, a rebuy of 10 and
            // a buy-in of 10 gives 1 + 1*2*10/10 = 3. AMOUNT_WON is read without aggregation,
            // which works because it is also a GROUP BY key here.
            String selectSQL = "select sql_no_cache COUNT(ID_T), AMOUNT_WON, SUM(NBHANDS), SUM(AMOUNT_NET_EV), SUM(TIMESTAMPDIFF(minute, start_date_t , end_date_t)) AS Minutes_played, SUM(AMOUNT_WON + BOUNTY - AMOUNT_GLOBAL) as NET, SUM(AMOUNT_GLOBAL), sum(SESSION_RAKE)+sum(SESSION_RAKE*NBREBUYS*REBUY /BUYIN) as SUM_SESSION_RAKE, currency_t, " + groupByText;
            // Grouping by currency lets each row be converted with a single rate. Grouping by
            // AMOUNT_WON gives each row a single winnings value to test for the in-the-money
            // count.
            String groupBySQL = " GROUP BY CURRENCY_T, AMOUNT_WON, " + groupByText;
            // Selection argument 1 is used for this first pass and 2 for the second pass. The live
            // flag is handed through unchanged.
            pstmt = SelnolinApplication.getSessionRepository().makePSTMTForTournaments(conn, selectSQL, groupBySQL, node, "", "", -1, -1, 1, playerId, false, live, "getResultsTournament1");
            res = pstmt.executeQuery();
            while (res.next()) {
                // Columns are read by the exact expression text of the select list. Rewriting an
                // expression there without an alias would break these reads.
                int nbSessions = res.getInt("COUNT(ID_T)");
                int nbHands = res.getInt("SUM(NBHANDS)");
                int nbMinutes = res.getInt("Minutes_played");
                float rake = res.getFloat("SUM_SESSION_RAKE");
                float buyin = res.getFloat("SUM(AMOUNT_GLOBAL)");
                float amountWon = res.getFloat("AMOUNT_WON");
                float net = res.getFloat("NET");
                float evChips = res.getFloat("SUM(AMOUNT_NET_EV)");
                // Only real-money rows in a currency other than the reference one are scaled. For
                // example, a net of 50 at a conversion of 1.1 becomes 55. Play-money rows and
                // evChips keep their raw values.
                PokerVariables.Currency currency = PokerVariables.Currency.get(res.getInt("CURRENCY_T"));
                if (currency.isRealMoney()) {
                    PokerVariables.Currency refCurrency = SelnolinApplication.getParametersService().getReferenceCurrency();
                    if (currency != refCurrency) {
                        float convertion = SelnolinApplication.getParametersService().getConversion(currency);
                        rake *= convertion;
                        buyin *= convertion;
                        net *= convertion;
                        amountWon *= convertion;
                    }
                }
                // Reads the group column by its expression text, for example "hour(start_date_t)".
                // This works because the select list ends with that same unaliased expression.
                int filter = res.getInt(groupByText);
                // The inner break stops at the first matching value, so a bucket counts a row only
                // once. The outer loop keeps going, so any other bucket holding the same value
                // would also be credited.
                for (SessionsPokerResult currentGameResult : gamesPokerResults) {
                    for (int currentFilter : currentGameResult.getFiltersValue()) {
                        if (currentFilter == filter) {
                            currentGameResult.addNbHands(nbHands);
                            currentGameResult.addNbMinutes(nbMinutes);
                            currentGameResult.addNbSessions(nbSessions);
                            // Because AMOUNT_WON is a group key, every session in the row shares
                            // that value, and all of them count as in the money when it is
                            // positive.
                            if (amountWon > 0) {
                                currentGameResult.addNbInTheMoney(nbSessions);
                            }
                            // Net and buy-in are added together, and only when the summed buy-in
                            // is not negative. Rake is added under its own non-negative test. The
                            // EV sum is always added.
                            if (buyin >= 0) {
                                currentGameResult.addNet(net);
                                currentGameResult.addBuyIn(buyin);
                            }
                            if (rake >= 0) {
                                currentGameResult.addRake(rake);
                            }
                            currentGameResult.addEvChips(evChips);
                            break;
                        }
                    }
                }
                // The global total takes the same additions as the buckets, whether or not a
                // bucket matched.
                resultGlobal.addNbHands(nbHands);
                resultGlobal.addNbMinutes(nbMinutes);
                resultGlobal.addNbSessions(nbSessions);
                if (amountWon > 0) {
                    resultGlobal.addNbInTheMoney(nbSessions);
                }
                if (buyin >= 0) {
                    resultGlobal.addNet(net);
                    resultGlobal.addBuyIn(buyin);
                }
                if (rake >= 0) {
                    resultGlobal.addRake(rake);
                }
                resultGlobal.addEvChips(evChips);
            }
            // The first result set and statement are closed before the variables are reused. The
            // finally block only sees the last ones assigned.
            res.close();
            pstmt.close();
            // The second pass drops AMOUNT_WON from the grouping and adds into the same buckets
            // and global total, so each of them ends up as the sum of both passes.
            selectSQL = "select sql_no_cache COUNT(ID_T), AMOUNT_WON, SUM(NBHANDS), SUM(AMOUNT_NET_EV), SUM(TIMESTAMPDIFF(minute, start_date_t , end_date_t)) AS Minutes_played, SUM(AMOUNT_WON + BOUNTY - AMOUNT_GLOBAL) as NET, SUM(AMOUNT_GLOBAL), sum(SESSION_RAKE)+sum(SESSION_RAKE*NBREBUYS*REBUY /BUYIN) as SUM_SESSION_RAKE, currency_t," + groupByText;
            groupBySQL = " GROUP BY CURRENCY_T," + groupByText;
            // Selection argument 2 marks this pass. Node, player and live arguments are the same
            // as in the first pass.
            pstmt = SelnolinApplication.getSessionRepository().makePSTMTForTournaments(conn, selectSQL, groupBySQL, node, "", "", -1, -1, 2, playerId, false, live, "getResultsTournament2");
            res = pstmt.executeQuery();
            while (res.next()) {
                int nbSessions = res.getInt("COUNT(ID_T)");
                int nbHands = res.getInt("SUM(NBHANDS)");
                int nbMinutes = res.getInt("Minutes_played");
                float rake = res.getFloat("SUM_SESSION_RAKE");
                float evChips = res.getFloat("SUM(AMOUNT_NET_EV)");
                float buyin = res.getFloat("SUM(AMOUNT_GLOBAL)");
                float amountWon = res.getFloat("AMOUNT_WON");
                float net = res.getFloat("NET");
                PokerVariables.Currency currency = PokerVariables.Currency.get(res.getInt("CURRENCY_T"));
                if (currency.isRealMoney()) {
                    PokerVariables.Currency refCurrency = SelnolinApplication.getParametersService().getReferenceCurrency();
                    if (currency != refCurrency) {
                        float convertion = SelnolinApplication.getParametersService().getConversion(currency);
                        rake *= convertion;
                        buyin *= convertion;
                        net *= convertion;
                        amountWon *= convertion;
                    }
                }
                // The bucket matching and accumulation that follow repeat the first pass rule for
                // rule. A change to one loop must be made in the other as well.
                int filter = res.getInt(groupByText);
                for (SessionsPokerResult currentGameResult : gamesPokerResults) {
                    for (int currentFilter : currentGameResult.getFiltersValue()) {
                        if (currentFilter == filter) {
                            currentGameResult.addNbHands(nbHands);
                            currentGameResult.addNbMinutes(nbMinutes);
                            currentGameResult.addNbSessions(nbSessions);
                            if (amountWon > 0) {
                                currentGameResult.addNbInTheMoney(nbSessions);
                            }
                            if (buyin >= 0) {
                                currentGameResult.addNet(net);
                                currentGameResult.addBuyIn(buyin);
                            }
                            if (rake >= 0) {
                                currentGameResult.addRake(rake);
                            }
                            currentGameResult.addEvChips(evChips);
                            break;
                        }
                    }

                }
                resultGlobal.addNbHands(nbHands);
                resultGlobal.addNbMinutes(nbMinutes);
                resultGlobal.addNbSessions(nbSessions);
                if (amountWon > 0) {
                    resultGlobal.addNbInTheMoney(nbSessions);
                }
                if (buyin >= 0) {
                    resultGlobal.addNet(net);
                    resultGlobal.addBuyIn(buyin);
                }
                if (rake >= 0) {
                    resultGlobal.addRake(rake);
                }
                resultGlobal.addEvChips(evChips);
            }
        } catch (Exception e) {
            // An error is logged and not rethrown. The method still returns what was accumulated
            // up to the failure, with at least the global total.
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            // Each close runs in its own try block, so a failure or a still-null resource does not
            // stop the remaining closes. The null case throws inside the try and is absorbed by
            // the empty catch.
            try {
                res.close();
            } catch (Exception e) {
            }
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        // Only buckets with more than zero hands are returned, in their creation order. A bucket
        // that counted sessions but no hands is dropped.
        for (SessionsPokerResult result : gamesPokerResults) {
            if (!results.contains(result) && result.getNbHands() > 0) {
                result.setHeroData(isHero);
                results.add(result);
            }
        }
        // Inserting at index 0 puts the global total ahead of every bucket, where callers find it.
        results.add(0, resultGlobal);
        return results;
    }

    /**
     * Splits cash-game results by calendar period. Period buckets are created on demand and appear
     * in the order their first row arrives, after the global total.
     */
    public List<SessionsPokerResult> getResultsCashGamePeriod(FilterNode node, int repartitionType, int playerId) {
        boolean isHero = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
        SessionsPokerResult resultGlobal = new SessionsPokerResult(0, "", repartitionType, null);
        resultGlobal.setHeroData(isHero);
        Hashtable<Integer, SessionsPokerResult> resultsInMemory = new Hashtable<>();
        String groupBy;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        List<SessionsPokerResult> results = new ArrayList<>();
        // repartitionType -3 groups by month, -2 by week, -1 by day, and any other value by year.
        // In the MySQL WEEK function, mode 1 makes weeks start on Monday.
        switch (repartitionType) {
            case -3:
                groupBy = "month(start_date_t), year(start_date_t)";
                break;
            case -2:
                groupBy = "week(start_date_t,1), year(start_date_t)";
                break;
            case -1:
                groupBy = "day(start_date_t), month(start_date_t), year(start_date_t)";
                break;
            default:
                groupBy = "year(start_date_t)";
                break;
        }
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("games.reloadResultsTable");
            // The select list ends with the date-part expressions, which the key switch below
            // reads back by their exact text.
            String selectSQL = "select sql_no_cache COUNT(ID_T), SUM(NBHANDS), SUM(TIMESTAMPDIFF(minute, start_date_t , end_date_t)) AS Minutes_played, SUM(AMOUNT_NET), SUM(AMOUNT_NET_EV), SUM(SESSION_RAKE), SUM(HERO_NET), currency_t," + groupBy;
            String groupBySQL = " GROUP BY CURRENCY_T, " + groupBy;
            // Selection argument 0 and live set to false are passed for this cash-game query. No
            // order argument is passed, so bucket order follows the row order the database
            // returns.
            pstmt = SelnolinApplication.getSessionRepository().makePSTMTForTournaments(conn, selectSQL, groupBySQL, node, "", "", -1, -1, 0, playerId, false, false, "getResultsCashGamePeriod");
            res = pstmt.executeQuery();
            while (res.next()) {
                // period key: yyyyMM, yyyyWW, yyyyMMdd or yyyy
                int index;
                switch (repartitionType) {
                    case -3:
                        // For month 7 of year y the key is 100*y + 7. The month therefore sits in
                        // the last two digits and keys sort in time order.
                        index = res.getInt("month(start_date_t)") + 100 * res.getInt("year(start_date_t)");
                        break;
                    case -2:
                        index = res.getInt("week(start_date_t,1)") + 100 * res.getInt("year(start_date_t)");
                        break;
                    case -1:
                        // The day key puts the day in the last two digits of the month key. For
                        // day 9 of month 7 of year y it is 100*(100*y + 7) + 9.
                        int month = res.getInt("month(start_date_t)") + 100 * res.getInt("year(start_date_t)");
                        index = 100 * month + res.getInt("day(start_date_t)");
                        break;
                    default:
                        index = res.getInt("year(start_date_t)");
                        break;
                }
                SessionsPokerResult currentGameResult;
                // Rows for the same period in different currencies carry the same key, so they
                // merge into one bucket after conversion.
                if (resultsInMemory.containsKey(index)) {
                    currentGameResult = resultsInMemory.get(index);
                } else {
                    // A new bucket gets the period key as its id and no filter values. It is added
                    // once to both the map and the list, which keeps the list free of duplicates.
                    currentGameResult = new SessionsPokerResult(index, "", repartitionType, null);
                    currentGameResult.setHeroData(isHero);
                    resultsInMemory.put(index, currentGameResult);
                    results.add(currentGameResult);
                }
                int nbSessions = res.getInt("COUNT(ID_T)");
                int nbHands = res.getInt("SUM(NBHANDS)");
                int nbMinutes = res.getInt("Minutes_played");
                float rake = res.getFloat("SUM(SESSION_RAKE)");
                float net = res.getFloat("SUM(AMOUNT_NET)");
                float netEv = res.getFloat("SUM(AMOUNT_NET_EV)");
                float vsHero = res.getFloat("SUM(HERO_NET)");
                PokerVariables.Currency currency = PokerVariables.Currency.get(res.getInt("CURRENCY_T"));
                // Rake, net, net EV and the net against the hero are scaled together, so all four
                // stay in the reference currency.
                if (currency.isRealMoney()) {
                    PokerVariables.Currency refCurrency = SelnolinApplication.getParametersService().getReferenceCurrency();
                    if (currency != refCurrency) {
                        float convertion = SelnolinApplication.getParametersService().getConversion(currency);
                        rake *= convertion;
                        netEv *= convertion;
                        vsHero *= convertion;
                        net *= convertion;
                    }
                }
                // Cash-game rows carry no buy-in or winnings test, so every amount is added
                // unconditionally.
                currentGameResult.addNbHands(nbHands);
                currentGameResult.addNbMinutes(nbMinutes);
                currentGameResult.addNbSessions(nbSessions);
                currentGameResult.addNet(net);
                currentGameResult.addNetEv(netEv);
                currentGameResult.addNetVsHero(vsHero);
                currentGameResult.addRake(rake);
                resultGlobal.addNbHands(nbHands);
                resultGlobal.addNbMinutes(nbMinutes);
                resultGlobal.addNbSessions(nbSessions);
                // The global total also adds the row's session count through addNbInTheMoney. The
                // per-period buckets do not.
                resultGlobal.addNbInTheMoney(nbSessions);
                resultGlobal.addNet(net);
                resultGlobal.addNetEv(netEv);
                resultGlobal.addNetVsHero(vsHero);
                resultGlobal.addRake(rake);
            }
        } catch (Exception e) {
            // A failure is logged and the partial list is returned, with the global total still
            // placed first.
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {
            }
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        // Period buckets are returned even when they hold no hands, because this method has no
        // hand-count pass.
        results.add(0, resultGlobal);
        return results;
    }

    /**
     * Tournament counterpart of the period split. Its two passes, made with selection arguments 1
     * and 2, feed the same period buckets and the same global total.
     */
    public List<SessionsPokerResult> getResultsTournamentPeriod(FilterNode node, int repartitionType, int playerId) {
        boolean isHero = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
        SessionsPokerResult resultGlobal = new SessionsPokerResult(0, "", -3, null);
        resultGlobal.setHeroData(isHero);
        Hashtable<Integer, SessionsPokerResult> resultsInMemory = new Hashtable<>();
        String groupBy;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        List<SessionsPokerResult> results = new ArrayList<>();
        // Here currency_t is part of groupBy itself, so the select list ends with it and the date
        // parts, and the CURRENCY_T read below finds the column.
        switch (repartitionType) {
            case -3:
                groupBy = "currency_t, month(start_date_t), year(start_date_t)";
                break;
            case -2:
                groupBy = "currency_t, week(start_date_t,1), year(start_date_t)";
                break;
            case -1:
                groupBy = "currency_t, day(start_date_t), month(start_date_t), year(start_date_t)";
                break;
            default:
                groupBy = "currency_t, year(start_date_t)";
                break;
        }
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("games.reloadResultsTable");
            // This uses the same NET and rake expressions as getResultsTournament. AMOUNT_WON is
            // selected without being a group key.
            String selectSQL = "select sql_no_cache COUNT(ID_T), AMOUNT_WON, SUM(NBHANDS), SUM(AMOUNT_NET_EV), SUM(TIMESTAMPDIFF(minute, start_date_t , end_date_t)) AS Minutes_played, SUM(AMOUNT_WON + BOUNTY - AMOUNT_GLOBAL) as NET, SUM(AMOUNT_GLOBAL), sum(SESSION_RAKE)+sum(SESSION_RAKE*NBREBUYS*REBUY /BUYIN) as SUM_SESSION_RAKE," + groupBy;
            String groupBySQL = " GROUP BY CURRENCY_T, " + groupBy;
            // First pass with selection argument 1 and live set to false.
            pstmt = SelnolinApplication.getSessionRepository().makePSTMTForTournaments(conn, selectSQL, groupBySQL, node, "", "", -1, -1, 1, playerId, false, false, "getResultsTournamentPeriod1");
            res = pstmt.executeQuery();
            while (res.next()) {
                int nbSessions = res.getInt("COUNT(ID_T)");
                int nbHands = res.getInt("SUM(NBHANDS)");
                int nbMinutes = res.getInt("Minutes_played");
                float rake = res.getFloat("SUM_SESSION_RAKE");
                float evChips = res.getFloat("SUM(AMOUNT_NET_EV)");
                float buyin = res.getFloat("SUM(AMOUNT_GLOBAL)");
                float amountWon = res.getFloat("AMOUNT_WON");
                float net = res.getFloat("NET");
                PokerVariables.Currency currency = PokerVariables.Currency.get(res.getInt("CURRENCY_T"));
                if (currency.isRealMoney()) {
                    PokerVariables.Currency refCurrency = SelnolinApplication.getParametersService().getReferenceCurrency();
                    if (currency != refCurrency) {
                        float convertion = SelnolinApplication.getParametersService().getConversion(currency);
                        rake *= convertion;
                        buyin *= convertion;
                        net *= convertion;
                        amountWon *= convertion;
                    }
                }
                // Builds the same period key as the cash-game method, for example 100*y + 7 for
                // month 7. Both passes therefore land in the same buckets.
                int index;
                switch (repartitionType) {
                    case -3:
                        index = res.getInt("month(start_date_t)") + 100 * res.getInt("year(start_date_t)");
                        break;
                    case -2:
                        index = res.getInt("week(start_date_t,1)") + 100 * res.getInt("year(start_date_t)");
                        break;
                    case -1:
                        int month = res.getInt("month(start_date_t)") + 100 * res.getInt("year(start_date_t)");
                        index = 100 * month + res.getInt("day(start_date_t)");
                        break;
                    default:
                        index = res.getInt("year(start_date_t)");
                        break;
                }
                SessionsPokerResult currentGameResult;
                // The on-demand bucket lookup keeps one bucket per period across currencies and
                // across both passes.
                if (resultsInMemory.containsKey(index)) {
                    currentGameResult = resultsInMemory.get(index);
                } else {
                    currentGameResult = new SessionsPokerResult(index, "", repartitionType, null);
                    currentGameResult.setHeroData(isHero);
                    resultsInMemory.put(index, currentGameResult);
                    results.add(currentGameResult);
                }
                currentGameResult.addNbHands(nbHands);
                currentGameResult.addNbMinutes(nbMinutes);
                currentGameResult.addNbSessions(nbSessions);
                // Sessions count as in the money when the row's winnings value is positive. Net
                // and buy-in are added only for a non-negative buy-in, and rake only when it is
                // non-negative.
                if (amountWon > 0) {
                    currentGameResult.addNbInTheMoney(nbSessions);
                }
                if (buyin >= 0) {
                    currentGameResult.addNet(net);
                    currentGameResult.addBuyIn(buyin);
                }
                if (rake >= 0) {
                    currentGameResult.addRake(rake);
                }
                currentGameResult.addEvChips(evChips);
                resultGlobal.addNbHands(nbHands);
                resultGlobal.addNbMinutes(nbMinutes);
                resultGlobal.addNbSessions(nbSessions);
                if (amountWon > 0) {
                    resultGlobal.addNbInTheMoney(nbSessions);
                }
                if (buyin >= 0) {
                    resultGlobal.addNet(net);
                    resultGlobal.addBuyIn(buyin);
                }
                if (rake >= 0) {
                    resultGlobal.addRake(rake);
                }
                resultGlobal.addEvChips(evChips);
            }
            // Both the result set and the statement are closed before the second statement is
            // built on the same connection.
            res.close();
            pstmt.close();
            // The second pass keeps groupBySQL from the first pass unchanged and only swaps in
            // selection argument 2.
            selectSQL = "select sql_no_cache COUNT(ID_T), AMOUNT_WON, SUM(NBHANDS), SUM(AMOUNT_NET_EV), SUM(TIMESTAMPDIFF(minute, start_date_t , end_date_t)) AS Minutes_played, SUM(AMOUNT_WON + BOUNTY - AMOUNT_GLOBAL) as NET, SUM(AMOUNT_GLOBAL), sum(SESSION_RAKE)+sum(SESSION_RAKE*NBREBUYS*REBUY /BUYIN) as SUM_SESSION_RAKE," + groupBy;
            pstmt = SelnolinApplication.getSessionRepository().makePSTMTForTournaments(conn, selectSQL, groupBySQL, node, "", "", -1, -1, 2, playerId, false, false, "getResultsTournamentPeriod2");
            res = pstmt.executeQuery();
            while (res.next()) {
                int nbSessions = res.getInt("COUNT(ID_T)");
                int nbHands = res.getInt("SUM(NBHANDS)");
                int nbMinutes = res.getInt("Minutes_played");
                float rake = res.getFloat("SUM_SESSION_RAKE");
                float evChips = res.getFloat("SUM(AMOUNT_NET_EV)");
                float buyin = res.getFloat("SUM(AMOUNT_GLOBAL)");
                float amountWon = res.getFloat("AMOUNT_WON");
                float net = res.getFloat("NET");
                PokerVariables.Currency currency = PokerVariables.Currency.get(res.getInt("CURRENCY_T"));
                if (currency.isRealMoney()) {
                    PokerVariables.Currency refCurrency = SelnolinApplication.getParametersService().getReferenceCurrency();
                    if (currency != refCurrency) {
                        float convertion = SelnolinApplication.getParametersService().getConversion(currency);
                        rake *= convertion;
                        buyin *= convertion;
                        net *= convertion;
                        amountWon *= convertion;
                    }
                }
                // The key must be computed exactly as in the first pass, or the same period would
                // split into two buckets.
                int index;
                switch (repartitionType) {
                    case -3:
                        index = res.getInt("month(start_date_t)") + 100 * res.getInt("year(start_date_t)");
                        break;
                    case -2:
                        index = res.getInt("week(start_date_t,1)") + 100 * res.getInt("year(start_date_t)");
                        break;
                    case -1:
                        int month = res.getInt("month(start_date_t)") + 100 * res.getInt("year(start_date_t)");
                        index = 100 * month + res.getInt("day(start_date_t)");
                        break;
                    default:
                        index = res.getInt("year(start_date_t)");
                        break;
                }
                SessionsPokerResult currentGameResult;
                if (resultsInMemory.containsKey(index)) {
                    currentGameResult = resultsInMemory.get(index);
                } else {
                    currentGameResult = new SessionsPokerResult(index, "", repartitionType, null);
                    currentGameResult.setHeroData(isHero);
                    resultsInMemory.put(index, currentGameResult);
                    results.add(currentGameResult);
                }
                currentGameResult.addNbHands(nbHands);
                currentGameResult.addNbMinutes(nbMinutes);
                currentGameResult.addNbSessions(nbSessions);
                if (amountWon > 0) {
                    currentGameResult.addNbInTheMoney(nbSessions);
                }
                if (buyin >= 0) {
                    currentGameResult.addNet(net);
                    currentGameResult.addBuyIn(buyin);
                }
                if (rake >= 0) {
                    currentGameResult.addRake(rake);
                }
                currentGameResult.addEvChips(evChips);
                resultGlobal.addNbHands(nbHands);
                resultGlobal.addNbMinutes(nbMinutes);
                resultGlobal.addNbSessions(nbSessions);
                if (amountWon > 0) {
                    resultGlobal.addNbInTheMoney(nbSessions);
                }
                if (buyin >= 0) {
                    resultGlobal.addNet(net);
                    resultGlobal.addBuyIn(buyin);
                }
                if (rake >= 0) {
                    resultGlobal.addRake(rake);
                }
                resultGlobal.addEvChips(evChips);
            }
        } catch (Exception e) {
            // On failure the error is logged and whatever both passes had added is returned.
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {
            }
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        results.add(0, resultGlobal);
        return results;
    }

    /**
     * Splits cash-game results per player id. The order of the returned buckets follows the
     * iteration order of the Hashtable values, which is not specified.
     */
    public List<SessionsPokerResult> getResultsCashGamePlayer(FilterNode node, int playerId) {
        // Logs this method's name, taken from index 1 of the current thread's stack trace.
        SelnolinUtils.info(Thread.currentThread().getStackTrace()[1].getMethodName());
        boolean isHero = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
        SessionsPokerResult resultGlobal = new SessionsPokerResult(0, "", 29, null);
        resultGlobal.setHeroData(isHero);
        Hashtable<Integer, SessionsPokerResult> resultsInMemory = new Hashtable<>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("games.reloadResultsTable");
            String selectSQL = "select sql_no_cache COUNT(ID_T), SUM(NBHANDS), SUM(TIMESTAMPDIFF(minute, start_date_t , end_date_t)) AS Minutes_played, SUM(AMOUNT_NET), SUM(AMOUNT_NET_EV), SUM(AMOUNT_GLOBAL), SUM(SESSION_RAKE), SUM(HERO_NET), currency_t, PLAYER_ID_T ";
            String groupBySQL = " GROUP BY CURRENCY_T, PLAYER_ID_T";
            // A single query grouped by currency and player, using selection argument 0 and live
            // set to false.
            pstmt = SelnolinApplication.getSessionRepository().makePSTMTForTournaments(conn, selectSQL, groupBySQL, node, "", "", -1, -1, 0, playerId, false, false, "getResultsCashGamePlayer1");
            res = pstmt.executeQuery();
            while (res.next()) {
                // The player id from the row is the bucket key, so rows of one player in several
                // currencies merge into one bucket.
                int currentPlayerId = res.getInt("PLAYER_ID_T");
                int nbSessions = res.getInt("COUNT(ID_T)");
                int nbHands = res.getInt("SUM(NBHANDS)");
                int nbMinutes = res.getInt("Minutes_played");
                float rake = res.getFloat("SUM(SESSION_RAKE)");
                float net = res.getFloat("SUM(AMOUNT_NET)");
                float netEv = res.getFloat("SUM(AMOUNT_NET_EV)");
                float vsHero = res.getFloat("SUM(HERO_NET)");
                PokerVariables.Currency currency = PokerVariables.Currency.get(res.getInt("CURRENCY_T"));
                if (currency.isRealMoney()) {
                    PokerVariables.Currency refCurrency = SelnolinApplication.getParametersService().getReferenceCurrency();
                    if (currency != refCurrency) {
                        float convertion = SelnolinApplication.getParametersService().getConversion(currency);
                        rake *= convertion;
                        vsHero *= convertion;
                        netEv *= convertion;
                        net *= convertion;
                    }
                }
                SessionsPokerResult currentGameResult;
                if (resultsInMemory.containsKey(currentPlayerId)) {
                    currentGameResult = resultsInMemory.get(currentPlayerId);
                } else {
                    // Buckets here use type 29 and the player id as their id. They are stored only
                    // in the map, and the list is built from the map after the query.
                    currentGameResult = new SessionsPokerResult(currentPlayerId, "", 29, null);
                    currentGameResult.setHeroData(isHero);
                    resultsInMemory.put(currentPlayerId, currentGameResult);
                }
                currentGameResult.addNbHands(nbHands);
                currentGameResult.addNbMinutes(nbMinutes);
                currentGameResult.addNbSessions(nbSessions);
                currentGameResult.addNet(net);
                currentGameResult.addNetEv(netEv);
                currentGameResult.addNetVsHero(vsHero);
                currentGameResult.addRake(rake);
                // The global total sums every player's row, converted in the same way.
                resultGlobal.addNbHands(nbHands);
                resultGlobal.addNbMinutes(nbMinutes);
                resultGlobal.addNbSessions(nbSessions);
                resultGlobal.addNet(net);
                resultGlobal.addNetEv(netEv);
                resultGlobal.addNetVsHero(vsHero);
                resultGlobal.addRake(rake);
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {
            }
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        List<SessionsPokerResult> results = new ArrayList<>();
        // Keeps players with more than zero hands. The contains check runs against a list built
        // from distinct map entries.
        for (SessionsPokerResult result : resultsInMemory.values()) {
            if (!results.contains(result) && result.getNbHands() > 0) {
                results.add(result);
            }
        }
        // The global total goes first, ahead of the per-player buckets in map order.
        results.add(0, resultGlobal);
        return results;
    }

    /**
     * Tournament results per player id. The first pass goes through the local makePSTMT with
     * selection argument 1. The second goes through the session repository with selection argument
     * 2 and adds into the same player buckets.
     */
    public List<SessionsPokerResult> getResultsTournamentPlayer(FilterNode node, int playerId) {
        boolean isHero = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
        SessionsPokerResult resultGlobal = new SessionsPokerResult(0, "", 29, null);
        resultGlobal.setHeroData(isHero);
        Hashtable<Integer, SessionsPokerResult> resultsInMemory = new Hashtable<>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("games.reloadResultsTable");
            String selectSQL = "select sql_no_cache NAME, AMOUNT_WON, COUNT(ID_T), SUM(NBHANDS), SUM(AMOUNT_NET_EV), SUM(TIMESTAMPDIFF(minute, start_date_t , end_date_t)) AS Minutes_played, SUM(AMOUNT_WON + BOUNTY - AMOUNT_GLOBAL) as NET, SUM(AMOUNT_GLOBAL), sum(SESSION_RAKE)+sum(SESSION_RAKE*NBREBUYS*REBUY /BUYIN) as SUM_SESSION_RAKE, currency_t, PLAYER_ID_T ";
            String groupBySQL = " GROUP BY CURRENCY_T, PLAYER_ID_T";
            // The local builder chooses the table from node's module and from whether playerId is
            // one of the user's own pseudos, then returns the statement it prepared. On failure it
            // returns the null passed in.
            pstmt = makePSTMT(conn, pstmt, selectSQL, groupBySQL, node, "", "", -1, -1, 1, playerId, false, false);
            res = pstmt.executeQuery();
            while (res.next()) {
                String name = res.getString("NAME");
                SelnolinUtils.error("NAME=" + name);
                int nbSessions = res.getInt("COUNT(ID_T)");
                int nbHands = res.getInt("SUM(NBHANDS)");
                int nbMinutes = res.getInt("Minutes_played");
                float rake = res.getFloat("SUM_SESSION_RAKE");
                float evChips = res.getFloat("SUM(AMOUNT_NET_EV)");
                float buyin = res.getFloat("SUM(AMOUNT_GLOBAL)");
                float amountWon = res.getFloat("AMOUNT_WON");
                float net = res.getFloat("NET");
                PokerVariables.Currency currency = PokerVariables.Currency.get(res.getInt("CURRENCY_T"));
                if (currency.isRealMoney()) {
                    PokerVariables.Currency refCurrency = SelnolinApplication.getParametersService().getReferenceCurrency();
                    if (currency != refCurrency) {
                        float convertion = SelnolinApplication.getParametersService().getConversion(currency);
                        rake *= convertion;
                        buyin *= convertion;
                        net *= convertion;
                        amountWon *= convertion;
                    }
                }
                // The player id is read after conversion and becomes the bucket key, shared with
                // the second pass.
                int currentPlayerId = res.getInt("PLAYER_ID_T");
                SessionsPokerResult currentGameResult;
                if (resultsInMemory.containsKey(currentPlayerId)) {
                    currentGameResult = resultsInMemory.get(currentPlayerId);
                } else {
                    currentGameResult = new SessionsPokerResult(currentPlayerId, "", 29, null);
                    currentGameResult.setHeroData(isHero);
                    resultsInMemory.put(currentPlayerId, currentGameResult);
                }
                currentGameResult.addNbHands(nbHands);
                currentGameResult.addNbMinutes(nbMinutes);
                currentGameResult.addNbSessions(nbSessions);
                // These are the same additive rules as the other tournament methods. The winnings
                // test decides the in-the-money count, a non-negative buy-in gates net and buy-in,
                // a non-negative rake gates rake, and EV is always added.
                if (amountWon > 0) {
                    currentGameResult.addNbInTheMoney(nbSessions);
                }
                if (buyin >= 0) {
                    currentGameResult.addNet(net);
                    currentGameResult.addBuyIn(buyin);
                }
                if (rake >= 0) {
                    currentGameResult.addRake(rake);
                }
                currentGameResult.addEvChips(evChips);
                resultGlobal.addNbHands(nbHands);
                resultGlobal.addNbMinutes(nbMinutes);
                resultGlobal.addNbSessions(nbSessions);
                if (amountWon > 0) {
                    resultGlobal.addNbInTheMoney(nbSessions);
                }
                if (buyin >= 0) {
                    resultGlobal.addNet(net);
                    resultGlobal.addBuyIn(buyin);
                }
                if (rake >= 0) {
                    resultGlobal.addRake(rake);
                }
                resultGlobal.addEvChips(evChips);
            }
            // The first statement is built with streaming fetch by the local builder. Its result
            // set is closed before the connection runs anything else.
            res.close();
            pstmt.close();
            selectSQL = "select sql_no_cache COUNT(ID_T), AMOUNT_WON, SUM(NBHANDS),SUM(AMOUNT_NET_EV), SUM(TIMESTAMPDIFF(minute, start_date_t , end_date_t)) AS Minutes_played, SUM(AMOUNT_WON + BOUNTY - AMOUNT_GLOBAL) as NET, SUM(AMOUNT_GLOBAL), sum(SESSION_RAKE)+sum(SESSION_RAKE*NBREBUYS*REBUY /BUYIN) as SUM_SESSION_RAKE, currency_t, PLAYER_ID_T ";
            groupBySQL = " GROUP BY CURRENCY_T, PLAYER_ID_T";
            // Second pass with selection argument 2 and the same grouping by currency and player.
            pstmt = SelnolinApplication.getSessionRepository().makePSTMTForTournaments(conn, selectSQL, groupBySQL, node, "", "", -1, -1, 2, playerId, false, false, "getResultsTournamentPlayer");
            res = pstmt.executeQuery();
            while (res.next()) {
                int nbSessions = res.getInt("COUNT(ID_T)");
                int nbHands = res.getInt("SUM(NBHANDS)");
                int nbMinutes = res.getInt("Minutes_played");
                float rake = res.getFloat("SUM_SESSION_RAKE");
                float evChips = res.getFloat("SUM(AMOUNT_NET_EV)");
                float buyin = res.getFloat("SUM(AMOUNT_GLOBAL)");
                float amountWon = res.getFloat("AMOUNT_WON");
                float net = res.getFloat("NET");
                PokerVariables.Currency currency = PokerVariables.Currency.get(res.getInt("CURRENCY_T"));
                if (currency.isRealMoney()) {
                    PokerVariables.Currency refCurrency = SelnolinApplication.getParametersService().getReferenceCurrency();
                    if (currency != refCurrency) {
                        float convertion = SelnolinApplication.getParametersService().getConversion(currency);
                        rake *= convertion;
                        buyin *= convertion;
                        net *= convertion;
                        amountWon *= convertion;
                    }
                }
                // The key matches the first pass, so a player's in-the-money and other rows are
                // summed in one bucket.
                int currentPlayerId = res.getInt("PLAYER_ID_T");
                SessionsPokerResult currentGameResult;
                if (resultsInMemory.containsKey(currentPlayerId)) {
                    currentGameResult = resultsInMemory.get(currentPlayerId);
                } else {
                    currentGameResult = new SessionsPokerResult(currentPlayerId, "", 29, null);
                    currentGameResult.setHeroData(isHero);
                    resultsInMemory.put(currentPlayerId, currentGameResult);
                }
                currentGameResult.addNbHands(nbHands);
                currentGameResult.addNbMinutes(nbMinutes);
                currentGameResult.addNbSessions(nbSessions);
                if (amountWon > 0) {
                    currentGameResult.addNbInTheMoney(nbSessions);
                }
                if (buyin >= 0) {
                    currentGameResult.addNet(net);
                    currentGameResult.addBuyIn(buyin);
                }
                if (rake >= 0) {
                    currentGameResult.addRake(rake);
                }
                currentGameResult.addEvChips(evChips);
                resultGlobal.addNbHands(nbHands);
                resultGlobal.addNbMinutes(nbMinutes);
                resultGlobal.addNbSessions(nbSessions);
                if (amountWon > 0) {
                    resultGlobal.addNbInTheMoney(nbSessions);
                }
                if (buyin >= 0) {
                    resultGlobal.addNet(net);
                    resultGlobal.addBuyIn(buyin);
                }
                if (rake >= 0) {
                    resultGlobal.addRake(rake);
                }
                resultGlobal.addEvChips(evChips);
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {
            }
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        List<SessionsPokerResult> results = new ArrayList<>();
        // Players with no hands are dropped. Bucket order follows the Hashtable values iteration.
        for (SessionsPokerResult result : resultsInMemory.values()) {
            if (!results.contains(result) && result.getNbHands() > 0) {
                results.add(result);
            }
        }
        results.add(0, resultGlobal);
        return results;
    }

    /**
     * Tournament results per prize pool, from a single query through the local makePSTMT.
     * Selection argument -1 matches no selection branch there, so no PROBLEM or AMOUNT_WON
     * condition is added.
     */
    public List<SessionsPokerResult> getResultsTournamentPrizepool(FilterNode node, int playerId) {
        boolean isHero = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
        SessionsPokerResult resultGlobal = new SessionsPokerResult(0, "", 38, null);
        resultGlobal.setHeroData(isHero);
        // The key is the raw, unconverted PRIZEPOOL float. Equal nominal pools in different
        // currencies therefore share a bucket.
        Hashtable<Float, SessionsPokerResult> resultsInMemory = new Hashtable<>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("games.reloadResultsTable");
            String selectSQL = "select sql_no_cache AMOUNT_WON, PRIZEPOOL,COUNT(ID_T), SUM(NBHANDS), SUM(TIMESTAMPDIFF(minute, start_date_t , end_date_t)) AS Minutes_played, SUM(AMOUNT_WON + BOUNTY - AMOUNT_GLOBAL) as NET, SUM(AMOUNT_GLOBAL), SUM(AMOUNT_NET_EV), sum(SESSION_RAKE)+sum(SESSION_RAKE*NBREBUYS*REBUY /BUYIN) as SUM_SESSION_RAKE, currency_t, PLAYER_ID_T ";
            // Grouping by AMOUNT_WON as well gives each row one winnings value for the
            // in-the-money test.
            String groupBySQL = " GROUP BY CURRENCY_T, PRIZEPOOL, AMOUNT_WON ";
            pstmt = makePSTMT(conn, pstmt, selectSQL, groupBySQL, node, "", "", -1, -1, -1, playerId, false, false);
            res = pstmt.executeQuery();
            while (res.next()) {
                int nbSessions = res.getInt("COUNT(ID_T)");
                int nbHands = res.getInt("SUM(NBHANDS)");
                int nbMinutes = res.getInt("Minutes_played");
                float rake = res.getFloat("SUM_SESSION_RAKE");
                float buyin = res.getFloat("SUM(AMOUNT_GLOBAL)");
                float amountWon = res.getFloat("AMOUNT_WON");
                float net = res.getFloat("NET");
                PokerVariables.Currency currency = PokerVariables.Currency.get(res.getInt("CURRENCY_T"));
                float prizePool = res.getFloat("PRIZEPOOL");
                float evChips = res.getFloat("SUM(AMOUNT_NET_EV)");
                // Rows with a prize pool of zero or less are skipped entirely and reach neither a
                // bucket nor the global total.
                if (prizePool > 0) {
                    if (currency.isRealMoney()) {
                        PokerVariables.Currency refCurrency = SelnolinApplication.getParametersService().getReferenceCurrency();
                        if (currency != refCurrency) {
                            float convertion = SelnolinApplication.getParametersService().getConversion(currency);
                            rake *= convertion;
                            buyin *= convertion;
                            net *= convertion;
                            amountWon *= convertion;
                        }
                    }
                    SessionsPokerResult currentGameResult;
                    if (resultsInMemory.containsKey(prizePool)) {
                        currentGameResult = resultsInMemory.get(prizePool);
                    } else {
                        // New buckets use type 38 and the prize pool value as their id.
                        currentGameResult = new SessionsPokerResult(prizePool, "", 38, null);
                        currentGameResult.setHeroData(isHero);
                        resultsInMemory.put(prizePool, currentGameResult);
                    }
                    currentGameResult.addNbHands(nbHands);
                    currentGameResult.addNbMinutes(nbMinutes);
                    currentGameResult.addNbSessions(nbSessions);
                    if (amountWon > 0) {
                        currentGameResult.addNbInTheMoney(nbSessions);
                    }
                    if (buyin >= 0) {
                        currentGameResult.addNet(net);
                        currentGameResult.addBuyIn(buyin);
                    }
                    if (rake >= 0) {
                        currentGameResult.addRake(rake);
                    }
                    currentGameResult.addEvChips(evChips);
                    resultGlobal.addNbHands(nbHands);
                    resultGlobal.addNbMinutes(nbMinutes);
                    resultGlobal.addNbSessions(nbSessions);
                    if (amountWon > 0) {
                        resultGlobal.addNbInTheMoney(nbSessions);
                    }
                    if (buyin >= 0) {
                        resultGlobal.addNet(net);
                        resultGlobal.addBuyIn(buyin);
                    }
                    if (rake >= 0) {
                        resultGlobal.addRake(rake);
                    }
                    resultGlobal.addEvChips(evChips);
                }
            }
            // These explicit closes come before the finally block runs its own closes.
            res.close();
            pstmt.close();
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {
            }
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        List<SessionsPokerResult> results = new ArrayList<>();
        // Only prize-pool buckets with more than zero hands are kept, in Hashtable iteration
        // order.
        for (SessionsPokerResult result : resultsInMemory.values()) {
            if (!results.contains(result) && result.getNbHands() > 0) {
                results.add(result);
            }
        }
        results.add(0, resultGlobal);
        return results;
    }

    /**
     * Builds and binds the tournament query. The pieces are joined in this order: select, FROM
     * clause, filter WHERE, selection condition, group by, order by and limit. On failure it logs
     * and returns the pstmt argument as passed in.
     */
    public static PreparedStatement makePSTMT(Connection conn, PreparedStatement pstmt, String select, String groupBy, FilterNode node, String order, String direction, int start, int limit, int sessionsWithProblem, int playerId, boolean needCurrency, boolean live) {
        try {
            String SQLSTR;
            // Other players use the *_O* tables, the hero's own pseudos the *_H* tables
            PokerVariables.Currency refCur;
            // Module 1 reads the tables ending in 1, and any other module the tables ending in 2.
            // When needCurrency is true, the CURRENCY_CONVERSION table is joined on the reference
            // currency, and the trailing AND is left for the cleanup below.
            if (node.getModule() == 1) {
                if (playerId != 0 && !SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId)) {
                    if (needCurrency) {
                        refCur = SelnolinApplication.getParametersService().getReferenceCurrency();
                        SQLSTR = " from tournaments_V2_O1, CURRENCY_CONVERSION WHERE CURRENCY1=CURRENCY_T AND CURRENCY2=" + refCur + " AND ";
                    } else {
                        SQLSTR = " from tournaments_V2_O1 WHERE ";
                    }
                } else {
                    if (needCurrency) {
                        refCur = SelnolinApplication.getParametersService().getReferenceCurrency();
                        SQLSTR = " from tournaments_V2_H1, CURRENCY_CONVERSION WHERE CURRENCY1=CURRENCY_T AND CURRENCY2=" + refCur + " AND ";
                    } else {
                        SQLSTR = " from tournaments_V2_H1 WHERE ";
                    }
                }
            } else {
                if (playerId != 0 && !SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId)) {
                    if (needCurrency) {
                        refCur = SelnolinApplication.getParametersService().getReferenceCurrency();
                        SQLSTR = " from tournaments_V2_O2, CURRENCY_CONVERSION WHERE CURRENCY1=CURRENCY_T AND CURRENCY2=" + refCur + " AND ";
                    } else {
                        SQLSTR = " from tournaments_V2_O2 WHERE ";
                    }
                } else {
                    if (needCurrency) {
                        refCur = SelnolinApplication.getParametersService().getReferenceCurrency();
                        SQLSTR = " from tournaments_V2_H2, CURRENCY_CONVERSION WHERE CURRENCY1=CURRENCY_T AND CURRENCY2=" + refCur + " AND ";
                    } else {
                        SQLSTR = " from tournaments_V2_H2 WHERE ";
                    }
                }
            }
            List<Object> params = new ArrayList<Object>();
            // Filter conditions come back as text with their values collected in params. They are
            // bound by position after the two dates.
            String where = FilterRepository.getFilterRepository().getWhereTournamentsPlayerId(node, playerId, live, params).toString();
            SelnolinUtils.info("SelnolinApplication.getResultsService().makePSTMTForTournaments=" + where);
            // A missing date defaults to 0. Only a value above zero is bound below.
            long startDate = node.getFilterLong("start_date", 0);
            long endDate = node.getFilterLong("end_date", 0);
            SQLSTR = select + SQLSTR + where;
            SelnolinUtils.info("SQL ~~>" + SQLSTR);
            // 1: in the money, 2: out of the money, 3: with problem, 4: without problem
            if (sessionsWithProblem == 3) {
                SQLSTR += " AND PROBLEM = 1 ";
            } else if (sessionsWithProblem == 1) {
                SQLSTR += " AND PROBLEM = 0 AND AMOUNT_WON > 0 ";
            } else if (sessionsWithProblem == 2) {
                SQLSTR += " AND PROBLEM = 0 AND AMOUNT_WON = 0 ";
            } else if (sessionsWithProblem == 4) {
                SQLSTR += " AND PROBLEM = 0 ";
            }
            // When neither the filter nor the selection added anything, the text ends with " WHERE
            // ", and those seven characters are cut. For example, " from tournaments_V2_H1 WHERE "
            // becomes " from tournaments_V2_H1".
            if (SQLSTR.endsWith(" WHERE ")) {
                SQLSTR = SQLSTR.substring(0, SQLSTR.length() - 7);
            }
            StringBuffer sql = new StringBuffer(SQLSTR);
            // groupBy is expected to start with a space and its own GROUP BY keyword, as every
            // caller here passes it.
            if (!groupBy.equals("")) {
                sql.append(groupBy);
            }
            if (!order.equals("")) {
                // The direction follows the order text, so it applies to the last column named
                // there. For example, direction DESC gives "PROBLEM ASC,FINISH DESC,PLAYERS DESC".
                // The two special orders add a fixed tie-breaker column.
                if (order.equals("PROBLEM ASC,FINISH")) {
                    sql.append(" ORDER BY " + order + " " + direction + ",PLAYERS DESC");
                } else if (order.equals("PROBLEM ASC,BUYIN")) {
                    SelnolinUtils.error("NEW ORDER= ORDER BY " + order + " " + direction + ",START_DATE_T ASC");
                    sql.append(" ORDER BY " + order + " " + direction + ",START_DATE_T ASC");
                } else {
                    sql.append(" ORDER BY " + order + " " + direction);
                }
            }
            // In MySQL syntax LIMIT start,limit means skip start rows and return limit rows.
            // Callers in this class pass -1, so no LIMIT is added.
            if (start > -1) {
                sql.append(" LIMIT " + start + "," + limit);
            }
            // Removes the AND left dangling before GROUP BY, ORDER or an empty WHERE. For example,
            // with needCurrency set and no filter, "... AND " followed by " GROUP BY X" becomes
            // "... GROUP BY X".
            String finalSql = sql.toString().replace(" WHERE AND ", " WHERE ").replace(" AND ORDER", " ORDER").replace(" AND  ORDER", " ORDER").replace(" AND GROUP BY", " GROUP BY").replace(" AND  GROUP BY", " GROUP BY");
            SelnolinUtils.error("makePSTMTForTournaments sql=" + finalSql);
            pstmt = conn.prepareStatement(finalSql, ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);
            // In MySQL Connector/J, a forward-only, read-only statement with fetch size
            // Integer.MIN_VALUE streams rows one at a time. The connection can then run no other
            // statement until the result set is closed.
            pstmt.setFetchSize(Integer.MIN_VALUE);
            // Placeholders are numbered from 1 in a fixed order: the end date if set, then the
            // start date if set, then each filter param. The where text must list its placeholders
            // in that same order.
            int k = 0;
            if (endDate > 0) {
                k++;
                pstmt.setTimestamp(k, new Timestamp(endDate));
            }
            if (startDate > 0) {
                k++;
                pstmt.setTimestamp(k, new Timestamp(startDate));
            }
            for (Object param : params) {
                pstmt.setObject(++k, param);
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
        return pstmt;
    }

    /**
     * Splits cash-game results by the column that repartitionType selects, using one query and
     * cash-game amounts. There are no structure, finish-group or players-group cases. An unmatched
     * type keeps SITE_ID_T and builds no buckets, so only the global total is filled.
     */
    public List<SessionsPokerResult> getResultsCashgame(int repartitionType, FilterNode node, int playerId, boolean live) {
        boolean isHero = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
        List<SessionsPokerResult> results = new ArrayList<>();
        String groupByText = "SITE_ID_T";
        List<int[]> values = new ArrayList<int[]>();
        List<SessionsPokerResult> gamesPokerResults = new ArrayList<SessionsPokerResult>();
        switch (repartitionType) {
            case 20:
                groupByText = "LIMIT_DETAILS_T";
                // Builds thirteen limit buckets for values 1 to 13, as in the tournament split.
                for (int limit = 1; limit <= 13; limit++) {
                    values.add(new int[]{limit});
                }
                break;
            case 21:
                groupByText = "SEATS";
                values.add(new int[]{1});
                values.add(new int[]{2});
                values.add(new int[]{3});
                values.add(new int[]{4});
                values.add(new int[]{5});
                values.add(new int[]{6});
                values.add(new int[]{7});
                values.add(new int[]{8});
                values.add(new int[]{9});
                values.add(new int[]{10});
                break;
            case 30:
                groupByText = "hour(start_date_t)";
                // The same four six-hour blocks as the tournament split, with hours 0 to 5 last.
                values.add(new int[]{6, 7, 8, 9, 10, 11});
                values.add(new int[]{12, 13, 14, 15, 16, 17});
                values.add(new int[]{18, 19, 20, 21, 22, 23});
                values.add(new int[]{0, 1, 2, 3, 4, 5});
                break;
            case 32:
                groupByText = "dayofweek(start_date_t)";
                values.add(new int[]{1});
                values.add(new int[]{2});
                values.add(new int[]{3});
                values.add(new int[]{4});
                values.add(new int[]{5});
                values.add(new int[]{6});
                values.add(new int[]{7});
                break;
        }
        int index = 1;
        // Hour type 31 and category type 36 build their buckets here, as in the tournament split.
        if (repartitionType == 31) {
            groupByText = "hour(start_date_t)";
            for (int i = 0; i <= 23; i++) {
                SessionsPokerResult resultSite = new SessionsPokerResult(index++, groupByText, repartitionType, new int[]{i});
                gamesPokerResults.add(resultSite);
            }
        } else if (repartitionType == 36) {
            groupByText = "CATEGORY_T";
            for (int level = 0; level < 10; level++) {
                SessionsPokerResult resultSite = new SessionsPokerResult(index++, groupByText, repartitionType, new int[]{level});
                gamesPokerResults.add(resultSite);
            }
        } else {
            for (int[] valueTab : values) {
                SessionsPokerResult resultSite = new SessionsPokerResult(index++, groupByText, repartitionType, valueTab);
                gamesPokerResults.add(resultSite);
            }
        }
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        // The global total has id 0 with no filter values and receives every row.
        SessionsPokerResult resultGlobal = new SessionsPokerResult(0, "", repartitionType, null);
        resultGlobal.setHeroData(isHero);
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("games.reloadResultsTable");
            String selectSQL = "select sql_no_cache COUNT(ID_T), SUM(NBHANDS), SUM(TIMESTAMPDIFF(minute, start_date_t , end_date_t)) AS Minutes_played, SUM(AMOUNT_NET), SUM(AMOUNT_NET_EV), SUM(SESSION_RAKE), SUM(HERO_NET), currency_t, " + groupByText;
            // Groups by currency and the selected column only. There are no winnings columns in
            // this query.
            String groupBySQL = " GROUP BY CURRENCY_T," + groupByText;
            // Selection argument 0 and the caller's live flag are passed.
            pstmt = SelnolinApplication.getSessionRepository().makePSTMTForTournaments(conn, selectSQL, groupBySQL, node, "", "", -1, -1, 0, playerId, false, live, "getResultsCashgame");
            res = pstmt.executeQuery();
            while (res.next()) {
                int nbSessions = res.getInt("COUNT(ID_T)");
                int nbHands = res.getInt("SUM(NBHANDS)");
                int nbMinutes = res.getInt("Minutes_played");
                float rake = res.getFloat("SUM(SESSION_RAKE)");
                float net = res.getFloat("SUM(AMOUNT_NET)");
                float netEv = res.getFloat("SUM(AMOUNT_NET_EV)");
                float vsHero = res.getFloat("SUM(HERO_NET)");
                PokerVariables.Currency currency = PokerVariables.Currency.get(res.getInt("CURRENCY_T"));
                if (currency.isRealMoney()) {
                    PokerVariables.Currency refCurrency = SelnolinApplication.getParametersService().getReferenceCurrency();
                    if (currency != refCurrency) {
                        float convertion = SelnolinApplication.getParametersService().getConversion(currency);
                        rake *= convertion;
                        net *= convertion;
                        netEv *= convertion;
                        vsHero *= convertion;
                    }
                }
                // Read by the column's expression text, which ends the select list.
                int filter = res.getInt(groupByText);
                SessionsPokerResult currentResults = null;
                for (SessionsPokerResult currentGameResult : gamesPokerResults) {
                    for (int currentFilter : currentGameResult.getFiltersValue()) {
                        // A matching bucket takes all the cash amounts unconditionally, and the
                        // inner break stops that bucket from counting the row twice.
                        if (currentFilter == filter) {
                            currentGameResult.addNbHands(nbHands);
                            currentGameResult.addNbMinutes(nbMinutes);
                            currentGameResult.addNbSessions(nbSessions);
                            currentGameResult.addNet(net);
                            currentGameResult.addNetEv(netEv);
                            currentGameResult.addNetVsHero(vsHero);
                            currentGameResult.addRake(rake);
                            break;
                        }
                    }

                }
                // The global total adds every row, matched or not.
                resultGlobal.addNbHands(nbHands);
                resultGlobal.addNbMinutes(nbMinutes);
                resultGlobal.addNbSessions(nbSessions);
                resultGlobal.addNet(net);
                resultGlobal.addNetEv(netEv);
                resultGlobal.addNetVsHero(vsHero);
                resultGlobal.addRake(rake);
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {
            }
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        // Buckets with no hands are dropped, and the rest keep their creation order behind the
        // global total.
        for (SessionsPokerResult result : gamesPokerResults) {
            if (!results.contains(result) && result.getNbHands() > 0) {
                results.add(result);
            }
        }
        results.add(0, resultGlobal);
        return results;
    }

    /**
     * Returns the number of sessions that match the filter and player. It passes selection
     * argument 4 when onlyResult is true and 0 otherwise.
     */
    public int getNbSessions(FilterNode node, int playerId, boolean onlyResult) {
        Connection conn = null;
        int nbSessions = 0;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("games.reloadResultsTable");
            // With no GROUP BY the query yields one aggregate row, so a single next() call is
            // enough.
            pstmt = SelnolinApplication.getSessionRepository().makePSTMTForTournaments(conn, "select COUNT(ID_T) ", "", node, "", "", -1, -1, onlyResult ? 4 : 0, playerId, false, false, "getNbSessions");
            res = pstmt.executeQuery();
            if (res.next()) {
                nbSessions = res.getInt("COUNT(ID_T)");
            }
        } catch (Exception e) {
            // On any error the count stays 0 after logging, and 0 is also returned when no row
            // comes back.
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {
            }
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return nbSessions;
    }
}
