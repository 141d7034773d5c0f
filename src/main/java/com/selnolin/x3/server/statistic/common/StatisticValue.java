package com.selnolin.x3.server.statistic.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;

import java.awt.Color;
import java.io.Serializable;

/**
 * Contient la valeur d'un calcul de statistic particulier. C'est à dire :
 * - la valeur numérique éventuelle de son résultat (ex : un nombre de fois, ou un %)
 * - un filtre associé à cette stat et sa valeur
 * - la couleur associée à la valeur
 */
public class StatisticValue extends TableContent implements Serializable, GlobalVariables {

    /** nombre de fois où l'action était possible */
    private int nbPossibleTimes = 0;
    /** nombre de fois où l'action s'est produite */
    private int nbTimes = 0;
    /** référence vers l'enum correspondant au calcul */
    private StatisticVariables.Statistic statistic = StatisticVariables.Statistic.unknown;
    /** valeur sous forme d'entier (ex : un %) */
    private int value = 0;

    /** filtre associé à ce calcul (identifiant) */
    private String nameFilter = "";
    /** valeur du filtre, sous forme d'entier */
    private int filterValue = 0;

    /** couleur associée à la valeur */
    private Color color = Color.black;

    /**
     * Unlike the other fields it has no default, so it stays null until setType.
     */
    private StatisticVariables.StatisticDetailType type;

    public int getNbPossibleTimes() {
        return nbPossibleTimes;
    }

    public void setNbPossibleTimes(int nbPossibleTimes) {
        this.nbPossibleTimes = nbPossibleTimes;
    }

    public int getNbTimes() {
        return nbTimes;
    }

    public void setNbTimes(int nbTimes) {
        this.nbTimes = nbTimes;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getNameFilter() {
        return nameFilter;
    }

    public void setNameFilter(String nameFilter) {
        this.nameFilter = nameFilter;
    }

    public int getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(int filterValue) {
        this.filterValue = filterValue;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public StatisticVariables.StatisticDetailType getType() {
        return type;
    }

    public void setType(StatisticVariables.StatisticDetailType type) {
        this.type = type;
    }

    public StatisticVariables.Statistic getStatistic() {
        return statistic;
    }

    public void setStatistic(StatisticVariables.Statistic statistic) {
        this.statistic = statistic;
    }

    /**
     * Leaves the defaults: zero counts and value, statistic unknown, empty filter name, filter
     * value 0, black color, null type.
     */
    public StatisticValue() {

    }

    /**
     * The value is stored as given, not derived from the counts; callers must keep it consistent
     * with nbTimes and nbPossibleTimes. Filter, color and type keep their defaults.
     */
    public StatisticValue(int nbPossibleTimes, int nbTimes, StatisticVariables.Statistic statistic, int value) {
        setNbPossibleTimes(nbPossibleTimes);
        setNbTimes(nbTimes);
        setStatistic(statistic);
        setValue(value);
    }
}
