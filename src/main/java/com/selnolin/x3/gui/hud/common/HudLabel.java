/*
 * Builds and refreshes one player's HUD panel in Swing: a border coloured by the player's
 * category, rows of category and note badges, and tabbed rows of statistic boxes, all laid out
 * from a DataConfiguration. The caller sets the DataConfiguration first. update then stores the
 * player, the blinds and the category name, and createPlayerLabel rebuilds every child component
 * from the configured tabs and blocs before setCurrentTabIndex shows one tab. Each box is an
 * anonymous subclass that reads the player, stack sizes, ratio and StatisticSummary back through
 * this panel's getters, so those getters are the state shared by all boxes. Single, double and
 * non-primary clicks are told apart by deferring the single-click action with a java.util.Timer;
 * they lead to statClicked, statRightClicked or statDoubleClicked, which open detail or profile
 * dialogs.
 */
package com.selnolin.x3.gui.hud.common;

import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.statistic.DataBlocLabel;
import com.selnolin.gui.statistic.HudDataBox;
import com.selnolin.gui.statistic.StatisticLabel;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;
import org.jdesktop.swingx.VerticalLayout;

/**
 * The three interfaces supply the unqualified names used below, such as Statistic, StatisticType,
 * StatisticMethod and the colour, font and cursor constants.
 */
public class HudLabel extends JPanel implements StatisticVariables, HudsVariables, FilterVariables {

  private PokerPlayer player;
  /**
   * Set by update. While it stays zero, getNbBB returns -1 instead of dividing.
   */
  private float bigBlind = 0;
  /**
   * Divisor of every M value below. It is set by update and stays zero until then.
   */
  private float blindsAndAntes = 0;
  /**
   * Read and written only through isHudMode and setHudMode.
   */
  private boolean hudMode = true;
  /**
   * Filled by update and updateCategory. It is empty when hideInfos is true and the player has no
   * manual category, so tooltips then show an empty category.
   */
  private String categoryName = "";
  /**
   * Copied from the player by checkNotes. Tooltips turn its newlines into HTML line breaks.
   */
  private String playerNotes = "";

  /**
   * Boxes whose statistic is pseudo or pseudo_short. checkNotes re-runs update on each one so it
   * redraws when the notes change.
   */
  private List<HudDataBox> pseudoLabels = new ArrayList<>();
  /**
   * The "N" note markers. createPlayerLabel adds at most one per tab, and checkNotes shows or
   * hides them together.
   */
  private List<JLabel> notesLabels = new ArrayList<>();

  /**
   * Index-aligned with toggles: entry i is the content shown when toggle i is selected. Both lists
   * are cleared and refilled together in createPlayerLabel.
   */
  private final List<JPanel> tabsPanels = new ArrayList<>();
  /**
   * Every box built by createPlayerLabel, including category badges that sit in no panel,
   * separators and boxes hidden by the relevance filters. updateFontSize walks this list.
   */
  private final List<HudDataBox> hudDataBoxes = new ArrayList<>();
  private final List<DataBlocLabel> dataBlocLabels = new ArrayList<>();
  private final HudPlayerWindow hudPlayerWindow;
  /**
   * Checked by every click listener: while true, clicks open nothing. Only setDragged changes it.
   */
  private boolean dragged = false;

  private DataConfiguration dataConfiguration;
  /**
   * One summary per panel. It supplies percentages, hand counts, session type and game variant,
   * and update hands it the current DataConfiguration.
   */
  private final StatisticSummary statisticsSummary =
      new StatisticSummary("hudplayer");

  /**
   * Initial value only: the constructor always replaces it, with the session currency when a
   * window is given.
   */
  private PokerVariables.Currency currency =
      SelnolinApplication.getParametersService().getReferenceCurrency();

  /**
   * Holds the selected tab's panel and, when there are several tabs, the toggles panel.
   * setCurrentTabIndex empties and refills it on every call.
   */
  private final JPanel centerPanel = new JPanel(new BorderLayout());
  /**
   * Stacks one centred row per notes tab. It is added to this panel at the notes configuration's
   * tab placement.
   */
  private final JPanel badgesPanel = new JPanel(new VerticalLayout(1));
  protected final JPanel togglesPanel = new JPanel();
  /**
   * Makes the tab toggles mutually exclusive. createPlayerLabel removes each old toggle from it
   * before the toggles list is cleared.
   */
  private final ButtonGroup togglesGroup = new ButtonGroup();
  protected List<JHandToggleButton> toggles = new ArrayList<>();

  /**
   * Index into both toggles and tabsPanels. createPlayerLabel never resets it, so a rebuild
   * reopens the same tab; an out-of-range value falls back to tab 0 in setCurrentTabIndex.
   */
  protected int currentTabIndex = 0;
  /**
   * Zero means no automatic category. createPlayerLabel sets it from the first valid category
   * badge that carries a positive category.
   */
  protected int categoryAuto = 0;
  /**
   * Empty and INFOS boxes whose tooltip includes the category name. updateCategory rewrites their
   * tooltips whenever the category changes.
   */
  protected List<HudDataBox> labelsWithCategoryOnTooltips = new ArrayList<>();

  /**
   * The owning window may be null. Component.addMouseListener ignores a null listener, and the
   * null branch then takes the reference currency. When present, the window receives this panel's
   * mouse and motion events, so presses and drags on the panel reach it.
   */
  public HudLabel(HudPlayerWindow hudPlayerWindow) {
    super(new BorderLayout(0, 0));
    setOpaque(false);
    centerPanel.setOpaque(false);
    add(centerPanel, BorderLayout.CENTER);

    togglesPanel.setOpaque(false);
    this.hudPlayerWindow = hudPlayerWindow;
    badgesPanel.setOpaque(false);
    badgesPanel.setBorder(new EmptyBorder(1, 0, 1, 0));
    addMouseListener(getHudPlayerWindow());
    addMouseMotionListener(getHudPlayerWindow());

    if (this.hudPlayerWindow != null) {
      setCurrency(this.hudPlayerWindow.getMonitoredWindow().getSession().getCurrency());
    } else {
      setCurrency(SelnolinApplication.getParametersService().getReferenceCurrency());
    }
  }

  public int getCategoryAuto() {
    return categoryAuto;
  }

  public void setCategoryAuto(int categoryAuto) {
    this.categoryAuto = categoryAuto;
  }

  /**
   * The marker is created hidden; checkNotes makes it visible once the player has notes. The
   * window listener is attached before the click listener.
   */
  private JLabel createNotesLabel() {
    JLabel notesLabel = new JLabel("N");
    notesLabel.setOpaque(true);
    notesLabel.setBackground(notesColor);
    notesLabel.setForeground(Color.BLACK);
    notesLabel.setVisible(false);
    notesLabel.addMouseListener(getHudPlayerWindow());
    notesLabel.setFont(notesLabel.getFont().deriveFont(Font.BOLD));
    notesLabel.addMouseMotionListener(getHudPlayerWindow());

    // A left click runs statClicked only after GuiUtils.multiClickInterval, unless a double click
    // arrives first. A double click opens the profile straight away. A non-primary click only
    // clears the flag after the interval.
    var notesListener =
        new MouseAdapter() {
          // Shared between this listener and the deferred tasks. It records that a double click
          // came inside the waiting period.
          boolean doubleClicked = false;

          @Override
          public void mouseClicked(MouseEvent evt) {
            SelnolinUtils.error("mouseClicked");
            // Swing reports a double click as an event with click count 1 followed by one with
            // count 2. The first schedules the task, the second sets doubleClicked and opens the
            // profile, and when the task fires it sees the flag, skips statClicked and clears it.
            if (hasPopup() && !isDragged() && evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
              doubleClicked = false;
              Integer timerInterval = GuiUtils.multiClickInterval;
              // Each qualifying click creates its own named Timer, which runs the one-shot task
              // below.
              Timer timer = new Timer("HudLabel1");
              TimerTask dcTask =
                  new TimerTask() {
                    @Override
                    public void run() {
                      // The timer runs on its own thread, so the check and statClicked are passed
                      // to the Swing event thread.
                      SwingUtilities.invokeLater(
                          () -> {
                            if (!doubleClicked) {
                              statClicked();
                            }
                            doubleClicked = false;
                          });
                    }
                  };
              timer.schedule(dcTask, timerInterval);
            } else if (hasPopup()
                && !isDragged()
                && evt.getButton() == MouseEvent.BUTTON1
                && evt.getClickCount() == 2) {
              doubleClicked = true;
              statDoubleClicked();
            } else if (hasPopup()
                && !isDragged()
                && evt.getButton() != MouseEvent.BUTTON1
                && evt.getClickCount() == 1) {
              // A non-primary click opens nothing from the marker. Its task only clears
              // doubleClicked, and it does so on the timer thread.
              doubleClicked = false;
              Integer timerInterval = GuiUtils.multiClickInterval;
              Timer timer = new Timer("HudLabel2");
              TimerTask dcTask =
                  new TimerTask() {
                    @Override
                    public void run() {
                      doubleClicked = false;
                    }
                  };
              timer.schedule(dcTask, timerInterval);
            } else {
              doubleClicked = false;
            }
          }
        };
    notesLabel.addMouseListener(notesListener);
    notesLabel.addMouseMotionListener(notesListener);

    return notesLabel;
  }

  public HudPlayerWindow getHudPlayerWindow() {
    return hudPlayerWindow;
  }

  /**
   * Returns a new, empty list on every call; nothing here fills it.
   */
  public TotalList<PokerHand> getHands() {
    return new TotalList<>();
  }

  /**
   * Stores the player and blinds, then resolves the category name. The player must be non-null,
   * because its id, pseudo and room type are read at once. The DataConfiguration must already be
   * set, since it is handed to the summary at the end.
   */
  public synchronized void update(
      PokerPlayer player, int sessionType, float bigBlind, float blindsAndAntes) {
    setPlayer(player);
    this.bigBlind = bigBlind;
    this.blindsAndAntes = blindsAndAntes;

    int category =
        SelnolinApplication.getPlayerService()
            .getManualPlayerCategory(
                getPlayer().getId(), getPlayer().getPseudo(), getPlayer().getRoomType());

    // The player service returns 0 when no manual category exists. In that case the automatic
    // category found by the last createPlayerLabel is used; for example, manual 0 and automatic 3
    // resolve to 3.
    boolean hasManualCategory = category != 0;

    if (category == 0) {
      category = getCategoryAuto();
    }

    // A manual category is always named. An automatic one is suppressed when hideInfos is true.
    if (hideInfos() && !hasManualCategory) {
      categoryName = "";
    } else {
      categoryName = SelnolinApplication.getHudDisplayService().getCategorisationName(category);
    }

    // Refreshes playerNotes, the note markers and the pseudo boxes built by any earlier
    // createPlayerLabel.
    checkNotes(getPlayer());

    // Gives the summary the configuration it needs for the percentages asked for during the next
    // rebuild.
    getStatisticsSummary().setDataConfiguration(getDataConfiguration());
  }

  /**
   * Set when a tab toggle is dragged. The toggle's action listener then restores the current
   * selection instead of switching tabs, and clears the flag after each action.
   */
  private boolean toggleDragged = false;

  /**
   * Rebuilds the whole panel. The steps run in this order: clear the old components, evaluate the
   * category badges, build the note badges, then build one toggle and one content panel per tab,
   * and finally apply the category and re-show the current tab. Call it after update so the
   * player, blinds and configuration are set.
   */
  public synchronized void createPlayerLabel() {
    // Done before the lists are cleared, so playerNotes is current when the tooltips below are
    // built.
    checkNotes(getPlayer());
    pseudoLabels.clear();
    notesLabels.clear();
    centerPanel.removeAll();
    labelsWithCategoryOnTooltips.clear();
    // Each old toggle leaves the ButtonGroup before the lists are emptied, so the group keeps no
    // reference to discarded buttons. A failure here is printed and the rebuild goes on.
    try {
      hudDataBoxes.clear();
      dataBlocLabels.clear();
      togglesPanel.removeAll();
      for (JHandToggleButton toggle : toggles) {
        togglesGroup.remove(toggle);
      }
      togglesGroup.clearSelection();
      toggles.clear();
      tabsPanels.clear();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // With no player nothing is built; the emptied panel is just packed in the else branch.
    if (getPlayer() != null) {
      try {

        // AUTO-CATEGORISATION & BADGES
        DataConfiguration categoriesDataConfiguration =
            getDataConfiguration().getHelper().getDataConfiguration("categories");
        List<DataTabConfiguration> categoriesDataTabConfigurations =
            categoriesDataConfiguration.getDataTabConfigurations();
        // Tab elements come as a flat list. Each bloc starts a new index, and the statistics after
        // it are grouped under that index. For example, [blocA, s1, s2, blocB, blocC, s3] gives
        // A→{s1,s2}, B→{}, C→{s3}; statistics before the first bloc land under -1, which the walk
        // below never reads.
        for (DataTabConfiguration dataTabConfiguration : categoriesDataTabConfigurations) {
          List<DataBlocConfiguration> dataBlocConfigurations = new ArrayList<>();
          MultiValuedMap<Integer, TableContent> contents = new ArrayListValuedHashMap<>();
          int blocIndex = -1;
          for (TableContent content : dataTabConfiguration.getTabElements()) {
            if (content instanceof DataBlocConfiguration dataBlocConfiguration) {
              blocIndex++;
              dataBlocConfigurations.add(dataBlocConfiguration);
            } else if (content instanceof StatisticConfiguration) {
              contents.put(blocIndex, content);
            }
          }
          // Reset at the start of each categories tab, so the value kept is the one found in the
          // last tab.
          setCategoryAuto(0);

          // Restarted at 0 so the walk meets the blocs in the same order the grouping numbered
          // them.
          blocIndex = 0;
          for (DataBlocConfiguration dataBlocConfiguration : dataBlocConfigurations) {
            if (contents.containsKey(blocIndex)) {
              List<TableContent> usedStatistics = new ArrayList<TableContent>(contents.get(blocIndex));

              if (usedStatistics.size() > 0) {
                // Every override forwards to this panel, so the badge reads live player, summary
                // and stack values each time it computes. The code comes from the bloc name, and
                // the statistic is fixed to badges.
                var label =
                    new StatisticLabel(dataBlocConfiguration, null) {

                      @Override
                      protected boolean isHero() {
                        return HudLabel.this.isHero();
                      }

                      @Override
                      protected boolean isGlobal() {
                        return HudLabel.this.isGlobal();
                      }

                      @Override
                      public DataConfiguration getDataConfiguration() {
                        return HudLabel.this.getDataConfiguration();
                      }

                      @Override
                      public String getToolTipText() {
                        return super.getToolTipText();
                      }

                      @Override
                      public String getPlayerNotes() {
                        return HudLabel.this.getPlayerNotes();
                      }

                      @Override
                      public int getNbHands() {
                        return HudLabel.this.getNbHands();
                      }

                      @Override
                      public PokerPlayer getPlayer() {
                        return HudLabel.this.getPlayer();
                      }

                      @Override
                      public Color getCategoryColor(int category) {
                        return HudLabel.this.getCategoryColor(category);
                      }

                      @Override
                      public int getNbBB() {
                        return HudLabel.this.getNbBB();
                      }

                      @Override
                      public Color getNbBBColor() {
                        return HudLabel.this.getNbBBColor();
                      }

                      @Override
                      public float getZoneInM() {
                        return HudLabel.this.getZoneInM();
                      }

                      @Override
                      public float getZoneInMEffectif() {
                        return HudLabel.this.getZoneInMEffectif();
                      }

                      @Override
                      public Color getMEffectifColor() {
                        return HudLabel.this.getMEffectifColor();
                      }

                      @Override
                      public Color getMColor() {
                        return HudLabel.this.getMColor();
                      }

                      @Override
                      public float getRatio() {
                        return HudLabel.this.getRatio();
                      }

                      @Override
                      public PokerVariables.Currency getCurrency() {
                        return HudLabel.this.getCurrency();
                      }

                      @Override
                      public StatisticSummary getStatisticsSummary() {
                        return HudLabel.this.getStatisticsSummary();
                      }

                      @Override
                      public String getCode() {
                        return dataBlocConfiguration.getName();
                      }

                      @Override
                      public Statistic getStatistic() {
                        return Statistic.badges;
                      }

                      @Override
                      public boolean isTextBold() {
                        return dataBlocConfiguration.isTextBold();
                      }

                      @Override
                      public int getNbHandsPlayed() {
                        return HudLabel.this.getNbHandsPlayed();
                      }

                      @Override
                      public boolean isShowStatName() {
                        return getDataBlocConfiguration().isShowBlocName();
                      }
                    };
                if (label.getStatistic() == Statistic.pseudo
                    || label.getStatistic() == Statistic.pseudo_short) {
                  pseudoLabels.add(label);
                }

                // update must run before isBadgeValid, because validity is read from the state
                // that update computes. No statistic configuration or percentage is passed for a
                // badge.
                label.update(dataBlocConfiguration, null, null);

                boolean badgeValid = label.isBadgeValid();

                if (badgeValid) {
                  hudDataBoxes.add(label);
                }

                // The getCategoryAuto() == 0 test means the first valid badge with a positive
                // category wins within the tab. A later valid badge does not override it.
                if (badgeValid
                    && dataBlocConfiguration.getCategoryAuto() > 0
                    && getCategoryAuto() == 0) {
                  setCategoryAuto(dataBlocConfiguration.getCategoryAuto());
                }
              }
            }
            blocIndex++;
          }
        }

        // The panel is hidden and emptied on every rebuild. It becomes visible again only when at
        // least one notes bloc has statistics and the placement is not "NEVER".
        badgesPanel.setVisible(false);
        badgesPanel.removeAll();

        // When hideInfos is true no note badges are built and the badges panel stays hidden.
        if (!hideInfos()) {
          // BADGES
          try {
            // Every mouse listener on the panel is removed, the window's included, so repeated
            // rebuilds do not stack click handlers. The window listener is added back just below.
            for (MouseListener listener : badgesPanel.getMouseListeners()) {
              badgesPanel.removeMouseListener(listener);
            }
          } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
          }
          // Same deferral as the note marker, but a non-primary click simply clears the flag at
          // once.
          badgesPanel.addMouseListener(
              new MouseAdapter() {
                boolean doubleClicked = false;

                @Override
                public void mouseClicked(MouseEvent evt) {
                  if (hasPopup()
                      && !isDragged()
                      && evt.getButton() == MouseEvent.BUTTON1
                      && evt.getClickCount() == 2) {
                    doubleClicked = true;
                    statDoubleClicked();
                  } else if (hasPopup()
                      && !isDragged()
                      && evt.getButton() == MouseEvent.BUTTON1
                      && evt.getClickCount() == 1) {
                    doubleClicked = false;
                    Integer timerInterval = GuiUtils.multiClickInterval;
                    Timer timer = new Timer("HudLabel3");
                    TimerTask dcTask =
                        new TimerTask() {
                          @Override
                          public void run() {
                            SwingUtilities.invokeLater(
                                () -> {
                                  if (!doubleClicked) {
                                    statClicked();
                                  }
                                  doubleClicked = false;
                                });
                          }
                        };
                    timer.schedule(dcTask, timerInterval);
                  } else {
                    doubleClicked = false;
                  }
                }
              });
          badgesPanel.addMouseListener(getHudPlayerWindow());
          badgesPanel.addMouseMotionListener(getHudPlayerWindow());
          // The "notes" configuration supplies the badges that are actually displayed, one centred
          // row per tab.
          DataConfiguration badgesDataConfiguration =
              getDataConfiguration().getHelper().getDataConfiguration("notes");
          List<DataTabConfiguration> badgesDataTabConfigurations =
              badgesDataConfiguration.getDataTabConfigurations();

          // Counts blocs that have statistics, whether or not their badge is later kept. For
          // example, two such blocs with one invalid and hidden still give 2, so the panel shows
          // with a single badge.
          int nbValidBadges = 0;

          for (DataTabConfiguration dataTabConfiguration : badgesDataTabConfigurations) {
            List<DataBlocConfiguration> dataBlocConfigurations = new ArrayList<>();
            MultiValuedMap<Integer, TableContent> contents = new ArrayListValuedHashMap<>();
            int blocIndex = -1;
            for (TableContent content : dataTabConfiguration.getTabElements()) {
              if (content instanceof DataBlocConfiguration dataBlocConfiguration) {
                blocIndex++;
                dataBlocConfigurations.add(dataBlocConfiguration);
              } else if (content instanceof StatisticConfiguration) {
                contents.put(blocIndex, content);
              }
            }

            List<StatisticLabel> validBadges = new ArrayList<>();

            blocIndex = 0;
            for (DataBlocConfiguration dataBlocConfiguration : dataBlocConfigurations) {
              if (contents.containsKey(blocIndex)) {
                List<TableContent> usedStatistics = new ArrayList<TableContent>(contents.get(blocIndex));

                if (usedStatistics.size() > 0) {
                  nbValidBadges++;

                  var label =
                      new StatisticLabel(dataBlocConfiguration, null) {

                        @Override
                        protected boolean isHero() {
                          return HudLabel.this.isHero();
                        }

                        @Override
                        protected boolean isGlobal() {
                          return HudLabel.this.isGlobal();
                        }

                        @Override
                        public DataConfiguration getDataConfiguration() {
                          return HudLabel.this.getDataConfiguration();
                        }

                        @Override
                        public String getToolTipText() {
                          return super.getToolTipText();
                        }

                        @Override
                        public String getPlayerNotes() {
                          return HudLabel.this.getPlayerNotes();
                        }

                        @Override
                        public int getNbHands() {
                          return HudLabel.this.getNbHands();
                        }

                        @Override
                        public PokerPlayer getPlayer() {
                          return HudLabel.this.getPlayer();
                        }

                        @Override
                        public Color getCategoryColor(int category) {
                          return HudLabel.this.getCategoryColor(category);
                        }

                        @Override
                        public int getNbBB() {
                          return HudLabel.this.getNbBB();
                        }

                        @Override
                        public Color getNbBBColor() {
                          return HudLabel.this.getNbBBColor();
                        }

                        @Override
                        public float getZoneInM() {
                          return HudLabel.this.getZoneInM();
                        }

                        @Override
                        public float getZoneInMEffectif() {
                          return HudLabel.this.getZoneInMEffectif();
                        }

                        @Override
                        public Color getMEffectifColor() {
                          return HudLabel.this.getMEffectifColor();
                        }

                        @Override
                        public Color getMColor() {
                          return HudLabel.this.getMColor();
                        }

                        @Override
                        public float getRatio() {
                          return HudLabel.this.getRatio();
                        }

                        @Override
                        public PokerVariables.Currency getCurrency() {
                          return HudLabel.this.getCurrency();
                        }

                        @Override
                        public StatisticSummary getStatisticsSummary() {
                          return HudLabel.this.getStatisticsSummary();
                        }

                        @Override
                        public String getCode() {
                          return dataBlocConfiguration.getName();
                        }

                        @Override
                        public Statistic getStatistic() {
                          return Statistic.badges;
                        }

                        @Override
                        public boolean isTextBold() {
                          return dataBlocConfiguration.isTextBold();
                        }

                        @Override
                        public int getNbHandsPlayed() {
                          return HudLabel.this.getNbHandsPlayed();
                        }

                        @Override
                        public boolean isShowStatName() {
                          return getDataBlocConfiguration().isShowBlocName();
                        }

                        // Note badges never show a statistic name: the name label is blanked and
                        // its panel hidden.
                        @Override
                        public void checkStatsNamesVisibility() {
                          nameLabel.setText("");
                          namePanel.setVisible(false);
                        }
                      };

                  label.update(dataBlocConfiguration, null, null);

                  if (label.getStatistic() == Statistic.pseudo
                      || label.getStatistic() == Statistic.pseudo_short) {
                    pseudoLabels.add(label);
                  }

                  // When the notes configuration hides irrelevant data, invalid badges are built
                  // and evaluated but not shown. Otherwise every badge is kept.
                  boolean hideInvalidBadges =
                      getDataConfiguration()
                          .getHelper()
                          .getDataConfiguration("notes")
                          .isHideUnrelevantData();

                  boolean badgeValid = label.isBadgeValid();

                  if (!hideInvalidBadges || badgeValid) {
                    label.addMouseListener(getHudPlayerWindow());
                    label.addMouseMotionListener(getHudPlayerWindow());

                    hudDataBoxes.add(label);
                    validBadges.add(label);
                  }
                }
              }
              blocIndex++;
            }

            if (validBadges.size() > 0) {
              // One row per notes tab, with one equal grid cell per kept badge and a 1-pixel gap
              // between cells.
              JPanel linePanel = new JPanel(new GridLayout(1, validBadges.size(), 1, 0));
              linePanel.addMouseListener(getHudPlayerWindow());
              linePanel.addMouseMotionListener(getHudPlayerWindow());
              linePanel.setOpaque(false);
              linePanel.setOpaque(false);
              for (StatisticLabel label : validBadges) {
                linePanel.add(label);
                // LISTENERS
                label.addMouseListener(
                    new MouseAdapter() {
                      boolean doubleClicked = false;

                      @Override
                      public void mouseClicked(MouseEvent evt) {
                        if (hasPopup()
                            && !isDragged()
                            && evt.getButton() == MouseEvent.BUTTON1
                            && evt.getClickCount() == 2) {
                          doubleClicked = true;
                          statDoubleClicked();
                        } else if (hasPopup()
                            && !isDragged()
                            && evt.getButton() == MouseEvent.BUTTON1
                            && evt.getClickCount() == 1) {
                          doubleClicked = false;
                          Integer timerInterval = GuiUtils.multiClickInterval;
                          Timer timer = new Timer("HudLabel4");
                          TimerTask dcTask =
                              new TimerTask() {
                                @Override
                                public void run() {
                                  SwingUtilities.invokeLater(
                                      () -> {
                                        if (!doubleClicked) {
                                          statClicked();
                                        }
                                        doubleClicked = false;
                                      });
                                }
                              };
                          timer.schedule(dcTask, timerInterval);
                        } else {
                          doubleClicked = false;
                        }
                      }
                    });
              }
              badgesPanel.add(GuiUtils.createCenteredPanel(linePanel));
            }
          }
          // Taken off first so that a previous placement does not linger. Removing a component
          // that is not a child does nothing here, and any exception is ignored.
          try {
            remove(badgesPanel);
          } catch (Exception e1) {
            // nothing to do
          }

          // The tab placement string is used directly as the BorderLayout constraint. "NEVER"
          // keeps the built badges hidden.
          if (nbValidBadges > 0 && !badgesDataConfiguration.getTabPlacement().equals("NEVER")) {
            badgesPanel.setVisible(true);
            add(badgesPanel, badgesDataConfiguration.getTabPlacement());
          }
        }

        // STATISTICS
        boolean showAllStats = !getDataConfiguration().isHideUnrelevantData();

        // One toggle and one content panel are made per configured tab, in list order. getTabIndex
        // is captured as the tab number for the listeners, and the action listener passes it to
        // setCurrentTabIndex as a list index, so it must match the tab's list position.
        for (DataTabConfiguration dataTabConfiguration : getDataConfiguration().getDataTabConfigurations()) {

          int numTab = dataTabConfiguration.getTabIndex();

          // TABS
          JHandToggleButton toggle =
              new JHandToggleButton(dataTabConfiguration.getName()) {
                @Override
                protected void init() {
                  borderWidth = 2;
                  super.init();
                }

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
                  return togglesPanel.getBackground().darker();
                }
              };
          toggles.add(toggle);
          // Tab font size is the configured size times getRatio; updateFontSize applies the same
          // rule later.
          toggle.setFont(HUDFont.deriveFont(getDataConfiguration().getTabFontSize() * getRatio()));

          togglesGroup.add(toggle);
          togglesPanel.add(GuiUtils.createCenteredOpaquePanel(toggle));
          // Called once by hand, after the toggle sits in its wrapper panel, so the wrapper gets
          // its colour before any click.
          toggle.stateChanged(null);
          toggle.addMouseListener(getHudPlayerWindow());
          toggle.addMouseMotionListener(getHudPlayerWindow());

          // A per-iteration copy, so each listener switches to its own tab number.
          int currentTab = numTab;
          // TABS DETAILS
          JPanel tabPanel = new JPanel(new VerticalLayout(0));
          tabPanel.setOpaque(false);
          tabsPanels.add(tabPanel);
          // A press that was part of a drag reselects the current toggle, undoing the button
          // group's change. Otherwise the tab switches and the window is packed to the new size;
          // if packing throws, the panel only repaints and revalidates.
          toggle.addActionListener(
              new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                  if (!toggleDragged) {
                    setCurrentTabIndex(currentTab, true);
                    try {
                      getHudPlayerWindow().doPack("tab toggle");
                    } catch (Exception e) {
                      repaint();
                      revalidate();
                    }
                  } else {
                    toggles.get(getCurrentTabIndex()).setSelected(true);
                  }
                  toggleDragged = false;
                }
              });
          // Any drag on the toggle marks the next action as part of the drag.
          toggle.addMouseMotionListener(
              new MouseMotionAdapter() {
                @Override
                public void mouseDragged(MouseEvent evt) {
                  toggleDragged = true;
                }
              });
          tabPanel.addMouseListener(getHudPlayerWindow());
          tabPanel.addMouseMotionListener(getHudPlayerWindow());

          // Same bloc grouping as in the badge passes, now for the tab's statistics.
          List<DataBlocConfiguration> dataBlocConfigurations = new ArrayList<>();
          MultiValuedMap<Integer, TableContent> contents = new ArrayListValuedHashMap<>();
          int blocIndex = -1;
          for (TableContent content : dataTabConfiguration.getTabElements()) {
            if (content instanceof DataBlocConfiguration dataBlocConfiguration) {
              blocIndex++;
              dataBlocConfigurations.add(dataBlocConfiguration);
            } else if (content instanceof StatisticConfiguration) {
              contents.put(blocIndex, content);
            }
          }

          // Each tab gets at most one note marker. It sits left of the first bloc title shown, or
          // at the start of the first line when the first bloc with statistics has no title.
          boolean notesAdded = false;

          blocIndex = 0;
          // The stat's position among clickable statistics across the whole tab, starting at 1 and
          // not reset per bloc. Empty and INFOS entries step it back before the common increment.
          // For example, [INFOS, A, empty, B] gives A index 1 and B index 2.
          int lineStatIndex = 1;

          for (DataBlocConfiguration dataBlocConfiguration : dataBlocConfigurations) {
            // A bloc without statistics gets a blank row in the else branch.
            if (contents.containsKey(blocIndex)) {
              List<TableContent> usedStatistics = new ArrayList<TableContent>(contents.get(blocIndex));

              // create bloc panel
              int layoutType = dataBlocConfiguration.getLayoutType();
              int alignment = dataBlocConfiguration.getAlignment();
              // bloc alignment values 2 / 0 / 4 map to left / center / right
              if (alignment == 2) {
                alignment = FlowLayout.LEFT;
              } else if (alignment == 0) {
                alignment = FlowLayout.CENTER;
              } else if (alignment == 4) {
                alignment = FlowLayout.RIGHT;
              } else {
                // Any alignment value other than 2, 0 or 4 also centres.
                alignment = FlowLayout.CENTER;
              }

              if (dataBlocConfiguration.isShowBlocName()) {
                var dataBlocLabel = new DataBlocLabel(dataBlocConfiguration);
                dataBlocLabels.add(dataBlocLabel);
                dataBlocLabel.addMouseListener(getHudPlayerWindow());
                dataBlocLabel.addMouseMotionListener(getHudPlayerWindow());

                if (!notesAdded) {
                  JPanel notesPanel = new JPanel(new BorderLayout(0, 0));
                  notesPanel.setOpaque(false);
                  var notesLabel = createNotesLabel();
                  notesLabels.add(notesLabel);
                  notesPanel.add(notesLabel, BorderLayout.WEST);
                  notesPanel.add(dataBlocLabel, BorderLayout.CENTER);
                  tabPanel.add(notesPanel);
                  notesAdded = true;
                } else {
                  // TABS LABELS TITLE
                  tabPanel.add(dataBlocLabel);
                }
              }
              // TABS LINES
              LayoutManager layout =
                  layoutType == 1
                      ? new GridLayout(1, usedStatistics.size(), 1, 0)
                      : new FlowLayout(alignment, 1, 0);
              // Layout type 1 gives a single-row grid of equal cells. Any other value gives a
              // FlowLayout with the mapped alignment and a 1-pixel gap.
              JPanel linePanel = new JPanel(layout);
              linePanel.addMouseListener(getHudPlayerWindow());
              linePanel.addMouseMotionListener(getHudPlayerWindow());
              linePanel.setOpaque(false);
              tabPanel.add(linePanel);

              if (!notesAdded) {
                var notesLabel = createNotesLabel();
                notesLabels.add(notesLabel);
                linePanel.add(notesLabel);
                notesAdded = true;
              }

              // Counts every configured statistic in the bloc, shown or hidden. The separator rule
              // below compares against it, so the last configured statistic never gets one.
              int numStat = 0;
              for (TableContent content : usedStatistics) {
                var statisticConfiguration = (StatisticConfiguration) content;
                Statistic statistic = statisticConfiguration.getStatistic();
                HudDataBox label;

                // Empty and INFOS statistics become plain HudDataBoxes carrying the player
                // tooltip. All other statistics become StatisticLabels whose merge follows
                // hideInfos.
                if (statistic == Statistic.empty
                    || statistic.getStatisticType() == StatisticType.INFOS) {
                  // Without a window isReplayer answers false; the other overrides forward to this
                  // panel.
                  label =
                      new HudDataBox(dataBlocConfiguration, statisticConfiguration) {
                        @Override
                        protected boolean isReplayer() {
                          if (HudLabel.this.getHudPlayerWindow() != null) {
                            return HudLabel.this.getHudPlayerWindow().isReplayer();
                          }
                          return false;
                        }

                        @Override
                        protected int getSeat() {
                          return HudLabel.this.getHudPlayerWindow().getSeat();
                        }

                        @Override
                        protected boolean isHero() {
                          return HudLabel.this.isHero();
                        }

                        @Override
                        protected boolean isGlobal() {
                          return HudLabel.this.isGlobal();
                        }

                        @Override
                        public DataConfiguration getDataConfiguration() {
                          return HudLabel.this.getDataConfiguration();
                        }

                        @Override
                        public String getToolTipText() {
                          return super.getToolTipText();
                        }

                        @Override
                        public String getPlayerNotes() {
                          return HudLabel.this.getPlayerNotes();
                        }

                        @Override
                        public int getNbHands() {
                          return HudLabel.this.getNbHands();
                        }

                        @Override
                        public PokerPlayer getPlayer() {
                          return HudLabel.this.getPlayer();
                        }

                        @Override
                        public Color getCategoryColor(int category) {
                          return HudLabel.this.getCategoryColor(category);
                        }

                        @Override
                        public int getNbBB() {
                          return HudLabel.this.getNbBB();
                        }

                        @Override
                        public Color getNbBBColor() {
                          return HudLabel.this.getNbBBColor();
                        }

                        @Override
                        public float getZoneInM() {
                          return HudLabel.this.getZoneInM();
                        }

                        @Override
                        public float getZoneInMEffectif() {
                          return HudLabel.this.getZoneInMEffectif();
                        }

                        @Override
                        public Color getMEffectifColor() {
                          return HudLabel.this.getMEffectifColor();
                        }

                        @Override
                        public Color getMColor() {
                          return HudLabel.this.getMColor();
                        }

                        @Override
                        public float getRatio() {
                          return HudLabel.this.getRatio();
                        }

                        @Override
                        public PokerVariables.Currency getCurrency() {
                          return HudLabel.this.getCurrency();
                        }

                        @Override
                        public StatisticSummary getStatisticsSummary() {
                          return HudLabel.this.getStatisticsSummary();
                        }
                      };
                  // The tooltip holds the pseudo, category name, notes and two help lines, or null
                  // when tooltips are turned off. updateCategory rebuilds it with the final
                  // category.
                  label.setToolTipText(
                      !SelnolinApplication.getParametersService().isShowTooltips()
                          ? null
                          : "<html>"
                              + SelnolinApplication.getParametersService().getSpanToolTips()
                              + "<b>"
                              + label.getPseudo()
                              + " : </b><i>"
                              + getCategoryName()
                              + "</i>"
                              + "<br>"
                              + getPlayerNotes().replace("\n", "<br>")
                              + "<br>"
                              + "-------------------"
                              + "<br>"
                              + I18NManager.getMessage("hud.notes_click")
                              + "<br>"
                              + I18NManager.getMessage("hud.double_click")
                              + "</html>");
                  // Registered so updateCategory can rewrite this tooltip once the automatic
                  // category is known.
                  labelsWithCategoryOnTooltips.add(label);
                } else {
                  // Beyond the forwarding overrides, merge follows hideInfos and isInFullProfile
                  // follows this panel's hook.
                  label =
                      new StatisticLabel(dataBlocConfiguration, statisticConfiguration) {
                        @Override
                        protected boolean merge() {
                          return HudLabel.this.hideInfos();
                        }

                        @Override
                        protected boolean isHero() {
                          return HudLabel.this.isHero();
                        }

                        @Override
                        protected boolean isGlobal() {
                          return HudLabel.this.isGlobal();
                        }

                        @Override
                        public DataConfiguration getDataConfiguration() {
                          return HudLabel.this.getDataConfiguration();
                        }

                        @Override
                        public String getToolTipText() {
                          return super.getToolTipText();
                        }

                        @Override
                        public boolean isInFullProfile() {
                          return HudLabel.this.isInFullProfile();
                        }

                        @Override
                        public String getPlayerNotes() {
                          return HudLabel.this.getPlayerNotes();
                        }

                        @Override
                        public int getNbHands() {
                          return HudLabel.this.getNbHands();
                        }

                        @Override
                        public PokerPlayer getPlayer() {
                          return HudLabel.this.getPlayer();
                        }

                        @Override
                        public Color getCategoryColor(int category) {
                          return HudLabel.this.getCategoryColor(category);
                        }

                        @Override
                        public int getNbBB() {
                          return HudLabel.this.getNbBB();
                        }

                        @Override
                        public Color getNbBBColor() {
                          return HudLabel.this.getNbBBColor();
                        }

                        @Override
                        public float getZoneInM() {
                          return HudLabel.this.getZoneInM();
                        }

                        @Override
                        public float getZoneInMEffectif() {
                          return HudLabel.this.getZoneInMEffectif();
                        }

                        @Override
                        public Color getMEffectifColor() {
                          return HudLabel.this.getMEffectifColor();
                        }

                        @Override
                        public Color getMColor() {
                          return HudLabel.this.getMColor();
                        }

                        @Override
                        public float getRatio() {
                          return HudLabel.this.getRatio();
                        }

                        @Override
                        public PokerVariables.Currency getCurrency() {
                          return HudLabel.this.getCurrency();
                        }

                        @Override
                        public StatisticSummary getStatisticsSummary() {
                          return HudLabel.this.getStatisticsSummary();
                        }
                      };
                }

                label.setCursor(handCursor);

                // Keeps pseudo boxes so checkNotes can refresh them when the notes change.
                if (label.getStatistic() == Statistic.pseudo
                    || label.getStatistic() == Statistic.pseudo_short) {
                  pseudoLabels.add(label);
                }
                // Non-empty statistics get the full click handling; an empty statistic only reacts
                // to a double click.
                if (statistic.isNotEmpty()) {

                  if (statistic.getStatisticType() == StatisticType.INFOS) {
                    lineStatIndex--; // for popups !
                  }

                  // Copied into an effectively final local so the right-click task sends the index
                  // this box had when it was built.
                  int finalLineStatIndex = lineStatIndex;
                  label.addMouseListener(
                      new MouseAdapter() {
                        boolean doubleClicked = false;

                        @Override
                        public void mouseClicked(MouseEvent evt) {
                          // A single click is deferred by the multi-click interval. A double click
                          // arriving first sets doubleClicked, and the deferred task then skips
                          // statClicked. The task fires on the java.util.Timer thread and hands
                          // its work to the Swing event thread.
                          if (hasPopup()
                              && !isDragged()
                              && evt.getButton() == MouseEvent.BUTTON1
                              && evt.getClickCount() == 1) {
                            doubleClicked = false;
                            Integer timerInterval = GuiUtils.multiClickInterval;
                            Timer timer = new Timer("HudLabel5");
                            TimerTask dcTask =
                                new TimerTask() {
                                  @Override
                                  public void run() {
                                    SwingUtilities.invokeLater(
                                        () -> {
                                          if (!doubleClicked) {
                                            statClicked();
                                          }
                                          doubleClicked = false;
                                        });
                                  }
                                };
                            timer.schedule(dcTask, timerInterval);
                          } else if (hasPopup()
                              && !isDragged()
                              && evt.getButton() == MouseEvent.BUTTON1
                              && evt.getClickCount() == 2) {
                            // The double click opens the profile at once, and the flag stops the
                            // single-click task that the first click scheduled.
                            doubleClicked = true;
                            statDoubleClicked();
                          } else if (hasPopup()
                              && !isDragged()
                              && evt.getButton() != MouseEvent.BUTTON1
                              && evt.getClickCount() == 1) {

                            // A non-primary click waits out the interval too, so the second click
                            // of a double click cancels the detail popup. It opens only for
                            // statistics that are not INFOS.
                            doubleClicked = false;
                            Integer timerInterval = GuiUtils.multiClickInterval;
                            Timer timer = new Timer("HudLabel6");
                            TimerTask dcTask =
                                new TimerTask() {
                                  @Override
                                  public void run() {
                                    SwingUtilities.invokeLater(
                                        () -> {
                                          if (!doubleClicked
                                              && statistic.getStatisticType() != StatisticType.INFOS) {
                                            statRightClicked(
                                                dataBlocConfiguration,
                                                statisticConfiguration,
                                                numTab,
                                                finalLineStatIndex,
                                                evt);
                                          }
                                          doubleClicked = false;
                                        });
                                  }
                                };
                            timer.schedule(dcTask, timerInterval);
                          } else {
                            doubleClicked = false;
                          }
                        }
                      });
                } else if (statistic == Statistic.empty) {
                  lineStatIndex--;

                  label.addMouseListener(
                      new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent evt) {
                          if (hasPopup()
                              && !isDragged()
                              && evt.getButton() == MouseEvent.BUTTON1
                              && evt.getClickCount() == 1) {
                            Integer timerInterval = GuiUtils.multiClickInterval;
                            Timer timer = new Timer("HudLabel7");
                            TimerTask dcTask =
                                new TimerTask() {
                                  @Override
                                  public void run() {}
                                };
                            timer.schedule(dcTask, timerInterval);
                          } else if (hasPopup()
                              && !isDragged()
                              && evt.getButton() == MouseEvent.BUTTON1
                              && evt.getClickCount() == 2) {
                            statDoubleClicked();
                          } else if (hasPopup()
                              && !isDragged()
                              && evt.getButton() != MouseEvent.BUTTON1
                              && evt.getClickCount() == 1) {

                            Integer timerInterval = GuiUtils.multiClickInterval;
                            Timer timer = new Timer("HudLabel8");
                            TimerTask dcTask =
                                new TimerTask() {
                                  @Override
                                  public void run() {}
                                };
                            timer.schedule(dcTask, timerInterval);
                          }
                        }
                      });
                }
                // Every box advances the index; the earlier decrements keep empty and INFOS
                // entries from using up a position.
                lineStatIndex++;
                label.addMouseListener(getHudPlayerWindow());
                label.addMouseMotionListener(getHudPlayerWindow());
                // Every box is registered for font updates, even one that the relevance filters
                // below keep off the line.
                hudDataBoxes.add(label);

                // UPDATE STAT
                if (statistic.isNotEmpty()) {
                  // Called before update, so the name's visibility is decided before the value is
                  // drawn.
                  label.checkStatsNamesVisibility();
                  StatisticPercentage percentage;

                  // A negative hands-played count skips the summary and uses a fixed percentage of
                  // 100 out of 100.
                  if (getNbHandsPlayed() < 0) {
                    percentage = new StatisticPercentage(100, 100);
                  } else {
                    percentage = getStatisticsSummary().getPercentage(statisticConfiguration);
                  }
                  label.update(dataBlocConfiguration, statisticConfiguration, percentage);
                } else {
                  label.update(dataBlocConfiguration, statisticConfiguration, null);
                }

                // A box is shown when all statistics are shown or it is relevant. A cash-game-only
                // statistic also needs session type 2, and an MTT-only one needs session type 1.
                if ((showAllStats || !label.isNotRelevant())
                    && (!statisticConfiguration.isOnlyCashgame()
                    || getSessionType() == 2)
                    && (!statisticConfiguration.isOnlyMtt()
                    || getSessionType() == 1)) {
                  // Each shown statistic except the last configured one gets a separator when the
                  // bloc asks for them. With three statistics and the third hidden, the second
                  // still gets one.
                  if (numStat < usedStatistics.size() - 1 && dataBlocConfiguration.isShowSeparator()) {
                    // The separator is a HudDataBox built on a separator statistic named "/". It
                    // forwards to this panel like the other boxes.
                    HudDataBox separator =
                        new HudDataBox(
                            dataBlocConfiguration,
                            new StatisticConfiguration(StatisticVariables.Statistic.separator)
                                .setName("/")) {
                          @Override
                          protected boolean isReplayer() {
                            if (HudLabel.this.getHudPlayerWindow() != null) {
                              return HudLabel.this.getHudPlayerWindow().isReplayer();
                            }
                            return false;
                          }

                          @Override
                          protected int getSeat() {
                            return HudLabel.this.getHudPlayerWindow().getSeat();
                          }

                          @Override
                          protected boolean isHero() {
                            return HudLabel.this.isHero();
                          }

                          @Override
                          protected boolean isGlobal() {
                            return HudLabel.this.isGlobal();
                          }

                          @Override
                          public DataConfiguration getDataConfiguration() {
                            return HudLabel.this.getDataConfiguration();
                          }

                          @Override
                          public String getToolTipText() {
                            return super.getToolTipText();
                          }

                          @Override
                          public String getPlayerNotes() {
                            return HudLabel.this.getPlayerNotes();
                          }

                          @Override
                          public int getNbHands() {
                            return HudLabel.this.getNbHands();
                          }

                          @Override
                          public PokerPlayer getPlayer() {
                            return HudLabel.this.getPlayer();
                          }

                          @Override
                          public Color getCategoryColor(int category) {
                            return HudLabel.this.getCategoryColor(category);
                          }

                          @Override
                          public int getNbBB() {
                            return HudLabel.this.getNbBB();
                          }

                          @Override
                          public Color getNbBBColor() {
                            return HudLabel.this.getNbBBColor();
                          }

                          @Override
                          public float getZoneInM() {
                            return HudLabel.this.getZoneInM();
                          }

                          @Override
                          public float getZoneInMEffectif() {
                            return HudLabel.this.getZoneInMEffectif();
                          }

                          @Override
                          public Color getMEffectifColor() {
                            return HudLabel.this.getMEffectifColor();
                          }

                          @Override
                          public Color getMColor() {
                            return HudLabel.this.getMColor();
                          }

                          @Override
                          public float getRatio() {
                            return HudLabel.this.getRatio();
                          }

                          @Override
                          public PokerVariables.Currency getCurrency() {
                            return HudLabel.this.getCurrency();
                          }

                          @Override
                          public StatisticSummary getStatisticsSummary() {
                            return HudLabel.this.getStatisticsSummary();
                          }
                        };
                    hudDataBoxes.add(separator);
                    separator.update(
                        dataBlocConfiguration, separator.getStatisticConfiguration(), null);
                    // The separator sits east of its statistic inside a shared panel, so the two
                    // stay together in the line layout.
                    JPanel separatorAndStatPanel = new JPanel(new BorderLayout(0, 0));
                    separatorAndStatPanel.add(label, BorderLayout.CENTER);
                    separatorAndStatPanel.add(separator, BorderLayout.EAST); // separator

                    separatorAndStatPanel.setOpaque(false);
                    linePanel.add(separatorAndStatPanel);
                  } else {
                    linePanel.add(label);
                  }
                }
                numStat++;
              }

            } else {
              // Keeps a one-space row so that a bloc with no statistics still takes vertical
              // space.
              JPanel linePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 0));
              linePanel.addMouseListener(getHudPlayerWindow());
              linePanel.addMouseMotionListener(getHudPlayerWindow());
              linePanel.setOpaque(false);
              linePanel.add(new JLabel(" "));
              tabPanel.add(linePanel);
            }
            blocIndex++;
          }
        }
        // Runs after every box exists, so the border and the tooltips use the automatic category
        // just computed. The previously selected tab is then shown again.
        updateCategory();
        setCurrentTabIndex(getCurrentTabIndex(), false);
      } catch (Exception e1) {
        SelnolinUtils.error(e1.getMessage(), e1);
      }
    } else {
      try {
        getHudPlayerWindow().doPack("createPlayerLabel(else)");
      } catch (Exception e1) {
        // nothing to do.
      }
    }
  }

  /**
   * Reads the notes from the given player, stores them on the current player and shows every note
   * marker only when they are non-empty. The player's notes must not be null. The pseudo boxes are
   * then re-rendered with their own configuration and last percentage.
   */
  public synchronized void checkNotes(PokerPlayer player) {
    if (player != null) {
      playerNotes = player.getNotes();
      getPlayer().setNotes(playerNotes);
      // An empty notes string hides the markers, and any non-empty string, even a single space,
      // shows them.
      boolean noted = playerNotes.length() > 0;
      for (var notesLabel : notesLabels) {
        if (noted) {
          notesLabel.setVisible(true);
          notesLabel.setToolTipText(
              !SelnolinApplication.getParametersService().isShowTooltips()
                  ? null
                  : "<html>"
                      + SelnolinApplication.getParametersService().getSpanToolTips()
                      + "<b>"
                      + getPlayer().getPseudo()
                      + " : </b><i>"
                      + getCategoryName()
                      + "</i>"
                      + "<br>"
                      + getPlayerNotes().replace("\n", "<br>")
                      + "<br>"
                      + "-------------------"
                      + "<br>"
                      + I18NManager.getMessage("hud.notes_click")
                      + "<br>"
                      + I18NManager.getMessage("hud.double_click")
                      + "</html>");
        } else {
          notesLabel.setVisible(false);
        }
      }
      for (HudDataBox label : pseudoLabels) {
        label.update(label.getDataBlocConfiguration(), label.getStatisticConfiguration(), label.getPercentage());
      }
    }
  }

  /**
   * Resolves the category the same way update does, then rewrites the category tooltips and the
   * category border. It needs a non-null player and, when a border is drawn, the "categories"
   * configuration.
   */
  public void updateCategory() {
    // Manual categorisation
    int category =
        SelnolinApplication.getPlayerService()
            .getManualPlayerCategory(
                getPlayer().getId(), getPlayer().getPseudo(), getPlayer().getRoomType());

    boolean hasManualCategory = category != 0;

    if (category == 0) {
      category = getCategoryAuto();
    }

    // When the category is suppressed, the tooltips carry an empty category name and the border is
    // removed.
    if (hideInfos() && !hasManualCategory) {

      categoryName = "";
      for (var label : labelsWithCategoryOnTooltips) {
        label.setToolTipText(
            !SelnolinApplication.getParametersService().isShowTooltips()
                ? null
                : "<html>"
                    + SelnolinApplication.getParametersService().getSpanToolTips()
                    + "<b>"
                    + label.getPseudo()
                    + " : </b><i>"
                    + getCategoryName()
                    + "</i>"
                    + "<br>"
                    + getPlayerNotes().replace("\n", "<br>")
                    + "<br>"
                    + "-------------------"
                    + "<br>"
                    + I18NManager.getMessage("hud.notes_click")
                    + "<br>"
                    + I18NManager.getMessage("hud.double_click")
                    + "</span></html>");
      }

      setBorder(null);
    } else {

      categoryName = SelnolinApplication.getHudDisplayService().getCategorisationName(category);
      for (var label : labelsWithCategoryOnTooltips) {
        label.setToolTipText(
            !SelnolinApplication.getParametersService().isShowTooltips()
                ? null
                : "<html>"
                    + SelnolinApplication.getParametersService().getSpanToolTips()
                    + "<b>"
                    + label.getPseudo()
                    + " : </b><i>"
                    + getCategoryName()
                    + "</i>"
                    + "<br>"
                    + getPlayerNotes().replace("\n", "<br>")
                    + "<br>"
                    + "-------------------"
                    + "<br>"
                    + I18NManager.getMessage("hud.notes_click")
                    + "<br>"
                    + I18NManager.getMessage("hud.double_click")
                    + "</span></html>");
      }

      // Zero or negative categories get no border.
      if (category <= 0) {
        setBorder(null);
      } else {
        DataConfiguration categoriesDataConfiguration =
            getDataConfiguration().getHelper().getDataConfiguration("categories");

        // The configured size code maps to a border width in pixels: 0→1, 1→4, 3→8, 4→10, and
        // anything else, 2 included, →6.
        int size = 6;
        if (categoriesDataConfiguration.getCategorySize() == 0) {
          size = 1;
        } else if (categoriesDataConfiguration.getCategorySize() == 1) {
          size = 4;
        } else if (categoriesDataConfiguration.getCategorySize() == 3) {
          size = 8;
        } else if (categoriesDataConfiguration.getCategorySize() == 4) {
          size = 10;
        }
        // The MatteBorder arguments run top, left, bottom, right: -1 draws all four sides, 0
        // removes the border, 1 top, 2 left, 3 bottom, 4 right. Any other value leaves the current
        // border unchanged.
        switch (categoriesDataConfiguration.getTabPlacementInt()) {
          case -1:
            setBorder(
                new MatteBorder(size, size, size, size, getCategoryColor(category)));
            break;
          case 0:
            setBorder(null);
            break;
          case 1:
            setBorder(new MatteBorder(size, 0, 0, 0, getCategoryColor(category)));
            break;
          case 2:
            setBorder(new MatteBorder(0, size, 0, 0, getCategoryColor(category)));
            break;
          case 3:
            setBorder(new MatteBorder(0, 0, size, 0, getCategoryColor(category)));
            break;
          case 4:
            setBorder(new MatteBorder(0, 0, 0, size, getCategoryColor(category)));
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * Read from the player. A negative value switches the stat percentage and the category colour to
   * fixed values.
   */
  public int getNbHandsPlayed() {
    return getPlayer().getNbHandsPlayed();
  }

  /**
   * Reapplies the current ratio to the toggles, bloc titles and all boxes, then sizes the note
   * markers. The category-tooltip boxes are updated a second time because they are also in
   * hudDataBoxes.
   */
  public void updateFontSize() {
    checkNotes(getPlayer());
    for (JHandToggleButton toggle : toggles) {
      toggle.setFont(HUDFont.deriveFont(getDataConfiguration().getTabFontSize() * getRatio()));
    }
    for (var dataBlocLabel : dataBlocLabels) {
      dataBlocLabel.updateFontSize(getRatio());
    }
    for (var hudDataBox : hudDataBoxes) {
      hudDataBox.updateFontSize(getRatio());
    }
    for (var hudDataBox : labelsWithCategoryOnTooltips) {
      hudDataBox.updateFontSize(getRatio());
    }
    // Marker size is 8 times the ratio, clamped to 5 through 18. For example, ratio 0.5 gives 4 →
    // 5, ratio 1.5 gives 12, and ratio 3 gives 24 → 18.
    float newFontSize = 8 * getRatio();
    if (newFontSize <= 5) {
      newFontSize = 5f;
    } else if (newFontSize > 18) {
      newFontSize = 18f;
    }

    for (var noteLabel : notesLabels) {
      noteLabel.setFont(noteLabel.getFont().deriveFont(newFontSize));
    }
  }

  public int getCurrentTabIndex() {
    return currentTabIndex;
  }

  /**
   * Stores the index only; the two-argument form also redraws.
   */
  public void setCurrentTabIndex(int currentTabIndex) {
    this.currentTabIndex = currentTabIndex;
  }

  /**
   * Refills the centre panel. A single tab shows its panel alone; several tabs show the selected
   * panel plus the toggles at the configured placement, in a row for NORTH or SOUTH and a column
   * otherwise. An index past the end shows and selects tab 0. The window is then packed and
   * repainted, and any exception is ignored.
   */
  public void setCurrentTabIndex(int currentTabIndex, boolean insideEvent) {
    setCurrentTabIndex(currentTabIndex);

    // Read before the layout changes; a visible badges panel is re-added at its placement
    // afterwards.
    boolean hasBadges = badgesPanel.isVisible();

    centerPanel.removeAll();

    // With no tabs the centre panel stays empty.
    if (tabsPanels.size() > 0) {
      if (toggles.size() == 1) {
        centerPanel.add(tabsPanels.get(0), BorderLayout.CENTER);
      } else {
        if (toggles.size() > currentTabIndex) {
          toggles.get(getCurrentTabIndex()).setSelected(true);
          centerPanel.add(tabsPanels.get(currentTabIndex), BorderLayout.CENTER);
        } else {
          toggles.get(0).setSelected(true);
          centerPanel.add(tabsPanels.get(0), BorderLayout.CENTER);
        }

        if (getDataConfiguration().getTabPlacement().equals(BorderLayout.NORTH)
            || getDataConfiguration().getTabPlacement().equals(BorderLayout.SOUTH)) {
          togglesPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        } else {
          togglesPanel.setLayout(new VerticalLayout(0));
        }
        centerPanel.add(togglesPanel, getDataConfiguration().getTabPlacement());
      }
    }
    // Clearing and then selecting leaves exactly one toggle selected, whichever branch above ran.
    togglesGroup.clearSelection();
    if (currentTabIndex < toggles.size()) {
      toggles.get(currentTabIndex).setSelected(true);
    } else if (!toggles.isEmpty()) {
      toggles.get(0).setSelected(true);
    }
    if (hasBadges) {
      DataConfiguration badgesDataConfiguration =
          getDataConfiguration().getHelper().getDataConfiguration("notes");
      add(badgesPanel, badgesDataConfiguration.getTabPlacement());
    }
    try {
      getHudPlayerWindow().doPack("setCurrentTabIndex");
      getHudPlayerWindow().repaint("setCurrentTabIndex");
    } catch (Exception e) {
      // nothing to do
    }
  }

  /**
   * Only statistics that are not INFOS open the detail dialog. It receives the clicked statistic's
   * tab number and stat position. The session type is copied to the player before the dialog
   * opens.
   */
  public void statRightClicked(
      DataBlocConfiguration dataBlocConfiguration,
      StatisticConfiguration statisticConfiguration,
      int tab,
      int statIndex,
      MouseEvent evt) {
    if (statisticConfiguration.getStatistic().getStatisticType() != StatisticType.INFOS) {
      FilterNode copyConfig = new FilterNode(getDataConfiguration().getHelper());

      // For the hero, session hands scope to the session id, current table adds the table id, and
      // global-or-vs-hero at a two-seat table scopes to the opponent's pseudo in brackets.
      // Opponents use only the first two rules.
      if (isHero()) {
        if (getDataConfiguration().getHelper().getMethodHero()
            == StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS) {
          copyConfig.setFilter(
              "session_name", "ID:" + getHudPlayerWindow().getSession().getId());
        } else if (getDataConfiguration().getHelper().getMethodHero()
            == StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE) {
          copyConfig.setFilter(
              "session_name", "ID:" + getHudPlayerWindow().getSession().getId());
          copyConfig.setFilter(
              "table_id", getHudPlayerWindow().getSession().getTable());
        } else if (getDataConfiguration().getHelper().getMethodHero()
            == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO) {
          if (getHudPlayerWindow().getMonitoredWindow().getSession().getNbSeats() == 2) {
            for (PokerPlayer otherPlayer :
                getHudPlayerWindow()
                    .getMonitoredWindow()
                    .getSession()
                    .getLastHand()
                    .getPlayers()) {
              if (!otherPlayer.equals(getHudPlayerWindow().getMonitoredWindow().getSession().getHero())) {
                copyConfig.setFilter("session_name", "[" + otherPlayer.getPseudo() + "]");
              }
            }
          }
        }
      } else {
        if (getDataConfiguration().getHelper().getMethodOpponents()
            == StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS) {
          copyConfig.setFilter("session_name", "ID:" + getHudPlayerWindow().getSession().getId());
        } else if (getDataConfiguration().getHelper().getMethodOpponents()
            == StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE) {
          copyConfig.setFilter(
              "session_name", "ID:" + getHudPlayerWindow().getSession().getId());
          copyConfig.setFilter(
              "table_id", getHudPlayerWindow().getSession().getTable());
        }
      }
      // The filter's module and the player's session type both come from the summary's session
      // type.
      copyConfig.setModule(getStatisticsSummary().getSessionType());
      getPlayer().setSessionType(getSessionType());

      SelnolinApplication.getWindow()
          .openDetailedHudDialog(
              getDataConfiguration().getHelper(),
              getPlayer(),
              isHero(),
              isGlobal(),
              this,
              tab,
              statIndex,
              getStatisticsSummary().getGameVariant(),
              getHudPlayerWindow().getSession());
    }
  }

  /**
   * Does nothing when notes are disabled from the HUD. Otherwise it builds the same scoped filter
   * as statRightClicked and opens the detail dialog with -1 for both tab and stat index.
   */
  public void statClicked() {
    if (!SelnolinApplication.getParametersService().isNotesDisabledFromHUD()) {
      FilterNode copyConfig = new FilterNode(getDataConfiguration().getHelper());

      if (isHero()) {
        if (getDataConfiguration().getHelper().getMethodHero()
            == StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS) {
          copyConfig.setFilter(
              "session_name", "ID:" + getHudPlayerWindow().getSession().getId());
        } else if (getDataConfiguration().getHelper().getMethodHero()
            == StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE) {
          copyConfig.setFilter(
              "session_name", "ID:" + getHudPlayerWindow().getSession().getId());
          copyConfig.setFilter(
              "table_id", getHudPlayerWindow().getSession().getTable());
        } else if (getDataConfiguration().getHelper().getMethodHero()
            == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO) {
          if (getHudPlayerWindow().getMonitoredWindow().getSession().getNbSeats() == 2) {
            for (PokerPlayer otherPlayer :
                getHudPlayerWindow()
                    .getMonitoredWindow()
                    .getSession()
                    .getLastHand()
                    .getPlayers()) {
              if (!otherPlayer.equals(getHudPlayerWindow().getMonitoredWindow().getSession().getHero())) {
                copyConfig.setFilter("session_name", "[" + otherPlayer.getPseudo() + "]");
              }
            }
          }
        }
      } else {
        if (getDataConfiguration().getHelper().getMethodOpponents()
            == StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS) {
          copyConfig.setFilter("session_name", "ID:" + getHudPlayerWindow().getSession().getId());
        } else if (getDataConfiguration().getHelper().getMethodOpponents()
            == StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE) {
          copyConfig.setFilter(
              "session_name", "ID:" + getHudPlayerWindow().getSession().getId());
          copyConfig.setFilter(
              "table_id", getHudPlayerWindow().getSession().getTable());
        }
      }
      copyConfig.setModule(getStatisticsSummary().getSessionType());
      SelnolinUtils.error("module=" + getStatisticsSummary().getSessionType());
      getPlayer().setSessionType(getSessionType());
      SelnolinUtils.error("getSessionType()=" + getSessionType());
      SelnolinApplication.getWindow()
          .openDetailedHudDialog(
              getDataConfiguration().getHelper(),
              getPlayer(),
              isHero(),
              isGlobal(),
              this,
              -1,
              -1,
              getStatisticsSummary().getGameVariant(),
              getHudPlayerWindow().getSession());
    }
  }

  /**
   * Builds the same scoped filter, loads the helper named by this configuration's profile_id and
   * overrides its filter properties with that filter. The profile dialog is opened on the
   * monitored window's reference dialog. Unlike statClicked it has no notes-disabled check.
   */
  public void statDoubleClicked() {
    FilterNode copyConfig = new FilterNode(getDataConfiguration().getHelper());
    if (isHero()) {
      if (getDataConfiguration().getHelper().getMethodHero()
          == StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS) {
        copyConfig.setFilter(
            "session_name", "ID:" + getHudPlayerWindow().getSession().getId());
      } else if (getDataConfiguration().getHelper().getMethodHero()
          == StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE) {
        copyConfig.setFilter(
            "session_name", "ID:" + getHudPlayerWindow().getSession().getId());
        copyConfig.setFilter(
            "table_id", getHudPlayerWindow().getSession().getTable());
      } else if (getDataConfiguration().getHelper().getMethodHero()
          == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO) {
        // In a two-seat session each non-hero player of the last hand sets the filter, so with
        // several such entries the last one wins.
        if (getHudPlayerWindow().getMonitoredWindow().getSession().getNbSeats() == 2) {
          for (PokerPlayer otherPlayer :
              getHudPlayerWindow()
                  .getMonitoredWindow()
                  .getSession()
                  .getLastHand()
                  .getPlayers()) {
            if (!otherPlayer.equals(getHudPlayerWindow().getMonitoredWindow().getSession().getHero())) {
              copyConfig.setFilter("session_name", "[" + otherPlayer.getPseudo() + "]");
            }
          }
        }
      }
    } else {
      if (getDataConfiguration().getHelper().getMethodOpponents()
          == StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS) {
        copyConfig.setFilter("session_name", "ID:" + getHudPlayerWindow().getSession().getId());
      } else if (getDataConfiguration().getHelper().getMethodOpponents()
          == StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE) {
        copyConfig.setFilter(
            "session_name", "ID:" + getHudPlayerWindow().getSession().getId());
        copyConfig.setFilter(
            "table_id", getHudPlayerWindow().getSession().getTable());
      }
    }
    copyConfig.setModule(getStatisticsSummary().getSessionType());
    getPlayer().setSessionType(getSessionType());

    Helper profile =
        SelnolinApplication.getHUDService()
            .getHelper(getDataConfiguration().getHelper().getFilterInt("profile_id"));
    profile.overrideFiltersProperties(copyConfig.getFilters());

    SelnolinApplication.getWindow()
        .openProfileDialog(
            profile,
            getPlayer(),
            isHero(),
            isGlobal(),
            getHudPlayerWindow().getMonitoredWindow().getReferenceDialog(),
            this,
            getStatisticsSummary().getGameVariant(),
            getHudPlayerWindow().getSession());
  }

  /**
   * Fixed hook values read by every box through the forwarding overrides; the boxes call these
   * methods rather than reading fields.
   */
  public boolean isHero() {
    return false;
  }

  public boolean isGlobal() {
    return true;
  }

  public float getRatio() {
    return 1;
  }

  public boolean isInFullProfile() {
    return false;
  }

  /**
   * The click listeners open nothing when this is false; here it is always true.
   */
  public boolean hasPopup() {
    return true;
  }

  public PokerPlayer getPlayer() {
    return player;
  }

  public void setPlayer(PokerPlayer player) {
    this.player = player;
  }

  /**
   * Null until setDataConfiguration is called, and most rebuild steps dereference it.
   */
  public DataConfiguration getDataConfiguration() {
    return dataConfiguration;
  }

  /**
   * Stack in big blinds, truncated toward zero. The replayer uses starting chips and live play
   * uses current chips. For example, 1530 chips at a 20 big blind gives 76; a big blind of zero or
   * less gives -1.
   */
  public int getNbBB() {
    float chips;
    if (getHudPlayerWindow() != null && getHudPlayerWindow().isReplayer()) {
      chips = getPlayer().getStartingChips();
    } else {
      chips = getPlayer().getChips();
    }
    if (bigBlind > 0) {
      return (int) (chips / bigBlind);
    }
    return -1;
  }

  /**
   * Always uses current chips, even in the replayer. The thresholds are checked from the top:
   * above 150, 80, 50, 20 and 10 big blinds, otherwise the last colour. For example, 1530/20 = 76
   * falls in the above-50 band.
   */
  public Color getNbBBColor() {
    float chips = getPlayer().getChips();
    int nbBB = (int) (chips / bigBlind);

    if (nbBB > 150) {
      return COLOR_SELECTION_SELNOLIN_3;
    }
    if (nbBB > 80) {
      return COLOR_SELECTION_SELNOLIN_2;
    }
    if (nbBB > 50) {
      return COLOR_RESISTANCE_SELNOLIN_3;
    }
    if (nbBB > 20) {
      return COLOR_RESISTANCE_SELNOLIN_2;
    }
    if (nbBB > 10) {
      return COLOR_AGRESSION_SELNOLIN_2;
    }
    return COLOR_AGRESSION_SELNOLIN_3;
  }

  /**
   * M is chips divided by blindsAndAntes, passed through SelnolinUtils.get1Float. Starting chips
   * are used in the replayer and current chips otherwise. For example, 1500 chips over 100 gives
   * 15 before get1Float.
   */
  public float getZoneInM() {
    float chips = getPlayer().getStartingChips();
    if (getHudPlayerWindow() != null && getHudPlayerWindow().isReplayer()) {
      chips = getPlayer().getStartingChips();
      SelnolinUtils.error(getPlayer().getPseudo() + "chips/blindsAndAntes cas 1:" + chips + "/" + blindsAndAntes);
    } else {
      SelnolinUtils.error(getPlayer().getPseudo() + "chips/blindsAndAntes cas 2:" + chips + "/" + blindsAndAntes);
      chips = getPlayer().getChips();
    }

    return SelnolinUtils.get1Float(chips / blindsAndAntes);
  }

  /**
   * Scales M by the player count of the last hand over 10, and assumes 10 players when that lookup
   * throws. For example, M 15 with 6 players gives 15 × 6 / 10 = 9.
   */
  public float getZoneInMEffectif() {
    int nbPlayers = 10;
    try {
      nbPlayers = getHudPlayerWindow().getMonitoredWindow().getSession().getLastHand().getNbPlayers();
    } catch (Exception e) {
      // nothing to do
    }
    return SelnolinUtils.get1Float(getZoneInM() * nbPlayers / 10);
  }

  /**
   * Same effective M as getZoneInMEffectif, but truncated to an int from the raw chips. Checked
   * from the top: above 20, above 10 (yellow), above 5, above 1, otherwise white. For example,
   * 1500 × 6 / (100 × 10) = 9 gives the above-5 colour.
   */
  public Color getMEffectifColor() {
    int nbPlayers = 10;
    try {
      nbPlayers = getHudPlayerWindow().getMonitoredWindow().getSession().getLastHand().getNbPlayers();
    } catch (Exception e) {
      // nothing to do
    }
    float chips = getPlayer().getStartingChips();
    if (getHudPlayerWindow() != null && getHudPlayerWindow().isReplayer()) {
      chips = getPlayer().getStartingChips();
    } else {
      chips = getPlayer().getChips();
    }
    int m = (int) (chips * nbPlayers / (blindsAndAntes * 10));

    if (m > 20) {
      return COLOR_SELECTION_SELNOLIN_2;
    }
    if (m > 10) {
      return Color.yellow;
    }
    if (m > 5) {
      return COLOR_RESISTANCE_SELNOLIN_2;
    }
    if (m > 1) {
      return COLOR_AGRESSION_SELNOLIN_3;
    }
    return Color.WHITE;
  }

  /**
   * Truncated chips over blindsAndAntes, with the same bands as getMEffectifColor. For example,
   * 1500/100 = 15 gives yellow.
   */
  public Color getMColor() {
    float chips = getPlayer().getStartingChips();
    if (getHudPlayerWindow() != null && getHudPlayerWindow().isReplayer()) {
      chips = getPlayer().getStartingChips();
    } else {
      chips = getPlayer().getChips();
    }
    int m = (int) (chips / blindsAndAntes);

    if (m > 20) {
      return COLOR_SELECTION_SELNOLIN_2;
    }
    if (m > 10) {
      return Color.yellow;
    }
    if (m > 5) {
      return COLOR_RESISTANCE_SELNOLIN_2;
    }
    if (m > 1) {
      return COLOR_AGRESSION_SELNOLIN_3;
    }
    return Color.WHITE;
  }

  /**
   * Red when there is no player. A negative hands-played count always gives level 4's colour,
   * whatever category is passed.
   */
  public Color getCategoryColor(int category) {
    if (getPlayer() == null) {
      return Color.red;
    }
    if (getNbHandsPlayed() >= 0) {
      return SelnolinApplication.getHudDisplayService()
          .getCategorisationColorsConfig()
          .getLevelColor(category);
    }
    return SelnolinApplication.getHudDisplayService()
        .getCategorisationColorsConfig()
        .getLevelColor(4);
  }

  public boolean isHudMode() {
    return hudMode;
  }

  public void setHudMode(boolean hudMode) {
    this.hudMode = hudMode;
  }

  /**
   * Taken from the summary, so the filters and the player's session type follow whatever the
   * summary holds.
   */
  public int getSessionType() {
    return getStatisticsSummary().getSessionType();
  }

  public boolean isDragged() {
    return dragged;
  }

  public void setDragged(boolean dragged) {
    this.dragged = dragged;
  }

  public StatisticSummary getStatisticsSummary() {
    return statisticsSummary;
  }

  /**
   * Resets the summary's statistic profiles.
   */
  public void delete() {
    getStatisticsSummary().resetStatisticProfiles();
  }

  public PokerVariables.Currency getCurrency() {
    return currency;
  }

  public void setCurrency(PokerVariables.Currency currency) {
    this.currency = currency;
  }

  /**
   * The summary's hand count, which differs from getNbHandsPlayed, read from the player.
   */
  public int getNbHands() {
    return getStatisticsSummary().getNbHands();
  }

  public String getCategoryName() {
    return categoryName;
  }

  public String getPlayerNotes() {
    return playerNotes;
  }

  /**
   * Must be called before update and createPlayerLabel, which both dereference the configuration.
   */
  public void setDataConfiguration(DataConfiguration dataConfiguration) {
    this.dataConfiguration = dataConfiguration;
  }

  /**
   * Fixed false here. When true, an automatic category is hidden, note badges are skipped and
   * statistic labels merge.
   */
  public boolean hideInfos() {
    return false;
  }

  /**
   * Returns the live list that createPlayerLabel clears and refills, not a copy.
   */
  public List<JPanel> getTabsPanels() {
    return tabsPanels;
  }

  public ButtonGroup getTogglesGroup() {
    return togglesGroup;
  }
}
