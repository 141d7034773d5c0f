/*
 * Literal text markers for parsing this site's hand-history files: prefix/suffix pairs that
 * bracket a field, plus labels for game types, currencies, streets and actions. Extending
 * GlobalVariables lets an implementing class use both sets of constants by simple name. Markers
 * are matched as exact text, so leading and trailing spaces are part of each value.
 */
package com.selnolin.x3.server.session.cake.common;

import com.selnolin.x3.common.GlobalVariables;

public interface CakeVariables extends GlobalVariables {
	
	/**
	 * A standard charset name, accepted by Java's charset lookup.
	 */
	public static final String charset ="UTF-8";
	
	public static final String FILTER_ENTETE_FICHIER_EN_1= "Hand#";
	
	
	public static final String NO_LIMIT_HOLD_EM_TEXT = "NL Hold'em";
	public static final String POT_LIMIT_HOLD_EM_TEXT =  "PL Hold'em";
	public static final String LIMIT_HOLD_EM_TEXT = "FL Hold'em";
	
	public static final String POT_LIMIT_OMAHA_TEXT =  "PL Omaha";
	public static final String LIMIT_OMAHA_TEXT = "FL Omaha";
	
	public static final String STUD_TEXT =  "7 Card Stud";
	public static final String FIVE_CARDS_TEXT = "5 Card Draw";
	
	/**
	 * Each short limit label is the start of the matching game label, e.g. "NL Hold'em" begins
	 * with "NL", so a startsWith test on the short form also accepts the full one.
	 */
	public static final String NO_LIMIT_TEXT = "NL";
	public static final String POT_LIMIT_TEXT = "PL";
	public static final String LIMIT_TEXT = "FL";
	
	public static final String OMAHA_HIGH_LOW_TEXT = "Omaha H/L";
	public static final String RAZZ_TEXT = "Razz";
	public static final String STUD_HIGH_LOW_TEXT = "Stud H/L";
	/**
	 * Padded with a space on each side, so a contains test finds the word only where it stands
	 * alone between spaces.
	 */
	public static final String BADUGI_TEXT = " Badugi ";

	public static final String FREEROLL_TEXT = "Freeroll";

	public static final String EURO_TEXT1=  "€";public static final String EURO_TEXT2= "EUR";
	public static final String DOLLAR_TEXT1="$"; public static final String DOLLAR_TEXT2= "USD";
	/**
	 * "FP" is the start of "FPP", which is the start of "FPPs", so a startsWith or contains test
	 * has to try the longer forms first to tell them apart.
	 */
	public static final String POINTS_TEXT1 = "FPP"; 
	public static final String POINTS_TEXT2 = "FPPs";
	public static final String POINTS_TEXT3 = "FP";			
	
	/**
	 * local|" "|num_table (1 or several number)|"'"|buyin
	 */
	public static final String NUM_TABLE_PREFIX= " ";
	/**
	 * local|" "|num_table (1 or several number)|"'"|buyin
	 */
	public static final String NUM_TABLE_SUFFIX= "'";
	
	/**
	 * local|"#"|numero origine|" -"|
	 */
	public static final String HAND_ID_PREFIX_2 = "#";
	/**
	 * local|"#"|numero origine|" -"|
	 */
	public static final String HAND_ID_SUFFIX = " -";


	/**
	 * fichier CG local|" -- "|date Dernière main jouée|"["|name_table|"]"|Seat
	 */
	public static final String DATE_LAST_PREFIX = " -- ";
	/**
	 * fichier CG local|" -- "|date Dernière main jouée|"["|name_table|"]"|Seat
	 */
	public static final String DATE_SUFFIX = "[";

	public static final String BLIND_PREFIX = "--";
	public static final String BLIND_SUFFIX = ") -";
	public static final int BLIND_MTT_NB_TIME_PREFIX_BIS = 0;
	public static final String LEVEL_SUFFIX = " ";
	/**
	 * PSEUDO_SUFFIX and CHIPS_PREFIX share " (", so the name ends exactly where the stack opens:
	 * in "Seat 3: player1 (1500 in chips)", SEAT_PREFIX and SEAT_SUFFIX bracket 3, PSEUDO_PREFIX
	 * and " (" bracket player1, and " (" with CHIPS_SUFFIX bracket 1500.
	 */
	public static final String PSEUDO_SUFFIX = " (";
	public static final String CHIPS_PREFIX = " (";
	public static final String END_PSEUDO2 = " ";
	/**
	 * flop1|" "|flop2|" "|flop3|" "|turn|" "|river
	 */
	public static final String CARDS_COMMUNITY_PREFIX = "[";
	/**
	 * flop1|" "|flop2|" "|flop3|" "|turn|" "|river
	 */
	public static final String CARDS_COMMUNITY_SUFFIX = "]";
	/**
	 * carte1|" "|carte2|
	 */
	public static final String CARDS_PREFIX = "[";
	
	/**
	 * carte1|" "|carte2|
	 */
	public static final String CARDS_SUFFIX = "]";
	
	/**
	 * After DEALT_TO_TEXT the name runs up to this " [", and the cards follow between CARDS_PREFIX
	 * and CARDS_SUFFIX, so "Dealt to player1 [Ah Kd]" gives player1 and "Ah Kd".
	 */
	public static final String DEALT_TO_END_PSEUDO = " [";
	
	public static final String FLOP_TEXT = "*** FLOP *** ";
	
	/**
	 * The limit follows ": " in cash-game text but ", " in tournament text; both end at " - ".
	 */
	public static final String LIMIT_CASHGAME_PREFIX = ": ";
	public static final String LIMIT_CASHGAME_SUFFIX = " - ";
	
	
	public static final String LIMIT_TOURNAMENT_PREFIX = ", ";
	public static final String LIMIT_TOURNAMENT_SUFFIX = " - ";
	
	public static final String SESSION_ID_CASHGAME_PREFIX_2 = "#";
	
	/**
	 * Splits a cash-game blind pair, e.g. "1/2" into "1" and "2".
	 */
	public static final String CASHGAME_SEPARATOR_BLINDS = "/";
		
	/**
	 * Prefix and suffix are the same " -- ", so the buy-in is the text between two successive
	 * occurrences; "+" then splits it, e.g. "10+1" into "10" and "1".
	 */
	public static final String BUYIN_TOURNAMENT_PREFIX = " -- ";
	public static final String BUYIN_TOURNAMENT_SUFFIX =  " -- ";
	public static final String SEPARATOR_RAKE_BUYIN = "+";
	
	public static final String START_PSEUDO_SUMMARY = ": ";
	public static final String END_PSEUDO_SUMMARY = " ";
	/**
	 * total_blinds|"/"|special_chips
	 */
	public static final String BLIND_MTT_SEPARATOR = "/";
	
	public static final int NUMBER_ON_FILE_BEGIN = 0;
	public static final int NUMBER_ON_FILE_END = 0;
	
	/**
	 * name_tournament|" FR Step "|FR_step|" "|multiple_buyin_step|
	 */
	public static final String TICKET_FR_STEP = "FR Step ";
	/**
	 * name_tournament|" FR Step "|FR_step|" "|multiple_buyin_step|
	 */
	public static final String TICKET_FR_STEP_SUFFIX = " ";
	
	/**
	 * " Tournament #"|num_tournament|" --"
	 */
	public static final String TOURNAMENT_TEXT_FIRSTLINE_1 = " Tournament #";
	/**
	 * Tournament0xA0#
	 */
	public static final String TOURNAMENT_TEXT_FIRSTLINE_2 = "Tournament" + Character.toChars(160)[0] + "#";
	/**
	 * Tournament0xA0# du ### login ###
	 */
	public static final String SESSION_ID_TOURNAMENT_PREFIX = " T";
	/**
	 * Tournament0xA0# du ### login ###
	 */
	public static final String SESSION_ID_TOURNAMENT_SUFFIX = " --";
	/**
	 * local|"#"|numero origine|" -"|
	 */
	public static final String SESSION_ID_CASHGAME_PREFIX_1 = "#";
	/**
	 * local|"#"|numero origine|" -"|
	 */
	public static final String SESSION_ID_CASHGAME_SUFFIX = " -";
	/**
	 * "- Tournament #"|num_tournament|" "|Date_mois|'/'|Date_jours|'/'|Date_annee|","|Heure_heure|':'|Heure_minute|':'|Heure_seconde|" --"
	 */
	public static final String TOURNAMENT_INFO_PREFIX = " - ";
	public static final String TOURNAMENT_INFO_SUFFIX = " --";
	public static final String TOURNAMENT_NAME_PREFIX = " - ";
	/**
	 * Same text as SESSION_ID_TOURNAMENT_PREFIX, so the tournament name ends where the tournament
	 * id begins.
	 */
	public static final String TOURNAMENT_NAME_SUFFIX = " T";
	
	/**
	 * " -- "|'#'|numero_hand|' '|No_limit|
	 */
	public static final String HAND_ID_PREFIX_1 = "#";
	/**
	 * "Seat "Seat_number|": "|
	 */
	public static final String SEAT_PREFIX = "Seat ";
	/**
	 * "Seat "Seat_number|": "|
	 */
	public static final String SEAT_SUFFIX = ": ";
	/**
	 * ": "|login||" ("
	 */
	public static final String PSEUDO_PREFIX = ": ";
	/**
	 * argent|" in chips)"
	 */
	public static final String CHIPS_SUFFIX = " in chips)";
	
	public static final String END_PSEUDO1 = ": ";
	/**
	 * A player name can end with ": ", a bare ":" or END_PSEUDO2's single space.
	 */
	public static final String END_PSEUDO3 = ":";
	
	public static final String BUTTON_PREFIX1 = "Seat #";
	/**
	 * Brackets the button seat, so "Seat #4 is the button" gives 4.
	 */
	public static final String BUTTON_SUFFIX1 = " is the button";
	
	/**
	 * "shows ["|carte1|" "|carte2|"] ("
	 */
	public static final String SHOW_PREFIX1 = "shows ";
	
	public static final String DEALT_TO_TEXT = "Dealt to ";
	
	public static final String REALLY_MUCK_TEXT1 = "mucks";
	
	public static final String WITH_TEXT = " with ";
	/**
	 * street|" ***"
	 */
	public static final String STEP_PREFIX1 = "***";
    
	/**
	 * Unlike the flop, turn and river headers, this one has no trailing space. SHOWDOWN_TEXT has
	 * no spaces inside its asterisks, so each header matches only its exact form.
	 */
	public static final String PREFLOP_TEXT = "*** HOLE CARDS ***";
	public static final String TURN_TEXT = "*** TURN *** ";
	public static final String RIVER_TEXT = "*** RIVER *** ";
    public static final String SHOWDOWN_TEXT = "***SHOW DOWN***";
    
	/**
	 * action|" "|arg
	 */
	public static final String CHECK_TEXT = "checks";
    /**
     * Verbs followed by an amount end with a space, as in "calls 20"; checks and folds take no
     * amount, so they have no trailing space.
     */
    public static final String FOLD_TEXT = "folds";
    /**
     * raisesTo_text = "raises to "
     */
    public static final String RAISE_TEXT= "raises to ";
    /**
     * call_text = "calls "
     */
    public static final String CALL_TEXT= "calls ";
    public static final String BET_TEXT= "bets ";
    public static final String POST_ANTE_TEXT= "posts ante of ";
    public static final String POST_SB_TEXT= "posts small blind ";
    public static final String POST_BB_TEXT= "posts big blind ";
    public static final String POST_SB_BB_TEXT_1= "posts small & big blinds";
    public static final String POST_SB_BB_TEXT_2= "posts small & big blinds";
    /**
     * A dead-blind line carries two amounts: one after this prefix and one after " and big blind
     * ".
     */
    public static final String POST_DEAD_SB_BB_TEXT_PREFIX = "posts dead blind ";                
    public static final String POST_DEAD_SB_BB_TEXT_SUFFIX = " and big blind ";                
    public static final String ALLIN_TEXT= "is all in ";
    public static final String UNCALLED_BET_TEXT= "returns uncalled bet ";  
    public static final String WIN_PREFIX = "wins ";
    
    public static final String CHAT_PREFIX_1 = ": chat \"";
    public static final String CHAT_PREFIX_2 = " chats: ";
    
    public static final String USELESS_CONTAINS1 = " left the table";
    public static final String USELESS_CONTAINS2 = "There is no low hand";

}
