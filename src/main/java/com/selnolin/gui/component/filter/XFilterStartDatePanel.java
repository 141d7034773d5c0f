/*
 * Provides a start-of-period filter whose popup offers preset periods, an hours submenu and a
 * custom start date picked with a radio button and a month view. Every choice goes through
 * setSelectedPeriod, which stores a code in selectedPeriod and calls updateDescription to restyle
 * the combo, its icon and the menus. The listeners then call valueChanged so the superclass can
 * react. comboShowing rebuilds the popup from the parameters service on each opening, so its items
 * follow the current selection. loadProperties and saveProperties keep the code under "period"
 * and, for a custom date, its milliseconds under "start_date".
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandRadioButton;
import com.selnolin.gui.component.common.XDateComboBox;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XRadioButtonMenuItem;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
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

public class XFilterStartDatePanel extends XFilterPanel implements GlobalVariables {

	/** start radio : from this date are time coming */
	final JHandRadioButton	startRadio			= new JHandRadioButton(I18NManager.getMessage("x2.filters.period.from") + " : ", false); //$NON-NLS-1$ //$NON-NLS-2$
	/** start date. */
	final XDateComboBox		startDateCombo		= SelnolinApplication.getGuiService().createDateComboBox();

	/** panel containing the custom start date widgets */
	final JPanel			customPanel			= new JPanel(new BorderLayout(0, 0));

	/** hours menu with list of hours */
	final JMenu				hoursMenu			= new XMenu(I18NManager.getMessage("tabs.mypoker.filters.period.50")); //$NON-NLS-1$
	/** hours drop down button */
	final XHandDropDownButton	hoursDropDown		= SelnolinApplication.getGuiService().createHandDropDownButton("2"); //$NON-NLS-1$
	/** selected period type ; 0 : no filter, -1 : custom start date, above 50 : last hours */
	int						selectedPeriod		= 0;

	/**
	 * Builds the custom-date widgets once; customPanel is attached to the popup only later, in
	 * comboShowing, so the radio, the month view and their listeners outlive every popup rebuild.
	 */
	public XFilterStartDatePanel(String title, String description, boolean small) {
		super(title, description, small);

		final JPanel startPanel = new JPanel(new BorderLayout(0, 0));
		customPanel.add(startPanel);

		// Unchecking the radio drops the filter to code 0, while checking it enables the date
		// combo and switches to the custom code -1.
		startRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!startRadio.isSelected()) {
					setSelectedPeriod(0);
					valueChanged();
					return;
				}
				startDateCombo.setEnabled(startRadio.isSelected());
				setSelectedPeriod(-1);
				valueChanged();
			}
		});
		startRadio.setHorizontalAlignment(SwingConstants.LEFT);
		startRadio.setPreferredSize(new Dimension(80, 30));
		startPanel.add(startRadio, BorderLayout.WEST);

		// The picker starts one month before now: opened on 15 March it shows 15 February, and
		// since Calendar.add clamps to the last valid day, 31 March gives the end of February.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		startDateCombo.setDate(cal.getTime());
		startDateCombo.putXClientProperty("Synthetica.background", GlobalVariables.tableBackground); //$NON-NLS-1$
		startDateCombo.putXClientProperty("Synthetica.background.alpha", .9f); //$NON-NLS-1$
		startDateCombo.setFocusable(false);
		startDateCombo.setEditable(false);
		startDateCombo.setPreferredSize(new Dimension(120, 30));

		// Picking a day implies the custom period, so the radio is checked and the code set to -1
		// here as well.
		startDateCombo.setDateListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				startRadio.setSelected(true);
				setSelectedPeriod(-1);
				valueChanged();
			}
		});
		startDateCombo.setEditable(true);
		// The combo's month view is embedded directly in the popup panel, to the right of the
		// radio.
		startPanel.add(startDateCombo.getMonthView(), BorderLayout.CENTER);
	}

	/**
	 * A subclass can return false to keep the period type -3 out of the popup; comboShowing checks
	 * this for that type only.
	 */
	protected boolean useRecentViews() {
		return true;
	}

	/**
	 * Rebuilds the popup from scratch on each opening: presets follow the order given by
	 * getPeriodTypes, the custom entry is appended last, and a new ButtonGroup makes the entries
	 * mutually exclusive with the custom radio.
	 */
	@Override
	protected void comboShowing() {
		combo.getPopupMenu().removeAll();

		final ButtonGroup bg = new ButtonGroup();
		for (int i : SelnolinApplication.getParametersService().getPeriodTypes()) {
			// Type 50 stands for the hours submenu rather than a single item: it expands into
			// entries 2 to 24, each coded as 50 plus the hour count, so the entry "12" selects
			// code 62.
			if (i == 50) {
				// hoursMenu is a field reused across rebuilds, so it is emptied first; without
				// this its items would pile up on each opening.
				hoursMenu.removeAll();
				combo.getPopupMenu().add(hoursMenu);
				for (int k = 2; k <= 24; k++) {
					final int j = i + k;
					final JMenuItem menu = new XMenuItem("" + k); //$NON-NLS-1$
					menu.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent ae) {
							// The short label set here is replaced at once, because
							// setSelectedPeriod calls updateDescription, which writes the full
							// hours message.
							combo.setText(menu.getText());
							setSelectedPeriod(j);
							valueChanged();
						}
					});
					bg.add(menu);
					hoursMenu.add(menu);
				}
			} else if (i != -3 || useRecentViews()) {
				// Each preset takes its label from the message key ending in its type number, and
				// it shows as checked when that type is the current selection.
				final JRadioButtonMenuItem menu = new XRadioButtonMenuItem(I18NManager.getMessage("tabs.mypoker.filters.period." + i), getSelectedPeriod() == i); //$NON-NLS-1$
				menu.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent ae) {
						combo.setText(menu.getText());
						setSelectedPeriod(i);
						valueChanged();
					}
				});
				bg.add(menu);
				combo.getPopupMenu().add(menu);
			}
		}
		// customMenu comes from the superclass; customPanel is re-added to it on every opening.
		customMenu.add(customPanel);
		combo.getPopupMenu().add(customMenu);

		// The radio is checked only for the custom code -1, and it joins the new group last so
		// that it stays exclusive with the items just created.
		startRadio.setSelected(getSelectedPeriod() == -1);
		bg.add(startRadio);

		super.comboShowing();
	}

	/**
	 * Returns the picked date only while the radio is checked; otherwise it returns the epoch,
	 * time 0.
	 */
	public Date getStartDate() {
		if (startRadio.isSelected())
			return startDateCombo.getDate();
		else
			return new Date(0);
	}

	/**
	 * Lets the superclass handle the change first, then refreshes the combo text and styling from
	 * selectedPeriod.
	 */
	@Override
	public void valueChanged() {
		super.valueChanged();
		updateDescription();
	}

	public int getSelectedPeriod() {
		return selectedPeriod;
	}

	/** date formatters */
	public static DateFormat	dfDayFull	= DateFormat.getDateInstance(DateFormat.LONG);
	public static DateFormat	dfDay		= DateFormat.getDateInstance(DateFormat.LONG);
	/** time formatter */
	public static SimpleDateFormat	dfTime	= new SimpleDateFormat("HH:mm:ss");

	/**
	 * @param selectedPeriod the selectedPeriod to set
	 */
	public void setSelectedPeriod(int selectedPeriod) {
		// Every selection path passes through here, so the stored code and the redrawn text stay
		// in step; the listeners in this class call valueChanged separately.
		this.selectedPeriod = selectedPeriod;
		updateDescription();
	}

	/**
	 * Restyles from selectedPeriod alone: any code but 0 shows the filtered icon on a dark blue
	 * background, and the custom code -1 bolds the custom menu and shows the start date.
	 */
	@Override
	public void updateDescription() {

		if (selectedPeriod == 0) {
			getMenuToggle().setIcon(notFilteredSquareIcon);
			combo.putXClientProperty("Synthetica.background", GlobalVariables.handButtonsColor); //$NON-NLS-1$
			combo.putXClientProperty("Synthetica.background.alpha", 1.0f); //$NON-NLS-1$
		} else {
			getMenuToggle().setIcon(filteredIcon);
			combo.putXClientProperty("Synthetica.background", GlobalVariables.darkBlueColor); //$NON-NLS-1$
			combo.putXClientProperty("Synthetica.background.alpha", 1.0f); //$NON-NLS-1$
		}

		if (selectedPeriod != -1) {
			customMenu.setFont(customMenu.getFont().deriveFont(Font.PLAIN));
			customMenu.setForeground(startRadio.getForeground());
			// Hour codes start at 52 (50 + 2), so the test is strictly above 50; the hours submenu
			// is then bolded in blue to show that the active choice is inside it.
			if (selectedPeriod > 50) {
				hoursMenu.setFont(customMenu.getFont().deriveFont(Font.BOLD));
				hoursMenu.setForeground(GlobalVariables.blueColor);
			} else {
				hoursMenu.setFont(customMenu.getFont().deriveFont(Font.PLAIN));
				hoursMenu.setForeground(startRadio.getForeground());
			}
			if (selectedPeriod == 0) {
				combo.setText(allMessage);
			} else if (selectedPeriod > 50) {
				// The X in the hours message is replaced by the hour count; code 56, for example,
				// gives 56 − 50 = 6.
				combo.setText(I18NManager.getMessage("tabs.mypoker.filters.period.50").replace("X", (selectedPeriod - 50) + "")); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				combo.setText(I18NManager.getMessage("tabs.mypoker.filters.period." + selectedPeriod)); //$NON-NLS-1$
			}

			int datesIndex = selectedPeriod;

			Calendar cal = Calendar.getInstance();
			Calendar startCal = Calendar.getInstance();
			Calendar endCal = Calendar.getInstance();
			if (datesIndex > 50) {
				startCal.add(Calendar.HOUR_OF_DAY, -(datesIndex - 50));
				startCal.set(Calendar.MINUTE, 0);
				startCal.set(Calendar.SECOND, 0);
				startCal.set(Calendar.MILLISECOND, 0);
			} else if (datesIndex == 24) { // 30 minutes
				endCal.setTimeInMillis(cal.getTimeInMillis());
				cal.add(Calendar.MINUTE, -30);
				startCal.setTimeInMillis(cal.getTimeInMillis());
			} else if (datesIndex == 4) { // 48h
				endCal.setTimeInMillis(cal.getTimeInMillis());
				cal.add(Calendar.DAY_OF_YEAR, -2);
				startCal.setTimeInMillis(cal.getTimeInMillis());
			} else if (datesIndex == 5) { // Aujourd'hui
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
			} else if (datesIndex == 6) { // Hier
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
			} else if (datesIndex == 7) { // Cette semaine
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
			} else if (datesIndex == 8) { // 7 jours
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
				cal.set(Calendar.MILLISECOND, 999);
				endCal.setTimeInMillis(cal.getTimeInMillis());
				cal.add(Calendar.DAY_OF_MONTH, -6);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				startCal.setTimeInMillis(cal.getTimeInMillis());
			} else if (datesIndex == 9) { // 15 jours
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
				cal.set(Calendar.MILLISECOND, 999);
				endCal.setTimeInMillis(cal.getTimeInMillis());
				cal.add(Calendar.DAY_OF_MONTH, -14);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				startCal.setTimeInMillis(cal.getTimeInMillis());
			} else if (datesIndex == 10) { // 30 jours
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
				cal.set(Calendar.MILLISECOND, 999);
				endCal.setTimeInMillis(cal.getTimeInMillis());
				cal.add(Calendar.DAY_OF_MONTH, -30);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				startCal.setTimeInMillis(cal.getTimeInMillis());
			} else if (datesIndex == 11) { // Ce mois-ci
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				startCal.setTimeInMillis(cal.getTimeInMillis());
				cal.add(Calendar.MONTH, 1);
				cal.set(Calendar.MILLISECOND, -1);
				endCal.setTimeInMillis(cal.getTimeInMillis());
			} else if (datesIndex == 12) { // Mois dernier
				cal.add(Calendar.MONTH, -1);
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				startCal.setTimeInMillis(cal.getTimeInMillis());
			} else if (datesIndex == 13) { // Deux derniers mois
				cal.add(Calendar.MONTH, -2);
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				startCal.setTimeInMillis(cal.getTimeInMillis());
			}
		} else {

			customMenu.setFont(customMenu.getFont().deriveFont(Font.BOLD));
			customMenu.setForeground(GlobalVariables.blueColor);
			
			// Shows the start date after a "> " prefix, in the long date format of the default
			// locale.
			combo.setText("> " + dfDayFull.format(getStartDate().getTime())); //$NON-NLS-1$
		}
	}

	@Override
	public void loadProperties(Properties p) {
		// Missing keys keep the defaults: no "period" gives code 0, and no "start_date" gives 0,
		// which is treated below as having no date. A non-numeric value makes parseInt or
		// parseLong throw NumberFormatException.
		int period = 0;
		long sdate = 0;
		if (p.containsKey("period")) { //$NON-NLS-1$
			period = Integer.parseInt(p.getProperty("period")); //$NON-NLS-1$
			// Codes 1, 2, 3 and 26 to 29 are translated into the hour codes used by the submenu: 1
			// becomes 56 (6 hours), 2 becomes 62 (12 hours), 3 becomes 74 (24 hours), and 26 to 29
			// become 52 to 55 (2 to 5 hours).
			if (period == 1)
				period = 56;
			else if (period == 2)
				period = 62;
			else if (period == 3)
				period = 74;
			else if (period == 26)
				period = 52;
			else if (period == 27)
				period = 53;
			else if (period == 28)
				period = 54;
			else if (period == 29)
				period = 55;
		}
		if (p.containsKey("start_date")) { //$NON-NLS-1$
			sdate = Long.parseLong(p.getProperty("start_date")); //$NON-NLS-1$
		}
		// This runs before the radio state is restored, so for code -1 the text it draws uses the
		// epoch; updateDescription is called again at the end for that reason.
		setSelectedPeriod(period);

		// For a custom period, a stored nonzero date is loaded into the picker and the radio is
		// checked. With no date, the picker is disabled and the radio unchecked, so getStartDate
		// returns the epoch.
		if (period == -1) {
			startRadio.setVisible(true);
			startDateCombo.setVisible(true);

			if (sdate != 0) {
				startDateCombo.setDate(sdate);
				startRadio.setSelected(true);
			} else {
				startDateCombo.setEnabled(false);
				startRadio.setSelected(false);
			}
		}

		// Runs after the radio state is final, so the custom text shows the loaded date;
		// updateDescriptionBeginner is inherited from the superclass.
		updateDescription();
		updateDescriptionBeginner();

	}

	/**
	 * Writes only what the current state needs and removes keys it no longer needs: "end_date" is
	 * always cleared, "period" is written for any nonzero code, and "start_date" is written only
	 * for the custom code with the radio checked.
	 */
	@Override
	public void saveProperties(Properties p) {
		p.remove("end_date"); //$NON-NLS-1$
		// Code 0 is stored by leaving "period" out, which loadProperties reads back as 0.
		if (getSelectedPeriod() != 0) {
			p.setProperty("period", "" + getSelectedPeriod()); //$NON-NLS-1$ //$NON-NLS-2$
			if (selectedPeriod == -1) {
				if (startRadio.isSelected())
					p.setProperty("start_date", "" + getStartDate().getTime()); //$NON-NLS-1$ //$NON-NLS-2$
				else
					p.remove("start_date"); //$NON-NLS-1$

			} else {
				p.remove("start_date"); //$NON-NLS-1$
			}
		} else {
			p.remove("period"); //$NON-NLS-1$
			p.remove("start_date"); //$NON-NLS-1$
		}
	}
}
