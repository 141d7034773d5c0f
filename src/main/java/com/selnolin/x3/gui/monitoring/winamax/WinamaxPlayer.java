/*
 * Jackson-read player entry whose identity comes only from its seat: equality and hashing ignore
 * name and stack. This lets an update for a seat be matched to the player already stored there.
 */
package com.selnolin.x3.gui.monitoring.winamax;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A player sent in a table's players list. Players are told apart by their seat, which the table
 * sets to their position in that list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WinamaxPlayer {

	private String name;
	private float starting_stack;
	/**
	 * -1 until the table assigns a seat, so two unseated players compare equal.
	 */
	private int seat = -1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getStarting_stack() {
		return starting_stack;
	}

	public void setStarting_stack(float starting_stack) {
		this.starting_stack = starting_stack;
	}

	public int getSeat() {
		return seat;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	/**
	 * Takes the name and stack of the player now sent for the same seat.
	 */
	public void updatePlayer(WinamaxPlayer player) {
		// The seat is not copied: the receiver keeps its own seat.
		this.setName(player.getName());
		this.setStarting_stack(player.getStarting_stack());
	}

	@Override
	public boolean equals(Object obj) {
		// Only the seat is compared, so a new name at the same seat still counts as the same
		// player.
		return obj instanceof WinamaxPlayer && ((WinamaxPlayer) obj).getSeat() == seat;
	}

	@Override
	public int hashCode() {
		// Uses the seat as the hash so it agrees with equals.
		return seat;
	}
}
