/*
 * Gives do-nothing defaults for native window handling, tracker detection, process control, file
 * actions and HUD checks. Each method either has an empty body or returns an empty list, null or
 * false. Callers therefore get no windows, no foreground window, no monitored window and no
 * detected tracker from this type.
 */
package com.selnolin.x3.gui.monitoring;

import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.monitoring.common.IMonitoredWindow;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.gui.monitoring.common.RoomsMonitoringVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NativeWindowManager implements RoomsMonitoringVariables {

    public void updateWindowState(INativeWindow window) {
    }

    public List<INativeWindow> getAllWindows() {
        // A new list is made on each call, so a caller may change it without affecting later
        // calls.
        return new ArrayList<INativeWindow>();
    }

    public IMonitoredWindow<? extends INativeWindow> createMonitoredWindow(INativeWindow window, boolean replayer, PokerSession session,
                                                                           RoomsVariables.RoomType roomType) {
        return null;
    }

    public INativeWindow getForegroundWindow() {
        return null;
    }

    public void attachWindow(INativeWindow window, INativeWindow activeWindow) {
    }

    public void shutDownHook() {
    }

    /**
     * The tracker checks all report none found.
     */
    public boolean checkTrackers() {
        return false;
    }

    public boolean hasHoldemManager() {
        return false;
    }

    public boolean hasPokerTracker() {
        return false;
    }

    public void killCurrentProcess() {
    }

    public void stop() {
    }

    public void selectFile(File select) {
    }

    public void openFile(File file) {
    }

	public void checkHud(HUD hud) {
	}

}
