package com.selnolin.gui;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XToggleButton;
import com.selnolin.gui.devtool.DevToolWindow;
import com.selnolin.gui.hand.edition.HandsCategorisationDialog;
import com.selnolin.gui.hud.edition.DisplayDialog;
import com.selnolin.gui.hud.edition.HudsConfigDialog;
import com.selnolin.gui.hud.edition.ProfilesConfigDialog;
import com.selnolin.gui.hud.edition.StatisticsColorsDialog;
import com.selnolin.gui.imports.ImportFrame;
import com.selnolin.gui.imports.PseudosConfigDialog;
import com.selnolin.gui.navigation.GlobalTab;
import com.selnolin.gui.opponent.edition.OpponentsCategorisationDialog;
import com.selnolin.gui.parameter.LimitsConfigDialog;
import com.selnolin.gui.session.edition.SessionsCategorisationDialog;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.poktools.PoktoolsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.utils.SelnolinUtils;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class MainPanel extends JPanel implements ActionListener, ApplicationVariables, MysqlVariables, GlobalVariables, PoktoolsVariables {

	/**
	 * Starts in the "no bookmark" state until checkSignets runs.
	 */
	private final XHandDropDownButton signetButton = SelnolinApplication.getGuiService()
		.createHandDropDownButton(MainPanel.noSignetIcon);
	private final JMenuItem signetItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.signet"), MainPanel.signetIcon);

	LimitsConfigDialog limitsConfigDialog = null;
	SessionsCategorisationDialog sessionCategorisationDialog = null;
	HandsCategorisationDialog categorisationHandsDialog = null;
	OpponentsCategorisationDialog opponentsCategorisationDialog = null;
	StatisticsColorsDialog colorsDialog = null;
	DisplayDialog displayDialog = null;
	PseudosConfigDialog pseudosDialog = null;
	/**
	 * Keyed by global tab index.
	 */
	private final HashMap<Integer, GlobalTab> globalTabs = new HashMap<Integer, GlobalTab>();
	ImportFrame importFrame = new ImportFrame();
	HudsConfigDialog hudsConfigDialog = null;
	ProfilesConfigDialog profilesConfigDialog = null;
	private DevToolWindow devToolWindow = null;
	private final XToggleButton importStartButton = new XToggleButton(
		"<html><center>" + I18NManager.getMessage("imports.start") + "...</center></html>",
		XImageIcon.getIcon("/com/selnolin/gui/images/import/import-start-32x32.png"),
		XImageIcon.getIcon("/com/selnolin/gui/images/import/import-start-selected-32x32.png"),
		false);
	private final XToggleButton importFolderButton = new XToggleButton(
		"<html><center>" + I18NManager.getMessage("imports.manual.folder") + "...</center></html>",
		XImageIcon.getIcon("/com/selnolin/gui/images/import/import-folder-32x32.png"),
		XImageIcon.getIcon("/com/selnolin/gui/images/import/import-folder-selected-32x32.png"),
		false);
	private final XToggleButton importFilesButton = new XToggleButton(
		"<html><center>" + I18NManager.getMessage("imports.manual.files") + "...</center></html>",
		XImageIcon.getIcon("/com/selnolin/gui/images/import/import-files-32x32.png"),
		XImageIcon.getIcon("/com/selnolin/gui/images/import/import-files-selected-32x32.png"),
		false);
	/**
	 * Removes the HTML centering wrapper if the message carries it, so the menu item shows plain
	 * text.
	 */
	private final JMenuItem importMenuItem = new XMenuItem(I18NManager.getMessage("imports.start").replace("<html><center>", "")
		.replace("</center></html>", ""));
	private final JMenuItem manualImportFolderButton = new XMenuItem(I18NManager.getMessage("imports.manual.folder") + "...");
	private final JMenuItem manualImportFilesButton = new XMenuItem(I18NManager.getMessage("imports.manual.files") + "...");
	private final JMenuItem manualImportProcessedButton = new XMenuItem(I18NManager.getMessage("imports.manual.processed") + "...");
	private final XHandDropDownButton moneyDropDown = SelnolinApplication.getGuiService()
		.createHandDropDownButton(I18NManager.getMessage("tabs.mypoker.filters.game.money"));

	public HashMap<Integer, GlobalTab> getGlobalTabs() {
		return globalTabs;
	}

	public GlobalTab getGlobalTab(int tab) {
		return getGlobalTabs().get(tab);
	}

	public void insertBookmark(String name, Icon icon, GlobalNavigationNode globalNode) {
		SelnolinApplication.getFiltersService().insertGlobalNavigationNode(name, globalNode);
		checkSignets();
	}

	/**
	 * Refreshes the button state before reloading the bookmark list.
	 */
	public void deleteGlobalBookmark(GlobalNavigationNode node) {
		SelnolinApplication.getFiltersService().deleteGlobalNavigationNode(node);

		checkSignets();

		reloadSignetsList();
	}

	public void updateBookmark(int tabIndex, String name, Icon icon, GlobalNavigationNode globalNode) {
		SelnolinApplication.getFiltersService().updateGlobalNavigationNode(name, globalNode);
		JLabel label = new JLabel();
		label.setOpaque(true);
		label.setBackground(toolbarColor);
		checkSignets();
	}

	/**
	 * Walks every descendant recursively. Separators are hidden. Components whose class name
	 * contains "ButtonFactory", and their parent, are painted opaque in the toolbar color. Their
	 * parent must be a JComponent, or the cast throws.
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
	 * Shows the "modify" state only when the current navigation node is one of the stored
	 * bookmarks. An empty bookmark list or no navigation nodes both give the "add" state. On an
	 * exception the error is logged and the previous state stays.
	 */
	private void checkSignets() {
		try {
			List<GlobalNavigationNode> allSignets = SelnolinApplication.getFiltersService().getSignets();
			if (allSignets.size() > 0) {
				if (getGlobalNavigationNodes().size() > 0) {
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

	public void openHudsConfigDialog(Window owner, Component component) {
		final HudsConfigDialog dialog = getHudsConfigDialog(owner);
		// Data is reloaded before the dialog is shown.
		dialog.reloadData();

		dialog.setVisible(true);
		dialog.setLocationRelativeTo(owner);

		// Raises the dialog 10 ms after it is shown, from a separate thread, so it ends up in
		// front.
		new Thread(getClass().getName()) {
			@Override
			public void run() {
				GuiUtils.doSleep(10L);
				dialog.toFront();
			}
		}.start();
	}

	/**
	 * Returns the current instance without creating one, so it is null before the first open.
	 */
	public HudsConfigDialog getLastHudsConfigDialog() {
		return hudsConfigDialog;
	}

	/**
	 * Any earlier dialog is hidden and disposed, so every call returns a fresh instance owned by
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

	/**
	 * The owner is fixed when the dialog is first created. Later calls return that instance and
	 * ignore their owner argument.
	 */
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

	public void openSessionCategorisationDialog(Window owner, Component component) {
		if (sessionCategorisationDialog != null && sessionCategorisationDialog.isVisible()) {
			sessionCategorisationDialog.setVisible(false);
			sessionCategorisationDialog.dispose();
		}

		// A new dialog is built on every call. Only a previous one that is still visible gets
		// hidden and disposed first.
		sessionCategorisationDialog = new SessionsCategorisationDialog(owner);
		SelnolinApplication.getWindow()
			.addDialog(sessionCategorisationDialog, component);

		new Thread(getClass().getName()) {
			@Override
			public void run() {
				GuiUtils.doSleep(10L);
				// Reads the field when the thread runs, so it raises whichever dialog is current
				// by then.
				sessionCategorisationDialog.toFront();
			}
		}.start();
	}

	public void loggerInfo(String message) {
	}

	/**
	 * All seven import controls, both toolbar buttons and menu items, are switched together.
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

	public void openColorsDialog(Window owner) {
		// A dialog created for a different owner is dropped and rebuilt. With the same owner, the
		// existing instance is reused.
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
		// Same owner rule as the colors dialog.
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

	public void openDevTool() {
		// Centered on screen only when first created. Later calls reshow it wherever it was left.
		if (devToolWindow == null) {
			devToolWindow = new DevToolWindow();

			devToolWindow.setVisible(true);
			devToolWindow.setLocationRelativeTo(null);
		} else {
			devToolWindow.setVisible(true);
		}
	}

	public void updateMoney(PokerVariables.Money money) {
		SelnolinApplication.getParametersService()
			.updateProperty("global.money", money.getId());
		SelnolinApplication.getParametersService()
			.setGlobalMoney(money);

		// The message key ends with the money value's string form.
		moneyDropDown.setText(I18NManager.getMessage("tabs.mypoker.filters.game.money." + money));
		// Money ids start at 1. For example, id 1 selects iconsMoneySelected[0].
		moneyDropDown.setIcon(iconsMoneySelected[money.getId() - 1]);
	}

	public void checkFiltersPanel() {
		// Each call starts a new Timer thread running both tasks at once and then every 500 ms,
		// off the Swing event thread. If either task throws, the Timer thread ends and both
		// refreshes stop.
		Timer windowTimer = new Timer("updateListDatas");
		windowTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Tab defaults to 2 and module to 1 when the properties are unset. getGlobalTab
				// returns null for a tab index that was never registered.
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
				// Tab 5 is polled on its own, and only while its selected module is 3.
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
	 * The monitoring flag is applied at once; only the button feedback is delayed.
	 */
	public void startStopHUD(final boolean monitoring) {
		SelnolinApplication.getHudDisplayService()
			.setMonitoring(monitoring);

		// Shows a countdown on the toggle button before switching its state
		Thread t = new Thread("mainPanel3") {
			@Override
			public void run() {
				if (monitoring) {
					getHudActivateToggleButton().setEnabled(false);
					getHudActivateToggleButton().putClientProperty("Synthetica.background", ColorsVariables.darkGreyColor);

					// The replayer only regains focus when it is both visible and always on top.
					if (getReplayer().isVisible() && getReplayer().isAlwaysOnTop()) {
						getReplayer().requestFocus();
						getReplayer().requestFocusInWindow();
					}

					// Counts 5 down to 0, which is six one-second ticks, so about six seconds. The
					// button stays disabled so it cannot be toggled again mid-countdown. An
					// interrupted sleep is ignored and the count carries on.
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

					// The HUD is reloaded only after the countdown, and only if the replayer is
					// showing.
					if (getReplayer().isVisible()) {
						getReplayer().reloadHUD();
					}
				} else {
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
