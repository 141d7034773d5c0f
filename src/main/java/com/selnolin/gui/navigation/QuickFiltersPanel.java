/*
 * Shows a module's quick filter panels in a centred black strip led by an Edit button that calls
 * the module's edit method. The strip is built once in the constructor and hides itself when the
 * module returns no quick filter panels. reload pushes the filters of the module's current filter
 * node back into each panel.
 */
package com.selnolin.gui.navigation;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.filter.XFilterPanel;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class QuickFiltersPanel extends JPanel implements GlobalVariables {
	
	final Module module;
	
	private final JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
	private final JHandButton editButton = new JHandButton(I18NManager.getMessage("general.buttons.edit"), editIcon);

	public QuickFiltersPanel(Module module) {
		super();
		this.module = module;
		setLayout(new BorderLayout(0, 0));
		setBackground(Color.BLACK);
		centerPanel.setOpaque(false);
		// Draws a one-pixel line in the toolbar colour above and below, with nothing on the sides.
		setBorder(new MatteBorder(1, 0, 1, 0, toolbarColor));
		centerPanel.setBorder(new EmptyBorder(2, 0, 1, 0));
		add(GuiUtils.createCenteredPanel(centerPanel, 3), BorderLayout.CENTER);
		createCenter();
	}

	private void createCenter() {
		// create the components
		final ArrayList<XFilterPanel> filterPanels = getModule().getQuickFilterPanels();
		// With no filter panels the Edit button is never added and its listener never registered.
		if (filterPanels.size() > 0) {
			editButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					getModule().edit();
				}
			});
			editButton.setToolTipText(I18NManager.getMessage("general.buttons.edit"));
			centerPanel.add(editButton);
			for (final XFilterPanel panel : filterPanels)
				centerPanel.add(panel);
		}
		else
			setVisible(false);
	}
	
	public void reload() {
		final ArrayList<XFilterPanel> filterPanels = getModule().getQuickFilterPanels();
		final FilterNode node = getModule().getFilterNode();
		for (final XFilterPanel panel : filterPanels) {
			// The reseting flag is raised only around loadProperties and lowered right after, so
			// it is on exactly while the node's filters are loaded into the panel.
			panel.setReseting(true);
			panel.loadProperties(node.getFilters());
			panel.setReseting(false);
		}
	}

	/**
	 * @return the module
	 */
	public Module getModule() {
		return module;
	}

	/**
	 * @return the centerPanel
	 */
	public JPanel getCenterPanel() {
		return centerPanel;
	}

	/**
	 * @return the editButton
	 */
	public JHandButton getEditButton() {
		return editButton;
	}

}
