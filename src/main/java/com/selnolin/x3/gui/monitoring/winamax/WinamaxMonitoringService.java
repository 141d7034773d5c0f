/*
 * Keeps a live model of the Winamax client's windows and tables, fed by a WinamaxClient over an
 * RPC port. When a table's players change, it builds a PokerHand and passes it, together with a
 * matching Go Fast history file, to the file-monitoring service. The constructor sets up logging
 * and then calls start, which logs in. If login throws or the connection later closes, start
 * clears the shared state and tries again 10 seconds later on a new thread. positioningChanged
 * merges each event into _clientInfos while holding the object lock, then sends tables whose
 * players changed to checkFastFold, which locates the history file through findGoFastFile.
 */
package com.selnolin.x3.gui.monitoring.winamax;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.gui.monitoring.FileMonitoringService;
import com.selnolin.x3.gui.monitoring.WinamaxGoFastMonitoringService;
import com.selnolin.x3.gui.monitoring.winamax.client.WinamaxClient;
import com.selnolin.x3.gui.monitoring.winamax.config.RpcClientConfig;
import com.selnolin.x3.gui.monitoring.winamax.config.WinamaxTrackerConfig;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinLogFormatter;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WinamaxMonitoringService implements GlobalVariables {
	/**
	 * Default port, replaced by the static initializer when the tracker config file exists.
	 */
	private static int port = 8003;

	private Logger logger = null;
	private FileHandler fileHandler;

	private final WinamaxGoFastMonitoringService gofastService;

	/**
	 * Deletes the previous winamax.log and its lock file, then opens a new handler with one file
	 * capped at 10,000,000 bytes and with append off, so each run starts with a fresh log.
	 */
	public void initOutputs() {
		this.logger = Logger.getLogger(WinamaxMonitoringService.class.getName());
		try {
			new File(SelnolinUtils.getInstallFolder(), "winamax.log").delete();
			new File(SelnolinUtils.getInstallFolder(), "winamax.log.lck").delete();
		} catch (Exception ex) {
		}
		try {
			this.fileHandler = new FileHandler(new File(SelnolinUtils.getInstallFolder(), "winamax.log").getAbsolutePath(), 10000000, 1, false);
			this.fileHandler.setFormatter(new SelnolinLogFormatter());

			this.logger.addHandler(this.fileHandler);
			// Every regular file in the logs folder is deleted. The folder itself is scheduled for
			// deletion at exit, which works only if it is empty by then. Any exception here is
			// printed rather than thrown.
			File folder = new File(SelnolinUtils.getInstallFolder(), "logs");
			if (folder.exists()) {
				Calendar now = Calendar.getInstance();
				now.add(Calendar.DAY_OF_YEAR, -7);
				File[] files = folder.listFiles();
				for (File file : files) {
					if (file.isFile())
						file.delete();
				}
				folder.deleteOnExit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameter is read on every call, so switching winamax_logs takes effect without a
	 * restart.
	 */
	public void info(String message, Object... messages) {
		if (SelnolinApplication.getParametersService().getParamsPropertiesBoolean("winamax_logs", false, true)) {
			this.logger.log(Level.INFO, message);
		}
	}

	public WinamaxMonitoringService(WinamaxGoFastMonitoringService gofastService) {
		SelnolinUtils.error(getClass().getName() + " created");
		this.gofastService = gofastService;
		// initOutputs must run before start, because info dereferences logger, which stays null
		// until initOutputs sets it.
		initOutputs();
		start();
	}

	/**
	 * Closes only the log handler and leaves any connected client as it is.
	 */
	public void stop() {
		this.fileHandler.close();
	}

	/**
	 * A null value means there is no connection. start builds a client only while this is null,
	 * and the close override resets it to null so a later start can build a new one.
	 */
	WinamaxClient client = null;

	private void start() {
		if (client == null)
			try {
				// The close override clears the model and schedules a reconnect. Every table is
				// flagged removed before the map is cleared, so code still holding a table object
				// can see that the table is gone.
				client = new WinamaxClient(this, new RpcClientConfig(port)) {
					@Override
					public void close() {
						try {
							super.close();
						} catch (Exception e) {
						}
						_clientInfos.getWindows().clear();
						for (String key : _clientInfos.getTables().keySet())
							_clientInfos.getTables().get(key).setRemoved(true);
						_clientInfos.getTables().clear();

						// This must be null before the delayed start runs; otherwise start only
						// logs "already exists" and does nothing.
						client = null;

						SelnolinUtils.warn("WARNING : Winamax disconnected");
						// reconnect after a delay
						new Thread(getClass().getName()) {
							public void run() {
								GuiUtils.doSleep(10000);
								WinamaxMonitoringService.this.start();
							}
						}.start();
					}
				};

				// The login result is only logged. Only an exception leads to the retry below; a
				// false result does not.
				boolean logged = client.login();
				SelnolinUtils.info("WINAMAX CLIENT logged in:" + logged);
			} catch (Exception e) {
				// Disconnects any half-built client and retries after 10 seconds on its own
				// thread, so the caller is not blocked.
				if (client != null)
					client.disconnect();
				client = null;

				new Thread(getClass().getName()) {
					public void run() {
						GuiUtils.doSleep(10000);
						WinamaxMonitoringService.this.start();
					}
				}.start();
			}
		else {
			SelnolinUtils.warn("NOT STARTING WINAMAX CLIENT, already exists");
		}
	}

	/**
	 * The running model. It is final, so the reference handed out by getClientInfos stays valid
	 * across reconnects; close empties its contents instead of replacing it.
	 */
	private final WinamaxParams _clientInfos = new WinamaxParams();
	private static final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

	public WinamaxParams getClientInfos() {
		return _clientInfos;
	}

	public boolean isWindowOfTableFocused(WinamaxTable table) {
		return this._clientInfos.isWindowOfTableFocused(table);
	}

	/**
	 * Each window in the event toggles its membership: a name already present is removed, and an
	 * absent one is added. For example, current [A, B] with event [B, C] becomes [A, C].
	 */
	public synchronized void positioningChanged(WinamaxChangeEvent event) throws Exception {
		WinamaxParams receivedData = event.getParams();
		for (String window : receivedData.getWindows()) {
			if (this._clientInfos.getWindows().size() > 0 && _clientInfos.getWindows().contains(window)) {
				_clientInfos.getWindows().remove(_clientInfos.getWindows().indexOf(window));
				SelnolinUtils.info("winamax removing window");
			} else {
				_clientInfos.getWindows().add(window);
				SelnolinUtils.info("winamax adding window");
			}
		}
		// clientKeys is a live view of the map, so removals and additions are collected here and
		// applied only after the loop. This keeps every key checked against the state from before
		// the event.
		Set<String> clientKeys = this._clientInfos.getTables().keySet();
		List<WinamaxTable> updatedTables = new ArrayList<WinamaxTable>();
		HashMap<String, WinamaxTable> tablesToAdd = new HashMap<String, WinamaxTable>();
		List<String> tablesToDelete = new ArrayList<String>();

		for (String index : receivedData.getTables().keySet()) {
			WinamaxTable table = receivedData.getTables().get(index);

			if (clientKeys.contains(index)) {
				WinamaxTable clientInfosTable = this._clientInfos.getTables().get(index);
				boolean playersChanged = clientInfosTable.updateData(table, event, true);

				// A merged table flagged removed is taken out. Unless it has also exited, a copy
				// with both flags cleared replaces it under the same index, so old references see
				// it as removed while the model keeps a fresh object.
				if (clientInfosTable.isRemoved()) {
					SelnolinUtils.info("Winamax table moved to another playground, index=+" + index);
					tablesToDelete.add(index);

					if (!clientInfosTable.isExited()) {
						WinamaxTable newTable = clientInfosTable.copy();
						newTable.setRemoved(false);
						newTable.setExited(false);
						tablesToAdd.put(index, newTable);
					}
				} else if (playersChanged && !clientInfosTable.getPlayers().isEmpty())
					updatedTables.add(clientInfosTable);
			} else {
				// A new table is stored as received, and it goes to the fast-fold check only if it
				// has players.
				tablesToAdd.put(index, table);
				if (!table.getPlayers().isEmpty())
					updatedTables.add(table);
			}
		}

		// Deletions run before additions because the same index can be in both. Reversing the
		// order would drop the replacement copy.
		for (String index : tablesToDelete)
			_clientInfos.getTables().remove(index);
		for (String index : tablesToAdd.keySet())
			_clientInfos.getTables().put(index, tablesToAdd.get(index));

		if (updatedTables.size() > 0)
			checkFastFold(updatedTables);
	}

	/**
	 * For each table, builds a hand whose temporary number is the table name plus "-" plus a
	 * random value. Seats are numbered from 1 in player-list order, with chips set to each
	 * player's starting stack.
	 */
	private void checkFastFold(List<WinamaxTable> tables) {
		for (WinamaxTable table : tables) {
			final PokerHand hand = new PokerHand();
			hand.setTempHandNum(table.getName() + "-" + (Math.random() * 1000000000.0D));
			hand.setRoomType(RoomsVariables.RoomType.WINAMAX);
			for (int seat = 0; seat < table.getPlayers().size(); seat++) {
				WinamaxPlayer _player = table.getPlayers().get(seat);
				// Strips square brackets, so "[Table 1]" becomes "Table 1", and replaces one
				// two-character sequence with "á".
				String tableName = table.getName().replace("[", "").replace("]", "").replace("Ã¡", "á");
				hand.setSessionName(tableName);
				PokerPlayer player = new PokerPlayer(_player.getName());
				player.setRoomType(RoomsVariables.RoomType.WINAMAX);
				player.setSeat(seat + 1);
				player.setChips(_player.getStarting_stack());
				hand.setPlayer(seat + 1, player);
			}
			hand.setNbSeats(table.getPlayers().size());

			final String mainSessionName = hand.getSessionName();

			final File f = findGoFastFile(mainSessionName);
			SelnolinUtils.error("GOFAST findGoFastFile file for " + mainSessionName + "=" + f);
			if (f != null) {
				SelnolinUtils.info("FOUND GOFAST FILE for " + mainSessionName);
				(new Thread("GoFast") {
					public void run() {
						SelnolinApplication.getFileMonitoringService().loadNewGoFast(f.getAbsolutePath(), hand, mainSessionName);
					}
				}).start();
			} else
				SelnolinUtils.error("GOFAST DID NOT FIND GOFAST FILE for " + mainSessionName);
		}
	}

	/**
	 * Builds three candidate names of the form date_firstWord_real_holdem_no-limit.txt for
	 * tomorrow, today and yesterday. For example, "Abc 12" gives
	 * "<yyyyMMdd>_Abc_real_holdem_no-limit.txt". It takes the first existing managed path that
	 * matches any of the three, and returns it only if the file's first line contains " - Go Fast
	 * ".
	 */
	public File findGoFastFile(String sessionName) {
		// history file names for tomorrow, today and yesterday
		Calendar date = Calendar.getInstance();
		date.add(Calendar.HOUR_OF_DAY, 24);
		String expectedFileName = format.format(date.getTime()) + "_" + sessionName.split(" ")[0] + "_" + "real_holdem_no-limit.txt";
		date.add(Calendar.HOUR_OF_DAY, -24);
		String expectedFileName2 = format.format(date.getTime()) + "_" + sessionName.split(" ")[0] + "_" + "real_holdem_no-limit.txt";
		date.add(Calendar.HOUR_OF_DAY, -24);
		String expectedFileName3 = format.format(date.getTime()) + "_" + sessionName.split(" ")[0] + "_" + "real_holdem_no-limit.txt";
		List<String> files = FileMonitoringService.getLastManagedFilePaths();
		File finalFile = null;
		for (String _file : files) {
			File file = new File(_file);

			if (file.exists() && (file.getName().equals(expectedFileName) || file.getName().equals(expectedFileName2) || file.getName().equals(expectedFileName3))) {
				finalFile = file;
				break;
			}
		}
		if (finalFile != null) {
			boolean match = false;

			Reader checkGoFastReader = null;
			BufferedReader checkGoFastBuffer = null;
			try {
				checkGoFastReader = new InputStreamReader(new FileInputStream(finalFile), charset);
				checkGoFastBuffer = new BufferedReader(checkGoFastReader);
				// On an empty file, readLine returns null and contains throws. The exception is
				// logged, match stays false and the method returns null.
				String firstLine = checkGoFastBuffer.readLine();
				if (firstLine.contains(" - Go Fast "))
					match = true;
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				// Each close is wrapped separately, so a reader left null by a failed open only
				// triggers an exception that is ignored.
				try {
					checkGoFastReader.close();
				} catch (Exception e) {
				}
				try {
					checkGoFastBuffer.close();
				} catch (Exception e) {
				}
			}
			if (match) {
				return finalFile;
			}
		}
		return null;
	}

	public Hashtable<String, String> getHandPseudos() {
		// Delegates to the Go Fast service passed in at construction.
		return this.gofastService.getHandPseudos();
	}

	static {
		// Runs once when the class loads and reads the port from the config file with Jackson. If
		// the file is missing or unreadable, the port stays at 8003 and the error is logged. This
		// requires the application's GUI service to be available at load time.
		try {
			File configFile = new File(SelnolinApplication.getGuiService().getWinamaxConfigFilePath());
			if (configFile.exists()) {
				WinamaxTrackerConfig config = new ObjectMapper().readValue(configFile, WinamaxTrackerConfig.class);
				port = config.getHud().getPort();
				SelnolinUtils.info("winamax port:" + port);
			}
		} catch (Exception e) {
			SelnolinUtils.error("Error while reading Winamax config.json", e);
		}
	}
	
	/**
	 * Charset used to read the history file's first line in findGoFastFile.
	 */
	protected static String charset = "UTF-8";
}
