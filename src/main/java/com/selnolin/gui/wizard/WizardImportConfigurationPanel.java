/*
 * Wizard page for the reference currency and the time zone. It reads both current values from the
 * parameters service, fills two dropdowns, and saves both values whenever a menu item is picked.
 * Entering the page forward through the wizard's nextStep also switches off import autostart and
 * the moving of processed files.
 */
package com.selnolin.gui.wizard;

import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

public class WizardImportConfigurationPanel extends WizardConfigPanel {
    private final XHandDropDownButton timeZoneDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
    private final XHandDropDownButton defaultCurrencyDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
    /**
     * FPP holds only until the constructor body replaces it with the reference currency from the
     * parameters service.
     */
    PokerVariables.Currency selectedCurrency = PokerVariables.Currency.FPP;
    int selectedTimeZone = 0;


    public WizardImportConfigurationPanel(WizardPanel wizard, int step) {
        super(wizard, step, I18NManager.getMessage("wizard.import_configuration.nav_title"),
                I18NManager.getMessage("wizard.import_configuration.header.title"),
                I18NManager.getMessage("wizard.import_configuration.header.description"),
                XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/import-64x64.png")));

        // This body runs after the super constructor and the field initializers, so the dropdowns
        // and both selections exist when the content is built; the base createContent hook ran
        // earlier.
        JPanel centerPanel = new JPanel(new BorderLayout(5, 30));
        centerPanel.setBorder(new EmptyBorder(0, 15, 0, 5));
        // Both selections must be read before createCenterPanel, which sets each dropdown's
        // initial text from them.
        selectedCurrency = SelnolinApplication.getParametersService().getReferenceCurrency();
        selectedTimeZone = SelnolinApplication.getParametersService().getTimeZone();
        centerPanel.add(GuiUtils.createCenteredPanel(createCenterPanel()), BorderLayout.CENTER);
        add(centerPanel, BorderLayout.CENTER);
    }

    @Override
    public String getHelpUrl() {
        return I18NManager.getMessage("urls.wizard.import_config");
    }

    private JComponent createCenterPanel() {
        JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
        JPanel optionsPanel = new JPanel(new VerticalLayout(10));
        centerPanel.add(GuiUtils.createCenteredPanel(optionsPanel), BorderLayout.CENTER);
        // Shared by every item of both dropdowns: it saves the currency and the time zone
        // currently held, so one pick writes both parameters.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateReferenceCurrency(selectedCurrency);
                SelnolinApplication.getParametersService().updateTimeZone(selectedTimeZone);
            }
        };
        JPanel currentCurrencyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JLabel label = new JLabel(I18NManager.getMessage("currency.user") + " : ");
        label.setPreferredSize(new Dimension(120, 20));
        currentCurrencyPanel.add(label, BorderLayout.WEST);
        defaultCurrencyDropDown.setPreferredSize(new Dimension(120, 35));
        // Only currencies whose isRealMoney is true become items; each item keeps its own enum
        // value in finalMoney for its listener.
        for (final PokerVariables.Currency finalMoney : PokerVariables.Currency.values()) {
            if (finalMoney.isRealMoney()) {
                JMenuItem item = new XMenuItem(I18NManager.getMessage("currency." + finalMoney));
                defaultCurrencyDropDown.getPopupMenu().add(item);
                item.addActionListener(listener);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        selectedCurrency = finalMoney;
                        defaultCurrencyDropDown.setText(I18NManager.getMessage("currency." + selectedCurrency));
                    }
                });
            }
        }
        // The popup is as wide as the dropdown and 25 pixels tall per item, so four currencies
        // give a popup 100 pixels high.
        defaultCurrencyDropDown.getPopupMenu().setPreferredSize(new Dimension(defaultCurrencyDropDown.getPreferredSize().width, defaultCurrencyDropDown.getPopupMenu().getComponentCount() * 25));
        currentCurrencyPanel.add(defaultCurrencyDropDown.getComponent());
        optionsPanel.add(currentCurrencyPanel);
        JPanel timeZonePanel = new JPanel(new BorderLayout(0, 0));
        JLabel label1 = new JLabel(I18NManager.getMessage("timeZone.label") + " : ");
        label1.setPreferredSize(new Dimension(120, 20));
        timeZonePanel.add(label1, BorderLayout.WEST);
        timeZoneDropDown.setPreferredSize(new Dimension(350, 35));
        // 26 entries, from -12 to 13 inclusive; each label comes from the key timeZone.<index>,
        // such as timeZone.-5, and picking one stores that index in selectedTimeZone.
        for (int index = -12; index <= 13; index++) {
            final int finalIndex = index;
            JMenuItem item = new XMenuItem(I18NManager.getMessage("timeZone." + index));
            timeZoneDropDown.getPopupMenu().add(item);
            item.addActionListener(listener);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selectedTimeZone = finalIndex;
                    timeZoneDropDown.setText(I18NManager.getMessage("timeZone." + selectedTimeZone));
                }
            });
        }
        timeZonePanel.add(GuiUtils.createLeftAlignedPanel(timeZoneDropDown.getComponent()), BorderLayout.CENTER);
        optionsPanel.add(timeZonePanel);
        // Initial texts show the values read in the constructor, before any item is picked.
        timeZoneDropDown.setText(I18NManager.getMessage("timeZone." + selectedTimeZone));
        defaultCurrencyDropDown.setText(I18NManager.getMessage("currency." + selectedCurrency));
        return centerPanel;
    }

    /**
     * Called by nextStep each time this page is entered going forward, so the flags return to
     * false on every forward visit; WizardPanel.previousStep does not call it.
     */
    protected void reloadData() {
        // deactivate starting import automatically
        SelnolinApplication.getParametersService().updateProperty("import_autostart", false);
        // deactivate moving processed files
        SelnolinApplication.getParametersService().updateProperty("import_moveprocessed", false);
        // The Omaha, summary and no-hands variants of moving processed files are switched off too.
        SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_omaha", false);
        SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_summary", false);
        SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_nohands", false);
    }

    public WizardGenericPanel getWizard() {
        return wizard;
    }

    public void showHelp() {
    }
}
