/*
 * Finds and reads hand histories written by a poker client on macOS. Loading the class creates one
 * instance and hands it to SelnolinApplication. getTextOfHand scans a history file line by line,
 * starts copying at the hand header whose number matches and stops at the next header.
 * checkFolders walks a fixed list of regional install suffixes; for each one it reads the client's
 * user ini files and the default HandHistory and TournSummary folders, and registers the folders
 * it finds with the room through RoomService.
 */
package com.selnolin.x3.server.session.pokerstars;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.room.RoomService;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.session.SessionImportService;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;

public class MacOSPokerStarsImportService implements SessionImportService, GlobalVariables {

	private static final String charset = "UTF-8";

	static {
		// Runs once when the class is loaded, so loading it is enough to register this service
		// with the application.
		MacOSPokerStarsImportService pspis = new MacOSPokerStarsImportService();
		SelnolinApplication.setPokerStarsImportService(pspis);
	}

	public MacOSPokerStarsImportService() {
		SelnolinUtils.info(getClass().getName() + " created");
	}

	@Override
	public void init() {
	}

	@Override
	public String getTextOfHand(File f, long handNum, long tid, String sessionName) {
		String retour = "";

		boolean histoFound = false;

		Reader fichier = null;
		BufferedReader buffer = null;
		try {
			fichier = new InputStreamReader(new FileInputStream(f), charset);
			buffer = new BufferedReader(fichier);
			String ligne;

			while ((ligne = buffer.readLine()) != null) {

				if (ligne.contains("PokerStars Game") || ligne.contains("PokerStars Hand") || ligne.contains("Main PokerStars No")
						|| ligne.contains("Partie PokerStars #") || ligne.contains("Main PokerStars n°") || ligne.contains("Mano de PokerStars")
						|| ligne.contains("PokerStars Hand") || ligne.contains("PokerStars Mano") || ligne.contains("PokerStars Home Game Hand #")
						|| ligne.contains("Main Home Game PokerStars No") || ligne.contains("Mano de Home Games de PokerStars")
						|| ligne.contains("PokerStars Home Game Mano ") || ligne.contains("PokerStars Home Game Hand ") || ligne.contains("PokerStars Zoom Hand #")
						|| ligne.contains("Main PokerStars Zoom No ") || ligne.contains("Main PokerStars Zoom n°") || ligne.contains("Mano de Zoom en PokerStars")
						|| ligne.contains("PokerStars Zoom Mano #") || ligne.contains("PokerStars Zoom-Hand #")) {

					// a new hand header after the wanted hand ends it
					if (histoFound) {
						break;
					}

					// True only for the English home-game header and passed as the second argument
					// to getHandNumString; every other header passes false.
					boolean patternHG = false;
					if ((ligne.contains("PokerStars Game") || ligne.contains("PokerStars Hand"))) {
						patternHG = false;
					} else if (ligne.contains("PokerStars Home Game Hand #")) {
						patternHG = true;
					} else if (ligne.contains("PokerStars Zoom Hand #")) {
					}

					// Stays 0 when extraction or parsing fails, so that header cannot match unless
					// handNum is 0. Dashes are removed before parsing, so "123-456" parses as
					// 123456.
					long currentHandNum = 0;
					try {
						String strNum = PokerStarsImport.getHandNumString(ligne, patternHG);
						strNum = strNum.replace("-", "");
						currentHandNum = Long.parseLong(strNum.trim());

					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}

					if (currentHandNum == handNum) {
						histoFound = true;
					}
				}

				// The matching header line is included because the flag is set just above this
				// check.
				if (histoFound) {
					retour += ligne + "\n";
				}

			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);

		} finally {
			// Each close is wrapped separately, so a failure on one does not skip the other.
			try {
				fichier.close();
			} catch (Exception e) {
			}
			try {
				buffer.close();
			} catch (Exception e) {
			}
		}

		return retour;
	}

	@Override
	public void checkFolders(Room site) {
		// The empty entry is the default install. Other suffixes are lower-cased into the
		// preferences ini name and upper-cased into the support folder name, so "Fr" gives
		// "…user.fr.ini" and a folder name ending in "FR".
		String[] extensions = { "",  "Be", "It", "Es", "Fr", "Dk", "Net", "Ee", "Bg", "Uk", "Eu", "Pt"};

		for (String ext : extensions) {
			checkFolders(site, ext);
		}
	}

	private void checkFolders(Room site, String extension) {

		RoomService rs = SelnolinApplication.getRoomService();

		try {
			
			File userIniFile;
			// First pass: the current user's ini under Library/Preferences. Any exception is
			// swallowed so that the second pass still runs.
			userIniFile = new File(System.getProperty("user.home"), "Library");
			userIniFile = new File(userIniFile, "Preferences");

			if (extension.isEmpty()) {
				userIniFile = new File(userIniFile, "com.pokerstars.user.ini");
			} else {
				userIniFile = new File(userIniFile, "com.pokerstars.user." + extension.toLowerCase() + ".ini");
			}

			readFileUserIniPS(userIniFile, site);
			
		} catch (Exception e) {
		}
		
		try {
			// Second pass: every directory next to the home folder, meaning every user's home
			// under the same parent, such as /Users. A null listing throws, and the outer catch
			// ends this pass.
			File[] folders = new File(System.getProperty("user.home")).getParentFile().listFiles();
			for (File userFolder : folders) {
				if (userFolder.isDirectory()) {
					File userIniFile = new File(userFolder, "Library");
					userIniFile = new File(userIniFile, "Application Support");
					if (extension.isEmpty()) {
						userIniFile = new File(userIniFile, "PokerStars");
					} else {
						userIniFile = new File(userIniFile, "PokerStars" + extension.toUpperCase());
					}
					userIniFile = new File(userIniFile, "user.ini");

					if (userIniFile.exists()) {
						try {
							readFileUserIniPS(userIniFile, site);
						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					}

					File rep = new File(userFolder, "Library");
					rep = new File(rep, "Application Support");
					if (extension.isEmpty()) {
						rep = new File(rep, "PokerStars");
					} else {
						rep = new File(rep, "PokerStars" + extension.toUpperCase());
					}
					// The default HandHistory and TournSummary folders are both registered through
					// addHandHistoryFolder, and only when they exist and the room does not already
					// hold them.
					File handhistory = new File(rep, "HandHistory");
					if (handhistory.isDirectory()) {
						if (!site.folderExists(handhistory)) {
							rs.addHandHistoryFolder(site, handhistory);
						}
					}

					File summaries = new File(rep, "TournSummary");
					if (summaries.isDirectory()) {
						if (!site.folderExists(summaries)) {
							rs.addHandHistoryFolder(site, summaries);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the SaveMyHandsPath and SaveMyTournSummariesPath keys from ini file f and registers
	 * every subdirectory of each path with the room; retour is never reassigned, so the result is
	 * false on every path.
	 */
	private boolean readFileUserIniPS(File f, Room site) throws Exception {

		RoomService rs = SelnolinApplication.getRoomService();

		boolean retour = false;
		BufferedReader buf = null;
		try {
			if (f.exists()) {
				FileReader fr = new FileReader(f);
				buf = new BufferedReader(fr);
				String line = null;
				while ((line = buf.readLine()) != null) {

					try {
						// The value is whatever text remains after the key is removed.
						if (line.startsWith("SaveMyHandsPath=")) {
							String pathHistory = line.replace("SaveMyHandsPath=", "");

							File fHistory = new File(pathHistory);
							// If the configured path is missing, the code falls back to the
							// HandHistory folder next to the ini file.
							if (fHistory.exists() == false) {
								File currentRep = f.getParentFile();
								fHistory = new File(currentRep, "HandHistory");
							}

							if (fHistory.exists()) {
								// A registered root is removed before its subdirectories are
								// added, so the room ends up holding the children instead of the
								// root.
								if (site.folderExists(fHistory)) {
									rs.removeHandHistoryFolder(site.getRoomType(), fHistory, false);
								}
								File[] children = fHistory.listFiles();
								for (File child : children) {

									// Canonicalising first means a link is registered under the
									// real path it points to.
									File childCanonical = new File(child.getCanonicalPath());

									if (childCanonical.isDirectory()) {
										if (site.folderExists(childCanonical) == false) {
											rs.addHandHistoryFolder(site, childCanonical);
										}
									}
								}
							}
						} else if (line.startsWith("SaveMyTournSummariesPath=")) {
							String pathSummary = line.replace("SaveMyTournSummariesPath=", "");

							File fSummary = new File(pathSummary);

							if (fSummary.exists() == false) {
								File currentRep = f.getParentFile();
								fSummary = new File(currentRep, "TournSummary");
							}

							if (fSummary.exists()) {
								if (site.folderExists(fSummary)) {
									rs.removeHandHistoryFolder(site.getRoomType(), fSummary, false);
								}
								File[] children = fSummary.listFiles();
								for (File child : children) {
									File childCanonical = new File(child.getCanonicalPath());
									if (childCanonical.isDirectory()) {
										if (site.folderExists(childCanonical) == false) {
											rs.addHandHistoryFolder(site, childCanonical);
										}
									}
								}
							}

						}
					} catch (Exception e) {
						// A failure on one line is logged, and reading continues with the next
						// line.
						SelnolinUtils.error(e.getMessage(), e);
					}

				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				buf.close();
			} catch (Exception e) {
			}
		}
		return retour;
	}

}
