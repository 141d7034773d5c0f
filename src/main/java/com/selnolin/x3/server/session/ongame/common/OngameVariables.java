package com.selnolin.x3.server.session.ongame.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.session.common.ImportVariables;

/**
  * Variables gÃ©nÃ©rales de la classe des converters de mains OnGame.
  *
  */
public interface OngameVariables extends GlobalVariables, ImportVariables
{
	/**
	 * Hand files are decoded with this charset before any marker below is matched. The non-ASCII
	 * currency markers therefore only match text that decoded to those exact characters. It has
	 * the same name as IGamingVariables.charset, so a class implementing both interfaces must
	 * qualify it.
	 */
	public final static String charset 					= "UTF-8";
	/** Filtre en dÃ©but de fichier HDA */
	public static final String FILTER_ENTETE_FICHIER	= "***** History";
	/** Bordereau en dÃ©but de premiÃ¨re ligne de tournoi */
	public static final String TOURNAMENT_TEXT_FIRSTLINE	= "(TOURNAMENT: ";
	
	/** CaractÃ¨re de sÃ©paration des donnÃ©es de blindes dans le nom des sessions cash games */
	public static final String CASHGAME_SEPARATOR_BLINDS	= "/";
	/** Prefixe Ã  utiliser Ã  chaque dÃ©but de nom de table pour les limites de blindes des tournois */
	public static final String LIMIT_TOURNAMENT_PREFIX		= "(";
	/** Sufixe Ã  utiliser Ã  chaque fin de nom de table pour les limites de blindes des tournois */
	public static final String LIMIT_TOURNAMENT_SUFFIX		= ")";
	/** Nombre de ligne aprÃ¨s l'entÃªte Ã  laquelle est situÃ© la premiÃ¨re main */
	public static final int LIMIT_TOURNAMENT_DIRECT_START_LINE	= 3;
	/** suffixe de fin des noms des sessions de cash game. A vÃ©rifier que c'est bien aprÃ¨s le suffixe des noms de table */
	public static final String SESSION_ID_CASHGAME_SUFFIX	= " *";
	
	/** Nombre de tiret dans le champ du buy-in vers les tournoi */
	public static final int BUYIN_TOURNAMENT_NM_PREFIX		= 1;
	/** Prefixe prÃ©cÃ©dent le buyin dans le nom d'un tournoi */
	public static final String BUYIN_TOURNAMENT_PREFIX		= "buy-in: ";
	/** Suffixe prÃ©cÃ©dent le buyin dans le nom d'un tournoi */
	public static final String BUYIN_TOURNAMENT_SUFFIX		= ")";

	
	/** Prefixe prÃ©cÃ©dent le nom du tournoi dans le nom d'un tournoi */
	public static final String TOURNAMENT_NAME_PREFIX		= "(TOURNAMENT: \"";
	/** Suffixe prÃ©cÃ©dent le nom du tournoi dans le nom d'un tournoi */
	public static final String TOURNAMENT_NAME_SUFFIX		= "\"";

	
	/** Texte pour le holdem no limit */
	public static final String NO_LIMIT_HOLDEM_TEXT	= "NO_LIMIT TEXAS_HOLDEM";
	/** Texte pour le holdem pot limit */
	public static final String POT_LIMIT_HOLDEM_TEXT	= "POT_LIMIT TEXAS_HOLDEM";
	/** Texte pour le holdem limit */
	public static final String LIMIT_HOLDEM_TEXT		= "LIMIT TEXAS_HOLDEM";
	/** Texte pour l'omaha pot limit */
	public static final String POT_LIMIT_OMAHA_TEXT	= "POT_LIMIT OMAHA_HI";
	/** Texte pour l'omaha fixe limit */
	public static final String LIMIT_OMAHA_TEXT		= "LIMIT OMAHA_HI";
	/** Texte pour mixed holdem/omaha */
	public static final String MIXED_HOLDEM_OMAHA_TEXT	= "Mixed PLH/PLO";
	/** Texte pour mixed 5 cards */
	public static final String FIVE_CARDS_TEXT	= "5 Card Draw";
	/** Texte pour omaha hi-lo */
	public static final String OMAHA_HIGH_LOW_TEXT	= "Omaha H/L";
	/** Texte pour razz */
	public static final String RAZZ_TEXT			= "Razz";
	/** Texte pour stud hi */
	public static final String STUD_TEXT			= "Stud Hi";
	/** Texte pour stud hi-lo */
	public static final String STUD_HIGH_LOW_TEXT	= "Stud H/L";
	
	
	/**
	 * Same name and value as IGamingVariables.EURO_TEXT1.
	 */
	public static final String EURO_TEXT1			= "€";
	public static final String EURO_TEXT2			= "â‚¬";
	public static final String EURO_TEXT3			= "¿½";
	/**
	 * IGamingVariables holds the same value under the name DOLLAR1. Changing one constant doesn't
	 * change the other.
	 */
	public static final String DOLLAR_TEXT1			= "$";
	/** Valeur en cas de partie avec argent rÃ©el */
	public static final String REAL_MONEY_TEXT 	= ", Real money";
	/** Valeur en cas de partie avec argent factice */
	public static final String PLAY_MONEY_TEXT 	= ", Play money";
	/** chaine en dÃ©but du nom de la table */
	public static final String NUM_TABLE_PREFIX   	= "Table: Table #";
	/** chaine en fin du nom de la table */
	public static final String NUM_TABLE_SUFFIX   	= " ";
	/** Texte en dÃ©but de l'id de la main */
	public static final String HAND_ID_PREFIX	= "History for hand ";
	/** Texte en fin de l'id de la main */
	public static final String HAND_ID_SUFFIX	= " ";
	/** nombre de tirets Ã  retirer au numÃ©ro des mains */
	public static final int HAND_ID_NB_TIRET_START	= 1;
	/** Texte en dÃ©but de ligne indiquant la date */
	public static final String DATE_PREFIX1		= "Start hand: ";
	/** Texte en dÃ©but de ligne indiquant la date */
	public static final String DATE_PREFIX2		= "Date of session is : ";

	
	/** PrÃ©fixe des blindes pour keep */
	public static final String BLIND_MTT_PREFIX	= "(";
	/** Suffixe des blindes pour keep */
	public static final String BLIND_MTT_SUFFIX	= ", ";
	/** PrÃ©fixe des blindes pour keep */
	public static final String BLIND_MTT_PREFIX_BIS	= " ";
	/** Nombre de fois que l'espace doit Ãªtre rencontrÃ© pour prendre les blindes */
	public static final int BLIND_MTT_NB_TIME_PREFIX_BIS	= 2;
	/** Texte en dÃ©but de la ligne d'un siÃ¨ge de main */
	public static final String SEAT_PREFIX		= "Seat ";
	/** PrÃ©fixe du pseudo dans la ligne d'un player */
	public static final String SEAT_SUFFIX		= ": ";
	/** PrÃ©fixe du pseudo dans la ligne d'un player */
	public static final String PSEUDO_PREFIX	= ": ";
	/** Degit suffixe du pseudo dans la ligne d'un player */
	public static final String PSEUDO_SUFFIX	= " (";
	/** PrÃ©fixe des jetons d'un joueur */
	public static final String CHIPS_PREFIX	= " (";
	/** Suffixe des jetons d'un joueur */
	public static final String CHIPS_SUFFIX	= ")";
	/** Texte en fin du pseudo d'un player */
	public static final String END_PSEUDO1	= " ";
	/** Texte pour le joueur possÃ©dant le bouton */
	public static final String BUTTON_PREFIX1	= "Button: seat ";
	/** PrÃ©fixe des cartes du board des player */
	public static final String CARDS_COMMUNITY_PREFIX	= "[";
	/** Suffixe des cartes du board des player */
	public static final String CARDS_COMMUNITY_SUFFIX	= "]";
	/** PrÃ©fixe des cartes du standard des player */
	public static final String DEALT_TO_TEXT			= "Dealing to ";
	/** PrÃ©fixe des cartes du standard des player */
	public static final String DEALT_TO_END_PSEUDO		= ": [";
	/** DÃ©but du texte de l'Ã©tape des streets */
	public static final String STEP_PREFIX1			= "---";
	/** DÃ©but du texte de l'Ã©tape de fin de main */
	public static final String STEP_PREFIX2			= "Summary:";
	/** DÃ©but du texte de l'Ã©tape de prÃ©-flop */
	public static final String STEP_PREFIX3			= "Players in round:";
	/** Texte de l'Ã©tape de prÃ©-flop */
	public static final String PREFLOP_TEXT			= "Players in round:";
	/** Texte de l'Ã©tape du flop */
	public static final String FLOP_TEXT				= "--- Dealing flop ";
	/** Texte de l'Ã©tape du turn */
	public static final String TURN_TEXT				= "--- Dealing turn ";
	/** Texte de l'Ã©tape du river */
	public static final String RIVER_TEXT			= "--- Dealing river ";
	/** Texte de l'Ã©tape de fin de main */
	public static final String SUMMARY_TEXT			= "Summary:";

	/** Texte indiquant un cÃ©rÃ©monial check */
	public static final String CHECK_TEXT			= "checks";
	/** Texte indiquant un cÃ©rÃ©monial fold */
	public static final String FOLD_TEXT			= "folds";
	/** Texte indiquant un cÃ©rÃ©monial raise */
	public static final String RAISE_TEXT			= "raises ";
	/** Texte indiquant un cÃ©rÃ©monial raise */
	public static final String TO_RAISE_TEXT			= " to ";
	/** Texte indiquant un cÃ©rÃ©monial call */
	public static final String CALL_TEXT			= "calls ";
	/** Texte indiquant un cÃ©rÃ©monial bet */
	public static final String BET_TEXT			= "bets ";
	/** Texte indiquant un cÃ©rÃ©monial show */
	public static final String SHOWS_TEXT			= "shows ";

	/** Texte indiquant un cÃ©rÃ©monial post-ante */
	public static final String POST_ANTE_TEXT		= "posts ante ";
	/** Texte indiquant un cÃ©rÃ©monial small blind */
	public static final String POST_SB_TEXT		= "posts small blind (";
	/** Texte indiquant un cÃ©rÃ©monial big blind */
	public static final String POST_BB_TEXT		= "posts big blind (";
	/** Texte indiquant un cÃ©rÃ©monial dead blind */
	public static final String POST_DEAD_BB_TEXT	= "posts dead blind (";
	/** Texte indiquant un cÃ©rÃ©monial all in */
	public static final String AND_ALLIN_TEXT	= "[all in]";
	/** Texte de l'ouverture du pot central, possiblement suivit du pot gagnÃ© par le gagnant */
	public static final String TOTAL_POT_PREFIX	= "Main pot: ";
	/** Texte de l'ouverture d'un side pot, possiblement suivit du numÃ©ro du side pot et du pot gagnÃ© par le gagnant */
	public static final String SIDE_POT_PREFIX	= "Side pot ";
	/** Texte situÃ© aprÃ¨s les numÃ©ros de side pot */
	public static final String TOTAL_POT_SUFFIX1	= " ";
	/** Texte marquant le gain d'un joueur */
	public static final String WIN_BY_PREFIX           = " won by ";
	/** Texte marquant la prÃ©cision du montant des cartes gagnantes d'un joueur */
	public static final String WIN_BY_SUFFIX           = " (";
	/** Texte indiquant le rake prÃ©levÃ© */
	public static final String RAKE_PREFIX            = "Rake taken: ";

	/** Texte en dÃ©but de ligne qui n'est pas utile Ã  la conversion */
	public static final String USELESS_START1        = "User: ";
	/** Texte en dÃ©but de ligne qui n'est pas utile Ã  la conversion */
	public static final String USELESS_START2        = "Dealing pocket cards";
	/** Texte indiquant un refus de l'option de big blind */
	public static final String DENIES_BB_TEXT        = "denies the blinds";
	
	

	
	/** Texte en dÃ©but de la ligne de fin de main */
	public static final String END_OF_HAND_START    = "***** End of hand ";


	/** Index du prefixe de la limite dans le nom des sessions cash game */
	public static final int LIMIT_CASHGAME_NUM_PREFIX	= 0;
	/** Prefixe de la limite dans le nom des sessions cash game */
	public static final String LIMIT_CASHGAME_PREFIX	= " (";
	/** Suffixe de la limite dans le nom des sessions cash game */
	public static final String LIMIT_CASHGAME_SUFFIX	= ")";
	
	/** Texte en dÃ©but du nom de la table */
	public static final String PREFIX_NAME_TABLE_SESSION_CASH   	= "Table: ";
	/** Texte en fin du nom de la table */
	public static final String SUFFIX_NAME_TABLE_SESSION_CASH   = " [";
	
}
