/*
 * Builds one frame of a hand replay from a PokerAction: the board cards visible at that point, the
 * pot rounded to cents, and one ReplayPlayer per seat. Frames form a chain. Each player's chips,
 * chips on the table, and showdown, shown-cards and playing flags are copied from the matching
 * player of the previous frame. Only the acting player is then changed by the action's amount or
 * flag. Seats without a player are appended after the seated players as placeholders.
 */
package com.selnolin.gui.replayer.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.x3.common.poker.PokerAction;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplayAction{

	/**
	 * Pseudo of the acting player, or "" when the action has no player; the constructor matches it
	 * against each player to pick the current one.
	 */
	private String pseudo;
	private StatisticVariables.HandEventType eventType;
	private PokerVariables.Step step;
	private float potSize;
	/**
	 * Board card numbers, padded to five entries with -1 for cards not yet dealt.
	 */
	private List<Integer> cards = new ArrayList<>();
	private List<ReplayPlayer> players = new ArrayList<>();
	/**
	 * Not written to JSON; set for STEP events that arrive at showdown.
	 */
	@JsonIgnore
	private boolean skip = false;

	public ReplayAction() {
		super();		
	}

	public ReplayAction(PokerAction pokerAction, PokerVariables.Step step, ReplayAction previousAction, PokerHand hand) {
		super();

		// Pre-fill five -1 slots, so a preflop frame, which sets no board, still has five
		// placeholders.
		for (int k = 0; k < 5; k++) {
			getCards().add(-1);
		}
		
		setPseudo(pokerAction.getPlayer() != null ? pokerAction.getPlayer().getPseudo() : "");
		setEventType(pokerAction.getEventType());
		setStep(step);
		// A showdown frame keeps the previous action's step and is flagged to skip when it is a
		// STEP event; this path requires a non-null previousAction.
		if (getStep() == PokerVariables.Step.SHOWDOWN) {
			if (pokerAction.getEventType() == StatisticVariables.HandEventType.STEP) {
				setSkip(true);
			}
			setStep(previousAction.getStep());
		}
		// Rounds to two decimals with banker's rounding, e.g. 3.125 becomes 3.12.
		setPotSize(new BigDecimal(pokerAction.getPotSize()).setScale(2, RoundingMode.HALF_EVEN).floatValue());

		// Switches on the step argument, not the field that may have been replaced above, so
		// SHOWDOWN reaches the nested switch and shows the board as of the previous action's step:
		// flop shows three hand cards, turn four, river five, summary all.
		switch (step) {
		case PREFLOP:
			break;
		case FLOP:
			setPokerCards(hand.getCards().subList(0, 3));
			break;
		case TURN:
			setPokerCards(hand.getCards().subList(0, 4));
			break;
		case RIVER:
			setPokerCards(hand.getCards().subList(0, 5));
			break;
		case SHOWDOWN:
			switch (previousAction.getStep()) {
			case PREFLOP:
				break;
			case FLOP:
				setPokerCards(hand.getCards().subList(0, 3));
				break;
			case TURN:
				setPokerCards(hand.getCards().subList(0, 4));
				break;
			case RIVER:
				setPokerCards(hand.getCards().subList(0, 5));
				break;
			case SHOWDOWN:
				break;
			case SUMMARY:
				break;
			default:
				break;
			}
			break;
		case SUMMARY:
			setPokerCards(hand.getCards());
			break;
		default:
			break;
		}

		// Percentages are looked up with the stored step, which is the previous action's step on a
		// showdown frame.
		HashMap<String, PercentOfPlayer> percents = hand.getPercents(getStep());

		for (PokerPlayer pokerPlayer : hand.getPlayers()) {

			ReplayPlayer player = new ReplayPlayer(hand.getGameVariant(), pokerPlayer);
			// Found by equality in the previous frame's list; null on the first frame, where chips
			// start from the seat's starting chips.
			ReplayPlayer previousPlayer = previousAction != null ? previousAction.getPlayer(player) : null;

			player.setCurrent(player.getPseudo().equals(getPseudo()));
			player.setPokerCards(hand.getGameVariant(), hand.getPlayer(player.getPseudo()).getCards());
			player.setPercentage(percents.get(player.getPseudo()).getPercent());

			if (previousPlayer != null) {
				player.setChips(previousPlayer.getChips());
				player.setChipsOnTable(previousPlayer.getChipsOnTable());
				player.setAtShowDown(previousPlayer.isAtShowDown());
				player.setShowedCards(previousPlayer.isShowedCards());
				player.setPlaying(previousPlayer.isPlaying());
			} else {
				player.setChips(hand.getHandSeat(player.getSeat()).getStartingChips());
			}

			// A STEP event after preflop resets the chips on the table copied from the previous
			// frame to zero, so each new street's bets start from nothing; preflop keeps posted
			// blinds.
			if (getEventType() == StatisticVariables.HandEventType.STEP) {
				if (pokerAction.getStep().getStep() != PokerVariables.Step.PREFLOP) {
					player.setChipsOnTable(0f);
				}
			}
			player.setAmountToCall(pokerAction.getAmountsToCall(pokerPlayer.getSeat()));
			float amount = pokerAction.getAmount();

			if (player.isCurrent()) {

				player.setEventType(pokerAction.getEventType());

				// Example: chips 100 and 10 on the table, CALL 20 gives 30 on the table and 80
				// chips; UNCALLED_BET of 20 reverses that; COLLECT adds the amount to both.
				switch (pokerAction.getEventType()) {
				case CALL:
					player.setChipsOnTable(player.getChipsOnTable() + amount);
					player.setChips(player.getChips() - amount);
					break;
				case BET:
					player.setChipsOnTable(player.getChipsOnTable() + amount);
					player.setChips(player.getChips() - amount);
					break;
				case RAISE:
					player.setChipsOnTable(player.getChipsOnTable() + amount);
					player.setChips(player.getChips() - amount);
					break;
				case POSTS_ANTE:
					// The ante leaves the stack but is not shown as chips on the table.
					player.setChipsOnTable(0f);
					player.setChips(player.getChips() - amount);
					break;
				case POSTS_SB:
					player.setChipsOnTable(player.getChipsOnTable() + amount);
					player.setChips(player.getChips() - amount);
					break;
				case POSTS_BB:
					player.setChipsOnTable(player.getChipsOnTable() + amount);
					player.setChips(player.getChips() - amount);
					break;
				case POSTS_DEAD_BB:
					player.setChipsOnTable(player.getChipsOnTable() + amount);
					player.setChips(player.getChips() - amount);
					break;
				case UNCALLED_BET:
					player.setChipsOnTable(player.getChipsOnTable() - amount);
					player.setChips(player.getChips() + amount);
					break;
				case COLLECT:
					player.setChipsOnTable(player.getChipsOnTable() + amount);
					player.setChips(player.getChips() + amount);
					break;
				case FOLD:
					player.setPlaying(false);
					break;
				case AT_SHOWDOWN:
					player.setAtShowDown(true);
					break;
				case SHOW:
					player.setShowedCards(true);
					break;
				case MUCK:
					// A muck sets the same flag as a show.
					player.setShowedCards(true);
					break;
				default:
					break;
				}
			}

			// Players still in the hand are marked at showdown when the stored step is SHOWDOWN.
			if (player.isPlaying()) {
				if (getStep() == PokerVariables.Step.SHOWDOWN) {
					player.setAtShowDown(true);
				}
			}

			// A -1 percentage becomes 0 for a player at showdown.
			if (player.getPercentage() == -1 && player.isAtShowDown()) {
				player.setPercentage(0);
			}

			getPlayers().add(player);

		}

		// Seats 1 to getNbSeatsForReplayer with no player get an empty placeholder player.
		for (int seat = 1; seat <= hand.getNbSeatsForReplayer(); seat++) {
			if (hand.getPlayer(seat) == null) {
				ReplayPlayer player = new ReplayPlayer(hand.getGameVariant(), seat);
				getPlayers().add(player);
			}
		}

	}

	public String getPseudo() {
		return pseudo;
	}

	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	public StatisticVariables.HandEventType getEventType() {
		return eventType;
	}

	public void setEventType(StatisticVariables.HandEventType eventType) {
		this.eventType = eventType;
	}

	public PokerVariables.Step getStep() {
		return step;
	}

	public void setStep(PokerVariables.Step step) {
		this.step = step;
	}

	public float getPotSize() {
		return potSize;
	}

	public void setPotSize(float potSize) {
		this.potSize = potSize;
	}

	public List<Integer> getCards() {
		return cards;
	}

	/**
	 * Counts only entries above zero, so -1 padding is skipped; e.g. three positive flop cards
	 * plus two -1 gives 3.
	 */
	public int getNbCards() {
		int nb = 0;
		for (int k : getCards()) {
			if (k > 0) {
				nb++;
			}
		}
		return nb;
	}

	/**
	 * Keeps the given list itself and pads it in place to five; a list of five or more is left as
	 * is.
	 */
	public void setCards(List<Integer> cards) {
		this.cards = cards;
		int missing = 5 - getCards().size();
		for (int k = 0; k < missing; k++) {
			getCards().add(-1);
		}
	}

	/**
	 * Clears first, so a previous board is replaced, then pads; e.g. a flop gives three card
	 * numbers followed by -1, -1.
	 */
	public void setPokerCards(List<PokerCard> cards) {
		getCards().clear();
		for (PokerCard card : cards) {
			getCards().add(card.getNum());
		}
		int missing = 5 - getCards().size();
		for (int k = 0; k < missing; k++) {
			getCards().add(-1);
		}
	}

	public List<ReplayPlayer> getPlayers() {
		return players;
	}

	/**
	 * Relies on ReplayPlayer equality; returns this frame's own instance, or null when none
	 * matches.
	 */
	public ReplayPlayer getPlayer(ReplayPlayer player) {
		int index = getPlayers().indexOf(player);
		if (index != -1) {
			return getPlayers().get(index);
		}
		return null;
	}

	public void setPlayers(List<ReplayPlayer> players) {
		this.players = players;
	}

	public boolean isSkip() {
		return skip;
	}

	public void setSkip(boolean skip) {
		this.skip = skip;
	}
	
}
