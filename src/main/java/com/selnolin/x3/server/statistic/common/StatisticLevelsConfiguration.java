package com.selnolin.x3.server.statistic.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Contient tous les niveaux d'une stat pour un nombre de joueurs donné,
 * une position et une zone.
 */
public class StatisticLevelsConfiguration {

    /**
     * identifiant de la stat
     */
    private int statId;
    /**
     * le nombre de joueurs pour cette Stat
     */
    private int nbPlayers;    
    /**
     * position du joueur par rapport aux autres joueurs
     */
    private int position;
    /**
     * zone dans laquelle se situe l'action de la stat
     */
    private int zone;
    /**
     * niveaux de la stat
     */
    private final List<Integer> levels;

    public StatisticLevelsConfiguration(int statId, int nbPlayers, int position, int zone, List<Integer> levels) {
        this.statId = statId;
        this.nbPlayers = nbPlayers;
        this.position = position;
        this.zone = zone;

        // clone levels
        this.levels = new ArrayList<Integer>();
        // Copy each element so later changes to the caller's list do not reach this configuration.
        // A null list, or a null element unboxed to int, throws NullPointerException.
        for (int level : levels) {
            this.levels.add(level);
        }
    }

    public int getStatId() {
        return statId;
    }

    /**
     * Returns the internal list itself, so callers can change the stored levels through it.
     */
    public List<Integer> getLevels() {
        return levels;
    }

    /**
     * An index past the end gives -1 instead of throwing; a negative index still throws.
     */
    public int getLevel(int index) {
        if (levels.size() > index)
            return levels.get(index);
        else
            return -1;
    }
    /**
     * Only replaces an existing entry; the list never grows, so the index must be below its size.
     */
    public void setLevel(int index, int value) {
        levels.set(index, value);
    }

    public int getNbPlayers() {
        return nbPlayers;
    }

    public void setNbPlayers(int nbPlayers) {
        this.nbPlayers = nbPlayers;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getZone() {
        return zone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    public void setStatId(int statId) {
        this.statId = statId;
    }
}
