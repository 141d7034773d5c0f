/*
 * Converts tournament names, user modifications and log rows between database tables and a
 * line-based text format, and records, counts, lists and trims import logs. In that format each
 * record is a group of lines tagged "1>", "2->", "3-->" and "4--->", and the matching loader
 * parses the same tags back. Loaders write in JDBC batches of 20 and upsert by key. Logs written
 * by logSession and logUnrecognizedFile are read back by getLogsCount, getLogsByError and
 * getSessionLogs, which group rows by path, site, session name and date. Each database call
 * fetches its own connection, logs exceptions instead of throwing them, and closes resources in
 * finally blocks.
 */
package com.selnolin.x3.server.log;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.log.common.Log;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.ImportVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.pojava.datetime.DateTime;

/**
 * The implemented interfaces supply the log type and import error constants used unqualified
 * below. The class has no fields, so no call depends on an earlier call except through the
 * database contents.
 */
public class LogRepository implements LogsVariables, ImportVariables, GlobalVariables {

    public LogRepository() {
        // Only reports the creation through the application logger; there is no state to set up.
        SelnolinUtils.info(getClass().getName() + " created");
    }

    /**
     * Gets the tournaments names
     *
     * @param strOutput   Buffer
     */
    public void exportTournamentNames(StringBuffer strOutput) {
        // These start as null so the finally block can try to close each one. When a failure comes
        // before one is assigned, its close throws and the empty catch absorbs it.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            // The header goes into the buffer before the query runs, so after a failed query the
            // buffer holds the header with no end marker.
            strOutput.append("--- NAME TOURNAMENTS ---" + System.getProperty("line.separator"));
            conn = SelnolinApplication.getDataRepository().getConnection("exportTournamentNames");
            pstmt = conn.prepareStatement("SELECT * FROM NAME_TOURNAMENT_PS");
            res = pstmt.executeQuery();
            // Each row becomes two lines, "1>" plus the id and "2->" plus the name.
            // loadTournamentNames cuts the tags by length, 2 and 3 characters. For example, id
            // 987654 named Sunday gives "1>987654" and "2->Sunday".
            while (res.next()) {
                strOutput.append("1>" + res.getLong("TOURNAMENT_ID") + System.getProperty("line.separator"));
                strOutput.append("2->" + res.getString("NAME") + System.getProperty("line.separator"));
            }
            // The end marker tells loadTournamentNames where this section stops, so other sections
            // can follow in the same stream.
            strOutput.append("--- END ---" + System.getProperty("line.separator"));
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                // Closed in reverse order of opening: result set, then statement, then connection.
                res.close();
            } catch (Exception e) {}
            try {
                pstmt.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Loads tournaments names
     *
     * @param buffer  Buffer
     */
    public void loadTournamentNames(BufferedReader buffer) {
        Connection conn = null;
        PreparedStatement pstmtSelect = null;
        ResultSet resSelect = null;
        PreparedStatement pstmtInsert = null;
        PreparedStatement pstmtUpdate = null;
        PreparedStatement pstmtUpdateDataHeroes = null;
        PreparedStatement pstmtUpdateDataOpponents = null;
        try {
            // One connection serves all six statements. The five prepared below are created once
            // and reused for every record, with only their parameters replaced.
            conn = SelnolinApplication.getDataRepository().getConnection("loadTournamentNames");
            // SELECTS
            pstmtSelect = conn.prepareStatement("SELECT TOURNAMENT_ID FROM NAME_TOURNAMENT_PS WHERE TOURNAMENT_ID=?");
            // INSERTS
            pstmtInsert = conn.prepareStatement("INSERT INTO NAME_TOURNAMENT_PS (NAME, TOURNAMENT_ID) VALUES (?,?)");
            // UPDATES
            pstmtUpdate = conn.prepareStatement("UPDATE NAME_TOURNAMENT_PS SET NAME=? WHERE TOURNAMENT_ID=?");
            // UPDATES IN DATABASES
            pstmtUpdateDataHeroes = conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET NAME=? WHERE SITE_ID_T=? AND TID=?");
            // These two statements match tournament rows by SITE_ID_T and TID, so a name loaded
            // here is also copied into the H1 and O1 tournament tables.
            pstmtUpdateDataOpponents = conn.prepareStatement("UPDATE TOURNAMENTS_V2_O1 SET NAME=? WHERE SITE_ID_T=? AND TID=?");
            //OTHER VARIABLES
            String firstLine;
            String secondLine;
            int index;
            int nbBatchInsert;
            int nbBatchUpdate;
            int totalSession;
            // Skips the section header and any other lines before the first record. It stops at a
            // "1>" line, at the end marker, or at the end of input.
            firstLine = buffer.readLine();
            while (firstLine != null && !firstLine.startsWith("1>") && !firstLine.startsWith("--- END ---")) {
                firstLine = buffer.readLine();
            }
            // Nothing is written when the input ends first or when the end marker comes before any
            // record, which is the case for an empty section.
            if (firstLine != null && !firstLine.startsWith("--- END ---")) {
                secondLine = buffer.readLine();
                nbBatchUpdate = 0;
                nbBatchInsert = 0;
                totalSession = 0;
                // Records are read as pairs of lines. A pair whose tags don't match is ignored
                // without error, and reading moves on by two more lines.
                while (secondLine != null) {
                    if (firstLine.startsWith("1>") && secondLine.startsWith("2->")) {
                        // substring(2) removes "1>" and substring(3) removes "2->". A non-numeric
                        // id throws NumberFormatException and ends the whole load in the outer
                        // catch, and any rows still queued in the batches are not executed.
                        Long tournamentId = Long.parseLong(firstLine.substring(2));
                        String name = secondLine.substring(3);
                        pstmtSelect.setLong(1, tournamentId);
                        resSelect = pstmtSelect.executeQuery();
                        // An id that already exists in the names table is updated and an unknown
                        // id is inserted, so each id has one name row.
                        if (resSelect.next()) {
                            index = 0;
                            index++;
                            pstmtUpdate.setString(index, name);
                            index++;
                            pstmtUpdate.setLong(index, tournamentId);
                            pstmtUpdate.addBatch();
                            nbBatchUpdate++;
                            // Each statement flushes after every 20 queued rows, so the 20th and
                            // 40th updates trigger executeBatch. Inserts and updates keep separate
                            // counters and flush independently.
                            if (nbBatchUpdate % 20 == 0) {
                                pstmtUpdate.executeBatch();
                                pstmtUpdate.clearBatch();
                            }
                        } else {
                            index = 0;
                            index++;
                            pstmtInsert.setString(index, name);
                            index++;
                            pstmtInsert.setLong(index, tournamentId);
                            pstmtInsert.addBatch();
                            nbBatchInsert++;
                            if (nbBatchInsert % 20 == 0) {
                                pstmtInsert.executeBatch();
                                pstmtInsert.clearBatch();
                            }
                        }
                        // Counts every matched pair, whether it was inserted or updated. This
                        // counter drives the flushing of the two data-table batches.
                        totalSession++;
                        //UPDATES DES NAMES DES TOURNOIS DES HEROS
                        index = 0;
                        index++;
                        pstmtUpdateDataHeroes.setString(index, name);
                        index++;
                        // Only tournament rows for the POKERSTARS room id are renamed. Rows from
                        // other rooms with the same TID keep their names.
                        pstmtUpdateDataHeroes.setInt(index, RoomsVariables.RoomType.POKERSTARS.getId());
                        index++;
                        pstmtUpdateDataHeroes.setLong(index, tournamentId);
                        pstmtUpdateDataHeroes.addBatch();
                        //UPDATES DES NAMES DES TOURNOIS DES ADVERSAIRES
                        index = 0;
                        index++;
                        pstmtUpdateDataOpponents.setString(index, name);
                        index++;
                        pstmtUpdateDataOpponents.setInt(index, RoomsVariables.RoomType.POKERSTARS.getId());
                        index++;
                        pstmtUpdateDataOpponents.setLong(index, tournamentId);
                        pstmtUpdateDataOpponents.addBatch();
                        // The hero and opponent batches always grow together, so one shared
                        // counter flushes both at the same moment.
                        if (totalSession % 20 == 0) {
                            pstmtUpdateDataHeroes.executeBatch();
                            pstmtUpdateDataHeroes.clearBatch();
                            pstmtUpdateDataOpponents.executeBatch();
                            pstmtUpdateDataOpponents.clearBatch();
                        }
                    }
                    // Reads the next tag line. The end marker stops the loop by nulling
                    // secondLine; otherwise the following line is read to complete the next pair.
                    firstLine = buffer.readLine();
                    if (firstLine.startsWith("--- END ---")) {
                        secondLine = null;
                    } else {
                        secondLine = buffer.readLine();
                    }
                }
                // Flushes the rows left over after the last full batch of 20. With 45 inserts,
                // batches ran at 20 and 40, and 45 % 20 = 5 rows run here. With exactly 40 nothing
                // is pending and the call is skipped.
                if (nbBatchInsert % 20 != 0) {
                    pstmtInsert.executeBatch();
                    pstmtInsert.clearBatch();
                }
                if (nbBatchUpdate % 20 != 0) {
                    pstmtUpdate.executeBatch();
                    pstmtUpdate.clearBatch();
                }
                // Same leftover flush for the two data-table batches, both driven by totalSession.
                if (totalSession % 20 != 0) {
                    pstmtUpdateDataHeroes.executeBatch();
                    pstmtUpdateDataHeroes.clearBatch();
                    pstmtUpdateDataOpponents.executeBatch();
                    pstmtUpdateDataOpponents.clearBatch();
                }
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                // Only the result set from the last select can still be open here. Each earlier
                // one was closed when the select ran again, because JDBC closes a statement's
                // current result set on re-execution.
                pstmtSelect.close();
            } catch (Exception e) {}
            try {
                resSelect.close();
            } catch (Exception e) {}
            try {
                pstmtInsert.close();
            } catch (Exception e) {}
            try {
                pstmtUpdate.close();
            } catch (Exception e) {}
            try {
                pstmtUpdateDataHeroes.close();
            } catch (Exception e) {}
            try {
                pstmtUpdateDataOpponents.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Gets the user modifications
     *
     * @param strOutput   Buffer
     */
    public void exportUserModifications(StringBuffer strOutput) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            // The header is written before the connection is requested, so a failure still leaves
            // the header in the caller's buffer.
            strOutput.append("--- MODIFS USERS ---" + System.getProperty("line.separator"));
            conn = SelnolinApplication.getDataRepository().getConnection("exportUserModifications");
            pstmt = conn.prepareStatement("SELECT * FROM MODIFS_USER");
            res = pstmt.executeQuery();
            while (res.next()) {
                // The "1>" line carries 14 comma-separated values in a fixed order: session type,
                // tournament id, buy-in, rake, gain, bounty, rebuy amount, players, place, rebuys,
                // SID, currency, special type and structure. loadUserModifications reads them in
                // exactly this order, so a change here must be mirrored there. Float values print
                // as, for example, 10.0.
                strOutput.append("1>" + res.getInt("SESSION_TYPE") + "," + res.getLong("TOURNAMENT_ID") + "," + res.getFloat("BUYIN") + "," + res.getFloat("RAKE") + "," + res.getFloat("GAIN") + "," + res.getFloat("BOUNTY") + "," + res.getFloat("REBUY_AMOUNT"));
                // Continues the same "1>" line; the line separator comes only after the structure
                // value.
                strOutput.append("," + res.getInt("PLAYERS") + "," + res.getInt("PLACE") + "," + res.getInt("NB_REBUYS") + "," + res.getInt("SID") + "," + res.getInt("CURRENCY") + "," + res.getInt("SPECIAL_TYPE") + "," + res.getInt("STRUCTURE") + System.getProperty("line.separator"));
                // Name and pseudo sit on their own tagged lines, so commas inside them don't
                // disturb the splitting of the numeric line.
                strOutput.append("2->" + res.getString("NAME") + System.getProperty("line.separator"));
                strOutput.append("3-->" + res.getString("PSEUDO") + System.getProperty("line.separator"));
            }
            strOutput.append("--- END ---" + System.getProperty("line.separator"));
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {}
            try {
                pstmt.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Charge les modifications des utilisateurs
     *
     * @param buffer Reader
     */
    public void loadUserModifications(BufferedReader buffer) {
        Connection conn = null;
        PreparedStatement pstmtSelect = null;
        ResultSet resSelect = null;
        PreparedStatement pstmtInsert = null;
        PreparedStatement pstmtUpdate = null;
        PreparedStatement pstmtUpdateDatas = null;
        ResultSet resUpdateDatas = null;
        try {
            // The select, insert and update statements on the modifications table are prepared
            // once. The tournament and hand-summary statements are prepared per record, because
            // their table depends on the player and the session type.
            conn = SelnolinApplication.getDataRepository().getConnection("loadUserModifications");
            // SELECTS
            pstmtSelect = conn.prepareStatement("SELECT TOURNAMENT_ID FROM MODIFS_USER WHERE TOURNAMENT_ID=? AND PSEUDO=? AND SID=?");
            // INSERTS
            pstmtInsert = conn.prepareStatement("INSERT INTO MODIFS_USER (SESSION_TYPE, BUYIN, RAKE, GAIN, BOUNTY, REBUY_AMOUNT, PLAYERS, PLACE, NB_REBUYS, CURRENCY, SPECIAL_TYPE, STRUCTURE, NAME, TOURNAMENT_ID, PSEUDO, SID) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // UPDATES
            pstmtUpdate = conn.prepareStatement("UPDATE MODIFS_USER SET SESSION_TYPE=?, BUYIN=?, RAKE=?, GAIN=?, BOUNTY=?, REBUY_AMOUNT=?, PLAYERS=?, PLACE=?, NB_REBUYS=?, CURRENCY=?, SPECIAL_TYPE=?, STRUCTURE=?, NAME=? WHERE TOURNAMENT_ID=? AND PSEUDO=? AND SID=?");
            //OTHER VARIABLES
            String firstLine;
            String secondLine;
            String thirdLine;
            String name;
            String pseudo;
            String number;
            Long tournamentId;
            int nbBatchInsert;
            int nbBatchUpdate;
            int index;
            int nbPlayers;
            int place;
            int nbRebuys;
            int sessionType;
            int currency;
            int specialType;
            int structure;
            float buyIn;
            float rake;
            float gain;
            float bounty;
            float rebuy_amount;
            RoomsVariables.RoomType roomType;
            // Skips lines until the first "1>" record, the end marker, or the end of input.
            firstLine = buffer.readLine();
            while (firstLine != null && !firstLine.startsWith("1>") && !firstLine.startsWith("--- END ---")) {
                firstLine = buffer.readLine();
            }
            // An empty section, where the end marker comes first, or input that ends early leaves
            // the database untouched.
            if (firstLine != null && !firstLine.startsWith("--- END ---")) {
                secondLine = buffer.readLine();
                thirdLine = buffer.readLine();
                nbBatchUpdate = 0;
                nbBatchInsert = 0;
                // Records are triples of lines, and the loop goes on while a pseudo line was read.
                // A triple whose tags don't match is ignored.
                while (thirdLine != null) {
                    if (firstLine.startsWith("1>") && secondLine.startsWith("2->") && thirdLine.startsWith("3-->")) {
                        // Fields are peeled off one at a time: take the text before the first
                        // comma, then drop it and the comma. For "1>1,987654,10.0,..." this gives
                        // sessionType 1, tournamentId 987654 and buyIn 10.0. A missing comma makes
                        // indexOf return -1, so substring throws and the outer catch ends the
                        // load.
                        firstLine = firstLine.substring(2);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        sessionType = Integer.parseInt(number);
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        tournamentId = Long.parseLong(number);
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        buyIn = Float.parseFloat(number);
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        rake = Float.parseFloat(number);
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        gain = Float.parseFloat(number);
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        bounty = Float.parseFloat(number);
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        rebuy_amount = Float.parseFloat(number);
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        nbPlayers = Integer.parseInt(number);
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        place = Integer.parseInt(number);
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        nbRebuys = Integer.parseInt(number);
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        // The eleventh field is the SID written by exportUserModifications. It
                        // becomes a room type, and that room type's id keys the lookups below.
                        roomType = RoomsVariables.RoomType.get(Integer.parseInt(number));
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        currency = Integer.parseInt(number);
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        number = firstLine.substring(0, firstLine.indexOf(","));
                        specialType = Integer.parseInt(number);
                        firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                        // The last field has no trailing comma, so the rest of the line is parsed
                        // whole.
                        structure = Integer.parseInt(firstLine);
                        // substring(3) and substring(4) remove the "2->" and "3-->" tags.
                        name = secondLine.substring(3);
                        pseudo = thirdLine.substring(4);
                        //ON REGARDE SI LA MODIFICATION EXISTE DEJA DANS LA BASE
                        index = 0;
                        index++;
                        // A modification is keyed by tournament id, pseudo and room id, so one
                        // tournament can hold a separate modification for each player and room.
                        pstmtSelect.setLong(index, tournamentId);
                        index++;
                        pstmtSelect.setString(index, pseudo);
                        index++;
                        pstmtSelect.setInt(index, roomType.getId());
                        resSelect = pstmtSelect.executeQuery();
                        if (resSelect.next()) {
                            //MODIFICATION DEJA PRESENTE, ON FAIT UN UPDATE
                            index = 0;
                            index++;
                            // Binding follows the UPDATE text: the 13 SET values first, then the
                            // three key values of the WHERE clause.
                            pstmtUpdate.setFloat(index, sessionType);
                            index++;
                            pstmtUpdate.setFloat(index, buyIn);
                            index++;
                            pstmtUpdate.setFloat(index, rake);
                            index++;
                            pstmtUpdate.setFloat(index, gain);
                            index++;
                            pstmtUpdate.setFloat(index, bounty);
                            index++;
                            pstmtUpdate.setFloat(index, rebuy_amount);
                            index++;
                            pstmtUpdate.setInt(index, nbPlayers);
                            index++;
                            pstmtUpdate.setInt(index, place);
                            index++;
                            pstmtUpdate.setInt(index, nbRebuys);
                            index++;
                            pstmtUpdate.setInt(index, currency);
                            index++;
                            pstmtUpdate.setInt(index, specialType);
                            index++;
                            pstmtUpdate.setInt(index, structure);
                            index++;
                            pstmtUpdate.setString(index, name);
                            index++;
                            pstmtUpdate.setLong(index, tournamentId);
                            index++;
                            pstmtUpdate.setString(index, pseudo);
                            index++;
                            pstmtUpdate.setInt(index, roomType.getId());
                            pstmtUpdate.addBatch();
                            nbBatchUpdate++;
                            // Update and insert batches flush every 20 rows on their own counters,
                            // like the tournament-name loader.
                            if (nbBatchUpdate % 20 == 0) {
                                pstmtUpdate.executeBatch();
                                pstmtUpdate.clearBatch();
                            }
                        } else {
                            //PAS DE MODIFICATION, ON FAIT UN INSERT
                            index = 0;
                            index++;
                            // The INSERT column list puts the three key columns last, so it binds
                            // in the same sequence as the UPDATE.
                            pstmtInsert.setFloat(index, sessionType);
                            index++;
                            pstmtInsert.setFloat(index, buyIn);
                            index++;
                            pstmtInsert.setFloat(index, rake);
                            index++;
                            pstmtInsert.setFloat(index, gain);
                            index++;
                            pstmtInsert.setFloat(index, bounty);
                            index++;
                            pstmtInsert.setFloat(index, rebuy_amount);
                            index++;
                            pstmtInsert.setInt(index, nbPlayers);
                            index++;
                            pstmtInsert.setInt(index, place);
                            index++;
                            pstmtInsert.setInt(index, nbRebuys);
                            index++;
                            pstmtInsert.setInt(index, currency);
                            index++;
                            pstmtInsert.setInt(index, specialType);
                            index++;
                            pstmtInsert.setInt(index, structure);
                            index++;
                            pstmtInsert.setString(index, name);
                            index++;
                            pstmtInsert.setLong(index, tournamentId);
                            index++;
                            pstmtInsert.setString(index, pseudo);
                            index++;
                            pstmtInsert.setInt(index, roomType.getId());
                            pstmtInsert.addBatch();
                            nbBatchInsert++;
                            if (nbBatchInsert % 20 == 0) {
                                pstmtInsert.executeBatch();
                                pstmtInsert.clearBatch();
                            }
                        }
                        //ON CHERCHE LE JOUEUR
                        PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(pseudo, roomType);
                        if (player != null) {
                            //EXISTE DEJA, ON FAIT AUSSI L'UPDATE DU TOURNOI
                            if (sessionType == 1) {
                                // isPerso chooses the H table over the O table, and the same
                                // choice is made again for each statement of this record.
                                if (player.isPerso()) {
                                    // This statement is prepared inside the loop. Each branch
                                    // below closes it before the next record assigns the variable
                                    // again.
                                    pstmtUpdateDatas = conn.prepareStatement("SELECT ID_T FROM TOURNAMENTS_V2_H1 WHERE TID=? AND PLAYER_ID_T=? AND SITE_ID_T=?");
                                } else {
                                    pstmtUpdateDatas = conn.prepareStatement("SELECT ID_T FROM TOURNAMENTS_V2_O1 WHERE TID=? AND PLAYER_ID_T=? AND SITE_ID_T=?");
                                }
                                index = 0;
                                index++;
                                pstmtUpdateDatas.setLong(index, tournamentId);
                                index++;
                                pstmtUpdateDatas.setInt(index, player.getId());
                                index++;
                                pstmtUpdateDatas.setInt(index, roomType.getId());
                                resUpdateDatas = pstmtUpdateDatas.executeQuery();
                                // Only the first matching tournament row is used. Its ID_T keys
                                // the tournament update and is also bound as TOURNAMENT_ID in the
                                // hand-summary update.
                                if (resUpdateDatas.next()) {
                                    int id_in_bd = resUpdateDatas.getInt(1);
                                    // The lookup cursor and statement are closed before the
                                    // variable is reused for the UPDATE, so no statement is left
                                    // open from the lookup.
                                    resUpdateDatas.close();
                                    pstmtUpdateDatas.close();
                                    //On a bien trouvé un id.
                                    if (player.isPerso()) {
                                        pstmtUpdateDatas = conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET BUYIN=?, LIMIT_DETAILS_T=?, SESSION_RAKE=?, AMOUNT_WON=?, BOUNTY=?, REBUY=?, PLAYERS=?, PLAYERS_GROUP=?, FINISH=?, FINISH_GROUP=?, NBREBUYS=?, CURRENCY_T=?, SPECIAL_TYPE=?, STRUCTURE=?, NAME=? WHERE ID_T=?");
                                    } else {
                                        pstmtUpdateDatas = conn.prepareStatement("UPDATE TOURNAMENTS_V2_O1 SET BUYIN=?, LIMIT_DETAILS_T=?, SESSION_RAKE=?, AMOUNT_WON=?, BOUNTY=?, REBUY=?, PLAYERS=?, PLAYERS_GROUP=?, FINISH=?, FINISH_GROUP=?, NBREBUYS=?, CURRENCY_T=?, SPECIAL_TYPE=?, STRUCTURE=?, NAME=? WHERE ID_T=?");
                                    }
                                    index = 0;
                                    index++;
                                    pstmtUpdateDatas.setFloat(index, buyIn);
                                    index++;
                                    // Limit details come from the buy-in through limits
                                    // configuration 1. The same call feeds the hand-summary update
                                    // below, so both tables get the same value.
                                    pstmtUpdateDatas.setInt(index, SelnolinApplication.getSessionService().getLimitsconfiguration(1).getLimitDetails(buyIn));
                                    index++;
                                    pstmtUpdateDatas.setFloat(index, rake);
                                    index++;
                                    pstmtUpdateDatas.setFloat(index, gain);
                                    index++;
                                    pstmtUpdateDatas.setFloat(index, bounty);
                                    index++;
                                    pstmtUpdateDatas.setFloat(index, rebuy_amount);
                                    index++;
                                    pstmtUpdateDatas.setInt(index, nbPlayers);
                                    index++;
                                    // PLAYERS_GROUP and FINISH_GROUP hold categories derived from
                                    // the player count and the finish place, stored next to the
                                    // raw values.
                                    pstmtUpdateDatas.setInt(index, SelnolinUtils.getEntriesCategoryOf(nbPlayers));
                                    index++;
                                    pstmtUpdateDatas.setInt(index, place);
                                    index++;
                                    pstmtUpdateDatas.setInt(index, SelnolinUtils.getFinishCategoryOf(place));
                                    index++;
                                    pstmtUpdateDatas.setInt(index, nbRebuys);
                                    index++;
                                    pstmtUpdateDatas.setInt(index, currency);
                                    index++;
                                    pstmtUpdateDatas.setInt(index, specialType);
                                    index++;
                                    pstmtUpdateDatas.setInt(index, structure);
                                    index++;
                                    pstmtUpdateDatas.setString(index, name);
                                    index++;
                                    pstmtUpdateDatas.setInt(index, id_in_bd);
                                    // Runs at once rather than in a batch, because the statement
                                    // is prepared for this one record and closed right after.
                                    pstmtUpdateDatas.execute();
                                    pstmtUpdateDatas.close();
                                    //ON UPDATE LES RESUMES DES MAINS
                                    if (player.isPerso()) {
                                        pstmtUpdateDatas = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1 SET LIMIT_DETAILS=?, CURRENCY=? WHERE TOURNAMENT_ID=?");
                                    } else {
                                        pstmtUpdateDatas = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1 SET LIMIT_DETAILS=?, CURRENCY=? WHERE TOURNAMENT_ID=?");
                                    }
                                    index = 0;
                                    index++;
                                    pstmtUpdateDatas.setInt(index, SelnolinApplication.getSessionService().getLimitsconfiguration(1).getLimitDetails(buyIn));
                                    index++;
                                    pstmtUpdateDatas.setInt(index, currency);
                                    index++;
                                    pstmtUpdateDatas.setInt(index, id_in_bd);
                                    pstmtUpdateDatas.execute();
                                    pstmtUpdateDatas.close();
                                } else {
                                    // No tournament row matches, so only the lookup resources are
                                    // released and no tournament data changes.
                                    resUpdateDatas.close();
                                    pstmtUpdateDatas.close();
                                }
                            } else {
                                // Same lookup as above, but against the H2 or O2 tournament table.
                                if (player.isPerso()) {
                                    pstmtUpdateDatas = conn.prepareStatement("SELECT ID_T FROM TOURNAMENTS_V2_H2 WHERE TID=? AND PLAYER_ID_T=? AND SITE_ID_T=?");
                                } else {
                                    pstmtUpdateDatas = conn.prepareStatement("SELECT ID_T FROM TOURNAMENTS_V2_O2 WHERE TID=? AND PLAYER_ID_T=? AND SITE_ID_T=?");
                                }
                                index = 0;
                                index++;
                                pstmtUpdateDatas.setLong(index, tournamentId);
                                index++;
                                pstmtUpdateDatas.setInt(index, player.getId());
                                index++;
                                pstmtUpdateDatas.setInt(index, roomType.getId());
                                resUpdateDatas = pstmtUpdateDatas.executeQuery();
                                if (resUpdateDatas.next()) {
                                    int id_in_bd = resUpdateDatas.getInt(1);
                                    resUpdateDatas.close();
                                    pstmtUpdateDatas.close();
                                    //On a bien trouvé un id.
                                    if (player.isPerso()) {
                                        // Only currency, special type and name are written to
                                        // these tables. The buy-in, rake, gain and counts from the
                                        // record are left out.
                                        pstmtUpdateDatas = conn.prepareStatement("UPDATE TOURNAMENTS_V2_H2 SET CURRENCY_T=?, SPECIAL_TYPE=?, NAME=? WHERE ID_T=?");
                                    } else {
                                        pstmtUpdateDatas = conn.prepareStatement("UPDATE TOURNAMENTS_V2_O2 SET CURRENCY_T=?, SPECIAL_TYPE=?, NAME=? WHERE ID_T=?");
                                    }
                                    index = 0;
                                    index++;
                                    pstmtUpdateDatas.setInt(index, currency);
                                    index++;
                                    pstmtUpdateDatas.setInt(index, specialType);
                                    index++;
                                    pstmtUpdateDatas.setString(index, name);
                                    index++;
                                    pstmtUpdateDatas.setInt(index, id_in_bd);
                                    pstmtUpdateDatas.execute();
                                    pstmtUpdateDatas.close();
                                    //ON UPDATE LES RESUMES DES MAINS
                                    if (player.isPerso()) {
                                        // Only the currency of the hand summaries changes here; no
                                        // limit details are written for this session type.
                                        pstmtUpdateDatas = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2 SET CURRENCY=? WHERE TOURNAMENT_ID=?");
                                    } else {
                                        pstmtUpdateDatas = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2 SET CURRENCY=? WHERE TOURNAMENT_ID=?");
                                    }
                                    index = 0;
                                    index++;
                                    pstmtUpdateDatas.setInt(index, currency);
                                    index++;
                                    pstmtUpdateDatas.setInt(index, id_in_bd);
                                    pstmtUpdateDatas.execute();
                                    pstmtUpdateDatas.close();
                                } else {
                                    resUpdateDatas.close();
                                    pstmtUpdateDatas.close();
                                }
                            }
                        }
                    }
                    // Reads the next tag line. The end marker ends the loop by nulling thirdLine;
                    // otherwise two more lines complete the triple.
                    firstLine = buffer.readLine();
                    if (firstLine.startsWith("--- END ---")) {
                        thirdLine = null;
                    } else {
                        secondLine = buffer.readLine();
                        thirdLine = buffer.readLine();
                    }
                }
                // Runs the inserts and updates still queued after the last full batch of 20.
                if (nbBatchInsert % 20 != 0) {
                    pstmtInsert.executeBatch();
                    pstmtInsert.clearBatch();
                }
                if (nbBatchUpdate % 20 != 0) {
                    pstmtUpdate.executeBatch();
                    pstmtUpdate.clearBatch();
                }
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                // The per-record statements were closed along the way. The finally block closes
                // whatever the last iteration left and then the connection.
                pstmtSelect.close();
            } catch (Exception e) {}
            try {
                resSelect.close();
            } catch (Exception e) {}
            try {
                pstmtInsert.close();
            } catch (Exception e) {}
            try {
                pstmtUpdate.close();
            } catch (Exception e) {}
            try {
                resUpdateDatas.close();
            } catch (Exception e) {}
            try {
                pstmtUpdateDatas.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Loads an exported logs file
     *
     * @param file      File
     */
    public void loadFile(File file) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        BufferedReader buffer = null;
        Reader reader = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("loadFile");
            // Loaded rows get no ORIGIN or SESSION_DATE value; those columns are not named in the
            // INSERT.
            pstmt = conn.prepareStatement("INSERT INTO LOGS (SITE_ID, SESSION_NAME, NAME, TYPE, SUB_TYPE, MESSAGE, PATH, DATE) VALUES (?,?,?,?,?,?,?,?)");
            // The file is decoded as UTF-8 whatever the platform's default charset is.
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            buffer = new BufferedReader(reader);
            String firstLine;
            String secondLine;
            String thirdLine;
            String fourthLine;
            firstLine = buffer.readLine();
            // Skips lines up to the first "1>" line. No end marker is checked, matching
            // getBufferToExport, which writes none.
            while (firstLine != null && !firstLine.startsWith("1>")) {
                firstLine = buffer.readLine();
            }
            // Each record is four lines, matching the four tagged lines that getBufferToExport
            // writes per log row.
            secondLine = buffer.readLine();
            thirdLine = buffer.readLine();
            fourthLine = buffer.readLine();
            int nbLogs = 0;
            // The loop runs while a name line could be read. A valid record also needs all four
            // tags.
            while (thirdLine != null) {
                // Every group read, valid or not, goes to the info log with its four lines joined
                // by "##".
                SelnolinUtils.info("LogManager.LoadFile()" + firstLine + "##" + secondLine + "##" + thirdLine + "##" + fourthLine);
                if (firstLine.startsWith("1>") && secondLine.startsWith("2->") && thirdLine.startsWith("3-->") && fourthLine.startsWith("4--->")) {
                    // The first four comma-separated fields are date, site, type and sub-type. The
                    // path is everything after the fourth comma, so a path such as a,b.txt keeps
                    // its comma.
                    firstLine = firstLine.substring(2);
                    String dateStr = firstLine.substring(0, firstLine.indexOf(","));
                    firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                    String sidStr = firstLine.substring(0, firstLine.indexOf(","));
                    firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                    String typeStr = firstLine.substring(0, firstLine.indexOf(","));
                    firstLine = firstLine.substring(firstLine.indexOf(",") + 1);
                    String subTypeStr = firstLine.substring(0, firstLine.indexOf(","));
                    String path = firstLine.substring(firstLine.indexOf(",") + 1);
                    String sessionName = secondLine.substring(3);
                    String name = thirdLine.substring(4);
                    String message = fourthLine.substring(5);
                    int index = 0;
                    int type = Integer.parseInt(typeStr);
                    int subType = Integer.parseInt(subTypeStr);
                    int siteId = Integer.parseInt(sidStr);
                    // The date text written by getBufferToExport is parsed by the pojava DateTime
                    // class and turned into epoch milliseconds for the SQL Timestamp.
                    DateTime date = new DateTime(dateStr);
                    Timestamp time = new Timestamp(date.toMillis());
                    index++;
                    pstmt.setInt(index, siteId);
                    index++;
                    pstmt.setString(index, sessionName);
                    index++;
                    pstmt.setString(index, name);
                    index++;
                    pstmt.setInt(index, type);
                    index++;
                    pstmt.setInt(index, subType);
                    index++;
                    pstmt.setString(index, path);
                    index++;
                    pstmt.setString(index, message);
                    index++;
                    pstmt.setTimestamp(index, time);
                    pstmt.addBatch();
                    nbLogs++;
                    // Flushes every 20 queued logs, so with 45 valid records batches run at 20 and
                    // 40 and the last 5 run after the loop.
                    if (nbLogs % 20 == 0) {
                        pstmt.executeBatch();
                        pstmt.clearBatch();
                    }
                }
                // The next group is read as four fresh lines whether or not the last group was
                // valid. The tag check decides which groups are stored.
                firstLine = buffer.readLine();
                secondLine = buffer.readLine();
                thirdLine = buffer.readLine();
                fourthLine = buffer.readLine();
            }
            // Runs the logs still queued after the last full batch of 20.
            if (nbLogs % 20 != 0) {
                pstmt.executeBatch();
                pstmt.clearBatch();
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                // The reader and the wrapping buffer are both closed; closing either one releases
                // the file stream.
                reader.close();
            } catch (Exception e) {}
            try {
                buffer.close();
            } catch (Exception e) {}
            try {
                pstmt.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Export des logs
     * @param filters   On choisit les type de logs
     */
    public StringBuffer getBufferToExport(int[] filters) {
        // The buffer is created outside the try, so the caller gets whatever was appended before a
        // failure, or an empty buffer if the query fails at once.
        StringBuffer strOutput = new StringBuffer();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("getBufferToExport");
            String where;
            // A null filter exports all logs. Otherwise the types are joined with OR, so {1, 3}
            // gives "WHERE type = 1 OR type = 3". An empty array makes filters[0] throw, and the
            // caller gets an empty buffer through the catch.
            if (filters == null) {
                where = "";
            } else {
                where = "WHERE type = " + filters[0];
                for (int i = 1; i < filters.length; i++) {
                    where += " OR type = " + filters[i];
                }
            }
            pstmt = conn.prepareStatement("SELECT * FROM LOGS " + where);
            res = pstmt.executeQuery();
            while (res.next()) {
                // Date, site id, type, sub-type and path come in the order loadFile reads them.
                // The path goes last because loadFile takes everything after the fourth comma as
                // the path.
                strOutput.append("1>" + res.getTimestamp("date") + "," + res.getInt("site_id") + "," + res.getInt("TYPE") + "," + res.getInt("SUB_TYPE") + "," + res.getString("PATH") + System.getProperty("line.separator"));
                // Session name, name and message each get their own tagged line, so commas in them
                // are kept intact.
                strOutput.append("2->" + res.getString("SESSION_NAME") + System.getProperty("line.separator"));
                strOutput.append("3-->" + res.getString("NAME") + System.getProperty("line.separator"));
                strOutput.append("4--->" + res.getString("MESSAGE") + System.getProperty("line.separator"));
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {}
            try {
                pstmt.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
        return strOutput;
    }

    /**
     * Adds the logs of a session
     * @param logs      Logs to add
     * @param paths     Paths used for the group logs
     * @param origin    Application
     */
    public void logSession(List<Log> logs, StringBuffer paths, int origin) {
        // When the data repository reports delayed inserts, the keyword DELAYED is added to the
        // INSERT; otherwise the plain INSERT is used.
        String delayed = SelnolinApplication.getDataRepository().delayedInserts()?"DELAYED":"";
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement pstmtSelect = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("logSession");
            pstmt = conn.prepareStatement("INSERT " + delayed + " INTO LOGS (ORIGIN, DATE, TYPE, SUB_TYPE, SITE_ID, SESSION_DATE, SESSION_NAME, PATH, MESSAGE) VALUES (?,?,?,?,?,?,?,?,?)");
            // The SELECT compares every column the INSERT writes, so a log is queued only when no
            // identical row already exists.
            pstmtSelect = conn.prepareStatement("SELECT ID FROM LOGS WHERE ORIGIN=? AND DATE=? AND TYPE=? AND SUB_TYPE=? AND SITE_ID=? AND SESSION_DATE=? AND SESSION_NAME=? AND PATH=? AND MESSAGE=?");
            // The Calendar is read once for all logs of this call, so they share one DATE value.
            // getLogsCount, getLogsByError and getSessionLogs group by DATE, and that shared value
            // ties one call's logs into one group.
            Calendar cal = Calendar.getInstance();
            for (Log log : logs) {
                int index = 0;
                // Type of the log from its sub-type
                int type = LOG_IMPORT_TYPE_ERROR;
                switch (log.getSubType()) {
                    // Sub-type -100 maps to the OK log type.
                    case -100:
                        type = LOG_IMPORT_TYPE_OK;
                        break;
                    case ERROR_OTHERGAMES:
                    case ERROR_SESSION_NOT_ACCEPTED:
                    case ERROR_SESSION_WITH_OTHER_HERO:
                    case ERROR_NO_HANDS:
                    case ERROR_TS_WITHOUT_HH:
                    case ERROR_TS_NOT_FINISH:
                    case ERROR_BUYIN_NOT_FOUND:
                    case ERROR_TOURNAMENTSUMMARY:
                    case ERROR_HAND_MISSED:
                    case ERROR_NUM_TABLE:
                    case ERROR_PLAYERS_UNRECOGNIZED:
                    case ERROR_CHIPS:
                    case ERROR_DATE:
                    case ERROR_HERO:
                    case ERROR_ENTETE:
                    case ERROR_WINNER:
                    case ERROR_STREET:
                    case ERROR_TCHAT:
                    case ERROR_BUTTON:
                    case ERROR_BLINDS:
                    case ERROR_CARDS:
                    case ERROR_ACTION:
                    case ERROR_LOADSUMMARY:
                    case ERROR_UNKWON:
                        type = LOG_IMPORT_TYPE_ERROR;
                        break;
                    // A duplicate sub-type maps to the duplicate log type, which changes which
                    // path is stored below.
                    case DOUBLON:
                        type = LOG_IMPORT_TYPE_DOUBLON;
                        break;
                }
                index++;
                pstmtSelect.setInt(index, origin);
                index++;
                pstmtSelect.setTimestamp(index, new Timestamp(cal.getTimeInMillis()));
                index++;
                pstmtSelect.setInt(index, type);
                index++;
                pstmtSelect.setInt(index, log.getSubType());
                index++;
                pstmtSelect.setInt(index, log.getRoomType().getId());
                Timestamp sessionDate = log.getSessionDate();
                // A session date of 0 ms is replaced by the current time. The replacement is used
                // for both the check and the insert, so the two agree.
                if (sessionDate.getTime() == 0) {
                    sessionDate = new Timestamp(Calendar.getInstance().getTime().getTime());
                }
                index++;
                pstmtSelect.setTimestamp(index, sessionDate);
                index++;
                pstmtSelect.setString(index, log.getSessionName());
                // Duplicate logs store the caller's whole paths buffer instead of the log's own
                // path, in both the check and the insert.
                if (type == LOG_IMPORT_TYPE_DOUBLON) {
                    index++;
                    pstmtSelect.setString(index, paths.toString());
                } else {
                    index++;
                    pstmtSelect.setString(index, log.getPath());
                }
                index++;
                pstmtSelect.setString(index, log.getMessage());
                res = pstmtSelect.executeQuery();
                // Resets the position counter so the INSERT binds from its first parameter.
                index=0;
                // Only logs without an existing identical row are queued.
                if (!res.next()) {
                    index++;
                    pstmt.setInt(index, origin);
                    index++;
                    pstmt.setTimestamp(index, new Timestamp(cal.getTimeInMillis()));
                    index++;
                    pstmt.setInt(index, type);
                    index++;
                    pstmt.setInt(index, log.getSubType());
                    index++;
                    pstmt.setInt(index, log.getRoomType().getId());
                    index++;
                    pstmt.setTimestamp(index, sessionDate);
                    index++;
                    pstmt.setString(index, log.getSessionName());
                    if (type == LOG_IMPORT_TYPE_DOUBLON) {
                        index++;
                        pstmt.setString(index, paths.toString());
                    } else {
                        index++;
                        pstmt.setString(index, log.getPath());
                    }
                    index++;
                    pstmt.setString(index, log.getMessage());
                    pstmt.addBatch();
                }
                // Each log's result set is closed before the next select runs.
                res.close();
            }
            // All queued inserts run in one batch here, so an exception earlier in the loop leaves
            // the whole list unwritten.
            pstmt.executeBatch();
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                pstmt.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Logs an unrecognized file
     * @param file      Unrecognized file
     * @param message   Message
     */
    public void logUnrecognizedFile(File file, String message) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("logUnrecognizedFile");
            // Only six columns are given values; ORIGIN and DATE are not part of this INSERT.
            pstmt = conn.prepareStatement("INSERT INTO LOGS (TYPE, SUB_TYPE, SITE_ID, SESSION_NAME, PATH, MESSAGE) VALUES (?,?,?,?,?,?)");
            int index = 0;
            index++;
            pstmt.setInt(index, LOG_IMPORT_TYPE_ERROR);
            index++;
            // The log type is error, with fixed sub-type 4000 and site id 0.
            pstmt.setInt(index, 4000);
            index++;
            pstmt.setInt(index, 0);
            index++;
            // The session name is a localized label from the message bundle rather than a file or
            // session value.
            pstmt.setString(index, I18NManager.getMessage("logs.type.15"));
            index++;
            // The absolute path becomes the PATH value, so the row passes the PATH<>'' filter of
            // the count and list queries.
            pstmt.setString(index, file.getAbsolutePath());
            // Messages longer than 2500 characters are cut to their first 2499, so a
            // 3000-character message is stored with 2499.
            if (message.length() > 2500) {
                message = message.substring(0, 2499);
            }
            index++;
            pstmt.setString(index, message);
            pstmt.execute();
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                pstmt.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Gets the import logs count by log type
     *
     * @param startDate   Le startDate des données
     * @return le nombre de logs d'import par type
     */
    public HashMap<Integer, Log> getImportLogsCount(Date startDate) {
        // Each of the four import log types maps to a Log that carries only its count. Origin 1 is
        // passed each time, so only logs of that origin are counted.
        HashMap<Integer, Log> logs = new HashMap<Integer, Log>();
        logs.put(LOG_IMPORT_TYPE_OK, new Log().setNbLogs(getLogsCount(LOG_IMPORT_TYPE_OK, startDate, 1)));
        logs.put(LOG_IMPORT_TYPE_DOUBLON, new Log().setNbLogs(getLogsCount(LOG_IMPORT_TYPE_DOUBLON, startDate, 1)));
        logs.put(LOG_IMPORT_TYPE_ERROR, new Log().setNbLogs(getLogsCount(LOG_IMPORT_TYPE_ERROR, startDate, 1)));
        logs.put(LOG_IMPORT_TYPE_UNKNOWN, new Log().setNbLogs(getLogsCount(LOG_IMPORT_TYPE_UNKNOWN, startDate, 1)));
        return logs;
    }

    /**
     * Gets the logs count for a log type
     * @param logType Type de log
     * @param startDate Le startDate des données
     * @param origin Application
     * @return le nombre de logs existant
     */
    public int getLogsCount(int logType, Date startDate, int origin) {
        // PATH<>'' drops logs with an empty path. Origin, date and type are added only when
        // non-zero or non-null, so 0 or null means no filter. Origin 1, a date and type 2 give
        // "WHERE PATH<>'' AND ORIGIN = 1 AND DATE>=? AND TYPE=2".
        String where = "WHERE PATH<>'' ";
        if (origin != 0) {
            where += " AND ORIGIN = " + origin;
        }
        if (startDate != null) {
            where += " AND DATE>=? "  ;
        }
        if (logType != 0) {
            where += " AND TYPE=" + logType;
        }
        int nbLogs = 0;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("getLogsCount");
            // The result counts groups, not rows. Rows sharing path, site, session name and date
            // count once, so five messages from one logSession call for one file add 1.
            String sql = "SELECT *,count(ID) as NB FROM LOGS " + where + " GROUP BY PATH,SITE_ID,SESSION_NAME,DATE";
            pstmt = conn.prepareStatement(sql);
            // The date is the only bound parameter, so it is always parameter 1 when present.
            if (startDate != null) {
                pstmt.setTimestamp(1, new Timestamp(startDate.getTime()));
            }
            res = pstmt.executeQuery();
            // Each grouped row adds one; the NB column is not read here.
            while (res.next()) {
                nbLogs ++;
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {}
            try {
                pstmt.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
        return nbLogs;
    }

    /**
     * Gets import errors by error
     * @param type Type de log
     * @param subType Sous-type de log
     * @param startDate Le startDate des données
     * @param origin Application
     * @param order Ordre de l'affichage
     * @param direction Sens de l'ordre de l'affichage
     * @param start Borne inférieure
     * @param limit Nombre de lignes maximum
     * @return la liste des erreurs d'import pour un certain type
     */
    public TotalList<Log> getLogsByError(int type, int subType, Date startDate, int origin, String order, String direction, int start, int limit) {
        // Builds the same filter as getLogsCount, with an optional sub-type added; 0 skips a
        // filter.
        String where = "WHERE PATH<>'' ";
        if (type != 0) {
            where += " AND TYPE = " + type;
        }
        if (subType != 0) {
            where += " AND SUB_TYPE = " + subType;
        }
        if (origin != 0) {
            where += " AND ORIGIN = " + origin;
        }
        if (startDate != null) {
            where += " AND DATE>=? "  ;
        }
        TotalList<Log> logs = new TotalList<Log>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        int total = 0;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("getLogsByError");
            // The total counts single rows, while the page query returns grouped rows, so the
            // total can exceed the number of groups.
            pstmt = conn.prepareStatement("SELECT COUNT(ID) FROM LOGS " + where);
            if (startDate != null) {
                pstmt.setTimestamp(1, new Timestamp(startDate.getTime()));
            }
            res =  pstmt.executeQuery();
            if (res.next()) {
                // The column label COUNT(ID) is read by name as the database reports it for the
                // unaliased expression.
                total = res.getInt("COUNT(ID)");
            }
            res.close();
            pstmt.close();
            // The order column is backquoted and the direction reduced to ASC or DESC. start and
            // limit are ints, so only numbers reach LIMIT offset,count. For example, start 40 and
            // limit 20 returns groups 41 to 60.
            String sql = "SELECT *,count(ID) as NB FROM LOGS " + where + " GROUP BY PATH,SITE_ID,SESSION_NAME,DATE ORDER BY " + quoteColumn(order) + " " + sortDirection(direction) + " LIMIT " + start + "," + limit;
            pstmt = conn.prepareStatement(sql);
            if (startDate != null) {
                pstmt.setTimestamp(1, new Timestamp(startDate.getTime()));
            }
            res = pstmt.executeQuery();
            while (res.next()) {
                // For columns outside the GROUP BY, such as ID and MESSAGE, SELECT * returns the
                // values of one row of the group. NB holds the group's row count.
                int id = res.getInt("ID");
                int logOrigin = res.getInt("ORIGIN");
                int nb = res.getInt("NB");
                Timestamp date = res.getTimestamp("DATE");
                Log log = new Log(id, logOrigin, date);
                log.setNbLogs(nb);
                log.setType(res.getInt("TYPE"));
                log.setSubType(res.getInt("SUB_TYPE"));
                log.setRoomType(RoomsVariables.RoomType.get(res.getInt("SITE_ID")));
                // A failure reading SESSION_DATE is ignored, so the log is still listed without a
                // session date.
                try {
                    log.setSessionDate(res.getTimestamp("SESSION_DATE"));
                } catch (Exception e) {

                }
                log.setSessionName(res.getString("SESSION_NAME"));
                log.setPath(res.getString("PATH"));
                log.setMessage(res.getString("MESSAGE"));
                logs.add(log);
            }
            // The total is set after the page is filled and stays 0 if the count query failed.
            logs.setTotal(total);
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {}
            try {
                pstmt.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
        return logs;
    }

    /**
     * Gets the logs concerning a session file
     * @param originalLog Log du fichier
     * @param order      Ordre de l'affichage
     * @param direction  Sens de l'ordre de l'affichage
     * @param start       Borne inférieure
     * @param limit       Nombre de lignes maximum
     * @return les logs existants sur un fichier
     */
    public TotalList<Log> getSessionLogs(Log originalLog, String order, String direction, int start, int limit) {
        // These four values identify the group that a Log from getLogsByError represents, so
        // passing such a Log lists the rows behind it.
        String where =  "WHERE PATH=? AND SITE_ID=? AND SESSION_NAME=? AND DATE=?";
        String orderColumn = quoteColumn(order);
        String orderDirection = sortDirection(direction);
        // When sorting by TYPE, ID is added in the same direction as a tie-breaker, so rows with
        // equal types keep a fixed order across pages.
        if (order.equals("TYPE")) {
            where = "SELECT * FROM LOGS " + where + " ORDER BY " + orderColumn + " " + orderDirection + ", ID " + orderDirection + " LIMIT " + start + "," + limit;
        } else {
            where = "SELECT * FROM LOGS " + where + " ORDER BY " + orderColumn + " " + orderDirection + " LIMIT " + start + "," + limit;
        }
        TotalList<Log> logs = new TotalList<Log>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("getSessionLogs");
            pstmt = conn.prepareStatement(where);
            int index = 0;
            index++;
            // Binding order follows the WHERE clause: path, site id, session name, then date.
            pstmt.setString(index, originalLog.getPath());
            index++;
            pstmt.setInt(index, originalLog.getRoomType().getId());
            index++;
            pstmt.setString(index, originalLog.getSessionName());
            index++;
            // DATE must match exactly. This matches the shared timestamp that logSession gives all
            // logs of one call.
            pstmt.setTimestamp(index, originalLog.getDate());
            res = pstmt.executeQuery();
            while (res.next()) {
                int id = res.getInt("ID");
                int logOrigin = res.getInt("ORIGIN");
                // SESSION_DATE is not read here, so these Log objects carry no session date.
                Timestamp date = res.getTimestamp("date");
                Log log = new Log(id, logOrigin, date);
                log.setType(res.getInt("TYPE"));
                log.setSubType(res.getInt("SUB_TYPE"));
                log.setRoomType(RoomsVariables.RoomType.get(res.getInt("SITE_ID")));
                log.setSessionName(res.getString("SESSION_NAME"));
                log.setPath(res.getString("PATH"));
                log.setMessage(res.getString("MESSAGE"));
                logs.add(log);
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {}
            try {
                pstmt.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
        return logs;
    }

    /**
     * Quotes a column name for an ORDER BY clause
     * @param column Column name
     * @return the quoted column name
     */
    private static String quoteColumn(String column) {
        // Wraps the name in backquotes and doubles any backquote inside it. TYPE becomes `TYPE`,
        // and a`b becomes `a``b`, so the name can't end the quoted identifier early.
        return "`" + column.replace("`", "``") + "`";
    }

    /**
     * Normalizes a sort direction
     * @param direction Sens de l'ordre de l'affichage
     * @return DESC or ASC
     */
    private static String sortDirection(String direction) {
        // Only DESC, in any case and with outer spaces trimmed, gives DESC; " desc " gives DESC.
        // Anything else, null included, gives ASC.
        return direction != null && "DESC".equalsIgnoreCase(direction.trim()) ? "DESC" : "ASC";
    }

    /**
     * Clears the logs by types
     * @param type     Type des logs ou 0 pour tous les types
     */
    public void clearLogsByType(int type) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("clearLogsByType");
            // Type 0 empties the whole table with TRUNCATE instead of deleting the rows of one
            // type.
            if (type != 0) {
                // The statement text is written to the application log at error level before it
                // runs.
                SelnolinUtils.error("DELETE FROM LOGS WHERE type =" + type);
                pstmt = conn.prepareStatement("DELETE FROM LOGS WHERE type =?");
                pstmt.setInt(1, type);
                pstmt.execute();
            } else {
                pstmt = conn.prepareStatement("TRUNCATE TABLE LOGS");
                pstmt.execute();
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                pstmt.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Clears all the logs
     */
    public void clearLogs() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("clearLogs");
            // Removes every row whatever its type, the same effect as clearLogsByType(0).
            pstmt = conn.prepareStatement("TRUNCATE TABLE LOGS");
            pstmt.execute();
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                pstmt.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Purge des logs si depasse 10000 entrées
     */
    public void purgeLogs() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("purgeLogs");
            // This MySQL statement lists the logs_path index if it exists; an empty result means
            // the index is absent.
            pstmt = conn.prepareStatement("SHOW INDEXES from LOGS where Key_name='logs_path'");
            res = pstmt.executeQuery();
            if (!res.next()) {
                pstmt.close();
                //On créé l'index sur le path des logs
                try {
                    // Indexes the first 333 characters of PATH, the column the queries above
                    // filter and group on. A failure here is logged and the purge goes on.
                    pstmt = conn.prepareStatement("CREATE INDEX `logs_path`  ON `logs`  (PATH(333))");
                    pstmt.execute();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                }
            }
            pstmt.close();
            res.close();
            //On limite le nombre de logs à 10000
            pstmt = conn.prepareStatement("SELECT ID FROM LOGS ORDER BY ID DESC LIMIT 10000,1");
            res = pstmt.executeQuery();
            int id = -1;
            if (res.next()) {
                id = res.getInt(1);
            }
            res.close();
            pstmt.close();
            if (id != -1) {
                pstmt = conn.prepareStatement("DELETE FROM LOGS WHERE ID<=?");
                int index = 0;
                index++;
                pstmt.setInt(index, id);
                pstmt.execute();
            }

            //On vide les logs si la propriété logs_x2_purge n'existe pas
            if (!SelnolinApplication.getParametersService().propertyExists("logs_x2_purge")) {
                pstmt = conn.prepareStatement("TRUNCATE TABLE LOGS");
                pstmt.execute();
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {}
            try {
                pstmt.close();
            } catch (Exception e) {}
            try {
                conn.close();
            } catch (Exception e) {}
        }
    }
}
