/*
 * Filters on a number-of-hands threshold held in value, where 0 means all hands. The threshold can
 * be chosen two ways: through the compact combo, whose popup comboShowing rebuilds with an "all"
 * item and small/medium/big submenus, or through the beginner component, which has four radio
 * buttons and three band drop-downs. Every path sets value and calls valueChanged, which refreshes
 * the combo's text, icon and colour through updateDescription. updateDescriptionBeginner syncs the
 * radio buttons and drop-downs back from value. Properties store value under the key PROPERTIE,
 * and the key is absent when value is 0.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandRadioButton;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class XFilterNbHandsPanel extends XFilterPanel implements GlobalVariables {

	protected int value;
	protected String keyFilter = "filter.navigation.nbhands";

	private final JHandRadioButton allRadioButton = new JHandRadioButton(I18NManager.getMessage("filter.navigation.nbhands.all"));
	private final JHandRadioButton smallRadioButton = new JHandRadioButton(I18NManager.getMessage("filter.nbhands.small"));
	private final JHandRadioButton mediumRadioButton = new JHandRadioButton(I18NManager.getMessage("filter.nbhands.medium"));
	private final JHandRadioButton bigRadioButton = new JHandRadioButton(I18NManager.getMessage("filter.nbhands.big"));
	/**
	 * The static tables below are initialised before any instance field, so the drop-downs start
	 * at 10, 400 and 2000.
	 */
	private final XHandDropDownButton smallDropDown = SelnolinApplication.getGuiService().createHandDropDownButton("" + valuesCBOXsmall[0]);
	private final XHandDropDownButton mediumDropDown = SelnolinApplication.getGuiService().createHandDropDownButton("" + valuesCBOXmedium[0]);
	private final XHandDropDownButton bigDropDown = SelnolinApplication.getGuiService().createHandDropDownButton("" + valuesCBOXbig[0]);

	public XFilterNbHandsPanel(final String propertie, final String title, final String description, final boolean small) {
		super(title, description, small);
		// This resets combo text and value before PROPERTIE is assigned and before any listener
		// exists, so an override must not depend on either.
		initCombosAndButtons();

		PROPERTIE = propertie;
		final SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);
		final JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);
		// Four rows of two cells each: a radio button and its band drop-down. The "all" row is
		// padded with an empty label.
		final JPanel centerPanel = new JPanel(new GridLayout(4, 2, 0, 0));
		globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);
		final ButtonGroup group = new ButtonGroup();
		group.add(allRadioButton);
		group.add(smallRadioButton);
		group.add(mediumRadioButton);
		group.add(bigRadioButton);

		centerPanel.add(allRadioButton);
		centerPanel.add(new JLabel());
		centerPanel.add(smallRadioButton);
		centerPanel.add(smallDropDown.getComponent());
		centerPanel.add(mediumRadioButton);
		centerPanel.add(mediumDropDown.getComponent());
		centerPanel.add(bigRadioButton);
		centerPanel.add(bigDropDown.getComponent());

		// Choosing "all" sets value to 0 and hides every band drop-down. updateDescription then
		// replaces the combo text with allMessage.
		allRadioButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				combo.setText(allRadioButton.getText());
				value = 0;
				valueChanged();
				updateDescription();
				smallDropDown.setVisible(false);
				mediumDropDown.setVisible(false);
				bigDropDown.setVisible(false);
			}
		});
		smallRadioButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				// The value comes from the band drop-down's current text, so reselecting a band
				// restores the last number picked there, initially 10.
				value = Integer.parseInt(smallDropDown.getText());
				combo.setText("" + value);
				valueChanged();
				updateDescription();
				smallDropDown.setVisible(true);
				mediumDropDown.setVisible(false);
				bigDropDown.setVisible(false);
			}
		});
		mediumRadioButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				value = Integer.parseInt(mediumDropDown.getText());
				combo.setText("" + value);
				valueChanged();
				updateDescription();
				smallDropDown.setVisible(false);
				mediumDropDown.setVisible(true);
				bigDropDown.setVisible(false);
			}
		});
		bigRadioButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				value = Integer.parseInt(bigDropDown.getText());
				combo.setText("" + value);
				valueChanged();
				updateDescription();
				smallDropDown.setVisible(false);
				mediumDropDown.setVisible(false);
				bigDropDown.setVisible(true);
			}
		});
		// Each item updates both the combo and its band drop-down so the two views show the same
		// number. The loop variable is final, so each listener captures its own value.
		for (final int currentValue : valuesCBOXsmall) {
			final JMenuItem menu = new XMenuItem("" + currentValue);
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent evt) {
					combo.setText(menu.getText());
					smallDropDown.setText(menu.getText());
					value = currentValue;
					valueChanged();
					updateDescription();
				}
			});
			smallDropDown.getPopupMenu().add(menu);
		}
		for (final int currentValue : valuesCBOXmedium) {
			final JMenuItem menu = new XMenuItem("" + currentValue);
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent evt) {
					combo.setText(menu.getText());
					mediumDropDown.setText(menu.getText());
					value = currentValue;
					valueChanged();
					updateDescription();
				}
			});
			mediumDropDown.getPopupMenu().add(menu);
		}
		for (final int currentValue : valuesCBOXbig) {
			final JMenuItem menu = new XMenuItem("" + currentValue);
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent evt) {
					combo.setText(menu.getText());
					bigDropDown.setText(menu.getText());
					value = currentValue;
					valueChanged();
					updateDescription();
				}
			});
			bigDropDown.getPopupMenu().add(menu);
		}
	}

	/**
	 * Protected so a subclass can start from another state.
	 */
	protected void initCombosAndButtons() {
		combo.setText("");
		value = 0;
	}

	@Override
	public void updateDescriptionBeginner() {
		if (value == 0) {
			allRadioButton.setSelected(true);
			smallDropDown.setVisible(false);
			mediumDropDown.setVisible(false);
			bigDropDown.setVisible(false);
		} else if (value <= valuesCBOXsmall[valuesCBOXsmall.length - 1]) {
			smallDropDown.setText("" + value);
			smallRadioButton.setSelected(true);
			smallDropDown.setVisible(true);
			mediumDropDown.setVisible(false);
			bigDropDown.setVisible(false);
		} else if (value <= valuesCBOXmedium[valuesCBOXmedium.length - 1]) {
			mediumDropDown.setText("" + value);
			mediumRadioButton.setSelected(true);
			smallDropDown.setVisible(false);
			mediumDropDown.setVisible(true);
			bigDropDown.setVisible(false);
		} else {
			bigDropDown.setText("" + value);
			bigRadioButton.setSelected(true);
			smallDropDown.setVisible(false);
			mediumDropDown.setVisible(false);
			bigDropDown.setVisible(true);
		}
	}

	/**
	 * Each table is ascending and each band starts above the previous band's maximum, which the
	 * band tests in updateDescriptionBeginner rely on.
	 */
	final static int[] valuesCBOXsmall = { 10, 20, 30, 50, 70, 100, 150, 200, 250, 300, 350 };
	final static int[] valuesCBOXmedium = { 400, 450, 500, 600, 700, 800, 1000, 1250, 1500 };
	final static int[] valuesCBOXbig = { 2000, 3000, 4000, 5000, 10000, 15000, 20000, 30000, 50000, 100000 };
	protected String PROPERTIE;

	@Override
	protected void comboShowing() {
		// The popup is emptied and rebuilt on every show, so items never accumulate.
		combo.getPopupMenu().removeAll();
		final JMenuItem menuNone = new XMenuItem(I18NManager.getMessage("filter.navigation.nbhands.all"));
		menuNone.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				// The label set here is immediately replaced by allMessage when valueChanged calls
				// updateDescription.
				combo.setText(menuNone.getText());
				value = 0;
				valueChanged();
			}
		});
		combo.getPopupMenu().add(menuNone);
		final JMenu menuLow = new XMenu(I18NManager.getMessage("filter.nbhands.small"));
		combo.getPopupMenu().add(menuLow);
		for (final int currentValue : valuesCBOXsmall) {
			final JMenuItem menu = new XMenuItem("" + currentValue);
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent evt) {
					combo.setText(menu.getText());
					value = currentValue;
					valueChanged();
				}
			});
			menuLow.add(menu);
		}
		final JMenu menuMedium = new XMenu(I18NManager.getMessage("filter.nbhands.medium"));
		combo.getPopupMenu().add(menuMedium);
		for (final int currentValue : valuesCBOXmedium) {
			final JMenuItem menu = new XMenuItem("" + currentValue);
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent evt) {
					combo.setText(menu.getText());
					value = currentValue;
					valueChanged();
				}
			});
			menuMedium.add(menu);
		}
		final JMenu menuBig = new XMenu(I18NManager.getMessage("filter.nbhands.big"));
		combo.getPopupMenu().add(menuBig);
		for (final int currentValue : valuesCBOXbig) {
			final JMenuItem menu = new XMenuItem("" + currentValue);
			menu.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent evt) {
					combo.setText(menu.getText());
					value = currentValue;
					valueChanged();
				}
			});
			menuBig.add(menu);
		}

		// The height counts only top-level entries: "all" plus three submenus gives 4 × 35 = 140
		// pixels. The width matches the combo.
		combo.getPopupMenu().setPreferredSize(new Dimension(combo.getBounds().width, combo.getPopupMenu().getComponentCount() * elementsDimension.height));
	}

	@Override
	public void loadProperties(final Properties props) {
		if (props.containsKey(PROPERTIE)) {
			// The stored value must be a String holding an integer. Other content throws from the
			// cast or from parseInt.
			value = Integer.parseInt((String) props.get(PROPERTIE));
		} else {
			value = 0;
		}
		// Both views are refreshed, since loading bypasses the listeners that normally update
		// them.
		updateDescription();
		updateDescriptionBeginner();
	}

	@Override
	public void saveProperties(final Properties props) {
		// 0 and negative values remove the key, so a later load yields 0, meaning "all".
		if (value > 0) {
			props.setProperty(PROPERTIE, "" + value);
		} else {
			props.remove(PROPERTIE);
		}
	}

	@Override
	public void valueChanged() {
		// The superclass runs first, then the combo's appearance is refreshed from the new value.
		super.valueChanged();
		updateDescription();
	}

	@Override
	public void updateDescription() {
		// 0 shows the not-filtered icon, allMessage and the normal button colour. Any other value
		// shows the filtered icon, the number and dark blue.
		if (value == 0) {
			getMenuToggle().setIcon(notFilteredSquareIcon);
			combo.setText(allMessage);
			combo.putXClientProperty("Synthetica.background", handButtonsColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);
		} else {
			getMenuToggle().setIcon(filteredIcon);
			combo.setText("" + value);
			combo.putXClientProperty("Synthetica.background", darkBlueColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);
		}

	}
}
