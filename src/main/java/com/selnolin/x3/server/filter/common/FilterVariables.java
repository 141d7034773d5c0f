/*
 * Defines the shared vocabulary of the filter layer: the property-key strings, the integer codes
 * for modes, periods, hand ranks, investment, finish and player-count buckets and breakdown types,
 * the lookup arrays, and three enums that turn numeric ids back into constants. A class
 * implementing the interface, which also extends GlobalVariables, can read all of these names
 * without qualification. Many sets reuse the same small integers: 1 is LIMIT_MICRO, LIMIT_0,
 * PLAYERS_2 and FINISH_1 at once. A code therefore only has meaning together with the set it came
 * from, and many sets keep negative numbers for groupings or special cases.
 */
package com.selnolin.x3.server.filter.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields in an interface are implicitly public static final, so the explicit modifiers below
 * change nothing, and the nested enums are implicitly public and static.
 */
public interface FilterVariables extends GlobalVariables {

	/**
	 * One Dimension instance, 220 by 28, is shared by every implementer, and Dimension exposes
	 * public width and height fields, so a write through this reference is seen by all code that
	 * reads it.
	 */
	public static final Dimension menuDimension = new Dimension(220, 28);

	/**
	 * The mode codes run 0 to 3 with no gaps, and MODE_SEARCH is 0, the default value of an int
	 * field.
	 */
	public static final int MODE_SEARCH = 0;
	public static final int MODE_CREATE = 1;
	public static final int MODE_EDIT = 2;
	public static final int MODE_DUPLICATE = 3;

	/**
	 * Only the string value is the key text, so renaming a constant leaves the key unchanged,
	 * while editing a string changes the key itself.
	 */
	public static final String PROPERTIE_URL = "url";
	public static final String PROPERTIE_MAX_HANDS = "max_hands";
	public static final String PROPERTIE_CURRENT_MONEY = "current_money";
	public static final String PROPERTIE_PERIOD = "period";
	public static final String PROPERTIE_START_DATE = "start_date";
	public static final String PROPERTIE_END_DATE = "end_date";
	/**
	 * These keys repeat the period and start-date keys once for the hero and once for opponents,
	 * so each side can carry its own period.
	 */
	public static final String PROPERTIE_PERIOD_HERO = "period_hero";
	public static final String PROPERTIE_START_DATE_HERO = "start_date_hero";
	public static final String PROPERTIE_PERIOD_OPPONENTS = "period_opponents";
	public static final String PROPERTIE_START_DATE_OPPONENTS = "start_date_opponents";
	public static final String PROPERTIE_NBPLAYERS_MIN = "nbplayers_min";
	public static final String PROPERTIE_NBPLAYERS_MAX = "nbplayers_max";
	public static final String PROPERTIE_STACKS_MIN = "stacks_min";
	public static final String PROPERTIE_STACKS_MAX = "stacks_max";
	public static final String PROPERTIE_LIMIT_MIN = "limit_min";
	public static final String PROPERTIE_LIMIT_MAX = "limit_max";
	public static final String PROPERTIE_BLINDS_MIN = "blinds_min";
	public static final String PROPERTIE_BLINDS_MAX = "blinds_max";
	public static final String PROPERTIE_PERCENT_MIN = "percent_min";
	public static final String PROPERTIE_PERCENT_MAX = "percent_max";
	public static final String PROPERTIE_PERCENT_HIDE_NORMAL = "percent_hide_normal";
	public static final String PROPERTIE_PLAYER_NAME = "player_name";
	public static final String PROPERTIE_SESSION_NAME = "session_name";
	public static final String PROPERTIE_SESSION_NAME_STATS = "session_name_stats";
	public static final String PROPERTIE_BOOKMARK = "bookmark";

	/**
	 * The key text differs from the constant name here, as it does for PROPERTIE_HOURS
	 * ("schedules") and PROPERTIE_VARIANTS ("current_variant"), so searching for the name will not
	 * find the key.
	 */
	public static final String PROPERTIE_NOFREEROLL = "nofpp";
	public static final String PROPERTIE_MIN_HANDS = "min_hands";

	public static final String PROPERTIE_CATEGORIES = "categories";

	public static final String PROPERTIE_SEATS_MIN = "seats_min";
	public static final String PROPERTIE_SEATS_MAX = "seats_max";
	public static final String PROPERTIE_NBSEATS = "nbseats";
	public static final String PROPERTIE_DAY_OF_WEEK = "day_of_week";
	public static final String PROPERTIE_HOURS = "schedules";

	public static final String PROPERTIE_INTHEMONEY = "inthemoney";
	public static final String PROPERTIE_FINISH_MIN = "finish_min";
	public static final String PROPERTIE_FINISH_MAX = "finish_max";
	public static final String PROPERTIE_FINISH_NODE = "node_finish";
	public static final String PROPERTIE_VARIANTS = "current_variant";
	public static final String PROPERTIE_SPECIALITIES = "specialties";
	public static final String PROPERTIE_STRUCTURES = "structures";
	public static final String PROPERTIE_ENTRIES_NODE = "node_players";
	public static final String PROPERTIE_PROFILE_ID = "profile_id";
	public static final String PROPERTIE_HUD_SPECIALITY_ONLY = "hud_specialty";
	public static final String PROPERTIE_PRIZEPOOL_MIN = "prizepool_min";
	public static final String PROPERTIE_PRIZEPOOL_MAX = "prizepool_max";

	public static final String PROPERTIE_TABLE_ID = "table_id";
	public static final String PROPERTIE_POSITIONS = "positions";

	/**
	 * The card keys come in pairs: the constant ending in _HE uses the plain text, and the one
	 * ending in _O uses the same text with "_o" appended, as in the flop, turn and final keys
	 * below.
	 */
	public static final String PROPERTIE_PFCARDS_SINGLE_HE = "preflop_cards_single";
	public static final String PROPERTIE_PFCARDS_SINGLE_O = "preflop_cards_single_o";

	public static final String PROPERTIE_PFCARDS_GROUP = "preflop_cards_group";
	public static final String PROPERTIE_FLOP_HANDS_HE = "flop_combinations";
	public static final String PROPERTIE_TURN_HANDS_HE = "turn_combinations";
	public static final String PROPERTIE_FINALHANDS_HE = "final_combinations";
	public static final String PROPERTIE_FLOP_HANDS_O = "flop_combinations_o";
	public static final String PROPERTIE_TURN_HANDS_O = "turn_combinations_o";
	public static final String PROPERTIE_FINALHANDS_O = "final_combinations_o";

	public static final String PROPERTIE_INVEST_GROUP = "invest_group";
	public static final String PROPERTIE_GROUP = "result_group";
	public static final String PROPERTIE_PERCENTAGES = "percentages";
	public static final String PROPERTIE_AMOUNTS_BETS_MIN = "amounts_min";
	public static final String PROPERTIE_AMOUNTS_BETS_MAX = "amounts_max";
	public static final String PROPERTIE_AMOUNTS_BETS_OPPONENTS_MIN = "amounts_opponents_min";
	public static final String PROPERTIE_AMOUNTS_BETS_OPPONENTS_MAX = "amounts_opponents_max";

	public static final String PROPERTIE_STATISTIC = "statistic";

	public static final String PROPERTIE_PSEUDO = "pseudo";
	public static final String PROPERTIE_NOTES_TEXT = "notes_text";
	public static final String PROPERTIE_NOTED = "noted";
	public static final String PROPERTIE_NOT_HEROES = "not_heroes";
	public static final String PROPERTIE_NOT_OPPONENTS = "not_opponents";

	public static final String PROPERTIE_HUD_METHOD_HERO = "hud_method_hero";
	public static final String PROPERTIE_HUD_METHOD_OPPONENTS = "hud_method_opponents";

	/**
	 * Negative codes and zero are special selectors, and 4 to 25 are relative windows; 1 to 3 are
	 * not assigned here, and LAST_HOURS stands apart at 50.
	 */
	public static final int RECENT_VIEWS = -3;
	public static final int CURRENT_SESSION = -2;
	public static final int CUSTOM_DATES = -1;
	public static final int ALL_DATA = 0;
	public static final int LAST_48HOURS = 4;
	public static final int TODAY = 5;
	public static final int YESTERDAY = 6;
	public static final int THIS_WEEK = 7;
	public static final int LAST_7DAYS = 8;
	public static final int LAST_15DAYS = 9;
	public static final int LAST_30DAYS = 10;
	/**
	 * The run from 11 to 22 is consecutive, so THIS_MONTH + k names k+1 months ago for k from 1 to
	 * 11; for example, 11 + 4 = 15, which is FIVE_MONTHS_AGO.
	 */
	public static final int THIS_MONTH = 11;
	public static final int TWO_MONTHS_AGO = 12;
	public static final int THREE_MONTHS_AGO = 13;
	public static final int FOUR_MONTHS_AGO = 14;
	public static final int FIVE_MONTHS_AGO = 15;
	public static final int SIX_MONTHS_AGO = 16;
	public static final int SEVEN_MONTHS_AGO = 17;
	public static final int EIGHT_MONTHS_AGO = 18;
	public static final int NINE_MONTHS_AGO = 19;
	public static final int TEN_MONTHS_AGO = 20;
	public static final int ELEVEN_MONTHS_AGO = 21;
	public static final int TWELVE_MONTHS_AGO = 22;
	public static final int THIS_YEAR = 23;

	public static final int LAST_30MN = 24;
	public static final int LAST_HOUR = 25;
	public static final int LAST_HOURS = 50;

	// omaha starting hands
	public static final int STARTING_HAND_PLO_AA = 1;
	/**
	 * These omaha groups number 1 to 7 with the unknown group last, the same layout as the
	 * STARTING_HAND_* groups further down.
	 */
	public static final int STARTING_HAND_PLO_CONNECT_7P = 2;
	public static final int STARTING_HAND_PLO_CONNECT = 3;
	public static final int STARTING_HAND_PLO_NICE_PAIRS = 4;
	public static final int STARTING_HAND_PLO_SUITED = 5;
	public static final int STARTING_HAND_PLO_BAD = 6;
	public static final int STARTING_HAND_PLO_UNKNOWN = 7;

	/**
	 * The individual final-hand codes have three special values: 0 is unknown, -1 is a fold and 1
	 * is a collect. The named hands then run from 2 (FULL_PLUS) down to 16 (NOTHING).
	 */
	public static final int FINALHAND_UNKNWON = 0;
	public static final int FINALHAND_UNKNWON_FOLD = -1;
	public static final int FINALHAND_UNKNWON_COLLECT = 1;
	public static final int FINALHAND_FULL_PLUS = 2;
	public static final int FINALHAND_FLUSH = 3;
	public static final int FINALHAND_STRAIGHT = 4;
	public static final int FINALHAND_3_OF_K = 5;
	public static final int FINALHAND_2_PAIRS = 6;
	public static final int FINALHAND_OVER_PAIR = 7;
	public static final int FINALHAND_TOP_PAIR = 8;
	public static final int FINALHAND_SECOND_PAIR = 9;
	public static final int FINALHAND_OTHER_PAIR = 10;
	public static final int FINALHAND_FLUSH_DRAW = 11;
	public static final int FINALHAND_STRAIGHT_DRAW_8 = 12;
	public static final int FINALHAND_STRAIGHT_DRAW_4 = 13;
	public static final int FINALHAND_2_OVERS = 14;
	public static final int FINALHAND_1_OVER = 15;
	public static final int FINALHAND_NOTHING = 16;

	/**
	 * The families are negative, from -1 to -6, so they can sit beside the positive hand codes in
	 * one array. FINALHAND_FAMILY_2_PAIRS_PLUS shares -1 with FINALHAND_UNKNWON_FOLD, so which one
	 * a -1 means depends on where it was read.
	 */
	public static final int FINALHAND_FAMILY_2_PAIRS_PLUS = -1;
	public static final int FINALHAND_FAMILY_NICE_PAIR = -2;
	public static final int FINALHAND_FAMILY_WEAK_PAIR = -3;
	public static final int FINALHAND_FAMILY_DRAW = -4;
	public static final int FINALHAND_FAMILY_HIGHT = -5;
	public static final int FINALHAND_FAMILY_UNKWOWN = -6;

	/**
	 * These groups number 1 to 7, and their values are the same numbers used by the
	 * STARTING_HAND_PLO_* groups.
	 */
	public static final int STARTING_HAND_PREMIUMS = 1;
	public static final int STARTING_HAND_BRODWAYS = 2;
	public static final int STARTING_HAND_PAIRS = 3;
	public static final int STARTING_HAND_GOOD_SUITED = 4;
	public static final int STARTING_HAND_GOOD_OFFSUIT = 5;
	public static final int STARTING_HAND_BAD = 6;
	public static final int STARTING_HAND_UNKNOWN = 7;

	/**
	 * There are six hand ranks, numbered 1 to 6, with the unknown rank last.
	 */
	public static final int HANDRANK_TWO_PAIRS_PLUS = 1;
	public static final int HANDRANK_TOP_PAIR_PLUS = 2;
	public static final int HANDRANK_PAIR = 3;
	public static final int HANDRANK_DRAW = 4;
	public static final int HANDRANK_HIGHCARD = 5;
	public static final int HANDRANK_UNKNOW = 6;

	// omaha starting hands
	public static final int STARTHAND_PLO_GOOD_AAxx = 2;					// AAxx suited 
	/**
	 * This omaha scale starts at 2, has no code 1, and ends with BAD at 16.
	 */
	public static final int STARTHAND_PLO_AAxx = 3; 						// AAxx
	public static final int STARTHAND_PLO_GOOD_CONNECTORS_7plus = 4; 		// 7+ connectors
	public static final int STARTHAND_PLO_BAD_CONNECTORS_7plus = 5;			// 7+ connectors with holes
	public static final int STARTHAND_PLO_GOOD_CONNECTORS = 6; 				// KQxx QJxx JTxx etc
	public static final int STARTHAND_PLO_BAD_CONNECTORS = 7;
	public static final int STARTHAND_PLO_KKxx_QQxx = 8; 					// KKxx QQxx
	public static final int STARTHAND_PLO_JJxx_TTxx = 9; 					// JJxx TTxx
	public static final int STARTHAND_PLO_99xx_88xx = 10; 					// 99xx 88xx
	public static final int STARTHAND_PLO_DOUBLE_SUITED_with_ace_or_king = 11;	// double-suited with an ace or a king
	public static final int STARTHAND_PLO_DOUBLE_SUITED = 12; 				// double-suited
	public static final int STARTHAND_PLO_SUITED_with_ace = 13; 			// Ax suited
	public static final int STARTHAND_PLO_SUITED_with_king = 14; 			// Kx suited
	public static final int STARTHAND_PLO_SUITED_with_queen = 15; 			// Qx suited
	public static final int STARTHAND_PLO_BAD = 16; 					// x

	/**
	 * The omaha families run from -1 to -7, one more than the other game's families, which stop at
	 * -6.
	 */
	public static final int FINALHAND_PLO_FAMILY_SOLID_NUTS = -1;
	public static final int FINALHAND_PLO_FAMILY_NUTS = -2;
	public static final int FINALHAND_PLO_FAMILY_NUTS_DRAWS = -3;
	public static final int FINALHAND_PLO_FAMILY_NICE_EQUITY = -4;
	public static final int FINALHAND_PLO_FAMILY_WEAK_EQUITY = -5;
	public static final int FINALHAND_PLO_FAMILY_NOTHING = -6;
	public static final int FINALHAND_PLO_FAMILY_UNKWOWN = -7;

	/**
	 * These codes use the same 2 to 16 range as FINALHAND_*, so the value 3 is FINALHAND_FLUSH in
	 * one game and FINALHAND_PLO_NUTS_FLUSH in the other.
	 */
	public static final int FINALHAND_PLO_NUTS_FULL = 2;
	public static final int FINALHAND_PLO_NUTS_FLUSH = 3;
	public static final int FINALHAND_PLO_NUTS_STRAIGHT = 4;
	public static final int FINALHAND_PLO_NUTS_SET = 5;
	public static final int FINALHAND_PLO_NUTS_DRAWS_12 = 6;
	public static final int FINALHAND_PLO_NUTS_DRAWS_9 = 7;
	public static final int FINALHAND_PLO_NUTS_DRAWS_6 = 8;
	public static final int FINALHAND_PLO_SECONDS_FLUSH = 9;
	public static final int FINALHAND_PLO_SECONDS_STRAIGHT = 10;
	public static final int FINALHAND_PLO_WEAK_FLUSH = 11;
	public static final int FINALHAND_PLO_WEAK_STRAIGHT = 12;
	public static final int FINALHAND_PLO_WEAK_SET = 13;
	public static final int FINALHAND_PLO_2_PAIRS = 14;
	public static final int FINALHAND_PLO_PAIR = 15;
	public static final int FINALHAND_PLO_NOTHING = 16;

	/**
	 * Each constant's first argument is its group id, and the rest are the hole-card values it
	 * covers. For example, AA_KK(2, 1, 2) has id 2 and covers values 1 and 2. Ids and values are
	 * counted separately: UNKWOWN_FOLD has id -1 and covers value -2.
	 */
	public enum StartingHandRank {
		// Texas
		UNKWOWN(0, 0),
		UNKWOWN_FOLD(-1, -2),
		UNKWOWN_COLLECT(1, -1),
		AA_KK(2, 1, 2),
		AK_QQ_JJ(3, 3, 4, 5, 6),
		AQ_AJ_AT_KQ(4, 7, 8, 9, 10, 11, 12, 13, 14),
		KJ_KT_QJ_QT_JT(5, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24),
		TT_99_88_77(6, 25, 26, 27, 28),
		_66_55_44_33_22(7, 29, 30, 31, 32, 33),
		A9_A2_S(8, 34, 35, 36, 37, 38, 39, 40, 41),
		K9_K2_S(9, 42, 43, 44, 45, 46, 47, 48, 49),
		Q9_Q8_J9_J8_T9_T8_98_S(10, 50, 51, 52, 53, 54, 55, 56),
		_97_87_86_76_75_65_54_S(11, 57, 58, 59, 60, 61, 62, 63),
		A9_A2_O(12, 64, 65, 66, 67, 68, 69, 70, 71),
		K9_K2_O(13, 72, 73, 74, 75, 76, 77, 78, 79),
		Q9_Q8_J9_J8_T9_T8_98_O(14, 80, 81, 82, 83, 84, 85, 86),
		/**
		 * Unlike the groups above it, this one covers scattered values: 143, 149, 150, 155, 156,
		 * 160 and 164. BAD skips exactly those seven numbers in its long run from 87 to 169.
		 */
		_97_87_86_76_75_65_54_O(15, 143, 149, 150, 155, 156, 160, 164),
		BAD(16, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97,
				98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109,
				110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121,
				122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133,
				134, 135, 136, 137, 138, 139, 140, 141, 142, 144, 145, 146,
				147, 148, 151, 152, 153, 154, 157, 158, 159, 161, 162, 163,
				165, 166, 167, 168, 169);

		private final int id;
		/**
		 * The list is filled once, in the constructor, and keeps the values in the order they were
		 * given.
		 */
		private final List<Integer> holecardValues = new ArrayList<Integer>();

		/**
		 * The varargs parameter lets each constant list any number of values, and the loop boxes
		 * each int into the list.
		 */
		StartingHandRank(int id, int... holecardValue) {
			this.id = id;
			for(int value : holecardValue) {
				this.holecardValues.add(value);
			}
		}

		public int getId() {
			return id;
		}

		/**
		 * Returns the list built in the constructor itself rather than a new one.
		 */
		public List<Integer> getHolecardValues() {
			return holecardValues;
		}

		/**
		 * Scans the constants in declaration order and returns the id of the first one whose list
		 * contains the value; contains compares the boxed Integer by equals. For example,
		 * getGroup(27) finds TT_99_88_77 and returns 6.
		 */
		public static int getGroup(int holecardValue) {
			for(StartingHandRank startingHandRank : values()) {
				if(startingHandRank.getHolecardValues().contains(holecardValue)) {
					return startingHandRank.getId();
				}
			}
			// A value found in no group also yields -1, the same number UNKWOWN_FOLD carries, so
			// getGroup(-2) and getGroup(500) both return -1.
			return -1;
		}

		/**
		 * Does a linear search by id: get(16) returns BAD, and get(17) matches nothing.
		 */
		public static StartingHandRank get(int id) {
			for(StartingHandRank sh : values()) {
				if(sh.getId() == id) {
					return sh;
				}
			}
			// Unlike GameSpecialty.get and GameStructure.get, a miss here gives null rather than
			// an UNKNOWN constant, so a caller that dereferences the result must handle null.
			return null;
		}

		/**
		 * Renders the id as decimal digits rather than the constant name, for example "2" for
		 * AA_KK and "-1" for UNKWOWN_FOLD.
		 */
		public String toString() {
			return getId() + "";
		}
	}

	// all possibles families of starting hands
	public static final int[] FAMILY_STARTINGHANDS_RANKS = { 
		STARTING_HAND_PREMIUMS,
		STARTING_HAND_BRODWAYS, 
		STARTING_HAND_PAIRS, 
		STARTING_HAND_GOOD_SUITED, 
		STARTING_HAND_GOOD_OFFSUIT, 
		STARTING_HAND_BAD,
		STARTING_HAND_UNKNOWN 
	};

	// all possibles ranks of final hands
	public static final int[] FAMILY_FINALHANDS_RANKS = { 
		HANDRANK_TWO_PAIRS_PLUS,
		HANDRANK_TOP_PAIR_PLUS, 
		HANDRANK_PAIR, 
		HANDRANK_DRAW, 
		HANDRANK_HIGHCARD, 
		HANDRANK_UNKNOW
	};

	// all possibles ranks of final hands
	public static final int[] FAMILY_FINALHANDS_PLO_RANKS = { 
		1,
		2, 
		3, 
		4, 
		5,
		6,
		7
	};

	// all possibles ranks of final hands
	public static final int[] FINALHANDS_RANKS = { 
			FINALHAND_FULL_PLUS, 
			FINALHAND_FLUSH, 
			FINALHAND_STRAIGHT, 
			FINALHAND_3_OF_K, 
			FINALHAND_2_PAIRS, 
			FINALHAND_OVER_PAIR, 
			FINALHAND_TOP_PAIR, 
			FINALHAND_SECOND_PAIR, 
			FINALHAND_OTHER_PAIR, 
			FINALHAND_FLUSH_DRAW, 
			FINALHAND_STRAIGHT_DRAW_8,
			FINALHAND_STRAIGHT_DRAW_4, 
			FINALHAND_2_OVERS, 
			FINALHAND_1_OVER, 
			FINALHAND_NOTHING, 
			FINALHAND_FAMILY_2_PAIRS_PLUS, 
			FINALHAND_UNKNWON_COLLECT
	};

	// all possibles ranks of final hands
	public static final int[] FINALHANDS_PLO_RANKS = { 
			 FINALHAND_PLO_NUTS_FULL,
			 FINALHAND_PLO_NUTS_FLUSH,
			 FINALHAND_PLO_NUTS_STRAIGHT,
			 FINALHAND_PLO_NUTS_SET,
			 FINALHAND_PLO_NUTS_DRAWS_12,
			 FINALHAND_PLO_NUTS_DRAWS_9,
			 FINALHAND_PLO_NUTS_DRAWS_6,
			 FINALHAND_PLO_SECONDS_FLUSH,
			 FINALHAND_PLO_SECONDS_STRAIGHT,
			 FINALHAND_PLO_WEAK_FLUSH,
			 FINALHAND_PLO_WEAK_STRAIGHT,
			 FINALHAND_PLO_WEAK_SET,
			 FINALHAND_PLO_2_PAIRS,
			 FINALHAND_PLO_PAIR,
			 FINALHAND_PLO_NOTHING,
			 FINALHAND_PLO_FAMILY_SOLID_NUTS,
			 FINALHAND_UNKNWON_COLLECT
	};

	/**
	 * The session codes form two pairs of opposites: 1 and 2 for money, and 3 and 4 for problems.
	 */
	public static final int SESSIONS_WITH_MONEY = 1;
	public static final int SESSIONS_WITHOUT_MONEY = 2;
	public static final int SESSIONS_WITH_PROBLEM = 3;
	public static final int SESSIONS_WITHOUT_PROBLEM = 4;

	/**
	 * The investment buckets run 1 to 13, with their bounds in the names; for example,
	 * INVEST_CATEGORY_5_7 is 4, and INVEST_CATEGORY_160_P is the open top bucket.
	 */
	public static final int INVEST_CATEGORY_0_1 = 1;
	public static final int INVEST_CATEGORY_1_3 = 2;
	public static final int INVEST_CATEGORY_3_5 = 3;
	public static final int INVEST_CATEGORY_5_7 = 4;
	public static final int INVEST_CATEGORY_7_10 = 5;
	public static final int INVEST_CATEGORY_10_15 = 6;
	public static final int INVEST_CATEGORY_15_25 = 7;
	public static final int INVEST_CATEGORY_25_40 = 8;
	public static final int INVEST_CATEGORY_40_60 = 9;
	public static final int INVEST_CATEGORY_60_90 = 10;
	public static final int INVEST_CATEGORY_90_120 = 11;
	public static final int INVEST_CATEGORY_120_160 = 12;
	public static final int INVEST_CATEGORY_160_P = 13;

	/**
	 * The negative investment codes are coarser groupings, which keeps them apart from the
	 * positive bucket ids.
	 */
	public static final int INVEST_SMALL = -1;
	public static final int INVEST_MEDIUM = -2;
	public static final int INVEST_LARGE = -3;
	public static final int INVEST_XLARGE = -4;

	/**
	 * The breakdown type codes are not consecutive, since 9, 11, 13, 15, 17, 18, 23 and 24 are
	 * unused. A new type must therefore be checked against this whole list and not just given the
	 * next number.
	 */
	public static final int TYPE_REPARTITIONS_POSITIONS = 1;
	public static final int TYPE_REPARTITIONS_NBPLAYERS = 2;
	public static final int TYPE_REPARTITIONS_ZONES = 3;
	public static final int TYPE_REPARTITIONS_GROUP_STARTINGHAND = 4;
	public static final int TYPE_REPARTITIONS_INVEST = 5;
	public static final int TYPE_REPARTITIONS_CONTEXT = 6;
	public static final int TYPE_REPARTITIONS_FINALHANDS = 7;
	public static final int TYPE_REPARTITIONS_ACTION_PREFLOP = 8;
	public static final int TYPE_REPARTITIONS_ACTION_FLOP = 10;
	public static final int TYPE_REPARTITIONS_ACTION_TURN = 12;
	public static final int TYPE_REPARTITIONS_ACTION_RIVER = 14;
	public static final int TYPE_REPARTITIONS_AMOUNTS = 16;
	public static final int TYPE_REPARTITIONS_SINGLE_STARTINGHANDS = 19;
	public static final int TYPE_REPARTITIONS_LIMITS = 20;
	public static final int TYPE_REPARTITIONS_NB_SEATS = 21;
	public static final int TYPE_REPARTITIONS_TOURNAMENT_STRUCTURE = 22;
	/**
	 * Although its prefix is lower-case, this constant belongs to the same sequence, with code 25.
	 */
	public static final int type_REPARTITIONS_TOURNAMENT_FINISH = 25;
	public static final int TYPE_REPARTITIONS_TOURNAMENT_NBPLAYERS = 26;
	public static final int TYPE_REPARTITIONS_VARIANT = 27;
	public static final int TYPE_REPARTITIONS_MONEY = 28;
	public static final int TYPE_REPARTITIONS_PLAYERS = 29;
	public static final int TYPE_REPARTITIONS_SCHEDULE = 30;
	public static final int TYPE_REPARTITIONS_HOURS = 31;
	public static final int TYPE_REPARTITIONS_DAY_OF_WEEK = 32;
	public static final int TYPE_REPARTITIONS_PERCENTAGE = 33;
	public static final int TYPE_REPARTITIONS_FLOP_HANDS = 34;
	public static final int TYPE_REPARTITIONS_TURN_HANDS = 35;
	public static final int TYPE_REPARTITIONS_CATEGORIES = 36;
	public static final int TYPE_REPARTITIONS_RESULT = 37;
	public static final int TYPE_REPARTITIONS_PRIZEPOOL = 38;

	/**
	 * The negative types are time-based breakdowns, kept below zero so they never overlap the
	 * positive kinds above.
	 */
	public static final int TYPE_REPARTITIONS_DAYS = -1;
	public static final int TYPE_REPARTITIONS_WEEK = -2;
	public static final int TYPE_REPARTITIONS_MONTH = -3;
	public static final int TYPE_REPARTITIONS_YEAR = -4;

	/**
	 * The player-count buckets run 1 to 13, with their ranges in the names; for example, a table
	 * of 8 falls under PLAYERS_7_8, which is 6.
	 */
	public static final int PLAYERS_2 = 1;
	public static final int PLAYERS_3 = 2;
	public static final int PLAYERS_4 = 3;
	public static final int PLAYERS_5 = 4;
	public static final int PLAYERS_6 = 5;
	public static final int PLAYERS_7_8 = 6;
	public static final int PLAYERS_9_10 = 7;
	public static final int PLAYERS_11_29 = 8;
	public static final int PLAYERS_30_99 = 9;
	public static final int PLAYERS_100_499 = 10;
	public static final int PLAYERS_500_1999 = 11;
	public static final int PLAYERS_2000_PLUS = 12;
	public static final int PLAYERS_UNKNOWN = 13;

	/**
	 * The finishing-place buckets run 1 to 12, with single places up to 5 and then ranges.
	 */
	public static final int FINISH_1 = 1;
	public static final int FINISH_2 = 2;
	public static final int FINISH_3 = 3;
	public static final int FINISH_4 = 4;
	public static final int FINISH_5 = 5;
	public static final int FINISH_6_10 = 6;
	public static final int FINISH_11_29 = 7;
	public static final int FINISH_30_99 = 8;
	public static final int FINISH_100_499 = 9;
	public static final int FINISH_500_1999 = 10;
	public static final int FINISH_2000_PLUS = 11;
	public static final int FINISH_UNKNOWN = 12;

	/**
	 * These negative values are coarser finish families, kept apart from the positive buckets
	 * above.
	 */
	public static final int FINISH_TOP_10 = -1;
	public static final int FINISH_10_PLUS = -2;
	public static final int FINISH_UNKNOWN_FAMILY = -3;

	/**
	 * This four-step scale shares the values 1 to 4 with LIMIT_0 to LIMIT_3, so the same number
	 * means something different on each scale.
	 */
	public static final int LIMIT_MICRO = 1;
	public static final int LIMIT_LOW = 2;
	public static final int LIMIT_MIDDLE = 3;
	public static final int LIMIT_HIGH = 4;

	public static final int LIMIT_0 = 1; // 0 - 0.1
	public static final int LIMIT_1 = 2; // 0.15 - 0.3
	public static final int LIMIT_2 = 3; // 0.5 - 1
	public static final int LIMIT_3 = 4; // 1 - 2
	public static final int LIMIT_4 = 5; // 2 - 5
	public static final int LIMIT_5 = 6; // 5 - 10
	public static final int LIMIT_6 = 7; // 11 - 25
	public static final int LIMIT_7 = 8; // 30 - 50
	public static final int LIMIT_8 = 9; // 50 - 200
	public static final int LIMIT_9 = 10; // 250 - 500
	public static final int LIMIT_10 = 11; // 1000 - 2000
	public static final int LIMIT_11 = 12; // 2500 - 5000
	public static final int LIMIT_12 = 13; // 10000 +

	/**
	 * The parts of the day are numbered 1 to 4.
	 */
	public static final int MORNING = 1;
	public static final int AFTERNOON = 2;
	public static final int EVENING = 3;
	public static final int NIGHT = 4;

	/**
	 * Each constant carries an explicit id, currently equal to its ordinal, so reordering the
	 * constants keeps the stored ids, whereas values based on ordinal() would shift.
	 */
	public enum GameSpecialty {
		UNKNOWN(0), FREEZEOUT_TYPE(1), REBUY_TYPE(2), SHOOTOUT_TYPE(3), KNOCKOUT_TYPE(4),
		SAT_FREEZEOUT_TYPE(5), SAT_REBUY_TYPE(6), SAT_SHOOTOUT_TYPE(7), SAT_KNOCKOUT_TYPE(8),
		NORMAL_CG_TYPE(9), FAST_FOLD_CG_TYPE(10), ANTE_CG_TYPE(11), JACKPOT_TYPE(12), DON_TYPE(13), STEPS_TYPE(14),
		REENTRY_TYPE(15);

		private final int id;

		GameSpecialty(int id) {
			this.id = id;
		}

		/**
		 * Returns the specialty's numeric id, despite the word Structure in the method name.
		 */
		public int getStructureId() {
			return id;
		}

		/**
		 * Like the other enums here, this renders the id rather than the name, for example "10"
		 * for FAST_FOLD_CG_TYPE.
		 */
		public String toString() {
			return getStructureId() + "";
		}

		/**
		 * Falls back to UNKNOWN when no id matches, so get(99) and get(0) both give UNKNOWN and
		 * the caller can't tell the two apart.
		 */
		public static GameSpecialty get(int id) {
			for(GameSpecialty var : values()) {
				if(var.getStructureId() == id) {
					return var;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Builds a new list on every call, in declaration order, leaving out UNKNOWN so that the
		 * 15 real specialties remain.
		 */
		public static List<GameSpecialty> getSpecialties() {
			List<GameSpecialty> list = new ArrayList<GameSpecialty>();
			for(GameSpecialty var : values()) {
				if(var == UNKNOWN) continue;
				list.add(var);
			}
			return list;
		}
	}

	/**
	 * The declaration order differs from the id order, since SEMITURBO (id 5) comes before TURBO
	 * (id 2), so values() and getStructures() are not sorted by id.
	 */
	public enum GameStructure {
		UNKNOWN(0), NORMAL(1), SEMITURBO(5), TURBO(2), SUPERTURBO(3), DEEP(4);

		private final int id;

		GameStructure(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public String toString() {
			return getId() + "";
		}

		/**
		 * A miss returns UNKNOWN, which has id 0, so for example get(6) gives UNKNOWN.
		 */
		public static GameStructure get(int id) {
			for(GameStructure var : values()) {
				if(var.getId() == id) {
					return var;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Returns a new list without UNKNOWN, in declaration order, so the ids come out as 1, 5,
		 * 2, 3, 4.
		 */
		public static List<GameStructure> getStructures() {
			List<GameStructure> list = new ArrayList<GameStructure>();
			for(GameStructure var : values()) {
				if(var == UNKNOWN) continue;
				list.add(var);
			}
			return list;
		}
	}
}
