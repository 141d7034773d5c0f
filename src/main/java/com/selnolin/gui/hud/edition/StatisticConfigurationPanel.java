/*
 * Builds and drives the Swing editor for one StatisticConfiguration inside a
 * DataTabConfigurationPanel. The editor covers the statistic choice, position and stack-zone
 * filters, the display name, the minimum hand count, coloured threshold levels edited with
 * spinners, and aggression-factor thresholds edited with drop-downs. The constructor lays out
 * every sub-panel once. setStatConfiguration then binds a configuration, and reloadData copies its
 * values into the widgets and shows only the sections that suit the statistic's type. Each user
 * edit is written straight into the bound configuration, copied to sibling configurations through
 * the helper, and followed by a table repaint, an enabled Apply button and a demo HUD reload. The
 * shared reloading and reloaded flags stop widget updates made by reloadData from being written
 * back as edits.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.JTextFieldLimit;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.filter.XFilterButtonsPanelV2;
import com.selnolin.gui.component.filter.XFilterPanel;
import com.selnolin.gui.component.filter.XFilterStacksPanel;
import com.selnolin.gui.component.filter.XFilterStatisticPanel;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.VerticalLayout;

/**
 * Layout depends on the data type. Types other than "notes" and "categories" get four colour rows
 * with three thresholds and a name panel, and "hud" also gets a show-name checkbox. "notes" and
 * "categories" get three rows with two thresholds joined by an "and" label, no visible colour
 * swatches and no name panel.
 */
@SuppressWarnings("serial")
public class StatisticConfigurationPanel extends javax.swing.JPanel implements
        StatisticVariables, HudsVariables, FilterVariables {

    public static final long serialVersionUID = 472145678451245L;

    /**
     * Etched border shared by every colour swatch in both level panels.
     */
    public static final Border colorLabelsBorder = new EtchedBorder(1);
    private static final Dimension spinnersDimension = new Dimension(50, 25);
    private static final Dimension levelsAFDropDownDimension = new Dimension(
            80, 25);

    /**
     * True while reloadData pushes configuration values into the widgets. The name field's
     * document listener checks it so that setText during a reload is not stored as a user edit.
     */
    private boolean reloading = false;

    // Options
    private final JPanel optionsPanel = new JPanel(new VerticalLayout(0));

    protected XHandDropDownButton handDropDown;

    // Positions and zones filters
    private final JPanel filterPanel = new JPanel(new VerticalLayout());
    /**
     * Position filter; its valueChanged override saves the selection into the bound configuration
     * and then recomputes levels.
     */
    private final XFilterButtonsPanelV2 positionsFilter;
    private final XFilterStacksPanel zonesFilter;

    /**
     * Receives the localized statistic text during reloadData.
     */
    private final JLabel definitionLabel = new JLabel("", JLabel.CENTER);
    /**
     * reloadData makes this visible only when no other child of optionsPanel is visible.
     */
    protected final JLabel noSettingsLabel = new JLabel("<html><center>"
            + I18NManager.getMessage("filter.statistic.no_settings")
            + "</center></html>", JLabel.CENTER);

    // Names
    private final JPanel namePanel = new JPanel(new BorderLayout(0, 0));
    /**
     * Controls whether the statistic's name is shown; nameTextField's visibility follows its
     * selected state.
     */
    private final JHandCheckBox showStatNameCheckBox = new JHandCheckBox();
    private final JTextField nameTextField = new JTextField();

    // Minimum Hands
    private final JPanel minimumHandsPanel = new JPanel(new BorderLayout(0, 0));
    /**
     * Minimum-hands selector; loadMinimumHandsDropdown rebuilds its popup on every click.
     */
    private final XHandDropDownButton minimumHandsDropDown = SelnolinApplication.getGuiService()
            .createHandDropDownButton();

    // Levels
    private final JLabel[] colorLabels = new JLabel[4];
    /**
     * Swatches of the aggression-factor panel, filled the same way as colorLabels; reloadData
     * gives both sets the same colours.
     */
    private final JLabel[] colorAFLabels = new JLabel[4];
    private final JPanel levelsPanel = new JPanel(new BorderLayout(0, 0));
    /**
     * Threshold widgets are indexed by level minus one, so index i edits level i+1. For "notes"
     * and "categories" only indexes 0 and 1 are built, and index 2 stays null.
     */
    private final JSpinner[] spinners = new JSpinner[3];
    private final JLabel[] labels = new JLabel[3];
    private final SpinnerNumberModel[] models = new SpinnerNumberModel[3];
    /**
     * Kept so that reloadData can detach each spinner's listener while it rewrites values and
     * bounds, then attach it again.
     */
    private final ChangeListener[] listeners = new ChangeListener[3];

    // Levels for Aggression Factor ('af')
    private final JPanel levelsAFPanel = new JPanel(new BorderLayout(0, 0));
    /**
     * AF threshold buttons, indexed like spinners. They write the same stored levels as the
     * spinners, holding ten times the factor shown.
     */
    private final XHandDropDownButton[] levelsAFDropdowns = new XHandDropDownButton[3];

    /**
     * Owner panel; it gives access to the data type, the data table and the helper filters dialog.
     */
    private final DataTabConfigurationPanel dataTabConfigurationPanel;
    /**
     * Configuration being edited, written in place by every listener. It stays null until
     * setStatConfiguration or setStatisticConfiguration binds one.
     */
    private StatisticConfiguration statisticConfiguration;
    private final XFilterStatisticPanel statisticFilterPanel;

    /**
     * Builds every sub-panel once; setStatConfiguration fills in the values later.
     */
    public StatisticConfigurationPanel(
            final DataTabConfigurationPanel dataTabConfigurationPanel) {
        super(new BorderLayout(0, 0));
        setBorder(GuiUtils.createTitledBorder(""));
        // Must be assigned before anything calls getDataType, which reads the type through this
        // panel; the statistic filter created next already needs it.
        this.dataTabConfigurationPanel = dataTabConfigurationPanel;

        nameTextField.setName("StatisticConfigurationPanel, nameTextField");

        // Change Statistic
        statisticFilterPanel = new XFilterStatisticPanel(true, false, false,
                getDataType() == "hud") {
            // The profile id comes from the profile filter of the helper filters dialog; it is
            // logged through SelnolinUtils.error before it is returned.
            @Override
            protected int getProfileId() {
                SelnolinUtils.error("getProfileId : "
                        + getDataTabConfigurationPanel()
                                .getHelperFiltersDialog().getProfileFilter()
                                .getProfileId());
                return getDataTabConfigurationPanel().getHelperFiltersDialog()
                        .getProfileFilter().getProfileId();
            }

            // Runs when a statistic is chosen. An INFOS statistic whose id lies outside the
            // bb_100..bb_100_vsHero range only swaps the statistic through setInfoStatistic and
            // keeps the other settings. Every other choice, including the ids inside that range,
            // rebuilds the configuration through updateStatisticConfiguration.
            @Override
            public void setStatId(Statistic currentSelection,
                    StatisticConfiguration statConf, boolean changePlayerId) {
                super.setStatId(currentSelection, statConf, changePlayerId);

                if (currentSelection.getStatisticType() == StatisticType.INFOS
                        && (currentSelection.getId() < Statistic.bb_100
                                .getId()
                        || currentSelection.getId() > Statistic.bb_100_vsHero
                                .getId())) {
                    setInfoStatistic(currentSelection);
                } else {
                    updateStatisticConfiguration(currentSelection, statConf,
                            changePlayerId);
                    getDataTabConfigurationPanel().getHelperFiltersDialog()
                            .enableApply(StatisticConfigurationPanel.this.statisticFilterPanel);
                    // When statConf is given, the levels are left as update set them. When it is
                    // null, reloadData(true) asks the statistic service to compute levels for the
                    // new statistic.
                    reloadData(statConf == null);
                }
            }

            // Because the title label is hidden, the description text is moved into this panel's
            // titled border after every update.
            @Override
            public void updateDescription() {
                super.updateDescription();
                setBorder(GuiUtils.createTitledBorder(getTitleLabel().getText()));
            }
        };
        // Hidden because updateDescription shows the same text in the border.
        statisticFilterPanel.getTitleLabel().setVisible(false);
        statisticFilterPanel.getCombo().setPreferredSize(
                XFilterPanel.elementsDimension);

        // Names
        showStatNameCheckBox.addActionListener(new java.awt.event.ActionListener() {
            // Stores the checkbox state, then shows or hides the name field. revalidate lets the
            // layout open or close the gap. Then comes the usual sequence: update sibling
            // configurations, repaint the table, enable Apply and reload the demo HUD.
            public void actionPerformed(final ActionEvent arg0) {
                getStatisticConfiguration().setShowStatName(
                        showStatNameCheckBox.isSelected());
                nameTextField.setVisible(showStatNameCheckBox.isSelected());

                revalidate();

                // Copies the change to the other configurations of the same statistic that the
                // helper holds, before the table is repainted.
                getDataTabConfiguration().getDataConfiguration().getHelper()
                        .updateSameStatisticConfigurations(
                                getStatisticConfiguration());
                getDataTabConfigurationPanel().getDataTable().repaint();

                getDataTabConfigurationPanel()
                        .getHelperFiltersDialog().enableApply(showStatNameCheckBox);
                getDataTabConfigurationPanel()
                        .getHelperFiltersDialog().reloadDemoHUD();
            }
        });

        // Statistic Name
        nameTextField.setDocument(new JTextFieldLimit(15));
        nameTextField.setColumns(15);
        nameTextField.setSelectedTextColor(Color.WHITE);
        // Added after setDocument because the listener belongs to one document instance. If it
        // were registered before the JTextFieldLimit replaced the default document, it would
        // receive no events.
        nameTextField.getDocument().addDocumentListener(new DocumentListener() {
            private void textChanged() {
                // Skips programmatic text changes made by reloadData, and any change made before a
                // configuration is bound.
                if (!reloading && getStatisticConfiguration() != null) {
                    System.out.println("test changed");
                    String text = "";
                    // An empty document leaves text as the empty string, so clearing the field
                    // stores an empty name. The next reloadData replaces an empty name with the
                    // localized statistic name.
                    if (nameTextField.getDocument().getLength() > 0) {
                        try {
                            text = nameTextField.getDocument().getText(0,
                                    nameTextField.getDocument().getLength());
                        } catch (final Exception e) {
                            // If reading the text fails, the error is logged and the empty string
                            // is stored.
                            SelnolinUtils.error(e.getMessage(), e);
                        }
                    }
                    System.out.println("test changed:" + text);
                    getStatisticConfiguration().setName(text);
                    getDataTabConfiguration().getDataConfiguration()
                            .getHelper()
                            .updateSameStatisticConfigurations(
                                    getStatisticConfiguration());
                    getDataTabConfigurationPanel().getDataTable().repaint();
                    getDataTabConfigurationPanel()
                            .getHelperFiltersDialog().enableApply(nameTextField);
                    getDataTabConfigurationPanel()
                            .getHelperFiltersDialog().reloadDemoHUD();
                }
            }

            // Insertions, removals and attribute changes all lead to the same textChanged
            // handling.
            @Override
            public void insertUpdate(final DocumentEvent e) {
                textChanged();
            }

            @Override
            public void removeUpdate(final DocumentEvent e) {
                textChanged();
            }

            @Override
            public void changedUpdate(final DocumentEvent e) {
                textChanged();
            }
        });

        // levels

        levelsPanel.setOpaque(false);

        
        // Column of level rows for the percentage and bb thresholds.
        JPanel levelsValuesPanel = new JPanel(new VerticalLayout(2));
        levelsValuesPanel.setOpaque(false);
        // There are four colour rows for most data types and three for "notes" and "categories".
        // Each row starts with a swatch, and every row but the last adds the threshold between its
        // colour and the next one, so four rows give three thresholds.
        for (int color = 1; color <= (getDataType() != "notes" && getDataType() != "categories" ? 4 : 3); color++) {
            // Copied into effectively final locals so the anonymous listeners can capture the
            // row's colour number.
            final int finalColor = color;

            final JPanel panel = new JPanel(new HorizontalLayout(5));
            panel.setOpaque(false);

            final int currentColor = color;
            final JLabel colorLabel = new JLabel();
            // Opens the colour chooser with the swatch's current colour preselected; a cancelled
            // dialog returns null and nothing changes. Otherwise the swatch is recoloured and the
            // colour goes into the matching slot, with row 4 going to setColor4.
            final ActionListener colorActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    Color newColor = JColorChooser.showDialog(
                            getDataTabConfigurationPanel()
                                    .getHelperFiltersDialog(), I18NManager
                                    .getMessage("statistics.filters.choose_color"), colorLabel.getBackground());
                    if (newColor != null) {
                        colorLabel.setBackground(newColor);
                        if (currentColor == 1)
                            getStatisticConfiguration().setColor1(colorLabel.getBackground());
                        else if (currentColor == 2)
                            getStatisticConfiguration().setColor2(colorLabel.getBackground());
                        else if (currentColor == 3)
                            getStatisticConfiguration().setColor3(colorLabel.getBackground());
                        else
                            getStatisticConfiguration().setColor4(colorLabel.getBackground());
                        // Same propagation as the other edits, with the swatch passed to
                        // enableApply as the source of the change.
                        getDataTabConfiguration().getDataConfiguration().getHelper().updateSameStatisticConfigurations(StatisticConfigurationPanel.this
                                .getStatisticConfiguration());
                        getDataTabConfigurationPanel().getDataTable().repaint();
                        getDataTabConfigurationPanel().getHelperFiltersDialog().enableApply(colorLabel);
                        getDataTabConfigurationPanel().getHelperFiltersDialog().reloadDemoHUD();
                    }
                }
            };

            // Opaque so that the background colour is painted. The default colour is replaced by
            // the configuration's colour in reloadData.
            colorLabel.setOpaque(true);
            colorLabel.setBackground(COLOR_SELECTION_SELNOLIN_1);
            colorLabel.setPreferredSize(new Dimension(16, 16));
            colorLabel.setBorder(colorLabelsBorder);
            colorLabel.setToolTipText(I18NManager
                    .getMessage("statistics.filters.change_color"));
            colorLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            // A JLabel fires no action events, so a click is forwarded to the colour listener with
            // a null event, which that listener never reads.
            colorLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evt) {
                    colorActionListener.actionPerformed(null);
                }
            });
            // The swatch is built and stored for every row, but it is only added to the layout for
            // types other than "notes" and "categories".
            if (getDataType() != "notes" && getDataType() != "categories")
                panel.add(GuiUtils.createCenteredPanel(colorLabel));
            colorLabels[color - 1] = colorLabel;

            // True for every row but the last, which has only a colour and no threshold.
            if (color < (getDataType() != "notes" && getDataType() != "categories" ? 4 : 3)) {
                panel.add(new JLabel(I18NManager
                        .getMessage("window.menu.config.limits.level")
                        + " " + (color) + " : "));

                // Starts with the range 0 to 100 in steps of one. reloadData later resets the
                // bounds from the configuration, with a lower bound of -100 for bb/100 statistics.
                final SpinnerNumberModel model = new SpinnerNumberModel();
                model.setStepSize(1);
                model.setMinimum(0);
                model.setMaximum(100);

                final JSpinner spinner = new JSpinner(model);
                spinner.setPreferredSize(spinnersDimension);

                panel.add(GuiUtils.createCenteredPanel(spinner));

                final JLabel label = new JLabel("%");
                panel.add(label);

                labels[color - 1] = label;

                // For "notes" and "categories" the two thresholds read as a range: the first row
                // ends with a localized "and" before level 2.
                if (color == 1 && (getDataType() == "notes" || getDataType() == "categories")) {
                    panel.add(new JLabel(
                            " "
                                    + I18NManager.getMessage("general.buttons.and")
                                    + " "));
                }

                // Stores the spinner value as the level of this row. While reloaded is true, every
                // change event writes it. When reloaded is false, it writes only if the spinner
                // differs from the stored level. After a write it narrows the neighbouring bounds
                // so the levels stay strictly increasing: setting level 2 to 40 makes level 1's
                // maximum 39 and level 3's minimum 41.
                final ChangeListener listener = new ChangeListener() {
                    public void stateChanged(ChangeEvent evt) {
                        final int value = (Integer) spinner.getValue();

                        if (reloaded
                                || getStatisticConfiguration().getLevel(
                                        finalColor) != value) {
                            getStatisticConfiguration()
                                    .setLevel(finalColor, value);
                            getDataTabConfiguration().getDataConfiguration()
                                    .getHelper()
                                    .updateSameStatisticConfigurations(
                                            getStatisticConfiguration());
                            getDataTabConfigurationPanel()
                                    .getHelperFiltersDialog().enableApply(spinner);
                            getDataTabConfigurationPanel()
                                    .getHelperFiltersDialog().reloadDemoHUD();

                            if (finalColor == 1) {
                                models[1].setMinimum(value + 1);
                            } else if (finalColor == 2) {
                                models[0].setMaximum(value - 1);

                                // Level 3 exists only when there are four colour rows.
                                if (getDataType() != "notes" && getDataType() != "categories")
                                    models[2].setMinimum(value + 1);
                            } else if (finalColor == 3) {
                                models[1].setMaximum(value - 1);
                            }
                        }
                    }
                };
                // Attached to the model rather than the spinner, so setValue and the bound changes
                // in reloadData would fire it too; for this reason reloadData detaches it first.
                model.addChangeListener(listener);

                // Stored at index colour minus one, matching levels 1 to 3.
                spinners[color - 1] = spinner;
                models[color - 1] = model;
                listeners[color - 1] = listener;
            }
            
            levelsValuesPanel.add(panel);
        }

        
        // The title key depends on the data type, for example frames.hud.levels.hud.
        levelsPanel.setBorder(GuiUtils.createTitledBorder(I18NManager
                .getMessage("frames.hud.levels." + getDataType())));
        levelsPanel.add(GuiUtils.createCenteredPanel(levelsValuesPanel), BorderLayout.CENTER);

        // A help icon with a tooltip, added only for HUD data.
        if (getDataType() == "hud") {
            final JLabel helpLabel = new JLabel(info24Icon);
            helpLabel.setToolTipText(I18NManager.getMessage("ps_ft.merge"));
            helpLabel.setCursor(handCursor);
            helpLabel.setBorder(new EmptyBorder(0, 0, 0, 5));
            levelsPanel.add(helpLabel, BorderLayout.EAST);
        }

        // levels for Aggression Factor
        final List<Float> valuesAF = new ArrayList<Float>();
        valuesAF.add(0.0f);
        valuesAF.add(0.2f);
        valuesAF.add(0.5f);
        valuesAF.add(0.8f);
        valuesAF.add(1.0f);
        valuesAF.add(1.2f);
        valuesAF.add(1.4f);
        valuesAF.add(1.6f);
        valuesAF.add(1.8f);
        valuesAF.add(2.0f);
        valuesAF.add(2.2f);
        valuesAF.add(2.5f);
        valuesAF.add(3.0f);
        valuesAF.add(4.0f);
        valuesAF.add(6.0f);
        valuesAF.add(99.0f); // infinity
        
        levelsAFPanel.setOpaque(false);

        JPanel levelsValuesPanel1 = new JPanel(new VerticalLayout(2));
        levelsValuesPanel1.setOpaque(false);
        // Same row structure as the percentage panel, with drop-down buttons instead of spinners.
        for (int color = 1; color <= (getDataType() != "notes" && getDataType() != "categories" ? 4 : 3); color++) {
            final int finalColor = color;

            final JPanel panel = new JPanel(new HorizontalLayout(5));
            panel.setOpaque(false);

            final int currentColor = color;
            final JLabel colorLabel = new JLabel();
            // Same colour chooser logic as the percentage rows, but it recolours the AF swatch.
            // Both swatch sets write the same four colour slots.
            final ActionListener colorActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    Color newColor = JColorChooser.showDialog(
                            getDataTabConfigurationPanel()
                                    .getHelperFiltersDialog(), I18NManager
                                    .getMessage("statistics.filters.choose_color"), colorLabel.getBackground());
                    if (newColor != null) {
                        colorLabel.setBackground(newColor);
                        if (currentColor == 1)
                            getStatisticConfiguration().setColor1(colorLabel.getBackground());
                        else if (currentColor == 2)
                            getStatisticConfiguration().setColor2(colorLabel.getBackground());
                        else if (currentColor == 3)
                            getStatisticConfiguration().setColor3(colorLabel.getBackground());
                        else
                            getStatisticConfiguration().setColor4(colorLabel.getBackground());
                        getDataTabConfiguration().getDataConfiguration().getHelper().updateSameStatisticConfigurations(StatisticConfigurationPanel.this
                                .getStatisticConfiguration());
                        getDataTabConfigurationPanel().getDataTable().repaint();
                        getDataTabConfigurationPanel().getHelperFiltersDialog().enableApply(colorLabel);
                        getDataTabConfigurationPanel().getHelperFiltersDialog().reloadDemoHUD();
                    }
                }
            };

            colorLabel.setOpaque(true);
            colorLabel.setBackground(COLOR_SELECTION_SELNOLIN_1);
            colorLabel.setPreferredSize(new Dimension(16, 16));
            colorLabel.setBorder(colorLabelsBorder);
            colorLabel.setToolTipText(I18NManager
                    .getMessage("statistics.filters.change_color"));
            colorLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            colorLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evt) {
                    colorActionListener.actionPerformed(null);
                }
            });
            if (getDataType() != "notes" && getDataType() != "categories")
                panel.add(GuiUtils.createCenteredPanel(colorLabel));
            colorAFLabels[color - 1] = colorLabel;

            if (color < (getDataType() != "notes" && getDataType() != "categories" ? 4 : 3)) {

                // Button whose popup lists the AF values allowed at click time.
                final XHandDropDownButton levelsDropdown = SelnolinApplication.getGuiService().createHandDropDownButton();
                levelsAFDropdowns[color - 1] = levelsDropdown;
                levelsDropdown.setPreferredSize(levelsAFDropDownDimension);
                levelsDropdown
                        .addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent arg0) {
                                // The menu is cleared and rebuilt from valuesAF on every click, so
                                // the values offered follow the current neighbouring levels. For
                                // example, with level 1 at 10 and level 3 at 30 (factors 1.0 and
                                // 3.0), the second button offers 1.2 to 2.5: the test 10 <
                                // value*10 < 30 excludes both 1.0 and 3.0.
                                levelsDropdown.getPopupMenu().removeAll();
                                for (final float value : valuesAF) {
                                    if (dropdownItemAccepted(finalColor, value)) {
                                        JMenuItem valueItem;
                                        // 99 stands for infinity in valuesAF and is labelled with
                                        // the HTML entity.
                                        if (value == 99) // infinity
                                            valueItem = new JMenuItem("<html>&infin;</html>");
                                        else
                                            valueItem = new JMenuItem("" + SelnolinUtils.get1Float(value));
                                        // Picking a value first sets the button text to the raw
                                        // float. If ten times the value, passed through get0Float,
                                        // differs from the stored level, that number becomes the
                                        // level, the change is propagated, and the button is
                                        // relabelled with the formatted value or the infinity
                                        // sign. If it matches, only the raw text remains.
                                        valueItem.addActionListener(new ActionListener() {

                                            @Override
                                            public void actionPerformed(
                                                    ActionEvent arg0) {
                                                levelsDropdown.setText(""
                                                        + value);
                                                // levels are stored multiplied by 10
                                                if (getStatisticConfiguration()
                                                        .getLevel(finalColor) != SelnolinUtils.get0Float(value * 10)) {

                                                    getStatisticConfiguration()
                                                            .setLevel(
                                                                    finalColor,
                                                                    SelnolinUtils.get0Float(value * 10));
                                                    getDataTabConfiguration()
                                                            .getDataConfiguration()
                                                            .getHelper()
                                                            .updateSameStatisticConfigurations(
                                                                    getStatisticConfiguration());
                                                    getDataTabConfigurationPanel()
                                                            .getHelperFiltersDialog()
                                                            .enableApply(
                                                                    levelsDropdown
                                                                            .getComponent());
                                                    getDataTabConfigurationPanel()
                                                            .getHelperFiltersDialog()
                                                            .reloadDemoHUD();
                                                    SelnolinUtils.error("finalColor="
                                                            + finalColor);
                                                    if (value == 99) // infinity
                                                        levelsDropdown
                                                                .setText("<html>&infin;</html>");
                                                    else
                                                        levelsDropdown
                                                                .setText(""
                                                                        + SelnolinUtils
                                                                                .get1Float(value));
                                                }

                                            }
                                        });
                                        levelsDropdown
                                                .getPopupMenu()
                                                .add(valueItem);
                                    }
                                }

                            }
                        });

                // The button is placed through getComponent, centred like the spinners.
                panel.add(GuiUtils.createCenteredPanel(levelsDropdown.getComponent()));

                // Joins the two AF thresholds into a range for "notes" and "categories".
                if (color == 1 && (getDataType() == "notes" || getDataType() == "categories")) {
                    panel.add(new JLabel(" et "));
                }
            }
            
            levelsValuesPanel1.add(panel);
        }


        // Uses the same title key as levelsPanel. reloadData never shows both panels at once.
        levelsAFPanel.setBorder(GuiUtils.createTitledBorder(I18NManager
                .getMessage("frames.hud.levels." + getDataType())));
        levelsAFPanel.add(GuiUtils.createCenteredPanel(levelsValuesPanel1), BorderLayout.CENTER);

        // StatName
        namePanel.setOpaque(false);
        JPanel nameComponentPanel = new JPanel(new BorderLayout(0, 0));
        nameComponentPanel.setOpaque(false);
        // The show-name checkbox is only added for HUD data. For other types reloadData forces it
        // selected, so the name field stays visible.
        if (getDataTabConfigurationPanel().getDataType() == "hud")
            nameComponentPanel.add(showStatNameCheckBox, BorderLayout.WEST);
        nameTextField.setPreferredSize(new Dimension(80, 30));
        nameComponentPanel.add(nameTextField, BorderLayout.CENTER);

        namePanel.setBorder(GuiUtils.createTitledBorder(I18NManager
                .getMessage("frames.hud.text." + getDataType())));
        namePanel.add(nameComponentPanel, BorderLayout.CENTER);

        // 1) Minimum Hands
        minimumHandsPanel.setOpaque(false);
        minimumHandsPanel.setBorder(GuiUtils.createTitledBorder(I18NManager
                .getMessage("frames.hud.nbhands")));
        // dropDownsDimensions is a static field declared further down. Static initialisation runs
        // before any constructor, so it is already set here.
        minimumHandsDropDown.setPreferredSize(dropDownsDimensions);
        minimumHandsDropDown.putXClientProperty("Synthetica.background",
                handButtonsColor.brighter().brighter());
        // The list of counts is built on each click rather than once here.
        minimumHandsDropDown
                .addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                        loadMinimumHandsDropdown();
                    }
                });
        minimumHandsPanel.add(
                GuiUtils.createCenteredPanel(minimumHandsDropDown
                        .getComponent()), BorderLayout.CENTER);

        // 2) Filters Panel

        // positions filter
        positionsFilter = new XFilterButtonsPanelV2(1, false) {
            // After the base class records the change, the selection is saved into the bound
            // configuration. reloadData(true) then recomputes the levels and reloads every widget,
            // the filters included.
            @Override
            public void valueChanged() {
                super.valueChanged();
                StatisticConfigurationPanel.this.positionsFilter.saveProperties(statisticConfiguration);
                reloadData(true);
            }

            // Colour for the all option; it matches the brighter shade used on the minimum-hands
            // button.
            protected Color getAllColor() {
                return handButtonsColor.brighter().brighter();
            }
        };
        positionsFilter.getTitleLabel().setVisible(false);
        positionsFilter.setBorder(GuiUtils.createTitledBorder(positionsFilter.getTitle()));
        
        // zones filter
        zonesFilter = new XFilterStacksPanel(false){
            // Same save-then-reload sequence as the position filter, applied to stack zones.
            public void valueChanged() {
                super.valueChanged();
                StatisticConfigurationPanel.this.zonesFilter.saveProperties(statisticConfiguration);

                reloadData(true);
            }

            protected Color getAllColor() {
                return handButtonsColor.brighter().brighter();
            }
        };
        zonesFilter.getTitleLabel().setVisible(false);
        zonesFilter.setBorder(GuiUtils.createTitledBorder(zonesFilter.getTitle()));
       
        optionsPanel.setOpaque(false);
        optionsPanel.setBorder(new EmptyBorder(5, 8, 0, 5));

        // The order of these adds is the top-to-bottom order of the options column, with the
        // no-settings label first.
        optionsPanel.add(noSettingsLabel);
        optionsPanel.add(statisticFilterPanel);
        
        filterPanel.setOpaque(false);
        
        filterPanel.add(positionsFilter);
        filterPanel.add(zonesFilter);

        optionsPanel.add(filterPanel);
        // The name panel is left out of the layout entirely for "notes" and "categories".
        if (getDataType() != "notes" && getDataType() != "categories")
            optionsPanel.add(namePanel);
        optionsPanel.add(minimumHandsPanel);
        optionsPanel.add(levelsPanel);
        optionsPanel.add(levelsAFPanel);
        
        add(GuiUtils.createCenteredPanel(optionsPanel),
                BorderLayout.CENTER);
    }
    
    public XFilterButtonsPanelV2 getPositionsFilter() {
        return positionsFilter ;
    }
    
    public XFilterStacksPanel getZonesFilter() {
        return zonesFilter ;
    }

    /**
     * Preferred size of the minimum-hands drop-down.
     */
    private static final Dimension dropDownsDimensions = new Dimension(175, 35);

    /**
     * Decides whether an AF value may be offered for threshold finalColor. It compares ten times
     * the value with the stored neighbouring levels so that thresholds stay strictly increasing.
     * Threshold 1 must be below level 2 and threshold 3 above level 2. Threshold 2 must lie
     * between levels 1 and 3, or only be above level 1 when there are just two thresholds. Any
     * other index accepts every value.
     */
    private boolean dropdownItemAccepted(int finalColor, float value) {

        if (finalColor == 1)
            return value * 10 < getStatisticConfiguration().getLevel(2);
        else if (finalColor == 2) {
            if (getDataType() != "notes" && getDataType() != "categories")
                return value * 10 > getStatisticConfiguration().getLevel(1)
                        && value * 10 < getStatisticConfiguration().getLevel(3);
            else
                return value * 10 > getStatisticConfiguration().getLevel(1);

        } else if (finalColor == 3) {
            return value * 10 > getStatisticConfiguration().getLevel(2);
        } else
            return true;

    }

    /**
     * Empty public hook called after each reload; a subclass can override it.
     */
    public void updateTitle() {
    }

    // Reload Data
    public synchronized void setStatConfiguration(
            final StatisticConfiguration statConf) {

        // Entry point for binding a configuration. It stores the configuration, updates the
        // statistic combo and the filter panel's border, then reloads every widget without asking
        // the statistic service for new levels. Like reloadData, it is synchronized on this panel.
        setStatisticConfiguration(statConf);
        doLayout();
        repaint();
        // Must come after setStatisticConfiguration, because it reads the statistic from the newly
        // bound configuration.
        statisticFilterPanel
                .updateStatistic(getStatisticConfiguration().getStatistic());
        statisticFilterPanel.setBorder(GuiUtils.createTitledBorder(statisticFilterPanel
                .getTitleLabel().getText()));
        updateTitle();

        reloadData(false);
    }

    /**
     * Starts false and is false again while reloadData fires each reattached spinner listener. In
     * that state a listener writes only a value that differs from the stored level. It is true
     * after every reload, so each user change is written.
     */
    boolean reloaded = false;
    /**
     * Copies the bound configuration into every widget. When getLevels is true and the type is not
     * "notes" or "categories", the statistic service first recomputes the levels for the dialog's
     * minimum and maximum player counts. Then the filters, the name, the visibility of each
     * section, minimum hands, thresholds and colours are refreshed, and the table and demo HUD are
     * redrawn.
     */
    public synchronized void reloadData(final boolean getLevels) {
        if (getLevels && getDataType() != "notes" && getDataType() != "categories")
            SelnolinApplication.getStatisticService().updateStatisticLevels(statisticConfiguration,
                    getDataTabConfigurationPanel()
                    .getDataConfigurationPanel().getHelperFiltersDialog().getNbPlayersMin(),
                    getDataTabConfigurationPanel()
                    .getDataConfigurationPanel().getHelperFiltersDialog().getNbPlayersMax());

        // Set before any setText below, so the name field's listener ignores changes made by the
        // reload.
        reloading = true;

        // Hidden first so that the visibility check at the end does not count this label.
        noSettingsLabel.setVisible(false);

        // 1) Update zones Tab

        positionsFilter.loadProperties(getStatisticConfiguration());
        zonesFilter.loadProperties(getStatisticConfiguration());
        definitionLabel.setText(I18NManager.getMessage("statistics."
                + getStatisticConfiguration().getStatistic()));

        if (getDataTabConfigurationPanel().getDataType() == "hud") {
            showStatNameCheckBox.setSelected(getStatisticConfiguration()
                    .isShowStatName());
        } else {
            showStatNameCheckBox.setSelected(true);
        }
        nameTextField.setVisible(showStatNameCheckBox.isSelected());

        System.err
                .println("show stat name : "
                        + (getStatisticConfiguration()
                                .getStatistic() != Statistic.text));
        // The text statistic hides the checkbox and titles the name panel with a key built from
        // the statistic id.
        if (getStatisticConfiguration().getStatistic() == Statistic.text) {
            showStatNameCheckBox.setVisible(false);
            namePanel
                    .setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("statistics.name."
                            + getStatisticConfiguration().getStatistic().getId())));
        } else {
            namePanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("frames.hud.text."
                    + getDataType())));
            showStatNameCheckBox.setVisible(true);
        }

        // Sections by statistic. bb/100 shows the statistic choice, minimum hands and the spinner
        // levels. Other INFOS statistics show only the statistic choice, plus the name for text.
        // The aggression factor replaces the spinner panel with the AF drop-downs. Everything else
        // shows all sections except the AF panel.
        if (getStatisticConfiguration().getStatistic().isBb100()) {
            statisticFilterPanel.setVisible(true);
            filterPanel.setVisible(false);
            namePanel.setVisible(false);
            minimumHandsPanel.setVisible(true);
            levelsPanel.setVisible(true);
            levelsAFPanel.setVisible(false);
        } else if (getStatisticConfiguration().getStatistic().getStatisticType() == StatisticType.INFOS) {
            statisticFilterPanel.setVisible(true);
            filterPanel.setVisible(false);
            namePanel.setVisible(getStatisticConfiguration().getStatistic() == Statistic.text);
            minimumHandsPanel.setVisible(false);
            levelsPanel.setVisible(false);
            levelsAFPanel.setVisible(false);
        } else if (getStatisticConfiguration().getStatistic().getStatisticType() == StatisticType.AGRESSION_FACTOR) {
            statisticFilterPanel.setVisible(true);
            filterPanel.setVisible(true);
            namePanel.setVisible(true);
            minimumHandsPanel.setVisible(true);
            levelsPanel.setVisible(false);
            levelsAFPanel.setVisible(true);
        } else {
            statisticFilterPanel.setVisible(true);
            filterPanel.setVisible(true);
            namePanel.setVisible(true);
            minimumHandsPanel.setVisible(true);
            levelsPanel.setVisible(true);
            levelsAFPanel.setVisible(false);
        }

        // Statistic Name
        if (getStatisticConfiguration().getName() != null
                && getStatisticConfiguration().getName().length() > 0) {
            nameTextField.setText(getStatisticConfiguration().getName());
        } else {
            nameTextField.setText(I18NManager
                    .getMessage("statistics."
                            + getStatisticConfiguration().getStatistic()));
            getStatisticConfiguration().setName(nameTextField.getText());
        }

        minimumHandsDropDown
                .setText(getStatisticConfiguration().getMinimumHands() + "");

        // Listeners are removed before bounds and values change, so these updates neither write
        // levels nor move neighbouring bounds partway through the reload.
        for (int color = 0; color < models.length; color++) {
            if (color < (getDataType() != "notes" && getDataType() != "categories" ? 3 : 2)) {
                final SpinnerNumberModel model = models[color];
                model.removeChangeListener(listeners[color]);
            }
        }
        // bb/100 levels may go down to -100 and are labelled bb; other levels start at 0 and are
        // labelled %.
        int minimum = 0;
        if (getStatisticConfiguration().getStatistic().isBb100()) {
            minimum = -100;
            for (int color = 0; color < labels.length; color++) {
                if (color < (getDataType() != "notes" && getDataType() != "categories" ? 3 : 2))
                    labels[color].setText("bb");
            }
        } else {
            for (int color = 0; color < labels.length; color++) {
                if (color < (getDataType() != "notes" && getDataType() != "categories" ? 3 : 2))
                    labels[color].setText("%");
            }
        }
        // Each model is first opened to the full range and given its stored level, then limited by
        // its neighbours. For example, levels 20, 40 and 60 give the ranges 0..39, 21..59 and
        // 41..100.
        models[0].setMinimum(minimum);
        models[0].setMaximum(100);
        models[0].setValue(getStatisticConfiguration().getLevel(1));
        models[0].setMinimum(minimum);
        models[0].setMaximum(getStatisticConfiguration().getLevel(2) - 1);

        models[1].setMinimum(minimum);
        models[1].setMaximum(100);

        // The AF buttons show the stored level divided by ten, so 15 shows as 1.5 and 990 shows as
        // the infinity sign.
        if (getStatisticConfiguration().getLevel(1) == 990)
            levelsAFDropdowns[0].setText("<html>&infin;</html>");
        else
            levelsAFDropdowns[0].setText(""
                    + SelnolinUtils.get1Float(getStatisticConfiguration().getLevel(1) / 10f));
        if (getStatisticConfiguration().getLevel(2) == 990)
            levelsAFDropdowns[1].setText("<html>&infin;</html>");
        else
            levelsAFDropdowns[1].setText(""
                    + SelnolinUtils.get1Float(getStatisticConfiguration().getLevel(2) / 10f));
        // The third button exists only with four colour rows.
        if (getDataType() != "notes" && getDataType() != "categories")
            if (getStatisticConfiguration().getLevel(3) == 990)
                levelsAFDropdowns[2].setText("<html>&infin;</html>");
            else
                levelsAFDropdowns[2].setText(""
                        + SelnolinUtils.get1Float(getStatisticConfiguration().getLevel(3) / 10f));

        if (getDataType() != "notes" && getDataType() != "categories") {
            models[1].setValue(getStatisticConfiguration().getLevel(2));
            models[1]
                    .setMinimum(getStatisticConfiguration().getLevel(1) + 1);
            models[1]
                    .setMaximum(getStatisticConfiguration().getLevel(3) - 1);

            models[2].setMinimum(minimum);
            models[2].setMaximum(100);
            models[2].setValue(getStatisticConfiguration().getLevel(3));
            models[2]
                    .setMinimum(getStatisticConfiguration().getLevel(2) + 1);
            models[2].setMaximum(100);
        } else {
            models[1].setValue(getStatisticConfiguration().getLevel(2));
            models[1]
                    .setMinimum(getStatisticConfiguration().getLevel(1) + 1);
            models[1].setMaximum(100);
        }
        // Each reattached listener is fired once with a null event while reloaded is false, so it
        // writes only a spinner value that differs from the stored level. reloaded then becomes
        // true, so later user changes are always written.
        reloaded = false;
        for (int color = 0; color < models.length; color++) {
            if (color < (getDataType() != "notes" && getDataType() != "categories" ? 3 : 2)) {
                final SpinnerNumberModel model = models[color];
                model.addChangeListener(listeners[color]);
                listeners[color].stateChanged(null);
            }
        }
        reloaded = true;

        // colors
        colorLabels[0]
                .setBackground(getStatisticConfiguration().getColor1());
        colorLabels[1]
                .setBackground(getStatisticConfiguration().getColor2());
        colorLabels[2]
                .setBackground(getStatisticConfiguration().getColor3());
        colorAFLabels[0]
                .setBackground(getStatisticConfiguration().getColor1());
        colorAFLabels[1]
                .setBackground(getStatisticConfiguration().getColor2());
        colorAFLabels[2]
                .setBackground(getStatisticConfiguration().getColor3());
        if (getDataType() != "notes" && getDataType() != "categories") {
            colorLabels[3].setBackground(getStatisticConfiguration()
                    .getColor4());
            colorAFLabels[3].setBackground(getStatisticConfiguration()
                    .getColor4());
        }
        getDataTabConfigurationPanel().getDataTable().repaint();
        getDataTabConfigurationPanel().getHelperFiltersDialog().reloadDemoHUD();

        updateTitle();
        // The no-settings label becomes visible only when no other child of the options column is
        // visible.
        boolean hasNone = true;
        for (Component comp : optionsPanel.getComponents())
            if (comp.isVisible()) {
                hasNone = false;
                break;
            }
        noSettingsLabel.setVisible(hasNone);
        // Cleared last so that user edits to the name field are handled again.
        reloading = false;
    }

    /**
     * A supplied configuration is applied with update(statConf, changePlayerId). Without one, the
     * bound configuration is reset for the chosen statistic using the dialog's minimum and maximum
     * player counts, with true as the fourth argument.
     */
    private void updateStatisticConfiguration(Statistic currentSelection,
            StatisticConfiguration statConf, boolean changePlayerId) {
        if (statConf != null) {
            getStatisticConfiguration().update(statConf, changePlayerId);
        } else
            getStatisticConfiguration().update(currentSelection,
                    getDataTabConfigurationPanel().getHelperFiltersDialog().getNbPlayersMin(),
                    getDataTabConfigurationPanel().getHelperFiltersDialog().getNbPlayersMax(), true, changePlayerId);
    }

    /**
     * Changes only the statistic of the bound configuration, reloads the widgets without new
     * levels, enables Apply and refreshes the demo HUD.
     */
    private void setInfoStatistic(Statistic currentSelection) {

        getStatisticConfiguration().setStatistic(currentSelection);

        reloadData(false);

        getDataTabConfigurationPanel().getHelperFiltersDialog().enableApply(StatisticConfigurationPanel.this);
        getDataTabConfigurationPanel().getHelperFiltersDialog().reloadDemoHUD();

    }

    /**
     * Rebuilds the minimum-hands menu from twelve fixed counts. Choosing a count also saves it
     * through the parameters service under levels.minimum_hands. It then updates the
     * configuration, copies it to sibling configurations, enables Apply and reloads the widgets
     * without new levels.
     */
    private void loadMinimumHandsDropdown() {
        minimumHandsDropDown.getPopupMenu().removeAll();
        int[] nbhands = { 1, 5, 10, 20, 30, 40, 50, 75, 100, 200, 300, 500 };

        for (int nbHands : nbhands) {
            JMenuItem menuHero = new XMenuItem(nbHands + "");
            menuHero.setHorizontalAlignment(JMenuItem.CENTER);
            menuHero.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    SelnolinApplication.getParametersService().updateProperty("levels.minimum_hands", nbHands);
                    getStatisticConfiguration().setMinimumHands(nbHands);
                    getDataTabConfiguration().getDataConfiguration().getHelper().updateSameStatisticConfigurations(StatisticConfigurationPanel.this.getStatisticConfiguration());
                    getDataTabConfigurationPanel().getHelperFiltersDialog().enableApply(menuHero);
                    reloadData(false);
                }
            });
            minimumHandsDropDown.getPopupMenu().add(menuHero);
        }
        // The popup is as wide as the button and allows 25 pixels per item, so 12 items give a
        // height of 300.
        minimumHandsDropDown
                .getPopupMenu()
                .setPreferredSize(
                        new Dimension(
                                minimumHandsDropDown.getSize().width,
                                minimumHandsDropDown.getPopupMenu()
                                        .getComponentCount() * 25));
    }

    public DataTabConfigurationPanel getDataTabConfigurationPanel() {
        return dataTabConfigurationPanel;
    }

    /**
     * Read through the owner panel, so it follows whatever data tab configuration that panel holds
     * at the time of the call.
     */
    public DataTabConfiguration getDataTabConfiguration() {
        return getDataTabConfigurationPanel().getDataTabConfiguration();
    }

    public StatisticConfiguration getStatisticConfiguration() {
        return statisticConfiguration;
    }

    public void setStatisticConfiguration(
            StatisticConfiguration statisticConfiguration) {
        this.statisticConfiguration = statisticConfiguration;
    }

    /**
     * The data type string, such as "hud", "notes" or "categories", read through the data tab
     * configuration; much of the layout and reload logic branches on it.
     */
    public String getDataType() {
        return getDataTabConfiguration().getDataType();
    }

    public XFilterStatisticPanel getStatisticFilterPanel() {
        return statisticFilterPanel;
    }

}
