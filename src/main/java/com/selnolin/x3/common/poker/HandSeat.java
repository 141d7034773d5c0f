/*
 * Holds one seat's figures for a hand: name, money collected, invested, bet and ante, starting
 * stack, flags for cards, activity, showdown and winning, an expected value and a per-step
 * percentage map. Money totals are stored as raw floats and rounded to two decimals only when
 * read.
 */
package com.selnolin.x3.common.poker;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public class HandSeat {

	private String pseudo;
	private int seat;
	private float collected = 0;
	private float invested = 0;
	private float bets = 0;
	private float ante = 0;
	
	/**
	 * Final and filled by both constructors with -1 for every Step, so a lookup by step never
	 * returns null.
	 */
	private final HashMap<PokerVariables.Step, Float> streetPercentages = new HashMap<PokerVariables.Step, Float>();
	
	/**
	 * -1 is the starting value, and addExpectedValue treats it as not yet set.
	 */
	private float expectedValue = -1;
	
	/**
	 * Starts true, unlike the other flags, so a seat counts as reaching showdown until this is
	 * cleared.
	 */
	private boolean atShowdown = true;
	private boolean cards = false;
	private boolean active = false;
	private boolean winner = false;
	private float startingChips = 0;
	
	public HandSeat() {
		for(PokerVariables.Step step:PokerVariables.Step.values()) {
			this.streetPercentages.put(step, -1F);
		}
	}
	
	public HandSeat(int s) {
		this.seat = s;
		for(PokerVariables.Step step:PokerVariables.Step.values()) {
			this.streetPercentages.put(step, -1F);
		}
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
	public void setSeat(int seat) {
		this.seat = seat;
	}


	public HashMap<PokerVariables.Step, Float> getStreetPercentages() {
		return streetPercentages;
	}
	
	public float getCollected() {
		// Widens the float to an exact BigDecimal and rounds half-even to two places, hiding float
		// noise built up by addCollected; the stored field itself is left unrounded.
		return new BigDecimal(collected).setScale(2, RoundingMode.HALF_EVEN).floatValue();
	}
	public void addCollected(float collected) {
		this.collected = this.collected + collected;
	}
	public float getInvested() {
		return new BigDecimal(invested).setScale(2, RoundingMode.HALF_EVEN).floatValue();
	}
	public void setInvested(float invested) {
		this.invested = invested;
	}
	public float getBets() {
		return new BigDecimal(bets).setScale(2, RoundingMode.HALF_EVEN).floatValue();
	}
	public void setBets(float bets) {
		this.bets = bets;
	}
	public void addBets(float bets) {
		this.bets = this.bets + bets;
	}
	public float getExpectedValue() {
		return expectedValue;
	}

	public void setExpectedValue(float expectedValue) {
		this.expectedValue = expectedValue;
	}
	
	public void addExpectedValue(float expectedValue) {
		// Replaces the -1 start with 0 before adding, so a first call with 2.5 yields 2.5 rather
		// than 1.5.
		if(getExpectedValue() == -1) {
			this.setExpectedValue(0);
		}
		this.setExpectedValue(this.expectedValue+expectedValue);
	}

	public boolean isAtShowdown() {
		return atShowdown;
	}

	public void setAtShowdown(boolean atShowdown) {
		this.atShowdown = atShowdown;
	}

	public boolean hasCards() {
		return cards;
	}

	public void setHasCards(boolean cards) {
		this.cards = cards;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isWinner() {
		return winner;
	}

	public void setWinner(boolean winner) {
		this.winner = winner;
	}
	
	public float getStartingChips() {
		return new BigDecimal(startingChips).setScale(2, RoundingMode.HALF_EVEN).floatValue();
	}

	public void setStartingChips(float startingChips) {
		this.startingChips = startingChips;
	}

	public float getAnte() {
		// Returned as stored, without the two-decimal rounding the other money getters apply.
		return ante;
	}

	public void setAnte(float ante) {
		this.ante = ante;
	}
}
