/*
 * Holds the attributes of one recorded session, filled through setters. UserDataInfo reads type,
 * room type, seats, specialty, variant, limit and currency to build its keys. DataInfo.addSession
 * reads only hands. Date, duration and tid are stored but are not read by the other classes shown.
 */
package com.selnolin.x3.application.common.userdata;

import com.selnolin.x3.server.room.common.RoomsVariables;

import java.util.Calendar;

public class TournamentInfo {
	private int type;
	/**
	 * setDate stores the given Calendar reference, so later changes to that object show through
	 * here.
	 */
	private Calendar date;
	private long duration;
	private RoomsVariables.RoomType roomType;
	/**
	 * Summed into DataInfo hands once for every key this session is recorded under.
	 */
	private int hands;
	private int specialty;
	/**
	 * Exposed as getGameVariant and setGameVariant, matching the names in DataInfo.
	 */
	private int variant;
	private int currency;
	private int limit;
	private int seats;
	private long tid;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Calendar getDate() {
		return date;
	}
	public void setDate(Calendar date) {
		this.date = date;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public RoomsVariables.RoomType getRoomType() {
		return roomType;
	}
	public void setRoomType(RoomsVariables.RoomType roomType) {
		this.roomType = roomType;
	}
	public int getHands() {
		return hands;
	}
	public void setHands(int hands) {
		this.hands = hands;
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
	public int getCurrency() {
		return currency;
	}
	public void setCurrency(int currency) {
		this.currency = currency;
	}
	public int getLimit() {
		return limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public int getSeats() {
		return seats;
	}
	public void setSeats(int seats) {
		this.seats = seats;
	}
	public long getTid() {
		return tid;
	}
	public void setTid(long tid) {
		this.tid = tid;
	}
	
	
}
