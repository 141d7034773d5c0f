/*
 * Plain value holder for one point of a hand evolution graph, filled through its setters and read
 * back through its getters with no logic between them. It adds the hand's amounts, rake, seat
 * position, start time, big blind, showdown flag, hole cards and session to what TableContent
 * already holds.
 */
package com.selnolin.x3.common.poker;

import java.sql.Timestamp;
import java.util.List;

/**
 * What the evolution graph shows for one hand under the mouse: amounts in big blinds, the
 * player's cards and position, and the session. The id is the hand id.
 */
public class SimpleHandEvolutionTooltip extends TableContent {

	private float bb_start;
	private float bb_won;
	private float bb_won_ev;
	private float bb_won_vshero;
	private float playerRake;
	private int playerPosition;
	private Timestamp startDate;
	private float bigBlind;
	private boolean playerAtShowDown;
	/**
	 * setPlayerCards keeps the list it is given, not a copy, so later changes the caller makes to
	 * that list show in the tooltip, and the value is null until set.
	 */
	private List<PokerCard> playerCards;
	/**
	 * Starts as an empty string so a tooltip that never gets a session has text to show, though
	 * setSessionName(null) still stores null.
	 */
	private String sessionName = "";

	public float getBb_start() {
		return bb_start;
	}

	public void setBb_start(float bb_start) {
		this.bb_start = bb_start;
	}

	public float getBb_won() {
		return bb_won;
	}

	public void setBb_won(float bb_won) {
		this.bb_won = bb_won;
	}

	public float getBb_won_ev() {
		return bb_won_ev;
	}

	public void setBb_won_ev(float bb_won_ev) {
		this.bb_won_ev = bb_won_ev;
	}

	public float getBb_won_vshero() {
		return bb_won_vshero;
	}

	public void setBb_won_vshero(float bb_won_vshero) {
		this.bb_won_vshero = bb_won_vshero;
	}

	public float getPlayerRake() {
		return playerRake;
	}

	public void setPlayerRake(float playerRake) {
		this.playerRake = playerRake;
	}

	public int getPlayerPosition() {
		return playerPosition;
	}

	public void setPlayerPosition(int playerPosition) {
		this.playerPosition = playerPosition;
	}

	public Timestamp getStartDate() {
		return startDate;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public float getBigBlind() {
		return bigBlind;
	}

	public void setBigBlind(float bigBlind) {
		this.bigBlind = bigBlind;
	}

	public boolean isPlayerAtShowDown() {
		return playerAtShowDown;
	}

	public void setPlayerAtShowDown(boolean playerAtShowDown) {
		this.playerAtShowDown = playerAtShowDown;
	}

	public List<PokerCard> getPlayerCards() {
		return playerCards;
	}

	public void setPlayerCards(List<PokerCard> playerCards) {
		this.playerCards = playerCards;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}
}
