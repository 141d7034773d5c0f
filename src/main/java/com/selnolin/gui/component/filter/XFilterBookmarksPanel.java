/*
 * Provides a bookmark filter toggle that appears both in the normal panel and in a beginner
 * layout. The main checkbox holds the filter state, the beginner checkbox writes into it when
 * clicked, and updateDescriptionBeginner copies the main state back. Every change calls
 * valueChanged and switches the menu toggle icon between filtered and not filtered. The state is
 * stored under a "bookmark" property that exists only while the box is checked.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class XFilterBookmarksPanel extends XFilterPanel implements FilterVariables {

	/**
	 * Main checkbox, and the only one read by saveProperties and the icon updates.
	 */
	JHandCheckBox bookmarkedCheckBox = new JHandCheckBox(I18NManager.getMessage("filter.bookmarks"));
	/**
	 * Beginner copy that shows the same state as the main checkbox.
	 */
	JHandCheckBox bookmarkedCheckBoxBeginner = new JHandCheckBox(I18NManager.getMessage("filter.bookmarks"));

	public XFilterBookmarksPanel(String description, boolean small) {
		super(I18NManager.getMessage("filter.bookmarks.title"), description, small);

		bookmarkedCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				valueChanged();
				if (bookmarkedCheckBox.isSelected()) {
					getMenuToggle().setIcon(IconsVariables.filteredIcon);
				} else {
					getMenuToggle().setIcon(IconsVariables.notFilteredSquareIcon);
				}
			}
		});
		add(bookmarkedCheckBox, BorderLayout.CENTER);

		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);
		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);
		JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);

		bookmarkedCheckBoxBeginner.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The main box takes the new value before valueChanged is called, so the shared
				// state is already current when it runs.
				bookmarkedCheckBox.setSelected(bookmarkedCheckBoxBeginner.isSelected());
				valueChanged();
				if (bookmarkedCheckBox.isSelected()) {
					getMenuToggle().setIcon(IconsVariables.filteredIcon);
				} else {
					getMenuToggle().setIcon(IconsVariables.notFilteredSquareIcon);
				}
			}
		});
		centerPanel.add(bookmarkedCheckBoxBeginner, BorderLayout.CENTER);
	}

	@Override
	public void updateDescriptionBeginner() {
		bookmarkedCheckBoxBeginner.setSelected(bookmarkedCheckBox.isSelected());
	}

	@Override
	public void loadProperties(Properties props) {
		// A missing key gives null, and parseBoolean turns that into false; "TRUE" gives true and
		// "yes" gives false.
		bookmarkedCheckBox.setSelected(Boolean.parseBoolean(props.getProperty("bookmark")));
		updateDescriptionBeginner();
		if (bookmarkedCheckBox.isSelected()) {
			getMenuToggle().setIcon(IconsVariables.filteredIcon);
		} else {
			getMenuToggle().setIcon(notFilteredSquareIcon);
		}
	}

	@Override
	public void saveProperties(Properties props) {
		if (bookmarkedCheckBox.isSelected())
			props.setProperty("bookmark", "true");
		else
			props.remove("bookmark");
	}

}
