package com.selnolin.x3.server.data;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.common.HandsVariables;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;
import java.sql.Connection;
import java.sql.PreparedStatement;

/****************************************************************************************************************************/
// MISES A JOURS
/****************************************************************************************************************************/
public class DataUpdater implements HandsVariables, HudsVariables, LogsVariables, StatisticVariables, MysqlVariables,
		FilterVariables, ResultsVariables {

	/***********************************************************************************************************************************/
	// Mise a jour des zones
	/***********************************************************************************************************************************/
	private void addZones() {

		// This runs only once per database. The marker key "v2_227_zones" is recorded after the
		// attempt.
		if (!SelnolinApplication.getParametersService().updateExists("v2_227_zones")) {

			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_processed"));

			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {

				// The progress bar is made indeterminate because the number of rows is unknown. It
				// is reset after the finally block, so it is cleared even when an update fails.
				SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
				conn = getConnection("ADDZONES");

				// Zone boundaries on BB_START. Zone k+1 covers (zones[k-1], zones[k]]. For
				// example, k=1 gives zone 2 for 8 < BB_START <= 10, and k=9 gives zone 10 for 90 <
				// BB_START <= 150. Rows with BB_START <= 8 are not touched here.
				int[] zones = new int[] { 8, 10, 12, 15, 20, 21, 25, 45, 90, 150 };
				String[] ho = new String[] { "h", "o" };
				int[] types = new int[] { 1, 2 };

				for (String h_o : ho) {
					for (int type : types) {

						// Builds the four table names hands_summaries_v2_h1, _h2, _o1 and _o2. The
						// ranges are half-open, so each row matches at most one statement.
						pstmtUpdate = conn.prepareStatement("update hands_summaries_v2_" + h_o + type + " set zone=? where BB_START>? && BB_START<=?");

						for (int k = 1; k < zones.length; k++) {

							pstmtUpdate.setInt(1, k + 1);
							pstmtUpdate.setInt(2, zones[k - 1]);
							pstmtUpdate.setInt(3, zones[k]);
							pstmtUpdate.executeUpdate();
						}

						// Everything above the last boundary goes to zone 11. The 150 below must
						// equal the last entry of zones, or rows will be skipped or overlap.
						pstmtUpdate = conn.prepareStatement("update hands_summaries_v2_" + h_o + type + " set zone=? where BB_START>?");
						pstmtUpdate.setInt(1, 11);
						pstmtUpdate.setInt(2, 150);
						pstmtUpdate.executeUpdate();
						
						pstmtUpdate.close();
					}
				}

			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				// pstmtUpdate or conn may still be null if getConnection or prepareStatement
				// threw, so close errors are ignored here.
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
			// The marker is written even when the loop failed, because the catch block swallows
			// the error. A partial run is therefore never retried.
			SelnolinApplication.getParametersService().addUpdate("v2_227_zones", true);
		}
	}
	
	/***********************************************************************************************************************************/
	// Mise a jour des spécialités des parties 
	/***********************************************************************************************************************************/
	private void updateCashSpecialties() {

		if (!SelnolinApplication.getParametersService().updateExists("CASH_FREEZOUT_SPECIALTIES")) {

			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {
				conn = getConnection("CG_SPECIALTIES");

				// Each table gets its own try, so a failure on the h2 table does not stop the o2
				// update.
				try {
					pstmtUpdate = conn.prepareStatement("UPDATE  `tournaments_v2_h2` SET SPECIAL_TYPE=9 WHERE SPECIAL_TYPE=1");
					 pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("UPDATE  `tournaments_v2_o2` SET SPECIAL_TYPE=9 WHERE SPECIAL_TYPE=1");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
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

			// The marker is set whether or not the updates succeeded.
			SelnolinApplication.getParametersService().addUpdate("CASH_FREEZOUT_SPECIALTIES", true);
		}
	
		
		// This must run after the block above, which turns SPECIAL_TYPE 1 into 9. On a first run
		// both blocks apply, so 1 ends up as 10, and rows that were already 9 also become 10. Each
		// step has its own marker, so neither repeats.
		if (!SelnolinApplication.getParametersService().updateExists("CASH_SPECIALTIES")) {

			SelnolinUtils.info("~~> UPDATE");
			
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {
				conn = getConnection("CG_SPECIALTIES");

				try {
					pstmtUpdate = conn.prepareStatement("UPDATE  `tournaments_v2_h2` SET SPECIAL_TYPE=10 WHERE SPECIAL_TYPE=9");
					 pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("UPDATE  `tournaments_v2_o2` SET SPECIAL_TYPE=10 WHERE SPECIAL_TYPE=9");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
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

			SelnolinApplication.getParametersService().addUpdate("CASH_SPECIALTIES", true);
		}
	}


	/******************************************************************************************************************************/
	// Suppression des anciennes tables
	/******************************************************************************************************************************/
	private void removeOldTables() {

		if (!SelnolinApplication.getParametersService().updateExists("DROP_OLDTABLES_V2")) {

			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {
				conn = getConnection("checkSQL");

				// Each DROP runs in its own try, so a table that is already missing only logs an
				// error and the remaining drops still run.
				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `tournaments_logs`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `hud_sessions`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `bankroll`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `stats`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `cards`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `global_sessions`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `actions`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `hand_ranks`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `limits`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `tournaments`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `tournaments_summaries`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `hands`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `hands_to_compil`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `logs_hands_to_compil`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `logs_hands_to_delete`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `hands_summaries`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `players_temp`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `players_statistics`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `players_statistics_value`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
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

			// The marker is set even if some drops failed, so they are never attempted again.
			SelnolinApplication.getParametersService().addUpdate("DROP_OLDTABLES_V2", true);
		}
	}

	/*****************************************************************************************************************************/
	// MISE A JOUR CORRECTION DES MODIFS UTILISATEUR
	/*****************************************************************************************************************************/
	private void updateUserModifications() {

		// This check uses a property (propertyExists/updateProperty), not the
		// updateExists/addUpdate markers used by the other steps.
		if (!SelnolinApplication.getParametersService().propertyExists("updates_modifs_users_v2")) {

			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {
				conn = getConnection("checkSQL");

				// Each ALTER runs in its own try, so a column that already exists or is already
				// gone only logs an error and the next step still runs.
				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user ADD SESSION_TYPE tinyint(2) NOT NULL DEFAULT 1");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user ADD BOUNTY float NOT NULL DEFAULT 0");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user ADD NB_REBUYS int NOT NULL DEFAULT 0");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user ADD REBUY_AMOUNT float NOT NULL DEFAULT 0");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				// This copy must come after NB_REBUYS is added and before REBUY is dropped, or the
				// rebuy counts are lost. It still runs if the ADD failed because the column
				// already exists.
				try {
					pstmtUpdate = conn.prepareStatement("UPDATE modifs_user SET NB_REBUYS=REBUY");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user DROP STATE");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user DROP REBUY");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user DROP ADDON");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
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

			// The property is written even if some ALTER statements failed, so the migration will
			// not run again.
			SelnolinApplication.getParametersService().updateProperty("updates_modifs_users_v2", true);
		}
	}
}
