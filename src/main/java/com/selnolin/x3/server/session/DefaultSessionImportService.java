/*
 * Implements the session import contract with no behaviour: init and folder checks do nothing, and
 * hand text lookup returns null.
 */
package com.selnolin.x3.server.session;

import com.selnolin.x3.server.room.common.Room;

import java.io.File;

public class DefaultSessionImportService implements SessionImportService {

	@Override
	public void init() {
	}

	@Override
	public void checkFolders(Room site) {
	}

	@Override
	public String getTextOfHand(File file, long handnum, long tid, String roomName) {
		return null;
	}

}
