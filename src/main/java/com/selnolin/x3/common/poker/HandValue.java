/*
 * Scores a seven-card poker hand, the board cards plus two hole cards, as a category and as a
 * single rank number in which smaller means stronger. The board is loaded first, by the list
 * constructor or resetHandValue(List), into value counts, per-colour value lists, a list of values
 * and the raw card numbers. addStartingHandPlus then adds the two hole cards to those same
 * collections, classifies the seven cards in calculValueOfHand and turns the category and its
 * deciding cards into the rank in getCompleteHandRankPlus. Because the hole cards are added on top
 * of the board state, the board must be reloaded before each new evaluation.
 */
package com.selnolin.x3.common.poker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class HandValue {
	
	public final static int HIGH = 0; /* Aucune valeur */
	public final static int ONE_PAIR = 1; /* 1 pair */
	public final static int TWO_PAIR = 2; /* 2 pairs */
	public final static int THREE_OF_KING = 3; /* Brelan d'un meme...(exemple : dames) */
	public final static int STRAIGHT  = 4 ; /* 5 cartes avec meme Suite */
	public final static int FLUSH = 5; /* 5 cartes de meme couleur */
	public final static int FULL = 6; /* Le brelan + une pair */
	public final static int FOUR_OF_KING = 7; /* Le carre */
	public final static int STRAIGHT_FLUSH = 8; /* Suite de meme couleur */
	
	public final static int NB_TEST_POURCENT = 20;
	
	private int value ; /*Valeur de la main jouable*/
	
	/**
	 * Hole-card values that fall within the best five cards of a flush, higher first; 0 when no
	 * hole card qualifies.
	 */
	private int flushHightCard1 = 0;
	private int flushHightCard2 = 0;
	/**
	 * For a straight, the value one below its top card, set by the run scan in calculValueOfHand.
	 */
	private int straightCard = 0;
	
	/**
	 * Deciding values for the rank: hightCard1 holds the main rank (quads, trips, top pair or top
	 * hole card), then the second pair, the pair part of a full or the kickers follow; 0 means
	 * nothing counts there.
	 */
	private int hightCard1 = 0; /*profiter de la premiere carte pour le High*/
	private int hightCard2 = 0;
	private int hightCard3 = 0;
	
	/**
	 * Raw numbers of the board cards only, turned back into values with new PokerCard(num)
	 * whenever the other cards are needed.
	 */
	private List<Integer> cardNums = new ArrayList<Integer>();
	//classification couleur (codes couleur 1 a 4)
	private Hashtable<Integer, List<Integer>> colors_numbers = new Hashtable<Integer, List<Integer>>();
	//compte occurrences couplees aux valeurs
	private Hashtable<Integer, Integer> numberOccurences;
	//liste pour verifier les suites
	private List<Integer> listSort;
	
	private boolean isFlush = false;
	private boolean isPair = false;
	private boolean isTwo_pair = false;
	private boolean isThreeOfAKing = false;
	private boolean isFull = false;
	private boolean isFourOfAKing = false;
	private boolean isStraight = false;
	
	/**
	 * Colour lists exist only for keys 1 to 4, so a card of any other colour gets null from
	 * colors_numbers and the add fails.
	 */
	public HandValue() {
		colors_numbers.put(1, new ArrayList<Integer>());
		colors_numbers.put(4, new ArrayList<Integer>());
		colors_numbers.put(2, new ArrayList<Integer>());
		colors_numbers.put(3, new ArrayList<Integer>());
		numberOccurences = new Hashtable<Integer, Integer>();
		listSort = new ArrayList<Integer>();
	}
	
	/**
	 * Creates new colour lists instead of clearing the old ones, and clears the other collections
	 * and every result, leaving an empty hand.
	 */
	public void resetHandValue() {
		colors_numbers.put(1, new ArrayList<Integer>());
		colors_numbers.put(4, new ArrayList<Integer>());
		colors_numbers.put(2, new ArrayList<Integer>());
		colors_numbers.put(3, new ArrayList<Integer>());
		cardNums.clear();
		numberOccurences.clear();
		listSort.clear();
		
		this.value = HIGH;
		flushHightCard1 = 0;
		flushHightCard2 = 0;
		straightCard = 0;
		
		hightCard1 = 0;
		hightCard2 = 0;
		hightCard3 = 0;
		
		isFlush = false;
		isPair = false;
		isTwo_pair = false;
		isThreeOfAKing = false;
		isFull = false;
		isFourOfAKing = false;
		isStraight = false;
	}
	
		
		/**
		 * Sorts the given list in place and returns its largest value, or 0 for an empty list.
		 */
		private int getHightValueOf(List<Integer> _list){
			int hightValue = 0;
			if(_list.size() == 0) return hightValue;		
			Collections.sort(_list);
			hightValue =  _list.get(_list.size() - 1);
			return hightValue;
		}
		
		/**
		 * Maps the category to a rank in fixed bands, smaller being stronger: straight flush from
		 * 0, four of a kind from 20, full house from 220, flush from 450, straight from 650, three
		 * of a kind from 670, two pair from 4000, one pair from 7500 and high card from 11000.
		 * Inside a band each deciding card counts as 14 minus its value, with the first one
		 * weighted so that it outweighs all later ones.
		 */
		public int getCompleteHandRankPlus(List<PokerCard> cardsToRemove){

			int completHandRank = 0;
			
			// Both flags also hold when the flush and the straight use different cards, so a run
			// of five consecutive getNumForStraightFlush values from board and hole cards is
			// required before the category becomes STRAIGHT_FLUSH; without such a run the earlier
			// category stands.
			if(isFlush && isStraight) {
				List<Integer> nums = new ArrayList<Integer>();
				PokerCard pokerCard;
				for (Integer integer : cardNums) {
					int num = (int)integer;
					pokerCard = new PokerCard(num);
					nums.add(pokerCard.getNumForStraightFlush());
					// The ace gets a second entry 13 lower, matching the extra 1 that addCards
					// adds for the low run.
					if(pokerCard.getValueFrom2To14()==14) nums.add(pokerCard.getNumForStraightFlush()-13);
				}
				for (PokerCard pokerCard2 : cardsToRemove) {
					nums.add(pokerCard2.getNumForStraightFlush());
					if(pokerCard2.getValueFrom2To14()==14) nums.add(pokerCard2.getNumForStraightFlush()-13);
				}
				
				Collections.sort(nums);
				int nbConnectors = 0;
				// Any gap resets the count, four links mean five cards in a row, and each further
				// link moves hightCard1 up to the card ending the run, taken modulo 100.
				for (int i = 0; i < nums.size()-1; i++) {
					if(nums.get(i)+1 == nums.get(i+1)) {
						nbConnectors++;
						if (nbConnectors>=4) {
							hightCard1 = nums.get(i + 1) % 100;
							value = STRAIGHT_FLUSH;
						}
					} else {
						nbConnectors = 0;
					}
				}
			}
			
			
			if(value == STRAIGHT_FLUSH){
				completHandRank = 14 - hightCard1;
				
				return completHandRank;
			}
			else if(value == FOUR_OF_KING){
				completHandRank = 20;
				// Example: four aces with a king kicker give 20 + 0 + 1 = 21.
				completHandRank = completHandRank + (13 * (14 - hightCard1)) ;
				completHandRank = completHandRank  + (14 - hightCard2);
				
				return completHandRank;
			}
			else if(this.value == FULL){
				completHandRank = 220;
				// Example: kings full of queens give 220 + 13 + 2 = 235.
				completHandRank = completHandRank + (13 * (14 - hightCard1));
				completHandRank = completHandRank + (14 - hightCard2);
				
				return completHandRank;
			}
			else if(this.value == FLUSH){
				completHandRank = 450;
				// Only hole cards inside the flush count; with none of them both terms are 14,
				// giving 450 + 182 + 14 = 646, the weakest flush and still below the straight
				// band.
				completHandRank = completHandRank + (13 * (14 - flushHightCard1));
				completHandRank = completHandRank + (14 -flushHightCard2);
				
				return completHandRank;
			}
			else if(this.value == STRAIGHT){
				completHandRank = 650;
				// straightCard sits one below the top card, so ace-high gives 650 + 1 = 651 and
				// the five-high run, with the ace as 1, gives 650 + 10 = 660.
				completHandRank = completHandRank + (14 - this.straightCard);
				
				return completHandRank;
			}
			else if(this.value == THREE_OF_KING){
				completHandRank = 670;
				// The weight 200 exceeds the largest kicker total of 13 * 14 + 14 = 196 with zero
				// kickers, so trips of twos end at 670 + 2400 + 196 = 3266, below the two-pair
				// band.
				completHandRank = completHandRank + (200 * (14 - hightCard1));
				completHandRank = completHandRank + (13 * (14 - hightCard2));
				completHandRank = completHandRank + (14 - hightCard3);
				
				return completHandRank;
			}
			else if(this.value == TWO_PAIR){
				completHandRank = 4000;
				completHandRank = completHandRank + (200 * (14 - hightCard1));
				completHandRank = completHandRank + (13 * (14 - hightCard2));
				completHandRank = completHandRank + (14 - hightCard3);
				
				return completHandRank;
			}
			else if(this.value == ONE_PAIR){
				completHandRank = 7500;
				completHandRank = completHandRank + (200 * (14 - hightCard1));
				completHandRank = completHandRank + (13 * (14 - hightCard2));
				completHandRank = completHandRank + (14 - hightCard3);
								
				return completHandRank;
			}
			else{
				// High card uses only the two hole-card terms set at the end of calculValueOfHand.
				completHandRank = 11000;
				completHandRank = completHandRank + (13 * (14 - hightCard1));
				completHandRank = completHandRank + (14 - hightCard2);
				
				return completHandRank;
			}
		}
		
		
		/**
		 * Sorts the colour list in place and returns its fifth-highest value, the lowest card
		 * still inside the best five of that flush; callers only pass lists of five or more
		 * values.
		 */
		private int getBottomValueOfFlush(List<Integer> _listColor){
			Collections.sort(_listColor);
			int value = _listColor.get(_listColor.size() - 5);
			return value ;
		}
		
		/**
		 * Starts from resetHandValue() and then loads the board: raw numbers into cardNums, values
		 * into listSort, counts into numberOccurences and each value into its colour list.
		 */
		public void resetHandValue(List<PokerCard> _boardsCards) {
			this.resetHandValue();
			for(int i= 0;i<_boardsCards.size();i++){
				PokerCard card = _boardsCards.get(i);
				int number = card.getValueFrom2To14();
				cardNums.add(Integer.valueOf(card.getNum()));
				listSort.add(Integer.valueOf(number));
				int color = card.getColor();
				if (numberOccurences.containsKey(Integer.valueOf(number))) {
					numberOccurences.put(Integer.valueOf(number), Integer.valueOf(numberOccurences.get(Integer.valueOf(number)).intValue() + 1));
				} else {
					numberOccurences.put(Integer.valueOf(number), Integer.valueOf(1));
				}
				colors_numbers.get(Integer.valueOf(color)).add(Integer.valueOf(number));
			}
		}
		
		public HandValue(List<PokerCard> _boardsCards) {
			numberOccurences = new Hashtable<Integer, Integer>();
			listSort = new ArrayList<Integer>();
			
			colors_numbers.put(1, new ArrayList<Integer>());
			colors_numbers.put(4, new ArrayList<Integer>());
			colors_numbers.put(2, new ArrayList<Integer>());
			colors_numbers.put(3, new ArrayList<Integer>());
			
			for(int i= 0;i<_boardsCards.size();i++){
				PokerCard card = _boardsCards.get(i);
				int number = card.getValueFrom2To14();
				cardNums.add(Integer.valueOf(card.getNum()));
				listSort.add(Integer.valueOf(number));
				
				int color = card.getColor();
				
				if (numberOccurences.containsKey(Integer.valueOf(number))) {
					numberOccurences.put(Integer.valueOf(number), Integer.valueOf(numberOccurences.get(Integer.valueOf(number)).intValue() + 1));
				} else {
					numberOccurences.put(Integer.valueOf(number), Integer.valueOf(1));
				}
				colors_numbers.get(Integer.valueOf(color)).add(Integer.valueOf(number));
			}
		}
		

		/**
		 * Clears every flag and deciding card, then adds the hole cards to the counts, colour
		 * lists and listSort kept from the board, while cardNums keeps board cards only. The board
		 * collections are not cleared here, so each call must follow a fresh board load.
		 */
		private void addCards(List<PokerCard> _startingCards)
		{
			PokerCard cardI;
			int value;

			this.isPair = false;
			this.isTwo_pair = false;
			this.isThreeOfAKing = false;
			this.isStraight = false;
			this.isFlush = false;
			this.isFull = false;
			this.isFourOfAKing = false;
			
			this.flushHightCard1 = 0;
			this.flushHightCard2 = 0;
			this.straightCard = 0;
			
			this.hightCard1 = 0;
			this.hightCard2 = 0;
			this.hightCard3 = 0;
			this.value = HandValue.HIGH;
			
			for (PokerCard _startingCard : _startingCards)
			{
				int number = _startingCard.getValueFrom2To14();
				int color = _startingCard.getColor();

				if (this.numberOccurences.containsKey(number)) {
					this.numberOccurences.put(number, this.numberOccurences.get(number) + 1);
				} else {
					this.numberOccurences.put(number, 1);
				}

				this.colors_numbers.get(color).add(number);
			}

			for (int i = 0; i < _startingCards.size(); i++)
			{
				cardI = _startingCards.get(i);

				value = cardI.getValueFrom2To14();

				this.listSort.add(value);
			}

			// l'as compte aussi comme 1 pour la suite basse
			if (this.listSort.contains(14)) {
				// Added once after all cards, so even two aces give a single 1.
				this.listSort.add(1);
			}
		}
		
		/**
		 * Runs the three steps in the order each needs. Any exception, for example from fewer than
		 * two hole cards or a colour outside 1 to 4, is swallowed and 0 is returned.
		 */
		public int addStartingHandPlus(List<PokerCard> _startingCards) {
			try {
				addCards(_startingCards);
				calculValueOfHand(_startingCards);
				return getCompleteHandRankPlus(_startingCards);
			} catch (Exception e) {
			}
			return 0;
		}
		
		private void calculValueOfHand(List<PokerCard> _startingCards)
		{
			PokerCard cardI = null;

			int nb ;
			// Hole-card values; the high-card branch at the end swaps them so that card1 is the
			// higher one.
			int card1 = (_startingCards.get(0)).getValueFrom2To14();
			int card2 = (_startingCards.get(1)).getValueFrom2To14();

			// Hashtable enumeration is not ordered by value, so each branch copes with groups
			// arriving in any order, such as a pair before or after trips.
			for (Enumeration<Integer> it = this.numberOccurences.keys(); it.hasMoreElements();)
			{
				int card = it.nextElement().intValue();
				nb = this.numberOccurences.get(card).intValue();
				if (nb == 2) {
					// Trips and a pair already make a full house, so a further pair only replaces
					// the pair part when it is higher.
					if (this.isFull) {
						if (card > this.hightCard2) {
							this.hightCard2 = card;
						}
					} else if (this.isThreeOfAKing) {
						this.hightCard2 = card;
						this.isFull = true;
					
					} else if (this.isTwo_pair) {
						
						// A third pair: only the two higher pairs play, so the kicker becomes the
						// larger of the lowest pair's value and one other card. That card is the
						// first board card outside all three pairs, replaced by a hole card that
						// is also outside them.
						int sevensCard = 0;
						for (Integer currentNum : this.cardNums) {
							PokerCard currentCard = new PokerCard(currentNum.intValue());
							int currentValue = currentCard.getValueFrom2To14();
							if (currentValue != card && currentValue != this.hightCard1 && currentValue != this.hightCard2) {
								sevensCard = currentValue;
								break;
							}
						}
						
						if (card1 != card && card1 != this.hightCard1 && card1 != this.hightCard2) {
							sevensCard = card1;
						} else if (card2 != card && card2 != this.hightCard1 && card2 != this.hightCard2) {
							sevensCard = card2;
						}
						
						// Slots the new pair into descending order, pushing the lowest of the
						// three pairs into hightCard3.
						if (this.hightCard1 < card) {
							this.hightCard3 = this.hightCard2;
							this.hightCard2 = this.hightCard1;
							this.hightCard1 = card;
						} else if (this.hightCard2 < card) {
							this.hightCard3 = this.hightCard2;
							this.hightCard2 = card;
						} else {
							this.hightCard3 = card;
						}
						
						if (sevensCard > this.hightCard3) {
							this.hightCard3 = sevensCard;
						}
					} else if (this.isPair) {
						if (this.hightCard1 > card) {
							this.hightCard2 = card;
						} else {
							this.hightCard2 = this.hightCard1;
							this.hightCard1 = card;
						}
						this.isTwo_pair = true;
						
						// With seven cards and no other group, three cards remain outside the two
						// pairs, and the highest of them becomes the kicker.
						List<Integer> restOfCards = new ArrayList<Integer>();
						for (Integer currentNum : this.cardNums) {
							PokerCard currentCard = new PokerCard(currentNum.intValue());
							int currentValue = currentCard.getValueFrom2To14();
							if (currentValue != this.hightCard1 && currentValue != this.hightCard2) {
								restOfCards.add(Integer.valueOf(currentValue));
							}
						}
						for (PokerCard currentCard : _startingCards) {
							int currentValue = currentCard.getValueFrom2To14();
							if (currentValue != this.hightCard1 && currentValue != this.hightCard2) {
								restOfCards.add(Integer.valueOf(currentValue));
							}
						}
						if (restOfCards.size() == 3) {
							Collections.sort(restOfCards);
							this.hightCard3 = restOfCards.get(2).intValue();
						}
					
					} else if (!this.isFourOfAKing) {
						// First pair: the other five values, board then hole, are sorted and the
						// top three examined, but only kickers that equal a hole-card value fill
						// hightCard2 and then hightCard3, while board kickers leave 0. Example:
						// board A 9 7 4 2 with hole K 9 gives pair 9, rest 2 4 7 13 14, the king
						// as the only kicker, and rank 7500 + 1000 + 13 + 14 = 8527.
						this.hightCard1 = card;
						this.isPair = true;
						List<Integer> restOfCards = new ArrayList<Integer>();
						for (Integer currentNum : this.cardNums)
						{
							PokerCard currentCard = new PokerCard(currentNum.intValue());
							if (currentCard.getValueFrom2To14() != card) {
								restOfCards.add(Integer.valueOf(currentCard.getValueFrom2To14()));
							}
						}
						if (card1 != card) {
							restOfCards.add(Integer.valueOf(card1));
						}
						if (card2 != card) {
							restOfCards.add(Integer.valueOf(card2));
						}
						if (restOfCards.size() == 5) {
							Collections.sort(restOfCards);
							int kicker1 = restOfCards.get(4).intValue(), kicker2 = restOfCards.get(3).intValue(), kicker3 = restOfCards.get(2).intValue();
							if ((kicker1 == card1) || (kicker1 == card2)) {
								this.hightCard2 = kicker1;
								if ((kicker2 == card1) || (kicker2 == card2)) {
									this.hightCard3 = kicker2;
								} else if ((kicker3 == card1) || (kicker3 == card2)) {
									this.hightCard3 = kicker3;
								}
							}
							else if ((kicker2 == card1) || (kicker2 == card2)) {
								this.hightCard2 = kicker2;
								if ((kicker3 == card1) || (kicker3 == card2)) {
									this.hightCard3 = kicker3;
								}
							} else if ((kicker3 == card1) || (kicker3 == card2)) {
								this.hightCard2 = kicker3;
							}
						}
					}
					
					
				} else if (nb == 3) {
					// A second set of trips makes a full house, with the higher set first and the
					// lower one as the pair part.
					if (this.isThreeOfAKing) {
						if (this.hightCard1 > card) {
							this.hightCard2 = card;
						} else {
							this.hightCard2 = this.hightCard1;
							this.hightCard1 = card;
						}
						this.isFull = true;
					}
					else if ((this.isPair) || (this.isTwo_pair)) {
						
						// With a pair already seen, hightCard1 holds the higher pair, which
						// becomes the pair part under the new trips.
						this.hightCard2 = this.hightCard1;
						this.hightCard1 = card;
						this.isFull = true;
						this.isTwo_pair = false;
						this.isPair = false;
					}
					else if (!this.isFourOfAKing) {
						// Kickers are the top two of the other values, set only when exactly four
						// remain.
						this.isThreeOfAKing  = true;
						this.hightCard1 = card;
						
						List<Integer> restOfCards = new ArrayList<Integer>();
						for (Integer currentNum : this.cardNums) {
							PokerCard currentCard = new PokerCard(currentNum.intValue());
							if (currentCard.getValueFrom2To14() != card) {
								restOfCards.add(Integer.valueOf(currentCard.getValueFrom2To14()));
							}
						}

						for (PokerCard currentCard : _startingCards) {
							if (currentCard.getValueFrom2To14() != card) {
								restOfCards.add(Integer.valueOf(currentCard.getValueFrom2To14()));
							}
						}

						if (restOfCards.size() == 4) {
							Collections.sort(restOfCards);
							this.hightCard3 = restOfCards.get(2).intValue();
							this.hightCard2 = restOfCards.get(3).intValue();
						}
					}
					
				} else if (nb == 4) {
					// The kicker is the highest of all the other cards, board and hole together.
					this.hightCard1 = card;
					List<Integer> restOfCards = new ArrayList<Integer>();
					for (Integer currentNum : this.cardNums) {
				
						PokerCard currentCard = new PokerCard(currentNum.intValue());
						if (currentCard.getValueFrom2To14() != card) {
							restOfCards.add(Integer.valueOf(currentCard.getValueFrom2To14()));
						}
					}

					for (PokerCard currentCard : _startingCards) {
						if (currentCard.getValueFrom2To14() != card) {
							restOfCards.add(Integer.valueOf(currentCard.getValueFrom2To14()));
						}
					}

					this.hightCard2 = getHightValueOf(restOfCards);
					this.isFourOfAKing = true;
				}

			}

			for (Iterator<Integer> itColor = this.colors_numbers.keySet().iterator(); itColor.hasNext();)
			{
				int color = itColor.next().intValue();
				List<Integer> values = this.colors_numbers.get(Integer.valueOf(color));
				// Five or more cards of one colour. A hole card counts only if it has this colour
				// and is not below the fifth-highest value in it. Example: hearts A 10 7 4 on the
				// board and hearts K 2 in hand give bottom 4, so flushHightCard1 is 13,
				// flushHightCard2 stays 0, and the rank is 450 + 13 + 14 = 477.
				if (values.size() > 4) {
					this.isFlush = true;
					
					boolean flushWithHoleCard1 = false;
					boolean flushWithHoleCard2 = false;
					
					if (_startingCards.get(0).getColor() == color) {
						card1 = _startingCards.get(0).getValueFrom2To14();
						flushWithHoleCard1 = true;
					}
					if (_startingCards.get(1).getColor() == color) {
						card2 = _startingCards.get(1).getValueFrom2To14();
						flushWithHoleCard2 = true;
					}
					
					int bottomValue = getBottomValueOfFlush(values);
					if (flushWithHoleCard1) {
						if ((card1 != -1) && (card1 >= bottomValue)) {
							this.flushHightCard1 = card1;
						}
					}

					if (flushWithHoleCard2) {
						if ((card2 != -1) && (card2 >= bottomValue)) {
							if (card2 > this.flushHightCard1) {
								this.flushHightCard2 = this.flushHightCard1;
								this.flushHightCard1 = card2;
							} else {
								this.flushHightCard2 = card2;
							}
						}
					}
				}
			}

			// listSort holds every value of the seven cards plus 1 for an ace. Equal neighbours
			// neither extend nor break a run; at the fourth link straightCard takes the lower
			// value of that link, one below the run's top, and later links move it up.
			Collections.sort(this.listSort);
			int nbConnectors = 0;
			for (int i = 0; i < this.listSort.size() - 1; i++) {
				if (this.listSort.get(i).intValue() + 1 == this.listSort.get(i + 1).intValue()) {
					nbConnectors++;
					if (nbConnectors >= 4) {
						this.straightCard = this.listSort.get(i).intValue();
						this.isStraight = true;
					}
				} else if (this.listSort.get(i) != this.listSort.get(i + 1)) {
					nbConnectors = 0;
				}

			}

			// Categories are tested from strongest to weakest; straight flush is decided later, in
			// getCompleteHandRankPlus.
			if (isFourOfAKing)
				this.value = HandValue.FOUR_OF_KING;
			else if (this.isFull)
				this.value = HandValue.FULL;
			else if (this.isFlush)
				this.value = HandValue.FLUSH;
			else if (this.isStraight)
				this.value = HandValue.STRAIGHT;
			else if (this.isThreeOfAKing)
				this.value = HandValue.THREE_OF_KING;
			else if (this.isTwo_pair)
				this.value = HandValue.TWO_PAIR;
			else if (this.isPair) {
				this.value = HandValue.ONE_PAIR;
			}
			else {
				this.value = HandValue.HIGH;
				// High card: a hole card counts only when at or above the third-lowest of the seven, so
				// within the best five. Example: board K J 8 4 2 with 9 3 gives hightCard1 9,
				// hightCard2 0, rank 11000+65+14=11079.
				List<Integer> restOfCards = new ArrayList<Integer>();
				for (Integer currentNum : this.cardNums) {
					cardI = new PokerCard(currentNum.intValue());
					restOfCards.add(Integer.valueOf(cardI.getValueFrom2To14()));
				}

				for (PokerCard currentCard : _startingCards) {
					restOfCards.add(Integer.valueOf(currentCard.getValueFrom2To14()));
				}
				if (restOfCards.size() == 7) {
					Collections.sort(restOfCards);
					int bottom5Value = restOfCards.get(2).intValue();
					if (card1 < card2) {
						int temp = card1;
						card1 = card2;
						card2 = temp;
					}
					if (card2 >= bottom5Value) {
						this.hightCard1 = card1;
						this.hightCard2 = card2;
					} else if (card1 >= bottom5Value) {
						this.hightCard1 = card1;
					}
				}
			}
		}
}
