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

/**
 * Each private method below is a one-time schema or data update, guarded by a named marker in the
 * parameters service.
 */
public class DataUpdater
		implements HandsVariables, HudsVariables, LogsVariables, StatisticVariables, MysqlVariables, FilterVariables, ResultsVariables {

	/**
	 * Runs only while the "PeoplesNetwork" marker is absent. The marker is written only after the
	 * SITES insert succeeds, so a failed insert is retried on the next run.
	 */
	private void addPeoplesNetworkV2_554() {
		if (!SelnolinApplication.getParametersService().updateExists("PeoplesNetwork")) {
			Connection conn = null;
			PreparedStatement pstmt = null;

			try {
				conn = getConnection("addSitesCom");

				pstmt = conn.prepareStatement(
						"INSERT INTO SITES (ID,NAME, URL, INSTALLFILENAME, INSTALLED, EXECUTABLEFILENAME, LISTINDEX, NBHANDS_1, NBHANDS_2, NBHANDS_3, NBSESSIONS_1, NBSESSIONS_2, ACTIVATED) values ("
								+ RoomsVariables.RoomType.PEOPLES_NETWORK
								+ ", 'Peoples Network', 'https://poker.peoples.it/', '', 0, '', 11, 0, 0, 0, 0, 0, 1)");
				pstmt.execute();
				pstmt.close();

				try {
					String sql = I18NManager.getResource("site_preferences.sql");
					// The script holds one statement per line. Blank lines are skipped, and
					// "[SITE]" is replaced by the room type id.
					String[] lines = sql.split("\n");

					for (String line : lines) {
						if (line.trim().length() > 0) {
							try {
								pstmt = conn.prepareStatement(
										line.replace("[SITE]", "" + RoomsVariables.RoomType.PEOPLES_NETWORK));
								pstmt.execute();
								pstmt.close();
							} catch (Exception e) {
								SelnolinUtils.error(e.getMessage(), e);
								SelnolinUtils.info("ERROR ON LINE=" + line);
							}
						}
					}

					// The parameters service is initialised again once the script's rows exist.
					SelnolinApplication.getParametersService().init();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					String sql = I18NManager.getResource("site_preferences.sql");
					String[] lines = sql.split("\n");

					for (String line : lines) {
						if (line.trim().length() > 0) {
							try {
								pstmt = conn.prepareStatement(
										line.replace("[SITE]", "" + RoomsVariables.RoomType.PEOPLES_NETWORK));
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

				SelnolinApplication.getParametersService().addUpdate("PeoplesNetwork", true);
				// The room service is initialised after the marker is stored and the new site row
				// exists.
				SelnolinApplication.getRoomService().init();

				SelnolinUtils.info("ADDED PEOPLES NETWORK");
			} catch (Exception e) {
				e.printStackTrace();
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				// Either object may still be null here if getConnection or prepareStatement
				// failed. The resulting exception is swallowed.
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

	private void addKOsTableV2_591() {
		// The marker is recorded after this block whatever happened inside it, even if no
		// connection was obtained. So these statements run at most once.
		if (!SelnolinApplication.getParametersService().updateExists("addKOsTablesV2_591")) {
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {
				conn = getConnection("addKOsTableV2_591");

				// each statement is best effort: a failure is ignored and the next one still runs
				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `tournaments_ko` IF EXISTS;");
					pstmtUpdate.execute();
				} catch (Exception e) {
				} finally {
					try {
						pstmtUpdate.close();
					} catch (Exception e) {
					}
				}

				try {
					pstmtUpdate = conn.prepareStatement("CREATE TABLE `tournaments_ko` (\r\n"
							+ "  ID         bigint AUTO_INCREMENT NOT NULL,\r\n"
							+ "  SID        int NOT NULL,\r\n"
							+ "  TID        int NOT NULL,\r\n"
							+ "  HAND_NUM   bigint NOT NULL,\r\n"
							+ "  PSEUDO     varchar(52) CHARACTER SET `utf8` COLLATE `utf8_unicode_ci` NOT NULL,\r\n"
							+ "  `AGAINST`  varchar(52) CHARACTER SET `utf8` COLLATE `utf8_unicode_ci` NOT NULL,\r\n"
							+ "  AMOUNT     float(2) NOT NULL,\r\n"
							+ "  /* Keys */\r\n"
							+ "  PRIMARY KEY (`id`)\r\n"
							+ ") ENGINE = MyISAM;");
					pstmtUpdate.execute();
				} catch (Exception e) {
				} finally {
					try {
						pstmtUpdate.close();
					} catch (Exception e) {
					}
				}

				try {
					// The unique index spans every column except ID, so an identical KO row cannot
					// be stored twice.
					pstmtUpdate = conn.prepareStatement("CREATE UNIQUE INDEX `tournaments_ko_index`\r\n"
							+ "  ON `tournaments_ko`\r\n"
							+ "  (SID, TID, HAND_NUM, PSEUDO, `AGAINST`, AMOUNT);");
					pstmtUpdate.execute();
				} catch (Exception e) {
				} finally {
					try {
						pstmtUpdate.close();
					} catch (Exception e) {
					}
				}

				try {
					pstmtUpdate = conn.prepareStatement("CREATE INDEX `tournaments_ko_sid_tid`\r\n"
							+ "  ON `tournaments_ko`\r\n"
							+ "  (SID, TID);");
					pstmtUpdate.execute();
				} catch (Exception e) {
				} finally {
					try {
						pstmtUpdate.close();
					} catch (Exception e) {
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

			SelnolinApplication.getParametersService().addUpdate("addKOsTablesV2_591", true);
		}

		// This block has its own marker, so databases that already carry the first marker still
		// get TID widened to bigint.
		if (!SelnolinApplication.getParametersService().updateExists("addKOsTablesV2_591_bugfix")) {
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {
				conn = getConnection("addKOsTablesV2_591_bugfix");

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE `tournaments_ko` MODIFY TID bigint NOT NULL;");
					pstmtUpdate.execute();
				} catch (Exception e) {
				} finally {
					try {
						pstmtUpdate.close();
					} catch (Exception e) {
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

			SelnolinApplication.getParametersService().addUpdate("addKOsTablesV2_591_bugfix", true);
		}
	}
}
