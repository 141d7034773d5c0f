package com.selnolin.gui;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XSearchField;
import com.selnolin.gui.component.common.XToggleButton;
import com.selnolin.gui.component.common.XToggleButtonGroup;
import com.selnolin.gui.live.LiveWindow;
import com.selnolin.gui.navigation.GlobalTab;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.poktools.PoktoolsVariables;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.HorizontalLayout;

public class MainPanel extends JPanel implements ActionListener, ApplicationVariables, MysqlVariables, GlobalVariables, PoktoolsVariables {

    private final LiveWindow liveWindow;
    private final JHandButton liveButton = new JHandButton(I18NManager.getMessage("LIVE"), XImageIcon.getIcon("/com/selnolin/gui/images/live/live-32x32.png"));
    JHandToggleButton dataToggle = new JHandToggleButton(I18NManager.getMessage("globaltab.toggles.data").toUpperCase());

    private final XHandDropDownButton playerDropDown = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("games.options.quick_edit"));
        private final JMenu oneHeroMenu = new XMenu(I18NManager.getMessage("tabs.mypoker.filters.pseudos.one_hero"));
        private final JMenu oneOpponentMenu = new XMenu(I18NManager.getMessage("tabs.mypoker.filters.pseudos.one_opponent"));
            private final JMenu recentsOpponentsMenu = new XMenu(I18NManager.getMessage("tabs.mypoker.filters.pseudos.recents_opponents"));
            /**
             * One field has its own popup. The other is placed inside oneOpponentMenu and writes
             * its results there.
             */
            protected XSearchField opponentSearchField = SelnolinApplication.getGuiService().createSearchField(20);
            protected XSearchField opponentSearchFieldForDropDown = SelnolinApplication.getGuiService().createSearchField(20);

    private final XHandDropDownButton moneyDropDown = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("tabs.mypoker.filters.game.money"));

    /**
     * Keyed by session type, 1 or 2.
     */
    HashMap<Integer, XToggleButton> sessionTypeToggles = new HashMap<Integer, XToggleButton>();
    HashMap<Integer, XToggleButton> toggles = new HashMap<Integer, XToggleButton>();

    JToolBar leftToolbar = new JToolBar() {
        // An empty paint leaves the toolbar unpainted, so the tiled image of generalMainToolbar
        // shows through behind it.
        @Override
        public void paintComponent(Graphics g) {}
    };
    
    JPanel rightToolbar = new JPanel(new HorizontalLayout(0));

    private final XToggleButton sessionsToggleButton = new XToggleButton(I18NManager.getMessage("tabs.2"), XImageIcon.getIcon("/com/selnolin/gui/images/sessions/sessions-32x32.png"), XImageIcon.getIcon("/com/selnolin/gui/images/sessions/sessions-selected-32x32.png"), false);
    private final XToggleButton handsToggleButton = new XToggleButton(I18NManager.getMessage("tabs.3"), XImageIcon.getIcon("/com/selnolin/gui/images/hands/hands-32x32.png"), XImageIcon.getIcon("/com/selnolin/gui/images/hands/hands-selected-32x32.png"), false);
    private final XToggleButton statsToggleButton = new XToggleButton(I18NManager.getMessage("tabs.4"), XImageIcon.getIcon("/com/selnolin/gui/images/profiles/profiles-32x32.png"), XImageIcon.getIcon("/com/selnolin/gui/images/profiles/profiles-selected-32x32.png"), false);
    private final XToggleButton opponentsToggleButton = new XToggleButton(I18NManager.getMessage("tabs.8"), XImageIcon.getIcon("/com/selnolin/gui/images/players/players-32x32.png"), XImageIcon.getIcon("/com/selnolin/gui/images/players/players-selected-32x32.png"), false);

    /**
     * The card named "DATA" is shown when a player is picked from a search result.
     */
    private final CardLayout globalCardLayout = new CardLayout();
    private final JPanel globalCenterPanel = new JPanel(globalCardLayout);

    private final JPanel centerPanel = new JPanel(new BorderLayout(2, 0));


    // Builds the toolbar with the player, session type and money selectors and the tab toggles.
    private void createMainToolbar() {
        leftToolbar.setFloatable(false);
        leftToolbar.setLayout(new HorizontalLayout(0));
        leftToolbar.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Not opaque, so the tiled toolbar image also shows behind the right side.
        rightToolbar.setOpaque(false);
        rightToolbar.setLayout(new HorizontalLayout(0));
        rightToolbar.setBorder(new EmptyBorder(0, 0, 0, 0));

        JPanel northPanel = new JPanel(new BorderLayout(0, 0));
        northPanel.setOpaque(false);

        JPanel globalNavPanel = new JPanel(new BorderLayout(0, 0));
        globalNavPanel.add(getNavigationBar(), BorderLayout.CENTER);
        northPanel.add(globalNavPanel, BorderLayout.CENTER);
        centerPanel.add(northPanel, BorderLayout.NORTH);

        JPanel generalMainToolbar = new JPanel(new BorderLayout(0, 0)) {
            Image image = XImageIcon.getIcon("/com/selnolin/gui/images/navigation/toolbar.png").getImage();
            @Override
            public void paintComponent(Graphics g) {
                Graphics2D g2d = (Graphics2D) g;
                int iw = image.getWidth(this);
                int ih = image.getHeight(this);
                // Width and height are -1 until the image has loaded. A zero width would also stop
                // x from advancing, so nothing is drawn until both are positive.
                if(iw > 0 && ih > 0) {
                    // Tiles the image across the width at y = 0 only. The superclass paint is not
                    // called, so nothing else fills the background.
                    for(int x=0; x < getWidth(); x = x + iw)
                        g2d.drawImage(image, x, 0, iw, ih, this);
                }
            }
        };
        generalMainToolbar.add(leftToolbar, BorderLayout.CENTER);
        generalMainToolbar.add(rightToolbar, BorderLayout.EAST);

        northPanel.add(generalMainToolbar, BorderLayout.SOUTH);

        PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(SelnolinApplication.getParametersService().getGlobalPlayerId());
        playerDropDown.setText(player.getPseudo());
        playerDropDown.setIcon(player.getIcon());
        playerDropDown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Only the client players of the stored session type are listed. The session type
                // defaults to 1.
                TotalList<PokerPlayer> players = SelnolinApplication.getPlayerService().getClientPlayers(SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type", 1));

                // The whole popup is rebuilt each time the button is pressed. Without these
                // clears, the entries and submenus would pile up on every open.
                playerDropDown.getPopupMenu().removeAll();
                oneHeroMenu.getPopupMenu().removeAll();

                oneOpponentMenu.getPopupMenu().removeAll();
                recentsOpponentsMenu.getPopupMenu().removeAll();

                //---- 10 lignes dans chaque col max
                int nbLines = players.size() - 1;
                // Rows hold at most 10 entries. The id-0 entry goes straight into playerDropDown,
                // so one player is subtracted. For example, 24 players give 23 entries, so
                // nbColumns becomes 3 and nbLines becomes 10. Up to 10 entries, one column is used
                // and no padding is needed. With a single player nbLines is 0, which GridLayout
                // treats as any number of rows.
                int nbColumns = 1;
                if (nbLines > 10) {
                    nbColumns = nbLines / 10;
                    if (nbLines % 10 > 0)
                        nbColumns++;
                    nbLines = 10;
                }
                // Counts the empty cells left in the grid. If at least one full row is empty, one
                // row is dropped, and only once. In the 23-entry example the 30 cells leave 7
                // empty, so the grid becomes 9 x 3 with 4 blank labels. With 11 entries it becomes
                // 9 x 2 with 7 blanks.
                int nbLabels = (nbColumns * nbLines) - (players.size() - 1);
                if (nbLabels >= nbColumns) {
                    nbLines--;
                    nbLabels -= nbColumns;
                }

                oneHeroMenu.getPopupMenu().setLayout(new GridLayout(nbLines, nbColumns, 0, 0));

                for (final PokerPlayer player: players) {
                    // The hero entry and the three submenus are added only in this branch. If the
                    // list has no id-0 player, none of them appear.
                    if (player.getId() == 0) {
                        JMenuItem menuHero = new XMenuItem(I18NManager.getMessage("tabs.mypoker.filters.pseudos.0"), player.getIcon());
                        menuHero.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent evt) {
                                // Picking the player who is already global does nothing. Otherwise
                                // the id is stored and the current node is applied again with
                                // refresh set to true.
                                if(player.getId() != SelnolinApplication.getParametersService().getGlobalPlayerId()) {
                                    SelnolinApplication.getParametersService().updateGlobalPlayerId(player.getId());
                                    setCurrentGlobalNavigationNode(new GlobalNavigationNode(getCurrentGlobalNavigationNode()), true);
                                }
                            }
                        });
                        playerDropDown.getPopupMenu().add(menuHero);

                        playerDropDown.getPopupMenu().add(oneHeroMenu);
                        playerDropDown.getPopupMenu().add(oneOpponentMenu);
                        playerDropDown.getPopupMenu().add(recentsOpponentsMenu);
                    } else {
                        JMenuItem itemHero = new XMenuItem(player.getPseudo(), player.getIcon());
                        itemHero.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent evt) {
                                if (player.getId() != SelnolinApplication.getParametersService().getGlobalPlayerId()) {
                                    SelnolinApplication.getParametersService().updateGlobalPlayerId(player.getId());
                                    setCurrentGlobalNavigationNode(new GlobalNavigationNode(getCurrentGlobalNavigationNode()), true);
                                }
                            }
                        });
                        oneHeroMenu.getPopupMenu().add(itemHero);
                    }
                }

                // Fills the leftover grid cells with opaque labels in the toolbar color, so the
                // last column has no gaps.
                if (nbLabels > 0) {
                    for (int k=0; k < nbLabels; k++) {
                        JLabel label = new JLabel();
                        label.setOpaque(true);
                        label.setBackground(ColorsVariables.toolbarColor);
                        oneHeroMenu.getPopupMenu().add(label);
                    }
                }




                // removeAll above also took out the search field, so it is put back as the first
                // entry of the submenu.
                oneOpponentMenu.getPopupMenu().add(opponentSearchFieldForDropDown.getComponent());

                // Disabled when there are no recent opponents. The loop below then adds nothing.
                recentsOpponentsMenu.setEnabled(SelnolinApplication.getParametersService().getLastOpponents().size() > 0);
                for (final int playerId: SelnolinApplication.getParametersService().getLastOpponents()) {
                    final PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(playerId);
                    JMenuItem opponentItem = new XMenuItem(player.getPseudo(), player.getIcon());
                    opponentItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            if(player.getId() != SelnolinApplication.getParametersService().getGlobalPlayerId()) {
                                SelnolinApplication.getParametersService().updateGlobalPlayerId(player.getId());
                                setCurrentGlobalNavigationNode(new GlobalNavigationNode(getCurrentGlobalNavigationNode()), true);
                            }
                        }
                    });
                    recentsOpponentsMenu.getPopupMenu().add(opponentItem);
                }

                // Added after the clear at the top of this listener, so there is one separator per
                // opening.
                playerDropDown.addSeparator();
                JMenuItem pseudosOptionsButton = new XMenuItem(I18NManager.getMessage("tabs.4.options.2") + "...", IconsVariables.optionsIcon);
                pseudosOptionsButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // Passes the "pseudos" command through the panel's own actionPerformed.
                        MainPanel.getMainPanel().actionPerformed(new ActionEvent(this, 0, "pseudos"));
                    }
                });
                playerDropDown.getPopupMenu().add(pseudosOptionsButton);
            }
        });
        playerDropDown.setHorizontalTextPosition(SwingConstants.CENTER);
        playerDropDown.setVerticalTextPosition(SwingConstants.BOTTOM);
        playerDropDown.setIconTextGap(2);
        playerDropDown.setForeground(Color.WHITE);
        playerDropDown.setPreferredSize(new Dimension(130, 70));
        playerDropDown.setFont(playerDropDown.getFont().deriveFont(11f));
        playerDropDown.setContentAreaFilled(false);

        // oneHeroMenu uses a GridLayout built on every open, so its items are placed by the grid
        // rather than stacked.
        oneHeroMenu.setIcon(playersIcon);

        oneOpponentMenu.setIcon(searchIcon);

            opponentSearchField.setPromptText(I18NManager.getMessage("tabs.mypoker.filters.pseudos.choose_button"));
            opponentSearchField.setSearchPopupButtonEnabled(true);
            opponentSearchField.setSearchPopupMenu(new JPopupMenu());

            Action searchPlayersAction = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // Upper-cased before searching. Text that is empty or only spaces hides the
                    // popup instead of searching.
                    final String text = opponentSearchField.getText().toUpperCase();
                    if (text.trim().length() > 0) {
                        // The popup is hidden before it is emptied and refilled, then shown again
                        // below.
                        opponentSearchField.getSearchPopupMenu().setVisible(false);
                        opponentSearchField.getSearchPopupMenu().removeAll();

                        List<PokerPlayer> searchPlayers = SelnolinApplication.getPlayerService().searchPlayers(0, 10, false, text, "PSEUDO", "ASC");

                        for (final PokerPlayer player: searchPlayers) {
                            final JMenuItem menu = new XMenuItem(player.getText(), player.getIcon());
                            menu.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    opponentSearchField.setText("");
                                    opponentSearchField.getSearchPopupMenu().setVisible(false);
                                    // Updates the button label and icon from the chosen item
                                    // directly. It then stores the id, switches to the DATA card
                                    // and reloads, without going through
                                    // setCurrentGlobalNavigationNode.
                                    playerDropDown.setText(menu.getText());
                                    playerDropDown.setIcon(menu.getIcon());

                                    SelnolinApplication.getParametersService().updateGlobalPlayerId(player.getId());
                                    dataToggle.setSelected(true);
                                    globalCardLayout.show(globalCenterPanel, "DATA");
                                    MainPanel.getMainPanel().reloadData();
                                }
                            });
                            opponentSearchField.getSearchPopupMenu().add(menu);
                        }

                        // With no match, a padded label is shown so the popup does not appear
                        // empty.
                        if (searchPlayers.size() == 0)
                            opponentSearchField.getSearchPopupMenu().add(new JLabel("      " + I18NManager.getMessage("opponents_search.empty") + "      "));

                        opponentSearchField.getSearchPopupMenu().revalidate();
                        // Places the popup one pixel below the bottom edge of the field.
                        opponentSearchField.getSearchPopupMenu().show(opponentSearchField.getComponent(), 0, opponentSearchField.getBounds().height + 1);
                        // Focus goes back to the field after the popup opens, so typing can
                        // continue.
                        opponentSearchField.requestFocus();
                        opponentSearchField.requestFocusInWindow();
                    } else {
                        opponentSearchField.getSearchPopupMenu().setVisible(false);
                        opponentSearchField.requestFocus();
                        opponentSearchField.requestFocusInWindow();
                    }
                }
            };
            searchPlayersAction.putValue(AbstractAction.SHORT_DESCRIPTION, I18NManager.getMessage("tabs.mypoker.filters.pseudo.search"));
            opponentSearchField.setSearchAction(searchPlayersAction);
            opponentSearchField.setSearchMode("AUTO");
            opponentSearchField.setSearchDelay(400);
            opponentSearchField.setShowSearchButton(false);


            opponentSearchFieldForDropDown.setPromptText(I18NManager.getMessage("tabs.mypoker.filters.pseudos.choose_button"));
            opponentSearchFieldForDropDown.setSearchPopupButtonEnabled(true);
            opponentSearchFieldForDropDown.setSearchPopupMenu(new JPopupMenu());

            Action searchPlayersAction1 = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    final String text = opponentSearchFieldForDropDown.getText().toUpperCase();
                    if (text.trim().length() > 0) {
                        // In this variant the results go into oneOpponentMenu itself rather than
                        // into the field's own popup.
                        oneOpponentMenu.getPopupMenu().setVisible(false);
                        oneOpponentMenu.getPopupMenu().removeAll();

                        // removeAll also took the search field out of the submenu, so it is added
                        // again ahead of the results.
                        oneOpponentMenu.add(opponentSearchFieldForDropDown.getComponent());

                        List<PokerPlayer> searchPlayers = SelnolinApplication.getPlayerService().searchPlayers(0, 10, false, text, "PSEUDO", "ASC");

                        for (final PokerPlayer player: searchPlayers) {
                            final JMenuItem menu = new XMenuItem(player.getText(), player.getIcon());
                            menu.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    opponentSearchFieldForDropDown.setText("");
                                    opponentSearchFieldForDropDown.getSearchPopupMenu().setVisible(false);
                                    playerDropDown.setText(menu.getText());
                                    playerDropDown.setIcon(menu.getIcon());

                                    SelnolinApplication.getParametersService().updateGlobalPlayerId(player.getId());
                                    dataToggle.setSelected(true);
                                    globalCardLayout.show(globalCenterPanel, "DATA");
                                    MainPanel.getMainPanel().reloadData();
                                }
                            });
                            oneOpponentMenu.add(menu);
                        }

                        if (searchPlayers.size() == 0)
                            oneOpponentMenu.add(new JLabel("      " + I18NManager.getMessage("opponents_search.empty") + "      "));

                        // pack runs after the popup is shown so that it resizes to the new
                        // entries.
                        oneOpponentMenu.getPopupMenu().setVisible(true);
                        oneOpponentMenu.getPopupMenu().pack();
                        opponentSearchFieldForDropDown.requestFocus();
                        opponentSearchFieldForDropDown.requestFocusInWindow();
                    } else {
                        opponentSearchFieldForDropDown.getSearchPopupMenu().setVisible(false);
                        opponentSearchFieldForDropDown.requestFocus();
                        opponentSearchFieldForDropDown.requestFocusInWindow();
                    }
                }
            };
            searchPlayersAction1.putValue(AbstractAction.SHORT_DESCRIPTION, I18NManager.getMessage("tabs.mypoker.filters.pseudo.search"));
            opponentSearchFieldForDropDown.setSearchAction(searchPlayersAction1);
            opponentSearchFieldForDropDown.setSearchMode("AUTO");
            opponentSearchFieldForDropDown.setSearchDelay(400);
            opponentSearchFieldForDropDown.setShowSearchButton(false);

        moneyDropDown.setHorizontalTextPosition(SwingConstants.CENTER);
        moneyDropDown.setVerticalTextPosition(SwingConstants.BOTTOM);
        moneyDropDown.setIconTextGap(2);
        moneyDropDown.setContentAreaFilled(false);
        moneyDropDown.setPreferredSize(new Dimension(100, 70));
        moneyDropDown.setForeground(Color.WHITE);
        moneyDropDown.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                moneyDropDown.getPopupMenu().removeAll();

                // Only the moneys used under the current filter node are enabled in the list
                // below.
                List<PokerVariables.Money> moneys = SelnolinApplication.getParametersService().getUsedMoneys(getCurrentGlobalNavigationNode().getFilterNode());

                // Indexed by money.getId() - 1, so the Money ids must be 1, 2 and 3 in the order
                // CASH, FPP, PLAYMONEY. IconsVariables.iconsMoney uses the same indexing.
                final String[] messagesMoney = {I18NManager.getMessage("tabs.mypoker.filters.game.money." + PokerVariables.Money.CASH), I18NManager.getMessage("tabs.mypoker.filters.game.money." + PokerVariables.Money.FPP), I18NManager.getMessage("tabs.mypoker.filters.game.money." + PokerVariables.Money.PLAYMONEY)};
                for(final PokerVariables.Money money: PokerVariables.Money.values()) {
                    JMenuItem item = new XMenuItem(messagesMoney[money.getId() - 1], IconsVariables.iconsMoney[money.getId() - 1]);
                    item.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            SelnolinApplication.getParametersService().setGlobalMoney(money);
                            SelnolinApplication.getParametersService().updateProperty("global.money", money.getId());

                            // The tab comes from the stored "globaltab" property, which defaults
                            // to 2. Navigation is refreshed only when that tab is synchronizable.
                            // Otherwise only the money setting changes.
                            if (getGlobalTab(SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2)).isSynchronizable())
                                setCurrentGlobalNavigationNode(getGlobalTab(SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2)).getSelectedModule().getGlobalNavigationNode(), false);
                        }
                    });
                    item.setEnabled(moneys.contains(money));
                    moneyDropDown.getPopupMenu().add(item);
                }
            }
        });

        ButtonGroup sessionTypeGroup = new ButtonGroup();
        // Session types are 1 and 2. The number also picks the label key and the icon file names.
        for(int sessionType = 1; sessionType <= 2; sessionType++) {
            final int finalSessionType = sessionType;
            XToggleButton sessionTypeToggleButton = new XToggleButton(I18NManager.getMessage("tabs.mypoker.filters.game.session_type." + sessionType), XImageIcon.getIcon("/com/selnolin/gui/images/sessions/types/" + sessionType + "-32x32.png"), XImageIcon.getIcon("/com/selnolin/gui/images/sessions/types/" + sessionType + "-selected-32x32.png"), false);
            sessionTypeToggleButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The session type is stored both globally and as the module of every tab, so
                    // all tabs switch to the same module together.
                    SelnolinApplication.getParametersService().updateProperty("globaltab.session_type", finalSessionType);
                    for(GlobalTab tab: getGlobalTabs().values())
                        SelnolinApplication.getParametersService().updateProperty("globaltab." + tab.getTab() + ".module", finalSessionType);
                    // The stored tab is reloaded on the module that matches the chosen session
                    // type.
                    setCurrentGlobalNavigationNode(getGlobalTab(SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2)).getModule(finalSessionType).getGlobalNavigationNode(), true);
                }
            });
            sessionTypeGroup.add(sessionTypeToggleButton);
            // The map keyed by session type is read back when the toolbar is filled below, so this
            // must run first.
            sessionTypeToggles.put(sessionType, sessionTypeToggleButton);
        }

        XToggleButtonGroup togglesGroup = new XToggleButtonGroup();

        int selectedMainTab = SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2);

        leftToolbar.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Five cells hold the four tab toggles and the live button.
        JPanel togglesPanel = new JPanel(new GridLayout(1, 5, 0, 0));
        togglesPanel.setOpaque(false);
        
        sessionsToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The check uses the tab of the current node, not the stored property. Clicking
                // the toggle of the tab already shown does nothing.
                int selectedMainTab = getCurrentGlobalNavigationNode().getTab();
                if (selectedMainTab != 2) {
                    getMainPanel().setCurrentGlobalNavigationNode(getGlobalTab(2).getSelectedModule().getGlobalNavigationNode(), true);
                }
            }
        });
        togglesPanel.add(GuiUtils.createCenteredBorderLayoutPanel(sessionsToggleButton));
        togglesGroup.add(sessionsToggleButton);
        // Keys in toggles are the tab numbers 2, 3, 4 and 8, the same numbers passed to
        // getGlobalTab.
        toggles.put(2, sessionsToggleButton);
        // The initial selection follows the stored "globaltab" property, which defaults to 2.
        sessionsToggleButton.setSelected(selectedMainTab == 2);

        handsToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                int selectedMainTab = getCurrentGlobalNavigationNode().getTab();
                if (selectedMainTab != 3) {
                    getMainPanel().setCurrentGlobalNavigationNode(getGlobalTab(3).getSelectedModule().getGlobalNavigationNode(), true);
                }
            }
        });
        togglesPanel.add(GuiUtils.createCenteredBorderLayoutPanel(handsToggleButton));
        togglesGroup.add(handsToggleButton);
        toggles.put(3, handsToggleButton);
        handsToggleButton.setSelected(selectedMainTab == 3);

        statsToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                int selectedMainTab = getCurrentGlobalNavigationNode().getTab();
                if (selectedMainTab != 4) {
                    getMainPanel().setCurrentGlobalNavigationNode(getGlobalTab(4).getSelectedModule().getGlobalNavigationNode(), true);
                }
            }
        });
        togglesPanel.add(GuiUtils.createCenteredBorderLayoutPanel(statsToggleButton));
        togglesGroup.add(statsToggleButton);
        toggles.put(4, statsToggleButton);
        statsToggleButton.setSelected(selectedMainTab == 4);

        opponentsToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                int selectedMainTab = getCurrentGlobalNavigationNode().getTab();
                if (selectedMainTab != 8) {
                    getMainPanel().setCurrentGlobalNavigationNode(getGlobalTab(8).getSelectedModule().getGlobalNavigationNode(), true);
                }
            }
        });
        togglesPanel.add(GuiUtils.createCenteredBorderLayoutPanel(opponentsToggleButton));
        togglesGroup.add(opponentsToggleButton);
        toggles.put(8, opponentsToggleButton);
        opponentsToggleButton.setSelected(selectedMainTab == 8);
        
        liveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        liveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        liveButton.setIconTextGap(2);
        liveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The live window takes its session type from the module selected in tab 2 before
                // it is added as a frame.
                liveWindow.setCurrentSessionType(getGlobalTab(2).getSelectedModule().getModuleInt());
                SelnolinApplication.getWindow().addFrame(liveWindow);
            }
        });
        // Swaps to the selected icon on hover and back on exit.
        liveButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent arg0) {
                liveButton.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/live/live-32x32.png"));
            }
            @Override
            public void mouseEntered(MouseEvent arg0) {
                liveButton.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/live/live-selected-32x32.png"));
            }
        });
        togglesPanel.add(GuiUtils.createCenteredBorderLayoutPanel(liveButton));

        JPanel rightPanel = new JPanel(new HorizontalLayout(2));
        rightPanel.setOpaque(false);

        rightPanel.add(new JSeparator(SwingConstants.VERTICAL));
        // The toolbar order is player selector, session types, separator, money selector, then
        // glue that pushes the rest to the right.
        leftToolbar.add(playerDropDown.getComponent());        
        for(int sessionType = 1; sessionType <= 2; sessionType++) {
            XToggleButton sessionTypeToggleButton = getSessionTypeToggles().get(sessionType);            
            leftToolbar.add(sessionTypeToggleButton);
        }
        leftToolbar.addSeparator();
        leftToolbar.add(moneyDropDown.getComponent());
        leftToolbar.add(Box.createHorizontalGlue());
        

        rightToolbar.add(GuiUtils.createRightAlignedPanel(togglesPanel));
    }
}
