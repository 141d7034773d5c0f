/*
 * Builds a filter for choosing which game variants to include, with one checkbox per variant. The
 * expert view places these checkboxes in a single row, and the beginner view lists them
 * vertically, each with an icon. The two views keep separate maps keyed by variant: a beginner
 * click copies its box into the expert map, and updateDescriptionBeginner copies the expert state
 * back. Loading, saving and the filtered or unfiltered toggle icon all read the expert map. The
 * selection is stored under the "current_variant" property, which is left out when every variant
 * is selected.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.ButtonWrapperPanel;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerVariables.GameVariant;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.HorizontalLayout;

public class XFilterVariantsPanel extends XFilterPanel implements GlobalVariables
{
	/**
	 * Both maps are keyed by variant, so the two views are matched by key rather than by position;
	 * iteration order over the values does not matter for the all-selected and at-least-one
	 * checks.
	 */
	HashMap<GameVariant, JHandCheckBox> checkboxes = new HashMap<GameVariant, JHandCheckBox>();
	HashMap<GameVariant, JHandCheckBox> checkboxesBeginner = new HashMap<GameVariant, JHandCheckBox>();
	
	public XFilterVariantsPanel(boolean small)
	{
		this(null, small);
	}
	
	public XFilterVariantsPanel(String description, boolean small)
	{
		super(I18NManager.getMessage("tabs.mypoker.filters.game.variant"), description, small);
		final XFilterVariantsPanel thisFilter = this;
		
		// The variant checkboxes carry their own labels, so the title label is hidden here.
		getTitleLabel().setVisible(false);
		
		// The grid has one row and one column per variant, with a horizontal gap of 3 pixels
		// between the wrapped checkboxes.
		JPanel expertPanel = new JPanel(new GridLayout(1, GameVariant.getVariants().size(), 3, 0));
		add(expertPanel, BorderLayout.CENTER);
		
		for (final GameVariant variant : GameVariant.getVariants())
		{
			final JHandCheckBox checkbox = new JHandCheckBox(I18NManager.getMessage("tabs.mypoker.filters.game.variant." + variant));
			checkbox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// If no expert box is left checked, the box just clicked is checked again, so
					// at least one variant always stays selected.
					boolean atLeastOne = false;
					for (JHandCheckBox button : checkboxes.values()) {
						atLeastOne |= button.isSelected();
					}
					if (!atLeastOne)
						checkbox.setSelected(true);
					
					thisFilter.valueChanged();
				}
			});
			checkboxes.put(variant, checkbox);
			expertPanel.add(new ButtonWrapperPanel(checkbox));
		}
		
		//BEGINNER MODE
		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);
		
		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);
		
		JPanel centerPanel = new JPanel(new GridLayout(GameVariant.getVariants().size(), 1));
		globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);
		
		for (final GameVariant variant : GameVariant.getVariants())
		{
			final JHandCheckBox checkbox = new JHandCheckBox(I18NManager.getMessage("tabs.mypoker.filters.game.variant." + variant));
			checkbox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					boolean atLeastOne = false;
					for (JHandCheckBox button : checkboxesBeginner.values()) {
						atLeastOne |= button.isSelected();
					}
					if (!atLeastOne)
						checkbox.setSelected(true);
					
					// Only this variant's expert box is updated, after the at-least-one rule,
					// because the other boxes did not change; updateDescription then refreshes the
					// toggle icon from the expert state.
					checkboxes.get(variant).setSelected(checkbox.isSelected());
					thisFilter.valueChanged();
					updateDescription();
				}
			});
			checkboxesBeginner.put(variant, checkbox);
			
			JPanel panel = new JPanel(new HorizontalLayout(5));
			panel.setOpaque(false);
			centerPanel.add(panel);
			panel.add(new JLabel(XImageIcon.getIcon("/com/selnolin/gui/images/sessions/variant/" + variant + "-32x32.png")));
			panel.add(checkbox);
		}
	}
	
	@Override
	public void updateDescriptionBeginner() 
	{
		// Copies each expert box's state into the beginner box with the same variant key.
		for (GameVariant variant : GameVariant.getVariants())
		{
			JHandCheckBox checkbox = checkboxes.get(variant);
			checkboxesBeginner.get(variant).setSelected(checkbox.isSelected());
			
		}
	}
	
	@Override
	public void updateDescription()
	{
		boolean allSelected = true;
		for (JHandCheckBox button : checkboxes.values()) {
			allSelected &= button.isSelected();
		}
		
		if (!allSelected)
		{
			getMenuToggle().setIcon(filteredIcon);
		}
		
		else
		{
			getMenuToggle().setIcon(notFilteredSquareIcon);
		}
	}
	
	@Override
	public void loadProperties(Properties props)
	{
		// A missing key means that all variants are selected, and every expert box is checked.
		if (!props.containsKey("current_variant"))
		{
			for (GameVariant variant : GameVariant.getVariants())
			{
				JHandCheckBox checkbox = checkboxes.get(variant);
				checkbox.setSelected(true);
			}
		}

		else
		{
			// The stored entries are parsed as integers and compared with each variant's getId().
			// A non-numeric entry makes parseInt throw before any checkbox changes.
			String[] splits = props.getProperty("current_variant").split(",");
			ArrayList<Integer> values = new ArrayList<Integer>();
			for (String split : splits) values.add(Integer.parseInt(split));
			
			for (GameVariant variant : GameVariant.getVariants())
			{
				JHandCheckBox checkbox = checkboxes.get(variant);
				// Each box is set explicitly to either checked or unchecked, so no state from a
				// previous load carries over.
				checkbox.setSelected(values.contains(variant.getId()));
			}
		}
		updateDescription();
		updateDescriptionBeginner();
	}
	
	@Override
	public void saveProperties(Properties props) 
	{
		// Only a partial selection is written; when every box is checked, the key is removed
		// instead.
		boolean allSelected = true;
		for (JHandCheckBox button : checkboxes.values()) {
			allSelected &= button.isSelected();
		}
		
		if (!allSelected)
		{
			StringBuffer filters = new StringBuffer();
			for (GameVariant variant : GameVariant.getVariants())
			{
				JHandCheckBox checkbox = checkboxes.get(variant);
				if (checkbox.isSelected())
					filters.append(variant + ",");
			}
			filters.append("\n");
			// Iterating getVariants() gives a stable order for the written list. For example,
			// "v0,v2,\n" becomes "v0,v2" once the trailing ",\n" is stripped.
			props.setProperty("current_variant", filters.toString().replace(",\n", ""));
		}
		
		else props.remove("current_variant");
	}
}
