/*
 * Offers the same getter names as the 2010 layout class but returns the marker text of the 2011
 * log layout. It adds a separate muck marker reachable through two getters. All values are static
 * constants, so instances keep no state and can be swapped freely.
 */
package com.selnolin.x3.server.session.winamax.common;

import com.selnolin.x3.common.GlobalVariables;

public class WinamaxConfig2011 implements WinamaxVariables, GlobalVariables {
	/**
	 * Declared with the three-character " - " separator below, where the 2010 layout pairs 1 with
	 * ": ".
	 */
	private static final int LIMIT_CASHGAME_NUM_PREFIX = 3;
	private static final String LIMIT_CASHGAME_PREFIX = " - ";

	private static final String HAND_ID_PREFIX = "- HandId: #";

	// spécifique journal 2011
	private static final String LEVEL_PREFIX = "level: ";
	private static final String LEVEL_SUFFIX = " - HandId";
	/**
	 * In this layout the dealt cards follow " [" after the pseudo and close with "]"; the 2010
	 * layout uses a plain space and no suffix.
	 */
	private static final String CARDS_DEALT_SUFFIX = "]";
	private static final String DEALT_TO_END_PSEUDO = " [";
	private static final String MUCK_TEXT = " does not show cards.";
	/**
	 * The raise keyword and the amount separator are separate pieces here, "raises " then " to ",
	 * and each posting keyword ends with a space.
	 */
	private static final String RAISE_TEXT = "raises ";
	private static final String TO_RAISE_TEXT = " to ";
	private static final String POST_ANTE_TEXT = "posts ante ";
	private static final String POST_SB_TEXT_1 = "posts small blind ";
	private static final String POST_BB_TEXT_1 = "posts big blind ";

	private static final String TOURNAMENT_NAME_PREFIX = "Tournament \"";
	private static final String TOURNAMENT_NAME_SUFFIX = "\"";

	/**
	 * Kept apart from MUCK_TEXT; getREALLY_MUCK and getREALLY_MUCK_TEXT both return this same
	 * constant.
	 */
	private static final String REALLY_MUCK_TEXT = " mucks";
	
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

	public String getMUCK_TEXT() {
		return MUCK_TEXT;
	}
	public String getREALLY_MUCK() {
		return REALLY_MUCK_TEXT;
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

	public String getTOURNAMENT_NAME_PREFIX() {
		return TOURNAMENT_NAME_PREFIX;
	}

	public String getTOURNAMENT_NAME_SUFFIX() {
		return TOURNAMENT_NAME_SUFFIX;
	}

	public String getREALLY_MUCK_TEXT() {
		return REALLY_MUCK_TEXT;
	}

}
