package com.selnolin.x3.server.session.winamax.common;

import com.selnolin.x3.common.GlobalVariables;

/**
 * <p>
 * constantes des sessions pour Winamax
 */
public interface WinamaxGlobalVariables extends GlobalVariables {

	/** number of players prefix (cash game) */
	public static final String NBPLAYERS_CASH_PREFIX = "' ";
	/** number of players suffix (cash game) */
	public static final String NBPLAYERS_CASH_SUFFIX = "-max";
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

	/** prefix Hold-up to Pot: */
	public static final String HOLDUP_PREFIX = "Hold-up to Pot:";

	/** suffix Hold-up to Pot: */
	public static final String HOLDUP_SUFFIX = " total ";

	/** muck keyword */
    public static final String REALLY_MUCK_TEXT = "mucks hand";

	// Game type
	/** suffix for session Id for tournament summary: the end the file */
	public static final String SESSION_ID_TOURNAMENT_SUMMARY_SUFFIX = ")";
	/** suffix for session Id for cash game: the beginning of the file last prefix */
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

	// FILE KEYWORD
	/** file header filter */
	public static final String FILTER_ENTETE_FICHIER = "Winamax Poker";
	/** first line for tournament */
	public static final String TOURNAMENT_TEXT_FIRSTLINE = "Winamax Poker - Tournament ";

	/**
	 * This line and the next both start with TOURNAMENT_TEXT_FIRSTLINE, as does
	 * TOURNAMENT_SUMMARY_PREFIX_1. A startsWith test on the generic text matches all three, so the
	 * more specific texts must be tested first.
	 */
	public static final String TOURNAMENT_TEXT_FIRSTLINE_2010_1 = "Winamax Poker - Tournament #";
	public static final String TOURNAMENT_TEXT_FIRSTLINE_2010_2 = "Winamax Poker - Tournament - HandId";

	/** first line for tournament summary */
	public static final String TOURNAMENT_SUMMARY_PREFIX_1 = "Winamax Poker - Tournament summary";
	
	/** first line for CASH GAME (except ring games) */
	public static final String CASHGAME_TEXT_FIRSTLINE_1 = "Winamax Poker - CashGame ";

	/**
	 * This does not start with CASHGAME_TEXT_FIRSTLINE_1, so a test for the cash-game header alone
	 * will not match it.
	 */
	public static final String CASHGAME_TEXT_GO_FAST_FIRSTLINE = "Winamax Poker - Go Fast ";
	/**
	 * This starts with CASHGAME_TEXT_FIRSTLINE_1 ("Winamax Poker - CashGame " followed by "#").
	 * Test it before the generic text, or 2010 files are taken for the newer format.
	 */
	public static final String CASHGAME_TEXT_FIRSTLINE_2010_1 = "Winamax Poker - CashGame #";
	/**
	 * This lacks the " - " after "Winamax Poker" that the other first lines have. It matches only
	 * the shorter FILTER_ENTETE_FICHIER prefix.
	 */
	public static final String CASHGAME_TEXT_FIRSTLINE_2010_2 = "Winamax Poker Game";

	/** BLINDS separator */
	public static final String CASHGAME_SEPARATOR_BLINDS = "/";
	/** fixed text in the first line for cash game */
	public static final String LIMIT_CASHGAME_SUFFIX = " - ";
	/** fixed text in the first line for tournament */
	public static final String LIMIT_TOURNAMENT_PREFIX = " - ";
	/** offset between numbers OLD CODE */
	public static final int LIMIT_TOURNAMENT_NB_PREFIX = 3;

	/** Table num line seperator */
	public static final String NUM_TABLE_PREFIX = ")#";
	/**
	 * This has the same value as NUM_TABLE_PREFIX and SESSION_ID_TOURNAMENT_SUFFIX. An indexOf on
	 * any of them finds the same position.
	 */
	public static final String NUM_TABLE_PREFIX2 = ")#";
	/** Table number second line seperator */
	public static final String NUM_TABLE_SUFFIX = "' ";
	/** Date end separator */
	public static final String DATE_SUFFIX = " - 20";

	/** Blinds identifier start */
	public static final String BLIND_MTT_PREFIX = "(";
	/** Blinds identifier end suffix */
	public static final String BLIND_MTT_SUFFIX = ")";

	/** Seat identifier start */
	public static final String SEAT_PREFIX = "Seat ";
	/** Seat identifier end suffix */
	public static final String SEAT_SUFFIX = ":";
	/** Player pseudo */
	public static final String PSEUDO_PREFIX = ": ";
	/** Player pseudo end suffix */
	public static final String PSEUDO_SUFFIX = " (";

	/** Player chips start prefix */
	public static final String CHIPS_PREFIX = " (";
	/** Player chips end suffix */
	public static final String CHIPS_SUFFIX = ")";
	/** bounty prefix */
	public static final String BOUNTY_PREFIX = ", ";
	/** bounty suffix */
	public static final String BOUNTY_SUFFIX = " bounty)";
	/** Player chips end suffix when a bounty follows */
	public static final String CHIPS_SUFFIX_BOUNTY = ", ";

	/** Player end pseudo suffix */
	public static final String END_PSEUDO1 = " ";

	/** button prefix */
	public static final String BUTTON_PREFIX1 = ") Seat #";
	/** button suffix */
	public static final String BUTTON_SUFFIX1 = " is the button";

	/** dealt public card identifier start */
	public static final String CARDS_COMMUNITY_PREFIX = "[";
	/** dealt public card identifier end suffix */
	public static final String CARDS_COMMUNITY_SUFFIX = "]";

	/** dealt prefix card OPTIONAL */
	public static final String CARDS_DEALT_PREFIX1 = " [";
	/** dealt prefix card OPTIONAL */
	public static final String CARDS_DEALT_PREFIX2 = " ";

	/** shown card identifier start */
	public static final String CARDS_SHOW_PREFIX = "[";
	/** shown card identifier end suffix */
	public static final String CARDS_SHOW_SUFFIX = "]";
	/** card shown prefix */
	public static final String SHOW_PREFIX1 = "shows ";
	/** keyword for dealt to hero */
	public static final String DEALT_TO_TEXT = "Dealt to ";

	/** with keyword */
	public static final String WITH_TEXT = " with ";

	/** step prefix identifier */
	public static final String STEP_PREFIX1 = "*** ";
	/** preflop step keyword */
	public static final String PREFLOP_TEXT1 = "*** PRE-FLOP ***";
	/** ante keyword */
	public static final String PREFLOP_TEXT2 = "*** ANTE/BLINDS ***";
	/** flop step keyword */
	public static final String FLOP_TEXT = "*** FLOP *** [";
	/** turn step keyword */
	public static final String TURN_TEXT = "*** TURN *** [";
	/** river step keyword */
	public static final String RIVER_TEXT = "*** RIVER *** [";
	/** showdown step keyword */
	public static final String SHOWDOWN_TEXT = "*** SHOW DOWN ***";
	/** summary step keyword */
	public static final String SUMMARY_TEXT = "*** SUMMARY ***";


	/** check keyword */
	public static final String CHECK_TEXT = "checks";

	/** fold keyword */
	public static final String FOLD_TEXT = "folds";

	/** call keyword */
	public static final String CALL_TEXT = "calls ";

	/** bet keyword */
	public static final String BET_TEXT = "bets ";

	/** small blind keyword */
	public static final String POST_SB_TEXT_2 = "posts sb";
	/** big blind keyword */
	public static final String POST_BB_TEXT_2 = "posts bb";
	/** all in keyword */
	public static final String AND_ALLIN_TEXT = " and is all-in";

	/** UNCALLED BET */
	public static final String UNCALLED_BET_TEXT = "Uncalled bet of ";
	
	/**
	 * The uncalled amount sits between UNCALLED_BET_TEXT ("Uncalled bet of ") and this text.
	 * RETURN_TO_TEXT is the variant that starts with ")".
	 */
	public static final String UNCALLED_BET_RETURN_TO_TEXT = " returned to ";

	/** pot prefix */
	public static final String TOTAL_POT_PREFIX = "Total pot ";
	/** pot suffix 1 */
	public static final String TOTAL_POT_SUFFIX1 = " ";

	/** win prefix */
	public static final String WIN_PREFIX = "collected ";
	/** win suffix */
	public static final String WIN_SUFFIX = " from ";

	/** pseudo end return to (uncalled bet) */
	public static final String RETURN_TO_TEXT = ") returned to ";

	/** rake prefix */
	public static final String RAKE_PREFIX = "| Rake ";
	/** Norake text */
	public static final String NO_RAKE_TEXT = "No Rake";

	/** tank use keyword */
	public static final String TANK_TEXT = "has timed out";

	/** disconnect keyword */
	public static final String CONNECT_TEXT = "has been disconnected";

	/** disconnect suffix */
	public static final String DECONNECT_TEXT = " disconnected";
	/** sit out keyword */
	public static final String SIT_OUT_TEXT = "is sitting out";

	// SUMMARY

	/** ID session prefix */
	public static final String SESSION_ID_TOURNAMENT_PREFIX = "(";
	/** ID session prefix first line */
	public static final String SESSION_ID_TOURNAMENT_SUFFIX = ")#";
	/** ID session suffix first line for cash game just before $ sign */
	public static final String SESSION_ID_CASHGAME_SUFFIX = " - ";

	/** buy in */
	public static final String BUYIN_TOURNAMENT_PREFIX = "buyIn: ";

	/** buy in second suffix */
	public static final String BUYIN_TOURNAMENT_SUFFIX = " level";
	/** separator between rake and poker fee */
	public static final String SEPARATOR_RAKE_BUYIN = " + ";

	/** buy in prefix first line */
	public static final String BUYIN_TOURNAMENT_SUMMARY_PREFIX = "Buy-In : ";


	/** Holdem Keyword */
	public static final String NO_LIMIT_HOLDEM_TEXT = "Holdem no limit";
	/**
	 * "Holdem pot limit" does not contain "Holdem limit", so contains tests on these two do not
	 * overlap.
	 */
	public static final String POT_LIMIT_HOLDEM_TEXT = "Holdem pot limit";
	/**
	 * Every Holdem text here contains "limit". A test on that word alone cannot tell the three
	 * apart.
	 */
	public static final String LIMIT_HOLDEM_TEXT = "Holdem limit";

	/** Omaha Keyword */
	public static final String POT_LIMIT_OMAHA_TEXT = "Omaha pot limit";
	/**
	 * This contains POT_LIMIT_OMAHA_TEXT as a substring. Test it first, or 5 Card Omaha is read as
	 * plain pot-limit Omaha.
	 */
	public static final String FIVE_CARD_POT_LIMIT_OMAHA_TEXT = "5 Card Omaha pot limit";
	/**
	 * This is not a substring of the pot-limit Omaha texts, so the test order against them does
	 * not matter.
	 */
	public static final String LIMIT_OMAHA_TEXT = "Omaha limit";
	/**
	 * "Hi/Lo" splits "Omaha" from "pot limit", so this is not matched by POT_LIMIT_OMAHA_TEXT. It
	 * also differs from OMAHA_HIGH_LOW_TEXT ("Omaha H/L").
	 */
	public static final String HILO_POT_LIMIT_OMAHA_TEXT = "Omaha Hi/Lo pot limit";

	/**
	 * ticket keyword for buyin line
	 */
	public static final String TOURNAMENT_TICKET = "Ticket";

	/**
	 * This begins with SEPARATOR_RAKE_BUYIN (" + "). Splitting a buy-in line on that separator
	 * also cuts here, leaving "Ticket" as a part.
	 */
	public static final String PLUS_TOURNAMENT_TICKET = " + Ticket";

	/**
	 * This also begins with " + ", so a split on SEPARATOR_RAKE_BUYIN yields "Bounty" as a
	 * separate part.
	 */
	public static final String PLUS_BOUNTY_TICKET = " + Bounty";

	/** euro keyword for buyin summary line */
	public static final String EURO_TEXT1 = "\u20ac";

	/**
	 * French and English forms of the same qualification marker. Summaries may carry either, so
	 * both need checking.
	 */
	public static final String QUALIFY_TEXT_1 = "Sur qualification";
	public static final String QUALIFY_TEXT_2 = "Qualified only";
	/**
	 * French and English forms of the ticket-only buy-in. The next line is the English one.
	 */
	public static final String BUY_IN_WITH_TICKET_ONLY = "Ticket uniquement";
	public static final String BUY_IN_WITH_TICKET_ONLY_2 = "Ticket only";

	/**
	 * FREEROLL keyword for summary, when the buy in amount is not visible
	 */
	public static final String FREEROLL_TEXT = "Gratuit";

	/** 
	 * ID session prefix SUMMARY last line
	 */
	public static final String SESSION_ID_SUMMARY_LAST_PREFIX = "(";
	/** 
	 * ID session prefix SUMMARY last line
	 */
	public static final String SESSION_ID_SUMMARY_SUFFIX = ")";

	/** 
	 * rebuy line prefix
	 */
	public static final String REBUY_TOURNAMENT_SUMMARY_PREFIX = "Rebuy cost : ";
	/** 
	 * addon line prefix
	 */
	public static final String ADDON_TOURNAMENT_SUMMARY_PREFIX = "Addon cost : ";
	/** 
	 * number rebuy line prefix
	 */
	public static final String NB_REBUY_TOURNAMENT_SUMMARY_PREFIX = "Your rebuys : ";
	/** 
	 * number addon line prefix
	 */
	public static final String NB_ADDON_TOURNAMENT_SUMMARY_PREFIX = "Your addons : ";
	/** 
	 * number entries line prefix
	 */
	public static final String NB_ENTRIES_PREFIX = "Registered players : ";
	/** 
	 * total pool line prefix
	 */
	public static final String PRICEPOOL_PREFIX = "Prizepool : ";

	/** 
	 * Finish line prefix
	 */
	public static final String FINISH_PLACE_PREFIX = "You finished in ";
	/** 
	 * Finish line suffix
	 */
	public static final String FINISH_PLACE_SUFFIX = " place";

	/** 
	 * Win summary line prefix
	 */
	public static final String HERO_WIN_SUMMARY_PREFIX = "You won ";

	/**
	 * This starts with HERO_WIN_SUMMARY_PREFIX ("You won "). Test it first, or a bounty line is
	 * read as a prize win.
	 */
	public static final String BOUNTY_SUMMARY_PREFIX = "You won Bounty ";

	/** 
	 * shootout keyword
	 */
	public static final String SHOOTOUT_TEXT = "Shootout";

	/** 
	 * expresso nitro keyword
	 */
	public static final String EXPRESSO_NITRO_TEXT = "Expresso Nitro";
	
	/** 
	 * expresso series keyword
	 */
	public static final String EXPRESSO_SERIES_TEXT = "Expresso W.SERIES";
	
	/** 
	 * mode prefix
	 */	
	public static final String MODE_PREFIX = "Mode : ";

	/** 
	 * type prefix
	 */	
	public static final String TYPE_PREFIX = "Type : ";

	/** 
	 * Super turbo
	 */	
	public static final String MODE_SUPER_TURBO = "madtilt";
	
	/** 
	 * MODE KNOCKOUT
	 */	
	public static final String MODE_KO = "knockout";
	
	/** 
	 * STRUCT PREFIX
	 */	
	public static final String STRUCTURE_PREFIX = "Speed : ";

	/** 
	 * struct turbo
	 */	
	public static final String STRUCTURE_TURBO = "turbo";

	/** 
	 * struct semi turbo
	 */	
	public static final String STRUCTURE_SEMI_TURBO = "semiturbo";
	
	/** 
	 * struct normal
	 */	
	public static final String STRUCTURE_NORMAL = "normal";
	
	
	/** 
	 * deepstack tournament keyword
	 */
	public static final String  NAME_DEEPSTACK = "Deepstack";

	/** 
	 * out of position keyword
	 */
	public static final String  OUT_OF_POSITION = " out of position";
	
}
