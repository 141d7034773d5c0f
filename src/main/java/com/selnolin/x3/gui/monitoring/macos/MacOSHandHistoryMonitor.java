/*
 * Follows one room's hand-history folder on macOS and hands new or changed files to the
 * application's HUD loading services. A 100 ms timer checks whether HUD monitoring is on and
 * starts or stops a recursive MacOSFileSystemWatcher to match. Starting first scans the folder for
 * recently modified files, sorts them and loads them. It then runs the watcher on its own thread,
 * and the watcher calls handle for each created or modified file. stopMonitoring cancels the timer
 * and stops the watcher and the game file listeners for good.
 */
package com.selnolin.x3.gui.monitoring.macos;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.gui.hud.common.HandHistoryVariables;
import com.selnolin.x3.gui.monitoring.common.GameFileListener;
import com.selnolin.x3.gui.monitoring.common.IHandHistoryMonitor;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.ImportFile;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MacOSHandHistoryMonitor implements HandHistoryVariables, GlobalVariables, IHandHistoryMonitor {

	private MacOSFileSystemWatcher fileSystemWatcher;

	private RoomsVariables.RoomType roomType = RoomsVariables.RoomType.REPLAYER;

	private String path = "";

	Timer timer = null;
	
	public MacOSHandHistoryMonitor(final RoomsVariables.RoomType roomType, String path) {
		this.roomType = roomType;
		this.path = path;
		
		timer = new Timer("MacOSHandHistoryMonitor");
		// The delay of 0 means the first check runs at once on the timer thread, so the watcher
		// can start right after construction.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// killed is set by stopMonitoring, so a later tick cannot bring the watcher back.
				if(!killed) {
					setEnabled(SelnolinApplication.getHudDisplayService().isMonitoring());
				}
				
			}
		}, 0, 100);
	}

	@Override
	public String getPath() {
		return path;
	}
	
	List<GameFileListener> gameFileListeners = new ArrayList<GameFileListener>();
	
	/**
	 * Filled by firstWatch, then sorted, loaded and cleared by start().
	 */
	List<File> firstWatchFiles = new ArrayList<File>();

	/**
	 * Descends into every subfolder and keeps only files modified after the 24-hour cutoff whose
	 * name the session service accepts for this room. Files are kept only while monitoring is on
	 * and the room is activated.
	 */
	private synchronized void firstWatch(final String folderName) {

		final File folder = new File(folderName);

		final File[] files = folder.listFiles();
		
		for (final File file : files) {
			
			if (file.isDirectory()) {
				firstWatch(file.getAbsolutePath());
			} else {
				
				Calendar modified = Calendar.getInstance();
				modified.setTimeInMillis(file.lastModified());
				
				// only files modified during the last 24 hours are picked up
				Calendar _maxLastModifiedDate = Calendar.getInstance();
				// For example, a scan at 18:00 sets the cutoff to 18:00 the previous day, so a
				// file last changed at 17:59 that day is left out.
				_maxLastModifiedDate.add(Calendar.HOUR, -24);
				if (modified.after(_maxLastModifiedDate)) {

					final boolean hasRequiredExtension = SelnolinApplication.getSessionService().hasRequiredExtension(file.getName(), roomType);

					final boolean activated = SelnolinApplication.getHudDisplayService().isMonitoring()
							&& SelnolinApplication.getRoomService()
							.getRoom(roomType).isActivated();

					if (hasRequiredExtension && activated ){

						firstWatchFiles.add(file);

					}
				}
			}
		}
	}
	
	/**
	 * Used for files found by the startup scan. The session service determines the real room from
	 * the file, and files with no room found are ignored. For the four listed rooms, the path is
	 * added to the hand-history service's file names, which stops it from being loaded again here
	 * or in handle.
	 */
	private void manageFile(File file) {
		
		final Room realSite = SelnolinApplication.getSessionService()
				.findFileRoom(
						new ImportFile(file, SelnolinApplication.getRoomService()
								.getRoom(roomType),
								new File[0]));

		if (realSite != null) {
			
			if (realSite.getRoomType() == RoomsVariables.RoomType.PARTYGAMING
					|| realSite.getRoomType() == RoomsVariables.RoomType.ONGAME
					|| realSite.getRoomType() == RoomsVariables.RoomType.FULLTILT
					|| realSite.getRoomType() == RoomsVariables.RoomType.NETWORK_888 
					) {
				if (!SelnolinApplication
						.getHandHistoryService()
						.getFileNames()
						.contains(file.getAbsolutePath())) {
					try {
						GameFileListener fileListener = new GameFileListener(
								file, realSite.getRoomType(), true);

						gameFileListeners.add(fileListener);

						SelnolinApplication
								.getHandHistoryService()
								.getFileNames()
								.add(file.getAbsolutePath());
						SelnolinApplication
								.getFileMonitoringService()
								.loadFileForHUD(
										file.getAbsolutePath(),
										realSite.getRoomType(),
										false);

					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
			} else {
				SelnolinApplication.getFileMonitoringService().loadFileForHUD(file.getAbsolutePath(), realSite.getRoomType(), false);
			}

		}

	}

	/**
	 * The null check makes repeated ticks harmless: start only runs when no watcher exists, and
	 * doStop only runs when one does.
	 */
	private void setEnabled(final boolean start) {
		try {
			if (start && fileSystemWatcher == null) {
				start();
			} else if (!start && fileSystemWatcher != null) {
				doStop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void start() throws Exception {

			// The constructor registers the folder tree before the scan, so changes made during
			// the scan are queued and seen once the watcher runs.
			fileSystemWatcher = new MacOSFileSystemWatcher(
					path, true);
			fileSystemWatcher.addFileSystemListener(this);

			try {
				firstWatch(path);
				
				// hand histories before summaries, then oldest first
				Collections.sort(firstWatchFiles, new Comparator<File>() {

					@Override
					public int compare(File o1, File o2) {
						
						File file1 = o1;
						File file2 = o2;
						
						// The rules are tried in order and the first match decides. Example: a.txt
						// modified at 200 and b_summary.txt modified at 100 give -1 from the
						// _summary rule, so a.txt comes first even though it is newer.
						if(file1.getName().startsWith("HH") && file2.getName().startsWith("TS")) {
							return -1;
						}
						if(file1.getName().startsWith("TS") && file2.getName().startsWith("HH")) {
							return 1;
						}
						if(file1.getName().endsWith("_summary.txt") && !file2.getName().endsWith("_summary.txt")) {
							return 1;
						}
						if(!file1.getName().endsWith("_summary.txt") && file2.getName().endsWith("_summary.txt")) {
							return -1;
						}
						
						if(!file1.getName().endsWith(" - Summary.txt") && file2.getName().endsWith(" - Summary.txt")) {
							return -1;
						}
						if(file1.getName().endsWith(" - Summary.txt") && !file2.getName().endsWith(" - Summary.txt")) {
							return 1;
						}
						
						// Reached only when no name rule applies; for example, times 100 and 200
						// compare as -1.
						return new Long(file1.lastModified()).compareTo(new Long(file2.lastModified()));
					}
					
				});
				
				
				for(File file: firstWatchFiles) {
					manageFile(file);
				}
				// Cleared so that a later start after a stop scans again instead of reloading old
				// entries.
				firstWatchFiles.clear();
				
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}

			// Runs on its own thread, since start blocks until the watcher loop ends.
			final MacOSFileSystemWatcher watcher = fileSystemWatcher;
			new Thread(getClass().getName()) {
				public void run() {
					try {
						// Blocks until stop() closes the watch service or no directories remain.
						watcher.start();
					} catch (Exception fileException) {
						fileException.printStackTrace();
					}
				}
			}.start();

	}

	/**
	 * fileSystemWatcher is reset to null only when the stop thread finishes, so until then
	 * setEnabled still sees a watcher and will not start a second one. The listeners are stopped
	 * and cleared on the calling thread.
	 */
	private void doStop() {
		// Stopping on a separate thread keeps the caller from waiting while the watcher closes.
		new Thread(getClass().getName()) {
			public void run() {
				try {

					fileSystemWatcher.stop();

				} catch (Exception fileException) {
					fileException.printStackTrace();
				} finally {
					fileSystemWatcher = null;
				}
			}
		}.start();

		for (GameFileListener listener : gameFileListeners) {
			listener.stop();
		}
		gameFileListeners.clear();
	}

	private boolean killed = false;
	
	@Override
	public void stopMonitoring() {
		// Setting killed before cancelling means any tick that checks it afterwards leaves the
		// watcher alone; cancel stops further ticks.
		killed = true;
		try {
			timer.cancel();
		} catch (Exception e) {}
		doStop();
	}
	
	/**
	 * Last seen modification time and size for each absolute path, always stored together. Events
	 * that leave both values unchanged cause no reload.
	 */
	private HashMap<String, Long> modifiedMap = new HashMap<String, Long>();
	private HashMap<String, Long> sizesMap = new HashMap<String, Long>();
	
	/**
	 * Called on the watcher thread for each created or modified file. It returns early while
	 * monitoring is off or the session service reports isDeplacing. The Winamax positioning file
	 * is routed to its own service; other files need an accepted extension and an activated room.
	 */
	public void handle(final WatchEvent.Kind<?> kind, final File file) {
		
		if (!SelnolinApplication.getHudDisplayService().isMonitoring()) {
			return;
		}
		if(SelnolinApplication.getSessionService().isDeplacing()){
			return;		
		}

		if ((kind == StandardWatchEventKinds.ENTRY_CREATE || kind == StandardWatchEventKinds.ENTRY_MODIFY) && file.isFile()) {
			
			SelnolinUtils.info("HandHistoryMonitor event on file "+file.getName()+", size:"+file.length()+", modified:"+new Date(file.lastModified()));

			final String key = file.getAbsolutePath();

			final long modified = file.lastModified();
			final long size = file.length();

			if (roomType == RoomsVariables.RoomType.WINAMAX
					&& file.getName().equals("winamax_positioning_file.dat")) {
				SelnolinApplication.getWinamaxGoFastMonitoringService()
						.setFile(file);

			}

			else if (SelnolinApplication.getSessionService().hasRequiredExtension(file.getAbsolutePath(), roomType)
					&& SelnolinApplication.getHudDisplayService()
							.isMonitoring()
					&& SelnolinApplication.getRoomService()
							.getRoom(roomType).isActivated()) {

				// For the four listed rooms, a created file not yet in the file names list gets a
				// GameFileListener and an immediate load, and its time and size are stored.
				if (kind == StandardWatchEventKinds.ENTRY_CREATE
						&& (roomType == RoomsVariables.RoomType.PARTYGAMING
							|| roomType == RoomsVariables.RoomType.ONGAME
							|| roomType == RoomsVariables.RoomType.FULLTILT
							|| roomType == RoomsVariables.RoomType.NETWORK_888 
							)
						) {
					if (!SelnolinApplication
							.getHandHistoryService()
							.getFileNames()
							.contains(file.getAbsolutePath())) {
						try {
							
							GameFileListener fileListener = new GameFileListener(
									file, roomType, true);

							gameFileListeners.add(fileListener);

							SelnolinApplication.getHandHistoryService()
									.getFileNames().add(file.getAbsolutePath());

							SelnolinUtils.info("handle1>loadFileForHUD");
							modifiedMap.put(key, modified);
							sizesMap.put(key, size);
							
							SelnolinApplication.getFileMonitoringService()
									.loadFileForHUD(file.getAbsolutePath(),
											roomType, true);

						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				} else {

					// Here the room is one of the four only for modify events, since create events
					// for those rooms took the branch above. Paths already in the file names list
					// are not reloaded here.
					if (roomType == RoomsVariables.RoomType.PARTYGAMING
							|| roomType == RoomsVariables.RoomType.ONGAME
							|| roomType == RoomsVariables.RoomType.FULLTILT
							|| roomType == RoomsVariables.RoomType.NETWORK_888 
							) {
						try {

							if (!SelnolinApplication
									.getHandHistoryService()
									.getFileNames()
									.contains(file.getAbsolutePath())) {

								// reload only when the file changed since the last event
								if (!modifiedMap.containsKey(key)
										|| modifiedMap.get(key) != modified
										|| sizesMap.get(key) != size
										) {
									SelnolinUtils.info("handle3>loadFileForHUD");
									
									SelnolinApplication
											.getFileMonitoringService()
											.loadFileForHUD(
													file.getAbsolutePath(),
													roomType, true);
								}

								// Stored even when nothing changed, so the next event is compared
								// against the latest values.
								modifiedMap.put(key, modified);
								sizesMap.put(key, size);

							}

						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					} else {

						// For other rooms, the real room is taken from the file, and the file is
						// loaded under that room type. Files with no room found are neither loaded
						// nor stored.
						Room realSite = SelnolinApplication.getSessionService()
								.findFileRoom(
										new ImportFile(file, SelnolinApplication.getRoomService()
												.getRoom(roomType),
												new File[0]));

						if (realSite != null) {

							if (!modifiedMap.containsKey(key)
									|| modifiedMap.get(key) != modified
									|| sizesMap.get(key) != size
									) {
								SelnolinUtils.info("handle2>loadFileForHUD");
								SelnolinApplication.getFileMonitoringService()
										.loadFileForHUD(file.getAbsolutePath(),
												realSite.getRoomType(), true);
							}

							modifiedMap.put(key, modified);
							sizesMap.put(key, size);

						}
					}
				}

			}
		}

	}
	
	

}
