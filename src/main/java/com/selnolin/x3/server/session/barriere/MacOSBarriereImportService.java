/*
 * Finds the text of one hand inside a BarrierePoker.fr history file and registers the default
 * history folder with the room service. Loading the class runs the static block, which creates an
 * instance and registers it with SelnolinApplication, so no other setup call is needed.
 * getTextOfHand reads the file line by line and treats each line containing
 * FILTER_ENTETE_FICHIER_EN as the start of a hand. checkFolders adds a fixed folder under the
 * user's home directory when that folder exists and the room does not already have it.
 */
package com.selnolin.x3.server.session.barriere;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.room.RoomService;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.session.SessionImportService;
import com.selnolin.x3.server.session.barriere.common.BarriereVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The Class MacOSBarriereImportService.
 */
public class MacOSBarriereImportService implements SessionImportService, BarriereVariables {

    // Constructers

    static {
        // Building one instance when the class is initialized and handing it to SelnolinApplication
        // means loading this class is enough to register it as the Barriere import service.
        final MacOSBarriereImportService service = new MacOSBarriereImportService();
        SelnolinApplication.setBarriereImportService(service);
    }

    /**
     * Logs the class name each time an instance is built, including the one the static block
     * creates.
     */
    public MacOSBarriereImportService() {
        SelnolinUtils.info(getClass().getName() + " created");
    }

    // Methods
    @Override
    public void init() {
    }

    /*
     * Returns the lines of the hand with the given number, read from the history file.
     */
    @Override
    public String getTextOfHand(final File file, final long handNum, final long tid, final String sessionName) {
        // Stays "" when the hand is never found or the file cannot be opened.
        String text = "";
        Reader reader = null;
        BufferedReader buffer = null;
        boolean handFound = false;
        try {
            reader = new InputStreamReader(new FileInputStream(file), charset);
            buffer = new BufferedReader(reader);
            String line;
            while ((line = buffer.readLine()) != null) {

                // A header while handFound is already set starts the next hand, so the method
                // returns at once and the new header is not part of the result.
                if (line.contains(FILTER_ENTETE_FICHIER_EN)) {
                    if (handFound) {
                        return text;
                    }
                    // If extraction or parsing fails, the error is logged, currentHandNum stays 0
                    // and scanning goes on.
                    long currentHandNum = 0;
                    String strNum = "";
                    try {
                        // For a header "BarrierePoker.fr Game #12-345: ...", the text after the
                        // first '#' is "12-345: ...", cutting at ':' gives "12-345", and removing
                        // the dash gives 12345.
                        strNum = line.substring(line.indexOf(HAND_ID_PREFIX) + HAND_ID_PREFIX.length());
                        strNum = strNum.substring(0, strNum.indexOf(HAND_ID_SUFFIX));
                    } catch (final Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                    try {
                        strNum = strNum.replace("-", "");
                        currentHandNum = Long.parseLong(strNum);
                    } catch (final Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                    if (currentHandNum == handNum) {
                        handFound = true;
                    }
                }
                // The header line itself is kept, because handFound is set before this check.
                if (handFound) {
                    text += line + "\n";
                }
            }
        } catch (final Exception e) {
            // An I/O error ends the scan, and any lines gathered so far are returned.
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                // Each close has its own try block, so a failure in one does not skip the other.
                // When opening failed, reader is still null and the exception this throws is
                // ignored.
                reader.close();
            } catch (final Exception e) {
            }
            try {
                buffer.close();
            } catch (final Exception e) {
            }
        }
        // Reached at end of file, when the matching hand is the last one in the file or no header
        // matched.
        return text;
    }

    @Override
    public void checkFolders(final Room site) {
        // Builds the path from the user.home system property plus a fixed folder name. It returns
        // quietly when that folder is missing or site.folderExists reports it is already known.
        final RoomService roomService = SelnolinApplication.getRoomService();
        String pathHistory;
        pathHistory = System.getProperty("user.home") + File.separator + "BarrierePoker.fr - History";

        try {
            final File file = new File(pathHistory);
            if (!file.exists()) {
                return;
            }
            if (site.folderExists(file)) {
                return;
            }
            roomService.addHandHistoryFolder(site, new File(pathHistory));
        } catch (final Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
    }
}
