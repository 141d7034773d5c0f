/*
 * Draws a running-total line chart of several result stats for the module's current filter. It
 * also shows an HTML breakdown of the hovered point in a side label, and a group-by dropdown.
 * reloadData bumps a generation counter, shows the wait card and fetches an EvolutionResult on a
 * background thread, from the session service on tab 2 and the hand service otherwise; a fetch
 * that a newer reload has overtaken is dropped. On the event thread it rebuilds checkboxes, legend
 * items, one chart model per stat, padded axes and fresh mouse listeners. Checkbox and group-by
 * choices are written into the module's navigation node, which is then handed back to the main
 * panel as the current node.
 */
package com.selnolin.gui.statistic;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.Highlightable;
import com.jidesoft.chart.render.DefaultBarRenderer;
import com.jidesoft.chart.render.DefaultLineRenderer;
import com.jidesoft.chart.render.DefaultPointRenderer;
import com.jidesoft.chart.render.SmoothLineRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.Positionable;
import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.WaitPanel;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XRadioButtonMenuItem;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.replayer.ReplayerVariables;
import com.selnolin.gui.replayer.model.ReplayHandList;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.LogPokerHand;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimpleHandEvolutionTooltip;
import com.selnolin.x3.common.poker.SimpleHandSummary;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.EvolutionResult;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.HorizontalLayout;

/**
 * Passes 3 to the SubModule constructor. Unqualified constants and colours used below, such as
 * INDEX_RESULTS_SESSIONS_RAKE_CG, handButtonsColor and greyColor, are not declared in this class
 * and come from the implemented interfaces or the superclass.
 */
public class EvolutionPanel extends SubModule<TableContent> implements ResultsVariables, ReplayerVariables {

    private final static boolean ANIMATION = true;
    private final static boolean SHADOW = true;

    /**
     * Overwritten at the start of every reloadData from the "graphs.smooth" property, which
     * defaults to true, so the false here only holds until the first reload. It picks a
     * SmoothLineRenderer over a DefaultLineRenderer when the chart is rebuilt.
     */
    private boolean SMOOTH = false;

    /**
     * Generation counter. Each reloadData increments it, and the background thread compares the
     * value it captured with the current one once its fetch returns, so only the latest reload's
     * result reaches the chart.
     */
    int reloadIndex = 0;

    private boolean loading = false;

    /**
     * Result of the most recent reload that was not overtaken; null until then. Its id lists are
     * indexed by chart point index minus one, because point 0 is the artificial origin added in
     * reloadData.
     */
    private EvolutionResult evolutionResult = null;

    /**
     * Switches between the two cards of globalCenterPanel: first() shows the chart card and last()
     * shows the wait card, which relies on the order in which the constructor adds them.
     */
    private final CardLayout globalCardLayout = new CardLayout();

    private final JPanel globalCenterPanel = new JPanel(globalCardLayout);

    /**
     * Right-hand panel. The motion listener fills it with an HTML table for the hovered point, and
     * emptyDetails resets it to a centred placeholder message.
     */
    private final javax.swing.JLabel detailsLabel = new javax.swing.JLabel();

    private final JPanel graphGlobalPanel = new javax.swing.JPanel(new BorderLayout(0, 0));
    /**
     * Holds only the chart. Each reload empties it and adds the rebuilt chart back once the models
     * and axes are in place.
     */
    private final JPanel wholePanel = new javax.swing.JPanel(new BorderLayout(15, 5));

    protected Chart evolutionChart;
    /**
     * One renderer shared by every Chart that createCharts builds. reloadData switches its
     * always-show-outlines flag per model by point count, so the model processed last decides the
     * final setting.
     */
    protected final DefaultPointRenderer pointRenderer = new DefaultPointRenderer();

    /**
     * One box per stat, in the order of currentResultsStats. Index i therefore matches
     * showResults[i], legend item i and column i of each dataValues row.
     */
    List<JHandCheckBox> checkBoxes = new ArrayList<>();

    /**
     * Maps a stat index to the text of its final running total with the unit suffix appended. It
     * is cleared and refilled during every reload.
     */
    Hashtable<Integer, String> values = new Hashtable<Integer, String>();
    /**
     * Visibility flag per stat index, copied from the checkboxes during each reload and read by
     * the model filling and the hover code. It has eight slots, indexed like checkBoxes.
     */
    final boolean[] showResults = new boolean[8];

    NumericAxis yRightAxis = null;

    protected final JPanel bottomPanel;

    protected final JPanel groupingPanel;

    /**
     * Its popup menu is emptied and rebuilt each time the button fires an action (see
     * initGroupByDropdown), so the options listed always follow the current tab.
     */
    protected final XHandDropDownButton groupByDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();

    /**
     * Formats a hand's start date in the hand tooltip header as two-digit day/month/year followed
     * by hours and minutes.
     */
    protected static SimpleDateFormat dfMin = new SimpleDateFormat("dd/MM/yy HH:mm");

    protected boolean modeSmall = false;

    /**
     * Order matters here: defaultGroupBy is stored before anything reads it, the dropdown listener
     * and the chart are created before the panels that hold them, and legendsPanel exists before
     * either layout branch puts it into bottomPanel.
     */
    public EvolutionPanel(Module module, int defaultGroupBy, boolean modeSmall) {
        super(module, 3);

        this.modeSmall = modeSmall;

        this.defaultGroupBy = defaultGroupBy;

        initGroupByDropdown();

        // Points get a 1 px outline in the panel's background colour, shown even when not
        // highlighted.
        pointRenderer.setOutlineColor(getBackground());
        pointRenderer.setAlwaysShowOutlines(true);
        pointRenderer.setOutlineWidth(1);

        createCharts();

        wholePanel.setOpaque(true);

        graphGlobalPanel.add(wholePanel, BorderLayout.CENTER);

        final JPanel centerPanel = new javax.swing.JPanel(new BorderLayout(0, 0));

        centerPanel.setOpaque(true);
        centerPanel.setBorder(new EmptyBorder(0, 15, 15, 15));
        centerPanel.add(graphGlobalPanel, BorderLayout.CENTER);

        // The data card is added first and the wait card last, which is what
        // globalCardLayout.first() and last() in reloadData depend on.
        globalCenterPanel.add(centerPanel, "DATA");
        final WaitPanel wait = new WaitPanel();
        globalCenterPanel.add(wait, "WAIT");

        legendsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 0));

        add(globalCenterPanel, BorderLayout.CENTER);

        detailsLabel.setPreferredSize(new java.awt.Dimension(250, 200));

        detailsLabel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        // Start with the placeholder text until the mouse moves over a point.
        emptyDetails();

        add(detailsLabel, BorderLayout.EAST);

        // In small mode the group-by control sits at the bottom right next to the legends.
        // Otherwise it is centred in a strip at the top and the legends fill the bottom strip.
        if (modeSmall) {
            groupingPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            groupingPanel.setOpaque(false);

            bottomPanel = new JPanel(new BorderLayout(0, 0));
            bottomPanel.setOpaque(true);

            bottomPanel.setBackground(handButtonsColor);

            bottomPanel.setBorder(new EmptyBorder(6, 0, 6, 0));

            bottomPanel.add(legendsPanel, BorderLayout.WEST);

            bottomPanel.add(groupingPanel, BorderLayout.EAST);

            add(bottomPanel, BorderLayout.SOUTH);

            // Label text is the localized "pagingtable.toolbar.group_by" message padded with
            // spaces and followed by a colon.
            groupingPanel.add(new JLabel("  " + I18NManager.getMessage("pagingtable.toolbar.group_by") + " : "));
            groupingPanel.add(groupByDropDown.getComponent());

        } else {

            groupingPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            groupingPanel.setOpaque(true);

            final JLabel groupingLabel = new JLabel("  " + I18NManager.getMessage("pagingtable.toolbar.group_by") + " : ");
            groupingLabel.setHorizontalAlignment(JLabel.CENTER);
            groupingPanel.add(groupingLabel);
            groupingPanel.add(groupByDropDown.getComponent());

            add(groupingPanel, BorderLayout.NORTH);

            bottomPanel = new JPanel(new BorderLayout(0, 0));
            bottomPanel.setOpaque(true);

            bottomPanel.setBackground(handButtonsColor);

            bottomPanel.setBorder(new EmptyBorder(6, 0, 6, 0));

            bottomPanel.add(legendsPanel, BorderLayout.CENTER);

            add(bottomPanel, BorderLayout.SOUTH);

        }

        // Fixed size; the popup width is later taken from this button's actual width.
        groupByDropDown.setPreferredSize(new Dimension(125, 35));

    }

    @Override
    public JPanel getGroupingPanel() {
        return groupingPanel;
    }

    public JPanel getBottomPanel() {
        return bottomPanel;
    }

    /**
     * Registers one listener that rebuilds the popup every time it fires. Tab 2 offers unit 8 and
     * then units 3 to 7, tab 3 offers units 1 to 7, and any other tab offers only unit 1. The item
     * whose unit equals getSelectedGroupBy starts checked. Picking an item stores its unit, copies
     * it into the module's navigation node and makes that node current in the main panel.
     */
    public void initGroupByDropdown() {

        this.groupByDropDown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {

                // Clear the old items first; without this each opening would append another full
                // set.
                groupByDropDown.getPopupMenu().removeAll();

                // A fresh group per rebuild keeps the radio items of this popup mutually
                // exclusive.
                ButtonGroup buttonGroup = new ButtonGroup();

                if (getTab() == 2) {

                    int unit = 8;

                    // Label key is "x2.hands.results.unit2_type." plus the unit number, for
                    // example "x2.hands.results.unit2_type.8" for this first item.
                    JRadioButtonMenuItem b1 = new XRadioButtonMenuItem(I18NManager.getMessage("x2.hands.results.unit2_type." + unit), unit == getSelectedGroupBy());

                    b1.setFocusPainted(false);

                    b1.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {

                            setSelectedGroupBy(8);

                            getModule().getGlobalNavigationNode().setGroupBy(getSelectedGroupBy());

                            MainPanel.getMainPanel().setCurrentGlobalNavigationNode(getModule().getGlobalNavigationNode(), true, false);

                        }

                    });

                    groupByDropDown.getPopupMenu().add(b1);

                    buttonGroup.add(b1);

                    for (int i = 3; i <= 7; i++) {

                        // The listener cannot capture the changing loop variable, so each pass
                        // copies it into its own effectively final local.
                        int unit2 = i;

                        JRadioButtonMenuItem b2 = new XRadioButtonMenuItem(I18NManager.getMessage("x2.hands.results.unit2_type." + unit2), unit2 == getSelectedGroupBy());

                        b2.setFocusPainted(false);

                        b2.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent e) {

                                setSelectedGroupBy(unit2);

                                getModule().getGlobalNavigationNode().setGroupBy(getSelectedGroupBy());

                                MainPanel.getMainPanel().setCurrentGlobalNavigationNode(getModule().getGlobalNavigationNode(), true, false);

                            }

                        });

                        groupByDropDown.getPopupMenu().add(b2);

                        buttonGroup.add(b2);
                    }
                } else if (getTab() == 3) {

                    for (int i = 1; i <= 7; i++) {

                        // Same per-iteration copy, so each item's listener sets its own unit from
                        // 1 to 7.
                        int unit = i;

                        JRadioButtonMenuItem b1 = new XRadioButtonMenuItem(I18NManager.getMessage("x2.hands.results.unit2_type." + unit), unit == getSelectedGroupBy());

                        b1.setFocusPainted(false);

                        b1.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent e) {

                                setSelectedGroupBy(unit);

                                getModule().getGlobalNavigationNode().setGroupBy(getSelectedGroupBy());

                                MainPanel.getMainPanel().setCurrentGlobalNavigationNode(getModule().getGlobalNavigationNode(), true, false);

                            }

                        });

                        groupByDropDown.getPopupMenu().add(b1);

                        buttonGroup.add(b1);

                    }

                } else {

                    // Any tab other than 2 or 3 only gets unit 1.
                    int unit = 1;

                    JRadioButtonMenuItem b1 = new XRadioButtonMenuItem(I18NManager.getMessage("x2.hands.results.unit2_type." + unit), unit == getSelectedGroupBy());

                    b1.setFocusPainted(false);

                    b1.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {

                            setSelectedGroupBy(1);

                            getModule().getGlobalNavigationNode().setGroupBy(getSelectedGroupBy());

                            MainPanel.getMainPanel().setCurrentGlobalNavigationNode(getModule().getGlobalNavigationNode(), true, false);

                        }

                    });

                    groupByDropDown.getPopupMenu().add(b1);

                    buttonGroup.add(b1);

                }

                // Popup height is 25 px per item. For example, tab 3 has seven items, giving 175
                // px, and tab 2 has six, giving 150 px. Width matches the button's current width.
                groupByDropDown.getPopupMenu().setPreferredSize(new Dimension(groupByDropDown.getSize().width, groupByDropDown.getPopupMenu().getComponentCount() * 25));

            }

        });

    }

    /**
     * A ChartPoint that also carries a string fixed at construction and returned by
     * getSpecialString.
     */
    class SpecialPoint extends ChartPoint {

        private final String specialString;

        public SpecialPoint(final Positionable xpos, final double ypos, final String specialString) {
            super(xpos, ypos);
            this.specialString = specialString;
        }

        public String getSpecialString() {
            return this.specialString;
        }
    }

    /**
     * Assigns a brand-new Chart to evolutionChart rather than resetting the old one. reloadData
     * calls it again after clearing the previous chart, so every reload starts from these base
     * settings.
     */
    private void createCharts() {

        evolutionChart = new Chart();

        evolutionChart.setShadowVisible(true);

        evolutionChart.setBarRenderer(new DefaultBarRenderer());

        evolutionChart.setPanelBackground(getEvolutionChartPaint());
        // Alpha 0 makes the plot area fully transparent, so the dark grey panel paint shows
        // through behind the curves.
        evolutionChart.setChartBackground(new Color(0, 0, 0, 0));

        evolutionChart.setGridColor(new Color(61, 61, 61));
        evolutionChart.setVerticalGridLinesVisible(false);
        evolutionChart.setHorizontalGridLinesVisible(true);
        evolutionChart.setLabelColor(greyColor.brighter());

        evolutionChart.setBorder(new EmptyBorder(10, 5, 7, 5));

        evolutionChart.setAutoRanging(true);

        evolutionChart.setPointRenderer(pointRenderer);

        evolutionChart.setAnimateOnShow(true);
    }

    /**
     * Background paint for the chart panel, read each time createCharts runs.
     */
    public Paint getEvolutionChartPaint() {
        return new Color(42, 42, 42);
    }

    public Chart getEvolutionChart() {

        return evolutionChart;
    }

    public void setEvolutionChart(Chart evolutionChart) {
        this.evolutionChart = evolutionChart;
    }

    public int getReloadIndex() {
        return reloadIndex;
    }

    public void setReloadIndex(int reloadIndex) {
        this.reloadIndex = reloadIndex;
    }

    /**
     * Returns an empty list before any result has been accepted, so index lookups on it fail
     * instead of dereferencing null.
     */
    private List<Integer> getIds() {
        return evolutionResult != null ? evolutionResult.getIds() : new ArrayList<Integer>();
    }

    /**
     * Read alongside getIds at the same index to pick the player whose session or hand is fetched.
     */
    public List<Integer> getHeroIds() {
        return evolutionResult.getHeroIds();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Restores the centred placeholder text. It is called at each reload, when the mouse leaves
     * the chart, and when no point is under the cursor.
     */
    private void emptyDetails() {
        detailsLabel.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
        detailsLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        detailsLabel.setText(I18NManager.getMessage("x2.hands.results.details"));
    }

    /**
     * Replay list built after a reload on tab 3 with group-by 1. The click handler sets its
     * current hand index to the clicked point minus one and passes it to the replayer.
     */
    private ReplayHandList monitor = null;

    /**
     * The synchronized increment of the generation counter runs on the caller's thread. Fetching
     * runs on a new thread, and all Swing changes are queued to the event thread with invokeLater.
     */
    @Override
    public synchronized void reloadData() {

        this.setReloadIndex(getReloadIndex() + 1);

        // Clears any breakdown left from the previous data before the wait card appears.
        emptyDetails();

        SMOOTH = SelnolinApplication.getParametersService().getPropertyBoolean("graphs.smooth", true);

        // Shows the wait card, the last one added, while data loads.
        globalCardLayout.last(globalCenterPanel);

        new Thread("evolutionPanel") {
            @Override
            public void run() {
                // Captured right away, so that after the slow fetch the thread can tell whether
                // another reload has started.
                int reloadIndex2 = getReloadIndex();

                // With no pseudos configured the thread returns before any UI work, so nothing
                // later in this method runs for this reload.
                if (SelnolinApplication.getParametersService().getAllMyPseudos().size() == 0) {
                    return;
                }

                int selectedGroupBy2 = getSelectedGroupBy();

                final EvolutionResult rs;

                final int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();

                // Tab 2 fetches from the session service and every other tab from the hand
                // service, with the same module, filter node, player and group-by arguments.
                if (getTab() == 2) {
                    rs = SelnolinApplication.getSessionService().getEvolutionResult(getModuleInt(), getFilterNode(), playerId, selectedGroupBy2);
                } else {
                    rs = SelnolinApplication.getHandService().getEvolutionResult(getModuleInt(), getFilterNode(), playerId, selectedGroupBy2);
                }

                // a newer reload has been started meanwhile
                if (reloadIndex2 != getReloadIndex()) {
                    return;
                }

                evolutionResult = rs;

                // The result carries its own group-by, which may differ from the one requested. It
                // replaces the panel's selection and is the one used for the dropdown label.
                selectedGroupBy2 = rs.getSelectedGroupBy();

                setSelectedGroupBy(selectedGroupBy2);
                final int groupBy = selectedGroupBy2;

                // Everything below touches Swing components, so it runs later on the event
                // dispatch thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        groupByDropDown.setText(I18NManager.getMessage("x2.hands.results.unit2_type." + groupBy));

                        final List<ResultsStat> currentResultsStats = rs.getCurrentResultsStats();

                        checkBoxes.clear();

                        for (int i = 0; i < currentResultsStats.size(); i++) {

                            final int currentStat = i;

                            // A box starts from the option stored for the stat id, falling back to
                            // the stat's own default when no option is stored.
                            final JHandCheckBox checkBox = new JHandCheckBox("", getSelectedOption(currentResultsStats.get(i).getId(), currentResultsStats.get(i).isDefaultValue()));

                            // On each toggle: if every box is now off, this one is switched back
                            // on so at least one curve stays visible. All boxes are disabled until
                            // the reload finishes, the option for this stat id is stored, and the
                            // updated options are pushed into the navigation node, which becomes
                            // current again.
                            final ActionListener actionListener = new ActionListener() {

                                @Override
                                public void actionPerformed(ActionEvent e) {

                                    boolean noOneIsSelected = true;

                                    for (JHandCheckBox cb : checkBoxes) {

                                        if (cb.isSelected()) {
                                            noOneIsSelected = false;
                                            break;
                                        }
                                    }

                                    for (JHandCheckBox cb : checkBoxes) {
                                        cb.setEnabled(false);
                                    }

                                    if (noOneIsSelected) {
                                        checkBox.setSelected(true);
                                    }

                                    setSelectedOption(currentResultsStats.get(currentStat).getId(), checkBox.isSelected());

                                    getModule().getGlobalNavigationNode().setOptions(getSelectedOptions());
                                    MainPanel.getMainPanel().setCurrentGlobalNavigationNode(getModule().getGlobalNavigationNode(), true, false);

                                }
                            };

                            checkBox.addActionListener(actionListener);
                            // Boxes start disabled and are only enabled by the last invokeLater of
                            // the reload.
                            checkBox.setEnabled(false);

                            checkBoxes.add(checkBox);

                        }

                        groupByDropDown.setText(I18NManager.getMessage("x2.hands.results.unit2_type." + groupBy));

                        legendsPanel.removeAll();
                        legendsPanel.setOpaque(false);

                        legendLabel.setHorizontalAlignment(JLabel.CENTER);

                        for (int i = 0; i < currentResultsStats.size(); i++) {

                            ResultsStat resultStat = currentResultsStats.get(i);

                            final LegendItem item = new LegendItem(resultStat.getId(), "", resultStat.getColor());

                            item.getValueLabel().setVisible(false);
                            final int currentId = i;
                            // Clicking a legend item flips the matching checkbox and calls its
                            // first action listener directly with a null event. That listener
                            // never reads the event, so it behaves like a click on the box.
                            item.addMouseListener(new MouseAdapter() {
                                @Override
                                public void mouseClicked(MouseEvent arg0) {

                                    checkBoxes.get(currentId).setSelected(!checkBoxes.get(currentId).isSelected());

                                    checkBoxes.get(currentId).getActionListeners()[0].actionPerformed(null);
                                }

                            });

                            final JPanel panel = new JPanel(new HorizontalLayout(0));
                            panel.setOpaque(false);
                            panel.add(checkBoxes.get(currentId));
                            panel.add(item);

                            legendsPanel.add(panel);
                        }

                        // Row h of dataValues holds one value per stat for key h. nbHandsList
                        // holds the element count for the same key.
                        final List<Float[]> dataValues = rs.getValues();

                        final List<String> keys = rs.getKeys();

                        final List<Integer> nbHandsList = rs.getNbList();

                        groupByDropDown.setText(I18NManager.getMessage("x2.hands.results.unit2_type." + groupBy));

                        // The old chart's highlights, models and drawables are cleared before
                        // createCharts replaces the field with a new Chart.
                        EvolutionPanel.this.evolutionChart.clearHighlights();

                        EvolutionPanel.this.evolutionChart.removeModels();

                        EvolutionPanel.this.evolutionChart.removeDrawables();

                        createCharts();

                        // Categories are added in key order, so the x axis follows the order of
                        // keys from the result.
                        final CategoryRange<String> stringRange = new CategoryRange<>();
                        final CategoryAxis<String> stringAxis = new CategoryAxis<>(stringRange);

                        evolutionChart.setXAxis(stringAxis);

                        if (SMOOTH) {
                            SmoothLineRenderer lineRenderer = new SmoothLineRenderer(evolutionChart);
                            lineRenderer.setSmoothness(0.7);
                            evolutionChart.setLineRenderer(lineRenderer);
                        } else {
                            DefaultLineRenderer lineRenderer = new DefaultLineRenderer(evolutionChart);
                            evolutionChart.setLineRenderer(lineRenderer);
                        }

                        // Lazy rendering starts above 500 points.
                        evolutionChart.setLazyRenderingThreshold(500);

                        // Both maps are keyed by stat id, not by index, so lookups go through
                        // currentResultsStats.get(i).getId().
                        final HashMap<Integer, DefaultChartModel> models = new HashMap<>();
                        final HashMap<Integer, Highlight> highlights = new HashMap<Integer, Highlight>();

                        for (int i = 0; i < currentResultsStats.size(); i++) {

                            ResultsStat stat = currentResultsStats.get(i);

                            final DefaultChartModel model = new DefaultChartModel();

                            models.put(stat.getId(), model);

                        }

                        // Sum of nbHandsList over every key processed without error; it feeds
                        // updateNbElements and the click-size limit.
                        int nbElementsReloaded = 0;

                        // netGains holds the running total per stat and points holds a copy for
                        // the current key. Because they are never reset between keys, each curve
                        // is cumulative.
                        float netGains[] = new float[currentResultsStats.size()];
                        float points[] = new float[currentResultsStats.size()];

                        // Starting both at 0 keeps zero inside the axis range even when every
                        // total is positive or every one is negative.
                        float min = 0, max = 0;

                        // With no keys the chart is shown straight away with a count of 0, but the
                        // rest of the rebuild still runs.
                        if (keys.size() == 0) {
                            EvolutionPanel.this.wholePanel.add(EvolutionPanel.this.evolutionChart, BorderLayout.CENTER);
                            EvolutionPanel.this.updateNbElements(0);
                            EvolutionPanel.this.globalCardLayout.first(EvolutionPanel.this.globalCenterPanel);
                        }

                        // Resyncs each box with the stored option, then copies its state into
                        // showResults for the model filling and hover code.
                        for (int i = 0; i < currentResultsStats.size(); i++) {

                            EvolutionPanel.this.checkBoxes.get(i).setSelected(getSelectedOption(currentResultsStats.get(i).getId(), currentResultsStats.get(i).isDefaultValue()));

                            EvolutionPanel.this.showResults[i] = EvolutionPanel.this.checkBoxes.get(i).isSelected();
                        }

                        // Every visible curve starts at an origin category "0" with value 0. As a
                        // result, chart point k greater than 0 matches key k minus 1, which is why
                        // the mouse handlers subtract one.
                        Category<String> c0 = new Category<>("0");

                        stringRange.add(c0);

                        for (int i = 0; i < currentResultsStats.size(); i++) {
                            if (showResults[i]) {

                                models.get(currentResultsStats.get(i).getId()).addPoint(c0, 0);

                            }
                        }

                        int nb = 0;
                        int nbErrors = 0;

                        // Worked example with two stats and rows [2, -1] and [3, 4]: after the
                        // first key the points are 2 and -1, after the second they are 5 and 3, so
                        // min ends at -1 and max at 5.
                        for (int h = 0; h < keys.size(); h++) {

                            String key = keys.get(h);

                            nb++;

                            try {

                                // A key that throws is counted, printed with its position and
                                // error count, and skipped; the loop carries on with the next key.
                                nbElementsReloaded += nbHandsList.get(h);

                                for (int i = 0; i < currentResultsStats.size(); i++) {
                                    netGains[i] += dataValues.get(h)[i];
                                }
                                for (int i = 0; i < currentResultsStats.size(); i++) {
                                    points[i] = netGains[i];
                                }

                                Category<String> category = new Category<>(key);

                                stringRange.add(category);

                                // Points are only added when the category received a range after
                                // being added to stringRange.
                                if (category.getRange() != null) {
                                    for (int i = 0; i < currentResultsStats.size(); i++) {
                                        if (showResults[i]) {

                                            models.get(currentResultsStats.get(i).getId()).addPoint(category, points[i]);

                                        }
                                    }
                                }
                                // Only visible stats widen min and max, so hidden curves do not
                                // stretch the axis.
                                for (int i = 0; i < currentResultsStats.size(); i++) {
                                    if (showResults[i]) {
                                        float point = points[i];
                                        if (point > max) {
                                            max = point;
                                        }
                                        if (point < min) {
                                            min = point;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                nbErrors++;
                                e.printStackTrace();
                                System.err.println("key:" + key + ", nb=" + nb + ", errors=" + nbErrors + ", error=" + e.getMessage());
                            }
                        }

                        EvolutionPanel.this.updateNbElements(nbElementsReloaded);

                        try {

                            EvolutionPanel.this.values.clear();

                            // Takes the final totals into min and max again, and records each
                            // stat's total text with its unit, visible or not.
                            for (int i = 0; i < currentResultsStats.size(); i++) {

                                if (EvolutionPanel.this.showResults[i]) {
                                    float point = points[i];
                                    if (point > max) {
                                        max = point;
                                    }
                                    if (point < min) {
                                        min = point;
                                    }
                                }
                                EvolutionPanel.this.values.put(i, SelnolinUtils.getDecimalFloat(points[i]) + getMoneyModeString());
                            }

                            // Empties the holder so the chart is added exactly once at the end of
                            // the rebuild.
                            EvolutionPanel.this.wholePanel.removeAll();
                            EvolutionPanel.this.wholePanel.doLayout();
                            EvolutionPanel.this.wholePanel.revalidate();
                            EvolutionPanel.this.wholePanel.repaint();

                            // The range is padded by 10 percent on both sides. For min -1 and max
                            // 5 the axis runs from -1.1 to 5.5; when every total is 0 the range is
                            // 0 to 0.
                            NumericAxis yAxis = new NumericAxis(min * 1.1, max * 1.1);

                            yAxis.setPlacement(AxisPlacement
                                    .LEADING);

                            // Builds "###,###,###,###,###,###.##": grouped integer part and at
                            // most two decimals. The sign and unit are then set as prefix and
                            // suffix, so 12.5 in bb mode shows as "+12.5 bb".
                            String strFormat = ("###,###,###,###,###,###");
                            int nbDecimals = 2;
                            if (nbDecimals > 0) {
                                strFormat += ".";
                                for (int j = 0; j < nbDecimals; j++) {
                                    strFormat += "#";
                                }
                            }
                            DecimalFormat format = new DecimalFormat(strFormat);

                            format.setNegativePrefix("-");
                            format.setNegativeSuffix("" + getMoneyModeString());

                            format.setPositivePrefix("+");
                            format.setPositiveSuffix("" + getMoneyModeString());

                            yAxis.setNumberFormat(format);
                            evolutionChart.setYAxis(yAxis);

                            // A second axis with the same range and format mirrors the left one on
                            // the trailing side.
                            NumericAxis yRightAxis = new NumericAxis(min * 1.1, max * 1.1);

                            yRightAxis.setPlacement(AxisPlacement
                                    .TRAILING);

                            yRightAxis.setNumberFormat(format);

                            evolutionChart.addYAxis(yRightAxis);

                        } catch (Exception e) {
                            SelnolinUtils.error(e.getMessage(), e);
                        }

                        // Clears models once more so that the loop below is the only source of
                        // curves.
                        EvolutionPanel.this.evolutionChart.removeModels();

                        // Models are added from the last stat back to the first.
                        for (int i = currentResultsStats.size() - 1; i >= 0; i--) {

                            final ResultsStat resultsStat = currentResultsStats.get(i);

                            final DefaultChartModel currentModel = models.get(resultsStat.getId());

                            ChartStyle modelStyle = new ChartStyle(resultsStat.getColor(), false, true);


                            modelStyle.setPointsVisible(true);
                            modelStyle.setLineWidth(1);
                            // Area under each curve fades from the stat's fill colour at y 0 to
                            // its end colour at y 250 px.
                            modelStyle.setLineFill(new LinearGradientPaint(0, 0, 0, 250, new float[]{0, 1}, new Color[]{resultsStat.getFillColor(), resultsStat.getFillEndColor()}));

                            // Style for highlighted points: same colour and fill, with 14 px
                            // points.
                            final ChartStyle selectionStyle = new ChartStyle(resultsStat.getColor(), false, true);

                            selectionStyle.setPointsVisible(true);
                            selectionStyle.setLineWidth(modelStyle.getLineWidth());
                            selectionStyle.setLineFill(modelStyle.getLineFill());
                            selectionStyle.setPointSize(14);

                            // Highlights are only registered when there are at most 100 rows. With
                            // more, highlights has no entry for the id and hovering sets a null
                            // highlight.
                            if (dataValues.size() <= 100) {
                                final Highlight selectionHighlight = new Highlight("" + resultsStat.getId());

                                EvolutionPanel.this.evolutionChart.setHighlightStyle(selectionHighlight, selectionStyle);
                                highlights.put(resultsStat.getId(), selectionHighlight);
                            }
                            try {
                                EvolutionPanel.this.evolutionChart.addModel(currentModel, modelStyle);

                            } catch (Exception e) {

                                SelnolinUtils.error(e.getMessage(), e);
                                SelnolinUtils.error("ERROR ON MODEL OF " + resultsStat.getId());
                            }

                            // Models with fewer than 50 points show 10 px points with shadows.
                            // Larger ones hide points and shadows and switch off the shared
                            // renderer's outlines.
                            if (currentModel.getPointCount() < 50) {
                                EvolutionPanel.this.evolutionChart.setShadowVisible(currentModel, true);
                                modelStyle.setPointSize(10);
                                EvolutionPanel.this.pointRenderer.setAlwaysShowOutlines(true);
                            } else {
                                modelStyle.setPointsVisible(false);
                                EvolutionPanel.this.evolutionChart.setShadowVisible(currentModel, false);
                                modelStyle.setPointSize(0);
                                EvolutionPanel.this.pointRenderer.setAlwaysShowOutlines(false);
                            }

                        }

                        // The chart is new, but every mouse and motion listener it carries is
                        // removed anyway, including any the chart registered itself, so only the
                        // two added below remain.
                        for (MouseMotionListener ml : EvolutionPanel.this.evolutionChart.getMouseMotionListeners()) {
                            EvolutionPanel.this.evolutionChart.removeMouseMotionListener(ml);
                        }
                        for (MouseListener ml : EvolutionPanel.this.evolutionChart.getMouseListeners()) {
                            EvolutionPanel.this.evolutionChart.removeMouseListener(ml);
                        }

                        // Final copy so the click listener can capture the element count.
                        final int nbElements = nbElementsReloaded;
                        MouseListener li = new MouseAdapter() {
                            @Override
                            public void mouseClicked(final MouseEvent evt) {

                                final Point p = evt.getPoint();

                                // Clicks do nothing when the data covers more than 1000 elements.
                                if (nbElements <= 1000) {

                                    // Index of the nearest point on the nearest model. Index 0 is
                                    // the origin, so only positive indices map to ids.
                                    final int nearestPoint = EvolutionPanel.this.evolutionChart.nearestPoint(p, EvolutionPanel.this.evolutionChart.nearestModel(p)).getIndex();

                                    if (nearestPoint > 0) {
                                        // Tab 2 with group-by 8 puts one session per point: id k
                                        // minus 1 and its hero id load the session, which is
                                        // opened in a session window.
                                        if (EvolutionPanel.this.getTab() == 2 && EvolutionPanel.this.getSelectedGroupBy() == 8) {

                                            final int sessionId = EvolutionPanel.this.getIds().get(nearestPoint - 1);
                                            final int playerId = EvolutionPanel.this.getHeroIds().get(nearestPoint - 1);
                                            PokerSession session = SelnolinApplication.getSessionService().getSession(sessionId, playerId, EvolutionPanel.this.getModuleInt());

                                            SelnolinApplication.getWindow().openSession(session, SelnolinApplication.getParametersService().getGlobalPlayerId(), SelnolinApplication.getWindow(), 6);

                                        } else if (EvolutionPanel.this.getTab() == 3 && EvolutionPanel.this.getSelectedGroupBy() == 1) {

                                            // Tab 3 with group-by 1 puts one hand per point: the
                                            // hand summary is fetched and the replay list,
                                            // positioned on that hand, goes to the replayer.
                                            final int handId = EvolutionPanel.this.getIds().get(nearestPoint - 1);
                                            SimpleHandSummary handSummary = SelnolinApplication.getHandService().getSimpleHandSummary(handId, EvolutionPanel.this.getModuleInt(), true);

                                            monitor.setCurrentHandIndex(nearestPoint - 1);

                                            handSummary.setMonitor(monitor);

                                            MainPanel.replay(handSummary.getMonitor());
                                        }
                                    }
                                }

                            }

                            @Override
                            public void mouseExited(final MouseEvent evt) {

                                // Leaving the chart clears the breakdown.
                                EvolutionPanel.this.emptyDetails();

                            }

                        };

                        EvolutionPanel.this.evolutionChart.addMouseListener(li);

                        // Tracks the point highlighted in each visible model, keyed by stat id, so
                        // the next move can clear those highlights first.
                        MouseMotionListener ml = new MouseMotionListener() {

                            private final HashMap<Integer, Chartable> selectedModelsPoints = new HashMap<>();

                            @Override
                            public void mouseDragged(MouseEvent e) {

                            }

                            @Override
                            public void mouseMoved(final MouseEvent evt) {

                                try {
                                    final Point p = evt.getPoint();

                                    int i = -1;

                                    // Clears the highlights left from the previous move before
                                    // finding a new point.
                                    for (int j = 0; j < currentResultsStats.size(); j++) {
                                        if (showResults[j]) {

                                            int id = currentResultsStats.get(j).getId();
                                            Chartable prev = selectedModelsPoints.get(id);
                                            if (prev != null) {
                                                Highlightable h = (Highlightable) prev;
                                                h.setHighlight(null);
                                            }
                                        }
                                    }

                                    selectedModelsPoints.clear();

                                    // Tries the nearest model first. If that gives -1, each
                                    // visible model is tried in stat order and the first one that
                                    // returns a selection supplies the index.
                                    i = EvolutionPanel.this.evolutionChart.nearestPoint(p, EvolutionPanel.this.evolutionChart.nearestModel(p)).getIndex();

                                    if (i == -1) { //NO SUITABLE POINT FOUND
                                        for (int k = 0; k < currentResultsStats.size(); k++) {
                                            if (showResults[k]) {
                                                int id = currentResultsStats.get(k).getId();
                                                final DefaultChartModel currentModel = models.get(id);
                                                PointSelection pp = EvolutionPanel.this.evolutionChart.nearestPoint(p, currentModel);
                                                if (pp != null && i == -1) {
                                                    i = EvolutionPanel.this.evolutionChart.nearestPoint(p, currentModel).getIndex();
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // Highlights the same index in every visible model, so all
                                    // curves mark the same key, and remembers each point for the
                                    // next clear and for the summary.
                                    for (int k = 0; k < currentResultsStats.size(); k++) {
                                        if (showResults[k]) {
                                            int id = currentResultsStats.get(k).getId();
                                            final DefaultChartModel currentModel = models.get(id);

                                            Chartable s = currentModel.getPoint(i);
                                            if (s != null) {
                                                Highlightable h = (Highlightable) s;
                                                h.setHighlight(highlights.get(id));
                                            }

                                            selectedModelsPoints.put(id, s);
                                        }
                                    }

                                    // Builds an HTML table: a per-row section that depends on tab
                                    // and group-by, followed by a summary of cumulative values.
                                    if (i >= 0) {
                                        String value = "<html><table>";

                                       if (EvolutionPanel.this.getTab() == 2 && EvolutionPanel.this.getSelectedGroupBy() == 8) {

                                    // The origin point and id lists larger than 1000 get no
                                    // per-session section.
                                    if (i <= 0 || EvolutionPanel.this.getIds().size() > 1000) {

                                    } else {
                                        final int sessionId = EvolutionPanel.this.getIds().get(i - 1);
                                        final int playerId = EvolutionPanel.this.getHeroIds().get(i - 1);
                                        PokerSession session = SelnolinApplication.getSessionService().getSession(sessionId, playerId, EvolutionPanel.this.getModuleInt());

                                        // Session type 2 shows the session name with its blinds,
                                        // taking the small blind as half the stored big blind; a
                                        // big blind of 0.50 gives 0.25/0.5. Each visible stat then
                                        // gets a row.
                                        if (session.getSessionType() == 2) {

                                            value += "<tr><td colspan=2 bgcolor=\"#000000\">" + session.getName() + " - " + SelnolinUtils.getDecimalFloat(session.getBbCashGame() / 2.0F, 2) + "" + "/" + "" + SelnolinUtils.getDecimalFloat(session.getBbCashGame(), 2) + " " + getMoneyModeString() + "</td></tr>";

                                            for (int i2 = 0; i2 < currentResultsStats.size(); i2++) {

                                                ResultsStat resultStat = currentResultsStats.get(i2);

                                                if (showResults[i2]) {

                                                    int id = resultStat.getId();

                                                    String result = I18NManager.getMessage("x2.hands.results.stat." + id) + " : ";

                                                    String r = "";

                                                    // Stat ids not listed leave r empty, so their row
                                                    // shows only the unit.
                                                    switch (id) {
                                                        case INDEX_RESULTS_SESSIONS_NET_CASHGAME:
                                                            r = SelnolinUtils.getSignedDecimalFloat(session.getHero().getNetGain(session), 2);
                                                            break;
                                                        case INDEX_RESULTS_SESSIONS_NET_EV:
                                                            r = SelnolinUtils.getSignedDecimalFloat(session.getHero().getNetChipsEV(), 2);
                                                            break;
                                                        case INDEX_RESULTS_SESSIONS_NET_VSHERO:
                                                            r = SelnolinUtils.getSignedDecimalFloat(session.getHero().getNetChipsVsHero(), 2);
                                                            break;
                                                        case INDEX_RESULTS_SESSIONS_RAKE_CG:
                                                        case INDEX_RESULTS_SESSIONS_RAKE_MTT:
                                                            r = SelnolinUtils.getDecimalFloat(session.getRake(), 2);
                                                            break;

                                                    }

                                                    final String result2 = r + " " + getMoneyModeString() + "";
                                                    value += "<tr><td nowrap width=150>" + result + "</td><td nowrap width=100%>" + result2 + "</td></tr>";

                                                }
                                            }
                                        } else {
                                            // Other session types show only the name as the
                                            // header.
                                            value += "<tr><td colspan=2 bgcolor=\"#000000\">" + session.getName() + "</td></tr>";
                                            for (int i2 = 0; i2 < currentResultsStats.size(); i2++) {

                                                ResultsStat resultStat = currentResultsStats.get(i2);

                                                if (showResults[i2]) {

                                                    int id = resultStat.getId();

                                                    String result = I18NManager.getMessage("x2.hands.results.stat." + id) + " : ";

                                                    String r = "";

                                                    switch (id) {
                                                        case INDEX_RESULTS_SESSIONS_RAKE_CG:
                                                            r = SelnolinUtils.getDecimalFloat(session.getRake(), 2);
                                                            break;
                                                        case INDEX_RESULTS_SESSIONS_GAIN:
                                                            // Value taken from column 2 of the hovered row;
                                                            // column 0 is used for the net tournament line
                                                            // below.
                                                            r = SelnolinUtils.getDecimalFloat(dataValues.get(i - 1)[2], 2);
                                                            break;
                                                        case INDEX_RESULTS_SESSIONS_BUYIN:
                                                            // buy-in, with rebuys/addons if any
                                                            if (session.getBuyInWithRake() == 0 && session.getCurrency() == PokerVariables.Currency.PLAYMONEY) {
                                                                r += I18NManager.getMessage("currency.-2");
                                                            } else if (session.getRake() > 0) {
                                                                // When rake is positive the buy-in is split as net
                                                                // plus rake; a buy-in with rake of 11 and rake of 1
                                                                // gives 10+1.
                                                                r += SelnolinUtils.getDecimalFloat(session.getBuyInWithRake() - session.getRake(), 2) + "+" + SelnolinUtils.getDecimalFloat(session.getRake(), 2);
                                                            } else {
                                                                r += SelnolinUtils.getDecimalFloat(session.getBuyInWithRake(), 2);
                                                            }

                                                            int nbRebuysAddons = session.getHero().getNbRebuys();

                                                            // Rebuys are shown as count x amount, using the
                                                            // buy-in when getRebuy is 0. Two rebuys of 5 give
                                                            // "&nbsp; + 2x5".
                                                            if (nbRebuysAddons > 0) {

                                                                if (session.getRebuy() == 0) {
                                                                    r += "&nbsp; + " + nbRebuysAddons + "x" + SelnolinUtils.getDecimalFloat(session.getBuyInWithRake());
                                                                } else {
                                                                    r += "&nbsp; + " + nbRebuysAddons + "x" + SelnolinUtils.getDecimalFloat(session.getRebuy());
                                                                }

                                                            }

                                                            break;
                                                        case INDEX_RESULTS_SESSIONS_NET_TOURNAMENT:
                                                            r = SelnolinUtils.getSignedDecimalFloat(dataValues.get(i - 1)[0], 2);
                                                            break;
                                                        case INDEX_RESULTS_SESSIONS_RAKE_MTT:
                                                            r = SelnolinUtils.getDecimalFloat(session.getRake(), 2);
                                                            break;
                                                    }

                                                    final String result2 = r + " " + getMoneyModeString() + "";
                                                    value += "<tr><td nowrap width=150>" + result + "</td><td nowrap width=100%>" + result2 + "</td></tr>";

                                                }
                                            }

                                        }
                                    }
                                } else if (EvolutionPanel.this.getTab() == 3 && EvolutionPanel.this.getSelectedGroupBy() == 1) {

                                    if (i <= 0 || EvolutionPanel.this.getIds().size() > 1000) {

                                    } else {

                                        final int handId = EvolutionPanel.this.getIds().get(i - 1);

                                        // The tooltip is cached and only fetched again when the
                                        // hovered hand id changes, so moving within one point
                                        // costs no further service call.
                                        if (currentHandTooltip == null || currentHandTooltip.getId() != handId) {
                                            final int playerId = EvolutionPanel.this.getHeroIds().get(i - 1);

                                            // The first argument is true when the player id is 0
                                            // or is one of the user's pseudos.
                                            currentHandTooltip = SelnolinApplication.getHandService().getHandEvolutionTooltip(playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId), EvolutionPanel.this.getModuleInt(), handId);
                                            currentHandTooltip.setId(handId);

                                        }
                                        value += "<tr><td>" + keys.get(i - 1) + " - ";

                                        if (currentHandTooltip.getPlayerCards() != null) {
                                            // Card text with square brackets stripped, followed by
                                            // a dash.
                                            value += LogPokerHand.getCardsText(currentHandTooltip.getPlayerCards(), 2).replace("[", "").replace("]", "") + " - ";
                                        }

                                        value += I18NManager.getMessage("filter.navigation.position.btn." + currentHandTooltip.getPlayerPosition()) + "</tr></table></td>";

                                        value += "<tr><td colspan=2 bgcolor=\"#000000\">" + currentHandTooltip.getSessionName() + " - " + dfMin.format(currentHandTooltip.getStartDate()) + "</td></tr>";

                                        for (int i2 = 0; i2 < currentResultsStats.size(); i2++) {

                                            ResultsStat resultStat = currentResultsStats.get(i2);

                                            if (showResults[i2]) {

                                                int id = resultStat.getId();

                                                String result = I18NManager.getMessage("x2.hands.results.stat." + id) + " : ";

                                                String r = "";

                                                switch (id) {
                                                    case INDEX_RESULTS_HANDS_NET:
                                                        r = SelnolinUtils.getDecimalFloat(currentHandTooltip.getBb_won(), 1);
                                                        break;
                                                    case INDEX_RESULTS_HANDS_NET_EV:
                                                        r = SelnolinUtils.getDecimalFloat(currentHandTooltip.getBb_won_ev(), 1);
                                                        break;

                                                    case INDEX_RESULTS_HANDS_NET_SD:
                                                        // Showdown rows count the amount won only when the
                                                        // player reached showdown; the non-showdown rows
                                                        // below do the opposite.
                                                        r = SelnolinUtils.getDecimalFloat(currentHandTooltip.isPlayerAtShowDown() ? currentHandTooltip.getBb_won() : 0, 1);
                                                        break;
                                                    case INDEX_RESULTS_HANDS_NET_WSD:
                                                        r = SelnolinUtils.getDecimalFloat(currentHandTooltip.isPlayerAtShowDown() ? 0 : currentHandTooltip.getBb_won(), 1);
                                                        break;
                                                    case INDEX_RESULTS_HANDS_NET_VSHERO:
                                                        r = SelnolinUtils.getDecimalFloat(currentHandTooltip.getBb_won_vshero(), 1);
                                                        break;
                                                    case INDEX_RESULTS_HANDS_RAKE:
                                                        r = SelnolinUtils.getDecimalFloat(currentHandTooltip.getPlayerRake(), 1);
                                                        break;
                                                    case INDEX_RESULTS_HANDS_NET_MONEY:
                                                        // The _MONEY cases turn big-blind amounts into money by
                                                        // multiplying by the hand's big blind. The _CHIPS
                                                        // cases do the same with shortened number output.
                                                        r = SelnolinUtils.getDecimalFloat(currentHandTooltip.getBb_won() * currentHandTooltip.getBigBlind());
                                                        break;
                                                    case INDEX_RESULTS_HANDS_NET_EV_MONEY:
                                                        r = SelnolinUtils.getDecimalFloat(currentHandTooltip.getBb_won_ev() * currentHandTooltip.getBigBlind());
                                                        break;

                                                    case INDEX_RESULTS_HANDS_NET_SD_MONEY:
                                                        r = SelnolinUtils.getDecimalFloat(currentHandTooltip.isPlayerAtShowDown() ? currentHandTooltip.getBb_won() * currentHandTooltip.getBigBlind() : 0);
                                                        break;
                                                    case INDEX_RESULTS_HANDS_NET_WSD_MONEY:
                                                        r = SelnolinUtils.getDecimalFloat(currentHandTooltip.isPlayerAtShowDown() ? 0 : currentHandTooltip.getBb_won() * currentHandTooltip.getBigBlind());
                                                        break;
                                                    case INDEX_RESULTS_HANDS_NET_VSHERO_MONEY:
                                                        r = SelnolinUtils.getDecimalFloat(currentHandTooltip.getBb_won_vshero() * currentHandTooltip.getBigBlind());
                                                        break;
                                                    case INDEX_RESULTS_HANDS_RAKE_MONEY:
                                                        r = SelnolinUtils.getDecimalFloat(currentHandTooltip.getPlayerRake() * currentHandTooltip.getBigBlind());
                                                        break;

                                                    case INDEX_RESULTS_HANDS_NET_CHIPS:
                                                        r = SelnolinUtils.getNumberWithShortcuts(currentHandTooltip.getBb_won() * currentHandTooltip.getBigBlind());
                                                        break;
                                                    case INDEX_RESULTS_HANDS_NET_EV_CHIPS:
                                                        r = SelnolinUtils.getNumberWithShortcuts(currentHandTooltip.getBb_won_ev() * currentHandTooltip.getBigBlind());
                                                        break;
                                                    case INDEX_RESULTS_HANDS_NET_SD_CHIPS:
                                                        r = SelnolinUtils.getNumberWithShortcuts(currentHandTooltip.isPlayerAtShowDown() ? currentHandTooltip.getBb_won() * currentHandTooltip.getBigBlind() : 0);
                                                        break;
                                                    case INDEX_RESULTS_HANDS_NET_WSD_CHIPS:
                                                        r = SelnolinUtils.getNumberWithShortcuts(currentHandTooltip.isPlayerAtShowDown() ? 0 : currentHandTooltip.getBb_won() * currentHandTooltip.getBigBlind());
                                                        break;
                                                    case INDEX_RESULTS_HANDS_NET_VSHERO_CHIPS:
                                                        r = SelnolinUtils.getNumberWithShortcuts(currentHandTooltip.getBb_won_vshero() * currentHandTooltip.getBigBlind());
                                                        break;

                                                }

                                                final String result2 = r + " " + getMoneyModeString() + "";
                                                value += "<tr><td nowrap width=150>" + result + "</td><td nowrap width=100%>" + result2 + "</td></tr>";

                                            }
                                        }
                                    }
                                } else {
                                    // Default layout: the key as header, then each visible stat's
                                    // value for that row alone, not the running total, signed and
                                    // with the unit.
                                    if (i > 0) {
                                        value += "<tr><td bgcolor=\"#000000\" colspan=2 nowrap>" + keys.get(i - 1) + "</td></tr>";
                                        for (int i2 = 0; i2 < currentResultsStats.size(); i2++) {

                                            ResultsStat resultStat = currentResultsStats.get(i2);

                                            if (showResults[i2]) {
                                                int id = resultStat.getId();

                                                String result = I18NManager.getMessage("x2.hands.results.stat." + id) + " : ";

                                                final String result2 = SelnolinUtils.getSignedDecimalFloat(dataValues.get(i - 1)[i2]) + " " + getMoneyModeString() + "";

                                                value += "<tr><td nowrap>" + result + "</td><td nowrap>" + result2 + "</td></tr>";
                                            }

                                        }
                                    }
                                }

                                        // The summary rows read each highlighted point's y, which
                                        // is the running total up to this key.
                                        value += "<tr><td bgcolor=\"#000000\" colspan=2 nowrap>" + I18NManager.getMessage("x2.hands.results.tooltip.summary") + "</td></tr>";

                                        for (int i2 = 0; i2 < currentResultsStats.size(); i2++) {

                                            ResultsStat resultStat = currentResultsStats.get(i2);

                                            if (showResults[i2]) {
                                                int id = resultStat.getId();
                                                String result = I18NManager.getMessage("x2.hands.results.tooltip." + id) + " : ";
                                                final String result2 = SelnolinUtils.getSignedDecimalFloat(selectedModelsPoints.get(id).getY().position()) + " " + getMoneyModeString() + "";

                                                value += "<tr><td nowrap>" + result + "</td><td nowrap>" + result2 + "</td></tr>";
                                            }

                                        }

                                        value += "</table></html>";

                                        detailsLabel.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
                                        detailsLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

                                        // Left-aligned while showing data; emptyDetails centres
                                        // the text again.
                                        detailsLabel.setText(value.toString());

                                    } else {
                                        emptyDetails();
                                    }
                                    // Repaint the chart.
                                    EvolutionPanel.this.evolutionChart.repaint();

                                    // Forwards a synthetic move, sourced from globalCenterPanel at
                                    // the same coordinates, to the shared ToolTipManager.
                                    ToolTipManager.sharedInstance().mouseMoved(
                                            new MouseEvent(globalCenterPanel, -1, System.currentTimeMillis(), 0,
                                                    evt.getX(), evt.getY(), evt.getLocationOnScreen().x, evt.getLocationOnScreen().y, 0, false, 0));
                                } catch (Exception e) {
                                    // Any failure while building the breakdown is logged and the
                                    // move is dropped.
                                    SelnolinUtils.error("Error moving mouse", e);
                                }
                            }

                        };

                        EvolutionPanel.this.evolutionChart.addMouseMotionListener(ml);

                        EvolutionPanel.this.wholePanel.add(EvolutionPanel.this.evolutionChart, BorderLayout.CENTER);

                        // The rebuilt chart is in place, so the chart card replaces the wait card.
                        EvolutionPanel.this.globalCardLayout.first(EvolutionPanel.this.globalCenterPanel);

                        EvolutionPanel.this.wholePanel.doLayout();
                        EvolutionPanel.this.wholePanel.revalidate();
                        EvolutionPanel.this.wholePanel.repaint();
                    }
                });

                // Runs on the background thread after the UI rebuild has been queued. The old
                // list's hand ids are cleared, and a new list over the same filter is ordered by
                // start_date ascending.
                if (EvolutionPanel.this.getTab() == 3 && EvolutionPanel.this.getSelectedGroupBy() == 1) {

                    if (monitor != null) {
                        monitor.getHandIds().clear();
                    }

                    monitor = new ReplayHandList(EvolutionPanel.this.getFilterNode(), SelnolinApplication.getHandRepository().getCurrentSession(), "start_date", "asc");
                }

                // invokeLater runs tasks in order, so this one runs after the rebuild above and
                // only then re-enables the checkboxes.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        EvolutionPanel.this.doLayout();
                        EvolutionPanel.this.revalidate();
                        EvolutionPanel.this.repaint();

                        for (JHandCheckBox cb : checkBoxes) {
                            cb.setEnabled(true);
                        }
                    }
                });

            }
        }.start();

    }

    /**
     * Last hand tooltip fetched by the motion listener; its id is compared with the hovered hand
     * id to decide whether to fetch again.
     */
    private SimpleHandEvolutionTooltip currentHandTooltip = null;

    /**
     * Tab 2 always uses the currency text. Tab 3 uses it for module 2 when hand cash money is on,
     * and an empty suffix for module 1 when MTT chips are on. Every other case returns " bb",
     * which, unlike the currency text, includes its own leading space.
     */
    public String getMoneyModeString() {

        if (getTab() == 2) {
            return SelnolinApplication.getParametersService().getCurrencyText();
        } else if (getTab() == 3 && getModuleInt() == 2 && SelnolinApplication.getParametersService().isHandCashMoney()) {
            return SelnolinApplication.getParametersService().getCurrencyText();
        } else if (getTab() == 3 && getModuleInt() == 1 && SelnolinApplication.getParametersService().isHandMttChips()) {
            return "";
        }

        return " bb";

    }

    @Override
    public JPanel getOtherPanels() {
        return null;
    }

    /**
     * Label text is the "x2.hands.results.curves" message with leading spaces and a colon; it is
     * only aligned here, never added to a panel.
     */
    private final JLabel legendLabel = new JLabel("    " + I18NManager.getMessage("x2.hands.results.curves") + " : ");

    public JLabel getLegendLabel() {
        return legendLabel;
    }

    /**
     * For module 2 with group-by 1 it looks up
     * "tabs.<tab>.<module>.<submodule>.nbelements_secondary" when nb is greater than 1, or
     * ".element_secondary" otherwise. Each falls back to the generic submodule message, so nb 1 or
     * 0 gives the singular form. All other cases use the superclass text.
     */
    @Override
    public String getNbElementsLabelText(final int nb) {

        if (getModuleInt() == 2 && getSelectedGroupBy() == 1) {

            if (nb > 1) {

                if (I18NManager.containsMessage("tabs." + getTab() + "." + getModuleInt() + "." + getSubModuleInt() + ".nbelements_secondary")) {
                    return I18NManager.getMessage("tabs." + getTab() + "." + getModuleInt() + "." + getSubModuleInt() + ".nbelements_secondary");
                }

                return I18NManager.getMessage("submodule.nbelements");
            }

            if (I18NManager.containsMessage("tabs." + getTab() + "." + getModuleInt() + "." + getSubModuleInt() + ".element_secondary")) {
                return I18NManager.getMessage("tabs." + getTab() + "." + getModuleInt() + "." + getSubModuleInt() + ".element_secondary");
            }

            return I18NManager.getMessage("submodule.element");

        }
        return super.getNbElementsLabelText(nb);
    }

    /**
     * Set once in the constructor and cleared and refilled with checkbox and legend pairs at each
     * reload.
     */
    protected final JPanel legendsPanel;

    public JPanel getLegendsPanel() {
        return legendsPanel;
    }

}
