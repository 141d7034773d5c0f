/*
 * Turns parsed hand-history text into poker objects for one PokerSession, and keeps that session's
 * errors and name up to date while hands are imported. Per-hand calls such as
 * setInitialChipsMTT/CG, addPokerAction and addTchat fill a PokerHand with seats, actions and
 * chat. endOfHand then drops players who took no part, and hands the result to the session service
 * for statistics and the keep-or-reject check. Helpers turn Roman blind levels, card tokens and
 * date strings into numbers, and build session names from game type, currency and stakes. Two
 * protected helpers rewrite whole files into new copies before import. Any parsing failure goes
 * through loggerErrorParsingHand, which records a Log on the session.
 */
package com.selnolin.x3.server.session.common;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerAction;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.log.common.Log;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.pojava.datetime.DateTime;
import org.pojava.datetime.Duration;

/**
 * Base import behaviour shared through the session, which holds a back-reference to this object;
 * the interface constants (error codes, event types) are used directly, unqualified.
 */
public class RoomImport implements StatisticVariables, ImportVariables, FilterVariables {
	
	/**
	 * The session this importer was built for. addPokerAction (bounty path),
	 * loggerErrorParsingHand and incrementSessionErrorId use it, while other methods read the
	 * session from the hand or take it as a parameter.
	 */
	protected PokerSession session; 
	
	/**
	 * Registers itself on the session before storing it, so session.getRoomImport() returns this
	 * object from construction on. A null session throws on the first line and nothing is stored.
	 */
	public RoomImport(PokerSession session) {
		session.setRoomImport(this);
		this.session = session;
	}
	
		/**
		 * Default answer is false; nothing in this class calls it.
		 */
		public boolean manageAddedHand() {
			return false;
		}
		
		/**
		 * Never throws. If the session is null, only a stack trace is printed; otherwise one Log
		 * entry is added and the session's error type is overwritten with subType, so the last
		 * error reported wins.
		 */
		public void loggerErrorParsingHand( String message, int subType ){

			try {
				// Throwing and catching a fresh Exception yields a stack trace for the point where
				// the parsing error was reported.
				throw new Exception(message);
			} catch (Exception e) {
				e.printStackTrace();
				
				try {
					if ( session != null ) {
						
						// The current file is optional and its path falls back to an empty string.
						// A null start date, by contrast, throws here and ends up in the catch
						// below, so no Log is added.
						Log log = new Log(1, subType, session.getRoomType(), new Timestamp(session.getStartDate().getTime()), session.getName(), session.getCurrentFile() != null ? session.getCurrentFile().getAbsolutePath() : "", message );
						session.getLogs().add(log);
						session.setErrorType(subType);
					}
				} catch (Exception e2) {
					SelnolinUtils.error(e2.getMessage(), e2);
				}
			}
			
		}
		
		/**
		 * Convertit les niveaux de blind romains en chiffres (1 à 40)
		 * @param strLevel
		 */
		public int getGameLevel( String strLevel ) {
			// 41 is the result for any text outside the table, one past the highest level.
			// Matching is exact and case-sensitive, for example "XIV" gives 14 while "xiv" or "
			// XIV" gives 41. A null strLevel throws NullPointerException on the first equals.
			int level = 41;
			
			if ( strLevel.equals(level1) ) {
				level = 1;
			} else if ( strLevel.equals(level2) ) {
				level = 2;
			} else if ( strLevel.equals(level3) ) {
				level = 3;
			} else if ( strLevel.equals(level4) ) {
				level = 4;
			} else if ( strLevel.equals(level5) ) {
				level = 5;
			} else if ( strLevel.equals(level6) ) {
				level = 6;
			} else if ( strLevel.equals(level7) ) {
				level = 7;
			} else if ( strLevel.equals(level8) ) {
				level = 8;
			} else if ( strLevel.equals(level9) ) {
				level = 9;
			} else if ( strLevel.equals(level10) ) {
				level = 10;
			} else if ( strLevel.equals(level11) ) {
				level = 11;
			} else if ( strLevel.equals(level12) ) {
				level = 12;
			} else if ( strLevel.equals(level13) ) {
				level = 13;
			} else if ( strLevel.equals(level14) ) {
				level = 14;
			} else if ( strLevel.equals(level15) ) {
				level = 15;
			} else if ( strLevel.equals(level16) ) {
				level = 16;
			} else if ( strLevel.equals(level17) ) {
				level = 17;
			} else if ( strLevel.equals(level18) ) {
				level = 18;
			} else if ( strLevel.equals(level19) ) {
				level = 19;
			} else if ( strLevel.equals(level20) ) {
				level = 20;
			} else if ( strLevel.equals(level21) ) {
				level = 21;
			} else if ( strLevel.equals(level22) ) {
				level = 22;
			} else if ( strLevel.equals(level23) ) {
				level = 23;
			} else if ( strLevel.equals(level24) ) {
				level = 24;
			} else if ( strLevel.equals(level25) ) {
				level = 25;
			} else if ( strLevel.equals(level26) ) {
				level = 26;
			} else if ( strLevel.equals(level27) ) {
				level = 27;
			} else if ( strLevel.equals(level28) ) {
				level = 28;
			} else if ( strLevel.equals(level29) ) {
				level = 29;
			} else if ( strLevel.equals(level30) ) {
				level = 30;
			} else if ( strLevel.equals(level31) ) {
				level = 31;
			} else if ( strLevel.equals(level32) ) {
				level = 32;
			} else if ( strLevel.equals(level33) ) {
				level = 33;
			} else if ( strLevel.equals(level34) ) {
				level = 34;
			} else if ( strLevel.equals(level35) ) {
				level = 35;
			} else if ( strLevel.equals(level36) ) {
				level = 36;
			} else if ( strLevel.equals(level37) ) {
				level = 37;
			} else if ( strLevel.equals(level38) ) {
				level = 38;
			} else if ( strLevel.equals(level39) ) {
				level = 39;
			} else if ( strLevel.equals(level40) ) {
				level = 40;
			}
			return level;
		}
		
		private final String level1 = "I";
		private final String level2 = "II";
		private final String level3 = "III";
		private final String level4 = "IV";
		private final String level5 = "V";
		private final String level6 = "VI";
		private final String level7 = "VII";
		private final String level8 = "VIII";
		private final String level9 = "IX";
		private final String level10 = "X";
		private final String level11 = "XI";
		private final String level12 = "XII";
		private final String level13 = "XIII";
		private final String level14 = "XIV";
		private final String level15 = "XV";
		private final String level16 = "XVI";
		private final String level17 = "XVII";
		private final String level18 = "XVIII";
		private final String level19 = "XIX";
		private final String level20 = "XX";
		private final String level21 = "XXI";
		private final String level22 = "XXII";
		private final String level23 = "XXIII";
		private final String level24 = "XXIV";
		private final String level25 = "XXV";
		private final String level26 = "XXVI";
		private final String level27 = "XXVII";
		private final String level28 = "XXVIII";
		private final String level29 = "XXIX";
		private final String level30 = "XXX";
		private final String level31 = "XXXI";
		private final String level32 = "XXXII";
		private final String level33 = "XXXIII";
		private final String level34 = "XXXIV";
		private final String level35 = "XXXV";
		private final String level36 = "XXXVI";
		private final String level37 = "XXXVII";
		private final String level38 = "XXXVIII";
		private final String level39 = "XXXIX";
		private final String level40 = "XL";
		
		/**
		 * Convertit une liste de cartes de String en objets PokerCard
		 * @param strCards
		 * @return
		 */
		public List<PokerCard> getCards( String strCards ){
			// Each recognised token adds one PokerCard, in input order. Unknown or empty tokens
			// are skipped, so an empty or unreadable string returns an empty list rather than
			// failing.
			List<PokerCard> cards = new ArrayList<>();
			
		// Normalises separators into single spaces. For example "[Ah Kd]" becomes "Ah Kd", and
		// "Ah, Kd" or "Ah.Kd" become "Ah Kd" as well. "]]" is replaced before "]" so closing pairs
		// become a single space.
		strCards = strCards.replace("]]", " ").replace("[", "").replace("]", " ").replace(".", " ").replace(",", "").trim();
		// Repeated spaces produce empty tokens here; they match no card constant and are dropped.
		String[] splits = strCards.split(" ");

		for ( String strSplit : splits ) {

			// Upper-casing makes "ah", "Ah" and "AH" equivalent.
			String strCard = strSplit.toUpperCase();
			int card = -1;
				// Numbering is 13 cards per suit with ranks 2 to A mapped to 1 to 13, offset by 0
				// for clubs, 13 for spades, 26 for hearts and 39 for diamonds. For example "KD" is
				// 39 + 12 = 51 and "AC" is 13.
				if ( strCard.equals(card_AC) ) {
					card = 13;
				}
				else if ( strCard.equals(card_2C) ) {
					card = 1;
				}
				else if ( strCard.equals(card_3C) ) {
					card = 2;
				}
				else if ( strCard.equals(card_4C) ) {
					card = 3;
				}
				else if ( strCard.equals(card_5C) ) {
					card = 4;
				}
				else if ( strCard.equals(card_6C) ) {
					card = 5;
				}
				else if ( strCard.equals(card_7C) ) {
					card = 6;
				}
				else if ( strCard.equals(card_8C) ) {
					card = 7;
				}
				else if ( strCard.equals(card_9C) ) {
					card = 8;
				}
				else if ( strCard.equals(card_TC) ) {
					card = 9;
				}
				else if ( strCard.equals(card_JC) ) {
					card = 10;
				}
				else if ( strCard.equals(card_QC) ) {
					card = 11;
				}
				else if ( strCard.equals(card_KC) ) {
					card = 12;
				}
				
				else if ( strCard.equals(card_AS) ) {
					card = 26;
				}
				else if ( strCard.equals(card_2S) ) {
					card = 14;
				}
				else if ( strCard.equals(card_3S) ) {
					card = 15;
				}
				else if ( strCard.equals(card_4S) ) {
					card = 16;
				}
				else if ( strCard.equals(card_5S) ) {
					card = 17;
				}
				else if ( strCard.equals(card_6S) ) {
					card = 18;
				}
				else if ( strCard.equals(card_7S) ) {
					card = 19;
				}
				else if ( strCard.equals(card_8S) ) {
					card = 20;
				}
				else if ( strCard.equals(card_9S) ) {
					card = 21;
				}
				else if ( strCard.equals(card_TS) ) {
					card = 22;
				}
				else if ( strCard.equals(card_JS) ) {
					card = 23;
				}
				else if ( strCard.equals(card_QS) ) {
					card = 24;
				}
				else if ( strCard.equals(card_KS) ) {
					card = 25;
				}
				
				else if ( strCard.equals(card_AH) ) {
					card = 39;
				}
				else if ( strCard.equals(card_2H) ) {
					card = 27;
				}
				else if ( strCard.equals(card_3H) ) {
					card = 28;
				}
				else if ( strCard.equals(card_4H) ) {
					card = 29;
				}
				else if ( strCard.equals(card_5H) ) {
					card = 30;
				}
				else if ( strCard.equals(card_6H) ) {
					card = 31;
				}
				else if ( strCard.equals(card_7H) ) {
					card = 32;
				}
				else if ( strCard.equals(card_8H) ) {
					card = 33;
				}
				else if ( strCard.equals(card_9H) ) {
					card = 34;
				}
				else if ( strCard.equals(card_TH) ) {
					card = 35;
				}
				else if ( strCard.equals(card_JH) ) {
					card = 36;
				}
				else if ( strCard.equals(card_QH) ) {
					card = 37;
				}
				else if ( strCard.equals(card_KH) ) {
					card = 38;
				}

				else if ( strCard.equals(card_AD) ) {
					card = 52;
				}
				else if ( strCard.equals(card_2D) ) {
					card = 40;
				}
				else if ( strCard.equals(card_3D) ) {
					card = 41;
				}
				else if ( strCard.equals(card_4D) ) {
					card = 42;
				}
				else if ( strCard.equals(card_5D) ) {
					card = 43;
				}
				else if ( strCard.equals(card_6D) ) {
					card = 44;
				}
				else if ( strCard.equals(card_7D) ) {
					card = 45;
				}
				else if ( strCard.equals(card_8D) ) {
					card = 46;
				}
				else if ( strCard.equals(card_9D) ) {
					card = 47;
				}
				else if ( strCard.equals(card_TD) ) {
					card = 48;
				}
				else if ( strCard.equals(card_JD) ) {
					card = 49;
				}
				else if ( strCard.equals(card_QD) ) {
					card = 50;
				}
				else if ( strCard.equals(card_KD) ) {
					card = 51;
				}
				// -1 marks a token that matched no card.
				if ( card > -1 ){
				cards.add(new PokerCard(card));
				}
			}
			
			return cards;
		}
		
		/**
		 * Two-character card tokens, rank then suit letter, compared after getCards upper-cases
		 * each token.
		 */
		private final String card_AC = "AC";
		private final String card_2C = "2C";
		private final String card_3C = "3C";
		private final String card_4C = "4C";
		private final String card_5C = "5C";
		private final String card_6C = "6C";
		private final String card_7C = "7C";
		private final String card_8C = "8C";
		private final String card_9C = "9C";
		private final String card_TC = "TC";
		private final String card_JC = "JC";
		private final String card_QC = "QC";
		private final String card_KC = "KC";
		private final String card_AS = "AS";
		private final String card_2S = "2S";
		private final String card_3S = "3S";
		private final String card_4S = "4S";
		private final String card_5S = "5S";
		private final String card_6S = "6S";
		private final String card_7S = "7S";
		private final String card_8S = "8S";
		private final String card_9S = "9S";
		private final String card_TS = "TS";
		private final String card_JS = "JS";
		private final String card_QS = "QS";
		private final String card_KS = "KS";
		private final String card_AD = "AD";
		private final String card_2D = "2D";
		private final String card_3D = "3D";
		private final String card_4D = "4D";
		private final String card_5D = "5D";
		private final String card_6D = "6D";
		private final String card_7D = "7D";
		private final String card_8D = "8D";
		private final String card_9D = "9D";
		private final String card_TD = "TD";
		private final String card_JD = "JD";
		private final String card_QD = "QD";
		private final String card_KD = "KD";
		private final String card_AH = "AH";
		private final String card_2H = "2H";
		private final String card_3H = "3H";
		private final String card_4H = "4H";
		private final String card_5H = "5H";
		private final String card_6H = "6H";
		private final String card_7H = "7H";
		private final String card_8H = "8H";
		private final String card_9H = "9H";
		private final String card_TH = "TH";
		private final String card_JH = "JH";
		private final String card_QH = "QH";
		private final String card_KH = "KH";

		/**
		 * Vérifie que la main passe les limitations liés à la session
		 * @param hand
		 * @return
		 */
		public boolean isHandAttempted(PokerHand hand){
			// Uses the hand's own session, not the field, so the check runs against whichever
			// session the hand belongs to.
			PokerSession session = hand.getSession();
			if ( session.getLastHand() != null ){
				
				// A zero tournament hand number or zero table turns off the gap check, so only
				// numbered hands on a known table are compared.
				if ( session.getLastHand().getHandNumMTT() != 0 && hand.getTable() != 0 ){
					// A gap means a missing hand. For example, a last hand of 120 and a new hand
					// of 123 on the same table gives 121 < 123, which logs ERROR_HAND_MISSED and
					// rejects the hand. 121 after 120 passes, and a change of table skips the
					// test.
					if ( session.getLastHand().getTable() == hand.getTable() && session.getLastHand().getHandNumMTT() + 1 < hand.getHandNumMTT() ){
						this.loggerErrorParsingHand("From "+session.getLastHand().getHandNumMTT()+" to "+hand.getHandNumMTT(), ERROR_HAND_MISSED);
						return false;
					}
				}
				// A hand number already present in the session is rejected as a duplicate without
				// logging.
				if ( session.isHandEverIn(hand.getHandNum()) ){
					return false;
				} else {
					return true;
				}
			} else {
				// The first hand of a session always passes, since there is no previous hand to
				// compare with.
				return true;
			}
		}
			
		
		/**
		 * Shorthand with a bounty of 0. missHands is passed through but neither overload reads it.
		 */
		public void setInitialChipsMTT( int seat, String pseudo, float chips, PokerHand hand, boolean missHands ){
			this.setInitialChipsMTT(seat, pseudo, chips, 0, hand, missHands);
		}

		/**
		 * Configure le joueur assis à une place ainsi que ses caractéristiques
		 * @param seat
		 * @param pseudo
		 * @param chips
		 * @param hand
		 */
		public void setInitialChipsMTT( int seat, String pseudo, float chips, float bounty, PokerHand hand, boolean missHands ){						
				// The seat is marked as holding cards before a player is placed on it, so
				// getHandSeat(seat) must already return a seat object.
				hand.getHandSeat(seat).setHasCards(true);
				PokerSession session = hand.getSession();
				// Tournament chips are cast to int and so truncated; for example 1500.9 is stored
				// as 1500. The cash-game version keeps the float.
				PokerPlayer player = new PokerPlayer(pseudo,session.getRoomType(),(int)chips,seat);
				player.setBounty(bounty);
				hand.setPlayer(seat, player);
				
		}
		
		/**
		 * Rebuy.
		 * @param session
		 * @param hand
		 * @param previousPlayer
		 * @param diff
		 * @param pseudo
		 */
		public void rebuyMTT( PokerSession session, PokerHand hand, PokerPlayer previousPlayer, float diff, String pseudo ) {
			// The rebuy is booked in the previous hand's summary when there is one, otherwise in
			// the current hand's.
			PokerStep step = 
					session.getLastHand() != null 
					? session.getLastHand().getStepSummary()
					: hand.getStepSummary();
			
			PokerAction actionAddon = new PokerAction(previousPlayer, HandEventType.REBUY, diff, PokerVariables.Step.SUMMARY);
			step.addPokerActionSummary(actionAddon);
			// Only a hero rebuy changes the session's rebuy value, and it is set to the full
			// buy-in with rake, not to diff. Repeated hero rebuys overwrite rather than add up.
			if ( session.getPseudoHero().equals(pseudo) ){
				session.setRebuy(session.getBuyInWithRake());
			}
			// Every rebuy, the hero's or anyone else's, adds one to that pseudo's count on the
			// current hand.
			hand.addRebuysForPseudo(pseudo,1);
		}
		
		/**
		 * Configure le joueur assis à une place ainsi que ses caractéristiques
		 * @param seat
		 * @param pseudo
		 * @param chips
		 * @param hand
		 */
		public void setInitialChipsCG( int seat, String pseudo, float chips, PokerHand hand ){						
				// Same as the tournament setup, but chips keep their decimal part and there is no
				// bounty.
				hand.getHandSeat(seat).setHasCards(true);
				PokerSession session = hand.getSession();
				PokerPlayer player = new PokerPlayer(pseudo, session.getRoomType(),chips,seat);
				hand.setPlayer(seat, player);						
		}
		
		/**
		 * Traitement de fin de main
		 * @param hand
		 * @return
		 */
		public boolean endOfHand(PokerHand hand, boolean hud) {			
			
			try {
				// A missing small blind defaults to half the big blind; for example a big blind of
				// 2 gives a small blind of 1.0.
				if ( hand.getSmallBlind() == 0 ){
					hand.setSmallBlind(hand.getBigBlindOfHand()/2.0F);
				}
				
				if ( hand.getPlayers().size() == 0 ){
					SelnolinUtils.info("endOfHand end 1");
					SelnolinUtils.info("super.endOfHand() NO PLAYERS");
					loggerErrorParsingHand("No players for this hand.", ERROR_PLAYERS_UNRECOGNIZED);
					return false;
				} else {
	
					// Seats are collected first and removed after the loop, because removing from
					// hand.getPlayers() while iterating it would break the for-each iteration.
					List<Integer> seatsToRemove = new ArrayList<>();
					for ( PokerPlayer player : hand.getPlayers()){
						
						if ( player != null ){
							// A player counts as playing when they post an ante or blind in the
							// initial step, or else check, call, raise or fold in any step. Bets
							// alone do not count here.
							boolean playerPlaysTheHand = false;
							
							for ( PokerAction action : hand.getStepInit().getActions() ){
								if ( action.getPlayer().getPseudo().equals(player.getPseudo()) ){
									if ( action.getEventType() == HandEventType.POSTS_ANTE ||
											action.getEventType() == HandEventType.POSTS_BB ||
											action.getEventType() == HandEventType.POSTS_SB ||
											action.getEventType() == HandEventType.POSTS_DEAD_BB
										){
										playerPlaysTheHand = true;
										break;
									}
								}
							}
							if ( !playerPlaysTheHand ){
								
								for ( PokerStep step : hand.getSteps() ){
									for ( PokerAction action : step.getActions() ){
										if ( action.getPlayer().getPseudo().equals(player.getPseudo()) ){
											if ( action.getEventType() == HandEventType.CHECK ||
													action.getEventType() == HandEventType.CALL ||
													action.getEventType() == HandEventType.RAISE ||
													action.getEventType() == HandEventType.FOLD
												){
												playerPlaysTheHand = true;
												// This break leaves only the inner loop over one
												// step's actions; the remaining steps are still
												// scanned but cannot change the result once it is
												// true.
												break;
											}
										}
									}
								}
								if ( !playerPlaysTheHand ){
									seatsToRemove.add(player.getSeat());
								}
							}
						}
					}
					PokerPlayer player;
					for ( int seat : seatsToRemove ){
						player = hand.getPlayer(seat);
						hand.getPlayers().remove(player);
						hand.removeHandSeat(seat);
						// The hero did not play this hand: it is dropped
						if ( hand.getSession().getPseudoHero().equals(player.getPseudo()) ){
							hand.resetHasCards();
							hand = null;
							return false;
						}
					}
					
					// Statistics are computed before the final check, and checkHand's verdict is
					// what this method returns.
					SelnolinApplication.getSessionService().makeStats(hand, true);					
					return SelnolinApplication.getSessionService().checkHand(hand, hand.getSession(), hud);								
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any unexpected failure rejects the hand and is logged as ERROR_UNKWON with the
				// hand number.
				loggerErrorParsingHand("Error in endofhands ["+hand.getHandNum()+"]", ERROR_UNKWON);
				return false;
			}
			
		}
		
		public void addTchat(PokerPlayer player, PokerHand hand, HandEventType type, String tchat) {
			// Chat carries a zero amount and is filed in the summary step, tagged with whichever
			// step was last when it was said.
			PokerAction action = new PokerAction(player, type, 0, hand.getLastStep().getStep());
			action.setTchat(tchat);
			hand.getStepSummary().addPokerActionSummary(action);
		}

		
		public void addPokerAction( PokerPlayer player, PokerHand hand, HandEventType type, String against, float amount) {
			
			// The hand's betting state is updated before the action is recorded. Exceptions from
			// these calls are not caught here and reach the caller, unlike those in the try below.
			if ( type == HandEventType.FOLD ) {
				hand.getHandSeat(player.getSeat()).setHasCards(false);
			} else if ( type == HandEventType.BET ) {
				hand.finaliseBet(player.getSeat(), amount);
			} else if ( type == HandEventType.RAISE ) {
				// For a raise, the amount stored on the action is the value returned by
				// finaliseRaise, not the parsed one.
				amount = hand.finaliseRaise(player.getSeat(),amount);
			} else if ( type == HandEventType.CALL ) {
				hand.finaliseCall(player.getSeat(),amount);
			} else if ( type == HandEventType.POSTS_BB || type == HandEventType.POSTS_SB || type == HandEventType.POSTS_DEAD_BB ) {
				hand.finaliseBlinds(player.getSeat(),amount);
			} else if ( type == HandEventType.WIN_BOUNTY ){
				// Knockouts are recorded against this importer's own session, with the knocked-out
				// player's name taken from against.
				SelnolinApplication.getSessionRepository().addKO(session, hand, player.getPseudo(), against, amount);
			}
			
			
			try {	
				PokerAction action = new PokerAction(player, type, amount, hand.getLastStep().getStep());
				// Routing relies on the order of HandEventType ids: ids up to UNCALLED_BET go to
				// the current step, those up to POSTS_DEAD_BB to the initial step, and those up to
				// AT_SHOWDOWN to showdown. Any type with a higher id updates the hand state above
				// but is not stored as an action.
				if ( type.getId() <= HandEventType.UNCALLED_BET.getId() ) {
					hand.getLastStep().addPokerAction(action);
				} else if ( type.getId() <= HandEventType.POSTS_DEAD_BB.getId() ) {
					hand.getStepInit().addPokerActionInit(action);
				} else if ( type.getId() <= HandEventType.AT_SHOWDOWN.getId() ) {
					hand.getStepShowdown().addPokerActionShowdown(action);
				}
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
				// A failed insertion is both logged and recorded on the session as ERROR_ACTION,
				// without rethrowing.
				loggerErrorParsingHand("poker action", ERROR_ACTION );
			}
		}
		
		/**
		 * Shorthand with an empty against, so only bounty events need the other overload.
		 */
		public void addPokerAction( PokerPlayer player, PokerHand hand, HandEventType type, float amount) {
			this.addPokerAction(player, hand, type, "", amount);			
		}
		
		/**
		 * Charge une valeur de temps.
		 * @param line
		 * @return
		 */
		public long loadDateInMillis( String line, RoomsVariables.RoomType roomType, boolean deltaToUse ) {
			
			// The current time is the fallback result if every parsing attempt fails.
			long dateInMillis = Calendar.getInstance().getTimeInMillis();
			
			int decalage = 0;
					
			// Two room types return straight away with their own formats: the first is handed
			// as-is to the pojava DateTime parser, and for the second the first four
			// space-separated fields (day, month, year, hour) are reordered as "year/month/day
			// hour". Neither applies the hour shift, and neither catches parse errors.
			if ( roomType == RoomsVariables.RoomType.WINAMAX ){
				DateTime date = new DateTime(line);
				return date.toMillis();
			} else if ( roomType == RoomsVariables.RoomType.NETWORK_888 ) {
				String[] dayMonthYearOther = line.trim().split(" ");
				String day = dayMonthYearOther[0];
				String month = dayMonthYearOther[1];
				String year = dayMonthYearOther[2];
				String hour = dayMonthYearOther[3];
				
				line = year+"/"+month+"/"+day+" "+hour;
				
				DateTime date = new DateTime(line);
				return date.toMillis();
				
			} 
			
			// A line marked " ET" but not " CET" is shifted by 4 hours, and only when deltaToUse
			// is true. The Duration is built from 3600 * 4 = 14400 seconds.
			if ( !line.contains(" CET") && line.contains(" ET") ){
				decalage = 4;
			} 
			
			try {
			DateTime date = new DateTime(line);
			if ( deltaToUse && decalage != 0 ) {
				Duration durToAdd = new Duration(3600 * decalage,0);
				date=date.add(durToAdd);
			}
			dateInMillis = date.toMillis();
			
			} catch (Exception e) {
				// Wrongs formats
				try {
				
				String[] dayMonthOther;
				
				// Fallback for day-first formats: lines containing "MEZ" are split on dots, lines
				// with "-" on dashes, and all others on slashes. The first three parts are taken
				// as day, month and year plus time.
				if ( line.contains("MEZ") ){
					dayMonthOther = line.split("\\.");
				} else if ( line.contains("-") ){
					dayMonthOther = line.split("-");
				} else {
					dayMonthOther = line.split("/");
				}
				
				String day = dayMonthOther[0];
				String month = dayMonthOther[1];
				String other = dayMonthOther[2];
				
				String[] yearHour = other.split(" ");
				String year = yearHour[0];
				String hour = "";
				// Rejoins everything after the year as the time part, keeping each word followed
				// by a space, so time-zone suffixes remain for the parser.
				for ( int i = 1; i < yearHour.length; i++ ){
					hour +=  yearHour[i]+" ";
				}
				
				line = year+"/"+month+"/"+day+" "+hour;
				
				
				
					DateTime date = new DateTime(line);
					if ( deltaToUse && decalage != 0 ) {
						Duration durToAdd = new Duration(3600 * decalage,0);
						date=date.add(durToAdd);
					}
					dateInMillis = date.toMillis();
				
				} catch (Exception e2) {
					// If the reordered line also fails, both failures are only logged and the
					// method returns the current time.
					SelnolinUtils.error("ERROR IN PARSING DATE : "+line);
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
			
			return dateInMillis;
			
		}
		
		 /**
		  * Pre-import 'analyser'.
		  * @param _path
		  */
		protected void putHeroBwin(String _path) {
            // hero is the player name to write into the pocket-cards line; heroTemp keeps the
            // previous hand's hero so the next hand can test whether that player is still seated.
            // evenWrote is true once at least one hand has been collected since the last output
            // file was started.
            String hero = "";
            String heroTemp = "machinChouette";
            boolean evenWrote = false;

		 try{
			int indexHero=1;
            // The output is named by replacing ".txt" with "_WH1.txt", "_WH2.txt" and so on. _path
            // must contain ".txt"; otherwise the output name equals the input and opening it
            // empties it before reading.
            OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(_path.replace(".txt","_WH"+indexHero+".txt"),false), "UTF-8");
    	    BufferedWriter output = new BufferedWriter(fw);            
            Reader firstReader = new InputStreamReader(new FileInputStream(_path), "UTF-8");
            BufferedReader firstBuffer = new BufferedReader(firstReader);
            String line = "";
            // Lines are buffered per hand and hands are buffered per output file, so nothing is
            // written until an output file is closed.
            List<String> linesOfHandCurrent = new ArrayList<>();
            List<List<String>> hands = new ArrayList<>();
            boolean heroIsWrite=false;
            
            while ((line = firstBuffer.readLine()) != null) {
            	linesOfHandCurrent.add(line);
                // Before the pocket-cards line, seat lines are scanned. If the previous hero is
                // seated, that name is kept and the search stops by clearing heroTemp; otherwise
                // each seat line overwrites hero, leaving the name from the last seat line before
                // the pocket-cards line.
                if ( !heroIsWrite && line.contains("Seat ") && line.contains(": ") && !heroTemp.equals("") ){
                	if ( line.contains(": "+heroTemp+" (") ){
                		hero = heroTemp;
                		heroTemp = "";
                	} else if ( line.contains(": ") && line.contains(" (") ){
                    	hero = line.substring(line.indexOf(": ")+2,line.indexOf(" ("));
                	}
                }
                // At the pocket-cards line, a previous hero who was not found in this hand ends
                // the current output file. The hands collected so far are written out, and a new
                // "_WH" file with the next index is opened.
                if ( !heroIsWrite && line.equals("Dealing pocket cards")){
                	if ( heroTemp != "" && evenWrote ){
                		indexHero++;
                		boolean firstOne=true;
                		// Collected hands are written newest first. Blank lines are left out only
                		// in the first hand written, the most recently read one.
                		for ( int i = hands.size()-1; i >= 0; i-- ){
                			List<String> lines = hands.get(i);
                			for (String str : lines){
                				if ( !(firstOne && str.trim().equals(""))){
                					output.write(str);
                                	output.newLine();
                				}
                			}
                			firstOne=false;
                		}
                    	output.close();
                    	hands.clear();
                    	fw = new OutputStreamWriter(new FileOutputStream(_path.replace(".txt","_WH"+indexHero+".txt"),false), "UTF-8");
                    	output = new BufferedWriter(fw);   
                    	evenWrote=false;
                	}
                	// A fixed "Dealing to" line with two hard-coded cards is inserted for the
                	// chosen player after the pocket-cards line, and that player becomes the one
                	// to look for in the next hand.
                	linesOfHandCurrent.add("Dealing to "+hero+": [7s, 2c]");
                	heroTemp = hero;
                	heroIsWrite = true;
                }

                
                // An end-of-hand marker closes the current hand: its lines are copied into the
                // list of hands and the per-hand state is reset.
                if ( line.contains("***** End of hand")){
                	List<String> linesOfHand = new ArrayList<>();
                	for ( String str : linesOfHandCurrent ){
                		linesOfHand.add(str);
                	}
                	linesOfHandCurrent.clear();
                	hands.add(linesOfHand);
                	heroIsWrite=false;
                	evenWrote=true;
                }
                
                
            }
            boolean firstOneEnd=true;
            // The last group of hands is written the same way, newest first, into the file that is
            // open.
            for ( int i = hands.size()-1; i >= 0; i-- ){
            	for (String str : hands.get(i)){
            		if ( !(firstOneEnd && str.trim().equals(""))){
            			output.write(str);
            			output.newLine();
            		}
            	}
            	firstOneEnd=false;
            }
            output.close();
            fw.close();	
            firstReader.close();
 		 	firstBuffer.close();
 		 	
        }
        catch(Exception ioe){
            // Failures are only reported and never thrown; an output file already opened may be
            // left partly written.
            System.out.print("Erreur : ");
            SelnolinUtils.error(ioe.getMessage(), ioe);
        }
		}
		
		
		 /**
		  * Pre-import 'analyser'.
		  * @param _path
		  */
		protected void putNameStats( String _path ){
	        try {
	            // Writes a transformed copy named with "_WS.xml" in place of ".xml"; the input is
	            // only read.
	            FileOutputStream outStream = new FileOutputStream(_path.replace(".xml","_WS.xml"));
	            OutputStreamWriter output = new OutputStreamWriter(outStream, "UTF-8");
	            Reader firstReader = new InputStreamReader(new FileInputStream(_path), "UTF-8");
	            BufferedReader firstBuffer = new BufferedReader(firstReader);
	            String line = "";
	            String nameCurrentStat = "";
	            while ((line = firstBuffer.readLine()) != null) {
	                if ( line.contains("<stat id=") ){
	                    // The id is taken after `<stat id=` and its surrounding quotes are cut
	                    // off. For example `<stat id="12">` yields the substring `"12">`, whose
	                    // characters from index 1 up to the one before ">" give "12".
	                    String idStr = line.substring(line.indexOf("<stat ")+9);
	                    idStr = idStr.substring(1, idStr.indexOf(">")-1);
	                    int currentId = Integer.parseInt(idStr);
	                    // The stat's display name comes from the message key "statistics.<id>". It
	                    // is remembered for the session lines that follow.
	                    nameCurrentStat = I18NManager.getMessage("statistics."+currentId);
	                    line=line.replace("<stat id=", "<stat name=\""+nameCurrentStat+"\" id=");
	                } else if ( line.contains("<session type=") ){
	                	String toCut1 = "<session type=";
	                	String toCall1 = "<fait profil=\"default\" type=";
	                	line=line.replace(toCut1, toCall1);
	                	
	                	String toCut2 = "reverted=\"false\"";
	                	String toCall2 = toCut2+" description1=\""+nameCurrentStat+" faible\"";
	                	toCall2=toCall2+" description2=\""+nameCurrentStat+" assez faible\"";
	                	toCall2=toCall2+" description3=\""+nameCurrentStat+" élevé\"";
	                	toCall2=toCall2+" description4=\""+nameCurrentStat+" très élevé\"";
	                	line=line.replace(toCut2, toCall2);
	                }
	                
	                // Each line is written with a "\n" ending whatever the input used.
	                output.write(line+"\n");
	            }
	            output.close();	
	            outStream.close();
	            firstReader.close();
	 		 	firstBuffer.close();
	 		 	
	        }
	        catch(Exception ioe){
	            System.out.print("Erreur : ");
	            SelnolinUtils.error(ioe.getMessage(), ioe);
	        }			
		}

		public void changeTypeMTT( boolean sitAndGo, PokerSession session ) {
			// Only the matching label inside the current name is swapped: true replaces the
			// heads-up sit-and-go label with the tournament label, and false does the reverse. A
			// name holding neither label is left unchanged.
			if ( sitAndGo ) {
				session.setName(session.getName().replace(I18NManager.getMessage("sessions.name.sng_hu"), I18NManager.getMessage("sessions.name.tournament")));
			} else{
				session.setName(session.getName().replace(I18NManager.getMessage("sessions.name.tournament"), I18NManager.getMessage("sessions.name.sng_hu")));
			}			
		}
		

		/**
		 * Add price pool to the name of the session
		 * @param session
		 * @param pricePoolFloat
		 */
		public void addPricepool( PokerSession session, Float pricePoolFloat ){
			
			// Rounds to the nearest cent and then drops the cents. For example 12.345 gives 1234.5
			// + 0.5 = 1235 cents and so 12. A null Float throws on unboxing.
			int pricepoolCents = (int) ( pricePoolFloat * 100 + 0.5);
			int pricePool = pricepoolCents/100;
			String pricepoolStr=pricePool+"";		    	
			// Only the euro adds a symbol; other currencies show the bare number in parentheses.
			if (session.getCurrency() == PokerVariables.Currency.EURO) { pricepoolStr+=" €"; }
			session.setName(session.getName()+" ("+pricepoolStr+")");
			
		}

		 /**
		  * Computes the name of the game in MTT sessions.
		  * @param sitAndGo
		  * @param session
		  * @param texte
		  * @param roomType
		  */
		public void buildNameMTT(boolean sitAndGo, PokerSession session, String texte, RoomsVariables.RoomType roomType) {
			// The first room type is named only by seat count; the next two use the given text
			// as-is. All others choose heads-up for 2 seats, then sit-and-go, then the text,
			// falling back to the tournament label when the text is empty.
			if ( roomType == RoomsVariables.RoomType.EVEREST_BETCLIC_FR ){
				if ( session.getNbSeats() == 2) {
					session.setName(I18NManager.getMessage("sessions.name.sng_hu"));					    							
				} else {
					session.setName(I18NManager.getMessage("sessions.name.tournament"));
				}
			} else if ( roomType == RoomsVariables.RoomType.WINAMAX || roomType == RoomsVariables.RoomType.BARRIERE ) {
				session.setName(texte);
			} else {
				String name = "";
				if ( session.getNbSeats() == 2) {
					name = I18NManager.getMessage("sessions.name.sng_hu");
				} else if ( sitAndGo ) {
					name = I18NManager.getMessage("sessions.name.sng");
		    	} else {
		    		if ( texte.equals("") ){
		    			name = I18NManager.getMessage("sessions.name.tournament");
		    		} else {
		    			name = texte;
		    		}	    							
		    	}
				session.setName(name);
			}
		}

		/**
		 * Retourne le texte associé au pricepool (toujours vide).
		 * @param pricepool
		 * @param currency
		 */
		public String getPricepoolText( String pricepool, int currency ){
			// Always returns an empty string whatever the arguments.
			return "";
		}
		
		/**
		 * Calcule le libellé d'une partie de cash game.
		 * @param session
		 * @param texte
		 * @param roomType
		 */
		public void buildNameCASH( PokerSession session, String texte, RoomsVariables.RoomType roomType ){
			// The variant code defaults to "NLHE" for any variant not listed below.
			String variante = "NLHE";
			
			// Variant
			if ( session.getGameVariant() == PokerVariables.GameVariant.LIMIT_HOLD_EM ){
				variante = "LHE";
			} else if ( session.getGameVariant() == PokerVariables.GameVariant.POT_LIMIT_HOLD_EM ){
				variante = "PLHE";
			} else if ( session.getGameVariant() == PokerVariables.GameVariant.POT_LIMIT_OMAHA ){
				variante = "PLO";
			} else if ( session.getGameVariant() == PokerVariables.GameVariant.LIMIT_OMAHA ){
				variante = "LO";
			}
			
			// Currency
			if ( session.getCurrency() == PokerVariables.Currency.EURO ){
				variante = "€"+variante;
			} else if ( session.getCurrency() == PokerVariables.Currency.DOLLAR ){
				variante = "$"+variante;
			} else if ( session.getCurrency() == PokerVariables.Currency.PLAYMONEY ){
				variante = "PM"+variante;
			} else if ( session.getCurrency() == PokerVariables.Currency.STERLING ){
				variante = "£"+variante;
			} else if ( session.getCurrency() == PokerVariables.Currency.YEN ){
				variante = "¥"+variante;
			}
			
			if ( roomType == RoomsVariables.RoomType.PARTYGAMING ){
				session.setName(variante+texte);
			} else {
				// The big blind is shown in cents, truncated. For example a euro session of the
				// default variant with a 0.5 big blind and text "Table" becomes "€NLHE50 - Table".
				// A null big blind throws on unboxing.
				Float bigBlind = session.getBbCashGame();
				int limite = (int) ( bigBlind * 100 );
				
				session.setName(variante+limite+" - "+texte);
			}
			
		}
		

		/**
		 * Return the amount of the rake.
		 * @param sid
		 * @param pot
		 * @param bigBlind
		 * @param nbSeats
		 * @param postflop
		 * @return
		 */
		public float getRakeOfPot(int sid, float pot, float bigBlind, int nbSeats, boolean postflop) {
            // Preflop pots carry no rake. Postflop the rake is 6.5% of the pot, capped at 1.5 when
            // the big blind is under 0.2, otherwise at 1.5, 2.0 or 2.5 for 2, 3 or 4 seats and 3.0
            // for more. For example a pot of 60 with a 0.5 big blind at 6 seats gives 3.9, capped
            // to 3.0, while a pot of 20 gives 1.3.
            float rake = 0;
            float cap = 0;
            if ( !postflop ) {
                rake = (float) 0;
            } else {
                    rake = pot*0.065F;
                    if ( bigBlind < (float) 0.2 ){
                            cap = (float) 1.5;
                    } else {
                            switch ( nbSeats ) {
	                            case 2 : cap = (float) 1.5; break;
	                            case 3 : cap = (float) 2.0; break;
	                            case 4 : cap = (float) 2.5; break; 
	                            default : cap = (float) 3.0; 
                            }
                    }
            }
            if ( rake > cap ){
                    return cap;
            } else {                
                    return rake;
            }
		}
		
		/**
		 * @param session
		 * @param hud
		 * @return
		 */
		public boolean checkLimitMTT( PokerSession session, boolean hud){
			// The four limit checks below only delegate to the application's session service, so
			// their rules live there.
			return SelnolinApplication.getSessionService().checkLimitMTT( session, hud);
		}
		
		/**
		 * @param session
		 * @return
		 */
		public boolean checkLimitMTTAux( PokerSession session ){
			return SelnolinApplication.getSessionService().checkLimitMTTAux( session);
		}
		
		/**
		 * @param session
		 * @param hud
		 * @return
		 */
		public boolean checkLimitCG( PokerSession session, boolean hud ){
			return SelnolinApplication.getSessionService().checkLimitCG( session, hud);
		}
		
		/**
		 * @param session
		 * @return
		 */
		public boolean checkLimitCGAux( PokerSession session ){
			return SelnolinApplication.getSessionService().checkLimitCGAux( session);
		}
		
		/**
		 * Empty hook; it holds no resources to release.
		 */
		public void destroy(){
			
		}
		
		/**
		 * The error id counter lives in the application's session service and is shared across
		 * importers, not kept per session.
		 */
		public long getSessionErrorId(){
			return SelnolinApplication.getSessionService().getSessionsErrorId();
		}
		
		public void incrementSessionErrorId(){
			// The session is flagged before the shared counter is advanced.
			this.getSession().setTidError(true);
			SelnolinApplication.getSessionService().incrementSessionsErrorId();
		}

		/**
		 * The knockout-limit message flag is shared through the session service, so once one
		 * importer sets it every importer sees it.
		 */
		public boolean isLimitKOMessageEverShown() {
			return SelnolinApplication.getSessionService().isLimitKOMessageEverShown();
		}

		/**
		 * @param limitKOMessageEverShown
		 */
		public void setLimitKOMessageEverShown(boolean limitKOMessageEverShown) {
			SelnolinApplication.getSessionService().setLimitKOMessageEverShown(limitKOMessageEverShown);
		}
		
		
		public String replaceCurrencies(String text) {
			// Strips the same five currency markers that hasCurrencies looks for, so a string that
			// passes hasCurrencies can be cleaned here before numeric parsing.
			return text.replace("€", "").replace("EUR", "").replace("$", "").replace("£", "").replace("FPP", "");
		}
		
		public boolean hasCurrencies(String text) {
			return text.contains("€") || text.contains("EUR") || text.contains("$") || text.contains("£") || text.contains("FPP");
		}

		public PokerSession getSession() {
			return session;
		}
}
