/*
 * Builds a filter control whose popup groups value checkboxes into titled family blocks, and keeps
 * their selection in step with stored properties. The constructor first calls init, which picks
 * the i18n key, the family-to-values table, the flat value order and the property key for the
 * filter type; it then builds one block per family. Every click handler edits the shared checkbox
 * list and ends in valueChanged, which refreshes the combo text and colours. loadProperties and
 * saveProperties turn the selection into a comma-separated value list and back by matching
 * checkbox positions to listValues. Both the combo popup and the beginner view show the same
 * globalPanel.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

public class XFilterButtonsPanelV2 extends XFilterPanel implements StatisticVariables {

	/**
	 * Negative family keys for the position groups. They are also used as the i18n suffix, so the
	 * blinds block reads its title from "filter.navigation.position.btn.family.-4".
	 */
	private static int EARLY = -1;
	private static int MIDDLE = -2;
	private static int LATE = -3;

	private static int BLINDS = -4;

	/**
	 * Family keys for the player-count style groups. Filter types 25, 26 and 5 use them, and type
	 * 5 adds a fourth key, PLAYERS_UNKNOWN_FAMILY - 1 = -4.
	 */
	private static final int PLAYERS_SNG = -1;
	private static final int PLAYERS_MTT = -2;
	private static final int PLAYERS_UNKNOWN_FAMILY = -3;

	// ATTRIBUTES

	protected String keyFilter;

	/**
	 * Maps each family key to its values, in the order their checkboxes are created inside that
	 * family's block.
	 */
	protected Hashtable<Integer, Integer[]> valuesBTN = new Hashtable<Integer, Integer[]>();

	/**
	 * All values in the same order as filterCheckBoxes, family by family in valuesFamilyBTN order.
	 * Index i of filterCheckBoxes therefore stands for listValues[i], and both property methods
	 * depend on that match.
	 */
	protected int[] listValues;

	/**
	 * Family keys in block order. This sets both the layout order and the order in which
	 * checkboxes are added to filterCheckBoxes.
	 */
	protected int[] valuesFamilyBTN;

	/**
	 * Every value checkbox from every family, in creation order. The "select all", "only this" and
	 * "keep at least one" handlers all scan this list.
	 */
	protected List<JHandCheckBox> filterCheckBoxes;

	/**
	 * One panel shared by the combo popup and the beginner view. A Swing component has only one
	 * parent, so adding it to one container removes it from the other.
	 */
	private final JPanel globalPanel = new JPanel(new BorderLayout(0, 0));

	final int maxPerColumn = 3;

	protected String PROPERTIE_TYPE;
	protected String PROPERTIE_MIN;
	protected String PROPERTIE_MAX;
	/**
	 * Key under which the selected values are stored in a Properties object.
	 */
	protected String PROPERTIE_PREDEFINED;

	// BUILDER

	public XFilterButtonsPanelV2(int filterType, boolean small) {
		this(filterType, null, small);
	}

	/**
	 * init must run before the layout code, because the loops below read valuesFamilyBTN,
	 * valuesBTN and keyFilter.
	 */
	public XFilterButtonsPanelV2(int filterType, String description, boolean small) {
		super("", description, small);
		init(filterType);

		filterCheckBoxes = new ArrayList<JHandCheckBox>();

		globalPanel.setBorder(new EmptyBorder(0, 0, 6, 0));

		// Checks every box in all families, then sends a single change notification.
		JHandButton allMenuItem = new JHandButton(selectAllMessage);
		allMenuItem.setHorizontalAlignment(JHandButton.CENTER);
		allMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				for (JHandCheckBox c : filterCheckBoxes) {
					c.setSelected(true);
				}
				valueChanged();
			}
		});
		globalPanel.add(allMenuItem, BorderLayout.NORTH);

		JPanel currentLine = null;

		int currentComp = 0;

		int nbOfLine = 0;

		// lay the family blocks out in a roughly square grid
		int sqrt = (int) Math.sqrt(valuesFamilyBTN.length);

		// Builds a near-square grid. With 4 families, sqrt is 2 and 4 % 2 == 0, so there are 2
		// columns and 2 rows. With 3 families, sqrt is 1, which forces 2 columns, giving a row of
		// 2 and then a row of 1.
		int nbColumns = (int) Math.sqrt(valuesFamilyBTN.length);
		if (valuesFamilyBTN.length % sqrt != 0 || sqrt == 1) {
			nbColumns++;
		}

		JPanel blocksPanel = new JPanel(new VerticalLayout(0));
		globalPanel.add(blocksPanel, BorderLayout.CENTER);

		// Starts a new one-row grid each time nbColumns blocks have been placed. nbOfLine counts
		// the blocks in the current row, and the padding step after the loop reads it.
		for (final int family : valuesFamilyBTN) {

			if (currentComp % nbColumns == 0) {
				currentLine = new JPanel(new GridLayout(1, nbColumns, 0, 0));
				blocksPanel.add(currentLine);
				nbOfLine = 0;
			}
			currentComp++;
			nbOfLine++;

			JPanel panel = new JPanel(new BorderLayout(0, 0));

			currentLine.add(panel);

			final List<JHandCheckBox> currentFiltersButtons = new ArrayList<JHandCheckBox>();

			Integer[] values = valuesBTN.get(family);

			final List<JHandCheckBox> checkboxes = new ArrayList<JHandCheckBox>();
			String textFamily = "";
			// Types 10 to 14 take their family titles from postflop statistics keys. All other
			// types build the key from keyFilter, for example "filter.hour.btn.family.2".
			if (filterType >= 10 && filterType <= 14) {
				textFamily = I18NManager.getMessage("statistics.tabs.postflop." + family);
			} else {
				textFamily = I18NManager.getMessage(keyFilter + ".btn.family." + family);
			}
			final JHandButton familyButton = new JHandButton(textFamily);
			familyButton.setPreferredSize(elementsDimension);
			familyButton.setHorizontalAlignment(JHandButton.RIGHT);
			familyButton.setHorizontalTextPosition(JHandButton.RIGHT);

			// Toggles the whole family. If every box in it is already checked, all of them are
			// cleared; otherwise all of them are checked.
			familyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean allSelected = true;
					for (JHandCheckBox otherButton : checkboxes) {
						allSelected &= otherButton.isSelected();
					}
					if (allSelected) {
						for (JHandCheckBox c : checkboxes) {
							c.setSelected(false);
						}
					} else {
						for (JHandCheckBox c : checkboxes) {
							c.setSelected(true);
						}
					}
					valueChanged();
				}
			});

			final JLabel singleLabel = new JLabel();
			singleLabel.setCursor(handCursor);
			singleLabel.setIcon(singleSelectionIcon);
			singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			// Icon that narrows the filter to this one family: it clears every box in all families
			// and then checks only this block's boxes.
			singleLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					for (JHandCheckBox c : filterCheckBoxes) {
						c.setSelected(false);
					}
					for (JHandCheckBox c : checkboxes) {
						c.setSelected(true);
					}
					valueChanged();
				}
			});

			final JPanel valuePanel = new JPanel(new BorderLayout(2, 0));
			valuePanel.add(familyButton, BorderLayout.WEST);
			valuePanel.add(singleLabel, BorderLayout.EAST);

			panel.add(valuePanel, BorderLayout.NORTH);

			JPanel checkboxesPanel = new JPanel(new VerticalLayout(0));
			panel.add(checkboxesPanel, BorderLayout.CENTER);

			for (int value : values) {

				String textFilter = "";
				// Types 8 to 14 label values with "statistics." keys. The others use keyFilter,
				// such as "filter.hour.btn.6".
				if (filterType >= 8 && filterType <= 14) {
					textFilter = I18NManager.getMessage("statistics." + value);
				} else {
					textFilter = I18NManager.getMessage(keyFilter + ".btn." + value);
				}
				final JHandCheckBox checkbox = new JHandCheckBox(textFilter, true);
				checkbox.setPreferredSize(new Dimension(elementsDimension.width, 18));
				// The checkbox goes into the global list and the family list in the same order as
				// listValues, which keeps the index match.
				filterCheckBoxes.add(checkbox);
				currentFiltersButtons.add(checkbox);

				final JLabel singleLabel1 = new JLabel();
				singleLabel1.setCursor(handCursor);
				singleLabel1.setIcon(singleSelectionIcon);
				singleLabel1.setBorder(new EmptyBorder(0, 0, 0, 10));
				// Icon that narrows the filter to this single value and clears every other box.
				singleLabel1.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						for (JHandCheckBox c : filterCheckBoxes) {
							c.setSelected(false);
						}
						checkbox.setSelected(true);
						valueChanged();
					}
				});

				JPanel valuePanel1 = new JPanel(new BorderLayout(2, 0));
				valuePanel1.add(checkbox, BorderLayout.WEST);
				valuePanel1.add(singleLabel1, BorderLayout.EAST);
				checkboxesPanel.add(valuePanel1);

				// If this click unchecked the last checked box in the panel, it is checked again,
				// so a user click never leaves the filter empty.
				checkbox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						boolean noOneSelected = true;
						for (JHandCheckBox otherButton : filterCheckBoxes) {
							noOneSelected &= !otherButton.isSelected();
						}
						if (noOneSelected) {
							checkbox.setSelected(true);
						}
						valueChanged();
					}
				});
				checkboxes.add(checkbox);
			}

		}

		// Pads the last row with empty labels so its blocks keep the same width as those in full
		// rows. With 3 families in 2 columns, the last row holds 1 block, so 1 filler is added;
		// without it, the lone block would stretch across the whole row.
		if (nbOfLine != (valuesFamilyBTN.length >= nbColumns ? nbColumns : valuesFamilyBTN.length)) {
			int nbRemaining = nbColumns - nbOfLine;
			if (nbRemaining > 0) {
				for (int k = 0; k < nbRemaining; k++) {
					currentLine.add(new JLabel());
				}
			}
		}

		// Builds the beginner view: a header with the title and description, and a centred panel
		// below it.
		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);

		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);

		JPanel centerPanel = new JPanel(new GridLayout(8, 1));
		globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);
	}

	/**
	 * Puts the shared panel back into the popup each time it opens, taking it from the beginner
	 * view if updateDescriptionBeginner had moved it there.
	 */
	@Override
	public void comboShowing() {
		combo.getPopupMenu().add(globalPanel);
	}

	/**
	 * Sets up the fields for one filter type. Each branch fills the family table, the family order
	 * and a listValues array that repeats the values in that same order.
	 */
	public void init(int filterType) {
		// Hours are grouped morning, afternoon, evening and night. The block for 0 to 5 comes
		// last, so listValues runs from 6 to 23 and then from 0 to 5.
		if (filterType == 30) {
			keyFilter = "filter.hour";
			valuesBTN.put(1, new Integer[] { 6, 7, 8, 9, 10, 11 });
			valuesBTN.put(2, new Integer[] { 12, 13, 14, 15, 16, 17 });
			valuesBTN.put(3, new Integer[] { 18, 19, 20, 21, 22, 23 });
			valuesBTN.put(4, new Integer[] { 0, 1, 2, 3, 4, 5 });
			valuesFamilyBTN = new int[] { 1, 2, 3, 4 };
			listValues = new int[] { 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 0, 1, 2, 3, 4,
					5 };

			PROPERTIE_PREDEFINED = "schedules";
		} else if (filterType == 26) {
			keyFilter = "filter.navigation.entries";
			valuesBTN.put(PLAYERS_SNG, new Integer[] { 1, 2, 3, 4, 5, 6, 7 });
			valuesBTN.put(PLAYERS_MTT, new Integer[] { 8, 9, 10, 11, 12 });
			valuesBTN.put(PLAYERS_UNKNOWN_FAMILY, new Integer[] { 13 });
			valuesFamilyBTN = new int[] { PLAYERS_SNG, PLAYERS_MTT, PLAYERS_UNKNOWN_FAMILY };
			listValues = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };

			PROPERTIE_PREDEFINED = "node_players";

		} else if (filterType == 25) {
			keyFilter = "filter.navigation.place";
			valuesBTN.put(PLAYERS_SNG, new Integer[] { 1, 2, 3, 4, 5, 6 });
			valuesBTN.put(PLAYERS_MTT, new Integer[] { 7, 8, 9, 10, 11 });
			valuesBTN.put(PLAYERS_UNKNOWN_FAMILY, new Integer[] { 12 });
			valuesFamilyBTN = new int[] { PLAYERS_SNG, PLAYERS_MTT, PLAYERS_UNKNOWN_FAMILY };
			listValues = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

			PROPERTIE_PREDEFINED = "node_finish";

		} else if (filterType == 21) {
			keyFilter = "filter.navigation.seats";

			// Seat counts are grouped by game format: 2 seats for heads-up, 3 to 6 for
			// short-handed, and 7 to 10 for full ring.
			valuesBTN.put(PokerVariables.GameFormat.HEADS_UP.getId(), new Integer[] { 2 });
			valuesBTN.put(PokerVariables.GameFormat.SHORT_HANDED.getId(), new Integer[] { 3, 4, 5, 6 });
			valuesBTN.put(PokerVariables.GameFormat.FULL_RING.getId(), new Integer[] { 7, 8, 9, 10 });

			valuesFamilyBTN = new int[] { PokerVariables.GameFormat.HEADS_UP.getId(),
					PokerVariables.GameFormat.SHORT_HANDED.getId(), PokerVariables.GameFormat.FULL_RING.getId() };
			listValues = new int[] { 2, 3, 4, 5, 6, 7, 8, 9, 10 };

			PROPERTIE_PREDEFINED = "nbseats";
		} else if (filterType == 1) {
			keyFilter = "filter.navigation.position";

			// Blinds come first in the family order, so the first checkboxes, and the first
			// entries of listValues, are the small blind and the big blind.
			valuesBTN.put(BLINDS, new Integer[] { PokerVariables.Position.SMALL_BLIND.getId(),
					PokerVariables.Position.BIG_BLIND.getId() });
			valuesBTN.put(EARLY, new Integer[] { PokerVariables.Position.UTG.getId(),
					PokerVariables.Position.UTG_PLUS_1.getId(), PokerVariables.Position.UTG_PLUS_2.getId() });
			valuesBTN.put(MIDDLE, new Integer[] { PokerVariables.Position.UTG_PLUS_3.getId(),
					PokerVariables.Position.UTG_PLUS_4.getId(), PokerVariables.Position.HIJACK.getId() });
			valuesBTN.put(LATE,
					new Integer[] { PokerVariables.Position.CUTOFF.getId(), PokerVariables.Position.BUTTON.getId() });

			valuesFamilyBTN = new int[] { BLINDS, EARLY, MIDDLE, LATE };
			listValues = new int[] { PokerVariables.Position.SMALL_BLIND.getId(),
					PokerVariables.Position.BIG_BLIND.getId(), PokerVariables.Position.UTG.getId(),
					PokerVariables.Position.UTG_PLUS_1.getId(), PokerVariables.Position.UTG_PLUS_2.getId(),
					PokerVariables.Position.UTG_PLUS_3.getId(), PokerVariables.Position.UTG_PLUS_4.getId(),
					PokerVariables.Position.HIJACK.getId(), PokerVariables.Position.CUTOFF.getId(),
					PokerVariables.Position.BUTTON.getId() };

			PROPERTIE_PREDEFINED = "positions";
		} else if (filterType == 5) {
			keyFilter = "filter.navigation.invest";

			valuesBTN.put(PLAYERS_SNG, new Integer[] { 1, 2, 3, 4 });
			valuesBTN.put(PLAYERS_MTT, new Integer[] { 5, 6, 7 });
			valuesBTN.put(PLAYERS_UNKNOWN_FAMILY, new Integer[] { 8, 9, 10 });
			// Fourth family key, -3 - 1 = -4, which holds values 11 to 13.
			valuesBTN.put(PLAYERS_UNKNOWN_FAMILY - 1, new Integer[] { 11, 12, 13 });

			valuesFamilyBTN = new int[] { PLAYERS_SNG, PLAYERS_MTT, PLAYERS_UNKNOWN_FAMILY,
					PLAYERS_UNKNOWN_FAMILY - 1 };
			listValues = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };

			PROPERTIE_PREDEFINED = "invest_group";

		} else if (filterType == 37) {
			keyFilter = "filter.navigation.result";

			// One family per street, each holding the four hand outcomes for that street.
			valuesBTN.put(PokerVariables.Step.PREFLOP.getId(), new Integer[] {
					StatisticVariables.HandResult.PREFLOP_FOLD.getId(),
					StatisticVariables.HandResult.PREFLOP_COLLECT.getId(),
					StatisticVariables.HandResult.PREFLOP_WIN_SHOWDOWN.getId(),
					StatisticVariables.HandResult.PREFLOP_LOOSE_SHOWDOWN.getId() });
			valuesBTN.put(PokerVariables.Step.FLOP.getId(), new Integer[] {
					StatisticVariables.HandResult.FLOP_FOLD.getId(),
					StatisticVariables.HandResult.FLOP_COLLECT.getId(),
					StatisticVariables.HandResult.FLOP_WIN_SHOWDOWN.getId(),
					StatisticVariables.HandResult.FLOP_LOOSE_SHOWDOWN.getId() });
			valuesBTN.put(PokerVariables.Step.TURN.getId(), new Integer[] {
					StatisticVariables.HandResult.TURN_FOLD.getId(),
					StatisticVariables.HandResult.TURN_COLLECT.getId(),
					StatisticVariables.HandResult.TURN_WIN_SHOWDOWN.getId(),
					StatisticVariables.HandResult.TURN_LOOSE_SHOWDOWN.getId() });
			valuesBTN.put(PokerVariables.Step.RIVER.getId(), new Integer[] {
					StatisticVariables.HandResult.RIVER_FOLD.getId(),
					StatisticVariables.HandResult.RIVER_COLLECT.getId(),
					StatisticVariables.HandResult.RIVER_WIN_SHOWDOWN.getId(),
					StatisticVariables.HandResult.RIVER_LOOSE_SHOWDOWN.getId() });

			valuesFamilyBTN = new int[] { PokerVariables.Step.PREFLOP.getId(), PokerVariables.Step.FLOP.getId(),
					PokerVariables.Step.TURN.getId(), PokerVariables.Step.RIVER.getId() };
			listValues = new int[] { StatisticVariables.HandResult.PREFLOP_FOLD.getId(),
					StatisticVariables.HandResult.PREFLOP_COLLECT.getId(),
					StatisticVariables.HandResult.PREFLOP_WIN_SHOWDOWN.getId(),
					StatisticVariables.HandResult.PREFLOP_LOOSE_SHOWDOWN.getId(),
					StatisticVariables.HandResult.FLOP_FOLD.getId(),
					StatisticVariables.HandResult.FLOP_COLLECT.getId(),
					StatisticVariables.HandResult.FLOP_WIN_SHOWDOWN.getId(),
					StatisticVariables.HandResult.FLOP_LOOSE_SHOWDOWN.getId(),
					StatisticVariables.HandResult.TURN_FOLD.getId(),
					StatisticVariables.HandResult.TURN_COLLECT.getId(),
					StatisticVariables.HandResult.TURN_WIN_SHOWDOWN.getId(),
					StatisticVariables.HandResult.TURN_LOOSE_SHOWDOWN.getId(),
					StatisticVariables.HandResult.RIVER_FOLD.getId(),
					StatisticVariables.HandResult.RIVER_COLLECT.getId(),
					StatisticVariables.HandResult.RIVER_WIN_SHOWDOWN.getId(),
					StatisticVariables.HandResult.RIVER_LOOSE_SHOWDOWN.getId() };

			PROPERTIE_PREDEFINED = "result_group";

		}

		// The title comes from the type's base key, for example "filter.navigation.seats".
		setTitle(I18NManager.getMessage(keyFilter));

	}

	/**
	 * Runs the parent's change handling first, then refreshes the combo to match the new
	 * selection.
	 */
	@Override
	public void valueChanged() {
		super.valueChanged();
		updateDescription();
	}

	@Override
	public void updateDescription() {
		// Computes in one pass whether every box is checked, how many are checked, and the last
		// checked box.
		boolean allSelected = true;
		int nbSelected = 0;
		JHandCheckBox selected = null;
		for (JHandCheckBox c : filterCheckBoxes) {
			allSelected &= c.isSelected();
			if (c.isSelected()) {
				selected = c;
				nbSelected++;
			}
		}

		if (!allSelected) {
			getMenuToggle().setIcon(filteredIcon);
			combo.putXClientProperty("Synthetica.background", darkBlueColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
			// With exactly one box checked, the combo shows that box's label.
			if (nbSelected == 1) {
				combo.setText(selected.getText());
			} else {
				// With several boxes checked, the position filter lists their labels. The text
				// gets a trailing ",\n" and then that pair is removed, so "SB,BB," becomes
				// "SB,BB". Other filter types show the generic custom message instead.
				if (keyFilter.equals("filter.navigation.position")) {
					String text = "";
					for (JHandCheckBox c : filterCheckBoxes) {
						if (c.isSelected()) {
							text += c.getText() + ",";
						}
					}
					text += "\n";
					combo.setText(text.replace(",\n", ""));

				} else {
					combo.setText(customMessage);
				}
			}

		} else {
			// When every box is checked, the combo shows the unfiltered icon, the getAllColor
			// background and the "all" message.
			getMenuToggle().setIcon(notFilteredSquareIcon);
			combo.putXClientProperty("Synthetica.background", getAllColor());
			combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
			combo.setText(allMessage);
		}
	}

	/**
	 * Background used while nothing is filtered out. Subclasses can override it.
	 */
	protected Color getAllColor() {
		return handButtonsColor;
	}

	public String getPropertieFilterStart() {
		return "";
	}

	public String getPropertieFilterEnd() {
		return "";
	}

	@Override
	public void loadProperties(Properties props) {
		// A missing key means no filter, so every box is checked. Otherwise only the listed values
		// end up checked.
		if (props.containsKey(PROPERTIE_PREDEFINED)) {
			String s = props.getProperty(PROPERTIE_PREDEFINED);
			String[] splits = s.split(",");
			ArrayList<Integer> values = new ArrayList<Integer>();
			for (String split : splits) {
				// Empty entries are skipped; any other entry that is not an integer throws
				// NumberFormatException. Stored values absent from listValues are ignored.
				if (split.trim().length() > 0) {
					// Empty entries are skipped; any other entry that is not an integer throws
					// NumberFormatException. Stored values absent from listValues are ignored.
					values.add(Integer.parseInt(split.trim()));
				}
			}

			for (JHandCheckBox button : filterCheckBoxes) {
				button.setSelected(false);
			}
			// Checks box i when listValues[i] appears in the stored list. For the hour filter,
			// "6,7" checks the first two boxes.
			int numButton = 0;
			for (int value : listValues) {
				if (values.contains(value)) {
					filterCheckBoxes.get(numButton).setSelected(true);
				}
				numButton++;
			}
		} else {
			for (JHandCheckBox button : filterCheckBoxes) {
				button.setSelected(true);
			}
		}

		updateDescription();
		updateDescriptionBeginner();
	}

	/**
	 * Moves the shared panel into the beginner view and schedules a relayout and repaint. The
	 * Thread object is only used as a Runnable and is never started, so run executes on the event
	 * dispatch thread.
	 */
	@Override
	public void updateDescriptionBeginner() {
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalPanel), BorderLayout.CENTER);
		SwingUtilities.invokeLater(new Thread("updateDescriptionBeginner") {
			public void run() {
				globalPanel.doLayout();
				globalPanel.repaint();
			}
		});
	}

	/**
	 * Writes nothing when every box is checked; the key is removed, which loadProperties reads
	 * back as "all". Otherwise it writes the values of the checked boxes; for example, hours 6 and
	 * 7 give "6,7,\n", which is trimmed to "6,7".
	 */
	@Override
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
					filters.append(listValues[currentButton] + ",");
				}
				currentButton++;
			}
			filters.append("\n");
			props.setProperty(PROPERTIE_PREDEFINED, filters.toString().replace(",\n", ""));

		} else {
			props.remove(PROPERTIE_PREDEFINED);
		}

	}

	/**
	 * Checks every box, then clears box id - 1 for each excluded position. This treats the
	 * checkboxes as consecutive position ids, which matches the checkbox order of the position
	 * filter.
	 */
	public void loadProperties(StatisticConfiguration config) {
		for (JHandCheckBox button : filterCheckBoxes) {
			button.setSelected(true);
		}
		List<PokerVariables.Position> esxcludedPositions = config.getExcludedPositions();
		for (PokerVariables.Position position : esxcludedPositions) {
			filterCheckBoxes.get(position.getId() - 1).setSelected(false);
		}
		updateDescription();
	}

	public void saveProperties(StatisticConfiguration config) {
		List<PokerVariables.Position> excludedPositions = new ArrayList<PokerVariables.Position>();
		// Counts up from the small blind id, one per checkbox. Each unchecked box becomes the
		// excluded position with that id, mirroring the index mapping in loadProperties.
		int position = PokerVariables.Position.SMALL_BLIND.getId();
		for (JHandCheckBox button : filterCheckBoxes) {
			if (!button.isSelected()) {
				excludedPositions.add(PokerVariables.Position.get(position));
			}
			position++;
		}
		config.setExcludedPositions(excludedPositions);
	}

}
