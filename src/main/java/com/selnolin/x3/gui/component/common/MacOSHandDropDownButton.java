/*
 * Styles Synthetica's SimpleDropDownButton as a hand button and adapts it to XHandDropDownButton.
 * Every constructor runs init after the superclass constructor, which applies the handButtonsColor
 * background and border, white text and handCursor from GlobalVariables. Callers can register one
 * Action for state changes and one for enable changes. The overridden stateChanged and setEnabled
 * run that Action after the inherited behaviour.
 */
package com.selnolin.x3.gui.component.common;

import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.x3.common.GlobalVariables;

import de.javasoft.syntheticaaddons.SimpleDropDownButton;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;

public class MacOSHandDropDownButton extends SimpleDropDownButton implements
		GlobalVariables, XHandDropDownButton {

	public MacOSHandDropDownButton() {

		init();
		
	}

	public MacOSHandDropDownButton(Action a) {

		super(a);
		
		init();
		
	}
	
	public MacOSHandDropDownButton(Icon i) {

		super(i);
		
		init();
		
	}

	public MacOSHandDropDownButton(String text) {

		super(text);
		
		init();
		
	}
	
	public MacOSHandDropDownButton(String text, Icon i) {

		super(text, i);
		
		init();
		
	}
	
	protected void init() {

        putClientProperty("Synthetica.background", handButtonsColor);
        putClientProperty("Synthetica.background.alpha", 1.0f);
		setForeground(Color.WHITE);
		setCursor(handCursor);
		setFocusPainted(false);
		// The 7-pixel line border is drawn in the background colour, so it acts as padding around
		// the content.
		setBorder(new LineBorder(handButtonsColor, 7));
		setIconTextGap(7);

	}

	@Override
	public MacOSHandDropDownButton setAlignment(int alignment) {
		setHorizontalAlignment(alignment);
		return this;
	}

	@Override
	public void addSeparator() {
		getPopupMenu().addSeparator();
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void putXClientProperty(Object arg0, Object arg1) {
		super.putClientProperty(arg0, arg1);
	}
	
	/**
	 * Holds a single callback. A later onStateChanged call replaces the earlier one, and passing
	 * null turns it off.
	 */
	private Action changeEventAction = null;
	
	@Override
	public XHandDropDownButton onStateChanged(Action action) {
		changeEventAction = action;
		return this;
	}

	@Override
	public void stateChanged(ChangeEvent arg0) {
		super.stateChanged(arg0);
		if (changeEventAction != null) {
			// The action always receives a null event, so its code must not read the ActionEvent
			// argument.
			changeEventAction.actionPerformed(null);
		}
	}

	private Action enabledEventAction = null;
	
	@Override
	public XHandDropDownButton onEnabledChanged(Action action) {
		enabledEventAction = action;
		return this;
	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (enabledEventAction != null) {
			enabledEventAction.actionPerformed(null);
		}
	}
	
}
