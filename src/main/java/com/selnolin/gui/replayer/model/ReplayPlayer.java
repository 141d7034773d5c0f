/*
 * Holds the state of one seat in one replay frame: who sits there, stacks and bets, flags for the
 * current player, shown cards and showdown, and the hole cards as numbers. A seat is built either
 * from a PokerPlayer, which marks it playing, or as an empty seat. Both constructors run
 * setPokerCards, so the card list starts with the variant's length. Equality and hash code use
 * only the seat, so players from different frames match by seat whatever their other values.
 */
package com.selnolin.gui.replayer.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.util.ArrayList;
import java.util.List;

/**
 * One seat in one frame of a hand replay. An empty seat has an empty pseudo.
 */
public class ReplayPlayer {

	/**
	 * Stays empty for a seat made by the seat-only constructor.
	 */
	private String pseudo = "";
	private int seat;
	private float chips;
	private float chipsOnTable;
	private float amountToCall;
	/**
	 * -1 until setPercentage gives a value.
	 */
	private float percentage = -1;
	private boolean current;
	private boolean showedCards;
	private boolean atShowDown;
	private boolean playing;
	/**
	 * Null until setEventType is called.
	 */
	private StatisticVariables.HandEventType eventType;
	/**
	 * The hole cards by number, -1 for a card not known.
	 */
	private List<Integer> cards = new ArrayList<>();

	/**
	 * A seated player, playing at the start of the hand.
	 */
	public ReplayPlayer(PokerVariables.GameVariant variant, PokerPlayer pokerPlayer) {
		super();
		this.pseudo = pokerPlayer.getPseudo();
		this.seat = pokerPlayer.getSeat();
		this.playing = true;
		// An empty list gives unknown cards: two -1 values, or four for Omaha.
		setPokerCards(variant, new ArrayList<PokerCard>());
	}

	/**
	 * An empty seat.
	 */
	public ReplayPlayer(PokerVariables.GameVariant variant, int seat) {
		super();
		this.seat = seat;
		setPokerCards(variant, new ArrayList<PokerCard>());
	}

	public String getPseudo() {
		return pseudo;
	}

	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	public int getSeat() {
		return seat;
	}

	public float getChips() {
		return chips;
	}

	public void setChips(float chips) {
		this.chips = chips;
	}

	public float getChipsOnTable() {
		return chipsOnTable;
	}

	public void setChipsOnTable(float chipsOnTable) {
		this.chipsOnTable = chipsOnTable;
	}

	public float getAmountToCall() {
		return amountToCall;
	}

	public void setAmountToCall(float amountToCall) {
		this.amountToCall = amountToCall;
	}

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public boolean isShowedCards() {
		return showedCards;
	}

	public void setShowedCards(boolean showedCards) {
		this.showedCards = showedCards;
	}

	public boolean isAtShowDown() {
		return atShowDown;
	}

	public void setAtShowDown(boolean atShowDown) {
		this.atShowDown = atShowDown;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public StatisticVariables.HandEventType getEventType() {
		return eventType;
	}

	public void setEventType(StatisticVariables.HandEventType eventType) {
		this.eventType = eventType;
	}

	public List<Integer> getCards() {
		return cards;
	}

	/**
	 * Stores the card numbers, padded with -1 to the variant's number of hole cards.
	 */
	@JsonIgnore
	public void setPokerCards(PokerVariables.GameVariant variant, List<PokerCard> pokerCards) {
		// A new list replaces the old one, holding each card's getNum() value; a null list leaves
		// only the padding. JsonIgnore keeps Jackson from treating this two-argument method as a
		// property setter.
		cards = new ArrayList<>();
		if (pokerCards != null) {
			for (PokerCard card : pokerCards) {
				cards.add(card.getNum());
			}
		}
		// A null variant counts as a two-card game.
		final int nbCards = variant != null && variant.isOmaha() ? 4 : 2;
		// Longer lists are not trimmed, so five given cards stay five.
		while (cards.size() < nbCards) {
			cards.add(-1);
		}
	}

	/**
	 * Two frames' players are the same player when they sit on the same seat.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ReplayPlayer)) {
			return false;
		}
		// Only the seat is compared; pseudo, chips and cards are ignored, so a seat that changed
		// hands still matches.
		return seat == ((ReplayPlayer) obj).seat;
	}

	@Override
	public int hashCode() {
		// The seat itself is the hash, which keeps it consistent with equals.
		return seat;
	}
}
