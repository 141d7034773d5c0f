/*
 * Routes events from the session import, profile and HUD services into the Swing interface: it
 * refreshes the main panel, open configuration dialogs, import progress panels and active HUDs
 * when data changes. Most methods reach the interface through the static MainPanel and
 * SelnolinApplication accessors, and they check that a dialog exists and is visible before
 * touching it. Helper changes split on the helper's tab. Tab 6 updates active HUDs and HUD
 * dialogs, and any other tab updates profile dialogs; many of these updates are deferred to the
 * Swing event thread through invokeLater. The methods near the end return fixed values or do
 * nothing.
 */
package com.selnolin.x3.gui;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.GuiVariables;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XDateComboBox;
import com.selnolin.gui.component.common.XFormattedTextField;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XSearchField;
import com.selnolin.gui.component.common.XTabbedPane;
import com.selnolin.gui.hud.edition.HelperFiltersDialog;
import com.selnolin.gui.hud.preferredseat.NbSeatsChoosingDialog;
import com.selnolin.gui.imports.SessionsImportProgressionPanel;
import com.selnolin.gui.launch.HudOutOfLimitInfo;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.SimplePokerSession;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.monitoring.common.IMonitoredWindow;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.poktools.PoktoolsBridge;
import com.selnolin.x3.server.cloud.common.ReplayBridge;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.session.SessionLoadingThread;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.NumberFormatter;

/**
 * Has no fields of its own. Every method reads or changes state held by the main panel, the
 * application window, the registry of import progress panels or the list of active HUDs.
 */
public class GuiService implements GuiVariables, FilterVariables {

	/**
	 * Any exception thrown while reloading is discarded, so callers such as the deferred refreshes
	 * in the helper methods carry on even if the panel cannot reload.
	 */
	public void reloadData() {
		try {
			MainPanel.getMainPanel().reloadData();
		} catch(Exception e) {}
	}
	
	public void confirmNbSeats(PokerSession s) {
		NbSeatsChoosingDialog.confirmNbSeats(s);
	}
	
	/**
	 * Finds the sessions table in the global tab at index 2, in the module for the session's type
	 * and its sub-module 1. It then sets the category on the matching row. indexOf relies on the
	 * session's equality, so the category goes onto the table's own element, which need not be s
	 * itself. Nothing changes if no row matches.
	 */
	public void updateCategorySessionsList(int id, SimplePokerSession s) {
		PagingTable<SimplePokerSession> tbl =
			   MainPanel.getMainPanel().getGlobalTab(2).
				     getModule(s.getSessionType()).getSubModule(1).getDataTable();
		TotalList<SimplePokerSession> l = tbl.getData();
		int pos = l.indexOf(s);
		if (pos != -1) {
			l.get(pos).setCategory(id);
			tbl.repaint();
		}
	}
	
	/**
	 * Shows the out-of-limit notice centred over the main application window.
	 */
	public void hudIsdOutOfLimit() {
		HudOutOfLimitInfo doll = new HudOutOfLimitInfo();
		doll.setLocationRelativeTo(SelnolinApplication.getWindow());
		doll.setVisible(true);
	}
	
	/**
	 * Pushes the loading thread's progress to each registered import panel that is visible. A
	 * failure in one panel is logged and the loop moves on. The outer catch discards anything
	 * thrown while getting or iterating the instance list.
	 */
	public void updateProgressionPanels(SessionLoadingThread slt) {
		try {
		for (SessionsImportProgressionPanel sipp : SessionsImportProgressionPanel.getInstances()) {
			try {
				if (sipp.isVisible()) {
					sipp.updateImportProgression(slt);
				}
			} catch(Exception e) {SelnolinUtils.error(e.getMessage(), e);}
		}
		} catch(Exception e) {}
	}
	
	/**
	 * Same pattern as updateProgressionPanels but without the outer guard, so an exception from
	 * getInstances or from the iteration itself reaches the caller.
	 */
	public void updateImportProgressionTimes(SessionLoadingThread slt) {
		for (SessionsImportProgressionPanel sipp : SessionsImportProgressionPanel.getInstances()) {
			try {
				if (sipp.isVisible()) {
					sipp.updateImportProgressionTimes(slt);
				}
			} catch(Exception e) {SelnolinUtils.error(e.getMessage(), e);}
		}
	}
	
	/**
	 * Clears the timing display of every visible import panel, with the same two levels of
	 * exception handling as updateProgressionPanels.
	 */
	public void resetProgressionPanels() {
		try {
			for (SessionsImportProgressionPanel sipp : SessionsImportProgressionPanel.getInstances()) {
			try {
				if (sipp.isVisible()) {
					sipp.resetTimes();
				}
			} catch(Exception e) {SelnolinUtils.error(e.getMessage(), e);}
			}
		} catch(Exception e) {}
	}
	
	/**
	 * Reloads the last HUD configuration dialog only while it is open. A dialog that was never
	 * created or is hidden is left alone.
	 */
	public void reloadHudsConfigDialog() {
		if (MainPanel.getMainPanel().getLastHudsConfigDialog() != null && MainPanel.getMainPanel().getLastHudsConfigDialog().isVisible()) {
			MainPanel.getMainPanel().getLastHudsConfigDialog().reloadData();
		}
	}
	
	/**
	 * Only the last helper filters dialog is touched, and only if its current node filters on a
	 * profile_id equal to id.
	 */
	public void reloadFilterDialogsDescription(int id) {
		HelperFiltersDialog hfd = MainPanel.getMainPanel().getLastManageHudHelpersConfigDialog();
		if (hfd != null && hfd.isVisible() && hfd.getCurrentNode().getFilterInt("profile_id") == id) {
			hfd.getProfileFilter().updateDescription();
		}
	}
	
	/**
	 * When the open helper filters dialog shows either the old or the new default profile id, this
	 * moves its node and profile filter to tempId and fires valueChanged. For example, with oldId
	 * 3, newId 5 and tempId 9, a node on profile 5 becomes 9. Any exception thrown here is
	 * discarded.
	 */
	public void defaultProfileIdChanged(int oldId, int newId, int tempId) {
		try {
		HelperFiltersDialog hfd = MainPanel.getMainPanel().getLastManageHudHelpersConfigDialog();
		if ((hfd != null && hfd.isVisible() && hfd.getCurrentNode().getFilterInt("profile_id") == oldId) ||
			(hfd.isVisible() && hfd.getCurrentNode().getFilterInt("profile_id") == newId)) {
			hfd.getCurrentNode().setFilter("profile_id", tempId);
			hfd.getProfileFilter().setProfileId(tempId);
			hfd.getProfileFilter().valueChanged();
		}
		} catch(Exception e) {}
	}
	
	public void reloadProfilesConfigDialog() {
		MainPanel.getMainPanel().getProfilesConfigDialog().reloadData();
	}
	
	/**
	 * Prepares the splash screen for a file-path scan that the user can skip. It then registers an
	 * anonymous progress panel that drives the splash from the loading thread's callbacks, and
	 * starts the reimport.
	 */
	public void retrieveFilePaths() {
		// The skip flag is reset to false first, so the panel's updated method reads a fresh
		// value; the skip button can then set it.
		SelnolinApplication.getWindow().splash.setSkip(false);
		SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
		SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_file_paths"));
		SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.file_paths"));
		SelnolinApplication.getWindow().splash.setProgression(0);
		// Both progress callbacks route to updated, which mirrors the thread's state on the splash
		// screen.
		new SessionsImportProgressionPanel(false) {
			public void updateImportProgressionTimes(SessionLoadingThread slt) {
				updated(slt);
			}
			public void updateImportProgression(SessionLoadingThread slt) {
			  updated(slt);
		  }
		
			public void updated(SessionLoadingThread slt) {
				int nbFiles = slt.getNbFiles();
				int nbFilesManaged = slt.getNbFilesManaged();
				int progression = 0;
				// Progress is an integer percentage, multiplied before dividing so it is not
				// truncated to zero. With 40 files and 10 managed it is 10 * 100 / 40 = 25. While
				// no files are known, it stays 0 and no division happens.
				if (nbFiles > 0) progression = nbFilesManaged * 100 / nbFiles;
				// Counting counts as done either when the thread reports it or once any file has
				// been managed.
				boolean counted = slt.isCounted() || nbFilesManaged > 0;
				if (!SelnolinApplication.getWindow().splash.isSkip()) {
					// While still counting, the bar is indeterminate and shows the running file
					// count.
					if (!counted) {
						SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
						SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.reimport.counting") + " : " + nbFiles);
					} else if(!slt.isFinished()) {
						SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
						SelnolinApplication.getWindow().splash.setProgression(progression);
						SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.reimport.importing") + " : " + progression + "% (" + nbFilesManaged + "/" + nbFiles + ")");
					} else if (slt.isFinished()) {
						this.removeInstance();
						SelnolinApplication.getWindow().splash.setTaskProgressText("");
						SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
						SelnolinApplication.getParametersService().addUpdate("sessions_files_v2.0.2", true);
						SelnolinApplication.getSessionService().stopImport();
					}
				} else {
					this.removeInstance();
					SelnolinApplication.getWindow().splash.setTaskProgressText("");
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
					SelnolinApplication.getParametersService().addUpdate("sessions_files_v2.0.2", true);
					SelnolinApplication.getSessionService().stopImport();
				}
			}
		};
		// Starts the reimport whose progress feeds the panel above.
		SelnolinApplication.getSessionService().reimportProcessed(false);
	}
	
	/**
	 * A helper on tab 6 is handled as a HUD helper. Active HUDs using it reload their defaults and
	 * players, and the HUD config dialog and the detailed HUD dialog are refreshed or closed on
	 * the event thread. Any other tab is handled as a profile helper, and the profile dialogs are
	 * refreshed and closed the same way.
	 */
	public void helperDeleted(final Helper h) {
		int tab = h.getTab();
		// Declared final because the deferred runnables below compare dialogs against it.
		final int id = h.getId();
		
		if (tab == 6) {
			for (final HUD hud : HUD.getActiveHUDs()) {
				boolean changed = false;
				if (hud.getDataConfiguration().getHelper().getId() == id) {
					changed = true;
				}
	
				if (hud.getDataConfiguration().getHelper().getId() == id) {
					changed = true;
				}
	
				if (changed) {
					hud.reloadDefaultHuds("deleteHelper");
					hud.setToReloadPlayersWithConfig(hud.getDataConfiguration());
				}
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						SelnolinApplication.getGuiService().reloadHudsConfigDialog();
					} catch(Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
					SelnolinUtils.error("reloaded profiles config dialog");
				}
			});
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						// Hides the detailed HUD dialog only if it is open on the deleted helper;
						// any error here is ignored.
						if (SelnolinApplication.getWindow().getLastDetailedHudDialog() != null && SelnolinApplication.getWindow().getLastDetailedHudDialog().isVisible() &&
						    SelnolinApplication.getWindow().getLastDetailedHudDialog().getHelper().getId() == id) {
							SelnolinApplication.getWindow().getLastDetailedHudDialog().setVisible(false);
						}
					} catch (Exception e) {}
				}
			});
		} else {
			// The default-profile check is made immediately, not inside a later runnable, so it
			// reflects the default id at the moment of deletion.
			boolean defaultChanged = SelnolinApplication.getHUDService().getDefaultProfileId() == id;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						SelnolinApplication.getGuiService().reloadProfilesConfigDialog();
					} catch(Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
			});
			
			// The main data reload is needed only when the global tab property is 4 and the
			// deleted helper was the default profile.
			if (SelnolinApplication.getParametersService().getPropertyInt("globaltab") == 4 && defaultChanged) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						SelnolinApplication.getGuiService().reloadData();
					}
				});
			}
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						if (SelnolinApplication.getWindow().getLastProfileHudDialog() != null && SelnolinApplication.getWindow().getLastProfileHudDialog().isVisible() &&
						    SelnolinApplication.getWindow().getLastProfileHudDialog().getHelper().getId() == id) {
							SelnolinApplication.getWindow().getLastProfileHudDialog().setVisible(false);
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}
	
	/**
	 * Follows the same tab split as helperDeleted, but reloads the affected HUDs and dialogs with
	 * the edited helper instead of closing them.
	 */
	public void helperUpdated(final Helper helper) {
		boolean isHud = helper.getTab() == 6;
		try {
		    if (isHud) {
				for (HUD hud : HUD.getActiveHUDs()) {
					boolean changed = false;
					if (hud.getDataConfiguration().getHelper().getId() == helper.getId()) {
						hud.reloadDefaultHuds("updateHelper");
						changed = true;
					}
					if (hud.getDataConfiguration().getHelper().getId() == helper.getId()) {
						hud.reloadDefaultHuds("updateHelper");
						changed = true;
					}
					// Players and menu labels are reloaded once per HUD after its defaults, and
					// only for HUDs whose configuration uses this helper.
					if (changed) {
						hud.reloadPlayersAndMenuLabels();
					}
				}
		    }
		} catch(Exception f) {
			SelnolinUtils.info("updateHelper exception");
			SelnolinUtils.error(f.getMessage(), f);
		}
		
		if (isHud) {
			// reload HUD Config Dialog
			try { reloadHudsConfigDialog();
				  // Runs synchronously here, unlike in helperDeleted. The HUD contents update only
				  // runs if the dialog reload did not throw, and an exception from either call is
				  // discarded.
				  SelnolinApplication.getHudDisplayService().updateHUDsContents(helper);
			} catch(Exception e) {}
			try {
				if (SelnolinApplication.getWindow().getLastDetailedHudDialog() != null && SelnolinApplication.getWindow().getLastDetailedHudDialog().isVisible() &&
					SelnolinApplication.getWindow().getLastDetailedHudDialog().getHelper().getId() == helper.getId()) {
					// Reloads the dialog with the edited helper and keeps the session the dialog
					// already shows.
					SelnolinApplication.getWindow().getLastDetailedHudDialog().reloadData(helper, 0, 0, SelnolinApplication.getWindow().getLastDetailedHudDialog().getSession());
				}
			} catch (Exception e) {}
		} else {
			// default profile helper : refresh
			if (SelnolinApplication.getParametersService().getPropertyInt("globaltab") == 4 && SelnolinApplication.getHUDService().getDefaultProfileId() == helper.getId()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						SelnolinApplication.getGuiService().reloadData();
					}
				});
			}
			// The visibility and id check runs now, while the reload itself is deferred to the
			// event thread.
			if (SelnolinApplication.getWindow().getLastProfileHudDialog() != null && SelnolinApplication.getWindow().getLastProfileHudDialog().isVisible() &&
				SelnolinApplication.getWindow().getLastProfileHudDialog().getHelper().getId() == helper.getId()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						SelnolinApplication.getWindow().getLastProfileHudDialog().reloadData(helper, 0, 0, SelnolinApplication.getWindow().getLastProfileHudDialog().getSession());
					}
				});
			}
		    // Updates the filter dialog description directly if that dialog is open on this
		    // helper's id.
		    SelnolinApplication.getGuiService().reloadFilterDialogsDescription(helper.getId());
		}
	}
	
	/**
	 * From here on, methods return fixed values or do nothing. No mouse event counts as a popup
	 * trigger, getRAM always returns 0 and setRAM ignores its input.
	 */
	public boolean isPopupTrigger(MouseEvent e) {
		return false;
	}
	
	public void registerLicenses() {
	}
	
	public int getWindowToolbarLabelIndex() {
		return 0;
	}
	
	public int getRAM() {
		return 0;
	}
	
	public void setRAM(int m) {}

	public void checkUpdater() {
	}

	public void menuActioned() {
	}

	public void hudMenuMoved(IMonitoredWindow<? extends INativeWindow> w) {
	}

	public String getWinamaxConfigFilePath() {
		return "";
	}

	/**
	 * Always reports true.
	 */
	public boolean checkSecurity() {
		return true;
	}

	/**
	 * Returns its argument unchanged.
	 */
	public String loadDateInMillisPartygaming(String s) {
		return s;
	}

	public void dialogAdded() {}

	public boolean isTitlePane(JComponent comp) {
		return false;
	}
	
	/**
	 * Returns null, as do the component and bundle factories below, so callers get no component or
	 * bundle from this class.
	 */
	public JComponent createSystemMonitor() {
		return null;
	}

	public void stopSystemMonitor(JComponent comp) {}

	public void showDetailsDialog(Window parent, String title, String text, Exception e) {}

	public XTabbedPane createTabbedPane() {
		return null;
	}
	
	public XSearchField createSearchField(int cols) {
		return null;
	}

	public XDateComboBox createDateComboBox() {
		return null;
	}

	public JComponent createButtonBar() {
		return null;
	}

	public XFormattedTextField createFormattedTextField(NumberFormatter formatter) {
		return null;
	}

	public XHandDropDownButton createHandDropDownButton() {
		return null;
	}

	public XHandDropDownButton createHandDropDownButton(ImageIcon icon) {
		return null;
	}

	public XHandDropDownButton createHandDropDownButton(String text, ImageIcon icon) {
		return null;
	}

	public XHandDropDownButton createHandDropDownButton(String text) {
		return null;
	}

	public ResourceBundle getBundle(File f) {
		return null;
	}

	public ResourceBundle getBundle(String normal, Locale locale) {
		return null;
	}

	/**
	 * Each call builds a new bridge; nothing is cached in this class.
	 */
	public ReplayBridge getReplayBridge() {
		return new ReplayBridge();
	}

	public PoktoolsBridge getPoktoolsBridge() {
		return new PoktoolsBridge();
	}
}
