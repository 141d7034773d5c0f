/*
 * Estimates each seat's chance, in percent, of winning a Texas Hold'em hand from the seats' hole
 * cards and the board, with cards numbered 1 to 52. The public entry getPourcent collects every
 * card already in play and picks a routine by board size. The flop and turn routines try every
 * remaining card combination, the river routine scores the single showdown, and preflop uses
 * random boards. For exactly two seats, preflop first checks a shared Properties table of stored
 * results; that table is loaded from cards.txt in the install folder when the class initialises,
 * and each new heads-up result is put back into it and written to the file. main fills the table
 * with one entry per distinct heads-up matchup key using up to twenty threads, and main2 measures
 * how far repeated runs drift from fixed reference percentages.
 */
package com.selnolin.x3.server.statistic.common;

import com.google.api.client.repackaged.com.google.common.base.Joiner;
import com.selnolin.gui.Launcher;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.HandValue;
import com.selnolin.x3.common.poker.HoleCards;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.IOUtils;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Random;

/**
 * Implementation d'une "formule" qui est à mi-chemin entre Montecarlo et quelque chose de robuste 
 * et simple à mettre
 * 
 * Attention cet algo doit etre utilisé dans un environnement HOLDEM avec 52 cartes
 *
 */

public class PourcentageHoldem implements GlobalVariables {

	
	//Total de preflop = 50947
	
	public static boolean NBPLAYERS_3 = true;
	public static boolean PREFLOP_DB = true;
	public static boolean FLOP_DB = true;
	public static boolean TURN_DB = true;
	
	
	/*
	 * Number of tests run with Montecarlo if the preflop is not in the stored DB
	 */
	private static final int NB_TEST_TO_MONTECARLO_PREFLOP=10000;
	/**
	 * Used instead of NB_TEST_TO_MONTECARLO_PREFLOP when exactly two hands are compared, which is
	 * also the only case whose result gets stored in the table, so stored figures come from ten
	 * times as many samples.
	 */
	private static final int NB_TEST_TO_MONTECARLO_PREFLOP_HU=100000;
	
	/**
	 * Maps a heads-up preflop key to the two seats' percentages joined by '-', listed in the
	 * sorted order of their HoleCards. It is read by getPourcentPreflop and written both by that
	 * method and by the database threads.
	 */
	static final Properties percentages = new Properties();
	static {
		// run as a tool (main): the install folder and the log, as the program's start sets them
		if (SelnolinUtils.getInstallFolder().isEmpty()) Launcher.initOutputs();
	}
	 /**
	  * Declared after the static block above because static initialisers run in text order, so the
	  * install folder is set before it is read here. The block below also needs this field to be
	  * set first.
	  */
	 static final File percentageFile = new File(SelnolinUtils.getInstallFolder(), "cards.txt");
	static {
		FileReader reader = null;
		try {
			// On the first run the file is created empty, the table is filled from the bundled
			// cards.txt resource and then written out, so later runs read the local copy.
			if(!percentageFile.exists()) {
				percentageFile.createNewFile();
				percentages.load(I18NManager.getResourceInputStream("cards.txt"));
				try {
					
					percentages.store(new FileOutputStream(percentageFile), "Preflop percentages");
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			
			
			// get properties from file
			
			reader = new FileReader(percentageFile);
			// Loading again after seeding puts the same keys with the values just written. Any
			// failure only prints the trace and can leave the table empty, in which case every
			// preflop lookup misses and falls back to random sampling.
			percentages.load(reader);
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			IOUtils.closeQuietly(reader);
		}
	}

	/**
	 * Write the percentage database
	 */
	public static void createPourcentagesDatabase() {
		
		// Work lists indexed by the key count modulo 20, one per worker thread started below. Each
		// entry is the sorted pair of HoleCards for one distinct matchup key.
		final HashMap<Integer,List<HoleCards[]>> piles = new HashMap<Integer,List<HoleCards[]>>();
		// Every key accepted so far, in insertion order; its size also drives the pile index and
		// the progress output.
		final List<String> keys = new ArrayList<String>();
		
		
		try{
			// Hero cards run over every pair with c < d, counting down from 52. Villain pairs run
			// over every pair with c1 < d1 that avoids both hero cards.
			for (int c = 52; c > 0; c--) {
				PokerCard hero1 = new PokerCard(c);
				for(int d=52;d>c;d--) {
					PokerCard hero2 = new PokerCard(d);
					
					for (int c1 = 52; c1 > 0; c1--) {
						if(c1==c || c1==d) continue;
						PokerCard vil1 = new PokerCard(c1);
						for(int d1=52;d1>c1;d1--) {
							if(d1==c || d1==d) continue;
							PokerCard vil2 = new PokerCard(d1);
							
							HashMap<Integer, List<PokerCard>> seatsCards = new HashMap<Integer, List<PokerCard>>();
							
							List<Integer> cardsUses = new ArrayList<Integer>();
							List<PokerCard> cardsHero = new ArrayList<PokerCard>();
							List<PokerCard> cardsVilain = new ArrayList<PokerCard>();
							cardsUses.add(hero1.getNum());
							cardsUses.add(hero2.getNum());
							cardsHero.add(hero1);
							cardsHero.add(hero2);
							cardsUses.add(vil1.getNum());
							cardsUses.add(vil2.getNum());
							cardsVilain.add(vil1);
							cardsVilain.add(vil2);
							seatsCards.put(1,cardsHero);
							seatsCards.put(2,cardsVilain);
							
							HoleCards holeCardsHero = new HoleCards(hero1.getNum(),hero2.getNum());
							holeCardsHero.setSeat(1);
							HoleCards holeCardsVilain = new HoleCards(vil1.getNum(),vil2.getNum());
							holeCardsVilain.setSeat(2);
							
							// The key is the two hands' values plus a color pattern, so card
							// combinations giving the same values and the same pattern share one
							// key and are computed once.
							String key = holeCardsHero.getValue()+"-"+holeCardsVilain.getValue();
							// Both hands suited: only whether the two suits match is recorded, as
							// -1-1 or -0-0.
							if(holeCardsHero.isSuited()&&holeCardsVilain.isSuited()) {
								
								if(hero1.getColor()==vil1.getColor()) {
									// all suited check
									// useless to check any other color until we reached a dif in the values
									key+="-1-1";
								}
								else {
									key+="-0-0";
								}
								
							}
							else if(holeCardsHero.isSuited()) {
								if(hero1.getColor()==vil1.getColor()) {
									// hero suited, check which vilain card shares the color
									key+="-1-1";
								}
								else if(hero1.getColor()==vil2.getColor()) {
									key+="-2-2";
								}
								else {
									key+="-0-0";
								}
								
							}
							else if(holeCardsVilain.isSuited()) {
								// vilain suited, check if hero cards share the color
								if(hero1.getColor()==vil1.getColor()) {
									key+="-1";
								}
								else {
									key+="-0";
								}
								// Checked independently of the first hero card. Since the hero is
								// not suited, at most one of the two hero cards can get -1 here;
								// for example, hero card 2 in the villain suit gives -0-1.
								if(hero2.getColor()==vil1.getColor()) {
									key+="-1";
								}
								else {
									key+="-0";
								}
								
								
								
							}
							else {
								// Neither hand suited: each hero card records whether it matches
								// the first villain card's color (-1), otherwise the second's
								// (-2), otherwise none (-0). For example, hero card 1 matching
								// villain card 2 and hero card 2 matching nothing gives -2-0.
								if(hero1.getColor()==vil1.getColor()) {
									key+="-1";
								}else if(hero1.getColor()==vil2.getColor()) {
									key+="-2";
								}
								else {
									key+="-0";
								}
								
								if(hero2.getColor()==vil1.getColor()) {
									key+="-1";
								}else if(hero2.getColor()==vil2.getColor()) {
									key+="-2";
								}
								else {
									key+="-0";
								}
							}

							
							// Pairs with equal values pass this test in both orientations.
							if(holeCardsHero.getValue()<holeCardsVilain.getValue()) {
								// keep only one orientation of the confrontation
								continue;
							}

							// Linear search over every key so far. A combination whose key was
							// already seen is skipped, so only the first combination met for each
							// key is computed.
							if(keys.contains(key)) {
								continue;
							}
						
							keys.add(key);
							
							
							// Sorted so the stored values follow the same sorted order that
							// getPourcentPreflop uses when it reads them back. The key rides on
							// whichever hand sorts first.
							HoleCards holeCards[] = new HoleCards[]{holeCardsHero,holeCardsVilain};
							Arrays.sort(holeCards);
							
							holeCards[0].setKey(key);
							// The pile index is taken after the add, so consecutive keys go
							// round-robin through piles 1 to 19 and then 0; for example, the 20th
							// key lands in pile 0.
							if (!piles.containsKey(keys.size() % 20))
								piles.put(keys.size() % 20, new ArrayList<HoleCards[]>());
							piles.get(keys.size() % 20).add(holeCards);
							if (keys.size() % 20 == 0)
								System.out.println("adding keys:" + keys.size());
						}
					}
				}
			}
		}catch(Exception e){
			// A failure stops the enumeration, but the piles built so far are still processed
			// below.
			e.printStackTrace();
		}
		
		System.out.println("adding keys:" + keys.size());


		// One start time is shared by every thread for the progress estimate.
		final long start = new Date().getTime();
		for(final int num : piles.keySet()) {
			final List<HoleCards[]> todo = piles.get(num);
			// One thread per pile, all sharing the static table and file. No thread is joined, so
			// the method returns while the work goes on.
			new Thread("PourcentageHoldem") {
				@Override
				public void run() {
					
							for (HoleCards holeCards[] : todo) {
								// Every card held by either hand, so no sampled board reuses one.
								List<Integer> cardsUses = new ArrayList<Integer>();
								for (HoleCards holeCard : holeCards) {
									cardsUses.add(holeCard.getCard1().getNum());
									cardsUses.add(holeCard.getCard2().getNum());
								}
								// With two hands this runs the 100000-sample random estimate for
								// each matchup.
								HashMap<Integer, Float> seatsPourcent = PourcentageHoldem.getPourcentPreflop(holeCards, cardsUses);
								List<Float> values = new ArrayList<Float>();
								for (HoleCards holeCard : holeCards) {
									// Values follow the sorted array order, which is the same
									// order the lookup splits them back into.
									float pourcentage = seatsPourcent.get(holeCard.getSeat());
									values.add(pourcentage);
								}
								String value = Joiner.on("-").join(values);
								String key = holeCards[0].getKey();
								
								SelnolinUtils.info("puting preflop combination " + key + ", value=" + value);
								percentages.put(key, value);
								final long end = new Date().getTime();
								// percentages.size() also counts entries loaded from the file, so
								// progress includes results from earlier runs.
								final int nbToReach = 50947;
								// The file is rewritten after every twentieth entry, so a stopped
								// run keeps whatever was saved last.
								if (percentages.size() % 20 == 0) {
									long remaining = nbToReach - percentages.size();
									// Whole seconds per key, truncated. For example, 4,000,000 ms
									// over 1,000 keys gives 4,000,000 / 1,000,000 = 4, so
									// remaining becomes (50947 - 1000) * 4 = 199788 s. At under
									// one second per key the factor is 0.
									long timePerKey = (end - start) / (1000L * percentages.size());
									remaining *= timePerKey;
									System.out.println(percentages.size() + " KEYS in " + (end - start) / 1000 + "s, time remaining:" + (remaining) + "s");
									try {

										// Each save rewrites the whole table. Holding the table's
										// monitor keeps two threads from running this write, or
										// the one in getPourcentPreflop, at the same time.
										synchronized (percentages) {
											percentages.store(new FileOutputStream(percentageFile), "Preflop percentages");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
							}

					// Final save once this pile is done, since its last entries may fall after the
					// last multiple of twenty.
					try {

						synchronized (percentages) {
							percentages.store(new FileOutputStream(percentageFile), "Preflop percentages");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		
	}

	/**
	 * Calcule les pourcentages au flop
	 * @param board
	 * @param seatsCards
	 * @return
	 */
	private static HashMap<Integer, Float> getPourcentFlop(List<PokerCard> board, HashMap<Integer, List<PokerCard>> seatsCards, List<Integer> cardsUses) {
		
		// Flop equity: every unordered turn and river pair of unused cards is dealt and scored,
		// and each seat's share of the points comes back in percent, keyed by seat.
		HandValue boardValue = new HandValue();
		HashMap<Integer, Float> seatsWins = new HashMap<Integer, Float>();
		HashMap<Integer, Float> seatsPourcent = new HashMap<Integer, Float>();

		
		// Every seat starts at zero, so losing seats still appear in the result with 0.
		Iterator<Integer> it =seatsCards.keySet().iterator();
		while(it.hasNext()){
			int seat =it.next();
			seatsWins.put(seat, 0f);
		}
		List<PokerCard> boardOccurs = new ArrayList<PokerCard>();
		// Placeholders that changeCard rewrites in place. The board list holds these same objects,
		// so each new turn and river is seen without rebuilding the list.
		PokerCard turn = new PokerCard(1);
		PokerCard river = new PokerCard(1);
		boardOccurs.add(board.get(0));
		boardOccurs.add(board.get(1));
		boardOccurs.add(board.get(2));
		boardOccurs.add(turn);
		boardOccurs.add(river);
		
		// we evaluate all possible river and turn combinations
		float totalCase=(52-cardsUses.size())*(51-cardsUses.size())/2;
		for(int i=1;i<53;i++){
			if(cardsUses.contains(i)) continue;
			turn.changeCard(i);
			// j < i visits each pair once, matching the halving in totalCase.
			for(int j=1;j<i;j++){
				if(cardsUses.contains(j)) continue;
				river.changeCard(j);
				List<Integer> winnerSeats = new ArrayList<Integer>();
				// Lower scores are better. 99999 is taken to be above any score, so the first seat
				// seen takes the lead.
				int bestHandValue=99999;
				Iterator<Integer> itSeats = seatsCards.keySet().iterator();
				while(itSeats.hasNext()){	
					int seat =itSeats.next();
					// The shared evaluator is re-seeded from the board before each seat, so every
					// score starts from the same five cards plus that seat's two.
					boardValue.resetHandValue(boardOccurs);
					int currentValue=boardValue.addStartingHandPlus(seatsCards.get(seat));
					if(currentValue<bestHandValue){
						bestHandValue=currentValue;
						winnerSeats.clear();
						winnerSeats.add(seat);
					}else if(currentValue==bestHandValue){
						winnerSeats.add(seat);
					}
				}
				
				// A sole winner gets a full point and n tied seats get 1/n each, so the points for
				// one runout always add up to 1.
				if(winnerSeats.size()==1){
					int seatWin =winnerSeats.get(0);
					float currentWins =seatsWins.get(seatWin);
					currentWins+=1;
					seatsWins.put(seatWin,currentWins);
				}else{
					Iterator<Integer> itSeatsTie = winnerSeats.iterator();
					int  nbPlayers=winnerSeats.size();
					while(itSeatsTie.hasNext()){
						int seatTie =itSeatsTie.next();
						float currentWins =seatsWins.get(seatTie);
						currentWins+=(1f/nbPlayers);
						seatsWins.put(seatTie,currentWins);
					}
				}
				
			}
		}
		it =seatsCards.keySet().iterator();
		while(it.hasNext()){
			int seat =it.next();
			float nbWins=seatsWins.get(seat);
			// For example, 495 points out of 990 gives 50.0.
			float pourcent=nbWins/totalCase;
			seatsPourcent.put(seat,pourcent*100);
		}

		return seatsPourcent;
		
	}

	/**
	 * Calcule les pourcentages au turn
	 * @param board
	 * @param seatsCards
	 * @return
	 */
	private static HashMap<Integer, Float> getPourcentTurn(List<PokerCard> board, HashMap<Integer, List<PokerCard>> seatsCards,List<Integer> cardsUses) {
		
		// Turn equity: each unused card is tried once as the river, scored the same way as on the
		// flop.
		HashMap<Integer, Float> pseudosWins = new HashMap<Integer, Float>();
		HashMap<Integer, Float> pseudosPourcent = new HashMap<Integer, Float>();

		Iterator<Integer> it =seatsCards.keySet().iterator();
		while(it.hasNext()){
			int seat =it.next();
			pseudosWins.put(seat, 0f);
		}
		float totalWins=0f;
		
		List<PokerCard> boardOccurs = new ArrayList<PokerCard>();
		PokerCard river = new PokerCard(1);
		boardOccurs.add(board.get(0));
		boardOccurs.add(board.get(1));
		boardOccurs.add(board.get(2));
		boardOccurs.add(board.get(3));
		boardOccurs.add(river);
		HandValue boardValue = new HandValue(boardOccurs);
		
		
		for(int i=1;i<53;i++){
			if(cardsUses.contains(i)) continue;
			// Counts the rivers tried; heads-up on the turn 8 cards are used, so 44 rivers.
			totalWins+=1;
			river.changeCard(i);
			
			List<Integer> winnerSeat = new ArrayList<Integer>();
			int bestHandValue=99999;
			
			Iterator<Integer> itSeats = seatsCards.keySet().iterator();
			while(itSeats.hasNext()){	
				int seat =itSeats.next();
				boardValue.resetHandValue(boardOccurs);
				
				int currentValue=boardValue.addStartingHandPlus(seatsCards.get(seat));
				if(currentValue<bestHandValue){
					bestHandValue=currentValue;
					winnerSeat.clear();
					winnerSeat.add(seat);
				}else if(currentValue==bestHandValue){
					winnerSeat.add(seat);
				}
			
			}
			
			if(winnerSeat.size()==1){
				int seatWin =winnerSeat.get(0);
				float currentWins =pseudosWins.get(seatWin);
				currentWins+=1;
				pseudosWins.put(seatWin,currentWins);
			}else{
				Iterator<Integer> itSeatsTie = winnerSeat.iterator();
				int  nbPlayers=winnerSeat.size();
				while(itSeatsTie.hasNext()){
					int seatTie =itSeatsTie.next();
					float currentWins =pseudosWins.get(seatTie);
					currentWins+=(1f/nbPlayers);
					pseudosWins.put(seatTie,currentWins);
				}
			}
			
			
		}
		it =seatsCards.keySet().iterator();
		while(it.hasNext()){
			int seat =it.next();
			float nbWins=pseudosWins.get(seat);
			// For example, 11 points over 44 rivers gives 25.0. Each seat's value is also logged
			// through the error channel.
			float pourcent=nbWins/totalWins;
			SelnolinUtils.error("seat:"+pourcent * 100);
			pseudosPourcent.put(seat,pourcent*100);
		}
		
		return pseudosPourcent;
		
	}

	/**
	 * Calcule les pourcentages a la river ou au showdown
	 * @param board
	 * @param seatsCards
	 * @return
	 */
	private static HashMap<Integer, Float> getPourcentRiver(List<PokerCard> board, HashMap<Integer, List<PokerCard>> seatsCards,List<Integer> cardsUses) {
		
		HashMap<Integer, Float> pseudosWins = new HashMap<Integer, Float>();
		HashMap<Integer, Float> pseudosPourcent = new HashMap<Integer, Float>();

		Iterator<Integer> it =seatsCards.keySet().iterator();
		while(it.hasNext()){
			int seat =it.next();
			pseudosWins.put(seat, 0f);
		}
		float totalWins=0f;
		
		List<PokerCard> boardOccurs = new ArrayList<PokerCard>();
		boardOccurs.add(board.get(0));
		boardOccurs.add(board.get(1));
		boardOccurs.add(board.get(2));
		boardOccurs.add(board.get(3));
		boardOccurs.add(board.get(4));
		HandValue boardValue = new HandValue(boardOccurs);
		
		
		// All five board cards are known, so there is a single showdown and the divisor stays 1. A
		// sole winner gets 100, losers get 0, and a two-way tie gives 50.0 to each tied seat.
		totalWins+=1;
		List<Integer> winnerSeat = new ArrayList<Integer>();
		int bestHandValue=99999;
		
		Iterator<Integer> itSeats = seatsCards.keySet().iterator();
		while(itSeats.hasNext()){	
			int seat =itSeats.next();
			boardValue.resetHandValue(boardOccurs);
			
			int currentValue=boardValue.addStartingHandPlus(seatsCards.get(seat));
			if(currentValue<bestHandValue){
				bestHandValue=currentValue;
				winnerSeat.clear();
				winnerSeat.add(seat);
			}else if(currentValue==bestHandValue){
				winnerSeat.add(seat);
			}
		}
		
		
		
		if(winnerSeat.size()==1){
			int seatWin =winnerSeat.get(0);
			float currentWins =pseudosWins.get(seatWin);
			currentWins+=1;
			pseudosWins.put(seatWin,currentWins);
		}else{
			Iterator<Integer> itSeatsTie = winnerSeat.iterator();
			int  nbPlayers=winnerSeat.size();
			while(itSeatsTie.hasNext()){
				int seatTie =itSeatsTie.next();
				float currentWins =pseudosWins.get(seatTie);
				currentWins+=(1f/nbPlayers);
				pseudosWins.put(seatTie,currentWins);
			}
		}
		it =seatsCards.keySet().iterator();
		while(it.hasNext()){
			int seat =it.next();
			float nbWins=pseudosWins.get(seat);
			float pourcent=nbWins/totalWins;
			pseudosPourcent.put(seat,pourcent*100);
		}
		

		
		return pseudosPourcent;
		
	}

	/**
	 * Pioche une nombre pseudo-aleatoire
	 * @param cardsUses
	 * @param hasard
	 * @return
	 */
	private static int randomNumCard(List<Integer> cardsUses,Random hasard){
		// Maps a random int to 1..52 through its absolute value modulo 52 plus 1, then redraws
		// until the number is not in cardsUses. Callers must leave at least one card free, or the
		// loop never ends. For example, -105 becomes 105, and 105 % 52 + 1 = 2.
		int card = hasard.nextInt();
		if (card < 0)
			card = -card;
		card = card % 52 + 1;
		while (cardsUses.contains(card)) {
			card = hasard.nextInt();
			if (card < 0)
				card = -card;
			card = card % 52 + 1;
		}
		
		return card;
	}
	
	/**
	 * Return a specific color of confrontation, an index from 0 to 8
	 * built from the two given colors (each 0, 1 or other)
	 * @param color1
	 * @param color2
	 * @return
	 */
	public static int getColorOfConfrontation(int color1,int color2) {
		// Equal to 3 * a + b, where a and b are the given colors if they are 0 or 1 and 2 for any
		// other value. For example, color1 1 and color2 7 give 3 + 2 = 5.
		int color;
		if(color1==0) {
			if(color2==0) {
				color=0;
			}
			else
			if(color2==1) {
				color=1;
			}
			else {
				color=2;
			}
		}else
		if(color1==1) {
			if(color2==0) {
				color=3;
			}
			else
			if(color2==1) {
				color=4;
			}
			else {
				color=5;
			}
		}
		else {
			if(color2==0) {
				color=6;
			}
			else
			if(color2==1) {
				color=7;
			}
			else {
				color=8;
			}
		}
		
		return color;
	}
	
	
	/**
	 * Calcule les pourcentages preflop s'il n'y a pas une valeur calculee dans le fichier
	 * @param allHoleCards
	 * @return
	 */
	private static HashMap<Integer, Float> getPourcentPreflop(HoleCards[] allHoleCards, List<Integer> cardsUses){
		// Random-sample preflop estimate: each test draws five distinct board cards and scores
		// every hand against them.
		HashMap<Integer, Float> seatsWins = new HashMap<Integer, Float>();
		HashMap<Integer, Float> seatsPourcent = new HashMap<Integer, Float>();
		
		
		for(HoleCards holeCards : allHoleCards){
			int seat =holeCards.getSeat();
			seatsWins.put(seat, 0f);
		}
		
		
		HandValue boardValue = new HandValue();
		// Seeded from the current time, so repeated calls draw different boards and the results
		// vary slightly between calls.
		Random hasard =new Random(Calendar.getInstance().getTimeInMillis());
		List<PokerCard> board = new ArrayList<PokerCard>();
		PokerCard board1= new PokerCard(1);
		PokerCard board2= new PokerCard(1);
		PokerCard board3= new PokerCard(1);
		PokerCard board4= new PokerCard(1);
		PokerCard board5= new PokerCard(1);
		board.add(board1);
		board.add(board2);
		board.add(board3);
		board.add(board4);
		board.add(board5);
		
		// Two hands get ten times the samples of a multiway spot.
		int NB_TESTS =allHoleCards.length==2?NB_TEST_TO_MONTECARLO_PREFLOP_HU:NB_TEST_TO_MONTECARLO_PREFLOP;

		// Montecarlo: evaluate random boards
		for(int test=0;test<NB_TESTS;test++){
			// A fresh copy for each test, so drawn cards are excluded only within that test. Each
			// drawn card is added before the next draw, so the five board cards never repeat.
			List<Integer> cardsUsesCOPY = new ArrayList<Integer>();
			cardsUsesCOPY.addAll(cardsUses);
			board1.changeCard(randomNumCard(cardsUsesCOPY,hasard));
			cardsUsesCOPY.add(board1.getNum());
			board2.changeCard(randomNumCard(cardsUsesCOPY,hasard));
			cardsUsesCOPY.add(board2.getNum());
			board3.changeCard(randomNumCard(cardsUsesCOPY,hasard));
			cardsUsesCOPY.add(board3.getNum());
			board4.changeCard(randomNumCard(cardsUsesCOPY,hasard));
			cardsUsesCOPY.add(board4.getNum());
			board5.changeCard(randomNumCard(cardsUsesCOPY,hasard));
			cardsUsesCOPY.add(board5.getNum());
			List<Integer> winnerSeat = new ArrayList<Integer>();
			int bestHandValue=99999;
			for(HoleCards holeCards : allHoleCards){
				// Counts are keyed by getSeat, so two hands with the same seat would share one
				// counter.
				int seat =holeCards.getSeat();
				boardValue.resetHandValue(board);
				int currentValue=boardValue.addStartingHandPlus(holeCards.getCards());
				if(currentValue<bestHandValue){
					bestHandValue=currentValue;
					winnerSeat.clear();
					winnerSeat.add(seat);
				}else if(currentValue==bestHandValue){
					winnerSeat.add(seat);
				}
			}
			
			if(winnerSeat.size()==1){
				int seatWin =winnerSeat.get(0);
				float currentWins =seatsWins.get(seatWin);
				currentWins+=1;
				seatsWins.put(seatWin,currentWins);
			}else{
				Iterator<Integer> itSeatsTie = winnerSeat.iterator();
				int  nbPlayers=winnerSeat.size();
				while(itSeatsTie.hasNext()){
					int seatTie =itSeatsTie.next();
					float currentWins =seatsWins.get(seatTie);
					currentWins+=(1f/nbPlayers);
					seatsWins.put(seatTie,currentWins);
				}
			}
		}
		// For example, 43210.5 points over 100000 tests gives 43.2105.
		float totalWins=NB_TESTS;
		for(HoleCards holeCards : allHoleCards){
			int seat =holeCards.getSeat();
			float nbWins=seatsWins.get(seat);
			float pourcent=nbWins/totalWins;
			seatsPourcent.put(seat,pourcent*100);
		}

		return seatsPourcent;
		
	}
	
	private static HashMap<Integer, Float> getPourcentPreflop(HashMap<Integer, List<PokerCard>> seatsCards, List<Integer> cardsUses){
		
		
		// Preflop entry for a seat map: builds sorted HoleCards, tries the stored table when there
		// are two seats, and otherwise samples; new heads-up results are stored.
		Iterator<Integer> it = seatsCards.keySet().iterator();
		
		HoleCards allHoleCards[] = new HoleCards[seatsCards.size()];
		int index=0;
		
		while(it.hasNext()){
			int seat =it.next();
			List<PokerCard> cards = seatsCards.get(seat);
			PokerCard card1 = cards.get(0);
			PokerCard card2 = cards.get(1);
			// Lower card number first, so the same two cards give the same HoleCards in whichever
			// order the seat lists them.
			if(card1.getNum()>card2.getNum()){
				PokerCard tmp = card1;
				card1=card2;
				card2=tmp;
			}
			
			HoleCards holeCards = new HoleCards(card1.getNum(),card2.getNum());
			holeCards.setSeat(seat);
			
			allHoleCards[index] = holeCards;
			index++;
			
		}
		// Sorting makes the key, and the order of the stored values, independent of seat
		// numbering.
		Arrays.sort(allHoleCards);
		
		 // The key prefix comes from each HoleCards' string form. A stored entry is found only
		 // when this prefix plus the color suffix below equals, character for character, a key
		 // already in the table.
		 String key=Joiner.on("-").join(allHoleCards);
		
		// Only heads-up uses the table. The suffix below repeats the color pattern from
		// createPourcentagesDatabase, with the hand that sorts first playing hero.
		if(allHoleCards.length==2) {
		
			HoleCards holeCardsHero = allHoleCards[0];
			HoleCards holeCardsVilain = allHoleCards[1];
			
			PokerCard hero1 = holeCardsHero.getCard1();
			PokerCard hero2 = holeCardsHero.getCard2();
			PokerCard vil1 = holeCardsVilain.getCard1();
			PokerCard vil2 = holeCardsVilain.getCard2();
			
			if(holeCardsHero.isSuited()&&holeCardsVilain.isSuited()) {
				
				if(hero1.getColor()==vil1.getColor()) {
					// all suited check
					// useless to check any other color until we reached a dif in the values
					key+="-1-1";
				}
				else {
					key+="-0-0";
				}
				
			}
			else if(holeCardsHero.isSuited()) {
				if(hero1.getColor()==vil1.getColor()) {
					// hero suited, check which vilain card shares the color
					key+="-1-1";
				}
				else if(hero1.getColor()==vil2.getColor()) {
					key+="-2-2";
				}
				else {
					key+="-0-0";
				}
				
			}
			else if(holeCardsVilain.isSuited()) {
				// vilain suited, check if hero cards share the color
				if(hero1.getColor()==vil1.getColor()) {
					key+="-1";
				}
				else {
					key+="-0";
				}
				if(hero2.getColor()==vil1.getColor()) {
					key+="-1";
				}
				else {
					key+="-0";
				}
				
				
				
			}
			else {
				if(hero1.getColor()==vil1.getColor()) {
					key+="-1";
				}else if(hero1.getColor()==vil2.getColor()) {
					key+="-2";
				}
				else {
					key+="-0";
				}
				
				if(hero2.getColor()==vil1.getColor()) {
					key+="-1";
				}else if(hero2.getColor()==vil2.getColor()) {
					key+="-2";
				}
				else {
					key+="-0";
				}
			}
	
			if(percentages.containsKey(key)){
				try{
					
					HashMap<Integer, Float> seatsPourcent = new HashMap<Integer, Float>();
					// Values are split on '-' and given to the seats in sorted order. A malformed
					// or short entry prints its trace and falls through to a fresh estimate.
					String values[] = percentages.getProperty(key).split("-");
					index =0;
					for(HoleCards holeCards : allHoleCards){
						
						float pourcentage=Float.parseFloat(values[index]);
						seatsPourcent.put(holeCards.getSeat(),pourcentage);
						index++;
					}
					return seatsPourcent;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		// Reached on a table miss, a failed parse, or any seat count other than two.
		HashMap<Integer, Float> seatsPourcent = getPourcentPreflop(allHoleCards, cardsUses);
		if(allHoleCards.length==2) {
			List<Float> values = new ArrayList<Float>();
			for(HoleCards holeCards : allHoleCards){
				float pourcentage=seatsPourcent.get(holeCards.getSeat());
				values.add(pourcentage);
			}
			
			String value = Joiner.on("-").join(values);
			
			SelnolinUtils.info("puting preflop combination "+key+", value="+value);
			// The new heads-up result is added to the table and the whole file is rewritten, so a
			// later call with the same key reads it back instead of sampling.
			percentages.put(key, value);
			try{
				synchronized (percentages) {
					percentages.store(new FileOutputStream(percentageFile),"Preflop percentages");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		
		return seatsPourcent;
		
	}
	
	
	
	/**
	 * Renvoie le pourcentage de victoire pour une certaine situation, les keys s'appuient sur les seats
	 * @param board
	 * @param seatsCards
	 * @return
	 */
	public static HashMap<Integer, Float> getPourcent(List<PokerCard> board, HashMap<Integer, List<PokerCard>> seatsCards){
		
		// Percent keyed by seat. A lone seat gets 100 without looking at the board.
		HashMap<Integer, Float> seatPercent = new HashMap<Integer, Float>();
		
		if(seatsCards.size() == 1) {
			Iterator<Integer> it = seatsCards.keySet().iterator();
			it.hasNext();

			int seat = it.next();
			seatPercent.put(seat, 100f);
			
			return seatPercent;
		}
		
		// Every card in play, board first and then each seat's first two cards. None of the
		// routines below deal these.
		List<Integer> numcardsUses = new ArrayList<Integer>();
		for(PokerCard b : board){
			numcardsUses.add(b.getNum());
		}
		
		Iterator<Integer> it = seatsCards.keySet().iterator();
		while(it.hasNext()){
			int seat = it.next();
			
			numcardsUses.add(seatsCards.get(seat).get(0).getNum());
			numcardsUses.add(seatsCards.get(seat).get(1).getNum());
		}

		try{
			// Dispatch by board size. One, two or more than five board cards match no branch and,
			// like any exception, return the empty map.
			if(board.size()==0){
				return getPourcentPreflop(seatsCards, numcardsUses);
			}else if(board.size()==3){
				return getPourcentFlop(board, seatsCards, numcardsUses);
			}else if(board.size()==4){
				return getPourcentTurn(board, seatsCards, numcardsUses);
			}else if(board.size()==5){
				return getPourcentRiver(board,seatsCards, numcardsUses);
			}
		}catch(Exception e){
			SelnolinUtils.error(e.getMessage(),e);
		}
		
		return seatPercent;
	}


	/**
	 * Entry point for database calculation
	 * @param args
	 */
	public static void main(String[] args) {

		// Starts the database build; the worker threads keep running after this call returns.
		PourcentageHoldem.createPourcentagesDatabase();
		
	}

	public static void main2(String[] args) {
		
		
		// Benchmark: seat percentages from getPourcent and from getPourcentPreFlopThreeRandom are
		// compared with fixed per-seat reference values, and each run is counted in the band of
		// its worst deviation.
		SelnolinApplication.getParametersService().init();
		List<Integer> cardsUses = new ArrayList<Integer>();
		
		
		
		
		
		// preflop
		PokerCard p1PF1 =new PokerCard(4,14);
		PokerCard p1PF2 =new PokerCard(3,10);
		cardsUses.add(p1PF1.getNum());
		cardsUses.add(p1PF2.getNum());

		List<PokerCard> p1PF=new ArrayList<PokerCard>();
		p1PF.add(p1PF1);
		p1PF.add(p1PF2);
		
		PokerCard p2PF1 =new PokerCard(4,12);
		PokerCard p2PF2 =new PokerCard(1,6);
		List<PokerCard> p2PF=new ArrayList<PokerCard>();
		p2PF.add(p2PF1);
		p2PF.add(p2PF2);
		
		PokerCard p3PF1 =new PokerCard(4,11);
		PokerCard p3PF2 =new PokerCard(1,11);
		List<PokerCard> p3PF=new ArrayList<PokerCard>();
		p3PF.add(p3PF1);
		p3PF.add(p3PF2);
		
		// The third hand's cards are marked as used even though only seats 1 and 2 enter the seat
		// map, so the second benchmark never deals them.
		cardsUses.add(p2PF1.getNum());
		cardsUses.add(p2PF2.getNum());
		cardsUses.add(p3PF1.getNum());
		cardsUses.add(p3PF2.getNum());
		
		// FLOP

		List<PokerCard> board =new ArrayList<PokerCard>();
		PokerCard flop1 = new PokerCard(10);
		PokerCard flop2 = new PokerCard(11);
		PokerCard flop3 = new PokerCard(12);
		PokerCard turn = new PokerCard(4);
		cardsUses.add(flop1.getNum());
		cardsUses.add(flop2.getNum());
		cardsUses.add(flop3.getNum());
		cardsUses.add(turn.getNum());
		board.add(flop1);
		board.add(flop2);
		board.add(flop3);
		// A four-card board, so the first benchmark goes through getPourcent's turn branch.
		board.add(turn);
		
		int nb5percent=0;
		int nb4percent=0;
		int nb3percent=0;
		int nb2_5percent=0;
		int nb2percent=0;
		int nb1_5percent=0;
		int nb1percent=0;
		int nb0_5percent=0;
		int nb0percent=0;
		
		// Only seats 1 and 2 take part, so the seat 3 check in the loops below is never reached.
		HashMap<Integer, List<PokerCard>> seatsCardsPF = new HashMap<Integer, List<PokerCard>>();
		seatsCardsPF.put(1, p1PF);
		seatsCardsPF.put(2, p2PF);
		
		
		long startPF = Calendar.getInstance().getTimeInMillis();
		for(int test=0;test<100;test++){
			

			boolean is5p=false;
			boolean is4p=false;
			boolean is3p=false;
			boolean is2_5p=false;
			boolean is2p=false;
			boolean is1_5p=false;
			boolean is1p=false;
			boolean is0_5p=false;
			
			HashMap<Integer, Float> seatsPourcentsCurrentPot = getPourcent(board,seatsCardsPF);
			Iterator<Integer> it = seatsPourcentsCurrentPot.keySet().iterator();
			while(it.hasNext()){
				int seat =it.next();
				if(seat==1){
					// Absolute deviation from this seat's reference value, flagged in the largest
					// band it exceeds.
					double delta=seatsPourcentsCurrentPot.get(seat)-27.096;
					if(delta<0){
						delta=-delta;
					}
					if(delta>5){
						is5p=true;
					}else if(delta>4){
						is4p=true;
					}else if(delta>3){
						is3p=true;
					}else if(delta>2.5f){
						is2_5p=true;
					}else if(delta>2f){
						is2p=true;
					}else if(delta>1.5f){
						is1_5p=true;
					}else if(delta>1f){
						is1p=true;
					}else if(delta>0.5f){
						is0_5p=true;
					}
				}else if(seat==2){
					double delta=seatsPourcentsCurrentPot.get(seat)-22.286;
					if(delta<0){
						delta=-delta;
					}
					if(delta>5){
						is5p=true;
					}else if(delta>4){
						is4p=true;
					}else if(delta>3){
						is3p=true;
					}else if(delta>2.5f){
						is2_5p=true;
					}else if(delta>2f){
						is2p=true;
					}else if(delta>1.5f){
						is1_5p=true;
					}else if(delta>1f){
						is1p=true;
					}else if(delta>0.5f){
						is0_5p=true;
					}
				}
				else if(seat==3){
					double delta=seatsPourcentsCurrentPot.get(seat)-50.618;
					if(delta<0){
						delta=-delta;
					}
					if(delta>5){
						is5p=true;
					}else if(delta>4){
						is4p=true;
					}else if(delta>3){
						is3p=true;
					}else if(delta>2.5f){
						is2_5p=true;
					}else if(delta>2f){
						is2p=true;
					}else if(delta>1.5f){
						is1_5p=true;
					}else if(delta>1f){
						is1p=true;
					}else if(delta>0.5f){
						is0_5p=true;
					}
				}
			}
			// The widest band flagged by any seat decides the run's bucket. For example, seat 1
			// off by 3.2 and seat 2 off by 0.7 counts the run under +3%.
			if(is5p){
				nb5percent++;
			}else if(is4p){
				nb4percent++;
			}else if(is3p){
				nb3percent++;
			}else if(is2_5p){
				nb2_5percent++;
			}else if(is2p){
				nb2percent++;
			}else if(is1_5p){
				nb1_5percent++;
			}else if(is1p){
				nb1percent++;
			}else if(is0_5p){
				nb0_5percent++;
			}else{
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
		
		long endPF = Calendar.getInstance().getTimeInMillis();
		// Average whole milliseconds per run over the 100 runs.
		SelnolinUtils.info("Time of the test PREFLOP in milliseconds ="+(endPF-startPF)/100);
		SelnolinUtils.info(" ");
		SelnolinUtils.info("**********************************************************MONTECARLO***************************");

		
		
		
		
		
		
		
		
		// ON RECOMMENCE AVEC MONTECARLO
		startPF = endPF;
			 nb5percent=0;
			 nb4percent=0;
			 nb3percent=0;
			 nb2_5percent=0;
			 nb2percent=0;
			 nb1_5percent=0;
			 nb1percent=0;
			 nb0_5percent=0;
			 nb0percent=0;

			// Second benchmark: 10000 runs of the pair-enumeration estimate on the same two seats.
			// It deals a full five-card board, and the four board cards and the third hand are
			// excluded from its deals.
			for(int test=0;test<10000;test++){
				

				boolean is5p=false;
				boolean is4p=false;
				boolean is3p=false;
				boolean is2_5p=false;
				boolean is2p=false;
				boolean is1_5p=false;
				boolean is1p=false;
				boolean is0_5p=false;
				
				HashMap<Integer, Float> seatsPourcentsCurrentPot = getPourcentPreFlopThreeRandom(seatsCardsPF,cardsUses);
				
				Iterator<Integer> it = seatsPourcentsCurrentPot.keySet().iterator();
				while(it.hasNext()){
					int seat =it.next();
					if(seat==1){
						double delta=seatsPourcentsCurrentPot.get(seat)-27.096;
						if(delta<0){
							delta=-delta;
						}
						if(delta>5){
							is5p=true;
						}else if(delta>4){
							is4p=true;
						}else if(delta>3){
							is3p=true;
						}else if(delta>2.5f){
							is2_5p=true;
						}else if(delta>2f){
							is2p=true;
						}else if(delta>1.5f){
							is1_5p=true;
						}else if(delta>1f){
							is1p=true;
						}else if(delta>0.5f){
							is0_5p=true;
						}
					}else if(seat==2){
						double delta=seatsPourcentsCurrentPot.get(seat)-22.286;
						if(delta<0){
							delta=-delta;
						}
						if(delta>5){
							is5p=true;
						}else if(delta>4){
							is4p=true;
						}else if(delta>3){
							is3p=true;
						}else if(delta>2.5f){
							is2_5p=true;
						}else if(delta>2f){
							is2p=true;
						}else if(delta>1.5f){
							is1_5p=true;
						}else if(delta>1f){
							is1p=true;
						}else if(delta>0.5f){
							is0_5p=true;
						}
					}
					else if(seat==3){
						double delta=seatsPourcentsCurrentPot.get(seat)-50.618;
						if(delta<0){
							delta=-delta;
						}
						if(delta>5){
							is5p=true;
						}else if(delta>4){
							is4p=true;
						}else if(delta>3){
							is3p=true;
						}else if(delta>2.5f){
							is2_5p=true;
						}else if(delta>2f){
							is2p=true;
						}else if(delta>1.5f){
							is1_5p=true;
						}else if(delta>1f){
							is1p=true;
						}else if(delta>0.5f){
							is0_5p=true;
						}
					}
				}
				if(is5p){
					nb5percent++;
				}else if(is4p){
					nb4percent++;
				}else if(is3p){
					nb3percent++;
				}else if(is2_5p){
					nb2_5percent++;
				}else if(is2p){
					nb2percent++;
				}else if(is1_5p){
					nb1_5percent++;
				}else if(is1p){
					nb1percent++;
				}else if(is0_5p){
					nb0_5percent++;
				}else{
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
			
			endPF= Calendar.getInstance().getTimeInMillis();
			// Average over the 10000 runs. The start time is the end of the first benchmark, so
			// its last log lines are included in the timing.
			SelnolinUtils.info("Time of the test PREFLOP in milliseconds ="+(endPF-startPF)/10000);
			
			SelnolinUtils.info(" ");
			
	}

	/**
	 * Preflop percentages: every pair of the first two board cards is enumerated,
	 * the three remaining board cards are drawn at random
	 * @param seatsCards
	 * @param cardsUses
	 * @return
	 */
	private static HashMap<Integer, Float> getPourcentPreFlopThreeRandom(HashMap<Integer, List<PokerCard>> seatsCards, List<Integer> cardsUses){
		
		// Hybrid preflop estimate: the first two board cards run over every unordered pair of
		// unused cards, and for each pair the other three board cards are drawn at random once.
		HandValue boardValue = new HandValue();
		
		HashMap<Integer, Float> seatsWins = new HashMap<Integer, Float>();
		HashMap<Integer, Float>seatsPourcent = new HashMap<Integer, Float>();

		
		Iterator<Integer> it =seatsCards.keySet().iterator();
		while(it.hasNext()){
			int seat =it.next();
			seatsWins.put(seat, 0f);
		}
		List<PokerCard> boardOccurs = new ArrayList<PokerCard>();
		// Seeded from the current time, so the three random cards differ between calls.
		Random hasard =new Random(Calendar.getInstance().getTimeInMillis());
		
		PokerCard flop1 = new PokerCard(1);
		PokerCard flop2 = new PokerCard(1);
		PokerCard flop3 = new PokerCard(1);
		PokerCard turn  = new PokerCard(1);
		PokerCard river = new PokerCard(1);
		boardOccurs.add(flop1);
		boardOccurs.add(flop2);
		boardOccurs.add(flop3);
		boardOccurs.add(turn);
		boardOccurs.add(river);
		
		int bestHandValue=99999;
		int currentValue=99999;
		// we evaluate all possible pairs of the first two flop cards, the rest is random
		int totalCase = 0;
		for(int c=1;c<53;c++){
			if(cardsUses.contains(c)) continue;
			flop1.changeCard(c);
			for(int d=1;d<c;d++){
				if(cardsUses.contains(d)) continue;
				flop2.changeCard(d);
				totalCase++;
			
				List<Integer> cardsUsesCOPY = new ArrayList<Integer>();
				// A copy for each pair, so the three random cards are excluded only within this
				// deal and never repeat one another.
				cardsUsesCOPY.addAll(cardsUses);
				cardsUsesCOPY.add(flop1.getNum());
				cardsUsesCOPY.add(flop2.getNum());
				flop3.changeCard(randomNumCard(cardsUsesCOPY,hasard));
				
				cardsUsesCOPY.add(flop3.getNum());
				
				turn.changeCard(randomNumCard(cardsUsesCOPY,hasard));
				
				cardsUsesCOPY.add(turn.getNum());
				
				river.changeCard(randomNumCard(cardsUsesCOPY,hasard));
				
				cardsUsesCOPY.add(river.getNum());

			
				List<Integer> winnerSeats = new ArrayList<Integer>();
				bestHandValue=99999;
				// it is reused for this seat scan and reassigned again after the loops, so it must
				// be reset before each use.
				it =seatsCards.keySet().iterator();
				currentValue=99999;
				while(it.hasNext()){	
					int seat =it.next();
					boardValue.resetHandValue(boardOccurs);
					currentValue=boardValue.addStartingHandPlus(seatsCards.get(seat));
					if(currentValue<bestHandValue){
						bestHandValue=currentValue;
						winnerSeats.clear();
						winnerSeats.add(seat);
					}else if(currentValue==bestHandValue){
						winnerSeats.add(seat);
					}
				}
				if(winnerSeats.size()==1){
					int seatWin =winnerSeats.get(0);
					float currentWins =seatsWins.get(seatWin);
					currentWins+=1;
					seatsWins.put(seatWin,currentWins);
				}else{
					Iterator<Integer> itSeatsTie = winnerSeats.iterator();
					int  nbPlayers=winnerSeats.size();
					while(itSeatsTie.hasNext()){
						int seatTie =itSeatsTie.next();
						float currentWins =seatsWins.get(seatTie);
						currentWins+=(1f/nbPlayers);
						seatsWins.put(seatTie,currentWins);
					}
				}
				
			}
		}
		it =seatsCards.keySet().iterator();
		while(it.hasNext()){
			int seat =it.next();
			float nbWins=seatsWins.get(seat);
			// For example, 430.5 points over 861 pairs gives 50.0.
			float pourcent=nbWins/totalCase;
			seatsPourcent.put(seat,pourcent*100);
		}

		return seatsPourcent;
	}
	
}
