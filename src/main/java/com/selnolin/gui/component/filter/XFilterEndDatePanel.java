/*
 * Provides an end-date filter whose value lives in endDateCombo, the date combo shown in the
 * popup; getEndDate reads it and a null date means no filter. The popup is rebuilt each time it
 * opens, with a clear button above the month view. The beginner component offers a no-date radio,
 * a dated radio and its own date combo, whose listeners copy the chosen date into endDateCombo,
 * while updateDescriptionBeginner copies it back. The date is persisted as milliseconds under
 * end_date, where a missing key or 0 means no date.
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.HorizontalLayout;

public class XFilterEndDatePanel extends XFilterPanel implements GlobalVariables {

	/**
	 * Clears the popup date; placed above the month view each time the popup opens.
	 */
	final JHandButton noSelectionButton = new JHandButton(I18NManager.getMessage("x2.filters.period.to.none"));

	public JHandButton getNoSelectionButton() {
		return noSelectionButton;
	}

	final XDateComboBox endDateCombo = SelnolinApplication.getGuiService().createDateComboBox();
	final JHandRadioButton noSelectionRadioBeginner = new JHandRadioButton(I18NManager.getMessage("x2.filters.period.to.none"));
	final JHandRadioButton selectionRadioBeginner = new JHandRadioButton(I18NManager.getMessage("x2.filters.period.to") + " : ");
	final XDateComboBox endDateComboBeginner = SelnolinApplication.getGuiService().createDateComboBox();

	public XFilterEndDatePanel(String title, String description, boolean small) {
		super(title, description, small);

		noSelectionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				endDateCombo.clearSelection();
				endDateCombo.clearFlaggedDates();
				valueChanged();
			}
		});

		endDateCombo.setDateListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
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
		
		// Choosing no date clears the popup combo and disables the beginner combo, so its date is
		// not applied while this radio is on.
		noSelectionRadioBeginner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				endDateCombo.clearSelection();
				endDateCombo.clearFlaggedDates();
				endDateComboBeginner.setEnabled(false);
				valueChanged();
				updateDescription();
			}
		});

		group.add(noSelectionRadioBeginner);		
		centerPanel.add(noSelectionRadioBeginner);
		
		JPanel panel = new JPanel(new HorizontalLayout());
		panel.setOpaque(false);
		centerPanel.add(panel);

		// Choosing the dated radio applies whatever date the beginner combo already shows, so the
		// filter takes effect without picking a new date.
		selectionRadioBeginner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				endDateComboBeginner.setEnabled(true);
				endDateCombo.setDate(endDateComboBeginner.getDate());
				valueChanged();
				updateDescription();
			}
		});

		group.add(selectionRadioBeginner);

		panel.add(selectionRadioBeginner);
		endDateComboBeginner.setPreferredSize(new Dimension(125, 25));
		
		// A date picked while the no-date radio is on stays only in the beginner combo; it reaches
		// the filter once the dated radio is chosen.
		endDateComboBeginner.setDateListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (selectionRadioBeginner.isSelected()) {
					endDateCombo.setDate(endDateComboBeginner.getDate());
				}
				valueChanged();
				updateDescription();
			}
		});

		panel.add(endDateComboBeginner.getComponent());

	}

	/**
	 * Rebuilds the popup contents on every opening, clearing flagged dates first, before the
	 * inherited showing logic runs.
	 */
	@Override
	protected void comboShowing() {
		endDateCombo.clearFlaggedDates();
		combo.getPopupMenu().removeAll();
		combo.getPopupMenu().add(noSelectionButton, BorderLayout.NORTH);
		combo.getPopupMenu().add(endDateCombo.getMonthView(), BorderLayout.CENTER);
		super.comboShowing();
	}

	public Date getEndDate() {
		return endDateCombo.getDate();
	}

	public void valueChanged() {
		super.valueChanged();
		updateDescription();
	}

	public static DateFormat dfDayFull = DateFormat.getDateInstance(DateFormat.LONG);
	public static DateFormat dfDay = DateFormat.getDateInstance(DateFormat.LONG);
	public static SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Mirrors the filter into the beginner controls. With no date, the beginner combo is reset to
	 * the current time and disabled, so choosing the dated radio later applies that time.
	 */
	public void updateDescriptionBeginner() {
		if (endDateCombo.getDate() != null) {
			selectionRadioBeginner.setSelected(true);
			endDateComboBeginner.setEnabled(true);
			endDateComboBeginner.setDate(endDateCombo.getDate());
		} else {
			noSelectionRadioBeginner.setSelected(true);
			endDateComboBeginner.clearSelection();
			endDateComboBeginner.clearFlaggedDates();
			endDateComboBeginner.setDate(Calendar.getInstance().getTime());
			endDateComboBeginner.setEnabled(false);
		}
	}

	public void updateDescription() {
		// A date at epoch 0 counts as no filter, matching loadProperties and saveProperties. The
		// combo text is '< ' followed by the long-style localized date.
		if (getEndDate() != null && getEndDate().getTime() != 0) {
			getMenuToggle().setIcon(filteredIcon);
			combo.putXClientProperty("Synthetica.background", darkBlueColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);
			combo.setText("< " + dfDayFull.format(getEndDate().getTime()));
		} else {
			getMenuToggle().setIcon(notFilteredSquareIcon);
			combo.setText("");
			combo.putXClientProperty("Synthetica.background", handButtonsColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);
		}
	}

	/**
	 * A stored 0 and a missing key both clear the date; a non-numeric value makes Long.parseLong
	 * throw. Both views are refreshed afterwards.
	 */
	public void loadProperties(Properties props) {
		// END DATE
		if (props.containsKey("end_date")) {
			long endDate = Long.parseLong(props.getProperty("end_date"));
			if (endDate == 0) {
				endDateCombo.clearSelection();
				endDateCombo.clearFlaggedDates();
			} else {
				endDateCombo.setDate(new Date(endDate));
			}
		} else {
			endDateCombo.clearSelection();
			endDateCombo.clearFlaggedDates();
		}

		updateDescription();
		updateDescriptionBeginner();
	}

	/**
	 * The key is removed first so a cleared or non-positive date leaves no earlier value behind;
	 * only a date after the epoch is written, as its millisecond count.
	 */
	public void saveProperties(Properties props) {
		// END DATE

		props.remove("end_date");
		Date endDate = endDateCombo.getDate();
		if (endDate != null && endDate.getTime() > 0) {
			props.setProperty("end_date", endDateCombo.getDate().getTime() + "");
		}
	}

}
