/*
 * Button variant showing optionsIcon on optionButtonsColor with white text and a hand cursor.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.Icon;

public class JHandOptionsButton extends JHandButton implements GlobalVariables {

	public JHandOptionsButton() {
	}

	public JHandOptionsButton(Action a) {
		super(a);
	}

	public JHandOptionsButton(Icon icon) {
		super(icon);
	}

	public JHandOptionsButton(String text) {
		super(text);
	}

	public JHandOptionsButton(String text, Icon icon) {
		super(text, icon);
	}

	/**
	 * Replaces JHandButton's init without calling it, so top alignment and setBackground are
	 * skipped; since constructors run init after super, optionsIcon replaces any icon passed in.
	 */
	@Override
	protected void init() {
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		this.setForeground(Color.WHITE);
		this.setIcon(optionsIcon);
		this.putClientProperty("Synthetica.background", optionButtonsColor);
		this.putClientProperty("Synthetica.background.alpha",
				1.0F);
	}
}
