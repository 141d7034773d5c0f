/*
 * Keeps a list of toggle buttons in which an action on one selects it and deselects all the
 * others.
 */
package com.selnolin.gui.component.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class XToggleButtonGroup {

	private final List<XToggleButton> buttons = new ArrayList<XToggleButton>();

	/**
	 * The contains check stops a button added twice from getting a second listener.
	 */
	public void add(final XToggleButton xToggleButton) {
		if (!buttons.contains(xToggleButton)) {
			buttons.add(xToggleButton);
			xToggleButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// A click toggles the model before the action fires. Clicking an already
					// selected button first deselects it; this line then selects it again, so one
					// button stays selected.
					xToggleButton.setSelected(true);
					for (XToggleButton button : buttons) {
						if (button != xToggleButton) {
							button.setSelected(false);
						}
					}
				}
			});
		}
	}

}
