/*
 * Holds the fixed text markers of the 2010 log layout as private constants and exposes each
 * through an instance getter. A caller holding this object or the 2011 one calls the same getter
 * names and gets text for that layout. Every value is a static constant, so instances keep no
 * state and all return the same text.
 */
package com.selnolin.x3.server.session.winamax.common;

import com.selnolin.x3.common.GlobalVariables;

public class WinamaxConfig2010 implements WinamaxVariables, GlobalVariables {
	/**
	 * Integer offset declared next to the ": " cash-game separator; the 2011 layout pairs 3 with "
	 * - " instead.
	 */
	private static final int LIMIT_CASHGAME_NUM_PREFIX = 1;
	private static final String LIMIT_CASHGAME_PREFIX = ": ";

	private static final String HAND_ID_PREFIX = " #";

	// spécifique journal 2010
	private static final String LEVEL_PREFIX = "";
	private static final String LEVEL_SUFFIX = "";
	private static final String CARDS_DEALT_SUFFIX = "";
	private static final String DEALT_TO_END_PSEUDO = " ";
	private static final String MUCK_TEXT = "mucks hand";

	private static final String RAISE_TEXT = "raises to ";
	private static final String TO_RAISE_TEXT = " to ";
	/**
	 * The ante and blind keywords here have no trailing space, unlike their 2011 counterparts.
	 */
	private static final String POST_ANTE_TEXT = "posts ante";
	private static final String POST_SB_TEXT_1 = "posts sb";
	private static final String POST_BB_TEXT_1 = "posts bb";

	private static final String TOURNAMENT_NAME_PREFIX = "Table: '";
	private static final String TOURNAMENT_NAME_SUFFIX = "(";

	public String getTOURNAMENT_NAME_PREFIX() {
		return TOURNAMENT_NAME_PREFIX;
	}

	public String getTOURNAMENT_NAME_SUFFIX() {
		return TOURNAMENT_NAME_SUFFIX;
	}

	public String getMUCK_TEXT() {
		return MUCK_TEXT;
	}

	public int getLIMIT_CASHGAME_NUM_PREFIX() {
		return LIMIT_CASHGAME_NUM_PREFIX;
	}

	public String getLIMIT_CASHGAME_PREFIX() {
		return LIMIT_CASHGAME_PREFIX;
	}

	public String getHAND_ID_PREFIX() {
		return HAND_ID_PREFIX;
	}

	public String getLEVEL_PREFIX() {
		return LEVEL_PREFIX;
	}

	public String getLEVEL_SUFFIX() {
		return LEVEL_SUFFIX;
	}

	public String getCARDS_DEALT_SUFFIX() {
		return CARDS_DEALT_SUFFIX;
	}

	public String getDEALT_TO_END_PSEUDO() {
		return DEALT_TO_END_PSEUDO;
	}

	public String getRAISE_TEXT() {
		return RAISE_TEXT;
	}

	public String getTO_RAISE_TEXT() {
		return TO_RAISE_TEXT;
	}

	public String getPOST_ANTE_TEXT() {
		return POST_ANTE_TEXT;
	}

	public String getPOST_SB_TEXT_1() {
		return POST_SB_TEXT_1;
	}

	public String getPOST_BB_TEXT_1() {
		return POST_BB_TEXT_1;
	}

}
