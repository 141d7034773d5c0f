/*
 * Provides an optional date-and-time filter with two views: a compact combo with a clear button,
 * and a beginner panel with a "none" radio, a date radio and a second date combo. startTimeCombo
 * holds the real value. The beginner widgets copy into it when used, and updateDescriptionBeginner
 * copies back from it. Changes go through valueChanged, which notifies the superclass and then
 * updateDescription toggles the filter icon and the clear button. The value is kept in
 * milliseconds under "end_date".
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandRadioButton;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XDateComboBox;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.HorizontalLayout;

public class XFilterStartTimePanel extends XFilterPanel implements GlobalVariables {

	/** clears the selected date. */
	final JHandButton noSelectionButton = new JHandButton(closeIcon);

	/** date and time combo. */
	final XDateComboBox			startTimeCombo			= SelnolinApplication.getGuiService().createDateComboBox();

	/** Beginner radio : no date selected */
	final JHandRadioButton		noSelectionRadioBeginner	= new JHandRadioButton(I18NManager.getMessage("x2.filters.period.to.none")); //$NON-NLS-1$

	/** Beginner menu selection date */
	final JHandRadioButton		selectionRadioBeginner		= new JHandRadioButton(I18NManager.getMessage("x2.filters.period.to") + " : "); //$NON-NLS-1$ //$NON-NLS-2$

	/** start date beginner. */
	final XDateComboBox			startTimeComboBeginner	= SelnolinApplication.getGuiService().createDateComboBox();

	/**
	 * Builds both views, then clicks the clear button between setReseting(true) and
	 * setReseting(false), so a new panel starts with no date selected.
	 */
	public XFilterStartTimePanel(String title, String description, boolean small) {
		super(title, description, small);

		noSelectionButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hides the popup and clears the item; valueChanged then refreshes the icon and
				// this button's visibility.
				startTimeCombo.getPopup().setVisible(false);
				startTimeCombo.setItem(null);
				valueChanged();
			}
		});
		add(noSelectionButton, BorderLayout.EAST);

		add(startTimeCombo.getComponent(), BorderLayout.CENTER);
		// dfDayFull here is this class's own static field, which shows time as well as date;
		// static fields are initialized before any constructor runs, so it is set even though it
		// is declared below.
		startTimeCombo.setDateFormat(dfDayFull);
		startTimeCombo.setEditable(true);
		startTimeCombo.setPreferredSize(new Dimension(190, 25));
		startTimeCombo.setBorder(new EmptyBorder(3, 0, 3, 0));
		startTimeCombo.setDateListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				valueChanged();
			}
		});
		// Both the date listener and the combo's own action events call valueChanged, so a change
		// reaching either one refreshes the state.
		startTimeCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				valueChanged();
			}
		});

		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);

		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);

		JPanel centerPanel = new JPanel(new GridLayout(3, 1, 0, 10));
		globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);

		ButtonGroup group = new ButtonGroup();
		noSelectionRadioBeginner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Choosing "none" clears the real value and disables the beginner combo, so the
				// date it shows is ignored.
				startTimeCombo.setItem(null);
				startTimeComboBeginner.setEnabled(false);
				valueChanged();
				updateDescription();
			}
		});
		group.add(noSelectionRadioBeginner);
		centerPanel.add(noSelectionRadioBeginner);

		JPanel panel = new JPanel(new HorizontalLayout());
		panel.setOpaque(false);
		centerPanel.add(panel);

		selectionRadioBeginner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Choosing the date radio copies the beginner combo's date into the real combo.
				startTimeComboBeginner.setEnabled(true);
				startTimeCombo.setDate(startTimeComboBeginner.getDate());
				valueChanged();
				updateDescription();
			}
		});
		group.add(selectionRadioBeginner);
		panel.add(selectionRadioBeginner);

		startTimeComboBeginner.setPreferredSize(new Dimension(125, 25));
		startTimeComboBeginner.setDateListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The beginner date is copied only while the date radio is checked; otherwise the
				// pick stays in the beginner combo alone.
				if (selectionRadioBeginner.isSelected())
					startTimeCombo.setDate(startTimeComboBeginner.getDate());
				valueChanged();
				updateDescription();
			}
		});
		panel.add(startTimeComboBeginner.getComponent());

		setReseting(true);
		noSelectionButton.doClick();
		setReseting(false);
	}

	/**
	 * A null date clears the combo instead of being passed to setDate.
	 */
	public void setDate(Date d) {
		if (d == null)
			startTimeCombo.setItem(null);
		else
			startTimeCombo.setDate(d);
	}

	/**
	 * Detects an empty combo from its editor text: empty text gives null, and any other text gives
	 * the combo's date.
	 */
	public Date getStartDateTime() {
		JTextField tf = startTimeCombo.getEditorComponent();
		if (tf.getText().isEmpty())
			return null;
		else
			return startTimeCombo.getDate();
	}

	@Override
	public void valueChanged() {
		super.valueChanged();
		updateDescription();
	}

	/** date and time format */
	public static DateFormat dfDayFull = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);

	@Override
	public void updateDescriptionBeginner() {
		// Pulls state from the real combo into the beginner view; with no date, the beginner combo
		// is reset to now and disabled, ready for when the date radio is chosen.
		if (startTimeCombo.getDate() != null) {
			selectionRadioBeginner.setSelected(true);
			startTimeComboBeginner.setEnabled(true);
			startTimeComboBeginner.setDate(startTimeCombo.getDate());
		} else {
			noSelectionRadioBeginner.setSelected(true);
			startTimeComboBeginner.clearSelection();
			startTimeComboBeginner.clearFlaggedDates();
			startTimeComboBeginner.setDate(Calendar.getInstance().getTime());
			startTimeComboBeginner.setEnabled(false);
		}
	}

	@Override
	public void updateDescription() {
		// Both null and the epoch (time 0) count as no filter, matching saveProperties, which
		// stores only positive times.
		if (getStartDateTime() == null || getStartDateTime().getTime() == 0) {
			getMenuToggle().setIcon(notFilteredSquareIcon);
			noSelectionButton.setVisible(false);
		} else {
			getMenuToggle().setIcon(filteredIcon);
			noSelectionButton.setVisible(true);
		}
	}

	@Override
	public void loadProperties(Properties p) {
		// The stored value is read as milliseconds, and a non-numeric one throws
		// NumberFormatException; without the key, the combo's selection and flagged dates are
		// cleared.
		if (p.containsKey("end_date")) { //$NON-NLS-1$
			long endDate = Long.parseLong(p.getProperty("end_date")); //$NON-NLS-1$
			SelnolinUtils.error("loadProperties=" + endDate); //$NON-NLS-1$
			startTimeCombo.setDate(new Date(endDate));
		} else {
			startTimeCombo.clearSelection();
			startTimeCombo.clearFlaggedDates();
		}

		updateDescription();
		updateDescriptionBeginner();

	}

	@Override
	public void saveProperties(Properties p) {
		// The key is removed first, so an empty or non-positive date leaves no "end_date"; a date
		// at time 0, for example, is not written.
		p.remove("end_date"); //$NON-NLS-1$

		Date d = startTimeCombo.getDate();
		if (d != null && d.getTime() > 0)
			p.setProperty("end_date", "" + d.getTime()); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
