/*
 * Constant strings and numbers matched against hand-history text. As interface fields they are
 * implicitly public, static and final, so a class implementing the interface, as the import
 * service does, uses them unqualified alongside those inherited from GlobalVariables and
 * ImportVariables.
 */
package com.selnolin.x3.server.session.eightpoker.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.session.common.ImportVariables;

public interface EightPokerVariables extends GlobalVariables, ImportVariables {


	/**
	 * Passed to InputStreamReader by getTextOfHand; decoding as UTF-8 turns a multi-byte sequence,
	 * such as the character in EURO_TEXT1, into one char whatever the platform default charset is.
	 */
	public static final String charset = "UTF-8";
	/**
	 * Holds the same text as the literal isEntete searches for, so a line containing it counts as
	 * a hand header; SESSION_ID_CASHGAME_PREFIX also contains this text, so any line holding that
	 * prefix is a header too.
	 */
	public static final String FILTER_ENTETE_FILE_EN = "#Game No ";
	
	public static final String FILTER_ENTETE_SUMMARY_EN = "Tournament Summary *****";

	public static final String SUMMARY_TID = "Tournament ID: ";
	public static final String SUMMARY_BUYIN = "Buy-In: ";
	public static final String SUMMARY_REBUY = "Rebuy: ";
	public static final String SUMMARY_ADDON = "Add-On: ";
	public static final String SUMMARY_PERFORMED = " performed ";

	public static final String SUMMARY_FINISHED = " finished ";

	public static final String SUMMARY_WON = " and won ";
	public static final String NAME_FILE_SNG = " Sit & Go ";
	public static final String NAME_FILE_MTT = " Tournament ";
	public static final String NAME_NBSEATS = "-Handed ";
	/**
	 * The two seat-count markers differ only in a hyphen or a space before "Handed ", so text in
	 * either form needs its own constant.
	 */
	public static final String NAME_NBSEATS2 = " Handed ";
	public static final String NAME_HEADS_UP = "Heads Up";
	public static final String SUFFIX_NBSEATS = " Max ";
	public static final String REAL_MONEY = " (Real Money)";
	public static final String HOLDEM_TEXT = "Holdem";
	public static final String OMAHA_TEXT = "Omaha";
	public static final String STUD_TEXT = "7 Card Stud";
	public static final String FIVE_CARDS_TEXT = "5 Card Draw";
	/**
	 * NLH_TEXT, PLH_TEXT and FLH_TEXT all contain HOLDEM_TEXT, and PLO_TEXT and
	 * OMAHA_HIGH_LOW_TEXT contain OMAHA_TEXT, so a contains test on a short name also matches the
	 * longer ones.
	 */
	public static final String NLH_TEXT = "No Limit Holdem";
	public static final String PLH_TEXT = "Pot Limit Holdem";
	public static final String FLH_TEXT = "Fix Limit Holdem";
	public static final String PLO_TEXT = "Pot Limit Omaha";
	public static final String OMAHA_HIGH_LOW_TEXT = "Omaha H/L";
	public static final String RAZZ_TEXT = "Razz";
	public static final String STUD_HIGH_LOW_TEXT = "Stud H/L";
	public static final String BADUGI_TEXT = "Badugi ";
	/**
	 * "Freeroll" contains "Free", so any text matching FREEROLL_TEXT by contains also matches
	 * FREEROLL_TEXT3.
	 */
	public static final String FREEROLL_TEXT = "Freeroll";
	public static final String FREEROLL_TEXT2 = "Gratuit";
	public static final String FREEROLL_TEXT3 = "Free";
	public static final String FREEROLL_TEXT4 = "Gratis";
	public static final String EURO_TEXT1 = "€";
	public static final String EURO_TEXT2 = "EUR";
	public static final String DOLLAR_TEXT1 = "$";
	public static final String DOLLAR_TEXT2 = "USD";
	/**
	 * The text between this prefix and the single-space suffix in " - Table #4 x" is "4".
	 */
	public static final String NUM_TABLE_PREFIX = " - Table #";
	public static final String NUM_TABLE_SUFFIX = " ";
	public static final String HAND_ID_SUFFIX = " -";
	public static final String SESSION_NAME_PREFIX = "** 888.";
	public static final String SESSION_NAME_SUFFIX = "Hand History";
	public static final String DATE_LAST_PREFIX = "- *** ";
	public static final String BLIND_SUFFIX = " Blinds";
	public static final int BLIND_MTT_NB_TIME_PREFIX_BIS = 0;
	public static final String LEVEL_SUFFIX = " ";
	public static final String PSEUDO_SUFFIX = " (";
	public static final String CHIPS_PREFIX = " (";
	public static final String CARDS_COMMUNITY_PREFIX = "[";
	public static final String CARDS_COMMUNITY_SUFFIX = "]";
	public static final String CARDS_PREFIX = "[";
	public static final String CARDS_SUFFIX = "]";
	/**
	 * This is CARDS_PREFIX with a leading space.
	 */
	public static final String DEALT_TO_END_PSEUDO = " [";
	/**
	 * The flop, turn and river markers end in "[ ", the opening bracket plus a space, while the
	 * preflop and summary markers carry no bracket.
	 */
	public static final String PREFLOP_TEXT = "** Dealing down cards **";
	public static final String FLOP_TEXT = "** Dealing flop ** [ ";
	public static final String TURN_TEXT = "** Dealing turn ** [ ";
	public static final String RIVER_TEXT = "** Dealing river ** [ ";
	public static final String SHOWDOWN_TEXT = "** Summary **";
	public static final String LIMIT_CASHGAME_PREFIX = ": ";
	public static final String LIMIT_CASHGAME_SUFFIX = " - ";
	public static final String LIMIT_TOURNAMENT_PREFIX = ", ";
	public static final String LIMIT_TOURNAMENT_SUFFIX = " - ";
	public static final String CASHGAME_SEPARATOR_BLINDS = "/";
	public static final String CASHGAME_BLIND_SUFFIX = "Blinds";
	public static final String BUYIN_TOURNAMENT_PREFIX = " ";
	public static final String BUYIN_TOURNAMENT_SUFFIX = " - ";
	public static final String SEPARATOR_RAKE_BUYIN = "+";
	public static final String START_PSEUDO_SUMMARY = ": ";
	public static final String END_PSEUDO_SUMMARY = " ";
	public static final String BLIND_MTT_SEPARATOR = "/";
	public static final int NUMBER_ON_FILE_BEGIN = 0;
	public static final int NUMBER_ON_FILE_END = 0; 
	public static final String TICKET_FR_STEP = "FR Step ";
	public static final String TICKET_FR_STEP_SUFFIX = " ";
	/**
	 * getTextOfHand takes the text after the first occurrence of this marker in a header line and
	 * parses it, trimmed, as the hand number; SESSION_ID_TOURNAMENT_PREFIX holds the same string.
	 */
	public static final String TOURNAMENT_TEXT_FIRSTLINE = "Tournament #";
	public static final String SESSION_ID_TOURNAMENT_PREFIX = "Tournament #";
	public static final String SESSION_ID_TOURNAMENT_SUFFIX = " ";
	public static final String SESSION_ID_CASHGAME_PREFIX = "#Game No : ";
	public static final String HAND_ID_PREFIX = "#";	
	public static final String SEAT_PREFIX = "Seat ";
	public static final String SEAT_SUFFIX = ": ";
	public static final String PSEUDO_PREFIX = ": ";
	public static final String CHIPS_SUFFIX = " )";
	public static final String END_PSEUDO = " ";
	public static final String BUTTON_PREFIX= "Seat ";
	public static final String BUTTON_SUFFIX= " is the button";
	public static final String NB_SEAT_PREFIX = "Total number of players : ";
	public static final String NAME_TABLE_PREFIX = "Table ";
	public static final String SHOW_PREFIX1 = "shows ";
	public static final String DEALT_TO_TEXT = "Dealt to ";
	public static final String REALLY_MUCK_TEXT1 = "mucks";
	public static final String REALLY_MUCK_TEXT2 = "did not show his hand";
	public static final String STEP_PREFIX1 = "** ";
	public static final String CHECK_TEXT = "checks";
	public static final String FOLD_TEXT = "folds";
	/**
	 * The markers from RAISE_TEXT to POST_BB_TEXT end in an opening bracket that POST_TEXT_SUFFIX
	 * closes, unlike CHECK_TEXT and FOLD_TEXT.
	 */
	public static final String RAISE_TEXT = "raises [";
	public static final String CALL_TEXT = "calls [";
	public static final String BET_TEXT = "bets [";
	public static final String POST_ANTE_TEXT = "posts ante [";
	public static final String POST_SB_TEXT = "posts small blind [";
	public static final String POST_TEXT_SUFFIX = "]";
	public static final String POST_BB_TEXT = "posts big blind [";
	public static final String POST_SB_BB_TEXT_1 = "posts small & big blinds";
	public static final String POST_SB_BB_TEXT_2 = "posts small & big blinds";
	public static final String POST_DEAD_SB_BB_TEXT_PREFIX = "posts dead blind [";
	public static final String POST_DEAD_SB_BB_TEXT_SUFFIX = " and big blind ";
	public static final String WIN_PREFIX = "collected [";
	public static final String CHAT_PREFIX = "chats:";

}
