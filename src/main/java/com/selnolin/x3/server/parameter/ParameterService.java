/*
 * Holds the application's user settings and lookup data in memory and keeps them persisted. Most
 * settings live in the `properties` table, which is loaded from and written back through
 * ParameterRepository. A separate params.properties file in the install folder holds the main
 * window geometry, and a static initializer reads it when the class loads. init() must run before
 * most getters: it fills the tables in a fixed order, derives typed fields (money modes, HUD and
 * replayer flags, time zone, colours, last opponents) from them, then labels the FilterNode
 * constants that getCategoryNode and getHardCodedNode hand out. Typed setters update their cached
 * field and persist the matching key in the same call.
 */
package com.selnolin.x3.server.parameter;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.ImportVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The node fields, icons and REPLAYER_SITE used below are not declared in this class, so they come
 * in unqualified through these implemented interfaces.
 */
public class ParameterService		implements ParameterVariables,
									FilterVariables,
									LogsVariables,
									GlobalVariables,
									RoomsVariables,
									ImportVariables {

	/**
	 * Each instance gets its own repository, and every database read and write of properties,
	 * updates, ids, percentages and currencies goes through it.
	 */
	ParameterRepository parameterRepository = new ParameterRepository();
	
	
	
	/**
	 * The static block also builds one instance when the class loads, so this log line appears
	 * once before any caller creates its own instance.
	 */
	public ParameterService() {
		super();
		SelnolinUtils.info(getClass().getName() + " created");
	}
	
	/**
	 * These keys live in params.properties, not in the repository-backed table, so window geometry
	 * is available from class load, before any init() call.
	 */
	private static final String prop_WINDOW_MAXIMIZED = "window_maximized";
	private static final String prop_WINDOW_WIDTH = "window_bounds_width";
	private static final String prop_WINDOW_HEIGHT = "window_bounds_height";
	private static final String prop_WINDOW_LOCATION_X = "window_location_x";
	private static final String prop_WINDOW_LOCATION_Y = "window_location_y";
	
	/**
	 * Order matters. initProperties must come first because every later step reads the
	 * `properties` table. initFilterNodes comes last because the search nodes read their saved
	 * text from that table. updateReferenceCurrency reruns the whole sequence.
	 */
	public void init() {
		initProperties();
		
		initUpdates();
		
		initMoneyProperties();
		
		initGuiProperties();
		
		initLastHandId();
		initLastTournamentId();
				
		initPercentages();
		
		initHudProperties();
		
		initReplayerProperties();
		
		initTimeZoneProperties();
		
		initColorsProperties();
		
		initPlayersProperties();
		
		patchCategories();
		
		initFilterNodes();
	}
	
	
	/**
	 * Runs from the static block on a throwaway instance. getParamsPropertiesInt never throws and
	 * returns its default when a key or the file is missing, so the field initializers below are
	 * always replaced; the effective fallbacks are 1024x600 and -1 for both location values. The
	 * boolean read writes back when the key is absent, so a missing window_maximized is stored as
	 * false on first load.
	 */
	private static void initMainWindowProperties() {
		ParameterService srv = new ParameterService();
		WINDOW_MAXIMIZED = 			srv.getParamsPropertiesBoolean(prop_WINDOW_MAXIMIZED, false);
		WINDOW_LOCATION_X = 		srv.getParamsPropertiesInt(prop_WINDOW_LOCATION_X, -1);
		WINDOW_LOCATION_Y = 		srv.getParamsPropertiesInt(prop_WINDOW_LOCATION_Y, -1);
		WINDOW_WIDTH = 				srv.getParamsPropertiesInt(prop_WINDOW_WIDTH, 1024);
		WINDOW_HEIGHT =				srv.getParamsPropertiesInt(prop_WINDOW_HEIGHT, 600);
	}

	/**
	 * Only the static block assigns these. updateWindowPosition writes the file without touching
	 * them, so the getters keep reporting the values read at class load.
	 */
	private static boolean	WINDOW_MAXIMIZED =	false; 	 
	private static int 		WINDOW_WIDTH  =			1020; 
	private static int 		WINDOW_HEIGHT =			720;
	private static int 		WINDOW_LOCATION_X = 	-1;
	private static int 		WINDOW_LOCATION_Y =		-1;

	public static int getWindowLocationX() {
		return WINDOW_LOCATION_X;
	}

	public static int getWindowLocationY() {
		return WINDOW_LOCATION_Y;
	}

	public static int getWindowWidth() {
		return WINDOW_WIDTH;
	}

	public static int getWindowHeight() {
		return WINDOW_HEIGHT;
	}

	public static boolean isWindowMaximized() {
		return WINDOW_MAXIMIZED;
	}
	
	/**
	 * The maximized flag is always stored, but the bounds only when the window is not maximized,
	 * so the file keeps the last normal-size bounds while maximized. Each key is a separate call,
	 * and each call rereads and rewrites the whole file.
	 */
	public void updateWindowPosition(boolean maximized, int width, int height, int locationX, int locationY) {

		updateParamsProperties(prop_WINDOW_MAXIMIZED, ""+maximized);
		if(!maximized) {

			updateParamsProperties(prop_WINDOW_WIDTH, ""+width);
			updateParamsProperties(prop_WINDOW_HEIGHT, ""+height);
			updateParamsProperties(prop_WINDOW_LOCATION_X, ""+locationX);
			
			updateParamsProperties(prop_WINDOW_LOCATION_Y, ""+locationY);
		}

	}
	
	/**
	 * Does a read-modify-write of the whole params.properties: it loads any existing keys, sets
	 * one, then rewrites the file. It is synchronized on this instance so two updates through the
	 * same object cannot interleave and lose a key; other instances, such as the one the static
	 * block creates, hold a different lock. A null prefValue fails at toString and, like any I/O
	 * error, is only logged and printed, so callers get no failure signal.
	 */
	public synchronized void updateParamsProperties(String prefName, Object prefValue) {
		FileReader	fich 		= null;
		BufferedReader	buf 		= null;
		FileWriter	fichW 		= null;
		File 		f = null;
		try {
			f = new File(SelnolinUtils.getInstallFolder(), "params.properties");
			// keys are written sorted
			Properties prefs = new Properties() {
				// The TreeSet returns the keys in String natural order; only keys() is overridden,
				// and the stored entries themselves are unchanged.
				public synchronized Enumeration<Object> keys() {
					return Collections.enumeration(new TreeSet<Object>(super.keySet()));
				}
			};
			
			// When the file is absent it is created empty and nothing is loaded, so the rewritten
			// file then holds only the new key.
			if(f.exists()) {
				fich = new FileReader( f ); 		
				buf = new BufferedReader( fich ); 
				
				prefs.load(buf);
				
				// Closing here releases the file before the FileWriter reopens it. The finally
				// block closes these readers again, which has no effect on an already closed
				// Closeable.
				fich.close();
				buf.close();
			}
			else {
				f.createNewFile();
			}
			
			prefs.setProperty(prefName, prefValue.toString());
			
			fichW = new FileWriter( f );
			
			prefs.store(fichW, null);
			
		} 
		catch ( Exception e ) {
			SelnolinUtils.error(e.getMessage(),e);
			e.printStackTrace();
		}
		finally {
			// Each close is wrapped on its own, so a null stream (file absent, or a failure before
			// opening) or a failing close does not skip the others. The FileWriter is closed only
			// here.
			try {buf.close();} catch (Exception e2) {}
			try {fich.close();} catch (Exception e2) {}
			try {
				fichW.close();
				
			} catch (Exception e2) {}
					
		}
	}
	

	/**
	 * Any stored text other than "true", ignoring case, reads as false. When the key is absent,
	 * the file is missing or reading fails, it returns defaultStat; with writeIfNotFound it also
	 * persists the default through updateParamsProperties so the next read finds it. Example: key
	 * absent, default false, write true → returns false and the file gains name=false.
	 */
	public boolean getParamsPropertiesBoolean(String name, boolean defaultStat, boolean writeIfNotFound) {
		FileReader	fich 		= null;
		BufferedReader	buf 		= null;
		File 		f = null;
		boolean res = false;
		try {
			f = new File(SelnolinUtils.getInstallFolder(), "params.properties");
			Properties prefs = new Properties();
			
			if(f.exists()) {
				fich = new FileReader( f ); 		
				buf = new BufferedReader( fich ); 
				
				prefs.load(buf);
				
				fich.close();
				buf.close();
				
				if(prefs.containsKey(name)) {
					res = Boolean.parseBoolean(prefs.getProperty(name));
				}
				else {
					res = defaultStat;
					if(writeIfNotFound) {
						updateParamsProperties(name, defaultStat);
					}
				}
			}
			else {
				res = defaultStat;
				if(writeIfNotFound) {
					updateParamsProperties(name, defaultStat);
				}
			}
			
		} 
		catch ( Exception e ) {
			res =  defaultStat;
			if(writeIfNotFound) {
				updateParamsProperties(name, defaultStat);
			}
		}
		finally {
			try {buf.close();} catch (Exception e2) {}
			try {fich.close();} catch (Exception e2) {}
		}
		
		return res;
	}
	
	/**
	 * Shorthand that always writes the default back when the key is missing.
	 */
	public boolean getParamsPropertiesBoolean(String name, boolean defaultStat) {
		return getParamsPropertiesBoolean(name, defaultStat, true);
	}
	
	/**
	 * Unlike the boolean reader, it never writes anything back. It returns defaultValue when the
	 * file is missing. An absent key makes Integer.parseInt(null) throw, and that error and any
	 * non-numeric text land in the catch, so both "abc" and a missing key give defaultValue.
	 */
	public int getParamsPropertiesInt(String name, int defaultValue) {
		FileReader	fich 		= null;
		BufferedReader	buf 		= null;
		File 		f = null;
		int res = defaultValue;
		
		try {
			f = new File(SelnolinUtils.getInstallFolder(), "params.properties");
			Properties prefs = new Properties();
			
			if(f.exists()) {
				fich = new FileReader( f ); 		
				buf = new BufferedReader( fich ); 
				
				prefs.load(buf);
				
				fich.close();
				buf.close();
				
				// Returning from inside try still runs the finally block, which closes the readers
				// a second time.
				return Integer.parseInt(prefs.getProperty(name));
				
			} 
		}
		catch ( Exception e ) {
			res =  defaultValue;
		}
		finally {
			try {buf.close();} catch (Exception e2) {}
			try {fich.close();} catch (Exception e2) {}
		}
		
		return res;
	}
	
	
	/**
	 * In-memory mirror of the repository's properties. Every value is a String, and Hashtable
	 * rejects null keys and values, so typed values are stored as their text form.
	 */
	private final Hashtable<String, String> properties = new Hashtable<String, String>();
	
	public void initProperties() {
		parameterRepository.initProperties(properties);
	}
	
	/**
	 * Returns the live table, not a copy, so changes made through it are not sent to the
	 * repository.
	 */
	public Hashtable<String, String> getProperties() {
		return properties;
	}
	
	public boolean propertyExists(String name) {
		return properties.containsKey(name);
	}

	/**
	 * Changes the cache only; unlike updateProperty, nothing is sent to the repository.
	 */
	public void setProperty(String name, Object value) {
		properties.put(name, ""+value);
	}

	/**
	 * Removes the key from both the cache and the repository.
	 */
	public void deleteProperty(String name) {
		properties.remove(name);
		parameterRepository.deleteProperty(name);
	}

	/**
	 * Copies every entry into the cache, then passes the whole table to the repository's update.
	 * insertProperties below differs only in calling the repository's insert instead.
	 */
	public void updateProperties(Hashtable<String, String> prefs) {
		Enumeration<String> elemsKeys = prefs.keys();
		while(elemsKeys.hasMoreElements()) {
			final String name = elemsKeys.nextElement();
			final String value = prefs.get(name);
			
			properties.put(name, value);
		}
		
		parameterRepository.updateProperties(prefs);
	}
	
	public void insertProperties(Hashtable<String, String> prefs) {
		Enumeration<String> elemsKeys = prefs.keys();
		while(elemsKeys.hasMoreElements()) {
			final String name = elemsKeys.nextElement();
			final String value = prefs.get(name);
			
			properties.put(name, value);
		}
		
		parameterRepository.insertProperties(prefs);
	}
	
	/**
	 * An absent key reads as false, and nothing is stored.
	 */
	public boolean getPropertyBoolean(String prefName) {	
		return Boolean.parseBoolean(properties.get(prefName));
	}
	
	/**
	 * For an absent key it stores and persists defaultValue through the boolean updateProperty,
	 * then returns it. A present key is parsed as it is, so text other than "true" gives false
	 * even when defaultValue is true.
	 */
	public boolean getPropertyBoolean(String prefName, boolean defaultValue) {
		if(propertyExists(prefName)) {
			return Boolean.parseBoolean(properties.get(prefName));
		}
		else {
			updateProperty(prefName, defaultValue);
		}
		return defaultValue;
	}
	
	
	/**
	 * Throws NumberFormatException when the key is absent (parseInt(null)) or its text is not an
	 * int. Callers that cannot guarantee the key should use the two-argument form.
	 */
	public int getPropertyInt(String prefName) {	
		return Integer.parseInt(properties.get(prefName));
	}
	
	/**
	 * Falls back to defaultValue and persists it both when the key is absent and when the stored
	 * text does not parse; a parse error is also logged. Example: stored "12x", default 5 → logs
	 * the error, rewrites "5" and returns 5.
	 */
	public int getPropertyInt(String prefName, int defaultValue) {
		if(propertyExists(prefName)) {
			try {
				return Integer.parseInt(properties.get(prefName));
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
				updateProperty(prefName, defaultValue);
			}
		}
		else {
			updateProperty(prefName, defaultValue);
		}
		return defaultValue;
	}
	
	/**
	 * Same rules as getPropertyInt(String): throws when the key is absent or its text is
	 * non-numeric.
	 */
	public long getPropertyLong(String prefName) {	
		return Long.parseLong(properties.get(prefName));
	}
	
	/**
	 * Same fallback as the int form. No long overload of updateProperty exists, so Java widens
	 * defaultValue to float and the float overload stores it; 42, for example, is stored as
	 * "42.0".
	 */
	public long getPropertyLong(String prefName, long defaultValue) {
		if(propertyExists(prefName)) {
			try {
				return Long.parseLong(properties.get(prefName));
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
				updateProperty(prefName, defaultValue);
			}
		}
		else {
			updateProperty(prefName, defaultValue);
		}
		return defaultValue;
	}
	
	/**
	 * Never throws. An absent key makes parseFloat(null) throw NullPointerException; that error,
	 * or bad text, is logged and 0.0f is returned. Nothing is written back.
	 */
	public float getPropertyFloat(String prefName) {
		try {
			return Float.parseFloat(properties.get(prefName));
		} catch (Exception e) {
			SelnolinUtils.error("PROPERTY NOT FOUND ="+prefName);
			return 0.0f;
		}
	}
	
	/**
	 * Returns null for an absent key.
	 */
	public String getPropertyString(String prefName) {
		return properties.get(prefName);
	}
	
	/**
	 * For an absent key it persists defaultValue and returns it. A present key returns its stored
	 * text as it is, including an empty string.
	 */
	public String getPropertyString(String prefName, String defaultValue) {
		if(propertyExists(prefName)) {
			return properties.get(prefName);
		}
		else {
			updateProperty(prefName, defaultValue);
		}
		return defaultValue;
	}

	
	
	/**
	 * Skips the write when the cached text already equals prefValue, so saving the same value
	 * again does not reach the repository. Otherwise the cache is changed before the repository
	 * call.
	 */
	public void updateProperty(String prefName, String prefValue) {
		if(properties.containsKey(prefName) && (properties.get(prefName).equals(prefValue))) {
			return;
		}
		
		properties.put(prefName, prefValue);
		
		properties.put(prefName, ""+prefValue);

		parameterRepository.updateProperty(prefName, prefValue);
	}

	//updates
	private final Hashtable<String, String> updates = new Hashtable<String, String>();
	
	/**
	 * Loads the update flags into their own table, which is kept apart from `properties`.
	 */
	private void initUpdates() {
		parameterRepository.initUpdates(updates);
	}
	
	/**
	 * An absent entry reads as false.
	 */
	public boolean getUpdate(String prefName) {
		return Boolean.parseBoolean(updates.get(prefName));
	}
	
	/**
	 * Stores "true" or "false" in the cache and passes the boolean itself to the repository.
	 */
	public void addUpdate(String prefName, boolean prefValue) {
		updates.put(prefName, ""+prefValue);
		parameterRepository.addUpdate(prefName, prefValue);
	}
	
	public void deleteUpdate(String prefName) {
		updates.remove(prefName);
		parameterRepository.deleteUpdate(prefName);
	}

	public boolean updateExists(String update) {
		return updates.containsKey(update);
	}
	
	
	/**
	 * Fixed list of period type codes; -3 is the period used by the recent-views filters below.
	 * getPeriodTypes returns this array itself, so a write by one caller is seen by every later
	 * caller.
	 */
	private int[] periodTypes = {
			0, -3, -2, 5, 7, 11, 24, 25, 50, 4, 8, 9, 10, 12, 13, 16, 22, 23
	};

	public int[] getPeriodTypes() {
		return periodTypes;
	}
	
	/**
	 * These counters are seeded from the repository by initLastHandId and initLastTournamentId;
	 * until then they start at 0.
	 */
	private int lastTournamentId = 0;
	
	private int lastHandId = 0;
	
	
	/**
	 * The synchronized pre-increment hands out each id once per instance. If the repository
	 * reported 120 as the last id, the first call returns 121 and the next 122. Two
	 * ParameterService instances keep separate counters.
	 */
	public synchronized int getNewTournamentId() {
		return ++lastTournamentId;
	}
	
	public synchronized int getNewHandId() {
		return ++lastHandId;
	}

	/**
	 * Must run before getNewHandId, or numbering starts again from 1.
	 */
	public void initLastHandId() {
		lastHandId  = parameterRepository.getLastHandId();
	}
	
	private void initLastTournamentId() {
		lastTournamentId  = parameterRepository.getLastTournamentId();
	}
	
	
	/**
	 * FILTERNODES INIT
	 */
	public void initFilterNodes() {
		
		// Each update call takes a node id, a tab, a tab property, a label and filter text. The
		// first three are the same numbers getHardCodedNode switches on, so a change here needs
		// the same change there. This node's filter is a url= entry built from the application's
		// server address and a localised path.
		nodeChangeLogsV2.update(0, 7, 2, "Nouveaut\u00e9s de la V2", "url=http://" + SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("urls.changelog_rss"));		
		
		//TAB IMPORT SUMMARY NODES
		nodeImportAll.update(0, 5, 1, I18NManager.getMessage("i18n_node.all_datas"), "");
		
		// The four import summary states use ids -1 to -4 and each sets an icon. update returns
		// the node, which lets setIcon chain in the same statement.
		nodeImportCompleted.update(-1, 5, 1, I18NManager.getMessage("tabs.5.1.legend.1"), "").setIcon(GENERAL_OK_ICON);
		nodeImportIncomplete.update(-2, 5, 1, I18NManager.getMessage("tabs.5.1.legend.2"), "").setIcon(GENERAL_WARNING_ICON);
		nodeImportNotConfigured.update(-3, 5, 1, I18NManager.getMessage("tabs.5.1.legend.3"), "").setIcon(GENERAL_NOK_ICON);
		nodeImportDeactivated.update(-4, 5, 1, I18NManager.getMessage("tabs.5.1.legend.4"), "").setIcon(GENERAL_DISABLED_ICON);

		
		//TAB IMPORT DASHBOARD NODES
		nodeImportDashboardAll.update(0, 5, 2, I18NManager.getMessage("i18n_node.all_datas"), "");
		
		// Dashboard node n gets id -n and label logs.type.n, for n from 1 to 5.
		nodeImportDashboard1.update(-1, 5, 2, I18NManager.getMessage("logs.type.1"), "");
		nodeImportDashboard2.update(-2, 5, 2, I18NManager.getMessage("logs.type.2"), "");
		nodeImportDashboard3.update(-3, 5, 2, I18NManager.getMessage("logs.type.3"), "");
		nodeImportDashboard4.update(-4, 5, 2, I18NManager.getMessage("logs.type.4"), "");
		nodeImportDashboard5.update(-5, 5, 2, I18NManager.getMessage("logs.type.5"), "");

		//TAB IMPORT DETAILED (SUMMARY BY IMPORT TYPE) NODES
		nodeImportTypeAll.update(0, 5, 3, I18NManager.getMessage("logs.import.type.all_datas"), "");
		
		// Import-type nodes use ids in thousands (-1000 to -4000) with matching message keys, so
		// they never collide with the error ids -1 to -99 that share tab 5, tab property 3.
		nodeImport_TYPE_OK.update(-1000, 5, 3, I18NManager.getMessage("logs.import.navigation.1000"), "").setIcon(GENERAL_OK_ICON);
		nodeImport_TYPE_DOUBLON.update(-2000, 5, 3, I18NManager.getMessage("logs.import.navigation.2000"), "").setIcon(GENERAL_WARNING_ICON);
		nodeImport_TYPE_ERROR.update(-3000, 5, 3, I18NManager.getMessage("logs.import.navigation.3000"), "").setIcon(GENERAL_NOK_ICON);
		nodeImport_TYPE_UNRECOGNIZED.update(-4000, 5, 3, I18NManager.getMessage("logs.import.navigation.4000"), "").setIcon(GENERAL_DISABLED_ICON);
		
		// Each error node's id is the negative of its import.error message number; for example,
		// -14 goes with import.error.14.
		nodeImport_ERROR_OTHERGAMES.update(-1, 5, 3, I18NManager.getMessage("import.error.1"), "");
		nodeImport_ERROR_SESSION_NOT_ACCEPTED.update(-2, 5, 3, I18NManager.getMessage("import.error.2"), "");
		nodeImport_ERROR_SESSION_WITH_OTHER_HERO.update(-3, 5, 3, I18NManager.getMessage("import.error.3"), "");
		nodeImport_ERROR_NO_HANDS.update(-4, 5, 3, I18NManager.getMessage("import.error.4"), "");
		nodeImport_ERROR_TS_WITHOUT_HH.update(-5, 5, 3, I18NManager.getMessage("import.error.5"), "");
		nodeImport_ERROR_TS_NOT_FINISH.update(-6, 5, 3, I18NManager.getMessage("import.error.6"), "");
		nodeImport_ERROR_BUYIN_NOT_FOUND.update(-10, 5, 3, I18NManager.getMessage("import.error.10"), "");
		nodeImport_ERROR_TOURNAMENTSUMMARY.update(-11, 5, 3, I18NManager.getMessage("import.error.11"), "");
		nodeImport_ERROR_HAND_MISSED.update(-12, 5, 3, I18NManager.getMessage("import.error.12"), "");
		nodeImport_ERROR_NUM_TABLE.update(-14, 5, 3, I18NManager.getMessage("import.error.14"), "");
		nodeImport_ERROR_PLAYERS_UNRECOGNIZED.update(-15, 5, 3, I18NManager.getMessage("import.error.15"), "");
		nodeImport_ERROR_CHIPS.update(-16, 5, 3, I18NManager.getMessage("import.error.16"), "");
		nodeImport_ERROR_DATE.update(-20, 5, 3, I18NManager.getMessage("import.error.20"), "");
		nodeImport_ERROR_HERO.update(-21, 5, 3, I18NManager.getMessage("import.error.21"), "");
		nodeImport_ERROR_ENTETE.update(-22, 5, 3, I18NManager.getMessage("import.error.22"), "");
		nodeImport_ERROR_WINNER.update(-23, 5, 3, I18NManager.getMessage("import.error.23"), "");
		nodeImport_ERROR_STREET.update(-25, 5, 3, I18NManager.getMessage("import.error.25"), "");
		nodeImport_ERROR_TCHAT.update(-26, 5, 3, I18NManager.getMessage("import.error.26"), "");
		nodeImport_ERROR_BUTTON.update(-27, 5, 3, I18NManager.getMessage("import.error.27"), "");
		nodeImport_ERROR_BLINDS.update(-28, 5, 3, I18NManager.getMessage("import.error.28"), "");
		nodeImport_ERROR_CARDS.update(-29, 5, 3, I18NManager.getMessage("import.error.29"), "");
		nodeImport_ERROR_ACTION.update(-30, 5, 3, I18NManager.getMessage("import.error.30"), "");
		nodeImport_ERROR_LOADSUMMARY.update(-31, 5, 3, I18NManager.getMessage("import.error.31"), "");
		nodeImport_ERROR_UNKWON.update(-50, 5, 3, I18NManager.getMessage("import.error.50"), "");
		nodeImport_UNRECOGNIZED_FILE.update(-98, 5, 3, I18NManager.getMessage("import.error.98"), "");
		nodeImport_DOUBLON.update(-99, 5, 3, I18NManager.getMessage("import.error.99"), "");
		
		
		
		
		
		//TAB GAMES NODES
		
		//TOURNAMENTS
		nodeGamesCategoryNoTournament.update(-19, 2, 1, I18NManager.getMessage("categories_sessions.-1"), "").setCategory(-1);
		// Category nodes follow id = -20 - category: category 0 gets -20, category 9 gets -29, and
		// the uncategorised node (-1) gets -19. getHardCodedNode relies on these same ids.
		nodeGamesCategory0Tournament.update(-20, 2, 1, I18NManager.getMessage("categories_sessions.0"), "").setCategory(0);
		nodeGamesCategory1Tournament.update(-21, 2, 1, I18NManager.getMessage("categories_sessions.1"), "").setCategory(1);
		nodeGamesCategory2Tournament.update(-22, 2, 1, I18NManager.getMessage("categories_sessions.2"), "").setCategory(2);
		nodeGamesCategory3Tournament.update(-23, 2, 1, I18NManager.getMessage("categories_sessions.3"), "").setCategory(3);
		nodeGamesCategory4Tournament.update(-24, 2, 1, I18NManager.getMessage("categories_sessions.4"), "").setCategory(4);
		nodeGamesCategory5Tournament.update(-25, 2, 1, I18NManager.getMessage("categories_sessions.5"), "").setCategory(5);
		nodeGamesCategory6Tournament.update(-26, 2, 1, I18NManager.getMessage("categories_sessions.6"), "").setCategory(6);
		nodeGamesCategory7Tournament.update(-27, 2, 1, I18NManager.getMessage("categories_sessions.7"), "").setCategory(7);
		nodeGamesCategory8Tournament.update(-28, 2, 1, I18NManager.getMessage("categories_sessions.8"), "").setCategory(8);
		nodeGamesCategory9Tournament.update(-29, 2, 1, I18NManager.getMessage("categories_sessions.9"), "").setCategory(9);
		
		// The same fixed ids repeat in every tab: bookmarks -2, recent views -3, search -1,
		// current session -40 and the "all" node 0.
		nodeGamesBookmarksTournament.update(-2, 2, 1, I18NManager.getMessage("i18n_node.bookmarks"), "").setBookmark(true);
		nodeGamesRecentViewsTournament.update(-3, 2, 1, I18NManager.getMessage("i18n_node.recent_views"), "period=-3\n");
		// The search node's filter text is restored from globaltab.2.1.search. The String getter
		// stores an empty value when that key is missing, so this method also writes properties
		// and needs initProperties done first.
		nodeGamesSearchTournament.update(-1, 2, 1, I18NManager.getMessage("i18n_node.search"), getPropertyString("globaltab.2.1.search", "")).setSearch(true);
		nodeGamesCurrentSessionTournament.update(-40, 2, 1, I18NManager.getMessage("i18n_node.current_session"), "").setCurrentSession();
		// In both the tournament list and the cash game list, the "all" games node filters on cash
		// money.
		nodeGamesAllTournament.update(0, 2, 1, I18NManager.getMessage("i18n_node.real"), "money=" + PokerVariables.Money.CASH + "\n");
		
		//CASHGAMES
		nodeGamesCategoryNoCashgame.update(-19, 2, 2, I18NManager.getMessage("categories_sessions.-1"), "").setCategory(-1);
		// Same layout as the tournament nodes, but with tab property 2.
		nodeGamesCategory0Cashgame.update(-20, 2, 2, I18NManager.getMessage("categories_sessions.0"), "").setCategory(0);
		nodeGamesCategory1Cashgame.update(-21, 2, 2, I18NManager.getMessage("categories_sessions.1"), "").setCategory(1);
		nodeGamesCategory2Cashgame.update(-22, 2, 2, I18NManager.getMessage("categories_sessions.2"), "").setCategory(2);
		nodeGamesCategory3Cashgame.update(-23, 2, 2, I18NManager.getMessage("categories_sessions.3"), "").setCategory(3);
		nodeGamesCategory4Cashgame.update(-24, 2, 2, I18NManager.getMessage("categories_sessions.4"), "").setCategory(4);
		nodeGamesCategory5Cashgame.update(-25, 2, 2, I18NManager.getMessage("categories_sessions.5"), "").setCategory(5);
		nodeGamesCategory6Cashgame.update(-26, 2, 2, I18NManager.getMessage("categories_sessions.6"), "").setCategory(6);
		nodeGamesCategory7Cashgame.update(-27, 2, 2, I18NManager.getMessage("categories_sessions.7"), "").setCategory(7);
		nodeGamesCategory8Cashgame.update(-28, 2, 2, I18NManager.getMessage("categories_sessions.8"), "").setCategory(8);
		nodeGamesCategory9Cashgame.update(-29, 2, 2, I18NManager.getMessage("categories_sessions.9"), "").setCategory(9);
		
		nodeGamesBookmarksCashgame.update(-2, 2, 2, I18NManager.getMessage("i18n_node.bookmarks"), "").setBookmark(true);
		nodeGamesRecentViewsCashgame.update(-3, 2, 2, I18NManager.getMessage("i18n_node.recent_views"), "period=-3\n");
		nodeGamesSearchCashgame.update(-1, 2, 2, I18NManager.getMessage("i18n_node.search"), getPropertyString("globaltab.2.2.search", "" )).setSearch(true);
		nodeGamesCurrentSessionCashgame.update(-40, 2, 2, I18NManager.getMessage("i18n_node.current_session"), "").setCurrentSession();
		nodeGamesAllCashgame.update(0, 2, 2, I18NManager.getMessage("i18n_node.real"), "money=" + PokerVariables.Money.CASH + "\n");
		
		 //TAB HANDS NODES
		
		//TOURNAMENTS
		nodeHandsCategoryNoTournament.update(-19, 3, 1, I18NManager.getMessage("categories_hands.-1"), "").setCategory(-1);
		// The hands tab (3) repeats the games layout. Its labels come from categories_hands
		// instead of categories_sessions, and its "all" nodes have no money filter.
		nodeHandsCategory0Tournament.update(-20, 3, 1, I18NManager.getMessage("categories_hands.0"), "").setCategory(0);
		nodeHandsCategory1Tournament.update(-21, 3, 1, I18NManager.getMessage("categories_hands.1"), "").setCategory(1);
		nodeHandsCategory2Tournament.update(-22, 3, 1, I18NManager.getMessage("categories_hands.2"), "").setCategory(2);
		nodeHandsCategory3Tournament.update(-23, 3, 1, I18NManager.getMessage("categories_hands.3"), "").setCategory(3);
		nodeHandsCategory4Tournament.update(-24, 3, 1, I18NManager.getMessage("categories_hands.4"), "").setCategory(4);
		nodeHandsCategory5Tournament.update(-25, 3, 1, I18NManager.getMessage("categories_hands.5"), "").setCategory(5);
		nodeHandsCategory6Tournament.update(-26, 3, 1, I18NManager.getMessage("categories_hands.6"), "").setCategory(6);
		nodeHandsCategory7Tournament.update(-27, 3, 1, I18NManager.getMessage("categories_hands.7"), "").setCategory(7);
		nodeHandsCategory8Tournament.update(-28, 3, 1, I18NManager.getMessage("categories_hands.8"), "").setCategory(8);
		nodeHandsCategory9Tournament.update(-29, 3, 1, I18NManager.getMessage("categories_hands.9"), "").setCategory(9);
		
		nodeHandsRecentViewsTournament.update(-3, 3, 1, I18NManager.getMessage("i18n_node.recent_views"), "period=-3\n");		
		nodeHandsBookmarksTournament.update(-2, 3, 1, I18NManager.getMessage("i18n_node.bookmarks"), "").setBookmark(true);
		nodeHandsSearchTournament.update(-1, 3, 1, I18NManager.getMessage("i18n_node.search"), getPropertyString("globaltab.3.1.search", "" )).setSearch(true);
		nodeHandsCurrentSessionTournament.update(-40, 3, 1, I18NManager.getMessage("i18n_node.current_session"), "").setCurrentSession();
		nodeHandsAllTournament.update(0, 3, 1, I18NManager.getMessage("i18n_node.all_datas"), "");
		
		//CASHGAMES
		nodeHandsCategoryNoCashgame.update(-19, 3, 2, I18NManager.getMessage("categories_hands.-1"), "").setCategory(-1);
		nodeHandsCategory0Cashgame.update(-20, 3, 2, I18NManager.getMessage("categories_hands.0"), "").setCategory(0);
		nodeHandsCategory1Cashgame.update(-21, 3, 2, I18NManager.getMessage("categories_hands.1"), "").setCategory(1);
		nodeHandsCategory2Cashgame.update(-22, 3, 2, I18NManager.getMessage("categories_hands.2"), "").setCategory(2);
		nodeHandsCategory3Cashgame.update(-23, 3, 2, I18NManager.getMessage("categories_hands.3"), "").setCategory(3);
		nodeHandsCategory4Cashgame.update(-24, 3, 2, I18NManager.getMessage("categories_hands.4"), "").setCategory(4);
		nodeHandsCategory5Cashgame.update(-25, 3, 2, I18NManager.getMessage("categories_hands.5"), "").setCategory(5);
		nodeHandsCategory6Cashgame.update(-26, 3, 2, I18NManager.getMessage("categories_hands.6"), "").setCategory(6);
		nodeHandsCategory7Cashgame.update(-27, 3, 2, I18NManager.getMessage("categories_hands.7"), "").setCategory(7);
		nodeHandsCategory8Cashgame.update(-28, 3, 2, I18NManager.getMessage("categories_hands.8"), "").setCategory(8);
		nodeHandsCategory9Cashgame.update(-29, 3, 2, I18NManager.getMessage("categories_hands.9"), "").setCategory(9);
		
		nodeHandsRecentViewsCashgame.update(-3, 3, 2, I18NManager.getMessage("i18n_node.recent_views"), "period=-3\n");
		nodeHandsBookmarksCashgame.update(-2, 3, 2, I18NManager.getMessage("i18n_node.bookmarks"), "").setBookmark(true);
		nodeHandsSearchCashgame.update(-1, 3, 2, I18NManager.getMessage("i18n_node.search"), getPropertyString("globaltab.3.2.search", "" )).setSearch(true);
		nodeHandsCurrentSessionCashgame.update(-40, 3, 2, I18NManager.getMessage("i18n_node.current_session"), "").setCurrentSession();
		nodeHandsAllCashgame.update(0, 3, 2, I18NManager.getMessage("i18n_node.all_datas"), "");
		
		
		//TAB OPPONENTS NODES
		
		//TOURNAMENTS
		nodeOpponentsBookmarksTournament.update(-2, 8, 1, I18NManager.getMessage("i18n_node.bookmarks"), "").setBookmark(true);
		// The opponents tab (8) has no category nodes, only the fixed ids.
		nodeOpponentsRecentViewsTournament.update(-3, 8, 1, I18NManager.getMessage("i18n_node.recent_views"), "period=-3\n");
		nodeOpponentsSearchTournament.update(-1, 8, 1, I18NManager.getMessage("i18n_node.search"), getPropertyString("globaltab.8.1.search", "" )).setSearch(true);
		nodeOpponentsCurrentSessionTournament.update(-40, 8, 1, I18NManager.getMessage("i18n_node.current_session"), "").setCurrentSession();
		nodeOpponentsAllTournament.update(0, 8, 1, I18NManager.getMessage("i18n_node.all_datas"), "");
		
		  //CASHGAMES
		nodeOpponentsBookmarksCashgame.update(-2, 8, 2, I18NManager.getMessage("i18n_node.bookmarks"), "").setBookmark(true);
		nodeOpponentsRecentViewsCashgame.update(-3, 8, 2, I18NManager.getMessage("i18n_node.recent_views"), "period=-3\n");
		nodeOpponentsSearchCashgame.update(-1, 8, 2, I18NManager.getMessage("i18n_node.search"), getPropertyString("globaltab.8.2.search", "" ) ).setSearch(true);
		nodeOpponentsCurrentSessionCashgame.update(-40, 8, 2, I18NManager.getMessage("i18n_node.current_session"), "").setCurrentSession();
		nodeOpponentsAllCashgame.update(0, 8, 2, I18NManager.getMessage("i18n_node.all_datas"), "");
		
	      //TAB REPLAYER NODES
		nodeSeatsReplayer.update(0, 9, 3, REPLAYER_SITE.getName(), "").setIcon(replayerIcon);
		
		
		
		//TAB STAT NODES
		
		//TOURNAMENTS
		nodeStatsSearchTournament.update(-1, 4, 1, I18NManager.getMessage("i18n_node.search"), getPropertyString("globaltab.4.1.search", "")).setSearch(true);
		// The stats tab (4) has only search, current session and an unfiltered "all" node for each
		// game type.
		nodeStatsCurrentSessionTournament.update(-40, 4, 1, I18NManager.getMessage("i18n_node.current_session"), "").setCurrentSession();
		nodeStatsAllTournament.update(0, 4, 1, I18NManager.getMessage("i18n_node.real"), "");
		
		//CASHGAME
		nodeStatsSearchCashgame.update(-1, 4, 2, I18NManager.getMessage("i18n_node.search"), getPropertyString("globaltab.4.2.search", "")).setSearch(true);
		nodeStatsCurrentSessionCashgame.update(-40, 4, 2, I18NManager.getMessage("i18n_node.current_session"), "").setCurrentSession();
		nodeStatsAllCashgame.update(0, 4, 2, I18NManager.getMessage("i18n_node.real"), "");
		
	}
	
	/**
	 * tab 3 selects hands nodes and any other tab selects games nodes. sessionType 2 selects cash
	 * games and any other value tournaments. num 0 to 9 picks that category, and any other num
	 * picks the uncategorised node. Examples: (3, 2, 7) → nodeHandsCategory7Cashgame; (2, 1, -1) →
	 * nodeGamesCategoryNoTournament.
	 */
	public FilterNode getCategoryNode(int tab, int sessionType, int num) {
		if(tab == 3) {
			if(sessionType == 2) {
				switch (num) {
					case 0:		return nodeHandsCategory0Cashgame;
					case 1:		return nodeHandsCategory1Cashgame;
					case 2:		return nodeHandsCategory2Cashgame;
					case 3:		return nodeHandsCategory3Cashgame;
					case 4:		return nodeHandsCategory4Cashgame;
					case 5:		return nodeHandsCategory5Cashgame;
					case 6:		return nodeHandsCategory6Cashgame;
					case 7:		return nodeHandsCategory7Cashgame;
					case 8:		return nodeHandsCategory8Cashgame;
					case 9:		return nodeHandsCategory9Cashgame;
					default:	return nodeHandsCategoryNoCashgame;
				}
			}
			else {
				switch (num) {
					case 0:		return nodeHandsCategory0Tournament;
					case 1:		return nodeHandsCategory1Tournament;
					case 2:		return nodeHandsCategory2Tournament;
					case 3:		return nodeHandsCategory3Tournament;
					case 4:		return nodeHandsCategory4Tournament;
					case 5:		return nodeHandsCategory5Tournament;
					case 6:		return nodeHandsCategory6Tournament;
					case 7:		return nodeHandsCategory7Tournament;
					case 8:		return nodeHandsCategory8Tournament;
					case 9:		return nodeHandsCategory9Tournament;
					default:	return nodeHandsCategoryNoTournament;
				}
			}			
		}
		else {
			if(sessionType == 2) {
				switch (num) {
					case 0:		return nodeGamesCategory0Cashgame;
					case 1:		return nodeGamesCategory1Cashgame;
					case 2:		return nodeGamesCategory2Cashgame;
					case 3:		return nodeGamesCategory3Cashgame;
					case 4:		return nodeGamesCategory4Cashgame;
					case 5:		return nodeGamesCategory5Cashgame;
					case 6:		return nodeGamesCategory6Cashgame;
					case 7:		return nodeGamesCategory7Cashgame;
					case 8:		return nodeGamesCategory8Cashgame;
					case 9:		return nodeGamesCategory9Cashgame;
					default:	return nodeGamesCategoryNoCashgame;
				}
			}
			else {
				switch (num) {
					case 0:		return nodeGamesCategory0Tournament;
					case 1:		return nodeGamesCategory1Tournament;
					case 2:		return nodeGamesCategory2Tournament;
					case 3:		return nodeGamesCategory3Tournament;
					case 4:		return nodeGamesCategory4Tournament;
					case 5:		return nodeGamesCategory5Tournament;
					case 6:		return nodeGamesCategory6Tournament;
					case 7:		return nodeGamesCategory7Tournament;
					case 8:		return nodeGamesCategory8Tournament;
					case 9:		return nodeGamesCategory9Tournament;
					default:	return nodeGamesCategoryNoTournament;
				}
			}
			
		}
		
	}
	
	

	/**
	 * Maps the ids set in initFilterNodes back to their nodes. It returns null for any combination
	 * not listed, including the recent-views id -3, the opponents bookmarks id -2, and every node
	 * of tabs 5, 7 and 9. Tabs 2 and 3 accept only tab property 1 or 2; tabs 4 and 8 treat any
	 * value other than 2 as tournament. Example: (3, 2, -23) → nodeHandsCategory3Cashgame.
	 */
	public FilterNode getHardCodedNode(int tabName, int tabProperty, int nodeId) {

			switch (tabName) {
			case 2: {
				
				if(tabProperty == 2) {//cashgame
					switch (nodeId) {
					case -40: return nodeGamesCurrentSessionCashgame;
					case -23: return nodeGamesCategory3Cashgame;
					case -28: return nodeGamesCategory8Cashgame;
					case -25: return nodeGamesCategory5Cashgame;
					case -27: return nodeGamesCategory7Cashgame;
					case -21: return nodeGamesCategory1Cashgame;
					case -29: return nodeGamesCategory9Cashgame;
					case -22: return nodeGamesCategory2Cashgame;
					case -26: return nodeGamesCategory6Cashgame;
					case -20: return nodeGamesCategory0Cashgame;
					case -24: return nodeGamesCategory4Cashgame;
					case -19: return nodeGamesCategoryNoCashgame;

					case  0: return nodeGamesAllCashgame;
					case  -2: return nodeGamesBookmarksCashgame;
					case  -1: return nodeGamesSearchCashgame;
					}
				}
				else if(tabProperty == 1) {//tournament
					switch (nodeId) {
					case -40: return nodeGamesCurrentSessionTournament;
					case -23: return nodeGamesCategory3Tournament;
					case -28: return nodeGamesCategory8Tournament;
					case -25: return nodeGamesCategory5Tournament;
					case -27: return nodeGamesCategory7Tournament;
					case -21: return nodeGamesCategory1Tournament;
					case -29: return nodeGamesCategory9Tournament;
					case -22: return nodeGamesCategory2Tournament;
					case -26: return nodeGamesCategory6Tournament;
					case -20: return nodeGamesCategory0Tournament;
					case -24: return nodeGamesCategory4Tournament;
					case -19: return nodeGamesCategoryNoTournament;

					case  0: return nodeGamesAllTournament;
					case  -2: return nodeGamesBookmarksTournament;
					case  -1: return nodeGamesSearchTournament;
					
					}
				}
				
				// An id not matched by the inner switch ends up here and then at the final return
				// null.
				break;
			}
			case 4: {
				if(tabProperty == 2) {//cashgame
					switch (nodeId) {
					case  0: return nodeStatsAllCashgame;
					case  -40: return nodeStatsCurrentSessionCashgame;
					case  -1: return nodeStatsSearchCashgame;
					}
				}
				else {//tournament
					switch (nodeId) {
					case  0: return nodeStatsAllTournament;
					case  -40: return nodeStatsCurrentSessionTournament;
					case  -1: return nodeStatsSearchTournament;
					}
				}

				
				break;
			}
			case 3: {
				if(tabProperty == 2) {//cashgame
					switch (nodeId) {
					case -40: return nodeHandsCurrentSessionCashgame;
					case -23: return nodeHandsCategory3Cashgame;
					case -28: return nodeHandsCategory8Cashgame;
					case -25: return nodeHandsCategory5Cashgame;
					case -27: return nodeHandsCategory7Cashgame;
					case -21: return nodeHandsCategory1Cashgame;
					case -29: return nodeHandsCategory9Cashgame;
					case -22: return nodeHandsCategory2Cashgame;
					case -26: return nodeHandsCategory6Cashgame;
					case -20: return nodeHandsCategory0Cashgame;
					case -24: return nodeHandsCategory4Cashgame;
					case -19: return nodeHandsCategoryNoCashgame;

					case  0: return nodeHandsAllCashgame;
					case  -2: return nodeHandsBookmarksCashgame;
					case  -1: return nodeHandsSearchCashgame;
					}
				}
				else if(tabProperty == 1) {//tournament
					switch (nodeId) {
					case -40: return nodeHandsCurrentSessionTournament;
					case -23: return nodeHandsCategory3Tournament;
					case -28: return nodeHandsCategory8Tournament;
					case -25: return nodeHandsCategory5Tournament;
					case -27: return nodeHandsCategory7Tournament;
					case -21: return nodeHandsCategory1Tournament;
					case -29: return nodeHandsCategory9Tournament;
					case -22: return nodeHandsCategory2Tournament;
					case -26: return nodeHandsCategory6Tournament;
					case -20: return nodeHandsCategory0Tournament;
					case -24: return nodeHandsCategory4Tournament;
					case -19: return nodeHandsCategoryNoTournament;

					case  0: return nodeHandsAllTournament;
					case  -2: return nodeHandsBookmarksTournament;
					case  -1: return nodeHandsSearchTournament;
					
					}
				}
				
				break;
			}
			case 8: {
				if(tabProperty == 2) {//cashgame
					switch (nodeId) {
					case  0: return nodeOpponentsAllCashgame;
					case  -40: return nodeOpponentsCurrentSessionCashgame;
					case  -1: return nodeOpponentsSearchCashgame;
					}
				}
				else {//tournament
					switch (nodeId) {
					case  0: return nodeOpponentsAllTournament;
					case  -40: return nodeOpponentsCurrentSessionTournament;
					case  -1: return nodeOpponentsSearchTournament;
					}
				}
				
				break;
			}
			}
			
		
		return null;
	}
	
	
	
	/**
	 * 
	 * 
	 * SPECIFIC PLAYER (GLOBALPLAYER)
	 * 
	 * 
	 */
	
	private int GLOBAL_PLAYER_ID = 0;
	/**
	 * Holds the most recently viewed player ids, newest first. updateGlobalPlayerId caps the list
	 * at 11 entries and stores it as underscore-joined text under last_opponents.
	 * CopyOnWriteArrayList lets the returned list be iterated while it changes.
	 */
	private List<Integer> LAST_OPPONENTS = new CopyOnWriteArrayList<Integer>();
	
	/**
	 * Writes 0 to global.player_id before reading it back, so GLOBAL_PLAYER_ID is 0 after each
	 * init, whatever value was saved before.
	 */
	private void initPlayersProperties() {
		try {
			updateProperty("global.player_id", 0);
			
			GLOBAL_PLAYER_ID = 0;
			GLOBAL_PLAYER_ID = getPropertyInt("global.player_id", 0);
			
			
			
			String lastOpps = getPropertyString("last_opponents", "");
			LAST_OPPONENTS.clear();
			// "12_7_3" gives [12, 7, 3], "12" gives [12] and "" gives an empty list. A piece that
			// is not an int stops parsing there; the entries already added stay, and the error is
			// logged.
			if(lastOpps.contains("_")) {
				for(String playerId : lastOpps.split("_")) {
					LAST_OPPONENTS.add(Integer.parseInt(playerId));
				}
			}
			else if(!lastOpps.equals("")) {
				LAST_OPPONENTS.add(Integer.parseInt(lastOpps));
			}
			
			
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Static, so every instance shares these lists, including the instance the static block
	 * creates; the getters return the live lists.
	 */
	private static List<Integer> allMyPseudos = new CopyOnWriteArrayList<Integer>();
	private static List<Integer> allMyPseudosUsed = new CopyOnWriteArrayList<Integer>();
	
	public synchronized List<Integer> getAllMyPseudos() {
		return allMyPseudos;
	}
	
	public synchronized List<Integer> getAllMyPseudosUsed() {
		return allMyPseudosUsed;
	}

	/**
	 * The id is saved in every case. Id 0 and ids found in getAllMyPseudos do not enter the recent
	 * list. Otherwise an id already listed moves to the front. A new id first drops index 10 when
	 * the list holds more than 10, so the list tops out at 11: with 11 entries, remove(10) leaves
	 * 10 and add(0) brings it back to 11.
	 */
	public void updateGlobalPlayerId(int id) {
		GLOBAL_PLAYER_ID = id;
		updateProperty("global.player_id", GLOBAL_PLAYER_ID);
		
		if(id != 0 && !getAllMyPseudos().contains(id)) {
			if(LAST_OPPONENTS.contains(id)) {
				// The cast selects remove(Object), so the id is removed by value rather than used
				// as an index.
				LAST_OPPONENTS.remove((Integer)id);
			}
			else if(LAST_OPPONENTS.size() > 10) {
				LAST_OPPONENTS.remove(10);
			}
			LAST_OPPONENTS.add(0, id);
			
			String lastOpponents = "";
			
			for(int opp : LAST_OPPONENTS) {
				lastOpponents += opp+"_";
			}
			
			// Trims the trailing underscore: [5, 9] joins as "5_9_" and becomes "5_9". The list is
			// never empty here because an id was just added.
			lastOpponents = lastOpponents.substring(0, lastOpponents.length() - 1);
			
			updateProperty("last_opponents", lastOpponents);
		}
	}

	public int getGlobalPlayerId() {
		return GLOBAL_PLAYER_ID;
	}
	
	public List<Integer> getLastOpponents() {
		return LAST_OPPONENTS;
	}
	
	
	/**
	 * 
	 * 
	 * COLORS
	 * 
	 * 
	 */
	
	private final Hashtable<StatisticVariables.StatisticActionType, int[]> statcolorRValue = new Hashtable<StatisticVariables.StatisticActionType, int[]>();
	/**
	 * Each table maps an action type to four channel values, one per level 1 to 4, stored at index
	 * level - 1.
	 */
	private final Hashtable<StatisticVariables.StatisticActionType, int[]> statcolorGValue = new Hashtable<StatisticVariables.StatisticActionType, int[]>();
	private final Hashtable<StatisticVariables.StatisticActionType, int[]> statcolorBValue = new Hashtable<StatisticVariables.StatisticActionType, int[]>();
	
	/**
	 * Reads stat_color_<type>_<level>_R, _G and _B for levels 1 to 4 through the no-default int
	 * getter, so a missing or non-numeric key throws out of init. Example: level 2 of a type is
	 * keyed ..._2_R and stored at index 1.
	 */
	public void initColorsProperties() {
		for(StatisticVariables.StatisticActionType type : StatisticVariables.StatisticActionType.getActionTypes()) {
			int[] valuesR = new int[4];
			int[] valuesG = new int[4];
			int[] valuesB = new int[4];
			
			for(int level = 1; level < 5; level++) {
				valuesR[level-1] = getPropertyInt("stat_color_"+type+"_"+level+"_R");
				valuesG[level-1] = getPropertyInt("stat_color_"+type+"_"+level+"_G");
				valuesB[level-1] = getPropertyInt("stat_color_"+type+"_"+level+"_B");
			}
			statcolorRValue.put(type, valuesR);
			statcolorGValue.put(type, valuesG);
			statcolorBValue.put(type, valuesB);
		}
	}

	/**
	 * level must be 1 to 4; 0 or 5 throws ArrayIndexOutOfBoundsException. A type not loaded by
	 * initColorsProperties gives a NullPointerException.
	 */
	public int getStatColorR(StatisticVariables.StatisticActionType type, int level) {
		return statcolorRValue.get(type)[level - 1];
	}

	public int getStatColorG(StatisticVariables.StatisticActionType type, int level) {
		return statcolorGValue.get(type)[level - 1];
	}
	
	public int getStatColorB(StatisticVariables.StatisticActionType type, int level) {
		return statcolorBValue.get(type)[level - 1];
	}
	
	/**
	 * Changes only the cached array and writes no property, so the next initColorsProperties
	 * reloads the stored value.
	 */
	public void setStatColorR(StatisticVariables.StatisticActionType type, int level, int value) {
		statcolorRValue.get(type)[level - 1] = value;
	}
	
	public void setStatColorG(StatisticVariables.StatisticActionType type, int level, int value) {
		statcolorGValue.get(type)[level - 1] = value;
	}
	
	public void setStatColorB(StatisticVariables.StatisticActionType type, int level, int value) {
		statcolorBValue.get(type)[level - 1] = value;
	}
	

	/**
	 * Filled from the repository and keyed "<num>_<den>_<col>".
	 */
	private final Hashtable<String, Float> percentages = new Hashtable<String, Float>();
	
	public void initPercentages() {
		parameterRepository.initPercentages(percentages);
	}
	
	/**
	 * Builds the key, so (3, 10, 2) becomes "3_10_2", and also prints it to standard error.
	 * Returns null when no entry matches.
	 */
	public Float getPercentage(int num, int den, int col) {
		System.err.println(num+"_"+den+"_"+col);
		return percentages.get(num+"_"+den+"_"+col);
	}
	
	/**
	 * A stored value that does not parse as an int is caught and overwritten. An equal int skips
	 * the write.
	 */
	public void updateProperty(String prefName, int prefValue) {
		if(properties.containsKey(prefName)) {
			try {
				if(Integer.parseInt(properties.get(prefName)) == prefValue) {
					return;
				}
			} catch (Exception e) {}
		}
		
		properties.put(prefName, ""+prefValue);
		
		parameterRepository.updateProperty(prefName, prefValue);
	}
	
	/**
	 * Compares with float ==, so a stored "0.5" and 0.5f match and the write is skipped. A stored
	 * value that is not a float makes parseFloat throw out of this method.
	 */
	public void updateProperty(String prefName, float prefValue) {
		if(properties.containsKey(prefName) && (Float.parseFloat(properties.get(prefName)) == prefValue)) {
			return;
		}
		
		properties.put(prefName, ""+prefValue);
		
		parameterRepository.updateProperty(prefName, prefValue);
	}
	
	/**
	 * Any stored text other than "true" counts as false, so with "yes" stored, writing false is
	 * skipped.
	 */
	public void updateProperty(String prefName, boolean prefValue) {
		if(properties.containsKey(prefName) && (Boolean.parseBoolean(properties.get(prefName)) == prefValue)) {
			return;
		}
		
		properties.put(prefName, ""+prefValue);
		
		parameterRepository.updateProperty(prefName, prefValue);
	}
	
	private int timeZone = 0;

	/**
	 * A missing key, or a value outside -100 to 100, gives 1. A present non-numeric value throws
	 * because the no-default getter is used.
	 */
	private void initTimeZoneProperties() {
		if(propertyExists("timeZone.selected")) {
			timeZone = getPropertyInt("timeZone.selected");
			if(timeZone > 100 || timeZone < -100) {
				timeZone = 1;
			}
		}
		else {
			timeZone = 1;
		}
	}
	
	public int getTimeZone() {
		return timeZone;
	}
	
	/**
	 * The offset is relative to the default of 1: timeZone 3 gives 2, and the default 1 gives 0.
	 */
	public int nbHoursToDecal() {
		return timeZone - 1;
	}
	
	/**
	 * Stores the value as given; the -100 to 100 check only runs at init.
	 */
	public void updateTimeZone(int timeZone) {
		this.timeZone = timeZone;

		updateProperty("timeZone.selected", timeZone);
	}
	
	
	/**
	 * 
	 * MONEY
	 * 
	 * 
	 */
	
	private List<PokerVariables.Currency> currencies = new ArrayList<PokerVariables.Currency>();
	/**
	 * Keyed "<from>_<to>" by currency and filled by the repository in initMoneyProperties.
	 */
	private HashMap<String, Float> conversions = new HashMap<String, Float>();
	private PokerVariables.Currency referenceCurrency = PokerVariables.Currency.EURO;
	private PokerVariables.Money GLOBAL_MONEY  = PokerVariables.Money.CASH;
	private boolean handCashMoney = false;
	private boolean handMttChips = false;

	//cash and mtt : mode live
	private boolean handCashMoneyLive = false;
	private boolean handMttChipsLive = false;

	/**
	 * The live modes default to the non-live values, so with hands_cash_money_mode true and no
	 * live key, the live mode also becomes true and is stored. checkCurrency runs before
	 * initCurrencies, and the reference currency is read after both.
	 */
	private void initMoneyProperties() {
		handCashMoney = getPropertyBoolean("hands_cash_money_mode", false);
		handMttChips = getPropertyBoolean("hands_mtt_chips_mode", false);
		//live
		handCashMoneyLive = getPropertyBoolean("hands_cash_money_mode_live", handCashMoney);
		handMttChipsLive = getPropertyBoolean("hands_mtt_chips_mode_live", handMttChips);
		//general
		GLOBAL_MONEY = PokerVariables.Money.get(getPropertyInt("global.money", PokerVariables.Money.CASH.getId()));
		
		parameterRepository.checkCurrency();
		parameterRepository.initCurrencies(currencies, conversions);
		referenceCurrency = parameterRepository.getReferenceCurrency();
	}
	
	/**
	 * Sets this object's field but persists through the service returned by
	 * SelnolinApplication.getParametersService(), so that service's cache receives the new value.
	 */
	public void setHandCashMoney(boolean isMoney) {
		handCashMoney = isMoney;
		SelnolinApplication.getParametersService().updateProperty("hands_cash_money_mode", isMoney);
	}

	public boolean isHandCashMoney() {
		return handCashMoney;
	}
	
	public void setHandMttChips(boolean isChips) {
		handMttChips = isChips;
		SelnolinApplication.getParametersService().updateProperty("hands_mtt_chips_mode", isChips);
	}

	public boolean isHandMttChips() {
		return handMttChips;
	}

	public void setHandCashMoneyLive(boolean isMoney) {
		handCashMoneyLive = isMoney;
		SelnolinApplication.getParametersService().updateProperty("hands_cash_money_mode_live", isMoney);
	}

	public boolean isHandCashMoneyLive() {
		return handCashMoneyLive;
	}
	
	public void setHandMttChipsLive(boolean isChips) {
		handMttChipsLive = isChips;
		SelnolinApplication.getParametersService().updateProperty("hands_mtt_chips_mode_live", isChips);
	}

	public boolean isHandMttChipsLive() {
		return handMttChipsLive;
	}

	public List<PokerVariables.Money> getUsedMoneys(FilterNode filterNodes) {
		return parameterRepository.getUsedMoneys(filterNodes);
	}
	
	/**
	 * Does work only when the currency changes. It saves the new currency, then reruns all of
	 * init(), which reloads properties, currencies and conversions and relabels every filter node.
	 */
	public void updateReferenceCurrency(PokerVariables.Currency currency) {
		PokerVariables.Currency lastCurrency = getReferenceCurrency();
		if(lastCurrency != currency) {
			setReferenceCurrency(currency);
			parameterRepository.updateReferenceCurrency(currency);
			
			init();
		}
	}
	
	/**
	 * Converts to the current reference currency using the key "<currency>_<reference>". A pair
	 * missing from the map makes the unboxing to float throw NullPointerException.
	 */
	public float getConversion(PokerVariables.Currency currency) {
		return conversions.get(currency+"_"+getReferenceCurrency());
	}
	
	public float getConversion(PokerVariables.Currency cur1, PokerVariables.Currency cur2) {
		return conversions.get(cur1 + "_" + cur2);
	}
	
	public PokerVariables.Currency getReferenceCurrency() {
		return referenceCurrency;
	}

	public void setReferenceCurrency(PokerVariables.Currency referenceCurrency) {
		this.referenceCurrency = referenceCurrency;
	}

	public List<PokerVariables.Currency> getCurrencies() {
		return currencies;
	}

	public void setCurrencies(List<PokerVariables.Currency> currencies) {
		this.currencies = currencies;
	}

	public HashMap<String, Float> getConversions() {
		return conversions;
	}

	/**
	 * Replaces the map used by getConversion. A later initMoneyProperties fills whichever map is
	 * held at that time.
	 */
	public void setConversions(HashMap<String, Float> conversions) {
		this.conversions = conversions;
	}
	
	public PokerVariables.Money getGlobalMoney() {
		return GLOBAL_MONEY;
	}

	/**
	 * Changes memory only; global.money is read at init but not written here.
	 */
	public void setGlobalMoney(PokerVariables.Money money) {
		GLOBAL_MONEY = money;
	}
	
	
	/**
	 * Cash uses the reference currency's logo, FPP uses its own, and any other money uses play
	 * money's, each looked up as "currency.logo.<currency>".
	 */
	public String getCurrencyText() {
		PokerVariables.Money currMoney = getGlobalMoney();
		
		if(currMoney == PokerVariables.Money.CASH) {
			return I18NManager.getMessage("currency.logo."+getReferenceCurrency());
		}
		else if(currMoney == PokerVariables.Money.FPP) {
			return I18NManager.getMessage("currency.logo."+PokerVariables.Currency.FPP);
		}
		else {
			return I18NManager.getMessage("currency.logo."+PokerVariables.Currency.PLAYMONEY);
		}		
	}
	
	
	
	
	/**
	 * 
	 * HUD
	 * 
	 * 
	 */
	private boolean SHOW_TOOLTIPS = false;
	private boolean HIDE_AT_STARTUP = false;
	private boolean NOTES_FROM_HUD_DISABLED = false;
	private boolean HIDE_HUD_MENU = false;
	private boolean OUT_OF_BOUNDS_DISABLED = true;

	/**
	 * Missing keys get the defaults shown, and those defaults are also persisted; only
	 * SHOW_TOOLTIPS and OUT_OF_BOUNDS_DISABLED default to true. NOTES_FROM_HUD_DISABLED is stored
	 * under display.notes_from_hud.
	 */
	private void initHudProperties() {
		SHOW_TOOLTIPS = getPropertyBoolean("display.tooltips", true);
		HIDE_AT_STARTUP = getPropertyBoolean("display.hide_at_startup", false);
		NOTES_FROM_HUD_DISABLED = getPropertyBoolean("display.notes_from_hud", false);

		HIDE_HUD_MENU = getPropertyBoolean("display.hide_hud_menu", false);
		
		OUT_OF_BOUNDS_DISABLED = getPropertyBoolean("display.disable_outofbounds_hud", true);
	}
	
	public boolean isShowTooltips() {
		return SHOW_TOOLTIPS;
	}

	/**
	 * Each HUD setter updates its cached flag and persists it in one step; the boolean
	 * updateProperty skips the write when the value is unchanged.
	 */
	public void setShowTooltips(boolean value) {
		this.SHOW_TOOLTIPS = value;
		updateProperty("display.tooltips", value);
	}

	public boolean isHideAtStartup() {
		return HIDE_AT_STARTUP;
	}

	public void setHideAtStartup(boolean value) {
		this.HIDE_AT_STARTUP = value;
		updateProperty("display.hide_at_startup", value);
	}
	
	public boolean isNotesDisabledFromHUD() {
		return NOTES_FROM_HUD_DISABLED;
	}

	public void disableNotesFromHUD(boolean value) {
		this.NOTES_FROM_HUD_DISABLED = value;
		updateProperty("display.notes_from_hud", value);
	}
	
	public boolean isHUDMenuHidden() {
		return HIDE_HUD_MENU;
	}

	public void hideHUDMenu(boolean value) {
		this.HIDE_HUD_MENU = value;
		updateProperty("display.hide_hud_menu", value);
	}
	
	public boolean isOutOfBoundsHudPositioningDisabled() {
		return OUT_OF_BOUNDS_DISABLED;
	}

	public void setOutOfBoundsHudPositioningDisabled(boolean value) {
		this.OUT_OF_BOUNDS_DISABLED = value;
		updateProperty("display.disable_outofbounds_hud", value);
	}
	



	/**
	 * 
	 * Replayer
	 * 
	 * 
	 */
	private boolean REPLAYER_CONTINUOUS_PLAY = false;
	private boolean REPLAYER_MODE_REVIEW = false;
	private boolean REPLAYER_SHOW_OPPONENT_CARDS = false;
	private boolean REPLAYER_SHOW_PSEUDOS = true;
	
	/**
	 * The first three use the no-default getter, so a missing key reads false and is not stored.
	 * Show pseudos defaults to true, and that default is stored.
	 */
	private void initReplayerProperties() {
		REPLAYER_CONTINUOUS_PLAY = getPropertyBoolean("replayer_continuous_play");
		REPLAYER_MODE_REVIEW = getPropertyBoolean("replayer_review");
		REPLAYER_SHOW_OPPONENT_CARDS = getPropertyBoolean("replayer_show_opponents_cards");
		REPLAYER_SHOW_PSEUDOS = getPropertyBoolean("replayer_show_pseudos", true);
	}
	
	
	public boolean isReplayerContinuousPlay() {
		return REPLAYER_CONTINUOUS_PLAY;
	}

	public void setReplayerContinuousPlay(boolean ret) {
		REPLAYER_CONTINUOUS_PLAY = ret;
		updateProperty("replayer_continuous_play", ret);
	}

	
	public boolean isReplayerModeReview() {
		return REPLAYER_MODE_REVIEW;
	}

	public void setReplayerModeReview(boolean modeReview) {
		REPLAYER_MODE_REVIEW = modeReview;
		updateProperty("replayer_review", modeReview);
	}

	public boolean isReplayerShowOpponentCards() {
		return REPLAYER_SHOW_OPPONENT_CARDS;
	}

	public void setReplayerShowOpponentCards(boolean opponentCards) {
		REPLAYER_SHOW_OPPONENT_CARDS = opponentCards;
		updateProperty("replayer_show_opponents_cards", opponentCards);
	}

	public boolean isReplayerShowPseudos() {
		return REPLAYER_SHOW_PSEUDOS;
	}

	public void setReplayerShowPseudos(boolean showPseudos) {
		REPLAYER_SHOW_PSEUDOS = showPseudos;
		updateProperty("replayer_show_pseudos", showPseudos);
	}

	
	/**
	 * 
	 * Categories
	 * 
	 */
	private void patchCategories() {
		// For categories 0 to 9, a stored name still equal to its raw message key "categories.N"
		// is replaced with the translated text; names holding any other text are left as they are.
		// The no-default getter returns null for a missing category_N_name, which makes equals
		// throw out of init.
		for(int level = 0; level < 10; level++) {
			String value = I18NManager.getMessage("categories."+level).trim();
			if(getPropertyString("category_"+level+"_name").equals("categories."+level)) {
				updateProperty("category_"+level+"_name", value);
			}
		}
	}
	
	
	/**
	 * toolTipsSize scales the 9px base by a percentage: 133 gives 12px, 166 gives 15px, 200 gives
	 * 18px, and any other value 9px. A missing key throws, because the no-default int getter is
	 * used.
	 */
	public String getSpanToolTips() {
		String px = "9px";
		
		switch (getPropertyInt("toolTipsSize")) {
		case 133:
			px = "12px";
			break;
		case 166:
			px = "15px";
			break;
		case 200:
			px = "18px";
			break;
			
		default:
			break;
		}
		return "<span style='font-size : " + px + ";'>";
	}
	
	/**
	 * The field default true is replaced at init by the stored value, whose own default is false.
	 */
	private boolean REFRESH_WHEN_RUNNING_SESSION = true;
	public boolean hasToReloadWhenRunningSession() {
		return REFRESH_WHEN_RUNNING_SESSION;
	}
	public void setReloadWhenRunningSession(boolean value) {
		this.REFRESH_WHEN_RUNNING_SESSION = value;
		updateProperty("refreshWhenRunningSession", value);
	}
	
	private void initGuiProperties() {
		REFRESH_WHEN_RUNNING_SESSION = getPropertyBoolean("refreshWhenRunningSession", false);
	}
	
	
	/**
	 * First Use
	 */
	private boolean firstUse = false;

	/**
	 * Held in memory only; it is never read from or written to properties.
	 */
	public void setFirstUse(boolean firstUse) {
		this.firstUse = firstUse;
	}

	public boolean isFirstUse() {
		return firstUse;
	}
	
	static {
		// Static initializers run in textual order. This block sits after the WINDOW_* and pseudo
		// list fields, so it finds them already set. If it were moved above those declarations,
		// their initializers would overwrite the values just read from the file.
		initMainWindowProperties();
	}
}
