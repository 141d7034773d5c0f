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
import java.sql.Statement;

import org.apache.commons.dbutils.DbUtils;

/**
 * Holds one-off schema and data migrations. Each method runs only while its marker name is absent
 * from the parameters service. The marker is written only after every statement has succeeded, so
 * a failure leaves the step to run again on the next start. Exceptions are logged and swallowed,
 * so a failed step does not stop the others.
 */
public class DataUpdater implements HandsVariables, HudsVariables,
		LogsVariables, StatisticVariables, MysqlVariables, FilterVariables,
		ResultsVariables {

	
	
	private void updateEVChips() {
		if( !SelnolinApplication.getParametersService().updateExists("updateEVChips")) {
			SelnolinApplication.getWindow().splash.setProgressText("Expected Value Update");
			SelnolinApplication.getWindow().splash.setProgression(0);
			SelnolinUtils.info("updating finish groups");
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet res = null;

			try {
				conn = getConnection("updateEVChips");
				
				//count to update :
				pstmt = conn.prepareStatement("SELECT COUNT(ID_T) FROM tournaments_v2_h1");
				res = pstmt.executeQuery();
				// Both tables are counted first so the progress runs from 0 to 100 across both
				// loops.
				int total = 0;
				if (res.next()) {
					total += res.getInt(1);
				}
				res.close();
				pstmt.close();
				
				pstmt = conn.prepareStatement("SELECT COUNT(ID_T) FROM tournaments_v2_h2");
				res = pstmt.executeQuery();
				if (res.next()) {
					total += res.getInt(1);
				}
				res.close();
				pstmt.close();
				System.err.println("total to update:"+total);
				
				pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_h1");
				res = pstmt.executeQuery();
				int nb=0;
				while (res.next()) {
					int id = res.getInt(1);
					SelnolinApplication.getSessionRepository().updateSessionSummaries(id, 1);
					if( nb%100==0) {
						System.err.println("nb done="+nb);
					}
					nb++;
					// Integer progress percentage. For example, 250 done out of 1000 gives 25. nb
					// is not reset between the two tables, so the second loop continues from where
					// the first stopped.
					SelnolinApplication.getWindow().splash.setProgression( nb*100/ total);
				}
				res.close();
				pstmt.close();
				// h2 rows go through the same summary refresh with type 2.
				pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_h2");
				res = pstmt.executeQuery();
				while (res.next()) {
					int id = res.getInt(1);
					SelnolinApplication.getSessionRepository().updateSessionSummaries(id, 2);
					if( nb%100==0) {
						System.err.println("nb done="+nb);
					}
					nb++;
					SelnolinApplication.getWindow().splash.setProgression( nb*100/ total);
				}
				// The marker is set only after both tables are done. A failure part way through
				// means every session is refreshed again on the next run.
				SelnolinApplication.getParametersService().addUpdate("updateEVChips", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				DbUtils.closeQuietly(res);
				DbUtils.closeQuietly(pstmt);
				DbUtils.closeQuietly(conn);
			}
		}
	}

	private void updateHudT() {
		if( !SelnolinApplication.getParametersService().updateExists("updateHudT")) {
			Connection conn = null;
			PreparedStatement pstmt = null;

			try {
				conn = getConnection("updateHudT");
				// HUD_T becomes BIGINT NOT NULL with default 0 in all four tournament tables.
				// Re-running the same MODIFY leaves the column as it is.
				pstmt = conn.prepareStatement("ALTER TABLE tournaments_v2_h1 MODIFY COLUMN HUD_T BIGINT DEFAULT 0 NOT NULL");
				pstmt.execute();
				pstmt.close();
				pstmt = conn.prepareStatement("ALTER TABLE tournaments_v2_h2 MODIFY COLUMN HUD_T BIGINT DEFAULT 0 NOT NULL");
				pstmt.execute();
				pstmt.close();
				pstmt = conn.prepareStatement("ALTER TABLE tournaments_v2_o1 MODIFY COLUMN HUD_T BIGINT DEFAULT 0 NOT NULL");
				pstmt.execute();
				pstmt.close();
				pstmt = conn.prepareStatement("ALTER TABLE tournaments_v2_o2 MODIFY COLUMN HUD_T BIGINT DEFAULT 0 NOT NULL");
				pstmt.execute();
				pstmt.close();

				SelnolinApplication.getParametersService().addUpdate("updateHudT", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				DbUtils.closeQuietly(pstmt);
				DbUtils.closeQuietly(conn);
			}
		}
	}
	
	
	
	private void checkSessionsToRetrieve() {
		if( !SelnolinApplication.getParametersService().updateExists("sessions_files_v2.0.2")) {
			// This is set before retrieval starts, so the session service only records file paths
			// during this pass.
			SelnolinApplication.getSessionService().setJustFilePaths( true);
			Connection conn = null;
			Statement st = null;
			try {
				conn = getConnection("sessions_files_v2.0.2");
				st = conn.createStatement();
				try {
					// If the table already exists, only a short message is logged and the method
					// goes on to the index and the retrieval.
					st.execute("CREATE TABLE `file_paths` (ID bigint AUTO_INCREMENT NOT NULL, SITE_ID_T int, TID bigint NOT NULL, SESSION_TYPE tinyint(1) NOT NULL, FILEPATH varchar(256) NOT NULL, PRIMARY KEY (ID)) ENGINE = MyISAM");
				} catch (Exception e) {
					if (e.getMessage().contains("already exists")) {
						SelnolinUtils.error("table file_paths already exists");
					} else {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
				try {
					// The unique index keeps one row per (TID, SESSION_TYPE, FILEPATH, SITE_ID_T).
					// A "Duplicate" error from an earlier run is logged and ignored.
					st.execute("CREATE UNIQUE INDEX `file_paths_index` ON `file_paths` (TID, SESSION_TYPE, FILEPATH, SITE_ID_T);");
				} catch (Exception e) {
					if (e.getMessage().startsWith("Duplicate")) {
						SelnolinUtils.error("index file_paths_index already exists");
					} else {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
				SelnolinApplication.getGuiService().retrieveFilePaths();
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try { st.close(); } catch (Exception e) {} // ignore
				try { conn.close(); } catch (Exception e) {} // ignore
			}
			// Blocks, polling once a second, until the session service stops loading, so later
			// steps see the retrieved paths.
			while( SelnolinApplication.getSessionService().isLoading()) {
				try {
					Thread.sleep( 1000);
				} catch (Exception e) {} // ignore
			}
		}
	}

	private void checkPartyGamingHyperTurdoV2_220() {
		if( !SelnolinApplication.getParametersService().updateExists("v2_220_hyperturbo")) {
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try {
				conn = getConnection("checkPartGamingHyperTurdoV2_220");
				// LIKE with % on both sides matches "Hyper Turbo" anywhere in the name, limited to
				// this room's rows. Only the h1 and o1 tables are changed.
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET STRUCTURE=? WHERE NAME LIKE ? AND SITE_ID_T=?");
				pstmtUpdate.setInt( 1, GameStructure.SUPERTURBO.getId());
				pstmtUpdate.setString( 2, "%Hyper Turbo%");
				pstmtUpdate.setInt( 3, RoomsVariables.RoomType.PARTYGAMING.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET STRUCTURE=? WHERE NAME LIKE ? AND SITE_ID_T=?");
				pstmtUpdate.setInt( 1, GameStructure.SUPERTURBO.getId());
				pstmtUpdate.setString( 2, "%Hyper Turbo%");
				pstmtUpdate.setInt( 3, RoomsVariables.RoomType.PARTYGAMING.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				SelnolinApplication.getParametersService().addUpdate("v2_220_hyperturbo", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try { pstmtUpdate.close(); } catch (Exception e) {}
				try { conn.close(); } catch (Exception e) {}
			}
		}
	}
	
	private void checkWinamaxDeglingosHyperTurboV2_208() {
		if( !SelnolinApplication.getParametersService().updateExists("v2_208_wina_hyperturbo")) {
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try {
				conn = getConnection("checkWinamaxDeglingosHyperTurboV2_208");
				// Any name containing "Deglingos" in this room's rows is set to SUPERTURBO in the
				// h1 and o1 tables.
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET STRUCTURE=? WHERE NAME LIKE ? AND SITE_ID_T=?");
				pstmtUpdate.setInt( 1, GameStructure.SUPERTURBO.getId());
				pstmtUpdate.setString( 2, "%Deglingos%");
				pstmtUpdate.setInt( 3, RoomsVariables.RoomType.WINAMAX.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET STRUCTURE=? WHERE NAME LIKE ? AND SITE_ID_T=?");
				pstmtUpdate.setInt( 1, GameStructure.SUPERTURBO.getId());
				pstmtUpdate.setString( 2, "%Deglingos%");
				pstmtUpdate.setInt( 3, RoomsVariables.RoomType.WINAMAX.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				SelnolinApplication.getParametersService().addUpdate("v2_208_wina_hyperturbo", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try { pstmtUpdate.close(); } catch (Exception e) {}
				try { conn.close(); } catch (Exception e) {}
			}
		}
	}
	
	private void checkWinamaxReentryAndDeepstackV2_202() {
		if( !SelnolinApplication.getParametersService().updateExists("v2_202_wina_deepstack")) {
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try {
				conn = getConnection("checkWinamaxDeglingosHyperTurboV2_208");
				// Every row with STRUCTURE -3 is moved to DEEP, whatever its room.
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET STRUCTURE=? WHERE STRUCTURE=-3");
				pstmtUpdate.setInt( 1, GameStructure.DEEP.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET STRUCTURE=? WHERE STRUCTURE=-3");
				pstmtUpdate.setInt( 1, GameStructure.DEEP.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				SelnolinApplication.getParametersService().addUpdate("v2_202_wina_deepstack", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try { pstmtUpdate.close(); } catch (Exception e) {}
				try { conn.close(); } catch (Exception e) {}
			}
		}
	}
	
	
	private void updateFinishGroups() {
		if( !SelnolinApplication.getParametersService().updateExists("v2_151_finishgroups")) {
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks")+" [v2-151]");
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
			SelnolinUtils.info("updating finish groups");
			Connection conn = null;
			PreparedStatement pstmt = null;
			PreparedStatement pstmtUpdate = null;
			ResultSet res = null;

			try {
				conn = getConnection("updateFinishGroups");
				// All updates for a table are queued and sent in one executeBatch, so the queued
				// batch grows with the number of rows.
				pstmt = conn.prepareStatement("SELECT UNIQUE_ID, FINISH FROM tournaments_v2_h1");
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET FINISH_GROUP=? WHERE UNIQUE_ID=?");
				res = pstmt.executeQuery();
				while (res.next()) {
					long uid = res.getLong(1);
					int finish = res.getInt(2);
					// FINISH_GROUP is derived only from FINISH, so running this again writes the
					// same values.
					int finishGroup = SelnolinUtils.getFinishCategoryOf(finish);
					pstmtUpdate.setInt(1, finishGroup);
					pstmtUpdate.setLong(2, uid);
					pstmtUpdate.addBatch();
				}
				pstmtUpdate.executeBatch();
				res.close();
				pstmt.close();
				pstmtUpdate.close();
				
				pstmt = conn.prepareStatement("SELECT UNIQUE_ID, FINISH FROM tournaments_v2_o1");
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET FINISH_GROUP=? WHERE UNIQUE_ID=?");
				res = pstmt.executeQuery();
				while (res.next()) {
					long uid = res.getLong(1);
					int finish = res.getInt(2);
					int finishGroup = SelnolinUtils.getFinishCategoryOf(finish);
					pstmtUpdate.setInt(1, finishGroup);
					pstmtUpdate.setLong(2, uid);
					pstmtUpdate.addBatch();
				}
				pstmtUpdate.executeBatch();
				res.close();
				pstmt.close();
				pstmtUpdate.close();
				
				SelnolinApplication.getParametersService().addUpdate("v2_151_finishgroups", true);
				
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try { res.close(); } catch (Exception e) {}
				try { pstmtUpdate.close(); } catch (Exception e) {}
				try { pstmt.close(); } catch (Exception e) {}
				try { conn.close(); } catch (Exception e) {}
			}
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
		}
	}

	private void migrateSessionsWithWrongEntrees_v2_190() {
		if( !SelnolinApplication.getParametersService().updateExists("v2_190_wrong_nb_entrees_and_group")) {
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks")+" [v2-190]");
			// The progress bar stays indeterminate because no row total is computed for this step.
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
			try {
				SelnolinUtils.info("updating wrong nb entrees");
				Connection conn = null;
				PreparedStatement pstmt = null;
				PreparedStatement pstmtUpdateHero = null;
				PreparedStatement pstmtUpdateOpponents = null;
				ResultSet res = null;

				try {
					conn = getConnection("migrateSessionsWithWrongEntrees_v2_190");
					String sql = null;
					int[] types = {1, 2};

					// Type 1 works on the h1/o1 table pair and type 2 on h2/o2. Hero and opponent
					// rows of the same ID_T get the same count and group.
					for( int type:types) {
						// Rows with PLAYERS=-1 are left out of the grouping and are never
						// rewritten here.
						sql = "select ID_T, count(ID_T), PLAYERS, PLAYERS_GROUP, MAX(FINISH) from tournaments_v2_o"+type+" where PLAYERS<>-1 group by ID_T";
						pstmt = conn.prepareStatement(sql);
						pstmtUpdateHero = conn.prepareStatement("UPDATE tournaments_v2_h"+type+" SET PLAYERS=?,PLAYERS_GROUP=? WHERE ID_T=?");
						pstmtUpdateOpponents = conn.prepareStatement("UPDATE tournaments_v2_o"+type+" SET PLAYERS=?,PLAYERS_GROUP=? WHERE ID_T=?");
						res = pstmt.executeQuery();
						while (res.next()) {
							long ID_T = res.getLong(1);
							// Adds one to the count of rows grouped under this ID_T, so 5 rows
							// give at least 6 entrants.
							int nbRecords = res.getInt(2)+1;
							int nbPlayers = res.getInt(3);
							int playersGroup = res.getInt(4);
							int maxFinish = res.getInt(5);
							int finalNbPlayers = nbPlayers;
							// The final count is the largest of the stored PLAYERS, the highest
							// FINISH and the row count. For example, PLAYERS=6, MAX(FINISH)=9 and
							// 7 rows (8 records) give 9.
							if( finalNbPlayers<maxFinish) {
								finalNbPlayers = maxFinish;
							}
							if( finalNbPlayers<nbRecords) {
								finalNbPlayers = nbRecords;						
							}
							int realPlayersGroup = SelnolinUtils.getEntriesCategoryOf( finalNbPlayers);
							// Tournaments whose count and group are already right are skipped, so
							// the batches hold only changed rows.
							if( (finalNbPlayers==nbPlayers) && (realPlayersGroup==playersGroup)) {
								continue;
							}
							pstmtUpdateHero.setInt( 1, finalNbPlayers);
							pstmtUpdateHero.setInt( 2, realPlayersGroup);
							pstmtUpdateHero.setLong(3, ID_T);
							pstmtUpdateHero.addBatch();

							pstmtUpdateOpponents.setInt( 1, finalNbPlayers);
							pstmtUpdateOpponents.setInt( 2, SelnolinUtils.getEntriesCategoryOf( finalNbPlayers));
							pstmtUpdateOpponents.setLong(3, ID_T);
							pstmtUpdateOpponents.addBatch();
						}
						pstmtUpdateHero.executeBatch();
						pstmtUpdateOpponents.executeBatch();
						res.close();
						pstmt.close();
						pstmtUpdateHero.close();
						pstmtUpdateOpponents.close();
					}
					SelnolinApplication.getParametersService().addUpdate("v2_190_wrong_nb_entrees_and_group", true);
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				} finally {
					try { res.close(); } catch (Exception e) {}
					try { pstmtUpdateHero.close(); } catch (Exception e) {}
					try { pstmt.close(); } catch (Exception e) {}
					try { conn.close(); } catch (Exception e) {}
				}
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} 
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
		}
	}
}
