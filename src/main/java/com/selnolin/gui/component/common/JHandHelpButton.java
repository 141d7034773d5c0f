/*
 * Apply-style button labelled with the localized button.help text unless a name is given, painted
 * darkBlueColor in every state.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import javax.swing.Icon;

@SuppressWarnings("serial")
public class JHandHelpButton extends JHandApplyButton implements GlobalVariables {
	
	public JHandHelpButton() {
		this(null);
	}
	
	public JHandHelpButton(final String buttonName) {
		super((buttonName != null ? buttonName : I18NManager.getMessage("button.help")));
		this.setEnabled(isEnabled());
	}
	
	public JHandHelpButton(final String buttonName, Icon icon) {
		super((buttonName != null ? buttonName : I18NManager.getMessage("button.help")), icon);
		this.setEnabled(isEnabled());
	}
	
	/**
	 * Runs the parent's red or grey choice, then overwrites it, so the color is the same whether
	 * enabled or disabled.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		this.putClientProperty("Synthetica.background", darkBlueColor);
		this.putClientProperty("Synthetica.background.alpha", 1.0F);
	}
}
