/*
 * Defines the fixed vocabularies that the hand-history statistics are built from: event kinds,
 * hand results, postflop contexts, stack zones, bet-size bounds and buckets, player counts,
 * listing groups, and the large Statistic catalogue, where each entry carries its metadata. Most
 * enums store an int id, look a constant up with a static get(int) that scans values() and falls
 * back to a default, and override toString to print only that id. Enums without an id print their
 * constant name. Statistic refers to StatisticType, StatisticActionType, StreetContext,
 * ActionMoveType and StatisticDetailType, so their constants are built first. Every field is
 * final, and no call order or mutable state is shared.
 */
package com.selnolin.x3.server.statistic.common;

import java.util.ArrayList;
import java.util.List;

import com.selnolin.x3.common.GlobalVariables;

/**
 * Statistic constants. Every enum with an id prints as its id, so that a constant can be
 * concatenated into SQL, keys or logs and read back with get(int).
 */
public interface StatisticVariables extends GlobalVariables {

	/**
	 * Ids are grouped: street actions (FOLD to UNCALLED_BET), then the posts of the init step (up
	 * to POSTS_DEAD_BB), then the showdown events (up to AT_SHOWDOWN), then the events that are
	 * not recorded in a street. ColorsVariables.ACTION_COLORS is indexed by these ids.
	 */
	enum HandEventType {
		/**
		 * NONE (id 0) is also what get returns for an unmatched id. The street actions take ids 1
		 * to 6. Renumbering any event changes which colour slot it reads, and a new event needs an
		 * id that the colour table also covers.
		 */
		NONE(0), FOLD(1), CHECK(2), CALL(3), BET(4), RAISE(5), UNCALLED_BET(6),
		/**
		 * The four kinds of post take ids 7 to 10. They sit between the street actions and the
		 * showdown events, so a range check on ids (for example 7 <= id <= 10) separates them from
		 * both neighbours.
		 */
		POSTS_SB(7), POSTS_BB(8), POSTS_ANTE(9), POSTS_DEAD_BB(10),
		/**
		 * The showdown events run from 11 to 14, and AT_SHOWDOWN is the upper end of that group. A
		 * new showdown event inserted here would shift every later id and, through the table
		 * indexed by id, every later colour.
		 */
		SHOW(11), MUCK(12), REALLYMUCK(13), AT_SHOWDOWN(14),
		/**
		 * Ids run 0 to 23 in declaration order with no gap, so ordinal() and getId() agree for
		 * every constant. A constant added out of order, or with a skipped id, would break that
		 * agreement for any code that mixes the two.
		 */
		WON_HAND(15), COLLECT(16), REBUY(17), DOUBLE_REBUY(18), FINISH(19), WIN_BOUNTY(20), TANK(21), SAID(22), STEP(23);

		/**
		 * The number that stands for the constant wherever it is stored or compared. It is fixed
		 * at construction, and toString prints it.
		 */
		private final int id;

		HandEventType(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Unmatched ids fall back to NONE.
		 */
		public static HandEventType get(final int id) {
			// This is a linear scan. values() hands back a fresh copy of the constant array on
			// each call, so each lookup allocates and costs up to 24 comparisons. When ids are
			// duplicated, declaration order decides which constant wins.
			for (final HandEventType type : values()) {
				if (type.id == id) {
					return type;
				}
			}
			// The fallback cannot be told apart from a real NONE. get(0) and get(99) both return
			// NONE, so an id that is out of range is silently read as "no event".
			return NONE;
		}

		@Override
		public String toString() {
			// Concatenating with the empty string turns the int into its decimal text, so RAISE
			// prints "5" in SQL, keys and logs. name() still returns "RAISE". Enum.valueOf matches
			// names, so valueOf("5") throws IllegalArgumentException, and text has to be read back
			// through get(Integer.parseInt(text)).
			return "" + id;
		}
	}

	/**
	 * Ids grow street by street; on each street the lost showdown has the highest id.
	 */
	enum HandResult {
		/**
		 * EMPTY (id 0) doubles as the fallback of get. It marks a hand with no recorded result
		 * rather than any street outcome.
		 */
		EMPTY(0),
		/**
		 * For a street s (preflop 0, flop 1, turn 2, river 3) and an outcome o (fold 1, collect 2,
		 * win at showdown 3, lose at showdown 4), the id is 4 * s + o. For example, TURN_COLLECT
		 * is 4 * 2 + 2 = 10, and FLOP_WIN_SHOWDOWN is 4 * 1 + 3 = 7.
		 */
		PREFLOP_FOLD(1), PREFLOP_COLLECT(2), PREFLOP_WIN_SHOWDOWN(3), PREFLOP_LOOSE_SHOWDOWN(4),
		FLOP_FOLD(5), FLOP_COLLECT(6), FLOP_WIN_SHOWDOWN(7), FLOP_LOOSE_SHOWDOWN(8),
		TURN_FOLD(9), TURN_COLLECT(10), TURN_WIN_SHOWDOWN(11), TURN_LOOSE_SHOWDOWN(12),
		/**
		 * The river entries close the formula at 4 * 3 + 4 = 16. The constants appear in id order,
		 * so ordinal() equals getId() across the whole enum.
		 */
		RIVER_FOLD(13), RIVER_COLLECT(14), RIVER_WIN_SHOWDOWN(15), RIVER_LOOSE_SHOWDOWN(16);

		/**
		 * The stored number of the result. It is final and is what both getId and toString expose.
		 */
		private final int id;

		HandResult(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Unmatched ids fall back to EMPTY.
		 */
		public static HandResult get(final int id) {
			// A linear scan over a fresh copy of the 17 constants. A missing id never throws,
			// because the loop simply falls through to the fallback below.
			for (final HandResult result : values()) {
				if (result.id == id) {
					return result;
				}
			}
			// Any id outside 0 to 16 becomes EMPTY. A stored result that is corrupt or unknown
			// therefore reads as "no result" instead of failing.
			return EMPTY;
		}

		@Override
		public String toString() {
			// Prints the id only, so TURN_COLLECT concatenates as "10". Reading it back goes
			// through get(int), not valueOf.
			return "" + id;
		}
	}

	/**
	 * The postflop situation of a player, from the preflop action: R (raiser), 3B (3-bet or more),
	 * NR (no raiser), CIP/COOP (called a raise in or out of position), C3IP/C3OOP (called a
	 * 3-bet in or out of position). CONTEXT_GLOBAL stands for all of them.
	 */
	enum StreetContext {
		/**
		 * CONTEXT_EMPTY (0) means the counter is not split by context, while CONTEXT_GLOBAL (1)
		 * means it covers every context. The Statistic table uses CONTEXT_EMPTY for its results,
		 * sentinels, profile counters and every _NotDone entry.
		 */
		CONTEXT_EMPTY(0), CONTEXT_GLOBAL(1), CONTEXT_RAISE(2), CONTEXT_3BET_PLUS(3), CONTEXT_NO_RAISERS(4),
		/**
		 * Calling a raise in or out of position takes ids 5 and 6. The WTSD, WTSD_WIN, WTSD_LOOSE,
		 * COLLECT and FOLD blocks of Statistic list their contexts in this same id order.
		 */
		CONTEXT_CALL_RAISE_IN_POSITION(5), CONTEXT_CALL_RAISE_OUT_OF_POSITION(6),
		/**
		 * Calling a 3-bet in or out of position takes ids 7 and 8, the highest context ids. A
		 * context added after them would need a matching slot in every block of Statistic that
		 * follows the context order.
		 */
		CONTEXT_CALL_3BET_IN_POSITION(7), CONTEXT_CALL_3BET_OUT_OF_POSITION(8);

		/**
		 * Unlike most id enums here, this id has no getter. The only way to reach the number is
		 * through toString, so code that needs it as an int must parse the printed text.
		 */
		private final int id;

		StreetContext(final int id) {
			this.id = id;
		}

		/**
		 * CONTEXT_GLOBAL counts as not empty. The test only tells "not split by context" apart
		 * from the real contexts and the global one.
		 */
		public boolean isNotEmpty() {
			return this != CONTEXT_EMPTY;
		}

		/**
		 * Unmatched ids fall back to CONTEXT_EMPTY.
		 */
		public static StreetContext get(final int id) {
			// Scans a fresh copy of the nine constants on each call, so the cost is linear in the
			// number of contexts.
			for (final StreetContext context : values()) {
				if (context.id == id) {
					return context;
				}
			}
			// An unmatched id falls back to CONTEXT_EMPTY, so a bad stored context reads as "not
			// split" rather than as the global context.
			return CONTEXT_EMPTY;
		}

		@Override
		public String toString() {
			return "" + id;
		}
	}

	/**
	 * Stack zones in big blinds, in ascending order; a zone holds the stacks above its lower bound
	 * up to its upper bound.
	 */
	enum Zone {
		/**
		 * The zone ids start at 1, so no zone has id 0 and get(0) finds nothing. The ordinal is
		 * always id - 1. Under the bound rule above, a stack of exactly 6 bb falls in ZONE_3_6 and
		 * one of 6.5 bb in ZONE_6_8.
		 */
		ZONE_3(1), ZONE_3_6(2), ZONE_6_8(3), ZONE_8_10(4), ZONE_10_11(5), ZONE_11_12(6), ZONE_12_15(7), ZONE_15_17(8),
		/**
		 * ZONE_150_PLUS has no upper bound and takes every stack above 150 bb. The zones are
		 * uneven in width, for example 20 to 21 is one big blind wide while 45 to 90 spans 45.
		 */
		ZONE_17_20(9), ZONE_20_21(10), ZONE_21_25(11), ZONE_25_45(12), ZONE_45_90(13), ZONE_90_150(14), ZONE_150_PLUS(15);

		/**
		 * The stored zone number. It is final, and both getId and toString expose it.
		 */
		private final int id;

		Zone(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Returns null for an unknown id.
		 */
		public static Zone get(final int id) {
			// A linear scan over a fresh copy of the 15 zones, returning the first constant whose
			// id matches.
			for (final Zone zone : values()) {
				if (zone.id == id) {
					return zone;
				}
			}
			// Unlike the other lookups, this one has no default constant. A caller must check for
			// null before calling getId, and concatenating a missing zone prints the text "null"
			// instead of an id.
			return null;
		}

		@Override
		public String toString() {
			// Prints the zone id, so ZONE_12_15 concatenates as "7".
			return "" + id;
		}
	}

	/**
	 * How the details of a statistic are split: by hands, by stacks, by positions..., or by the
	 * amount of the player's (or the opponent's) bet on a street. The amount types end with the
	 * rank of the bet on the street: 1 for the first bet or raise, 2 for the raise over it, 3 for
	 * the raise after.
	 */
	enum StatisticDetailType {
		/**
		 * This enum has no id and no toString override. It prints its constant name (for example
		 * "STATS_BY_ZONE"), and its ordinal changes if constants are reordered or inserted.
		 */
		STATS_BY_HAND, STATS_BY_FLOP_HAND, STATS_BY_TURN_HAND, STATS_BY_FINAL_HAND, STATS_BY_CONTEXT, STATS_BY_ZONE, STATS_BY_POSITION, STATS_BY_NBPLAYERS,
		/**
		 * The amount splits come in threes per street, with the rank as the suffix.
		 * ThreeBetPreflop splits its own size by STATS_BY_AMOUNT_PREFLOP_2 (the raise over the
		 * first raise), and cold4Bet by STATS_BY_AMOUNT_PREFLOP_3.
		 */
		STATS_BY_AMOUNT_PREFLOP_1, STATS_BY_AMOUNT_PREFLOP_2, STATS_BY_AMOUNT_PREFLOP_3,
		STATS_BY_AMOUNT_FLOP_1, STATS_BY_AMOUNT_FLOP_2, STATS_BY_AMOUNT_FLOP_3,
		STATS_BY_AMOUNT_TURN_1, STATS_BY_AMOUNT_TURN_2, STATS_BY_AMOUNT_TURN_3,
		STATS_BY_AMOUNT_RIVER_1, STATS_BY_AMOUNT_RIVER_2, STATS_BY_AMOUNT_RIVER_3,
		/**
		 * The opponent splits describe the bet that was faced, and Statistic stores them as
		 * opponentAmountDetailType. CallAtRaise faces a first raise (PREFLOP_1), and CalledAt4Bet
		 * faces a third-rank raise (PREFLOP_3).
		 */
		STATS_BY_OPPONENT_AMOUNT_PREFLOP_1, STATS_BY_OPPONENT_AMOUNT_PREFLOP_2, STATS_BY_OPPONENT_AMOUNT_PREFLOP_3,
		STATS_BY_OPPONENT_AMOUNT_FLOP_1, STATS_BY_OPPONENT_AMOUNT_FLOP_2, STATS_BY_OPPONENT_AMOUNT_FLOP_3,
		STATS_BY_OPPONENT_AMOUNT_TURN_1, STATS_BY_OPPONENT_AMOUNT_TURN_2, STATS_BY_OPPONENT_AMOUNT_TURN_3,
		STATS_BY_OPPONENT_AMOUNT_RIVER_1, STATS_BY_OPPONENT_AMOUNT_RIVER_2, STATS_BY_OPPONENT_AMOUNT_RIVER_3
	}

	/**
	 * The colour family of a statistic. The ids of the real types run from 1 to 4: the colour
	 * tables are indexed by (id - 1) * 4 + level - 1.
	 */
	enum StatisticActionType {
		/**
		 * ALL has no slot in the colour tables. Its id 0 would give (0 - 1) * 4 + level - 1, which
		 * is negative for every level of 1 or more. For example, PASSIVITY (3) at level 2 uses
		 * slot (3 - 1) * 4 + 2 - 1 = 9, because each real type owns four consecutive slots.
		 */
		ALL(0), SELECTION(1), AGRESSION(2), PASSIVITY(3), RESISTANCE(4);

		/**
		 * The stored family number. It is final, and getId, toString and the colour index formula
		 * all use it.
		 */
		private final int id;

		StatisticActionType(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Unmatched ids fall back to ALL.
		 */
		public static StatisticActionType get(final int id) {
			// A linear scan over a fresh copy of the five constants, with declaration order
			// deciding any tie.
			for (final StatisticActionType type : values()) {
				if (type.id == id) {
					return type;
				}
			}
			// Unmatched ids fall to ALL, which the colour formula cannot index. Code that receives
			// an unknown family must therefore check for ALL before computing a slot.
			return ALL;
		}

		/**
		 * The four real types in id order, without ALL.
		 */
		public static List<StatisticActionType> getActionTypes() {
			// Builds a new ArrayList on every call, so the caller owns it and may change it
			// without touching the enum. The order follows the declaration, which is also id
			// order: SELECTION, AGRESSION, PASSIVITY, RESISTANCE.
			final List<StatisticActionType> types = new ArrayList<StatisticActionType>();
			for (final StatisticActionType type : values()) {
				// The filter is an identity comparison, so the result always has exactly four
				// entries.
				if (type != ALL) {
					types.add(type);
				}
			}
			return types;
		}

		@Override
		public String toString() {
			// Prints the family id, so AGRESSION concatenates as "2".
			return "" + id;
		}
	}

	/**
	 * Which hands the HUD statistics are computed on.
	 */
	enum StatisticMethod {
		/**
		 * HUD_STATISTICS_METHOD_EMPTY (0) means no method is chosen and is also the fallback of
		 * get. The real methods take ids 1 to 4, and their ordinal equals their id.
		 */
		HUD_STATISTICS_METHOD_EMPTY(0), HUD_STATISTICS_METHOD_GLOBAL(1), HUD_STATISTICS_METHOD_SESSION_HANDS(2),
		HUD_STATISTICS_METHOD_CURRENT_TABLE(3), HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO(4);

		/**
		 * The stored method number. It is final, and getId and toString expose it.
		 */
		private final int id;

		StatisticMethod(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Unmatched ids fall back to HUD_STATISTICS_METHOD_EMPTY.
		 */
		public static StatisticMethod get(final int id) {
			// Scans a fresh copy of the five methods and returns the first whose id matches.
			for (final StatisticMethod method : values()) {
				if (method.id == id) {
					return method;
				}
			}
			// An unknown stored method becomes EMPTY rather than GLOBAL, so code reading it must
			// handle the empty case.
			return HUD_STATISTICS_METHOD_EMPTY;
		}

		@Override
		public String toString() {
			return "" + id;
		}
	}

	/**
	 * The position of the raiser a player faces preflop; 0 (NONE) marks a hand not processed yet.
	 */
	enum VsPosition {
		/**
		 * These constants are lower-case and have no getter for the id; toString is the only way
		 * to read the number. vsEarly and vsSteal are ids 1 and 2, matching the early and steal
		 * groups of the profile statistics.
		 */
		NONE(0), vsEarly(1), vsSteal(2);

		private final int id;

		VsPosition(final int id) {
			this.id = id;
		}

		/**
		 * Unmatched ids fall back to NONE.
		 */
		public static VsPosition get(final int id) {
			// Linear scan over the three constants, returning the first match.
			for (final VsPosition position : values()) {
				if (position.id == id) {
					return position;
				}
			}
			// Any unknown id returns NONE, the same value that marks a hand not processed yet. A
			// bad stored position therefore looks unprocessed.
			return NONE;
		}

		@Override
		public String toString() {
			return "" + id;
		}
	}

	/**
	 * What the player did preflop on the whole street: raised, called or folded.
	 */
	enum PreflopAction {
		/**
		 * PF_NONE (0) is the fallback. PF_PFR, PF_PFC and PF_PFF are ids 1 to 3 for raised, called
		 * and folded, matching the order of the sentence above. There is no getter for the id,
		 * only toString.
		 */
		PF_NONE(0), PF_PFR(1), PF_PFC(2), PF_PFF(3);

		private final int id;

		PreflopAction(final int id) {
			this.id = id;
		}

		/**
		 * Unmatched ids fall back to PF_NONE.
		 */
		public static PreflopAction get(final int id) {
			// Scans a fresh copy of the four constants and returns the first whose id matches.
			for (final PreflopAction action : values()) {
				if (action.id == id) {
					return action;
				}
			}
			// An unknown id becomes PF_NONE, so stored data outside 0 to 3 reads as "no preflop
			// action".
			return PF_NONE;
		}

		@Override
		public String toString() {
			return "" + id;
		}
	}

	/**
	 * Upper bounds of the preflop raise sizes: in big blinds for the first raise, as a multiple
	 * of the raise before for the next ones.
	 */
	enum PreflopBetValue {
		/**
		 * There is no id and no toString override, so these constants print their names. The
		 * bounds ascend, and four bounds cut the scale into five ranges, the same count as the
		 * real Amount values. For example, with LEVEL2 at 2.5, a first raise bound is 2.5 bb, and
		 * a later raise over a 3 bb raise is bounded by 3 * 2.5 = 7.5 bb.
		 */
		LEVEL1(2f), LEVEL2(2.5f), LEVEL3(3f), LEVEL4(4f);

		/**
		 * Stored as a float, so bounds such as 2.5 keep their fraction. Comparing them with double
		 * sizes widens them exactly.
		 */
		private final float value;

		PreflopBetValue(final float value) {
			this.value = value;
		}

		/**
		 * Returns the bound itself. Whether it is read in big blinds or as a multiple depends on
		 * the caller, as the type comment describes.
		 */
		public float getValue() {
			return value;
		}
	}

	/**
	 * Upper bounds of the postflop bet sizes, as a part of the pot.
	 */
	enum PostflopBetValue {
		/**
		 * The bounds are fractions of the pot, ascending from a quarter to the full pot. For
		 * example, with a pot of 100 chips the bounds come to 25, 50, 75 and 100, and LEVEL4 caps
		 * at a pot-sized bet.
		 */
		LEVEL1(0.25f), LEVEL2(0.5f), LEVEL3(0.75f), LEVEL4(1f);

		/**
		 * A float fraction of the pot, multiplied by the pot size to get a chip bound.
		 */
		private final float value;

		PostflopBetValue(final float value) {
			this.value = value;
		}

		/**
		 * Returns the fraction unchanged. Turning it into chips is left to the caller.
		 */
		public float getValue() {
			return value;
		}
	}

	/**
	 * The size bucket of a bet, from the smallest (AMOUNT1) to the largest (AMOUNT5); AMOUNT0 is
	 * no amount.
	 */
	enum Amount {
		/**
		 * AMOUNT0 (0) means there is no amount and is also the fallback of get. Ids equal ordinals
		 * from 0 to 5.
		 */
		AMOUNT0(0), AMOUNT1(1), AMOUNT2(2), AMOUNT3(3), AMOUNT4(4), AMOUNT5(5);

		/**
		 * The stored bucket number. It is final, and getId and toString expose it.
		 */
		private final int id;

		Amount(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Unmatched ids fall back to AMOUNT0.
		 */
		public static Amount get(final int id) {
			// A linear scan over a fresh copy of the six buckets.
			for (final Amount amount : values()) {
				if (amount.id == id) {
					return amount;
				}
			}
			// An unknown id becomes AMOUNT0, so a bad stored bucket reads as "no amount" instead
			// of throwing.
			return AMOUNT0;
		}

		/**
		 * The five real amounts, without AMOUNT0.
		 */
		public static List<Amount> getAmounts() {
			// Builds a fresh list on every call that the caller may modify. It holds AMOUNT1 to
			// AMOUNT5 in ascending order.
			final List<Amount> amounts = new ArrayList<Amount>();
			for (final Amount amount : values()) {
				// The identity test drops only AMOUNT0, so the list always has five entries.
				if (amount != AMOUNT0) {
					amounts.add(amount);
				}
			}
			return amounts;
		}

		@Override
		public String toString() {
			return "" + id;
		}
	}

	/**
	 * Ranges of the winning chances of a hand.
	 */
	enum ResultPercentage {
		/**
		 * PERCENT_NONE is declared first but has id 8, so its ordinal is 0 and not its id. The
		 * seven ranges carry ids 1 to 7 that equal their ordinals. Code must use getId, not
		 * ordinal(), and a range added after PERCENT_90_100 needs an id other than 8.
		 */
		PERCENT_NONE(8), PERCENT_0_10(1), PERCENT_10_25(2), PERCENT_25_40(3), PERCENT_40_60(4), PERCENT_60_75(5), PERCENT_75_90(6), PERCENT_90_100(7);

		/**
		 * The stored range number. It is final, and getId and toString expose it.
		 */
		private final int id;

		ResultPercentage(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Unmatched ids fall back to PERCENT_NONE.
		 */
		public static ResultPercentage get(final int id) {
			// Scans a fresh copy of the eight constants, so get(8) finds PERCENT_NONE directly.
			for (final ResultPercentage percentage : values()) {
				if (percentage.id == id) {
					return percentage;
				}
			}
			// Every unmatched id, including 0, also returns PERCENT_NONE. As a result, get(0) and
			// get(8) give the same constant.
			return PERCENT_NONE;
		}

		@Override
		public String toString() {
			// Prints the id, so PERCENT_NONE concatenates as "8" even though it comes first in the
			// declaration.
			return "" + id;
		}
	}

	/**
	 * The move a statistic stands for, as shown in the hands list ("action." + name).
	 */
	enum ActionMoveType {
		/**
		 * There is no id, so the constant name is the identity. Renaming a constant changes the
		 * "action." + name key that the hands list looks up. FOLD and CHECK are the only moves
		 * without an amount.
		 */
		RAISE(true), THREE_BET(true), FOUR_BETPLUS(true), CALL(true), LIMP(true), FOLD(false), CHECK(false), BET(true);

		/**
		 * Fixed per move at construction. It marks a move whose size can be split into amount
		 * buckets.
		 */
		private final boolean amountable;

		ActionMoveType(final boolean amountable) {
			this.amountable = amountable;
		}

		/**
		 * True for the moves that put chips in the pot, which have a size.
		 */
		public boolean isAmountable() {
			return amountable;
		}
	}

	/**
	 * Number of players at the table; the id is the number.
	 */
	enum NbPlayers {
		/**
		 * There is no get method, so turning a stored count back into a constant needs a scan by
		 * getId. Ordinals run from 0, so ordinal() = id - 2; for example, PLAYERS_6 has ordinal 4.
		 */
		PLAYERS_2(2), PLAYERS_3(3), PLAYERS_4(4), PLAYERS_5(5), PLAYERS_6(6), PLAYERS_7(7), PLAYERS_8(8), PLAYERS_9(9), PLAYERS_10(10);

		/**
		 * The player count itself. It is final, and getId and toString expose it.
		 */
		private final int id;

		NbPlayers(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		@Override
		public String toString() {
			// Prints the count, so PLAYERS_9 concatenates as "9".
			return "" + id;
		}
	}

	/**
	 * Where a statistic is listed: the first (_1) or second (_2) action of the player on a
	 * street, postflop over all streets, aggression, aggression factor, or infos (not a
	 * percentage).
	 */
	enum StatisticType {
		/**
		 * There is no id and no toString override; these constants print their names. The _1 and
		 * _2 pairs per street come in street order, with POSTFLOP, AGRESSION, AGRESSION_FACTOR and
		 * INFOS after them.
		 */
		PREFLOP_1, PREFLOP_2, FLOP_1, FLOP_2, TURN_1, TURN_2, RIVER_1, RIVER_2, POSTFLOP, AGRESSION, AGRESSION_FACTOR, INFOS
	}

	/**
	 * A coarser grouping than StatisticType, with one constant per street plus aggression and
	 * postflop. It has no id and prints its constant name.
	 */
	enum GlobalStatisticType {
		STAT_PREFLOP, STAT_FLOP, STAT_TURN, STAT_RIVER, STAT_AGRESSION, STAT_POSTFLOP
	}

	/**
	 * The preflop situation a player meets at his first action.
	 */
	enum PreflopContext {
		/**
		 * There is no id; the identity is the name, or the ordinal, which shifts if constants are
		 * reordered. EMPTY comes first and OTHER last, so any situation that matches no named case
		 * can fall into OTHER.
		 */
		EMPTY, OPEN_EARLY, OPEN_LATE, SB_LIMP, LIMP, OPEN_SHOVED_EARLY, OPEN_SHOVED_LATE, RAISE_EARLY_CALL, STEAL_CALL, RAISE_EARLY, SB_RAISE, STEAL, RAISE_3BET, OTHER
	}

	/**
	 * Each statistic is a counter of the statistic profiles, and the percentages are computed
	 * from these counters (StatisticDefinitionVariables). A statistic carries where it is listed,
	 * its colour family, its postflop context, the street it is counted on (NONE when it is not
	 * the action of one street), the move it stands for, how its amounts are split, and whether
	 * it is shown in bb/100, only for cash games, only for tournaments, and whether the action
	 * puts chips in the pot.
	 * Ids by group: 0-1 sentinels, 2-61 preflop, 100-121 flop, 200-221 turn, 300-318 river,
	 * 400-460 aggression, 500-555 aggression factor, 600-624 infos (620-624 the bb/100 family
	 * only), 700-779 postflop, 800-803 sentinels (no statistic, one per move).
	 */
	enum Statistic {
		// sentinels
		empty(0, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * unknown is what get returns for an id that is not in the table, and isUnknown is true
		 * for it. It is distinct from empty (id 0), which isEmpty reports.
		 */
		unknown(1, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		// an action that stands for no statistic keeps its own move (unknown above is the check)
		unknownCall(800, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		/**
		 * unknownRaise and unknownBet share the id block 800 to 803 with unknownCall. Their
		 * investType flag is true because a raise or a bet puts chips in the pot.
		 */
		unknownRaise(801, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		unknownBet(802, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		/**
		 * unknownFold keeps investType false, like every FOLD entry in the table, because a fold
		 * adds no chips.
		 */
		unknownFold(803, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		// preflop, first action of the player
		OpenLimp(2, StatisticType.PREFLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.LIMP, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		/**
		 * An aggressive first action splits its own size by the first-rank preflop amount. With no
		 * bet to face, its opponent split falls back to STATS_BY_HAND.
		 */
		OpenRaise(3, StatisticType.PREFLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_PREFLOP_1, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		OverLimp(4, StatisticType.PREFLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.LIMP, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		RaiseAtLimp(5, StatisticType.PREFLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_PREFLOP_1, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		/**
		 * A call that faces a first raise keeps its own split by hand. It splits by the size of
		 * the raise it faced, which is the first-rank opponent amount.
		 */
		CallAtRaise(6, StatisticType.PREFLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_1, false, false, false, true),
		/**
		 * A 3-bet is the second-rank raise of the street, so it splits its own size by PREFLOP_2.
		 * It splits the raise it answered by the opponent's PREFLOP_1.
		 */
		ThreeBetPreflop(7, StatisticType.PREFLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.THREE_BET, StatisticDetailType.STATS_BY_AMOUNT_PREFLOP_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_1, false, false, false, true),
		OverCalled(8, StatisticType.PREFLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_1, false, false, false, true),
		/**
		 * A squeeze carries the same move, the same amount splits and the same invest flag as
		 * ThreeBetPreflop. Only the id (9) and the situation it counts tell them apart.
		 */
		SqueezePreflop(9, StatisticType.PREFLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.THREE_BET, StatisticDetailType.STATS_BY_AMOUNT_PREFLOP_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_1, false, false, false, true),
		FoldAtSqueeze(10, StatisticType.PREFLOP_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_1, false, false, false, false),
		StealBlinds(11, StatisticType.PREFLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_PREFLOP_1, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		CallAtSteal(12, StatisticType.PREFLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_1, false, false, false, true),
		ThreeBetAtSteal(13, StatisticType.PREFLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.THREE_BET, StatisticDetailType.STATS_BY_AMOUNT_PREFLOP_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_1, false, false, false, true),
		FoldAtSteal(14, StatisticType.PREFLOP_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_1, false, false, false, false),
		/**
		 * A check puts no chips in, so both amount splits are by hand and investType is false.
		 */
		CheckAtSBLimp(15, StatisticType.PREFLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		RaiseAtSBLimp(16, StatisticType.PREFLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_PREFLOP_1, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		ColdCalled3Bet(17, StatisticType.PREFLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_2, false, false, false, true),
		/**
		 * The cold 4-bet is the third-rank raise (PREFLOP_3), answering a second-rank one
		 * (opponent PREFLOP_2). Rank 3 is the highest split, so anything above a 4-bet shares it.
		 */
		cold4Bet(18, StatisticType.PREFLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.FOUR_BETPLUS, StatisticDetailType.STATS_BY_AMOUNT_PREFLOP_3, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_2, false, false, false, true),
		PreflopCheck(19, StatisticType.PREFLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * The four fold counters from 20 to 23 fill the gap before the second-action block. Ids 24
		 * to 29 are unused, so get returns unknown for them.
		 */
		FoldAtOpen(20, StatisticType.PREFLOP_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false), // counter the percentages of its situation need
		FoldAtLimp(21, StatisticType.PREFLOP_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false), // counter the percentages of its situation need
		FoldAtRaise(22, StatisticType.PREFLOP_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_1, false, false, false, false), // counter the percentages of its situation need
		FoldAtCold3Bet(23, StatisticType.PREFLOP_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_2, false, false, false, false), // counter the percentages of its situation need
		// preflop, second action of the player
		CalledAt3Bet(30, StatisticType.PREFLOP_2, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_2, false, false, false, true),
		FourBetPreflop(31, StatisticType.PREFLOP_2, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.FOUR_BETPLUS, StatisticDetailType.STATS_BY_AMOUNT_PREFLOP_3, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_2, false, false, false, true),
		FoldedAt3Bet(32, StatisticType.PREFLOP_2, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_2, false, false, false, false),
		CalledAt4Bet(33, StatisticType.PREFLOP_2, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_3, false, false, false, true),
		/**
		 * A 5-bet uses the same top rank, PREFLOP_3, for both its own and the opponent's amount,
		 * because the splits stop at the third rank.
		 */
		fiveBetPreflop(34, StatisticType.PREFLOP_2, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.FOUR_BETPLUS, StatisticDetailType.STATS_BY_AMOUNT_PREFLOP_3, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_3, false, false, false, true),
		FoldedTo4Bet(35, StatisticType.PREFLOP_2, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_PREFLOP_3, false, false, false, false),
		/**
		 * This FOUR_BETPLUS entry splits both amounts by hand and has investType false, unlike
		 * FourBetPreflop and fiveBetPreflop around it.
		 */
		FourBetRangePreflop(36, StatisticType.PREFLOP_2, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.PREFLOP, ActionMoveType.FOUR_BETPLUS, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		// preflop, action of the whole street (PF column)
		Vpip(40, StatisticType.PREFLOP_1, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		PreflopCall(41, StatisticType.PREFLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		PreflopRaise(42, StatisticType.PREFLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		PreflopFold(43, StatisticType.PREFLOP_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		// preflop, answer to a squeeze situation by the position of the raiser
		profilFoldVsEarly(50, StatisticType.PREFLOP_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		profilCallVsEarly(51, StatisticType.PREFLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		profil3BetVsEarly(52, StatisticType.PREFLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.THREE_BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		profilFoldVsSteal(53, StatisticType.PREFLOP_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		profilCallVsSteal(54, StatisticType.PREFLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		profil3BetVsSteal(55, StatisticType.PREFLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.THREE_BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		// hand results
		TOTAL_WIN(60, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		TOTAL_LOOSE(61, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		// flop actions
		postflop_CBf(100, StatisticType.FLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.FLOP, ActionMoveType.BET, StatisticDetailType.STATS_BY_AMOUNT_FLOP_1, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		postflop_NOCBf(101, StatisticType.FLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.FLOP, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * Calling after a raise over one's own flop c-bet is a second action (FLOP_2). It faces
		 * the second-rank bet of the street, so its opponent split is FLOP_2.
		 */
		postflop_CBCf(102, StatisticType.FLOP_2, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.FLOP, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_2, false, false, false, true),
		/**
		 * Re-raising that raise makes the player's bet third-rank (FLOP_3), while still facing a
		 * second-rank one (opponent FLOP_2).
		 */
		postflop_CB3Bf(103, StatisticType.FLOP_2, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.FLOP, ActionMoveType.THREE_BET, StatisticDetailType.STATS_BY_AMOUNT_FLOP_3, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_2, false, false, false, true),
		postflop_CBFf(104, StatisticType.FLOP_2, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.FLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_2, false, false, false, false),
		/**
		 * Facing a c-bet is a first action that answers the first bet of the flop, so the opponent
		 * split is FLOP_1.
		 */
		postflop_CCBf(105, StatisticType.FLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.FLOP, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_1, false, false, false, true),
		postflop_RCBf(106, StatisticType.FLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.FLOP, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_FLOP_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_1, false, false, false, true),
		postflop_FCBf(107, StatisticType.FLOP_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.FLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_1, false, false, false, false),
		postflop_DKf(108, StatisticType.FLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.FLOP, ActionMoveType.BET, StatisticDetailType.STATS_BY_AMOUNT_FLOP_1, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		/**
		 * The 3B_ prefix pins the context to CONTEXT_3BET_PLUS, so this c-bet is counted only in
		 * pots that were 3-bet preflop. The move and the amount splits match the global c-bet.
		 */
		postflop_3B_CBf(109, StatisticType.FLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_3BET_PLUS, Step.FLOP, ActionMoveType.BET, StatisticDetailType.STATS_BY_AMOUNT_FLOP_1, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		/**
		 * The R_ entries are fixed to CONTEXT_RAISE and answer a first-rank flop bet. The raise
		 * among them takes the second rank, FLOP_2.
		 */
		postflop_R_CDKf(110, StatisticType.FLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_RAISE, Step.FLOP, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_1, false, false, false, true),
		postflop_R_RDKf(111, StatisticType.FLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.FLOP, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_FLOP_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_1, false, false, false, true),
		postflop_R_FDKf(112, StatisticType.FLOP_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_RAISE, Step.FLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_1, false, false, false, false),
		/**
		 * The CIP entries belong to the in-position caller of a preflop raise. They are first
		 * actions (FLOP_1) that answer the first flop bet.
		 */
		postflop_CIP_CCBf(113, StatisticType.FLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.FLOP, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_1, false, false, false, true),
		postflop_CIP_RCBf(114, StatisticType.FLOP_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.FLOP, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_FLOP_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_1, false, false, false, true),
		postflop_CIP_FCBf(115, StatisticType.FLOP_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.FLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_1, false, false, false, false),
		/**
		 * The COOP entries are second actions (FLOP_2), yet their opponent split stays at FLOP_1.
		 * The bet they answer is still the first of the street; the earlier action was a check.
		 */
		postflop_COOP_CHCCBf(116, StatisticType.FLOP_2, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.FLOP, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_1, false, false, false, true),
		postflop_COOP_CHRCBf(117, StatisticType.FLOP_2, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.FLOP, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_FLOP_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_1, false, false, false, true),
		postflop_COOP_CHFCBf(118, StatisticType.FLOP_2, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.FLOP, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_FLOP_1, false, false, false, false),
		postflop_NODKf(119, StatisticType.FLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.FLOP, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false), // counter the percentages of its situation need
		postflop_3B_NOCBf(120, StatisticType.FLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_3BET_PLUS, Step.FLOP, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false), // counter the percentages of its situation need
		// turn actions
		postflop_CBt(200, StatisticType.TURN_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.TURN, ActionMoveType.BET, StatisticDetailType.STATS_BY_AMOUNT_TURN_1, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		postflop_CCBt(201, StatisticType.TURN_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.TURN, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_1, false, false, false, true),
		postflop_RCBt(202, StatisticType.TURN_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.TURN, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_TURN_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_1, false, false, false, true),
		postflop_FCBt(203, StatisticType.TURN_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.TURN, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_1, false, false, false, false),
		postflop_DKt(204, StatisticType.TURN_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.TURN, ActionMoveType.BET, StatisticDetailType.STATS_BY_AMOUNT_TURN_1, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		postflop_NODKt(205, StatisticType.TURN_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.TURN, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * postflop_Lt and postflop_NOLt form a bet/check pair of first actions on the turn, like
		 * DKt and NODKt just above.
		 */
		postflop_Lt(206, StatisticType.TURN_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.TURN, ActionMoveType.BET, StatisticDetailType.STATS_BY_AMOUNT_TURN_1, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		postflop_NOLt(207, StatisticType.TURN_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.TURN, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		postflop_R_CBf_CDKt(208, StatisticType.TURN_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_RAISE, Step.TURN, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_1, false, false, false, true),
		postflop_R_CBf_RDKt(209, StatisticType.TURN_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.TURN, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_TURN_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_1, false, false, false, true),
		postflop_R_CBf_FDKt(210, StatisticType.TURN_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_RAISE, Step.TURN, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_1, false, false, false, false),
		/**
		 * A second turn action of the raiser answers a second-rank turn bet (opponent TURN_2). Its
		 * 3-bet takes the top rank, TURN_3.
		 */
		postflop_R_CBf_CBCt(211, StatisticType.TURN_2, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_RAISE, Step.TURN, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_2, false, false, false, true),
		postflop_R_CBf_CB3Bt(212, StatisticType.TURN_2, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.TURN, ActionMoveType.THREE_BET, StatisticDetailType.STATS_BY_AMOUNT_TURN_3, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_2, false, false, false, true),
		postflop_R_CBf_CBFt(213, StatisticType.TURN_2, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_RAISE, Step.TURN, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_2, false, false, false, false),
		postflop_R_CBf_NOCBOOPt(214, StatisticType.TURN_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_RAISE, Step.TURN, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		postflop_CIP_CCBf_CCBt(215, StatisticType.TURN_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.TURN, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_1, false, false, false, true),
		postflop_CIP_CCBf_RCBt(216, StatisticType.TURN_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.TURN, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_TURN_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_1, false, false, false, true),
		postflop_CIP_CCBf_FCBt(217, StatisticType.TURN_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.TURN, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_1, false, false, false, false),
		/**
		 * As on the flop, the COOP turn replies are second actions split by the first-rank
		 * opponent amount, TURN_1.
		 */
		postflop_COOP_CHCCBf_CHCCBt(218, StatisticType.TURN_2, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.TURN, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_1, false, false, false, true),
		postflop_COOP_CHCCBf_CHRCBt(219, StatisticType.TURN_2, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.TURN, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_TURN_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_1, false, false, false, true),
		postflop_COOP_CHCCBf_CHFCBt(220, StatisticType.TURN_2, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.TURN, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_TURN_1, false, false, false, false),
		postflop_NOCBt(221, StatisticType.TURN_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.TURN, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false), // counter the percentages of its situation need
		// river actions
		postflop_CBr(300, StatisticType.RIVER_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.RIVER, ActionMoveType.BET, StatisticDetailType.STATS_BY_AMOUNT_RIVER_1, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		postflop_CCBr(301, StatisticType.RIVER_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.RIVER, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_1, false, false, false, true),
		postflop_RCBr(302, StatisticType.RIVER_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.RIVER, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_RIVER_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_1, false, false, false, true),
		postflop_FCBr(303, StatisticType.RIVER_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.RIVER, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_1, false, false, false, false),
		postflop_DKr(304, StatisticType.RIVER_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.RIVER, ActionMoveType.BET, StatisticDetailType.STATS_BY_AMOUNT_RIVER_1, StatisticDetailType.STATS_BY_HAND, false, false, false, true),
		postflop_NODKr(305, StatisticType.RIVER_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.RIVER, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		postflop_R_CBf_CBt_CDKr(306, StatisticType.RIVER_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_RAISE, Step.RIVER, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_1, false, false, false, true),
		postflop_R_CBf_CBt_RDKr(307, StatisticType.RIVER_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.RIVER, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_RIVER_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_1, false, false, false, true),
		postflop_R_CBf_CBt_FDKr(308, StatisticType.RIVER_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_RAISE, Step.RIVER, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_1, false, false, false, false),
		/**
		 * The raiser's second river actions answer a second-rank bet (opponent RIVER_2). The 3-bet
		 * among them takes RIVER_3.
		 */
		postflop_R_CBf_CBt_CBCr(309, StatisticType.RIVER_2, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_RAISE, Step.RIVER, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_2, false, false, false, true),
		postflop_R_CBf_CBt_CB3Br(310, StatisticType.RIVER_2, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.RIVER, ActionMoveType.THREE_BET, StatisticDetailType.STATS_BY_AMOUNT_RIVER_3, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_2, false, false, false, true),
		postflop_R_CBf_CBt_CBFr(311, StatisticType.RIVER_2, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_RAISE, Step.RIVER, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_2, false, false, false, false),
		postflop_CIP_CCBf_CCBt_CCBr(312, StatisticType.RIVER_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.RIVER, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_1, false, false, false, true),
		postflop_CIP_CCBf_CCBt_RCBr(313, StatisticType.RIVER_1, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.RIVER, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_RIVER_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_1, false, false, false, true),
		postflop_CIP_CCBf_CCBt_FCBr(314, StatisticType.RIVER_1, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.RIVER, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_1, false, false, false, false),
		/**
		 * The COOP river replies are listed as RIVER_2 while splitting by the opponent's RIVER_1,
		 * the same pattern as on flop and turn.
		 */
		postflop_COOP_CHCCBf_CHCCBt_CHCCBr(315, StatisticType.RIVER_2, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.RIVER, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_1, false, false, false, true),
		postflop_COOP_CHCCBf_CHCCBt_CHRCBr(316, StatisticType.RIVER_2, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.RIVER, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_AMOUNT_RIVER_2, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_1, false, false, false, true),
		postflop_COOP_CHCCBf_CHCCBt_CHFCBr(317, StatisticType.RIVER_2, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.RIVER, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_OPPONENT_AMOUNT_RIVER_1, false, false, false, false),
		postflop_NOCBr(318, StatisticType.RIVER_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.RIVER, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false), // counter the percentages of its situation need
		// aggression: bets and raises against the other actions, by context and street
		AF_Flop(400, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_Turn(401, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_River(402, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_Postflop(403, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_R_Flop(404, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * Every _NotDone counter is PASSIVITY with a CALL move and CONTEXT_EMPTY. The context is
		 * carried only by its done partner, for example AF_R_Flop (404) with CONTEXT_RAISE.
		 */
		AF_R_Flop_NotDone(405, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_R_Turn(406, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_R_Turn_NotDone(407, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_R_River(408, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_R_River_NotDone(409, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_R_Postflop(410, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_R_Postflop_NotDone(411, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * The 3B pairs run 412 to 419, NR 420 to 427, CIP 428 to 435, COOP 436 to 443, C3IP 444 to
		 * 451 and C3OOP 452 to 459. Each block holds eight ids: flop, turn, river and postflop,
		 * each with its _NotDone counter.
		 */
		AF_3B_Flop(412, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_3B_Flop_NotDone(413, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_3B_Turn(414, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_3B_Turn_NotDone(415, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_3B_River(416, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_3B_River_NotDone(417, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_3B_Postflop(418, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_3B_Postflop_NotDone(419, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_NR_Flop(420, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_NR_Flop_NotDone(421, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_NR_Turn(422, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_NR_Turn_NotDone(423, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_NR_River(424, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_NR_River_NotDone(425, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_NR_Postflop(426, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_NR_Postflop_NotDone(427, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_CIP_Flop(428, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_CIP_Flop_NotDone(429, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_CIP_Turn(430, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_CIP_Turn_NotDone(431, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_CIP_River(432, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_CIP_River_NotDone(433, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_CIP_Postflop(434, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_CIP_Postflop_NotDone(435, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_COOP_Flop(436, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_COOP_Flop_NotDone(437, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_COOP_Turn(438, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_COOP_Turn_NotDone(439, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_COOP_River(440, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_COOP_River_NotDone(441, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_COOP_Postflop(442, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_COOP_Postflop_NotDone(443, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3IP_Flop(444, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3IP_Flop_NotDone(445, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3IP_Turn(446, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3IP_Turn_NotDone(447, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3IP_River(448, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3IP_River_NotDone(449, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3IP_Postflop(450, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3IP_Postflop_NotDone(451, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3OOP_Flop(452, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3OOP_Flop_NotDone(453, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3OOP_Turn(454, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3OOP_Turn_NotDone(455, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3OOP_River(456, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3OOP_River_NotDone(457, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3OOP_Postflop(458, StatisticType.AGRESSION, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_C3OOP_Postflop_NotDone(459, StatisticType.AGRESSION, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		// aggression factor: bets and raises against calls
		AF_factor_R_Flop(500, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * Like the aggression pairs, each factor _NotDone counter leaves its context empty. It
		 * also uses PASSIVITY and CALL against the BET of its partner.
		 */
		AF_factor_R_Flop_NotDone(501, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_R_Turn(502, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_R_Turn_NotDone(503, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_R_River(504, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_R_River_NotDone(505, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_R_Postflop(506, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_R_Postflop_NotDone(507, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_3B_Flop(508, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_3B_Flop_NotDone(509, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_3B_Turn(510, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_3B_Turn_NotDone(511, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_3B_River(512, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_3B_River_NotDone(513, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_3B_Postflop(514, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_3B_Postflop_NotDone(515, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_NR_Flop(516, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_NR_Flop_NotDone(517, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_NR_Turn(518, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_NR_Turn_NotDone(519, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_NR_River(520, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_NR_River_NotDone(521, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_NR_Postflop(522, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_NR_Postflop_NotDone(523, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_CIP_Flop(524, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_CIP_Flop_NotDone(525, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_CIP_Turn(526, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_CIP_Turn_NotDone(527, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_CIP_River(528, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_CIP_River_NotDone(529, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_CIP_Postflop(530, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_CIP_Postflop_NotDone(531, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_COOP_Flop(532, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_COOP_Flop_NotDone(533, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_COOP_Turn(534, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_COOP_Turn_NotDone(535, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_COOP_River(536, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_COOP_River_NotDone(537, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_COOP_Postflop(538, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_COOP_Postflop_NotDone(539, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3IP_Flop(540, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3IP_Flop_NotDone(541, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3IP_Turn(542, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3IP_Turn_NotDone(543, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3IP_River(544, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3IP_River_NotDone(545, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3IP_Postflop(546, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3IP_Postflop_NotDone(547, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3OOP_Flop(548, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3OOP_Flop_NotDone(549, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3OOP_Turn(550, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3OOP_Turn_NotDone(551, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3OOP_River(552, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3OOP_River_NotDone(553, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3OOP_Postflop(554, StatisticType.AGRESSION_FACTOR, StatisticActionType.AGRESSION, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		AF_factor_C3OOP_Postflop_NotDone(555, StatisticType.AGRESSION_FACTOR, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		// infos
		text(600, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		separator(601, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		pseudo(602, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		pseudo_short(603, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		nbhands(604, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		nbbb(605, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * M and M_eff are the only entries with mttOnly set, so they are restricted to
		 * tournaments.
		 */
		M(606, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, true, false),
		badges(607, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		M_eff(608, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, true, false),
		net(609, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		net_session(610, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		net_ev(611, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		net_sd(612, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		net_wsd(613, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		net_vshero(614, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		ev_chips(615, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * The bb/100 family, ids 620 to 624, is the only group with bb100 and cashgameOnly both
		 * true. Ids 616 to 619 are unused, and get returns unknown for them.
		 */
		bb_100(620, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, true, true, false, false),
		bb_100_ev(621, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, true, true, false, false),
		bb_100_sd(622, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, true, true, false, false),
		bb_100_wsd(623, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, true, true, false, false),
		bb_100_vsHero(624, StatisticType.INFOS, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, true, true, false, false),
		// postflop, all streets together
		continuationBetPostflop(700, StatisticType.POSTFLOP, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		checkedCbetSituationPostflop(701, StatisticType.POSTFLOP, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		donkBetPostflop(702, StatisticType.POSTFLOP, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * From 703 the replies come in call, raise, fold triplets. The situations are the
		 * continuation bet, the donk bet, the check, being raised, and in position, ending at 717.
		 */
		calledContinuationBetPostflop(703, StatisticType.POSTFLOP, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		raisedContinuationBetPostflop(704, StatisticType.POSTFLOP, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		foldedContinuationBetPostflop(705, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		calledDonkBetPostflop(706, StatisticType.POSTFLOP, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		raisedDonkBetPostflop(707, StatisticType.POSTFLOP, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		foldedDonkBetPostflop(708, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		checkCalledPostflop(709, StatisticType.POSTFLOP, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		checkRaisedPostflop(710, StatisticType.POSTFLOP, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		checkFoldedPostflop(711, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		calledWhenRaisedPostflop(712, StatisticType.POSTFLOP, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		ThreeBetWhenRaisedPostflop(713, StatisticType.POSTFLOP, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.THREE_BET, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		foldedWhenRaisedPostflop(714, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		calledInPositionPostflop(715, StatisticType.POSTFLOP, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		raisedInPositionPostflop(716, StatisticType.POSTFLOP, StatisticActionType.AGRESSION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.RAISE, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		foldedInPositionPostflop(717, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		// postflop results
		INV(720, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		INV_FLOP(721, StatisticType.FLOP_1, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		INV_TURN(722, StatisticType.TURN_1, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		INV_RIVER(723, StatisticType.RIVER_1, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CALL, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		NOT_INV(724, StatisticType.POSTFLOP, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		NOT_INV_FLOP(725, StatisticType.FLOP_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		NOT_INV_TURN(726, StatisticType.TURN_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		NOT_INV_RIVER(727, StatisticType.RIVER_1, StatisticActionType.PASSIVITY, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * Each outcome group (OTHER, COLLECT, FOLD) comes per street in the order flop, turn,
		 * river, from 728 to 736. Ids 737 to 739 are unused.
		 */
		OTHER_FLOP(728, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		OTHER_TURN(729, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		OTHER_RIVER(730, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		COLLECT_FLOP(731, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		COLLECT_TURN(732, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		COLLECT_RIVER(733, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		FOLD_FLOP(734, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		FOLD_TURN(735, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		FOLD_RIVER(736, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_EMPTY, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * The WTSD, WTSD_WIN, WTSD_LOOSE, COLLECT and FOLD blocks each list eight contexts in
		 * StreetContext id order. Each id is therefore base + context id - 1; for example
		 * WTSD_WIN_CIP is 748 + 5 - 1 = 752.
		 */
		WTSD(740, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_R(741, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_3B(742, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_NR(743, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_CIP(744, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_COOP(745, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_C3IP(746, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_C3OOP(747, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * The WTSD_WIN block (748 to 755) starts right after WTSD_C3OOP. The same layout as WTSD
		 * lets code move between families by adding 8 to the id.
		 */
		WTSD_WIN(748, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_WIN_R(749, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_WIN_3B(750, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_WIN_NR(751, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_WIN_CIP(752, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_WIN_COOP(753, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_WIN_C3IP(754, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_WIN_C3OOP(755, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * WTSD_LOOSE runs from 756 to 763 and keeps the same context order, so WTSD_LOOSE_COOP is
		 * 756 + 6 - 1 = 761.
		 */
		WTSD_LOOSE(756, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_LOOSE_R(757, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_LOOSE_3B(758, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_LOOSE_NR(759, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_LOOSE_CIP(760, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_LOOSE_COOP(761, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_LOOSE_C3IP(762, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		WTSD_LOOSE_C3OOP(763, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * COLLECT runs from 764 to 771. Its id is base + context id - 1 as in the WTSD blocks, so
		 * COLLECT_C3IP is 764 + 7 - 1 = 770.
		 */
		COLLECT(764, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		COLLECT_R(765, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		COLLECT_3B(766, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		COLLECT_NR(767, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		COLLECT_CIP(768, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		COLLECT_COOP(769, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		COLLECT_C3IP(770, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		COLLECT_C3OOP(771, StatisticType.POSTFLOP, StatisticActionType.SELECTION, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.CHECK, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		/**
		 * FOLD runs from 772 to 779 and closes the table. This FOLD is a Statistic constant,
		 * separate from HandEventType.FOLD and ActionMoveType.FOLD, which share the name.
		 */
		FOLD(772, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_GLOBAL, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		FOLD_R(773, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_RAISE, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		FOLD_3B(774, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_3BET_PLUS, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		FOLD_NR(775, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_NO_RAISERS, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		FOLD_CIP(776, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_CALL_RAISE_IN_POSITION, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		FOLD_COOP(777, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_CALL_RAISE_OUT_OF_POSITION, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		FOLD_C3IP(778, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_CALL_3BET_IN_POSITION, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false),
		FOLD_C3OOP(779, StatisticType.POSTFLOP, StatisticActionType.RESISTANCE, StreetContext.CONTEXT_CALL_3BET_OUT_OF_POSITION, Step.NONE, ActionMoveType.FOLD, StatisticDetailType.STATS_BY_HAND, StatisticDetailType.STATS_BY_HAND, false, false, false, false);

		/**
		 * The persisted number of the statistic. Ids are spread across groups rather than
		 * contiguous, so the ordinal says nothing about the id.
		 */
		private final int id;
		/**
		 * The listing group that places the statistic in a column (for example PREFLOP_1 or
		 * AGRESSION).
		 */
		private final StatisticType statisticType;
		/**
		 * The colour family, used as the type in the colour index formula of StatisticActionType.
		 */
		private final StatisticActionType statisticActionType;
		/**
		 * CONTEXT_EMPTY means the counter is not split by the postflop situation, while
		 * CONTEXT_GLOBAL covers every situation.
		 */
		private final StreetContext streetContext;
		/**
		 * The street of a single action. It is Step.NONE for whole-street, multi-street, result,
		 * aggression, info and sentinel entries.
		 */
		private final Step step;
		/**
		 * The move shown for the statistic. Its isAmountable value says whether the move has a
		 * size.
		 */
		private final ActionMoveType actionMoveType;
		/**
		 * How the player's own bet size is split. Entries that do not bet or raise use
		 * STATS_BY_HAND here.
		 */
		private final StatisticDetailType amountDetailType;
		/**
		 * How the size of the bet the player faced is split. Entries that face no bet use
		 * STATS_BY_HAND here.
		 */
		private final StatisticDetailType opponentAmountDetailType;
		/**
		 * Set only on the bb/100 family, ids 620 to 624.
		 */
		private final boolean bb100;
		/**
		 * Also set only on the bb/100 family, so those five entries are limited to cash games.
		 */
		private final boolean cashgameOnly;
		/**
		 * Set only on M and M_eff.
		 */
		private final boolean mttOnly;
		/**
		 * True only on single-street actions and the unknownCall, unknownRaise and unknownBet
		 * sentinels. Every FOLD and CHECK entry leaves it false.
		 */
		private final boolean investType;

		/**
		 * The constructor only stores its twelve arguments and performs no checks. Nothing rejects
		 * a duplicate id or a null type passed here.
		 */
		Statistic(final int id, final StatisticType statisticType, final StatisticActionType statisticActionType, final StreetContext streetContext,
				final Step step, final ActionMoveType actionMoveType, final StatisticDetailType amountDetailType,
				final StatisticDetailType opponentAmountDetailType, final boolean bb100, final boolean cashgameOnly, final boolean mttOnly,
				final boolean investType) {
			this.id = id;
			this.statisticType = statisticType;
			this.statisticActionType = statisticActionType;
			this.streetContext = streetContext;
			this.step = step;
			this.actionMoveType = actionMoveType;
			this.amountDetailType = amountDetailType;
			this.opponentAmountDetailType = opponentAmountDetailType;
			this.bb100 = bb100;
			this.cashgameOnly = cashgameOnly;
			this.mttOnly = mttOnly;
			this.investType = investType;
		}

		public int getId() {
			return id;
		}

		public StatisticType getStatisticType() {
			return statisticType;
		}

		public StatisticActionType getStatisticActionType() {
			return statisticActionType;
		}

		public StreetContext getStreetContext() {
			return streetContext;
		}

		/**
		 * Returns Step.NONE for every entry not tied to one street. Callers filtering by street
		 * must expect it.
		 */
		public Step getStep() {
			return step;
		}

		public ActionMoveType getActionMoveType() {
			return actionMoveType;
		}

		/**
		 * A caller can learn whether an entry splits its own size by testing this value against
		 * STATS_BY_HAND.
		 */
		public StatisticDetailType getAmountDetailType() {
			return amountDetailType;
		}

		/**
		 * Returns STATS_BY_HAND when the entry faced no bet. Otherwise it returns one of the
		 * STATS_BY_OPPONENT_AMOUNT splits.
		 */
		public StatisticDetailType getOpponentAmountDetailType() {
			return opponentAmountDetailType;
		}

		/**
		 * True only for ids 620 to 624.
		 */
		public boolean isBb100() {
			return bb100;
		}

		public boolean isCashgameOnly() {
			return cashgameOnly;
		}

		public boolean isMttOnly() {
			return mttOnly;
		}

		/**
		 * True when the action puts chips in the pot (bet, raise or call).
		 */
		public boolean isInvestType() {
			return investType;
		}

		public boolean isEmpty() {
			// This is an identity test on the empty sentinel (id 0) alone. The unknown sentinels
			// are not "empty" here.
			return this == empty;
		}

		public boolean isNotEmpty() {
			// Is also true for unknown and the move sentinels, so it does not by itself mean a
			// real statistic.
			return !isEmpty();
		}

		/**
		 * True for the sentinels of an action that stands for no statistic, one per move; they
		 * are counted in no statistic.
		 */
		public boolean isUnknown() {
			// These five sentinels come back from get for unmatched ids or stand for unrecognised
			// moves. empty is not among them, so a caller that wants only real statistics must
			// test both isEmpty and isUnknown.
			return this == unknown || this == unknownCall || this == unknownRaise || this == unknownBet || this == unknownFold;
		}

		/**
		 * Unmatched ids fall back to unknown.
		 */
		public static Statistic get(final int id) {
			// A linear scan over a fresh copy of about three hundred constants on every call. It
			// returns the first match in declaration order, so the sentinels, declared first, win
			// any id clash.
			for (final Statistic statistic : values()) {
				if (statistic.id == id) {
					return statistic;
				}
			}
			// An id that is no longer in the table, such as 24 or 616, comes back as unknown.
			// isUnknown() is then true, rather than the lookup throwing.
			return unknown;
		}

		@Override
		public String toString() {
			// Prints the id, so OpenRaise concatenates as "3" in SQL and keys. Reading it back
			// must use get(Integer.parseInt(text)), since valueOf expects the constant name.
			return "" + id;
		}
	}
}
