/*
 * Lets the user edit the names and colors of ten categorisation levels. The constructor copies the
 * stored configuration into categorisationConfig, and createCenter builds one row per level with a
 * color swatch, a name field and a change button, keeping swatches and fields in two lists indexed
 * by level. Editing a name or picking a color enables Apply and Cancel. cancel reloads the stored
 * configuration into the rows, while apply copies the rows into categorisationConfig and, on a new
 * thread, saves it, refreshes every XFilterCategoriesPanel and reloads the categorised data. The
 * protected hooks and the categorised key part let a subclass reuse the dialog for another kind of
 * item.
 */
package com.selnolin.gui.hand.edition;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XHelpDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.gui.component.filter.XFilterCategoriesPanel;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class HandsCategorisationDialog extends XHelpDialog implements GlobalVariables
{

    private final Border colorLabelsBorder = new LineBorder(Color.WHITE, 1);
    private final Dimension colorLabelsDimension = new Dimension(16, 16);
    /**
     * Working copy of 10 levels that the rows edit; it is saved only by apply, and setColorsConfig
     * swaps the object without updating the rows.
     */
    private ColorsConfiguration categorisationConfig = new ColorsConfiguration(10);
    /**
     * Both lists are indexed by level 0 to 9 in the order createCenter adds rows; namesComponents
     * holds JTextFields, which cancel and apply cast back.
     */
    private final List<JLabel> colorLabels = new ArrayList();
    private final List<JComponent> namesComponents = new ArrayList();
    private final JHandApplyButton applyButton = new JHandApplyButton(I18NManager.getMessage("parameters.window.buttons.apply"));
    private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));

    public HandsCategorisationDialog()
    {
        this(SelnolinApplication.getWindow(), "hands");
    }

    /**
     * @param categorised "hands" or "sessions", the part of the message keys naming what is categorised
     */
    protected HandsCategorisationDialog(Window owner, String categorised)
    {
        // The title key is built from categorised, so "hands" gives
        // window.menu.config.categorisation.hands.
        super(owner, I18NManager.getMessage("window.menu.config.categorisation." + categorised));
        setSize(575, 360);
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Levels are copied one by one into the dialog's own configuration, so the rows edit it
        // and not the object returned by the service.
        ColorsConfiguration originalConfig = getCategorisationColorsConfig();
        for (int level = 0; level < 10; level++)
        {
            categorisationConfig.setLevelColor(level, originalConfig.getLevelColor(level), originalConfig.getLevelName(level));
        }
        JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
        globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        globalToolbar.setBackground(toolbarColor);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        toolbar.setOpaque(false);
        applyButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                apply();
            }
        });
        toolbar.add(applyButton);
        cancelButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Cancel both reverts the rows and hides the dialog, while Apply leaves it open.
                cancel();
                setVisible(false);
            }
        });
        toolbar.add(cancelButton);
        globalToolbar.add(toolbar, BorderLayout.EAST);
        // createCenter must run after the copy loop, since each row reads its first color and name
        // from categorisationConfig.
        add(createCenter(), BorderLayout.CENTER);
        add(globalToolbar, BorderLayout.SOUTH);
        SelnolinHeader header = new SelnolinHeader();
        Icon icon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/parameters-64x64.png"));
        header.setTitle(I18NManager.getMessage("categorisation." + categorised + ".header.title"));
        header.setDescription(I18NManager.getMessage("categorisation." + categorised + ".header.description"));
        header.setIcon(icon);
        add(header, BorderLayout.NORTH);
        // Filling the name fields in createCenter fires document events that enable both buttons,
        // so they are disabled only after the center is built.
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    private JComponent createCenter()
    {
        JPanel globalColorPanel = new JPanel(new BorderLayout(0, 0));
        globalColorPanel.setBorder(new EmptyBorder(5, 20, 5, 20));
        JPanel customColorPanel = new JPanel(new BorderLayout(0, 0));
        // Five rows by two columns hold exactly the ten levels.
        JPanel insidePanel = new JPanel(new GridLayout(5, 2, 10, 0));
        insidePanel.setBorder(new EmptyBorder(10, 0, 10, 0));
        customColorPanel.add(insidePanel, BorderLayout.CENTER);
        for (int level = 0; level < 10; level++)
        {
            JPanel panel = new JPanel(new BorderLayout(5, 0));
            panel.setOpaque(false);
            final JLabel colorLabel = new JLabel();
            final JTextField colorTextField = new JTextField();
            colorTextField.getDocument().addDocumentListener(new DocumentListener()
            {

                @Override
                public void changedUpdate(DocumentEvent e)
                {
                    applyButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                }

                @Override
                public void removeUpdate(DocumentEvent e)
                {
                    applyButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                }

                @Override
                public void insertUpdate(DocumentEvent e)
                {
                    applyButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                }
            });
            colorLabels.add(colorLabel);
            namesComponents.add(colorTextField);
            // Shared by the change button and, for levels above 0, by a click on the swatch; the
            // chooser opens at the swatch's current color.
            ActionListener colorActionListener = new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    Color newColor = JColorChooser.showDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("statistics.filters.choose_color"), colorLabel.getBackground());
                    // A null result means the chooser was closed without a choice, so nothing
                    // changes.
                    if (newColor != null)
                    {
                        colorLabel.setBackground(newColor);
                        applyButton.setEnabled(true);
                        cancelButton.setEnabled(true);
                    }
                }
            };
            colorLabel.setOpaque(true);
            colorLabel.setBackground(categorisationConfig.getLevelColor(level));
            colorLabel.setPreferredSize(colorLabelsDimension);
            colorLabel.setBorder(colorLabelsBorder);
            // Level 0's swatch gets no tooltip, hand cursor or click handler, though its change
            // button still opens the chooser.
            if (level > 0)
            {
                colorLabel.setToolTipText(I18NManager.getMessage("statistics.filters.change_color"));
                colorLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                colorLabel.addMouseListener(new MouseAdapter()
                {

                    @Override
                    public void mouseClicked(MouseEvent evt)
                    {
                        // The listener never reads its event, so null is passed.
                        colorActionListener.actionPerformed(null);
                    }
                });
            }
            panel.add(GuiUtils.createCenteredPanel(colorLabel), BorderLayout.WEST);
            colorTextField.setText(categorisationConfig.getLevelName(level));
            colorTextField.setPreferredSize(new Dimension(140, 25));
            colorTextField.setSelectedTextColor(Color.WHITE);
            panel.add(colorTextField, BorderLayout.CENTER);
            JHandButton changeButton = new JHandButton(I18NManager.getMessage("statistics.filters.change_color"));
            changeButton.setFocusPainted(false);
            changeButton.addActionListener(colorActionListener);
            panel.add(changeButton, BorderLayout.EAST);
            insidePanel.add(panel);
        }
        globalColorPanel.add(customColorPanel, BorderLayout.CENTER);
        return globalColorPanel;
    }

    public void cancel()
    {
        // Reloads from the service, so whatever was last applied becomes the base; resetting each
        // field fires document events, which is why both buttons are disabled after the loop.
        ColorsConfiguration originalConfig = getCategorisationColorsConfig();
        for (int level = 0; level < 10; level++)
        {
            categorisationConfig.setLevelColor(level, originalConfig.getLevelColor(level), originalConfig.getLevelName(level));
            colorLabels.get(level).setBackground(categorisationConfig.getLevelColor(level));
            ((JTextField) namesComponents.get(level)).setText(categorisationConfig.getLevelName(level));
        }
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    public void apply()
    {
        SelnolinUtils.error("AVANT UPDATE");
        // Rows are read back into categorisationConfig on the calling thread before the background
        // work starts.
        for (int k = 0; k < 10; k++)
        {
            Color color = colorLabels.get(k).getBackground();
            String name = ((JTextField) namesComponents.get(k)).getText();
            categorisationConfig.setLevelColor(k, color, name);

        }
        // The save, the panel refresh and the reload run in this order on a new thread, so the
        // panels and the reloaded data see the saved configuration.
        Thread t = new Thread("cat app")
        {

            @Override
            public void run()
            {
                updateCategorisationColorsConfiguration(categorisationConfig);
                for (XFilterCategoriesPanel panel : XFilterCategoriesPanel.getInstances())
                {
                    // An exception from one panel is caught and ignored, so the remaining panels
                    // and the reload still run.
                    try
                    {
                        panel.updateDescription();
                        panel.updateDescriptionBeginner();
                    }
                    catch (Exception e)
                    {
                    }
                }
                // Reloads the categorised data after the new configuration is saved.
                reloadCategorisedData();
            }
        };
        t.start();
        SelnolinUtils.error("APRES THREAD");
        // The buttons are disabled at once, before the background save finishes.
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);

    }

    /**
     * Read hook; together with the save and reload hooks below, it is the only link to stored
     * data, and here it goes through the hand service.
     */
    protected ColorsConfiguration getCategorisationColorsConfig()
    {
        return SelnolinApplication.getHandService().getCategorisationColorsConfig();
    }

    protected void updateCategorisationColorsConfiguration(ColorsConfiguration config)
    {
        SelnolinApplication.getHandService().updateCategorisationColorsConfiguration(config);
    }

    /**
     * Reloads the global hands module so the new level names and colors show up there.
     */
    protected void reloadCategorisedData()
    {
        MainPanel.getMainPanel().getHandsGlobalModule().reloadData();
    }

    /**
     * @return the colorsConfig
     */
    public ColorsConfiguration getColorsConfig()
    {
        return categorisationConfig;
    }

    /**
     * @param colorsConfig the colorsConfig to set
     */
    public void setColorsConfig(ColorsConfiguration colorsConfig)
    {
        this.categorisationConfig = colorsConfig;
    }
}
