/*
 * Scores Omaha hands by loading a board once into per-value counts, per-color value lists and a
 * value list for straights, then trying each two-card pair from four hole cards against it. For
 * each pair, addCards merges the two cards into those shared tables and calculValueOfHand sets a
 * category flag and tie-break fields. getCompletHandRankPlus then turns these into one number,
 * where lower is stronger. resetHandValue(List) rebuilds the tables from the board alone, so the
 * next pair starts clean. The lowest number over the six pairs is returned, and bestValue and
 * bestValueRank record the strongest category seen.
 */
package com.selnolin.x3.server.statistic.common;

import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HandValueOmaha {
	/**
	 * Categories rise with strength. calculValueOfHand keeps the highest flag set, and only
	 * getCompletHandRankPlus can raise a hand to STRAIGHT_FLUSH.
	 */
	public final static int HIGH = 0; // carte haute
	public final static int ONE_PAIR = 1; // Une paire
	public final static int TWO_PAIR = 2; // Deux paire
	public final static int THREE_OF_KING = 3; // Brelen
	public final static int STRAIGHT = 4; // Suite
	public final static int FLUSH = 5; // Couleur
	public final static int FULL = 6; // Full
	public final static int FOUR_OF_KING = 7; // Carré
	public final static int STRAIGHT_FLUSH = 8; // Quinte Flush

	public final static int NB_TEST_POURCENT = 20;

	private int value;
	private int flushHightCard1 = HIGH;
	private int flushHightCard2 = HIGH;
	private int straightCard = HIGH;
	/**
	 * The meaning depends on the category: quads use set rank then kicker, and a full house uses
	 * set rank then pair rank. Trips and one pair use the rank then two kickers, two pair the high
	 * pair, low pair and kicker, and high card the hole cards. 0 (HIGH) means unset.
	 */
	private int hightCard1 = HIGH;
	private int hightCard2 = HIGH;
	private int hightCard3 = HIGH;
	/**
	 * Board card numbers only, since hole cards never enter this list, so each seven-card scan
	 * adds _startingCards to it separately.
	 */
	private final List<Integer> cardNums = new ArrayList<Integer>();
	/**
	 * Values per color key 1 to 4, for the board plus the pair being scored. getColor must return
	 * one of those keys, or get(color) gives null.
	 */
	private final Hashtable<Integer, List<Integer>> colors_numbers = new Hashtable<Integer, List<Integer>>();
	private final Hashtable<Integer, Integer> numberOccurences;
	/**
	 * Holds board and pair values for the straight scan, plus a 1 added by addCards when an ace is
	 * present so the ace can also play low.
	 */
	private final List<Integer> listSort;
	private boolean isFlush = false;
	private boolean isPair = false;
	private boolean isTwo_pair = false;
	private boolean isThreeOfAKing = false;

	private boolean isFull = false;
	private boolean isFourOfAKing = false;

	private boolean isStraight = false;

	private List<PokerCard> boardCards = new ArrayList<PokerCard>();

	public HandValueOmaha() {
		colors_numbers.put(1, new ArrayList<Integer>());
		colors_numbers.put(4, new ArrayList<Integer>());
		colors_numbers.put(2, new ArrayList<Integer>());
		colors_numbers.put(3, new ArrayList<Integer>());
		numberOccurences = new Hashtable<Integer, Integer>();
		listSort = new ArrayList<Integer>();
	}

	/**
	 * Replaces the color lists with new ones and clears the rest, but leaves bestValue and
	 * bestValueRank, which build up across calls.
	 */
	public void resetHandValue() {
		colors_numbers.put(1, new ArrayList<Integer>());
		colors_numbers.put(4, new ArrayList<Integer>());
		colors_numbers.put(2, new ArrayList<Integer>());
		colors_numbers.put(3, new ArrayList<Integer>());
		cardNums.clear();
		numberOccurences.clear();
		listSort.clear();

		value = HIGH;
		flushHightCard1 = HIGH;
		flushHightCard2 = HIGH;
		straightCard = HIGH;
		hightCard1 = HIGH;
		hightCard2 = HIGH;
		hightCard3 = HIGH;

		isFlush = false;
		isPair = false;
		isTwo_pair = false;
		isThreeOfAKing = false;

		isFull = false;
		isFourOfAKing = false;

		isStraight = false;
	}

	/**
	 * Sorts the list in place and returns its last, highest element. An empty list gives HIGH (0),
	 * which the rank formulas score as 14 - 0 = 14.
	 */
	private int getHightValueOf(List<Integer> list1) {
		if (list1.size() == 0) {
			return HIGH;
		}
		Collections.sort(list1);
		return list1.get(list1.size() - 1);
	}

	/**
	 * Maps the category and tie-breakers left by calculValueOfHand to one number, so it must run
	 * after that method. Before mapping, it may upgrade a flush that is also a straight to
	 * STRAIGHT_FLUSH, changing value and hightCard1 as a side effect.
	 */
	public int getCompletHandRankPlus(List<PokerCard> holeCard) {
		int completHandRank = 0;

		if (isFlush && isStraight) {
			List<Integer> nums = new ArrayList<Integer>();
			for (int num : cardNums) {
				PokerCard card = new PokerCard(num);
				nums.add(card.getNumForStraightFlush());
				// An ace is entered a second time at its number minus 13, so it can also take part
				// in a run there.
				if (card.getValueFrom2To14() == 14) {
					nums.add(card.getNumForStraightFlush() - 13);
				}
			}
			for (PokerCard card : holeCard) {
				nums.add(card.getNumForStraightFlush());
				if (card.getValueFrom2To14() == 14) {
					nums.add(card.getNumForStraightFlush() - 13);
				}
			}

			Collections.sort(nums);
			int nbConnectors = 0;

			for (int i = 0; i < nums.size() - 1; i++) {
				if (nums.get(i) + 1 == nums.get(i + 1)) {
					nbConnectors++;
					// Four connectors mean five consecutive numbers. The run counts only if every
					// hole card lies inside it, and later runs overwrite earlier ones, so the top
					// of the highest valid run wins.
					if (nbConnectors >= 4 && holeCardsInRun(holeCard, nums.get(i + 1))) {
						hightCard1 = nums.get(i + 1) % 100;
						value = STRAIGHT_FLUSH;
					}
				} else {
					nbConnectors = 0;
				}
			}
		}

		// Each band stays below the next: quads reach at most 20 + 13*12 + 14 = 190, under a full
		// house's 220. Example: kings full of nines give 220 + 13*(14-13) + (14-9) = 238.
		if (value == STRAIGHT_FLUSH) {
			return completHandRank = 14 - hightCard1;
		} else if (value == FOUR_OF_KING) {
			completHandRank = 20;
			completHandRank += 13 * (14 - hightCard1);
			completHandRank += 14 - hightCard2;
			return completHandRank;
		} else if (value == FULL) {
			completHandRank = 220;
			completHandRank += 13 * (14 - hightCard1);
			completHandRank += 14 - hightCard2;
			return completHandRank;
		} else if (value == FLUSH) {
			completHandRank = 450;
			completHandRank += 13 * (14 - flushHightCard1);
			completHandRank += 14 - flushHightCard2;
			return completHandRank;
		} else if (value == STRAIGHT) {
			completHandRank = 650;
			completHandRank += 14 - straightCard;
			return completHandRank;
		} else if (value == THREE_OF_KING) {
			completHandRank = 670;
			completHandRank += 200 * (14 - hightCard1);
			completHandRank += 13 * (14 - hightCard2);
			completHandRank += 14 - hightCard3;
			return completHandRank;
		} else if (value == TWO_PAIR) {
			completHandRank = 4000;
			completHandRank += 200 * (14 - hightCard1);
			completHandRank += 13 * (14 - hightCard2);
			completHandRank += 14 - hightCard3;

			return completHandRank;
		} else if (value == ONE_PAIR) {
			completHandRank = 7500;
			completHandRank += 200 * (14 - hightCard1);
			completHandRank += 13 * (14 - hightCard2);
			completHandRank += 14 - hightCard3;
			return completHandRank;
		} else {
			completHandRank = 11000;
			completHandRank += 13 * (14 - hightCard1);
			completHandRank += 14 - hightCard2;
			return completHandRank;
		}
	}

	/**
	 * True when every hole card sits in the five-card straight flush run ending at top.
	 */
	private boolean holeCardsInRun(List<PokerCard> holeCard, int top) {
		for (PokerCard card : holeCard) {
			int num = card.getNumForStraightFlush();
			boolean inRun = num >= top - 4 && num <= top;
			// An ace can also match through num - 13, the second number entered for it in
			// getCompletHandRankPlus.
			if (card.getValueFrom2To14() == 14) {
				inRun = inRun || (num - 13 >= top - 4 && num - 13 <= top);
			}
			if (!inRun) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sorts the suit's values in place and returns the fifth highest, the lowest value still in
	 * the flush's top five, so callers must pass at least five values. Example: [14, 4, 12, 8, 6]
	 * sorts to [4, 6, 8, 12, 14] and gives 4.
	 */
	private int getBottomValueOfFlush(List<Integer> valueOfCards) {
		Collections.sort(valueOfCards);

		return valueOfCards.get(valueOfCards.size() - 5);
	}

	/**
	 * Points boardCards at the given list and rebuilds every table from its cards alone, dropping
	 * any pair merged in by addCards.
	 */
	public void resetHandValue(List<PokerCard> _boardsCards) {
		boardCards = _boardsCards;
		resetHandValue();

		for (int i = 0; i < _boardsCards.size(); i++) {
			PokerCard card = _boardsCards.get(i);
			int number = card.getValueFrom2To14();

			cardNums.add(card.getNum());
			listSort.add(number);

			int color = card.getColor();
			if (numberOccurences.containsKey(number)) {
				numberOccurences.put(number, numberOccurences.get(number) + 1);
			} else {
				numberOccurences.put(number, 1);
			}
			colors_numbers.get(color).add(number);
		}

	}

	public HandValueOmaha(List<PokerCard> _boardsCards) {
		boardCards = _boardsCards;
		numberOccurences = new Hashtable<Integer, Integer>();
		listSort = new ArrayList<Integer>();
		colors_numbers.put(1, new ArrayList<Integer>());
		colors_numbers.put(4, new ArrayList<Integer>());
		colors_numbers.put(2, new ArrayList<Integer>());
		colors_numbers.put(3, new ArrayList<Integer>());

		for (int i = 0; i < _boardsCards.size(); i++) {
			PokerCard card = _boardsCards.get(i);
			int number = card.getValueFrom2To14();
			cardNums.add(card.getNum());
			listSort.add(number);

			int color = card.getColor();
			if (numberOccurences.containsKey(number)) {
				numberOccurences.put(number, numberOccurences.get(number) + 1);
			} else {
				numberOccurences.put(number, 1);
			}
			colors_numbers.get(color).add(number);
		}

	}

	/**
	 * Clears the previous result and merges two hole cards into the counts, color lists and
	 * listSort, while cardNums stays board-only. Calling it twice without a reset counts cards
	 * twice.
	 */
	private void addCards(List<PokerCard> _startingCards) {
		isFlush = false;
		isPair = false;
		isTwo_pair = false;
		isThreeOfAKing = false;
		isStraight = false;
		flushHightCard1 = HIGH;
		flushHightCard2 = HIGH;
		straightCard = HIGH;
		isFull = false;
		isFourOfAKing = false;

		hightCard1 = HIGH;
		hightCard2 = HIGH;
		hightCard3 = HIGH;
		value = HIGH;

		for (PokerCard card : _startingCards) {
			int number = card.getValueFrom2To14();
			int color = card.getColor();

			if (numberOccurences.containsKey(number)) {
				numberOccurences.put(number, numberOccurences.get(number) + 1);
			} else {
				numberOccurences.put(number, 1);
			}
			colors_numbers.get(color).add(number);
		}

		for (int i = 0; i < _startingCards.size(); i++) {
			PokerCard cardI = _startingCards.get(i);
			listSort.add(cardI.getValueFrom2To14());
		}
		// Ace card
		if (listSort.contains(14))
			listSort.add(1);
	}

	/**
	 * Expects at least four hole cards and scores each of the six pairs drawn from the first four,
	 * returning the lowest rank. Any exception is logged and ends the loop with 0.
	 */
	public int addStartingHandPlus(List<PokerCard> _startingCards) {
		int minValue = 99999;

		int card1 = 0;
		int card2 = 1;
		// Iteration 0 keeps the initial pair (0,1); iterations 1 to 5 switch to (0,2), (0,3),
		// (1,2), (1,3) and (2,3).
		for (int i = 0; i < 6; i++) {
			if (i == 1) {
				card1 = 0;
				card2 = 2;
			}
			if (i == 2) {
				card1 = 0;
				card2 = 3;
			}
			if (i == 3) {
				card1 = 1;
				card2 = 2;
			}
			if (i == 4) {
				card1 = 1;
				card2 = 3;
			}
			if (i == 5) {
				card1 = 2;
				card2 = 3;
			}

			List<PokerCard> currentCards = new ArrayList<PokerCard>();
			currentCards.add(_startingCards.get(card1));
			currentCards.add(_startingCards.get(card2));
			try {
				addCards(currentCards);
				// Order matters here. addCards fills the tables that calculValueOfHand reads, and
				// getCompletHandRankPlus may raise value to STRAIGHT_FLUSH, so value is read after
				// it.
				calculValueOfHand(currentCards);
				int currentValue = getCompletHandRankPlus(currentCards);

				if (currentValue < minValue) {
					minValue = currentValue;
				}
				// Only categories above HIGH count. bestValueRank only grows and only tracks the
				// top card of a straight (4) or flush (5), even after bestValue moves to another
				// category.
				if (value > 0 && bestValue <= value) {
					bestValue = value;
					if (value == 4 && bestValueRank < straightCard) {
						bestValueRank = straightCard;
					} else if (value == 5 && bestValueRank < flushHightCard1) {
						bestValueRank = flushHightCard1;
					}
				}
				// Strips the pair from the tables; without this, the next pair would be scored
				// with these cards still counted.
				resetHandValue(boardCards);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
				return 0;
			}
		}

		return minValue;
	}

	/**
	 * Classifies the board plus exactly two hole cards. Value groups are taken from the biggest
	 * down, keeping room for hole cards not yet used. The flush and straight tests then need both
	 * hole cards, and the flags are resolved into value.
	 */
	private void calculValueOfHand(List<PokerCard> _startingCards) {
		int value1 = _startingCards.get(0).getValueFrom2To14();
		int value2 = _startingCards.get(1).getValueFrom2To14();
		// These hold the hole cards still to place and the free slots in the five-card hand. Trips
		// and pairs are taken only if the slots left after them still fit the hole cards outside
		// them.
		int NbCardStillUnused = 2;
		int OccurenceRemaining = 5;

		List<Map.Entry<Integer, Integer>> entries = new ArrayList<Map.Entry<Integer, Integer>>(numberOccurences.entrySet());

		// The parameters are swapped, so entries sort by count descending, then by value
		// descending: counts {5:1, 9:2, 13:3} give 13, 9, 5.
		Collections.sort(entries, new Comparator<Map.Entry<Integer, Integer>>() {
			public int compare(Map.Entry<Integer, Integer> e2, Map.Entry<Integer, Integer> e1) {
				if (e1.getValue().equals(e2.getValue()))
					return e1.getKey().compareTo(e2.getKey());
				else
					return e1.getValue().compareTo(e2.getValue());
			}
		});

		// Number of hole cards with this entry's value, from 0 to 2; it is reset after each entry.
		int combi = 0;
		for (Map.Entry<Integer, Integer> entry : entries) {
			int card = entry.getKey();
			int occurrence = numberOccurences.get(card);
			if (card == value1) {
				combi++;
			}
			if (card == value2) {
				combi++;
			}
			if (occurrence == 4 && (card == value1 || card == value2)) {
				OccurenceRemaining -= occurrence;
				if (card == value1)
					NbCardStillUnused--;
				if (card == value2)
					NbCardStillUnused--;
				hightCard1 = card;
				List<Integer> restOfCards = new ArrayList<Integer>();
				for (Integer currentNum : cardNums) {
					PokerCard currentCard = new PokerCard(currentNum);
					if (currentCard.getValueFrom2To14() != card) {
						restOfCards.add(currentCard.getValueFrom2To14());
					}
				}
				for (PokerCard currentCard : _startingCards) {
					if (currentCard.getValueFrom2To14() != card) {
						restOfCards.add(currentCard.getValueFrom2To14());
					}
				}
				// The kicker is the highest other value, replaced by a hole card outside the quads
				// when there is one.
				hightCard2 = getHightValueOf(restOfCards);
				if (card != value1) {
					hightCard2 = value1;
				} else if (card != value2) {
					hightCard2 = value2;
				}
				isFourOfAKing = true;
			} else if (occurrence == 3 && occurrence <= OccurenceRemaining && OccurenceRemaining - occurrence >= NbCardStillUnused-combi) {
				if (card == value1)
					NbCardStillUnused--;
				if (card == value2)
					NbCardStillUnused--;
				OccurenceRemaining -= occurrence;
				if (!isFourOfAKing) {
					isThreeOfAKing = true;
					hightCard1 = card;

					List<Integer> restOfCards = new ArrayList<Integer>();
					for (Integer currentNum : cardNums) {
						PokerCard currentCard = new PokerCard(currentNum);
						if (currentCard.getValueFrom2To14() != card) {
							restOfCards.add(currentCard.getValueFrom2To14());
						}
					}
					for (PokerCard currentCard : _startingCards) {
						if (currentCard.getValueFrom2To14() != card) {
							restOfCards.add(currentCard.getValueFrom2To14());
						}
					}
					// Kickers are set only when exactly four other values remain; kicker2 is the
					// highest of them and kicker1 the next. With trips from the board, both hole
					// cards become the kickers, the larger in hightCard2.
					if (restOfCards.size() == 4) {
						Collections.sort(restOfCards);
						int kicker1 = restOfCards.get(2);
						int kicker2 = restOfCards.get(3);

						if (value1 == hightCard1 && value2 == hightCard1) {
							hightCard2 = kicker1;
							hightCard3 = kicker2;
						} else {
							if (value1 == hightCard1) {
								if (value2 == kicker1 || value2 == kicker2) {
									hightCard2 = kicker1;
									hightCard3 = kicker2;
								} else {
									hightCard2 = kicker1;
									hightCard3 = value2;
								}
							} else if (value2 == hightCard1) {
								if (value1 == kicker1 || value1 == kicker2) {
									hightCard2 = kicker1; 
									hightCard3 = kicker2;
								} else {
									hightCard2 = kicker1;
									hightCard3 = value1;
								}
							} else {
								if (value1 > value2) {
									hightCard2 = value1;
									hightCard3 = value2;
								} else {
									hightCard2 = value2;
									hightCard3 = value1;
								}
							}
						}
					}
				}
			} else if (occurrence == 3 && occurrence - 1 <= OccurenceRemaining && OccurenceRemaining - (occurrence - 1) >= NbCardStillUnused-combi) {
				// A second set of three uses only two of its cards, as the pair of a full house;
				// with trips already taken, this makes FULL.
				OccurenceRemaining -= occurrence - 1;
				if (card == value1)
					NbCardStillUnused--;
				if (card == value2)
					NbCardStillUnused--;

				if (isThreeOfAKing) {
					hightCard2 = card;
					isFull = true;
				}
			} else if (occurrence == 2 && occurrence <= OccurenceRemaining && OccurenceRemaining - occurrence >= NbCardStillUnused-combi) {
				OccurenceRemaining -= occurrence;
				if (card == value1)
					NbCardStillUnused--;
				if (card == value2)
					NbCardStillUnused--;

				// With a full house already made, a further pair replaces the pair rank only when
				// it is higher.
				if (isFull) {
					if (card > hightCard2) {
						hightCard2 = card;
					}
				} else if (isThreeOfAKing) {
					hightCard2 = card;
					isFull = true;
				} else if (isPair) {
					if (hightCard1 > card) {
						hightCard2 = card;
					} else {
						hightCard2 = hightCard1;
						hightCard1 = card;
					}
					isTwo_pair = true;
					List<Integer> restOfCards = new ArrayList<Integer>();
					for (Integer currentNum : cardNums) {
						int currentValue = new PokerCard(currentNum).getValueFrom2To14();
						if (currentValue != hightCard1 && currentValue != hightCard2) {
							restOfCards.add(currentValue);
						}
					}
					for (PokerCard currentCard : _startingCards) {
						int currentValue = currentCard.getValueFrom2To14();
						if (currentValue != hightCard1 && currentValue != hightCard2) {
							restOfCards.add(currentValue);
						}
					}
					if ((value1 == hightCard1 && value2 == hightCard2) || (value1 == hightCard2 && value2 == hightCard1)) {
						if (restOfCards.size() == 3) {
							Collections.sort(restOfCards);
							hightCard3 = restOfCards.get(2);
						}
					} else if (value1 != hightCard1 && value1 != hightCard2) {
						hightCard3 = value1;
					} else if (value2 != hightCard1 && value2 != hightCard2) {
						hightCard3 = value2;
					}
				} else if (!isFourOfAKing) {
					// First pair. Kickers are set only when five other values remain, with kicker1
					// the highest and kicker2 the next. When neither hole card is paired, both
					// become the kickers, larger first.
					hightCard1 = card;
					isPair = true;
					List<Integer> restOfCards = new ArrayList<Integer>();
					for (Integer currentNum : cardNums) {
						PokerCard currentCard = new PokerCard(currentNum);
						if (currentCard.getValueFrom2To14() != card) {
							restOfCards.add(currentCard.getValueFrom2To14());
						}
					}
					if(value1 != card){
						restOfCards.add(value1);
					}
					if(value2 != card){
						restOfCards.add(value2);
					}

					if (restOfCards.size() == 5) {
						Collections.sort(restOfCards);
						int kicker1 = restOfCards.get(4);
						int kicker2 = restOfCards.get(3);

						if (value1 == hightCard1 && value2 == hightCard1) {
							hightCard2 = kicker1;
							hightCard3 = kicker2;
						} else {
							if (value1 == hightCard1) {
								if (value2 == kicker1 && value2 == kicker2) {
									hightCard2 = kicker1;
									hightCard3 = kicker2;
								} else {
									hightCard2 = kicker1;
									hightCard3 = value2;
								}
							} else if (value2 == hightCard1) {
								if (value1 == kicker1 && value1 == kicker2) {
									hightCard2 = kicker1; 
									hightCard3 = kicker2;
								} else {
									hightCard2 = kicker1;
									hightCard3 = value1;
								}
							} else {
								if (value1 > value2) {
									hightCard2 = value1;
									hightCard3 = value2;
								} else {
									hightCard2 = value2;
									hightCard3 = value1;
								}
							}
						}
					}
				}
			}
			combi = 0;
		}

		Iterator<Integer> itColor = colors_numbers.keySet().iterator();
		while (itColor.hasNext()) {
			int color = itColor.next();
			List<Integer> values = colors_numbers.get(color);
			// A flush needs at least five values in a color with both hole cards of that color, so
			// three come from the board.
			if (values.size() > 4 && _startingCards.get(0).getColor() == color && _startingCards.get(1).getColor() == color) {
				isFlush = true;
				boolean flushWithHoleCard1 = false;
				boolean flushWithHoleCard2 = false;

				value1 = _startingCards.get(0).getValueFrom2To14();
				flushWithHoleCard1 = true;
				value2 = _startingCards.get(1).getValueFrom2To14();
				flushWithHoleCard2 = true;
				// Only hole cards at or above the fifth-highest suit value rank the flush.
				// Example: suit values 4, 6, 8, 12, 14 with hole 14 and 6 give 14 and 6, for a
				// rank of 450 + 0 + 8 = 458.
				int bottomValue = getBottomValueOfFlush(values);
				if (flushWithHoleCard1 && value1 != -1) {
					if (value1 >= bottomValue) {
						flushHightCard1 = value1;
					}
				}
				if (flushWithHoleCard2 && value2 != -1) {
					if (value2 >= bottomValue) {
						if (value2 > flushHightCard1) {
							flushHightCard2 = flushHightCard1;
							flushHightCard1 = value2;
						} else {
							flushHightCard2 = value2;
						}
					}
				}
			}
		}

		// Equal values are skipped without breaking the count and a gap resets it. Past four
		// steps, the min..max window slides, so it always spans five values.
		Collections.sort(listSort);
		int nbConnectors = 0;
		int min = 0;
		int max = 0;

		for (int i = 0; i < listSort.size() - 1; i++) {
			if (listSort.get(i) + 1 == listSort.get(i + 1)) {
				nbConnectors++;
				// nouveau bout de suite
				if (nbConnectors == 1) {
					min = listSort.get(i);
					max = min + 1;
					// suite en cours
				} else if (nbConnectors <= 4) {
					max++;
					// nouveau bout et suite
				} else if (nbConnectors > 4) {
					min++;
					max++;
				}
				// si suite
				if (nbConnectors >= 4) {
					// suite possible avec les deux cartes en main
					if (min == 1) {
						// When the window starts at 1, a hole ace counts by its value 14. Example:
						// board 2, 3, 4, 9, 13 with hole 14 and 5 gives the run 1 to 5 and
						// straightCard 5.
						if (value1 != value2 && (value1 == 14 || value1 <= max) && (value2 == 14 || value2 <= max)) {
							straightCard = max;
							isStraight = true;
						}
					} else if (value1 != value2 && value1 >= min && value1 <= max && value2 >= min && value2 <= max) {
						// Otherwise both distinct hole values must lie in the window. A later
						// window overwrites straightCard, keeping the highest.
						straightCard = max;
						isStraight = true;
					}
				}
			} else if (listSort.get(i) != listSort.get(i + 1)) {
				nbConnectors = 0;
			}
		}

		if (isFourOfAKing) {
			value = FOUR_OF_KING;
		} else if (isFull) {
			value = FULL;
		} else if (isFlush) {
			value = FLUSH;
		} else if (isStraight) {
			value = STRAIGHT;
		} else if (isThreeOfAKing) {
			value = THREE_OF_KING;
		} else if (isTwo_pair) {
			value = TWO_PAIR;
		} else if (isPair) {
			value = ONE_PAIR;
		} else {
			value = HIGH;
			List<Integer> restOfCards = new ArrayList<Integer>();
			for (Integer currentNum : cardNums) {
				PokerCard currentCard = new PokerCard(currentNum);
				restOfCards.add(currentCard.getValueFrom2To14());
			}
			for (PokerCard currentCard : _startingCards) {
				restOfCards.add(currentCard.getValueFrom2To14());
			}
			// For high card, only when all seven values are present, hole cards above the third
			// lowest value, the floor of the top five, become tie-breakers. Example: 2, 4, 6, 9,
			// 10, 12, 13 with hole 13 and 4 give hightCard1 13, hightCard2 0, and rank 11000 + 13
			// + 14 = 11027.
			if (restOfCards.size() == 7) {
				Collections.sort(restOfCards);
				int bottom5 = restOfCards.get(2);
				
				if(value1 < value2){
					int temp = value2;
					value2 = value1;
					value1 = temp;
				}
				if(value2 > bottom5){
					hightCard1 = value1; 
					hightCard2 = value2;
				}else{
					if(value1 > bottom5){
						hightCard1 = value1;
					}
				}
			}
		}
	}


/**
 * Highest category above HIGH reached by any pair during the object's lifetime; neither
 * resetHandValue clears it.
 */
private int bestValue = 0;
 private int bestValueRank = 0;
public int getBestValue() {
	return bestValue;
}
public int getBestValueRank() {
	return bestValueRank;
}
}
