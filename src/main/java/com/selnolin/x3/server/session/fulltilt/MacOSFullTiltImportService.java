/*
 * Registers one shared instance with SelnolinApplication when the class is initialised, and reads
 * single hands back out of Full Tilt hand-history files on OSX. getTextOfHand scans a file line by
 * line and keeps the lines from the matching header up to the next header. init and checkFolders
 * do nothing.
 */
package com.selnolin.x3.server.session.fulltilt;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.session.SessionImportService;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Full Tilt import service for OSX: registers itself with the application when the class is loaded,
 * and reads one hand's text back from its hand-history file.
 */
public class MacOSFullTiltImportService implements SessionImportService {

	/**
	 * Java's UTF-16 decoder takes the byte order from a leading byte-order mark and assumes
	 * big-endian when there is none.
	 */
	private final String charset = "UTF-16";

	static {
		// Loading this class registers an instance with the application, so no caller has to
		// create one.
		MacOSFullTiltImportService service = new MacOSFullTiltImportService();
		SelnolinApplication.setFullTiltImportService(service);
	}

	public MacOSFullTiltImportService() {
		SelnolinUtils.info(this.getClass().getName() + " created");
	}

	@Override
	public void init() {
	}

	@Override
	public void checkFolders(Room site) {
	}

	/*
	 * Returns the lines of the hand with the given number, from its header line up to the next
	 * header; "" when no header carries that number or the file cannot be read.
	 */
	@Override
	public String getTextOfHand(File file, long handNum, long tid, String sessionName) {
		String text = "";
		boolean handFound = false;
		BufferedReader buffer = null;
		try {
			buffer = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
			String line;
			while ((line = buffer.readLine()) != null) {
				String marker = null;
				// Hand headers start with the room name, e.g. "Full Tilt Poker Game #123: ...".
				if (line.startsWith("Full Tilt Poker") && line.contains("#"))
					marker = "#";
				if (marker != null) {
					// A second header ends the matched hand, and breaking before the append keeps
					// that header out of the text.
					if (handFound)
						break;
					// The number runs from the marker to the first of ": ", dashes removed.
					String strNum = line.substring(line.indexOf(marker) + marker.length());
					// Example: for "Full Tilt Poker Game #12-345: Table X" the loop stops end at
					// 6, giving "12-345", which is parsed as 12345.
					int end = 0;
					while (end < strNum.length() && ": ".indexOf(strNum.charAt(end)) < 0)
						end++;
					try {
						// handFound is still false here, so a number that will not parse is only
						// logged and scanning goes on with the next line.
						handFound = Long.parseLong(strNum.substring(0, end).replace("-", "").trim()) == handNum;
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
				if (handFound)
					text += line + "\n";
			}
		} catch (Exception e) {
			// An error after the match returns the lines collected so far, not an empty string.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				if (buffer != null)
					buffer.close();
			} catch (Exception e) {
			}
		}
		return text;
	}

}
