/*
 * Builds a filter with two checkboxes, heroes and opponents, that can never both be off: any click
 * that leaves both unchecked checks both again. The state is saved as negative flags, "not_heroes"
 * and "not_opponents", each present only while its box is unchecked. valueChanged runs the base
 * handling and then refreshes the description.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JPanel;

public class XFilterHeroesOpponentsPanel extends XFilterPanel implements GlobalVariables {
	final JHandCheckBox heroes = new JHandCheckBox(I18NManager.getMessage("filter.opponents.heroes"), true); 
	final JHandCheckBox opponents = new JHandCheckBox(I18NManager.getMessage("filter.opponents.opponents"), true);


	protected String keyFilter;

	public XFilterHeroesOpponentsPanel(String title, boolean small) {
		super(title, small);
		
		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		centerPanel.add(heroes);
		centerPanel.add(opponents);
		
		add(centerPanel, BorderLayout.CENTER);

		heroes.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// For example, with opponents already off, unchecking heroes resets both boxes to
				// checked, which means no restriction.
				if (!heroes.isSelected() && !opponents.isSelected()) {
					heroes.setSelected(true);
					opponents.setSelected(true);
				}
				valueChanged();
			}
		}); 
		opponents.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The same rule as the heroes listener, so the order of clicks does not matter.
				if (!heroes.isSelected() && !opponents.isSelected()) {
					heroes.setSelected(true);
					opponents.setSelected(true);
				}
				valueChanged();
			}
		});
	}

	@Override
	public void loadProperties(Properties props) {
		// An absent key means checked, so an empty Properties selects both boxes.
		heroes.setSelected(!props.containsKey("not_heroes"));
		opponents.setSelected(!props.containsKey("not_opponents"));

		updateDescription(); 
		updateDescriptionBeginner();
	}

	@Override
	public void valueChanged() {
		super.valueChanged();
		updateDescription();
	}

	@Override
	public void saveProperties(Properties props) {
		if (heroes.isSelected()) {
			props.remove("not_heroes");
		} else {
			// The value "1" only marks that the key is present; loadProperties checks nothing but
			// containsKey.
			props.setProperty("not_heroes", "1");
		}

		if (opponents.isSelected()) {
			props.remove("not_opponents");
		} else {
			props.setProperty("not_opponents", "1");
		}
	}
}
