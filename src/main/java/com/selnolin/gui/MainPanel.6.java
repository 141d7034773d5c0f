package com.selnolin.gui;
import com.selnolin.gui.component.common.XToggleButton;
import com.selnolin.gui.effect.AnimatingCardLayout;
import com.selnolin.gui.effect.Animation;
import com.selnolin.gui.effect.DashboardAnimation;
import com.selnolin.gui.hand.HandModule;
import com.selnolin.gui.hand.HandsGlobalTab;
import com.selnolin.gui.hud.edition.HelperFiltersDialog;
import com.selnolin.gui.imports.ImportGlobalTab;
import com.selnolin.gui.navigation.GlobalTab;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.opponent.OpponentsGlobalTab;
import com.selnolin.gui.player.StatsGlobalTab;
import com.selnolin.gui.session.SessionsGlobalTab;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.poktools.PoktoolsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.HashMap;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MainPanel extends JPanel
  implements ActionListener, ApplicationVariables, MysqlVariables, GlobalVariables, PoktoolsVariables
{
  SessionsGlobalTab sessionsGlobalTab;
  HandsGlobalTab handsGlobalTab;
  GlobalTab handsStatisticsGlobalTab;
  StatsGlobalTab statsGlobalTab;
  OpponentsGlobalTab opponentsGlobalTab;
  private ImportGlobalTab importGlobalTab;
  CardLayout centerComponentsPanelCardLayout;
  JPanel centerComponentsPanel;
  HashMap<Integer, XToggleButton> sessionTypeToggles = new HashMap<Integer, XToggleButton>();
  HashMap<Integer, XToggleButton> toggles = new HashMap<Integer, XToggleButton>();

  private final JPanel centerPanel = new JPanel(new BorderLayout(2, 0));

  private void createCenterPanel() {
    Animation animation = new DashboardAnimation(15.0F);
    animation.setAnimationDuration(200);

    this.centerComponentsPanelCardLayout = new AnimatingCardLayout(animation) {
      @Override
      protected boolean reloadMainPanel() {
        return true;
      } } ;
    this.centerComponentsPanelCardLayout = new CardLayout();
    this.centerComponentsPanel = new JPanel(this.centerComponentsPanelCardLayout);
    this.centerComponentsPanel.setOpaque(false);

    // Each tab's init hooks drive the splash screen. initStarted sets the step label and
    // initFinished adds to the progress value. Across the five tabs below the increments are 5 + 5
    // + 2 + 3 + 5 = 20 points.
    this.sessionsGlobalTab = new SessionsGlobalTab()
    {
      @Override
      public void initStarted()
      {
        SplashScreen splash = SelnolinApplication.getWindow().getSplash();
        splash.setProgressText(I18NManager.getMessage("splash.init.gui.results"));
      }

      @Override
      public void initFinished()
      {
        SplashScreen splash = SelnolinApplication.getWindow().getSplash();
        splash.setProgression(splash.getProgression() + 5);
      }
    };
    this.handsGlobalTab = new HandsGlobalTab()
    {
      @Override
      public void initStarted() {
        SplashScreen splash = SelnolinApplication.getWindow().getSplash();
        splash.setProgressText(I18NManager.getMessage("splash.init.gui.hands"));
      }

      @Override
      public void initFinished()
      {
        SplashScreen splash = SelnolinApplication.getWindow().getSplash();
        splash.setProgression(splash.getProgression() + 5);
      }
    };
    // The id 20 passed here matches both the key it is stored under in getGlobalTabs() and the
    // first argument of each HandModule. Modules are added in order: tournaments first, then cash
    // game.
    this.handsStatisticsGlobalTab = new GlobalTab(20)
    {
      @Override
      public boolean isSynchronizable() {
        return false;
      }

      @Override
      protected void initModules()
      {
        addModule(new HandModule(20, 1), tournamentsIcon);
        addModule(new HandModule(20, 2), cashgameIcon);
      }
    };
    this.statsGlobalTab = new StatsGlobalTab() {
      @Override
      public void initStarted() {
        SplashScreen splash = SelnolinApplication.getWindow().getSplash();
        splash.setProgressText(I18NManager.getMessage("splash.init.gui.my_opponents"));
      }

      @Override
      public void initFinished()
      {
        SplashScreen splash = SelnolinApplication.getWindow().getSplash();
        splash.setProgression(splash.getProgression() + 2);
      }
    };
    this.opponentsGlobalTab = new OpponentsGlobalTab() {
      @Override
      public void initStarted() {
        SplashScreen splash = SelnolinApplication.getWindow().getSplash();
        splash.setProgressText(I18NManager.getMessage("splash.init.gui.my_opponents"));
      }

      @Override
      public void initFinished()
      {
        SplashScreen splash = SelnolinApplication.getWindow().getSplash();
        splash.setProgression(splash.getProgression() + 3);
      }
    };
    this.importGlobalTab = new ImportGlobalTab() {
      @Override
      public void initStarted() {
        SplashScreen splash = SelnolinApplication.getWindow().getSplash();
        splash.setProgressText(I18NManager.getMessage("splash.init.gui.import"));
      }

      @Override
      public void initFinished()
      {
        SplashScreen splash = SelnolinApplication.getWindow().getSplash();
        splash.setProgression(splash.getProgression() + 5);
      }
    };
    // Keys are tab ids. The card names below are the same ids written as Strings, so showing card
    // "3" brings up the hands tab.
    getGlobalTabs().put(2, this.sessionsGlobalTab);
    getGlobalTabs().put(3, this.handsGlobalTab);
    getGlobalTabs().put(20, this.handsStatisticsGlobalTab);
    getGlobalTabs().put(4, this.statsGlobalTab);
    getGlobalTabs().put(8, this.opponentsGlobalTab);
    getGlobalTabs().put(5, this.importGlobalTab);
    // A card name must be the String form of its map key. Only tabs 2, 3, 4 and 8 get a card, so
    // tabs 20 and 5 are reachable through getGlobalTabs() but not through the card layout.
    this.centerComponentsPanel.add(this.sessionsGlobalTab, "2");
    this.centerComponentsPanel.add(this.handsGlobalTab, "3");
    this.centerComponentsPanel.add(this.statsGlobalTab, "4");
    this.centerComponentsPanel.add(this.opponentsGlobalTab, "8");

    // "Center" is the value of BorderLayout.CENTER.
    this.centerPanel.add(this.centerComponentsPanel, "Center");
    this.centerPanel.setOpaque(false);
    this.centerPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  XToggleButton selectedToggle = null;

  protected HelperFiltersDialog manageProfileHelpersConfigDialog;
  protected HelperFiltersDialog manageHudHelpersConfigDialog;
  private static final String FILES_COUNTING;

  public HashMap<Integer, XToggleButton> getSessionTypeToggles() {
    return this.sessionTypeToggles;
  }

  public void setSessionTypeToggles(HashMap<Integer, XToggleButton> sessionTypeToggles) {
    this.sessionTypeToggles = sessionTypeToggles;
  }

  public HashMap<Integer, XToggleButton> getToggles() {
    return this.toggles;
  }

  /**
   * Returns null when no toggle is registered for the tab id. The int is boxed to Integer for the
   * lookup.
   */
  public XToggleButton getToggle(int tab) {
    return (XToggleButton)getToggles().get(tab);
  }

  /**
   * The dialog is cached and reused only while its owner is the same Window instance, compared by
   * identity. On an owner change the old dialog is hidden and disposed before it is replaced, so
   * only one instance exists at a time. A null owner matches a cached dialog whose owner is also
   * null.
   */
  public HelperFiltersDialog getManageProfileHelpersConfigDialog(Window owner)
  {
    if ((this.manageProfileHelpersConfigDialog != null) && 
      (this.manageProfileHelpersConfigDialog.getOwner() != owner)) {
      this.manageProfileHelpersConfigDialog.setVisible(false);
      this.manageProfileHelpersConfigDialog.dispose();
      this.manageProfileHelpersConfigDialog = null;
    }

    if (this.manageProfileHelpersConfigDialog == null) {
      this.manageProfileHelpersConfigDialog = new HelperFiltersDialog(owner, new Module(10, 1));
    }
    return this.manageProfileHelpersConfigDialog;
  }

  /**
   * Never creates a dialog. Returns null until getManageProfileHelpersConfigDialog has been
   * called.
   */
  public HelperFiltersDialog getLastManageProfileHelpersConfigDialog()
  {
    return this.manageProfileHelpersConfigDialog;
  }

  /**
   * Same per-owner caching as the profile helpers dialog, but built for module 6 instead of 10.
   */
  public HelperFiltersDialog getManageHudHelpersConfigDialog(Window owner) {
    if ((this.manageHudHelpersConfigDialog != null) && 
      (this.manageHudHelpersConfigDialog.getOwner() != owner)) {
      this.manageHudHelpersConfigDialog.setVisible(false);
      this.manageHudHelpersConfigDialog.dispose();
      this.manageHudHelpersConfigDialog = null;
    }

    if (this.manageHudHelpersConfigDialog == null) {
      this.manageHudHelpersConfigDialog = new HelperFiltersDialog(owner, new Module(6, 1));
    }
    return this.manageHudHelpersConfigDialog;
  }

  /**
   * Never creates a dialog. Returns null until getManageHudHelpersConfigDialog has been called.
   */
  public HelperFiltersDialog getLastManageHudHelpersConfigDialog() {
    return this.manageHudHelpersConfigDialog;
  }
}
