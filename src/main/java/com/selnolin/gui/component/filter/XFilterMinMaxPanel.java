/*
 * Builds a filter row whose title label sits to the west and whose centre holds a lower-bound
 * drop-down, a "to" label and an upper-bound drop-down, laid out left to right. Each drop-down
 * recolours itself whenever its enabled state changes, and a click on either one runs the
 * comboShowing hook. Listeners passed to addActionListener are attached to both drop-downs, so
 * they fire whichever bound is clicked. The min and max values are plain stored ints and are kept
 * apart from the drop-downs' text.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.HorizontalLayout;

public class XFilterMinMaxPanel extends XFilterPanel implements GlobalVariables {

	/**
	 * When enabled, the background is the colour from getAllColor. When disabled, the same colour
	 * is brightened twice so the button looks greyed out. Alpha is 1 in both branches so the
	 * colour is painted fully opaque.
	 */
	protected final XHandDropDownButton minCombo = SelnolinApplication.getGuiService().createHandDropDownButton().onEnabledChanged(new AbstractAction() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (minCombo.isEnabled()) {
				minCombo.putXClientProperty("Synthetica.background", getAllColor());
				minCombo.putXClientProperty("Synthetica.background.alpha", 1f);

			} else {
				// Each Color.brighter() call divides the channels by 0.7, capped at 255, so two
				// calls lighten the colour noticeably without reaching pure white for dark
				// colours.
				minCombo.putXClientProperty("Synthetica.background", getAllColor().brighter().brighter());
				minCombo.putXClientProperty("Synthetica.background.alpha", 1f);
			}
		}
	});

	protected final XHandDropDownButton maxCombo = SelnolinApplication.getGuiService().createHandDropDownButton().onEnabledChanged(new AbstractAction() {

		@Override
		public void actionPerformed(ActionEvent evt) {
			if (maxCombo.isEnabled()) {
				maxCombo.putXClientProperty("Synthetica.background", getAllColor());
				maxCombo.putXClientProperty("Synthetica.background.alpha", 1f);

			} else {
				maxCombo.putXClientProperty("Synthetica.background", getAllColor().brighter().brighter());
				maxCombo.putXClientProperty("Synthetica.background.alpha", 1f);
			}
		}
	});

	protected int minValue;
	protected int maxValue;

	/**
	 * A new JLabel's foreground gives the current look-and-feel default text colour, so
	 * re-enabling restores the standard colour and does not keep the grey.
	 */
	private final JLabel minLabel = new JLabel(I18NManager.getMessage("filter.min")) {
		@Override
		public void setEnabled(final boolean enabled) {
			super.setEnabled(enabled);
			if (enabled) {
				setForeground(new JLabel().getForeground());
			} else {
				setForeground(ColorsVariables.greyColor);
			}
		}
	};

	private final JLabel toLabel = new JLabel(I18NManager.getMessage("filter.to"), SwingConstants.CENTER) {
		@Override
		public void setEnabled(final boolean enabled) {
			super.setEnabled(enabled);
			if (enabled) {
				setForeground(new JLabel().getForeground());
			} else {
				setForeground(ColorsVariables.greyColor);
			}
		}
	};

	protected String PROPERTIE_MIN;
	protected String PROPERTIE_MAX;

	/**
	 * The two sizes differ only in width, 100 against 90 pixels, and smallType in the constructor
	 * chooses between them.
	 */
	protected final static Dimension elementsDimension = new Dimension(100, 35);
	protected final static Dimension smallElementsDimension = new Dimension(90, 35);

	protected final static Dimension menuItemsDimension = new Dimension(200, 31);

	public XFilterMinMaxPanel(final String title, final String description, final boolean smallType) {
		super(title, description, smallType);
		add(getTitleLabel(), BorderLayout.WEST);
		if (smallType) {
			minCombo.setPreferredSize(smallElementsDimension);
		} else {
			minCombo.setPreferredSize(elementsDimension);
		}

		// Clicks go to the overridable comboShowing hook, which lets a subclass adjust the popup
		// before it appears.
		minCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				comboShowing();
			}
		});
		if (smallType) {
			maxCombo.setPreferredSize(smallElementsDimension);
		} else {
			maxCombo.setPreferredSize(elementsDimension);
		}

		maxCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				comboShowing();
			}
		});

		// HorizontalLayout places children in the order they are added, here min, "to", max, with
		// a 2-pixel gap.
		final JPanel filtersPanel = new JPanel(new HorizontalLayout(2));
		filtersPanel.setOpaque(false);
		filtersPanel.add(minCombo.getComponent(), BorderLayout.WEST);
		filtersPanel.add(toLabel, BorderLayout.CENTER);
		filtersPanel.add(maxCombo.getComponent(), BorderLayout.EAST);

		add(filtersPanel, BorderLayout.CENTER);
	}

	/**
	 * Forwards the state to both drop-downs and both labels, which in turn triggers their
	 * recolouring overrides.
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		minCombo.setEnabled(enabled);
		maxCombo.setEnabled(enabled);
		minLabel.setEnabled(enabled);
		toLabel.setEnabled(enabled);
	}

	@Override
	public void valueChanged() {
		super.valueChanged();
	}

	@Override
	public void updateDescription() {

	}

	@Override
	public void loadProperties(final Properties filters) {

	}

	@Override
	public void saveProperties(final Properties filters) {

	}

	/**
	 * The listener is registered on both drop-downs and runs alongside the comboShowing listener
	 * added in the constructor.
	 */
	@Override
	public void addActionListener(final ActionListener listener) {
		minCombo.addActionListener(listener);
		maxCombo.addActionListener(listener);
	}

	public int getMinValue() {
		return minValue;
	}

	/**
	 * Only the field is stored; the drop-downs' text is not updated here.
	 */
	public void setMinValue(final int minValue) {
		this.minValue = minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(final int maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * Defaults to handButtonsColor from GlobalVariables. Overriding it changes the enabled and
	 * disabled colours of both drop-downs together.
	 */
	protected Color getAllColor() {
		return handButtonsColor;
	}

}
