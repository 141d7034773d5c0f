/*
 * Base styled button: every constructor calls init, which sets a hand cursor, top vertical
 * alignment, white text and an opaque handButtonsColor background. Subclasses override init to
 * change this styling.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class JHandButton extends JButton implements GlobalVariables {

	/**
	 * Only this constructor forces left alignment, after init; the others keep JButton's default.
	 */
	public JHandButton() {
		init();
		this.setHorizontalAlignment(SwingConstants.LEFT);
	}

	/**
	 * Returns this so the call chains after construction; init is rerun to reapply the styling.
	 */
	public JHandButton setAlignment(int align) {
		this.setHorizontalAlignment(align);
		init();
		return this;
	}

	public JHandButton(Action a) {
		super(a);
		init();
	}

	public JHandButton(Icon icon) {
		super(icon);
		init();
	}

	public JHandButton(Icon icon, int align) {
		super(icon);
		this.setHorizontalAlignment(align);
		init();
	}

	public JHandButton(String text) {
		super(text);
		init();
	}

	public JHandButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	protected void init() {
		this.setVerticalAlignment(SwingConstants.TOP);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		this.setForeground(Color.WHITE);
		this.setBackground(handButtonsColor);
		this.putClientProperty("Synthetica.background", handButtonsColor);
		this.putClientProperty("Synthetica.background.alpha",
				1.0F);
	}
}
