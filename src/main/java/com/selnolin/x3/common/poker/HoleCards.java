/*
 * Computes the starting hand code once, from the two cards, and derives everything else from it.
 * fromValue rebuilds cards for a code, getCardsText prints the code, compareTo orders by it, and
 * getNewValue fetches the rank order lazily from the session service. Seat and key are free labels
 * carried along with the cards.
 */
package com.selnolin.x3.common.poker;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.statistic.common.HoldemHoleCards;

import java.util.ArrayList;
import java.util.List;

/**
 * Two Hold'em hole cards, given by their card numbers (1 to 52, see PokerCard).
 * <p>
 * getValue() is the code of the starting hand, the same for every suit combination:
 * high rank * 100 + low rank, ranks from 2 to 14, plus 10000 when suited. AA is 1414, AKo 1413,
 * AKs 11413, 72o 702. Unknown cards give 0. The HOLE_CARDS table has one row per code (ID), and
 * its NEWID is the starting hand rank order (1 to 169) returned by getNewValue(). The rank
 * flags (suited, pair, connectors...) come from HoldemHoleCards.
 */
public class HoleCards extends HoldemHoleCards implements Comparable<HoleCards> {

	private static final String RANKS = "23456789TJQKA";

	private final int value;
	private int newValue = 0;
	private int seat = 0;
	private String key;

	public HoleCards(int card1, int card2) {
		super(new PokerCard(card1), new PokerCard(card2));
		// Any card outside 1 to 52 makes the whole hand unknown, before pair or suit is looked at.
		if (card1 < 1 || card1 > 52 || card2 < 1 || card2 > 52)
			this.value = 0;
		else if (isPocketPair())
			this.value = getBestCardValue() * 101;
		else
			this.value = getBestCardValue() * 100 + getSecondBestCardValue() + (isSuited() ? 10000 : 0);
	}

	/**
	 * Cards that give the code: both clubs when suited, else a spade and a club.
	 */
	public static HoleCards fromValue(int value) {
		// Only codes above 10000 count as suited. 11413 gives high 14 and low 13 and so cards 13
		// and 12, while 1413 gives cards 26 and 12.
		boolean suited = value > 10000;
		int high = (value % 10000) / 100;
		int low = value % 100;
		if (high < 2 || high > 14 || low < 2 || low > high)
			return new HoleCards(0, 0);
		return new HoleCards(suited ? high - 1 : high + 12, low - 1);
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Starting hand rank (NEWID of HOLE_CARDS), taken from the table loaded by the session
	 * repository when it was not set.
	 */
	public int getNewValue() {
		// 0 means not looked up yet, so the lookup is repeated on every call while the table has
		// no entry for the code.
		if (this.newValue == 0 && this.value != 0) {
			HoleCards known = SelnolinApplication.getSessionService().getHoleCards(this.value);
			// Skipping this object itself avoids copying its own 0.
			if (known != null && known != this)
				this.newValue = known.newValue;
		}
		return this.newValue;
	}

	public void setNewValue(int newValue) {
		this.newValue = newValue;
	}

	public boolean isPair() {
		return isPocketPair();
	}

	public List<PokerCard> getCards() {
		List<PokerCard> cards = new ArrayList<PokerCard>();
		if (this.value != 0) {
			cards.add(getCard1());
			cards.add(getCard2());
		}
		return cards;
	}

	/**
	 * "AA", "AKs" or "AKo", the higher rank first, as the starting hand grid shows them.
	 */
	public String getCardsText() {
		if (this.value == 0)
			return "";
		int high = (this.value % 10000) / 100;
		int low = this.value % 100;
		// Rank r is the character at r - 2, so 14 gives A and 10 gives T.
		String text = "" + RANKS.charAt(high - 2) + RANKS.charAt(low - 2);
		if (isPair())
			return text;
		return text + (isSuited() ? "s" : "o");
	}

	public int getSeat() {
		return this.seat;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Higher code first.
	 */
	@Override
	public int compareTo(HoleCards other) {
		// Comparing other to this sorts descending, so every suited code, being above 10000, comes
		// before every offsuit code or pair.
		return Integer.compare(other.value, this.value);
	}

	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
}
