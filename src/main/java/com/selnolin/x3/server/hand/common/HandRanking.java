/*
 * Declaration order fixes ordinal() and compareTo, so a larger ordinal means a stronger category.
 */
package com.selnolin.x3.server.hand.common;

/**
 * Category of a five card poker hand, weakest first.
 */
public enum HandRanking {
	HIGH_CARD, ONE_PAIR, TWO_PAIRS, THREE_OF_A_KIND, STRAIGHT, FLUSH, FULL_HOUSE, FOUR_OF_A_KIND, STRAIGHT_FLUSH
}
