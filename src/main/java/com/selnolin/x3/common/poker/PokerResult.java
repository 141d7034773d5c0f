/*
 * Accumulates results for one grouping identified by a value and a mode. It holds hand and session
 * counts, amount spent, several net gain totals, rake, big-blind totals and in-the-money finishes.
 * Callers fill it through the add methods, which sum into running totals, or through the setters.
 * The copy constructor duplicates every counter. Return on investment and in-the-money percentage
 * are computed from the totals when read, and each guards against a zero denominator.
 */
package com.selnolin.x3.common.poker;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

public class PokerResult extends TableContent implements GlobalVariables {

	private int value;
	private int mode;
	/**
	 * Stays false unless it is set by the three-argument constructor, the copy constructor or
	 * setRealGame.
	 */
	private boolean realGame;

	private int nbHands;
	private int nbHandsWithResult;

	private float nbBb = 0;
	private float nbBbEv = 0;

	private int nbSessions;
	private int nbSessionsWithResult;
	private float nbBBWon;

	private float amountSpent;
	private float netGain;
	private float netEvGain;
	private float netSDGain;
	private float netWSDGain;

	private float rake;
	private float rawGain;
	private float averageBuyIn = 0;

	private int nbInTheMoney = 0;
	private float bestSessionGain = 0;
	private float worstSessionGain = 0;

	public PokerResult(int value, int mode, boolean realGame) {
		super();
		setValue(value);
		setMode(mode);
		this.realGame = realGame;
	}

	/**
	 * Leaves realGame false and every counter at zero.
	 */
	public PokerResult(int value, int mode) {
		super();
		setValue(value);
		setMode(mode);
	}

	/**
	 * Copies each counter and flag of pr one field at a time, so a field added to the class must
	 * also be copied here or every copy will reset it to zero.
	 */
	public PokerResult(PokerResult pr) {
		super();
		setValue(pr.getValue());
		setMode(pr.getMode());
		setNbHands(pr.getNbHands());
		setNbHandsWithResult(pr.getNbHandsWithResult());
		setNbSessions(pr.getNbSessions());
		setNbSessionsWithResult(pr.getNbSessionsWithResult());
		setAmountSpent(pr.getAmountSpent());
		setNetGain(pr.getNetGain());
		setNetEvGain(pr.getNetEvGain());
		setNetSDGain(pr.getNetSDGain());
		setNetWSDGain(pr.getNetWSDGain());
		setRawGain(pr.getRawGain());
		setAverageBuyIn(pr.getAverageBuyIn());
		setNbInTheMoney(pr.getNbInTheMoney());
		setBestSessionGain(pr.getBestSessionGain());
		setWorstSessionGain(pr.getWorstSessionGain());
		setRealGame(pr.isRealGame());
		setNbBb(pr.getNbBb());
		setNbBbEv(pr.getNbBbEv());
		setNbBBWon(pr.getNbBBWon());
		setRake(pr.getRake());
	}

	/**
	 * The id of this result is its value, so two results with the same value but different modes
	 * share an id, although equals tells them apart.
	 */
	@Override
	public int getId() {
		return getValue();
	}

	public int getValue() {
		return value;
	}

	public void setValue(int schedule) {
		this.value = schedule;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getNbHands() {
		return nbHands;
	}

	public void setNbHands(int nbHands) {
		this.nbHands = nbHands;
	}

	/**
	 * Adds to the running total rather than replacing it, as do the other add methods.
	 */
	public void addNbHands(int nbHands) {
		this.nbHands += nbHands;
	}

	public int getNbSessions() {
		return nbSessions;
	}

	public int getNbSessionsWithResult() {
		return nbSessionsWithResult;
	}

	public void addNbSessionsWithResult(int nbSessionsWithResult) {
		this.nbSessionsWithResult += nbSessionsWithResult;
	}

	public void setNbSessionsWithResult(int nbSessionsWithResult) {
		this.nbSessionsWithResult = nbSessionsWithResult;
	}

	public int getNbHandsWithResult() {
		return nbHandsWithResult;
	}

	public void setNbHandsWithResult(int nbHandsWithResult) {
		this.nbHandsWithResult = nbHandsWithResult;
	}

	public void addNbHandsWithResult(int nbHandsWithResult) {
		this.nbHandsWithResult += nbHandsWithResult;
	}

	public void setNbSessions(int nbSessions) {
		this.nbSessions = nbSessions;
	}

	public void addNbSessions(int nbSessions) {
		this.nbSessions += nbSessions;
	}

	/**
	 * Gives return on investment as a percentage: a net gain of 50 on 200 spent gives 25. With
	 * nothing spent it returns 0 rather than dividing by zero.
	 */
	public float getRoi() {
		if (getAmountSpent() != 0) {
			return getNetGain() * 100f / getAmountSpent();
		} else {
			return 0;
		}
	}

	public float getNetGain() {
		return netGain;
	}

	public void setNetGain(float netGain) {
		this.netGain = netGain;
	}

	public void addNetGain(float netGain) {
		this.netGain += netGain;
	}

	public float getNetEvGain() {
		return netEvGain;
	}

	public void setNetEvGain(float netEvGain) {
		this.netEvGain = netEvGain;
	}

	public void addNetEvGain(float netEvGain) {
		this.netEvGain += netEvGain;
	}

	public float getNetSDGain() {
		return netSDGain;
	}

	public void setNetSDGain(float netSDGain) {
		this.netSDGain = netSDGain;
	}

	public void addNetSDGain(float netSDGain) {
		this.netSDGain += netSDGain;
	}

	public float getNetWSDGain() {
		return netWSDGain;
	}

	public void setNetWSDGain(float netWSDGain) {
		this.netWSDGain = netWSDGain;
	}

	public void addNetWSDGain(float netWSDGain) {
		this.netWSDGain += netWSDGain;
	}

	public float getAmountSpent() {
		return amountSpent;
	}

	public void setAmountSpent(float amountSpent) {
		this.amountSpent = amountSpent;
	}

	public void addAmountSpent(float amountSpent) {
		this.amountSpent += amountSpent;
	}

	public float getRawGain() {
		return rawGain;
	}

	public void setRawGain(float rawGain) {
		this.rawGain = rawGain;
	}

	public void addRawGain(float rawGain) {
		this.rawGain += rawGain;
	}

	public float getAverageBuyIn() {
		return averageBuyIn;
	}

	public void setAverageBuyIn(float averageBuyIn) {
		this.averageBuyIn = averageBuyIn;
	}

	/**
	 * Adds the given value to the stored one and does no averaging here: adding 10 and then 20 to
	 * a stored 0 leaves 30.
	 */
	public void addAverageBuyIn(float averageBuyIn) {
		this.averageBuyIn += averageBuyIn;
	}

	public int getNbInTheMoney() {
		return nbInTheMoney;
	}

	public void setNbInTheMoney(int nbInTheMoney) {
		this.nbInTheMoney = nbInTheMoney;
	}

	public void addNbInTheMoney(int nbInTheMoney) {
		this.nbInTheMoney += nbInTheMoney;
	}

	public float getBestSessionGain() {
		return bestSessionGain;
	}

	public void setBestSessionGain(float bestSessionGain) {
		this.bestSessionGain = bestSessionGain;
	}

	/**
	 * Adds rather than keeping a maximum: adding 40 to a stored 30 gives 70. addWorstSessionGain
	 * works the same way.
	 */
	public void addBestSessionGain(float bestSessionGain) {
		this.bestSessionGain += bestSessionGain;
	}

	public float getWorstSessionGain() {
		return worstSessionGain;
	}

	public void setWorstSessionGain(float worstSessionGain) {
		this.worstSessionGain = worstSessionGain;
	}

	public void addWorstSessionGain(float worstSessionGain) {
		this.worstSessionGain += worstSessionGain;
	}

	/**
	 * Matches on value and mode only, so two results for the same grouping are equal whatever
	 * their totals.
	 */
	public boolean equals(Object obj) {
		if (this != null && obj != null && obj instanceof PokerResult) {
			PokerResult r2 = (PokerResult) obj;
			if (r2.getValue() == getValue() && r2.getMode() == getMode()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives the in-the-money share of sessions with a result: 3 of 12 gives 25, which is passed to
	 * getDecimalFloat with 1 and then suffixed with " %". With no such sessions it returns a dash
	 * instead of dividing by zero.
	 */
	public String getPourcentITM() {
		if (nbSessionsWithResult > 0) {
			return (SelnolinUtils.getDecimalFloat(
					(nbInTheMoney * 100f) / ((float) nbSessionsWithResult), 1) + " %");
		} else {
			return "-";
		}
	}

	public float getNbBBWon() {
		return nbBBWon;
	}

	public void setNbBBWon(float nbBBWon) {
		this.nbBBWon = nbBBWon;
	}

	public void addNbBBWon(float nbBBWon) {
		this.nbBBWon += nbBBWon;
	}

	public float getNbBb() {
		return nbBb;
	}

	public void setNbBb(float nbBb) {
		this.nbBb = nbBb;
	}

	/**
	 * nbBb, nbBbEv and nbBBWon are separate totals, and each add method changes only its own
	 * field.
	 */
	public void addNbBb(float nbBb) {
		this.nbBb += nbBb;
	}

	public float getNbBbEv() {
		return nbBbEv;
	}

	public void setNbBbEv(float nbBbEv) {
		this.nbBbEv = nbBbEv;
	}

	public void addNbBbEv(float nbBb) {
		this.nbBbEv += nbBb;
	}

	public float getRake() {
		return rake;
	}

	public void setRake(float rake) {
		this.rake = rake;
	}

	/**
	 * Rake is summed like the gains but kept apart from them, and getRoi does not use it.
	 */
	public void addRake(float rake) {
		this.rake += rake;
	}

	public boolean isRealGame() {
		return realGame;
	}

	public void setRealGame(boolean realGame) {
		this.realGame = realGame;
	}

}
