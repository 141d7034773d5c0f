/*
 * Names database columns as string constants, one spelling per column, for code that builds SQL.
 * Fields of an interface are implicitly public, static and final, and each of these is a
 * compile-time constant, so the Java compiler copies its value into every class that reads it;
 * after a value changes, all users must be recompiled or they keep the old text. Several
 * identifiers differ from their column text, so match the schema by the string, not the constant
 * name.
 */
package com.selnolin.x3.server.data.common;

public interface MysqlVariables {
	
	/* Variables */
	String column_ANTE = "ANTE";
	String column_BIGBLIND = "BIGBLIND";
	String column_BB_WON = "BB_WON";
	String column_BB_WON_EV = "BB_WON_EV";
	/**
	 * The identifier says VS_HERO but the column text is BB_WON_HERO; queries see only the string.
	 */
	String column_BB_WON_VS_HERO = "BB_WON_HERO";
	String column_HOLECARD1 = "HOLECARD1";
	String column_HOLECARD2 = "HOLECARD2";
	String column_HOLECARDS_VALUE = "HOLECARDS_VALUE";
	String column_GROUP_HOLECARDS = "GROUP_HOLECARDS";
	String column_POSITION = "POSITION";
	/**
	 * Called LAST_STREET in code while the stored column is SEEN_STREET.
	 */
	String column_LAST_STREET = "SEEN_STREET";
	/**
	 * Street suffixes here are PF, F and T for preflop, flop and turn, while the final rank spells
	 * FINAL out; this T must not be confused with the _T tournament suffix used further down.
	 */
	String column_HAND_RANK_PREFLOP = "HAND_RANK_PF";
	String column_HAND_RANK_FINAL = "HAND_RANK_FINAL";
	String column_HAND_RANK_FLOP = "HAND_RANK_F";
	String column_HAND_RANK_TURN = "HAND_RANK_T";
	/**
	 * Preflop has three numbered amount slots while flop, turn and river have two each; the
	 * preflop ACTION columns stop at two.
	 */
	String column_AMOUNT_PREFLOP_1 = "AMOUNT_PREFLOP_1";
	String column_AMOUNT_PREFLOP_2 = "AMOUNT_PREFLOP_2";
	String column_AMOUNT_PREFLOP_3 = "AMOUNT_PREFLOP_3";
	String column_AMOUNT_FLOP_1 = "AMOUNT_FLOP_1";
	String column_AMOUNT_FLOP_2 = "AMOUNT_FLOP_2";
	String column_AMOUNT_TURN_1 = "AMOUNT_TURN_1";
	String column_AMOUNT_TURN_2 = "AMOUNT_TURN_2";
	String column_AMOUNT_RIVER_1 = "AMOUNT_RIVER_1";
	String column_AMOUNT_RIVER_2 = "AMOUNT_RIVER_2";
	/**
	 * The bare PF column is separate from ACTION_PREFLOP_1 and ACTION_PREFLOP_2.
	 */
	String column_ACTION_PF = "PF";
	String column_VS_POS = "VS_POS";
	String column_ACTION_PREFLOP_1 = "ACTION_PREFLOP_1";
	String column_ACTION_PREFLOP_2 = "ACTION_PREFLOP_2";
	String column_AGRESSIF_LINE = "AGRESSIF_LINE";
	String column_CONTEXT_POSTFLOP = "CONTEXT_POSTFLOP";
	String column_RESULT = "RESULT";
	String column_ACTION_FLOP_1 = "ACTION_FLOP_1";
	String column_ACTION_FLOP_2 = "ACTION_FLOP_2";
	String column_ACTION_TURN_1 = "ACTION_TURN_1";
	String column_ACTION_TURN_2 = "ACTION_TURN_2";
	String column_ACTION_RIVER_1 = "ACTION_RIVER_1";
	String column_ACTION_RIVER_2 = "ACTION_RIVER_2";
	String column_PERCENTAGE = "PERCENTAGE";
	String column_SEAT = "SEAT";
	String column_BOARD1 = "BOARD1";
	String column_BOARD2 = "BOARD2";
	String column_BOARD3 = "BOARD3";
	String column_BOARD4 = "BOARD4";
	String column_BOARD5 = "BOARD5";
	/**
	 * The constant drops the HOLECARD word that the column text keeps.
	 */
	String column_VILAIN_1 = "VILAIN_HOLECARD1";
	String column_VILAIN_2 = "VILAIN_HOLECARD2";
	String column_SITE_ID = "SITE_ID";
	/**
	 * Tournament variants reuse the base column text with a _T suffix, so SITE_ID becomes
	 * SITE_ID_T; the same pattern appears for currency, dates, IDs, notes and category.
	 */
	String column_SITE_ID_TOURNAMENT = "SITE_ID_T";
	String column_SESSION_TYPE = "SESSION_TYPE";
	String column_CURRENCY = "CURRENCY";
	String column_CURRENCY_TOURNAMENT = "CURRENCY_T";
	String column_HAND_NUM = "HAND_NUM";
	String column_START_DATE = "START_DATE";
	String column_START_DATE_TOURNAMENT = "START_DATE_T";
	String column_TIME_PLAYED = "TIME_PLAYED";
	String column_BB_START = "BB_START";
	String column_SMALLBLIND = "SMALLBLIND";
	/**
	 * POTSIZE and POT_SIZE are two different strings and therefore two distinct column names.
	 */
	String column_POTSIZE = "POTSIZE";
	String column_POT_SIZE = "POT_SIZE";
	String column_RAKE = "RAKE";
	String column_NBREBUYS = "NBREBUYS";
	String column_AMOUNT_REBUYS = "AMOUNT_REBUYS";
	String column_AMOUNT_ADDONS = "AMOUNT_ADDONS";
	String column_AMOUNT_WON = "AMOUNT_WON";
	String column_REBUY_PROBLEM = "REBUY_PROBLEM";
	String column_FINISH = "FINISH";
	String column_ZONE = "ZONE";
	String column_WINNER_ID = "WINNER_ID";
	String column_WINNERSEAT = "WINNERSEAT";
	String column_WINHAND_ID = "WINHAND_ID";
	String column_NET_CHIPS = "NET_CHIPS";
	String column_BUTTON = "BUTTON";
	String column_NBPLAYERS = "NBPLAYERS";
	String column_NBSEATS = "NBSEATS";
	/**
	 * Same text as column_HAND_RANK_FINAL, so both constants address one column; changing one
	 * without the other would split them.
	 */
	String column_HR_final = "HAND_RANK_FINAL";
	String column_INVEST_Flop = "INVEST_FLOP";
	String column_INVEST_TURN = "INVEST_TURN";
	String column_INVEST_RIVER = "INVEST_RIVER";
	String column_UNIQUE_ID = "UNIQUE_ID";
	String column_ID = "ID";
	String column_ID_TOURNAMENT = "ID_T";
	String column_BOOKMARK_HAND = "BOOKMARK";
	String column_BOOKMARK_TOURNAMENT = "BOOKMARK_T";
	/**
	 * Bookmarks for hand, tournament and player are told apart only by no suffix, _T and _P.
	 */
	String column_BOOKMARK_PLAYER = "BOOKMARK_P";
	String column_LOGS = "LOGS";
	String column_TOURNAMENTID = "TOURNAMENT_ID";
	String column_PSEUDO = "PSEUDO";
	String column_PLAYER_PSEUDO = "PLAYER_PSEUDO";
	String column_TID = "TID";
	String column_SESSION = "SESSION";
	String column_FINISHED = "FINISHED";
	String column_TID_TEMP = "TID_TEMP";
	String column_SAVE = "SAVE";
	String column_SID = "SID";
	String column_BUYIN = "BUYIN";
	String column_REBUY = "REBUY";
	String column_END_DATE = "END_DATE";
	String column_END_DATE_TOURNAMENT = "END_DATE_T";
	String column_PLAYERS = "PLAYERS";
	String column_SITE_NAME = "SITE_NAME";
	String column_FACEBOOK_ID = "FACEBOOK_ID";
	String column_COMMENTS = "COMMENTS";
	String column_GAME_VARIANT = "GAME_VARIANT";
	String column_VARIANT = "VARIANT";
	String column_SPECIAL_TYPE = "SPECIAL_TYPE";
	String column_NAME = "NAME";
	String column_CG_BB = "CG_BB";
	String column_PLAYER_ID = "PLAYER_ID";
	String column_HERO_ID = "HERO_ID";
	String column_PLAYER_ID_TOURNAMENT = "PLAYER_ID_T";
	String column_HAND_ID = "HAND_ID";
	/**
	 * Hero cards use HERO_HOLECARD1 and HERO_HOLECARD2, separate columns from the HOLECARD1 and
	 * HOLECARD2 pair above.
	 */
	String column_HERO_CARD1 = "HERO_HOLECARD1";
	String column_HERO_CARD2 = "HERO_HOLECARD2";
	String column_VILAIN_ID = "VILAIN_ID";
	String column_NBHANDS_AGAINST_HERO = "NBHANDS_AGAINST_HERO";
	String column_NBHANDS_AGAINST_HERO_WIN = "NBHANDS_AGAINST_HERO_WIN";
	String column_NBHANDS_AGAINST_HERO_LOOSE = "NBHANDS_AGAINST_HERO_LOOSE";
	String column_SESSION_RAKE = "SESSION_RAKE";
	String column_AMOUNT_GLOBAL = "AMOUNT_GLOBAL";
	String column_PROBLEM = "PROBLEM";
	String column_AMOUNT_NET = "AMOUNT_NET";
	String column_AMOUNT_NET_EV = "AMOUNT_NET_EV";
	String column_HERO_NET = "HERO_NET";
	String column_SHOWDOWN = "SHOWDOWN";
	String column_TICKET = "TICKET";
	String column_STRUCTURE = "STRUCTURE";
	String column_PRIZEPOOL = "PRIZEPOOL";
	String column_SEATS = "SEATS";
	String column_PERSO = "PERSO";
	String column_USED = "USED";
	String column_NOTES = "NOTES";
	String column_NOTES_TOURNAMENT = "NOTES_T";
	/**
	 * CATEGORY, CATEGORY_T and CATEGORY_MANUAL are three separate columns; the manual one is not a
	 * suffix form of the others.
	 */
	String column_CATEGORY_TOURNAMENT = "CATEGORY_T";
	String column_CATEGORY = "CATEGORY";
	String column_CATEGORY_MANUAL = "CATEGORY_MANUAL";
	String column_FORMAT = "FORMAT";
	String column_MONEY = "MONEY";
	String column_BIGBLIND_EV = "BIGBLIND_EV";
	String column_BIGBLIND_SD = "BIGBLIND_SD";
	String column_NBHANDS = "NBHANDS";
	String column_NBSESSIONS = "NBSESSIONS";
	String column_RESULTS = "RESULTS";
	String column_VALUE = "VALUE";
	String column_ACTIVATED_MANUAL = "ACTIVATED_MANUAL";
	String column_EXECUTABLEFILENAME  = "EXECUTABLEFILENAME";
	
	
}
