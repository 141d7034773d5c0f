/*
 * Wraps JYFormattedTextField to satisfy XFormattedTextField. Each constructor forwards to the
 * matching superclass constructor, and the interface methods map onto standard JComponent and
 * JFormattedTextField calls.
 */
package com.selnolin.x3.gui.component.common;

import com.selnolin.gui.component.common.XFormattedTextField;

import de.javasoft.textfield.JYFormattedTextField;

import java.text.Format;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class MacOSFormattedTextField extends JYFormattedTextField implements XFormattedTextField {

	public MacOSFormattedTextField() {
		super();
		
	}
	
	public MacOSFormattedTextField(Object value) {
		
		super(value);
		
	}
	
	public MacOSFormattedTextField(Format format) {
		
		super(format);
		
	}
	
	public MacOSFormattedTextField(JFormattedTextField.AbstractFormatter formatter) {
		
		super(formatter);
		
	}
	
	public MacOSFormattedTextField(JFormattedTextField.AbstractFormatterFactory formatterFactory) {
		
		super(formatterFactory);
		
	}
	
	@Override
	public float getFloatValue() {
		// Parses the string form of the value, so a Float 2.5 or a String "2.5" both give 2.5f. A
		// null value throws NullPointerException, and a non-numeric value throws
		// NumberFormatException.
		return Float.parseFloat(getValue().toString());
	}

	@Override
	public void setValue(Comparable arg0) {
		super.setValue(arg0);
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
