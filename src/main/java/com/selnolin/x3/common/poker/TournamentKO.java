/*
 * Plain data holder for one knockout record: three numeric keys (sid, tid and hand number), two
 * name strings and an amount, each with a getter and setter and no other logic.
 */
package com.selnolin.x3.common.poker;

public class TournamentKO {
	private int sid;
	private long tid;
	private long handNum;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public long getHandNum() {
		return handNum;
	}

	public void setHandNum(long handNum) {
		this.handNum = handNum;
	}

	public String getPseudo() {
		return pseudo;
	}

	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	public String getAgainst() {
		return against;
	}

	public void setAgainst(String against) {
		this.against = against;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	/**
	 * Declared after the accessors; unset, they default to null, null and 0.
	 */
	private String pseudo;
	private String against;
	private float amount;
}
