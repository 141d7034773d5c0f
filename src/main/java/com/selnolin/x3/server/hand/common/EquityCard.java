/*
 * Parses and holds a playing card as a rank character and a suit character, stored as an uppercase
 * rank and a lowercase suit, and turns the rank into a number when asked.
 */
package com.selnolin.x3.server.hand.common;

/**
 * A card written as rank then suit, such as "Ah" or "Td" (the form of PokerCard.getEquityCards).
 */
public class EquityCard {

	private static final String RANKS = "23456789TJQKA";
	private static final String SUITS = "cdhs";

	private final char rank;
	private final char suit;

	public EquityCard(char rank, char suit) {
		this.rank = rank;
		this.suit = suit;
	}

	/**
	 * Input case does not matter, so "ah" and "AH" both give Ah; null, a length other than two, or
	 * an unknown rank or suit letter throws.
	 */
	public static EquityCard fromString(String value) throws Exception {
		if (value == null || value.length() != 2 || RANKS.indexOf(Character.toUpperCase(value.charAt(0))) < 0
				|| SUITS.indexOf(Character.toLowerCase(value.charAt(1))) < 0)
			throw new Exception(String.format("Invalid card value: %s", value));
		return new EquityCard(Character.toUpperCase(value.charAt(0)), Character.toLowerCase(value.charAt(1)));
	}

	/**
	 * 2 to 14, the ace being 14.
	 */
	public int getRank() {
		return RANKS.indexOf(rank) + 2;
	}

	public char getSuit() {
		return suit;
	}

	@Override
	public String toString() {
		return "" + rank + suit;
	}
}
