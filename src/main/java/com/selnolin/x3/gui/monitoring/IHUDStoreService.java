/*
 * Builds a hand history monitor for each hand history folder of each room that the room service
 * holds in memory. It keeps the monitors in one table keyed by each folder's absolute path, and
 * stops and drops them by that key. init walks the rooms and passes each folder to
 * addHandHistoryFolder, which stores whatever createHandHistoryMonitor returns.
 * stopHandHystoryFolderMonitor later removes entries from that same table. Separately,
 * getTournamentName turns a native window title into a HUD tournament name, but only for the
 * POKERSTARS room type.
 */
package com.selnolin.x3.gui.monitoring;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.gui.monitoring.common.IHandHistoryMonitor;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.gui.monitoring.common.RoomsMonitoringVariables;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.VFS;

public class IHUDStoreService implements GlobalVariables, RoomsMonitoringVariables {


    /**
     * The title text after the tournament name; the singular form below is tried next.
     */
    static final String POKERSTARS_NAME_TOURNAMENT_SUFFIX = " - Blinds ";
    static final String POKERSTARS_NAME_TOURNAMENT_SUFFIX2 = " - Blind ";

    /**
     * Put in front of every derived tournament name, so a non-empty result always starts with
     * "HUD:".
     */
    static final String PREFIX_NAME_TOURNAMENT_PS = "HUD:";

    /**
     * Shared by add and stop; the key is the folder's absolute path, so adding the same folder
     * twice leaves only the latest monitor under that key.
     */
    private Hashtable<String, IHandHistoryMonitor> monitors = new Hashtable<String, IHandHistoryMonitor>();


    public Hashtable<String, IHandHistoryMonitor> getMonitors() {
        return monitors;
    }


    /**
     * Returns null here. addHandHistoryFolder stores its result as the monitor for the folder.
     */
    protected IHandHistoryMonitor createHandHistoryMonitor(RoomsVariables.RoomType roomType, String fileName) {
        return null;
    }


    /**
     * Each room type key is looked up again in the same in-memory table to get its Room. An
     * exception escaping this loop ends the walk over the remaining rooms and is only printed.
     */
    public void init() {
        try {
            Iterator<RoomsVariables.RoomType> it = SelnolinApplication.getRoomService().getSitesHTInMemory().keySet().iterator();
            while (it.hasNext()) {
                RoomsVariables.RoomType roomType = it.next();
                Room site = SelnolinApplication.getRoomService().getSitesHTInMemory().get(roomType);
                List<File> handHistoryFolders = site.getHandHistoryFolders();
                for (File root : handHistoryFolders) {
                    addHandHistoryFolder(root, site);
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public void addHandHistoryFolder(File root, Room site) throws Exception {
        // The absolute path is both the folder handed to the monitor and the table key that
        // stopHandHystoryFolderMonitor must be given.
        String fileName = root.getAbsolutePath();
        try {
            FileSystemManager fsManager = VFS.getManager();
            FileObject listenFolder = fsManager.toFileObject(new File(fileName));
            // A monitor is only registered when the commons VFS manager resolves the folder to a
            // FileObject. Failures are logged rather than rethrown.
            if (listenFolder != null) {
                IHandHistoryMonitor monitor = createHandHistoryMonitor(site.getRoomType(), fileName);
                getMonitors().put(fileName, monitor);
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    public void stopHandHystoryFolderMonitor(String fileName, RoomsVariables.RoomType roomType) {
        try {
            // An unknown path does nothing. A known one is stopped before removal, so an error
            // while stopping leaves the entry in the table.
            if (getMonitors().containsKey(fileName)) {
                IHandHistoryMonitor handHistoryMonitor = getMonitors().get(fileName);
                handHistoryMonitor.stopMonitoring();
                getMonitors().remove(fileName);
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Any room type other than POKERSTARS gives the empty string.
     */
    public String getTournamentName(INativeWindow window) {
        String strWindowTitle = window.getWindowText();
        RoomsVariables.RoomType roomType = window.getRoomType();
        if (roomType == RoomsVariables.RoomType.POKERSTARS) {
            return getPokerstarsTournamentName(strWindowTitle);
        }
        return "";
    }

    /**
     * First drops a known localized session-timer prefix and the token after it, then cuts the
     * title before the first marker it finds. For example, "Poker Time Left: 1:23 Hot 50K - Blinds
     * 75/150" becomes "Hot 50K - Blinds 75/150" and then "HUD:Hot 50K". If no marker matches, the
     * result stays empty.
     */
    private String getPokerstarsTournamentName(String strWindowTitle) {
        String name = "";// new name is HUD: before the pokerstars one

        if (strWindowTitle.startsWith("Temps de poker restant\u00a0:")) {
            strWindowTitle = strWindowTitle.replace("Temps de poker restant\u00a0:", "").trim();
            String[] splits = strWindowTitle.split(" ");
            // The first word after the prefix is the timer value. replace removes it wherever it
            // occurs, and trim clears the leftover space.
            strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
        } else if (strWindowTitle.startsWith("Poker Time Left:")) {
            strWindowTitle = strWindowTitle.replace("Poker Time Left:", "").trim();
            String[] splits = strWindowTitle.split(" ");
            strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
        } else if (strWindowTitle.startsWith("Tempo restante de poker:")) {
            strWindowTitle = strWindowTitle.replace("Tempo restante de poker:", "").trim();
            String[] splits = strWindowTitle.split(" ");
            strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
        } else if (strWindowTitle.startsWith("Tempo di poker rimasto:")) {
            strWindowTitle = strWindowTitle.replace("Tempo di poker rimasto:", "").trim();
            String[] splits = strWindowTitle.split(" ");
            strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
        } else if (strWindowTitle.startsWith("Session:")) {
            strWindowTitle = strWindowTitle.replace("Session:", "").trim();
            String[] splits = strWindowTitle.split(" ");
            strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
        }

        if (strWindowTitle.contains(POKERSTARS_NAME_TOURNAMENT_SUFFIX)) {
            name = PREFIX_NAME_TOURNAMENT_PS + strWindowTitle.substring(0, strWindowTitle.indexOf(POKERSTARS_NAME_TOURNAMENT_SUFFIX));
        } else if (strWindowTitle.contains(POKERSTARS_NAME_TOURNAMENT_SUFFIX2)) {
            name = PREFIX_NAME_TOURNAMENT_PS + strWindowTitle.substring(0, strWindowTitle.indexOf(POKERSTARS_NAME_TOURNAMENT_SUFFIX2));
        } else if (strWindowTitle.contains(" - Tournament")) {
            // For the tournament markers, the cut is at the first " -" rather than at the marker.
            // "Hot 50K, 15M Chips Gtd - 75/150 ante 20 - Tournament 3108656496 Table 5" gives
            // "HUD:Hot 50K, 15M Chips Gtd".
            name = PREFIX_NAME_TOURNAMENT_PS + strWindowTitle.substring(0, strWindowTitle.indexOf(" -"));
        } else if (strWindowTitle.contains(" - Tournoi")) {
            name = PREFIX_NAME_TOURNAMENT_PS + strWindowTitle.substring(0, strWindowTitle.indexOf(" -"));
        } else if (strWindowTitle.contains(" - Torneo")) {
            name = PREFIX_NAME_TOURNAMENT_PS + strWindowTitle.substring(0, strWindowTitle.indexOf(" -"));
        } else if (strWindowTitle.contains(" - Turnier")) {
            name = PREFIX_NAME_TOURNAMENT_PS + strWindowTitle.substring(0, strWindowTitle.indexOf(" -"));
        } else if (strWindowTitle.contains(" - Toernooi")) {
            name = PREFIX_NAME_TOURNAMENT_PS + strWindowTitle.substring(0, strWindowTitle.indexOf(" -"));
        } else if (strWindowTitle.contains(" - Torneio")) {
            name = PREFIX_NAME_TOURNAMENT_PS + strWindowTitle.substring(0, strWindowTitle.indexOf(" -"));
        }
        return name;
    }

}
