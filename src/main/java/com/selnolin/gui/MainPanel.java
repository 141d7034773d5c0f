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

/**
 * Main content panel of the window. It switches between a desktop card and a data card, and
 * publishes itself through a static reference as soon as construction starts.
 */
public class MainPanel extends JPanel implements ActionListener, ApplicationVariables, MysqlVariables, GlobalVariables,
		PoktoolsVariables {

	/* PANEL */
	JHandToggleButton desktopToggle = new JHandToggleButton(I18NManager.getMessage("globaltab.toggles.desktop").toUpperCase());
	JHandToggleButton dataToggle = new JHandToggleButton(I18NManager.getMessage("globaltab.toggles.data").toUpperCase());

	private List<GlobalNavigationNode> globalNavigationNodes = new ArrayList<GlobalNavigationNode>();

	private final CardLayout globalCardLayout = new CardLayout();
	private final JPanel globalCenterPanel = new JPanel(globalCardLayout);
	private final JPanel centerPanel = new JPanel(new BorderLayout(2, 0));
	private final JPanel desktopPanel = new SelnolinBackgroundPanel(new BorderLayout(0, 0));
	private final JPanel signetsListPanel = new JPanel(new VerticalLayout(0));
	private final XScrollPane scrollSignetsList = new XScrollPane(signetsListPanel);

	private static boolean POKTOOLS_ACTIVATED;
	private PoktoolsWindow poktoolsWindow = null;

	private final JHandApplyButton switchVersionButton = new JHandApplyButton(I18NManager.getMessage("switch.button"));

	private static String messageImportProgress;

	/* SINGLETON */
	private static MainPanel mainPanel;

	/* DESKTOP values */
	public static int openFrameCount = 0;
	/**
	 * Offsets for cascading internal frames, in pixels.
	 */
	public static final int xOffset = 30, yOffset = 30;

	/* STATUS */
	JXStatusBar navigationBar = new JXStatusBar() {
		// Paints a vertical gradient, darker at the top and toolbarColor at the bottom, in place
		// of the default background.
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

	private final XHandDropDownButton signetButton = SelnolinApplication.getGuiService().createHandDropDownButton(noSignetIcon);

	private final XHandDropDownButton navigationDropDown = SelnolinApplication.getGuiService().createHandDropDownButton().setAlignment(SwingConstants.LEFT);

	/* MONITORS */
	private final JProgressBar importProgressBar = new JProgressBar(JProgressBar.HORIZONTAL);

	private final JPanel monitorPanel = new JPanel(new BorderLayout(0, 0));
	private JComponent systemMonitor;

	private final JLabel userLabel = new JLabel();


	/* WINDOW MENU */
	private final JMenu editionMenu = new XMenu(I18NManager.getMessage("window.menu.edition"));
	private final JMenuItem signetItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.signet"), signetIcon);
	private final JMenuItem selectAllItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.select_all"), selectAllIcon);
	private final JMenuItem searchItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.search"), searchIcon);
	private final JMenuItem exportItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.export"), exportImageIcon);
	private final JMenuItem refreshItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.refresh"), refreshIcon);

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

	private final HashMap<Integer, GlobalTab> globalTabs = new HashMap<Integer, GlobalTab>();

	ImportFrame importFrame = new ImportFrame();
	private ImportGlobalTab importGlobalTab;
	ImportOptionsDialog importOptionsDialog = null;

	/* HUD */
	HudsConfigDialog hudsConfigDialog = null;
	final JHandButton hudActivateToggleButton = new JHandButton();
	ProfilesConfigDialog profilesConfigDialog = null;

	/* ABOUT FRAME */
	private AboutScreen aboutScreen = null;

	/* DEV TOOL*/
	private DevToolWindow devToolWindow = null;

	/* REPLAYER */
	private static Replayer replayer;

	protected final Dimension elementsDimension = new Dimension(153, 30);

	/**
	 * The HTML wrapper centres the label and lets it wrap under the icon.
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
	 * The HTML wrapper is stripped because the same message is shown as plain menu text.
	 */
	private final JMenuItem importMenuItem = new XMenuItem(I18NManager.getMessage("imports.start").replace("<html><center>", "").replace("</center></html>", ""));
	private final JMenuItem manualImportFolderButton = new XMenuItem(I18NManager.getMessage("imports.manual.folder") + "...");
	private final JMenuItem manualImportFilesButton = new XMenuItem(I18NManager.getMessage("imports.manual.files") + "...");
	private final JMenuItem manualImportProcessedButton = new XMenuItem(I18NManager.getMessage("imports.manual.processed") + "...");

	private final LiveWindow liveWindow;
	private final JHandButton liveButton = new JHandButton(I18NManager.getMessage("LIVE"), XImageIcon.getIcon("/com/selnolin/gui/images/live/live-32x32.png"));

	/* FINAL VARIABLE */
	public final static boolean withDesktop = true;

	public final static Dimension menuDimension;

	public MainPanel() {
		super(new BorderLayout(0, 0));
		// The static reference is set before any child is built, so code that reaches MainPanel
		// statically during construction sees a half-built panel.
		MainPanel.mainPanel = this;
		this.setBorder(new EmptyBorder(0, 0, 0, 0));
		setOpaque(true);
		setBackground(darkGreyColor.darker());

		// Stored tab ids 5, 6, 7 and 1 are rewritten to 2, since && binds tighter than ||. Every
		// other stored value, including negatives, is kept as it is.
		if (SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2) > 4 && SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2) < 8 || SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2) == 1) {
			SelnolinApplication.getParametersService().updateProperty("globaltab", 2);
		}

		/* Set menu & toolbar */
		createMenuBar();
		createMainToolbar();

		createDesktopPanel();
		createCenterPanel();
		globalCenterPanel.setBorder(new MatteBorder(2, 0, 0, 0, orangeColor));

		JPanel globalDesktopPanel = new JPanel(new BorderLayout(2, 0));
		globalDesktopPanel.setBackground(Color.BLACK);
		globalDesktopPanel.add(desktopPanel, BorderLayout.CENTER);
		JPanel globalSignetsPanel = new JPanel(new BorderLayout(0, 0));
		globalDesktopPanel.add(globalSignetsPanel, BorderLayout.WEST);
		final JPanel signetsPanel = new JPanel(new BorderLayout(0, 2));
		signetsPanel.setPreferredSize(new Dimension(menuDimension.width, 200));

		final JPanel hiddenSignetsPanel = new JPanel(new BorderLayout(0, 0));
		hiddenSignetsPanel.setBackground(Color.BLACK);
		hiddenSignetsPanel.setCursor(handCursor);
		JLabel hiddenSignetsLabel = new JLabel(I18NManager.getMessage("signets.list"), signetsListIcon, SwingConstants.CENTER);
		hiddenSignetsLabel.setUI(new VerticalLabelUI(false));
		hiddenSignetsLabel.setOpaque(true);
		hiddenSignetsLabel.setBackground(Color.BLACK);
		hiddenSignetsLabel.setCursor(handCursor);
		hiddenSignetsLabel.setToolTipText(I18NManager.getMessage("general.buttons.show_signets"));
		// One listener is shared by the vertical label and the open icon, so a click on either
		// reopens the signets panel and saves the choice.
		MouseListener openListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				SelnolinApplication.getParametersService().updateProperty("show_signets", true);
				signetsPanel.setVisible(true);
				hiddenSignetsPanel.setVisible(false);
				// Layout and repaint are queued after the visibility changes, so they run once
				// both panels have switched.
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

		// Defaults to shown. Exactly one of signetsPanel and hiddenSignetsPanel is visible at any
		// time.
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

		// Right-to-left orientation puts the vertical scroll bar on the left edge. Horizontal
		// scrolling is never offered, so long names are clipped.
		scrollSignetsList.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		scrollSignetsList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		signetsPanel.add(scrollSignetsList, BorderLayout.CENTER);
		signetsListPanel.setOpaque(false);

		// These card names must match the strings passed to globalCardLayout.show.
		globalCenterPanel.add(globalDesktopPanel, "DESKTOP");
		globalCenterPanel.add(centerPanel, "DATA");

		this.add(globalCenterPanel, BorderLayout.CENTER);

		// A value from the params properties takes precedence. Without one, the stored property is
		// used, with a default of 1.
		int softwareTab = SelnolinApplication.getParametersService().getParamsPropertiesInt("software_tab", SelnolinApplication.getParametersService().getPropertyInt("software_tab", 1));

		// Only 1 selects the desktop card. Any other value, including unknown ones, opens the data
		// card.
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
		// One listener serves both toggles. When the desktop toggle is selected, its branch wins.
		// When neither is selected, nothing changes.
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

		// java.util.Timer runs this task on its own thread, not on the Swing event thread. The
		// first run comes after 10 s, then once per second.
		Timer timer = new Timer("MainPanel");
		timer.schedule(new TimerTask() {
			// Total hand count seen on the previous tick. Reloads happen only when this total
			// changes.
			int lastNbHands = 0;
			public void run()  {
				int nbHands = 0;
				// Sums hands over all active HUDs. With no active HUD the total stays 0, so no
				// reload happens.
				for(HUD hud: HUD.getActiveHUDs()){
					nbHands += hud.getSession().getHands().size();
				}

				// The main view reloads only while monitoring, while the current filter is on the
				// current session, and while the window is not minimised.
				if(SelnolinApplication.getParametersService().hasToReloadWhenRunningSession()
						&& SelnolinApplication.getHudDisplayService().isMonitoring()
						&& getCurrentGlobalNavigationNode().getFilterNode().isCurrentSession()
						&& SelnolinApplication.getWindow().getExtendedState() != JFrame.ICONIFIED
						&& nbHands != lastNbHands
						){
					reloadData();
				}

				// liveWindow is assigned only below this task. The task reads it when it runs, and
				// the 10 s first delay leaves time for that assignment.
				if(SelnolinApplication.getHudDisplayService().isMonitoring() && liveWindow.isVisible() && liveWindow.getExtendedState() != JFrame.ICONIFIED && nbHands != lastNbHands){
					liveWindow.reloadData();
				}

				// Updated on every tick, even when no reload happened, so a change triggers at
				// most one reload.
				lastNbHands = nbHands;
			}
		}, 10*1000, 1000);
		// Created on every start. It is added to the window only when the params flag is set.
		liveWindow = new LiveWindow();
		if(SelnolinApplication.getParametersService().getParamsPropertiesBoolean("live_window.open", false) ){
			liveWindow.setCurrentSessionType(SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type"));
			SelnolinApplication.getWindow().addFrame(liveWindow);
		}

		// Waits 1 s before choosing the initial navigation node. Interruption of the sleep is
		// ignored.
		new Thread("mainPanel1") {
			public void run() {
				try {
					sleep(1000);
				} catch (Exception e) {
				}

				try {
					int tabId = SelnolinApplication.getParametersService().getPropertyInt("globaltab", 2);
					// Negative stored ids fall back to tab 2.
					if (tabId < 0) {
						tabId = 2;
					}
					// Any failure in this chain, such as an unknown tab id or a tab with no
					// selected module, triggers a second attempt with tab 2.
					GlobalNavigationNode globalNode = getGlobalTab(tabId).getSelectedModule().getGlobalNavigationNode();
					setCurrentGlobalNavigationNode(globalNode, false);

				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);

					try {
						GlobalNavigationNode globalNode = getGlobalTab(2).getSelectedModule().getGlobalNavigationNode();
						setCurrentGlobalNavigationNode(globalNode, false);
					}catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				// Runs whether either attempt succeeded or both failed.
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
	 * Rebuilds the signets list from scratch, with a header label before the first module 1 node
	 * and the first module 2 node. Example: nodes in module order 1, 1, 2 give header, node, node,
	 * header, node. If the modules are interleaved, each header still appears only once, before
	 * the first node of its module.
	 */
	public void reloadSignetsList() {
		SelnolinUtils.debug("reloadSignetsList()");
		
		signetsListPanel.removeAll();
		// This local list hides the field of the same name. The field is not changed here.
		List<GlobalNavigationNode> globalNavigationNodes = SelnolinApplication.getFiltersService().getSignets();
		
		boolean mttFound = false;
		boolean cashgameFound = false;

		for (GlobalNavigationNode globalNode : globalNavigationNodes) {
			SelnolinUtils.error("adding signet " + globalNode.getName());

			// Each flag makes sure its header is added at most once. A node of any other module
			// gets no header.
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

			JMenuItem item = getNodeItem(globalNode);
			// Only the icon of the menu item built for the node is reused for the label.
			JLabel label = createSignetMenuItem(globalNode.getName(), item.getIcon(), globalNode);
			signetsListPanel.add(label);
		}
		// Scrolls the rebuilt list back to its top.
		scrollSignetsList.getViewport().scrollRectToVisible(new Rectangle(0, 0, 20, 20));
	}

}
