/*
 * Hand-cursor button that keeps JHandButton's styling and adds a 5-pixel icon-text gap.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import javax.swing.Action;
import javax.swing.Icon;

public class JHandActionButton extends JHandButton implements GlobalVariables {

	public JHandActionButton() {
	}

	public JHandActionButton(Action a) {
		super(a);
	}

	public JHandActionButton(Icon icon) {
		super(icon);
	}

	public JHandActionButton(String text) {
		super(text);
	}

	public JHandActionButton(String text, Icon icon) {
		super(text, icon);
	}

	/**
	 * JHandButton's constructors call this override, so the parent styling runs first and the gap
	 * is added on top.
	 */
	@Override
	protected void init() {
		super.init();
		this.setIconTextGap(5);
	}
}
