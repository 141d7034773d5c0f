/*
 * Dialog for editing the colours and names of 20 opponent categorisation levels, held in a
 * ColorsConfiguration. The constructor copies the HUD display service's configuration into a local
 * working copy. createCenter then builds two columns of rows and records one colour label and one
 * text field per level, in level order. Editing only changes those widgets and enables Apply and
 * Cancel. apply writes the widgets into the working copy and hands it to the service on a
 * background thread. cancel reloads the copy and the widgets from the service, and reset asks the
 * service to reset before cancelling.
 */
package com.selnolin.gui.opponent.edition;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XHelpDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class OpponentsCategorisationDialog extends XHelpDialog implements GlobalVariables {

    private final Border colorLabelsBorder = new LineBorder(Color.WHITE, 1);
    private final Dimension colorLabelsDimension = new Dimension(16, 16);

    /**
     * Working copy with indices 0 to 19. apply passes this same instance to the service, and
     * setColorsConfig can swap it out.
     */
    private ColorsConfiguration categorisationConfig = new ColorsConfiguration(20);

    /**
     * Parallel lists filled by createCenter for levels 0 to 19, so index i is level i in both.
     * cancel and apply depend on this mapping, which holds 20 entries per list.
     */
    private final List<JLabel> colorLabels = new ArrayList<JLabel>();
    private final List<JTextField> namesComponents = new ArrayList<JTextField>();

    private final JHandApplyButton applyButton = new JHandApplyButton(I18NManager.getMessage("parameters.window.buttons.apply"));
    private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));
    private final JHandButton closeButton = new JHandButton(I18NManager.getMessage("general.buttons.close"));

    public OpponentsCategorisationDialog(Window owner) {
        super(owner, I18NManager.getMessage("window.menu.config.categorisation.players"));

        setSize(575, 560);

        setResizable(false);

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Copies each level's colour and name instead of keeping the service's object, so changes
        // stay local until apply.
        ColorsConfiguration originalConfig = SelnolinApplication.getHudDisplayService().getCategorisationColorsConfig();

        for (int i = 0; i < 20; i++) {
            categorisationConfig.setLevelColor(i, originalConfig.getLevelColor(i), originalConfig.getLevelName(i));
        }

        JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));

        globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        globalToolbar.setBackground(toolbarColor);

        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        toolbar.setOpaque(false);

        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cancel();
            }

        });

        toolbar.add(cancelButton);

        applyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                apply();
            }

        });

        toolbar.add(applyButton);

        // Close drops unapplied edits through cancel and then only hides the dialog.
        // DISPOSE_ON_CLOSE applies only to the window's own close control.
        closeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cancel();
                setVisible(false);
            }

        });

        toolbar.add(closeButton);

        JHandButton resetButton = new JHandButton(I18NManager.getMessage("general.buttons.reset"));

        globalToolbar.add(resetButton, BorderLayout.WEST);

        resetButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                reset();
            }

        });

        globalToolbar.add(toolbar, BorderLayout.EAST);

        // createCenter must run after the copy loop because it reads each level's colour and name
        // from categorisationConfig.
        add(createCenter(), BorderLayout.CENTER);

        add(globalToolbar, BorderLayout.SOUTH);

        SelnolinHeader header = new SelnolinHeader();

        Icon icon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/parameters-64x64.png"));

        header.setTitle(I18NManager.getMessage("categorisation.players.header.title"));
        header.setDescription(I18NManager.getMessage("categorisation.players.header.description"));
        header.setIcon(icon);

        add(header, BorderLayout.NORTH);

        // createCenter's setText on the level 10 to 19 fields has already fired their listeners
        // and enabled these buttons, so they are switched off here, last.
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    private JComponent createCenter() {
        JPanel globalColorPanel = new JPanel(new GridLayout(1, 2, 30, 0));

        globalColorPanel.setBorder(new EmptyBorder(5, 20, 5, 20));

        // The left column holds ten rows: level 0, then levels 1 to 9.
        JPanel insidePanel = new JPanel(new GridLayout(10, 1, 10, 0));

        insidePanel.setBorder(new EmptyBorder(20, 0, 0, 0));

        JPanel panel = new JPanel(new BorderLayout(5, 0));

        panel.setOpaque(false);

        // Level 0 shows its colour and name read-only, with no click handler and no change button.
        // Its JTextField is never placed in a panel and exists only to keep the list indices
        // aligned.
        final JLabel colorLabel = new JLabel();

        JLabel textLabel = new JLabel();

        colorLabels.add(colorLabel);
        namesComponents.add(new JTextField());

        colorLabel.setOpaque(true);
        colorLabel.setBackground(categorisationConfig.getLevelColor(0));
        colorLabel.setPreferredSize(colorLabelsDimension);
        colorLabel.setBorder(colorLabelsBorder);

        panel.add(GuiUtils.createCenteredPanel(colorLabel), BorderLayout.WEST);

        String name = categorisationConfig.getLevelName(0);
        textLabel.setText(name);

        SelnolinUtils.info("OpponentsCategorisationDialog.createCenter()" + name);

        textLabel.setPreferredSize(new Dimension(140, 25));

        panel.add(textLabel, BorderLayout.CENTER);

        insidePanel.add(panel);

        // Levels 1 to 9 can change colour, but their names are plain labels. Their JTextFields are
        // never shown; cancel writes to them and apply does not read them.
        for (int i = 1; i < 10; i++) {
            panel = new JPanel(new BorderLayout(5, 0));

            panel.setOpaque(false);

            final JLabel levelColorLabel = new JLabel();

            JLabel levelTextLabel = new JLabel();

            colorLabels.add(levelColorLabel);
            namesComponents.add(new JTextField());

            // The swatch click and the change button share this listener. A cancelled chooser
            // returns null, which leaves the colour and buttons unchanged. A chosen colour exists
            // only as the label background until apply reads it.
            ActionListener colorActionListener = new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    Color newColor = JColorChooser.showDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("statistics.filters.choose_color"), levelColorLabel.getBackground());

                    if (newColor != null) {
                        levelColorLabel.setBackground(newColor);

                        applyButton.setEnabled(true);
                        cancelButton.setEnabled(true);
                    }
                }
            };

            levelColorLabel.setOpaque(true);
            levelColorLabel.setBackground(categorisationConfig.getLevelColor(i));
            levelColorLabel.setPreferredSize(colorLabelsDimension);
            levelColorLabel.setBorder(colorLabelsBorder);

            // The loop starts at 1, so every row in it gets the tooltip, hand cursor and click
            // handler.
            if (i > 0) {
                levelColorLabel.setToolTipText(I18NManager.getMessage("statistics.filters.change_color"));
                levelColorLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                levelColorLabel.addMouseListener(new java.awt.event.MouseAdapter() {

                    @Override
                    public void mouseClicked(java.awt.event.MouseEvent evt) {
                        // The null event is acceptable because the listener never reads its
                        // argument.
                        colorActionListener.actionPerformed(null);
                    }

                });
            }

            panel.add(GuiUtils.createCenteredPanel(levelColorLabel), BorderLayout.WEST);

            String levelName = categorisationConfig.getLevelName(i);
            levelTextLabel.setText(levelName);

            SelnolinUtils.info("OpponentsCategorisationDialog.createCenter()" + levelName);

            levelTextLabel.setPreferredSize(new Dimension(140, 25));

            panel.add(levelTextLabel, BorderLayout.CENTER);

            JHandButton changeButton = new JHandButton(I18NManager.getMessage("statistics.filters.change_color"));
            changeButton.setFocusPainted(false);

            changeButton.addActionListener(colorActionListener);

            panel.add(changeButton, BorderLayout.EAST);

            insidePanel.add(panel);
        }

        globalColorPanel.add(insidePanel);

        // panel 2

        insidePanel = new JPanel(new GridLayout(10, 1, 10, 0));

        insidePanel.setBorder(new EmptyBorder(20, 0, 0, 0));

        // The right column holds levels 10 to 19, whose names are editable. Any typing enables
        // both buttons.
        for (int i = 10; i < 20; i++) {
            panel = new JPanel(new BorderLayout(5, 0));

            panel.setOpaque(false);

            final JLabel levelColorLabel = new JLabel();

            final JTextField colorTextField = new JTextField();

            colorTextField.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void removeUpdate(DocumentEvent e) {
                    applyButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    applyButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    applyButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                }
            });

            colorLabels.add(levelColorLabel);
            namesComponents.add(colorTextField);

            ActionListener colorActionListener = new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    Color newColor = JColorChooser.showDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("statistics.filters.choose_color"), levelColorLabel.getBackground());

                    if (newColor != null) {
                        levelColorLabel.setBackground(newColor);

                        applyButton.setEnabled(true);
                        cancelButton.setEnabled(true);
                    }
                }
            };

            levelColorLabel.setOpaque(true);
            levelColorLabel.setBackground(categorisationConfig.getLevelColor(i));
            levelColorLabel.setPreferredSize(colorLabelsDimension);
            levelColorLabel.setBorder(colorLabelsBorder);

            if (i > 0) {
                levelColorLabel.setToolTipText(I18NManager.getMessage("statistics.filters.change_color"));
                levelColorLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                levelColorLabel.addMouseListener(new java.awt.event.MouseAdapter() {

                    @Override
                    public void mouseClicked(java.awt.event.MouseEvent evt) {
                        colorActionListener.actionPerformed(null);
                    }

                });
            }

            panel.add(GuiUtils.createCenteredPanel(levelColorLabel), BorderLayout.WEST);

            colorTextField.setText(categorisationConfig.getLevelName(i));

            colorTextField.setPreferredSize(new Dimension(140, 25));
            colorTextField.setSelectedTextColor(Color.WHITE);

            panel.add(colorTextField, BorderLayout.CENTER);

            JHandButton changeButton = new JHandButton(I18NManager.getMessage("statistics.filters.change_color"));
            changeButton.setFocusPainted(false);

            changeButton.addActionListener(colorActionListener);

            panel.add(changeButton, BorderLayout.EAST);

            insidePanel.add(panel);
        }

        globalColorPanel.add(insidePanel);

        return globalColorPanel;
    }

    /**
     * Asks the service to reset categories and reinitialise colours, then cancel copies the
     * service's resulting configuration into the widgets without needing Apply.
     */
    public void reset() {
        SelnolinApplication.getHudDisplayService().resetCategories();
        SelnolinApplication.getHudDisplayService().initCategorisationColors();

        cancel();
    }

    public void cancel() {
        ColorsConfiguration originalConfig = SelnolinApplication.getHudDisplayService().getCategorisationColorsConfig();

        // Both loops cover levels 1 to 19. Level 0 in the working copy and its swatch keep their
        // construction-time values. The buttons are disabled after the loops because setText on
        // levels 10 to 19 fires their listeners.
        for (int i = 1; i < 10; i++) {
            categorisationConfig.setLevelColor(i, originalConfig.getLevelColor(i), originalConfig.getLevelName(i));

            colorLabels.get(i).setBackground(categorisationConfig.getLevelColor(i));
            namesComponents.get(i).setText(categorisationConfig.getLevelName(i));
        }

        for (int i = 10; i < 20; i++) {
            categorisationConfig.setLevelColor(i, originalConfig.getLevelColor(i), originalConfig.getLevelName(i));

            colorLabels.get(i).setBackground(categorisationConfig.getLevelColor(i));
            namesComponents.get(i).setText(categorisationConfig.getLevelName(i));
        }

        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * Levels 1 to 9 take only the label colour and keep their current names. Levels 10 to 19 take
     * the colour plus the field text, untrimmed, so an empty field saves an empty name. Level 0 is
     * not written.
     */
    public void apply() {
        SelnolinUtils.error("AVANT UPDATE");

        for (int i = 1; i < 10; i++) {
            Color color = colorLabels.get(i).getBackground();

            categorisationConfig.setLevelColor(i, color);
        }

        for (int i = 10; i < 20; i++) {
            Color color = colorLabels.get(i).getBackground();

            String name = namesComponents.get(i).getText();

            categorisationConfig.setLevelColor(i, color, name);
        }

        SelnolinUtils.error("AVANT THREAD");

        // The service update, the HUD refresh and the players-module reload run in this order on a
        // new thread, so apply returns and disables the buttons at once. The thread reads
        // categorisationConfig when it runs, not when it is created.
        Thread t = new Thread("cat app") {

            @Override
            public void run() {
                SelnolinApplication.getHudDisplayService().updateCategorisationColorsConfiguration(categorisationConfig);

                SelnolinApplication.getHudDisplayService().updateAllHUDsContents(RoomsVariables.RoomType.REPLAYER, 0);

                MainPanel.getMainPanel().getPlayersGlobalModule().reloadData();
            }

        };

        t.start();

        SelnolinUtils.error("APRES THREAD");

        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * Returns the working instance itself, which apply may already have handed to the service.
     */
    public ColorsConfiguration getColorsConfig() {
        return categorisationConfig;
    }

    /**
     * Replaces only the working object and does not refresh the widgets. The next apply overwrites
     * levels 1 to 19 of the new object from the widgets, and cancel overwrites them from the
     * service.
     */
    public void setColorsConfig(ColorsConfiguration colorsConfig) {
        this.categorisationConfig = colorsConfig;
    }

}
