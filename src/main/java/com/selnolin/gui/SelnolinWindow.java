/*
 * Builds and drives the application's main frame, from start-up to shutdown. main sets up the
 * install folder, output and browser directory, then builds the window on the event thread. The
 * constructor shows a loading card and starts SelnolinApplication.init on a separate thread. The
 * frame's cards are swapped in this order: DATABASE, then LOGIN through onDataRepositoryCreated,
 * then SPLASH and MAIN through doStart. Window placement is restored from, and saved back to, the
 * parameter service. The frame also routes session, player and HUD-statistics requests from other
 * panels to the matching module or dialog, and its hide override turns a window close into the
 * exit flow.
 */
package com.selnolin.gui;

import com.selnolin.gui.component.common.WaitPanel;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.database.BackupMessageDialog;
import com.selnolin.gui.exit.ClosingDialog;
import com.selnolin.gui.exit.ExitDialog;
import com.selnolin.gui.exit.ExitImportDialog;
import com.selnolin.gui.imports.ImportConfigModule;
import com.selnolin.gui.login.LoginPanel;
import com.selnolin.gui.opponent.edition.HudDetailedDialog;
import com.selnolin.gui.replayer.ReplayerVariables;
import com.selnolin.gui.replayer.model.ReplaySession;
import com.selnolin.gui.session.ExportChooser;
import com.selnolin.gui.session.edition.MultiSessionCashgameEditionDialog;
import com.selnolin.gui.session.edition.MultiSessionTournamentEditionDialog;
import com.selnolin.gui.session.edition.SessionCashEditionDialog;
import com.selnolin.gui.session.edition.SessionMttEditionDialog;
import com.selnolin.gui.utils.GraphicsUtils;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.ScreenPositionable;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimplePokerSession;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.parameter.ParameterService;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.VerticalLayout;

public class SelnolinWindow extends JFrame
    implements ScreenPositionable, GlobalVariables, ReplayerVariables, FilterVariables, HudsVariables {

  public boolean isScaled() {
    return false;
  }

  /**
   * Set only by the exit flow; while true, hide() really hides the frame instead of starting
   * another exit.
   */
  private boolean exiting = false;

  private MainPanel mainPanel;

  private ExitDialog exitDialog;

  private ExitImportDialog exitImportDialog;

  /**
   * Must be set through setSplash before doStart runs, because doStart adds it as the SPLASH card
   * and updates its progress without a null check.
   */
  public SplashScreen splash;

  private JProgressBar importProgressBar = new JProgressBar(0);

  private LoginPanel loginPanel;

  /**
   * The layout is shared with centerPanel; cards are added in start-up order and shown with
   * last(), so the card added most recently is the one displayed.
   */
  private final CardLayout cardLayout = new CardLayout();

  private final JPanel centerPanel = new JPanel(cardLayout);

  private final JProgressBar progress = new JProgressBar(0, 0, 100);

  private final JLabel updateLabel = new JLabel("", JLabel.CENTER);

  /**
   * Becomes true once onDataRepositoryCreated starts building the login panel.
   */
  private boolean started = false;

  /**
   * Holds the most recent bounds that GraphicsUtils judged to be inside the screens; the move and
   * resize listeners snap back to it when the window leaves the screens.
   */
  private Rectangle lastGoodLocation = null;

  /** Fenetre principale du logiciel */
  public SelnolinWindow() {
    // When the xVersion system property is absent, the version falls back to "MANUAL".
    // startSelnolin registers it with SelnolinUtils before the title is read back from
    // getSoftwareVersion.
    super("Selnolin");
    // VERSION
    String version = System.getProperty("xVersion");
    if (version == null) {
      version = "MANUAL";
    }
    startSelnolin(version);
    setTitle(SelnolinUtils.getSoftwareVersion());
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    // Icone du logiciel
    initIcon(this);
    // position de la fenetre principale
    if (SelnolinApplication.getParametersService()
        .getParamsPropertiesBoolean("window_minimize_at_startup", false, true)) {
      setExtendedState(JFrame.ICONIFIED);
      setIconified(true);
      setVisible(true);
    } else {
      setExtendedState(JFrame.NORMAL);
      setVisible(true);
      position();
    }
    // Keeps the iconified flag in step with the real window state. componentMoved and hide() rely
    // on that flag, not on getExtendedState.
    addWindowListener(
        new WindowAdapter() {

          public void windowDeiconified(WindowEvent e) {
            super.windowDeiconified(e);
            SelnolinWindow.this.setIconified(false);
            if (firstPosition) {
              position();
            }
          }

          public void windowIconified(WindowEvent evt) {
            super.windowIconified(evt);
            SelnolinWindow.this.setIconified(true);
          }
        });
    // initialisation de l'application
    new Thread(getClass().getName()) {
      public void run() {
        SelnolinApplication.init();
      }
    }
    .start();

    add(centerPanel, BorderLayout.CENTER);

    // First card of the frame: the background image is loaded lazily on the first paint and then
    // stretched over the whole panel at each repaint.
    JPanel databasePanel =
        new JPanel(new BorderLayout()) {

          Image image = null;

          @Override
          public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D) g;
            if (image == null) {
              image =
                  com.selnolin.gui.component.common.XImageIcon.getIcon(
                          "/com/selnolin/gui/images/login-background.jpg")
                      .getImage();
            }
            g2d.drawImage(image, 0, 0, getWidth(), getHeight(), null);
          }
        };
    centerPanel.add(databasePanel, "DATABASE");
    // Shows DATABASE explicitly; it is the only card at this point.
    cardLayout.first(centerPanel);
    final JPanel progressPanel = new JPanel(new VerticalLayout(5));
    progressPanel.setOpaque(false);
    databasePanel.add(com.selnolin.gui.utils.GuiUtils.createCenteredPanel(progressPanel));
    progressPanel.add(
        new JLabel(
            com.selnolin.gui.component.common.XImageIcon.getIcon(
                "/com/selnolin/gui/images/login/loading.png")));
    // Client properties that style the bar's colour for the look and feel; the same pair is
    // applied to the import progress bar below.
    progress.putClientProperty("Synthetica.background", new Color(255, 64, 0));
    progress.putClientProperty("Synthetica.background.alpha", 1.0F);
    progress.setStringPainted(false);
    progress.setPreferredSize(new Dimension(200, 6));
    // Indeterminate because nothing reports progress during database start-up; the 200x6 preferred
    // size keeps it a thin strip under the loading image.
    progress.setIndeterminate(true);
    progressPanel.add(progress);
    updateLabel.setText(I18NManager.getMessage("update.database"));
    progressPanel.add(updateLabel);
    setVisible(true);
    // Barre de progression des imports.
    importProgressBar.putClientProperty("Synthetica.background", new Color(255, 64, 0));
    importProgressBar.putClientProperty("Synthetica.background.alpha", 1.0F);

    SelnolinApplication.getGuiService().checkUpdater();
  }

  /**
   * Tracks whether setVisible has been called before; cleared after the first call.
   */
  private boolean firstVisible = true;

  @Override
  public void setVisible(boolean b) {
    super.setVisible(b);
    if (b && firstVisible) {
    }
    firstVisible = false;
  }

  /** frame prefered dimension */
  public Dimension getInitDimension() {
    return null;
  }

  /** called once the data repository is created */
  public void onDataRepositoryCreated() {
    started = true;
    try {
      // Autologin is attempted only when a saved login password is non-empty and window_autologin
      // is on. If the login succeeds, the LOGIN card is never added, so last() shows whichever
      // card was added most recently. A failed autologin adds the card so the user can retry.
      loginPanel = new LoginPanel();
      if (!com.selnolin.x3.application.SelnolinApplication.getParametersService()
              .getPropertyString("login_password", "")
              .isEmpty()
          && SelnolinApplication.getParametersService()
              .getParamsPropertiesBoolean("window_autologin", false, true)) {
        loginPanel.doLogin();
        if (!SelnolinApplication.getApplicationService().isLogged()) {
          centerPanel.add(loginPanel, "LOGIN");
        }
      } else {
        centerPanel.add(loginPanel, "LOGIN");
      }
      cardLayout.last(centerPanel);
      setVisible(true);
    } catch (Exception exc) {
      StringBuffer errorBuffer = new StringBuffer();
      StackTraceElement[] errors = exc.getStackTrace();
      for (StackTraceElement error : errors) {
        errorBuffer.append(error.toString() + "\n");
      }
      JOptionPane.showMessageDialog(
          this,
          "<html>erreur : " + exc.toString() + "</html>",
          "SELNOLIN",
          JOptionPane.INFORMATION_MESSAGE);
      exc.printStackTrace();

      SelnolinUtils.exit(0);
    }
  }

  @Override
  public void setExtendedState(int state) {
    super.setExtendedState(state);
  }

  @Override
  public synchronized void setState(int state) {
    super.setState(state);
  }

  boolean firstPosition = true;

  /** positionnement de la frame lors du lancement */
  public void position() {
    try {
      setMinimumSize(new Dimension(1024, 600));
      setExtendedState(JFrame.NORMAL);
      setVisible(true);
      if (firstPosition) {
        com.selnolin.gui.utils.GraphicsUtils.initFrame(this);
        com.selnolin.gui.utils.GraphicsUtils.checkScreenModifications(this);
        // on persiste nos changements d'écran, pour nous assurer que si on passe de 1 à 2 écrans
        // la position vers l'écran 2
        final java.awt.Rectangle bounds = getBounds();
        com.selnolin.x3.application.SelnolinApplication.getParametersService()
            .updateWindowPosition(
                getExtendedState() == JFrame.MAXIMIZED_BOTH,
                bounds.width,
                bounds.height,
                bounds.x,
                bounds.y);

        // Both handlers keep the window reachable: bounds that leave the screens are replaced by
        // lastGoodLocation, or by centering when no good bounds were seen yet. The resulting
        // bounds and maximized state are then saved through updateWindowPosition.
        addComponentListener(
            new ComponentAdapter() {
              public void componentResized(ComponentEvent e) {
                if (!GraphicsUtils.isWindowInScreenBounds(SelnolinWindow.this)) {
                  if (lastGoodLocation != null) {
                    setBounds(lastGoodLocation);
                  } else {
                    setLocationRelativeTo(null);
                  }
                } else {
                  lastGoodLocation = getBounds();
                }
                Rectangle bounds = getBounds();
                com.selnolin.x3.application.SelnolinApplication.getParametersService()
                    .updateWindowPosition(
                        getExtendedState() == JFrame.MAXIMIZED_BOTH,
                        bounds.width,
                        bounds.height,
                        bounds.x,
                        bounds.y);
              }

              public void componentMoved(ComponentEvent e) {
                // Moves while iconified are ignored, so the off-screen coordinates some systems
                // give to minimized windows are neither corrected nor saved.
                if (!isIconified()) {
                  if (!GraphicsUtils.isWindowInScreenBounds(SelnolinWindow.this)) {
                    if (lastGoodLocation != null) {
                      setBounds(lastGoodLocation);
                    } else {
                      setLocationRelativeTo(null);
                    }
                  } else {
                    lastGoodLocation = getBounds();
                  }
                  Rectangle bounds = getBounds();
                  com.selnolin.x3.application.SelnolinApplication.getParametersService()
                      .updateWindowPosition(
                          getExtendedState() == JFrame.MAXIMIZED_BOTH,
                          bounds.width,
                          bounds.height,
                          bounds.x,
                          bounds.y);
                }
              }
            });
      }
      java.awt.Rectangle virtualBounds = com.selnolin.gui.utils.GraphicsUtils.getVirtualBounds();
      int totalScreenWidth = virtualBounds.width;
      int totalScreenHeight = virtualBounds.height;
      // positionner fenetre selon dimensionnement ecran
      int x = ParameterService.getWindowLocationX();
      int y = ParameterService.getWindowLocationY();
      int width = ParameterService.getWindowWidth();
      int height = ParameterService.getWindowHeight();
      boolean maximized = ParameterService.isWindowMaximized();
      System.err.println(
          "positionning, x="
              + x
              + ", y="
              + y
              + ", width="
              + width
              + ", height="
              + height
              + ", maximized="
              + maximized);
      // An x of -1 means no position was saved. The in-screen test checks the frame's current
      // bounds, not the saved ones, and the last check also uses the current size. Example: saved
      // x=1900, virtual width 1920 and a current width of 1024 give 2924 > 1920, so the window
      // resets to a centered 1024x600.
      if (x == -1) {
        setSize(getMinimumSize());
        setLocationRelativeTo(null);
      } else if (!GraphicsUtils.isWindowInScreenBounds(this)) {
        setSize(getMinimumSize());
        setLocationRelativeTo(null);
      } else if (x > totalScreenWidth || y > totalScreenHeight) {
        // l'ecran ne correspond pas a la resolution qui a servi lors de la sauvegarde du pref
        setSize(new Dimension(1024, 600));
        setLocationRelativeTo(null);
      } else if (x + getSize().getWidth() > totalScreenWidth
          || y + getSize().getHeight() > totalScreenHeight) {
        // l'ecran ne correspond pas a la resolution qui a servi lors de la sauvegarde du pref
        setSize(new Dimension(1024, 600));
        setLocationRelativeTo(null);
      } else {
        setSize(new Dimension(width, height));
        setLocation(x, y);
      }
      // Maximizing is deferred by 100 ms on another thread. It clicks the button at index 4 of the
      // title pane found at layered-pane index 1, which depends on how the decorated title bar is
      // built. If that lookup throws, the MAXIMIZED_BOTH bit is ORed into the state instead.
      if (maximized) {
        new Thread(this.getClass().getName()) {
          public void run() {
            try {
              GuiUtils.doSleep(100);
              // clic sur le bouton de maximisation de la barre de titre
              JComponent jcomp = (JComponent) SelnolinWindow.this.getLayeredPane().getComponent(1);
              JButton button = (JButton) jcomp.getComponent(4);
              button.doClick();
            } catch (Exception e) {
              com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
              // maximize
              SelnolinWindow.this.setExtendedState(SelnolinWindow.this.getExtendedState() | MAXIMIZED_BOTH);
            }
          }
        }
        .start();
      } else if (getExtendedState() == ICONIFIED) {
        setExtendedState(NORMAL);
      }
      // Cleared only after a full pass, so an exception earlier in the method leaves the first-run
      // setup to be tried again on the next call.
      firstPosition = false;
    } catch (Exception e) {
      SelnolinUtils.error(e.getMessage(), e);
    }
  }

  /** après login , on démarre l'appli */
  public void doStart(boolean fromInstall) {
    // already_logged is read before being forced to true, so the logged WELCOMING value is true
    // only from the second start onward.
    getSplash().setProgression(0);
    boolean alreadyLogged = SelnolinApplication.getParametersService().getPropertyBoolean("already_logged");
    SelnolinUtils.error("WELCOMING=" + alreadyLogged);
    SelnolinApplication.getParametersService().updateProperty("already_logged", true);
    try {
      centerPanel.add(splash, "SPLASH");
      cardLayout.last(centerPanel);
      // init du GUI
      SelnolinUtils.error("doStart");
      getSplash().setProgressText(I18NManager.getMessage("splash.init.gui"));
      long now = new Date().getTime();
      // fenetre principale
      mainPanel = new MainPanel();
      long after = new Date().getTime();
      SelnolinUtils.info("MainPanel inited in " + (after - now) + "ms");
      // init du GUI OK

      getSplash().setProgression(getSplash().getProgression() + 40);
      // init du HUD
      try {
        // loggeur de mains
        now = new Date().getTime();
        SelnolinApplication.getLogService().init();
        SelnolinApplication.getHudDisplayService().init();
        after = new Date().getTime();
        SelnolinUtils.info("HudsService inited in " + (after - now) + "ms");
        // Init du service helper
        now = new Date().getTime();
        SelnolinApplication.getHUDService().init();
        after = new Date().getTime();
        SelnolinUtils.info("HelpersService inited in " + (after - now) + "ms");
        getSplash().setProgression(getSplash().getProgression() + 10);
        // hud_autostart is the same property resetLanguage writes, so monitoring resumes in the
        // state it had before a language reload.
        SelnolinApplication.getHudDisplayService()
            .setMonitoring(SelnolinApplication.getParametersService().getPropertyBoolean("hud_autostart"));
        getSplash().setProgressText(I18NManager.getMessage("splash.init.hud"));

        SelnolinUtils.info("HUD START OK");

        now = new Date().getTime();
        SelnolinApplication.getHUDStoreService().init();
        after = new Date().getTime();
        SelnolinUtils.info("HUDStore inited in " + (after - now) + "ms");
      } catch (Exception e) {
        com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
        loginPanel.signalErrorToUser(I18NManager.getMessage("init.problem.HUD"));
      }
      getSplash().setProgression(100);
      // ajout du panel principal
      centerPanel.add(mainPanel, "MAIN");
      cardLayout.last(centerPanel);
      SelnolinApplication.getApplicationService().setInited(true);
      SelnolinApplication.getSocialService().init();
      // FIRST USE !
      if (SelnolinApplication.getParametersService().isFirstUse()) {
        int answer =
            JOptionPane.showConfirmDialog(
                this,
                I18NManager.getMessage("first_use.import.message"),
                I18NManager.getMessage("desktop.import"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        if (answer == JOptionPane.YES_OPTION) {
          new Thread("AT START") {
            public void run() {
              // lancer le processus d'importation
              try {
                try {
                  sleep(1000);
                } catch (Exception e) {
                }
                SelnolinApplication.getSessionService().startOrStopImport(false, true);
              } catch (Exception e) {
                com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
              }
            }
          }
          .start();
        }
      } else {
        new Thread("AT START") {
          @Override
          public void run() {
            // lancer le processus d'importation
            try {
              sleep(1000);
            } catch (Exception e) {
            }
            try {
              boolean autoImport =
                  SelnolinApplication.getParametersService().getPropertyBoolean("import_autostart");
              if (!fromInstall && autoImport) {
                SelnolinApplication.getSessionService().startOrStopImport(false, true);
              }
            } catch (Exception e) {
              com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
            }
          }
        }
        .start();
      }
      // The backup reminder appears only outside install starts and when no backup_info property
      // exists. Example: on 15 March the limit is 15 February, so a last backup on 10 February
      // shows the dialog. Any exception here, including a null date, is only logged.
      try {
        if (!fromInstall
            && !SelnolinApplication.getParametersService().propertyExists("backup_info")) {
          Calendar lastBackup = SelnolinApplication.getCloudService().getLastBackupDate();
          Calendar AMonthAgo = Calendar.getInstance();
          AMonthAgo.add(Calendar.MONTH, -1);
          if (lastBackup.before(AMonthAgo)) {
            BackupMessageDialog dialog = new BackupMessageDialog();
            dialog.setLocationRelativeTo(SelnolinApplication.getWindow());
            dialog.setVisible(true);
          }
        }
      } catch (Exception e) {
        com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
      }
    } catch (Exception e) {
      SelnolinApplication.getGuiService()
          .showDetailsDialog(
              this,
              null,
              "Une erreur est survenue lors de l'initialisation de Selnolin.",
              e);
      e.printStackTrace();
      com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
      com.selnolin.x3.server.utils.SelnolinUtils.exit(0);
    }
  }

  /** reset language and reload. */
  public void resetLanguage(final String language) {
    // Runs on its own thread because it polls and sleeps until background work ends. Closing is
    // blocked meanwhile, and MAIN is replaced by a WAIT card. The HUD monitoring state is saved to
    // hud_autostart, every other window is disposed, and the language is switched. The import is
    // stopped, then the loop waits in 100 ms steps for the loading thread, import compilation and
    // HUD compilation to finish. Finally closing and inited are reset and doStart rebuilds the
    // interface.
    new Thread("SelnolinWindow") {

      public void run() {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        centerPanel.remove(mainPanel);
        centerPanel.add(new WaitPanel(), "WAIT");
        cardLayout.last(centerPanel);
        // save monitoring status in props
        boolean monitoring = SelnolinApplication.getHudDisplayService().isMonitoring();
        SelnolinApplication.getHudDisplayService().setMonitoring(false);
        SelnolinApplication.getParametersService().updateProperty("hud_autostart", monitoring);
        // close all windows
        for (Window window : Window.getWindows()) {
          if (window != SelnolinWindow.this) {
            try {
              window.setVisible(false);
              window.dispose();
            } catch (Exception e) {
              com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
            }
          }
        }
        I18NManager.resetLanguage(language);
        if (SelnolinApplication.getSessionService().isLoading()) {
          com.selnolin.x3.server.utils.SelnolinUtils.error("IMPORT  SHUTDOWN");
          SelnolinApplication.getSessionService().stopImport();
          com.selnolin.x3.server.utils.SelnolinUtils.error("IMPORT SHUTDOWNED");
        }
        while (SelnolinApplication.getSessionService().getLoadingThread() != null
            && !SelnolinApplication.getSessionService().getLoadingThread().isFinished()) {
          try {
            com.selnolin.x3.server.utils.SelnolinUtils.error(
                "LOADING THREAD STILL ALIVE,SelnolinApplication.getSessionsService().getLoadingThread().isFinished()? : "
                    + SelnolinApplication.getSessionService().getLoadingThread().isFinished());
            sleep(100);
          } catch (Exception e) {
            com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
          }
        }
        while (SelnolinApplication.getSessionService().isCompilingForImport()) {
          try {
            com.selnolin.x3.server.utils.SelnolinUtils.error("COMPILING IMPORT STILL ALIVE");
            sleep(100);
          } catch (Exception e) {
            com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
          }
        }
        while (SelnolinApplication.getSessionService().isCompilingForHud()) {
          try {
            com.selnolin.x3.server.utils.SelnolinUtils.error("COMPILING HUD STILL ALIVE");
            sleep(100);
          } catch (Exception e) {
            com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
          }
        }
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        SelnolinApplication.getApplicationService().setInited(false);
        // fromInstall is false here, so doStart may restart the automatic import and show the
        // backup reminder again.
        doStart(false);
      }
    }
    .start();
  }

  /**
   * Updated by the window listener and by the constructor; read by hide() and componentMoved.
   */
  private boolean iconified = false;

  /**
   * @param iconified the iconified to set
   */
  public void setIconified(boolean iconified) {
    this.iconified = iconified;
  }

  /** affiche la fenetre principale */
  public void showWindow() {
    SelnolinUtils.error("showWindow");
    try {
      if (this.getState() == JFrame.ICONIFIED) {
        this.setState(JFrame.NORMAL);
      }
      this.setVisible(true);
      this.setAlwaysOnTop(true);
    } catch (Exception e) {
    }
    this.setAlwaysOnTop(false);
    try {
      getMainPanel().updateSystemMonitor();
    } catch (Exception e) {
    }
  }

  /** @return the main panel */
  public MainPanel getMainPanel() {
    return mainPanel;
  }

  /**
   * @return the exportChooser
   */
  public ExportChooser getExportChooser(Window owner, int type) {
    ExportChooser exportChooser = null;
    // recuperer le dossier par defaut
    String lastDirectory =
        SelnolinApplication.getParametersService()
            .getPropertyString("chooser_" + type);
    File file;
    if (lastDirectory != null && new File(lastDirectory).exists()) {
      file = new File(lastDirectory);
    } else {
      file = new File(System.getProperty("user.home"));
    }
    exportChooser = new ExportChooser(owner, type, file);
    return exportChooser;
  }

  /**
   * @return Returns the exiting.
   */
  public boolean isExiting() {
    return exiting;
  }

  /**
   * @param exiting The exiting to set.
   */
  public void setExiting(boolean exiting) {
    this.exiting = exiting;
  }

  /** met l'icone au frame */
  public void initIcon(JFrame frame) {
    // Icone du logiciel
    BufferedImage image = null;
    try {
      image = ImageIO.read(SelnolinWindow.class.getResource("/com/selnolin/gui/images/icone-24x24.png"));
    } catch (IOException e) {
      com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
    }
    frame.setIconImage(image);
  }

  /* met l'icone au dialog */
  public void initIcon(JDialog dialog) {
    // Icone du logiciel
    BufferedImage image = null;
    try {
      image = ImageIO.read(SelnolinWindow.class.getResource("/com/selnolin/gui/images/icone-24x24.png"));
    } catch (IOException e) {
      com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
    }
    dialog.setIconImage(image);
  }

  /* met l'icone au frame, selon la license */
  public void initLicense() {
    // Icone du logiciel
    if (com.selnolin.x3.application.SelnolinApplication.getApplicationService().getModeLicense() > 0) {
      BufferedImage image = null;
      try {
        image =
            ImageIO.read(
                SelnolinWindow.class.getResource(
                    "/com/selnolin/gui/images/license/icone-"
                        + com.selnolin.x3.application.SelnolinApplication.getApplicationService()
                            .getModeLicense()
                        + "-24x24.png"));
      } catch (IOException e) {
        com.selnolin.x3.server.utils.SelnolinUtils.error(e.getMessage(), e);
      }
      setIconImage(image);
      if (SelnolinApplication.getApplicationService().isOpenChips()) {
        setTitle(
            SelnolinUtils.getSoftwareVersion()
                + " - "
                + I18NManager.getMessage(
                    "login_dialog.license."
                        + SelnolinApplication.getApplicationService().getModeLicense())
                + " *** OPEN CHIPS ***");
      } else {
        setTitle(
            SelnolinUtils.getSoftwareVersion()
                + " - "
                + I18NManager.getMessage(
                    "login_dialog.license."
                        + SelnolinApplication.getApplicationService().getModeLicense()));
      }
    } else {
      initIcon(this);
      setTitle(SelnolinUtils.getSoftwareVersion());
    }
    try {
      getMainPanel()
          .getUserLabel()
          .setText(
              I18NManager.getMessage(
                  "login_dialog.license."
                      + com.selnolin.x3.application.SelnolinApplication.getApplicationService()
                          .getModeLicense()));
      getMainPanel().getUserLabel().setIcon(XImageIcon.getIcon(getIconImage()));
    } catch (Exception e) {
    }
  }

  public boolean restartSoftware = false;

  /**
   * bypass skips every confirmation and goes straight to the closing dialog. Otherwise
   * confirm_on_exit takes precedence and places the exit dialog. Next comes
   * confirm_import_on_exit, which counts only while an import thread is unfinished. With neither,
   * exiting starts only when the replayer is hidden or its notes are confirmed; if not, nothing
   * happens.
   */
  public void exit(boolean bypass) {
    SelnolinUtils.error("exiting");
    try {
      if (exitDialog == null) {
        exitDialog = new ExitDialog();
      }
      if (exitImportDialog == null) {
        exitImportDialog = new ExitImportDialog();
      }
      if (!bypass
          && SelnolinApplication.getParametersService()
              .getPropertyBoolean("confirm_on_exit")) {
        GuiUtils.setLocationRelativeTo(exitDialog, this);
      } else if (!bypass
          && SelnolinApplication.getParametersService().getPropertyBoolean("confirm_import_on_exit")
          && SelnolinApplication.getSessionService().getLoadingThread() != null
          && !SelnolinApplication.getSessionService().getLoadingThread().isFinished()) {
        GuiUtils.setLocationRelativeTo(exitDialog, this);
      } else if (!bypass) {
        if (!MainPanel.getReplayer().isVisible() || MainPanel.getReplayer().confirmNotes()) {
          setExiting(true);
          ClosingDialog dialog = new ClosingDialog(false);
          GuiUtils.setLocationRelativeTo(dialog, this);
        }
      } else {
        setExiting(true);
        ClosingDialog dialog = new ClosingDialog(false);
        GuiUtils.setLocationRelativeTo(dialog, this);
      }
    } catch (Exception exc) {
      JOptionPane.showMessageDialog(
          this,
          "<html>erreur : " + exc.toString() + "</html>",
          "SELNOLIN",
          JOptionPane.INFORMATION_MESSAGE);
      SelnolinUtils.exit(0);
    }
  }

  public void startSelnolin(String version) {
    SelnolinUtils.error("startSelnolin version=" + version);
    SelnolinUtils.setVersion(version);
    SelnolinUtils.error("version=" + version);
  }

  /** cache la fenetre */
  public void hide() {
    SelnolinUtils.error("hide");
    if (!isExiting() && !isIconified()) {
      if (SelnolinApplication.getApplicationService().isInited()) {
        exit(false);
      } else {
        if (SelnolinApplication.getDataRepository().mustClose()
            || SelnolinApplication.getParametersService().getPropertyBoolean("close_database_v3")) {
          try {
            SelnolinApplication.getNativeWindowManager().stop();
          } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
          }
          try {
            SelnolinApplication.getDataRepository().stop();
          } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
          }
        }
        SelnolinUtils.exit(0);
      }
    } else {
      super.hide();
    }
  }

  /** @return the import panel */
  public ImportConfigModule getImportPanel() {
    return getMainPanel().getImportGlobalTab().getImportPanel();
  }

  /** Ouverture d'une session */
  public void openSession(PokerSession session, int playerId, Window parent, int action) {
    SelnolinApplication.getSessionService()
        .recentViewSession(session.getId(), session.getSessionType());
    if (action == 3) {
      Properties filters = new Properties();
      SelnolinApplication.getParametersService().updateGlobalPlayerId(session.getHero().getId());
      filters.setProperty("session_name", "ID:" + session.getId());
      MainPanel.getMainPanel().showModule(3, session.getSessionType(), 1, filters);
    } else if (action == 4) {
      Properties filters = new Properties();
      SelnolinApplication.getParametersService().updateGlobalPlayerId(session.getHero().getId());
      filters.setProperty("session_name", "ID:" + session.getId());
      MainPanel.getMainPanel().showModule(3, session.getSessionType(), 2, filters);
    } else if (action == 5) {
      Properties filters = new Properties();
      SelnolinApplication.getParametersService().updateGlobalPlayerId(session.getHero().getId());
      filters.setProperty("session_name", "ID:" + session.getId());
      MainPanel.getMainPanel().showModule(3, session.getSessionType(), 3, filters);
    } else if (action == 6) {
      MainPanel.replay(new ReplaySession(session, playerId));
    } else if (action == 8) {
      // Session type 1 uses the MTT editor and every other type the cash editor. The dialog is
      // shown before isModified is read, and the session list of that type is reloaded only when
      // an edit was made.
      if (session.getSessionType() == 1) {
        SessionMttEditionDialog dialog = new SessionMttEditionDialog(session, parent);
        dialog.setVisible(true);
        if (dialog.isModified()) {
          MainPanel.getMainPanel().getSessionsGlobalTab().getModule(session.getSessionType()).reloadData();
        }
      } else {
        SessionCashEditionDialog dialog = new SessionCashEditionDialog(session, parent);
        dialog.setVisible(true);
        if (dialog.isModified()) {
          MainPanel.getMainPanel().getSessionsGlobalTab().getModule(session.getSessionType()).reloadData();
        }
      }
    }
  }

  public void openSession(SimplePokerSession simpleSession, Window parent, int action) {
    // The full session is fetched from the service first, then the same action codes as the other
    // openSession apply. The replay uses the global player id and is skipped for sessions with no
    // hands, and after an edit the list is reloaded through global tab 2.
    PokerSession session =
        SelnolinApplication.getSessionService()
            .getSession(simpleSession.getId(), simpleSession.getHeroId(), simpleSession.getSessionType());
    SelnolinApplication.getSessionService()
        .recentViewSession(session.getId(), session.getSessionType());
    if (action == 3) {
      Properties filters = new Properties();
      SelnolinApplication.getParametersService().updateGlobalPlayerId(session.getHero().getId());
      filters.setProperty("session_name", "ID:" + session.getId());
      MainPanel.getMainPanel().showModule(3, session.getSessionType(), 1, filters);
    } else if (action == 4) {
      Properties filters = new Properties();
      SelnolinApplication.getParametersService().updateGlobalPlayerId(session.getHero().getId());
      filters.setProperty("session_name", "ID:" + session.getId());
      MainPanel.getMainPanel().showModule(3, session.getSessionType(), 2, filters);
    } else if (action == 5) {
      Properties filters = new Properties();
      SelnolinApplication.getParametersService().updateGlobalPlayerId(session.getHero().getId());
      filters.setProperty("session_name", "ID:" + session.getId());
      MainPanel.getMainPanel().showModule(3, session.getSessionType(), 3, filters);
    } else if (action == 6) {
      if (session.getNbHands() > 0) {
        MainPanel.replay(
            new ReplaySession(session, SelnolinApplication.getParametersService().getGlobalPlayerId()));
      }
    } else if (action == 8) {
      if (session.getSessionType() == 1) {
        SessionMttEditionDialog dialog = new SessionMttEditionDialog(session, parent);
        dialog.setVisible(true);
        if (dialog.isModified()) {
          MainPanel.getMainPanel().getGlobalTab(2).getModule(session.getSessionType()).reloadData();
        }
      } else {
        SessionCashEditionDialog dialog = new SessionCashEditionDialog(session, parent);
        dialog.setVisible(true);
        if (dialog.isModified()) {
          MainPanel.getMainPanel().getGlobalTab(2).getModule(session.getSessionType()).reloadData();
        }
      }
    }
  }

  public void openMultiEditionTournament(
      List<SimplePokerSession> sessions, Window parent, int action) {
    // format stays true only when every session is from an IGAMING room; an empty list leaves it
    // true.
    boolean format = true;
    for (SimplePokerSession session : sessions) {
      if (session.getRoomType() != RoomsVariables.RoomType.IGAMING) {
        format = false;
      }
    }
    MultiSessionTournamentEditionDialog dialog =
        new MultiSessionTournamentEditionDialog(sessions, format);
    dialog.setVisible(true);
    if (dialog.isModified()) {
      // Tournaments are reloaded in module 1 of global tab 2, while the cash-game variant below
      // uses module 2.
      MainPanel.getMainPanel().getGlobalTab(2).getModule(1).reloadData();
    }
  }

  public void openMultiEditionCashgame(
      List<SimplePokerSession> sessions, Window parent, int action) {
    boolean format = true;
    for (SimplePokerSession session : sessions) {
      if (session.getRoomType() != RoomsVariables.RoomType.IGAMING) {
        format = false;
      }
    }
    // An empty selection opens no dialog.
    if (sessions.size() == 0) {
      return;
    }
    MultiSessionCashgameEditionDialog dialog =
        new MultiSessionCashgameEditionDialog(sessions, format);
    dialog.setVisible(true);
    if (dialog.isModified()) {
      MainPanel.getMainPanel().getGlobalTab(2).getModule(2).reloadData();
    }
  }

  public void openPlayer(
      PokerPlayer originalPlayer,
      boolean hero,
      final boolean global,
      Component parent,
      int action) {
    // The player is reloaded by id, and the session type is copied from the caller's object
    // because the reloaded one does not come with it.
    PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(originalPlayer.getId());
    // remplir sessiontype
    player.setSessionType(originalPlayer.getSessionType());
    SelnolinUtils.error("OPEN PLAYER, sessiontype=" + originalPlayer.getSessionType());

    // Actions 6, 8 and 7 open module 2 with no sub-view, sub-view 2 and sub-view 3. Actions 3, 5
    // and 4 open module 3 at sub-views 1, 2 and 3. Any other code only reloads the player.
    if (action == 6) {
      Properties filters = new Properties();
      SelnolinApplication.getParametersService().updateGlobalPlayerId(player.getId());
      MainPanel.getMainPanel().showModule(2, player.getSessionType(), filters);
    } else if (action == 8) {
      Properties filters = new Properties();
      SelnolinApplication.getParametersService().updateGlobalPlayerId(player.getId());
      MainPanel.getMainPanel().showModule(2, player.getSessionType(), 2, filters);
    } else if (action == 7) {
      Properties filters = new Properties();
      SelnolinApplication.getParametersService().updateGlobalPlayerId(player.getId());
      MainPanel.getMainPanel().showModule(2, player.getSessionType(), 3, filters);
    } else if (action == 3) {
      Properties filters = new Properties();
      SelnolinApplication.getParametersService().updateGlobalPlayerId(player.getId());
      MainPanel.getMainPanel().showModule(3, player.getSessionType(), 1, filters);
    } else if (action == 5) {
      Properties filters = new Properties();
      SelnolinApplication.getParametersService().updateGlobalPlayerId(player.getId());
      MainPanel.getMainPanel().showModule(3, player.getSessionType(), 2, filters);
    } else if (action == 4) {
      Properties filters = new Properties();
      SelnolinApplication.getParametersService().updateGlobalPlayerId(player.getId());
      MainPanel.getMainPanel().showModule(3, player.getSessionType(), 3, filters);
    }
  }

  // DIALOGS CREATION

  /** dernière fenetre de profil d'un joueur */
  private HudDetailedDialog lastProfileHudDialog = null;

  /**
   * @return the lastProfileHudDialog
   */
  public HudDetailedDialog getLastProfileHudDialog() {
    return lastProfileHudDialog;
  }

  /**
   * @param lastProfileHudDialog the lastProfileHudDialog to set
   */
  public void setLastProfileHudDialog(HudDetailedDialog lastProfileHudDialog) {
    this.lastProfileHudDialog = lastProfileHudDialog;
  }

  /**
   * Synchronized with openDetailedHudDialog so that two requests cannot interleave their
   * hide-then-replace steps. Both tracked dialogs are only hidden, then a new one is built with
   * tab 0. Global requests use the global statistic method; otherwise the helper's hero or
   * opponent method applies. session must not be null, since its money value is read.
   */
  public synchronized void openProfileDialog(
      Helper helper,
      PokerPlayer player,
      boolean hero,
      boolean global,
      Window parent,
      Component component,
      PokerVariables.GameVariant variant,
      PokerSession session) {
    if (getLastDetailedHudDialog() != null) {
      getLastDetailedHudDialog().setVisible(false);
    }
    if (getLastProfileHudDialog() != null) {
      getLastProfileHudDialog().setVisible(false);
    }
    HudDetailedDialog profileDialog =
        new HudDetailedDialog(player, parent, 0, variant, session);
    if (!global) {
      if (hero) {
        profileDialog.setStatisticMethod(helper.getMethodHero());
      } else {
        profileDialog.setStatisticMethod(helper.getMethodOpponents());
      }
    } else {
      // The dialog is made visible before being positioned, marked as "profile" and filled, with
      // tab and statistic index both 0.
      profileDialog.setStatisticMethod(StatisticVariables.StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL);
    }
    profileDialog.setVisible(true);
    profileDialog.setLocationRelativeTo(GuiUtils.getWindowAncestor(component));
    setLastProfileHudDialog(profileDialog);
    getLastProfileHudDialog().setVisible(true);
    getLastProfileHudDialog().setDataType("profile");
    getLastProfileHudDialog().getStatisticsSummary().setGameVariant(variant);
    getLastProfileHudDialog().getStatisticsSummary().setMoney(session.getMoney());
    getLastProfileHudDialog().loadPlayer(player);
    getLastProfileHudDialog().reloadData(helper, 0, 0, session);
  }

  /** dernière fenetre de stats détaillées d'un joueur */
  private HudDetailedDialog lastDetailedHudDialog = null;

  /**
   * @return the lastDetailedHudDialog
   */
  public HudDetailedDialog getLastDetailedHudDialog() {
    return lastDetailedHudDialog;
  }

  /**
   * @param lastPlayerGlobalDialog the lastDetailedHudDialog to set
   */
  public void setLastDetailedHudDialog(HudDetailedDialog lastPlayerGlobalDialog) {
    this.lastDetailedHudDialog = lastPlayerGlobalDialog;
  }

  /**
   * Same flow as openProfileDialog, but the new dialog opens on the given tab and statistic index
   * and is marked "hud". It replaces lastDetailedHudDialog.
   */
  public synchronized void openDetailedHudDialog(
      Helper helper,
      PokerPlayer player,
      boolean hero,
      boolean global,
      Component component,
      int tab,
      int statIndex,
      PokerVariables.GameVariant variant,
      PokerSession session) {
    if (getLastDetailedHudDialog() != null) {
      getLastDetailedHudDialog().setVisible(false);
    }
    if (getLastProfileHudDialog() != null) {
      getLastProfileHudDialog().setVisible(false);
    }
    System.err.println("");
    HudDetailedDialog playerHudDialog =
        new HudDetailedDialog(player, component, tab, variant, session);
    if (!global) {
      if (hero) {
        playerHudDialog.setStatisticMethod(helper.getMethodHero());
      } else {
        playerHudDialog.setStatisticMethod(helper.getMethodOpponents());
      }
    } else {
      playerHudDialog.setStatisticMethod(StatisticVariables.StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL);
    }
    playerHudDialog.setVisible(true);
    playerHudDialog.setLocationRelativeTo(GuiUtils.getWindowAncestor(component));
    setLastDetailedHudDialog(playerHudDialog);
    getLastDetailedHudDialog().setVisible(true);
    getLastDetailedHudDialog().setDataType("hud");
    getLastDetailedHudDialog().getStatisticsSummary().setGameVariant(variant);
    getLastDetailedHudDialog().getStatisticsSummary().setMoney(session.getMoney());
    getLastDetailedHudDialog().loadPlayer(player);
    getLastDetailedHudDialog().reloadData(helper, tab, statIndex, session);
  }

  /**
   * @param desktop the desktop to set
   */
  public void setDesktop(MainPanel desktop) {
    this.mainPanel = desktop;
  }

  /**
   * @return the splash
   */
  public SplashScreen getSplash() {
    return splash;
  }

  /**
   * @param splash the splash to set
   */
  public void setSplash(SplashScreen splash) {
    this.splash = splash;
  }

  /**
   * @return the started
   */
  public boolean isStarted() {
    return started;
  }

  /**
   * @param started the started to set
   */
  public void setStarted(boolean started) {
    this.started = started;
  }

  /**
   * @return the iconified
   */
  public boolean isIconified() {
    return iconified;
  }

  /**
   * @return the importProgressBar
   */
  public JProgressBar getImportProgressBar() {
    return importProgressBar;
  }

  /**
   * @param importProgressBar the importProgressBar to set
   */
  public void setImportProgressBar(JProgressBar importProgressBar) {
    this.importProgressBar = importProgressBar;
  }

  /**
   * @return the cardLayout
   */
  public CardLayout getCardLayout() {
    return cardLayout;
  }

  /**
   * @return the centerPanel
   */
  public JPanel getCenterPanel() {
    return centerPanel;
  }

  /**
   * @param frame
   */
  public void addFrame(final JFrame frame) {
    // Shown from a worker thread. A frame that is not yet visible is centered on its owner first,
    // and an iconified frame is restored after being brought to front.
    SelnolinUtils.error("addFrame " + frame.getTitle() + " with parent " + frame.getOwner());
    new Thread(this.getClass().getName()) {
      public void run() {
        if (!frame.isVisible() && frame.getOwner() != null) {
          frame.setLocationRelativeTo(frame.getOwner());
        }
        frame.setVisible(true);
        frame.toFront();
        if (frame.getState() == JFrame.ICONIFIED) {
          frame.setState(JFrame.NORMAL);
        }
      }
    }
    .start();
  }

  /**
   * @param dialog
   */
  public void addDialog(JDialog dialog) {
    addDialog(dialog, dialog.getOwner());
  }

  /**
   * @param dialog
   */
  public void addDialog(JDialog dialog, Component component) {
    // Placement is applied before and again 5 ms after showing, then the dialog is brought to
    // front. If the dialog is modal, setVisible blocks this thread until it closes, so those later
    // steps run only afterwards. The GUI service is told only about dialogs owned by this window
    // or by the replayer.
    new Thread(this.getClass().getName()) {
      public void run() {
        dialog.setLocationRelativeTo(component);
        dialog.setVisible(true);
        GuiUtils.doSleep(5);
        dialog.setLocationRelativeTo(component);
        dialog.toFront();
        if ((dialog.getOwner() == SelnolinWindow.this) || (dialog.getOwner() == MainPanel.getReplayer())) {
          SelnolinApplication.getGuiService().dialogAdded();
        }
      }
    }
    .start();
  }

  public synchronized void showHelpFrame(final String id) {
    // Runs on the event thread. The language code is cut at "_" and lowercased, so "pt_BR" gives
    // "pt". French, Portuguese and Italian get their own guide page, and any other language gets
    // the default guide.
    SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            com.selnolin.x3.server.utils.SelnolinUtils.error("SHOWING HELP " + id);
            String language = I18NManager.getLanguage().split("_")[0].toLowerCase();
            try {
              String url = "https://www.helpdesk.example";
              if (language.equals("fr")) {
                url = url + "/fr/manuel-v2";
              } else if (language.equals("pt")) {
                url = url + "/pt/x2-guia";
              } else if (language.equals("it")) {
                url = url + "/it/guida-x2";
              } else {
                url = url + "/x2-guide";
              }
              GuiUtils.browse(new URI(url));
            } catch (Exception e2) {
              e2.printStackTrace();
            }
          }
        });
  }

  public static SelnolinWindow getWindow() {
    return window;
  }

  /**
   * @param window the window to set
   */
  public static void setWindow(SelnolinWindow window) {
    SelnolinWindow.window = window;
  }

  /**
   * @return the updateLabel
   */
  public JLabel getUpdateLabel() {
    return updateLabel;
  }

  /**
   * Single shared instance, set by main once the constructor returns; getWindow returns null until
   * then.
   */
  private static SelnolinWindow window;

  public static void main(String[] args) {
    System.err.println("java:" + System.getProperty("java.version"));
    GuiUtils.setOSType("WinOS");
    // Init, determination des variables d'environnement
    File file = new File(System.getProperty("java.home"));
    file = file.getParentFile();
    SelnolinUtils.setInstallFolder(file.getAbsolutePath());
    SelnolinUtils.initOutputs();
    SelnolinUtils.info("START 2");
    // registration of Selnolin licences
    SelnolinApplication.getGuiService().registerLicenses();
    SelnolinUtils.info("START 3");
    try {
      // The browser folder is deleted and recreated at each start, then given to the embedded
      // browser through the jxbrowser.chromium.dir property. A failure is only printed, and
      // start-up goes on.
      File folder = new File(SelnolinUtils.getInstallFolder(), "browser");
      if (folder.exists()) {
        SelnolinUtils.error("Deleting browser folder");
        SelnolinUtils.deleteDir(folder);
      }
      folder.mkdirs();
      System.setProperty("jxbrowser.chromium.dir", folder.getAbsolutePath());
    } catch (Exception e) {
      e.printStackTrace();
    }
    SelnolinUtils.info("START 4");
    // The Thread object is used only as a Runnable: invokeLater runs it on the event thread, so
    // the window is built there and no separate thread starts.
    SwingUtilities.invokeLater(
        new Thread("Main GUI Thread") {
          public void run() {
            setWindow(new SelnolinWindow());
            SelnolinUtils.info("START 5");
          }
        });
  }
}
