package com.selnolin.x3.server.data;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.common.HandsVariables;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * Holds one-off data migrations run while the splash screen shows. Each migration is keyed by a
 * name in the parameters service and runs only while that key is absent. On success, the migration
 * records the key so it is not repeated.
 */
public class DataUpdater implements HandsVariables, HudsVariables, LogsVariables, StatisticVariables, MysqlVariables, FilterVariables, ResultsVariables {

    // ****************************************************
    // ** NEW VERSION UPDATES *****************************
    // ****************************************************	
    private void checkIGamingSpecialFormatsV2_155() {

        if (!SelnolinApplication.getParametersService().updateExists("checkIGamingSpecialFormatsV2_155")) {
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-155]");
            SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
            SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet res = null;
            PreparedStatement pstmtUpdateTournaments = null;
            PreparedStatement pstmtUpdateHands = null;
            long id = 0;

            try {
                conn = getConnection("checkIGamingSpecialFormatsV2_155");
                // The same migration is applied to both the "h" and the "o" table families.
                for (String heroOp : new String[]{"h", "o"}) {

                    pstmtUpdateTournaments = conn.prepareStatement("UPDATE tournaments_v2_" + heroOp + "1 SET SEATS=? WHERE ID_T=?");
                    pstmtUpdateHands = conn.prepareStatement("UPDATE hands_summaries_v2_" + heroOp + "1 SET FORMAT=? WHERE TOURNAMENT_ID=?");

                    // GROUP BY returns each tournament id once, so each tournament and its hands
                    // are updated once per pass.
                    pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_" + heroOp + "1 WHERE (NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=? GROUP BY ID_T");
                    pstmt.setString(1, "%\u20ac - Omaha Star%");
                    pstmt.setString(2, "%\u20ac - Starting Block%");
                    pstmt.setString(3, "%\u20ac - One Time%");
                    pstmt.setString(4, "%\u20ac - Sunday One Time%");
                    pstmt.setInt(5, RoomsVariables.RoomType.IGAMING.getId());
                    SelnolinUtils.info("selecting...");
                    res = pstmt.executeQuery();
                    while (res.next()) {
                        id = res.getLong(1);
                        SelnolinUtils.info("id:" + id);
                        // The same value goes into the tournament's SEATS and into FORMAT of its
                        // hand summaries. Both updates must keep using one value so the two tables
                        // agree.
                        pstmtUpdateTournaments.setInt(1, 6);
                        pstmtUpdateTournaments.setLong(2, id);
                        pstmtUpdateTournaments.executeUpdate();
                        // Returning here leaves the update key unrecorded, so the whole migration
                        // runs again on the next start. The finally block still closes the
                        // statements and the connection. Rerunning is harmless because every row
                        // only ever gets the same fixed value.
                        if (SelnolinApplication.getWindow().splash.isSkip()) {
                            return;
                        }
                        pstmtUpdateHands.setInt(1, 6);
                        pstmtUpdateHands.setLong(2, id);
                        pstmtUpdateHands.executeUpdate();
                        if (SelnolinApplication.getWindow().splash.isSkip()) {
                            return;
                        }
                    }

                    res.close();
                    pstmt.close();
                    pstmtUpdateTournaments.close();
                    pstmtUpdateHands.close();
                    SelnolinUtils.info("done...");
                }

                for (String heroOp : new String[]{"h", "o"}) {

                    pstmtUpdateTournaments = conn.prepareStatement("UPDATE tournaments_v2_" + heroOp + "1 SET SEATS=? WHERE ID_T=?");
                    pstmtUpdateHands = conn.prepareStatement("UPDATE hands_summaries_v2_" + heroOp + "1 SET FORMAT=? WHERE TOURNAMENT_ID=?");

                    pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_" + heroOp + "1 WHERE NAME LIKE ? AND SITE_ID_T=? GROUP BY ID_T");
                    pstmt.setString(1, "%\u20ac - F\u00e9tiche%");
                    pstmt.setInt(2, RoomsVariables.RoomType.IGAMING.getId());
                    SelnolinUtils.info("selecting...");
                    res = pstmt.executeQuery();
                    while (res.next()) {
                        id = res.getLong(1);
                        SelnolinUtils.info("id:" + id);
                        // The second pass writes 9 for a different name pattern. It runs after the
                        // first pass, so a name matching both patterns ends with 9.
                        pstmtUpdateTournaments.setInt(1, 9);
                        pstmtUpdateTournaments.setLong(2, id);
                        pstmtUpdateTournaments.executeUpdate();
                        if (SelnolinApplication.getWindow().splash.isSkip()) {
                            return;
                        }
                        pstmtUpdateHands.setInt(1, 9);
                        pstmtUpdateHands.setLong(2, id);
                        pstmtUpdateHands.executeUpdate();
                        if (SelnolinApplication.getWindow().splash.isSkip()) {
                            return;
                        }
                    }

                    res.close();
                    pstmt.close();
                    pstmtUpdateTournaments.close();
                    pstmtUpdateHands.close();
                    SelnolinUtils.info("done...");
                }

                // The key is recorded only after both passes finish without an exception or a
                // skip. A failure is logged, and the migration is retried on the next start.
                SelnolinApplication.getParametersService().addUpdate("checkIGamingSpecialFormatsV2_155",true);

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
                    pstmtUpdateTournaments.close();
                } catch (Exception e) {
                }
                try {
                    pstmtUpdateHands.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

            // The skip flag is cleared so a skip pressed during this migration does not stop the
            // next one.
            SelnolinApplication.getWindow().splash.setSkip(false);

        }
        // This sits outside the guard, so the progress bar leaves indeterminate mode even when the
        // update was already recorded.
        SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
    }

    private void checkIPokerSpecialtyV2_268() {

        if (!SelnolinApplication.getParametersService().updateExists("checkIPokerSpecialtyV2_268")) {
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-266]");
            SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
            SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
            Connection conn = null;

            PreparedStatement pstmtUpdate = null;

            try {
                conn = getConnection("checkIPokerSpecialtyV2_268");
                // Tournaments of this site whose names match any of the patterns are marked as
                // satellite freezeouts. The o1 table gets the same update next.
                pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET SPECIAL_TYPE=? WHERE (NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
                pstmtUpdate.setInt(1, GameSpecialty.SAT_FREEZEOUT_TYPE.getStructureId());
                pstmtUpdate.setString(2, "%instasat%");
                pstmtUpdate.setString(3, "%freeroll aquarium%");
                pstmtUpdate.setString(4, "%freeroll aqua'deau%");
                pstmtUpdate.setString(5, "%aquarium sit&go%");
                pstmtUpdate.setString(6, "%freeroll pokerstrategy%");
                pstmtUpdate.setInt(7, RoomsVariables.RoomType.IGAMING.getId());
                pstmtUpdate.executeUpdate();
                pstmtUpdate.close();
                // A skip between tables returns before the key is recorded, so the tables already
                // updated are rewritten on the next run with the same values.
                if (SelnolinApplication.getWindow().splash.isSkip()) {
                    return;
                }
                pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET SPECIAL_TYPE=? WHERE (NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
                pstmtUpdate.setInt(1, GameSpecialty.SAT_FREEZEOUT_TYPE.getStructureId());
                pstmtUpdate.setString(2, "%instasat%");
                pstmtUpdate.setString(3, "%freeroll aquarium%");
                pstmtUpdate.setString(4, "%freeroll aqua'deau%");
                pstmtUpdate.setString(5, "%aquarium sit&go%");
                pstmtUpdate.setString(6, "%freeroll pokerstrategy%");
                pstmtUpdate.setInt(7, RoomsVariables.RoomType.IGAMING.getId());
                pstmtUpdate.executeUpdate();

                // The re-entry marking runs after the satellite marking. A name matching both
                // pattern sets therefore ends as re-entry.
                pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET SPECIAL_TYPE=? WHERE (NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
                pstmtUpdate.setInt(1, GameSpecialty.REENTRY_TYPE.getStructureId());
                pstmtUpdate.setString(2, "%aquarium - juaniitoooo show%");
                pstmtUpdate.setString(3, "%aquarium - frag the streamers%");
                pstmtUpdate.setInt(4, RoomsVariables.RoomType.IGAMING.getId());
                pstmtUpdate.executeUpdate();
                pstmtUpdate.close();
                if (SelnolinApplication.getWindow().splash.isSkip()) {
                    return;
                }
                pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET SPECIAL_TYPE=? WHERE (NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
                pstmtUpdate.setInt(1, GameSpecialty.REENTRY_TYPE.getStructureId());
                pstmtUpdate.setString(2, "%aquarium - juaniitoooo show%");
                pstmtUpdate.setString(3, "%aquarium - frag the streamers%");
                pstmtUpdate.setInt(4, RoomsVariables.RoomType.IGAMING.getId());
                pstmtUpdate.executeUpdate();
                pstmtUpdate.close();                

                // Recorded only when all four updates completed.
                SelnolinApplication.getParametersService().addUpdate("checkIPokerSpecialtyV2_268", true);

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

            SelnolinApplication.getWindow().splash.setSkip(false);
            SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
        }
    }


    private void addNewZonesV2_480() {

        // The key checked and recorded here is "updateNewZonesV2_480", not the method name. Both
        // calls must keep the same string.
        if (!SelnolinApplication.getParametersService().updateExists("updateNewZonesV2_480")) {
            SelnolinUtils.error("addNewZonesV2_480");

            SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.please_wait"));
            int part = 0;
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-480] : " + part + "/5");

            // Every statistic of these helpers' "hud" configuration is widened to span ZONE_3
            // through ZONE_150_PLUS. Each helper is then saved.
            for (Helper hud : SelnolinApplication.getHUDService().getHelpers(6)) {
                SelnolinUtils.error("hud found:" + hud.getName());
                for (DataConfiguration config : new DataConfiguration[]{hud.getDataConfiguration("hud")}) {
                    List<StatisticConfiguration> stats = config.getAllStatisticConfigurations();
                    for (StatisticConfiguration stat : stats) {
                        stat.setZoneMin(Zone.ZONE_3);
                        stat.setZoneMax(Zone.ZONE_150_PLUS);
                    }
                }
                SelnolinApplication.getHUDService().updateHelper(hud);
            }

            for (Helper hud : SelnolinApplication.getHUDService().getHelpers(10)) {
                SelnolinUtils.error("hud found:" + hud.getName());
                // Same widening for the "profile" configuration of the second helper set.
                for (DataConfiguration config : new DataConfiguration[]{hud.getDataConfiguration("profile")}) {
                    List<StatisticConfiguration> stats = config.getAllStatisticConfigurations();
                    for (StatisticConfiguration stat : stats) {
                        stat.setZoneMin(Zone.ZONE_3);
                        stat.setZoneMax(Zone.ZONE_150_PLUS);
                    }
                }
                SelnolinApplication.getHUDService().updateHelper(hud);
            }

            part++;
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-480] : " + part + "/5");

            Connection conn = null;
            PreparedStatement pstmtUpdate = null;
            try {
                SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
                conn = getConnection("updateNewZonesV2_480");
                int zones[] = new int[]{3, 6, 8, 10, 11, 12, 15, 17, 20, 21, 25, 45, 90, 150};
                for (String h_o : new String[]{"h", "o"}) {
                    for (int type : new int[]{1, 2}) {
                        // Zone id k+1 covers BB_START in (zones[k-1], zones[k]]; e.g. k=1 gives
                        // zone 2 for 3 < BB_START <= 6, and k=13 gives zone 14 for 90 < BB_START
                        // <= 150. Rows with BB_START <= 3 are not touched by these statements. The
                        // "&&" operator ties this SQL to MySQL.
                        pstmtUpdate = conn.prepareStatement("update hands_summaries_v2_" + h_o + type + " set zone=? where BB_START>? && BB_START<=?");
                        // The statement is reused for each of the 13 ranges. Only the parameters
                        // change.
                        for (int k = 1; k < zones.length; k++) {
                            pstmtUpdate.setInt(1, k + 1);
                            pstmtUpdate.setInt(2, zones[k - 1]);
                            pstmtUpdate.setInt(3, zones[k]);
                            pstmtUpdate.executeUpdate();
                        }
                        // Everything above 150 BB, the last boundary in zones, gets the open-ended
                        // top zone.
                        pstmtUpdate = conn.prepareStatement("update hands_summaries_v2_" + h_o + type + " set zone=? where BB_START>?");
                        pstmtUpdate.setInt(1, Zone.ZONE_150_PLUS.getId());
                        pstmtUpdate.setInt(2, 150);
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();

                        // One step for the HUD pass plus four table passes (h1, h2, o1, o2) makes
                        // the "/5" total.
                        part++;
                        SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-480] : " + part + "/5");
                    }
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

            SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
            SelnolinApplication.getWindow().splash.setTaskProgressText("");

            // This is recorded even when the SQL step above failed or stopped early, so the
            // migration does not run again on the next start.
            SelnolinApplication.getParametersService().addUpdate("updateNewZonesV2_480", true);

        } else {
            SelnolinUtils.error("addNewZonesV2_480 already done");
        }
    }
    
    private void checkReplayerButtonPositionsV2_503(){
        
        if (!SelnolinApplication.getParametersService().updateExists("checkReplayerButtonPositionsV2_503")) {
            try{
                String positions = I18NManager.getResource("replayer-v2-503.properties");

                Properties props = new Properties();
                props.load(new StringReader(positions));

                // Each key in the bundled resource overwrites the stored property of the same
                // name. Properties gives no key order, so no key may depend on another being
                // written first.
                Enumeration<Object> keys = props.keys();
                while(keys.hasMoreElements()){
                    String key = keys.nextElement().toString();
                    String value = props.getProperty(key);
                    SelnolinUtils.info("updating "+key+":"+value);
                    SelnolinApplication.getParametersService().updateProperty(key, value);
                }
                
                SelnolinUtils.info("updating replayer button positions v2_503");
                // Reached only when loading and all writes succeed. On any exception the key stays
                // unset and the whole file is applied again next time.
                SelnolinApplication.getParametersService().addUpdate("checkReplayerButtonPositionsV2_503",true);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
        
    }
    
}
