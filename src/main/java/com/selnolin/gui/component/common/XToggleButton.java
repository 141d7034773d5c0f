/*
 * Toggle button that restyles itself whenever its selection changes. stateChanged runs from three
 * places: the overridden setSelected, a ChangeListener on the button model registered in init, and
 * init itself. Every constructor ends in init, which sets layout, colours and Synthetica
 * properties, then cycles the selection so styling is applied. Subclasses adjust size and colours
 * through the protected getters.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Toggle button with its icon above the text, a fixed preferred size, and a selected-colour
 * background (black by default) shown only while selected.
 */
public class XToggleButton extends JToggleButton implements GlobalVariables {

	public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	/**
	 * Static and fixed from darkGreyColor. stateChanged uses getSelectedColor for the background
	 * in both states.
	 */
	public static final Color notSelectedColor = darkGreyColor;
    private Color selectedColor = Color.BLACK;
	/**
	 * Also forwards model changes such as press and rollover, not just selection, so stateChanged
	 * runs on those too.
	 */
	private final ChangeListener listener = new ChangeListener() {
		public void stateChanged(ChangeEvent evt) {
			XToggleButton.this.stateChanged(evt);
		}
	};

	List<JHandCheckBox> buttons = new ArrayList<JHandCheckBox>();

	public XToggleButton() {
		super();
		setCursor(handCursor);
		setFocusPainted(false);
		init();
	}

	public XToggleButton(Color selectedColor) {
		super();
        // Field initializers ran before this line, so the argument replaces the black default
        // before init uses it.
        this.selectedColor = selectedColor;
		setCursor(handCursor);
		setFocusPainted(false);
		init();
	}

	public XToggleButton(Action action) {
		super(action);
		setCursor(handCursor);
		setFocusPainted(false);
		init();
	}

	public XToggleButton(Icon icon) {
		super(icon);
		setCursor(handCursor);
		setFocusPainted(false);
		init();
	}

	public XToggleButton(String string) {
		super(string);
		setCursor(handCursor);
		setFocusPainted(false);
		init();
	}

	public XToggleButton(String string, boolean test) {
		super(string);
		setCursor(handCursor);
		setFocusPainted(false);
		// Runs the overridden setSelected before init; selectedColor is already set by its
		// initializer, so the first restyle has a colour.
		this.setSelected(test);
		init();
	}

	public XToggleButton(String text, Icon icon, boolean isSelected) {
		super(text, icon, isSelected);
		setCursor(handCursor);
		setFocusPainted(false);
		setSelected(isSelected);
		this.setIcon(icon);
		init();
	}

	public XToggleButton(String text, Icon icon, Icon selectedIcon, boolean isSelected) {
		super(text, icon, isSelected);
		setCursor(handCursor);
		setFocusPainted(false);
		setSelected(isSelected);
		this.setIcon(icon);
		this.setSelectedIcon(selectedIcon);
		init();
	}

	/**
	 * Copies text and both icons and always starts unselected. The source's selected colour is not
	 * copied, so the copy uses black.
	 */
	public XToggleButton(XToggleButton dummyPropertyButton) {
		this(dummyPropertyButton.getText(), dummyPropertyButton.getIcon(), dummyPropertyButton.getSelectedIcon(),
				false);
	}

	public XToggleButton(String text, Icon icon) {
		super(text, icon);
		setCursor(handCursor);
		setFocusPainted(false);
		init();
	}

	public void init() {

		this.setHorizontalTextPosition(CENTER);
		this.setVerticalTextPosition(BOTTOM);
		this.setIconTextGap(2);
		// getInitDimension is overridable, so a subclass changes the size without touching init;
		// the default is 85 by 70.
		this.setPreferredSize(getInitDimension());
		this.setForeground(Color.WHITE);
		this.setBackground(toolbarColor);
		this.putClientProperty("Synthetica.background.alpha", 0.6f);
		this.putClientProperty("Synthetica.background", toolbarColor);
		this.addChangeListener(listener);
		// Going to true, then false, then back to the saved value runs stateChanged in both
		// states. The button ends in the state it had before init.
		boolean oldSelected = isSelected();
		this.setSelected(true);
		this.setSelected(false);
		this.setSelected(oldSelected);
		this.stateChanged(null);
	}

	/**
	 * Subclasses override this for a different preferred size.
	 */
	protected Dimension getInitDimension() {
		return new Dimension(85, 70);
	}

	protected Color getSelectedColor() {
		return selectedColor;
	}

	protected Color getNotSelectedColor() {
		return notSelectedColor;
	}

	/**
	 * Both foreground getters return white here; subclasses can override them to tell the states
	 * apart.
	 */
	protected Color getSelectedForegroundColor() {
		return Color.WHITE;
	}

	protected Color getNotSelectedForegroundColor() {
		return Color.WHITE;
	}

	/**
	 * The selected colour is set every time, but only a selected button is opaque, so only it shows it.
	 * The content area stays unfilled in both states.
	 */
	public void stateChanged(ChangeEvent evt) {
		this.setBackground(getSelectedColor());
		if (!isSelected()) {
			this.setOpaque(false);
			this.setContentAreaFilled(false);
			this.setForeground(getNotSelectedForegroundColor());
		} else if (isSelected()) {
			this.setOpaque(true);
			this.setContentAreaFilled(false);
			this.setForeground(getSelectedForegroundColor());
		}
		this.repaint();
		this.doLayout();
	}

	/**
	 * With the model listener also attached, one selection change can trigger stateChanged twice.
	 * That is harmless, because it only sets properties.
	 */
	public void setSelected(boolean b) {
		super.setSelected(b);
		stateChanged(null);
	}
}
