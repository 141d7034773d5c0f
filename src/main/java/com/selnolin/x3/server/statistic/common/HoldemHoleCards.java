/*
 * Classifies a two-card starting hand once, in the constructor. It orders the two ranks, then sets
 * flags for a pair, same suit, a one- or two-rank gap, an ace, king or queen, and both cards above
 * nine. Ranks come from getValueFrom2To14, so an ace counts only as 14. The setters overwrite
 * single fields without recomputing the rest, so replacing card1 or card2 afterwards leaves the
 * flags describing the old cards.
 */
package com.selnolin.x3.server.statistic.common;

import com.selnolin.x3.common.poker.PokerCard;

public class HoldemHoleCards {
    private boolean pocketPair = false;
    private boolean suited = false;
    private boolean connectors = false;
    private boolean semiConnectors = false;
    private boolean aceHand = false;
    private boolean brodwayHand = false;
    private boolean kingHand = false;
    private boolean queenHand = false;
    /**
     * bestCardValue holds the higher rank and secondBestCardValue the lower; for a pair
     * secondBestCardValue stays 0.
     */
    private int bestCardValue = 0;
    private int secondBestCardValue = 0;
    /**
     * The constructor never sets this, so it reads 0.0 until setPourcentValueHand is called.
     */
    private float pourcentValueHand = 0.0F;
    private PokerCard card1;
    private PokerCard card2;

    public HoldemHoleCards(PokerCard card1, PokerCard card2) {
        this.card1 = card1;
        this.card2 = card2;
        // A pair sets only pocketPair and bestCardValue, and every other flag stays false: two
        // kings give best 13 and second 0, with kingHand and brodwayHand both false.
        if (this.card1.getValueFrom2To14() == this.card2.getValueFrom2To14()) {
            this.pocketPair = true;
            this.bestCardValue = this.card1.getValueFrom2To14();
        } else {
            // Equal ranks were handled above, so a strict comparison is enough here; 5 and 12 give
            // best 12 and second 5.
            if (this.card1.getValueFrom2To14() < this.card2.getValueFrom2To14()) {
                this.bestCardValue = this.card2.getValueFrom2To14();
                this.secondBestCardValue = this.card1.getValueFrom2To14();
            } else {
                this.bestCardValue = this.card1.getValueFrom2To14();
                this.secondBestCardValue = this.card2.getValueFrom2To14();
            }

            if (this.card1.getColor() == this.card2.getColor()) {
                this.suited = true;
            }

            // The rank gap must be exactly 1 in either direction, as with 9 and 10. Because an ace
            // is only 14, ace with 2 has a gap of 12 and is not connected.
            if (this.card1.getValueFrom2To14() == this.card2.getValueFrom2To14() + 1 || this.card1.getValueFrom2To14() == this.card2.getValueFrom2To14() - 1) {
                this.connectors = true;
            }

            // The rank gap must be exactly 2, as with 8 and 10, so connectors and semiConnectors
            // are never both true.
            if (this.card1.getValueFrom2To14() == this.card2.getValueFrom2To14() + 2 || this.card1.getValueFrom2To14() == this.card2.getValueFrom2To14() - 2) {
                this.semiConnectors = true;
            }

            if (this.card1.getValueFrom2To14() == 14 || this.card2.getValueFrom2To14() == 14) {
                this.aceHand = true;
            }

            if (this.card1.getValueFrom2To14() == 13 || this.card2.getValueFrom2To14() == 13) {
                this.kingHand = true;
            }

            if (this.card1.getValueFrom2To14() == 12 || this.card2.getValueFrom2To14() == 12) {
                this.queenHand = true;
            }

            // Both ranks must be 10 or higher: 10 with 14 qualifies, but 9 with 14 does not.
            if (this.card1.getValueFrom2To14() > 9 && this.card2.getValueFrom2To14() > 9) {
                this.brodwayHand = true;
            }

        }
    }

    public boolean isPocketPair() {
        return this.pocketPair;
    }

    public void setPocketPair(boolean pocketPair) {
        this.pocketPair = pocketPair;
    }

    public boolean isSuited() {
        return this.suited;
    }

    public void setSuited(boolean suited) {
        this.suited = suited;
    }

    public boolean isConnectors() {
        return this.connectors;
    }

    public void setConnectors(boolean connectors) {
        this.connectors = connectors;
    }

    public boolean isSemiConnectors() {
        return this.semiConnectors;
    }

    public void setSemiConnectors(boolean semiConnectors) {
        this.semiConnectors = semiConnectors;
    }

    public boolean isAceHand() {
        return this.aceHand;
    }

    public void setAceHand(boolean aceHand) {
        this.aceHand = aceHand;
    }

    public boolean isBrodwayHand() {
        return this.brodwayHand;
    }

    public void setBrodwayHand(boolean brodwayHand) {
        this.brodwayHand = brodwayHand;
    }

    public boolean isKingHand() {
        return this.kingHand;
    }

    public void setKingHand(boolean kingHand) {
        this.kingHand = kingHand;
    }

    public boolean isQueenHand() {
        return this.queenHand;
    }

    public void setQueenHand(boolean queenHand) {
        this.queenHand = queenHand;
    }

    public int getBestCardValue() {
        return this.bestCardValue;
    }

    public void setBestCardValue(int bestCardValue) {
        this.bestCardValue = bestCardValue;
    }

    public int getSecondBestCardValue() {
        return this.secondBestCardValue;
    }

    public void setSecondBestCardValue(int secondBestCardValue) {
        this.secondBestCardValue = secondBestCardValue;
    }

    public float getPourcentValueHand() {
        return this.pourcentValueHand;
    }

    public void setPourcentValueHand(float pourcentValueHand) {
        this.pourcentValueHand = pourcentValueHand;
    }

    public PokerCard getCard1() {
        return this.card1;
    }

    public void setCard1(PokerCard card1) {
        this.card1 = card1;
    }

    public PokerCard getCard2() {
        return this.card2;
    }

    public void setCard2(PokerCard card2) {
        this.card2 = card2;
    }
}
