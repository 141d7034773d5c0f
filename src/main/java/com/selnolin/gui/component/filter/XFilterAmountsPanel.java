/*
 * Offers a min/max range selector over five localized amount levels. The choice is stored under
 * amounts_* or amounts_opponents_* keys, depending on the opponents flag. Menu items built in
 * comboShowing set minValue and maxValue while keeping min no greater than max. valueChanged then
 * refreshes the combo labels and colors and notifies the owning statistic panel. The defaults 1
 * and 5 are never written, so a missing key means the full range.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JMenuItem;

public class XFilterAmountsPanel extends XFilterMinMaxPanel implements FilterVariables {

	String filter;

	XFilterStatisticPanel xFilterStatisticPanel;

	public XFilterAmountsPanel(XFilterStatisticPanel xFilterStatisticPanel, boolean small, String filter, boolean opponents) {
		super(I18NManager.getMessage(filter), I18NManager.getMessage(filter + ".description"), small);
		this.filter = filter;
		this.xFilterStatisticPanel = xFilterStatisticPanel;
		initCombosAndButtons();

		// The key names are assigned after super and initCombosAndButtons have run, so those calls
		// run before the keys are set.
		if (opponents) {
			PROPERTIE_MIN = "amounts_opponents_min";
			PROPERTIE_MAX = "amounts_opponents_max";
		} else {
			PROPERTIE_MIN = "amounts_min";
			PROPERTIE_MAX = "amounts_max";
		}
	}

	/**
	 * The max label index is maxValue + 1, so the default max of 5 shows the text for key
	 * filter.6.
	 */
	protected void initCombosAndButtons() {
		minValue = 1;
		maxValue = 5;

		minCombo.setText(I18NManager.getMessage(filter + "." + (1)));
		maxCombo.setText(I18NManager.getMessage(filter + "." + (6)));
	}

	/**
	 * Stored values the user can select; min labels use keys filter.1 to filter.5 and max labels
	 * filter.2 to filter.6.
	 */
	final int[] valuesCBOX = new int[] { 1, 2, 3, 4, 5 };

	@SuppressWarnings("serial")
	@Override
	protected void comboShowing() {
		// The menus are rebuilt from scratch each time the popup is about to show, so items never
		// accumulate.
		minCombo.getPopupMenu().removeAll();

		for (final int currentValue : valuesCBOX) {
			JMenuItem menu = new XMenuItem(I18NManager.getMessage(filter + "." + (currentValue)));
			menu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					minValue = currentValue;
					// Choosing a min above the current max drags max up with it; with max 2,
					// choosing min 4 gives the range 4 to 4.
					if (minValue > maxValue) {
						maxValue = minValue;
					}
					valueChanged();
				}
			});
			minCombo.getPopupMenu().add(menu);
		}

		// The popup is as wide as the combo and as tall as five items of elementsDimension.height.
		minCombo.getPopupMenu().setPreferredSize(new Dimension(minCombo.getBounds().width, (minCombo.getPopupMenu().getComponentCount()) * elementsDimension.height));

		maxCombo.getPopupMenu().removeAll();
		// Max labels are shifted by one relative to the stored value
		for (final int currentValue : valuesCBOX) {
			JMenuItem menu = new XMenuItem(I18NManager.getMessage(filter + "." + (currentValue + 1)));
			menu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// Choosing a max below min pushes min down with it, so minValue <= maxValue
					// holds after either menu.
					maxValue = currentValue;
					if (minValue > maxValue) {
						minValue = maxValue;
					}
					valueChanged();
				}
			});
			maxCombo.getPopupMenu().add(menu);
		}

		maxCombo.getPopupMenu().setPreferredSize(new Dimension(maxCombo.getBounds().width, (maxCombo.getPopupMenu().getComponentCount()) * elementsDimension.height));

	}

	@Override
	public void loadProperties(Properties props) {
		// A missing key falls back to the full range 1 to 5; stored strings are parsed as integers
		// as they are.
		if (props.containsKey(PROPERTIE_MIN)) {
			minValue = Integer.parseInt((String) props.get(PROPERTIE_MIN));
		} else {
			minValue = 1;
		}

		if (props.containsKey(PROPERTIE_MAX)) {
			maxValue = Integer.parseInt((String) props.get(PROPERTIE_MAX));
		} else {
			maxValue = 5;
		}

		updateDescription();
	}

	@Override
	public void saveProperties(Properties props) {
		// Only bounds narrower than the full range are stored, and keys at the defaults are
		// removed; min 1 with max 3 saves only the max key, as "3".
		if (minValue > 1) {
			props.setProperty(PROPERTIE_MIN, "" + minValue);
		} else {
			props.remove(PROPERTIE_MIN);
		}

		if (maxValue < 5) {
			props.setProperty(PROPERTIE_MAX, "" + maxValue);
		} else {
			props.remove(PROPERTIE_MAX);
		}
	}

	@Override
	public void valueChanged() {
		super.valueChanged();

		updateDescription();

		// The statistic panel is notified after this panel has refreshed, so it sees the new
		// values.
		xFilterStatisticPanel.valueChanged();
	}

	@Override
	public void updateDescription() {
		minCombo.setText(I18NManager.getMessage(filter + "." + (minValue)));
		maxCombo.setText(I18NManager.getMessage(filter + "." + (maxValue + 1)));

		// A bound at the end of the range uses getAllColor and any other bound uses darkBlueColor,
		// marking which side actually filters.
		if (minValue == 1) {
			minCombo.putXClientProperty("Synthetica.background", getAllColor());
		} else {
			minCombo.putXClientProperty("Synthetica.background", darkBlueColor);
		}

		if (maxValue == 5) {
			maxCombo.putXClientProperty("Synthetica.background", getAllColor());
		} else {
			maxCombo.putXClientProperty("Synthetica.background", darkBlueColor);
		}

		minCombo.putXClientProperty("Synthetica.background.alpha", 1f);
		maxCombo.putXClientProperty("Synthetica.background.alpha", 1f);

	}

	@Override
	public String getDescription() {
		String description = "";

		// Uses the same +1 shift on max as the combos; min 2 with max 3 joins the texts of keys
		// filter.2 and filter.4 around the filter.to text.
		description += I18NManager.getMessage(filter + "." + (minValue));
		description += " " + I18NManager.getMessage("filter.to") + " ";
		description += I18NManager.getMessage(filter + "." + (maxValue + 1));

		return description;
	}

}
