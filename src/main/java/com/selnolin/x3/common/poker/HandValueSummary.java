/*
 * Classifies the poker hand made by a set of board cards and two hole cards, and turns it into
 * numeric ranks where smaller means stronger. The board constructor fills per-value counts,
 * per-suit value lists, card numbers and a value list. addCards then adds the hole cards to those
 * same tables, and calculValueOfHand reads them to set the category in value and the deciding
 * values in the highCard, flushHighCard and straightCard fields. The public entry points run these
 * two steps in that order, check for a straight flush when both a flush and a straight are found,
 * and map the result to a coarse class or a band rank. Hole cards are only ever added to the
 * tables, never taken out, and getHandRank reads whatever the last evaluation left.
 */
package com.selnolin.x3.common.poker;

import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class HandValueSummary implements StatisticVariables,FilterVariables 
{
	/**
	 * Hand categories in ascending strength, stored in value. calculValueOfHand sets HIGH through
	 * FOUR_OF_KING; only the straight flush checks in the public methods set STRAIGHT_FLUSH.
	 */
	public static final int HIGH = 0;
	public static final int ONE_PAIR = 1;
	public static final int TWO_PAIR = 2;
	public static final int THREE_OF_KING = 3;
	public static final int STRAIGHT = 4;
	public static final int FLUSH = 5;
	public static final int FULL = 6;
	public static final int FOUR_OF_KING = 7;
	public static final int STRAIGHT_FLUSH = 8;
	

	/**
	 * Values of hole cards that are in the flush suit and at least as high as its fifth-highest
	 * card, larger value first; 0 when no hole card plays in the flush.
	 */
	private int flushHighCard1 = 0;
	private int flushHighCard2 = 0;
	/**
	 * Set by the straight scan to the value just below the top card of the last run found, e.g. 8
	 * for 5-6-7-8-9 and 4 for the wheel, where the ace counts as 1.
	 */
	private int straightCard = 0;
	private int value;
	/**
	 * Meaning depends on the category: highCard1 holds the rank of the pair, trips or quads (or
	 * the top pair or trips of a full house), highCard2 the second pair, the full house pair or
	 * the first kicker, and highCard3 a further kicker. High-card and one-pair kickers are
	 * recorded only when they come from a hole card, so 0 means none played.
	 */
	private int highCard1 = 0;
	private int highCard2 = 0;
	private int highCard3 = 0;
	
	private List<PokerCard> boardCards = new ArrayList<PokerCard>();
	/**
	 * Card numbers of the board only, so every scan over it is paired with a separate pass over
	 * the hole cards.
	 */
	private List<Integer> cardNums = new ArrayList<Integer>();
	/**
	 * Card values per suit, keyed by colour codes 1 to 4; a getColor result outside these keys has
	 * no list.
	 */
	private Hashtable<Integer,List<Integer>> colors_numbers = new Hashtable<Integer,List<Integer>>();
	/**
	 * How often each card value occurs among board and hole cards; pairs, trips and quads are
	 * derived from it.
	 */
	private Hashtable<Integer,Integer> numberOccurences;
	/**
	 * All card values, board and hole, plus a 1 when an ace is present; the straight scans sort it
	 * in place.
	 */
	private List<Integer> listSort;
	private boolean isFlush = false;
	private boolean isPair = false;
	private boolean isTwoPairs = false;
	private boolean isThreeOfAKind = false;
	private boolean isFull = false;
	private boolean isFourOfAKind = false;
	private boolean isStraight = false;
	
	public static final int NB_TEST_POURCENT = 20;
	

	/**
	 * Starts with an empty board; the four suit lists must exist before addCards adds hole cards
	 * to them.
	 */
	public HandValueSummary()
	{		
		colors_numbers.put(1, new ArrayList<Integer>());
		colors_numbers.put(4, new ArrayList<Integer>());
		colors_numbers.put(2, new ArrayList<Integer>());
		colors_numbers.put(3, new ArrayList<Integer>());
		cardNums = new ArrayList<Integer>();
		numberOccurences = new Hashtable<Integer,Integer>();
		listSort = new ArrayList<Integer>();
	}
	
	/**
	 * Returns the largest value, or 0 for an empty list; sorts the caller's list in place as a
	 * side effect.
	 */
	private int getHighValueOf(List<Integer> values)
	{
		if (values.size() == 0)
		{
			return 0;
		}
		Collections.sort(values);
		return values.get(values.size()-1);
	}
	
/**
 * 
 * @param startingCards the hole cards
 * @param isRiver true when the board is complete, so draws are not counted
 * @return	integer corresponding of the rank
 * 
 * 		2	:	STRAIGHT FLUSH, QUADS or FULL HOUSE
 * 		3	:	FLUSH
 * 		4	:	STRAIGHT
 * 		5	:	TRIPS
 * 		6	:	TWO PAIRS
 * 		7	:	OVERPAIR
 * 		8	:	TOP PAIR made with a hole card
 * 		10	:	OTHER PAIR with a hole card or pocket pair
 * 		11	:	FLUSH DRAW
 * 		12	:	OPEN-ENDED STRAIGHT DRAW
 * 		13	:	OTHER STRAIGHT DRAW
 * 		14	:	2 OVERCARDS
 * 		15	:	1 OVERCARD
 * 		16	:	GARBAGE
 * 		-1	:	less than two starting cards
 * 
 */
	public int getHandRankSummary(List<PokerCard> startingCards,boolean isRiver)
	{
		// Resets the result fields and merges the hole cards into the board tables; index 1 is
		// read below, so two hole cards are required.
		addCards(startingCards);
		
		int valueOfPair = 0;
		if (startingCards.get(0).getValueFrom2To14()==startingCards.get(1).getValueFrom2To14())
		{
			valueOfPair = startingCards.get(0).getValueFrom2To14();
		}
		
		calculValueOfHand(startingCards);
		// A flush and a straight found separately may use different cards, so the combined cards
		// are checked for five in a row on getNumForStraightFlush numbers, with each ace also
		// entered 13 lower so it can start a run below the two.
		if (isFlush && isStraight)
		{
			List<Integer> num_ = new ArrayList<Integer>();

			for (Iterator iter = cardNums.iterator(); iter.hasNext();)
			{
				PokerCard card = new PokerCard(((Integer) iter.next()).intValue());
				num_.add(card.getNumForStraightFlush());
				if (card.getValueFrom2To14()==14)
				{
					num_.add(card.getNumForStraightFlush()-13);
				}
			}
			for (Iterator iter = startingCards.iterator(); iter.hasNext();)
			{
				PokerCard card = ((PokerCard) iter.next());
				num_.add(card.getNumForStraightFlush());
				if (card.getValueFrom2To14()==14)
				{
					num_.add(card.getNumForStraightFlush()-13);
				}
			}	
			Collections.sort(num_);
			// Four consecutive +1 steps mean five in a row; any other step, a repeated number
			// included, resets the count.
			int nbConnectors = 0;
			for (int i=0 ;i<num_.size()-1;i++)
			{
				if (num_.get(i)+1 == num_.get(i+1))
				{
					nbConnectors++;
					if (nbConnectors>=4)				
					{
						this.value = HandValueSummary.STRAIGHT_FLUSH;			
						return 2;
					}
				}
				else
				{
					nbConnectors = 0;
				}
			}		
		}
		
		// Made hands map to coarse classes, lower being stronger. HIGH, and a pair that uses no
		// hole card, fall through to the draw checks.
		if (value == HandValueSummary.THREE_OF_KING)
		{
			return 5;
		}
		else if (value == HandValueSummary.TWO_PAIR)
		{
			return 6;
		}
		else if (value == HandValueSummary.STRAIGHT)
		{
			return 4;
		}
		else if (value == HandValueSummary.FLUSH)
		{
			return 3;
		}
		else if (value == HandValueSummary.STRAIGHT_FLUSH || value == HandValueSummary.FOUR_OF_KING || value == HandValueSummary.FULL)
		{
			return 2;
		}
		else if (value == HandValueSummary.ONE_PAIR)
		{
			// highCard1 is reused for the highest board value, overwriting the pair rank set by
			// calculValueOfHand.
			highCard1 = 0;
			for (Iterator iterator = boardCards.iterator(); iterator.hasNext();)
			{
				int c = ((PokerCard) iterator.next()).getValueFrom2To14();
				if (c>highCard1)
				{
					highCard1 = c;
				}
			}
			// A pocket pair above every board card is an overpair, e.g. queens on J-8-3; a pocket
			// pair below the top board card gives 10.
			if (highCard1<valueOfPair)
			{
				return 7;
			}
			else if (valueOfPair != 0)
			{
				return 10;
			}
			else
			{
				int biggestCard = 0;
				List<PokerCard> cards = new ArrayList<PokerCard>();
				for (Iterator iter = cardNums.iterator(); iter.hasNext();)
				{
					int num = ((Integer) iter.next()).intValue();
					PokerCard card = new PokerCard(num);
					cards.add(card);
					if (biggestCard < card.getValueFrom2To14())
					{
						biggestCard = card.getValueFrom2To14();
					}
				}
				
				boolean pairWithHoleCard = false;
				for (int i=0;i<cards.size();i++)
				{
					int cardValue = cards.get(i).getValueFrom2To14();
					for (Iterator iterator = startingCards.iterator(); iterator.hasNext();)
					{
						PokerCard holeCard = (PokerCard)iterator.next();
						if (holeCard.getValueFrom2To14() == cardValue)
						{
							// A hole card matching the highest board value is top pair and returns
							// at once, e.g. K-7 on K-9-4; a match on a lower board card only sets
							// pairWithHoleCard.
							if (cardValue == biggestCard)
							{
								return 8;
							}
							pairWithHoleCard = true;
						}
					}
				}
				// Past this point the pair is on the board alone and the hand is scored like an
				// unpaired one.
				if (pairWithHoleCard)
				{
					return 10;
				}
			}
		}

		// straight8Draw is an open-ended draw, straight4Draw any other straight draw, and the
		// flush flags a four-card flush using both hole cards or one.
		boolean straight4Draw = false;
		boolean straight8Draw = false;
		boolean flush2PLUS2 = false;
		boolean flush3PLUS1 = false;
		
		// Flush draw
		if (startingCards.size()>1)
		{
			int colorC1 = startingCards.get(0).getColor();
			int colorC2 = startingCards.get(1).getColor();
			
			// Exactly four cards of the hole cards' suit make a flush draw; five or more would
			// already rank as a flush or better and have returned above.
			if (colorC1 == colorC2)
			{
				if (colors_numbers.get(colorC1).size()==4)
				{
					flush2PLUS2 = true;
				}
			}
			else
			{
				// With unsuited hole cards, either hole card's suit reaching four counts as a
				// three-plus-one flush draw.
				if (colors_numbers.get(colorC1).size()==4)
				{
					flush3PLUS1 = true;
				}
				if  (colors_numbers.get(colorC2).size()==4)
				{
					flush3PLUS1 = true;
				}
			}
		
			int nbConnectors = 0;
			// joker marks that one gap of two has been bridged; once set it stays set for the rest
			// of the scan, so later runs of three steps only set straight4Draw.
			boolean joker = false;
			
			Collections.sort(listSort);
			for (int i=0;i<listSort.size()-1;i++)
			{
				int cardNum = listSort.get(i);
				int cardNumNext = listSort.get(i+1);
				
				if(cardNum +1 == cardNumNext || (cardNumNext == 1 && cardNum ==13))
				{
					nbConnectors++;
					if (nbConnectors>=3 && !joker)
					{
						// Three unbroken steps are four in a row; the run is open-ended only when
						// cardNum is above 3 and the next value below 14, e.g. 5-6-7-8, while
						// A-2-3-4 with the ace as 1 or J-Q-K-A gives straight4Draw.
						if (cardNum>3 && cardNumNext<14)
						{
							straight8Draw = true;
						}
						else
						{
							straight4Draw = true;
						}
					}
					else if (nbConnectors>=3 && joker)
					{
						straight4Draw = true;
					}
				}
				else if (cardNum != cardNumNext)
				{
					// Reached only for distinct values, so a repeat neither counts nor resets:
					// 7-8-8-9 still links. A gap of two is bridged once and counts as a step, e.g.
					// 5-7-8-9 reaches three steps with joker set.
					if ((!joker&&cardNum +2 == cardNumNext) || (cardNumNext == 1 && cardNum ==12))
					{
						joker = true;
						nbConnectors++;
					}
					else
					{
						nbConnectors = 0;
					}
				}
			}
			// Draws and overcards before the river
			if (!isRiver)
			{
				// Draws and overcards are scored only with cards to come; on the river everything
				// not returned above gives 16.
				if (flush2PLUS2 || flush3PLUS1)
				{
					return 11;
				}
				else if (straight8Draw)
				{
					return 12;
				}
				else if (straight4Draw)
				{
					return 13;
				}			
				// Highest board value; each hole card above it is an overcard.
				int biggestCard = 0;
				
				for (Iterator iter = cardNums.iterator(); iter.hasNext();)
				{
					int num = ((Integer) iter.next()).intValue();
					PokerCard card = new PokerCard(num);
					if (biggestCard < card.getValueFrom2To14())
					{
						biggestCard = card.getValueFrom2To14();
					}
				}
				
				// E.g. A-K on Q-9-4 gives 14 and A-5 on the same board gives 15.
				if (startingCards.get(0).getValueFrom2To14()>biggestCard && startingCards.get(1).getValueFrom2To14()>biggestCard)
				{
					return 14;
				}
				else if (startingCards.get(0).getValueFrom2To14()>biggestCard || startingCards.get(1).getValueFrom2To14()>biggestCard)
				{
					return 15;
				}
			}
			return 16;
		}
		
		
		return -1;
	}
	/**
	 * A second rank scale read from the fields of the last evaluation: each category starts at its
	 * own offset and subtracts deciding card values, so higher cards give smaller numbers.
	 */
	public int getHandRank()
	{
		if (value == HandValueSummary.STRAIGHT_FLUSH)
		{
			return 14-highCard1;
		}
		else if (value == HandValueSummary.FOUR_OF_KING)
		{
			// A highCard1 of 1 scores like quad aces: 25-14 also gives 11; values 2 to 14 give 23
			// down to 11.
			if (highCard1 == 1)
			{
				return 11;
			}
			else
			{
				return 25-highCard1;
			}
		}
		else if (value == HandValueSummary.FULL)
		{
			// Raising a pair value below the trips value by one makes the twelve possible pairs
			// span consecutive numbers, e.g. kings full of queens: highCard2 12 becomes 13,
			// (14-13)*12+(37-13)=36.
			if (highCard1 > highCard2)
			{
				highCard2 ++;
			}
			return (14-highCard1)*12+(37-highCard2);
		}
		else if (value == HandValueSummary.FLUSH)
		{
			// Takes the first suit with five or more values in Hashtable key order and scores by
			// its highest value; if none is found the high-card formula at the end is used.
			for (Iterator iterator = colors_numbers.keySet().iterator(); iterator.hasNext();)
			{
				int color = ((Integer) iterator.next()).intValue();
				if (colors_numbers.get(color).size()>4)
				{
					return 206-12-getHighValueOf(colors_numbers.get(color));
				}
			}
			
		}
		else if (value == HandValueSummary.STRAIGHT)
		{
			return 215-12-highCard1;
		}
		else if (value == HandValueSummary.THREE_OF_KING)
		{
			return 225-12-highCard1;
		}
		else if (value == HandValueSummary.TWO_PAIR)
		{
			// Same shift as the full house: a lower pair below the top pair moves up by one.
			if (highCard1 > highCard2)
			{
				highCard2 ++;
			}
			
			// Adds i-1 for each value i from highCard1 to 13, giving each top pair its own block.
			// E.g. aces over kings: no passes, 212+14-1-14-1=210; kings over queens: one pass adds
			// 12, 224+13-1-13-1=222.
			int twoPaireMax = 212;
			for (int i=highCard1;i<14;i++)
			{
				twoPaireMax = twoPaireMax + (i-1);
			}
			return twoPaireMax + highCard1 - 1 - highCard2 - 1;
		}
		else if (value == HandValueSummary.ONE_PAIR)
		{
			return 317-13-highCard1;
		}
		// High card, and a flush whose suit list was not found above: 317 minus the highest value
		// in listSort.
		return 317-getHighValueOf(listSort);
	}
	/**
	 * Band rank where smaller is stronger: bases 20 quads, 220 full house, 450 flush, 650
	 * straight, 670 trips, 4000 two pair, 7500 one pair and 11000 high card, plus weighted
	 * distances of the deciding values from 14. It first checks for a straight flush itself, with
	 * cardsToRemove as the hole cards in that check.
	 */
	public int getCompletHandRankPlus(List<PokerCard> cardsToRemove)
	{		
		int completHandRank = 0;
		if (isFlush && isStraight)
		{
			List<Integer> num_ = new ArrayList<Integer>();

			for (Iterator iter = cardNums.iterator(); iter.hasNext();)
			{
				int num = ((Integer) iter.next()).intValue();
				PokerCard card = new PokerCard(num);
				num_.add(card.getNumForStraightFlush());
				if (card.getValueFrom2To14()==14)
				{
					num_.add(card.getNumForStraightFlush()-13);
				}
			}
			for (Iterator iter = cardsToRemove.iterator(); iter.hasNext();)
			{
				PokerCard card = ((PokerCard) iter.next());
				num_.add(card.getNumForStraightFlush());
				if (card.getValueFrom2To14()==14)
				{
					num_.add(card.getNumForStraightFlush()-13);
				}
			}	
			Collections.sort(num_);
			int nbConnectors = 0;
			for (int i=0 ;i<num_.size()-1;i++)
			{
				if (num_.get(i)+1 == num_.get(i+1))
				{
					nbConnectors++;
					if (nbConnectors>=4)				
					{
						// Four +1 steps mean five in a row. highCard1 takes the rank of the
						// top card of the run, and a later run overwrites it.
						this.setHighCard1(num_.get(i + 1) % 100);
						value = HandValueSummary.STRAIGHT_FLUSH;			
					}
				}
				else
				{
					nbConnectors = 0;
				}
			}		
		}
		// With values 2 to 14 and unset kickers 0, each band from four of a kind down stays below
		// the next base, e.g. trips at most 670+200*12+13*14+14=3266 and one pair at most 10096.
		if (value == HandValueSummary.STRAIGHT_FLUSH)
		{
			completHandRank = 14-highCard1;
		}
		else if (value == HandValueSummary.FOUR_OF_KING)
		{
			// E.g. quad nines with a king kicker: 20+13*5+1=86.
			completHandRank = 20;
			completHandRank += 13*(14-highCard1);
			completHandRank+= 14-highCard2;
		}
		else if (value == HandValueSummary.FULL)
		{
			completHandRank = 220;
			completHandRank += 13*(14-highCard1);
			completHandRank+= 14-highCard2;
		}
		else if (value == HandValueSummary.FLUSH)
		{
			// Only hole cards that play in the flush move the score, so a flush made entirely on
			// the board gives 450+182+14=646.
			completHandRank = 450;
			completHandRank += 13*(14-flushHighCard1);
			completHandRank+= 14-flushHighCard2;
		}
		else if (value == HandValueSummary.STRAIGHT)
		{
			completHandRank = 650;
			completHandRank+= 14-straightCard;
		}
		else if (value == HandValueSummary.THREE_OF_KING)
		{
			completHandRank = 670;
			completHandRank += 200*(14-highCard1);
			completHandRank += 13*(14-highCard2);
			completHandRank+= 14-highCard3;
		}
		else if (value == HandValueSummary.TWO_PAIR)
		{
			completHandRank = 4000;
			completHandRank += 200*(14-highCard1);
			completHandRank += 13*(14-highCard2);
			completHandRank+= 14-highCard3;			
		}
		else if (value == HandValueSummary.ONE_PAIR)
		{
			// E.g. aces with only a hole king among the kickers: 7500+0+13+14=7527.
			completHandRank = 7500;
			completHandRank += 200*(14-highCard1);
			completHandRank += 13*(14-highCard2);
			completHandRank+= 14-highCard3;
		}
		else
		{
			// Only hole values kept by calculValueOfHand count, e.g. A-Q both playing:
			// 11000+0+2=11002.
			completHandRank = 11000;
			completHandRank += 13*(14-highCard1);
			completHandRank+= 14-highCard2;
		}
		return completHandRank;
	}
	
	
	/**
	 * Same bands as getCompletHandRankPlus without its straight flush check; cardsToRemove is not
	 * read, and STRAIGHT_FLUSH scores only when the caller has already set value to it, as
	 * addStartingHand does.
	 */
	public int getCompletHandRank(List<PokerCard> cardsToRemove)
	{		
		int completHandRank = 0;
		if (value == HandValueSummary.STRAIGHT_FLUSH)
		{
			completHandRank = 14-highCard1;
		}
		else if (value == HandValueSummary.FOUR_OF_KING)
		{
			completHandRank = 20;
			completHandRank += 13*(14-highCard1);
			completHandRank+= 14-highCard2;
		}
		else if (value == HandValueSummary.FULL)
		{
			completHandRank = 220;
			completHandRank += 13*(14-highCard1);
			completHandRank+= 14-highCard2;
		}
		else if (value == HandValueSummary.FLUSH)
		{
			completHandRank = 450;
			completHandRank += 13*(14-flushHighCard1);
			completHandRank+= 14-flushHighCard2;
		}
		else if (value == HandValueSummary.STRAIGHT)
		{
			completHandRank = 650;
			completHandRank+= 14-straightCard;
		}
		else if (value == HandValueSummary.THREE_OF_KING)
		{
			completHandRank = 670;
			completHandRank += 200*(14-highCard1);
			completHandRank += 13*(14-highCard2);
			completHandRank+= 14-highCard3;
		}
		else if (value == HandValueSummary.TWO_PAIR)
		{
			completHandRank = 4000;
			completHandRank += 200*(14-highCard1);
			completHandRank += 13*(14-highCard2);
			completHandRank+= 14-highCard3;			
		}
		else if (value == HandValueSummary.ONE_PAIR)
		{
			completHandRank = 7500;
			completHandRank += 200*(14-highCard1);
			completHandRank += 13*(14-highCard2);
			completHandRank+= 14-highCard3;
		}
		else
		{
			completHandRank = 11000;
			completHandRank += 13*(14-highCard1);
			completHandRank+= 14-highCard2;
		}
		return completHandRank;
	}
	/**
	 * Sorts the suit values in place and returns the fifth-highest, the lowest card of the best
	 * five-card flush; needs at least five entries.
	 */
	private int getBottomValueOfFlush(List<Integer> valueOfCards)
	{
		Collections.sort(valueOfCards);
		return valueOfCards.get(valueOfCards.size()-5);
	}
	

	/**
	 * Keeps the caller's list rather than a copy and fills every table from the board cards.
	 */
	public HandValueSummary(List<PokerCard> boardCards)
	{
		this.boardCards = boardCards;
		
		numberOccurences = new Hashtable<Integer,Integer>();
		listSort = new ArrayList<Integer>();
	
		colors_numbers.put(1, new ArrayList<Integer>());
		colors_numbers.put(4, new ArrayList<Integer>());
		colors_numbers.put(2, new ArrayList<Integer>());
		colors_numbers.put(3, new ArrayList<Integer>());
		
		for (int i=0;i<boardCards.size();i++)
		{
			PokerCard card = boardCards.get(i);
			int number = card.getValueFrom2To14() ;
			cardNums.add(card.getNum());
			listSort.add(number);
			int color = card.getColor();
			if(numberOccurences.containsKey(number))
			{
				numberOccurences.put(number,numberOccurences.get(number)+1); 
			}
			else
			{
				numberOccurences.put(number,1); 
			}
			// getColor must return one of the four keys put above, or get yields no list here.
			colors_numbers.get(color).add(number);
		}
	}	
	
	/**
	 * Clears the result fields from any earlier evaluation, while the tables keep their earlier
	 * contents and gain these cards.
	 */
	private void addCards(List<PokerCard> _startingCards)
	{
		isPair = false;
		isTwoPairs = false;
		isThreeOfAKind = false;
		isStraight = false;
		isFlush = false;
		isFull = false;
		isFourOfAKind = false;
		flushHighCard1 = 0;
		flushHighCard2 = 0;
		straightCard = 0;
		setHighCard1(0);
		highCard2 = 0;
		highCard3 = 0;
		value = HandValueSummary.HIGH;
		
		for (Iterator it = _startingCards.iterator(); it.hasNext();)
		{
			PokerCard card = (PokerCard) it.next();
			int number = card.getValueFrom2To14();
			int color = card.getColor();
			if(numberOccurences.containsKey(number))
			{
				numberOccurences.put(number,numberOccurences.get(number)+1); 
			}
			else
			{
				numberOccurences.put(number,1); 
			}
			colors_numbers.get(color).add(number);
		}		
		for (int i=0;i<_startingCards.size();i++)
		{
			PokerCard card = _startingCards.get(i);
			listSort.add(card.getValueFrom2To14());
		}
		
		// A 1 is appended when an ace is present so the straight scans see A-2-3-4-5; each call
		// that finds 14 appends another.
		if (listSort.contains(14))
		{
			listSort.add(1);
		}

	}
	/*
	 * returns 0 in case of exception
	 */
	public int  addStartingHandPlus(List<PokerCard> _startingCards)
	{
		// Any exception, such as an index error with fewer than two hole cards, becomes 0.
		try
		{
			addCards(_startingCards);
			calculValueOfHand(_startingCards);
			return getCompletHandRankPlus(_startingCards);
		}
		catch (Exception e)
		{
			return 0;			
		}
	}
	
	/*
	 * returns 0 in case of exception
	 */
	public int addStartingHand(List<PokerCard> _startingCards)
	{
		try
		{
			addCards(_startingCards);
			
			calculValueOfHand(_startingCards);
			
			// Same straight flush check as getCompletHandRankPlus, run inline before scoring.
			if (isFlush && isStraight)
				{
				
			
					List<Integer> num_ = new ArrayList<Integer>();
	
					for (Iterator iter = cardNums.iterator(); iter.hasNext();)
					{
						int num = ((Integer) iter.next()).intValue();
						PokerCard card = new PokerCard(num);
						num_.add(card.getNumForStraightFlush());
						if (card.getValueFrom2To14()==14)
						{
							num_.add(card.getNumForStraightFlush()-13);
						}
					}
					
					for (Iterator iter = _startingCards.iterator(); iter.hasNext();)
					{
						PokerCard card = ((PokerCard) iter.next());
						num_.add(card.getNumForStraightFlush());
						if (card.getValueFrom2To14()==14)
						{
							num_.add(card.getNumForStraightFlush()-13);
						}
					}	
				
					Collections.sort(num_);
					int nbConnectors = 0;
					for (int i=0 ;i<num_.size()-1;i++)
					{
						if (num_.get(i)+1 == num_.get(i+1))
						{
							nbConnectors++;
							if (nbConnectors>=4)				
							{
								this.setHighCard1(num_.get(i + 1) % 100);
								value = HandValueSummary.STRAIGHT_FLUSH;			
							}
						}
						else
						{
							nbConnectors = 0;
						}
						
					}		
				}
			
			return getCompletHandRank(_startingCards);
		}
		catch (Exception e)
		{
			return 0;			
		}
	}
		

	public int getHighCard1()
	{
		return highCard1;
	}	
	public void setHighCard1(int highCard1)
	{
		this.highCard1 = highCard1;
	}
	

				
	/**
	 * Keys are visited in Hashtable order, not by value, so each branch compares with what earlier
	 * keys stored rather than assuming the higher rank comes first. Requires at least two hole
	 * cards.
	 */
	private void calculValueOfHand(List<PokerCard> _startingCards)
	{
		// Hole-card values, used to tell which kickers come from the hole.
		int value1 = _startingCards.get(0).getValueFrom2To14();
		int value2 = _startingCards.get(1).getValueFrom2To14();

		/*
			 * occurrence counts in the hash table are between 1 and 4
			 */
			
			Enumeration<Integer> it = numberOccurences.keys();
			while(it.hasMoreElements())
			{
				int card = it.nextElement().intValue();
				int occurrence = numberOccurences.get(card).intValue();
				if (occurrence == 2)
				{
					// A pair after a full house keeps the larger pair; a pair after trips
					// completes a full house.
					if (isFull)
					{
						if (card > highCard2)
						highCard2 = card;
					}
					else if (isThreeOfAKind)
					{
						highCard2 = card;
						isFull = true;
					}
					else if (isTwoPairs)
					{
						// third pair: find the best kicker
						int sevensCard = 0;
						// A third pair among seven cards leaves one single card; sevensCard takes
						// it from the board, or from a hole card when that card is the single.
						for (Iterator iter = cardNums.iterator(); iter.hasNext();)
						{
							int currentNum = ((Integer) iter.next()).intValue();
							int currentValue = new PokerCard(currentNum).getValueFrom2To14(); 
							if (currentValue != card && currentValue!=highCard1 && currentValue!=highCard2)
							{
								sevensCard = currentValue;
								break;
							}						
						}
						if (value1!=card && value1!=highCard1 && value1!=highCard2)
						{
							sevensCard = value1;
						}
						else if (value2!=card && value2!=highCard1 && value2!=highCard2)
						{
							sevensCard = value2;
						}
						
						// Keeps the two highest pairs in highCard1 and highCard2; the lowest
						// pair's rank goes to highCard3 and then competes with the single for the
						// kicker, e.g. pairs K, 9, 5 and a single 7 give K, 9 and 7.
						if (highCard1 < card)
						{
							highCard3 = highCard2;
							highCard2 = highCard1;
							setHighCard1(card);
						}
						else if (highCard2 < card)
						{
							highCard3 = highCard2;
							highCard2 = card;
						}
						else
						{
							highCard3 = card;
						}	
						if (sevensCard > highCard3)
						{
							highCard3 = sevensCard;
						}	
					}
					else if (isPair)
					{
						if (highCard1 > card)
						{
							highCard2 = card;
						}
						else
						{
							highCard2 = highCard1;
							setHighCard1(card);
						}
						isTwoPairs = true;
						// With exactly two pairs among seven cards three values remain and the
						// largest is the kicker; with other counts highCard3 keeps its earlier
						// value.
						List<Integer> restOfCards = new ArrayList<Integer>();
						for (Iterator iter = cardNums.iterator(); iter.hasNext();)
						{
							int currentNum = ((Integer) iter.next()).intValue();
							int currentValue = new PokerCard(currentNum).getValueFrom2To14(); 
							if (currentValue != highCard1 && currentValue!=highCard2)
							{
								restOfCards.add(currentValue);
							}
						}
						for (Iterator iter = _startingCards.iterator(); iter.hasNext();)
						{
							PokerCard currentCard = (PokerCard) iter.next();
							int currentValue = currentCard.getValueFrom2To14(); 
							if (currentValue != highCard1 && currentValue!=highCard2)
							{
								restOfCards.add(currentValue);
							}
						}
						if (restOfCards.size() == 3)
						{
							Collections.sort(restOfCards);
							highCard3 = restOfCards.get(2);
						}
					}
					else if (isFourOfAKind)
					{
						// already kicker found
					}
					else
					{
						// pair found
						setHighCard1(card);
								
						// First pair: kickers are stored only when they are hole values among the
						// top three others, e.g. hole A-7 on A-K-9-4-2 sets highCard2 to 7 and
						// leaves highCard3 at 0.
						isPair = true;
						List<Integer> restOfCards = new ArrayList<Integer>();
						for (Iterator iter = cardNums.iterator(); iter.hasNext();)
						{
							PokerCard currentCard = new PokerCard(((Integer) iter.next()).intValue());
							if (currentCard.getValueFrom2To14() != card)
							{
								restOfCards.add(currentCard.getValueFrom2To14());
							}
						}
						
						if (value1 != card)
						{
							restOfCards.add(value1);
						}
						if (value2 != card)
						{
							restOfCards.add(value2);
						}
						if (restOfCards.size() == 5)
						{
							Collections.sort(restOfCards);
							// These locals shadow the fields; only this.highCard2 and
							// this.highCard3 change here.
							int highCard1,highCard2,highCard3;
							highCard1 = restOfCards.get(4);
							highCard2 = restOfCards.get(3);
							highCard3 = restOfCards.get(2);
							if (highCard1 == value1 || highCard1 == value2) 
							{
								this.highCard2 = highCard1;
								if (highCard2 == value1 || highCard2 == value2) 
								{
									this.highCard3 = highCard2;
								}
								else if (highCard3 == value1 || highCard3 == value2) 
								{
									this.highCard3 = highCard3;
								}
							}
							else if (highCard2 == value1 || highCard2 == value2) 
							{
								this.highCard2 = highCard2;
								if (highCard3 == value1 || highCard3 == value2) 
								{
									this.highCard3 = highCard3;
								}
							}
							else if (highCard3 == value1 || highCard3 == value2) 
							{
								this.highCard2 = highCard3;
							}
						
							
						}
						
					}
				}
				else if (occurrence == 3)
				{
					// Trips after trips or after a pair make a full house, with the higher trips
					// or the trips rank in highCard1.
					if (isThreeOfAKind)
					{
						if (highCard1 > card)
						{
							highCard2 = card;
						}
						else
						{
							highCard2 = highCard1;
							setHighCard1(card);
						}
						isFull = true;
					}
					else if (isPair || isTwoPairs)
					{
						highCard2 = highCard1;
						setHighCard1(card);
						isFull = true;
						isTwoPairs = false;
						isPair = false;
					}
					else if (isFourOfAKind)
					{
					}
					else
					{
						// Plain trips: the two highest of the other four values, from board or
						// hole, become kickers.
						isThreeOfAKind = true;
						setHighCard1(card);
						List<Integer> restOfCards = new ArrayList<Integer>();
						for (Iterator iter = cardNums.iterator(); iter.hasNext();)
						{
							PokerCard currentCard = new PokerCard(((Integer) iter.next()).intValue());
							if (currentCard.getValueFrom2To14() != card)
							{
								restOfCards.add(currentCard.getValueFrom2To14());
							}
						}
						for (Iterator iter = _startingCards.iterator(); iter.hasNext();)
						{
							PokerCard currentCard = (PokerCard) iter.next();
							if (currentCard.getValueFrom2To14() != card)
							{
								restOfCards.add(currentCard.getValueFrom2To14());
							}
						}
						if (restOfCards.size() == 4)
						{
							Collections.sort(restOfCards);
							highCard3 = restOfCards.get(2);
							highCard2 = restOfCards.get(3);
						}
					}
						
						
				}
				else if (occurrence == 4)
				{
						// Quads take highCard1 whatever was found before and the highest other
						// value becomes the kicker; later pairs or trips leave them unchanged.
						setHighCard1(card);
			
						List<Integer> restOfCards = new ArrayList<Integer>();
						for (Iterator iter = cardNums.iterator(); iter.hasNext();)
						{
							PokerCard currentCard = new PokerCard(((Integer) iter.next()).intValue());
							if (currentCard.getValueFrom2To14() != card)
							{
								restOfCards.add(currentCard.getValueFrom2To14());
							}
						}
						
						for (Iterator iter = _startingCards.iterator(); iter.hasNext();)
						{
							PokerCard currentCard = (PokerCard) iter.next();
							if (currentCard.getValueFrom2To14() != card)
							{
								restOfCards.add(currentCard.getValueFrom2To14());
							}
						}
						highCard2 = getHighValueOf(restOfCards);
						isFourOfAKind = true;
					}
			}
			
			for (Iterator itColor = colors_numbers.keySet().iterator(); itColor.hasNext();)
			{
				int color = ((Integer) itColor.next()).intValue();
				List<Integer> values = colors_numbers.get(color);
				
				if(values.size()>4)
				{
					isFlush = true;
					boolean flushWithHoleCard1 = false;
					boolean flushWithHoleCard2 = false;
					if (_startingCards.get(0).getColor() == color)
					{
						value1 = _startingCards.get(0).getValueFrom2To14();
						flushWithHoleCard1 = true;
					}
					if (_startingCards.get(1).getColor() == color)
					{
						value2 = _startingCards.get(1).getValueFrom2To14();
						flushWithHoleCard2 = true;
					}
					// Hole cards count only when in the suit and at least the fifth-highest value,
					// e.g. suit values A-J-9-6-4-2 with the 2 in hand: the bottom is 4, so the 2
					// is not recorded.
					int bottomValue = getBottomValueOfFlush(values);
					if (flushWithHoleCard1 &&value1 != -1 && value1>= bottomValue)
					{
						flushHighCard1 = value1;
					}
					if (flushWithHoleCard2 &&value2 != -1 && value2>=bottomValue)
					{
						if (value2 > flushHighCard1)
						{
							flushHighCard2 = flushHighCard1;
							flushHighCard1 = value2;
						}
						else
						{
							flushHighCard2 = value2;
						}
					}
				}				
			}
			/*
			 * straight 
			 */
			Collections.sort(listSort);
			// Counts +1 steps over sorted values, skipping equal neighbours, so four steps mean
			// five in a row.
			int nbConnectors = 0;
			for (int i=0 ;i<listSort.size()-1;i++)
			{
				if (listSort.get(i)+1 == listSort.get(i+1))
				{
					nbConnectors++;
					if (nbConnectors>=4)
					{
						straightCard = listSort.get(i);
						isStraight = true;
						
					}
				}
				else if (listSort.get(i) != listSort.get(i+1))
				{
					nbConnectors = 0;
				}
			}
			
			// Priority order: quads, full house, flush, straight, trips, two pair, pair, high
			// card; the straight flush is decided by the callers.
			if (isFourOfAKind)
			{
				value = HandValueSummary.FOUR_OF_KING;
			}
			else if (isFull)
			{
				value = HandValueSummary.FULL;
			}
			else if (isFlush)
			{
				value = HandValueSummary.FLUSH;
			}
			else if (isStraight)
			{
				value = HandValueSummary.STRAIGHT;
			}
			else if (isThreeOfAKind)
			{
				value = HandValueSummary.THREE_OF_KING;
			}
			else if (isTwoPairs)
			{
				value = HandValueSummary.TWO_PAIR;
			}
			else if (isPair)
			{
				value = HandValueSummary.ONE_PAIR;
			}
			else
			{
				value = HandValueSummary.HIGH;
				// need to make sure that one card from Startinghand is used 
				List<Integer> restOfCards = new ArrayList<Integer>();
				for (Iterator iter = cardNums.iterator(); iter.hasNext();)
				{
					PokerCard currentCard = new PokerCard(((Integer) iter.next()).intValue());
					restOfCards.add(currentCard.getValueFrom2To14());
				}
				for (Iterator iter = _startingCards.iterator(); iter.hasNext();)
				{
					PokerCard currentCard = (PokerCard) iter.next();
					restOfCards.add(currentCard.getValueFrom2To14());
				}
				// With seven cards, index 2 after sorting is the lowest of the best five, and a
				// hole card at or above it plays. E.g. hole K-4 on A-Q-9-7-3: sorted
				// 3,4,7,9,12,13,14, bottom 7, so highCard1 is 13 and highCard2 stays 0.
				if (restOfCards.size() == 7)
				{
					Collections.sort(restOfCards);
					int bottom5 = restOfCards.get(2);
					if (value1 < value2)
					{
						int temp = value2;
						value2 = value1;
						value1 = temp;
					}
					if (value2 >= bottom5)
					{
						setHighCard1(value1);
						highCard2 = value2;
					}
					else if (value1 >= bottom5)
					{
						setHighCard1(value1);
					}
				}
			}
	}
}
