/*
 * Keeps the bookkeeping for one pot of a hand: its amounts, the seats contesting it, what each
 * seat put in, the seats at showdown and the winners. The list and map getters return the live
 * field and the setters adopt the caller's object without copying, so changes made on either side
 * are shared.
 */
package com.selnolin.x3.common.poker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HandPot {
	
	private int id = 0;
	private float potSize  = 0;
	private float totalPotSize  = 0;
	
	private List<Integer> seats = new ArrayList<Integer>();
	private List<Integer> seatsAtShowdown = new ArrayList<Integer>();
	/**
	 * Returned live by getSeatsPercentages; nothing in this class writes to it.
	 */
	private HashMap<Integer, Float> seatsPercentages = new HashMap<Integer, Float>();
	private HashMap<Integer, Float> seatsInvestments = new HashMap<Integer, Float>();
	private List<Integer> winners = new ArrayList<Integer>();
	
	private PokerVariables.Step step = null;
 	
	
	public HandPot(int id) {
		this.id = id;
	}
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public float getPotSize() {
		return potSize;
	}
	public void setPotSize(float potSize) {
		this.potSize = potSize;
	}
	
	public float getTotalPotSize() {
		return totalPotSize;
	}
	public void setTotalPotSize(float totalPotSize) {
		this.totalPotSize = totalPotSize;
	}
	public void addTotalPotSize(float totalPotSize) {
		this.totalPotSize = this.totalPotSize + totalPotSize;
	}
	
	public HashMap<Integer, Float> getSeatsInvestments() {
		return seatsInvestments;
	}

	public void setSeatsInvestments(HashMap<Integer, Float> seatsInvestments) {
		this.seatsInvestments = seatsInvestments;
	}
	
	/**
	 * Accumulates per seat, and a seat not yet seen starts from 0, so investing 2 and then 3 for
	 * seat 4 leaves 5.
	 */
	public void addSeatInvestment(int seat, float invested) {
		if(!this.seatsInvestments.containsKey(seat))
			this.seatsInvestments.put(seat, 0F);
		this.seatsInvestments.put(seat, this.seatsInvestments.get(seat)+invested);
	}
	
	/**
	 * A seat that never invested reads as 0 rather than null.
	 */
	public float getSeatInvestment(int seat) {
		if(this.seatsInvestments.containsKey(seat))
			return this.seatsInvestments.get(seat);
		else
			return 0F;
	}
	
	public List<Integer> getSeats() {
		return seats;
	}
	public void setSeats(List<Integer> seats) {
		this.seats = seats;
	}
	
	/**
	 * Keeps each seat once, in the order it was first added.
	 */
	public void addSeat(int seat) {
		if(!this.seats.contains(seat)) {
			this.seats.add(seat);
		}
	}
	
	public void removeSeat(int seat) {
		if(this.seats.contains(seat)) {
			// Boxing makes this call List.remove(Object), which removes the seat number itself; an
			// int argument would remove by index instead.
			this.seats.remove(new Integer(seat));
		}
	}
	
	public List<Integer> getSeatsAtShowdown() {
		return seatsAtShowdown;
	}
	public void setSeatsAtShowdown(List<Integer> seatsAtShowdown) {
		this.seatsAtShowdown = seatsAtShowdown;
	}
	
	/**
	 * Like addSeat, a seat already listed is ignored.
	 */
	public void addSeatsAtShowdown(int seat) {
		if(!this.seatsAtShowdown.contains(seat)) {
			this.seatsAtShowdown.add(seat);
		}
	}

	public PokerVariables.Step getStep() {
		return step;
	}
	public void setStep(PokerVariables.Step step) {
		this.step = step;
	}


	public List<Integer> getWinners() {
		return winners;
	}


	public void setWinners(List<Integer> winners) {
		this.winners = winners;
	}
	
	public void addWinner(int seat) {
		if(!winners.contains(seat)){
			System.err.println();
			winners.add(seat);
		} 
	}


	public HashMap<Integer, Float> getSeatsPercentages() {
		return seatsPercentages;
	}
	
}
