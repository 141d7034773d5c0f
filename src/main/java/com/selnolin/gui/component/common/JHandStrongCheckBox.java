/*
 * Bold check box whose text color tracks its selection through a change listener, plus a public
 * int id tag defaulting to 0.
 */
package com.selnolin.gui.component.common;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.x3.common.GlobalVariables;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is a checkbox which displays in red if the button is unselected and in blue if it is selected.
 */
@SuppressWarnings("serial")
public class JHandStrongCheckBox extends JCheckBox implements GlobalVariables {

	public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	public int id = 0;
	
	public JHandStrongCheckBox() {
		init();
	}

	public JHandStrongCheckBox(Action a) {
		super(a);
		init();
	}

	/**
	 * Skips init, so a box built from an icon alone gets no bold font and no color listener.
	 */
	public JHandStrongCheckBox(Icon icon) {
		super(icon);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
	}

	public JHandStrongCheckBox(String text) {
		super(text);
		init();
	}

	public JHandStrongCheckBox(Icon icon, boolean selected) {
		super(icon, selected);
		init();
	}

	public JHandStrongCheckBox(String text, boolean selected) {
		super(text, selected);
		init();
	}

	public JHandStrongCheckBox(String text, Icon icon) {
		super(text, icon);
		init();
	}

	public JHandStrongCheckBox(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		init();
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Called by every constructor except the icon-only one.
	 */
	private void init() {
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		// Bold is derived from the current font, keeping its family and size.
		this.setFont(this.getFont().deriveFont(Font.BOLD));
		this.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (isSelected()) {
					setForeground(ColorsVariables.blueColor);
				} else {
					setForeground(Color.RED);
				}
			}
		});
		// Flipping the selection twice fires change events so the listener sets the first color;
		// the box ends as it started, e.g. an unselected box goes blue then red.
		boolean b = this.isSelected();
		this.setSelected(!b);
		this.setSelected(b);
	}
}
