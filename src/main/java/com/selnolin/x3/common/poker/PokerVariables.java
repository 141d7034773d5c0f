/*
 * Defines enums that encode currencies, table formats, game types and variants, seats, streets and
 * money kinds as stable integer ids. Most of them offer a linear get(int) that maps an unknown id
 * to a chosen default instead of throwing. All of them override toString to print the id, so a
 * constant written with string concatenation comes out as its number.
 */
package com.selnolin.x3.common.poker;

import java.util.ArrayList;
import java.util.List;

/**
 * Poker constants shared by the whole program: currencies, formats, variants, positions, streets
 * and money types. Every enum prints as its id, so that a constant can be concatenated into SQL,
 * keys or logs and read back with get(int).
 */
public interface PokerVariables {

	/**
	 * Ids below FPP are play money, FPP and below are free, EURO and above are real money; YEN is
	 * the highest id. FREEROLL lies between FPP and EURO: not real money, yet not free either.
	 */
	enum Currency {
		UNKNOWN(0), PLAYMONEY(1), FPP(2), FREEROLL(3), EURO(4), DOLLAR(5), STERLING(6), YEN(7);

		private final int id;

		Currency(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public boolean isRealMoney() {
			// A single comparison on ids covers EURO up to YEN, so get(5), DOLLAR, is real money
			// and get(3), FREEROLL, is not.
			return id >= EURO.id;
		}

		public boolean isNotRealMoney() {
			return !isRealMoney();
		}

		/**
		 * Unmatched ids fall back to UNKNOWN.
		 */
		public static Currency get(final int id) {
			// A linear scan over values(); get(99) returns UNKNOWN, never null.
			for (final Currency currency : values()) {
				if (currency.id == id) {
					return currency;
				}
			}
			return UNKNOWN;
		}

		@Override
		public String toString() {
			// Concatenating Currency.EURO gives "4"; name() still gives the constant's name.
			return "" + id;
		}
	}

	/**
	 * Declared from the fewest seats to the most.
	 */
	enum GameFormat {
		HEADS_UP(1), SHORT_HANDED(2), FULL_RING(3);

		/**
		 * GameFormat and GameType have no get(int), so their ids can only be written out, not read
		 * back, through these enums.
		 */
		private final int id;

		GameFormat(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		@Override
		public String toString() {
			return "" + id;
		}
	}

	enum GameType {
		HOLDEM(1), OMAHA(2);

		private final int id;

		GameType(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		@Override
		public String toString() {
			return "" + id;
		}
	}

	/**
	 * OTHER_VARIANT stands for every game the program does not handle.
	 */
	enum GameVariant {
		/**
		 * OTHER_VARIANT has a null game type, so isHoldem and isOmaha are both false for it.
		 */
		OTHER_VARIANT(0, null), NO_LIMIT_HOLD_EM(1, GameType.HOLDEM), POT_LIMIT_HOLD_EM(2, GameType.HOLDEM), LIMIT_HOLD_EM(3, GameType.HOLDEM),
		POT_LIMIT_OMAHA(4, GameType.OMAHA), LIMIT_OMAHA(5, GameType.OMAHA);

		private final int id;
		private final GameType gameType;

		GameVariant(final int id, final GameType gameType) {
			this.id = id;
			this.gameType = gameType;
		}

		public int getId() {
			return id;
		}

		public GameType getGameType() {
			return gameType;
		}

		public boolean isHoldem() {
			// Compares the game type, so the three Hold'em variants answer true and every other
			// variant false.
			return gameType == GameType.HOLDEM;
		}

		public boolean isOmaha() {
			return gameType == GameType.OMAHA;
		}

		/**
		 * Unmatched ids fall back to OTHER_VARIANT.
		 */
		public static GameVariant get(final int id) {
			for (final GameVariant variant : values()) {
				if (variant.id == id) {
					return variant;
				}
			}
			return OTHER_VARIANT;
		}

		/**
		 * The handled variants, without OTHER_VARIANT.
		 */
		public static List<GameVariant> getVariants() {
			// Builds a new list on each call, in declaration order, so changing it leaves the enum
			// untouched.
			final List<GameVariant> variants = new ArrayList<GameVariant>();
			for (final GameVariant variant : values()) {
				if (variant != OTHER_VARIANT) {
					variants.add(variant);
				}
			}
			return variants;
		}

		@Override
		public String toString() {
			return "" + id;
		}
	}

	/**
	 * Real positions have the contiguous ids 1 (small blind) to 10 (button).
	 */
	enum Position {
		NONE(0), SMALL_BLIND(1), BIG_BLIND(2), UTG(3), UTG_PLUS_1(4), UTG_PLUS_2(5), UTG_PLUS_3(6), UTG_PLUS_4(7), HIJACK(8), CUTOFF(9), BUTTON(10);

		private final int id;

		Position(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Unmatched ids fall back to NONE.
		 */
		public static Position get(final int id) {
			// get(11) or get(-1) returns NONE.
			for (final Position position : values()) {
				if (position.id == id) {
					return position;
				}
			}
			return NONE;
		}

		/**
		 * The ten real positions in id order, without NONE.
		 */
		public static List<Position> getPositions() {
			// Builds a new list on each call, so callers may change it.
			final List<Position> positions = new ArrayList<Position>();
			for (final Position position : values()) {
				if (position != NONE) {
					positions.add(position);
				}
			}
			return positions;
		}

		@Override
		public String toString() {
			return "" + id;
		}
	}

	/**
	 * Streets in play order: every id from PREFLOP to SUMMARY follows the previous one.
	 */
	enum Step {
		/**
		 * NONE, with id -1, is also what get returns for an unmatched id such as 7.
		 */
		NONE(-1), INIT(0), PREFLOP(1), FLOP(2), TURN(3), RIVER(4), SHOWDOWN(5), SUMMARY(6);

		private final int id;

		Step(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Unmatched ids fall back to NONE.
		 */
		public static Step get(final int id) {
			for (final Step step : values()) {
				if (step.id == id) {
					return step;
				}
			}
			return NONE;
		}

		@Override
		public String toString() {
			return "" + id;
		}
	}

	/**
	 * Ids start at 1: the money icon and message arrays are indexed by id - 1.
	 */
	enum Money {
		/**
		 * Unlike the other enums, Money has no none value: get maps an unknown id such as 0 to
		 * CASH, so bad data shows up as cash.
		 */
		CASH(1), FPP(2), PLAYMONEY(3);

		private final int id;

		Money(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Unmatched ids fall back to CASH.
		 */
		public static Money get(final int id) {
			for (final Money money : values()) {
				if (money.id == id) {
					return money;
				}
			}
			return CASH;
		}

		@Override
		public String toString() {
			return "" + id;
		}
	}
}
