/*
 * Runs direct JDBC maintenance on HUD-related tables: it resets the tab 10 filters and
 * preferences, dumps user tournament edits as text, and replays a per-site SQL script before
 * reinitializing the room service. Each method borrows its own connection from the data
 * repository, labelled with the operation's name. It closes the statement, result set and
 * connection in a finally block and logs errors rather than propagating them.
 */
package com.selnolin.x3.server.hud;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class HUDRepository implements GlobalVariables {

	public HUDRepository(){
		SelnolinUtils.info(getClass().getName() + " created");
	}

	/**
	 * Resets the HUD filters and the HUD tab preferences
	 * @return true if the players table holds more than two rows
	 */
	public boolean createDefaultHelpers() {
		// Removes the tab 10 filters that the user did not edit; the update below then moves the
		// remaining user-edited ones to module 0.
		final String deleteSql = "DELETE FROM FILTERS " +
				"WHERE TAB=10 " +
				"AND USER_EDIT = 0";

		final String putSessionTypeGlobal = "UPDATE FILTERS SET MODULE = 0" +
				" WHERE TAB=10";

		String [] sqls = {deleteSql, putSessionTypeGlobal};

		boolean hasData = false;
		PreparedStatement pstmt = null;
		Connection connection = null;
		ResultSet res = null;
		try{
			connection = SelnolinApplication.getDataRepository().getConnection("insertDefaultHelpersFiles");

			// Each statement has its own try, so a failed delete still lets the update run; both
			// errors are only logged.
			for (String sql : sqls) {
				try{
					pstmt = connection.prepareStatement(sql);
					pstmt.execute();
				}catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}finally{
					try{
						pstmt.close();
					}catch (Exception t) {}
				}
			}

			//check whether the database already holds data
			pstmt = connection.prepareStatement("SELECT count(ID) FROM PLAYERS");
			res = pstmt.executeQuery();
			// A count without GROUP BY always yields one row, even on an empty table, so the
			// result of next() is not checked; for example, 3 players gives true and 2 gives
			// false.
			res.next();
			hasData = res.getInt(1) > 2;

			res.close();
			pstmt.close();

			//delete tab10 preference
			pstmt = connection.prepareStatement("DELETE FROM PREFERENCES WHERE NAME LIKE 'globaltab.10%'");
			pstmt.execute();
			

		} catch (Exception e) {
			// Any failure in the count or the preference delete lands here; if the count fails,
			// the tab 10 preferences are left untouched and false is returned.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try{res.close();}catch (Exception e) {}
			try{pstmt.close();}catch (Exception e) {}
			try{connection.close();}catch (Exception e) {}
		}

		return hasData;
	}
	
	/**
	 * Appends every MODIFS_USER row to the caller's buffer between header and footer markers, as
	 * three lines per row: the numeric fields comma-separated after "1>", then NAME after "2->",
	 * then PSEUDO after "3-->". On error the footer is not written, and the buffer keeps whatever
	 * had already been appended.
	 */
	public void exportHUDS(StringBuffer strOutput) {
        PreparedStatement pstmt = null;
        Connection connection = null;
        ResultSet res = null;
		try {
            strOutput.append("--- MODIFS USERS ---" + System.getProperty("line.separator"));
            connection = SelnolinApplication.getDataRepository().getConnection("exportHUDS");
			pstmt = connection.prepareStatement("SELECT * FROM MODIFS_USER");
            res = pstmt.executeQuery();
            while(res.next()) {
                strOutput.append("1>" + res.getInt("SESSION_TYPE") + "," + res.getLong("TOURNAMENT_ID") + "," + res.getFloat("BUYIN") + "," + res.getFloat("RAKE") + "," + res.getFloat("GAIN")+ "," + res.getFloat("BOUNTY") + "," + res.getFloat("REBUY_AMOUNT"));
                strOutput.append("," + res.getInt("PLAYERS") + "," + res.getInt("PLACE") + "," + res.getInt("NB_REBUYS") +"," + res.getInt("SID") + "," + res.getInt("CURRENCY") + "," + res.getInt("SPECIAL_TYPE") + "," + res.getInt("STRUCTURE") + System.getProperty("line.separator"));
                strOutput.append("2->" + res.getString("NAME") + System.getProperty("line.separator"));
                strOutput.append("3-->" + res.getString("PSEUDO") + System.getProperty("line.separator"));
            }
            strOutput.append("--- END ---" + System.getProperty("line.separator"));
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}  finally {
            try{res.close();}catch (Exception e) {}
            try{pstmt.close();}catch (Exception e) {}
            try{connection.close();}catch (Exception e) {}
		}
	}

	/**
	 * Loads the site_preferences_update.sql resource, replaces every [SITE] token with the given
	 * site id and executes each non-blank line as its own statement, so a failing line is logged
	 * with its text and the remaining lines still run. The room service is reinitialized
	 * afterwards even if the script itself could not be loaded, because the inner catch absorbs
	 * that error.
	 */
	public void reloadDefaultHudPosition(final int sid) {
		PreparedStatement pstmt = null;
        Connection connection = null;
		try {
			connection = SelnolinApplication.getDataRepository().getConnection("reloadDefaultHudPosition");
			try{
				final String sql = I18NManager.getResource("site_preferences_update.sql");
				// Splitting on newlines alone means each SQL statement in the resource must fit on
				// one line.
				final String[] lines = sql.split("\n");
				for (String line : lines) {
					if(line.trim().length() > 0){
						try{
							pstmt = connection.prepareStatement(line.replace("[SITE]","" + sid));
							pstmt.execute();
							pstmt.close();
						}catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
							SelnolinUtils.info("ERROR ON LINE=" + line);
						}
					}
				}
			}catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
			SelnolinApplication.getRoomService().init();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try{pstmt.close();}catch (Exception e) {}
			try{connection.close();}catch (Exception e) {}
		}
	}
}
