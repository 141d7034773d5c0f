/*
 * Sorts desktop poker windows into room types and pulls table identity out of their window class
 * names and title text. For each window, getRoomType runs first, and its result picks the branch
 * in getTid (numeric tournament id), getTidTemp (text key for the table) and getTable (table
 * number). Each branch cuts the title at fixed markers in several languages. The static test
 * fields, filled by init from a properties file, let a configured test class name and titles stand
 * in for real ones before parsing. main shows the call order on one sample title.
 */
package com.selnolin.x3.gui.monitoring;

import com.selnolin.x3.common.StringVariables;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.gui.monitoring.common.RoomsMonitoringVariables;
import com.selnolin.x3.gui.monitoring.winamax.WinamaxTable;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Properties;

/**
 * Class containing the helping functions to convert Windows Titles into hand info : room type, tid, tidtemp , table
 */
public class RoomMonitoringUtils implements RoomsVariables, RoomsMonitoringVariables, PokerVariables, StringVariables {

	/**
	 * Master switch for title substitution: while it is false, every extractor below skips the
	 * test mapping and reads the real class name and title.
	 */
	public static boolean TEST_HUD = false;
	public static String TEST_CLASS = null;
	public static String TEST_CLASS_REAL = null;
	/**
	 * TEST_TITLE and TEST_TITLE_REAL are parallel arrays, matched by index, so TEST_TITLE[k] is
	 * rewritten to TEST_TITLE_REAL[k]; both come from ";"-separated properties and must have the
	 * same length for the loops that index both.
	 */
	public static String[] TEST_TITLE = null;
	public static String[] TEST_TITLE_REAL = null;
	/**
	 * Built by a second split of the same property, so it holds the same strings as
	 * TEST_TITLE_REAL but is a separate array object.
	 */
	public static String[] TEST_TITLE_REAL_INIT = null;
	public static boolean TEST_LIVE = false;
	/**
	 * init uses this path and the one below to build the live tester when hud.test.live is "true".
	 */
	public static String TEST_LIVE_FILE = null;
	public static String TEST_LIVE_FOLDER = null;

	/**
	 * Loads the test settings from params.properties in the install folder and, when live testing
	 * is enabled, starts a RoomMonitoringLiveTester. It must run before the extractors if test
	 * substitution is wanted, because until then TEST_HUD keeps its false default.
	 */
	public static void init() {
		FileReader reader = null;
		BufferedReader buf = null;
		try {			
			File file = new File(SelnolinUtils.getInstallFolder(), "params.properties");
			// When the file is absent, nothing is read and every test field keeps its default.
			if(file.exists()) {
				reader = new FileReader(file);
				buf = new BufferedReader(reader);
				
				Properties props = new Properties();
				props.load(buf); 

				if(props.containsKey("hud.test")) {
					// Only the exact lowercase string "true" turns the mode on; any other value,
					// such as "TRUE" or "yes", leaves TEST_HUD false.
					TEST_HUD = props.getProperty("hud.test").equals("true");
					if(TEST_HUD) {			
						TEST_CLASS = props.getProperty("hud.test.class");
						TEST_CLASS_REAL = props.getProperty("hud.test.class.real");
						// A missing hud.test.title key makes getProperty return null, so split
						// throws. The outer catch prints the stack trace, TEST_HUD stays true and
						// the later fields stay null.
						TEST_TITLE = props.getProperty("hud.test.title").split(";");
						TEST_TITLE_REAL = props.getProperty("hud.test.title.real").split(";");
						TEST_TITLE_REAL_INIT = props.getProperty("hud.test.title.real").split(";");
					}	
					
					// This check is nested inside the hud.test check, so live testing needs the
					// hud.test key to be present, whatever its value.
					if(props.containsKey("hud.test.live")) {
						TEST_LIVE = props.getProperty("hud.test.live").equals("true");
						if(TEST_LIVE) {
							TEST_LIVE_FILE = props.getProperty("hud.test.live.file");
							TEST_LIVE_FOLDER = props.getProperty("hud.test.live.folder");
							
							File hhFile = new File(TEST_LIVE_FILE);
							File watchedFolder = new File(TEST_LIVE_FOLDER);
							RoomMonitoringLiveTester tester = new RoomMonitoringLiveTester(hhFile, watchedFolder , 20);
							tester.start();
						}					
					}
				}			
			}
		}catch(Exception e) { e.printStackTrace(); }
		finally {
			// Each close has its own try, so a null stream (file absent) or a failing close does
			// not stop the other close.
			try { buf.close(); }catch(Exception e) {}
			try { reader.close(); }catch(Exception e) {}
		}
	}
	
	/**
	 * Picks a room type from the window class name and title by testing an ordered else-if chain
	 * of class-name and title-marker rules. The first rule that matches decides the result, so
	 * moving a branch changes which room claims overlapping windows. REPLAYER is returned when no
	 * rule matches.
	 */
	public static RoomType getRoomType(String _windowClassName, String _strWindowTitle) {

		// Concatenating with "" turns a null argument into the text "null", so the string tests
		// below do not throw on null input.
		String windowClassName = ""+_windowClassName;
		String strWindowTitle = ""+_strWindowTitle;

		boolean found = false;
		// With test mode on, a window whose class is either the test or the real test class is
		// treated as the real class. Its title is swapped for the real title at the first matching
		// index; a title with no match is kept.
		if(TEST_HUD && (windowClassName.equals(TEST_CLASS) || windowClassName.equals(TEST_CLASS_REAL))) {
			windowClassName = RoomMonitoringUtils.TEST_CLASS_REAL;
			for(int k = 0; k < RoomMonitoringUtils.TEST_TITLE.length; k++) {
				if(strWindowTitle.equals(RoomMonitoringUtils.TEST_TITLE[k])) {
					strWindowTitle = RoomMonitoringUtils.TEST_TITLE_REAL[k];
					found = true;
					break;
				}
			}		
		}
		
		// Fallback result for windows that no rule below recognises.
		RoomType roomType = RoomsVariables.RoomType.REPLAYER;
		// Needs one of three class names and a spaced game code such as " NLH " or " PLO ".
		// Without a game code, a class containing this text falls through to the later branches.
		if((windowClassName.equals("Qt5QWindowOwnDC") || windowClassName.equals("Qt5152QWindowOwnDC") || windowClassName.contains("Qt5QWindowIcon")) &&
				(strWindowTitle.contains(" NLH ") || strWindowTitle.contains(" FLH ") || strWindowTitle.contains(" PLH ") || strWindowTitle.contains(" PLO "))) {
			roomType = RoomsVariables.RoomType.NETWORK_888;
		}
		else if (windowClassName.equals("PokerStarsTableFrameClass") || windowClassName.equals("GLFW30") || windowClassName.startsWith("PokerStars")) { 
			// Badugi and Zoom tables are left unclassified
			if(!strWindowTitle.contains(" Badugi") && !strWindowTitle.startsWith("Zoom ") && !strWindowTitle.contains("Zoom, ") && !strWindowTitle.contains("Zoom]")) {			
				roomType = RoomsVariables.RoomType.POKERSTARS;
			}
		}else if (windowClassName.equals("PokerStarsTableFrameClass") || windowClassName.equals("GLFW30") || windowClassName.startsWith("PokerStars")) {
			roomType = RoomsVariables.RoomType.POKERSTARS;
		}else if (windowClassName.startsWith("PTIODEVICE")) { 
			// Accepts a game keyword, or any " - " separator, unless the title starts with a help
			// prefix; for example, "Cup - 25/50" passes on the separator alone.
			if(strWindowTitle.contains("NLH") || strWindowTitle.contains("PLO") || strWindowTitle.contains(" Texas Hold'em") || strWindowTitle.contains(" Omaha,") || 
					(strWindowTitle.contains(" - ") && !strWindowTitle.startsWith("Aide - ") && !strWindowTitle.startsWith("Help - ")))
			{
				// Lobby windows share the class and title markers, so titles ending in " lobby" or
				// " Lobby" are left as REPLAYER.
				if(!strWindowTitle.endsWith(" lobby") && !strWindowTitle.endsWith(" Lobby")) {
					roomType = RoomsVariables.RoomType.IGAMING;
				}
			}
		}else if (((windowClassName.startsWith("Qt5QWindowIcon") || windowClassName.startsWith("Qt5QWindowOwnDCIcon") || windowClassName.startsWith("Qt5151QWindowOwnDCIcon") || windowClassName.startsWith("Qt5155QWindowOwnDCIcon"))
				&& strWindowTitle.contains(" Hold'em |")) || strWindowTitle.contains(" Omaha |")) {
			roomType = RoomsVariables.RoomType.IGAMING;
		}else if (windowClassName.equals("Qt5QWindowIcon")) { 
			roomType = RoomsVariables.RoomType.FULLTILT;
		}else if (windowClassName.equals("Qt5QWindowIcon")) { 
			if(!strWindowTitle.endsWith(" Buy-in") && !strWindowTitle.endsWith(" Cave") && !strWindowTitle.endsWith(" Buy in"))
				roomType = RoomsVariables.RoomType.PARTOUCHE;
			else
				return RoomsVariables.RoomType.REPLAYER;
		}else if ((windowClassName.contains("#32770") || windowClassName.toLowerCase().startsWith("partypoker") || windowClassName.toLowerCase().equals("pmu poker") || windowClassName.toLowerCase().equals("bwin poker") ||  windowClassName.toLowerCase().equals("coral poker") ||  windowClassName.toLowerCase().startsWith("bwin"))
				&& !strWindowTitle.contains("du tournoi") && !strWindowTitle.contains("Tournament lobby")
				&& (strWindowTitle.contains("Hold'em") || strWindowTitle.contains("Omaha Hi") || (strWindowTitle.contains("(") && strWindowTitle.contains(")")))) {
			roomType = RoomsVariables.RoomType.PARTYGAMING;
		}else if (windowClassName.startsWith("HwndWrapper[")) {
			// Any title is accepted once the class name starts with this prefix.
			roomType = RoomsVariables.RoomType.CAKE_POKER;
		}else if ((windowClassName.equals("Chrome_WidgetWin_1") || windowClassName.equals("Winamax") || windowClassName.equals("Electron")) && (strWindowTitle.startsWith("Playground") ||
				strWindowTitle.startsWith("Winamax"))) {
			roomType = RoomsVariables.RoomType.WINAMAX;
		}else if((windowClassName.equals("ApolloRuntimeContentWindow") || windowClassName.equals("Winamax Poker") ) && 
				(strWindowTitle.endsWith("/ Real money") || strWindowTitle.endsWith("/ Play money") ||strWindowTitle.endsWith(" Argent r\u00E9el") || strWindowTitle.endsWith(" Argent fictif") || 
						(strWindowTitle.contains("(") && strWindowTitle.contains(")")) ) ) {
			roomType = RoomsVariables.RoomType.WINAMAX;
		}else if(windowClassName.startsWith("CasinoWndClass") && (strWindowTitle.contains("(") && strWindowTitle.contains(")")) && !strWindowTitle.contains(" Omaha ")){		
			roomType = RoomsVariables.RoomType.EVEREST_BETCLIC_FR;
		}else if(windowClassName.startsWith("FlashHostClass") && strWindowTitle.contains("Texas Hold'em")){		
			roomType = RoomsVariables.RoomType.ONGAME;
		}else if(windowClassName.startsWith("SunAwtFrame") && strWindowTitle.contains("Texas Hold'em")){		
			roomType = RoomsVariables.RoomType.ONGAME;
		}else if (windowClassName.equals("ApolloRuntimeContentWindow") || windowClassName.equals("ApolloRuntimeContentWindow")) {
			if(strWindowTitle.contains("Texas Hold'em"))															
				roomType = RoomsVariables.RoomType.BARRIERE;											
		}else if(windowClassName.equals("QWidget") && (strWindowTitle.contains("Hold'em No Limit") || 
				strWindowTitle.contains("No Limit") || strWindowTitle.contains("Hold'em Pot Limit" )  || strWindowTitle.contains("Pot Limit")|| 
				strWindowTitle.contains("Hold'em Fix Limit")   || strWindowTitle.contains("Fix Limit") || strWindowTitle.contains("Omaha Pot Limit"))  && 
				!strWindowTitle.startsWith("Lobby") && !strWindowTitle.startsWith("Welcome") && !strWindowTitle.contains("Registration")
				) {
			roomType = RoomsVariables.RoomType.PEOPLES_NETWORK;
		}

		// Branches that match a class but reject the title leave roomType at REPLAYER.
		return roomType;

	}

	/**
	 * Returns a numeric tournament or table id parsed from the title by the branch for the given
	 * room type. Most branches cut the text after a marker and parse the first word. 0 means no
	 * marker was found, and some branches return -1 when parsing fails or the window is not a
	 * table. The pseudo argument is read only by the POKERSTARS branch.
	 */
	public static long getTid(String windowClassName, String strWindowTitleOrigin, RoomType roomType, String pseudo) {

		String strWindowTitle = ""+strWindowTitleOrigin;

		boolean found = false;
		// Unlike getRoomType, this loop also accepts the real test title, leaves the class name as
		// given, and keeps the last matching index because it does not break.
		if(TEST_HUD && (windowClassName.equals(TEST_CLASS) || windowClassName.equals(TEST_CLASS_REAL))) {
			for(int k = 0; k < TEST_TITLE.length; k++) {
				if(strWindowTitle.equals(TEST_TITLE[k]) || strWindowTitle.equals(TEST_TITLE_REAL[k])) {
					strWindowTitle = TEST_TITLE_REAL[k];
					found = true;

				}
			}		
		}

		// Stays 0 when the branch finds no id pattern or the room type has no branch.
		long tid =0;
		if(roomType == RoomType.POKERSTARS ) {

			// Only titles ending with a space and the player's pseudo are parsed; any other title
			// keeps the 0.
			if(strWindowTitle.endsWith(" "+pseudo)) {
				// Removes this reserved-players notice wherever it appears before the prefix
				// tests, so it cannot hide a time-left prefix.
				strWindowTitle = strWindowTitle.replace("R\u00E9serv\u00E9 aux joueurs .FR", "");  

				// Each localized time-left or session prefix is removed together with the word
				// that follows it, so the title then starts at the table description.
				if(strWindowTitle.startsWith("Temps de poker restant\u00A0:")) {
					strWindowTitle = strWindowTitle.replace("Temps de poker restant\u00A0:", "").trim();
					String[] splits = strWindowTitle.split(" ");
					// replace removes every occurrence of that first word, not only the leading
					// one, so the same text later in the title is removed as well.
					strWindowTitle = strWindowTitle.replace(splits[0], "").trim();

				}else if(strWindowTitle.startsWith("Poker Time Left:")) {
					strWindowTitle = strWindowTitle.replace("Poker Time Left:", "").trim();
					String[] splits = strWindowTitle.split(" ");
					strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
				}
				else if(strWindowTitle.startsWith("Tempo restante de poker:")) {
					strWindowTitle = strWindowTitle.replace("Tempo restante de poker:", "").trim();
					String[] splits = strWindowTitle.split(" ");
					strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
				}
				else if(strWindowTitle.startsWith("Tempo di poker rimasto:")) {
					strWindowTitle = strWindowTitle.replace("Tempo di poker rimasto:", "").trim();
					String[] splits = strWindowTitle.split(" ");
					strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
				}
				else if(strWindowTitle.startsWith("Session:")) {
					strWindowTitle = strWindowTitle.replace("Session:", "").trim();
					String[] splits = strWindowTitle.split(" ");
					strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
				}

				// Cuts at the last occurrence of the localized tournament word. For example,
				// "Hold'em - Tournament 987654 Table 2 - pseudo" leaves " 987654 Table 2 -
				// pseudo", and its first word gives 987654.
				if(strWindowTitle.contains(" - Tournament")) {
					int index = strWindowTitle.lastIndexOf(" - Tournament");
					if(index != -1)
						strWindowTitle = strWindowTitle.substring(index + " - Tournament".length());
					// This branch has no try, so a first word that is not a number throws
					// NumberFormatException out to the caller.
					tid = Long.parseLong(strWindowTitle.trim().split(" ")[0]);
				}else if(strWindowTitle.contains(" - Tournoi")) {
					int index = strWindowTitle.lastIndexOf(" - Tournoi");
					if(index != -1)
						strWindowTitle = strWindowTitle.substring(index + " - Tournoi".length());
					tid = Long.parseLong(strWindowTitle.trim().split(" ")[0]);
				}
				else if(strWindowTitle.contains(" - Torneo")) {
					int index = strWindowTitle.lastIndexOf(" - Torneo");
					if(index != -1)
						strWindowTitle = strWindowTitle.substring(index + " - Torneo".length());
					tid = Long.parseLong(strWindowTitle.trim().split(" ")[0]);
				}
				else if(strWindowTitle.contains(" - Turnier")) {
					int index = strWindowTitle.lastIndexOf(" - Turnier");
					if(index != -1)
						strWindowTitle = strWindowTitle.substring(index + " - Turnier".length());
					tid = Long.parseLong(strWindowTitle.trim().split(" ")[0]);
				}
				else if(strWindowTitle.contains(" - Toernooi")) {
					int index = strWindowTitle.lastIndexOf(" - Toernooi");
					if(index != -1)
						strWindowTitle = strWindowTitle.substring(index + " - Toernooi".length());
					tid = Long.parseLong(strWindowTitle.trim().split(" ")[0]);
				}
				else if(strWindowTitle.contains(" - Torneio")) {
					int index = strWindowTitle.lastIndexOf(" - Torneio");
					if(index != -1)
						strWindowTitle = strWindowTitle.substring(index + " - Torneio".length());
					tid = Long.parseLong(strWindowTitle.trim().split(" ")[0]);
				}
			}
		}else if(roomType == RoomType.FULLTILT ) {
			try {
				// The entry-number forms are tested before the plain tournament-and-table forms,
				// because titles with an entry also contain the tournament and table markers and
				// would otherwise lose the entry.
				if(strWindowTitle.contains(" - Tournament ") && strWindowTitle.contains(" - Entry ")) {
					// The tournament number lies between the last " - Tournament " and the last "
					// - Entry ", and the entry lies between that and ", Table ".
					tid = Long.parseLong(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Tournament ") + " - Tournament ".length(), strWindowTitle.lastIndexOf(" - Entry ")).trim());
					int entry = Integer.parseInt(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Entry ") + " - Entry ".length(), strWindowTitle.lastIndexOf(", Table ")).trim());
					// Packs the entry into the last decimal digit: tournament 2344, entry 1 gives
					// 2344*10+1 = 23441.
					tid = tid*10L + entry;
				}
				else if(strWindowTitle.contains(" - Tournoi ") && strWindowTitle.contains(" - Entr\u00E9e ")) { //Partouche Poker 84 ttt - Insurance \u2013 Tournoi 2344 - Entr\u00E9e 1, Table 3 
					tid = Long.parseLong(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Tournoi ") + " - Tournoi ".length(), strWindowTitle.lastIndexOf(" - Entr\u00E9e ")).trim());
					int entry = Integer.parseInt(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Entr\u00E9e ") + " - Entr\u00E9e ".length(), strWindowTitle.lastIndexOf(", Table ")).trim());
					tid = tid*10L + entry;
				}
				else if(strWindowTitle.contains(" - Torneo ") && strWindowTitle.contains(" - Entrada ")) {
					tid = Long.parseLong(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Torneo ") + " - Torneo ".length(), strWindowTitle.lastIndexOf(" - Entrada ")).trim());
					int entry = Integer.parseInt(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Entrada ") + " - Entrada ".length(), strWindowTitle.lastIndexOf(", Mesa ")).trim());
					tid = tid*10L + entry;
				}
				else if(strWindowTitle.contains(" - Turnier ") && strWindowTitle.contains(" - Teilnahme ")) {
					tid = Long.parseLong(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Turnier ") + " - Turnier ".length(), strWindowTitle.lastIndexOf(" - Teilnahme ")).trim());
					int entry = Integer.parseInt(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Teilnahme ") + " - Teilnahme ".length(), strWindowTitle.lastIndexOf(", Tisch ")).trim());
					tid = tid*10L + entry;
				}
				else if(strWindowTitle.contains(" - Torneo ") && strWindowTitle.contains(" - Ingresso ")) {
					tid = Long.parseLong(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Torneo ") + " - Torneo ".length(), strWindowTitle.lastIndexOf(" - Ingresso ")).trim());
					int entry = Integer.parseInt(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Ingresso ") + " - Ingresso ".length(), strWindowTitle.lastIndexOf(", Tavolo ")).trim());
					tid = tid*10L + entry;
				}
				else if(strWindowTitle.contains(" - Toernooi ") && strWindowTitle.contains(" - Meedoen ")) {
					tid = Long.parseLong(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Toernooi ") + " - Toernooi ".length(), strWindowTitle.lastIndexOf(" - Meedoen ")).trim());
					int entry = Integer.parseInt(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Meedoen ") + " - Meedoen ".length(), strWindowTitle.lastIndexOf(", Tafel ")).trim());
					tid = tid*10L + entry;
				}
				else if(strWindowTitle.contains(" - Tournament ") && strWindowTitle.contains(", Table ")) {
					tid = Long.parseLong(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Tournament ") + " - Tournament ".length(), strWindowTitle.lastIndexOf(", Table ")).trim());
					tid = tid*10L + 1;
				}
				else if(strWindowTitle.contains(" - Tournoi ") && strWindowTitle.contains(", Table ")) {
					tid = Long.parseLong(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Tournoi ") + " - Tournoi ".length(), strWindowTitle.lastIndexOf(", Table ")).trim());
					tid = tid*10L + 1;
				}
				else if(strWindowTitle.contains(" - Torneo ") && strWindowTitle.contains(", Mesa ")) {
					tid = Long.parseLong(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Torneo ") + " - Torneo ".length(), strWindowTitle.lastIndexOf(", Mesa ")).trim());
					tid = tid*10L + 1;
				}
				else if(strWindowTitle.contains(" - Turnier ") && strWindowTitle.contains(", Tisch ")) {
					tid = Long.parseLong(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Turnier ") + " - Turnier ".length(), strWindowTitle.lastIndexOf(", Tisch ")).trim());
					tid = tid*10L + 1;
				}
				else if(strWindowTitle.contains(" - Torneo ") && strWindowTitle.contains(", Tavolo ")) {
					tid = Long.parseLong(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Torneo ") + " - Torneo ".length(), strWindowTitle.lastIndexOf(", Tavolo ")).trim());
					tid = tid*10L + 1;
				}
				else if(strWindowTitle.contains(" - Toernooi ") && strWindowTitle.contains(", Tafel ")) {
					tid = Long.parseLong(strWindowTitle.substring(strWindowTitle.lastIndexOf(" - Toernooi ") + " - Toernooi ".length(), strWindowTitle.lastIndexOf(", Tafel ")).trim());
					tid = tid*10L + 1;
				}

			}catch(Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}else if(roomType == RoomType.PARTYGAMING ) {
			//MyTopViewJson Tournoi 601488 NLHE - $3,6 - $0,4
			//10 800 3/[6] NL Texas Hold'em  -  NL Hold'em -  #631   -  Omaha Hi (1/[1])
			//Texas H-ACE/ACE (600) 50/100 (Ante: 100) NL Texas Hold'em  -  NL Hold'em -  #631  - Table  1760 - 
			//Menu - Texas H-ACE/ACE (600) 50/100 (Ante: 100) NL Texas Hold'em  -  NL Hold'em -  #631  - Table  1760 - 
			//Menu - Texas H-SHEDONG
			//Menu - Table 645 - Tournament 631 (NL Texas Hold'em)  (Players: 840/1792)
			//Table 3640233 -  NL Hold'em 3330/6660[6660]  -  NL Hold'em -  #1631264 59 (653 - Players)
			//Table 3640233 -  NL Hold'em 3330/6660[6660]  -  NL Hold'em -  #1631264 59 (426 - Players)
			try {
				// The id is the text after the last "(" up to the last ") ": "Hold'em (631) Table
				// 5" gives "631) Table 5", and then 631.
				if(strWindowTitle.contains("(") && strWindowTitle.contains(") ")) {
					String tidStr = strWindowTitle.substring(strWindowTitle.lastIndexOf("(") + 1);
					tidStr = tidStr.substring(0, tidStr.lastIndexOf(") "));
					tid = Long.parseLong(tidStr);
				}else if(strWindowTitle.contains("(") && strWindowTitle.contains(")")) {
					String tidStr = strWindowTitle.substring(strWindowTitle.lastIndexOf("(") + 1);
					tidStr = tidStr.substring(0, tidStr.indexOf(")"));
					tid = Long.parseLong(tidStr);
				}else if(strWindowTitle.contains("Table  ") && strWindowTitle.contains(" - ")) {
					String tidStr = strWindowTitle.substring(strWindowTitle.indexOf("Table  ") + "Table  ".length());
					tidStr = tidStr.substring(0, tidStr.indexOf(" - "));
					tid = Long.parseLong(tidStr.trim());
				}else if(strWindowTitle.contains("#") && strWindowTitle.contains(" - ")) {
					String tidStr = strWindowTitle.substring(strWindowTitle.indexOf("#") + 1);
					tidStr = tidStr.substring(0, tidStr.indexOf(" - "));

					tid = Long.parseLong(tidStr);
				}else if(strWindowTitle.contains("-  NL Hold'em")) {
					String tidStr = strWindowTitle.substring(0, strWindowTitle.indexOf("-  NL Hold'em")).trim();
					String[] splits = tidStr.split(" ");
					tid = Long.parseLong(splits[splits.length -1]);
				}
			}catch(Exception e) {
			}
		}else if(roomType == RoomType.NETWORK_888 ) {
			// The offsets 5 and 7 are the lengths of " ID #" and " ID nº ", and 3 is the length of
			// "ID ". For example, "... ID #12345 NLH" gives 12345.
			if(strWindowTitle.contains(" ID #")) {
				String tidStr = strWindowTitle.substring(strWindowTitle.indexOf(" ID #") + 5);
				// A space must follow the number. Otherwise indexOf returns -1, substring throws,
				// and this branch does not catch the exception.
				tidStr = tidStr.substring(0, tidStr.indexOf(" "));
				tid = Long.parseLong(tidStr);

			}else if(strWindowTitle.contains(" ID n\u00BA ")) {
				String tidStr = strWindowTitle.substring(strWindowTitle.indexOf(" ID n\u00BA ") + 7);
				tidStr = tidStr.substring(0, tidStr.indexOf(" "));
				tid = Long.parseLong(tidStr);
			}else if(strWindowTitle.contains("ID ")) {
				String tidStr = strWindowTitle.substring(strWindowTitle.indexOf("ID ") + 3);
				tidStr = tidStr.substring(0, tidStr.indexOf(" "));
				tid = Long.parseLong(tidStr);
			}
		}
		else if(roomType == RoomType.CAKE_POKER ) {
			// The id is the word after "Ring Game: ", so "Ring Game: 4567 Hold'em" gives 4567; a
			// title without a later space throws.
			if(strWindowTitle.contains("Ring Game: ")) {
				String tidStr = strWindowTitle.substring(strWindowTitle.indexOf("Ring Game: ") + "Ring Game: ".length());
				tidStr = tidStr.substring(0, tidStr.indexOf(" "));

				tid = Long.parseLong(tidStr);
			}
		}
		else if(roomType == RoomType.WINAMAX ) {
			try {
				// Reads the text between the first "(" and the first ")": "W 100 (665655752)"
				// gives 665655752.
				strWindowTitle = strWindowTitle.substring(strWindowTitle.indexOf("(") +1, strWindowTitle.indexOf(")"));

				tid = Long.parseLong(strWindowTitle.trim());

			}catch(Exception e) {
				// A title without parentheses, or with non-numeric text inside them, returns -1
				// here instead of 0.
				return -1;
			}
		}
		else if(roomType == RoomType.PARTOUCHE ) {
			try {
				if(strWindowTitle.contains("(") && strWindowTitle.contains(")")) {
					// Parsed as an int, so a parenthesised number beyond the int range makes
					// parseInt throw and the method return -1; a title without parentheses keeps
					// 0.
					tid = Integer.parseInt(strWindowTitle.substring(strWindowTitle.indexOf("(") +1, strWindowTitle.indexOf(")")));		
				}
			}catch(Exception e) {
				return -1;
			}
		}
		else if(roomType == RoomType.IGAMING ) {
			try {
				// Titles with a " v." marker take the first space-separated word that parses as a
				// number above 1000000. For example, "Hold'em - 150K Gtd v.1 - 3577250" gives
				// 3577250, and 0 is returned if no word qualifies.
				if(strWindowTitle.contains(" v.")) {
					String[] splits = strWindowTitle.split(" ");
					for(String split:splits) {
						try {
							long _tid = Long.parseLong(split);
							// Smaller numbers, such as the 150 in "150K" or a stake, are skipped
							// and the scan goes on.
							if(_tid > 1000000) {
								tid = _tid;
								break;
							}
						}catch(Exception ee) {
							
						}
					}
					// The result is written to standard error before it is returned.
					System.err.println("tid:" + tid);
					return tid;
				}
					
				
				// Empty titles and lobby windows are reported as -1, meaning no table.
				if(strWindowTitle.equals("") || strWindowTitle.contains("Lobby")) {
					return -1;
				}

				// A colon before the first space marks a title that is not treated as a table.
				// When the title has no space, indexSpace is -1 and this test does not apply.
				int index2point = strWindowTitle.indexOf(":");
				int indexSpace = strWindowTitle.indexOf(" ");
				if(index2point != -1 && index2point < indexSpace) {
					return -1;
				}

				// Free-play welcome windows also give -1.
				if(strWindowTitle.contains("bienvenue en mode **GRATUIT**") || strWindowTitle.contains("welcome to Play money")) {
					return -1;
				}else {						
					
					// Only the part after the last " - " is searched; a title without " - " keeps
					// tid 0.
					if(strWindowTitle.contains(" - ")) {
						strWindowTitle = strWindowTitle.substring(strWindowTitle.lastIndexOf(" - ") + 3);
						SelnolinUtils.error("strWindowTitle:" + strWindowTitle);
						try {
							String str = ""+strWindowTitle;
							if(str.contains(" ")) {
								str = str.substring(0, str.indexOf(" ")  );
							}
							// The first word of that part is parsed: "Event - 42 Table" leaves "42
							// Table" and gives 42.
							tid = Integer.parseInt(str);
						}catch(Exception e) {
							// If the first word is not a number, the text before "|" is used
							// instead, and its last word is parsed. For example, "Cup - Final
							// 1475782|Level 2" leaves "Final 1475782" and gives 1475782.
							if(strWindowTitle.contains("|")) {
								strWindowTitle = strWindowTitle.substring(0, strWindowTitle.indexOf("|")).trim();
								String[] splits = strWindowTitle.split(" ");
								strWindowTitle = splits[splits.length - 1];
								//ex:Party Poker - Cruise Control  1475782 (650 - Joueurs)|ID: 96 - Niveau: 2 (25/50) - T16075 - Place: 455 / 545
							}
							tid = Integer.parseInt(strWindowTitle);
						}
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
				// Any exception in this branch, including a failed fallback parse, is printed and
				// gives -1.
				return -1;
			}
		}
		else if(roomType == RoomType.PEOPLES_NETWORK ){

		}
		// Returns the id, or 0 when no branch found a pattern.
		return tid;
	}

	/**
	 * Returns a text key that names the table or tournament, cut from the title by room-specific
	 * rules. It returns "" when no pattern applies or a branch catches its own parse error. The
	 * result is trimmed at the end, and getTable reuses this method for one room type.
	 */
	public static String getTidTemp(String _windowClassName, String _strWindowTitle, RoomType roomType, String pseudo) {
		String windowClassName = ""+_windowClassName;
		String strWindowTitle = ""+_strWindowTitle;

		// This loop does not break, so the last matching test title wins, and each hit is logged
		// at error level.
		if(TEST_HUD && (windowClassName.equals(TEST_CLASS) || windowClassName.equals(TEST_CLASS_REAL))) {
			for(int k = 0; k < TEST_TITLE.length; k++) {
				if(strWindowTitle.equals(TEST_TITLE[k])) {
					strWindowTitle = TEST_TITLE_REAL[k];
					SelnolinUtils.error("tidtemp TESTHUD title found :" + strWindowTitle);
				}
			}		
		}

		// Default key returned when the branch for the room type finds nothing.
		String tidTemp = "";
		try {
			if(roomType == RoomType.POKERSTARS ) { 
				// The notice is removed before the pseudo check, so it cannot get in the way of
				// the suffix test.
				strWindowTitle = strWindowTitle.replace("R\u00E9serv\u00E9 aux joueurs .FR", "");

				// As in getTid, only titles that end with the player's pseudo give a key.
				if(strWindowTitle.endsWith(" " + pseudo)) {
					// drop any bracketed prefix such as [ZOOM]
					if(strWindowTitle.contains("[") && strWindowTitle.contains("]")) {
						
						// Everything up to and including the last "]" is dropped, so "[ZOOM]
						// 0.05/0.10 NLH - T - pseudo" becomes " 0.05/0.10 NLH - T - pseudo".
						strWindowTitle = strWindowTitle.substring(strWindowTitle.lastIndexOf("]") + 1);
					}
					
					// The time-left and session prefixes are removed together with their first
					// word, as in getTid.
					if(strWindowTitle.startsWith("Temps de poker restant\u00A0:")) {
						strWindowTitle = strWindowTitle.replace("Temps de poker restant\u00A0:", "").trim();
						String[] splits = strWindowTitle.split(" ");
						strWindowTitle = strWindowTitle.replace(splits[0], "").trim();

					}else if(strWindowTitle.startsWith("Poker Time Left:")) {
						strWindowTitle = strWindowTitle.replace("Poker Time Left:", "").trim();
						String[] splits = strWindowTitle.split(" ");
						strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
					}
					else if(strWindowTitle.startsWith("Tempo restante de poker:")) {
						strWindowTitle = strWindowTitle.replace("Tempo restante de poker:", "").trim();
						String[] splits = strWindowTitle.split(" ");
						strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
					}
					else if(strWindowTitle.startsWith("Tempo di poker rimasto:")) {
						strWindowTitle = strWindowTitle.replace("Tempo di poker rimasto:", "").trim();
						String[] splits = strWindowTitle.split(" ");
						strWindowTitle = strWindowTitle.replace(splits[0], "").trim();
					}
					else if(strWindowTitle.startsWith("Session:")) {
						strWindowTitle = strWindowTitle.replace("Session:", "").trim();
						String[] splits = strWindowTitle.split(" ");
						strWindowTitle = strWindowTitle.replace(splits[0], "").trim();

						// After the session prefix is removed, a leading dash is also dropped so
						// that the " - " search below starts at the description.
						if(strWindowTitle.startsWith("-")) {
							strWindowTitle = strWindowTitle.substring(1).trim();
						}
					}else if(strWindowTitle.trim().startsWith("-")) {
						strWindowTitle = strWindowTitle.substring(1).trim();	
						System.err.println("title:" + strWindowTitle);
						String[] splits = strWindowTitle.split("-");
						strWindowTitle = splits[0].trim();
						System.err.println("title:" + strWindowTitle);
					}
					// The key is the text before the first " - ". For example, "$0.05/$0.10 No
					// Limit Hold'em - Table 3 - pseudo" gives "$0.05/$0.10 No Limit Hold'em".
					int index = strWindowTitle.indexOf(" - ");
					if(index != -1) {
						tidTemp = strWindowTitle.substring(0, index);

						//0.05$/0.10$ No Limit Hold\'em Ante.05$ No Limit Hold\'em Ante - Testudo . <pseudo>
						if(tidTemp.endsWith(" Ante")) {
							tidTemp = tidTemp.substring(0, tidTemp.length() - " Ante".length());
						}
					}
					if(tidTemp.contains("#")) {
						SelnolinUtils.error("TIDTEMP ZOOM=" + tidTemp);
					}
					// Every "CAP" in the key is removed, not only a suffix.
					tidTemp = tidTemp.replace("CAP", "");
				}



			}else if(roomType == RoomType.FULLTILT ) {


				// Titles starting with the excluded prefix and titles without " - " give no key.
				if(strWindowTitle.contains(" - ") && !strWindowTitle.startsWith("Full Tilt Poker")) {
					//Super FAST.70 Texas Hold'em\Rebuy\Boosters 1 - Table 1		
					//$50k Gtd Rebuys . 2 - Table 1

					String[] splits = strWindowTitle.split(" - ");
					try {
						// With three or more parts, the first and last parts are joined with "_":
						// "A - B - Table 1" gives "A_Table 1". With two parts, "Boosters 1 - Table
						// 1" gives "Boosters 1".
						if(splits.length > 2) {
							strWindowTitle = splits[0].trim() +"_"+ splits[splits.length -1].trim();
						}else {
							strWindowTitle = strWindowTitle.substring(0, strWindowTitle.indexOf(" - ")).trim();
						}
						tidTemp = strWindowTitle;
					}catch(Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
						return "";
					}
				}
			}else if(roomType == RoomType.WINAMAX ) {

				//RAKEBACK 2 - Gpix 35000 Garant - #228733009 / No Limit Hold Manager /Real money
				//Jack 250 - #7915876 / 5 / Play money
				//W 100 250 - #288337858 / 5 / Real money
				try {
					// Cuts one character before the first "/", which drops the space of " / ". For
					// example, "W 100 250 - #288337858 / 5 / Real money" gives "W 100 250 -
					// #288337858". A title without "/" throws and returns "".
					strWindowTitle = strWindowTitle.substring(0, strWindowTitle.indexOf("/") - 1).trim();
					tidTemp = strWindowTitle;

				}catch(Exception e) {
					return "";
				}
			}
			else if(roomType == RoomType.ONGAME ) {

				try {
					// Takes the text after "[ID=" and cuts at the last "-": "[ID=123-45-6]" gives
					// "123-45".
					if(strWindowTitle.contains("[ID=")) {

						strWindowTitle = strWindowTitle.substring(strWindowTitle.indexOf("[ID=") + "[ID=".length());
						strWindowTitle = strWindowTitle.substring(0, strWindowTitle.lastIndexOf("-"));
						// While "][" remains, the text is cut again at the last "-". If no "-" is
						// left, substring throws and the catch returns "".
						while(strWindowTitle.contains("][")) {
							strWindowTitle = strWindowTitle.substring(0, strWindowTitle.lastIndexOf("-"));
						}
						tidTemp = strWindowTitle;
					}
				}catch(Exception e) {
					return "";
				}
			}else if(roomType == RoomType.EVEREST_BETCLIC_FR) {			

				SelnolinUtils.info("~~>strwindowtitle: " + strWindowTitle);

				// The connection window of this client is excluded before any parsing.
				if(strWindowTitle.startsWith("Everest Poker.fr (Connexion")) {
					return "";
				}
				try {
					// A title starting with "Table " and containing "Tournoi" gives the text
					// between the first space and the first "-": "Table 12345-3 Tournoi" gives
					// "12345".
					if(strWindowTitle.startsWith("Table ") && strWindowTitle.contains("Tournoi")) {
						strWindowTitle = strWindowTitle.substring(strWindowTitle.indexOf(" ") + 1, strWindowTitle.indexOf("-"));
						tidTemp = strWindowTitle;
					}else if(strWindowTitle.contains("Table ") && strWindowTitle.contains("Tournoi")) {
						strWindowTitle = strWindowTitle.substring(strWindowTitle.indexOf("Table ") + "Table ".length());
						strWindowTitle = strWindowTitle.substring(0, strWindowTitle.indexOf("-"));
						tidTemp = strWindowTitle;
					}else {
						// Otherwise the key runs from "Table " up to " ("; a title without " ("
						// throws, and the catch returns "".
						strWindowTitle = strWindowTitle.substring(strWindowTitle.indexOf("Table ") + "Table ".length(), strWindowTitle.indexOf(" ("));
						tidTemp = strWindowTitle;
					}
				}catch(Exception e) {
					return "";
				}
			}
			else if(roomType == RoomType.PARTOUCHE ) {

				try {
					if(strWindowTitle.contains(" - ")) {
						// The part before the first " - " is uppercased, so titles that differ
						// only in letter case give the same key.
						tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(" - ")).toUpperCase().trim();
					}
				}catch(Exception e) {
					return "";
				}
			}
			else if(roomType == RoomType.IGAMING ) {

				try {

					// Lobby windows give "" before any other test.
					if(strWindowTitle.contains("Lobby")) {
						return ""; 
					}
					
					// For titles with a version marker or a "|"-separated game name, the key is
					// everything before the first word that parses as a number above 1000000.
					// "Hold'em - 150K Gtd v.1 - 3577250" gives "Hold'em - 150K Gtd v.1 -" after
					// the final trim.
					if(strWindowTitle.contains(" v.") || strWindowTitle.contains(" Hold'em |")|| strWindowTitle.contains(" Omaha |")) {					
						//Betclic 6-Max Hold'em - 150K Gtd v.1 - 357725
						System.err.println("betclic window found");
						String[] splits = strWindowTitle.split(" ");
						for(String split:splits) {
							try {
								long tid = Long.parseLong(split);
								if( tid > 1000000) {
									// indexOf finds the first place where those digits appear,
									// which can be earlier than the word itself if the same digits
									// occur inside an earlier word.
									tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(""+tid));
									break;
								}
							}catch(Exception ee) {
								
							}
						}
						
					}else {
						int index2point = strWindowTitle.indexOf(":");
						int indexSpace = strWindowTitle.indexOf(" ");
	
						// For free-play windows, the key is the text before the first " - ",
						// starting after its first ": ". This return skips the checks below.
						if(strWindowTitle.contains("bienvenue en mode **GRATUIT**") || strWindowTitle.contains("welcome to Play money")) {
							tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(" - "));
							tidTemp = tidTemp.substring(tidTemp.indexOf(": ") + 2); 
							return tidTemp.trim();
						}else {
							// A colon before the first space marks a label, so the label and its
							// ": " are removed before the cuts below.
							if(index2point != -1 && index2point < indexSpace) {
								strWindowTitle = strWindowTitle.substring(strWindowTitle.indexOf(": ") + 2);
							}
							
							// For titles without a game name, the stake part is removed. For
							// example, "6K Garanti - 25/50 Intro (GMT) /64 Wait - #264094993" has
							// two "/", so it is cut at the last one, and the last " - " then
							// leaves "6K Garanti".
							if (strWindowTitle.contains("/") && strWindowTitle.contains(" - ") && !strWindowTitle.contains("Texas") && !strWindowTitle.contains("Omaha")) { 
								if(strWindowTitle.startsWith("/")) {
									tidTemp = strWindowTitle.substring(0, strWindowTitle.lastIndexOf("/"));
								}else {
									// When the title has only one "/", the cut is made at that
									// "/". "Cup - 25/50 - #1" becomes "Cup - 25", and the last " -
									// " then leaves "Cup".
									if(strWindowTitle.indexOf("/") <  strWindowTitle.lastIndexOf("/")) {
										tidTemp = strWindowTitle.substring(0, strWindowTitle.lastIndexOf("/"));
									}else {
										tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf("/"));
									}
								}
								// If the cut text has no " - ", substring throws and control goes
								// to the catch fallback below.
								tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf(" - "));
								//5 000 000 : OMAHA HI - 50/50 Introduction 2018 December 13 21:56:46 (GMT) /17 Revenir 4 steps - #195262684
								//VisionW8.70 - NL Hold\'em - $20K Gtd! - #298368603
								//ATTAQUE 20/20 - 20 000 Garanti (Turbo) - 5.5 - Limit  |Réserver cette table 42                |296617228
								//6K Garanti - 25/50 Introduction 2017 Novembre 16 09:38:38 (GMT) /64 Revenir plus tard ou rester - #264094993
								//Torneo AOF 8K X7 Hold\'em - T10K 3000/6000 Ante:0 /#[AOF 8K X7] MFK /#6 /2013 May 20 09:36:19 (GMT) /ap1902190110 Revenir plus tard ou rester - #SNG
							} else if (strWindowTitle.contains("/") && strWindowTitle.contains(" - ")) { 
								// Titles naming Texas or Omaha keep only the text before the first
								// " - ".
								tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(" - "));
								//VisionW8.70 - NL Hold\'em - $20K Gtd! - #298368603
								//ATTAQUE 20/20 - 20 000 Garanti (Turbo) - 5.5 - Limit  |Réserver cette table 42                |296617228
								//6K Garanti - 25/50 Introduction 2017 Novembre 16 09:38:38 (GMT) /64 Revenir plus tard ou rester - #264094993
								//Torneo AOF 8K X7 Hold\'em - T10K 3000/6000 Ante:0 /#[AOF 8K X7] MFK /#6 /2013 May 20 09:36:19 (GMT) /ap1902190110 Revenir plus tard ou rester - #SNG
								//5 000 000 : OMAHA HI - 50/50 Introduction 2018 December  13 21:56:46 (GMT) /17 Revenir 4 steps - #195262684
							} 
						}
					}					
					// An empty key is only logged; the method still returns "".
					if(tidTemp.equals("")) {
						SelnolinUtils.info("~~>no TidTemp");
					}
				}catch(Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
					// After an error, the key is taken from the first ": " up to " Texas". If
					// either marker is missing, this line throws into the outer catch, which
					// returns the key as it stood before the failure.
					strWindowTitle = strWindowTitle.substring(strWindowTitle.indexOf(": ") + 2, strWindowTitle.indexOf(" Texas"));
					tidTemp = strWindowTitle;
				}
			}
			else if(roomType == RoomType.BARRIERE) {
				// Titles starting with "Pile " return from inside this block, so the try below
				// does not cover them; an exception here goes to the outer catch.
				if(strWindowTitle.startsWith("Pile ")) {
					
					if(strWindowTitle.contains(" - Table ")) {
						tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(" - Table ")).trim();
						tidTemp = tidTemp.substring(tidTemp.lastIndexOf(" ") + 1);
					}else {
						strWindowTitle = strWindowTitle.substring(0, strWindowTitle.indexOf(" - #")).trim();
						// Without " - Table ", the key is the text after the first ") - ", cut at
						// " - #".
						tidTemp = strWindowTitle.substring(strWindowTitle.indexOf(") - ") + ")".length() + " - ".length()).trim();
					}					
					return tidTemp.trim();
				}
				
				try {
					// The key is the last word before " - Table ". substring keeps its leading
					// space, and the trim below removes it.
					if(strWindowTitle.contains(" - Table ")) {
						tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(" - Table ")).trim();
						tidTemp = tidTemp.substring(tidTemp.lastIndexOf(" "));
						
					}else {
						// Keeps everything up to and including " joueurs ": "Turbo - 111 joueurs
						// (53 - 2074 / 307213) - Hold'em Tournament" gives "Turbo - 111 joueurs".
						if(strWindowTitle.startsWith("Turbo - ") && strWindowTitle.contains(" joueurs ")) {
							//	Turbo - 111 joueurs (53 - 2074 / 307213) - Hold'em Tournament
							tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(" joueurs ")+ " joueurs ".length()).trim();
						}else {
							// Other titles keep the text before " - #"; a title without it throws,
							// and the catch returns "".
							tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(" - #")).trim();
						}
						
					}	
					tidTemp = tidTemp.trim();
				}catch(Exception e) {
					return "";
				}
			}
			else if(roomType == RoomType.PARTYGAMING ) {
				//TableAdSpace  0 - 1 No Limit Hold'em - Partypoker
				try {
					// The key is the text before the first " - ", so "Table 12 - NL Hold'em" gives
					// "Table 12"; a title without " - " gives "".
					if(strWindowTitle.contains(" - ")) {
						tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(" - ")).trim();
					}	
					tidTemp = tidTemp.trim();	
				}catch(Exception e) {
					return "";
				}
			}
			else if(roomType == RoomType.NETWORK_888 ) {
				// The text before the first game code found is kept, tested in the order NLH, PLH,
				// FLH, PLO, so a title holding two codes is cut at the earlier one in this list.
				if(strWindowTitle.contains(" NLH ")) {
					tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(" NLH "));
				}else if(strWindowTitle.contains(" PLH ")) {
					tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(" PLH "));
				}else if(strWindowTitle.contains(" FLH ")) {
					tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(" FLH "));
				}else if(strWindowTitle.contains(" PLO ")) {
					tidTemp = strWindowTitle.substring(0, strWindowTitle.indexOf(" PLO "));
				}
				
				// A participation-id part is removed from the key, so it does not become part of
				// the key.
				if(tidTemp.contains("PARTICIPATION ID:")) {
					tidTemp = tidTemp.substring(0, tidTemp.indexOf("PARTICIPATION ID:"));
				}
				
			}
			else if(roomType == RoomType.PEOPLES_NETWORK ){
				// Everything from the last "- Ante " onward is dropped, so "X' - No Limit Hold'em:
				// 150 / 300 - Ante 30" keeps its first two " - " parts.
				if(strWindowTitle.contains("- Ante ")) {
					strWindowTitle = strWindowTitle.substring(0, strWindowTitle.lastIndexOf("- Ante "));
				}
				// The number of " - " parts chooses the rule: exactly two uses the first part, and
				// any other count cuts at the last "-".
				int nbTimes = strWindowTitle.split(" - ").length;
				if(nbTimes > 0) {
					// With two parts, "Tour 'Pokerino 75€ Grt [T] 2' - No Limit Hold'em: 5 / 10"
					// gives "Pokerino 75 Grt [T] 2" after the quotes, "Tour " and the euro sign
					// are removed.
					if(nbTimes == 2) {
						try {
							String[] splits = strWindowTitle.split(" - ");
							String title = splits[0].trim();
							title = title.replace("'", "");
							title = title.replace("Tour ", "");
							// Removes the euro sign, "$", "EUR", "USD" and two other escaped
							// character sequences, so the same tournament gives the same key
							// whichever currency form the title shows.
							title = title.replace("\u20AC", "").replace("$", "").replace("EUR", "").replace("USD", "").replace("\u00E2\u0082\u00AC", "").replace("\u00C2",	"");
							title = title.trim();
							
							
							tidTemp = title;
						}catch(Exception e) {
							e.printStackTrace();
							SelnolinUtils.error("Error while parsing PeoplesNetwork tidTemp [" + strWindowTitle + "]" ,e);
							return "";
						}
						
					}else {

						try {
							// Other part counts cut at the last "-" and remove quotes and
							// currency, but "Tour " is kept here.
							String title = strWindowTitle.substring(0, strWindowTitle.lastIndexOf("-")).trim();
							title = title.replace("'", "");
							title = title.replace("\u20AC", "").replace("$", "").replace("EUR", "").replace("USD", "").replace("\u00E2\u0082\u00AC", "").replace("\u00C2",	"");
							
							tidTemp = title;
						}catch(Exception e) {
							e.printStackTrace();
							SelnolinUtils.error("Error while parsing PeoplesNetwork tidTemp [" + strWindowTitle + "]" ,e);
							return "";
						}
					}					
				}							
			}
		}catch(Exception e) {
			// Errors not caught inside a branch are logged, and the key as it stood before the
			// failure is returned, trimmed.
			SelnolinUtils.info("WindowOfPoker.getTidTemp() ERROR");
			SelnolinUtils.error(e.getMessage(), e);
		}
		// Every normal path ends with a trim, so callers get no leading or trailing spaces.
		return tidTemp.trim();
	}

	/**
	 * Reads the class name, title and room type from the native window, applies the test
	 * substitution, and passes the result to the string overload, together with the window's own
	 * table object.
	 */
	public static int getTable(INativeWindow window, PokerSession session) {

		String windowClassName = ""+window.getWindowClassName();
		String strWindowTitle = ""+window.getWindowText();
		if(TEST_HUD && (windowClassName.equals(TEST_CLASS) || windowClassName.equals(TEST_CLASS_REAL))) {
			windowClassName = TEST_CLASS_REAL;
			for(int k = 0; k < TEST_TITLE.length; k++) {
				// Either the test title or the real test title matches, and the last match wins,
				// as in getTid.
				if(strWindowTitle.equals(TEST_TITLE[k]) || strWindowTitle.equals(TEST_TITLE_REAL[k])) {
					strWindowTitle = TEST_TITLE_REAL[k];
				}
			}		
		}

		RoomType roomType = window.getRoomType();
		// The room type comes from the window itself, not from a new call to getRoomType, so the
		// test swap affects only the title and class name given to parsing.
		return getTable(windowClassName, strWindowTitle, roomType, window.getWinamaxTable(), session);
	}
	/**
	 * Returns the table number that follows a localized "table" word in the title for the given
	 * room type, or 1 when no marker is found. The POKERSTARS, FULLTILT, PARTYGAMING, NETWORK_888,
	 * EVEREST_BETCLIC_FR and PARTOUCHE branches let NumberFormatException and substring errors
	 * reach the caller; the other branches catch them.
	 */
	public static int getTable(String windowClassName, String strWindowTitle, RoomType roomType, WinamaxTable winamaxTable, PokerSession session) {

		// 1 is the default for single-table rooms and for titles with no table marker.
		int table = 1;

		if(roomType == RoomType.POKERSTARS ) {
			String strTable = ""+strWindowTitle;

			// Uses the last "Table" in the title and requires index > 0, so a title that starts
			// with "Table" falls through to the other words. For example, "Tournament 987654 Table
			// 2 - x" gives 2.
			int indexfr = strTable.lastIndexOf("Table");
			if(indexfr > 0) {
				table = Integer.parseInt(strTable.substring(indexfr + "Table".length()).trim().split(" ")[0]);
			}else {

				int indexNum = strTable.lastIndexOf("mesa");
				if(indexNum > 0) {				
					table = Integer.parseInt(strTable.substring(indexNum + "mesa".length()).trim().split(" ")[0]);
				}else {
					// "Tavolo n." is tested before "Tavolo", so "Tavolo n. 3" is read as 3 instead
					// of failing on "n.".
					int index = strTable.lastIndexOf("Tavolo n.");
					if(index > 0) {
						table = Integer.parseInt(strTable.substring(index + "Tavolo n.".length()).trim().split(" ")[0]);
					}else {
						index = strTable.lastIndexOf("Tavolo");
						if(index > 0) {
							table = Integer.parseInt(strTable.substring(index + "Tavolo".length()).trim().split(" ")[0]);
						}else {
							index = strTable.lastIndexOf("Tisch");
							if(index > 0) {
								table = Integer.parseInt(strTable.substring(index + "Tisch".length()).trim().split(" ")[0]);
							}else {
								index = strTable.lastIndexOf("Tafel");
								if(index > 0) {
									table = Integer.parseInt(strTable.substring(index + "Tafel".length()).trim().split(" ")[0]);
								}else {
									index = strTable.lastIndexOf("Mesa");
									if(index > 0) {
										table = Integer.parseInt(strTable.substring(index + "Mesa".length()).trim().split(" ")[0]);
									}
								}
							}
						}
					}
				}				
			}

		}else if(roomType == RoomType.FULLTILT ) {

			// The number follows the last ", Table ", ", Mesa " and so on: "... - Entry 1, Table
			// 3" gives 3.
			if(strWindowTitle.contains(", Table ")) {
				int index = strWindowTitle.lastIndexOf(", Table ");
				table = Integer.parseInt(strWindowTitle.substring(index + ", Table ".length()).trim().split(" ")[0]);	
			}else if(strWindowTitle.contains(", Table ")) {
				int index = strWindowTitle.lastIndexOf(", Table ");
				table = Integer.parseInt(strWindowTitle.substring(index + ", Table ".length()).trim().split(" ")[0]);	
			}else if(strWindowTitle.contains(", Mesa ")) {
				int index = strWindowTitle.lastIndexOf(", Mesa ");
				table = Integer.parseInt(strWindowTitle.substring(index + ", Mesa ".length()).trim().split(" ")[0]);	
			}else if(strWindowTitle.contains(", Tavolo ")) {
				int index = strWindowTitle.lastIndexOf(", Tavolo ");
				table = Integer.parseInt(strWindowTitle.substring(index + ", Tavolo ".length()).trim().split(" ")[0]);	
			}else if(strWindowTitle.contains(", Tisch ")) {
				int index = strWindowTitle.lastIndexOf(", Tisch ");
				table = Integer.parseInt(strWindowTitle.substring(index + ", Tisch ".length()).trim().split(" ")[0]);	
			}else if(strWindowTitle.contains(", Tafel ")) {
				int index = strWindowTitle.lastIndexOf(", Tafel ");
				table = Integer.parseInt(strWindowTitle.substring(index + ", Tafel ".length()).trim().split(" ")[0]);	
			}

		}else if(roomType == RoomType.PARTYGAMING ) {
			String strTable = ""+strWindowTitle;
			// The "n°" and "#" forms are tested before plain "Table"; otherwise "Table #5" would
			// leave "#5", which does not parse.
			int indexNum = strTable.lastIndexOf("Table n\u00B0");
			if(indexNum > 0) {	
				table = Integer.parseInt(strTable.substring(indexNum + "Table n\u00B0".length()).trim().split(" ")[0]);
			}else {
				indexNum = strTable.lastIndexOf("Table #");
				if(indexNum > 0) {	
					table = Integer.parseInt(strTable.substring(indexNum + "Table #".length()).trim().split(" ")[0]);
				}else {

					indexNum = strTable.lastIndexOf("Table");
					if(indexNum > 0) {				
						table = Integer.parseInt(strTable.substring(indexNum + "Table".length()).trim().split(" ")[0]);
					}else {

						indexNum = strTable.lastIndexOf("mesa");
						if(indexNum > 0) {				
							table = Integer.parseInt(strTable.substring(indexNum + "mesa".length()).trim().split(" ")[0]);
						}else {
							int index = strTable.lastIndexOf("Tavolo n.");
							if(index > 0) {
								table = Integer.parseInt(strTable.substring(index + "Tavolo n.".length()).trim().split(" ")[0]);
							}else {
								index = strTable.lastIndexOf("Tavolo");
								if(index > 0) {
									table = Integer.parseInt(strTable.substring(index + "Tavolo".length()).trim().split(" ")[0]);
								}else {
									index = strTable.lastIndexOf("Tisch");
									if(index > 0) {
										table = Integer.parseInt(strTable.substring(index + "Tisch".length()).trim().split(" ")[0]);
									}else {
										index = strTable.lastIndexOf("Tafel");
										if(index > 0) {
											table = Integer.parseInt(strTable.substring(index + "Tafel".length()).trim().split(" ")[0]);
										}else {
											index = strTable.lastIndexOf("Mesa");
											if(index > 0) {
												table = Integer.parseInt(strTable.substring(index + "Mesa".length()).trim().split(" ")[0]);
											}
										}
									}
								}
							}
						}
					}				
				}
			}


		}else if(roomType == RoomType.NETWORK_888 ) {
			String strTable = ""+strWindowTitle;
			if(strWindowTitle.contains("Table #")) {	
				// The fixed offsets 8, 7 and 9 are the lengths of "Table nº", "Mesa nº" and
				// "Tavolo nº" (or their "n°" forms). The first occurrence is used, so "... Table
				// #4 ..." gives 4.
				table = Integer.parseInt(strTable.substring(strWindowTitle.indexOf("Table #")+"Table #".length()).trim().split(" ")[0]);	
			}else if(strWindowTitle.contains("Table n\u00BA")) {	
				table = Integer.parseInt(strTable.substring(strWindowTitle.indexOf("Table n\u00BA") + 8).trim().split(" ")[0]);
			}else if(strWindowTitle.contains("Table n\u00B0")) {	
				table = Integer.parseInt(strTable.substring(strWindowTitle.indexOf("Table n\u00B0") + 8).trim().split(" ")[0]);
			}else if(strWindowTitle.contains("Mesa n\u00BA")) {	
				table = Integer.parseInt(strTable.substring(strWindowTitle.indexOf("Mesa n\u00BA") + 7).trim().split(" ")[0]);	
			}else if(strWindowTitle.contains("Mesa n\u00B0")) {	
				table = Integer.parseInt(strTable.substring(strWindowTitle.indexOf("Mesa n\u00B0") + 7).trim().split(" ")[0]);	
			}else if(strWindowTitle.contains("Tavolo n\u00BA")) {	
				table = Integer.parseInt(strTable.substring(strWindowTitle.indexOf("Tavolo n\u00BA") + 9).trim().split(" ")[0]);	
			}else if(strWindowTitle.contains("Tavolo n\u00B0")) {	
				table = Integer.parseInt(strTable.substring(strWindowTitle.indexOf("Tavolo n\u00B0") + 9).trim().split(" ")[0]);	
			}
		}else if(roomType == RoomType.IGAMING ) {
			// This room's titles are not searched; the table is taken as 1.
			table = 1;
		}else if(roomType == RoomType.EVEREST_BETCLIC_FR ) {
			SelnolinUtils.info("~~>windoOfPokereverestbetclic");
			// The number lies between the first "-" and the next space: "Table 12345-3 Tournoi"
			// gives 3.
			if(strWindowTitle.startsWith("Table ") && strWindowTitle.contains("Tournoi")) {
				String tablStr = strWindowTitle.substring(strWindowTitle.indexOf("-")+1);
				table = Integer.parseInt(tablStr.substring(0, tablStr.indexOf(" ")));
			}else {
				table = 1;
			}
		}
		else if(roomType == RoomType.PARTOUCHE ) {

			String strTable = ""+strWindowTitle;

			// The first word after " - Table " is parsed, and titles without it give 1.
			if(strTable.contains(" - Table ")) {
				strTable = strTable.substring(strTable.indexOf(" - Table ")+" - Table ".length());
				table = Integer.parseInt(strTable.split(" ")[0].trim());	
			}else {
				table = 1;
			}		
		}
		else if(roomType == RoomType.ONGAME ) {

			try {

				String strTable = ""+strWindowTitle;
				// Commas are removed, so "Table #1,234 x" gives 1234. Errors are logged, and the
				// table stays 1.
				if(strTable.startsWith("Table n\u00B0 : ")) {
					table = Integer.parseInt(strTable.substring("Table n\u00B0 : ".length()).trim().split(" ")[0].replace(",", ""));
				}else if(strTable.startsWith("Table #")) {
					table = Integer.parseInt(strTable.substring("Table #".length()).trim().split(" ")[0].replace(",", ""));
				}
			}catch(Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
		else if(roomType == RoomType.WINAMAX ) {
			//# 665655752 (Real money)
			//Freeroll No Limit Hold\'em $10 162\162 Table #162 / Real moneyTable 162
			try {
				String strTable = ""+strWindowTitle;
				// The number lies between the last "#" and the first " / ": "Table #162 / Real
				// money" gives 162.
				if(strTable.contains("#") && strTable.contains(" / ")) {
					table = Integer.parseInt(strTable.substring(strTable.lastIndexOf("#")+1, strTable.indexOf(" / ")).trim());
				}else if(winamaxTable != null) {
					table = winamaxTable.getTable();
				}else{
					table = 1;
				}				
			}catch(Exception e) {
				e.printStackTrace();
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
		else if(roomType == RoomType.BARRIERE ) {
			try {
				String strTable = ""+strWindowTitle;
				// Reads the word after the first "Table ". If no space follows it, substring
				// throws, the empty catch swallows the error, and the result stays 1.
				if(strTable.contains("Table ")) {
					strTable = strTable.substring(strTable.indexOf("Table ") + "Table ".length());
					strTable = strTable.substring(0, strTable.indexOf(" "));
					table = Integer.parseInt(strTable);
				}
				else {
					table = 1;
				}								
			}catch(Exception e) {}
		}
		else if(roomType == RoomType.PEOPLES_NETWORK ) {
			// the table number is the last word of the tidTemp
			try {
				// The pseudo is passed as "" because this room's getTidTemp branch does not read
				// it. The key "Pokerino 75 Grt [T] 2" ends in "2", which gives table 2.
				String strTable = getTidTemp(windowClassName, strWindowTitle, roomType, "");
				strTable = strTable.substring(strTable.lastIndexOf(" ")).trim();
				table = Integer.parseInt(strTable);
			}catch(Exception e) {
				e.printStackTrace();
				// A key without a space, or with a non-numeric last word, falls back to table 1.
				table = 1;
			}			
		}

		return table;
	}
	/**
	 * Loads the test settings, then runs getRoomType, getTidTemp, getTid and getTable in turn on
	 * one sample title, logging each result.
	 */
	public static void main(String[] args) {
		init();
		
		boolean go = true;

		String windowClassName = "QWidget";
		String strWindowTitle = "Tour 'Pokerino 75\u20AC Grt\u00A0\u00A0 [T] 2' - No Limit Hold'em: 5 / 10";
		// The class "QWidget" with "No Limit" in the title matches the last rule of getRoomType,
		// so the room type is PEOPLES_NETWORK.
		RoomType roomType = getRoomType(windowClassName, strWindowTitle);
		SelnolinUtils.info("roomType=" + roomType.name());
		// Gives the key "Pokerino 75 Grt [T] 2": the title has two " - " parts, and the quotes,
		// "Tour " and the euro sign are removed.
		String tidTemp = getTidTemp(windowClassName, strWindowTitle, roomType, "PlayerOne");		
		SelnolinUtils.info("tidTemp=" + tidTemp);	

		long tid = getTid(windowClassName, strWindowTitle, roomType, tidTemp);		
		SelnolinUtils.info("tid=" + tid);

		// The table is the last word of that key, so this logs table=2.
		int table   = getTable(windowClassName, strWindowTitle, roomType, null, null);		
		SelnolinUtils.info("table=" + table);
		
		if(go)
			return;
		
		String strWindowTitle1 = "Tour 'Shot-In 150\u20AC Grt Rby\u00A0\u00A0 [N] 11' - No Limit Hold'em: 150 / 300 - Ante 30";
		SelnolinUtils.error(">>>>>>");
		SelnolinUtils.error("title:" + strWindowTitle1);
		if(strWindowTitle1.contains("- Ante ")) {
			strWindowTitle1 = strWindowTitle1.substring(0, strWindowTitle1.lastIndexOf("- Ante "));
		}
		SelnolinUtils.error("title:" + strWindowTitle1);
		int nbTimes = strWindowTitle1.split(" - ").length;
		SelnolinUtils.error("times:" + nbTimes);
		if(nbTimes > 0) {
			if(nbTimes == 2) {
				try {
					String[] splits = strWindowTitle1.split(" - ");
					String title = splits[0].trim();
					title = title.replace("'", "");
					title = title.replace("Tour ", "");
					title = title.replace("\u20AC", "").replace("$", "").replace("EUR", "").replace("USD", "").replace("\u00E2\u0082\u00AC", "").replace("\u00C2",	"");
					title = title.trim();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}else {
				try {
					String title = strWindowTitle1.substring(0, strWindowTitle1.lastIndexOf("-")).trim();
					title = title.replace("'", "");
					title = title.replace("\u20AC", "").replace("$", "").replace("EUR", "").replace("USD", "").replace("\u00E2\u0082\u00AC", "").replace("\u00C2",	"");
					
				}catch(Exception e) {
					e.printStackTrace();
				}
			}					
		}			
	}
}
