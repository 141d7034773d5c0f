/*
 * The first-use wizard. It registers a welcome page, the import configuration page, a sites list
 * page and one page per site, numbered from 1 upward. Steps 4 to importStep belong to sites, and
 * site step n is tied to checkbox n - 4 of the sites list, so moving forward or back skips sites
 * whose box is unchecked. Finishing, from the last step or when no checked site remains, runs
 * skip, which starts the application once on a separate thread.
 */
package com.selnolin.gui.wizard;

import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.hud.edition.HudOptionsPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class WizardPanel extends WizardGenericPanel {

    private final WizardSitesListPanel wizardSitesListPanel;
    private final WizardImportConfigurationPanel importConfigurationPanel;

    public WizardPanel() {
        // create first config panel
        maxSteps++;
        // Step 1 is an anonymous subclass with no header and an HTML label as its whole content;
        // its createContent runs inside the super constructor.
        WizardConfigPanel importGuidePanel = new WizardConfigPanel(this, 1,
                I18NManager.getMessage("wizard.guide.welcome.nav_title"),
                I18NManager.getMessage("wizard.guide.welcome.title"),
                I18NManager.getMessage("wizard.guide.welcome.description"),
                XImageIcon.getIcon(I18NManager.getMessage("wizard.guide.welcome.icon"))) {

            @Override
            protected boolean headerShown() {
                return false;
            }

            @Override
            public String getHelpUrl() {
                return I18NManager.getMessage("urls.wizard.import_guide");
            }

            @Override
            protected void createContent() {
                JLabel label = new JLabel(I18NManager.getMessage("wizard.guide.welcome.html"));
                label.setFont(label.getFont().deriveFont(12f));
                label.setBorder(new EmptyBorder(0, 120, 0, 150));
                label.setIconTextGap(30);
                label.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/buttons/warning-48x48.png"));
                add(label, BorderLayout.CENTER);
            }


        };

        addWizardConfigPanel(maxSteps, importGuidePanel);

        // create config panel
        maxSteps++;
        importConfigurationPanel = new WizardImportConfigurationPanel(this, maxSteps);
        addWizardConfigPanel(maxSteps, importConfigurationPanel);

        // apply HUD preferences
        HudOptionsPanel hudOptionsPanel = new HudOptionsPanel();
        hudOptionsPanel.apply();

        // create panel to select imported sites
        maxSteps++;
        wizardSitesListPanel = new WizardSitesListPanel(this, maxSteps);
        addWizardConfigPanel(maxSteps, wizardSitesListPanel);

        TotalList<Room> sites = SelnolinApplication.getRoomService().getSitesInOrder();
        for (Room site : sites) {
            // Each site except the two room types gets a page; the sites list's checkboxes must
            // follow this same order, because site step n reads checkbox n - 4.
            if (site.getRoomType() != RoomsVariables.RoomType.BARRIERE && site.getRoomType() != RoomsVariables.RoomType.PARTOUCHE) {
                // create panel for each site
                maxSteps++;
                WizardSiteConfigPanel siteConfigPanel = new WizardSiteConfigPanel(this, site, maxSteps);
                addWizardConfigPanel(maxSteps, siteConfigPanel);
            }
        }
        // importStep equals maxSteps, the last site step; with four site pages it is 7 (steps 4 to
        // 7).
        importStep = maxSteps;

        // activate first panel
        nextStep();
        doLayout();
        checkButtons();
        createNavigationPanel();

        // initialise processed folder
        try {
            // When first_use is true or missing, a processed folder is created under the install
            // folder and its path stored; mkdirs returning false for an existing folder is
            // ignored.
            if (SelnolinApplication.getParametersService().getPropertyBoolean("first_use", true)) {
                File importFolder = new File(SelnolinUtils.getInstallFolder(), "processed");
                importFolder.mkdirs();
                SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_folder", importFolder.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addWizardConfigPanel(int step, WizardConfigPanel configurationPanel) {
        SelnolinUtils.error("ADDING PANEL " + step);
        centerPanel.add(configurationPanel, "" + step);
        wizardConfigPanels.put(step, configurationPanel);
    }


    public WizardImportConfigurationPanel getImportConfigurationPanel() {
        return importConfigurationPanel;
    }

    public int getImportStep() {
        return importStep;
    }

    public void setImportStep(int importStep) {
        this.importStep = importStep;
    }

    public void previousStep() {
        globalStep = globalStep - 1;
        // Steps 4 to importStep - 2 walk back over unchecked sites, stopping on a checked one or
        // on step 3, the sites list. With importStep 7 and boxes 0 and 1 unchecked, going back
        // from step 6 tries 5 and 4 and lands on 3.
        if (globalStep > 3 && globalStep < getImportStep() - 1) {
            // check if site import is activated
            while (globalStep > 3) {
                SelnolinUtils.error("previousStep, globalStep=" + getGlobalStep());
                SelnolinUtils.error("SITE STEP=" + globalStep + ", site=" + wizardSitesListPanel.getAllSites().get(globalStep - 4).getName() + ", selected=" + wizardSitesListPanel.getCheckboxes().get(globalStep - 4).isSelected());
                List<JHandCheckBox> sites = new ArrayList<>(wizardSitesListPanel.getCheckboxes());
                if (sites.get(globalStep - 4).isSelected()) {
                    break;
                } else {
                    globalStep--;
                }
            }
        }
        SelnolinUtils.error("PREVIOUS, index=" + globalStep);
        cardLayout.show(centerPanel, "" + globalStep);
        checkButtons();
        updateNavigation();
    }

    public void nextStep() {
        globalStep++;
        // check if site is activated
        if (globalStep > 3 && globalStep <= getImportStep()) {
            // activate site import step only
            while (globalStep <= getImportStep()) {
                SelnolinUtils.error("SITE STEP=" + globalStep + ", importstep=" + getImportStep());
                List<JHandCheckBox> sites = wizardSitesListPanel.getCheckboxes();
                if (sites.get(globalStep - 4).isSelected()) {
                    break;
                }
                globalStep++;
            }
            // no checked site left: end the wizard as on the last step
            if (globalStep > getImportStep()) {
                // Returns before showing a card or calling reloadData, so the previous card stays
                // visible while the cursor moves to importStep.
                globalStep = getImportStep();
                skip(true);
                return;
            }
        }
        SelnolinUtils.error("globalStep=" + globalStep);
        cardLayout.show(centerPanel, "" + globalStep);
        checkButtons();
        updateNavigation();
        wizardConfigPanels.get(globalStep).reloadData();
    }

    public void updateNavigation() {
        for (WizardConfigPanel panel : getWizardConfigPanels().values()) {
            panel.updateNavigationLabel();
        }
    }

    public int getMaxSteps() {
        return maxSteps;
    }

    public void checkButtons() {
        try {
            previousStepButton.setText(wizardConfigPanels.get(globalStep).getPreviousText());
            nextStepButton.setText(wizardConfigPanels.get(globalStep).getNextText());
            previousStepButton.setVisible((globalStep > 1 && globalStep < getImportStep()) || globalStep > getImportStep() + 1);
        } catch (Exception e) {
            //empty for NPE
        }
    }


    public int getGlobalStep() {
        return globalStep;
    }

    public void setGlobalStep(int globalStep) {
        this.globalStep = globalStep;
    }

    public HashMap<Integer, WizardConfigPanel> getWizardConfigPanels() {
        return wizardConfigPanels;
    }

    public WizardConfigPanel getCurrentConfigPanel() {
        return wizardConfigPanels.get(getGlobalStep());
    }

    public WizardSitesListPanel getWizardSitesListPanel() {
        return wizardSitesListPanel;
    }


    /**
     * Set by the first skip call and never cleared, so the application start below runs at most
     * once per wizard.
     */
    private boolean skipped = false;

    public synchronized void skip(boolean stop) {
        if (!skipped) {
            skipped = true;
            // On a new thread named wizardPanel it sets firstUse_V2.1 to false, stops a running
            // import if the session service reports loading, and then calls doStart(true) on the
            // application window.
            new Thread("wizardPanel") {
                public void run() {
                    SelnolinUtils.error("SKIPPING");
                    SelnolinApplication.getParametersService().updateProperty("firstUse_V2.1", false);
                    if (SelnolinApplication.getSessionService().isLoading()) {
                        SelnolinApplication.getSessionService().stopImport();
                    }
                    SelnolinApplication.getWindow().doStart(true);
                }
            }.start();
        }
    }

}
