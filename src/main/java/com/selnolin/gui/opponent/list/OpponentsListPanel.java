/*
 * Shows opponent players in a paged, sortable, multi-select table, with a toolbar and a
 * right-click menu to categorize, bookmark, open a player's hands or sessions views, or make a
 * player the global statistics player. On each reload the anonymous PagingTable collects the ids
 * of players seated at active non-replayer HUDs, asks the player service for a filtered and sorted
 * page, trims it to the chosen rows-per-page, and installs it only if no newer reload has started.
 * Selection callbacks enable or disable the menu items and their matching toolbar buttons. Toolbar
 * buttons reuse the menu items' first action listener, so initPopupMenu must wire the items before
 * those buttons act. Single and double clicks are told apart through the shared doubleClicked
 * flag, which delayed timers read on the event thread.
 */
package com.selnolin.gui.opponent.list;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandActionButton;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.opponent.edition.OpponentNotesDialog;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.SimplePokerPlayer;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXTable;

public class OpponentsListPanel extends SubModule<TableContent> implements FilterVariables,MysqlVariables{

    /**
     * Last non-null single selection, stored by dataSelectionChanged and exposed only through the
     * getter and setter below.
     */
    private SimplePokerPlayer oldPlayer= null;

    /**
     * Menu labels strip the HTML centering tags and turn line breaks into spaces, so each label
     * reads as one line in a menu. The toolbar buttons further down pass the same message keys
     * unchanged.
     */
    final private JMenu categorizeMenu = new XMenu(I18NManager.getMessage("profiles.toolbar.categorize").replace("<html><center>", "").replace("</center></html>","").replace("<br>", " "));
    final private JMenuItem bookmarkMenuItem = new XMenuItem(I18NManager.getMessage("profiles.toolbar.bookmark").replace("<html><center>", "").replace("</center></html>","").replace("<br>", " "),bookmarkIcon);
    final private JMenuItem statsMenuItem = new XMenuItem(I18NManager.getMessage("profiles.toolbar.use_it").replace("<html><center>", "").replace("</center></html>","").replace("<br>", " "),statisticsIcon);

    final private JMenu handsMenu = new XMenu(I18NManager.getMessage("profiles.toolbar.hands").replace("<html><center>", "").replace("</center></html>","").replace("<br>", " "));
    final private JMenuItem handsDataMenuItem = new XMenuItem(I18NManager.getMessage("profiles.toolbar.hands.hands").replace("<html><center>", "").replace("</center></html>","").replace("<br>", " "),dataIcon);
    final private JMenuItem handsResultsMenuItem = new XMenuItem(I18NManager.getMessage("profiles.toolbar.hands.results").replace("<html><center>", "").replace("</center></html>","").replace("<br>", " "),resultsIcon);
    final private JMenuItem handsEvolutionMenuItem = new XMenuItem(I18NManager.getMessage("profiles.toolbar.hands.evolution").replace("<html><center>", "").replace("</center></html>","").replace("<br>", " "),evolutionIcon);

    final private JMenu sessionsMenu = new XMenu(I18NManager.getMessage("profiles.toolbar.sessions").replace("<html><center>", "").replace("</center></html>","").replace("<br>", " "));
    final private JMenuItem sessionsDataMenuItem = new XMenuItem(I18NManager.getMessage("profiles.toolbar.sessions.hands").replace("<html><center>", "").replace("</center></html>","").replace("<br>", " "),dataIcon);
    final private JMenuItem sessionsResultsMenuItem = new XMenuItem(I18NManager.getMessage("profiles.toolbar.sessions.results").replace("<html><center>", "").replace("</center></html>","").replace("<br>", " "),resultsIcon);
    final private JMenuItem sessionsEvolutionMenuItem = new XMenuItem(I18NManager.getMessage("profiles.toolbar.sessions.evolution").replace("<html><center>", "").replace("</center></html>","").replace("<br>", " "),evolutionIcon);

    /**
     * The toolbar controls mirror the menu entries above. The selection callbacks enable and
     * disable both sets together, so a button and its menu item act on the same selection rules.
     */
    final private XHandDropDownButton categorizeDropDown= SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("sessions.toolbar.categorize"),categorizeIcon);
    final private JHandActionButton bookmarkButton=new JHandActionButton(I18NManager.getMessage("profiles.toolbar.bookmark"),bookmarkIcon);
    final private XHandDropDownButton handsDropDown= SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("profiles.toolbar.hands"),handsIcon);
    final private XHandDropDownButton sessionsDropDown= SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("profiles.toolbar.sessions"),sessionsIcon);
    final private JHandActionButton statsButton=new JHandActionButton(I18NManager.getMessage("profiles.toolbar.use_it"),statisticsIcon);

    final private JLabel rowsPerPageLabel = new JLabel(I18NManager.getMessage("pagingtable.toolbar.rows_per_page"));

    /**
     * Hidden in the constructor and shown by reloadData only when a reload returns more than 100
     * rows.
     */
    final private XHandDropDownButton rowsPerPageDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
    /**
     * Each value becomes one entry of rowsPerPageDropDown in the constructor, in this order.
     */
    final protected int[]  rowsPerPageValues={100,500,1000,2000,3000,4000,5000,10000};
    final protected int minimumRowsPerPage=100;

    /**
     * Shared between the click listener and the timers. The second left click of a double click
     * sets it. The single-click and double-click timers read it after the multi-click interval,
     * and the double-click timer resets it.
     */
    private boolean doubleClicked= false;

    public OpponentsListPanel(Module module) {
        super(module,1);
        defaultSortName="PSEUDO";
        defaultSortDirection="ASC";
        // If the stored sort name matches no column's sort name, sorting falls back to PSEUDO. A
        // matching stored name such as "sum(h1.nbhands)" is kept. This check must run before the
        // table is built, because the table receives getSelectedSortName().
        boolean found=false;
        for (PagingColumn col : getColumns()) {
            if(col.getSortName().equals(getSelectedSortName())){
                found=true;
                break;
            }
        }
        if(!found)
            setSelectedSortName(defaultSortName);

        categorizeDropDown.setIconTextGap(7);
        OpponentsCellRenderer renderer = new OpponentsCellRenderer(getModuleInt());
        // The anonymous table subclass holds all the data loading, selection, click and menu
        // behaviour of this panel.
        dataTable=new PagingTable<TableContent>(getColumns(), getSelectedSortName(), getSelectedSortDirection(), renderer,100000000, "North", false) {

            protected LayoutManager getInitLayout(){
                return new BorderLayout(0,7);
            }

            /**
             * recharge les données de la table
             *
             */
            @Override
            public void reloadData(final int reloadIndex, final int start, final int limit, final String order, final String direction) {

                // The filter node is read at reload time, so each reload uses the filter currently
                // set on the panel.
                FilterNode node = OpponentsListPanel.this.getFilterNode();

                // Each id appears once even when a player sits at several HUDs, and empty seats
                // (null players) are skipped. For example, two HUDs that both seat player 42 add
                // 42 to the list once. The service receives this list together with the paging and
                // sort arguments.
                List<Integer> playerIdOnHuds =new ArrayList<Integer>();
                for(HUD hud:HUD.getActiveHUDs()){
                    if(hud.isReplayer())
                        continue;
                    for(PokerPlayer player: hud.getSession().getPlayersCopy()){
                        if(player==null||playerIdOnHuds.contains(player.getId()))
                            continue;
                        playerIdOnHuds.add(player.getId());
                    }
                }
                TotalList<TableContent> opponents = SelnolinApplication.getPlayerService().getSimplePlayers(start, limit, order, direction, node,playerIdOnHuds);
                // A newer reload may have started while the query ran. In that case the result is
                // dropped and only logged, so an older, slower query never overwrites newer rows.
                if(getReloadIndex()==reloadIndex) {

                    // Update global metrics
                    OpponentsListPanel.this.updateNbElements(opponents.size()); //récup completeSize via la dernière requête et non la précédente

                    // The rows-per-page control only appears when the result is larger than the
                    // smallest choice, 100. With 80 rows it stays hidden. With 150 rows it is
                    // shown, with the current setting as its text.
                    if(opponents.size()>100){
                        rowsPerPageLabel.setVisible(true);
                        rowsPerPageDropDown.setVisible(true);
                        rowsPerPageDropDown.setText(OpponentsListPanel.this.getSelectedRowsPerPage()+"");
                    }

                    else{
                        rowsPerPageLabel.setVisible(false);
                        rowsPerPageDropDown.setVisible(false);
                    }


                    // The result is cut to the selected page size. For example, 1200 rows with 500
                    // selected installs only the first 500, copied into a new TotalList. The
                    // reload index is checked again just before installing the data.
                    if(opponents.size()>OpponentsListPanel.this.getSelectedRowsPerPage()){
                        TotalList<TableContent> opponents2=new TotalList<TableContent>();
                        opponents2.addAll(opponents.subList(0, OpponentsListPanel.this.getSelectedRowsPerPage()));
                        if(getReloadIndex()==reloadIndex) {
                            setData(opponents2);
                            // The data is set before the parent reload so the parent works on the
                            // new rows. Selections are then cleared so no stale row objects stay
                            // selected.
                            super.reloadData(reloadIndex, start, limit, order, direction);
                            getSelectedDatas().clear();
                        }
                    }
                    else{
                        if(getReloadIndex()==reloadIndex) {
                            setData(opponents);
                            super.reloadData(reloadIndex, start, limit, order, direction);
                            getSelectedDatas().clear();
                        }
                    }
                }
                else{
                    SelnolinUtils.error("opponents, ["+node.getName()+"], not reloaded="+reloadIndex);
                }


            }

            @Override
            public void dataReloaded() {

            }

            // As long as the reload index is still at most 1, the value set at the end of the
            // constructor, sorter changes are not written back to the panel or the navigation
            // node.
            @Override
            public void manageSorterChanged() {
                if(getReloadIndex()>1)
                    viewConfigurationChanged();

            }

            // Copies the table's sorted column into the panel, then into the module's global
            // navigation node. It then hands that node to the main panel, so the chosen sort is
            // kept with the navigation state.
            @Override
            public void viewConfigurationChanged() {
                OpponentsListPanel.this.setSelectedSortName(getSortedColumn().getSortName());

                OpponentsListPanel.this.setSelectedSortDirection(getSortedColumn().getSortDirection());

                OpponentsListPanel.this.getModule().getGlobalNavigationNode().setSortName(OpponentsListPanel.this.getSelectedSortName());
                OpponentsListPanel.this.getModule().getGlobalNavigationNode().setSortDirection(OpponentsListPanel.this.getSelectedSortDirection());
                MainPanel.getMainPanel().setCurrentGlobalNavigationNode(OpponentsListPanel.this.getModule().getGlobalNavigationNode(),true);
            }

            // With a single selection, every action is enabled exactly when a row is selected, and
            // every action is disabled when the data is null.
            @Override
            public void dataSelectionChanged(TableContent data) {
                setSelectedData(data);
                if(data!=null){
                    SimplePokerPlayer hero = (SimplePokerPlayer)data;
                    setOldPlayer(hero);
                }
                categorizeMenu.setEnabled(data!=null);
                bookmarkMenuItem.setEnabled(data!=null);
                statsMenuItem.setEnabled(data!=null);
                sessionsMenu.setEnabled(data!=null);
                handsMenu.setEnabled(data!=null);

                categorizeDropDown.setEnabled(data!=null);
                bookmarkButton.setEnabled(data!=null);
                statsButton.setEnabled(data!=null);
                sessionsDropDown.setEnabled(data!=null);
                handsDropDown.setEnabled(data!=null);
            }

            // Categorize works on any number of rows. The bookmark menu item also works on any
            // number, but the bookmark toolbar button needs exactly one row. Stats, sessions and
            // hands need exactly one row because their listeners read the single selected row. For
            // example, with 3 rows selected only categorize and the bookmark menu item stay
            // enabled.
            @Override
            public void multipleDataSelectionChanged(List<TableContent> datas) {
                dataTable.setSelectedDatas(datas);
                categorizeMenu.setEnabled(datas.size()>0);
                bookmarkMenuItem.setEnabled(datas.size()>0);
                statsMenuItem.setEnabled(datas.size()==1);
                sessionsMenu.setEnabled(datas.size()==1);
                handsMenu.setEnabled(datas.size()==1);

                categorizeDropDown.setEnabled(datas.size()>0);
                bookmarkButton.setEnabled(datas.size()==1);
                statsButton.setEnabled(datas.size()==1);
                sessionsDropDown.setEnabled(datas.size()==1);
                handsDropDown.setEnabled(datas.size()==1);

            }

            // Nothing happens at once. After the multi-click interval the timer checks, on the
            // event thread, whether the click listener flagged a double click. If it did, the
            // stats menu item is clicked. The flag is reset in both cases.
            @Override
            public void dataDoubleClicked(TableContent data) {
                final Integer timerInterval = GuiUtils.multiClickInterval;
                Timer timer = new Timer("OpponentsListPanel1");
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                if(doubleClicked)
                                    statsMenuItem.doClick();
                                doubleClicked=false;
                            }
                        });

                    }
                },timerInterval);
            }

            // Each toolbar button is given the first listener of its menu item, so the item's
            // listener must be added before getActionListeners()[0] is read.
            @Override
            public void initPopupMenu(JPopupMenu popupMenu) {
                categorizeMenu.setIcon(categorizeIcon);
                handsMenu.setIcon(handsIcon);
                sessionsMenu.setIcon(sessionsIcon);
                bookmarkMenuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        bookmark(true);
                    }
                });
                bookmarkButton.addActionListener(bookmarkMenuItem.getActionListeners()[0]);
                statsMenuItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // The selected view row is used directly as an index into the data list.
                        // The listener depends on the selection rules that enable this item only
                        // when a row is selected. It stores the player id as the global player,
                        // then navigates to the selected module of global tab 4.
                        SimplePokerPlayer simplePlayer= (SimplePokerPlayer)dataTable.getData().get(dataTable.getTable().getSelectedRow());
                        SelnolinApplication.getParametersService().updateGlobalPlayerId(simplePlayer.getId());
                        MainPanel.getMainPanel().setCurrentGlobalNavigationNode(MainPanel.getMainPanel().getGlobalTab(4).getSelectedModule().getGlobalNavigationNode(),true);
                    }
                });
                statsButton.addActionListener(statsMenuItem.getActionListeners()[0]);

                // Each hands and sessions item loads the full player by id and copies the session
                // type from the list row onto it. It then opens the player window, and the last
                // argument selects the view. Each of the six items passes its own value.
                handsDataMenuItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        SimplePokerPlayer simplePlayer= (SimplePokerPlayer)dataTable.getData().get(dataTable.getTable().getSelectedRow());
                        PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(simplePlayer.getId());
                        player.setSessionType(simplePlayer.getSessionType());

                        SelnolinApplication.getWindow().openPlayer(player,true,true,SelnolinApplication.getWindow(),3);
                    }
                });
                handsEvolutionMenuItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        SimplePokerPlayer simplePlayer= (SimplePokerPlayer)dataTable.getData().get(dataTable.getTable().getSelectedRow());
                        PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(simplePlayer.getId());
                        player.setSessionType(simplePlayer.getSessionType());

                        SelnolinApplication.getWindow().openPlayer(player, true, true, SelnolinApplication.getWindow(), 4);
                    }
                });
                handsResultsMenuItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        SimplePokerPlayer simplePlayer= (SimplePokerPlayer)dataTable.getData().get(dataTable.getTable().getSelectedRow());
                        PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(simplePlayer.getId());
                        player.setSessionType(simplePlayer.getSessionType());

                        SelnolinApplication.getWindow().openPlayer(player, true, true, SelnolinApplication.getWindow(), 5);
                    }
                });

                sessionsDataMenuItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        SimplePokerPlayer simplePlayer= (SimplePokerPlayer)dataTable.getData().get(dataTable.getTable().getSelectedRow());
                        PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(simplePlayer.getId());
                        player.setSessionType(simplePlayer.getSessionType());

                        SelnolinApplication.getWindow().openPlayer(player,true,true,SelnolinApplication.getWindow(),6);

                    }
                });
                sessionsResultsMenuItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        SimplePokerPlayer simplePlayer= (SimplePokerPlayer)dataTable.getData().get(dataTable.getTable().getSelectedRow());
                        PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(simplePlayer.getId());
                        player.setSessionType(simplePlayer.getSessionType());

                        SelnolinApplication.getWindow().openPlayer(player,true,true,SelnolinApplication.getWindow(),8);
                    }
                });
                sessionsEvolutionMenuItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {

                        SimplePokerPlayer simplePlayer= (SimplePokerPlayer)dataTable.getData().get(dataTable.getTable().getSelectedRow());
                        PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(simplePlayer.getId());
                        player.setSessionType(simplePlayer.getSessionType());

                        SelnolinApplication.getWindow().openPlayer(player,true,true,SelnolinApplication.getWindow(),7);
                    }
                });

                // The dropdown's popup is rebuilt on every action event with new items. These
                // items reuse the listeners of the matching context-menu items, so both paths run
                // the same code.
                sessionsDropDown.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        sessionsDropDown.getPopupMenu().removeAll();
                        JMenuItem sessionHands =new XMenuItem(I18NManager.getMessage("profiles.toolbar.sessions.hands"),dataIcon);
                        sessionHands.addActionListener(sessionsDataMenuItem.getActionListeners()[0]);
                        sessionsDropDown.getPopupMenu().add(sessionHands);

                        JMenuItem sessionResults =new XMenuItem(I18NManager.getMessage("profiles.toolbar.sessions.results"),resultsIcon);
                        sessionResults.addActionListener(sessionsResultsMenuItem.getActionListeners()[0]);
                        sessionsDropDown.getPopupMenu().add(sessionResults);

                        JMenuItem sessionEvolution =new XMenuItem(I18NManager.getMessage("profiles.toolbar.sessions.evolution"),evolutionIcon);
                        sessionEvolution.addActionListener(sessionsEvolutionMenuItem.getActionListeners()[0]);
                        sessionsDropDown.getPopupMenu().add(sessionEvolution);
                    }
                });
                handsDropDown.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        handsDropDown.getPopupMenu().removeAll();
                        JMenuItem sessionHands =new XMenuItem(I18NManager.getMessage("profiles.toolbar.hands.hands"),dataIcon);
                        sessionHands.addActionListener(handsDataMenuItem.getActionListeners()[0]);
                        handsDropDown.getPopupMenu().add(sessionHands);

                        JMenuItem sessionResults =new XMenuItem(I18NManager.getMessage("profiles.toolbar.hands.results"),resultsIcon);
                        sessionResults.addActionListener(handsResultsMenuItem.getActionListeners()[0]);
                        handsDropDown.getPopupMenu().add(sessionResults);

                        JMenuItem sessionEvolution =new XMenuItem(I18NManager.getMessage("profiles.toolbar.hands.evolution"),evolutionIcon);
                        sessionEvolution.addActionListener(handsEvolutionMenuItem.getActionListeners()[0]);
                        handsDropDown.getPopupMenu().add(sessionEvolution);
                    }
                });

                // The popup is rebuilt on each action so category names and colors come from the
                // current configuration. It lists categories 0 to 19, then a separator, then an
                // options entry.
                categorizeDropDown.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        categorizeDropDown.getPopupMenu().removeAll();
                        ColorsConfiguration config = SelnolinApplication.getHudDisplayService().getCategorisationColorsConfig();
                        for(int category=0;category<=19;category++){
                            final int finalCategory = category;
                            Icon icon=new ColoredImageIcon(config.getLevelColor(category), 15, 15, 5);
                            JMenuItem categoryMenuItem =new XMenuItem(config.getLevelName(category),icon);
                            categoryMenuItem.addActionListener(new ActionListener() {

                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    // Each selected view row indexes the data list. For every
                                    // player, the category is saved through the service, then
                                    // copied into the profiles list and pushed to the HUDs by
                                    // checkProfilesList.
                                    for(int row : dataTable.getTable().getSelectedRows()) {
                                        SimplePokerPlayer simplePlayer = (SimplePokerPlayer) dataTable.getData().get(row);
                                        PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(simplePlayer.getId());
                                        player.setSessionType(simplePlayer.getSessionType());

                                        SelnolinApplication.getPlayerService().updatePlayerCategoryManual(player.getId(), player.getPseudo(), player.getRoomType(), finalCategory);
                                        checkProfilesList(finalCategory,simplePlayer);
                                    }

                                }
                            });
                            categorizeDropDown.getPopupMenu().add(categoryMenuItem);
                        }
                        categorizeDropDown.getPopupMenu().addSeparator();
                        // The options entry sends a "categorisation_players" action to the main
                        // panel instead of acting here.
                        JMenuItem optionsButton=new XMenuItem(I18NManager.getMessage("tabs.4.options.1")+"...",optionsIcon);
                        optionsButton.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent evt) {

                                MainPanel.getMainPanel().actionPerformed(new ActionEvent(OpponentsListPanel.this, 0, "categorisation_players"));
                            }
                        });
                        categorizeDropDown.getPopupMenu().add(optionsButton);
                    }
                });
            }

            // Rebuilds the context menu each time it is about to show. The categorize submenu is
            // regenerated from the current color configuration. The sessions and hands items are
            // added again without removeAll, but a Swing component has only one parent, so adding
            // it again moves it rather than duplicating it.
            @Override
            public void popupMenuShowing(JPopupMenu popupMenu) {

                popupMenu.removeAll();

                popupMenu.add(categorizeMenu);

                popupMenu.add(bookmarkMenuItem);
                categorizeMenu.getPopupMenu().removeAll();
                ColorsConfiguration config = SelnolinApplication.getHudDisplayService().getCategorisationColorsConfig();
                // Builds the same 20 category entries as the toolbar dropdown, each applying its
                // category to every selected row.
                for(int category=0;category<=19;category++){
                    final int finalCategory = category;
                    Icon icon=new ColoredImageIcon(config.getLevelColor(category), 15, 15, 5);
                    JMenuItem categoryMenuItem =new XMenuItem(config.getLevelName(category),icon);
                    categoryMenuItem.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            for(int row : dataTable.getTable().getSelectedRows()) {
                                SimplePokerPlayer simplePlayer = (SimplePokerPlayer) dataTable.getData().get(row);
                                PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(simplePlayer.getId());
                                player.setSessionType(simplePlayer.getSessionType());

                                SelnolinApplication.getPlayerService().updatePlayerCategoryManual(player.getId(), player.getPseudo(), player.getRoomType(), finalCategory);
                                checkProfilesList(finalCategory,simplePlayer);
                            }

                        }
                    });
                    categorizeMenu.getPopupMenu().add(categoryMenuItem);
                }
                categorizeMenu.getPopupMenu().addSeparator();
                JMenuItem optionsButton=new XMenuItem(I18NManager.getMessage("tabs.4.options.1")+"...",optionsIcon);
                optionsButton.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {

                        MainPanel.getMainPanel().actionPerformed(new ActionEvent(OpponentsListPanel.this, 0, "categorisation_players"));
                    }
                });
                categorizeMenu.getPopupMenu().add(optionsButton);

                popupMenu.addSeparator();
                popupMenu.add(sessionsMenu);

                sessionsMenu.getPopupMenu().add(sessionsDataMenuItem);

                sessionsMenu.getPopupMenu().add(sessionsResultsMenuItem);

                sessionsMenu.getPopupMenu().add(sessionsEvolutionMenuItem);



                popupMenu.add(handsMenu);

                handsMenu.getPopupMenu().add(handsDataMenuItem);

                handsMenu.getPopupMenu().add(handsResultsMenuItem);

                handsMenu.getPopupMenu().add(handsEvolutionMenuItem);


                popupMenu.add(statsMenuItem);
            }

            // Saves the chosen page size under the property "opponents_rowsperpage".
            @Override
            public void rowsPerPageChanged(int rowsPerPage) {
                SelnolinApplication.getParametersService().updateProperty("opponents_rowsperpage", rowsPerPage);


            }

            @Override
            public String getWaitMessage() {

                return I18NManager.getMessage("opponents.table.wait");
            }

            // Only the last column absorbs width changes when the table is resized.
            @Override
            public int getDefaultAutoResizeMode() {

                return JXTable.AUTO_RESIZE_LAST_COLUMN;
            }
            @Override
            protected int getCompactedRowHeight() {
                return 25;
            }


        };
        // Shows a hand cursor over bookmark, notes and open cells, but only for rows that exist in
        // the data. The view column index is converted to the model index, so hidden columns do
        // not shift the lookup in getColumnsIdentifiers.
        dataTable.getTable().addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent e)
            {
                JTable table = ((JTable)e.getSource());
//				Get the x,y position of the mouse pointer
                Point point  = e.getPoint();
                int  column = table.columnAtPoint(point);
                column=((JXTable)table).getColumnExt(column).getModelIndex();	//on prend l'indice modele pour ne pas tomber sur une autre valeur si une colonne est cachee
                int  row = table.rowAtPoint( point );
//				set cursor type
                if (   dataTable.getColumnsIdentifiers().get(column).getName().equals("players.columns.bookmark")
                        && row >= 0
                        && dataTable.getData().size()>row)
                {
                    table.setCursor(IconsVariables.handCursor);
                }
                else if (   dataTable.getColumnsIdentifiers().get(column).getName().equals("players.columns.notes")
                        && row >= 0
                        && dataTable.getData().size()>row)
                {
                    table.setCursor(IconsVariables.handCursor);
                }
                else if (   dataTable.getColumnsIdentifiers().get(column).getName().equals("general.columns.open")
                        && row >= 0
                        && dataTable.getData().size()>row)
                {
                    table.setCursor(IconsVariables.handCursor);
                }

                else {
                    //default cursor type
                    table.setCursor(Cursor.getDefaultCursor());
                }
            }
        });
        // A single left click is not acted on at once. A timer waits for the multi-click interval,
        // and the action runs only if no double click has set doubleClicked in the meantime.
        // Example: a first click schedules the timer, and a second click inside the interval sets
        // the flag, so the notes or bookmark action is skipped.
        dataTable.getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent evt) {
                if(evt.getButton()==MouseEvent.BUTTON1&&evt.getClickCount()==1){

                    final Integer timerInterval = GuiUtils.multiClickInterval;
                    Timer timer = new Timer("OpponentsListPanel2");
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    if(!doubleClicked){

                                        JTable table = ((JTable)evt.getSource());
//				Get the x,y position of the mouse pointer
                                        Point point  = evt.getPoint();
                                        int column = table.columnAtPoint(point);
                                        int row = table.rowAtPoint( point );
                                        if (   row >= 0
                                                && dataTable.getData().size()>row)
                                        {
                                            // Here the view column index is looked up in the list
                                            // of visible columns, so the name matches the column
                                            // the user actually clicked.
                                            String columnName = dataTable.getColumnsIdentifiersVisible().get(column).getName();
                                            if(columnName.equals("players.columns.notes")||columnName.equals("players.columns.notes.text")) {
                                                // The notes dialog edits a freshly loaded player. On
                                                // apply, the notes are copied back onto the list row
                                                // and the table repaints, so the cell updates
                                                // without a reload.
                                                final SimplePokerPlayer simplePlayer = (SimplePokerPlayer) dataTable.getSelectedData();
                                                PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(simplePlayer.getId());
                                                OpponentNotesDialog dialog = new OpponentNotesDialog(player) {

                                                    @Override
                                                    public void apply() {
                                                        super.apply();
                                                        simplePlayer.setNotes(player.getNotes());
                                                        dataTable.repaint();
                                                    }
                                                };
                                                dialog.setVisible(true);
                                            }
                                            else if(columnName.equals("players.columns.bookmark"))
                                                bookmark(false);



                                        }

                                    }
                                }
                            });

                        }
                    }, timerInterval);

                }
                else if(evt.getButton()==MouseEvent.BUTTON1&&evt.getClickCount()==2){

                    // Read by both pending timers: the single-click timer skips its action and the
                    // double-click timer fires the stats item.
                    doubleClicked=true;
                }
                else if(evt.getButton()!=MouseEvent.BUTTON1&&evt.getClickCount()==1){

                    // Any click other than a left click clears the flag, so a later timer does not
                    // treat it as a double click.
                    doubleClicked=false;
                }

                else{
                    doubleClicked=false;
                }
            }
        });

        // Starts at 1 so the sorter guard in manageSorterChanged ignores sort events until the
        // index grows past 1.
        dataTable.setReloadIndex(1);

        dataTable.setUsePopup(true);
        dataTable.setShowWait(true);
        // Multi-interval selection is what makes the multiple-selection callback and multi-row
        // categorize and bookmark possible.
        dataTable.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        rowsPerPageLabel.setVisible(false);
        rowsPerPageDropDown.setVisible(false);
        dataTable.getButtonsPanel().add(rowsPerPageLabel);
        dataTable.getButtonsPanel().add(rowsPerPageDropDown.getComponent());

        // Each entry stores its size, updates the dropdown text and reloads the data. The new size
        // then takes effect through the trimming step in reloadData.
        for(int rowsPerPageValue:rowsPerPageValues){
            final int rowsPerPage = rowsPerPageValue;
            XMenuItem item=new XMenuItem(rowsPerPageValue+"");
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    setSelectedRowsPerPage(rowsPerPage);
                    rowsPerPageDropDown.setText(rowsPerPage+"");
                    reloadData();
                }
            });
            rowsPerPageDropDown.getPopupMenu().add(item);
        }
        add(dataTable, BorderLayout.CENTER);
    }

    /**
     * Toggles bookmarks as a group. If every selected player is already bookmarked, all are
     * unbookmarked; otherwise all are bookmarked. Example: with 3 selected and 2 bookmarked, all 3
     * become bookmarked. With more than one row the multi-selection list is used; otherwise the
     * single selection. With nothing selected, nothing happens.
     */
    public void bookmark(boolean forceBookmark){
        boolean allEverBookmarked = true;
        List<SimplePokerPlayer> players= new ArrayList<SimplePokerPlayer>();
        if(dataTable.getSelectedDatas()!=null&&dataTable.getSelectedDatas().size()>1){

            for(TableContent content:dataTable.getSelectedDatas()){
                SimplePokerPlayer session = (SimplePokerPlayer)content;
                players.add(session);
                if(!session.isBookmark())
                    allEverBookmarked=false;
            }
        }
        else if(dataTable.getSelectedData()!=null){
            SimplePokerPlayer session = (SimplePokerPlayer) dataTable.getSelectedData();
            players.add(session);
            if(!session.isBookmark())
                allEverBookmarked=false;
        }
        if(players.size()>0){

            for(SimplePokerPlayer player: players){
                if(forceBookmark)
                    player.setBookmark(!allEverBookmarked);
                else
                    player.setBookmark(!allEverBookmarked);
                // Each player's new state is saved on its own through the player service.
                SelnolinApplication.getPlayerService().bookmarkPlayer(player);
            }

            //on recharge uniuqement si le filtre bookmark est positionne
            FilterNode node = getFilterNode();
            // Rows may leave the result only when the filter restricts to bookmarked players. In
            // that case the whole module reloads; otherwise a repaint is enough to show the new
            // icons.
            if(node.getFilterBoolean("bookmark",false)){
                getModule().reloadData();
            }
            else{
                SelnolinUtils.error("repainting");
                dataTable.repaint();
            }

        }
    }
    /**
     * Formats as day/month/year followed by 24-hour hours and minutes.
     */
    public static SimpleDateFormat dfFull = new SimpleDateFormat("dd/MM/yyyy, HH:mm");

    /**
     * Builds a new column list on each call. The constructor checks the stored sort name against
     * these sort names, which are expressions passed to the player query.
     */
    public List<PagingColumn> getColumns(){
        List<PagingColumn> columns = new ArrayList<PagingColumn>();

        columns.add((new PagingColumn("players.columns.bookmark", "BOOKMARK_P",true,false,35)).setIconLeftBorderWidth(11));
        columns.add(new PagingColumn("players.columns.site", "SITE_ID",true,false,34));
        columns.add(new PagingColumn("players.columns.pseudo", "PSEUDO", true,false,175));
        columns.add(new PagingColumn("players.columns.view_date", "VIEW_DATE_P",true,false,false));
        columns.add(new PagingColumn("players.columns.category", "CATEGORY_MANUAL",true,false,175));
        columns.add(new PagingColumn("players.columns.nbhands", "sum(h1.nbhands)",true,false,80));
        // For module 2 the net amount sums AMOUNT_NET. Other modules compute won plus bounty minus
        // AMOUNT_GLOBAL, counting 0 for rows flagged with a problem or rebuy problem. Example: won
        // 50, bounty 10, global 30 gives 30, while a flagged row adds 0.
        if(getModuleInt()==2)
            columns.add(new PagingColumn("players.columns.amountNet", "sum(h1.AMOUNT_NET)",true,false,150));
        else
            columns.add(new PagingColumn("players.columns.amountNet", "sum(if(h1.PROBLEM=false AND h1.REBUY_PROBLEM=false,h1.AMOUNT_WON + BOUNTY - AMOUNT_GLOBAL,0))",true,false,150));
        columns.add(new PagingColumn("players.columns.notes", "NOTES",true,true));
        return columns;
    }

    /**
     * An empty table is skipped, because its last row index would be -1.
     */
    @Override
    public void selectAll(){

        if(dataTable.getData().size()>0)
            dataTable.getTable().setRowSelectionInterval(0,dataTable.getData().size()-1);
    }

    public SimplePokerPlayer getOldPlayer() {
        return oldPlayer;
    }

    public void setOldPlayer(SimplePokerPlayer oldPlayer) {
        this.oldPlayer = oldPlayer;
    }

    /**
     * Builds a new toolbar on each call around the same shared buttons. paintComponent fills the
     * whole area with handButtonsColor and does not call the parent painter.
     */
    public JComponent getActionsPanel(){
        JToolBar actionsPanel=new JToolBar(){
            public void paintComponent(Graphics g) {
                Graphics2D g2d = (Graphics2D) g;
                int w = getWidth();
                int h = getHeight();
                g2d.setPaint(ColorsVariables.handButtonsColor);
                g2d.fillRect(0,0,w,h);
            }
        };
        actionsPanel.setFloatable(false);
        actionsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0,0));
        actionsPanel.setBackground(toolbarColor);
        actionsPanel.add(categorizeDropDown.getComponent());
        actionsPanel.add(bookmarkButton);
        actionsPanel.add(new JSeparator(SwingConstants.VERTICAL));
        actionsPanel.add(sessionsDropDown.getComponent());
        actionsPanel.add(handsDropDown.getComponent());
        actionsPanel.add(statsButton);
        return actionsPanel;
    }

    @Override
    protected boolean hasLegend() {
        return true;
    }

    /**
     * The legend explains the bookmark, notes and logo icons shown in the table.
     */
    @Override
    protected void initLegend() {
        JPanel insideLegendPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10,0));
        insideLegendPanel.setOpaque(false);
        insideLegendPanel.setBorder(new EmptyBorder(9, 5, 8, 0));
        legendPanel.add(insideLegendPanel, BorderLayout.CENTER);

        insideLegendPanel.add(new JLabel(I18NManager.getMessage("profiles.legend.bookmark"), bookmarkIcon, SwingConstants.LEFT));
        insideLegendPanel.add(new JLabel(I18NManager.getMessage("profiles.legend.notes"), notesIcon, SwingConstants.LEFT));
        insideLegendPanel.add(new JLabel(I18NManager.getMessage("profiles.legend.perso"), logoIcon, SwingConstants.LEFT));

    }

    /**
     * Finds sub-module 1 of global tab 8 for the player's session type. The player is located with
     * indexOf, so the match depends on SimplePokerPlayer's equals. If found, its category is
     * updated and that table repaints. All active HUDs, including replayers, are then told to
     * refresh their players.
     */
    private void checkProfilesList(int category,SimplePokerPlayer playerToUpdate){
        PagingTable<SimplePokerPlayer> table = MainPanel.getMainPanel().getGlobalTab(8).getModule(playerToUpdate.getSessionType()).getSubModule(1).getDataTable();
        TotalList<SimplePokerPlayer> players = table.getData();
        int index = players.indexOf(playerToUpdate);
        if(index!=-1) {
            players.get(index).setCategory(category);
            table.repaint();
        }

        for(HUD hud : HUD.getActiveHUDs()){
            hud.updatePlayers("checkProfilesList");
        }
    }
}
