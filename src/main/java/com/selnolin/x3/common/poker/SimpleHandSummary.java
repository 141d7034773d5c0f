/*
 * Holds a one-hand summary for a player: identifiers, stakes, board and hole cards, per-street
 * actions and amounts, and results in big blinds. The PokerHand constructor fills the identity
 * fields, and setters fill everything else. Cards arrive either as lists or as packed integers.
 * setCards and setPlayerCards unpack those integers into PokerCard lists, and the 1-based card
 * getters read them back as 0 when a card is absent. The per-street action getters prefer the
 * second slot when it is filled. equals matches either another summary or a PokerHand by hand
 * number or id within the same room.
 */
package com.selnolin.x3.common.poker;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.replayer.ReplayerMonitor;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class SimpleHandSummary extends TableContent implements StatisticVariables {

	private RoomsVariables.RoomType roomType;
	private int sessionType;

	/**
	 * Overrides the TableContent accessor but reads the heroData field declared further down in
	 * this class.
	 */
	@Override
	public boolean isHeroData() {
		return heroData;
	}

	@Override
	public void setHeroData(boolean isHeroData) {
		this.heroData = isHeroData;
	}

	private int playerId;	
	private String playerPseudo;
	private String sessionName = ""; // Session Name
	private int vilainId;
	private String vilainPseudo;
	private int vilainCategory;
	private int tournamentId;
	private PokerVariables.Currency currency;	
	private long handNum;

	// Stats
	private Timestamp startDate;
	private int players;
	private PokerVariables.GameVariant gameVariant = PokerVariables.GameVariant.LIMIT_HOLD_EM;
	private int playerPosition;
	private float playerRakeInBB; // Player Rake converted in BB for Sort
	private float smallBlind;
	private float bigBlind;
	private float ante;
	private float pot;
	private int percentage;
	private boolean showDown = false; // La main est allée à termes
	private int nbPlayers;

	private List<PokerCard> playerCards;

	/**
	 * Plain int card values kept apart from the playerCards list; setPlayerCards does not touch
	 * them, so the two can differ.
	 */
	int playerCard1 = 0;
	int playerCard2 = 0;
	private List<PokerCard> vilainCards;

	private List<PokerCard> cards; // Flop, turn et river


	private HandResult result = HandResult.EMPTY;

	private float bbStart; // nb chips du joueur en BB, start de la main
	private float bbWon; // gain ou pertes du joueur pour la main
	private float bbWonEv; // gain ou pertes du joueur pour la main
							// EV
	private float bbWonVsHero; // gain ou pertes du joueur vs héro. Si héro
								// gagne x BB, le vilain perdra -x BB

	// Action Stats
	private Statistic actionPreflop1 = Statistic.unknown;
	/**
	 * Second preflop slot; getActionPreflop returns it instead of slot 1 whenever isNotEmpty holds
	 * for it, and the flop, turn and river pairs follow the same scheme.
	 */
	private Statistic actionPreflop2 = Statistic.unknown;
	private Statistic actionFlop1 = Statistic.unknown;
	private Statistic actionFlop2 = Statistic.unknown;
	private Statistic actionTurn1 = Statistic.unknown;
	private Statistic actionTurn2 = Statistic.unknown;
	private Statistic actionRiver1 = Statistic.unknown;
	private Statistic actionRiver2 = Statistic.unknown;

	/**
	 * Amount slots mirror the action slots one to one and start at AMOUNT0; no getter here
	 * combines them the way the action getters do.
	 */
	private Amount amountPreflop1 = Amount.AMOUNT0;
	private Amount amountPreflop2 = Amount.AMOUNT0;
	private Amount amountFlop1 = Amount.AMOUNT0;
	private Amount amountFlop2 = Amount.AMOUNT0;
	private Amount amountTurn1 = Amount.AMOUNT0;
	private Amount amountTurn2 = Amount.AMOUNT0;
	private Amount amountRiver1 = Amount.AMOUNT0;
	private Amount amountRiver2 = Amount.AMOUNT0;
	private boolean bookmark = false;
	private boolean notes = false;
	private int category = -1; // -1 = No category
	private boolean heroData = false;
	
	/**
	 * Replayer monitor attached by the caller; this class only stores and returns it.
	 */
	private ReplayerMonitor monitor;

	public SimpleHandSummary() {
	}

	/**
	 * Needs a non-null hand with a non-null hero, since getHero().getId() is called directly; the
	 * hand's session id lands in tournamentId. Stakes, cards, actions and results keep their
	 * defaults until set separately.
	 */
	public SimpleHandSummary(PokerHand hand) {
		this.setId(hand.getId());
		this.setSessionType(hand.getSessionType());
		this.setGameVariant(hand.getGameVariant());
		this.setStartDate(hand.getStartDate());
		this.setRoomType(hand.getRoomType());
		this.setTournamentId(hand.getSessionId());
		this.setPlayerId(hand.getHero().getId());
		this.setHandNum(hand.getHandNum());
		this.setBookmark(hand.isBookmark());
	}

	public void setCards(List<PokerCard> cards) {
		this.cards = cards;
	}
	
	/**
	 * Always replaces the board with a new list, so an argument of 0 or less just leaves that
	 * street off, and all zeros give an empty list rather than null. The flop is packed in base
	 * 52: for flopCards = 13685 (5*2704 + 3*52 + 9), Flop1 = 9 + 1 = 10, Flop2 = 263 % 52 + 1 = 4
	 * and Flop3 = 13685 / 2704 = 5, the last taken without adding 1. Turn and river values are
	 * used as given.
	 */
	public void setCards(int flopCards, int turnCard, int riverCard) {
		this.cards = new ArrayList<PokerCard>();
		
		if (flopCards > 0) {
			this.cards.add(new PokerCard(flopCards % 52 + 1)); // Flop1
			this.cards.add(new PokerCard((flopCards / 52) % 52 + 1)); // Flop2
			this.cards.add(new PokerCard(flopCards / 2704)); // Flop3
		}

		if (turnCard > 0) {
			this.cards.add(new PokerCard(turnCard)); // Turn
		}

		if (riverCard > 0) {
			this.cards.add(new PokerCard(riverCard)); // River
		}

	}
	
	/**
	 * Unpacks two hole cards: for playerCards = 368 (7*52 + 4) the first is 4 + 1 = 5 and the
	 * second is 368 / 52 = 7, with no 1 added. A value of 0 or less yields an empty list, which
	 * getPlayerCardNum then reads as 0 for both cards.
	 */
	public void setPlayerCards(int playerCards) {
	
	this.playerCards = new ArrayList<PokerCard>();
	if (playerCards > 0) {
		this.playerCards.add(new PokerCard(playerCards % 52 + 1));
		this.playerCards.add(new PokerCard(playerCards / 52));
	}
	}


	/**
	 * num counts from 1 across flop, turn and river, so 4 means the turn. The result is 0 when the
	 * board is null or holds fewer than num cards, for example num 5 on a flop-only board.
	 */
	public int getCardNum(int num) {
		if (this.cards != null && this.cards.size() >= num)
			return this.cards.get(num - 1).getNum();
		else
			return 0;
	}

	public float getSmallBlind() {
		return smallBlind;
	}

	public void setSmallBlind(float smallBlind) {
		this.smallBlind = smallBlind;
	}

	public float getBigBlind() {
		return bigBlind;
	}

	public void setBigBlind(float bigBlind) {
		this.bigBlind = bigBlind;
	}

	/**
	 * return big blinds, or ante value
	 */
	public float getBigBlindForStat() {
		// Takes the larger of the two, so a game with bigBlind 0 and ante 25 reports 25; on a tie
		// the ante is returned, which is the same value.
		if (this.bigBlind > this.ante)
			return this.bigBlind;
		else
			return this.ante;
	}

	/**
	 * @return the cards
	 */
	public List<PokerCard> getCards() {
		return this.cards;
	}

	public RoomsVariables.RoomType getRoomType() {
		return this.roomType;
	}

	public void setRoomType(RoomsVariables.RoomType roomType) {
		this.roomType = roomType;
	}

	/**
	 * @return the currency
	 */
	public PokerVariables.Currency getCurrency() {
		return currency;
	}

	/**
	 * @param currency
	 *            the currency to set
	 */
	public void setCurrency(PokerVariables.Currency currency) {
		this.currency = currency;
	}

	public long getHandNum() {
		return handNum;
	}

	public void setHandNum(long handNum) {
		this.handNum = handNum;
	}

	public List<PokerCard> getPlayerCards() {
		return playerCards;
	}

	public void setPlayerCards(List<PokerCard> playerCards) {
		this.playerCards = playerCards;
	}

	/**
	 * Same 1-based rule as getCardNum, applied to the hole-card list, with 0 for a null or short
	 * list.
	 */
	public int getPlayerCardNum(int num) {
		if (this.playerCards != null && this.playerCards.size() >= num)
			return this.playerCards.get(num - 1).getNum();
		else
			return 0;
	}

	/**
	 * Returns the empty string rather than null when the card is absent.
	 */
	public String getPlayerCardString(int num) {
		if (this.playerCards != null && this.playerCards.size() >= num)
			return this.playerCards.get(num - 1).getText();
		else
			return "";
	}

	/**
	 * Same 1-based rule over vilainCards, which is only ever set as a list.
	 */
	public int getVilainCardNum(int num) {
		if (this.vilainCards != null && this.vilainCards.size() >= num)
			return this.vilainCards.get(num - 1).getNum();
		else
			return 0;
	}

	public int getPlayerPosition() {
		return this.playerPosition;
	}

	public void setPlayerPosition(int playerPosition) {
		this.playerPosition = playerPosition;
	}

	@JsonIgnore
	public ImageIcon getIcon() {
		ImageIcon result;
		// Sites
		result = XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/sites/icons/" + this.getRoomType()
						+ ".png"));
		return result;
	}

	public int getPlayerId() {
		return this.playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getPlayerPseudo() {
		return playerPseudo;
	}

	public void setPlayerPseudo(String playerPseudo) {
		this.playerPseudo = playerPseudo;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	/**
	 * Shares the showDown field with isShowDown and setShowDown, so both pairs read and write the
	 * same flag.
	 */
	public boolean isPlayerAtShowDown() {
		return showDown;
	}

	public void setPlayerAtShowDown(boolean shownDown) {
		this.showDown = shownDown;
	}

	public int getNbPlayers() {
		return nbPlayers;
	}

	public void setNbPlayers(int nbPlayers) {
		this.nbPlayers = nbPlayers;
	}

	public float getPlayerRakeInBB() {
		return playerRakeInBB;
	}

	public void setPlayerRakeInBB(float playerRakeInBB) {
		this.playerRakeInBB = playerRakeInBB;
	}

	public int getTournamentId() {
		return tournamentId;
	}

	public void setTournamentId(int tournamentId) {
		this.tournamentId = tournamentId;
	}

	public float getAnte() {
		return ante;
	}

	public void setAnte(float ante) {
		this.ante = ante;
	}

	public int getPlayers() {
		return players;
	}

	public void setPlayers(int players) {
		this.players = players;
	}

	public PokerVariables.GameVariant getGameVariant() {
		return gameVariant;
	}

	public void setGameVariant(PokerVariables.GameVariant gameVariant) {
		this.gameVariant = gameVariant;
	}

	public boolean isShowDown() {
		return showDown;
	}

	public void setShowDown(boolean showDown) {
		this.showDown = showDown;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public Timestamp getStartDate() {
		return startDate;
	}

	public int getSessionType() {
		return sessionType;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	public float getPot() {
		return pot;
	}

	public void setPot(float pot) {
		this.pot = pot;
	}

	public Statistic getActionPreflop1() {
		return actionPreflop1;
	}

	public void setActionPreflop1(Statistic actionPreflop1) {
		this.actionPreflop1 = actionPreflop1;
	}

	public Statistic getActionPreflop2() {
		return actionPreflop2;
	}

	public void setActionPreflop2(Statistic actionPreflop2) {
		this.actionPreflop2 = actionPreflop2;
	}

	public Statistic getActionFlop1() {
		return actionFlop1;
	}

	public void setActionFlop1(Statistic actionflop1) {
		this.actionFlop1 = actionflop1;
	}

	public Statistic getActionFlop() {
		// Returns the second flop action when isNotEmpty holds for it, otherwise the first; the
		// turn, river and preflop getters use the same rule.
		if (this.actionFlop2.isNotEmpty())
			return actionFlop2;
		else
			return actionFlop1;
	}

	public Statistic getActionFlop2() {
		return actionFlop2;
	}

	public void setActionFlop2(Statistic actionflop2) {
		this.actionFlop2 = actionflop2;
	}

	public Statistic getActionTurn1() {
		return actionTurn1;
	}

	public void setActionTurn1(Statistic actionturn1) {
		this.actionTurn1 = actionturn1;
	}

	public Statistic getActionTurn2() {
		return actionTurn2;
	}

	public Statistic getActionTurn() {
		if (this.actionTurn2.isNotEmpty())
			return actionTurn2;
		else
			return actionTurn1;
	}

	public void setActionTurn2(Statistic actionturn2) {
		this.actionTurn2 = actionturn2;
	}

	public Statistic getActionRiver1() {
		return actionRiver1;
	}

	public void setActionRiver1(Statistic actionriver1) {
		this.actionRiver1 = actionriver1;
	}

	public Statistic getActionRiver2() {
		return actionRiver2;
	}

	public Statistic getActionRiver() {
		if (this.actionRiver2.isNotEmpty())
			return actionRiver2;
		else
			return actionRiver1;
	}

	public void setActionRiver2(Statistic actionriver2) {
		this.actionRiver2 = actionriver2;
	}

	public Amount getAmountPreflop1() {
		return amountPreflop1;
	}

	public void setAmountPreflop1(Amount amountPreflop1) {
		this.amountPreflop1 = amountPreflop1;
	}

	public Amount getAmountPreflop2() {
		return amountPreflop2;
	}

	public void setAmountPreflop2(Amount amountPreflop2) {
		this.amountPreflop2 = amountPreflop2;
	}

	public Amount getAmountFlop1() {
		return amountFlop1;
	}

	public void setAmountFlop1(Amount amountFlop1) {
		this.amountFlop1 = amountFlop1;
	}

	public Amount getAmountFlop2() {
		return amountFlop2;
	}

	public void setAmountFlop2(Amount amountFlop2) {
		this.amountFlop2 = amountFlop2;
	}

	public Amount getAmountTurn1() {
		return amountTurn1;
	}

	public void setAmountTurn1(Amount amountTurn1) {
		this.amountTurn1 = amountTurn1;
	}

	public Amount getAmountTurn2() {
		return amountTurn2;
	}

	public void setAmountTurn2(Amount amountTurn2) {
		this.amountTurn2 = amountTurn2;
	}

	public Amount getAmountRiver1() {
		return amountRiver1;
	}

	public void setAmountRiver1(Amount amountRiver1) {
		this.amountRiver1 = amountRiver1;
	}

	public Amount getAmountRiver2() {
		return amountRiver2;
	}

	public void setAmountRiver2(Amount amountRiver2) {
		this.amountRiver2 = amountRiver2;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public String getVilainPseudo() {
		return this.vilainPseudo;
	}

	public void setVilainPseudo(String vilainPseudo) {
		this.vilainPseudo = vilainPseudo;
	}

	public int getVilainCategory() {
		return this.vilainCategory;
	}

	public void setVilainCategory(int vilainCategory) {
		this.vilainCategory = vilainCategory;
	}

	public List<PokerCard> getVilainCards() {
		return vilainCards;
	}

	public void setVilainCards(List<PokerCard> vilainCards) {
		this.vilainCards = vilainCards;
	}

	public Statistic getActionPreflop() {
		if (this.actionPreflop2.isNotEmpty())
			return actionPreflop2;
		else
			return actionPreflop1;
	}

	public boolean isBookmark() {
		return bookmark;
	}

	public void setBookmark(boolean bookmark) {
		this.bookmark = bookmark;
	}

	public boolean hasNotes() {
		return notes;
	}

	public void setNotes(boolean notes) {
		this.notes = notes;
	}

	public ReplayerMonitor getMonitor() {
		return monitor;
	}

	public void setMonitor(ReplayerMonitor monitor) {
		this.monitor = monitor;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	@Override
	public boolean equals(Object hand) {

		// Both routes to a match need the same room type, compared with ==. One route is equal
		// hand numbers when this hand number is above 0; the other is equal ids when this id is
		// above 0. So hand 1001 matches a PokerHand with hand number 1001 in the same room even
		// when the ids differ, while two summaries with hand number 0 and id 0 never match. Null
		// or any other type gives false.
		if (hand != null && this != null
				&& hand instanceof SimpleHandSummary) {
			SimpleHandSummary newHand = (SimpleHandSummary) hand;
			return (getHandNum() > 0
					&& newHand.getHandNum() == getHandNum() && newHand
						.getRoomType() == getRoomType())
					|| (this.getId() > 0 && newHand.getId() == this.getId() && newHand
							.getRoomType() == getRoomType());
		} else if (hand != null && this != null && hand instanceof PokerHand) {
			PokerHand newHand = (PokerHand) hand;
			return (getHandNum() > 0
					&& newHand.getHandNum() == getHandNum() && newHand
						.getRoomType() == getRoomType())
					|| (this.getId() > 0 && newHand.getId() == this.getId() && newHand
							.getRoomType() == getRoomType());

		} else
			return false;
	}

	public float getBbStart() {
		return bbStart;
	}

	public void setBbStart(float bbStart) {
		this.bbStart = bbStart;
	}

	public float getBbWon() {
		return bbWon;
	}

	public void setBbWon(float bbWon) {
		this.bbWon = bbWon;
	}

	public float getBbWonEv() {
		return bbWonEv;
	}

	public void setBbWonEv(float bbWonEv) {
		this.bbWonEv = bbWonEv;
	}

	public float getDiffEv() {
		// Realised minus expected result: bbWon 10 and bbWonEv 4 give 6, and a negative value
		// means less was won than the EV figure.
		return bbWon - bbWonEv;
	}

	public HandResult getResult() {
		return result;
	}

	public void setResult(HandResult result) {
		this.result = result;
	}

	/**
	 * @return return the Step where Hero used showdown
	 */
	public PokerVariables.Step getShowDownStreet() {
		PokerVariables.Step street = PokerVariables.Step.NONE;
		// Win and loss showdown results of a street both map to that street; every other result,
		// including the default EMPTY, leaves NONE.
		switch (getResult()) {
		case PREFLOP_WIN_SHOWDOWN:
			street = PokerVariables.Step.PREFLOP;
			break;
		case PREFLOP_LOOSE_SHOWDOWN:
			street = PokerVariables.Step.PREFLOP;
			break;
		case FLOP_WIN_SHOWDOWN:
			street = PokerVariables.Step.FLOP;
			break;
		case FLOP_LOOSE_SHOWDOWN:
			street = PokerVariables.Step.FLOP;
			break;
		case TURN_WIN_SHOWDOWN:
			street = PokerVariables.Step.TURN;
			break;
		case TURN_LOOSE_SHOWDOWN:
			street = PokerVariables.Step.TURN;
			break;
		case RIVER_WIN_SHOWDOWN:
			street = PokerVariables.Step.RIVER;
			break;
		case RIVER_LOOSE_SHOWDOWN:
			street = PokerVariables.Step.RIVER;
			break;
		default:
			break;
		}
		return street;
	}

	public int getVilainId() {
		return vilainId;
	}

	public void setVilainId(int vilainId) {
		this.vilainId = vilainId;
	}

	public float getBbWonVsHero() {
		return bbWonVsHero;
	}

	public void setBbWonVsHero(float bbWonVsHero) {
		this.bbWonVsHero = bbWonVsHero;
	}

	/**
	 * Reads the separate int field, not the playerCards list.
	 */
	public int getPlayerCard1() {
		return playerCard1;
	}

	public void setPlayerCard1(int playerCard1) {
		this.playerCard1 = playerCard1;
	}

	public int getPlayerCard2() {
		return playerCard2;
	}

	public void setPlayerCard2(int playerCard2) {
		this.playerCard2 = playerCard2;
	}

}
