/*
 * Assigns int codes to the HUD statistics and display fields, grouped by preflop, postflop across
 * all streets, each street, showdown, and multi-street lines. Within the shown constants, no two
 * share a value.
 */
package com.selnolin.x3.gui.hud.common;

/**
 * Interface fields are implicitly public static final; implementing the interface brings the names
 * into scope.
 */
public interface HudsVariablesV1 {
	
	/********************** Statistic values ************************************************/
	public final int STAT_vpip = 1;
	/**
	 * Preflop codes run 1 to 23 and then 27 to 29; the values 24 to 26 are not used.
	 */
	public final int STAT_pfc = 2;
	public final int STAT_pfr = 3;
	public final int STAT_pff = 4;
	public final int STAT_limpedOpen = 5;
	public final int STAT_RaisedFirstIn = 6;
	public final int STAT_OverLimp = 7;
	public final int STAT_raisedLimpers = 8;
	public final int STAT_callRaisePreflop = 9;
	public final int STAT_ThreeBetPreflop = 10;
	public final int STAT_CalledAtThreeBetPreflop = 11;
	public final int STAT_FourBetToThreeBetPreflop = 12;
	public final int STAT_foldedToThreeBetPreflop = 13;
	
	/**
	 * Declared between 13 and 14, so source order does not match numeric order.
	 */
	public final int STAT_CalledAtFourBetPreflop = 27;
	public final int STAT_fiveBetToFourBetPreflop = 28;
	public final int STAT_foldedToFourBetPreflop = 29;
	
	public final int STAT_CalledAtBlindsStealAttempt = 14;
	public final int STAT_raisedToBlindsStealAttempt = 15;
	public final int STAT_foldedToBlindsStealAttempt = 16;
	public final int STAT_checkedPfWithSBLimp = 17;
	public final int STAT_raisedPfWithSBLimp = 18;
	public final int STAT_coldCalled3Bet = 19;
	public final int STAT_cold4Bet = 20;
	public final int STAT_checkedBB = 21;
	public final int STAT_StoleBlinds = 22;
	public final int STAT_squeezePreflop = 23;
	
	
	/** Postflop VPIP postflop in previous streets */
	public final int STAT_VPIPInInitialRaiseurPostflop = 61;
	/**
	 * The VPIP pair is 61/62 for postflop, then 101/102, 141/142 and 181/182; the same step of 40
	 * separates the streets.
	 */
	public final int STAT_VPIPInPositionPostflop = 62;
	/** Postflop, all streets together */
	// bet/raise
	public final int STAT_continuationBetPostflop = 40;
	/**
	 * The check-in-cbet-situation codes lie above 1000 (1011, 1020, 1029, 1036) rather than in the
	 * street ranges.
	 */
	public final int STAT_checkedCbetSituationPostflop = 1011;
	public final int STAT_donkBetPostflop = 41;
	// cbet.call ou .fold!
	public final int STAT_calledContinuationBetPostflop = 42;
	/**
	 * These two use 1015 and 1016, outside the 40 to 63 postflop range.
	 */
	public final int STAT_raisedContinuationBetPostflop = 1015;
	public final int STAT_foldedContinuationBetPostflop = 1016;
	// donk
	public final int STAT_calledDonkBetPostflop = 45;
	public final int STAT_raisedDonkBetPostflop = 46;
	public final int STAT_foldedDonkBetPostflop = 47;
	// check raise
	public final int STAT_checkCalledPostflop = 48;
	public final int STAT_checkRaisedPostflop = 49;
	public final int STAT_checkFoldedPostflop = 50;
	// call-raise
	public final int STAT_calledWhenRaisedPostflop = 51;
	public final int STAT_ThreeBetWhenRaisedPostflop = 52;
	public final int STAT_foldedWhenRaisedPostflop = 53;
	// call? fold?
	public final int STAT_calledInPositionPostflop = 54;
	public final int STAT_raisedInPositionPostflop = 55;
	public final int STAT_foldedInPositionPostflop = 56;
	public final int STAT_betWhenLastToActPostflop = 57;
	public final int STAT_checkedPostflop = 58;
	public final int STAT_betPostflop = 59;
	/**
	 * Aggression codes step by 3 per street: 220 all streets, 223 flop, 226 turn, 229 river.
	 */
	public final int STAT_AGRESSION_GLOBAL = 220;
	
	/**
	 * The fold codes follow the same step of 40: 63, 103, 143, 183.
	 */
	public final int STAT_foldPostflop = 63;
	/** Flop VPIP on flop */
	public final int STAT_VPIPInInitialRaiseurFlop = 101;
	/**
	 * The flop block spans 80 to 103; most codes are the postflop code plus 40, but the postflop
	 * cbet raise and fold counterparts are 1015 and 1016, not 43 and 44.
	 */
	public final int STAT_VPIPInPositionFlop = 102;

	/** Flop only */
	// bet/raise
	public final int STAT_continuationBetFlop = 80;
	/**
	 * 1020 is outside the 80 to 103 flop range.
	 */
	public final int STAT_checkedCbetSituationFlop = 1020;
	public final int STAT_donkBetFlop = 81;
	// cbet.call ou .fold!
	public final int STAT_calledContinuationBetFlop = 82;
	public final int STAT_raisedContinuationBetFlop = 83;
	public final int STAT_foldedContinuationBetFlop = 84;
	// donk
	public final int STAT_calledDonkBetFlop = 85;
	public final int STAT_raisedDonkBetFlop = 86;
	public final int STAT_foldedDonkBetFlop = 87;
	// check raise
	public final int STAT_checkCalledFlop = 88;
	public final int STAT_checkRaisedFlop = 89;
	public final int STAT_checkFoldedFlop = 90;
	// call-raise
	public final int STAT_calledWhenRaisedFlop = 91;
	public final int STAT_ThreeBetWhenRaisedFlop = 92;
	public final int STAT_foldedWhenRaisedFlop = 93;
	// call? fold?
	public final int STAT_calledInPositionFlop = 94;
	public final int STAT_raisedInPositionFlop = 95;
	public final int STAT_foldedInPositionFlop = 96;
	public final int STAT_betWhenLastToActFlop = 97;
	public final int STAT_checkedFlop = 98;
	public final int STAT_betFlop = 99;
	public final int STAT_AGRESSION_FLOP = 223;
	
	public final int STAT_foldFlop = 103;
	/** turn VPIP on turn */
	public final int STAT_VPIPInInitialRaiseurTurn = 141;
	public final int STAT_VPIPInPositionTurn = 142;
	
	/** Turn only */
	// bet/raise
	public final int STAT_continuationBetTurn = 120;
	/**
	 * The turn block spans 120 to 143, each the flop code plus 40.
	 */
	public final int STAT_donkBetTurn = 121;
	/**
	 * The turn and river use a donk-bet check-situation code where the earlier blocks use a cbet
	 * one.
	 */
	public final int STAT_checkedDkbetSituationTurn = 1029;
	// cbet.call ou .fold!
	public final int STAT_calledContinuationBetTurn = 122;
	public final int STAT_raisedContinuationBetTurn = 123;
	public final int STAT_foldedContinuationBetTurn = 124;
	// donk
	public final int STAT_calledDonkBetTurn = 125;
	public final int STAT_raisedDonkBetTurn = 126;
	public final int STAT_foldedDonkBetTurn = 127;
	// check raise
	public final int STAT_checkCalledTurn = 128;
	public final int STAT_checkRaisedTurn = 129;
	public final int STAT_checkFoldedTurn = 130;
	// call-raise
	public final int STAT_calledWhenRaisedTurn = 131;
	public final int STAT_ThreeBetWhenRaisedTurn = 132;
	public final int STAT_foldedWhenRaisedTurn = 133;
	// call? fold?
	public final int STAT_calledInPositionTurn = 134;
	public final int STAT_raisedInPositionTurn = 135;
	public final int STAT_foldedInPositionTurn = 136;
	public final int STAT_betWhenLastToActTurn = 137;
	public final int STAT_checkedTurn = 138;
	public final int STAT_betTurn = 139;
	public final int STAT_AGRESSION_TURN = 226;
	
	public final int STAT_foldTurn = 143;
	
	/** River VPIP on river */
	public final int STAT_VPIPInInitialRaiseurRiver = 181;
	public final int STAT_VPIPInPositionRiver = 182;

	/** River only */
	// bet/raise
	public final int STAT_continuationBetRiver = 160;
	/**
	 * The river block spans 160 to 183, the turn code plus 40.
	 */
	public final int STAT_donkBetRiver = 161;
	public final int STAT_checkedDkbetSituationRiver = 1036;
	// cbet.call ou .fold!
	public final int STAT_calledContinuationBetRiver = 162;
	public final int STAT_raisedContinuationBetRiver = 163;
	public final int STAT_foldedContinuationBetRiver = 164;
	// donk
	public final int STAT_calledDonkBetRiver = 165;
	public final int STAT_raisedDonkBetRiver = 166;
	public final int STAT_foldedDonkBetRiver = 167;
	// check raise
	public final int STAT_checkCalledRiver = 168;
	public final int STAT_checkRaisedRiver = 169;
	public final int STAT_checkFoldedRiver = 170;
	// call-raise
	public final int STAT_calledWhenRaisedRiver = 171;
	public final int STAT_ThreeBetWhenRaisedRiver = 172;
	public final int STAT_foldedWhenRaisedRiver = 173;
	// call? fold?
	public final int STAT_calledInPositionRiver = 174;
	public final int STAT_raisedInPositionRiver = 175;
	public final int STAT_foldedInPositionRiver = 176;
	public final int STAT_betWhenLastToActRiver = 177;
	public final int STAT_checkedRiver = 178;
	public final int STAT_betRiver = 179;
	public final int STAT_AGRESSION_RIVER = 229;
	
	public final int STAT_foldRiver = 183;
	
	/** Showdown statistics */
	public final int STAT_WENT_TO_SHOWDOWN = 203;
	/**
	 * Showdown codes are 203, 204 and 207 to 210; 205 and 206 are not used.
	 */
	public final int STAT_WON_AT_SHOWDOWN = 204;
	public final int STAT_WON_WHEN_SAW_FLOP = 207;
	public final int STAT_WENT_TO_SHOWDOWN_WHEN_VPIP_ON_FLOP = 208;
	public final int STAT_WENT_TO_SHOWDOWN_WHEN_VPIP_ON_TURN = 209;
	public final int STAT_WENT_TO_SHOWDOWN_WHEN_VPIP_ON_RIVER = 210;
	
	/**
	 * The postflop VPIP code 60 lies in the postflop range, while the per-street ones use 211 to
	 * 213.
	 */
	public final int STAT_vpipPostflop = 60;
	public final int STAT_vpipOnFlop = 211;
	public final int STAT_vpipOnTurn = 212;
	public final int STAT_vpipOnRiver = 213;
	
	
	/**
	 * 214 closes the run that starts at 211.
	 */
	public final int STAT_walkedOnBB = 214;
	
	/**
	 * Lines after a flop 3-bet use 262 and 266 to 271; 263 to 265 are not used.
	 */
	public final int STAT_CBET_FLOP_WHEN_3BET = 262;
	public final int STAT_FOLDED_FLOP_WHEN_3BET = 266;
	public final int STAT_CHECKRAISE_FLOP_WHEN_3BET = 267;
	public final int STAT_CHECKCALL_FLOP_WHEN_3BET = 268;
	public final int STAT_CALLCBET_FLOP_WHEN_3BETTED = 269;
	public final int STAT_RAISECBET_FLOP_WHEN_3BETTED = 270;
	public final int STAT_FOLDCBET_FLOP_WHEN_3BETTED = 271;

	/**
	 * Turn lines after flop action use 272 to 278.
	 */
	public final int STAT_CBET_TURN_WHEN_RAISE_FLOP = 272;
	public final int STAT_FOLDED_TURN_WHEN_RAISE_FLOP = 273;
	public final int STAT_CHECKRAISE_TURN_WHEN_RAISE_FLOP = 274;
	public final int STAT_CHECKCALL_TURN_WHEN_RAISE_FLOP = 275;
	public final int STAT_CALLCBET_TURN_WHEN_RAISED_FLOP = 276;
	public final int STAT_RAISECBET_TURN_WHEN_RAISED_FLOP = 277;
	public final int STAT_FOLDCBET_TURN_WHEN_RAISED_FLOP = 278;

	/**
	 * River lines after turn action use 279 to 285, directly after the turn block.
	 */
	public final int STAT_CBET_RIVER_WHEN_RAISE_TURN = 279;
	public final int STAT_FOLDED_RIVER_WHEN_RAISE_TURN = 280;
	public final int STAT_CHECKRAISE_RIVER_WHEN_RAISE_TURN = 281;
	public final int STAT_CHECKCALL_RIVER_WHEN_RAISE_TURN = 282;
	public final int STAT_CALLCBET_RIVER_WHEN_RAISED_TURN = 283;
	public final int STAT_RAISECBET_RIVER_WHEN_RAISED_TURN = 284;
	public final int STAT_FOLDCBET_RIVER_WHEN_RAISED_TURN = 285;

	
	
	/**
	 * The INFO_ codes 291 to 299 name player details shown on the HUD, not percentages. They are
	 * numbered right after the last statistic code.
	 */
	public final int INFO_PSEUDO = 291;
	public final int INFO_PSEUDO_SHORT = 292;
	public final int INFO_NBHANDS = 293;
	public final int INFO_NBBB = 294;
	public final int INFO_M = 295;
	public final int INFO_M_EFF = 296; // effective M
	public final int INFO_NET = 297;
	public final int INFO_CATEGORY = 298;
	public final int INFO_TEXT = 299;
	
	

}
