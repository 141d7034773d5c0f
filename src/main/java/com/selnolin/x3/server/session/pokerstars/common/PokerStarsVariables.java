package com.selnolin.x3.server.session.pokerstars.common;

import com.selnolin.x3.common.GlobalVariables;

/**
 * Interface des variables PokerStars
 * 
 */
public interface PokerStarsVariables
	extends GlobalVariables
{

	/**
	 * Filtre pour l'entete type d'un fichier
	 */
	public final static String FILTER_ENTETE_HAND_DELIMITER = "*********** # ";
	
	/**
	 * Filtre pour l'entete type d'un fichier
	 */
	public final static String FILTER_ENTETE_FICHIER_EN_1 = "PokerStars Game";
	
	/**
	 * Filtre pour l'entete type d'un fichier
	 */
	public final static String FILTER_ENTETE_FICHIER_EN_2 = "PokerStars Hand";
	
	/**
	 * Filtre pour l'entete type d'un fichier
	 */
	public final static String FILTER_ENTETE_FICHIER_EN_3 = "Table";
	
	/**
	 * Filtre pour l'entete type d'un fichier
	 */
	public final static String FILTER_ENTETE_FICHIER_FR_1 = "Main PokerStars No";
	
	/**
	 * Filtre pour l'entete type d'un fichier
	 */
	public final static String FILTER_ENTETE_FICHIER_FR_2 = "Partie PokerStars #";
	
	/**
	 * Filtre pour l'entete type d'un fichier
	 */
	public final static String FILTER_ENTETE_FICHIER_FR_3 = "Main PokerStars n°";
	
	/**
	 * Filtre pour l'entete type d'un fichier
	 * "PokerStars Game"
	 */
	public final static String FILTER_ENTETE_FICHIER_SP_1 = "Mano de PokerStars";

	/**
	 * Filtre pour l'entete type d'un fichier
	 * "PokerStars Game"
	 */
	public final static String FILTER_ENTETE_FICHIER_IT_1 = "PokerStars Mano";

	/**
	 * Filtre pour l'entete type d'un fichier
	 * "PokerStars Game"
	 */
	public final static String FILTER_ENTETE_FICHIER_DE_1 = "PokerStars Hand";

	/**
	 * Filtre pour l'entete type d'un fichier
	 * "Table"
	 */
	public final static String FILTER_ENTETE_FICHIER_DE_3 = "Tisch";

	/**
	 * PokerStars Home Games
	 * a table
	 */
	public final static String FILTER_ENTETE_HOMEGAMES_EN = "PokerStars Home Game Hand #";

	/**
	 * PokerStars Home Games
	 * pour une table
	 */
	public final static String FILTER_ENTETE_HOMEGAMES_FR = "Main Home Game PokerStars No";

	/**
	 * PokerStars Home Games
	 * pour une table
	 */
	public final static String FILTER_ENTETE_HOMEGAMES_SP = "Mano de Home Games de PokerStars";

	/**
	 * Filtre pour l'entete type d'un Home Games
	 * "PokerStars Home Game"
	 */
	public final static String FILTER_ENTETE_HOMEGAMES_DE = "PokerStars Home Game Hand ";

	/**
	 * Filtre pour l'entete type d'un Home Games
	 * "PokerStars Home Game"
	 */
	public final static String FILTER_ENTETE_HOMEGAMES_IT = "PokerStars Home Game Mano ";

	/**
	 * Filtre pour l'entete type d'un fichier summary
	 * "PokerStars Tournament"
	 */
	public final static String FILTER_ENTETE_SUMMARY_EN = "PokerStars Tournament #";
	
	/**
	 * Filtre pour l'entete type d'un fichier summary
	 * "PokerStars Tournoi"
	 */
	public final static String FILTER_ENTETE_SUMMARY_FR = "PokerStars Tournoi #";

	/**
	 * Filtre pour l'entete type d'un fichier summary
	 * "PokerStars Torneo"
	 */
	public final static String FILTER_ENTETE_SUMMARY_SP = "PokerStars Torneo n.\u00ba";

	/**
	 * Filtre pour l'entete type d'un fichier summary
	 * "PokerStars Torneo"
	 */
	public final static String FILTER_ENTETE_SUMMARY_IT = "PokerStars Torneo #";

	/**
	 * Filtre pour l'entete type d'un fichier summary
	 * "PokerStars Turnier"
	 */
	public final static String FILTER_ENTETE_SUMMARY_DE = "PokerStars Turnier #";
	
	/**
	 * Filtre pour l'entete type d'un fichier Zoom
	 * "PokerStars Zoom"
	 */
	public final static String FILTER_ENTETE_ZOOM_EN = "PokerStars Zoom Hand #";
	
	/**
	 * Filtre pour l'entete type d'un fichier Zoom
	 * "Zoom PokerStars No" long
	 */
	public final static String FILTER_ENTETE_ZOOM_FR_1 = "Main PokerStars Zoom No ";

	/**
	 * Filtre pour l'entete type d'un fichier Zoom
	 * "Zoom PokerStars No" court
	 */
	public final static String FILTER_ENTETE_ZOOM_FR_2 = "Main PokerStars Zoom n°";

	/**
	 * Filtre pour l'entete type d'un fichier Zoom
	 * "PokerStars Zoom Mano"
	 */
	public final static String FILTER_ENTETE_ZOOM_SP = "Mano de Zoom en PokerStars";

	/**
	 * Filtre pour l'entete type d'un fichier Zoom
	 * "PokerStars Zoom Mano"
	 */
	public final static String FILTER_ENTETE_ZOOM_IT = "PokerStars Zoom Mano #";

	/**
	 * Filtre pour l'entete type d'un fichier Zoom
	 * "PokerStars Zoom-Hand"
	 */
	public final static String FILTER_ENTETE_ZOOM_DE = "PokerStars Zoom-Hand #";

	/**
	 * Filtre pour l'entete type d'un fichier Transcript
	 */
	public final static String FILTER_ENTETE_TRANSCRIPT = "Transcript for ";
	
	/**
	 * Filtre pour l'entete type d'un fichier Transcript
	 */
	public final static String FILTER_ENTETE_TRANSCRIPT_TOURNAMENT = "Transcript for tournament ";
	
	/**
	 * Filtre pour l'entete type d'un fichier Transcript
	 */
	public final static String FILTER_ENTETE_TRANSCRIPT_2020_START = "Hand #";
	
	/**
	 * Filtre pour l'entete type d'un fichier Transcript
	 */
	public final static String FILTER_ENTETE_TRANSCRIPT_2020_END = ":";
	
	/**
	 * Filtre pour l'entete type d'un fichier Transcript
	 */
	public final static String FILTER_ENTETE_TRANSCRIPT_FR = "Copie pour vos ";

	/**
	 * No Limit Hold'em
	 */
	public final static String NO_LIMIT_HOLD_EM_TEXT = "No Limit Hold'em";
	
	/**
	 * No Limit Hold'em
	 */
	public final static String NO_LIMIT_HOLD_EM_TEXT2 = "Hold'em No Limit";
	
	/**
	 * Pot Limit Hold'em
	 */
	public final static String POT_LIMIT_HOLD_EM_TEXT = "Pot Limit Hold'em";
	
	/**
	 * Pot Limit Hold'em
	 */
	public final static String POT_LIMIT_HOLD_EM_TEXT2 = "Hold'em Pot Limit";
	
	/**
	 * Limit Hold'em
	 */
	public final static String LIMIT_HOLD_EM_TEXT = "Limit Hold'em";
	
	/**
	 * Limit Hold'em
	 */
	public final static String LIMIT_HOLD_EM_TEXT2 = "Hold'em Limit";
	
	/**
	 * Pot Limit Omaha
	 */
	public final static String POT_LIMIT_OMAHA_TEXT_1 = "Pot Limit Omaha";
	
	/**
	 * Pot Limit Omaha
	 */
	public final static String POT_LIMIT_OMAHA_TEXT_2 = "Omaha Pot Limit";
	
	/**
	 * Omaha Hi/Lo
	 */
	public final static String OMAHA_HI_LOW_TEXT = "Omaha Hi/Lo";
	
	/**
	 * Limit Omaha
	 */
	public final static String LIMIT_OMAHA_TEXT = "Limit Omaha";
	
	/**
	 * Limit Omaha
	 */
	public final static String LIMIT_OMAHA_TEXT2 = "Omaha Limit";
	
	/**
	 * Omaha Hi/Lo
	 */
	public final static String OMAHA_HIGH_LOW_TEXT = "Omaha H/L";
	
	/**
	 * Razz
	 */
	public final static String RAZZ_TEXT = "Razz";
	
	/**
	 * Stud Hi/Lo
	 */
	public final static String STUD_HIGH_LOW_TEXT = "Stud H/L";

	/**
	 * Badugi
	 */
	public final static String BADUGI_TEXT = " Badugi ";
	
	/**
	 * 7 Card Stud
	 */
	public final static String STUD_TEXT = "7 Card Stud";
	
	/**
	 * 5 Card Draw
	 */
	public final static String FIVE_CARDS_TEXT = "5 Card Draw";
	
	/**
	 * 8-Game
	 */
	public final static String EIGHT_GAME_TEXT = "8-Game";


	/**
	 * Tournoi gratuit
	 */
	public final static String FREEROLL_TEXT = "Freeroll";

	/**
	 * References aux euros
	 */
	public static final String EURO_TEXT1 = "€";
	
	/**
	 * References aux euros
	 */
	public static final String EURO_TEXT2 = "EUR";

	/**
	 * References aux euros, mauvais encodage
	 */
	public static final String EURO_TEXT_BUG = "\ufffd";

	/**
	 * References aux DOLLARS
	 */
	public static final String DOLLAR_TEXT1 = "$";
	
	/**
	 * References aux DOLLARS 
	 */
	public static final String DOLLAR_TEXT2 = "USD";
	
	/**
	 * References aux FPP
	 */
	public static final String POINTS_TEXT1 = "FPP";
	
	/**
	 * References aux FPP
	 */
	public static final String POINTS_TEXT2 = "FPPs";
	
	/**
	 * References aux FPP
	 */
	public static final String POINTS_TEXT3 = "FP";
	
	/**
	 * References aux SC 
	 */
	public static final String POINTS_TEXT4 = "SC";
	
	/**
	 * References au CAP
	 */
	public final static String CAP_TEXT = "CAP";
	
	/**
	 * Prefixe du numero de la table
	 */
	public final static String NUM_TABLE_PREFIX = " ";

	/**
	 * Suffix de derriere le nom d'une table
	 */
	public final static String NUM_TABLE_SUFFIX = "'";
	
	/**
	 * Prefixe de l'identifiant de la main
	 */
	public final static String HAND_ID_PREFIX_3 = "#";
	
	/**
	 * Suffix d'identifiant de la main
	 */
	public final static String HAND_ID_SUFFIX = ":";
	
	/**
	 * Prefix de la date
	 */
	public final static String DATE_LAST_PREFIX = " - ";
	
	/**
	 * Prefixe du blind
	 */
	public final static String BLIND_MTT_PREFIX = " (";
	
	/**
	 * Suffixe du blind
	 */
	public final static String BLIND_MTT_SUFFIX = ") -";
	
	/**
	 * Suffixe du blind
	 */
	public final static String BLIND_MTT_SUFFIX2 = ") [";
	
	/**
	 * Suffixe du level
	 */
	public final static String LEVEL_SUFFIX = " ";
	
	/**
	 * Suffixe du pseudo
	 */
	public final static String PSEUDO_SUFFIX = " (";

	/**
	 * Prefix des jetons du joueur
	 */
	public final static String CHIPS_PREFIX = " (";

	/**
	 * Fin du pseudo
	 */
	public final static String END_PSEUDO2 = " ";
	
	/**
	 * Prefixe des cartes de la communauté
	 */
	public final static String CARDS_COMMUNITY_PREFIX = "[";
	
	/**
	 * Suffixe des cartes de la communauté
	 */
	public final static String CARDS_COMMUNITY_SUFFIX = "]";
	
	/**
	 * Prefixe des cartes du joueur
	 */
	public final static String CARDS_PREFIX = "[";
	
	/**
	 * Suffixe des cartes du joueur
	 */
	public final static String CARDS_SUFFIX = "]";
	
	/**
	 * Fin du pseudo avant les cartes distribuees
	 */
	public final static String DEALT_TO_END_PSEUDO = " [";
	
	/**
	 * Apparition du flop
	 */
	public final static String FLOP_TEXT = "*** FLOP *** ";
	
	/**
	 * Prefixe pour la limite du cashgames
	 */
	public final static String LIMIT_CASHGAME_PREFIX = ": ";
	
	/**
	 * Suffixe pour la limite du cashgames
	 */
	public final static String LIMIT_CASHGAME_SUFFIX = " - ";

	/**
	 * Prefixe pour la limite du tournoi
	 */
	public final static String LIMIT_TOURNAMENT_PREFIX = ", ";
	
	/**
	 * Suffixe pour la limite du tournoi
	 */
	public final static String LIMIT_TOURNAMENT_SUFFIX = " - ";
	
	
	/**
	 * Prefix de l'id de session d'un cashgame
	 */
	public final static String SESSION_ID_CASHGAME_PREFIX_2 = "#";
		
	/**
	 * Séparateur entre les blindes dans le CG
	 */
	public final static String CASHGAME_SEPARATOR_BLINDS = "/";
	
	
	/**
	 * Prefix pour le name du tournoi (buy-in)
	 */
	public final static String BUYIN_TOURNAMENT_PREFIX = ", ";
	
	/**
	 * Suffixe pour le name du tournoi (buy-in)
	 */
	public final static String BUYIN_TOURNAMENT_SUFFIX = " ";
	
	/**
	 * Séparateur pour les frais de tournoi
	 */
	public final static String SEPARATOR_RAKE_BUYIN = "+";
	
	/**
	 * Prefixe du nom de la table
	 */
	public final static String CASHGAME_NAME_PREFIX_SECONDLINE = "Table '";
	
	/**
	 * Suffixe du nom de la table
	 */
	public final static String CASHGAME_NAME_SUFFIX = "'";
	
	/**
	 * Prefixe du joueur
	 */
	public final static String START_PSEUDO_SUMMARY = ": ";
	
	/**
	 * Suffixe du joueur
	 */
	public final static String END_PSEUDO_SUMMARY = " ";
	 
	/**
	 * Separateur entre les blindes pour le résumé du tournoi
	 */
	public final static String BLIND_MTT_SEPARATOR = "/";
		
	/**
	 * Numero de debut dans le fichier
	 */
	public final static int NUMBER_ON_FILE_BEGIN = 0;
	
	/**
	 * Numero de fin dans le fichier
	 */
	public final static int NUMBER_ON_FILE_END = 0;

	/**
	 * Ticket FR Step
	 */
	public final static String TICKET_FR_STEP = "FR Step ";

	/**
	 * Suffixe apres le ticket FR
	 */
	public final static String TICKET_FR_STEP_SUFFIX = " ";
	
	/**
	 * Nombre de sieges max 
	 */
	public final static String NB_SEAT_SUFFIX = "-max";
	
	/**
	 * Jais vendu mes cartes.
	 */
	public final static String POT_NOT_AWARDED_TEXT = "(pot not awarded as player cashed out)";

	/**
	 * Jais vendu mes cartes.
	 */
	public final static String WON_CASHOUT_PREFIX = " and won (";

	/**
	 * Jais vendu mes cartes.
	 */
	public final static String WON_CASHOUT_SUFFIX = ")";

	/**
	 * Qualifie pour le tournoi cible
	 */
	public final static String QUALIFIED = "(qualified for the target tournament)";

	/**
	 * Tournoi
	 */
	public final static String TOURNAMENT_TEXT_FIRSTLINE_1 = " Tournament ";

	
	/**
	 * Tournoi suivi d'un espace insecable
	 */
	public final static String TOURNAMENT_TEXT_FIRSTLINE_2 = "Tournament" + (char) 160;
	
	
	/**
	 * Prefixe de l'id de session d'un tournoi
	 */
	public final static String SESSION_ID_TOURNAMENT_PREFIX_1 = "Tournament #";

	/**
	 * Prefixe de l'id de session d'un tournoi
	 */
	public final static String SESSION_ID_TOURNAMENT_PREFIX_2 = "Tournament Zoom #";

	/**
	 * Suffixe de l'id de session d'un tournoi
	 */
	public final static String SESSION_ID_TOURNAMENT_SUFFIX = ",";
	
	/**
	 * Prefix de l'id de session d'un cashgame
	 */
	public final static String SESSION_ID_CASHGAME_PREFIX_1 = "#";
	
	/**
	 * Suffixe de l'id de session d'un cashgame
	 */
	public final static String SESSION_ID_CASHGAME_SUFFIX = ":";
		
	/**
	 * Nom du tournoi
	 */
	public final static String TOURNAMENT_NAME_PREFIX = "Tournament #";
	
	/**
	 * Nom du tournoi
	 */
	public final static String TOURNAMENT_NAME_SUFFIX = ", ";
		
	/**
	 * Prefixe de l'identifiant de la main
	 */
	public final static String HAND_ID_PREFIX_1 = "#";
	
	/**
	 * Niveau
	 */
	public final static String LEVEL_PREFIX = "Level ";
	
	/**
	 * Prefixe du numero de siege
	 */
	public final static String SEAT_PREFIX = "Seat ";
	
	/**
	 * Suffixe du numero de siege
	 */
	public final static String SEAT_SUFFIX = ": ";
	
	/**
	 * Prefixe du pseudo
	 */
	public final static String PSEUDO_PREFIX = ": ";

	/**
	 * Suffixe des jetons du joueur
	 */
	public final static String CHIPS_SUFFIX = " in chips";
	
	/**
	 * Prefixe de la prime du joueur
	 */
	public final static String BOUNTY_PREFIX = ", ";
	
	/**
	 * Suffixe de la prime du joueur
	 */
	public final static String BOUNTY_SUFFIX = " bounty)";
	
	/**
	 * Fin du pseudo
	 */
	public final static String END_PSEUDO1 = ": ";
	
	/**
	 * Fin de main
	 */
	public final static String OUT_OF_HAND = ") out of hand ";
	
	/**
	 * Prefixe du siege du bouton
	 */
	public final static String BUTTON_PREFIX1 = "Seat #";
	
	/**
	 * Suffixe du siege du bouton
	 */
	public final static String BUTTON_SUFFIX1 = " is the button";
	
	/**
	 * Montre ses cartes
	 */
	public final static String SHOW_PREFIX1 = "shows ";
	
	/**
	 * Distributions des cartes
	 */
	public final static String DEALT_TO_TEXT = "Dealt to ";
	
	/**
	 * J'embourbe mes cartes sans les montrer
	 */
	public final static String MUCK_TEXT = "mucked ";
	
	/**
	 * J'embourbe mes cartes sans les montrer
	 */
	public final static String REALLY_MUCK_TEXT1 = "mucks hand";
	
	/**
	 * J'embourbe mes cartes sans les montrer
	 */
	public final static String REALLY_MUCK_TEXT2 = "doesn't show hand";
	
	/**
	 * Gagne peu importe FOLD ou SHOWDOWN
	 */
	public final static String WITH_TEXT = " with ";
	
	/**
	 * Decoupage de la main
	 */
	public final static String STEP_PREFIX1 = "*** ";
	
	/**
	 * Decoupage de la main
	 */
	public final static String PREFLOP_TEXT = "*** HOLE CARDS ***";

	/**
	 * Apparition du turn
	 */
	public final static String TURN_TEXT = "*** TURN *** ";
	
	/**
	 * Apparition du river
	 */
	public final static String RIVER_TEXT = "*** RIVER *** ";
	
	/**
	 * Apparition du showdown
	 */
	public final static String SHOWDOWN_TEXT = "*** SHOW DOWN ***";
		
	/**
	 * Apparition du summary
	 */
	public final static String SUMMARY_TEXT = "*** SUMMARY ***";
	
	/**
	 * Je check
	 */
	public final static String CHECK_TEXT = "checks";
	
	/**
	 * Je fold
	 */
	public final static String FOLD_TEXT = "folds";
	
	/**
	 * Je raise
	 */
	public final static String RAISE_TEXT = "raises ";
	
	/**
	 * Je raise
	 */
	public final static String TO_RAISE_TEXT = " to ";
	
	/**
	 * J'appelle
	 */
	public final static String CALL_TEXT = "calls ";
	
	/**
	 * Je Bet
	 */
	public final static String BET_TEXT = "bets ";
	
	/**
	 * posts the ante
	 */
	public final static String POST_ANTE_TEXT = "posts the ante ";
	
	/**
	 * posts small blind
	 */
	public final static String POST_SB_TEXT = "posts small blind ";
	
	/**
	 * posts big blind
	 */
	public final static String POST_BB_TEXT = "posts big blind ";
	
	/**
	 * posts small & big blinds
	 */
	public final static String POST_SB_BB_TEXT_1 = "posts small & big blinds";

	/**
	 * posts small & big blinds
	 */
	public final static String POST_SB_BB_TEXT_2 = "posts small & big blinds";
	
	/**
	 * and is all-in
	 */
	public final static String AND_ALLIN_TEXT = " and is all-in";
	
	/**
	 * collected
	 */
	public final static String COLLECTED_TEXT_1 = "collected ";
	
	/**
	 * Second half of the collect marker. The amount sits between COLLECTED_TEXT_1 and this value,
	 * so "collected 300 from " gives "300". The spaces on both sides are part of the value;
	 * without them it would also match "from" at the start or end of a longer word.
	 */
	public final static String COLLECTED_TEXT_2 = " from ";
	
	/**
	 * Uncalled bet (
	 */
	public final static String UNCALLED_BET_TEXT = "Uncalled bet (";
	
	/**
	 * Prefixe du pot total
	 */
	public final static String TOTAL_POT_PREFIX = "Total pot ";
	
	/**
	 * Ends the amount that follows TOTAL_POT_PREFIX at the first space, so "Total pot 450 " gives
	 * "450". LEVEL_SUFFIX, END_PSEUDO2 and WIN_SUFFIX hold the same single space but are separate
	 * constants.
	 */
	public final static String TOTAL_POT_SUFFIX1 = " ";
	
	/**
	 * A period followed by a space. Because the space is part of the value, a period inside an
	 * amount does not match it: in "1.50. " the value is first found at index 4, after the amount,
	 * not at index 1.
	 */
	public final static String SIDE_POT_SUFFIX = ". ";
	
	/**
	 * Holds the same text as COLLECTED_TEXT_1 but is a separate constant, so changing one leaves
	 * the other as it is. Like every String field of this interface, it is a compile-time constant
	 * that Java copies into each class that uses it. A new value only takes effect in those
	 * classes once they are recompiled.
	 */
	public final static String WIN_PREFIX = "collected ";

	/**
	 * Ends the amount that follows WIN_PREFIX, so "collected 200 " gives "200". An amount at the
	 * very end of a text has no space after it, so this value is not found there.
	 */
	public final static String WIN_SUFFIX = " ";
	
	/**
	 * Starts with a space and ends with an opening parenthesis, unlike WIN_PREFIX. Any text that
	 * contains this value also contains WIN_PREFIX and COLLECTED_TEXT_1, because " collected ("
	 * includes "collected ". A test for either shorter value therefore also succeeds on this form,
	 * so where the two forms have to be told apart, this one must be tried first.
	 */
	public final static String WIN_SUMMARY_PREFIX = " collected (";
	
	/**
	 * Closes the amount opened by UNCALLED_BET_TEXT, which ends with "(". In "Uncalled bet (150)
	 * returned to ", the text between the end of UNCALLED_BET_TEXT and the start of this value is
	 * "150". The closing parenthesis belongs to this value, so the amount lies strictly between
	 * the two markers.
	 */
	public final static String RETURN_TO_TEXT = ") returned to ";
	
	/**
	 * Prefixe du rake en cashgame
	 */
	public final static String RAKE_PREFIX_CG = " | Rake ";
	
	/**
	 * Prefixe du cash out
	 */
	public final static String CASHOUT_TEXT_PREFIX = "cashed out the hand for ";
	
	/**
	 * Suffixe du cash out
	 */
	public final static String CASHOUT_TEXT_SUFFIX = "| Cash Out Fee";
	
	/**
	 * Message de chat - Prefixe
	 */
	public final static String CHAT_PREFIX = "said, \"";
	
	/**
	 * Message de chat - Suffixe
	 */
	public final static String CHAT_SUFFIX = "\"";
		
	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String USELESS_CONTAINS1 = " leaves the table";
	
	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String USELESS_CONTAINS2 = " will be allowed to play after the button";
	
	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String USELESS_CONTAINS3 = " has returned";
	
	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String USELESS_CONTAINS4 = "has timed out";
	
	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String USELESS_CONTAINS5 = " is sitting out";
	
	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String USELESS_CONTAINS6 = "joins the table at seat #";
	
	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String USELESS_CONTAINS7 = "was removed from the table";
	
	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String USELESS_CONTAINS8 = "was removed from the table";

	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String DECONNECT_TEXT = " is disconnected";
	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String CONNECT_TEXT = " is connected";
	

	/**
	 * Balise qui permet d'ignorer une ligne
	 * ************# 3 ************* Betting is capped
	 */
	public final static String BET_CAPPED = "Betting is capped";
		
	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String TANK_TEXT = "seconds left to act";
	
	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String SIT_IN_TEXT = "sits down";
	
	/**
	 * Balise qui permet d'ignorer une ligne
	 */
	public final static String SIT_OUT_TEXT = "sits out";
	
	/**
	 * Recave
	 */
	public final static String REBUY_TEXT = " re-buys and receives ";

	/**
	 * Add-on
	 */
	public final static String ADDON_TEXT = " takes the add-on and receives ";

	/**
	 * Ends the chip count that follows REBUY_TEXT or ADDON_TEXT. Both of those end with "receives
	 * ", so this one suffix serves both. In " re-buys and receives 1500 chips for ", the count
	 * between the two markers is "1500". The leading space keeps a trailing blank out of the
	 * count.
	 */
	public final static String REBUY_AMOUNT_SUFFIX =  " chips for ";
	
	/**
	 * Victoire du tournoi
	 */
	public final static String WIN_TOURNAMENT_PREFIX = " wins the tournament ";
	
	/**
	 * Fin du tournoi sans place
	 */
	public final static String FINISH_NOPLACE = "finished the tournament";
	
	/**
	 * Prefixe de la place finale
	 */
	public final static String FINISH_PLACE_PREFIX1 = "finished the tournament in ";
	
	/**
	 * Prefixe de la place finale
	 */
	public final static String FINISH_PLACE_PREFIX2 = "finished the tournament in ";
	
	/**
	 * Suffixe de la place finale
	 */
	public final static String FINISH_PLACE_SUFFIX1 = " place";

	/**
	 * Suffixe de la place finale
	 */
	public final static String FINISH_PLACE_SUFFIX2 = " place";
	
	/**
	 * Prefixe du gain
	 */
	public final static String RECEIVE_PREFIX1 = " and receives ";
	
	/**
	 * Prefixe du gain
	 */
	public final static String RECEIVE_PREFIX2 = " and received ";
	
	/**
	 * Gain d'un ticket de tournoi
	 */
	public final static String WIN_TOURNAMENT_TICKET_PREFIX1 = "wins an entry to tournament ";
	
	/**
	 * Gain d'un ticket de tournoi
	 */
	public final static String WIN_TOURNAMENT_TICKET_PREFIX2 = "wins a '";
	
	/**
	 * Gain d'un ticket de tournoi
	 */
	public final static String WIN_TOURNAMENT_TICKET_SUFFIX = "' ticket";

	/**
	 * Gain d'une prime
	 */
	public final static String WIN_BOUNTY_PREFIX = "wins the ";

	/**
	 * Gain d'une prime
	 */
	public final static String WIN_BOUNTY_SUFFIX = " bounty for eliminating";

	/**
	 * Gain d'une prime progressive
	 */
	public final static String WIN_BOUNTY_PROGRESSIF_PREFIX = "wins ";

	/**
	 * Gain d'une prime progressive
	 */
	public final static String WIN_BOUNTY_PROGRESSIF_SUFFIX = " for eliminating ";

	/**
	 * Gain d'une prime partagee
	 */
	public final static String WIN_BOUNTY_SPLIT_SUFFIX = " for splitting the elimination ";

	/**
	 * Texte shootout
	 */
	public final static String SHOOTOUT_TEXT = "Match Round II";

	/**
	 * Prefixe du nom de la table d'une session cash
	 */
	public final static String PREFIX_NAME_TABLE_SESSION_CASH = "Table '";
	
	/**
	 * Suffixe du nom de la table d'une session cash
	 */
	public final static String SUFFIX_NAME_TABLE_SESSION_CASH = " Seat #";
	
	/**
	 * Prefixe de l'id de session du résumé
	 */
	public final static String SESSION_ID_SUMMARY_LAST_PREFIX = "PokerStars Tournament #";

	/**
	 * Suffixe de l'id de session du résumé
	 */
	public final static String SESSION_ID_SUMMARY_SUFFIX = ",";
	
	/**
	 * Buy-in: 1,50 EUR + 1,50 EUR
	 */
	public final static String BUYIN_TOURNAMENT_SUMMARY_PREFIX = "Buy-In: ";
	
	/**
	 * Buy-in: 1,50 EUR + 1,50 EUR
	 */
	public final static String BUYIN_TOURNAMENT_SUFFIX_2 = "";
	
	/**
	 * Nombre d'inscriptions   
	 */
	public final static String NB_ENTRIES_SUFFIX = " players";
	
	/**
	 * Prize Pool:
	 */
	public final static String PRICEPOOL_PREFIX = "Total Prize Pool: ";
	
	/**
	 * Fin du tournoi sans place dans le résumé
	 */
	public final static String FINISH_NOPLACE_SUMMARY = "You finished ";
	
	/**
	 * Prefixe de la place finale dans le résumé
	 */
	public final static String FINISH_PLACE_SUMMARY_PREFIX = "You finished in ";
	
	/**
	 * Date de debut dans le résumé
	 */
	public final static String START_DATE_SUMMARY_PREFIX = "Tournament started ";
	
	/**
	 * Date de fin dans le résumé
	 */
	public final static String END_DATE_SUMMARY_SUFFIX = "Tournament finished ";
	
	/**
	 * Suffixe de la place finale dans le résumé
	 */
	public final static String FINISH_PLACE_SUMMARY_SUFFIX = " place";

	/**
	 * Tournoi cible
	 */
	public final static String TARGET_TOURNAMENT = "Target Tournament ";

	/**
	 * Identifiant de la main d'un Home Game
	 */
	public final static String HAND_ID_HOMEGAMES_1 = " #";
	
	/**
	 * Joueur encore en jeu dans le résumé
	 */
	public final static String PLAY_AGAIN_SUMMARY = ", still playing";
	
	/**
	 * Prefixe d'une prime partagee
	 */
	public final static String SPLIT_BOUNTY_PREFIX = " splitting the ";
	

	/**
	 * Separateur de la date
	 */
	public final static String DATE_SEPARATOR = "/";
}
