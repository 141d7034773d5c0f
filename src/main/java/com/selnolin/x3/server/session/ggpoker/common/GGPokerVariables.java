/*
 * Holds the fixed text markers used to recognise and cut apart GGPoker hand-history and
 * tournament-summary lines: game and limit names, street headings, action verbs, seat, chip and
 * card delimiters, currency symbols and tournament result phrases. Every field of an interface is
 * implicitly public static final, so classes that implement it, such as the import service, read
 * these values unqualified and cannot change them. Many come in prefix/suffix pairs whose text
 * between them is the wanted value. Changing a value changes which lines are recognised.
 */
package com.selnolin.x3.server.session.ggpoker.common;

import com.selnolin.x3.common.GlobalVariables;

/**
 * The Interface GGPokerVariables.
 */
public interface GGPokerVariables extends GlobalVariables{

	// les variables de types String
	String FILTER_ENTETE_FICHIER = "Table";
	String FILTER_ENTETE_SUMMARY = "Tournament #";
		
	String NO_LIMIT_HOLD_EM_TEXT = "Hold'em No Limit";
	String POT_LIMIT_HOLD_EM_TEXT = "Hold'em Pot Limit";
	String LIMIT_HOLD_EM_TEXT = "Hold'em Limit";
	String POT_LIMIT_OMAHA_TEXT = "Omaha Pot Limit";
	
	String OMAHA_HI_LOW_TEXT = "Omaha Hi/Lo";
	String LIMIT_OMAHA_TEXT = "Omaha Limit";
	String CAP_TEXT = "CAP";
	
	String NB_SEAT_SUFFIX = "-max";
	
	String TOURNAMENT_TEXT_FIRSTLINE_1 = " Tournament ";
	/**
	 * Differs from TOURNAMENT_TEXT_FIRSTLINE_1 by having no leading space and ending in the single
	 * char for code point 160 instead of a plain space, so the two match differently spaced first
	 * lines.
	 */
	String TOURNAMENT_TEXT_FIRSTLINE_2 = "Tournament" + Character.toChars(160)[0];
	
	String SESSION_ID_TOURNAMENT_PREFIX = "Tournament #";
	String SESSION_ID_TOURNAMENT_SUFFIX = ",";
	
	/**
	 * In a header such as "Poker Hand #AB12345: ...", the text between this prefix and
	 * SESSION_ID_CASHGAME_SUFFIX is "AB12345", the same span that getTextOfHand cuts before
	 * dropping the leading non-digits.
	 */
	String SESSION_ID_CASHGAME_PREFIX = "#";
	String SESSION_ID_CASHGAME_SUFFIX = ":";
	
	String TOURNAMENT_NAME_PREFIX = ", ";
	String TOURNAMENT_NAME_SUFFIX = " - Level";
	
	String HAND_ID_PREFIX = "#";
		
	String LEVEL_PREFIX = "Level ";
	
	String SEAT_PREFIX = "Seat ";
	
	/**
	 * In "Seat 3: name (1,500 in chips)", the text between SEAT_PREFIX and SEAT_SUFFIX is "3", and
	 * the text before CHIPS_SUFFIX after CHIPS_PREFIX is "1,500".
	 */
	String SEAT_SUFFIX = ": ";
	
	String PSEUDO_PREFIX = ": ";
	
	String CHIPS_SUFFIX = " in chips";
	
	String END_PSEUDO1 = ": ";
	
	String OUT_OF_HAND = ")"+ " out of hand ";
	
	String BUTTON_PREFIX1 = "Seat #";
	
	String BUTTON_SUFFIX1 = " is the button";
	
	String SHOW_PREFIX1 = "shows ";
	
	String DEALT_TO_TEXT = "Dealt to Hero";
	
	String DEALT_TO_TEXT_OPPONENT = "Dealt to ";
		
	String MUCK_TEXT = "mucked ";
		
	String REALLY_MUCK_TEXT1 = "mucks hand";
	
	String REALLY_MUCK_TEXT2 = "doesn't show hand";
	
	String WITH_TEXT = " with ";
	
	String STEP_PREFIX1 = "*** ";
	
	String PREFLOP_TEXT ="*** HOLE CARDS ***";
	
	String FLOP_TEXT = "*** FLOP *** ";
	
	String TURN_TEXT = "*** TURN *** ";
	
	String RIVER_TEXT = "*** RIVER *** ";
		
	String SHOWDOWN_TEXT = "*** SHOWDOWN ***";
	
	String SUMMARY_TEXT = "*** SUMMARY ***";
	
	/**
	 * Each of these holds a street name with one leading space and no asterisks, so it also occurs
	 * inside the starred headings, for example " FLOP" within "*** FLOP *** ".
	 */
	String STEP_PREFIX_BUG = " ";
		
	String PREFLOP_TEXT_BUG =" HOLE CARDS";
	
	String FLOP_TEXT_BUG = " FLOP";
	
	String TURN_TEXT_BUG = " TURN";
	
	String RIVER_TEXT_BUG = " RIVER";
		
	String SHOWDOWN_TEXT_BUG = " SHOWDOWN";
	
	String SUMMARY_TEXT_BUG = " SUMMARY";
		
	String CHECK_TEXT = "checks";
	
	String FOLD_TEXT = "folds";
	
	String RAISE_TEXT = "raises ";
	
	String TO_RAISE_TEXT = " to ";
	
	String CALL_TEXT = "calls ";
	
	String BET_TEXT = "bets ";

	String POST_ANTE_TEXT = "posts the ante ";

	String POST_SB_TEXT = "posts small blind ";
	
	String POST_BB_TEXT = "posts big blind ";
	
	String POST_SB_BB_TEXT_1 = "posts small & big blinds";

	String POST_SB_BB_TEXT_2 = "posts small & big blinds";	
	
	String AND_ALLIN_TEXT = " and is all-in";
	
	String COLLECTED_TEXT_1 = "collected ";
	
	String COLLECTED_TEXT_2 = " from ";
	
	String UNCALLED_BET_TEXT = "Uncalled bet (";
	
	String TOTAL_POT_PREFIX = "Total pot ";
	
	String TOTAL_POT_SUFFIX1 = " ";
	
	String SIDE_POT_SUFFIX = ". ";
	
	/**
	 * Holds the same text as COLLECTED_TEXT_1, so a line containing either marker contains the
	 * other.
	 */
	String WIN_PREFIX = "collected ";
	
	String WIN_SUFFIX = " ";
	
	String WIN_SUMMARY_PREFIX = " collected (";
	
	String RETURN_TO_TEXT = ") returned to ";
	
	String RAKE_PREFIX_CG = " | Rake ";
	
	String RAKE_SUFFIX_CG = "|";
	
	String CASHOUT_TEXT_PREFIX = "cashed out the hand for ";
	
	String CASHOUT_TEXT_SUFFIX = "| Cash Out Fee";
	
	String CHAT_PREFIX = "said, \"";
	
	String CHAT_SUFFIX = "\"";
	
	String USELESS_CONTAINS1 = " leaves the table";
	
	String USELESS_CONTAINS2 = " will be allowed to play after the button";
	
	String USELESS_CONTAINS3 = " has returned";
	
	String USELESS_CONTAINS4 = "has timed out";
	
	String USELESS_CONTAINS5 = " is sitting out";
	
	String USELESS_CONTAINS6 = "joins the table at seat #";
	
	String USELESS_CONTAINS7 = "was removed from the table";

	String USELESS_CONTAINS8 = "was removed from the table";
	
	String DECONNECT_TEXT = " is disconnected";
	
	String CONNECT_TEXT = " is connected";

	String BET_CAPPED = "Betting is capped";
	
	String TANK_TEXT = "seconds left to act";
	
	String SIT_IN_TEXT = "sits down";
	
	String SIT_OUT_TEXT = "sits out";
	
	String REBUY_TEXT = " re-buys and receives ";
		
	String ADDON_TEXT = " takes the add-on and receives ";
	
	String REBUY_AMOUNT_SUFFIX = " chips for ";
	
	String WIN_TOURNAMENT_PREFIX = " wins the tournament ";
	
	String FINISH_NOPLACE = "finished the tournament";
	
	String FINISH_PLACE_PREFIX1 = "finished the tournament in ";
	
	String FINISH_PLACE_PREFIX2 = "finished the tournament in ";
	
	String FINISH_PLACE_SUFFIX1 = " place";
	
	String FINISH_PLACE_SUFFIX2 = " place";
	
	String RECEIVE_PREFIX1 = " and receives ";
	
	String RECEIVE_PREFIX2 = " and received ";
	
	String WIN_TOURNAMENT_TICKET_PREFIX1 = "wins an entry to tournament ";
	
	String WIN_TOURNAMENT_TICKET_PREFIX2 = "wins a '";
	
	String WIN_TOURNAMENT_TICKET_SUFFIX = "' ticket";
	
	String WIN_BOUNTY_PREFIX = "wins the ";

	String WIN_BOUNTY_SUFFIX = " bounty for eliminating";

	String WIN_BOUNTY_PROGRESSIF_PREFIX = "wins ";

	String WIN_BOUNTY_PROGRESSIF_SUFFIX = " for eliminating ";

	
	String SHOOTOUT_TEXT = "Match Round II";
	
	String PREFIX_NAME_TABLE_SESSION_CASH = "Table '";
	
	String SUFFIX_NAME_TABLE_SESSION_CASH = " Seat #";

	String CASH_DROP_TO_POT = "Cash Drop to Pot";
	
	// pour les tournois MTT
	
	String BUYIN_TOURNAMENT_SUMMARY_PREFIX = "Buy-in: ";
	
	String RAKE_TOURNAMENT_SUMMARY_PREFIX = "+";
	
	String NB_ENTRIES_SUFFIX = "Players";

	String PRICEPOOL_PREFIX = "Total Prize Pool: "; 
	
	String FINISH_PLACE_SUMMARY_PREFIX = "You finished the tournament in";
	
	String FINISH_PLACE_SUMMARY_SUFFIX = " place";

	String RECEIVED_PREFIX = "You received a total of ";
	
	String RECEIVED_REENTRY_PREFIX = "re-entries and received a total of ";
	
	String START_DATE_SUMMARY_PREFIX = "Tournament started ";
	
	String END_DATE_SUMMARY_SUFFIX = "Tournament finished ";
	
	String TARGET_TOURNAMENT = "Target Tournament ";
	
	String TARGET_TOURNAMENT_QUALIFY = " Target Tournament";
	
	// pour les parties cash dans la session cash
	String HAND_ID_HOMEGAMES_1 = " #";
	
	String PLAY_AGAIN_SUMMARY = ", still playing";
	
	String SPLIT_BOUNTY_PREFIX = " splitting the ";
	
	String DATE_SEPARATOR = "/";
	
    /**
     * Equal to the literal that getTextOfHand tests with startsWith, so the two must stay in step
     * for hands to be found.
     */
    String FILTER_ENTETE = "Poker Hand #";
    
    String OMAHA_HIGH_LOW_TEXT = "Omaha H/L";
    
    String RAZZ_TEXT = "Razz";

    String STUD_HIGH_LOW_TEXT = "Stud H/L";

    String BADUGI_TEXT = " Badugi ";

    String EIGHT_GAME_TEXT = "8-Game";
    
    String START_PSEUDO_SUMMARY = ": ";
    
    String END_PSEUDO_SUMMARY = " ";
    
    String BLIND_MTT_SEPARATOR = "/";
	
	// les variables de type int
	int NUMBER_ON_FILE_BEGIN = 0;
	int NUMBER_ON_FILE_END = 0;
	int currentFileNumber = 0;
	
    // les variables de type String en fin de constantes
    String LIMIT_CASHGAME_PREFIX = ": ";

    String LIMIT_CASHGAME_SUFFIX = " - ";
    
    String LIMIT_TOURNAMENT_PREFIX = ", ";

    String LIMIT_TOURNAMENT_SUFFIX = " - ";
    
    String CASHGAME_SEPARATOR_BLINDS = "/";
    
    String BUYIN_TOURNAMENT_PREFIX = " $";

    /**
     * The Unicode escapes give the yen and pound signs, each after a space, mirroring
     * BUYIN_TOURNAMENT_PREFIX for dollar buy-ins.
     */
    String BUYIN_TOURNAMENT_PREFIX2 = " \u00A5";
    
    String BUYIN_TOURNAMENT_PREFIX3 = " \u00A3";
    
    String BUYIN_TOURNAMENT_SUFFIX = " ";
    
    String GTD_SUFFIX = "GTD";
    
    String SEPARATOR_RAKE_BUYIN = "+";
    
    String CASHGAME_NAME_PREFIX_SECONDLINE = "Table '";

    String CASHGAME_NAME_SUFFIX = "'";
    
    /**
     * HOLDEM_TEXT and OMAHA_TEXT are contained in the longer game names above, so a plain contains
     * test on them is also true for those lines and must be ordered after the more specific
     * checks.
     */
    String HOLDEM_TEXT = "Hold'em";
    
    String OMAHA_TEXT = "Omaha";
    
    String MIXED_HOLDEM_OMAHA_TEXT = "Mixed PLH/PLO";
    
    String STUD_TEXT = "7 Card Stud";
    
    String FIVE_CARDS_TEXT = "5 Card Draw";

    String NO_LIMIT_TEXT = "No Limit";
    
    String POT_LIMIT_TEXT = "Pot Limit";
        
    /**
     * "Limit" occurs inside both NO_LIMIT_TEXT and POT_LIMIT_TEXT, so testing for it first would
     * also match no-limit and pot-limit games.
     */
    String LIMIT_TEXT = "Limit";
    
    String FREEROLL_TEXT = "Freeroll";
    
    String EURO_TEXT1 = "\u20AC";
    
    String EURO_TEXT2 = "EUR";
    
    String DOLLAR_TEXT1 = "$";
    
    String DOLLAR_TEXT2 = "USD";
    
    String POINTS_TEXT1 = "FPP";
    
    String YEN_TEXT1 = "\u00A5";
    
    String POINTS_TEXT2 = "FPPs";
    
    /**
     * "FP" is the start of both "FPP" and "FPPs", so a startsWith or contains test on it also
     * matches those two markers.
     */
    String POINTS_TEXT3 = "FP";
    
    String POINTS_TEXT4 = "SC";
    
    String NUM_TABLE_PREFIX = "'";
    
    String NUM_TABLE_SUFFIX = "'";

    /**
     * Matches HAND_ID_PREFIX: the hand id is the text after the first "#" and before the next ":".
     */
    String HAND_ID_SUFFIX = ":";
	
    String DATE_LAST_PREFIX = " - ";
	
	String DATE_SUFFIX = "[";
	
	String LEVEL_SUFFIX = " ";
	
	String BLIND_MTT_PREFIX = "(";
	
	String BLIND_MTT_SUFFIX = ") -";
	
	int BLIND_MTT_NB_TIME_PREFIX_BIS = 0;
	
	String PSEUDO_SUFFIX = " (";

	String CHIPS_PREFIX = " (";
	
	String END_PSEUDO2 = " ";
	
	String CARDS_COMMUNITY_PREFIX = "[";
	
	String CARDS_COMMUNITY_SUFFIX = "]";
	
	String CARDS_PREFIX = "[";
	
	String CARDS_SUFFIX = "]";
	
	/**
	 * Unlike DEALT_TO_TEXT, which includes the fixed name Hero, DEALT_TO_TEXT_OPPONENT leaves the
	 * name open; it ends where this " [" begins, just before the bracketed cards.
	 */
	String DEALT_TO_END_PSEUDO = " [";
}
