/*
 * Tallies equity over enumerated outcomes. Each outcome adds one possible hand and, when this hand
 * is among nbBests tied best hands, adds a 1/nbBests share, so a three-way tie counts as a third.
 */
package com.selnolin.x3.server.hand.common;

public class HandEquityValue 
{
	private int possibleHandsCount = 0;
	private float bestHandCount = 0;
	
	public void addPossibleHand(boolean isBestHand, int nbBests) 
	{
		possibleHandsCount++;
		
		if (isBestHand) 
			bestHandCount += 1.0f/nbBests;
	}
	
	public float getEquity() 
	{
		// Percentage of shares won: for example, 2.5 shares over 10 outcomes gives 25. Returns 0
		// before any outcome is added.
		return (possibleHandsCount == 0) ? 0 : bestHandCount * 100 / possibleHandsCount;
	}
	
	@Override
	public String toString() 
	{
		float equity = getEquity();
		
		return String.format("%f %%", equity);
	}
	
	public String toStringDetails() 
	{
		return String.format("%s (%f/%d)", toString(), bestHandCount, possibleHandsCount);
	}


}
