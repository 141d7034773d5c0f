/*
 * Builds a category filter with two synchronized views: a popup of checkboxes opened from the
 * combo, and a grid of checkboxes in the beginner component. Each view keeps one checkbox and one
 * label per entry of valuesBTN, in the same order, so index i means the same category in every
 * list. Names and colors come from the session service when dataType is 2, the hand service when
 * it is 3, and the HUD display service for any other value. The popup checkboxes hold the filter
 * state: saveProperties writes their selected values as a comma list, loadProperties reads it
 * back, and updateDescription shows it on the combo.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.LayoutManager;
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

public class XFilterCategoriesPanel extends XFilterPanel {

	/**
	 * Category values in display order; index i of this array matches index i of every checkbox
	 * and label list below.
	 */
	protected int[] valuesBTN;
	/**
	 * Popup checkboxes; these carry the state that is saved, loaded and shown on the combo.
	 */
	protected List<JHandCheckBox> filterCheckBoxes;
	protected List<JLabel> filterLabels;
	/**
	 * Beginner checkboxes; their listeners copy their state into filterCheckBoxes, and
	 * updateDescriptionBeginner copies it back the other way.
	 */
	protected List<JHandCheckBox> filterCheckBoxesBeginner;
	protected List<JLabel> filterLabelsBeginner;
	protected int dataType;

	/**
	 * dataType is stored before initButtons runs because the value array, layouts, texts, colors
	 * and config command are all chosen from it; the finished panel is then recorded in the shared
	 * instances list.
	 */
	public XFilterCategoriesPanel(int dataType, boolean small) {
		super(I18NManager.getMessage("tabs.mypoker.filters.category"),
				I18NManager.getMessage("tabs.mypoker.filters.category." + dataType), small);

		this.dataType = dataType;
		initButtons();
		instances.add(this);
	}

	/**
	 * Every panel built through the constructor is appended here; getInstances hands out this same
	 * list, not a copy.
	 */
	private static ArrayList<XFilterCategoriesPanel> instances = new ArrayList<XFilterCategoriesPanel>();
	
	/**
	 * @return the instances
	 */
	public static ArrayList<XFilterCategoriesPanel> getInstances() {
		return instances;
	}

	/**
	 * @param instances the instances to set
	 */
	public static void setInstances(ArrayList<XFilterCategoriesPanel> instances) {
		XFilterCategoriesPanel.instances = instances;
	}

	/**
	 * Builds the category checkboxes of the expert popup and of the beginner panel.
	 */
	protected void initButtons() {
		
		// Types 2 and 3 start with -1, whose text comes from a message key instead of a service;
		// other types use 0 to 19 interleaved.
		if (dataType == 3) {
			valuesBTN = new int[] { -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		} else if (dataType == 2) {
			valuesBTN = new int[] { -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		} else {
			// The interleaving pairs with a two-column grid filled row by row: 0 and 10 form the
			// first row, so the left column reads 0 to 9 and the right 10 to 19. This holds for
			// the popup grid when dataType is 8 and for the beginner grid of 10 rows.
			valuesBTN = new int[] { 0, 10, 1, 11, 2, 12, 3, 13, 4, 14, 5, 15, 6, 16, 7, 17, 8, 18, 9, 19 };
		}
		filterCheckBoxes = new ArrayList<JHandCheckBox>();
		filterCheckBoxesBeginner = new ArrayList<JHandCheckBox>();
		filterLabels = new ArrayList<JLabel>();
		filterLabelsBeginner = new ArrayList<JLabel>();
		
		/*
		 * EXPERT MODE
		 */
		
		combo.getPopupMenu().removeAll();
		JPanel globalPanel = new JPanel(new BorderLayout(0, 0));
		globalPanel.setBorder(new EmptyBorder(0, 0, 6, 0));
		combo.getPopupMenu().add(globalPanel);

		// ALL

		JHandButton allMenuItem = new JHandButton(selectAllMessage);
		allMenuItem.setHorizontalAlignment(SwingConstants.CENTER);
		// Select-all here checks only the popup boxes; the beginner boxes catch up when
		// updateDescriptionBeginner runs.
		allMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (JHandCheckBox c : filterCheckBoxes) {
					c.setSelected(true);
				}
				valueChanged();
			}
		});
		globalPanel.add(allMenuItem, BorderLayout.NORTH);

		JPanel linesPanel = new JPanel((LayoutManager) (dataType == 8 ? new GridLayout(10, 2, 0, 0) : new VerticalLayout(0)));
		globalPanel.add(linesPanel, BorderLayout.CENTER);
		
		for (final int value : valuesBTN) {
			String text = getCategoryText(value);
			final Color color = getCategoryColor(value);

			final JHandCheckBox checkbox = new JHandCheckBox("", true);
			filterCheckBoxes.add(checkbox);
			// Keeps at least one category selected: if this click cleared the last checked box,
			// every popup box is checked again before the change is reported.
			checkbox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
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
			filterLabels.add(textLabel);
			textLabel.setIcon(new ColoredImageIcon(color, 10, 30, 5));
			textLabel.setCursor(checkbox.getCursor());
			textLabel.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent e) {
					checkbox.setSelected(!checkbox.isSelected());
					// Clicking the label acts like clicking the box: it flips the state, then runs
					// the box's first action listener, which is the one added just above and
					// ignores its event argument, so null is passed.
					checkbox.getActionListeners()[0].actionPerformed(null);
				}
			});
			
			JLabel singleLabel = new JLabel();
			singleLabel.setCursor(checkbox.getCursor());
			singleLabel.setIcon(singleSelectionIcon);
			singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			// The single-selection icon narrows the filter to this category alone by clearing
			// every popup box and checking only this one.
			singleLabel.addMouseListener(new MouseAdapter() {
				@Override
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
		
		/*
		 * BEGINNER MODE
		 */

		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		header.setBorder(new EmptyBorder(20, 20, 5, 20));
		getBeginnerComponent().add(header, BorderLayout.NORTH);
		
		String configText = "";
		// Only types 8, 2 and 3 get a label and a command; for any other type the button text
		// stays empty and a click does nothing.
		if (dataType == 8) {
			configText = I18NManager.getMessage("window.menu.config.categorisation.players");
		} else if (dataType == 2) {
			configText = I18NManager.getMessage("window.menu.config.categorisation.sessions");
		} else if (dataType == 3) {
			configText = I18NManager.getMessage("window.menu.config.categorisation.hands");
		}
		
		JHandButton configButton = new JHandButton(configText);
		configButton.putClientProperty("Synthetica.background", greyColor);
		configButton.putClientProperty("Synthetica.background.alpha", 1f);
		configButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The command string is sent to the main panel as an ActionEvent, so the main
				// panel handles it as it would its own action for that command.
				if (dataType == 8) {
					MainPanel.getMainPanel().actionPerformed(new ActionEvent(this, 0, "categorisation_players"));
				} else if (dataType == 2) {
					MainPanel.getMainPanel().actionPerformed(new ActionEvent(this, 0, "categorisation_sessions"));
				} else if (dataType == 3) {
					MainPanel.getMainPanel().actionPerformed(new ActionEvent(this, 0, "categorisation_hands"));
				}
			}
		});
		header.add(GuiUtils.createCenteredPanel(configButton), BorderLayout.SOUTH);

		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(5, 10, 5, 10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);

		JPanel topCenterPanel = new JPanel(new BorderLayout(0, 0));
		final JPanel centerPanel = new JPanel();
		topCenterPanel.add(centerPanel, BorderLayout.CENTER);

		// ALL
		final JHandButton allMenuItem1 = new JHandButton(selectAllMessage);
		allMenuItem1.setHorizontalAlignment(SwingConstants.CENTER);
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

		// Rows are the ceiling of half the value count: 11 values give 5 plus 1 = 6 rows, 20
		// values give 10, for a two-column grid.
		int nbLines = valuesBTN.length / 2;
		if (valuesBTN.length % 2 != 0) {
			nbLines++;
		}
		centerPanel.setLayout(new GridLayout(nbLines, 2));

		topCenterPanel.add(allMenuItem1, BorderLayout.NORTH);
		globalCenterPanel.add(GuiUtils.createCenteredPanel(topCenterPanel), BorderLayout.CENTER);

		for (final int value : valuesBTN) {
			String text = getCategoryText(value);
			final Color color = getCategoryColor(value);

			final JHandCheckBox checkbox = new JHandCheckBox("", true);
			filterCheckBoxesBeginner.add(checkbox);
			final JLabel textLabel = new JLabel("    " + text);
			filterLabelsBeginner.add(textLabel);
			textLabel.setIcon(new ColoredImageIcon(color, 10, 20, 5));
			// Unlike the popup, an emptied beginner selection re-checks only the clicked box. The
			// loop then mirrors every beginner box into the popup box of the same index before
			// valueChanged, because only the popup boxes feed the saved and displayed filter.
			checkbox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					boolean noOneSelected = true;
					for (JHandCheckBox button : filterCheckBoxesBeginner) {
						noOneSelected &= !button.isSelected();
					}
					if (noOneSelected) {
						checkbox.setSelected(true);
					}

					for (int i = 0; i < filterCheckBoxesBeginner.size(); i++) {
						filterCheckBoxes.get(i).setSelected(filterCheckBoxesBeginner.get(i).isSelected());
					}
					valueChanged();
				}
			});

			textLabel.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent evt) {
					checkbox.setSelected(!checkbox.isSelected());
					// Same label-as-checkbox shortcut as in the popup, relying on the listener
					// above being the first one registered on this box.
					checkbox.getActionListeners()[0].actionPerformed(null);
				}
			});

			JLabel singleLabel = new JLabel();
			singleLabel.setCursor(checkbox.getCursor());
			singleLabel.setIcon(singleSelectionIcon);
			singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			singleLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Single selection here is also mirrored into the popup boxes, for the same
					// reason as in the checkbox listener.
					for (JHandCheckBox c : filterCheckBoxesBeginner) {
						c.setSelected(false);
					}
					checkbox.setSelected(true);
					for (int i = 0; i < filterCheckBoxesBeginner.size(); i++) {
						filterCheckBoxes.get(i).setSelected(filterCheckBoxesBeginner.get(i).isSelected());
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

	/**
	 * For sessions and hands, -1 is named from a fixed message key; every other value, and every
	 * player value, is named by the matching service.
	 */
	private String getCategoryText(int value) {
		String text;
		if (dataType == 2) {
			// SESSIONS
			if (value >= 0) {
				text = SelnolinApplication.getSessionService().getCategorisationName(value);
			} else {
				text = I18NManager.getMessage("categories_sessions.-1");
			}
		} else if (dataType == 3) {
			// HANDS
			if (value >= 0) {
				text = SelnolinApplication.getHandService().getCategorisationName(value);
			} else {
				text = I18NManager.getMessage("categories_hands.-1");
			}
		} else {
			// PLAYERS
			text = SelnolinApplication.getHudDisplayService().getCategorisationName(value);
		}
		return text;
	}

	/**
	 * Colors are asked of the service for the data type in every case, including -1.
	 */
	private Color getCategoryColor(int value) {
		Color color;
		if (dataType == 2) {
			if (value >= 0) {
				color = SelnolinApplication.getSessionService().getCategorisationColor(value);
			} else {
				color = SelnolinApplication.getSessionService().getCategorisationColor(value);
			}
		} else if (dataType == 3) {
			if (value >= 0) {
				color = SelnolinApplication.getHandService().getCategorisationColor(value);
			} else {
				color = SelnolinApplication.getHandService().getCategorisationColor(value);
			}
		} else {
			color = SelnolinApplication.getHudDisplayService().getCategorisationColor(value);
		}
		return color;
	}

	public String getPropertieFilterStart() {
		return "";
	}

	public String getPropertieFilterEnd() {
		return "";
	}

	/**
	 * Properties key holding the comma-separated selected category values; when absent, every
	 * category counts as selected.
	 */
	protected String PROPERTIE_PREDEFINED = "categories";

	/**
	 * Each comma-separated token must parse as an int or Integer.parseInt throws. All popup boxes
	 * are cleared, then each box whose value appears in the list is checked; listed values not in
	 * valuesBTN are ignored. Both the combo and the beginner boxes are refreshed at the end.
	 */
	public void loadProperties(Properties props) {
		if (props.containsKey(PROPERTIE_PREDEFINED)) {
			SelnolinUtils.error(PROPERTIE_PREDEFINED + "=" + props.getProperty(PROPERTIE_PREDEFINED));
			String[] splits = props.getProperty(PROPERTIE_PREDEFINED).split(",");
			ArrayList<Integer> values = new ArrayList<Integer>();
			for (String split : splits) {
				values.add(Integer.parseInt(split));
			}

			for (JHandCheckBox button : filterCheckBoxes) {
				button.setSelected(false);
			}
			// Example with the sessions array: a stored '0,3' checks indexes 1 and 4, since -1
			// occupies index 0.
			int numButton = 0;
			for (int currentValue : valuesBTN) {
				if (values.contains(currentValue)) {
					filterCheckBoxes.get(numButton).setSelected(true);
				}
				numButton++;
			}
		} else {
			// ALL is selected by default
			SelnolinUtils.error(PROPERTIE_PREDEFINED + "=vide");
			for (int numButton = 0; numButton < valuesBTN.length; numButton++) {
				filterCheckBoxes.get(numButton).setSelected(true);
			}
		}

		updateDescription();
		updateDescriptionBeginner();
	}

	/**
	 * Writes the key only when the filter is narrowed; with every box checked it removes the key,
	 * which loadProperties reads back as all selected.
	 */
	public void saveProperties(Properties props) {
		
		boolean allSelected = true;
		for (JHandCheckBox button : filterCheckBoxes) {
			allSelected &= button.isSelected();
		}

		if (!allSelected) {
			StringBuffer filters = new StringBuffer();
			int currentButton = 0;
			for (JHandCheckBox button : filterCheckBoxes) {
				if (button.isSelected()) {
					filters.append(valuesBTN[currentButton] + ",");
				}
				currentButton++;
			}
			// The trailing newline marks the end so the final ',\n' can be cut: values 0 and 3
			// build '0,3,\n' and are saved as '0,3'.
			filters.append("\n");
			props.setProperty(PROPERTIE_PREDEFINED, filters.toString().replace(",\n", ""));
		} else {
			props.remove(PROPERTIE_PREDEFINED);
		}
	}

	/**
	 * Runs the inherited change handling, then refreshes the combo to the new selection.
	 */
	public void valueChanged() {
		super.valueChanged();
		updateDescription();
	}

	/**
	 * Copies popup state into the beginner boxes index by index and refreshes their names and
	 * colors from the services; loadProperties calls it after changing the popup boxes.
	 */
	public void updateDescriptionBeginner() {
		for (int i = 0; i < filterCheckBoxesBeginner.size(); i++) {
			filterCheckBoxesBeginner.get(i).setSelected(filterCheckBoxes.get(i).isSelected());
			String text = getCategoryText(valuesBTN[i]);
			Color color = getCategoryColor(valuesBTN[i]);
			filterLabelsBeginner.get(i).setText("    " + text);
			filterLabelsBeginner.get(i).setIcon(new ColoredImageIcon(color, 10, 20, 5));
		}
	}

	/**
	 * selected ends as the index of the last checked box, used only when nbSelected is 1. Example:
	 * only index 2 checked gives nbSelected 1 and selected 2, so the combo shows that category's
	 * name and color; two or more checked show customMessage; all checked show allMessage.
	 */
	public void updateDescription() {
		boolean allSelected = true;
		int nbSelected = 0;
		int selected = 0;
		int currentButton = 0;
		for (JHandCheckBox button : filterCheckBoxes) {
			allSelected &= button.isSelected();
			if (button.isSelected()) {
				selected = currentButton;
				nbSelected++;
			}
			currentButton++;
		}

		if (!allSelected) {
			getMenuToggle().setIcon(filteredIcon);
			combo.putXClientProperty("Synthetica.background", darkBlueColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);
			if (nbSelected == 1) {
				combo.setText(getCategoryText(valuesBTN[selected]));
				combo.setIcon(new ColoredImageIcon(getCategoryColor(valuesBTN[selected]), 10, 15, 10));
			} else {
				combo.setText(customMessage);
				combo.setIcon(null);
			}

		} else {
			getMenuToggle().setIcon(notFilteredSquareIcon);
			combo.putXClientProperty("Synthetica.background", handButtonsColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);
			combo.setText(allMessage);
			combo.setIcon(null);
		}
		
		// Popup label texts and colors are fetched again from the services on every refresh
		// instead of being kept from initButtons.
		int numButton = 0;
		for (int currentValue : valuesBTN) {
			String text = getCategoryText(currentValue);
			filterLabels.get(numButton).setText("    " + text);
			Color color = getCategoryColor(valuesBTN[numButton]);
			filterLabels.get(numButton).setIcon(new ColoredImageIcon(color, 10, 30, 5));
			numButton++;
		}
		
		
	}

}
