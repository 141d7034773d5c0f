/*
 * Builds one lookup table of hand-history markers for a chosen language and serves each marker
 * through its own getter. The constructor loads the English table first and then overlays at most
 * one language table. A key missing from that table keeps the English value, and a later row for
 * the same key replaces an earlier one. Every getter reads a key that exists in ENGLISH_TEXTS, so
 * none returns null, and a new getter needs its key added there. The table is filled only in the
 * constructor and never changed afterwards.
 */
package com.selnolin.x3.server.session.fulltilt.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The text markers of one language of the Full Tilt hand-history format, read by FullTiltImport
 * through the getters below. Matching is by exact text, so spaces and punctuation are part of a
 * marker. A language lists only the markers that differ from English; the others keep the English
 * text. A marker the importer tests with contains() must not be empty, since every line contains
 * the empty string; those it may skip are checked for "" by the importer first.
 */
public class FullTiltConfigSessionsManager {

	/**
	 * These codes are compared case-sensitively with equals in the constructor, so "FR" or " fr"
	 * get English. ENGLISH needs no branch there because English is always loaded.
	 */
	public static final String ENGLISH = "en";
	public static final String FRENCH = "fr";
	public static final String SPANISH = "es";
	public static final String DEUTSCH = "de";
	public static final String ITALIAN = "it";

	/** Number of trailing " - " parts (time, date) cut from a cash-game header to reach its limit. */
	private static final int LIMIT_CASHGAME_NUM_SUFFIX = 2;

	/** English markers, the base for every language. */
	private static final String[][] ENGLISH_TEXTS = {
		{ "AND_ALLIN_TEXT", ", and is all in" },
		{ "BET_TEXT", "bets " },
		{ "BUTTON_PREFIX1", "The button is in seat #" },
		{ "BUYIN_TOURNAMENT_SUMMARY_PREFIX", "Buy-In: " },
		{ "CALL_TEXT", "calls " },
		{ "CHANGING_BLIND", "The blinds are now " },
		{ "CHAT_OBSV_TEXT", " (Observer): " },
		{ "CHAT_PREFIX", ": " },
		{ "CHECK_TEXT", "checks" },
		{ "CONNECT_TEXT", " has reconnected" },
		{ "DATE_SUFFIX", " - " },
		{ "DEALT_TO_END_PSEUDO", " [" },
		{ "DEALT_TO_TEXT", "Dealt to " },
		{ "DECONNECT_TEXT", " has been disconnected" },
		{ "FINISH_PLACE_AND_MULTI", " and " },
		{ "FINISH_PLACE_PREFIX", " finished in " },
		{ "FINISH_PLACE_PREFIX2", " finishes in " },
		{ "FINISH_PLACE_SUFFIX", " place" },
		{ "FINISH_PLACE_SUFFIX2", " place" },
		{ "FLOP_TEXT", "*** FLOP ***" },
		{ "FOLD_TEXT", "folds" },
		{ "IS_ANGRY", " is feeling angry" },
		{ "IS_CONFUSED", " is feeling confused" },
		{ "IS_HAPPY", " is feeling happy" },
		{ "IS_NEUTRAL", " is feeling normal" },
		{ "LIMIT_CASHGAME_PREFIX", ": Table " },
		{ "MUCK_TEXT", "mucks" },
		{ "NB_ENTRIES_SUMMARY_SUFFIX", " Entries" },
		{ "POST_ANTE_TEXT", "antes " },
		{ "POST_BB_TEXT", "posts the big blind of " },
		{ "POST_SB_TEXT", "posts the small blind of " },
		{ "POST_SOMETHING", "posts " },
		{ "POT_CAPPED", ", and is capped" },
		{ "PREFLOP_TEXT", "*** HOLE CARDS ***" },
		{ "PRIZEPOOL_TOURNAMENT_SUMMARY_PREFIX", "Total Prize Pool: " },
		{ "PSEUDO_PREFIX", ": " },
		{ "RAISE_TEXT", "raises to " },
		{ "RAKE_PREFIX", "Rake " },
		{ "REALLY_MUCK_TEXT1", "mucked" },
		{ "REBUY_CASH_GAME", " adds " },
		{ "RETURN_TO_TEXT", " returned to " },
		{ "RIVER_TEXT", "*** RIVER ***" },
		{ "SEAT_PREFIX", "Seat " },
		{ "SEAT_PREFIX_2", "Seat " },
		{ "SEAT_SUFFIX", ": " },
		{ "SEAT_SUMMARY_PREFIX", "Seat " },
		{ "SEAT_SUMMARY_SUFFIX1", ": " },
		{ "SEAT_SUMMARY_SUFFIX2", ":" },
		{ "SHOWDOWN_TEXT", "*** SHOW DOWN ***" },
		{ "SHOW_AND_WON", "] and won" },
		{ "SHOW_PREFIX1", "shows [" },
		{ "SHOW_PREFIX2", "showed [" },
		{ "SIT_IN_TEXT", " has returned" },
		{ "SIT_OUT_TEXT", " sits out" },
		{ "STAND_UP_TEXT", " stands up" },
		{ "SUMMARY_TEXT", "*** SUMMARY ***" },
		{ "TANK_TEXT", "seconds left to act" },
		{ "TIE_PREFIX1", "ties for the pot (" },
		{ "TIE_PREFIX2", "ties for the main pot (" },
		{ "TIE_PREFIX3", "ties for the side pot (" },
		{ "TIE_PREFIX4", "ties for the high pot (" },
		{ "TIE_PREFIX5", "ties for the low pot (" },
		{ "TIE_PREFIX_WITH_POT_NUMBER", "ties for side pot #" },
		{ "TOO_MUCH_PLAYER_SUMMARY", "Only the top finishers are listed" },
		{ "TOTAL_POT_PREFIX", "Total pot " },
		{ "TOTAL_POT_SUFFIX1", " |" },
		{ "TOURNAMENT_SUMMARY_PREFIX_1", "Full Tilt Poker Tournament Summary " },
		{ "TOURNAMENT_SUMMARY_PREFIX_2", "" },
		{ "TURN_TEXT", "*** TURN ***" },
		{ "UNCALLED_BET_TEXT", "Uncalled bet of " },
		{ "USELESS_START1", "Hand cancelled" },
		{ "USELESS_CONTAINS1", " has timed out" },
		{ "USELESS_CONTAINS2", " has requested TIME" },
		{ "USELESS_CONTAINS3", " leaves the table" },
		{ "USELESS_CONTAINS4", " sits down" },
		{ "USELESS_CONTAINS5", " is sitting out" },
		{ "USELESS_CONTAINS6", " joins the table" },
		{ "USELESS_CONTAINS7", " has been canceled" },
		{ "WIN_PREFIX", "wins the pot (" },
		{ "WIN_SECOND_POT_PREFIX", "wins the main pot (" },
		{ "WIN_SECOND_POT_PREFIX2", "wins the side pot (" },
		{ "WIN_SECOND_POT_SUFFIX", ")" },
		{ "WIN_SUFFIX", ")" },
		{ "WIN_SUMMARY_PREFIX", "collected (" },
		{ "WITH_TEXT", " with" },
	};

	/** French markers that differ from English. */
	private static final String[][] FRENCH_TEXTS = {
		{ "AND_ALLIN_TEXT", ", et est à tapis" },
		{ "BET_TEXT", "mise " },
		{ "BUTTON_PREFIX1", "Le bouton est à la place n°" },
		{ "CALL_TEXT", "suit " },
		{ "CHECK_TEXT", "parole" },
		{ "DEALT_TO_TEXT", "Cartes distribuées à " },
		{ "FOLD_TEXT", "se couche" },
		{ "POST_ANTE_TEXT", "paie une ante de " },
		{ "POST_BB_TEXT", "paie la grosse blinde de " },
		{ "POST_SB_TEXT", "paie la petite blinde de " },
		{ "POST_SOMETHING", "paie " },
		{ "RAISE_TEXT", "relance à " },
		{ "UNCALLED_BET_TEXT", "Mise non suivie de " },
		{ "RETURN_TO_TEXT", " rendue à " },
		{ "SEAT_PREFIX", "Place " },
		{ "SEAT_PREFIX_2", "Place n°" },
		{ "SEAT_SUMMARY_PREFIX", "Place " },
		{ "SHOW_PREFIX1", "montre [" },
		{ "SHOW_PREFIX2", "a montré [" },
		{ "SHOW_AND_WON", "] et a gagné" },
		{ "MUCK_TEXT", "jette ses cartes" },
		{ "REALLY_MUCK_TEXT1", "a jeté" },
		{ "WIN_PREFIX", "remporte le pot (" },
		{ "WIN_SECOND_POT_PREFIX", "remporte le pot principal (" },
		{ "WIN_SECOND_POT_PREFIX2", "remporte le pot annexe (" },
		{ "WIN_SUMMARY_PREFIX", "a remporté (" },
		{ "WITH_TEXT", " avec" },
		{ "TIE_PREFIX1", "partage le pot (" },
		{ "TIE_PREFIX2", "partage le pot principal (" },
		{ "TIE_PREFIX3", "partage le pot annexe (" },
		{ "TOTAL_POT_PREFIX", "Pot total " },
		{ "RAKE_PREFIX", "Rake " },
		{ "FINISH_PLACE_PREFIX", " a terminé " },
		{ "FINISH_PLACE_PREFIX2", " termine " },
		{ "FINISH_PLACE_SUFFIX", "" },
		{ "FINISH_PLACE_SUFFIX2", "" },
		{ "FINISH_PLACE_AND_MULTI", " et " },
		{ "NB_ENTRIES_SUMMARY_SUFFIX", " inscrits" },
		{ "BUYIN_TOURNAMENT_SUMMARY_PREFIX", "Droit d'entrée : " },
		{ "PRIZEPOOL_TOURNAMENT_SUMMARY_PREFIX", "Prize pool total : " },
		{ "TOURNAMENT_SUMMARY_PREFIX_1", "Résumé du tournoi Full Tilt Poker " },
		{ "TANK_TEXT", "secondes pour agir" },
		{ "SIT_OUT_TEXT", " est absent" },
		{ "CHANGING_BLIND", "Les blindes passent à " },
		{ "DATE_SUFFIX", " - " },
	};

	/** Spanish markers that differ from English. */
	private static final String[][] SPANISH_TEXTS = {
		{ "AND_ALLIN_TEXT", ", y va all-in" },
		{ "BET_TEXT", "apuesta " },
		{ "BUTTON_PREFIX1", "El botón está en el asiento #" },
		{ "CALL_TEXT", "iguala " },
		{ "CHECK_TEXT", "pasa" },
		{ "DEALT_TO_TEXT", "Repartido a " },
		{ "FOLD_TEXT", "se retira" },
		{ "POST_ANTE_TEXT", "pone ante de " },
		{ "POST_BB_TEXT", "pone la ciega grande de " },
		{ "POST_SB_TEXT", "pone la ciega pequeña de " },
		{ "POST_SOMETHING", "pone " },
		{ "RAISE_TEXT", "sube a " },
		{ "UNCALLED_BET_TEXT", "Apuesta no igualada de " },
		{ "RETURN_TO_TEXT", " devuelta a " },
		{ "SEAT_PREFIX", "Asiento " },
		{ "SEAT_PREFIX_2", "Asiento " },
		{ "SEAT_SUMMARY_PREFIX", "Asiento " },
		{ "SHOW_PREFIX1", "muestra [" },
		{ "SHOW_PREFIX2", "mostró [" },
		{ "SHOW_AND_WON", "] y ganó" },
		{ "MUCK_TEXT", "descarta" },
		{ "REALLY_MUCK_TEXT1", "descartó" },
		{ "WIN_PREFIX", "gana el bote (" },
		{ "WIN_SECOND_POT_PREFIX", "gana el bote principal (" },
		{ "WIN_SECOND_POT_PREFIX2", "gana el bote secundario (" },
		{ "WIN_SUMMARY_PREFIX", "se llevó (" },
		{ "WITH_TEXT", " con" },
		{ "TIE_PREFIX1", "empata por el bote (" },
		{ "TOTAL_POT_PREFIX", "Bote total " },
		{ "RAKE_PREFIX", "Comisión " },
		{ "FINISH_PLACE_PREFIX", " terminó en " },
		{ "FINISH_PLACE_PREFIX2", " termina en " },
		{ "FINISH_PLACE_SUFFIX", " lugar" },
		{ "FINISH_PLACE_SUFFIX2", " lugar" },
		{ "FINISH_PLACE_AND_MULTI", " y " },
		{ "NB_ENTRIES_SUMMARY_SUFFIX", " inscripciones" },
		{ "BUYIN_TOURNAMENT_SUMMARY_PREFIX", "Entrada: " },
		{ "PRIZEPOOL_TOURNAMENT_SUMMARY_PREFIX", "Bote de premios total: " },
		{ "TOURNAMENT_SUMMARY_PREFIX_1", "Resumen de torneo Full Tilt Poker " },
		{ "TANK_TEXT", "segundos para actuar" },
		{ "CHANGING_BLIND", "Las ciegas son ahora " },
	};

	/** German markers that differ from English. An uncalled bet puts the amount first. */
	private static final String[][] DEUTSCH_TEXTS = {
		{ "AND_ALLIN_TEXT", ", und ist all-in" },
		{ "BET_TEXT", "setzt " },
		{ "BUTTON_PREFIX1", "Der Button ist auf Platz #" },
		{ "CALL_TEXT", "geht mit " },
		{ "CHECK_TEXT", "checkt" },
		{ "DEALT_TO_TEXT", "Karten für " },
		{ "FOLD_TEXT", "passt" },
		{ "POST_ANTE_TEXT", "zahlt Ante " },
		{ "POST_BB_TEXT", "zahlt Big Blind " },
		{ "POST_SB_TEXT", "zahlt Small Blind " },
		{ "POST_SOMETHING", "zahlt " },
		{ "RAISE_TEXT", "erhöht auf " },
		{ "UNCALLED_BET_TEXT", " nicht mitgegangen" },
		{ "RETURN_TO_TEXT", " nicht mitgegangen, zurück an " },
		{ "SEAT_PREFIX", "Platz " },
		{ "SEAT_PREFIX_2", "Platz " },
		{ "SEAT_SUMMARY_PREFIX", "Platz " },
		{ "SHOW_PREFIX1", "zeigt [" },
		{ "SHOW_PREFIX2", "zeigte [" },
		{ "SHOW_AND_WON", "] und gewann" },
		{ "MUCK_TEXT", "wirft weg" },
		{ "REALLY_MUCK_TEXT1", "warf weg" },
		{ "WIN_PREFIX", "gewinnt den Pot (" },
		{ "WIN_SECOND_POT_PREFIX", "gewinnt den Hauptpot (" },
		{ "WIN_SECOND_POT_PREFIX2", "gewinnt den Nebenpot (" },
		{ "WIN_SUMMARY_PREFIX", "kassierte (" },
		{ "WITH_TEXT", " mit" },
		{ "TIE_PREFIX1", "teilt den Pot (" },
		{ "TOTAL_POT_PREFIX", "Gesamtpot " },
		{ "RAKE_PREFIX", "Rake " },
		{ "FINISH_PLACE_PREFIX", " wurde " },
		{ "FINISH_PLACE_PREFIX2", " wird " },
		{ "FINISH_PLACE_SUFFIX", "." },
		{ "FINISH_PLACE_SUFFIX2", "." },
		{ "FINISH_PLACE_AND_MULTI", " und " },
		{ "NB_ENTRIES_SUMMARY_SUFFIX", " Teilnehmer" },
		{ "BUYIN_TOURNAMENT_SUMMARY_PREFIX", "Buy-In: " },
		{ "PRIZEPOOL_TOURNAMENT_SUMMARY_PREFIX", "Gesamtes Preisgeld: " },
		{ "TOURNAMENT_SUMMARY_PREFIX_1", "Full Tilt Poker-Turnier – Zusammenfassung" },
		{ "TANK_TEXT", "Sekunden zum Handeln" },
		{ "CHANGING_BLIND", "Die Blinds betragen jetzt " },
	};

	/** Italian markers that differ from English. */
	private static final String[][] ITALIAN_TEXTS = {
		{ "AND_ALLIN_TEXT", ", ed è all-in" },
		{ "BET_TEXT", "punta " },
		{ "BUTTON_PREFIX1", "Il bottone è al posto #" },
		{ "CALL_TEXT", "chiama " },
		{ "CHECK_TEXT", "fa check" },
		{ "DEALT_TO_TEXT", "Carte distribuite a " },
		{ "FOLD_TEXT", "passa" },
		{ "POST_ANTE_TEXT", "paga l'ante di " },
		{ "POST_BB_TEXT", "paga il big blind di " },
		{ "POST_SB_TEXT", "paga lo small blind di " },
		{ "POST_SOMETHING", "paga " },
		{ "RAISE_TEXT", "rilancia a " },
		{ "UNCALLED_BET_TEXT", "Puntata non chiamata di " },
		{ "RETURN_TO_TEXT", " restituita a " },
		{ "SEAT_PREFIX", "Posto " },
		{ "SEAT_PREFIX_2", "Il posto " },
		{ "SEAT_SUMMARY_PREFIX", "Posto " },
		{ "SHOW_PREFIX1", "mostra [" },
		{ "SHOW_PREFIX2", "ha mostrato [" },
		{ "SHOW_AND_WON", "] e ha vinto" },
		{ "MUCK_TEXT", "scarta" },
		{ "REALLY_MUCK_TEXT1", "ha scartato" },
		{ "WIN_PREFIX", "vince il piatto (" },
		{ "WIN_SECOND_POT_PREFIX", "vince il piatto principale (" },
		{ "WIN_SECOND_POT_PREFIX2", "vince il piatto secondario (" },
		{ "WIN_SUMMARY_PREFIX", "ha raccolto (" },
		{ "WITH_TEXT", " con" },
		{ "TIE_PREFIX1", "pareggia per il piatto (" },
		{ "TOTAL_POT_PREFIX", "Piatto totale " },
		{ "RAKE_PREFIX", "Rake " },
		{ "FINISH_PLACE_PREFIX", " è arrivato " },
		{ "FINISH_PLACE_PREFIX2", " arriva " },
		{ "FINISH_PLACE_SUFFIX", "" },
		{ "FINISH_PLACE_SUFFIX2", "" },
		{ "FINISH_PLACE_AND_MULTI", " e " },
		{ "NB_ENTRIES_SUMMARY_SUFFIX", " iscritti" },
		{ "BUYIN_TOURNAMENT_SUMMARY_PREFIX", "Buy-in: " },
		{ "PRIZEPOOL_TOURNAMENT_SUMMARY_PREFIX", "Montepremi totale: " },
		{ "TOURNAMENT_SUMMARY_PREFIX_1", "Riepilogo torneo Full Tilt Poker " },
		{ "TANK_TEXT", "secondi per agire" },
		{ "CHANGING_BLIND", "I blind sono ora " },
	};

	/**
	 * Maps each key from the first column of the tables to the text in the second. Row order
	 * matters only for a repeated key, where the later row wins.
	 */
	private final Map<String, String> texts = new HashMap<String, String>();

	/**
	 * @param language
	 *            one of ENGLISH, FRENCH, SPANISH, DEUTSCH, ITALIAN; any other value gives English
	 */
	public FullTiltConfigSessionsManager(String language) {
		// English goes in first so that each language table only has to list its differences.
		// Loading it after a language table would replace every translated marker.
		put(ENGLISH_TEXTS);
		// The comparison starts from the constant, so a null language matches no branch and gives
		// English instead of a NullPointerException.
		if (FRENCH.equals(language)) {
			put(FRENCH_TEXTS);
		} else if (SPANISH.equals(language)) {
			put(SPANISH_TEXTS);
		} else if (DEUTSCH.equals(language)) {
			put(DEUTSCH_TEXTS);
		} else if (ITALIAN.equals(language)) {
			put(ITALIAN_TEXTS);
		}
	}

	/**
	 * Each row's element 0 becomes the key and element 1 the value, replacing any earlier value
	 * for that key. A row with fewer than two elements throws ArrayIndexOutOfBoundsException and
	 * aborts construction.
	 */
	private void put(String[][] values) {
		for (String[] value : values) {
			texts.put(value[0], value[1]);
		}
	}

	/**
	 * Returns null for a key that no table defines.
	 */
	private String get(String key) {
		return texts.get(key);
	}

	/**
	 * The value does not depend on the language: it is the same constant for every instance and is
	 * not stored in the text table.
	 */
	public int getLIMIT_CASHGAME_NUM_SUFFIX() {
		return LIMIT_CASHGAME_NUM_SUFFIX;
	}

	/**
	 * Each of the five languages has its own text for this marker.
	 */
	public String getAND_ALLIN_TEXT() {
		return get("AND_ALLIN_TEXT");
	}

	public String getBET_TEXT() {
		return get("BET_TEXT");
	}

	/**
	 * French ends this marker with "n°" where the other languages end with "#".
	 */
	public String getBUTTON_PREFIX1() {
		return get("BUTTON_PREFIX1");
	}

	/**
	 * German keeps the English "Buy-In: ", and Italian differs only in case ("Buy-in: ").
	 */
	public String getBUYIN_TOURNAMENT_SUMMARY_PREFIX() {
		return get("BUYIN_TOURNAMENT_SUMMARY_PREFIX");
	}

	/**
	 * The German "geht mit " contains WITH_TEXT " mit", so in German every call line also matches
	 * that marker by contains().
	 */
	public String getCALL_TEXT() {
		return get("CALL_TEXT");
	}

	public String getCHANGING_BLIND() {
		return get("CHANGING_BLIND");
	}

	/**
	 * No language overrides this, so every instance returns " (Observer): ".
	 */
	public String getCHAT_OBSV_TEXT() {
		return get("CHAT_OBSV_TEXT");
	}

	/**
	 * This is ": " in every language, the same text as PSEUDO_PREFIX, SEAT_SUFFIX and
	 * SEAT_SUMMARY_SUFFIX1, so a line holding one of them holds them all.
	 */
	public String getCHAT_PREFIX() {
		return get("CHAT_PREFIX");
	}

	public String getCHECK_TEXT() {
		return get("CHECK_TEXT");
	}

	/**
	 * CONNECT_TEXT and DECONNECT_TEXT are never overridden and stay English for every language.
	 */
	public String getCONNECT_TEXT() {
		return get("CONNECT_TEXT");
	}

	/**
	 * This is " - " in every language; the French row repeats the English value, so removing it
	 * changes nothing.
	 */
	public String getDATE_SUFFIX() {
		return get("DATE_SUFFIX");
	}

	/**
	 * Never overridden, so " [" is returned for every language.
	 */
	public String getDEALT_TO_END_PSEUDO() {
		return get("DEALT_TO_END_PSEUDO");
	}

	public String getDEALT_TO_TEXT() {
		return get("DEALT_TO_TEXT");
	}

	public String getDECONNECT_TEXT() {
		return get("DECONNECT_TEXT");
	}

	/**
	 * Translated in every language, always with a space on both sides, e.g. " und " in German.
	 */
	public String getFINISH_PLACE_AND_MULTI() {
		return get("FINISH_PLACE_AND_MULTI");
	}

	public String getFINISH_PLACE_PREFIX() {
		return get("FINISH_PLACE_PREFIX");
	}

	public String getFINISH_PLACE_PREFIX2() {
		return get("FINISH_PLACE_PREFIX2");
	}

	/**
	 * Empty in French and Italian, "." in German, and " place" or " lugar" in English and Spanish.
	 * FINISH_PLACE_SUFFIX2 has the same value as this one in every language.
	 */
	public String getFINISH_PLACE_SUFFIX() {
		return get("FINISH_PLACE_SUFFIX");
	}

	public String getFINISH_PLACE_SUFFIX2() {
		return get("FINISH_PLACE_SUFFIX2");
	}

	/**
	 * FLOP, TURN, RIVER, HOLE CARDS, SHOW DOWN and SUMMARY markers are never overridden, so every
	 * language returns the English starred text.
	 */
	public String getFLOP_TEXT() {
		return get("FLOP_TEXT");
	}

	/**
	 * Italian uses "passa" for folding while Spanish uses "pasa" for CHECK_TEXT. Since one
	 * instance holds only one language, the two never meet.
	 */
	public String getFOLD_TEXT() {
		return get("FOLD_TEXT");
	}

	/**
	 * The four IS_ mood markers are never overridden and stay English for every language.
	 */
	public String getIS_ANGRY() {
		return get("IS_ANGRY");
	}

	public String getIS_CONFUSED() {
		return get("IS_CONFUSED");
	}

	public String getIS_HAPPY() {
		return get("IS_HAPPY");
	}

	public String getIS_NEUTRAL() {
		return get("IS_NEUTRAL");
	}

	/**
	 * Never overridden, so ": Table " is returned for every language.
	 */
	public String getLIMIT_CASHGAME_PREFIX() {
		return get("LIMIT_CASHGAME_PREFIX");
	}

	/**
	 * In Italian, "scarta" is contained in REALLY_MUCK_TEXT1 "ha scartato", so a line matching
	 * that marker by contains() also matches this one. In the other languages the two do not
	 * overlap.
	 */
	public String getMUCK_TEXT() {
		return get("MUCK_TEXT");
	}

	public String getNB_ENTRIES_SUMMARY_SUFFIX() {
		return get("NB_ENTRIES_SUMMARY_SUFFIX");
	}

	public String getPOST_ANTE_TEXT() {
		return get("POST_ANTE_TEXT");
	}

	public String getPOST_BB_TEXT() {
		return get("POST_BB_TEXT");
	}

	public String getPOST_SB_TEXT() {
		return get("POST_SB_TEXT");
	}

	/**
	 * In every language this is the start of POST_BB_TEXT and POST_SB_TEXT, e.g. "paie " in "paie
	 * la grosse blinde de ". It is also contained in POST_ANTE_TEXT everywhere except English,
	 * whose "antes " does not contain "posts ".
	 */
	public String getPOST_SOMETHING() {
		return get("POST_SOMETHING");
	}

	/**
	 * Never overridden, so the English text is returned for every language.
	 */
	public String getPOT_CAPPED() {
		return get("POT_CAPPED");
	}

	public String getPREFLOP_TEXT() {
		return get("PREFLOP_TEXT");
	}

	public String getPRIZEPOOL_TOURNAMENT_SUMMARY_PREFIX() {
		return get("PRIZEPOOL_TOURNAMENT_SUMMARY_PREFIX");
	}

	public String getPSEUDO_PREFIX() {
		return get("PSEUDO_PREFIX");
	}

	public String getRAISE_TEXT() {
		return get("RAISE_TEXT");
	}

	/**
	 * Only Spanish differs ("Comisión "); the French, German and Italian rows repeat "Rake ".
	 */
	public String getRAKE_PREFIX() {
		return get("RAKE_PREFIX");
	}

	public String getREALLY_MUCK_TEXT1() {
		return get("REALLY_MUCK_TEXT1");
	}

	/**
	 * Never overridden, so " adds " is returned for every language.
	 */
	public String getREBUY_CASH_GAME() {
		return get("REBUY_CASH_GAME");
	}

	/**
	 * In German this contains UNCALLED_BET_TEXT " nicht mitgegangen" followed by ", zurück an ".
	 * In the other languages the two markers share no text.
	 */
	public String getRETURN_TO_TEXT() {
		return get("RETURN_TO_TEXT");
	}

	public String getRIVER_TEXT() {
		return get("RIVER_TEXT");
	}

	/**
	 * This has the same value as SEAT_SUMMARY_PREFIX in every language.
	 */
	public String getSEAT_PREFIX() {
		return get("SEAT_PREFIX");
	}

	/**
	 * This differs from SEAT_PREFIX only in French ("Place n°") and Italian ("Il posto ").
	 */
	public String getSEAT_PREFIX_2() {
		return get("SEAT_PREFIX_2");
	}

	public String getSEAT_SUFFIX() {
		return get("SEAT_SUFFIX");
	}

	public String getSEAT_SUMMARY_PREFIX() {
		return get("SEAT_SUMMARY_PREFIX");
	}

	/**
	 * This is ": " and SUFFIX2 is ":" in every language, so a line containing this marker always
	 * contains SUFFIX2 as well.
	 */
	public String getSEAT_SUMMARY_SUFFIX1() {
		return get("SEAT_SUMMARY_SUFFIX1");
	}

	public String getSEAT_SUMMARY_SUFFIX2() {
		return get("SEAT_SUMMARY_SUFFIX2");
	}

	public String getSHOWDOWN_TEXT() {
		return get("SHOWDOWN_TEXT");
	}

	/**
	 * Begins with "]" in every language, closing the card list that SHOW_PREFIX1 and SHOW_PREFIX2
	 * open with "[".
	 */
	public String getSHOW_AND_WON() {
		return get("SHOW_AND_WON");
	}

	public String getSHOW_PREFIX1() {
		return get("SHOW_PREFIX1");
	}

	/**
	 * In no language does this contain SHOW_PREFIX1. For example, the German "zeigt [" is not
	 * inside "zeigte [" because a different character follows "zeigt".
	 */
	public String getSHOW_PREFIX2() {
		return get("SHOW_PREFIX2");
	}

	/**
	 * SIT_IN_TEXT and STAND_UP_TEXT are never overridden and stay English.
	 */
	public String getSIT_IN_TEXT() {
		return get("SIT_IN_TEXT");
	}

	/**
	 * Translated only in French (" est absent"); the other languages return " sits out".
	 */
	public String getSIT_OUT_TEXT() {
		return get("SIT_OUT_TEXT");
	}

	public String getSTAND_UP_TEXT() {
		return get("STAND_UP_TEXT");
	}

	public String getSUMMARY_TEXT() {
		return get("SUMMARY_TEXT");
	}

	public String getTANK_TEXT() {
		return get("TANK_TEXT");
	}

	/**
	 * Every language translates this marker, while TIE_PREFIX2 and TIE_PREFIX3 are translated only
	 * in French. TIE_PREFIX4, TIE_PREFIX5 and TIE_PREFIX_WITH_POT_NUMBER stay English everywhere.
	 */
	public String getTIE_PREFIX1() {
		return get("TIE_PREFIX1");
	}

	public String getTIE_PREFIX2() {
		return get("TIE_PREFIX2");
	}

	public String getTIE_PREFIX3() {
		return get("TIE_PREFIX3");
	}

	public String getTIE_PREFIX4() {
		return get("TIE_PREFIX4");
	}

	public String getTIE_PREFIX5() {
		return get("TIE_PREFIX5");
	}

	public String getTIE_PREFIX_WITH_POT_NUMBER() {
		return get("TIE_PREFIX_WITH_POT_NUMBER");
	}

	/**
	 * Never overridden, so the English sentence is returned for every language.
	 */
	public String getTOO_MUCH_PLAYER_SUMMARY() {
		return get("TOO_MUCH_PLAYER_SUMMARY");
	}

	public String getTOTAL_POT_PREFIX() {
		return get("TOTAL_POT_PREFIX");
	}

	/**
	 * Never overridden, so " |" is returned for every language, unlike TOTAL_POT_PREFIX, which
	 * each language translates.
	 */
	public String getTOTAL_POT_SUFFIX1() {
		return get("TOTAL_POT_SUFFIX1");
	}

	/**
	 * The German text has no trailing space, unlike the other four languages.
	 */
	public String getTOURNAMENT_SUMMARY_PREFIX_1() {
		return get("TOURNAMENT_SUMMARY_PREFIX_1");
	}

	/**
	 * Empty for every language, since only the English table sets this marker.
	 */
	public String getTOURNAMENT_SUMMARY_PREFIX_2() {
		return get("TOURNAMENT_SUMMARY_PREFIX_2");
	}

	public String getTURN_TEXT() {
		return get("TURN_TEXT");
	}

	/**
	 * English, French, Spanish and Italian end this marker with a space before the amount, while
	 * the German text starts with a space instead.
	 */
	public String getUNCALLED_BET_TEXT() {
		return get("UNCALLED_BET_TEXT");
	}

	/**
	 * USELESS_START1 and all seven USELESS_CONTAINS markers are never overridden and stay English
	 * for every language.
	 */
	public String getUSELESS_START1() {
		return get("USELESS_START1");
	}

	public String getUSELESS_CONTAINS1() {
		return get("USELESS_CONTAINS1");
	}

	public String getUSELESS_CONTAINS2() {
		return get("USELESS_CONTAINS2");
	}

	public String getUSELESS_CONTAINS3() {
		return get("USELESS_CONTAINS3");
	}

	public String getUSELESS_CONTAINS4() {
		return get("USELESS_CONTAINS4");
	}

	public String getUSELESS_CONTAINS5() {
		return get("USELESS_CONTAINS5");
	}

	public String getUSELESS_CONTAINS6() {
		return get("USELESS_CONTAINS6");
	}

	public String getUSELESS_CONTAINS7() {
		return get("USELESS_CONTAINS7");
	}

	/**
	 * WIN_PREFIX, WIN_SECOND_POT_PREFIX and WIN_SECOND_POT_PREFIX2 all end with "(". WIN_SUFFIX
	 * and WIN_SECOND_POT_SUFFIX, ")" in every language, match that bracket.
	 */
	public String getWIN_PREFIX() {
		return get("WIN_PREFIX");
	}

	/**
	 * In no language does this marker or WIN_PREFIX contain the other, e.g. "gewinnt den Hauptpot
	 * (" and "gewinnt den Pot (".
	 */
	public String getWIN_SECOND_POT_PREFIX() {
		return get("WIN_SECOND_POT_PREFIX");
	}

	public String getWIN_SECOND_POT_PREFIX2() {
		return get("WIN_SECOND_POT_PREFIX2");
	}

	public String getWIN_SECOND_POT_SUFFIX() {
		return get("WIN_SECOND_POT_SUFFIX");
	}

	public String getWIN_SUFFIX() {
		return get("WIN_SUFFIX");
	}

	/**
	 * Translated in every language, each text ending with " (".
	 */
	public String getWIN_SUMMARY_PREFIX() {
		return get("WIN_SUMMARY_PREFIX");
	}

	/**
	 * Starts with a space and has no trailing space in every language, e.g. " with", " avec", "
	 * mit".
	 */
	public String getWITH_TEXT() {
		return get("WITH_TEXT");
	}

}
