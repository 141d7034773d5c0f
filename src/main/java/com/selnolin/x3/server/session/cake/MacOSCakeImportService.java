/*
 * Registers itself with the application as this site's import service when the class is loaded. It
 * also looks through each user's home directory for the site's hand-history folder, so that folder
 * can be added to a room.
 */
package com.selnolin.x3.server.session.cake;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.room.RoomService;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.session.SessionImportService;
import com.selnolin.x3.server.session.cake.common.CakeVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/**
 * Cake Import for OSX !
 *
 */
public class MacOSCakeImportService implements SessionImportService, CakeVariables {

	static {
		// Runs once, when the class is loaded, so no explicit call is needed to hand this instance
		// to the application.
		MacOSCakeImportService cakeImportService = new MacOSCakeImportService();
		SelnolinApplication.setCakeImportService(cakeImportService);
	}

	public MacOSCakeImportService() {
		SelnolinUtils.info(this.getClass().getName() + " created");
	}

	@Override
	public void init() {
	}

	@Override
	public String getTextOfHand(File file, long handNum, long tid, String sessionName) {
		return "";
	}

	@Override
	public void checkFolders(Room site) {
		RoomService roomService = SelnolinApplication.getRoomService();
		try {
			File userFile = new File(FileSystemView.getFileSystemView().getDefaultDirectory().getPath());
			// Goes two levels up from the default directory and lists that folder's entries as
			// candidate user homes; a null parent or listing throws and lands in the catch below,
			// adding nothing.
			File[] userFiles = userFile.getParentFile().getParentFile().listFiles();
			// C:/Users
			for (File f : userFiles) {
				if (f.isDirectory()) {
					String path = f + "\\AppData\\Local\\CPN\\Cake\\Hand History";
					File fUser = new File(path);
					if (fUser.exists()) {
						if (!site.folderExists(fUser)) {
							roomService.addHandHistoryFolder(site, new File(path));
							// Stops after the first folder added, so each call adds at most one
							// folder; a folder the room already has is skipped and the search
							// moves on.
							return;
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure, such as an unreadable directory, ends the search with nothing added.
			return;
		}

	}

}
