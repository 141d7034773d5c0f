/*
 * Radio button with a hand cursor and no focus ring; every constructor runs init after the
 * superclass constructor.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

public class JHandRadioButton extends JRadioButton implements GlobalVariables {
	/**
	 * Shared by every instance rather than one cursor per button.
	 */
	public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

	/**
	 * Private, so subclasses cannot override it, and called last in each constructor once the
	 * JRadioButton setup is done.
	 */
	private void init() {
		this.setCursor(handCursor);
		this.setFocusPainted(false);
	}

	public JHandRadioButton() {
		init();
	}

	public JHandRadioButton(Action a) {
		super(a);
		init();
	}

	public JHandRadioButton(Icon icon) {
		super(icon);
		init();
	}

	public JHandRadioButton(String text) {
		super(text);
		init();
	}

	public JHandRadioButton(String text, boolean selected) {
		super(text, selected);
		init();
	}

	public JHandRadioButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	public JHandRadioButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		init();
	}
}
