/*
 * Builds a single on/off filter saved under the "nofpp" property and shows it twice: one checkbox
 * sits in the panel's own center, and a second copy sits on the beginner component below a header.
 * Both copies share one state. The beginner box copies its value into the main box, and
 * updateDescriptionBeginner copies it back the other way. Each click calls valueChanged and
 * switches the menu toggle icon between the filtered and not-filtered icons, while loadProperties
 * and saveProperties read and write the main box only.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class XFilterFPPPanel extends XFilterPanel implements GlobalVariables {

	/**
	 * The main checkbox holds the real state; saveProperties and loadProperties read and write
	 * only this box.
	 */
	JHandCheckBox nofppCheckBox = new JHandCheckBox(I18NManager.getMessage("filter.nofreeroll"));
	/**
	 * The copy for the beginner view; its value reaches the saved properties only by being copied
	 * into nofppCheckBox.
	 */
	JHandCheckBox nofppCheckBoxBeginner = new JHandCheckBox(I18NManager.getMessage("filter.nofreeroll"));

	public XFilterFPPPanel(String description, boolean small) {
		super(I18NManager.getMessage("filter.nofreeroll"), description, small);

		nofppCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				valueChanged();
				if (nofppCheckBox.isSelected()) { getMenuToggle().setIcon(IconsVariables.filteredIcon); } else { getMenuToggle().setIcon(IconsVariables.notFilteredSquareIcon); }
			}

		});
		add(nofppCheckBox, BorderLayout.CENTER);
		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);
		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);
		JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);
		nofppCheckBoxBeginner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The main box is synced first so that valueChanged and the icon check below both
				// see the new value.
				nofppCheckBox.setSelected(nofppCheckBoxBeginner.isSelected());
				valueChanged();
				if (nofppCheckBox.isSelected()) { getMenuToggle().setIcon(IconsVariables.filteredIcon); } else { getMenuToggle().setIcon(IconsVariables.notFilteredSquareIcon); }
			}

		});
		centerPanel.add(nofppCheckBoxBeginner, BorderLayout.CENTER);
	}

	@Override
	public void updateDescriptionBeginner() {
		// setSelected fires no ActionEvent, so copying the state here cannot start a loop back
		// through the listeners.
		nofppCheckBoxBeginner.setSelected(nofppCheckBox.isSelected());
	}

	@Override
	public void loadProperties(Properties props) {
		// Boolean.parseBoolean returns false for a missing key (null) and for any text other than
		// "true" in any case, so an absent entry means unchecked.
		nofppCheckBox.setSelected(Boolean.parseBoolean(props.getProperty("nofpp"))); 
		updateDescriptionBeginner();
		// The icon is set directly because setSelected triggers none of the action listeners that
		// normally update it.
		if (nofppCheckBox.isSelected()) { getMenuToggle().setIcon(filteredIcon); } else { getMenuToggle().setIcon(notFilteredSquareIcon); }
	}

	@Override
	public void saveProperties(Properties props) {
		if (nofppCheckBox.isSelected()) {
			props.setProperty("nofpp", "true");
		} else {
			// Unchecked removes the key rather than writing "false", so the default state leaves
			// no entry.
			props.remove("nofpp");
		}

	}
}
