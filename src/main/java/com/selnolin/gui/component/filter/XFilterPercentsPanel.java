/*
 * Filters by a percentage range, with a lower and an upper bound chosen from eight fixed values
 * and held in the inherited minValue and maxValue. Three inputs change them: the two compact
 * drop-down menus, the paired radio columns of the beginner view, and a checkbox on the main
 * panel. The drop-down items are rebuilt each time their popup opens. Every input calls
 * valueChanged, which notifies the dialog and then updateDescription refreshes the drop-down
 * texts, colours and toggle icon. Properties round-trip through percent_min, percent_max and
 * percent_hide_normal, with default values stored as absent keys.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.JHandRadioButton;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class XFilterPercentsPanel extends XFilterMinMaxPanel implements
		GlobalVariables {

	private final HashMap<Integer, JHandRadioButton> minRadios = new HashMap<Integer, JHandRadioButton>();
	private final HashMap<Integer, JHandRadioButton> maxRadios = new HashMap<Integer, JHandRadioButton>();

	private final JHandCheckBox withoutPercents = new JHandCheckBox(I18NManager.getMessage("filter.navigation.withoutPercent"));

	public XFilterPercentsPanel(boolean small) {
		super(I18NManager.getMessage("filter.percents.title"),
				I18NManager.getMessage("filter.percents.description"), small);

		// Called after the superclass constructor returns, when this class's own fields such as
		// withoutPercents exist, and resets the range to 0–100.
		initCombosAndButtons();

		// loadProperties and saveProperties both read these keys, so they must be set before
		// either runs.
		PROPERTIE_MIN = "percent_min";
		PROPERTIE_MAX = "percent_max";

		// Beginner mode

		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);

		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2),
				BorderLayout.CENTER);

		JPanel centerPanel = new JPanel(new GridLayout(1, 2, 0, 0));

		globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);

		// One grid row per value in valuesCBOX, so the column holds eight radios stacked
		// vertically.
		JPanel minPanel = new JPanel(new GridLayout(valuesCBOX.length, 1, 0, 0));

		minPanel.setBorder(GuiUtils.createTitledBorder(I18NManager
				.getMessage("filter.from")));
		centerPanel.add(minPanel);

		// The ButtonGroup keeps one selected radio per column, and the maps below let
		// updateDescriptionBeginner find the radio for a value.
		ButtonGroup minGroup = new ButtonGroup();

		for (final int currentValue : valuesCBOX) {

			JHandRadioButton radio = new JHandRadioButton("" + currentValue);
			radio.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {

					// When the new minimum exceeds a nonzero maximum, the maximum moves up to it.
					// A maximum of 0 is left unchanged.
					minValue = currentValue;
					if (minValue == 12) {
						maxValue = 0;
					} else {
						if (minValue > maxValue && maxValue != 0) {
							maxValue = minValue;
						}
					}
					valueChanged();
					updateDescription();
					// Example: with max 40, choosing min 60 raises max to 60, and this call then
					// selects the 60 radio in the max column too.
					updateDescriptionBeginner();
				}
			});

			radio.setPreferredSize(new Dimension(130, 22));
			minGroup.add(radio);
			minRadios.put(currentValue, radio);
			minPanel.add(radio);
		}

		JPanel maxPanel = new JPanel(new GridLayout(valuesCBOX.length, 1, 20, 0));

		maxPanel.setBorder(GuiUtils.createTitledBorder(I18NManager
				.getMessage("filter.to")));

		centerPanel.add(maxPanel);

		ButtonGroup maxGroup = new ButtonGroup();

		for (final int currentValue : valuesCBOX) {

			JHandRadioButton radio = new JHandRadioButton("" + currentValue);

			radio.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {

					// When the new maximum is nonzero and below the minimum, the minimum moves down
					// to it.
					maxValue = currentValue;
					// Example: with min 75, choosing max 25 lowers min to 25, while choosing max 0
					// leaves min at 75.
					if (minValue > maxValue && maxValue != 0) {
						minValue = maxValue;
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

		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		southPanel.add(withoutPercents);
		withoutPercents.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				valueChanged();
			}
		});
		// The checkbox goes on the main panel's SOUTH edge, not in the beginner view. Its listener
		// only signals a change, and its state is read at save time.
		add(southPanel, BorderLayout.SOUTH);
	}

	protected void initCombosAndButtons() {
		minValue = 0;
		maxValue = 100;

		minCombo.setText("");
		maxCombo.setText("");

		// Selected is the default state; saveProperties writes percent_hide_normal only when it is
		// cleared.
		withoutPercents.setSelected(true);
	}

	/**
	 * Shared by the radios and the drop-down menus. Every bound that updateDescriptionBeginner
	 * looks up must be one of these keys, because HashMap.get returns null for any other value.
	 */
	final int[] valuesCBOX = { 0, 10, 25, 40, 60, 75, 90, 100 };

	@Override
	public void updateDescriptionBeginner() {
		minRadios.get(minValue).setSelected(true);
		maxRadios.get(maxValue).setSelected(true);
	}

	@Override
	protected void comboShowing() {

		// The items are rebuilt every time the popup opens, and removeAll prevents duplicates.
		// A crossing bound here is set equal to the other bound, even for a maximum of 0.
		minCombo.getPopupMenu().removeAll();
		for (final int currentValue : valuesCBOX) {
			JMenuItem menu= new XMenuItem("" + currentValue);
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {

					minValue = currentValue;
					if (minValue > maxValue) {
						maxValue = minValue;
					}
					valueChanged();
				}
			});
			minCombo.getPopupMenu().add(menu);
		}

		// The popup height is item count times elementsDimension.height, 8 × 35 = 280 pixels, and
		// its width follows the drop-down's current width.
		minCombo.getPopupMenu().setPreferredSize(
				new Dimension(minCombo.getBounds().width, minCombo
						.getPopupMenu().getComponentCount()
						* elementsDimension.height));

		maxCombo.getPopupMenu().removeAll();
		for (final int currentValue : valuesCBOX) {
			JMenuItem menu= new XMenuItem("" + currentValue);
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {

					maxValue = currentValue;
					if (minValue > maxValue) {
						minValue = maxValue;
					}
					valueChanged();
				}
			});
			maxCombo.getPopupMenu().add(menu);
		}

		maxCombo.getPopupMenu().setPreferredSize(
				new Dimension(maxCombo.getBounds().width, maxCombo
						.getPopupMenu().getComponentCount()
						* elementsDimension.height));
	}

	@Override
	public void loadProperties(Properties props) {

		if (props.containsKey(PROPERTIE_MIN)) {

			// Values are parsed from strings, and a non-numeric one throws NumberFormatException.
			// Loading never calls valueChanged, so it does not mark the dialog as changed; the
			// checkbox ends selected when the hide key is absent.
			minValue = Integer.parseInt((String) props.get(PROPERTIE_MIN));
		} else {
			minValue = 0;
		}

		if (props.containsKey(PROPERTIE_MAX)) {

			maxValue = Integer.parseInt((String) props.get(PROPERTIE_MAX));
		} else {
			maxValue = 100;
		}

		withoutPercents.setSelected(!props.containsKey("percent_hide_normal"));

		updateDescription();
	}

	@Override
	public void saveProperties(Properties props) {

		// Bounds at their defaults are removed rather than written, so a reload falls back to 0
		// and 100. For example, min 25 with max 100 stores only percent_min=25.
		if (minValue > 0) {
			props.setProperty(PROPERTIE_MIN, "" + minValue);
		} else {
			props.remove(PROPERTIE_MIN);
		}

		if (maxValue < 100) {
			props.setProperty(PROPERTIE_MAX, "" + maxValue);
		} else {
			props.remove(PROPERTIE_MAX);
		}
		if (!withoutPercents.isSelected()) {
			props.setProperty("percent_hide_normal", "true");
		} else {
			props.remove("percent_hide_normal");
		}
	}

	@Override
	public void valueChanged() {
		super.valueChanged();
		updateDescription();
	}

	@Override
	public void updateDescription() {

		minCombo.putXClientProperty("Synthetica.background.alpha", 1.0f);
		maxCombo.putXClientProperty("Synthetica.background.alpha", 1.0f);

		// The toggle shows the unfiltered icon only for the full 0–100 range; the checkbox state
		// does not affect it.
		if (minValue == 0 && maxValue == 100) {
			getMenuToggle().setIcon(notFilteredSquareIcon);
		} else {
			getMenuToggle().setIcon(filteredIcon);
		}
		// A default bound shows allMessage on handButtonsColor, and any other bound shows its
		// number on darkBlueColor. For example, min 0 and max 75 display all and 75.
		if (minValue == 0) {
			minCombo.setText(allMessage);
			minCombo.putXClientProperty("Synthetica.background", handButtonsColor);
		} else {
			minCombo.setText("" + minValue);
			minCombo.putXClientProperty("Synthetica.background", darkBlueColor);
		}

		if (maxValue == 100) {
			maxCombo.setText(allMessage);
			maxCombo.putXClientProperty("Synthetica.background", handButtonsColor);
		} else {
			maxCombo.setText("" + maxValue);
			maxCombo.putXClientProperty("Synthetica.background", darkBlueColor);
		}

	}
}
