package com.selnolin.x3.server.session.winamax.common;

import com.selnolin.x3.common.GlobalVariables;

import java.io.File;
import java.util.List;

/**
 * <p>
 * classe gérant les sessions pour Winamax
 * </p>
 */
public class WinamaxConfigSessionsManager implements GlobalVariables {

	// 2010 file format flag
	protected boolean config2010 = false;

	// FILE KEYWORD
	/** number of players suffix (cash game) */
	public static final String NBPLAYERS_CASH_SUFFIX = "-max";

	/** number of players prefix (cash game) */
	public static final String NBPLAYERS_CASH_PREFIX = "' ";
	/** Hand identifier end suffix */
	public static final String HAND_ID_SUFFIX = " ";

	/** MTT BLINDS separator */
	public static final String BLIND_MTT_SEPARATOR = "/";

	/** raises */
	public static final String RAISE_2010 = "raises ";

	/** denies ante */
	public static final String DENIES_ANTE_TEXT = "denies ante";

	/** denies BB */
	public static final String DENIES_BB_TEXT_1 = "denies big blind";

	/** denies SB */
	public static final String DENIES_SB_TEXT_1 = "denies small blind";

	/** denies bb */
	public static final String DENIES_BB_TEXT_2 = "deny bb ";

	/** denies BB */
	public static final String DENIES_BB_TEXT_3 = "deny BB ";

	// Game type
	/**
	 * suffix for session Id for tournament summary: the end the file
	 */
	public static final String SESSION_ID_TOURNAMENT_SUMMARY_SUFFIX = ")";
	/**
	 * suffix for session Id for cash game: the beginning of the file last prefix
	 */
	public static final String SESSION_ID_CASHGAME_LAST_PREFIX = " #";
	/** mixed holdem / omaha text */
	public static final String MIXED_HOLDEM_OMAHA_TEXT = "Mixed PLH/PLO";
	/** 5 card draw */
	public static final String FIVE_CARDS_TEXT = "5 Card Draw";
	/** omaha high low */
	public static final String OMAHA_HIGH_LOW_TEXT = "Omaha H/L";
	/** RAZZ */
	public static final String RAZZ_TEXT = "Razz";
	/** STUD */
	public static final String STUD_TEXT = "Stud Hi";
	/** stud high low */
	public static final String STUD_HIGH_LOW_TEXT = "Stud H/L";
	/** free text */
	public static final String FREE_TEXT = "Free";

	// CURRENCY
	/** SPECIAL EURO TEXT */
	public static final String EURO_TEXT2 = "\u00e2\u201a\u00ac";
	/** $ */
	public static final String DOLLAR_TEXT1 = "$";

	// Summary text
	/** pseudo hero prefix */
	public static final String HERO_TOURNAMENT_SUMMARY_PREFIX = "Player : ";
	/** tournament date */
	public static final String START_DATE_SUMMARY_PREFIX = "Tournament started ";
	// VARIABLES
	/** list of filenames */
	public List<File> MANAGED_FILENAMES;

	// FILE KEYWORD
	/** file header filter */
	public String FILTER_ENTETE_FICHIER = "Winamax Poker";
	/** first line for tournament */
	public String TOURNAMENT_TEXT_FIRSTLINE = "Winamax Poker - Tournament ";
	/** first line for tournament summary */
	public String TOURNAMENT_SUMMARY_PREFIX_1 = "Winamax Poker - Tournament summary";
	/** first line for CASH GAME (except ring games) */
	public String CASHGAME_TEXT_FIRSTLINE = "Winamax Poker - CashGame ";
	/** BLINDS separator */
	public String CASHGAME_SEPARATOR_BLINDS = "/";
	/** offset between end of the line and numbers */
	public int LIMIT_CASHGAME_NUM_PREFIX = 1;
	/** fixed text in the first line for cash game */
	public String LIMIT_CASHGAME_PREFIX = ": ";
	/** fixed text in the first line for cash game */
	public String LIMIT_CASHGAME_SUFFIX = " - ";
	/** fixed text in the first line for tournament */
	public String LIMIT_TOURNAMENT_PREFIX = " - ";
	/** offset between beginning and numbers OLD CODE */
	public int LIMIT_TOURNAMENT_NB_PREFIX = 3;

	/** Table num line seperator */
	public String NUM_TABLE_PREFIX = ")#";
	/** Table number second line seperator */
	public String NUM_TABLE_SUFFIX = "' ";
	/** Hand identifier start */
	public String HAND_ID_PREFIX = " #";
	/** Hand identifier start suffix */
	public int HAND_ID_NB_SUB_CHAR = 0;

	/** tournament sub filehand identifier start */
	public int HAND_ID_NB_TIRET_START = 2;
	/** Date end separator */
	public String DATE_SUFFIX = " - 20";

	/** Level identifier start (only new format) */
	public String LEVEL_PREFIX = "";
	/** Level identifier end suffix (only new format) */
	public String LEVEL_SUFFIX = "";
	/** Blinds identifier start */
	public String BLIND_MTT_PREFIX = "(";
	/** Blinds identifier end suffix */
	public String BLIND_MTT_SUFFIX = ")";

	/** Seat identifier start */
	public String SEAT_PREFIX = "Seat ";
	/** Seat identifier end suffix */
	public String SEAT_SUFFIX = ":";
	/** Player pseudo */
	public String PSEUDO_PREFIX = ": ";
	/** Player pseudo end suffix */
	public String PSEUDO_SUFFIX = " (";

	/** Player chips start prefix */
	public String CHIPS_PREFIX = " (";
	/** Player chips end suffix */
	public String CHIPS_SUFFIX = ")";
	/** Player end pseudo suffix */
	public String END_PSEUDO1 = " ";

	/** button prefix */
	public String BUTTON_PREFIX1 = ") Seat #";
	/** button suffix */
	public String BUTTON_SUFFIX1 = " is the button";

	/** dealt public card identifier start */
	public String CARDS_COMMUNITY_PREFIX = "[";
	/** dealt public card identifier end suffix */
	public String CARDS_COMMUNITY_SUFFIX = "]";
	/** dealt prefix card OPTIONAL */
	public String CARDS_DEALT_PREFIX1 = " [";
	/** dealt prefix card OPTIONAL */
	public String CARDS_DEALT_PREFIX2 = " ";
	/** dealt suffix card OPTIONAL */
	public String CARDS_DEALT_SUFFIX = "";

	/** shown card identifier start */
	public String CARDS_SHOW_PREFIX = "[";
	/** shown card identifier end suffix */
	public String CARDS_SHOW_SUFFIX = "]";
	/** card shown prefix */
	public String SHOW_PREFIX1 = "shows ";
	/** keyword for dealt to hero */
	public String DEALT_TO_TEXT = "Dealt to ";

	/** dealt to pseudo end suffix */
	public String DEALT_TO_END_PSEUDO = " ";
	/** muck keyword */
	public String MUCK_TEXT = "mucks hand";

	/** with keyword */
	public String WITH_TEXT = " with ";

	/** step prefix identifier */
	public String STEP_PREFIX1 = "*** ";
	/** preflop step keyword */
	public String PREFLOP_TEXT1 = "*** PRE-FLOP ***";
	/** ante keyword */
	public String PREFLOP_TEXT2 = "*** ANTE/BLINDS ***";
	/** flop step keyword */
	public String FLOP_TEXT = "*** FLOP *** [";
	/**
	 * turn step keyword
	 */
	public String TURN_TEXT = "*** TURN *** [";
	/**
	 * river step keyword
	 */
	public String RIVER_TEXT = "*** RIVER *** [";
	/**
	 * showdown step keyword
	 */
	public String SHOWDOWN_TEXT = "*** SHOW DOWN ***";
	/**
	 * summary step keyword
	 */
	public String SUMMARY_TEXT = "*** SUMMARY ***";

	/**
	 * check keyword
	 */
	public String CHECK_TEXT = "checks";

	/**
	 * fold keyword
	 */
	public String FOLD_TEXT = "folds";
	/**
	 * raise keyword
	 */
	public String RAISE_TEXT = "raises to ";

	/**
	 * raise amount separator
	 */
	public String TO_RAISE_TEXT = "";

	/**
	 * call keyword
	 */
	public String CALL_TEXT = "calls ";

	/**
	 * bet keyword
	 */
	public String BET_TEXT = "bets ";
	/**
	 * ante keyword
	 */
	public String POST_ANTE_TEXT = "posts ante";

	/**
	 * small blind keyword
	 */
	public String POST_SB_TEXT_1 = "posts sb";
	/**
	 * small blind keyword
	 */
	public String POST_SB_TEXT_2 = "posts sb";
	/**
	 * big blind keyword
	 */
	public String POST_BB_TEXT_1 = "posts bb";
	/**
	 * big blind keyword
	 */
	public String POST_BB_TEXT_2 = "posts bb";
	/**
	 * all in keyword
	 */
	public String AND_ALLIN_TEXT = " and is all-in";

	/**
	 * UNCALLED BET
	 */
	public String UNCALLED_BET_TEXT = "Uncalled bet (";

	/**
	 * pot prefix
	 */
	public String TOTAL_POT_PREFIX = "Total pot ";
	/**
	 * pot suffix 1
	 */
	public String TOTAL_POT_SUFFIX1 = " ";

	/**
	 * win prefix
	 */
	public String WIN_PREFIX = "collected ";
	/**
	 * win suffix
	 */
	public String WIN_SUFFIX = " from ";

	/**
	 * pseudo end prefix for summary
	 */
	public String WIN_SUMMARY_PREFIX = "and won ";

	/**
	 * pseudo end return to (uncalled bet)
	 */
	public String RETURN_TO_TEXT = ") returned to ";

	/**
	 * rake prefix
	 */
	public String RAKE_PREFIX = "| Rake ";
	/**
	 * Norake text
	 */
	public String NO_RAKE_TEXT = "No Rake";

	/**
	 * tank use keyword
	 */
	public String TANK_TEXT = "has timed out";

	/**
	 * disconnect keyword
	 */
	public String CONNECT_TEXT = "has been disconnected";

	/**
	 * disconnect suffix
	 */
	public String DECONNECT_TEXT = " disconnected";
	/**
	 * sit out keyword
	 */
	public String SIT_OUT_TEXT = "is sitting out";

	// SUMMARY

	/**
	 * ID session prefix
	 */
	public String SESSION_ID_TOURNAMENT_PREFIX = "(";
	/**
	 * ID session prefix first line
	 */
	public String SESSION_ID_TOURNAMENT_SUFFIX = ")#";
	/**
	 * ID session suffix first line for cash game just before $ sign
	 */
	public String SESSION_ID_CASHGAME_SUFFIX = " - ";

	/**
	 * buy in
	 */
	public String BUYIN_TOURNAMENT_PREFIX = "buyIn: ";

	/**
	 * buy in second suffix
	 */
	public String BUYIN_TOURNAMENT_SUFFIX = " level";
	/**
	 * separator between rake and poker fee
	 */
	public String SEPARATOR_RAKE_BUYIN = " + ";

	/**
	 * buy in prefix first line
	 */
	public String BUYIN_TOURNAMENT_SUMMARY_PREFIX = "Buy-In : ";

	/**
	 * table name separator
	 */
	public String TOURNAMENT_NAME_PREFIX = "Table: '";
	/**
	 * table name separator
	 */
	public String TOURNAMENT_NAME_SUFFIX = "(";
	/**
	 * Holdem Keyword
	 */
	public String HOLDEM_TEXT = "Holdem";

	/**
	 * Omaha Keyword
	 */
	public String OMAHA_TEXT = "Omaha";

	/**
	 * no limit Keyword
	 */
	public String NO_LIMIT_TEXT = "no limit";
	/**
	 * pot limit Keyword
	 */
	public String POT_LIMIT_TEXT = "pot limit";
	/**
	 * limit Keyword
	 */
	public String LIMIT_TEXT = "limit";

	/**
	 * ticket keyword for buyin line
	 */
	public String TOURNAMENT_TICKET = "Ticket";
	/**
	 * euro keyword for buyin summary line
	 */
	public String EURO_TEXT1 = "\u20ac";
	/**
	 * On Qualification keyword for buyin summary line
	 */
	public String QUALIFY_TEXT = "Sur qualification";

	/**
	 * French buy-in text for a ticket-only entry. This class has no English counterpart.
	 * WinamaxGlobalVariables holds both this and "Ticket only", so a check against this field
	 * alone sees only the French form.
	 */
	public String BUY_IN_WITH_TICKET_ONLY = "Ticket uniquement";

	/**
	 * FREEROLL keyword for summary, when the buy in amount is not visible
	 */
	public String FREEROLL_TEXT = "Gratuit";

	/**
	 * ID session prefix SUMMARY last line
	 */
	public String SESSION_ID_SUMMARY_LAST_PREFIX = "(";
	/**
	 * ID session prefix SUMMARY last line
	 */
	public String SESSION_ID_SUMMARY_SUFFIX = ")";

	/**
	 * rebuy line prefix
	 */
	public String REBUY_TOURNAMENT_SUMMARY_PREFIX = "Rebuy cost : ";
	/**
	 * addon line prefix
	 */
	public String ADDON_TOURNAMENT_SUMMARY_PREFIX = "Addon cost : ";
	/**
	 * number rebuy line prefix
	 */
	public String NB_REBUY_TOURNAMENT_SUMMARY_PREFIX = "Your rebuys : ";
	/**
	 * number addon line prefix
	 */
	public String NB_ADDON_TOURNAMENT_SUMMARY_PREFIX = "Your addons : ";
	/**
	 * number entries line prefix
	 */
	public String NB_ENTRIES_PREFIX = "Registered players : ";
	/**
	 * total pool line prefix
	 */
	public String PRICEPOOL_PREFIX = "Prizepool : ";

	/**
	 * Finish line prefix
	 */
	public String FINISH_PLACE_PREFIX = "You finished in ";
	/**
	 * Finish line suffix
	 */
	public String FINISH_PLACE_SUFFIX = " place";

	/**
	 * Win summary line prefix
	 */
	public String HERO_WIN_SUMMARY_PREFIX = "You won ";

	/**
	 * shootout keyword
	 */
	public String SHOOTOUT_TEXT = "Shootout";
	/**
	 * don keyword
	 */
	public static String DON_TEXT = "Double or Nothing";

}
