/*
 * Builds a site filter as two check-box lists, one inside the combo's popup menu and one in the
 * beginner panel, each with a row per site in the room service's order. The popup list is the one
 * that is saved, loaded and summarised on the combo; the beginner list copies its state into the
 * popup list after each change, and updateDescriptionBeginner copies it back. Both lists and
 * valuesBTN share the same index, so position i in each refers to the same site. Properties keep
 * the selection as a comma-separated list under one key.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

public class XFilterSitesPanel extends XFilterPanel implements ParameterVariables {

	/**
	 * Site types in display order; index i matches index i of both check-box lists, which every
	 * sync loop and the save and load code depend on.
	 */
	protected RoomsVariables.RoomType valuesBTN[];
	protected List<JHandCheckBox> filterCheckBoxes;
	protected List<JHandCheckBox> filterCheckBoxesBeginner;

	/**
	 * Preferred combo size when the panel is built in small mode; otherwise the inherited
	 * elementsDimension is used.
	 */
	protected static final Dimension smallElementsDimension = new Dimension(170, 35);

	public XFilterSitesPanel(boolean small) {
		super(I18NManager.getMessage("imports.sites"), I18NManager.getMessage("imports.sites.description"), small);
		if (small) {
			combo.setPreferredSize(smallElementsDimension);
		} else {
			combo.setPreferredSize(elementsDimension);
		}
		initButtons();
	}

	/**
	 * Builds the popup rows first and the beginner rows second, both from valuesBTN, so the two
	 * lists end up the same length and order.
	 */
	protected void initButtons() {
		List<Room> sites = SelnolinApplication.getRoomService().getSitesInOrder();

		valuesBTN = new RoomsVariables.RoomType[sites.size()];
		int valueIndex = 0;
		for (Room site : sites) {
			valuesBTN[valueIndex++] = site.getRoomType();
		}

		filterCheckBoxes = new ArrayList<JHandCheckBox>();
		filterCheckBoxesBeginner = new ArrayList<JHandCheckBox>();

		JPanel globalPanel = new JPanel(new BorderLayout(0, 0));
		globalPanel.setBorder(new EmptyBorder(0, 0, 6, 0));
		combo.getPopupMenu().add(globalPanel);

		JHandButton allMenuItem = new JHandButton(selectAllMessage);
		allMenuItem.setHorizontalAlignment(SwingConstants.CENTER);
		// Selects every popup box, then refreshes the filter through valueChanged.
		allMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (JHandCheckBox c : filterCheckBoxes) {
					c.setSelected(true);
				}
				valueChanged();
			}
		});
		globalPanel.add(allMenuItem, BorderLayout.NORTH);

		JPanel linesPanel = new JPanel(new VerticalLayout(0));
		globalPanel.add(linesPanel, BorderLayout.CENTER);

		for (RoomsVariables.RoomType value : valuesBTN) {

			Room site = SelnolinApplication.getRoomService().getRoom(value);
			String text = site.getName();

			final JHandCheckBox checkbox = new JHandCheckBox("", true);
			filterCheckBoxes.add(checkbox);
			checkbox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// If this click left no site checked, every box is checked again, so the popup
					// filter never holds an empty selection.
					boolean noOneSelected = true;
					for (JHandCheckBox button : filterCheckBoxes) {
						noOneSelected &= !button.isSelected();
					}
					if (noOneSelected) {
						for (JHandCheckBox button : filterCheckBoxes) {
							button.setSelected(true);
						}
					}
					valueChanged();
				}
			});

			final JLabel textLabel = new JLabel("    " + text);
			textLabel.setIcon(RoomUtils.getIcon(site));
			textLabel.setCursor(checkbox.getCursor());
			textLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// setSelected does not fire action events, so the label calls the first
					// registered listener by hand to run the same empty-selection check and
					// refresh; the listener ignores its event, which is why null is passed.
					checkbox.setSelected(!checkbox.isSelected());
					checkbox.getActionListeners()[0].actionPerformed(null);
				}
			});

			final JLabel singleLabel = new JLabel();
			singleLabel.setCursor(checkbox.getCursor());
			singleLabel.setIcon(singleSelectionIcon);
			singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			// Single-selection shortcut: clears every popup box and then checks only this row's
			// site.
			singleLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					for (JHandCheckBox c : filterCheckBoxes) {
						c.setSelected(false);
					}
					checkbox.setSelected(true);
					valueChanged();
				}
			});

			JPanel valuePanel = new JPanel(new BorderLayout(2, 0));
			valuePanel.add(checkbox, BorderLayout.WEST);
			valuePanel.add(textLabel, BorderLayout.CENTER);
			valuePanel.add(singleLabel, BorderLayout.EAST);

			linesPanel.add(valuePanel);
		}

		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);

		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(5, 10, 5, 10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);

		JPanel topCenterPanel = new JPanel(new BorderLayout(0, 0));
		JPanel centerPanel = new JPanel();
		topCenterPanel.add(centerPanel, BorderLayout.CENTER);

		JHandButton allMenuItem1 = new JHandButton(selectAllMessage);
		allMenuItem1.setHorizontalAlignment(SwingConstants.CENTER);
		// Checks both lists directly, so no copy step is needed before valueChanged.
		allMenuItem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (JHandCheckBox c : filterCheckBoxesBeginner) {
					c.setSelected(true);
				}
				for (JHandCheckBox c : filterCheckBoxes) {
					c.setSelected(true);
				}
				valueChanged();
			}
		});

		// One row for the select-all button plus one per site; zero columns lets GridLayout add
		// columns as needed.
		centerPanel.setLayout(new GridLayout(valuesBTN.length + 1, 0));
		centerPanel.add(allMenuItem1);

		globalCenterPanel.add(GuiUtils.createCenteredPanel(topCenterPanel), BorderLayout.CENTER);

		for (RoomsVariables.RoomType value : valuesBTN) {

			Room site = SelnolinApplication.getRoomService().getRoom(value);
			String text = site.getName();

			final JHandCheckBox checkbox = new JHandCheckBox("", true);
			filterCheckBoxesBeginner.add(checkbox);

			JLabel textLabel = new JLabel("    " + text);
			textLabel.setIcon(RoomUtils.getIcon(site));
			checkbox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					boolean noOneSelected = true;
					for (JHandCheckBox button : filterCheckBoxesBeginner) {
						noOneSelected &= !button.isSelected();
					}
					// Unlike the popup rows, an empty selection here re-checks only the box just
					// cleared, not every box.
					if (noOneSelected) {
						checkbox.setSelected(true);
					}
					// Copies the beginner state into the popup list by index, since the popup list
					// is what saving and the combo summary read.
					for (int index = 0; index < filterCheckBoxesBeginner.size(); index++) {
						filterCheckBoxes.get(index).setSelected(filterCheckBoxesBeginner.get(index).isSelected());
					}
					valueChanged();
				}
			});

			textLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					checkbox.setSelected(!checkbox.isSelected());
					checkbox.getActionListeners()[0].actionPerformed(null);
				}
			});

			final JLabel singleLabel = new JLabel();
			singleLabel.setCursor(checkbox.getCursor());
			singleLabel.setIcon(singleSelectionIcon);
			singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			singleLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					for (JHandCheckBox c : filterCheckBoxesBeginner) {
						c.setSelected(false);
					}
					checkbox.setSelected(true);
					for (int index = 0; index < filterCheckBoxesBeginner.size(); index++) {
						filterCheckBoxes.get(index).setSelected(filterCheckBoxesBeginner.get(index).isSelected());
					}
					valueChanged();
				}
			});

			JPanel valuePanel = new JPanel(new BorderLayout(2, 0));
			valuePanel.add(checkbox, BorderLayout.WEST);
			valuePanel.add(textLabel, BorderLayout.CENTER);
			valuePanel.add(singleLabel, BorderLayout.EAST);

			centerPanel.add(valuePanel);
		}

	}

	public String getPropertieFilterStart() {
		return "";
	}

	public String getPropertieFilterEnd() {
		return "";
	}

	/**
	 * Property key for the saved selection; when it is absent, all sites count as selected.
	 */
	protected String PROPERTIE_PREDEFINED = "siteIds";

	@Override
	public void loadProperties(Properties props) {
		// The value is read as integer ids separated by commas; a token that is not an integer
		// makes Integer.parseInt throw NumberFormatException.
		if (props.containsKey(PROPERTIE_PREDEFINED)) {
			// Filter on Sites found
			SelnolinUtils.error(PROPERTIE_PREDEFINED + "=" + props.getProperty(PROPERTIE_PREDEFINED));
			String[] splits = props.getProperty(PROPERTIE_PREDEFINED).split(",");
			ArrayList<RoomsVariables.RoomType> values = new ArrayList<RoomsVariables.RoomType>();
			for (String split : splits) {
				values.add(RoomsVariables.RoomType.get(Integer.parseInt(split)));
			}
			// Every popup box is cleared first, so only the sites named in the property end up
			// checked.
			for (JHandCheckBox button : filterCheckBoxes) {
				button.setSelected(false);
			}
			int numButton = 0;
			for (RoomsVariables.RoomType currentValue : valuesBTN) {
				if (values.contains(currentValue)) {
					filterCheckBoxes.get(numButton).setSelected(true);
				}
				numButton++;
			}
		} else {
			// No Filter on sites found : we take all site
			SelnolinUtils.error(PROPERTIE_PREDEFINED + "=vide");
			for (JHandCheckBox button : filterCheckBoxes) {
				button.setSelected(true);
			}
		}

		// Refreshes the combo summary, then copies the popup state to the beginner boxes so both
		// views agree.
		updateDescription();
		updateDescriptionBeginner();
	}

	@Override
	public void saveProperties(Properties props) {
		// When all sites are checked the key is removed rather than written, so a later load takes
		// the "all sites" branch.
		boolean allSelected = true;
		for (JHandCheckBox button : filterCheckBoxes) {
			allSelected &= button.isSelected();
		}

		if (!allSelected) {

			StringBuffer filters = new StringBuffer();
			int currentButton = 0;
			for (JHandCheckBox button : filterCheckBoxes) {
				if (button.isSelected()) {
					// Each checked site is written as its RoomType string followed by a comma.
					filters.append(valuesBTN[currentButton] + ",");
				}
				currentButton++;
			}
			// The newline acts as an end marker so that replacing ",\n" removes only the final
			// comma; for example, if the first and third of three sites are checked, "A,C,\n"
			// becomes "A,C".
			filters.append("\n");

			props.setProperty(PROPERTIE_PREDEFINED, filters.toString().replace(",\n", ""));
		} else {
			props.remove(PROPERTIE_PREDEFINED);
		}

	}

	@Override
	public void valueChanged() {
		// Refreshes only the combo summary; the beginner boxes are updated separately through
		// updateDescriptionBeginner.
		super.valueChanged();
		updateDescription();
	}

	@Override
	public void updateDescriptionBeginner() {

		// Loops over the popup list's size and reads the beginner list at the same index, relying
		// on both lists being built with one entry per site.
		for (int index = 0; index < filterCheckBoxes.size(); index++) {
			filterCheckBoxesBeginner.get(index).setSelected(filterCheckBoxes.get(index).isSelected());
		}

	}

	@Override
	public void updateDescription() {
		boolean allSelected = true;
		int nbSelected = 0;
		int selected = 0;

		int currentButton = 0;
		// One pass gathers three things: whether every box is checked, how many are checked, and
		// the index of the last checked box.
		for (JHandCheckBox button : filterCheckBoxes) {
			allSelected &= button.isSelected();

			if (button.isSelected()) {
				selected = currentButton;
				nbSelected++;
			}
			currentButton++;

		}

		if (!allSelected) {

			getMenuToggle().setIcon(notFilteredSquareIcon);
			combo.putXClientProperty("Synthetica.background", darkBlueColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1.0f);

			// With exactly one site checked, selected holds its index, so the combo shows that
			// site's name and icon; for example, if only the second of four boxes is checked,
			// nbSelected is 1 and selected is 1.
			if (nbSelected == 1) {
				Room site = SelnolinApplication.getRoomService().getRoom(valuesBTN[selected]);
				combo.setText(site.getName());
				combo.setIcon(RoomUtils.getIcon(site));
			} else {
				combo.setText(customMessage);
				combo.setIcon(null);
			}

		} else {
			// When every site is selected, the combo shows the generic "all" text on the
			// handButtonsColor background instead of dark blue.
			getMenuToggle().setIcon(notFilteredSquareIcon);
			combo.putXClientProperty("Synthetica.background", handButtonsColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
			combo.setText(allMessage);
			combo.setIcon(null);
		}

	}
}
