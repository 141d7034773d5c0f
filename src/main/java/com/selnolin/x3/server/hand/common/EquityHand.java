/*
 * Holds a two-card hand for equity calculation, together with a HandEquityValue tally that starts
 * empty and the ranking assigned to it. fromString parses a hand from text, and toString joins the
 * cards with single spaces, trimming the leading space left by the first join.
 */
package com.selnolin.x3.server.hand.common;

import java.util.ArrayList;

public class EquityHand {
	private HandRanking ranking;
	private HandRanking initialRanking;
	private HandEquityValue value;
	private ArrayList<EquityCard> mCards = new ArrayList<EquityCard>();
    
    public EquityHand(EquityCard c1, EquityCard c2) 
    {
    	mCards.add(c1);
    	mCards.add(c2);
    	ranking = null;
    	value = new HandEquityValue();
    }
    
    public EquityCard getCard(int index){
        return mCards.get(index);
    }
    
    /**
     * Takes the first two and the last two characters as the two cards, so "AhKd" and "Ah Kd" both
     * split into "Ah" and "Kd". Anything in between is ignored, and text shorter than four
     * characters throws.
     */
    public static EquityHand fromString(String value) throws Exception {
		int length = value.length();
 
		if (length < 4)
			throw new Exception(String.format("Invalid card value: %s", value));
		
		String strCard1 = value.substring(0, 2);
		String strCard2 = value.substring(length - 2);
		 
		return new EquityHand(EquityCard.fromString(strCard1), EquityCard.fromString(strCard2));
    }
    
    @Override
    public String toString() 
	{
		String output = "";
		
		for (EquityCard card : mCards)
		{
			output = String.format("%s %s", output, card.toString());
			
		}
		
		return output.trim();
	}

	/**
	 * @return the ranking
	 */
	public HandRanking getRanking() {
		return ranking;
	}

	/**
	 * @param ranking the ranking to set
	 */
	public void setRanking(HandRanking ranking) {
		this.ranking = ranking;
		
		// A null ranking leaves initialRanking unset, so the first non-null value passed here is
		// kept while later calls only replace the current ranking.
		if (initialRanking == null)
			this.initialRanking = ranking;
	}

	/**
	 * @return the initialRanking
	 */
	public HandRanking getInitialRanking() {
		return initialRanking;
	}

	/**
	 * @return the value
	 */
	public HandEquityValue getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(HandEquityValue value) {
		this.value = value;
	}


}
