package com.selnolin.x3.server.hand;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.server.common.EvolutionResult;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.FilterRepository;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes hand notes, hand categories and recent views, and builds per-hand or per-period
 * result series for the evolution graph.
 */
public class HandRepository implements StatisticVariables, MysqlVariables, ResultsVariables, FilterVariables {

    /**
     * Returns the stored notes for the hand. It returns "" when there is no row or the query
     * fails, and null if the stored NOTES is SQL NULL.
     */
    public String getHandNotes(final int handId) {

        String notes = "";
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("SelnolinApplication.getSessionsService().updateTournament");
            pstmt = conn.prepareStatement("SELECT NOTES FROM HANDS_NOTES WHERE HAND_ID=?");
            pstmt.setLong(1, handId);
            res = pstmt.executeQuery();
            if (res.next()) {
                notes = res.getString(1);
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            // Each close is attempted separately, so a failing or never-opened resource does not
            // stop the others from being closed.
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
        return notes;
    }

    public void noteHand(final PokerHand hand, final String notes) {

        // notes must not be null. An empty string means the notes are removed: the summary flag is
        // cleared and the notes row is deleted.
        boolean hasNotes = notes.length() > 0;

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("SelnolinApplication.getSessionsService().updateTournament");
            // The NOTES flag is kept in both the H and O summary tables for the session type. Both
            // must be updated to stay consistent.
            pstmt = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H" + hand.getSessionType() + " SET NOTES=? WHERE HAND_ID=?");
            pstmt.setBoolean(1, hasNotes);
            pstmt.setLong(2, hand.getId());
            pstmt.executeUpdate();
            pstmt.close();
            pstmt = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O" + hand.getSessionType() + " SET NOTES=? WHERE HAND_ID=?");
            pstmt.setBoolean(1, hasNotes);
            pstmt.setLong(2, hand.getId());
            pstmt.executeUpdate();
            pstmt.close();
            if (hasNotes) {
                // If a notes row already exists it is updated, otherwise one is inserted, so there
                // is at most one row per hand.
                pstmt = conn.prepareStatement("SELECT * FROM HANDS_NOTES WHERE HAND_ID=?");
                pstmt.setLong(1, hand.getId());
                res = pstmt.executeQuery();
                if (res.next()) {
                    pstmt = conn.prepareStatement("UPDATE HANDS_NOTES SET NOTES=? WHERE HAND_ID=?");
                    pstmt.setString(1, notes);
                    pstmt.setLong(2, hand.getId());
                    pstmt.executeUpdate();
                } else {
                    pstmt = conn.prepareStatement("INSERT INTO HANDS_NOTES (HAND_ID, NOTES) VALUES (?,?)");
                    pstmt.setLong(1, hand.getId());
                    pstmt.setString(2, notes);
                    pstmt.execute();
                }
            } else {
                pstmt = conn.prepareStatement("DELETE FROM HANDS_NOTES WHERE HAND_ID=?");
                pstmt.setLong(1, hand.getId());
                pstmt.execute();
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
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

    public int updateHandCategory(final int handId, final int sessionType, final int category) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("updateHandCategory");
            // The category is written to both the H and O summary tables of the session type.
            String startSQl = "UPDATE HANDS_SUMMARIES_V2_H" + sessionType + " SET ";
            pstmt = conn.prepareStatement(startSQl + " CATEGORY=? WHERE HAND_ID=?");
            pstmt.setInt(1, category);
            pstmt.setInt(2, handId);

            pstmt.executeUpdate();
            pstmt.close();
            startSQl = "UPDATE HANDS_SUMMARIES_V2_O" + sessionType + " SET ";
            pstmt = conn.prepareStatement(startSQl + " CATEGORY=? WHERE HAND_ID=?");
            pstmt.setInt(1, category);
            pstmt.setInt(2, handId);

            pstmt.executeUpdate();
            pstmt.close();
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
        // Returns the category it was given, whether or not the updates succeeded.
        return category;
    }

    public EvolutionResult getEvolutionResult(final int moduleInt, final FilterNode filterNode, final int playerId, final int selectedGroupBy) {

        List<Integer> heroesIds = new ArrayList<>();
        // A playerId of 0 counts as the hero. The versus-hero stat is only added for other
        // players.
        boolean isHero = playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
        List<ResultsStat> currentResultsStats = new ArrayList<>();
        // Money stats are used only for module 2 and chip stats only for module 1, when the
        // matching parameter is set. Any other case falls back to the generic stats. Rake is only
        // added for module 2.
        if (SelnolinApplication.getParametersService().isHandCashMoney() && moduleInt == 2) {
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_MONEY);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_EV_MONEY);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_SD_MONEY);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_WSD_MONEY);
            if (!isHero) {
                currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_VSHERO_MONEY);
            }
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_RAKE_MONEY);
        } else if (SelnolinApplication.getParametersService().isHandMttChips() && moduleInt == 1) {
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_CHIPS);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_EV_CHIPS);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_SD_CHIPS);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_WSD_CHIPS);
            if (!isHero) {
                currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_VSHERO_CHIPS);
            }
        } else {
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_EV);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_SD);
            currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_WSD);
            if (!isHero) {
                currentResultsStats.add(ResultsStat.RESULTS_HANDS_NET_VSHERO);
            }
            if (moduleInt == 2) {
                currentResultsStats.add(ResultsStat.RESULTS_HANDS_RAKE);
            }
        }

        List<String> keys = new ArrayList<>();
        List<Float[]> values = new ArrayList<>();
        List<Integer> nbHands = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;
        boolean isCurrency = false;

        try {
            conn = SelnolinApplication.getDataRepository().getConnection("SelnolinApplication.getSessionsService().reloadGraphType");
            String selectSQL = "select sql_no_cache ";
            if (selectedGroupBy == 1) {
                selectSQL += "ID,PLAYER_ID,";
            } else if (selectedGroupBy == 7) {
                selectSQL += "DATE_FORMAT(start_date,'%Y') AS HDATE,";
            } else if (selectedGroupBy == 6) {
                selectSQL += "DATE_FORMAT(start_date,'%m/%y') AS HDATE,";
            } else if (selectedGroupBy == 5) {
                selectSQL += "DATE_FORMAT(start_date,'S%v-%y') AS HDATE,";
            } else if (selectedGroupBy == 4) {
                selectSQL += "DATE_FORMAT(start_date,'%d/%m/%y') AS HDATE,";
            } else if (selectedGroupBy == 3) {
                selectSQL += "DATE_FORMAT(start_date,'%d/%m-%kh') AS HDATE,";
            } else if (selectedGroupBy == 2) {
                selectSQL += "DATE_FORMAT(start_date,'%d/%m-%H:%i') AS HDATE,";
            }
            for (ResultsStat resultsStat : currentResultsStats) {
                selectSQL += resultsStat.getSelectSQL() + ", ";
                // Currency handling is requested from the filter as soon as any selected stat
                // needs it.
                if (resultsStat.isNeedCurrency()) {
                    isCurrency = true;
                }
            }
            selectSQL += "\n";
            // Every stat column was appended with a trailing ", ", so swapping the final ", \n"
            // for a space drops the last comma. For example, "ID,PLAYER_ID,A, B, \n" becomes
            // "ID,PLAYER_ID,A, B ". The list always holds at least four stats, so the marker is
            // always present.
            selectSQL = selectSQL.replace(", \n", " ");

            pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn,
                    selectSQL, "", filterNode, SelnolinApplication.getHandRepository().getCurrentSession(), "START_DATE", "ASC", playerId, isCurrency, false);
            res = pstmt.executeQuery();
            while (res.next()) {
                if (selectedGroupBy == 1) {
                    ids.add(res.getInt("ID"));
                    heroesIds.add(res.getInt("PLAYER_ID"));
                    nbHands.add(1);
                }
                Float[] sql_value = new Float[currentResultsStats.size()];
                int index = 0;
                for (ResultsStat resultsStat : currentResultsStats) {
                    // Each value is read back by the same text that was selected, so
                    // getSelectSQL() must also work as a result column label.
                    float value = res.getFloat(resultsStat.getSelectSQL());
                    sql_value[index] = value;
                    index++;
                }
                values.add(sql_value);
                if (selectedGroupBy == 1) {
                    // In per-hand mode, keys are the 1-based position of the hand in date order.
                    keys.add(values.size() + "");
                } else {
                    keys.add(res.getString("HDATE"));
                }
            }
            res.close();

            // cumulate group by
            if (selectedGroupBy != 1) {
                List<String> keysGroup = new ArrayList<>();
                List<Float[]> valuesGroup = new ArrayList<>();
                List<Integer> nbHandsGroup = new ArrayList<>();

                String lastKey = null;
                Float[] lastValue = null;
                int lastNbHands = 0;

                for (int index = 0; index < keys.size(); index++) {
                    String key = keys.get(index);
                    Float[] value = values.get(index);
                    if (lastKey == null || !key.equals(lastKey)) {
                        lastKey = key;
                        lastValue = new Float[currentResultsStats.size()];
                        for (int valueIndex = 0; valueIndex < currentResultsStats.size(); valueIndex++) {
                            lastValue[valueIndex] = 0f;
                        }
                        keysGroup.add(key);
                        nbHandsGroup.add(0);
                        valuesGroup.add(lastValue);
                        lastNbHands = 0;
                    }
                    lastNbHands++;
                    nbHandsGroup.set(nbHandsGroup.size() - 1, lastNbHands);
                    for (int valueIndex = 0; valueIndex < currentResultsStats.size(); valueIndex++) {
                        float _value = value[valueIndex];
                        lastValue[valueIndex] = lastValue[valueIndex] + _value;
                    }
                    valuesGroup.set(valuesGroup.size() - 1, lastValue);
                }

                keys.clear();
                keys.addAll(keysGroup);
                nbHands.clear();
                nbHands.addAll(nbHandsGroup);
                values.clear();
                values.addAll(valuesGroup);
            }

        } catch (Exception ex) {
            // On failure the error is logged and the result is built from whatever rows were
            // already read.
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

        // Picks the smallest bucket size for which keys.size() / NB_BY_GROUP (integer division) is
        // at most 1000. For example, 2500 keys give 3, since 2500/2 = 1250 but 2500/3 = 833, which
        // yields 834 points with the last bucket holding one entry. An empty list keeps the size
        // at 1 and skips bucketing.
        int NB_BY_GROUP = 1;
        do {
            if ((keys.size() / NB_BY_GROUP) > 1000) {
                NB_BY_GROUP++;
            } else {
                break;
            }
        } while (true);
        if (NB_BY_GROUP > 1) {

            List<String> keysGroup = new ArrayList<>();
            List<Float[]> valuesGroup = new ArrayList<>();
            List<Integer> nbHandsGroup = new ArrayList<>();

            Float[] lastValue = null;
            int lastNbHands = 0;
            int nbInGroup = 0;
            for (int index = 0; index < values.size(); index++) {
                Float[] value = values.get(index);
                if (nbInGroup == 0) {
                    lastValue = new Float[currentResultsStats.size()];
                    for (int valueIndex = 0; valueIndex < currentResultsStats.size(); valueIndex++) {
                        lastValue[valueIndex] = 0f;
                    }
                    // A bucket is labelled with the key of its first entry.
                    keysGroup.add(keys.get(index));
                    nbHandsGroup.add(0);
                    valuesGroup.add(lastValue);
                    lastNbHands = 0;
                }
                // In per-hand mode every entry counts as one hand. Otherwise the hand counts from
                // the period grouping are summed.
                if (selectedGroupBy == 1) {
                    lastNbHands++;
                } else {
                    lastNbHands = lastNbHands + nbHands.get(index);
                }
                nbHandsGroup.set(nbHandsGroup.size() - 1, lastNbHands);
                for (int valueIndex = 0; valueIndex < currentResultsStats.size(); valueIndex++) {
                    float _value = value[valueIndex];
                    lastValue[valueIndex] = lastValue[valueIndex] + _value;
                }
                // nbHandsGroup and valuesGroup always grow together, so either size gives the
                // index of the current bucket.
                valuesGroup.set(nbHandsGroup.size() - 1, lastValue);
                nbInGroup++;
                if (nbInGroup == NB_BY_GROUP) {
                    nbInGroup = 0;
                }
            }
            keys.clear();
            keys.addAll(keysGroup);
            nbHands.clear();
            nbHands.addAll(nbHandsGroup);
            values.clear();
            values.addAll(valuesGroup);

        }

        EvolutionResult evolutionResult = new EvolutionResult(selectedGroupBy);
        evolutionResult.setKeys(keys);
        evolutionResult.setNbList(nbHands);
        evolutionResult.setValues(values);
        evolutionResult.setCurrentResultsStats(currentResultsStats);
        evolutionResult.setIds(ids);
        evolutionResult.setHeroIds(heroesIds);
        return evolutionResult;
    }

    /**
     * Records a view of the hand for the module. Any failure is silently ignored.
     */
    public void recentViewHand(final int handId, final int module) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("recentView");
            pstmt = conn.prepareStatement("INSERT INTO HANDS_VIEWS (MODULE,HID) VALUES (?,?)");
            int k = 0;
            pstmt.setInt(++k, module);
            pstmt.setInt(++k, handId);
            pstmt.executeUpdate();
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

    /**
     * Removes every row from hands_logs_tmp. Failures are logged and not rethrown.
     */
    public void emptyTemporaryHandLogs() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = SelnolinApplication.getDataRepository().getConnection("PokerStars.loadTranscriptFile");
            pstmt = conn.prepareStatement("DELETE FROM hands_logs_tmp");
            pstmt.execute();
            pstmt.close();
        } catch (Exception ex) {
            SelnolinUtils.error("Could not empty temporary hand logs", ex);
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
