/*
 * Finds one hand in a hand-history text file and returns its lines as text. getTextOfHand reads
 * the file line by line, decoding it with the charset from EightPokerVariables. isEntete marks
 * each line holding "#Game No " as a hand header. The number after TOURNAMENT_TEXT_FIRSTLINE on
 * that header picks the hand, and lines are kept from the matching header up to the next header.
 * init and checkFolders have empty bodies.
 */
package com.selnolin.x3.server.session.eightpoker;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.session.SessionImportService;
import com.selnolin.x3.server.session.eightpoker.common.EightPokerVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Loading this class creates one instance and registers it with SelnolinApplication, so loading the
 * class is all that is needed to install the service.
 */
public class MacOSEightPokerImportService implements SessionImportService, EightPokerVariables {

	static {

		final MacOSEightPokerImportService service = new MacOSEightPokerImportService();
		
		SelnolinApplication.setEightPokerImportService(service);

	}

	public MacOSEightPokerImportService() {
		
		SelnolinUtils.info(this.getClass().getName() + " created");
		
	}

	public void init() {

	}

	/**
	 * Returns the matching hand's lines, each followed by a newline, or an empty string if no
	 * header matches or reading fails partway.
	 */
	public String getTextOfHand( final File file, final long handNum, final long tid, final String sessionName) {

		String text = "";

		Reader reader = null;
		BufferedReader buffer = null;

		boolean handFound = false;

		try {

			reader = new InputStreamReader(new FileInputStream(file), charset);

			buffer = new BufferedReader(reader);

			String line;

			while ((line = buffer.readLine()) != null) {

				final boolean enteteFind = isEntete(line);

				if (enteteFind) {

					// A second header after the match ends the hand, so the loop stops before that
					// header is appended.
					if (handFound) {

						break;

					} else {

						long currentHandNum = 0;

						String strNum = line;

						try {

							// For a header ending in "Tournament #987 ", the cut text trims to
							// 987. If the marker is absent, indexOf gives -1 and the cut starts 11
							// characters in, so parsing usually fails and is logged.
							strNum = strNum.substring(strNum.indexOf(TOURNAMENT_TEXT_FIRSTLINE) + TOURNAMENT_TEXT_FIRSTLINE.length());

							currentHandNum = Long.parseLong(strNum.trim());

						} catch (final Exception e) {

							SelnolinUtils.error(e.getMessage(), e);

						}

						// A header whose number fails to parse leaves currentHandNum at 0, so a
						// handNum of 0 matches such a header.
						if (currentHandNum == handNum)
							handFound = true;

					}

				}

				// This test follows the header check, so the matching header is the first line
				// kept.
				if (handFound)
					text += line + "\n";

			}

		} catch (final Exception e) {

			SelnolinUtils.error(e.getMessage(), e);

		} finally {

			// reader is still null if opening the file threw, and the resulting exception is
			// swallowed here, as it is for buffer below.
			try	{
				reader.close();
			}

			catch (final Exception e) {
				
			}

			try {
				
				buffer.close();
				
			}

			catch (final Exception e) {
				
			}

		}

		return text;

	}

	/**
	 * isEntete runs on every line, so each non-empty line that is not a header is also written to
	 * the info log.
	 */
	private boolean isEntete(final String firstLine) {

		if (firstLine.contains("#Game No ")) {

			return true;

		}

		if (!firstLine.isEmpty())
			SelnolinUtils.info("error entete789 :" + firstLine);

		return false;

	}

	public void checkFolders(final Room site) {

	}

}
