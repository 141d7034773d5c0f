package com.selnolin.x3.server.hand;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.filter.common.TemporaryHandLog;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.DbUtils;

public class HandRepository implements StatisticVariables, MysqlVariables, ResultsVariables, FilterVariables {

	public void insertTemporaryHandLogs(List<TemporaryHandLog> hands) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("handsTmp");
			pstmt = conn.prepareStatement("INSERT INTO hands_logs_tmp (logs, sid, start_date, temp_id, tid) VALUES (?,?,?,?,?)");
			for (TemporaryHandLog hand : hands) {
				pstmt.setString(1, hand.getLogs());
				pstmt.setInt(2, hand.getRoomType().getId());
				pstmt.setTimestamp(3, hand.getStartDate());
				pstmt.setString(4, hand.getKey());
				pstmt.setLong(5, hand.getTid());
				pstmt.addBatch();
			}
			// All hands go to the database in a single batch; a failure is only logged, so the
			// caller cannot tell.
			pstmt.executeBatch();
			pstmt.clearBatch();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			// Each close has its own try, so a null or failing resource does not stop the others
			// from closing.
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

	public List<String> getTemporaryHandKeys() {
		List<String> keys = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("handsTmp");
			// DISTINCT yields each temp_id once, however many hand rows share it.
			pstmt = conn.prepareStatement("SELECT DISTINCT temp_id from hands_logs_tmp");
			res = pstmt.executeQuery();
			while (res.next()) {
				String key = res.getString(1);
				keys.add(key);
			}
		} catch (Exception e) {
			// On error the keys read so far are returned, possibly none.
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
		return keys;
	}

	public List<String> getTemporaryHandLogsByKey(String key) {
		List<String> logs = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("handsTmp");
			// Rows come back oldest first, so the list keeps the hands in start order.
			pstmt = conn.prepareStatement("SELECT LOGS from hands_logs_tmp where temp_id=? ORDER BY start_date ASC");
			pstmt.setString(1, key);
			res = pstmt.executeQuery();
			while (res.next()) {
				String log = res.getString(1);
				logs.add(log);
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
		return logs;
	}

	public float getBBWonEV(int sessionType, int handId, int playerId, boolean hero) throws Exception {
		float chipsWonEv = 0.0f;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("getChipsWonEV");
			String table = hero ? "h" : "o";
			// The table name is built from the hero flag and session type, for example hero true
			// and session type 3 give hands_summaries_v2_h3; only the IDs are bound as parameters.
			pstmt = conn.prepareStatement("SELECT BB_WON_EV from hands_summaries_v2_" + table + sessionType + " where HAND_ID=? and PLAYER_ID=?");
			pstmt.setInt(1, handId);
			pstmt.setInt(2, playerId);
			res = pstmt.executeQuery();
			// If no row matches, getFloat reads from no current row and the resulting exception
			// reaches the caller.
			res.next();
			chipsWonEv = res.getFloat(1);
		} catch (Exception e) {
			throw e;
		} finally {
			DbUtils.closeQuietly(res);
			DbUtils.closeQuietly(pstmt);
			DbUtils.closeQuietly(conn);
		}
		return chipsWonEv;
	}
}
