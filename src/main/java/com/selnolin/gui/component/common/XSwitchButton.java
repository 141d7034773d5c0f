/*
 * Two-cell on/off switch made of a "|" label and a "0" label side by side. The selected flag
 * decides which label shows white text on the dark button colour and which is greyed out. The flag
 * changes only through setSelected. Mouse listeners are forwarded to both labels, so callers react
 * to clicks there and call setSelected themselves.
 */
package com.selnolin.gui.component.common;

import com.selnolin.gui.common.ColorsVariables;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class XSwitchButton extends JPanel implements ColorsVariables {

	private static final Color buttonBackground = new Color(88, 101, 113);

	private boolean selected = false;

	private final JLabel offLabel = new JLabel(" 0 ");
	private final JLabel onLabel = new JLabel(" | ");

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		stateChanged();
	}

	public XSwitchButton() {
		super(new GridLayout(1, 2));
		onLabel.setOpaque(true);
		offLabel.setOpaque(true);
		add(onLabel);
		add(offLabel);
		// Paints the initial unselected state: the off label highlighted and the on label greyed.
		stateChanged();
	}

	private void stateChanged() {
		if (selected) {
			onLabel.setForeground(Color.WHITE);
			onLabel.setBackground(buttonBackground);
			offLabel.setForeground(greyColor);
			// Foreground and background are the same grey, so the inactive label's text disappears
			// into its background.
			offLabel.setBackground(greyColor);
		} else {
			onLabel.setForeground(greyColor);
			onLabel.setBackground(greyColor);
			offLabel.setForeground(Color.WHITE);
			offLabel.setBackground(buttonBackground);
		}
	}

	/**
	 * Listeners go to the labels rather than the panel, because the two labels fill the grid and
	 * receive the mouse events.
	 */
	public synchronized void addMouseListener(MouseListener l) {
		onLabel.addMouseListener(l);
		offLabel.addMouseListener(l);
	}

	public synchronized void addMouseMotionListener(MouseMotionListener l) {
		onLabel.addMouseMotionListener(l);
		offLabel.addMouseMotionListener(l);
	}

	public JLabel getOffLabel() {
		return offLabel;
	}

	public JLabel getOnLabel() {
		return onLabel;
	}

	/**
	 * Only the labels change; the panel's own enabled flag stays as it was.
	 */
	public void setEnabled(boolean enabled) {
		onLabel.setEnabled(enabled);
		offLabel.setEnabled(enabled);
	}

}
