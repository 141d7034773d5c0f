/*
 * Records one player action in a hand. On construction it rounds the amount to cents, adds that
 * amount to the player's running bet and sets the all-in flag from the player's updated total. The
 * owner later sets the step, pot size, the amount each seat faced and a statistic. getAmountType
 * needs the step to be set first, because it reads the step's street and the hand's big blind or
 * pot to sort the amount into a size bucket.
 */
package com.selnolin.x3.common.poker;

import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Hashtable;

public class PokerAction extends TableContent implements StatisticVariables {

	private PokerPlayer player;
	private HandEventType eventType;
	private float amount;
	private String tchat;
	private PokerStep step;
	private float potSize;
	private boolean allin = false;
	/**
	 * Amount each seat faced at this action, keyed by seat number; a seat that was never stored
	 * reads back as 0.
	 */
	private Hashtable<Integer, Float> amountsToCall = new Hashtable<Integer, Float>();
	private Statistic statistic;

	public PokerAction() {
		super();
	}

	public PokerAction(PokerPlayer player, HandEventType type, float amount,
			PokerVariables.Step stepId) {
		super();
		// Rounds to cents with HALF_EVEN on the exact binary value of the float: 2.5f stays 2.5
		// and 0.125f becomes 0.12.
		amount = (new BigDecimal(amount).setScale(2, RoundingMode.HALF_EVEN))
				.floatValue();

		this.player = player;
		this.eventType = type;
		this.amount = amount;
		this.tchat = "";

		// Only the posting and betting types below move money. Any other event type, or a null
		// player, builds the action without touching the player.
		if (player != null) {
			switch (type) {
			case POSTS_SB:
				// A negative amount is only logged; it is still added to the player's total bet
				// below.
				if (amount < 0) {
					SelnolinUtils.error("PLAYER " + player.getPseudo()
							+ ",AMOUNT NEGATIVE for action type=" + type
							+ "!!!!");
				}
				// checkAllIn must come after this call, because it reads the total bet that this
				// call has just raised.
				player.addTotalBet(amount, stepId);
				checkAllIn(stepId);

				break;
			case POSTS_BB:
				if (amount < 0) {
					SelnolinUtils.error("PLAYER " + player.getPseudo()
							+ ",AMOUNT NEGATIVE for action type=" + type
							+ "!!!!");
				}
				player.addTotalBet(amount, stepId);
				checkAllIn(stepId);

				break;
			case POSTS_DEAD_BB:
				if (amount < 0) {
					SelnolinUtils.error("PLAYER " + player.getPseudo()
							+ ",AMOUNT NEGATIVE for action type=" + type
							+ "!!!!");
				}
				player.addTotalBet(amount, stepId);
				checkAllIn(stepId);
				break;
			case POSTS_ANTE:
				if (amount < 0) {
					SelnolinUtils.error("PLAYER " + player.getPseudo()
							+ ",AMOUNT NEGATIVE for action type=" + type
							+ "!!!!");
				}
				player.addTotalBet(amount, stepId);
				checkAllIn(stepId);
				break;
			case BET:
				if (amount < 0) {
					SelnolinUtils.error("PLAYER " + player.getPseudo()
							+ ",AMOUNT NEGATIVE for action type=" + type
							+ "!!!!");
				}
				player.addTotalBet(amount, stepId);
				checkAllIn(stepId);
				break;
			case RAISE:
				if (amount < 0) {
					SelnolinUtils.error("PLAYER " + player.getPseudo()
							+ ",AMOUNT NEGATIVE for action type=" + type
							+ "!!!!");
					// Only the raise case does this: on a negative raise it also throws and
					// catches at once to print a stack trace, so the log shows the calling path.
					try {
						throw new Exception("PLAYER " + player.getPseudo()
								+ ",AMOUNT NEGATIVE for action type=" + type
								+ "!!!!");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				player.addTotalBet(amount, stepId);
				checkAllIn(stepId);
				break;
			case CALL:
				if (amount < 0) {
					SelnolinUtils.error("PLAYER " + player.getPseudo()
							+ ",AMOUNT NEGATIVE for action type=" + type
							+ "!!!!");
				}
				player.addTotalBet(amount, stepId);
				checkAllIn(stepId);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The player is all-in when their total bet has reached or passed their chips: a total bet of
	 * 100 with 100 chips sets true, and 99.5 sets false.
	 */
	private void checkAllIn(PokerVariables.Step step) {

		if (player.getTotalBet() >= player.getChips()) {
			setAllin(true, step);
		} else {
			setAllin(false, step);
		}
	}

	public PokerPlayer getPlayer() {
		return player;
	}

	public void setPlayer(PokerPlayer player) {
		this.player = player;
	}

	public HandEventType getEventType() {
		return eventType;
	}

	public void setEventType(HandEventType type) {
		this.eventType = type;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getTchat() {
		return tchat;
	}

	public void setTchat(String tchat) {
		this.tchat = tchat;
	}

	public PokerStep getStep() {
		return step;
	}

	public void setStep(PokerStep step) {
		this.step = step;
	}

	public float getPotSize() {
		return potSize;
	}

	public void setPotSize(float potSize) {
		this.potSize = potSize;
	}

	/**
	 * Only CALL, BET and RAISE carry a sized amount, so getAmountType returns 0 for posted blinds
	 * and antes.
	 */
	public boolean isAmountable() {
		boolean amountable = false;
		if (getEventType() == HandEventType.CALL) {
			amountable = true;
		} else if (getEventType() == HandEventType.BET) {
			amountable = true;
		} else if (getEventType() == HandEventType.RAISE) {
			amountable = true;
		}
		return amountable;
	}

	/**
	 * Each bucket bound is inclusive, so an amount exactly on a threshold falls into the lower
	 * bucket.
	 */
	public int getAmountType() {

		int amountType = 0; // 0: no amount, 1..5: increasing size buckets
		if (isAmountable()) {

			// PREFLOP : MUST BE BASED ON BB
			// {.5*bb, 1*bb, 5*bb, 20*bb}
			if (getStep().getStep() == PokerVariables.Step.PREFLOP) {
				// With a big blind of 2, an amount of 6 is above 1*bb=2 and at most 5*bb=10, which
				// gives bucket 3.
				float bb = getStep().getHand().getBigBlindForStat();
				if (getAmount() <= (.5f * bb)) {
					amountType = 1;
				} else if (getAmount() <= (1f * bb)) {
					amountType = 2;
				} else if (getAmount() <= (5f * bb)) {
					amountType = 3;
				} else if (getAmount() <= (20f * bb)) {
					amountType = 4;
				} else {
					amountType = 5;
				}
			} else if (getStep().getStep().getId() > PokerVariables.Step.PREFLOP.getId()) {
				// after preflop: based on the pot size
				float pot = getStep().getHand().getPotSize(getStep().getId()); 
				if (getAmount() <= (.05f * pot)) {
					amountType = 1;
				} else if (getAmount() <= (.25f * pot)) {
					amountType = 2;
				} else if (getAmount() <= (.5f * pot)) {
					amountType = 3;
				} else if (getAmount() <= (1f * pot)) {
					amountType = 4;
				} else {
					amountType = 5;
				}
			}

		}
		return amountType;
	}

	public boolean isAllin() {
		return allin;
	}

	public void setAllin(boolean allin, PokerVariables.Step step) {
		this.allin = allin;
	}

	public void putAmountsToCall(int seat, float amount) {
		this.amountsToCall.put(seat, amount);
	}

	/**
	 * Returns 0 for a seat that was never stored, so an absent entry looks the same as a stored
	 * zero.
	 */
	public float getAmountsToCall(int seat) {

		if (this.amountsToCall.containsKey(seat))
			return this.amountsToCall.get(seat);
		else
			return 0.0f;
	}

	/**
	 * Get the statistic.
	 * 
	 * @return the statistic.
	 */
	public Statistic getStatistic() {
		return statistic;
	}

	/**
	 * Set the statistic.
	 * 
	 * @param statistic
	 *            the statistic to set.
	 */
	public void setStatistic(Statistic statistic) {
		this.statistic = statistic;
	}

}
