/*
 * Mutable, serializable record of one player's starting state in a replayed hand: pseudo, seat,
 * position, chip stack, stack in big blinds, currency and session type. The constructor sets every
 * field, and the setters let callers adjust values afterwards. It extends TableContent, so it can
 * be used wherever table content is expected.
 */
package com.selnolin.gui.replayer.model;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerVariables.Currency;
import com.selnolin.x3.common.poker.PokerVariables.Position;
import com.selnolin.x3.common.poker.TableContent;

import java.io.Serializable;

public class InitHandValue extends TableContent implements GlobalVariables, Serializable{
    
    
    private String pseudo;
    private int seat;
    private Position position;
    private float chips;
    /**
     * Stored independently of chips; this class never recomputes it, so changing chips alone
     * leaves nbBB stale.
     */
    private int nbBB;
    private Currency currency;

    /**
     * Kept as a raw int and passed through unchanged; nothing here checks its value.
     */
    private int sessionType;

    public InitHandValue(String pseudo, int seat, Position position, float chips, int nbBB, Currency currency, int sessionType){
        this.pseudo = pseudo;
        this.seat = seat;
        this.position = position;
        this.chips = chips;
        this.nbBB = nbBB;
        this.currency = currency;
        this.sessionType = sessionType;
    }

    public int getNbBB() {
        return nbBB;
    }

    public void setNbBB(int nbBB) {
        this.nbBB = nbBB;
    }
    
    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public String getPseudo() {
        return pseudo;
    }

    public void setPseudo(String pseudo) {
        this.pseudo = pseudo;
    }

    public float getChips() {
        return chips;
    }

    public void setChips(float chips) {
        this.chips = chips;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }
    
    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

}
