/*
 * Builds a day-of-week filter that shows the same seven day checkboxes twice: once in the combo's
 * popup menu and once in the beginner component. The popup list is the state that
 * updateDescription and saveProperties read. The beginner boxes copy their state into it by index
 * whenever they change, and updateDescriptionBeginner copies it back the other way. Click handlers
 * keep at least one day ticked, and a label beside each box selects that day alone. The selection
 * is saved as comma-separated day values under "day_of_week", and only when not every day is
 * ticked; loading restores the boxes and then refreshes both views.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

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

public class XFilterWeekPanel extends XFilterPanel implements GlobalVariables {

    /**
     * Message key for the panel title; the per-day label and summary keys extend this same prefix
     * with ".btn." or ".txt." followed by the day value.
     */
    private static final String keyFilter = "filter.navigation.week";

    /**
     * Day values 1 to 7; position i is the day behind checkbox i in both lists and is the number
     * written to and matched from the properties.
     */
    protected int[] valuesBTN;

    /**
     * Popup checkboxes in valuesBTN order; this list is the filter state that is displayed and
     * saved.
     */
    protected List<JHandCheckBox> filterCheckBoxes;

    /**
     * Beginner-view mirror of filterCheckBoxes, built in the same order so that index i in both
     * lists means the same day.
     */
    protected List<JHandCheckBox> filterCheckBoxesBeginner;

    /**
     * initButtons runs after the superclass constructor because it uses the inherited combo,
     * getTitle, getDescription and getBeginnerComponent.
     */
    public XFilterWeekPanel(String description, boolean small) {
        super(I18NManager.getMessage(keyFilter), description, small);
        initButtons();
    }

    protected void initButtons() {

        valuesBTN = new int[] {1, 2, 3, 4, 5, 6, 7};
        filterCheckBoxes = new ArrayList<JHandCheckBox>();
        filterCheckBoxesBeginner = new ArrayList<JHandCheckBox>();

        JPanel globalPanel = new JPanel(new BorderLayout(0, 0));
        globalPanel.setBorder(new EmptyBorder(0, 0, 6, 0));
        combo.getPopupMenu().add(globalPanel);

        JHandButton allMenuItem = new JHandButton(selectAllMessage);
        allMenuItem.setHorizontalAlignment(SwingConstants.CENTER);
        allMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ticks only the popup boxes; the beginner boxes stay as they were until
                // updateDescriptionBeginner copies the state across.
                for (JHandCheckBox c : filterCheckBoxes) {
                    c.setSelected(true);
                }
                valueChanged();
            }
        });
        globalPanel.add(allMenuItem, BorderLayout.NORTH);

        JPanel linesPanel = new JPanel(new VerticalLayout(0));
        globalPanel.add(linesPanel, BorderLayout.CENTER);

        for (int i=0;i<valuesBTN.length;i++) {

            final JHandCheckBox checkbox = new JHandCheckBox(I18NManager.getMessage("filter.navigation.week.btn." + valuesBTN[i]), true);
            filterCheckBoxes.add(checkbox);
            checkbox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The click has already toggled the box, so if it leaves no day ticked the
                    // clicked box is ticked again; with only day 1 ticked, unticking it gives all
                    // false and day 1 is re-selected.
                    boolean noOneSelected = true;
                    for (JHandCheckBox button : filterCheckBoxes) {
                        noOneSelected &= (!button.isSelected());
                    }
                    if (noOneSelected) {
                        checkbox.setSelected(true);
                    }
                    valueChanged();
                }
            });

            // Clickable icon beside each day that replaces the whole selection with just that day;
            // it borrows the checkbox cursor so both look clickable.
            JLabel singleLabel = new JLabel();
            singleLabel.setCursor(checkbox.getCursor());
            singleLabel.setIcon(singleSelectionIcon);
            singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
            singleLabel.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Clears every box first and then ticks this one, which cannot leave the
                    // selection empty.
                    for (JHandCheckBox c : filterCheckBoxes) {
                        c.setSelected(false);
                    }
                    checkbox.setSelected(true);
                    valueChanged();
                }
            });

            JPanel valuePanel = new JPanel(new BorderLayout(2, 0));
            valuePanel.add(checkbox, BorderLayout.CENTER);
            valuePanel.add(singleLabel, BorderLayout.EAST);

            linesPanel.add(valuePanel);
        }

        SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
        getBeginnerComponent().add(header, BorderLayout.NORTH);

        JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
        globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);

        JPanel topCenterPanel = new JPanel(new BorderLayout(0, 0));
        JPanel centerPanel = new JPanel();
        topCenterPanel.add(centerPanel, BorderLayout.CENTER);

        // Beginner select-all ticks both lists, so the popup state, which is the one saved and
        // described, matches what the user sees.
        JHandButton allMenuItem1 = new JHandButton(selectAllMessage);
        allMenuItem1.setHorizontalAlignment(SwingConstants.CENTER);
        allMenuItem1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (JHandCheckBox c : filterCheckBoxesBeginner) {
                    c.setSelected(true);
                }
                for (JHandCheckBox c : filterCheckBoxes) {
                    c.setSelected(true);
                }
                valueChanged();
            }
        });

        // Rows needed for two columns, rounded up: 7 / 2 = 3 and the remainder 1 adds a row, so 4
        // rows with the last holding one box.
        int nbLines = (valuesBTN.length / 2);
        if ((valuesBTN.length % 2) != 0) {
            nbLines += 1;
        }
        centerPanel.setLayout(new GridLayout(nbLines, 2));

        topCenterPanel.add(allMenuItem1, BorderLayout.NORTH);
        globalCenterPanel.add(GuiUtils.createCenteredPanel(topCenterPanel), BorderLayout.CENTER);

        for (int i=0;i<valuesBTN.length;i++) {

            final JHandCheckBox checkbox = new JHandCheckBox(I18NManager.getMessage("filter.navigation.week.btn." + valuesBTN[i]), true);
            filterCheckBoxesBeginner.add(checkbox);
            checkbox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Same at-least-one-day guard as in the popup list, applied to the beginner
                    // boxes.
                    boolean noOneSelected = true;
                    for (JHandCheckBox button : filterCheckBoxesBeginner) {
                        noOneSelected &= (!button.isSelected());
                    }
                    if (noOneSelected) {
                        checkbox.setSelected(true);
                    }
                    // Copies the beginner state into the popup list by index; this depends on both
                    // lists having the same size and order.
                    for (int index=0;index<filterCheckBoxesBeginner.size();index++) {
                        filterCheckBoxes.get(index).setSelected(filterCheckBoxesBeginner.get(index).isSelected());
                    }
                    valueChanged();
                }
            });

            JLabel singleLabel = new JLabel();
            singleLabel.setCursor(checkbox.getCursor());
            singleLabel.setIcon(singleSelectionIcon);
            singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
            singleLabel.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    for (JHandCheckBox c : filterCheckBoxesBeginner) {
                        c.setSelected(false);
                    }
                    checkbox.setSelected(true);
                    // After the single-day selection, push the beginner state into the popup list
                    // so the saved filter follows.
                    for (int index=0;index<filterCheckBoxesBeginner.size();index++) {
                        filterCheckBoxes.get(index).setSelected(filterCheckBoxesBeginner.get(index).isSelected());
                    }
                    valueChanged();
                }
            });

            JPanel valuePanel = new JPanel(new BorderLayout(2, 0));
            valuePanel.add(checkbox, BorderLayout.CENTER);
            valuePanel.add(singleLabel, BorderLayout.EAST);

            centerPanel.add(valuePanel);

        }
    }

    /**
     * Does nothing here; the day selection changes only through the checkboxes and loadProperties.
     */
    public void updateData(int type, int min, int max) {
    }

    public String getPropertieFilterStart() {
        return "";
    }

    public String getPropertieFilterEnd() {
        return "";
    }

    /**
     * Refreshes the combo text and colours after the superclass handling; it does not resync the
     * beginner boxes.
     */
    @Override
    public void valueChanged() {
        super.valueChanged();
        updateDescription();
    }
    
    @Override
    public void updateDescriptionBeginner() {
        // Copies the popup state onto the beginner boxes by index, bounded by the popup list size.
        for (int index=0;index<filterCheckBoxes.size();index++) {
            filterCheckBoxesBeginner.get(index).setSelected(filterCheckBoxes.get(index).isSelected());
        }
    }

    @Override
    public void updateDescription() {

        // Scans the popup boxes once, collecting whether all are ticked, how many are, the last
        // ticked index and a joined summary text.
        boolean allSelected = true;

        // 1st step - check if all checkboxes are selected
        int nbSelected = 0;
        // Index of the last ticked box; it is only read when exactly one box is ticked, so it is
        // then that box.
        int selected = 0;
        int currentButton = 0;
        String text = "";
        for (JHandCheckBox button : filterCheckBoxes) {
            allSelected &= button.isSelected();
            if (button.isSelected()) {
                selected = currentButton;
                nbSelected++;
                // Each ticked day appends its ".txt." message plus ", "; with days 2 and 4 ticked
                // the text ends in ", " after the second entry, which is trimmed below.
                text += I18NManager.getMessage("filter.navigation.week.txt." + valuesBTN[currentButton]) + ", ";
            }
            currentButton++;
        }
        if (!allSelected) {
            getMenuToggle().setIcon(filteredIcon);
            combo.putXClientProperty("Synthetica.background", darkBlueColor);
            combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
            // A single day shows its fuller ".btn." label and keeps the current icon; several days
            // show the joined short texts and drop the icon.
            if (nbSelected == 1) {
                combo.setText(I18NManager.getMessage("filter.navigation.week.btn." + valuesBTN[selected]));
            }
            else {
                // Removes the trailing ", " left by the last appended day.
                combo.setText(text.substring(0, text.length() - 2));
                combo.setIcon(null);
            }
        }
        else {
            getMenuToggle().setIcon(notFilteredSquareIcon);
            combo.putXClientProperty("Synthetica.background", handButtonsColor);
            combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
            combo.setText(allMessage);
            combo.setIcon(null);
        }
    }

    /**
     * Property key under which the ticked day values are stored.
     */
    protected String PROPERTIE_PREDEFINED = "day_of_week";

    @Override
    public void loadProperties(Properties props) {

        // A present key means a partial selection to restore; an absent key means every day is
        // ticked.
        if (props.containsKey(PROPERTIE_PREDEFINED)) {
            if (props.containsKey(PROPERTIE_PREDEFINED)) {
                // "2,4" becomes [2, 4]; an entry that is not a plain integer, including one with
                // spaces such as " 4", makes Integer.parseInt throw before any box is changed.
                String[] sValues = props.getProperty(PROPERTIE_PREDEFINED).split(",");
                ArrayList<Integer> values = new ArrayList<Integer>();
                for (String value : sValues) {
                    values.add(Integer.parseInt(value));
                }

                for (JHandCheckBox button : filterCheckBoxes) {
                    button.setSelected(false);
                }

                // setting filters
                int numButton = 0;
                // Matches by day value rather than by position, so order in the property does not
                // matter and values outside 1 to 7 select nothing.
                for (int currentValue : valuesBTN) {
                    if (values.contains(currentValue)) {
                        filterCheckBoxes.get(numButton).setSelected(true);
                    }
                    numButton++;
                }
            }
        }
        else {
            for (JHandCheckBox button : filterCheckBoxes) {
                button.setSelected(true);
            }
        }
        // Refresh the combo from the popup boxes first, then copy that state onto the beginner
        // boxes.
        updateDescription();
        updateDescriptionBeginner();
    }

    @Override
    public void saveProperties(Properties props) {

        PROPERTIE_PREDEFINED = "day_of_week";

        // 1st step - check if all checkboxes are selected
        boolean allSelected = true;
        for (JHandCheckBox button : filterCheckBoxes) {
            allSelected &= button.isSelected();
        }
        // Only a partial selection is written; with every day ticked the key is removed, which
        // loadProperties reads as all days.
        if (!allSelected) {
            StringBuffer filters = new StringBuffer();

            int currentButton = 0;
            for (JHandCheckBox button : filterCheckBoxes) {
                if (button.isSelected()) {
                    filters.append(valuesBTN[currentButton] + ",");
                }
                currentButton++;
            }
            // Each value is written with a trailing comma, so the added newline lets ",\n" be
            // stripped once: days 2 and 5 give "2,5,\n" and store "2,5".
            filters.append("\n");
            props.setProperty(PROPERTIE_PREDEFINED, filters.toString().replace(",\n", ""));
        }
        else {
            props.remove(PROPERTIE_PREDEFINED);
        }
    }
}
