/*
 * One page of a step-by-step wizard: it keeps its step number, an optional header (title,
 * description, icon) at the top, and a navigation label that the wizard's side column shows. The
 * owning WizardGenericPanel calls updateNavigationLabel to restyle the label against its current
 * step. It calls reloadData when the page is entered going forward, and uses the text and help
 * getters to fill its toolbar. Subclasses change the page by overriding the hook methods.
 */
package com.selnolin.gui.wizard;

import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WizardConfigPanel extends JPanel implements GlobalVariables {
    final WizardGenericPanel wizard;
    final private SelnolinHeader header = new SelnolinHeader();
    private final JLabel navigationLabel = new JLabel();
    private final int step;

    public WizardConfigPanel(WizardGenericPanel wizard, int step, String navigationTitle, String title, String description, Icon icon) {
        super(new BorderLayout(0, 0));
        this.wizard = wizard;
        this.step = step;
        // headerShown and createContent are called from this constructor, so an override runs
        // before the subclass's own field initializers and constructor body.
        if (headerShown()) {
            header.setTitle(title);
            header.setDescription(description);
            header.setIcon(icon);
            add(header, BorderLayout.NORTH);
        }
        getNavigationLabel().setPreferredSize(new Dimension(200, 18));
        getNavigationLabel().setText(navigationTitle);
        createContent();
    }

    public String getHelpUrl() {
        return "";
    }

    protected boolean headerShown() {
        return true;
    }

    protected void createContent() {

    }

    public int getStep() {
        return step;
    }

    /**
     * Compares this page's step to the wizard's current step. An earlier page gets the OK icon in
     * plain white, the current page the warning icon in bold orange, and a later page the NOK icon
     * in plain white. With the wizard on step 3, page 2 is OK, page 3 is highlighted and page 5 is
     * NOK.
     */
    public void updateNavigationLabel() {
        if (getWizard().getGlobalStep() < getStep()) {
            getNavigationLabel().setIcon(GENERAL_NOK_ICON);
            getNavigationLabel().setFont(getNavigationLabel().getFont().deriveFont(Font.PLAIN));
            getNavigationLabel().setForeground(Color.WHITE);
        } else if (getWizard().getGlobalStep() == getStep()) {
            getNavigationLabel().setIcon(GENERAL_WARNING_ICON);
            getNavigationLabel().setFont(getNavigationLabel().getFont().deriveFont(Font.BOLD));
            getNavigationLabel().setForeground(orangeColor);
        } else {
            getNavigationLabel().setIcon(GENERAL_OK_ICON);
            getNavigationLabel().setFont(getNavigationLabel().getFont().deriveFont(Font.PLAIN));
            getNavigationLabel().setForeground(Color.WHITE);
        }
    }

    protected void reloadData() {
    }

    public WizardGenericPanel getWizard() {
        return wizard;
    }

    public void showHelp() {
    }

    public boolean isShowHelp() {
        return true;
    }

    public JLabel getNavigationLabel() {
        return navigationLabel;
    }

    public String getPreviousText() {
        return I18NManager.getMessage("wizard.previous");
    }

    public String getNextText() {
        return I18NManager.getMessage("wizard.next");
    }

}
