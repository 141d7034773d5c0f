/*
 * Loads the poker rooms into memory and keeps their hand-history folders and statistics in the
 * database. initSitesInMemory first configures the replayer entry and copies per-site values from
 * the SITES table into parameters one time. It then builds a Room for each real room type, sorts
 * the rooms and indexes them by type. Next it attaches each stored folder that passes the room
 * service's validity check, and finally calls updateSiteInfos to fill in hand and session counts.
 * The remaining database methods each open and close their own connection to read, add, delete or
 * clear SITES_FOLDERS rows. They log SQL errors instead of throwing them, and where a boolean is
 * returned it reports failure.
 */
package com.selnolin.x3.server.room;

import com.selnolin.gui.imports.RoomsComparator;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.dbutils.DbUtils;

public class RoomRepository implements GlobalVariables, RoomsVariables, MysqlVariables {

	public RoomRepository() {

		SelnolinUtils.info(this.getClass().getName() + " created");
	}

	/**
	 * Table sizes from 2 to 10 seats; a preferred-seat parameter is read for each size per site.
	 */
	private final int[] seatsArray = { 2, 3, 4, 5, 6, 7, 8, 9, 10 };

	/**
	 * Fills both collections the caller passes: sitesInOrder ends up sorted by the site column,
	 * and sitesInMemoryHT maps room types to Rooms, the replayer included. Each stage catches its
	 * own exceptions, so a failed folder query still leaves the rooms built before it in place.
	 */
	public void initSitesInMemory(final TotalList<Room> sitesInOrder, final Hashtable<RoomType, Room> sitesInMemoryHT) {

		// REPLAYER SITE
		try {
			// The replayer settings use the fixed key prefix preferred_seat_0 and sit in their own
			// try block, so a bad value there does not stop the database loading below.
			final boolean freeSeating = SelnolinApplication.getParametersService().getPropertyBoolean("preferred_seat_0_free");
			REPLAYER_SITE.setFreeSeating(freeSeating);
			for (final int seats : this.seatsArray) {
				final int preferred = SelnolinApplication.getParametersService().getPropertyInt("preferred_seat_0_" + seats + "_pref");
				REPLAYER_SITE.setPreferredSeat(seats, preferred);
			}
			sitesInMemoryHT.put(RoomType.REPLAYER, REPLAYER_SITE);

		} catch (final Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}

		Connection conn = null;

		PreparedStatement pstmt = null;
		PreparedStatement pstmtHH = null;
		ResultSet res = null;
		ResultSet resHH = null;

		try {
			conn = SelnolinApplication.getDataRepository().getConnection("initSitesInMemory");

			try {
				SelnolinUtils.info("REPAIRING SITES");
				pstmt = conn.prepareStatement("REPAIR TABLE SITES");
				SelnolinUtils.info("REPAIRED SITES");
			} catch (final Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				DbUtils.closeQuietly(pstmt);
			}

			// NEED TO ADD PARAMETERS
			if (!SelnolinApplication.getParametersService().updateExists("sitesInParameters")) {

				for (final RoomType roomType : RoomType.values()) {
					// Room types with id -1 are skipped.
					if (roomType.getId() != -1) {
						try {
							pstmt = conn.prepareStatement("SELECT * FROM SITES WHERE ID=?");
							pstmt.setInt(1, roomType.getId());
							res = pstmt.executeQuery();
							if (res.next()) {
								SelnolinApplication.getParametersService().updateProperty("site_" + roomType
								+ "_activated", res.getBoolean("ACTIVATED_MANUAL"));

								SelnolinApplication.getParametersService().updateProperty("site_" + roomType
								+ "_executable", res.getString("EXECUTABLEFILENAME"));

								res.close();
							} else {

								SelnolinApplication.getParametersService()
										.updateProperty("site_" + roomType + "_activated", true);

								SelnolinApplication.getParametersService()
										.updateProperty("site_" + roomType + "_executable", "");
							}
						} catch (final Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						} finally {
							DbUtils.closeQuietly(pstmt);
							DbUtils.closeQuietly(res);
						}
					}
				}

				SelnolinApplication.getParametersService().addUpdate("sitesInParameters", true);
			}

			for (final RoomType roomType : RoomType.values()) {
				if (roomType.isReal()) { // add only sites which are real in
											// sitesInMemory

					final Room site = new Room(roomType);

					// Activation and executable are read from parameters. Defaults of true and an
					// empty string cover keys that were never written.
					site.setActivated(SelnolinApplication.getParametersService().getPropertyBoolean("site_" + roomType
					+ "_activated", true));

					site.setExecutableFileName(SelnolinApplication.getParametersService().getPropertyString("site_"
					+ roomType + "_executable", ""));

					SelnolinApplication.getRoomsMonitoringService().addLogs(site.getRoomType(), "SITE ACTIVATED ="
					+ site.isActivated());

					// Seat preferences are loaded only for rooms with a HUD or of the replayer
					// type. A bad value logs the site id and stops the later seat sizes for that
					// room, but the room is still added.
					if (site.getRoomType().hasHud() || site.getRoomType() == RoomType.REPLAYER) {

						try {
							site.setFreeSeating(SelnolinApplication.getParametersService().getPropertyBoolean("preferred_seat_"
							+ roomType + "_free"));

							for (final int seats : this.seatsArray) {
								final int preferred = SelnolinApplication.getParametersService().getPropertyInt(
								"preferred_seat_" + roomType + "_" + seats + "_pref");
								site.setPreferredSeat(seats, preferred);
							}

						} catch (final Exception e) {
							SelnolinUtils.error("SITE PB=" + site.getId());
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
					sitesInOrder.add(site);

				}
			}

			// The sort happens before the map is filled, and only the list keeps the ascending
			// site-column order.
			Collections.sort(sitesInOrder, new RoomsComparator("imports.columns.site", "ASC"));

			for (final Room room : sitesInOrder) {
				sitesInMemoryHT.put(room.getRoomType(), room);
			}

			// INIT FOLDERS

			DbUtils.closeQuietly(res);
			// Releases the objects from the one-time copy loop before the folder query reuses the
			// same variables.
			DbUtils.closeQuietly(pstmt);

			pstmt = conn.prepareStatement("SELECT * FROM SITES_FOLDERS");
			res = pstmt.executeQuery();

			// Each stored folder is checked against every other stored folder, its own row
			// excluded by ID. A nonzero result deletes the row, and 0 attaches the folder to its
			// room. Rows whose SITE_ID matches no loaded room are ignored.
			while (res.next()) {
				final RoomType roomType = RoomType.get(res.getInt("SITE_ID"));
				final int id = res.getInt("ID");
				final Room site = sitesInMemoryHT.get(roomType);
				if (site != null) {

					final File folder = new File(res.getString("FOLDER"));
					// The canonical form is what gets validated, while the logs and the removal
					// use the path as stored.
					final File canonicalFolderOriginal = folder.getCanonicalFile();

					SelnolinApplication.getRoomsMonitoringService().addLogs(site.getRoomType(), "REP : "
					+ folder.getAbsolutePath());

					final List<File> hhFolders = new ArrayList<File>();

					// exclude the folder being tested
					pstmtHH = conn.prepareStatement("SELECT * FROM SITES_FOLDERS WHERE ID<>?");
					pstmtHH.setInt(1, id);
					resHH = pstmtHH.executeQuery();

					while (resHH.next()) {
						final File file = new File(resHH.getString("FOLDER"));
						hhFolders.add(file);
					}
					// Closed on each pass because a new statement is prepared for every folder
					// row; the finally block only covers the last one.
					resHH.close();
					pstmtHH.close();

					final int result = SelnolinApplication.getRoomService().isCanonicalFolderToAddValid(
							canonicalFolderOriginal, hhFolders, false);

					if (result != 0) {
						SelnolinApplication.getRoomsMonitoringService().addLogs(site.getRoomType(), "REP : "
						+ folder.getAbsolutePath() + " NOT OK, result=" + result);
						SelnolinApplication.getRoomService().removeHandHistoryFolder(roomType, folder, false);
					} else {
						SelnolinApplication.getRoomsMonitoringService().addLogs(site.getRoomType(), "REP : "
						+ folder.getAbsolutePath() + " IS OK");
						site.addHandHistoryFolder(folder);
					}
				}

			}

			DbUtils.closeQuietly(res);
			DbUtils.closeQuietly(pstmt);

			// Called after the map is filled, because updateSiteInfos looks up each room by its
			// type.
			this.updateSiteInfos(sitesInMemoryHT);

		} catch (final Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			DbUtils.closeQuietly(res);
			DbUtils.closeQuietly(resHH);
			DbUtils.closeQuietly(pstmt);
			DbUtils.closeQuietly(pstmtHH);
			DbUtils.closeQuietly(conn);
		}
	}

	/**
	 * Resets the counts on every real room, then sums hand and distinct tournament counts per
	 * SITE_ID from the two hands summary tables. The h1 table sets the values and h2 adds to them,
	 * so 1000 hands in h1 plus 250 in h2 give 1250. The reset comes first so that rooms with no
	 * rows end at 0.
	 */
	public void updateSiteInfos(final Hashtable<RoomType, Room> sites) {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;

		try {
			conn = SelnolinApplication.getDataRepository().getConnection("initSitesInMemory");

			for (final RoomType roomType : RoomType.values()) {
				if (roomType.isReal()) { // add only sites which are real in
											// sitesInMemory

					final Room site = sites.get(roomType);
					site.setNbHands(0);
					site.setNbSessions(0);
				}

			}

			pstmt = conn.prepareStatement("SELECT count(ID),count(distinct(TOURNAMENT_ID)), SITE_ID from hands_summaries_v2_h1 group by SITE_ID");
			res = pstmt.executeQuery();

			while (res.next()) {
				final int nbHands = res.getInt(1);
				final int nbSessions = res.getInt(2);
				final Room site = sites.get(RoomType.get(res.getInt(3)));
				site.setNbHands(nbHands);
				site.setNbSessions(nbSessions);
			}

			DbUtils.closeQuietly(res);
			DbUtils.closeQuietly(pstmt);

			pstmt = conn.prepareStatement("SELECT count(ID),count(distinct(TOURNAMENT_ID)), SITE_ID from hands_summaries_v2_h2 group by SITE_ID");
			res = pstmt.executeQuery();

			while (res.next()) {
				final int nbHands = res.getInt(1);
				final int nbSessions = res.getInt(2);
				final Room site = sites.get(RoomType.get(res.getInt(3)));
				site.setNbHands(site.getNbHands() + nbHands);
				site.setNbSessions(site.getNbSessions() + nbSessions);
			}

			DbUtils.closeQuietly(res);
			DbUtils.closeQuietly(pstmt);

		} catch (final Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			DbUtils.closeQuietly(res);
			DbUtils.closeQuietly(pstmt);
			DbUtils.closeQuietly(conn);
		}

	}

	/**
	 * Stores the flag under the same site_<type>_activated key that initSitesInMemory reads.
	 */
	public void activateRoom(final RoomType roomType, final boolean activated) {
		SelnolinApplication.getParametersService().updateProperty("site_" + roomType + "_activated", activated);
	}

	/**
	 * Returns every stored folder except the given one. The given folder is excluded by both its
	 * absolute and its canonical path, so either stored form is left out. On a database error the
	 * list holds the rows read before the error.
	 */
	public List<File> getExistingFolders(final File canonicalFolder) {

		final List<File> hhFolders = new ArrayList<File>();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;

		try {
			conn = SelnolinApplication.getDataRepository().getConnection("addHandHistoryFolder");
			pstmt = conn.prepareStatement("SELECT * FROM SITES_FOLDERS WHERE FOLDER<>? AND FOLDER<>?");
			pstmt.setString(1, canonicalFolder.getAbsolutePath());
			pstmt.setString(2, canonicalFolder.getCanonicalPath());
			res = pstmt.executeQuery();

			while (res.next()) {

				final File folder = new File(res.getString("FOLDER"));

				hhFolders.add(folder);
			}

			res.close();
			pstmt.close();

		} catch (final Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			DbUtils.closeQuietly(res);
			DbUtils.closeQuietly(pstmt);
			DbUtils.closeQuietly(conn);
		}
		return hhFolders;
	}

	/**
	 * Stores the absolute path of the folder passed in. Returns false and logs if the insert
	 * fails.
	 */
	public boolean insertHandHistoryFolder(final Room site, final File canonicalFolder) {

		boolean ok = true;
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = SelnolinApplication.getDataRepository().getConnection("addHandHistoryFolder");
			pstmt = conn.prepareStatement("INSERT INTO SITES_FOLDERS (SITE_ID, FOLDER) VALUES (?,?)");

			int k = 0;
			pstmt.setInt(++k, site.getId());
			pstmt.setString(++k, canonicalFolder.getAbsolutePath());
			pstmt.execute();
		} catch (final Exception e) {
			ok = false;
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			DbUtils.closeQuietly(pstmt);
			DbUtils.closeQuietly(conn);
		}
		return ok;
	}

	/**
	 * Deletes this room's rows that match either the absolute or the canonical path. Returns true
	 * even when no row matched, and false only when an exception occurs.
	 */
	public boolean removeHandHistoryFolder(final RoomType roomType, final File folder, final boolean manual) {

		boolean ok = true;
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = SelnolinApplication.getDataRepository().getConnection("removeHandHistoryFolder");
			pstmt = conn.prepareStatement("DELETE FROM SITES_FOLDERS WHERE SITE_ID=? AND (FOLDER=? OR FOLDER=?)");
			int k = 0;
			pstmt.setInt(++k, roomType.getId());
			pstmt.setString(++k, folder.getAbsolutePath());
			pstmt.setString(++k, folder.getCanonicalPath());
			pstmt.execute();
		} catch (final Exception e) {
			ok = false;
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			DbUtils.closeQuietly(pstmt);
			DbUtils.closeQuietly(conn);
		}
		return ok;
	}

	/**
	 * Removes the hand-history folder rows of every room at once.
	 */
	public void emptySiteFolders() {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = SelnolinApplication.getDataRepository().getConnection("addHandHistoryFolder");
			pstmt = conn.prepareStatement("TRUNCATE TABLE SITES_FOLDERS");
			pstmt.execute();
		} catch (final Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			DbUtils.closeQuietly(pstmt);
			DbUtils.closeQuietly(conn);
		}
	}

}
