/*
 * Declares import operations: an initialisation step, a per-room folder check, and fetching one
 * hand's text from a file.
 */
package com.selnolin.x3.server.session;

import com.selnolin.x3.server.room.common.Room;

import java.io.File;

public interface SessionImportService {
	public void init();

	public String getTextOfHand(File handNumber, long handNum,long tid, String type);

	public void checkFolders(Room room);
}
