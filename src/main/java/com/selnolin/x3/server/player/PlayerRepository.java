/*
 * Reads and updates player rows in the PLAYERS table and totals their hands and results from
 * per-module tournament tables, whose names join a module or session number to an "h" or "o" infix
 * chosen by the player's PERSO flag. Every public method borrows a connection from the application
 * data repository, runs one or more prepared statements and closes the result set, statement and
 * connection in a finally block, ignoring failures there. An exception is logged and the method
 * returns what it has built so far: null, a partial list or zero. The opponent queries share
 * getWhereOpponents, whose clause holds at most two timestamp placeholders, end date then start
 * date, and each caller binds them in that order. State outside the class is read from the
 * parameters service (global player id, global money) and written by reloadAllMyPseudos.
 */
package com.selnolin.x3.server.player;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimplePokerPlayer;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.FilterRepository;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.player.common.OpponentsComparator;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Holds no fields, so calls share nothing but the services reached through SelnolinApplication;
 * each call opens and closes its own connection, and only reloadAllMyPseudos is synchronized.
 */
public class PlayerRepository implements FilterVariables, MysqlVariables, ParameterVariables {

    public PlayerRepository() {
        // Logs at info level once per instance, with the runtime class name.
        SelnolinUtils.info(getClass().getName() + " created");
    }

    /**
     * Loads one player by primary key with notes, manual category and used flag; returns null when
     * no row matches or when any step throws, so callers must handle null.
     */
    public PokerPlayer getPlayer(int id) {
        PokerPlayer player = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("getPlayer");
            pstmt = conn.prepareStatement("select PSEUDO, SITE_ID, PERSO, USED, NOTES, CATEGORY_MANUAL from PLAYERS WHERE ID=?");
            pstmt.setInt(1, id);
            res = pstmt.executeQuery();
            if (res.next()) {
                // SITE_ID is mapped to the room enum here; what RoomType.get returns for an
                // unknown id decides the player's room.
                RoomsVariables.RoomType roomType = RoomsVariables.RoomType.get(res.getInt("SITE_ID"));
                String pseudo = res.getString("PSEUDO");
                boolean perso = res.getBoolean("PERSO");
                boolean used = res.getBoolean("USED");
                String notes = res.getString("NOTES");
                int categoryManual = res.getInt("CATEGORY_MANUAL");
                player = new PokerPlayer(id, pseudo, perso, roomType);
                player.setNotes(notes);
                player.setManualCategory(categoryManual);
                player.setUsed(used);
            }
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            // Each close sits in its own try, so a close that throws, including on a null left by
            // an early failure, does not skip the closes after it.
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
        return player;
    }

    /**
     * Looks a player up by the pseudo and site pair; if several rows share that pair only the
     * first returned is used, and no match or an exception gives null.
     */
    public PokerPlayer getPlayer(String pseudo, RoomsVariables.RoomType roomType) {
        PokerPlayer player = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("getPlayer");
            // Selects every column, so the columns read below are found by name whatever the
            // table's column order.
            pstmt = conn.prepareStatement("select * from PLAYERS WHERE PSEUDO=? AND SITE_ID=?");
            pstmt.setString(1, pseudo);
            // roomType is dereferenced here inside the try, so a null room ends in the catch and
            // the method returns null.
            pstmt.setInt(2, roomType.getId());
            res = pstmt.executeQuery();
            if (res.next()) {
                int id = res.getInt("ID");
                boolean perso = res.getBoolean("PERSO");
                boolean used = res.getBoolean("USED");
                String notes = res.getString("NOTES");
                // The pseudo and room passed in are reused for the object rather than read back
                // from the row.
                player = new PokerPlayer(id, pseudo, perso, roomType);
                player.setNotes(notes);
                player.setManualCategory(res.getInt("CATEGORY_MANUAL"));
                player.setUsed(used);
            }
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }

        return player;
    }

    /**
     * Builds a lightweight player with the total hands and net result over the module table that
     * matches the player's PERSO flag, limited by the filters of the given node; id 0 or below
     * yields a placeholder for all pseudos.
     */
    public SimplePokerPlayer getSimplePlayer(int id, int sessionType, FilterNode nodeOriginal) {
        // Works on a copy, so removing min_hands and bookmark and changing categories below never
        // alter the caller's node.
        FilterNode node = new FilterNode(nodeOriginal);
        node.setFilter("categories", null);
        SimplePokerPlayer player = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("getPlayer");

            // Only a positive id reads the PLAYERS row; otherwise a placeholder with id 0, the
            // localized all-pseudos label, perso true and site 0 is used, and its totals come from
            // the "h" table.
            if (id > 0) {
                pstmt = conn.prepareStatement("select PSEUDO, BOOKMARK_P, SITE_ID, PERSO, USED, NOTES, CATEGORY_MANUAL from PLAYERS WHERE ID=?");
                pstmt.setInt(1, id);
                res = pstmt.executeQuery();
                if (res.next()) {
                    int siteId = res.getInt("SITE_ID");
                    String pseudo = res.getString("PSEUDO");
                    boolean perso = res.getBoolean("PERSO");
                    player = new SimplePokerPlayer(id, pseudo, perso, siteId);
                    player.setNotes(res.getString("NOTES"));
                    player.setBookmark(res.getBoolean("BOOKMARK_P"));
                    player.setCategory(res.getInt("CATEGORY_MANUAL"));
                    player.setUsed(res.getBoolean("USED"));
                    player.setSessionType(sessionType);
                    // Closed early because pstmt and res are reused for the totals query; the
                    // finally closes them again, which JDBC treats as a no-op on closed objects.
                    res.close();
                    pstmt.close();
                }
            } else {
                player = new SimplePokerPlayer(0, I18NManager.getMessage("tabs.mypoker.filters.pseudos.0"), true, 0);
            }
            // Table name example: a perso player with sessionType 1 reads TOURNAMENTS_V2_h1, a
            // non-perso player with sessionType 2 reads TOURNAMENTS_V2_o2. If a positive id
            // matched no row, player is still null here and the call ends in the catch, returning
            // null.
            String nameTable = "TOURNAMENTS_V2_" + (player.isPerso() ? "h" : "o") + sessionType;
            String sql;
            // For session type 1 the net is rebuilt per row as AMOUNT_WON + BOUNTY -
            // AMOUNT_GLOBAL, counting 0 for rows flagged PROBLEM or REBUY_PROBLEM; e.g. won 50,
            // bounty 10, global 30 adds 30. Other types sum the stored AMOUNT_NET.
            if (sessionType == 1) {
                sql = "SELECT sum(NBHANDS), sum(if(PROBLEM=false AND REBUY_PROBLEM=false, AMOUNT_WON + BOUNTY - AMOUNT_GLOBAL ,0)) AS NET";
            } else {
                sql = "SELECT sum(NBHANDS), sum(AMOUNT_NET) AS NET";
            }

            int nbMinHands = 0;

            // min_hands and bookmark are taken off the copy before the WHERE is built, so the
            // shared filter builder does not turn them into conditions on this per-tournament
            // query.
            if (node.getFilters().containsKey("min_hands")) {
                nbMinHands = node.getFilterInt("min_hands");
                node.removeFilter("min_hands");
            }
            boolean bookmark = node.isBookmark();
            if (bookmark) {
                node.removeFilter("bookmark");
            }

            List<Object> params = new ArrayList<Object>();
            // The filter builder returns the condition text and appends the values for its extra
            // placeholders to params, in the order they must be bound.
            sql = sql + " FROM " + nameTable + " WHERE " + FilterRepository.getFilterRepository().getWhereTournamentsPlayerId(node, player.getId(), false, params);

            // Put back on the copy only when positive; a min_hands of 0 or less stays removed.
            // After this point the method reads only the date filters from the copy.
            if (nbMinHands > 0) {
                node.setFilter("min_hands", nbMinHands);
            }

            if (bookmark) {
                node.setFilter("bookmark", true);
            }

            pstmt = conn.prepareStatement(sql);

            // Binding order is end date, start date, then the collected params; it has to match
            // the placeholder order of the generated WHERE, and a date of 0 or below adds no
            // placeholder.
            int k = 0;
            if (node.getFilterLong("end_date", 0) > 0) {
                pstmt.setTimestamp(++k, new Timestamp(node.getFilterLong("end_date", 0)));
            }
            if (node.getFilterLong("start_date", 0) > 0) {
                pstmt.setTimestamp(++k, new Timestamp(node.getFilterLong("start_date", 0)));
            }
            for (Object param : params) {
                pstmt.setObject(++k, param);
            }

            res = pstmt.executeQuery();
            // An aggregate query returns one row even when nothing matches; the sums are then SQL
            // NULL, which getInt and getFloat read as 0.
            if (res.next()) {
                player.setNbHands(res.getInt("sum(NBHANDS)"));
                player.setAmountNet(res.getFloat("NET"));
            }
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
        return player;
    }

    /**
     * Loads only the PLAYERS row, with notes, category, bookmark and used flag, and no totals; id
     * 0 or below returns a placeholder named with the application's current pseudo, perso true and
     * site 0. No row or an exception gives null.
     */
    public SimplePokerPlayer getSimplePlayer(int id, int sessionType) {
        SimplePokerPlayer player = null;
        if (id > 0) {
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet res = null;

            try {
                conn = SelnolinApplication.getDataRepository().getConnection("getPlayer");
                pstmt = conn.prepareStatement("select PSEUDO, SITE_ID, PERSO, USED, NOTES, CATEGORY_MANUAL,BOOKMARK_P from PLAYERS WHERE ID=?");
                pstmt.setInt(1, id);
                res = pstmt.executeQuery();
                if (res.next()) {
                    int siteId = res.getInt("SITE_ID");
                    String pseudo = res.getString("PSEUDO");
                    boolean perso = res.getBoolean("PERSO");
                    player = new SimplePokerPlayer(id, pseudo, perso, siteId);
                    player.setNotes(res.getString("NOTES"));
                    player.setCategory(res.getInt("CATEGORY_MANUAL"));
                    player.setBookmark(res.getBoolean("BOOKMARK_P"));
                    player.setUsed(res.getBoolean("USED"));
                    // Closed as soon as the row is read; the finally closes them again, a no-op on
                    // closed JDBC objects.
                    res.close();
                    pstmt.close();
                }
            } catch (Exception ex) {
                SelnolinUtils.error(ex.getMessage(), ex);
            } finally {
                try {
                    res.close();
                } catch (Exception ex) {
                }
                try {
                    pstmt.close();
                } catch (Exception ex) {
                }
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        } else {
            player = new SimplePokerPlayer(0, SelnolinApplication.getApplicationService().getPseudo(), true, 0);
        }
        return player;

    }

    /**
     * Lists opponents (PERSO=false) who have rows in the module's tournaments_V2_o table under the
     * node's filters, and returns one list with players shown on a HUD first and the rest after.
     * Sort keys that are PLAYERS columns are sorted in memory with OpponentsComparator; any other
     * key is passed to SQL ORDER BY.
     */
    public TotalList<TableContent> getSimplePlayers(final int start, final int limit, String sort, final String order, FilterNode node,
            List<Integer> playerIdOnHuds) {
        // The module number picks the tournament table suffix, e.g. module 2 reads
        // tournaments_V2_o2.
        final int module = node.getModule();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        final TotalList<TableContent> opponentsOnHud = new TotalList<TableContent>();
        final TotalList<TableContent> opponents = new TotalList<TableContent>();
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("OpponentsManager");
            // A non-zero global player id narrows the list to opponents met in that player's
            // tournaments; 0 lists opponents from every tournament.
            final int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();
            SelnolinUtils.error("getSimplePlayers playerId:" + playerId);

            // Removes the [TABLE] marker from the sort key, so it can be compared with plain
            // column names and appended to ORDER BY.
            sort = sort.replace("[TABLE]", "");
            SelnolinUtils.error("SORT=" + sort);

            final List<Integer> tournamentIds = new ArrayList<Integer>();
            if (playerId != 0) {
                // The hero's own tournaments come from the "h" table when the player is perso and
                // the "o" table otherwise; e.g. a perso player in module 1 reads
                // tournaments_V2_h1.
                final PokerPlayer player = getPlayer(playerId);
                SelnolinUtils.error("GETTING INFO");

                String table = "tournaments_V2_h";
                if (!player.isPerso()) {
                    table = "tournaments_V2_o";
                }
                String select = "SELECT ID_T FROM " + table + module + " WHERE PLAYER_ID_T=" + playerId;
                pstmt = conn.prepareStatement(select);
                res = pstmt.executeQuery();
                while (res.next()) {
                    final int idT = res.getInt(1);
                    tournamentIds.add(idT);
                }
                res.close();
                pstmt.close();
                SelnolinUtils.error("NB IDTs:" + tournamentIds.size());
            } else {
                SelnolinUtils.error("NOT GETTING INFO");

            }

            // These five keys are PLAYERS columns that the aggregate query does not return, so
            // this branch gathers the players first and sorts them in Java.
            if (sort.equals("SITE_ID") || (sort.equals("PSEUDO") || sort.equals("NOTES")
                    || sort.equals("CATEGORY_MANUAL") || sort.equals("BOOKMARK_P"))) {

                // Maps keyed by player id keep a single entry per opponent, because the query can
                // return one row per tournament for the same player.
                final HashMap<Integer, SimplePokerPlayer> opponentsOnHudHashT = new HashMap<Integer, SimplePokerPlayer>();
                final HashMap<Integer, SimplePokerPlayer> opponentsHashT = new HashMap<Integer, SimplePokerPlayer>();

                // The window sum adds the per-group hand sums over all rows of a player, so
                // NBHANDS_P is the player's total even when rows are split by tournament; e.g. 40
                // hands in T1 and 70 in T2 give 110 on both rows. This needs a database with
                // window function support.
                String select = "SELECT ID_T,PLAYER_ID_T,sum(sum(h1.NBHANDS)) OVER (PARTITION BY PLAYER_ID_T) AS NBHANDS_P FROM PLAYERS, tournaments_V2_o" + module + " as h1 ";

                String where = getWhereOpponents(node);
                String sql = select + where + " GROUP BY PLAYER_ID_T";
                // Grouping also by ID_T only when a hero is set, so each row carries a tournament
                // id that can be checked against the hero's list.
                if (playerId != 0) {
                    sql += ", ID_T";
                }
                // the minimum is on the player's hands, whichever tournament they were played in
                if (node.getFilters().containsKey("min_hands")) {
                    // The test is strictly greater: with min_hands 100 a player with exactly 100
                    // hands is dropped. The value is read as text from the properties and inserted
                    // into the SQL as written.
                    sql = "SELECT * FROM (" + sql + ") AS p WHERE NBHANDS_P> " + node.getFilters().getProperty("min_hands");
                }
                SelnolinUtils.info("SelnolinApplication.getPlayersService().getSimplePlayers(), SQL=" + sql);

                pstmt = conn.prepareStatement(sql.toString());
                // Binds end date then start date, matching the order in which getWhereOpponents
                // adds its placeholders.
                int k = 0;
                if (node.getFilterLong("end_date", 0) > 0) {
                    pstmt.setTimestamp(++k, new Timestamp(node.getFilterLong("end_date", 0)));
                }
                if (node.getFilterLong("start_date", 0) > 0) {
                    pstmt.setTimestamp(++k, new Timestamp(node.getFilterLong("start_date", 0)));
                }
                res = pstmt.executeQuery();
                while (res.next()) {
                    final int idT = res.getInt("ID_T");
                    // The tournament restriction is done here in Java: a row is skipped unless its
                    // tournament is one the hero played, so an opponent is kept if any shared
                    // tournament survives the filters.
                    if (playerId != 0 && !tournamentIds.contains(idT)) {
                        continue;
                    }

                    final int currentId = res.getInt("PLAYER_ID_T");
                    final SimplePokerPlayer player = new SimplePokerPlayer(currentId, node);
                    player.setSessionType(module);

                    // An opponent goes into exactly one map: the HUD map when their id is in
                    // playerIdOnHuds, the other map otherwise.
                    if (playerIdOnHuds.contains(currentId)) {
                        player.setOnHuds(true);
                        opponentsOnHudHashT.put(currentId, player);
                    } else {
                        opponentsHashT.put(currentId, player);
                    }
                }

                // these sort keys are not in the query: load the sort column for each player
                if (sort.equals("SITE_ID")) {
                    // Each branch scans the whole PLAYERS table and copies the one column onto the
                    // players already gathered; ids in neither map are ignored. The first result
                    // is closed before pstmt is replaced.
                    res.close();
                    pstmt.close();
                    pstmt = conn.prepareStatement("SELECT ID, SITE_ID FROM PLAYERS");
                    res = pstmt.executeQuery();
                    while (res.next()) {
                        int id = res.getInt(1);
                        if (opponentsHashT.containsKey(id)) {
                            opponentsHashT.get(id).setSid(res.getInt(2));
                        }
                        if (opponentsOnHudHashT.containsKey(id)) {
                            opponentsOnHudHashT.get(id).setSid(res.getInt(2));
                        }
                    }
                } else if (sort.equals("PSEUDO")) {
                    res.close();
                    pstmt.close();
                    pstmt = conn.prepareStatement("SELECT ID, PSEUDO FROM PLAYERS");
                    res = pstmt.executeQuery();
                    while (res.next()) {
                        int id = res.getInt(1);
                        if (opponentsHashT.containsKey(id)) {
                            opponentsHashT.get(id).setPseudo(res.getString(2));
                        }
                        if (opponentsOnHudHashT.containsKey(id)) {
                            opponentsOnHudHashT.get(id).setPseudo(res.getString(2));
                        }
                    }
                } else if (sort.equals("BOOKMARK_P")) {
                    res.close();
                    pstmt.close();
                    pstmt = conn.prepareStatement("SELECT ID, BOOKMARK_P FROM PLAYERS");
                    res = pstmt.executeQuery();
                    while (res.next()) {
                        int id = res.getInt(1);
                        if (opponentsHashT.containsKey(id)) {
                            opponentsHashT.get(id).setBookmark(res.getBoolean(2));
                        }
                        if (opponentsOnHudHashT.containsKey(id)) {
                            opponentsOnHudHashT.get(id).setBookmark(res.getBoolean(2));
                        }
                    }

                } else if (sort.equals("NOTES")) {

                    res.close();
                    pstmt.close();
                    pstmt = conn.prepareStatement("SELECT ID, NOTES FROM PLAYERS");
                    res = pstmt.executeQuery();
                    while (res.next()) {
                        int id = res.getInt(1);
                        if (opponentsHashT.containsKey(id)) {
                            opponentsHashT.get(id).setNotes(res.getString(2));
                        }
                        if (opponentsOnHudHashT.containsKey(id)) {
                            opponentsOnHudHashT.get(id).setNotes(res.getString(2));
                        }
                    }

                } else if (sort.equals("CATEGORY_MANUAL")) {

                    res.close();
                    pstmt.close();
                    pstmt = conn.prepareStatement("SELECT ID, CATEGORY_MANUAL FROM PLAYERS");
                    res = pstmt.executeQuery();
                    while (res.next()) {
                        int id = res.getInt(1);
                        if (opponentsHashT.containsKey(id)) {
                            opponentsHashT.get(id).setCategory(res.getInt(2));
                        }
                        if (opponentsOnHudHashT.containsKey(id)) {
                            opponentsOnHudHashT.get(id).setCategory(res.getInt(2));
                        }
                    }

                }

                // toArray fills the array sized to the map, and both groups are sorted separately,
                // so HUD players never mix with the others.
                SimplePokerPlayer[] resultsArray = new SimplePokerPlayer[opponentsOnHudHashT.size()];
                resultsArray = opponentsOnHudHashT.values().toArray(resultsArray);
                // sort in memory by the requested column
                Arrays.sort(resultsArray, new OpponentsComparator(sort, order));

                for (Object obj : resultsArray) {
                    opponentsOnHud.add((TableContent) obj);
                }

                resultsArray = new SimplePokerPlayer[opponentsHashT.size()];
                resultsArray = opponentsHashT.values().toArray(resultsArray);
                // sort in memory by the requested column
                Arrays.sort(resultsArray, new OpponentsComparator(sort, order));

                for (Object obj : resultsArray) {
                    opponents.add((TableContent) obj);
                }

            } else {

                // SQL sort branch: rows come back already ordered and keep that order in the
                // lists.
                String select = "SELECT sum(h1.nbhands),PLAYER_ID_T FROM PLAYERS, tournaments_V2_o" + module + " as h1";

                String where = getWhereOpponents(node);
                String sql = select + where + " GROUP BY PLAYER_ID_T";
                // HAVING applies the same strict minimum as the other branch, but on the whole
                // grouped total, e.g. min_hands 50 drops a player with 50 hands.
                if (node.getFilters().containsKey("min_hands")) {
                    sql += " HAVING sum(h1.NBHANDS)> " + node.getFilters().getProperty("min_hands");
                }
                // sort and order are appended as given, so sort must be a column or expression
                // this grouped query can order by and order must be a valid direction.
                sql = sql + " ORDER BY " + sort + " " + order;

                SelnolinUtils.error("sql players =" + sql);

                pstmt = conn.prepareStatement(sql.toString());
                int k = 0;
                // Same binding rule as the other branch: end date first, start date second, each
                // only when positive.
                if (node.getFilterLong("end_date", 0) > 0) {
                    pstmt.setTimestamp(++k, new Timestamp(node.getFilterLong("end_date", 0)));
                }
                if (node.getFilterLong("start_date", 0) > 0) {
                    pstmt.setTimestamp(++k, new Timestamp(node.getFilterLong("start_date", 0)));
                }
                res = pstmt.executeQuery();
                while (res.next()) {
                    int id = res.getInt("PLAYER_ID_T");

                    final SimplePokerPlayer player = new SimplePokerPlayer(id, node);
                    player.setSessionType(module);
                    if (playerIdOnHuds.contains(id)) {

                        player.setOnHuds(true);
                        opponentsOnHud.add(player);
                    } else {
                        opponents.add(player);
                    }
                }
            }
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }

        // Merge step: when HUD players exist, the first regular opponent is flagged as the start
        // of a new list and the HUD players are inserted in front; e.g. HUD [A, B] and others [C,
        // D] give [A, B, C, D] with C flagged. With no HUD players nothing is flagged.
        if (opponentsOnHud.size() > 0) {
            if (opponents.size() > 0) {
                opponents.get(0).setNewList(true);
            }
            opponents.addAll(0, opponentsOnHud);
        }
        return opponents;
    }

    /**
     * Lists the own pseudos (PERSO=true) of one site, joined to SITES so only players whose site
     * has a SITES row appear; sort and dir are appended to ORDER BY as given.
     */
    public TotalList<PokerPlayer> getClientPlayers(int sid, String sort, String dir) {
        TotalList<PokerPlayer> players = new TotalList<PokerPlayer>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("getClientPlayers");
            pstmt = conn.prepareStatement("select PLAYERS.*,SITES.NAME AS SITE_NAME from PLAYERS,SITES WHERE PLAYERS.PERSO=true AND PLAYERS.SITE_ID=? AND PLAYERS.SITE_ID=SITES.ID ORDER BY " + sort + " " + dir);

            pstmt.setInt(1, sid);
            res = pstmt.executeQuery();
            int index = 1;
            while (res.next()) {
                int id = res.getInt("ID");
                RoomsVariables.RoomType roomType = RoomsVariables.RoomType.get(res.getInt("SITE_ID"));
                String pseudo = res.getString("PSEUDO");
                boolean perso = res.getBoolean("PERSO");
                boolean used = res.getBoolean("USED");
                String notes = res.getString("NOTES");
                PokerPlayer p = new PokerPlayer(id, pseudo, perso, roomType);
                p.setNotes(notes);
                p.setUsed(used);
                players.add(p);
            }
            // The total is the number of rows read, as the query has no paging.
            players.setTotal(players.size());
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
        return players;
    }

    /**
     * Returns a synthetic first entry, id 0 with the localized all-pseudos label, followed by own
     * used pseudos with at least one row in tournaments_v2_h for the session type, ordered by
     * pseudo. On failure the list still holds the synthetic entry.
     */
    public TotalList<PokerPlayer> getClientPlayers(int sessionType) {
        TotalList<PokerPlayer> players = new TotalList<PokerPlayer>();

        PokerPlayer globalPlayer = new PokerPlayer(0, I18NManager.getMessage("results.all_pseudos"));
        globalPlayer.setPerso(true);
        players.add(globalPlayer);

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("getActiveClientPlayers");
            // DISTINCT with GROUP BY ID yields one row per player however many tournaments they
            // have.
            pstmt = conn.prepareStatement("SELECT distinct PLAYERS.ID,PLAYERS.PSEUDO,PLAYERS.SITE_ID,PLAYERS.USED FROM PLAYERS, tournaments_v2_h" + sessionType + " WHERE PLAYERS.ID=tournaments_v2_h" + sessionType + ".player_id_t AND PERSO=TRUE AND USED=true GROUP BY ID ORDER BY PSEUDO ASC");
            res = pstmt.executeQuery();

            while (res.next()) {
                int id = res.getInt(1);
                String pseudo = res.getString(2);
                RoomsVariables.RoomType roomType = RoomsVariables.RoomType.get(res.getInt(3));
                boolean used = res.getBoolean(4);
                PokerPlayer player = new PokerPlayer(id, pseudo, roomType);
                player.setPerso(true);
                player.setUsed(used);
                players.add(player);
            }

        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
        return players;
    }

    /**
     * Same list as getClientPlayers(int) but without the USED=true condition, so own pseudos with
     * tournaments are listed whether or not they are marked used; the flag is still read per row.
     */
    public TotalList<PokerPlayer> getUsedClientPlayers(int sessionType) {
        TotalList<PokerPlayer> players = new TotalList<PokerPlayer>();

        PokerPlayer globalPlayer = new PokerPlayer(0, I18NManager.getMessage("results.all_pseudos"));
        globalPlayer.setPerso(true);
        players.add(globalPlayer);

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("getActiveClientPlayers");
            pstmt = conn.prepareStatement("SELECT distinct PLAYERS.ID,PLAYERS.PSEUDO,PLAYERS.SITE_ID,PLAYERS.USED FROM PLAYERS, tournaments_v2_h" + sessionType + " WHERE PLAYERS.ID=tournaments_v2_h" + sessionType + ".player_id_t AND PERSO=TRUE GROUP BY ID ORDER BY PSEUDO ASC");
            res = pstmt.executeQuery();

            while (res.next()) {
                int id = res.getInt(1);
                String pseudo = res.getString(2);
                RoomsVariables.RoomType roomType = RoomsVariables.RoomType.get(res.getInt(3));
                boolean used = res.getBoolean(4);
                PokerPlayer player = new PokerPlayer(id, pseudo, roomType);
                player.setPerso(true);
                player.setUsed(used);
                players.add(player);
            }

        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
        return players;
    }

    /**
     * Returns at most five players whose pseudo contains the search text, ordered by pseudo, from
     * every site and both perso and non-perso rows; the node argument plays no part in the query.
     */
    public TotalList<PokerPlayer> searchPlayers(String search, FilterNode node) {
        TotalList<PokerPlayer> players = new TotalList<PokerPlayer>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("searchPlayers");
            pstmt = conn.prepareStatement("select ID, SITE_ID, PSEUDO from PLAYERS WHERE PSEUDO LIKE ? "
                    + " GROUP BY ID ORDER BY PSEUDO ASC LIMIT " + 0 + "," + 5);
            // The text is wrapped in % for a substring match; % or _ inside the search act as LIKE
            // wildcards too.
            pstmt.setString(1, "%" + search + "%");
            res = pstmt.executeQuery();
            while (res.next()) {
                int id = res.getInt("ID");
                RoomsVariables.RoomType roomType = RoomsVariables.RoomType.get(res.getInt("SITE_ID"));
                String pseudo = res.getString("PSEUDO");
                // Results are built with perso false whatever the stored flag, since the query
                // does not read PERSO.
                PokerPlayer p = new PokerPlayer(id, pseudo, false, roomType);
                players.add(p);
            }
            players.setTotal(players.size());
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
        return players;
    }

    /**
     * Paged search within perso or non-perso players; LIMIT start,limit is MySQL offset then
     * count, so start 20 and limit 10 gives rows 21 to 30. sort and dir are appended as given.
     */
    public TotalList<PokerPlayer> searchPlayers(final int start, final int limit, final boolean perso, final String search, final String sort, final String dir) {
        TotalList<PokerPlayer> players = new TotalList<PokerPlayer>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("searchPlayers");
            pstmt = conn.prepareStatement("select ID, SITE_ID, PSEUDO from PLAYERS WHERE PSEUDO LIKE ? AND PERSO=?"
                    + " GROUP BY ID ORDER BY " + sort + " " + dir + " LIMIT " + start + "," + limit);
            pstmt.setString(1, "%" + search + "%");
            pstmt.setBoolean(2, perso);
            res = pstmt.executeQuery();
            while (res.next()) {
                int id = res.getInt("ID");
                RoomsVariables.RoomType roomType = RoomsVariables.RoomType.get(res.getInt("SITE_ID"));
                String pseudo = res.getString("PSEUDO");
                PokerPlayer p = new PokerPlayer(id, pseudo, false, roomType);
                players.add(p);
            }
            // The total is set to the size of this page, not to the number of matching rows.
            players.setTotal(players.size());
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
        return players;
    }

    /**
     * Fills ids, percentage and big-blind EV onto the players already seated in each hand, looking
     * the hand up by number and site in both the H and O summary tables of the hand's session
     * type.
     */
    public void getPlayersOfHand(List<PokerHand> hands) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("getPlayersOfHand");
            for (PokerHand hand : hands) {
                // The table is chosen per hand, so hands of different session types can be mixed
                // in one list.
                pstmt = conn.prepareStatement("select SEAT, PLAYER_ID, PERCENTAGE, BB_WON_EV from HANDS_SUMMARIES_V2_H" + hand.getSessionType() + " WHERE HAND_NUM=? AND SITE_ID=?");
                pstmt.setLong(1, hand.getHandNum());
                pstmt.setInt(2, hand.getRoomType().getId());
                res = pstmt.executeQuery();
                while (res.next()) {
                    int seat = res.getInt("SEAT");
                    // Rows are matched to seats; a seat with no player object in the hand is only
                    // logged.
                    PokerPlayer player = hand.getPlayer(seat);
                    if (player != null) {
                        player.setId(res.getInt("PLAYER_ID"));
                        player.setPercentage(res.getFloat("PERCENTAGE"));
                        player.setNbBbEv(res.getFloat("BB_WON_EV"));
                    } else {
                        SelnolinUtils.info("Error on seat :" + seat);
                    }

                }
                // Closed before the statement variable is reused for the O table.
                res.close();
                pstmt.close();

                // Runs after the H query, so a seat found in both tables ends with the O row's
                // values. An exception on any hand stops the loop and leaves later hands unfilled.
                pstmt = conn.prepareStatement("select SEAT, PLAYER_ID, PERCENTAGE, BB_WON_EV from HANDS_SUMMARIES_V2_O" + hand.getSessionType() + " WHERE HAND_NUM=? AND SITE_ID=?");
                pstmt.setLong(1, hand.getHandNum());
                pstmt.setInt(2, hand.getRoomType().getId());
                res = pstmt.executeQuery();
                while (res.next()) {
                    int seat = res.getInt("SEAT");
                    PokerPlayer player = hand.getPlayer(seat);
                    if (player != null) {
                        player.setId(res.getInt("PLAYER_ID"));
                        player.setPercentage(res.getFloat("PERCENTAGE"));
                        player.setNbBbEv(res.getFloat("BB_WON_EV"));
                    } else {
                        SelnolinUtils.info("Error on seat :" + seat);
                    }

                }
                res.close();
                pstmt.close();
            }
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Counts distinct opponents matching the same WHERE as getSimplePlayers; min_hands and the
     * hero's tournament list are not applied here, only the conditions built by getWhereOpponents.
     */
    public int getNbSimplePlayers(FilterNode node) {
        int nbPlayers = 0;

        int module = node.getModule();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {
            conn = SelnolinApplication.getDataRepository().getConnection("OpponentsManager");
            String select = "SELECT COUNT(DISTINCT PLAYER_ID_T) FROM PLAYERS, tournaments_V2_o" + module + " as h1 ";

            String where = getWhereOpponents(node);
            String sql = select + where;
            // Binding follows the shared rule: end date first, start date second, each only when
            // positive.
            pstmt = conn.prepareStatement(sql.toString());
            int k = 0;
            if (node.getFilterLong("end_date", 0) > 0) {
                pstmt.setTimestamp(++k, new Timestamp(node.getFilterLong("end_date", 0)));
            }
            if (node.getFilterLong("start_date", 0) > 0) {
                pstmt.setTimestamp(++k, new Timestamp(node.getFilterLong("start_date", 0)));
            }
            res = pstmt.executeQuery();
            if (res.next()) {
                nbPlayers = res.getInt(1);
            }
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
        return nbPlayers;
    }

    /**
     * Builds the WHERE used by the opponent queries: every condition is appended with a trailing "
     * AND " and the last one is cut off at the end. It adds at most two placeholders, end date
     * then start date, and inserts other filter values as text.
     */
    private String getWhereOpponents(FilterNode node) {
        String where = " WHERE PLAYERS.ID=h1.PLAYER_ID_T AND PERSO=false AND ";
        long startDate = 0;
        long endDate = 0;
        Properties filters = node.getFilters();

        // Limits rows to the current game session by comparing HUD_T with the session repository's
        // current id.
        if (node.isCurrentSession()) {
            where += "PLAYER_ID_T=ID AND HUD_T=" + SelnolinApplication.getSessionRepository().getCurrentGameSessionId() + " AND ";
        }
        if (filters.containsKey("period")) {
            // The period is passed to the filters service before the dates are read below, so any
            // dates it writes into the properties are used. A non-numeric period throws here.
            SelnolinApplication.getFiltersService().setPeriod(filters, Integer.parseInt(filters.getProperty("period")));
            // Period -3 keeps only players with a VIEW_DATE_P above 0, the column set by
            // recentViewPlayer.
            if (filters.getProperty("period").equals("-3")) {
                where += "VIEW_DATE_P>0 AND ";
            }

        }
        if (filters.containsKey("end_date")) {
            endDate = Long.parseLong(filters.getProperty("end_date"));
        }
        if (filters.containsKey("start_date")) {
            startDate = Long.parseLong(filters.getProperty("start_date"));
        }
        // Both bounds are exclusive: end date gives START_DATE_T < end and start date gives
        // START_DATE_T > start; a value of 0 adds nothing.
        if (endDate > 0) {
            where += "START_DATE_T < ? AND ";
        }
        if (startDate > 0) {
            where += "START_DATE_T > ? AND ";
        }
        String variants = null;
        // The variant list is placed inside IN (...) as written, so it must already be a
        // comma-separated SQL list.
        if (filters.containsKey("current_variant")) {
            variants = filters.getProperty("current_variant");
        }
        if (variants != null) {
            where += "GAME_VARIANT IN (" + variants + ") AND ";
        }

        if (filters.containsKey("player_name")) {
            // The name is trimmed and every single quote becomes the % wildcard, so O'Neil is
            // searched as %O%Neil%.
            String playerName = filters.getProperty("player_name").trim().replace("'", "%");
            where += "PSEUDO LIKE '%" + playerName + "%' AND ";
        }
        if (filters.containsKey("siteIds")) {
            where += "h1.SITE_ID_T IN (" + filters.getProperty("siteIds") + ") AND ";
        }

        // With a hero set, only tournaments on the hero's room are kept; the room is appended by
        // its string form, and a hero id with no PLAYERS row makes getPlayer return null.
        final int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();
        if (playerId != 0) {
            final PokerPlayer player = getPlayer(playerId);
            SelnolinUtils.error("playerId:" + playerId);
            where += "h1.SITE_ID_T = " + player.getRoomType() + " AND ";
        }

        if (filters.containsKey("categories")) {
            where += "PLAYERS.CATEGORY_MANUAL IN (" + filters.getProperty("categories") + ") AND ";
        }
        if (filters.containsKey("bookmark")) {
            where += "PLAYERS.BOOKMARK_P =" + filters.getProperty("bookmark") + " AND ";
        }

        // The money type comes from current_money when present, otherwise from the global money
        // setting.
        PokerVariables.Money money;
        if (filters.containsKey("current_money")) {
            money = PokerVariables.Money.get(Integer.parseInt(filters.getProperty("current_money")));
        } else {
            money = SelnolinApplication.getParametersService().getGlobalMoney();
        }
        // Play money and FPP each select one currency code; any other money keeps currency codes
        // from EURO upward.
        if (money == PokerVariables.Money.PLAYMONEY) {
            where += "CURRENCY_T=" + PokerVariables.Currency.PLAYMONEY + " AND ";
        } else if (money == PokerVariables.Money.FPP) {
            where += "CURRENCY_T=" + PokerVariables.Currency.FPP + " AND ";
        } else {
            where += "CURRENCY_T>=" + PokerVariables.Currency.EURO + " AND ";
            // limit_min is never turned into a condition; it only picks which of the two limit_max
            // forms is used.
            if (filters.containsKey("limit_max")) {
                if (filters.containsKey("limit_min")) {
                    where += "LIMIT_DETAILS_T <=" + filters.getProperty("limit_max") + " AND ";
                } else {
                    where += "(LIMIT_DETAILS_T <=" + filters.getProperty("limit_max") + " OR CURRENCY_T < " + PokerVariables.Currency.EURO + ") AND ";
                }
            }
        }

        // Cutting four characters removes "AND " and leaves a trailing space, e.g. "...
        // CURRENCY_T>=x AND " becomes "... CURRENCY_T>=x ".
        if (where.equals(" WHERE ")) {
            where = "";
        } else if (where.endsWith(" AND ")) {
            where = where.substring(0, where.length() - 4);
        }
        return where;
    }

    /**
     * Rebuilds the parameters service's two id sets from the own pseudos: every perso id goes into
     * the all set and those with USED true also into the used set. Synchronized so two reloads do
     * not interleave their clear and fill steps.
     */
    public synchronized void reloadAllMyPseudos() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        // The sets are emptied before the query, so if the query fails they stay empty until the
        // next reload.
        SelnolinApplication.getParametersService().getAllMyPseudosUsed().clear();
        SelnolinApplication.getParametersService().getAllMyPseudos().clear();

        try {
            conn = SelnolinApplication.getDataRepository().getConnection("reloadAllMyPseudos");
            pstmt = conn.prepareStatement("select ID, USED from PLAYERS WHERE PERSO=true");
            res = pstmt.executeQuery();
            while (res.next()) {
                int id = res.getInt("ID");
                SelnolinApplication.getParametersService().getAllMyPseudos().add(id);
                if (res.getBoolean("USED")) {
                    SelnolinApplication.getParametersService().getAllMyPseudosUsed().add(id);
                }
            }
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Updates by pseudo and site rather than by id, so every row with that pair gets the category;
     * the playerId argument is not used.
     */
    public void updatePlayerCategoryManual(int playerId, String pseudo, RoomsVariables.RoomType roomType, int category) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("updatePlayerCategory");
            pstmt = conn.prepareStatement("UPDATE PLAYERS SET CATEGORY_MANUAL=? WHERE PSEUDO=? AND SITE_ID=?");
            pstmt.setInt(1, category);
            pstmt.setString(2, pseudo);
            pstmt.setInt(3, roomType.getId());
            pstmt.executeUpdate();
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Writes every player with non-empty notes: a header line, then for each player a
     * "1>site,pseudo" line and a "2->notes" line, then an end marker, each followed by the system
     * line separator. This is the format the load methods read.
     */
    public void exportPlayersCategories(StringBuffer strOutput) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            strOutput.append("--- NOTES PLAYERS ---" + System.getProperty("line.separator"));
            conn = SelnolinApplication.getDataRepository().getConnection("exportPlayersCategories");
            // NOTES <> '' also leaves out NULL notes, since comparing NULL gives unknown.
            pstmt = conn.prepareStatement("SELECT * FROM PLAYERS WHERE NOTES <> ''");
            res = pstmt.executeQuery();
            while (res.next()) {
                strOutput.append("1>" + res.getLong("SITE_ID") + "," + res.getString("PSEUDO") + System.getProperty("line.separator"));
                strOutput.append("2->" + res.getString("NOTES") + System.getProperty("line.separator"));
            }
            strOutput.append("--- END ---" + System.getProperty("line.separator"));
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Reads the export format back and writes NOTES by site and pseudo, sending updates in batches
     * of 20.
     */
    public void loadPlayersCategories(BufferedReader buffer) {

        Connection conn = null;
        PreparedStatement pstmtUpdate = null;

        try {
            conn = SelnolinApplication.getDataRepository().getConnection("loadPlayersCategories");
            pstmtUpdate = conn.prepareStatement("UPDATE PLAYERS SET NOTES=? WHERE SITE_ID=? AND PSEUDO=?");
            String firstLine = buffer.readLine();
            // Skips everything up to the first "1>" line or the end marker; reaching the end of
            // the stream or the marker here means nothing is updated.
            while (firstLine != null && !firstLine.startsWith("1>") && !firstLine.startsWith("--- END ---")) {
                firstLine = buffer.readLine();
            }
            if (firstLine != null && !firstLine.startsWith("--- END ---")) {
                String secondLine = buffer.readLine();
                int nbBatchUpdate = 0;
                // Lines are taken two at a time: a header line, then a notes line.
                while (secondLine != null) {
                    // A pair whose lines lack the "1>" and "2->" prefixes is skipped, and the loop
                    // still moves on by two lines.
                    if (firstLine.startsWith("1>") && secondLine.startsWith("2->")) {
                        // Site id is the text between "1>" and the first comma and the pseudo is
                        // everything after it, so "1>3,Bob" gives site 3 and pseudo Bob and commas
                        // later in the pseudo are kept.
                        int siteId = Integer.parseInt(firstLine.substring(2, firstLine.indexOf(",")));
                        String pseudo = firstLine.substring(firstLine.indexOf(",") + 1);
                        // substring(3) drops the "2->" prefix, so "2->tight" stores "tight".
                        pstmtUpdate.setString(1, secondLine.substring(3));
                        pstmtUpdate.setInt(2, siteId);
                        pstmtUpdate.setString(3, pseudo);
                        pstmtUpdate.addBatch();
                        nbBatchUpdate++;
                        // Sends the batch every 20 rows to bound its size.
                        if (nbBatchUpdate % 20 == 0) {
                            pstmtUpdate.executeBatch();
                            pstmtUpdate.clearBatch();
                        }
                    }
                    // The next header is read first; the end marker stops the loop before a notes
                    // line is read.
                    firstLine = buffer.readLine();
                    if (firstLine.startsWith("--- END ---")) {
                        break;
                    } else {
                        secondLine = buffer.readLine();
                    }
                }
                // Sends what is left after the last full batch: 45 pairs flush at 20 and 40 and
                // then the last 5 here. A count of 0 or a multiple of 20 leaves nothing to send.
                if (nbBatchUpdate % 20 != 0) {
                    pstmtUpdate.executeBatch();
                    pstmtUpdate.clearBatch();
                }
            }
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                pstmtUpdate.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds the preset opponent filters for a module: three period presets, a separator node,
     * four limit presets, a separator, then three table-size presets. Each preset's model state is
     * 1 when its parameter key does not yet exist and, for limit and size presets, when matching
     * hands exist; otherwise 0.
     */
    public List<FilterNode> getModels(int moduleInt) {
        List<FilterNode> models = new ArrayList<FilterNode>();
        models.clear();
        // Module 1 reads hands_summaries_v2_h1; any other value reads hands_summaries_v2_h2 and
        // uses the cash-game labels.
        if (moduleInt == 1) {
            boolean HU = false;
            boolean SH = false;
            boolean FR = false;
            boolean micro = false;
            boolean low = false;
            boolean medium = false;
            boolean high = false;

            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet res = null;
            try {
                conn = SelnolinApplication.getDataRepository().getConnection("getModels");
                // Only rows with currency above 0 count, and grouping returns each distinct table
                // size and limit combination once.
                pstmt = conn.prepareStatement("SELECT NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS from hands_summaries_v2_h1 where currency > 0 GROUP BY NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS");
                res = pstmt.executeQuery();
                while (res.next()) {
                    int nbPlayers = res.getInt("NBPLAYERS");
                    // Table sizes are bucketed: 2 is heads-up, up to 6 (including below 2)
                    // short-handed, above 6 full ring; e.g. 9 players sets FR.
                    if (nbPlayers == 2) {
                        HU = true;
                    } else if (nbPlayers <= 6) {
                        SH = true;
                    } else {
                        FR = true;
                    }
                    int limit_details = res.getInt("LIMIT_DETAILS");
                    // Limit buckets: up to 3 micro, 4 to 5 low, 6 to 8 medium, 9 and above high;
                    // they match the limit_min and limit_max values of the presets below.
                    if (limit_details <= 3) {
                        micro = true;
                    } else if (limit_details <= 5) {
                        low = true;
                    } else if (limit_details <= 8) {
                        medium = true;
                    } else {
                        high = true;
                    }
                }

                FilterNode last24 = new FilterNode(1, 8, 1, I18NManager.getMessage("i18n_node.last_24"), "period=3\n");
                last24.setKeyModel("filter_auto.opponents.1.24");
                models.add(last24);
                // Period presets do not depend on the scan: they are enabled whenever their key is
                // not yet stored.
                if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.1.24")) {
                    last24.setModelState(1);
                } else {
                    last24.setModelState(0);
                }

                FilterNode thisMonth = new FilterNode(2, 8, 1, I18NManager.getMessage("i18n_node.this_month"), "period=11\n");
                thisMonth.setKeyModel("filter_auto.opponents.1.month");
                models.add(thisMonth);
                if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.1.month")) {
                    thisMonth.setModelState(1);
                } else {
                    thisMonth.setModelState(0);
                }

                FilterNode thisYear = new FilterNode(3, 8, 1, I18NManager.getMessage("i18n_node.this_year"), "period=23\n");
                thisYear.setKeyModel("filter_auto.opponents.1.year");
                models.add(thisYear);
                if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.1.year")) {
                    thisYear.setModelState(1);
                } else {
                    thisYear.setModelState(0);
                }
                // An empty FilterNode is added between groups, so the list always has the same
                // eleven entries in the same order.
                models.add(new FilterNode());

                FilterNode limitNode = new FilterNode(10, 8, 1, I18NManager.getMessage("filtername.opponents.tournament.micro"), "limit_max=3\nmin_hands=100\n");
                limitNode.setKeyModel("filter_auto.opponents.1.micro");
                models.add(limitNode);
                // A limit preset is enabled only when the scan found hands in its bucket and its
                // key is not yet stored.
                if (micro && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.1.micro")) {
                    limitNode.setModelState(1);
                } else {
                    limitNode.setModelState(0);
                }

                FilterNode limitNode1 = new FilterNode(11, 8, 1, I18NManager.getMessage("filtername.opponents.tournament.low"), "limit_min=4\nlimit_max=5\nmin_hands=100\n");
                limitNode1.setKeyModel("filter_auto.opponents.1.low");
                models.add(limitNode1);
                if (low && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.1.low")) {
                    limitNode1.setModelState(1);
                } else {
                    limitNode1.setModelState(0);
                }

                FilterNode limitNode2 = new FilterNode(12, 8, 1, I18NManager.getMessage("filtername.opponents.tournament.medium"), "limit_min=6\nlimit_max=8\nmin_hands=100\n");
                limitNode2.setKeyModel("filter_auto.opponents.1.medium");
                models.add(limitNode2);
                if (medium && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.1.medium")) {
                    limitNode2.setModelState(1);
                } else {
                    limitNode2.setModelState(0);
                }

                FilterNode limitNode3 = new FilterNode(13, 8, 1, I18NManager.getMessage("filtername.opponents.tournament.high"), "limit_min=9\nmin_hands=100\n");
                limitNode3.setKeyModel("filter_auto.opponents.1.high");
                models.add(limitNode3);
                if (high && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.1.high")) {
                    limitNode3.setModelState(1);
                } else {
                    limitNode3.setModelState(0);
                }
                models.add(new FilterNode());

                FilterNode huNode = new FilterNode(2, 8, 1, I18NManager.getMessage("filtername.opponents.tournament.HU"), "nbplayers_max=2\nmin_hands=100\n");
                huNode.setKeyModel("filter_auto.opponents.1.HU");
                models.add(huNode);
                // Size presets follow the same rule, using the HU, SH and FR flags from the scan.
                if (HU && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.1.HU")) {
                    huNode.setModelState(1);
                } else {
                    huNode.setModelState(0);
                }

                FilterNode shNode = new FilterNode(4, 8, 1, I18NManager.getMessage("filtername.opponents.tournament.SH"), "nbplayers_min=3\nnbplayers_max=6\nmin_hands=100\n");
                shNode.setKeyModel("filter_auto.opponents.1.SH");
                models.add(shNode);
                if (SH && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.1.SH")) {
                    shNode.setModelState(1);
                } else {
                    shNode.setModelState(0);
                }

                FilterNode frNode = new FilterNode(5, 8, 1, I18NManager.getMessage("filtername.opponents.tournament.FR"), "nbplayers_min=7\nmin_hands=100\n");
                frNode.setKeyModel("filter_auto.opponents.1.FR");
                models.add(frNode);
                if (FR && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.1.FR")) {
                    frNode.setModelState(1);
                } else {
                    frNode.setModelState(0);
                }

            } catch (Exception ex) {
                // On failure the list holds only the presets added before the exception.
                SelnolinUtils.error(ex.getMessage(), ex);
            } finally {
                try {
                    res.close();
                } catch (Exception ex) {
                }
                try {
                    pstmt.close();
                } catch (Exception ex) {
                }
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        } else {
            // Same steps as module 1, reading the h2 table and using the cash-game labels and
            // ".2." keys.
            boolean HU = false;
            boolean SH = false;
            boolean FR = false;
            boolean micro = false;
            boolean low = false;
            boolean medium = false;
            boolean high = false;

            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet res = null;
            try {
                conn = SelnolinApplication.getDataRepository().getConnection("getModels");

                pstmt = conn.prepareStatement("SELECT NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS from hands_summaries_v2_h2 where currency > 0 GROUP BY NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS");
                res = pstmt.executeQuery();
                while (res.next()) {
                    int nbPlayers = res.getInt("NBPLAYERS");
                    if (nbPlayers == 2) {
                        HU = true;
                    } else if (nbPlayers <= 6) {
                        SH = true;
                    } else {
                        FR = true;
                    }
                    int limit_details = res.getInt("LIMIT_DETAILS");
                    if (limit_details <= 3) {
                        micro = true;
                    } else if (limit_details <= 5) {
                        low = true;
                    } else if (limit_details <= 8) {
                        medium = true;
                    } else {
                        high = true;
                    }
                }

                // Period presets for this module, enabled whenever their key is not yet stored.
                FilterNode last24 = new FilterNode(1, 8, 2, I18NManager.getMessage("i18n_node.last_24"), "period=3\n");
                last24.setKeyModel("filter_auto.opponents.2.24");
                models.add(last24);
                if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.2.24")) {
                    last24.setModelState(1);
                } else {
                    last24.setModelState(0);
                }

                FilterNode thisMonth = new FilterNode(2, 8, 2, I18NManager.getMessage("i18n_node.this_month"), "period=11\n");
                thisMonth.setKeyModel("filter_auto.opponents.2.month");
                models.add(thisMonth);
                if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.2.month")) {
                    thisMonth.setModelState(1);
                } else {
                    thisMonth.setModelState(0);
                }

                FilterNode thisYear = new FilterNode(3, 8, 2, I18NManager.getMessage("i18n_node.this_year"), "period=23\n");
                thisYear.setKeyModel("filter_auto.opponents.2.year");
                models.add(thisYear);
                if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.2.year")) {
                    thisYear.setModelState(1);
                } else {
                    thisYear.setModelState(0);
                }
                models.add(new FilterNode());

                // Limit presets for this module, each enabled only when its bucket had hands and
                // its key is not yet stored.
                FilterNode limitNode = new FilterNode(10, 8, 2, I18NManager.getMessage("filtername.opponents.cashgame.micro"), "limit_max=3\nmin_hands=100\n");
                limitNode.setKeyModel("filter_auto.opponents.2.micro");
                models.add(limitNode);
                if (micro && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.2.micro")) {
                    limitNode.setModelState(1);
                } else {
                    limitNode.setModelState(0);
                }

                FilterNode limitNode1 = new FilterNode(11, 8, 2, I18NManager.getMessage("filtername.opponents.cashgame.low"), "limit_min=4\nlimit_max=5\nmin_hands=100\n");
                limitNode1.setKeyModel("filter_auto.opponents.2.low");
                models.add(limitNode1);
                if (low && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.2.low")) {
                    limitNode1.setModelState(1);
                } else {
                    limitNode1.setModelState(0);
                }

                FilterNode limitNode2 = new FilterNode(12, 8, 2, I18NManager.getMessage("filtername.opponents.cashgame.medium"), "limit_min=6\nlimit_max=8\nmin_hands=100\n");
                limitNode2.setKeyModel("filter_auto.opponents.2.medium");
                models.add(limitNode2);
                if (medium && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.2.medium")) {
                    limitNode2.setModelState(1);
                } else {
                    limitNode2.setModelState(0);
                }

                FilterNode limitNode3 = new FilterNode(13, 8, 2, I18NManager.getMessage("filtername.opponents.cashgame.high"), "limit_min=9\nmin_hands=100\n");
                limitNode3.setKeyModel("filter_auto.opponents.2.high");
                models.add(limitNode3);
                if (high && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.2.high")) {
                    limitNode3.setModelState(1);
                } else {
                    limitNode3.setModelState(0);
                }
                models.add(new FilterNode());

                // Size presets for this module, following the same rule with the HU, SH and FR
                // flags.
                FilterNode huNode = new FilterNode(2, 8, 2, I18NManager.getMessage("filtername.opponents.cashgame.HU"), "nbplayers_max=2\nmin_hands=100\n");
                huNode.setKeyModel("filter_auto.opponents.2.HU");
                models.add(huNode);
                if (HU && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.2.HU")) {
                    huNode.setModelState(1);
                } else {
                    huNode.setModelState(0);
                }

                FilterNode shNode = new FilterNode(4, 8, 2, I18NManager.getMessage("filtername.opponents.cashgame.SH"), "nbplayers_min=3\nnbplayers_max=6\nmin_hands=100\n");
                shNode.setKeyModel("filter_auto.opponents.2.SH");
                models.add(shNode);
                if (SH && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.2.SH")) {
                    shNode.setModelState(1);
                } else {
                    shNode.setModelState(0);
                }

                FilterNode frNode = new FilterNode(5, 8, 2, I18NManager.getMessage("filtername.opponents.cashgame.FR"), "nbplayers_min=7\nmin_hands=100\n");
                frNode.setKeyModel("filter_auto.opponents.2.FR");
                models.add(frNode);
                if (FR && !SelnolinApplication.getParametersService().propertyExists("filter_auto.opponents.2.FR")) {
                    frNode.setModelState(1);
                } else {
                    frNode.setModelState(0);
                }
            } catch (Exception ex) {
                SelnolinUtils.error(ex.getMessage(), ex);
            } finally {
                try {
                    res.close();
                } catch (Exception ex) {
                }
                try {
                    pstmt.close();
                } catch (Exception ex) {
                }
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }

        }
        return models;
    }

    /**
     * Finds the player's id by pseudo and site, writes it onto the passed object, then updates
     * NOTES by id; with no matching row nothing is written and the object's id is left as it was.
     */
    public void updatePlayerNotes(PokerPlayer player, String notes) {

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("updatePlayerNotes");
            pstmt = conn.prepareStatement("SELECT ID FROM PLAYERS WHERE PSEUDO=? AND SITE_ID=?");
            pstmt.setString(1, player.getPseudo());
            pstmt.setInt(2, player.getRoomType().getId());
            res = pstmt.executeQuery();
            boolean exists = res.next();
            if (exists) {
                int id = res.getInt(1);
                player.setId(id);
                // Closed before pstmt is reused for the update; the finally closes them again
                // without effect.
                res.close();
                pstmt.close();
                pstmt = conn.prepareStatement("UPDATE PLAYERS SET NOTES=? WHERE ID=?");
                pstmt.setString(1, notes);
                pstmt.setInt(2, player.getId());
                pstmt.executeUpdate();
            }
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Produces the same header, "1>site,pseudo" and "2->notes" pairs and end marker as
     * exportPlayersCategories, for every player with non-empty notes.
     */
    public void exportPlayersNotes(StringBuffer strOutput) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            strOutput.append("--- NOTES PLAYERS ---" + System.getProperty("line.separator"));
            conn = SelnolinApplication.getDataRepository().getConnection("exportPlayersNotes");
            pstmt = conn.prepareStatement("SELECT * FROM PLAYERS WHERE NOTES <> ''");
            res = pstmt.executeQuery();
            while (res.next()) {
                strOutput.append("1>" + res.getLong("SITE_ID") + "," + res.getString("PSEUDO") + System.getProperty("line.separator"));
                strOutput.append("2->" + res.getString("NOTES") + System.getProperty("line.separator"));
            }
            strOutput.append("--- END ---" + System.getProperty("line.separator"));
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                res.close();
            } catch (Exception ex) {
            }
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Parses the same two-line format as loadPlayersCategories, updating NOTES in batches of 20
     * and also storing each note in the cache.
     */
    public void loadPlayersNotes(HashMap<String, String> notesCache, BufferedReader buffer) {

        Connection conn = null;
        PreparedStatement pstmtUpdate = null;

        try {
            conn = SelnolinApplication.getDataRepository().getConnection("loadPlayersNotes");
            pstmtUpdate = conn.prepareStatement("UPDATE PLAYERS SET NOTES=? WHERE SITE_ID=? AND PSEUDO=?");
            String firstLine = buffer.readLine();
            while (firstLine != null && !firstLine.startsWith("1>") && !firstLine.startsWith("--- END ---")) {
                firstLine = buffer.readLine();
            }
            if (firstLine != null && !firstLine.startsWith("--- END ---")) {
                String secondLine = buffer.readLine();
                int nbBatchUpdate = 0;
                while (secondLine != null) {
                    if (firstLine.startsWith("1>") && secondLine.startsWith("2->")) {
                        int siteId = Integer.parseInt(firstLine.substring(2, firstLine.indexOf(",")));
                        String pseudo = firstLine.substring(firstLine.indexOf(",") + 1);
                        String notes = secondLine.substring(3);
                        // Cache key is site id, underscore, pseudo, e.g. "3_Bob".
                        String key = siteId + "_" + pseudo;
                        // The cache entry is stored before the row is batched, so it remains even
                        // if a later batch fails.
                        notesCache.put(key, notes);
                        pstmtUpdate.setString(1, notes);
                        pstmtUpdate.setInt(2, siteId);
                        pstmtUpdate.setString(3, pseudo);
                        pstmtUpdate.addBatch();
                        nbBatchUpdate++;
                        // Sends the batch every 20 rows.
                        if (nbBatchUpdate % 20 == 0) {
                            pstmtUpdate.executeBatch();
                            pstmtUpdate.clearBatch();
                        }
                    }
                    firstLine = buffer.readLine();
                    if (firstLine.startsWith("--- END ---")) {
                        break;
                    } else {
                        secondLine = buffer.readLine();
                    }
                }
                // Sends the remainder; nothing is sent when the count is 0 or a multiple of 20.
                if (nbBatchUpdate % 20 != 0) {
                    pstmtUpdate.executeBatch();
                    pstmtUpdate.clearBatch();
                }
            }
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                pstmtUpdate.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Writes the bookmark flag held by the object onto the row with its id; the flag must be set
     * on the object before the call.
     */
    public void bookmarkPlayer(SimplePokerPlayer player) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("SelnolinApplication.getSessionsService().updateTournament");
            pstmt = conn.prepareStatement("UPDATE PLAYERS SET BOOKMARK_P=? WHERE ID=?");
            pstmt.setBoolean(1, player.isBookmark());
            pstmt.setInt(2, player.getId());
            SelnolinUtils.error("PLAYER ID=" + player.getId() + ", bookmarked=" + player.isBookmark());
            pstmt.executeUpdate();
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Sets both PERSO and USED to true for the player's id, whatever flags the object holds.
     */
    public void updatePlayerPerso(PokerPlayer player) {

        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("updatePlayerPerso");
            pstmt = conn.prepareStatement("UPDATE PLAYERS SET PERSO=?,USED=? WHERE ID=?");
            pstmt.setBoolean(1, true);
            pstmt.setBoolean(2, true);
            pstmt.setInt(3, player.getId());
            pstmt.executeUpdate();
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Writes each player's used flag by id in a single batch on one statement; an empty list sends
     * an empty batch.
     */
    public void updatePlayersUsed(List<PokerPlayer> players) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("updatePlayerUsed");
            pstmt = conn.prepareStatement("UPDATE PLAYERS SET USED=? WHERE ID=?");
            for (PokerPlayer player : players) {
                pstmt.setBoolean(1, player.isUsed());
                pstmt.setInt(2, player.getId());
                pstmt.addBatch();
            }
            pstmt.executeBatch();
        } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
        } finally {
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Stamps VIEW_DATE_P with the database's current time; the period -3 filter in
     * getWhereOpponents selects players with this column set. Exceptions here are ignored without
     * logging.
     */
    public void recentViewPlayer(int playerId) {

        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("recentView");
            pstmt = conn.prepareStatement("UPDATE PLAYERS SET VIEW_DATE_P=NOW() WHERE ID=?");
            int k = 0;
            pstmt.setInt(++k, playerId);

            pstmt.executeUpdate();
            // Closed inside the try as well; the second close in the finally has no effect on a
            // closed statement.
            pstmt.close();
        } catch (Exception ex) {
        } finally {
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
            }
        }
    }

}
