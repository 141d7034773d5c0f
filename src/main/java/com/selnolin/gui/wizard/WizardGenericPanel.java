/*
 * Base wizard frame: a navigation column on the left, and in the center a card area where each
 * registered page is a card named by its step number, above a toolbar with help, previous and next
 * buttons. globalStep is the shared cursor. The step methods move it, show the matching card,
 * refresh button texts and visibility through checkButtons, and restyle every page's navigation
 * label. Pages must be registered through addWizardConfigPanel before createNavigationPanel builds
 * the side list from the map.
 */
package com.selnolin.gui.wizard;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandHelpButton;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.HashMap;

import javax.swing.JPanel;

public class WizardGenericPanel extends JPanel implements GlobalVariables {
    /**
     * Current step, starting at 0; it is both the key into wizardConfigPanels and the card name
     * shown in centerPanel.
     */
    protected int globalStep = 0;
    protected int maxSteps = 0;
    /**
     * Boundary used by checkButtons to decide where the previous button is hidden.
     */
    protected int importStep = 0;
    protected final CardLayout cardLayout = new CardLayout();
    protected final JPanel centerPanel = new JPanel(cardLayout);
    protected final JHandHelpButton helpButton = new JHandHelpButton();
    protected final JHandButton previousStepButton = new JHandButton();
    protected final JHandButton nextStepButton = new JHandButton();
    protected WizardNavigationPanel navigationPanel;
    protected final HashMap<Integer, WizardConfigPanel> wizardConfigPanels = new HashMap<>();
    protected final JPanel globalCenterPanel = new JPanel(new BorderLayout(1, 0));

    public WizardGenericPanel() {
        super(new BorderLayout(0, 0));
        navigationPanel = new WizardNavigationPanel(this);
        add(navigationPanel, BorderLayout.WEST);
        add(globalCenterPanel, BorderLayout.CENTER);
        globalCenterPanel.add(centerPanel, BorderLayout.CENTER);
        // createPanels runs inside this constructor, before the buttons exist, so an override runs
        // before any subclass field initializers.
        createPanels();
        createButtons();
    }

    protected void createButtons() {
        JPanel globalToolbarPanel = new JPanel(new BorderLayout(0, 0));
        globalToolbarPanel.setBackground(toolbarColor);
        globalCenterPanel.add(globalToolbarPanel, BorderLayout.SOUTH);
        JPanel buttonsPanel = new JPanel(new GridLayout(1, 2, 0, 0));
        buttonsPanel.setOpaque(false);
        previousStepButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                previousStep();
            }
        });
        nextStepButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // On the last step the next button ends the wizard through skip instead of
                // advancing; with maxSteps 7 that happens on step 7.
                if (globalStep == getMaxSteps()) {
                    skip(true);
                } else {
                    nextStep();
                }
            }

        });
        buttonsPanel.add(previousStepButton);
        buttonsPanel.add(nextStepButton);

        helpButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // A malformed help string makes the URI constructor throw, which is reported
                    // through SelnolinUtils.error like any browse failure.
                    GuiUtils.browse(new URI(getCurrentConfigPanel().getHelpUrl()));
                } catch (Exception ex) {
                    SelnolinUtils.error(ex.getMessage(), ex);
                }
            }
        });
        globalToolbarPanel.add(helpButton, BorderLayout.WEST);
        globalToolbarPanel.add(buttonsPanel, BorderLayout.EAST);
    }


    protected void createNavigationPanel() {
        navigationPanel.createNavigation();
    }

    protected void createPanels() {
    }

    protected void addWizardConfigPanel(int step, WizardConfigPanel configurationPanel) {
        SelnolinUtils.error("ADDING PANEL " + step);
        // The card name is the step as a string, matching the names given to cardLayout.show; a
        // second page under the same step replaces the map entry.
        centerPanel.add(configurationPanel, "" + step);
        wizardConfigPanels.put(step, configurationPanel);
    }

    public int getImportStep() {
        return importStep;
    }

    public void setImportStep(int importStep) {
        this.importStep = importStep;
    }

    public void previousStep() {
        // No lower bound is checked here; checkButtons hides the previous button on step 1.
        globalStep = globalStep - 1;
        SelnolinUtils.error("PREVIOUS, index=" + globalStep);
        cardLayout.show(centerPanel, "" + globalStep);
        checkButtons();
        updateNavigation();
    }

    public void nextStep() {
        globalStep++;
        SelnolinUtils.error("globalStep=" + globalStep);
        cardLayout.show(centerPanel, "" + globalStep);
        checkButtons();
        updateNavigation();
        // reloadData runs only on forward moves and reset, after the card is shown; a step with no
        // registered page makes this call throw a NullPointerException.
        wizardConfigPanels.get(globalStep).reloadData();
    }

    public void reset() {
        globalStep = 0;
        SelnolinUtils.error("globalStep=" + globalStep);
        cardLayout.show(centerPanel, "" + globalStep);
        checkButtons();
        updateNavigation();
        wizardConfigPanels.get(globalStep).reloadData();
    }

    public void updateNavigation() {
        // Every page is restyled, since each label's look depends on its position relative to the
        // new step; map order does not matter.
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
            // Previous is shown on steps after 1 and before importStep, and on steps past
            // importStep + 1. With importStep 6 it is hidden on 1, shown on 2 to 5, hidden on 6
            // and 7, and shown from 8. Any exception, such as no page for the current step, leaves
            // both buttons unchanged.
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

    public synchronized void skip(boolean stop) {
    }

}
