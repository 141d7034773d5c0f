/*
 * Watches one game file by polling it from a background timer every second, keeping one reader
 * open so each pass reads only lines added since the last. When new lines appear and either
 * initHUD was set or an earlier pass finished, it looks up the room once and asks the file
 * monitoring service to load the file for the HUD, passing false only on that first pass. stop()
 * ends polling and closes the streams.
 */
package com.selnolin.x3.gui.monitoring.common;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.ImportFile;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listener for the games processing hands background only
 */
public class GameFileListener implements GlobalVariables {

	public File file;

	final RoomsVariables.RoomType roomType;

	Room realSite = null;

	InputStream is = null;
	InputStreamReader reader = null;
	BufferedReader buffer = null;

	private boolean initHUD = false;
	private boolean hudInited = false;
	private Timer timer = null;

	/**
	 * Polling starts here only if the file already exists; otherwise startListening() has to be
	 * called later.
	 */
	public GameFileListener(File file, RoomsVariables.RoomType roomType, boolean initHUD) {
		this.file = file;
		this.roomType = roomType;
		this.initHUD = initHUD;
		SelnolinUtils.error("ADDING game listener for "  + file.getAbsolutePath());
		// if file exists
		if (this.file.exists()) {
			startListening();
		}
	}


	public void startListening() {
		// The guard keeps repeated calls from starting a second timer; the Timer thread is not a
		// daemon, so it runs until stop().
		if (this.timer == null) {
			this.timer = new Timer("GameFileListener");
			// start file monitoring in a new thread
			this.timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						if (reader == null ) {
							// reset HUD info
			 				is = Files.newInputStream(Paths.get(file.getAbsolutePath()), StandardOpenOption.READ);
							reader = new InputStreamReader(is);
							buffer = new BufferedReader(reader);
							hudInited = false;
						}
						boolean changed = false;
						while (buffer.readLine() != null) {
							changed = true;
						}
						// check if hand is new
						if (changed && (initHUD || hudInited)) {
							// if realSite does not exist yet
							if (realSite == null) {
								// find real site to load files
								realSite = SelnolinApplication.getSessionService().findFileRoom(new ImportFile(file,
										SelnolinApplication.getRoomService().getRoom(roomType), new File[] {} ));
							}
							// A null lookup loads nothing and is retried on the next change.
							if (realSite != null) {
								SelnolinApplication.getFileMonitoringService().loadFileForHUD(file.getAbsolutePath(), realSite.getRoomType(), hudInited);
							}
						}
						// Skipped when the pass throws, so a failed pass does not count as the
						// first one.
						hudInited = true;
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
			}, 0, 1000);
		}
	}


	public synchronized void stop() {
		// stop timer
		if (timer != null) {
			try {
				timer.cancel();
				timer.purge();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Clearing the field lets startListening() create a new timer.
			timer = null;
		}
		if (this.reader != null) {
			try {
				// clear buffer
				this.buffer.close();
			} catch (Exception ex) {
			}
			try {
				// close reader
				this.reader.close();
			} catch (Exception ex) {
			}
			try {
				// close stream
				this.is.close();
			} catch (Exception ex) {
			}
			try {
				// release buffers
				this.buffer = null;
				// With reader null, the next pass reopens the file from its start and resets
				// hudInited.
				this.reader = null;
				this.is = null;
			} catch (Exception ex) {
			}
		}
	}

}
