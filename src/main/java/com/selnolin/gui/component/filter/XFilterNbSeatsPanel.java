/*
 * Lets the user choose any subset of seat counts from 2 to 10 with checkboxes, once in the combo
 * popup and once in the beginner panel. The two checkbox lists run parallel to valuesBTN, index
 * for index. Beginner-panel actions copy their states into filterCheckBoxes, and
 * updateDescriptionBeginner copies filterCheckBoxes back, so filterCheckBoxes is the state that
 * updateDescription and the properties methods read. The checkbox listeners keep at least one box
 * checked, and each row has an icon that selects its value alone. With every box checked the
 * filter is off and nothing is saved; otherwise the checked values are stored as a comma-separated
 * list.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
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

public class XFilterNbSeatsPanel extends XFilterPanel implements GlobalVariables {

	/**
	 * Seat counts offered, set by initButtons; position i matches entry i of both checkbox lists.
	 */
	protected int[] valuesBTN;
	/**
	 * Properties key for the checked values, such as 3,5,7; absent when all boxes are checked.
	 */
	protected String PROPERTIE_PREDEFINED = "nbseats";

	/**
	 * Popup checkboxes, the state behind the combo label and the saved properties.
	 */
	protected List<JHandCheckBox> filterCheckBoxes;
	/**
	 * Beginner panel checkboxes, in the same order as filterCheckBoxes.
	 */
	protected List<JHandCheckBox> filterCheckBoxesBeginner;

	public XFilterNbSeatsPanel(boolean small) {
		super(I18NManager.getMessage("filter.navigation.seats"), I18NManager.getMessage("filter.navigation.seats.description"), small);
		// Builds both sets of controls; valuesBTN and the lists are null until this runs.
		initButtons();
	}

	protected void initButtons() {

		valuesBTN = new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10};

		filterCheckBoxes = new ArrayList<JHandCheckBox>();
		filterCheckBoxesBeginner = new ArrayList<JHandCheckBox>();

		final JPanel globalPanel = new JPanel(new BorderLayout(0, 0));
		globalPanel.setBorder(new EmptyBorder(0, 0, 6, 0));
		combo.getPopupMenu().add(globalPanel);

		// Checks every popup box but not the beginner ones, which follow on the next
		// updateDescriptionBeginner.
		final JHandButton allMenuItem = new JHandButton(selectAllMessage);
		allMenuItem.setHorizontalAlignment(SwingConstants.CENTER);
		allMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				for (final JHandCheckBox c:filterCheckBoxes) {
					c.setSelected(true);
				}	
				valueChanged();
			}
		});

		globalPanel.add(allMenuItem, BorderLayout.NORTH);

		final JPanel linesPanel = new JPanel(new VerticalLayout(0));
		globalPanel.add(linesPanel, BorderLayout.CENTER);

		for (int i = 0; i < valuesBTN.length; i++) {

			final JHandCheckBox checkbox = new JHandCheckBox("" + valuesBTN[i], true);
			filterCheckBoxes.add(checkbox);
			checkbox.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					// noOneSelected stays true only if every box is unchecked; the box just
					// unchecked is then checked again, so the last selection cannot be removed.
					boolean noOneSelected=true;
					for (final JHandCheckBox button : filterCheckBoxes) {
						noOneSelected &= !button.isSelected();
					}
					if (noOneSelected) {
						checkbox.setSelected(true);
					}
					valueChanged();
				}
			});

			// The icon label takes the checkbox cursor and, when clicked, clears every box and
			// checks only this row, making its value the single selection.
			final JLabel singleLabel = new JLabel();
			singleLabel.setCursor(checkbox.getCursor());
			singleLabel.setIcon(singleSelectionIcon);
			singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			singleLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					for (final JHandCheckBox c:filterCheckBoxes) {
						c.setSelected(false);
					}
					checkbox.setSelected(true);
					valueChanged();
				}
			});

			final JPanel valuePanel = new JPanel(new BorderLayout(2, 0));
			valuePanel.add(checkbox, BorderLayout.CENTER);
			valuePanel.add(singleLabel, BorderLayout.EAST);
			linesPanel.add(valuePanel);
		}

		// Panel beginner
		final SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);

		final JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);

		final JPanel topCenterPanel = new JPanel(new BorderLayout(0, 0));
		final JPanel centerPanel = new JPanel();
		topCenterPanel.add(centerPanel, BorderLayout.CENTER);

		// Unlike the popup button, this one checks both lists, so they stay in step.
		final JHandButton allBeginnerMenuItem = new JHandButton(selectAllMessage);
		allBeginnerMenuItem.setHorizontalAlignment(SwingConstants.CENTER);
		allBeginnerMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				for (final JHandCheckBox c:filterCheckBoxesBeginner) {
					c.setSelected(true);
				}
				for (final JHandCheckBox c:filterCheckBoxes) {
					c.setSelected(true);
				}
				valueChanged();
			}
		});
		// Rows of a two-column grid, rounded up: nine values give 9 / 2 = 4, plus one for the
		// remainder, so 5 rows.
		int nbLines=valuesBTN.length / 2;
		if((valuesBTN.length % 2) !=0) {
			nbLines++;
		}
		centerPanel.setLayout(new GridLayout(nbLines, 2));
		topCenterPanel.add(allBeginnerMenuItem, BorderLayout.NORTH);

		globalCenterPanel.add(GuiUtils.createCenteredPanel(topCenterPanel), BorderLayout.CENTER);

		for (int i = 0; i < valuesBTN.length; i++) {

			final JHandCheckBox checkbox = new JHandCheckBox("" + valuesBTN[i], true);

			filterCheckBoxesBeginner.add(checkbox);
			checkbox.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					boolean noOneSelected=true;
					for (final JHandCheckBox button : filterCheckBoxesBeginner) {
						noOneSelected &= !button.isSelected();
					}
					if (noOneSelected) {
						checkbox.setSelected(true);
					}
					// After the guard, the beginner states are copied by index into
					// filterCheckBoxes, which drive the label and the saved value.
					for (int index = 0; index < filterCheckBoxesBeginner.size(); index++) {
						filterCheckBoxes.get(index).setSelected(filterCheckBoxesBeginner.get(index).isSelected());
					}
					valueChanged();
				}
			});

			final JLabel singleLabel = new JLabel();
			singleLabel.setCursor(checkbox.getCursor());
			singleLabel.setIcon(singleSelectionIcon);
			singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			singleLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					for (final JHandCheckBox c:filterCheckBoxesBeginner) {
						c.setSelected(false);
					}
					checkbox.setSelected(true);
					// Same copy as in the checkbox listener, so a single-value click also reaches
					// filterCheckBoxes.
					for (int index = 0; index < filterCheckBoxesBeginner.size(); index++) {
						filterCheckBoxes.get(index).setSelected(filterCheckBoxesBeginner.get(index).isSelected());
					}
					valueChanged();
				}
			});

			final JPanel valuePanel = new JPanel(new BorderLayout(2, 0));
			valuePanel.add(checkbox, BorderLayout.CENTER);
			valuePanel.add(singleLabel, BorderLayout.EAST);

			centerPanel.add(valuePanel);
		}
	}

	public void updateData(int type, int min, int max) {}

	public String getPropertieFilterStart() {
		return "";
	}

	public String getPropertieFilterEnd() {
		return "";
	}

	public void valueChanged() {
		updateDescription();
		super.valueChanged();
	}

	public void updateDescriptionBeginner() {
		// Copies popup states into the beginner boxes by index; both lists hold one entry per
		// valuesBTN value.
		for (int index = 0; index < filterCheckBoxes.size(); index++) {
			filterCheckBoxesBeginner.get(index).setSelected(filterCheckBoxes.get(index).isSelected());
		}
	}

	public void updateDescription() {

		boolean allSelected = true;
		int nbSelected = 0;
		int selected = 0;
		int currentButton = 0;
		// selected keeps the index of the last checked box and is read only when exactly one is
		// checked, so it names that box: with only 6 checked, index 4 gives the label 6.
		for (final JHandCheckBox button : filterCheckBoxes) {
			allSelected &= button.isSelected();
			if (button.isSelected()) {
				selected = currentButton;
				nbSelected++;
			}
			currentButton++;
		}

		// Two or more checked boxes, but not all, show the custom label.
		if (!allSelected) {
			getMenuToggle().setIcon(filteredIcon);
			combo.putXClientProperty("Synthetica.background", darkBlueColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);
			if (nbSelected == 1) {
				combo.setText("" + valuesBTN[selected]);
			} else {
				combo.setText(customMessage);
			}
		} else {
			getMenuToggle().setIcon(notFilteredSquareIcon);
			combo.putXClientProperty("Synthetica.background", handButtonsColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);
			combo.setText(allMessage);
		}
	}

	public void loadProperties(Properties props) {
		if (props.containsKey(PROPERTIE_PREDEFINED)) {
			if (props.containsKey(PROPERTIE_PREDEFINED)) {
				// Each token goes through parseInt, which throws NumberFormatException on a
				// non-numeric token. All boxes are cleared, then each box whose value is listed is
				// checked, and listed values outside valuesBTN are ignored.
				final String[] splits = props.getProperty(PROPERTIE_PREDEFINED).split(",");
				final ArrayList<Integer> values = new ArrayList<Integer>();
				for (final String split : splits) {
					values.add(Integer.parseInt(split));
				}
				for (final JHandCheckBox button : filterCheckBoxes) {
					button.setSelected(false);
				}
				int numButton = 0;
				for (final int currentValue : valuesBTN) {
					if (values.contains(currentValue)) {
						filterCheckBoxes.get(numButton).setSelected(true);
					}
					numButton++;
				}
			}
		} else {
			// No key means no filter, so every box is checked.
			for (final JHandCheckBox button : filterCheckBoxes) {
				button.setSelected(true);
			}
		}
		// Both views are refreshed, since only filterCheckBoxes was changed above.
		updateDescription();
		updateDescriptionBeginner();
	}

	public void saveProperties(Properties props) {
		boolean allSelected = true;
		for (final JHandCheckBox button : filterCheckBoxes) {
			allSelected &= button.isSelected();
		}

		// All checked is the unfiltered state and removes the key, matching the default in
		// loadProperties.
		if (!allSelected) {
			final StringBuffer filters = new StringBuffer();
			int currentButton = 0;

			for (final JHandCheckBox button : filterCheckBoxes) {
				if (button.isSelected()) {
					filters.append(valuesBTN[currentButton] + ",");
				}
				currentButton++;
			}
			// The trailing comma is dropped by appending a newline and deleting ",\n": checked 3,
			// 5 and 7 build 3,5,7,\n, which becomes 3,5,7.
			filters.append("\n");
			props.setProperty(PROPERTIE_PREDEFINED, filters.toString().replace(",\n", ""));
		} else {
			props.remove(PROPERTIE_PREDEFINED);
		}
	}
}
