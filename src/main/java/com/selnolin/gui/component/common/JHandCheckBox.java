/*
 * Check box with a hand cursor and no focus ring, carrying a public int id that defaults to 0 for
 * callers to tag it.
 */
package com.selnolin.gui.component.common;

import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class JHandCheckBox extends JCheckBox {

	public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	/**
	 * Public and also exposed through getId and setId; this class only stores it.
	 */
	public int id = 0;
	
	public JHandCheckBox() {
		init();
	}

	public JHandCheckBox(Action a) {
		super(a);
		init();
	}

	/**
	 * Sets the same two properties inline instead of calling init, with the same result.
	 */
	public JHandCheckBox(Icon icon) {
		super(icon);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
	}

	public JHandCheckBox(String text) {
		super(text);
		init();
	}

	public JHandCheckBox(Icon icon, boolean selected) {
		super(icon, selected);
		init();
	}

	public JHandCheckBox(String text, boolean selected) {
		super(text, selected);
		init();
	}

	public JHandCheckBox(String text, Icon icon) {
		super(text, icon);
		init();
	}

	public JHandCheckBox(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		init();
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	private void init() {
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		
	}
}
