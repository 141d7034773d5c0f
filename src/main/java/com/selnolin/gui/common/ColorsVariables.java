/*
 * Holds the GUI's shared colour constants and one border as interface fields, which are implicitly
 * public static final and built once when the interface is initialized. Classes that implement it,
 * directly or through GlobalVariables, use them unqualified. The colour arrays map rank, family or
 * amount ids to colours at index id - 1, while ACTION_COLORS is indexed by the event id itself,
 * from 0 for NONE to 23 for STEP; an id outside an array's range throws
 * ArrayIndexOutOfBoundsException. Several arrays reuse the starting hand group constants, so
 * editing one of those values changes every array that holds it.
 */
package com.selnolin.gui.common;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * The colours of the program. A root interface: it extends nothing, since GlobalVariables extends
 * it.
 */
public interface ColorsVariables {

	// general colours
	Color selnolinColor = new Color(232, 120, 24);
	Color orangeColor = new Color(240, 140, 40);
	Color redColor = new Color(200, 40, 40);
	Color blueColor = new Color(60, 120, 200);
	Color darkBlueColor = new Color(30, 50, 100);
	Color blackColor = new Color(20, 20, 20);
	Color greyColor = new Color(150, 150, 150);
	Color darkGreyColor = new Color(70, 70, 70);
	Color generalColor = new Color(50, 50, 50);
	Color positiveColor = new Color(40, 160, 60);
	/**
	 * Same RGB as redColor but a separate object, so equals() holds between the two and == does
	 * not.
	 */
	Color negativeColor = new Color(200, 40, 40);
	Color evColor = new Color(230, 160, 30);
	/**
	 * Same RGB as blueColor, with the same equals-but-not-== relation.
	 */
	Color sdColor = new Color(60, 120, 200);
	Color wsdColor = new Color(200, 60, 60);
	Color stackColor = new Color(100, 160, 100);
	Color notesColor = new Color(250, 230, 120);
	/**
	 * Alpha 0 makes it fully transparent, whatever its RGB values.
	 */
	Color noColor = new Color(0, 0, 0, 0);
	Color colorOnBlackBackground = new Color(240, 240, 240);

	// backgrounds
	Color darkBackground = new Color(40, 40, 40);
	Color tableBackground = new Color(255, 255, 255);
	Color tableSelectedBackground = new Color(250, 215, 170);
	Color subscriptionBackground = new Color(245, 245, 235);
	Color toolbarColor = new Color(60, 60, 60);
	Color handButtonsColor = new Color(90, 90, 90);
	Color optionButtonsColor = new Color(110, 110, 110);

	// table lines
	Color selectedLineColor = new Color(200, 100, 20);
	Color notSelectedLineColor = new Color(50, 50, 50);
	/**
	 * Each channel is 8 above notSelectedLineColor: 58 against 50.
	 */
	Color notSelectedLineColorOdd = new Color(58, 58, 58);

	// statistic colours by action type (SELECTION, AGRESSION, PASSIVITY, RESISTANCE), level 1 to 4
	Color COLOR_SELECTION_SELNOLIN_1 = new Color(200, 225, 245);
	Color COLOR_SELECTION_SELNOLIN_2 = new Color(140, 190, 235);
	Color COLOR_SELECTION_SELNOLIN_3 = new Color(70, 140, 215);
	/**
	 * Each action type's scale darkens from level 1 to level 4; for example, selection runs from
	 * (200, 225, 245) down to (20, 80, 170).
	 */
	Color COLOR_SELECTION_SELNOLIN_4 = new Color(20, 80, 170);
	Color COLOR_AGRESSION_SELNOLIN_1 = new Color(250, 205, 205);
	Color COLOR_AGRESSION_SELNOLIN_2 = new Color(240, 140, 140);
	Color COLOR_AGRESSION_SELNOLIN_3 = new Color(220, 70, 70);
	Color COLOR_AGRESSION_SELNOLIN_4 = new Color(170, 20, 20);
	Color COLOR_PASSIVITY_SELNOLIN_1 = new Color(205, 240, 205);
	Color COLOR_PASSIVITY_SELNOLIN_2 = new Color(140, 215, 140);
	Color COLOR_PASSIVITY_SELNOLIN_3 = new Color(70, 180, 70);
	Color COLOR_PASSIVITY_SELNOLIN_4 = new Color(20, 120, 20);
	Color COLOR_RESISTANCE_SELNOLIN_1 = new Color(230, 230, 230);
	Color COLOR_RESISTANCE_SELNOLIN_2 = new Color(180, 180, 180);
	Color COLOR_RESISTANCE_SELNOLIN_3 = new Color(120, 120, 120);
	Color COLOR_RESISTANCE_SELNOLIN_4 = new Color(60, 60, 60);

	// one scale for every action type
	Color COLOR_UNIFORM_1 = new Color(255, 240, 200);
	Color COLOR_UNIFORM_2 = new Color(255, 210, 130);
	Color COLOR_UNIFORM_3 = new Color(245, 160, 60);
	Color COLOR_UNIFORM_4 = new Color(215, 100, 20);

	// from low values to high values
	Color COLOR_DIFFS_1 = new Color(70, 140, 215);
	Color COLOR_DIFFS_2 = new Color(140, 215, 140);
	Color COLOR_DIFFS_3 = new Color(245, 200, 80);
	Color COLOR_DIFFS_4 = new Color(220, 70, 70);

	Color COLOR_NOT_ENOUGH_HAND = new Color(200, 200, 200);

	// starting hand groups
	Color COLOR_AA_KK = new Color(150, 0, 0);
	Color COLOR_AK_QQ_JJ = new Color(200, 30, 30);
	Color COLOR_AQ_AJ_AT_KQ = new Color(230, 90, 40);
	Color COLOR_KJ_KT_QJ_QT_JT = new Color(240, 140, 40);
	/**
	 * Index 5 (rank 6) in the starting hand arrays, but index 8 (rank 9) in FINALHAND_COLORS,
	 * where the three suited groups come before it.
	 */
	Color COLOR_TT_99_88_77 = new Color(245, 190, 50);
	Color COLOR_66_55_44_33_22 = new Color(240, 225, 100);
	Color COLOR_A9_A2_S = new Color(30, 110, 40);
	/**
	 * Index 8 (rank 9) in STARTHAND_COLORS and STARTHAND_PLO_COLORS. Index 9 (rank 10) there is an
	 * unnamed Color(90, 170, 80) created inline in each array, so the two arrays hold separate
	 * objects for it.
	 */
	Color COLOR_K9_K2_S = new Color(60, 150, 60);
	Color COLOR_97_87_86_76_75_65_54_S = new Color(120, 190, 110);
	Color COLOR_A9_A2_O = new Color(30, 70, 150);
	Color COLOR_K9_K2_O = new Color(60, 110, 190);
	Color COLOR_Q9_Q8_J9_J8_T9_T8_98_O = new Color(110, 150, 220);
	Color COLOR_97_87_86_76_75_65_54_O = new Color(160, 190, 235);
	/**
	 * Last entry, rank 16, of the starting hand arrays and of FINALHAND_COLORS. FINALHAND_COLORS
	 * puts COLOR_BADS.darker(), computed once at initialization, just before it at rank 15.
	 */
	Color COLOR_BADS = new Color(130, 130, 130);
	/**
	 * Last entry of FAMILY_STARTHAND_COLORS (family 7) and of FAMILY_FINALHAND_COLORS (family 6).
	 */
	Color COLOR_UNKWOWN = new Color(190, 190, 190);
	Color COLOR_UNKWOWN_FOLD = new Color(220, 220, 220);
	/**
	 * Index 0, that is rank 1, of STARTHAND_COLORS, STARTHAND_PLO_COLORS and FINALHAND_COLORS;
	 * ACTION_COLORS repeats the same RGB as new objects for REBUY and DOUBLE_REBUY.
	 */
	Color COLOR_UNKWOWN_COLLECT = new Color(170, 140, 200);

	/**
	 * Indexed by starting hand rank - 1, ranks 1 to 16 (FilterVariables.StartingHandRank).
	 */
	Color[] STARTHAND_COLORS = { COLOR_UNKWOWN_COLLECT, COLOR_AA_KK, COLOR_AK_QQ_JJ, COLOR_AQ_AJ_AT_KQ,
			COLOR_KJ_KT_QJ_QT_JT, COLOR_TT_99_88_77, COLOR_66_55_44_33_22, COLOR_A9_A2_S, COLOR_K9_K2_S,
			new Color(90, 170, 80), COLOR_97_87_86_76_75_65_54_S, COLOR_A9_A2_O, COLOR_K9_K2_O,
			COLOR_Q9_Q8_J9_J8_T9_T8_98_O, COLOR_97_87_86_76_75_65_54_O, COLOR_BADS };

	/**
	 * Indexed by Omaha starting hand rank - 1, ranks 1 to 16 (FilterVariables.STARTHAND_PLO_*).
	 */
	Color[] STARTHAND_PLO_COLORS = { COLOR_UNKWOWN_COLLECT, COLOR_AA_KK, COLOR_AK_QQ_JJ, COLOR_AQ_AJ_AT_KQ,
			COLOR_KJ_KT_QJ_QT_JT, COLOR_TT_99_88_77, COLOR_66_55_44_33_22, COLOR_A9_A2_S, COLOR_K9_K2_S,
			new Color(90, 170, 80), COLOR_97_87_86_76_75_65_54_S, COLOR_A9_A2_O, COLOR_K9_K2_O,
			COLOR_Q9_Q8_J9_J8_T9_T8_98_O, COLOR_97_87_86_76_75_65_54_O, COLOR_BADS };

	/**
	 * Indexed by starting hand family - 1 (FilterVariables.STARTING_HAND_PREMIUMS to
	 * STARTING_HAND_UNKNOWN).
	 */
	Color[] FAMILY_STARTHAND_COLORS = { COLOR_AA_KK, COLOR_AQ_AJ_AT_KQ, COLOR_TT_99_88_77, COLOR_A9_A2_S,
			COLOR_A9_A2_O, COLOR_BADS, COLOR_UNKWOWN };

	/**
	 * Indexed by final hand family - 1 (FilterVariables.HANDRANK_TWO_PAIRS_PLUS to
	 * HANDRANK_UNKNOW).
	 */
	Color[] FAMILY_FINALHAND_COLORS = { COLOR_AA_KK, COLOR_AQ_AJ_AT_KQ, COLOR_TT_99_88_77, COLOR_A9_A2_S,
			COLOR_A9_A2_O, COLOR_UNKWOWN };

	/**
	 * Indexed by final hand rank - 1 (FilterVariables.FINALHAND_UNKNWON_COLLECT to
	 * FINALHAND_NOTHING).
	 */
	Color[] FINALHAND_COLORS = { COLOR_UNKWOWN_COLLECT, COLOR_AA_KK, COLOR_AK_QQ_JJ, COLOR_AQ_AJ_AT_KQ,
			COLOR_KJ_KT_QJ_QT_JT, COLOR_A9_A2_S, COLOR_K9_K2_S, COLOR_97_87_86_76_75_65_54_S, COLOR_TT_99_88_77,
			COLOR_66_55_44_33_22, COLOR_A9_A2_O, COLOR_K9_K2_O, COLOR_Q9_Q8_J9_J8_T9_T8_98_O,
			COLOR_97_87_86_76_75_65_54_O, COLOR_BADS.darker(), COLOR_BADS };

	/**
	 * Indexed by amount id - 1 (StatisticVariables.Amount.AMOUNT1 to AMOUNT5).
	 */
	Color[] AMOUNTS_COLORS = { new Color(200, 225, 245), new Color(140, 190, 235), new Color(245, 200, 80),
			new Color(240, 140, 40), new Color(200, 40, 40) };

	/**
	 * Holds the same five RGB values, in the same order, as AMOUNTS_COLORS, but in its own array
	 * of separate Color objects. Index 0 is the lightest blue and index 4 is (200, 40, 40).
	 */
	Color[] BY_AMOUNT_BET_COLORS = { new Color(200, 225, 245), new Color(140, 190, 235), new Color(245, 200, 80),
			new Color(240, 140, 40), new Color(200, 40, 40) };

	/**
	 * Indexed by StatisticVariables.HandEventType id: NONE, FOLD, CHECK, CALL, BET, RAISE,
	 * UNCALLED_BET, the posts, the showdown events and the summary events.
	 */
	Color[] ACTION_COLORS = {
			greyColor, // NONE
			new Color(150, 150, 150), // FOLD
			new Color(140, 215, 140), // CHECK
			new Color(70, 180, 70), // CALL
			new Color(240, 140, 40), // BET
			new Color(220, 70, 70), // RAISE
			new Color(200, 200, 200), // UNCALLED_BET
			new Color(140, 190, 235), // POSTS_SB
			new Color(70, 140, 215), // POSTS_BB
			new Color(200, 225, 245), // POSTS_ANTE
			new Color(70, 140, 215), // POSTS_DEAD_BB
			greyColor, // SHOW
			greyColor, // MUCK
			greyColor, // REALLYMUCK
			greyColor, // AT_SHOWDOWN
			new Color(245, 200, 80), // WON_HAND
			new Color(245, 200, 80), // COLLECT
			new Color(170, 140, 200), // REBUY
			new Color(170, 140, 200), // DOUBLE_REBUY
			greyColor, // FINISH
			new Color(245, 200, 80), // WIN_BOUNTY
			greyColor, // TANK
			greyColor, // SAID
			greyColor // STEP
	};

	/**
	 * The insets 0, 0, 1, 0 (top, left, bottom, right) draw only a one pixel line along the bottom
	 * edge, and every user of this field gets the same Border object.
	 */
	Border resultGlobalBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(200, 200, 200));
}
