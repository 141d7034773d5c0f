/*
 * Adapts JYSearchField to XSearchField. The constructors and setters pass straight to the
 * superclass, and getComponent and putXClientProperty expose the field as a plain JComponent.
 */
package com.selnolin.x3.gui.component.common;

import com.selnolin.gui.component.common.XSearchField;

import de.javasoft.searchfield.JYSearchField;

import javax.swing.Action;
import javax.swing.JComponent;

public class MacOSSearchField extends JYSearchField implements XSearchField {

	public MacOSSearchField() {
		super();
	}

	public MacOSSearchField(String text) {
		super(text);
	}

	public MacOSSearchField(int columns) {
		super(columns);
	}

	public MacOSSearchField(String text, int columns) {
		super(text, columns);
	}

	public MacOSSearchField(String text, int columns, Action action) {
		super(text, columns, action);
	}

	@Override
	public void setShowSearchButton(boolean show) {
		super.setShowSearchButton(show);
	}

	@Override
	public void setSearchPopupButtonEnabled(boolean enable) {
		super.setSearchPopupButtonEnabled(enable);
	}

	@Override
	public void setSearchMode(String mode) {
		// The mode string must exactly match the name of a JYSearchField.SearchMode constant, case
		// included. Any other string makes valueOf throw IllegalArgumentException, and null makes
		// it throw NullPointerException.
		super.setSearchMode(JYSearchField.SearchMode.valueOf(mode));
	}

	@Override
	public void setSearchDelay(int delay) {
		// The delay is passed to JYSearchField unchanged, so its unit and how zero or negative
		// values are handled are defined there.
		super.setSearchDelay(delay);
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

}
