/*
 * Holds the text markers that match lines of PokerStars hand histories and tournament summaries,
 * and switches them between English and French. The static constants, such as the header filters
 * for both languages, game names and separators, never change. The instance fields start with
 * English values. ConfigurationPokerRoomSessionFR overwrites them in place, and
 * ConfigurationPokerRoomSessionEN restores them. The private isFrench flag records which set is
 * loaded, so each switch method rewrites the fields only when the language actually changes, and a
 * repeated call does nothing. Because the markers are public mutable fields, every reader of an
 * instance sees whichever language was last configured on it.
 */
package com.selnolin.x3.server.session.pokerstars.common;

import com.selnolin.x3.common.GlobalVariables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance carries its own copy of the language-dependent markers, so two instances can be
 * set to different languages at once; only the static members are shared between them.
 */
public class PokerStarsConfigSessionsManager implements GlobalVariables {
	/**
	 * Written only by ConfigurationHomeGame, and protected so subclasses can read it; it has no
	 * effect on the language markers.
	 */
	protected boolean isHomeGame = false;
	/**
	 * Starts false to match the English initializers below. It must stay in step with the field
	 * values, because both switch methods test it to decide whether to rewrite anything.
	 */
	private boolean isFrench = false;
	public List<File> MANAGED_FILENAMES = new ArrayList<File>();
	/**
	 * These header filters are static and fixed, so the English and French forms are both
	 * available whatever language the instance fields hold.
	 */
	public static final String FILTER_ENTETE_FICHIER_EN_1 = "PokerStars Game"; 
	public static final String FILTER_ENTETE_FICHIER_EN_2 = "PokerStars Hand";
	public static final String FILTER_ENTETE_FICHIER_FR_1 = "Main PokerStars No";
	public static final String  FILTER_ENTETE_FICHIER_FR_2 = "Partie PokerStars #";
	public static final String  FILTER_ENTETE_HOMEGAMES_EN = "PokerStars Home Game Hand #";
	public static final String  FILTER_ENTETE_HOMEGAMES_FR = "Main Home Game PokerStars No";
	public static final String  FILTER_ENTETE_SUMMARY_EN = "PokerStars Tournament #";
	public static final String  FILTER_ENTETE_SUMMARY_FR = "PokerStars Tournoi #";
	public static final String	OMAHA_HIGH_LOW_TEXT = "Omaha H/L";
	public static final String	RAZZ_TEXT = "Razz";
	public static final String STUD_HIGH_LOW_TEXT = "Stud H/L";
	/**
	 * The spaces on both sides mean a substring test only matches Badugi as a separate word, not
	 * inside a longer token.
	 */
	public static final String BADUGI_TEXT = " Badugi ";
	public static final String START_PSEUDO_SUMMARY = ": ";
	public static final String END_PSEUDO_SUMMARY = " ";
	public static final String BLIND_MTT_SEPARATOR = "/";
	public static final int NUMBER_ON_FILE_BEGIN = 0;
	public static final int NUMBER_ON_FILE_END = 0;
	public static final String TICKET_FR_STEP = "FR Step ";
	public static final String TICKET_FR_STEP_SUFFIX = " ";
	/**
	 * Static, so a single counter is shared by every instance of this class and its subclasses.
	 */
	public static int currentFileNumber = 0;

	// Character 160 is a non-breaking space, as found in some hand history headers
	public String TOURNAMENT_TEXT_FIRSTLINE_1 = " Tournament #";
	/**
	 * Character.toChars(160) returns a one-element char array and [0] takes that char. The value
	 * is therefore the word, that space, then #, which differs from TOURNAMENT_TEXT_FIRSTLINE_1 by
	 * this space and by having no leading space.
	 */
	public String TOURNAMENT_TEXT_FIRSTLINE_2 = "Tournament" + Character.toChars(160)[0] + "#";
	/**
	 * Every initial value from here on must equal what ConfigurationPokerRoomSessionEN assigns,
	 * because that method skips its body while isFrench is false, so a fresh instance depends on
	 * these initializers for its English text.
	 */
	public String PLAY_AGAIN_SUMMARY = ", still playing";
	public String LIMIT_CASHGAME_PREFIX = ": ";
	public String LIMIT_CASHGAME_SUFFIX = " - ";
	public String LIMIT_TOURNAMENT_PREFIX = ", ";
	public String LIMIT_TOURNAMENT_SUFFIX = " - ";
	public String SESSION_ID_TOURNAMENT_PREFIX = "Tournament #";
	public String SESSION_ID_TOURNAMENT_SUFFIX = ",";
	/**
	 * Both prefixes are # in English. In French the first becomes No followed by a space while the
	 * second stays #, so the pair covers both forms.
	 */
	public String SESSION_ID_CASHGAME_PREFIX_1 = "#";
	public String SESSION_ID_CASHGAME_PREFIX_2 = "#";
	public String SESSION_ID_CASHGAME_SUFFIX = ":";
	public String CASHGAME_SEPARATOR_BLINDS = "/";
	public String BUYIN_TOURNAMENT_PREFIX = ", ";
	public String BUYIN_TOURNAMENT_SUFFIX = " ";
	public String SEPARATOR_RAKE_BUYIN = "+";
	public String TOURNAMENT_NAME_PREFIX = "Tournament #";
	public String TOURNAMENT_NAME_SUFFIX = ", ";
	public String CASHGAME_NAME_PREFIX_SECONDLINE = "Table '";
	public String CASHGAME_NAME_SUFFIX = "'";
	public String HOLDEM_TEXT = "Hold'em";
	public String OMAHA_TEXT = "Omaha";
	public String MIXED_HOLDEM_OMAHA_TEXT = "Mixed PLH/PLO";
	public String STUD_TEXT = "7 Card Stud";
	public String FIVE_CARDS_TEXT = "5 Card Draw";
	public String NO_LIMIT_TEXT = "No Limit";
	public String POT_LIMIT_TEXT = "Pot Limit";
	public String LIMIT_TEXT = "Limit";
	public String FREEROLL_TEXT = "Freeroll";
	public String EURO_TEXT1 = "\u20ac";

	public String EURO_TEXT2 = "EUR";
	public String DOLLAR_TEXT1 = "$";
	public String DOLLAR_TEXT2 = "USD";
	public String POINTS_TEXT1 = "FPP";
	public String POINTS_TEXT2 = "FPPs";
	public String POINTS_TEXT3 = "FP";
	public String NUM_TABLE_PREFIX = " ";
	public String NUM_TABLE_SUFFIX = "'";
	public String HAND_ID_PREFIX_1 = "#";
	public String HAND_ID_PREFIX_2 = "#";
	public String HAND_ID_SUFFIX = ":";
	public String DATE_LAST_PREFIX = " - ";
	public String DATE_SUFFIX = "[";
	public String LEVEL_PREFIX = "Level ";
	public String LEVEL_SUFFIX = " ";
	public String BLIND_MTT_PREFIX = " (";
	public String BLIND_MTT_SUFFIX = ") -";
	/**
	 * Assigned 0 here and in both switch methods, so it is the same in either language.
	 */
	public int BLIND_MTT_NB_TIME_PREFIX_BIS = 0;
	public String SEAT_PREFIX = "Seat ";
	public String SEAT_SUFFIX = ": ";
	public String PSEUDO_PREFIX = ": ";
	public String PSEUDO_SUFFIX = " (";
	/**
	 * CHIPS_PREFIX and PSEUDO_SUFFIX hold the same text, so the player name ends where the chip
	 * count's bracket begins.
	 */
	public String CHIPS_PREFIX = " (";
	public String CHIPS_SUFFIX = " in chips)";

	public String END_PSEUDO1 = ": ";
	public String END_PSEUDO2 = " ";
	public String OUT_OF_HAND = ") out of hand ";
	public String BUTTON_PREFIX1 = "Seat #";
	public String BUTTON_SUFFIX1 = " is the button";
	public String CARDS_COMMUNITY_PREFIX = "[";

	public String CARDS_COMMUNITY_SUFFIX = "]";
	public String CARDS_PREFIX = "[";
	public String CARDS_SUFFIX = "]";
	public String SHOW_PREFIX1 = "shows ";
	public String DEALT_TO_TEXT = "Dealt to ";
	public String DEALT_TO_END_PSEUDO = " [";

	public String MUCK_TEXT = "mucked ";
	public String REALLY_MUCK_TEXT1 = "mucks hand";
	public String REALLY_MUCK_TEXT2 = "doesn't show hand";
	public String WITH_TEXT = " with ";
	public String STEP_PREFIX1 = "*** ";
	public String PREFLOP_TEXT = "*** HOLE CARDS ***";

	public String FLOP_TEXT = "*** FLOP *** ";
	public String TURN_TEXT = "*** TURN *** ";
	public String RIVER_TEXT = "*** RIVER *** ";
	public String SHOWDOWN_TEXT = "*** SHOW DOWN ***";
	public String SUMMARY_TEXT = "*** SUMMARY ***";
	public String CHECK_TEXT = "checks";
	public String FOLD_TEXT = "folds";
	public String RAISE_TEXT = "raises ";
	public String TO_RAISE_TEXT = " to ";
	public String CALL_TEXT = "calls ";
	public String BET_TEXT = "bets ";
	public String POST_ANTE_TEXT = "posts the ante ";
	public String POST_SB_TEXT = "posts small blind ";
	public String POST_BB_TEXT = "posts big blind ";
	public String POST_SB_BB_TEXT_1 = "posts small & big blinds";
	/**
	 * Identical to POST_SB_BB_TEXT_1 in English; only the French set gives the two different
	 * wordings.
	 */
	public String POST_SB_BB_TEXT_2 = "posts small & big blinds";
	public String AND_ALLIN_TEXT = " and is all-in";
	public String COLLECTED_TEXT_1 = "collected ";
	public String COLLECTED_TEXT_2 = " from ";
	public String UNCALLED_BET_TEXT = "Uncalled bet (";
	public String TOTAL_POT_PREFIX = "Total pot ";
	public String TOTAL_POT_SUFFIX1 = " "; 
	public String SIDE_POT_SUFFIX = ". ";
	public String WIN_PREFIX = "collected ";
	public String WIN_SUFFIX = " ";
	public String WIN_SUMMARY_PREFIX = " collected (";
	public String RETURN_TO_TEXT = ") returned to ";
	public String RAKE_PREFIX_CG = " | Rake ";
	public String CHAT_PREFIX = "said, \"";
	public String CHAT_SUFFIX = "\"";
	/**
	 * These seven fragments, some with a leading space, are parts of lines rather than whole
	 * lines, so they suit substring tests.
	 */
	public String USELESS_CONTAINS1 = " leaves the table";
	public String USELESS_CONTAINS2 = " will be allowed to play after the button";
	public String USELESS_CONTAINS3 = " has returned";
	public String USELESS_CONTAINS4 = "has timed out";
	public String USELESS_CONTAINS5 = " is sitting out";
	public String USELESS_CONTAINS6 = "joins the table at seat #";
	public String USELESS_CONTAINS7 = "was removed from the table";
	public String DECONNECT_TEXT = " is disconnected";
	public String CONNECT_TEXT = " is connected";
	public String BET_CAPPED = "Betting is capped";
	public String TANK_TEXT = "seconds left to act";
	public String SIT_IN_TEXT = "sits down";
	public String SIT_OUT_TEXT = "sits out";
	public String REBUY_TEXT = " re-buys and receives ";
	public String REBUY_AMOUNT_SUFFIX = " chips for ";
	public String WIN_TOURNAMENT_PREFIX = " wins the tournament ";
	public String FINISH_PLACE_PREFIX1 = "finished the tournament in ";
	public String FINISH_PLACE_PREFIX2 = "finished the tournament in ";
	public String FINISH_PLACE_SUFFIX1 = " place";
	public String FINISH_PLACE_SUFFIX2 = " place";
	public String RECEIVE_PREFIX1 = " and receives ";
	public String RECEIVE_PREFIX2 = " and received ";
	public String WIN_TOURNAMENT_TICKET_PREFIX1 = "wins an entry to tournament ";
	public String WIN_TOURNAMENT_TICKET_PREFIX2 = "wins a '";
	public String WIN_TOURNAMENT_TICKET_SUFFIX = "' ticket";
	public String WIN_BOUNTY_PREFIX = "wins the ";
	public String WIN_BOUNTY_SUFFIX = " bounty for eliminating";
	public String SHOOTOUT_TEXT = "Match Round II";
	public String PREFIX_NAME_TABLE_SESSION_CASH = "Table '";
	public String SUFFIX_NAME_TABLE_SESSION_CASH = " Seat #";
	public String SESSION_ID_SUMMARY_LAST_PREFIX = "PokerStars Tournament #";
	public String SESSION_ID_SUMMARY_SUFFIX = ",";
	public String BUYIN_TOURNAMENT_SUMMARY_PREFIX = "Buy-In: ";
	public String NB_ENTRIES_SUFFIX = " players";
	public String PRICEPOOL_PREFIX = "Total Prize Pool: ";
	public String FINISH_PLACE_SUMMARY_PREFIX = "You finished in ";
	public String START_DATE_SUMMARY_PREFIX = "Tournament started ";
	public String FINISH_PLACE_SUMMARY_SUFFIX = " place";
	public String TARGET_TOURNAMENT = "Target Tournament ";
	public String HAND_ID_HOMEGAMES_1 = " #";
	/**
	 * Assigned by neither switch method, so it keeps this English text after a switch to French.
	 */
	public String SPLIT_BOUNTY_PREFIX = " split the ";
	/**
	 * Only stores the flag and leaves the language markers alone, so it can be called before or
	 * after either language method.
	 */
	public void ConfigurationHomeGame(boolean isHomeGame){
		this.isHomeGame = isHomeGame;
	}

	/**
	 * Restores the English markers only when the French ones are loaded. With isFrench false, the
	 * body is skipped and the English initializers stand. The flag is cleared after the block on
	 * both paths.
	 */
	public void ConfigurationPokerRoomSessionEN(){		

		if (isFrench){
			TOURNAMENT_TEXT_FIRSTLINE_1 = " Tournament #";
			// Rebuilt with the same no-break space expression as the initializer, so the restored
			// value equals that of a fresh instance.
			TOURNAMENT_TEXT_FIRSTLINE_2 = "Tournament" + Character.toChars(160)[0] + "#";
			LIMIT_CASHGAME_PREFIX = ": ";
			LIMIT_CASHGAME_SUFFIX = " - ";
			LIMIT_TOURNAMENT_PREFIX = ", ";
			LIMIT_TOURNAMENT_SUFFIX = " - ";
			SESSION_ID_TOURNAMENT_PREFIX = "Tournament #";
			SESSION_ID_TOURNAMENT_SUFFIX = ",";
			SESSION_ID_CASHGAME_PREFIX_1 = "#";
			SESSION_ID_CASHGAME_PREFIX_2 = "#";
			SESSION_ID_CASHGAME_SUFFIX = ":";
			CASHGAME_SEPARATOR_BLINDS = "/";
			BUYIN_TOURNAMENT_PREFIX = ", ";
			BUYIN_TOURNAMENT_SUFFIX = " ";
			SEPARATOR_RAKE_BUYIN = "+";
			TOURNAMENT_NAME_PREFIX = "Tournament #";
			TOURNAMENT_NAME_SUFFIX = ", ";
			CASHGAME_NAME_PREFIX_SECONDLINE = "Table '";
			CASHGAME_NAME_SUFFIX = "'";
			HOLDEM_TEXT = "Hold'em";
			OMAHA_TEXT = "Omaha";
			MIXED_HOLDEM_OMAHA_TEXT = "Mixed PLH/PLO";
			STUD_TEXT = "7 Card Stud";
			FIVE_CARDS_TEXT = "5 Card Draw";
			NO_LIMIT_TEXT = "No Limit";
			POT_LIMIT_TEXT = "Pot Limit";
			LIMIT_TEXT = "Limit";
			FREEROLL_TEXT = "Freeroll";
			EURO_TEXT1 = "\u20ac";
			EURO_TEXT2 = "EUR";
			DOLLAR_TEXT1 = "$";
			DOLLAR_TEXT2 = "USD";
			POINTS_TEXT1 = "FPP";
			POINTS_TEXT2 = "FPPs";
			POINTS_TEXT3 = "FP";
			NUM_TABLE_PREFIX = " ";
			NUM_TABLE_SUFFIX = "'";
			HAND_ID_PREFIX_1 = "#";
			HAND_ID_PREFIX_2 = "#";
			HAND_ID_SUFFIX = ":";
			DATE_LAST_PREFIX = " - ";
			DATE_SUFFIX = "[";
			LEVEL_PREFIX = "Level ";
			LEVEL_SUFFIX = " ";
			BLIND_MTT_PREFIX = " (";
			BLIND_MTT_SUFFIX = ") -";
			BLIND_MTT_NB_TIME_PREFIX_BIS = 0;
			SEAT_PREFIX = "Seat ";
			SEAT_SUFFIX = ": ";
			PSEUDO_PREFIX = ": ";
			PSEUDO_SUFFIX = " (";
			CHIPS_PREFIX = " (";
			CHIPS_SUFFIX = " in chips)";
			END_PSEUDO1 = ": ";
			END_PSEUDO2 = " ";
			OUT_OF_HAND = ") out of hand ";
			BUTTON_PREFIX1 = "Seat #";
			BUTTON_SUFFIX1 = " is the button";
			CARDS_COMMUNITY_PREFIX = "[";
			CARDS_COMMUNITY_SUFFIX = "]";
			CARDS_PREFIX = "[";
			CARDS_SUFFIX = "]";
			SHOW_PREFIX1 = "shows ";
			DEALT_TO_TEXT = "Dealt to ";
			DEALT_TO_END_PSEUDO = " [";
			MUCK_TEXT = "mucked ";
			REALLY_MUCK_TEXT1 = "mucks hand";
			REALLY_MUCK_TEXT2 = "doesn't show hand";
			WITH_TEXT = " with ";
			STEP_PREFIX1 = "*** ";
			PREFLOP_TEXT = "*** HOLE CARDS ***";
			FLOP_TEXT = "*** FLOP *** ";
			TURN_TEXT = "*** TURN *** ";
			RIVER_TEXT = "*** RIVER *** ";
			SHOWDOWN_TEXT = "*** SHOW DOWN ***";
			SUMMARY_TEXT = "*** SUMMARY ***";
			CHECK_TEXT = "checks";
			FOLD_TEXT = "folds";
			RAISE_TEXT = "raises ";
			TO_RAISE_TEXT = " to ";
			CALL_TEXT = "calls ";
			BET_TEXT = "bets ";
			POST_ANTE_TEXT = "posts the ante ";
			POST_SB_TEXT = "posts small blind ";
			POST_BB_TEXT = "posts big blind ";
			POST_SB_BB_TEXT_1 = "posts small & big blinds";
			POST_SB_BB_TEXT_2 = "posts small & big blinds";
			AND_ALLIN_TEXT = " and is all-in";
			COLLECTED_TEXT_1 = "collected ";
			COLLECTED_TEXT_2 = " from ";
			UNCALLED_BET_TEXT = "Uncalled bet (";
			TOTAL_POT_PREFIX = "Total pot ";
			TOTAL_POT_SUFFIX1 = " "; 
			SIDE_POT_SUFFIX = ". ";
			WIN_PREFIX = "collected ";
			WIN_SUFFIX = " ";
			WIN_SUMMARY_PREFIX = " collected (";
			RETURN_TO_TEXT = ") returned to ";
			RAKE_PREFIX_CG = " | Rake ";
			CHAT_PREFIX = "said, \"";
			CHAT_SUFFIX = "\"";
			USELESS_CONTAINS1 = " leaves the table";
			USELESS_CONTAINS2 = " will be allowed to play after the button";
			USELESS_CONTAINS3 = " has returned";
			USELESS_CONTAINS4 = "has timed out";
			USELESS_CONTAINS5 = " is sitting out";
			USELESS_CONTAINS6 = "joins the table at seat #";
			USELESS_CONTAINS7 = "was removed from the table";
			DECONNECT_TEXT = " is disconnected";
			CONNECT_TEXT = " is connected";
			BET_CAPPED = "Betting is capped";
			CONNECT_TEXT = " is connected";
			DECONNECT_TEXT = " is disconnected";
			TANK_TEXT = "seconds left to act";
			SIT_IN_TEXT = "sits down";
			SIT_OUT_TEXT = "sits out";
			REBUY_TEXT = " re-buys and receives ";
			REBUY_AMOUNT_SUFFIX = " chips for ";
			WIN_TOURNAMENT_PREFIX = " wins the tournament ";
			FINISH_PLACE_PREFIX1 = "finished the tournament in ";
			FINISH_PLACE_PREFIX2 = "finished the tournament in ";
			FINISH_PLACE_SUFFIX1 = " place";
			FINISH_PLACE_SUFFIX2 = " place";
			RECEIVE_PREFIX1 = " and receives ";
			RECEIVE_PREFIX2 = " and received ";
			WIN_TOURNAMENT_TICKET_PREFIX1 = "wins an entry to tournament ";
			WIN_TOURNAMENT_TICKET_PREFIX2 = "wins a '";
			WIN_TOURNAMENT_TICKET_SUFFIX = "' ticket";
			WIN_BOUNTY_PREFIX = "wins the ";
			WIN_BOUNTY_SUFFIX = " bounty for eliminating";
			SHOOTOUT_TEXT = "Match Round II";
			PREFIX_NAME_TABLE_SESSION_CASH = "Table '";
			SUFFIX_NAME_TABLE_SESSION_CASH = " Seat #";
			SESSION_ID_SUMMARY_LAST_PREFIX = "PokerStars Tournament #";
			SESSION_ID_SUMMARY_SUFFIX = ",";
			BUYIN_TOURNAMENT_SUMMARY_PREFIX = "Buy-In: ";
			NB_ENTRIES_SUFFIX = " players";
			PRICEPOOL_PREFIX = "Total Prize Pool: ";
			FINISH_PLACE_SUMMARY_PREFIX = "You finished in ";
			START_DATE_SUMMARY_PREFIX = "Tournament started ";
			FINISH_PLACE_SUMMARY_SUFFIX = " place";
			TARGET_TOURNAMENT = "Target Tournament ";
			HAND_ID_HOMEGAMES_1 = " #";
			PLAY_AGAIN_SUMMARY = ", still playing";
		}
		// Cleared outside the block, so after this call the flag is false whatever it was before,
		// and a later FR call will take effect.
		isFrench = false;
	}
	/**
	 * Loads the French markers only when the English ones are in place, so repeated calls do
	 * nothing. Texts that read the same in both languages are still assigned, so each field listed
	 * here holds its French-mode value after the first call.
	 */
	public void ConfigurationPokerRoomSessionFR(){ 

		if (!isFrench){
			// Both first-line variants become the same text with an ordinary space, whereas the
			// English pair differs by a no-break space.
			TOURNAMENT_TEXT_FIRSTLINE_1 = " Tournoi #";
			TOURNAMENT_TEXT_FIRSTLINE_2 = " Tournoi #";
			LIMIT_CASHGAME_PREFIX = ": ";
			LIMIT_CASHGAME_SUFFIX = " - ";
			LIMIT_TOURNAMENT_PREFIX = ", ";
			LIMIT_TOURNAMENT_SUFFIX = " - ";
			SESSION_ID_TOURNAMENT_PREFIX = "Tournoi #";
			SESSION_ID_TOURNAMENT_SUFFIX = ",";
			// In French, cash game and hand IDs are introduced by No and a space, and the
			// cash-game ID suffix gains a leading space, giving space then colon.
			SESSION_ID_CASHGAME_PREFIX_1 = "No ";
			SESSION_ID_CASHGAME_PREFIX_2 = "#";
			SESSION_ID_CASHGAME_SUFFIX = " :";
			CASHGAME_SEPARATOR_BLINDS = "/";
			BUYIN_TOURNAMENT_PREFIX = ", ";
			BUYIN_TOURNAMENT_SUFFIX = " ";
			SEPARATOR_RAKE_BUYIN = "+";
			TOURNAMENT_NAME_PREFIX = "Tournoi #";
			TOURNAMENT_NAME_SUFFIX = ", ";
			CASHGAME_NAME_PREFIX_SECONDLINE = "Table '";
			CASHGAME_NAME_SUFFIX = "'";
			HOLDEM_TEXT = "Hold'em";
			OMAHA_TEXT = "Omaha";
			MIXED_HOLDEM_OMAHA_TEXT = "Mixed PLH/PLO";
			STUD_TEXT = "7 Card Stud";
			FIVE_CARDS_TEXT = "5 Card Draw";
			NO_LIMIT_TEXT = "No Limit";
			POT_LIMIT_TEXT = "Pot Limit";
			LIMIT_TEXT = "Limit";
			FREEROLL_TEXT = "Freeroll";
			EURO_TEXT1 = "\u20ac";
			EURO_TEXT2 = "EUR";
			DOLLAR_TEXT1 = "$";
			DOLLAR_TEXT2 = "USD";
			POINTS_TEXT1 = "FPP";
			// POINTS_TEXT2 is not assigned here, so it keeps its current value, FPPs, in French
			// mode.
			POINTS_TEXT3 = "FP";
			NUM_TABLE_PREFIX = " ";
			NUM_TABLE_SUFFIX = "'";
			HAND_ID_PREFIX_1 = "No ";
			HAND_ID_PREFIX_2 = "#";
			HAND_ID_SUFFIX = ":";
			DATE_LAST_PREFIX = " - ";
			DATE_SUFFIX = "[";
			LEVEL_PREFIX = "Niveau ";
			LEVEL_SUFFIX = " ";
			BLIND_MTT_PREFIX = " (";
			BLIND_MTT_SUFFIX = ") -";
			BLIND_MTT_NB_TIME_PREFIX_BIS = 0;
			// French hand histories put a non-breaking space before colons
			char espace1 = Character.toChars(160)[0];
			SEAT_PREFIX = "Si\u00e8ge ";
			SEAT_SUFFIX = espace1 + ": ";
			PSEUDO_PREFIX = espace1 + ": ";
			PSEUDO_SUFFIX = " (";
			CHIPS_PREFIX = " (";
			CHIPS_SUFFIX = " en jetons)";
			END_PSEUDO1 = espace1 + ": ";
			END_PSEUDO2 = " ";
			OUT_OF_HAND = ") en dehors de la main";
			BUTTON_PREFIX1 = "Si\u00e8ge #";
			BUTTON_SUFFIX1 = " est au bouton";
			CARDS_COMMUNITY_PREFIX = "[";
			CARDS_COMMUNITY_SUFFIX = "]";
			CARDS_PREFIX = "[";
			CARDS_SUFFIX = "]";
			SHOW_PREFIX1 = "montre ";
			DEALT_TO_TEXT = "Distribu\u00e9es ";
			DEALT_TO_END_PSEUDO = " [";
			// Unlike English, the French muck text runs on through a sentence end to the opening
			// bracket of the cards.
			MUCK_TEXT = "a cach\u00e9 la main perdante. [";
			REALLY_MUCK_TEXT1 = "cache la main perdante";
			REALLY_MUCK_TEXT2 = "ne montre pas sa main.";
			WITH_TEXT = " avec ";
			STEP_PREFIX1 = "*** ";
			PREFLOP_TEXT = "*** CARTES FERM\u00c9ES ***";
			FLOP_TEXT = "*** FLOP *** ";
			TURN_TEXT = "*** TOURNANT *** ";
			RIVER_TEXT = "*** RIVI\u00c8RE *** ";
			SHOWDOWN_TEXT = "*** ABATTAGE ***";
			SUMMARY_TEXT = "*** SYNTH\u00c8SE ***";
			// Several French action markers carry a period and trailing space, for example passe.
			// and mise. with its space, so a substring test needs that punctuation in the line.
			CHECK_TEXT = "parole";
			FOLD_TEXT = "passe.";
			RAISE_TEXT = "relance. ";
			TO_RAISE_TEXT = " \u00e0 ";
			CALL_TEXT = "suit. ";
			BET_TEXT = "mise. ";
			POST_ANTE_TEXT = "met l'ante. ";
			POST_SB_TEXT = "met la petite blind. ";
			POST_BB_TEXT = "met la grosse blind. ";
			POST_SB_BB_TEXT_1 = "met la petite et grosse blind. ";
			POST_SB_BB_TEXT_2 = "met les petite & grosse blinds. ";
			AND_ALLIN_TEXT = " et est all-in.";
			COLLECTED_TEXT_1 = "a remport\u00e9 ";
			// Two ordinary spaces, not a word as in the English from.
			COLLECTED_TEXT_2 = "  ";
			UNCALLED_BET_TEXT = "Personne n'a suivi. (";
			TOTAL_POT_PREFIX = "Pot total ";
			TOTAL_POT_SUFFIX1 = " "; 
			SIDE_POT_SUFFIX = ". ";
			WIN_PREFIX = "a remport\u00e9 ";
			// The empty string forces String concatenation, since a bare char cannot be assigned
			// to a String field; the result is a single no-break space.
			WIN_SUFFIX = "" + espace1;
			WIN_SUMMARY_PREFIX = " a remport\u00e9 (";
			RETURN_TO_TEXT = ") sont retourn\u00e9s \u00e0 ";
			RAKE_PREFIX_CG = " | Commission ";
			CHAT_PREFIX = "a dit, \"";
			CHAT_SUFFIX = "\"";
			USELESS_CONTAINS1 = " quitte la table.";
			USELESS_CONTAINS2 = " sera autoris\u00e9 \u00e0 jouer apr\u00e8s le bouton.";
			// USELESS_CONTAINS3 keeps the English text, and USELESS_CONTAINS5 gets the same text
			// as USELESS_CONTAINS1.
			USELESS_CONTAINS3 = " has returned";
			USELESS_CONTAINS4 = "a d\u00e9pass\u00e9 le temps imparti.";
			USELESS_CONTAINS5 = " quitte la table.";
			USELESS_CONTAINS6 = "rejoint la table au si\u00e8ge";
			USELESS_CONTAINS7 = "a \u00e9t\u00e9 retir\u00e9 de la table car le joueur";
			DECONNECT_TEXT = " est d\u00e9connect\u00e9";
			// CONNECT_TEXT is assigned twice here; the later line wins, so it ends as est
			// connecté.
			CONNECT_TEXT = " is connected";
			BET_CAPPED = "Betting is capped";
			CONNECT_TEXT = " est connect\u00e9";
			// TANK_TEXT and BET_CAPPED keep their English wording in French mode.
			TANK_TEXT = "seconds left to act";
			SIT_IN_TEXT = "est revenu.";
			SIT_OUT_TEXT = "ne joue pas.";
			REBUY_TEXT = " recave et re\u00e7oit ";
			REBUY_AMOUNT_SUFFIX = " jeton(s) pour ";
			WIN_TOURNAMENT_PREFIX = " remporte le tournoi ";
			FINISH_PLACE_PREFIX1 = "a fini le tournoi en ";
			FINISH_PLACE_PREFIX2 = "a fini le tournoi \u00e0 la ";
			FINISH_PLACE_SUFFIX1 = " position.";
			FINISH_PLACE_SUFFIX2 = " place";
			RECEIVE_PREFIX1 = " et a re\u00e7u ";
			RECEIVE_PREFIX2 = " et re\u00e7oit ";
			WIN_TOURNAMENT_TICKET_PREFIX1 = "gagne les frais d'entr\u00e9e pour le tournoi ";
			WIN_TOURNAMENT_TICKET_PREFIX2 = "gagne un ticket ";
			WIN_TOURNAMENT_TICKET_SUFFIX = "";
			WIN_BOUNTY_PREFIX = "gagne la prime de ";
			WIN_BOUNTY_SUFFIX = " pour avoir \u00e9limin\u00e9";
			SHOOTOUT_TEXT = "Match Round II";
			PREFIX_NAME_TABLE_SESSION_CASH = "Table '";
			SUFFIX_NAME_TABLE_SESSION_CASH = " Si\u00e8ge #";
			// NB_ENTRIES_SUFFIX and PRICEPOOL_PREFIX are each set twice; the later values stand,
			// so NB_ENTRIES_SUFFIX ends with a leading space, as in English.
			NB_ENTRIES_SUFFIX = "joueurs";
			PRICEPOOL_PREFIX = "Dotation totale : ";
			SESSION_ID_SUMMARY_LAST_PREFIX = "PokerStars Tournoi #";
			SESSION_ID_SUMMARY_SUFFIX = ",";
			// Buy-in, a no-break space, then a colon with no trailing space, where English uses
			// Buy-In followed by a colon and a space.
			BUYIN_TOURNAMENT_SUMMARY_PREFIX = "Buy-in" + espace1 + ":";
			NB_ENTRIES_SUFFIX = " joueurs";
			PRICEPOOL_PREFIX = "Dotation totale : ";
			FINISH_PLACE_SUMMARY_PREFIX = "Vous avez termin\u00e9 \u00e0 la ";
			FINISH_PLACE_SUMMARY_SUFFIX = " place";
			PLAY_AGAIN_SUMMARY = ", encore en lice";
			TARGET_TOURNAMENT = "Tournoi cible ";
			START_DATE_SUMMARY_PREFIX = "Tournoi commenc\u00e9 ";
			// Leading space then No, with no trailing space, in place of the English space and #.
			HAND_ID_HOMEGAMES_1 = " No";
			// Set as the last step inside the block, so the flag turns true only once every French
			// value has been written.
			isFrench = true;
		}	
	}

}
