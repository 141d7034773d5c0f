/*
 * Lets the user pick a minimum and a maximum player count between 2 and 10. It offers two combo
 * popup menus and, in the beginner panel, two columns of radio buttons. Every control writes the
 * inherited minValue and maxValue, moves the other bound when the pair would cross, then calls
 * valueChanged, which also repaints the combo labels and the filter icon through
 * updateDescription. The radios are kept in two maps keyed by value, so updateDescriptionBeginner
 * can reselect them from the current bounds. The full range 2 to 10 counts as unfiltered: it is
 * the default, it is never written to the properties and it shows the all label.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandRadioButton;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class XFilterNbPlayersPanel extends XFilterMinMaxPanel implements GlobalVariables {

	/**
	 * Radios of the From column keyed by the value each one sets; updateDescriptionBeginner looks
	 * them up by minValue, so each value of valuesCBOX has an entry.
	 */
	private final HashMap<Integer, JHandRadioButton> minRadios=new HashMap<Integer, JHandRadioButton>();
	
	/**
	 * Radios of the To column keyed by value, looked up by maxValue in updateDescriptionBeginner.
	 */
	private final HashMap<Integer, JHandRadioButton> maxRadios=new HashMap<Integer, JHandRadioButton>();

	// ******************************************************************************

	public XFilterNbPlayersPanel(boolean small) {
		super(I18NManager.getMessage("filter.nbplayers.title"), I18NManager.getMessage("filter.nbplayers.description"), small);
		// Sets the 2 to 10 defaults before the panels are built; the property keys assigned next
		// are used by loadProperties and saveProperties.
		initCombosAndButtons();
		PROPERTIE_MIN = "nbplayers_min";
		PROPERTIE_MAX = "nbplayers_max";
		
		// Panel beginner
		final SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);

		final JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);

		final JPanel centerPanel = new JPanel(new GridLayout(1, 2, 0, 0));
		globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);

		// One grid row per selectable value, so the column stacks nine radios vertically.
		final JPanel minPanel = new JPanel(new GridLayout(valuesCBOX.length, 1, 0, 0));
		minPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("filter.from")));
		centerPanel.add(minPanel);

		// The group makes the From radios mutually exclusive; the To column has its own group, so
		// one radio of each column can be selected.
		final ButtonGroup minGroup=new ButtonGroup();
		
		for (final int currentValue : valuesCBOX) {
			final JHandRadioButton radio = new JHandRadioButton("" + currentValue);
			
			radio.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					minValue = currentValue;
					if (minValue == 12) {
						maxValue = 0;
					} else if (minValue > maxValue) {
						// When min jumps above max, max moves to one above min, capped at the top
						// value: with max 5, picking 7 gives max 8, and picking 10 gives min(11,
						// 10) = 10, so both bounds are equal.
						if(maxValue!=0) {
							// keep max above min, but within the available values
							maxValue = Math.min(minValue + 1, valuesCBOX[valuesCBOX.length - 1]);
						}
					}
					// valueChanged already refreshes the combos; updateDescriptionBeginner then
					// moves the radio selections to the adjusted bounds.
					valueChanged();
					updateDescription();
					updateDescriptionBeginner();
				}
			});
			radio.setPreferredSize(new Dimension(130, 22));

			minGroup.add(radio);
			minRadios.put(currentValue, radio);
			minPanel.add(radio);
		}

		final JPanel maxPanel = new JPanel(new GridLayout(valuesCBOX.length, 1, 20, 0));
		maxPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("filter.to")));
		centerPanel.add(maxPanel);

		final ButtonGroup maxGroup=new ButtonGroup();
		
		for (final int currentValue : valuesCBOX) {
			final JHandRadioButton radio = new JHandRadioButton("" + currentValue);
			
			radio.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					maxValue = currentValue;
					if (minValue > maxValue) {
						// Mirror of the From rule: with min 8, picking max 5 moves min to 4, and
						// picking max 2 gives max(1, 2) = 2, so both bounds sit on the lowest
						// value.
						if(maxValue!=0) {
							// keep min below max, but within the available values
							minValue = Math.max(maxValue - 1, valuesCBOX[0]);
						}
					}
					valueChanged();
					updateDescription();
					updateDescriptionBeginner();
				}
			});
			radio.setPreferredSize(new Dimension(130, 22));

			maxGroup.add(radio);
			maxRadios.put(currentValue, radio);
			maxPanel.add(radio);
		}

	}

	// ******************************************************************************

	protected void initCombosAndButtons() {
		// 2 and 10 are the ends of valuesCBOX and the unfiltered state tested by updateDescription
		// and saveProperties.
		minValue = 2;
		maxValue = 10;
		minCombo.setText("2");
		maxCombo.setText("10");
	}

	// ******************************************************************************

	final int valuesCBOX[] = new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10};

	// ******************************************************************************

	@Override
	public void updateDescriptionBeginner() {
		// Precondition: minValue and maxValue must be keys of the maps, that is 2 to 10; any other
		// value makes get return null and setSelected throw NullPointerException.
		minRadios.get(minValue).setSelected(true);
		maxRadios.get(maxValue).setSelected(true);
	}

	// ******************************************************************************

	@Override
	protected void comboShowing() {
		// The popup menus are rebuilt each time the combo is shown; removeAll first keeps items
		// from piling up across showings.
		minCombo.getPopupMenu().removeAll();
		for (final int currentValue : valuesCBOX) {
			final JMenuItem menu = new XMenuItem("" + currentValue);
			menu.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					minValue = currentValue;
					// Unlike the radios, a crossing pair is resolved by making both bounds equal:
					// with max 5, choosing min 7 sets max to 7.
					if (minValue > maxValue) {
						maxValue = minValue;
					}
					valueChanged();
				}
			});
			minCombo.getPopupMenu().add(menu);
		}
		// Height is item count times the item height, nine items for valuesCBOX, and the width
		// matches the combo.
		minCombo.getPopupMenu().setPreferredSize(new Dimension(minCombo.getBounds().width, minCombo.getPopupMenu().getComponentCount() * elementsDimension.height)
		);

		maxCombo.getPopupMenu().removeAll();
		for (final int currentValue : valuesCBOX) {
			final JMenuItem menu = new XMenuItem("" + currentValue);
			menu.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					maxValue = currentValue;
					// Choosing max 4 while min is 6 pulls min down to 4.
					if (minValue > maxValue) {
						minValue = maxValue;
					}
					valueChanged();
				}
			});
			maxCombo.getPopupMenu().add(menu);
		}
		maxCombo.getPopupMenu().setPreferredSize(new Dimension(maxCombo.getBounds().width, maxCombo.getPopupMenu().getComponentCount() * elementsDimension.height)
		);
	}

	// ******************************************************************************

	@Override
	public void loadProperties(Properties props) {
		// A missing key falls back to the default 2 or 10, which is how a default bound comes
		// back, since saveProperties writes no key for it; a non-numeric value makes parseInt
		// throw NumberFormatException.
		if (props.containsKey(PROPERTIE_MIN)) {
			minValue = Integer.parseInt((String) props.get(PROPERTIE_MIN));
		} else {
			minValue = 2;
		}
		if (props.containsKey(PROPERTIE_MAX)) {
			maxValue = Integer.parseInt((String) props.get(PROPERTIE_MAX));
		} else {
			maxValue = 10;
		}
		// Only the combos are refreshed here; the beginner radios change when
		// updateDescriptionBeginner is called.
		updateDescription();
	}

	// ******************************************************************************

	@Override
	public void saveProperties(Properties props) {
		// Only bounds that narrow the range are stored, and a default bound removes its key, so 2
		// to 10 leaves no entries; min 4 with max 10 stores just the min key as 4.
		if (minValue > 2) {
			props.setProperty(PROPERTIE_MIN, "" + minValue);
		} else {
			props.remove(PROPERTIE_MIN);
		}
		if (maxValue < 10) {
			props.setProperty(PROPERTIE_MAX, "" + maxValue);
		} else {
			props.remove(PROPERTIE_MAX);
		}
	}

	// ******************************************************************************

	@Override
	public void valueChanged() {
		super.valueChanged();
		updateDescription();
	}

	// ******************************************************************************

	@Override
	public void updateDescription() {
		// At its default bound each combo gets the all label and the plain background, otherwise
		// its number on dark blue: with min 4 and max 10 the min combo shows 4, the max combo the
		// all label, and the icon turns filtered.
		minCombo.putXClientProperty("Synthetica.background.alpha", 1f);
		maxCombo.putXClientProperty("Synthetica.background.alpha", 1f);

		if (minValue == 2 && maxValue == 10) {
			getMenuToggle().setIcon(notFilteredSquareIcon);
		} else {
			getMenuToggle().setIcon(filteredIcon);
		}

		if (minValue == 2) {
			minCombo.setText(allMessage);
			minCombo.putXClientProperty("Synthetica.background", handButtonsColor);
		} else {
			minCombo.setText("" + minValue);
			minCombo.putXClientProperty("Synthetica.background", darkBlueColor);
		}

		if (maxValue == 10) {
			maxCombo.setText(allMessage);
			maxCombo.putXClientProperty("Synthetica.background", handButtonsColor);
		} else {
			maxCombo.setText("" + maxValue);
			maxCombo.putXClientProperty("Synthetica.background", darkBlueColor);
		}
	}

	// ******************************************************************************
}
