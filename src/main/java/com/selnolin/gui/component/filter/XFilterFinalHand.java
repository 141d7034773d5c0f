/*
 * Builds a filter on made-hand categories for one board stage, chosen by filterType: 7 gives the
 * final hand, 34 the flop and any other value the turn. That choice sets the title key and the two
 * property names. Two grouped toggle buttons switch a card layout between a Hold'em tab and an
 * Omaha tab, and the chosen game type is also stored in the application parameters. Each tab holds
 * titled groups of checkboxes, indexed by hand value in holdemChBoxs and omahaChBoxs. Those two
 * maps are the state that loadProperties fills, saveProperties writes as comma-separated values
 * and updateDescription checks.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.VerticalLayout;

public class XFilterFinalHand extends XFilterPanel {
	/**
	 * VerticalLayout stacks the titled family groups one under another.
	 */
	JPanel globalHoldemPanel = new JPanel(new VerticalLayout(0)); 
	JPanel globalOmahaPanel  = new JPanel(new VerticalLayout(0)); 
	private final JPanel togglesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	private final CardLayout tabsCardLayout = new CardLayout();
	private final JPanel tabs = new JPanel(tabsCardLayout);
	private final JHandToggleButton holdemToggle = new JHandToggleButton(I18NManager.getMessage("type_game.holdem").toUpperCase());
	private final JHandToggleButton omahaToggle = new JHandToggleButton(I18NManager.getMessage("type_game.omaha").toUpperCase());
	/**
	 * The key is the hand value written to the properties, so 1 and -1 are separate entries.
	 */
	private final Hashtable<Integer, JHandCheckBox> holdemChBoxs = new Hashtable<Integer, JHandCheckBox>();
	private final Hashtable<Integer, JHandCheckBox> omahaChBoxs = new Hashtable<Integer, JHandCheckBox>();
	/**
	 * Property key for the Hold'em selection; its counterpart for Omaha is the next field. Both
	 * are set in the constructor from filterType.
	 */
	private String propertieHE;
	private String propertiePLO;
	private final JPanel centerPanel = new JPanel(new BorderLayout(0,0));

	public XFilterFinalHand(int filterType) {
		// getKey is static so that it can run before super(); the description key is the title key
		// with ".description" appended.
		super(I18NManager.getMessage(getKey(filterType)), I18NManager.getMessage(getKey(filterType) + ".description"), false);
		// For example, filterType 34 gives "flop_combinations" and "flop_combinations_o"; any type
		// other than 7 or 34 falls through to the turn keys.
		if (filterType == 7) {
			propertieHE = "final_combinations";
			propertiePLO = "final_combinations_o";
		} else if (filterType == 34) {
			propertieHE = "flop_combinations";
			propertiePLO = "flop_combinations_o";
		} else {
			propertieHE = "turn_combinations";
			propertiePLO = "turn_combinations_o";
		}

		ButtonGroup groupVariant = new ButtonGroup();
		groupVariant.add(holdemToggle);
		groupVariant.add(omahaToggle);
		
		togglesPanel.add(holdemToggle);
		togglesPanel.add(omahaToggle);
	
		holdemToggle.addActionListener(new ActionListener() { 
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Storing the game type id makes the next construction open this same tab.
				SelnolinApplication.getParametersService().updateProperty("last_global_variant_selected", PokerVariables.GameType.HOLDEM.getId());
				// Card names are the string forms of the variant constants, matching the names
				// given when the tabs are added below.
				tabsCardLayout.show(tabs, "" + PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
			}
		});
		omahaToggle.addActionListener(new ActionListener() { 
			@Override
			public void actionPerformed(ActionEvent arg0) {
				SelnolinApplication.getParametersService().updateProperty("last_global_variant_selected", PokerVariables.GameType.OMAHA.getId());
				tabsCardLayout.show(tabs, "" + PokerVariables.GameVariant.POT_LIMIT_OMAHA);
			}
		});

		centerPanel.add(togglesPanel, BorderLayout.NORTH);
		togglesPanel.setBorder(new MatteBorder(0, 0, 4, 0, orangeColor));
		centerPanel.add(tabs, BorderLayout.CENTER);

		tabs.setBorder(new EmptyBorder(10, 0, 0, 5));

		tabs.add(globalHoldemPanel, ""+ PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		tabs.add(globalOmahaPanel , ""+ PokerVariables.GameVariant.POT_LIMIT_OMAHA);
			
		// If no value is saved, the default is the Hold'em id, so the Hold'em tab opens first.
		if(SelnolinApplication.getParametersService().getPropertyInt("last_global_variant_selected", PokerVariables.GameType.HOLDEM.getId()) == PokerVariables.GameType.HOLDEM.getId()) {
			holdemToggle.setSelected(true);
			tabsCardLayout.show(tabs, "" + PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		} else {
			omahaToggle.setSelected(true);
			tabsCardLayout.show(tabs, "" + PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		}
		
		// Maps a negative family id to its hand values. Negating the id gives the message suffix,
		// so -3 becomes "filter.finalhand.family.3". The final-hand type has no family -4 and only
		// value 16 in family -5, while flop and turn include 11 to 16.
		Hashtable<Integer, Integer[]> filterValues = new Hashtable<Integer, Integer[]>();
		int[] families;
		if (filterType == 7) {
			filterValues.put(-1, new Integer[] { 2, 3, 4, 5, 6 });
			filterValues.put(-2, new Integer[] { 7, 8 });
			filterValues.put(-3, new Integer[] { 9, 10});
			filterValues.put(-5, new Integer[] { 16 });
			filterValues.put(-6, new Integer[] { 1, -1 });
			families = new int[] { -1, -2, -3, -5, -6 };
		} else {
			filterValues.put(-1, new Integer[] { 2, 3, 4, 5, 6 });
			filterValues.put(-2, new Integer[] { 7, 8 });
			filterValues.put(-3, new Integer[] { 9, 10 });
			filterValues.put(-4, new Integer[] { 11, 12, 13 });
			filterValues.put(-5, new Integer[] { 14, 15, 16 });
			filterValues.put(-6, new Integer[] { 1, -1 });
			families = new int[] { -1, -2, -3, -4, -5, -6 };
		}
		
		// Holdem
		for(int family : families) {
			JPanel groupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			groupPanel.setBorder(new TitledBorder(I18NManager.getMessage("filter.finalhand.family." + (-family))));
			for(int integer : filterValues.get(family)) {
				int value = integer;
				JHandCheckBox checkbox = new JHandCheckBox(I18NManager.getMessage("filter.finalhand." + value));
				// Each value appears in only one family here, so every checkbox gets its own map
				// entry.
				holdemChBoxs.put(value, checkbox);
				groupPanel.add(checkbox);
				checkbox.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						valueChanged();
					}
				});
			}
			globalHoldemPanel.add(groupPanel);
		}
		
		// Omaha uses its own numbering and "plo" message keys; the final-hand type leaves out
		// family -3 (values 6, 7 and 8).
		Hashtable<Integer, Integer[]> filterValues1 = new Hashtable<Integer, Integer[]>();
		int[] families1;
		if (filterType == 7) {
			filterValues1.put(-1, new Integer[] { 2, 3 });
			filterValues1.put(-2, new Integer[] { 4, 5 });
			filterValues1.put(-4, new Integer[] { 9, 10 });
			filterValues1.put(-5, new Integer[] { 11, 12, 13, 14 });
			filterValues1.put(-6, new Integer[] { 15, 16 });
			filterValues1.put(-7, new Integer[] { 1, -1 });
			families1 = new int[] { -1, -2, -4, -5, -6, -7 };
		} else {
			filterValues1.put(-1, new Integer[] { 2, 3 });
			filterValues1.put(-2, new Integer[] { 4, 5 });
			filterValues1.put(-3, new Integer[] { 6, 7, 8 });
			filterValues1.put(-4, new Integer[] { 9, 10 });
			filterValues1.put(-5, new Integer[] { 11, 12, 13, 14 });
			filterValues1.put(-6, new Integer[] { 15, 16 });
			filterValues1.put(-7, new Integer[] { 1, -1 });
			families1 = new int[] { -1, -2, -3, -4, -5, -6, -7 };
		}
		
		// Omaha
		for(int family : families1) {
			JPanel groupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			groupPanel.setBorder(new TitledBorder(I18NManager.getMessage("filter.finalhand.plo.family." + (-family))));
			for(int integer : filterValues1.get(family)) {
				int value = integer;
				JHandCheckBox checkbox = new JHandCheckBox(I18NManager.getMessage("filter.finalhand.plo." + value));
				omahaChBoxs.put(value, checkbox);
				groupPanel.add(checkbox);
				checkbox.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						valueChanged();
					}
				});
			}
			globalOmahaPanel.add(groupPanel);
		}	
		
		// Only the header is added to the beginner component here; centerPanel is added later by
		// updateDescriptionBeginner.
		getBeginnerComponent().setLayout(new BorderLayout(0,2));
		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);
	}

	private static String getKey(int filterType) {
		if (filterType == 7) {
			return "filter.navigation.finalhand";
		} else if (filterType == 34) {
			return "filter.navigation.flophand";
		} else {
			return "filter.navigation.turnhand";
		}
	}

	@Override
	public void valueChanged() {
		super.valueChanged();
		updateDescription();
	}

	@Override
	public void updateDescription() {
		// The filter counts as inactive only when every box in both maps is checked. For example,
		// unchecking Omaha value 15 alone shows the filtered icon, a dark blue combo background
		// and customMessage.
		boolean allSelected = true;

		for(int value : holdemChBoxs.keySet()) {
			JHandCheckBox toggle = holdemChBoxs.get(value);
			if (!toggle.isSelected()) {
				allSelected = false;
			}
		}

		for(int value : omahaChBoxs.keySet()) {
			JHandCheckBox toggle = omahaChBoxs.get(value);
			if (!toggle.isSelected()) {
				allSelected = false;
			}
		}

		if (!allSelected) {
			getMenuToggle().setIcon(filteredIcon);
			combo.putXClientProperty("Synthetica.background", darkBlueColor);
			combo.putXClientProperty("Synthetica.background.alpha", (float) 1);
			combo.setText(customMessage);
		} else {
			getMenuToggle().setIcon(notFilteredSquareIcon);
			combo.putXClientProperty("Synthetica.background", handButtonsColor);
			combo.putXClientProperty("Synthetica.background.alpha", (float) 1);
			combo.setText("");
		}
	}

	@Override
	public void comboShowing() {
		// A Swing component has only one parent, so adding centerPanel to the popup takes it off
		// the beginner component; updateDescriptionBeginner moves it back.
		combo.getPopupMenu().add(centerPanel);
	}

	@Override
	public void updateDescriptionBeginner() {
		getBeginnerComponent().add(centerPanel, BorderLayout.CENTER);
		// The layout and repaint are queued on the event thread to run after the add; the Thread
		// is used only as a Runnable and is never started.
		SwingUtilities.invokeLater(new Thread("updateDescriptionBeginner") {
			public void run() {
				centerPanel.doLayout();
				centerPanel.repaint();
			}
		});
	}

	@Override
	public void loadProperties(Properties props) {
		// A missing key means no restriction, so every box is checked. A present key first clears
		// all the boxes and then checks only the listed values; for example, "2,9" leaves only 2
		// and 9 checked.
		if (props.containsKey(propertieHE)) {
			for(int value : holdemChBoxs.keySet()) {
				holdemChBoxs.get(value).setSelected(false);
			}
			String[] splits = props.getProperty(propertieHE).split(",");
			for(String split : splits) {
				// Empty pieces are skipped, so an empty property string leaves every box
				// unchecked.
				if (split.length() > 0) {
					try {
						// Text that is not a number throws NumberFormatException, and a number
						// with no checkbox makes get return null and throws NullPointerException.
						// Both are logged, and the remaining values still load.
						holdemChBoxs.get(Integer.parseInt(split)).setSelected(true);
					}
					catch(Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
			}
		} else {
			for(int value : holdemChBoxs.keySet()) {
				holdemChBoxs.get(value).setSelected(true);
			}
		}

		if (props.containsKey(propertiePLO)) {
			for(int value : omahaChBoxs.keySet()) {
				omahaChBoxs.get(value).setSelected(false);
			}
			String[] splits = props.getProperty(propertiePLO).split(",");
			for(String split : splits) {
				if (split.length() > 0) {
					try {
						omahaChBoxs.get(Integer.parseInt(split)).setSelected(true);
					}
					catch(Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
			}
		} else {
			for(int value : omahaChBoxs.keySet()) {
				omahaChBoxs.get(value).setSelected(true);
			}
		}

		// Refreshes the icon and combo, then puts centerPanel back into the beginner view.
		updateDescription();
		updateDescriptionBeginner();
	}

	@Override
	public void saveProperties(Properties filters) {
		// Despite its name, this flag tracks the Hold'em boxes.
		boolean allSelectedOmaha = true;

		for(int value : holdemChBoxs.keySet()) {
			allSelectedOmaha &= holdemChBoxs.get(value).isSelected();
		}

		// When every box is checked the key is removed, which matches the missing-key default in
		// loadProperties.
		if (!allSelectedOmaha) {

			StringBuffer cards = new StringBuffer();
			for(int value : holdemChBoxs.keySet()) {
				if (holdemChBoxs.get(value).isSelected()) cards.append(value + ",");
			}
			// Appending "\n" and then replacing ",\n" strips the trailing comma: selecting 2 and 9
			// gives "2,9,\n" and then "2,9". With nothing checked no comma comes before the
			// newline, so the stored value is just the newline. Values follow the Hashtable key
			// order, not the display order.
			cards.append("\n");
			filters.setProperty(propertieHE, cards.toString().replace(",\n", ""));

		} else {
			filters.remove(propertieHE);
		}

		boolean allSelectedOmaha1 = true;

		// The same flag and serialization as above, applied to the Omaha boxes under propertiePLO.
		for(int value : omahaChBoxs.keySet()) {
			allSelectedOmaha1 &= omahaChBoxs.get(value).isSelected();
		}

		if (!allSelectedOmaha1) {
			
			StringBuffer cards = new StringBuffer();

			for(int value : omahaChBoxs.keySet()) {
				if (omahaChBoxs.get(value).isSelected()) cards.append(value + ",");
			}
			cards.append("\n");
			filters.setProperty(propertiePLO, cards.toString().replace(",\n", ""));
		} else {
			filters.remove(propertiePLO);
		}

	}
}
