/*
 * Holds the literal text fragments that appear in one network's hand-history and
 * tournament-summary files, such as hand headers, street markers, seat lines, blind posts, action
 * words and win lines, so a parser can locate and slice values out of each line. Most come in
 * prefix/suffix pairs that bracket a value, and several have an Italian or French twin for
 * localized files. Extending GlobalVariables and ImportVariables lets any class that implements
 * this interface use all three sets of constants unqualified.
 */
package com.selnolin.x3.server.session.peoplesnetwork.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.session.common.ImportVariables;

public interface PeoplesNetworkVariables extends GlobalVariables, ImportVariables {

	/**
	 * Encoding name for reading these history files; it shadows any field of the same name
	 * inherited from the parent interfaces.
	 */
	public static final String charset = "UTF-8";

	/**
	 * Header and suffix bracket the hand number, as in "Game #" + number + ": ".
	 */
	public static final String FILTER_HEADER = "Game #";
	public static final String FILTER_HEADER_SUFFIX = ": ";

	/**
	 * Summary-file markers; each precedes the value it labels, such as the tournament id, rebuy
	 * and add-on counts, finishing place and prize.
	 */
	public static final String SUMMARY_TID = "Tournament ID: ";
	public static final String SUMMARY_REBUY = "Rebuy: ";
	public static final String SUMMARY_ADDON = "Add-On: ";
	public static final String SUMMARY_PERFORMED = " performed ";
	public static final String SUMMARY_FINISHED = " finished the tournament in ";
	public static final String SUMMARY_WON = " and received ";
	public static final String SUMMARY_WON2 = " wins the tournament and receives ";

	/**
	 * Alternative spellings of the table size, so "6-Handed ", "6 Handed " and "6-max " can all be
	 * recognised, with "Heads Up" for two seats.
	 */
	public static final String NAME_NBSEATS = "-Handed ";
	public static final String NAME_NBSEATS2 = " Handed ";
	public static final String NAME_HEADS_UP = "Heads Up";
	public static final String SUFFIX_NBSEATS = "-max ";

	public static final String REAL_MONEY = " (Real Money)";

	/**
	 * Italian text that follows the player count.
	 */
	public static final String NB_PLAYERS_TEXT = " Giocatori ";

	public static final String HOLDEM_TEXT = "Holdem";
	public static final String OMAHA_TEXT = "Omaha";
	public static final String STUD_TEXT = "7 Card Stud";
	public static final String FIVE_CARDS_TEXT = "5 Card Draw";
	/**
	 * Each game label has a long form and a short form, so either wording in a header matches.
	 */
	public static final String NLH_TEXT = "Hold'em No Limit";
	public static final String NLH_TEXT2 = "No Limit";
	public static final String PLH_TEXT = "Hold'em Pot Limit";
	public static final String PLH_TEXT2 = "Pot Limit";
	public static final String FLH_TEXT = "Hold'em Fix Limit";
	public static final String FLH_TEXT2 = "Fix Limit";
	public static final String PLO_TEXT = "Omaha Pot Limit";
	public static final String OMAHA_HIGH_LOW_TEXT = "Omaha H/L";
	public static final String RAZZ_TEXT = "Razz";
	public static final String STUD_HIGH_LOW_TEXT = "Stud H/L";
	public static final String BADUGI_TEXT = "Badugi ";
	public static final String FREEROLL_TEXT = "Freeroll";
	/**
	 * French twin of the freeroll marker.
	 */
	public static final String FREEROLL_TEXT2 = "Gratuit";
	/**
	 * Currency is detected either by symbol or by ISO code.
	 */
	public static final String EURO_TEXT1 = "€";
	public static final String EURO_TEXT2 = "EUR";
	public static final String DOLLAR_TEXT1 = "$";
	public static final String DOLLAR_TEXT2 = "USD";

	/**
	 * The table number ends at a quote in cash-game headers but at " - " in tournament headers.
	 */
	public static final String NUM_TABLE_SUFFIX_CASHGAME = "'";
	public static final String NUM_TABLE_SUFFIX_TOURNAMENT = " - ";

	public static final String HAND_ID_PREFIX_2 = "#";

	public static final String DATE_LAST_PREFIX = "- *** ";

	public static final String BLIND_PREFIX = "(";
	public static final String BLIND_SUFFIX = ")";
	/**
	 * Interface fields are implicitly public static final, so this int and the two below are
	 * compile-time constants.
	 */
	public static final int BLIND_MTT_NB_TIME_PREFIX_BIS = 0;

	public static final String LEVEL_SUFFIX = " ";

	public static final String CHIPS_PREFIX = " (";
	public static final String CARDS_COMMUNITY_PREFIX = "[";
	public static final String CARDS_COMMUNITY_SUFFIX = "]";
	public static final String CARDS_PREFIX = "[";
	public static final String CARDS_SUFFIX = "]";

	/**
	 * Ends the player name on a "Dealt to " line, where the hole cards follow in brackets.
	 */
	public static final String DEALT_TO_END_PSEUDO = " [";

	/**
	 * Street markers that split a hand into phases; each is matched as the whole marker text.
	 */
	public static final String PREFLOP_TEXT = "*** HOLECARDS ***";
	public static final String FLOP_TEXT = "*** FLOP ***";
	public static final String TURN_TEXT = "*** TURN ***";
	public static final String RIVER_TEXT = "*** RIVER ***";
	public static final String SUMMARY_TEXT = "*** SUMMARY ***";
	public static final String SHOWDOWN_TEXT = "*** SHOWDOWN ***";

	/**
	 * Cash-game and tournament headers start the limit text after different delimiters but both
	 * end it at " - ".
	 */
	public static final String LIMIT_CASHGAME_PREFIX = ": ";
	public static final String LIMIT_CASHGAME_SUFFIX = " - ";

	public static final String LIMIT_TOURNAMENT_PREFIX = ", ";
	public static final String LIMIT_TOURNAMENT_SUFFIX = " - ";

	public static final String SESSION_ID_CASHGAME_PREFIX_2 = "#";

	/**
	 * Cash-game blinds are written as " (" + small + "/" + big + ") - ", for example " (0.01/0.02)
	 * - ".
	 */
	public static final String CASHGAME_SEPARATOR_BLINDS = "/";
	public static final String CASHGAME_BLIND_PREFIX = " (";
	public static final String CASHGAME_BLIND_SUFFIX = ") - ";

	/**
	 * Tournament buy-in sits between " Buyin" and " Seat #", with "+" separating the two amounts;
	 * "Free" and "Free-Sat" replace the amount for entries without one.
	 */
	public static final String BUYIN_TOURNAMENT_PREFIX = " Buyin";
	public static final String BUYIN_TOURNAMENT_SUFFIX = " Seat #";
	public static final String SEPARATOR_RAKE_BUYIN = "+";
	public static final String BUYIN_FREE_TEXT = "Free";
	public static final String BUYIN_FREESAT_TEXT = "Free-Sat";

	public static final String START_PSEUDO_SUMMARY = ": ";
	public static final String END_PSEUDO_SUMMARY = " ";

	public static final String BLIND_MTT_SEPARATOR ="/";

	// Fichier

	public static final int NUMBER_ON_FILE_BEGIN = 0;
	public static final int NUMBER_ON_FILE_END = 0;

	public static final String TICKET_FR_STEP = "FR Step ";
	public static final String TICKET_FR_STEP_SUFFIX = " ";
	public static final String SESSION_ID_TOURNAMENT_PREFIX = "Tournament ID";
	public static final String SESSION_ID_TOURNAMENT_SUFFIX = " ";
	public static final String SESSION_ID_CASHGAME_PREFIX = "Table ID:";
	public static final String HAND_ID_PREFIX_1 = "#";
	/**
	 * A seat line is read as "Seat 3: Bob (1500 in chips)": the seat number sits between "Seat "
	 * and ": ", the name ends at " (", and the stack ends at "in chips)".
	 */
	public static final String SEAT_PREFIX = "Seat ";
	public static final String SEAT_SUFFIX = ": ";

	public static final String PSEUDO_PREFIX = ": ";

	public static final String PSEUDO_SUFFIX = " (";
	public static final String CHIPS_SUFFIX = "in chips)";
	public static final String END_PSEUDO1 = ":";

	/**
	 * The button seat number sits between "Seat #" and " is the button".
	 */
	public static final String BUTTON_PREFIX = "Seat #";
	public static final String BUTTON_SUFFIX = " is the button";

	public static final String NB_SEAT_PREFIX = "Total number of players : ";

	public static final String NAME_TABLE_PREFIX = "Table '";
	public static final String NAME_TABLE_SUFFIX = "' ";

	public static final String SHOW_PREFIX = "shows ";
	public static final String SHOWED_PREFIX = "showed ";
	public static final String DEALT_TO_TEXT = "Dealt to ";
	/**
	 * Italian twin of "Dealt to ".
	 */
	public static final String DEALT_TO_TEXT_IT = "Distribuite a ";

	/**
	 * Either wording marks a player who mucked.
	 */
	public static final String REALLY_MUCK_TEXT1 = "mucked";
	public static final String REALLY_MUCK_TEXT2 = "mucks hand";

	public static final String STEP_PREFIX = "*** ";

	public static final String CHECK_TEXT = "checks";
	public static final String FOLD_TEXT = "folds";
	/**
	 * The trailing space on raise, call, bet and all-in markers means an amount follows; check and
	 * fold carry none.
	 */
	public static final String RAISE_TEXT = "raises ";
	public static final String CALL_TEXT = "calls ";
	public static final String BET_TEXT = "bets ";
	public static final String ALLIN_TEXT = "goes all-in ";
	public static final String ALLIN_TEXT2 = " and is all-in";

	public static final String POST_ANTE_TEXT = "posts ante ";
	public static final String POST_ANTE_TEXT_IT = "punta ante ";

	public static final String POST_SB_TEXT = "posts small blind";
	public static final String POST_SB_TEXT_IT = "punta small blind";
	public static final String POST_TEXT_SUFFIX = "]";
	public static final String NO_POST_TEXT="did not post blind";

	/**
	 * Two forms of the big-blind post: with a trailing space when an amount follows and without
	 * when it does not.
	 */
	public static final String POST_BB_TEXT = "posts big blind ";
	public static final String POST_BB_TEXT_IT = "punta big blind ";
	public static final String POST_BB_TEXT_NO_AMOUNT = "posts big blind";
	public static final String POST_BB_TEXT_NO_AMOUNT_IT = "punta big blind";
	public static final String POST_SB_BB_TEXT_1 = "posts small & big blinds";
	/**
	 * Both combined-blind markers hold the same text, so a check against either matches the same
	 * lines.
	 */
	public static final String POST_SB_BB_TEXT_2 = "posts small & big blinds";

	/**
	 * A dead-blind post is read as "posts dead blind " + amount + " and big blind " + amount.
	 */
	public static final String POST_DEAD_SB_BB_TEXT_PREFIX = "posts dead blind ";
	public static final String POST_DEAD_SB_BB_TEXT_SUFFIX = " and big blind ";

	/**
	 * Winnings sit inside parentheses after "collected (" on action lines or "and won (" on
	 * summary lines.
	 */
	public static final String WIN_PREFIX = "collected (";
	public static final String WIN_SUFFIX = ")";
	public static final String WON_PREFIX = "and won (";
	public static final String WON_SUFFIX = ")";

	public static final String CHAT_PREFIX = "chats:";

	/**
	 * The returned amount sits between "Uncalled bet (" and ") returned to", and the player name
	 * follows.
	 */
	public static final String UNCALLED_BET_TEXT = "Uncalled bet (";
	public static final String RETURN_TO_TEXT = ") returned to";

}
