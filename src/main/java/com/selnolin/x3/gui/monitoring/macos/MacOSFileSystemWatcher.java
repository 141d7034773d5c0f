/*
 * Watches a directory, and optionally all its subdirectories, through the default WatchService,
 * and passes create and modify events for existing regular files to every registered
 * MacOSHandHistoryMonitor. The constructor opens the service and registers the directory tree.
 * start() then blocks in a loop on take(); it rebuilds each event's full path from the directory
 * stored for its key, registers newly created directories, and forwards file events. stop() clears
 * the flag and closes the service, which ends the loop.
 */
package com.selnolin.x3.gui.monitoring.macos;

import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MacOSFileSystemWatcher {

	private WatchService watchService;
	/**
	 * Event contexts are relative to the watched directory, so start() looks up the key here to
	 * build full paths. The loop also ends once this map is empty.
	 */
	private final Map<WatchKey, Path> keyPathMap = new HashMap<>();
	private final String path;
	private final boolean recursive;
	/**
	 * Volatile so that a stop() called from another thread is seen by the loop in start().
	 */
	private volatile boolean started = false;
	
	List<MacOSHandHistoryMonitor> monitors = new ArrayList<MacOSHandHistoryMonitor>();
	
	public MacOSFileSystemWatcher(final String path, final boolean recursive) {
		
		this.path = path;
		this.recursive = recursive;
		
		try {
			watchService = FileSystems.getDefault().newWatchService();
			registerDir(new File(path).toPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With NOFOLLOW_LINKS, symbolic links to directories count as non-directories and are skipped.
	 * Plain files reached while recursing also take the early return.
	 */
	private void registerDir(Path path) throws IOException {
		if (!Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) {
			SelnolinUtils.info("macos watcher not registering: "+path);
			return;
		}
		SelnolinUtils.info("macos watcher registering: "+path);
		final WatchKey key = path.register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
				StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);

		keyPathMap.put(key, path);

		if (recursive) {
			for (final File f : path.toFile().listFiles()) {
				registerDir(f.toPath());
			}
		}
	}

	public synchronized void start() {
		
		SelnolinUtils.info("starting macos watcher on "+this.path);
		
		started = true;
		
		while (started) {
			
			try {
				// Blocks until some directory has pending events. After stop() closes the service,
				// this throws ClosedWatchServiceException, which ends the loop.
				final WatchKey queuedKey = watchService.take();

				for (final WatchEvent<?> event : queuedKey.pollEvents()) {
					System.out.printf(
							"Event... kind=%s, count=%d, context=%s Context type=%s%n",
							event.kind(), event.count(), event.context(),((Path)event.context()).getClass());
					
					Path path = (Path) event.context();
					final Path parentPath = keyPathMap.get(queuedKey);
					// For example, a key registered for /hh with context a.txt gives /hh/a.txt.
					path = parentPath.resolve(path);
					
					// newly created directories are watched as well
					if(event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
						// registerDir returns at once for anything that is not a directory, so
						// only created folders are added.
						registerDir(path);
					}
					
					File file = path.toFile();
					SelnolinUtils.info("File event "+file.getAbsolutePath()+", isFile:"+file.isFile()+", exists:"+file.exists());
						
					// Delete events, and paths that are already gone or are directories, are not
					// forwarded.
					if(file.isFile() && file.exists() && (event.kind() == StandardWatchEventKinds.ENTRY_CREATE || event.kind() == StandardWatchEventKinds.ENTRY_MODIFY)) {
						for(MacOSHandHistoryMonitor monitor:monitors) {
							monitor.handle(event.kind(), file);
						}
					}
					
				}

				// An invalid key means its directory can no longer be watched, so its mapping is
				// dropped.
				final boolean valid = queuedKey.reset();

				if (!valid) {
					keyPathMap.remove(queuedKey);
				}

				// With no directories left, nothing could signal take() again, so the loop exits
				// instead of blocking.
				if (keyPathMap.isEmpty()) {
					break;
				}
			} catch (ClosedWatchServiceException e) {
				break;
			} catch (Exception e) {
				// Any other failure is printed, and the loop goes on with the next key.
				e.printStackTrace();
			}
		}

	}
	
	public void stop() {
		SelnolinUtils.info("stopping macos watcher on "+this.path);
		// Closing the service makes a waiting take() return, so the loop ends without a next event.
		this.started = false;
		try {
			watchService.close();
		} catch (Exception e) {
		}
	}
	
	public void addFileSystemListener(MacOSHandHistoryMonitor monitor) {
		monitors.add(monitor);
	}

}
