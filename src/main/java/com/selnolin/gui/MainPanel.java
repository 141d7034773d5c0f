/*
 * Builds the main content of a poker statistics client: a top toolbar with menus, a DESKTOP card
 * of shortcut buttons plus a saved-bookmark ("signet") list, and a DATA card holding the global
 * tabs. Navigation is a history list of GlobalNavigationNode copies plus an index.
 * setCurrentGlobalNavigationNode is the hub: it records a node, syncs the toolbar widgets,
 * persists tab, module, submodule and filter properties, and reloads the tab. Menu items and
 * buttons mostly send command strings into actionPerformed, which opens dialogs or calls services.
 * The constructor has an order it must keep, defers the first navigation to a background thread,
 * and starts timers that poll hand counts and list data.
 */
package com.selnolin.gui;

import com.jidesoft.plaf.xerto.VerticalLabelUI;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XScrollPane;
import com.selnolin.gui.component.common.XToggleButton;
import com.selnolin.gui.component.common.SelnolinBackgroundPanel;
import com.selnolin.gui.devtool.DevToolWindow;
import com.selnolin.gui.hand.HandsGlobalTab;
import com.selnolin.gui.hand.edition.HandsCategorisationDialog;
import com.selnolin.gui.hud.edition.DisplayDialog;
import com.selnolin.gui.hud.edition.HudsConfigDialog;
import com.selnolin.gui.hud.edition.ProfilesConfigDialog;
import com.selnolin.gui.hud.edition.StatisticsColorsDialog;
import com.selnolin.gui.hud.preferredseat.PreferredSeatDialog;
import com.selnolin.gui.imports.ImportFrame;
import com.selnolin.gui.imports.ImportGlobalTab;
import com.selnolin.gui.imports.ImportOptionsDialog;
import com.selnolin.gui.imports.PseudosConfigDialog;
import com.selnolin.gui.live.LiveWindow;
import com.selnolin.gui.navigation.GlobalTab;
import com.selnolin.gui.navigation.SignetPopup;
import com.selnolin.gui.opponent.OpponentsGlobalTab;
import com.selnolin.gui.opponent.edition.OpponentsCategorisationDialog;
import com.selnolin.gui.parameter.LimitsConfigDialog;
import com.selnolin.gui.parameter.OtherOptionsDialog;
import com.selnolin.gui.player.StatsGlobalTab;
import com.selnolin.gui.replayer.Replayer;
import com.selnolin.gui.session.SessionsGlobalTab;
import com.selnolin.gui.session.edition.SessionsCategorisationDialog;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.poktools.PoktoolsVariables;
import com.selnolin.x3.poktools.PoktoolsWindow;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.VerticalLayout;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandActionButton;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import java.util.Properties;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import com.selnolin.gui.component.common.ButtonWrapperPanel;
import com.selnolin.gui.imports.RoomGlobalDialog;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.room.common.Room;
import java.awt.FlowLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.URI;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import org.jdesktop.swingx.HorizontalLayout;
import com.selnolin.gui.component.common.XSearchField;
import com.selnolin.gui.navigation.Module;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import java.awt.GridLayout;
import javax.swing.JSeparator;
import org.jdesktop.swingx.plaf.basic.BasicStatusBarUI;
import com.selnolin.gui.effect.AnimatingCardLayout;
import com.selnolin.gui.effect.Animation;
import com.selnolin.gui.effect.DashboardAnimation;
import com.selnolin.gui.hand.HandModule;
import com.selnolin.gui.hud.edition.HelperFiltersDialog;
import java.awt.Window;
import com.selnolin.gui.component.common.XToggleButtonGroup;
import java.awt.Image;
import javax.swing.AbstractAction;
import javax.swing.Action;
import com.selnolin.gui.component.common.LegendPanel;
import com.selnolin.gui.database.DatabaseManagerConfigDialog;
import com.selnolin.gui.launch.ExportConfigurationsDialog;
import com.selnolin.gui.launch.ImportConfigurationsDialog;
import com.selnolin.gui.launch.RepairDialog;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.replayer.ReplayerMonitor;
import com.selnolin.gui.session.ExportChooser;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.cloud.CloudService;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.SessionLoadingThread;
import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;
import java.util.Calendar;

/**
 * Besides handling the shared command strings in actionPerformed, the class implements several
 * constant interfaces so the body can use their constants, such as TAB_SESSIONS, without
 * qualification.
 */
public class MainPanel extends JPanel implements ActionListener, ApplicationVariables, MysqlVariables, GlobalVariables,
		PoktoolsVariables {

	/* PANEL */
	JHandToggleButton desktopToggle = new JHandToggleButton(I18NManager.getMessage("globaltab.toggles.desktop").toUpperCase());
	/**
	 * Together with desktopToggle this forms a ButtonGroup built in createMenuBar, so exactly one
	 * of the two is selected; the selection decides whether the DESKTOP or DATA card of
	 * globalCardLayout is shown.
	 */
	JHandToggleButton dataToggle = new JHandToggleButton(I18NManager.getMessage("globaltab.toggles.data").toUpperCase());

	/**
	 * Navigation history: every entry is a copy of a node, and navigationIndex points at the
	 * current one. first/previous/next/last move the index, and setCurrentGlobalNavigationNode
	 * with add=true appends after it.
	 */
	private List<GlobalNavigationNode> globalNavigationNodes = new ArrayList<GlobalNavigationNode>();

	/**
	 * Switches between the two top-level cards registered in the constructor, "DESKTOP" first and
	 * "DATA" second; globalCardLayout.first therefore shows the desktop.
	 */
	private final CardLayout globalCardLayout = new CardLayout();
	private final JPanel globalCenterPanel = new JPanel(globalCardLayout);
	/**
	 * The DATA card: createMainToolbar puts the navigation bar and tab toolbar in its north, and
	 * createCenterPanel puts the tab card panel in its center.
	 */
	private final JPanel centerPanel = new JPanel(new BorderLayout(2, 0));
	private final JPanel desktopPanel = new SelnolinBackgroundPanel(new BorderLayout(0, 0));
	/**
	 * Rebuilt by reloadSignetsList from the saved bookmarks; it is transparent so the signets
	 * panel background shows through.
	 */
	private final JPanel signetsListPanel = new JPanel(new VerticalLayout(0));
	private final XScrollPane scrollSignetsList = new XScrollPane(signetsListPanel);


	/**
	 * Set once by the static initializer from the install folder's params.properties. When true,
	 * createMenuBar adds the extra toolbar button that opens the PoktoolsWindow.
	 */
	private static boolean POKTOOLS_ACTIVATED = false;
	private PoktoolsWindow poktoolsWindow = null;

	/**
	 * Added to the menu bar only when the storage repository reports an older installed version
	 * and the session service has not just migrated.
	 */
	private final JHandApplyButton switchVersionButton = new JHandApplyButton(I18NManager.getMessage("switch.button"));
	
	/**
	 * Prefix of the progress bar text while files are being imported; importProgressed appends the
	 * percentage.
	 */
	private static String messageImportProgress=I18NManager.getMessage("progress.import");

	/* SINGLETON */
	private static MainPanel mainPanel;

	/* DESKTOP values */
	public static int openFrameCount = 0;
	public static final int xOffset = 30, yOffset = 30;

	/* STATUS */
	JXStatusBar navigationBar = new JXStatusBar() {
		// Paints a vertical gradient over the whole status bar instead of the default background:
		// darker toolbar color at the top fading to toolbarColor at the bottom edge (y = h).
		public void paintComponent(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;
			// Retrieve component dimension
			int w = getWidth();
			int h = getHeight();
			// Define colors
			Color endColor = toolbarColor;
			Color startColor = endColor.darker();
			// Create a GradientPaint object with all the params
			GradientPaint gp = new GradientPaint(0.0F, 0.0F, startColor, 0.0F, h, endColor);
			// Draw a filled shape with paint
			g2d.setPaint(gp);
			g2d.fillRect(0, 0, w, h);
		}
	};
	
	/* SIGNET */
	private final SignetPopup signetPopup = new SignetPopup();

	/**
	 * Starts with the "no bookmark" icon; checkSignets swaps the icon and tooltip depending on
	 * whether the current node is already saved.
	 */
	private final XHandDropDownButton signetButton = SelnolinApplication.getGuiService().createHandDropDownButton(noSignetIcon);

	/**
	 * Shows the current node's path text and icon; pressing it rebuilds a grid popup of the saved
	 * bookmarks for the current module.
	 */
	private final XHandDropDownButton navigationDropDown = SelnolinApplication.getGuiService().createHandDropDownButton().setAlignment(SwingConstants.LEFT);

	/* MONITORS */
	private final JProgressBar importProgressBar = new JProgressBar(JProgressBar.HORIZONTAL);

	/**
	 * Holds the optional system monitor component; updateSystemMonitor replaces its content and
	 * visibility from the "display.system" property.
	 */
	private final JPanel monitorPanel = new JPanel(new BorderLayout(0, 0));
	private JComponent systemMonitor;

	private final JLabel userLabel = new JLabel();


	/* WINDOW MENU */
	private final JMenu editionMenu = new XMenu(I18NManager.getMessage("window.menu.edition"));
	/**
	 * The Edition menu items are fields because checkSignets and privateCheckEditionMenu change
	 * their text, icon and enabled state after navigation.
	 */
	private final JMenuItem signetItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.signet"), signetIcon);
	private final JMenuItem selectAllItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.select_all"), selectAllIcon);
	private final JMenuItem searchItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.search"), searchIcon);
	private final JMenuItem exportItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.export"), exportImageIcon);
	private final JMenuItem refreshItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.refresh"), refreshIcon);

	/**
	 * Status-bar shortcut that sends the same "export" command as the Edition menu item.
	 */
	private final JHandButton exportButton = new JHandButton(exportImageIcon);

	/* GLOBAL TABS */
	SessionsGlobalTab sessionsGlobalTab;
	HandsGlobalTab handsGlobalTab;
	GlobalTab handsStatisticsGlobalTab;
	StatsGlobalTab statsGlobalTab;
	OpponentsGlobalTab opponentsGlobalTab;

	/* GLOBAL DIALOGS */
	LimitsConfigDialog limitsConfigDialog = null;
	SessionsCategorisationDialog sessionCategorisationDialog = null;
	HandsCategorisationDialog categorisationHandsDialog = null;
	OpponentsCategorisationDialog opponentsCategorisationDialog = null;
	StatisticsColorsDialog colorsDialog = null;
	DisplayDialog displayDialog = null;
	OtherOptionsDialog otherOptionsDialog = null;
	PseudosConfigDialog pseudosDialog = null;
	PreferredSeatDialog preferredSeatsDialog = null;

	/**
	 * Global tabs keyed by tab id: 2, 3, 4, 5, 8 and 20 are put here by createCenterPanel and
	 * looked up through getGlobalTab.
	 */
	private final HashMap<Integer, GlobalTab> globalTabs = new HashMap<Integer, GlobalTab>();

	/**
	 * Created eagerly so getImportFrame never returns null; its init() runs on a background thread
	 * started by the constructor.
	 */
	ImportFrame importFrame = new ImportFrame();
	private ImportGlobalTab importGlobalTab;
	ImportOptionsDialog importOptionsDialog = null;

	/* HUD */
	HudsConfigDialog hudsConfigDialog = null;
	/**
	 * Its text, icon and background are set in createMenuBar from "hud_autostart", and
	 * startStopHUD changes them again after a countdown.
	 */
	final JHandButton hudActivateToggleButton = new JHandButton();
	ProfilesConfigDialog profilesConfigDialog = null;

	/* ABOUT FRAME */
	private AboutScreen aboutScreen = null;

	/* DEV TOOL*/
	private DevToolWindow devToolWindow = null;
	
	/* REPLAYER */
	private static Replayer replayer = new Replayer(){
		// When the shared replayer window closes, the static field is replaced by a fresh
		// Replayer, so getReplayer hands out a usable instance next time.
		@Override
		protected void closed() {
			replayer=new Replayer();
		}
	};

	protected final Dimension elementsDimension = new Dimension(153, 30);

	/**
	 * The three desktop import buttons share enabled state with the Import menu entries through
	 * changeImportStatus.
	 */
	private final XToggleButton importStartButton = new XToggleButton(
			"<html><center>" + I18NManager.getMessage("imports.start") + "...</center></html>",
			XImageIcon.getIcon("/com/selnolin/gui/images/import/import-start-32x32.png"),
			XImageIcon.getIcon("/com/selnolin/gui/images/import/import-start-selected-32x32.png"),
			false
			);

	private final XToggleButton importFolderButton = new XToggleButton(
			"<html><center>" + I18NManager.getMessage("imports.manual.folder") + "...</center></html>",
			XImageIcon.getIcon("/com/selnolin/gui/images/import/import-folder-32x32.png"),
			XImageIcon.getIcon("/com/selnolin/gui/images/import/import-folder-selected-32x32.png"),
			false
			);

	private final XToggleButton importFilesButton = new XToggleButton(
			"<html><center>" + I18NManager.getMessage("imports.manual.files") + "...</center></html>",
			XImageIcon.getIcon("/com/selnolin/gui/images/import/import-files-32x32.png"),
			XImageIcon.getIcon("/com/selnolin/gui/images/import/import-files-selected-32x32.png"),
			false
			);

	/**
	 * The message may be wrapped in HTML centering tags for large buttons; they are stripped so
	 * the plain menu item text shows correctly.
	 */
	private final JMenuItem importMenuItem = new XMenuItem(I18NManager.getMessage("imports.start").replace("<html><center>", "").replace("</center></html>", ""));
	private final JMenuItem manualImportFolderButton = new XMenuItem(I18NManager.getMessage("imports.manual.folder") + "...");
	private final JMenuItem manualImportFilesButton = new XMenuItem(I18NManager.getMessage("imports.manual.files") + "...");
	private final JMenuItem manualImportProcessedButton = new XMenuItem(I18NManager.getMessage("imports.manual.processed") + "...");

	/**
	 * Assigned in the constructor after the hand-count timer is scheduled; the timer's 10-second
	 * first delay leaves room for that assignment before the task reads it.
	 */
	private final LiveWindow liveWindow;
	private final JHandButton liveButton = new JHandButton(I18NManager.getMessage("LIVE"), XImageIcon.getIcon("/com/selnolin/gui/images/live/live-32x32.png"));

	/* FINAL VARIABLE */
	public final static boolean withDesktop = true;
	
	/**
	 * Shared size of one row in the signets list (labels and headers); its width also sets the
	 * signets panel width.
	 */
	public static final Dimension menuDimension=new Dimension(180,28);

	/**
	 * Build order matters: createMainToolbar fills the tab toggles map that createDesktopPanel
	 * iterates, and createCenterPanel must run before any navigation because
	 * setCurrentGlobalNavigationNode uses the card layout it creates.
	 */
	public MainPanel() {
		super(new BorderLayout(0, 0));
		// The singleton is published first because createDesktopPanel and several listeners call
		// getMainPanel() while construction is still running.
		MainPanel.mainPanel = this;
		this.setBorder(new EmptyBorder(0, 0, 0, 0));
		setOpaque(true);
		setBackground(darkGreyColor.darker());

		// Normalizes the stored tab. Java binds && tighter than ||, so the stored value is reset
		// to 2 when it is 5, 6, 7 or 1; for example a stored 6 becomes 2 and a stored 8 is kept.
		if (SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2) > 4 && SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2) < 8 || SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2) == 1) {
			SelnolinApplication.getParametersService().updateProperty("globaltab", 2);
		}

		/* Set menu & toolbar */
		createMenuBar();
		// Must precede createDesktopPanel: the desktop copies one button per entry in the toggles
		// map that this call fills.
		createMainToolbar();

		createDesktopPanel();
		createCenterPanel();
		globalCenterPanel.setBorder(new MatteBorder(2, 0, 0, 0, orangeColor));

		JPanel globalDesktopPanel = new JPanel(new BorderLayout(2, 0));
		globalDesktopPanel.setBackground(Color.BLACK);
		globalDesktopPanel.add(desktopPanel, BorderLayout.CENTER);
		JPanel globalSignetsPanel = new JPanel(new BorderLayout(0, 0));
		globalDesktopPanel.add(globalSignetsPanel, BorderLayout.WEST);
		// The expanded signets column is fixed at the shared menu width; its height of 200 is only
		// the preferred minimum before BorderLayout stretches it.
		final JPanel signetsPanel = new JPanel(new BorderLayout(0, 2));
		signetsPanel.setPreferredSize(new Dimension(menuDimension.width, 200));

		// Collapsed form of the signets column: a narrow black strip with a vertical caption that
		// reopens the list when clicked.
		final JPanel hiddenSignetsPanel = new JPanel(new BorderLayout(0, 0));
		hiddenSignetsPanel.setBackground(Color.BLACK);
		hiddenSignetsPanel.setCursor(handCursor);
		JLabel hiddenSignetsLabel = new JLabel(I18NManager.getMessage("signets.list"), signetsListIcon, SwingConstants.CENTER);
		// A vertical label UI turns the caption sideways so the collapsed strip can stay narrow.
		hiddenSignetsLabel.setUI(new VerticalLabelUI(false));
		hiddenSignetsLabel.setOpaque(true);
		hiddenSignetsLabel.setBackground(Color.BLACK);
		hiddenSignetsLabel.setCursor(handCursor);
		hiddenSignetsLabel.setToolTipText(I18NManager.getMessage("general.buttons.show_signets"));
		// One listener serves both the vertical caption and the open icon. It persists
		// show_signets=true and swaps which of the two panels is visible.
		MouseListener openListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				SelnolinApplication.getParametersService().updateProperty("show_signets", true);
				signetsPanel.setVisible(true);
				hiddenSignetsPanel.setVisible(false);
				// Layout and repaint are queued on the event thread so they run after the
				// visibility changes have been processed.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doLayout();
						repaint();
					}
				});
			}
		};
		hiddenSignetsLabel.addMouseListener(openListener);
		hiddenSignetsPanel.add(hiddenSignetsLabel, BorderLayout.CENTER);
		JLabel openSignetsLabel = new JLabel(openIcon, SwingConstants.CENTER);
		openSignetsLabel.setToolTipText(I18NManager.getMessage("general.buttons.show_signets"));
		openSignetsLabel.setBorder(new EmptyBorder(5, 4, 0, 4));
		openSignetsLabel.addMouseListener(openListener);
		hiddenSignetsPanel.add(openSignetsLabel, BorderLayout.NORTH);

		globalSignetsPanel.add(hiddenSignetsPanel, BorderLayout.WEST);
		globalSignetsPanel.add(signetsPanel, BorderLayout.CENTER);

		// Restores the last expanded or collapsed state; the default is expanded, and exactly one
		// of the two panels is visible afterwards.
		if (SelnolinApplication.getParametersService().getPropertyBoolean("show_signets", true)) {
			signetsPanel.setVisible(true);
			hiddenSignetsPanel.setVisible(false);
		} else {
			signetsPanel.setVisible(false);
			hiddenSignetsPanel.setVisible(true);
		}

		JLabel signetsLabel = new JLabel(I18NManager.getMessage("signets.list"), signetsListIcon, SwingConstants.LEFT);
		signetsLabel.setPreferredSize(menuDimension);
		signetsLabel.setBorder(new EmptyBorder(0, 5, 0, 0));
		JPanel signetsTopPanel = new JPanel(new BorderLayout(0, 0));
		signetsTopPanel.setOpaque(true);
		signetsTopPanel.setBackground(Color.BLACK);
		signetsTopPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		signetsTopPanel.add(signetsLabel, BorderLayout.CENTER);
		// Mirror of openListener: persists show_signets=false and shows the collapsed strip
		// instead of the list.
		JHandButton closeSignetsButton = new JHandButton(closeIcon);
		closeSignetsButton.setToolTipText(I18NManager.getMessage("general.buttons.hide_signets"));
		closeSignetsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SelnolinApplication.getParametersService().updateProperty("show_signets", false);
				signetsPanel.setVisible(false);
				hiddenSignetsPanel.setVisible(true);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doLayout();
						repaint();
					}
				});
			}
		});
		signetsTopPanel.add(closeSignetsButton, BorderLayout.EAST);
		signetsPanel.add(signetsTopPanel, BorderLayout.NORTH);

		// Right-to-left orientation puts the vertical scrollbar on the left edge, and horizontal
		// scrolling is disabled so long names are clipped rather than scrolled.
		scrollSignetsList.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		scrollSignetsList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		signetsPanel.add(scrollSignetsList, BorderLayout.CENTER);
		signetsListPanel.setOpaque(false);

		// Card order matters: DESKTOP is added first, which is why the desktop toggle's action can
		// call globalCardLayout.first.
		globalCenterPanel.add(globalDesktopPanel, "DESKTOP");
		globalCenterPanel.add(centerPanel, "DATA");

		this.add(globalCenterPanel, BorderLayout.CENTER);

		// The "software_tab" value from the params properties wins; when absent, the stored
		// property is used, and that defaults to 1 (desktop).
		int softwareTab = SelnolinApplication.getParametersService().getParamsPropertiesInt("software_tab", SelnolinApplication.getParametersService().getPropertyInt("software_tab", 1));

		// Value 1 opens the desktop with a fresh signets list and a disabled Edition menu; any
		// other value opens the DATA card.
		if (softwareTab == 1) {
			desktopToggle.setSelected(true);
			reloadSignetsList();
			editionMenu.setEnabled(false);
			globalCardLayout.show(globalCenterPanel, "DESKTOP");

		} else {
			dataToggle.setSelected(true);
			editionMenu.setEnabled(true);
			globalCardLayout.show(globalCenterPanel, "DATA");
		}
		// Attached to both toggles, so it fires for each state change of either one. Only the
		// selected toggle's branch runs; it persists the choice as 1 or 2 and switches card and
		// Edition menu.
		ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent changeEvent) {
				if (desktopToggle.isSelected()) {
					SelnolinApplication.getParametersService().updateProperty("software_tab", 1);
					reloadSignetsList();
					editionMenu.setEnabled(false);
					globalCardLayout.show(globalCenterPanel, "DESKTOP");


				} else if (dataToggle.isSelected()) {
					SelnolinApplication.getParametersService().updateProperty("software_tab", 2);
					editionMenu.setEnabled(true);
					globalCardLayout.show(globalCenterPanel, "DATA");

				}
			}
		};
		desktopToggle.addChangeListener(listener);
		dataToggle.addChangeListener(listener);


		/* ---- information bar ---- */
		createNavigationBar();

		// initialise the import frame in the background
		new Thread(getClass().getName()) {
			public void run() {
				getImportFrame().init();
			}
		}.start();

		SelnolinApplication.getWindow().initLicense();

		// Hand-count poller: first run after 10 s, then every second on its own timer thread.
		// Reloads are pushed to the event thread only when the total number of hands across active
		// HUD sessions changed since the previous tick.
		Timer timer = new Timer("MainPanel");
		timer.schedule(new TimerTask() {
			// Per-task state holding the previous tick's total; it starts at 0, so a change is
			// detected on the first run whenever any hands exist.
			int lastNbHands = 0;
			public void run()  {
				int nbHands = 0;
				// Sums hands over every active HUD's session; for example, two HUDs holding 40 and
				// 25 hands give 65.
				for(HUD hud: HUD.getActiveHUDs()){
					nbHands += hud.getSession().getHands().size();
				}

				// The main view reloads only if the option is on, HUDs are monitoring, the current
				// filter is the running session, the window is not minimized and the hand count
				// moved.
				if(SelnolinApplication.getParametersService().hasToReloadWhenRunningSession()
						&& SelnolinApplication.getHudDisplayService().isMonitoring()
						&& getCurrentGlobalNavigationNode().getFilterNode().isCurrentSession()
						&& SelnolinApplication.getWindow().getExtendedState() != JFrame.ICONIFIED
						&& nbHands != lastNbHands
						){
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							reloadData();
						}
					});
				}

				// The live window follows the same rule on its own: monitoring on, window visible
				// and not minimized, and the hand count changed.
				if(SelnolinApplication.getHudDisplayService().isMonitoring() && liveWindow.isVisible() && liveWindow.getExtendedState() != JFrame.ICONIFIED && nbHands != lastNbHands){
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							liveWindow.reloadData();
						}
					});
				}

				// Stored after both checks so the next tick compares against this tick's total.
				lastNbHands = nbHands;
			}
		}, 10*1000, 1000);
		liveWindow = new LiveWindow();
		// Reopens the live window at startup when the params file asks for it, restoring the
		// stored session type first.
		if(SelnolinApplication.getParametersService().getParamsPropertiesBoolean("live_window.open", false) ){
			liveWindow.setCurrentSessionType(SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type"));
			SelnolinApplication.getWindow().addFrame(liveWindow);
		}

		// The first navigation is deferred: the thread waits one second and then selects the
		// stored tab's current module node without adding history.
		new Thread("mainPanel1") {
			public void run() {
				try {
					sleep(1000);
				} catch (Exception e) {
				}

				try {
					// A negative stored tab falls back to 2; any exception, such as a missing tab,
					// falls back to the sessions tab's selected module.
					int tabId = SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2);
					if (tabId < 0) {
						tabId = 2;
					}
					// getSelectedModule().getGlobalNavigationNode() gives the node the tab last
					// showed, so startup resumes where the user left off.
					GlobalNavigationNode globalNode = getGlobalTab(tabId).getSelectedModule().getGlobalNavigationNode();
					setCurrentGlobalNavigationNode(globalNode, false);

				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);

					try {
						GlobalNavigationNode globalNode = getGlobalTab(TAB_SESSIONS).getSelectedModule().getGlobalNavigationNode();
						setCurrentGlobalNavigationNode(globalNode, false);
					}catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				// Starts the 500 ms list polling only after the first navigation has been
				// attempted.
				checkFiltersPanel();
			}
		}.start();
	}

	/**
	 * @return the liveWindow
	 */
	public LiveWindow getLiveWindow() {
		return liveWindow;
	}

	/**
	 * Rebuilds the desktop bookmark column from the filters service: a header row before the first
	 * bookmark of module 1 and of module 2, then one clickable SignetMenuLabel per bookmark, and
	 * finally a scroll back to the top.
	 */
	public void reloadSignetsList() {
		SelnolinUtils.debug("reloadSignetsList()");
		
		// Clearing first keeps repeated calls (each desktop toggle and each delete) from stacking
		// duplicate rows.
		signetsListPanel.removeAll();
		List<GlobalNavigationNode> globalNavigationNodes = SelnolinApplication.getFiltersService().getSignets();
		
		// Each header is added at most once, at the first bookmark whose module is 1 (tournament
		// icon) or 2 (cash game icon).
		boolean mttFound = false;
		boolean cashgameFound = false;

		for (GlobalNavigationNode globalNode : globalNavigationNodes) {
			SelnolinUtils.error("adding signet " + globalNode.getName());

			if (globalNode.getModule() == 1 && !mttFound) {
				mttFound = true;
				JLabel label = new JLabel("    " + I18NManager.getMessage("tabs.mypoker.filters.game.session_type.1"), tournamentsIcon, SwingConstants.LEFT);
				label.setOpaque(true);
				label.setBackground(toolbarColor);
				label.setPreferredSize(menuDimension);
				label.setBorder(new MatteBorder(1, 0, 1, 0, Color.BLACK));
				signetsListPanel.add(label);

			} else if (globalNode.getModule() == 2 && !cashgameFound) {
				cashgameFound = true;
				JLabel label = new JLabel("    " + I18NManager.getMessage("tabs.mypoker.filters.game.session_type.2"), cashgameIcon, SwingConstants.LEFT);
				label.setOpaque(true);
				label.setBackground(toolbarColor);
				label.setPreferredSize(menuDimension);
				label.setBorder(new MatteBorder(1, 0, 1, 0, Color.BLACK));
				signetsListPanel.add(label);
			}

			// A menu item is built only to reuse getNodeItem's tab-based icon choice; its text is
			// not used because the label shows the bookmark's own name.
			JMenuItem item = getNodeItem(globalNode);
			JLabel label = createSignetMenuItem(globalNode.getName(), item.getIcon(), globalNode);
			signetsListPanel.add(label);
		}
		// Scrolling a small rectangle at the origin into view moves the list back to its top after
		// the rebuild.
		scrollSignetsList.getViewport().scrollRectToVisible(new Rectangle(0, 0, 20, 20));
	}

	/**
	 * These three popup items are shared by every SignetMenuLabel; each right-click removes their
	 * old listeners and binds new ones to the clicked node.
	 */
	private final XMenuItem openSignetMenuItem = new XMenuItem(I18NManager.getMessage("general.buttons.open"));
	private final XMenuItem renameSignetMenuItem = new XMenuItem(I18NManager.getMessage("general.buttons.rename"),
			editIcon);
	private final XMenuItem deleteSignetMenuItem = new XMenuItem(I18NManager.getMessage("general.buttons.delete"),
			deleteIcon);

	/**
	 * One bookmark row on the desktop: it holds its node, highlights on hover, opens the node on a
	 * single left click and offers open/rename/delete on the popup trigger.
	 */
	protected class SignetMenuLabel extends JLabel {
		boolean mouseOver = false;
		final GlobalNavigationNode node;

		public GlobalNavigationNode getNode() {
			return node;
		}

		public SignetMenuLabel(final String text, Icon icon, final GlobalNavigationNode node) {
			super(text);
			this.node = node;

			// A null icon is replaced by a fully transparent 16x16 icon so that text stays aligned
			// with rows that have icons.
			if (icon == null) {
				icon = new ColoredImageIcon(new Color(0, 0, 0, 0), 16, 16);
			}
			setIcon(icon);
			setPreferredSize(menuDimension);
			setIconTextGap(15);
			setCursor(IconsVariables.handCursor);
			setBorder(new EmptyBorder(0, 15, 0, 0));
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent arg0) {
					mouseOver = false;
					updateStatus();
				}

				@Override
				public void mouseEntered(MouseEvent arg0) {
					mouseOver = true;
					updateStatus();
				}

				@Override
				public void mouseReleased(final MouseEvent evt) {
					// The popup trigger is detected by the GUI service, and it acts only on a
					// single click.
					if (SelnolinApplication.getGuiService().isPopupTrigger(evt) && evt.getClickCount() == 1) {
						final JPopupMenu popup = new JPopupMenu();

						// Removing all existing listeners is required because the items are
						// shared; without it one click would fire actions for every bookmark
						// right-clicked before.
						for (final ActionListener l : openSignetMenuItem.getActionListeners()) {
							openSignetMenuItem.removeActionListener(l);
						}
						openSignetMenuItem.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(final ActionEvent arg0) {
								dataToggle.setSelected(true);
								globalCardLayout.show(globalCenterPanel, "DATA");
								// Opening the node that is already current uses add=false, so the
								// history entry is replaced instead of duplicated.
								if (!node.equals(getCurrentGlobalNavigationNode())) {
									setCurrentGlobalNavigationNode(node, true);
								} else {
									setCurrentGlobalNavigationNode(node, false);
								}
							}
						});

						for (final ActionListener l : renameSignetMenuItem.getActionListeners()) {
							renameSignetMenuItem.removeActionListener(l);
						}
						renameSignetMenuItem.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(final ActionEvent arg0) {
								final JPopupMenu editPopup = new JPopupMenu();
								// Rename reuses the single SignetPopup editor, reloaded with this
								// node and shown at the same offset as the menu.
								editPopup.add(signetPopup);
								signetPopup.reload(node);
								editPopup.show(SignetMenuLabel.this, evt.getX() + 2, evt.getY() + 2);
							}
						});

						for (final ActionListener l : deleteSignetMenuItem.getActionListeners()) {
							deleteSignetMenuItem.removeActionListener(l);
						}
						deleteSignetMenuItem.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(final ActionEvent arg0) {
								// After deleting, checkSignets refreshes the bookmark button state
								// and the list is rebuilt so the row disappears.
								SelnolinApplication.getFiltersService().deleteGlobalNavigationNode(node);
								checkSignets();
								reloadSignetsList();
							}
						});

						popup.add(openSignetMenuItem);
						popup.add(renameSignetMenuItem);
						popup.addSeparator();
						popup.add(deleteSignetMenuItem);
						popup.show(SignetMenuLabel.this, evt.getX() + 2, evt.getY() + 2);
					}
				}

				@Override
				public void mouseClicked(final MouseEvent evt) {
					// A single left click behaves like the popup's Open item; double clicks fall
					// into the empty branch and do nothing.
					if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
						dataToggle.setSelected(true);
						globalCardLayout.show(globalCenterPanel, "DATA");
						if (!node.equals(getCurrentGlobalNavigationNode())) {
							setCurrentGlobalNavigationNode(node, true);
						} else {
							setCurrentGlobalNavigationNode(node, false);
						}
					} else if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
					}
				}
			});

			updateStatus();
		}

		/**
		 * Both states are opaque; only the background differs between the hover color and a darker
		 * idle color.
		 */
		public void updateStatus() {
			if (mouseOver) {
				setOpaque(true);
				setBackground(ColorsVariables.notSelectedLineColor);
			} else {
				setOpaque(true);
				setBackground(ColorsVariables.notSelectedLineColorOdd.darker());
			}
		}
	}

	/**
	 * Every label built by createSignetMenuItem is appended here.
	 */
	protected List<SignetMenuLabel> labels = new ArrayList<SignetMenuLabel>();

	protected JLabel createSignetMenuItem(final String text, Icon icon, final GlobalNavigationNode node) {

		final SignetMenuLabel label = new SignetMenuLabel(text, icon, node);
		labels.add(label);
		return label;
	}

	/**
	 * Opens a tab module in its currently selected submodule with the given filters; it resolves
	 * the submodule number and delegates to the four-argument overload.
	 */
	public void showModule(final int tab, final int module, final Properties filters) {
		dataToggle.setSelected(true);
		globalCardLayout.show(globalCenterPanel, "DATA");
		putOnTop();
		showModule(tab, module, getGlobalTab(tab).getModule(module).getSelectedSubModuleInt(), filters);
	}

	/**
	 * Brings the window forward on the DATA card, then hands the filters to the module's
	 * putSearchNode for that submodule.
	 */
	public void showModule(final int tab, final int module, final int subModule, final Properties filters) {
		dataToggle.setSelected(true);
		globalCardLayout.show(globalCenterPanel, "DATA");
		putOnTop();
		getGlobalTab(tab).getModule(module).putSearchNode(subModule, filters, true);
	}

	/**
	 * Top bar of the panel; createMenuBar fills it with the menu bar, the optional version switch,
	 * glue, the progress bar, the monitor and the toggle buttons.
	 */
	private final JToolBar menuBar = new JToolBar();
	JHandButton titanToggle = new JHandButton("TITAN",
			XImageIcon.getIcon("/com/selnolin/gui/images/poktools/poktools-24x24.png"));

	JHandButton opencardsButton = new JHandActionButton("Opencards", opencardsIcon);
	/**
	 * The HUD-related menus are fields because their listeners rebuild submenu contents each time
	 * they are selected.
	 */
	private final XMenu hudMenu = new XMenu(I18NManager.getMessage("window.menu.config.hud"));
	private final XMenu hudListMenu = new XMenu(I18NManager.getMessage("window.menu.config.hud.edit"));
	private final XMenu profileListMenu = new XMenu(I18NManager.getMessage("window.menu.config.profile.edit"));
	private final XMenu importMenu = new XMenu(I18NManager.getMessage("window.menu.config.import"));
	private final XMenu sitesListMenu = new XMenu(I18NManager.getMessage("imports.sites"));
	private final XMenu optionsMenu = new XMenu(I18NManager.getMessage("window.menu.config.options"));

	/**
	 * Builds the whole menu bar. Most items set an action command and register this panel, so the
	 * behavior lives in actionPerformed; list submenus are rebuilt lazily in menuSelected. It also
	 * styles the HUD toggle, adds the import progress bar and the desktop/data toggles.
	 */
	private void createMenuBar() {
		
		add(menuBar, BorderLayout.NORTH);
		menuBar.setFloatable(false);
		JMenuBar _menuBar = new JMenuBar();

		JMenu startMenu = new XMenu(I18NManager.getMessage("window.menu.start"));
		final JMenu signetsMenu = new XMenu(I18NManager.getMessage("window.menu.selnolin.bookmarks"));
		startMenu.add(signetsMenu);
		signetsMenu.setIcon(signetIcon);
		// The bookmarks submenu is rebuilt each time it opens, so it reflects saves and deletes
		// without manual refresh.
		signetsMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent event) {
				signetsMenu.removeAll();
				final List<GlobalNavigationNode> signets = SelnolinApplication.getFiltersService().getSignets();
				for (final GlobalNavigationNode bookmark : signets) {
					JMenuItem item = getNodeItem(bookmark);
					item.setText(bookmark.getName());
					item.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent event) {
							setCurrentGlobalNavigationNode(bookmark, true);
						}
					});
					signetsMenu.add(item);
				}
				// With no bookmarks, a padded "empty" label is shown instead of leaving the
				// submenu blank.
				if (signets.size() == 0) {
					JLabel label = new JLabel("      " + I18NManager.getMessage("signets.empty") + "      ");
					signetsMenu.add(label);
				}
			}

			@Override
			public void menuDeselected(MenuEvent event) {
			}

			@Override
			public void menuCanceled(MenuEvent event) {
			}
		});

		// "[PSEUDO]" in the message is replaced with the logged-in account name.
		JMenuItem loginMenuItem = new XMenuItem(I18NManager.getMessage("window.menu.selnolin.my_account").replace("[PSEUDO]", SelnolinApplication.getApplicationService().getPseudo()));
		loginMenuItem.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/user-16x16.png"));
		loginMenuItem.setBackground(Color.BLACK);
		loginMenuItem.setActionCommand("account");
		loginMenuItem.addActionListener(this);
		startMenu.add(loginMenuItem);
		startMenu.addSeparator();
		JMenuItem newsMenuItem = new XMenuItem(I18NManager.getMessage("tabs.7"));
		newsMenuItem.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/news/feed-16x16.png"));
		newsMenuItem.setBackground(Color.BLACK);
		newsMenuItem.setActionCommand("news");
		newsMenuItem.addActionListener(this);
		startMenu.add(newsMenuItem);
		startMenu.addSeparator();
		JMenuItem menuItem = null;

		JMenuItem liveResetMenuItem = new XMenuItem(I18NManager.getMessage("window.menu.live.reset") + "...");
		liveResetMenuItem.setIcon(realTimeIcon);
		liveResetMenuItem.setActionCommand("live.reset");
		liveResetMenuItem.addActionListener(this);
		startMenu.add(liveResetMenuItem);

		JMenuItem repairMenuItem = new XMenuItem(I18NManager.getMessage("window.menu.repair") + "...");
		repairMenuItem.setIcon(SelnolinUtils.optionsIcon);
		repairMenuItem.setActionCommand("repair");
		repairMenuItem.addActionListener(this);
		startMenu.add(repairMenuItem);
		
		JMenuItem backupsMenuItem = new XMenuItem(I18NManager.getMessage("window.menu.backups") + "...");
		backupsMenuItem.setIcon(SelnolinUtils.exportIcon);
		backupsMenuItem.setActionCommand("backups");
		backupsMenuItem.addActionListener(this);
		startMenu.add(backupsMenuItem);

		JMenuItem saveMenuItem = new XMenuItem(I18NManager.getMessage("window.menu.save_config") + "...");
		saveMenuItem.setIcon(SelnolinUtils.exportIcon);
		saveMenuItem.setActionCommand("save_config");
		saveMenuItem.addActionListener(this);

		JMenuItem loadMenuItem = new XMenuItem(I18NManager.getMessage("window.menu.load_config") + "...");
		loadMenuItem.setIcon(SelnolinUtils.importIcon);
		loadMenuItem.setActionCommand("load_config");
		loadMenuItem.addActionListener(this);

		startMenu.addSeparator();
		menuItem = new XMenuItem(I18NManager.getMessage("window.menu.selnolin.exit"));
		menuItem.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/buttons/logout-16x16.png"));
		menuItem.setMnemonic(KeyEvent.VK_Q);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.ALT_MASK));
		menuItem.setActionCommand("exit");
		menuItem.addActionListener(this);
		startMenu.add(menuItem);

		startMenu.addMenuListener(new StartMenuListener(this, loginMenuItem, backupsMenuItem));

		// The Edition menu is enabled only on the DATA card; the toggle listeners switch it on and
		// off.
		editionMenu.setActionCommand("edition");
		editionMenu.addActionListener(this);

		signetItem.setActionCommand("bookmark");
		signetItem.addActionListener(this);
		signetItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK));
		editionMenu.add(signetItem);

		editionMenu.addSeparator();

		selectAllItem.setActionCommand("select_all");
		selectAllItem.addActionListener(this);
		selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
		editionMenu.add(selectAllItem);

		editionMenu.addSeparator();

		searchItem.setActionCommand("search");
		searchItem.addActionListener(this);
		searchItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
		editionMenu.add(searchItem);

		editionMenu.addSeparator();

		exportItem.setActionCommand("export");
		exportItem.addActionListener(this);
		exportItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
		editionMenu.add(exportItem);

		editionMenu.addSeparator();

		refreshItem.setActionCommand("refresh");
		refreshItem.addActionListener(this);
		// F5 is bound without modifiers to the same refresh command as the menu item.
		refreshItem.setAccelerator(KeyStroke.getKeyStroke("F5"));
		editionMenu.add(refreshItem);

		menuItem = new XMenuItem(I18NManager.getMessage("huds.config.huds") + "...");
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Menu shortcuts forward a synthetic ActionEvent to actionPerformed so menu,
				// desktop and toolbar share one code path.
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "my_huds"));
			}
		});
		hudMenu.add(menuItem);

		// Lists the HUDs held in memory each time the menu opens; choosing one opens the HUD
		// helper dialog owned by the main window to edit it.
		hudListMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent event) {
				hudListMenu.removeAll();
				final List<Helper> huds = SelnolinApplication.getHUDService().getHudsListInMemory();
				for (final Helper hud : huds) {
					XMenuItem menuItem = new XMenuItem(hud.getName());
					menuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent event) {
							getManageHudHelpersConfigDialog(SelnolinWindow.getWindow()).edit(hud);
						}
					});
					hudListMenu.add(menuItem);
				}
			}

			@Override
			public void menuDeselected(MenuEvent event) {
			}

			@Override
			public void menuCanceled(MenuEvent event) {
			}
		});
		hudMenu.add(hudListMenu);
		hudMenu.addSeparator();

		menuItem = new XMenuItem(I18NManager.getMessage("huds.config.profiles") + "...");
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "my_profiles"));
			}
		});
		hudMenu.add(menuItem);

		profileListMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent event) {
				profileListMenu.removeAll();
				// Profiles come from a map in the HUD service; its values are copied into a list
				// before the menu items are built.
				TotalList<Helper> profiles = new TotalList<>();
				profiles.addAll(SelnolinApplication.getHUDService().getProfilesInMemory().values());
				for (final Helper profile : profiles) {
					XMenuItem menuItem = new XMenuItem(profile.getName());
					menuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent event) {
							getManageProfileHelpersConfigDialog(SelnolinWindow.getWindow()).edit(profile);
						}
					});
					profileListMenu.add(menuItem);
				}
			}

			@Override
			public void menuDeselected(MenuEvent event) {
			}

			@Override
			public void menuCanceled(MenuEvent event) {
			}
		});
		hudMenu.add(profileListMenu);
		hudMenu.addSeparator();

		menuItem = new XMenuItem(I18NManager.getMessage("window.menu.config.categorisation.players") + "...");
		menuItem.setActionCommand("categorisation_players");
		menuItem.addActionListener(this);
		hudMenu.add(menuItem);

		// HTML line breaks and centering tags used on big buttons are removed or replaced by
		// spaces for the single-line menu text.
		menuItem = new XMenuItem(I18NManager.getMessage("window.menu.config.preferred_seats").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " ") + "...");
		menuItem.setActionCommand("preferred_seats");
		menuItem.addActionListener(this);
		hudMenu.add(menuItem);

		menuItem = new XMenuItem(I18NManager.getMessage("window.menu.config.colors"));
		menuItem.setActionCommand("statistics_colors");
		menuItem.addActionListener(this);
		hudMenu.add(menuItem);

		menuItem = new XMenuItem(I18NManager.getMessage("window.menu.config.display"));
		menuItem.setActionCommand("statistics_display");
		menuItem.addActionListener(this);
		hudMenu.add(menuItem);

		menuItem = new XMenuItem(I18NManager.getMessage("imports.configuration").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " ") + "...");
		menuItem.setActionCommand("import");
		menuItem.addActionListener(this);
		importMenu.add(menuItem);

		// Sites are listed in the room service's order; each item opens a fresh RoomGlobalDialog
		// for that site, centered on this panel.
		sitesListMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent event) {
				sitesListMenu.removeAll();
				for (final Room site : SelnolinApplication.getRoomService().getSitesInOrder()) {
					XMenuItem menuItem = new XMenuItem(site.getName(), RoomUtils.getIcon(site));
					menuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent event) {
							RoomGlobalDialog dialog = new RoomGlobalDialog(site, SelnolinWindow.getWindow());
							dialog.setLocationRelativeTo(MainPanel.this);
							dialog.setVisible(true);
						}
					});
					sitesListMenu.add(menuItem);
				}
			}

			@Override
			public void menuDeselected(MenuEvent event) {
			}

			@Override
			public void menuCanceled(MenuEvent event) {
			}
		});
		importMenu.add(sitesListMenu);

		menuItem = new XMenuItem(I18NManager.getMessage("imports.parameters").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " ") + "...");
		menuItem.setActionCommand("import_options");
		menuItem.addActionListener(this);
		importMenu.add(menuItem);
		importMenu.addSeparator();

		importMenu.add(importMenuItem);
		importMenuItem.setActionCommand("import_start");
		importMenuItem.addActionListener(this);
		// The import entries start enabled; changeImportStatus later turns all seven import
		// controls on or off together.
		changeImportStatus(true);
		importMenu.add(manualImportFolderButton);
		manualImportFolderButton.setActionCommand("manual_import_folder");
		manualImportFolderButton.addActionListener(this);
		importMenu.add(manualImportFilesButton);
		manualImportFilesButton.setActionCommand("manual_import_files");
		manualImportFilesButton.addActionListener(this);
		importMenu.addSeparator();
		importMenu.add(manualImportProcessedButton);
		manualImportProcessedButton.setActionCommand("manual_import_processed");
		manualImportProcessedButton.addActionListener(this);

		menuItem = new XMenuItem(I18NManager.getMessage("window.menu.config.limits"));
		menuItem.setActionCommand("limits");
		menuItem.addActionListener(this);
		optionsMenu.add(menuItem);
		
		optionsMenu.addSeparator();

		menuItem = new XMenuItem(I18NManager.getMessage("window.menu.config.categorisation.sessions") + "...");
		menuItem.setActionCommand("categorisation_sessions");
		menuItem.addActionListener(this);
		optionsMenu.add(menuItem);
		
		menuItem = new XMenuItem(I18NManager.getMessage("window.menu.config.categorisation.hands") + "...");
		menuItem.setActionCommand("categorisation_hands");
		menuItem.addActionListener(this);
		optionsMenu.add(menuItem);

		optionsMenu.addSeparator();

		menuItem = new XMenuItem(I18NManager.getMessage("my_profiles.toolbar.configure") + "...");
		menuItem.setActionCommand("pseudos");
		menuItem.addActionListener(this);
		optionsMenu.add(menuItem);

		optionsMenu.addSeparator();

		menuItem = new XMenuItem(I18NManager.getMessage("window.menu.config.other_options") + "...");
		menuItem.setActionCommand("other_options");
		menuItem.addActionListener(this);
		optionsMenu.add(menuItem);

		// Maintenance entries shown only to one specific account
		if (SelnolinApplication.getApplicationService().getPseudo().equals("demo_admin")) {
			menuItem = new XMenuItem("RESET");
			menuItem.addActionListener(new ResetActionListener(this));
			optionsMenu.add(menuItem);
			
			menuItem = new XMenuItem("SHOW");
			menuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					SelnolinApplication.getDataRepository().showCount();
				}
			});
			optionsMenu.add(menuItem);
		}

		JMenu languageMenu = new XMenu(I18NManager.getMessage("login_dialog.language"));
		// The current language is skipped, so the menu lists only the other languages.
		for (final String language : I18NManager.availableLanguages) {
			if (!language.equals(I18NManager.getLanguage())) {
				final XMenuItem languageItem = new XMenuItem(I18NManager.getMessage("login_dialog.language." + language));
				languageMenu.add(languageItem);
				languageItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						// On confirmation the language is saved to lang.txt in the install folder,
						// applied, and the application restarts; a failed file write is only
						// logged and the restart still happens.
						int answer = JOptionPane.showConfirmDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("language.switch.message").replace("[LANGUAGE]", languageItem.getText()), I18NManager.getMessage("language.switch.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						if (answer == JOptionPane.YES_OPTION) {
							try {
								File langFile = new File(SelnolinUtils.getInstallFolder(), "lang.txt");
								if (!langFile.exists()) {
									langFile.createNewFile();
								}
								FileWriter writer = new FileWriter(langFile);
								writer.write(language);
								writer.close();
							} catch (Exception e) {
								SelnolinUtils.error(e.getMessage(), e);
							}
							I18NManager.resetLanguage(language);
							SelnolinApplication.getWindow().restartSoftware = true;
							SelnolinApplication.getWindow().exit(true);
						}
						// Relayout runs whether or not the user confirmed.
						MainPanel.this.doLayout();
					}
				});
			}
		}

		JMenu helpMenu = new XMenu(I18NManager.getMessage("window.menu.help"));
		JMenu guideMenu = new XMenu(I18NManager.getMessage("help.guide"));
		guideMenu.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/buttons/help-16x16.png"));
		helpMenu.add(guideMenu);
		// Guide entries 1 to 7 use the message keys "guide.N" for the label and "guide.N.url" for
		// a path appended to the application server address.
		for (int i = 1; i <= 7; i++) {
			final int index = i;
			menuItem = new XMenuItem(I18NManager.getMessage("guide." + i));
			menuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						GuiUtils.browse(new URI(SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("guide." + index + ".url")));
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			});
			guideMenu.add(menuItem);
		}
		helpMenu.addSeparator();

		JMenu forumMenu = new XMenu(I18NManager.getMessage("help.forum"));
		forumMenu.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/forum/forum-16x16.png"));
		helpMenu.add(forumMenu);
		// Forum entries 1 to 12 follow the same key pattern with "forum.N" and "forum.N.url".
		for (int i = 1; i <= 12; i++) {
			final int index = i;
			menuItem = new XMenuItem(I18NManager.getMessage("forum." + i));
			menuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						GuiUtils.browse(new URI(SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("forum." + index + ".url")));
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			});
			forumMenu.add(menuItem);
		}

		menuItem = new XMenuItem(I18NManager.getMessage("help.faq"));
		menuItem.setActionCommand("faq");
		menuItem.addActionListener(this);
		helpMenu.add(menuItem);

		helpMenu.addSeparator();
		menuItem = new XMenuItem("DevTool");
		menuItem.setIcon(parametersIcon);
		menuItem.setActionCommand("devtool");
		menuItem.addActionListener(this);
		helpMenu.add(menuItem);

		helpMenu.addSeparator();
		menuItem = new XMenuItem(I18NManager.getMessage("window.menu.support"));
		menuItem.setIcon(helpIcon);
		menuItem.setActionCommand("help");
		menuItem.addActionListener(this);
		helpMenu.add(menuItem);
		helpMenu.addSeparator();

		menuItem = new XMenuItem(I18NManager.getMessage("window.menu.support.hud"));
		menuItem.setIcon(helpIcon);
		menuItem.setActionCommand("help_hud");
		menuItem.addActionListener(this);
		helpMenu.add(menuItem);
		
		JMenu aboutMenu = new XMenu("?");
		menuItem = new XMenuItem(I18NManager.getMessage("window.menu.about") + "...");
		menuItem.setActionCommand("about");
		menuItem.addActionListener(this);
		aboutMenu.add(menuItem);

		aboutMenu.addSeparator();
		// Guide entry 8 goes under the "?" menu rather than in the guide submenu, using the same
		// server-plus-message URL pattern.
		final int finalIndex = 8;
		menuItem = new XMenuItem(I18NManager.getMessage("guide." + finalIndex));
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					GuiUtils.browse(new URI(SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("guide." + finalIndex + ".url")));
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		aboutMenu.add(menuItem);

		menuBar.add(_menuBar);

		_menuBar.add(startMenu);
		_menuBar.add(editionMenu);
		_menuBar.add(hudMenu);
		_menuBar.add(importMenu);
		_menuBar.add(optionsMenu);
		_menuBar.add(languageMenu);
		_menuBar.add(helpMenu);
		_menuBar.add(aboutMenu);

		// HUD
		getHudActivateToggleButton().setVerticalAlignment(SwingConstants.CENTER);
		// The initial HUD button state mirrors "hud_autostart": when true it offers deactivation
		// on a dark grey background, otherwise activation on red.
		if (SelnolinApplication.getParametersService().getPropertyBoolean("hud_autostart")) {
			getHudActivateToggleButton().setText(I18NManager.getMessage("myhud.toolbar.hud_desactivate"));
			getHudActivateToggleButton().setIcon(stopHudIcon);
			getHudActivateToggleButton().putClientProperty("Synthetica.background", darkGreyColor);
			getHudActivateToggleButton().putClientProperty("Synthetica.background.alpha", 1.0f);
		} else {
			getHudActivateToggleButton().setText(I18NManager.getMessage("myhud.toolbar.hud_activate"));
			getHudActivateToggleButton().setIcon(startHudIcon);
			getHudActivateToggleButton().putClientProperty("Synthetica.background", redColor);
			getHudActivateToggleButton().putClientProperty("Synthetica.background.alpha", 1.0f);
		}
		getHudActivateToggleButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The target state is the negation of the stored "hud_autostart" flag, not of the
				// button's current text.
				boolean monitoring = !SelnolinApplication.getParametersService().getPropertyBoolean("hud_autostart");
				startStopHUD(monitoring);
			}
		});
		_menuBar.add(getHudActivateToggleButton());

		// Old version display
		try {
			// Any failure while checking for an older version is logged and simply leaves the
			// switch button out.
			if (SelnolinApplication.getStorageRepository().hasOldVersion() && SelnolinApplication.getSessionService().hasJustMigrated() == false) {
				switchVersionButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						int answer = JOptionPane.showConfirmDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("switch.message"), I18NManager.getMessage("switch.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						if (answer == JOptionPane.YES_OPTION) {
							try {
								// Confirming writes "1" into version.txt in the install folder and
								// restarts; errors in this step are swallowed.
								File file = new File(SelnolinUtils.getInstallFolder(), "version.txt");
								FileWriter writer = new FileWriter(file);
								writer.write("1");
								writer.close();
								SelnolinApplication.getWindow().restartSoftware = true;
								SelnolinApplication.getWindow().exit(true);
							} catch (Exception e) {
							}
						}
					};
				});
				menuBar.add(switchVersionButton);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}

		_menuBar.add(GuiUtils.createCenteredPanel());
		// Glue takes the free width of the toolbar, pushing the progress bar, monitor and toggles
		// to the right.
		menuBar.add(Box.createGlue());

		// import progress bar
		SelnolinApplication.getWindow().setImportProgressBar(importProgressBar);
		importProgressBar.setBorder(new EmptyBorder(7, 0, 0, 10));
		importProgressBar.setPreferredSize(new Dimension(125, 30));
		importProgressBar.setMinimum(0);
		importProgressBar.setMaximum(100);
		importProgressBar.setValue(0);
		importProgressBar.setStringPainted(true);
		importProgressBar.putClientProperty("Synthetica.background", new Color(255, 64, 0));
		importProgressBar.putClientProperty("Synthetica.background.alpha", 1.0f);
		importProgressBar.setCursor(handCursor);
		importProgressBar.setVisible(false);
		// Clicking the bar sends "importprogress", which shows the import progress dialog.
		importProgressBar.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				MainPanel.this.actionPerformed(new ActionEvent(MainPanel.this, 0, "importprogress"));
			}
		});
		menuBar.add(GuiUtils.createRightAlignedPanel(importProgressBar));

		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		rightPanel.setOpaque(false);

		// The system monitor panel is hidden unless "display.system" is true.
		monitorPanel.setVisible(SelnolinApplication.getParametersService().getPropertyBoolean("display.system", false));
		rightPanel.add(monitorPanel, BorderLayout.EAST);
		menuBar.add(monitorPanel);

		getUserLabel().setHorizontalTextPosition(SwingConstants.RIGHT);
		getUserLabel().setBorder(new EmptyBorder(0, 0, 0, 7));

		try {
			getUserLabel().setText(SelnolinApplication.getApplicationService().getPseudo());
			getUserLabel().setIcon(XImageIcon.getIcon(SelnolinApplication.getWindow().getIconImage()));
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}

		JPanel topTogglesPanel = new JPanel(new HorizontalLayout(2));
		topTogglesPanel.setOpaque(true);
		topTogglesPanel.setBackground(Color.BLACK);

		topTogglesPanel.add(new ButtonWrapperPanel(desktopToggle));
		topTogglesPanel.add(new ButtonWrapperPanel(dataToggle));
		ButtonGroup topGroup = new ButtonGroup();
		topGroup.add(desktopToggle);
		topGroup.add(dataToggle);

		// The extra toolbar button appears only when the static initializer read poktools=true.
		if (POKTOOLS_ACTIVATED) {
			topTogglesPanel.add(new ButtonWrapperPanel(titanToggle));
		}

		opencardsButton.putClientProperty("Synthetica.background", darkGreyColor);
		opencardsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					GuiUtils.browse(new URI("/opencards/" + I18NManager.getCurrentLocale().getLanguage().toLowerCase()));
				} catch (Exception e) {
				}
			}
		});
		ButtonWrapperPanel replayWrapper = new ButtonWrapperPanel(opencardsButton);
		replayWrapper.setBorder(new LineBorder(orangeColor, 2));
		topTogglesPanel.add(replayWrapper);
		topTogglesPanel.add(navigationDropDown.getComponent());

		// Runs alongside the change listener; it refreshes the signets list, disables Edition and
		// shows the first card, DESKTOP.
		desktopToggle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				reloadSignetsList();
				editionMenu.setEnabled(false);
				globalCardLayout.first(globalCenterPanel);
			}
		});

		dataToggle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				editionMenu.setEnabled(true);
				globalCardLayout.show(globalCenterPanel, "DATA");
			}
		});

		// The Poktools window is created on first use and reused afterwards.
		titanToggle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if (poktoolsWindow == null) {
					poktoolsWindow = new PoktoolsWindow(0);
				}
				poktoolsWindow.setVisible(true);
			}
		});

		menuBar.add(topTogglesPanel);
	}

	/**
	 * The tab toggle last selected by setCurrentGlobalNavigationNode, remembered so it can be
	 * deselected when another tab becomes current.
	 */
	XToggleButton selectedToggle = null;

	/**
	 * A disabled button serves as the "position / total" history counter between the arrows.
	 */
	private final JHandButton nbPagesLabel = new JHandButton("");
	private final JHandButton firstButton = new JHandButton(
			XImageIcon.getIcon("/com/selnolin/gui/images/table/first.png"));
	private final JHandButton previousButton = new JHandButton(
			XImageIcon.getIcon("/com/selnolin/gui/images/table/previous.png"));
	private final JHandButton nextButton = new JHandButton(
			XImageIcon.getIcon("/com/selnolin/gui/images/table/next.png"));
	private final JHandButton lastButton = new JHandButton(
			XImageIcon.getIcon("/com/selnolin/gui/images/table/last.png"));
	private final JHandButton refreshButton = new JHandButton(
			refreshIcon);

	/**
	 * Fills the navigation status bar: refresh, first/previous, counter, next/last, the bookmark
	 * dropdown, the bookmark button and export. Bookmark state is initialized later on the event
	 * thread.
	 */
	protected void createNavigationBar() {
		// navigation panel
		getNavigationBar().setOpaque(true);
		getNavigationBar().setBackground(toolbarColor);
		// Turns off the status bar's automatic separators between added components.
		getNavigationBar().putClientProperty(
				BasicStatusBarUI.AUTO_ADD_SEPARATOR, Boolean.FALSE);
		// first, previous, next, last
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buttonsPanel.setOpaque(true);
		buttonsPanel.setBackground(new Color(21, 21, 21));
		Dimension buttonsDimension = new Dimension(30, 24);
		firstButton.setPreferredSize(buttonsDimension);
		previousButton.setPreferredSize(buttonsDimension);
		nextButton.setPreferredSize(buttonsDimension);
		lastButton.setPreferredSize(buttonsDimension);
		refreshButton.setPreferredSize(buttonsDimension);
		firstButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				first();
			}
		});
		previousButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				previous();
			}
		});
		nextButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				next();
			}
		});
		lastButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				last();
			}
		});
		refreshButton.setToolTipText(I18NManager
				.getMessage("general.buttons.refresh"));
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				reloadData();
			}
		});

		buttonsPanel.add(refreshButton);
		buttonsPanel.add(firstButton);
		buttonsPanel.add(previousButton);
		nbPagesLabel.setEnabled(false);
		nbPagesLabel.setPreferredSize(new Dimension(90, 26));
		buttonsPanel.add(nbPagesLabel);
		buttonsPanel.add(nextButton);
		buttonsPanel.add(lastButton);

		navigationDropDown.putXClientProperty("Synthetica.background",
				darkGreyColor);
		navigationDropDown.putXClientProperty("Synthetica.background.alpha",
				1.0f);

		// Rebuilds the dropdown each time it is pressed, keeping only bookmarks of the current
		// node's module and laying them out in a grid of at most 10 rows.
		navigationDropDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				navigationDropDown.getPopupMenu().removeAll();
				List<GlobalNavigationNode> signets = SelnolinApplication
						.getFiltersService().getSignets();
				// Iterating backwards lets elements be removed by index without skipping any.
				for (int k = signets.size() - 1; k >= 0; k--) {
					if (signets.get(k).getModule() != getCurrentGlobalNavigationNode()
							.getModule())
						signets.remove(k);
				}
				// Grid sizing: with 23 bookmarks, 3 columns of 10 lines are needed (23/10 = 2,
				// remainder 3), giving 30 cells and 7 spare. Since 7 ≥ 3 columns, one line is
				// dropped, leaving 9 lines and 4 filler labels, so 23 + 4 = 27 cells.
				int nbLines = signets.size();
				if (nbLines == 0)
					nbLines = 1;
				int nbColumns = 1;
				if (nbLines > 10) {
					nbColumns = nbLines / 10;
					if (nbLines % 10 > 0)
						nbColumns++;
					nbLines = 10;
				}
				// With zero bookmarks, lines start at 1 and 1 cell is spare, so lines drop to 0; a
				// GridLayout with 0 rows and 1 column just stacks the single "empty" label.
				int nbLabels = (nbColumns * nbLines) - signets.size();
				if (nbLabels >= nbColumns) {
					nbLines--;
					nbLabels -= nbColumns;
				}
				navigationDropDown.getPopupMenu().setLayout(
						new GridLayout(nbLines, nbColumns, 0, 0));

				for (GlobalNavigationNode signet : signets) {

					SelnolinUtils.error("adding signet " + signet.getName()
							+ " [" + signet.getId() + "]");
					JMenuItem item = getNodeItem(signet);
					item.setText(signet.getName());
					navigationDropDown.getPopupMenu().add(item);
				}
				if(signets.size()==0)
					navigationDropDown.getPopupMenu().add(new JLabel("      "+I18NManager.getMessage("signets.empty")+"      "));
				// fill the remaining grid cells
				if (nbLabels > 0) {
					// Filler labels painted in the toolbar color fill the last column, so the grid
					// has no gaps.
					for (int k = 0; k < nbLabels; k++) {
						JLabel label = new JLabel();
						label.setOpaque(true);
						label.setBackground(ColorsVariables.toolbarColor);
						navigationDropDown.getPopupMenu().add(label);
					}
				}
				// The popup is as wide as the dropdown and 32 pixels tall per added component.
				navigationDropDown.getPopupMenu().setPreferredSize(
						new Dimension(navigationDropDown.getBounds().width,
								navigationDropDown.getPopupMenu().getComponentCount()*32));

			}
		});
		signetButton.setCursor(handCursor);
		signetButton.setToolTipText(I18NManager.getMessage("signets.add"));
		// The bookmark popup is rebuilt to host the shared SignetPopup editor, reloaded for the
		// current node.
		signetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				signetButton.getPopupMenu().removeAll();
				signetButton.getPopupMenu().add(signetPopup);
				signetPopup.reload(getCurrentGlobalNavigationNode());
			}
		});
		exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "export"));
			}
		});
		exportButton.setToolTipText(I18NManager
				.getMessage("window.menu.edition.export"));

		getNavigationBar().add(buttonsPanel);
		getNavigationBar().add(navigationDropDown.getComponent(),
				JXStatusBar.Constraint.ResizeBehavior.FILL);
		getNavigationBar().add(signetButton.getComponent());
		getNavigationBar().add(exportButton);
		getNavigationBar().add(new JSeparator(SwingConstants.VERTICAL));
		
		JLabel noSignetsLabel = new JLabel(I18NManager.getMessage("signets.description"), noSignetIcon, SwingConstants.CENTER);
		noSignetsLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		noSignetsLabel.setOpaque(true);
		noSignetsLabel.setBackground(toolbarColor.darker());
		// Creates or clears the system monitor according to the current "display.system" setting.
		updateSystemMonitor();

		// The Thread object is passed only as a Runnable: invokeLater runs it on the event thread
		// and never starts it as a thread.
		SwingUtilities.invokeLater(new Thread("mainPanel2") {
			public void run() {
				reinitBookmarks();
			}
		});
	}

	/**
	 * Index of the current entry in globalNavigationNodes, starting at 0.
	 */
	private int navigationIndex = 0;
	CardLayout centerComponentsPanelCardLayout;
	JPanel centerComponentsPanel;

	public List<GlobalNavigationNode> getGlobalNavigationNodes() {
		return globalNavigationNodes;
	}

	/**
	 * Moves within history with add=false, so the entry at the new index is re-applied without
	 * adding to history. The arrow buttons are disabled at the ends by
	 * checkFilterNavigationbuttons, which keeps previous and next within range.
	 */
	public void first() {
		setNavigationIndex(0);
		setCurrentGlobalNavigationNode(
				getGlobalNavigationNodes().get(getNavigationIndex()), false);
	}

	public void previous() {
		setNavigationIndex(getNavigationIndex() - 1);
		setCurrentGlobalNavigationNode(
				getGlobalNavigationNodes().get(getNavigationIndex()), false);
	}

	public void next() {
		setNavigationIndex(getNavigationIndex() + 1);
		setCurrentGlobalNavigationNode(
				getGlobalNavigationNodes().get(getNavigationIndex()), false);
	}

	public void last() {
		setNavigationIndex(getGlobalNavigationNodes().size() - 1);
		setCurrentGlobalNavigationNode(
				getGlobalNavigationNodes().get(getNavigationIndex()), false);
	}

	/**
	 * Throws if the history is empty or the index is out of range; callers such as actionPerformed
	 * guard this with a try block.
	 */
	public GlobalNavigationNode getCurrentGlobalNavigationNode() {
		return getGlobalNavigationNodes().get(getNavigationIndex());
	}

	/**
	 * Shorthand overload: full reload (justTitle false), with the module asked to reload its
	 * navigation.
	 */
	public void setCurrentGlobalNavigationNode(GlobalNavigationNode globalNode,
			boolean add) {
		setCurrentGlobalNavigationNode(globalNode, add, false, true);
	}

	public void setCurrentGlobalNavigationNode(GlobalNavigationNode globalNode,
			boolean add, boolean navigationToReload) {
		setCurrentGlobalNavigationNode(globalNode, add, false,
				navigationToReload);
	}

	/**
	 * Applies a node. For synchronizable tabs it updates the player, navigation and money widgets,
	 * edits history, persists tab/module/submodule/filter properties, shows the tab card, selects
	 * the tab toggle, sets the module node and reloads. Other tabs only persist their properties
	 * and reload. Any exception is logged and stops the update.
	 */
	public void setCurrentGlobalNavigationNode(GlobalNavigationNode globalNode,
			boolean add, boolean justTitle, boolean navigationToReload) {
		try {

			// The tab's synchronizable flag picks the branch; the hands statistics tab (20)
			// declares itself not synchronizable and so takes the short path.
			if (getGlobalTab(globalNode.getTab()).isSynchronizable()) {
				PokerPlayer player = SelnolinApplication.getPlayerService()
						.getPlayer(
								SelnolinApplication.getParametersService()
										.getGlobalPlayerId());
				// Player id 0 shows the generic hero label instead of a pseudo; the text is
				// centered HTML under the large icon.
				if (player.getId() == 0) {
					playerDropDown.setText("<html><center>"
							+ I18NManager
									.getMessage("tabs.mypoker.filters.pseudos.0")
							+ "</center></html>");
				} else {
					playerDropDown.setText("<html><center>"
							+ player.getPseudo() + "</center></html>");
				}
				playerDropDown.setIcon(player.getBigIcon());
				// navigation
				JMenuItem item = getNodeItem(globalNode);
				// The navigation dropdown mirrors the node's path text and icon built by
				// getNodeItem.
				getNavigationDropDown().setText(item.getText());
				getNavigationDropDown().setIcon(item.getIcon());
				// navigation list
				if (add) {
					// Adding while not at the end narrows the list to the view up to the current
					// entry, so later entries can no longer be reached. For example, at index 1 of
					// 4 entries the view keeps 2, the copy is appended as a third and the index
					// becomes 2.
					if (getGlobalNavigationNodes().size() > getNavigationIndex() + 1) {
						globalNavigationNodes = getGlobalNavigationNodes()
								.subList(0, getNavigationIndex() + 1);
					}
					getGlobalNavigationNodes().add(
							new GlobalNavigationNode(globalNode));
					setNavigationIndex(getNavigationIndex() + 1);
				} else {
					// Without add, the current slot is overwritten with a copy; if history is
					// still empty at index 0, the copy is appended so index 0 becomes valid.
					if (getGlobalNavigationNodes().size() > getNavigationIndex())
						getGlobalNavigationNodes().set(getNavigationIndex(),
								new GlobalNavigationNode(globalNode));
					else
						getGlobalNavigationNodes().add(
								new GlobalNavigationNode(globalNode));
				}
				// Refreshes the arrows and the "n / total" counter after the history change.
				checkFilterNavigationbuttons();
				int tabInt = getCurrentGlobalNavigationNode().getTab();
				int moduleInt = getCurrentGlobalNavigationNode().getModule();
				int subModuleInt = getCurrentGlobalNavigationNode()
						.getSubModule();
				// Selects the session type toggle matching the module number (1 or 2); a module
				// without a toggle in the map would throw and end in the catch.
				sessionTypeToggles.get(moduleInt).setSelected(true);
				PokerVariables.Money money = SelnolinApplication
						.getParametersService().getGlobalMoney();
				moneyDropDown.setText(I18NManager
						.getMessage("tabs.mypoker.filters.game.money." + money));
				// Money ids start at 1, so id - 1 indexes the icon array.
				moneyDropDown.setIcon(iconsMoneySelected[money.getId() - 1]);
				// Persisted keys follow "globaltab", "globaltab.T.module",
				// "globaltab.T.M.submodule" and "globaltab.T.M.filter"; for tab 3, module 2,
				// submodule 1 they become "globaltab.3.2.submodule" and so on.
				SelnolinApplication.getParametersService().updateProperty(
						"globaltab", tabInt);
				SelnolinApplication.getParametersService().updateProperty(
						"globaltab." + tabInt + ".module", moduleInt);
				SelnolinApplication.getParametersService().updateProperty(
						"globaltab." + tabInt + "." + moduleInt + ".submodule",
						subModuleInt);
				SelnolinApplication
						.getParametersService()
						.updateProperty(
								"globaltab." + tabInt + "." + moduleInt
										+ ".filter",
								getCurrentGlobalNavigationNode()
										.getFilterNode().getId());
				// Card names in the center panel are the tab ids as strings, set in
				// createCenterPanel.
				centerComponentsPanelCardLayout.show(centerComponentsPanel, ""
						+ tabInt);

				// Every synchronizable tab is told to use the same module, so switching tabs keeps
				// the session type.
				for (GlobalTab globalTab : getGlobalTabs().values()) {
					if (globalTab.isSynchronizable()) {
						SelnolinApplication.getParametersService().updateProperty(
								"globaltab." + globalTab.getTab() + ".module",
								moduleInt);
					}
				}

				if (selectedToggle != null) {
					selectedToggle.setSelected(false);
				}
				selectedToggle = getToggles().get(tabInt);
				selectedToggle.setSelected(true);
				// the module used

				Module module = getGlobalTab(tabInt).getModules()
						.get(moduleInt);
				// The module receives its own copy of the node, separate from the history copies.
				module.setGlobalNavigationNode(new GlobalNavigationNode(
						globalNode), navigationToReload);
				// justTitle true skips the data reload; the overloads shown here always pass
				// false.
				if (!justTitle) {
					getGlobalTab(tabInt).reloadData();
				}
				// Edition menu availability and bookmark icon are refreshed only for
				// synchronizable tabs.
				if (getGlobalTab(tabInt).isSynchronizable()) {// data
					privateCheckEditionMenu();
					checkSignets();
				}
			} else {
				int tabInt = globalNode.getTab();
				int moduleInt = globalNode.getModule();
				int subModuleInt = globalNode.getSubModule();
				SelnolinApplication.getParametersService().updateProperty(
						"globaltab." + tabInt + ".module", moduleInt);
				SelnolinApplication.getParametersService().updateProperty(
						"globaltab." + tabInt + "." + moduleInt + ".submodule",
						subModuleInt);
				SelnolinApplication.getParametersService().updateProperty(
						"globaltab." + tabInt + "." + moduleInt + ".filter",
						globalNode.getFilterNode().getId());
				getGlobalTab(tabInt).getModules().get(moduleInt)
						.setGlobalNavigationNode(globalNode, navigationToReload);
				getGlobalTab(tabInt).reloadData();
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	public int getNavigationIndex() {
		return navigationIndex;
	}

	/**
	 * Every index change also refreshes the navigation buttons.
	 */
	public void setNavigationIndex(int navigationIndex) {
		this.navigationIndex = navigationIndex;
		checkFilterNavigationbuttons();
	}

	/**
	 * Builds a menu item whose text is a readable path "Tab > Module > ..." from message keys,
	 * with a per-tab tail and icon. Clicking it shows the DATA card and navigates to the node,
	 * adding to history.
	 */
	public JMenuItem getNodeItem(final GlobalNavigationNode globalNode) {
		final int tab = globalNode.getTab();
		int module = globalNode.getModule();
		int subModule = globalNode.getSubModule();
		String text = I18NManager.getMessage("tabs." + tab) + " > "
				+ I18NManager.getMessage("tabs." + tab + "." + module)
				+ " > ";
		Icon icon = null;
		// Tabs 2 and 3 append submodule and filter name, 4 and 8 only the submodule, 5 only the
		// filter name; 6 sets just an icon and leaves the trailing " > ". Any other tab gets no
		// icon.
		switch (tab) {
		case 2 :
			text += I18NManager.getMessage("tabs." + tab + "." + module + "."
					+ subModule)
					+ " > " + globalNode.getFilterNode().getName();
			icon = sessionsIcon;
			break;
		case 3 :
			text += I18NManager.getMessage("tabs." + tab + "." + module + "."
					+ subModule)
					+ " > " + globalNode.getFilterNode().getName();
			icon = handsIcon;
			break;
		case 4 :
			text += I18NManager.getMessage("tabs." + tab + "." + module + "."
					+ subModule);

			icon = statisticsIcon;
			break;
		case 5 :
			icon = roomsIcon;
			text += globalNode.getFilterNode().getName();
			break;
		case 6 :
			icon = hudIcon;
			break;
		case 8 :
			text += I18NManager.getMessage("tabs." + tab + "." + module + "."
					+ subModule);

			icon = playersIcon;
			break;
		default :
			break;
		}
		// HTML wrappers and breaks in messages are removed so the path fits one line.
		text = text.replace("<html>", "").replace("</html>", "")
				.replace("<br>", " ").replace("<center>", "")
				.replace("</center>", "");
		JMenuItem item = new XMenuItem(text, icon);
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				dataToggle.setSelected(true);
				globalCardLayout.show(globalCenterPanel, "DATA");
				setCurrentGlobalNavigationNode(globalNode, true);
			}
		});
		return item;
	}

	/**
	 * Enables first/previous only above index 0 and next/last only before the last entry. At index
	 * 2 of 5 entries the counter reads "3 / 5" and all four arrows are enabled; at index 0 of 1
	 * all four are disabled.
	 */
	private void checkFilterNavigationbuttons() {
		signetItem.setEnabled(true);
		nbPagesLabel.setText((getNavigationIndex() + 1) + " / "
				+ getGlobalNavigationNodes().size());
		if (getNavigationIndex() > 0) {
			firstButton.setEnabled(true);
			previousButton.setEnabled(true);
		} else {
			firstButton.setEnabled(false);
			previousButton.setEnabled(false);
			previousButton
					.setToolTipText(I18NManager.getMessage("i18n_node.previous"));
		}
		if (getNavigationIndex() + 1 < getGlobalNavigationNodes().size()) {
			nextButton.setEnabled(true);
			lastButton.setEnabled(true);

		} else {
			lastButton.setEnabled(false);
			nextButton.setEnabled(false);
			nextButton.setToolTipText(I18NManager.getMessage("i18n_node.next"));
		}
	}


	/**
	 * Toolbar selector for the player whose data is shown; its popup is rebuilt on each press in
	 * createMainToolbar.
	 */
	private final XHandDropDownButton playerDropDown = SelnolinApplication
			.getGuiService().createHandDropDownButton(
					I18NManager.getMessage("games.options.quick_edit"));
	private final JMenu oneHeroMenu = new XMenu(
			I18NManager.getMessage("tabs.mypoker.filters.pseudos.one_hero"));
	private final JMenu oneOpponentMenu = new XMenu(
			I18NManager.getMessage("tabs.mypoker.filters.pseudos.one_opponent"));
	private final JMenu recentsOpponentsMenu = new XMenu(
			I18NManager
					.getMessage("tabs.mypoker.filters.pseudos.recents_opponents"));

	/**
	 * Two separate search fields exist: one standalone and one embedded in the "one opponent"
	 * submenu, each with its own search action.
	 */
	protected XSearchField opponentSearchField = SelnolinApplication
			.getGuiService().createSearchField(20);
	protected XSearchField opponentSearchFieldForDropDown = SelnolinApplication
			.getGuiService().createSearchField(20);

	private final XHandDropDownButton moneyDropDown = SelnolinApplication
			.getGuiService().createHandDropDownButton(
					I18NManager.getMessage("tabs.mypoker.filters.game.money"));

	// modules
	HashMap<Integer, XToggleButton> sessionTypeToggles = new HashMap<Integer, XToggleButton>();
	/**
	 * Tab toggles keyed by tab id; filled in createMainToolbar and read by createDesktopPanel and
	 * setCurrentGlobalNavigationNode.
	 */
	HashMap<Integer, XToggleButton> toggles = new HashMap<Integer, XToggleButton>();

	// toolbar
	JToolBar leftToolbar = new JToolBar() {
		// The empty paintComponent leaves the toolbar unpainted, so the tiled toolbar image of its
		// parent shows through.
		public void paintComponent(Graphics g) {
		}
	};

	JPanel rightToolbar = new JPanel(new HorizontalLayout(0));

	private final XToggleButton sessionsToggleButton = new XToggleButton(
			I18NManager.getMessage("tabs.2"), XImageIcon
					.getIcon("/com/selnolin/gui/images/sessions/sessions-32x32.png"),
			XImageIcon
					.getIcon("/com/selnolin/gui/images/sessions/sessions-selected-32x32.png"),
			false);
	private final XToggleButton handsToggleButton = new XToggleButton(
			I18NManager.getMessage("tabs.3"), XImageIcon
					.getIcon("/com/selnolin/gui/images/hands/hands-32x32.png"),
			XImageIcon
					.getIcon("/com/selnolin/gui/images/hands/hands-selected-32x32.png"),
			false);
	private final XToggleButton statsToggleButton = new XToggleButton(
			I18NManager.getMessage("tabs.4"), XImageIcon
					.getIcon("/com/selnolin/gui/images/profiles/profiles-32x32.png"),
			XImageIcon
					.getIcon("/com/selnolin/gui/images/profiles/profiles-selected-32x32.png"),
			false);
	private final XToggleButton opponentsToggleButton = new XToggleButton(
			I18NManager.getMessage("tabs.8"), XImageIcon
					.getIcon("/com/selnolin/gui/images/players/players-32x32.png"),
			XImageIcon
					.getIcon("/com/selnolin/gui/images/players/players-selected-32x32.png"),
			false);

	/**
	 * Lays out the desktop card: HUD and import shortcuts on the west, options and others on the
	 * east, and a tournament row and a cash game row of tab shortcuts plus a live button around a
	 * central image.
	 */
	private void createDesktopPanel() {

		this.desktopPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		// Non-opaque group panels let the background panel show through, as the same rule applies
		// to every group below.
		JPanel importPanel = new JPanel(new VerticalLayout(5));
		// Non-opaque group panels let the SelnolinBackgroundPanel background show through.
		importPanel.setOpaque(false);
		importPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("desktop.import")));
		
		JPanel hudPanel = new JPanel(new VerticalLayout(5));
		hudPanel.setOpaque(false);
		hudPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("desktop.hud")));
		
		XToggleButton myHudsButton = new XToggleButton(
				"<html><center>" + I18NManager.getMessage("huds.config.huds") + "</center></html>",
				XImageIcon.getIcon("/com/selnolin/gui/images/hud/hud-my-32x32.png"),
				XImageIcon.getIcon("/com/selnolin/gui/images/hud/hud-my-selected-32x32.png"), false);
		myHudsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each desktop shortcut is a toggle used as a push button: it deselects itself
				// right away and forwards its command to actionPerformed.
				myHudsButton.setSelected(false);
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "my_huds"));
			}
		});

		hudPanel.add(myHudsButton);
		
		XToggleButton defaultColorsButton = new XToggleButton(
				"<html><center>" + I18NManager.getMessage("window.menu.config.colors") + "</center></html>",
				XImageIcon.getIcon("/com/selnolin/gui/images/hud/hud-colors-32x32.png"),
				XImageIcon.getIcon("/com/selnolin/gui/images/hud/hud-colors-selected-32x32.png"), false);
		defaultColorsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				defaultColorsButton.setSelected(false);
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "statistics_colors"));
			}
		});
		
		hudPanel.add(defaultColorsButton);

		XToggleButton hudParametersButton = new XToggleButton(
				"<html><center>" + I18NManager.getMessage("hud.parameters") + "</center></html>",
				XImageIcon.getIcon("/com/selnolin/gui/images/hud/hud-parameters-32x32.png"),
				XImageIcon.getIcon("/com/selnolin/gui/images/hud/hud-parameters-selected-32x32.png"), false);
		hudParametersButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				hudParametersButton.setSelected(false);
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "hud_options"));
			}
		});
		
		XToggleButton preferredSeatsButton = new XToggleButton(
				"<html><center>" + I18NManager.getMessage("window.menu.config.preferred_seats") + "</center></html>",
				XImageIcon.getIcon("/com/selnolin/gui/images/hud/hud-seats-32x32.png"),
				XImageIcon.getIcon("/com/selnolin/gui/images/hud/hud-seats-selected-32x32.png"), false);
		preferredSeatsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				preferredSeatsButton.setSelected(false);
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "preferred_seats"));
			}
		});
		hudPanel.add(preferredSeatsButton);
		
		XToggleButton importConfigButton = new XToggleButton(
				"<html><center>" + I18NManager.getMessage("imports.configuration") + "</center></html>",
				XImageIcon.getIcon("/com/selnolin/gui/images/import/import-32x32.png"),
				XImageIcon.getIcon("/com/selnolin/gui/images/import/import-selected-32x32.png"), false);
		importConfigButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				importConfigButton.setSelected(false);
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "import"));
			}
		});
		
		importPanel.add(importConfigButton);

		XToggleButton importParametersButton = new XToggleButton(
				"<html><center>" + I18NManager.getMessage("imports.parameters") + "</center></html>",
				XImageIcon.getIcon("/com/selnolin/gui/images/import/import-options-32x32.png"),
				XImageIcon.getIcon("/com/selnolin/gui/images/import/import-options-selected-32x32.png"), false);
		importParametersButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				importParametersButton.setSelected(false);
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "import_options"));
			}
		});
		
		importPanel.add(importParametersButton);

		this.importStartButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MainPanel.this.importStartButton.setSelected(false);
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "import_start"));
			}
		});

		this.importFolderButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MainPanel.this.importFolderButton.setSelected(false);
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "manual_import_folder"));
			}
		});

		this.importFilesButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MainPanel.this.importFilesButton.setSelected(false);
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "manual_import_files"));
			}
		});
		
		JPanel optionsPanel = new JPanel(new VerticalLayout(5));
		optionsPanel.setOpaque(false);
		optionsPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("desktop.options")));
		
		// The categorisation dropdown rebuilds its three items (sessions, hands, players) on every
		// press, each wired to actionPerformed with its own command.
		final XHandDropDownButton categorizeButton = SelnolinApplication.getGuiService().createHandDropDownButton(
				I18NManager.getMessage("window.menu.config.categorisation"),
				XImageIcon.getIcon("/com/selnolin/gui/images/parameters/categories-32x32.png"));
		categorizeButton.setHorizontalTextPosition(SwingConstants.CENTER);
		categorizeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		categorizeButton.setContentAreaFilled(false);
		// The popup menu is rebuilt each time the button is pressed
		categorizeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				categorizeButton.getPopupMenu().removeAll();
				XMenuItem menuItem = null;

				menuItem = new XMenuItem(I18NManager.getMessage("window.menu.config.categorisation.sessions") + "...");
				menuItem.setActionCommand("categorisation_sessions");
				menuItem.addActionListener(MainPanel.this);
				categorizeButton.getPopupMenu().add(menuItem);

				menuItem = new XMenuItem(I18NManager.getMessage("window.menu.config.categorisation.hands") + "...");
				menuItem.setActionCommand("categorisation_hands");
				menuItem.addActionListener(MainPanel.this);
				categorizeButton.getPopupMenu().add(menuItem);

				menuItem = new XMenuItem(I18NManager.getMessage("window.menu.config.categorisation.players") + "...");
				menuItem.setActionCommand("categorisation_players");
				menuItem.addActionListener(MainPanel.this);
				categorizeButton.getPopupMenu().add(menuItem);

			}
		});
		
		optionsPanel.add(categorizeButton.getComponent());
		
		XToggleButton pseudosButton = new XToggleButton(
				"<html><center>" + I18NManager.getMessage("my_profiles.toolbar.configure") + "</center></html>",
				XImageIcon.getIcon("/com/selnolin/gui/images/parameters/pseudos-32x32.png"),
				XImageIcon.getIcon("/com/selnolin/gui/images/parameters/pseudos-selected-32x32.png"), false);
		pseudosButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pseudosButton.setSelected(false);
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "pseudos"));
			}
		});
		
		optionsPanel.add(pseudosButton);
		
		XToggleButton otherOptionsButton = new XToggleButton(
				"<html><center>" + I18NManager.getMessage("window.menu.config.other_options") + "</center></html>",
				XImageIcon.getIcon("/com/selnolin/gui/images/parameters/parameters-32x32.png"),
				XImageIcon.getIcon("/com/selnolin/gui/images/parameters/parameters-selected-32x32.png"), false);
		otherOptionsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				otherOptionsButton.setSelected(false);
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "other_options"));
			}
		});
		
		optionsPanel.add(otherOptionsButton);
		
		JPanel othersPanel = new JPanel(new VerticalLayout(5));
		othersPanel.setOpaque(false);
		othersPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("desktop.others")));
		
		XToggleButton newsButton = new XToggleButton(
				"<html><center>" + I18NManager.getMessage("tabs.7") + "</center></html>",
				XImageIcon.getIcon("/com/selnolin/gui/images/news/feed-32x32.png"),
				XImageIcon.getIcon("/com/selnolin/gui/images/news/feed-selected-32x32.png"), false);
		newsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				newsButton.setSelected(false);
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "news"));
			}
		});
		
		othersPanel.add(newsButton);
		
		XToggleButton forumButton = new XToggleButton(
				"<html><center>" + I18NManager.getMessage("desktop.forum") + "</center></html>",
				XImageIcon.getIcon("/com/selnolin/gui/images/forum/forum-32x32.png"),
				XImageIcon.getIcon("/com/selnolin/gui/images/forum/forum-selected-32x32.png"), false);
		forumButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				forumButton.setSelected(false);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						
						// Only the language part before "_" is used to pick the forum path; for
						// example a language of "pt_BR" selects the "pt" page.
						String language = I18NManager.getLanguage().split("_")[0].toLowerCase();
						
						try {
							
							// Forum page depends on the interface language
							String url = "https://www.vendor-site.example";
							if(language.equals("fr"))
								url += "/fr/forum";
							else if(language.equals("pt"))
								url += "/pt/forum-pt";
							else if(language.equals("it"))
								url += "/it/forum";
							else
								url += "/forum-en";
							
							GuiUtils.browse(new URI(url));
						} catch (Exception e2) {
							e2.printStackTrace();
						} 
					}
				});
			}
		});

		othersPanel.add(forumButton);

		XToggleButton guideButton = new XToggleButton(
				"<html><center>" + I18NManager.getMessage("desktop.guide") + "</center></html>",
				XImageIcon.getIcon("/com/selnolin/gui/images/guide/guide-32x32.png"),
				XImageIcon.getIcon("/com/selnolin/gui/images/guide/guide-selected-32x32.png"), false);
		guideButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				guideButton.setSelected(false);
				try {
					GuiUtils.browse(new URI(SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("guide.0.url")));
				} catch (Exception e2) {}
			}
		});
		
		othersPanel.add(guideButton);

		JPanel mttPanel = new JPanel(new HorizontalLayout(5));
		// The top row uses session type 1 (tournaments); its live button opens the live window set
		// to that type.
		final int sessionType = 1;
		mttPanel.setOpaque(false);
		mttPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("tabs.mypoker.filters.game.session_type." + sessionType)));
		final JHandButton liveButton = new JHandButton(
				I18NManager.getMessage("LIVE"),
				XImageIcon.getIcon("/com/selnolin/gui/images/live/live-32x32.png"));
		liveButton.setHorizontalTextPosition(SwingConstants.CENTER);
		liveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		liveButton.setIconTextGap(2);
		liveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				MainPanel.this.liveWindow.setCurrentSessionType(sessionType);
				SelnolinApplication.getWindow().addFrame(MainPanel.this.liveWindow);
			}
		});
		// Hover swaps between the normal and selected live icons, since a plain button has no
		// selected state of its own.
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
		
		// Copies of the global tab toggles that open the tab with this session type
		for(int tab : getToggles().keySet()) {
			
			getMainPanel().getToggles();
			XToggleButton tmpToggle = getMainPanel().getToggle(tab);
			final XToggleButton toggle = tmpToggle;
			// For every tab toggle, a copy is built with the copy constructor and placed in this
			// row; the original stays in the toolbar.
			final XToggleButton finalToggle = new XToggleButton(toggle);
			finalToggle.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Clicking a copy stores session type 1, points every tab's module to it,
					// shows DATA, and navigates to that tab's selected module node with history
					// added.
					SelnolinApplication.getParametersService().updateProperty("globaltab.session_type", sessionType);
					for(GlobalTab globalTab : getGlobalTabs().values())
						SelnolinApplication.getParametersService().updateProperty("globaltab." + globalTab.getTab() + ".module", sessionType);
					MainPanel.this.globalCardLayout.show(MainPanel.this.globalCenterPanel, "DATA");
					finalToggle.setSelected(false);
					MainPanel.this.dataToggle.setSelected(true);
					getMainPanel().setCurrentGlobalNavigationNode(getGlobalTab(tab).getSelectedModule().getGlobalNavigationNode(), true);
				}
			});
			mttPanel.add(finalToggle);
			
		}
		mttPanel.add(GuiUtils.createCenteredBorderLayoutPanel(liveButton));

		JPanel cashgamePanel = new JPanel(new HorizontalLayout(5));
		final int sessionType1 = 2;
		cashgamePanel.setOpaque(false);
		cashgamePanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("tabs.mypoker.filters.game.session_type." + sessionType1)));
		final JHandButton liveButton1 = new JHandButton(
				I18NManager.getMessage("LIVE"),
				XImageIcon.getIcon("/com/selnolin/gui/images/live/live-32x32.png"));
		liveButton1.setHorizontalTextPosition(SwingConstants.CENTER);
		liveButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
		liveButton1.setIconTextGap(2);
		liveButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				MainPanel.this.liveWindow.setCurrentSessionType(sessionType1);
				SelnolinApplication.getWindow().addFrame(MainPanel.this.liveWindow);
			}
		});
		liveButton1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent arg0) {
				liveButton1.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/live/live-32x32.png"));
			}
			@Override
			public void mouseEntered(MouseEvent arg0) {
				liveButton1.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/live/live-selected-32x32.png"));
			}
		});
		
		for(int tab : getToggles().keySet()) {
			
			XToggleButton tmpToggle = getMainPanel().getToggle(tab);
			final XToggleButton toggle = tmpToggle;
			final XToggleButton finalToggle = new XToggleButton(toggle);
			finalToggle.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					SelnolinApplication.getParametersService().updateProperty("globaltab.session_type", sessionType1);
					for(GlobalTab globalTab : getGlobalTabs().values())
						SelnolinApplication.getParametersService().updateProperty("globaltab." + globalTab.getTab() + ".module", sessionType1);
					MainPanel.this.globalCardLayout.show(MainPanel.this.globalCenterPanel, "DATA");
					finalToggle.setSelected(false);
					MainPanel.this.dataToggle.setSelected(true);
					getMainPanel().setCurrentGlobalNavigationNode(getGlobalTab(tab).getSelectedModule().getGlobalNavigationNode(), true);
				}
			});
			cashgamePanel.add(finalToggle);
			
		}
		
		cashgamePanel.add(GuiUtils.createCenteredBorderLayoutPanel(liveButton1));
		
		// This local panel shadows the field of the same name; it only arranges the desktop
		// content.
		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setOpaque(false);
		this.desktopPanel.add(globalCenterPanel, BorderLayout.CENTER);

		JPanel northPanel = GuiUtils.createCenteredPanel(mttPanel);
		globalCenterPanel.add(northPanel, BorderLayout.NORTH);
		JLabel selnolinLabel = new JLabel(XImageIcon.getIcon("/com/selnolin/gui/images/login/loading.png"));
		globalCenterPanel.add(selnolinLabel, BorderLayout.CENTER);

		JPanel southPanel = GuiUtils.createCenteredPanel(cashgamePanel);
		globalCenterPanel.add(southPanel, BorderLayout.SOUTH);

		JPanel westPanel = new JPanel(new VerticalLayout(5));
		westPanel.setOpaque(false);
		westPanel.add(hudPanel);
		westPanel.add(importPanel);
		
		this.desktopPanel.add(GuiUtils.createCenteredPanel(westPanel), BorderLayout.WEST);
		
		JPanel eastPanel = new JPanel(new VerticalLayout(5));
		eastPanel.setOpaque(false);
		eastPanel.add(optionsPanel);
		eastPanel.add(othersPanel);
		
		this.desktopPanel.add(GuiUtils.createCenteredPanel(eastPanel), BorderLayout.EAST);

	}

  /**
   * Creates the global tabs with splash-screen progress hooks, registers them by id in globalTabs,
   * and adds those with a visible card (2, 3, 4, 8) to the card panel placed in the DATA center.
   */
  private void createCenterPanel() {
    Animation animation = new DashboardAnimation(15.0F);
    animation.setAnimationDuration(200);

    this.centerComponentsPanelCardLayout = new AnimatingCardLayout(animation) {
      @Override
      protected boolean reloadMainPanel() {
        return true;
      } } ;
    this.centerComponentsPanelCardLayout = new CardLayout();
    // Transparent card panel whose cards are named by tab id, matching the name
    // setCurrentGlobalNavigationNode shows.
    this.centerComponentsPanel = new JPanel(this.centerComponentsPanelCardLayout);
    this.centerComponentsPanel.setOpaque(false);

    this.sessionsGlobalTab = new SessionsGlobalTab()
    {
      @Override
      public void initStarted()
      {
        // The init hooks report progress to the window's splash screen: a label when a tab starts
        // building, then a fixed increment when it finishes.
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
    // Tab 20 is built inline with a tournament module and a cash game module; it reports itself
    // not synchronizable, so navigation updates none of the shared toolbar state for it.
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
    // Tabs 20 and 5 are registered for lookup but get no card, so they are never shown in the card
    // panel.
    getGlobalTabs().put(2, this.sessionsGlobalTab);
    getGlobalTabs().put(3, this.handsGlobalTab);
    getGlobalTabs().put(20, this.handsStatisticsGlobalTab);
    getGlobalTabs().put(4, this.statsGlobalTab);
    getGlobalTabs().put(8, this.opponentsGlobalTab);
    getGlobalTabs().put(5, this.importGlobalTab);
    this.centerComponentsPanel.add(this.sessionsGlobalTab, "2");
    this.centerComponentsPanel.add(this.handsGlobalTab, "3");
    this.centerComponentsPanel.add(this.statsGlobalTab, "4");
    this.centerComponentsPanel.add(this.opponentsGlobalTab, "8");

    // "Center" is the string value of BorderLayout.CENTER.
    this.centerPanel.add(this.centerComponentsPanel, "Center");
    this.centerPanel.setOpaque(false);
    this.centerPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  /**
   * Cached helper editors for profiles and HUDs, recreated only when the requested owner window
   * changes.
   */
  protected HelperFiltersDialog manageProfileHelpersConfigDialog;
  protected HelperFiltersDialog manageHudHelpersConfigDialog;
	
	private static final String FILES_COUNTING=I18NManager.getMessage("imports.counting");

  public HashMap<Integer, XToggleButton> getSessionTypeToggles() {
    return this.sessionTypeToggles;
  }

  public void setSessionTypeToggles(HashMap<Integer, XToggleButton> sessionTypeToggles) {
    this.sessionTypeToggles = sessionTypeToggles;
  }

  public HashMap<Integer, XToggleButton> getToggles() {
    return this.toggles;
  }

  public XToggleButton getToggle(int tab) {
    return getToggles().get(tab);
  }

  /**
   * Returns the cached dialog when its owner matches; otherwise it hides and disposes the old one
   * and builds a new one for the owner.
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

  public HelperFiltersDialog getLastManageProfileHelpersConfigDialog()
  {
    return this.manageProfileHelpersConfigDialog;
  }

  /**
   * Same caching rule as the profile dialog, with a module numbered 6 instead of 10.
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

  public HelperFiltersDialog getLastManageHudHelpersConfigDialog() {
    return this.manageHudHelpersConfigDialog;
  }


    // Builds the toolbar with the player, session type and money selectors and the tab toggles.
    private void createMainToolbar() {
        leftToolbar.setFloatable(false);
        leftToolbar.setLayout(new HorizontalLayout(0));
        leftToolbar.setBorder(new EmptyBorder(0, 0, 0, 0));

        // The right toolbar is transparent so the tiled toolbar image also shows behind the tab
        // toggles.
        rightToolbar.setOpaque(false);
        rightToolbar.setLayout(new HorizontalLayout(0));
        rightToolbar.setBorder(new EmptyBorder(0, 0, 0, 0));

        JPanel northPanel = new JPanel(new BorderLayout(0, 0));
        northPanel.setOpaque(false);

        // The navigation status bar sits above the tab toolbar inside the DATA card.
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
                // Tiles the toolbar image across the width; nothing is drawn while the image size
                // is unknown (0 or less), for example before it has loaded.
                if(iw > 0 && ih > 0) {
                    for(int x=0; x < getWidth(); x = x + iw)
                        g2d.drawImage(image, x, 0, iw, ih, this);
                }
            }
        };
        generalMainToolbar.add(leftToolbar, BorderLayout.CENTER);
        generalMainToolbar.add(rightToolbar, BorderLayout.EAST);

        northPanel.add(generalMainToolbar, BorderLayout.SOUTH);

        // The player button starts with the stored global player's pseudo and small icon.
        PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(SelnolinApplication.getParametersService().getGlobalPlayerId());
        playerDropDown.setText(player.getPseudo());
        playerDropDown.setIcon(player.getIcon());
        playerDropDown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The player list depends on the stored session type (default 1). All four popups
                // are emptied first, so each press rebuilds them.
                TotalList<PokerPlayer> players = SelnolinApplication.getPlayerService().getClientPlayers(SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type", 1));

                playerDropDown.getPopupMenu().removeAll();
                oneHeroMenu.getPopupMenu().removeAll();

                oneOpponentMenu.getPopupMenu().removeAll();
                recentsOpponentsMenu.getPopupMenu().removeAll();

                //---- 10 lignes dans chaque col max
                int nbLines = players.size() - 1;
                // Up to 10 lines per column; the count excludes one player, the id-0 entry that
                // goes in the main popup. With 25 players, 24 go in the grid: 3 columns of 10
                // lines leave 6 spare, which is at least 3 columns, so 9 lines remain and 3
                // fillers pad the grid.
                int nbColumns = 1;
                if (nbLines > 10) {
                    nbColumns = nbLines / 10;
                    if (nbLines % 10 > 0)
                        nbColumns++;
                    nbLines = 10;
                }
                int nbLabels = (nbColumns * nbLines) - (players.size() - 1);
                if (nbLabels >= nbColumns) {
                    nbLines--;
                    nbLabels -= nbColumns;
                }

                oneHeroMenu.getPopupMenu().setLayout(new GridLayout(nbLines, nbColumns, 0, 0));

                // The id-0 entry goes at the top of the main popup, followed by the three
                // submenus; every other player becomes an item in the "one hero" grid.
                for (final PokerPlayer player: players) {
                    if (player.getId() == 0) {
                        JMenuItem menuHero = new XMenuItem(I18NManager.getMessage("tabs.mypoker.filters.pseudos.0"), player.getIcon());
                        menuHero.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent evt) {
                                // Selecting a different player updates the global id and
                                // re-applies a copy of the current node with history added;
                                // choosing the current player does nothing.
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

                // Filler labels complete the last grid column, as in the navigation dropdown.
                if (nbLabels > 0) {
                    for (int k=0; k < nbLabels; k++) {
                        JLabel label = new JLabel();
                        label.setOpaque(true);
                        label.setBackground(ColorsVariables.toolbarColor);
                        oneHeroMenu.getPopupMenu().add(label);
                    }
                }




                // The embedded search field is the only initial content of the "one opponent"
                // submenu; its search action fills in the results.
                oneOpponentMenu.getPopupMenu().add(opponentSearchFieldForDropDown.getComponent());

                // The recent opponents submenu is disabled when the stored list is empty.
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

                // A separator and the pseudo options item close the popup; the item sends
                // "pseudos" to actionPerformed.
                playerDropDown.addSeparator();
                JMenuItem pseudosOptionsButton = new XMenuItem(I18NManager.getMessage("tabs.4.options.2") + "...", IconsVariables.optionsIcon);
                pseudosOptionsButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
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

        oneHeroMenu.setIcon(playersIcon);

        oneOpponentMenu.setIcon(searchIcon);

            opponentSearchField.setPromptText(I18NManager.getMessage("tabs.mypoker.filters.pseudos.choose_button"));
            opponentSearchField.setSearchPopupButtonEnabled(true);
            opponentSearchField.setSearchPopupMenu(new JPopupMenu());

            // Search is triggered automatically after 400 ms of typing. Blank text hides the
            // popup; otherwise the upper-cased text is searched and results are shown under the
            // field.
            Action searchPlayersAction = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    final String text = opponentSearchField.getText().toUpperCase();
                    if (text.trim().length() > 0) {
                        opponentSearchField.getSearchPopupMenu().setVisible(false);
                        opponentSearchField.getSearchPopupMenu().removeAll();

                        List<PokerPlayer> searchPlayers = SelnolinApplication.getPlayerService().searchPlayers(0, 10, false, text, "PSEUDO", "ASC");

                        for (final PokerPlayer player: searchPlayers) {
                            final JMenuItem menu = new XMenuItem(player.getText(), player.getIcon());
                            menu.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    // Picking a result clears the field, copies the result's text
                                    // and icon onto the player button, stores the player id, shows
                                    // DATA and reloads.
                                    opponentSearchField.setText("");
                                    opponentSearchField.getSearchPopupMenu().setVisible(false);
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

                        // An empty result shows a padded "no result" label instead of an empty
                        // popup.
                        if (searchPlayers.size() == 0)
                            opponentSearchField.getSearchPopupMenu().add(new JLabel("      " + I18NManager.getMessage("opponents_search.empty") + "      "));

                        opponentSearchField.getSearchPopupMenu().revalidate();
                        // The popup is placed one pixel below the field, and focus is requested
                        // back so typing can go on.
                        opponentSearchField.getSearchPopupMenu().show(opponentSearchField.getComponent(), 0, opponentSearchField.getBounds().height + 1);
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
                        oneOpponentMenu.getPopupMenu().setVisible(false);
                        oneOpponentMenu.getPopupMenu().removeAll();

                        // The search field is re-added after clearing because removeAll also
                        // removed it from the submenu.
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

                        // Setting visible and packing after adding results resizes the submenu
                        // popup to its new content.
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
        // The money popup lists every Money value, with items enabled only for moneys used by the
        // current node's filter.
        moneyDropDown.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                moneyDropDown.getPopupMenu().removeAll();

                List<PokerVariables.Money> moneys = SelnolinApplication.getParametersService().getUsedMoneys(getCurrentGlobalNavigationNode().getFilterNode());

                // Labels are indexed by money id - 1, so this array order must match the ids: CASH
                // at index 0, FPP at 1, PLAYMONEY at 2.
                final String[] messagesMoney = {I18NManager.getMessage("tabs.mypoker.filters.game.money." + PokerVariables.Money.CASH), I18NManager.getMessage("tabs.mypoker.filters.game.money." + PokerVariables.Money.FPP), I18NManager.getMessage("tabs.mypoker.filters.game.money." + PokerVariables.Money.PLAYMONEY)};
                for(final PokerVariables.Money money: PokerVariables.Money.values()) {
                    JMenuItem item = new XMenuItem(messagesMoney[money.getId() - 1], IconsVariables.iconsMoney[money.getId() - 1]);
                    item.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            SelnolinApplication.getParametersService().setGlobalMoney(money);
                            SelnolinApplication.getParametersService().updateProperty("global.money", money.getId());

                            // After storing the money, the stored tab's selected module node is
                            // re-applied without history, but only if that tab is synchronizable.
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
        // Two grouped toggles for session types 1 and 2. Each stores the type, sets every tab's
        // module to it and navigates to the current tab's module of that type with history added.
        for(int sessionType = 1; sessionType <= 2; sessionType++) {
            final int finalSessionType = sessionType;
            XToggleButton sessionTypeToggleButton = new XToggleButton(I18NManager.getMessage("tabs.mypoker.filters.game.session_type." + sessionType), XImageIcon.getIcon("/com/selnolin/gui/images/sessions/types/" + sessionType + "-32x32.png"), XImageIcon.getIcon("/com/selnolin/gui/images/sessions/types/" + sessionType + "-selected-32x32.png"), false);
            sessionTypeToggleButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    SelnolinApplication.getParametersService().updateProperty("globaltab.session_type", finalSessionType);
                    for(GlobalTab tab: getGlobalTabs().values())
                        SelnolinApplication.getParametersService().updateProperty("globaltab." + tab.getTab() + ".module", finalSessionType);
                    setCurrentGlobalNavigationNode(getGlobalTab(SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2)).getModule(finalSessionType).getGlobalNavigationNode(), true);
                }
            });
            sessionTypeGroup.add(sessionTypeToggleButton);
            sessionTypeToggles.put(sessionType, sessionTypeToggleButton);
        }

        XToggleButtonGroup togglesGroup = new XToggleButtonGroup();

        // Initial tab toggle selection comes from the stored tab, default 2.
        int selectedMainTab = SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2);

        leftToolbar.setBorder(new EmptyBorder(0, 0, 0, 0));

        JPanel togglesPanel = new JPanel(new GridLayout(1, 5, 0, 0));
        togglesPanel.setOpaque(false);
        
        // Each tab toggle navigates to that tab's selected module node only when the tab is not
        // already current, so pressing the active tab adds no history.
        sessionsToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                int selectedMainTab = getCurrentGlobalNavigationNode().getTab();
                if (selectedMainTab != TAB_SESSIONS) {
                    getMainPanel().setCurrentGlobalNavigationNode(getGlobalTab(TAB_SESSIONS).getSelectedModule().getGlobalNavigationNode(), true);
                }
            }
        });
        togglesPanel.add(GuiUtils.createCenteredBorderLayoutPanel(sessionsToggleButton));
        togglesGroup.add(sessionsToggleButton);
        toggles.put(TAB_SESSIONS, sessionsToggleButton);
        sessionsToggleButton.setSelected(selectedMainTab == TAB_SESSIONS);

        handsToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                int selectedMainTab = getCurrentGlobalNavigationNode().getTab();
                if (selectedMainTab != TAB_HANDS) {
                    getMainPanel().setCurrentGlobalNavigationNode(getGlobalTab(TAB_HANDS).getSelectedModule().getGlobalNavigationNode(), true);
                }
            }
        });
        togglesPanel.add(GuiUtils.createCenteredBorderLayoutPanel(handsToggleButton));
        togglesGroup.add(handsToggleButton);
        toggles.put(TAB_HANDS, handsToggleButton);
        handsToggleButton.setSelected(selectedMainTab == TAB_HANDS);

        statsToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                int selectedMainTab = getCurrentGlobalNavigationNode().getTab();
                if (selectedMainTab != TAB_STATS) {
                    getMainPanel().setCurrentGlobalNavigationNode(getGlobalTab(TAB_STATS).getSelectedModule().getGlobalNavigationNode(), true);
                }
            }
        });
        togglesPanel.add(GuiUtils.createCenteredBorderLayoutPanel(statsToggleButton));
        togglesGroup.add(statsToggleButton);
        toggles.put(TAB_STATS, statsToggleButton);
        statsToggleButton.setSelected(selectedMainTab == TAB_STATS);

        opponentsToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                int selectedMainTab = getCurrentGlobalNavigationNode().getTab();
                if (selectedMainTab != TAB_OPPONENTS) {
                    getMainPanel().setCurrentGlobalNavigationNode(getGlobalTab(TAB_OPPONENTS).getSelectedModule().getGlobalNavigationNode(), true);
                }
            }
        });
        togglesPanel.add(GuiUtils.createCenteredBorderLayoutPanel(opponentsToggleButton));
        togglesGroup.add(opponentsToggleButton);
        toggles.put(TAB_OPPONENTS, opponentsToggleButton);
        opponentsToggleButton.setSelected(selectedMainTab == TAB_OPPONENTS);
        
        liveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        liveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        liveButton.setIconTextGap(2);
        liveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The toolbar live button opens the live window with the sessions tab's selected
                // module number as session type.
                liveWindow.setCurrentSessionType(getGlobalTab(TAB_SESSIONS).getSelectedModule().getModuleInt());
                SelnolinApplication.getWindow().addFrame(liveWindow);
            }
        });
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
        // Left toolbar order: player selector, the two session type toggles, a separator, then
        // money.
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
	
	static {
		// Runs once at class load: reads "poktools" from params.properties in the install folder.
		// Any failure, such as a missing file or key, leaves the flag false.
		Reader reader=null;
		BufferedReader bufferedReader=null;
		try {
			// Read the poktools flag from params.properties in the install folder
			File file=new File(SelnolinUtils.getInstallFolder(), "params.properties");
			reader=new FileReader(file);
			bufferedReader=new BufferedReader(reader);
			Properties props = new Properties();
			// Load the properties file into the Properties object
			props.load(bufferedReader);

			POKTOOLS_ACTIVATED = Boolean.parseBoolean(props.getProperty("poktools").toString());
		} catch (Exception e) {
		} finally {
			// Each close is tried separately and ignores errors, including a null reader when
			// opening the file failed.
			try {
				bufferedReader.close();
			} catch (Exception ignored) {}
			try {
				reader.close();
			} catch (Exception ignored) {}
		}
	}
	
	/**
	 * Returns the first frame whose focus owner is not null, else the first frame, else null when
	 * there are no frames.
	 */
	public static Frame getTopFrame() {
		Frame[] frames=Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].getFocusOwner()!=null){
				return frames[i];
			}
		}
		if (frames.length>0) {
			return frames[0];
		}
		return null;
	}
	
	/**
	 * Restores a minimized main window before bringing it to the front.
	 */
	public void putOnTop() {
		if (SelnolinApplication.getWindow().getExtendedState()==JFrame.ICONIFIED) {
			SelnolinApplication.getWindow().setExtendedState(JFrame.NORMAL);
		}
		SelnolinApplication.getWindow().toFront();
	}

	/**
	 * Edition menu rules: sessions (2) and hands (3) allow select-all only in submodule 1 and
	 * allow search; statistics (4) allow select-all but not search; other tabs allow neither.
	 * Export stays enabled in every case.
	 */
	private void privateCheckEditionMenu(){
		int tab=getCurrentGlobalNavigationNode().getTab();
		int subModule=getCurrentGlobalNavigationNode().getSubModule();
		switch (tab) {
			case 2:
				switch (subModule) {
					case 1:
						selectAllItem.setEnabled(true);
						break;
					default:
						selectAllItem.setEnabled(false);
						break;
				}
				searchItem.setEnabled(true);
				exportItem.setEnabled(true);
				break;
			case 3:
				switch (subModule) {
					case 1:
						selectAllItem.setEnabled(true);
						break;
					default:
						selectAllItem.setEnabled(false);
						break;
				}
				searchItem.setEnabled(true);
				exportItem.setEnabled(true);
				break;
			case 4:
				selectAllItem.setEnabled(true);
				searchItem.setEnabled(false);
				exportItem.setEnabled(true);
				break;
			default:
				selectAllItem.setEnabled(false);
				searchItem.setEnabled(false);
				exportItem.setEnabled(true);
				break;
		}
	}
	
	/**
	 * Central command dispatcher: it raises the window, reads the current tab, module and
	 * submodule, and runs the branch whose string matches the command.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		
		putOnTop();
		
		// Defaults of tab 2, module 1, submodule 1 are used when the current node cannot be read,
		// for example before the first navigation.
		int tab=2;
		int module=1;
		int subModule=1;
		try {
			tab=getCurrentGlobalNavigationNode().getTab();
			module=getCurrentGlobalNavigationNode().getModule();
			subModule=getCurrentGlobalNavigationNode().getSubModule();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("account".equals(ae.getActionCommand())){
			GuiUtils.openAccount();
		}else if ("new_filter".equals(ae.getActionCommand())) {
			getGlobalTab(tab).getModule(module).create();
		}else if ("save_filter_as".equals(ae.getActionCommand())) {
			getGlobalTab(tab).getModule(module).duplicate();
		}else if ("delete".equals(ae.getActionCommand())) {
			getGlobalTab(tab).getModule(module).getSubModule(subModule).delete();
		}else if ("bookmark".equals(ae.getActionCommand())) {
			// The bookmark command just clicks the status bar bookmark button, reusing its popup
			// logic.
			signetButton.doClick();
		}else if ("open".equals(ae.getActionCommand())) {
		}
		//Edition Menu
		else if ("select_all".equals(ae.getActionCommand())) {
			getGlobalTab(tab).getModule(module).getSubModule(subModule).selectAll();
		}else if ("search".equals(ae.getActionCommand())) {
			getGlobalTab(tab).getModule(module).search();
		}else if ("export".equals(ae.getActionCommand())) {
			// Exports the current submodule component as an image through the window's export
			// chooser.
			ExportChooser chooser=SelnolinApplication.getWindow().getExportChooser(SelnolinWindow.getWindow(), ExportChooser.EXPORT_IMAGE);
			JComponent comp=getExportableComponent();
			chooser.reload(comp);
			chooser.showSaveDialog(SelnolinApplication.getWindow());
		}else if ("refresh".equals(ae.getActionCommand())) {
			getGlobalTab(tab).getModule(module).reloadData();
		}
		else if ("repair".equals(ae.getActionCommand())) {
			RepairDialog repairDialog=new RepairDialog();
			repairDialog.setLocationRelativeTo(SelnolinApplication.getWindow());
			repairDialog.setVisible(true);
		}else if ("live.reset".equals(ae.getActionCommand())) {
			SelnolinApplication.getSessionService().resetRunningSesssion();
		}else if ("backups".equals(ae.getActionCommand())  ) {
			SelnolinUtils.error("IMPORT STARTED="+SelnolinApplication.getSessionService().isLoading());
			// Backups are refused while an import is loading; the user is told and shown the
			// import progress dialog instead.
			if (SelnolinApplication.getSessionService().isLoading()) {
				JOptionPane.showMessageDialog(
						this, 
						I18NManager.getMessage("window.menu.backups.backup.import_running"), 
						I18NManager.getMessage("backups.columns.backup").replace("[COMPUTER]", SelnolinUtils.getHostName()), 
						JOptionPane.INFORMATION_MESSAGE
				);
				SelnolinApplication.getWindow().addDialog(getImportGlobalTab().getImportProgressDialog());
				return;
			}
			// Backups are also refused until the cloud service's security flag is set.
			if (!CloudService.SECURIY_UPDATED) {
				JOptionPane.showMessageDialog(
						this, 
						I18NManager.getMessage("window.menu.backups.backup.security_updated"), 
						I18NManager.getMessage("backups.columns.backup"), JOptionPane.INFORMATION_MESSAGE
				);
				return;
			}
			DatabaseManagerConfigDialog dialog=new DatabaseManagerConfigDialog(SelnolinApplication.getWindow());
			dialog.setLocationRelativeTo(SelnolinApplication.getWindow());
			dialog.setVisible(true);
		}else if ("save_config".equals(ae.getActionCommand())   ) {
			ExportConfigurationsDialog exportDialog=new ExportConfigurationsDialog();
			exportDialog.setLocationRelativeTo(SelnolinApplication.getWindow());
			exportDialog.setVisible(true);
		}else if ("load_config".equals(ae.getActionCommand())   ) {
			ImportConfigurationsDialog importDialog=new ImportConfigurationsDialog();
			importDialog.setLocationRelativeTo(SelnolinApplication.getWindow());
			importDialog.loadFile();
		}
		else if ("limits".equals(ae.getActionCommand())){
			SelnolinApplication.getWindow().addDialog(getLimitsConfigDialog());
		}
		else if ("categorisation_sessions".equals(ae.getActionCommand())){
			openSessionCategorisationDialog(SelnolinWindow.getWindow(), SelnolinWindow.getWindow());
		}
		else if ("categorisation_hands".equals(ae.getActionCommand())){
			SelnolinApplication.getWindow().addDialog(getHandsCategorisationDialog());
		}
		else if ("categorisation_players".equals(ae.getActionCommand())){
			SelnolinApplication.getWindow().addDialog(getOpponentsCategorisationDialog(SelnolinWindow.getWindow()));
		}
		else if ("pseudos".equals(ae.getActionCommand())){
			// cancel() is called on the cached dialog before it is shown.
			getPseudosConfigDialog().cancel();
			SelnolinApplication.getWindow().addDialog(getPseudosConfigDialog());
		}
		else if ("import".equals(ae.getActionCommand())){
			// Resets the import tab to module 1 before showing the import frame and reloading the
			// tab.
			SelnolinApplication.getParametersService().updateProperty("globaltab."+importGlobalTab.getTab()+".module", 1);
			getImportFrame().setVisible(true);
			importGlobalTab.reloadData();
		}
		else if ("my_huds".equals(ae.getActionCommand())){
			openHudsConfigDialog(SelnolinWindow.getWindow(), SelnolinWindow.getWindow());
		}
		else if ("my_profiles".equals(ae.getActionCommand())){
			SelnolinApplication.getWindow().addDialog(getProfilesConfigDialog());
			getProfilesConfigDialog().reloadData();
		}
		else if ("news".equals(ae.getActionCommand())){
			// The changelog path depends on the language prefix before "_", with a default for
			// unlisted languages.
			String language=I18NManager.getLanguage().split("_")[0].toLowerCase();
			try {
				String url="https://www.vendor.example";
				if (language.equals("fr")) {
					url+="/fr/manuel-v2/changelog";
				}else if (language.equals("pt")) {
					url+="/pt/x2-guia/atualizacoes";
				}else if (language.equals("it")) {
					url+="/it/guida-x2/changelog";
				}else {
					url+="/x2-guide/changelog";
				}
				GuiUtils.browse(new URI(url));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if ("import_options".equals(ae.getActionCommand())){
			// The import options dialog is rebuilt on each call for the window that contains this
			// panel.
			ImportOptionsDialog dialog=getMainPanel().getImportOptionsDialog(GuiUtils.getWindowAncestor(this));
			dialog.cancel();
			dialog.setLocationRelativeTo(GuiUtils.getWindowAncestor(this));
			dialog.setVisible(true);
		}
		else if ("other_options".equals(ae.getActionCommand())){
			getOtherOptionsDialog().cancel();
			SelnolinApplication.getWindow().addDialog(getOtherOptionsDialog());
		}
		else if ("statistics_colors".equals(ae.getActionCommand())){
			openColorsDialog(SelnolinWindow.getWindow());
		}
		else if ("statistics_display".equals(ae.getActionCommand())){
			openDisplayDialog(SelnolinWindow.getWindow());
		}
		else if ("display_legends".equals(ae.getActionCommand())){
			LegendPanel.updatePanels();
			repaint();
		}
		else if ("display_tooltips".equals(ae.getActionCommand())){
			repaint();
		}
		else if ("display_system".equals(ae.getActionCommand())){
			updateSystemMonitor();
		}
		else if ("about".equals(ae.getActionCommand())){
			SelnolinApplication.getWindow().addDialog(getAboutScreen());
		}
		else if ("seats".equals(ae.getActionCommand())){
		}
		else if (ae.getActionCommand().startsWith("preferred_seats")){
			// Any command starting with "preferred_seats" opens the dialog for manual import with
			// -1 as seat count.
			int nbSeats=-1;
			openPreferredSeatDialog(SelnolinApplication.getWindow(), SelnolinApplication.getWindow(), RoomsVariables.RoomType.MANUAL_IMPORT, nbSeats);
		}
		else if ("importprogress".equals(ae.getActionCommand())){
			getImportGlobalTab().getImportProgressDialog().setVisible(true);
		}
		else if ("faq".equals(ae.getActionCommand())){
			try {
				GuiUtils.browse(new URI(SelnolinApplication.getApplicationService().getServer()+I18NManager.getMessage("urls.faq")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if ("devtool".equals(ae.getActionCommand())){
			openDevTool();
		}
		else if ("help".equals(ae.getActionCommand())){
			try {
				GuiUtils.browse(new URI(SelnolinApplication.getApplicationService().getServer()+I18NManager.getMessage("urls.support")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if ("help_hud".equals(ae.getActionCommand())){
			SelnolinApplication.getRoomsMonitoringService().writeLogs();
		}
		else if ("close".equals(ae.getActionCommand())){
		}
		else if ("alttab".equals(ae.getActionCommand())){
			SelnolinUtils.error("ALT TAB");
		}
		else if ("import_start".equals(ae.getActionCommand())){
			SelnolinUtils.error("import_start");
			// Resets the data repository counter, then asks the session service to start or stop
			// the import.
			SelnolinApplication.getDataRepository().resetCount();	
			SelnolinApplication.getSessionService().startOrStopImport(false, true);
		}
		else if ("manual_import_files".equals(ae.getActionCommand())){
			// Manual import passes 0 for files and 1 for a folder to the import progression panel.
			importGlobalTab.getImportPanel().getSessionsImportProgressionPanel().manualImport(0, SelnolinWindow.getWindow());
		}
		else if ("manual_import_folder".equals(ae.getActionCommand())){
			importGlobalTab.getImportPanel().getSessionsImportProgressionPanel().manualImport(1, SelnolinWindow.getWindow());
		}
		else if ("manual_import_processed".equals(ae.getActionCommand())){
			SelnolinApplication.getSessionService().reimportProcessed(true);
		}
		else if ("exit".equals(ae.getActionCommand())){
			SelnolinApplication.getWindow().exit(false);
		}
	}
	
	/**
	 * Always disposes a previous instance and returns a new dialog owned by the given window.
	 */
	public ImportOptionsDialog getImportOptionsDialog(Window parent){
		if (importOptionsDialog!=null){
			importOptionsDialog.setVisible(false);
			importOptionsDialog.dispose();
			importOptionsDialog=null;
		}
		importOptionsDialog=new ImportOptionsDialog(parent);
		return importOptionsDialog;
	}
	
	/**
	 * Resolves the component to export from the current node's tab, module and submodule.
	 */
	private JComponent getExportableComponent(){
		return getGlobalTab(getCurrentGlobalNavigationNode().getTab()).getModule(getCurrentGlobalNavigationNode().getModule()).getSubModule(getCurrentGlobalNavigationNode().getSubModule());
	}

	/**
	 * Lazily created and then reused; the about screen and the getters below follow the same rule.
	 */
	public OtherOptionsDialog getOtherOptionsDialog() {
		if (otherOptionsDialog==null){
			otherOptionsDialog=new OtherOptionsDialog();
		}
		return otherOptionsDialog;
	}

	public AboutScreen getAboutScreen() {
		if (aboutScreen==null){
			aboutScreen=new AboutScreen();
		}
		return aboutScreen;
	}

	/**
	 * Progress is integer percent of files handled, with 0 when no files are known. For 37 of 250
	 * files: 3700 / 250 = 14, shown as the message followed by "14 %".
	 */
	public void importProgressed(SessionLoadingThread loadingThread){
		int nbFiles=loadingThread.getNbFiles();
		int nbFilesManaged=loadingThread.getNbFilesManaged();
		int progression = 0;
		if (nbFiles>0) {
			progression=(nbFilesManaged*100)/nbFiles;
		}		
		// Until counting is done and no file has been handled, the bar stays at 0 and shows the
		// counting message followed by the file count so far.
		boolean counted=loadingThread.isCounted()||nbFilesManaged>0;
		if (counted){
			importProgressBar.setValue(progression);
			importProgressBar.setString(messageImportProgress+" "+progression+" %");
		}else{
			importProgressBar.setValue(0);
			importProgressBar.setString(FILES_COUNTING+nbFiles);
		}
	}
	
	/**
	 * Replaces any visible preferred seats dialog. For a set room type it builds a filter node
	 * from that site and sets the seat option, then shows the dialog and raises it shortly after.
	 */
	public void openPreferredSeatDialog(Window owner, Component component, RoomsVariables.RoomType roomType, int nbSeats){
		if (preferredSeatsDialog!=null && preferredSeatsDialog.isVisible()){
			preferredSeatsDialog.setVisible(false);
			preferredSeatsDialog.dispose();
		}
		preferredSeatsDialog=new PreferredSeatDialog(owner);
		if (roomType.isSet()){
			Room site=SelnolinApplication.getRoomService().getRoom(roomType);
			// The filter node uses the negated site id together with the site's name and icon.
			FilterNode node=new FilterNode(-site.getId(), 9, 3, site.getName(), "").setIcon(RoomUtils.getIcon(site));
			preferredSeatsDialog.getModule().setFilterNode(node, true);
			SubModule<TableContent> submodule=preferredSeatsDialog.getModule().getSubModule(1);
			submodule.setSelectedOption(0, nbSeats);
			preferredSeatsDialog.getModule().getGlobalNavigationNode().setOptions(submodule.getSelectedOptions());
		}
		// From the menu too, the dialog shows the site of its node, the last one chosen.
		preferredSeatsDialog.getModule().setCurrentFilterNode(preferredSeatsDialog.getModule().getGlobalNavigationNode().getFilterNode());
		SelnolinApplication.getWindow().addDialog(preferredSeatsDialog, component);
		// A short sleep on a separate thread lets the dialog appear before toFront is called.
		new Thread(this.getClass().getName()){
			@Override
			public void run(){					
				GuiUtils.doSleep(10);
				preferredSeatsDialog.toFront();
			}
		}.start();
	}

	public static void replay(ReplayerMonitor monitor){
		getReplayer().reload(monitor);
	}
	
	/**
	 * Synchronized access to the shared replayer, which the closed() hook may replace.
	 */
	public synchronized static Replayer getReplayer() {
		return replayer;
	}
	
	public static MainPanel getMainPanel() {
		return mainPanel;
	}
	
	public StatsGlobalTab getPlayersGlobalModule(){
		return statsGlobalTab;
	}

	public SessionsGlobalTab getSessionsGlobalTab() {
		return sessionsGlobalTab;
	}
	
	public StatsGlobalTab getStatsGlobalTab(){
		return statsGlobalTab;
	}

	public HandsGlobalTab getHandsGlobalModule() {
		return handsGlobalTab;
	}

	public ImportGlobalTab getImportGlobalTab() {
		return importGlobalTab;
	}
	
	/**
	 * Hides the panel unless "display.system" is set, stops and removes any running monitor, then
	 * creates a new one only when the property is true.
	 */
	public void updateSystemMonitor() {
		monitorPanel.setVisible(SelnolinApplication.getParametersService().getPropertyBoolean("display.system", false));
		if (systemMonitor!=null)
			SelnolinApplication.getGuiService().stopSystemMonitor(systemMonitor);
		systemMonitor=null;
		monitorPanel.removeAll();
		if (SelnolinApplication.getParametersService().getPropertyBoolean("display.system")){
			systemMonitor=SelnolinApplication.getGuiService().createSystemMonitor();
			monitorPanel.add(systemMonitor, BorderLayout.CENTER);
		}
	}

	public JHandButton getHudActivateToggleButton() {
		return hudActivateToggleButton;
	}

	public static Icon getStartHudIcon() {
		return startHudIcon;
	}
	
	public static Icon getStopHudIcon() {
		return stopHudIcon;
	}

	public JXStatusBar getNavigationBar() {
		return navigationBar;
	}

	public XHandDropDownButton getNavigationDropDown() {
		return navigationDropDown;
	}

	/**
	 * Time of the last reloadData call.
	 */
	Calendar lastReloadDate=Calendar.getInstance();
	
	/**
	 * Re-applies the current node without history and records when the reload happened.
	 */
	public void reloadData() {
		lastReloadDate=Calendar.getInstance();
		setCurrentGlobalNavigationNode(getCurrentGlobalNavigationNode(), false);
	}

	public JLabel getUserLabel() {
		return userLabel;
	}

	public HashMap<Integer, GlobalTab> getGlobalTabs() {
		return globalTabs;
	}

	public GlobalTab getGlobalTab(int tab) {
		return getGlobalTabs().get(tab);
	}

	/**
	 * Saves the node under the name through the filters service, then refreshes the bookmark
	 * button state.
	 */
	public void insertBookmark(String name, Icon icon, GlobalNavigationNode globalNode) {
		SelnolinApplication.getFiltersService().insertGlobalNavigationNode(name, globalNode);
		checkSignets();
	}

	/**
	 * Deletes the bookmark, refreshes the button state and rebuilds the desktop list.
	 */
	public void deleteGlobalBookmark(GlobalNavigationNode node) {
		SelnolinApplication.getFiltersService().deleteGlobalNavigationNode(node);

		checkSignets();

		reloadSignetsList();
	}

	/**
	 * Updates the stored bookmark's name and refreshes the bookmark button state.
	 */
	public void updateBookmark(int tabIndex, String name, Icon icon, GlobalNavigationNode globalNode) {
		SelnolinApplication.getFiltersService().updateGlobalNavigationNode(name, globalNode);
		JLabel label = new JLabel();
		label.setOpaque(true);
		label.setBackground(toolbarColor);
		checkSignets();
	}

	/**
	 * Walks the component tree recursively: hides separators and styles components whose class
	 * name contains "ButtonFactory", along with their parents, with opaque toolbar and black
	 * backgrounds.
	 */
	public void customizeBookmarkToolbar(JComponent parent) {
		for (Component comp : parent.getComponents()) {
			if (comp instanceof JSeparator) {
				comp.setVisible(false);
			}

			if (comp.getClass().getName().contains("ButtonFactory") && comp instanceof JComponent) {
				((JComponent) comp).setOpaque(true);
				((JComponent) comp).setBackground(toolbarColor);
				((JComponent) comp.getParent()).setOpaque(true);
				((JComponent) comp.getParent()).setBackground(toolbarColor);
				((JComponent) comp).putClientProperty("Synthetica.background", Color.BLACK);
				((JComponent) comp).putClientProperty("Synthetica.background.alpha", 1.0f);
				((JComponent) comp.getParent()).putClientProperty("Synthetica.background", Color.BLACK);
				((JComponent) comp.getParent()).putClientProperty("Synthetica.background.alpha", 1.0f);
			}

			if (comp instanceof JComponent) {
				customizeBookmarkToolbar((JComponent) comp);
			}
		}
	}

	/**
	 * Shows the "modify" icon and text when the current node equals a saved bookmark, and the
	 * "add" state otherwise, also when there are no bookmarks or no history. Exceptions are
	 * logged.
	 */
	private void checkSignets() {
		try {
			List<GlobalNavigationNode> allSignets = SelnolinApplication.getFiltersService().getSignets();
			if (allSignets.size() > 0) {
				if (getGlobalNavigationNodes().size() > 0) {
					// Matching uses the list's indexOf, so it relies on how GlobalNavigationNode
					// defines equals.
					int index = allSignets.indexOf(getCurrentGlobalNavigationNode());
					if (index != -1) {
						signetButton.setIcon(signetIcon);
						signetButton.setToolTipText(I18NManager.getMessage("signets.modify"));
						signetItem.setText(I18NManager.getMessage("signets.modify"));
						signetItem.setIcon(signetIcon);
					} else {
						signetButton.setIcon(noSignetIcon);
						signetButton.setToolTipText(I18NManager.getMessage("signets.add"));
						signetItem.setText(I18NManager.getMessage("signets.add"));
						signetItem.setIcon(noSignetIcon);
					}
				} else {
					signetButton.setIcon(noSignetIcon);
					signetButton.setToolTipText(I18NManager.getMessage("signets.add"));
					signetItem.setText(I18NManager.getMessage("signets.add"));
					signetItem.setIcon(noSignetIcon);
				}
			} else {
				signetButton.setIcon(noSignetIcon);
				signetButton.setToolTipText(I18NManager.getMessage("signets.add"));
				signetItem.setText(I18NManager.getMessage("signets.add"));
				signetItem.setIcon(noSignetIcon);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	public void reinitBookmarks() {
		checkSignets();
	}

	public ImportFrame getImportFrame() {
		return importFrame;
	}

	/**
	 * Gets a fresh HUDs dialog, reloads its data, shows it centered on the owner and raises it
	 * from a short-lived thread.
	 */
	public void openHudsConfigDialog(Window owner, Component component) {
		final HudsConfigDialog dialog = getHudsConfigDialog(owner);
		dialog.reloadData();

		dialog.setVisible(true);
		dialog.setLocationRelativeTo(owner);

		new Thread(getClass().getName()) {
			@Override
			public void run() {
				GuiUtils.doSleep(10L);
				dialog.toFront();
			}
		}.start();
	}

	public HudsConfigDialog getLastHudsConfigDialog() {
		return hudsConfigDialog;
	}

	/**
	 * Any previous instance is hidden and disposed, so every call returns a new dialog owned by
	 * the given window.
	 */
	public HudsConfigDialog getHudsConfigDialog(Window owner) {
		if (hudsConfigDialog != null) {
			hudsConfigDialog.setVisible(false);
			hudsConfigDialog.dispose();
			hudsConfigDialog = null;
		}

		if (hudsConfigDialog == null) {
			hudsConfigDialog = new HudsConfigDialog(owner);
		}

		return hudsConfigDialog;
	}

	public PseudosConfigDialog getPseudosConfigDialog() {
		if (pseudosDialog == null) {
			pseudosDialog = new PseudosConfigDialog();
		}

		return pseudosDialog;
	}

	public HandsCategorisationDialog getHandsCategorisationDialog() {
		if (categorisationHandsDialog == null) {
			categorisationHandsDialog = new HandsCategorisationDialog();
		}

		return categorisationHandsDialog;
	}

	public OpponentsCategorisationDialog getOpponentsCategorisationDialog(Window owner) {
		if (opponentsCategorisationDialog == null) {
			opponentsCategorisationDialog = new OpponentsCategorisationDialog(owner);
		}

		return opponentsCategorisationDialog;
	}

	public LimitsConfigDialog getLimitsConfigDialog() {
		if (limitsConfigDialog == null) {
			limitsConfigDialog = new LimitsConfigDialog();
		}

		return limitsConfigDialog;
	}

	public ProfilesConfigDialog getProfilesConfigDialog() {
		if (profilesConfigDialog == null) {
			profilesConfigDialog = new ProfilesConfigDialog();
		}

		return profilesConfigDialog;
	}

	/**
	 * Disposes the previous dialog only if it is still visible, then always creates a new one and
	 * raises it after a short delay.
	 */
	public void openSessionCategorisationDialog(Window owner, Component component) {
		if (sessionCategorisationDialog != null && sessionCategorisationDialog.isVisible()) {
			sessionCategorisationDialog.setVisible(false);
			sessionCategorisationDialog.dispose();
		}

		sessionCategorisationDialog = new SessionsCategorisationDialog(owner);
		SelnolinApplication.getWindow()
			.addDialog(sessionCategorisationDialog, component);

		new Thread(getClass().getName()) {
			@Override
			public void run() {
				GuiUtils.doSleep(10L);
				sessionCategorisationDialog.toFront();
			}
		}.start();
	}

	public void loggerInfo(String message) {
	}

	/**
	 * One switch for all import entry points: the three desktop buttons, the three manual menu
	 * items and the start menu item.
	 */
	public void changeImportStatus(boolean importEnabled) {
		importStartButton.setEnabled(importEnabled);
		importFolderButton.setEnabled(importEnabled);
		importFilesButton.setEnabled(importEnabled);

		manualImportFolderButton.setEnabled(importEnabled);
		manualImportFilesButton.setEnabled(importEnabled);
		manualImportProcessedButton.setEnabled(importEnabled);

		importMenuItem.setEnabled(importEnabled);
	}

	/**
	 * The colors dialog is reused for the same owner; for a different owner the old one is hidden
	 * and a new one is created.
	 */
	public void openColorsDialog(Window owner) {
		if (colorsDialog != null && colorsDialog.getOwner() != owner) {
			colorsDialog.setVisible(false);
			colorsDialog = null;
		}

		if (colorsDialog == null) {
			colorsDialog = new StatisticsColorsDialog(owner);
		}

		SelnolinApplication.getWindow()
			.addDialog(colorsDialog);
	}

	public void openDisplayDialog(Window owner) {
		if (displayDialog != null && displayDialog.getOwner() != owner) {
			displayDialog.setVisible(false);
			displayDialog = null;
		}

		if (displayDialog == null) {
			displayDialog = new DisplayDialog(owner);
		}

		SelnolinApplication.getWindow()
			.addDialog(displayDialog);
	}

	/**
	 * Created on first use and centered on screen; later calls only show it again.
	 */
	public void openDevTool() {
		if (devToolWindow == null) {
			devToolWindow = new DevToolWindow();

			devToolWindow.setVisible(true);
			devToolWindow.setLocationRelativeTo(null);
		} else {
			devToolWindow.setVisible(true);
		}
	}

	/**
	 * Persists the money id, sets it as global, and updates the money button text and selected
	 * icon (id - 1 index).
	 */
	public void updateMoney(PokerVariables.Money money) {
		SelnolinApplication.getParametersService()
			.updateProperty("global.money", money.getId());
		SelnolinApplication.getParametersService()
			.setGlobalMoney(money);

		moneyDropDown.setText(I18NManager.getMessage("tabs.mypoker.filters.game.money." + money));
		moneyDropDown.setIcon(iconsMoneySelected[money.getId() - 1]);
	}

	/**
	 * Two tasks share one timer thread, both starting at once and repeating every 500 ms. The
	 * first refreshes list data of the stored tab's module, the second refreshes the import tab
	 * (5) only while its module 3 is selected.
	 */
	public void checkFiltersPanel() {
		Timer windowTimer = new Timer("updateListDatas");
		windowTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				int tab = SelnolinApplication.getParametersService()
					.getPropertyInt("globaltab", 2);
				int module = SelnolinApplication.getParametersService()
					.getPropertyInt("globaltab." + tab + ".module", 1);
				getGlobalTab(tab).getModule(module)
					.updateListDatas();
			}
		}, 0L, 500L);

		windowTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				int tab = 5;
				int module = SelnolinApplication.getParametersService()
					.getPropertyInt("globaltab." + tab + ".module", 1);
				if (module == 3) {
					getGlobalTab(tab).getModule(module)
						.updateListDatas();
				}
			}
		}, 0L, 500L);
	}

	/**
	 * Sets the HUD service's monitoring state at once, then a thread disables the button for a
	 * 6-step countdown before showing the opposite action.
	 */
	public void startStopHUD(final boolean monitoring) {
		SelnolinApplication.getHudDisplayService()
			.setMonitoring(monitoring);

		// Shows a countdown on the toggle button before switching its state
		Thread t = new Thread("mainPanel3") {
			@Override
			public void run() {
				// When starting, the replayer gets focus if it is visible and always on top, and
				// its HUD is reloaded after the countdown.
				if (monitoring) {
					getHudActivateToggleButton().setEnabled(false);
					getHudActivateToggleButton().putClientProperty("Synthetica.background", ColorsVariables.darkGreyColor);

					if (getReplayer().isVisible() && getReplayer().isAlwaysOnTop()) {
						getReplayer().requestFocus();
						getReplayer().requestFocusInWindow();
					}

					// Counts 5 down to 0 with one-second sleeps, which is six steps and about six
					// seconds before the button is enabled again.
					for (int k = 5; k >= 0; k--) {
						getHudActivateToggleButton().setText(k + "s...");
						try {
							sleep(1000L);
						} catch (Exception e) {
						}
					}
					getHudActivateToggleButton().setText(I18NManager.getMessage("myhud.toolbar.hud_desactivate"));
					getHudActivateToggleButton().setIcon(IconsVariables.stopHudIcon);
					getHudActivateToggleButton().putClientProperty("Synthetica.background", ColorsVariables.darkGreyColor);
					getHudActivateToggleButton().putClientProperty("Synthetica.background.alpha", 1.0f);
					getHudActivateToggleButton().setEnabled(true);

					if (getReplayer().isVisible()) {
						getReplayer().reloadHUD();
					}
				} else {
					// When stopping, the same countdown runs, and the button returns to "activate"
					// with the red background.
					getHudActivateToggleButton().setEnabled(false);
					getHudActivateToggleButton().putClientProperty("Synthetica.background", ColorsVariables.darkGreyColor);
					for (int k = 5; k >= 0; k--) {
						getHudActivateToggleButton().setText(k + "s...");
						try {
							sleep(1000L);
						} catch (Exception e) {
						}
					}
					getHudActivateToggleButton().setText(I18NManager.getMessage("myhud.toolbar.hud_activate"));
					getHudActivateToggleButton().setIcon(IconsVariables.startHudIcon);
					getHudActivateToggleButton().putClientProperty("Synthetica.background", ColorsVariables.redColor);
					getHudActivateToggleButton().putClientProperty("Synthetica.background.alpha", 1.0f);
					getHudActivateToggleButton().setEnabled(true);
				}
			}
		};
		t.start();
	}

}
