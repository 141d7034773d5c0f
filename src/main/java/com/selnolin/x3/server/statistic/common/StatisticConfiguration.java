/*
 * Holds the display settings for one statistic: the Statistic measured, five integer thresholds,
 * four colors, position and zone filters, and a minimum sample size. setStatistic derives the
 * action type, street context, game-type restrictions and notPercentage from the Statistic. The
 * constructors and update methods call it before they branch on notPercentage. getStatLevel maps a
 * StatisticPercentage to a band from 0 to 4 using thresholds 1 to 3, where 0 means too few
 * samples. Defaults for levels, colors and minimum hands come from the application's statistic and
 * parameters services.
 */
package com.selnolin.x3.server.statistic.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;
import com.selnolin.x3.server.utils.common.X3Color;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class StatisticConfiguration extends TableContent implements StatisticVariables, HudsVariables {
    private Statistic statistic;
    /**
     * setPosition fills this list with every position except the chosen one, and isFiltered counts
     * any entry as an active filter.
     */
    private List<PokerVariables.Position> excludedPositions;
    private Zone zone_min;
    /**
     * Together with zone_min's constructor default of ZONE_3, this pair is the unfiltered zone
     * range that isFiltered and resetFilters use.
     */
    private Zone zone_max = Zone.ZONE_150_PLUS;
    private int minimumHands;
    /**
     * The list reference is final, but its contents change through setLevel and the update
     * methods, and getLevels returns the list itself. After construction it holds five entries;
     * getStatLevel reads only indices 1 to 3.
     */
    private final List<Integer> levels;
    private StatisticActionType actionType;
    private String dataType;
    private StreetContext streetContext;
    private String name;
    private boolean showStatName;
    @JsonIgnore
    private Color color1;
    @JsonIgnore
    private Color color2;
    @JsonIgnore
    private Color color3;
    @JsonIgnore
    private Color color4;
    private boolean onlyCashgame;
    private boolean onlyMtt;
    /**
     * Set only by setStatistic, true for INFOS and AGRESSION_FACTOR statistics. It picks the
     * fixed-threshold branch in the constructor and in update.
     */
    private boolean notPercentage;

    /**
     * Copies from another configuration, with three exceptions. Levels 0 and 4 are reset to 0 and
     * 100 rather than copied, and dataType stays null. Action type, street context and game-type
     * flags are re-derived from the Statistic rather than copied. The excluded positions go into a
     * fresh list, and each color is rebuilt from its red, green and blue values, which drops any
     * alpha.
     */
    public StatisticConfiguration(StatisticConfiguration original) {
        this.zone_min = Zone.ZONE_3;
        this.minimumHands = 0;
        this.levels = new ArrayList<>();
        this.streetContext = StreetContext.CONTEXT_GLOBAL;
        this.name = "";
        this.color1 = Color.blue;
        this.color2 = Color.white;
        this.color3 = Color.yellow;
        this.color4 = Color.red;
        this.onlyCashgame = false;
        this.onlyMtt = false;
        this.notPercentage = false;
        this.setStatistic(original.getStatistic());
        this.levels.add(0);
        this.levels.add(original.getLevel(1));
        this.levels.add(original.getLevel(2));
        this.levels.add(original.getLevel(3));
        this.levels.add(100);
        this.excludedPositions = new ArrayList<>();
        this.excludedPositions.addAll(original.getExcludedPositions());
        this.zone_min = original.zone_min;
        this.setZoneMax(original.getZoneMax());
        this.minimumHands = original.getMinimumHands();
        this.name = original.getName();
        this.showStatName = original.isShowStatName();
        this.color1 = new Color(original.getColor1().getRed(), original.getColor1().getGreen(), original.getColor1().getBlue());
        this.color2 = new Color(original.getColor2().getRed(), original.getColor2().getGreen(), original.getColor2().getBlue());
        this.color3 = new Color(original.getColor3().getRed(), original.getColor3().getGreen(), original.getColor3().getBlue());
        this.color4 = new Color(original.getColor4().getRed(), original.getColor4().getGreen(), original.getColor4().getBlue());
    }

    /**
     * Uses only fixed defaults and consults no service: levels 0/25/50/75/100,
     * blue/white/yellow/red, minimum hands 0, and no position or zone filter.
     */
    public StatisticConfiguration(Statistic statistic) {
        this.zone_min = Zone.ZONE_3;
        this.minimumHands = 0;
        this.levels = new ArrayList<>();
        this.streetContext = StreetContext.CONTEXT_GLOBAL;
        this.name = "";
        this.color1 = Color.blue;
        this.color2 = Color.white;
        this.color3 = Color.yellow;
        this.color4 = Color.red;
        this.onlyCashgame = false;
        this.onlyMtt = false;
        this.notPercentage = false;
        this.setStatistic(statistic);
        this.excludedPositions = new ArrayList<>();
        this.zone_min = Zone.ZONE_3;
        this.setZoneMax(Zone.ZONE_150_PLUS);
        this.levels.add(0);
        this.levels.add(25);
        this.levels.add(50);
        this.levels.add(75);
        this.levels.add(100);
    }

    /**
     * Gets defaults from the application services; when updateLevels is true, the statistic
     * service may set the percentage thresholds for the player-count range.
     */
    public StatisticConfiguration(Statistic statistic, int nbPlayersMin, int nbPlayersMax, boolean updateLevels) {
        this.zone_min = Zone.ZONE_3;
        this.minimumHands = 0;
        this.levels = new ArrayList<>();
        this.streetContext = StreetContext.CONTEXT_GLOBAL;
        this.name = "";
        this.color1 = Color.blue;
        this.color2 = Color.white;
        this.color3 = Color.yellow;
        this.color4 = Color.red;
        this.onlyCashgame = false;
        this.onlyMtt = false;
        this.notPercentage = false;
        this.setStatistic(statistic);
        this.levels.add(0);
        this.levels.add(25);
        this.levels.add(50);
        this.levels.add(75);
        this.levels.add(100);
        this.excludedPositions = new ArrayList<>();
        this.setZoneMin(Zone.ZONE_3);
        this.setZoneMax(Zone.ZONE_150_PLUS);
        // setStatistic has just set notPercentage, so this test sees the new statistic. For a
        // bb100 statistic the thresholds straddle zero: a value of -5 is not below -10 but is
        // below 0, so getStatLevel gives band 2.
        if (this.notPercentage) {
            if (statistic.isBb100()) {
                this.setLevel(0, -100);
                this.setLevel(1, -10);
                this.setLevel(2, 0);
                this.setLevel(3, 10);
                this.setColor1(negativeColor);
                this.setColor2(negativeColor.brighter().brighter());
                this.setColor3(positiveColor.brighter().brighter());
                this.setColor4(positiveColor);
            } else {
                this.setLevel(0, 0);
                this.setLevel(1, 8);
                this.setLevel(2, 16);
                this.setLevel(3, 24);
                this.setColor1(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 1));
                this.setColor2(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 2));
                this.setColor3(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 3));
                this.setColor4(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 4));
            }

            // Non-percentage statistics need 100 samples before getStatLevel reports a band other
            // than 0.
            this.minimumHands = 100;
        } else {
            if (updateLevels) {
                SelnolinApplication.getStatisticService().updateStatisticLevels(this, nbPlayersMin, nbPlayersMax);
            }

            this.setColor1(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 1));
            this.setColor2(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 2));
            this.setColor3(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 3));
            this.setColor4(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 4));
            // Percentage statistics read their sample minimum from the levels.minimum_hands
            // property, falling back to 20.
            this.minimumHands = SelnolinApplication.getParametersService().getPropertyInt("levels.minimum_hands", 20);
        }

        this.showStatName = SelnolinApplication.getParametersService().getPropertyBoolean("helper.showStatName." + this.dataType, true);
    }

    /**
     * Overwrites this configuration from a saved profile configuration. Levels 0 to 3 and the
     * colors, zones, minimum hands, name and excluded positions are taken from it, and
     * showStatName is re-read from parameters only when isNew is true.
     */
    public void update(StatisticConfiguration fromProfile, boolean isNew) {
        SelnolinUtils.error("update from profile");
        this.setStatistic(fromProfile.getStatistic());
        // Refilling the list guarantees five entries before setLevel runs, because List.set throws
        // on an index beyond the current size.
        this.levels.clear();
        this.levels.add(0);
        this.levels.add(25);
        this.levels.add(50);
        this.levels.add(75);
        this.levels.add(100);

        // Only indices 0 to 3 are copied, so level 4 keeps the 100 written just above.
        for(int l = 0; l < 4; ++l) {
            SelnolinUtils.error("level" + l + "=" + fromProfile.getLevel(l));
            this.setLevel(l, fromProfile.getLevel(l));
        }

        this.setColor1(fromProfile.getColor1());
        this.setColor2(fromProfile.getColor2());
        this.setColor3(fromProfile.getColor3());
        this.setColor4(fromProfile.getColor4());
        // A new list is built so that later edits to the profile's exclusions do not change this
        // configuration.
        this.excludedPositions = new ArrayList<>();
        for (PokerVariables.Position posExcluded : fromProfile.getExcludedPositions()) {
            this.excludedPositions.add(posExcluded);
        }

        this.zone_min = fromProfile.getZoneMin();
        this.setZoneMax(fromProfile.getZoneMax());
        this.minimumHands = fromProfile.getMinimumHands();
        if (isNew) {
            this.showStatName = SelnolinApplication.getParametersService().getPropertyBoolean("helper.showStatName." + this.dataType, true);
        }

        this.setName(fromProfile.getName());
    }

    /**
     * Resets this object as if newly built for the statistic, with the same branches as the
     * four-argument constructor. It also clears position and zone filters and names the
     * configuration from the i18n message for the statistic.
     */
    public void update(Statistic statistic, int nbPlayersMin, int nbPlayersMax, boolean updateLevels, boolean isNew) {
        SelnolinUtils.error("update normal");
        this.setStatistic(statistic);
        this.levels.clear();
        this.levels.add(0);
        this.levels.add(25);
        this.levels.add(50);
        this.levels.add(75);
        this.levels.add(100);
        this.excludedPositions = new ArrayList<>();
        this.setZoneMin(Zone.ZONE_3);
        this.setZoneMax(Zone.ZONE_150_PLUS);
        if (this.notPercentage) {
            if (statistic.isBb100()) {
                this.setLevel(0, -100);
                this.setLevel(1, -10);
                this.setLevel(2, 0);
                this.setLevel(3, 10);
                this.setColor1(negativeColor);
                this.setColor2(negativeColor.brighter().brighter());
                this.setColor3(positiveColor.brighter().brighter());
                this.setColor4(positiveColor);
            } else {
                this.setLevel(0, 0);
                this.setLevel(1, 8);
                this.setLevel(2, 16);
                this.setLevel(3, 24);
                this.setColor1(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 1));
                this.setColor2(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 2));
                this.setColor3(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 3));
                this.setColor4(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 4));
            }

            this.minimumHands = 100;
        } else {
            if (updateLevels) {
                SelnolinApplication.getStatisticService().updateStatisticLevels(this, nbPlayersMin, nbPlayersMax);
            }

            this.setColor1(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 1));
            this.setColor2(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 2));
            this.setColor3(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 3));
            this.setColor4(SelnolinApplication.getStatisticService().getStatisticDefaultColor(statistic, 4));
            this.minimumHands = SelnolinApplication.getParametersService().getPropertyInt("levels.minimum_hands", 20);
        }

        SelnolinUtils.error("StatisticConfigurationPanel, isNew=" + isNew);
        // showStatName is re-read only for new configurations whose dataType is "hud"; otherwise
        // the current value stays.
        if (isNew && "hud".equals(this.getDataType())) {
            this.showStatName = SelnolinApplication.getParametersService().getPropertyBoolean("helper.showStatName." + this.dataType, true);
        }

        // The message key uses the Statistic's string form, whereas getText builds its key from
        // the numeric id.
        this.setName(I18NManager.getMessage("statistics." + statistic));
    }

    public Statistic getStatistic() {
        return this.statistic;
    }

    @Override
    public int getId() {
        return this.statistic.getId();
    }

    /**
     * A null statistic throws NullPointerException at the first getter call. Each call also
     * overwrites any earlier value from setActionType, setStreetContext or setOnlyMtt.
     */
    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
        this.actionType = statistic.getStatisticActionType();
        this.streetContext = statistic.getStreetContext();
        this.onlyCashgame = statistic.isCashgameOnly();
        this.onlyMtt = statistic.isMttOnly();
        this.notPercentage = statistic.getStatisticType() == StatisticType.INFOS || statistic.getStatisticType() == StatisticType.AGRESSION_FACTOR;
    }

    @Override
    public String getText() {
        return I18NManager.getMessage("statistics." + this.getId());
    }

    @Override
    public boolean equals(Object o) {
        if (this != null && o != null && o instanceof StatisticConfiguration) {
            StatisticConfiguration s2 = (StatisticConfiguration)o;
            return s2.getId() == this.getId() && s2.getExcludedPositions() == this.getExcludedPositions() && s2.getZoneMin() == this.getZoneMin() && s2.getZoneMax() == this.getZoneMax() && s2.getName() == this.getName();
        } else {
            return false;
        }
    }

    public List<PokerVariables.Position> getExcludedPositions() {
        return this.excludedPositions;
    }

    /**
     * Makes the statistic cover one position by excluding every other position that
     * Position.getPositions returns.
     */
    public void setPosition(PokerVariables.Position pos) {
        this.excludedPositions.clear();
        for (PokerVariables.Position position : PokerVariables.Position.getPositions()) {
            if (position != pos) {
                this.excludedPositions.add(position);
            }
        }

    }

    public void setExcludedPositions(List<PokerVariables.Position> excludedPositions) {
        this.excludedPositions = excludedPositions;
    }

    public Zone getZoneMin() {
        return this.zone_min;
    }

    public void setZoneMin(Zone zone_min) {
        this.zone_min = zone_min;
    }

    public Zone getZoneMax() {
        return this.zone_max;
    }

    public void setZoneMax(Zone zone_max) {
        this.zone_max = zone_max;
    }

    public String getName() {
        return this.name;
    }

    public StatisticConfiguration setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isShowStatName() {
        return this.showStatName;
    }

    public void setShowStatName(boolean showStatName) {
        this.showStatName = showStatName;
    }

    public int getMinimumHands() {
        return this.minimumHands;
    }

    public void setMinimumHands(int minimumHands) {
        this.minimumHands = minimumHands;
    }

    public StatisticActionType getActionType() {
        return this.actionType;
    }

    public void setActionType(StatisticActionType actionType) {
        this.actionType = actionType;
    }

    public StreetContext getStreetContext() {
        return this.streetContext;
    }

    public void setStreetContext(StreetContext context) {
        this.streetContext = context;
    }

    public Color getColor1() {
        return this.color1;
    }

    public void setColor1(Color color1) {
        this.color1 = color1;
    }

    public Color getColor2() {
        return this.color2;
    }

    public void setColor2(Color color2) {
        this.color2 = color2;
    }

    public Color getColor3() {
        return this.color3;
    }

    public void setColor3(Color color3) {
        this.color3 = color3;
    }

    public Color getColor4() {
        return this.color4;
    }

    public void setColor4(Color color4) {
        this.color4 = color4;
    }

    public X3Color getX3Color1() {
        return new X3Color(this.color1);
    }

    public X3Color getX3Color2() {
        return new X3Color(this.color2);
    }

    public X3Color getX3Color3() {
        return new X3Color(this.color3);
    }

    public X3Color getX3Color4() {
        return new X3Color(this.color4);
    }

    public List<Integer> getLevels() {
        return this.levels;
    }

    /**
     * Bands compare strictly below thresholds 1, 2 and 3 in turn; band 0 means a null stat or a
     * sample smaller than getMinimumHands.
     */
    public int getStatLevel(StatisticPercentage stat) {
        if (stat != null) {
            if (this.statistic.getStatisticType() == StatisticType.AGRESSION_FACTOR) {
                // For aggression factor, the sample size is nbPossibleTimes plus nbTimes rather
                // than nbPossibleTimes alone.
                if (stat.getNbPossibleTimes() + stat.getNbTimes() >= this.getMinimumHands()) {
                    // Equal counts would make the divisor below zero, so this case returns the
                    // first band among 1 to 3 whose threshold is 990, or band 4.
                    if (stat.getNbPossibleTimes() == stat.getNbTimes()) {
                        if (this.getLevel(1) == 990) {
                            return 1;
                        }

                        if (this.getLevel(2) == 990) {
                            return 2;
                        }

                        if (this.getLevel(3) == 990) {
                            return 3;
                        }

                        return 4;
                    }

                    // The ratio is scaled by ten in integer arithmetic: nbTimes 6 and
                    // nbPossibleTimes 10 give 60 / 4 = 15, which falls below the default threshold
                    // of 25 and yields band 1.
                    int value = stat.getNbTimes() * 10 / (stat.getNbPossibleTimes() - stat.getNbTimes());
                    int level;
                    if (value < this.getLevel(1)) {
                        level = 1;
                    } else if (value < this.getLevel(2)) {
                        level = 2;
                    } else if (value < this.getLevel(3)) {
                        level = 3;
                    } else {
                        level = 4;
                    }

                    return level;
                }

                return 0;
            }

            if (stat.getNbPossibleTimes() >= this.getMinimumHands()) {
                int value = stat.getValue();
                int level;
                // A value equal to a threshold moves up a band: with 25/50/75, a value of 50 is
                // not below 50 but is below 75, so the result is band 3.
                if (value < this.getLevel(1)) {
                    level = 1;
                } else if (value < this.getLevel(2)) {
                    level = 2;
                } else if (value < this.getLevel(3)) {
                    level = 3;
                } else {
                    level = 4;
                }

                return level;
            }
        }

        return 0;
    }

    /**
     * getLevel and setLevel accept indices 0 to 4; anything else throws IndexOutOfBoundsException
     * from the list.
     */
    public int getLevel(int s) {
        return this.levels.get(s);
    }

    public void setLevel(int s, int value) {
        this.levels.set(s, value);
    }

    /**
     * Re-centres thresholds 1 to 3 on the observed value once there are more than 10 possible
     * times, then sets the minimum hands to 20. summary.getPercentage must not return null.
     */
    public void updateLevelsWithSummary(StatisticSummary summary) {
        StatisticPercentage stat = summary.getPercentage(this);
        if (stat.getNbPossibleTimes() > 10) {
            int value = stat.getValue();
            // The half-width is value / 5, folded down above 10 and then incremented, so it is
            // widest near 50. A value of 30 gives 6, then 7, so the levels become 23/30/37. A
            // value of 80 gives 16, folded to 4, then 5, so the levels become 75/80/85.
            int interval = value / 5;
            if (interval > 10) {
                interval = 20 - interval;
            }

            ++interval;
            // The extremes are pinned inside the range: 0 becomes 3/6/9 and 100 becomes 91/94/97.
            if (value == 0) {
                value = 6;
                interval = 3;
            }

            if (value == 100) {
                value = 94;
                interval = 3;
            }

            this.setLevel(1, value - interval);
            this.setLevel(2, value);
            this.setLevel(3, value + interval);
            this.setMinimumHands(20);
        }

    }

    public String getDataType() {
        return this.dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public boolean isOnlyCashgame() {
        return this.onlyCashgame;
    }

    public boolean isOnlyMtt() {
        return this.onlyMtt;
    }

    public void setOnlyMtt(boolean onlyMtt) {
        this.onlyMtt = onlyMtt;
    }

    /**
     * Restores the unfiltered state, so isFiltered returns false afterwards.
     */
    public void resetFilters() {
        this.excludedPositions.clear();
        this.zone_min = Zone.ZONE_3;
        this.setZoneMax(Zone.ZONE_150_PLUS);
    }

    /**
     * Each position's string form is followed by "_", giving "A_B_" for two positions.
     * updatePositionsExcludes parses the tokens with Integer.parseInt, so the pair round-trips
     * only when a Position prints as a number that Position.get accepts.
     */
    public String getPositionsExcludes_propertie() {
        if (this.excludedPositions.size() == 0) {
            return "";
        } else {
            String positions = "";

            for (PokerVariables.Position position : this.excludedPositions) {
                positions = positions + position + "_";
            }

            return positions;
        }
    }

    /**
     * The list is cleared before parsing, so a non-numeric token throws NumberFormatException and
     * leaves the list partly filled. Empty tokens are skipped, so "" yields no exclusions.
     */
    public void updatePositionsExcludes(String value) {
        this.excludedPositions.clear();
        for (String s : value.split("_")) {
            if (!s.equals("")) {
                this.excludedPositions.add(PokerVariables.Position.get(Integer.parseInt(s)));
            }
        }

    }

    /**
     * INFOS statistics never report a filter. Other statistics report one when any position is
     * excluded or either zone differs from ZONE_3 or ZONE_150_PLUS.
     */
    public boolean isFiltered() {
        return this.getStatistic().getStatisticType() == StatisticType.INFOS ? false : this.excludedPositions.size() > 0 || this.zone_min != Zone.ZONE_3 || this.getZoneMax() != Zone.ZONE_150_PLUS;
    }
}
