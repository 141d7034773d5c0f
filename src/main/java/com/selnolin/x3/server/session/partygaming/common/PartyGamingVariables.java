/*
 * Holds the fixed text fragments and a few integer settings used to pick apart the lines of
 * hand-history files; any class that implements the interface can use every constant by its bare
 * name, as the Peoples Network import service does when it tests each line for
 * END_OF_HAND_CONTAINS. Many entries come as prefix and suffix pairs that bound one value inside a
 * line. Others are whole marker lines, or phrases that a line only has to contain.
 */
package com.selnolin.x3.server.session.partygaming.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.session.common.ImportVariables;

/**
 * Because it extends GlobalVariables and ImportVariables, an implementing class also inherits
 * their members.
 */
public interface PartyGamingVariables extends GlobalVariables,ImportVariables
{
	/**
	 * Same value as the encoding literal that getTextOfHand passes to InputStreamReader.
	 */
	public final static String charset="UTF-8";
	/**
	 * Together with NUM_TABLE_SUFFIX, which is a single space, this encloses the table number.
	 */
	public final static String NUM_TABLE_PREFIX="Table #";
	public final static String NUM_TABLE_ERROR_PREFIX="Table Loading String";
	public final static String COIN_FLIP_TABLE_PREFIX="Table Pile ou Face"; // coin flip
	/**
	 * The French and English spellings of the same table label.
	 */
	public final static String DON_TABLE_PREFIX_1="Quitte ou Double";
	public final static String DON_TABLE_PREFIX_2="Double or Nothing";
	public final static String NUM_TABLE_SUFFIX=" ";
	/**
	 * The two header forms differ only in the capital F of "For".
	 */
	public final static String HAND_ID_PREFIX="Hand History for Game ";
	public final static String HAND_ID_PREFIX_SUPPORT="Hand History For Game ";
	public final static String HAND_ID_SUFFIX=" ";
	public final static int DATE_LINE=2;
	public final static String DATE_LAST_PREFIX=" - ";
	public final static String BLIND_MTT_PREFIX="(";
	public final static String BLIND_MTT_SUFFIX=")";
	public final static int BLIND_MTT_NB_TIME_PREFIX_BIS=0;
	/**
	 * The seat fields share delimiters: PSEUDO_PREFIX equals SEAT_SUFFIX, and CHIPS_PREFIX equals
	 * PSEUDO_SUFFIX. So in "seat 3: name (1500)" the ": " ends the seat number 3 and starts the
	 * pseudo, and the " (" ends the pseudo and starts the chips 1500.
	 */
	public final static String SEAT_PREFIX="seat ";
	public final static String SEAT_SUFFIX=": ";
	public final static String PSEUDO_PREFIX=": ";
	public final static String PSEUDO_SUFFIX=" (";
	public final static String CHIPS_PREFIX=" (";
	public final static String CHIPS_SUFFIX=")";
	public final static String END_PSEUDO1=" "; // permit for pseudo with two words
	/**
	 * Two button formats: "The button is on seat #4", or "Seat 4 is the button" built from
	 * BUTTON_PREFIX2 and BUTTON_SUFFIX2.
	 */
	public final static String BUTTON_PREFIX1="The button is on seat #";
	public final static String BUTTON_PREFIX2="Seat ";
	public final static String BUTTON_SUFFIX2=" is the button";
	/**
	 * Common start of the four street markers below. PREFLOP_TEXT is a complete marker, while the
	 * flop, turn and river markers end in a space before their bracketed cards.
	 */
	public final static String STEP_PREFIX1="** Dealing ";
	public final static String PREFLOP_TEXT="** Dealing down cards **";
	public final static String FLOP_TEXT="** Dealing Flop ** ";
	public final static String TURN_TEXT="** Dealing Turn ** ";
	public final static String RIVER_TEXT="** Dealing River ** ";
	/**
	 * Community cards and dealt cards use the same square brackets.
	 */
	public final static String CARDS_COMMUNITY_PREFIX="[";
	public final static String CARDS_COMMUNITY_SUFFIX="]";
	public final static String CARDS_PREFIX="[";
	public final static String CARDS_SUFFIX="]";
	public final static String SHOW_PREFIX1="shows ";
	public final static String DEALT_TO_TEXT="Dealt to ";
	/**
	 * Unlike CARDS_PREFIX, this has spaces on both sides of the bracket.
	 */
	public final static String DEALT_TO_END_PSEUDO=" [ ";
	public final static String MUCK_TEXT="doesn't show [ ";
	/**
	 * A second, shorter phrase alongside MUCK_TEXT, with no bracket after it.
	 */
	public final static String REALLY_MUCK_TEXT1="does not show";
	public final static String WITH_TEXT=" with ";
	public final static String CHECK_TEXT="checks";
	public final static String FOLD_TEXT="folds";
	/**
	 * With RAISE_TEXT_TO a raise reads, for example, "raises 100 to 300".
	 */
	public final static String RAISE_TEXT="raises ";
	public final static String RAISE_TEXT_TO=" to ";
	public final static String CALL_TEXT="calls ";
	public final static String BET_TEXT="bets ";
	public final static String POST_ANTE_TEXT="posts ante ";
	public final static String POST_SB_TEXT="posts small blind ";
	public final static String POST_BB_TEXT="posts big blind ";
	/**
	 * Its text begins with the whole of POST_BB_TEXT, so any line containing it also contains
	 * POST_BB_TEXT.
	 */
	public final static String POST_MISS_BB_TEXT="posts big blind + dead "; // exception BB missed
	/**
	 * Two separate all-in forms: a bracketed tag placed after an amount, and a standalone phrase.
	 */
	public final static String AND_ALLIN_TEXT=" [all in]";
	public final static String GO_ALL_IN_TEXT="is all-In";
	/**
	 * Tournament wins end in WIN_SUFFIX; WIN_SUFFIX_CASHGAME is the cash-game ending.
	 */
	public final static String WIN_PREFIX="wins ";
	public final static String WIN_SUFFIX=" chips";
	public final static String WIN_SUFFIX_CASHGAME=" from the";
	/**
	 * Singular knockout wording; the SHARED_ pair below is the plural form, where the bounty is
	 * split.
	 */
	public final static String KNOCK_OUT_TEXT="has knocked out ";
	public final static String KNOCK_OUT_AMOUNT_PREFIX=" and won a ";
	public final static String KNOCK_OUT_AMOUNT_SUFFIX=" bounty prize";
	public final static String SHARED_KNOCK_OUT_TEXT="have knocked out ";
	public final static String SHARED_KNOCK_OUT_AMOUNT_PREFIX=" and won an equal share of the ";
	public final static String NUMBER_OF_PLAYERS_TEXT="Total number of players :";
	/**
	 * Same word as TOURNAMENT_TEXT_SECONDLINE, followed by a colon.
	 */
	public final static String USELESS_START2="Trny:";
	public final static String BALANCE_TEXT=" balance ";
	public final static String COLLECTED_TEXT=" collected ";
	public final static String USELESS_START3="Blinds(";
	public final static String USELESS_START4="Blinds-Antes(";
	/**
	 * Phrases that mark a line to be matched by containment. USELESS_CONTAINS5 and
	 * USELESS_CONTAINS9 differ only by a leading space. USELESS_CONTAINS11 and USELESS_CONTAINS12
	 * differ only in "time bank" against "timebank".
	 */
	public final static String USELESS_CONTAINS1=" time bank for this hand";
	public final static String USELESS_CONTAINS2="did not respond in time";
	public final static String USELESS_CONTAINS3="has left the table.";//left
	public final static String USELESS_CONTAINS4="could not respond in time.";
	public final static String USELESS_CONTAINS5="has joined the table";
	public final static String USELESS_CONTAINS6="is sitting out";
	public final static String USELESS_CONTAINS7="has been reconnected and has ";
	public final static String USELESS_CONTAINS8=" is disconnected. We will wait for ";
	public final static String USELESS_CONTAINS9=" has joined the table";
	public final static String USELESS_CONTAINS10=" has been moved from table ";
	public final static String USELESS_CONTAINS11="Your time bank will be activated ";
	public final static String USELESS_CONTAINS12="Your timebank will be activated "; // with or without blank
	public final static String USELESS_CONTAINS13=" abandon rapide";
	public final static String USELESS_CONTAINS14="Currently you do not have any time left ";
	public final static String USELESS_CONTAINS15="will be using their time bank"; 
	/**
	 * Contains two spaces after "Congratulations", so only an exact text matches.
	 */
	public final static String USELESS_LINE_1="Congratulations  Players, you have reached the Final Table";
	public final static String USELESS_START1="There will be a break in ";
	public final static String EQUALS_PRIZE_LINE="The tournament is now finished as the remaining prizes are of equal value.";
	public final static String CHAT_PREFIX=":";
	/**
	 * A finish line is built as prefix, place, then one of the three endings, optionally followed
	 * by an amount from FINISH_AMOUNT_PREFIX_1 or FINISH_AMOUNT_PREFIX_2.
	 */
	public final static String FINISH_PLACE_PREFIX="finished in ";
	public final static String FINISH_PLACE_SUFFIX_1=" place";
	public final static String FINISH_PLACE_SUFFIX_2=" on this table";
	public final static String FINISH_PLACE_SUFFIX_3=".";
	public final static String FINISH_AMOUNT_PREFIX_1=" and received ";
	public final static String FINISH_AMOUNT_PREFIX_2=" and won ";
	public final static String FINISH_AMOUNT_TICKET_PREFIX_1="Votre place"; // ticket win!
	public final static String FINISH_AMOUNT_TICKET_PREFIX_2=" Package"; // ticket win 2!
	public final static String FINISH_AMOUNT_TOURNAMENT_1=" in Tournament"; // ticket win!
	public final static String FINISH_AMOUNT_TOURNAMENT_2=" Tournament"; // ticket win 2!
	public final static String PLAYER_FINISHED_PREFIX="Player ";
	public final static String CONGRATS_PREFIX="Congratulations, ";
	public final static String CONGRATS_WIN_PREFIX="! You won ";
	/**
	 * getTextOfHand treats any line that starts with this as a hand header and reads the hand
	 * number right after these six characters.
	 */
	public final static String END_OF_HAND_CONTAINS="Game #";
	public final static String END_OF_HAND_CONTAINS2="#Game ";
	public final static String END_OF_HAND_CONTAINS3=" starts.";
	/**
	 * The surrounding spaces in these tournament markers keep them from matching inside longer
	 * words.
	 */
	public final static String TOURNAMENT_TEXT_SECONDLINE="Trny";
	public final static String TOURNAMENT_TEXT_SECONDLINE_2=" Buy-in ";
	public final static String TOURNAMENT_TEXT_SECONDLINE_3=" Tourney ";
	public final static String TOURNAMENT_TEXT_THIRDLINE_1=" freeroll ";
	public final static String TOURNAMENT_TEXT_THIRDLINE_2=" tournoi ";
	public final static String TOURNAMENT_TEXT_CASHBOOSTER=" Cash Booster ";
	public final static String TOURNAMENT_TEXT_SNG=" Sit & Go ";
	/**
	 * Euro sign, written as a Unicode escape; EURO_TEXT2 and BUYIN_TOURNAMENT_PREFIX_1 hold the
	 * same character.
	 */
	public final static String LIMIT_CASHGAME_PREFIX="\u20ac";
	public final static String LIMIT_CASHGAME_SUFFIX=" - ";
	public final static String LIMIT_TOURNAMENT_SUFFIX=":";
	/**
	 * This is USELESS_START2 with a leading space.
	 */
	public final static String SESSION_ID_TOURNAMENT_PREFIX=" Trny:";
	public final static String SESSION_ID_TOURNAMENT_SUFFIX=" ";
	public final static int SESSION_ID_TOURNAMENT_NB_TIRET_STOP=0;
	public final static int SESSION_ID_TOURNAMENT_SUB_INDEX=0;
	public final static String BUYIN_TOURNAMENT_PREFIX_1="\u20ac";
	public final static String BUYIN_TOURNAMENT_PREFIX_2="$";
	public final static String BUYIN_TOURNAMENT_SUFFIX=" Buy-in ";
	/**
	 * Spelled without the hyphen, as opposed to BUYIN_TOURNAMENT_SUFFIX.
	 */
	public final static String BUYIN_TOURNAMENT_SUFFIX_SUPPORT="Buyin ";
	public final static String TOURNAMENT_NAME_SUFFIX=" Buy-in";
	public final static String NAME_ROOM_OF_PARTYGAMING="PartyGaming";
	/**
	 * Shorter names occur inside longer ones: "Texas Hold'em" is inside the NL and PL Hold'em
	 * texts, and "Omaha" is inside "PL Omaha" and "Omaha H/L". A containment test for the short
	 * name therefore also succeeds on the longer names.
	 */
	public final static String NO_LIMIT_HOLDEM_TEXT="NL Texas Hold'em";
	public final static String POT_LIMIT_HOLDEM_TEXT="PL Texas Hold'em";
	public final static String LIMIT_HOLDEM_TEXT="Texas Hold'em";
	public final static String POT_LIMIT_OMAHA_TEXT="PL Omaha";
	public final static String POT_LIMIT_OMAHA_TEXT2="PLOmaha";
	public final static String LIMIT_OMAHA_TEXT="Omaha";
	public final static String MIXED_HOLDEM_OMAHA_TEXT="Mixed PLH/PLO";
	public final static String FIVE_CARDS_TEXT="5 Card Draw";
	public final static String OMAHA_HIGH_LOW_TEXT="Omaha H/L";
	public final static String RAZZ_TEXT="Razz";
	public final static String STUD_TEXT="Stud Hi";
	public final static String STUD_HIGH_LOW_TEXT="Stud H/L";
	/**
	 * Begins with a comma rather than a space.
	 */
	public final static String PLAY_MONEY_TEXT=",Playmoney";
	public final static String REAL_MONEY_TEXT="Real Money";
	/**
	 * Each currency has a symbol form and a code form, except the pound, which has only its
	 * symbol.
	 */
	public final static String EURO_TEXT1="EUR";
	public final static String EURO_TEXT2="\u20ac";
	public final static String DOLLAR_TEXT1="$";
	public final static String DOLLAR_TEXT2="USD";
	public final static String POUND_TEXT1="\u00a3";
	/**
	 * The same table word in several languages, each with a trailing space before the table name.
	 */
	public final static String TABLE_SPACE="Table ";
	public final static String TABLE_SPACE_PT="Tabela ";
	public final static String TABLE_SPACE_IT="Tavolo ";
	public final static String TABLE_SPACE_ES="Mesa ";
	public final static String TABLE_SPACE_DE="Tisch ";
	public final static String TABLE_SPACE_ND="Tafel ";
	public final static String SUFFIX_NAME_TABLE_SESSION_CASH=" (";
	public final static String BLIND_MTT_SEPARATOR="/";
	public final static String SB_DONT_PLAY="There is no Small Blind in this hand";
	public final static String REBUY_PSEUDO_PREFIX="Rebuy: ";
	/**
	 * Begins with two spaces.
	 */
	public final static String REBUY_AMOUNT_PREFIX="  rebuys ";
}
