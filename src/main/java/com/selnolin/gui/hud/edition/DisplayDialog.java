/*
 * Builds a non-modal dialog that edits the default display settings for HUDs, profiles and notes
 * through three DataBlocDefaultConfigurationPanel instances, one per category key. The toolbar
 * drives them: save calls apply(), which makes each panel write its values with updateProperties,
 * and cancel calls cancel(), which makes each panel reload with loadProperties and then hides the
 * dialog. enableApply(), apply() and cancel() share one button state: while edits are pending,
 * save and cancel are on and the apply-to-HUDs button is off. applyEverywhere() pushes a display
 * update to every HUD and profile helper the HUD service holds in memory.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

import org.jdesktop.swingx.VerticalLayout;

/**
 * This dialog manage the displays options of HUD/Notes/Profiles in Edition
 * mode
 * 
 */
public class DisplayDialog extends XDialog implements HudsVariables {

    /**
     * The three toolbar buttons are switched as a set by enableApply, apply and cancel; after each
     * of those calls applyOnHud is in the opposite enabled state to the other two.
     */
    private final JHandApplyButton cancelButton = new JHandApplyButton(
	    I18NManager.getMessage("general.buttons.cancel"));
    private final JHandButton applyOnHud = new JHandButton(
	    I18NManager.getMessage("general.buttons.apply_huds"));
    private final JHandApplyButton saveButton = new JHandApplyButton(
	    I18NManager.getMessage("general.buttons.save"));
    JPanel centerPanel = new JPanel(new BorderLayout());

    /**
     * Each panel is bound to one category key ("hud", "profile" or "notes") and to this dialog;
     * all three are loaded and saved together, never one alone.
     */
    private final DataBlocDefaultConfigurationPanel configHud;
    private final DataBlocDefaultConfigurationPanel configProfil;
    private final DataBlocDefaultConfigurationPanel configBadge;

    public DisplayDialog(Window parent) {
	super(parent, I18NManager.getMessage("window.menu.config.hud.display"));
	// Non-modal, so the main window stays usable while the dialog is open; closing through the
	// window control disposes it, whereas the cancel button only hides it.
	setModal(false);
	setSize(700, 440);
	setResizable(false);
	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	// JPANEL CENTRAL
	JPanel centerPanel = new JPanel(new GridLayout(1, 2, 5, 5));
	// PANEL HUD
	JPanel hudPanel = new JPanel(new VerticalLayout(0));
	hudPanel.setBorder(GuiUtils.createTitledBorder(I18NManager
		.getMessage("frames.hud.tabs.hud")));

	configHud = new DataBlocDefaultConfigurationPanel(this, "hud");

	hudPanel.add(configHud);
	// The HUD panel fills the left cell of the 1x2 grid; the right cell holds a 2x1 grid with
	// profiles above notes.
	centerPanel.add(hudPanel);
	// PANEL PROFIL
	JPanel rightPanel = new JPanel(new GridLayout(2, 1, 0, 0));
	JPanel profilPanel = new JPanel(new VerticalLayout(0));
	profilPanel.setBorder(GuiUtils.createTitledBorder(I18NManager
		.getMessage("frames.hud.tabs.profile")));

	configProfil = new DataBlocDefaultConfigurationPanel(this, "profile");

	profilPanel.add(configProfil);
	rightPanel.add(profilPanel);
	// PANEL BADGES
	JPanel badgePanel = new JPanel(new VerticalLayout(0));
	badgePanel.setBorder(GuiUtils.createTitledBorder(I18NManager
		.getMessage("frames.hud.tabs.notes")));
	configBadge = new DataBlocDefaultConfigurationPanel(this, "notes");
	badgePanel.add(configBadge);
	rightPanel.add(badgePanel);
	centerPanel.add(rightPanel);
	add(centerPanel, BorderLayout.CENTER);
	// CREATION BARRE D'OUTILS
	JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
	globalToolbar.setBorder(BorderFactory
		.createEtchedBorder(EtchedBorder.LOWERED));
	globalToolbar.setBackground(toolbarColor);
	JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
	toolbar.setOpaque(false);
	// boutons de la toolbar
	saveButton.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent evt) {
		apply();
	    }
	});
	toolbar.add(saveButton);

	applyOnHud.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent evt) {
		applyEverywhere();
	    }
	});
	toolbar.add(applyOnHud);

	cancelButton.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent evt) {
		// Reloads the stored values first so the panels discard unsaved edits, then hides rather
		// than disposes, so the same dialog instance can be shown again.
		cancel();
		DisplayDialog.this.setVisible(false);
	    }
	});
	toolbar.add(cancelButton);
	globalToolbar.add(toolbar, BorderLayout.EAST);
	add(globalToolbar, BorderLayout.SOUTH);
	// fin ajout barre d'outils

	// EN-TETE
	SelnolinHeader header = new SelnolinHeader();
	Icon icon = XImageIcon
		.getIcon("/com/selnolin/gui/images/profiles/profiles-32x32.png");
	header.setTitle(I18NManager.getMessage("frames.huds.display.title"));
	header.setDescription(I18NManager
		.getMessage("frames.huds.display.description"));
	header.setIcon(icon);
	add(header, BorderLayout.NORTH);
	// Runs only after all three panels exist: it loads their current values and leaves save and
	// cancel disabled until enableApply is called.
	cancel();
    }

    /**
     * apply the modifications on HUD, Profiles, memory ans specified tabs in
     * GUI
     * 
     */
    private void applyEverywhere() {
	// HUD
	for (Helper helper : SelnolinApplication.getHUDService()
		.getHudsListInMemory()) {
	    // Each in-memory HUD helper refreshes its display and is handed back to the HUD service;
	    // the same two steps repeat for profiles below.
	    helper.updateDisplay();
	    SelnolinApplication.getHUDService().updateHelper(helper);
	}
	// PROFILE
	for (Helper helper : SelnolinApplication.getHUDService()
		.getProfilesListInMemory()) {
	    helper.updateDisplay();
	    SelnolinApplication.getHUDService().updateHelper(helper);
	}
	// The main panel is reloaded only when the stored "globaltab" parameter equals 4; for any
	// other value it is left untouched.
	if (SelnolinApplication.getParametersService().getPropertyInt(
		"globaltab") == 4) {
	    MainPanel.getMainPanel().reloadData();
	}
	// dialogues HUD/PROFILE
	if (SelnolinApplication.getWindow().getLastDetailedHudDialog() != null) {
	    SelnolinApplication.getWindow().getLastDetailedHudDialog()
		    .setVisible(false);
	}
	if (SelnolinApplication.getWindow().getLastProfileHudDialog() != null) {
	    SelnolinApplication.getWindow().getLastProfileHudDialog()
		    .setVisible(false);
	}
	// VISIBILITE HUD WIZARDS
	if (MainPanel.getMainPanel().getLastManageHudHelpersConfigDialog() != null) {
	    if (MainPanel.getMainPanel()
		    .getLastManageHudHelpersConfigDialog().isVisible()) {
		MainPanel.getMainPanel()
			.getLastManageHudHelpersConfigDialog()
			.setVisible(false);
	    }
	}
	// VISIBILITE PROFILE WIZARDS
	if (MainPanel.getMainPanel()
		.getLastManageProfileHelpersConfigDialog() != null) {
	    if (MainPanel.getMainPanel()
		    .getLastManageProfileHelpersConfigDialog().isVisible()) {
		MainPanel.getMainPanel()
			.getLastManageProfileHelpersConfigDialog()
			.setVisible(false);
	    }
	}
    }

    /**
     * enable save button
     */
    public void enableApply() {
	// Marks edits as pending: save and cancel become usable, and applying to HUDs is blocked until
	// the edits are saved or cancelled.
	saveButton.setEnabled(true);
	cancelButton.setEnabled(true);
	applyOnHud.setEnabled(false);
    }

    /**
     * disable save button, load from memory
     */
    public void cancel() {
	// Resets the buttons to the no-pending-edits state, then overwrites each panel's fields with
	// the stored values, so any unsaved change is lost.
	cancelButton.setEnabled(false);
	saveButton.setEnabled(false);
	applyOnHud.setEnabled(true);
	configHud.loadProperties();
	configProfil.loadProperties();
	configBadge.loadProperties();
    }

    /**
     * disable save button, update to memory
     * 
     */
    public void apply() {
	// Same button reset as cancel, but each panel writes its fields out with updateProperties;
	// applyOnHud becomes usable so the saved settings can then be pushed to the helpers.
	cancelButton.setEnabled(false);
	saveButton.setEnabled(false);
	applyOnHud.setEnabled(true);
	configHud.updateProperties();
	configProfil.updateProperties();
	configBadge.updateProperties();
    }
}
