/*
 * Estimates each seat's winning share for four-card hands and assigns coarse rank codes to
 * starting hands and made hands. getPourcent gathers every known card number into an exclusion
 * list and picks a routine by board size. Each routine fills the missing board slots, asks
 * HandValueOmaha for every seat's value, and treats the lowest value as the winner, splitting ties
 * into equal fractions. It then turns the points into percentages of the boards tried. The three
 * getPLOHandRanks overloads build on one another, and the draw-aware one counts outs by re-ranking
 * with each unseen card added; main is a timing and distribution harness around these routines.
 */
package com.selnolin.x3.server.statistic.common;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class PourcentageOmaha implements FilterVariables {

	/**
	 * Pairs every two-card hand for seat 1 with every two-card hand for seat 2 drawn from the
	 * other 50 cards. The test af2 > af1 keeps each unordered pair once, which gives 1326 times
	 * 1225 pairings. For each pairing it builds the seat-to-cards map and the used-card list in
	 * the form the street routines take.
	 */
	public static void createPourcentagesDatabase() {
		try {
			PokerCard p1PF1, p1PF2, p2PF1, p2PF2;
			for (int af1 = 52; af1 > 0; af1--) {
				p1PF1 = new PokerCard(af1);
				for (int af2 = 52; af2 > af1; af2--) {
					p1PF2 = new PokerCard(af2);
					for (int bf1 = 52; bf1 > 0; bf1--) {
						// Seat 2 may not hold either of seat 1's cards; bf2 is checked again below
						// because this test covers only the first card.
						if (bf1 == af1 || bf1 == af2) {
							continue;
						}
						p2PF1 = new PokerCard(bf1);
						for (int bf2 = 52; bf2 > bf1; bf2--) {
							if (bf2 == af1 || bf2 == af2) {
								continue;
							}
							p2PF2 = new PokerCard(bf2);
							// New collections for every pairing, keyed by seat numbers 1 and 2.
							HashMap<Integer, List<PokerCard>> seatsCards = new HashMap<Integer, List<PokerCard>>();
							List<Integer> cardsUses = new ArrayList<Integer>();
							List<PokerCard> cardsHero = new ArrayList<PokerCard>();
							List<PokerCard> cardsVilain = new ArrayList<PokerCard>();
							cardsUses.add(p1PF1.getNum());
							cardsUses.add(p1PF2.getNum());
							cardsHero.add(p1PF1);
							cardsHero.add(p1PF2);
							cardsUses.add(p2PF1.getNum());
							cardsUses.add(p2PF2.getNum());
							cardsVilain.add(p2PF1);
							cardsVilain.add(p2PF2);
							seatsCards.put(1, cardsHero);
							seatsCards.put(2, cardsVilain);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the whole enumeration; it is logged with its message and not
			// rethrown.
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Exhaustive flop equity: every unordered pair of unused cards is dealt as turn and river, and
	 * every seat is evaluated on the same five-card board. cardsUses must hold the three flop
	 * cards and every seat's hole cards, otherwise a runout could reuse a known card.
	 */
	private static HashMap<Integer, Float> getPourcentFlop(List<PokerCard> board, HashMap<Integer, List<PokerCard>> seatsCards,
			List<Integer> cardsUses) {

		// One evaluator serves every seat and every runout; each evaluation starts with
		// resetHandValue on the current board.
		HandValueOmaha bestPF = new HandValueOmaha();
		HashMap<Integer, Float> seatsWins = new HashMap<Integer, Float>();
		HashMap<Integer, Float> seatsPourcent = new HashMap<Integer, Float>();
		int seat;
		// Every seat starts at zero points so the tie and percentage steps can read and unbox its
		// entry without meeting a null.
		Iterator<Integer> it = seatsCards.keySet().iterator();
		while (it.hasNext()) {
			seat = it.next();
			seatsWins.put(seat, 0f);
		}
		List<PokerCard> boardOccurs = new ArrayList<PokerCard>();
		// turn and river are placeholders changed in place by changeCard; boardOccurs keeps these
		// same objects, so each change reaches the evaluator without rebuilding the list. Card 1
		// is replaced before any evaluation happens.
		PokerCard turn = new PokerCard(1);
		PokerCard river = new PokerCard(1);
		boardOccurs.add(board.get(0));
		boardOccurs.add(board.get(1));
		boardOccurs.add(board.get(2));
		boardOccurs.add(turn);
		boardOccurs.add(river);
		int currentValue = 99999;
		// The number of unordered pairs of unused cards, matching the loop below exactly. The
		// product of two consecutive ints is always even, so the int halving is exact: with two
		// seats, 3 + 8 = 11 used cards give 41 * 40 / 2 = 820 runouts.
		float totalCase = (52-cardsUses.size())*(51-cardsUses.size())/2;

		for (int c = 1; c < 53; c++) {
			if (!cardsUses.contains(c)) {
				turn.changeCard(c);
				// d < c visits each unordered pair once, so a runout and its swapped twin are
				// never both counted.
				for (int d = 1; d < c; d++) {
					if (!cardsUses.contains(d)) {
						river.changeCard(d);
						List<Integer> winnerSeats = new ArrayList<Integer>();
						// The lowest value returned by addStartingHandPlus wins, starting the
						// search from 99999; an equal value adds the seat to the winners.
						int bestHandValueOmaha = 99999;
						it = seatsCards.keySet().iterator();
						currentValue = 99999;
						while (it.hasNext()) {
							seat = it.next();
							bestPF.resetHandValue(boardOccurs);
							currentValue = bestPF.addStartingHandPlus(seatsCards.get(seat));
							if (currentValue < bestHandValueOmaha) {
								bestHandValueOmaha = currentValue;
								winnerSeats.clear();
								winnerSeats.add(seat);
							} else if (currentValue == bestHandValueOmaha) {
								winnerSeats.add(seat);
							}
						}
						// A sole winner gets one point; a tie splits one point evenly, so three
						// tied seats each get 1/3 and each runout hands out one point in total.
						if (winnerSeats.size() == 1) {
							int seatWin = winnerSeats.get(0);
							float currentWins = seatsWins.get(seatWin);
							currentWins++;
							seatsWins.put(seatWin, currentWins);
						} else {
							Iterator<Integer> itSeatsTie = winnerSeats.iterator();
							int nbPlayers = winnerSeats.size();
							while (itSeatsTie.hasNext()) {
								int seatTie = itSeatsTie.next();
								float currentWins = seatsWins.get(seatTie);
								currentWins = currentWins + (1f / nbPlayers);
								seatsWins.put(seatTie, currentWins);
							}
						}
					}
				}

			}

		}
		it = seatsCards.keySet().iterator();
		while (it.hasNext()) {
			seat = it.next();
			float nbWins = seatsWins.get(seat);
			// Points over runouts, times 100: 410 points out of 820 runouts give 50.0.
			float pourcent = nbWins / totalCase;
			seatsPourcent.put(seat, (pourcent * 100f));
		}

		return seatsPourcent;
	}

	/**
	 * Exhaustive turn equity: each unused card is dealt as the river on a board of the four known
	 * cards. Each seat's share is its points over the number of rivers tried; with two seats, 4 +
	 * 8 = 12 used cards leave 40 rivers.
	 */
	private static HashMap<Integer, Float> getPourcentTurn(List<PokerCard> board, HashMap<Integer, List<PokerCard>> seatsCards,
			List<Integer> cardsUses) {

		HashMap<Integer, Float> pseudosWins = new HashMap<Integer, Float>();
		HashMap<Integer, Float> pseudosPourcent = new HashMap<Integer, Float>();
		int seat;
		Iterator<Integer> it = seatsCards.keySet().iterator();
		while (it.hasNext()) {
			seat = it.next();
			pseudosWins.put(seat, 0f);
		}
		float totalWins = 0f;
		List<PokerCard> boardOccurs = new ArrayList<PokerCard>();
		PokerCard river = new PokerCard(1);
		boardOccurs.add(board.get(0));
		boardOccurs.add(board.get(1));
		boardOccurs.add(board.get(2));
		boardOccurs.add(board.get(3));
		boardOccurs.add(river);
		// Built on boardOccurs, whose last slot is the river placeholder changed below;
		// resetHandValue is called again with the list for every seat.
		HandValueOmaha bestOcf = new HandValueOmaha(boardOccurs);

		for (int c = 1; c < 53; c++) {
			if (!cardsUses.contains(c)) {

				// totalWins counts rivers tried, not wins, and is the divisor below.
				totalWins++;
				river.changeCard(c);
				List<Integer> winnerSeat = new ArrayList<Integer>();
				int bestHandValueOmaha = 99999;
				Iterator<Integer> itSeats = seatsCards.keySet().iterator();

				while (itSeats.hasNext()) {
					seat = itSeats.next();
					bestOcf.resetHandValue(boardOccurs);
					int currentValue = bestOcf.addStartingHandPlus(seatsCards.get(seat));
					if (currentValue < bestHandValueOmaha) {
						bestHandValueOmaha = currentValue;
						winnerSeat.clear();
						winnerSeat.add(seat);
					} else if (currentValue == bestHandValueOmaha) {
						winnerSeat.add(seat);
					}
				}
				// Same one-point split as the flop routine: two tied seats get 0.5 each.
				if (winnerSeat.size() == 1) {
					int seatWin = winnerSeat.get(0);
					float currentWins = pseudosWins.get(seatWin);
					currentWins++;
					pseudosWins.put(seatWin, currentWins);
				} else {
					Iterator<Integer> itSeatsTie = winnerSeat.iterator();
					int nbPlayers = winnerSeat.size();
					while (itSeatsTie.hasNext()) {
						int seatTie = itSeatsTie.next();
						float currentWins = pseudosWins.get(seatTie);
						currentWins = currentWins + (1f / nbPlayers);
						pseudosWins.put(seatTie, currentWins);
					}
				}
			}
		}
		it = seatsCards.keySet().iterator();
		while (it.hasNext()) {
			seat = it.next();
			float nbWins = pseudosWins.get(seat);
			// If no river was tried, totalWins stays 0 and the float division gives NaN for every
			// seat.
			float pourcent = nbWins / totalWins;
			pseudosPourcent.put(seat, pourcent * 100f);
		}

		return pseudosPourcent;
	}

	/**
	 * With all five board cards known there is a single outcome: the lowest value gets 100, a
	 * two-way tie gets 50 each, and every other seat gets 0.
	 */
	private static HashMap<Integer, Float> getPourcentRiver(List<PokerCard> board, HashMap<Integer, List<PokerCard>> seatsCards,
			List<Integer> cardsUses) {

		HashMap<Integer, Float> pseudosWins = new HashMap<Integer, Float>();
		HashMap<Integer, Float> pseudosPourcent = new HashMap<Integer, Float>();
		int seat;
		Iterator<Integer> it = seatsCards.keySet().iterator();
		while (it.hasNext()) {
			seat = it.next();
			pseudosWins.put(seat, 0f);
		}
		float totalWins = 0f;
		List<PokerCard> boardOccurs = new ArrayList<PokerCard>();
		boardOccurs.add(board.get(0));
		boardOccurs.add(board.get(1));
		boardOccurs.add(board.get(2));
		boardOccurs.add(board.get(3));
		boardOccurs.add(board.get(4));
		HandValueOmaha bestOcf = new HandValueOmaha(boardOccurs);

		// One outcome, so the divisor is 1 and each percentage is the seat's point times 100.
		totalWins++;
		List<Integer> winnerSeat = new ArrayList<Integer>();
		int bestHandValueOmaha = 99999;
		Iterator<Integer> itSeats = seatsCards.keySet().iterator();

		while (itSeats.hasNext()) {
			seat = itSeats.next();
			bestOcf.resetHandValue(boardOccurs);
			int currentValue = bestOcf.addStartingHandPlus(seatsCards.get(seat));
			if (currentValue < bestHandValueOmaha) {
				bestHandValueOmaha = currentValue;
				winnerSeat.clear();
				winnerSeat.add(seat);
			} else if (currentValue == bestHandValueOmaha) {
				winnerSeat.add(seat);
			}
		}
		if (winnerSeat.size() == 1) {
			int seatWin = winnerSeat.get(0);
			float currentWins = pseudosWins.get(seatWin);
			currentWins++;
			pseudosWins.put(seatWin, currentWins);
		} else {
			Iterator<Integer> itSeatsTie = winnerSeat.iterator();
			int nbPlayers = winnerSeat.size();
			while (itSeatsTie.hasNext()) {
				int seatTie = itSeatsTie.next();
				float currentWins = pseudosWins.get(seatTie);
				currentWins = currentWins + (1f / nbPlayers);
				pseudosWins.put(seatTie, currentWins);
			}
		}

		it = seatsCards.keySet().iterator();
		while (it.hasNext()) {
			seat = it.next();
			float nbWins = pseudosWins.get(seat);
			float pourcent = nbWins / totalWins;
			pseudosPourcent.put(seat, (pourcent * 100f));
		}

		return pseudosPourcent;
	}

	/**
	 * Draws a card number in 1..52 that is not in cardsUses, redrawing until a free number
	 * appears; it never returns if all 52 numbers are in the list. A negative draw is negated
	 * before the modulo, so -105 becomes 105, and 105 % 52 + 1 = 2.
	 */
	private static int randomNumCard(List<Integer> cardsUses, Random hasard) {
		int card = hasard.nextInt();
		if (card < 0) {
			card = -card;
		}
		card = (card % 52) + 1;
		while (cardsUses.contains(card)) {
			card = hasard.nextInt();
			if (card < 0) {
				card = -card;
			}
			card = (card % 52) + 1;
		}
		return card;
	}

	/**
	 * Combines two codes into one index from 0 to 8 as 3 * first + second, where any code other
	 * than 0 or 1 counts as 2: (1, 2) gives 5, and (7, 0) gives 6.
	 */
	public static int getColorOfConfrontation(int color1, int color2) {
		int color;
		if (color1 == 0) {
			if (color2 == 0) {
				color = 0;
			} else if (color2 == 1) {
				color = 1;
			} else {
				color = 2;
			}
		} else if (color1 == 1) {
			if (color2 == 0) {
				color = 3;
			} else if (color2 == 1) {
				color = 4;
			} else {
				color = 5;
			}
		} else {
			if (color2 == 0) {
				color = 6;
			} else if (color2 == 1) {
				color = 7;
			} else {
				color = 8;
			}
		}
		return color;
	}





	/**
	 * Entry point: builds the exclusion list from the board cards and the first four cards of
	 * every seat, then chooses the street routine by board size. A board of 1 or 2 cards, or more
	 * than 5, returns the empty map, and so does any exception thrown inside the try, which is
	 * logged.
	 */
	public static HashMap<Integer, Float> getPourcent(List<PokerCard> board, HashMap<Integer, List<PokerCard>> seatsCards) {
		HashMap<Integer, Float> seatPourcent = new HashMap<Integer, Float>();

		List<Integer> numcardsUses = new ArrayList<Integer>();
		for (PokerCard b : board) {
			numcardsUses.add(b.getNum());
		}

		int seat;
		Iterator<Integer> it = seatsCards.keySet().iterator();
		while (it.hasNext()) {
			seat = it.next();
			// These reads run before the try below, so a seat with fewer than four cards throws to
			// the caller instead of giving an empty map.
			numcardsUses.add(seatsCards.get(seat).get(0).getNum());
			numcardsUses.add(seatsCards.get(seat).get(1).getNum());
			numcardsUses.add(seatsCards.get(seat).get(2).getNum());
			numcardsUses.add(seatsCards.get(seat).get(3).getNum());
		}

		try {
			if (board.size() == 0) {
				return getPourcentPreflop(seatsCards, numcardsUses);
			} else if (board.size() == 3) {
				return getPourcentFlop(board, seatsCards, numcardsUses);
			} else if (board.size() == 4) {
				return getPourcentTurn(board,  seatsCards, numcardsUses);
			} else if (board.size() == 5) {
				return getPourcentRiver(board,  seatsCards, numcardsUses);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		return seatPourcent;

	}

	public static boolean NBPLAYERS_3 = true;
	public static boolean PREFLOP_DB = true;
	public static boolean FLOP_DB = true;
	public static boolean TURN_DB = true;


	/**
	 * Mixes enumeration and sampling: every unordered pair of unused cards fills flop1 and flop2,
	 * while flop3, turn and river are drawn at random from what remains, with one draw set per
	 * pair. Results therefore vary between calls; with two seats and 8 used cards, 44 * 43 / 2 =
	 * 946 boards are scored.
	 */
	private static HashMap<Integer, Float> getPourcentPreflop(HashMap<Integer, List<PokerCard>> seatsCards, List<Integer> cardsUses) {
		HandValueOmaha bestPF = new HandValueOmaha();
		HashMap<Integer, Float> seatsWins = new HashMap<Integer, Float>();
		HashMap<Integer, Float> seatsPourcent = new HashMap<Integer, Float>();
		int seat;
		Iterator<Integer> it = seatsCards.keySet().iterator();
		while (it.hasNext()) {
			seat = it.next();
			seatsWins.put(seat, 0f);
		}
		List<PokerCard> boardOccurs = new ArrayList<PokerCard>();
		// Seeded from the current time in milliseconds, so two calls that start in the same
		// millisecond draw the same cards.
		Random hasard = new Random(Calendar.getInstance().getTimeInMillis());
		PokerCard flop1 = new PokerCard(1);
		PokerCard flop2 = new PokerCard(1);
		PokerCard flop3 = new PokerCard(1);
		PokerCard turn = new PokerCard(1);
		PokerCard river = new PokerCard(1);
		boardOccurs.add(flop1);
		boardOccurs.add(flop2);
		boardOccurs.add(flop3);
		boardOccurs.add(turn);
		boardOccurs.add(river);
		int currentValue = 99999;
		int totalCase = 0;

		for (int c = 1; c < 53; c++) {
			if (!cardsUses.contains(c)) {
				flop1.changeCard(c);
				for (int d = 1; d < c; d++) {
					if (!cardsUses.contains(d)) {
						flop2.changeCard(d);
						// Counted per pair, so it equals the number of boards scored and serves as
						// the divisor.
						totalCase++;
						// A new copy for each board, so the random draws exclude the two chosen
						// cards while cardsUses itself stays unchanged for the next pair.
						List<Integer> cardsUsesCOPY = new ArrayList<Integer>();
						cardsUsesCOPY.addAll(cardsUses);
						cardsUsesCOPY.add(c);
						cardsUsesCOPY.add(d);
						flop3.changeCard(randomNumCard(cardsUsesCOPY, hasard));
						// Each drawn card is added before the next draw, so turn and river cannot
						// repeat it.
						cardsUsesCOPY.add(flop3.getNum());
						turn.changeCard(randomNumCard(cardsUsesCOPY, hasard));
						cardsUsesCOPY.add(turn.getNum());
						river.changeCard(randomNumCard(cardsUsesCOPY, hasard));
						cardsUsesCOPY.add(river.getNum());
						List<Integer> winnerSeats = new ArrayList<Integer>();
						int bestHandValueOmaha = 99999;
						it = seatsCards.keySet().iterator();
						currentValue = 99999;
						while (it.hasNext()) {
							seat = it.next();
							bestPF.resetHandValue(boardOccurs);
							currentValue = bestPF.addStartingHandPlus(seatsCards.get(seat));
							if (currentValue < bestHandValueOmaha) {
								bestHandValueOmaha = currentValue;
								winnerSeats.clear();
								winnerSeats.add(seat);
							} else if (currentValue == bestHandValueOmaha) {
								winnerSeats.add(seat);
							}
						}
						// Same one-point split as the street routines.
						if (winnerSeats.size() == 1) {
							int seatWin = winnerSeats.get(0);
							float currentWins = seatsWins.get(seatWin);
							currentWins++;
							seatsWins.put(seatWin, currentWins);
						} else {
							Iterator<Integer> itSeatsTie = winnerSeats.iterator();
							int nbPlayers = winnerSeats.size();
							while (itSeatsTie.hasNext()) {
								int seatTie = itSeatsTie.next();
								float currentWins = seatsWins.get(seatTie);
								currentWins = currentWins + (1f / nbPlayers);
								seatsWins.put(seatTie, currentWins);
							}
						}
					}
				}

			}

		}
		it = seatsCards.keySet().iterator();
		while (it.hasNext()) {
			seat = it.next();
			float nbWins = seatsWins.get(seat);
			// nbWins is a float, so the int totalCase is promoted and the division is done in
			// float.
			float pourcent = nbWins / totalCase;
			seatsPourcent.put(seat, (pourcent * 100f));
		}

		return seatsPourcent;
	}



	/**
	 * With river true, or when the made hand already ranks 5 or lower, returns the made-hand rank.
	 * Otherwise it counts outs, meaning unseen cards that bring the rank to 5 or lower when added
	 * to the board, and swaps the rank by the count. 12 or more outs give 6, 9 to 11 give 7, 6 to
	 * 8 give 8, and fewer keep the made rank; 10 outs give 7.
	 */
	public static int getPLOHandRanks(List<PokerCard> cards, List<PokerCard> board, boolean river) {
		if (river){
			return getPLOHandRanks(cards, board);
		}else{
			int handRank = getPLOHandRanks(cards, board);
			if (handRank<=5){
				return handRank;
			}
			int nbOuts = 0;
			int newCard = 1;
			PokerCard card;
			while (newCard<53){
				card = new PokerCard(newCard);
				if (!cards.contains(card) && !board.contains(card)){
					// The caller's board list grows by one card for this trial and loses it right
					// after, so the list changes while the call runs; contains and remove use
					// PokerCard equality.
					board.add(card);
					int newHandRank = getPLOHandRanks(cards, board);
					if (newHandRank<=5){
						nbOuts++;
					}
					board.remove(card);
				}
				newCard++;
			}
			if (nbOuts>=12){
				handRank = 6;
			}else if (nbOuts>=9){
				handRank = 7;
			}else if (nbOuts>=6){
				handRank = 8;
			}
			return handRank;
		}
	}

	/**
	 * Ranks the made hand on the given board, taking the board texture
	 * (paired board, possible flush, possible straight) into account.
	 */
	public static int getPLOHandRanks(List<PokerCard> cards, List<PokerCard> board) {
		// A new evaluator is fed the board and then the hole cards; only its getBestValue and
		// getBestValueRank results are used below.
		HandValueOmaha bestPF = new HandValueOmaha();
		bestPF.resetHandValue(board);
		bestPF.addStartingHandPlus(cards);
		// Best values 6, 7 and 8 map straight to 2, before any board texture is examined.
		switch (bestPF.getBestValue()) {
		case 6:
		case 7:
		case 8:
			return 2;
		default:
			break;
		}
		boolean boardPairs = false;
		boolean possibles = false;
		// Board ranks sorted ascending, with duplicates kept so a pair shows up as a gap of 0.
		List<Integer> nums = new ArrayList<Integer>();
		for (PokerCard card : board) {
			nums.add(card.getValueFrom2To14());
		}
		Collections.sort(nums);
		int gap;
		// gap1 holds the number of missing ranks between the previous two distinct board ranks.
		// Starting it at 3 matches no branch, so a straight is flagged only when three distinct
		// ranks fit within a span of five. For 5, 6, 7, the first gap sets gap1 to 0, and the
		// second gap of 1 then flags a straight with nutStraightHigh 7 + 2 = 9.
		int gap1 = 3;
		boolean straightPossible = false;
		int nutStraightHigh = 0;
		// Windows are met in ascending order, so the highest qualifying window sets the final
		// nutStraightHigh.
		for (int i = 0; i < nums.size() - 1; i++) {
			gap = nums.get(i + 1) - nums.get(i);
			if (gap == 0) {
				boardPairs = true;
			} else if (gap == 1) {
				if (gap1 == 0) {
					straightPossible = true;
					// The top is the highest rank a five-rank window holding these three cards can
					// reach, capped at ace: three in a row leave room for two above, so a top card
					// over 11 gives 14.
					if (nums.get(i + 1) > 11) {
						nutStraightHigh = 14;
					} else {
						nutStraightHigh = nums.get(i + 1) + 2;
					}
				} else if (gap1 == 1) {
					straightPossible = true;
					if (nums.get(i + 1) > 12) {
						nutStraightHigh = 14;
					} else {
						nutStraightHigh = nums.get(i + 1) + 1;
					}
				} else if (gap1 == 2) {
					straightPossible = true;
					nutStraightHigh = nums.get(i + 1);
				}
			} else if (gap == 2) {
				if (gap1 == 0) {
					straightPossible = true;
					if (nums.get(i + 1) > 12) {
						nutStraightHigh = 14;
					} else {
						nutStraightHigh = nums.get(i + 1) + 1;
					}
				} else if (gap1 == 1) {
					straightPossible = true;
					nutStraightHigh = nums.get(i + 1);
				}
			} else if (gap == 3) {
				if (gap1 == 0) {
					straightPossible = true;
					nutStraightHigh = nums.get(i + 1);
				}
			}
			// a paired card keeps the previous gap
			if (gap != 0) {
				gap1 = gap - 1;
			}
		}
		List<Integer> spades = new ArrayList<Integer>();
		List<Integer> clubs = new ArrayList<Integer>();
		List<Integer> hearts = new ArrayList<Integer>();
		List<Integer> diamonds = new ArrayList<Integer>();
		for (PokerCard card : board) {
			// Colors 1 to 4 are bucketed as hearts, spades, clubs and diamonds; any other code is
			// ignored.
			switch (card.getColor()) {
			case 1:
				hearts.add(card.getValueFrom2To14());
				break;
			case 2:
				spades.add(card.getValueFrom2To14());
				break;
			case 3:
				clubs.add(card.getValueFrom2To14());
				break;
			case 4:
				diamonds.add(card.getValueFrom2To14());
				break;
			default:
				break;
			}
		}
		// nutsValue starts at ace and steps down past each rank of the suit already on the board,
		// giving the highest card of that suit not on the board; spades A, K, 5 give 12. Only the
		// first suit with three or more board cards, checked in the order spades, clubs, hearts,
		// diamonds, is examined. With no such suit, nutsValue stays 14 and possibles stays false.
		int nutsValue = 14;
		if (spades.size() > 2) {
			possibles = true;
			while (spades.contains(nutsValue)) {
				nutsValue--;
			}
		} else if (clubs.size() > 2) {
			possibles = true;
			while (clubs.contains(nutsValue)) {
				nutsValue--;
			}
		} else if (hearts.size() > 2) {
			possibles = true;
			while (hearts.contains(nutsValue)) {
				nutsValue--;
			}
		} else if (diamonds.size() > 2) {
			possibles = true;
			while (diamonds.contains(nutsValue)) {
				nutsValue--;
			}
		}

		// Each best value from 1 to 5 gets its own result. Value 3 returns 5 only with no pair, no
		// three-suited board and no straight window. Value 4 returns 4 only when its rank equals
		// nutStraightHigh, and value 5 returns 3 only when its rank equals nutsValue.
		switch (bestPF.getBestValue()) {
		case 1:
			return 15;
		case 2:
			return 14;
		case 3:
			if (boardPairs || possibles || straightPossible) {
				return 13;
			} else {
				return 5;
			}
		case 4:
			if (boardPairs || possibles) {
				return 12;
			}else {
				// nutStraightHigh is still 0 when no three-card window was found.
				if (bestPF.getBestValueRank()== nutStraightHigh){
					return 4;
				}else{
					return 10;
				}
			}
		case 5:
			if (boardPairs) {
				return 11;
			} else if (bestPF.getBestValueRank() == nutsValue) {
				return 3;
			} else if (bestPF.getBestValueRank()>=10) {
				return 9;
			} else {
				return 11;
			}

		default:
			// Values 6 to 8 returned earlier, so every other value reaching here returns 16.
			return 16;
		}

	}

	/**
	 * Ranks a four-card starting hand from its pairs, connectedness and suitedness.
	 */
	public static int getPLOHandRanks(List<PokerCard> cards) {
		int nbAces = 0;
		int nbKings = 0;
		int nbQueens = 0;
		int nbJacks = 0;
		int nbTens = 0;
		int nbNine= 0;
		int nbEight= 0;
		// sevenPlus counts cards ranked 7 or higher; case 7 below drops into default, which only
		// breaks.
		int sevenPlus = 0;
		List<Integer> nums = new ArrayList<Integer>();
		for (PokerCard card : cards) {
			nums.add(card.getValueFrom2To14());
			// An ace is also entered as 1 so that A-2-3-4 connects: those cards give 1, 2, 3, 4,
			// 14 and deltas 1, 1, 1, 10, a rundown. nums holds four values plus one per ace, so at
			// least four cards are needed for deltas.get(2). Each run of three gaps is examined, so
			// an ace also connects at the top: A-K-Q-J gives 1, 11, 12, 13, 14 and a rundown.
			if (card.getValueFrom2To14()==14){
				nums.add(1);
			}
			switch (card.getValueFrom2To14()) {
			case 14:
				nbAces++;
				sevenPlus++;
				break;
			case 13:
				nbKings++;
				sevenPlus++;
				break;
			case 12:
				nbQueens++;
				sevenPlus++;
				break;
			case 11:
				nbJacks++;
				sevenPlus++;
				break;
			case 10:
				nbTens++;
				sevenPlus++;
				break;
			case 9:
				nbNine++;
				sevenPlus++;
				break;
			case 8:
				nbEight++;
				sevenPlus++;
				break;
			case 7:
				sevenPlus++;
			default:
				break;
			}
		}
		Collections.sort(nums);
		List<Integer> deltas = new ArrayList<Integer>();
		for (int i = 0; i < nums.size() - 1; i++) {
			deltas.add(nums.get(i + 1) - nums.get(i));
		}
		boolean rundown = false;
		boolean good_gapper = false;
		boolean bad_gapper = false;
		// Each window of three consecutive deltas spans four sorted values, and several flags can
		// be set at once. With a last delta of 1, first and second deltas of (1, 1) mark a
		// rundown, and (2, 1), (1, 2), (2, 2), (1, 3) or (3, 1) mark a good gapper. 5, 7, 8, 9
		// gives deltas 2, 1, 1, a good gapper; 5, 6, 7, 9 gives 1, 1, 2, a bad gapper.
		for (int o = 0; o + 2 < deltas.size(); o++) {
			if (deltas.get(o + 2)==1){
				if (deltas.get(o + 1)==1 && deltas.get(o)==1){
					rundown = true;
				}
				if (deltas.get(o + 1)==1 && deltas.get(o)==2){
					good_gapper = true;
				}
				if (deltas.get(o + 1)==2 && deltas.get(o)==1){
					good_gapper = true;
				}
				if (deltas.get(o + 1)==2 && deltas.get(o)==2){
					good_gapper = true;
				}
				if (deltas.get(o + 1)==3 && deltas.get(o)==1){
					good_gapper = true;
				}
				if (deltas.get(o + 1)==1 && deltas.get(o)==3){
					good_gapper = true;
				}
				if (deltas.get(o + 1)==1 && deltas.get(o)>3){
					bad_gapper = true;
				}
			}
			if (deltas.get(o + 2)==2){
				if (deltas.get(o + 1)<=2 && deltas.get(o)==1){
					bad_gapper = true;
				}
				if (deltas.get(o + 1)==1 && deltas.get(o)<=2){
					bad_gapper = true;
				}
			}
			if (deltas.get(o + 2)>2 && deltas.get(o + 1)==1 && deltas.get(o)==1){
				bad_gapper = true;
			}
		}
		List<Integer> spades = new ArrayList<Integer>();
		List<Integer> clubs = new ArrayList<Integer>();
		List<Integer> hearts = new ArrayList<Integer>();
		List<Integer> diamonds = new ArrayList<Integer>();
		for (PokerCard card : cards) {
			switch (card.getColor()) {
			case 1:
				hearts.add(card.getValueFrom2To14());
				break;
			case 2:
				spades.add(card.getValueFrom2To14());
				break;
			case 3:
				clubs.add(card.getValueFrom2To14());
				break;
			case 4:
				diamonds.add(card.getValueFrom2To14());
				break;
			default:
				break;
			}
		}
		int nbColors = 0;
		boolean colorWithAce = false;
		boolean colorWithKing = false;
		boolean colorWithQueen = false;
		// A suit counts toward nbColors when it holds two or more cards, and only its highest of
		// ace, king or queen sets a flag. Flags from different suits add up: ace and king of
		// spades with queen and jack of hearts set colorWithAce and colorWithQueen, not
		// colorWithKing.
		if (clubs.size() > 1) {
			if (clubs.contains(14)){
				colorWithAce = true;
			}else if (clubs.contains(13)){
				colorWithKing = true;
			}else if (clubs.contains(12)){
				colorWithQueen = true;
			}
			nbColors++;
		} 
		if (diamonds.size() > 1) {
			if (diamonds.contains(14)){
				colorWithAce = true;
			}else if (diamonds.contains(13)){
				colorWithKing = true;
			}else if (diamonds.contains(12)){
				colorWithQueen = true;
			}
			nbColors++;
		} 
		if (hearts.size() > 1) {
			if (hearts.contains(14)){
				colorWithAce = true;
			}else if (hearts.contains(13)){
				colorWithKing = true;
			}else if (hearts.contains(12)){
				colorWithQueen = true;
			}
			nbColors++;
		} 
		if (spades.size() > 1) {
			if (spades.contains(14)){
				colorWithAce = true;
			}else if (spades.contains(13)){
				colorWithKing = true;
			}else if (spades.contains(12)){
				colorWithQueen = true;
			}
			nbColors++;
		} 
		// Tests run in a fixed order and the first match returns, so exactly two aces take
		// precedence: two aces in a rundown return 2 or 3, never 4. Three aces skip this test.
		if (nbAces == 2){
			if (sevenPlus==4 || nbColors == 2){
				return 2;
			}else{
				return 3;
			}
		}
		// Rundown and good gapper give the same results: 4 when all four cards are seven or
		// higher, else 6.
		if (rundown){
			if (sevenPlus==4){
				return 4;
			}else{
				return 6;
			}
		}
		if (good_gapper){
			if (sevenPlus==4){
				return 4;
			}else{
				return 6;
			}
		}
		if (bad_gapper){
			if (sevenPlus==4){
				return 5;
			}else{
				return 7;
			}
		}
		// Pairs are tested only after connectedness, so two kings inside a rundown return 4 or 6,
		// not 8.
		if (nbKings==2||nbQueens==2){
			return 8;
		}
		if (nbJacks == 2 ||nbTens == 2 ){
			return 9;
		}
		if (nbNine == 2 ||nbEight == 2 ){
			return 10;
		}
		// With four cards, nbColors == 2 means two suits of two cards each.
		if (nbColors == 2 && (colorWithAce||colorWithKing)){
			return 11;
		}
		if (nbColors == 2 ){
			return 12;
		}
		if (nbColors == 1 && (colorWithAce)){
			return 13;
		}
		if (nbColors == 1 && (colorWithKing)){
			return 14;
		}
		if (nbColors == 1 && (colorWithQueen)){
			return 15;
		}
		return 16;

	}





	/**
	 * Timing and distribution harness: first times 1001 draw-aware rankings of a fixed hand on a
	 * four-card board and logs the elapsed time and the last rank before SelnolinUtils.exit. The
	 * code after that call tallies ranks over all starting hands and checks turn equity for two
	 * fixed hands. It then buckets repeated equity runs by how far they land from fixed reference
	 * values.
	 */
	public static void main(String[] args) {
		SelnolinApplication.getParametersService().init();
		long start = Calendar.getInstance().getTimeInMillis();

		PokerCard p1PF1 = new PokerCard(2, 12);
		PokerCard p1PF2 = new PokerCard(3, 12);
		PokerCard p1PF3 = new PokerCard(2, 8);
		PokerCard p1PF4 = new PokerCard(3, 9);
		List<PokerCard> p1PF = new ArrayList<PokerCard>();
		p1PF.add(p1PF1);
		p1PF.add(p1PF2);
		p1PF.add(p1PF3);
		p1PF.add(p1PF4);
		List<PokerCard> board = new ArrayList<PokerCard>();
		PokerCard flop1 = new PokerCard(3, 14);
		PokerCard flop2 = new PokerCard(2, 3);
		PokerCard flop3 = new PokerCard(2, 6);
		PokerCard turn = new PokerCard(1, 12);
		board.add(flop1);
		board.add(flop2);
		board.add(flop3);
		board.add(turn);
		
		int rank = getPLOHandRanks(p1PF, board, false);
		for (int test = 0; test < 1000; test++) {
			rank = getPLOHandRanks(p1PF,board, false);
		}
		
		long end = Calendar.getInstance().getTimeInMillis();
		// Elapsed milliseconds divided by 1000 in integer arithmetic give whole seconds,
		// truncated: 2999 ms logs 0.
		SelnolinUtils.info("time=" + (end - start) / 1000);

		SelnolinUtils.info("Time of the test PREFLOP in milliseconds =" + (end - start));
		
		SelnolinUtils.info("PourcentageOmaha.main()"+rank);
		SelnolinUtils.exit(0);
		
		
		Hashtable<Integer, Integer> values = new Hashtable<Integer, Integer>();
		int totalCase = 0;
		// f1 > f2 > f3 > f4 visits each four-card combination once, 270725 in all, each ranked
		// against the same four-card board.
		for (int f1 = 1;f1<53;f1++){
			PokerCard card1 = new PokerCard(f1);
			for (int f2 = 1;f2<f1;f2++){
				PokerCard card2 = new PokerCard(f2);
				for (int f3 = 1;f3<f2;f3++){
					PokerCard card3 = new PokerCard(f3);
					for (int f4 = 1;f4<f3;f4++){
						PokerCard card4 = new PokerCard(f4);
						List<PokerCard> cards = new ArrayList<PokerCard>();
						cards.add(card1);
						cards.add(card2);
						cards.add(card3);
						cards.add(card4);
						List<PokerCard> board1 = new ArrayList<PokerCard>();
						PokerCard flop11 = new PokerCard(2, 2);
						PokerCard flop21 = new PokerCard(2, 3);
						PokerCard flop31 = new PokerCard(2, 6);
						PokerCard turn1 = new PokerCard(1, 4);
						board1.add(flop11);
						board1.add(flop21);
						board1.add(flop31);
						board1.add(turn1);
						int rank1 = getPLOHandRanks(cards,board1, false);
						// Builds a count per returned rank.
						if (values.containsKey(rank1)){
							values.put(rank1, values.get(rank1)+1);
						}else{
							values.put(rank1, 1);
						}
						totalCase++;
					}
				}
			}
		}
		Iterator<Integer> itValues = values.keySet().iterator();
		int key;
		while(itValues.hasNext()){
			key = itValues.next();
			// Logs each rank's count and its share of totalCase in percent, with one decimal from
			// getDecimal1Float.
			SelnolinUtils.info("OMAHA " + key+ "="+values.get(key)+" ["+SelnolinUtils.getDecimal1Float(values.get(key)*100f/totalCase)+"]");
		}
	
		
		// Holds only the eight hole cards; it is passed straight to getPourcentPreflop further
		// down.
		List<Integer> numcardsUses = new ArrayList<Integer>();
		/**PF joueur 1*/
		PokerCard p1PF11 = new PokerCard(2, 14);
		PokerCard p1PF21 = new PokerCard(3, 10);
		PokerCard p1PF31 = new PokerCard(2, 3);
		PokerCard p1PF41 = new PokerCard(3, 11);
		List<PokerCard> p1PF5 = new ArrayList<PokerCard>();
		p1PF5.add(p1PF11);
		p1PF5.add(p1PF21);
		p1PF5.add(p1PF31);
		p1PF5.add(p1PF41);
		/**PF joueur 2*/
		PokerCard p2PF1 = new PokerCard(4, 6);
		PokerCard p2PF2 = new PokerCard(1, 6);
		PokerCard p2PF3 = new PokerCard(4, 5);
		PokerCard p2PF4 = new PokerCard(4, 13);
		List<PokerCard> p2PF = new ArrayList<PokerCard>();
		p2PF.add(p2PF1);
		p2PF.add(p2PF2);
		p2PF.add(p2PF3);
		p2PF.add(p2PF4);
		numcardsUses.add(p1PF11.getNum());
		numcardsUses.add(p1PF21.getNum());
		numcardsUses.add(p1PF31.getNum());
		numcardsUses.add(p1PF41.getNum());
		numcardsUses.add(p2PF1.getNum());
		numcardsUses.add(p2PF2.getNum());
		numcardsUses.add(p2PF3.getNum());
		numcardsUses.add(p2PF4.getNum());
		
		List<PokerCard> board1 = new ArrayList<PokerCard>();
		PokerCard flop11 = new PokerCard(2, 2);
		PokerCard flop21 = new PokerCard(1, 2);
		PokerCard flop31 = new PokerCard(2, 6);
		PokerCard turn1 = new PokerCard(2, 4);
		board1.add(flop11);
		board1.add(flop21);
		board1.add(flop31);
		board1.add(turn1);
		
		int nb5percent = 0;
		int nb4percent = 0;
		int nb3percent = 0;
		int nb2_5percent = 0;
		int nb2percent = 0;
		int nb1_5percent = 0;
		int nb1percent = 0;
		int nb0_5percent = 0;
		int nb0percent = 0;
		
		HashMap<Integer, List<PokerCard>> seatsCardsPF = new HashMap<Integer, List<PokerCard>>();
		seatsCardsPF.put(1, p1PF5);
		seatsCardsPF.put(2, p2PF);
		long startPF = Calendar.getInstance().getTimeInMillis();
		// board1 has four cards, so getPourcent takes the turn route and enumerates the 40 rivers
		// left after 12 known cards.
		HashMap<Integer, Float> seatsPourcentsCurrentPot = getPourcent(board1,seatsCardsPF);
		long endPF = Calendar.getInstance().getTimeInMillis();
		
		SelnolinUtils.info("Time of the test PREFLOP in milliseconds =" + (endPF - startPF) / 100);
		
		int seat;
		Iterator<Integer> it = seatsPourcentsCurrentPot.keySet().iterator();
		while (it.hasNext()) {
			seat = it.next();
			// Logs only the first two of each seat's four cards next to its percentage.
			SelnolinUtils.info("pseudo  [ "+seatsCardsPF.get(seat).get(0).getText()+" , "+seatsCardsPF.get(seat).get(1).getText()+" ]  : "
					+ seatsPourcentsCurrentPot.get(seat));
		}
		SelnolinUtils.exit(0);
//PF BATTLE
		boolean is5p,is4p,is3p,is2_5p,is2p,is1_5p,is1p,is0_5p;
		long startPF1 = Calendar.getInstance().getTimeInMillis();
		// 100 repeated runs of the same turn equity, each checked seat by seat against a fixed
		// reference value.
		for (int test = 0; test < 100; test++) {
			is5p=false;
			is4p=false;
			is3p=false;
			is2_5p=false;
			is2p=false;
			is1_5p=false;
			is1p=false;
			is0_5p=false;
		
			HashMap<Integer, Float> seatsPourcentsCurrentPot1 = getPourcent(board1,seatsCardsPF);
			
			Iterator<Integer> it1 = seatsPourcentsCurrentPot1.keySet().iterator();
			while (it1.hasNext()) {
				seat = it1.next();
				if (seat==1){
					// Absolute difference from the seat's reference; the first threshold exceeded,
					// from 5 down to 0.5, sets one flag, so a result of 29.5 gives a delta of
					// 2.404 and sets is2p.
					double delta = seatsPourcentsCurrentPot1.get(seat)-27.096;
					if (delta<0) delta = -delta;
					if (delta>5){
						is5p=true;
					}else if (delta>4){
						is4p=true;
					}else if (delta>3){
						is3p=true;
					}else if (delta>2.5){
						is2_5p=true;
					}else if (delta>2){
						is2p=true;
					}else if (delta>1.5){
						is1_5p=true;
					}else if (delta>1){
						is1p=true;
					}else if (delta>0.5){
						is0_5p=true;
					}
				}else if (seat==2){
					double delta = seatsPourcentsCurrentPot1.get(seat)-22.286;
					if (delta<0) delta = -delta;
					if (delta>5){
						is5p=true;
					}else if (delta>4){
						is4p=true;
					}else if (delta>3){
						is3p=true;
					}else if (delta>2.5){
						is2_5p=true;
					}else if (delta>2){
						is2p=true;
					}else if (delta>1.5){
						is1_5p=true;
					}else if (delta>1){
						is1p=true;
					}else if (delta>0.5){
						is0_5p=true;
					}
				}else if (seat==3){
					double delta = seatsPourcentsCurrentPot1.get(seat)-50.618;
					if (delta<0) delta = -delta;
					if (delta>5){
						is5p=true;
					}else if (delta>4){
						is4p=true;
					}else if (delta>3){
						is3p=true;
					}else if (delta>2.5){
						is2_5p=true;
					}else if (delta>2){
						is2p=true;
					}else if (delta>1.5){
						is1_5p=true;
					}else if (delta>1){
						is1p=true;
					}else if (delta>0.5){
						is0_5p=true;
					}
				}
				
			}
			
			// Flags are tested from the largest down, so each run counts in the bucket of its
			// largest deviation: seats off by 2.2 and 0.7 count in nb2percent.
			if (is5p){
				nb5percent++;
			}else if (is4p){
				nb4percent++;
			}else if (is3p){
				nb3percent++;
			}else if (is2_5p){
				nb2_5percent++;
			}else if (is2p){
				nb2percent++;
			}else if (is1_5p){
				nb1_5percent++;
			}else if (is1p){
				nb1percent++;
			}else if (is0_5p){
				nb0_5percent++;
			}else {
				nb0percent++;
			}
		}
		SelnolinUtils.info("+5%:"+nb5percent);
		SelnolinUtils.info("+4%:"+nb4percent);
		SelnolinUtils.info("+3%:"+nb3percent);
		SelnolinUtils.info("+2.5%:"+nb2_5percent);
		SelnolinUtils.info("+2%:"+nb2percent);
		SelnolinUtils.info("+1.5%:"+nb1_5percent);
		SelnolinUtils.info("+1%:"+nb1percent);
		SelnolinUtils.info("+0.5%:"+nb0_5percent);
		SelnolinUtils.info("-0.5%:"+nb0percent);
		
		long endPF1 = Calendar.getInstance().getTimeInMillis();
		// Elapsed time over 100 runs divided by 100 gives whole milliseconds per run.
		SelnolinUtils.info("Time of the test PREFLOP in milliseconds =" + (endPF1 - startPF1) / 100);
		SelnolinUtils.info(" ");
		
//		MONTE CARLO
		
		SelnolinUtils.info("**********************************************************MONTECARLO***************************");
		// The second timing starts where the first one ended.
		startPF1 = endPF1;
		
		nb5percent = 0;
		nb4percent = 0;
		nb3percent = 0;
		nb2_5percent = 0;
		nb2percent = 0;
		nb1_5percent = 0;
		nb1percent = 0;
		nb0_5percent = 0;
		nb0percent = 0;
		
		// 10000 runs of the preflop routine, called directly with only the hole cards excluded, so
		// every board is dealt fresh and the random part differs from run to run. The exception is
		// runs starting in the same millisecond, which share a seed.
		for (int test = 0; test < 10000; test++) {
			is5p=false;
			is4p=false;
			is3p=false;
			is2_5p=false;
			is2p=false;
			is1_5p=false;
			is1p=false;
			is0_5p=false;
		
			HashMap<Integer, Float> seatsPourcentsCurrentPot1 = getPourcentPreflop(seatsCardsPF, numcardsUses);
			
			Iterator<Integer> it1 = seatsPourcentsCurrentPot1.keySet().iterator();
			while (it1.hasNext()) {
				seat = it1.next();
				if (seat==1){
					double delta = seatsPourcentsCurrentPot1.get(seat)-27.096;
					if (delta<0) delta = -delta;
					if (delta>5){
						is5p=true;
					}else if (delta>4){
						is4p=true;
					}else if (delta>3){
						is3p=true;
					}else if (delta>2.5){
						is2_5p=true;
					}else if (delta>2){
						is2p=true;
					}else if (delta>1.5){
						is1_5p=true;
					}else if (delta>1){
						is1p=true;
					}else if (delta>0.5){
						is0_5p=true;
					}
				}else if (seat==2){
					double delta = seatsPourcentsCurrentPot1.get(seat)-22.286;
					if (delta<0) delta = -delta;
					if (delta>5){
						is5p=true;
					}else if (delta>4){
						is4p=true;
					}else if (delta>3){
						is3p=true;
					}else if (delta>2.5){
						is2_5p=true;
					}else if (delta>2){
						is2p=true;
					}else if (delta>1.5){
						is1_5p=true;
					}else if (delta>1){
						is1p=true;
					}else if (delta>0.5){
						is0_5p=true;
					}
				}else if (seat==3){
					double delta = seatsPourcentsCurrentPot1.get(seat)-50.618;
					if (delta<0) delta = -delta;
					if (delta>5){
						is5p=true;
					}else if (delta>4){
						is4p=true;
					}else if (delta>3){
						is3p=true;
					}else if (delta>2.5){
						is2_5p=true;
					}else if (delta>2){
						is2p=true;
					}else if (delta>1.5){
						is1_5p=true;
					}else if (delta>1){
						is1p=true;
					}else if (delta>0.5){
						is0_5p=true;
					}
				}
				
			}
			
			// Same largest-deviation bucketing as the turn runs above.
			if (is5p){
				nb5percent++;
			}else if (is4p){
				nb4percent++;
			}else if (is3p){
				nb3percent++;
			}else if (is2_5p){
				nb2_5percent++;
			}else if (is2p){
				nb2percent++;
			}else if (is1_5p){
				nb1_5percent++;
			}else if (is1p){
				nb1percent++;
			}else if (is0_5p){
				nb0_5percent++;
			}else {
				nb0percent++;
			}
		}
		SelnolinUtils.info("+5%:"+nb5percent);
		SelnolinUtils.info("+4%:"+nb4percent);
		SelnolinUtils.info("+3%:"+nb3percent);
		SelnolinUtils.info("+2.5%:"+nb2_5percent);
		SelnolinUtils.info("+2%:"+nb2percent);
		SelnolinUtils.info("+1.5%:"+nb1_5percent);
		SelnolinUtils.info("+1%:"+nb1percent);
		SelnolinUtils.info("+0.5%:"+nb0_5percent);
		SelnolinUtils.info("-0.5%:"+nb0percent);
		
		endPF1 = Calendar.getInstance().getTimeInMillis();
		// Elapsed time divided by the 10000 runs gives whole milliseconds per run.
		SelnolinUtils.info("Time of the test PREFLOP in milliseconds =" + (endPF1 - startPF1) / 10000);
		SelnolinUtils.info(" ");
	}

}
