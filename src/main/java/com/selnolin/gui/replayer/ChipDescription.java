/*
 * Maps a float stack amount to a chip image: the amount is printed as text, a trailing ".0" is cut
 * off, and the text names a PNG file among the replayer chip images.
 */
package com.selnolin.gui.replayer;

import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.common.GlobalVariables;

import javax.swing.ImageIcon;

public class ChipDescription implements GlobalVariables {
	float stackAmount;

	public ChipDescription(float stackAmount) {
		super();
		this.stackAmount = stackAmount;
	}

	public float getStackAmount() {
		return stackAmount;
	}

	public void setStackAmount(float stackAmount) {
		this.stackAmount = stackAmount;
	}

	public ImageIcon getImageIcon() {
		String stack = stackAmount + "";
		// For 25.0f the text "25.0" becomes "25", giving 25.png; 2.5f keeps "2.5".
		if (stack.contains(".00") || stack.endsWith(".0")) {
			stack = stack.substring(0, stack.indexOf("."));
		}
		return XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/chips/" + stack + ".png"));
	}
}
