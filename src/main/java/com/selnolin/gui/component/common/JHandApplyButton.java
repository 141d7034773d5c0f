/*
 * Button with a hand cursor and no focus ring whose Synthetica background follows its enabled
 * state. Each constructor ends with setEnabled(isEnabled()), which keeps the state but applies the
 * matching color at once.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

@SuppressWarnings("serial")
public class JHandApplyButton extends JButton implements GlobalVariables {
	/**
	 * Shared by every instance; each constructor sets it on the button.
	 */
	public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

	public JHandApplyButton() {
		super();
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		this.setEnabled(isEnabled());
	}

	public JHandApplyButton(Action a) {
		super(a);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		this.setEnabled(isEnabled());
	}

	public JHandApplyButton(Icon icon) {
		super(icon);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		this.setEnabled(isEnabled());
	}

	public JHandApplyButton(String text) {
		super(text);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		this.setEnabled(isEnabled());
	}

	public JHandApplyButton(String text, Icon icon) {
		super(text, icon);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		this.setEnabled(isEnabled());
	}

	/**
	 * Enabled paints redColor and disabled darkGreyColor, both fully opaque through the
	 * Synthetica.background client properties; JHandHelpButton overrides this with a fixed color.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (b) {
			this.putClientProperty("Synthetica.background",redColor);
			this.putClientProperty("Synthetica.background.alpha",
					1.0F);
		} else {
			this.putClientProperty("Synthetica.background",
					darkGreyColor);
			this.putClientProperty("Synthetica.background.alpha",
					1.0F);
		}
	}
}
