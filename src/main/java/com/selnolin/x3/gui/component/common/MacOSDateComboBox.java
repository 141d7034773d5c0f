/*
 * Adapts Synthetica's DateComboBox to the XDateComboBox interface. The constructor configures the
 * popup's JXMonthView to show leading and trailing days, week numbers, red weekend days and
 * zooming. The date getters and setters, selection clearing and listener registration all act on
 * that same month view, so the date selected in the popup is the value that getDate reads back.
 */
package com.selnolin.x3.gui.component.common;

import com.selnolin.gui.component.common.XDateComboBox;

import de.javasoft.syntheticaaddons.DateComboBox;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXMonthView;

public class MacOSDateComboBox extends DateComboBox implements XDateComboBox {

	public MacOSDateComboBox() {
		
		JXMonthView mv = getPopup().getMonthView();
        mv.setShowingLeadingDays(true);
        mv.setShowingTrailingDays(true);
        mv.setShowingWeekNumber(true);

        // highlight weekend days
        mv.setDayForeground(Calendar.SATURDAY, new Color(0xe04020));
        mv.setDayForeground(Calendar.SUNDAY, new Color(0xe04020));
        mv.setZoomable(true);
        
	}
	
	@Override
	public void setDate(long date_time) {
		
		// Unlike setDate(Date), this goes through DateComboBox's own setter rather than straight
		// to the popup's month view.
		super.setDate(date_time);
		
	}
	
	@Override
	public void setDate(Date date) {
        getPopup().getMonthView().setSelectionDate(date);
	}

	@Override
	public Date getDate() {
		return getPopup().getMonthView().getSelectionDate();
	}

	@Override
	public void clearSelection() {
        getPopup().getMonthView().clearSelection();
	}

	@Override
	public void clearFlaggedDates() {
        // Besides clearing the flags, this sets the month view's upper bound to the current
        // moment, which caps the selectable range at now.
        getMonthView().setUpperBound(new Date());
        getPopup().getMonthView().clearFlaggedDates();
	}

	@Override
	public void setDateListener(ActionListener dl) {
        getPopup().getMonthView().addActionListener(dl);
	}	
	
	@Override
	public JXMonthView getMonthView() {
		return getPopup().getMonthView();
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void putXClientProperty(Object arg0, Object arg1) {
		putClientProperty(arg0, arg1);
	}

	@Override
	public void setFocusPainted(boolean arg0) {
		//not used
	}

	@Override
	public void setItem(Object item) {
		getEditor().setItem(item);
	}

	@Override
	public JTextField getEditorComponent() {
		// The cast assumes the editor component is a JTextField; any other editor component makes
		// this throw ClassCastException.
		return (JTextField)getEditor().getEditorComponent();
	}
	
}
