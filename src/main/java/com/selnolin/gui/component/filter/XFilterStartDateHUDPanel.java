/*
 * A Swing filter panel for picking the time period of a HUD filter: a preset code from the
 * parameters service, a "last N hours" submenu, or a custom start date set with a radio button and
 * an inline month view. The popup is rebuilt in comboShowing each time it opens. Every selection
 * path stores its code through setSelectedPeriod, which refreshes the combo label, icon and
 * colours through updateDescription, and then calls valueChanged. loadProperties and
 * saveProperties persist the code and an optional start date in a Properties object, under keys
 * chosen in the constructor for hero or opponents.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandRadioButton;
import com.selnolin.gui.component.common.XDateComboBox;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XRadioButtonMenuItem;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;

/**
 * Period filter whose state is a single int code plus, for code -1, the date held by
 * startDateCombo.
 */
public class XFilterStartDateHUDPanel extends XFilterPanel {
    /**
     * Selecting this radio means custom mode (code -1). comboShowing also adds it to the popup's
     * button group, so picking a preset clears it.
     */
    final JHandRadioButton startRadio = new JHandRadioButton(I18NManager
            .getMessage("x2.filters.period.from")
            + " : ", false);
	final JHandRadioButton startRadioBeginner = new JHandRadioButton(I18NManager
			.getMessage("tabs.mypoker.filters.period." + -1), false);
    /**
     * The date is read only while startRadio is selected; otherwise getStartDate ignores it.
     */
    final XDateComboBox startDateCombo = SelnolinApplication.getGuiService().createDateComboBox();
    
    /**
     * Holds the radio and the month view. comboShowing attaches it to customMenu each time the
     * popup is built.
     */
    final JPanel customPanel = new JPanel(new BorderLayout(0, 0));
    
    /**
     * Submenu for hour-based codes. updateDescription shows it bold and blue while the code is
     * above 50.
     */
    final JMenu hoursMenu = new XMenu(I18NManager.getMessage("tabs.mypoker.filters.period.50"));
    final XHandDropDownButton hoursDropDown = SelnolinApplication.getGuiService().createHandDropDownButton("2");
    
    /**
     * 0 is no filter, -1 is the custom start date, 52 to 74 is the last 2 to 24 hours (50 +
     * hours), and any other value is a preset code whose label comes from the i18n key
     * "tabs.mypoker.filters.period." plus the code.
     */
    int selectedPeriod = 0;
    
    /**
     * Set once in the constructor with a "_hero" or "_opponents" suffix, so two panels writing to
     * one Properties object keep separate entries.
     */
    private String propertiePeriod;
    private String propertieStartDate;
    
    public XFilterStartDateHUDPanel(String title, String description, boolean hero) {

        super(title, description, false);
        
        if(hero) {
        	propertiePeriod = "period_hero";
        	propertieStartDate = "start_date_hero";
        }
        else {
        	propertiePeriod = "period_opponents";
        	propertieStartDate = "start_date_opponents";
        }
        
        // START DATE CUSTOM FILTER
        final JPanel startPanel = new JPanel(new BorderLayout(0, 0));
        customPanel.add(startPanel);
        // Clicking the radio either switches to custom mode or, when it ends up unselected, clears
        // the filter to code 0 while leaving the chosen date in the combo.
        startRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (!startRadio.isSelected()) {
                    setSelectedPeriod(0);
                    valueChanged();
                    return;
                }
                // Re-enables the combo, which loadProperties disables when no start date was
                // stored.
                startDateCombo.setEnabled(startRadio.isSelected());
                setSelectedPeriod(-1);
                valueChanged();
            }
        });
        startRadio.setHorizontalAlignment(SwingConstants.LEFT);
        startRadio.setPreferredSize(new Dimension(80, 30));
        startPanel.add(startRadio, BorderLayout.WEST);
        // The default date is one month before construction. For example, 15 March gives 15
        // February; Calendar clamps the day, so 31 March gives the last day of February.
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        startDateCombo.setDate(cal.getTime());
        startDateCombo.putXClientProperty("Synthetica.background", tableBackground);
        startDateCombo.putXClientProperty("Synthetica.background.alpha", 0.9f);
        startDateCombo.setFocusable(false);
        startDateCombo.setEditable(false);
        startDateCombo.setPreferredSize(new Dimension(120, 30));
        // Picking a day in the month view implies custom mode. It selects the radio and sets -1
        // even if a preset was active.
        startDateCombo.setDateListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startRadio.setSelected(true);
                setSelectedPeriod(-1);
                valueChanged();
            }
        });
        startDateCombo.setEditable(true);
        // The month view, not the combo itself, goes into the panel, so the calendar shows inline
        // inside the custom menu.
        startPanel.add(startDateCombo.getMonthView(), BorderLayout.CENTER);
    }
    
    /**
     * Returning true keeps the -3 preset in the popup; comboShowing checks this before adding that
     * item.
     */
    protected boolean useRecentViews() {
        return true;
    }
    
    @Override
    protected void comboShowing() {
        // Clearing and rebuilding on every show makes the checked item match the current
        // selectedPeriod and makes the list follow whatever period types the parameters service
        // returns now.
        combo.getPopupMenu().removeAll();
        // One group is shared by the preset items, the hour items and startRadio, so choosing any
        // one deselects the others.
        final ButtonGroup group = new ButtonGroup();
        for (final int periodType : SelnolinApplication.getParametersService().getPeriodTypes()) {
            // Type 50 does not become an item; it stands for the whole hours submenu.
            if (periodType == 50) {
                hoursMenu.removeAll();
                combo.getPopupMenu().add(hoursMenu);
                for (int k = 2; k <= 24; k++) {
                    // The code is 50 plus the hour count, e.g. the item "6" gives 56, so the codes
                    // run from 52 to 74; updateDescription subtracts 50 again to build the label.
                    final int finalPeriod = periodType + k;
                    final JMenuItem menu = new XMenuItem("" + k);
                    menu.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            // This text is replaced straight away, because setSelectedPeriod runs
                            // updateDescription, which sets the formatted hours label.
                            combo.setText(menu.getText());
                            setSelectedPeriod(finalPeriod);
                            valueChanged();
                        }
                    });
                    group.add(menu);
                    hoursMenu.add(menu);
                }
            } else {
                // -3 is left out only when useRecentViews returns false.
                if (periodType == (-3) && !useRecentViews()) {
                    continue;
                }
                final JRadioButtonMenuItem menu = new XRadioButtonMenuItem(I18NManager
                        .getMessage("tabs.mypoker.filters.period." + periodType), getSelectedPeriod() == periodType);
                menu.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        combo.setText(menu.getText());
                        setSelectedPeriod(periodType);
                        valueChanged();
                    }
                });
                group.add(menu);
                combo.getPopupMenu().add(menu);
            }
        }
        // Adding customPanel again on each rebuild is fine, because Swing removes a component from
        // its previous parent when it is added elsewhere.
        customMenu.add(customPanel);
        combo.getPopupMenu().add(customMenu);
        // The radio is checked only in custom mode, before it joins the rebuilt group.
        startRadio.setSelected(getSelectedPeriod() == -1);
        group.add(startRadio);
        super.comboShowing();
    }
    
    /**
     * When the radio is not selected this returns the epoch (time 0), so callers get no lower
     * bound rather than null.
     */
    public Date getStartDate() {
        if (startRadio.isSelected()) {
            return startDateCombo.getDate();
        }
        return (new Date(0));
    }
    
    /**
     * Notifies the superclass first and then refreshes the label, icon and colours.
     */
    public void valueChanged() {
        super.valueChanged();
        updateDescription();
    }
    
    public int getSelectedPeriod() {
        return selectedPeriod;
    }
    
    /**
     * Locale-default long date format used for the "> date" label in custom mode. It is static, so
     * all panel instances share it.
     */
    public static DateFormat dfDayFull = DateFormat.getDateInstance(DateFormat.LONG);
    public static DateFormat dfDay = DateFormat.getDateInstance(DateFormat.LONG);
    public static SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm:ss");


    /**
     * Refreshes the display but does not call valueChanged. The menu listeners call valueChanged
     * themselves right after this.
     */
    public void setSelectedPeriod(int selectedPeriod) {
		this.selectedPeriod = selectedPeriod;
		updateDescription();
	}

	public void updateDescription() {
        // Code 0 shows the unfiltered icon and the normal button colour; any other code, -1
        // included, shows the filtered icon on dark blue.
        if (selectedPeriod == 0) {
            getMenuToggle().setIcon(notFilteredSquareIcon);
            combo.putXClientProperty("Synthetica.background", handButtonsColor);
            combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
        } else {
            getMenuToggle().setIcon(filteredIcon);
            combo.putXClientProperty("Synthetica.background", darkBlueColor);
            combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
        }
        // Every code except -1 takes this branch: the custom menu goes plain, and the label comes
        // from the code.
        if (selectedPeriod != -1) {
            customMenu.setFont(customMenu.getFont().deriveFont(Font.PLAIN));
            customMenu.setForeground(startRadio.getForeground());
            // Hour codes are above 50, so only they make the hours submenu bold and blue.
            if (selectedPeriod > 50) {
                hoursMenu.setFont(customMenu.getFont().deriveFont(Font.BOLD));
                hoursMenu.setForeground(blueColor);
            } else {
                hoursMenu.setFont(customMenu.getFont().deriveFont(Font.PLAIN));
                hoursMenu.setForeground(startRadio.getForeground());
            }
            if (selectedPeriod == 0) {
                combo.setText(allMessage);
            } else if (selectedPeriod > 50) {
                // The hours message has its X replaced by the hour count, e.g. code 56 puts "6" in
                // place of X.
                combo.setText(I18NManager.getMessage("tabs.mypoker.filters.period.50").replace("X",
                        "" + (selectedPeriod - 50)));
            } else {
                combo.setText(I18NManager.getMessage("tabs.mypoker.filters.period." + selectedPeriod));
            }
            
            final int datesIndex = selectedPeriod;
            
            final Calendar cal = Calendar.getInstance();
            final Calendar startCal = Calendar.getInstance();
            final Calendar endCal = Calendar.getInstance();
            if (datesIndex > 50) {
                startCal.add(Calendar.HOUR_OF_DAY, -(datesIndex - 50));
                startCal.set(Calendar.MINUTE, 0);
                startCal.set(Calendar.SECOND, 0);
                startCal.set(Calendar.MILLISECOND, 0);
            }
            else if (datesIndex == 24) {
                endCal.setTimeInMillis(cal.getTimeInMillis());
                cal.add(Calendar.MINUTE, -30);
                startCal.setTimeInMillis(cal.getTimeInMillis());
            }
            else if (datesIndex == 4) {
                endCal.setTimeInMillis(cal.getTimeInMillis());
                cal.add(Calendar.DAY_OF_YEAR, -2);
                startCal.setTimeInMillis(cal.getTimeInMillis());
            } else if (datesIndex == 5) {
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                startCal.setTimeInMillis(cal.getTimeInMillis());
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 999);
                endCal.setTimeInMillis(cal.getTimeInMillis());
            } else if (datesIndex == 6) {
                cal.add(Calendar.DAY_OF_YEAR, -1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                startCal.setTimeInMillis(cal.getTimeInMillis());
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 999);
                endCal.setTimeInMillis(cal.getTimeInMillis());
            } else if (datesIndex == 7) {
                cal.add(Calendar.DAY_OF_YEAR, -cal.get(Calendar.DAY_OF_WEEK) + 2);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                startCal.setTimeInMillis(cal.getTimeInMillis());
                cal.add(Calendar.DAY_OF_YEAR, 6);
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 999);
                endCal.setTimeInMillis(cal.getTimeInMillis());
            } else if (datesIndex == 8) {
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 999);
                endCal.setTimeInMillis(cal.getTimeInMillis());
                cal.add(Calendar.DATE, -6);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                startCal.setTimeInMillis(cal.getTimeInMillis());
            } else if (datesIndex == 9) {
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 999);
                endCal.setTimeInMillis(cal.getTimeInMillis());
                cal.add(Calendar.DATE, -14);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                startCal.setTimeInMillis(cal.getTimeInMillis());
            } else if (datesIndex == 10) {
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 999);
                endCal.setTimeInMillis(cal.getTimeInMillis());
                cal.add(Calendar.DATE, -30);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                startCal.setTimeInMillis(cal.getTimeInMillis());
            } else if (datesIndex == 11) {
                cal.set(Calendar.DATE, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                startCal.setTimeInMillis(cal.getTimeInMillis());
                cal.add(Calendar.MONTH, 1);
                cal.set(Calendar.MILLISECOND, -1);
                endCal.setTimeInMillis(cal.getTimeInMillis());
            } else if (datesIndex == 12) {
                cal.add(Calendar.MONTH, -1);
                cal.set(Calendar.DATE, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                startCal.setTimeInMillis(cal.getTimeInMillis());
            } else if (datesIndex == 13) {
                cal.add(Calendar.MONTH, -2);
                cal.set(Calendar.DATE, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                startCal.setTimeInMillis(cal.getTimeInMillis());
            }
        } else {
            // In custom mode the custom menu is bold and blue, and the label is "> " followed by
            // the long date from getStartDate. If the radio is unselected, that is the epoch date.
            customMenu.setFont(customMenu.getFont().deriveFont(Font.BOLD));
            customMenu.setForeground(blueColor);
            combo.setText("> " + dfDayFull.format(getStartDate().getTime()));
        }
    }
    
    /**
     * Restores the code and the custom date from props, then refreshes the display.
     */
    public void loadProperties(Properties props) {
        // If a key is missing, these defaults apply: code 0 (no filter) and start date 0 (no
        // date).
        int periodType = 0;
        long startDate = 0;
        if (props.containsKey(propertiePeriod)) {
            // A value that is not numeric throws NumberFormatException out of this method; nothing
            // here catches it.
            periodType = Integer.parseInt(props.getProperty(propertiePeriod));
            // Map older stored period codes to hour-based codes (50 + hours)
            if (periodType == 1) {
                // Worked example: a stored "1" becomes 56, which updateDescription shows as the
                // hours label with X replaced by 6.
                periodType = 56;
            } else if (periodType == 2) {
                periodType = 62;
            } else if (periodType == 3) {
                periodType = 74;
            } else if (periodType == 26) {
                periodType = 52;
            } else if (periodType == 27) {
                periodType = 53;
            } else if (periodType == 28) {
                periodType = 54;
            } else if (periodType == 29) {
                periodType = 55;
            }
        }
        if (props.containsKey(propertieStartDate)) {
            // The date is stored as epoch milliseconds, the same form saveProperties writes.
            startDate = Long.parseLong(props.getProperty(propertieStartDate));
        }
        // This runs before the radio and combo are set up. updateDescription is called again at
        // the end because the -1 label reads the start date through getStartDate, which depends on
        // the radio.
        setSelectedPeriod(periodType);
        // Only custom mode touches the radio and combo here. For other codes they keep their
        // current state, and comboShowing resyncs the radio when the popup opens.
        if (periodType == -1) {
            startRadio.setVisible(true);
            startDateCombo.setVisible(true);
            // A stored 0 counts as "no date": the combo is disabled and the radio cleared until
            // the user selects the radio again.
            if (startDate != 0) {
                startDateCombo.setDate(startDate);
                startRadio.setSelected(true);
            } else {
                startDateCombo.setEnabled(false);
                startRadio.setSelected(false);
            }
        }
        
        updateDescription();
        updateDescriptionBeginner();
    }
    
    /**
     * Writes the code and, in custom mode with the radio selected, the start date; stale keys are
     * removed so a later load does not pick them up.
     */
    public void saveProperties(Properties props) {
        // "end_date" is removed on every save; nothing in this class writes it.
        props.remove("end_date");
        // Code 0 writes nothing and removes both keys, so loadProperties falls back to its default
        // of 0.
        if (getSelectedPeriod() != 0) {
            props.setProperty(propertiePeriod, "" + getSelectedPeriod());
            if (selectedPeriod == -1) {
                if (startRadio.isSelected()) {
                    // Saved as epoch milliseconds, which loadProperties reads back with
                    // Long.parseLong.
                    props.setProperty(propertieStartDate, "" + getStartDate().getTime());
                } else {
                    props.remove(propertieStartDate);
                }
            }
            else {
                // Presets and hour codes need only the code, so any earlier start date entry is
                // dropped.
                props.remove(propertieStartDate);
            }
        }
        else {
            props.remove(propertiePeriod);
            props.remove(propertieStartDate);
        }
    }
}
