package com.selnolin.gui;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XScrollPane;
import com.selnolin.gui.component.common.XToggleButton;
import com.selnolin.gui.component.common.SelnolinBackgroundPanel;
import com.selnolin.gui.live.LiveWindow;
import com.selnolin.gui.navigation.GlobalTab;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.poktools.PoktoolsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.VerticalLayout;

/**
 * Main panel whose desktop is a board of shortcut buttons. Most shortcuts send a command string to
 * this panel's own actionPerformed, so the same actions are reachable from both menus and buttons.
 */
public class MainPanel extends JPanel implements ActionListener, ApplicationVariables, MysqlVariables, GlobalVariables, PoktoolsVariables {

	/**
	 * The import buttons are fields because their listeners reach them through MainPanel.this. The
	 * html wrapper centres the label when it wraps onto several lines.
	 */
	private final XToggleButton importStartButton = new XToggleButton(
			"<html><center>" + I18NManager.getMessage("imports.start") + "...</center></html>",
			XImageIcon.getIcon("/com/selnolin/gui/images/import/import-start-32x32.png"),
			XImageIcon.getIcon("/com/selnolin/gui/images/import/import-start-selected-32x32.png"), false);

	private final XToggleButton importFolderButton = new XToggleButton(
			"<html><center>" + I18NManager.getMessage("imports.manual.folder") + "...</center></html>",
			XImageIcon.getIcon("/com/selnolin/gui/images/import/import-folder-32x32.png"),
			XImageIcon.getIcon("/com/selnolin/gui/images/import/import-folder-selected-32x32.png"), false);

	private final XToggleButton importFilesButton = new XToggleButton(
			"<html><center>" + I18NManager.getMessage("imports.manual.files") + "...</center></html>",
			XImageIcon.getIcon("/com/selnolin/gui/images/import/import-files-32x32.png"),
			XImageIcon.getIcon("/com/selnolin/gui/images/import/import-files-selected-32x32.png"), false);


	private final LiveWindow liveWindow;

	JHandToggleButton dataToggle = new JHandToggleButton(I18NManager.getMessage("globaltab.toggles.data").toUpperCase());
	
	private final XMenu profileListMenu = new XMenu(I18NManager.getMessage("window.menu.config.profile.edit"));
	
	private final XMenu importMenu = new XMenu(I18NManager.getMessage("window.menu.config.import"));
	private final XMenu sitesListMenu = new XMenu(I18NManager.getMessage("imports.sites"));
	
	private final XMenu optionsMenu = new XMenu(I18NManager.getMessage("window.menu.config.options"));
	
	/**
	 * Declared before globalCenterPanel because field initialisers run in textual order, and the
	 * panel is built with this layout.
	 */
	private final CardLayout globalCardLayout = new CardLayout();
	private final JPanel globalCenterPanel = new JPanel(globalCardLayout);
	
	private final JPanel centerPanel = new JPanel(new BorderLayout(2, 0));
	
	private final JPanel desktopPanel = new SelnolinBackgroundPanel(new BorderLayout(0, 0));

	/**
	 * The signet menu items take their labels from I18NManager once, when the field is
	 * initialised.
	 */
	private final XMenuItem openSignetMenuItem = new XMenuItem(I18NManager.getMessage("general.buttons.open"));

	private final XMenuItem renameSignetMenuItem = new XMenuItem(I18NManager.getMessage("general.buttons.rename"), MainPanel.editIcon);
	private final XMenuItem deleteSignetMenuItem = new XMenuItem(I18NManager.getMessage("general.buttons.delete"), MainPanel.deleteIcon);
	private final JPanel signetsListPanel = new JPanel(new VerticalLayout(0));
	/**
	 * The scroll pane wraps signetsListPanel, which must be declared above it so it is already set
	 * when this initialiser runs.
	 */
	private final XScrollPane scrollSignetsList = new XScrollPane(this.signetsListPanel);

	/**
	 * Lays out the desktop: HUD and import groups on the west, options and others on the east, and
	 * one row of session-type shortcuts above and below the central image.
	 */
	private void createDesktopPanel() {

		this.desktopPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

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
		// Each toggle is cleared as soon as it is pressed, so it acts as a one-shot button and
		// never stays highlighted. The event's source is the anonymous listener, not the button,
		// so only the command string identifies the action.
		myHudsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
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
		
		// The button is final so the listener below can rebuild its popup.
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
				// Without removeAll, every press would append another three items to the popup.
				categorizeButton.getPopupMenu().removeAll();
				XMenuItem menuItem = null;

				menuItem = new XMenuItem(I18NManager.getMessage("window.menu.config.categorisation.sessions") + "...");
				// All three items share MainPanel as listener, so each is told apart only by its
				// action command.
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
				// The browser is opened after the current event has been handled, not inside the
				// button's own callback.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						
						// Only the language part of the locale is used. For example, "pt_BR"
						// becomes "pt". Any language other than fr, pt or it goes to the English
						// forum.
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
					// The guide URL is the server address followed by a localised path. Any
					// failure here is swallowed without a trace.
					GuiUtils.browse(new URI(SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("guide.0.url")));
				} catch (Exception e2) {}
			}
		});
		
		othersPanel.add(guideButton);

		JPanel mttPanel = new JPanel(new HorizontalLayout(5));
		// The value is final so the anonymous listeners can capture it. It selects both the
		// border's message key suffix and the value written to the session-type properties by this
		// row's shortcuts.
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
				// The session type is set before the frame is added, so the live window opens with
				// this row's type.
				MainPanel.this.liveWindow.setCurrentSessionType(sessionType);
				SelnolinApplication.getWindow().addFrame(MainPanel.this.liveWindow);
			}
		});
		// Swaps to the highlighted icon while the pointer is over the button and back to the
		// normal one when it leaves.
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
			// A fresh copy is built from the global tab's toggle for each row, so this row's
			// listener and selection state stay separate from the original.
			final XToggleButton finalToggle = new XToggleButton(toggle);
			finalToggle.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The global session type and every tab's module are set to this row's type
					// before navigating.
					SelnolinApplication.getParametersService().updateProperty("globaltab.session_type", sessionType);
					for(GlobalTab globalTab : getGlobalTabs().values())
						SelnolinApplication.getParametersService().updateProperty("globaltab." + globalTab.getTab() + ".module", sessionType);
					// CardLayout.show does nothing if no card is registered under "DATA".
					MainPanel.this.globalCardLayout.show(MainPanel.this.globalCenterPanel, "DATA");
					// The copy is cleared and the main data toggle is selected instead, so the
					// selection shows on the real navigation bar.
					finalToggle.setSelected(false);
					MainPanel.this.dataToggle.setSelected(true);
					// tab is a fresh variable on each pass of the enhanced for loop, so each
					// listener keeps its own tab index.
					getMainPanel().setCurrentGlobalNavigationNode(getGlobalTab(tab).getSelectedModule().getGlobalNavigationNode(), true);
				}
			});
			mttPanel.add(finalToggle);
			
		}
		mttPanel.add(GuiUtils.createCenteredBorderLayoutPanel(liveButton));

		JPanel cashgamePanel = new JPanel(new HorizontalLayout(5));
		// Same as the row above, with its own final copy of the session type so each row's
		// listeners capture their own value.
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
		
		// Second row of tab shortcuts. It is identical to the first except that it writes
		// sessionType1.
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
		
		// This local panel shadows the globalCenterPanel field. The listeners above name the field
		// through MainPanel.this, so they keep pointing at the card panel, not this one.
		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setOpaque(false);
		this.desktopPanel.add(globalCenterPanel, BorderLayout.CENTER);

		// The first session-type row goes at the top and the second at the bottom, with the image
		// filling the centre.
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
		
		// createCenteredPanel wraps each side column, keeping it at its preferred size instead of
		// letting BorderLayout stretch it.
		this.desktopPanel.add(GuiUtils.createCenteredPanel(westPanel), BorderLayout.WEST);
		
		JPanel eastPanel = new JPanel(new VerticalLayout(5));
		eastPanel.setOpaque(false);
		eastPanel.add(optionsPanel);
		eastPanel.add(othersPanel);
		
		this.desktopPanel.add(GuiUtils.createCenteredPanel(eastPanel), BorderLayout.EAST);

	}
	
}
