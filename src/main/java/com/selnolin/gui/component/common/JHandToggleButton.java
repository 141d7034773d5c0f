/*
 * Toggle button that restyles itself on every change event: background, Synthetica background and
 * a 5-pixel line border all take one color chosen from the selection state. Unselected uses
 * getNotSelectedColor; selected uses selectedColor when fullSelected is true, otherwise
 * secondColor. The protected getters let subclasses swap the colors, and updateFontSize scales
 * from the font size captured in init.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JHandToggleButton extends JToggleButton implements GlobalVariables {

	public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	
	/**
	 * Default selected color; constructors that take a color assign it before init so the first
	 * styling uses it.
	 */
	protected Color selectedColor = generalColor;

	protected final Color secondColor = greyColor;

	/**
	 * Chooses between selectedColor and secondColor for the selected look; stays true unless a
	 * subclass changes it.
	 */
	protected boolean fullSelected = true;
	
	/**
	 * Forwards to the public stateChanged so subclasses can override the styling in one place.
	 */
	private final ChangeListener listener = new ChangeListener() {
		@Override
		public void stateChanged(ChangeEvent evt) {
			JHandToggleButton.this.stateChanged(evt);
		}
	};

	/**
	 * Replaced by the list passed to the four-argument constructor; this class only stores it.
	 */
	List<JHandCheckBox> buttons = new ArrayList<JHandCheckBox>();

	private float defaultFontSize = 0;

	
	public JHandToggleButton() {
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		init();
	}

	public JHandToggleButton(Color selectedColor) {
		this.selectedColor = selectedColor;
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		init();
	}

	public JHandToggleButton(Action a) {
		super(a);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		init();
	}

	public JHandToggleButton(Icon icon) {
		super(icon);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		init();
	}

	public JHandToggleButton(String text) {
		super(text);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		init();
	}

	public JHandToggleButton(String text, boolean selected) {
		super(text);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		this.setSelected(selected);
		init();
	}

	public JHandToggleButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		this.setSelected(selected);
		this.setIcon(icon);
		init();
	}

	public JHandToggleButton(String text, boolean selected,
			Color selectedColor, List<JHandCheckBox> buttons) {
		super(text);
		this.buttons = buttons;
		this.selectedColor = selectedColor;
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		this.setSelected(selected);
		init();
	}

	public JHandToggleButton(String text, Icon icon) {
		super(text, icon);
		this.setCursor(handCursor);
		this.setFocusPainted(false);
		init();
	}

	/**
	 * Records the starting font size, then attaches the listener before toggling so each change
	 * event restyles the button; the selection ends at its prior value and stateChanged runs once
	 * more directly.
	 */
	protected void init() {
		setDefaultFontSize(getFont().getSize2D());
		setForeground(Color.WHITE);
		this.addChangeListener(this.listener);
		boolean s = this.isSelected();
		this.setSelected(true);
		this.setSelected(false);
		this.setSelected(s);
		this.stateChanged(null);
	}


	public float getDefaultFontSize() {
		return this.defaultFontSize;
	}

	private void setDefaultFontSize(float defaultFontSize) {
		this.defaultFontSize = defaultFontSize;
	}

	/**
	 * Scales the captured default size and clamps it to 5 through 18; with a default of 12, ratio
	 * 1.25 gives 15, 2 gives 24 clamped to 18, and 0.4 gives 4.8 raised to 5.
	 */
	public void updateFontSize(float ratio) {
		float newFontSize = getDefaultFontSize() * ratio;
		if (newFontSize <= 5.0F) {
			newFontSize = 5.0F;
		} else if (newFontSize > 18.0F) {
			newFontSize = 18.0F;
		}
		final Font labelFont = this.getFont().deriveFont(newFontSize);
		this.setFont(labelFont);
	}

	protected Color getSelectedColor() {
		return this.selectedColor;
	}

	public Color getNotSelectedColor() {
		return handButtonsColor;
	}

	protected Color getSelectedForegroundColor() {
		return Color.WHITE;
	}

	protected Color getNotSelectedForegroundColor() {
		return Color.WHITE;
	}
	
	/**
	 * Width of the line border drawn in the current background color.
	 */
	protected int borderWidth = 5;

	public void stateChanged(ChangeEvent e) {
		
		// Content filling is forced on and rollover off at each change, so the chosen background
		// shows without a hover effect.
		this.setContentAreaFilled(true);

		this.setRolloverEnabled(false);

		if (!this.isSelected()) {

			this.putClientProperty("Synthetica.background.alpha",
					1.0F);
			this.putClientProperty("Synthetica.background",
					this.getNotSelectedColor());
			this.setBackground(this.getNotSelectedColor());
			this.setForeground(this.getNotSelectedForegroundColor());
			this.setBorder(new LineBorder(this.getNotSelectedColor(), borderWidth));
			
		} else if (this.isSelected()) {
			
			this.putClientProperty("Synthetica.background.alpha",
					1.0F);
			
			if (this.fullSelected) {
				this.setBackground(this.getSelectedColor());
				this.putClientProperty("Synthetica.background",
						this.getSelectedColor());
				this.setBorder(new LineBorder(this.getSelectedColor(),borderWidth));
			} else {
				this.setBackground(this.secondColor);
				this.putClientProperty("Synthetica.background",
						this.secondColor);
				this.setBorder(new LineBorder(this.secondColor, borderWidth));
			}

			this.setForeground(this.getSelectedForegroundColor());
		}

		// mantenemos los cambios de color para el padre del boton
		try {
			// During construction there is no parent yet, so this call throws and the exception is
			// ignored.
			this.getParent().repaint();
		} catch (Exception ex) {
			;
		}
		// A wrapping ButtonWrapperPanel takes the button's new background so the color fills the
		// wrapper too.
		if (this.getParent() instanceof ButtonWrapperPanel) {
			this.getParent().setBackground(this.getBackground());
		}
		this.doLayout();
	}
}
