package com.selnolin.gui.replayer.model;

import com.selnolin.x3.common.poker.PokerAction;
import com.selnolin.x3.server.statistic.common.StatisticVariables.HandEventType;

/**
 * Mutable per-player snapshot for one step of a replay: whether the player is in the hand, chip
 * count, current and previous event types, the related poker action, amounts on the table and bet,
 * and status flags. Apart from getAmountType it only stores values, so callers are responsible for
 * keeping the fields consistent with one another.
 */
public class PlayerActionState {
    
    private boolean playing;
    private float chips;
    private PokerAction pokerAction;
    /**
     * Both event types start as NONE rather than null, so callers can compare them without a null
     * check before the first event.
     */
    private HandEventType lastEventType = HandEventType.NONE;
    private HandEventType eventType = HandEventType.NONE;
    private float amountOnTable;
    /**
     * Kept separately from amountOnTable; this class enforces no relation between the two amounts.
     */
    private float stepAmountOnTable;
    private boolean playerActing = false;
    private float amountBet;
    private boolean allIn = false;
    private boolean showedCards = false;
    private boolean winner = false;
    
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public float getChips() {
        return chips;
    }

    public void setChips(float chips) {
        this.chips = chips;
    }

    public float getAmountOnTable() {
        return amountOnTable;
    }

    public void setAmountOnTable(float amountOnTable) {
        this.amountOnTable = amountOnTable;
    }

    public boolean isAllIn() {
        return allIn;
    }

    public void setAllIn(boolean allIn) {
        this.allIn = allIn;
    }

    public HandEventType getEventType() {
        return eventType;
    }

    /**
     * Writes the field read by getEventType despite the different name.
     */
    public void setActionType(HandEventType actionType) {
        this.eventType = actionType;
    }

    public float getAmountBet() {
        return amountBet;
    }

    public void setAmountBet(float amountBet) {
        this.amountBet = amountBet;
    }

    public float getStepAmountOnTable() {
        return stepAmountOnTable;
    }

    public void setStepAmountOnTable(float stepAmountOnTable) {
        this.stepAmountOnTable = stepAmountOnTable;
    }

    public boolean isPlayerActing() {
        return playerActing;
    }

    public void setPlayerActing(boolean playerActing) {
        this.playerActing = playerActing;
    }    
    
    /**
     * Falls back to 0 when no PokerAction has been set; otherwise it returns the action's own
     * amount type.
     */
    public int getAmountType() {
        int amountType = 0;
        if(getPokerAction() != null) {
            amountType = getPokerAction().getAmountType(); 
        }
        return amountType;
    }

    public PokerAction getPokerAction() {
        return pokerAction;
    }

    public void setPokerAction(PokerAction pokerAction) {
        this.pokerAction = pokerAction;
    }
    
    public HandEventType getLastEventType() {
        return lastEventType;
    }

    /**
     * Does not copy eventType into lastEventType by itself; callers must move the previous value
     * before setting a new event if they want the history kept.
     */
    public void setLastEventType(HandEventType lastActionType) {
        this.lastEventType = lastActionType;
    }

    public boolean isShowedCards() {
        return showedCards;
    }

    public void setShowedCards(boolean showedCards) {
        this.showedCards = showedCards;
    }

    public boolean isWinner() {
        return winner;
    }

    public void setWinner(boolean winner) {
        this.winner = winner;
    }    
}
