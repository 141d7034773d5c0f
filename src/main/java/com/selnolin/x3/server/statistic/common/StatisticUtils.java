/*
 * Maps a player's action to the statistic it counts toward and keeps three cached statistic lists
 * built from the Statistic enum. Preflop, the caller supplies the situation as a PreflopContext or
 * a raise count. Postflop, the situation comes from the hand: the actions already taken on the
 * street and the aggressor carried in from earlier streets. Each street method passes its
 * statistics as a positional array to shared first- or second-action logic, and every lookup ends
 * in byMove. Cases that count toward nothing return an unknown sentinel.
 */
package com.selnolin.x3.server.statistic.common;

import com.selnolin.x3.common.poker.PokerAction;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistic lists, and the statistic an action stands for: a player's first and second
 * action on each street, given the situation he faces.
 */
public class StatisticUtils implements StatisticVariables {

	/**
	 * Shared, lazily filled lists; the getters hand out these instances themselves, so a caller
	 * that modifies one changes it for everyone.
	 */
	private static final List<Statistic> allStatistics = new ArrayList<Statistic>();
	private static final List<Statistic> basicStatistics = new ArrayList<Statistic>();
	private static final List<Statistic> notHUStatistics = new ArrayList<Statistic>();

	/**
	 * All statistics but the sentinels; the basic ones are those of the global context on each
	 * street (no in-position / out-of-position or raise-context variants); the ones that do not
	 * exist heads-up are the multiway preflop situations.
	 */
	public static synchronized void initStatisticsLists() {
		// Clearing first lets a repeated call rebuild the lists instead of appending duplicates.
		allStatistics.clear();
		basicStatistics.clear();
		notHUStatistics.clear();
		for (Statistic statistic : Statistic.values()) {
			if (statistic.isEmpty() || statistic.isUnknown())
				continue;
			allStatistics.add(statistic);
			if (statistic.getStreetContext() == StreetContext.CONTEXT_GLOBAL)
				basicStatistics.add(statistic);
		}
		Statistic[] multiway = { Statistic.OverLimp, Statistic.OverCalled, Statistic.SqueezePreflop, Statistic.FoldAtSqueeze, Statistic.ColdCalled3Bet,
				Statistic.cold4Bet, Statistic.FoldAtCold3Bet, Statistic.RaiseAtLimp, Statistic.FoldAtLimp };
		for (Statistic statistic : multiway)
			notHUStatistics.add(statistic);
	}

	/**
	 * Each getter builds all three lists on first use, when its own list is still empty.
	 */
	public static List<Statistic> getAllStatistics() {
		if (allStatistics.isEmpty())
			initStatisticsLists();
		return allStatistics;
	}

	public static List<Statistic> getBasicStatistics() {
		if (basicStatistics.isEmpty())
			initStatisticsLists();
		return basicStatistics;
	}

	public static List<Statistic> getNotHUStatistics() {
		if (notHUStatistics.isEmpty())
			initStatisticsLists();
		return notHUStatistics;
	}

	// ------------------------------------------------------------------------------------------
	// preflop
	// ------------------------------------------------------------------------------------------

	private static Statistic byMove(PokerAction action, Statistic call, Statistic raise, Statistic fold, Statistic check) {
		// Bets and raises share one slot; any event type other than the four handled gives the
		// plain unknown sentinel whatever slots were passed.
		switch (action.getEventType()) {
		case CALL:
			return call;
		case RAISE:
		case BET:
			return raise;
		case FOLD:
			return fold;
		case CHECK:
			return check;
		default:
			return Statistic.unknown;
		}
	}

	/**
	 * The sentinel of an action that stands for no statistic, with the action's own move.
	 */
	private static Statistic unknown(PokerAction action) {
		// Keeps the move visible in the sentinel: a call gives unknownCall, a bet unknownBet, a
		// raise unknownRaise, a fold unknownFold, a check plain unknown.
		return byMove(action, Statistic.unknownCall, action.getEventType() == HandEventType.BET ? Statistic.unknownBet : Statistic.unknownRaise,
				Statistic.unknownFold, Statistic.unknown);
	}

	/**
	 * The player's first voluntary preflop action in the situation found before it.
	 */
	public static Statistic getPreflopFirstAction(PokerAction action, PreflopContext context) {
		// Example: in LIMP a raise gives RaiseAtLimp, while in SB_LIMP the same raise gives
		// RaiseAtSBLimp and a check gives CheckAtSBLimp.
		switch (context) {
		case OPEN_EARLY:
			return byMove(action, Statistic.OpenLimp, Statistic.OpenRaise, Statistic.FoldAtOpen, Statistic.PreflopCheck);
		case OPEN_LATE:
			return byMove(action, Statistic.OpenLimp, Statistic.StealBlinds, Statistic.FoldAtOpen, Statistic.PreflopCheck);
		case SB_LIMP:
			return byMove(action, Statistic.OverLimp, Statistic.RaiseAtSBLimp, Statistic.FoldAtLimp, Statistic.CheckAtSBLimp);
		case LIMP:
			return byMove(action, Statistic.OverLimp, Statistic.RaiseAtLimp, Statistic.FoldAtLimp, Statistic.PreflopCheck);
		case OPEN_SHOVED_EARLY:
		case RAISE_EARLY:
		case SB_RAISE:
			// In this and the following facing-a-raise cases a check has no statistic and gives
			// the unknown sentinel.
			return byMove(action, Statistic.CallAtRaise, Statistic.ThreeBetPreflop, Statistic.FoldAtRaise, Statistic.unknown);
		case OPEN_SHOVED_LATE:
		case STEAL:
			return byMove(action, Statistic.CallAtSteal, Statistic.ThreeBetAtSteal, Statistic.FoldAtSteal, Statistic.unknown);
		case RAISE_EARLY_CALL:
		case STEAL_CALL:
			return byMove(action, Statistic.OverCalled, Statistic.SqueezePreflop, Statistic.FoldAtSqueeze, Statistic.unknown);
		case RAISE_3BET:
		case OTHER:
			return byMove(action, Statistic.ColdCalled3Bet, Statistic.cold4Bet, Statistic.FoldAtCold3Bet, Statistic.unknown);
		default:
			return unknown(action);
		}
	}

	/**
	 * The player's second preflop action: facing a 3-bet (two raises) or a 4-bet and more.
	 */
	public static Statistic getPreflopSecondAction(PokerAction action, int nbRaises) {
		// Example: nbRaises 2 with a call gives CalledAt3Bet; a raise gives fiveBetPreflop for any
		// count of three or more.
		if (nbRaises == 2)
			return byMove(action, Statistic.CalledAt3Bet, Statistic.FourBetPreflop, Statistic.FoldedAt3Bet, Statistic.unknown);
		if (nbRaises >= 3)
			return byMove(action, Statistic.CalledAt4Bet, Statistic.fiveBetPreflop, Statistic.FoldedTo4Bet, Statistic.unknown);
		// With fewer than two raises there is no second-action statistic, so only the move's
		// sentinel is returned.
		return unknown(action);
	}

	// ------------------------------------------------------------------------------------------
	// postflop
	// ------------------------------------------------------------------------------------------

	/**
	 * Actions of the street taken before this one.
	 */
	private static List<PokerAction> before(PokerAction action) {
		List<PokerAction> previous = new ArrayList<PokerAction>();
		PokerStep step = action.getStep();
		if (step == null)
			return previous;
		for (PokerAction other : step.getActions()) {
			// Matching is by identity, so the action must be the same instance held by its step;
			// if it is not found, every action of the street is returned.
			if (other == action)
				break;
			previous.add(other);
		}
		return previous;
	}

	private static boolean isAggressive(PokerAction action) {
		return action.getEventType() == HandEventType.BET || action.getEventType() == HandEventType.RAISE;
	}

	/**
	 * Who faces the action: the last bettor or raiser of the street before it, or null.
	 */
	private static PokerPlayer lastAggressor(List<PokerAction> actions) {
		// Each later bet or raise overwrites the previous one, so the result is the last
		// aggressor; example: A bets, B raises, C calls gives B.
		PokerPlayer aggressor = null;
		for (PokerAction action : actions)
			if (isAggressive(action))
				aggressor = action.getPlayer();
		return aggressor;
	}

	/**
	 * The first bettor of the street before this action, or null.
	 */
	private static PokerPlayer firstAggressor(List<PokerAction> actions) {
		for (PokerAction action : actions)
			if (isAggressive(action))
				return action.getPlayer();
		return null;
	}

	private static boolean isPlayer(PokerPlayer player, PokerPlayer other) {
		// Players are the same when both exist and share a non-null pseudo; the objects themselves
		// are not compared.
		return player != null && other != null && player.getPseudo() != null && player.getPseudo().equals(other.getPseudo());
	}

	/**
	 * The aggressor going into the street: the last bettor or raiser of the previous street, or
	 * of preflop when the streets between were checked through.
	 */
	private static PokerPlayer initialAggressor(PokerAction action, PokerStep preflopStep) {
		// Starting from the preflop aggressor, each earlier postflop street with a bet or raise
		// replaces it, while a street with none keeps the older one.
		PokerPlayer aggressor = preflopStep != null ? preflopStep.getLastBetOrRaisePlayer() : null;
		if (action.getStep() == null || action.getStep().getHand() == null)
			return aggressor;
		PokerVariables.Step street = action.getStep().getStep();
		// The walk stops at the action's own street, so on the flop only preflop counts; example
		// on the river: preflop raiser A, flop bet by B, turn checked through gives B.
		PokerVariables.Step[] order = { PokerVariables.Step.FLOP, PokerVariables.Step.TURN, PokerVariables.Step.RIVER };
		for (PokerVariables.Step previous : order) {
			if (previous == street)
				break;
			PokerStep step = action.getStep().getHand().getStepId(previous);
			if (step != null) {
				PokerPlayer last = lastAggressor(step.getActions());
				if (last != null)
					aggressor = last;
			}
		}
		return aggressor;
	}

	/**
	 * True when the previous street was checked through.
	 */
	private static boolean previousStreetChecked(PokerAction action) {
		if (action.getStep() == null || action.getStep().getHand() == null)
			return false;
		PokerVariables.Step street = action.getStep().getStep();
		// Only the turn and river have a previous street here, so a flop action always gives
		// false.
		PokerVariables.Step previous = street == PokerVariables.Step.RIVER ? PokerVariables.Step.TURN
				: street == PokerVariables.Step.TURN ? PokerVariables.Step.FLOP : null;
		if (previous == null)
			return false;
		PokerStep step = action.getStep().getHand().getStepId(previous);
		// A missing previous step also gives false; checked through means no bet or raise there.
		return step != null && lastAggressor(step.getActions()) == null;
	}

	/**
	 * Statistics of one street, in the order: bet (continuation), no bet, call / raise / fold of
	 * the aggressor facing a donk bet, donk bet, no donk bet, call / raise / fold facing the
	 * aggressor's bet.
	 */
	private static Statistic firstAction(PokerAction action, PokerStep preflopStep, Statistic[] s) {
		// Reads s[0] to s[9], so callers must pass ten statistics in the slot order listed above.
		PokerPlayer player = action.getPlayer();
		List<PokerAction> previous = before(action);
		PokerPlayer facing = lastAggressor(previous);
		// facing is who bet or raised earlier on this street; initial is the aggressor carried
		// into it.
		PokerPlayer initial = initialAggressor(action, preflopStep);
		boolean aggressor = isPlayer(player, initial);
		if (aggressor) {
			// With nothing to face, a call or fold has no statistic and gives unknownCall or
			// unknownFold; example on the flop: preflop raiser A acts first and bets, giving
			// postflop_CBf.
			if (facing == null)
				return byMove(action, Statistic.unknownCall, s[0], Statistic.unknownFold, s[1]);
			// The aggressor facing a bet from anyone uses slots s[2] to s[4]; a check there gives
			// unknown.
			return byMove(action, s[2], s[3], s[4], Statistic.unknown);
		}
		if (facing == null)
			return byMove(action, Statistic.unknownCall, s[5], Statistic.unknownFold, s[6]);
		// When the bet being faced came from someone other than the initial aggressor, the action
		// counts toward nothing here.
		if (!isPlayer(facing, initial))
			return unknown(action);
		return byMove(action, s[7], s[8], s[9], Statistic.unknown);
	}

	/**
	 * Second action: the aggressor who bet and was raised, or the player who checked and faces
	 * the aggressor's bet.
	 */
	private static Statistic secondAction(PokerAction action, PokerStep preflopStep, Statistic[] s) {
		PokerPlayer player = action.getPlayer();
		List<PokerAction> previous = before(action);
		PokerPlayer initial = initialAggressor(action, preflopStep);
		// The aggressor's second action counts only when the street's first bet was his own,
		// meaning he bet and was raised; example: A bets, B raises, A calls gives s[0].
		if (isPlayer(player, initial))
			return isPlayer(firstAggressor(previous), player) ? byMove(action, s[0], s[1], s[2], Statistic.unknown) : unknown(action);
		// For anyone else it counts only when the last bet or raise before it came from the
		// initial aggressor.
		if (!isPlayer(lastAggressor(previous), initial))
			return unknown(action);
		return byMove(action, s[3], s[4], s[5], Statistic.unknown);
	}

	public static Statistic getFlopFirstAction(PokerAction action, PokerStep preflopStep) {
		return firstAction(action, preflopStep, new Statistic[] { Statistic.postflop_CBf, Statistic.postflop_NOCBf, Statistic.postflop_R_CDKf,
				Statistic.postflop_R_RDKf, Statistic.postflop_R_FDKf, Statistic.postflop_DKf, Statistic.postflop_NODKf, Statistic.postflop_CCBf,
				Statistic.postflop_RCBf, Statistic.postflop_FCBf });
	}

	public static Statistic getFlopSecondAction(PokerAction action, PokerStep preflopStep) {
		return secondAction(action, preflopStep, new Statistic[] { Statistic.postflop_CBCf, Statistic.postflop_CB3Bf, Statistic.postflop_CBFf,
				Statistic.postflop_COOP_CHCCBf, Statistic.postflop_COOP_CHRCBf, Statistic.postflop_COOP_CHFCBf });
	}

	public static Statistic getTurnFirstAction(PokerAction action, PokerStep preflopStep) {
		// When the flop was checked through, slots 5 and 6 take postflop_Lt and postflop_NOLt
		// instead of postflop_DKt and postflop_NODKt.
		boolean checked = previousStreetChecked(action);
		return firstAction(action, preflopStep, new Statistic[] { Statistic.postflop_CBt, Statistic.postflop_NOCBt, Statistic.postflop_R_CBf_CDKt,
				Statistic.postflop_R_CBf_RDKt, Statistic.postflop_R_CBf_FDKt, checked ? Statistic.postflop_Lt : Statistic.postflop_DKt,
				checked ? Statistic.postflop_NOLt : Statistic.postflop_NODKt, Statistic.postflop_CCBt, Statistic.postflop_RCBt, Statistic.postflop_FCBt });
	}

	public static Statistic getTurnSecondAction(PokerAction action, PokerStep preflopStep) {
		return secondAction(action, preflopStep, new Statistic[] { Statistic.postflop_R_CBf_CBCt, Statistic.postflop_R_CBf_CB3Bt,
				Statistic.postflop_R_CBf_CBFt, Statistic.postflop_COOP_CHCCBf_CHCCBt, Statistic.postflop_COOP_CHCCBf_CHRCBt,
				Statistic.postflop_COOP_CHCCBf_CHFCBt });
	}

	public static Statistic getRiverFirstAction(PokerAction action, PokerStep preflopStep) {
		return firstAction(action, preflopStep, new Statistic[] { Statistic.postflop_CBr, Statistic.postflop_NOCBr, Statistic.postflop_R_CBf_CBt_CDKr,
				Statistic.postflop_R_CBf_CBt_RDKr, Statistic.postflop_R_CBf_CBt_FDKr, Statistic.postflop_DKr, Statistic.postflop_NODKr,
				Statistic.postflop_CCBr, Statistic.postflop_RCBr, Statistic.postflop_FCBr });
	}

	public static Statistic getRiverSecondAction(PokerAction action, PokerStep preflopStep) {
		return secondAction(action, preflopStep, new Statistic[] { Statistic.postflop_R_CBf_CBt_CBCr, Statistic.postflop_R_CBf_CBt_CB3Br,
				Statistic.postflop_R_CBf_CBt_CBFr, Statistic.postflop_COOP_CHCCBf_CHCCBt_CHCCBr, Statistic.postflop_COOP_CHCCBf_CHCCBt_CHRCBr,
				Statistic.postflop_COOP_CHCCBf_CHCCBt_CHFCBr });
	}
}
