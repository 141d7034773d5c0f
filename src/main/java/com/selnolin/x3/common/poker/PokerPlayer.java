/*
 * Holds one player's record, either for a single hand or added up over many hands, and derives
 * money, stack and result figures from it. Per-street investments are added through addTotalBet
 * and read back by getTotalBet, getInvested and getInvestCategory. The street-reached and showdown
 * flags drive getHandResult, and getAtShowDownStep is built on that result. Session figures such
 * as net gain, ROI and hourly rates take a PokerSession argument and mix it with this player's
 * buy-in data. getTotalBetTemp and getZone(hand) cache their first result, so bets or hand data
 * that arrive later do not change what they return.
 */
package com.selnolin.x3.common.poker;

import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * An instance is either a seat in one hand (cards, stack, street flags, investments, action
 * statistics) or a total over hands (net chips, big-blind counts, hand count); each constructor
 * sets only a few identity and stack fields, so everything else keeps the defaults declared below.
 */
public class PokerPlayer extends TableContent implements StatisticVariables, FilterVariables {

	/**
	 * Read by equals, getIcon and getBigIcon; it stays REPLAYER unless a constructor or
	 * setRoomType changes it.
	 */
	private RoomsVariables.RoomType roomType = RoomsVariables.RoomType.REPLAYER;
	private PokerVariables.GameFormat gameFormat = null;
		
	/**
	 * getSessionType and setSessionType use this field; the money methods below use the session's
	 * own type instead.
	 */
	private int sessionType = 0;
	private int variant = 0;
		
	/**
	 * category and manualCategory are plain stored values, both carried over by the copy
	 * constructor.
	 */
	private int category;
	private int manualCategory;
	
	/**
	 * Marks the hero: getHiddenPseudo() with no hand uses it to choose the hero label, and
	 * setPerso returns this so calls can be chained.
	 */
	private boolean perso = false;
	private boolean used   = false;

	/**
	 * -1 means no id; equals only matches on id when it is above 0, and otherwise falls back to
	 * pseudo and room type.
	 */
	private int id = -1;
	private String pseudo = "";
	/**
	 * netChipsSession is the net figure that getNetGain returns for session type 2, and the
	 * divisor-based average uses it too.
	 */
	private float netChips = 0F;
	private float netChipsSession = 0F;
	private float netChipsWithShowdown = 0F;
	private float netChipsVsHero = 0F;
	
	/**
	 * setChips and setStartingChips round to two decimals, but the four-argument seat constructor
	 * assigns startingChips directly, so there it keeps the float as given.
	 */
	private float chips = 0F;
	private float startingChips = 0F;
	//*************************************************************
	private int nbHandsPlayed = 0;
	private float netChipsEV = 0F;
	/**
	 * Cached stack zone: null until setZone runs or getZone(hand) fills it on first use.
	 */
	private Zone zone = null;
	//*************************************************************
	private int seat = 0;

	/** Line 1 Position*/
	private PokerVariables.Position position = PokerVariables.Position.NONE;
	/**
	 * Every constructor leaves this as an empty list or an empty list set through setCards; the
	 * copy constructor does not copy the source's cards.
	 */
	private List<PokerCard> cards;

	/** Line 2 Re-buy IN */
	private int nbRebuys = 0;
	private int nbAddons = 0;

	/** Line3 FinishLine line */
	private int finish = 0;
	/**
	 * Kept at two decimals: setRawGain rounds the value and addRawGain rounds each increment
	 * before adding it.
	 */
	private float rawGain = 0;
	private float ticket = 0F;
	
	private float chipsWon = 0F;
	private float chipsWonEV = 0F;
	
	/*Round*/ 
	private boolean smallBlind = false;
	private boolean bigBlind = false;
	
	/**
	 * EMPTY means no stored result; any other value is returned by getHandResult as is, before the
	 * street and showdown flags are read.
	 */
	private HandResult foldedResult = HandResult.EMPTY;
	
	private boolean playing = true;
	/** HandRank */
	private int handRankFlop = 0;
	private int handRankTurn = 0;
	private int handRankRiver = 0;
	
	private float percentage = 0F;
	
	private float cashgameHandRake = 0;		
	
	private float bounty = 0F;
	private String sessionName = "";
	private int sessionId = 0;
	private boolean winnerOfHand = false;
		
	/**
	 * Final list handed out live by getSessionIds; callers change it in place, and this class
	 * never fills or clears it.
	 */
	private final List<Integer> sessionIds = new ArrayList<Integer>();

	/** BB */
	private float heroBbNet = 0F;
	private float heroBbNetEv = 0F;
	
	private float amountWon = 0F;
	
	private int money = 0;
	private float totalBounty = 0F;
	
	/**
	 * Raw street flags; isAtFlop, isAtTurn and isAtRiver also return true whenever atShowDown is
	 * set, but getHandResult reads the raw flags in its showdown branch.
	 */
	private boolean atFlop = false;
	private boolean atTurn = false;
	private boolean atRiver = false;
	
	private boolean atShowDown = false;
	private boolean handWinner = false;
	
	/**
	 * Chips put in per stage; addTotalBet fills them, getTotalBet sums them and getInvested reads
	 * them per street.
	 */
	private float investInit = 0F;
	private float investPreflop = 0F;
	private float investFlop = 0F;
	private float investTurn = 0F;
	private float investRiver = 0F;
	
	private VsPosition vsPosition = VsPosition.NONE;
	private int preflop_global = -1;
	
	/**
	 * Each street has a first and second action statistic; getPreflopAction and the
	 * getFlop/Turn/RiverAction methods return the second when it is not empty, else the first.
	 */
	private Statistic preflopFirstAction = Statistic.empty;
	private Statistic preflopSecondAction = Statistic.empty;
	
	private StreetContext postflopStreetContext = StreetContext.CONTEXT_EMPTY;
	
	private Statistic flopFirstAction = Statistic.empty;
	private Statistic flopSecondAction = Statistic.empty;
	
	private Statistic turnFirstAction = Statistic.empty;
	private Statistic turnSecondAction = Statistic.empty;
	
	private Statistic riverFirstAction = Statistic.empty;
	private Statistic riverSecondAction = Statistic.empty;
	
	/**
	 * Up to three amounts per street, all starting at AMOUNT0; this class only stores and returns
	 * them.
	 */
	private Amount amountPreflop1 = Amount.AMOUNT0;
	private Amount amountPreflop2 = Amount.AMOUNT0;
	private Amount amountPreflop3 = Amount.AMOUNT0;
	
	private Amount amountFlop1 = Amount.AMOUNT0;
	private Amount amountFlop2= Amount.AMOUNT0;
	private Amount amountFlop3= Amount.AMOUNT0;
	
	private Amount amountTurn1= Amount.AMOUNT0;
	private Amount amountTurn2= Amount.AMOUNT0;
	private Amount amountTurn3= Amount.AMOUNT0;
	
	private Amount amountRiver1= Amount.AMOUNT0;
	private Amount amountRiver2= Amount.AMOUNT0;
	private Amount amountRiver3= Amount.AMOUNT0;
	
	/**
	 * Preflop call, raise and fold flags, tied by their setters: a raise clears the call, a raise
	 * blocks later calls and folds, and a fold once set to true stays true.
	 */
	private boolean pfC   = false;
	private boolean pfR   = false;
	private boolean pfF   = false;
	
	/**
	 * NONE means not folded; isFolded tests only this field.
	 */
	private PokerVariables.Step foldedStep = PokerVariables.Step.NONE;
	
	private boolean raiseurInitialFlopSituation = false;
	private boolean positionFlopSituation = false;
	private boolean betFlop = false;
	
	private boolean checkedFlopSituation = false;
	
	/**
	 * Per-street counters raised by the increment methods; the flop, turn and river totals are
	 * summed by getNbBetsRaises, getNbCalls and getNbCallsChecksFolds.
	 */
	private int nbBetsRaisesFlop = 0;	
	private int nbCallsFlop   = 0;
	private int nbCallsChecksFoldsFlop = 0;
	
	
	/** Turn and River*/
	private boolean raiseurInitialTurnSituation = false;
	private boolean positionTurnSituation = false;	
	private boolean checkedTurnSituation = false;
	
	private int nbBetsRaisesTurn = 0;
	private int nbCallsTurn = 0;
	private int nbCallsChecksFoldsTurn = 0;
	
	private boolean raiseurInitialRiverSituation = false;
	private boolean positionRiverSituation = false;
	private boolean checkedRiverSituation = false;
	
	private int nbBetsRaisesRiver = 0;
	private int nbCallsRiver = 0;
	private int nbCallsChecksFoldsRiver = 0;
	
	//** HUD **//
	private float totalAmountNet = 0F;
	
	private String notes = "";
	private float nbBb = 0F;
	private float nbBbEv = 0F;
	private float nbBbSd = 0F;
		
	private float heroNet = 0F;
	private float heroNetEv = 0F;
	
	private float totalHeroNet = 0F;
	private float totalHeroNetEv = 0F;
	
	/**
	 * Stored reference only; the money methods take their session as an argument rather than
	 * reading this field.
	 */
	private PokerSession session = null;
	
	/**
	 * Stay null until set; setTimes widens them so they cover each timestamp passed in.
	 */
	private Timestamp startDate;
	private Timestamp endDate;
	
	private boolean foldedWithCards = false;
	
	private boolean cashout = false;
	
	public PokerPlayer(){
		cards = new ArrayList<PokerCard>();
	}
	
	/**
	 * Copies identity, room, rebuy and addon counts, net figures, raw gain, finish, stack, notes,
	 * categories, starting chips and bounty; seat, cards, street flags, investments and action
	 * statistics start over at their defaults.
	 */
	public PokerPlayer(final PokerPlayer player ){
		cards = new ArrayList<PokerCard>();
		
		id = player.id;
		
		roomType = player.roomType;
		pseudo  = player.pseudo;
		
		nbRebuys  = player.nbRebuys;
		nbAddons = player.nbAddons;
		
		netChipsSession  = player.netChipsSession;
		netChipsVsHero = player.netChipsVsHero;
		netChips = player.netChips;
		netChipsEV = player.netChipsEV;
		
		rawGain = player.rawGain;
	    finish = player.finish;
		// Goes through setChips, so the copied stack is rounded to two decimals again.
		setChips(player.getChips());
		
		notes = player.notes;
		category =player.category;
		manualCategory = player.manualCategory;
		startingChips =player.startingChips;
		bounty =player.getBounty();
	}
	
	public PokerPlayer(final String pseudo){
		cards = new ArrayList<PokerCard>();
		this.pseudo = pseudo;
	}
	
	/**
	 * Seat at a table: chips are rounded by setChips while startingChips takes the raw argument.
	 */
	public PokerPlayer(final String pseudo, final RoomsVariables.RoomType sid, float chips, int seat) {
		this.pseudo = pseudo;
		setChips(chips);
		startingChips = chips;
		this.seat = seat;
		this.roomType = sid;
		cards = new ArrayList<PokerCard>();
	}
	
	public PokerPlayer(final int id, final String pseudo) {
		this.id = id;
		this.pseudo = pseudo;
		cards = new ArrayList<PokerCard>();
	}
	
	public PokerPlayer(final String pseudo, final RoomsVariables.RoomType sid) {
		this.pseudo = pseudo;
		this.roomType = sid;
		cards = new ArrayList<PokerCard>();
	}
	
	public PokerPlayer(final int id, final String pseudo, final RoomsVariables.RoomType sid) {
		this.id = id;
		this.pseudo = pseudo;
		this.roomType = sid;
		cards = new ArrayList<PokerCard>();
	}
	
	public PokerPlayer(final int id, final String pseudo, final boolean perso, final RoomsVariables.RoomType roomType) {
		this.id = id;
		this.pseudo = pseudo;
		this.roomType = roomType;
		this.perso = perso;
		cards = new ArrayList<PokerCard>();
	}
	
	public void setVsPosition(final VsPosition position) {
		vsPosition = position;
	}
	
	public VsPosition getVsPosition() {
		return vsPosition;
	}
	
	public float getRawGain() {
		return rawGain;
	}

	public void setRawGain(final float rawGain) {
		// new BigDecimal(float) takes the float's exact binary value, which is rarely an exact
		// tie, so HALF_EVEN in practice rounds to the nearest cent; for example 3.14159 is stored
		// as 3.14.
		this.rawGain = (new BigDecimal(rawGain).setScale(2, RoundingMode.HALF_EVEN)).floatValue();
	}

	public float getTicket() {
		return ticket;
	}

	public void setTicket(final float ticket) {
		this.ticket = ticket;
	}

	public void addRawGain(final float rawGain) {
		// Only the increment is rounded; the float sum can still pick up small binary error over
		// many additions.
		this.rawGain += (new BigDecimal(rawGain).setScale(2, RoundingMode.HALF_EVEN)).floatValue();
	}
	
	public int getFinish() {
		return finish;
	}

	public void setFinish(final int finish) {
		this.finish = finish;
	}

	public int getNbRebuys() {
		return nbRebuys;
	}

	public void setNbRebuys(final int nbRebuys) {
		this.nbRebuys = nbRebuys;
	}
	
	public void addRebuys(final int nbRebuys) {
		this.nbRebuys += nbRebuys;
	}

	public String getPseudo() {
		return pseudo;
	}
	
	/**
	 * Hides a pseudo for export: the hero of the given hand gets the hero label, and any other
	 * player gets the player label with [SEAT] replaced by the seat number, so seat 4 gives the
	 * label with "4" in place of [SEAT]. getPseudo() must be non-null here.
	 */
	public String getHiddenPseudo(final PokerHand hand) {
		if (getPseudo().equals(hand.getHero().getPseudo())) {
			return I18NManager.getMessage("replayer.export.hero");
		}
		return I18NManager.getMessage("replayer.export.player").replace("[SEAT]", ""+getSeat());
	}
	
	/**
	 * Same labels, but the hero is chosen by the perso flag instead of being compared with a
	 * hand's hero.
	 */
	public String getHiddenPseudo() {
		if (isPerso()) {
			return I18NManager.getMessage("replayer.export.hero");
		}
		return I18NManager.getMessage("replayer.export.player").replace("[SEAT]", ""+getSeat());
	}

	public void setPseudo(final String pseudo) {
		this.pseudo = pseudo;
	}

	public float getChips() {
		return chips;
	}
	
	public float getStartingChips() {
		return startingChips;
	}

	public void setStartingChips(final float startingChips) {
		this.startingChips = (new BigDecimal(startingChips).setScale(2, RoundingMode.HALF_EVEN)).floatValue();
	}

	public void setChips(final float chips) {
		this.chips = (new BigDecimal(chips).setScale(2, RoundingMode.HALF_EVEN)).floatValue();
	}

	public List<PokerCard> getCards() {
		return cards;
	}
	
	/**
	 * For two cards, puts the higher 2–14 value first, breaking a tie by the higher getNum; for
	 * example [5, K] has values 5 and 13, so a new list [K, 5] is returned. When no swap is needed
	 * the caller's own list is returned, and any other size is sorted in place by PokerCard's
	 * natural order.
	 */
	private static List<PokerCard> sortHoleCards(final List<PokerCard> cards) {
		if (cards.size() == 2) {
			final int value1 = cards.get(0).getValueFrom2To14();
			final int value2 = cards.get(1).getValueFrom2To14();
			if (value2 > value1) {
				final List<PokerCard> newSortedCards = new ArrayList<PokerCard>();
				newSortedCards.add(cards.get(1));
				newSortedCards.add(cards.get(0));
				return newSortedCards;
			}
			else if (value1 > value2) {
				return cards;
			}
			final int color1 = cards.get(0).getNum();
			final int color2 = cards.get(1).getNum();
			if (color2 > color1) {
				final List<PokerCard> newSortedCards = new ArrayList<PokerCard>();
				newSortedCards.add(cards.get(1));
				newSortedCards.add(cards.get(0));
				return newSortedCards;
			}
		}
		else {
			Collections.sort(cards);
		}
		return cards;
	}

	public void setCards(final List<PokerCard> cards) {
		// The stored list may be the caller's own list, since sortHoleCards only builds a new one
		// when it swaps two cards.
		this.cards = sortHoleCards(cards);
	}
	
	//** Return 0 if no card
	public int getCardNum(final int index) {
		// Index is 1-based and an index past the list size returns 0; for example, with two cards
		// getCardNum(3) gives 0.
		if (cards.size() >= index) {
			return cards.get(index-1).getNum();
		}
		return 0;
	}
	
	public boolean hasAllCards(final PokerVariables.GameVariant variant) {
		// Holdem needs exactly 2 cards and any other variant needs 4; a card with num 0 or below
		// fails the check whatever the count.
		boolean all = (cards.size() == (variant.isHoldem()?2:4));
		for (PokerCard card : cards) {
			if (card.getNum() <= 0) {
				return false;
			}
		}
		return all;
	}
	
	//** Return 0 if no card
	public int getCardOmahaNum(final int index) {
		// Joins a pair of cards as first num*100 + second num: index 1 uses cards 0 and 1, index 2
		// uses cards 2 and 3, so nums 12 and 40 give 1240. Any other index, or too few cards,
		// gives 0.
		if (cards.size() >= index*2) {
			if (index == 1) {
				return cards.get(0).getNum()*100+cards.get(1).getNum();
			}
			else if (index == 2) {
				return cards.get(2).getNum()*100+cards.get(3).getNum();
			}
		}
		return 0; 
	}

	public HoleCards getHoleCards(){
		// Missing cards become 0 through getCardNum.
		return new HoleCards(getCardNum(1), getCardNum(2));
	}

	@Override
	public int getId() {
		return id;
	}
	
	@Override
	public void setId(final int id) {
		this.id = id;
	}
	
	public int getSeat() {
		return seat;
	}

	public void setSeat(final int seat) {
		this.seat = seat;
	}
	
	public boolean isPerso() {
		return perso;
	}

	public PokerPlayer setPerso(final boolean perso) {
		this.perso = perso;
		return this;
	}

	public float getAmountRebuys(final PokerSession session) {
		// A rebuy price above 0 is used when set, otherwise each rebuy costs a full buy-in with
		// rake; 3 rebuys with rebuy 0 and buy-in 10 give 30.
		if (session.getRebuy() > 0) {
			return getNbRebuys() * session.getRebuy();
		}
		return getNbRebuys() * session.getBuyInWithRake();
	}
	
	public float getAmountSpent(final PokerSession session) {
		// Session type 2 counts nothing spent; otherwise buy-in plus rebuys, so buy-in 10 and 2
		// rebuys at 5 give 20.
		if (session.getSessionType() == 2) {
			return 0F;
		}
		return session.getBuyInWithRake() + getAmountRebuys(session);
	}
	
	public float getNetGain(final PokerSession session) {
		// Session type 2 returns the accumulated netChipsSession; otherwise raw gain minus amount
		// spent, so raw gain 50 against 20 spent gives 30.
		if (session.getSessionType() == 2) {
			return getNetChipsSession(); 
		}
		return getRawGain()-getAmountSpent(session);
	}
	
	
	/**
	 * Net gain per hour, with a session length of at least one minute.
	 */
	public float getHourlyRate(final PokerSession session) {
		// Both dates must be non-null. Lengths are counted in whole minutes since the epoch, so
		// 10:00:50 to 10:31:10 gives 31 minutes, or about 0.517 hours, and a net of 31 gives 60
		// per hour.
		float rate = 0F;
		final long start = session.getStartDate().getTime();
		final long end = session.getEndDate().getTime();
		final long startMinute = start/(60*1000);
		final long endMinute = end/(60*1000);
		int usedMinutes = (int) (endMinute-startMinute);
		// A session starting and ending in the same minute is counted as 1 minute, so the division
		// below never divides by zero.
		if (usedMinutes == 0) {
			usedMinutes = 1;
		}
		final float nbHours = (usedMinutes)/(float)60;
		rate= getNetGain(session)/nbHours;
		return rate;
	}
	
	public float getAmountNetEv(PokerSession session) {
		// Session type 1 uses the real net gain as its EV figure; other types use the accumulated
		// netChipsEV.
		if (session.getSessionType() == 1) {
			return getNetGain(session);
		}
		return getNetChipsEV();
	}
	
	/**
	 * Net gain per hour of session length, 0 if the length is 0.
	 */
	public float getHourlyNetRate(final PokerSession session) {		
		// Session length in milliseconds is turned into hours: 5,400,000 ms is 1.5 hours, and a
		// net of 30 then gives 20 per hour.
		final float nbHours = (session.getLength())/(3600*1000F);
		if (nbHours == 0F) {
			return 0F;
		}
		return getNetGain(session)/nbHours;
	}
	
	public float getROI(final PokerSession session) {
		float ROI = 0F;
			
		final float amountGlobal = getAmountSpent(session);
			
		// ROI as a percentage of money spent: raw gain 50 on 20 spent gives 150. Nothing spent,
		// which includes session type 2, gives a fixed 100.
		if(amountGlobal > 0){
			ROI = 100*(getRawGain()-amountGlobal)/amountGlobal;
		}
		else{
			ROI = 100F;
		}
			
		return ROI;
	}
	
	public float getTotalBet() {
		return investInit+investPreflop+investFlop+investTurn+investRiver;
	}
	
	/**
	 * -1 means not computed yet; getTotalBetTemp fills it from getTotalBet on first call and keeps
	 * it until setTotalBetTemp changes it, so bets added later do not show up.
	 */
	private float totalBetTemp = -1F;
	
	public float getTotalBetTemp() {
		if (totalBetTemp == -1) {
			totalBetTemp = getTotalBet();
		}
		return totalBetTemp;
	}

	public void setTotalBetTemp(final float totalBetTemp) {
		this.totalBetTemp = totalBetTemp;
	}

	public void addTotalBet(final float bet, final PokerVariables.Step step) {
		// PREFLOP, FLOP, TURN and RIVER each add to their own field, and any other step, INIT
		// included, adds to investInit.
		switch(step) {
			case PREFLOP: investPreflop += bet ; break;
			case FLOP: investFlop += bet ; break;
			case TURN: investTurn += bet ; break;
			case RIVER: investRiver += bet ; break;
			default:
				investInit += bet ; break;
		}
	}

	public boolean isSmallBlind() {
		return smallBlind;
	}

	public void setSmallBlind(final boolean smallBlind) {
		this.smallBlind = smallBlind;
	}

	public boolean isBigBlind() {
		return bigBlind;
	}

	public void setBigBlind(final boolean bigBlind) {
		this.bigBlind = bigBlind;
	}

	public float getChipsWon() {
		return chipsWon;
	}

	public int getInvestCategory(final float bb) {
		// Total bet in big blinds, truncated to an int: 12.5 invested with a bb of 2 is 6.25, so
		// 6, so category 4. With a bb of 0 the float quotient is infinite and casts to
		// Integer.MAX_VALUE, giving 13, or is NaN when nothing was bet and casts to 0, giving 1.
		int nbbb = (int)(getTotalBet()/bb);
		if (nbbb < 1)
			return 1;
		if (nbbb < 3)
			return 2;
		if (nbbb < 5)
			return 3;
		if (nbbb < 7)
			return 4;
		if (nbbb < 10)
			return 5;
		if (nbbb < 15)
			return 6;
		if (nbbb < 25)
			return 7;
		if (nbbb < 40)
			return 8;
		if (nbbb < 60)
			return 9;
		if (nbbb < 90)
			return 10;
		if (nbbb < 120)
			return 11;
		if (nbbb < 160)
			return 12;
		return 13;
	}
	
	public void setChipsWon(final float chipsWon) {
		this.chipsWon = chipsWon;
	}

	public HandResult getHandResult(){
		// Order matters: a stored folded result wins first, then showdown results by street, then
		// collect results for the last street reached.
		if (getFoldedResult() != HandResult.EMPTY) {
			return getFoldedResult(); 
		}

		// The showdown branch reads the raw atFlop, atTurn and atRiver fields, because the isAt
		// getters would all return true at showdown. For example, a winner with atFlop true and
		// atTurn false gets FLOP_WIN_SHOWDOWN, and a showdown with atFlop false counts as preflop.
		if(isAtShowDown()) {
			HandResult handResult = HandResult.EMPTY;
			
			if(isWinnerOfHand()){
				if(!atFlop) {
					handResult = HandResult.PREFLOP_WIN_SHOWDOWN;
				}
				else if(!atTurn) {
					handResult = HandResult.FLOP_WIN_SHOWDOWN;
				}
				else if(!atRiver) {
					handResult = HandResult.TURN_WIN_SHOWDOWN;
				}
				else {
					handResult = HandResult.RIVER_WIN_SHOWDOWN;
				}
			}
			else {
				if(!atFlop) {
					handResult = HandResult.PREFLOP_LOOSE_SHOWDOWN;
				}
				else if(!atTurn) {
					handResult = HandResult.FLOP_LOOSE_SHOWDOWN;
				}
				else if(!atRiver) {
					handResult = HandResult.TURN_LOOSE_SHOWDOWN;
				}
				else {
					handResult = HandResult.RIVER_LOOSE_SHOWDOWN;
				}
			}
			
			return handResult;
		}
		else {
			// Outside showdown the isAt getters equal the raw flags, so the result is a collect on
			// the last street the player reached.
			if(!isAtFlop()){
				return HandResult.PREFLOP_COLLECT;
			}
			else if(!isAtTurn()){
				return HandResult.FLOP_COLLECT;
			}
			else if(!isAtRiver()){
				return HandResult.TURN_COLLECT;
			}
			else{
				return HandResult.RIVER_COLLECT;
			}
		}
	}

	public void setFoldedResult(HandResult foldedResult) {
		this.foldedResult = foldedResult;
	}

	public HandResult getFoldedResult() {
		return foldedResult;
	}
	
	public RoomsVariables.RoomType getRoomType(){
		return roomType;
	}

	public void setRoomType(final RoomsVariables.RoomType roomType) {
		this.roomType = roomType;
	}

	public float getHeroNet() {
		return heroNet;
	}

	public void setHeroNet(final float heroNet) {
		this.heroNet = heroNet;
	}

	public void addHeroNet(final float heroNet) {
		this.heroNet += heroNet;
	}

	public float getTotalHeroNet() {
		return totalHeroNet;
	}

	public void setTotalHeroNet(final float totalHeroNet) {
		this.totalHeroNet = totalHeroNet;
	}
	
	public float getTotalAmountNet() {
		return totalAmountNet;
	}

	public void setTotalAmountNet(final float totalAmountNet) {
		this.totalAmountNet = totalAmountNet;
	}

	public int getNbCallsChecksFolds() {
		return nbCallsChecksFoldsFlop+nbCallsChecksFoldsTurn+nbCallsChecksFoldsRiver;
	}

	public int getNbBetsRaises() {
		return nbBetsRaisesFlop+nbBetsRaisesTurn+nbBetsRaisesRiver;
	}

	public int getNbCalls() {
		return nbCallsFlop+nbCallsTurn+nbCallsRiver;
	}

	public int getNbCallsFlop() {
		return nbCallsFlop;
	}

	public int getNbCallsTurn() {
		return nbCallsTurn;
	}

	public int getNbCallsRiver() {
		return nbCallsRiver;
	}

	public int getNbBetsRaisesFlop() {
		return nbBetsRaisesFlop;
	}

	public int getNbCallsChecksFoldsFlop() {
		return nbCallsChecksFoldsFlop;
	}

	public int getNbBetsRaisesTurn() {
		return nbBetsRaisesTurn;
	}

	public int getNbCallsChecksFoldsTurn() {
		return nbCallsChecksFoldsTurn;
	}

	public int getNbBetsRaisesRiver() {
		return nbBetsRaisesRiver;
	}

	public int getNbCallsChecksFoldsRiver() {
		return nbCallsChecksFoldsRiver;
	}
	
	public void incrementNbBetsRaisesFlop() {
		nbBetsRaisesFlop++;
	}
	
	public void incrementNbCallsChecksFoldsFlop() {
		nbCallsChecksFoldsFlop++;
	}
	
	public void incrementNbCallsFlop() {
		nbCallsFlop++;
	}
	
	public void incrementNbBetsRaisesTurn() {
		nbBetsRaisesTurn++;
	}
	
	public void incrementNbCallsChecksFoldsTurn() {
		nbCallsChecksFoldsTurn++;
	}
	
	public void incrementNbCallsTurn() {
		nbCallsTurn++;
	}
	
	public void incrementNbBetsRaisesRiver() {
		nbBetsRaisesRiver++;
	}
	
	public void incrementNbCallsChecksFoldsRiver() {
		nbCallsChecksFoldsRiver++;
	}
	
	public void incrementNbCallsRiver() {
		nbCallsRiver++;
	}

	public Zone getZone(final PokerHand hand) {
		// Computes the zone from this hand only when none is cached; later calls keep the first
		// zone, even for a different hand, until setZone is called again.
		if (zone == null) {
			setZone(hand);
			return zone;
		}
		return zone;
	}
	
	public Zone getZone() {
		return zone;
	}
	
	/**
	 * Bounds are strict lower limits: 20.5 bb gives ZONE_20_21, exactly 20 gives ZONE_17_20 and
	 * exactly 150 gives ZONE_90_150. Anything up to 3, including 0 and negatives, falls to ZONE_3.
	 */
	public static Zone getZone(final float nbBB) {
		if (nbBB > 150) {
			return Zone.ZONE_150_PLUS;
		}
		else if (nbBB > 90) {
			return Zone.ZONE_90_150;
		}
		else if (nbBB > 45) {
			return Zone.ZONE_45_90;
		}
		else if (nbBB > 25)	{
			return Zone.ZONE_25_45;
		}
		else if (nbBB > 21) {
			return Zone.ZONE_21_25;
		}
		else if (nbBB > 20) {
			return Zone.ZONE_20_21;
		}
		else if (nbBB > 17) {
			return Zone.ZONE_17_20;
		}
		else if (nbBB > 15) {
			return Zone.ZONE_15_17;
		}
		else if (nbBB > 12) {
			return Zone.ZONE_12_15;
		}
		else if (nbBB > 11) {
			return Zone.ZONE_11_12;
		}
		else if (nbBB > 10) {
			return Zone.ZONE_10_11;
		}
		else if (nbBB > 8) {
			return Zone.ZONE_8_10;
		}
		else if (nbBB > 6) {
			return Zone.ZONE_6_8;
		}
		else if (nbBB > 3) {
			return Zone.ZONE_3_6;
		}
		else {
			return Zone.ZONE_3;
		}
	}
	
	public void setZone(final PokerHand hand) {
		// Starting stack as recorded by the hand, divided by the hand's big blind used for
		// statistics.
		final float avgZone = hand.getPlayerStartingChips(this) / hand.getBigBlindForStat();
		zone = getZone(avgZone);
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(final boolean used) {
		this.used = used;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(final boolean playing) {
		this.playing = playing;
	}

	public float getChipsWonEV() {
		return chipsWonEV;
	}

	public void setChipsWonEV(final float chipsWonEV) {
		this.chipsWonEV = chipsWonEV;
	}
	
	public void addChipsWonEV(final float chipsWonEV) {
		this.chipsWonEV += chipsWonEV;
	}

	public void setNetChips(final float netChips) {
		this.netChips = netChips;	
	}
	
	public float getNetChips() {
		return netChips;
	}

	public void addNetChipsSession(final float netChipsSession) {
		this.netChipsSession += netChipsSession;
	}
	
	public float getNetChipsSession() {
		return netChipsSession;
	}

	public void setNetChipsSession(final float netChipsSession) {
		this.netChipsSession = netChipsSession;
	}
	
	public float getNetChipsVsHero() {
		return netChipsVsHero;
	}

	public void setNetChipsVsHero(final float netChipsVsHero) {
		this.netChipsVsHero = netChipsVsHero;
	}

	public float getNetChipsWithShowdown() {
		return netChipsWithShowdown;
	}

	public void setNetChipsWithShowdown(final float netChipsWithShowdown) {
		this.netChipsWithShowdown = netChipsWithShowdown;
	}
	
	public void addNetChipsWithShowdown(final float netChipsWithShowdown) {
		this.netChipsWithShowdown += netChipsWithShowdown;
	}
	
	public float getNetChipsEV() {
		return netChipsEV;
	}

	public void setNetChipsEV(final float netChipsEV) {
		this.netChipsEV = netChipsEV;
	}
	
	public void addNetChipsEV(final float netChipsEV) {
		this.netChipsEV += netChipsEV;
	}

	public float getNetChipsAverage(){
		// Per-hand average of netChipsSession, so 150 over 60 hands gives 2.5; with no hands
		// played it returns 0 rather than dividing.
		if(getNbHandsPlayed() > 0){
			return getNetChipsSession()/getNbHandsPlayed();
		}
		return 0F;
	}

	public float getNetChipsEVAverage(){
		if(getNbHandsPlayed() > 0){
			return getNetChipsEV()/getNbHandsPlayed();
		}
		return 0F;
	}
	
	public float getHeroNetEv() {
		return heroNetEv;
	}

	public void setHeroNetEv(final float heroNetEv) {
		this.heroNetEv = heroNetEv;
	}	

	public void addHeroNetEv(final float heroNetEv) {
		this.heroNetEv += heroNetEv;
	}	

	public float getTotalHeroNetEv() {
		return totalHeroNetEv;
	}

	public void setTotalHeroNetEv(final float totalHeroNetEv) {
		this.totalHeroNetEv = totalHeroNetEv;
	}

	public int getNbHandsPlayed() {
		return nbHandsPlayed;
	}

	public void setNbHandsPlayed(final int nbHandsPlayed) {
		this.nbHandsPlayed = nbHandsPlayed;
	}
	
	public void addNbHandsPlayed(final int nbHandsPlayed) {
		this.nbHandsPlayed += nbHandsPlayed;
	}

	public float getNbBb() {
		return nbBb;
	}

	public void setNbBb(final float nbBb) {
		this.nbBb = nbBb;
	}
	
	public void addNbBb(final float nbBb) {
		// A single addition above 10000 is logged through SelnolinUtils.info but is still added.
		if (nbBb > 10000) {
			SelnolinUtils.info("PokerPlayer.addNbBb()");
		}
		this.nbBb += nbBb;
	}

	public float getNbBbEv() {
		return nbBbEv;
	}

	public void setNbBbEv(final float nbBbEv) {
		this.nbBbEv = nbBbEv;
	}	

	public void addNbBbEv(final float nbBbEv) {
		this.nbBbEv += nbBbEv;
	}	
	
	public float getNbBbSd() {
		return nbBbSd;
	}

	public float getNbBbWsd() {
		// Big blinds won without showdown, found as total minus the showdown part: 40 total with
		// 25 at showdown gives 15.
		return nbBb-nbBbSd;
	}
	
	public void setNbBbSd(final float nbBbSd) {
		this.nbBbSd = nbBbSd;
	}
	
	public void addNbBbSd(final float nbBbSd) {
		this.nbBbSd += nbBbSd;
	}
	
	public ImageIcon getIcon() {
		// The icon path is built from the room type's string form; rooms whose isSet() is false
		// get null.
		if(getRoomType().isSet()){
			return XImageIcon.getIcon(new String("/com/selnolin/gui/images/sites/icons/"+getRoomType()+".png"));
		}
		return null;
	}			
	
	public ImageIcon getBigIcon() {
		if (getRoomType().isSet()) {
			return XImageIcon.getIcon(new String("/com/selnolin/gui/images/sites/icons/32x32/"+getRoomType()+".png"));
		}
		return null;
	}
	
	@Override
	public String getText(){
		return getPseudo();
	}

	/** PREFLOP Start */
	public int getStartingHand(){
		// Takes the two-card value from getHoleCards and looks it up through the application's
		// hand service.
		return SelnolinApplication.getHandService().getStartingHand(getHoleCards().getNewValue());
	}
	
	public int getHoleCardsValue(){
		// Two cards use the HoleCards value. Four cards are read as a base-15 number with the last
		// card as lowest digit: values 14, 13, 12, 11 give 14*3375 + 13*225 + 12*15 + 11 = 50366.
		// Because each value is at most 14, different ordered hands give different numbers. Any
		// other count gives the UNKWOWN id.
		if (cards.size() == 2){
			return getHoleCards().getNewValue();
		}
		else if (cards.size() == 4){
			int value = 0;
			int coef = 1;
			for (int i = cards.size()-1 ; i >= 0 ; i--) {
				value += coef*cards.get(i).getValueFrom2To14(); 
				coef *= 15;
			}
			return value;
		}
		return StartingHandRank.UNKWOWN.getId();
	}
	
	public int getPreflopCards(){
		if(cards.size() == 2){
			// Two-card code built as first num + 52 * second num, so nums 3 and 10 give 523; any
			// other card count gives 0.
			return (cards.get(0).getNum()+52*cards.get(1).getNum());
		}
		return 0;
	}
	
	public int getHandRankFinal() {
		// The river rank wins if above 1, then the turn rank if above 1; otherwise the flop rank
		// is returned whatever its value.
		if (handRankRiver > 1) {
			return handRankRiver; 
		}
		else if (handRankTurn > 1) {
			return handRankTurn;
		}
		return handRankFlop;
	}

	/** FLOP START */
	public PokerVariables.Position getPosition() {
		return position;
	}

	public void setPosition(final PokerVariables.Position position) {
		this.position = position;
	}
	
	public boolean isBetFlop() {
		return betFlop;
	}

	public void setBetFlop(final boolean betFlop) {
		this.betFlop = betFlop;
	}

	public boolean isAtFlop() {
		// Reaching showdown counts as having seen the flop even if atFlop was never set; isAtTurn
		// and isAtRiver follow the same rule.
		return atFlop || isAtShowDown();
	}

	public void setAtFlop(final boolean atFlop) {
		this.atFlop = atFlop;
	}
	
	public boolean isAtShowDown() {
		return atShowDown;
	}

	public void setAtShowDown(final boolean atShowDown) {
		this.atShowDown = atShowDown;
	}
	
	public PokerVariables.Step getAtShowDownStep(){
		// Only the eight showdown results map to a street; collect results, folded results and
		// EMPTY all give NONE.
		PokerVariables.Step street = PokerVariables.Step.NONE;
		switch(getHandResult()){
			case PREFLOP_WIN_SHOWDOWN: street = PokerVariables.Step.PREFLOP; break;
			case PREFLOP_LOOSE_SHOWDOWN: street = PokerVariables.Step.PREFLOP; break;
			case FLOP_WIN_SHOWDOWN: street = PokerVariables.Step.FLOP; break;
			case FLOP_LOOSE_SHOWDOWN: street = PokerVariables.Step.FLOP; break;
			case TURN_WIN_SHOWDOWN: street = PokerVariables.Step.TURN; break;
			case TURN_LOOSE_SHOWDOWN: street = PokerVariables.Step.TURN; break;
			case RIVER_WIN_SHOWDOWN: street = PokerVariables.Step.RIVER; break;
			case RIVER_LOOSE_SHOWDOWN: street = PokerVariables.Step.RIVER; break;
			default: break;
		}
		return street;
	}
	
	public boolean isHandWinner() {
		return handWinner;
	}	
	
	public void setHandWinner(final boolean winner) {
		this.handWinner = winner;
	}

	public PokerSession getSession() {
		return session;
	}

	public void setSession(final PokerSession session) {
		this.session = session;
	}

	public boolean isPfC() {    
		return pfC;
	}
	
	public void setPfC(final boolean pfC) {
		// Ignored once pfR is set, so a player who raised preflop is never marked as a caller as
		// well.
		if (!isPfR()) {
			this.pfC = pfC;
		}
	}
	
	public boolean isPfR() {
		return pfR;
	}  
	
	public PreflopAction getPFPreflopAction() {		
		// Order of precedence: raise, then call, then fold, and NONE when none of the three is
		// set.
		if (isPfR()) {
			return PreflopAction.PF_PFR;
		}
		else if (isPfC()) {
			return PreflopAction.PF_PFC;
		}
		else if (pfF) {
			return PreflopAction.PF_PFF;
		}
		else {
			return PreflopAction.PF_NONE;
		}
	}
	
	public void setPfF(final boolean pfF) {
		// Has no effect while pfR is set, and once pfF becomes true it can no longer be changed
		// back.
		if (!isPfR() && !this.pfF) {
			this.pfF = pfF;
		}
	}
	
	/**
	 * IF PFR : PFC == false;
	 * @param pfR
	 */
	public void setPfR(final boolean pfR) {
		// Setting true clears pfC, since setPfC still works before pfR is set; setting false
		// leaves pfC and pfF as they are.
		this.pfR = pfR;
		if (pfR) {
			setPfC(false);
		}
	}

	public boolean isVpip() {
		// True for any preflop call or raise; a fold alone does not count.
		return isPfC() || isPfR();
	}

	public boolean isCheckedFlopSituation() {
		return checkedFlopSituation;
	}

	public void setCheckedFlopSituation(final boolean checkedFlopSituation) {
		this.checkedFlopSituation = checkedFlopSituation;
	}

	public boolean isCheckedTurnSituation() {
		return checkedTurnSituation;
	}

	public void setCheckedTurnSituation(final boolean checkedTurnSituation) {
		this.checkedTurnSituation = checkedTurnSituation;
	}

	public boolean isCheckedRiverSituation() {
		return checkedRiverSituation;
	}

	public void setCheckedRiverSituation(final boolean checkedRiverSituation) {
		this.checkedRiverSituation = checkedRiverSituation;
	}
	
	public boolean isFolded() {
		return foldedStep != PokerVariables.Step.NONE;
	}
	
	public void setFolded(final PokerVariables.Step step) {
		foldedStep = step;
	}

	public PokerVariables.Step getFoldedStep() {
		return foldedStep;
	}
	
	public boolean isRaiseurInitialFlopSituation() {
		return raiseurInitialFlopSituation;
	}
	
	public void setRaiseurInitialFlopSituation(final boolean raiseurFlopSituation) {
		this.raiseurInitialFlopSituation = raiseurFlopSituation;
	}

	public boolean isRaiseurInitialTurnSituation() {
		return raiseurInitialTurnSituation;
	}

	public void setRaiseurInitialTurnSituation(final boolean raiseurTurnSituation) {
		this.raiseurInitialTurnSituation = raiseurTurnSituation;
	}

	public boolean isRaiseurInitialRiverSituation() {
		return raiseurInitialRiverSituation;
	}

	public void setRaiseurInitialRiverSituation(final boolean raiseurRiverSituation) {
		this.raiseurInitialRiverSituation = raiseurRiverSituation;
	}

	public boolean isPositionFlopSituation() {
		return positionFlopSituation;
	}

	public void setPositionFlopSituation(final boolean positionFlopSituation) {
		this.positionFlopSituation = positionFlopSituation;
	}

	public boolean isPositionTurnSituation() {
		return positionTurnSituation;
	}

	public void setPositionTurnSituation(final boolean positionTurnSituation) {
		this.positionTurnSituation = positionTurnSituation;
	}

	public boolean isPositionRiverSituation() {
		return positionRiverSituation;
	}

	public void setPositionRiverSituation(final boolean positionRiverSituation) {
		this.positionRiverSituation = positionRiverSituation;
	}
	
	@Override
	public boolean equals(final Object o){
		// Players with an id above 0 match on id. Otherwise, or when the ids differ, they match on
		// the same pseudo and the same room type, so ids 5 and 7 with the same pseudo and room
		// still compare equal.
		if( (this == null) || (o == null)
				|| !(o instanceof PokerPlayer) ) {
			return false;
		}
		
		final PokerPlayer player2 = (PokerPlayer)o;
		if ((getId() > 0) && (getId() == player2.getId())) {
			return true;
		}
		
		if(player2.getPseudo().equals(getPseudo()) && (player2.getRoomType() == getRoomType())){
				return true;
		}
		return false;
	}

	/**
	 * @return the atTurn
	 */
	public boolean isAtTurn() {
		return atTurn || isAtShowDown();
	}

	/**
	 * @param atTurn the atTurn to set
	 */
	public void setAtTurn(final boolean atTurn) {
		this.atTurn = atTurn;
	}

	/**
	 * @return the atRiver
	 */
	public boolean isAtRiver() {
		return atRiver || isAtShowDown();
	}

	/**
	 * @param atRiver the atRiver to set
	 */
	public void setAtRiver(final boolean atRiver) {
		this.atRiver = atRiver;
	}


	/**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}
	
	public boolean hasNotes(){
		// Both null and the empty string count as no notes.
		return getNotes() != null && getNotes().length() > 0;
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes(final String notes) {
		this.notes = notes;
	}

	/**
	 * @return the heroBbNet
	 */
	public float getHeroBbNet() {
		return heroBbNet;
	}

	/**
	 * @param heroBbNet the heroBbNet to set
	 */
	public void setHeroBbNet(final float heroBbNet) {
		this.heroBbNet = heroBbNet;
	}
	
	/**
	 * @param heroBbNet the heroBbNet to add
	 */
	public void addHeroBbNet(final float heroBbNet) {
		this.heroBbNet += heroBbNet;
	}

	/**
	 * @return the heroBbNetEv
	 */
	public float getHeroBbNetEv() {
		return heroBbNetEv;
	}

	/**
	 * @param heroBbNetEv the heroBbNetEv to set
	 */
	public void setHeroBbNetEv(final float heroBbNetEv) {
		this.heroBbNetEv = heroBbNetEv;
	}
	
	/**
	 * @param heroBbNetEv the heroBbNetEv to add
	 */
	public void addHeroBbNetEv(final float heroBbNetEv) {
		this.heroBbNetEv += heroBbNetEv;
	}

	
	public float getAmountWon() {
		return amountWon;
	}

	public void setAmountWon(final float amountWon) {
		this.amountWon = amountWon;
	}	


	public int getMoney() {
		return money;
	}

	public void setMoney(final int money) {
		this.money = money;
	}

	public List<Integer> getSessionIds() {
		return sessionIds;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(final int category) {
		this.category = category;
	}

	public int getManualCategory() {
		return manualCategory;
	}

	public void setManualCategory(final int manualCategory) {
		this.manualCategory = manualCategory;
	}

	public float getPercentage() {
		// The stored value is passed through SelnolinUtils.get1Float on every read; the setter
		// stores it unchanged.
		return SelnolinUtils.get1Float(percentage);
	}

	public void setPercentage(final float percentage) {
		this.percentage = percentage;
	}

	/**
	 * Markers shared by getTextToLogPlus and the parsing constructor; both sides must use the same
	 * strings for the round trip to work.
	 */
	private static final String PSEUDO_TEXT = " PSEUDO:";
	private static final String CHIPS_TEXT = " CHIPS:";

	public String getTextToLogPlus(final float startingChips) {
		// Writes the seat, the pseudo marker, the pseudo, the chips marker and then the argument
		// rather than the field, for example "3 PSEUDO:abc CHIPS:150.0".
		return seat+PSEUDO_TEXT+pseudo+CHIPS_TEXT+startingChips;
	}

	/** Parses a line produced by getTextToLogPlus(). */
	public PokerPlayer(final RoomsVariables.RoomType sid, final String logPlus, boolean uselessJustToDifferent) {		
		// The seat is the text before the first PSEUDO marker, so the line must start with a
		// number that Integer.parseInt accepts.
		setSeat(Integer.parseInt(logPlus.substring(0, logPlus.indexOf(PSEUDO_TEXT))));
		// First keeps everything after the PSEUDO marker, then the next line cuts that text at the
		// CHIPS marker to leave only the pseudo.
		setPseudo(logPlus.substring(logPlus.indexOf(PSEUDO_TEXT)+PSEUDO_TEXT.length()));
		setPseudo(pseudo.substring(0, pseudo.indexOf(CHIPS_TEXT)));
		// Chips are rounded by setChips; startingChips and id are not set by this constructor, and
		// the boolean only selects this overload.
		setChips(Float.parseFloat(logPlus.substring(logPlus.indexOf(CHIPS_TEXT)+CHIPS_TEXT.length())));
		setRoomType(sid);
		setCards(new ArrayList<PokerCard>());
	}
	
	public PokerVariables.GameFormat getGameFormat() {
		return gameFormat;
	}

	public void setGameFormat(final PokerVariables.GameFormat gameFormat) {
		this.gameFormat = gameFormat;
	}

	public float getCashgameHandRake() {
		return cashgameHandRake;
	}

	public void setCashgameHandRake(final float cashgameHandRake) {
		this.cashgameHandRake = cashgameHandRake;
	}

	public void addCashgameHandRake(final float cashgameHandRake) {
		this.cashgameHandRake += cashgameHandRake;
	}

	public int getPreflop_global() {
		return preflop_global;
	}

	public void setPreflop_global(final int preflop_global) {
		this.preflop_global = preflop_global;
	}

	/**
	 * @return the handRankFlop
	 */
	public int getHandRankFlop() {
		return handRankFlop;
	}

	/**
	 * @param handRankFlop the handRankFlop to set
	 */
	public void setHandRankFlop(final int handRankFlop) {
		this.handRankFlop = handRankFlop;
	}

	/**
	 * @return the handRankTurn
	 */
	public int getHandRankTurn() {
		return handRankTurn;
	}

	/**
	 * @param handRankTurn the handRankTurn to set
	 */
	public void setHandRankTurn(final int handRankTurn) {
		this.handRankTurn = handRankTurn;
	}

	/**
	 * @return the handRankRiver
	 */
	public int getHandRankRiver() {
		return handRankRiver;
	}

	/**
	 * @param handRankRiver the handRankRiver to set
	 */
	public void setHandRankRiver(final int handRankRiver) {
		this.handRankRiver = handRankRiver;
	}

	/**
	 * @return the sessionType
	 */
	public int getSessionType() {
		return sessionType;
	}

	/**
	 * @param gameType the sessionType to set
	 */
	public void setSessionType(final int gameType) {
		this.sessionType = gameType;
	}

	public boolean isVpipOnFlop() {
		// True once any bet, raise, call, check or fold was counted on the flop; the turn and
		// river versions below test their own counters the same way.
		return nbBetsRaisesFlop > 0 || nbCallsChecksFoldsFlop > 0; 
	}
	
	public boolean isVpipOnTurn() {
		return nbBetsRaisesTurn > 0 || nbCallsChecksFoldsTurn > 0; 
	}
	
	public boolean isVpipOnRiver() {
		return nbBetsRaisesRiver > 0 || nbCallsChecksFoldsRiver > 0; 
	}
	
	/**
	 * @return the startDate
	 */
	public Timestamp getStartDate() {
		return startDate;
	}

	public static int getStartDay(long time) {
		// Whole days since the epoch, counted in UTC: 172,800,000 ms gives day 2. The 86,400,000
		// ms divisor fits in an int.
		final long day = time/(24*3600*1000);
		return (int) day;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(final Timestamp startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public Timestamp getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(final Timestamp endDate) {
		this.endDate = endDate;
	}
	
	/**
	 * Widens the start and end dates so that they include the given date.
	 * 
	 * @param startDate
	 */
	public void setTimes(final Timestamp startDate) {
		// The first call sets both dates; later calls only move startDate earlier or endDate
		// later, so the pair always covers every timestamp passed in.
		if ((this.startDate == null) || this.startDate.after(startDate)) {
			this.startDate = startDate;
		}
		if ((this.endDate == null) || endDate.before(startDate)) {
			this.endDate = startDate;
		}
	}

	/**
	 * @return the variant
	 */
	public int getGameVariant() {
		return variant;
	}

	/**
	 * @param variant the variant to set
	 */
	public void setGameVariant(final int variant) {
		this.variant = variant;
	}	

	public Statistic getPreflopFirstAction() {
		return preflopFirstAction;
	}

	public void setPreflopFirstAction(final Statistic actionPreflop1) {
		this.preflopFirstAction = actionPreflop1;
	}

	public Statistic getPreflopSecondAction() {
		return preflopSecondAction;
	}

	public void setPreflopSecondAction(final Statistic actionPreflop2) {
		this.preflopSecondAction = actionPreflop2;
	}

	public Statistic getFlopFirstAction() {
		return flopFirstAction;
	}

	public Statistic getFlopAction() {		
		// The second flop action is preferred when it is not empty; the turn, river and preflop
		// versions follow the same rule.
		if(flopSecondAction.isNotEmpty()){
			return flopSecondAction;
		}
		return flopFirstAction;
	}
	
	public Statistic getTurnAction() {		
		if(turnSecondAction.isNotEmpty()){
			return turnSecondAction;
		}
		return turnFirstAction;
	}
	
	public Statistic getRiverAction() {		
		if(riverSecondAction.isNotEmpty()){
			return riverSecondAction;
		}
		return riverFirstAction;
	}

	public void setFlopFirstAction(final Statistic actionFlop1) {
		this.flopFirstAction = actionFlop1;
	}

	public Statistic getFlopSecondAction() {
		return flopSecondAction;
	}

	public void setFlopSecondAction(final Statistic actionFlop2) {
		this.flopSecondAction = actionFlop2;
	}

	public Statistic getTurnFirstAction() {
		return turnFirstAction;
	}

	public void setTurnFirstAction(final Statistic actionTurn1) {
		this.turnFirstAction = actionTurn1;
	}

	public Statistic getTurnSecondAction() {
		return turnSecondAction;
	}

	public void setTurnSecondAction(final Statistic actionTurn2) {
		this.turnSecondAction = actionTurn2;
	}

	public Statistic getRiverFirstAction() {
		return riverFirstAction;
	}

	public void setRiverFirstAction(final Statistic actionRiver1) {
		this.riverFirstAction = actionRiver1;
	}

	public Statistic getRiverSecondAction() {
		return riverSecondAction;
	}

	public void setRiverSecondAction(final Statistic actionRiver2) {
		this.riverSecondAction = actionRiver2;
	}

	public StreetContext getPostflopStreetContext() {
		return postflopStreetContext;
	}

	public void setPostflopStreetContext(final StreetContext contextPostflop) {
		this.postflopStreetContext = contextPostflop;
	}

	public Statistic getPreflopAction() {
		if(preflopSecondAction.isNotEmpty()) {
			return preflopSecondAction;
		}
		return preflopFirstAction;
	}

	public Amount getAmountPreflop1() {
		return amountPreflop1;
	}

	public void setAmountPreflop1(final Amount amountPreflop1) {
		this.amountPreflop1 = amountPreflop1;
	}

	public Amount getAmountPreflop2() {
		return amountPreflop2;
	}

	public void setAmountPreflop2(final Amount amountPreflop2) {
		this.amountPreflop2 = amountPreflop2;
	}

	public Amount getAmountPreflop3() {
		return amountPreflop3;
	}

	public void setAmountPreflop3(final Amount amountPreflop3) {
		this.amountPreflop3 = amountPreflop3;
	}

	public Amount getAmountFlop1() {
		return amountFlop1;
	}

	public void setAmountFlop1(final Amount amountFlop1) {
		this.amountFlop1 = amountFlop1;
	}

	public Amount getAmountFlop2() {
		return amountFlop2;
	}

	public void setAmountFlop2(final Amount amountFlop2) {
		this.amountFlop2 = amountFlop2;
	}

	public Amount getAmountFlop3() {
		return amountFlop3;
	}

	public void setAmountFlop3(final Amount amountFlop3) {
		this.amountFlop3 = amountFlop3;
	}

	public Amount getAmountTurn1() {
		return amountTurn1;
	}

	public void setAmountTurn1(final Amount amountTurn1) {
		this.amountTurn1 = amountTurn1;
	}

	public Amount getAmountTurn2() {
		return amountTurn2;
	}

	public void setAmountTurn2(final Amount amountTurn2) {
		this.amountTurn2 = amountTurn2;
	}

	public Amount getAmountTurn3() {
		return amountTurn3;
	}

	public void setAmountTurn3(final Amount amountTurn3) {
		this.amountTurn3 = amountTurn3;
	}

	public Amount getAmountRiver1() {
		return amountRiver1;
	}

	public void setAmountRiver1(final Amount amountRiver1) {
		this.amountRiver1 = amountRiver1;
	}

	public Amount getAmountRiver2() {
		return amountRiver2;
	}

	public void setAmountRiver2(final Amount amountRiver2) {
		this.amountRiver2 = amountRiver2;
	}

	public Amount getAmountRiver3() {
		return amountRiver3;
	}

	public void setAmountRiver3(final Amount amountRiver3) {
		this.amountRiver3 = amountRiver3;
	}

	public boolean isWinnerOfHand() {
		return winnerOfHand;
	}

	public void setWinnerOfHand(final boolean winnerOfHand) {
		this.winnerOfHand = winnerOfHand;
	}

	public float getTotalBounty() {
		return totalBounty;
	}

	public void setTotalBounty(final float totalBounty) {
		this.totalBounty = totalBounty;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(final String sessionName) {
		this.sessionName = sessionName;
	}

	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(final int sessionId) {
		this.sessionId = sessionId;
	}

	public float getInvested(final PokerVariables.Step street) {
		// PREFLOP includes the initial investment, so 1 initial plus 4 preflop gives 5; INIT
		// returns the initial part alone, and any other step returns -1.
		switch(street) {
			case PREFLOP: return getInvestInit()+getInvestPreflop();
			case FLOP: return getInvestFlop();
			case TURN: return getInvestTurn();
			case RIVER: return getInvestRiver();
			case INIT: return getInvestInit();
			default: return -1F;
		}
	}

	/**
	 * @return the investPreflop
	 */
	public float getInvestPreflop() {
		return investPreflop;
	}

	/**
	 * @param investPreflop the investPreflop to set
	 */
	public void setInvestPreflop(final float investPreflop) {
		this.investPreflop = investPreflop;
	}

	/**
	 * @return the investInit
	 */
	public float getInvestInit() {
		return investInit;
	}

	/**
	 * @param investInit the investInit to set
	 */
	public void setInvestInit(final float investInit) {
		this.investInit = investInit;
	}

	/**
	 * @return the investFlop
	 */
	public float getInvestFlop() {
		return investFlop;
	}

	/**
	 * @param investFlop the investFlop to set
	 */
	public void setInvestFlop(final float investFlop) {
		this.investFlop = investFlop;
	}

	/**
	 * @return the investTurn
	 */
	public float getInvestTurn() {
		return investTurn;
	}

	/**
	 * @param investTurn the investTurn to set
	 */
	public void setInvestTurn(final float investTurn) {
		this.investTurn = investTurn;
	}

	/**
	 * @return the investRiver
	 */
	public float getInvestRiver() {
		return investRiver;
	}

	/**
	 * @param investRiver the investRiver to set
	 */
	public void setInvestRiver(final float investRiver) {
		this.investRiver = investRiver;
	}

	public boolean isFoldedWithCards() {
		return foldedWithCards;
	}

	public void setFoldedWithCards(boolean foldedWithCards) {
		this.foldedWithCards = foldedWithCards;
	}

	/**
	 * @return the bounty
	 */
	public float getBounty() {
		return bounty;
	}

	/**
	 * @param bounty the bounty to set
	 */
	public void setBounty(float bounty) {
		this.bounty = bounty;
	}
	
	public boolean isCashout() {
		return cashout;
	}

	public void setCashout(boolean cashout) {
		this.cashout = cashout;
	}

	@Override
	public String toString() {
		// Shows the pseudo followed by the seat in brackets, for example "abc [3]".
		return getPseudo()+" ["+getSeat()+"]";
	}
}
