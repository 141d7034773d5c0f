/*
 * Represents one card as a number from 1 to 52 and derives from it a rank from 2 to 14, with ace
 * high, and a suit. The numbers run in suit blocks of thirteen, ordered two to ace: clubs 1 to 13,
 * spades 14 to 26, hearts 27 to 39 and diamonds 40 to 52. Rank therefore comes from num % 13 and
 * suit from the block. Both constructors and changeCard derive rank and suit the same way.
 * Equality and hash use the number alone, while compareTo uses rank alone.
 */
package com.selnolin.x3.common.poker;

import com.selnolin.x3.common.GlobalVariables;

public class PokerCard implements GlobalVariables, Comparable<PokerCard> {

	public static final int TWO_CLUB = 1;
	public static final int THREE_CLUB = 2;
	public static final int FOUR_CLUB = 3;
	public static final int FIVE_CLUB = 4;
	public static final int SIX_CLUB = 5;
	public static final int SEVEN_CLUB = 6;
	public static final int EIGHT_CLUB = 7;
	public static final int NINE_CLUB = 8;
	public static final int TEN_CLUB = 9;
	public static final int JACK_CLUB = 10;
	public static final int QUEEN_CLUB = 11;
	public static final int KING_CLUB = 12;
	public static final int AS_CLUB = 13;
	public static final int TWO_SPADE = 14;
	public static final int THREE_SPADE = 15;
	public static final int FOUR_SPADE = 16;
	public static final int FIVE_SPADE = 17;
	public static final int SIX_SPADE = 18;
	public static final int SEVEN_SPADE = 19;
	public static final int EIGHT_SPADE = 20;
	public static final int NINE_SPADE = 21;
	public static final int TEN_SPADE = 22;
	public static final int JACK_SPADE = 23;
	public static final int QUEEN_SPADE = 24;
	public static final int KING_SPADE = 25;
	public static final int AS_SPADE = 26;
	public static final int TWO_HEART = 27;
	public static final int THREE_HEART = 28;
	public static final int FOUR_HEART = 29;
	public static final int FIVE_HEART = 30;
	public static final int SIX_HEART = 31;
	public static final int SEVEN_HEART = 32;
	public static final int EIGHT_HEART = 33;
	public static final int NINE_HEART = 34;
	public static final int TEN_HEART = 35;
	public static final int JACK_HEART = 36;
	public static final int QUEEN_HEART = 37;
	public static final int KING_HEART = 38;
	public static final int AS_HEART = 39;
	public static final int TWO_DIAMOND = 40;
	public static final int THREE_DIAMOND = 41;
	public static final int FOUR_DIAMOND = 42;
	public static final int FIVE_DIAMOND = 43;
	public static final int SIX_DIAMOND = 44;
	public static final int SEVEN_DIAMOND = 45;
	public static final int EIGHT_DIAMOND = 46;
	public static final int NINE_DIAMOND = 47;
	public static final int TEN_DIAMOND = 48;
	public static final int JACK_DIAMOND = 49;
	public static final int QUEEN_DIAMOND = 50;
	public static final int KING_DIAMOND = 51;
	public static final int AS_DIAMOND = 52;
	/**
	 * These suit codes do not follow the block order of the card numbers, so read the suit with
	 * getColor rather than working it out from num.
	 */
	public static final int HEART = 1;
	public static final int SPADE = 2;
	public static final int CLUB = 3;
	public static final int DIAMOND = 4;
	public static final int[] allColors = { HEART, SPADE, CLUB, DIAMOND };

	private int num;
	private int color;
	/**
	 * Every path that sets num recomputes this field, so it always matches num.
	 */
	private int valueFrom2To14 = 0;

	public PokerCard(int c) {
		super();
		this.num = c;

		// Rank comes from the position within the suit block: 1 % 13 = 1 gives 2 (two of clubs),
		// 13 % 13 = 0 gives 14 (ace of clubs), and 14 % 13 = 1 gives 2 again (two of spades).
		this.valueFrom2To14 = c % 13;
		if (this.valueFrom2To14 == 0) {
			this.valueFrom2To14 = 14;
		} else {
			this.valueFrom2To14 += 1;
		}

		// The range is not checked, so any number above 39 falls into the diamond branch.
		if (c < 14) {
			this.color = CLUB;
		} else if (c < 27) {
			this.color = SPADE;
		} else if (c < 40) {
			this.color = HEART;
		} else {
			this.color = DIAMOND;
		}

	}

	/**
	 * Builds the number from suit and rank: HEART with value 12 gives 27 + 10 = 37, QUEEN_HEART.
	 * Rank and suit are then derived back from that number.
	 */
	public PokerCard(int colorr, int value) {
		super();

		// A colour code that matches none of the four leaves the base at 0.
		int c = 0;
		if (colorr == CLUB) {
			c = 1;
		} else if (colorr == SPADE) {
			c = 14;
		} else if (colorr == HEART) {
			c = 27;
		} else if (colorr == DIAMOND) {
			c = 40;
		}

		c += value - 2;

		this.num = c;

		this.valueFrom2To14 = c % 13;
		if (this.valueFrom2To14 == 0) {
			this.valueFrom2To14 = 14;
		} else {
			this.valueFrom2To14 += 1;
		}

		if (c < 14) {
			this.color = CLUB;
		} else if (c < 27) {
			this.color = SPADE;
		} else if (c < 40) {
			this.color = HEART;
		} else {
			this.color = DIAMOND;
		}

	}

	/**
	 * Turns this instance into another card. Because hashCode depends on num, changing a card that
	 * is already held in a hash-based collection leaves it in the wrong bucket.
	 */
	public void changeCard(int c) {
		this.num = c;

		this.valueFrom2To14 = c % 13;
		if (this.valueFrom2To14 == 0) {
			this.valueFrom2To14 = 14;
		} else {
			this.valueFrom2To14 += 1;
		}

		if (c < 14) {
			this.color = CLUB;
		} else if (c < 27) {
			this.color = SPADE;
		} else if (c < 40) {
			this.color = HEART;
		} else {
			this.color = DIAMOND;
		}

	}

	/**
	 * Two cards are equal only when their numbers match, which agrees with hashCode returning num.
	 */
	public boolean equals(Object obj) {
		if (this != null && obj != null && obj instanceof PokerCard) {
			PokerCard cardObj = ((PokerCard) obj);
			return cardObj.getNum() == this.num;
		}
		return false;
	}

	public int hashCode() {
		return num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Adds a per-suit offset of 0, 100, 200 or 300 to the rank, so same-suit cards of consecutive
	 * rank differ by exactly 1 and cards of different suits are never adjacent. For example, the
	 * king of spades (25) gives 113.
	 */
	public int getNumForStraightFlush() {

		if (this.num < 14) {
			return this.valueFrom2To14;
		} else if (this.num < 27) {
			return 100 + this.valueFrom2To14;
		} else if (this.num < 40) {
			return 200 + this.valueFrom2To14;
		} else {
			return 300 + this.valueFrom2To14;
		}

	}

	public int getColor() {
		return color;
	}

	public String getColorLog() {
		if (num < 14) {
			return "c";
		} else if (num < 27) {
			return "s";
		} else if (num < 40) {
			return "h";
		} else {
			return "d";
		}
	}

	/**
	 * Splits suits the same way as getColorLog but returns the colon-wrapped suit word instead of
	 * a letter.
	 */
	public String getColorLog2PLUS2() {
		if (num < 14) {
			return ":club:";
		} else if (num < 27) {
			return ":spade:";
		} else if (num < 40) {
			return ":heart:";
		} else {
			return ":diamond:";
		}
	}

	public int getValueFrom2To14() {
		return valueFrom2To14;
	}

	/**
	 * Ranks 2 to 9 print as digits and higher ranks as T, J, Q, K or A, so the ace of hearts gives
	 * [Ah].
	 */
	public String getText() {
		Integer v = getValueFrom2To14();

		String valueSTR = v.toString();

		if (v == 14) {
			valueSTR = "A";
		}
		if (v == 10) {
			valueSTR = "T";
		}
		if (v == 11) {
			valueSTR = "J";
		}
		if (v == 12) {
			valueSTR = "Q";
		}
		if (v == 13) {
			valueSTR = "K";
		}

		return "[" + valueSTR + getColorLog() + "]";

	}

	/**
	 * Returns the same text as getTextLog, for example Td for the ten of diamonds.
	 */
	public String getEquityCards() {
		Integer v = getValueFrom2To14();

		String valueSTR = v.toString();

		if (v == 14) {
			valueSTR = "A";
		}
		if (v == 10) {
			valueSTR = "T";
		}
		if (v == 11) {
			valueSTR = "J";
		}
		if (v == 12) {
			valueSTR = "Q";
		}
		if (v == 13) {
			valueSTR = "K";
		}

		return valueSTR + getColorLog();

	}

	public String getTextLog() {
		Integer v = getValueFrom2To14();

		String valueSTR = v.toString();

		if (v == 14) {
			valueSTR = "A";
		}
		if (v == 10) {
			valueSTR = "T";
		}
		if (v == 11) {
			valueSTR = "J";
		}
		if (v == 12) {
			valueSTR = "Q";
		}
		if (v == 13) {
			valueSTR = "K";
		}

		return valueSTR + getColorLog();

	}

	public String toString() {
		return getTextLog();
	}

	/**
	 * Orders by descending rank, so sorting puts aces first. Unlike equals, it returns 0 for cards
	 * of equal rank whatever their suit.
	 */
	public int compareTo(PokerCard card2) {
		if (this.getValueFrom2To14() > card2.getValueFrom2To14()) {
			return -1;
		} else if (card2.getValueFrom2To14() > this.getValueFrom2To14()) {
			return 1;
		} else {
			return 0;
		}
	}

}
