/*
 * Builds a single checkbox filter saved under "hud_specialty" as "true" when checked and removed
 * when unchecked. A click calls valueChanged and then sets the menu toggle to the filtered or
 * not-filtered icon. Loading restores the box and sets the icon directly.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

public class XFilterHudSpecialtyPanel extends XFilterPanel implements GlobalVariables {
 
	JHandCheckBox bookmarkedCheckBox = new JHandCheckBox(I18NManager.getMessage("tabs.mypoker.filters.game.specialty.hud"));
	
	public XFilterHudSpecialtyPanel(boolean small) {
		super(I18NManager.getMessage("tabs.mypoker.filters.game.specialty"), small);

		bookmarkedCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				valueChanged();
				if (bookmarkedCheckBox.isSelected()) { getMenuToggle().setIcon(IconsVariables.filteredIcon); } else { getMenuToggle().setIcon(IconsVariables.notFilteredSquareIcon); }
			}
			
		});
		add(bookmarkedCheckBox, BorderLayout.CENTER);
	}
	
	@Override
	public void loadProperties(Properties props) {
		// Boolean.parseBoolean returns false for a missing key, so no entry means unchecked.
		bookmarkedCheckBox.setSelected(Boolean.parseBoolean(props.getProperty("hud_specialty"))); 
		updateDescriptionBeginner();
		// The icon is set here because setSelected fires no ActionEvent to reach the listener.
		if (bookmarkedCheckBox.isSelected()) { getMenuToggle().setIcon(filteredIcon); } else { getMenuToggle().setIcon(notFilteredSquareIcon); }
	}

	@Override
	public void saveProperties(Properties props) {		
		if (bookmarkedCheckBox.isSelected()) {
			props.setProperty("hud_specialty", "true");
		} else {
			// Removing the key keeps the unchecked default out of the saved properties.
			props.remove("hud_specialty");
		}
		
	}
}
