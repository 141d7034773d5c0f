/*
 * Builds a game-specialty filter with two parallel sets of checkboxes, one in the combo's popup
 * menu and one in the beginner component, each row holding a checkbox, a localized label with icon
 * and a select-only-this icon. The ids in valuesBTN depend on the session type, and index i of
 * both checkbox lists stands for valuesBTN[i], which is how state is copied between the sets and
 * mapped back to ids. Clicks in either set end by updating the popup set and calling valueChanged,
 * which refreshes the combo text, icon and background through updateDescription. Selections
 * persist as a comma-separated id list under one property key, and the key is absent when every
 * specialty is selected.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

/**
 * Filter panel for game specialties; each click handler leaves at least one checkbox selected in
 * the set it acts on.
 */
public class XFilterSpecialtyPanel extends XFilterPanel implements GlobalVariables {
    /**
     * Structure ids of the offered specialties in display order; the position of an id is the
     * index of its checkbox in both lists and of its row in each panel.
     */
    protected int[] valuesBTN;
    /**
     * Checkboxes shown in the combo popup; this list is the state that updateDescription and
     * saveProperties read.
     */
    protected List<JHandCheckBox> filterCheckBoxes;
    /**
     * Checkboxes in the beginner component, in the same order as filterCheckBoxes; on each
     * beginner click their state is copied by index into that list.
     */
    protected List<JHandCheckBox> filterCheckBoxesBeginner;

    private final int sessionType;

    /**
     * sessionType is stored before initButtons runs because initButtons reads it to pick the id
     * list and the grid layout.
     */
    public XFilterSpecialtyPanel(final boolean small, final int sessionType) {
        super(I18NManager.getMessage("tabs.mypoker.filters.game.specialty"), I18NManager.getMessage("tabs.mypoker.filters.game.specialty.description"), small);

        this.sessionType = sessionType;
        initButtons();
    }

    protected void initButtons() {

        // session type 1: tournaments, otherwise cash games
        if (this.getSessionType() == 1) {
            // Twelve tournament ids; with two columns they fill six grid rows in the beginner
            // view.
            valuesBTN = new int[] {
                    FilterVariables.GameSpecialty.FREEZEOUT_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.REBUY_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.SHOOTOUT_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.KNOCKOUT_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.SAT_FREEZEOUT_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.SAT_REBUY_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.SAT_SHOOTOUT_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.SAT_KNOCKOUT_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.JACKPOT_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.DON_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.STEPS_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.REENTRY_TYPE.getStructureId()
            };
        } else {
            valuesBTN = new int[] {
                    FilterVariables.GameSpecialty.NORMAL_CG_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.FAST_FOLD_CG_TYPE.getStructureId(),
                    FilterVariables.GameSpecialty.ANTE_CG_TYPE.getStructureId(),
            };
        }
        filterCheckBoxes = new ArrayList<>();
        filterCheckBoxesBeginner = new ArrayList<>();

        JPanel globalPanel= new JPanel(new BorderLayout(0, 0));
        globalPanel.setBorder(new EmptyBorder(0, 0, 6, 0));
        // The whole popup content is this one panel: the select-all button on top and one row per
        // specialty below it.
        combo.getPopupMenu().add(globalPanel);

        JHandButton allMenuItem = new JHandButton(selectAllMessage);
        allMenuItem.setHorizontalAlignment(SwingConstants.CENTER);
        // Checks every popup checkbox and calls valueChanged once after the loop rather than once
        // per box.
        allMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (JHandCheckBox c:filterCheckBoxes) {
                    c.setSelected(true);
                }
                valueChanged();
            }
        });

        globalPanel.add(allMenuItem, BorderLayout.NORTH);

        JPanel linesPanel = new JPanel(new VerticalLayout(0));
        globalPanel.add(linesPanel, BorderLayout.CENTER);

        for (int i = 0; i < valuesBTN.length; i++) {
            final JHandCheckBox checkbox = new JHandCheckBox("", true);
            final JLabel textLabel = new JLabel(I18NManager.getMessage("tabs.mypoker.filters.game.specialty." + valuesBTN[i]));
            // Icons are indexed by structure id minus one, so id 1 uses iconsSpecialties[0]; every
            // id in valuesBTN must be at least 1 and within the icon array.
            textLabel.setIcon(iconsSpecialties[valuesBTN[i] - 1]);
            filterCheckBoxes.add(checkbox);
            checkbox.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    // noOneSelected stays true only if every box is unchecked; in that case the
                    // box just cleared is checked again, so the last selected specialty can't be
                    // turned off.
                    boolean noOneSelected = true;
                    for (JHandCheckBox button:filterCheckBoxes) {
                        noOneSelected &= !button.isSelected();
                    }
                    if (noOneSelected) {
                        checkbox.setSelected(true);
                    }
                    valueChanged();
                }
            });
            textLabel.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    checkbox.setSelected(!checkbox.isSelected());
                    // setSelected does not fire an ActionEvent, so the checkbox's own listener is
                    // called directly; that listener never reads its event argument, so passing
                    // null works.
                    checkbox.getActionListeners()[0].actionPerformed(null);
                }
            });
            final JLabel singleLabel = new JLabel();
            singleLabel.setCursor(checkbox.getCursor());
            singleLabel.setIcon(singleSelectionIcon);
            singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
            // Select-only-this: clears every popup checkbox, then checks this row's box, leaving
            // exactly one selection.
            singleLabel.addMouseListener(new MouseAdapter() {
                public void mouseClicked(final MouseEvent e) {
                    for (JHandCheckBox c:filterCheckBoxes) {
                        c.setSelected(false);
                    }
                    checkbox.setSelected(true);
                    valueChanged();
                }
            });
            JPanel valuePanel = new JPanel(new BorderLayout(2, 0));
            valuePanel.add(checkbox, BorderLayout.WEST);
            valuePanel.add(textLabel, BorderLayout.CENTER);
            valuePanel.add(singleLabel, BorderLayout.EAST);
            linesPanel.add(valuePanel);
        }

        SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
        this.getBeginnerComponent().add(header, BorderLayout.NORTH);

        final JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
        globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);

        JPanel topCenterPanel = new JPanel(new BorderLayout(0, 0));
        JPanel centerPanel = new JPanel();
        topCenterPanel.add(centerPanel, BorderLayout.CENTER);

        JHandButton allMenuItem1 = new JHandButton(selectAllMessage);
        allMenuItem1.setHorizontalAlignment(SwingConstants.CENTER);
        // The beginner select-all checks both sets, so they match without the index copy the other
        // handlers use.
        allMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (JHandCheckBox c:filterCheckBoxesBeginner) {
                    c.setSelected(true);
                }
                for (JHandCheckBox c:filterCheckBoxes) {
                    c.setSelected(true);
                }
                valueChanged();
            }
        });

        if (sessionType == 1) {
            // The tournament grid has two columns and rows rounded up: 12 ids give 6 rows, 11
            // would give 5 + 1 = 6; the select-all button sits above the grid rather than in it.
            int nbLines = (valuesBTN.length / 2);
            if (valuesBTN.length % 2!= 0) {
                nbLines++;
            }
            centerPanel.setLayout(new GridLayout(nbLines, 2));
            topCenterPanel.add(allMenuItem1, BorderLayout.NORTH);
        } else {
            // The cash-game grid is one column with one extra row for the select-all button, added
            // first so it sits on top: 3 ids give 4 rows.
            centerPanel.setLayout(new GridLayout(valuesBTN.length+1, 1));
            centerPanel.add(allMenuItem1);
        }
        globalCenterPanel.add(GuiUtils.createCenteredPanel(topCenterPanel), BorderLayout.CENTER);

        for (int i = 0; i < valuesBTN.length; i++) {
            final JHandCheckBox checkbox = new JHandCheckBox("", true);
            filterCheckBoxesBeginner.add(checkbox);
            final JLabel textLabel = new JLabel(I18NManager.getMessage("tabs.mypoker.filters.game.specialty." + valuesBTN[i]));
            textLabel.setIcon(iconsSpecialties[valuesBTN[i] - 1]);
            checkbox.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    boolean noOneSelected = true;
                    for (JHandCheckBox button:filterCheckBoxesBeginner) {
                        noOneSelected &= !button.isSelected();
                    }
                    if (noOneSelected) {
                        checkbox.setSelected(true);
                    }
                    // Copies the beginner state into the popup set by index before valueChanged,
                    // because updateDescription and saveProperties read only filterCheckBoxes.
                    for (int index = 0; index < filterCheckBoxesBeginner.size(); index++) {
                        filterCheckBoxes.get(index).setSelected(filterCheckBoxesBeginner.get(index).isSelected());
                    }
                    valueChanged();
                }
            });
            textLabel.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    checkbox.setSelected(!checkbox.isSelected());
                    checkbox.getActionListeners()[0].actionPerformed(null);
                }
            });
            final JLabel singleLabel = new JLabel();
            singleLabel.setCursor(checkbox.getCursor());
            singleLabel.setIcon(singleSelectionIcon);
            singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
            singleLabel.addMouseListener(new MouseAdapter() {
                public void mouseClicked(final MouseEvent e) {
                    // Same single selection as in the popup, applied to the beginner set and then
                    // copied across by index.
                    for (JHandCheckBox c:filterCheckBoxesBeginner) {
                        c.setSelected(false);
                    }
                    checkbox.setSelected(true);
                    for (int index = 0; index < filterCheckBoxesBeginner.size(); index++) {
                        filterCheckBoxes.get(index).setSelected(filterCheckBoxesBeginner.get(index).isSelected());
                    }
                    valueChanged();
                }
            });
            JPanel valuePanel = new JPanel(new BorderLayout(2, 0));
            valuePanel.add(checkbox, BorderLayout.WEST);
            valuePanel.add(textLabel, BorderLayout.CENTER);
            valuePanel.add(singleLabel, BorderLayout.EAST);
            centerPanel.add(valuePanel);
        }
    }

    public void updateData(final int type, final int min, final int max) {

    }

    /**
     * Runs the inherited change handling first, then refreshes the combo from the popup
     * checkboxes.
     */
    public void valueChanged() {
        super.valueChanged();
        updateDescription();
    }

    /**
     * Copies the popup state into the beginner checkboxes by index; loadProperties calls it so
     * both views match after loading.
     */
    public void updateDescriptionBeginner() {
        for (int index = 0; index < filterCheckBoxes.size(); index++) {
            filterCheckBoxesBeginner.get(index).setSelected(filterCheckBoxes.get(index).isSelected());
        }
    }

    public void updateDescription() {
        boolean allSelected = true;
        int nbSelected = 0;
        int selected = 0;
        int currentButton = 0;
        // One pass finds whether all boxes are checked, how many are, and the index of the last
        // checked one; that index is used only when exactly one is checked.
        for (JHandCheckBox button:filterCheckBoxes) {
            allSelected &= button.isSelected();
            if (button.isSelected()) {
                selected = currentButton;
                nbSelected++;
            }
            currentButton++;
        }

        if (!allSelected) {
            getMenuToggle().setIcon(filteredIcon);
            combo.putXClientProperty("Synthetica.background", darkBlueColor);
            combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
            // Example: if only the third box is checked, nbSelected is 1 and selected is 2, so the
            // combo shows the text and icon for valuesBTN[2]; two or more checked but not all
            // shows the custom message.
            if (nbSelected == 1) {
                combo.setText(I18NManager.getMessage("tabs.mypoker.filters.game.specialty." + valuesBTN[selected]));
                combo.setIcon(iconsSpecialties[valuesBTN[selected]-1]);
            } else {
                combo.setText(customMessage);
                combo.setIcon(null);
            }
        } else {
            getMenuToggle().setIcon(notFilteredSquareIcon);
            combo.putXClientProperty("Synthetica.background", handButtonsColor);
            combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
            combo.setText(allMessage);
            combo.setIcon(null);
        }
    }

    protected String PROPERTIE_PREDEFINED = "specialties";

    @Override
    public void loadProperties(Properties props) {
        if (props.containsKey(PROPERTIE_PREDEFINED)) {
            // Integer.parseInt throws NumberFormatException on any entry that is not a plain
            // integer, including one with spaces around a comma.
            String[] splits = props.getProperty(PROPERTIE_PREDEFINED).split(",");
            ArrayList<Integer> values = new ArrayList<Integer>();
            for (String split:splits) {
                values.add(Integer.parseInt(split));
            }

            // Starts from all unchecked so that only ids in the saved list end up checked; saved
            // ids that are not in valuesBTN are ignored.
            for (JHandCheckBox button:filterCheckBoxes) {
                button.setSelected(false);
            }

            int numButton = 0;
            for (int currentValue:valuesBTN) {
                if (values.contains(currentValue)) {
                    filterCheckBoxes.get(numButton).setSelected(true);
                }
                numButton++;
            }
        } else {
            // A missing key means no restriction, so every box is checked.
            for (JHandCheckBox button:filterCheckBoxes) {
                button.setSelected(true);
            }
        }
        // Both refreshes are called here because setting checkbox state in code fires none of the
        // action listeners that would otherwise update the views.
        updateDescription();
        updateDescriptionBeginner();
    }

    @Override
    public void saveProperties(Properties props) {
        boolean allSelected = true;
        for (JHandCheckBox button:filterCheckBoxes) {
            allSelected &= button.isSelected();
        }
        // Only a partial selection is written; with all selected the key is removed, so its
        // absence means every specialty.
        if (!allSelected) {
            StringBuffer filters = new StringBuffer();
            int currentButton = 0;
            for (JHandCheckBox button:filterCheckBoxes) {
                if (button.isSelected()) {
                    filters.append(valuesBTN[currentButton]+",");
                }
                currentButton++;
            }
            // The trailing newline lets replace strip the final comma: ids 3 and 5 give "3,5,\n"
            // and then "3,5".
            filters.append("\n");
            // With nothing checked the buffer is only the newline, length 1, so no property is
            // written and any existing value stays.
            if (filters.length() > 1) {
                props.setProperty(PROPERTIE_PREDEFINED, filters.toString().replace(",\n", ""));
            }
        } else {
            props.remove(PROPERTIE_PREDEFINED);
        }
    }

    public int getSessionType() {
        return sessionType;
    }
}
