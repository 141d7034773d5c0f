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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DataUpdater implements HandsVariables, HudsVariables, LogsVariables, StatisticVariables, MysqlVariables, FilterVariables, ResultsVariables {

	/**
	 * Runs once: the marker is written only after both tables are updated, so a skip or an
	 * exception leaves it unwritten and the update runs again on the next start.
	 */
	private void checkIGamingHyperTurboV2_266() {
		if (!SelnolinApplication.getParametersService().updateExists("v2_266_igaming_hyperturbo")) {
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-266]");
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try {
				conn = getConnection("checkIGamingHyperTurboV2_266");
				
				// The same update is applied to the _h1 table and then to the _o1 table. The '%'
				// wildcards match the names anywhere in NAME. The apostrophe in "aqua'deau" is
				// bound as a parameter, so it needs no escaping.
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET STRUCTURE=? WHERE (NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
				pstmtUpdate.setInt(1, GameStructure.SUPERTURBO.getId());
				pstmtUpdate.setString(2, "%aquarium%");
				pstmtUpdate.setString(3, "%aqua'deau%");
				pstmtUpdate.setString(4, "%instasat%");
				pstmtUpdate.setInt(5, RoomsVariables.RoomType.IGAMING.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				// A skip here returns before the _o1 table is touched and before the marker is
				// written. The finally block still closes the statement and connection.
				if (SelnolinApplication.getWindow().splash.isSkip()) {
					return;
				}
				
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET STRUCTURE=? WHERE (NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
				pstmtUpdate.setInt(1, GameStructure.SUPERTURBO.getId());
				pstmtUpdate.setString(2, "%aquarium%");
				pstmtUpdate.setString(3, "%aqua'deau%");
				pstmtUpdate.setString(4, "%instasat%");
				pstmtUpdate.setInt(5, RoomsVariables.RoomType.IGAMING.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				SelnolinApplication.getParametersService().addUpdate("v2_266_igaming_hyperturbo", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				// Each close has its own try, so a null or already closed resource does not stop
				// the next close. The exception it raises is swallowed.
				try {pstmtUpdate.close();} catch (Exception e) {}
				try {conn.close();} catch (Exception e) {}
			}
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
		}
	}
	
	/**
	 * Runs once under its own marker. Every update sets fixed values, so a run cut short by a skip
	 * or an error can be repeated on the next start with the same result.
	 */
	private void checkIGamingSpecialFormatsEntreesV2_267() {
		if (!SelnolinApplication.getParametersService().updateExists("v2_267_igaming_special_formats_entrees")) {
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-267]");
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet res = null;
			PreparedStatement pstmtUpdateTournaments = null, pstmtUpdateHands = null;
			try {
				conn = getConnection("checkIGamingSpecialFormatsEntreesV2_267");

				long id;
				// The first pass handles the _h1 tables and the second the _o1 tables. Each pass
				// prepares its own statements and closes them before the next pass reassigns the
				// variables.
				for (String heroOp : new String[] {"h", "o"}) {
					pstmtUpdateTournaments = conn.prepareStatement("UPDATE tournaments_v2_" + heroOp + "1 SET SEATS=? WHERE ID_T=?");
					pstmtUpdateHands = conn.prepareStatement("UPDATE hands_summaries_v2_" + heroOp + "1 SET FORMAT=? WHERE TOURNAMENT_ID=?"); 
					pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_" + heroOp + "1 "
												+ "WHERE NAME LIKE ? "
												+ "AND SITE_ID_T=? GROUP BY ID_T");
					pstmt.setString(1, "%InstaSat%");
					pstmt.setInt(2, RoomsVariables.RoomType.IGAMING.getId());
					SelnolinUtils.info("selecting...");
					res = pstmt.executeQuery();
					while(res.next()) {
						id = res.getLong(1);
						SelnolinUtils.info("id:" + id);
						
						pstmtUpdateTournaments.setInt(1, 3);
						pstmtUpdateTournaments.setLong(2, id);
						pstmtUpdateTournaments.executeUpdate();
						
						// Skip is checked after every single update, so a skipped run can leave a
						// tournament updated while its hands are not. The rerun completes it.
						if (SelnolinApplication.getWindow().splash.isSkip()) {
							return;
						}

						pstmtUpdateHands.setInt(1, 3);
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
				
				for (String heroOp : new String[] {"h", "o"}) {
					// Unlike the other two passes, this one also sets PLAYERS and PLAYERS_GROUP.
					// The values are SEATS=6 and PLAYERS=6, with the group taken from
					// getEntriesCategoryOf(6).
					pstmtUpdateTournaments = conn.prepareStatement("UPDATE tournaments_v2_" + heroOp + "1 SET SEATS=?, PLAYERS=?, PLAYERS_GROUP=? WHERE ID_T=?");
					pstmtUpdateHands = conn.prepareStatement("UPDATE hands_summaries_v2_" + heroOp + "1 SET FORMAT=? WHERE TOURNAMENT_ID=?"); 
					pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_" + heroOp + "1 "
												+ "WHERE NAME LIKE ? "
												+ "AND SITE_ID_T=? GROUP BY ID_T");
					pstmt.setString(1, "%Aquarium Sit&Go%");
					pstmt.setInt(2, RoomsVariables.RoomType.IGAMING.getId());
					SelnolinUtils.info("selecting...");
					res = pstmt.executeQuery();
					while(res.next()) {
						id = res.getLong(1);
						SelnolinUtils.info("id:" + id);
						
						pstmtUpdateTournaments.setInt(1, 6);
						pstmtUpdateTournaments.setInt(2, 6);
						pstmtUpdateTournaments.setInt(3, SelnolinUtils.getEntriesCategoryOf(6));
						pstmtUpdateTournaments.setLong(4, id);
						pstmtUpdateTournaments.executeUpdate();
						
						if (SelnolinApplication.getWindow().splash.isSkip()) {
							return;
						}
						
						// The hand summaries get FORMAT=3 in all three passes, even where the
						// tournament gets 6 seats.
						pstmtUpdateHands.setInt(1, 3);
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
				
				for (String heroOp : new String[] {"h", "o"}) {
					pstmtUpdateTournaments = conn.prepareStatement("UPDATE tournaments_v2_" + heroOp + "1 SET SEATS=? WHERE ID_T=?");
					pstmtUpdateHands = conn.prepareStatement("UPDATE hands_summaries_v2_" + heroOp + "1 SET FORMAT=? WHERE TOURNAMENT_ID=?"); 
					pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_" + heroOp + "1 "
												+ "WHERE NAME LIKE ? "
												+ "AND SITE_ID_T=? GROUP BY ID_T");
					pstmt.setString(1, "%Freeroll Aqua'deau%");
					pstmt.setInt(2, RoomsVariables.RoomType.IGAMING.getId());
					SelnolinUtils.info("selecting...");
					res = pstmt.executeQuery();
					while(res.next()) {
						id = res.getLong(1);
						SelnolinUtils.info("id:" + id);
						
						pstmtUpdateTournaments.setInt(1, 3);
						pstmtUpdateTournaments.setLong(2, id);
						pstmtUpdateTournaments.executeUpdate();
						
						if (SelnolinApplication.getWindow().splash.isSkip()) {
							return;
						}
						
						pstmtUpdateHands.setInt(1, 3);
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
				
				SelnolinApplication.getParametersService().addUpdate("v2_267_igaming_special_formats_entrees", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				// Only the statements from the last pass can still be open here. Earlier ones were
				// closed inside the loops.
				try {res.close();} catch (Exception e) {}
				try {pstmt.close();} catch (Exception e) {}
				try {pstmtUpdateTournaments.close();} catch (Exception e) {}
				try {pstmtUpdateHands.close();} catch (Exception e) {}
				try {conn.close();} catch (Exception e) {}
			}
			SelnolinApplication.getWindow().splash.setSkip(false);
		}
		// This line is outside the marker check, so it also runs when the update was already
		// applied.
		SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
	}
	
	/**
	 * The listener is attached and removed whether or not the update runs. The bar's previous
	 * value is restored afterwards.
	 */
	private void checkWrongLimitsV2_163() {
		final JProgressBar progress = SelnolinApplication.getWindow().splash.getProgress();
		int currentValue = progress.getValue();
		ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Integer percent of the bar's range. For example, value 25 with maximum 50 gives
				// 50%.
				int percent = progress.getValue() * 100 / progress.getMaximum();
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-163] : " + percent + "%");
			}
		};
		progress.addChangeListener(listener);
		if (!SelnolinApplication.getParametersService().updateExists("checkWrongLimitsV2_163")) {
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-163]");
			progress.setMinimum(0);
			// The range is 0..50, and the two session service calls below advance the bar through
			// it.
			progress.setMaximum(50);
			progress.setValue(0);
			SelnolinApplication.getSessionService().updateLimitDetailsCashgame(progress);
			SelnolinApplication.getSessionService().updateLimitDetailsTournaments(progress);
			SelnolinApplication.getParametersService().addUpdate("checkWrongLimitsV2_163", true);
		}
		progress.removeChangeListener(listener);
		progress.setValue(currentValue);
	}
	
	/**
	 * Runs once under its own marker. The same SPECIAL_TYPE update is applied to _h1 and then to
	 * _o1, and a skip between them leaves the marker unwritten.
	 */
	private void checkWinamaxKOSpecialtyV2_325() {
		if (!SelnolinApplication.getParametersService().updateExists("checkWinamaxKOSpecialtyV2_325")) {
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-266]");
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try {
				conn = getConnection("checkIGamingHyperTurboV2_266");
				
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET SPECIAL_TYPE=? WHERE (NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
				pstmtUpdate.setInt(1, GameSpecialty.KNOCKOUT_TYPE.getStructureId());
				pstmtUpdate.setString(2, "%Kill The Fish%");
				pstmtUpdate.setString(3, "%PAYBACK%");
				pstmtUpdate.setInt(4, RoomsVariables.RoomType.WINAMAX.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				if (SelnolinApplication.getWindow().splash.isSkip()) {
					return;
				}
				
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET SPECIAL_TYPE=? WHERE (NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
				pstmtUpdate.setInt(1, GameSpecialty.KNOCKOUT_TYPE.getStructureId());
				pstmtUpdate.setString(2, "%Kill The Fish%");
				pstmtUpdate.setString(3, "%PAYBACK%");
				pstmtUpdate.setInt(4, RoomsVariables.RoomType.WINAMAX.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				SelnolinApplication.getParametersService().addUpdate("checkWinamaxKOSpecialtyV2_325", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try {pstmtUpdate.close();} catch (Exception e) {}
				try {conn.close();} catch (Exception e) {}
			}
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
		}
	}
}
