package com.selnolin.gui;
import com.selnolin.gui.component.common.ButtonWrapperPanel;
import com.selnolin.gui.component.common.JHandActionButton;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.imports.RoomGlobalDialog;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.poktools.PoktoolsVariables;
import com.selnolin.x3.poktools.PoktoolsWindow;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.URI;
import java.util.List;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.jdesktop.swingx.HorizontalLayout;

/**
 * Main window panel. It builds the menus and the top toolbar, and handles most menu items itself:
 * each item gets an action command string and this panel as listener, and actionPerformed
 * dispatches on that string.
 */
@SuppressWarnings("serial")
public class MainPanel extends JPanel implements ActionListener, ApplicationVariables, MysqlVariables, GlobalVariables, PoktoolsVariables {

	/**
	 * Static, so the flag is shared by every MainPanel instance.
	 */
	private static boolean POKTOOLS_ACTIVATED = false;
	private PoktoolsWindow poktoolsWindow = null;

	private final JHandApplyButton switchVersionButton = new JHandApplyButton(I18NManager.getMessage("switch.button"));
	private final XHandDropDownButton navigationDropDown = SelnolinApplication.getGuiService().createHandDropDownButton().setAlignment(SwingConstants.LEFT);

	private final JProgressBar importProgressBar = new JProgressBar(SwingConstants.HORIZONTAL);
	private final JPanel monitorPanel = new JPanel(new BorderLayout(0, 0));

	private final JToolBar menuBar = new JToolBar();
	private final JMenu editionMenu = new XMenu(I18NManager.getMessage("window.menu.edition"));
	private final JMenuItem signetItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.signet"), signetIcon);
	private final JMenuItem selectAllItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.select_all"), selectAllIcon);
	private final JMenuItem searchItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.search"), searchIcon);
	private final JMenuItem exportItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.export"), exportImageIcon);
	private final JMenuItem refreshItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.refresh"), refreshIcon);
	JHandToggleButton desktopToggle = new JHandToggleButton(I18NManager.getMessage("globaltab.toggles.desktop").toUpperCase());
	JHandToggleButton dataToggle = new JHandToggleButton(I18NManager.getMessage("globaltab.toggles.data").toUpperCase());
	JHandButton titanToggle = new JHandButton("TITAN", XImageIcon.getIcon("/com/selnolin/gui/images/poktools/poktools-24x24.png"));
	JHandButton opencardsButton = new JHandActionButton("Opencards", opencardsIcon);
	private final XMenu hudMenu = new XMenu(I18NManager.getMessage("window.menu.config.hud"));
	private final XMenu hudListMenu = new XMenu(I18NManager.getMessage("window.menu.config.hud.edit"));
	private final XMenu profileListMenu = new XMenu(I18NManager.getMessage("window.menu.config.profile.edit"));
	private final XMenu importMenu = new XMenu(I18NManager.getMessage("window.menu.config.import"));
	/**
	 * The HTML wrapper is stripped so the message shows as plain menu text.
	 */
	private final JMenuItem importMenuItem = new XMenuItem(I18NManager.getMessage("imports.start").replace("<html><center>", "").replace("</center></html>", ""));
	private final XMenu sitesListMenu = new XMenu(I18NManager.getMessage("imports.sites"));
	private final JMenuItem manualImportFolderButton = new XMenuItem(I18NManager.getMessage("imports.manual.folder") + "...");
	private final JMenuItem manualImportFilesButton = new XMenuItem(I18NManager.getMessage("imports.manual.files") + "...");
	private final JMenuItem manualImportProcessedButton = new XMenuItem(I18NManager.getMessage("imports.manual.processed") + "...");
	private final XMenu optionsMenu = new XMenu(I18NManager.getMessage("window.menu.config.options"));

	private final CardLayout globalCardLayout = new CardLayout();
	private final JPanel globalCenterPanel = new JPanel(globalCardLayout);

	/**
	 * Builds the toolbar placed at NORTH: the menu bar, the HUD start/stop button, the optional
	 * version switch, the import progress bar, the system monitor and the view toggles. Menu
	 * contents that change are rebuilt each time their menu opens.
	 */
	private void createMenuBar() {
		
		add(menuBar, BorderLayout.NORTH);
		menuBar.setFloatable(false);
		JMenuBar _menuBar = new JMenuBar();

		JMenu startMenu = new XMenu(I18NManager.getMessage("window.menu.start"));
		final JMenu signetsMenu = new XMenu(I18NManager.getMessage("window.menu.selnolin.bookmarks"));
		startMenu.add(signetsMenu);
		signetsMenu.setIcon(signetIcon);
		signetsMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent event) {
				// The bookmark list is rebuilt each time the menu opens, so it reflects the
				// current signets. Clearing first keeps entries from piling up across openings.
				signetsMenu.removeAll();
				final List<GlobalNavigationNode> signets = SelnolinApplication.getFiltersService().getSignets();
				for (final GlobalNavigationNode bookmark : signets) {
					JMenuItem item = getNodeItem(bookmark);
					// The text set by getNodeItem is replaced with the bookmark's own name.
					item.setText(bookmark.getName());
					item.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent event) {
							setCurrentGlobalNavigationNode(bookmark, true);
						}
					});
					signetsMenu.add(item);
				}
				// With no bookmarks, a plain label stands in for the list. Being a JLabel, it
				// cannot be clicked.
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

		// The account name replaces the [PSEUDO] placeholder in the label.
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
		// Alt+Q exits, alongside the Q mnemonic.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.ALT_MASK));
		menuItem.setActionCommand("exit");
		menuItem.addActionListener(this);
		startMenu.add(menuItem);

		startMenu.addMenuListener(new StartMenuListener(this, loginMenuItem, backupsMenuItem));

		editionMenu.setActionCommand("edition");
		menuItem.addActionListener(this);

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
		// F5 needs no modifier.
		refreshItem.setAccelerator(KeyStroke.getKeyStroke("F5"));
		editionMenu.add(refreshItem);

		menuItem = new XMenuItem(I18NManager.getMessage("huds.config.huds") + "...");
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Routed through this panel's own command handler. The event source here is the
				// anonymous listener, not the panel.
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "my_huds"));
			}
		});
		hudMenu.add(menuItem);

		hudListMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent event) {
				// Rebuilt on every opening from the HUD list held in memory, so newly created or
				// removed HUDs show without restarting.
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
				// Rebuilt on every opening from the profiles held in memory. The map values are
				// copied into a list before the items are made.
				profileListMenu.removeAll();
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

		// Besides stripping the HTML wrapper, line breaks become spaces so the label stays on one
		// menu line.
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

		sitesListMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent event) {
				// Rebuilt on every opening, in the order returned by getSitesInOrder. Each item
				// opens a new dialog for that site.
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
		for (final String language : I18NManager.availableLanguages) {
			// The language in use is skipped, so this menu lists only the languages one can switch
			// to.
			if (!language.equals(I18NManager.getLanguage())) {
				final XMenuItem languageItem = new XMenuItem(I18NManager.getMessage("login_dialog.language." + language));
				languageMenu.add(languageItem);
				languageItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						int answer = JOptionPane.showConfirmDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("language.switch.message").replace("[LANGUAGE]", languageItem.getText()), I18NManager.getMessage("language.switch.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						// On confirmation, only the language code is written to lang.txt in the
						// install folder, replacing any earlier content. restartSoftware is set
						// before exit(true) so the exit sees it. A failed write is only logged,
						// and the language reset and restart still go ahead.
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
						// This runs whether or not the switch was confirmed.
						MainPanel.this.doLayout();
					}
				});
			}
		}

		JMenu helpMenu = new XMenu(I18NManager.getMessage("window.menu.help"));
		JMenu guideMenu = new XMenu(I18NManager.getMessage("help.guide"));
		guideMenu.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/buttons/help-16x16.png"));
		helpMenu.add(guideMenu);
		// Guide entries 1 to 7 each need a "guide.N" label key and a "guide.N.url" key. The URL is
		// appended to the server address; for example, entry 3 opens getServer() followed by the
		// text of "guide.3.url". The loop variable is copied to a final local so the listener can
		// capture it. URI or browser errors are only printed.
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
		// Same key pattern as the guide, with "forum.N" and "forum.N.url" for N from 1 to 12.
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
		// Guide entry 8 goes under the "?" menu rather than the guide submenu. The guide loop
		// stops at 7, so it is not listed twice.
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

		// The Swing menu bar sits inside the toolbar. The order of the adds below sets the
		// left-to-right order of the menus.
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
		// The button's first label, icon and colour come from hud_autostart. When autostart is on,
		// it offers deactivation with the stop icon. Otherwise it offers activation with the start
		// icon on red.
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
				// The click asks for the opposite of the stored hud_autostart flag, so that
				// property has to mirror whether the HUD is currently running. If it drifts, the
				// click requests the state the HUD is already in.
				boolean monitoring = !SelnolinApplication.getParametersService().getPropertyBoolean("hud_autostart");
				startStopHUD(monitoring);
			}
		});
		_menuBar.add(getHudActivateToggleButton());

		// Old version display
		try {
			// The switch button is added only when an older version is stored and no migration has
			// just happened. Any error during the check is logged and the button is left out.
			if (SelnolinApplication.getStorageRepository().hasOldVersion() && SelnolinApplication.getSessionService().hasJustMigrated() == false) {
				switchVersionButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						int answer = JOptionPane.showConfirmDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("switch.message"), I18NManager.getMessage("switch.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						if (answer == JOptionPane.YES_OPTION) {
							// version.txt is overwritten with "1" before the restart. Any failure
							// here is swallowed without logging, so the dialog just closes and
							// nothing restarts.
							try {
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
		// The glue takes the spare width, pushing the progress bar, monitor panel and toggles
		// added after it to the right edge.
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
		importProgressBar.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// A click on the bar goes through actionPerformed as "importprogress", with this
				// panel as source.
				MainPanel.this.actionPerformed(new ActionEvent(MainPanel.this, 0, "importprogress"));
			}
		});
		menuBar.add(GuiUtils.createRightAlignedPanel(importProgressBar));

		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		rightPanel.setOpaque(false);

		// The system monitor stays hidden unless display.system is true. A missing property counts
		// as false.
		monitorPanel.setVisible(SelnolinApplication.getParametersService().getPropertyBoolean("display.system", false));
		rightPanel.add(monitorPanel, BorderLayout.EAST);
		menuBar.add(monitorPanel);

		getUserLabel().setHorizontalTextPosition(SwingConstants.RIGHT);
		getUserLabel().setBorder(new EmptyBorder(0, 0, 0, 7));

		// If the user name or icon cannot be set, the error is logged and the rest of the toolbar
		// is still built.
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
		// The group keeps the desktop and data toggles mutually exclusive, so exactly one view
		// button stays selected once either is pressed.
		ButtonGroup topGroup = new ButtonGroup();
		topGroup.add(desktopToggle);
		topGroup.add(dataToggle);

		// The TITAN button is added only while POKTOOLS_ACTIVATED is true.
		if (POKTOOLS_ACTIVATED) {
			topTogglesPanel.add(new ButtonWrapperPanel(titanToggle));
		}

		opencardsButton.putClientProperty("Synthetica.background", darkGreyColor);
		opencardsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					// The link is a relative path built from the current language code; for a
					// French locale it is /opencards/fr. Failures are ignored silently.
					GuiUtils.browse(new URI("/opencards/" + I18NManager.getCurrentLocale().getLanguage().toLowerCase()));
				} catch (Exception e) {
				}
			}
		});
		ButtonWrapperPanel replayWrapper = new ButtonWrapperPanel(opencardsButton);
		replayWrapper.setBorder(new LineBorder(orangeColor, 2));
		topTogglesPanel.add(replayWrapper);
		topTogglesPanel.add(navigationDropDown.getComponent());

		desktopToggle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The desktop and data toggles keep the Edition menu disabled on the desktop card
				// and enabled on the data card.
				reloadSignetsList();
				editionMenu.setEnabled(false);
				// first() shows the first card added to globalCenterPanel, so the desktop view
				// must be added before the others.
				globalCardLayout.first(globalCenterPanel);
			}
		});

		dataToggle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				editionMenu.setEnabled(true);
				// CardLayout.show does nothing when no card is named "DATA". This name has to
				// match the one used when the data card is added.
				globalCardLayout.show(globalCenterPanel, "DATA");
			}
		});

		titanToggle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The tools window is created on first click and reused afterwards, so repeated
				// clicks only bring it back.
				if (poktoolsWindow == null) {
					poktoolsWindow = new PoktoolsWindow(0);
				}
				poktoolsWindow.setVisible(true);
			}
		});

		menuBar.add(topTogglesPanel);
	}

}
