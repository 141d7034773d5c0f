/*
 * Accumulates hand and session totals for one combination of session criteria. UserDataInfo
 * creates it with that combination's values, or with -1 (currency -4) for criteria outside the
 * combination, and then feeds each matching TournamentInfo through addSession.
 */
package com.selnolin.x3.application.common.userdata;

import com.selnolin.x3.server.room.common.RoomsVariables;

public class DataInfo{
	private RoomsVariables.RoomType roomType;
	
	private int type;

	private int seats;
	
	private int specialty;

	private int variant;
	
	private int limit;
	
	private int currency;

	/**
	 * Starts at zero, because the constructor does not set it.
	 */
	private int sessions;

	private int hands;

	/**
	 * Only the criteria are set here. Hands and sessions stay at zero until addSession or their
	 * setters run.
	 */
	public DataInfo(RoomsVariables.RoomType roomType, int type, int seats, int specialty, int variant, int limit, int currency) {
		setRoomType(roomType);
		setType(type);
		setSeats(seats);
		setSpecialty(specialty);
		setGameVariant(variant);
		setLimit(limit);
		setCurrency(currency);
	}

	public int getHands() {
		return hands;
	}

	public void setHands(int hands) {
		this.hands = hands;
	}

	public int getSessions() {
		return sessions;
	}
	
	public void setSessions(int sessions) {
		this.sessions = sessions;
	}

	/**
	 * Adds the session's hands and counts it once. The session must not be null. The criteria
	 * fields are left as they were at construction, so later sessions never change them.
	 */
	public void addSession(TournamentInfo session){
		hands+=session.getHands();
		sessions++;

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSpecialty() {
		return specialty;
	}

	public void setSpecialty(int specialty) {
		this.specialty = specialty;
	}

	public int getGameVariant() {
		return variant;
	}

	public void setGameVariant(int variant) {
		this.variant = variant;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getCurrency() {
		return currency;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

	public RoomsVariables.RoomType getRoomType() {
		return roomType;
	}

	public void setRoomType(RoomsVariables.RoomType roomType) {
		this.roomType = roomType;
	}

	public int getSeats() {
		return seats;
	}

	public void setSeats(int seats) {
		this.seats = seats;
	}


}
