/*
 * Transparent, centre-flowed panel holding shared styling and building blocks for a module
 * summary: static colours, fonts and four-pixel border strips for a bottom-edge layout and a
 * left-edge profile layout. Its label and panel factories pick their layout from whether a module
 * is set, and every value label passed to createInfoPanel is collected in valueLabels. Listeners
 * registered with addModuleSummaryListener are told through dataReloaded when the data is
 * reloaded. Here reloadData and reset do nothing and isLive returns false.
 */
package com.selnolin.gui.dashboard;

import com.selnolin.gui.component.common.AntialiasedLabel;
import com.selnolin.gui.navigation.Module;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class ModuleSummary extends JPanel implements FilterVariables {
    
    /**
     * Element count, only stored and read through its getter and setter.
     */
    private int nbElements = 0;
    
    public static final Color titlesColor = greyColor;
    
    public static final Font titlesFont = new AntialiasedLabel().getFont().deriveFont(11f);
    
    public static final Color valuesColor = Color.WHITE;
    
    public static final Font valuesFont = new AntialiasedLabel().getFont().deriveFont(12f);
    
    /**
     * Four-pixel strips on the bottom edge; emptyBorder reserves the same height without colour so
     * uncoloured panels stay aligned.
     */
    public static final Border okBorder = new MatteBorder(0, 0, 4, 0, positiveColor);
    
    public static final Border nokBorder = new MatteBorder(0, 0, 4, 0, negativeColor);

    public static final Border disabledBorder = new MatteBorder(0, 0, 4, 0, greyColor);
    
    public static final Border emptyBorder = new EmptyBorder(0, 0, 4, 0);
    
    /**
     * The same four-pixel strips on the left edge for the profile layout, with
     * emptyBorderForProfile reserving the space.
     */
    public static final Border okBorderForProfile = new MatteBorder(0, 4, 0, 0, positiveColor);
    
    public static final Border nokBorderForProfile = new MatteBorder(0, 4, 0, 0, negativeColor);

    public static final Border disabledBorderForProfile = new MatteBorder(0, 4, 0, 0, greyColor);
    
    public static final Border emptyBorderForProfile = new EmptyBorder(0, 4, 0, 0);
    
    public static final String negativeString = "-";
    
    public static final String positiveString = "+";
    
    public static final String moneyString = "[MONEY]";

    protected Module module;

    /**
     * Centred flow with a 10-pixel gap between info panels; non-opaque so the parent background
     * shows through.
     */
    public ModuleSummary(Module module) {
        super(new FlowLayout(FlowLayout.CENTER, 10, 0));
        this.module = module;
        setOpaque(false);
    }
    
    /**
     * Needs a module: with none set, getModule() returns null and this call throws a
     * NullPointerException.
     */
    protected FilterNode getFilterNode() {
        return getModule().getFilterNode();
    }
    
    public static final int gap = 12;
    
    /**
     * Filled by createInfoPanel in creation order; the getter returns this live list, not a copy.
     */
    private final java.util.List<JLabel> valueLabels = new ArrayList<JLabel>();
    
    public java.util.List<JLabel> getValueLabels() {
        return valueLabels;
    }
    
    protected static final Dimension infoDimensions = new Dimension(90, 50);

    /**
     * Fixed size given to title labels in the no-module layout, so titles line up in a column.
     */
    protected static final Dimension infoDimensionsForProfile = new Dimension(65, 20);
    
    /**
     * With a module, the title sits above the value; without one, the title sits to the left,
     * indented by two spaces, and the value fills the rest of the row.
     */
    public JPanel createInfoPanel(String text, JLabel label) {
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.setOpaque(false);
        
        valueLabels.add(label);
        
        if (getModule() != null) {
            panel.add(createTitleLabel(text), BorderLayout.NORTH);
            
            panel.add(label, BorderLayout.CENTER);
        }
        else {
            panel.add(createTitleLabel("  " + text), BorderLayout.WEST);
            
            panel.add(label, BorderLayout.CENTER);
        }

        // Empty 1x30 label on the east edge that holds the panel height at 30 pixels or more.
        final JLabel emptyLabel = new JLabel();
        emptyLabel.setPreferredSize(new Dimension(1, 30));
        panel.add(emptyLabel, BorderLayout.EAST);
        
        return panel;
    }
    
    public AntialiasedLabel createTitleLabel(String text) {
        AntialiasedLabel label = null;
        if (getModule() != null) {
            // Titles are padded with one space on each side; only the module layout sets the grey
            // title colour.
            label = new AntialiasedLabel(" " + text + " ", JLabel.CENTER);
            label.setForeground(titlesColor);
        }
        else {
            label = new AntialiasedLabel(" " + text + " ", JLabel.LEFT);
            label.setPreferredSize(infoDimensionsForProfile);
        }
        
        label.setFont(titlesFont);
        return label;
    }
    
    public AntialiasedLabel createValueLabel() {
        AntialiasedLabel label = null;
        if (getModule() != null) {
            // Starts as zero in the reference currency, using the "currency.logo." message for
            // that currency code; only the alignment depends on whether a module is set.
            label = new AntialiasedLabel("0 " + I18NManager.getMessage("currency.logo." + SelnolinApplication.getParametersService().getReferenceCurrency()), JLabel.CENTER);
        }
        else {
            label = new AntialiasedLabel("0 " + I18NManager.getMessage("currency.logo." + SelnolinApplication.getParametersService().getReferenceCurrency()), JLabel.LEFT);
        }

        label.setFont(valuesFont);
        // Bottom padding the same height as the four-pixel border strips.
        label.setBorder(new EmptyBorder(0, 0, 4, 0));
        label.setForeground(valuesColor);
        
        return label;
    }
    
    /**
     * Package-private reload counter that is only stored and read here.
     */
    int reloadIndex = 0;

    public int getReloadIndex() {
        return reloadIndex;
    }

    public void setReloadIndex(int reloadIndex) {
        this.reloadIndex = reloadIndex;
    }
    
    /**
     * Empty here, so it neither reloads anything nor calls dataReloaded.
     */
    public void reloadData() {
    }
    
    private final java.util.List<ModuleSummaryListener> listeners = new ArrayList<ModuleSummaryListener>();
    
    public void addModuleSummaryListener(ModuleSummaryListener listener) {
        listeners.add(listener);
    }
    
    /**
     * Calls each listener in registration order on the calling thread; a listener added twice is
     * called twice.
     */
    protected void dataReloaded() {
        for (ModuleSummaryListener listener : listeners) {
            listener.summaryReloaded(this);
        }
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    public int getNbElements() {
        return nbElements;
    }

    public void setNbElements(int nbElements) {
        this.nbElements = nbElements;
    }

    /**
     * Comes from the global parameters service, not from the module.
     */
    public int getPlayerId() {
        return SelnolinApplication.getParametersService().getGlobalPlayerId();
    }
    
    public boolean isLive() {
        return false;
    }

    public void reset() {
        
    }
}
