/*
 * Turns a count of occurrences and a count of opportunities into a percentage, either rounded to
 * an int or as a float, and into short display strings built by SelnolinUtils. Both counts can be
 * set directly or accumulated with the add methods.
 */
package com.selnolin.x3.server.statistic.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

public class StatisticPercentage implements GlobalVariables {
    int nbPossibleTimes;
    int nbTimes;

    public StatisticPercentage(int nbPossibleTimes, int nbTimes) {
        setNbPossibleTimes(nbPossibleTimes);
        setNbTimes(nbTimes);
    }

    public int getValue() {
        // With zero or negative opportunities the result is 0 instead of a division by zero; for
        // example 3 times out of 8 gives 300/8 = 37.5, which rounds to 38.
        if (nbPossibleTimes > 0)
            return Math.round((100*(float)nbTimes)/nbPossibleTimes);
        return 0;
    }

    public float getFloatValue() {
        if (nbPossibleTimes > 0)
            return (100*(float)nbTimes)/nbPossibleTimes;
        return 0.0f;
    }

    public String getStrNbTimes() {
        return SelnolinUtils.getNumberWithShortcuts(nbTimes);
    }

    public String getStrNbPossibleTimes() {
        // A dash is shown when there was no opportunity, so an empty stat does not read as 0.
        if (nbPossibleTimes == 0)
            return "-";
        return SelnolinUtils.getNumberWithShortcuts(nbPossibleTimes);
    }

    public String getStrNbPossibleTimesAgressionFactor() {
        if (nbPossibleTimes == 0)
            return "-";
        // Shows the opportunities that were not taken; for example 8 possible and 3 taken gives 5.
        return SelnolinUtils.getNumberWithShortcuts(nbPossibleTimes-nbTimes);
    }

    public int getNbPossibleTimes() {
        return nbPossibleTimes;
    }

    public void setNbPossibleTimes(int nbPossibleTimes) {
        this.nbPossibleTimes = nbPossibleTimes;
    }

    public void addNbPossibleTimes(int nbPossibleTimes) {
        this.nbPossibleTimes += nbPossibleTimes;
    }

    public int getNbTimes() {
        return nbTimes;
    }

    public void setNbTimes(int nbTimes) {
        this.nbTimes = nbTimes;
    }

    public void addNbTimes(int nbTimes) {
        this.nbTimes += nbTimes;
    }
}
