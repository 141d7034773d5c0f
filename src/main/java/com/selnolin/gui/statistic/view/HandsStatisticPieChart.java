/*
 * Shows one player's repartition of hands or bet amounts as a pie chart, from counts fetched once
 * from the filters service for a filter node, session, player, detail type and configuration. The
 * constructor stores those counts, totals them into nbTimesGlobal, restores the saved
 * details-checkbox choice and then calls reloadData, which picks a builder by detail type. Each
 * builder groups or lists ids, sums their counts through getValueOfFilter, fills a PieChartInfos
 * with count, percent, total and times per slice, and hands it to the shared PieChartPanel.
 * Toggling the checkbox saves the choice and rebuilds the chart, and double-clicks on slices reach
 * an overridable hook.
 */
package com.selnolin.gui.statistic.view;

import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.statistic.PieChartInfos;
import com.selnolin.gui.statistic.PieChartPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JPanel;

public class HandsStatisticPieChart extends JPanel implements
		StatisticVariables, FilterVariables {

    public static final int PIECHART_CONTEXT = 1;

    public static final int PIECHART_HANDS = 2;

    /**
     * Embedded chart whose double-click callback is forwarded to this class's doubleClicked hook
     * together with the current details checkbox state, so an override learns whether families or
     * single ranks were on screen when a slice was clicked.
     */
    private final PieChartPanel pieChartPanel = new PieChartPanel(PIECHART_HANDS) {
        @Override
        protected synchronized void doubleClicked(final int data,
                final String label) {
            HandsStatisticPieChart.this.doubleClicked(data, label,
                    HandsStatisticPieChart.this.detailsCheckBox.isSelected());
        }
    };

    /**
     * Decides which builder reloadData runs, and is part of the preference key under which the
     * details checkbox state is stored.
     */
    private final StatisticVariables.StatisticDetailType filterType;

    /**
     * Message-key prefix given to PieChartInfos as both of its name arguments; it must be set
     * before each PieChartInfos is created, either by the builder itself or by reloadData for
     * amount charts.
     */
    String filterName = "";

    /**
     * Count per filter id; the empty table only exists until the constructor replaces it with the
     * service result.
     */
    private Hashtable<Integer, Integer> values = new Hashtable<Integer, Integer>();

    /**
     * Sum of every count in values, used as the denominator of every slice percent and stored as
     * each slice's possible total.
     */
    private int nbTimesGlobal;

    /**
     * Returns the recorded count for an id, or 0 when the id is absent, so sums over a group of
     * ids treat missing ids as empty instead of unboxing a null.
     */
    private int getValueOfFilter(final int currentfiltervalue) {
        if (this.values.containsKey(currentfiltervalue))
            return this.values.get(currentfiltervalue).intValue();
        else
            return 0;
    }

    /**
     * Depends on field initialisation order: pieChartPanel is declared earlier, so it already
     * exists when its checkbox is fetched here.
     */
    final JHandCheckBox detailsCheckBox = this.pieChartPanel
            .getDetailsCheckBox();

    private final StatisticViewPanel statisticViewPanel;

    public HandsStatisticPieChart(final int playerId,
            final StatisticDetailType filterType, final FilterNode node,
            final PokerSession session, final StatisticConfiguration config,
            final StatisticViewPanel statisticViewPanel) {
        super(new BorderLayout(0, 0));
        this.filterType = filterType;
        this.statisticViewPanel = statisticViewPanel;
        // The counts are fetched only here; later rebuilds just regroup these same numbers without
        // querying the service again.
        this.values = SelnolinApplication.getFiltersService().getRepartition(
                node, session, playerId, filterType, config);

        // Example: counts {3, 5, 2} give a total of 10, and a slice holding 5 of them later shows
        // 50.
        this.nbTimesGlobal = 0;
        for (final int value : this.values.values())
            this.nbTimesGlobal += value;

        setOpaque(true);
        setBackground(darkGreyColor);
        add(getPieChartPanel(), BorderLayout.CENTER);

        // Each toggle stores the new state under a key built from statisticview.details. plus the
        // detail type, so every chart type keeps its own choice, and then rebuilds the chart in
        // the new mode.
        this.detailsCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                SelnolinApplication.getParametersService().updateProperty(
                        "statisticview.details."
                                + HandsStatisticPieChart.this.getFilterType(),
                        HandsStatisticPieChart.this.detailsCheckBox
                                .isSelected());
                reloadData();
            }
        });
        // Restores the stored choice, defaulting to false, before the first reloadData so the very
        // first chart already matches it.
        this.detailsCheckBox.setSelected(SelnolinApplication
                .getParametersService().getPropertyBoolean(
                        "statisticview.details." + this.getFilterType(), false));
        // detailsCheckBoxPanel
        final JPanel detailsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,
                0, 0));
        // Transparent so the chart panel's background shows behind the right-aligned checkbox
        // placed at its top.
        detailsPanel.setOpaque(false);
        detailsPanel.add(this.detailsCheckBox);
        this.getPieChartPanel().getChartPanel()
                .add(detailsPanel, BorderLayout.NORTH);

        // First render; it has to follow the checkbox restore above because the builders branch on
        // the checkbox state.
        reloadData();
    }

    /**
     * Empty hook reached from pie chart double-clicks; subclasses override it to react to a slice,
     * with details telling whether individual ranks or families were shown.
     */
    protected synchronized void doubleClicked(final int data,
            final String label, final boolean details) {
    }

    public PieChartPanel getPieChartPanel() {
        return this.pieChartPanel;
    }

    public StatisticViewPanel getStatisticViewPanel() {
        return this.statisticViewPanel;
    }

    /**
     * <p>
     * Create hands pie chart
     */
    private void createSituationsHands() {
        // Family mode merges starting-hand ranks into seven slices keyed 1 to 7; the else branch
        // lists every rank as its own slice.
        if (!detailsCheckBox.isSelected()) {
            // Get starting hand ranks
            if (getStatisticViewPanel().getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
                // Label prefix for Holdem families; PLO uses its own key set in the else branch.
                setFilterName("filter.startinghand.family.");
            } else {
                setFilterName("filter.startinghand.plo.family.");
            }
            // Get starting hand ranks
            final PieChartInfos infoHands = new PieChartInfos(
                    4, getFilterName(),
                    getFilterName(), FAMILY_STARTINGHANDS_RANKS);
            // Family index mapped to the rank ids whose counts are added together to form that
            // family's slice.
            final Hashtable<Integer, Integer[]> filterValues = new Hashtable<Integer, Integer[]>();
            if (getStatisticViewPanel().getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
                filterValues
                        .put(1,
                                new Integer[] {
                                        FilterVariables.StartingHandRank.AA_KK
                                                .getId(),
                                        FilterVariables.StartingHandRank.AK_QQ_JJ
                                                .getId() });
                filterValues
                        .put(2,
                                new Integer[] {
                                        FilterVariables.StartingHandRank.AQ_AJ_AT_KQ
                                                .getId(),
                                        FilterVariables.StartingHandRank.KJ_KT_QJ_QT_JT
                                                .getId() });
                filterValues
                        .put(3,
                                new Integer[] {
                                        FilterVariables.StartingHandRank.TT_99_88_77
                                                .getId(),
                                        FilterVariables.StartingHandRank._66_55_44_33_22
                                                .getId() });
                filterValues
                        .put(4,
                                new Integer[] {
                                        FilterVariables.StartingHandRank.A9_A2_S
                                                .getId(),
                                        FilterVariables.StartingHandRank.K9_K2_S
                                                .getId(),
                                        FilterVariables.StartingHandRank.Q9_Q8_J9_J8_T9_T8_98_S
                                                .getId(),
                                        FilterVariables.StartingHandRank._97_87_86_76_75_65_54_S
                                                .getId() });
                filterValues.put(5,

                new Integer[] {
                        FilterVariables.StartingHandRank.A9_A2_O.getId(),
                        FilterVariables.StartingHandRank.K9_K2_O.getId(),
                        FilterVariables.StartingHandRank.Q9_Q8_J9_J8_T9_T8_98_O
                                .getId(),
                        FilterVariables.StartingHandRank._97_87_86_76_75_65_54_O
                                .getId() });
                filterValues.put(6,
                        new Integer[] { StartingHandRank.BAD.getId() });
                filterValues.put(7,
                        new Integer[] { FilterVariables.StartingHandRank.UNKWOWN_COLLECT.getId(),
                                FilterVariables.StartingHandRank.UNKWOWN_FOLD.getId() });
            } else {
                // PLO keeps the Holdem grouping for families 1 to 3, 6 and 7, but family 4 holds
                // only three suited groups and family 5 takes the last suited group together with
                // all four offsuit groups.
                filterValues
                        .put(1,
                                new Integer[] {
                                        FilterVariables.StartingHandRank.AA_KK
                                                .getId(),
                                        FilterVariables.StartingHandRank.AK_QQ_JJ
                                                .getId() });

                filterValues
                        .put(2,
                                new Integer[] {
                                        FilterVariables.StartingHandRank.AQ_AJ_AT_KQ
                                                .getId(),
                                        FilterVariables.StartingHandRank.KJ_KT_QJ_QT_JT
                                                .getId() });
                filterValues
                        .put(3,
                                new Integer[] {
                                        FilterVariables.StartingHandRank.TT_99_88_77
                                                .getId(),
                                        FilterVariables.StartingHandRank._66_55_44_33_22
                                                .getId() });
                filterValues
                        .put(4,
                                new Integer[] {
                                        FilterVariables.StartingHandRank.A9_A2_S
                                                .getId(),
                                        FilterVariables.StartingHandRank.K9_K2_S
                                                .getId(),
                                        FilterVariables.StartingHandRank.Q9_Q8_J9_J8_T9_T8_98_S
                                                .getId() });
                filterValues
                        .put(5,
                                new Integer[] {
                                        FilterVariables.StartingHandRank._97_87_86_76_75_65_54_S
                                                .getId(),
                                        FilterVariables.StartingHandRank.A9_A2_O
                                                .getId(),
                                        FilterVariables.StartingHandRank.K9_K2_O
                                                .getId(),
                                        FilterVariables.StartingHandRank.Q9_Q8_J9_J8_T9_T8_98_O
                                                .getId(),
                                        FilterVariables.StartingHandRank._97_87_86_76_75_65_54_O
                                                .getId() });
                filterValues.put(6,
                        new Integer[] { StartingHandRank.BAD.getId() });
                filterValues.put(7,
                        new Integer[] { FilterVariables.StartingHandRank.UNKWOWN_COLLECT.getId(),
                                FilterVariables.StartingHandRank.UNKWOWN_FOLD.getId() });
            }
            // Each slice is stored under its family index, whatever order the Hashtable yields its
            // keys in.
            for (final int indexFamily : filterValues.keySet()) {
                final Integer[] currentfiltervalues = filterValues
                        .get(indexFamily);
                int nbTimesCurrent = 0;
                for (final int currentfiltervalue : currentfiltervalues) {
                    nbTimesCurrent = nbTimesCurrent
                            + getValueOfFilter(currentfiltervalue);
                }
                // Families with no hands are left out of every map, so they get no slice at all.
                if (nbTimesCurrent > 0) {
                    infoHands.getRepartitions().put(indexFamily,
                            nbTimesCurrent);
                    // Integer arithmetic truncates before the float conversion: 3 of 7 hands gives
                    // 300 / 7 = 42, stored as 42.0.
                    final float percent = nbTimesCurrent * 100
                            / this.nbTimesGlobal;
                    // The same percent goes through SelnolinUtils.get0Float into the int-values
                    // map, while the float itself goes into the values map.
                    infoHands.getIntValues().put(indexFamily,
                            SelnolinUtils.get0Float(percent));
                    infoHands.getValues().put(indexFamily, percent);
                    // possibles keeps the overall total and times the slice count, so each slice
                    // carries both numbers behind its percent.
                    infoHands.getPossibles().put(indexFamily,
                            this.nbTimesGlobal);
                    infoHands.getTimes().put(indexFamily, nbTimesCurrent);
                }
            }
            // Replaces the panel's infos first and only then asks it to reload.
            getPieChartPanel().setPieChartInfos(infoHands);
            getPieChartPanel().reloadData();
        } else {
            // Get starting hand ranks
            if (getStatisticViewPanel().getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
                // Details mode uses per-rank label keys, again split between Holdem and PLO.
                setFilterName("filter.startinghand.");
            } else {
                setFilterName("filter.startinghand.plo.");
            }
            // Sized one smaller than the enum because the loop below skips UNKWOWN and fills the
            // remaining ranks in enum order.
            final int[] hand_ranks = new int[FilterVariables.StartingHandRank.values().length - 1];
            int index = 0;
            for (final StartingHandRank rank : StartingHandRank.values()) {
                if (rank != StartingHandRank.UNKWOWN) {
                    hand_ranks[index] = rank.getId();
                    index++;
                }
            }
            final PieChartInfos infoHands = new PieChartInfos(
                    4, getFilterName(),
                    getFilterName(), hand_ranks);
            // Each rank becomes its own slice keyed by its id, with the same truncated percent
            // rule as family mode.
            for (final int hand : hand_ranks) {
                final int nbTimesCurrent = getValueOfFilter(hand);
                if (nbTimesCurrent > 0) {
                    infoHands.getRepartitions().put(hand, nbTimesCurrent);
                    final float percent = nbTimesCurrent * 100
                            / this.nbTimesGlobal;
                    infoHands.getIntValues().put(hand, SelnolinUtils.get0Float(percent));
                    infoHands.getValues().put(hand, percent);
                    infoHands.getPossibles().put(hand, this.nbTimesGlobal);
                    infoHands.getTimes().put(hand, nbTimesCurrent);
                }
            }
            getPieChartPanel().setPieChartInfos(infoHands);
            getPieChartPanel().reloadData();
        }
    }

    /**
     * <p>
     * Create final hands pie chart
     */
    private void createSituationsFinalHands() {
        // Family mode groups final-hand ids into six Holdem or seven PLO families; the else branch
        // shows each id separately.
        if (!detailsCheckBox.isSelected()) {
            // Created before the variant check; each branch fills it with its own grouping.
            final Hashtable<Integer, Integer[]> filterValues = new Hashtable<Integer, Integer[]>();
            if (getStatisticViewPanel().getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
                setFilterName("filter.finalhand.family.");
                final PieChartInfos infoHands = new PieChartInfos(
                        7, getFilterName(),
                        getFilterName(), FAMILY_FINALHANDS_RANKS);
                // Every id listed for a family is summed through getValueOfFilter, with absent ids
                // contributing 0.
                filterValues.put(1, new Integer[] { 2, 3, 4, 5, 6 });
                filterValues.put(2, new Integer[] { 7, 8 });
                filterValues.put(3, new Integer[] { 9, 10 });
                filterValues.put(4, new Integer[] { 11, 12, 13 });
                filterValues.put(5, new Integer[] { 14, 15, 16 });
                filterValues.put(6, new Integer[] { 1, -1 });
                // Sums each family's ids, e.g. counts 4 for id 7 and 1 for id 8 give family 2 a
                // total of 5.
                final Iterator<Integer> it = filterValues.keySet().iterator();
                while (it.hasNext()) {
                    int indexFamily = it.next().intValue();
                    int nbTimesCurrent = 0;
                    {
                        final Integer[] currentfiltervalues = filterValues
                                .get(indexFamily);
                        for (final int currentfiltervalue : currentfiltervalues) {
                            nbTimesCurrent = nbTimesCurrent
                                    + getValueOfFilter(currentfiltervalue);
                        }
                    }

                    if (nbTimesCurrent > 0) {
                        infoHands.getRepartitions().put(indexFamily,
                                nbTimesCurrent);
                        final float percent = nbTimesCurrent * 100
                                / this.nbTimesGlobal;
                        infoHands.getIntValues().put(indexFamily,
                                SelnolinUtils.get0Float(percent));
                        infoHands.getValues().put(indexFamily, percent);
                        infoHands.getPossibles().put(indexFamily,
                                this.nbTimesGlobal);
                        infoHands.getTimes().put(indexFamily, nbTimesCurrent);
                    }
                    indexFamily++;
                }
                // Set inside each branch because infoHands is local to it; the single reloadData
                // call after the branch serves both variants.
                getPieChartPanel().setPieChartInfos(infoHands);
            } else {
                setFilterName("filter.finalhand.plo.family.");
                final PieChartInfos infoHands = new PieChartInfos(
                        7, getFilterName(),
                        getFilterName(), FAMILY_FINALHANDS_PLO_RANKS);
                // PLO spreads the same ids, 1 to 16 and -1, over seven families instead of six.
                filterValues.put(1, new Integer[] { 2, 3 });
                filterValues.put(2, new Integer[] { 4, 5 });
                filterValues.put(3, new Integer[] { 6, 7, 8 });
                filterValues.put(4, new Integer[] { 9, 10 });
                filterValues.put(5, new Integer[] { 11, 12, 13, 14 });
                filterValues.put(6, new Integer[] { 15, 16 });
                filterValues.put(7, new Integer[] { 1, -1 });
                final Iterator<Integer> it = filterValues.keySet().iterator();
                while (it.hasNext()) {
                    int indexFamily = it.next().intValue();
                    int nbTimesCurrent = 0;
                    {
                        final Integer[] currentfiltervalues = filterValues
                                .get(indexFamily);
                        for (final int currentfiltervalue : currentfiltervalues) {
                            nbTimesCurrent = nbTimesCurrent
                                    + getValueOfFilter(currentfiltervalue);
                        }
                    }

                    if (nbTimesCurrent > 0) {
                        infoHands.getRepartitions().put(indexFamily,
                                nbTimesCurrent);
                        final float percent = nbTimesCurrent * 100
                                / this.nbTimesGlobal;
                        infoHands.getIntValues().put(indexFamily,
                                SelnolinUtils.get0Float(percent));
                        infoHands.getValues().put(indexFamily, percent);
                        infoHands.getPossibles().put(indexFamily,
                                this.nbTimesGlobal);
                        infoHands.getTimes().put(indexFamily, nbTimesCurrent);
                    }
                    indexFamily++;
                }
                getPieChartPanel().setPieChartInfos(infoHands);
            }
            getPieChartPanel().reloadData();
        } else {
            // In details mode only the label prefix and the rank list passed to PieChartInfos
            // differ by variant; the id list below is shared.
            PieChartInfos infoHands;
            if (getStatisticViewPanel().getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
                setFilterName("filter.finalhand.");
                infoHands = new PieChartInfos(7,
                        getFilterName(), getFilterName(), FINALHANDS_RANKS);
            } else {
                setFilterName("filter.finalhand.plo.");
                infoHands = new PieChartInfos(7,
                        getFilterName(), getFilterName(), FINALHANDS_PLO_RANKS);
            }

            // Ids are read in this fixed order; an id with no recorded count produces no slice.
            final int[] hand_ranks = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
                    14, 15, 16, FilterVariables.StartingHandRank.UNKWOWN_FOLD
                            .getId(), 1 };
            for (final int hand : hand_ranks) {
                final int nbTimesCurrent = getValueOfFilter(hand);
                if (nbTimesCurrent > 0) {
                    infoHands.getRepartitions().put(hand, nbTimesCurrent);
                    final float percent = nbTimesCurrent * 100
                            / this.nbTimesGlobal;
                    infoHands.getIntValues().put(hand, SelnolinUtils.get0Float(percent));
                    infoHands.getValues().put(hand, percent);
                    infoHands.getPossibles().put(hand, this.nbTimesGlobal);
                    infoHands.getTimes().put(hand, nbTimesCurrent);
                }
            }
            getPieChartPanel().setPieChartInfos(infoHands);
            getPieChartPanel().reloadData();
        }
    }

    /**
     * <p>
     * Create bet amounts pie chart
     */
    private void createSituationsAmountsBet() {
        // These five amount ids are handed to PieChartInfos, while counts are read for every
        // Amount that getAmounts returns.
        final int[] ranks = { Amount.AMOUNT1.getId(), Amount.AMOUNT2.getId(),
                Amount.AMOUNT3.getId(), Amount.AMOUNT4.getId(),
                Amount.AMOUNT5.getId() };
        // Uses the prefix reloadData set just before calling this method, which differs between
        // preflop and postflop types.
        final PieChartInfos infoHands = new PieChartInfos(
                16, getFilterName(), getFilterName(),
                ranks);
        for (final Amount amount : Amount.getAmounts()) {
            final int nbTimesCurrent = getValueOfFilter(amount.getId());
            if (nbTimesCurrent > 0) {
                infoHands.getRepartitions().put(amount.getId(), nbTimesCurrent);
                // Same truncated integer percent: 1 of 3 bets gives 100 / 3 = 33.
                final float percent = nbTimesCurrent * 100 / this.nbTimesGlobal;
                infoHands.getIntValues()
                        .put(amount.getId(), SelnolinUtils.get0Float(percent));
                infoHands.getValues().put(amount.getId(), percent);
                infoHands.getPossibles().put(amount.getId(), this.nbTimesGlobal);
                infoHands.getTimes().put(amount.getId(), nbTimesCurrent);
            }
        }
        getPieChartPanel().setPieChartInfos(infoHands);
        getPieChartPanel().reloadData();
    }

    /**
     * Reload Data according to filterType
     */
    private void reloadData() {
        // Each branch also sets the checkbox visibility: only hand-based charts offer a details
        // mode, so amount charts hide it.
        switch (getFilterType()) {
        // Starting hands
        case STATS_BY_HAND:
            this.detailsCheckBox.setVisible(true);
            createSituationsHands();
            break;
        case STATS_BY_FLOP_HAND:
        case STATS_BY_TURN_HAND:
        case STATS_BY_FINAL_HAND:
            this.detailsCheckBox.setVisible(true);
            createSituationsFinalHands();
            break;
        // Amount branches set the label prefix before building because createSituationsAmountsBet
        // reads it when it creates its infos.
        case STATS_BY_AMOUNT_PREFLOP_1:
            this.detailsCheckBox.setVisible(false);
            setFilterName("statistics.charts.by_amount_preflop.");
            createSituationsAmountsBet();
            break;
        case STATS_BY_AMOUNT_PREFLOP_2:
        case STATS_BY_AMOUNT_PREFLOP_3:
            this.detailsCheckBox.setVisible(false);
            setFilterName("statistics.charts.by_amount_preflop2.");
            createSituationsAmountsBet();
            break;
        case STATS_BY_AMOUNT_FLOP_1:
        case STATS_BY_AMOUNT_FLOP_2:
        case STATS_BY_AMOUNT_FLOP_3:
        case STATS_BY_AMOUNT_TURN_1:
        case STATS_BY_AMOUNT_TURN_2:
        case STATS_BY_AMOUNT_TURN_3:
        case STATS_BY_AMOUNT_RIVER_1:
        case STATS_BY_AMOUNT_RIVER_2:
        case STATS_BY_AMOUNT_RIVER_3:
            this.detailsCheckBox.setVisible(false);
            setFilterName("statistics.charts.by_amount_postflop.");
            createSituationsAmountsBet();
            break;
        // Unlisted detail types only log a warning and build no new chart.
        default:
            // Cases not handled
            SelnolinUtils.error("WARNING : unknown repartition = " + getFilterType().name());
            break;
        }
    }

    /**
     * Two-pixel default stroke, readable and replaceable through the accessors below.
     */
    Stroke drawingStroke = new BasicStroke(2f);

    public Stroke getDrawingStroke() {
        return this.drawingStroke;
    }

    public void setDrawingStroke(final Stroke drawingStroke) {
        this.drawingStroke = drawingStroke;
    }

    /**
     * @return the filterType
     */
    public StatisticDetailType getFilterType() {
        return this.filterType;
    }

    /**
     * @return the filterName
     */
    public String getFilterName() {
        return this.filterName;
    }

    /**
     * @param filterName
     *            the filterName to set
     */
    public void setFilterName(final String filterName) {
        this.filterName = filterName;
    }
}
