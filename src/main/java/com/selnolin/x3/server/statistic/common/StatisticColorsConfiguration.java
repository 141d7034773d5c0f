/*
 * Keeps a mutable list of colors indexed by level, starting with five entries: greyColor from
 * GlobalVariables at index 0 and black at 1 through 4. getLevelColor and setLevelColor read and
 * replace by index and throw IndexOutOfBoundsException outside the list. setLevelColors stores the
 * caller's list itself.
 */
package com.selnolin.x3.server.statistic.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class StatisticColorsConfiguration implements GlobalVariables {
    private List<Color> levelColors = new ArrayList<>();

    public StatisticColorsConfiguration() {
        this.levelColors.add(greyColor);
        this.levelColors.add(Color.BLACK);
        this.levelColors.add(Color.BLACK);
        this.levelColors.add(Color.BLACK);
        this.levelColors.add(Color.BLACK);
    }

    public List<Color> getLevelColors() {
        return this.levelColors;
    }

    public void setLevelColors(List<Color> levelColors) {
        this.levelColors = levelColors;
    }

    public void setLevelColor(int level, Color color) {
        this.levelColors.set(level, color);
    }

    public Color getLevelColor(int level) {
        return this.levelColors.get(level);
    }
}
