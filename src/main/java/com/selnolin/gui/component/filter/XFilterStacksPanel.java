/*
 * Builds a stack-zone range filter with a minimum and a maximum zone, offered both as two combo
 * popups and as two radio-button columns in the beginner component. The inherited minValue and
 * maxValue hold Zone ids, and each click handler keeps minValue no greater than maxValue by moving
 * the other bound along. The span from ZONE_3 to ZONE_150_PLUS is the default: it gets the
 * unfiltered icon, each combo at its end shows the all message, and those bounds are left out of
 * saved properties. Values load from and save to either a Properties object or a
 * StatisticConfiguration.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandRadioButton;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class XFilterStacksPanel extends XFilterMinMaxPanel implements StatisticVariables {

    /**
     * Radios keyed by Zone id so updateDescriptionBeginner can select the ones for minValue and
     * maxValue; any id those fields hold must be a key here, or get returns null.
     */
    private final HashMap<Integer, JHandRadioButton> minRadios = new HashMap<>();
    private final HashMap<Integer, JHandRadioButton> maxRadios = new HashMap<>();

    public XFilterStacksPanel(final boolean small) {
        super(I18NManager.getMessage("filter.stack.title"), I18NManager.getMessage("filter.stack.description"), small);
        initCombosAndButtons();
        // The property keys are set in the constructor, before any loadProperties or
        // saveProperties call reads them.
        PROPERTIE_MIN = "stacks_min";
        PROPERTIE_MAX = "stacks_max";

        SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
        this.getBeginnerComponent().add(header, BorderLayout.NORTH);

        final JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
        globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);

        JPanel centerPanel = new JPanel(new GridLayout(1, 2, 0, 0));
        globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);

        // One grid row per Zone in each column; the ButtonGroup keeps a single radio selected per
        // column.
        JPanel minPanel = new JPanel(new GridLayout(Zone.values().length, 1, 0, 0));
        minPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("filter.from")));
        centerPanel.add(minPanel);
        ButtonGroup minGroup = new ButtonGroup();
        for (final Zone currentValue:Zone.values()) {
            JHandRadioButton radio = new JHandRadioButton(I18NManager.getMessage("frames.hud.layout.zone." + currentValue));
            radio.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    minValue = currentValue.getId();
                    // Raising the minimum above the maximum pulls the maximum up to it, so both
                    // end on the newly chosen zone id.
                    if (minValue > maxValue) {
                        maxValue = minValue;
                    }
                    valueChanged();
                    updateDescription();
                    // The radios are refreshed because the clamp may have moved the other bound,
                    // whose radio would otherwise stay on its old zone.
                    updateDescriptionBeginner();
                }
            });
            radio.setPreferredSize(new Dimension(130, 22));
            minGroup.add(radio);
            minRadios.put(currentValue.getId(), radio);
            minPanel.add(radio);
        }

        JPanel maxPanel = new JPanel(new GridLayout(Zone.values().length, 1, 20, 0));
        maxPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("filter.to")));
        centerPanel.add(maxPanel);
        ButtonGroup maxGroup = new ButtonGroup();
        for (final Zone currentValue:Zone.values()) {
            JHandRadioButton radio = new JHandRadioButton(I18NManager.getMessage("frames.hud.layout.zone." + currentValue));
            radio.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    maxValue = currentValue.getId();
                    // Lowering the maximum below the minimum pulls the minimum down to the same
                    // id.
                    if (minValue > maxValue) {
                        minValue = maxValue;
                    }
                    valueChanged();
                    updateDescription();
                    updateDescriptionBeginner();
                }
            });
            radio.setPreferredSize(new Dimension(130, 22));
            maxGroup.add(radio);
            maxRadios.put(currentValue.getId(), radio);
            maxPanel.add(radio);
        }
    }

    public void updateDescriptionBeginner() {
        minRadios.get(minValue).setSelected(true);
        maxRadios.get(maxValue).setSelected(true);
    }

    protected void initCombosAndButtons() {
        // The full span from ZONE_3 to ZONE_150_PLUS, the same values loadProperties falls back to
        // and saveProperties treats as unfiltered.
        minValue = Zone.ZONE_3.getId();
        maxValue = Zone.ZONE_150_PLUS.getId();
        minCombo.setText(I18NManager.getMessage("frames.hud.layout.zone." + Zone.ZONE_3));
        maxCombo.setText(I18NManager.getMessage("frames.hud.layout.zone." + Zone.ZONE_150_PLUS));
    }

    protected void comboShowing() {
        // The popups are rebuilt each time they are shown, so their old items are removed first to
        // avoid duplicates.
        this.minCombo.getPopupMenu().removeAll();
        for (final Zone currentValue:Zone.values()) {
            JMenuItem menu = new XMenuItem(I18NManager.getMessage("frames.hud.layout.zone." + currentValue));
            menu.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    minValue = currentValue.getId();
                    if (minValue > maxValue) {
                        maxValue = minValue;
                    }
                    valueChanged();
                }
            });
            this.minCombo.getPopupMenu().add(menu);
        }
        // The popup width follows the combo and its height is item count times
        // elementsDimension.height, one row per Zone.
        this.minCombo.getPopupMenu().setPreferredSize(new Dimension(minCombo.getBounds().width, this.minCombo.getPopupMenu().getComponentCount() * elementsDimension.height));
        this.maxCombo.getPopupMenu().removeAll();
        for (final Zone currentValue:Zone.values()) {
            // Max items take their text from the key for id + 1, the same key updateDescription
            // uses for the max combo text, so the combo label matches the chosen item.
            JMenuItem menu = new XMenuItem(I18NManager.getMessage("frames.hud.layout.zone." + (currentValue.getId() + 1)));
            menu.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    maxValue = currentValue.getId();
                    if (minValue > maxValue) {
                        minValue = maxValue;
                    }
                    valueChanged();
                }
            });
            this.maxCombo.getPopupMenu().add(menu);
        }
        this.maxCombo.getPopupMenu().setPreferredSize(new Dimension(maxCombo.getBounds().width, this.maxCombo.getPopupMenu().getComponentCount() * elementsDimension.height));
    }

    @Override
    public void loadProperties(Properties props) {
        if (props.containsKey(PROPERTIE_MIN)) {
            // Stored values are strings; a non-numeric one makes parseInt throw
            // NumberFormatException.
            minValue = Integer.parseInt((String) props.get(PROPERTIE_MIN));
        } else {
            minValue = Zone.ZONE_3.getId();
        }
        if (props.containsKey(PROPERTIE_MAX)) {
            maxValue = Integer.parseInt((String) props.get(PROPERTIE_MAX));
        } else {
            maxValue = Zone.ZONE_150_PLUS.getId();
        }
        updateDescription();
        updateDescriptionBeginner();
    }

    @Override
    public void saveProperties(Properties props) {
        // Each bound is written only when it narrows the range, so the default span leaves no keys
        // and loads back to the same defaults.
        if (minValue > Zone.ZONE_3.getId()) {
            props.setProperty(PROPERTIE_MIN, "" + minValue);
        } else {
            props.remove(PROPERTIE_MIN);
        }
        if (maxValue < Zone.ZONE_150_PLUS.getId()) {
            props.setProperty(PROPERTIE_MAX, ""+maxValue);
        } else {
            props.remove(PROPERTIE_MAX);
        }
    }

    public void valueChanged() {
        super.valueChanged();
        updateDescription();
    }

    public void updateDescription() {
        minCombo.putXClientProperty("Synthetica.background.alpha", 1.0f);
        maxCombo.putXClientProperty("Synthetica.background.alpha", 1.0f);
        // Only the exact default span counts as unfiltered for the toggle icon; each combo then
        // gets its own all or zone text.
        if (minValue == Zone.ZONE_3.getId() && maxValue == Zone.ZONE_150_PLUS.getId()) {
            getMenuToggle().setIcon(notFilteredSquareIcon);
        } else {
            getMenuToggle().setIcon(filteredIcon);
        }

        if (minValue == Zone.ZONE_3.getId()) {
            minCombo.setText(allMessage);
            minCombo.putXClientProperty("Synthetica.background", getAllColor());
        } else {
            minCombo.setText(I18NManager.getMessage("frames.hud.layout.zone." + minValue));
            minCombo.putXClientProperty("Synthetica.background", darkBlueColor);
        }

        if (maxValue == Zone.ZONE_150_PLUS.getId()) {
            maxCombo.setText(allMessage);
            maxCombo.putXClientProperty("Synthetica.background", getAllColor());
        } else {
            maxCombo.setText(I18NManager.getMessage("frames.hud.layout.zone." + (maxValue+1)));
            maxCombo.putXClientProperty("Synthetica.background", darkBlueColor);
        }
    }

    protected Color getAllColor() {
        return handButtonsColor;
    }

    /**
     * Reads both bounds as ids of the configuration's Zone objects and refreshes the combos.
     */
    public void loadProperties(StatisticConfiguration config) {
        minValue = config.getZoneMin().getId();
        maxValue = config.getZoneMax().getId();
        updateDescription();
    }

    public void saveProperties(StatisticConfiguration config) {
        // Zone.get turns each stored id back into its Zone for the configuration.
        config.setZoneMin(Zone.get(minValue));
        config.setZoneMax(Zone.get(maxValue));
    }
}
