/*
 * Holds shared string constants for recognising room windows: class names grouped by room, and
 * text fragments expected in window titles, plus the kinds of window event message. As interface
 * fields they are compile-time constants copied into each class that uses them, so changing a
 * value means recompiling those classes. Many fragments carry leading or trailing spaces that are
 * part of the match, and several values repeat across groups.
 */
package com.selnolin.x3.gui.monitoring.common;

public interface RoomsMonitoringVariables {

	// Replayer
	public static final String CLASS_WND_REPLAYER = "SunAwtFrame";
	/**
	 * CLASS_WND_REPLAYER holds the same text as CLASS_WND_ONGAME_2, so a window with that class
	 * name equals both.
	 */
	public static final String CLASS_WND_REPLAYER_2 = "SelnolinWindow";
	public static final String CLASS_WND_REPLAYER_3 = "Launcher";
	public static final String CLASS_WND_REPLAYER_4 = "Selnolin";
	public static final String PREFIX_WND_REPLAYER_1 = "Replay :";
	public static final String PREFIX_WND_REPLAYER_2 = "SELNOLIN Replay";

	// PokerSTARS
	public static final String CLASS_WND_POKERSTARS = "PokerStarsTableFrameClass";
	public static final String CLASS_WND_POKERSTARS_2 = "GLFW30";
	public static final String CLASS_WND_POKERSTARS_MAC = "PokerStars";

	// Full Tilt Poker
	public static final String CLASS_WND_FULLTILT = "Qt5QWindowIcon";

	// On Game Network
	public static final String CLASS_WND_ONGAME_1 = "FlashHostClass";
	public static final String CLASS_WND_ONGAME_2 = "SunAwtFrame";

	// iGaming
	public static final String CLASS_WND_IGAMMING_1 = "PTIODEVICE";
	/**
	 * Qt5QWindowIcon appears four times in this interface, here and under three other groups, so a
	 * window with that class name equals all four constants.
	 */
	public static final String CLASS_WND_IGAMMING_2 = "Qt5QWindowIcon";
	/**
	 * CLASS_WND_888_2018 is a prefix of this value, so a startsWith or contains test with that
	 * constant also hits this class name.
	 */
	public static final String CLASS_WND_IGAMMING_3 = "Qt5QWindowOwnDCIcon";
	public static final String CLASS_WND_IGAMMING_4 = "Qt5151QWindowOwnDCIcon";
	public static final String CLASS_WND_IGAMMING_5 = "Qt5155QWindowOwnDCIcon";

	// 888
	public static final String CLASS_WND_888_PARTYGAMING = "Qt5QWindowIcon";
	public static final String CLASS_WND_888_2018 = "Qt5QWindowOwnDC";
	public static final String CLASS_WND_888_2021 = "Qt5152QWindowOwnDC";

	// PMU / PartyGaming
	public static final String CLASS_WND_PMU_PARTYGAMING = "#32770";
	public static final String CLASS_WND_PMU_PARTYGAMING_MAC = "partypoker";
	public static final String CLASS_WND_PMU_PARTYGAMING2_MAC = "pmu poker";
	public static final String CLASS_WND_PMU_PARTYGAMING3_MAC = "bwin poker";
	public static final String CLASS_WND_PMU_PARTYGAMING4_MAC = "coral poker";
	/**
	 * bwin is a prefix of bwin poker two lines up, so a startsWith test with it matches both.
	 */
	public static final String CLASS_WND_PMU_PARTYGAMING5_MAC = "bwin";

	// CAKE in WPF
	public static final String CLASS_WND_CAKE = "HwndWrapper[";

	// Merge
	public static final String CLASS_WND_MERGE = "SWT_Window";

	// Barriere & Winamax
	public static final String CLASS_WND_BARRIERE_WINAMAX = "ApolloRuntimeContentWindow";
	public static final String CLASS_WND_WINAMAX = "Winamax Poker";
	public static final String CLASS_WND_WINAMAX_NEW = "Chrome_WidgetWin_1";
	/**
	 * Same text as TEXT_WINAMAX_PLAYGROUND_MAIN.
	 */
	public static final String CLASS_WND_WINAMAX_NEW_MACOS = "Winamax";
	public static final String CLASS_WND_WINAMAX_NEW_MACOS_DEV = "Electron";

	// Everest
	public static final String CLASS_WND_EVEREST = "CasinoWndClass";

	// Partouche
	public static final String CLASS_WND_PARTOUCHE_BE = "Qt5QWindowIcon";

	// People's Network
	public static final String CLASS_WND_PEOPLES_NETWORK = "QWidget";

	// PokerSTARS
	public static final String TEXT_TABLE_SPACE = "Table ";
	public static final String TEXT_TOURNAMENT = "Tournoi";
	/**
	 * Table is a prefix of TEXT_TABLE_SPACE, TEXT_TABLE_NUM and TEXT_TABLE_SHARP, so a contains
	 * test with it is true whenever one of those is.
	 */
	public static final String TEXT_TABLE = "Table";
	/**
	 * String.equals and contains are case-sensitive, so mesa here and Mesa in TEXT_TABLE_PT do not
	 * match each other's text.
	 */
	public static final String TEXT_TABLE_ES = "mesa";
	/**
	 * The dot is literal for contains or indexOf but matches any character if the value is used as
	 * a regular expression.
	 */
	public static final String TEXT_TABLE_IT = "Tavolo n.";
	public static final String TEXT_TABLE_IT_2 = "Tavolo";
	public static final String TEXT_TABLE_DE = "Tisch";
	public static final String TEXT_TABLE_ND = "Tafel";
	public static final String TEXT_TABLE_PT = "Mesa";
	/**
	 * The ° sign and the accented letters in this interface are literal characters, so the
	 * compiler must read the source with the encoding it was saved in.
	 */
	public static final String TEXT_TABLE_NUM = "Table n°";
	public static final String TEXT_TABLE_NUM_ONGAME_1 = "Table n° : ";
	public static final String TEXT_TABLE_NUM_ONGAME_2 = "Table #";
	public static final String TEXT_TABLE_SHARP = "Table #";
	public static final String TEXT_POKERSTARS_ZOOM_1 = "Zoom ";
	public static final String TEXT_POKERSTARS_ZOOM_2 = "Zoom, ";
	/**
	 * The three zoom fragments differ only in what follows Zoom: a space, a comma and space, or a
	 * closing bracket.
	 */
	public static final String TEXT_POKERSTARS_ZOOM_3 = "Zoom]";
	public static final String TEXT_POKERSTARS_BADUGI = " Badugi";
	/**
	 * Each tournament fragment here begins with space, dash, space and has no trailing space,
	 * unlike the tournament fragments in the next group, which also end with a space.
	 */
	public static final String TEXT_POKERSTARS_TOURNAMENT = " - Tournament";
	public static final String TEXT_POKERSTARS_TOURNAMENT_FR = " - Tournoi";
	public static final String TEXT_POKERSTARS_TOURNAMENT_ES = " - Torneo";
	public static final String TEXT_POKERSTARS_TOURNAMENT_DE = " - Turnier";
	public static final String TEXT_POKERSTARS_TOURNAMENT_ND = " - Toernooi";
	public static final String TEXT_POKERSTARS_TOURNAMENT_PT = " - Torneio";

	public static final String TEXT_POKERSTARS_CONNECTED_FR = "Connecté en tant que ";
	/**
	 * Unlike TEXT_POKERSTARS_CONNECTED_FR and TEXT_POKERSTARS_CONNECTED, these language variants
	 * begin with a space, so the text must have a space before them to match.
	 */
	public static final String TEXT_POKERSTARS_CONNECTED_ES = " Iniciada con el nombre de usuario ";
	public static final String TEXT_POKERSTARS_CONNECTED_IT = " Accesso effettuato ";
	public static final String TEXT_POKERSTARS_CONNECTED_DE = " Eingeloggt als ";
	public static final String TEXT_POKERSTARS_CONNECTED_ND = " Ingelogd als ";
	public static final String TEXT_POKERSTARS_CONNECTED_PT = " Logado como ";
	public static final String TEXT_POKERSTARS_CONNECTED_PL = " Zalogowany jako ";
	public static final String TEXT_POKERSTARS_ANTE = " Ante";
	public static final String TEXT_POKERSTARS_CONNECTED = "Logged In as ";
	public static final String TEXT_POKERSTARS_FRENCH_RESERVED = "Réservé aux joueurs .FR";
	public static final String TEXT_POKERSTARS_TIME_FR = "Temps de poker restant\u00a0:";
	public static final String TEXT_POKERSTARS_TIME_EN = "Poker Time Left:";
	public static final String TEXT_POKERSTARS_TIME_IT = "Tempo di poker rimasto:";
	public static final String TEXT_POKERSTARS_TIME_PT = "Tempo restante de poker:";
	public static final String TEXT_POKERSTARS_TIME_GC = "Session:";

	// Full Tilt Poker
	public static final String TEXT_FULLTILT_TABLE_EN = ", Table ";
	public static final String TEXT_FULLTILT_TOURNAMENT_EN = " - Tournament ";
	/**
	 * Same text as TEXT_FULLTILT_TABLE_EN; likewise the IT and ES tournament fragments are both "
	 * - Torneo ", so these pairs cannot tell those languages apart.
	 */
	public static final String TEXT_FULLTILT_TABLE_FR = ", Table ";
	public static final String TEXT_FULLTILT_TOURNAMENT_FR = " - Tournoi ";
	public static final String TEXT_FULLTILT_TABLE_IT = ", Tavolo ";
	public static final String TEXT_FULLTILT_TOURNAMENT_IT = " - Torneo ";
	public static final String TEXT_FULLTILT_TABLE_DE = ", Tisch ";
	public static final String TEXT_FULLTILT_TOURNAMENT_DE = " - Turnier ";
	public static final String TEXT_FULLTILT_TABLE_ND = ", Tafel ";
	public static final String TEXT_FULLTILT_TOURNAMENT_ND = " - Toernooi ";
	public static final String TEXT_FULLTILT_TABLE_ES = ", Mesa ";
	public static final String TEXT_FULLTILT_TOURNAMENT_ES = " - Torneo ";
	public static final String TEXT_FULLTILT_TIRET_ONLY = " - ";
	public static final String TEXT_FULLTILT_POKER = "Full Tilt Poker";
	public static final String TEXT_FULLTILT_MULTI_ENTRIES_EN = " - Entry ";
	public static final String TEXT_FULLTILT_MULTI_ENTRIES_FR = " - Entrée ";
	public static final String TEXT_FULLTILT_MULTI_ENTRIES_IT = " - Ingresso ";
	public static final String TEXT_FULLTILT_MULTI_ENTRIES_DE = " - Teilnahme ";
	public static final String TEXT_FULLTILT_MULTI_ENTRIES_ND = " - Meedoen ";
	public static final String TEXT_FULLTILT_MULTI_ENTRIES_ES = " - Entrada ";

	// PartyGaming
	public static final String TEXT_PARTYGAMING_LOBBY_FR = "du tournoi";
	public static final String TEXT_PARTYGAMING_LOBBY_EN = "Tournament lobby";
	public static final String TEXT_PARTYGAMING_HOLDEM = "Hold'em";
	public static final String TEXT_PARTYGAMING_OMAHA = "Omaha Hi";
	/**
	 * Two trailing spaces, so text with a single space after Table does not contain it;
	 * TEXT_PARTYGAMING_NLHE also has two spaces after its dash.
	 */
	public static final String TEXT_PARTYGAMING_TABLE = "Table  ";
	public static final String TEXT_PARTYGAMING_NLHE = "-  NL Hold'em";

	// Winamax
	public static final String TEXT_WINAMAX_REAL = "/ Real money";
	/**
	 * The English pair starts with a slash and space; the French pair below starts with a space
	 * only.
	 */
	public static final String TEXT_WINAMAX_PLAY = "/ Play money";

	public static final String TEXT_WINAMAX_REAL_FR = " Argent réel";
	public static final String TEXT_WINAMAX_PLAY_FR = " Argent fictif";
	public static final String TEXT_WINAMAX_PLAYGROUND = "Playground";
	public static final String TEXT_WINAMAX_PLAYGROUND_MAIN = "Winamax";

	// Everest
	public static final String TEXT_EVEREST_OMAHA = " Omaha ";
	public static final String TEXT_EVEREST_LOBBY = "Everest Poker.fr (Connexion";

	// On Game Network
	public static final String TEXT_ONGAME_HOLDEM = "Texas Hold'em";
	/**
	 * The brackets here and in TEXT_ONGAME_CROCHETS are literal for contains or indexOf but are
	 * metacharacters in a regular expression, where Pattern.quote would be needed.
	 */
	public static final String TEXT_ONGAME_ID = "[ID=";
	public static final String TEXT_ONGAME_CROCHETS = "][";

	// iGaming
	public static final String TEXT_IGAMING_NLH = "NLH";
	/**
	 * The vertical bar is literal in contains but means alternation in a regular expression.
	 */
	public static final String TEXT_IGAMING_2_HOLDEM = " Hold'em |";
	public static final String TEXT_IGAMING_2_OMAHA = " Omaha |";
	public static final String TEXT_IGAMING_TEXAS = " Texas Hold'em";
	public static final String TEXT_IGAMING_PLO = "PLO";
	public static final String TEXT_IGAMING_OMAHA = " Omaha,";
	public static final String TEXT_IGAMING_TIRET = " - ";
	public static final String TEXT_IGAMING_HELP_1 = "Aide - ";
	public static final String TEXT_IGAMING_HELP_2 = "Help - ";
	public static final String TEXT_IGAMING_LOBBY = "Lobby";
	public static final String TEXT_IGAMING_SNG_1 = "Heads-Up";
	public static final String TEXT_IGAMING_SNG_2 = "Sit 'N' Go";
	public static final String TEXT_IGAMING_SNG_3 = "Hold'em ";
	public static final String TEXT_IGAMING_SNG_4 = "Classic ";
	public static final String TEXT_IGAMING_SNG_5 = "Double Shootout";
	public static final String TEXT_IGAMING_SPACE_TEXAS = " Texas";

	public static final String TEXT_PLAYMONEY_FR = "bienvenue en mode **GRATUIT**";
	public static final String TEXT_PLAYMONEY_EN = "welcome to Play money";

	// Barriere & Partouche
	public static final String BARRIERE_PILE_HEADER_PREFIX = "Pile ";
	public static final String TEXT_PARTOUCHE_HOLDEM_OLD = "HOLD'EM";
	public static final String TEXT_PARTOUCHE_HOLDEM_V2 = "- Hold'em";
	public static final String TEXT_PARTOUCHE_STACK_V2_FR = " Cave";
	public static final String TEXT_PARTOUCHE_STACK_V2_EN = " Buy-in";
	public static final String TEXT_PARTOUCHE_STACK_V2_ND = " Buy in";
	public static final String TEXT_PARTOUCHE_ID_TOURNAMENT_OLD = "ID du Tournoi";
	/**
	 * Same text as TEXT_BARRIERE_TIRET_TABLE; TEXT_BARRIERE_HOLDEM equals TEXT_ONGAME_HOLDEM.
	 */
	public static final String TEXT_BARRIERE_HOLDEM_V2 = " - Table ";
	public static final String TEXT_BARRIERE_HOLDEM = "Texas Hold'em";
	public static final String TEXT_BARRIERE_TIRET = ") - ";
	public static final String TEXT_BARRIERE_SHARP = " - #";
	public static final String TEXT_BARRIERE_TIRET_TABLE = " - Table ";
	public static final String TEXT_BARRIERE_TURBO = "Turbo - ";
	public static final String TEXT_BARRIERE_PLAYERS = " joueurs ";

	// 888
	public static final String TEXT_888_PARTICIPATION = "PARTICIPATION ID:";
	/**
	 * The surrounding spaces make this match only a standalone token: text containing " NLHE "
	 * does not contain it, while TEXT_IGAMING_NLH, having no spaces, does.
	 */
	public static final String TEXT_888_NLH = " NLH ";
	public static final String TEXT_888_FLH = " FLH ";
	public static final String TEXT_888_PLH = " PLH ";
	public static final String TEXT_888_PLO = " PLO ";
	/**
	 * TEXT_WINAMAX_REAL holds a slash but not this value, since its slash has no space before it.
	 */
	public static final String SPACE_SLASH_SPACE = " / ";

	/**
	 * Seven kinds in declared order, so ordinal() runs from 0 for CREATED to 6 for EXIT; inserting
	 * or reordering values changes ordinals and compareTo results.
	 */
	public static enum WindowMessageType {
		CREATED, UPDATED, DELETED, UPDATE, PARENT, CHECK, EXIT
	}

}
