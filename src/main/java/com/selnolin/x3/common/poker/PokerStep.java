/*
 * Records the actions of one street of a poker hand and derives per-player statistics from them.
 * Parsed lines come in through four add methods, one per kind of line: forced posts, betting,
 * showdown and summary. These append to the action list, move chips and pot totals on the shared
 * PokerHand, and stamp each action with the pot after it. makeStatOfPokerAction is a separate pass
 * that never appends. It updates seat activity and fold results, runs the check method for the
 * current street, and only then bumps the raise count and raise amounts, so the checks see the
 * state before the current action. Postflop checks read the previous street's PokerStep through
 * the hand to carry the aggressor forward.
 */
package com.selnolin.x3.common.poker;

import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance stays bound to one PokerHand, while the street itself can be replaced through
 * setStep or setId.
 */
public class PokerStep extends TableContent implements StatisticVariables, FilterVariables {

	/**
	 * Street this instance records; it decides which check method makeStatOfPokerAction runs and
	 * which fold result a fold gets.
	 */
	private PokerVariables.Step step;

	/**
	 * Filled only by the four add methods, in call order; makeStatOfPokerAction neither reads it
	 * nor appends to it.
	 */
	private final List<PokerAction> actions;

	/**
	 * Set through setAllInHappened by the preflop check; together with allInPosition it describes
	 * the first all-in of the street.
	 */
	private boolean allInHappened = false;

	/**
	 * Holds the position class of the first all-in on this street; later all-ins do not overwrite
	 * it through setAllInHappened.
	 */
	private VsPosition allInPosition = VsPosition.NONE;

	private boolean limpHappened = false;
	private boolean limpSBHappened = false;

	private boolean callRaiseHappened = false;

	private boolean betHappened = false;

	/**
	 * Counts RAISE actions seen by makeStatOfPokerAction; a BET never increments it, and the
	 * increment happens after the street check, so during a check it is the number of earlier
	 * raises.
	 */
	private int nbRaises = 0;

	private boolean raiseHappened = false;
	private boolean raiseSBHappened = false;

	private boolean blindsStealHappened = false;

	/**
	 * Preflop it is set by each raise; on later streets it is overwritten on every stat pass with
	 * the previous street's value when that step exists, so within this class the preflop raiser
	 * is what travels forward.
	 */
	private PokerPlayer lastBetOrRaisePlayer = null;

	/**
	 * Amounts of the latest raise and the one before it, shifted at the end of
	 * makeStatOfPokerAction; preflop sizing divides one by the other.
	 */
	private float lastAmountRaise = 0;
	private float previousAmountRaise = 0;

	/**
	 * Size of the bet or raise being faced, read from the hand just before a postflop raise
	 * replaces it.
	 */
	private float previousBet = 0;

	private final PokerHand hand;

	/**
	 * The actions list starts empty, and every flag and counter starts at false, zero or NONE.
	 */
	public PokerStep(PokerVariables.Step step, PokerHand hand) {
		this.step = step;
		this.hand = hand;

		this.actions = new ArrayList<PokerAction>();
	}

	@Override
	public int getId() {
		return this.step.getId();
	}

	@Override
	public void setId(int step) {
		this.step = PokerVariables.Step.get(step);
	}

	public PokerVariables.Step getStep() {
		return this.step;
	}

	public void setStep(PokerVariables.Step step) {
		this.step = step;
	}

	/**
	 * Returns the list itself, so changes made by callers show up in this step.
	 */
	public List<PokerAction> getActions() {
		return this.actions;
	}

	/**
	 * Returns null on an empty street rather than throwing.
	 */
	public PokerAction getLastAction() {
		if (this.actions.size() > 0)
			return this.actions.get(this.actions.size() - 1);

		return null;
	}

	/**
	 * Runs after addSeatActions and the sizing-pot update for this action, but before nbRaises and
	 * the raise amounts include it.
	 */
	private void checkStatsPreflop(PokerAction action, PokerPlayer player, PokerVariables.Position position) {

		if (HandEventType.FOLD.equals(action.getEventType()))
			player.setFolded(this.step);

		// Only these four actions feed preflop stats; posts and every other event type pass
		// through with no effect here.
		if (HandEventType.FOLD.equals(action.getEventType()) || HandEventType.RAISE.equals(action.getEventType())
				|| HandEventType.CALL.equals(action.getEventType())
				|| HandEventType.CHECK.equals(action.getEventType())) {

			if ((getNbRaises() == 0) && HandEventType.RAISE.equals(action.getEventType())) {
				// Open raise size expressed in big blinds, then bucketed: for example, an amount
				// of 6 with a stat big blind of 2 gives 3.0.
				float amountInBB = action.getAmount() / this.hand.getBigBlindForStat();

				player.setAmountPreflop1(getLevelRaisePreFlop(amountInBB));

			} else if ((getNbRaises() == 1) && (action.getEventType() == HandEventType.RAISE)) {

				// Facing one raise, the earlier open size in big blinds goes into this player's
				// first slot and the ratio of this raise to the open goes into the second; for
				// example, 18 against 6 gives 3.0.
				float amountInBB = this.lastAmountRaise / this.hand.getBigBlindForStat();

				player.setAmountPreflop1(getLevelRaisePreFlop(amountInBB));

				if (action.getEventType() == HandEventType.RAISE) {
					float pourcentOfRaise = action.getAmount() / this.lastAmountRaise;
					player.setAmountPreflop2(getLevelRaisePreFlop(pourcentOfRaise));
				}

			} else if ((getNbRaises() == 2) && HandEventType.RAISE.equals(action.getEventType())) {
				// Facing two raises, the ratio of the second raise to the first fills slot two and
				// the ratio of this raise to the second fills slot three.
				float pourcentOfRaise = this.lastAmountRaise / this.previousAmountRaise;
				player.setAmountPreflop2(getLevelRaisePreFlop(pourcentOfRaise));

				if (action.getEventType() == HandEventType.RAISE) {
					pourcentOfRaise = action.getAmount() / this.lastAmountRaise;
					player.setAmountPreflop3(getLevelRaisePreFlop(pourcentOfRaise));
				}

			} else if ((getNbRaises() == 3) && (action.getEventType() == HandEventType.RAISE)) {
				// Facing three raises, only the ratio of the third raise to the second is
				// recorded; from the fourth raise on, no sizing slot is written.
				float pourcentOfRaise = this.lastAmountRaise / this.previousAmountRaise;
				player.setAmountPreflop3(getLevelRaisePreFlop(pourcentOfRaise));
			}

			// A steal is the first raise of the street made from the cutoff, button or small blind
			// by someone not flagged as big blind.
			if ((getNbRaises() == 0) && !player.isBigBlind()
					&& ((position == PokerVariables.Position.CUTOFF) || (position == PokerVariables.Position.BUTTON)
							|| (position == PokerVariables.Position.SMALL_BLIND))
					&& (action.getEventType() == HandEventType.RAISE)) {

				setBlindsStealHappened(true);

			}

			if (action.getEventType() == HandEventType.RAISE) {
				this.lastBetOrRaisePlayer = player;
				// A small blind raise counts only when nobody has limped or raised before it.
				if (!isLimpHappened() && !isRaiseHappened() && player.isSmallBlind())
					setRaiseSBHappened(true);

				setRaiseHappened(true);

				player.setPfR(true);

			} else if (action.getEventType() == HandEventType.CALL) {
				// A small blind limp counts only when nobody has limped or raised before it.
				if (!isLimpHappened() && !isRaiseHappened() && player.isSmallBlind())
					setLimpSBHappened(true);

				player.setPfC(true);

				// A call with no raise yet is a limp, and a call after any raise is a call of a
				// raise.
				if (getNbRaises() == 0)
					setLimpHappened(true);
				else
					setCallRaiseHappened(true);

			} else if (action.getEventType() == HandEventType.CHECK) {
				// A preflop check is treated as a limp for the street flags.
				player.setPfF(true);

				setLimpHappened(true);

			} else if (action.getEventType() == HandEventType.FOLD)
				player.setPfF(true);

			// An all-in is classed vsEarly when the position id lies strictly between the big
			// blind and cutoff ids, otherwise vsSteal; only the first one sticks.
			if (action.isAllin() && action.isAmountable())
				setAllInHappened(player.getPosition().getId() > PokerVariables.Position.BIG_BLIND.getId()
						&& player.getPosition().getId() < PokerVariables.Position.CUTOFF.getId()
								? VsPosition.vsEarly : VsPosition.vsSteal);

		}
	}

	/**
	 * Called before this action's amount is added to the sizing pot, so bet ratios use the pot as
	 * it stood when the player acted. The call, passive and aggressive counters feed frequency
	 * stats.
	 */
	private void checkStatsFlop(PokerAction action, PokerPlayer player, PokerVariables.Position position) {
		if (action.getEventType() == HandEventType.CALL) {
			player.incrementNbCallsFlop();
			player.incrementNbCallsChecksFoldsFlop();
		} else if ((action.getEventType() == HandEventType.CHECK) || (action.getEventType() == HandEventType.FOLD)) {
			player.incrementNbCallsChecksFoldsFlop();
		} else if ((action.getEventType() == HandEventType.BET) || (action.getEventType() == HandEventType.RAISE))
			player.incrementNbBetsRaisesFlop();

		player.setAtFlop(true);

		if (HandEventType.BET.equals(action.getEventType())) {

			// A bet is sized against the pot before it; for example, 5 into 10 gives 0.5.
			Amount levelBet = getLevelOfBetPostFlop(action.getAmount() / this.hand.getPotSizeForAmount());

			this.hand.setLastBetForSizing(action.getAmount());
			this.hand.setSizeLevelOnLastBet(levelBet);

			player.setAmountFlop1(levelBet);

		} else if ((getNbRaises() == 0) && HandEventType.RAISE.equals(action.getEventType())) {
			// previousBet is captured on each of the first two raises of the street, from the bet
			// or raise being faced. A bet does not count as a raise, so the first raise after a bet
			// still sees a count of zero.
			this.previousBet = this.hand.getLastBetForSizing();
			this.hand.setLastBetForSizing(action.getAmount());

			// A raise is sized by its increment over the bet faced, against the pot plus that bet.
			// After a bet of 5 into 10 the pot is 15, so a raise to 15 gives (15 - 5) / (15 + 5) =
			// 0.5.
			Amount levelBet = getLevelOfBetPostFlop(
					(action.getAmount() - this.previousBet) / (this.hand.getPotSizeForAmount() + this.previousBet));

			this.hand.setSizeLevelOnLastBet(levelBet);

			player.setAmountFlop2(levelBet);

		} else if ((getNbRaises() == 1) && (action.getEventType() == HandEventType.RAISE)) {
			this.previousBet = this.hand.getLastBetForSizing();
			this.hand.setLastBetForSizing(action.getAmount());

			Amount levelBet = getLevelOfBetPostFlop(
					(action.getAmount() - this.previousBet) / (this.hand.getPotSizeForAmount() + this.previousBet));

			this.hand.setSizeLevelOnLastBet(levelBet);

			player.setAmountFlop3(levelBet);
		}

		// Replaces this street's aggressor with the preflop one on every call; nothing in this
		// method records a flop bettor.
		final PokerStep preFlop = this.hand.getStepId(PokerVariables.Step.PREFLOP);
		if (preFlop != null)
			this.lastBetOrRaisePlayer = preFlop.getLastBetOrRaisePlayer();

		// The aggressor is in position in a multiway pot when no other active seat has a higher
		// position id; heads-up, the small blind is.
		if (this.lastBetOrRaisePlayer != null && lastBetOrRaisePlayer.equals(player)) {
			player.setRaiseurInitialFlopSituation(true);

			if (this.hand.getNbPlayersForStats() > 2) {

				boolean inPosition = true;

				for (HandSeat handSeat : this.hand.getHandSeats()) {

					if (handSeat.isActive()) {

						PokerPlayer actifPlayer = this.hand.getPlayer(handSeat.getSeat());

						if (actifPlayer.getSeat() != player.getSeat()) {
							if (player.getPosition().getId() < actifPlayer.getPosition().getId())
								inPosition = false;
						}
					}
				}

				if (inPosition)
					player.setPositionFlopSituation(true);
			} else {
				if (player.getPosition() == PokerVariables.Position.SMALL_BLIND)
					player.setPositionFlopSituation(true);
			}
		} else if (this.lastBetOrRaisePlayer != null)
			if (this.hand.getNbPlayersForStats() > 2) {
				if (player.getPosition().getId() > this.lastBetOrRaisePlayer.getPosition().getId())
					player.setPositionFlopSituation(true);

			} else {
				if (player.getPosition().getId() < this.lastBetOrRaisePlayer.getPosition().getId())
					player.setPositionFlopSituation(true);
			}

		if (HandEventType.FOLD.equals(action.getEventType()))
			player.setFolded(this.step);

		// Every player who acts before the first bet gets the checked-situation flag, the bettor
		// included; a RAISE does not mark the street as bet.
		if (!isBetHappened()) {
			player.setCheckedFlopSituation(true);

			if (HandEventType.BET.equals(action.getEventType())) {
				setBetHappened(true);
				player.setBetFlop(true);
			}
		}
	}

	/**
	 * Same flow as the flop check, writing the turn slots and taking the aggressor from the flop
	 * step, which itself carries the preflop one forward.
	 */
	private void checkStatsTurn(PokerAction action, PokerPlayer player, PokerVariables.Position position) {
		if (action.getEventType() == HandEventType.CALL) {
			player.incrementNbCallsTurn();
			player.incrementNbCallsChecksFoldsTurn();
		} else if ((action.getEventType() == HandEventType.CHECK) || (action.getEventType() == HandEventType.FOLD)) {
			player.incrementNbCallsChecksFoldsTurn();
		} else if ((action.getEventType() == HandEventType.BET) || (action.getEventType() == HandEventType.RAISE))
			player.incrementNbBetsRaisesTurn();

		player.setAtTurn(true);

		if (HandEventType.BET.equals(action.getEventType())) {

			Amount levelBet = getLevelOfBetPostFlop(action.getAmount() / this.hand.getPotSizeForAmount());

			this.hand.setLastBetForSizing(action.getAmount());
			this.hand.setSizeLevelOnLastBet(levelBet);

			player.setAmountTurn1(levelBet);

		} else if ((getNbRaises() == 0) && HandEventType.RAISE.equals(action.getEventType())) {
			this.previousBet = this.hand.getLastBetForSizing();
			this.hand.setLastBetForSizing(action.getAmount());

			Amount levelBet = getLevelOfBetPostFlop(
					(action.getAmount() - this.previousBet) / (this.hand.getPotSizeForAmount() + this.previousBet));

			this.hand.setSizeLevelOnLastBet(levelBet);

			player.setAmountTurn2(levelBet);

		} else if ((getNbRaises() == 1) && (action.getEventType() == HandEventType.RAISE)) {
			this.previousBet = this.hand.getLastBetForSizing();
			this.hand.setLastBetForSizing(action.getAmount());

			Amount levelBet = getLevelOfBetPostFlop(
					(action.getAmount() - this.previousBet) / (this.hand.getPotSizeForAmount() + this.previousBet));

			this.hand.setSizeLevelOnLastBet(levelBet);

			player.setAmountTurn3(levelBet);
		}

		final PokerStep flop = this.hand.getStepId(PokerVariables.Step.FLOP);

		// If no flop step exists, the aggressor field keeps whatever it held before.
		if (flop != null)
			this.lastBetOrRaisePlayer = flop.getLastBetOrRaisePlayer();

		if (this.lastBetOrRaisePlayer != null && lastBetOrRaisePlayer.equals(player)) {
			player.setRaiseurInitialTurnSituation(true);

			if (this.hand.getNbPlayersForStats() > 2) {

				boolean inPosition = true;

				for (HandSeat handSeat : this.hand.getHandSeats()) {
					if (handSeat.isActive()) {

						PokerPlayer actifPlayer = this.hand.getPlayer(handSeat.getSeat());

						if (actifPlayer.getSeat() != player.getSeat()) {
							if (player.getPosition().getId() < actifPlayer.getPosition().getId())
								inPosition = false;
						}
					}
				}

				if (inPosition)
					player.setPositionTurnSituation(true);
			} else {
				if (player.getPosition() == PokerVariables.Position.SMALL_BLIND)
					player.setPositionTurnSituation(true);
			}
		} else if (this.lastBetOrRaisePlayer != null)
			if (this.hand.getNbPlayersForStats() > 2) {
				if (player.getPosition().getId() > this.lastBetOrRaisePlayer.getPosition().getId())
					player.setPositionTurnSituation(true);

			} else {
				if (player.getPosition().getId() < this.lastBetOrRaisePlayer.getPosition().getId())
					player.setPositionTurnSituation(true);
			}

		if (HandEventType.FOLD.equals(action.getEventType()))
			player.setFolded(this.step);

		// Unlike on the flop, the first turn bet sets no per-player bet flag.
		if (!isBetHappened()) {
			player.setCheckedTurnSituation(true);

			if (HandEventType.BET.equals(action.getEventType()))
				setBetHappened(true);
		}
	}

	/**
	 * Same flow as the turn check, for the river, taking the aggressor from the turn step.
	 */
	private void checkStatsRiver(PokerAction action, PokerPlayer player, PokerVariables.Position position) {
		if (action.getEventType() == HandEventType.CALL) {
			player.incrementNbCallsRiver();
			player.incrementNbCallsChecksFoldsRiver();
		} else if ((action.getEventType() == HandEventType.CHECK) || (action.getEventType() == HandEventType.FOLD)) {
			player.incrementNbCallsChecksFoldsRiver();
		} else if ((action.getEventType() == HandEventType.BET) || (action.getEventType() == HandEventType.RAISE))
			player.incrementNbBetsRaisesRiver();

		player.setAtRiver(true);

		if (HandEventType.BET.equals(action.getEventType())) {

			Amount levelBet = getLevelOfBetPostFlop(action.getAmount() / this.hand.getPotSizeForAmount());

			this.hand.setLastBetForSizing(action.getAmount());
			this.hand.setSizeLevelOnLastBet(levelBet);

			player.setAmountRiver1(levelBet);

		} else if ((getNbRaises() == 0) && HandEventType.RAISE.equals(action.getEventType())) {
			this.previousBet = this.hand.getLastBetForSizing();
			this.hand.setLastBetForSizing(action.getAmount());

			Amount levelBet = getLevelOfBetPostFlop(
					(action.getAmount() - this.previousBet) / (this.hand.getPotSizeForAmount() + this.previousBet));

			this.hand.setSizeLevelOnLastBet(levelBet);

			player.setAmountRiver2(levelBet);

		} else if ((getNbRaises() == 1) && (action.getEventType() == HandEventType.RAISE)) {
			this.previousBet = this.hand.getLastBetForSizing();
			this.hand.setLastBetForSizing(action.getAmount());

			Amount levelBet = getLevelOfBetPostFlop(
					(action.getAmount() - this.previousBet) / (this.hand.getPotSizeForAmount() + this.previousBet));

			this.hand.setSizeLevelOnLastBet(levelBet);

			player.setAmountRiver3(levelBet);
		}

		final PokerStep turn = this.hand.getStepId(PokerVariables.Step.TURN);
		if (turn != null)
			this.lastBetOrRaisePlayer = turn.getLastBetOrRaisePlayer();

		if (this.lastBetOrRaisePlayer != null && lastBetOrRaisePlayer.equals(player)) {
			player.setRaiseurInitialRiverSituation(true);

			if (this.hand.getNbPlayersForStats() > 2) {

				boolean inPosition = true;

				for (HandSeat handSeat : this.hand.getHandSeats()) {
					if (handSeat.isActive()) {

						PokerPlayer actifPlayer = this.hand.getPlayer(handSeat.getSeat());

						if (actifPlayer.getSeat() != player.getSeat()) {
							if (player.getPosition().getId() < actifPlayer.getPosition().getId())
								inPosition = false;
						}
					}
				}

				if (inPosition)
					player.setPositionRiverSituation(true);
			} else {
				if (player.getPosition() == PokerVariables.Position.SMALL_BLIND)
					player.setPositionRiverSituation(true);
			}
		} else if (this.lastBetOrRaisePlayer != null)
			if (this.hand.getNbPlayersForStats() > 2) {
				if (player.getPosition().getId() > this.lastBetOrRaisePlayer.getPosition().getId())
					player.setPositionRiverSituation(true);

			} else {
				if (player.getPosition().getId() < this.lastBetOrRaisePlayer.getPosition().getId())
					player.setPositionRiverSituation(true);
			}

		if (HandEventType.FOLD.equals(action.getEventType()))
			player.setFolded(this.step);

		if (!isBetHappened()) {
			player.setCheckedRiverSituation(true);

			if (HandEventType.BET.equals(action.getEventType()))
				setBetHappened(true);
		}
	}

	/**
	 * Appends without touching chips or pot; an AT_SHOWDOWN marks both the player and the hand as
	 * reaching showdown. Actions without a player are dropped.
	 */
	public void addPokerActionShowdown(PokerAction action) {

		PokerPlayer player = action.getPlayer();

		if (player == null)
			return;

		action.setStep(this);

		this.actions.add(action);

		if (HandEventType.AT_SHOWDOWN.equals(action.getEventType())) {
			player.setAtShowDown(true);

			getHand().setShowdown(true);
		}

		action.setPotSize(this.hand.getPotSize());
	}

	/**
	 * Handles end-of-hand lines: COLLECT and DOUBLE_REBUY add the amount to the player's chips,
	 * while REBUY only changes the session specialty. The pot is not reduced here.
	 */
	public void addPokerActionSummary(PokerAction action) {
		PokerPlayer player = action.getPlayer();

		if (player == null)
			return;

		action.setStep(this);

		this.actions.add(action);

		if (HandEventType.WON_HAND.equals(action.getEventType())) {
			player.setHandWinner(true);
		}

		switch (action.getEventType()) {
		case COLLECT:

			// A negative collect is only logged, with the hand and session for tracing; the amount
			// is still applied.
			if (action.getAmount() < 0) {
				SelnolinUtils.error("Summary>PLAYER " + player.getPseudo() + "hand " + this.hand.getHandNum()
						+ "/,POKERSTEP AMOUNT NEGATIVE for COLLECT !" + action.getAmount());

				if (this.hand.getSession() != null)
					SelnolinUtils.error("SESSION " + this.hand.getSession().getName());

				if (this.hand.getSession() != null) {
					if (this.hand.getSession().getFiles().size() > 0)
						SelnolinUtils.error("SESSION " + this.hand.getSession().getFiles().get(0).getName());
				}

			}

			player.setChips(player.getChips() + action.getAmount());

			break;

		case REBUY:

			if (action.getAmount() < 0) {
				SelnolinUtils.error("Summary>PLAYER " + player.getPseudo() + ",AMOUNT NEGATIVE for action type="
						+ action.getEventType() + "!!!!");
			}

			// Session type 1 gets the rebuy specialty; a plain rebuy leaves the chips as they are.
			if (this.hand.getSession().getSessionType() == 1)
				this.hand.getSession().setGameSpecialty(GameSpecialty.REBUY_TYPE);

			break;

		case DOUBLE_REBUY:
			if (action.getAmount() < 0) {
				SelnolinUtils.error("Summary>PLAYER " + player.getPseudo() + ",AMOUNT NEGATIVE for action type="
						+ action.getEventType() + "!!!!");
			}

			player.setChips(player.getChips() + action.getAmount());

			if (this.hand.getSession().getSessionType() == 1)
				this.hand.getSession().setGameSpecialty(GameSpecialty.REBUY_TYPE);

			break;
		default:
			break;
		}
		;

		action.setPotSize(this.hand.getPotSize());
	}

	/**
	 * Forced bets each move the amount from the player's stack into the pot. Blinds also record
	 * the seat's bet for the street, while antes are recorded separately.
	 */
	public void addPokerActionInit(PokerAction action) {
		PokerPlayer player = action.getPlayer();

		if (player == null)
			return;

		action.setStep(this);

		this.actions.add(action);

		switch (action.getEventType()) {
		case POSTS_ANTE:

			if (action.getAmount() < 0)
				SelnolinUtils.error("Summary>PLAYER " + player.getPseudo() + ",AMOUNT NEGATIVE for action type="
						+ action.getEventType() + "!!!!");

			this.hand.setPotSize(this.hand.getPotSize() + action.getAmount(), this.step);
			player.setChips(player.getChips() - action.getAmount());

			this.hand.setAnteBet(player.getSeat(), action.getAmount());
			break;
		case POSTS_SB:

			if (action.getAmount() < 0)
				SelnolinUtils.error("Summary>PLAYER " + player.getPseudo() + ",AMOUNT NEGATIVE for action type="
						+ action.getEventType() + "!!!!");

			this.hand.setPotSize(this.hand.getPotSize() + action.getAmount(), this.step);
			player.setChips(player.getChips() - action.getAmount());

			this.hand.setSeatsBet(player.getSeat(), action.getAmount());
			player.setSmallBlind(true);
			// The small blind sets the amount to match, unconditionally.
			this.hand.setLastBet(action.getAmount());

			break;
		case POSTS_BB:

			if (action.getAmount() < 0)
				SelnolinUtils.error("Summary>PLAYER " + player.getPseudo() + ",AMOUNT NEGATIVE for action type="
						+ action.getEventType() + "!!!!");

			this.hand.setPotSize(this.hand.getPotSize() + action.getAmount(), this.step);
			player.setChips(player.getChips() - action.getAmount());

			this.hand.setSeatsBet(player.getSeat(), action.getAmount());

			// Only the first big blind posted in the hand marks its player as big blind, sets the
			// BB seat and can raise the hand's big blind and last bet; later posts only move chips
			// and the seat bet.
			if (!this.hand.isBigblindEverPost()) {
				player.setBigBlind(true);
				this.hand.setBigblindEverPost(true);

				if (this.hand.getBigBlindOfHand() < action.getAmount()) {
					this.hand.setBigBlind(action.getAmount());
				}

				this.hand.setBBSeat(player.getSeat());

				if (action.getAmount() > this.hand.getLastBet()) {
					this.hand.setLastBet(action.getAmount());
				}
			}

			break;
		case POSTS_DEAD_BB:

			if (action.getAmount() < 0)
				SelnolinUtils.error("Summary>PLAYER " + player.getPseudo() + ",AMOUNT NEGATIVE for action type="
						+ action.getEventType() + "!!!!");

			this.hand.setPotSize(this.hand.getPotSize() + action.getAmount(), this.step);
			player.setChips(player.getChips() - action.getAmount());

			this.hand.setSeatsBet(player.getSeat(), action.getAmount());
			// A dead big blind overwrites the amount to match even when it is lower.
			this.hand.setLastBet(action.getAmount());

			break;
		default:
			break;
		}
		;

		action.setPotSize(this.hand.getPotSize());
	}

	/**
	 * Stat pass, separate from the add methods. The order of the steps matters: seat activity,
	 * then the postflop check, then seat actions and the sizing pot, then the preflop check, then
	 * the raise counters.
	 */
	public void makeStatOfPokerAction(PokerAction action) {
		PokerPlayer player = action.getPlayer();

		if (player == null) {
			// Actions with no player are reported on standard error and skipped, while the add
			// methods drop them silently.
			System.err.println("player null !!!!!!");

			return;
		}

		// Lookup is by pseudo; if the hand has no such player, every known name is logged and no
		// stats are taken.
		if (this.hand.getPlayer(player.getPseudo()) == null) {

			SelnolinUtils.info("player=" + player.getPseudo() + " not found in players for hand " + this.hand.getHandNum()
					+ " for action " + action.getEventType().name());

			for (PokerPlayer pokerPlayer : this.hand.getPlayers()) {
				SelnolinUtils.info("found [" + pokerPlayer.getPseudo() + "]/[" + player.getPseudo() + "] in players");
			}

			return;
		}

		// Copies the fold result from the hand's own player record onto the action's player,
		// before a fold here may replace it.
		player.setFoldedResult(this.hand.getPlayer(player.getPseudo()).getFoldedResult());

		PokerVariables.Position position = this.hand.getPlayerPosition(player.getSeat());
		player.setPosition(position);

		if ((action.getEventType() == HandEventType.RAISE) || (action.getEventType() == HandEventType.CALL)
				|| (action.getEventType() == HandEventType.BET)
				|| (action.getEventType() == HandEventType.CHECK)) {

			// Seat activity drives the in-position loop in the postflop checks; a fold clears it
			// below.
			this.hand.getHandSeat(player.getSeat()).setActive(true);

		} else if (action.getEventType() == HandEventType.FOLD) {

			this.hand.getHandSeat(player.getSeat()).setActive(false);

			switch (getStep()) {
			case PREFLOP:
				player.setFoldedResult(HandResult.PREFLOP_FOLD);
				break;
			case FLOP:
				player.setFoldedResult(HandResult.FLOP_FOLD);
				break;
			case TURN:
				player.setFoldedResult(HandResult.TURN_FOLD);
				break;
			case RIVER:
				player.setFoldedResult(HandResult.RIVER_FOLD);
				break;
			default:
				break;
			}

		}

		// The postflop checks run before the sizing pot is updated, so they measure against the
		// pot the player faced.
		if (getStep() == PokerVariables.Step.FLOP)
			checkStatsFlop(action, player, position);

		if (getStep() == PokerVariables.Step.TURN)
			checkStatsTurn(action, player, position);

		if (getStep() == PokerVariables.Step.RIVER)
			checkStatsRiver(action, player, position);

		if ((action.getEventType() == HandEventType.FOLD) || (action.getEventType() == HandEventType.RAISE)
				|| (action.getEventType() == HandEventType.CALL) || (action.getEventType() == HandEventType.BET)
				|| (action.getEventType() == HandEventType.CHECK))
			this.hand.addSeatActions(action, this);

		if ((action.getEventType() == HandEventType.POSTS_ANTE || action.getEventType() == HandEventType.POSTS_SB
				|| action.getEventType() == HandEventType.POSTS_BB || action.getEventType() == HandEventType.POSTS_DEAD_BB
				|| action.getEventType() == HandEventType.RAISE || action.getEventType() == HandEventType.CALL)
				|| action.getEventType() == HandEventType.BET)

			// On ajoute le montant mis par le joueur au pot servant au calcul des mises.
			this.hand.setPotSizeForAmount(this.hand.getPotSizeForAmount() + action.getAmount());

		// The preflop check runs after the sizing-pot update.
		if (getStep() == PokerVariables.Step.PREFLOP)
			checkStatsPreflop(action, player, position);

		// Updated last, so every check above sees the raise count and amounts from before this
		// action.
		if (action.getEventType() == HandEventType.RAISE) {
			setNbRaises(getNbRaises() + 1);
			this.previousAmountRaise = this.lastAmountRaise;
			this.lastAmountRaise = action.getAmount();
		}
	}

	/**
	 * Betting lines move money between stack and pot. UNCALLED_BET reverses part of a bet: it
	 * returns the amount to the stack and removes it from the player's total for the street.
	 * Negative amounts are logged but still applied.
	 */
	public void addPokerAction(PokerAction action) {

		PokerPlayer player = action.getPlayer();

		if (player == null)
			return;

		action.setStep(this);

		this.actions.add(action);

		switch (action.getEventType()) {
		case CALL:

			if (action.getAmount() < 0)
				SelnolinUtils.error("Summary>PLAYER " + player.getPseudo() + ",AMOUNT NEGATIVE for action type="
						+ action.getEventType() + "!!!!");

			this.hand.setPotSize(this.hand.getPotSize() + action.getAmount(), this.step);
			player.setChips(player.getChips() - action.getAmount());

			break;
		case BET:

			if (action.getAmount() < 0)
				SelnolinUtils.error("Summary>PLAYER " + player.getPseudo() + ",AMOUNT NEGATIVE for action type="
						+ action.getEventType() + "!!!!");

			this.hand.setPotSize(this.hand.getPotSize() + action.getAmount(), this.step);
			player.setChips(player.getChips() - action.getAmount());

			break;
		case RAISE:

			if (action.getAmount() < 0)
				SelnolinUtils.error("Summary>PLAYER " + player.getPseudo() + ",AMOUNT NEGATIVE for action type="
						+ action.getEventType() + "!!!!");

			this.hand.setPotSize(this.hand.getPotSize() + action.getAmount(), this.step);
			player.setChips(player.getChips() - action.getAmount());

			break;
		case UNCALLED_BET:

			if (action.getAmount() < 0)
				SelnolinUtils.error("Summary>PLAYER " + player.getPseudo() + ",AMOUNT NEGATIVE for action type="
						+ action.getEventType() + "!!!!");

			this.hand.setPotSize(this.hand.getPotSize() - action.getAmount(), this.step);
			player.setChips(player.getChips() + action.getAmount());
			// The returned part is also taken off the player's recorded total for this street.
			player.addTotalBet(-action.getAmount(), this.step);
			break;
		default:
			break;
		}
		;

		// Every add method stamps the action with the pot as it stands after the action.
		action.setPotSize(this.hand.getPotSize());
	}

	/**
	 * Buckets a size by strict greater-than tests from the top level down, so a value exactly on a
	 * threshold falls into the lower bucket, and anything not above LEVEL1 gives AMOUNT1.
	 */
	private Amount getLevelRaisePreFlop(final float amount) {
		Amount levelBet = null;

		if (amount > StatisticVariables.PreflopBetValue.LEVEL4.getValue())
			levelBet = Amount.AMOUNT5;
		else if (amount > StatisticVariables.PreflopBetValue.LEVEL3.getValue())
			levelBet = Amount.AMOUNT4;
		else if (amount > StatisticVariables.PreflopBetValue.LEVEL2.getValue())
			levelBet = Amount.AMOUNT3;
		else if (amount > StatisticVariables.PreflopBetValue.LEVEL1.getValue())
			levelBet = Amount.AMOUNT2;
		else
			levelBet = Amount.AMOUNT1;

		return levelBet;
	}

	/**
	 * Same bucketing as preflop, with the postflop thresholds applied to a ratio of the pot.
	 */
	private Amount getLevelOfBetPostFlop(float pourcentOfPot) {
		if (pourcentOfPot > StatisticVariables.PostflopBetValue.LEVEL4.getValue())
			return Amount.AMOUNT5;

		if (pourcentOfPot > StatisticVariables.PostflopBetValue.LEVEL3.getValue())
			return Amount.AMOUNT4;

		if (pourcentOfPot > StatisticVariables.PostflopBetValue.LEVEL2.getValue())
			return Amount.AMOUNT3;

		if (pourcentOfPot > StatisticVariables.PostflopBetValue.LEVEL1.getValue())
			return Amount.AMOUNT2;

		return Amount.AMOUNT1;
	}

	public boolean isBetHappened() {
		return this.betHappened;
	}

	public void setBetHappened(boolean betHappened) {
		this.betHappened = betHappened;
	}

	public boolean isAllInHappened() {
		return this.allInHappened;
	}

	/**
	 * Only the first call records a position; later calls just keep the flag true.
	 */
	public void setAllInHappened(VsPosition position) {
		if (!this.allInHappened)
			this.allInPosition = position;

		this.allInHappened = true;
	}

	public VsPosition getAllInPosition() {
		return this.allInPosition;
	}

	public void setAllInPosition(VsPosition allInPosition) {
		this.allInPosition = allInPosition;
	}

	public int getNbRaises() {
		return this.nbRaises;
	}

	public void setNbRaises(int nbRaises) {
		this.nbRaises = nbRaises;
	}

	public PokerPlayer getLastBetOrRaisePlayer() {
		return this.lastBetOrRaisePlayer;
	}

	public void setLastBetOrRaisePlayer(PokerPlayer lastBetOrRaisePlayer) {
		this.lastBetOrRaisePlayer = lastBetOrRaisePlayer;
	}

	public boolean isLimpHappened() {
		return this.limpHappened;
	}

	public void setLimpHappened(boolean limpHappened) {
		this.limpHappened = limpHappened;
	}

	public boolean isCallRaiseHappened() {
		return this.callRaiseHappened;
	}

	public void setCallRaiseHappened(boolean callRaiseHappened) {
		this.callRaiseHappened = callRaiseHappened;
	}

	public boolean isBlindsStealHappened() {
		return this.blindsStealHappened;
	}

	public void setBlindsStealHappened(boolean blindsStealHappened) {
		this.blindsStealHappened = blindsStealHappened;
	}

	public boolean isLimpSBHappened() {
		return this.limpSBHappened;
	}

	public void setLimpSBHappened(boolean limpSBHappened) {
		this.limpSBHappened = limpSBHappened;
	}

	public boolean isRaiseHappened() {
		return this.raiseHappened;
	}

	public void setRaiseHappened(boolean raiseHappened) {
		this.raiseHappened = raiseHappened;
	}

	public boolean isRaiseSBHappened() {
		return this.raiseSBHappened;
	}

	public void setRaiseSBHappened(boolean raiseSBHappened) {
		this.raiseSBHappened = raiseSBHappened;
	}

	@Override
	public String getText() {
		// Maps the five named streets to their labels; any other step, null included, reads as
		// INIT.
		if (this.step == PokerVariables.Step.PREFLOP)
			return "PREFLOP";

		if (this.step == PokerVariables.Step.FLOP)
			return "FLOP";

		if (this.step == PokerVariables.Step.TURN)
			return "TURN";

		if (this.step == PokerVariables.Step.RIVER)
			return "RIVER";

		if (this.step == PokerVariables.Step.SHOWDOWN)
			return "SHOWDOWN";

		return "INIT";
	}

	public PokerHand getHand() {
		return this.hand;
	}
}
