/*
 * Keeps one occurrence count per statistic in a Hashtable, and works out a statistic's times and
 * possible times by summing the counts of the statistics that StatisticDefinition lists for it.
 * Counts grow through addNbTimes, and a statistic that was never added reads as 0.
 * FourBetRangePreflop is the one special case: it takes the FourBetPreflop ratio and applies it to
 * the RaiseAtLimp plus OpenRaise counts.
 */
package com.selnolin.x3.server.statistic.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * BO d'un profil de stats : nombre de fois où chaque stat s'est produite.
 */
public class StatisticProfile extends TableContent implements StatisticVariables, GlobalVariables, Serializable {

    private final Hashtable<Statistic, Integer> statsNbTimes = new Hashtable<Statistic, Integer>();

    /**
     * useCurrentProfile and favorize are only passed on to the nested calls and never change the
     * summed result.
     */
    public int getNbTimes(Statistic action, boolean useCurrentProfile, double favorize) {
        if (action == Statistic.FourBetRangePreflop) {      // PASTIE : bricolage pour calculer les plages de 4Bet.
            int possibles4Bet = getNbPossibleTimes(Statistic.FourBetPreflop);
            int times4Bet = getNbTimes(Statistic.FourBetPreflop, useCurrentProfile, favorize);
            // For example, 2 four-bets out of 10 chances with 30 raises and open raises gives 0.2
            // × 30 = 6, truncated to an int.
            float FourBet = (float)times4Bet/(float)possibles4Bet;
            return (int)(FourBet * (getNbTimes(Statistic.RaiseAtLimp, useCurrentProfile, favorize)
                + getNbTimes(Statistic.OpenRaise, useCurrentProfile, favorize)));
        }

        int nbTimes = 0;
        // The result is the sum of the stored counts for every statistic that StatisticDefinition
        // links to this action, so one action can collect several stored counters.
        for(Statistic dependant : StatisticDefinitionVariables.StatisticDefinition.getTimeStatistics(action)) {
            nbTimes += getStatsTimes(dependant);
        }
        return nbTimes;
    }

    public int getNbPossibleTimes(Statistic action) {
        if (action == Statistic.FourBetRangePreflop) {      // PASTIE : bricolage pour calculer les plages de 4Bet.
            return getNbPossibleTimes(Statistic.RaiseAtLimp)
                + getNbPossibleTimes(Statistic.OpenRaise);
        }
        int nbPossibles = 0;
        for(Statistic dependant : StatisticDefinitionVariables.StatisticDefinition.getPossibleStatistics(action)) {
            nbPossibles += getStatsTimes(dependant);
        }
        return nbPossibles;
    }

    public void addNbTimes(Statistic statEnum, int value) {
        // A statistic with no entry yet starts from 0, so the first add stores the value itself.
        getStatsNbTimes().put(statEnum, getStatsTimes(statEnum) + value);
    }

    public Hashtable<Statistic, Integer> getStatsNbTimes() {
        return statsNbTimes;
    }

    private int getStatsTimes(Statistic statEnum) {
        // This check avoids unboxing a null Integer for a statistic that was never recorded.
        if (statsNbTimes.containsKey(statEnum)) {
            return statsNbTimes.get(statEnum);
        } else {
            return 0;
        }
    }

    public StatisticProfile() {

    }

}
