/*
 * Constants shared by the import code: session-splitting settings, numeric result codes for an
 * imported file, and literal text markers. The markers identify which site a hand-history file
 * comes from by how its text begins or what it contains.
 */
package com.selnolin.x3.server.session.common;

import com.selnolin.x3.common.GlobalVariables;

public interface ImportVariables extends GlobalVariables {

	public static final int NBSESSIONS_BEFORE_REINIT = 200;
	/**
	 * 600000 ms, i.e. 10 minutes: hands 9 minutes apart stay in one session, while hands 11
	 * minutes apart (660000 > 600000) start a new one.
	 */
	public static final long nbMillisToCutCGSession = 10*60*1000; // import. on starte une nouvelle session si l'écart entre 2 mains successives est > nbMillisToCutCGSession
	
	
	/**
	 * Codes fall in bands: 1 to 6, 10 to 16 without 13, and 20 to 32 without 24, then 50, 98, 99
	 * and NO_ERROR at 100, the highest value.
	 */
	public static final int ERROR_OTHERGAMES = 1;
	public static final int ERROR_SESSION_NOT_ACCEPTED = 2;
	public static final int ERROR_SESSION_WITH_OTHER_HERO = 3;
	public static final int ERROR_NO_HANDS = 4;
	public static final int ERROR_TS_WITHOUT_HH = 5;
	public static final int ERROR_TS_NOT_FINISH = 6;
	
	public static final int ERROR_BUYIN_NOT_FOUND = 10;
	public static final int ERROR_TOURNAMENTSUMMARY = 11;
	public static final int ERROR_HAND_MISSED = 12;
	public static final int ERROR_NUM_TABLE = 14;
	public static final int ERROR_PLAYERS_UNRECOGNIZED = 15;
	public static final int ERROR_CHIPS = 16;
	
	public static final int ERROR_DATE = 20;
	public static final int ERROR_HERO = 21;
	public static final int ERROR_ENTETE = 22;
	public static final int ERROR_WINNER = 23;
	
	public static final int ERROR_STREET = 25;
	public static final int ERROR_TCHAT = 26;
	public static final int ERROR_BUTTON = 27;
	public static final int ERROR_BLINDS = 28;
	public static final int ERROR_CARDS = 29;
	public static final int ERROR_ACTION = 30;
	
	public static final int ERROR_LOADSUMMARY = 31;
	public static final int ERROR_TOO_OLD = 32;
	
	public static final int ERROR_UNKWON = 50;
	
	public static final int UNRECOGNIZED_FILE = 98;
	public static final int DOUBLON = 99;
	
	public static final int NO_ERROR = 100;
	
	/**
	 * Start markers are compared as exact text, trailing spaces included; several per site cover
	 * alternate or translated headers.
	 */
	public static final String FULLTILT_STARTTEXT_1 = "Full Tilt Poker";
	public static final String FULLTILT_STARTTEXT_2 = "Résumé du tournoi Full Tilt Poker";
	public static final String FULLTILT_STARTTEXT_3 = "Riepilogo torneo Full Tilt Poker";
	public static final String FULLTILT_STARTTEXT_4 = "Resumen de torneo Full Tilt Poker";

	public static final String POKERSTARS_STARTTEXT_1= "PokerStars ";
	public static final String POKERSTARS_STARTTEXT_2 = " Home Game PokerStars ";
	public static final String POKERSTARS_STARTTEXT_3 = "Main PokerStars ";
	public static final String POKERSTARS_STARTTEXT_4 = "Partie PokerStars ";
	public static final String POKERSTARS_STARTTEXT_5 = "Transcript for ";
	public static final String POKERSTARS_STARTTEXT_6 = "Copie pour vos ";
	public static final String POKERSTARS_STARTTEXT_7 = "Mano de PokerStars "; // Hand Pokerstars
	public static final String POKERSTARS_STARTTEXT_8  = "Mano de Zoom ";
	public static final String POKERSTARS_STARTTEXT_9 = "Mano de Home Games "; 
	
	public static final String GGPOKER_STARTTEXT = "Poker Hand #";	
	public static final String GGPOKER_SUMMARY_STARTTEXT = "Tournament #";
	
	public static final String WINAMAX_STARTTEXT_1 = "Winamax Poker ";
	
	public static final String PARTY_STARTTEXT_1 = "Game #";
	public static final String PARTY_STARTTEXT_PT4_1 = "***** Hand History for Game";
	/**
	 * Differs from the PT4 marker above only by the capital F in "For", so a case-sensitive test
	 * needs both.
	 */
	public static final String PARTY_STARTTEXT_SUPPORT_1 = "***** Hand History For Game";
	/**
	 * The same text reappears as a later start marker of another site group, so this first line
	 * alone fits both groups; the line-2 marker repeats the PT4 text.
	 */
	public static final String PARTY_STARTTEXT_MISSING = "#Game No : ";
	public static final String PARTY_STARTTEXT_MISSING_LINE_2 = "***** Hand History for Game";
	
	/**
	 * Matches the opening of any XML declaration, so it identifies the format rather than a
	 * specific site.
	 */
	public static final String IGAMMING_STARTTEXT_1 = "<?xml version=";
	public static final String EVEREST_STARTTEXT_1 = "<SESSION ";
	public static final String ONGAME_STARTTEXT_1 = "***** History";
	public static final String PARTOUCHE_STARTTEXT_1 = "Partouche Poker";
	public static final String PARTOUCHE_STARTTEXT_2 = "*** Hand history for game";
	public static final String PARTOUCHE_STARTTEXT_3 = "*** Summary for tournament ";
	public static final String BARRIERE_STARTTEXT_1 = "BarrierePoker.fr Game";
	public static final String BARRIERE_STARTTEXT_2 = "Data missing";
	public static final String BARRIERE_STARTTEXT_3 = "Preferred seat is";
	public static final String BARRIERE_STARTTEXT_4 = "Version: ";
	public static final String BARRIERE_STARTTEXT_5 = "Prefered seat is";
	public static final String NETWORK_888_STARTTEXT_1 = "#Game No : ";
	public static final String NETWORK_888_CONTAINS_1 = "Tournament Summary *****Tournament ID:";
	
	/**
	 * The first marker is the second with extra leading characters, so a file starting with it
	 * does not start with "Hand#" and needs its own test.
	 */
	public static final String CAKEPOKER_STARTTEXT_1 = "ï»¿Hand#";
	public static final String CAKEPOKER_STARTTEXT_2 = "Hand#";
	
	
	public static final String MERGE_STARTTEXT_1 = "<description type=";
	
	public static final String PEOPLES_STARTTEXT = "AAMS - Session ID";
	
}
