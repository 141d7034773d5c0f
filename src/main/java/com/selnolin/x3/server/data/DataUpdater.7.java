package com.selnolin.x3.server.data;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.common.HandsVariables;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DataUpdater implements HandsVariables, HudsVariables, LogsVariables, StatisticVariables, MysqlVariables, FilterVariables, ResultsVariables {

    /**
     * Runs each one-time schema or data migration at most once, each behind its own flag name in
     * the parameters service. Most blocks record their flag after the finally, even when the
     * statement failed and was only logged, so a failed step is not tried again on the next start.
     */
    private void updateTableTournaments() {

        if (!SelnolinApplication.getParametersService().updateExists("tournaments_logs_state_v2")) {
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.hands_indexation"));
            Connection conn = null;
            PreparedStatement pstmtUpdate = null;
            try {
                conn = getConnection("checkSQL");
                try {
                    pstmtUpdate = conn.prepareStatement("ALTER TABLE tournaments_logs_v2 ADD state tinyint(1) NOT NULL DEFAULT '0'");
                    pstmtUpdate.execute();
                    pstmtUpdate.close();
                } catch (Exception e) {
                    // A message starting with "Duplicate" means the column already exists. That
                    // case is only logged briefly, and the flag is still recorded.
                    if (e.getMessage().startsWith("Duplicate")) {
                        SelnolinUtils.error("column state already created");
                    } else {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                }

            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    // The statement may already be closed or still null. Closing a closed JDBC
                    // statement has no effect, and the null case is swallowed by the empty catch.
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
            SelnolinApplication.getParametersService().addUpdate("tournaments_logs_state_v2", true);

        }

        if (!SelnolinApplication.getParametersService().updateExists("logs_state_index")) {
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));
            Connection conn = null;
            PreparedStatement pstmt = null;
            try {
                conn = getConnection("checkSQL");
                /*
                 * Création d'un index
                 */
                pstmt = conn.prepareStatement(
                        "CREATE INDEX logs_state  ON tournaments_logs_v2 (state)");
                pstmt.execute();
                pstmt.close();

            } catch (Exception e) {
                // Same Duplicate handling as the column above, here for an index that already
                // exists.
                if (e.getMessage().startsWith("Duplicate")) {
                    SelnolinUtils.error("column logs_state already created");
                } else {
                    SelnolinUtils.error(e.getMessage(), e);
                }
            } finally {
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }

            }
            SelnolinApplication.getParametersService().addUpdate("logs_state_index", true);
            // Clears the progress line so the next step starts with no leftover text.
            SelnolinApplication.getWindow().splash.setProgressText("");
        }
        if (!SelnolinApplication.getParametersService().updateExists("handsSum_update_V2_init")) {
            Connection conn = null;
            PreparedStatement pstmtUpdate = null;
            try {
                conn = getConnection("checkSQL");

                // STATE defaults to -1, which marks every existing tournament for the migration_V2
                // rebuild. Unlike the other ALTERs, there is no Duplicate check here, so any error
                // is logged in full.
                pstmtUpdate = conn.prepareStatement("ALTER TABLE `tournaments` ADD `state` int NOT NULL DEFAULT '-1'");
                pstmtUpdate.executeUpdate();

            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
            SelnolinApplication.getParametersService().addUpdate("handsSum_update_V2_init", true);
        }

        if (!SelnolinApplication.getParametersService().updateExists("hands_plo_1")) {
            // Four tables with two ALTERs each gives 8 steps.
            int totalStep = 8;
            int currentStep = 0;
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands") + " - " + currentStep + "/" + totalStep);
            Connection conn = null;
            PreparedStatement pstmtUpdate = null;
            try {
                conn = getConnection("checkSQL");
                String tablesName[] = {"hands_summaries_V2_h1", "hands_summaries_V2_h2", "hands_summaries_V2_o1", "hands_summaries_V2_o2"};
                for (String tableName : tablesName) {
                    currentStep = currentStep + 1;
                    SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands") + " - " + currentStep + "/" + totalStep);
                    try {

                        // The table name is concatenated but comes only from the fixed array
                        // above.
                        pstmtUpdate = conn.prepareStatement("ALTER TABLE `" + tableName + "` MODIFY HOLECARD2 smallint NOT NULL DEFAULT '0';");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                    currentStep = currentStep + 1;
                    SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands") + " - " + currentStep + "/" + totalStep);
                    try {

                        pstmtUpdate = conn.prepareStatement("ALTER TABLE `" + tableName + "` MODIFY HOLECARD1 smallint NOT NULL DEFAULT '0';");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                    // Recorded once per table pass. If the connection fails before the loop, the
                    // flag stays unset and the step runs on the next start.
                    SelnolinApplication.getParametersService().addUpdate("hands_plo_1", true);
                }
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        // Rebuilds every tournament still at STATE -1 from its stored hand logs, saves it, then
        // sets its STATE to 0. This depends on the STATE column added by the
        // handsSum_update_V2_init block above, so that block must stay first.
        if (!SelnolinApplication.getParametersService().updateExists("migration_V2")) {
            /*
             * Ajout du bouton switch version
             */
            boolean skiped = false;
            // Shown only while the V2 migration runs and hidden again once it completes.
            SelnolinApplication.getWindow().splash.getSwitchVersionButton().setVisible(true);
            /*
             * Ajout du bouton skip
             */
            SelnolinApplication.getWindow().splash.setSkip(false);
            SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
            SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_exit"));
            // The number of tournaments is shown as text, so the bar itself has no fixed end.
            SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.migration.v2"));
            Connection conn = null;
            PreparedStatement pstmtSelectTournamentsSummariesInfos = null, pstmtSelectTournamentsInfos = null;
            ResultSet res = null;
            PreparedStatement pstmtSelectHands = null, pstmtSelectHandLogs = null, pstmtCount = null;
            ResultSet resCount = null, resLogs = null;
            PreparedStatement pstmtUpdateTournamentsState = null;
            List<Integer> tournamentsToDo = new ArrayList<Integer>();
            try {
                conn = getConnection("checkSQL");
                pstmtCount = conn.prepareStatement("SELECT ID FROM TOURNAMENTS WHERE STATE = -1");
                resCount = pstmtCount.executeQuery();
                while (resCount.next()) {
                    tournamentsToDo.add(resCount.getInt(1));
                }
                int total = tournamentsToDo.size();
                int nbManaged = 0;
                SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.showdownToUpdate.running").replace("[MANAGED]", nbManaged + "").replace("[TOTAL]", total + ""));
                // Logged through the error channel even though it is only a count of tournaments
                // still to rebuild.
                SelnolinUtils.error("NB TID TO UPDATE : " + tournamentsToDo.size());
                int tournamentID;

                pstmtSelectTournamentsInfos = conn.prepareStatement("SELECT * FROM TOURNAMENTS WHERE ID=?");
                pstmtSelectTournamentsSummariesInfos = conn.prepareStatement("SELECT * FROM TOURNAMENTS_SUMMARIES WHERE TOURNAMENT_ID=?");
                pstmtUpdateTournamentsState = conn.prepareStatement("UPDATE TOURNAMENTS SET STATE = 0 WHERE ID=?");
                for (int i = 0; i < tournamentsToDo.size(); i++) {
                    // The skip request is checked only between tournaments, so the tournament in
                    // progress always finishes before the loop stops.
                    if (SelnolinApplication.getWindow().splash.isSkip()) {
                        skiped = true;
                        break;
                    }
                    tournamentID = tournamentsToDo.get(i);
                    // Stays REPLAYER when the TOURNAMENTS row is missing. In that case the session
                    // keeps only its id and the hands.
                    RoomsVariables.RoomType roomType = RoomsVariables.RoomType.REPLAYER;
                    PokerSession session = new PokerSession("UPDATE");
                    session.setId(tournamentID);
                    pstmtSelectTournamentsInfos.setInt(1, tournamentID);
                    res = pstmtSelectTournamentsInfos.executeQuery();
                    if (res.next()) {
                        session.setName(res.getString("NAME"));
                        session.setTidTemp(res.getString("FACEBOOK_ID"));
                        session.setTid(res.getLong("TID"));
                        session.setGameVariant(PokerVariables.GameVariant.get(res.getInt("GAME_VARIANT")));
                        session.setSessionType(res.getInt("SESSION_TYPE"));
                        session.setBuyInWithRake(res.getFloat("BUYIN"));
                        session.setBbCashGame(res.getFloat("CG_BB"));
                        session.setRebuy(res.getFloat("REBUY"));
                        session.setGameSpecialty(GameSpecialty.get(res.getInt("SPECIAL_TYPE")));
                        session.setGameStructure(GameStructure.get(res.getInt("STRUCTURE")));
                        session.setStartDate(res.getTimestamp("START_DATE"), true);
                        session.setEndDate(res.getTimestamp("END_DATE"), true);
                        roomType = RoomsVariables.RoomType.get(res.getInt("SITE_ID"));
                        session.setRoomType(roomType);
                        session.setNbPlayers(res.getInt("PLAYERS"));
                        session.setNbSeats(res.getInt("SEATS"));
                        session.setCurrency(PokerVariables.Currency.get(res.getInt("CURRENCY")));
                        session.setSaved(true);
                    }
                    res.close();

                    // Ordered by start date so hands are added to the session in the order they
                    // were played.
                    pstmtSelectHands = conn.prepareStatement("SELECT ID, TABLE_ID FROM HANDS where HANDS.TOURNAMENT_ID=? ORDER BY START_DATE ASC");
                    pstmtSelectHands.setInt(1, tournamentID);
                    res = pstmtSelectHands.executeQuery();
                    while (res.next()) {
                        int handId = res.getInt(1);
                        int tableId = res.getInt(2);
                        // Only the first LOGS row per hand is read. A hand with no row is left out
                        // of the session.
                        pstmtSelectHandLogs = conn.prepareStatement("SELECT LOGS FROM TOURNAMENTS_LOGS where HAND_ID=?");
                        pstmtSelectHandLogs.setInt(1, handId);
                        resLogs = pstmtSelectHandLogs.executeQuery();
                        if (resLogs.next()) {
                            try {
                                String logHand = resLogs.getString("LOGS");
                                try {
                                    // Closed before the replay because a new statement is prepared
                                    // for every hand.
                                    pstmtSelectHandLogs.close();
                                    resLogs.close();
                                } catch (Exception e) {
                                }
                                PokerHand hand = SelnolinApplication.getSessionService().getReplayHand(logHand, session);
                                hand.setTable(tableId);
                                hand.finaliseHand(true, true);
                                for (PokerPlayer player : hand.getPlayers()) {
                                    if (player != null) {
                                        // Reference comparison: only the exact player object the
                                        // hand returns as hero sets the session's hero name.
                                        if (hand.getHero() == player) {
                                            session.setPseudoHero(player.getPseudo());
                                        }
                                        // Chips won is final chips minus starting chips, e.g. 2300
                                        // - 1500 = 800. A start of 0 or below gives 0 instead.
                                        if (hand.getPlayerStartingChips(player) > 0) {
                                            player.setChipsWon(player.getChips() - hand.getPlayerStartingChips(player));
                                        } else {
                                            player.setChipsWon(0f);
                                        }
                                        player.setZone(hand);
                                    }
                                }
                                hand.setId(handId);
                                SelnolinApplication.getSessionService().makeStats(hand, false);
                                session.addHand(hand, false, true);

                            } catch (Exception e) {
                                SelnolinUtils.error(e.getMessage(), e);
                            }

                        }

                    }
                    res.close();
                    pstmtSelectTournamentsSummariesInfos.setInt(1, tournamentID);
                    res = pstmtSelectTournamentsSummariesInfos.executeQuery();
                    while (res.next()) {
                        // A summary player not found among the replayed hands is added as a new,
                        // empty player before the summary values are set.
                        PokerPlayer player = session.getPlayer(SelnolinApplication.getPlayerService().getPlayer(res.getInt("PLAYER_ID")));
                        if (player == null) {
                            player = new PokerPlayer();
                            session.addPlayer(player);
                        }
                        // Overwritten by every summary row, so the last row read sets the session
                        // rake.
                        session.setRake(res.getFloat("SESSION_RAKE"));
                        player.setNbRebuys(res.getInt("NBREBUYS"));
                        // The same AMOUNT_WON value goes to both the raw gain and the amount won.
                        player.setRawGain(res.getFloat("AMOUNT_WON"));
                        player.setAmountWon(res.getFloat("AMOUNT_WON"));
                        player.setNbBb(res.getFloat("BIGBLIND"));
                        player.setNbBbEv(res.getFloat("BIGBLIND_EV"));
                        player.setFinish(res.getInt("FINISH"));
                    }
                    res.close();

                    // The save comes before the STATE update. If the save throws, the outer catch
                    // ends the whole migration: this tournament stays at -1, and the flags below
                    // are not recorded.
                    session.save(1, false);
                    nbManaged++;
                    // Each tournament is marked right after its own save, so the -1 query only
                    // returns tournaments not yet rebuilt.
                    pstmtUpdateTournamentsState.setInt(1, tournamentID);
                    pstmtUpdateTournamentsState.execute();
                    SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.showdownToUpdate.running").replace("[MANAGED]", nbManaged + "").replace("[TOTAL]", total + ""));

                }
                // On skip the window exits with no default module chosen. Otherwise the modules
                // are set from the hand counts.
                if (skiped) {
                    SelnolinApplication.getWindow().exit(true);
                } else {
                    try {
                        /*
                         * ON VA CHECHER QUELLE TYPE DE SESSION CONTIENT LE
                         * PLUS DE MAINS, ON FERA AFFICHER CE TYPE PAR DEFAUT
                         */
                        if (pstmtSelectHands != null) {
                            pstmtSelectHands.close();
                        }
                        pstmtSelectHands = conn.prepareStatement("SELECT count(ID) FROM hands_summaries_v2_h1");
                        res = pstmtSelectHands.executeQuery();
                        // A count query always returns exactly one row, so next() is not checked.
                        res.next();
                        int nbHandsMTT = res.getInt(1);
                        res.close();
                        pstmtSelectHands.close();
                        
                        pstmtSelectHands = conn.prepareStatement("SELECT count(ID) FROM hands_summaries_v2_h2");
                        res = pstmtSelectHands.executeQuery();
                        res.next();
                        int nbHandsCASH = res.getInt(1);
                        res.close();
                        pstmtSelectHands.close();
                        
                        // Default module is 1 (h1 table) unless h2 strictly has more hands. A tie,
                        // e.g. 5000 and 5000, keeps 1.
                        int mostUsedSessionType = 1;
                        if (nbHandsCASH > nbHandsMTT){
                            mostUsedSessionType = 2;
                        }
                        SelnolinApplication.getParametersService().updateProperty("globaltab.2.module", mostUsedSessionType);
                        SelnolinApplication.getParametersService().updateProperty("globaltab.3.module", mostUsedSessionType);
                        SelnolinApplication.getParametersService().updateProperty("globaltab.10.module", mostUsedSessionType);
                        SelnolinApplication.getParametersService().updateProperty("globaltab.6.module", mostUsedSessionType);
                        SelnolinApplication.getParametersService().updateProperty("globaltab.9.module", mostUsedSessionType);
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                }
                // Besides its own flag, this records the flags of later migrations. A full V2
                // rebuild then counts as having done them, and the time zone block below is
                // skipped in the same run.
                SelnolinApplication.getParametersService().addUpdate("migration_V2", true);
                SelnolinApplication.getParametersService().addUpdate("migration_V2_AF_finish", true);
                SelnolinApplication.getParametersService().addUpdate("migration_V2_RFI_IN_SB_2.0.2", true);
                SelnolinApplication.getParametersService().addUpdate("migration_V2_ZONES_2.2.0", true);
                SelnolinApplication.getParametersService().addUpdate("migration_V2_TimeZone", true);
                SelnolinApplication.getParametersService().addUpdate("migration_2.3.6.0", true);
                SelnolinApplication.getParametersService().addUpdate("special_type_2.0.1", true);
                SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
                SelnolinApplication.getWindow().splash.getSwitchVersionButton().setVisible(false);

            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    resLogs.close();
                } catch (Exception e) {
                }
                try {
                    res.close();
                } catch (Exception e) {
                }
                try {
                    resCount.close();
                } catch (Exception e) {
                }
                try {
                    pstmtSelectTournamentsInfos.close();
                } catch (Exception e) {
                }
                try {
                    pstmtSelectTournamentsSummariesInfos.close();
                } catch (Exception e) {
                }
                try {
                    pstmtSelectHands.close();
                } catch (Exception e) {
                }
                try {
                    pstmtSelectHandLogs.close();
                } catch (Exception e) {
                }
                try {
                    pstmtCount.close();
                } catch (Exception e) {
                }
                try {
                    pstmtUpdateTournamentsState.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        if (!SelnolinApplication.getParametersService().updateExists("migration_V2_TimeZone")) {

            // getRawOffset is in milliseconds and ignores daylight saving. Integer division
            // truncates toward zero: +5:30 is 19,800,000 ms and gives 5, and -3:30 gives -3.
            SelnolinApplication.getParametersService().updateTimeZone(TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
            SelnolinApplication.getParametersService().addUpdate("migration_V2_TimeZone", true);
        }
        // Index on players by manual category. If it already exists, only a short message is
        // logged.
        if (!SelnolinApplication.getParametersService().updateExists("players_categories_index")) {
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.update_players_satistics_value"));
            Connection conn = null;
            PreparedStatement pstmt = null;
            try {
                conn = getConnection("checkSQL");
                /*
                 * Création d'un index
                 */
                pstmt = conn.prepareStatement(
                        "CREATE INDEX players_cat  ON players (category_manual)");
                pstmt.execute();
                pstmt.close();

            } catch (Exception e) {
                if (e.getMessage().startsWith("Duplicate")) {
                    SelnolinUtils.error("column players_cat already created");
                } else {
                    SelnolinUtils.error(e.getMessage(), e);
                }
            } finally {
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }

            }
            SelnolinApplication.getParametersService().addUpdate("players_categories_index", true);
            SelnolinApplication.getWindow().splash.setProgressText("");
        }

        //modification des résultats seulement
        if (!SelnolinApplication.getParametersService().updateExists("tournaments_result_2.3.3.1")) {
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.update_SD_WSD"));
            Connection conn = null;
            PreparedStatement pstmtUpdate = null;
            try {
                conn = getConnection("checkSQL");
                // Only the h1 and o1 tournament tables are corrected.
                String tablesName[] = {"tournaments_V2_h1", "tournaments_V2_o1"};
                for (String tableName : tablesName) {
                    try {

                        // Clears the problem marker only on rows with a finish position and a
                        // non-negative global amount.
                        pstmtUpdate = conn.prepareStatement("UPDATE " + tableName + " set problem = 0 where finish > 0 and amount_global >= 0");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                }
                // Inside the try, so a failed connection leaves this flag unset and the step runs
                // again. A failure on one table is logged and still lets the flag be recorded.
                SelnolinApplication.getParametersService().addUpdate("tournaments_result_2.3.3.1", true);

            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        // These two run on every call, whatever flags are already recorded.
        updateActions();
        updateTournamentsType();

        // Restores the plain skip label after the V2 migration switched it to the skip-and-exit
        // text.
        SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip"));
    }
}
