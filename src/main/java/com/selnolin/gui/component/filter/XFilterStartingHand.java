/*
 * Builds the starting-hand filter panel: a hold'em view and an Omaha view, switched by two
 * exclusive toggles, with the last choice kept in the parameters service. The hold'em view has
 * three parts that share one map keyed by hand value: a 13×13 grid of hand buttons, two
 * unknown-hand toggles, and a slider with a percentage field that selects hands by weighted
 * combination count. Selection handlers call valueChanged, which rebuilds the range text and the
 * combo's filtered look. Most hold'em handlers also call updateSlider, so the slider shows the
 * coverage of the current selection. loadProperties and saveProperties store each view's selection
 * as a comma-separated key list, and drop the key when everything is selected.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XHandButton;
import com.selnolin.gui.component.common.XScrollPane;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.HoleCards;
import com.selnolin.x3.common.poker.PokerVariables.GameType;
import com.selnolin.x3.common.poker.PokerVariables.GameVariant;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables.StartingHandRank;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.VerticalLayout;

public class XFilterStartingHand extends XFilterPanel {
	
	// GLOBAL
	JPanel globalHoldemPanel = new JPanel(new BorderLayout(0, 0));
	JPanel globalOmahaPanel = new JPanel(new VerticalLayout());
	
	// SIMPLE

	private final HashMap<Integer, XHandButton> toggles = new HashMap<Integer, XHandButton>();
	/**
	 * Slider units are tenths of a percent, so 1000 is 100%. It starts at 1000 to match the grid,
	 * whose buttons all start selected, and the field's initial "100".
	 */
	final JSlider slider = new JSlider(0, 1000, 1000);
	/**
	 * Raised while this class moves the slider itself, so the change listener does not run
	 * sliderChanged again and redo the selection from a rounded value.
	 */
	private boolean sliderUpdate = false;
	final JTextField valueField = new JTextField();
	final JTextArea descriptionArea = new JTextArea();

	// BEGINNER

	private static final String[] orderedCards = new String[] { "A", "K", "Q", "J", "T", "9", "8", "7", "6", "5", "4", "3", "2" };

	/**
	 * 52 choose 2 hole-card combinations, which the weights below add up to: 13 pairs × 6 + 78
	 * suited × 4 + 78 offsuit × 12 = 78 + 312 + 936 = 1326.
	 */
	private static float totalCases = 1326;

	/**
	 * Combinations per grid cell, used to weight each selected hand when converting between a
	 * selection and a slider percentage.
	 */
	private static int pairCases = 6;
	private static int suitedCases = 4;
	private static int offsuitedCases = 12;

	/**
	 * Labels of the two unknown-hand toggles; sliderChanged compares button text against these to
	 * give those toggles no weight.
	 */
	private static String textunknownedFold = I18NManager.getMessage("hands.unknowned.fold");
	private static String textunknownedCollect = I18NManager.getMessage("hands.unknowned.collect");

	/**
	 * The bar holding the hold'em/Omaha toggles; the constructor later declares a local of the
	 * same name for the hand grid.
	 */
	private final JPanel togglesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	private final CardLayout tabsCardLayout = new CardLayout();
	/**
	 * Cards are registered and shown under the string form of a GameVariant constant, so the names
	 * used in add and show must stay identical.
	 */
	private final JPanel tabs = new JPanel(tabsCardLayout);
	private final JHandToggleButton holdemToggle = new JHandToggleButton(I18NManager.getMessage("type_game.holdem").toUpperCase());
	private final JHandToggleButton omahaToggle = new JHandToggleButton(I18NManager.getMessage("type_game.omaha").toUpperCase());
	/**
	 * Keyed by StartingHandRank id; these ids are what saveProperties writes and loadProperties
	 * reads back for Omaha.
	 */
	private final Hashtable<Integer, JHandCheckBox> omahaCBoxs = new Hashtable<Integer, JHandCheckBox>();
	/**
	 * One panel shared by the combo popup and the beginner view; adding it to either container
	 * takes it out of the other, as Swing allows one parent per component.
	 */
	private final JPanel centerPanel = new JPanel(new BorderLayout(0, 0));

	/**
	 * Shared by all grid buttons: draged marks that the mouse moved with a button held, and
	 * dragSelected is the state the pressed button took, which a sweep copies onto the buttons it
	 * crosses.
	 */
	private boolean draged = false;
	private boolean dragSelected = false;

	public XFilterStartingHand() {
		
		super(I18NManager.getMessage("filter.navigation.startinghand"), I18NManager.getMessage("filter.navigation.startinghand.description"),
				false);
		
		// The group makes the two variant toggles mutually exclusive; their listeners switch the
		// card and persist the choice.
		ButtonGroup groupVariant = new ButtonGroup();
		groupVariant.add(holdemToggle);
		groupVariant.add(omahaToggle);
		togglesPanel.add(holdemToggle);
		togglesPanel.add(omahaToggle);
		
		holdemToggle.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				
				// Stored as a GameType id and read back at construction to reopen the same view.
				SelnolinApplication.getParametersService().updateProperty("last_global_variant_selected", GameType.HOLDEM.getId());
				
				tabsCardLayout.show(tabs, "" + GameVariant.NO_LIMIT_HOLD_EM);
			}
		});
		
		omahaToggle.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				
				SelnolinApplication.getParametersService().updateProperty("last_global_variant_selected", GameType.OMAHA.getId());
				
				tabsCardLayout.show(tabs, "" + GameVariant.POT_LIMIT_OMAHA);
				
			}
		});
		
		centerPanel.add(togglesPanel, BorderLayout.NORTH);
		togglesPanel.setBorder(new MatteBorder(0, 0, 4, 0, orangeColor));

		centerPanel.add(tabs, BorderLayout.CENTER);
		tabs.add(globalHoldemPanel, "" + GameVariant.NO_LIMIT_HOLD_EM);
		tabs.add(globalOmahaPanel, "" + GameVariant.POT_LIMIT_OMAHA);
		
		// Any stored id other than the hold'em id, Omaha's included, opens the Omaha view; with
		// nothing stored the default opens hold'em.
		if (SelnolinApplication.getParametersService().getPropertyInt("last_global_variant_selected", GameType.HOLDEM.getId()) == GameType.HOLDEM.getId()) {
			
			holdemToggle.setSelected(true);
			tabsCardLayout.show(tabs, "" + GameVariant.NO_LIMIT_HOLD_EM);
		}
		else {
			
			omahaToggle.setSelected(true);
			tabsCardLayout.show(tabs, "" + GameVariant.POT_LIMIT_OMAHA);
		}
		
		JPanel northPanel = new JPanel(new GridLayout(2, 2, 0, 0));
		globalHoldemPanel.add(northPanel, BorderLayout.NORTH);

		final JHandButton allMenuItem = new JHandButton(selectAllMessage);
		allMenuItem.setHorizontalAlignment(JHandButton.CENTER);
		allMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Selects every entry in the map, the two unknown toggles included, then refreshes
				// the text and moves the slider to the resulting coverage (100% when every hand is
				// on).
				for (XHandButton c : toggles.values()) {

					c.setSelected(true);

				}

				valueChanged();
				updateSlider();
			}
		});
		northPanel.add(allMenuItem);
		
		JHandButton noneMenuItem = new JHandButton(deselectAllMessage);
		noneMenuItem.setHorizontalAlignment(JHandButton.CENTER);
		noneMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {

				// Keys 0 and -1 belong to the unknown toggles, so those stay selected while every
				// hand in the grid is cleared.
				for (int key : toggles.keySet()) {

					XHandButton c = toggles.get(key);
					c.setSelected(key <= 0);
				}
				valueChanged();
				updateSlider();
			}
		});
		northPanel.add(noneMenuItem);
		
		JHandButton reverseItem = new JHandButton(I18NManager.getMessage("filter.navigation.reverse"));
		reverseItem.setHorizontalAlignment(JHandButton.CENTER);
		reverseItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Flips every toggle in the map, the unknown ones included.
				for (int key : toggles.keySet()) {

					XHandButton c = toggles.get(key);
					c.setSelected(!c.isSelected());
				}
				valueChanged();
				updateSlider();
			}
		});
		northPanel.add(reverseItem);
		
		JHandButton poketPairsItem = new JHandButton(I18NManager.getMessage("filter.navigation.pocket_pairs"));
		poketPairsItem.setHorizontalAlignment(JHandButton.CENTER);
		poketPairsItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// A grid label has two characters only for pairs such as "QQ", so this keeps the
				// 13 pairs and clears the rest. An unknown toggle is selected only if its
				// localized label happens to have that shape.
				for (int key : toggles.keySet()) {
					
					XHandButton c = toggles.get(key);
					c.setSelected(c.getText().length() == 2 && c.getText().charAt(0) == c.getText().charAt(1));
				}
				valueChanged();
				updateSlider();
			}
		});
		northPanel.add(poketPairsItem);
		
		// HAND GRID: pairs on the diagonal, suited above, offsuit below
		
		JPanel togglesPanel = new JPanel(new GridLayout(13, 13, 1, 1));
		// This togglesPanel is the local 13×13 grid declared just above, not the variant toggle
		// field.
		globalHoldemPanel.add(togglesPanel, BorderLayout.CENTER);

		for (int line = 0; line < 13; line++) {

			for (int column = 0; column < 13; column++) {

				String text = "";
				Color notSelectedColor = handButtonsColor;

				// The cell's position picks its class: the diagonal holds pairs (red), cells below
				// it offsuit hands (grey) and cells above it suited hands (orange).
				if (line == column) {

					notSelectedColor = redColor.brighter();
				}
				else if (line > column) {

					text = "o";
					notSelectedColor = greyColor.brighter();
				}
				else {

					text = "s";
					notSelectedColor = orangeColor.brighter();
				}

				// The higher rank always comes first. Row 1, column 0 gives "AKo"; row 0, column 1
				// gives "AKs"; row 3, column 3 gives "JJ".
				if (line > column) {
					text = orderedCards[column] + orderedCards[line] + text;
				}
				else {
					text = orderedCards[line] + orderedCards[column] + text;
				}

				

				final XHandButton toggle = new XHandButton(text, darkBlueColor, notSelectedColor);

				JPanel togglePanel = GuiUtils.createCenteredBorderLayoutPanel(toggle);

				togglesPanel.add(togglePanel);
				// Every hand starts selected, matching the slider's initial 100%.
				toggle.setSelected(true);

				toggle.addMouseMotionListener(new MouseMotionListener() {
					
					@Override
					public void mouseMoved(MouseEvent e) {
						
					}
					
					@Override
					public void mouseDragged(MouseEvent e) {
						
						// Only flags that a drag happened; mouseEntered on other buttons applies
						// the state while the flag is set.
						draged = true;
						
					}
				});

				toggle.addMouseListener(new MouseAdapter() {

					@Override
					public void mouseReleased(MouseEvent e) {

						if (!draged) {

							toggle.setSelected(!toggle.isSelected());
							dragSelected = toggle.isSelected();
							valueChanged();
							updateSlider();
						}

						// Cleared on every release so the next press starts without the sweep
						// flag.
						draged = false;
					}

					@Override
					public void mousePressed(MouseEvent e) {

						// Pressing flips this button and records the state it took; buttons
						// entered while dragging are then set to that same state.
						toggle.setSelected(!toggle.isSelected());
						dragSelected = toggle.isSelected();
						valueChanged();
						updateSlider();
					}

					@Override
					public void mouseExited(MouseEvent e) {

					}

					@Override
					public void mouseEntered(MouseEvent e) {

						// Only buttons whose state differs are changed, so crossing an already
						// matching button triggers no refresh.
						if (draged && (toggle.isSelected() != dragSelected)) {

							toggle.setSelected(dragSelected);
							valueChanged();
							updateSlider();
						}
					}

					@Override
					public void mouseClicked(MouseEvent e) {

					}
				});

				// The label built above, such as "AKs", must be a key of the session's hole-card
				// map. The button is stored under that hand's new value, which sliderChanged,
				// updateSlider, the range text and the saved properties all rely on.
				HoleCards holeCards = SelnolinApplication.getSessionService().getHoleCards().get(toggle.getText());
				toggles.put(holeCards.getNewValue(), toggle);
			}
		}

		// SLIDER
		JPanel selectionPanel = new JPanel(new BorderLayout(0, 0));
		
		// Read-only display of the selected ranges written by updateDescription.
		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setPreferredSize(new Dimension(200, 45));
		

		XScrollPane scroll = new XScrollPane(descriptionArea);
		
		scroll.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("filter.startinghand.")));		

		JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		valueField.setText("100");
		// Every key event reparses the field, so the slider follows the text as it is typed.
		valueField.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent event) {
				checkManualValue();
			}

			@Override
			public void keyReleased(KeyEvent event) {
				checkManualValue();
			}

			@Override
			public void keyPressed(KeyEvent event) {
				checkManualValue();
			}
		});
		valueField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent event) {
			}

			@Override
			public void insertUpdate(DocumentEvent event) {

			}

			@Override
			public void changedUpdate(DocumentEvent event) {

			}
		});
		valueField.setColumns(4);
		valueField.setSelectedTextColor(Color.WHITE);
		fieldPanel.add(valueField);
		fieldPanel.add(new JLabel("%"));

		slider.putClientProperty("Synthetica.background.alpha", 1f);
		slider.putClientProperty("Synthetica.background", orangeColor);

		slider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {

				// Skips updates made by sliderChanged or updateSlider themselves, which raise
				// sliderUpdate around setValue.
				if (!sliderUpdate) {
					sliderChanged();
				}
			}
		});

		// The unknown toggles override the not-selected colour to plain grey instead of the
		// brighter shade used by grid cells.
		final XHandButton toggleUnknownFold = new XHandButton(textunknownedFold, blueColor, greyColor) {

			@Override
			public Color getNotSelectedColor() {
				return greyColor;
			}
		};
		final XHandButton toggleUnknownCollect = new XHandButton(textunknownedCollect, blueColor, greyColor) {

			@Override
			public Color getNotSelectedColor() {
				return greyColor;
			}
		};

		toggleUnknownFold.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {

				// When this toggle is switched off and no other toggle in the map is still
				// selected, it is turned back on, so a click here cannot leave the hold'em
				// selection empty.
				if (!toggleUnknownFold.isSelected()) {

					boolean oneSelected = false;
					for (int value : toggles.keySet()) {

						XHandButton toggle = toggles.get(value);

						if (toggle.isSelected()) {
							oneSelected = true;
							break;
						}
					}

					if (!oneSelected) {
						toggleUnknownFold.setSelected(true);
					}
				}
				
				valueChanged();
				updateSlider();
			}
		});

		toggleUnknownCollect.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {

				if (!toggleUnknownCollect.isSelected()) {

					boolean oneSelected = false;
					for (int value : toggles.keySet()) {

						XHandButton toggle = toggles.get(value);

						if (toggle.isSelected()) {
							oneSelected = true;
							break;
						}
					}

					if (!oneSelected) {
						toggleUnknownCollect.setSelected(true);
					}
				}
				
				valueChanged();
				updateSlider();
			}
		});

		// The unknown toggles share the hand map under keys 0 and -1. Code that needs only real
		// hands filters them out by key (updateSlider, deselect all) or by label (sliderChanged).
		toggles.put(0, toggleUnknownCollect);
		toggles.put(-1, toggleUnknownFold);

		JPanel unkwownPanel = new JPanel(new FlowLayout());
		unkwownPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("filter.finalhand.family.6")));
		unkwownPanel.add(GuiUtils.createCenteredBorderLayoutPanel(toggleUnknownFold));
		unkwownPanel.add(GuiUtils.createCenteredBorderLayoutPanel(toggleUnknownCollect));
		selectionPanel.add(unkwownPanel, BorderLayout.WEST);

		toggleUnknownCollect.stateChanged(null);
		toggleUnknownFold.stateChanged(null);

		selectionPanel.add(slider, BorderLayout.CENTER);
		selectionPanel.add(GuiUtils.createCenteredPanel(fieldPanel), BorderLayout.EAST);
		
		JPanel southPanel = new JPanel(new BorderLayout(0, 0));
		southPanel.add(selectionPanel, BorderLayout.NORTH);
		southPanel.add(scroll, BorderLayout.CENTER);
		globalHoldemPanel.add(southPanel, BorderLayout.SOUTH);
		
		// OMAHA
		
		JPanel omahaNorthPanel = new JPanel(new GridLayout(1, 2));
		// The Omaha view stacks its buttons row and one titled group per family vertically.
		globalOmahaPanel.add(omahaNorthPanel);
		
		JHandButton allMenuItem1 = new JHandButton(selectAllMessage);
		allMenuItem1.setHorizontalAlignment(JHandButton.CENTER);
		allMenuItem1.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				for (JHandCheckBox c : omahaCBoxs.values()) {
					
					c.setSelected(true);
				}
				
				// Omaha changes refresh only the text and combo; the slider measures hold'em hands
				// and is left as is.
				valueChanged();
			}
		});
		omahaNorthPanel.add(allMenuItem1);
		
		JHandButton noneMenuItem1 = new JHandButton(deselectAllMessage);
		noneMenuItem1.setHorizontalAlignment(JHandButton.CENTER);
		noneMenuItem1.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				for (JHandCheckBox c : omahaCBoxs.values()) {
					
					c.setSelected(false);
				}
				
				valueChanged();
			}
		});
		omahaNorthPanel.add(noneMenuItem1);
		
		// Family numbers pick the group title and, through filterValues, the rank ids grouped
		// under it.
		int[] families = new int[] {1, 2, 3, 4, 5, 6, 7};
		Hashtable<Integer, Integer[]> filterValues = new Hashtable<Integer, Integer[]>();
		
		filterValues.put(1, new Integer[] {StartingHandRank.AA_KK.getId(), StartingHandRank.AK_QQ_JJ.getId()});
		filterValues.put(2, new Integer[] {StartingHandRank.AQ_AJ_AT_KQ.getId(), StartingHandRank.KJ_KT_QJ_QT_JT.getId()});
		filterValues.put(3, new Integer[] {StartingHandRank.TT_99_88_77.getId(), StartingHandRank._66_55_44_33_22.getId()});
		filterValues.put(4, new Integer[] {StartingHandRank.A9_A2_S.getId(), StartingHandRank.K9_K2_S.getId(), StartingHandRank.Q9_Q8_J9_J8_T9_T8_98_S.getId()});
		filterValues.put(5, new Integer[] {StartingHandRank._97_87_86_76_75_65_54_S.getId(), StartingHandRank.A9_A2_O.getId(), StartingHandRank.K9_K2_O.getId(), StartingHandRank.Q9_Q8_J9_J8_T9_T8_98_O.getId(), StartingHandRank._97_87_86_76_75_65_54_O.getId()});
		filterValues.put(6, new Integer[] {StartingHandRank.BAD.getId()});
		// Family 7 holds the two unknown-hand ranks, the Omaha counterpart of the hold'em unknown
		// toggles.
		filterValues.put(7, new Integer[] {StartingHandRank.UNKWOWN_COLLECT.getId(), StartingHandRank.UNKWOWN_FOLD.getId()});
		
		for (int family : families) {
			
			JPanel groupPanel = null;
			
			Integer[] values = filterValues.get(family);
			
			// Only family 5, with five ids, exceeds three and gets a 2×3 grid; the others flow
			// left to right.
			if (values.length > 3) {
				
				groupPanel = new JPanel(new GridLayout(2, 3, 0, 0));
			}
			else {
				groupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			}
			groupPanel.setBorder(new TitledBorder(I18NManager.getMessage("filter.startinghand.plo.family." + family)));
			
			for (int value : filterValues.get(family)) {
				
				// The checkbox label is looked up by rank id, and the box is registered under the
				// same id for saving and loading.
				JHandCheckBox checkbox = new JHandCheckBox(I18NManager.getMessage("filter.startinghand.plo." + value));
				omahaCBoxs.put(value, checkbox);
				groupPanel.add(checkbox);
				
				checkbox.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent event) {
						valueChanged();
					}
				});
			}
			globalOmahaPanel.add(groupPanel);
		}
		
		// MAIN
		getBeginnerComponent().setLayout(new BorderLayout(0, 2));
		// The beginner view gets a header here; its center is filled by updateDescriptionBeginner.
		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);
		
	}
	
	@Override
	public void comboShowing() {
		
		// Moves the shared center panel into the combo's popup each time it is shown.
		combo.getPopupMenu().add(centerPanel);
	}
	
	@Override
	public void updateDescriptionBeginner() {
		
		// Moves the shared center panel back from the popup into the beginner view, then lays it
		// out again on the event thread.
		getBeginnerComponent().add(centerPanel, BorderLayout.CENTER);
		
		// The Thread is used only as a Runnable: invokeLater runs its run method on the event
		// dispatch thread and the thread itself is never started.
		SwingUtilities.invokeLater(new Thread("updateDescriptionBeginner") {
			public void run() {
				centerPanel.doLayout();
				centerPanel.repaint();
			}
		});
		
	}

	/**
	 * Turns the typed percentage into a slider position and reselects hands from it. Values are
	 * clamped to 0–100%, and text that fails to parse, such as an empty field, is logged and sets
	 * the slider to 0.
	 */
	private void checkManualValue() {
		try {
			float value = Float.valueOf(valueField.getDocument().getText(0, valueField.getDocument().getLength()));
			if (value < 0) {
				this.slider.setValue(0);
			}
			else if (value > 100) {
				slider.setValue(1000);
			}
			else {
				// Percent to tenths of a percent: "12.5" becomes 125 on the 0–1000 scale.
				slider.setValue(SelnolinUtils.get0Float(value * 10));
			}
		}
		catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			this.slider.setValue(0);
		}
		// Called directly because setValue notifies listeners only when the value changes, so
		// retyping the same percentage still redoes the selection.
		sliderChanged();
	}

	/**
	 * Turns the slider position into a selection. Everything is cleared, then toggles are selected
	 * in keySet iteration order until the weighted cases reach the target. The last hand taken can
	 * overshoot, so the slider, and the field unless the user is typing in it, are then set to the
	 * coverage actually reached. Example:
	 * slider 50 (5.0%) needs 66.3 cases. If the picks stop at 72, the slider is set from 72 × 1000
	 * / 1326 ≈ 54.3 and the field from 72 × 100 / 1326 ≈ 5.4.
	 */
	private void sliderChanged() {

		int value = slider.getValue();
		float percentage = ((float) value) / 10;

		try {

			// Everything is cleared first, so toggles not reached by the loop below end up
			// deselected.
			for (int holeValue : toggles.keySet()) {
				toggles.get(holeValue).setSelected(false);
			}

			float nbCasesNecessary = (percentage * totalCases) / 100;
			float currentCases = 0;
			for (int holeValue : toggles.keySet()) {
				// Once the target is met the loop keeps iterating but selects nothing more. At 0%
				// the target is 0, so nothing at all is selected, the unknown toggles included.
				if (currentCases < nbCasesNecessary) {
					XHandButton toggle = toggles.get(holeValue);
					toggle.setSelected(true);

					// Unknown toggles met before the target is reached get selected but add no
					// combinations.
					if (!toggle.getText().equals(textunknownedCollect) && !toggle.getText().equals(textunknownedFold)) {

						HoleCards holeCards = SelnolinApplication.getSessionService().getHoleCards().get(toggle.getText());

						if (holeCards.isPair()) {

							currentCases += pairCases;
						}
						else if (holeCards.isSuited()) {

							currentCases += suitedCases;
						}
						else {
							currentCases += offsuitedCases;
						}
					}
				}
			}

			sliderUpdate = true;
			slider.setValue(SelnolinUtils.get0Float((currentCases * 1000) / totalCases));
			// While the user is typing, the field keeps their text instead of the rounded
			// coverage.
			if (!valueField.isFocusOwner()) {
				valueField.setText("" + SelnolinUtils.get1Float((currentCases * 100) / totalCases));
			}
			sliderUpdate = false;

		}
		catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			this.slider.setValue(0);
		}
		
		valueChanged();
	}
	
	@Override
	public void valueChanged() {
		
		// The parent's handling runs before this class rebuilds its range text and combo
		// appearance.
		super.valueChanged();
		
		updateDescription();
	}
	
	/**
	 * Recomputes coverage from the current selection and writes it to both slider and field.
	 * Example: only AA and AKs selected gives 6 + 4 = 10 combinations, about 7.5 on the slider and
	 * about 0.8% in the field.
	 */
	public void updateSlider() {

		float currentCases = 0;
		for (int value : toggles.keySet()) {

			// Keys 0 and -1 are the unknown toggles, which carry no combinations.
			if (value > 0) {
				XHandButton toggle = toggles.get(value);

				if (toggle.isSelected()) {
					HoleCards holeCards = SelnolinApplication.getSessionService().getHoleCards().get(toggle.getText());

					if (holeCards.isPair()) {

						currentCases += pairCases;
					}
					else if (holeCards.isSuited()) {

						currentCases += suitedCases;
					}
					else {
						currentCases += offsuitedCases;
					}
				}
			}
		}

		// Guarded so moving the slider here does not trigger sliderChanged, which would reselect
		// hands.
		sliderUpdate = true;
		slider.setValue(SelnolinUtils.get0Float((currentCases * 1000) / totalCases));
		valueField.setText("" + SelnolinUtils.get1Float((currentCases * 100) / totalCases));
		sliderUpdate = false;
	}

	/**
	 * Walks the hand map, grouping selected keys into runs of consecutive values, and prints each
	 * run as its first and last labels. Keys 5, 6, 7 and 9 selected give "label5 - label7 ,
	 * label9". With nothing selected the text is only ";".
	 */
	@Override
	public void updateDescription() {

		StringBuffer text = new StringBuffer();
		int lastValue = 0;
		ArrayList<ArrayList<Integer>> intervals = new ArrayList<ArrayList<Integer>>();
		ArrayList<Integer> interval = null;
		boolean allSelected = true;

		for (int value : toggles.keySet()) {
			XHandButton toggle = toggles.get(value);

			if (toggle.isSelected()) {

				// A run breaks when the keys differ by more than one. A lastValue of 0 also starts
				// a new run, which covers the first selected key and any key that follows key 0.
				if ((lastValue == 0) || ((value - lastValue) > 1)) {
					interval = new ArrayList<Integer>();
					intervals.add(interval);
				}

				interval.add(value);
				lastValue = value;
			}
			else {
				allSelected = false;
			}
		}

		for (ArrayList<Integer> inter : intervals) {

			if (inter.size() > 1) {
				text.append(toggles.get(inter.get(0)).getText() + " - " + toggles.get(inter.get(inter.size() - 1)).getText());
			}
			else {
				text.append(toggles.get(inter.get(0)).getText());
			}

			text.append(" , ");
		}
		
		// The ";" marks the end so that replacing " , ;" removes the separator left after the last
		// run.
		text.append(";");
		
		descriptionArea.setText(text.toString().replace(" , ;", ""));

		// The hold'em selection takes precedence: any unselected toggle shows the range text on
		// the combo. Only when all of them are on does the Omaha selection decide between the
		// Omaha label and the unfiltered look.
		if (!allSelected) {
			
			getMenuToggle().setIcon(filteredIcon);
			combo.putXClientProperty("Synthetica.background", darkBlueColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);
			combo.setText(text.toString().replace(" , ;", ""));
		}
		else {
			
			for (int value : omahaCBoxs.keySet()) {
				
				allSelected &= omahaCBoxs.get(value).isSelected();
			}
			
			if (!allSelected) {
				
				getMenuToggle().setIcon(filteredIcon);
				combo.putXClientProperty("Synthetica.background", darkBlueColor);
				combo.putXClientProperty("Synthetica.background.alpha", 1f);
				combo.setText(I18NManager.getMessage("type_game.omaha"));
			}
			else {
				
				getMenuToggle().setIcon(notFilteredSquareIcon);
				combo.putXClientProperty("Synthetica.background", handButtonsColor);
				combo.putXClientProperty("Synthetica.background.alpha", 1f);
				combo.setText("");
			}
		}
	}

	/**
	 * A missing key means everything is selected, which is the form saveProperties writes for a
	 * full selection. A present key clears the view and turns on only the listed ids.
	 */
	@Override
	public void loadProperties(Properties props) {
		
		if (props.containsKey("preflop_cards_single")) {
			
			for (int value : this.toggles.keySet()) {
				toggles.get(value).setSelected(false);
			}
			
			String[] splits = props.getProperty("preflop_cards_single").split(",");
			for (String split : splits) {
				if (split.length() > 0) {
					try {
						// A non-numeric entry or an id with no toggle makes this lookup throw; the
						// error is logged and the remaining entries are still applied.
						toggles.get(Integer.parseInt(split)).setSelected(true);
					}
					catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
			}
		}
		else {
			for (int value : this.toggles.keySet()) {
				toggles.get(value).setSelected(true);
			}
		}
		
		if (props.containsKey("preflop_cards_single_o")) {
			
			for (int value : omahaCBoxs.keySet()) {
				omahaCBoxs.get(value).setSelected(false);
			}
			
			String[] splits = props.getProperty("preflop_cards_single_o").split(",");
			for (String split : splits) {
				if (split.length() > 0) {
					try {
						omahaCBoxs.get(Integer.parseInt(split)).setSelected(true);
					}
					catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
			}
		}
		else {
			for (int value : omahaCBoxs.keySet()) {
				omahaCBoxs.get(value).setSelected(true);
			}
		}

		// Only the text, combo and beginner layout are refreshed here; the slider keeps its
		// position.
		updateDescription();
		updateDescriptionBeginner();
	}

	@Override
	public void saveProperties(Properties filters) {
		
		boolean allSelected = true;
		// A full selection removes the key rather than listing every id, which loadProperties
		// reads back as all selected.
		for (int value : this.toggles.keySet()) {
			allSelected &= toggles.get(value).isSelected();
		}

		if (!allSelected) {

			StringBuffer cards = new StringBuffer();

			for (int value : this.toggles.keySet()) {

				if (toggles.get(value).isSelected()) {
					cards.append(value + ",");
				}
			}
			// Adding a line break and then removing ",\n" strips the trailing comma: keys 3 and 4
			// are written as "3,4".
			cards.append("\n");
			filters.setProperty("preflop_cards_single", cards.toString().replace(",\n", ""));

		}
		else {
			filters.remove("preflop_cards_single");
		}
		
		allSelected = true;
		for (int value : omahaCBoxs.keySet()) {
			allSelected &= omahaCBoxs.get(value).isSelected();
		}
		
		if (!allSelected) {
			
			StringBuffer cards = new StringBuffer();
			
			for (int value : this.omahaCBoxs.keySet()) {
				
				if (omahaCBoxs.get(value).isSelected()) {
					cards.append(value + ",");
				}
			}
			cards.append("\n");
			filters.setProperty("preflop_cards_single_o", cards.toString().replace(",\n", ""));
			
		}
		else {
			filters.remove("preflop_cards_single_o");
		}
	}
}
