/*
 * Left column of the wizard: a license image on top, an empty spacer label at the bottom, and in
 * the middle the navigation label of each page registered at build time, in step order. The labels
 * are only placed here; each page restyles its own label through updateNavigationLabel.
 */
package com.selnolin.gui.wizard;

import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

public class WizardNavigationPanel extends JPanel {
    private final WizardGenericPanel wizardPanel;

    public WizardNavigationPanel(WizardGenericPanel wizardPanel) {
        super(new BorderLayout(0, 0));
        this.wizardPanel = wizardPanel;
        setBackground(Color.BLACK);
        setPreferredSize(new Dimension(200, 300));
        setBorder(new EmptyBorder(7, 5, 0, 5));
        JLabel topLabel = new JLabel();
        topLabel.setPreferredSize(new Dimension(80, 77));
        topLabel.setBorder(new EmptyBorder(32, 0, 0, 0));
        add(topLabel, BorderLayout.SOUTH);
        // The path embeds whatever getModeLicense returns, so each license mode needs its own
        // license-<mode>.png resource.
        JLabel licenseLabel = new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/login/license-" + SelnolinApplication.getApplicationService().getModeLicense() + ".png")));
        licenseLabel.setBorder(new EmptyBorder(10, 0, 32, 0));
        add(licenseLabel, BorderLayout.NORTH);
    }

    public void createNavigation() {
        JPanel centerPanel = new JPanel(new VerticalLayout(2));
        centerPanel.setOpaque(false);
        // Keys are copied and sorted because HashMap iteration has no defined order; steps {3, 1,
        // 2} are listed 1, 2, 3. Only pages registered at this call are listed.
        List<Integer> keys = new ArrayList<>(getWizardPanel().getWizardConfigPanels().keySet());
        Integer[] sorted = new Integer[keys.size()];
        keys.toArray(sorted);
        Arrays.sort(sorted);
        for (int key : sorted) {
            WizardConfigPanel panel = getWizardPanel().getWizardConfigPanels().get(key);
            centerPanel.add(panel.getNavigationLabel());
        }
        add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);
    }

    public WizardGenericPanel getWizardPanel() {
        return wizardPanel;
    }
}
