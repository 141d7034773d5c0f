package com.selnolin.x3.server.data;

import com.selnolin.x3.application.SelnolinApplication;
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
import com.selnolin.x3.server.utils.ZipUtils;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/**
 * These are startup checks and one-time migrations. Most steps are guarded by a named flag in the
 * parameters service and record that flag when done, so they run once.
 */
public class DataUpdater implements HandsVariables, HudsVariables, LogsVariables, StatisticVariables, MysqlVariables, FilterVariables, ResultsVariables {
    /**
     * Used to stop and restart the database and to repair single tables.
     */
    private final IDataRepository repository;

    /**
     * Probes each listed table and repairs, then optimizes, any table whose probe throws,
     * immediately and on the same connection.
     */
    private void checkingAllTablesV1() {

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {
            String[] tables = {"actions", "cards", "currency", "currency_conversion", "hands", "hands_summaries", "hand_ranks", "hole_cards", "limits", "news", "news_history", "players", "players_statistics_value", "players_temp", "preferences", "sites", "sites_folders", "tournaments", "tournaments_logs", "tournaments_summaries", "stats", "modifs_user", "global_sessions", "name_tournament_ps"};
            // Parallel to tables: columns[i] is the column probed in tables[i], so both arrays
            // must keep the same length and order. "*" probes the table without naming a column.
            String[] columns = {"id", "id", "id", "*", "id", "id", "id", "id", "*", "id", "id", "id", "player_id", "pseudo", "id", "id", "id", "id", "hand_id", "player_id", "statid", "tournament_id", "id", "tournament_id"};
            conn = getConnection("CHECKING SGBD CORRUPTION");

            int i = 0;
            for (String t : tables) {
                try {
                    // The count with LIMIT 0,1 serves only as a probe: what matters is whether the
                    // query throws, and the value is discarded.
                    pstmt = conn.prepareStatement("SELECT count(" + columns[i] + ") FROM " + t + " LIMIT 0,1");
                    res = pstmt.executeQuery();
                    res.next();
                    res.close();
                    pstmt.close();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                    // next we try to repair
                    SelnolinUtils.error("REPAIRING TABLE " + t);
                    // Repair and optimize run inline on the same connection. If either one throws,
                    // the exception leaves this catch and reaches the outer one, which ends the
                    // scan of the remaining tables.
                    pstmt = conn.prepareStatement("REPAIR TABLE " + t);
                    pstmt.execute();
                    pstmt.close();

                    SelnolinUtils.error("OPTIMIZING TABLE " + t);
                    pstmt = conn.prepareStatement("OPTIMIZE TABLE " + t);
                    pstmt.execute();

                } finally {
                    try {
                        // Close failures, including a null res or pstmt, are swallowed so that
                        // cleanup always reaches the next close.
                        res.close();
                    } catch (Exception e) {
                    }
                    try {
                        pstmt.close();
                    } catch (Exception e) {
                    }
                }
                i++;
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
    }

    /**
     * Probes the v2 tables by reading one row each. A table whose read throws is repaired after
     * the scan.
     */
    private void checkingAllTablesV2() {
        List<String> tablesToRepair = new ArrayList<>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {
            String[] tables = {"currency", "currency_conversion", "hands_summaries_v2_h1", "hands_summaries_v2_h2", "hands_summaries_v2_o1", "hands_summaries_v2_o2", "hole_cards",
                    "news_history", "players", "preferences", "sites", "sites_folders", "tournaments_v2_h1", "tournaments_v2_h2", "tournaments_v2_o1", "tournaments_v2_o2", "tournaments_logs_v2",
                    "modifs_user", "name_tournament_ps"};
            // Parallel to tables: columns[i] is read from tables[i], so both arrays must keep the
            // same length and order.
            String[] columns = {"id", "*", "hand_id", "hand_id", "hand_id", "hand_id", "id",
                    "id", "id", "id", "id", "id", "id_t", "id_t", "id_t", "id_t", "hand_id",
                    "tournament_id", "tournament_id"};
            conn = getConnection("CHECKING SGBD CORRUPTION");

            int i = 0;
            for (String t : tables) {
                try {
                    pstmt = conn.prepareStatement("SELECT " + columns[i] + " FROM " + t + " LIMIT 0,1");
                    res = pstmt.executeQuery();
                    res.next();
                    res.close();
                    pstmt.close();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                    // next we try to repair
                    tablesToRepair.add(t);
                    // The loop stops at the first failing table, so at most one table is queued
                    // per run and the tables after it are not probed until the next run.
                    break;

                } finally {
                    try {
                        res.close();
                    } catch (Exception e) {
                    }
                    try {
                        pstmt.close();
                    } catch (Exception e) {
                    }
                }
                i++;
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
        // Repair runs only after this method's connection is closed, and it goes through the
        // repository rather than this connection.
        if (tablesToRepair.size() > 0) {
            repairTables(tablesToRepair);
        }
    }

    /**
     * Two steps run in order, each behind its own flag: unpack the v2 tables, then add the NB_C
     * columns to the four hands summary tables.
     */
    private void migrateV2Tables() {
        if (!SelnolinApplication.getParametersService().updateExists("COLUMN_HANDS_SUMS_V2")) {
            SelnolinApplication.getWindow().splash.setProgressText("MIGRATING X2 TABLES");
            // The archive is unpacked into the database's own data folder only while the database
            // is stopped. The database is started again whether or not the unzip succeeded.
            repository.stop();
            InputStream input = I18NManager.getResourceInputStream("tables/tables.zip");
            ZipInputStream zip = new ZipInputStream(input);
            // The target folder is <install folder>/mysql/data/selnolin_v2.
            File dataFolder = new File(SelnolinUtils.getInstallFolder(), "mysql");
            dataFolder = new File(dataFolder, "data");
            dataFolder = new File(dataFolder, "selnolin_v2");
            try {
                ZipUtils.unzip(zip, dataFolder);
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            }
            repository.startDatabase();
            // The flag is recorded even when unzipping failed, so this step never runs again once
            // it has been reached.
            SelnolinApplication.getParametersService().addUpdate("COLUMN_HANDS_SUMS_V2", true);
        }

        if (!SelnolinApplication.getParametersService().updateExists("COLUMN_HANDS_SUMS_V2_UPDATE")) {
            int current = 0;
            // TOTAL is 16 because 4 tables each get 4 columns. Change it together with tablesName
            // or the column list.
            SelnolinApplication.getWindow().splash.setTaskProgressText(
                    I18NManager.getMessage("splash.init.checks.hands_columns.running").replace("[MANAGED]", "" + current)
                            .replace("[TOTAL]", "16"));
            SelnolinApplication.getWindow().splash.setProgressText("UPDATING X2 HANDS TABLES");
            String[] tablesName = {"hands_summaries_V2_h1", "hands_summaries_V2_h2", "hands_summaries_V2_o1", "hands_summaries_V2_o2"};
            Connection conn = null;
            PreparedStatement pstmtUpdate = null;
            try {
                conn = getConnection("checkSQL");
                for (String tName : tablesName) {
                    // ADD NB_C
                    current++;
                    SelnolinApplication.getWindow().splash.setTaskProgressText(
                            I18NManager.getMessage("splash.init.checks.hands_columns.running").replace("[MANAGED]", "" + current)
                                    .replace("[TOTAL]", "16"));

                    try {
                        pstmtUpdate = conn.prepareStatement("ALTER TABLE " + tName + " ADD NB_C int NOT NULL DEFAULT 0");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        // A "Duplicate" message means an earlier run already added the column. It
                        // is only logged, which lets the step be repeated.
                        if (e.getMessage().startsWith("Duplicate")) {
                            SelnolinUtils.error("column NB_C already created");
                        } else {
                            SelnolinUtils.error(e.getMessage(), e);
                        }
                    }

                    // ADD NB_C_F

                    current++;
                    SelnolinApplication.getWindow().splash.setTaskProgressText(
                            I18NManager.getMessage("splash.init.checks.hands_columns.running").replace("[MANAGED]", "" + current)
                                    .replace("[TOTAL]", "16"));
                    try {
                        pstmtUpdate = conn.prepareStatement("ALTER TABLE " + tName + " ADD NB_C_F int NOT NULL DEFAULT 0");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        if (e.getMessage().startsWith("Duplicate")) {
                            SelnolinUtils.error("column NB_C_F already created");
                        } else {
                            SelnolinUtils.error(e.getMessage(), e);
                        }
                    }

                    // ADD NB_C_T
                    current++;
                    SelnolinApplication.getWindow().splash.setTaskProgressText(
                            I18NManager.getMessage("splash.init.checks.hands_columns.running").replace("[MANAGED]", "" + current)
                                    .replace("[TOTAL]", "16"));

                    try {
                        pstmtUpdate = conn.prepareStatement("ALTER TABLE " + tName + " ADD NB_C_T int NOT NULL DEFAULT 0");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        if (e.getMessage().startsWith("Duplicate")) {
                            SelnolinUtils.error("column NB_C_T already created");
                        } else {
                            SelnolinUtils.error(e.getMessage(), e);
                        }
                    }

                    // ADD NB_C_R
                    current++;
                    SelnolinApplication.getWindow().splash.setTaskProgressText(
                            I18NManager.getMessage("splash.init.checks.hands_columns.running").replace("[MANAGED]", "" + current)
                                    .replace("[TOTAL]", "16"));
                    try {
                        pstmtUpdate = conn.prepareStatement("ALTER TABLE " + tName + " ADD NB_C_R int NOT NULL DEFAULT 0");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        if (e.getMessage().startsWith("Duplicate")) {
                            SelnolinUtils.error("column NB_C_R already created");
                        } else {
                            SelnolinUtils.error(e.getMessage(), e);
                        }
                    }
                }
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                // Each close sits in its own try, so a null or failing statement does not prevent
                // the connection from being closed.
                try {
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
            // The flag and the just-migrated mark are set even if some ALTERs failed. Failed
            // columns are not retried later.
            SelnolinApplication.getParametersService().addUpdate("COLUMN_HANDS_SUMS_V2_UPDATE", true);
            SelnolinApplication.getSessionService().setJustMigrated(true);
        }
    }

    /**
     * Adds CATEGORY_MANUAL to players once, guarded by the optim_table_players_V2 flag.
     */
    private void migration_tables_players() {
        SelnolinApplication.getWindow().splash.setTaskProgressText("");
        // The splash is reset to a determinate, non-skippable progress state before the players
        // step.
        SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
        SelnolinApplication.getWindow().splash.setSkip(false);

        if (!SelnolinApplication.getParametersService().updateExists("optim_table_players_V2")) {
            SelnolinApplication.getWindow().splash.setProgressText("OPTIMIZING X2 PLAYERS TABLE");
            Connection conn = null;
            PreparedStatement pstmt = null;
            try {
                SelnolinApplication.getWindow().splash.setTaskProgressText(
                        I18NManager.getMessage("splash.init.checks.optimPlayers").replace("[MANAGED]", "1").replace(
                                "[TOTAL]", "" + 6));
                // The inner catch absorbs an ALTER failure, for example a column that already
                // exists, so the flag below is still recorded.
                try {
                    conn = getConnection("checkSQL");
                    pstmt = conn.prepareStatement("ALTER TABLE players ADD CATEGORY_MANUAL  tinyint(2) NOT NULL DEFAULT '0'");
                    pstmt.execute();
                    pstmt.close();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                }
                SelnolinApplication.getParametersService().addUpdate("optim_table_players_V2", true);
                SelnolinApplication.getWindow().splash.setTaskProgressText("");
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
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
        }
    }

    private void repairTables(List<String> tablesNames) {
        SelnolinUtils.info("*****************************************");
        SelnolinUtils.info("*****************************************");
        SelnolinUtils.info("*****************************************");
        SelnolinUtils.info("*************REPAIR TABLES***************");
        SelnolinUtils.info("*****************************************");
        SelnolinUtils.info("*****************************************");
        // With an empty list only the banner is logged. The only caller here passes a non-empty
        // list.
        for (String t : tablesNames)
            repository.repairTable(t);
    }

    /**
     * Adds the 888 and CakePoker sites, then their default preferences, each part behind its own
     * guard.
     */
    private void addSitesCom() {
        if (!SelnolinApplication.getParametersService().updateExists("SITES.COM_2")) {
            Connection conn = null;
            PreparedStatement pstmt = null;
            try {
                conn = getConnection("addSitesCom");
                // Each INSERT has its own try, so the first one failing, for example on an
                // existing ID, does not skip the second.
                try {
                    pstmt = conn.prepareStatement("INSERT INTO SITES (ID,NAME, URL, INSTALLFILENAME, INSTALLED, EXECUTABLEFILENAME, LISTINDEX, NBHANDS_1, NBHANDS_2, NBHANDS_3, NBSESSIONS_1, NBSESSIONS_2, ACTIVATED) values (" + RoomsVariables.RoomType.NETWORK_888 + ", '888', 'http://www.888-poker.com/', '', 0, '', 9, 0, 0, 0, 0, 0, 1)");
                    pstmt.executeUpdate();
                    pstmt.close();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                }
                try {
                    pstmt = conn.prepareStatement("INSERT INTO SITES (ID,NAME, URL, INSTALLFILENAME, INSTALLED, EXECUTABLEFILENAME, LISTINDEX, NBHANDS_1, NBHANDS_2, NBHANDS_3, NBSESSIONS_1, NBSESSIONS_2, ACTIVATED) values (" + RoomsVariables.RoomType.CAKE_POKER + ", 'CakePoker', 'http://cakepoker.eu/en/Default.aspx', '', 0, '', 9, 0, 0, 0, 0, 0, 1)");
                    pstmt.executeUpdate();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                }
                // The flag is recorded even if both inserts failed.
                SelnolinApplication.getParametersService().addUpdate("SITES.COM_2", true);
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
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
        }
        // This is a separate guard from the update flag above. It uses a property of the same
        // name, so the preference rows are inserted independently of the SITES rows.
        if (!SelnolinApplication.getParametersService().propertyExists("SITES.COM_2")) {
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet res = null;
            try {
                conn = getConnection("addSitesCom");
                try {
                    String sql = I18NManager.getResource("site_preferences.sql");
                    String[] lines = sql.split("\n");
                    // Each non-blank line of the resource is prepared as one statement, so a
                    // statement split over several lines would fail line by line.
                    for (String line : lines) { // insert CAKE default preferences
                        if (line.trim().length() > 0) {
                            try {
                                // [SITE] is replaced by the string form of the room constant. A
                                // failing line is logged and the following lines still run.
                                pstmt = conn.prepareStatement(line.replace("[SITE]", "" + RoomsVariables.RoomType.CAKE_POKER));
                                pstmt.execute();
                                pstmt.close();
                            } catch (Exception e) {
                                SelnolinUtils.error(e.getMessage(), e);
                                SelnolinUtils.info("ERROR ON LINE=" + line);
                            }
                        }
                    }
                    SelnolinApplication.getParametersService().init();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                }
                try {
                    String sql = I18NManager.getResource("site_preferences.sql");
                    String[] lines = sql.split("\n");
                    for (String line : lines) { // insert 888 default preferences
                        if (line.trim().length() > 0) {
                            try {
                                pstmt = conn.prepareStatement(line.replace("[SITE]", "" + RoomsVariables.RoomType.NETWORK_888));
                                pstmt.execute();
                                pstmt.close();
                            } catch (Exception e) {
                                SelnolinUtils.error(e.getMessage(), e);
                                SelnolinUtils.info("ERROR ON LINE=" + line);
                            }
                        }
                    }
                    SelnolinApplication.getParametersService().init();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                }
                // The property is set even if some preference lines failed, so they are not
                // replayed.
                SelnolinApplication.getParametersService().updateProperty("SITES.COM_2", true);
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
        }
    }

    private void checkLogs() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = getConnection("checkLOG");
            // No update flag guards this, so the delete runs every time the method is called. Any
            // failure, including a failed connection, triggers a repair of LOGS.
            pstmt = conn.prepareStatement("DELETE FROM LOGS WHERE TYPE = 21");
            pstmt.executeUpdate();
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
            repository.repairTable("LOGS");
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
    }

    /**
     * Rewrites a fixed set of preference values once, guarded by REPLAYER_CHIPS_PLACEMENT_8_SEATS.
     */
    private void fixPreferenceChipsPlacement() {
        Connection conn = null;
        PreparedStatement pstmtUpdate = null;
        if (!SelnolinApplication.getParametersService().updateExists("REPLAYER_CHIPS_PLACEMENT_8_SEATS")) {
            SelnolinUtils.info("~~> fix 8 seat replayer sprint v2-32");
            try {
                conn = getConnection("CHIPS_PLACEMENTS");
                // Rows not listed keep their value through ELSE value. Without the ELSE branch,
                // every other preferences row would become NULL.
                pstmtUpdate = conn.prepareStatement("UPDATE preferences"
                        + " SET value = CASE WHEN id=1833 THEN 497 WHEN id=1834 THEN 170" + " WHEN id=1840 THEN 509 WHEN id=1841 THEN 270"
                        + " WHEN id=1847 THEN 481 WHEN id=1848 THEN 353" + " WHEN id=1854 THEN 298 WHEN id=1855 THEN 363"
                        + " WHEN id=1861 THEN 135 WHEN id=1862 THEN 351" + " WHEN id=1868 THEN 95 WHEN id=1869 THEN 261"
                        + " WHEN id=1875 THEN 157 WHEN id=1876 THEN 166" + " WHEN id=1882 THEN 308 WHEN id=1883 THEN 137" + " ELSE value END");
                pstmtUpdate.executeUpdate();
                pstmtUpdate.close();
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
            // The flag is set even when the update failed, so the fix is attempted only once.
            SelnolinApplication.getParametersService().addUpdate("REPLAYER_CHIPS_PLACEMENT_8_SEATS", true);
        }
    }

}
