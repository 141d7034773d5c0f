/*
 * Keeps a live list of the macOS windows reported by a helper process and drives HUD visibility
 * from it. Construction starts two listener threads, unpacks and opens the helper app, and
 * schedules a two-minute check that warns when no window has arrived yet. Each JSON snapshot goes
 * through the synchronized parseWindows. It records HUD windows, merges the other windows into the
 * list by id, and drops those missing from the snapshot. checkForeground then picks the top window
 * and checkHud raises or hides the attached HUDs. A static initializer creates the instance and
 * registers it with the application when the class loads.
 */
package com.selnolin.x3.gui.monitoring.macos;

import com.google.gson.Gson;
import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.hud.common.HudPlayerWindow;
import com.selnolin.x3.gui.monitoring.NativeWindowManager;
import com.selnolin.x3.gui.monitoring.RoomMonitoringUtils;
import com.selnolin.x3.gui.monitoring.common.IMonitoredWindow;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SmartSocket;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Receives window lists as JSON from the SelnolinServer helper on loopback port 6619 and GUI
 * commands on 6620. It also launches that helper.
 */
public class MacOSNativeWindowManager extends NativeWindowManager {

	/**
	 * Wrappers persist across snapshots, so state attached to them, such as the HUD child,
	 * survives. Entries are matched by id.
	 */
	private final List<MacOSNativeWindow> windows = new ArrayList<MacOSNativeWindow>();

	public MacOSNativeWindowManager() {

		startServer();

		SelnolinUtils.error(this.getClass().getName() + " loaded");
	}

	private List<MacOSNativeWindow> getWindows() {
		return windows;
	}

	@Override
	public List<INativeWindow> getAllWindows() {
		// A new list over the same wrapper objects, so callers cannot change the manager's list
		// itself.
		List<INativeWindow> wnds = new ArrayList<INativeWindow>();
		wnds.addAll(windows);
		return wnds;
	}

	@Override
	public IMonitoredWindow<? extends INativeWindow> createMonitoredWindow(INativeWindow rezWnd,
			boolean attachHudToRezWindow, PokerSession session, RoomsVariables.RoomType roomType) {
		MacOSMonitoredWindow mWnd = new MacOSMonitoredWindow((MacOSNativeWindow) rezWnd, attachHudToRezWindow, session,
				roomType);
		return mWnd;
	}

	/**
	 * An empty placeholder until a snapshot names a top window.
	 */
	private INativeWindow foregroundWindow = new MacOSNativeWindow();

	@Override
	public INativeWindow getForegroundWindow() {
		return foregroundWindow;
	}

	private void startServer() {

		// Any running helper is killed first, so the one opened below replaces it.
		stop();

		Thread windowsThread = new Thread(this.getClass().getName()) {
			@Override
			public void run() {

				ServerSocket ss = null;

				try {
					// The socket is bound to loopback only, with a backlog of 50. Each accepted
					// connection gets its own SmartSocket, and every data chunk is parsed as a
					// complete JSON window array.
					ss = new ServerSocket(6619, 50, InetAddress.getLoopbackAddress());

					while (true) {
						new SmartSocket(ss.accept(), new SmartSocket.SmartSocketCallback() {

							@Override
							public void onFail(SmartSocket socket, Exception e) {
								e.printStackTrace();
							}

							@Override
							public void onInitSuccess(SmartSocket socket) {

							}

							@Override
							public void onNewData(SmartSocket socket, byte[] data) {
								try {
									String str = new String(data, "UTF-8");

									parseWindows(str);

								} catch (Exception e1) {
									e1.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// ss is still null if binding failed; the resulting exception is swallowed
						// here.
						ss.close();
					} catch (Exception e) {
					}
				}
			}
		};

		windowsThread.start();

		Thread guiThread = new Thread(this.getClass().getName()) {
			@Override
			public void run() {

				ServerSocket ss = null;

				try {
					ss = new ServerSocket(6620, 50, InetAddress.getLoopbackAddress());

					while (true) {
						new SmartSocket(ss.accept(), new SmartSocket.SmartSocketCallback() {

							@Override
							public void onFail(SmartSocket socket, Exception e) {
								e.printStackTrace();
							}

							@Override
							public void onInitSuccess(SmartSocket socket) {

							}

							@Override
							public void onNewData(SmartSocket socket, byte[] data) {
								try {

									SelnolinUtils.info("-----------");

									String str = new String(data, "UTF-8");

									// Commands are compared case-insensitively. Any other text is
									// only logged.
									if (str.toString().equalsIgnoreCase("OPEN")) {

										SelnolinUtils.error("opening");

										SelnolinApplication.getWindow().showWindow();

									}

									else if (str.toString().equalsIgnoreCase("EXIT")) {
										SelnolinUtils.error("exiting");

										SelnolinApplication.getWindow().exit(true);
									}

									else {
										SelnolinUtils.error("else message received:" + str);
									}
								} catch (Exception e1) {
									e1.printStackTrace();
								}

							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						ss.close();
					} catch (Exception e) {
					}
				}
			}
		};

		guiThread.start();

		try {

			File serverFile = new File(SelnolinUtils.getInstallFolder(), "SelnolinServer.zip");

			if (serverFile.exists()) {
				try {
					SelnolinUtils.info("decompressing server");
					// unzip -o overwrites without prompting and runs inside the install folder.
					// Output is read to the end before waitFor, so the child cannot block on a
					// full pipe.
					ProcessBuilder builder = new ProcessBuilder("unzip", "-o", "SelnolinServer.zip");
					builder.redirectErrorStream(true);
					builder.directory(new File(SelnolinUtils.getInstallFolder()));

					Process p = builder.start();
					BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
					String line = null;

					while ((line = in.readLine()) != null) {
						SelnolinUtils.info(line);
					}

					p.waitFor();
					SelnolinUtils.info("exit value:" + p.exitValue());
				} catch (Exception e1) {
					e1.printStackTrace();
					SelnolinUtils.error("Unable to unzip server", e1);
				}
			} else {
				SelnolinUtils.error("No server zip");
			}

			serverFile = new File(SelnolinUtils.getInstallFolder(), "SelnolinServer.app");

			// The .app is opened even when the zip was missing, which relies on a bundle already
			// being in place.
			Desktop.getDesktop().open(serverFile);

		} catch (Exception e) {
			e.printStackTrace();
			SelnolinUtils.error("Couldn't start server", e);
		}

		Thread checkThread = new Thread(this.getClass().getName()) {
			@Override
			public void run() {

				// If no window at all has arrived after two minutes, this is reported to the user
				// as a missing screen recording permission.
				GuiUtils.doSleep(120000L);

				if (getAllWindows().size() == 0) {
					JOptionPane.showMessageDialog(SelnolinWindow.getWindow(),
							"SelnolinServer doesn't have the screen recording permission");
				}

			}
		};
		checkThread.start();
	}

	/**
	 * Maps the full title of each "SELNOLIN:HUD:" window to its latest wrapper. checkHud looks it
	 * up by the HUD frame's title.
	 */
	private HashMap<String, MacOSNativeWindow> hudWindows = new HashMap<String, MacOSNativeWindow>();

	static {
		SelnolinUtils.error("MacOSNativeWindowManager loaded");
		MacOSNativeWindowManager manager = new MacOSNativeWindowManager();
		SelnolinApplication.setNativeWindowManager(manager);
	}

	private synchronized void parseWindows(String jsonString) {

		// A random tag marks this snapshot; at the end, any stored wrapper without this tag is
		// removed.
		String updateNumber = "" + Math.random();
		MacOSWindowInfo[] macOSWindows = new Gson().fromJson(jsonString, MacOSWindowInfo[].class);

		List<MacOSWindowInfo> realWindows = new ArrayList<>();

		// The counter advances for every entry, including skipped ones, so zOrder is the index in
		// the helper's array.
		int zOrder = 0;

		// This first pass only refreshes HUD window positions, so the second pass and checkHud
		// compare against this snapshot's order.
		for (MacOSWindowInfo info : macOSWindows) {

			// Only layer 0 or 3 entries with a non-empty title are considered, in both passes.
			if ((info.getWindowLayer() == 0 || info.getWindowLayer() == 3) && !info.getWindowTitle().isEmpty()) {

				MacOSNativeWindow nativeWindow = new MacOSNativeWindow(info);

				List<MacOSNativeWindow> windows = MacOSNativeWindow.getWindows(nativeWindow);
				for (MacOSNativeWindow window : windows) {
					window.setZOrder(zOrder);
					if (info.getWindowTitle().startsWith("SELNOLIN:HUD:")) {
						hudWindows.put(info.getWindowTitle(), window);
					}
				}
			}

			zOrder++;
		}

		zOrder = 0;

		for (MacOSWindowInfo info : macOSWindows) {

			if ((info.getWindowLayer() == 0 || info.getWindowLayer() == 3) && !info.getWindowTitle().isEmpty()) {

				MacOSNativeWindow nativeWindow = new MacOSNativeWindow(info);

				List<MacOSNativeWindow> windows = MacOSNativeWindow.getWindows(nativeWindow);
				for (MacOSNativeWindow window : windows) {
					window.setZOrder(zOrder);

					// The application's own windows, titled with "SELNOLIN:", are left out of the
					// monitored list and of realWindows.
					if (!info.getWindowTitle().startsWith("SELNOLIN:")) {
						// The info is added once per wrapper, so an OS window holding three tables
						// appears three times; only the first element is read later.
						realWindows.add(info);

						window.setUpdateNumber(updateNumber);

						// indexOf matches by id. A new id is appended; an existing wrapper is
						// kept, with its attached HUD, and refreshed with new info, tag and z
						// order.
						int index = getWindows().indexOf(window);
						if (index == -1) { // add table
							getWindows().add(window);
						} else {
							getWindows().get(index).setUpdateNumber(updateNumber);
							getWindows().get(index).setInfo(window.getInfo());
							// The room type is recomputed only for non-table wrappers because
							// their title can change; table wrappers stay WINAMAX.
							if (getWindows().get(index).getWinamaxTable() == null) {
								getWindows().get(index)
										.setRoomType(RoomMonitoringUtils.getRoomType(window.getWindowClassName(),
												window.getWindowText()));
							}
							getWindows().get(index).setZOrder(zOrder);
						}
					}
				}

			}

			zOrder++;
		}

		// The loop walks backwards so that removing an entry does not skip the next one. The info
		// is marked offscreen first, so holders of the removed wrapper see it as not visible.
		for (int i = getWindows().size() - 1; i >= 0; i--) {
			MacOSNativeWindow window = getWindows().get(i);
			if (!window.getUpdateNumber().equals(updateNumber)) { // window disappeared

				window.getInfo().setWindowIsOnscreen(false);

				getWindows().remove(window);

			}
		}

		checkForeground(realWindows);
	}

	/**
	 * realWindows is in the helper's order, and its first entry is taken as the top window. An
	 * empty list makes get(0) throw, which skips the HUD checks; onNewData prints the exception.
	 */
	private void checkForeground(List<MacOSWindowInfo> macOSWindows) { // Check if first window in Z order
		// is room, if so make it
		// foreground and show hud

		int topWindowNumber = macOSWindows.get(0).getWindowNumber();

		// Every wrapper sharing the top window number is checked. Among Winamax tables in that
		// window, only a focused one becomes foreground, and the others are set back.
		for (MacOSNativeWindow window : getWindows()) {
			if (window.getWindowNumber() == topWindowNumber) {
				if (window.getWinamaxTable() != null) {
					if (window.getWinamaxTable().isReallyFocused()) {
						window.setForeground(true);
						foregroundWindow = window;
					} else {
						window.setForeground(false);
					}
				} else {
					window.setForeground(true);
					foregroundWindow = window;
				}
			} else {
				window.setForeground(false);
			}
		}

		// Only windows given a child with a HUD through attachWindow are checked.
		for (MacOSNativeWindow window : getWindows()) {
			if (window.getChildWindow() != null && window.getChildWindow().getHud() != null) {
				checkHud(window);
			}
		}
	}

	private void checkHud(MacOSNativeWindow roomWindow) {

		boolean foreground = roomWindow.isForeground();
		boolean wasNotOk = false;
		// For a table that is not foreground, the monitoring service is asked whether the table's
		// window is focused instead.
		if (!foreground && roomWindow.getWinamaxTable() != null) {
			foreground = SelnolinApplication.getWinamaxGoFastMonitoringService().getMonitoringService()
					.isWindowOfTableFocused(roomWindow.getWinamaxTable());
			wasNotOk = true;
		}

		HUD hud = roomWindow.getChildWindow().getHud();

		if (foreground) {

			// The HUD's reference dialog must be a JFrame whose title equals the key recorded from
			// a "SELNOLIN:HUD:" window.
			String title = ((JFrame) hud.getMonitored().getReferenceDialog()).getTitle();

			MacOSNativeWindow hudWindow = hudWindows.get(title);

			if (!hud.getMonitored().getReferenceDialog().isVisible()) {
				hud.getMonitored().getReferenceDialog().setVisible(true);
			}

			// A larger z order means the HUD is listed after the room, so it sits behind it.
			// Setting always-on-top and clearing it 10 ms later brings every HUD frame forward
			// once without leaving it pinned. Failures on the menu overlay are ignored.
			if (hudWindow != null && hudWindow.getZOrder() > roomWindow.getZOrder()) {

				hud.getMonitored().getReferenceDialog().setAlwaysOnTop(true);

				for (HudPlayerWindow hpw : hud.getHudPlayerWindows()) {
					if (hpw != null) {
						hpw.getPlayerOverlay().setAlwaysOnTop(true);
					}
				}

				try {
					hud.getHudMenuWindow().getOverlay().setAlwaysOnTop(true);
				} catch (Exception err) {

				}

				GuiUtils.doSleep(10L);

				hud.getMonitored().getReferenceDialog().setAlwaysOnTop(false);

				for (HudPlayerWindow hpw : hud.getHudPlayerWindows()) {
					if (hpw != null) {
						hpw.getPlayerOverlay().setAlwaysOnTop(false);
					}
				}

				try {
					hud.getHudMenuWindow().getOverlay().setAlwaysOnTop(false);
				} catch (Exception err) {

				}

			}

		}

		// The HUD is shown exactly while its room, or the room's table, counts as focused.
		hud.setShown(foreground);
	}

	@Override
	public void attachWindow(INativeWindow child, INativeWindow parent) {
		// Both arguments must be MacOSNativeWindow. Each parent holds one child, and a later call
		// replaces the earlier one.
		MacOSNativeWindow macWnd = (MacOSNativeWindow) parent;
		macWnd.setChildWindow((MacOSNativeWindow) child);
	}

	@Override
	public void shutDownHook() {
		SelnolinApplication.getWinamaxGoFastMonitoringService().getMonitoringService().stop();
		SelnolinUtils.stop();
	}

	@Override
	public boolean checkTrackers() {
		// Both helpers return false, so this always returns false.
		return hasRunningHoldemManager() || hasRunningPokerTracker();
	}

	private boolean hasRunningHoldemManager() {
		return false;
	}

	private boolean hasRunningPokerTracker() {
		return false;
	}

	@Override
	public boolean hasHoldemManager() {
		boolean has = false;

		try {
			// Returns true as soon as any listed folder exists, and false if none exists or an
			// exception is logged.
			String[] paths = { "C:/Program Files/Holdem Manager", "C:/Program Files/Holdem Manager",
					"C:/Program Files (x86)/Holdem Manager 2", "C:/Program Files (x86)/Holdem Manager 2",
					"C:/Program Files (x86)/Holdem Manager 3", "C:/Program Files (x86)/Holdem Manager 3", };

			for (String path : paths) {
				File folder = new File(path);
				if (folder.exists()) {
					has = true;
					break;
				}
			}

		} catch (Exception err) {
			SelnolinUtils.error(err.getMessage(), err);
		}

		return has;
	}

	@Override
	public boolean hasPokerTracker() {
		boolean has = false;

		try {
			String[] paths = { "C:/Program Files (x86)/PokerTracker 4", "C:/Program Files (x86)/PokerTracker 4",
					"C:/Program Files/PokerTracker 3", "C:/Program Files/PokerTracker 3" };

			for (String path : paths) {
				File folder = new File(path);
				if (folder.exists()) {
					has = true;
					break;
				}
			}

		} catch (Exception err) {
			SelnolinUtils.error(err.getMessage(), err);
		}

		return has;
	}

	@Override
	public void killCurrentProcess() {
		try {
			// SIGKILL on its own PID ends the JVM at once, without running shutdown hooks.
			Process p = new ProcessBuilder("kill", "-9", String.valueOf(ProcessHandle.current().pid())).start();
			p.waitFor();
			SelnolinUtils.info("exit value:" + p.exitValue());
		} catch (Exception err) {
			SelnolinUtils.error(err.getMessage(), err);
		}
	}

	@Override
	public void stop() {
		try {
			SelnolinUtils.info("exiting server");
			// pkill -f matches the full command line, so every process whose command line contains
			// SelnolinServer is killed; the call waits for pkill to finish.
			Process p = Runtime.getRuntime().exec("pkill -9 -f SelnolinServer");
			p.waitFor();
			SelnolinUtils.info("exit value:" + p.exitValue());
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	@Override
	public void selectFile(File file) {
		Desktop.getDesktop().browseFileDirectory(file);

	}

	@Override
	public void openFile(File folder) {
		try {
			String filePath = folder.getAbsolutePath();

			SelnolinUtils.info("filepath=" + filePath);

			// The array form passes the path as a single argument, so spaces in it are not split.
			Runtime.getRuntime().exec(new String[] { "/usr/bin/open", filePath });

		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
}
