/*
 * Shows one breakdown of a chosen poker statistic (by hands, by position, by zone, by own bet
 * amount, by opponent bet amount, or as a filtered hand list) above a row of toggle buttons that
 * switch between these views, with only one selected at a time. reload stores the player, room,
 * filter node and session, then setStatisticView starts a load. Every load goes through
 * setViewType, which shows a wait card, builds the chart or list on a new background thread and
 * queues the swap back onto the Swing event thread. A shared reload counter lets only the latest
 * requested load replace the visible content. Double-clicking a chart slice or bar calls
 * showFilteredHands, which turns the clicked bucket into hand-list filter properties and reloads
 * in hand-list mode.
 */
package com.selnolin.gui.statistic.view;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.NoDataPanel;
import com.selnolin.gui.component.common.WaitPanel;
import com.selnolin.gui.component.common.XScrollPane;
import com.selnolin.gui.hand.HandModule;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * Holds mutable load state (view type, filter node, player id, room type, session, statistic view
 * and hand-list filters). The setters and reload write it on the calling thread, and the
 * background loader thread and its event-thread tasks read it later.
 */
public class StatisticViewPanel extends JPanel implements StatisticVariables, FilterVariables {

    /**
     * Built in the constructor with a reference back to this panel. It is reloaded with the
     * current StatisticView at the start of every load, and showNoData hides it.
     */
    private final StatisticViewHeaderPanel statisticViewHeaderPanel;
    /**
     * View codes for the six toggles. The publish step calls toggles.get(getViewType()) and
     * selects the result, so any code used as a view type needs a toggle registered under it in
     * the constructor, or the publish task throws a NullPointerException.
     */
    public final static int VIEW_STARTING_HANDS = 1;
    public final static int VIEW_POSITIONS = 2;
    public final static int VIEW_ZONES = 3;
    public final static int VIEW_BETS = 5;
    public final static int VIEW_OPPONENTS_BETS = 6;
    public final static int VIEW_HANDS_LIST = 7;
    /**
     * Filled once in the constructor, one entry per view code. After each load, the publish step
     * uses it to select the loaded view's button.
     */
    private final HashMap<Integer, JHandToggleButton> toggles = new HashMap<Integer, JHandToggleButton>();
    /**
     * Toggle strip laid out left to right with a 2 pixel horizontal gap and a black background.
     * Each successful publish re-adds it below the view, because dataPanel.removeAll detaches it.
     */
    private final JPanel togglesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    /**
     * Keeps the six toggles mutually exclusive. The publish step clears it and then selects the
     * toggle of the loaded view.
     */
    private final ButtonGroup togglesGroup = new ButtonGroup();
    /**
     * Every toggle is an anonymous subclass with the same coloring. On each state change it paints
     * its parent, the wrapper panel made in the constructor, orange when selected and a darker
     * grey otherwise. The null check covers state changes fired before the button is placed in its
     * wrapper. The text of this toggle is replaced during each load to match the statistic's
     * street.
     */
    private final JHandToggleButton handsToggleButton = new JHandToggleButton(I18NManager.getMessage("statistics.tabs.labels.starting_hands_dispatching"), false) {
        @Override
        public void stateChanged(ChangeEvent evt) {
            super.stateChanged(evt);
            if (getParent() != null) {
                getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
            }
        }

        @Override
        protected Color getSelectedColor() {
            return orangeColor;
        }

        @Override
        public Color getNotSelectedColor() {
            // Public, because the constructor reads it to give each wrapper its starting color
            // before any toggle is selected.
            return greyColor.darker();
        }
    };
    /**
     * Same coloring as handsToggleButton. Its action loads VIEW_POSITIONS.
     */
    private final JHandToggleButton byPositionToggleButton = new JHandToggleButton(I18NManager.getMessage("statistics.tabs.by_position"), false) {
        @Override
        public void stateChanged(ChangeEvent evt) {
            super.stateChanged(evt);
            if (getParent() != null) {
                getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
            }
        }

        @Override
        protected Color getSelectedColor() {
            return orangeColor;
        }

        @Override
        public Color getNotSelectedColor() {
            return greyColor.darker();
        }
    };
    /**
     * Same coloring as handsToggleButton. Its action loads VIEW_ZONES.
     */
    private final JHandToggleButton byZoneToggleButton = new JHandToggleButton(I18NManager.getMessage("statistics.tabs.by_zone"), false) {
        @Override
        public void stateChanged(ChangeEvent evt) {
            super.stateChanged(evt);
            if (getParent() != null) {
                getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
            }
        }

        @Override
        protected Color getSelectedColor() {
            return orangeColor;
        }

        @Override
        public Color getNotSelectedColor() {
            return greyColor.darker();
        }
    };

    /**
     * Same coloring as handsToggleButton. Its action loads VIEW_BETS.
     */
    private final JHandToggleButton betsToggleButton = new JHandToggleButton(I18NManager.getMessage("statistics.tabs.labels.amounts_dispatching"), false) {
        @Override
        public void stateChanged(ChangeEvent evt) {
            super.stateChanged(evt);
            if (getParent() != null) {
                getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
            }
        }

        @Override
        protected Color getSelectedColor() {
            return orangeColor;
        }

        @Override
        public Color getNotSelectedColor() {
            return greyColor.darker();
        }
    };
    /**
     * Same coloring as handsToggleButton. Its action loads VIEW_OPPONENTS_BETS.
     */
    private final JHandToggleButton opponentsBetsToggleButton = new JHandToggleButton(I18NManager.getMessage("statistics.tabs.labels.opp_amounts_dispatching"), false) {
        @Override
        public void stateChanged(ChangeEvent evt) {
            super.stateChanged(evt);
            if (getParent() != null) {
                getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
            }
        }

        @Override
        protected Color getSelectedColor() {
            return orangeColor;
        }

        @Override
        public Color getNotSelectedColor() {
            return greyColor.darker();
        }
    };
    /**
     * Same coloring as the other toggles. Its action goes through showFilteredHands instead of
     * setViewType, so the hand list always gets freshly built filters.
     */
    private final JHandToggleButton handsListToggleButton = new JHandToggleButton(I18NManager.getMessage("statistics.tabs.labels.hands_list"), false) {
        @Override
        public void stateChanged(ChangeEvent evt) {
            super.stateChanged(evt);
            if (getParent() != null) {
                getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
            }
        }

        @Override
        protected Color getSelectedColor() {
            return orangeColor;
        }

        @Override
        public Color getNotSelectedColor() {
            return greyColor.darker();
        }
    };
    /**
     * Holds the header on top and the card panel in the center, with a 2 pixel vertical gap. It is
     * transparent, so this panel's toolbar-derived background shows around it.
     */
    private final JPanel globalViewPanel = new JPanel(new BorderLayout(0, 2));
    /**
     * Switches among the cards named "WAIT", "VIEW" and "NODATA" that the constructor adds. Any
     * show call must use exactly those names.
     */
    private final CardLayout contentCardLayout = new CardLayout();
    JPanel contentPanel = new JPanel(contentCardLayout);
    /**
     * Target card for each finished view plus the toggle strip. It is emptied and refilled on
     * every publish that passes the reload check.
     */
    private final JPanel dataPanel = new JPanel(new BorderLayout());
    /**
     * Starts at VIEW_STARTING_HANDS, so the first load after reload shows the hands breakdown.
     */
    private int viewType = VIEW_STARTING_HANDS;
    /**
     * Source of the statistic, its filter type, its configuration and its summary. Both the loader
     * thread and showFilteredHands read it, so it must be set before either runs.
     */
    private StatisticView statisticView;
    /**
     * Set only by reload. setViewType writes the current_variant filter into it, so reload has to
     * run before any toggle click or double click starts a load.
     */
    private FilterNode filterNode;
    private int playerId;
    private RoomsVariables.RoomType roomType;
    private PokerSession session;

    /**
     * Private accessor for the node stored by reload.
     */
    private FilterNode getFilterNode() {
        return filterNode;
    }

    /**
     * Sets up all six toggles the same way. Each gets an action listener, joins the ButtonGroup,
     * is wrapped in an opaque panel that starts in the unselected color, and is added to the strip
     * and to toggles under its view code. The constructor then stacks the header over the card
     * panel. No load starts here; the first one comes from reload.
     */
    public StatisticViewPanel(StatisticViewChoosingPanel statisticViewChoosingPanel) {
        // Assigned before anything else, because setViewType and hideInfos reach the global
        // choosing panel through this reference.
        this.statisticViewChoosingPanel = statisticViewChoosingPanel;
        setPreferredSize(new Dimension(680, 490));
        setLayout(new BorderLayout());
        setOpaque(true);
        setBackground(toolbarColor.darker());
        statisticViewHeaderPanel = new StatisticViewHeaderPanel(this);
        this.togglesPanel.setBackground(Color.BLACK);
        // A click reloads through the one-argument setViewType, which passes null filter text and
        // properties.
        this.handsToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setViewType(VIEW_STARTING_HANDS);
            }
        });
        this.togglesGroup.add(this.handsToggleButton);
        JPanel togglePanel = new JPanel(new BorderLayout(0, 0));
        togglePanel.setOpaque(true);
        // The wrapper starts in the unselected color, because no toggle is selected until the
        // first publish.
        togglePanel.setBackground(this.handsToggleButton.getNotSelectedColor());
        togglePanel.add(this.handsToggleButton, BorderLayout.CENTER);
        this.togglesPanel.add(togglePanel);
        this.getToggles().put(VIEW_STARTING_HANDS, this.handsToggleButton);
        this.byPositionToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setViewType(VIEW_POSITIONS);
            }
        });
        this.togglesGroup.add(this.byPositionToggleButton);
        togglePanel = new JPanel(new BorderLayout(0, 0));
        togglePanel.setOpaque(true);
        togglePanel.setBackground(this.byPositionToggleButton.getNotSelectedColor());
        togglePanel.add(this.byPositionToggleButton, BorderLayout.CENTER);
        this.togglesPanel.add(togglePanel);
        this.getToggles().put(VIEW_POSITIONS, this.byPositionToggleButton);
        this.byZoneToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setViewType(VIEW_ZONES);
            }
        });
        this.togglesGroup.add(this.byZoneToggleButton);
        togglePanel = new JPanel(new BorderLayout(0, 0));
        togglePanel.setOpaque(true);
        togglePanel.setBackground(this.byZoneToggleButton.getNotSelectedColor());
        togglePanel.add(this.byZoneToggleButton, BorderLayout.CENTER);
        this.togglesPanel.add(togglePanel);
        this.getToggles().put(VIEW_ZONES, this.byZoneToggleButton);
        this.betsToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setViewType(VIEW_BETS);
            }
        });
        this.togglesGroup.add(this.betsToggleButton);
        togglePanel = new JPanel(new BorderLayout(0, 0));
        togglePanel.setOpaque(true);
        togglePanel.setBackground(this.betsToggleButton.getNotSelectedColor());
        togglePanel.add(this.betsToggleButton, BorderLayout.CENTER);
        this.togglesPanel.add(togglePanel);
        this.getToggles().put(VIEW_BETS, this.betsToggleButton);
        this.opponentsBetsToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setViewType(VIEW_OPPONENTS_BETS);
            }
        });
        this.togglesGroup.add(this.opponentsBetsToggleButton);
        togglePanel = new JPanel(new BorderLayout(0, 0));
        togglePanel.setOpaque(true);
        togglePanel.setBackground(this.opponentsBetsToggleButton.getNotSelectedColor());
        togglePanel.add(this.opponentsBetsToggleButton, BorderLayout.CENTER);
        this.togglesPanel.add(togglePanel);
        this.getToggles().put(VIEW_OPPONENTS_BETS, this.opponentsBetsToggleButton);
        // The hand-list toggle passes bucket 0 and empty text, so the list shows the global
        // filters plus the statistic configuration, with no clicked bucket.
        this.handsListToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showFilteredHands(0, "", false);
            }
        });
        this.togglesGroup.add(this.handsListToggleButton);
        togglePanel = new JPanel(new BorderLayout(0, 0));
        togglePanel.setOpaque(true);
        togglePanel.setBackground(this.handsListToggleButton.getNotSelectedColor());
        togglePanel.add(this.handsListToggleButton, BorderLayout.CENTER);
        this.togglesPanel.add(togglePanel);
        this.getToggles().put(VIEW_HANDS_LIST, this.handsListToggleButton);
        globalViewPanel.setOpaque(false);
        add(globalViewPanel, BorderLayout.CENTER);
        // CardLayout initially shows the first card added, so the wait card is visible until the
        // first load publishes.
        contentPanel.add(new WaitPanel(), "WAIT");
        contentPanel.add(this.dataPanel, "VIEW");
        contentPanel.add(new NoDataPanel(), "NODATA");

        globalViewPanel.add(statisticViewHeaderPanel, BorderLayout.NORTH);
        globalViewPanel.add(contentPanel, BorderLayout.CENTER);

    }
    /**
     * Final field assigned in the constructor above. It leads to the global choosing panel, which
     * supplies the variant filter, and to the profile panel used by hideInfos.
     */
    private final StatisticViewChoosingPanel statisticViewChoosingPanel;

    public StatisticViewChoosingPanel getStatisticViewChoosingPanel() {
        return statisticViewChoosingPanel;
    }

    /**
     * Entry point for the toggles. Passing nulls also clears filtersProperties, because the
     * three-argument form always overwrites that field.
     */
    protected void setViewType(int viewType) {
        setViewType(viewType, null, null);
    }
    /**
     * Overwritten by every setViewType call. It holds the hand-list filters only until another
     * load starts.
     */
    Properties filtersProperties;

    public Properties getFiltersProperties() {
        return filtersProperties;
    }

    public void setFiltersProperties(Properties filtersProperties) {
        this.filtersProperties = filtersProperties;
    }

    /**
     * Up to thread.start everything runs on the calling thread: it saves the request, raises
     * reloadIndex and shows the wait card. The new thread builds a component for getViewType() and
     * posts the swap to the event thread. Example: two quick clicks raise the counter from 4 to 5
     * and then 6. A thread that read 5 finds 6 when its publish task runs, and drops its
     * component.
     */
    protected void setViewType(final int viewType, final String filterText, final Properties filtersProperties) {
        this.filtersProperties = filtersProperties;
        this.viewType = viewType;
        // Copies the global current_variant filter into filterNode before every load.
        // Properties.get returns null for a missing key, and the string concatenation turns that
        // into the text "null".
        this.filterNode.setFilter("current_variant", getStatisticViewChoosingPanel().getStatisticViewGlobalChoosingPanel().getDataConfiguration().getHelper().getFilters().get("current_variant") + "");
        // Raised here, before the thread exists, so any thread from an earlier call sees a higher
        // value when it tries to publish.
        setReloadIndex(getReloadIndex() + 1);
        this.contentCardLayout.show(this.contentPanel, "WAIT");
        Thread thread = new Thread("statisticViewPanel") {
            public void run() {
                // The thread reads the counter once at its start. The final event-thread task
                // compares it again with the current value.
                int reloadIndex = getReloadIndex();
                StatisticDetailType filterType = statisticView.getFilterType();
                Statistic statistic = statisticView.getStatistic();
                // The current view is captured in a final local, so the queued header task reloads
                // the view this thread read, even if the field changes later.
                final StatisticView view = statisticView;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        getStatisticViewHeaderPanel().reload(view);
                    }
                });
                // Stays null if getViewType() matches none of the cases below.
                JComponent componentToView = null;
                StatisticConfiguration statisticConfiguration = statisticView.getStatisticConfiguration();
                StatisticType statisticType = statistic.getStatisticType();

                    // Renames the hands toggle to the statistic's street. PREFLOP_1 and PREFLOP_2
                    // get the starting-hands label; RIVER, TURN and FLOP types get their own
                    // labels; any other type gets the final-hands label. Example: TURN_2 selects
                    // the key statistics.tabs.labels.turn_hands_dispatching.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (statisticType == StatisticType.PREFLOP_1 || statisticType == StatisticType.PREFLOP_2) {
                                handsToggleButton.setText(I18NManager.getMessage("statistics.tabs.labels.starting_hands_dispatching"));
                            } else if (statisticType == StatisticType.RIVER_1 || statisticType == StatisticType.RIVER_2) {
                                handsToggleButton.setText(I18NManager.getMessage("statistics.tabs.labels.final_hands_dispatching"));
                            } else if (statisticType == StatisticType.TURN_1 || statisticType == StatisticType.TURN_2) {
                                handsToggleButton.setText(I18NManager.getMessage("statistics.tabs.labels.turn_hands_dispatching"));
                            } else if (statisticType == StatisticType.FLOP_1 || statisticType == StatisticType.FLOP_2) {
                                handsToggleButton.setText(I18NManager.getMessage("statistics.tabs.labels.flop_hands_dispatching"));
                            } else {
                                handsToggleButton.setText(I18NManager.getMessage("statistics.tabs.labels.final_hands_dispatching"));
                            }
                        }
                    });
                    // Builds exactly one component for the current view type. All chart
                    // constructors run here, on the background thread.
                    switch (getViewType()) {
                    case VIEW_STARTING_HANDS:
                        // When hideInfos is true and the room type is one of the two tested here,
                        // a centered label replaces the chart. Its [SITE] placeholder is filled
                        // from the message sites.<roomType>.name.
                        if (hideInfos()&&(getRoomType() == RoomsVariables.RoomType.POKERSTARS || getRoomType() == RoomsVariables.RoomType.FULLTILT)) {
                            componentToView = new JLabel(I18NManager.getMessage("ps_ft.disabled").replace("[SITE]", I18NManager.getMessage("sites." + getRoomType() + ".name")), SwingConstants.CENTER);
                        } else {
                            // Both branches build the same pie chart with the statistic's filter
                            // type. Only the toggle text posted to the event thread depends on the
                            // street.
                            if (statisticType == StatisticType.PREFLOP_1 || statisticType == StatisticType.PREFLOP_2) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        handsToggleButton.setText(I18NManager.getMessage("statistics.tabs.labels.starting_hands_dispatching"));
                                    }
                                });
                                // The chart's double clicks pass the value, message and detail
                                // flag unchanged to showFilteredHands. That method reads
                                // getViewType() when the click happens to pick the filter keys.
                                componentToView = new XScrollPane(new HandsStatisticPieChart(getPlayerId(), filterType, filterNode, getSession(), statisticConfiguration, StatisticViewPanel.this) {
                                                @Override
                                                protected synchronized void doubleClicked(int filterValue, String message, boolean detail) {
                                                    showFilteredHands(filterValue, message, detail);
                                                }
                                            });
                                            } else {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        if (statisticType == StatisticType.RIVER_1 || statisticType == StatisticType.RIVER_2) {
                                            handsToggleButton.setText(I18NManager.getMessage("statistics.tabs.labels.final_hands_dispatching"));
                                        } else if (statisticType == StatisticType.TURN_1 || statisticType == StatisticType.TURN_2) {
                                            handsToggleButton.setText(I18NManager.getMessage("statistics.tabs.labels.turn_hands_dispatching"));
                                        } else if (statisticType == StatisticType.FLOP_1 || statisticType == StatisticType.FLOP_2) {
                                            handsToggleButton.setText(I18NManager.getMessage("statistics.tabs.labels.flop_hands_dispatching"));
                                        } else {
                                            handsToggleButton.setText(I18NManager.getMessage("statistics.tabs.labels.final_hands_dispatching"));
                                        }
                                    }
                                });
                                componentToView = new XScrollPane(new HandsStatisticPieChart(getPlayerId(), filterType, filterNode, getSession(), statisticConfiguration, StatisticViewPanel.this) {
                                                @Override
                                                protected synchronized void doubleClicked(int filterValue, String message, boolean detail) {
                                                    showFilteredHands(filterValue, message, detail);
                                                }
                                            });
                                            }
                        }
                        break;
                    case VIEW_POSITIONS:
                        // The bar, bet and list views make the header description visible. The
                        // hands case leaves the description as it was.
                        getStatisticViewHeaderPanel().getStatisticDescriptionLabel().setVisible(true);
                        // The last argument is the same hide flag the hands case tests, built from
                        // hideInfos and the room type.
                        componentToView = new GlobalStatisticBarChartPanelHorizontal(getPlayerId(), StatisticDetailType.STATS_BY_POSITION, filterNode, getSession(), statisticConfiguration
                                , hideInfos()&&(getRoomType() == RoomsVariables.RoomType.POKERSTARS || getRoomType() == RoomsVariables.RoomType.FULLTILT)
                                ) {
                            @Override
                            protected synchronized void doubleClicked(int position, String positionName) {
                                // The clicked position becomes filterValue, which
                                // showFilteredHands writes to "positions". detail is always false
                                // here.
                                showFilteredHands(position, positionName, false);
                            }
                        };
                        break;
                    case VIEW_ZONES:
                        getStatisticViewHeaderPanel().getStatisticDescriptionLabel().setVisible(true);
                        componentToView = new GlobalStatisticBarChartPanelHorizontal(getPlayerId(), StatisticDetailType.STATS_BY_ZONE, filterNode, getSession(), statisticConfiguration
                                , hideInfos()&&(getRoomType() == RoomsVariables.RoomType.POKERSTARS || getRoomType() == RoomsVariables.RoomType.FULLTILT)
                                ) {
                            @Override
                            protected synchronized void doubleClicked(int zoneRank, String zoneName) {
                                // The zone rank is written as both stacks_min and stacks_max, so
                                // the list covers that one zone unless the configuration's zone
                                // bounds replace it.
                                showFilteredHands(zoneRank, zoneName, false);
                            }
                        };
                        break;
                    case VIEW_BETS:
                        getStatisticViewHeaderPanel().getStatisticDescriptionLabel().setVisible(true);
                        // The pie is built only for the twelve STATS_BY_AMOUNT_* detail types
                        // listed below. Any other type shows a NoDataPanel with the message
                        // statisticview.not.enabled.5.
                        StatisticDetailType typeAmount = statistic.getAmountDetailType();
                        switch (typeAmount) {
                            case STATS_BY_AMOUNT_PREFLOP_1:
                            case STATS_BY_AMOUNT_PREFLOP_2:
                            case STATS_BY_AMOUNT_PREFLOP_3:
                            case STATS_BY_AMOUNT_FLOP_1:
                            case STATS_BY_AMOUNT_FLOP_2:
                            case STATS_BY_AMOUNT_FLOP_3:
                            case STATS_BY_AMOUNT_TURN_1:
                            case STATS_BY_AMOUNT_TURN_2:
                            case STATS_BY_AMOUNT_TURN_3:
                            case STATS_BY_AMOUNT_RIVER_1:
                            case STATS_BY_AMOUNT_RIVER_2:
                            case STATS_BY_AMOUNT_RIVER_3:
                                componentToView = new XScrollPane(new HandsStatisticPieChart(getPlayerId(), typeAmount, filterNode, getSession(), statisticConfiguration, StatisticViewPanel.this) {
                                                @Override
                                                protected synchronized void doubleClicked(int bet, String message, boolean detail) {
                                                    // The chart's own detail flag is ignored. The
                                                    // clicked bet becomes amounts_min and amounts_max,
                                                    // because detail is forced to false.
                                                    showFilteredHands(bet, message, false);
                                                }
                                            });
                                break;
                            default:
                                componentToView = new NoDataPanel(I18NManager.getMessage("statisticview.not.enabled.5"));
                                break;
                        }
                        break;
                    case VIEW_OPPONENTS_BETS:
                        getStatisticViewHeaderPanel().getStatisticDescriptionLabel().setVisible(true);
                        // Same rule with the opponent amount types, but the result is a horizontal
                        // bar chart, and the fallback message key ends in 6.
                        StatisticDetailType typeOpponentAmount = statistic.getOpponentAmountDetailType();
                        switch (typeOpponentAmount) {
                            case STATS_BY_OPPONENT_AMOUNT_PREFLOP_1:
                            case STATS_BY_OPPONENT_AMOUNT_PREFLOP_2:
                            case STATS_BY_OPPONENT_AMOUNT_PREFLOP_3:
                            case STATS_BY_OPPONENT_AMOUNT_FLOP_1:
                            case STATS_BY_OPPONENT_AMOUNT_FLOP_2:
                            case STATS_BY_OPPONENT_AMOUNT_FLOP_3:
                            case STATS_BY_OPPONENT_AMOUNT_TURN_1:
                            case STATS_BY_OPPONENT_AMOUNT_TURN_2:
                            case STATS_BY_OPPONENT_AMOUNT_TURN_3:
                            case STATS_BY_OPPONENT_AMOUNT_RIVER_1:
                            case STATS_BY_OPPONENT_AMOUNT_RIVER_2:
                            case STATS_BY_OPPONENT_AMOUNT_RIVER_3:
                                componentToView = new GlobalStatisticBarChartPanelHorizontal(getPlayerId(), typeOpponentAmount, filterNode, getSession(), statisticConfiguration
                                        , hideInfos()&&(getRoomType() == RoomsVariables.RoomType.POKERSTARS || getRoomType() == RoomsVariables.RoomType.FULLTILT)
                                        ) {
                                    @Override
                                    protected synchronized void doubleClicked(int filterValue, String filterName) {
                                        showFilteredHands(filterValue, filterName, false);
                                    }
                                };
                                break;
                            default:
                                componentToView = new NoDataPanel(I18NManager.getMessage("statisticview.not.enabled.6"));
                                break;
                        }
                        break;
                    case VIEW_HANDS_LIST:
                        getStatisticViewHeaderPanel().getStatisticDescriptionLabel().setVisible(true);
                        HandListStatisticDetailsPanel handListStatisticDetailsPanel;
                        // The statistics summary's session type selects which module of the hand
                        // tab backs the list.
                        int site = getStatisticView().getStatisticsSummary().getSessionType();
                        // global tab 20 holds the hand modules
                        handListStatisticDetailsPanel = new HandListStatisticDetailsPanel(
                                (HandModule) MainPanel.getMainPanel().getGlobalTab(20).getModule(site)) {
                            // The list asks this panel for the player id on each call, so it
                            // follows later reloads.
                            @Override
                            protected int getPlayerId() {
                                return StatisticViewPanel.this.getPlayerId();
                            }

                            @Override
                            protected void deleteCurrentFilter() {
                                showFilteredHands(0, "", false);
                            }
                        };
                        // The steps run in order. The filter node and its overrides come before
                        // the sort settings; both are copied to the module's navigation node;
                        // reloadData runs last, after everything is set.
                        try {
                            handListStatisticDetailsPanel.setCurrentFilter(filterText);
                            handListStatisticDetailsPanel.setSession(session);
                            // The list gets a FilterNode built from this panel's node. The
                            // overrides on the next line go to the list's node, returned by its
                            // getFilterNode.
                            handListStatisticDetailsPanel.setFilterNode(new FilterNode(filterNode));
                            handListStatisticDetailsPanel.getFilterNode().overrideFiltersProperties(filtersProperties);
                            // Sort name and direction come from the column the list's data table
                            // already sorts by.
                            handListStatisticDetailsPanel.setSelectedSortName(handListStatisticDetailsPanel.getDataTable().getSortedColumn().getSortName());
                            handListStatisticDetailsPanel.setSelectedSortDirection(handListStatisticDetailsPanel.getDataTable().getSortedColumn().getSortDirection());
                            handListStatisticDetailsPanel.getModule().getGlobalNavigationNode().setFilterNode(handListStatisticDetailsPanel.getFilterNode());
                            handListStatisticDetailsPanel.getModule().getGlobalNavigationNode().setSortName(handListStatisticDetailsPanel.getSelectedSortName());
                            handListStatisticDetailsPanel.getModule().getGlobalNavigationNode().setSortDirection(handListStatisticDetailsPanel.getSelectedSortDirection());

                            handListStatisticDetailsPanel.reloadData();
                        } catch (Exception e) {
                            SelnolinUtils.error(e.getMessage(), e);
                        }

                        componentToView = handListStatisticDetailsPanel;
                        break;
                }
                // Final copy, so the event-thread task can capture the built component.
                final JComponent builtView = componentToView;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Publishes, on the event thread, only if no newer setViewType ran since
                        // this thread read the counter. Otherwise the built component is discarded.
                        if (getReloadIndex() == reloadIndex) {
                            // Selects the loaded view's toggle, which keeps the strip in step even
                            // when the load came from showFilteredHands or setStatisticView rather
                            // than from a click.
                            togglesGroup.clearSelection();
                            (toggles.get(getViewType())).setSelected(true);
                            // removeAll also detaches the toggle strip, so the strip is added back
                            // below the new view.
                            dataPanel.removeAll();
                            dataPanel.add(builtView, BorderLayout.CENTER);
                            dataPanel.add(togglesPanel, BorderLayout.SOUTH);
                            // The VIEW card appears only after the new content is in place.
                            contentCardLayout.show(contentPanel, "VIEW");
                        }
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Builds fresh hand-list filters in stages: the global filters first, then the clicked bucket
     * for the current view, then the statistic and the configuration's excluded positions and zone
     * bounds. Each stage can overwrite keys set by an earlier one. It ends by loading
     * VIEW_HANDS_LIST. A filterValue of 0 means no bucket was clicked.
     */
    public void showFilteredHands(int filterValue, String filterText, boolean detail) {

        // A new object on each call, so a key set by one click never carries into the next list.
        Properties filtersHands = new Properties();
        Properties filters = getStatisticView().getStatisticsSummary().getDataConfiguration().getHelper().getFilters();

        // Copies entry by entry, leaving the helper's own Properties untouched by the additions
        // below.
        Iterator it = filters.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            filtersHands.setProperty(key, filters.getProperty(key));
        }

        // Zero skips the bucket step entirely. The hand-list toggle, deleteCurrentFilter and
        // setStatisticView all pass 0.
        if (filterValue != 0) {
            // Reads the view shown when the click happened. VIEW_HANDS_LIST has no case, so it
            // adds no bucket key.
            switch (getViewType()) {
                case VIEW_STARTING_HANDS:
                    StatisticType statisticType;
                    statisticType = statisticView.getStatistic().getStatisticType();
                    if (statisticType == StatisticType.PREFLOP_1 || statisticType == StatisticType.PREFLOP_2) {
                        // With detail set, the raw value is written as a single entry. Without it,
                        // the value is a bucket number that expands to a comma-separated list.
                        if (detail) {
                            if (getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
                                filtersHands.setProperty("preflop_cards_group", filterValue + "");
                            } else {
                                filtersHands.setProperty("preflop_cards_single_o", filterValue + "");
                            }
                        } else {
                            if (getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
                                // Each bucket joins StartingHandRank constants with commas.
                                // Example: bucket 3 writes TT_99_88_77 and _66_55_44_33_22 as one
                                // comma-separated string. Buckets outside 1 to 7 add nothing.
                                switch (filterValue) {
                                    case 1:
                                        filtersHands.setProperty("preflop_cards_group",
                                                 StartingHandRank.AA_KK + ","
                                                + StartingHandRank.AK_QQ_JJ);
                                        break;
                                    case 2:
                                        filtersHands.setProperty("preflop_cards_group",
                                                 StartingHandRank.AQ_AJ_AT_KQ + ","
                                                + StartingHandRank.KJ_KT_QJ_QT_JT);
                                        break;
                                    case 3:
                                        filtersHands.setProperty("preflop_cards_group",
                                                 StartingHandRank.TT_99_88_77 + ","
                                                + StartingHandRank._66_55_44_33_22);
                                        break;
                                    case 4:
                                        filtersHands.setProperty("preflop_cards_group",   StartingHandRank.A9_A2_S + ","
                                                + StartingHandRank.K9_K2_S + ","
                                                + StartingHandRank.Q9_Q8_J9_J8_T9_T8_98_S + ","
                                                + StartingHandRank._97_87_86_76_75_65_54_S);
                                        break;
                                    case 5:
                                        filtersHands.setProperty("preflop_cards_group",
                                                 StartingHandRank.A9_A2_O + ","
                                                + StartingHandRank.K9_K2_O + ","
                                                + StartingHandRank.Q9_Q8_J9_J8_T9_T8_98_O + ","
                                                + StartingHandRank._97_87_86_76_75_65_54_O);
                                        break;
                                    case 6:
                                        filtersHands.setProperty("preflop_cards_group", StartingHandRank.BAD + "");
                                        break;
                                    case 7:
                                        filtersHands.setProperty("preflop_cards_group", StartingHandRank.UNKWOWN_COLLECT + ","
                                                + StartingHandRank.UNKWOWN_FOLD);
                                        break;
                                }
                            } else {
                                // Buckets 1 to 6 here expand to fixed numeric lists; for example,
                                // bucket 5 writes "11,12,13,14,15". Bucket 7 joins the two unknown
                                // ranks.
                                switch (filterValue) {
                                    case 1:
                                        filtersHands.setProperty("preflop_cards_single_o", "2,3");
                                        break;
                                    case 2:
                                        filtersHands.setProperty("preflop_cards_single_o", "4,5");
                                        break;
                                    case 3:
                                        filtersHands.setProperty("preflop_cards_single_o", "6,7");
                                        break;
                                    case 4:
                                        filtersHands.setProperty("preflop_cards_single_o", "8,9,10");
                                        break;
                                    case 5:
                                        filtersHands.setProperty("preflop_cards_single_o", "11,12,13,14,15");
                                        break;
                                    case 6:
                                        filtersHands.setProperty("preflop_cards_single_o", "16");
                                        break;
                                    case 7:
                                        filtersHands.setProperty("preflop_cards_single_o", StartingHandRank.UNKWOWN_FOLD + ","
                                                + StartingHandRank.UNKWOWN_COLLECT);
                                        break;
                                }
                            }
                        }
                    } else {
                        // For later streets, the key depends on the street and the game type.
                        // Types other than HOLDEM add the "_o" suffix, and statistic types with no
                        // matching street use the final combinations key.
                        String propertie = null;

                        if (getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
                            if (statisticType == StatisticType.RIVER_1 || statisticType == StatisticType.RIVER_2) {
                                propertie = "final_combinations";
                            } else if (statisticType == StatisticType.TURN_1 || statisticType == StatisticType.TURN_2) {
                                propertie = "turn_combinations";
                            } else if (statisticType == StatisticType.FLOP_1 || statisticType == StatisticType.FLOP_2) {
                                propertie = "flop_combinations";
                            } else {
                                propertie = "final_combinations";
                            }
                        } else {

                            if (statisticType == StatisticType.RIVER_1 || statisticType == StatisticType.RIVER_2) {
                                propertie = "final_combinations_o";
                            } else if (statisticType == StatisticType.TURN_1 || statisticType == StatisticType.TURN_2) {
                                propertie = "turn_combinations_o";
                            } else if (statisticType == StatisticType.FLOP_1 || statisticType == StatisticType.FLOP_2) {
                                propertie = "flop_combinations_o";
                            } else {
                                propertie = "final_combinations_o";
                            }
                        }

                        if (detail) {
                            filtersHands.setProperty(propertie, filterValue + "");
                        } else {
                            if (getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
                                // HOLDEM buckets run from 1 to 6. For example, 4 writes "11,12,13"
                                // and 6 writes "1,-1". Bucket 7 or higher adds nothing in this
                                // table.
                                switch (filterValue) {
                                    case 1:
                                        filtersHands.setProperty(propertie, "2,3,4,5,6");
                                        break;
                                    case 2:
                                        filtersHands.setProperty(propertie, "7,8");
                                        break;
                                    case 3:
                                        filtersHands.setProperty(propertie, "9,10");
                                        break;
                                    case 4:
                                        filtersHands.setProperty(propertie, "11,12,13");
                                        break;
                                    case 5:
                                        filtersHands.setProperty(propertie, "14,15,16");
                                        break;
                                    case 6:
                                        filtersHands.setProperty(propertie, "1,-1");
                                        break;
                                }
                            } else {
                                // Other variants use the pie's bucket values 1 to 7; for example,
                                // 3 becomes "6,7,8".
                                switch (filterValue) {
                                    case 7:
                                        filtersHands.setProperty(propertie, "1,-1");
                                        break;
                                    case 6:
                                        filtersHands.setProperty(propertie, "15,16");
                                        break;
                                    case 5:
                                        filtersHands.setProperty(propertie, "11,12,13,14");
                                        break;
                                    case 4:
                                        filtersHands.setProperty(propertie, "9,10");
                                        break;
                                    case 3:
                                        filtersHands.setProperty(propertie, "6,7,8");
                                        break;
                                    case 2:
                                        filtersHands.setProperty(propertie, "4,5");
                                        break;
                                    case 1:
                                        filtersHands.setProperty(propertie, "2,3");
                                        break;
                                }
                            }
                        }
                    }
                    break;
                case VIEW_POSITIONS:
                    filtersHands.setProperty("positions", filterValue + "");
                    break;
                case VIEW_ZONES:
                    filtersHands.setProperty("stacks_min", filterValue + "");
                    filtersHands.setProperty("stacks_max", filterValue + "");
                    break;
                case VIEW_BETS:
                    filtersHands.setProperty("amounts_min", filterValue + "");
                    filtersHands.setProperty("amounts_max", filterValue + "");
                    break;
                case VIEW_OPPONENTS_BETS:
                    filtersHands.setProperty("amounts_opponents_min", filterValue + "");
                    filtersHands.setProperty("amounts_opponents_max", filterValue + "");
                    break;
            }
        }

        // The statistic is stored in its string form, taken from the view's current statistic.
        filtersHands.setProperty("statistic", statisticView.getStatistic() + "");
        // When any position is excluded, "positions" is rebuilt from the remaining position ids.
        // This replaces any value the positions view wrote above.
        if (getStatisticView().getStatisticConfiguration().getExcludedPositions().size() > 0) {
                    String position = "";
                    // Tries every integer id from SMALL_BLIND through BUTTON and keeps each one
                    // whose Position is not in the excluded set.
                    for (int pos = PokerVariables.Position.SMALL_BLIND.getId(); pos <= PokerVariables.Position.BUTTON.getId(); pos++) {
                        if (!getStatisticView().getStatisticConfiguration().getExcludedPositions().contains(PokerVariables.Position.get(pos))) {
                            position += pos + ",";
                        }
                    }
                    // The newline marks the end of the string, so the replace strips only the
                    // final comma. Example: keeping ids 1, 3 and 4 gives "1,3,4,\n", which becomes
                    // "1,3,4". If every id is excluded, no comma precedes the newline and the
                    // value stays a lone newline.
                    position += "\n";
                    filtersHands.setProperty("positions", position.replace(",\n", ""));
                }
        // A zone minimum of ZONE_3 or a maximum of ZONE_150_PLUS adds nothing. Any other bound
        // overwrites stacks_min or stacks_max, including a value set by the zones view.
        if (getStatisticView().getStatisticConfiguration().getZoneMin() != Zone.ZONE_3) {
            filtersHands.setProperty("stacks_min", getStatisticView().getStatisticConfiguration().getZoneMin() + "");
        }
            
        if (getStatisticView().getStatisticConfiguration().getZoneMax() != Zone.ZONE_150_PLUS) {
                    filtersHands.setProperty("stacks_max", getStatisticView().getStatisticConfiguration().getZoneMax() + "");
        }

        // setViewType stores the text and properties and starts the hand-list load. A bumped
        // counter means any load still running is dropped.
        setViewType(VIEW_HANDS_LIST, filterText, filtersHands);
    }

    /**
     * The current view code. It changes only inside setViewType, before the worker thread starts.
     */
    public int getViewType() {
        return viewType;
    }
    /**
     * Generation counter for loads. setViewType writes it, and the loader threads and their
     * publish tasks read it.
     */
    int reloadIndex = 0;

    public int getReloadIndex() {
        return reloadIndex;
    }

    public void setReloadIndex(int reloadIndex) {
        this.reloadIndex = reloadIndex;
    }

    /**
     * The order matters. The filter node, player, room and session are stored first, because
     * setStatisticView at the end starts a load that reads them. The header is shown again because
     * showNoData may have hidden it.
     */
    public void reload(int playerId, RoomsVariables.RoomType roomType, FilterNode filterNode, PokerSession session, StatisticView statisticView) {
        this.filterNode = filterNode;
        setPlayerId(playerId);
        setRoomType(roomType);
        setSession(session);
        statisticViewHeaderPanel.setVisible(true);
        setStatisticView(statisticView);
    }

    /**
     * Returns OTHER_VARIANT on every call. showFilteredHands compares its game type with HOLDEM to
     * choose filter keys and bucket tables, so this value decides which branch runs.
     */
    public PokerVariables.GameVariant getGameVariant() {
        return PokerVariables.GameVariant.OTHER_VARIANT;
    }

    public StatisticViewHeaderPanel getStatisticViewHeaderPanel() {
        return statisticViewHeaderPanel;
    }

    public StatisticView getStatisticView() {
        return statisticView;
    }

    /**
     * Storing a view always starts a load. The current view type is reloaded as it is, except the
     * hand list, which goes through showFilteredHands(0, "", false) so that its filters are
     * rebuilt from the new statistic and any earlier bucket is dropped.
     */
    public void setStatisticView(StatisticView statisticView) {
        this.statisticView = statisticView;
        if (getViewType() != VIEW_HANDS_LIST) {
            setViewType(getViewType());
        } else {
            showFilteredHands(0, "", false);
        }
    }

    /**
     * Returns the live map that the publish step reads, not a copy.
     */
    public HashMap<Integer, JHandToggleButton> getToggles() {
        return toggles;
    }

    public JPanel getTogglesPanel() {
        return togglesPanel;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public PokerSession getSession() {
        return session;
    }

    public void setSession(PokerSession session) {
        this.session = session;
    }

    public RoomsVariables.RoomType getRoomType() {
        return roomType;
    }

    public void setRoomType(RoomsVariables.RoomType roomType) {
        this.roomType = roomType;
    }

    /**
     * Switches straight to the no-data card without touching reloadIndex. A load already running
     * still publishes and shows the VIEW card when it finishes.
     */
    public void showNoData() {
        this.contentCardLayout.show(this.contentPanel, "NODATA");
        statisticViewHeaderPanel.setVisible(false);
    }

    /**
     * Asked during each load. It reaches the profile panel through the choosing panel and its
     * global choosing panel, and decides whether the two tested room types get reduced charts.
     */
    public boolean hideInfos() {
        return getStatisticViewChoosingPanel().getStatisticViewGlobalChoosingPanel().getProfilePanel().hideInfos();
    }
    
}
